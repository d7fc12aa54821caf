/*
 * Connection found/lost events: a subclass of Event whose type codes (100 to 125) sit above the 99
 * used in Event, with an optional byte bitmap and no subtype.
 */
package com.ibm.ess.api.events;

public final class EventConnection extends Event {
    
    public static final int EVENTTYPE_BOX_CONNECTION_FOUND = 100;
    public static final int EVENTTYPE_BOX_CONNECTION_LOST = 101;
    public static final int EVENTTYPE_LSS_CONNECTION_FOUND = 110;
    public static final int EVENTTYPE_LSS_CONNECTION_LOST = 111;
    public static final int EVENTTYPE_HMC_CONNECTION_FOUND = 120;
    public static final int EVENTTYPE_HMC_CONNECTION_LOST = 121;
    public static final int EVENTTYPE_HMC_DUAL_CONNECTION_BOTH_AVAILABLE = 122;
    public static final int EVENTTYPE_HMC_DUAL_CONNECTION_BOTH_MISSING = 123;
    public static final int EVENTTYPE_HMC_DUAL_CONNECTION_ONE_MISSING = 124;
    public static final int EVENTTYPE_HMC_DUAL_CONNECTION_ONE_FOUND = 125;
    
    public EventConnection(int eventType) {
        // Passes an empty array instead of null, so getHmcBitmap returns an empty string rather
        // than throwing.
        this(eventType, new byte[0]);
    }
    
    public EventConnection(int eventType, byte[] lssBitmap) {
        super(eventType, EVENT_SUBTYPE_NOT_USED, lssBitmap);
    }
    
    /**
     * Starts the string from Event.toString, which equals and hashCode compare on.
     */
    public String getEventName() {
        return "EventConnection";
    }
    
}
