/*
 * Forwards TCP connections: a PF binds a listening channel on a local port and, in its own thread,
 * accepts connections and relays each one to a remote host and port. For every accepted connection
 * from an allowed host, a PFProcessor opens the remote connection and starts two
 * PFHalfDuplexProcessor threads, one copying bytes in each direction. The remote address, port and
 * allow list live in PF fields that modify can replace while it runs, and each PFProcessor reads
 * them only when it connects. terminate stops accepting and closes every tracked connection; main
 * runs one forwarder from the command line.
 */
package com.ibm.storage.ess.pf;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Vector;

public class PF extends Thread
{
    
	/**
	 * Bound on the wildcard address at localPort in the constructor; closed either by terminate or
	 * when run leaves its loop.
	 */
	private ServerSocketChannel ssc;
	private InetAddress         remoteAddr = null;
	private int                 localPort = 0;
	private int                 remotePort = 0;
	/**
	 * Set true only after every setting has been validated. terminate clears it, and run and the
	 * catch blocks read it to tell a shutdown from a real failure.
	 */
	protected boolean           running;
	
	/**
	 * PFProcessor objects for live connections, pruned in run and each terminated by terminate.
	 */
	private Vector              pfProcessors = new Vector();
    
    private boolean verbose;
    /**
     * Null means any host may connect; an empty array means none may.
     */
    private InetAddress[]       allowedHosts;
    
    /**
     * Order matters: the local port is parsed and bound first, then the remote host, remote port
     * and allow list are resolved. If any of those last three fails, the bound channel is closed
     * before the exception propagates, so a failed PF does not hold its port.
     */
    PF(String localPortStr, String remoteHostString, String remotePortStr, boolean verbose, String[] allow) throws PFException
    {
        super("PF");
        this.verbose = verbose;
        if (verbose) System.out.println("PF: Forwarding localhost:"+localPortStr+" to "+remoteHostString+":"+remotePortStr);


        try
            {
                localPort = Integer.parseInt(localPortStr);
            }
        catch(NumberFormatException nfe)
            {
                System.out.println("[ERROR]PF: illegal local port given: \""+localPortStr+"\"");
                if (verbose) nfe.printStackTrace();
                throw new PFException("Illegal local port given: "+localPortStr);
            }
        
        try
            {
                if (verbose) System.out.println("PF: creating server socket channel");
                ssc = ServerSocketChannel.open();
                ssc.socket().bind(new InetSocketAddress(localPort));
            }
        catch(IOException ioe)
            {
                System.out.println("[ERROR]PF: cannot create socket on port "+localPort);
                if (verbose) ioe.printStackTrace();
                throw new PFException("cannot create socket on port "+localPort);              
            }
        
        try
            {
                setRemoteAddr(remoteHostString);
                setRemotePort(remotePortStr);
                setAllowedHosts(allow);
            }
        catch(PFException pfe)
            {
                try
                    {
                        ssc.close();
                    }
                catch(IOException ioe)
                    {
                        if (verbose) ioe.printStackTrace();
                    }
                throw pfe;
            }
        running = true;
    }
    

    /**
     * Returns the decimal form of the parsed port, so PFDaemon's string match succeeds only for
     * that exact spelling, e.g. "80" but not "080".
     */
    String getLocalPort()
    {
        return Integer.toString(localPort);
    }

    
    void setRemotePort(String remotePortStr) throws PFException
    {
        try
            {
                remotePort = Integer.parseInt(remotePortStr);
            }
        catch(NumberFormatException nfe)
            {
                System.out.println("[ERROR]PF: illegal remote port given: \""+remotePortStr+"\"");
                if (verbose) nfe.printStackTrace();
                throw new PFException("illegal remote port given: \""+remotePortStr+"\"");
            }        
    }
    

    void setRemoteAddr(String remoteHostString) throws PFException
    {
        try
            {
                // getByName accepts a host name or a literal address and may do a DNS lookup, so
                // this can block.
                remoteAddr = InetAddress.getByName(remoteHostString);
            }
        catch(UnknownHostException uhe)
            {
                System.out.println("[ERROR]PF: cannot resolve host \""+remoteHostString+"\"");
                if (verbose) uhe.printStackTrace();
                throw new PFException("cannot resolve host \""+remoteHostString+"\"");
            }        
    }
    
    void setAllowedHosts(String[] hosts) throws PFException
    {
        int j=0;
        if (hosts != null)
            {
                allowedHosts = new InetAddress[hosts.length];
                
                for(j=0; j<hosts.length; j++)
                    {
                        try
                            {
                                allowedHosts[j] = InetAddress.getByName(hosts[j]);
                            }
                        catch(UnknownHostException uhe)
                            {
                                System.out.println("[ERROR]PF: cannot resolve host \""+hosts[j]+"\"");
                                if (verbose) uhe.printStackTrace();
                                throw new PFException("cannot resolve host \""+hosts[j]+"\"");
                            }        
                    }
            }
        else
            allowedHosts = null;
    }
    
