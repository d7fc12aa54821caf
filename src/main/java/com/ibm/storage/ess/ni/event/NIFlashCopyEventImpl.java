package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIFlashCopyEvent;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

/** 
 * This class represents a flash copy event sent from an agent.
 * This class is a wrapper on NIFlashCopyEvent.
 * @see com.ibm.storage.ess.ni.application.event.NIFlashCopyEvent
 * @see com.ibm.storage.ess.ni.application.event.NIFlashCopyEventListener
 */
public class NIFlashCopyEventImpl extends NICopyServicesEventImpl 
								  implements NIFlashCopyEvent,
                                             Serializable {
	/**
	 * This class has its own stream version, separate from NICopyServicesEventImpl.
	 */
	private static final long serialVersionUID = 1L;

	// Get a logger for this class
  private static final Logger logger = NILoggerFactory.getLogger(NIFlashCopyEventImpl.flashCopyEventImplClass == null ? (NIFlashCopyEventImpl.flashCopyEventImplClass = classForName("com.ibm.storage.ess.ni.event.NIFlashCopyEventImpl")) : NIFlashCopyEventImpl.flashCopyEventImplClass);

  // the relationship associated with the event
  private NIRelationship newRelationship;

  // this is an array of the listener types
  private static Class[] listenerTypes = null;

  /**
  * Default constructor.
  */
  public NIFlashCopyEventImpl() {
    // The superclass constructors still run first, setting the current date and a new event ID.
    // Only the relationship stays null.
    newRelationship = null;
  }

  /**
   * The relationship reference is stored as given, with no null check and no copy.
   */
  public NIFlashCopyEventImpl(Date date, NIRelationship newRelationship) {
    super(date);
    this.newRelationship = newRelationship;
  }

  /**
   * This returns the relationship associated with the event. This value is
   * established at construction time and cannot be modified.
   */
  public NIRelationship getRelationship() {
    // The reference is returned directly. It is only assigned in the constructors, so the field
    // itself never changes afterwards.
    return newRelationship;
  }

  /**
   * This returns a string representation of the <code>NIFlashCopyEvent</code>
   * class.
   * @return a <code>String</code> representation of the object.
   */
  public String toString()
  {
    // Build the string from the super class and our own.
    StringBuffer stringBuffer = new StringBuffer();
    // The base text comes first, so the event name, date, zone and ID appear before the
    // relationship.
    stringBuffer.append(super.toString());
    // A null relationship is appended as the text "null" rather than throwing an exception.
    stringBuffer.append(" ").append(getRelationship());
    return stringBuffer.toString();
  }

  /**
   * This returns an array of class objects representing the listener
   * types for the <code>NIFlashCopyEvent</code> class.
   * This method is overridden from the superclass in order to return
   * the correct listener objects.
   * @see com.ibm.storage.ess.ni.event.NIEventImpl#getListenerTypes
   */
  public Class[] getListenerTypes()
  {
    // Build the listener types if necessary.
    if (listenerTypes == null)
      buildListenerTypes();
    // The cached array puts the flash copy listener ahead of the copy services and base listener
    // types.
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
    listenerTypes[0] = flashCopyEventListenerClass == null ? (flashCopyEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.NIFlashCopyEventListener")) : flashCopyEventListenerClass;
    // Add the super types onto the end of the array.
    java.lang.System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
  }

  //<editor-fold defaultstate="collapsed" desc="Compiled Code">
  static Class flashCopyEventImplClass;

  /**
   * Set on first use and reused. Subclasses reach this list through super.getListenerTypes().
   */
  static Class flashCopyEventListenerClass;

  /**
   * A missing class is rethrown as an unchecked NoClassDefFoundError that keeps the cause.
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
