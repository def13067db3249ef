/*
 * Adds an image button with a tooltip to the parent's toolbar and keeps the index the toolbar
 * returns. Later updates set the button's enabled and pressed state through that index.
 */
import java.awt.Image;
import java.util.Properties;

public class OKMLNodePictureButton extends OKMLNode {
    public static final String NODETYPE = "PICTUREBUTTON";
	int buttonNum;	// BaseBar numbers the buttons only, not the separators
	OKMLNodePictureButton (OKMLNode parent, Properties attributes) {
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

		String tooltip = getAttribute ("TOOLTIP");
		Image image = CodeBase.GetImageRaw(getAttribute ("SRC"));
		// The parent's peer must be a BaseBar, or the cast throws ClassCastException.
		BaseBar bbar = (BaseBar) parent.getPeer();

		// `Boolean.valueOf` is true only for "true" in any case, so an absent LOCK makes a bounce
		// button.
		if (! Boolean.valueOf(getAttribute("LOCK")).booleanValue()) {
			buttonNum = bbar.addBounceButton(image,tooltip,"");
		} else {
			buttonNum = bbar.addLockButton(image,tooltip,"");
		}
		if (Boolean.valueOf(getAttribute ("ENABLED")).booleanValue()) {
			bbar.enableButton(buttonNum);
		} else {
			bbar.disableButton(buttonNum);
		}
		// DOWN counts only for lock buttons; a lock button that is not down is set to the none
		// state.
		if (Boolean.valueOf(getAttribute ("DOWN")).booleanValue() &&
		    Boolean.valueOf(getAttribute("LOCK")).booleanValue()) {
			bbar.setButtonDown(buttonNum);
		} else if (Boolean.valueOf(getAttribute("LOCK")).booleanValue()) {
			bbar.setButtonNone(buttonNum);
		}
		createChildPeers();
	}

	boolean isUpdatable
	(OKMLNode update) {
		if (! updateStart (update)) return false;
		if (! updateChildren (update)) return false;

		// The value is normalized and copied back into the update so both nodes hold the same
		// text, e.g. "yes" becomes "false" in each.
		setAttribute("ENABLED",Boolean.valueOf(update.getAttribute("ENABLED")).toString());
		update.setAttribute("ENABLED", getAttribute("ENABLED"));
		((BaseBar) parent.getPeer()).enableButton(buttonNum,Boolean.valueOf(getAttribute ("ENABLED")).booleanValue());

		setAttribute("DOWN",Boolean.valueOf(update.getAttribute("DOWN")).toString());
		update.setAttribute("DOWN", getAttribute("DOWN"));
		if (Boolean.valueOf(getAttribute("DOWN")).booleanValue()) {
			((BaseBar) parent.getPeer()).setButtonDown(buttonNum);
		} else {
			((BaseBar) parent.getPeer()).setButtonUp(buttonNum);
		}
		return updateEnd (update);
	}
}
