package com.ibm.csm.common.hw.events;

import com.ibm.csm.common.hw.base.StorageIdentification;

import java.io.Serializable;

public abstract class BaseEvent implements Serializable {
  private static final long serialVersionUID = 1983772984553520001L;

  /**
   * Constant for an unknown event type
   */
  public static final int EVENT_TYPE_UNKNOWN = -1;

  /**
   * Event priorities. In order to properly handle the priority of events, all events default to
   * normal priority
   */
  public static final int PRIORITY_1_EVENT = 1;
  public static final int PRIORITY_2_EVENT = 2;
  /**
   * Equals PRIORITY_1_EVENT, so a lower number means a higher priority.
   */
  public static final int HIGHEST_PRIORITY_EVENT = 1;
  public static final int DEFAULT_PRIORITY_EVENT = 2;

  // SEPARATOR string for toString of BaseEvent
  protected static final String SEPARATOR = StorageIdentification.SEPARATOR;

  // type of Event
  private final int eventType;

  // timestamp when created
  private final long timestamp;

  private int eventPriority = DEFAULT_PRIORITY_EVENT;

  /**
   * constructor specifying the event type
   * 
   * @param eventType - type of event
   */
  public BaseEvent(int eventType) {
    this.eventType = eventType;
    // Taken at construction, so it records when the event was created, not when it was handled.
    this.timestamp = System.currentTimeMillis();
  }

  /**
   * @return type of event
   */
  public final int getEventType() {
    return eventType;
  }

  /**
   * @param type - type to check
   * @return boolean where true if matching type
   */
  public final boolean isEventType(int type) {
    return (eventType == type);
  }

  /**
   * @return timestamp of when event created
   */
  public final long getTimestamp() {
    return timestamp;
  }

  /**
   * Final so subclasses cannot override it; they supply their details through eventString().
   */
  @Override
  public final String toString() {
    // The layout is "ET=<type>", the separator, the subclass text, the separator, then
    // "TS=<millis>".
    return new StringBuffer("ET=").append(eventType).append(SEPARATOR).append(eventString())
        .append(SEPARATOR).append("TS=").append(timestamp).toString();
  }

  /**
   * All subclasses must implement to get properly displayed strings
   * 
   * @return String with extended information
   */
  protected abstract String eventString();

  public int getEventPriority() {
    return this.eventPriority;
  }

  public void setEventPriority(int eventPriority) {
    this.eventPriority = eventPriority;
  }

  public boolean isHighestPriorityEvent() {
    // Only priority 1 counts as highest; any other value, even one outside 1 and 2, counts as not
    // highest.
    if (this.eventPriority == HIGHEST_PRIORITY_EVENT) {
      return true;
    } else {
      return false;
    }
  }

}
