/**
 * Once detectBrowser runs, sets static flags from the lowercased java.vendor and os.name
 * properties. isSunVM is true for any vendor naming neither "microsoft" nor "apple". classVersion
 * stays 0.0 when java.class.version is absent or not a number.
 */
public class BrowserDetect
 {
  public static boolean isWindows = false;
  public static boolean isMac = false;
  public static boolean isSunVM = false;
  public static boolean isMSVM = false;
  public static float classVersion = 0.0f;

  BrowserDetect() { }

  public static void detectBrowser()
   {
    String vendor = System.getProperty("java.vendor","").toLowerCase();
    String osname = System.getProperty("os.name","").toLowerCase();

    isMSVM = vendor.indexOf("microsoft")  != -1;
    isSunVM = vendor.indexOf("microsoft") == -1 &&
        vendor.indexOf("apple")      == -1;
    isWindows = osname.indexOf("windows") != -1;
    isMac = osname.indexOf("mac")         != -1;

    try { classVersion = Float.valueOf(System.getProperty("java.class.version","")).floatValue(); }
    catch(NumberFormatException e) { }
   }
 }
