package com.ibm.csm.common.policy.flags;

/**
 * 
 * This enum contains the 'universal' point in time options 
 * that should apply to all point in time hardwares.
 * 
 */
public abstract class PointInTimeCmdOption extends CmdFlagOption {
	
	private static final long serialVersionUID = 17168131981100501L; // for Serializable
	
	/**
	 * This is an anonymous subclass because the class is abstract; it passes null hardware codes,
	 * so it never adds a hardware code.
	 */
	public static final PointInTimeCmdOption NO_FLASH_EXTERNAL_FAILOVER = new PointInTimeCmdOption(
			"NO_FLASH_EXTERNAL_FAILOVER", // just a name
			null, // no corresponding hw codes
			"Don't perform flash due to external failover, mark with errors" ) {
		// The anonymous subclass needs its own serialVersionUID because it is serialized as a
		// class of its own.
		private static final long serialVersionUID = 1; // for Serializable
	};	

	/**
	 * The constructor is protected so that only hardware-specific subclasses and constant bodies
	 * can make options.
	 */
	protected PointInTimeCmdOption(String name, int[] hwOptionCodes, String description) {
		super( name, hwOptionCodes, description );
	}
}
