/*
 * Represents a TEXT node with no component: getPeer returns null, createPeer only prints a
 * message, and an update only runs the start, children and end steps.
 */
import java.util.Properties;

public class OKMLNodeText extends OKMLNode {
	public static final String NODETYPE = "TEXT";

	OKMLNodeText(OKMLNode parent, Properties attributes) {
		super(parent, attributes);
	}

	public String getNodeType() {
		return NODETYPE;
	}

	public Object getPeer() {
		return null;
	}

	public void createPeer() {
		System.out.println("Oops! OKMLNodeText.createPeer called!");
	}

	boolean isUpdatable(OKMLNode update) {
		if (!updateStart(update)) return false;

		if (!updateChildren(update)) return false;

		return updateEnd(update);
	}
}
