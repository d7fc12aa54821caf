package com.ibm.storage.ess.ni.server.command;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NICommandTransporter;
import com.ibm.storage.ess.ni.command.extensions.NIConnectionCommand;
import com.ibm.storage.ess.ni.command.extensions.NIConnectionTypeQuery;
import com.ibm.storage.ess.ni.command.extensions.NIGetPeerHMCAddressCommand;
import com.ibm.storage.ess.ni.command.extensions.NIGetStoragePlexIDCommand;
import com.ibm.storage.ess.ni.command.extensions.NISecurityCommand;
import com.ibm.storage.ess.ni.command.extensions.NIStopESSNIServer;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.NICommunicationExecutor;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.extensions.server.NIClientConnection;
import com.ibm.storage.ess.ni.communication.extensions.server.NICommunicationServer;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouter;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterChannel;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterOutputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterReturnStatus;
import com.ibm.storage.ess.ni.messageRouter.common.NIESSNIConstants;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;

/**
 * Server Command Router
 * <p>
 * This class routes commands received from clients over the Message Router.
 * Connection Commands are answered here. Authorized commands are forwarded to
 * their destination. Commands that are not authorized, or not supported, get
 * an exception set and are sent back to their origin.
 */
public class NICommandRouter extends NICommunicationExecutor implements NIESSNIConstants
{
	private static final Logger logger = NILoggerFactory.getLogger(NICommandRouter.class);
	
	
	/** The serverside instance of MessageRouterInterface */
	private NIMessageRouter messageRouterInterface;
	private NIMessageRouterAddress myAddress;
	private String myServerName;
	
	/**
	 * One router per process; it is created on the first call to getCommandRouter.
	 */
	private static NICommandRouter commandRouter;
	/** The message router I am sending my requests over. */
	private NIMessageRouterOutputStream mros;
	
	/** The communication server that we received the command from */
	private NICommunicationServer commServer;

	/**
     * <p>
     * CommandRouter constructor
     * 
	 * @param channel
	 *            requests come from, tied to responses.
	 * @param server
	 *            this will route for.
	 */
	private NICommandRouter(NIMessageRouterChannel channel, NICommunicationServer server)
	{
        // The server name is read here once and refreshed for each command in executeImpl.
        this.messageRouterInterface = NIMessageRouterFactory.getInstanceOf();
		myServerName = messageRouterInterface.getEssServerName();
        myAddress = new NIMessageRouterAddress(4, myServerName);
		commServer = server;
		mros = channel.getNIMessageRouterOutputStream();
	}

	/**
	 * <p>
	 * Just a utility method to get an instance of this beast.
	 * 
	 * @param channel
	 *            requests come from, tied to responses.
	 * @param server
	 *            this will route for.
	 * @return A NICommandRouter
	 */
	public static NICommandRouter getCommandRouter(NIMessageRouterChannel channel, NICommunicationServer server)
	{
		// Only the first call's channel and server are kept; later calls get the same instance and
		// their arguments are ignored.
		if(commandRouter == null)
		{
			commandRouter = new NICommandRouter(channel, server);
		}
		return commandRouter;
	}

