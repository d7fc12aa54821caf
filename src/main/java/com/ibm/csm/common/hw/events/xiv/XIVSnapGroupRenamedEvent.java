/*
 * Snapshot-group rename event. The inherited name field holds the old name, a field here holds the
 * new name, and the event text is overridden to show both.
 */
package com.ibm.csm.common.hw.events.xiv;

public class XIVSnapGroupRenamedEvent extends XIVSnapGroupEvent {

  private static final long serialVersionUID = 1L;
  private final String newSnapGroupName;

  public XIVSnapGroupRenamedEvent(String boxSerial, String oldSnapGroupName,
      String newSnapGroupName) {
    // The old name goes to the superclass, so getSnapGroupName returns the name from before the
    // rename.
    super(EventType.RENAMED, boxSerial, oldSnapGroupName);
    this.newSnapGroupName = newSnapGroupName;
  }

  public String getNewSnapGroupName() {
    return newSnapGroupName;
  }

  @Override
  protected String eventString() {
    return "SnapshotGroup on " + getBoxSerial() + " was renamed from " + getSnapGroupName()
        + " to " + getNewSnapGroupName();
  }

}
