/*
 * Queues image URLs from PRELOAD nodes in a static list shared by all instances. One background
 * thread loads them in order, one at a time, so later fetches can hit a cache.
 */
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

public class OKMLNodePreload extends OKMLNode implements Runnable {
    public static final String NODETYPE = "PRELOAD";
    static Thread thread = null;
    
	static Vector urls = new Vector();

	OKMLNodePreload (OKMLNode parent, Properties attributes) {
		super (parent, attributes);
	}

    public String getNodeType() {
        return NODETYPE;
    }

    public Object getPeer() {
        return null;
    }

	public void createPeer () {
		initConstraints();
		// Adding a URL and checking the thread under the same lock as `run`'s empty check means a
		// URL queued while the thread exits still gets a new thread.
		synchronized(urls) {
			urls.addElement(getAttribute ("SRC"));
			if (thread == null) {
				thread = new Thread (this);
				thread.start();
			}
		}
		createChildPeers();
	}

	boolean isUpdatable
	(OKMLNode update) {
		if (! updateStart (update)) return false;
		if (! updateChildren (update)) return false;
		return updateEnd (update);
	}
	
    public void run () {
        String urlstring="?";
        // The loop also ends if `applet` is null, leaving any queued URLs unloaded.
        while(applet != null){
            try{
                synchronized(urls){
                    if (urls.isEmpty()) {	// the queue and the thread change together
                        thread = null;
                        return;
                    }
                    urlstring=(String)urls.firstElement();
                    urls.removeElement(urlstring);
                }
                Image image = CodeBase.GetImageRaw(urlstring);
                MediaTracker mt = new MediaTracker(applet);
                mt.addImage(image, 0);
                // Blocks until this image finishes or fails, so the next URL starts only after the
                // current one.
                mt.waitForAll();
            } catch (InterruptedException e) { }
              catch (NoSuchElementException e) {
                System.out.println("Could not preload "+urlstring);
            }
        }
        thread = null;
	}
}
