/*
 * Acts as the root of the node tree and as the link to a server over one TCP socket. `init` fixes
 * host and port and connects. `ConnectToProxy` sends a text handshake and parses the server's
 * first document into this node, and `createPeer` then builds the components. `start` launches a
 * thread whose `run` loop parses each update fragment, finds its target by ID and applies it.
 * `sendEvent`, `dumpStackTrace` and `sendDebugMessage` share `theWriter`. The termination flag
 * tells `run` whether a read failure means a dropped connection or a deliberate shutdown by
 * `destroy`.
 */
import java.applet.Applet;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.StringTokenizer;

public class OKMLNodeOkml extends OKMLNode implements Runnable {
    public static final String NODETYPE = "OKML";
   	/**
   	 * Static, so `init` with a null applet switches it to "okweb-sa" for the rest of the process;
   	 * the handshake reports it as client.name.
   	 */
   	static String OKweb_client_type = "okweb";
	static final String OKweb_client_version = "1.1.4 20030302";
	public String user="";
	public String pass="";
	public String host="server.example";
	public String port_s="4431";
	private Runtime runtime;
	boolean force_gc = false;		// set to true for Mac with the MS VM
	/**
	 * `run` calls `System.gc` when free memory falls below this share of total, e.g. 20 MB free of
	 * 100 MB gives 20, which is under 30; only when `init` set `force_gc` and `runtime`.
	 */
	private int gc_threshhold = 30;		// percent of free memory
	private int update_count = 0;
	private Socket socket = null;
	private DataOutputStream theWriter = null;
	private OKMLLexer1 theReader = null;
	private Thread updateThread = null;
	private boolean runningThread = false;
	private boolean terminationFlag = false;
	/**
	 * Lock for `terminationFlag`, which `destroy` and the update thread reach from different
	 * threads; read and write it only through `setTerminationStatus` and `terminationRequested`.
	 */
	private Integer terminationSync = new Integer(0);
	String filename = "";
	String userAgent = "";
	String appVersion = "";
	/**
	 * Set from the "updateserver" parameter; it switches the default host and port and makes the
	 * handshake send `filename` instead of credentials.
	 */
	boolean is_updateserver = false;
	OKMLNode antiPeer = null;

	OKMLNodeOkml (OKMLNode parent, OKMLRendererApplet app) {
		super (parent, app);
		// Nodes that send through `root`, such as a PING's echo, reach this node's socket.
		root = this;
	}

    public String getNodeType() {
        return NODETYPE;
    }

    public Object getPeer() {
        return null;
    }

    public void createPeer () {
		initConstraints();
		createChildPeers();
	}

	/**
	 * Each step short-circuits, so a failed `updateStart` skips the children and `updateEnd`.
	 */
	public boolean isUpdatable
	(OKMLNode update) {
		if (! updateStart (update)) return false;
		if (! updateChildren (update)) return false;
		return updateEnd (update);
	}