	/**
	 * <p>
	 * This is where it all happens. Here we will figure out if the command is a
	 * Connection Command and process it as such. Otherwise the command is checked
	 * for authorization and sent over the Message Router.
	 * 
	 * @param commandObject
	 *            to be processed on this side and returned to the user.
	 * @return null but sets an exception if necessary.
	 * @see com.ibm.storage.ess.ni.communication.NICommunicationExecutor#executeImpl(com.ibm.storage.ess.ni.communication.NICommunication)
	 */
	protected NICommunication executeImpl(NICommunication commandObject)
	{
		NICommand command = (NICommand)commandObject;

		// Check and make sure the APN server I am connected with is still the
		// same name
		String manualServerName = messageRouterInterface.getEssServerName();
		// The server name can change at run time, so the return address is rebuilt before it is
		// stamped on the command.
		if(!myServerName.equals(manualServerName))
		{
			myServerName = manualServerName;
			myAddress = new NIMessageRouterAddress(4, myServerName);
		}
		// Every command gets this router as its return address before any branch, so later address
		// changes start from it.
		command.getAddress().setReturnAddress(myAddress);

		// Handle Connection Commands outside of the normal Command workflow
		if(command instanceof NIConnectionCommand)
		{
			// Connection commands skip authorization entirely and are answered or rerouted by
			// handleConnectionCommand.
			handleConnectionCommand((NIConnectionCommand)command);
		}
		else if(isCommandAuthorized(command))
		{
			// handle security commands on whichever side we receive them on.
			if(NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.SIMULATED_WORKSTATION && !(command instanceof NISecurityCommand))
			{
				NIMessageRouterAddress destAddress = command.getAddress().getDestinationAddress();
				String destServerName = destAddress.getEssServerName();
				if((destServerName.equals("HMC1") || destServerName.equals("MN0") || !destServerName.endsWith("1")))
				{
					command.getAddress().setDestinationAddress(new NIMessageRouterAddress(3, messageRouterInterface.getEssServerName()));
				}
				else
				{
					NIUnavailableServerException exception = new NIUnavailableServerException();
					exception.setUnavailableESSServerName(destServerName);
					command.setException(exception);
					command.getAddress().reverseAddress();
				}
			}
		}
		else
		{
			// isSupported sets its own exception on an unsupported command, so the authorization
			// exception is only set for supported ones.
			if(isSupported(command))
			{
				// then it failed for security reasons so just let the host HMC
				// send it back.
				if(isPasswordExpired(command))
				{
					if(isNewAccount(command))
					{
						// A new account must change its password before
						// running any other command.
						command.setException(new NIUnauthorizedServerException(2, 3,
								"Client # "
								+ Integer.toHexString(command.getID().getClientID().toInteger())
								+ " is using a new account whose password must be changed prior to use, so the following command is not authorized: "
								+ command));
					}
					else
					{
						// Wants to reset their password but they try to get
						// something other than the password changed command.
						command.setException(new NIUnauthorizedServerException(2, 2,
								"Client # "
								+ Integer.toHexString(command.getID().getClientID().toInteger())
										+ " is using an account whose password is expired, so the following command is not authorized: "
										+ command));
					}
				}
				else
				{
					command.setException(new NIUnauthorizedServerException(2, 1,
							"Client # "
							+ Integer.toHexString(command.getID().getClientID().toInteger())
									+ " the following command is not authorized for this client: " + command));
				}
			}
			// Every refused command is turned back toward its sender.
			command.getAddress().reverseAddress();
		}

		// Every path, including answered connection commands, leaves through the Message Router.
		// executeImpl returns null because the reply travels that way.
		sendToMR(command);
		return null;
	}

	/**
	 * <p>
	 * See if I support the command as an ESS Server.
	 * 
	 * @param command
	 *            to check.
	 * @return yes or no if I support it.
	 */
	private boolean isSupported(NICommand command)
	{
		boolean isSupported = false;
		try
		{
			// The method is only looked up on the service interface, never invoked. A missing
			// class or method means unsupported.
			Class[] paramTypes = command.getParamTypes();
			Class serviceInterface = Class.forName(command.getServiceName());
			serviceInterface.getMethod(command.getMethodName(), paramTypes);
			isSupported = true;
		}
		catch(NoSuchMethodException e)
		{
			command.setException(new NIUnsupportedException(e.toString()));
		}
		catch(SecurityException e)
		{
			command.setException(new NIUnsupportedException(e.toString()));
		}
		catch(ClassNotFoundException e)
		{
			command.setException(new NIUnsupportedException(e.toString()));
		}
		catch(IllegalAccessException e)
		{
			command.setException(new NIUnsupportedException(e.toString()));
		}
		catch(InvocationTargetException e)
		{
			Throwable t = e.getTargetException();
			Exception exception = null;

			// An NIUnsupportedException from the target is passed on as is; any other cause is
			// wrapped in an NIServerException.
			if(t instanceof NIUnsupportedException)
			{
				exception = (NIUnsupportedException)t;
			}
			else
			{
				exception = new NIServerException(2, e.toString());
				exception.initCause(t);
			}

			command.setException(exception);
		}
		catch(NIServerException e)
		{
			command.setException(e);
		}
		catch(Exception e)
		{
			command.setException(new NIServerException(2, e.toString()));
		}

		return isSupported;
	}

	/**
	 * <p>
	 * Send this command over the Message Router.
	 * 
	 * @param command
	 *            to transport.
	 */
	private void sendToMR(NICommand command)
	{
		NICommandTransporter transporter = new NICommandTransporter(command);
		NIMessageRouterReturnStatus status = null;

		try
		{
			status = mros.send(transporter.getAddress().getDestinationAddress(), transporter);
		}
		catch(Exception e)
		{
			logger.throwable(e);
			logger.error("Client # " + Integer.toHexString(command.getID().getClientID().toInteger())
					+ " had exception sending command to message router: " + command);
			// A thrown send error is reported as -20. handleMessageRouterError does not map that
			// code, so the exception code stays -1.
			handleMessageRouterError(command, -20);
			return;
		}

		// Check the return status of the send.
		if(!(status.getStatus() == 1)
				&& !(status.getStatus() == 9))
		{
			logger.error("Client # "
					+ Integer.toHexString(command.getID().getClientID().toInteger())
					+ " had status of send to NIMessageRouterOutputStream of " + status.getStatus()
					+ " for the command: " + command);
			handleMessageRouterError(command, status.getStatus());

		}
		else
		{
			logger.debug_general("Client # " + Integer.toHexString(command.getID().getClientID().toInteger())
					+ " sent command to Message Router: " + command);
		}
	}

