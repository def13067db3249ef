/*
 * Backs a TEXTAREA node with an AWT TextArea. createPeer sizes the area from ROWS and COLS, fills
 * it from TEXT and hands the remaining attributes over as layout constraints. isUpdatable replaces
 * the text from an update node.
 */
import java.awt.TextArea;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeTextArea extends OKMLNode {
	public static final String NODETYPE = "TEXTAREA";

	TextArea peer = null;

	OKMLNodeTextArea(OKMLNode parent, Properties attributes) {
		super(parent,attributes);
	}

	public String getNodeType() {
		return NODETYPE;
	}

	public Object getPeer() {
		return peer;
	}

	public void setPeer(Object obj) {	// component on heavy
		peer = (TextArea)obj;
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
		// ROWS and COLS must both be present and numeric, or a default-sized TextArea is made; the
		// constructor takes rows first.
		if (isKey("COLS") && isKey("ROWS")) {
			try {peer = new TextArea(Integer.parseInt(getAttribute("ROWS")), Integer.parseInt(getAttribute("COLS")));} catch (Exception ex) {peer = new TextArea();}
		} else peer = new TextArea();
		Enumeration e = getKeys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			if (key.equals("TEXT")) {
				peer.setText(getAttribute(key));
			} else if (!key.equals("FONT") && !key.equals("FG") && !key.equals("BG") && !key.equals("ROWS") && !key.equals("COLS")) {
				setConstraint(constraints, key, getAttribute(key));
			}
		}
		setFontAndColors(peer);
		createChildPeers();
		addToContainer(peer); // call overriden version if necessary
	}

	boolean isUpdatable(OKMLNode update) {
		if (!updateStart(update)) return false;

		if (!updateChildren(update)) return false;

		updateFontAndColors(update, peer);

		// An update without TEXT empties the area rather than keeping the old text.
		if (update.getAttribute("TEXT") == null)
			update.setAttribute("TEXT", "");
		setAttribute("TEXT", update.getAttribute("TEXT"));
		peer.setText(getAttribute("TEXT"));

		return updateEnd(update);
	}
}
