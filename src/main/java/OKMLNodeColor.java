/*
 * Builds a Color from the R, G and B attributes and stores it in the shared colors table under
 * NAME. Any failure, such as a missing or non-numeric component or a value outside 0 to 255, is
 * printed to standard error. The color is then not registered and the peer stays null, while the
 * children are still built.
 */
import java.awt.Color;
import java.util.Properties;

public class OKMLNodeColor
    extends OKMLNode
{
    public static final String NODETYPE = "COLOR";

    /**
     * Only set when all three components parse; reset to null on dispose and destroyPeer.
     */
    Color peer = null;

    OKMLNodeColor(OKMLNode parent, Properties attributes)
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
        peer = (Color)value;
    }


    public void dispose()
    {
        dispose1();
        peer = null;
        dispose2();
    }


    public void destroyPeer()
    {
        super.destroyPeer();
        peer = null;
    }


    public void createPeer()
    {
        initConstraints();
        try {
            int r = Integer.parseInt(getAttribute("R"));
            int g = Integer.parseInt(getAttribute("G"));
            int b = Integer.parseInt(getAttribute("B"));
            peer = new Color(r, g, b);
            colors.put(getAttribute("NAME"), peer);
        } catch (Exception ex) {
            System.err.println(ex);
        }
        createChildPeers();
    }


    boolean isUpdatable(OKMLNode update)
    {
        if (!updateStart(update)) return false;
        if (!updateChildren(update)) return false;
        return updateEnd(update);
    }
}
