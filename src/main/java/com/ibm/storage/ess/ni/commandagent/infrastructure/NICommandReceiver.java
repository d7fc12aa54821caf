/*
 * Reads commands from the communicator in a loop and stamps them with ownership. Each command that
 * has resources on this node and passes verify goes onto the shared command queue for the
 * processors. Any other command, or one that hits an error, is sent straight back to its sender.
 * Every send-back reverses the command's address first, so the reply goes to where the command
 * came from. The loop ends when shutdown clears the running flag or an InterruptedException
 * reaches it.
 */
package com.ibm.storage.ess.ni.commandagent.infrastructure;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.cache.NIAgentCache;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIQueue;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

import java.io.IOException;

public class NICommandReceiver extends Thread {
  private static final Logger logger = NILoggerFactory.getLogger(NICommandReceiver.class);

  private NIQueue queue = null;
  private NICommandCommunicator communicator = null;

  /**
   * Cleared by shutdown or by an InterruptedException and checked once per pass, so a pass already
   * under way finishes first.
   */
  private boolean running = false;

  /**
   * NICommandReceiver constructor
   * 
   * @param queue main command queue
   * @param communicator command communicator that will be used to receive commands
   * */
  public NICommandReceiver(NIQueue queue, NICommandCommunicator communicator) {
    this.queue = queue;
    this.communicator = communicator;
  }

  /**
   * NICommandReceiver, main receiver loop, receives a command and stores in the command queue
   */
  public void run() {
    running = true;
    NICommand command = null;

    while (running) {
      try {
    	  // If receive throws, command is still null from the previous pass, so the catch blocks
    	  // below only log and nothing is sent back.
    	  command = communicator.receive();

        command.applyOwnership(NIAgentCache.CACHE);
        
        if (!command.areResourceOnNode()) {
          logger.debug_general("No resources on this node for command: " + command, "NICommandReceiver",
              "run", null);
          sendBack(command);
        } else {
          if (!command.verify()) {
            logger.debug_general("verification failed for command: " + command, "NICommandProcessor",
                "run", null);
            sendBack(command);
          } else {
            // A failure from here on leaves command set, so the matching catch below attaches an
            // exception to it and sends it back instead of dropping it.
            queue.enqueue(command);
          }
        }
        command = null;

      } catch (NIQueueFullException e) {
        logger.throwable(e);
        if (command != null) {
          command.setException(new NIServerException(2,
              "Command queue full, cannot process"));
          sendBack(command);
        }
      } catch (IOException e) {
        logger.throwable(e);
        if (command != null) {
          command.setException(new NIUnknownServerException(2));
          sendBack(command);
        }
        command = null;
      } catch (InterruptedException e) {
        // This is how an interrupt from shutdown ends the loop; a command caught mid-pass still
        // gets an answer.
        running = false;
        if (command != null) {
          command.setException(new NIServerException(2,
              "command agent shutting down"));
          sendBack(command);
        }
        logger.throwable(e);
        command = null;
      } catch (ClassNotFoundException e) {
        logger.throwable(e);
        if (command != null) {
          command.setException(new NIUnsupportedException("Command not supported"));
          sendBack(command);
        }
        command = null;
      } catch (Exception e) {
        logger.throwable(e);
        if (command != null) {
          command.setException(new NIUnknownServerException(2));
          sendBack(command);
        }
        command = null;
      } finally {
        command = null;
      }

    }
  }

  /**
   * sendBack, sends the specified command, this is used when the command agent was unable to run on
   * command and the command needs to be sent back.
   * 
   * @param command Command to send back.
   */
  private void sendBack(NICommand command) {
    // The address is reversed in place on the command, so the same object travels back towards its
    // original sender.
    command.getAddress().reverseAddress();
    communicator.send(command);
  }

  /**
   * shutdown, stops the command receiver.
   */
  public void shutdown() {
    running = false;
    // The interrupt wakes the thread if it is blocked in a call that responds to interrupts, so
    // the loop can see the cleared flag.
    interrupt();
  }

}
