package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEventListener;
import com.ibm.storage.ess.ni.commandagent.common.NIResponseInterface;
import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.client.NIEventServer;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.services.NIEventService;

/**
 * NIEventRegistrationCommand is used to register for events. This is an {@link NICommand} so that it can be routed to the
 * nodes' {@link NIEventServer}. The command carries the client token and the events registered for.
 */
public class NIEventRegistrationCommand extends NICommand
{
	private static final Logger logger = NILoggerFactory.getLogger(NIEventRegistrationCommand.class);
	// serial version id for the serialized object
	private static final long serialVersionUID = 1;

	// The set of events to register for.
	private NIEventImpl[] events;
  private boolean result;
  private NIClientConnectionToken clientToken;
  
  public NIEventRegistrationCommand(NIClientConnectionToken _clientToken) throws SecurityException, NoSuchMethodException {
    // The command targets NIEventService.addListener(NIEventListener). If that signature does not
    // exist, getMethod throws NoSuchMethodException and the constructor passes it on.
    super(NIEventService.class.getMethod("addListener", NIEventListener.class), null);
    this.clientToken = _clientToken;
    // Events stay null until setEvents is called. execute passes whatever is set, null included,
    // to setSubscriber.
    this.events = null;
  }
	
	/**
	 * Executes the command on the server side
	 * <p>
	 * 
	 * @param services
	 *          The services interface to the services implementations
	 * @param cmdRouter
	 *          The response interface used for the callback
	 */
  public void execute(NIServicesInterface services, NIResponseInterface cmdRouter) {
    try {
      logger.debug_general("Event registration command execute called");
      // The response interface is stored before anything can fail, so callback can still reach the
      // caller on the exception path.
      this.responseInterface = cmdRouter;
      NIEventServer evServer = (NIEventServer) services.getServiceInterface(NIEventServer.class);
      // If setSubscriber throws, result keeps its previous value (false on first run) and the
      // exception is recorded with setException.
      result = evServer.setSubscriber(clientToken, events);
      if (result) {
        logger.debug_general("Event registration was successful. client token = "+clientToken);
      } else {
        logger.error("Event registration failed. client token = "+clientToken);
      }
    } catch (Exception e) {
      logger.throwable(e);
      setException(e);
    }
    // callback runs on success, failure and exception alike, so the caller always gets a response.
    callback(null);
  }

  /**
   * Set the list of events of interest that we want to register for
   * <p>
   * 
   * @param evs
   *          The events.
   */
  public void setEvents(NIEventImpl[] evs) {
    // The array is stored as given, not copied. Later changes by the caller show up in what
    // execute sends.
    events = evs;
  }
  
  /**
   * Get and return the events array that was set (events registered for)
   * <p>
   * @return the array of events. "null" if no events were set
   */
  public NIEventImpl[] getEvents() {
    return events;
  }
	
	/**
	 * Get the result of the registration from the execute method on the agent side
	 * <p>
	 * 
	 * @return whether the registration was successful
	 */
	public boolean getExecuteResult() {
		return result;
	}
	
	public String toString() {
		return "EventRegistrationCommand Received";
	}
}
