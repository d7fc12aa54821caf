package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIFlashCopyEstablishEvent;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.event.extensions.NIFlashCopyCreatedEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

/** 
 * A communication class used to notify applications of the
 * establishment of flash copy relationships.
 * This class is a wrapper on NIFlashCopyEstablishEvent.
 * @see com.ibm.storage.ess.ni.application.event.NIFlashCopyEstablishEvent
 * @see com.ibm.storage.ess.ni.application.event.NIFlashCopyEstablishEventListener
 */
public class NIFlashCopyEstablishEventImpl extends NIFlashCopyEventImpl
                                           implements NIFlashCopyEstablishEvent,
                                                      Serializable {
  /**
   * This class has its own stream version. Changing it breaks reading of previously serialized
   * establish events.
   */
  private static final long serialVersionUID = 1L;
  
  // Get a logger for this class
  private static final Logger logger = NILoggerFactory.getLogger(NIFlashCopyEstablishEventImpl.flashCopyEstablishEventImplClass == null ? (NIFlashCopyEstablishEventImpl.flashCopyEstablishEventImplClass = classForName("com.ibm.storage.ess.ni.event.NIFlashCopyEstablishEventImpl")) : NIFlashCopyEstablishEventImpl.flashCopyEstablishEventImplClass);
  
  /**
   * This cache is separate from the parent caches. Its final order is establish, flash copy, copy
   * services, then base listener.
   */
  private static Class[] listenerTypes = null;

  /**
  * Default constructor.
  */
  public NIFlashCopyEstablishEventImpl() {
    super();
  }

  /**
  * Creates an event with the specified date and relationship.
  */
  public NIFlashCopyEstablishEventImpl(Date date, NIRelationship relationship) {
    // The relationship is stored by NIFlashCopyEventImpl. The date goes up the chain, which also
    // assigns a new event ID.
    super(date,relationship);
  }

  /**
   * This returns an array of class objects representing the listener types
   * for the NIFlashCopyEstablishEvent class.
   * This method is overridden from the superclass in order to return the
   * correct listener objects.
   * @see com.ibm.storage.ess.ni.event.NIEventImpl#getListenerTypes()
   */
  public Class[] getListenerTypes()
  {
    // Build the listener types if necessary.
    if (listenerTypes == null)
      buildListenerTypes();
    // The array is shared across all instances and must not be modified by callers.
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
    listenerTypes[0] = flashCopyEstablishEventListenerClass == null ? (flashCopyEstablishEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.NIFlashCopyEstablishEventListener")) : flashCopyEstablishEventListenerClass;
    // Add the super types onto the end of the array.
    java.lang.System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
  }

  /**
   * Converts this 2105 flash copy established event into
   * the 2107 flash copy created event.
   * @see com.ibm.storage.ess.ni.event.NIEventImpl#convertTo2107
   */
  public NIEvent convertTo2107() {
    // The converted event is a new object and gets a new event ID. It keeps the same date and
    // relationship, but not the time zone ID or the processed count.
    return new NIFlashCopyCreatedEventImpl(date,getRelationship());
  }

  //<editor-fold defaultstate="collapsed" desc="Compiled Code">
  static Class flashCopyEstablishEventImplClass;

  /**
   * Cached after the first lookup so the class is resolved only once.
   */
  static Class flashCopyEstablishEventListenerClass;

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, keeping the cause.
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
