/*
 * A login window with an explanatory text block, ID and password fields, and Login and Cancel
 * buttons; the constructor builds, centres and shows it. Submitting passes the ID and password to
 * OKMLRendererApplet.main2 in one of two ways. If showit has been called, the Login action only
 * sets bGotResult, and showit's polling loop disposes the frame and calls main2 on its own thread.
 * Otherwise the action handler does this itself. Cancel disposes the frame and exits the JVM.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;

public class OKLogin extends Frame
{
    Panel m_panel1;
    Panel m_panel2;
    Panel m_panel3;
    Button m_bnLogin;
    Button m_bnCancel;
    TextField m_tfLoginID;
    TextField m_tfPassword;
    boolean m_bFocused = false;
	/**
	 * bPreserveThread chooses whether main2 runs on the thread waiting in showit (true) or in the
	 * event handler (false).
	 */
	boolean bPreserveThread = false;
	boolean bGotResult =false;

    public OKLogin()
    {
        super("CardRoom Login");

        // The empty first and last strings add blank lines above and below the text.
        final String[] stringArray =
        {"", "  If you have a CardRoom account, enter your ID and  ",
         "  password and press Login.  Otherwise press Cancel  ",
         "  and then visit http://www.cardroom.example/ to sign up.  ",
         ""};

        this.setFont(new Font("Helvetica",Font.PLAIN,12));
        this.setBackground(Color.lightGray);
        this.setLayout( new BorderLayout(0,8) );

        m_panel1 = new Panel();
        m_panel1.setLayout( new GridLayout(0,1,0,0) );
        for (int i=0; i<stringArray.length; i++)
        {
            m_panel1.add(new ShortLabel(stringArray[i]));
        }
        this.add("North", m_panel1);

        m_panel2 = new Panel();
        m_panel2.setLayout( new GridLayout(4,2,0,0) );
        m_panel2.add(new Label("Login ID: "));
        m_panel2.add(m_tfLoginID = new TextField(8));
        m_panel2.add(new Label("Password: "));
        m_panel2.add(m_tfPassword = new TextField(8));
        m_tfPassword.setEchoCharacter('*');
        this.add("Center", m_panel2);

        m_panel3 = new Panel();
        m_panel3.setLayout( new FlowLayout() );
        m_panel3.add(m_bnLogin = new Button("Login"));
        m_panel3.add(m_bnCancel = new Button("Cancel"));
        this.add("South", m_panel3);

        pack();
        Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension cs = this.size();
        // Centres the frame; for example, a 1024-pixel screen and a 400-pixel frame give x = 312.
        this.move( (ss.width-cs.width)/2, (ss.height-cs.height)/2 );

        this.show();
        pack();
        m_tfLoginID.requestFocus();
    }

	/**
	 * Blocks until Login is pressed or Enter is typed in the password field. If the wait is
	 * interrupted, it goes ahead with whatever the fields hold.
	 */
	public void showit() {
		bPreserveThread = true;
	    try {
		while (bGotResult == false) {
		    Thread.sleep(200);
		}
	    } catch (InterruptedException e) {}
	    String[] args = {m_tfLoginID.getText(), m_tfPassword.getText()};
	    dispose();
		OKMLRendererApplet.main2(args);
	}

    public boolean action(Event e, Object what)
    {
        // Pressing Enter in the ID field moves focus to the password field, and Enter in the
        // password field acts like Login.
        if (e.target == m_tfLoginID)
        {
            m_tfPassword.requestFocus();
            return true;
        }
        else if ((e.target == m_bnLogin) || (e.target == m_tfPassword))
        {
			if (bPreserveThread == false) {
            	String[] args = { m_tfLoginID.getText(), m_tfPassword.getText() };
            	dispose();
				OKMLRendererApplet.main2(args);
            } else {
				bGotResult = true;
			}
            return true;
        }
        else if (e.target == m_bnCancel)
        {
            dispose();
            System.exit(0);
            return true;
        }
        return false;
    }
}
