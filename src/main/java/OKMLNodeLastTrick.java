/*
 * Wraps a LastTrick component for a LASTTRICK node, which shows the leader and four cards.
 * createPeer and isUpdatable both pass the cards as an array in the fixed order CHO, RHO, ME, LHO.
 * An update copies every field without comparing values, so once updateStart passes, only
 * updateEnd decides the result.
 */
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeLastTrick extends OKMLNode
{
	public static final String NODETYPE = "LASTTRICK";
	LastTrick	peer = null;

	OKMLNodeLastTrick(OKMLNode parent, Properties args)
	{
		super(parent,args);
	}

	public String getNodeType() { return NODETYPE; }

	public Object getPeer() { return peer; }

	public void setPeer(Object o) { peer = (LastTrick)o; }

	public void dispose()
	{
		dispose1();
		if(peer!=null)
		{
			try
			{
				// The NullPointerException from a component with no parent is ignored so that peer
				// is still cleared.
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

		peer = new LastTrick();
		// VISIBLE is true only for "true" in any case; an absent or other value hides the trick.
		peer.isVisible((new Boolean(getAttribute("VISIBLE"))).booleanValue());
		peer.setLeader(getAttribute("LEADER"));
		// The slot order 0=CHO, 1=RHO, 2=ME, 3=LHO must match the array built in isUpdatable.
		String cards[] = new String[4];
		cards[0] = getAttribute("CHO");
		cards[1] = getAttribute("RHO");
		cards[2] = getAttribute("ME");
		cards[3] = getAttribute("LHO");
		peer.setCards(cards);

		for(Enumeration e = getKeys(); e.hasMoreElements();)
		{
			String k = (String)e.nextElement();
			if(k.equals("LEADER")||k.equals("VISIBLE")||k.equals("CHO")||k.equals("RHO")||k.equals("ME")||k.equals("LHO"))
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

    // A missing VISIBLE is stored as "false", so a later update without it hides the trick.
    if(update.getAttribute("VISIBLE")==null)
    	update.setAttribute("VISIBLE","false");

		// All six fields are overwritten, including with null when the update lacks them.
		setAttribute("VISIBLE",update.getAttribute("VISIBLE"));
		setAttribute("LEADER",update.getAttribute("LEADER"));
		setAttribute("ME",update.getAttribute("ME"));
		setAttribute("LHO",update.getAttribute("LHO"));
		setAttribute("CHO",update.getAttribute("CHO"));
		setAttribute("RHO",update.getAttribute("RHO"));
		peer.isVisible((new Boolean(getAttribute("VISIBLE"))).booleanValue());
		peer.setLeader(getAttribute("LEADER"));
		String[] cards = new String[4];
		cards[0] = getAttribute("CHO");
		cards[1] = getAttribute("RHO");
		cards[2] = getAttribute("ME");
		cards[3] = getAttribute("LHO");
		peer.setCards(cards);

		updateFontAndColors(update,peer);

		return updateEnd(update);
	}
}
