/*
 * Backs a TEXTFIELD node with an AWT TextField. createPeer sizes the field from COLS, masks input
 * when PASSWORD is true, asks the enclosing frame to focus the field when GETFOCUS is true, fills
 * it from TEXT, and passes the other attributes on as layout constraints. isUpdatable replaces the
 * text from an update node.
 */
import java.awt.Color;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeTextField extends OKMLNode {
	public static final String NODETYPE = "TEXTFIELD";
	TextField peer = null;
	/**
	 * Column count parsed from COLS; it stays 0 when COLS is absent or not an integer.
	 */
	int myCols = 0;

	OKMLNodeTextField(OKMLNode parent, Properties attributes) {
		super(parent, attributes);
	}

	public String getNodeType() {
		return NODETYPE;
	}

	public Object getPeer() {
		return peer;
	}

	public void setPeer(Object obj) {	// component on heavy
		peer = (TextField)obj;
	}

	public void dispose() {
		dispose1();
		if (peer != null) {
			try {peer.getParent().remove(peer);} catch (NullPointerException e) {}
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
		if (isKey("COLS")) {
			try {
				myCols = Integer.parseInt(getAttribute("COLS"));
				peer = new TextField(myCols);
			} catch (Exception ex) {peer = new TextField();}
		} else peer = new TextField();

		if (peer == null) return;
		if (new Boolean(getAttribute("PASSWORD")).booleanValue()) peer.setEchoCharacter('*');
		if (new Boolean(getAttribute("GETFOCUS")).booleanValue()) {
			OKMLNode n;
			// Searches every ancestor up to the top; the first FRAME or DIALOG ends the search,
			// and only a FRAME with a peer is told to focus this field.
			for (n = parent; n != null; n = n.getParent()) {
				if (n.getNodeType().equals("FRAME")) {
					OKMLFrame f = (OKMLFrame)n.getPeer();
					if (f != null) f.setFocusTf(peer);
					break;
				} else if (n.getNodeType().equals("DIALOG")) {
					root.sendDebugMessage("OKMLNodeTextField.createPeer() GETFOCUS in DIALOG");
					break;
				}
			}
		}

		Enumeration e = getKeys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			if (key.equals("TEXT")) {
				peer.setText(getAttribute(key));
			} else if (!key.equals("FONT") && !key.equals("FG") && !key.equals("BG") &&
				!key.equals("COLS") && !key.equals("SEND") && !key.equals("PASSWORD") &&
				!key.equals("GETFOCUS") && !key.equals("AUTOCLEAR")) {
				setConstraint(constraints, key, getAttribute(key));
			}
		}

		// On Mac the field gets a white background, and the node's font and colour attributes are
		// not applied.
		if (BrowserDetect.isMac) {
			peer.setBackground(Color.white);
		} else {
			setFontAndColors(peer);
		}
		createChildPeers();
		addToContainer(peer); // call overriden version if necessary
	}

	boolean isUpdatable(OKMLNode update) {
		if (!updateStart(update)) return false;
		if (!updateChildren(update)) return false;

		updateFontAndColors(update, peer);

		// A missing TEXT in the update clears the field.
		if (update.getAttribute("TEXT") == null) update.setAttribute("TEXT", "");
		setAttribute("TEXT", update.getAttribute("TEXT"));
		if (peer != null) peer.setText(getAttribute("TEXT"));
		return updateEnd(update);
	}
}
