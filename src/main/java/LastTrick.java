/*
 * Shows the four cards of a trick in a diamond of 27-pixel squares (index 0 top, 1 right, 2
 * bottom, 3 left) with a caption below and the leader's square shaded. Cards arrive as strings of
 * a suit letter then a rank character. The suit pip images are loaded once into static fields and
 * shared by every instance. Painting uses the shared CodeBase offscreen buffer.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class LastTrick extends Canvas
{
    boolean visible = false;

    char[] rank = new char[4];
    int[] suit = new int[4];

    static final String caption = "Last Trick";

    static final Color bgColor = OKMLColorSpec.GetColor("PlayTabletop");
    static final Color regColor = OKMLColorSpec.GetColor("PlayLight");
    static final Color leadColor = OKMLColorSpec.GetColor("PlayMedium");
    static final Font theFont = new Font("Helvetica", Font.PLAIN, 12);

    static Image[] pips = new Image[4];

    static final int s_width = 27;
    static final int l_height = 20;

    static final int width = 3 * s_width;
    static final int height = 3 * s_width + l_height;
    static int pipwidth;
    static int pipheight;

    static final int[] x = {s_width, 2 * s_width, s_width, 0};
    static final int[] y = {0, s_width, 2 * s_width, s_width};

    int leader = -1;


    LastTrick()
    {
	retrieveImages();
	resize(width, height);
    }

    void setCards(String[] cards)
    {
	for(int i = 0; i <= 3; i++)
	{
	    // Stops at the first string shorter than 2, so later slots keep their old cards. An
	    // unknown suit letter leaves that slot's old suit but still takes the new rank.
	    if(cards[i].length() < 2) break;
	    switch(cards[i].charAt(0)){
	    case 'c':
	    case 'C':
		suit[i] = 0;
		break;
	    case 'd':
	    case 'D':
		suit[i] = 1;
		break;
	    case 'h':
	    case 'H':
		suit[i] = 2;
		break;
	    case 's':
	    case 'S':
		suit[i] = 3;
	    }
	    rank[i] = cards[i].charAt(1);
	}
	repaint();
    }

    void setLeader(String l)
    {
	// Leader indexes match the square positions; anything else gives -1, so no square is
	// highlighted. No repaint is made here.
	if(l.equals("CHO"))
	{
	    leader = 0;
	}
	else if(l.equals("RHO"))
	{
	    leader = 1;
	}
	else if(l.equals("ME"))
	{
	    leader = 2;
	}
	else if(l.equals("LHO"))
	{
	    leader = 3;
	}
	else
	{
	    leader = -1;
	}
    }

    void isVisible(boolean v)
    {
	if(v != visible)
	{
	    visible = v;
	    repaint();
	}
    }

    /**
     * Retrieves the suit pip images.
     */
    void retrieveImages() {
	// Pips are static, so only the first instance loads them.
	if (pips[0] != null)
	    return;
	String URLprefix = "images/pips/";
	String[] initials = {"c", "d", "h", "s"};
	for (int i = 0; i <= 3; i++) {
	    pips[i] = CodeBase.GetImage(URLprefix + initials[i] + ".gif");
	}
	pipwidth = 10;  // only works for 10x10
	pipheight = 10;
    }  

    public void update(Graphics g) 
    {
        paint(g);
    }
    
    public void paint(Graphics g)
    {
      if(!visible)
      {
        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);
        return;
      }

      // draw into an offscreen buffer to avoid blinking.
      Image offscreen = CodeBase.offscreen;
      Graphics og = CodeBase.og;

      int xoffset, yoffset;

      og.setFont(theFont);
      FontMetrics fm = og.getFontMetrics();

      og.setColor(bgColor);
      og.fillRect(0,0,width,height);

      for(int i = 0; i <= 3; i++)
      {
        if( i == leader)
          og.setColor(leadColor);
        else
          og.setColor(regColor);
        og.fillRect(x[i], y[i], s_width, s_width);

        // Suits 1 and 2 (d and h) are drawn red.
        if((suit[i] == 1) || (suit[i] == 2))
          og.setColor(Color.red);
        else
          og.setColor(Color.black);
        // Centres the pip and rank together. With a rank 7 wide: (27-10-7)/2 = 5, so the pip is at
        // x+5 and the rank at x+15, with its baseline at y+8+10 = y+18.
        xoffset = x[i] + (s_width - pipwidth - fm.charWidth(rank[i]))/2;
        yoffset = y[i] + (s_width - pipwidth)/2;
        og.drawImage(pips[suit[i]], xoffset, yoffset, this);
        xoffset += pipwidth;
        yoffset += pipwidth;
        og.drawString(String.valueOf(rank[i]), xoffset, yoffset);
      }
      xoffset = (width - fm.stringWidth(caption))/2;
      // Centres the caption's ascent vertically in the 20-pixel strip at the bottom.
      yoffset = height - (l_height - fm.getAscent())/2;
      og.setColor(leadColor);
      og.drawString(caption, xoffset, yoffset);

      // transfer it to the desired graphics context
      g.drawImage(offscreen, 0, 0, this);
      offscreen.flush();
    }

    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {
        // Returning false stops further updates, and true keeps them coming. A repaint happens
        // once a pip is fully loaded.
        if ((infoflags & ImageObserver.ERROR) != 0)
	    return false;

        if ((infoflags & ImageObserver.ALLBITS) == 0)
	    return true;

	repaint();

	return false;
    }
}
