/*
 * Builds a NameTag from NAME, the VUL flag and CONTRACT, applies font and colors, and adds it to
 * its container; the other attributes become constraints. isUpdatable pushes the new name,
 * contract and vulnerability onto the existing peer and keeps this node's attributes in step.
 */
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeNameTag extends OKMLNode {
    public static final String NODETYPE = "NAMETAG";
    NameTag peer = null;

    OKMLNodeNameTag(OKMLNode parent, Properties attributes) {
	super(parent, attributes);
    }

    public String getNodeType() { 
	return NODETYPE;
    }

    public Object getPeer() {
	return peer;
    }

    public void setPeer(Object obj) {
	peer = (NameTag)obj;
    }


    public void dispose() {
	dispose1();
	if(peer != null) {
	    // A peer with no parent makes getParent return null; that NullPointerException is ignored
	    // so the peer is still disposed.
	    try {
		peer.getParent().remove(peer); // the NameTag is the component.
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

    public void createPeer() {
	initConstraints();
	peer = new NameTag(getAttribute("NAME"),
			   Boolean.valueOf(getAttribute("VUL")).booleanValue(),
			   getAttribute("CONTRACT"));
	Enumeration e = getKeys();
	while(e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    // These keys are consumed by the constructor or by setFontAndColors; every other key
	    // becomes a layout constraint.
	    if(key.equals("FONT") || key.equals("FG") ||
	       key.equals("BG") || key.equals("NAME") ||
	       key.equals("VUL") || key.equals("CONTRACT"))
		continue;
	    setConstraint(constraints, key, getAttribute(key));
	}
	setFontAndColors(peer);
	createChildPeers();
	addToContainer(peer);
    }

    boolean isUpdatable(OKMLNode update) {
	if (!updateStart(update)) return false;
	if (!updateChildren(update)) return false;
	updateFontAndColors(update, peer);
	setAttribute("NAME", update.getAttribute("NAME"));
	peer.setCaption(getAttribute("NAME"));
	// A missing contract clears it
	if(update.getAttribute("CONTRACT") == null)
	    update.setAttribute("CONTRACT", "");
	// A missing CONTRACT in the update becomes an empty string, so the contract is cleared.
	setAttribute("CONTRACT", update.getAttribute("CONTRACT"));
	peer.setContract(getAttribute("CONTRACT"));
	// VUL is normalised through Boolean.valueOf and written back to both nodes; for example, "yes"
	// or a missing value is stored as "false".
	setAttribute("VUL",(Boolean.valueOf(update.getAttribute("VUL"))).toString());
	update.setAttribute("VUL", getAttribute("VUL"));
	peer.setVul(Boolean.valueOf(getAttribute("VUL")).booleanValue());
	return updateEnd(update);
    }
}
