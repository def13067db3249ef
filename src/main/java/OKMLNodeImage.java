/*
 * Wraps an OKMLImage for an IMAGE node. createPeer reads the optional HEIGHT and WIDTH, builds the
 * image from SRC and OVERLAY, and passes the remaining attributes on as layout constraints.
 * isUpdatable changes the image sources in place only when both nodes give the same height and
 * width; any size difference rejects the update.
 */
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeImage extends OKMLNode
{
	public static final String NODETYPE="IMAGE";
	OKMLImage peer=null;

	OKMLNodeImage(OKMLNode parent, Properties args)
	{
		super(parent,args);
	}

	public String getNodeType() { return NODETYPE; }

	public Object getPeer() { return peer; }

	public void setPeer(Object o) { peer = (OKMLImage)o; }

	public void dispose()
	{
		dispose1();
		if(peer!=null)
		{
			try
			{
				// The NullPointerException from an image with no parent is ignored so that the
				// peer is still disposed.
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

		// A size is read only when both keys exist; if HEIGHT parses and WIDTH does not, h keeps
		// its parsed value while w stays -1.
		int h=-1, w=-1;
		if(isKey("HEIGHT")&&isKey("WIDTH"))
		{
			try
			{
				h = Integer.parseInt(getAttribute("HEIGHT"));
				w = Integer.parseInt(getAttribute("WIDTH"));
			}
			catch(Exception e)
			{}
		}

		peer = new OKMLImage(getAttribute("SRC"),getAttribute("OVERLAY"),w,h);

		for(Enumeration e = getKeys(); e.hasMoreElements();)
		{
			String k = (String)e.nextElement();
			// SEND and the style keys are also skipped, so they never become layout constraints.
			if(k.equals("SRC")||k.equals("WIDTH")||k.equals("HEIGHT")||k.equals("FG")||k.equals("BG")||k.equals("OVERLAY")||k.equals("SEND"))
				continue;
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

		// Any missing dimension, or a mismatch such as WIDTH "32" against "40", sends control to
		// the else branch and rejects the update.
		if(update.getAttribute("HEIGHT")!=null&&update.getAttribute("WIDTH")!=null&&getAttribute("HEIGHT")!=null&&getAttribute("WIDTH")!=null&&update.getAttribute("HEIGHT").equals(getAttribute("HEIGHT"))&&update.getAttribute("WIDTH").equals(getAttribute("WIDTH")))
		{
			if(update.getAttribute("SRC")==null)
				update.setAttribute("SRC","");
			if(update.getAttribute("OVERLAY")==null)
				update.setAttribute("OVERLAY","");
			// Empty strings replace nulls on both sides so the equals calls below are safe.
			if(getAttribute("OVERLAY")==null)
				setAttribute("OVERLAY","");
			// If either source changed, both are copied and the component reloads both images
			// together.
			if(!update.getAttribute("SRC").equals(getAttribute("SRC"))||!update.getAttribute("OVERLAY").equals(getAttribute("OVERLAY")))
			{
				setAttribute("SRC",update.getAttribute("SRC"));
				setAttribute("OVERLAY",update.getAttribute("OVERLAY"));
				peer.setImages(getAttribute("SRC"),getAttribute("OVERLAY"));
				peer.repaint();
			}
		}
		else
			return false;

		updateFontAndColors(update,peer);

		return updateEnd(update);
	}
}
