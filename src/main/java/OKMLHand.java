import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Canvas showing up to 13 cards. Each click posts an ACTION_EVENT with an int[] {suit, rank, pos}.
 */
class OKMLHand extends Canvas {

    boolean double_clicks_disabled = false;

    //Ordering that is used to display the cards.
    //Ordering without trumps...
    int[] SortOrder = {0, 1, 3, 2};

    Image photo=null;

    /**
     * Indexed [suit][rank]. Suits are S=0, H=1, D=2, C=3 and ranks run 2 to 14 with the ace as 14;
     * ranks 0 and 1 are unused.
     */
    int[][] CardArray = new int[4][15];
    int suit;
    int rank;
    int i;
    /**
     * Filled by paint in drawing order. mouseDown and cardAt read them, so clicks only work after
     * a paint.
     */
    int[] SuitAt = new int [13];
    int[] RankAt = new int [13];
    int[] startx = new int [13];
    int[] endx = new int [13];

    public final static int cardwidth_large = 53;
    public final static int cardheight_large = 81;

    //Smaller cards for the vertical and dummy layouts.
    public final static int cardwidth_small = 43;
    public final static int cardheight_small = 65;

    int step;               //Step between cards.
    int photowidth;         //Width of backplate photo.
    int cardwidth;
    int cardheight;

    //Size of the portion of the canvas
    //that has a hand image.
    int width, height;

    int NumCards;

    //Card coloring information.
    static final int NONE=0;
    static final int PLAYABLE=1;
    static final int UNPLAYABLE=2;
    static final int HIGHLIGHTED=3;

    //CardLayout modes.
    static final int NORMAL=0;
    static final int VERTICAL=1;
    static final int DUMMY=2;
    int layout;
    //Sizes of cards to display.
    static final int SMALLCARDS=0;
    static final int BIGCARDS=1;
    Color bgColor = OKMLColorSpec.GetColor("PlayTabletop");

    static CardDraw[] cd=new CardDraw[2];
    int cardsize;
    int pos;

    OKMLHand(String Cards, String src, String l, int _pos) {
	cardwidth=cardwidth_large;
	cardheight=cardheight_large;
	layout=NORMAL;
	cardsize=BIGCARDS;
	int pipsize=13;
	pos = _pos;

	if (BrowserDetect.isSunVM && BrowserDetect.isMac) 
	  double_clicks_disabled = true;

	if(l.equalsIgnoreCase("VERTICAL")) {
	    layout=VERTICAL;
	    cardwidth=cardwidth_small;
	    cardheight=cardheight_small;
	    cardsize=SMALLCARDS;
	    pipsize=10;
	} else if(l.equalsIgnoreCase("DUMMY")) {
	    layout=DUMMY;
	    cardwidth=cardwidth_small;
	    cardheight=cardheight_small;
	    cardsize=SMALLCARDS;
	    pipsize=10;
	}

	// One CardDraw per card size is shared by all hands.
	if (cd[cardsize]==null) {
	    cd[cardsize]=new CardDraw(cardheight, pipsize);
	}

	// Large cards: photo 81*71/85 = 67 and step 53/3-1 = 16. Small cards: photo 65*71/85 = 54 and
	// step 13.
	photowidth = (cardheight*71/85);
	step=cardwidth/3 - 1;

	//Store photo.
	setPhoto(src);
	height = cardheight;

	// Large cards: 12*16+53 = 245 without a photo, 13*16+67 = 275 with one.
	if (photo == null) 
	  width = 12*step + cardwidth;
	else 
	  width = 13*step + photowidth;

	if (layout == DUMMY) //Leave 3 column spaces in between.
	  width += 3*cardwidth;

	if (layout == VERTICAL) {
	    // Small cards: 65*5/2 = 162 high and 7*13+54 = 145 wide.
	    height = (5*cardheight)/2;
	    width = 7*step + photowidth;
	}

	resize(width, height);

	// A bad string is only printed. The hand keeps the cards parsed before the error.
	try{
	    setCards(Cards);
	} catch (OKMLSyntaxException e) {
	    System.err.println(e);
	}
    }

  /**
   * Moves the given suit to the front. Any value other than 1 to 3 restores the default order S,
   * H, C, D.
   */
  void setTrumps (int t) {
    switch(t) {
    case 1:
      SortOrder[0]=1; //HEARTS
      SortOrder[1]=0; //SPADES
      SortOrder[2]=2;
      SortOrder[3]=3;
      break;
    case 2:
      SortOrder[0]=2; //DIAMONDS
      SortOrder[1]=0; //SPADES
      SortOrder[2]=1;
      SortOrder[3]=3;
      break;
    case 3:
      SortOrder[0]=3; //CLUBS
      SortOrder[1]=1; //HEARTS
      SortOrder[2]=0;
      SortOrder[3]=2;
      break;
    default:
      SortOrder[0] = 0; //Reset to NONE
      SortOrder[1] = 1;
      SortOrder[2] = 3;
      SortOrder[3] = 2;
    }
  }

