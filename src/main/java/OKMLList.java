/*
 * An AWT list that can break long text into several rows. It also tracks whether it should scroll
 * on its own, which it reports as true only while nothing is selected.
 */
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.List;
import java.util.StringTokenizer;

public class OKMLList extends List {
	boolean scrolling = true;
	static final String indent = "   ";

	OKMLList() {
		super();
	}

	OKMLList(int n, boolean m) {
		super(n, m);
	}

	public void addWrappedItem(String text) {
		// Rows are filled word by word up to the list width less 25 pixels. The first row starts
		// with a space, and continuation rows start with indent.
		int width = size().width - 25;
		FontMetrics fm = getFontMetrics(getFont());
		StringTokenizer tokenizer = new StringTokenizer(text);
		StringBuffer buffer = new StringBuffer();
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (buffer.length() == 0 || fm.stringWidth(buffer.toString() + " " + token) < width) {
				buffer.append(" " + token);
			} else if (fm.stringWidth(buffer.toString()) > width) {
				token = " " + token;
				while (fm.stringWidth(buffer.toString()) > width) {
					// move a char from the back of the buffer onto the front of the next token to shrink the buffer
					token = buffer.charAt(buffer.length() - 1) + token;
					buffer.setLength(buffer.length() - 1);
				}
				addItem(buffer.toString());
				buffer = new StringBuffer(indent + token);
			} else {
				addItem(buffer.toString());
				buffer = new StringBuffer(indent + token);
			}
		}
		addItem(buffer.toString());
	}

	boolean shouldScroll() {
		return scrolling;
	}

	public boolean handleEvent(Event e) {
		switch (e.id) {
		case Event.LIST_DESELECT:
		case Event.LIST_SELECT:
			scrolling = getSelectedIndexes().length == 0;
		}
		return super.handleEvent(e);
	}
}
