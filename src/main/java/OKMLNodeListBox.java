/*
 * Builds and keeps up to date a ListBox component for a LISTBOX node. createPeer reads size, tab,
 * alignment, color and font attributes into the ListBox constructor and turns the other attributes
 * into layout constraints. It then creates the child peers, which write their lines into this peer
 * through getPeer, and finally adds the peer to its container. isUpdatable accepts an update only
 * when every child line starts with "+"; it appends those lines and drops the oldest once BUFFER
 * lines are held.
 */
import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class OKMLNodeListBox extends OKMLNode {
    public static final String NODETYPE = "LISTBOX";
    /**
     * Set by createPeer and cleared by dispose and destroyPeer; item nodes reach it through
     * getPeer.
     */
    ListBox peer = null;

    OKMLNodeListBox(OKMLNode parent, Properties attributes) {
	super(parent, attributes);
	// The vector is created here because isUpdatable appends to it and removes from it directly.
	children = new Vector();
    }

    public String getNodeType() { 
	return NODETYPE;
    }

    public Object getPeer() {
	return peer;
    }

    public void setPeer(Object obj) {
	peer = (ListBox)obj;
    }

    public void dispose() {
	dispose1();
	if(peer != null) {
	    peer.removeAll();
	    try {
		// A peer with no parent makes getParent return null; the NullPointerException is swallowed
		// so disposal goes on.
		peer.getParent().remove(peer); // the ListBox is the component.
	    }
	    catch (NullPointerException e) {
	    }
	    peer.dispose();
	    peer = null;
	}
	dispose2();
    }

    public void destroyPeer() {
	super.destroyPeer();
	destroyComponentPeer(peer);
	peer = null;
    }

    /**
     * Parses the attribute as an int, or returns idefault when the key is absent or the value does
     * not parse; for example COLS="abc" gives 10.
     */
    int getKeyIntValue(String key, int idefault) {
	if (isKey(key)) {
	    try {
		idefault = Integer.parseInt(getAttribute(key));
	    } catch (Exception e) {}
	}
	return idefault;
    }

    /**
     * Looks the attribute's value up by name in the shared color table; returns null when the key
     * is absent or the name is unknown.
     */
    Color getKeyColorValue(String key) {
	if (isKey(key)) {
	    if(OKMLNode.colors.containsKey(getAttribute(key)))
		return (Color)OKMLNode.colors.get(getAttribute(key));
	}
	return null;
    }
    
    public void createPeer() {
	initConstraints();
	String tabs = "";
	String align = "";
	Color color0=null, color1=null, dcolor=null, fcolor=null;
	Font font=null;
	// WIDTH and SPACING default to -1 and are passed to ListBox unchanged.
	int pixels = getKeyIntValue("WIDTH" ,-1);
	int spacing = getKeyIntValue("SPACING", -1);
	int cols = getKeyIntValue("COLS", 10);
	int rows = getKeyIntValue("ROWS", 4);
	int colpad = getKeyIntValue("COLPAD", 0);
	if(isKey("TABS")) {
	    tabs = getAttribute("TABS");
	}
	if(isKey("ALIGN")) {
	    align = getAttribute("ALIGN");
	}
	color0=getKeyColorValue("ACOLOR");
	color1=getKeyColorValue("BCOLOR");
	dcolor=getKeyColorValue("DCOLOR");
	fcolor=getKeyColorValue("FCOLOR");
	if(isKey("FONT")) {
	    if(OKMLNode.fonts.containsKey(getAttribute("FONT")))
		font = (Font)OKMLNode.fonts.get(getAttribute("FONT"));
	}
	peer = new ListBox(cols, rows, colpad, font, tabs, color0,
			   color1, dcolor, fcolor, align,
			   pixels, spacing);
	// Only on a Mac running MSVM, and only when BUFFER is set, are that many lines reserved up
	// front; a BUFFER that does not parse is skipped silently.
	if( (BrowserDetect.isMac) && BrowserDetect.isMSVM && (isKey("BUFFER"))) {
	    try {
		int buffer = Integer.parseInt(getAttribute("BUFFER"));
		peer.addLines(buffer);
	    } catch (Exception j) {
	    }
	}
	Enumeration e = getKeys();
	while(e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    // Boolean.valueOf gives true only for "true" in any letter case, so any other value
	    // disables the box.
	    if(key.equals("ENABLED")) {
		peer.setEnabled((Boolean.valueOf(getAttribute("ENABLED"))).booleanValue());
		continue;
	    }
	    // These keys are consumed elsewhere and kept out of the constraints; every other key
	    // becomes a layout constraint.
	    if(key.equals("WIDTH") || key.equals("SPACING") ||
	       key.equals("ROWS") || key.equals("COLS") ||
	       key.equals("TABS") || key.equals("ALIGN") ||
	       key.equals("COLPAD") || key.equals("SEND") ||
	       key.equals("BUFFER") || key.equals("WRAP") ||
	       key.equals("SCROLLDOWN") || key.equals("FONT") ||
	       key.equals("ACOLOR") || key.equals("BCOLOR") ||
	       key.equals("DCOLOR") || key.equals("FCOLOR") )
		continue;
	    setConstraint(constraints, key, getAttribute(key));
	}
	// The peer must exist before the children are created, because each item adds its line through
	// this node's getPeer.
	createChildPeers();
	addToContainer(peer);
    }

    // Child can be one or both of OKMLNodeName or OKMLNodeListBoxItem
    boolean isUpdatable(OKMLNode update) {
	// A missing or non-numeric BUFFER makes parseInt throw, and the cap stays at 100 lines.
	if (!updateStart(update)) return false;
	boolean justadd=true;
	boolean somelines=false;
	int buffer = 100;
	try{
	    buffer = Integer.parseInt(getAttribute("BUFFER"));
	} catch(Exception dd) {
	}
	Enumeration e = update.getChildren();
	while(e.hasMoreElements()) {
	    // This is set as soon as any child is seen, so an update with no children returns false.
	    somelines=true;
	    OKMLNodeName childname=null;
	    OKMLNode childitem=null;
	    OKMLNode child = (OKMLNode)e.nextElement();
	    if(child instanceof OKMLNodeName) {
		childname=(OKMLNodeName)child;
		// We take only the FIRST item here
		childitem=(OKMLNode)
		    (childname.getChildrenAsVector().firstElement());
	    } else if(child instanceof OKMLNodeListBoxItem) {
		childitem=child;
	    }
	    // A child that is neither a NAME nor a list box item leaves childitem null, and the update
	    // is refused.
	    if(childitem == null) {
		System.out.println("System error in OKMLNodeListBox!");
		return(false);
	    }
	    String itemtext=childitem.getAttribute("TEXT");
	    Color fc=null;
	    if(childitem.isKey("FG"))
		if(OKMLNode.colors.containsKey(childitem.getAttribute("FG")))
		    fc = (Color)OKMLNode.colors.get(childitem.getAttribute("FG"));
	    // The first line without a leading "+" ends the loop and marks the update as not a pure
	    // append.
	    if(itemtext==null || !itemtext.startsWith("+")) {
		justadd=false;
		break;
	    }
	    // OK, here we must have a single update of the line
	    childitem.setAttribute("TEXT",itemtext.substring(1));
	    if(children.size() >= buffer) {
		// Delete first child of top level only, not first child of name node.
		children.removeElementAt(0);
		peer.delTopItem();
	    }
	    // The child is re-parented so that a later update of this line finds this list box as its
	    // real parent.
	    child.setParent(this);
	    child.setRoot(root);
	    addChild(child);
          // WRAP picks wrapped or plain insertion; the FG color is passed only when it named a
          // known color.
          if(Boolean.valueOf(getAttribute("WRAP")).booleanValue()) {
	      if(fc==null)
		  peer.addWrappedItem(childitem.getAttribute("TEXT"));
	      else
		  peer.addWrappedItem(childitem.getAttribute("TEXT"),fc);
	  }
	  else {
	      if(fc==null)
		  peer.addItem(childitem.getAttribute("TEXT"));
	      else
		  peer.addItem(childitem.getAttribute("TEXT"),fc);
	  }
	  // The box scrolls only when SCROLLDOWN is true and the peer reports that it should scroll.
	  if(Boolean.valueOf(getAttribute("SCROLLDOWN")).booleanValue() &&
	     peer.shouldScroll()) {
	      peer.ScrollDown();
	  }	    
	}
	// If we just wanted to add, make sure that the update's children
	// are pointing to this node's children.
	if(justadd && somelines)  update.setChildren(children);
	// Returns true only when at least one line was seen and all of them were appends.
	if(justadd && somelines) return true;
	else return false;
    }		      
}
