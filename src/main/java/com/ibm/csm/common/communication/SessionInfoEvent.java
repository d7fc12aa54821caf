package com.ibm.csm.common.communication;

import com.ibm.csm.common.results.query.SessionInfo;

/**
 * SessionInfoEvent holds information about session changes on the server
 */
public final class SessionInfoEvent extends CSMEvent {
    private static final long serialVersionUID = 1799035698070001L;

    private final SessionInfo sessionInfo;

    /**
     * theSessionInfo must not be null, since its session name is read at once.
     */
    public SessionInfoEvent( SessionInfo theSessionInfo ) {
        this.sessionInfo = theSessionInfo;
        // Event filter fields will need to define with the name of the session
        super.setAdditionalFilter( theSessionInfo.getSessionName() );
    }

    public SessionInfo getSessionInfo() {
        return this.sessionInfo;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append( "SessionInfoEvent " ).append( this.getEventNumber() ).append( " created at time " ).append( this.getCreatedTime() ).append( System.getProperty("line.separator") );
        sb.append( sessionInfo.toString() );
        
        return sb.toString();
    }
}
