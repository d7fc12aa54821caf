/*
 * Runs a control service that starts, retargets and stops PF forwarders in one process, plus the
 * command-line client that drives it. run listens on TCP port PF_DAEMON_PORT, accepts connections
 * only from this host and reads one serialized PFCommand per connection. Type 1 creates or
 * modifies the forwarder for a local port, type 2 terminates all forwarders and ends the loop, and
 * type 0 only logs. main either starts the daemon thread or builds a PFCommand from its arguments
 * and sends it to the daemon on the local host.
 */
package com.ibm.storage.ess.pf;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Vector;

public class PFDaemon extends Thread
{
	/**
	 * Shared by both sides: the daemon copies it into portNumber when constructed and main
	 * connects to it, so both must see the same value.
	 */
	public static int PF_DAEMON_PORT = 5678;
	
	private boolean running;
	private ServerSocket serverSocket;
	private int portNumber = PF_DAEMON_PORT;
	/**
	 * PF instances created by forward commands, kept so that a later command for the same local
	 * port modifies the existing one and close can terminate them all.
	 */
	private Vector forwarders = new Vector();
    
    private boolean verbose = false;
    
	public PFDaemon(boolean verbose)
	{
		super("PFDaemon");
		running = true;
        this.verbose = verbose;
	}
	
	public void run()
	{
		Socket clientSocket = null;
		PFCommand pfc;
		ObjectInputStream ois;
		Iterator iter;
		PF p;
		int handledPort;
        int j=0;
		
		try
            {
                if (verbose) System.out.println("creating server socket");
                // Failure to bind, for example because another daemon already holds the port, ends
                // the whole process.
                serverSocket = new ServerSocket(portNumber);
            }
		catch (IOException ioe)
            {
                System.out.println("[ERROR]PFDaemon: unable to open socket on port"+portNumber+" exiting.");
                System.exit(0);
            }
        catch(Exception e)
            {
                if(verbose) e.printStackTrace();
            }
		
		while (running)
            {
                try
                    {
                        if (verbose) System.out.println("accepting server socket");
                        clientSocket = serverSocket.accept();
                        InetAddress peer = clientSocket.getInetAddress();
                        // Accepts loopback peers and peers whose address belongs to one of this
                        // host's interfaces; getByInetAddress returns null for any other. continue
                        // still passes through finally, which closes the rejected socket.
                        if (!peer.isLoopbackAddress() && NetworkInterface.getByInetAddress(peer) == null)
                            {
                                if (verbose) System.out.println("PFDaemon: ignoring connection from non-local host "+peer);
                                continue;
                            }
                        ois = new ObjectInputStream(clientSocket.getInputStream())
                            {
                                // Limits deserialization to PFCommand and the few JDK types named
                                // here. Any other class in the stream makes readObject throw
                                // InvalidClassException, an IOException handled below, without
                                // resolving that class.
                                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                                {
                                    String name = desc.getName();
                                    if (!name.equals(PFCommand.class.getName())
                                        && !name.equals("java.lang.String")
                                        && !name.equals("[Ljava.lang.String;")
                                        && !name.equals("java.lang.Integer")
                                        && !name.equals("java.lang.Number"))
                                        {
                                            throw new InvalidClassException(name, "unexpected class in command stream");
                                        }
                                    return super.resolveClass(desc);
                                }
                            };
                        // A stream holding an allowed but different type, such as a lone String,
                        // fails this cast with ClassCastException, which the general catch below
                        // reports only when verbose.
                        pfc = (PFCommand) ois.readObject();
                        switch(pfc.type)
                            {
                            case 1: // forward
                                {
                                    if (verbose) System.out.println("PFDaemon: received forward command");
                                    handledPort = 0;
                                    iter = forwarders.iterator();
                                    while (iter.hasNext())
                                        {
                                            p = (PF) iter.next();
                                            if (verbose)
                                                {
                                                    System.out.println("looking for a match, forwarder is using port ["+p.getLocalPort()+"]");
                                                    System.out.println("we are trying to use port ["+pfc.localPort+"]");
                                                }
                                            // Ports are matched as strings against the decimal
                                            // form PF reports, so "8080" matches but "08080" does
                                            // not and instead takes the create path below.
                                            if (p.getLocalPort().compareTo(pfc.localPort) == 0)
                                                {
                                                    handledPort = 1;
                                                    try
                                                        {
                                                            // A failed modify is only printed; the forwarder
                                                            // keeps whatever settings were applied before the
                                                            // failure.
                                                            p.modify(pfc.remoteIP, pfc.remotePort, verbose, pfc.allowedHosts);
                                                        }
                                                    catch(PFException e)
                                                        {
                                                            System.out.println("Exception thrown when trying to modify forward:");
                                                            e.printStackTrace();
                                                        }
                                                }
                                            
                                        }
                                    if(handledPort == 0)
                                        {
                                            try
                                                {
                                                    // Binds the local port now; if that or any
                                                    // resolution fails, nothing is added to forwarders.
                                                    p = new PF(pfc.localPort, pfc.remoteIP, pfc.remotePort, verbose, pfc.allowedHosts);
                                                    forwarders.add(p);
                                                    p.start();
                                                }
                                            catch(PFException e)
                                                {
                                                    System.out.println("Exception thrown when trying to create forward:");
                                                    e.printStackTrace();
                                                }
                                        }
                                    break;
                                }
                            case 0: // stop
                                {
                                    if (verbose) System.out.println("PFDaemon: Stop command not yet supported");
                                    break;
                                }

                            case 2: // close
                                {
                                    if (verbose) System.out.println("PFDaemon: received close command");
                                    // Ends the accept loop after this command; the server socket
                                    // is closed below once the loop exits.
                                    running = false;
                                    iter = forwarders.iterator();
                                    while (iter.hasNext())
                                        {
                                            p = (PF) iter.next();
                                            p.terminate();
                                        }
                                    break;
                                }
                            }
                    }
                catch (IOException ioe)
                    {
                        System.out.println("[ERROR]PFDaemon: Caught IOException while reading from stream... closing socket");
                        if (verbose) ioe.printStackTrace();
                        // clientSocket holds the last accepted socket, which finally closes again
                        // anyway; closing an already closed Socket has no effect.
                        if (clientSocket != null)
                            {
                                try
                                    {
                                        clientSocket.close();
                                    }
                                catch(IOException ioe2)
                                    {
                                        if (verbose) ioe2.printStackTrace();
                                    }
                            }
                    }
                catch (ClassNotFoundException cnfe)
                    {
                        // A class that passes the allow list but is missing from the classpath
                        // shuts down the daemon and every forwarder in the process.
                        System.out.println("[ERROR]PFDaemon: Deserialization error... either bad jar or uncooperative client. Exiting.");
                        if (verbose) cnfe.printStackTrace();
                        System.exit(0);
                    }
                catch(Exception e)
                    {
                        if (verbose) e.printStackTrace();
                    }
                finally
                    {
                        // Runs on every pass, including rejected peers, so each control connection
                        // carries at most one command.
                        if (clientSocket != null)
                            {
                                try
                                    {
                                        clientSocket.close();
                                    }
                                catch(IOException ioe3)
                                    {
                                        if (verbose) ioe3.printStackTrace();
                                    }
                            }
                    }
            }
        try
            {
                serverSocket.close();
            }
        catch(IOException ioe)
            {
                System.out.println("IOException received when closing server socket");
                ioe.printStackTrace();
            }
	}
	
