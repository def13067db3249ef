/*
 * Builds and maintains the top-level AWT window for a FRAME node. createPeer makes an OKMLFrame
 * with an OKMLLayout and applies TITLE and RESIZABLE. It routes attributes prefixed with INNER
 * into innerconstraints and the other non-style attributes into constraints, then builds the child
 * peers before realising and showing the window. The first frame created also allocates the
 * offscreen image and graphics kept on CodeBase, and each frame records itself as
 * CodeBase.mainwin. isUpdatable merges a later node's title, resizable and invisible flags into
 * this node and the live window.
 */
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeFrame extends OKMLNode
{
	public static final String NODETYPE="FRAME";
	/**
	 * Null until createPeer runs; dispose and destroyPeer reset it to null, and that null is what
	 * lets createPeer build a new window.
	 */
	OKMLFrame peer=null;

	OKMLNodeFrame(OKMLNode parent, Properties args)
	{
		super(parent,args);
	}

	public String getNodeType() { return NODETYPE; }

	public Object getPeer() { return peer; }

	/**
	 * The cast throws ClassCastException for anything that is not an OKMLFrame.
	 */
	public void setPeer(Object o) { peer = (OKMLFrame)o; }

	public void dispose()
	{
		dispose1();
		if(peer!=null)
		{
			// Child components are removed before the frame itself is detached and disposed.
			peer.removeAll();
			try
			{
				// A top-level frame may have no parent, so the NullPointerException is swallowed
				// to let disposal continue.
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

	public void showPeer()
	{
		super.showPeer();

		// Requires createPeer to have run first, since peer is dereferenced without a null check.
		peer.show();
		peer.toFront();
	}

	public void createPeer()
	{
		// A second call keeps the existing window and only prints a notice.
		if(peer == null)
		{
			initConstraints();
			innerconstraints = new GridBagConstraints();
			peer = new OKMLFrame(this);
			peer.setLayout(new OKMLLayout());
			// Windows start non-resizable; a RESIZABLE attribute read in the loop below overrides
			// this.
			peer.setResizable(false);
			for(Enumeration e = getKeys(); e.hasMoreElements();)
			{
				String k = (String)e.nextElement();
				// Font and colour keys, INVISIBLE and FLOATING are kept out of the layout
				// constraints here.
				if(k.equals("TITLE"))
					peer.setTitle(getAttribute(k));
				else if(k.equals("RESIZABLE"))
					peer.setResizable((new Boolean(getAttribute(k))).booleanValue());
				else if(k.equals("FONT")||k.equals("FG")||k.equals("BG")||k.equals("INVISIBLE")||k.equals("FLOATING"))
					;
				else if(k.startsWith("INNER"))
				{
					try
					{
						// "INNER" is five characters long, so an attribute named INNERabc is
						// applied to innerconstraints as abc.
						String k2 = k.substring(5);
						setConstraint(innerconstraints,k2,getAttribute(k));
					}
					catch(Exception e2)
					{
						printError("Major drainbamage: "+e2);
					}
				}
				else
					setConstraint(constraints,k,getAttribute(k));
			}
			setFontAndColors(peer);
			createChildPeers();
			// The native peer must exist before createImage, because AWT returns no offscreen
			// image for a component that is not displayable.
			peer.addNotify();
			// Only the first frame allocates the shared offscreen buffer; later frames reuse it.
			if(CodeBase.offscreen==null)
			{
				CodeBase.offscreen = peer.createImage(CodeBase.ogWidth,CodeBase.ogHeight);
				CodeBase.og = CodeBase.offscreen.getGraphics();
			}
			packAndShowOrHide(peer);
			CodeBase.mainwin = peer;
		}
		else
			System.out.println("Duplicate OKMLNodeFrame::createPeer() ignored");
	}

	boolean isUpdatable(OKMLNode update)
	{
		if(!updateStart(update))
			return false;
		if(!updateChildren(update))
			return false;

		updateFontAndColors(update,peer);

		// A missing TITLE becomes "" so the comparison below cannot fail, and an absent title
		// clears the window title.
		if(update.getAttribute("TITLE")==null)
			update.setAttribute("TITLE","");
		if(update.getAttribute("TITLE")==null||!update.getAttribute("TITLE").equals(getAttribute("TITLE")))
		{
			setAttribute("TITLE",update.getAttribute("TITLE"));
			peer.setTitle(getAttribute("TITLE"));
		}
		// Boolean parsing yields true only for "true" in any case, so an absent or unknown value
		// becomes false; writing it back leaves both nodes holding "true" or "false".
		setAttribute("RESIZABLE",(new Boolean(update.getAttribute("RESIZABLE"))).toString());
		update.setAttribute("RESIZABLE",getAttribute("RESIZABLE"));
		peer.setResizable((new Boolean(getAttribute("RESIZABLE"))).booleanValue());
		setAttribute("INVISIBLE",(new Boolean(update.getAttribute("INVISIBLE"))).toString());
		update.setAttribute("INVISIBLE",getAttribute("INVISIBLE"));
		if(((new Boolean(getAttribute("INVISIBLE")))).booleanValue())
			peer.hide();
		else
			peer.show();

		return updateEnd(update);
	}

	void setCursor(String c)
	{
		// Calls made before the window exists are ignored.
		if(peer==null)
			return;
		// Values other than DEFAULT and WAIT leave the cursor unchanged.
		if(c.equals("DEFAULT"))
			peer.setCursor(Frame.DEFAULT_CURSOR);
		else if(c.equals("WAIT"))
			peer.setCursor(Frame.WAIT_CURSOR);
	}
}
