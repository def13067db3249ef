/*
 * Handles a BROWSER node that makes no component: when an applet is present, it asks the browser
 * through the applet context to show the SRC URL in the target named by FRAME. A malformed SRC is
 * reported with printError, and the children are built either way.
 */
import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class OKMLNodeBrowser
    extends OKMLNode
{
    public static final String NODETYPE = "BROWSER";

    OKMLNodeBrowser(OKMLNode parent, Properties attributes)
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
        URL url;
        AppletContext appletContext;
        if (applet != null) {
            try {
                url = new URL(getAttribute("SRC"));
                appletContext = applet.getAppletContext();
                // Without an applet context nothing is shown and no error is reported.
                if (appletContext != null) {
                    applet.getAppletContext().showDocument(url, getAttribute("FRAME"));
                }
            } catch (MalformedURLException e) {
                printError(e.toString());
            }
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
