/*
 * Paints a bid card at (x, y) from one int. A bid of zero or more draws the plain card image
 * bc_image[0], then splits the bid into a rank and a suit. The rank is drawn as a number on the
 * upper half, and the suit as "NT" or as a pip below it. A negative bid draws the whole image
 * bc_image[-bid]. The image arrays are static, so every instance shares one set, loaded once.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/** bid card painter */
public class BCDraw
 {
  int height   = 59;
  int width    = 59;
  int pipsize  = 19;
  Font theFont = new Font("Helvetica",Font.BOLD,20);
  Component c;

  static Image[] pips = new Image[4];
  static Image[] bc_image = new Image[4];

  /** constructor */
  public BCDraw(Component c)
   {
    this.c = c;
    retrieveImages();
   }

  /** read images as necessary */
  void retrieveImages()
   {
    // A non-null pips[0] means an earlier instance has already loaded both arrays, so the load is
    // skipped.
    if(pips[0] != null) return;
    String pipURLprefix = "images/pips/";
    String bcURLprefix = "images/bcimages/";
    String[] initials = {"c","d","h","s"};
    for(int i=0; i<=3; i++)
     {
      pips[i] = CodeBase.GetImage(pipURLprefix+initials[i]+pipsize+".gif");
      bc_image[i] = CodeBase.GetImage(bcURLprefix+"bc"+i+".gif");
     }
   }

  /** draw method */
  public void Draw(Graphics g, int x, int y, int bid)
   {
     g.setFont(theFont);
     FontMetrics fm = g.getFontMetrics();
     int startx;
     startx = width/2;

     if(bid >= 0)
      {
       g.drawImage(bc_image[0],x,y,c);
       // Bid 7 gives rank 2 and suit 2, so "2" is drawn in red above pips[2]. Suit 4 is drawn as
       // "NT".
       int rank = bid/5+1;
       int suit = bid%5;

       if(suit==0 || suit==3 || suit==4)
        g.setColor(Color.black);
       else
        g.setColor(Color.red);

       String bidstring = ""+rank;
       int baseline = y+height/2-2;
       // Centres the text on the midpoint of the card's right half. With width 59 and startx 29,
       // that midpoint is x+44.
       int xoffset = x + (startx+width-fm.stringWidth(bidstring))/2;
       g.drawString(bidstring,xoffset,baseline);

       if(suit == 4)
        {
         bidstring = "NT";
         baseline = y + height/2 + fm.getAscent() + 2;
         xoffset=x+(startx+width-fm.stringWidth(bidstring))/2;
         g.drawString(bidstring,xoffset,baseline);
        }
       else
        {
         baseline = y+height/2;
         xoffset = x+(startx+width-pipsize)/2;
         g.drawImage(pips[suit],xoffset,baseline,c);
        }
      }
     else
        g.drawImage(bc_image[-bid],x,y,c);
    }
 }
