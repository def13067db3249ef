/*
 * Wraps an OKMLHand card-hand component for a HAND node. createPeer fills in defaults for PHOTO,
 * LAYOUT and TRUMPS and parses POSITION. It builds the hand from CARDS, maps the first letter of
 * TRUMPS to a suit index, passes the remaining attributes on as layout constraints, and then adds
 * the hand to its container. isUpdatable copies new cards, photo and trump suit into the node and
 * the hand. It refuses the update when a photo would be added or removed.
 */
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeHand extends OKMLNode
{
	public static final String NODETYPE="HAND";
	OKMLHand peer=null;

	OKMLNodeHand(OKMLNode parent, Properties args)
	{
		super(parent,args);
	}

	public String getNodeType() { return NODETYPE; }

	public Object getPeer() { return peer; }
	public void setPeer(Object o) { peer = (OKMLHand)o; }

	public void dispose()
	{
		dispose1();
		if(peer!=null)
		{
			try
			{
				// A hand with no parent causes a NullPointerException here, which is ignored so
				// that disposal still finishes.
				peer.getParent().remove(peer);
			}
			catch(NullPointerException npe)
			{
			}
			peer=null;
		}
		dispose2();
	}

	public void destroyPeer()
	{
		super.destroyPeer();

		destroyComponentPeer(peer);

		peer=null;
	}

	public void createPeer()
	{
		initConstraints();

		if(getAttribute("PHOTO") == null)
			setAttribute("PHOTO","");

		if(getAttribute("LAYOUT") == null)
			setAttribute("LAYOUT","NORMAL");

		if(getAttribute("TRUMPS") == null)
			setAttribute("TRUMPS","S");

		// Stays at -1 when POSITION is absent or not an integer, for example "abc".
		int position=-1;
		if(isKey("POSITION"))
			try { position = Integer.parseInt(getAttribute("POSITION")); } catch(Exception e) {}

		peer = new OKMLHand(getAttribute("CARDS"), getAttribute("PHOTO"), getAttribute("LAYOUT"), position);

		// Only the first letter is read: S, H, D and C give 0 to 3, so "Hearts" gives 1. Any other
		// letter leaves the hand's own trump setting.
		if(getAttribute("TRUMPS").startsWith("S"))
			peer.setTrumps(0);
		else if(getAttribute("TRUMPS").startsWith("H"))
			peer.setTrumps(1);
		else if(getAttribute("TRUMPS").startsWith("D"))
			peer.setTrumps(2);
		else if(getAttribute("TRUMPS").startsWith("C"))
			peer.setTrumps(3);

		Enumeration e = getKeys();
		while(e.hasMoreElements())
		{
			String k = (String)e.nextElement();
			// Keys already consumed by the constructor or the trump mapping are not passed on as
			// constraints.
			if(k.equals("CARDS")||k.equals("PHOTO")||k.equals("LAYOUT")||k.equals("TRUMPS")||k.equals("POSITION"))
				;
			else
				setConstraint(constraints,k,getAttribute(k));
		}

		setFontAndColors(peer);
		createChildPeers();
		addToContainer(peer);
	}

	boolean isUpdatable(OKMLNode update)
	{
		if(!updateStart(update))
			return false;
		if(!updateChildren(update))
			return false;

		updateFontAndColors(update,peer);

		// A missing CARDS value is treated as an empty hand.
		if(update.getAttribute("CARDS")==null)
			update.setAttribute("CARDS","");
		setAttribute("CARDS",update.getAttribute("CARDS"));
		try
		{
			// A card string that fails to parse is printed, and the rest of the update still runs.
			peer.setCards(getAttribute("CARDS"));
		}
		catch(OKMLSyntaxException ose)
		{
			System.out.println(ose);
		}

		if(update.getAttribute("PHOTO")==null)
			update.setAttribute("PHOTO","");
		// Moving between no photo ("") and some photo cannot be done in place, so the update is
		// rejected.
		if((update.getAttribute("PHOTO").equals("")&&!getAttribute("PHOTO").equals("")) ||
			 (getAttribute("PHOTO").equals("")&&!update.getAttribute("PHOTO").equals("")))
			return false;
		// A change between two non-empty photos is applied directly to the hand.
		if(!update.getAttribute("PHOTO").equals(getAttribute("PHOTO")))
		{
			setAttribute("PHOTO",update.getAttribute("PHOTO"));
			peer.setPhoto(getAttribute("PHOTO"));
		}

		// A missing TRUMPS defaults to spades, as in createPeer.
		if(update.getAttribute("TRUMPS")==null)
			update.setAttribute("TRUMPS","S");
		if(!update.getAttribute("TRUMPS").equals(getAttribute("TRUMPS")))
		{
			setAttribute("TRUMPS",update.getAttribute("TRUMPS"));
			if(getAttribute("TRUMPS").startsWith("S"))
				peer.setTrumps(0);
			else if(getAttribute("TRUMPS").startsWith("H"))
				peer.setTrumps(1);
			else if(getAttribute("TRUMPS").startsWith("D"))
				peer.setTrumps(2);
			else if(getAttribute("TRUMPS").startsWith("C"))
				peer.setTrumps(3);
		}
		// The hand is repainted once, after all of the changes above.
		peer.repaint();

		return updateEnd(update);
	}
}
