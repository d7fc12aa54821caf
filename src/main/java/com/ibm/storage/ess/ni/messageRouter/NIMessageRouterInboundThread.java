package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

/**
 * Accepts inbound message-router connections and hands each one to a new NIMessageHandlerThread.
 * Uses a single blocking server socket, or a Selector over primary and secondary listen channels
 * when backup interfaces are active.
 */
public class NIMessageRouterInboundThread extends Thread
{
	private final static Logger logger = NILoggerFactory
			.getLogger(NIMessageRouterDiscoveryThread.class);
	private ServerSocket serverSocket = null;
	private Selector selector = null; // Selector

	private static final int SOCKET_CREATE_RETRY_SLEEP = 10000;
	private ServerSocketChannel primaryListenSocket = null;
	private ServerSocketChannel secListenSocket = null;
	/**
	 * These port fields are not read in this class; listen ports come from
	 * NIMessageRouterMetaData.
	 */
	private int iPrimaryPort = 8000;
	private int iSecPort = 9000;
	private boolean boolPriIPChanged = false;
	private boolean boolSecIPChanged = false;
	private boolean boolNewExOnSelector = false;
	private volatile boolean boolShutdown = false;
	InetAddress lastPrimaryIP = null;
	InetAddress lastSecIP = null;
	
	/**
	 * An IOException from initialize is only logged, so in non-discovery mode serverSocket can
	 * stay null; readServerSocket retries creating it.
	 */
	public NIMessageRouterInboundThread()
	{
		super("NIMessageRouterInboundThread");
		try
		{
			initialize();
		}
		catch (IOException iox)
		{
			logger.error("Unable to initialize Inbound thread");
			logger.throwable(iox);
		}
	}
	
	/**
	 * In non-discovery mode only the blocking server socket is created. Otherwise the current
	 * addresses are recorded so checkIp starts from them and reports no change on the first pass.
	 */
	public void initialize() throws IOException
	{
		if (NIMessageRouterMetaData.isNonDiscoveryMode())
		{
			serverSocket = NIMessageRouterMetaData.getSocketConnectionFactory()
					.createNewServerSocket(
							NIMessageRouterMetaData.getEssServerPort());
		}
		else
		{
			lastPrimaryIP = NIMessageRouterMetaData.getPrimaryInetAddress();
			lastSecIP = NIMessageRouterMetaData.getSecondaryInetAddress();
		}

	}

	/**
	 * Also closes the selector and both listen channels, so shutdown ends up calling closeServer
	 * twice; closing an already closed channel or selector has no effect.
	 */
	public void finalize() throws IOException
	{
		if (serverSocket != null)
		{
			serverSocket.close();
		}
		closeServer();
	}

	/**
	 * The mode is chosen once per run; backup interfaces becoming active later does not switch an
	 * already running thread to the selector loop.
	 */
	public void run()
	{
		try
		{
			if (NIMessageRouterMetaData.areBackupNetworkInterfacesActive())
			{ // Enable fail over
				selectChannels();
			}
			else
			{
				readServerSocket();
			}
		}
		catch (Exception e)
		{// At this point there's nothing we can do.
			logger.throwable(e);
			logger.error("Exiting either because socket accept failed or unable to start thread.");
		}	
	}

	public void shutdown()
	{
		try
		{
			boolShutdown = true;
			finalize();
			closeServer();
			// Additionally close any outstanding threads waiting on reads.
			NIMessageHandlerThread.shutdownAllHandlers();
		}
		catch (IOException iox)
		{
			logger.throwable(iox);
		}
	}