	public void init (Applet app) {
		if (app == null) OKweb_client_type = "okweb-sa";
		// System property reads can throw SecurityException inside an applet sandbox, so failures
		// just leave the values empty.
		try {
			userAgent = System.getProperty("os.name", "");
			appVersion = System.getProperty("os.version", "");
			System.out.println("java.vendor        = '"+System.getProperty("java.vendor", "")+"'");
			System.out.println("java.version       = '"+System.getProperty("java.version", "")+"'");
			System.out.println("java.class.version = '"+System.getProperty("java.class.version", "")+"'");
			System.out.println("os.name            = '"+userAgent+"'");
			System.out.println("os.version         = '"+appVersion+"'");
		}
		catch (Exception e) {
		}
		if (app != null) {
			is_updateserver = app.getParameter("updateserver") != null;
		}
		CodeBase.applet = app;
		BrowserDetect.detectBrowser();
		if (app != null) {
			CodeBase.codeBase = app.getCodeBase();
			if (is_updateserver) {	// if this is an updateserver
				System.out.println("this is an updateserver");
				filename = app.getParameter("OKMLfile");
				host = "updates.example";
				port_s = "6767";
			} else {			// this is a normal okml applet
				user = app.getParameter("user");
				pass = app.getParameter("pass");
				// The port stays at the default unless given; the host starts as the code base
				// host and a "host" parameter below overrides it in either mode.
				if (app.getParameter("port") != null) port_s = app.getParameter("port");
				host = CodeBase.codeBase.getHost();
			}
			if (app.getParameter("host") != null) {
				host = app.getParameter("host");
			}
			if (app.getParameter("imageBase") != null) {
				try {
					CodeBase.imageBase = new URL(app.getParameter("imageBase"));
				} catch (MalformedURLException e) {
				}
			} else {
				CodeBase.imageBase = CodeBase.codeBase;
			}
			// These replace the OS values gathered above; an absent parameter leaves null, and the
			// handshake then sends the text "null".
			userAgent = app.getParameter("userAgent");
			appVersion = app.getParameter("appVersion");
			if (BrowserDetect.isMac && BrowserDetect.isMSVM) {
				runtime = Runtime.getRuntime();
				force_gc = true;
			}
			CodeBase.offscreen = app.createImage(CodeBase.ogWidth,CodeBase.ogHeight);
			CodeBase.og = CodeBase.offscreen.getGraphics();
		} else {
			try {
				CodeBase.codeBase = new URL("http://"+host+"/");
				CodeBase.imageBase = CodeBase.codeBase;
			} catch (MalformedURLException e) {
			}
		}
		// This must come before `createPeer`, because `ConnectToProxy` parses the server's initial
		// document into this node's children.
		ConnectToProxy();
		try {
			createPeer();
		} catch (Exception e) {
			dumpStackTrace(e);
		}
	}

	public void start () {
		try {
			// The thread is created once; a second `start` only shows the peers again.
			if (updateThread == null) {
				runningThread = true;
				setTerminationStatus(false);
				updateThread = new Thread(this);
				updateThread.start();
			}
			showPeer();
		} catch (Exception e) {
			dumpStackTrace(e);
		}
	}

	/**
	 * A normal client sends user, password, `userAgent` and `appVersion` lines, five Property
	 * lines and the client name and version, while an update server client sends only the file
	 * name. Both then send optional Field lines, font info and "Compress: On". `run` calls this
	 * again on reconnect.
	 */
	private void ConnectToProxy() {
		Applet app = CodeBase.applet;
		System.out.println("port_s:"+port_s);
		// A non-numeric port throws NumberFormatException before any socket is opened; this line
		// is outside the try below.
		int port_i = Integer.parseInt(port_s.trim());
		System.out.println("port_i:"+port_i);
		System.out.println("host:"+host);
		try {
			// On reconnect from `run` the old socket is closed before `theReader` and `theWriter`
			// are replaced, so later parses and events use the new connection.
			if (socket != null) socket.close();	// the dropped connection, on Reconnect
			socket = new Socket(host, port_i);
			theReader = new OKMLLexer1(socket.getInputStream());
			theWriter = new DataOutputStream(socket.getOutputStream());
			if (! is_updateserver) {
				theWriter.writeBytes(user+"\n");
				theWriter.writeBytes(pass+"\n");
				theWriter.writeBytes(userAgent+"\n");
				theWriter.writeBytes(appVersion+"\n");
				String[] propertyNames = new String[] {
					"java.vendor",
					"java.version",
					"os.arch",
					"os.name",
					"os.version"
					};
				for (int i = 0; i < propertyNames.length; i++) {
					try {
						// Each property is tried alone, so one failed lookup does not stop the
						// remaining lines.
						theWriter.writeBytes("Property: "+propertyNames[i]+" "+System.getProperty(propertyNames[i])+"\n");
					} catch (Exception e) {
					}
				}
				theWriter.writeBytes("Property: client.name "+OKweb_client_type+"\n");
				theWriter.writeBytes("Property: client.version "+OKweb_client_version+"\n");
			} else {
				theWriter.writeBytes(filename+"\n");
			}
			if (app != null) {
				String extraFields = app.getParameter("fields");
				if (extraFields != null) {
					System.out.println("extra fields: "+extraFields);
					// "fields" lists other parameter names separated by colons, e.g. fields="a:b"
					// with a=1 sends "Field: a:1" and then b's value, or "null" if b is absent.
					StringTokenizer tokenizer = new StringTokenizer(extraFields, ":");
					while (tokenizer.hasMoreTokens()) {
						String xf = tokenizer.nextToken();
						String xv = app.getParameter(xf);
						System.out.println("Field: "+xf);
						System.out.println("Value: "+xv);
						theWriter.writeBytes("Field: "+xf+":"+xv+"\n");
					}
				}
				// cheesy way to decide whether to send this information
				if (app.getParameter("SendFontInfo") != null) {
					sendFontInfo(app);
				}
				theWriter.writeBytes("Compress: On\n");
			} else {
				// Standalone mode always sends font metrics; an applet sends them only when the
				// SendFontInfo parameter is present.
				sendFontInfo(null);
				theWriter.writeBytes("Compress: On\n");
			}
		} catch (Exception e) {
			dumpStackTrace(e);
		}
		try {
			// Parse failures are reported rather than thrown, so `init` still goes on to
			// `createPeer`.
			new OKMLParser1 (theReader, this);
		} catch (Exception e) {
			dumpStackTrace(e);
		}
	}

