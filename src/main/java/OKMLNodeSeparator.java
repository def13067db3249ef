/*
 * Adds a separator to a parent menu or toolbar.
 */
import java.awt.Menu;
import java.util.Properties;

public class OKMLNodeSeparator extends OKMLNode {
    public static final String NODETYPE = "SEPARATOR";
	OKMLNodeSeparator (OKMLNode parent, Properties attributes) {
		super (parent, attributes);
	}

    public String getNodeType() {
        return NODETYPE;
    }

    public Object getPeer() {
        return null;
    }

	public void createPeer () {
		initConstraints();
		// A parent of any other type gets nothing.
		if (parent.getNodeType().equals ("MENU")) {
			((Menu)parent.getPeer()).addSeparator();
		} else if (parent.getNodeType().equals ("TOOLBAR")) {
			((BaseBar)parent.getPeer()).addSeparator();
		}
		createChildPeers();
	}

	boolean isUpdatable
	(OKMLNode update) {
		if (! updateStart (update)) return false;
		if (! updateChildren (update)) return false;
		return updateEnd (update);
	}
}
