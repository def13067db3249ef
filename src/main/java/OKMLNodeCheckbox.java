/*
 * Backs a CHECKBOX node with an OKMLCheckbox whose label and font are set at construction. The
 * checkbox joins the OKMLCheckboxGroup of the nearest CHECKBOXGROUP ancestor below the root.
 * CHECKED and DISABLED set its state and enablement, and other non-visual keys become layout
 * constraints. Updates copy LABEL, CHECKED and DISABLED from the update node, normalising the
 * flags to "true" or "false", and push them to the peer.
 */
import java.awt.Font;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeCheckbox
    extends OKMLNode
{
    public static final String NODETYPE = "CHECKBOX";

    OKMLCheckbox peer = null;

    OKMLNodeCheckbox(OKMLNode parent, Properties attributes)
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
        peer = (OKMLCheckbox)value;
    }


    public void dispose()
    {
        dispose1();
        if (peer != null) {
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
        Font font = null;
        // A FONT name that is absent from the fonts table leaves font null instead of failing.
        if (isKey("FONT") && fonts.containsKey(getAttribute("FONT"))) {
            font = (Font)fonts.get(getAttribute("FONT"));
        }
        peer = new OKMLCheckbox(getAttribute("LABEL"), font);
        // The walk stops at the first group found going upward; if the parent is the root, no
        // group is looked for.
        for ( OKMLNode n = parent; n != root; n = n.getParent() ) {
            if (n.getNodeType().equals("CHECKBOXGROUP")) {
                peer.setCheckboxGroup((OKMLCheckboxGroup)n.getPeer());
                break;
            }
        }
        String key;
        for (Enumeration e = getKeys(); e.hasMoreElements(); ) {
            key = (String)e.nextElement();
            if (key.equals("LABEL") || key.equals("FONT") || key.equals("FG") || key.equals("BG") || key.equals("SEND")) {
                continue;
            } else if (key.equals("CHECKED")) {
                peer.setState(Boolean.valueOf(getAttribute("CHECKED")));
            } else if (key.equals("DISABLED")) {
                // Enable takes the enabled state, so DISABLED is inverted; e.g. DISABLED="true"
                // calls Enable(false).
                peer.Enable(!Boolean.valueOf(getAttribute("DISABLED")).booleanValue());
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
        // A missing LABEL counts as empty text, so the comparison below never sees null.
        if (update.getAttribute("LABEL") == null) update.setAttribute("LABEL", "");
        if (update.getAttribute("LABEL") == null || !update.getAttribute("LABEL").equals((getAttribute("LABEL")))) {
            setAttribute("LABEL", update.getAttribute("LABEL"));
            peer.setLabel(getAttribute("LABEL"));
        }

        // An update without CHECKED stores "false" and unchecks the box.
        setAttribute("CHECKED", Boolean.valueOf(update.getAttribute("CHECKED")).toString());
        update.setAttribute("CHECKED", getAttribute("CHECKED"));
        peer.setState(Boolean.valueOf(getAttribute("CHECKED")));

        setAttribute("DISABLED", Boolean.valueOf(update.getAttribute("DISABLED")).toString());
        update.setAttribute("DISABLED", getAttribute("DISABLED"));
        peer.Enable(!Boolean.valueOf(getAttribute("DISABLED")).booleanValue());

        return updateEnd(update);
    }
}
