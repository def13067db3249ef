import java.applet.Applet;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;

/**
 * Shared static state for the program: code and image base URLs, the applet when running as one,
 * one offscreen buffer, and an image cache.
 */
public class CodeBase
{
  public static URL codeBase  = null;
  public static URL imageBase = null;
  public static Applet applet = null;
  
  public static int ogWidth  = 525;
  public static int ogHeight = 530;
  
  public static Frame mainwin = null;
  public static Image offscreen = null; // for double-buffering
  public static Graphics og = null;     // for double-buffering
  
  /**
   * Keyed by the simple name, so URLs with the same path on different servers share one entry.
   */
  static Hashtable htImages = new Hashtable();
  
  CodeBase() 
  {
  }
  
  /**
   * Just like GetImageRaw, except gets url from getImageBase.
   * @param suffix - complete url relative to imageBase
   * @return - the requested image.
   */
  public static Image GetImage(String suffix)
  {
    return GetImageRaw(imageBase + suffix);
  }
  
  /**
   * Gets an image from the raw url argument.
   * @param urlstring - full url
   * @return - image found at that url.
   * <p>
   * To support automatic caching, pass in a "*" and a timestamp after the url
   * string.  The timestamp and the simple filename will be used to locate a
   * cache file.  If the file is found, it will be loaded.  If not, the file
   * will be downloaded from the server and then saved for later.
   */
  public static Image GetImageRaw(String urlstring)
  {
    String timestamp = null;
    int iStar = urlstring.indexOf("*");
    if (iStar > 0)
    {
      timestamp = urlstring.substring(iStar+1);
      urlstring = urlstring.substring(0, iStar);
    }
    
    // For caching purposes, extract just the portion of the url string
    // after the two slashes and the servername.  The slashes are to be
    // reverted to underscores.
    String simplename = urlstring.substring(urlstring.indexOf("/", 8)+1);
    simplename = simplename.replace('/', '_');
        
    // If the url does not point below the image base, then reinterpret
    // its path relative to the server of the image base.
    String sBase = imageBase.toString();
    if (!urlstring.startsWith(sBase))
    {
      // Both URLs need a slash after the host here, or the substring calls throw.
      int iBase = sBase.indexOf('/', 8);
      int iThis = urlstring.indexOf('/', 8);
      urlstring = sBase.substring(0, iBase) + urlstring.substring(iThis);
    }
    Image image = (Image) htImages.get(simplename);
    // With an applet the image is fetched through it; without one the else branch reads bytes from
    // the disk cache or the network.
    if (image == null && applet != null)
    {
      try
      {
        image = applet.getImage(new URL(urlstring));
        if (image != null)
          htImages.put(simplename, image);
      }
      catch (MalformedURLException e)
      {
        System.out.println(e);
        return null;
      }
      
      // On the MS VM under Windows, wait for JPEG images to finish loading.
      if (BrowserDetect.isWindows && BrowserDetect.isMSVM && urlstring.endsWith(".jpg"))
      {
        // Blocks until the JPEG is loaded; an interruption stops the wait and the image is
        // returned as is.
        MediaTracker mt = new MediaTracker(applet);
        mt.addImage(image, 0);
        try
        {
          mt.waitForAll();
        }
        catch (InterruptedException ex)
        {
        }
      }
    }
    else if (image == null)
    {
      byte[] imagebits = null;
      File   imagefile = null;
      // The disk cache is used only when a timestamp was given.
      if (timestamp != null)
      {
        String path = OKSoftwareUpdate.FileToReplace();
        if (path != null)
        {
          File f = new File(path);
          f = new File(f.getAbsolutePath());
          f = new File(f.getParent(), "okcache");
          if (!f.isDirectory())
            f.mkdir();
          f = new File(f.getAbsolutePath(), simplename);
          // The timestamp is part of the name, so a new timestamp misses old files; Terminate
          // relies on the "_" to find them.
          imagefile = new File(f.getAbsolutePath() + "_" + timestamp);
          if (imagefile.isFile())
          {
            try
            {
              imagebits = new byte[(int) imagefile.length()];
              FileInputStream fis = new FileInputStream(imagefile);
              try
              {
                fis.read(imagebits);
              }
              finally
              {
                fis.close();
              }
              imagefile.setLastModified(System.currentTimeMillis());	// in use: kept from the clean-up
            }
            catch (IOException ex)
            {
              imagebits = null;
            }
          }
        }
      }

      if (imagebits == null)
      {
        imagebits = OKSoftwareUpdate.GetURLContent(urlstring);
        // Empty content counts as a failure, so nothing is written to disk or cached.
        if (imagebits.length == 0)
          imagebits = null;

        // If the bits were loaded and we have an imagefile, then save
        // those bits to the imagefile.
        if (imagebits != null && timestamp != null && imagefile != null)
        {
          try
          {
            FileOutputStream fos = new FileOutputStream(imagefile);
            try
            {
              fos.write(imagebits);
            }
            finally
            {
              fos.close();
            }
          }
          catch (IOException ex)
          {
            imagefile.delete();	// no partial cache file; the image is still shown
            System.out.println("I/O error: " + ex.toString());
          }
        }
      }

      if (imagebits != null)
      {
        // Cached under the simple name so later calls skip both disk and network.
        image = Toolkit.getDefaultToolkit().createImage(imagebits);
        htImages.put(simplename, image);
      }
    }
    // Null when no bytes could be loaded or the URL was malformed.
    return image;
  }
  
  /**
   * Deletes cache files not modified for 30 days; files read in GetImageRaw get their time
   * refreshed, so they stay.
   */
  public static void Terminate()
  {
    // Perform any cache cleanup operations at the time we're exiting
    // the program.  The cleanup would include deleting any cache
    // files that have not been modified in 30 days.
    
    File f;
    String path = OKSoftwareUpdate.FileToReplace();
    if (path == null)
      return;
    f = new File(path);
    f = new File(f.getAbsolutePath());
    f = new File(f.getParent(), "okcache");
    
    String[] files = f.list();
    if (files == null)
      return;
    for (int i = 0; i < files.length; i++)
    {
      // Skips names with no "_" or only a leading one, since cache files are named
      // simplename_timestamp.
      if (files[i].lastIndexOf("_") <= 0)
        continue;
      File ffile = new File(f, files[i]);
      long now = (new Date()).getTime();
      long lastmodtime = ffile.lastModified();
      // 30L keeps this in long: 30*24*60*60*1000 is 2,592,000,000, beyond the int maximum.
      if ((now-lastmodtime) > 30L*24*60*60*1000)
        ffile.delete();
    }
  }
}