	/**
	 * <p>
	 * Handle a side wide command for 1750's, will just set the address of the
	 * peer HMC.
	 * 
	 * @param command
	 *            to handle.
	 */
	private void handleGetPeerHMC_1750(NIGetPeerHMCAddressCommand command)
	{
		// Wants to know who the peer HMC is.
        NIMessageRouter mrInterface = NIMessageRouterFactory.getInstanceOf();
		InetAddress peerAddress = null;
		
		// Only the first peer address is used.
		InetAddress[] peerIDs = mrInterface.getPeerIPAddresses();
		
		//Check to make sure there was at least one peer, and use it
		if(peerIDs != null && peerIDs.length >= 1)
		{
			peerAddress = peerIDs[0];
			logger.debug_general("Client # "
					+ Integer.toHexString(command.getID().getClientID().toInteger()) + " found peer HMC: "
					+ peerAddress.getHostAddress());

			//We have a peer HMC, now make sure it is not fenced
			NISecurityTableNodeEntry se = NISecurityTable.getSecurityTable().getBaseSecurityTableEntry();
			// The log names partner status 2 as fenced, and a fenced peer is reported as no peer.
			if (se.getPartner() != null && se.getPartner().getConnectionStatus() == 2) 
			{
				logger.debug_general("Client # "
						+ Integer.toHexString(command.getID().getClientID().toInteger())
						+ " found peer FENCED. Will not return a peer address");
				peerAddress = null;
			}
		}
		else
		{
			peerAddress = null;
			logger.debug_general("Client # "
					+ Integer.toHexString(command.getID().getClientID().toInteger()) + " found no peer HMC.");
		}
		
		// A null address tells the client that no peer HMC is available.
		command.setPeerHMCAddress(peerAddress);
		
		command.getAddress().reverseAddress();
	}

	/**
	 * <p>
	 * A side wide command that is to be handled slightly different depending on
	 * which ESS End of the system the command is handled on.
	 * 
	 * @param command
	 *            to handle.
	 */
	private void handleConnectionCommand(NIConnectionCommand command)
	{
		if(command instanceof NIGetPeerHMCAddressCommand)
		{
			NIGetPeerHMCAddressCommand cmd = (NIGetPeerHMCAddressCommand)command;
			
			// A 1750 answers from local data. Otherwise the command is not reversed but sent on to
			// the other HMC, which answers it.
			if ( NIAgentProperties.is1750() )
			{
				handleGetPeerHMC_1750(cmd);
			}
			else //ETS
			{
				//Route the command to the other HMC.
				if(NIMessageRouterFactory.getInstanceOf().getEssServerName().equals("HMC1"))
				{
					command.getAddress().setDestinationAddress(new NIMessageRouterAddress(2, "HMC2"));
					cmd.setHMCNumber(1);
				}
				else
				{
					command.getAddress().setDestinationAddress(new NIMessageRouterAddress(2, "HMC1"));
					cmd.setHMCNumber(2);
				}
			}
		}
		else if(command instanceof NIGetStoragePlexIDCommand)
		{
			// Wants to know the storage plex ID.
			NIGetStoragePlexIDCommand idCommand = (NIGetStoragePlexIDCommand)command;
			if(NIMessageRouterFactory.getInstanceOf().getEssServerName().equals("HMC1"))
			{
				idCommand.setHMCNumber(1);
			}
			else
			{
				idCommand.setHMCNumber(2);
			}
			String plexID = NIMessageRouterMetaData.getRawStoragePlexName();
			idCommand.setStoragePlex(plexID);
			command.getAddress().reverseAddress();

		}
		else if(command instanceof NIConnectionTypeQuery)
		{
			NIConnectionTypeQuery queryCommand = (NIConnectionTypeQuery)command;
			queryCommand.setConnectionType(NIAgentProperties.getAgentType());
			command.getAddress().reverseAddress();
		}
		else if (command instanceof NIStopESSNIServer )
		{
			logger.debug_general("ESSNI Server shutting down.");
			// Shutdown runs on its own thread so the reply below can still be sent through
			// sendToMR.
			NIShutdownThread shutdownThread = new NIShutdownThread();
			shutdownThread.start();
			
			command.getAddress().reverseAddress();
			
		}
	}

