package com.ibm.ess.api.server;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.IOTools;
import com.ibm.ess.api.tools.Logger;
import com.ibm.ess.api.tools.ParameterConstants;
import com.ibm.ess.api.tools.ReturnCodeConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLException;

/**
 * One instance serves one client socket. run() reads commands on one thread, and the
 * ClientInformationSender writes results, events and pings on another. Handshake: username,
 * password, a 4-byte version and a unique ID are read. A down-level client gets 0xFE and is
 * closed, and a successful one gets 0x10.
 */
final class ClientCommandHandler implements Runnable, ParameterConstants, ReturnCodeConstants
{

	/**
	 * A lock used to serialize connection state changes
	 */
	private static final Object LOCK_CONNECTION = new Object();
	
	// if we get this many invalid packets, the connection is closed
	private static final int MAX_INVALID_PACKET_COUNT = 1;
	
	
	// for maintaining state about the invalid packets
	private int invalidPacketCounter = 0;
	
	
	// the API server for the client to get information
	private final ESSAPIServer apiServer;
	
	// interface between api and command interface
	private final ICommandHandler essCommandHandler;
	
	
	// the client connection ID
	private final int clientConnectionID;
	
	// the client's unique identifier for the connection
	private String clientUniqueID = null;
	
	// information about the client connection for tracing
	private String traceInfo;
	
	// the socket for this client connection
	private final Socket socket;
	
	// the hostname of the client; used if we want to start the socket logger for this connection
	private final String clientHostname;
	
	
	
	// input/output streams for the client connection
	private InputStream input = null;	
	/**
	 * Null until run() gets the streams, and set back to null by closeClientConnection. A close
	 * before or after that fails the shutdown write, and the error is caught and logged.
	 */
	private OutputStream output = null;
	
	
	// whether the connection is established or not; will use this only after the connection has been authenticated
	private boolean connectionEstablished = false;
	
	// information about when the connection was broken; see codes below for more information
	private static final long CONN_BROKEN_CLIENT_INFO_SENDER_START_FAILED = -4L; // cannot start the client information sender
	private static final long CONN_BROKEN_UNSUPPORTED_CLIENT = -3L;				// client is down-level
	private static final long CONN_BROKEN_ESTABLISH_FAILED = -2L;				// error establishing the connection (streams, input or authentication)
	private static final long CONN_BROKEN_ESTABLISHING = -1L;					// in process of establishing the client connection
	/**
	 * A negative code or the close time in milliseconds, set only under LOCK_CONNECTION. The
	 * negative codes can never equal a currentTimeMillis value. Starting at ESTABLISHING keeps
	 * canDestroyClientConnection from closing a handshake still in progress.
	 */
	private long connectionBrokenTimestamp = CONN_BROKEN_ESTABLISHING;
	
	
	// the ess user name for the connection
	private String username = "nobody";
	
	// the thread which sends asynchronous ccw responses back to the client
	private final ClientInformationSender clientInfoSender;
	
	// the command ID associator map for command results
	private final CommandAssociatorMap commandIDAssociatorMap;
	
	// whether or not the socket logger is enabled
	private boolean socketLoggingEnabled = false;
	
	/**
	 * The constructor
	 * 
	 * @param _clientConnectionID The client connection ID
	 * @param _apiServer The API server
	 * @param _socket The socket for the connection
	 * @param _essCommandHandler Interface between the ESS commands and the API
	 */
	public ClientCommandHandler(int _clientConnectionID, ESSAPIServer _apiServer, Socket _socket, ICommandHandler _essCommandHandler)
	{	
		// Nothing is started here. The streams are opened in run() and the sender is started only
		// after authentication.
		clientConnectionID = _clientConnectionID;
		
		// initial tracing information; updated once the connection is established
		traceInfo = buildTraceInfo(_clientConnectionID, -1);
		apiServer = _apiServer;
		socket = _socket;
		essCommandHandler = _essCommandHandler;
		
		// The client's address string is also the key for adding and removing its socket logger.
		clientHostname = socket.getInetAddress().getHostAddress();
		
		commandIDAssociatorMap = new CommandAssociatorMap();
		clientInfoSender = new ClientInformationSender();		
	}
	
	public final String toString()
	{
		return new StringBuffer("clientConnectionID=").append(clientConnectionID).toString();
	}
	
	/**
	 * Method to build the tracing information
	 * 
	 * @param _clientConnectionID The client connection ID
	 * @param _clientCommandID The client command ID
	 * @return The tracing information
	 */
	private static final String buildTraceInfo(int _clientConnectionID, int _clientCommandID)
	{
		// Format "connection:command". Before the connection is established the command part is
		// -1, and afterwards run() uses the connection ID for both parts.
		return new StringBuffer().append(_clientConnectionID).append(':').append(_clientCommandID).toString();
	}
	
	
	/**
	 * Method invoked to notify of a CCW command result
	 * 
	 * @param _commandID The command ID
	 * @param _commandStatusRC The status of the ccw command
	 * @param _responseSize The size of the response data buffer
	 */
	public void notifyResponse(int _commandID, int _commandStatusRC, int _responseSize)
	{
		// This is a CCW result whose issue succeeded, so the issued return code is 0 and the
		// return type is 1.
		clientInfoSender.addStatusInfo(new StatusInformation(_commandID, _commandStatusRC, 0, _responseSize));
	}
	
	/**
	 * Method invoked to notify of a result for the given command type
	 * 
	 * @param _commandType The command type
	 * @param _commandID The command ID
	 * @param _commandStatusRC The status of the command
	 * @param _responseData The response data buffer
	 */
	public void notifyResponse(int _commandType, int _commandID, int _commandStatusRC, byte[] _responseData)
	{
		// The status return code is passed as both commandStatusRC and issuedCommandRC. The
		// response size is taken from the data.
		clientInfoSender.addStatusInfo(new StatusInformation(_commandType, _commandID, _commandStatusRC, _commandStatusRC, _responseData));
	}
	
