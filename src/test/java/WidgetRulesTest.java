/*
 * A single session, opened once for the whole class, holds a hand, a table, a toolbar, a list box
 * and a list. Each test acts on one widget's peer and checks a rule it keeps. To know that an
 * update has been applied, a test follows it with an update for the unknown ID "ping" and waits
 * for the Debug line that this produces. Because the session is shared, whatever one test leaves
 * behind, such as list rows, selections and button states, is still there for the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Event;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the table, the toolbar and the list box keep while a session runs. */
public class WidgetRulesTest {

    /**
     * Shared by every test and set once in session().
     */
    static TestServer server;
    static OKMLNodeOkml root;

    /**
     * The image URL and the TOOLTIP both come from src; more carries the remaining attributes.
     */
    static String button(String src, String more) {
        return "<PICTUREBUTTON SRC=\"http://127.0.0.1/images/" + src + ".gif\" TOOLTIP=\"" + src + "\" " + more + "/>";
    }

    /**
     * Builds three picture buttons with a SEPARATOR after the first. The tests address alpha, beta
     * and gamma as indexes 0, 1 and 2, with the separator not counted.
     */
    static String toolbar(String betaEnabled, String gammaDown) {
        return "<TOOLBAR>" + button("alpha", "ENABLED=\"true\"") + "<SEPARATOR/>"
            + button("beta", "ENABLED=\"" + betaEnabled + "\"")
            + button("gamma", "ENABLED=\"true\" LOCK=\"true\" DOWN=\"" + gammaDown + "\"") + "</TOOLBAR>";
    }

    @BeforeClass
    public static void session() throws Exception {
        server = new TestServer();
        // The table starts with the arrow at ME; the list box keeps at most 5 rows; the list shows
        // 3 rows and wraps.
        root = DirectConnectionTest.startSession(server, "<OKML><FRAME>"
            + "<NAME ID=\"hand\"><HAND CARDS=\"SASKHQ\" POSITION=\"0\"/></NAME>"
            + "<NAME ID=\"table\"><TABLE ME=\"ARROW\" LHO=\"\" CHO=\"\" RHO=\"\" VUL=\"NONE\" LEADER=\"\" DEALER=\"\"/></NAME>"
            + "<NAME ID=\"tb\">" + toolbar("true", "false") + "</NAME>"
            + "<NAME ID=\"lb\"><LISTBOX BUFFER=\"5\" ENABLED=\"true\">"
            + "<NAME ID=\"lb_a\"><LISTBOXITEM TEXT=\"alpha\" BOLD=\"false\"/></NAME>"
            + "<NAME ID=\"lb_b\"><LISTBOXITEM TEXT=\"beta\" BOLD=\"true\"/></NAME>"
            + "<NAME ID=\"lb_c\"><LISTBOXITEM TEXT=\"gamma\" SELECTED=\"true\"/></NAME>"
            + "</LISTBOX></NAME>"
            + "<NAME ID=\"ls\"><LIST ROWS=\"3\" WRAP=\"true\"><LISTITEM TEXT=\"one\"/><LISTITEM TEXT=\"two\"/></LIST></NAME>"
            + "</FRAME></OKML>\n");
    }

    static void clickHand(int suit, int rank) throws Exception {
        OKMLHand hand = (OKMLHand) root.locateNodeByXp("hand.0").getPeer();
        // The event's argument is {suit, rank, 0}, and the server line that follows is "Event:
        // hand.0.suit.rank".
        hand.postEvent(new Event(hand, Event.ACTION_EVENT, new int[] {suit, rank, 0}));
        assertEquals("Event: hand.0." + suit + "." + rank, server.expect("Event:"));
    }

    @Test
    public void onlyARealPlayFromTheHandIsShownOnTheTable() throws Exception {
        OKMLTable table = (OKMLTable) root.locateNodeByXp("table.0").getPeer();
        // Rank 0 is no card, so the table must keep its arrow.
        clickHand(0, 0);   // a card highlighted, or not playable
        assertTrue("the arrow at ME stays", table.is_arrow[0]);
        // Suit 0 with rank 14 is the ace of spades; playing it replaces the arrow at position 0.
        clickHand(0, 14);  // the ace of spades played
        assertFalse("the card played replaces the arrow", table.is_arrow[0]);
    }

    @Test
    public void aHandStringHoldsThirteenCardsEachWithItsRank() throws Exception {
        OKMLHand hand = (OKMLHand) root.locateNodeByXp("hand.0").getPeer();
        // Each card is two characters, a suit and then a rank, so thirteen cards take 26
        // characters; the trailing newline is accepted.
        hand.setCards("SASKSQSJSTS9S8S7S6S5S4S3S2\n");  // thirteen cards, then the line's end
        assertEquals(13, hand.NumCards);
        try {
            // The last card, "H", has no rank character, so this must throw OKMLSyntaxException.
            hand.setCards("SASKH");
            fail("a suit without its rank is a syntax error");
        } catch (OKMLSyntaxException e) {
        }
    }

