package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIConfigurationEvent;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

/** 
 * A base configuration event for the NI application programming interface.
 * This class is a wrapper on NIConfigurationEvent.
 * @see com.ibm.storage.ess.ni.application.event.NIConfigurationEvent
 * @see com.ibm.storage.ess.ni.application.event.NIConfigurationEventListener
 */
public class NIConfigurationEventImpl extends NIEventImpl 
                                      implements NIConfigurationEvent,
                                                 Serializable {
  
  /**
   * Subclasses keep their own serialVersionUID, so each class in the event chain checks its own
   * stream compatibility separately.
   */
  private static final long serialVersionUID = 1L;
  // Get a logger for this class
  private static final Logger logger = NILoggerFactory.getLogger(NIConfigurationEventImpl.configurationEventImplClass == null ? (NIConfigurationEventImpl.configurationEventImplClass = classForName("com.ibm.storage.ess.ni.event.NIConfigurationEventImpl")) : NIConfigurationEventImpl.configurationEventImplClass);

  /**
   * This is a separate static from the superclass array, so each event class caches its own list
   * and the superclass list is left unchanged.
   */
  private static Class[] listenerTypes = null;

  /**
  * Default constructor.
  */
  public NIConfigurationEventImpl() {
    super();
  }

  /**
   * Creates an event with the specified date.
   * @param date
   */
  public NIConfigurationEventImpl(Date date) {
    super(date);
  }

  /**
   * This returns an array of class objects representing the listener types
   * for the NIConfigurationEvent class.
   * This method is overridden from the superclass in order to return the
   * correct listener objects.
   * @see com.ibm.storage.ess.ni.event.NIEventImpl#getListenerTypes()
   */
  public Class[] getListenerTypes()
  {
    // Build the listener types if necessary.
    if (listenerTypes == null)
      buildListenerTypes();
    // The array is built once per class and the same instance is returned to every caller, so
    // callers must not modify it.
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
    listenerTypes[0] = configurationEventListenerClass == null ? (configurationEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.NIConfigurationEventListener")) : configurationEventListenerClass;
    // Add the super types onto the end of the array.
    java.lang.System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
  }

  //<editor-fold defaultstate="collapsed" desc="Compiled Code">
  static Class configurationEventImplClass;

  /**
   * Filled in on first use by classForName, then reused so the lookup happens only once per class.
   */
  static Class configurationEventListenerClass;

  /**
   * A missing class is rethrown as NoClassDefFoundError with the original cause, so callers get an
   * unchecked error instead of a checked exception.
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
