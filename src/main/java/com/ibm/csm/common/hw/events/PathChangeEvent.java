package com.ibm.csm.common.hw.events;

import com.ibm.csm.common.hw.base.PathIdentification;

/**
 * <code>PathChangeEvent</code> is the class to hold path addition and removal
 * event objects. This class holds a <code>PathIdentification</code> object
 * and an int value for number of paths affected.
 * 
 */
public final class PathChangeEvent extends BaseEvent {

	/**
	 * The <code>serialVersionUID</code> long value to allow serialization
	 */
	private static final long serialVersionUID = 1983985437450001L;
	
	/**
	 * The <code>EVENT_TYPE_PATH_*</code> values identifying the applicability of this event.
	 */
	public static final int EVENT_TYPE_PATH_ADDED = 1;
	/**
	 * Only ADDED (1) and REMOVED (2) are defined, but the constructor accepts any int.
	 */
	public static final int EVENT_TYPE_PATH_REMOVED = 2;

	/**
	 * The stored value for the path identification string associated with 
	 * this instance.
	 */
	private final PathIdentification thePath;

	/**
	 * The int value representing the number of paths in the state change
	 */
	private final int numberPathsChanged;

	/**
	 * The constructor for <code>PathChangeEvent</code> objects, instantiated and populated
	 * by agents' wrapper classes. The single event type parameter identifies
	 * the applicable event for this direct subclass of <code>BaseEvent</code>.
	 * @param eventType the event type of the event object, interpreted by the 
	 * <code>CSMSubscription</code> class when evaluating this subclass for publication.
	 * @param thePath The <code>PathIdentification</code> object for this instance.
	 * @param numberPaths the int value representing the number of paths affected by the event.
	 */
	public PathChangeEvent(int eventType, PathIdentification thePath, int numberPaths) {
		super(eventType);
		// The path may be null, as the getter notes.
		this.thePath = thePath;
		this.numberPathsChanged = numberPaths;
	}
	
	/**
	 * Public method to return the path object associated with this
	 * instance. Note that the path may be null, indicating that a
	 * wrapper method is supplying a non-valid path (existing with
	 * no possible path, <code>paths[] = 0</code>).
	 * @return the path object
	 */
	public final PathIdentification getThePath() {
		return this.thePath;
	}

	/**
	 * @return the int value representing the number of path state changes
	 */
	public final int getNumberPathsChanged() {
		return this.numberPathsChanged;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.hw.events.BaseEvent#eventString()
	 */
	@Override
	protected final String eventString() {
		// A null path is rendered as "null".
		return new StringBuffer().append("PATH:numChg=").append(this.numberPathsChanged)
			.append(SEPARATOR).append(this.thePath).toString();
	}
}