    public void setPhoto(String src) 
    {
	if (src != null && ! src.equals(""))
	  photo = CodeBase.GetImageRaw(src);
    }


    /**
     * Each card is an optional '-' (unplayable), a suit letter, then a rank, e.g. "SA -HK".
     * Whitespace is allowed only before a suit. An empty string gives an empty hand. A repeated
     * card counts twice here, but paint recounts.
     */
    public synchronized void setCards(String Cards) throws OKMLSyntaxException
    {
	NumCards=0;

	//Initialize the array...
	for (suit=0; suit<4; suit++) 
	{
	    for (rank=2; rank<15; rank++) 
	    {
		CardArray[suit][rank]=NONE;
	    }
	}
  
	//Read in cards from string
	boolean expect_rank=false;

	int length = Cards.length();
	int playable=PLAYABLE;
	for(i=0; i<length; i++)
	{
	    //Too many card in card string.
	    if (NumCards >= 13 && expect_rank)
	      throw new OKMLSyntaxException("Too many cards in " + Cards);

	    if(expect_rank)
	    {
		switch (Cards.charAt(i))
		{
		case 'k':
		case 'K':
		    CardArray[suit][13]=playable;
		    break;
		case 'q':
		case 'Q':
		    CardArray[suit][12]=playable;
		    break;
		case 'j':
		case 'J':
		    CardArray[suit][11]=playable;
		    break;
		case 't':
		case 'T':
		    CardArray[suit][10]=playable;
		    break;
		case 'a':
		case 'A':
		    CardArray[suit][14]=playable;
		    break;
		case '2':
		    CardArray[suit][2]=playable;
		    break;
		case '3':
		    CardArray[suit][3]=playable;
		    break;
		case '4':
		    CardArray[suit][4]=playable;
		    break;
		case '5':
		    CardArray[suit][5]=playable;
		    break;
		case '6':
		    CardArray[suit][6]=playable;
		    break;
		case '7':
		    CardArray[suit][7]=playable;
		    break;
		case '8':
		    CardArray[suit][8]=playable;
		    break;
		case '9':
		    CardArray[suit][9]=playable;
		    break;
		default:
		    throw new OKMLSyntaxException("Rank expected in "
						  + Cards);
		}
		NumCards++;
		playable=PLAYABLE;
		expect_rank=false;
	    }
	    else
	    {
		switch (Cards.charAt(i))
		{
		case ' ':
		case '\n':
		case '\t':
		    //ignore whitespace
		    break;
		case '-':
		    //Next card is unplayable.
		    playable=UNPLAYABLE;
		    break;
		case 'h':
		case 'H':
		    suit=1;
		    expect_rank=true;
		    break;
		case 'd':
		case 'D':
		    suit=2;
		    expect_rank=true;
		    break;
		case 's':
		case 'S':
		    suit=0;
		    expect_rank=true;
		    break;
		case 'C':
		case 'c':
		    suit=3;
		    expect_rank=true;
		    break;
		default:
		    throw new OKMLSyntaxException("Suit or - expected in "
			+ Cards);
		}
	    }
	}
	if (expect_rank)
	    throw new OKMLSyntaxException("Rank expected in " + Cards);
    }

    public synchronized boolean mouseDown(final Event e,
			     final int x,
			     final int y) {

	// The local pos hides the field. Element 2 keeps the hand's position.
	int pos[] = {-1, -1, this.pos};
	int i=cardAt(x);
	if(i==-1) {
	    pos[0] = -1;
	    pos[1] = -1;
	} else {

	  //With double clicks disabled every click is handled
	  //as a single click.
	    if (e.clickCount == 1 || double_clicks_disabled) {
	      //A click on the highlighted card plays it; a click on
	      //a playable card highlights it.

		//Send highlight.
		if (CardArray[ SuitAt[i] ][ RankAt[i] ] == HIGHLIGHTED) {
		    pos[0] = SuitAt[i];
		    pos[1] = RankAt[i];
		    CardArray[ SuitAt[i] ][ RankAt[i] ] = NONE;

		    repaint();
		}
		else if (CardArray[ SuitAt[i] ][ RankAt[i] ] == PLAYABLE) {
		    //Clear old highlights.
		    int j;
		    // Relies on NumCards and SuitAt from the last paint.
		    for (j=0; j<NumCards; j++)
		      if (CardArray[ SuitAt[j] ][ RankAt[j] ] == HIGHLIGHTED)
			CardArray[ SuitAt[j] ][ RankAt[j] ] = PLAYABLE;
		    //Set new highlight.
		    CardArray[ SuitAt[i] ][ RankAt[i] ] = HIGHLIGHTED;

		    pos[0] = 0;
		    pos[1] = 0;
		    repaint();
		} else {
		    //Send suit 0, card? 0 for failure.
		    pos[0] = 0;
		    pos[1] = 0;
		}
	    }
	      //Process double-clicks.
	    else if (e.clickCount == 2 && double_clicks_disabled == false) {
		if (CardArray[SuitAt[i]][RankAt[i]] == PLAYABLE
		    || CardArray[ SuitAt[i] ][ RankAt[i] ] == HIGHLIGHTED) {
		    pos[0] = SuitAt[i];
		    pos[1] = RankAt[i];
		    CardArray[ SuitAt[i] ][ RankAt[i] ] = NONE;
		    repaint();
		}
		else {
		    //Not playable.  Send suit 0, card? 0 for failure.
		    pos[0] = 0;
		    pos[1] = 0;
		}
	    } //else if ... clickCount 
        } //else ... i = -1

	postEvent(new Event(this,
			    Event.ACTION_EVENT, pos));
	return true;
    }

