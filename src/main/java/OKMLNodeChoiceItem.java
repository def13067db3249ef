/*
 * Adds one entry, LABEL or an empty string, to the parent's Choice and selects it when SELECTED is
 * true; the node keeps no peer. The parent's peer must already be a Choice.
 */
import java.awt.Choice;
import java.util.Properties;

public class OKMLNodeChoiceItem
    extends OKMLNode
{
    public static final String NODETYPE = "CHOICEITEM";

    OKMLNodeChoiceItem(OKMLNode parent, Properties attributes)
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
        ((Choice)parent.getPeer()).addItem(getAttribute("LABEL") == null ? "" : getAttribute("LABEL"));
        if (Boolean.valueOf(getAttribute("SELECTED"))) {
            ((Choice)parent.getPeer()).select(((Choice)parent.getPeer()).countItems() - 1);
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
