/*
 * Maps a TRICKDISPLAY node onto a TrickDisplay built from the TRICKS string and the PLAYER flag,
 * with the other attributes except font and colours forwarded as layout constraints. On update
 * only TRICKS, font, colours and children change; PLAYER keeps its value from creation.
 */
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeTrickDisplay extends OKMLNode {
	public static final String NODETYPE = "TRICKDISPLAY";
	TrickDisplay peer = null;

	OKMLNodeTrickDisplay(OKMLNode parent, Properties attributes) {
		super(parent, attributes);
	}

	public String getNodeType() {
		return NODETYPE;
	}

	public Object getPeer() {
		return peer;
	}

	public void setPeer(Object obj) {	// component on heavy
		peer = (TrickDisplay)obj;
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

		// PLAYER is true only for the text true in any letter case, so a missing attribute gives
		// false.
		peer = new TrickDisplay(getAttribute("TRICKS"), new Boolean(getAttribute("PLAYER")).booleanValue());
		Enumeration e = getKeys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			if (!key.equals("FONT") && !key.equals("FG") && !key.equals("BG") && !key.equals("TRICKS") && !key.equals("PLAYER")) {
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

		// TRICKS is copied as it is, even when the update lacks it.
		setAttribute("TRICKS", update.getAttribute("TRICKS"));
		peer.setTricks(getAttribute("TRICKS"));

		return updateEnd(update);
	}
}
