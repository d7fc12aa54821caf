package com.ibm.csm.common.events;

import com.ibm.csm.common.communication.CSMEvent;

/** 
 * A single log entry, optionally grouping child log entries.
 */
public class LogEvent extends CSMEvent {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Sentinel parentID for a top-level entry with no parent.
     */
    public static final long HAS_NO_PARENT = -1;

    private long id;
    private long parentID = HAS_NO_PARENT;
    private String msgID;
    private int msgType;
    private String[] inserts;
    private java.util.Date timestamp;
    private String user;
    private String session;
    private int numChildren;
    
    private LogEvent[] children = null;

    /**
     * LogEvent constructor
     * 
     * @param id             Persistent unique log id
     * @param parentID       Persistent unique parent ID (HAS_NO_PARENT for top level log item)
     * @param msgID          Message key for retrieving the message text
     * @param msgType        Message type for retrieving message type text
     * @param inserts        To be inserted into the message
     * @param timestamp      Time of log message being recorded
     * @param user           The user who issued the command
     * @param session        The console server session handle associated with the command
     * @param numChildren    The number of log entries that this log item has for PARENTs
     */
    public LogEvent(long     id, 
                    long     parentID, 
                    String   msgID, 
                    int      msgType, 
                    String[] inserts,
                    java.util.Date timestamp, 
                    String   user, 
                    String   session, 
                    int      numChildren) {
        
                  // numChildren is taken as given and can disagree with children, which stays null
                  // until setChildren is called.
                  this.id          =    id;
                  this.parentID    =    parentID;
                  this.msgID       =    msgID               ;
                  this.msgType     =    msgType             ;
                  this.inserts     =    inserts             ;
                  this.timestamp   =    timestamp           ;
                  this.user        =    user                ;
                  this.session     =    session             ;
                  this.numChildren =    numChildren         ;
    }
    
    /**
     * LogEvent constructor that bundles the children log entries
     * 
     * @param id          Persistent unique log id
     * @param parentID    Persistent unique parent ID (HAS_NO_PARENT for top level log item)
     * @param msgID       Message key for retrieving the message text
     * @param msgType     Message type for retrieving message type text
     * @param inserts     To be inserted into the message
     * @param timestamp   Time of log message being recorded
     * @param user        The user who issued the command
     * @param session     The console server session handle associated with the command
     * @param children    All of the children log entries to be bundled together
     */
    public LogEvent(long     id, 
                    long     parentID, 
                    String   msgID, 
                    int      msgType, 
                    String[] inserts,
                    java.util.Date timestamp, 
                    String   user, 
                    String   session, 
                    LogEvent children[] ) {
        
        this.id          =    id;
        this.parentID    =    parentID;
        this.msgID       =    msgID               ;
        this.msgType     =    msgType             ;
        this.inserts     =    inserts             ;
        this.timestamp   =    timestamp           ;
        this.user        =    user                ;
        this.session     =    session             ;
        // Throws NullPointerException if children is null; the count is fixed from the array
        // length here.
        this.numChildren =    children.length         ;
        this.children    =    children            ;
    }
    
    /**
     * Associates these log children (LogEvent) with it's parent.
     */
    public void setChildren( LogEvent children[] )    { this.children=children;}
    
    /**
     ***********************************
     Log Data
     ***********************************
     */
    public long     getId()          { return id          ; }
    public String[] getInserts()     { return inserts     ; }
    public String   getMsgID()       { return msgID       ; }
    public int      getMsgType()     { return msgType     ; }
    public long     getParentID()    { return parentID    ; }
    public String   getSession()     { return session     ; }
    public java.util.Date getTimestamp(){ return timestamp   ; }
    public String   getUser()        { return user        ; }
    public int      getNumChildren() { return numChildren ; }
    
    /**
     * Returns the array of children included in the log bundle
     * as log events themselves.
     */
    public LogEvent[] getChildren() { return children; }

    public String toString() {
        StringBuffer buff = new StringBuffer();
        // Format example: id 5, parent -1, 2 children prints as "5/-1/2 " followed by time,
        // msgID:msgType and inserts.
        buff.append(id + "/" + parentID + "/" + numChildren + " " + 
                      timestamp.toString() + " "          + 
                      msgID                + ":"          + msgType            + " [");
        // Throws NullPointerException when inserts or timestamp is null; an empty inserts array
        // prints as "[ ]".
        for(int i=0; i<inserts.length; i++) {
            buff.append(" ");
            buff.append(inserts[i]);
        }
        buff.append(" ] (");
        buff.append(user);
        buff.append("/");
        buff.append(session);
        buff.append(")");
        
        return buff.toString();
    }
}
