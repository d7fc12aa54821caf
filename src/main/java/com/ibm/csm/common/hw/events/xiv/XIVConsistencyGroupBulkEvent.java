/*
 * Consistency-group bulk event whose entries are XIVConsistencyGroupEvent;
 * getXIVConsistencyGroupEvents casts the stored array back to that type.
 */
package com.ibm.csm.common.hw.events.xiv;

import com.ibm.csm.common.hw.events.ConsistencyGroupBulkEvent;

public class XIVConsistencyGroupBulkEvent extends ConsistencyGroupBulkEvent {

  private static final long serialVersionUID = 1L;
  
  public XIVConsistencyGroupBulkEvent(final XIVConsistencyGroupEvent[] events) {
    super(events);
  }

  public XIVConsistencyGroupEvent[] getXIVConsistencyGroupEvents() {
    return( (XIVConsistencyGroupEvent[])getEvents() );
  }

}
