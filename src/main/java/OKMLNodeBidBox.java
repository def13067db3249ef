/*
 * Backs a BIDBOX node with an OKMLBids component built from the MINBID, INSTRUCTIONS, DOUBLE and
 * REDOUBLE attributes, with ACTIVE set right after. Other attributes become layout constraints
 * before the component is added to its parent container. On update, ACTIVE, DOUBLE and REDOUBLE
 * are normalised to "true" or "false" on both nodes and pushed to the peer, and MINBID defaults to
 * 1C. Disposal detaches the component and stops its thread if it has one.
 */
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeBidBox
    extends OKMLNode
{
    public static final String NODETYPE = "BIDBOX";

    OKMLBids peer = null;

    OKMLNodeBidBox(OKMLNode parent, Properties attributes)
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
        peer = (OKMLBids)value;
    }


    public void dispose()
    {
        dispose1();
        if (peer != null) {
            try { peer.getParent().remove(peer); } catch (NullPointerException e) {}
            // The peer may own a running thread; it is stopped and cleared here so it does not
            // outlive the node.
            if (peer.theThread != null) {
                peer.theThread.stop();
                peer.theThread = null;
            }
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
        // INSTRUCTIONS is negated, so a missing or non-true value passes true for that argument.
        peer = new OKMLBids(getAttribute("MINBID"),
                            !(Boolean.valueOf(getAttribute("INSTRUCTIONS"))).booleanValue(),
                            (Boolean.valueOf(getAttribute("DOUBLE"))).booleanValue(),
                            (Boolean.valueOf(getAttribute("REDOUBLE"))).booleanValue());

        peer.setActive((Boolean.valueOf(getAttribute("ACTIVE"))).booleanValue());

        String key;
        for (Enumeration e = getKeys(); e.hasMoreElements(); ) {
            key = (String)e.nextElement();
            // These keys are consumed by the constructor and setActive or by setFontAndColors, or
            // are skipped as SEND, so only the rest become constraints.
            if (   key.equals("FONT")  || key.equals("FG")     || key.equals("BG")
                || key.equals("MINBID")|| key.equals("DOUBLE") || key.equals("REDOUBLE")
                || key.equals("ACTIVE")|| key.equals("INSTRUCTIONS") || key.equals("SEND")) {
                continue;
            } else {
                setConstraint(constraints, key, getAttribute(key));
            }
        }
        setFontAndColors(peer);
        createChildPeers();
        addToContainer(peer);
    }


    boolean isUpdatable(OKMLNode update)
    {
        if (!updateStart(update)) return false;
        if (!updateChildren(update)) return false;
        updateFontAndColors(update, peer);

        // A missing MINBID on the update becomes 1C, which also keeps the equals call below from
        // meeting null.
        if (update.getAttribute("MINBID") == null) update.setAttribute("MINBID", "1C");
        if (!(update.getAttribute("MINBID").equals(getAttribute("MINBID")))) {
            setAttribute("MINBID", update.getAttribute("MINBID"));
            peer.setMinbid(getAttribute("MINBID"));
        }
        // Boolean.valueOf ignores case and turns absent or other values into false; e.g.
        // ACTIVE="TRUE" stores "true" on both nodes, while no ACTIVE stores "false" and
        // deactivates the peer.
        setAttribute("ACTIVE",  (Boolean.valueOf(update.getAttribute("ACTIVE"))).toString());
        update.setAttribute("ACTIVE", getAttribute("ACTIVE"));
        peer.setActive((Boolean.valueOf(getAttribute("ACTIVE"))).booleanValue());

        setAttribute("DOUBLE",  (Boolean.valueOf(update.getAttribute("DOUBLE"))).toString());
        update.setAttribute("DOUBLE", getAttribute("DOUBLE"));
        peer.showDouble((Boolean.valueOf(getAttribute("DOUBLE"))).booleanValue());

        setAttribute("REDOUBLE",Boolean.valueOf(update.getAttribute("REDOUBLE")).toString());
        update.setAttribute("REDOUBLE", getAttribute("REDOUBLE"));
        peer.showRedouble((Boolean.valueOf(getAttribute("REDOUBLE"))).booleanValue());

        return updateEnd(update);
    }
}