	private static void printUsage()
	{
		System.out.println("Usage:  ");
		System.out.println("to run the PFDaemon:");
		System.out.println("   java PFDaemon run [-verbose]");
		System.out.println("to forward a port (the -allow option restricts the sources that are allowed to connect to the given IPs):");
		System.out.println("   java PFDaemon forward <local port> <remote host> <remote port> [-allow <host 1> ... <host n>]");
		System.out.println("to shutdown the PFDaemon (and stop forwarding any ports):");
		System.out.println("   java PFDaemon stop");
	}	
	
	/**
	 * Client side: except for run, this only sends one command and exits, and it needs a daemon
	 * already listening on this host.
	 */
	public static void main(String[] args)
	{
		PFCommand pfc = null;
		Socket s;
		ObjectOutputStream oos;
        String [] allow;
        
		if (args.length < 1)
            {
                printUsage();
            }
		else if ((args[0].compareTo("run") == 0) || (args[0].compareTo("-run") == 0))
            {
                boolean verbose = false;
                // verbose is recognised only as the second and last argument.
                if ((args.length == 2) && ((args[1].compareTo("-verbose") == 0) || (args[1].compareTo("verbose") == 0)))
                    {
                        verbose = true;
                    }
                PFDaemon pd = new PFDaemon(verbose);
                // The thread is not marked as a daemon thread, so the process keeps running after
                // main returns.
                pd.start();
                System.out.println("*****PFDaemon started*****");
            }
		else if ((args[0].compareTo("forward") == 0) || (args[0].compareTo("-forward") == 0))
            {
                // Needs local port, remote host and remote port in args[1..3]. args[4] may start
                // an allow list, and any other fifth argument prints usage. Example: "forward 8080
                // hostA 5432 -allow hostB" sends type 1 with allow = {hostB}.
                if ( (args.length > 4) && ((args[4].compareTo("allow") == 0) || (args[4].compareTo("-allow") == 0)) )
                    {
                        // the remaining arguments are the hosts allowed to connect
                        allow = new String[args.length-5];
                        System.arraycopy(args,5,allow,0,allow.length);
                        pfc = new PFCommand(1,args[1],args[2],args[3],allow);
                    }
                else if (args.length == 4)
                    {
                        pfc = new PFCommand(1,args[1],args[2],args[3],null);
                    }
                else
                    {
                        printUsage();
                    }
            }
		else if ((args[0].compareTo("kill") == 0) || (args[0].compareTo("-kill") == 0) ||
                 (args[0].compareTo("stop") == 0) || (args[0].compareTo("-stop") == 0))
            {                
                // kill and stop are aliases that both send type 2, which terminates every
                // forwarder and the daemon loop.
                pfc = new PFCommand(2, null, null, null, null);
            }
		
		if (pfc != null)
            {
                try
                    {
                        // Connects to the address InetAddress.getLocalHost resolves to, which is
                        // not necessarily loopback; the daemon accepts it only if it is loopback
                        // or belongs to a local interface.
                        s = new Socket(InetAddress.getLocalHost(), PFDaemon.PF_DAEMON_PORT);
                        oos = new ObjectOutputStream(s.getOutputStream());
                        // Sent as a single serialized object, matching the single readObject in
                        // run.
                        oos.writeObject(pfc);
                        oos.flush();
                        oos.close();
                        s.close();
                    }
                catch (IOException ioe)
                    {
                        System.out.println("Error: could not connect, PFDaemon is probably not running");
                        System.out.println("Try starting the PFDaemon (using the run command) and trying again.");
                        ioe.printStackTrace();
                        System.exit(0);
                    }
            }
	}
}
