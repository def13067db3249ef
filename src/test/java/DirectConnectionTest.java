import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Event;
import org.junit.Test;

/** Jobs 5, 6 and 8: USER PASS HOST PORT logs in, shows the server's screen and sends a click back. */
public class DirectConnectionTest {

    /** Starts a standalone session against server, sends it screen and returns its root once the frame is up. */
    static OKMLNodeOkml startSession(TestServer server, String screen) throws Exception {
        final String[] args = {"alice", "secret", "127.0.0.1", "" + server.port()};
        Thread t = new Thread(() -> OKMLRendererApplet.main2(args));
        t.setDaemon(true);
        t.start();
        server.expect("Compress: On");
        server.send(screen);
        for (int i = 0; i < 200 && (CodeBase.mainwin == null || !CodeBase.mainwin.isShowing()); i++) Thread.sleep(50);
        assertTrue("the screen's frame is shown", CodeBase.mainwin != null && CodeBase.mainwin.isShowing());
        return ((OKMLFrame) CodeBase.mainwin).antiPeer.root;
    }

    @Test
    public void logsInShowsTheScreenAndSendsAButtonClick() throws Exception {
        TestServer server = new TestServer();
        OKMLNodeOkml root = startSession(server,
            "<OKML><FRAME TITLE=\"Table 7\"><NAME ID=\"btn\">"
            + "<BUTTON LABEL=\"Ready\" ENABLED=\"true\"/></NAME></FRAME></OKML>\n");
        assertEquals("alice", server.seen.get(0));
        assertEquals("secret", server.seen.get(1));
        assertTrue(server.seen.contains("Property: client.name okweb-sa"));
        assertTrue(server.seen.contains("Property: client.version 1.1.4 20030302"));

        Button button = (Button) root.locateNodeByXp("btn.0").getPeer();
        assertEquals("Ready", button.getLabel());
        assertEquals("Table 7", CodeBase.mainwin.getTitle());
        button.postEvent(new Event(button, Event.ACTION_EVENT, button.getLabel()));
        assertEquals("Event: btn.0", server.expect("Event:"));
    }
}
