import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * This implements a checkbox, either single or part of a checkbox group
 */
public class CBox extends Panel {
  Color bgColor = Color.lightGray;
  Color fgColor = Color.black;
  boolean checked = false;
  boolean enabled = true;
  int height;
  int width;

  OKMLCheckboxGroup cbg = null;  // checkbox group if this is in one

  //
  // constructor
  //
  CBox(int height) {

    // set the dimensions
    if (height < 1) {
      System.out.println("Error: CBox.height is "+height);
      height = 10;
    }
    this.width = 7*height/4;
    this.height = height;
  }


  //
  // setState
  //
  // set whether or not the checkbox is checked
  //
  void setState(boolean checked) {
    this.checked = checked;
    repaint();
  }


  //
  // getState
  //
  // return whether or not the checkbox is checked
  //
  boolean getState() {
    return checked;
  }


  //
  // setCheckboxGroup
  //
  // set the checkbox group that this belongs to
  //
  void setCheckboxGroup(OKMLCheckboxGroup cbg) {
    this.cbg = cbg;
    // cbg must not be null; it is dereferenced right away.
    cbg.addCheckbox(this);
  }


  //
  // setForeground
  //
  // This stores the foreground color
  //
  public void setForeground(Color fgColor) {
    this.fgColor = fgColor;
    repaint();
  }


  //
  // setBackground
  //
  // This sets the color painted behind the box
  //
  public void setBackground(Color bgColor) {
    this.bgColor = bgColor;
    repaint();
  }


  //
  // Enable
  //
  // This enables or disables the checkbox from responding to the mouse
  //
  public void Enable(boolean enabled) {
    this.enabled = enabled;
    repaint();
  }


  //
  // minimumSize
  //
  public Dimension minimumSize() {
    return new Dimension(width, height);
  }


  //
  // preferredSize
  //
  public Dimension preferredSize() {
    return new Dimension(width, height);
  }


  //
  // notifyCheckboxGroup
  //
  // tell the checkbox group that this part of it was pressed
  //
  void notifyCheckboxGroup() {
    if (cbg != null)
      cbg.buttonPressed(this);
  }


  //
  // I have been pressed!
  //
  public boolean mouseDown(Event e, int x, int y) {
    // A disabled box passes the click on without changing state or posting events.
    if (!enabled) 
      return super.mouseDown(e, x, y);

    // Inside a group a click always checks the box and never unchecks it; the group is notified
    // after the state is set.
    if (cbg != null) {
      checked = true;
    }
    else 
      checked = !checked;
    repaint();
    notifyCheckboxGroup();

    // Posted on every enabled click, even when the box was already checked, with a null argument.
    getParent().postEvent(new Event(getParent(),Event.ACTION_EVENT,null));

    return super.mouseDown(e, x, y);
  }


  /** No flicker update method */
  public void update(Graphics g)
   {
    paint(g);
   }

  /** paint method */
  public void paint(Graphics g)
   {
    boolean ingroup = cbg != null;

    // Shares the CodeBase buffer with BaseBar; the whole box is redrawn before the copy.
    Image offscreen = CodeBase.offscreen;
    Graphics og = CodeBase.og;

    og.setColor(bgColor);
    og.fillRect(0,0,width,height);
    drawBox(og,ingroup,checked);

    g.drawImage(offscreen,0,0,this);
    offscreen.flush();
   
   }


  //
  // drawBox
  //
  // This draws the box in the checkbox
  //
  void drawBox(Graphics g,boolean ingroup,boolean checked) {
    // The box is 2/3 of the height and centred, e.g. height 16, width 28 gives side 10 at offset
    // (9,3).
    int imageheight = 2*height/3;
    int xoffset = (width-imageheight)/2;
    int yoffset = (height-imageheight)/2;

    // first fill a box with the correct color
    if (enabled)
      g.setColor(Color.white);
    else
      g.setColor(Color.lightGray);

    if (ingroup)
      g.fillOval(xoffset,yoffset,imageheight,imageheight);
    else
      g.fillRect(xoffset,yoffset,imageheight,imageheight);

    // then draw the darker lines on top and left
    g.setColor(Color.black);
    if (ingroup) {
      // Arcs from 45 to 225 degrees cover the upper left; two one-pixel rings give a 2-pixel
      // bevel.
      g.drawArc(xoffset,yoffset,imageheight,imageheight,45,180);
      g.drawArc(xoffset+1,yoffset+1,imageheight-2,imageheight-2,45,180);

      // then draw the lighter lines on bottom and right
      g.setColor(Color.lightGray);
      g.drawArc(xoffset,yoffset,imageheight,imageheight,225,180);
      g.drawArc(xoffset+1,yoffset+1,imageheight-2,imageheight-2,225,180);
     }
    else {
      g.fillRect(xoffset,yoffset,imageheight,2);
      g.fillRect(xoffset,yoffset,2,imageheight);

      // then draw the lighter lines on bottom and right
      g.setColor(Color.lightGray);
      // The light bars start 2 pixels in so they leave the dark top-left corner intact.
      g.fillRect(xoffset+2,height-yoffset-2,imageheight-2,2);
      g.fillRect(width-xoffset-2,yoffset+2,2, imageheight-2);
    }
      

    // if it isn't checked, we're finished
    if (!checked)
      return;

    // draw a dot in a group, otherwise an "X"
    g.setColor(Color.black);
    if (ingroup) {
      g.fillOval(xoffset+imageheight/4,yoffset+imageheight/4,
                 imageheight/2,imageheight/2);
     }
    else {
      // The X spans the middle third, and three parallel lines per diagonal make it about 3 pixels
      // thick.
      int startx = xoffset+imageheight/3;
      int endx = xoffset+2*imageheight/3;
      int starty = yoffset+imageheight/3;
      int endy = yoffset+2*imageheight/3;
      g.drawLine(startx-1,starty,endx,endy+1);
      g.drawLine(startx,starty,endx,endy);
      g.drawLine(startx,starty-1,endx+1,endy);
      g.drawLine(startx-1,endy,endx,starty-1);
      g.drawLine(startx,endy,endx,starty);
      g.drawLine(startx,endy+1,endx+1,starty);
     }
   }

 } // class CBox
