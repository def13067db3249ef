import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** Job 10: the end of a standalone session, each run in a client JVM of its own since it exits. */
public class SessionEndTest {

    static final String SCREEN = "<OKML><NAME ID=\"table\"><FRAME SEND=\"say.0\">"
        + "<NAME ID=\"say\"><TEXTFIELD TEXT=\"good game\"/></NAME></FRAME></NAME></OKML>\n";

    /** The client that the second test runs: it logs in, then its table window is closed. */
    public static void main(String[] args) throws Exception {
        new Thread(() -> OKMLRendererApplet.main2(args)).start();
        while (CodeBase.mainwin == null || !CodeBase.mainwin.isShowing()) Thread.sleep(50);
        CodeBase.mainwin.dispatchEvent(new WindowEvent(CodeBase.mainwin, WindowEvent.WINDOW_CLOSING));
    }

    /** Starts a client JVM: okweb.jar in install, no name service for the update check. */
    static Process client(String mainClass, File install, TestServer server) throws Exception {
        File noHosts = new File(install, "hosts");
        Files.write(noHosts.toPath(), new byte[0]);
        ProcessBuilder pb = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djdk.net.hosts.file=" + noHosts,
            "-cp", System.getProperty("java.class.path") + File.pathSeparator + new File(install, "okweb.jar"),
            mainClass, "alice", "secret", "127.0.0.1", "" + server.port());
        pb.redirectErrorStream(true).redirectOutput(new File(install, "client.log"));
        return pb.start();
    }

    static int exitCode(Process p) throws Exception {
        assertTrue("the client ends", p.waitFor(30, TimeUnit.SECONDS));
        return p.exitValue();
    }

    @Test
    public void shutdownFromTheServerCleansTheCacheAndEndsTheClient() throws Exception {
        File install = Files.createTempDirectory("okweb").toFile();
        File old = new File(install, "okcache/images_old.gif_1");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[1]);
        old.setLastModified(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
        TestServer server = new TestServer();
        Process p = client("OKMLRendererApplet", install, server);
        server.expect("Compress: On");
        server.send(SCREEN + "<UPDATE ID=\"say\"><SHUTDOWN/></UPDATE>\n");
        assertEquals(0, exitCode(p));
        assertFalse("CodeBase.Terminate ran", old.exists());
    }

    @Test
    public void closingTheTableWindowSendsItsStatesAndEndsTheSession() throws Exception {
        TestServer server = new TestServer();
        Process p = client("SessionEndTest", Files.createTempDirectory("okweb").toFile(), server);
        server.expect("Compress: On");
        server.send(SCREEN);
        assertEquals("State: say.0:good game", server.expect("State:"));
        assertEquals("Event: table.0", server.expect("Event:"));
        assertEquals("Event: WholeScreenFrame.0", server.expect("Event:"));
        assertEquals(0, exitCode(p));
    }
}
