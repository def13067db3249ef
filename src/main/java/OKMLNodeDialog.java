/*
 * Backs a DIALOG node with an OKMLDialog owned by the frame of the nearest OKMLNodeFrame ancestor,
 * modal when MODAL is true. It uses OKMLLayout and is not resizable unless RESIZABLE says so.
 * TITLE becomes its title, and the remaining keys are split between outer and INNER-prefixed
 * constraints. After the children are built, the dialog is packed and shown in front; it is never
 * added to a parent container.
 */
import java.awt.GridBagConstraints;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeDialog
    extends OKMLNode
{
    public static final String NODETYPE = "DIALOG";

    OKMLDialog peer = null;

    OKMLNodeDialog(OKMLNode parent, Properties attributes)
    {
        super(parent, attributes);
    }


    public String getNodeType()
    {
        return NODETYPE;
    }


    public Object getPeer()
    {
        return peer;
    }


    public void setPeer(Object value)
    {
        peer = (OKMLDialog)value;
    }


    public void dispose()
    {
        dispose1();
        if (peer != null) {
            peer.removeAll();
            try { peer.getParent().remove(peer); } catch (NullPointerException e) {}
            // The dialog is a window, so after its contents are removed, dispose releases its
            // native resources as well.
            peer.dispose();
            peer = null;
        }
        dispose2();
    }


    public void destroyPeer()
    {
        super.destroyPeer();
        destroyComponentPeer(peer);
        peer = null;
    }


    /**
     * Besides the base behaviour, showing brings the dialog window forward.
     */
    public void showPeer()
    {
        super.showPeer();
        peer.show();
        peer.toFront();
    }


    public void createPeer()
    {
        initConstraints();
        innerconstraints = new GridBagConstraints();
		OKMLNode node = null;
		// walk up to the enclosing frame node, which owns the dialog
		for ( node = parent; !(node instanceof OKMLNodeFrame) ; node = node.getParent() ) {
		}
        // node is the frame node found above; its peer owns the dialog, so a DIALOG node needs a
        // frame node among its ancestors.
        peer  = new OKMLDialog((OKMLFrame)node.getPeer(),
                                  Boolean.valueOf(getAttribute("MODAL")).booleanValue());
        peer.setAntiPeer(this);
        peer.setLayout(new OKMLLayout());
        // Resizing is off by default; a RESIZABLE key in the loop can turn it back on.
        peer.setResizable(false);
        String key;
        for (Enumeration e = getKeys(); e.hasMoreElements(); ) {
            key = (String)e.nextElement();
            if (key.equals("TITLE")) {
                peer.setTitle(getAttribute(key));
                continue;
            }
            if (key.equals("MODAL") || key.equals("FONT") || key.equals("FG") || key.equals("BG")) {
                continue;
            }
            if (key.equals("RESIZABLE")) {
                peer.setResizable(Boolean.valueOf(getAttribute(key)).booleanValue());
            } else if (key.startsWith("INNER")) {
                try {
                    // The five-letter INNER prefix is cut, so INNERX sets X on innerconstraints.
                    String k = key.substring(5);
                    setConstraint(innerconstraints, k, getAttribute(key));
                } catch (Exception ex) {
                    printError("Major drainbamage: " + ex);
                }
            } else {
                setConstraint(constraints, key, getAttribute(key));
            }
        }
        setFontAndColors(peer);
        createChildPeers();
        // pack sizes the dialog to its children, so it must follow createChildPeers.
        peer.pack();
        peer.show();
        peer.toFront();
    }


    boolean isUpdatable(OKMLNode update)
    {
        if (!updateStart(update)) return false;
        if (!updateChildren(update)) return false;
        updateFontAndColors(update, peer);
        return updateEnd(update);
    }
}
