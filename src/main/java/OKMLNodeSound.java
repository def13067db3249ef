/*
 * Plays an audio clip when the node's peer is created: the SRC attribute is parsed as a URL and
 * fetched through the applet, and the node keeps no component of its own.
 */
import java.applet.AudioClip;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class OKMLNodeSound extends OKMLNode {
	public static final String NODETYPE = "SOUND";

	OKMLNodeSound(OKMLNode parent, Properties attributes) {
		super(parent, attributes);
	}

	public String getNodeType() {
		return NODETYPE;
	}

	public Object getPeer() {
		return null;
	}

	public void createPeer() {
		initConstraints();
		if (applet != null) {
			try {
				URL url = new URL(getAttribute("SRC"));
				AudioClip sound = applet.getAudioClip(url);
				sound.play();
			} catch (MalformedURLException e) {
				printError(e.toString());
			}
		}
		createChildPeers();
	}

	/**
	 * Returns false in both branches, but updateStart still runs first.
	 */
	boolean isUpdatable(OKMLNode update) {
		if (!updateStart(update)) {
			return false;
		}
		return false;
	}
}
