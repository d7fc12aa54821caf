/*
 * Snapshot-group creation event that also carries the consistency group given at creation. Its
 * text comes from the inherited eventString and shows the CREATED type.
 */
package com.ibm.csm.common.hw.events.xiv;

import com.ibm.csm.common.hw.base.xiv.XIVConsistencyGroup;

public class XIVSnapGroupCreatedEvent extends XIVSnapGroupEvent {

  private static final long serialVersionUID = 1L;
  private final XIVConsistencyGroup consistencyGroup;

  public XIVSnapGroupCreatedEvent(String boxSerial, String snapGroupName,
      XIVConsistencyGroup consistencyGroup) {
    super(EventType.CREATED, boxSerial, snapGroupName);
    this.consistencyGroup = consistencyGroup;
  }

  /**
   * Returns only the group stored here, which can be null if null was passed in.
   */
  public XIVConsistencyGroup getConsistencyGroup() {
    return this.consistencyGroup;
  }

}