	/**
	 * Method invoked to notify of a CCW command response
	 * 
	 * @param _commandID The command ID
	 * @param _commandStatusRC The status of the command
	 * @param _issuedCommandRC The return code from issuing the command
	 * @param _responseSize The size of the response data buffer
	 */
	public void notifyResponse(int _commandID, int _commandStatusRC, int _issuedCommandRC, int _responseSize)
	{
		clientInfoSender.addStatusInfo(new StatusInformation(_commandID, _commandStatusRC, _issuedCommandRC, _responseSize));
	}	
	
	
	/**
	 * Method invoked to save state about a received command from the client connection
	 * 
	 * @param _commandID The command ID given to the command
	 * @param _functionType The function type of the command
	 * @param _clientCommandID The client command ID
	 * @param _ccwRunner The CCW thread runner for the command
	 * @param _timeStampStart The time stamp the command was received
	 * @param _prioritizedCommand Whether the command is prioritized
	 * @param _commandBlocker Whether the command is a command blocker
	 */
	public void addAssociator(int _commandID, int _functionType, int _clientCommandID, CCWBufferedRunner _ccwRunner, long _timeStampStart, boolean _prioritizedCommand, boolean _commandBlocker)
	{
		// The associator is keyed by the server command ID, and sendStatusToClient removes it when
		// the result arrives.
		commandIDAssociatorMap.addAssociator(_commandID, new CommandAssociator(_functionType, _commandID, _clientCommandID, _ccwRunner, _timeStampStart, _prioritizedCommand, _commandBlocker));
	}
	
	
	/**
	 * Method invoked to to see if we can close the client connection
	 * 
	 * @param _timeoutSecs The timeout in seconds
	 * @return true if we can close the connection, false if we will keep it alive a while longer
	 */
	public boolean canDestroyClientConnection(int _timeoutSecs)
	{
		// With a real close time, the answer turns true once the timeout has passed. For example,
		// a 30 s timeout and a close at T gives true from T + 30000 ms. The seconds are multiplied
		// as an int, so this holds for timeouts up to 2147483 seconds.
		synchronized(LOCK_CONNECTION)
		{
			// easy ones first
			if (connectionEstablished)
			{
				// the connection is established, so do not close it
				return false;		
			}
			else if (connectionBrokenTimestamp == CONN_BROKEN_ESTABLISH_FAILED)
			{
				// establishing the connection failed; close the connection immediately
				return true;
			}
			else if (connectionBrokenTimestamp == CONN_BROKEN_ESTABLISHING)
			{
				// still establishing; do not prematurely close the connection
				return false;
			}
			else if (connectionBrokenTimestamp == CONN_BROKEN_UNSUPPORTED_CLIENT)
			{
				// the client is down-level; close the connection
				return true;
			}
			else if (connectionBrokenTimestamp == CONN_BROKEN_CLIENT_INFO_SENDER_START_FAILED)
			{
				// the connection failed to set up an internal thread to service this connection; close the connection
				return true;
			}
			
			// close the connection once the timeout has passed since it was broken
			return ((System.currentTimeMillis() - connectionBrokenTimestamp) >= (_timeoutSecs * 1000));
		}
	}
	
	
	/**
	 * Override finalize(); make sure we shutdown the client information sender
	 */
	protected void finalize() throws Throwable
	{
		try
		{
			// threadRunning is read here without the sender's lock.
			if (clientInfoSender != null && clientInfoSender.threadRunning)
			{
				Logger.error(this, "finalize():clientInfoSender.stopThread():", new StringBuffer("[").append(traceInfo).append(
					"] ClientInformationSender was found to be running still; will close").toString());
				clientInfoSender.stopThread();				
			}
		}
		catch (Throwable t)
		{
			Logger.exception(this, "finalize():Throwable", t);
			// The throwable is rethrown after logging. The finally block still runs
			// super.finalize().
			throw t.fillInStackTrace();
		}
		finally
		{
			super.finalize();
		}
	}
	
	/**
	 * Method invoked to close the client connection
	 */
	protected void closeClientConnection()
	{
		// The current time becomes the broken timestamp, so the connection is kept until the
		// cleanup timeout passes.
		closeClientConnection(System.currentTimeMillis());
	}
	
	/**
	 * Method invoked to close the client connection
	 */
	private void closeClientConnection(long _connectionBrokenTimestamp)
	{
		// mark the connection as no longer established
		synchronized(LOCK_CONNECTION)
		{
			// This is cleared first, so the run loop and sendStatusToClient stop writing as soon
			// as they next check.
			connectionEstablished = false;
			connectionBrokenTimestamp = _connectionBrokenTimestamp;
		}
		
		// stop the client information sender
		try
		{
			// stopThread is synchronized on the sender, so it waits for any addStatusInfo in
			// progress on another thread.
			clientInfoSender.stopThread();
		}
		catch (Throwable t)
		{
			Logger.error(this, "closeClientConnection(int):close_info_sender:", new StringBuffer(
				"Failure stopping the client information sender: ").append(t.getMessage()).toString());
			Logger.exception(this, "closeClientConnection(int):close_info_sender:", t);
		}
		
		// send a shutdown message of zeros to the client
		try
		{
			// 16 bytes is the size of the four-int result header written by sendStatusToClient, so
			// the client reads this as a header of all zeros.
			byte [] poisonPill = new byte[16];
			Arrays.fill(poisonPill, (byte)0);
			output.write(poisonPill);
		}
		catch (Throwable t)
		{
			Logger.error(this, "closeClientConnection(int):send_shutdown:", new StringBuffer(
				"Failure sending shutdown message to the client: ").append(t.getMessage()).toString());
			Logger.exception(this, "closeClientConnection(int):send_shutdown:", t);
		}
		
		Logger.info(this, "closeClientConnection()", new StringBuffer("[").append(traceInfo).append(
			"] Client Connection Closing...").toString());
		
		// close the socket and all streams, if we can
		try
		{
			// Each close step has its own try, so one failure does not skip the rest. A second
			// call is tolerated: the streams are null by then, and the resulting exceptions are
			// caught.
			socket.close();
		}
		catch (Exception e) {}
		
		try
		{
			input.close();
		}
		catch (Exception e) {}
		input = null;
		
		try
		{
			output.close();
		}
		catch (Exception e) {}
		output = null;
		
		try
		{
			socket.shutdownInput();
		}
		catch (Exception e) {}
		
		try
		{
			socket.shutdownOutput();
		}
		catch (Exception e) {}
		
		
		Logger.info(this, "closeClientConnection()", new StringBuffer("[").append(traceInfo).append(
			"] Client Connection Terminated").toString());
		
		// remove the client connection from the client connection map
		apiServer.removeClientInformation(clientConnectionID);
		
		// remove the local socket handler, if it exists
		if (socketLoggingEnabled)
		{
			// A handler is removed only if this connection added one, so no other logger for the
			// host is dropped.
			Logger.removeSocketHandler(clientHostname);
		}
		
		Logger.info(this, "closeClientConnection()", new StringBuffer("[").append(traceInfo).append(
			"] Client Connection Closing Sequence Completed").toString());
	}
	
	
	
	/**
	 * Method invoked to see if the connection is established
	 * 
	 * @return true if the connection is established, false if not
	 */
	public final boolean isConnectionEstablished()
	{
		synchronized(LOCK_CONNECTION)
		{
			return connectionEstablished;
		}
	}
	
	
	/**
	 * Method invoked to return the client connection ID
	 * 
	 * @return The client connection ID
	 */
	public final int getClientConnectionID()
	{
		return clientConnectionID;
	}
	
	/**
	 * Method invoked to return the client's unique identifier ID
	 * 
	 * @return The client unique ID
	 */
	public final String getClientUniqueID()
	{
		// Null until the handshake has read it. The heartbeat calls below pass it on as read.
		return clientUniqueID;
	}
	
	
	
	/**
	 * Hook for checking previous client connections with this client's unique identifier; currently does nothing.
	 */
	private final void checkPreviousClients()
	{
	}
	