    /**
     * Applies the three settings in order and stops at the first failure, so settings applied
     * before it stay in effect. Only connections accepted afterwards use the new remote target;
     * running relays keep their channels.
     */
    void modify(String remoteHostString, String remotePortStr, boolean verbose, String[] allow) throws PFException
    {
        this.verbose = verbose;
        if (verbose)
            System.out.println("modify called, with remote address "+remoteHostString+" , the remote port"+remotePortStr);
        setRemoteAddr(remoteHostString);
        setRemotePort(remotePortStr);
        setAllowedHosts(allow);
    }
    
    // without an allow list every host may connect
    private boolean hostAllowed(InetAddress host)
    {
        boolean allowed = false;
        System.out.println("checking whether "+host+" is allowed to connect");
        if(allowedHosts != null)
            {
                for(int k=0; k<allowedHosts.length; k++)
                    {
                        System.out.println("comparing to "+allowedHosts[k]);
                        // InetAddress.equals compares the IP addresses, so a listed host matches
                        // only the address it resolved to when setAllowedHosts ran.
                        if (host.equals(allowedHosts[k]))
                            {
                                allowed = true;
                                break;
                            }
                    }
            }
        else
            {
                allowed = true;
            }
        return allowed;
    }
    
	public void run()
	{
		SocketChannel sc;
		PFProcessor pfp;
		InetAddress connectingAddr;
		while (running)
            {
                try
                    {
                        if (verbose) System.out.println("PF: accepting server socket channel");
                        // Blocks until a client connects. When terminate closes ssc this throws,
                        // and because running is false by then, the catch stays silent and the
                        // loop ends.
                        sc = ssc.accept();
                        if (verbose) System.out.println("PF: accepted a connection");
                        connectingAddr = sc.socket().getInetAddress();
                        if (hostAllowed(connectingAddr))                                
                        {
                                pfp = new PFProcessor(sc,connectingAddr);
                                // one whose remote connect failed has closed its socket already
                                for (Iterator iter = pfProcessors.iterator(); iter.hasNext(); )
                                    {
                                        // A processor whose relay has ended cleared its running
                                        // flag in PFProcessor.terminate, so dropping it here keeps
                                        // the list to live connections.
                                        if (!((PFProcessor) iter.next()).running) iter.remove();
                                    }
                                // remoteSocketChannel stays null when SocketChannel.open failed in
                                // the PFProcessor constructor, so such a processor is never
                                // tracked.
                                if (pfp.remoteSocketChannel != null) pfProcessors.add(pfp);
                        }
                        else
                        {
                                if (verbose) System.out.println("PF: did not accept connection from host: "+connectingAddr);
                                // A rejected client is closed at once and never reaches the remote
                                // host.
                                sc.close();
                                continue;
                        }
                    }
                catch (IOException ioe)
                    {
                        if (running) System.err.println("[ERROR]PF: incoming connection attempt failed");
                        if (verbose && running) ioe.printStackTrace(System.err);
                    }
            }
        try
            {
                ssc.close();
            }
        catch(IOException ioe)
            {
                if (verbose) ioe.printStackTrace();
            }

		return;
	}
    
	public void terminate()
	{
        PFProcessor pfp = null;
    
		// Cleared before closing ssc so that run treats the resulting accept failure as a
		// shutdown.
		running = false;
        try
            {
                ssc.close();
            }
        catch(IOException ioe)
            {
                if (verbose) ioe.printStackTrace();
            }
		this.interrupt();
        for (Iterator iter = pfProcessors.iterator(); iter.hasNext(); )
            {
                pfp = (PFProcessor) iter.next();
                pfp.terminate();
            }
	}

	public static void main(String[] args)
	{
		boolean verbose = false;
		String [] allow = null;
        
		// Fewer than three arguments prints usage and exits; extra arguments outside the two
		// recognised patterns are ignored.
		if (args.length < 3)
            {
                System.out.println("usage: java pf <local port> <remote host> <remote port> [-verbose] [-allow <host 1> ... <host n>]");
                System.exit(0);
            }
		else if (args.length > 3)
            {
                // -verbose must come fourth for -allow to be seen after it. Example: "8080 host 80
                // -verbose -allow a b" gives allow = {a, b}, while "8080 host 80 -allow" gives an
                // empty list, so every connection is refused.
                if ((args[3].compareTo("-verbose") == 0) || (args[3].compareTo("verbose") == 0))
                    {
                        verbose = true;
                        if ((args.length > 4) && ((args[4].compareTo("-allow") == 0) || (args[4].compareTo("allow") == 0)))
                            {
                                allow = new String[args.length-5];
                                System.arraycopy(args,5,allow,0,allow.length);
                            }
                    }
                else if ((args[3].compareTo("-allow") == 0) || (args[3].compareTo("allow") == 0))
                    {
                        allow = new String[args.length-4];
                        System.arraycopy(args,4,allow,0,allow.length);
                    }
            }
    
        try
            {
                PF pf = new PF(args[0], args[1], args[2], verbose, allow);
                // run loops until terminate, and the thread is not a daemon thread, so the process
                // keeps serving after main returns.
                pf.start();
            }
        catch (PFException pfe)
            {
                pfe.printStackTrace();
            }
	}
	
    
    