	/**
	 * Monitor the server socket for incoming connections.
	 *
	 */
	private void readServerSocket() throws IOException
	{
		// Loops only while the server reports up, and each accept blocks, so the up flag is
		// rechecked only after a connection arrives or accept fails.
		while (NIMessageRouterMetaData.isEssServerUp())
		{
			//Continuously accept new message handler connections while the thread is up and running
			int iSocketCreationErrorCount = 0;
			Socket socket = null;
			try
			{
				while (serverSocket == null)
				{
					//Wait for socket creation
					try
					{
						iSocketCreationErrorCount++;
						serverSocket = NIMessageRouterMetaData
								.getSocketConnectionFactory()
								.createNewServerSocket(
										NIMessageRouterMetaData
												.getEssServerPort());
					}
					catch (IOException iox)
					{
						//Unable to reserve the port for reason like port already in
						//use.  Try again.
						if ((iSocketCreationErrorCount % 60) == 0)
						{
							logger
									.warning((new StringBuffer())
											.append(
													"Unable to create server socket: ")
											.append(iox.getMessage())
											.append(" ").append(
													iSocketCreationErrorCount)
											.append(" attempts").toString());
						}
					}
					// Sleeps even after a successful create, so the first accept starts about 10
					// seconds later.
					Thread.sleep(SOCKET_CREATE_RETRY_SLEEP);
				}
			}
			catch (InterruptedException ix)
			{
				logger.warning("Server socket create interrupted ");
			}
			try
			{
				socket = serverSocket.accept();
				logger.debug_general((new StringBuffer())
						.append("Incoming connection ").append(socket)
						.toString());
				(new NIMessageHandlerThread(socket)).start();
			}
			catch (IOException ie)
			{
				logger.error("Unable to accept incoming connection");
				logger.throwable(ie);
			}
		} //end while MR server up
	} //end readServerSocket

	///////------------------------- these codes are used for high availability start ---------------
	
	/*
	 * using nio Selector to multiplex accept incoming connect from primary and secondary network interface
	 */
	
	
	/*
	 * This function just checks primary ip and secondary ip, if they are changed , set the flag boolPriIPChanged and boolSecIPChanged
	 * 
	 */
	private void checkIp()
	{

		InetAddress ia = NIMessageRouterMetaData.getPrimaryInetAddress();
		if(lastPrimaryIP == null)
		{
			// Here lastPrimaryIP is null, so this is true for any non-null current address; null
			// to null counts as no change.
			if(lastPrimaryIP != ia)
			{
				boolPriIPChanged = true;
				logger.debug_detailed((new StringBuffer())
						.append("boolPriIPChanged=").append(boolPriIPChanged)
						.append(" lastPrimaryIP =").append(lastPrimaryIP)
						.append(" cur Primary Ip=").append(ia).toString());
				lastPrimaryIP = ia;
			}			
		}
		else
		{
			if(lastPrimaryIP.equals(ia) == false)
			{
				boolPriIPChanged = true;
				logger.debug_detailed((new StringBuffer())
						.append("boolPriIPChanged=").append(boolPriIPChanged)
						.append(" lastPrimaryIP =").append(lastPrimaryIP)
						.append(" cur Primary Ip=").append(ia).toString());			
				lastPrimaryIP = ia;
			}					
		}

		
		//give log if secondary ip changed
		ia = NIMessageRouterMetaData.getSecondaryInetAddress();
		if(lastSecIP == null)
		{
			if(lastSecIP != ia)
			{
				boolSecIPChanged = true;
				logger.debug_detailed((new StringBuffer())
						.append("boolSecIPChanged=").append(boolSecIPChanged)
						.append(" lastSecIP =").append(lastSecIP)
						.append(" cur Secondary Ip=").append(ia).toString());
				lastSecIP = ia;
			}			
		}
		else
		{
			if(lastSecIP.equals(ia) == false)
			{
				boolSecIPChanged = true;
				logger.debug_detailed((new StringBuffer())
						.append("boolSecIPChanged=").append(boolSecIPChanged)
						.append(" lastSecIP =").append(lastSecIP)
						.append(" cur Secondary Ip=").append(ia).toString());
				lastSecIP = ia;
			}					
		}			
		
	}
	
