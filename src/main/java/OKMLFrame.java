import java.awt.Choice;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.StringTokenizer;

//Overrides the Frame class so that the handleEvent method can be redefined.
//This class filters through all events and detects non-default
//event handling.  Send events back to okst or outputs them.

public class OKMLFrame extends Frame {

    //Links the window to the top-level node.  
    //Required to elaborate events.
    OKMLNode antiPeer = null;

    //If processing list events, cache item number here.
    Integer cachedItem = new Integer(-1);

    //Needs to send card events to a Table widget.
    OKMLTable tablewidget = null;

    //Textfield that receives focus on stray key presses.
    TextField focustf = null;

    //Set for the Sun VM on Windows; typed keys are then not
    //appended to focustf by hand.
    boolean isNetscapeOnWindows = false;

    /**
     * The node is used to map AWT targets back to OKML nodes. The Sun VM on Windows check decides
     * whether stray keys are appended to focustf by hand.
     */
    OKMLFrame (OKMLNode _antiPeer)
    {
	antiPeer = _antiPeer;

	if (BrowserDetect.isSunVM && BrowserDetect.isWindows)
	  isNetscapeOnWindows = true;
    }

    //Needed by events that set the focus back on the textfield.
    void setFocusTf (TextField _focustf)
    {
	focustf = _focustf;
    }

    void setTableWidget(OKMLTable _tablewidget)
    {
	tablewidget = _tablewidget;
    }

    //Once an input method listens to the window (a text field had the
    //focus), AWT no longer hands the close to handleEvent: hand it on.
    protected void processWindowEvent (java.awt.event.WindowEvent e)
    {
	// Default processing runs first. The close is then reposted as WINDOW_DESTROY so handleEvent
	// sends the event and destroys the root.
	super.processWindowEvent(e);
	if (e.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING)
	    postEvent(new Event(this, Event.WINDOW_DESTROY, null));
    }




