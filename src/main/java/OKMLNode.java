/*
 * Represents one element of an OKML tree: each node keeps string attributes in a Properties, an
 * optional Vector of children, a parent link, and root and applet references shared by the whole
 * tree. Subclasses supply the tag name, an AWT peer and how to create it. The base class walks the
 * tree to create, show and destroy peers, and adds each peer to the nearest ancestor whose peer is
 * a Container, using GridBag constraints built from attributes. It also writes the tree out as
 * OKML or HTML, finds nodes by peer, by dotted index path or by ID, and swaps a node for an update
 * node when the update cannot be applied in place. The static font and color tables are shared by
 * every node.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Abstract base class for all OKML elements
 *
 ***/

public abstract class OKMLNode {
    /**
     * The tag name: written by toOkml and toHtml, and compared against "FRAME", "DIALOG", "UPDATE"
     * and "NAME" elsewhere in this class.
     */
    public abstract String getNodeType();

    /**
     * Shared by all nodes and keyed by attribute values: the FONT, FG and BG attributes name
     * entries here, and names with no entry are ignored.
     */
    static Hashtable fonts = new Hashtable();
    static Hashtable colors = new Hashtable();

    /**
     * Null after dispose2; the attribute accessors below check for this instead of throwing.
     */
    Properties attributes = null;
    /**
     * Stays null until the first addChild, so code reading it directly must allow null.
     */
    Vector children = null;
    OKMLNode parent = null;
    GridBagConstraints constraints = null;
    /**
     * When set, it takes precedence over constraints in getConstraints, so children inherit it.
     */
    GridBagConstraints innerconstraints = null;
    public OKMLNodeOkml root = null;
    public OKMLRendererApplet applet = null;

    /**
     * Starts with an empty attribute set; the root comes from the parent, but the applet must be
     * passed in.
     */
    OKMLNode (OKMLNode parent, OKMLRendererApplet applet) {
        this.parent = parent;
        this.applet = applet;
        attributes = new Properties();
        if (parent != null) root = parent.root;
    }

    /**
     * Keeps the given Properties object itself, so later setAttribute calls change the caller's
     * object too; root and applet are inherited only when a parent is given.
     */
    OKMLNode (OKMLNode parent, Properties attributes) {
        this.parent = parent;
        this.attributes = attributes;
        if (parent != null) {
            root = parent.root;
            applet = parent.applet;
        }
    }

    /**
     * Null is silently accepted; the base class only reports a non-null peer to the console.
     */
    public void setPeer (Object peer) {
        if (peer != null) System.out.println("Error, setPeer() not expected for "+getNodeType());
    }
    public abstract Object getPeer();
    public abstract void createPeer();

    /**
     * Consulted by doUpdate and updateChildren to decide whether an update can be merged or the
     * node must be replaced.
     */
    abstract boolean isUpdatable(OKMLNode update);

    public Properties getAttributes() {
	return attributes;
    }

    public void addChild(OKMLNode child) {
        if (children == null) children = new Vector();
        children.addElement(child);
    }

    /**
     * oldChild must be a current child: if it is not, indexOf gives -1 and setElementAt throws.
     */
    public void replaceChild(OKMLNode oldChild, OKMLNode newChild) {
        children.setElementAt(newChild, children.indexOf(oldChild));
    }

    public void removeChild(OKMLNode child) {
        children.removeElementAt(children.indexOf(child));
    }

    /**
     * Never returns null, so callers can iterate before any child has been added or after
     * disposal.
     */
    public Enumeration getChildren() {
        if (children == null) {
            return new EmptyEnum();
        } else {
            return children.elements();
        }
    }

    public Vector getChildrenAsVector() {
        return children;
    }

    /**
     * Swaps in the vector as it is; the children's parent and root links are not updated.
     */
    public void setChildren(Vector children) {
        this.children = children;
    }

