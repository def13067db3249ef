/*
 * Binds an APPLET node to the running applet itself instead of creating a new component. On
 * creation it gives the applet an OKMLLayout, registers this node with the root through
 * setAntiPeer, and turns attributes into outer or inner grid constraints. It then applies font and
 * colors and builds the child peers. Disposal clears the applet's contents only while the peer
 * still belongs to this node's root.
 */
import java.awt.GridBagConstraints;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeApplet
    extends OKMLNode
{
    /**
     * Holds the applet once createPeer has run; it stays null before that and after disposal.
     */
    OKMLRendererApplet peer = null;

    public static final String NODETYPE = "APPLET";

    OKMLNodeApplet(OKMLNode parent, Properties attributes)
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
        peer = (OKMLRendererApplet)value;
    }


    public void dispose()
    {
        dispose1();
        if (peer != null && peer.root == root) {	// after restart it holds the new session
            peer.removeAll();
            try { peer.getParent().remove(peer); } catch (NullPointerException e) {}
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


    public void createPeer()
    {
        initConstraints();
        innerconstraints = new GridBagConstraints();
        // No component is built here: the peer is the existing applet, so the root is pointed back
        // at this node.
        peer  = applet;
        root.setAntiPeer(this);
        peer.setLayout(new OKMLLayout());
        String key;
        for (Enumeration e = getKeys(); e.hasMoreElements(); ) {
            key = (String)e.nextElement();
            // Font and colors are applied by setFontAndColors after the loop, so these keys are
            // not constraints.
            if (key.equals("FONT") || key.equals("FG") || key.equals("BG")) {
                continue;
            }
            else if (key.startsWith("INNER")) {
                try {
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
    }


    boolean isUpdatable(OKMLNode update)
    {
        if (!updateStart(update)) return false;
        if (!updateChildren(update)) return false;
        updateFontAndColors(update, peer);
        return updateEnd(update);
    }

}
