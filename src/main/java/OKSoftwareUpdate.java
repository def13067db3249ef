/*
 * Decides at startup whether this client must or may be updated, and can replace its own installed
 * file. begin sets the platform code, fetches a text list, and reads each
 * "version|platform|status|rest" line that matches the platform. The status of the row matching
 * the client version becomes mystatus, and a status "0" row supplies the download URL. With status
 * "1" or "2" and a URL, a dialog opens; otherwise begin starts the renderer or the login window.
 * On Yes, action downloads the file, writes it beside the target and swaps it in by renaming,
 * logging each step as a label in the upper panel.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class OKSoftwareUpdate extends Frame
{
  public static String strUpdates = "https://updates.example/okweb-sa/update_list.txt";
  /**
   * A non-null value marks platform "W" and is itself the file that gets replaced.
   */
  public static String winpath = System.getProperty ("jexepack.exe");
  /**
   * Platform code "A" is the default; begin changes it to "W" or "C", and FileToReplace depends on
   * it being set first.
   */
  public static String myplatform = "A";
  private static OKLogin frame;

  /**
   * Picks the file to replace. It returns winpath when set; on "C" it returns okweb.classic.sit in
   * the working directory; otherwise it returns the first class path entry ending in okweb.jar. It
   * returns null when no entry matches.
   */
  public static String FileToReplace ()
  {
    String path = winpath;

    if (path == null) {
      if (! myplatform .equals ("C")) {
        String cp = System .getProperty ("java.class.path", "");
        char sep = System .getProperty ("path.separator", ":").charAt (0);
        // The one-element array is a cursor that GetToken advances. Example: for
        // "a.jar:lib/okweb.jar" with ':', the first call gives "a.jar" and moves the cursor to 6,
        // and the second call gives "lib/okweb.jar", which matches.
        for (int[] ix = new int[1]; ix[0] < cp .length (); ) {
          String entry = GetToken (cp, sep, ix);
          if (entry .endsWith ("okweb.jar")) {
            path = entry;
            break;
          }
        }
      } else {
        path = System.getProperty ("user.dir") + "/okweb.classic.sit";
      }
    }
    return path;
  }

  public static void begin (String[] args) {

    String mystatus, line;
    // A failed fetch yields an empty array, so the loop never runs, current_url stays empty and no
    // dialog is shown.
    String uplist = new String (GetURLContent (strUpdates));
    String version, platform, current_url, status;
    int[] ix = new int[1];
    int[] ixFile = new int[1];

    // The platform must be known before the loop, because rows for other platforms are skipped.
    if (winpath != null)
      myplatform = "W";
    else if (System .getProperty ("os.name").equals ("Mac OS"))
      myplatform = "C";

    // If the client version appears in no row, the status stays "1", so an update is offered
    // whenever a current URL exists.
    mystatus = "1";
    current_url = "";

    while (ixFile[0] < uplist .length ()) {

      // Blank lines and '#' lines are comments

      line = GetToken (uplist, '\n', ixFile);
      // Tokens arrive trimmed, so blank lines and CR-only lines both end up with a length of at
      // most 1.
      if (line.length() <= 1 || line.startsWith ("#"))
        continue;
      // The field cursor restarts for each line, while ixFile keeps its place in the whole list.
      ix[0] = 0;
      version = GetToken (line, '|', ix);
      platform = GetToken (line, '|', ix);
      status = GetToken (line, '|', ix);
      if (! platform .equals (myplatform))
        continue;
      // The comparison ignores case. If several rows match, the last one wins.
      if (version.equalsIgnoreCase (OKMLNodeOkml.OKweb_client_version))
        mystatus = status;
      // On a current-release row the URL is the rest of the line, up to a carriage return or the
      // end. Several such rows leave the last one.
      if (status .equals ("0"))
        current_url = GetToken (line, '\r', ix);
    }

    if ((mystatus .equals ("1") || mystatus .equals ("2")) && current_url .length () > 0) {
      new OKSoftwareUpdate (mystatus, current_url, args);
    }
    else if (args.length >= 2)
      OKMLRendererApplet.main2(args);
    else {
      frame = new OKLogin ();
      frame.showit ();
    }
  }

  /**
   * Reads the whole response in chunks of up to 4096 bytes, copying the collected bytes into a
   * larger array after each chunk. Caching is turned off so a stale list is not served. Any
   * exception prints a message and returns an empty array, which callers treat as "no data".
   */
  public static byte[] GetURLContent (String urlstring) {

    byte[] buffer = new byte[0];

    try {
      URL url = new URL (urlstring);
      URLConnection conn = url.openConnection ();
      conn .setUseCaches (false);

      InputStream urlstream = conn .getInputStream ();

      byte[] chunk = new byte[4096];
      byte[] t;
      int count = 0;

      try {
        while ((count = urlstream .read (chunk)) >= 0) {

          t = new byte[buffer.length + count];
          System.arraycopy (buffer, 0, t, 0, buffer.length);
          System.arraycopy (chunk, 0, t, buffer.length, count);
          buffer = t;
        }
      } finally {
        // Closing in finally releases the stream even when a read throws; the outer catch then
        // reports the error.
        urlstream .close ();
      }

    } catch (Exception e) {
      System.out .println ("Error getting '" + urlstring + "': " + e.toString());
      return new byte[0];
    }

    return buffer;
  }

  /**
   * Returns the trimmed text from ix[0] up to the next sep, or to the end of the string, and moves
   * ix[0] past the separator. At or past the end it returns "" without moving, so callers loop
   * while the cursor is below the length. Example: on "a||b" with '|', calls return "a" (cursor
   * 2), then "" (cursor 3), then "b" (cursor 5).
   */
  public static String GetToken (String str, char sep, int[] ix) {
    int end;
    String token;

    if (ix[0] >= str .length ())
      return "";

    if ((end = str.indexOf (sep, ix[0])) < 0)
      end = str.length();

    if (end <= ix[0]) {
      ix[0]++;
      return "";
    }

    token = str.substring(ix[0], end);
    ix[0] = end + 1;
    return token.trim ();
  }

  /**
   * The empty first and last entries become blank padding rows in the message grid.
   */
  public final static String[] asMayUpdate = {
    "",
    "A newer version of OKweb is available.  Would you like",
    "to download and install the latest version?",
    "" };

  public final static String[] asMustUpdate = {
    "",
    "This version of OKweb is obsolete and cannot be used",
    "any more.  Would you like to download and install the",
    "latest version? ",
    "" };

  Panel m_panel1, m_panel3;
  Button m_bnYes, m_bnNo, m_bnOK;
  String m_status, m_url, m_args[];

  /**
   * Opens the dialog with a message panel above and Yes/No buttons below. The OK button is created
   * here but added only after Yes has run.
   */
  public OKSoftwareUpdate (String mystatus, String current_url, String[] args) {

    super ("OKweb Software Update");
    m_status = mystatus;
    m_url = current_url;
    m_args = args;

    setBackground (Color.lightGray);
    setLayout (new BorderLayout (0, 8));

    // Panel 1

    String[] as = asMayUpdate;
    if (mystatus .equals ("2"))
      as = asMustUpdate;

    m_panel1 = new Panel ();
    m_panel1 .setFont (new Font ("Helvetica", Font.PLAIN, 12));
    // One column with zero rows, so each ShowMsg label adds a row and the panel grows.
    m_panel1 .setLayout (new GridLayout (0, 1, 0, 0));

    for (int i = 0; i < as .length; i++)
      ShowMsg (as[i]);

    add ("North", m_panel1);

    // Panel 3

    m_panel3 = new Panel ();
    m_panel3 .setLayout (new FlowLayout ());
    m_panel3 .add (m_bnYes = new Button ("Yes"));
    m_panel3 .add (m_bnNo = new Button ("No"));
    m_bnOK = new Button ("OK");
    add ("South", m_panel3);

    pack ();

    // Centres the window using the size computed by the pack before it.
    Dimension ss = Toolkit .getDefaultToolkit().getScreenSize();
    Dimension cs = size();
    move ((ss.width - cs.width) / 2, (ss.height - cs.height) / 2);
    show ();
    pack ();
  }

  public boolean action (Event e, Object what)
  {
    byte[] blob;
    File f0, f1, f2, f3;
    String path, ErrMsg;

    // The panels are emptied and the upper one is reused as a progress log. Each check can set
    // ErrMsg and stop the later steps.
    if (e .target == m_bnYes) {
      m_panel1 .removeAll ();
      m_panel3 .removeAll ();
      ErrMsg = null;
      ShowMsg ("");
      path = FileToReplace ();
      if (path == null)
        ErrMsg = "Cannot find okweb.jar in classpath";
      blob = new byte[0];
      if (path != null) {
        f1 = new File (path);
        // Resolving to an absolute path before taking the parent gives a real directory even for a
        // bare file name; writability is tested on that directory.
        f1 = new File (f1.getAbsolutePath ());
        f1 = new File (f1.getParent ());
        // The download only runs for URLs that start with https:, in any case.
        if (! m_url .toLowerCase () .startsWith ("https:"))
          ErrMsg = "Not a secure (https) download: " + m_url;
        else if (f1 .canWrite ()) {
          ShowMsg ("Downloading new software ...");
          blob = GetURLContent (m_url);
          if (blob .length == 0)
            ErrMsg = "No data found!";
        } else
          ErrMsg = "No write permission for " + f1 .getPath ();
      }
      // blob is non-empty only if the path was found, the checks passed and data arrived.
      if (blob .length > 0) {
        f1 = new File (path);
        // The new file goes in the same directory as the target, so the final renameTo happens
        // within one directory.
        f2 = new File (f1.getParent (), "newokweb.bin");
        try {
          ShowMsg ("Saving software to disk ...");
          FileOutputStream fos = new FileOutputStream (f2);
          try {
            fos .write (blob);
          } finally {
            fos .close ();
          }
          // On "C" the old archive and any leftover deleteme.bin are deleted, and okweb.classic is
          // renamed to deleteme.bin. Failures in these steps are only logged. Success depends on
          // the final rename of the new file onto the target path.
          if (myplatform .equals ("C")) {
            f0 = new File (f1.getParent (), "okweb.classic");
            f3 = new File (f1.getParent (), "deleteme.bin");
            if (f1 .isFile ()) {
              ShowMsg ("Deleting " + f1 .getPath () + " ...");
              if (! f1 .delete ())
                ShowMsg ("Delete failed.  Continuing anyway ...");
            }
            if (f3 .isFile ()) {
              ShowMsg ("Deleting " + f3 .getPath () + " ...");
              if (! f3 .delete ())
                ShowMsg ("Delete failed.  Continuing anyway ...");
            }
            ShowMsg ("Replacing application ...");
            if (! f0 .renameTo (f3))
              ShowMsg ("Rename failed.  Continuing anyway ...");
            if (f2 .renameTo (f1)) {
              ShowMsg ("Upgrade successful.  Please run okweb.classic.sit");
              ShowMsg ("to unpack the new application.  Your old okweb.classic");
              ShowMsg ("has been renamed to deleteme.bin and may be trashed.");
            } else
              ErrMsg = "Error!  Unable to replace " + path;
          } else {
            // The && skips the rename when the delete fails, and that case reports an error.
            if (f1 .delete () && f2 .renameTo (f1))
              ShowMsg ("Upgrade successful.  Please restart okweb.");
            else
              ErrMsg = "Error!  Unable to replace " + path;
          }
        } catch (Exception ex) {
          ErrMsg = "I/O error: " + ex .toString ();
        }
      }
      if (ErrMsg != null) {
        ShowMsg ("");
        ShowMsg ("An error occurred.  Details are as follows:");
        ShowMsg ("");
        ShowMsg ("   " + ErrMsg);
        ShowMsg ("");
        ShowMsg ("Please contact Acme technical support if you need");
        ShowMsg ("further assistance.  They can be reached at");
        ShowMsg ("help@support.example or by phone at 1-888-555-0100.");
      }
      // OK replaces Yes/No, and pressing it exits with status 0.
      m_panel3 .add (m_bnOK);
      pack ();
      // Returning here keeps the Yes branch from reaching the launch code below.
      return true;
    } else if (e .target == m_bnNo) {
      dispose ();
      // With status "2" the old version cannot continue, so declining exits with status 1.
      if (m_status .equals ("2"))
        System .exit (1);
    } else if (e .target == m_bnOK) {
      dispose ();
      System .exit (0);
    } else
      return false;

    // Only a No that did not exit gets here; startup then goes on as begin would have done.
    if (m_args .length >= 2)
      OKMLRendererApplet.main2(m_args);
    else
      frame = new OKLogin ();
    return true;
  }

  /**
   * Each message is padded with four spaces on each side, and the frame is re-packed so it grows
   * to show the new line.
   */
  private void ShowMsg (String msg) {
    m_panel1 .add (new ShortLabel ("    " + msg + "    "));
    pack ();
  }

}
