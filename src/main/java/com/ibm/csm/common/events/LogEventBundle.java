package com.ibm.csm.common.events;

import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;

/**
 * Bundle used to send a list of LogEvent to the GUI
 */
public class LogEventBundle extends CmdResult implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * When given a parent (top level) LogEvent, we keep this pointing to
     * all of the children inside the parent for easy reference by the GUI.
     */
    private LogEvent   parentEvent  = null;
    
    /**
     * The logs found by a log query.
     */
    private LogEvent   queryEvents[]= null;

    /**
     * Constructor of the LogEventBundle holding the logs of a query.
     */
    public LogEventBundle(LogEvent[] events) {
        this.queryEvents = events;
    }
    
    /**
     * Constructor of the LogEventBundle to be used for the when
     * a parent event points to children of its bundle.
     */
    public LogEventBundle(LogEvent parent) {
        this.parentEvent = parent;
    }
    
    /**
     * Constructor of the LogEventBundle of a parent event and its children.
     */
    public LogEventBundle(LogEvent parent, LogEvent[] children) {
        this.parentEvent = parent;
        if (parent != null) {
            parent.setChildren(children);
        }
    }
    /**
     * Default constructor...
     */
    public LogEventBundle() { 
    }
    
    /**
     * Constructor - message with inserts
     */
    public LogEventBundle( String msgKey, String[] inserts ) {
        // Message form: neither parentEvent nor queryEvents is set, so both getters return null.
        super( msgKey, inserts );
    }
    
    /**
     * Returns the array of LogEvents... these may be
     * referenced when doing a log query.
     */
    public LogEvent[] getQueryEvents() {
        return this.queryEvents;
    }
    
    /**
     *  When given a parent log event, use this function to return the parent.
     */
    public LogEvent getParentEvent() {
        return this.parentEvent;
    }
    
    /**
     *  When given a parent log event, use this function to return a list
     *  of all of it's children; null when there is no parent event.
     */
    public LogEvent[] getChildrenEvents() {
        LogEvent childEvents[] = null;
        if( this.parentEvent == null ) { return childEvents; }
        
        // May still be null if the parent was built without children and setChildren was never
        // called.
        childEvents = parentEvent.getChildren();
        return childEvents;
    }
    
}
