package com.ibm.ess.api.events;

import com.ibm.ess.api.config.ext.EssInfo;
import com.ibm.ess.api.tools.AsyncPprcConstants;
import com.ibm.ess.api.tools.SessionConstants;

/**
 * PPRC Async Status Event.
 */

public final class AsyncPPRCStatusEvent extends Event implements AsyncPprcConstants, SessionConstants {

    private final EssInfo masterESS;
    private final int sessionNumber;
    private final int sessionType;
    private final int asyncPprcState;
    private final int asyncPprcFatalReason;
    private final EssInfo subordinateEss;

    /**
     * Constructor for AsyncPPRC Status event.
     * 
     * @param eventType Type of the event.
     * @param masterESS Master ESS this event is for.
     * @param sessionNumber Session number.
     * @param sessionType Type of the session.
     * @param asyncPprcState State of the session.
     * @param asyncPprcFatalReason Fatal reason for the session.
     * @param subordinateEss Subordinate ESS this event is for.
     */
    public AsyncPPRCStatusEvent( int eventType, final EssInfo masterESS, final int sessionNumber, final int sessionType,
        final int asyncPprcState, final int asyncPprcFatalReason, final EssInfo subordinateEss ) {
        // The event type comes from the caller, so one class serves the successful, failed and
        // fatal status types; no LSS bitmap is kept.
        super( eventType, Event.EVENT_SUBTYPE_NOT_USED, null );
        this.masterESS = masterESS;
        this.sessionNumber = sessionNumber;
        this.sessionType = sessionType;
        this.asyncPprcState = asyncPprcState;
        this.asyncPprcFatalReason = asyncPprcFatalReason;
        this.subordinateEss = subordinateEss;
    }

    public String getEventName() {
        return "AsyncPPRCStatusEvent";
    }

    /**
     * @return The masterESS.
     */
    public EssInfo getMasterESS() {
        return masterESS;
    }

    /**
     * @return The sessionNumber.
     */
    public int getSessionNumber() {
        return sessionNumber;
    }

    /**
     * @return The sessionType.
     */
    public int getSessionType() {
        return sessionType;
    }

    /**
     * @return The asyncPprcFatalReason.
     */
    public final int getAsyncPprcFatalReason() {
        return this.asyncPprcFatalReason;
    }

    /**
     * @return The asyncPprcState.
     */
    public final int getAsyncPprcState() {
        return this.asyncPprcState;
    }

    /**
     * @return The subordinate ESS
     */
    public final EssInfo getSubordinateEss() {
        return this.subordinateEss;
    }

    /**
     * Numeric fields print as hex after a "0x" prefix; only the subordinate ESS is allowed to be
     * null, while a null master ESS throws, and that also breaks equals and hashCode, which go
     * through toString.
     */
    protected String specificToString() {
        return new StringBuffer( "ESS=" ).append( masterESS.toString() ).append( SEPARATOR ).append( "SESSION=0x" ).append(
            Integer.toHexString( sessionNumber ) ).append( SEPARATOR ).append( "TYPE=0x" ).append(
            Integer.toHexString( sessionType ) ).append( SEPARATOR ).append( "STATE=0x" ).append(
            Integer.toHexString( asyncPprcState ) ).append( SEPARATOR ).append( "FATAL=0x" ).append(
            Integer.toHexString( asyncPprcFatalReason ) ).append( SEPARATOR ).append( "SUBESS=" ).append(
            ( subordinateEss != null ? subordinateEss.toString() : "null" ) ).toString();
    }
}
