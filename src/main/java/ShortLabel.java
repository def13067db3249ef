import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Label;

class ShortLabel extends Label {
    public ShortLabel (String sLabel) {
        super (sLabel);
    }

    // Short labels: height is the font height plus 3

    public Dimension preferredSize (){
        FontMetrics fm = getFontMetrics(getFont());
        // Width is Label's own preferred width. Only the height is replaced.
        Dimension d = super.preferredSize();
        d.height = fm.getHeight() + 3;
        return d;
    }
}
