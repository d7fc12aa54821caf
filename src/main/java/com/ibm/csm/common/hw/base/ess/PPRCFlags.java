package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

/**
 * Class that contains the PPRC commands that are used.
 */
public final class PPRCFlags extends CopyTypeFlags {

	private static final long serialVersionUID = 13354177854100001L;

	/* ********************************************************* */
	/*                    Constants                              */
	/* ********************************************************* */
	
	// PPRC command lists
	public static final int PPRC_COMMAND_ESTABLISH_PAIR = 1;
	public static final int PPRC_COMMAND_RESYNC_PAIR 	= 2;
	public static final int PPRC_COMMAND_DELETE_PAIR 	= 3;
	public static final int PPRC_COMMAND_SUSPEND_PAIR 	= 4;
	public static final int PPRC_COMMAND_FREEZE_CGROUP 	= 5;
	public static final int PPRC_COMMAND_THAW_CGROUP 	= 6;
	public static final int PPRC_COMMAND_RESET_TO_ASYNC	= 7;
	public static final int PPRC_COMMAND_RESET_TO_SYNC	= 8;
	
	// PPRC Modes
	public static final int PPRC_MODE_FULL_COPY 	= 7;		// A Full Copy establish pair option is requested.
	public static final int PPRC_MODE_NO_COPY 		= 6;		// A No Copy establish pair option is requested.
	public static final int PPRC_MODE_RESYNC 		= 8;		// A Full PPRC resynchronization was requested.
	public static final int PPRC_MODE_CRITICAL 		= 4;		// Indicates whether the primary volumes are to be made inaccesible when the connection to secondary fails.
	public static final int PPRC_MODE_ONLINE_SEC 	= 100;		// Set the PPRC to be online at the secondary.
	public static final int PPRC_MODE_RESET_SECONDARY_RESERVE 	= 2;      // reset the reservation at the secondary
	public static final int PPRC_MODE_ISSUE_SEC 	= 1;		// Issue command to secondary device.                    
	public static final int PPRC_MODE_EXTENDED_DISTANCE 	= 0x20;	// extended distance mode                                    
	public static final int PPRC_MODE_SUS_AFTER_EST 	= 0x24;	// Indicates whether the pair should go into a suspend pending state
	public static final int PPRC_MODE_FAILOVER 		= 0x29;		// Indicates whether PPRC relationship should be failed over
	public static final int PPRC_MODE_FAILBACK 		= 0x2A;		// Indicates whether PPRC relationship should be failed back
	public static final int PPRC_MODE_CASCADE 		= 0x2B;		// Indicates whether cascaded PPRC relationship should be shown
	/**
	 * 0x391 is 913 in decimal, far above every other mode value.
	 */
	public static final int PPRC_MODE_ASYNC 		= 0x391;
	public static final int PPRC_MODE_SECONDARY_READ_DISABLED 		= 0x28;
	public static final int PPRC_MODE_PERFORM_DEVICE_MNGEMNT 		= 0x22;
	public static final int PPRC_MODE_ENABLE_SEC_SPACE_EFF_VOL 	= 0x25;
	public static final int PPRC_MODE_START_INC_RESYNC_W_INIT 		= 0x2C; // Indicates whether or not this pair should eliminate the current incremental resync change-recording bitmaps
	public static final int PPRC_MODE_START_INC_RESYNC_NO_INIT 		= 0x2D; // Indicates whether or not this pair should eliminate the current incremental resync change-recording bitmaps
	public static final int PPRC_MODE_EST_INCREMENTAL_RESYNC 		= 0x2E;//Indicates whether an incremental resync Pair is established.
	public static final int PPRC_MODE_OVERRIDE_INC_RESYNC_SOVC 		= 0x2F; //Indicates whether the SOVC bit in the incremental resync multi-cylinder sector should be
	//overridden during establish  paired.
	public static final int PPRC_MODE_BYPASS_MM_CHECK 				= 0xA;
	public static final int PPRC_MODE_FAILOVER_SGC_PREPARE_INCREMENTAL_RECOVERY 	= 0x30;
	public static final int PPRC_MODE_CASCADED_INCREMENTAL_RESYNCHRONIZATION 		= 0x31;
	
	/* ********************************************************* */
	/*     Define the Constructors and its supporting elements   */
	/* ********************************************************* */
	public PPRCFlags() {
		// With no arguments the flags default to establish pair with an empty, non-null options
		// array.
		super(PPRC_COMMAND_ESTABLISH_PAIR, new int[0]);
	}

	public PPRCFlags(int command) {
		super(command);
	}
	
	public PPRCFlags(int command, int[] options) {
		super(command, options);
	}

}
