package com.ibm.csm.server.communication;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.csm.common.communication.ConnectionAcceptParcel;
import com.ibm.csm.common.results.AuthenticationResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSMComponent;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.user.UserMgr;
import com.ibm.csm.util.thread.ThreadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

/**
 *	This is the main communication engine for CSM.
 * */
public final class CommControl implements CSMComponent
{
	/**
	 * Cache of certain items used for SSL.
	 * */
	private static final Map				sslServerSocketMap		= new Hashtable(4);
	private static final String				DEFAULT_KEY_STORE		= "etc/csmKeyStore.jks";
	private static final String				DEFAULT_KEY_STORE_PASSWORD	= "password";
	/**
	 * The classes a client's parcels carry: the project's own and the JDK types inside them (the base of a
	 * permission, a login certificate, the addresses of an LDAP or connection descriptor); the stream reads
	 * no other class.
	 * */
	private static final ObjectInputFilter	CLIENT_PARCEL_FILTER	= ObjectInputFilter.Config.createFilter(
		"com.ibm.**;java.lang.*;java.util.*;java.util.concurrent.atomic.AtomicBoolean;java.math.*;java.net.Inet*;"
		+ "java.net.SocketAddress;java.security.Permission;java.security.cert.Certificate$CertificateRep;"
		+ "sun.security.x509.X509CertImpl;!*");
	
	private ServerSocket serv;
	
	private final ThreadService 	commThreadPool;
	private final ArrayList 		clientConnectionList 		= new ArrayList(8);
	private int nextClientID = 1;
	private Object CLIENT_ID_LOCK = new Object();			// the thing to synchronize on when obtaining a new client ID
	private volatile boolean isListeningForNewClients = true;
	
	public CommControl()
	{
		RMLog.log.entry(this, "CommControl");
		
		commThreadPool 		= ThreadService.getThreadService("CSMSRV", RMLog.log);
			
		RMLog.log.exit(this, "CommControl");
	}
	
	
	public final int getNextClientID()
	{
		synchronized(CLIENT_ID_LOCK)
		{
			int res;
			if (nextClientID+1 >= Integer.MAX_VALUE)
			{
				nextClientID = 0;
			}
			res = nextClientID++;
			return res;
		}
	}
	
	/** Starts the server; see specificStartup. */
	public final void startup()
	{
		specificStartup();
	}
	
	/** Starts this whole server. */
	public final boolean specificStartup()
	{
		ServerSocketFactory sslServerSocketFactory;
		
		RMLog.log.entry(this, "startup()");
		
		if (CSMConfiguration.get("communications.enableSSL", true))
		{
			RMLog.log.info(this, "startup()", "SSL Enabled");
			sslServerSocketFactory = getSSLServerSocketFactory();
		}
		else
		{
			RMLog.log.warning(this, "startup()", "SSL is NOT Enabled; Connection is NOT secure");
			sslServerSocketFactory = ServerSocketFactory.getDefault();
		}
			
		try
		{
			//open the server socket
			// listen on communications.hostname when it is set, else on every address
			String host = CSMConfiguration.get(CSMConfiguration.COMMUNICATIONS_HOSTNAME);
			serv = (host == null || host.trim().length() == 0)
				? sslServerSocketFactory.createServerSocket(CSMConfiguration.get("communications.port", CSMClient.DEFAULT_PORT))
				: sslServerSocketFactory.createServerSocket(CSMConfiguration.get("communications.port", CSMClient.DEFAULT_PORT), 50, java.net.InetAddress.getByName(host.trim()));
		}
		catch (IOException io)
		{
			RMLog.log.fatal(this, "startup()", "Error creating server socket; will not be able to start server: " + io.getMessage());
			RMLog.log.exception(this, "startup()", io);
			RMLog.log.exit(this, "startup()");
			return false;
		}
		
		new Thread(new ConnectionListener(serv, this), "ConnListener").start();
		
		RMLog.log.trace(this, "startup()", "Server listening on port " + serv.getLocalPort());
		
		RMLog.log.exit(this, "startup()");
		
		return true;
	}

	/**
	 * @return the "SSL Server Socket Factory" or the default SSL "Server Socket Factory" if SSL cannot be initiated.
	 * 
	 * This call will use the keyStore property to get the key sotre and the keyStorePwd property
	 * as the password.
	 * */
	private static final ServerSocketFactory getSSLServerSocketFactory()
	{
		return getSSLServerSocketFactory("communications.keyStore", "communications.keyStorePwd");
	}
	
