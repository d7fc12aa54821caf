/*
 * Carries commands between this agent and the message router over one channel, whose input and
 * output streams are opened by connect. Because of this, connect must run before receive or send.
 * Incoming objects are read as transporters and unwrapped. A transporter with no command is
 * answered with an unsupported-command reply, and reading continues. Outgoing commands are wrapped
 * in a transporter and written to the destination in its address, and failures come back as a
 * false return rather than an exception. Heartbeat commands are left out of the debug log in both
 * directions.
 */
package com.ibm.storage.ess.ni.commandagent.infrastructure;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.cache.NIAgentCacheHeartbeat;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NICommandTransporter;
import com.ibm.storage.ess.ni.command.extensions.NIUnsupportedCommand;
import com.ibm.storage.ess.ni.commandagent.common.NIResponseInterface;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouter;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterChannel;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterException;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterInputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterOutputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterReturnStatus;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.io.IOException;

public class NIMRCommandCommunicator implements NICommandCommunicator, NIResponseInterface {
  private static final Logger logger = NILoggerFactory.getLogger(NIMRCommandCommunicator.class);

  /**
   * Only its process channel ID is used, in connect, to choose the channel to create.
   */
  private NIMessageRouterAddress localAddress;

  private NIMessageRouterInputStream mris = null;
  private NIMessageRouterOutputStream mros = null;
  private NIMessageRouterChannel mrc;

  NIMessageRouter messageRouterInterface;

  /**
   * MR Command Communicator Constructor
   * 
   * @param localAddress Local address for agent or controller
   */
  public NIMRCommandCommunicator(NIMessageRouterAddress localAddress) {
    this.localAddress = localAddress;
  }

  /* (non-Javadoc)
   * @see NICommandCommunicator#receive()
   */
  public NICommand receive() throws NIMessageRouterException, InterruptedException, IOException {
    // Reads from the stream set by connect; the object read must be a transporter, or the cast
    // fails.
    NICommandTransporter commandTransporter = (NICommandTransporter) mris.readObject();
    
    NICommand command = commandTransporter.getCommand();
    
    logCommandRecieved(command);

    // answer transporters without a usable command as unsupported and wait for the next one
    while (command == null) {
      // The transporter is turned around in place and its command slot is filled with an
      // unsupported-command reply built from it, so the sender gets an answer instead of silence.
      commandTransporter.getAddress().reverseAddress();
      commandTransporter.setCommand(new NIUnsupportedCommand(commandTransporter));
      send(commandTransporter);

      commandTransporter = (NICommandTransporter) mris.readObject();
      
      command = commandTransporter.getCommand();

      logCommandRecieved(command);
    }  
    return command;

  }

  /**
   * Log the recieved command from the Message Router.
   *    Filter out the heart beat commands.
   * @param command
   */
  private void logCommandRecieved(NICommand command) {
    // A null command, as passed from the loop above, is not a heartbeat and so is logged.
    if (!(command instanceof NIAgentCacheHeartbeat)) {
      logger.debug_general("Recieving command from Message Router: " + command);
    }

  }

  /* (non-Javadoc)
   * @see NICommandCommunicator#send(com.ibm.storage.ess.ni.commandagent.common.NICommand)
   */
  public boolean send(NICommand command) {
    return send(new NICommandTransporter(command));
  }

  /**
   * Any exception from the output stream is caught and replaced by a status of -9. That status is
   * neither 1 nor 9, so it is logged as an error and the method returns false. A status of 1 is
   * logged as sent but still returns false.
   */
  private boolean send(NICommandTransporter commandTransporter) {
    NIMessageRouterReturnStatus status = null;
    try {
      status = mros.send(commandTransporter.getAddress().getDestinationAddress(), commandTransporter);
    } catch(Exception e) {    	
    	logger.throwable(e);
   	    logger.error("Exception while sending command to message router: " 
   	    		+ commandTransporter.getCommand());
    	status = new NIMessageRouterReturnStatus(-9);
    } 
    
    // 1 and 9 are the successful send statuses; only 9 counts as delivered
    if (status.getStatus() != 1
        && status.getStatus() != 9) {
      logger.error(
          "Status of send to the NIMessageRouterOutputStream was " + status.getStatus() 
          + " for the command: " + commandTransporter.getCommand());
    } else {
      logCommandSent(commandTransporter.getCommand());
    }   
    return (status.getStatus() == 9);
  }
  
  /**
   * Log the sent command filter out the heart beat commands.
   * @param command
   */
  private void logCommandSent(NICommand command) {
    if (!(command instanceof NIAgentCacheHeartbeat)) {
      logger.debug_general("Sent command to Message Router: " 
          + command);
    }
  }
  
  /* (non-Javadoc)
   * @see NICommandCommunicator#connect()
   */
  public boolean connect() throws NIMessageRouterException {
    messageRouterInterface = NIMessageRouterFactory.getInstanceOf();
    // One channel for the local process channel ID; the two streams below come from it and are
    // shared by every receive and send.
    mrc = messageRouterInterface.createNIMessageRouterChannel(localAddress.getProcessChannelID());
    mris = mrc.getNIMessageRouterInputStream();
    mros = mrc.getNIMessageRouterOutputStream();
    logger.debug_general("connected to message router");
    return true;
  }

  /* (non-Javadoc)
   * @see NICommandCommunicator#disconnect()
   */
  public boolean disconnect() {
    // Skips the destroy when connect never completed; the fields are not cleared, and true is
    // returned either way.
    if (mrc != null && messageRouterInterface != null) {
    messageRouterInterface.destroyNIMessageRouterChannel(mrc);
    }
    return true;
  }


  
}
