/*
 * Draws a square table image with up to four player images, one per quadrant, each picked by a
 * level and shown in a small or large size. Images are fetched through CodeBase once and cached in
 * static arrays that all instances share. setLevel changes one level, fetches its image if needed
 * and repaints. Painting composes the picture in CodeBase's shared offscreen buffer, then copies
 * it to the screen, and mouse clicks are passed on as action events.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

public class TableDisplay extends Canvas
 {

	/**
	 * Level for each of the four positions; a negative value means nothing is drawn at that
	 * position.
	 */
	int 							level[]                      =  {-1,-1,-1,-1};
	static final int					LEVELS         				 =  5;
	static final String               URLprefix[]                =  { "images/small_tableimages/",
                                                                      "images/large_tableimages/" };
	/**
	 * Indexed by position, level and size, so a level must stay below LEVELS.
	 */
	static Image[][][]                image         = new Image[4][LEVELS][2];
	static Image[]                    tableimage = new Image[2];
	int                               width,height;
	int                               large     = 0; // Large toggle is 1.
	Color                             ivory = new Color(0xff,0xff,0xcc);
	

	TableDisplay(int[] l,boolean lg)
	{
		
		if (lg) large = 1;
		for (int i=0;i<4;i++) 
			{
				level[i] = l[i];
				RetrieveImage(i, level[i], large);
			}
		RetrieveTableImage(large);
		resize(width,height);
		paint(getGraphics());
	}
	
	void RetrieveTableImage(int large)
	{
		if (tableimage[large] == null)
			tableimage[large] = CodeBase.GetImage(URLprefix[large] + "ti.gif");
			// Width and height are set on every call, not only when the image is first fetched: 76
			// square when small, 111 when large.
			if (large == 0)
			{
				height = 76;
				width  = 76;
			}
			else
			{
				height = 111;
				width  = 111;
			}
	}

	void RetrieveImage(int pos, int lev, int large)  // Really: RetrievePlayerImage
	{
		if (lev<0) return;
		if (image[pos][lev][large] != null) return;
		image[pos][lev][large] = CodeBase.GetImage(URLprefix[large] + "pi_" + pos + "_" + lev + ".gif");
	}
	
	// set the level for one of the hands, and possibly redisplay ...
	void setLevel(int pos, int lev)
	{
		if (lev != level[pos])
			{
				level[pos]  = lev;
				if (lev>=0) RetrieveImage(pos,lev, large);
				repaint();
			}
	}

	public void update(Graphics g)
	{
		paint(g);
	}
        
    public void paint(Graphics g)
	{
		Image offscreen;
		Graphics og;
		
		try {
			if (large==1) System.out.println("TableDisplay paint g:" + g);
			// Quadrant origins are position 0 top-left, 1 top-right, 2 bottom-right and 3
			// bottom-left; on the large table half of 111 gives 55.
			int[] xoffset = {0,width/2,width/2,0},yoffset = {0,0,height/2,height/2};
			offscreen = CodeBase.offscreen;
			og = CodeBase.og;
			if (large==0) {
				og.setColor(ivory);
				og.fillRect(0,0,width,height);
			}
			if (large==1) System.out.println( "large = " + large);
			
			og.drawImage(tableimage[large],0,0,this);
			for (int i = 0; i < 4; i++) 
				 if (level[i] >= 0) og.drawImage(image[i][level[i]][large],xoffset[i],yoffset[i],this);
			
			g.drawImage(offscreen,0,0,this);
			offscreen.flush();
		}
		// CodeBase.offscreen or CodeBase.og may not be set yet.
		catch (NullPointerException ex) {
			if (large==1) {
				ex.printStackTrace();
			}
		}
		try {
			if(large==1) throw new RuntimeException("CALLED FROM:");
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public boolean mouseDown(Event e, int x, int y)
	{
		// A click is reposted as an action event whose argument is the click count, and it is
		// consumed.
		postEvent(new Event(this,Event.ACTION_EVENT,new Integer(e.clickCount)));
		return true;
	}
	
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{	
		if ((infoflags & ERROR) != 0)
			return false;
		// Once the image has fully loaded, a repaint makes it visible; returning false stops
		// further updates.
		if ((infoflags & ALLBITS) != 0) {
			repaint();
			return false;
		}
		return true;
	}
}
