/*
 * Draws a scrollable multi-column list into a shared offscreen image. Each row is a string split
 * on '^' into cells, with its colour and bold flag kept at the same index in two parallel vectors.
 * Column widths come from tabs, with the last column filling the rest, and alignment comes from
 * alignments. A backtick followed by a digit 0-3 draws one of four small images. A click maps y
 * plus the scroll offset to a row, highlights it and posts LIST_SELECT to the parent. Every change
 * goes through PaintNeeded, which merges bursts of requests into one repaint.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

class ScrollableCanvas extends Panel implements Runnable {

  /**
   * When true, mouseDown divides by the scrollbar maximum instead of maximum minus visible. The
   * constructor sets it from BrowserDetect flags.
   */
  boolean NetscapeOnMacHack = false; // changes the scroll divisor in mouseDown

  /**
   * False while the pointer is inside the panel; shouldScroll reports it.
   */
  boolean scrolling = true;
  /**
   * Clicks are ignored and no highlight is drawn unless this is true.
   */
  boolean enabled = false;
  Scrollbar vscroll;
  Color hilightBgColor = new Color(0x66ffff);
  Color hilightFgColor = Color.black;
  Color colors[] = new Color[2];
  Color dividerColor;
  Color FgColor;
  public int highlighted = -1;
  /**
   * strings, item_colors and is_bold stay index-aligned: addItem, addEmptyItem and delTopItem
   * change all three together.
   */
  public Vector strings = new Vector();
  Vector item_colors = new Vector();
  Vector is_bold = new Vector();
  /**
   * tabs holds Integer column widths in pixels; alignments holds a string per column, read by its
   * first letter.
   */
  Vector tabs;
  Vector alignments;
  int rows;
  /**
   * Row height in pixels, used for drawing and for mapping clicks to rows.
   */
  int spacing;

  /**
   * The four images are shared by all instances; the digit after a backtick picks the index.
   */
  static Image[] pips = new Image[4];


  ScrollableCanvas(Scrollbar vs, int rows, Vector t, Color color0, Color color1, Color dc, Color fc, Vector a, int spacing) {
    vscroll = vs;
    this.rows = rows;
    this.spacing = spacing;
    tabs = t;
    alignments = a;
    dividerColor = dc;
    colors[0] = color0;
    colors[1] = color1;
    retrieveImages();
    FgColor = fc;

    // Sun VM on Mac, or older Microsoft VM:

    if (BrowserDetect.isSunVM && BrowserDetect.isMac) {
      NetscapeOnMacHack = true;
    } else
    if (BrowserDetect.isMSVM && BrowserDetect.classVersion < 45.299) {
      NetscapeOnMacHack = true;
    }

  }

  // Override - don't erase background

  public void update(Graphics g) {
    paint(g);
  }

  void retrieveImages() {
    if (pips[0] != null)
      return;
    String URLprefix = "images/pips/";
    String initials[] = {"c", "d", "h", "s"};
    for (int i = 0; i <= 3; i++)
      pips[i] = CodeBase.GetImage(URLprefix + initials[i] + ".gif");
  }

  /**
   * Example: 100 rows, spacing 20 and height 205 give 10 whole visible rows and 11 painted rows. A
   * scroll value of 45 out of 100 puts row 45 at the top, and a value of 95 is clamped to row 90.
   */
  public void paint(Graphics g) {
    Font baseFont = getFont();
    Font boldFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
    FontMetrics fm = g.getFontMetrics();
    int width = size().width;
    int ascent = fm.getAscent();
    // enlarge the ascent for the Microsoft VM on Mac
    if (BrowserDetect.isMac && BrowserDetect.isMSVM)
      ascent = ascent * 5/4;
    int yoffset = ascent;
    int height = size().height;
    int xoffset;
    Color fc, BgColor;
    String row;
    String align;
    String text;
    int tabwidth;

    // use offscreen buffer to reduce scrolling flicker

    Image offscreen = CodeBase.offscreen;
    // The whole panel is drawn into CodeBase's shared offscreen image and copied to the screen in
    // one step at the end, which cuts scrolling flicker.
    Graphics og = CodeBase.og;
    int iTotLines = strings.size();
    int iVisLines = height/spacing;
    // Rounding up here draws a partly visible last row.
    int iPaintLines = (height + spacing - 1)/spacing;

    int iTopLine = 0;

    if (iVisLines >= iTotLines) {
      iTopLine = 0;
      iVisLines = iTotLines;
    }
    else {
      iTopLine = vscroll.getValue() * iTotLines / vscroll.getMaximum();
      if (iTopLine + iVisLines > iTotLines)
        iTopLine = iTotLines - iVisLines;
    }

    // The background is filled with the divider colour; the one-pixel column separators drawn
    // below use the same colour.
    og.setColor(dividerColor);
    og.fillRect(0, 0, width, height);

    for (int i = 0; i < iPaintLines; i++) {
      int iAbsLine = iTopLine + i;
      xoffset = 0;
      fc = FgColor;
      boolean ib = false;
      {
        row = "";
        // Painted rows past the end of the list come out as empty cells in the default colour.
        if (iAbsLine < iTotLines) {
          row = (String)strings.elementAt(iAbsLine);
          // A missing or wrongly typed entry falls back to FgColor or plain text.
          try {
            fc = (Color)item_colors.elementAt(iAbsLine);
          } catch (Exception e) {
          }
          try {
            ib = ((Boolean)is_bold.elementAt(iAbsLine)).booleanValue();
          } catch (Exception e) {
          }
        }
      }

      if (ib) {
        og.setFont(boldFont);
      }
      else {
        og.setFont(baseFont);
      }

      Vector substrings = parseText(row);
      Enumeration f = substrings.elements();
      int j = 0;
      // The loop follows tabs rather than the cells: extra cells are not drawn, and missing cells
      // draw as "".
      for (Enumeration h = tabs.elements(); h.hasMoreElements(); j++) {
        int savedx = xoffset;
        tabwidth = ((Integer)h.nextElement()).intValue();
        if (j == tabs.size() - 1)
          tabwidth = width - xoffset;
        try {
          text = (String)f.nextElement();
        } catch (NoSuchElementException ex) {
          text = "";
        }
        // Backgrounds alternate by column index, not by row.
        BgColor = colors[j % 2];
        og.setColor(dividerColor);
        og.fillRect(savedx - 1, yoffset - ascent, 1, spacing);
        if (iAbsLine == highlighted && enabled) {
          og.setColor(hilightBgColor);
          og.fillRect(xoffset, yoffset - ascent, tabwidth, spacing);
          og.setColor(hilightFgColor);
        }
        else {
          og.setColor(BgColor);
          og.fillRect(xoffset, yoffset - ascent, tabwidth, spacing);
          og.setColor(fc);
        }

        align = "CENTER";
        try {
          align = (String)alignments.elementAt(j);
        } catch (Exception e) {
        }
        // Anything that does not start with l or r, in either case, is centred; right alignment
        // leaves a one-pixel margin.
        if (align.startsWith("l") || align.startsWith("L")) {
          xoffset += 2;
        } else if (align.startsWith("r") || align.startsWith("R")) {
          xoffset += tabwidth - fm.stringWidth(text) - 1;
        } else {
          xoffset += (tabwidth - fm.stringWidth(text))/2;
        }

        // check for pips
        int index;
        int fromIndex = 0;
        // Example: "A`2B" draws "A", then image 2 with a 10 px advance, leaving "B" for the
        // drawString below. A backtick without a digit 0-3 after it stays in the text, and the
        // search moves past it.
        while ((index = text.indexOf('`', fromIndex)) >= 0) {
          int pipnumber = -1;
          try {
            pipnumber = Integer.parseInt(text.substring(index + 1, index + 2));
          } catch (Exception e) {}
          if (pipnumber < 0 || pipnumber > 3) {
            fromIndex = index + 1;
            continue;
          }
          if (index > 0) {
            String subtext = text.substring(0, index);
            og.drawString(subtext, xoffset, yoffset);
            xoffset += fm.stringWidth(subtext);
          }
          og.drawImage(pips[pipnumber], xoffset, yoffset - 10, this);
          xoffset += 10;
          // If the backtick pair ends the text, nothing is left to draw.
          if (index >= text.length() - 2) {
            text = "";
            break;
          }
          text = text.substring(index + 2);
        }


        try {
          og.drawString(text, xoffset, yoffset);
        } catch (Exception e) { }

        // The next column starts one tab width on, whatever the width of the drawn text.
        xoffset = savedx + tabwidth;
      }
      yoffset += spacing;
    }

    g.drawImage(offscreen, 0, 0, this);
    offscreen.flush();
  }

  /**
   * Adds the scroll offset to y, using (content height - panel height) / divisor * value with the
   * division done first. Example: 50 rows of 20 px in a 200 px panel give 800; with maximum 100
   * and visible 20 that is 10 px per unit, so a value of 40 and y 30 give 430, which is row 21. If
   * the division throws, y is used unchanged.
   */
  public boolean mouseDown(Event e, int x, int y) {
    int hl;
    if (enabled) {
      getFontMetrics(getFont());
      int height = strings.size() * spacing;
      int realy = y;
      int divisor;
      if (NetscapeOnMacHack)
        divisor = vscroll.getMaximum();
      else
        divisor = vscroll.getMaximum() - vscroll.getVisible();
      try {
         realy = y + (height - size().height) / divisor * vscroll.getValue();
      } catch (Exception ex) {
      }
      hl = realy/spacing;
      // Clicks below the last row select the last row, and empty rows cannot be selected.
      if (hl >= strings.size())
        hl = strings.size() - 1;
      if (hl >= 0 && !((String)strings.elementAt(hl)).equals("")) {
        highlighted = hl;
        PaintNeeded();
        getParent().postEvent(new Event(getParent(), Event.LIST_SELECT, new Integer(highlighted)));
      }
    }
    return true;
  }

  public boolean mouseEnter(Event e, int x, int y) {
    scrolling = false;
    return super.mouseEnter(e, x, y);
  }

  public boolean mouseExit(Event e, int x, int y) {
    scrolling = true;
    return super.mouseExit(e, x, y);
  }

  /**
   * Disabling also clears the highlight.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    if (!enabled) {
      highlighted = -1;
    }
    PaintNeeded();
  }

  /**
   * StringTokenizer skips empty tokens, so "a^^b" gives two cells and shifts the later cells one
   * column left.
   */
  Vector parseText(String t) {
    StringTokenizer tokenizer = new StringTokenizer(t, "^");
    Vector v = new Vector();
    while (tokenizer.hasMoreTokens())
      v.addElement(tokenizer.nextElement());
    return v;
  }

  public void addItem(String s, Color c) {
    if (c == null)
      c = FgColor;
    strings.addElement(s);
    item_colors.addElement(c);
    is_bold.addElement(new Boolean(false));
    PaintNeeded();
  }

  /**
   * Requests no repaint; a later change or scroll shows the row.
   */
  public void addEmptyItem() {
    strings.addElement("");
    item_colors.addElement(FgColor);
    is_bold.addElement(new Boolean(false));
    // no paint
  }

  public void setItem(int i, String s) {
    setItem(i, s, FgColor, false);
  }

  public void setItem(int i, String s, boolean sel) {
    setItem(i, s, FgColor, sel);
  }

  /**
   * An index out of range returns quietly. The text, colour and repaint are applied only when the
   * text or the highlight changes, so a change of colour alone is not stored. The bold flag is
   * never touched here.
   */
  public void setItem(int i, String s, Color c, boolean sel) {
    String old = "";
    try {
      old = (String)strings.elementAt(i);
    } catch (Exception ex) {
      return;
    }
    int old_selected = highlighted;
    if (sel)
      highlighted = i;
    else if (highlighted == i)
      highlighted = -1;
    if (!old.equals(s) || highlighted != old_selected) {
      strings.setElementAt(s, i);
      item_colors.setElementAt(c, i);
      PaintNeeded();
    }
  }

  /**
   * Shifts the highlight up with the rows, so a highlight on row 0 becomes -1. Throws if the list
   * is empty.
   */
  public void delTopItem() {
    strings.removeElementAt(0);
    item_colors.removeElementAt(0);
    is_bold.removeElementAt(0);
    if (highlighted >= 0)
      highlighted--;
    PaintNeeded();
  }

  public boolean shouldScroll() {
    return scrolling;
  }

  public void setBold(int i, boolean b) {
    is_bold.setElementAt(new Boolean(b), i);
    PaintNeeded();
  }

  public synchronized void dispose() {
  }

  boolean m_bPaintNeeded  = false;
  Thread m_PaintThread = null;

  /**
   * Each call sets the flag, and only one painter thread exists at a time.
   */
  public void PaintNeeded() {
    m_bPaintNeeded = true;
    if (m_PaintThread == null) {
       m_PaintThread = new Thread(this);
       m_PaintThread.start();
    }
  }

  /**
   * Sleeps in 250 ms steps until a full step passes with no new request, then repaints once.
   */
  public void run() {
     while (m_bPaintNeeded) {
        m_bPaintNeeded = false;
        try {
           Thread.sleep(250);
        } catch (InterruptedException ie) {}
     }
     m_PaintThread = null;
     repaint();
  }

  /**
   * Images that finish loading later ask for a repaint through the same merged path.
   */
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    if ((infoflags & ERROR) != 0)
       return false; // done
    if ((infoflags & ALLBITS) == 0)
       return true; // not done yet
    PaintNeeded();
    return false; // will repaint
  }

  /**
   * minimumSize and preferredSize return this same object, which starts at 0x0, so the panel's
   * size comes from whoever sets m_size or lays it out.
   */
  public Dimension m_size = new Dimension();

  public Dimension minimumSize () {
     return m_size;
  }

  public Dimension preferredSize () {
     return m_size;
  }

}  // end class ScrollableCanvas
