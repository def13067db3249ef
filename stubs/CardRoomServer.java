/*
 * Stand-in for the card room's servers (they are the card room's, not ours,
 * and are not rebuilt here). One process on 127.0.0.1:
 *   4431  game server: prints every line a client sends, sends it the OKML
 *         screen file, then passes each line typed on standard input to the
 *         latest client as it is (so a tester can type <UPDATE ...> elements)
 *   7795  assignment server: reads "USER VERSION", answers its own game host and port
 *   6767  update-file server: reads a file name, sends that OKML file from the folder
 *   80    web server: files from the folder; a blank placeholder GIF for any
 *         image that is not there, since the real card art is not ours
 *   443   the same files over https (the update list and releases), with a
 *         key of its own for updates.example, made once with the JDK's keytool
 *         in stubs/updates.p12; a client trusts it through
 *         -Djavax.net.ssl.trustStore=stubs/updates.p12 -Djavax.net.ssl.trustStorePassword=changeit
 * Run from the project's folder: java stubs/CardRoomServer.java SCREEN.okml [FOLDER]
 * FOLDER defaults to the screen file's folder. Binding ports 80 and 443 needs root.
 */
import java.io.*;
import java.net.*;
import java.nio.file.*;
import javax.net.ssl.SSLServerSocketFactory;

public class CardRoomServer {
    static final InetAddress HOST = InetAddress.getLoopbackAddress();
    static final int GAME_PORT = 4431;
    // GIF89a, 1x1, transparent
    static final byte[] BLANK_GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1,
        33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
    static Path screen, folder;
    static volatile OutputStream latest;

    public static void main(String[] args) throws Exception {
        screen = Paths.get(args[0]);
        folder = args.length > 1 ? Paths.get(args[1]) : screen.toAbsolutePath().getParent();
        serve(GAME_PORT, CardRoomServer::game);
        serve(7795, CardRoomServer::assign);
        serve(6767, CardRoomServer::updateFile);
        serve(80, CardRoomServer::web);
        String keys = "stubs/updates.p12";
        if (!new File(keys).exists())
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys,
                "-storepass", "changeit", "-alias", "updates", "-keyalg", "RSA", "-validity", "3650",
                "-dname", "CN=updates.example", "-ext", "SAN=dns:updates.example").inheritIO().start().waitFor();
        System.setProperty("javax.net.ssl.keyStore", keys);
        System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
        serve(443, CardRoomServer::web);
        System.out.println("card room stand-in on " + HOST.getHostAddress() + ", screen " + screen + ", folder " + folder);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "ISO-8859-1"));
        for (String line; (line = in.readLine()) != null; ) {
            OutputStream out = latest;
            if (out == null) { System.out.println("no client yet"); continue; }
            synchronized (out) { out.write((line + "\n").getBytes("ISO-8859-1")); out.flush(); }
        }
    }

    interface Handler { void handle(Socket s) throws IOException; }

    /** Listens on port and hands each connection to handler in a thread of its own. */
    static void serve(int port, Handler handler) throws IOException {
        ServerSocket server = port == 443 ? SSLServerSocketFactory.getDefault().createServerSocket(port, 10, HOST)
            : new ServerSocket(port, 10, HOST);
        new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> {
                        try { handler.handle(s); } catch (IOException e) { System.out.println(port + ": " + e); }
                    }).start();
                } catch (IOException e) { System.out.println(port + ": " + e); return; }
            }
        }).start();
    }

    static void game(Socket s) throws IOException {
        System.out.println("game: client connected from " + s.getRemoteSocketAddress());
        OutputStream out = s.getOutputStream();
        latest = out;
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
        boolean screenSent = false;
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("game< " + line);
            if (!screenSent && line.equals("Compress: On")) {
                synchronized (out) { out.write(Files.readAllBytes(screen)); out.flush(); }
                screenSent = true;
            }
        }
        System.out.println("game: client left");
        s.close();
    }

    static void assign(Socket s) throws IOException {
        String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
        System.out.println("assign< " + line);
        s.getOutputStream().write((HOST.getHostAddress() + " " + GAME_PORT + "\n").getBytes());
        s.close();
    }

    static void updateFile(Socket s) throws IOException {
        String name = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine().trim();
        System.out.println("update-file< " + name);
        Path file = folder.resolve(name).normalize();
        if (file.startsWith(folder) && Files.isRegularFile(file)) s.getOutputStream().write(Files.readAllBytes(file));
        else System.out.println("update-file: no file " + file);
        // the connection stays open for the client's session
        while (s.getInputStream().read() >= 0) { }
        s.close();
    }

    static void web(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
        String request = in.readLine();
        for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) { }
        System.out.println("web:" + s.getLocalPort() + "< " + request);
        String path = request == null ? "/" : request.split(" ")[1];
        path = URLDecoder.decode(path.replaceAll("[?#].*", ""), "UTF-8");
        Path file = folder.resolve(path.substring(1)).normalize();
        byte[] body = null;
        String status = "200 OK";
        if (file.startsWith(folder) && Files.isRegularFile(file)) body = Files.readAllBytes(file);
        else if (path.endsWith(".gif") || path.endsWith(".jpg")) body = BLANK_GIF;
        else { status = "404 Not Found"; body = new byte[0]; }
        String type = URLConnection.guessContentTypeFromName(path);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.0 " + status + "\r\nContent-Length: " + body.length + "\r\nContent-Type: "
            + (type == null ? "application/octet-stream" : type) + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(body);
        s.close();
    }
}
