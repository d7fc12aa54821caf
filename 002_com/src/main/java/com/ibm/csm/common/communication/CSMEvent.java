package com.ibm.csm.common.communication;

import com.ibm.csm.client.CLog;

import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * CSMEvent is the class parent for all allowable event notifications
 */
public abstract class CSMEvent implements Serializable {
    private static final long serialVersionUID = 1799035698070001L;

    /** The filter added by the client side filter for additional filtering */
    private String additionalFilter = null;
    /**
     * Both values are taken once, when the event object is built, not when it is delivered.
     */
    private final String createdTime = new Date().toString();
    /**
     * Millisecond clock reading, so two events built in the same millisecond share a number; it is
     * not a unique sequence.
     */
    private final long eventNumber = System.currentTimeMillis();

    public CSMEvent() {
    }

    /** 
     * @return A string built from the name and filters that is directly compatible for event listener registration
     */
    public final String getEventFilter() {
        return buildEventFilterKey( getClass(), additionalFilter );
    }

    /** 
     * @param fieldFilter A string value to set into this event 
     */
    public final void setAdditionalFilter( String fieldFilter ) {
        additionalFilter = fieldFilter;
    }

    /** @return The event filter key built from the event class name and the added filter */
    public static final String buildEventFilterKey( Class<? extends CSMEvent> name, String addedEventFilter ) {
        // With no added filter the key is the bare class name, e.g.
        // "com.ibm.csm.common.communication.SessionInfoEvent".
        if ( addedEventFilter == null ) return name.getName();

        // Key has the form "<class name>:<filter>"; the parse methods below split on ':' and
        // expect this shape.
        return new StringBuffer( name.getName() ).append( ":" ).append( addedEventFilter ).toString();
    }

    public static final Class<? extends CSMEvent> parseEventFilterType( String eventAndFilterString ) {
        // An empty string gives no token, so nextToken throws and the catch returns null.
        StringTokenizer st = new StringTokenizer( eventAndFilterString, ":" );
        try {
            String className = st.nextToken();
            if ( className == null ) return null;
            return Class.forName( className ).asSubclass( CSMEvent.class );
        } catch ( Exception e ) {
            CLog.exception( "CSMEvent", "parseEventFilterType", e );
            return null;
        }
    }
    
    /**
     * Returns only the text between the first and second ':'; a filter containing ':' comes back
     * cut short, and a missing filter gives null.
     */
    public static final String parseEventFilterAddedFilter( String eventFilter ) {
        StringTokenizer st = new StringTokenizer( eventFilter, ":" );
        try {
            // Skip the event class name
            st.nextToken();
            return st.nextToken();
        } catch ( Exception e ) {
            return null;
        }
    }
    
    public String getCreatedTime() {
        return createdTime;
    }

    public long getEventNumber() {
        return eventNumber;
    }
}
