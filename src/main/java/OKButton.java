/*
 * On a Mac, replaces the button's preferred and minimum widths with the label width plus half the
 * button height; other platforms keep the default size. For example, a 30-pixel label on a
 * 20-pixel-tall button gives a width of 40.
 */
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FontMetrics;

class OKButton extends Button
{
    public OKButton()
    {
        super();
    }

    public Dimension preferredSize()
    {
        Dimension d = super.preferredSize();
        if (BrowserDetect.isMac) {
            FontMetrics fm = this.getFontMetrics(this.getFont());
            d.width = fm.stringWidth(this.getLabel()) + d.height/2;
        }

        return d;
    }

    public Dimension minimumSize()
    {
        Dimension d = super.minimumSize();

        if (BrowserDetect.isMac) {
            FontMetrics fm = this.getFontMetrics(this.getFont());
            d.width = fm.stringWidth(this.getLabel()) + d.height/2;
        }

        return d;
    }
}
