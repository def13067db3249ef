/*
 * Checks image loading through CodeBase, using a local HTTP server that counts its requests and
 * returns the same small GIF for every path under /images/. The class setup points
 * CodeBase.imageBase at that server and sets java.class.path to an okweb.jar in a new temp folder,
 * so the okcache folder beside it starts empty. A URL ending in "*stamp" is fetched once and
 * written to okcache under its path, with the slashes and the star turned into underscores. It is
 * read back from there after the memory table is cleared. A URL without a stamp is not kept on
 * disk. Terminate removes stamped files left untouched for more than thirty days.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.BeforeClass;
import org.junit.Test;

/** Images from the server's web server and the okcache disk cache beside okweb.jar. */
public class ImageCacheTest {

    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1,
        33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
    /**
     * Counts handler calls; both tests share it, but only the first asserts on the totals.
     */
    static final AtomicInteger requests = new AtomicInteger();
    static File cache;
    static String web;

    @BeforeClass
    public static void webServerAndInstallFolder() throws Exception {
        // Port 0 lets the system pick a free port; the backlog is 5.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 5);
        http.createContext("/images/", x -> {
            requests.incrementAndGet();
            x.sendResponseHeaders(200, GIF.length);
            x.getResponseBody().write(GIF);
            x.close();
        });
        http.start();
        web = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        CodeBase.imageBase = new URL(web);
        // the client runs from okweb.jar in this folder
        File install = Files.createTempDirectory("okweb").toFile();
        // Gives the client this folder as its install location, so that okcache is created inside
        // it.
        System.setProperty("java.class.path", new File(install, "okweb.jar").getPath());
        cache = new File(install, "okcache");
    }

    @Test
    public void aTimestampedImageIsFetchedOnceAndThenReadFromTheCache() throws Exception {
        assertNotNull(CodeBase.GetImageRaw(web + "images/cards/tray.gif*20030302"));
        assertEquals(1, requests.get());
        // The file name is the URL's path after the base, with each "/" and the "*" replaced by
        // "_".
        File kept = new File(cache, "images_cards_tray.gif_20030302");
        assertArrayEquals(GIF, Files.readAllBytes(kept.toPath()));

        long day = 24L * 60 * 60 * 1000;
        // Backdated by 31 days so the later check can show that reading the file renewed its
        // modification time.
        kept.setLastModified(System.currentTimeMillis() - 31 * day);
        // Clearing the in-memory table forces the next call to look on disk.
        CodeBase.htImages.clear();   // as at a later start
        assertNotNull(CodeBase.GetImageRaw(web + "images/cards/tray.gif*20030302"));
        assertEquals("read from okcache, not asked for", 1, requests.get());
        assertTrue("read, so kept from the clean-up", kept.lastModified() > System.currentTimeMillis() - day);

        CodeBase.htImages.clear();
        // A different stamp names a different cache file, so the image is fetched over HTTP again.
        CodeBase.GetImageRaw(web + "images/cards/tray.gif*20040101");
        assertEquals("a new timestamp is fetched again", 2, requests.get());
        CodeBase.GetImageRaw(web + "images/pips/s.gif");
        assertEquals(3, requests.get());
        assertFalse("no timestamp, no cache file", new File(cache, "images_pips_s.gif").exists());

        // A directory at the cache file's name makes writing the copy fail; the image must load
        // anyway.
        new File(cache, "images_cards_back.gif_1").mkdir();   // its cache copy cannot be written
        assertNotNull("the image is shown all the same", CodeBase.GetImageRaw(web + "images/cards/back.gif*1"));
    }

    @Test
    public void terminateDeletesCacheFilesUnusedForThirtyDays() throws Exception {
        cache.mkdirs();
        long day = 24L * 60 * 60 * 1000;
        File old = new File(cache, "images_old.gif_1");
        File recent = new File(cache, "images_recent.gif_1");
        File other = new File(cache, "notes");
        for (File f : new File[] {old, recent, other}) Files.write(f.toPath(), GIF);
        // 31 days is past the 30-day limit and 29 is within it; "notes" lacks the name_stamp form,
        // so its age alone does not get it removed.
        old.setLastModified(System.currentTimeMillis() - 31 * day);
        recent.setLastModified(System.currentTimeMillis() - 29 * day);
        other.setLastModified(System.currentTimeMillis() - 31 * day);
        CodeBase.Terminate();
        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue("only cache files (name_timestamp) are cleaned up", other.exists());
    }
}