    /**
     * Targets with no OKML node get default handling. ACTION_EVENT and WINDOW_DESTROY fall through
     * to the per-type "Event:" message below. Other ids are sent or passed on inside the else
     * branch.
     */
    public boolean handleEvent (Event e)
    {
	//Default variables assumed for all event types.
	String mystring;                 //Content of the OKML event.
	String xp = null;                 //Xpointer of target.
	OKMLNode targetNode = antiPeer.locateNode(e.target);

	if (targetNode != null) {
	    xp = targetNode.getXpointer();

	    //Most events require state and event messages to be sent.
	    //The message strings are built differently for each event type.
	    //...then each event is sent as a string to okst via sendEvent().

	    //Events that on this level send only state + event pairs.
	    if (e.id == Event.ACTION_EVENT
		|| e.id == Event.WINDOW_DESTROY) {
		//Nodes listed in the SEND attribute report their state
		//before the event itself is sent.

		if (targetNode.isKey("SEND")) {
		    // SEND holds colon-separated xpointers. Each one yields one "State: xp:value" message,
		    // sent before the event itself.
		    StringTokenizer stok = new StringTokenizer(targetNode.getAttribute("SEND"), ":");
		    while (stok.hasMoreTokens()) {
			String oneXp = stok.nextToken();
			
			//Status events are written before the event code.
			String mystate = "State: " + oneXp + ":";
		
			OKMLNode node = antiPeer.locateNodeByXp(oneXp);
			if (node == null) {
			    System.err.println("Cannot locate xpointer " + oneXp);
			    continue;
			}

			//Different state is sent for different kinds of widgets.
			if (node.getNodeType().equals("TEXTFIELD")
			    || node.getNodeType().equals("TEXTAREA")) {
			    mystate += ((TextComponent) node.getPeer()).getText() ;
			}
			else if (node.getNodeType().equals("LIST")) {
			    mystate += ((List) node.getPeer()).getSelectedItem() ;
			}
			else if (node.getNodeType().equals("LISTBOX")) {
			    mystate += ((ListBox) node.getPeer()).getSelectedItem() ;
			}
			else if (node.getNodeType().equals("BIDBOX")) {
			    mystate += ((OKMLBids) node.getPeer()).getCurrbid() ;
			}
			else if (node.getNodeType().equals("CHECKBOXGROUP")) {
			    mystate += ((OKMLCheckboxGroup) node.getPeer()).getChecked() ;
			}
			else if (node.getNodeType().equals("CHECKBOX")) {
			    mystate += ((OKMLCheckbox) node.getPeer()).getState() ;
			}
			else {
			    //Report node types that have no known state.
			    antiPeer.root.sendDebugMessage("Unrecognized node for state request " + node);
			}
			// Sent even for unrecognized node types, with nothing after the colon.
			antiPeer.root.sendEvent(mystate);
		    } //end of while loop
		}
	    }
	    else {
		//List selections send the chosen item as state, then the event.
		if (e.id == Event.LIST_SELECT
		    || e.id == Event.LIST_DESELECT) {
		    if (e.target instanceof List) {
			// For list events e.arg is the item index as an Integer.
			String caption = ((List) e.target).getItem(((Integer) e.arg).intValue());
			antiPeer.root.sendEvent("State: " + xp + ":" + caption);
		    }
		    else if (e.target instanceof ListBox) {
			synchronized (targetNode) {
			    int nIndex = ((Integer) e.arg).intValue();
			    //Keep the index inside the node's children.
			    if (nIndex >= targetNode.getChildrenAsVector().size())
			      nIndex = targetNode.getChildrenAsVector().size() - 1;
			    if (nIndex >= 0) {
				OKMLNode namenode = (OKMLNode) targetNode.getChildrenAsVector().elementAt(nIndex);
				if (namenode.isKey("ID"))
				  antiPeer.root.sendEvent("State: " + xp + ":" + namenode.getAttribute("ID"));
				else
				  antiPeer.root.sendEvent("State: " + xp + ":"
				      + ((ListBox) targetNode.getPeer()).getSelectedItem());
			    }
			}
		    }
		    // The index goes out with suffix ".1" and is cached. The LIST action event later
		    // reuses it with suffix ".2".
		    antiPeer.root.sendEvent("Event: " + xp + "." + e.arg + ".1");
		    cachedItem = (Integer) e.arg;
		    return true;
		}

		if (e.id == e.KEY_ACTION
		    || e.id == e.KEY_PRESS) {

		    //Control characters arrive as 1-26; map them to lowercase letters.
		    if (e.id == e.KEY_PRESS && e.controlDown()) {
			// Ctrl-letters arrive as 1 to 26. For example, Ctrl-R is 18, and 18 + 96 = 114, which
			// is 'r'. Ctrl-O does not return, but the CTRL_MASK test below then skips the
			// textfield.
			e.key = e.key + 96;
			if ((char) e.key == 'r') {
			    //Ctrl-R requests a redraw.
			    antiPeer.root.sendEvent("Redraw");
			    return true;
			}
			else if ((char) e.key == 'h') {
			    //Write out HTML source.
			    System.out.println("<HTML><HEAD></HEAD><BODY>");
			    System.out.println(antiPeer.root.toHtml());
			    System.out.println("</BODY></HTML>");
			    return true;
			}
			else if ((char) e.key == 'o') {
			    //Write out OKML source.
			    System.out.println(antiPeer.root.toOkml());
			}
		    }

		    //A plain key typed outside a text component is moved
		    //into the focus textfield.
		    if (focustf != null
			&& (e.modifiers & e.ALT_MASK) == 0
			&& (e.modifiers & e.CTRL_MASK) == 0
			&& !(e.target instanceof TextComponent)) {

			focustf.requestFocus();
			String txt = focustf.getText();

			// On the Sun VM on Windows the key is not appended by hand.
			if (isNetscapeOnWindows == false) 
			  focustf.setText(txt + (char)e.key);

			//Put the caret at the end of the text.
			focustf.select(txt.length() + 1, txt.length() + 1);

		    }
		}
		// Other events send nothing beyond the list messages above.
		return super.handleEvent(e);
	    }

	    //Several events require an XP attribute AND additional arguments.
	    //Located here are all those events that wouldn't work for a generic widget.
	    if (targetNode.getNodeType().equals("TEXTFIELD")) {
		//The text is sent on its own, followed by the plain event.
		antiPeer.root.sendEvent(xp + ":" + ((TextField)e.target).getText());
		// The text goes out first, without the "Event:" prefix. The event then carries only the
		// xpointer.
		mystring = xp;

		//If AutoClear is set, clear out the OKMLTextField.
		if (Boolean.valueOf(targetNode.getAttribute("AUTOCLEAR")).booleanValue())
		    ((TextField)e.target).setText(""); 
	    }
	    else if (targetNode.getNodeType().equals("TOOLBAR")
		     || targetNode.getNodeType().equals("CUS")
		     || targetNode.getNodeType().equals("BIDBOX")) {
		mystring = xp + "." + e.arg;
	    }
	    else if (targetNode.getNodeType().equals("IMAGE")
		     || targetNode.getNodeType().equals("TABLEDISPLAY")) {
		mystring = xp + "." + e.arg;
	    }
	    else if (targetNode.getNodeType().equals("HAND")
		     && e.id == e.ACTION_EVENT) {
		// The array is {suit, rank, hand position} from OKMLHand. Misses send -1,-1 and highlights
		// or refusals send 0,0. Only a real card, with rank 2 or more, is played on the table.
		int[] snr = (int[]) e.arg;
		mystring = xp + "." + snr[0] + "." + snr[1];
		if (tablewidget != null
		    && snr[0] >= 0
		    && snr[1] >= 2)
		  tablewidget.playCard(snr[2], snr[0], snr[1]);
	    }
	    else if (targetNode.getNodeType().equals("SLIDER")
		     && e.id == e.ACTION_EVENT) {
		int[] snr = (int[]) e.arg;
		mystring = xp + "." + snr[0] + "." + snr[1];
	    }
	    else if (targetNode.getNodeType().equals("CHOICE")) {
		mystring = xp + "." + ((Choice) targetNode.getPeer()).getSelectedIndex();
	    }
	    else if (targetNode.getNodeType().equals("LIST")) {
		// Uses the item cached by the last list selection, which is -1 if there has been none.
		mystring = xp + "." + cachedItem + "." + 2;
	    }
	    else
	      mystring = xp;

	    //Write event or kill process.
	    antiPeer.root.sendEvent("Event: " + mystring);
	    // The event is sent before the root is destroyed.
	    if (e.id == Event.WINDOW_DESTROY)
	      antiPeer.root.destroy();
	    return true;
	}

	return super.handleEvent(e);    //Maps to Java default for that event.
    }
}
