/*
 * Builds a BaseBar for a TOOLBAR node. createPeer sets the button size, tooltips and radio-like
 * behaviour from attributes and passes the rest on as layout constraints. It then lets child nodes
 * create their peers before the bar is added to its container. Updates only refresh font, colours
 * and children.
 */
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeToolBar extends OKMLNode {
	public static final String NODETYPE = "TOOLBAR";
	BaseBar peer = null;

	OKMLNodeToolBar(OKMLNode parent, Properties attributes) {
		super(parent,attributes);
	}

	public String getNodeType() {
		return NODETYPE;
	}

	public Object getPeer() {
		return peer;
	}

	public void setPeer(Object obj) {	// component on heavy
		peer = (BaseBar)obj;
	}

	public void dispose() {
		dispose1();
		if (peer != null) {
			peer.removeAll();
			try {peer.getParent().remove(peer);} catch (NullPointerException e) {}
			// The tooltip thread is stopped and the bar disposed only when such a thread exists.
			if (peer.tooltipThread != null) {
				peer.tooltipThread.stop();
				peer.tooltipThread = null;
				peer.dispose();
			}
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
		int bh = 32, bw = 32;
		// Both sizes are needed, and a parse failure keeps whatever was parsed so far; for
		// example, BUTTONHEIGHT=24 with BUTTONWIDTH=x gives buttons 24 high by 32 wide.
		if (isKey("BUTTONHEIGHT") && isKey("BUTTONWIDTH")) {
			try {
				bh = Integer.parseInt(getAttribute("BUTTONHEIGHT"));
				bw = Integer.parseInt(getAttribute("BUTTONWIDTH"));
			} catch (Exception e) {}
		}
		peer = new BaseBar(bw, bh, 0, 0, 0, 0, 3, false, !(new Boolean(getAttribute("NOTOOLTIPS")).booleanValue()), new Boolean(getAttribute("RADIOLIKE")).booleanValue());

		Enumeration e = getKeys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			if (!key.equals("FONT") && !key.equals("FG") && !key.equals("BG") &&
				!key.equals("BUTTONHEIGHT") && !key.equals("BUTTONWIDTH") && !key.equals("NOTOOLTIPS") &&
				!key.equals("RADIOLIKE") && !key.equals("SEND")) {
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
		return updateEnd(update);
	}
}