	/**
	 * <p>
	 * Takes the Message route error code and sets the appropriate command
	 * exception code.
	 * 
	 * @param command
	 *            to set exception on.
	 * @param errorCode
	 *            to get exception code from.
	 */
	private void handleMessageRouterError(NICommand command, int errorCode)
	{
		// Status codes other than -22, -6 and -3 leave the exception code at -1.
		int exceptionCode = -1;
		switch(errorCode)
		{
			case -22:
			{
				exceptionCode = 7;
				break;
			}
			case -6:
			{
				exceptionCode = 4;
				break;
			}
			case -3:
			{
				exceptionCode = 5;
				break;
			}
		}
		
		String destinationName = command.getAddress().getDestinationAddress().getEssServerName();
		// Non-HMC destination names lose their last character, e.g. "ESS01" becomes "ESS0". HMC
		// names and empty names are kept as they are.
		if (destinationName != null && destinationName.length() > 0 && !destinationName.startsWith("HMC"))
		{
			destinationName = destinationName.substring(0, destinationName.length() - 1);
		} 
		
		command.setException(new NIUnavailableServerException(exceptionCode,
				"Unable to send command from server: " + command, destinationName));
		// Failures while sending the looped command are only logged, so a failing router cannot
		// cause endless retries.
		loopbackCommand(command);
	}

	/**
	 * <p>
	 * This method will make it look like the command came from the destination
	 * server and that the returning address is for the return address. The client
	 * will think that the server it is connected and trying to talk with has died
	 * so the command will be treated like a fail over.
	 * 
	 * @param command
	 *            to loop.
	 */
	private void loopbackCommand(NICommand command)
	{
		NIMessageRouterAddress destinationMRAddress = command.getAddress().getDestinationAddress();
		// The destination is saved first because the swap overwrites it.
		command.getAddress().setDestinationAddress(command.getAddress().getReturnAddress());
		command.getAddress().setReturnAddress(destinationMRAddress);

		NICommandTransporter transporter = new NICommandTransporter(command);
		NIMessageRouterReturnStatus status = null;

		try
		{
			status = mros.send(transporter.getAddress().getDestinationAddress(), transporter);
		}
		catch(Exception e)
		{
			logger.throwable(e);
			logger.error("Client # "
					+ Integer.toHexString(command.getID().getClientID().toInteger())
					+ " had exception while trying to loop command which fialed to send over message router back to self: "
					+ command);
			return;
		}

		// Check the return status of the send.
		if(!(status.getStatus() == 1)
				&& !(status.getStatus() == 9))
		{
			logger
					.error("Client # "
							+ Integer.toHexString(command.getID().getClientID().toInteger())
							+ " had error while trying to loop command which fialed to send over message router back to self with status of "
							+ status.getStatus() + " for the command: " + command);
		}
	}

	/**
	 * <p>
	 * Find the origin connection and ask it if the command is authorized.
	 * 
	 * @param command
	 *            to check for authority.
	 * @return yes if allowed and no if not allowed
	 * @throws NullPointerException
	 *             if the connection token doesn't have a connection
	 */
	private boolean isCommandAuthorized(NICommand command)
	{
		boolean result = false;
		NIClientConnectionToken token = command.getID().getClientID();
		// A missing connection throws rather than denying. The exception leaves executeImpl before
		// sendToMR, so this router sends nothing for that command.
		NIClientConnection client = commServer.getClient(token);
		if(client != null)
		{

			result = client.isCommandAuthorized(command);

		}
		else
		{
			logger.error("Obtained a null client connection for token: " + token);
			throw new NullPointerException("Obtained a null client connection for token: " + token);
		}
		return result;
	}

	/**
	 * <p>
	 * Make sure the password associated with the connection is not expired. This
	 * is called when a command has failed authorization so this might be slow.
	 * 
	 * @param command
	 *            to check the expired password if the token is bad.
	 * @return yes it is expired and no it is not.
	 * @throws NullPointerException
	 *             if the connection token doesn't have a connection
	 */
	private boolean isPasswordExpired(NICommand command)
	{
		boolean result = false;
		NIClientConnectionToken token = command.getID().getClientID();
		// Same lookup as isCommandAuthorized. A missing connection throws here too.
		NIClientConnection client = commServer.getClient(token);
		if(client != null)
		{
			result = client.isPasswordExpired();
		}
		else
		{
			logger.error("Obtained a null client connection for token: " + token);
			throw new NullPointerException("Obtained a null client connection for token: " + token);
		}

		return result;
	}

	/**
	 * <p>
	 * Make sure the account is the first use account and not something that is
	 * expired.
	 * 
	 * @param command
	 *            to check the expired password if the token is bad.
	 * @return yes it is new use only and no not new use.
	 */
	private boolean isNewAccount(NICommand command)
	{
		boolean result = false;
		NIClientConnectionToken token = command.getID().getClientID();
		// Same lookup as isCommandAuthorized. A missing connection throws here too.
		NIClientConnection client = commServer.getClient(token);
		if(client != null)
		{
			result = client.isNewAccount();
		}
		else
		{
			logger.error("Obtained a null client connection for token: " + token);
			throw new NullPointerException("Obtained a null client connection for token: " + token);
		}

		return result;
	}

}
