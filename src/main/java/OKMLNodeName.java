/*
 * Serves two roles, decided by isUpdateNode. Built from attributes, it is a NAME grouping node
 * whose xpointer is its ID. Built from the applet, or after reset, it is an UPDATE container whose
 * type and xpointer come from the base class. It has no peer, and createPeer only builds the
 * children.
 */
import java.util.Properties;

public class OKMLNodeName extends OKMLNode {
    public static final String NODETYPE = "NAME";
    /**
     * True for update containers; it switches getNodeType and the xpointer methods.
     */
    public boolean isUpdateNode=false;

    OKMLNodeName(OKMLNode parent, Properties attributes) {
	super(parent, attributes);
    }

    // Creates an update node
    OKMLNodeName(OKMLNode parent, OKMLRendererApplet app) {
	super(parent, app);
	isUpdateNode = true;
    }

    public String getNodeType() { 
	return (isUpdateNode ? "UPDATE" : NODETYPE);
    }

    public Object getPeer() {
	return null;
    }

    /** Resets data structures and prepares it for reuse. */
    public void reset() {
	// A reused instance always becomes an update container, even if it was built as a NAME.
	isUpdateNode = true;
	constraints = null;
	innerconstraints = null;
	if (attributes != null) attributes.clear();
	if (children != null) children.removeAllElements();
    }

    public void createPeer() {
	// The message is printed, but peer creation still goes on.
	if (isUpdateNode) {
	    System.out.println("Error in OKMLNodeName.createPeer!");
	}
	initConstraints();
	createChildPeers();
    }

    boolean isUpdatable(OKMLNode update) {
	if (!updateStart(update)) return false;
	if (!updateChildren(update)) return false;
	return updateEnd(update);
    }

    public String getXpointer() {
	if (isUpdateNode) {
	    return super.getXpointer();
	}
	return getAttribute("ID");
    }

    public void getXpointerToStringBuffer(StringBuffer xpbuf) {
	if (isUpdateNode) {
	    super.getXpointerToStringBuffer(xpbuf);
	}
	else {
	    // The buffer is cleared first, so earlier contents are replaced by the ID alone.
	    xpbuf.setLength(0);
	    xpbuf.append(getAttribute("ID"));
	}
    }   
}