	/**
	 * @return the "SSL Server Socket Factory" or the default SSL "Server Socket Factory" if SSL cannot be initiated.
	 * 
	 * @param keyStoreProperty is the property (obtained via CSMConfiguration.get) to obtain the name of the key store
	 * @param keyStorePasswordProperty is the property (obtained via CSMConfiguration.get) to obtain the password
	*/
	public static final ServerSocketFactory getSSLServerSocketFactory(String keyStoreProperty, String keyStorePasswordProperty)
	{
		ServerSocketFactory serverSocketFactory;
		
		String keyStore = CSMConfiguration.get(keyStoreProperty, DEFAULT_KEY_STORE);
		String keyStorePassword = CSMConfiguration.get(keyStorePasswordProperty, DEFAULT_KEY_STORE_PASSWORD);
		
		String key = new StringBuffer(keyStore).append(":").append(keyStorePassword).toString();
		
		if (sslServerSocketMap.containsKey(key))
		{
			serverSocketFactory = (ServerSocketFactory)sslServerSocketMap.get(key);
			if (serverSocketFactory != null)
			{
				return serverSocketFactory;
			}
			else
			{
				RMLog.log.error("CommControl", "getSSLServerSocketFactory()", "The ServerSocketFactory was null in the hashtable");
			}
		}
		
		serverSocketFactory = null;
		
		try
		{
			//get the key to create a socket factory
			KeyManager keys[] = getKeyManagers(keyStore, keyStorePassword);
			
			//get the context and initialize it
			SSLContext mySSLContext = SSLContext.getInstance("SSL");
			mySSLContext.init(keys, null, null);
			
			serverSocketFactory = mySSLContext.getServerSocketFactory();
			sslServerSocketMap.put(key, serverSocketFactory);
		} catch (Throwable t) {
			RMLog.log.exception("CommControl", "getSSLServerSocketFactory()", t);
			serverSocketFactory = SSLServerSocketFactory.getDefault();
		}
		
		return serverSocketFactory;
	}
	
	/**
	 * Get Key Managers.
	 */
	private static final KeyManager[] getKeyManagers(String keyStore, String keyStorePassword) throws IOException, GeneralSecurityException
	{
		//create a key management factory instance
		KeyManagerFactory  kmf  = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		//open the key store
		RMLog.log.trace("CommControl", "getKeyManagers", "Attempting to create File object for "+keyStore);
		File keyStoreFile = new File(keyStore.trim());
		RMLog.log.trace("CommControl", "getKeyManagers", "original keyStore variable = "+keyStore);
		RMLog.log.trace("CommControl", "getKeyManagers", "File.getAbsolutePath = "+keyStoreFile.getAbsolutePath());
		RMLog.log.trace("CommControl", "getKeyManagers", "File.getCanonicalPath = "+keyStoreFile.getCanonicalPath());
		RMLog.log.trace("CommControl", "getKeyManagers", "File.getName = "+keyStoreFile.getName());
		RMLog.log.trace("CommControl", "getKeyManagers", "File.getPath = "+keyStoreFile.getPath());
		RMLog.log.trace("CommControl", "getKeyManagers", "File.exists = "+keyStoreFile.exists());
		RMLog.log.trace("CommControl", "getKeyManagers", "File.length = "+keyStoreFile.length());
		RMLog.log.trace("CommControl", "getKeyManagers", "File.getParent = "+keyStoreFile.getParent());
		
		InputStream       keyStoreIS = new FileInputStream(keyStoreFile);
		
		KeyStore          myKeyStore = KeyStore.getInstance("jks");
		
		//load the key into the key management factory
		char[] password = keyStorePassword.toCharArray();
		myKeyStore.load(keyStoreIS, password);
		keyStoreIS.close();
		kmf.init(myKeyStore, password);
		
		return kmf.getKeyManagers();
	}
	
	/**
	* remove the client connection from the list of connections to this server.
	* @param conn The connection to remove.
	*/
	protected final void removeClientConnection(ClientConnection conn)
	{
		RMLog.log.trace(this, "removeClientConnection", "Removing connection " + conn.getConnectionName() + " from list of connections.");
		
		synchronized (clientConnectionList)
		{
			clientConnectionList.remove(conn);
		}
	}
	
	/**
	* Kills off all open client connections and closes off the server socket.
	*/
	public final synchronized void shutdown()
	{
		RMLog.log.entry(this, "shutdown", "CSM Communications shutdown in progress.");
		
		// make sure this guy stops listening for more client connections.
		isListeningForNewClients = false;
		
		//	close down the server socket
		if (serv != null)
		{
			RMLog.log.trace(this, "shutdown", "CSM Communications: closing sever socket on port " + serv.getLocalPort());
			
			try
			{
				serv.close();
			}
			catch (IOException io)
			{
				RMLog.log.exception(this, "shutdown", io);
			}
			
			RMLog.log.trace(this, "shutdown", "CSM Communications: server socket now closed.");
		}
		
		//	close off all client connections
		if (clientConnectionList.size() > 0)
		{
			RMLog.log.trace(this, "shutdown", "CSM Communications: closing connections with clients.");
			
			synchronized (clientConnectionList)
			{
				// tell each connection that its time to go
				Iterator i = clientConnectionList.iterator();
				while (i.hasNext())
				{
					ClientConnection ccon = (ClientConnection)i.next();
					
					// tell the client connection to close itself
					ccon.shutdown();
					
					i.remove();
				}
			}
			
			RMLog.log.trace(this, "shutdown", "CSM Communications: all client connections now closed.");
		}
	
		RMLog.log.exit(this, "shutdown", "CSM Communications shutdown complete.");
	}
	
	
	