	/*
	 * 
	 * judge if we need to reset the create a new Selector and new listen socket
	 * 
	 */	
	private boolean needResetServer()
	{
		if(boolNewExOnSelector == false && boolPriIPChanged == false && boolSecIPChanged == false)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/*
	 * 
	 * when we create a new Selector and new listen slocket, we clear all the flag we have set and prepare for next loop
	 * 
	 */	
	private void resetFlag()
	{
		boolNewExOnSelector = false;
		boolPriIPChanged = false;
		boolSecIPChanged = false;
	}	
	
	/*
	 * if exception caught when try to select, we set this flag to judge whether we need to reset the selector
	 */
	private void setExcFlag()
	{
		boolNewExOnSelector = true;
	}
	
	/*
	 * 
	 * create a Selector and initialize two listen sockets(for primary ip, secondary ip)
	 * if an I/O error is encountered while creating a socket or registering it with the selector,
	 * it is logged and the exception flag is set, so the next pass creates them again
	 */
	private void createServer() 
	{	
		try
		{
			selector = Selector.open();
			logger.debug_general(" successfully create the selector ");
		}
		catch (IOException ex)
		{
			logger.error(" unable to create the selector ");
			ex.printStackTrace();
			return;
		}
		
		//create primary listen socket
		InetAddress info = NIMessageRouterMetaData.getDefaultIPAddress();
		InetSocketAddress isa = null;
		try
		{
			//if primary is unset or the default address, we can't create the listen socket based on it
			if(lastPrimaryIP == null || info.equals(lastPrimaryIP) == true)
			{
				logger.error((new StringBuffer())
						.append( " we can't create the primary listen socket, the invalid Primary IP is ")
						.append(lastPrimaryIP)
						.toString());				
			}
			else
			{
				isa = new InetSocketAddress(lastPrimaryIP, NIMessageRouterMetaData.getEssServerPort());
			}

			if(isa != null)
			{
				primaryListenSocket = ServerSocketChannel.open();
				primaryListenSocket.socket().bind(isa);
				// A channel must be non-blocking before it can be registered with a Selector;
				// register would throw otherwise.
				primaryListenSocket.configureBlocking(false);
				primaryListenSocket.register(selector,SelectionKey.OP_ACCEPT);
				logger.debug_general((new StringBuffer())
						.append( " successfully create the primary listen socket=[")
						.append(primaryListenSocket)
						.append("]")
						.toString());				
			}
		}
		catch(IllegalArgumentException iae)
		{
			logger.error(" fail to create primary socket address, the reason maybe is invalid input argue ");
			logger.throwable(iae);
		}
		catch (IOException ex) 
		{ 
			logger.error(" fail to create the primary listen socket because of unknown reason");
			logger.throwable(ex);
			setExcFlag();
		}
		
		//create secondary listen socket
		isa = null;
		try
		{
			//if secondary is unset or the default address, we can't create the listen socket based on it
			if(lastSecIP == null || info.equals(lastSecIP) == true)
			{
				logger.error((new StringBuffer())
						.append("we can't create the secondary listen socket, the invalid Secondary IP is ")
						.append(lastSecIP)
						.toString());				
			}
			else
			{	
				// The secondary listener uses the backup port, not the main server port.
				isa = new InetSocketAddress(lastSecIP, NIMessageRouterMetaData.getEssBackupServerPort());
			}
	
			if(isa != null)
			{
				secListenSocket = ServerSocketChannel.open();
				secListenSocket.socket().bind(isa);
				secListenSocket.configureBlocking(false);
				//register the two socket with same selector
				secListenSocket.register(selector,SelectionKey.OP_ACCEPT);
				logger.debug_general((new StringBuffer())
						.append( " successfully create the secondary listen socket=[")
						.append(secListenSocket)
						.append("]")
						.toString());				
			}
		}
		catch(IllegalArgumentException iae)
		{
			logger.error(" fail to create secondary socket address, the reason maybe is invalid input argue ");
			logger.throwable(iae);
		}
		catch (IOException ex) 
		{ 
			logger.error(" fail to create the secondary listen socket because of unknown reason");
			logger.throwable(ex);
			setExcFlag();
		}		
	}
	
	/**
	 * The fields are not set to null after closing, and one IOException skips closing the channels
	 * that follow.
	 */
	private void closeServer()
	{
		try
		{
			if(selector != null)
			{
				selector.close();
			}
			
			if(primaryListenSocket != null)
			{
				primaryListenSocket.close();
			}
			
			if(secListenSocket != null)
			{
				secListenSocket.close();
			}

			logger.debug_general(" close the server ");	
		}
		catch (IOException ex) 
		{ 
			logger.error(" exception is caught close the server ");
			logger.throwable(ex);
		}			
	}

	/**
	 * Monitor the server socket for an incoming connection from the primary network interface 
	 * and the backup network interface.
	 *
	 */	
    private void selectChannels() throws IOException
    {
		try
		{
			int readyChannels;
			
			createServer();
			while ( !boolShutdown ) // Read socket and process if anything
			{ 
				readyChannels = 0;
				// Address changes are picked up at least every 3 seconds because select times out
				// after 3000 ms.
				checkIp();
				if(needResetServer() == true)
				{
					logger.debug_general(" we need to reset the server ");
					// Clears the flags before rebuilding, so a failure seen while rebuilding
					// is retried on the next pass.
					resetFlag();
					closeServer();
					createServer();
				}
				//get the count of event that have accept event
				try
				{
					readyChannels = selector.select(3000);
				}
				catch( Exception ex )
				{
					// A failed select leaves readyChannels at 0 and forces a rebuild on the next
					// pass.
					setExcFlag();
					logger.error(" caught a exception in select() ");
					logger.throwable(ex);
				}
				if( readyChannels == 0 )
				{
					//we don't get any accept event, just do nothing
				}
				else
				{
					if( readyChannels > 0 )
					{
						Iterator it = selector.selectedKeys().iterator();
						SelectionKey key = null;
					
						while( it.hasNext())
						{
							try
							{
								key = (SelectionKey)it.next();
								// Selected keys are not removed by the Selector itself; without
								// this the same key would be handled again on the next select.
								it.remove();
								if ( key.isAcceptable() )
								{
									//we have a connect request , get the socket which has event
									ServerSocketChannel server =(ServerSocketChannel)key.channel();
									logger.debug_detailed((new StringBuffer())
											.append(" we have connect request in the Listensocket = [")
											.append(server)
											.append("]")
											.toString());
		
									// Can return null if the pending connection is gone; the
									// following calls then throw and are caught per key.
									SocketChannel socketChannel = server.accept();
									logger.debug_general((new StringBuffer())
											.append(" Listensocket = [")
											.append(server.socket().getInetAddress())
											.append("] accept a new sokcet= [")
											.append(socketChannel)
											.append("]")
											.toString());
									
									//init the new socket
									socketChannel.socket().setKeepAlive(true);
									// Linger 0 makes close reset the connection at once instead of
									// waiting for unsent data.
									socketChannel.socket().setSoLinger(true,0);
									(new NIMessageHandlerThread(socketChannel.socket())).start();
								}
								else
								{
									//we don't have connect request, just do nothing
								}
							}
							catch(Exception ex)
							{
								logger.error("  Exception in process accept event " );
								logger.throwable(ex);
							}
						}
					}					
				}
			}
			closeServer();
		}
		catch(Exception ex)
		{
			//release the resource and exit the program if we have something wrong can't be recover
			closeServer();
			logger.error(" the whole program catch exception and exit " );
			logger.throwable(ex);
		}    	
    }
	///////------------------------- these codes are used for high availability end ---------------
}
