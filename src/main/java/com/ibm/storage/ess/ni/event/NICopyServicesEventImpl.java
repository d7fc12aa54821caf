package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NICopyServicesEvent;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

/**
 * A base class for all copy services event types
 * that the NI listeners can subscribe to.
 * This is used for notifications of copy services related events.
 * This class is a wrapper on NICopyServicesEvent.
 * 
 * @see com.ibm.storage.ess.ni.application.event.NICopyServicesEvent
 * @see com.ibm.storage.ess.ni.application.event.NICopyServicesEventListener
 */
public class NICopyServicesEventImpl extends NIEventImpl 
									 implements NICopyServicesEvent,
                                                Serializable {
  
  /**
   * Each subclass in the event chain declares its own serialVersionUID, so a change here affects
   * only this class's stream compatibility.
   */
  private static final long serialVersionUID = 1L;
  // Get a logger for this class
  private static final Logger logger = NILoggerFactory.getLogger(NICopyServicesEventImpl.copyServicesEventImplClass == null ? (NICopyServicesEventImpl.copyServicesEventImplClass = classForName("com.ibm.storage.ess.ni.event.NICopyServicesEventImpl")) : NICopyServicesEventImpl.copyServicesEventImplClass);
  /**
   * This static is separate from the superclass cache. The copy services types are prepended to
   * the NIEventImpl types without changing that array.
   */
  private static Class[] listenerTypes = null;

  /**
  * Default constructor.
  */
  public NICopyServicesEventImpl() {
    super();
  }

  /**
   * Creates an event with the specified date.
   * @param date
   */
  public NICopyServicesEventImpl(Date date) {
    super(date);
  }

  /**
   * This returns an array of class objects representing the listener types
   * for the NICopyServicesEvent class.
   * This method is overridden from the superclass in order to return the
   * correct listener objects.
   * @see com.ibm.storage.ess.ni.event.NIEventImpl#getListenerTypes()
   */
  public Class[] getListenerTypes()
  {
    // Build the listener types if necessary.
    if (listenerTypes == null)
      buildListenerTypes();
    // The cached array is shared by all instances and callers, so it must not be modified.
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
    listenerTypes[0] = copyServicesEventListenerClass == null ? (copyServicesEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.NICopyServicesEventListener")) : copyServicesEventListenerClass;
    // Add the super types onto the end of the array.
    java.lang.System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
  }

  //<editor-fold defaultstate="collapsed" desc="Compiled Code">
  static Class copyServicesEventImplClass;

  /**
   * Filled in on first use and then reused. NIFlashCopyEventImpl reads this list through
   * super.getListenerTypes().
   */
  static Class copyServicesEventListenerClass;

  /**
   * A ClassNotFoundException is turned into an unchecked NoClassDefFoundError that keeps the
   * original cause.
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
