/*
 * Paints a playing card whose width and font size come from its height. The constructor loads one
 * pip image per suit, indexed 0 to 3 in the order s, h, d, c. Draw then uses those images to paint
 * a rounded border and a fill. It places the rank and pip in the top of the left third and
 * outlines the middle third.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/** card painter */
public class CardDraw
 {
  int height;
  int width;
  int pipsize;
  Font theFont;

  Image[] pips = new Image[4];

  /** constructor */
  public CardDraw(int h, int pipsize)
   {
    this.pipsize = pipsize;
    height  = h;
    // A height of 81 gives a width of 53 and a font size of 53*30/100 = 15.
    width   = height*53/81;
    theFont = new Font("Helvetica",Font.BOLD,width*30/100);

    retrieveImages();
   }

  /** read images as necessary */
  void retrieveImages()
   {
    String URLprefix = "images/pips/";
    String[] initials = {"s","h","d","c"};
    for(int i=0; i<=3; i++)
     {
      pips[i] = CodeBase.GetImage(URLprefix+initials[i]+pipsize+".gif");
     }
   }

  /** draw method, adjusted for different pip sizes */
  public void Draw(Graphics g, int x, int y, int rank, int suit, boolean hilite, Component c)
   {
    g.setColor(Color.black);
    g.drawRoundRect(x,y,width-1,height-1,width/8,height/8);
    if(hilite) g.setColor(Color.yellow);
    else g.setColor(Color.white);
    g.fillRoundRect(x+1,y+1,width-2,height-2,width/8,height/8);
    // In this order, suits 0 and 3 draw black and suits 1 and 2 draw red.
    if(suit==0||suit==3) g.setColor(Color.black);
    else g.setColor(Color.red);
    String rankstring;
    switch(rank)
     {
      case 11: rankstring="J"; break;
      case 12: rankstring="Q"; break;
      case 13: rankstring="K"; break;
      case 14: rankstring="A"; break;
      // Ranks below 11 print as their number, so 10 prints as "10".
      default: rankstring = new Integer(rank).toString(); break;
     }
    g.setFont(theFont);
    FontMetrics fm = g.getFontMetrics();
    int stringwidth = fm.stringWidth(rankstring);
    // For width 53, the rank is centred in the first 17 pixels, with its baseline at y+15. The pip
    // below it starts at y+18.
    g.drawString(rankstring,x+(width/3-stringwidth)/2,y+width/10+width/5);
    g.drawImage(pips[suit],x+(width/3-pipsize)/2,y+width/10+width/4,c);
    g.drawRect(x+width/3,y+height/4,width/3,height/2);
   }
 }
