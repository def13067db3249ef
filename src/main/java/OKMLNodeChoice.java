/*
 * Backs a CHOICE node with an AWT Choice; all attributes except FONT, FG and BG become layout
 * constraints. The Choice exists before createChildPeers runs, because CHOICEITEM children add
 * their entries to it through this node's peer. Only then is it added to the parent container.
 * Updates refresh font and colors but change no entries themselves.
 */
import java.awt.Choice;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeChoice
    extends OKMLNode
{
    public static final String NODETYPE = "CHOICE";

    Choice peer = null;

    OKMLNodeChoice(OKMLNode parent, Properties attributes)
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
        peer = (Choice)value;
    }


    public void dispose()
    {
        dispose1();
        if (peer != null) {
            // A Choice with no parent throws here; the exception is caught so disposal continues.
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
        peer = new Choice();
        String key;
        for (Enumeration e = getKeys(); e.hasMoreElements(); ) {
            key = (String)e.nextElement();
            if (key.equals("FONT") || key.equals("FG") || key.equals("BG")) {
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
        return updateEnd(update);
    }
}
