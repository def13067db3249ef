/*
 * Runs the client either as an applet or standalone, in both cases creating an OKMLNodeOkml root
 * and calling its init and start. main passes its arguments to OKSoftwareUpdate.begin. main2 is
 * the standalone path: it takes user and password from the arguments, and host and port either
 * from the arguments too or from an assignment server in proxymap. As an applet, init builds the
 * root, start starts it, destroy disposes of it, and restart swaps in a fresh one.
 */
import java.applet.Applet;
import java.awt.Event;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class OKMLRendererApplet 
		extends Applet
	{
	/**
	 * Assignment servers, tried in order; the first that accepts a connection is used.
	 */
	static String[] proxymap = 
		{
		"assign1.example",
		"assign2.example"
		};
	
	private static OKLogin frame;

	public static void main (String[] args)
		{
		OKSoftwareUpdate.begin (args);
		}

	public static void main2 (String[] args)
		{
		System.out.println ("Standalone OKMLClient initializing");
		OKMLNodeOkml saroot;

		/* Create a root OKMLNode "manually" */
		saroot = new OKMLNodeOkml (null, null);
		// args must hold at least user and password; a third and fourth argument give host and
		// port and skip the assignment lookup.
		saroot.user = args[0];
		saroot.pass = args[1];
		if (args.length > 2)
			{
			saroot.host = args[2];
			if (args.length > 3)
			{
				saroot.port_s = args[3];
			}
			}
		else
			{
			Socket s = null;
			int ix;
			// The loop stops at the first server that connects, because its condition checks s.
			for (ix = 0; ix < proxymap.length && s == null; ++ix)
				{
				try { s = new Socket (proxymap[ix], 7795); }
				catch (IOException e) { }
				}
			if (s == null)
				{
				System.out.println ("Unable to connect to an assignment server.");
                                MessageBox msg = new MessageBox(
			                " Sorry, I am unable to connect to an Tablehall server. ", null, "Darn!");
			        msg.showit();
				System.exit (1);
				}
			try
				{
				BufferedReader br = new BufferedReader (new InputStreamReader (s.getInputStream()));
				BufferedWriter bw = new BufferedWriter (new OutputStreamWriter (s.getOutputStream()));
				// The request is one line of user name and client version, and the reply line is
				// read as host, a space, then port.
				bw.write (args[0] + " " + OKMLNodeOkml.OKweb_client_version + '\n'); bw.flush();
				String sAnswer = br.readLine().trim();
				int iSpace = sAnswer.indexOf (" ");
				// iSpace > 0 requires a non-empty host before the space; a reply with no space
				// sets only the host.
				if (iSpace > 0)
					{
					saroot.host = sAnswer.substring (0, iSpace);
					saroot.port_s = sAnswer.substring (iSpace + 1);
					}
				else
					{
					saroot.host = sAnswer;
					// The server didn't report a port number.  We'll carry on anyway.
					System.out.println ("Warning: no port supplied for " + saroot.host);
					}
				bw.close ();
				br.close ();
				s.close ();
				}
			catch (IOException e)
				{
				System.out.println ("Error in talking to assignment server: " + e.toString());
				System.exit (1);
				}
			// A reply starting with Error is treated as a message rather than a host name, and it
			// ends the program.
			if (saroot.host.startsWith ("Error"))
				{
				// the loop has already stepped past the server that answered
				System.out.println ("The assignment server " + proxymap[ix - 1] + " reports the following fatal error:");
				System.out.println (saroot.host);
				System.exit (1);
				}
			}

		saroot.init (null);
		saroot.start ();
		}

	OKMLNodeOkml root = null;
	
	public void init()
		{
		System.out.println("OKMLclient initting");
		root = new OKMLNodeOkml (null, this);
		root.init (this);
		}

	public synchronized void start()
		{
		System.out.println("OKMLclient starting");
		root.start();
		}
    public synchronized void stop()
		{
		System.out.println("OKMLclient stopping");
		}
	
	/**
	 * root is cleared so that a later destroy does nothing.
	 */
	public synchronized void destroy() {
		System.out.println("OKMLclient destroying");
		if(root != null) {
			root.dispose();
			root.destroy();
			root = null;
		}
	}
	
	/**
	 * The new root is created and started before the old one is disposed and destroyed.
	 */
	public void restart() {
		System.out.println("OKMLclient restarting");
		OKMLNodeOkml oldroot = root;
		root = null;
		init();
		start();
		if(oldroot != null) {
			oldroot.dispose();
			System.out.println("OKMLclient restarting - 4");
			oldroot.destroy();
			System.out.println("OKMLclient restarting - 5");
			oldroot = null;
		}
	}

	/**
	* Handle an event. Logs the call and passes the event on to the applet.
	*/
    public boolean handleEvent(Event e) {
		System.out.println("OKMLRendererApplet handleEvent() called!");
		// widgets under APPLET send the same Event:/State: lines as under a FRAME
		if (root != null && root.antiPeerEvents != null && root.antiPeerEvents.handleEvent(e))
			return true;
		return super.handleEvent(e);
    }
}
