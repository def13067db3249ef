/*
 * A single-line text panel that draws its string in one font, with margins taken from the font
 * metrics, aligned left, center or right. The constructor measures the text once to set the
 * minimum and preferred size, and setText measures it again. Painting fills the background and
 * draws the text into the shared offscreen image from CodeBase, then copies that image to the
 * screen. A mouse press is passed to the parent as an action event.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class OKMLLabel extends Panel {
	String text;
	Font theFont;
	Color bgColor = Color.lightGray;
	Color fgColor = Color.black;
	int minwidth;
	int minheight;
	int xmargin;
	int ymargin;
	int ascent;
	final static int LEFT = 0;
	final static int CENTER = 1;
	final static int RIGHT = 2;
	int align = LEFT;
	FontMetrics fm;
	boolean disposed = false;

	/**
	 * A null font becomes Helvetica plain 12 and null text becomes empty. With a 16-pixel font
	 * height, ymargin is 4 and minheight is 24. A maxwidth below zero leaves the width uncapped.
	 */
	OKMLLabel(String text, Font theFont, int align, int maxwidth) {
		System.out.println("text:" + text);
		if (text == null) text = "";
		if (theFont == null) theFont = new Font("Helvetica", Font.PLAIN, 12);
		this.text = text;
		setAlignment(align);
		setFont(theFont);
		fm = getFontMetrics(theFont);
		ascent = fm.getAscent();
		ymargin = (fm.getHeight() / 4);
		xmargin = fm.stringWidth("I");
		minheight = fm.getHeight() + (2 * ymargin);
		minwidth = fm.stringWidth(text) + (2 * xmargin);
		if (maxwidth > -1 && minwidth > maxwidth) minwidth = maxwidth;
	}

	public FontMetrics getFm() {
		return fm;
	}

	public void setForeground(Color fgColor) {
		this.fgColor = fgColor;
		repaint();
	}

	public void setBackground(Color bgColor) {
		this.bgColor = bgColor;
		repaint();
	}

	/**
	 * The font is only stored for painting, so fm keeps the metrics of the font given to the
	 * constructor.
	 */
	public void setFont(Font theFont) {
		this.theFont = theFont;
	}

	public void update(Graphics g) {
		paint(g);
	}

	void setAlignment(int align) {
		this.align = align;
	}

	public void setText(String s) {
		if (s == null) s = "";
		// Unlike the constructor, this applies no maxwidth cap.
		minwidth = fm.stringWidth(s) + (2 * xmargin);
		text = s;
		repaint();
	}

	public Dimension minimumSize() {
		return new Dimension(minwidth, minheight);
	}

	public Dimension preferredSize() {
		return new Dimension(minwidth, minheight);
	}

	public void paint(Graphics g) {
		if (disposed) return;
		final Dimension size = size();
		if (size.height == 0 || size.width == 0) return;
		int xoffset;
		switch (align) {
		case CENTER:
			xoffset = (size.width - fm.stringWidth(text)) / 2;
			break;
		case RIGHT:
			xoffset = size.width - xmargin - fm.stringWidth(text);
			break;
		default:
		case LEFT:
			xoffset = xmargin;
			break;
		}
		// Text wider than the label falls back to the left margin. For example, width 100 with
		// 120-pixel text centered gives -10, which is raised to xmargin.
		if (xoffset < xmargin) xoffset = xmargin;
		final int yoffset = ymargin + ascent;
		Image offscreen = CodeBase.offscreen;
		Graphics og = CodeBase.og;
		og.setFont(this.theFont);
		og.setColor(bgColor);
		og.fillRect(0, 0, size.width, size.height);
		og.setColor(fgColor);
		try {
			og.drawString(text, xoffset, yoffset);
		} catch (IllegalArgumentException e) {
			System.out.println("e:" + e.getMessage());
			e.printStackTrace();
			System.out.println("IllegalArgumentException in OKMLLabel.paint()");
			System.out.println("  text = '" + text + "', xoffset = " + xoffset + ", yoffset = " + yoffset);
			System.out.println("  font is" + ((theFont == null) ? "" : " NOT") + " null");
		}
		g.drawImage(offscreen, 0, 0, this);
		offscreen.flush();
	}

	public boolean mouseDown(Event e, int x, int y) {
		// The click count is carried as the event argument.
		getParent().postEvent(new Event(this, Event.ACTION_EVENT, new Integer(e.clickCount)));
		return true;
	}

	public synchronized void dispose() {
		disposed = true;
	}
} // class OKMLLabel
