/*
 * Shows the tricks won by each side as a row of overlapping card images, one per character of the
 * tricks string, with a centered score line beneath. A '1' counts for our side (North-South) and a
 * '0' for theirs; any other character only leaves a gap. Both card images are fetched once into a
 * static array. Painting goes through CodeBase's shared offscreen buffer before it is copied to
 * the screen.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class TrickDisplay extends Canvas  // Display the tricks won by each side.
{
	
	String                       tricks;  // Tricks like "10110101010100"
	/**
	 * Static, so every instance uses the metrics of the most recently constructed one.
	 */
	static int                  descent,fontheight;
	static FontMetrics           fm;
	static final int             width    = 199,   height    = 79,
								 cardwidth = 23, cardheight =  35,
								 step         = 12;
	static final Color           bgColor  = new Color(0xff,0xff,0xcc);
	static final Color           fgColor  = new Color(0xcc,0x66,0x66);
	static final String          URLprefix = OKMLColorSpec.URLprefix + "/tnc/";
	static Image[] cards = new Image[2];
	boolean  player = false;

	TrickDisplay(String t, boolean tf)
	{
		
		if (t==null) t= "";
		
		setFont(new Font("Helvetica", Font.BOLD, 12));
		fm = getFontMetrics(getFont());
		descent = fm.getDescent();
		fontheight = fm.getHeight();
		tricks = t;
		player = tf;   // ... to determine whether it's server, or player, who displays this.
		retrieveImages();
		resize(width,height);
	}

	public void retrieveImages()
	{
		if (cards[0] != null) return;
		for (  int i = 0;i  <=  1;i++) cards[i]  = CodeBase.GetImage(URLprefix +  "card_" + i + ".gif");
	}

        
	public void update(Graphics g)
	{
		paint(g);
	}

	public void setTricks(String t)
	{
		if (t==null) t= "";
		// Repaints only when the string really changes.
		if (!tricks.equals(t)) 
			{
				tricks = t;
				repaint();
			}
	}

	public void paint(Graphics g)
	{
		// Cards start one card width plus 4 pixels in and are centered vertically on the font
		// height; each character shifts the next card right by step, so the fourteenth card sits
		// at 183.
		int xoffset    =  4 + cardwidth, yoffset    =  (height - fontheight)/2;
		int tricks_we  =  0,              tricks_they  =  0;
		Image offscreen;
		Graphics og;
	    
		offscreen = CodeBase.offscreen;
		og = CodeBase.og;
		og.setColor(bgColor);
		og.fillRect(0,0,width,height);   // This is necessary to blank
		// the canvas clear of any
		// obsolete cards, i.e.
		// obsolete content.

		for (int i  =  0; i  <  tricks.length(); i++)
		{
			switch (tricks.charAt(i))
			{
				case '0':
					og.drawImage(cards[0],xoffset-cardwidth+6,yoffset-cardheight+24,this);
					tricks_they++;
					break;
				case '1':
					// Our cards are drawn 6 pixels to the right of and 6 pixels above where theirs
					// would be, so the two sides stay apart.
					og.drawImage(cards[1],xoffset-cardwidth+12,yoffset-cardheight+18,this);
					tricks_we++;
					break;
			    default: break;
			}
			xoffset  +=  step;
		}

		og.setColor(fgColor);
		og.setFont(getFont());
		
		yoffset = height - descent - 5;
		String text;
		if (player)
		 text = "We: " + tricks_we + "  They: " + tricks_they;
		else
		 text = "NS: " + tricks_we + "  EW: " + tricks_they;
		// Centers the score text in the 199-pixel width.
		xoffset = (width - fm.stringWidth(text))/2;
		og.drawString(text,xoffset,yoffset);

		g.drawImage(offscreen,0,0,this);
		offscreen.flush();
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
		
		// Return values:
		//   false once the image is fully loaded or an error occurred, true while more updates are needed.
		if ((infoflags & ERROR) != 0)  return false;
		// Keeps receiving updates until the whole image has arrived, then repaints once.
		if ((infoflags & ALLBITS) == 0) return true;
		repaint();
		return false;
	}
	
}
