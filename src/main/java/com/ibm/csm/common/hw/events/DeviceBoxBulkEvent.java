/*
 * Bulk event of DeviceBoxEvent entries with a flag that says whether the batch is remote. The
 * one-argument constructor marks the batch local.
 */
package com.ibm.csm.common.hw.events;

public final class DeviceBoxBulkEvent extends BaseBulkEvent {

  private static final long serialVersionUID = 7011154395912258318L;

  /**
   * Fixed at construction and never changed afterwards.
   */
  private final boolean isRemoteEvent;

  public DeviceBoxBulkEvent(final DeviceBoxEvent[] events) {
    super(events);
    this.isRemoteEvent = false;
  }

  public DeviceBoxBulkEvent(final DeviceBoxEvent[] events,
                            final boolean isRemoteEvent) {
    super(events);
    this.isRemoteEvent = isRemoteEvent;
  }

  public final DeviceBoxEvent[] getDeviceEvents() {
    return((DeviceBoxEvent[])getEvents());
  }

  public boolean isRemoteEvent() {
    return isRemoteEvent;
  }
}
