/*
 * Defines a fixed set of DS8000 FlashCopy command options as constants. Each constant pairs a
 * name, an array of hardware option codes and a readable description, and passes all three to
 * PointInTimeCmdOption. The class is final and its constructor private, so the constants declared
 * here are the only instances. The three static factory methods each wrap chosen constants in a
 * new CmdFlags, which callers can then extend or query. Several options carry an empty code array,
 * so they are named flags with no hardware code of their own.
 */
package com.ibm.csm.common.policy.flags;

/**
 * 
 * This enum lists possible point in time options for ESS (DS8000)
 * 
 */
public final class ESSFCFlashCmdOption extends PointInTimeCmdOption {

	private static final long serialVersionUID = 17168131981100651L; // for Serializable

	/**
	 * FULL_COPY is the only constant built with a null code array rather than an empty one. It is
	 * also the default that both getCmdFlagsWithDefaultOptions and the SEFC variant start from.
	 */
	public static final ESSFCFlashCmdOption FULL_COPY = new ESSFCFlashCmdOption( 
			"FULL_COPY",
			null,
			"Full Copy");
	
	public static final ESSFCFlashCmdOption NO_COPY = new ESSFCFlashCmdOption(
			"NO_COPY",
			new int[] { 20 },
			"No Copy");

	/**
	 * The three PMIR_ constants are separate instances with one code each, so nothing in this
	 * class stops a CmdFlags from holding more than one of them at once.
	 */
	public static final ESSFCFlashCmdOption PMIR_NO = new ESSFCFlashCmdOption(
			"PMIR_NO",
			new int[] { 208 },
			"Preserve Mirror No");
	
	public static final ESSFCFlashCmdOption PMIR_PREFERRED = new ESSFCFlashCmdOption(
			"PMIR_PREFERRED",
			new int[] { 209 },
			"Preserve Mirror Preferred");

	public static final ESSFCFlashCmdOption PMIR_REQUIRED = new ESSFCFlashCmdOption(
			"PMIR_REQUIRED",
			new int[] { 210 },
			"Preserve Mirror Required");

	public static final ESSFCFlashCmdOption PERSISTENT = new ESSFCFlashCmdOption(
			"PERSISTENT",
			new int[] { 25 },
			"Persistent");
	
	/**
	 * The code arrays build on each other: PERSISTENT has one code, INCREMENTAL repeats it and
	 * adds a second, and RESTORE repeats both and adds a third. Selecting RESTORE alone therefore
	 * carries all three codes.
	 */
	public static final ESSFCFlashCmdOption INCREMENTAL = new ESSFCFlashCmdOption(
			"INCREMENTAL",
			new int[] { 25, 23 },
			"Incremental");
	
	public static final ESSFCFlashCmdOption RESTORE = new ESSFCFlashCmdOption(
			"RESTORE",
			new int[] { 25, 23, 28 },
			"Restore");
	
	public static final ESSFCFlashCmdOption ENABLE_SEFC = new ESSFCFlashCmdOption(
			"ENABLE_SEFC",
			new int[] { 198 },
			"Allow the FC target to be a space efficient volume");
	
	public static final ESSFCFlashCmdOption FAIL_FC_SEFC_OUT_OF_SPACE = new ESSFCFlashCmdOption(
			"FAIL_FC_SEFC_OUT_OF_SPACE",
			new int[] { 199 },
			"Fail the Flash Copy if target of a Space Efficient Pair runs out of space" );
	
	public static final ESSFCFlashCmdOption ACCELERATED_DESTAGE = new ESSFCFlashCmdOption(
			"ACCELERATED_DESTAGE",
			new int[] { 17 },
			"Accelerated destage");
	
	public static final ESSFCFlashCmdOption ALLOW_PPRC_PRIMARY = new ESSFCFlashCmdOption(
			"ALLOW_PPRC_PRIMARY",
			new int[] { 26 },
			"Allow PPRC Primary");
	
	public static final ESSFCFlashCmdOption NO_ONLINE_TARGET = new ESSFCFlashCmdOption(
			"NO_ONLINE_TARGET",
			new int[] { 21 },
			"No Online Target");
	
	public static final ESSFCFlashCmdOption INHIBIT_WRITES_TO_TARGET = new ESSFCFlashCmdOption(
			"INHIBIT_WRITES_TO_TARGET",
			new int[] { 24 },
			"Inhibit Writes to Target");
	
