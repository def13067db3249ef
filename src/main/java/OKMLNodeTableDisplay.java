/*
 * Maps a TABLEDISPLAY node onto a TableDisplay component that shows one level for each of four
 * corners, NW, NE, SE and SW in that order. createPeer parses the corner attributes and the LARGE
 * flag, forwards every other attribute as a layout constraint, and adds the component to its
 * container. isUpdatable re-reads the corners from an update node and sets all four levels on the
 * existing component.
 */
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeTableDisplay extends OKMLNode {
	public static final String NODETYPE = "TABLEDISPLAY";

	TableDisplay peer = null;

	OKMLNodeTableDisplay(OKMLNode parent, Properties attributes) {
		super(parent, attributes);
	}

	public String getNodeType() {
		return NODETYPE;
	}

	public Object getPeer() {
		return peer;
	}

	public void setPeer(Object obj) {	// component on heavy
		peer = (TableDisplay)obj;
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
		// Each corner defaults to -1 when its attribute is missing or not an integer; for example,
		// NE="3" gives level[1]=3, while NE="x" leaves -1.
		int level[] = {-1, -1, -1, -1};
		try {level[0] = Integer.parseInt(getAttribute("NW"));} catch (Exception e) {}
		try {level[1] = Integer.parseInt(getAttribute("NE"));} catch (Exception e) {}
		try {level[2] = Integer.parseInt(getAttribute("SE"));} catch (Exception e) {}
		try {level[3] = Integer.parseInt(getAttribute("SW"));} catch (Exception e) {}
		// LARGE is true only for the text true in any letter case; when absent it is false.
		peer = new TableDisplay(level, new Boolean(getAttribute("LARGE")).booleanValue());
		Enumeration e = getKeys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			if (!key.equals("NW") && !key.equals("NE") && !key.equals("SE") && !key.equals("SW") && !key.equals("LARGE")) {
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

		int level[] = {-1, -1, -1, -1};
		setAttribute("NW", update.getAttribute("NW"));
		try {level[0] = Integer.parseInt(getAttribute("NW"));} catch (Exception e) {}
		setAttribute("NE", update.getAttribute("NE"));
		try {level[1] = Integer.parseInt(getAttribute("NE"));} catch (Exception e) {}
		setAttribute("SE", update.getAttribute("SE"));
		try {level[2] = Integer.parseInt(getAttribute("SE"));} catch (Exception e) {}
		setAttribute("SW", update.getAttribute("SW"));
		try {level[3] = Integer.parseInt(getAttribute("SW"));} catch (Exception e) {}
		// All four levels are reset on each update, so a corner missing from the update goes back
		// to -1.
		for (int i = 0; i < 4; i++) peer.setLevel(i, level[i]);

		return updateEnd(update);
	}
}
