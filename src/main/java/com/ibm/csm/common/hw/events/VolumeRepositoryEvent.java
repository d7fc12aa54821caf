package com.ibm.csm.common.hw.events;

/**
 * <code>VolumeRepositoryEvent</code> is the class to hold repository full or
 * almost full agent events for ESS or any other HW282 agent. This class holds
 * the name of the ESS, the fibre channel WWNN, the extent pool number, and a
 * percent full. This information should provide enough information for a
 * receiver to gather further information from EC.
 * 
 */
public final class VolumeRepositoryEvent extends BaseEvent {

	/**
	 * The <code>serialVersionUID</code> long value to allow serialization
	 */
	private static final long serialVersionUID = 6029890958872492002L;

	/**
	 * The constant representing a repository full notification
	 */
	public static final int EVENT_TYPE_REPOSITORY_FULL			= 1;
	
	/**
	 * The constant representing a repository almost full notification
	 */
	public static final int EVENT_TYPE_REPOSITORY_ALMOST_FULL	= 2;
	
	/**
	 * for no repository event type defined, initialize <code>eventType</code> value to be -1
	 */
	public static final int EVENT_TYPE_REPOSITORY_UNKNOWN 		= -1;
	
	/**
	 * The stored value representing the name of the ESS
	 */
	private final String essName;
	
	/**
	 * The stored value representing the World Wide Node Name (WWNN)
	 * of the repository.
	 */
	private final long wwnn;
	
	/**
	 * The stored value representing the extent pool number used to
	 * identify the repository (this particular repository/pool of
	 * the reported ESS.
	 */
	private final int extentPoolNumber;
	
	/**
	 * The stored value representing the percentage full for the pool.
	 */
	private final int percentFull;
	
	/**
	 * The stored value representing the "elementID" in the ESS context
	 */
	private final String essElementID;

	private String hardwareLocation;
	
	public VolumeRepositoryEvent(int eventType, String essName, long wwnn, int extentPoolNumber, int percentFull, String hardwareLocation, String essElementID) {
		this(eventType, essName, wwnn, extentPoolNumber, percentFull, essElementID);
		this.hardwareLocation = hardwareLocation;
	}

	/** The location of the hardware client that reported the event, or null. */
	public String getHardwareLocation() {
		return hardwareLocation;
	}

	/**
	 * The constructor for a repository event
	 * @param eventType an id value represeting the repository event type, defined by this class
	 * @param essName the String value representing the name of the ESS
	 * repository full or ready to be full.
	 * @param wwnn the long value representing the World Wide Name of the 
	 * repository causing this event (ESS entity, not CSM notion)
	 * @param extentPoolNumber the integer value representing the extent
	 * pool number on the ESS identifying the repository causing this event.
	 * @param percentFull the integer value between 0 and 100 representing
	 * the percentage full of the repository causing this event.
	 * @param essElementID the "elementID" value for use on the ESS
	 */
	public VolumeRepositoryEvent(int eventType, String essName, long wwnn, int extentPoolNumber, int percentFull, String essElementID) {
		// Neither the event type nor percentFull is range-checked; the 0 to 100 range is a caller
		// convention.
		super(eventType);
		this.essName = essName;
		// The WWNN is stored as a long but does not appear in eventString().
		this.wwnn = wwnn;
		this.extentPoolNumber = extentPoolNumber;
		this.percentFull = percentFull;
		this.essElementID = essElementID;
	}
	
	/**
	 * @return the String value representing the ESS name
	 */
	public final String getEssName() {
		return this.essName;
	}
	
	/**
	 * @return the long value of the World Wide Node Name.
	 */
	public final long getWWNN() {
		return this.wwnn;
	}

	/**
	 * @return the integer value representing the extent pool number
	 */
	public final int getExtentPoolNumber() {
		return this.extentPoolNumber;
	}
	
	/**
	 * @return the integer value representing the percent full for the
	 * identified repository
	 */
	public final int getPercentFull() {
		return this.percentFull;
	}

	/**
	 * @return the String value for the elementID used on the ESS
	 */
	public final String getEssElementID() {
		return this.essElementID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.hw.events.BaseEvent#eventString()
	 */
	@Override
	protected String eventString() {
		// Example: "REPOSITORY:ess=E1:elementID=X:extent=3:full=95%". Nulls print as "null".
		StringBuffer stringBuffer = new StringBuffer("REPOSITORY:ess=")
			.append(this.essName)
			.append(":elementID=")
			.append(this.essElementID)
			.append(":extent=")
			.append(this.extentPoolNumber)
			.append(":full=")
			.append(this.percentFull)
			.append("%");
		return stringBuffer.toString();
	}
	
}