	/** Listens for new client connections and starts up a client communication thread for each one that comes in (if access is ok). */
	private final class ConnectionListener implements Runnable
	{
		private final ServerSocket sock;
		private final CommControl commControl;
		private int clientNumber = 0;
		
		public ConnectionListener(ServerSocket sock, CommControl commControl)
		{
			this.sock = sock;
			this.commControl = commControl;
			
			clientNumber = 0;
		}
		
		public void run()
		{
			RMLog.log.entry(this, "run");
			
			while (isListeningForNewClients)
			{
				try
				{
					RMLog.log.trace(this, "run", "Waiting for new client connection.");

					Socket connected;
					try
					{
						connected = sock.accept();
					}
					catch (java.io.IOException sockEx)
					{
						if (!isListeningForNewClients)
						{
							break;
						}
					    RMLog.log.exception(this,"run",sockEx);
						this.loopToRestart();
						break;
					}					

					RMLog.log.trace(this, "run()", "New client connection is being established from " + connected.getInetAddress().getHostName());
					
					// a client that sends nothing holds this listener no more than 30 seconds a read
					connected.setSoTimeout(30000);
					
					//try to create the communication streams for the client
					ObjectInputStream inStream = new ObjectInputStream(connected.getInputStream());
					inStream.setObjectInputFilter(CLIENT_PARCEL_FILTER);
					ObjectOutputStream outStream = new ObjectOutputStream(connected.getOutputStream());
					
					//try to read the first object on the socket which should be a security authentication object
					AuthenticationParcel authPar;
					AuthenticationResult authResult = null;

					try
					{
						authPar = (AuthenticationParcel)inStream.readObject();
					}
					catch (Exception e)
					{
						RMLog.log.exception(this, "run", e);
						
						//the read of the auth object failed
						inStream.close();
						outStream.close();
						connected.close();
						
						continue;
					}
					
					//authenticate the client user;
					//stream the result back to the client
					boolean success = false;
					try
					{
						authResult = UserMgr.getUserMgr().authenticate(authPar);
					}
					catch (Exception e)
					{
						RMLog.log.exception(this, "run", e);
					}
					
					// see if the user got an authenticated object returned; result type 0 means success.
					if (authResult != null && authResult.getResultType() == CmdResult.INFO_RESULT)
					{
						clientNumber++;
						RMLog.log.trace(this, "run", "Client has the correct security clearance; Client-" + Integer.toHexString(clientNumber));
						
						// obtain a new client ID that will be assigned to this connection
						int clientID = this.commControl.getNextClientID();
						
						// send over the Connection Accepted Parcel
						RMLog.log.trace(this, "run", "Sending Connection Accepted Parcel to client; Client-" + Integer.toHexString(clientNumber));
						outStream.writeObject(new ConnectionAcceptParcel(clientID));
						// the connection's own thread waits on its client as long as the client stays
						connected.setSoTimeout(0);
						
						//create a client connection object
						synchronized(clientConnectionList)
						{
							RMLog.log.trace(this, "run", "Creating a ClientConnection object for this connection; Client-" + Integer.toHexString(clientNumber));
							
							ClientConnection connector = new ClientConnection(connected, inStream, outStream, commThreadPool, commControl, clientID, 
								authResult.getPrincipal()); // need to pass the client ID into the client connection.
							
							clientConnectionList.add(connector);
							new Thread(connector, "Client-" + Integer.toHexString(clientNumber)).start();
							
							//the connection is now owned by its own thread
							success = true;
						}
					}
					
					if (!success)
					{
						inStream.close();
						outStream.close();
						connected.close();
					}
				}
				catch (IOException ioe)
				{
					if (isListeningForNewClients)
					{
						RMLog.log.exception(this, "run", ioe);
					}

					// wait here a bit and then start listening for new clients
					try
					{
						Thread.sleep(3000);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
			
			RMLog.log.exit(this, "run");
		}
		
		/**
		 * Try to recover from a IO Issue.
		 * */
		private void loopToRestart()
		{
			boolean restarted = false;
			
			do
			{
				try
				{
					Thread.sleep(15000);
				}
				catch (InterruptedException e)
				{
				}
				
				RMLog.log.info(this, "loopToRestart", "Attempting to restart");
				
				shutdown();

				// must reset this flag before startup
				isListeningForNewClients = true;
				
				restarted = specificStartup();
				
			}while(!restarted);
		}
	}
}
