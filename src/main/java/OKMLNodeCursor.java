/*
 * Sets the root's cursor from TYPE when created and keeps no component. Updates treat a missing
 * TYPE on either node as DEFAULT, call setCursor only when the type changes, and do not update
 * children.
 */
import java.util.Properties;

public class OKMLNodeCursor
    extends OKMLNode
{
    public static final String NODETYPE = "CURSOR";

    OKMLNodeCursor(OKMLNode parent, Properties attributes)
    {
        super(parent, attributes);
    }


    public String getNodeType()
    {
        return NODETYPE;
    }


    public Object getPeer()
    {
        return null;
    }


    public void createPeer()
    {
        initConstraints();
        root.setCursor(getAttribute("TYPE"));
        createChildPeers();
    }


    boolean isUpdatable(OKMLNode update)
    {
        if (!updateStart( update)) return false;
        // Both nodes get a default because the comparison below calls equals on the update's
        // value.
        if (update.getAttribute("TYPE") == null) update.setAttribute("TYPE","DEFAULT");
        if (getAttribute("TYPE") == null) setAttribute("TYPE","DEFAULT");

        if (!update.getAttribute("TYPE").equals((getAttribute("TYPE")))) {
            setAttribute("TYPE", update.getAttribute("TYPE"));
            root.setCursor(getAttribute("TYPE"));
        }
        return updateEnd(update);
    }
}
