package com.ibm.csm.server.ha.msg;

import com.ibm.csm.common.HAConstants;

/**
 * Status event of the HA synchronization process, described by its event
 * type, the HA state and an identifier.
 */
public final class HaStatusEvent implements HAConstants, HaMsg {

    private static final long serialVersionUID = 1908759634560001L;

    /** For HA SUCCESSFUL statuses, these are the types */
    public static final int EVENT_TYPE_SUCCESSFUL           = 0;
    
    /**
     * Also a successful status.
     */
    public static final int EVENT_TYPE_SYNC_COMPLETE        = 1;
    
    /** For HA FAILURE statuses, these are the types */
    public static final int EVENT_TYPE_SYNC_FAILURE         = 2;
    
    /**
     * Also a failure status.
     */
    public static final int EVENT_TYPE_UPDATE_FAILURE       = 3;
    
    private final int eventType;
    private final int haState;
    private final String identifier;

    /**
     * No checks are made. The identifier may be null and then prints as "null".
     */
    public HaStatusEvent(int eventType, int state, String identifier) {
        this.eventType = eventType;
        this.haState = state;
        this.identifier = identifier;
    }

    public final int getEventType() {
        return eventType;
    }

    public final int getHaState() {
        return haState;
    }
    
    public final String getIdentifier() {
        return identifier;
    }
    
    @Override
    public final String toString() {
        return new StringBuffer("ET=")
            .append(eventType)
            .append(",STATE=").append(haState)
            .append(",ID=").append(identifier)
            .toString();
    }
}
