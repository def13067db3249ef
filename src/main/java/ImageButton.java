/*
 * A canvas-drawn toolbar button that paints its image at the left/top coordinates it was given, in
 * a look chosen by its state. NONE draws the image as is; UP draws a raised bevel; LOCKING, DOWN
 * and UNLOCKING draw a pressed bevel with the image nudged one pixel; disabled draws without a
 * bevel. UP and pressed draw the image shifted up by one button height, and disabled by two, so a
 * lower band of the image lines up with the button. State changes come from outside through the
 * setters and take effect on the next paint.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

class ImageButton extends Canvas
{ 

    private Image image       = null;
    private int   buttonNum   = 0;
    private String tooltip      = null;
    private String statusText    = null;   

    private int left = 0;
    private int top = 0;
    private int width = 0;
    private int height = 0;

    private boolean enabled     = true;

    /**
     * State and type constants share values (NONE equals BOUNCE, UP equals LOCK), so a state must
     * never be compared with a type.
     */
    static final int NONE       	       = 11;
    static final int UP         	       = 22;
    static final int LOCKING    	       = 33;
    static final int DOWN       	       = 44;
    static final int UNLOCKING    	       = 55;

    private int state           = NONE;
    private int type;

    static final int BOUNCE	       	= 11;
    static final int LOCK	       	= 22;

    /*
     * LOCK BUTTONS:
     * Transition UP->LOCKING->DOWN->UNLOCKING->UP is in our control.
     */
    
    ImageButton(int t, Image img, int num, Color backColor, String tip, String text, int x, int y, int w, int h)
    {
	setBackground(backColor);  // should match background under button
	type = t;
	image = img;
	buttonNum = num;
    tooltip   = tip;
	statusText = text;
	left = x;
	top = y;
	width = w;
	height = h;
    }

    public void setButtonNone(){
    // Every state setter is ignored while the button is disabled.
    if(enabled)
      state = NONE;
  }

    public void setButtonUp(){
	if(enabled)
	  state = UP;
    }

    public void setButtonLocking(){
	if(enabled)
	    state = LOCKING;
    }

    public void setButtonDown(){
	if(enabled)
	  state = DOWN;
    }

    public void setButtonUnlocking(){
	if(enabled)
	    state = UNLOCKING;
    }

    public void setButtonEnable(){
	// Enabling and disabling both reset the state to NONE.
	enabled = true;
	state = NONE;
    }

    public void setButtonDisable(){
	enabled = false;
	state = NONE;
    }

    public Image getImage(){
	return image;
    }

    public int getType(){
	return type;
    }

    public int getState(){
	return state;
    }

    public int getButtonNum(){
	return buttonNum;
    }

    public String getTooltip(){
	return tooltip;
    }

    public String getStatusText(){
	return statusText;
    }

    public int getLeftEdge(){
	return left;
    }

    public int getRightEdge(){
	return left+width;
    }

    public boolean isIn(int x, int y){
	// Strict bounds exclude the edge pixels. With left=10 and width=20, only x from 11 to 29
	// counts as inside.
	if( (x>left) && (x<(left+width)) &&
	    (y>top) && (y<(top+height)) ) return true;
	else return false;
    }

    public void update(Graphics g){
	paint(g);
    }

    public void paint(Graphics g){
	draw(g,this);
    }

    /**
     * Coordinates are the stored left/top, so this can paint the button onto another component's
     * graphics, with c as the image observer.
     */
    public void draw(Graphics g, Component c){
	if(!enabled){
            // grey it out
            g.drawImage(image, left,top-height-height, c);
	    return;
	}
	
	switch (state){
	case NONE:
	    g.drawImage(image, left,top, c);
	    break;
	case UP:
	    g.drawImage(image, left,top-height, c);
	    
	    // Raised look: white top/left and black right/bottom outer lines, then light gray and gray
	    // inner lines.
	    g.setColor(Color.white);
	    g.drawLine(left,top,left+width-1,top);               //top light off
	    g.drawLine(left,top,left,top+height-1);               //left light off
	    g.setColor(Color.black);
	    g.drawLine(left+width-1,top,left+width-1,top+height-1);   //right light off
	    g.drawLine(left,top+height-1,left+width-1,top+height-1);   //bottom light off
	    
	    g.setColor(Color.lightGray);
	    g.drawLine(left+1,top+1,left+width-2,top+1);             //top light off
	    g.drawLine(left+1,top+1,left+1,top+height-2);             //left light off
	    g.setColor(Color.gray);
	    g.drawLine(left+width-2,top+1,left+width-2,top+height-2);       //right light off
	    g.drawLine(left+1,top+height-2,left+width-2,top+height-2);       //bottom light off
	    
	    break;
	case LOCKING:
	case DOWN:
	case UNLOCKING:
	    // pressed look: image shifted by one pixel
	    g.drawImage(image, left+1,top-height+1, c);
	    
	    g.setColor(Color.black);
	    g.drawLine(left,top,left+width-1,top);                   //top light on
	    g.drawLine(left,top,left,top+height-1);                   //left light on
	    g.setColor(Color.white);
	    g.drawLine(left+width-1,top,left+width-1,top+height-1);       //right light on
	    g.drawLine(left,top+height-1,left+width-1,top+height-1);       //bottom light on
	    
	    g.setColor(Color.gray);
	    g.drawLine(left+1,top+1,left+width-2,top+1);             //top light on
	    g.drawLine(left+1,top+1,left+1,top+height-2);             //left light on
	    g.setColor(Color.lightGray);
	    g.drawLine(left+width-2,top+1,left+width-2,top+height-2);       //right light on
	    g.drawLine(left+1,top+height-2,left+width-2,top+height-2);       //bottom light on
	    
	    break;
	}
    }
}
