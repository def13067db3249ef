/*
 * Builds and maintains the card-table widget for a TABLE node. createPeer feeds the hand,
 * vulnerability, leader and dealer attributes to an OKMLTable, passes the remaining attributes on
 * as layout constraints, and registers the widget with the nearest FRAME ancestor; dispose later
 * clears that registration. isUpdatable copies the same attributes from an update node and pushes
 * each one onto the live widget, so peer must already exist.
 */
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeTable extends OKMLNode {
	public static final String NODETYPE = "TABLE";

	/**
	 * Set by createPeer or setPeer and cleared by dispose or destroyPeer; isUpdatable dereferences
	 * it without a check.
	 */
	OKMLTable peer = null;

	OKMLNodeTable(OKMLNode parent, Properties attributes) {
		super(parent,attributes);
	}

	public String getNodeType() {
		return NODETYPE;
	}

	public Object getPeer() {
		return peer;
	}

	public void setPeer(Object obj) {	// component on heavy
		peer = (OKMLTable)obj;
	}

	public void dispose() {
		dispose1();
		if (peer != null) {
			try {peer.getParent().remove(peer);} catch (NullPointerException e) {}
		}
		OKMLNode n;
		// Walks up from parent and stops at root or at the first FRAME, whose frame peer then
		// drops its table reference.
		for (n = parent; n != root; n = n.getParent()) {
			if (n!=null && n.getNodeType().equals("FRAME")) {
				OKMLFrame frame = (OKMLFrame)n.getPeer();
				if (frame != null) frame.setTableWidget(null);
				break;
			}
		}
		peer = null;
		dispose2();
	}

	public void destroyPeer() {
		super.destroyPeer();
		destroyComponentPeer(peer);
		peer = null;
	}

	public void createPeer() {
		initConstraints();
		String cards[] = new String[4]; // ME, LHO, CHO, RHO
		cards[0] = getAttribute("ME");
		cards[1] = getAttribute("LHO");
		cards[2] = getAttribute("CHO");
		cards[3] = getAttribute("RHO");
		peer = new OKMLTable(getAttribute("VUL"), cards, getAttribute("LEADER"), getAttribute("DEALER"));

		if (isKey("NORTH")) peer.setNorth(getAttribute("NORTH"));
		Enumeration e = getKeys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			// Attributes already consumed by the widget, plus NUMBER, are kept out of the layout
			// constraints.
			if (!key.equals("ME") && !key.equals("LHO") && !key.equals("CHO") &&
				!key.equals("RHO") && !key.equals("NUMBER") && !key.equals("DEALER") &&
				!key.equals("VUL") && !key.equals("LEADER") && !key.equals("NORTH") ) {
				setConstraint(constraints, key, getAttribute(key));
			}
		}
		OKMLNode n;
		// Only the first FRAME ancestor below root receives the widget.
		for (n = parent; n != root; n = n.getParent()) {
			if (n.getNodeType().equals("FRAME")) {
				OKMLFrame frame = (OKMLFrame)n.getPeer();
				frame.setTableWidget(peer);
				break;
			}
		}

		setFontAndColors(peer);
		createChildPeers();
		addToContainer(peer);
	}

	boolean isUpdatable(OKMLNode update) {
		if (!updateStart(update)) return false;

		if (!updateChildren(update)) return false;

		updateFontAndColors(update, peer);

		// A missing NORTH or DEALER in the update is stored as the empty string before copying, so
		// the widget gets "" instead of null; VUL and LEADER are copied as they come.
		if (update.getAttribute("NORTH") == null) update.setAttribute("NORTH", "");
		setAttribute("NORTH", update.getAttribute("NORTH"));
		peer.setNorth(getAttribute("NORTH"));

		setAttribute("VUL", update.getAttribute("VUL"));
		peer.setVul(getAttribute("VUL"), false);
		setAttribute("LEADER", update.getAttribute("LEADER"));
		peer.setLeader(getAttribute("LEADER"));
		if (update.getAttribute("DEALER") == null) update.setAttribute("DEALER", "");
		setAttribute("DEALER", update.getAttribute("DEALER"));
		peer.setDealer(getAttribute("DEALER"));

		setAttribute("ME", update.getAttribute("ME"));
		setAttribute("LHO", update.getAttribute("LHO"));
		setAttribute("CHO", update.getAttribute("CHO"));
		setAttribute("RHO", update.getAttribute("RHO"));
		String cards[] = new String[4]; // ME, LHO, CHO, RHO
		cards[0] = getAttribute("ME");
		cards[1] = getAttribute("LHO");
		cards[2] = getAttribute("CHO");
		cards[3] = getAttribute("RHO");
		peer.setCards(cards, true);

		return updateEnd(update);
	}
}
