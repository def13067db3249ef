import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Button;
import java.awt.List;
import org.junit.Test;

/** The server's updates, in place, appended, answered and compressed. */
public class UpdatesTest {

    /**
     * Polls every 50 ms, up to 10 s, then fails with what.
     */
    static void waitFor(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
        if (!done.getAsBoolean()) throw new AssertionError(what);
    }

    @Test
    public void updatesChangeWidgetsAppendLinesAnswerPingsAndExpandCompressedStrings() throws Exception {
        TestServer server = new TestServer();
        OKMLNodeOkml root = DirectConnectionTest.startSession(server,
            "<OKML><FRAME><NAME ID=\"btn\"><BUTTON LABEL=\"Sit\" ENABLED=\"true\"/></NAME>"
            + "<NAME ID=\"ping\"><PING ID=\"0\"/></NAME>"
            + "<NAME ID=\"lst\"><LIST ROWS=\"4\"><LISTITEM TEXT=\"first line\"/></LIST></NAME></FRAME></OKML>\n");
        // A PING in the screen is answered with its ID as soon as the screen is built.
        assertEquals("Echo: 0", server.expect("Echo:"));
        Button button = (Button) root.locateNodeByXp("btn.0").getPeer();
        List list = (List) root.locateNodeByXp("lst.0").getPeer();

        // in place: the same button, with its new label
        server.send("<UPDATE ID=\"btn\"><BUTTON LABEL=\"Stand up\" ENABLED=\"true\"/></UPDATE>\n");
        waitFor("the button's label is changed", () -> button.getLabel().equals("Stand up"));
        // An update of an existing node keeps the same widget and changes only its attributes.
        assertSame(button, root.locateNodeByXp("btn.0").getPeer());

        // a PING inside an UPDATE is answered, and the updates after it are applied
        server.send("<UPDATE ID=\"ping\"><PING ID=\"42\"/></UPDATE>\n"
            + "<UPDATE ID=\"lst\"><LIST><LISTITEM TEXT=\"+second line\"/></LIST></UPDATE>\n");
        assertEquals("Echo: 42", server.expect("Echo:"));
        // A leading '+' appends the item. The '+' itself is not part of the text.
        waitFor("'+' appends a line", () -> list.getItemCount() == 2);
        assertEquals("second line", list.getItem(1));

        // after an update addressed by a path replaces its node, a PING is still answered
        server.send("<UPDATE ID=\"btn.0\"><BUTTON LABEL=\"Leave\" ENABLED=\"true\"/></UPDATE>\n"
            + "<UPDATE ID=\"ping\"><PING ID=\"43\"/></UPDATE>\n");
        // Answered only if the path-addressed update left the ID lookup intact.
        assertEquals("Echo: 43", server.expect("Echo:"));

        // byte 129 stands for the string that COMPRESS gave it
        server.send("<COMPRESS INDEX=\"129\" STRING=\"bob: well played\"/>\n"
            + "<UPDATE ID=\"lst\"><LIST><LISTITEM TEXT=\"+\u0081!\"/></LIST></UPDATE>\n");
        waitFor("the compressed line is appended", () -> list.getItemCount() == 3);
        assertEquals("bob: well played!", list.getItem(2));
    }
}
