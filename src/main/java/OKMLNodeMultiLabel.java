/*
 * Builds a MultiLabel from TEXT, an optional font and five optional colors looked up by name in
 * the shared tables; the other attributes become layout constraints. isUpdatable refreshes font
 * and colors and replaces the text only when the new text is no longer than the current one.
 */
import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Properties;

public class OKMLNodeMultiLabel extends OKMLNode {
    public static final String NODETYPE = "MULTILABEL";
    MultiLabel peer = null;

    OKMLNodeMultiLabel(OKMLNode parent, Properties attributes) {
	super(parent, attributes);
    }

    public String getNodeType() { 
	return NODETYPE;
    }

    public Object getPeer() {
	return peer;
    }

    public void setPeer(Object obj) {
	peer = (MultiLabel)obj;
    }

    public void dispose() {
	dispose1();
	if(peer != null) {
	    // A peer with no parent makes getParent return null, and the NullPointerException is
	    // swallowed so the peer is still disposed.
	    try {
		peer.getParent().remove(peer); // the ML is the component.
	    }
	    catch (NullPointerException e) {
	    }
	    peer.dispose();
	    peer = null;
	}
	dispose2();
    }

    public void destroyPeer() {
	super.destroyPeer();
	destroyComponentPeer(peer);
	peer = null;
    }

    public void createPeer() {
	initConstraints();
	Color fgColor=null, bgColor=null,
	    playingColor=null, leadColor=null, playedColor=null ;
	Font font=null ;
	if(isKey("FONT"))
	    if(OKMLNode.fonts.containsKey(getAttribute("FONT")))
		font = (Font)OKMLNode.fonts.get(getAttribute("FONT"));
	if(isKey("FG"))
	    if(OKMLNode.colors.containsKey(getAttribute("FG")))
		fgColor = (Color)OKMLNode.colors.get(getAttribute("FG"));
	if(isKey("BG"))
	    if(OKMLNode.colors.containsKey(getAttribute("BG")))
		bgColor = (Color)OKMLNode.colors.get(getAttribute("BG"));
	if(isKey("PLAYINGCOLOR"))
	    if(OKMLNode.colors.containsKey(getAttribute("PLAYINGCOLOR")))
		playingColor = (Color)OKMLNode.colors
		    .get(getAttribute("PLAYINGCOLOR"));
	if(isKey("LEADCOLOR"))
	    if(OKMLNode.colors.containsKey(getAttribute("LEADCOLOR")))
		leadColor = (Color)OKMLNode.colors
		    .get(getAttribute("LEADCOLOR"));
	if(isKey("PLAYEDCOLOR"))
	    if(OKMLNode.colors.containsKey(getAttribute("PLAYEDCOLOR")))
		playedColor = (Color)OKMLNode.colors
		    .get(getAttribute("PLAYEDCOLOR"));
	// The slot order is background, foreground, lead, playing, played; a color that is absent or
	// has an unknown name leaves its slot null.
	Color[] figureColors = new Color[5];
	figureColors[0] = bgColor ;
	figureColors[1] = fgColor ;
	figureColors[2] = leadColor ;
	figureColors[3] = playingColor ;
	figureColors[4] = playedColor ;
	peer = new MultiLabel(getAttribute("TEXT"),
			      figureColors,
			      font);
	// The keys consumed above are skipped, and every other key is passed on as a constraint.
	Enumeration e = getKeys();
	while(e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    if(key.equals("FONT") || key.equals("FG") ||
	       key.equals("BG") || key.equals("TEXT") || key.equals("PLAYEDCOLOR")||
	       key.equals("LEADCOLOR") || key.equals("PLAYINGCOLOR"))
		continue;
	    setConstraint(constraints, key, getAttribute(key));
	}
	createChildPeers();
	addToContainer(peer);
    }

    boolean isUpdatable(OKMLNode update) {
	if (!updateStart(update)) return false;
	if (!updateChildren(update)) return false;
	updateFontAndColors(update, peer);
	// A missing TEXT in the update is treated as an empty string.
	if(update.getAttribute("TEXT") == null) update.setAttribute("TEXT","");
	// The text is replaced only when it is no longer than the current text; for example, "abc" to
	// "ab" is applied, while "ab" to "abc" is not.
	if(update.getAttribute("TEXT").length() <=
	   getAttribute("TEXT").length()){
	    setAttribute("TEXT", update.getAttribute("TEXT"));
	    peer.setText(getAttribute("TEXT"));
	}
	return updateEnd(update);
    }		      
}
