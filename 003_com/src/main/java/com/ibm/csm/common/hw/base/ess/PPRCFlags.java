package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

/**
 * This class provides the possible flags that set the PPRC operation
 * or type.
 */
public final class PPRCFlags extends CopyTypeFlags
{
	/**
	 * Changing this value breaks deserialization of flags already serialized with it. Several
	 * constants share a value: PPRC_MODE_ONLINE_SEC and PPRC_MODE_ISSUE_SEC are both 1, and
	 * PPRC_COMMAND_RESET_TO_ASYNC and PPRC_MODE_FULL_COPY are both 7, so a stored value cannot
	 * show which name was meant.
	 */
	private static final long serialVersionUID = 13354177854100001L;

	/**
	 * The established PPRC pair command.
	 */
	public static final int PPRC_COMMAND_ESTABLISH_PAIR = 1;

	/**
	 * The resync PPRC pair command.
	 */
	public static final int PPRC_COMMAND_RESYNC_PAIR = 2;

	/**
	 * The delete PPRC pair command.
	 */
	public static final int PPRC_COMMAND_DELETE_PAIR = 3;

	/**
	 * The suspend PPRC pair command.
	 */
	public static final int PPRC_COMMAND_SUSPEND_PAIR = 4;

	/**
	 * The freeze consistency group command.
	 */
	public static final int PPRC_COMMAND_FREEZE_CGROUP = 5;

	/**
	 * The thaw consistency group command.
	 */
	public static final int PPRC_COMMAND_THAW_CGROUP = 6;
    
    /**
     * The reset to async PPRC pair command.
     */
    public static final int PPRC_COMMAND_RESET_TO_ASYNC = 7;

    /**
     * The reset to sync PPRC pair command.
     */
    public static final int PPRC_COMMAND_RESET_TO_SYNC = 8;
 
	/**
	 * The "Full copy mode" flag for establish operation. When the "FULL COPY"
	 * mode is specified the full copy mode is enabled.
	 */
	public static final int PPRC_MODE_FULL_COPY = 7;

	/**
	 * The "nocopy mode" flag for establish operation. When the "NO Copy"
	 * mode is used, it only sets the pair relationship between the source
	 * and target volumes. NO initial copy will be performed and no updates
	 * written to the target volume from the source volume.
	 */
	public static final int PPRC_MODE_NO_COPY = 6;

	/**
	 * The "resync mode" flag for establish operation.
	 */
	public static final int PPRC_MODE_RESYNC = 8;

	/**
	 * The establish pair command uses Critical Recovery mode as described
	 * by this flag. If the source volume is set as critical and the ESS
	 * is unable to write to the target, then the source volume is also
	 * suspended.
	 */
	public static final int PPRC_MODE_CRITICAL = 4;

	/**
	 * The "Stop on an error" mode for the initial copy operation of a newly
	 * created Metro Mirror pair. An initial copy failure results in the
	 * the Metro Mirror pair entering the "Suspended" state. This mode is
	 * only applied to newly created Metro Mirror pairs. This mode is
	 * ignored for any existing Metro Mirror pairs.
	 */
	public static final int PPRC_MODE_ONLINE_SEC = 1;

	/**
	 * The "Stop on an error" mode for the initial copy operation of a newly
	 * created Metro Mirror pair. An initial copy failure results in the
	 * the Metro Mirror pair entering the "Suspended" state. This mode is
	 * only applied to newly created Metro Mirror pairs. This mode is
	 * ignored for any existing Metro Mirror pairs.
	 *
	 */
	public static final int PPRC_MODE_ISSUE_SEC = 1;

	/**
	 * The "Extended distance" mode for the Metro Mirror pair acts as if
	 * the source and target volumes are extended a long distance and need
	 * to be shown with an increase in latency.
	 */
	public static final int PPRC_MODE_EXTENDED_DISTANCE = 0x20;

	/**
	 * The "suspend after established" mode for an establish operation of a
	 * newly created pair. As soon as the pair reaches the full synchronous
	 * state it will enter the "Suspended" state. This prevents the source or
	 * target volumes from logically changing during an incremental FlashCopy,
	 * which allows the volumes to be used as source volumes for incremental
	 * FlashCopy volume sets.
	 */
	public static final int PPRC_MODE_SUS_AFTER_EST = 0x24;

