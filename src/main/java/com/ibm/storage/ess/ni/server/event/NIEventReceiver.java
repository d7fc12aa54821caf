package com.ibm.storage.ess.ni.server.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.common.NIClientUnavailableException;
import com.ibm.storage.ess.ni.communication.extensions.server.NICommunicationServer;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.server.NIClientList;
import com.ibm.storage.ess.ni.eventManager.server.NIDistributer;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.Iterator;
import java.util.Vector;

/**
 * Distributes one event to a list of client tokens. A failure for one client never stops delivery
 * to the remaining clients. The returned list tells the caller which clients actually received the
 * event.
 */
public class NIEventReceiver implements NIDistributer {

  // Logging related attributes:
  private final static Logger logger = 
      NILoggerFactory.getLogger(NIEventReceiver.class);

  /**
   * The only transport used to deliver events. It is set once in the constructor and never
   * replaced.
   */
  private NICommunicationServer commServer;


  /**
   * Constructor.
   */
  public NIEventReceiver(NICommunicationServer commServer) {
    // No null check is made here, so a null server only shows up later as a failure in sendEvent.
    this.commServer = commServer;
  }

  /**
   * Sending the given event to all the given client connection tokens.
   * 
   * @param   event The event to send to the clients.
   * @param   clientConnectionTokens The list of client connection tokens.
   * @return  The clients the event was sent to.
   */
  public NIClientList sendEvent(NIEventImpl event, Vector clientConnectionTokens) {

    // The list starts empty, so an empty token vector returns an empty list rather than null.
    NIClientList sentList = new NIClientList();

    // Check for all clients for this event
    for(Iterator iter = clientConnectionTokens.iterator(); iter.hasNext();) {

      // Every element must be an NIClientConnectionToken. Any other type throws
      // ClassCastException, which is not caught and aborts delivery to the remaining tokens.
      NIClientConnectionToken clientConnectionToken =
          (NIClientConnectionToken)iter.next();

      logger.debug_general("Sending event to client # " + clientConnectionToken +
          ": " + event.getClass());

      // Each send has its own try block so that one failing client does not affect the others.
      try {
        // Send the event to the client.
        commServer.send(clientConnectionToken, event);
        // A token is added only after send returns normally. The returned list therefore never
        // contains a client whose send threw one of the caught exceptions.
        sentList.add(clientConnectionToken);
      } catch (NIUnsupportedException e) {
        // An unsupported event is treated as an error worth a stack trace. The client is left out
        // of the result, and the loop continues.
        logger.error("Failed to send event to client #" + 
                     clientConnectionToken + ", event = " + event);
        logger.throwable(e);
      } catch (NIClientUnavailableException e) {
        // An unavailable client is logged without a stack trace and left out of the result. This
        // is handled as an expected condition, and the loop continues.
        logger.error("Unable to send event to client #" + 
            clientConnectionToken + ". ");
      }

    }
    // If every send failed, this list is empty but not null.
    return sentList;
  }
}
