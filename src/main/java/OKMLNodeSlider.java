/*
 * Builds a DoubleSlider from the MIN, MAX and RATING attributes and turns its other attributes
 * into layout constraints.
 */
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeSlider extends OKMLNode {
    public static final String NODETYPE = "SLIDER";
    DoubleSlider peer = null;

	OKMLNodeSlider (OKMLNode parent, Properties attributes) {
		super (parent, attributes);
	}

    public String getNodeType() {
        return NODETYPE;
    }

    public Object getPeer() {
        return peer;
    }

    public void setPeer(Object o) {
        peer = (DoubleSlider) o;
    }


	public void dispose() {
		dispose1();
		if (peer != null) {
			peer.removeAll();
			try {
				peer.getParent().remove (peer);
			} catch (java.lang.NullPointerException e) { }
			peer = null;
		}
		dispose2();
	}

	public void destroyPeer() {
		super.destroyPeer();
		destroyComponentPeer(peer);
		peer = null;
	}
	
	public void createPeer () {
		initConstraints();
		float rating = 50.0f;
		int min = 25;
		int max = 75;
		// All three values share one try, so parsing stops at the first failure, e.g. MIN="5" with
		// MAX absent gives min 5, max 75 and rating 50.
		try {
			min = Integer.parseInt (getAttribute ("MIN"));
			max = Integer.parseInt (getAttribute ("MAX"));
			rating = Float.valueOf(getAttribute ("RATING")).floatValue();
		} catch (Exception e) { }
		peer = new DoubleSlider(min, max, rating);
		for (Enumeration e = getKeys(); e.hasMoreElements();) {
			String key = (String) e.nextElement ();
			// These keys set the slider's look or values, or are skipped here as SEND, and are not
			// layout constraints.
			if (key.equals("FONT") || key.equals("FG") ||
			key.equals("BG") || key.equals("MIN") ||
			key.equals("MAX") || key.equals("RATING") ||
			key.equals("SEND"))
				continue;
			setConstraint(constraints, key, getAttribute (key));
		}
		setFontAndColors(peer);
		createChildPeers();
		// The slider is added to its container only after its children are built.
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
