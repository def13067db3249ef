/*
 * Wraps an OKMLLabel for a LABEL node. createPeer works out the maximum width, the alignment from
 * the first letter of ALIGN, and the font named by FONT in the fonts table, then builds the label.
 * isUpdatable applies new text only if it fits within the label's current pixel width, and it also
 * updates the alignment.
 */
import java.awt.Font;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeLabel extends OKMLNode
{
	public static final String NODETYPE="LABEL";
	OKMLLabel peer=null;

	OKMLNodeLabel(OKMLNode parent, Properties args)
	{
		super(parent,args);
	}

	public String getNodeType() { return NODETYPE; }

	public Object getPeer() { return peer; }

	public void setPeer(Object o) { peer = (OKMLLabel)o; }

	public void dispose()
	{
		dispose1();
		if(peer!=null)
		{
			// Child components are removed before the label is detached and disposed.
			peer.removeAll();
			try
			{
				peer.getParent().remove(peer);
			}
			catch(NullPointerException npe)
			{
			}
			peer.dispose();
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
		// The defaults are no width limit (-1) and left alignment.
		int maxwidth = -1, align = OKMLLabel.LEFT;
		Font f=null;
		if(isKey("MAXWIDTH"))
			try { maxwidth = Integer.parseInt(getAttribute("MAXWIDTH")); } catch(Exception e) {}

		if(getAttribute("ALIGN")==null)
			setAttribute("ALIGN","LEFT");
		// The first letter is matched in either case, so "centre" gives CENTER; anything other
		// than C or R stays LEFT.
		if(getAttribute("ALIGN").startsWith("C")||getAttribute("ALIGN").startsWith("c"))
			align = OKMLLabel.CENTER;
		else if(getAttribute("ALIGN").startsWith("R")||getAttribute("ALIGN").startsWith("r"))
			align = OKMLLabel.RIGHT;

		// A font name missing from the fonts table leaves f null.
		if(isKey("FONT")&&fonts.containsKey(getAttribute("FONT")))
			f=(Font)fonts.get(getAttribute("FONT"));

		peer = new OKMLLabel(getAttribute("TEXT"), f, align, maxwidth);

		for(Enumeration e = getKeys(); e.hasMoreElements();)
		{
			String k = (String)e.nextElement();
			if(k.equals("FONT")||k.equals("FG")||k.equals("BG")||k.equals("TEXT")||k.equals("ALIGN")||k.equals("MAXWIDTH"))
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

		if(update.getAttribute("TEXT")==null)
			update.setAttribute("TEXT","");
		// New text is accepted only if its measured width fits the current label. For example,
		// text measuring 120 px on a 100 px label leaves both the stored TEXT and the label
		// unchanged.
		if(update.getAttribute("TEXT")==null||!update.getAttribute("TEXT").equals(getAttribute("TEXT")))
			if(peer.size().width>=peer.getFm().stringWidth(update.getAttribute("TEXT")))
			{
				setAttribute("TEXT",update.getAttribute("TEXT"));
				peer.setText(getAttribute("TEXT"));
			}

		if(update.getAttribute("ALIGN")==null)
			update.setAttribute("ALIGN","LEFT");
		// Unlike createPeer, the whole word is matched here; a value such as "C" is stored but
		// leaves the alignment unchanged.
		if(!update.getAttribute("ALIGN").equals(getAttribute("ALIGN")))
		{
			setAttribute("ALIGN",update.getAttribute("ALIGN"));
			if(getAttribute("ALIGN").equalsIgnoreCase("CENTER"))
				peer.setAlignment(OKMLLabel.CENTER);
			else if(getAttribute("ALIGN").equalsIgnoreCase("RIGHT"))
				peer.setAlignment(OKMLLabel.RIGHT);
			else if(getAttribute("ALIGN").equalsIgnoreCase("LEFT"))
				peer.setAlignment(OKMLLabel.LEFT);
		}

		return updateEnd(update);
	}
}
