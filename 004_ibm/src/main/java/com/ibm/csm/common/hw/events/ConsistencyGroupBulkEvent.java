/*
 * Wraps an array of ConsistencyGroupEvent in a BaseBulkEvent and returns it cast back to that
 * element type.
 */
package com.ibm.csm.common.hw.events;

public class ConsistencyGroupBulkEvent extends BaseBulkEvent {

  private static final long serialVersionUID = 1375676645656760001L;

  public ConsistencyGroupBulkEvent(final ConsistencyGroupEvent[] events) {
    super(events);
  }

  public final ConsistencyGroupEvent[] getGroupEvents() {
    return((ConsistencyGroupEvent[])getEvents());
  }
}
