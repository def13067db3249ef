/*
 * Ends the client as soon as the server sends this node while the tree is being built.
 */
import java.util.Properties;

public class OKMLNodeShutdown extends OKMLNode {
    public static final String NODETYPE = "SHUTDOWN";
	OKMLNodeShutdown (OKMLNode parent, Properties attributes) {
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
        // With no applet the program runs standalone and the JVM exits; otherwise the applet is
        // stopped and destroyed.
        if(CodeBase.applet == null) {
            CodeBase.Terminate();
            System.exit(0);
        } else {
            CodeBase.applet.stop();
            CodeBase.applet.destroy();
        }
	}

	boolean isUpdatable
	(OKMLNode update) {
		return false;
	}
}
