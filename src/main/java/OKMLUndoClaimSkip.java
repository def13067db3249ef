/*
 * Draws a three-button strip (UNDO, CLAIM, SKIP) as a single image picked by the current state,
 * and tracks hover and press from mouse events. whichButton maps a point to a button. Hovering
 * selects one of the OVER images, and dragging selects a pressed image. Releasing the mouse posts
 * an ACTION_EVENT to the parent, whose argument is the state value at release.
 */
import java.awt.Canvas;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

public class OKMLUndoClaimSkip extends Canvas {

  // constants

  final static int NONE = 0;
  final static int UNDO = 1;
  final static int CLAIM = 2;
  final static int SKIP = 3;

  /**
   * Each OVER value is its button value plus 3, so mouseUp and mouseMove turn a button into its
   * hover state with "+= 3".
   */
  final static int UNDO_OVER = 4;
  final static int CLAIM_OVER = 5;
  final static int SKIP_OVER = 6;

  final static int width = 110;
  final static int height = 36;

  // images

  static Image gifs[] = new Image[SKIP_OVER + 1];

  // URLs

  final String URLprefix =
    OKMLColorSpec.URLprefix + "/cus/";

  int pressed; // button being pressed

  public OKMLUndoClaimSkip() {
    pressed = NONE;
    retrieveGifs();
    resize(width, height);
  }

  void retrieveGifs() {
    if (gifs[0] != null)
      return;
    // The image number matches the state value, from cus_0 for NONE to cus_6 for SKIP_OVER. The
    // array is static, so the first instance loads it and later instances skip the loading.
    for (int i = 0; i <= SKIP_OVER; i++)
      gifs[i] = CodeBase.GetImage(URLprefix + "cus_" + i + ".gif");
  }

  /**
   * Painting straight over the old picture without clearing first works because each image fills
   * the whole strip.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void paint (Graphics g) {
    g.drawImage(gifs[pressed], 0, 0, this);
  }

  public boolean mouseDown(Event evt, int x, int y) {
    pressed = whichButton(x, y);
    repaint();
    return true;
  }

  public boolean mouseExit(Event evt, int x, int y) {
    int old_pressed = pressed;
    pressed = NONE;
    if (pressed != old_pressed)
      repaint();
    return true;
  }

  public boolean mouseUp(Event evt, int x, int y) {
    getParent().postEvent(new Event(this, Event.ACTION_EVENT, new Integer(pressed)));
    // After release the button shows its hover image, because the pointer is still over it.
    if (pressed > NONE)
      pressed += 3;
    repaint();
    return true;
  }

  public boolean mouseDrag(Event evt, int x, int y) {
    int old_pressed = pressed;
    pressed = whichButton(x, y);
    if (pressed != old_pressed)
      repaint();
    return true;
  }
  
  /**
   * A hovered button maps to its OVER image, while NONE stays NONE.
   */
  public boolean mouseMove(Event evt, int x, int y) {
    int old_pressed = pressed;
    pressed = whichButton(x, y);
    if (pressed > NONE)
      pressed += 3;
    if (pressed != old_pressed)
      repaint();
    return true;
  }

  int whichButton(int x, int y) {
    // The UNDO area is an ellipse centred at (55,17) that spans 20 px each side horizontally and
    // 10 px vertically. Because UNDO is tested first, it wins where it overlaps the other areas;
    // for example (55,17) gives 0 <= 400.
    if ((x - 55) * (x - 55) + 4 * (y - 17) * (y - 17) <= 400)
      return UNDO;
    // Example: (20,29) lies outside the ellipse, since 35*35 = 1225 > 400, but inside the
    // rectangle from x 10 to 55 and y 19 to 30, so it is CLAIM. A radius-5 circle at (10,25)
    // rounds off the left end.
    if (
        (y >= 19 && y <= 30
       && x >= 10 && x <= 55)
      || (x - 10) * (x - 10) + (y - 25) * (y - 25) <= 25)
      return CLAIM;
    // SKIP mirrors CLAIM on the right, with x from 55 to 100 and a radius-5 circle at (100,25).
    if (
        (y >= 19 && y <= 30
       && x >= 55 && x <= 100)
      || (x - 100) * (x - 100) + (y - 25) * (y - 25) <= 25)
      return SKIP;
    return NONE;
  }

  /**
   * Returning true asks for more updates while the image is still loading, and returning false
   * stops them on error or once all bits have arrived. A complete image triggers one repaint.
   */
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    if ((infoflags & ERROR) != 0)
      return false; // done
    if ((infoflags & ALLBITS) == 0)
      return true; // not done yet
    repaint();
    return false; // will repaint
  }

}
