/*
 * Wraps a session overview and a flag saying whether the session was deleted. The one-argument
 * constructor is for an overview of a session that still exists. No added filter is set, so the
 * event filter key is the class name alone.
 */
package com.ibm.csm.common.communication;

import com.ibm.csm.common.results.query.SessionOverview;

/**
 * SessionOverviewEvent holds overview information about session changes on the server
 */
public final class SessionOverviewEvent extends CSMEvent {
    private static final long serialVersionUID = 17894567657840001L;

    private final SessionOverview sessionOverview;
    private final boolean deleted;

    public SessionOverviewEvent( SessionOverview overview ) {
        this.sessionOverview = overview;
        this.deleted = false;
    }
    public SessionOverviewEvent( SessionOverview overview, boolean isDeleted ) {
        this.deleted = isDeleted;
        this.sessionOverview = overview;
    }
    public SessionOverview getSessionOverview() {
        return this.sessionOverview;
    }
    public boolean isDeleted() {
        return this.deleted;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The line separator is taken from the system property, so the text breaks differently
        // from one platform to another.
        sb.append( "SessionInfoEvent " ).append( this.getEventNumber() ).append( " created at time " ).append( this.getCreatedTime() ).append( System.getProperty("line.separator") );
        // A null overview makes toString throw.
        sb.append( sessionOverview.toString() );
        
        return sb.toString();
    }
}
