/*
 * Drives the start sequence in this JVM through OKSoftwareUpdate.begin. The update list is fetched
 * from strUpdates, and then either the update window appears or the log-in window leads on to the
 * assignment server and the game server. An https server with a self-generated key plays the
 * update server: it returns the static list for the update list path and RELEASE for every other
 * path. runningJar points java.class.path at a file whose content marks the running release, so a
 * test can see whether the file was replaced. showing polls the open frames for a title, and
 * AppletTest uses it too for its warning box.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import javax.net.ssl.SSLContext;
import org.junit.Test;

/**
 * The update check at start, the log-in window and the
 * server assignment on port 7795 (assign1.example is 127.0.0.2 through
 * src/test/resources/hosts, which the tests' JVM is given).
 */
public class StartTest {

    /**
     * Each test sets this before starting the client; the handler reads it on the server's thread.
     */
    static String list;
    static final byte[] RELEASE = "the 1.2.0 release".getBytes();

    /** An https server with a key of its own, which this JVM trusts as the client trusts the update server's. */
    static HttpServer httpsServer() throws Exception {
        // The keystore is generated once under target and reused by later runs.
        File keys = new File("target/test-updates.p12");
        if (!keys.exists())
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(),
                "-storepass", "changeit", "-alias", "updates", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1")
                .inheritIO().start().waitFor();
        // The same PKCS12 file serves as key store and trust store, so the default SSL context
        // both presents the key and trusts it.
        for (String store : new String[] {"keyStore", "trustStore"}) {
            System.setProperty("javax.net.ssl." + store, keys.getPath());
            System.setProperty("javax.net.ssl." + store + "Password", "changeit");
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 5);
        // The javax.net.ssl properties only take effect if the default SSL context has not yet
        // been created in this JVM.
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        return https;
    }

