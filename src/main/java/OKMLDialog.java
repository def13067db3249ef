/*
 * Dialog that turns events from its components into text messages for the node tree behind it.
 * handleEvent maps each event target to its OKMLNode through antiPeer, builds an xpointer-based
 * message and sends it with antiPeer.root.sendEvent, so setAntiPeer must be called before events
 * arrive. List selections send State and Event lines and remember the index for a later action.
 * Action and window-destroy events first report the current values of any nodes named in the SEND
 * attribute, then send an Event line whose suffix depends on the node type.
 */
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.StringTokenizer;

public class OKMLDialog extends Dialog {
	OKMLNode antiPeer = null;
	/**
	 * Index of the last list selection, reused when a LIST later fires an action.
	 */
	Integer cachedItem = new Integer(-1);

	OKMLDialog(Frame parent,boolean modal) {
		super(parent,modal);
	}

	public void setAntiPeer(OKMLNode antiPeer) {
		this.antiPeer = antiPeer;
	}

	// as in OKMLFrame: the close of a window an input method listens to
	protected void processWindowEvent(java.awt.event.WindowEvent e) {
		// Turns a close request into an old-style WINDOW_DESTROY event, so handleEvent treats it
		// like an action.
		super.processWindowEvent(e);
		if (e.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING)
			postEvent(new Event(this, Event.WINDOW_DESTROY, null));
	}

	public boolean handleEvent(Event e) {
		OKMLNode targetNode = antiPeer.locateNode(e.target);
		String xpointer = null;
		if (targetNode != null) {
			xpointer = targetNode.getXpointer();
			switch (e.id) {
			case Event.KEY_PRESS:
			case Event.KEY_ACTION:
				// Ctrl+R asks for a redraw
				if (e.id == Event.KEY_PRESS && e.controlDown()) {
					// Control letters arrive as codes 1 to 26; adding 0x60 gives the lower-case
					// letter, so Ctrl+R (18) becomes 'r' (0x72). The shifted key is also what
					// super receives.
					e.key += 0x60;
					if((char)e.key == 'r') {
						antiPeer.root.sendEvent("Redraw");
						return true;
					}
				}
				return super.handleEvent(e);
			case Event.LIST_SELECT:
			case Event.LIST_DESELECT:
				if (e.target instanceof java.awt.List) {
					// For a plain List the argument is the item index, reported with that item's
					// caption.
					String caption = ((java.awt.List)e.target).getItem(((Integer)e.arg).intValue());
					antiPeer.root.sendEvent("State: " + xpointer + ":" + caption);
				} else if (e.target instanceof ListBox) {
					// For a ListBox, the child node at that index supplies its ID attribute if it
					// has one; otherwise the selected item's text is sent.
					OKMLNode namenode=(OKMLNode)
						(targetNode.getChildrenAsVector().elementAt(((Integer)e.arg).intValue()));
					if(namenode.isKey("ID")) {
						antiPeer.root.sendEvent("State: " + xpointer + ":" + namenode.getAttribute("ID"));
					}
					else {
						antiPeer.root.sendEvent("State: " + xpointer + ":" + ((ListBox)targetNode.getPeer()).getSelectedItem());
					}
				}
      				// Both list kinds then also send an Event line ending in .1, for select and
      				// deselect alike.
      				antiPeer.root.sendEvent("Event: " + xpointer + "." + e.arg + ".1");
				cachedItem=(Integer)e.arg;
				return true;
			case Event.ACTION_EVENT:
			case Event.WINDOW_DESTROY:
				if 
				(
					targetNode.isKey("SEND")
				) 
				{
					// SEND holds colon-separated xpointers. Each one found yields "State:
					// xp:value", read from its peer by node type, with an empty value for other
					// types; xpointers that are not found are skipped.
					StringTokenizer st = 
						new StringTokenizer(targetNode.getAttribute("SEND"),":");
					while (st.hasMoreTokens()) {
						String xp = st.nextToken();
						String message = "State: " + xp + ":";
						OKMLNode n = antiPeer.locateNodeByXp(xp);
						if (n != null) {
							if 
							(
								n.getNodeType().equals("TEXTFIELD") ||
								n.getNodeType().equals("TEXTAREA")
							)
								message += ((TextComponent)n.getPeer()).getText();
							else if (n.getNodeType().equals("LIST"))
								message += ((java.awt.List)n.getPeer()).getSelectedItem();
							else if (n.getNodeType().equals("LISTBOX"))
								message += ((ListBox)n.getPeer()).getSelectedItem();
							else if (n.getNodeType().equals("BIDBOX"))
								message += ((OKMLBids)n.getPeer()).getCurrbid();
							else if (n.getNodeType().equals("CHECKBOXGROUP"))
								message += ((OKMLCheckboxGroup)n.getPeer()).getChecked();
							else if (n.getNodeType().equals("CHECKBOX"))
								message += ((OKMLCheckbox)n.getPeer()).getState();
						} else {
							System.err.println("Cannot locate xpointer " + xp);
							continue;
						}
						antiPeer.root.sendEvent(message);
					}
				}
				
				if (targetNode.getNodeType().equals("TEXTFIELD")) {
                                	// Text fields send their text with no prefix and still reach
                                	// the Event line below; AUTOCLEAR empties the field
                                	// afterwards.
                                	antiPeer.root.sendEvent(xpointer + ":" + ((TextField)e.target).getText());
					if(Boolean.valueOf(targetNode.getAttribute("AUTOCLEAR")).booleanValue()) {
						((TextField)e.target).setText("");
					}
				}
				else if (targetNode.getNodeType().equals("TOOLBAR") ||
					 targetNode.getNodeType().equals("CUS") ||
                                         targetNode.getNodeType().equals("BIDBOX")
				) {
					// For these types the action argument, such as the bid integer from OKMLBids,
					// becomes the suffix.
					xpointer = xpointer + "." + e.arg;
				}
				else if (targetNode.getNodeType().equals("IMAGE") ||
					 targetNode.getNodeType().equals("TABLEDISPLAY")
				)
				{
					xpointer = xpointer + "." + e.arg;
				}
				else if (
					(targetNode.getNodeType().equals("HAND") ||
					 targetNode.getNodeType().equals("SLIDER")
                                        ) && e.id == Event.ACTION_EVENT)
				{
					// HAND and SLIDER actions carry a two-int array, appended as two parts; their
					// WINDOW_DESTROY events skip this branch.
					int[] snr = ((int[])e.arg);
					xpointer = xpointer + "." + snr[0] + "." + snr[1];
				} 
				else if (
					targetNode.getNodeType().equals("CHOICE")
				) {
					xpointer = xpointer + "." + ((Choice)targetNode.getPeer()).getSelectedIndex();
				} 
				else if (
					targetNode.getNodeType().equals("LIST")
				) {
					// The suffix uses the index cached by the last selection, with .2 marking an
					// action rather than a selection.
					xpointer = xpointer + "." + cachedItem + ".2";
				} 
				else if (Boolean.valueOf(targetNode.getAttribute("DESTROYDIALOG")).booleanValue()) {
					this.dispose();
				}
				antiPeer.root.sendEvent("Event: " + xpointer);
				return true;
			case Event.KEY_RELEASE:
			case Event.KEY_ACTION_RELEASE:
			default:
				return super.handleEvent(e);
			}
		}
		// Targets that map to no node get default handling.
		return super.handleEvent(e);
	}
}
