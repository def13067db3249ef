/*
 * Creates an AWT MenuItem labeled by LABEL and adds it to the parent's Menu peer, starting
 * disabled unless ENABLED is "true".
 */
import java.awt.Menu;
import java.awt.MenuItem;
import java.util.Properties;

public class OKMLNodeMenuItem extends OKMLNode {
    public static final String NODETYPE = "MENUITEM";
    MenuItem peer = null;

    OKMLNodeMenuItem(OKMLNode parent, Properties attributes) {
	super(parent, attributes);
    }

    public String getNodeType() { 
	return NODETYPE;
    }

    public Object getPeer() {
	return peer;
    }

    public void setPeer(Object obj) {
	peer = (MenuItem)obj;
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
	String label=getAttribute("LABEL");
	peer = new MenuItem(label);
	peer.enable((Boolean.valueOf(getAttribute("ENABLED"))).booleanValue());
	((Menu)parent.getPeer()).add(peer);
	createChildPeers();
    }

    boolean isUpdatable(OKMLNode update) {
	if (!updateStart(update)) return false;
	if (!updateChildren(update)) return false;
	return updateEnd(update);
    }		      
}
