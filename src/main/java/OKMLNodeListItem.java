/*
 * Adds one text line to the OKMLList peer of its parent; it has no peer of its own. Updates are
 * handled only by the shared start, children and end steps.
 */
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeListItem extends OKMLNode {
    public static final String NODETYPE = "LISTITEM";

    OKMLNodeListItem(OKMLNode parent, Properties attributes) {
	super(parent, attributes);
    }

    public String getNodeType() { 
	return NODETYPE;
    }

    public Object getPeer() { 
	return null;
    }

    public void createPeer() {
	initConstraints();
	((OKMLList)parent.getPeer()).addItem(getAttribute("TEXT"));
	// The index countItems()-1 is the line just added; for example, with 5 items, index 4 is made
	// visible, and only when SCROLLDOWN is true and the list reports that it should scroll.
	if(Boolean.valueOf(parent.getAttribute("SCROLLDOWN")).booleanValue() &&
	   ((OKMLList)parent.getPeer()).shouldScroll())
	    ((OKMLList)parent.getPeer()).makeVisible(((OKMLList)parent.getPeer()).countItems()-1);
	// SELECTED selects the last line, TEXT, FONT, FG and BG are ignored, and any other key is
	// reported as an error.
	Enumeration e = getKeys();
	while(e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    if(key.equals("TEXT") || key.equals("FONT") ||
	       key.equals("FG") || key.equals("BG") )
		continue;
	    if(key.equals("SELECTED")) {
		if(Boolean.valueOf(getAttribute(key)).booleanValue())
		    ((OKMLList)parent.getPeer()).select(((OKMLList)parent.getPeer()).countItems()-1);
		continue;
	    }
	    printError("Unknown attribute " + key + " in tag " + getNodeType());
	}
	createChildPeers();
    }

    boolean isUpdatable(OKMLNode update) {
	if (!updateStart(update)) return false;
	if (!updateChildren(update)) return false;
	return updateEnd(update);
    }		      
}
