/*
 * Static table of named colours with a lazily filled default set, plus a skin switch that
 * overrides those colours and the image directory prefix.
 */
import java.awt.Color;
import java.util.Hashtable;

public class OKMLColorSpec {
	static String URLprefix = "images";
	static Hashtable color = new Hashtable();
	static int initialized = 0;
	
	static void init() {
		// Every lookup and SetSkin call this first, so the defaults go in before any override and
		// never overwrite it later.
		if(initialized != 0) return;
		PutColor("PlayTabletop",0,102,0);
		PutColor("PlayDark",102,153,102);
		PutColor("PlayMedium",153,204,153);
		PutColor("PlayLight",204,255,204);
		initialized = 1;
	}
	
	public static void PutColor(String name, int r, int g, int b) {
		color.put(name,new Color(r,g,b));
	}
	
	public static Color GetColor(String name) {
		init();
		return(Color)color.get(name);
	}
	
	public static void SetSkin(String skin) {
		init();
		System.out.println("new skin type: " + skin);
		if(skin.equals("Classroom")) {
			PutColor("PlayTabletop",0,51,153);
			PutColor("PlayDark",102,153,255);
			PutColor("PlayMedium",102,153,255);
			PutColor("PlayLight",153,204,255);
			// OKMLBids copies this prefix into a static final field when that class is
			// initialised, so a skin set after that leaves its images in the old directory.
			URLprefix = "cr_images";
		}
	}
}
