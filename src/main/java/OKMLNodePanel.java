/*
 * Builds a panel component that uses OKMLLayout and can have a background image. It sorts the
 * node's remaining attributes into its own layout constraints or, when they are prefixed INNER,
 * into a second constraint set.
 */
import java.awt.GridBagConstraints;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodePanel extends OKMLNode {
    public static final String NODETYPE = "PANEL";
    OKMLPanel peer = null;

	OKMLNodePanel (OKMLNode parent, Properties attributes) {
		super (parent, attributes);
	}

    public String getNodeType() {
        return NODETYPE;
    }

    public Object getPeer() {
        return peer;
    }

    public void setPeer(Object o) {
        peer = (OKMLPanel) o;
    }


	/**
	 * `dispose1` runs before the peer is torn down and `dispose2` after; a peer with no parent
	 * throws NullPointerException on removal, which is ignored.
	 */
	public void dispose() {
		dispose1();
		if (peer != null) {
			peer.removeAll();
			try {
				peer.getParent().remove (peer);
			} catch (java.lang.NullPointerException e) { }
			peer.dispose();
			peer = null;
		}
		dispose2();
	}

	public void destroyPeer() {
		super.destroyPeer();
		if (peer != null) {
			destroyComponentPeer(peer);
			peer.dispose();
			peer = null;
		}
	}
	
	public void createPeer () {
		initConstraints();
		int height =-1;
		int width =-1;
		try {
			// A missing or non-numeric HEIGHT or WIDTH leaves -1.
			height = Integer.parseInt (getAttribute ("HEIGHT"));
		} catch (Exception e) { }
		try {
			width = Integer.parseInt (getAttribute ("WIDTH"));
		} catch (Exception e) { }
		innerconstraints = new GridBagConstraints();
		
		peer = new OKMLPanel(getAttribute ("BGIMAGE"), width, height);
		peer.setLayout(new OKMLLayout());
		for (Enumeration e = getKeys(); e.hasMoreElements();) {
			String key = (String) e.nextElement ();
			// These keys set the size, look or background and are not layout constraints.
			if (key.equals("FONT") || key.equals("FG") ||
			key.equals("BG") || key.equals("BGIMAGE") ||
			key.equals("HEIGHT") || key.equals("WIDTH") ||
			key.equals("DEBUG")) continue;
			// The prefix is stripped, e.g. INNERFILL sets "FILL" in `innerconstraints` instead of
			// the panel's own constraints.
			if (key.startsWith("INNER")) {
				try {
					String k = key.substring(5);
					setConstraint(innerconstraints, k, getAttribute (key));
				} catch (Exception ex) {
					printError("Major drainbamage: "+ex);
				}
			} else {
				setConstraint(constraints, key, getAttribute (key));
			}
		}
		setFontAndColors(peer);
		createChildPeers();
		// The panel is added to its container only after its children are built.
		addToContainer (peer);
	}

	boolean isUpdatable
	(OKMLNode update) {
		if (! updateStart (update)) return false;
		if (! updateChildren (update)) return false;
		updateFontAndColors(update, peer);
		return updateEnd (update);
	}
}
