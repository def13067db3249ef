/*
 * Bidding-box canvas for a card-game bid. The up and down buttons step one current bid through
 * Pass, Dbl, Rdbl and contract bids from a minimum upward. The bid button reports the chosen value
 * to the parent as an action event whose argument is that integer. Mouse handlers set pressed,
 * which paint uses to pick button images. Holding up or down starts a thread that steps the bid
 * after a 500 ms dwell and then every 200 ms, until release, drag-away or a move stops it. All
 * drawing goes through the shared offscreen image in CodeBase, and the static button images are
 * loaded once for all instances.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class OKMLBids 
	extends Canvas
	implements Runnable
{
	final static int 	fontsize = 32;
	final static int	pipsize  = 23;
	final static Font 	theFont = new Font("Helvetica",Font.BOLD,fontsize);
	final static Font 	captionFont = new Font("Helvetica",Font.BOLD,12);

	boolean 		active = false;

	/**
	 * Button states held in pressed. Each _OVER value is its base state plus one and selects the
	 * hover image; mouseUp and mouseMove reach it by incrementing. Values up to DOWN_OVER index
	 * up_down_buttons directly.
	 */
	final static int 	NONE = 0;
	final static int	UP = 1;
	final static int 	UP_OVER = 2;
	final static int 	DOWN = 3;
	final static int 	DOWN_OVER = 4;
	final static int	BID = 5;
	final static int	BID_OVER = 6;

	public Thread		theThread = null;        

	/**
	 * True while the repeat thread is still in its initial dwell or not running. mouseUp then
	 * applies one step itself, so a short click still changes the bid.
	 */
	boolean 		threadSleeping = true;   // flag for mouse moved handler

	/**
	 * Static, so every instance shares one set; retrieveImages fills them only while
	 * bid_buttons[0] is still null.
	 */
	static Image		up_down_buttons[] = new Image[5];
	static Image		bid_buttons[] = new Image[3];
	static Image		bg[] = new Image[4];
	static Image		pips[] = new Image[4];

	int			pressed = 0;
	int			minbid = 0;
	/**
	 * A non-negative bid encodes (level - 1) * 5 + suit, with suit 0 to 3 for clubs, diamonds,
	 * hearts and spades and 4 for no trump; 3H is 2*5+2 = 12. Negative values are the special
	 * calls below.
	 */
	int			currbid = 0;

	/**
	 * Highest bid, 7NT: 6*5+4 = 34.
	 */
	final static int	maxbid = 6*5+4;
	final static int	INSTRUCTIONS = -4;
	final static int	PASS = -3;
	final static int	DOUBLE = -2;
	final static int	REDOUBLE = -1;

	boolean			showpass = true;
	boolean			showdouble = false;
	boolean			showredouble = false;

  	final static String URLprefix = 
		OKMLColorSpec.URLprefix + "/statusimages/";
	final static String pipURLprefix = 
		"images/pips/";

	public OKMLBids(
		String 	minbidText,
		boolean showPass,
		boolean showDouble,
		boolean showRedouble	
	)
	{
		showpass = showPass;
		showdouble = showDouble;
		showredouble = showRedouble;
		retrieveImages();
		// Start on Pass when Pass can be shown, else on the instructions background with no bid
		// text.
		if (showpass)
		{
			currbid = PASS;
		}
		else
		{
			currbid = INSTRUCTIONS;
		}
		resize(208,71);
		setMinbid(minbidText);
		// currbid is still negative here, because setMinbid only raises non-negative bids, so this
		// repaint always runs.
		if (currbid <= 0) repaint();
	}

	public void retrieveImages()
	{
		// Already loaded by an earlier instance.
		if (bid_buttons[0] != null) return;

		String pipdesc[] = {"c","d","h","s"};
		int i;
		for(i=0; i<=4; i++)
		{
			up_down_buttons[i] = CodeBase.GetImage(
				URLprefix + "ud_" + i + ".gif");
		}
		for(i=0; i<=2; i++)
		{
			bid_buttons[i] = CodeBase.GetImage(
				URLprefix + "bb_" + i + ".gif");
		}
		for(i=0; i<=3; i++)
		{
		// Pip file names join the suit letter, in suit-code order, with pipsize, so suit 0 loads
		// c23.gif.
		pips[i] = CodeBase.GetImage(
				pipURLprefix + pipdesc[i] + pipsize + ".gif");
		}
		bid_buttons[0] = CodeBase.GetImage(
			URLprefix + "bb_0.gif");
		for(i=0; i<=3; i++)
		{
			bg[i] = CodeBase.GetImage(
				URLprefix + "bg_" + i + ".gif");
		}
	}

	public void paint(Graphics g)
	{
		Image offscreen = CodeBase.offscreen;
		Graphics og = CodeBase.og;
		og.drawImage(bg[1], 0, 0, this);
		// bg[3] replaces bg[0] behind the bid area while only instructions are shown.
		if (currbid == INSTRUCTIONS)
			og.drawImage(bg[3], 37, 31, this);
		else
			og.drawImage(bg[0], 37, 31, this);
		//Draw the caption
		og.setFont(captionFont);
		og.setColor(Color.white);
		if (active)
		{
			og.drawImage(bg[2], 20, 18, this);
			og.drawString("Select your bid", 35, 28);
		}
		else
		{
			og.drawString("Bidding Box", 20, 28);
		}
		//Draw the buttons
		if (pressed > DOWN_OVER)
		{
			og.drawImage(up_down_buttons[NONE],0,31,this);
			// BID and BID_OVER map to bid_buttons[1] and [2] by subtracting DOWN_OVER; the up/down
			// strip is drawn unpressed meanwhile.
			og.drawImage(bid_buttons[pressed - (DOWN_OVER)],167,31,this);
		}
		else
		{
			og.drawImage(up_down_buttons[pressed],0,31,this);
			og.drawImage(bid_buttons[NONE],167,31,this);
		}
		//Draw the currbid, reddening the display if appropriate 
		og.setFont(theFont);
		if (currbid == INSTRUCTIONS)
		{
			//dont do anything
		}
		else if (currbid == PASS)
		{
			og.setColor(new Color(0,128,0));
			og.drawString("Pass",40,63);
		}
		else if (currbid == DOUBLE)
		{
			og.setColor(Color.red);
			og.drawString("Dbl",40,63);
		}
		else if (currbid == REDOUBLE)
		{
			og.setColor(Color.blue);
			og.drawString("Rdbl",40,63);
		}
		else
		{
			og.setColor(Color.black);
			// Decode the bid: for 12, the level is 12/5+1 = 3 and the suit is 12%5 = 2, drawn as a
			// red 3 followed by the heart pip.
			String bid = Integer.toString(currbid / 5 + 1);
			int suit = currbid % 5;
			if (suit == 4) 
			{
				bid = bid + "NT";
			}
			if ((suit == 1) || (suit == 2))
			{
				og.setColor(Color.red);
			}
			else
			{
				og.setColor(Color.black);
			}
			og.drawString(bid,40,63);
			if (suit < 4)
			{
				// The pip goes just right of the level text, measured in the bid font.
				int offset = og.getFontMetrics().stringWidth(bid);
				og.drawImage(pips[suit],offset+41,40,this);
			}
		}
		//Make it all appear on the screen
		g.drawImage(offscreen, 0, 0, this);
		offscreen.flush();
	}

	/**
	 * Skips the default background clear; paint redraws the whole area from the offscreen image.
	 */
	public void update(Graphics g) {
		paint(g);
	}


	void setMinbid(String minbidText)
	{
		// The text is a level digit then a suit letter: "2H" gives (2-1)*5+2 = 7. Any other second
		// letter, C included, adds nothing and so means clubs.
		int bid = (minbidText.charAt(0) - '1') * 5;
		switch (minbidText.charAt(1))
		{
		case 'd':
		case 'D': 
			bid++;
			break;
		case 'h':
		case 'H':
			bid += 2;
			break;
		case 's':
		case 'S': 
			bid += 3;
			break;
		case 'n':
		case 'N':
			bid += 4;
			break;
		}
		// A minimum above 7NT leaves only Pass. Otherwise a real current bid below the new minimum
		// is raised to it, while Pass, Dbl and Rdbl are left alone.
		if (bid > maxbid)
		{
			currbid = PASS;
                        repaint();
		}
		else if ((currbid >= 0) && (currbid < bid)) 
		{
			currbid = bid;
			repaint();
		}
		minbid = bid;
	}

	int getCurrbid()
	{
		return currbid;
	}

	public boolean mouseDown(
		Event 	evt,
		int 	x,
		int 	y
	)
	{
		pressed = whichButton(x, y);
		// whichButton never returns an _OVER state, so only UP and DOWN start the auto-repeat
		// thread.
		if ((pressed > NONE) && (pressed < DOWN_OVER))
		{
			if (theThread == null) 
			{
				theThread = new Thread(this);
			}
			theThread.start();
		}
		repaint();		// make sure correct button shows "down"
		return true;
	}

	public boolean mouseUp(
		Event 	evt,
		int 	x,
		int 	y
	)
	{
		// Releasing over the bid button posts the current bid, negative special calls included, as
		// the Integer argument of an action event to the parent.
		if (pressed > DOWN_OVER)
		{
			getParent().postEvent(new Event(this,Event.ACTION_EVENT,new Integer(currbid)));
			repaint();
			return true;
		}
		if (threadSleeping)  	//then do right away, else wait till thread wakes
		{			//one more time
			changeBid();
		}
		if (pressed > NONE )	//change the button image for "action-over"
		{
			pressed++;   
		}
		repaint();       		// make sure correct button shows "down"

		if (theThread != null) {	// stop running, into wandering state
			theThread.stop();
			theThread = null;
		}
		threadSleeping = true;
		return true;
	}


	public boolean mouseDrag(
		Event 	evt,
		int 	x,
		int 	y
	)
	{
		int old_pressed = pressed;
		pressed = whichButton(x, y);
		if (pressed != old_pressed) 
		{
			repaint();
		}
		// Dragging off up or down stops the repeat; dragging back onto the button does not restart
		// it.
		if ((pressed != UP) && (pressed != DOWN)) 
		{	
			if (theThread != null) {
				theThread.stop();
				theThread = null;
				threadSleeping = true;
			}
		}
		return true;
	}

	public boolean mouseExit(
		Event 	evt,
		int 	x,
		int 	y
	)
	{
		int old_pressed = pressed;
		pressed = NONE;
		if (pressed != old_pressed) 
		{
			repaint();
		}
		return true;
	}

	public boolean mouseMove(
		Event 	evt,
		int 	x,
		int 	y
	)
	{
		int old_pressed = pressed;
		pressed = whichButton(x, y);
		if (pressed > NONE)	//change the button image if not already over
		{
			pressed++;   
		}
		if (pressed != old_pressed)
		{
			repaint();
		}
        
		if (theThread != null) 		// stop running, into wandering state
		{	
			theThread.stop();
			theThread = null;
		}
		threadSleeping = true;
		return true;
	}


	public void showDouble(boolean show)
	{
		showdouble = show;
		// Hiding a call that is currently selected falls back to Pass.
		if (!show && (currbid == DOUBLE))
		{
			currbid = PASS;
			repaint();
		}
	}

	public void showRedouble(boolean show)
	{
		showredouble = show;
		if (!show && (currbid == REDOUBLE))
		{
			currbid = PASS;
			repaint();
		}
	}

	public void setActive(boolean isActive)
	{
		if (isActive != active)
		{
			active = isActive;
			repaint();
		}
	}

	int whichButton(int x, int y) {
		//This depends on the button size
		if ((x >= 8) && (x <= 37) && (y >= 31) && (y <= 51))
		{
			return UP;
		}
		// y = 51 matches UP, because UP is tested first.
		if ((x >= 8) && (x <= 37) && (y >= 51) && (y <= 71))
		{
			return DOWN;
		}
		if ((x >= 167) && (x <= 200) && (y >= 31) && (y <= 71))
		{
			return BID;
		}
		return NONE;
	}

	public void run() {
		// The 500 ms dwell lets a quick click end before any repeat, and mouseUp then steps once
		// itself because this flag is still true.
		threadSleeping = true;

		try {
			Thread.sleep(500); 	//controls the initial dwell
		} catch (InterruptedException e) {
			// Ignored
		}
		threadSleeping = false;

		// Runs until a mouse handler stops the thread.
		while (true) {
			changeBid();
			repaint();
			try {
				Thread.sleep(200);	//controls the repeat rate
			} catch (InterruptedException e) {
				// Ignored
			}	
		}
	}


	void changeBid()
	{
		// Down from the minimum moves to the first shown special call, in the order Dbl, Rdbl,
		// Pass. Any special call falls to Pass, Instructions stays unchanged, and any other bid
		// drops by one.
		if (pressed == DOWN)
		{
			if (currbid == minbid)
			{
				if (showdouble)		currbid = DOUBLE;
				else if (showredouble)  currbid = REDOUBLE;
				else			currbid = PASS;
			}
			else if ( (currbid == PASS) ||
			     	  (currbid == DOUBLE) ||
			     	  (currbid == REDOUBLE) )
			{
				currbid = PASS;
			}
			else if (currbid != INSTRUCTIONS)
			{
				currbid--;
			}
		}
		else if (pressed == UP)
		{
			// Up: 7NT stays; Instructions goes to Pass; Pass goes to Dbl or Rdbl when shown, else
			// to the minimum; a bid below the minimum jumps to it. With minbid 7 and no doubles,
			// Pass then up gives 7 (2H), then 8 (2S).
			switch (currbid)
			{
			case maxbid: 
				break;
			case INSTRUCTIONS:
				currbid = PASS;
				break;
			case PASS: 
				if 	(showdouble)    currbid = DOUBLE;
				else  if (showredouble) currbid = REDOUBLE;
				else if (minbid <= maxbid) 
						currbid = minbid;
				break;
			case DOUBLE:
			case REDOUBLE:
				if (minbid <= maxbid) 
						currbid = minbid;
				break;
			default:
				if (currbid >= minbid) currbid++;
				else 
						currbid = minbid;
				break;
			}
		}
	}


	public boolean imageUpdate(
		Image 	img,
		int 	infoflags,
		int 	x,
		int 	y,
		int 	width,
		int 	height
	)
	{
		// Tracking of an image stops on error or once it is fully loaded, with one repaint at that
		// point; partial loads keep notifications coming.
		if ((infoflags & ERROR) != 0) {
			return false;
		}
		if ((infoflags & ALLBITS) == 0)
			return true;
		repaint();
		return false;
	}

}