	/**
	 * Each pass reuses one NAME holder, clears it and parses one fragment into it, then looks up
	 * the fragment's ID. When the target accepts the update, a NAME target has its peer dropped
	 * and becomes the next holder; any other target is disposed and a fresh holder is made on the
	 * next pass. A missing ID ends the loop and an unknown ID is skipped.
	 */
	public void run () {
		try {
			OKMLNodeName update = null;
			OKMLNode updateTarget = null;
			while (true) {
				if (terminationRequested()) break;
				update_count++;
				if (force_gc && runtime != null) {
					long total = runtime.totalMemory();
					long free = runtime.freeMemory();
					if (100*free/total < gc_threshhold) {
						System.gc();
					}
				}
				updateTarget = null;
				if (update == null) {
					update = new OKMLNodeName (null ,applet);
					update.root = this;	// nodes parsed into it (PING) answer at once
				} else {
					update.reset();
				}
				try {
					new OKMLParser1 (theReader, update);
				} catch (IOException e) {
					// `destroy` raises the flag before closing the socket, so the read failure it
					// causes ends the loop without the reconnect dialog.
					if (terminationRequested()) break;	// destroy closed the socket
					System.out.println("Connection Dropped.");
					MessageBox msg = new MessageBox("Connection Dropped.", "Reconnect", "Exit");
					if (msg.showit()) {
						ConnectToProxy();
					} else {
						setTerminationStatus(true);
						if (CodeBase.applet == null) {
							CodeBase.Terminate();
							System.exit(0);
						} else {
							CodeBase.applet.stop();
							CodeBase.applet.destroy();
						}
					}
					// After a reconnect the next parse reads from the new lexer; after Exit the
					// check at the top of the loop ends it.
					continue;
				}
				if (terminationRequested()) break;
				String UpdateID = update.getAttribute ("ID");
				if (UpdateID == null) {
					System.out.println ("No ID in Update node!");
					break;
				}
				updateTarget = locateNodeByXp(UpdateID);
				if (updateTarget == null) {
					System.out.println ("Error in update: ID = "+UpdateID);
					System.out.println ("Occurred at line number "+theReader.raw_line_number);
					continue;
				}
				if (updateTarget.doUpdate(update)) {
					if (updateTarget instanceof OKMLNodeName) {
						updateTarget.dispose1 ();	// throw away peer
						update = (OKMLNodeName) updateTarget;
						updateTarget = null;
					} else {
						System.out.println ("Not NAME node: "+UpdateID);
						updateTarget.dispose();
						update = null;
					}
				}
			}
		} catch (Exception e) {
			dumpStackTrace(e);
		}
		// Reached on every exit from the loop, including an exception, so the server always gets
		// the closing event attempt.
		shutdownProxy();
	}

