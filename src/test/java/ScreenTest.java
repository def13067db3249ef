/*
 * Builds a screen from the all-tags.okml resource and checks that each named widget's peer is a
 * showing Component, along with the menu bar, background colour and fonts the screen sets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

/** Every tag of a screen builds its widget. */
public class ScreenTest {

    @Test
    public void everyTagOfAScreenBuildsItsWidget() throws Exception {
        TestServer server = new TestServer();
        // Read as ISO-8859-1 so that each byte stays one character, matching how TestServer.send
        // writes it back out.
        String screen = new String(Files.readAllBytes(Paths.get(ScreenTest.class.getResource("all-tags.okml").toURI())), "ISO-8859-1");
        // The trailing update names no node. The client's Debug reply to it shows that the screen
        // before it has been fully read.
        OKMLNodeOkml root = DirectConnectionTest.startSession(server, screen + "<UPDATE ID=\"none\"></UPDATE>\n");
        server.expect("Debug:");   // the screen is built: its first update is read
        // Any stack trace sent back by the client means a tag failed to build.
        assertFalse("no stack trace: " + server.seen, server.seen.contains("StartStackTrace"));

        String[] widgets = {"lbl.0", "btn.0", "tf.0", "ta.0", "cbg.0.0", "cbg.0.1", "cb.0", "ch.0", "ml.0", "tb.0",
            "nt.0", "lt.0", "td.0", "tdp.0", "cus.0", "sl.0", "img.0", "lb.0", "ls.0", "dbtn.0"};
        for (String xp : widgets) {
            Object peer = root.locateNodeByXp(xp).getPeer();
            assertTrue(xp + " is shown", peer instanceof Component && ((Component) peer).isShowing());
        }
        assertEquals("File", CodeBase.mainwin.getMenuBar().getMenu(0).getLabel());
        assertEquals("Leave", CodeBase.mainwin.getMenuBar().getMenu(0).getItem(0).getLabel());
        assertEquals(new Color(0, 100, 0), CodeBase.mainwin.getBackground());
        // Fonts defined by the screen are kept by name in OKMLNode.fonts.
        assertEquals(new Font("Helvetica", Font.BOLD, 14), OKMLNode.fonts.get("big"));
        assertEquals(new Font("Dialog", Font.PLAIN, 10), ((Component) root.locateNodeByXp("btn.0").getPeer()).getFont());
    }
}