	/**
	 * Method invoked to run this thread, which receives commands from the client and sends results back
	 */
	public void run ()
	{		
		// timing values
		long receiveTimeMillis = -1;
		long tempTimeMillis = -1;
		long time2Ms = -1;
		long time3Ms = -1;
		
		Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append(
			"] Client Connection Established; Setup Socket Communication").toString());
		
		// setup the socket communciations
		try
		{
			// Any failure before authentication closes with ESTABLISH_FAILED, which
			// canDestroyClientConnection treats as closable at once.
			input = socket.getInputStream();
			output = socket.getOutputStream();
		}
		catch (IOException e)
		{
			Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
				"] IOException getting Input/Output Streams; closing connection: ").append(e.getMessage()).toString());
			Logger.exception(this, "run()", e);
			closeClientConnection(CONN_BROKEN_ESTABLISH_FAILED);
			return;
		}
		
		Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append(
			"] Communication Setup Complete; Will Now Check Authentication Credentials").toString());
	
		// retrieve the informational input information from the client (ESS user name and password)
		String password = "";
		
		// Only byte 0 is compared, as a signed Java byte. So 0 and 0x80-0xFF are rejected as
		// down-level, and 1-127 are accepted.
		byte [] clientVersionBuffer = new byte[4];
		
		// used for informational buffers from the client
		int [] infoPacket;
		
		try
		{
			// The handshake fields must arrive in this order: username, password, 4 version bytes,
			// unique ID.
			username = IOTools.readStringFromInput(input);
			password = IOTools.readStringFromInput(input);
			
			IOTools.readInputStreamWrapper(4, input, clientVersionBuffer);
			
			// the client's unique identifier across all connections
			clientUniqueID = IOTools.readStringFromInput(input);			
		}
		catch (SSLException e)
		{
			Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
				"] javax.net.ssl.SSLException occured getting informational input buffer; make sure SSL is enabled and setup on both the client and server: ").append(
				e.getMessage()).toString());
			
			// On an SSL failure the server socket is reset before this connection is closed.
			apiServer.resetServerSocket();
			
			closeClientConnection(CONN_BROKEN_ESTABLISH_FAILED);
			return;
		}
		catch (IOException e)
		{
			Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
				"] IOException getting informational input buffer(").append(e.getClass().getName()).append("): ").append(e.getMessage()).toString());
			Logger.exception(this, "run()", e);
			closeClientConnection(CONN_BROKEN_ESTABLISH_FAILED);
			return;
		}
		catch (Throwable t)
		{
			Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
				"] Exception, unknown error from informational input (").append(t.getClass().getName()).append("): ").append(t.getMessage()).toString());
			Logger.exception(this, "run()", t);
			closeClientConnection(CONN_BROKEN_ESTABLISH_FAILED);
			return;
		}
		
		// reject clients below the server version (1)
		if (clientVersionBuffer[0] < 1)
		{
			// send the client a code indicating it's down-level, wait so that the client can read it, then close the connection
			Logger.warn(this, "run()", new StringBuffer("[").append(traceInfo).append(
				"] The client version is not able to support the current server version; closing connection: serverVersion=").append(
				1).append(", clientVersion=").append(clientVersionBuffer[0]).toString());

			try
			{
				// This is a single byte. The client then gets 5 seconds to read it before the
				// socket is closed.
				output.write(new byte[] {(byte)0xFE});
			}
			catch (Exception e)
			{
				Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
					"] Error sending unsupported client version information as the client is down-level: ").append(e.getMessage()).toString());
				Logger.exception(this, "run()", e);			
			}
			
			// wait a tad in case the client decides to read it
			synchronized(LOCK_CONNECTION)
			{
				try
				{
					// wait() releases LOCK_CONNECTION, so other connections are not blocked for
					// the 5 seconds. The timestamp is still ESTABLISHING during the wait, so
					// cleanup keeps this handler.
					LOCK_CONNECTION.wait(5000);
				}
				catch (InterruptedException e) {}
			}
			
			closeClientConnection(CONN_BROKEN_UNSUPPORTED_CLIENT);
			return;
		}
		
	
		// try to authenticate the connection if using authentication
		if (apiServer.isUseAuthentication())
		{
			// With authentication off, any username and password are accepted.
			if (! apiServer.isAuthorizedUser(traceInfo, username, password))
			{
				// authentication failed; close the connection
				Logger.warn(this, "run()", new StringBuffer("[").append(traceInfo).append(
					"] Authentication has failed for username ").append(username).append("; closing connection").toString());
				
				closeClientConnection(CONN_BROKEN_ESTABLISH_FAILED);
				return;
			}
		}
		
		checkPreviousClients();
		
		try
		{
			// tell the client the authentication succeeded
			output.write(new byte[] {0x10});
		}
		catch (IOException e)
		{
			Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
				"] IOException occured sending authentication successful information(").append(e.getClass().getName()).append("): ").append(
				e.getMessage()).toString());
			
			Logger.exception(this, "run()", e);
			closeClientConnection(CONN_BROKEN_ESTABLISH_FAILED);
			return;
		}
		catch (Exception e)
		{
			Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
				"] Exception, unknown error occured sending authentication successful information (").append(e.getClass().getName()).append(
				"): ").append(e.getMessage()).toString());
			
			Logger.exception(this, "run()", e);
			closeClientConnection(CONN_BROKEN_ESTABLISH_FAILED);
			return;			
		}
		
		// The connection counts as established only after 0x10 has been written, so the command
		// loop and the sender never run for an unauthenticated client.
		synchronized(LOCK_CONNECTION)
		{
			connectionEstablished = true;
		}
		
		// redefine the trace information now that the connection is established
		traceInfo = buildTraceInfo(clientConnectionID, clientConnectionID);
		
		Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append(
			"] Authentication has been Completed; Successfully Authenticated as ").append(username).append(
			" with client identifier ").append(clientUniqueID).toString());
		
		// start the thread that sends the responses back to the client
		if (! clientInfoSender.startThread())
		{
			// startThread returns false if the sender is already running or Thread.start throws.
			// Without the sender no result can reach the client, so the connection is closed.
			Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
				"] Error occured starting the ClientInformationSender; will not be able to service this connection").toString());
			closeClientConnection(CONN_BROKEN_CLIENT_INFO_SENDER_START_FAILED);
			return;
		}
			
		
		// keep processing commands until the connection is no longer established
		while (isConnectionEstablished())
		{
			Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append(
				"] Waiting For Informational Packet").toString());
			
			// Reset for each packet. If the read fails, the close path does not use it.
			receiveTimeMillis = -1;
			
			// used for information buffers from the client
			infoPacket = new int[0];
			
			try
			{
				// the informational packet is a fixed 24 bytes (six 4-byte integers)
				byte [] informationalBuffer = new byte[24];			
				// The length check below guards the conversion result before any field is indexed.
				IOTools.readInputStreamWrapper(24, input, informationalBuffer);
				
				receiveTimeMillis = System.currentTimeMillis();
				infoPacket = ByteArrayConverter.buildIntArrayFromByteArray(informationalBuffer);
			}
			catch (IOException e)
			{
				Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
					"] IOException getting informational input buffer(").append(e.getClass().getName()).append("): ").append(e.getMessage()).toString());
				Logger.exception(this, "run()", e);
				closeClientConnection();
				return;
			}
			catch (Exception e)
			{
				Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
					"] Exception, unknown error from informational input (").append(e.getClass().getName()).append("): ").append(
					e.getMessage()).toString());
				Logger.exception(this, "run()", e);
				closeClientConnection();
				return;
			}		
			
			// parse out the function information from the informational buffer
			if (infoPacket.length != 6)
			{
				Logger.fatal(this, "run()", new StringBuffer("[").append(traceInfo).append(
					"] Invalid information packet size of ").append(infoPacket.length).append(" (expecting ").append(
					6).append("); will close connection").toString());
				
				closeClientConnection();
				return;
			}
			
			// read the actual input buffers/data
			int localFunctionType = infoPacket[0];
			int localClientCommandID = infoPacket[1];	
			int localNumberCCWs = infoPacket[2];
			int localCCWBufferTotalSize = infoPacket[3];
			// This product is computed before any validation and can wrap as an int. The CCW
			// branch uses it only after checking the same product as a long.
			int localCCWBufferByteInputSize = (localNumberCCWs * localCCWBufferTotalSize);
			int localCCWBufferActualSize = infoPacket[4];
			int localLSSNumber = infoPacket[5];
			
			// Dispatch: 64 toggles the socket logger, 11 is a code level request, 20 a heartbeat,
			// 10 and 12 configuration, 21-23 heartbeat mappings, and 1 and 2 CCW commands. Any
			// other type counts as invalid.
			Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(localClientCommandID).append(
				"] Informational Packet: funtionType=").append(localFunctionType).append(", clientCommandID=").append(localClientCommandID).append(
				", numberCCWs=").append(localNumberCCWs).append(", ccwBufferTotalSize=").append(localCCWBufferTotalSize).append(
				", ccwBufferByteInputSize=").append(localCCWBufferByteInputSize).append(", ccwBufferActualSize=").append(localCCWBufferActualSize).append(
				", lssNumber=").append(localLSSNumber).toString());		
			
			// socket logger on/off
			if (localFunctionType == 64)
			{
				// create an ID to track the status for the client
				int socketLoggerCommandID = apiServer.generateUniqueCommandID();
				
				// place the result into the associator
				commandIDAssociatorMap.addAssociator(socketLoggerCommandID, new CommandAssociator(localFunctionType,
					socketLoggerCommandID, localClientCommandID, null, receiveTimeMillis, false, false));
				
				// get the port number for the socket logger from the client
				int socketLoggerPort = -1;
				
				// Only function type 64 is followed by 4 extra bytes, which hold the port.
				try
				{
					byte [] portBuffer = new byte[4];
					IOTools.readInputStreamWrapper(4, input, portBuffer);
					// An enabled logger is turned off whatever port arrives. A disabled one is
					// turned on only for a port above 0. Success is answered in every case.
					socketLoggerPort = ByteArrayConverter.buildIntegerFromByteArray(portBuffer);
				}
				catch (Exception e)
				{
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Exception occured getting the socket logger port number (").append(e.getClass().getName()).append(
						"): ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeClientConnection();
					return;
				}
				
				// either turn it on or off
				if (socketLoggingEnabled)
				{
					// turn it off...
					Logger.removeSocketHandler(clientHostname);
					socketLoggingEnabled = false;
					
					Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Socket logger has been turned off for the location ").append(
						clientHostname).append(":").append(socketLoggerPort).toString());
				}
				else if (socketLoggerPort > 0)
				{
					// turn it on...
					Logger.addSocketHandler(clientHostname, socketLoggerPort);
					socketLoggingEnabled = true;
					
					Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Socket logger has been turned on for the location ").append(
						clientHostname).append(":").append(socketLoggerPort).toString());
				}
				
				// return success to the client
				notifyResponse(64, socketLoggerCommandID, 0, new byte[0]);
			}
			else if (localFunctionType == 11)
			{
				// create an ID to track the status for the client
				int configCodeLevelCommandID = apiServer.generateUniqueCommandID();
				
				// place the result into the associator
				commandIDAssociatorMap.addAssociator(configCodeLevelCommandID, new CommandAssociator(localFunctionType,
					configCodeLevelCommandID, localClientCommandID, null, receiveTimeMillis, false, false));		
				
				// The associator added just above is what lets the later result find the original
				// client command ID.
				apiServer.getConfigQueryHandler().codeLevelRequest(configCodeLevelCommandID, this);
			}
			else if (localFunctionType == 20)
			{
				// create an ID to track the status for the client
				int heartbeatCommandID = apiServer.generateUniqueCommandID();
				
				// place the result into the associator
				commandIDAssociatorMap.addAssociator(heartbeatCommandID, new CommandAssociator(localFunctionType,
					heartbeatCommandID, localClientCommandID, null, receiveTimeMillis, false, false));
				
				int heartbeatRC = -1;
				
				// Return code 0 is sent when the heartbeat monitor accepts the unique ID, and 180
				// otherwise.
				if (apiServer.getPprcHeartbeatMonitor().heartbeat(clientUniqueID))
				{
					heartbeatRC = 0;
				}
				else
				{
					heartbeatRC = 180;
				}
				
				notifyResponse(20, heartbeatCommandID, heartbeatRC, new byte[0]);
			}
			else if (localFunctionType == 10 || localFunctionType == 12)
			{
				// create an ID to track the status for the client
				int configCommandID = apiServer.generateUniqueCommandID();
				
				// place the result into the associator
				commandIDAssociatorMap.addAssociator(configCommandID, new CommandAssociator(localFunctionType,
					configCommandID, localClientCommandID, null, receiveTimeMillis, false, false));
	
				apiServer.getConfigQueryHandler().configurationRequest(configCommandID, this, localFunctionType);
			}
			else if (localFunctionType == 21 || localFunctionType == 22 || localFunctionType == 23)
			{
				// heartbeat mapping requests with input data: add (21), remove (22) or update the freeze timeout (23)
				
				// the identifier buffer size is given by the number of CCWs field
				int inputCCWIdentifierBufferSize = localNumberCCWs;
				
				// For these types the number of CCWs field is the identifier buffer's byte count,
				// and the CCW size is the whole CCW byte count, not a per-CCW size.
				if (inputCCWIdentifierBufferSize < 0 || localCCWBufferTotalSize < 0)
				{
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Invalid input buffer sizes (identifiers=").append(inputCCWIdentifierBufferSize).append(
						", ccws=").append(localCCWBufferTotalSize).append("); will close connection").toString());
					closeClientConnection();
					return;
				}
				
				Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
					localClientCommandID).append("] Receiving Input CCW Identifiers; input size=").append(inputCCWIdentifierBufferSize).toString());
				
				byte [] ccwIdentifierBuffer;
				
				try
				{
					ccwIdentifierBuffer = new byte[inputCCWIdentifierBufferSize];
					IOTools.readInputStreamWrapper(inputCCWIdentifierBufferSize, input, ccwIdentifierBuffer);	
				}
				catch (Throwable e)
				{
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Exception, unknown error from CCW identifier input (").append(e.getClass().getName()).append(
						"): ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeClientConnection();
					return;
				}
				
				if (Logger.debugEnabled())
				{
					Logger.debug(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Input CCW Identifier Buffer: ").append(ByteArrayConverter.buildStringFromArray(ccwIdentifierBuffer)).toString());				
				}
				
				Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
					localClientCommandID).append("] Receiving Input CCWs; input size=").append(localCCWBufferTotalSize).toString());
				
				byte [] ccwBuffer;
				
				try
				{
					ccwBuffer = new byte[localCCWBufferTotalSize];
					IOTools.readInputStreamWrapper(localCCWBufferTotalSize, input, ccwBuffer);
				}
				catch (Throwable e)
				{
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Exception, unknown error from command input (").append(e.getClass().getName()).append(
						"): ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeClientConnection();
					return;
				}
				
				if (Logger.debugEnabled())
				{
					Logger.debug(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Input CCW Buffer: ").append(ByteArrayConverter.buildStringFromArray(ccwBuffer)).toString());				
				}

				// add the command ID to the commandIDAssociatorMap for when we do get the results
				int associatorCommandID = apiServer.generateUniqueCommandID();
				
				// The associator is registered before processing, so the type 20 response below
				// finds it. All three mapping types answer as type 20.
				commandIDAssociatorMap.addAssociator(associatorCommandID, new CommandAssociator(localFunctionType,
					associatorCommandID, localClientCommandID, null, receiveTimeMillis, false, false));

				try
				{		
					// the identifier buffer starts with a 16-byte header of four integers, followed by the session ID
					byte [] headerBuffer = new byte[16];
					// An identifier buffer shorter than 16 bytes makes arraycopy throw, and the
					// catch below turns that into a close.
					System.arraycopy(ccwIdentifierBuffer, 0, headerBuffer, 0, headerBuffer.length);
					// Header ints 0, 1 and 2 are passed to the heartbeat monitor, and int 3 is the
					// session ID length.
					int [] parsedValues = ByteArrayConverter.buildIntArrayFromByteArray(headerBuffer);
					
					// the fourth header integer is the length of the session ID
					if (parsedValues[3] < 0 || parsedValues[3] > (ccwIdentifierBuffer.length - headerBuffer.length))
					{
						Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
							localClientCommandID).append("] Invalid session ID length of ").append(parsedValues[3]).append(
							"; will close connection").toString());
						closeClientConnection();
						return;
					}
					// The length was checked against the bytes after the header, so this copy
					// stays inside the buffer. new String(byte[]) decodes it with the platform
					// default charset.
					byte[] lssSessionIDBuffer = new byte[parsedValues[3]];
					System.arraycopy(ccwIdentifierBuffer, headerBuffer.length, lssSessionIDBuffer, 0, lssSessionIDBuffer.length);
					
					byte[] responseArray = new byte[0];
					
					if (localFunctionType == 21)
					{
						// Adding a mapping returns its int result as 4 bytes. Remove and update
						// answer with empty data.
						responseArray = ByteArrayConverter.buildByteArrayFromInteger(
							apiServer.getPprcHeartbeatMonitor().addHeartbeatMapping(clientUniqueID, this,
								localLSSNumber, new String(lssSessionIDBuffer),
								parsedValues[1], parsedValues[0], ccwBuffer,
								localCCWBufferActualSize, 1, parsedValues[2]));
					}
					else if (localFunctionType == 22)
					{
						// remove the mapping
						apiServer.getPprcHeartbeatMonitor().removeHeartbeatMapping(clientUniqueID,
							localLSSNumber, new String(lssSessionIDBuffer),
							parsedValues[1], parsedValues[0]);
					}
					else if (localFunctionType == 23)
					{
						// update the freeze timeout
						apiServer.getPprcHeartbeatMonitor().updateFreezeTimeout(clientUniqueID, parsedValues[2]);
					}
					else
					{
						Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
							localClientCommandID).append("] Unknown function type of ").append(localFunctionType).append(
							"; will close the connection to clear out the input buffer").toString());			
						closeClientConnection();
						return;
					}
					
					notifyResponse(20, associatorCommandID, 0, responseArray);
				}
				catch (Exception e)
				{
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Exception processing heartbeat: ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeClientConnection();
					return;
				}
			}
			else if (localFunctionType != 1 && localFunctionType != 2)
			{
				// Counts consecutive invalid packets. It is reset only by a type 1 or 2 packet.
				invalidPacketCounter++;
				
				Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
					"] Invalid information packet: functionType=").append(localFunctionType).append(
					", invalidPacketCounter=").append(invalidPacketCounter).toString());
				
				if (invalidPacketCounter >= MAX_INVALID_PACKET_COUNT)
				{
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append(
						"] The maximum number (").append(MAX_INVALID_PACKET_COUNT).append(
						") of consecutive invalid information packets has been reached; will close connection").toString());
					
					// There is no return here. The close clears connectionEstablished, so the loop
					// ends at its next check, and the type 1/2 block below does not match an
					// invalid type.
					closeClientConnection();
				}
			}
			
			
			
			// CCW command input (function types 1 and 2)
			if (localFunctionType == 1 || localFunctionType == 2)
			{
				// reset invalid packet counter
				invalidPacketCounter = 0;
				
				// validate the local number ccws
				if (localNumberCCWs <= 0)
				{
					// The invalid counter was reset just above, before this size check.
					Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Invalid number of CCWs (").append(localNumberCCWs).append(
						"): closing the client connection as the client has most likely closed itself").toString());
					
					closeClientConnection();
					return;
				}
				
				// validate the ccw buffer sizes
				if (localCCWBufferTotalSize < 0 || (4L * localNumberCCWs) > Integer.MAX_VALUE
					|| ((long)localNumberCCWs * (long)localCCWBufferTotalSize) > Integer.MAX_VALUE)
				{
					// The products are taken as long so that oversize values are rejected and do
					// not wrap. For example, 70000 CCWs of 40000 bytes give 2800000000, which is
					// over Integer.MAX_VALUE and would wrap to -1494967296 as an int. Passing this
					// check makes localCCWBufferByteInputSize exact and non-negative.
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Invalid CCW buffer sizes (numberCCWs=").append(localNumberCCWs).append(
						", ccwBufferTotalSize=").append(localCCWBufferTotalSize).append("); will close connection").toString());
					
					closeClientConnection();
					return;
				}
				
				// one 4-byte identifier per CCW
				int inputCCWIdentifierBufferSize = (4 * localNumberCCWs);
				
				// One 4-byte identifier per CCW, so 3 CCWs take 12 bytes.
				Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
					localClientCommandID).append("] Receiving Input CCW Identifiers; input size=").append(inputCCWIdentifierBufferSize).toString());
				
				byte [] ccwIdentifierBuffer;
				
				int [] parsedValues = null;
				
				try
				{
					ccwIdentifierBuffer = new byte[inputCCWIdentifierBufferSize];
					IOTools.readInputStreamWrapper(inputCCWIdentifierBufferSize, input, ccwIdentifierBuffer);	
					
					parsedValues = ByteArrayConverter.buildIntArrayFromByteArray(ccwIdentifierBuffer);
				}
				catch (IOException e)
				{
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] IOException getting CCW identifier input buffer (").append(e.getClass().getName()).append(
						"): ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeClientConnection();
					return;
				}
				catch (Throwable e)
				{
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Exception, unknown error from CCW identifier input (").append(e.getClass().getName()).append(
						"): ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeClientConnection();
					return;
				}
				
				if (Logger.debugEnabled())
				{
					Logger.debug(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Input CCW Identifier Buffer: ").append(ByteArrayConverter.buildStringFromArray(parsedValues)).toString());				
				}
				
				Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
					localClientCommandID).append("] Receiving Input CCWs; input size=").append(localCCWBufferByteInputSize).toString());
				
				byte [] ccwBuffer;
				
				try
				{
					// Here the CCW size is per CCW. For example, 3 CCWs of 64 bytes read 192
					// bytes.
					ccwBuffer = new byte[localCCWBufferByteInputSize];					
					IOTools.readInputStreamWrapper(localCCWBufferByteInputSize, input, ccwBuffer);		
				}
				catch (IOException e)
				{
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] IOException getting command input buffer (").append(e.getClass().getName()).append("): ").append(
						e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeClientConnection();
					return;
				}
				catch (Throwable e)
				{
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Exception, unknown error from command input (").append(e.getClass().getName()).append(
						"): ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeClientConnection();
					return;
				}
				
				if (Logger.debugEnabled())
				{
					Logger.debug(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Input CCW Buffer: ").append(ByteArrayConverter.buildStringFromArray(ccwBuffer)).toString());				
				}
				
				// An exception here closes the connection, and the command is not retried.
				try
				{
					// give the input data to the handler to take care of
					apiServer.invokeCcwCommand(this, localFunctionType, localClientCommandID, receiveTimeMillis, ccwBuffer,
						localCCWBufferActualSize, localNumberCCWs, localLSSNumber, parsedValues);										
				}
				catch (Exception e)
				{
					Logger.error(this, "run()", new StringBuffer("[").append(traceInfo).append("|cmdID=").append(
						localClientCommandID).append("] Exception running command: ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeClientConnection();
					return;
				}
			}
		}
	}
	
	
	
	/**
	 * Method invoked to send the status information to the client
	 * 
	 * @param _statusInfo The status information to send to the client
	 * @return true if the status was handled, false if writing it to the client failed
	 */
	private boolean sendStatusToClient(StatusInformation _statusInfo)
	{	
		// Writes a 16-byte header of four ints (type, client command ID, return code, data length)
		// followed by the data. It returns false only when that write fails. Every other outcome
		// returns true, and the sender then drops the status.
		CommandAssociator associator = null;
		
		// start of the total runtime; replaced by the command's start time when an associator is found
		long totalStartTimeMillis = System.currentTimeMillis();
		
		int resultType = _statusInfo.getReturnType();
		int statusID = _statusInfo.getCompletedCommandID();
		int commandRC = _statusInfo.getIssuedCommandRC();
		int actualCommandRC = _statusInfo.getCommandStatusRC();
		int outputBufferSize = _statusInfo.getResponseSize();
		byte [] output2Client = _statusInfo.getResponseData();
		
		// the return code sent back for CCW results
		int resultRC = 0;
		
		// current client command return information
		int [] resultInfo = new int[4];
		byte [] ccwOutputBuffer = new byte[0];
		
		// After the close, the connection check below makes this return true without writing.
		if (resultType == -1)
		{
			// connection is down; make sure the connection is properly removed and cleaned up
			Logger.info(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
				"] (").append(_statusInfo).append("): Connection shutting down; required to close the connection").toString());
			
			closeClientConnection();
		}
		else if (resultType == 1)
		{
			// CCW command result
			associator = commandIDAssociatorMap.removeAssociator(statusID);
			
			// Each associator is removed on first use, so a second status for the same ID finds
			// none and is dropped.
			if (associator == null)
			{
				Logger.fatal(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
					"] (").append(_statusInfo).append("): Unabled to retrieve the command ID associator object for the completedCommandID=").append(
					statusID).append("; returning without processing results").toString());
				return true;
			}
			
			totalStartTimeMillis = associator.getTimeStampStart();
			
			int functionType = associator.getFunctionType();
			
			// A failed issue wins over the completion status. The pending output is fetched only
			// to clear it.
			if (commandRC != 0)
			{
				// the command failed when issued; clear out its response output and return the issued return code
				essCommandHandler.getResponseOutputICF(statusID);
				
				resultRC = commandRC;
				
				Logger.info(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
					"] (").append(_statusInfo).append("): Initial command failed with return code ").append(commandRC).append(
					" for the completedCommandID=").append(statusID).toString());
			}
			else if (actualCommandRC == 0 && functionType == 1)
			{
				// successful command; just clear out the response output
				essCommandHandler.getResponseOutputICF(statusID);
				
				Logger.info(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
					"] (").append(_statusInfo).append("): Command Completed Successfully; no need to issue ccwResponse method call: ").append(
					"completedCommandID=").append(statusID).toString());
			}
			else
			{
				// This covers a type 1 failure and any type 2 result, which have their response
				// data fetched and returned.
				resultRC = actualCommandRC;
				
				// no response output is collected for status 131 on CCW server type 1
				if (actualCommandRC != 131 || apiServer.getCcwServerType() != 1)
				{
					long outputCollectionStartMillis = System.currentTimeMillis();
					int [] reasonCode = new int[1];
					ccwOutputBuffer = essCommandHandler.getResponseOutput(statusID, _statusInfo.getResponseSize(), reasonCode);
					long outputCollectionEndMillis = System.currentTimeMillis();
					
					Logger.info(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
						"] (").append(_statusInfo).append("): getResponseOutput(completedCommandID=").append(statusID).append(
						"): runtime: ").append(outputCollectionEndMillis - outputCollectionStartMillis).toString());
					
					if (reasonCode[0] != 0)
					{
						Logger.fatal(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
							"] (").append(_statusInfo).append("): ccwResponse(completedCommandID=").append(statusID).append(
							"): Failed obtaining response data with reason code ").append(reasonCode[0]).toString());
						
						// On a reason code, the data becomes the original status return code as
						// one 4-byte int. resultRC was already set above and keeps that status.
						ccwOutputBuffer = ByteArrayConverter.buildByteArrayFromIntArray(new int[] {actualCommandRC});
						actualCommandRC = reasonCode[0];
					}
					
					// A null buffer is replaced with data, so the header length and the write
					// below do not fail on null.
					if (ccwOutputBuffer == null)
					{
						ccwOutputBuffer = ByteArrayConverter.buildByteArrayFromIntArray(new int[] {actualCommandRC});
						int nullBufferReasonCode = 190;
						
						Logger.fatal(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
							"] (").append(_statusInfo).append("): ccwResponse(completedCommandID=").append(statusID).append(
							"): Returned NULL result output data").toString());
					}
				}
			}
			
			CCWBufferedRunner ccwRunner = associator.getCcwRunner();
			
			// free the ccw runner so it can process another command
			if (ccwRunner != null)
			{
				// The runner is freed whatever the result, so a failed or unanswered command still
				// releases its slot.
				ccwRunner.commandCompleted(statusID, associator.isPrioritizedCommand(), associator.isCommandBlocker());
			}
			else
			{
				Logger.fatal(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
					"] (").append(_statusInfo).append("): The CCW runner was null for the completedCommandID=").append(statusID).toString());
			}
			
			// The header's second int is the client's own command ID, not the server ID.
			resultInfo[0] = 1;
			resultInfo[1] = associator.getClientCommandID();								// clientCommandID as set by the client
			resultInfo[2] = resultRC;														// return code for the command
			resultInfo[3] = ccwOutputBuffer.length;											// size of the response data to send
		}
		else if (resultType == 50 || resultType == 2)
		{
			// ping (50) or event (2)
			if (resultType == 50)
			{
				Logger.info(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(
					traceInfo).append("]: Connection Pinger Sending Ping...").toString());
			}
			
			if (resultType == 2)
			{
				Logger.info(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(
					traceInfo).append("] (").append(_statusInfo).append("): Event occured (eventType=").append(
					actualCommandRC).append(")").toString());
			}
			
			resultInfo[0] = resultType;
			resultInfo[1] = statusID;
			resultInfo[2] = actualCommandRC;
			// For these statuses the size comes from the data passed in. A ping has ID 0 and no
			// data.
			resultInfo[3] = outputBufferSize;
			ccwOutputBuffer = output2Client;
		}
		else if (resultType == 10 || resultType == 11 || resultType == 12 || resultType == 20 || resultType == 64)
		{
			// configuration, code level, heartbeat and socket logger results
			associator = commandIDAssociatorMap.removeAssociator(statusID);
			
			if (associator == null)
			{
				Logger.fatal(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
					"] (").append(_statusInfo).append("): Unable to retrieve the command ID associator object for the completedCommandID=").append(
					statusID).append("; returning without processing results").toString());
								
				return true;
			}
			
			totalStartTimeMillis = associator.getTimeStampStart();
			
			int originalClientCommandID = associator.getClientCommandID();
			
			Logger.info(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
				"] (").append(_statusInfo).append("): Configuration has been completed for client commandID ").append(
				originalClientCommandID).append(" with return code ").append(actualCommandRC).toString());
			
			// The client command ID comes from the associator, as for CCW results.
			resultInfo[0] = resultType;
			resultInfo[1] = originalClientCommandID;
			resultInfo[2] = actualCommandRC;
			resultInfo[3] = outputBufferSize;
			ccwOutputBuffer = output2Client;
		}
		else
		{
			Logger.info(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(
				traceInfo).append("] (").append(_statusInfo).append("): Unsupported return type of ").append(
				resultType).append(" for the status information ").append(_statusInfo).toString());
			
			// An unsupported type is answered with an all-zero header and no data.
			resultInfo[0] = 0;
			resultInfo[1] = 0;
			resultInfo[2] = 0;
			resultInfo[3] = 0;
		}
		
		// This is checked after the associator and runner work, so both are still released when
		// the connection is down. Only the write is skipped.
		if (! isConnectionEstablished())
		{
			// do not process anything else at this point if the connection is no longer established
			Logger.warn(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(
				traceInfo).append("] Connection is no longer established; will not send status information for ").append(
				_statusInfo).toString());
			return true;
		}
		
		if (Logger.debugEnabled())
		{
			Logger.debug(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
				"] (").append(_statusInfo).append("): Output Result Information Buffer: ").append(ByteArrayConverter.buildStringFromArray(
				resultInfo)).toString());
			
			if (ccwOutputBuffer.length > 0)
			{
				Logger.debug(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
					"] (").append(_statusInfo).append("): Output Response Data Buffer: ").append(ByteArrayConverter.buildStringFromArray(
					ccwOutputBuffer)).toString());
			}
		}
		
		try
		{
			// The header and the data are two separate writes on the same stream. Only the sender
			// thread, or a caller running with the sender stopped, gets here.
			output.write(ByteArrayConverter.buildByteArrayFromIntArray(resultInfo));
			output.write(ccwOutputBuffer);
		}
		catch (IOException e)
		{
			Logger.error(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
				"] (").append(_statusInfo).append("): IOException writting response to output buffer (").append(
				e.getClass().getName()).append("): ").append(e.getMessage()).toString());
			Logger.exception(this, "sendStatusToClient(StatusInformation)", e);
			
			closeClientConnection();
			// The run loop puts this status back at the head of the queue. Because the close has
			// cleared connectionEstablished, the retry returns true and the status is dropped.
			return false;
		}
		catch (Throwable t)
		{
			Logger.error(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
				"] (").append(_statusInfo).append("): Exception, unknown error writting response (").append(
				t.getClass().getName()).append("): ").append(t.getMessage()).toString());
			Logger.exception(this, "sendStatusToClient(StatusInformation)", t);
			closeClientConnection();
			return false;
		}
		
		long totalEndTimeMillis = System.currentTimeMillis();
		// Pings and events have no associator, so their runtime is measured from method entry and
		// is close to 0.
		Logger.info(this, "sendStatusToClient(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
			"] (").append(_statusInfo).append("): Command completed for client command ID ").append(resultInfo[1]).append(
			": totalRuntime=").append((totalEndTimeMillis - totalStartTimeMillis)).toString());
			
		return true;
	}
	
	/**
	 * The class that sends the status information for the client's requests back to the client
	 */
	final private class ClientInformationSender implements Runnable
	{		
		/**
		 * Guarded by this sender's monitor. startThread sets it before the thread exists, so
		 * addStatusInfo starts queuing at once.
		 */
		private boolean threadRunning;
		/**
		 * A synchronized list lets run() check size and remove items without holding the sender
		 * lock.
		 */
		private final List commandStatusQueue = Collections.synchronizedList(new LinkedList());
		private Thread thisThread = null;
		
		public ClientInformationSender()
		{
			this.threadRunning = false;
		}
		
		/**
		 * Returns true only for a fresh start. Calling it again while running returns false, which
		 * run() of the handler treats as a start failure.
		 */
		public synchronized boolean startThread()
		{
			if (threadRunning)
			{
				return false;
			}
			threadRunning = true;
			thisThread = new Thread(this);
			try
			{
				thisThread.start();
			}
			catch (Throwable t)
			{
				Logger.exception(this, "startThread():Throwable", t);
				thisThread = null;
				threadRunning = false;
				return false;
			}
			
			Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append(
				"] Client Information Sender has been started").toString());

			return true;
		}
		
		
		
		/**
		 * Queues the status information for sending; sends it directly when the sender is not running
		 */
		public synchronized void addStatusInfo(StatusInformation _statusInfo)
		{	
			// When the sender is not running, before start or after stop, the status is sent on
			// the caller's thread under this lock. sendStatusToClient then drops it if the
			// connection is down.
			if (! isThreadRunning())
			{
				if (! sendStatusToClient(_statusInfo))
				{
					Logger.fatal(this, "addStatusInfo(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
						"] Failure processing the status for the command when connection is down: ").append(
						_statusInfo.toString()).toString());
				}
				else
				{
					Logger.info(this, "addStatusInfo(StatusInformation)", new StringBuffer("[").append(traceInfo).append(
						"] Completed processing the status for the command with connection down: ").append(
						_statusInfo.toString()).toString());
				}
				
				notifyAll();
				return;
			}
			
			commandStatusQueue.add(_statusInfo);
			
			// get out of the wait
			notifyAll();
		}		
		
		/**
		 * Sends the queued status information to the client until stopped and the queue is empty
		 */
		public void run()
		{
			Logger.info(this, "run()" , new StringBuffer("[").append(traceInfo).append(
				"] Starting up the Client Information Sender...").toString());
			
			threadRunning = true;
			
			// The loop ends only when the sender is stopped and the queue is empty, so statuses
			// queued before a stop are still handled.
			while (isThreadRunning() || commandStatusQueue.size() > 0)
			{								
				try
				{
					// A ping is queued only when there is nothing else to send. Once stopped,
					// addStatusInfo sends it inline, and it is dropped there because the
					// connection is down.
					if (commandStatusQueue.size() == 0)
					{
						// send a ping when there is nothing else to send
						addStatusInfo(new StatusInformation(50, 0, 0, 0, new byte[0]));
					}
					
					while (commandStatusQueue.size() > 0)
					{
						// Statuses are taken from the head in arrival order.
						StatusInformation statusInfo = (StatusInformation)commandStatusQueue.remove(0);
						
						// A failed status goes back at the head to keep the order, and the next
						// attempt follows after a 1-second wait.
						if (! sendStatusToClient(statusInfo))
						{
							// add back to the beginning of the queue
							commandStatusQueue.add(0, statusInfo);
							
							// wait before trying again
 							synchronized(this)
							{
 								if (! threadRunning)
 								{
 									Logger.fatal(this, "run():not_running", new StringBuffer(
 										"ClientInformationSender is no longer running; but status sender has failed: statusInfo=").append(
 										statusInfo.toString()).toString());
 								}
								
 								try
								{
 									this.wait(1000);
								}
								catch (InterruptedException e)
								{
									Logger.exception(this, "run():wait(..)", e);
								}
							}
						}
					}
				}
				catch (Throwable t)
				{
					Logger.fatal(this, "run():Throwable", new StringBuffer(
						"There was an unexpected error sending status to the client: ").append(t.getMessage()).toString());
					Logger.exception(this, "run():Throwable", t);
					// try again later on
					synchronized(this)
					{
						try
						{
							// After an unexpected error the loop waits 5 seconds before trying
							// again.
							this.wait(5000);
						}
						catch (InterruptedException e)
						{
							Logger.exception(this, "run():Throwable:wait(..)", e);
						}
					}
				}
				
				// For example, 30 s gives 30000 ms. A setting of 0 gives wait(0), which waits
				// until notified, so no pings are sent.
				int pingIntervalMillis = (apiServer.getConnectionPingerSecs() * 1000);
				
				// wait for new status information or the ping interval
				synchronized(this)
				{
					// The queue is checked under the same lock that addStatusInfo holds while
					// adding and notifying, so a notify cannot be missed between this check and
					// the wait.
					if (threadRunning && commandStatusQueue.size() == 0)
					{
						try
						{
							this.wait(pingIntervalMillis);
						}
						catch (InterruptedException e)
						{
							Logger.exception(this, "run():wait()", e);
						}
					}
				}
			}
			
			Logger.info(this, "run()", new StringBuffer("[").append(traceInfo).append(
				"] Shutting Down Client Information Sender").toString());			
		}
		
		/**
		 * Indicates whether the thread is running or not
		 * 
		 * @return true if the thread is running, false if it has been stopped
		 */
		public synchronized boolean isThreadRunning()
		{
			return threadRunning;
		}
		
		
		/**
		 * Stop the thread from running
		 */
		public synchronized void stopThread()
		{
			Logger.info(this, "stopThread()", new StringBuffer("[").append(traceInfo).append(
				"] Stopping Client Information Sender; threadRunning=").append(threadRunning).toString());
			
			// The thread exits only after draining the queue. notifyAll cuts short any
			// ping-interval or retry wait.
			threadRunning = false;
			notifyAll();
			thisThread = null;
		}		
	}
	
	/**
	 * Status information for a command or event to be sent to the client
	 */
	final private class StatusInformation
	{
		private final int returnType;
		private final int completedCommandID;
		private final int issuedCommandRC;
		private final int commandStatusRC;
		private final int responseSize;
		private final byte [] responseData;
	
		
		/**
		 * Constructor for CCW command results
		 */
		public StatusInformation(int _completedCommandID, int _commandStatusRC, int _issuedCommandRC, int _responseSize)
		{
			// A CCW result carries no data. responseSize is the size to request from the command
			// handler, not the length of data held here.
			this.returnType = 1;
			this.completedCommandID = _completedCommandID;
			this.commandStatusRC = _commandStatusRC;
			this.issuedCommandRC = _issuedCommandRC;
			this.responseSize = _responseSize;
			this.responseData = null;
		}
		
		
		/**
		 * Constructor
		 */
		public StatusInformation(int _returnType, int _completedCommandID, int _commandStatusRC, int _issuedCommandRC, byte [] _responseData)
		{
			this.returnType = _returnType;
			this.completedCommandID = _completedCommandID;
			this.commandStatusRC = _commandStatusRC;
			this.issuedCommandRC = _issuedCommandRC;
			// For this constructor the size always matches the data, and null data gives 0.
			this.responseSize = (_responseData == null ? 0 : _responseData.length);
			this.responseData = _responseData;
		}
		
		/**
		 * @return the completedCommandID
		 */
		public int getCompletedCommandID()
		{
			return completedCommandID;
		}
		
		
		
		/**
		 * @return the issuedCommandRC
		 */
		public int getIssuedCommandRC()
		{
			return issuedCommandRC;
		}
		
		/**
		 * @return the commandStatusRC
		 */
		public int getCommandStatusRC()
		{
			return commandStatusRC;
		}
		
		/**
		 * @return the returnType
		 */
		public int getReturnType()
		{
			return returnType;
		}
		
		/**
		 * @return the responseSize
		 */
		public int getResponseSize()
		{
			return responseSize;
		}
		
		/**
		 * @return the responseData
		 */
		public byte[] getResponseData()
		{
			return responseData;
		}
	
		public String toString()
		{
			return new StringBuffer("StatusInfo:returnType=").append(returnType).append(",cmdID=").append(completedCommandID).append(
				",issuedCmdRC=").append(issuedCommandRC).append(",cmdRC=").append(commandStatusRC).append(
				",responseSize=").append(responseSize).toString();
		}	
	}	
}