	/**
	 * Order matters: the flag is set first so `run` treats the socket close as a shutdown. The
	 * shutdown event is sent while the writer still exists, and the tree is disposed after the
	 * thread is stopped. Standalone mode then exits the JVM.
	 */
	public void destroy () {
		System.out.println("OKMLNodeOkml Destroying...");
		setTerminationStatus(true);
		try {
			shutdownProxy();
			if  (socket != null) socket.close();
		} catch (IOException e) {
			System.out.println (e);
		}
		if (updateThread != null) {
			runningThread = false;
			try { updateThread.stop(); } catch (Exception e) {};
			updateThread = null;
		}
		dispose();
		cachedItem = null;
		socket = null;
		theReader = null;
		theWriter = null;
		antiPeer = null;
		if  (CodeBase.applet == null) {
			CodeBase.Terminate();
			System.exit(0);
		}
	}

	/**
	 * Newlines become tabs so each message stays one protocol line, e.g. "a\nb" goes out as
	 * "a\tb\n"; after `destroy` clears the writer, messages are dropped.
	 */
	public void sendEvent (String message) {
		if (theWriter == null) return;
		message = message.replace('\n', '\t');
		try {
			theWriter.writeBytes (message + "\n");
		} catch (IOException e) {
			System.out.println (e);
		}
	}

	private void shutdownProxy () {
		sendEvent ("Event: WholeScreenFrame.0");
	}

	public void setAntiPeer (OKMLNode antiPeer) {
		this.antiPeer = antiPeer;
		antiPeerEvents = new OKMLFrame(antiPeer);	// never shown: it translates the applet's events
	}

	OKMLFrame antiPeerEvents = null;

	Integer cachedItem =  new Integer(-1);

	/**
	 * Sends 3 families × 2 styles × 13 sizes (8 to 20) = 78 lines of the form "Font:
	 * HelveticaBold12:<w>", where w is the pixel width of "W" in that font.
	 */
	private void sendFontInfo(Component c) {
		int[] styles = { Font.PLAIN, Font.BOLD };
		String[] style_suffixes = { "", "Bold" };
		String[] families = { "Helvetica", "TimesRoman", "Courier" };
		int min_size = 8, max_size = 20;
		Font theFont;

		for (int f_i=0; f_i < families.length; ++f_i)
			for (int s_i=0; s_i < styles.length; ++s_i)
				for (int size=min_size; size <= max_size; ++size) {
					theFont = new Font(families[f_i], styles[s_i], size);
					int wsize = Toolkit.getDefaultToolkit().getFontMetrics(theFont).stringWidth("W");
					sendEvent("Font: "+families[f_i]+style_suffixes[s_i]+size+":"+wsize);
				}
	}
	/**
	 * The trace is printed locally first; the copy sent to the server is framed by StartStackTrace
	 * and EndStackTrace lines. With no writer, for example when the connection failed, only the
	 * local print happens.
	 */
	private void dumpStackTrace(Exception e) {
		try {
			e.printStackTrace();
			theWriter.writeBytes("StartStackTrace\n");
			PrintStream ps = new PrintStream(theWriter);
			e.printStackTrace(ps);
			theWriter.writeBytes("EndStackTrace\n");
		} catch (Exception e1) {
		}
	}
        
	private void setTerminationStatus(boolean t)
	{
		synchronized(terminationSync) {
		  terminationFlag = t;
		}
	}
	private boolean terminationRequested()
	{
		boolean t;
		synchronized(terminationSync) {
		  t = terminationFlag;
		}
		return t;
	}
	
	/**
	 * The prefix carries the lexer's current line; a newline is added only when the message lacks
	 * one. An empty message makes `charAt(-1)` throw after the prefix was written, and that
	 * exception is swallowed.
	 */
	public void sendDebugMessage(String s){
		if(theWriter != null) {
			try {
				theWriter.writeBytes("Debug: "+theReader.raw_line_number+": "+s);
				if(s.charAt(s.length()-1) != '\n') theWriter.writeBytes("\n");
			} catch (Exception e) { }
		}
		System.out.println(s);
	}
}