	/**
	 * The "failover" mode which is only allowed on grouped operations. When
	 * used on an open HyperSwap session, HyperSwap expects that all specified
	 * source volumes are already suspended on the SOURCE ESS. If not all of the
	 * source volumes are in the "Suspended" state then HyperSwap does not perform
	 * the operation. When used on an open session, no volumes are specified and
	 * only the LSS pair is specified.
	 */
	public static final int PPRC_MODE_FAILOVER = 41;

	/**
	 * The "failback" mode which is only allowed on grouped operations. When
	 *  used on an open HyperSwap session, HyperSwap expects that all specified
	 *  source volumes are already suspended on the SOURCE ESS. If not all of the
	 *  source volumes are in the "Suspended" state then HyperSwap does not perform
	 *  the operation. When used on an open session, no volumes are specified and
	 *  only the LSS pair is specified.
	 */
	public static final int PPRC_MODE_FAILBACK = 42;

	/**
	 * Allows in-band PPRC pairs to be cascaded from existing PPRC Pairs (1 to 4
	 * levels).
	 */
	public static final int PPRC_MODE_CASCADE = 43;

	/**
	 * The "async" mode flag.
	 */
	public static final int PPRC_MODE_ASYNC = 913;
	
	/**
	 * Specifies that secondary volumes are read-enabled.
	 */
	public static final int PPRC_MODE_SECONDARY_READ_ENABLED = 40;
	
	/**
	 * Specifies to perform software based device management reset processing.
	 */
	public static final int PPRC_MODE_PERFORM_DEVICE_MNGEMNT = 34;

	/**
	 * Specifies that secondary volumes are created as "space-efficient" volumes.
	 */
	public static final int PPRC_MODE_ENABLE_SEC_SPACE_EFF_VOL = 37;
	
	/**
	 * Specifies that the incremental resyncs of multiple target 
	 * volumes will be sequenced so that the updates arrive at 
	 * the target volumes of a source volume in the same order 
	 * that the I/O was issued to them. This is an optional 
	 * value. 
	 */
	public static final int PPRC_MODE_START_INC_RESYNC_W_INIT = 44;

	/**
	 * Specifies that all duplicate updates will be applied to 
	 * the target volumes in a fuzzy (random) order. This is 
	 * an optional value. 
	 */
	public static final int PPRC_MODE_START_INC_RESYNC_NO_INIT = 45;
	
	/**
	 * Indicates that the user wants to establish an appropriate 
	 * Metro Mirror relationship. The specific Metro Mirror options 
	 * are determined by the ESS microcode. 
	 */
	public static final int PPRC_MODE_EST_INCREMENTAL_RESYNC = 46;

	/**
	 * Specifies that when re-establishing paths the system 
	 * verifies that all pairs associated with the LSS pair 
	 * have reached synchronization. 
	 */
	public static final int PPRC_MODE_OVERRIDE_INC_RESYNC_SOVC = 47;

	/**
	 * Specifies that when re-establishing paths the system verifies 
	 * that all pairs associated with the LSS pair are 
	 * Multiple Target Metro Mirror pairs.
	 */
	public static final int PPRC_MODE_BYPASS_MM_CHECK = 10;


	/**
	 * Empty constructor.
	 */
	public PPRCFlags()
	{
		// The default is flag 1 with an empty value list, and 1 is the establish pair command.
		super(1, new int[0]);
	}

	/**
	 * Constructor with only the flag specified.
	 *
	 * @param flag The flag value.
	 */
	public PPRCFlags(final int flag)
	{
		// The flag is passed as given; command and mode constants share the value range here, so
		// nothing tells them apart.
		super(flag);
	}

	/**
	 * Constructor that specifies the flag and the values to OR together.
	 *
	 * @param flag The flag to set.
	 * @param values The values to OR together.
	 */
	public PPRCFlags(final int flag, final int[] values)
	{
		// The values array is handed to the superclass unchanged.
		super(flag, values);
	}
}
