/*
 * Button whose only constructor takes a label and passes it to the AWT Button constructor.
 */
import java.awt.Button;

public class MyButton extends Button {

    public MyButton(String string) {
        super(string);
    }
}
