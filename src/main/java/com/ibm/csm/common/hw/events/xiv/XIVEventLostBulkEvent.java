package com.ibm.csm.common.hw.events.xiv;

import com.ibm.csm.common.hw.events.EventLostBulkEvent;

/**
 * Event that describes a number of events that were lost from a single XIV frame
 */
public class XIVEventLostBulkEvent extends EventLostBulkEvent {

  private static final long serialVersionUID = 1L;

  private final String boxSerial;

  public XIVEventLostBulkEvent(String boxSerial, XIVEventLostEvent event) {
    // Wraps a single lost event in a one-element array so both constructors share one path.
    this(boxSerial, new XIVEventLostEvent[] {event});
  }

  public XIVEventLostBulkEvent(String boxSerial, XIVEventLostEvent[] events) {
    super(events);
    this.boxSerial = boxSerial;
  }

  /**
   * Returns the serial identifying the XIV frame that dropped management events
   * 
   * @return XIV frame serial
   */
  public String getBoxSerial() {
    return boxSerial;
  }

  public XIVEventLostEvent[] getXIVEventLostEvents() {
    // The cast succeeds only if the parent returns the array that was passed in, since a copy of
    // another array type would throw ClassCastException.
    return (XIVEventLostEvent[]) getEvents();
  }
}
