/*
 * Draws a small card table with four seats, indexed ME, LHO, CHO and RHO from 0 to 3. Each seat's
 * slot shows a bid number through BCDraw, a card or arrow image, or nothing. The constructor and
 * setCards decide, slot by slot, whether the string parses as an integer bid or names an image.
 * setVul picks the tray image, setNorth the compass, and setDealer and setLeader the dealer mark
 * and drawing order. paint composes everything into the shared CodeBase offscreen buffer, then
 * copies it to the screen.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/* A card table canvas, with a tray and background color. */
/* It accepts bid numbers as well as cards. Each element
   of the array is a String though, so if you pass a number, do a
   Integer.toString(n). */

class OKMLTable extends Canvas {
final static Font theFont = new Font ("Helvetica", Font.BOLD, 12); 
String vul;
final BCDraw bc = new BCDraw (this);
final static int cardwidth = 59, cardheight=91;
final static int compasswidth = 32, compassheight=41;
final static int bidwidth = 59, bidheight=59;
final static int traywidth = 89, trayheight=131;
final static int width = 148, height=186;
final static String[] suits = {"S","H","D","C"};
final static String[] pips = {"X","X","2","3","4","5","6","7","8","9","T","J","Q","K","A"};
/**
 * Card holds one image per seat; Tray holds a single element, the current tray image.
 */
Image[] Card = new Image[4];
Image[] Tray = new Image[1];
/**
 * Static, so the four compass images are loaded once and shared by every table.
 */
static Image[] compasses = new Image[4];
Image compass = null;
boolean[] is_arrow = new boolean[4];
/**
 * A slot flagged as a bid is drawn as its bid_number even if an image is also set.
 */
boolean[] is_bid = {true, true, true, true};
int[] bid_number = new int[4];
final static String urlprefix = OKMLColorSpec.URLprefix + "/cards/";
final static int NONE = -1;
final static int ME = 0;
final static int LHO = 1;
final static int CHO = 2;
final static int RHO = 3;
/**
 * Top-left corner of each seat's card, indexed by seat; bc_x and bc_y give the matching bid
 * positions.
 */
final static int[] card_x = {
	44,
	0,
	44,
	89
	};
final static int[] card_y = {
	95,
	47,
	0,
	47
	};
final static int[] bc_x = {
	44,
	0,
	44,
	89
	};
final static int[] bc_y = {
	127,
	63,
	0,
	63
	};
/**
 * leader sets which seat paint draws first; dealer NONE draws no dealer mark.
 */
int leader = ME;
int dealer = NONE;

final static Color bgColor = OKMLColorSpec.GetColor ("PlayTabletop");


OKMLTable(String v, String[] cards, String l, String d) {
	vul = v.toUpperCase();
	setLeader (l);
	setDealer (d);
	// A slot whose string parses as an integer becomes a bid. Otherwise a two-character card such
	// as SA, or a string starting with ARROW, loads an image, and any other string leaves the slot
	// without one. An empty string is written back as null into the caller's array.
	for (int i=0; i<=3; ++i) {
		try {
			bid_number[i] = Integer.parseInt (cards[i]);
			is_bid[i] = true;
		} catch (Exception ex) {
			is_bid[i] = false;
		}
		if (!is_bid[i]) {
			if (cards[i].equals(""))
				cards[i] = null;
			if (cards[i] != null && (cards[i].length() == 2 || cards[i].startsWith ("ARROW"))) {
				Card[i] = retrieveImage (cards[i]);
				is_arrow[i] = cards[i].startsWith ("ARROW");
			}
		}
	}
	Tray[0] = retrieveTray(vul);
	this.resize(this.width,this.height);
}

void setLeader (String l) {
	if (l == null) {
		leader = ME;
	} else if (l.equalsIgnoreCase ("LHO")) {
		leader = LHO;
	} else if (l.equalsIgnoreCase ("CHO")) {
		leader = CHO;
	} else if (l.equalsIgnoreCase ("RHO")) {
		leader = RHO;
	} else
		leader = ME;
}

void setDealer (String l) {
	if (l == null) {
		dealer = NONE;
	} else if (l.equalsIgnoreCase ("ME")) {
		dealer = ME;
	} else if (l.equalsIgnoreCase ("LHO")) {
		dealer = LHO;
	} else if (l.equalsIgnoreCase ("CHO")) {
		dealer = CHO;
	} else if (l.equalsIgnoreCase ("RHO")) {
		dealer = RHO;
	} else
		dealer = NONE;
}

Image retrieveTray(String v) {
	String gifname=null;
	// compasses[0] being null means the static compass images have not been loaded yet.
	if (compasses[0] == null) {
		for (int i=0; i<=3; ++i) {
			gifname = "c"+i+".gif";
			compasses[i] = CodeBase.GetImage (urlprefix+gifname);
		}
	}
	// Four vulnerability values are recognized: NONE, US, THEM and BOTH.
	if(v.equals("NONE"))
		gifname = "tray.gif";
	else if(v.equals("US"))
		gifname = "tray_vul_ns.gif";
	else if(v.equals("THEM"))
		gifname = "tray_vul_ew.gif";
	else if(v.equals("BOTH"))
		gifname = "tray_vul_both.gif";
	return CodeBase.GetImage (urlprefix+gifname);
}
Image retrieveImage(String card) {
	String gifname;
	if (card.startsWith ("ARROW"))
		gifname = card.toLowerCase()+".gif";
	else {
		// A card code is suit then rank, and the file name is the rank as two digits followed by
		// the lower-case suit; SA gives 14s.gif and H9 gives 09h.gif.
		gifname = card.toLowerCase().substring(0,1) + ".gif";
		switch (card.charAt(1)) {
			case 'A':
			case 'a':
				gifname = "14" + gifname;
				break;
			case 'K':
			case 'k':
				gifname = "13" + gifname;
				break;
			case 'Q':
			case 'q':
				gifname = "12" + gifname;
				break;
			case 'J':
			case 'j':
				gifname = "11" + gifname;
				break;
			case 'T':
			case 't':
				gifname = "10" + gifname;
				break;
			default:
				// works for numbers from '2' to '9'
				gifname = "0" + card.charAt(1) + gifname;
		}
	}
	return CodeBase.GetImage (urlprefix + gifname);
}
/**
 * A click posts an ACTION_EVENT with this canvas as target, for its containers to handle.
 */
public boolean mouseDown (Event e, int x, int y) {
	postEvent(new Event(this,Event.ACTION_EVENT, null));
	return true;
}

/**
 * Calls paint directly so the background is not cleared first; paint itself fills the table area
 * from the offscreen buffer.
 */
public void update(Graphics g) {
	paint(g);
}

public void paint(Graphics g) {
	Image offscreen = CodeBase.offscreen;
	Graphics og = CodeBase.og;	
	og.setColor (bgColor);
	og.fillRect (0, 0, width, height);
	// The tray is centered: (148-89)/2 = 29 across and (186-131)/2 = 27 down.
	og.drawImage(Tray[0], (width-traywidth)/2, (height-trayheight)/2, this);
	og.setColor (Color.white);
	og.setFont (theFont);
	FontMetrics fm = this.getFontMetrics (theFont);
	int xoffset, yoffset;
	// ME and CHO get DLR written across the table, while LHO and RHO get D, L and R stacked
	// downward near their side.
	switch (dealer) {
		case ME:
			xoffset = (width - fm.stringWidth("DLR"))/2;
			yoffset = 134;
			og.drawString ("DLR", xoffset, yoffset);
			break;
		case LHO:
			xoffset = 37;
			yoffset= (height - 2*fm.getHeight())/2 +3;
			og.drawString ("D", xoffset, yoffset);
			yoffset += fm.getHeight();
			og.drawString ("L", xoffset, yoffset);
			yoffset += fm.getHeight();
			og.drawString ("R", xoffset, yoffset);
			break;
		case CHO:
			xoffset = (width - fm.stringWidth("DLR"))/2;
			yoffset = 48 + fm.getAscent();
			og.drawString ("DLR", xoffset, yoffset);
			break;
		case RHO:
			xoffset = 113 - fm.stringWidth("D");
			yoffset = (height - 2*fm.getHeight())/2 + 3;
			og.drawString ("D", xoffset, yoffset);
			yoffset += fm.getHeight();
			og.drawString ("L", xoffset, yoffset);
			yoffset += fm.getHeight();
			og.drawString ("R", xoffset, yoffset);
			break;
		default:
			break;
	}
	
	og.drawImage(compass, (width-compasswidth)/2, 72, this);
	// Seats are drawn from the leader round the table modulo 4, so with leader RHO the order is 3,
	// 0, 1, 2; later seats draw over earlier ones.
	for (int i=leader; i<leader+4; ++i) {
		int j = i%4;
		if (is_bid[j]) {
			bc.Draw (og, bc_x[j], bc_y[j], bid_number[j]);
		} else if (Card[j] != null) {
			xoffset = card_x[j];
			yoffset = card_y[j];
			// Arrow images are nudged a few pixels from the card position for ME, CHO and RHO.
			if (is_arrow[j]) {
				if (j == ME)
					yoffset += 10;
				else if (j == CHO)
					yoffset -= 12;
				else if (j == RHO)
					xoffset -= 1;
			}
			og.drawImage(Card[j], xoffset, yoffset, cardwidth, cardheight, this);
		}
	}
	
	g.drawImage(offscreen,0,0,this);
	offscreen.flush();
}
/* For a new calc, need to clear the arrows */
public void clearCards() {
	// bid_number keeps its values; only the flags and images are cleared.
	for (int i=0; i<4; ++i) {
		Card[i] = null;
		is_bid[i] = false;
		is_arrow[i] = false;
	}
	repaint();
}
/**
 * suit indexes suits (0 to 3, for S H D C) and rank indexes pips (2 to 14); for example, suit 1
 * with rank 12 gives HQ and loads 12h.gif. A slot still flagged as a bid keeps showing its bid.
 */
public void playCard(int pos,int suit, int rank) {
	if(pos < 0 || pos > 3) return;
	Card[pos] = retrieveImage(suits[suit] + pips[rank]);
	is_arrow[pos] = false;
	repaint();
}

/**
 * Follows the constructor's rules for each slot, except that a slot with no usable card string has
 * its image cleared.
 */
public void setCards(String cards[],boolean repaint) {
	for (int i=0; i<=3; ++i) {
		try {
			bid_number[i] = Integer.parseInt (cards[i]);
			is_bid[i] = true;
		} catch (Exception ex) {
			is_bid[i] = false;
		}
		if (!is_bid[i]) {
			if (cards[i].equals(""))
				cards[i] = null;
			if (cards[i] != null && (cards[i].length() == 2 || cards[i].startsWith ("ARROW"))) {
				Card[i] = retrieveImage (cards[i]);
				is_arrow[i] = cards[i].startsWith ("ARROW");
			} else
				Card[i] = null;
		}
	}
	if(repaint) this.repaint();
}
public void setVul(String v,boolean repaint) {
	vul = v.toUpperCase();
	Tray[0] = retrieveTray(vul);
	if(repaint) this.repaint();
}

/**
 * Maps the seat that sits North to a compass image; any other value keeps the current compass but
 * still repaints.
 */
public void setNorth (String p) {
	if (p.equals("CHO")) {
		compass = compasses[0];
	} else if (p.equals("RHO")) {
		compass = compasses[3];
	} else if (p.equals("ME")) {
		compass = compasses[2];
	} else if (p.equals("LHO")) {
		compass = compasses[1];
	}
	this.repaint();
}


/**
 * Returning false stops further notifications for the image, either on error or once loading is
 * complete. The width and height parameters hide the fields inside this method.
 */
public boolean imageUpdate(Image img,int infoflags,int x,int y,int width,int height) {
  if((infoflags&ERROR  ) != 0) {return false;}
  if((infoflags&ALLBITS) != 0) {
     // The flag will be set if the image is completely loaded.
     this.repaint();
     return false;
  }
  return true;
}
}
