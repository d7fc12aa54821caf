/*
 * Bulk event holding XIVSnapGroupEvent entries, which getSnapGroupEvents returns cast back to that
 * array type.
 */
package com.ibm.csm.common.hw.events.xiv;

import com.ibm.csm.common.hw.events.BaseBulkEvent;

public class XIVSnapGroupBulkEvent extends BaseBulkEvent {

  private static final long serialVersionUID = 1L;

  public XIVSnapGroupBulkEvent(final XIVSnapGroupEvent[] events) {
    super(events);
  }

  public XIVSnapGroupEvent[] getSnapGroupEvents() {
    return( (XIVSnapGroupEvent[])getEvents() );
  }

}
