/*
 * Creates an AWT MenuBar and installs it on the OKMLFrame peer of the nearest FRAME ancestor, then
 * builds the menus under it. An update is not merged; the update node replaces this node in the
 * tree and builds a fresh bar.
 */
import java.awt.MenuBar;
import java.util.Properties;

public class OKMLNodeMenuBar extends OKMLNode {
    public static final String NODETYPE = "MENUBAR";
    MenuBar peer = null;

    OKMLNodeMenuBar(OKMLNode parent, Properties attributes) {
	super(parent, attributes);
    }

    public String getNodeType() { 
	return NODETYPE;
    }

    public Object getPeer() {
	return peer;
    }

    public void setPeer(Object obj) {
	peer = (MenuBar)obj;
    }

    public void dispose() {
	dispose1();
	peer = null;
	dispose2();
    }

    public void destroyPeer() {
	super.destroyPeer();
	peer = null;
    }

    public void createPeer() {
	initConstraints();
	OKMLNode node = null;
	// Walk up to the enclosing frame
	for(node=parent;
	    node.getNodeType().equals("FRAME")!=true;
	    node=node.getParent());
	// The bar must be set on the frame before the child menus are created, since each child menu
	// adds itself to this peer.
	peer=new MenuBar();
	((OKMLFrame)node.getPeer()).setMenuBar(peer);
	createChildPeers();
    }

    boolean isUpdatable(OKMLNode update) {
	// Replace this node with the update and recreate the peer
	if (!updateStart(update)) return false;
	update.setParent(parent);
	update.setRoot(root);
	parent.replaceChild(this, update);
	// Building the update's peer calls setMenuBar again with a new bar, so the method returns true
	// without comparing any attributes.
	update.createPeer();
	return true;
    }    
}
