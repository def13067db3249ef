/*
 * A scrolling multi-column text list: the panel holds a ScrollableCanvas, which stores and draws
 * the rows, and a vertical Scrollbar docked on the canvas's east edge. The constructor turns the
 * '^'-separated tab and alignment strings into per-column pixel widths and alignment tokens, and
 * sizes the canvas from them. Adding or deleting rows updates string_count and resets the
 * scrollbar range, while the canvas keeps the rows themselves. The scrollbar stays hidden until
 * there are more rows than fit.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.StringTokenizer;
import java.util.Vector;

public class ListBox extends Panel {

    ScrollableCanvas canvas;
    int rows;
    int columns;
    /**
     * Pixel size of the canvas; canvaswidth is also the line width used for word wrapping.
     */
    int canvaswidth, canvasheight;
    int colpad; // the number of pixels padding each side of a column
    /**
     * Pixel width of one character column, used to turn tab stops into pixel widths.
     */
    int charWidth;
    /**
     * Number of rows held by the canvas, which also sets the scrollbar maximum; it is raised by
     * addItem and addLines and lowered by delTopItem.
     */
    int string_count = 0;
    /**
     * Number of columns, counted by setTabs.
     */
    int col_count = 0;
    Color fcolor; // default foreground color
    Scrollbar vs;

	/**
	 * Prefix for continuation lines produced by addWrappedItem.
	 */
	static final String indent = "   ";

    /**
     * When true, the scrollbar maximum is set to string_count - rows instead of string_count once
     * the list overflows.
     */
    boolean NetscapeOnMacHack = false;

    ListBox (int columns, int rows, int colpad, Font theFont, String tabs, Color bgcolor, Color selcolor, Color dimbgcolor,
             Color fgcolor, String align, int overridewidth, int lineheight) {
        // sets the number of rows with the vertical scrollbar in it.
        // takes a string of tabs where they should go

        // Determine whether we need to work around a Netscape bug
        // with setValues(... , maximum) not taking effect
        if (BrowserDetect.isSunVM && BrowserDetect.isMac ) {
            NetscapeOnMacHack = true;
        } else if (BrowserDetect.isMSVM && (BrowserDetect.classVersion < 45.299)) {
        	NetscapeOnMacHack = true;
        }

        if (theFont == null)
            theFont = new Font("Helvetica",Font.PLAIN,12);

        FontMetrics fm = getFontMetrics(theFont);

        if (overridewidth > 0) {
            // For example, overridewidth 300 over 30 columns gives 10 pixels per column.
            charWidth = overridewidth / columns;
        } else {
            charWidth = fm.stringWidth("W");
        }

        if (bgcolor == null)
            bgcolor = new Color(255,255,204); // light yellow

        if (selcolor == null)
            selcolor = bgcolor;

        if (dimbgcolor == null)
            dimbgcolor = bgcolor;

        if (fgcolor == null)
            fgcolor = Color.black;

        this.columns = columns;
        this.rows = rows;
        this.colpad = colpad;
        this.fcolor = fgcolor;

        setLayout(new BorderLayout(0,0));

        // The range starts empty (maximum string_count, which is 0), and the visible amount equals
        // the row count.
        vs = new Scrollbar(Scrollbar.VERTICAL, 0, rows, 0, string_count);

		if (lineheight < 0) {
			lineheight = fm.getHeight();
		}

        // setTabs runs here as an argument, so col_count is set before the width calculation below
        // uses it.
        canvas = new ScrollableCanvas(vs, rows, setTabs(tabs), bgcolor, selcolor, dimbgcolor, fgcolor, setAlign(align),
			lineheight);
        canvas.setFont(theFont);
        canvasheight = rows * lineheight;
        canvaswidth = columns * charWidth;
        // Matches the sum of the widths from setTabs, because the tab gaps add up to columns; for
        // example, 30 columns of 7 pixels, colpad 2 and tabs "10^20" give 210 + 12 = 222 = 3 × 74.
        canvaswidth += 2 * colpad * col_count;

        canvas.resize(canvaswidth, canvasheight);
        canvas.m_size.width = canvaswidth;
        canvas.m_size.height = canvasheight;
        add("Center", canvas);
        canvas.setLayout(new BorderLayout(0,0));
        canvas.add("East", vs);
        // Hidden until addItem or addLines pushes the row count past rows.
        vs.hide();
    }

    public void addWrappedItem(String newstring) {
    	addWrappedItem(newstring, fcolor);
    }

    /**
     * Greedy wrap: words are split on whitespace and joined with single spaces while the line
     * stays narrower than canvaswidth. Each line starts with a space, and each continuation line
     * starts with indent. If the very first word is too wide, an empty row is added first.
     */
    public void addWrappedItem(String newstring, Color c) {
    	// Word wrap a string.  If it is longer than canvaswidth, split it at spaces.
    	FontMetrics fm = getFontMetrics(canvas.getFont());
        final StringTokenizer tokenizer = new StringTokenizer(newstring);
        StringBuffer curLine = new StringBuffer("");
        while (tokenizer.hasMoreTokens()) {
            String curWord = tokenizer.nextToken();
        	// Strict comparison, so a line exactly canvaswidth wide moves the word to the next
        	// line.
        	if (fm.stringWidth(curLine.toString() + " " + curWord) < canvaswidth) {
            	curLine.append(" " + curWord);
            } else {
            	// Only possible for a continuation line holding one overlong word. Trailing
            	// characters are moved off it and onto the front of the next word until the line
            	// fits.
            	if (fm.stringWidth(curLine.toString()) > canvaswidth) {
            		curWord = " " + curWord;
            		while (fm.stringWidth(curLine.toString()) > canvaswidth) {
            			curWord = curLine.charAt(curLine.length() - 1) + curWord;
            			curLine.setLength(curLine.length() - 1);
            		}

            	}

            	addItem(curLine.toString(), c);
            	curLine = new StringBuffer(indent + curWord);
            }

        }

        // Always emits the last line, so an empty or all-whitespace string still adds one row.
        addItem(curLine.toString(), c);
    }

    public void addItem(String newstring) {
    	addItem(newstring, null);
    }

    public void addItem(String newstring, Color c) {
        string_count++;
        int vs_max = string_count;

	// The current scroll position is kept, so adding rows does not move the view.
	int iSBValue = vs.getValue();
        if (NetscapeOnMacHack && (string_count > rows)) {
            vs_max = string_count - rows;
        }
	vs.setValues(iSBValue, rows, 0, vs_max);

        // True only on the add that first overflows the view. The canvas is revalidated so its
        // BorderLayout makes room for the scrollbar.
        if (string_count == rows + 1) {
            vs.show();
            canvas.invalidate();
            canvas.validate();
        }
        canvas.addItem(newstring, c);
    }

    /**
     * Appends blank rows and updates the scrollbar once at the end. It shows the scrollbar only if
     * this call takes the count from at most rows to more than rows.
     */
    public void addLines(int lines) {
        int old_string_count = string_count;
        for (int i = 0; i < lines; i++) {
            string_count++;
            canvas.addEmptyItem();
        }

        int vs_max = string_count;
        if (NetscapeOnMacHack && (string_count > rows)) {
            vs_max = string_count - rows;
        }
        vs.setValues(vs.getValue(), rows, 0, vs_max);

        if ((old_string_count <= rows) && (string_count > rows)) {
            vs.show();
            canvas.invalidate();
            canvas.validate();
        }
    }

    public void setItem(int index, String item) {
        canvas.setItem(index, item);
    }

    public void setItem(int index, String item, boolean dimfirst) {
        canvas.setItem(index, item, dimfirst);
    }

    public void setItem(int index, String item, Color c, boolean dimfirst) {
        canvas.setItem(index, item, c, dimfirst);
    }

    /**
     * Scrollbar events are consumed here after the canvas is asked to repaint at the new scroll
     * position.
     */
    public boolean handleEvent(Event e) {
        switch (e.id) {
        case Event.SCROLL_LINE_UP:
        case Event.SCROLL_LINE_DOWN:
        case Event.SCROLL_PAGE_UP:
        case Event.SCROLL_PAGE_DOWN:
        case Event.SCROLL_ABSOLUTE:
            canvas.PaintNeeded();
	    return true;
        default:
            return (super.handleEvent(e));
        }
    }

    public int getSelected() {
        return canvas.highlighted;
    }

    /**
     * A highlighted value of -1 means nothing is selected, and an empty string is returned.
     */
    public String getSelectedItem() {
        if (canvas.highlighted == -1) {
            return "";
        } else {
            return (String)canvas.strings.elementAt(canvas.highlighted);
        }
    }

    public void setEnabled(boolean e) {
        canvas.setEnabled(e);
    }

    public void selectLast() {
        // Sets the canvas index directly; no repaint is requested here.
        canvas.highlighted = string_count - 1;
    }

    public void boldLast() {
        setBold(string_count - 1, true);
    }

    public void setBold(int index, boolean bold) {
        canvas.setBold(index, bold);
    }

    /**
     * Parses '^'-separated column starts and returns one pixel width per column: charWidth times
     * the column span plus colpad on both sides. Tokens that are not numbers, that are not greater
     * than the previous stop, or that are at or past columns are skipped. The last column, running
     * to columns, is always added, and each column adds one to col_count.
     */
    Vector setTabs(String tabs) {
        Vector tabsVector = new Vector();
        Vector widthsVector = new Vector();
	int lastTab;
	tabsVector.addElement(new Integer(0));
        final StringTokenizer tokenizer = new StringTokenizer(tabs, "^");
        while (tokenizer.hasMoreTokens()) {
            try {
		lastTab = ((Integer) tabsVector.lastElement()).intValue();
                int nextTab = Integer.parseInt(tokenizer.nextToken());
                if ((nextTab <= lastTab) || (nextTab >= columns)) {
                    continue;
                }
                tabsVector.addElement(new Integer(nextTab));
            	widthsVector.addElement(new Integer(charWidth * (nextTab - lastTab) + 2 * colpad));
            	++col_count;
            } catch(Exception ex) {
			}
        }

        lastTab = ((Integer) tabsVector.lastElement()).intValue();
	    widthsVector.addElement(new Integer(charWidth * (columns - lastTab) + 2 * colpad));
	    ++col_count;

        return widthsVector;
    }

    /**
     * Splits the '^'-separated alignment string into tokens and passes them on unchecked; there
     * may be more or fewer tokens than columns.
     */
    Vector setAlign(String aligns) {
        Vector alignsVector = new Vector();
        final StringTokenizer tokenizer = new StringTokenizer(aligns, "^");
        while (tokenizer.hasMoreTokens()) {
            alignsVector.addElement(tokenizer.nextToken());
        }
        return alignsVector;
    }
    public void ScrollDown()
    {
	// Asks for the last row. AWT clamps the value to maximum minus visible, which shows the last
	// page.
	vs.setValue(string_count);
	repaint();
    }

    public void delTopItem() {
        string_count--;
        int vs_max = string_count;
        if (NetscapeOnMacHack && (string_count > rows)) {
            vs_max = string_count - rows;
        }
	    // Moves the position up by one so the rows in view stay the same after the top row is
	    // removed. At 0 the scrollbar clamps it back to the minimum.
	    vs.setValues(vs.getValue() - 1, rows, 0, vs_max);
        canvas.delTopItem();
    }

    boolean shouldScroll()
    {
	return canvas.shouldScroll();
    }

    public void dispose() {
    	canvas.dispose();
    }
}
