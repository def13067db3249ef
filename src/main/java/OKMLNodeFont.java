/*
 * Builds a Font from TYPE, STYLE and SIZE and stores it in the shared fonts table under NAME.
 * Button and checkbox nodes look fonts up there by their FONT attribute. STYLE matches BOLD or
 * ITALIC ignoring case, and any other value gives plain.
 */
import java.awt.Font;
import java.util.Properties;

public class OKMLNodeFont
    extends OKMLNode
{
    public static final String NODETYPE = "FONT";

    Font peer = null;

    OKMLNodeFont(OKMLNode parent, Properties attributes)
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
        peer = (Font)value;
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
        int style = Font.PLAIN;
        if ("BOLD".equalsIgnoreCase(getAttribute("STYLE"))) {
            style = Font.BOLD;
        } else if ("ITALIC".equalsIgnoreCase(getAttribute("STYLE"))) {
            style = Font.ITALIC;
        }
        // A missing or non-numeric SIZE keeps 8; e.g. SIZE="12" gives 12, while SIZE="big" throws,
        // the exception is swallowed and 8 remains.
        int size = 8;
        try {
            size = (Integer.valueOf(getAttribute("SIZE"))).intValue();
        } catch (Exception e) {
        }
        peer = new Font( getAttribute("TYPE"), style, size);
        fonts.put(getAttribute("NAME"), peer);
        createChildPeers();
    }


    boolean isUpdatable(OKMLNode update)
    {
        if (!updateStart(update)) return false;
        if (!updateChildren(update)) return false;
        return updateEnd(update);
    }
}
