/*
 * Provides a panel with an optional background image and an optional fixed size. With an image,
 * painting goes through the shared CodeBase offscreen buffer: the buffer is filled with the
 * background colour, the image is drawn at the top-left, and the result is copied to the screen.
 * Without an image, painting just fills the background.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class OKMLPanel extends Panel {
	Image bgImage = null;
	/**
	 * -1 means no fixed size on that axis; minimumSize, preferredSize and size substitute any
	 * value above -1. For example, width 200 and height -1 give a width of 200 with the layout's
	 * own height.
	 */
	int width = -1, height = -1;
	boolean NetscapeOnMacHack = false;
	boolean disposed = false;

	OKMLPanel(String src, int width, int height) {
		this.width = width;
		this.height = height;
		retrieveImage(src);
		resize(size());
		if (BrowserDetect.isSunVM && BrowserDetect.isMac) NetscapeOnMacHack = true;
	}

	public synchronized void update(Graphics g) {paint(g);} // avoid flicker

	public synchronized void paint(Graphics g) {
		// Nothing is drawn after dispose, or while the panel has zero width or height.
		if (disposed) return;
		Dimension panelsize = size();
		if (panelsize.width == 0 || panelsize.height == 0) return;
		if (bgImage != null) {
			Image offscreen = CodeBase.offscreen;
			Graphics og = CodeBase.og;
			og.setColor(getBackground());
			og.fillRect(0, 0, panelsize.width, panelsize.height);
			og.drawImage(bgImage, 0 , 0, this);
			g.drawImage(offscreen, 0, 0, this);
			offscreen.flush();
		} else {
			g.setColor(getBackground());
			g.fillRect(0, 0, panelsize.width, panelsize.height);
		}
	}

	void retrieveImage(String src) {
		if (src == null) return;
		bgImage = CodeBase.GetImageRaw(src);
	}

	void setBackgroundImage(String src) {
		retrieveImage(src);
		repaint();
	}

	public Dimension minimumSize() {
		Dimension	size;

		size = super.minimumSize();
		if (this.width > -1) {
			size.width = this.width;
		}
		if (this.height > -1) {
			size.height = this.height;
		}

		return size;
	}

	public Dimension preferredSize() {
		Dimension	size;

		size = super.preferredSize();
		if (this.width > -1) {
			size.width = this.width;
		}
		if (this.height > -1) {
			size.height = this.height;
		}

		return size;
	}

	public Dimension size() {
		Dimension	size;

		size = super.size();
		if (this.width > -1) {
			size.width = this.width;
		}
		if (this.height > -1) {
			size.height = this.height;
		}

		return size;
	}

	public synchronized void dispose() {
		disposed = true;
	}
}