    /** Serves the update list that the test has set and the release, as the update server would; returns its address. */
    static String serve(HttpServer server) {
        server.createContext("/", x -> {
            // Only the exact update list path gets the list; any other path, such as a release
            // jar's URL, gets RELEASE.
            byte[] body = x.getRequestURI().getPath().equals("/okweb-sa/update_list.txt") ? list.getBytes("ISO-8859-1") : RELEASE;
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
    }

    /** An okweb.jar of release 1.1.4 at path, which the running client was started from. */
    static File runningJar(String path) throws Exception {
        File jar = new File(path);
        jar.getParentFile().mkdirs();
        // This content marks the release that is running; the tests compare the file's bytes
        // afterwards.
        Files.write(jar.toPath(), "1.1.4".getBytes());
        // The client locates its own jar through java.class.path.
        System.setProperty("java.class.path", jar.getPath());
        return jar;
    }

    /** Starts the client, which checks the update list, and clicks Yes in the update window. */
    static String yesToTheUpdate(String updates) throws Exception {
        // Points the update check at the test's server.
        OKSoftwareUpdate.strUpdates = updates + "/okweb-sa/update_list.txt";
        begin();
        OKSoftwareUpdate window = (OKSoftwareUpdate) showing("OKweb Software Update");
        window.m_bnYes.postEvent(new Event(window.m_bnYes, Event.ACTION_EVENT, "Yes"));
        String shown = "";
        // Collects each result label's text, trimmed, one per line, so that the tests can search
        // it.
        for (Component c : window.m_panel1.getComponents()) shown += ((Label) c).getText().trim() + "\n";
        window.dispose();
        return shown;
    }

    static Frame showing(String title) throws InterruptedException {
        // Checks up to 200 times, 50 ms apart (about 10 seconds), before failing.
        for (int i = 0; i < 200; i++) {
            for (Frame f : Frame.getFrames())
                if (f.isShowing() && title.equals(f.getTitle())) return f;
            Thread.sleep(50);
        }
        throw new AssertionError("no window '" + title + "' is shown");
    }

    static void begin() {
        // Daemon, so a start sequence left waiting on a window does not keep the JVM alive.
        Thread t = new Thread(() -> OKSoftwareUpdate.begin(new String[0]));
        t.setDaemon(true);
        t.start();
    }

    @Test
    public void yesToANewerReleaseThisVersionMayUpdateToReplacesOkwebJarByIt() throws Exception {
        String updates = serve(httpsServer());
        // The newer entry carries a download URL on the same https server, so the only thing left
        // to check is the replacement itself.
        list = "# OKweb releases\n1.1.4 20030302|A|1|\n1.2.0 20040101|A|0|" + updates + "/okweb-1.2.jar\n";
        File jar = runningJar("target/update-test/okweb.jar");
        String shown = yesToTheUpdate(updates);
        assertTrue(shown, shown.contains("Upgrade successful.  Please restart okweb."));
        assertArrayEquals(RELEASE, Files.readAllBytes(jar.toPath()));
    }

    @Test
    public void anUpdateThatCannotBeMadeSafelyLeavesOkwebJarAndSaysSo() throws Exception {
        String updates = serve(httpsServer());
        // a release offered over plain http is not downloaded
        String plain = serve(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 5));
        list = "1.1.4 20030302|A|1|\n1.2.0 20040101|A|0|" + plain + "/okweb-1.2.jar\n";
        File jar = runningJar("target/update-test/okweb.jar");
        String shown = yesToTheUpdate(updates);
        assertTrue(shown, shown.contains("Not a secure (https) download: " + plain + "/okweb-1.2.jar"));
        assertEquals("1.1.4", new String(Files.readAllBytes(jar.toPath())));

        // an okweb.jar that cannot be deleted, as one locked while it runs, is not replaced
        list = "1.1.4 20030302|A|1|\n1.2.0 20040101|A|0|" + updates + "/okweb-1.2.jar\n";
        File locked = new File("target/update-test/locked/okweb.jar");
        // A directory with content at the jar's path cannot be deleted, so replacing it must fail
        // and the failure must be reported.
        new File(locked, "in-use").mkdirs();
        System.setProperty("java.class.path", locked.getPath());
        shown = yesToTheUpdate(updates);
        assertTrue(shown, shown.contains("Error!  Unable to replace " + locked.getPath()));
        assertFalse(shown, shown.contains("Upgrade successful"));
    }

    @Test
    public void theCurrentVersionGoesOnToLogInAndTheAssignedGameServer() throws Exception {
        // The list names only the running release, so no update window appears and the log-in
        // window follows.
        OKSoftwareUpdate.strUpdates = serve(httpsServer()) + "/okweb-sa/update_list.txt";
        list = "1.1.4 20030302|A|0|https://127.0.0.1/okweb.jar\n";
        TestServer game = new TestServer();
        // Bound on port 7795 at the address the hosts file maps the assignment host to.
        ServerSocket assignment = new ServerSocket(7795, 5, InetAddress.getByName("assign1.example"));
        begin();
        OKLogin login = (OKLogin) showing("CardRoom Login");
        // the start's thread waits in showit for the click, as when a player clicks
        for (int i = 0; i < 200 && !login.bPreserveThread; i++) Thread.sleep(50);
        login.m_tfLoginID.setText("bob");
        login.m_tfPassword.setText("pw");
        login.m_bnLogin.postEvent(new Event(login.m_bnLogin, Event.ACTION_EVENT, "Login"));

        Socket s = assignment.accept();
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
        // The client's first line to the assignment server is the user name followed by its
        // version line.
        assertEquals("bob 1.1.4 20030302", in.readLine());
        OutputStream out = s.getOutputStream();
        // The reply is "host port", here naming the game server.
        out.write(("127.0.0.1 " + game.port() + "\n").getBytes());
        out.flush();
        // expect("") matches any line, so these two calls take the next two lines in order: the
        // user and then the password.
        assertEquals("bob", game.expect(""));
        assertEquals("pw", game.expect(""));
        game.expect("Compress: On");
        // The log-in window is gone once the game connection is made.
        assertTrue(!login.isShowing());
    }
}
