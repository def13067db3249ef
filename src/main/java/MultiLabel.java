/*
 * Draws a one-line label in which each character can have its own colour. The text is read as
 * digit–character pairs: the digit picks an entry of the colour array, and the character is drawn
 * in that colour. parseText splits the text into the color_numbers and cards arrays and measures
 * the width, and paint draws each character into the shared CodeBase offscreen image before
 * copying that image to the screen.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class MultiLabel extends Canvas {

    /**
     * Index 0 is the background colour; the colour digits from the text index into this array.
     */
    Color [] colors;
    String text;
    int width, height;
    int xmargin = 2;
    int ymargin = 0;
    int ascent;
    /**
     * Colour index for each character, ended by -1 after the last one.
     */
    int [] color_numbers = new int[14];
    char [] cards = new char[13];
    FontMetrics fm;

    MultiLabel(String newtext, Color [] newcolors, Font theFont) {

	if (newtext == null)
	    newtext = "";
	if (theFont == null)
	    theFont = new Font("Helvetica",Font.PLAIN,12);
	// Defaults for colour slots 0 through 4, so the array must have at least five entries.
	if (newcolors[0] == null)
	    newcolors[0] = Color.white;
	if (newcolors[1] == null)
	    newcolors[1] = Color.black;
	if (newcolors[2] == null)
	    newcolors[2] = Color.red;
	if (newcolors[3] == null)
	    newcolors[3] = Color.blue;
	if (newcolors[4] == null)
	    newcolors[4] = new Color(180,180,180);

	setFont(theFont);
	text = newtext;
	colors = newcolors;
	fm = getFontMetrics(theFont);
	ascent = fm.getAscent();
	height = fm.getHeight() + ymargin * 2;
	// now calculate width to fit text
	parseText(newtext, fm);
	resize(width, height);
    }

    void setText(String newtext) {
	parseText(newtext, fm);
	repaint();
    }

    /**
     * Even positions hold a colour digit, with 1 used if it is not a digit, and odd positions hold
     * the character to draw. For example, "1A2K" gives color_numbers {1, 2, -1}, cards {A, K}, and
     * a width of 4 plus the widths of A and K. A trailing digit without a character is overwritten
     * by the -1 end marker.
     */
    void parseText(String newtext, FontMetrics fm) {
	width = xmargin * 2;
	int i;
	for (i = 0; i < newtext.length(); i++) {
	    if ((i % 2) == 0) {
		try {
		    color_numbers[i/2] =
			Integer.parseInt(newtext.substring(i,i+1));
		} catch(Exception ex) {
		    color_numbers[i/2] = 1;
		}
	    } else {
		cards[i/2] = newtext.charAt(i);
		width += fm.charWidth(cards[i/2]);
	    }
	}
	color_numbers[newtext.length()/2] = -1;
    }

    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	int xoffset = xmargin;
	int yoffset = ymargin + ascent;
	int i;
	Image offscreen = CodeBase.offscreen;
	Graphics og = CodeBase.og;
	og.setFont(getFont());
	og.setColor(colors[0]);
	og.fillRect(0,0,width,height);
	// Stops at the -1 end marker written by parseText.
	for (i = 0; color_numbers[i] >= 0; i++) {
	    og.setColor(colors[color_numbers[i]]);
	    og.drawChars(cards, i, 1, xoffset, yoffset);
	    xoffset += fm.charWidth(cards[i]);
	}
	g.drawImage(offscreen, 0, 0, this);
	offscreen.flush();
    }

    public synchronized void dispose() {
    }
}
