/*
 * Creates an AWT Menu titled by LABEL, with tear-off set by TEAROFF, and attaches it to the peer
 * of a parent MENUBAR or MENU. Child peers are created after that, so the items can add themselves
 * to this menu through getPeer.
 */
import java.awt.Menu;
import java.awt.MenuBar;
import java.util.Properties;

public class OKMLNodeMenu extends OKMLNode {
    public static final String NODETYPE = "MENU";
    Menu peer = null;

    OKMLNodeMenu(OKMLNode parent, Properties attributes) {
	super(parent, attributes);
    }

    public String getNodeType() { 
	return NODETYPE;
    }

    public Object getPeer() {
	return peer;
    }

    public void setPeer(Object obj) {
	peer = (Menu)obj;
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
	peer=new Menu(getAttribute("LABEL"),
		      Boolean.valueOf(getAttribute("TEAROFF")).booleanValue());
	// Boolean.valueOf(null) is false, so a menu without ENABLED="true" starts disabled.
	peer.enable((Boolean.valueOf(getAttribute("ENABLED"))).booleanValue());
	// With any other parent type, the menu is created but attached nowhere.
	if(parent.getNodeType().equals("MENUBAR"))
	    ((MenuBar)parent.getPeer()).add(peer);
	else if (parent.getNodeType().equals("MENU"))
	    ((Menu)parent.getPeer()).add(peer);
	createChildPeers();
    }

    boolean isUpdatable(OKMLNode update) {
	if (!updateStart(update)) return false;
	if (!updateChildren(update)) return false;
	return updateEnd(update);
    }		      
}
