/*
 * Holds the OKMLCheckboxGroup for a CHECKBOXGROUP node. The group is not a visible component and
 * is never added to a container, so dispose and destroyPeer just drop the reference. It is created
 * before createChildPeers, so checkbox nodes beneath can fetch it through getPeer while their own
 * peers are built.
 */
import java.util.Properties;

public class OKMLNodeCheckboxGroup
    extends OKMLNode
{
    public static final String NODETYPE = "CHECKBOXGROUP";

    OKMLCheckboxGroup peer = null;

    OKMLNodeCheckboxGroup(OKMLNode parent, Properties attributes)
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
        peer = (OKMLCheckboxGroup)value;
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
        peer = new OKMLCheckboxGroup();
        createChildPeers();
    }


    boolean isUpdatable(OKMLNode update)
    {
        if (!updateStart(update)) return false;
        if (!updateChildren(update)) return false;
        return updateEnd(update);
    }
}
