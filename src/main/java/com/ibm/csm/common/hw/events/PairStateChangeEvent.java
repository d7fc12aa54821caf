/*
 * Event for a copy-pair state change. It carries the affected relationship and a reason code. It
 * also counts how many handlers must still process it. setProcessCount sets that count, each
 * handler calls decrementProcessCount, and isProcessingComplete reports when the count reaches
 * zero.
 */
package com.ibm.csm.common.hw.events;

import com.ibm.csm.common.hw.base.Relationship;

import java.util.concurrent.atomic.AtomicInteger;

public class PairStateChangeEvent extends BaseEvent {

  private static final long serialVersionUID = 112118935135180001L;

  // Constants for EVENT_TYPE
  public static final int EVENT_TYPE_NONE = 0;
  public static final int EVENT_TYPE_SOURCE = 1;
  public static final int EVENT_TYPE_TARGET = 2;
  public static final int EVENT_TYPE_PAIR = 3;

  // Constants for EVENT_REASON
  public static final int EVENT_REASON_NOT_USED = 0;
  public static final int EVENT_REASON_COPY_CREATED = 1;
  public static final int EVENT_REASON_COPY_CHANGED = 2;
  public static final int EVENT_REASON_COPY_DELETED = 3;
  public static final int EVENT_REASON_COPY_COMPLETED = 4;
  public static final int EVENT_REASON_UNKNOWN = -1;

  private final Relationship currentRelationship;
  private AtomicInteger eventProcessedCounter;
  private final int eventReason;

  {
    // The instance initializer runs before any constructor body, so the counter starts at -1.
    // Until setProcessCount is called, isProcessingComplete returns false.
    this.eventProcessedCounter = new AtomicInteger(-1);
  }

  public void setProcessCount(int count) {
    this.eventProcessedCounter.set(count);
  }

  public boolean isProcessingComplete() {
    // Locks the counter object so that this read cannot interleave with the decrement-and-clamp
    // below.
    synchronized (this.eventProcessedCounter) {
      return (this.eventProcessedCounter.get() == 0);
    }
  }

  /**
   * Decrements and returns the raw result, but never leaves the stored value below zero. With a
   * count of 2, the calls return 1 and then 0, which means complete. A third call returns -1 and
   * stores 0. Calling before any count is set takes -1 to -2, returns -2 and stores 0, which also
   * reads as complete.
   */
  public int decrementProcessCount() {
    synchronized (this.eventProcessedCounter) {
      int result = this.eventProcessedCounter.decrementAndGet();
      if (result < 0) {
        this.eventProcessedCounter.set(0);
      }
      return result;
    }
  }

  public PairStateChangeEvent(int eventType, Relationship currentRelationship) {
    // Delegates with EVENT_REASON_NOT_USED and, through the next constructor,
    // DEFAULT_PRIORITY_EVENT.
    this(eventType, currentRelationship, EVENT_REASON_NOT_USED);
  }

  public PairStateChangeEvent(int eventType, Relationship currentRelationship, int eventReason) {
    this(eventType, currentRelationship, eventReason, DEFAULT_PRIORITY_EVENT);
  }

  /**
   * constructor
   * 
   * @param eventType - type of event
   */
  public PairStateChangeEvent(int eventType, Relationship currentRelationship, int eventReason,
      int eventPriority) {
    super(eventType);
    this.currentRelationship = currentRelationship;
    this.eventReason = eventReason;
    // Set after super(), because BaseEvent starts every event at the default priority.
    super.setEventPriority(eventPriority);
  }

  public int getEventReason() {
    return eventReason;
  }

  public Relationship getCurrentRelationship() {
    return currentRelationship;
  }

  /**
   * Produces "PAIR:RC=" with the reason, then the separator, then the relationship's own text. A
   * null relationship fails here with a NullPointerException.
   */
  @Override
  protected final String eventString() {
    // Note that SEPARATOR is embedded in other objects
    return new StringBuffer("PAIR:RC=").append(eventReason).append(SEPARATOR)
        .append(this.currentRelationship.toString()).toString();
  }
}
