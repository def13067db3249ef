/*
 * Represents one line of a list box; it has no peer of its own and writes into the ListBox of its
 * list box ancestor, looking past a NAME or UPDATE wrapper. createPeer appends the line, wrapped
 * or plain and colored when FG names a known color, then scrolls and applies SELECTED and BOLD to
 * the last line. isUpdatable rewrites the line in place at the index given by this item's position
 * (or its wrapper's) among the list box's children, so the child order must match the line order.
 */
import java.awt.Color;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeListBoxItem extends OKMLNode {
    public static final String NODETYPE = "LISTBOXITEM";

    OKMLNodeListBoxItem(OKMLNode parent, Properties attributes) {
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
	// A NAME or UPDATE wrapper sits between this item and the list box, so one step up from it
	// reaches the node that owns the ListBox.
	OKMLNode realparent=parent;
	if(parent.getNodeType().equals("NAME") ||
	   parent.getNodeType().equals("UPDATE"))
	    realparent=parent.getParent();
	// WRAP is read from the list box, not from the item.
	if(Boolean.valueOf(realparent.getAttribute("WRAP")).booleanValue()) {
	    if(isKey("FG")) {
		if(OKMLNode.colors.containsKey(getAttribute("FG"))) {
		    Color fcolor=(Color)OKMLNode.colors.get(getAttribute("FG"));
		    ((ListBox)realparent.getPeer()).addWrappedItem(getAttribute("TEXT"),fcolor);
		} else {
		    ((ListBox)realparent.getPeer()).addWrappedItem(getAttribute("TEXT"));
		}
	    } else {
		((ListBox)realparent.getPeer()).addWrappedItem(getAttribute("TEXT"));
	    }
	} else {
	    if(isKey("FG")) {
		if(OKMLNode.colors.containsKey(getAttribute("FG"))) {
		    Color fcolor=(Color)OKMLNode.colors.get(getAttribute("FG"));
		    ((ListBox)realparent.getPeer()).addItem(getAttribute("TEXT"),fcolor);
		} else {
		    ((ListBox)realparent.getPeer()).addItem(getAttribute("TEXT"));
		}
	    } else {	
		((ListBox)realparent.getPeer()).addItem(getAttribute("TEXT"));
	    }
	}	
	// Scroll, if necessary
	if(Boolean.valueOf(realparent.getAttribute("SCROLLDOWN")).booleanValue())
	    ((ListBox)realparent.getPeer()).ScrollDown();
	// TEXT, FONT, FG and BG are skipped; SELECTED and BOLD act on the line just added, which is
	// the last one; any other key is reported as an error.
	Enumeration e = getKeys();
	while(e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    if(key.equals("TEXT") || key.equals("FONT") ||
	       key.equals("FG") || key.equals("BG") )
		continue;
	    if(key.equals("SELECTED")) {
		if(Boolean.valueOf(getAttribute(key)).booleanValue())
		    ((ListBox)realparent.getPeer()).selectLast();
		continue;
	    }
	    if(key.equals("BOLD")) {
		if(Boolean.valueOf(getAttribute(key)).booleanValue())
		    ((ListBox)realparent.getPeer()).boldLast();
		continue;
	    }
	    printError("Unknown attribute " + key + " in tag " + getNodeType());
	}
	createChildPeers();
    }

    /**
     * Copies SELECTED, TEXT, FG and BOLD from the update and pushes them to the existing line; a
     * missing SELECTED becomes "false", so leaving it out deselects the line.
     */
    boolean isUpdatable(OKMLNode update) {
	if (!updateStart(update)) return false;
	if (!updateChildren(update)) return false;
	// Set default foreground
	if(update.getAttribute("FG")==null)
	    update.setAttribute("FG","");
	// Set default do not select
	if(update.getAttribute("SELECTED")==null)
	    update.setAttribute("SELECTED","false");
	setAttribute("SELECTED",update.getAttribute("SELECTED"));
	setAttribute("TEXT", update.getAttribute("TEXT"));
	setAttribute("FG", update.getAttribute("FG"));
	// Real parent of ListBoxItem should be ListBox,not Name
	OKMLNode realparent=parent,realthis=this;
	if(parent.getNodeType().equals("NAME") || 
	   parent.getNodeType().equals("UPDATE")) {
	    realparent=parent.getParent();
	    realthis=parent;
	}
	// i counts the siblings before realthis; for example, the third child of the list box gives
	// i=2, which is the ListBox line index.
	int i=0;
	Enumeration e = realparent.getChildren();
	while(realthis != e.nextElement()) {
	    i++;
	}
	// A missing BOLD on either side counts as "false", and setBold is called only when the value
	// changes; for example, "true" followed by no BOLD calls setBold(i, false).
	if(update.getAttribute("BOLD")==null)
	    update.setAttribute("BOLD", "false");
	if(getAttribute("BOLD")==null)
	    setAttribute("BOLD", "false");
	if(getAttribute("BOLD").equals(update.getAttribute("BOLD"))==false)
	    ((ListBox)realparent.getPeer()).setBold(i,(Boolean.valueOf(update.getAttribute("BOLD"))).booleanValue());
	setAttribute("BOLD", update.getAttribute("BOLD"));
	// setItem gets the color only when FG names a known color; otherwise the call without a color
	// is used.
	if(isKey("FG")) {
	    if(OKMLNode.colors.containsKey(getAttribute("FG"))) {
		Color fc=(Color)OKMLNode.colors.get(getAttribute("FG"));
		((ListBox)realparent.getPeer()).
		    setItem(i, getAttribute("TEXT"), fc,
			    (Boolean.valueOf(getAttribute("SELECTED"))).booleanValue());
	    } else {
		((ListBox)realparent.getPeer()).
		    setItem(i, getAttribute("TEXT"),
			    (Boolean.valueOf(getAttribute("SELECTED"))).booleanValue());
	    }
	} else {
	    ((ListBox)realparent.getPeer()).
		setItem(i, getAttribute("TEXT"),
			(Boolean.valueOf(getAttribute("SELECTED"))).booleanValue());
	}	
	return updateEnd(update);
    }		      
}
