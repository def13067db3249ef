/*
 * Drives the applet form of the client against a TestServer. A Page stub supplies the applet's
 * parameters, and applet() places the applet in a visible Frame. connect() runs init and start, or
 * restart, on a thread of its own while the main thread plays the server's side of the handshake.
 * Once the screen is built, clickButton finds the button's AWT peer through the node tree and
 * checks that the click arrives as an Event line. The first test also checks that a text field
 * sends its value before its event, then restarts; the second uses the default port, drops the
 * link and reconnects through the warning box.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** The applet in a page, its widgets' events and restart. */
public class AppletTest {

    static final String SCREEN = "<OKML><NAME ID=\"main\"><APPLET>"
        + "<NAME ID=\"btn\"><BUTTON LABEL=\"Applet button\" ENABLED=\"true\" GRIDX=\"0\" GRIDY=\"0\"/></NAME>"
        + "<NAME ID=\"chat\"><TEXTFIELD COLS=\"20\" GRIDX=\"0\" GRIDY=\"1\"/></NAME></APPLET></NAME></OKML>\n";

    /** The page's part: the applet's parameters and code base. */
    static class Page implements AppletStub {
        /**
         * The applet reads these through getParameter; a missing key yields null, which is how the
         * second test leaves "port" unset.
         */
        final Map<String, String> params = new HashMap<String, String>();
        public boolean isActive() { return true; }
        /**
         * The document base is the same loopback URL as the code base.
         */
        public URL getDocumentBase() { return getCodeBase(); }
        public URL getCodeBase() {
            try { return new URL("http://127.0.0.1/"); } catch (Exception e) { throw new RuntimeException(e); }
        }
        public String getParameter(String name) { return params.get(name); }
        public AppletContext getAppletContext() { return null; }
        public void appletResize(int width, int height) { }
    }

    /** Runs call (init and start, or restart) while the server sends the screen to the new connection. */
    static void connect(TestServer server, Runnable call) throws Exception {
        // The call runs on its own thread because it waits on the server. Meanwhile the main
        // thread must wait for the "Compress: On" line and then send the screen, or neither side
        // would go on.
        Thread t = new Thread(call);
        t.start();
        server.expect("Compress: On");
        server.send(SCREEN);
        // Waits at most 20 seconds; if the thread is still running, the test goes on and its later
        // assertions fail instead of hanging.
        t.join(20000);
    }

    static void clickButton(OKMLRendererApplet applet, TestServer server) throws Exception {
        Button button = (Button) applet.root.locateNodeByXp("btn.0").getPeer();
        assertTrue(button.isShowing());
        // Posts a Java 1.0 style ACTION_EVENT carrying the label; the server must then receive a
        // line naming the node path btn.0.
        button.postEvent(new Event(button, Event.ACTION_EVENT, button.getLabel()));
        assertEquals("Event: btn.0", server.expect("Event: btn"));
    }

    /** An applet shown in a browser window, for the page. */
    static OKMLRendererApplet applet(Page page) {
        // These are the log-in and host parameters; the caller adds the port if it wants one.
        page.params.put("user", "alice");
        page.params.put("pass", "secret");
        page.params.put("host", "127.0.0.1");
        OKMLRendererApplet applet = new OKMLRendererApplet();
        applet.setStub(page);
        Frame browser = new Frame();
        browser.add(applet);
        // The frame is made visible so that isShowing holds in clickButton.
        browser.setSize(525, 530);
        browser.setVisible(true);
        return applet;
    }

    @Test
    public void widgetsUnderAppletSendTheirEventsAndRestartLeavesAWorkingSession() throws Exception {
        TestServer server = new TestServer();
        Page page = new Page();
        // Passes the server's port, which the system chose because TestServer() binds port 0.
        page.params.put("port", "" + server.port());
        OKMLRendererApplet applet = applet(page);
        connect(server, () -> { applet.init(); applet.start(); });
        assertTrue(server.seen.contains("Property: client.name okweb"));

        clickButton(applet, server);
        TextField chat = (TextField) applet.root.locateNodeByXp("chat.0").getPeer();
        chat.setText("hello");
        chat.postEvent(new Event(chat, Event.ACTION_EVENT, "hello"));
        // The field's value arrives as "path:text" before the event line, so the two expects must
        // run in this order.
        assertEquals("chat.0:hello", server.expect("chat.0:"));
        assertEquals("Event: chat.0", server.expect("Event:"));

        // restart opens a new connection, so the screen is served to it again.
        connect(server, applet::restart);
        clickButton(applet, server);
    }

    @Test
    public void withoutAPortTheAppletConnectsToPort4431AndReconnectsAfterADrop() throws Exception {
        // Binds 4431 explicitly, since this page gives no port parameter.
        TestServer server = new TestServer(4431);
        OKMLRendererApplet applet = applet(new Page());
        connect(server, () -> { applet.init(); applet.start(); });
        clickButton(applet, server);

        Socket dropped = server.client;
        // Half-closing the socket makes the client read the end of its input, after which the
        // Warning box is awaited.
        dropped.shutdownOutput();
        MessageBox box = (MessageBox) StartTest.showing("Warning");
        // The OK button's ActionEvent with command "Reconnect" goes through the system event
        // queue, as a real click would, and connect serves the new connection.
        connect(server, () -> Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new ActionEvent(box.btnOK, ActionEvent.ACTION_PERFORMED, "Reconnect")));
        // Polls up to about 10 seconds (200 checks, 50 ms apart) for the reader thread to record
        // the old socket as closed by the client.
        for (int i = 0; i < 200 && !server.closedByClient.contains(dropped); i++) Thread.sleep(50);
        assertTrue("the dropped connection is closed", server.closedByClient.contains(dropped));
        clickButton(applet, server);
    }
}
