/*
 * Each test runs the client in a JVM of its own through client(), because the standalone client
 * exits, and checks its exit code and side effects. The child JVM gets the tests' hosts file, so
 * the assignment host resolves locally. Its output goes to client.log in a temp install folder,
 * and that folder's okweb.jar is on the child's class path. main here is the child's entry point
 * for the window-closing test: it starts main2 and posts WINDOW_CLOSING once the frame has a focus
 * owner. The other two tests start OKMLRendererApplet directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** How a standalone client ends (SHUTDOWN, a closed window, an error from the assignment server), each in a JVM of its own since it exits. */
public class SessionEndTest {

    /**
     * The frame's SEND names say.0, so closing the frame reports that field's state, which the
     * second test checks.
     */
    static final String SCREEN = "<OKML><NAME ID=\"table\"><FRAME SEND=\"say.0\">"
        + "<NAME ID=\"say\"><TEXTFIELD TEXT=\"good game\"/></NAME></FRAME></NAME></OKML>\n";

    /** The client that the second test runs: it logs in, its chat field takes the focus, then its table window is closed. */
    public static void main(String[] args) throws Exception {
        // Not a daemon thread, so the child JVM ends only when the client ends it.
        new Thread(() -> OKMLRendererApplet.main2(args)).start();
        while (CodeBase.mainwin == null || CodeBase.mainwin.getFocusOwner() == null) Thread.sleep(50);
        // Posted through the system event queue, as the toolkit delivers a click on the close box.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(CodeBase.mainwin, WindowEvent.WINDOW_CLOSING));
    }

    /** Starts a client JVM with okweb.jar in install and the tests' hosts (no update server). */
    static Process client(File install, String... mainAndArgs) throws Exception {
        // Uses the running JVM's java binary and the test class path, so this class's main can be
        // found, followed by the install's okweb.jar.
        List<String> command = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djdk.net.hosts.file=" + new File(SessionEndTest.class.getResource("hosts").toURI()),
            "-cp", System.getProperty("java.class.path") + File.pathSeparator + new File(install, "okweb.jar")));
        command.addAll(Arrays.asList(mainAndArgs));
        ProcessBuilder pb = new ProcessBuilder(command);
        // Standard error goes into the same log, so the third test can search it for the error
        // message.
        pb.redirectErrorStream(true).redirectOutput(new File(install, "client.log"));
        return pb.start();
    }

    static int exitCode(Process p) throws Exception {
        // Waits up to 30 seconds; a client still running after that fails the test.
        assertTrue("the client ends", p.waitFor(30, TimeUnit.SECONDS));
        return p.exitValue();
    }

    @Test
    public void shutdownFromTheServerCleansTheCacheAndEndsTheClient() throws Exception {
        File install = Files.createTempDirectory("okweb").toFile();
        File old = new File(install, "okcache/images_old.gif_1");
        old.getParentFile().mkdirs();
        // A one-byte stamped file in the okcache folder beside okweb.jar, backdated past thirty
        // days, so that its removal shows Terminate ran.
        Files.write(old.toPath(), new byte[1]);
        old.setLastModified(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
        TestServer server = new TestServer();
        Process p = client(install, "OKMLRendererApplet", "alice", "secret", "127.0.0.1", "" + server.port());
        server.expect("Compress: On");
        // SHUTDOWN arrives inside an update sent right after the screen.
        server.send(SCREEN + "<UPDATE ID=\"say\"><SHUTDOWN/></UPDATE>\n");
        assertEquals(0, exitCode(p));
        assertFalse("CodeBase.Terminate ran", old.exists());
    }

    @Test
    public void closingTheTableWindowSendsItsStatesAndEndsTheSession() throws Exception {
        TestServer server = new TestServer();
        Process p = client(Files.createTempDirectory("okweb").toFile(),
            "SessionEndTest", "alice", "secret", "127.0.0.1", "" + server.port());
        server.expect("Compress: On");
        server.send(SCREEN);
        assertEquals("State: say.0:good game", server.expect("State:"));
        assertEquals("Event: table.0", server.expect("Event:"));
        // Closing the frame yields three lines in this order: the field's state, the table node's
        // event, then a WholeScreenFrame event.
        assertEquals("Event: WholeScreenFrame.0", server.expect("Event:"));
        assertEquals(0, exitCode(p));
    }

    @Test
    public void anErrorFromTheAssignmentServerEndsTheClient() throws Exception {
        File install = Files.createTempDirectory("okweb").toFile();
        // Listens on port 7795 at the address the hosts file gives the assignment host, before the
        // client starts, so that its connection finds a listener.
        ServerSocket assignment = new ServerSocket(7795, 5, InetAddress.getByName("assign1.example"));
        // With no host and port given, the client asks the assignment server for them.
        Process p = client(install, "OKMLRendererApplet", "alice", "secret");
        Socket s = assignment.accept();
        s.getOutputStream().write("Error: no tables open\n".getBytes());
        // The error line from the assignment server makes the client exit with code 1.
        assertEquals(1, exitCode(p));
        String log = new String(Files.readAllBytes(new File(install, "client.log").toPath()));
        assertTrue(log, log.contains("The assignment server assign1.example reports the following fatal error:"));
    }
}
