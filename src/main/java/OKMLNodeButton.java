/*
 * Backs a BUTTON node with an OKButton labelled from LABEL and given layout constraints from the
 * remaining attributes. On Mac only the FONT is applied; elsewhere setFontAndColors handles font
 * and colors. Updates copy ENABLED and LABEL from the update node into this node and push them to
 * the button.
 */
import java.awt.Button;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeButton
    extends OKMLNode
{
    public static final String NODETYPE = "BUTTON";

    /**
     * Null until createPeer and again after dispose or destroyPeer.
     */
    private Button peer = null;

    OKMLNodeButton(OKMLNode parent, Properties attributes)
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
        peer = (Button)value;
    }


    public void dispose()
    {
        dispose1();
        if (peer != null) {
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
        peer = new OKButton();
        // The button starts disabled, and only an ENABLED attribute in the loop below can enable
        // it.
        peer.disable();
        String key;
        for (Enumeration e = getKeys(); e.hasMoreElements(); ) {
            key = (String)e.nextElement();
            if (key.equals("LABEL")) {
                peer.setLabel(getAttribute(key));
                continue;
            }
			// These keys are not layout constraints and are skipped.
			if (key.equals("ACCELERATOR") || key.equals("DESTROYDIALOG") || key.equals("SEND") || key.equals("FONT") || key.equals("FG") || key.equals("BG")) {
                continue;
            } else if (key.equals("ENABLED")) {
                peer.enable(Boolean.valueOf(getAttribute("ENABLED")).booleanValue());
            } else {
                setConstraint(constraints, key, getAttribute(key));
            }
        }
        // On Mac, FG and BG are ignored and the font is set only when its name is in the fonts
        // table.
        if (BrowserDetect.isMac) {
            if (isKey("FONT") && fonts.containsKey(getAttribute("FONT"))) {
                peer.setFont((Font)fonts.get(getAttribute("FONT")));
            }
        } else {
            setFontAndColors(peer);
        }
        createChildPeers();
        addToContainer(peer);
    }


    boolean isUpdatable(OKMLNode update)
    {
        if (!updateStart(update)) return false;
        if (!updateChildren(update)) return false;

        updateFontAndColors(update, peer);

        // An update without ENABLED stores "false" and disables the button.
        setAttribute("ENABLED", Boolean.valueOf(update.getAttribute("ENABLED")).toString());
        update.setAttribute("ENABLED", getAttribute("ENABLED"));
        peer.enable(Boolean.valueOf(getAttribute("ENABLED")).booleanValue());

        // A missing LABEL counts as an empty string, so dropping the label clears the button text.
        if (update.getAttribute("LABEL") == null) update.setAttribute("LABEL", "");
        if (update.getAttribute("LABEL") == null || !update.getAttribute("LABEL").equals((getAttribute("LABEL")))) {
            setAttribute("LABEL", update.getAttribute("LABEL"));
            peer.setLabel(getAttribute("LABEL"));
        }
        return updateEnd(update);
    }
}
