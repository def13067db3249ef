/*
 * Keeps an ordered list of CBox members and gives them radio-button behaviour: buttonPressed
 * clears every member but the pressed one, and getChecked reports the position of the first
 * checked member.
 */
import java.util.Enumeration;
import java.util.Vector;

public class OKMLCheckboxGroup {
   Vector        checkboxes;

   OKMLCheckboxGroup() {
      checkboxes = new Vector();
   }

   public void addCheckbox(CBox c) {
      checkboxes.addElement(c);
   }

   public void buttonPressed(CBox c) {
      Enumeration e = checkboxes.elements();
      while(e.hasMoreElements()) {
         CBox cb = (CBox)(e.nextElement());
         if (cb != c) {
            cb.setState(false);
         }
      }
   }

   public int getChecked() {
       // The index counts members in the order they were added; -1 means none is checked.
       int i = 0;
       Enumeration e = checkboxes.elements();
       while(e.hasMoreElements()) {
          CBox cb = (CBox)(e.nextElement());
          if (cb.getState()) {
            return i;
          }
          i++;
       }
       return -1;
   }
}