    @Test
    public void aToolbarUpdateAfterASeparatorReachesTheButtonsItNames() throws Exception {
        BaseBar bar = (BaseBar) root.locateNodeByXp("tb.0").getPeer();
        // The update disables beta and puts gamma down. The ping update names no node, so its
        // Debug line arrives after the toolbar update is applied.
        server.send("<UPDATE ID=\"tb\">" + toolbar("false", "true") + "</UPDATE>\n<UPDATE ID=\"ping\"></UPDATE>\n");
        server.expect("Debug:");  // the second update names no node: the first one is done
        assertSame("updated in place", bar, root.locateNodeByXp("tb.0").getPeer());
        // Index 2 is gamma, the third button, which comes after the separator.
        assertEquals("gamma is down", ImageButton.DOWN, bar.getButtonState(2));
        bar.setButtonUp(1);
        // setButtonUp on a disabled button leaves it in the NONE state rather than UP.
        assertEquals("beta is disabled, so it does not go up", ImageButton.NONE, bar.getButtonState(1));
        bar.setButtonUp(0);
        assertEquals("alpha is enabled", ImageButton.UP, bar.getButtonState(0));
    }

    @Test
    public void listBoxRowsKeepTheirBoldAndSelection() throws Exception {
        ListBox box = (ListBox) root.locateNodeByXp("lb.0").getPeer();
        // is_bold holds one Boolean per row, in row order.
        assertEquals("BOLD=\"false\" is not bold", Boolean.FALSE, box.canvas.is_bold.elementAt(0));
        // an item update that makes gamma bold changes its row in place
        server.send("<UPDATE ID=\"lb_c\"><LISTBOXITEM TEXT=\"gamma^33\" BOLD=\"true\" SELECTED=\"true\"/></UPDATE>\n");
        // Sent separately, but the Debug line it produces still comes after the item update.
        server.send("<UPDATE ID=\"ping\"></UPDATE>\n");
        server.expect("Debug:");
        // The item update changed gamma's row in place rather than adding a fourth row.
        assertEquals(3, box.canvas.strings.size());
        assertEquals("gamma^33", box.getSelectedItem());
        assertEquals(Boolean.TRUE, box.canvas.is_bold.elementAt(2));

        // past the buffer the top row goes, and bold and selection stay with their rows
        server.send("<UPDATE ID=\"lb\"><LISTBOX><LISTBOXITEM TEXT=\"+delta\"/><LISTBOXITEM TEXT=\"+epsilon\"/>"
            + "<LISTBOXITEM TEXT=\"+zeta\"/></LISTBOX></UPDATE>\n<UPDATE ID=\"ping\"></UPDATE>\n");
        server.expect("Debug:");
        // Three rows plus three appended makes 6, one over the buffer of 5, so alpha at the top is
        // dropped and beta becomes row 0.
        assertEquals("beta", box.canvas.strings.elementAt(0));
        assertEquals(5, box.canvas.strings.size());
        assertEquals(Boolean.TRUE, box.canvas.is_bold.elementAt(0));
        assertEquals(Boolean.TRUE, box.canvas.is_bold.elementAt(1));
        // After the shift, beta and gamma keep their bold and the appended delta row is not bold.
        assertEquals(Boolean.FALSE, box.canvas.is_bold.elementAt(2));
        // The selection moves with gamma's row after the shift.
        assertEquals("gamma^33", box.getSelectedItem());
    }

    @Test
    public void aListKeepsASelectedItemInViewAndWrapsALongWordWithoutABlankRow() throws Exception {
        OKMLList list = (OKMLList) root.locateNodeByXp("ls.0").getPeer();
        for (int i = 0; i < 2; i++) {  // the player selects one item, then another
            list.select(i);
            // Each select is followed by a LIST_SELECT event, as a player's click produces, and
            // the server receives an event line for it.
            list.postEvent(new Event(list, Event.LIST_SELECT, new Integer(i)));
            server.expect("Event: ls.0");
        }
        // While the player has an item selected, appended lines must not scroll the view away from
        // it.
        assertFalse("no scrolling while an item is selected", list.shouldScroll());

        server.send("<UPDATE ID=\"ls\"><LIST><LISTITEM TEXT=\"+Supercalifragilisticexpialidocious_and_then_some more\"/></LIST></UPDATE>\n"
            + "<UPDATE ID=\"ping\"></UPDATE>\n");
        server.expect("Debug:");
        // The word is longer than the list's width, so it wraps. Row 2 must start with the word
        // itself rather than being a blank row.
        assertTrue(list.getItem(2), list.getItem(2).trim().startsWith("Super"));
    }
}
