package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.eventManager.server.NIClientList;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The base class for all NI events.
 * <p>
 * This class implements the NIEvent and NICommunication interfaces and
 * determines the appropriate listener types to notify.
 * @see com.ibm.storage.ess.ni.application.event.NIEvent
 */
public class NIEventImpl implements NIEvent,
                                    NICommunication,
                                    Serializable {

  /**
   * The class object is looked up by name and cached in eventImplClass before the logger is
   * created.
   */
  private static final Logger logger = NILoggerFactory.getLogger(NIEventImpl.eventImplClass == null ? (NIEventImpl.eventImplClass = classForName("com.ibm.storage.ess.ni.event.NIEventImpl")) : NIEventImpl.eventImplClass);
  private static final long serialVersionUID = 1L;
  /**
   * This is the shared sequence behind every event ID in the JVM. It is only changed inside the
   * synchronized nextID.
   */
  private static int counter = 0;

  // the date associated with the event.
  protected Date date;
  
  // Time zone correct date, only set while serializing
  protected Calendar calendar;

  // the time zone id
  protected String timeZoneID;

  // the id of the event
  protected String eventID;

  // this is an array of the listener types
  private static Class[] listenerTypes = null;

  /**
   * SimpleDateFormat is not thread-safe, and this one static instance is shared by every toString
   * call, so it is used only under its own lock.
   */
  private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
  
  /**
   * This is a plain int with no synchronization, so increaseProcessedTimes gives no atomic count
   * under concurrent use.
   */
  private int processedTimes = 0 ;

  /**
   * @return the isRegisteredClientListNull
   */
  public boolean isRegisteredClientListNull() {
    return this.isRegisteredClientListNull;
  }

  /**
   * @param isRegisteredClientListNull the isRegisteredClientListNull to set
   */
  public void setRegisteredClientListNull(boolean isRegisteredClientListNull) {
    this.isRegisteredClientListNull = isRegisteredClientListNull;
  }

  private boolean isRegisteredClientListNull = false;
  
  public void increaseProcessedTimes(){
	processedTimes = processedTimes + 1 ;
  }
  
  public int getProcessedTimes(){
	return processedTimes ; 
  }
  /**
   * Default constructor.
   * Sets the date to the current time.
   */
  public NIEventImpl() {
    // The time zone ID is captured at construction, so getTime and toString report the creator's
    // zone even after deserialization elsewhere.
    date = new Date();
    calendar = null;
    timeZoneID = TimeZone.getDefault().getID();
    createEventID();
  }

  /**
   * Creates an event with the specified date.
   * @param date
   */
  public NIEventImpl(Date date) {
    // The date is stored without a null check. getTime and getTimeZoneInfo call date methods, so a
    // null date makes them throw.
    this.date = date;
    calendar = null;
    timeZoneID = TimeZone.getDefault().getID();
    createEventID();
  }

  /**
   * This returns the unique id of the event object.
   * @see com.ibm.storage.ess.ni.application.event.NIEvent#getID()
   */
  public String getID() {
    return eventID;
  }

  /**
   * This returns the date associated with the event.
   * @see com.ibm.storage.ess.ni.application.event.NIEvent#getDate()
   */
  public Date getDate() {
    return date;
  }
  
  /**
   * This returns the event date as a calendar in the time zone the event
   * was created in.
   * @see com.ibm.storage.ess.ni.application.event.NIEvent#getTime()
   */
  public Calendar getTime()
  {
    // This rebuilds the calendar in the zone the event was created in, not the local default zone
    // of the reader.
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZoneID));
    cal.setTime(date);
    return cal;
  }
  /**
   * This returns a string representation of the event.
   * @return <code>String</code> representation of the object.
   */
  public String toString() {
    String eventName = getClass().getName();
    StringBuffer stringBuffer = new StringBuffer();
    // Only the simple class name is printed. For example, com.ibm.storage.ess.ni.event.NIEventImpl
    // becomes NIEventImpl.
    stringBuffer.append("Event: ").append(eventName.substring(eventName.lastIndexOf('.') + 1));
    if (date != null)
      synchronized (dateFormatter) {
        stringBuffer.append(" Date: ").append(dateFormatter.format(date));
      }
    stringBuffer.append(", ").append(getTimeZoneInfo()).append(" eid: ").append(getID());
    return stringBuffer.toString();
  }

  /**
   * This returns an array of class objects representing the listener types
   * for the NIEvent class.
   */
  public Class[] getListenerTypes()
  {
    // The cache is checked and filled without locking. Concurrent first calls may each build a
    // list, with equal contents.
    if (listenerTypes == null)
    {
      listenerTypes = new Class[1];
      listenerTypes[0] = eventListenerClass == null ? (eventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.NIEventListener")) : eventListenerClass;
    }
    return listenerTypes;
  }
  
  /**
   * Fills the event with the specified raw data. Does nothing by default.
   * @param data
   */
  public void setData(byte[] data)
  {
  }

  /**
   * Returns the SnmpTrap events associated with this event.
   * @return null by default
   */
  public Vector getSnmpTraps()
  {
    return null;
  }

  /**
   * This is used to return the sub events from a combined event.
   * @return sub events, null by default
   */
  public NIEventImpl[] getSubEvents() {
    return null;
  }

  /**
   * Converts a 2105 event into an equivalent 2107 event.
   * Subclasses that need a conversion override this.
   * @return this event by default
   */
  public NIEvent convertTo2107() {
    return this;
  }
    
  private static synchronized int nextID()
  {
    // The counter wraps back to 0 at Integer.MAX_VALUE, so IDs can repeat after about 2^31 events.
    counter = (++counter) % Integer.MAX_VALUE;
    return counter;
  }

  /**
   * Create the event id. This will get the next id from the counter and
   * prefix it with the ess server name.
   */
  private void createEventID()
  {
    // The ID is taken before the prefix is chosen, so every construction uses up one number from
    // the counter.
    int count = nextID();
    String prefix = "";
    // on 2107 and 1750 systems the ess server name is used as the prefix
    if (NIAgentProperties.is2107() || NIAgentProperties.is1750())
    {
      prefix = NIMessageRouterMetaData.getEssServerName();
    }
    // An empty prefix, whether from another platform or an empty server name, produces IDs of the
    // form "<null>:5".
    if (prefix.length() != 0)
    {
      eventID = new StringBuffer().append(prefix).append(":").append(count).toString();
    }
    else
    {
      eventID = new StringBuffer().append("<null>:").append(count).toString();
    }
  }

  private String getTimeZoneInfo() {
    if (timeZoneID != null)
    {
      // Milliseconds per minute
      final int minuteInMS = 1000 * 60;
      // Milliseconds per hour
      final int hourInMS = 60 * minuteInMS;
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append(new StringBuffer().append("Time Zone: ").append(timeZoneID).toString());
      TimeZone tz = TimeZone.getTimeZone(timeZoneID);
      // The offset is taken at the event's date, so daylight saving time is applied as it was at
      // that moment.
      int offset = tz.getOffset(date.getTime());
      stringBuffer.append(", Offset: ");
      // Integer division truncates toward zero. For example, -5.5 hours (-19800000 ms) gives -5 hr
      // and a remainder of -30 min.
      int hours = offset / hourInMS;
      // Zero hours get no sign, so a -0:30 offset prints as "0 hr 30 min" and the negative sign is
      // lost.
      if (hours > 0)
        stringBuffer.append("+");
      stringBuffer.append(new StringBuffer().append(hours).append(" hr ").toString());
      int minutes = (offset % hourInMS) / minuteInMS;
      if (minutes < 0)
        minutes *= -1;
      stringBuffer.append(new StringBuffer().append(minutes).append(" min").toString());
      return stringBuffer.toString();
    }
    else
    {
      // A null zone ID comes from events deserialized from a stream that had neither the ID nor
      // the calendar.
      return "Unsupported for legacy";
    }
  }

  private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException
  {
    in.defaultReadObject();
    if (calendar != null)
    {
      // The zone ID is rebuilt from the transported calendar, then the calendar is cleared so it
      // exists only while serializing.
      timeZoneID = calendar.getTimeZone().getID();
      calendar = null;
    }
  }

  private void writeObject(ObjectOutputStream out) throws IOException,ClassNotFoundException
  {
    if (timeZoneID != null)
    {
      // The date is sent along with a calendar in the event's zone, so readers get the zone
      // through the calendar.
      calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneID));
      calendar.setTime(date);
    }
    out.defaultWriteObject();
    // The calendar is cleared after writing so the in-memory object goes back to its normal state
    // with calendar set to null.
    calendar = null;
  }
  
  private NIClientList clientList;
  
  public NIClientList getClientList() {
	  return clientList;
  }
  
  public void setClientList(NIClientList clientList) {
	  this.clientList = clientList;
  }

  //<editor-fold defaultstate="collapsed" desc="Compiled Code">
  static Class eventImplClass;

  static Class eventListenerClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
  //</editor-fold>
}
