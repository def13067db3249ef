/*
 * Panel pairing a CBox with an OKMLLabel in a GridBagLayout, passing colour, font, state, group
 * and enable calls through to the two parts.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

public class OKMLCheckbox extends Panel {
   String           label;
   CBox             checkbox;
   Color            bgColor = Color.lightGray;
   Color            fgColor = Color.black;
   OKMLLabel        okmllabel;
   GridBagLayout    gbl = new GridBagLayout();
   GridBagConstraints gbc = new GridBagConstraints();

   OKMLCheckbox(String label,Font theFont) {
      // With no font given, plain 12-point Helvetica is used.
      if (theFont == null) theFont = new Font("Helvetica",Font.PLAIN,12);
      okmllabel = new OKMLLabel(label,theFont,OKMLLabel.LEFT,-1);
      // The box size is taken from the label's minimum height.
      checkbox = new CBox(okmllabel.minimumSize().height);
      setLayout(gbl);
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbl.setConstraints(okmllabel,gbc);
      add(okmllabel);
      // The label sits in column 1 and takes all extra width. The checkbox in column 0 gets none,
      // and ipadx -10 narrows it.
      gbc.weightx = 0.0;
      gbc.gridx = 0;
      gbc.ipadx = -10;
      gbl.setConstraints(checkbox,gbc);
      add(checkbox);
   }

   public void setForeground(Color fgColor) {
      this.fgColor = fgColor;
      checkbox.setForeground(fgColor);
      okmllabel.setForeground(fgColor);
   }

   public void setBackground(Color bc) {
      checkbox.setBackground(bc);
      okmllabel.setBackground(bc);
   }

   public void setFont(Font font) {
      okmllabel.setFont(font);
   }

   public void update(Graphics g) {
      paint(g);
   }

   void setState(boolean checked) {
      checkbox.setState(checked);
   }

   boolean getState() {
      return checkbox.getState();
   }

   void setCheckboxGroup(OKMLCheckboxGroup cbg) {
      checkbox.setCheckboxGroup(cbg);
   }

   void setLabel(String s) {
      okmllabel.setText(s);
   }

   /**
    * Disabling draws both parts in a brighter shade of fgColor. Enabling restores fgColor, which
    * setForeground keeps for this.
    */
   void Enable(boolean e) {
      checkbox.Enable(e);
      if (e) setForeground(fgColor);
      else {
         checkbox.setForeground(fgColor.brighter());
         okmllabel.setForeground(fgColor.brighter());
      }
   }
}
