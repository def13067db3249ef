/*
 * Answers a server PING the moment it is parsed by sending "Echo: <ID>" through the root; it
 * builds no component and never accepts updates.
 */
import java.util.Properties;

public class OKMLNodePing extends OKMLNode {
    public static final String NODETYPE = "PING";
	OKMLNodePing (OKMLNode parent, Properties attributes) {
		super (parent, attributes);
		root.sendEvent ("Echo: "+getAttribute ("ID"));
	}

    public String getNodeType() {
        return NODETYPE;
    }

    public Object getPeer() {
        return null;
    }

	public void createPeer () {
		initConstraints();
		createChildPeers();
	}

	boolean isUpdatable
	(OKMLNode update) {
		// `updateStart` still runs, but the result is always false.
		if (! updateStart (update)) return false;
		return false;
	}
}
