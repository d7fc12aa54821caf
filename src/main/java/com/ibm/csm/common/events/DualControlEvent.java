package com.ibm.csm.common.events;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.DualControlEventInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A CSM dual control event represents the request made by a user to issue an command in CSM.  
 * The type of the command is specified by the dual control event type and this will determine 
 * the authority levels required by it.  Once a dual control request has been generated, it will
 * be listed for approval and should a second authorized user approve the request, CSM will
 * issue the command this event represents.  
 */
public class DualControlEvent extends CSMEvent implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * An enumeration of all the different types of Dual Control Events (requests) that can be made in CSM.
	 */
	public enum DualControlEventType 
	{
		RUN_CMD,
		SET_OPTIONS,
		COPYSET_ACTION,
		TASK_ACTION,
		USER_ACTION,
		SET_DUALCONTROL,
		SNAPGROUP_CMD,
		SET_CGNAME,
	    HA_CMD,
	    RENAME_SESSION
	}
	
	/**
	 * The value -1 marks an event that has not yet been given an ID through setId.
	 */
	private int id = -1;
	private DualControlEventType type = null;
	/**
	 * Starts empty rather than null, so the session getters and getSessionsString work without a
	 * null check. setSessions stores whatever array it is given, including null.
	 */
	private String[] sessions = new String[0];
	private String requestingUser;
	private Date timeRequested;
	private RMPermission.ActionCategory allowedActionsCategory = RMPermission.ActionCategory.CATEGORY_UNDEFINED;
	
	
	/**
	 * Constructor with no session specified
	 * @param type The type of dual control event, cannot be <code>null</code>.
	 * @param user The name of the user who made the request.
	 */
	public DualControlEvent(DualControlEventType type, String user) {
		setType(type);
		setRequestingUser(user);
	}
	
	/**
	 * Constructor with a single session specified
	 * @param type The type of dual control event, cannot be <code>null</code>.
	 * @param sessionName The name of the session name.
	 * @param user The name of the user who made the request.
	 */
	public DualControlEvent(DualControlEventType type, String sessionName, String user) {
		setType(type);
		setSession(sessionName);
		setRequestingUser(user);
	}
	
	/**
	 * Constructor
	 * @param type The type of dual control event, cannot be <code>null</code>.
	 * @param listOfSessions The names of the sessions the event is associated with.
	 * @param user The name of the user who made the request.
	 */
	public DualControlEvent(DualControlEventType type, String[] listOfSessions, String user) {
		setType(type);
		setSessions(listOfSessions);
		setRequestingUser(user);
	}

	/**
	 * Get the dual control event id
	 * @return int
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Set the dual control event id
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Get the dual control event type
	 * @return DualControlEventType
	 */
	public DualControlEventType getType() {
		return type;
	}
	
	/**
	 * Set the dual control event type
	 * @param type
	 */
	public void setType(DualControlEventType type) {
		this.type = type;
	}
	

	/**
	 * Gets the session name. This is <code>null</code> unless exactly one session is associated.
	 * @return the session name.
	 */
	public String getSession() {
		// Returns a name only when exactly one session is associated. For zero or several sessions
		// it returns null.
		if (sessions.length == 1) {
			return sessions[0];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Set the list of sessions
	 * @param listOfSessions the name of the sessions to associated.
	 */
	public void setSessions(String[] listOfSessions) {
		sessions = listOfSessions;
	}
	
	/**
	 * Gets the list of sessions.
	 * @return list of sessions.
	 */
	public String[] getSessions() {
		return sessions;
	}
	
	/**
	 * Gets the list of sessions as a comma separated String. In case there are no sessions the returned string will be empty. Could 
	 * be therefore used without any null check.
	 * @return the list of sessions as a comma separated string.
	 */
	public String getSessionsString() {
		StringBuilder text = new StringBuilder();
		boolean hasSessions = false;
		
		for(String sessionName : sessions) {
			text.append(sessionName + ", "); //$NON-NLS-1$
			hasSessions = true;
		}
		
		// Removes the trailing ", " left after the last name. For example, {"s1","s2"} gives "s1,
		// s2".
		if (hasSessions) {
			text.deleteCharAt(text.length() - 1);
			text.deleteCharAt(text.length() - 1);
		}
		
		return text.toString();
	}
	
	/**
	 * Set a single session as the only associated session
	 * @param session the name of the session to associate.
	 */
	public void setSession(String session) {
		sessions = new String[]{session};
	}
	
	/**
	 * Get the name of the user who made the dual control request.
	 * @return String
	 */
	public String getRequestingUser() {
		return requestingUser;
	}

	/**
	 * Set the name of the user who made the dual control request.
	 * @param requestingUser
	 */
	public void setRequestingUser(String requestingUser) {
		this.requestingUser = requestingUser;
	}

	/**
	 * Get the date and time of the dual event request.
	 * @return Date
	 */
	public Date getTimeRequested() {
		return timeRequested;
	}

	/**
	 * Set the date and time of the dual event request.
	 * @param timeRequested
	 */
	public void setTimeRequested(Date timeRequested) {
		this.timeRequested = timeRequested;
	}


	/**
	 * Every concrete subclass returns the summary that will be displayed
	 * to the user when a record of this dual control event is viewed.
	 * 
	 * @return Summary information describing the event, will not be null.
	 */
	public CmdResult getSummary() {
		return new CmdResult();
	}
	
	/**
	 * Creates and returns information about this dual control event.
	 * 
	 * @return a new <code>DualControlEventInfo</code> containing data about this DCE (never <code>null</code>)
	 */
	public DualControlEventInfo getInfo() {
		return getInfo("IWNR2607I");
	}
	
	
	/**
	 * Creates dual control event info with the event id as the message insert.
	 * 
	 * @param msgKey the key to store as the message for the result
	 * @return The created dual control event info (never <code>null</code>).
	 */
	private DualControlEventInfo getInfo(String msgKey) {
		// The event ID is passed as the single message insert.
		return getInfo(msgKey, new String[]{String.valueOf(getId())});
	}

	
	/**
	 * Creates dual control event info containing this event.
	 * 
	 * @param msgKey the key to store as the message for the result
	 * @param inserts the inserts to give with the message
	 * @return The created dual control event info (never <code>null</code>).
	 */
	private DualControlEventInfo getInfo(String msgKey, String[] inserts) {
		DualControlEventInfo info = new DualControlEventInfo(msgKey, inserts);
		info.setEvents(new DualControlEvent[]{this});
		return info;
	}

	
   /**
    * @see java.lang.Object#toString()
    */
	@Override
	public String toString() {
		StringBuffer text = new StringBuffer(super.toString());
		text.append(System.getProperty("line.separator")); //$NON-NLS-1$
		text.append("\t   Notification ID = "+String.valueOf(getId())+System.getProperty("line.separator")); //$NON-NLS-1$ //$NON-NLS-2$
		// Throws if the requesting user or type was set to null.
		text.append("      "+"Requesting User = "+getRequestingUser().toString()+System.getProperty("line.separator")); //$NON-NLS-1$ //$NON-NLS-2$
		text.append("      "+"Session(s) = "+getSessionsString()+System.getProperty("line.separator")); //$NON-NLS-1$ //$NON-NLS-2$
		text.append("      "+"Type = "+getType().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		return text.toString();
	}
	
    /**
     * Creates a Map with data about this dual control event.
     * @return Data in the dual control event as a Map containing the keys listed below.
     * <pre>   requestid             int
     *   requestinguser      String
     *   sessions            String optional
     *   type                String
     *   time                Date 
     *   summary             Map </pre>
     */
	@Override
	public Map<String,Object> buildJSONMap() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("requestid",      getId() );
		map.put("requestinguser", getRequestingUser() );
		// The "sessions" key is left out entirely when no sessions are associated.
		if(sessions.length != 0) {
		    map.put("sessions",       getSessionsString());
		}
		map.put("type",           getType().toString());
		// The time is stored as a Date object, not as formatted text, and is null until
		// setTimeRequested is called.
		map.put("time",           getTimeRequested());
		map.put("summary",        getSummary().buildJSONMap());
		return map;
	}
	
	public RMPermission.ActionCategory getAllowedActionsCategory()
	{
	    return allowedActionsCategory;
	}

	public void setAllowedActionsCategory(RMPermission.ActionCategory allowedActionsCategory)
	{
	    this.allowedActionsCategory = allowedActionsCategory;
	}
}
