/*
 * Runs the standalone client through main2 with user, password, host and port arguments against a
 * TestServer. startSession resets CodeBase.mainwin, starts the client on a daemon thread, answers
 * the handshake with a screen and waits until the frame shows, then returns the root node; other
 * test classes reuse it. The tests check the log-in lines and a button click. They also check that
 * closing a dialog sends the focused field's state before the dialog's event.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import org.junit.Test;

/** USER PASS HOST PORT logs in, shows the server's screen and sends a click back. */
public class DirectConnectionTest {

    /** Starts a standalone session against server, sends it screen and returns its root once the frame is up. */
    static OKMLNodeOkml startSession(TestServer server, String screen) throws Exception {
        final String[] args = {"alice", "secret", "127.0.0.1", "" + server.port()};
        // Cleared first so that the wait below sees this session's window, not one left by an
        // earlier test in the same JVM.
        CodeBase.mainwin = null;
        Thread t = new Thread(() -> OKMLRendererApplet.main2(args));
        // Daemon, so a client thread that never returns does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        server.expect("Compress: On");
        server.send(screen);
        // Polls for up to about 10 seconds until the frame is set and showing.
        for (int i = 0; i < 200 && (CodeBase.mainwin == null || !CodeBase.mainwin.isShowing()); i++) Thread.sleep(50);
        assertTrue("the screen's frame is shown", CodeBase.mainwin != null && CodeBase.mainwin.isShowing());
        // Reaches the node tree through the frame's antiPeer.
        return ((OKMLFrame) CodeBase.mainwin).antiPeer.root;
    }

    @Test
    public void logsInShowsTheScreenAndSendsAButtonClick() throws Exception {
        TestServer server = new TestServer();
        OKMLNodeOkml root = startSession(server,
            "<OKML><FRAME TITLE=\"Table 7\"><NAME ID=\"btn\">"
            + "<BUTTON LABEL=\"Ready\" ENABLED=\"true\"/></NAME></FRAME></OKML>\n");
        // The client's first two lines are the user and then the password, in that order.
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

    @Test
    public void closingADialogWhoseFieldHadTheFocusSendsItsStatesAndEvent() throws Exception {
        TestServer server = new TestServer();
        OKMLNodeOkml root = startSession(server,
            "<OKML><FRAME><NAME ID=\"dlg\"><DIALOG MODAL=\"false\" SEND=\"note.0\"><NAME ID=\"note\">"
            + "<TEXTFIELD TEXT=\"claim all\"/></NAME></DIALOG></NAME></FRAME></OKML>\n");
        Dialog dialog = (Dialog) root.locateNodeByXp("dlg.0").getPeer();
        // the player clicks into the field, then the close box, as the toolkit delivers it
        ((Component) root.locateNodeByXp("note.0").getPeer()).requestFocus();
        // Focus is delivered asynchronously, so the test waits until the dialog has a focus owner
        // before posting the close.
        for (int i = 0; i < 200 && dialog.getFocusOwner() == null; i++) Thread.sleep(50);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        // The state line for note.0 must come before the dialog's own event line.
        assertEquals("State: note.0:claim all", server.expect("State:"));
        assertEquals("Event: dlg.0", server.expect("Event:"));
    }
}
