/*
 * Label whose only constructor takes text and passes it to the AWT Label constructor.
 */
import java.awt.Label;

public class MyLabel extends Label {
    public MyLabel(String string) {
        super(string);
    }
}
