/*
 * Captures a session's old and new state, recoverable, shadowing, error and timestamp values. The
 * full constructor compares each pair once, setting a changed flag for that field and an overall
 * anyChange flag. The flags are computed only at construction and the class has no setters, so
 * they stay in step with the stored values. The name-only constructor leaves every value null or
 * false and every flag false.
 */
package com.ibm.csm.server.session.events;

/**
 * Holds the old and new state values of a session and records which of them changed
 */
public class StateChangeEvent
{
    String eventName = null;
	private String old_state;
	private boolean old_isRecoverable;
	private boolean old_isShadowing;
	private boolean old_isError;
	private String old_timestamp;
	private String new_state;
	private boolean new_isRecoverable;
	private boolean new_isShadowing;
	private boolean new_isError;
	private String new_timestamp;
	/**
	 * True when at least one of the five per-field flags below is true.
	 */
	private boolean anyChange = false;
	private boolean state_changed = false;
	private boolean isRecoverable_changed = false;
	private boolean isShadowing_changed = false;
	private boolean isError_changed = false;
	private boolean timestamp_changed = false;
	
    public StateChangeEvent(String _eventName) {
        eventName = _eventName;
    }
    
    /**
     * old_state and old_timestamp must be non-null because equals is called on them; a null there
     * throws NullPointerException. A null new value counts as a change from any non-null old
     * value.
     */
    public StateChangeEvent(String _eventName, String _old_state, boolean _old_isRecoverable, boolean _old_isShadowing, boolean _old_isError, String _old_timestamp,
						    String _new_state, boolean _new_isRecoverable, boolean _new_isShadowing, boolean _new_isError, String _new_timestamp)
    {
        eventName = _eventName;
        old_state = _old_state;
		old_isRecoverable = _old_isRecoverable;
		old_isShadowing = _old_isShadowing;
		old_isError = _old_isError;
		old_timestamp = _old_timestamp;
		new_state = _new_state;
		new_isRecoverable = _new_isRecoverable;
		new_isShadowing = _new_isShadowing;
		new_isError = _new_isError;
		new_timestamp = _new_timestamp;
		
		// State strings are compared by content, not by reference; the booleans below are compared
		// directly.
		if(!old_state.equals(new_state)) {anyChange = true; state_changed = true;}
		if(old_isRecoverable != new_isRecoverable) {anyChange = true; isRecoverable_changed = true;}
		if(old_isShadowing != new_isShadowing) {anyChange = true; isShadowing_changed = true;}
		if(old_isError != new_isError) {anyChange = true; isError_changed = true;}
		// Example: if only the timestamps differ, just timestamp_changed and anyChange become true
		// and the other flags stay false.
		if(!old_timestamp.equals(new_timestamp)) {anyChange = true; timestamp_changed = true;}
    }
    
    /**
     * get event name
     */
    public String getEventName()
    {
        return eventName;
	}
	
    /**
     * did any of the values change?
     */
    public boolean isAnyChange()
    {
        return anyChange;
	}
	
	 /**
     * did the error flag change?
     */
    public boolean isError_changed()
    {
        return isError_changed;
	}
	
	
    /**
     * did the recoverable flag change?
     */
    public boolean isRecoverable_changed()
    {
        return isRecoverable_changed;
	}
	
	
	 /**
     * did the shadowing flag change?
     */
    public boolean isShadowing_changed()
    {
        return isShadowing_changed;
	}
	
	
    /**
     * was there a state change?
     */
    public boolean isState_changed()
    {
        return state_changed;
	}
	
	public boolean isTimestamp_changed()
    {
        return timestamp_changed;
	}
	
	public boolean get_new_isError()
	{
		return new_isError;
	}
	
	public boolean get_new_isRecoverable()
	{
		return new_isRecoverable;
	}
	
	public boolean get_new_isShadowing()
	{
		return new_isShadowing;
	}
	
	public String get_new_state()
	{
		return new_state;
	}
	
	public String get_new_timestamp()
	{
		return new_timestamp;
	}
	
	public boolean get_old_isError()
	{
		return old_isError;
	}
	
	public boolean get_old_isRecoverable()
	{
		return old_isRecoverable;
	}
	
	public boolean get_old_isShadowing()
	{
		return old_isShadowing;
	}
	
	public String get_old_state()
	{
		return old_state;
	}
	
	public String get_old_timestamp()
	{
		return old_timestamp;
	}
}
