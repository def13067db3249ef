/*
 * Stand-in for a web browser's Java plug-in (a host program, not rebuilt
 * here): a 525x530 window that holds a new OKMLRendererApplet and hands it
 * its parameters (name=value arguments), a code and document base on the
 * stand-in web server (http://127.0.0.1/), images (Toolkit), audio clips
 * (the JDK's player) and showDocument (it prints the page it would open).
 * It calls init and start, and stop and destroy when the window is closed.
 * Run: java -cp target/okweb.jar stubs/AppletViewer.java user=alice pass=secret host=127.0.0.1 port=4431
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletViewer implements AppletStub, AppletContext {
    final Map<String, String> params = new HashMap<>();
    final URL base;
    final Applet applet;

    AppletViewer(String[] args, Applet applet) throws Exception {
        for (String a : args) {
            int eq = a.indexOf('=');
            params.put(a.substring(0, eq).toLowerCase(), a.substring(eq + 1));
        }
        base = new URL("http://127.0.0.1/");
        this.applet = applet;
    }

    public static void main(String[] args) throws Exception {
        AppletViewer viewer = new AppletViewer(args, new OKMLRendererApplet());
        Applet applet = viewer.applet;
        Frame window = new Frame("OKweb - applet");
        window.add(applet);
        window.setSize(525, 530);
        applet.setStub(viewer);
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                window.dispose();
                System.exit(0);
            }
        });
        window.setVisible(true);
        applet.init();
        applet.start();
        window.validate();
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) { System.out.println("showDocument: " + url + " in " + target); }
    public void showStatus(String status) { System.out.println("status: " + status); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
