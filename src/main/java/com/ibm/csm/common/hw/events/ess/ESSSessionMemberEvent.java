package com.ibm.csm.common.hw.events.ess;

import com.ibm.csm.common.hw.base.ess.ESSSessionMember;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;

/**
 * Encapsulation of an Enterprise Storage Server Session member event.
 */
public final class ESSSessionMemberEvent extends ConsistencyGroupEvent {
    /**
     * Changing this value breaks deserialization of events that were already serialized.
     */
    private static final long serialVersionUID = 153218616548600001L;

    /**
     * This is a Session opened event.
     */
    public static final int EVENT_TYPE_SESSION_OPENED = 70;

    /**
     * This is a Session closed event.
     */
    public static final int EVENT_TYPE_SESSION_CLOSED = 71;

    /**
     * This is a Volume join pending event.
     */
    public static final int EVENT_TYPE_VOLUME_JOIN_PENDING = 72;

    /**
     * This is a Volume joined event.
     */
    public static final int EVENT_TYPE_VOLUME_JOINED_EVENT = 73;

    /**
     * This is a Volume remove pending event.
     */
    public static final int EVENT_TYPE_VOLUME_REMOVE_PENDING = 74;

    /**
     * This is a Volume removed event.
     */
    public static final int EVENT_TYPE_VOLUME_REMOVED = 75;

    /**
     * ESSSessionMemberEvent constructor.
     * @param status int
     * @param sessionMember ESSSessionMember
     */
    public ESSSessionMemberEvent(int status, ESSSessionMember sessionMember) {
        // The status is not checked against the values 70 to 75 declared here.
        super(status, sessionMember);
    }
}