	/**
	 * Represents one forwarded connection: the accepted local channel plus the remote channel it
	 * opened. Its running flag is shared by both relay threads, and terminate closes both
	 * channels, so ending either direction ends the whole connection.
	 */
	private class PFProcessor
	{
		private SocketChannel localSocketChannel;
		private SocketChannel remoteSocketChannel;
		private PFHalfDuplexProcessor localToRemote;
		private PFHalfDuplexProcessor remoteToLocal;
		private InetAddress             connectingAddress;
        
		protected boolean running;
		
		public PFProcessor(SocketChannel localSocketChannel,  InetAddress connecting)
		{
			this.localSocketChannel = localSocketChannel;
            connectingAddress = connecting;
			running = true;
			
			try
                {
                    if (verbose) System.out.println("PFProcessor: creating remote socket");
                    // Blocking connect that uses the PF's current remoteAddr and remotePort. On
                    // failure the local client is closed and remoteSocketChannel stays null.
                    remoteSocketChannel = SocketChannel.open(new InetSocketAddress(remoteAddr,remotePort));

                    if (verbose)
                        {
                            System.out.println("PFProcessor: local socket channel: "+localSocketChannel);
                            System.out.println("PFProcessor: remote socket channel: "+remoteSocketChannel);
                        }
                    
                    localToRemote = new PFHalfDuplexProcessor(localSocketChannel,remoteSocketChannel);
                    remoteToLocal = new PFHalfDuplexProcessor(remoteSocketChannel,localSocketChannel);
                    localToRemote.start();
                    remoteToLocal.start();
                }
			catch(IOException ioe)
                {
                    System.out.println("[ERROR]PFProcessor: couldn't connect to remote port");
                    if (verbose) ioe.printStackTrace();
                    try
                        {
                            localSocketChannel.close();
                        }
                    catch (IOException ioe2)
                        {
                            System.out.println("[ERROR]PFProcessor: exception when closing local port");
                            if (verbose) ioe2.printStackTrace();
                        }
                }

		}
	
		public void terminate()
		{
			running = false;
			try
                {
                    localSocketChannel.close();
                    // The null check covers a processor whose remote connect failed.
                    if (remoteSocketChannel != null) remoteSocketChannel.close();
                }
			catch(IOException ioe)
                {
                    if (verbose) ioe.printStackTrace();
                }
		}
		
		/**
		 * Copies bytes one way, from in to out, in its own thread until end of stream or an error.
		 * Here running and terminate refer to the enclosing PFProcessor.
		 */
		private class PFHalfDuplexProcessor extends Thread
		{
			private SocketChannel in;
			private SocketChannel out;
	
			private ByteBuffer buffer;
			private int maxRead;
			private static final int BUFFER_SIZE = 65536;
	
			public PFHalfDuplexProcessor(SocketChannel in, SocketChannel out)
			{
				super("PFHalfDuplexProcessor");
				this.in = in;
				this.out = out;
				// A 65536-byte direct buffer reused for every read; clear at the top of each pass
				// resets it for the next read.
				buffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
				maxRead = 0;
			}
	
			public void run()
			{
				int cntRead;
				int cntWrite;
				while (running)
                    {
                        cntWrite = 0;
                        cntRead = 0;
                        buffer.clear();
                        try
                            {
                                cntRead = in.read(buffer);					
                                // The peer closed its side: terminate closes both channels, which
                                // makes the opposite relay's blocking read fail and end too.
                                if (cntRead == -1)
                                    {
                                        if (verbose) System.out.println("PFHalfDuplexProcessor: EOF reached... terminating");
                                        terminate();
                                        return;
                                    }
                            }
                        catch(IOException ioe)
                            {
                                // running is already false when the failure came from terminate
                                // closing the channel, so only unexpected errors are printed.
                                if (running)
                                    {
                                        System.out.println("[ERROR]PFHalfDuplexProcessor: problem reading from input stream.... terminating");
                                        ioe.printStackTrace();
                                    }
                                terminate();
                                return;
                            }
                
                
                        // flip limits the buffer to the bytes just read, so the write sends
                        // exactly those.
                        buffer.flip();
                        while (cntWrite < cntRead)
                            {
                                try
                                    {
                                        cntWrite = out.write(buffer);
                                    }
                                catch(IOException ioe)
                                    {
                                        if (running)
                                            {
                                                System.out.println("[ERROR]PFHalfDuplexProcessor: problem writing to output stream");
                                                ioe.printStackTrace();
                                            }
                                        terminate();
                                        return;
                                    }
                            }
                    }
			}
		}
	}
}
