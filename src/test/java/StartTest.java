import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

/**
 * Jobs 2, 3 and 4: the update check at start, the log-in window and the
 * server assignment on port 7795 (assign1.example is 127.0.0.2 through
 * src/test/resources/hosts, which the tests' JVM is given).
 */
public class StartTest {

    static String list;

    /** Serves the update list that the test has set, as the update server would. */
    static void serveUpdateList() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 5);
        http.createContext("/okweb-sa/update_list.txt", x -> {
            byte[] body = list.getBytes("ISO-8859-1");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        http.start();
        OKSoftwareUpdate.strUpdates = "http://127.0.0.1:" + http.getAddress().getPort() + "/okweb-sa/update_list.txt";
    }

    static Frame showing(String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Frame f : Frame.getFrames())
                if (f.isShowing() && title.equals(f.getTitle())) return f;
            Thread.sleep(50);
        }
        throw new AssertionError("no window '" + title + "' is shown");
    }

    static void begin() {
        Thread t = new Thread(() -> OKSoftwareUpdate.begin(new String[0]));
        t.setDaemon(true);
        t.start();
    }

    @Test
    public void aNewerReleaseThisVersionMayUpdateToOpensTheUpdateWindow() throws Exception {
        serveUpdateList();
        list = "# OKweb releases\n1.1.4 20030302|A|1|\n1.2.0 20040101|A|0|http://127.0.0.1/okweb.jar\n";
        begin();
        OKSoftwareUpdate window = (OKSoftwareUpdate) showing("OKweb Software Update");
        assertEquals("1", window.m_status);
        assertEquals("http://127.0.0.1/okweb.jar", window.m_url);
    }

    @Test
    public void theCurrentVersionGoesOnToLogInAndTheAssignedGameServer() throws Exception {
        serveUpdateList();
        list = "1.1.4 20030302|A|0|http://127.0.0.1/okweb.jar\n";
        TestServer game = new TestServer();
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
        assertEquals("bob 1.1.4 20030302", in.readLine());
        OutputStream out = s.getOutputStream();
        out.write(("127.0.0.1 " + game.port() + "\n").getBytes());
        out.flush();
        assertEquals("bob", game.expect(""));
        assertEquals("pw", game.expect(""));
        game.expect("Compress: On");
        assertTrue(!login.isShowing());
    }
}
