/*
 * A small modal-style confirm dialog. The constructor puts the message in the centre, places the
 * optional OK and Cancel buttons below it, positions the frame at one third of the screen in each
 * direction, and packs it. showit then shows the frame and blocks the caller, polling every 200 ms
 * until actionPerformed records which button was pressed.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageBox extends Frame implements ActionListener
{
    Button btnOK;
    Button btnCancel;
    /**
     * bGotResult ends the wait in showit, and bResult carries the answer: true for OK, false for
     * Cancel.
     */
    boolean bGotResult = false;
    boolean bResult = false;

    MessageBox(String strMessage, String strOK, String strCancel) {
        super("Warning");

        System.out.println("C1");
        setLayout(new BorderLayout());
        System.out.println("C2");

        add("Center", new Label(strMessage));
        System.out.println("C3");
        addPanel(strOK, strCancel);
        System.out.println("C4");
        createFrame();
        System.out.println("C5");
        pack();
        System.out.println("C6");
    }

    /**
     * Blocks the calling thread until a button is pressed. If the wait is interrupted, it returns
     * the current bResult, which is false unless OK was pressed.
     */
    boolean showit() {
		setVisible(true);
		try {
			while (bGotResult == false) {
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {
		}
		return bResult;
	}

    void addPanel(String strOK, String strCancel) {
		Panel panel = new Panel();
		panel.setLayout(new FlowLayout());
		// A null label leaves that button out and its field null, so actionPerformed never matches
		// it.
		if (strOK != null) {
			System.out.println("C7");
			btnOK = new Button(strOK);
			panel.add(btnOK);
			btnOK.addActionListener(this);
			System.out.println("C8");
		}

		if (strCancel != null) {
			System.out.println("C9");
			btnCancel = new Button(strCancel);
			panel.add(btnCancel);
			btnCancel.addActionListener(this);
			System.out.println("C10 "  + btnCancel.getActionCommand());
		}

		add("South", panel);
	}

    void createFrame() {
		Dimension d = getToolkit().getScreenSize();
		setLocation(d.width / 3, d.height / 3);
	}

    /**
     * Both branches set bResult before or together with bGotResult and then hide the frame. Events
     * from other sources are ignored.
     */
    public void actionPerformed(ActionEvent actionEvent) {
    	System.out.println("AE:" + actionEvent);
    	if (actionEvent.getSource() == btnOK) {
	        bGotResult = true;
			bResult = true;

			setVisible(false);

		}else if (actionEvent.getSource() == btnCancel) {
		    bGotResult = true;
			bResult = false;

			setVisible(false);
		}
	}
}
