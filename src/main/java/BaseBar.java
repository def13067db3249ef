import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Vector;

/** class to handle events for button bars that display status line and tooltips */
class BaseBar extends Panel
 {
  //
  // Various instance variables
  //

  // image dimensions
  private int imageWidth;
  private int imageHeight;

  // gaps around image, separator and border
  private int leftGap;
  private int rightGap;
  private int topGap;
  private int bottomGap;
  private int separatorGap;
  private boolean border;

  // list of buttons
  private Vector buttonList = new Vector();
  /**
   * Always equals buttonList.size(); every index check below compares against it.
   */
  private int numButtons = 0;

  // width, height of drawn image
  private int width = 0;
  private int height = 0;

  // current button offset
  private int xOffset = 0;

  // Button we are currently in
  private int inButton = -1;

  // Tooltip, thread
  public TooltipThread tooltipThread = null;
  private int tooltipButton = -1;

  // font used for the tooltips
  private Font drawFont = new Font("Dialog", Font.PLAIN, 10);
  private FontMetrics fm = getFontMetrics(drawFont);

  // can be turned off in derived classes
  private boolean ttOn = true;
  private boolean radiolike = false;

  public BaseBar(int iw, int ih, int left, int right, int top, int bottom, int separator, boolean drawBorder, boolean tooltipsOn, boolean rl)
   {
    // With tooltips off, the timer methods return at once and no tooltip is drawn.
    ttOn = tooltipsOn;
    radiolike = rl;
    imageWidth   = iw;
    imageHeight  = ih;
    leftGap      = left;
    rightGap     = right;
    topGap       = top;
    bottomGap    = bottom;
    separatorGap = separator;
    border       = drawBorder;

    // Width grows by imageWidth per button and separatorGap per separator, e.g. gaps 2+2, three
    // 20-pixel buttons and one 5-pixel separator give 69; height stays fixed.
    width = leftGap+rightGap;
    height = topGap+imageHeight+bottomGap;
    xOffset = leftGap;
   }
  
  public BaseBar(int iw, int ih, int left, int right, int top, int bottom, int separator, boolean drawBorder)
   {
    this(iw,ih,left,right,top,bottom,separator,drawBorder,true,false);
   }

  //
  // Add a new button to the button bar
  //

  public int addBounceButton(Image image, String tooltip, String statusText)
  {
    // The button number is its index in buttonList; it is returned to the caller and carried as
    // the Integer argument of every event posted to the parent.
    int buttonNum = buttonList.size();    // Current button number

    buttonList.addElement(new ImageButton(ImageButton.BOUNCE, image, buttonNum, getBackground(), tooltip, statusText, xOffset, topGap, imageWidth, imageHeight));
    xOffset = xOffset + imageWidth;
    width = width + imageWidth;
    numButtons = buttonList.size();
    // Resized after each addition so preferredSize and the actual size stay equal to the running
    // width.
    resize(width, height);
    return buttonNum;
  }

  //
  // Add a new lock button to the button bar
  //

  public int addLockButton(Image image, String tooltip, String statusText)
  {
    int buttonNum = buttonList.size();    // Current button number

    buttonList.addElement(new ImageButton(ImageButton.LOCK, image, buttonNum, getBackground(), tooltip, statusText, xOffset, topGap, imageWidth, imageHeight));
    xOffset = xOffset + imageWidth;
    width = width + imageWidth;
    numButtons = buttonList.size();
    resize(width, height);
    return buttonNum;
  }

  //
  // Add a separator
  //

  public void addSeparator()
  {
    xOffset = xOffset + separatorGap;
    width = width + separatorGap;
    resize(width, height);
  }

  //
  // Enable the button
  //

  public void enableButton(int buttonNum)
  {
    // Out-of-range numbers are silently ignored here and in the other setters.
    if (buttonNum < 0 || buttonNum >= numButtons)
      return;
    ((ImageButton)buttonList.elementAt(buttonNum)).setButtonEnable();
  }

  public void enableButton(int buttonNum, boolean state)
  {
    if (buttonNum < 0 || buttonNum >= numButtons)
      return;
    if (state == true)
      ((ImageButton)buttonList.elementAt(buttonNum)).setButtonEnable();
    else
      ((ImageButton)buttonList.elementAt(buttonNum)).setButtonDisable();
  }

  //
  // Disable the button
  //

  public void disableButton(int buttonNum)
  {
    if (buttonNum < 0 || buttonNum >= numButtons)
      return;
    ((ImageButton)buttonList.elementAt(buttonNum)).setButtonDisable();
  }

  //
  // Set the button to UP state
  //

  public void setButtonUp(int buttonNum)
  {
    if (buttonNum < 0 || buttonNum >= numButtons)
      return;
    ((ImageButton)buttonList.elementAt(buttonNum)).setButtonUp();
    repaint();
  }

  //
  // Set the button to DOWN state
  //

  public void setButtonDown(int buttonNum)
  {
    if (buttonNum < 0 || buttonNum >= numButtons)
      return;
    ((ImageButton)buttonList.elementAt(buttonNum)).setButtonDown();
    repaint();
  }

  //
  // Set the button to NONE state
  //

  public void setButtonNone(int buttonNum)
  {
    if (buttonNum < 0 || buttonNum >= numButtons)
      return;
    ((ImageButton)buttonList.elementAt(buttonNum)).setButtonNone();
    repaint();
  }

  //
  // Return state of the specified button
  //

  public int getButtonState(int buttonNum)
  {
    // An out-of-range number reports NONE rather than failing.
    int buttonState = ImageButton.NONE;

    if (buttonNum < 0 || buttonNum >= numButtons)
      return buttonState;

    buttonState = ((ImageButton)buttonList.elementAt(buttonNum)).getState();
    return buttonState;
  }

  //
  // Return the tooltip for a button
  //

  public String getTooltip(int buttonNum)
  {
    // No range check here or in getStatusText, so a bad number throws from Vector.elementAt.
    return ((ImageButton)buttonList.elementAt(buttonNum)).getTooltip();
  }

  //
  // Return the status text for a button
  //

  public String getStatusText(int buttonNum)
  {
    return ((ImageButton)buttonList.elementAt(buttonNum)).getStatusText();
  }

  //
  // Overridden methods
  //

  //
  // Minimum size
  //

  public Dimension minimumSize()
  {
    // Minimum equals preferred, so the bar reports no size smaller than its buttons.
    return preferredSize();
  }

  //
  // Preferred size
  //

  public Dimension preferredSize()
  {
    return new Dimension(width, height);
  }

  //
  // Return the insets for the panel
  //

  public Insets insets()
  {
    // Zero insets keep the button offsets computed at add time valid from the panel origin.
    return new Insets(0, 0, 0, 0);
  }

  //
  // Update the button bar
  //

  public void update(Graphics g)
  {
    // Skips the default background clear; paint redraws the whole bar through the buffer.
    paint(g);
  }

  public synchronized void paint(Graphics g)
  {
    if(g == null) return;
    // The offscreen image and its Graphics come from CodeBase and are also used by CBox, so the
    // whole bar is redrawn into them and copied out in one drawImage; the buffer must be at least
    // width x height.
    Image buffer = CodeBase.offscreen;
    Graphics tmpGC = CodeBase.og;

    tmpGC.setFont(drawFont);
    tmpGC.setColor(getBackground());
    tmpGC.fillRect(0, 0, width, height);

    if (border)
     {
      tmpGC.setColor(Color.black);
      tmpGC.drawRect(0, 0, width - 1, height - 1);
     }

    // Draw the current tooltip, if any

    if (ttOn)
      drawTooltip(tmpGC);

    // Loop through buttons and draw them

    for (int i = 0; i < numButtons; i++)
      ((ImageButton)buttonList.elementAt(i)).draw(tmpGC, this);

    // Draw the current tooltip, if any

    if (ttOn)
      drawTooltip(tmpGC);

    g.drawImage(buffer,0,0,this);
    buffer.flush();
   }

  //
  // Attempt to draw a tooltip
  //

  void drawTooltip(Graphics g)
  {
    if (tooltipButton == -1)
      return;

    // Grab tooltip text and get the dimensions

    String tooltip = ((ImageButton)buttonList.elementAt(tooltipButton)).getTooltip();
    // Three pixels of padding on each side of the text, which is drawn at startPoint+3.
    int tipWidth = fm.stringWidth(tooltip)+6;
    int tipHeight = fm.getAscent()+fm.getDescent()+2;
    // The tip starts 5 pixels left of the button's right edge; if that overruns the bar, it ends 5
    // pixels right of the left edge instead, e.g. edge 60, tip 50, bar 100 gives 110 > 100, so it
    // flips.
    int startPoint = ((ImageButton)buttonList.elementAt(tooltipButton)).getRightEdge();

    // If it goes over the right side put it starting on the left

    if (startPoint+tipWidth > width)
      startPoint = ((ImageButton)buttonList.elementAt(tooltipButton)).getLeftEdge()-tipWidth+5;
    else
      startPoint -= 5;

    // Draw the fill color, then the outline and the text

    g.setColor(Color.yellow);
    // The box sits 3 pixels above the bottom of the bar.
    g.fillRect(startPoint, height-tipHeight-3, tipWidth, tipHeight);
    g.setColor(Color.black);
    g.drawRect(startPoint, height-tipHeight-3, tipWidth, tipHeight);
    g.drawString(tooltip, startPoint+3, height-tipHeight/2+1);
  }

  //
  // Start the timer that will show the tooltip after a delay
  //

  synchronized void startTooltipTimer(int button)
  {
    if (!ttOn)
      return;
    if (tooltipThread != null)
      try { tooltipThread.stop(); } catch (Exception e) { }
    // Clears the visible tip until showTooltip sets a new button.
    tooltipButton = -1;
    tooltipThread = new TooltipThread(this, button);
    tooltipThread.start();
  }     

  //
  // Stop the timer that will show the tooltip after a delay
  //

  synchronized void stopTooltipTimer()
  {
    if (!ttOn)
      return;
    if (tooltipThread != null)
     {
      try
       {
        tooltipThread.stop();
       }
      catch (Exception e)
       {
       }
      tooltipThread = null;
     }
    tooltipButton = -1;
  }

  //
  // Show the tooltip
  //

  synchronized void showTooltip(int button)
  {
    tooltipButton = button;
    repaint();
  }    

  //
  // Event handler
  //

  public boolean mouseMove(Event evt, int x, int y)
  {
    // Check to see if the cursor is still over a button

    int hitButton = -1;

    // A bounce button that leaves the cursor is set to NONE even when DOWN, so dragging off a
    // pressed button cancels it: mouseUp then sees no DOWN state and posts nothing.
    for (int i = 0; i < numButtons; i++)
     {
      ImageButton ib = (ImageButton)buttonList.elementAt(i);
      if (ib.getType() == ImageButton.BOUNCE)
       {
        if (ib.isIn(x, y))
         {
          hitButton = ib.getButtonNum();
          if (ib.getState() != ImageButton.DOWN)
            ib.setButtonUp();
         }
        else
          ib.setButtonNone();
       }
      else
       {
        if (ib.isIn(x, y))
         {
          hitButton = ib.getButtonNum();
          if (ib.getState() == ImageButton.NONE)
            ib.setButtonUp();
         }
        else
         {
          // Leaving a lock button mid-unlock restores DOWN, and leaving mid-lock drops back to
          // NONE, so only a release over the button commits the change.
          if (ib.getState() == ImageButton.UNLOCKING)
            ib.setButtonDown();
          else if (ib.getState() != ImageButton.DOWN)
            ib.setButtonNone();
         }
       }
     }

    // If we moved into or out of a button, let the parent know and handle the tooltip
    if (inButton != hitButton)
     {
      // The exit for the old button is posted before the enter for the new one, and the tooltip
      // timer is restarted for the new button.
      if (inButton != -1)
       {
        // Leaving a button
        getParent().postEvent(new Event(this, Event.MOUSE_EXIT, new Integer(inButton)));
        stopTooltipTimer();
       }

      inButton = hitButton;
      if (inButton != -1)
       {
        // Entering a button
        getParent().postEvent(new Event(this, Event.MOUSE_ENTER, new Integer(inButton)));
        startTooltipTimer(inButton);
       }
     }
    repaint();
    return true;
  }

  //
  // Event handler
  //

  public boolean mouseEnter(Event evt, int x, int y)
  {
    return true;
  }

  //
  // Event handler
  //

  public boolean mouseExit(Event evt, int x, int y)
  {
    // Clears inButton so the next move over a button counts as a fresh enter.
    if (inButton != -1)
     {
      // Leaving a button
      getParent().postEvent(new Event(this, Event.MOUSE_EXIT, new Integer(inButton)));
      stopTooltipTimer();
      inButton = -1;
     }

    // If the mouse is leaving the canvas then all buttons are in "NONE" mode

    for (int i = 0; i < numButtons; i++)
     {
      ImageButton ib = (ImageButton)buttonList.elementAt(i);
      if (ib.getType() == ImageButton.BOUNCE)
       {
        ib.setButtonNone();
       }
      else
       {
        if (ib.getState() == ImageButton.UNLOCKING)
          ib.setButtonDown();
        else if (ib.getState() != ImageButton.DOWN)
          ib.setButtonNone();
       }
     }
    
    repaint();
    return true;
  }

  //
  // Event handler
  //

  public boolean mouseDown(Event evt, int x, int y)
  {
    // Some of the buttons might have changed states
    // Loop through all the buttons and set or remove highlight

    for (int i = 0; i < numButtons; i++)
     {
      ImageButton ib = (ImageButton)buttonList.elementAt(i);

      if (ib.getType() == ImageButton.BOUNCE)
       {
        if (ib.isIn(x, y))
          ib.setButtonDown();
       }
      else
       {
        // A pressed lock button goes DOWN to UNLOCKING, or NONE/UP to LOCKING; the commit happens
        // in mouseUp.
        if (ib.isIn(x, y))
          if (ib.getState() == ImageButton.DOWN)
            ib.setButtonUnlocking();
          else if (ib.getState() == ImageButton.NONE || ib.getState() == ImageButton.UP)
            ib.setButtonLocking();
       }
     }

    repaint();
    return true;
  }

  //
  // Event handler
  //

  public boolean mouseUp(Event evt, int x, int y)
  {
    // Some of the buttons might have changed states
    // Loop through all the buttons and set or remove highlight

    for (int i = 0; i < numButtons; i++)
     {
      ImageButton ib = (ImageButton)buttonList.elementAt(i);

      // An ACTION_EVENT is posted only when the release lands on the same button that is still in
      // its pressed state.
      if (ib.getType() == ImageButton.BOUNCE)
       {
        if (ib.isIn(x, y))
          if (ib.getState() == ImageButton.DOWN)
           {
            ib.setButtonUp();
            getParent().postEvent(new Event(this, Event.ACTION_EVENT, new Integer(ib.getButtonNum())));
           }
       }
      else
       {
        if (ib.isIn(x, y))
         {
          if (ib.getState() == ImageButton.LOCKING)
           {
            ib.setButtonDown();
            getParent().postEvent(new Event(this, Event.ACTION_EVENT, new Integer(ib.getButtonNum())));
           }
          else if (ib.getState() == ImageButton.UNLOCKING)
           {
            // In radio mode a locked button cannot be unlocked by clicking it, and no action is
            // posted.
            if(radiolike) ib.setButtonDown();
            else
             {
              ib.setButtonUp();
              getParent().postEvent(new Event(this, Event.ACTION_EVENT, new Integer(ib.getButtonNum())));
             }
           }
         }
        else if (radiolike)
         {
          // In radio mode, any release on the bar sets every other DOWN lock button to NONE
          // without posting an event.
          if(ib.getState() == ImageButton.DOWN)
           {
            ib.setButtonNone();
           }
         }
       }
     }

    repaint();
    return true;
  }

  public synchronized void dispose()
  {
   }

 }
