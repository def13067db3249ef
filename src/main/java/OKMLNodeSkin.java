/*
 * Switches the colour skin to the node's NAME when peers are built.
 */
import java.util.Properties;
import java.util.Vector;

public class OKMLNodeSkin extends OKMLNode {
    public static final String NODETYPE = "SKIN";
    static Thread thread = null;
	static Vector urls = new Vector();

	OKMLNodeSkin (OKMLNode parent, Properties attributes) {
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
		try {
			// A failure is only printed, so the children are still created.
			OKMLColorSpec.SetSkin (getAttribute ("NAME"));
		} catch (Exception ex) {
			System.err.println(ex);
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
