package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEventLostEvent;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

/** 
 * This is an application event signifying that a range of events has been lost.
 * This class is a wrapper on NIEventLostEvent.
 * @see com.ibm.storage.ess.ni.application.event.NIEventLostEvent
 * @see com.ibm.storage.ess.ni.application.event.NIEventLostEventListener
 */
public class NIEventLostEventImpl extends NIEventImpl 
								  implements NIEventLostEvent,
                                             Serializable {
	
  /**
   * This class has its own stream version, independent of NIEventImpl.
   */
  private static final long serialVersionUID = 1L;
  
	// the reason code associated with the event
  private short reasonCode;

  // this is an array of the listener types
  private static Class[] listenerTypes = null;

  // Get a logger for this class
  private static final Logger logger = NILoggerFactory.getLogger(NIEventLostEventImpl.eventLostEventImplClass == null ? (NIEventLostEventImpl.eventLostEventImplClass = classForName("com.ibm.storage.ess.ni.event.NIEventLostEventImpl")) : NIEventLostEventImpl.eventLostEventImplClass);

  /**
  * Default constructor, uses reason code 2.
  */
  public NIEventLostEventImpl() {
    // The superclass default constructor runs implicitly first, so the date is now and an event ID
    // is assigned before this line.
    this.reasonCode = 2;
  }
  /**
  * Constructor for an event with the specified date and reason code
  */
  public NIEventLostEventImpl(Date date, short reasonCode) {
    super(date);
    this.reasonCode = reasonCode;
  }

  /**
   * This returns the reason code associated with the event. This value is
   * established at construction time and cannot be modified.
   * @see com.ibm.storage.ess.ni.application.event.NIEventLostEvent#getReasonCode()
   */
  public short getReasonCode() {
    return reasonCode;
  }

  /**
   * This returns an array of class objects representing the listener types 
   * for the NIEventLostEvent class.
   * This method is overridden from the superclass in order to return the
   * correct listener objects.
   * @see com.ibm.storage.ess.ni.event.NIEventImpl#getListenerTypes()
   */
  public Class[] getListenerTypes()
  {
    // Build the listener types if necessary.
    if (listenerTypes == null)
      buildListenerTypes();
    // The array is cached per class and shared. The lost-event listener comes first, followed by
    // the NIEventImpl types.
    return listenerTypes;
  }

  /**
   * This method builds the listener types array.
   */
  private void buildListenerTypes()
  {
    // Get the super classes listener types.
    Class[] superTypes = super.getListenerTypes();
    // Allocate room for the super types and our own.
    listenerTypes = new Class[superTypes.length + 1];
    // Place our type as the first element in the array.
    listenerTypes[0] = eventLostEventListenerClass == null ? (eventLostEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.NIEventLostEventListener")) : eventLostEventListenerClass;
    // Add the super types onto the end of the array.
    java.lang.System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
  }

  //<editor-fold defaultstate="collapsed" desc="Compiled Code">
  static Class eventLostEventImplClass;

  /**
   * Filled in lazily on the first listener-type build and reused after that.
   */
  static Class eventLostEventListenerClass;

  /**
   * A missing listener class becomes an unchecked NoClassDefFoundError with the original cause.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
  //</editor-fold>
}
