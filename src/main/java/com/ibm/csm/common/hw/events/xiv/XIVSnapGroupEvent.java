/*
 * Base event for a snapshot group on an XIV box. BaseEvent receives the numeric code of the
 * EventType, while the enum, box serial and group name are kept for callers and for the event
 * text.
 */
package com.ibm.csm.common.hw.events.xiv;

import com.ibm.csm.common.hw.events.BaseEvent;

public class XIVSnapGroupEvent extends BaseEvent {

  private static final long serialVersionUID = 1L;

  private final EventType eventType;
  private final String boxSerial;
  private final String snapGroupName;

  public XIVSnapGroupEvent(EventType eventType, String boxSerial, String snapGroupName) {
    super(eventType.toInt());
    this.eventType = eventType;
    this.boxSerial = boxSerial;
    this.snapGroupName = snapGroupName;
  }

  public EventType getType() {
    return eventType;
  }

  public String getBoxSerial() {
    return boxSerial;
  }

  public String getSnapGroupName() {
    return snapGroupName;
  }

  @Override
  protected String eventString() {
    // Uses the enum name, so group "g1" created on box "123" reads "Snapshot Group g1 was CREATED
    // on box 123".
    return "Snapshot Group " + getSnapGroupName() + " was " + getType() + " on box "
        + getBoxSerial();
  }

  /**
   * Codes 1 to 10 overlap the consistency-group event codes. For example, CREATED is 1 in both, so
   * the integer event type alone does not tell the two families apart.
   */
  public enum EventType {
    CREATED(1),
    DELETED(2),
    LOCKED(3),
    UNLOCKED(4),
    RENAMED(5),
    DUPLICATED(6),
    DISBANDED(7),
    OVERWRITTEN(8),
    PRIORITY_CHANGED(9),
    RESTORED(10);

    private int intForm;

    private EventType(int intForm) {
      this.intForm = intForm;
    }

    public int toInt() {
      return intForm;
    }
  }
}
