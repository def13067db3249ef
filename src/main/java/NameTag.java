/*
 * Draws a 140×16 player tag with three areas: the name from x 0 to 68, a vulnerability block from
 * 68 to 96, and a contract or dealer area from 96 to the right edge, with rounded outer ends.
 * Painting goes into the shared CodeBase offscreen image, which is then copied to the screen. The
 * four suit pip images are held in a static array, loaded once and shared by every tag. The
 * setters repaint only when a value changes, and imageUpdate repaints once each image has fully
 * loaded.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class NameTag extends Canvas {
    String name = "";
    String contract = "";
    boolean vul = false;
    static final Font boldFont = new Font("Helvetica",Font.BOLD,12);
    static final Color bgColor = OKMLColorSpec.GetColor("PlayTabletop");
    static final Color nvColor = OKMLColorSpec.GetColor("PlayDark");
    static final Color vulColor = Color.red;
    static final Color fgColor = Color.white;
    static final Color dealerColor = OKMLColorSpec.GetColor("PlayMedium");
    final int width = 140;
    final int height = 16;
    /**
     * x positions where the name area and the vulnerability area end.
     */
    final int end_name = 68;
    final int end_vul = 96;
    static final int pipwidth = 10;

    static Image [] pips = new Image[4];

    NameTag(String newname, boolean newvul, String newcontract) {
	if (newname != null)
	    name = newname;
	vul = newvul;
	if (newcontract != null)
	    contract = newcontract;
	resize(width, height);
        retrieveImages();
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g) {
        Image offscreen = CodeBase.offscreen;
        Graphics og = CodeBase.og;
	og.setColor(bgColor);
	og.fillRect(0,0,width,height);
	og.setFont(boldFont);
	FontMetrics fm = og.getFontMetrics();
	og.setColor(nvColor);
	// A quarter ellipse 16 wide and 32 tall, whose top-left quadrant rounds the left end of the
	// tag.
	og.fillArc(0,0,16,32,90,90);
	og.fillRect(8,0,end_name - 8, height);
	og.setColor(fgColor);
	og.drawString(name, (end_name + 8 - fm.stringWidth(name)) / 2, height - 3);
	og.setColor(nvColor);
	if (vul) {
	    og.setColor(vulColor);
	    og.fillRect(end_name,0,end_vul - end_name, height);
	    og.setColor(fgColor);
	    og.drawString("Vul", (end_vul + end_name - fm.stringWidth("Vul")) / 2, height - 3);
	    og.setColor(vulColor);
	} else {
	    og.fillRect(end_name,0,end_vul - end_name, height);
	}
	// The right-hand block keeps the current colour (red if vulnerable, otherwise the dark colour)
	// unless there is a contract, in which case the dealer colour is used.
	if ((contract != null) && !contract.equals("")) {
	    og.setColor(dealerColor);
	}
	// A width of end_vul - 60 covers 96 to 132, and the arc below rounds the corner from 124 to
	// 140.
	og.fillRect(end_vul,0,end_vul - 60,height);
 	og.fillArc(124,0,16,32,0,90);
	if (contract.equals("DLR")) {
	    og.setColor(fgColor);
	    int contractwidth = fm.stringWidth(contract);
	    // Centres the text in the area from 96 to 140; for example, text 20 pixels wide starts at
	    // (140 + 96 - 20) / 2 = 108.
	    int xoffset = (width + end_vul - contractwidth) / 2;
	    og.drawString(contract, xoffset, height - 3);
	} else if ((contract != null) && !contract.equals("")) {
	    og.setColor(fgColor);
	    int contractwidth = fm.stringWidth(contract);
	    String denom = contract.substring(1,2);
	    if (denom.equals("N"))
		contractwidth += fm.stringWidth("T");
	    int xoffset = (width + end_vul - contractwidth) / 2;
	    og.drawString(contract.substring(0,1),xoffset, height - 3);
	    xoffset += fm.stringWidth(contract.substring(0,1));
	    if (denom.equals("C")) {
		og.drawImage(pips[0],xoffset, 3, this);
		xoffset += pipwidth;
	    } else if (denom.equals("D")) {
		og.drawImage(pips[1],xoffset, 3, this);
		xoffset += pipwidth;
	    } else if (denom.equals("H")) {
		og.drawImage(pips[2],xoffset, 3, this);
		xoffset += pipwidth;
	    } else if (denom.equals("S")) {
		og.drawImage(pips[3],xoffset, 3, this);
		xoffset += pipwidth;
	    } else if (denom.equals("N")) {
		og.drawString("NT", xoffset, height - 3);
		xoffset += fm.stringWidth("NT");
	    }
	    String doubled;
	    try {
		doubled = contract.substring(2);
	    } catch (Exception ex) {
		doubled   = "";
	    }
	    while (doubled.startsWith("T")) {
		doubled = doubled.substring(1);
	    }
	    og.drawString(doubled,xoffset, height - 3);
	}

        g.drawImage(offscreen, 0, 0, this);
        offscreen.flush(); // Save memory
    }

    /**
     * The array is static, so after the first tag has loaded the pips, later tags skip loading.
     */
    void retrieveImages() {
        if (pips[0] != null) return; // Don't redo if already loaded
        String URLprefix = "images/pips/";
        String [] initials = {"c","d","h","s"};
        for (int i = 0; i <= 3; i++) {
            pips[i] = CodeBase.GetImage(URLprefix + initials[i] + ".gif");
        }
    }

    void setCaption(String n) {
	if (!name.equals(n)) {
	    name = n;
	    repaint();
	}
    }

    void setContract(String c) {
	if (c == null) c = "";
	if (!contract.equals(c)) {
	    contract = c;
	    repaint();
	}
    }

    void setVul(boolean v) {
	if (vul != v) {
	    vul = v;
	    repaint();
	}
    }

    public synchronized void dispose() {
    }

    /**
     * Returning true keeps load updates coming while an image is still loading. Returning false
     * stops them after an error or after the single repaint on full load.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
	if ((infoflags & ERROR) != 0) {
	    return false;
	}
	if ((infoflags & ALLBITS) == 0) {
	    return true;
	}
	// Image fully loaded: redraw once
	repaint();
	return false;
    }

}
