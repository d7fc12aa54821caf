/*
 * Carries an event type, an optional added filter string and a register flag, as a BaseParcel. The
 * complete filter key is derived from the type and the added filter through
 * CSMEvent.buildEventFilterKey.
 */
package com.ibm.csm.common.communication;

public final class EventRegistrationParcel extends BaseParcel
{
    private final static long serialVersionUID = 17973646356830001L;
    
    private final Class eventType;
    private final String addedFilter;
    private final boolean isRegister;
    
    public EventRegistrationParcel( Class eventType, 
    								String addedFilter, 
    									boolean isRegister )
    {
        this.eventType = eventType;
		this.isRegister = isRegister;
		this.addedFilter = addedFilter;
    }
    
    public Class getEventType()
    {
        return eventType;
    }
    
	public boolean getIsRegister()
    {
		return isRegister;
	}
	
	public String getAddedFilter()
	{
		return addedFilter;
	}
	
	/**
	 * The key is computed again on each call rather than stored.
	 */
	public String getCompleteFilterKey()
	{
		return CSMEvent.buildEventFilterKey( eventType, addedFilter );
	}
	
	/**
     * For debugging and logging purposes
     */
    public String getTraceInfo()
    {
        // A null addedFilter is appended as the text "null", and a null eventType throws
        // NullPointerException when getName is called.
        return new String(
        			new StringBuffer()
        				.append( "EventRegistration: " )
        					.append( eventType.getName() )
        						.append( " " )
        							.append( addedFilter )
        							.append( " " )
        								.append( isRegister )
        								
        									.toString() );
    }
}
