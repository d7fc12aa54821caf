/*
 * Rename event for an XIV consistency group. The superclass holds the old group under the RENAMED
 * type, and this class keeps the new group.
 */
package com.ibm.csm.common.hw.events.xiv;

import com.ibm.csm.common.hw.base.xiv.XIVConsistencyGroup;

public class XIVConsistencyGroupRenameEvent extends XIVConsistencyGroupEvent {

  private static final long serialVersionUID = 1L;

  private final XIVConsistencyGroup newGroup;

  public XIVConsistencyGroupRenameEvent(XIVConsistencyGroup oldGroup, XIVConsistencyGroup newGroup) {
    super(EventType.RENAMED, oldGroup);
    this.newGroup = newGroup;
  }

  public XIVConsistencyGroup getOldConsistencyGroupInfo() {
    // Returns the same object as the inherited getXIVConsistencyGroup: the group as it was before
    // the rename.
    return (XIVConsistencyGroup) super.getConsistencyGroup();
  }

  public XIVConsistencyGroup getNewConsistencyGroupInfo() {
    return newGroup;
  }

}
