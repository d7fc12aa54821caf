/*
 * Snapshot-group event that records the deletion priority before and after a change. It keeps the
 * inherited event text, which shows only the group, the box and PRIORITY_CHANGED, not the two
 * priorities.
 */
package com.ibm.csm.common.hw.events.xiv;

import com.ibm.csm.common.hw.base.xiv.XIVDeletionPriority;

public class XIVSnapGroupPriorityChangedEvent extends XIVSnapGroupEvent {

  private static final long serialVersionUID = 1L;
  private final XIVDeletionPriority oldPriority;
  private final XIVDeletionPriority newPriority;

  public XIVSnapGroupPriorityChangedEvent(String boxSerial, String snapGroupName,
      XIVDeletionPriority oldPriority, XIVDeletionPriority newPriority) {
    // The type is fixed, so callers supply only the box, the group name and the two priorities.
    super(EventType.PRIORITY_CHANGED, boxSerial, snapGroupName);
    this.oldPriority = oldPriority;
    this.newPriority = newPriority;
  }

  public XIVDeletionPriority getOldPriority() {
    return oldPriority;
  }

  public XIVDeletionPriority getNewPriority() {
    return newPriority;
  }

}
