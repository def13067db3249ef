/*
 * Wraps an OKMLList for a LIST node. createPeer sizes the list from ROWS and sets
 * multiple-selection mode. isUpdatable handles only append-style updates: each child of the update
 * must carry TEXT that begins with '+'. Those items move into this node and the list, and the
 * oldest entries are dropped to stay within BUFFER.
 */
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class OKMLNodeList extends OKMLNode
{
	public static final String NODETYPE="LIST";
	OKMLList peer = null;

	OKMLNodeList(OKMLNode parent, Properties args)
	{
		super(parent,args);
		// Starts with an empty child vector, which isUpdatable appends to.
		children = new Vector();
	}

	public String getNodeType() { return NODETYPE; }

	public Object getPeer() { return peer; }

	public void setPeer(Object o) { peer = (OKMLList)o; }

	public void dispose()
	{
		dispose1();
		if(peer!=null)
		{
			try
			{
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
		try
		{
			// A missing or non-numeric ROWS falls back to the no-argument constructor.
			peer = new OKMLList(Integer.parseInt(getAttribute("ROWS")),false);
		}
		catch(Exception e)
		{
			peer = new OKMLList();
		}

		for(Enumeration e = getKeys(); e.hasMoreElements();)
		{
			String k = (String)e.nextElement();
			// MULTIPLESELECTIONS becomes true only for "true" in any case.
			if(k.equals("MULTIPLESELECTIONS"))
				peer.setMultipleMode((new Boolean(getAttribute(k))).booleanValue());
			else if(k.equals("ROWS")||k.equals("SCROLLDOWN")||k.equals("BUFFER")||k.equals("WRAP")||k.equals("FONT")||k.equals("FG")||k.equals("BG")||k.equals("SEND"))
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

		boolean justadd = true;
		boolean somelines = false;
		// The cap is 100 items when BUFFER is absent or not a number.
		int buffer = 100;

		try
		{
			buffer = Integer.parseInt(getAttribute("BUFFER"));
		}
		catch(Exception e)
		{}

		// Only items whose text starts with '+' can be appended in place
		for(Enumeration e = update.getChildren(); e.hasMoreElements();)
		{
			somelines=true;
			OKMLNode child = (OKMLNode)e.nextElement();
			String itemtext = child.getAttribute("TEXT");
			// The first child without a '+' stops the loop, and items added before it stay. For
			// "+a" then "b", "a" is appended and the method returns false.
			if(itemtext==null||!itemtext.startsWith("+"))
			{
				justadd=false;
				break;
			}

			// The '+' is stripped, so "+hello" is stored and shown as "hello".
			child.setAttribute("TEXT",itemtext.substring(1));
			// With buffer 100 and 100 items, the oldest entry is removed from both children and
			// the list, so their indexes stay aligned.
			if(children.size()>=buffer)
			{
				children.removeElementAt(0);
				peer.delItem(0);
			}

			child.setParent(this);
			child.setRoot(root);
			addChild(child);
			if((new Boolean(getAttribute("WRAP"))).booleanValue())
				peer.addWrappedItem(child.getAttribute("TEXT"));
			else
				peer.addItem(child.getAttribute("TEXT"));
			// The list scrolls to the newest item only when SCROLLDOWN is true and the list
			// reports that it should scroll.
			if((new Boolean(getAttribute("SCROLLDOWN"))).booleanValue()&&peer.shouldScroll())
				peer.makeVisible(peer.countItems()-1);
		}

		// An update with no children returns false; on success the update is given this node's
		// child vector.
		if(justadd&&somelines)
			update.setChildren(children);

		return justadd&&somelines;
	}
}
