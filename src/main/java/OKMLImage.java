import java.awt.Canvas;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

//Image canvas with automatic resizing. 


public class OKMLImage extends Canvas
{
  Image image=null;
  Image overlayimage=null;
  int height=0;
  int width=0;

  OKMLImage (String src, String overlay, int w, int h)
  {
    this.height = h;
    this.width = w;

    setImages(src, overlay);

    // -1 for either size makes both come from the image itself.
    if (height == -1 || width == -1) { //No size given: use the image's own.
      width = image.getWidth(null);
      height = image.getHeight(null);

      // Sizes are -1 until the image is known. The wait blocks, and an interrupt is ignored.
      if (height < 0 || width < 0) { //Wait for the image to load.
        MediaTracker mt = new MediaTracker(this);
        mt.addImage(this.image, 0);
	try { mt.waitForAll(); } catch (InterruptedException ie) {}
	width = image.getWidth(null);
	height = image.getHeight(null);
      }
    }

    this.resize(width, height);
  }

  
  public void setImages(String src, String overlay) 
  {
    image = CodeBase.GetImageRaw(src);
    if (overlay != null && ! overlay.equals(""))
      this.overlayimage = CodeBase.GetImageRaw(overlay);
  }

  //In applet's paint, have update just call paint directly.
  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    if (image == null) return;

    // Shares CodeBase's offscreen buffer and fills only this canvas's area.
    Image offscreen = CodeBase.offscreen;
    Graphics og = CodeBase.og;
    og.setColor(getBackground());
    og.fillRect(0, 0, width, height);
    og.drawImage(image, 0, 0, width, height, this);

    //If there is an overlayplate, draw it in the bottom right.
    if (overlayimage != null)
      og.drawImage(overlayimage,
		   width - overlayimage.getWidth(null),
		   height - overlayimage.getHeight(null),
		   this);

    g.drawImage(offscreen, 0, 0, this);
    offscreen.flush();

  }


  public boolean mouseDown(Event e, int x, int y) {
    // The argument is the click count, so a double click arrives as 2.
    postEvent(new Event(this,
			Event.ACTION_EVENT, new Integer(e.clickCount)));
    return true;
  }


    public synchronized void dispose() {
    }
}
