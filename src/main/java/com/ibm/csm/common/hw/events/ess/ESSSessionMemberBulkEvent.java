package com.ibm.csm.common.hw.events.ess;

import com.ibm.csm.common.hw.events.BaseBulkEvent;

/**
 * This is a concrete implementation of the {@link BaseBulkEvent} class.
 * 
 */
public final class ESSSessionMemberBulkEvent extends BaseBulkEvent {
	
	/**
	 * Generated serialVersionUID.
	 */
	private static final long serialVersionUID = 115467876467650001L;

	/**
	 * Creates a new bulk event, taking the passed array
	 * as the array of sub-events to fire.
	 * 
	 * @param sessionMemberEvents the array of sub-events.
	 */
	public ESSSessionMemberBulkEvent(ESSSessionMemberEvent[] sessionMemberEvents) {
		// The array keeps its runtime type ESSSessionMemberEvent[], and getSessionMemberEvents
		// depends on that to cast it back.
		super(sessionMemberEvents);
    }
    
    /**
     * Returns the array of sub-events. This method has the same functionality
     * as the <code>getEvents</code> method in the superclass
     * {@link BaseBulkEvent}, except that the events will all be 
     * of type ESSSessionMemberEvent.
     * 
     * @return ESSSessionMemberEvents array 
     */
    public final ESSSessionMemberEvent[] getSessionMemberEvents() {
    	
    	// This cast succeeds only while the stored array's runtime type is
    	// ESSSessionMemberEvent[]. An Object[] holding the same events would throw
    	// ClassCastException.
    	return (ESSSessionMemberEvent[])super.getEvents();
    }
}