	/**
	 * From here to the end of the constants, every option passes an empty array except FREEZE, so
	 * these flags add no hardware code by themselves.
	 */
	public static final ESSFCFlashCmdOption INHIBIT_WRITES_TO_SOURCE = new ESSFCFlashCmdOption(
			"INHIBIT_WRITES_TO_SOURCE",
			new int[] { /* no hw codes */ },
			"Inhibit Writes to Source");
	
	public static final ESSFCFlashCmdOption FREEZE = new ESSFCFlashCmdOption(
			"FREEZE",
			new int[] { 10 },
			"Freeze");
	
    /**
     * The name given to the constructor is shorter than the Java field name. This is the only
     * constant here whose name string and field name differ, so lookups by name must use
     * "BYPASS_PERSISTENT_CHECK".
     */
    public static final ESSFCFlashCmdOption
        BYPASS_PERSISTENT_CHECK_FOR_PRACTICE = 
        new ESSFCFlashCmdOption( "BYPASS_PERSISTENT_CHECK", // name
                                  new int[] { /* no hw codes */ },
                                  "bypass check for DS8000 fix for persistent used in practice sessions");

    public static final ESSFCFlashCmdOption
    FLASH_ALWAYS_SET_ISCONSISTENT_FALSE = 
    new ESSFCFlashCmdOption( "FLASH_ALWAYS_SET_ISCONSISTENT_FALSE", // name
                              new int[] { /* no hw codes */ },
                              "Flash Always set isConsistent to false");

    public static final ESSFCFlashCmdOption
    FLASH_SUCCESS_NO_CHANGE_ISCONSISTENT = 
    new ESSFCFlashCmdOption( "FLASH_SUCCESS_NO_CHANGE_ISCONSISTENT", // name
                              new int[] { /* no hw codes */ },
                              "Flash success does not change isConsistent");

    public static final ESSFCFlashCmdOption
    FLASH_NEW_PAIRS_ONLY = 
    new ESSFCFlashCmdOption( "FLASH_NEW_PAIRS_ONLY", // name
                              new int[] { /* no hw codes */ },
                              "Flash only new pairs.");
    
    public static final ESSFCFlashCmdOption
    FLASH_CONSISTENT_PAIRS_ONLY = 
    new ESSFCFlashCmdOption( "FLASH_CONSISTENT_PAIRS_ONLY", // name
                             new int[] { /* no hw codes */ },
                             "Flash only consistent pairs.");
    
    public static final ESSFCFlashCmdOption
    ASSIMILATE_EXISTING_PAIRS = 
    new ESSFCFlashCmdOption( "ASSIMILATE_EXISTING_PAIRS", // name
                             new int[] { /* no hw codes */ },
                             "Assimilate existing pairs.");
    
    public static final ESSFCFlashCmdOption
    NO_FLASH_MARK_INCONSISTENT =
    new ESSFCFlashCmdOption( "NO_FLASH_MARK_INCONSISTENT", // name
                             new int[] { /* no hw codes */ },
                             "Do not flash just mark inconsistent");


	/**
	 * Being private, this limits the class to the constants above. The arguments go to
	 * PointInTimeCmdOption unchanged.
	 */
	private ESSFCFlashCmdOption(String name, int[] hwOptionCodes, String description) {
		super( name, hwOptionCodes, description );
	}
	
	/**
	 * Each call builds a new CmdFlags holding just FULL_COPY, so a caller can add options to it
	 * without touching the flags another caller got.
	 */
	public static CmdFlags getCmdFlagsWithDefaultOptions() {
		return new CmdFlags( ESSFCFlashCmdOption.FULL_COPY /* default */ );
	}

	/**
	 * Gives the default set plus ENABLE_SEFC and FAIL_FC_SEFC_OUT_OF_SPACE, again as a new
	 * CmdFlags on every call.
	 */
	public static CmdFlags getCmdFlagsWithDefaultOptionsSEFC() {
		return new CmdFlags( ESSFCFlashCmdOption.FULL_COPY, 
							 ESSFCFlashCmdOption.ENABLE_SEFC,
							 ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE);
	}

	/**
	 * Returns a new CmdFlags with no options at all, unlike the two methods above, which both
	 * include FULL_COPY.
	 */
	public static CmdFlags getCmdFlagsWithNoOptions() {
		return new CmdFlags();
	}
}
