/*
 * Describes a change to an XIV consistency group. The integer code of the EventType goes to the
 * superclass, and the enum value is kept for typed access.
 */
package com.ibm.csm.common.hw.events.xiv;

import com.ibm.csm.common.hw.base.xiv.XIVConsistencyGroup;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;

public class XIVConsistencyGroupEvent extends ConsistencyGroupEvent {

  private static final long serialVersionUID = 1L;

  private final EventType eventType;

  public XIVConsistencyGroupEvent(EventType eventType, XIVConsistencyGroup consistencyGroup) {
    // The superclass gets only the numeric code. A null eventType fails here with a
    // NullPointerException.
    super(eventType.toInt(), consistencyGroup);
    this.eventType = eventType;

  }

  public XIVConsistencyGroup getXIVConsistencyGroup() {
    // The constructor accepts only an XIVConsistencyGroup, and that is what this cast relies on.
    return (XIVConsistencyGroup) super.getConsistencyGroup();
  }

  public EventType getConsistencyGroupEventType() {
    return eventType;
  }

  /**
   * Codes 1 to 16 are consecutive, and UNKNOWN is 99, outside that run.
   */
  public enum EventType {
    CREATED(1),
    DELETED(2),
    RENAMED(3),
    MEMBER_ADDED(4),
    MEMBER_DELETED(5),
    ACTIVATED(6),
    DEACTIVATED(7),
    SYNC_STARTED(8),
    SYNC_ENDED(9),
    MIRROR_DELETED(10),
    RPO_OK(11),
    RPO_LAGGING(12),
    ROLES_TO_SLAVE(13),
    ROLES_TO_MASTER(14),
    REVERSE_ROLES_TO_MASTER(15),
    REVERSE_ROLES_TO_SLAVE(16),
    UNKNOWN(99);

    private int intForm;

    private EventType(int intForm) {
      this.intForm = intForm;
    }

    public int toInt() {
      return intForm;
    }
  }

}
