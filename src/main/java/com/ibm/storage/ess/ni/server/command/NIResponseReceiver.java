/*
 * Runs a reader thread that takes command transporters off a message router channel and delivers
 * each command to the client connection named by its token through the communication server. The
 * constructor starts both this thread and an audit log processor, and each delivered command is
 * first put on the shared audit response queue. Calling shutdown clears the loop flag, closes the
 * channel and stops the audit processor.
 */
package com.ibm.storage.ess.ni.server.command;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogCommandResponseQueue;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogProcessor;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NICommandTransporter;
import com.ibm.storage.ess.ni.command.extensions.NIUnsupportedCommand;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.common.NIClientUnavailableException;
import com.ibm.storage.ess.ni.communication.extensions.server.NICommunicationServer;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouter;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterChannel;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterException;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterInputStream;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.server.NIServerThreadGroup;

import java.io.IOException;

public class NIResponseReceiver implements Runnable
{
	private static final Logger logger = NILoggerFactory.getLogger(NIResponseReceiver.class);
	
	
	private NIMessageRouterAddress myAddress;
	
	
	private NIMessageRouterInputStream inputStream;
	private NIMessageRouterChannel channel;
	private NICommunicationServer commServer;
	/**
	 * Loop flag for run; shutdown clears it, and the loop checks it only before each read.
	 */
	private boolean running = false;
	private Thread myThread;
	private NIAuditLogProcessor auditLogProcessor;
	/**
	 * Shared queue for the audit log; every command that reaches delivery is enqueued here before
	 * it is sent to the client.
	 */
	private NIAuditLogCommandResponseQueue auditLogResponseQueue = NIAuditLogCommandResponseQueue.getInstance();

	public NIResponseReceiver(NIMessageRouterChannel channel, NICommunicationServer server)
	{
	
		commServer = server;
		NIMessageRouter messageRouterInterface = NIMessageRouterFactory.getInstanceOf();
		myAddress = new NIMessageRouterAddress(4, messageRouterInterface.getEssServerName());
				
		this.channel = channel;
		inputStream = channel.getNIMessageRouterInputStream();
		
		myThread = new Thread(NIServerThreadGroup.getServerThreadGroup(), this, "NIResponseReceiver");
		// Set before the thread starts so that run does not find the flag false and end at once.
		running = true;
		myThread.start();
		
		auditLogProcessor = new NIAuditLogProcessor();
		auditLogProcessor.start();
	}

	
	public void shutdown()
	{
		logger.debug_general("Shutting down NIResponseReceiver and NIMessageRouterChannel.");
		// The loop may still finish the read and delivery it is in before it sees this flag.
		running = false;
		try
		{
			channel.close();
		}
		catch(IOException e)
		{
			logger.error("Unable to properly shut down NIMessageRouterChannel.");
			logger.throwable(e);
		}
		auditLogProcessor.shutdown();
	}

	public void run()
	{	
		while (running)
		{
			try
			{
				NICommand command = null;
				NICommandTransporter transporter = null;
				
				try
				{
					// Blocks until the channel yields an object, which must be a command
					// transporter or the cast fails and the outer catch logs it.
					transporter = (NICommandTransporter) inputStream.readObject();		
					command = transporter.getCommand();
				}
				catch(InterruptedException e)
				{
					logger.warning("Read from message router channel was interrupted.");
					logger.throwable(e);
				}
				catch(NIMessageRouterException e)
				{	
					logger.warning("Read from message router failed with an IO excpetion.");
					logger.throwable(e);
				}
				
				// A failed read leaves the command null, so this pass delivers nothing and the
				// loop reads again.
				if (command == null)
				{
					new NIUnsupportedCommand(transporter.getAddress()); 
					continue;
				}
				
				
				// The client token set on the command picks which client connection gets the
				// response.
				NIClientConnectionToken token = command.getID().getClientID();
				logger.debug_general("Client # " + token + " recieving command from Message Router: " + command);
			
				//Need to do a callback to the server passing the command.
				
				auditLogResponseQueue.enqueue(command);
				
				try
				{
					// If the client is gone or does not support the command, the error is logged
					// and the command is dropped.
					commServer.send(token, command);					
				}
				catch(NIClientUnavailableException e)
				{
					logger.error("Unable to send command to client #" + token + ".");
					logger.throwable(e);
				}
				catch(NIUnsupportedException e)
				{
					logger.error("Command is not supported by the connected client #" + token);
					logger.throwable(e);
				}
			}
			catch(Exception e)
			{
				logger.error("Unexpected error occurred");
				logger.throwable(e);
			}
		}
	}

}
