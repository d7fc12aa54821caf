package com.ibm.csm.common.hw.events;

/**
 * <code>ConsistencyGroupBulkEvent</code> is the class to hold multiple consistency group
 * event objects (<code>ConsistencyGroupEvent</code>)
 * 
 */
public class ConsistencyGroupBulkEvent extends BaseBulkEvent {

	/**
	 * The <code>serialVersionUID</code> long value to allow serialization
	 */
	private static final long serialVersionUID = 1375676645656760001L;
	
	/**
	 * The default constructor for the subclasses.
	 * @param groupEvents the array of consistency group events to pass like events together in a group
	 */
	public ConsistencyGroupBulkEvent(ConsistencyGroupEvent[] groupEvents) {
		// Passing the typed array keeps its runtime type ConsistencyGroupEvent[], which the cast
		// in getGroupEvents() depends on.
		super(groupEvents);
	}
	
	/**
	 * Public method to return the array of <code>ConsistencyGroupEvent</code> objects held
	 * by this instance.
	 * @return the consistency group events associated with this instance
	 */
	public final ConsistencyGroupEvent[] getGroupEvents() {
		// invoke the super-class method, and cast the returned array value to the correct type
		return (ConsistencyGroupEvent[])super.getEvents();
	}
}