  public synchronized void paint(Graphics g) {

    // Draws through CodeBase's shared offscreen buffer.
    Image offscreen=CodeBase.offscreen;
    Graphics og=CodeBase.og;
    og.setColor(bgColor);
    og.fillRect(0,0,width,height);

    int xoffset=0;        //Where to place the card?
    int yoffset=0;
    int i=0;              //Index into position array

    int cards_in_suit = 0; 
    boolean highlighted = false;

    //Clear the startxs and endxs.
    for (int j = 0; j < 13; j++) { startx[j] = endx[j] = 0; }

    for (suit=0; suit<4; suit++) {
	// DUMMY leaves one card width between suits, matching the 3*cardwidth added to width.
	if(suit>0 && layout==DUMMY) {
	    xoffset=xoffset+cardwidth;
	}
	if(suit>0 && layout==VERTICAL) {
	    xoffset=0;
            // A suit that wrapped has already moved down a quarter card, so the next suit moves a
            // quarter rather than a half.
            if (cards_in_suit <= 7) 
              yoffset+=cardheight/2;
            else
              yoffset+=cardheight/4;
	}
	cards_in_suit = 0;

	for (rank=14; rank>1; rank--) {
	    if ( CardArray[SortOrder[suit]][rank] > 0) {

              // The eighth card of a suit starts a second row, indented by one step.
              if ( (layout==VERTICAL) && cards_in_suit == 7 ) {     //Wrap to a second line.
                xoffset=step;
                yoffset+=cardheight/4;
              }

		//Draw card!
		if (CardArray[SortOrder[suit]][rank] == HIGHLIGHTED) 
		  highlighted = true;
		else
		  highlighted = false;

		cd[cardsize].Draw(og, xoffset, yoffset,
				    rank, SortOrder[suit], 
				    highlighted, this);

		// Click areas overlap because cards are step apart but cardwidth wide. cardAt searches
		// from the top index down, so the card drawn last wins.
		startx[i]=xoffset;
		endx[i]=startx[i]+cardwidth;
		xoffset=xoffset+step;
		
		SuitAt[i]=SortOrder[suit];
		RankAt[i]=rank;
		i++;
		cards_in_suit = cards_in_suit + 1;
	    }
	}
    }
    // Duplicates from setCards collapse here.
    NumCards=i; //Real # of cards in hand.

    if (NumCards == 0) {
      // With an empty hand the photo is centred, e.g. (275-67)/2 = 104.
      xoffset = (width - photowidth) / 2;
      yoffset = (height - cardheight) / 5;
    }

    //Draw the photo and keep the card click areas from overlapping it.
    if (photo != null) {
      // The photo sits right after the last card. Click areas are cut so clicks on it hit no card.
      for (int j = 0; j < i; j++) { if (endx[j] > xoffset) { endx [j] = xoffset; } }
      og.drawImage(photo, xoffset, yoffset, photowidth, cardheight, this);
      og.setColor(new Color(0, 0, 0));
      og.drawRect(xoffset, yoffset, photowidth, cardheight);
    }

    g.drawImage(offscreen, 0, 0, this);
    offscreen.flush();
  }

  synchronized int cardAt(int x) {
      if(layout==NORMAL || layout==DUMMY) {
	  //Find clicked card
	  for(int j=12; j>=0; j--) {
	      if (x>=startx[j] && x<endx[j])
		{
		    return j;
		}
	  }
	  return -1;
      } else {
	  //The vertical layout has no click areas.
	  return -1;
      }
  }


    public synchronized boolean hasCard(int suit, int rank) {
	// True for playable, unplayable and highlighted cards alike.
	if(CardArray[suit][rank]>0)
	  return true;
	return false;
    }

  //Removes a card from the hand.
  public synchronized void playCard(int suit, int rank) {
      CardArray[suit][rank]=NONE;
      repaint();
  }

    //Have update just call paint directly.
    public synchronized void update(Graphics g) 
    {
	// Skips the default background clear.
	paint(g);
    }
}