    /**
     * Returns "" only after disposal; a missing key still gives null from getProperty.
     */
    public String getAttribute(String key) {
        if (attributes == null) return "";
        else return attributes.getProperty(key);
    }

    public Enumeration getKeys() {
        if (attributes == null) return new EmptyEnum();
        else return attributes.propertyNames();
    }

    public boolean isKey(String key) {
        if (attributes == null) return false;
        else return attributes.containsKey(key);
    }

    /**
     * Ignored after disposal.
     */
    public void setAttribute(String key, String value) {
        if (attributes != null) attributes.put(key, value);
    }

    /**
     * Copies every key of p over this node's values, so an existing key ends up with p's value.
     */
    public void setAttributes(Properties p) {
        if (attributes != null) {
            Enumeration e = p.propertyNames();
            while (e.hasMoreElements()) {
                String key = (String)e.nextElement();
                attributes.put(key, p.get(key));
            }
        }
    }

    public void setParent(OKMLNode p) {
        parent = p;
    }

    public OKMLNode getParent() {
	return parent;
    }

    /**
     * Pushes the root down the whole subtree and takes the applet from it; r must not be null.
     */
    public void setRoot(OKMLNodeOkml r) {
        root = r;
        applet = root.applet;
        Enumeration e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode child = (OKMLNode)e.nextElement();
            child.setRoot(root);
        }
    }

    public GridBagConstraints getConstraints() {
        if (innerconstraints != null) return innerconstraints;
        else return constraints;
    }

    /**
     * Builds nested lists, for example a BUTTON with ID b1 gives "BUTTON<UL>\n<LI><FONT
     * COLOR='red'>ID => b1</FONT>\n</UL>\n", with each child's HTML inside its own LI.
     */
    public String toHtml() {
        String REDFONT = "<FONT COLOR='red'>";
        String ENDFONT = "</FONT>";
        String UL = "<UL>";
        String ENDUL = "</UL>";
        String LI = "<LI>";

        StringBuffer html = new StringBuffer();
        html.append(getNodeType()+UL+"\n");
        Enumeration e = getKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            html.append(LI+REDFONT+key+" => "+getAttribute(key)+ENDFONT+"\n");
        }
        e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode child = (OKMLNode)e.nextElement();
            html.append(LI+child.toHtml()+"\n");
        }
        html.append(ENDUL+"\n");
        return html.toString();
    }

    public String toOkml() {
        return toOkml(0);
    }

    /**
     * Uses two spaces per level and always writes a closing tag, so a childless node B at indent 1
     * gives "  <B>\n  </B>\n". Attribute order follows propertyNames, which a hashtable does not
     * fix.
     */
    public String toOkml(int indent) {
        StringBuffer okml = new StringBuffer();
        for (int i=0; i<indent; i++) okml.append("  ");
        okml.append("<"+getNodeType());
        Enumeration e = getKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            okml.append(" "+key+"=\""+getAttribute(key)+"\"");
        }
        okml.append(">\n");
        e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode child = (OKMLNode)e.nextElement();
            okml.append(child.toOkml(indent+1));
        }
        for (int i=0; i<indent; i++) okml.append("  ");
        okml.append("</"+getNodeType()+">\n");
        return okml.toString();
    }

    /**
     * Disposes the subtree depth-first, children before their parents' fields are cleared.
     */
    public void dispose1() {
        Enumeration e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode child = (OKMLNode)e.nextElement();
            if (child != null) child.dispose();
            child = null;
        }
    }

    /**
     * Clears the references; afterwards getAttribute returns "" and getChildren is empty.
     */
    public void dispose2() {
        children = null;
        attributes = null;
        constraints = null;
        innerconstraints = null;
        parent = null;
        applet = null;
        root = null;
    }

    /**
     * The order matters: running dispose2 first would null the children vector, so dispose1 would
     * see no children and the subtree would not be disposed.
     */
    public void dispose() {
        dispose1();
        dispose2();
    }

    /**
     * The base version only recurses into the children.
     */
    public void destroyPeer() {
        Enumeration e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode child = (OKMLNode)e.nextElement();
            child.destroyPeer();
        }
    }

    /**
     * Hides the peer, then removes it from the same ancestor container addToContainer chooses, the
     * nearest ancestor whose peer is a Container.
     */
    public void destroyComponentPeer(Component peer) {
        if (peer == null) return;
        peer.hide();
        OKMLNode node = null;
        for (node=parent; node!=null; node=node.getParent()) {
            if (node.getPeer() instanceof Container) {
                ((Container)node.getPeer()).remove(peer);
                break;
            }
        }
    }

    public void showPeer() {
        Enumeration e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode child = (OKMLNode)e.nextElement();
            child.showPeer();
        }
    }

    /**
     * Copies the parent's effective constraints, so the child starts from the parent's settings
     * and can change its copy without altering the parent's.
     */
    public void initConstraints() {
        if (parent != null && parent.getConstraints() != null) {
            constraints = (GridBagConstraints)parent.getConstraints().clone();
        } else {
            constraints = new GridBagConstraints();
        }
    }

    /**
     * Each of FG, BG and FONT is applied only when the attribute exists and names an entry in the
     * shared table; otherwise the peer keeps its current setting.
     */
    public void setFontAndColors(Component peer) {
        if (peer == null) return;
        if (isKey("FG") && colors.containsKey(getAttribute("FG"))) {
            peer.setForeground((Color)colors.get(getAttribute("FG")));
        }
        if (isKey("BG") && colors.containsKey(getAttribute("BG"))) {
            peer.setBackground((Color)colors.get(getAttribute("BG")));
        }
        if (isKey("FONT") && fonts.containsKey(getAttribute("FONT"))) {
            peer.setFont((Font)fonts.get(getAttribute("FONT")));
        }
    }

    public void createChildPeers() {
        Enumeration e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode child = (OKMLNode)e.nextElement();
            child.createPeer();
        }
    }

    /**
     * Walks up to the nearest ancestor whose peer is a Container; instanceof is false for null, so
     * ancestors without a peer are skipped.
     */
    public void addToContainer(Component peer) {
        if (peer == null) return;
        OKMLNode node = null;
        for (node=parent; node != null; node=node.getParent()) {
            if (node.getPeer() instanceof Container) {
                break;
            }
        }
        // No container ancestor: the chain of ancestors is logged through root, which must
        // therefore be set.
        if (node == null) {
            root.sendDebugMessage("addToContainer called with no eligible container!");
            root.sendDebugMessage(getNodeType());
            root.sendDebugMessage("Ancestors are as follows: ");
            for (node=parent; node != null; node=node.getParent()) {
                root.sendDebugMessage(" "+node.getNodeType()+
                                   " ID="+node.getAttribute("ID")+
                                   " peer="+node.getPeer()+
                                   " isContainer="+(node.getPeer() instanceof Container));
            }
            return;
        }
        Container cont = (Container)node.getPeer();
        if (cont == null) {
            root.sendDebugMessage("addToContainer found a null container!");
            root.sendDebugMessage(getNodeType());
            return;
        }
        // The container's layout must be an OKMLLayout, or this cast throws.
        if (constraints != null) ((OKMLLayout)cont.getLayout()).setConstraints(peer, constraints);
        cont.add(peer);
	// FRAME and DIALOG containers are set to a fixed size after every add.
	if (node.getNodeType().equals("FRAME")) {
	    ((OKMLNodeFrame)node).peer.resize(525, 530);
	}
        if (node.getNodeType().equals("DIALOG")) {
            ((OKMLNodeDialog)node).peer.resize(200,150);
        }
    }

    /**
     * pack runs first so the window has a size before it is shown.
     */
    public void packAndShowOrHide(Window peer) {
        if (peer == null) return;
	peer.pack();
	// Boolean.valueOf is true only for "true" in any case; a missing INVISIBLE attribute gives
	// null, which reads as false, so the window is shown and raised.
	if (!Boolean.valueOf(getAttribute("INVISIBLE")).booleanValue())	{
            peer.show();
            peer.toFront();
	} else {
            peer.hide();
        }
    }

    /**
     * Keys must match exactly, while named values ignore case. Any bad value prints an error and
     * leaves gbc unchanged.
     */
    void setConstraint(GridBagConstraints gbc, String key, String value) {
        if (gbc == null) return;
        if (key.equals("ANCHOR")) {
            if (value.equalsIgnoreCase("CENTER"))
                gbc.anchor = gbc.CENTER;
            else if (value.equalsIgnoreCase("EAST"))
                gbc.anchor = gbc.EAST;
            else if (value.equalsIgnoreCase("NORTHEAST"))
                gbc.anchor = gbc.NORTHEAST;
            else if (value.equalsIgnoreCase("NORTH"))
                gbc.anchor = gbc.NORTH;
            else if (value.equalsIgnoreCase("NORTHWEST"))
                gbc.anchor = gbc.NORTHWEST;
            else if (value.equalsIgnoreCase("WEST"))
                gbc.anchor = gbc.WEST;
            else if (value.equalsIgnoreCase("SOUTHWEST"))
                gbc.anchor = gbc.SOUTHWEST;
            else if (value.equalsIgnoreCase("SOUTH"))
                gbc.anchor = gbc.SOUTH;
            else if (value.equalsIgnoreCase("SOUTHEAST"))
                gbc.anchor = gbc.SOUTHEAST;
            else
                printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
        } else if (key.equals("FILL")) {
            // Four FILL names are accepted here.
            if (value.equalsIgnoreCase("BOTH"))
                gbc.fill = gbc.BOTH;
            else if (value.equalsIgnoreCase("HORIZONTAL"))
                gbc.fill = gbc.HORIZONTAL;
            else if (value.equalsIgnoreCase("NONE"))
                gbc.fill = gbc.NONE;
            else if (value.equalsIgnoreCase("VERTICAL"))
                gbc.fill = gbc.VERTICAL;
            else
                printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
        } else if (key.equals("GRIDHEIGHT")) {
            // Accepts RELATIVE, REMAINDER or a whole number, so "REMAINDER" and "3" both work, but
            // "x" only prints an error.
            if (value.equalsIgnoreCase("RELATIVE"))
                gbc.gridheight = gbc.RELATIVE;
            else if (value.equalsIgnoreCase("REMAINDER"))
                gbc.gridheight = gbc.REMAINDER;
            else {
                try { gbc.gridheight = Integer.parseInt(value); }
                catch (Exception ex) {
                    printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
                }
            }
        } else if (key.equals("GRIDWIDTH")) {
            if (value.equalsIgnoreCase("RELATIVE"))
                gbc.gridwidth = gbc.RELATIVE;
            else if (value.equalsIgnoreCase("REMAINDER"))
                gbc.gridwidth = gbc.REMAINDER;
            else {
                try { gbc.gridwidth = Integer.parseInt(value); }
                catch (Exception ex) {
                    printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
                }
            }
        } else if (key.equals("GRIDX")) {
            if (value.equalsIgnoreCase("RELATIVE"))
                gbc.gridx = gbc.RELATIVE;
            else {
                try { gbc.gridx = Integer.parseInt(value); }
                catch (Exception ex) {
                    printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
                }
            }
        } else if (key.equals("GRIDY")) {
            if (value.equalsIgnoreCase("RELATIVE"))
                gbc.gridy = gbc.RELATIVE;
            else {
                try { gbc.gridy = Integer.parseInt(value); }
                catch (Exception ex) {
                    printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
                }
            }
        } else if (key.equals("IPADX")) {
            try { gbc.ipadx = Integer.parseInt(value); }
            catch (Exception ex) {
                printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
            }
        } else if (key.equals("IPADY")) {
            try { gbc.ipady = Integer.parseInt(value); }
            catch (Exception ex) {
                printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
            }
        } else if (key.equals("WEIGHTX")) {
            // Parsed as an int and widened to double, so only whole numbers are accepted here: "2"
            // gives 2.0, while "0.5" prints an error.
            try { gbc.weightx = Integer.parseInt(value); }
            catch (Exception ex) {
                printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
            }
        } else if (key.equals("WEIGHTY")) {
            try { gbc.weighty = Integer.parseInt(value); }
            catch (Exception ex) {
                printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
            }
        } else if (key.equals("INSETTOP")) {
            // Sets one field of the Insets object held by gbc.
            try { gbc.insets.top = Integer.parseInt(value); }
            catch (Exception ex) {
                printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
            }
        } else if (key.equals("INSETLEFT")) {
            try { gbc.insets.left = Integer.parseInt(value); }
            catch (Exception ex) {
                printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
            }
        } else if (key.equals("INSETBOTTOM")) {
            try { gbc.insets.bottom = Integer.parseInt(value); }
            catch (Exception ex) {
                printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
            }
        } else if (key.equals("INSETRIGHT")) {
            try { gbc.insets.right = Integer.parseInt(value); }
            catch (Exception ex) {
                printError("Unknown value "+value+" for attribute "+key+" in tag "+getNodeType());
            }
        } else {
            // Reached by any key not handled above.
            printError("Unknown attribute "+key+" in tag "+getNodeType());
        }
    }

    /**
     * Expects an UPDATE node applied to a NAME node, but mismatches are only logged.
     */
    boolean doUpdate(OKMLNode update) {
        if (!update.getNodeType().equals("UPDATE")) {
            System.out.println("Unexpected arg type in doUpdate: "+update.getNodeType());
        }
        if (!getNodeType().equals("NAME")) {
            System.out.println("Unexpected 'this' type in doUpdate: "+getNodeType());
        }
        // An update this node can take in place is left to the caller, and false is returned.
        if (isUpdatable(update)) {
            return false;
        }
        // Parent and root are set before createPeer, so the new peer can find its ancestor
        // container.
        update.setParent(parent);
        update.setRoot(root);
        ((OKMLNodeName)update).isUpdateNode = false;
        // The old peers are destroyed before the swap, while this node still has its parent link
        // and can find its container.
        destroyPeer();
        if (parent != null) {
            parent.replaceChild(this, update);
        }
        // After the new peers are built, the nearest FRAME ancestor is packed again to fit the
        // changed contents.
        update.createPeer();
        OKMLNode node = null;
        for (node=parent; node != null; node=node.getParent()) {
          if (node.getNodeType().equals("FRAME")) {
            ((OKMLFrame)node.getPeer()).pack();
            break;
          }
        }
        return true;
    }

    /**
     * With KEEP="true", this node's attributes are copied into the update, overwriting keys both
     * share. The copy is made even when the type check below returns false.
     */
    boolean updateStart(OKMLNode update) {
        boolean keep = Boolean.valueOf(update.getAttribute("KEEP")).booleanValue();
        if (keep) {
            update.setAttributes(attributes);
        }
        if (!update.getNodeType().equals("UPDATE") &&
            !update.getNodeType().equals(getNodeType())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Pairs children by position. Example: 3 old children and 2 new ones gives false when the
     * third old child finds no partner, and 2 old against 3 new gives false at the final check.
     */
    boolean updateChildren(OKMLNode update) {
        Enumeration e = getChildren();
        Enumeration f = update.getChildren();
        while (e.hasMoreElements()) {
            OKMLNode oldchild = (OKMLNode)e.nextElement();
            if (f.hasMoreElements()) {
                OKMLNode newchild = (OKMLNode)f.nextElement();
                if (!oldchild.isUpdatable(newchild)) return false;
            } else {
                return false;
            }
        }
        // Any update child left over means the counts differ.
        if (f != null && f.hasMoreElements()) return false;
        return true;
    }

    /**
     * Only FG and BG are handled. A change is stored and applied only when the new value differs
     * and names a known color.
     */
    void updateFontAndColors(OKMLNode update, Component peer) {
        if (peer == null) return;
        if (update.isKey("FG")) {
            if (!update.getAttribute("FG").equals(getAttribute("FG"))) {
                if (colors.containsKey(update.getAttribute("FG"))) {
                    setAttribute("FG", update.getAttribute("FG"));
                    peer.setForeground((Color)colors.get(getAttribute("FG")));
                }
            }
        }
        if (update.isKey("BG")) {
            if (!update.getAttribute("BG").equals(getAttribute("BG"))) {
                if (colors.containsKey(update.getAttribute("BG"))) {
                    setAttribute("BG", update.getAttribute("BG"));
                    peer.setBackground((Color)colors.get(getAttribute("BG")));
                }
            }
        }
    }

    /**
     * True only when both nodes have the same keys with equal values: a key present on just one
     * side gives null on the other, and equals then returns false.
     */
    boolean updateEnd(OKMLNode update) {
        for (Enumeration f=getKeys(); f.hasMoreElements(); ) {
            String key = (String)f.nextElement();
            if (!getAttribute(key).equals(update.getAttribute(key))) return false;
        }
        for (Enumeration f=update.getKeys(); f.hasMoreElements(); ) {
            String key = (String)f.nextElement();
            if (!update.getAttribute(key).equals(getAttribute(key))) return false;
        }
        return true;
    }

    /**
     * Builds the same index path as getXpointer, for example "root().0.2". It returns "" when the
     * node is not among its parent's children.
     */
    public String getXpointer2() {
        OKMLNode p = parent;
        if (p == null) return "root()";
        int i = 0;
        Enumeration e = p.getChildren();
        while (e.hasMoreElements()) {
            OKMLNode n = (OKMLNode)e.nextElement();
            if (n == this) return p.getXpointer()+"."+i;
            i++;
        }
        System.out.println("getXpointer() failed for "+getNodeType());
        return "";
    }

    public String getXpointer() {
        StringBuffer xpbuf = new StringBuffer();
        getXpointerToStringBuffer(xpbuf);
        return xpbuf.toString();
    }

    /**
     * The recursion reaches the root first, which resets the buffer to "root()"; each level on the
     * way back appends "." and its index. Example: child 0 of the root's child 1 gives
     * "root().1.0".
     */
    public void getXpointerToStringBuffer(StringBuffer xpbuf) {
        OKMLNode p = parent;
        if (p != null) {
            p.getXpointerToStringBuffer(xpbuf);
            xpbuf.append(".");
        } else {
            xpbuf.setLength(0);
            xpbuf.append("root()");
            return;
        }
        int i = 0;
        Enumeration e = p.getChildren();
        while (e.hasMoreElements()) {
            OKMLNode n = (OKMLNode)e.nextElement();
            if (n == this) {
                xpbuf.append(i);
                return;
            }
            i++;
        }
    }

    /**
     * Searches in preorder and returns the first node whose peer is the same object as target,
     * compared with ==.
     */
    public OKMLNode locateNode(Object target) {
        if (target == this.getPeer()) return this;
        OKMLNode targetNode = null;
        Enumeration e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode child = (OKMLNode)e.nextElement();
            targetNode = child.locateNode(target);
            if (targetNode != null) return targetNode;
        }
        return null;
    }

    /**
     * Computes the path of every visited node, so each visit costs a walk to the root.
     */
    public OKMLNode locateNodeByXp2(String xpointer) {
        if (xpointer.equals(getXpointer())) return this;
        OKMLNode targetNode = null;
        Enumeration e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode child = (OKMLNode)e.nextElement();
            targetNode = child.locateNodeByXp2(xpointer);
            if (targetNode != null) return targetNode;
        }
        return null;
    }

    /**
     * "root()" gives the root directly; any other name searches from the root by ID, and misses
     * are logged.
     */
    public OKMLNode locateNodeByName(String nodename) {
        OKMLNode target;
        if (root==null) target = null;
        else if (nodename.equals("root()")) target = root;
        else target = root.recursiveLocateNodeByName(nodename);
        if (target==null && root!=null) root.sendDebugMessage("locateNodeByName failed for "+nodename);
        return target;
    }

    /**
     * Only OKMLNodeName nodes can match; when IDs repeat, the first in preorder wins.
     */
    OKMLNode recursiveLocateNodeByName(String nodename) {
        if (this instanceof OKMLNodeName) {
            String id = getAttribute("ID");
            if (nodename.equals(id)) return this;
        }
        OKMLNode targetNode = null;
        Enumeration e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode child = (OKMLNode)e.nextElement();
            targetNode = child.recursiveLocateNodeByName(nodename);
            if (targetNode != null) return targetNode;
        }
        return null;
    }

    // Resolves "name.i.j..." by looking up the named node, then following child indices
    public OKMLNode locateNodeByXp(String xpointer) {
        // With no dot, or a leading dot, the whole string is taken as a name. Example: "menu.1.0"
        // finds "menu", then its child 1, then that child's child 0; "root().0.2" starts at the
        // root, matching getXpointer output.
        int dot = xpointer.indexOf('.');
        if (dot <= 0) return locateNodeByName(xpointer);
        String basename = xpointer.substring(0, dot);
        OKMLNode node = locateNodeByName(basename);
        if (node == null) return null;
        while (dot < xpointer.length()) {
            if (node.children == null) {
                root.sendDebugMessage("No children at node "+node.getXpointer()+" in locateNodeByXp("+xpointer+")");
                return null;
            }
            int nextDot = xpointer.indexOf('.', dot+1);
            if (nextDot < 0) nextDot = xpointer.length();
            // A segment that is not a number makes parseInt throw NumberFormatException, which is
            // not caught here.
            int j = Integer.parseInt(xpointer.substring(dot+1, nextDot));
            // Out-of-range indices are logged through root, and the lookup returns null.
            if (j >= 0 && j < node.children.size()) {
                node = (OKMLNode)node.children.elementAt(j);
            } else {
                root.sendDebugMessage("Children index error at node "+node.getXpointer()+" in locateNodeByXp("+xpointer+")");
                return null;
            }
            dot = nextDot;
        }
        return node;
    }

    /**
     * Same preorder search as locateNodeByXp2, but it prints each visited node's path.
     */
    private OKMLNode locateNodeByXpDebugInternal(String xpointer) {
        System.out.println(getXpointer());
        if (xpointer.equals(getXpointer())) return this;
        OKMLNode targetNode = null;
        Enumeration e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode child = (OKMLNode)e.nextElement();
            targetNode = child.locateNodeByXpDebugInternal(xpointer);
            if (targetNode != null) return targetNode;
        }
        return null;
    }

    public OKMLNode locateNodeByXpDebug(String xpointer) {
        System.out.println("locateNodeByXp("+xpointer+")");
        OKMLNode result = locateNodeByXpDebugInternal(xpointer);
        System.out.println("----");
        return result;
    }

    void printError(String s) {
        System.err.println(s);
    }

    /**
     * The base version only passes the cursor type down to the children.
     */
    void setCursor(String type) {
        Enumeration e = getChildren();
        while (e.hasMoreElements()) {
            OKMLNode node = (OKMLNode)e.nextElement();
            node.setCursor(type);
        }
    }
}
