import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A test's game server on 127.0.0.1: keeps every line its clients send and
 * the connections they close, and sends the client what the test gives it.
 * Its sockets stay open until the test's JVM ends, since a standalone client
 * exits when its connection ends.
 */
class TestServer {
    /**
     * Holds every server and client socket for the JVM's life. None is ever closed here.
     */
    static final List<Object> keptOpen = new ArrayList<Object>();
    final ServerSocket server;
    final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
    final List<String> seen = new ArrayList<String>();
    /**
     * Read threads add to this set while the test thread reads it.
     */
    final Set<Socket> closedByClient = ConcurrentHashMap.newKeySet();
    /**
     * volatile because the accept thread writes it and the test thread reads it.
     */
    volatile Socket client;

    TestServer() throws IOException {
        this(0);
    }

    TestServer(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        keptOpen.add(server);
        Thread t = new Thread(this::acceptAll);
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    private void acceptAll() {
        try {
            while (true) {
                Socket s = server.accept();
                keptOpen.add(s);
                // Always the latest accepted connection. send writes only to it.
                client = s;
                Thread t = new Thread(() -> readAll(s));
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
        }
    }

    private void readAll(Socket s) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            // Lines of all connections go into one queue, in the order they arrive.
            for (String l; (l = r.readLine()) != null; ) lines.add(l);
            // Reached only at end of stream, not when reading fails.
            closedByClient.add(s);
        } catch (IOException e) {
        }
    }

    /** Sends text to the latest client, one byte a character (so that 129..255 stay single bytes). */
    void send(String text) throws Exception {
        // Waits up to 10 s for a first connection.
        for (int i = 0; client == null && i < 200; i++) Thread.sleep(50);
        OutputStream out = client.getOutputStream();
        out.write(text.getBytes("ISO-8859-1"));
        out.flush();
    }

    /** Waits for the next line that starts with prefix, and returns it. */
    String expect(String prefix) throws InterruptedException {
        // One 20 s limit covers all the lines skipped on the way.
        long end = System.currentTimeMillis() + 20000;
        for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
            String l = lines.poll(left, TimeUnit.MILLISECONDS);
            if (l == null) break;
            // Skipped lines are recorded too, so tests can check lines that came before the match.
            seen.add(l);
            if (l.startsWith(prefix)) return l;
        }
        throw new AssertionError("no line starting with '" + prefix + "'; the client sent: " + seen);
    }
}
