package com.ibm.csm.common.hw.events.xiv;

import com.ibm.csm.common.hw.base.xiv.XIVConsistencyGroup;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;

/**
 * A {@link ConsistencyGroupEvent} that contains additional (XIV unique) information.
 * 
 * For example, contains the XIV consistency group event type.
 */
public class XIVConsistencyGroupEvent extends ConsistencyGroupEvent {
  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * An enumeration of consistency group event types.
   */
  public enum EventType {
    /** Consistency group created. */
    CREATED(1),
    /** Consistency group deleted. */
    DELETED(2),
    /** Consistency group renamed. */
    RENAMED(3),
    /** Volume added to consistency group. */
    MEMBER_ADDED(4),
    /** Volume deleted from consistency group. */
    MEMBER_DELETED(5),
    /** Consistency group activated. */
    ACTIVATED(6),
    /** Consistency group deactivated. */
    DEACTIVATED(7),
    /** Synchronization started. */
    SYNC_STARTED(8),
    /** Synchronization ended. */
    SYNC_ENDED(9),
    /** Consistency group mirror target deleted. */
    MIRROR_DELETED(10),
    /** RPO OK. */
    RPO_OK(11),
    /** RPO lagging. */
    RPO_LAGGING(12),
    /** Roles swapped - flipped to slave. */
    ROLES_TO_SLAVE(13),
    /** Roles swapped - flipped to master. */
    ROLES_TO_MASTER(14),
    /** Reverse link initiate link with source and target roles switched. */
    REVERSE_ROLES_TO_MASTER(15),
    /** Reverse link initiate link with source and target roles switched. */
    REVERSE_ROLES_TO_SLAVE(16),
    /** Unknown storage event. */
    UNKNOWN(99);

    // The int form of the enum.
    private int intForm;

    // private constructor
    private EventType(final int int_form) {
      // The int value, not the constant's position, is what the super class receives, so
      // reordering constants is harmless but changing a number changes what the event carries.
      // Values need not be contiguous: UNKNOWN is 99.
      this.intForm = int_form;
    }

    /**
     * Returns the int form of this type.
     * 
     * @return The int form of this type.
     */
    public int toInt() {
      return intForm;
    }
  }

  // The consistency group event type.
  private final EventType eventType;

  /**
   * Constructs an XIVConsistencyGroupEvent with xiv consistency group associated.
   * 
   * @param e_type
   *          The type of consistency group event that occurred.
   * @param the_consistency_group
   *          The {@link XIVConsistencyGroup} resource associated with this event.
   */
  public XIVConsistencyGroupEvent(final EventType e_type, final XIVConsistencyGroup the_consistency_group) {
    // Pass the int form of the event type and the xiv consistency group to the super class.
    super(e_type.toInt(), the_consistency_group);
    // The enum is kept alongside the int passed up, so callers can switch on the typed value
    // without mapping the int back.
    this.eventType = e_type;
  }

  /**
   * Returns the {@link XIVConsistencyGroup} resource associated with this event.
   * 
   * @return The XIV consistency group
   */
  public XIVConsistencyGroup getXIVConsistencyGroup() {
    // The cast holds only because the sole constructor accepts an XIVConsistencyGroup; a subclass
    // that stored another group type through the super class would make this throw
    // ClassCastException.
    return (XIVConsistencyGroup) this.getConsistencyGroup();
  }

  /**
   * Returns the XIV consistency group event type.
   * 
   * @return The event type.
   */
  public EventType getConsistencyGroupEventType() {
    // Never null unless the constructor got null, and in that case e_type.toInt() already threw a
    // NullPointerException.
    return this.eventType;
  }
}
