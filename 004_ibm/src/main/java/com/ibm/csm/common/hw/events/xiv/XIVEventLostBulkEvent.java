/*
 * Bulk event of XIVEventLostEvent entries, tagged with the serial of the box they came from. The
 * single-event constructor wraps its event in a one-element array and delegates.
 */
package com.ibm.csm.common.hw.events.xiv;

import com.ibm.csm.common.hw.events.EventLostBulkEvent;

public class XIVEventLostBulkEvent extends EventLostBulkEvent {

  private static final long serialVersionUID = 1L;
  private final String boxSerial;
  
  public XIVEventLostBulkEvent(final String boxSerial,final XIVEventLostEvent event) {
    this(boxSerial,new XIVEventLostEvent[] {event});
  }
  
  public XIVEventLostBulkEvent(final String boxSerial,final XIVEventLostEvent[] events) {
    super(events);
    this.boxSerial = boxSerial;
  }

  /**
   * @return Returns the boxSerial.
   */
  public String getBoxSerial() {
    return boxSerial;
  }

  public XIVEventLostEvent[] getXIVEventLostEvents() {
    // The cast succeeds only if getEvents returns an array whose runtime type is
    // XIVEventLostEvent[].
    return( (XIVEventLostEvent[])getEvents() );
  }
}
