/*
 * Draws a two-handle range slider whose values 25 to 75 map onto 0 to 100 pixels (2 value units
 * per 50 pixels, so x = (value-25)*2), with a rating marker and one text field on each side. The
 * min and max handles change by dragging the triangles or by typing a number and pressing Enter;
 * both ways clamp the pair so floor stays below ceiling and post an ACTION_EVENT whose argument is
 * int[]{floor, ceiling}. Painting goes through the shared CodeBase.offscreen and CodeBase.og, so
 * those must exist before the first paint.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class DoubleSlider extends Panel
{
  
  final int min = 25;
  final int max = 75;
  final int sliderwidth = 100;
  int       sliderheight;
  
  final int trianglewidth = 8;
  
  final int NONE = 0;
  final int SLIDER_MIN = 1;
  final int SLIDER_MAX = 2;
  int slider_selected = NONE;
  
  final int triangleheight = 6;
  
  
  /**
   * Pixel positions run from 0 to sliderwidth and are converted back to values by getFloor,
   * getCeiling and getRating.
   */
  int x1; //location of left slider in offscreen image
  int x2; //location of right slider in offscreen image
  int x3; //location of rating graphic in offscreen image
  float my_rating;
  /**
   * The constructor's ceiling parameter hides this field, so it keeps the value max.
   */
  int ceiling = max;
  
  int textheight;
  int textdescent;
  int rating_string_width;
  int low_width;
  int high_width;
  
  TextField min_textfield;
  TextField max_textfield;
  FontMetrics fm;
  
  Color bgColor = Color.white;
  Color fgColor = new Color(255, 204, 153);
  Color minmaxColor = new Color(102, 51, 0);
  Color borderColor = Color.black;
  Color triangleColor = new Color(255, 255, 102);
  Color ratingColor = new Color(204, 51, 0);



  public DoubleSlider(int floor, int ceiling, float rating)
  {
    Font smallFont = new Font("Helvetica", Font.PLAIN, 10);
    
    setFont(smallFont);
    fm = getFontMetrics(smallFont);
    textheight = fm.getHeight();
    textdescent = fm.getDescent();
    rating_string_width = fm.stringWidth("My Rating: "+ rating);
    low_width = fm.stringWidth("Min");
    high_width = fm.stringWidth("Max");
    
    my_rating = rating;

      
      
    Font theFont = new Font("Helvetica", Font.PLAIN, 12);

    
    // Example: floor 40 gives (15*100)/50 = 30 pixels.
    x1 = ((floor-min)*sliderwidth)/(max-min);
    x2 = ((ceiling-min)*sliderwidth)/(max-min);
    // The rating is truncated to an int for the marker position, while the label keeps the full
    // float.
    x3 = (((int)rating-min)*sliderwidth)/(max-min);
    
    min_textfield = new TextField((new Integer(floor)).toString(), 2);
    min_textfield.setFont(theFont);
    min_textfield.setBackground(triangleColor);
    
    max_textfield = new TextField((new Integer(ceiling)).toString(), 2);
    max_textfield.setFont(theFont);
    max_textfield.setBackground(triangleColor);

    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);
    GridBagConstraints gbc = new GridBagConstraints();

    // The bottom inset leaves one text line under the fields for the Min/Max/rating labels. The
    // same constraints object is reused, so the max field also gets this inset.
    gbc.insets.bottom = textheight;
    layout.setConstraints(min_textfield, gbc);
    add(min_textfield);

    // The left inset pushes the max field one slider width to the right, leaving the gap where the
    // slider image is painted.
    gbc.insets.left = sliderwidth;
    layout.setConstraints(max_textfield, gbc);
    add(max_textfield);
  }

  public void update(Graphics g)
  {
    paint(g);
  }

  public void paint(Graphics g)
  {

    Rectangle min_textfieldbounds = min_textfield.bounds();
    Rectangle max_textfieldbounds = max_textfield.bounds();
    int texty = min_textfieldbounds.y + min_textfieldbounds.height + textheight - textdescent;
    // The slider height is recomputed on each paint from the laid-out field height, minus the
    // strip the triangles use above the bar.
    sliderheight = min_textfieldbounds.height - triangleheight;


    int[] min_t_x = {x1-trianglewidth/2, x1+trianglewidth/2, x1}; //triangle x's on bottom
    int[] max_t_x = {x2-trianglewidth/2, x2+trianglewidth/2, x2}; //triangle x's on bottom
    // Each triangle's base lies on y=0 and its tip points down to the bar at the handle's x.
    int[] t_y     = {0, 0, triangleheight};   //triangle y's on bottom

    // draw slider into an offscreen buffer to avoid blinking.
    Image offscreen = CodeBase.offscreen;
    Graphics og = CodeBase.og;

      // erase what used to be there
      og.setColor(getBackground());
      og.fillRect(0,0,size().width, size().height);

      //Slider body
      og.setColor(bgColor);
      og.fillRect(0,               triangleheight,               x1,              sliderheight);
      og.setColor(fgColor);
      og.fillRect(x1,              triangleheight,               x2-x1,           sliderheight);
      og.setColor(bgColor);
      og.fillRect(x2,              triangleheight,               sliderwidth-x2,  sliderheight);

      //rater line
      og.setColor(ratingColor);
      og.drawLine(x3, triangleheight, x3, sliderheight+triangleheight);


      //border
      og.setColor(borderColor);
      og.drawRect(                 0,               triangleheight,               sliderwidth-1,   sliderheight-1);


      //Triangles
      og.setColor(triangleColor);
      og.fillPolygon(min_t_x, t_y, 3);
      og.fillPolygon(max_t_x, t_y, 3);

      og.setColor(borderColor);
      og.drawPolygon(min_t_x, t_y, 3);
      og.drawPolygon(max_t_x, t_y, 3);

      // transfer it to the desired graphics context, offsetting over to make space for min label. 
      g.drawImage(offscreen, min_textfieldbounds.width, 0, this);
      offscreen.flush();


      g.setColor(minmaxColor);
      g.drawString("Min", (max_textfieldbounds.width - low_width)/2,  texty);                  //assuming the width of max_textfieldbounds is the same
      g.drawString("Max", (min_textfieldbounds.width + sliderwidth + (max_textfieldbounds.width - high_width)/2), texty);

      int textx;
      // Keeps the rating label inside the bar with a 5-pixel margin. For example, with x3=2 and a
      // label 80 wide, 2-40 < 5, so the text starts at 5.
      if(x3-rating_string_width/2<5) textx = min_textfieldbounds.width + 5;
      else if(x3+rating_string_width/2<sliderwidth-5) textx = min_textfieldbounds.width + x3 - rating_string_width/2;
      else textx = min_textfieldbounds.width + sliderwidth - rating_string_width-5;
      g.setColor(ratingColor);
      g.drawString("My Rating: "+my_rating, textx, texty);
  }

  public int getFloor()
  {
    // Integer division turns odd pixels down: x1=31 gives 25+1550/100 = 40.
    return min +x1*(max-min)/sliderwidth;
  }

  public int getCeiling()
  {
    return min +x2*(max-min)/sliderwidth;
  }

  public int getRating()
  {
    return min +x3*(max-min)/sliderwidth;
  }

  public void setFloor(int floor)
  {
    x1 = ((floor-min)*sliderwidth)/(max-min);
    min_textfield.setText((new Integer(floor)).toString());
    repaint();
  }

  public void setCeiling(int ceiling)
  {
    x2 = ((ceiling-min)*sliderwidth)/(max-min);
    max_textfield.setText((new Integer(ceiling)).toString());
    repaint();
  }


  public void setRating(int rating)
  {
    x3 = ((rating-min)*sliderwidth)/(max-min);
    repaint();
  }

  public boolean mouseDown(Event e, int x, int y)
  {
    Rectangle textfieldbounds = min_textfield.bounds();
    // Converts to bar coordinates to match the shift used when painting.
    x = x - textfieldbounds.width;
    // Hit zone is ±4 pixels around each handle. The min handle is tested first, so where both
    // overlap it wins.
    if(x>=x1-trianglewidth/2 && x<=x1+trianglewidth/2)
    {
      slider_selected = SLIDER_MIN;
    }
    else if(x>=x2-trianglewidth/2 && x<=x2+trianglewidth/2)
    {
      slider_selected = SLIDER_MAX;
    }

    return true;
  }

  public boolean mouseUp(Event e, int x, int y)
  {
    if(slider_selected>NONE)
    {
      // Posts only when a handle was grabbed, so a click off the handles sends nothing.
      postEvent(new Event(this, Event.ACTION_EVENT, new int[] {getFloor(), getCeiling()}));
    }
    slider_selected = NONE;
    return super.mouseUp(e, x, y);
  }

  public boolean action(Event e, Object what)
  {
    int new_value;
    if( e.target == min_textfield) //the min text field
    {
      try
      {
        new_value = Integer.parseInt(min_textfield.getText());
      }
      catch (Exception ex)
      {
        // Text that can't be parsed falls back to the current floor.
        new_value = min +x1*(max-min)/sliderwidth;
      }

      //must be in the range of (min, max)
      if(new_value<min)
      {
        new_value = min;
      }
      else if( new_value>=min +x2*(max-min)/sliderwidth)
      {
        new_value = min +x2*(max-min)/sliderwidth - 1;
      }
      setFloor(new_value);
      postEvent(new Event(this, Event.ACTION_EVENT, new int[] {getFloor(), getCeiling()}));
    }
    else if (e.target == max_textfield) //the max text field
    {
      try
      {
        new_value = Integer.parseInt(max_textfield.getText());
      }
      catch (Exception ex)
      {
        new_value = min +x2*(max-min)/sliderwidth;
      }

      //must be in the range of (min, max)
      if(new_value>max)
      {
        new_value = max;
      }
      else if( new_value <=min +x1*(max-min)/sliderwidth)
      {
        new_value = min +x1*(max-min)/sliderwidth +1;
      }
      setCeiling(new_value);
      postEvent(new Event(this, Event.ACTION_EVENT, new int[] {getFloor(), getCeiling()}));
    }

    return super.action(e, what);
  }

  public boolean mouseDrag(Event e, int x, int y)
  {
    Rectangle textfieldbounds = min_textfield.bounds();
    x = x - textfieldbounds.width;

    if(slider_selected==NONE)
    {
      return true;
    }

    if(slider_selected==SLIDER_MIN)
    {
      // The min handle follows only while left of the max handle. Positions at or beyond x2 are
      // ignored, and the handle stays put.
      if(( x>=0 ) && (x<x2) )
      {
        setFloor( min + (x*(max-min)/sliderwidth) );
      }
      else if(x<0)
      {
        setFloor(min);
      }
    }
    else if(slider_selected==SLIDER_MAX)
    {
      // The max handle follows only while right of the min handle. Past the bar's end it snaps to
      // max.
      if((x<=sliderwidth) && (x>x1) )
      {
        setCeiling( min + (x*(max-min)/sliderwidth) );
      }
      else if(x>sliderwidth) setCeiling(max);
    }

    return true;
  }


}
