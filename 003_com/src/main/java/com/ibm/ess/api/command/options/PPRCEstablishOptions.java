package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the PPRC Establish command.
 */
public interface PPRCEstablishOptions {

	/**
	 * Errors will not be posted for the AXQ status.
	 */
	public static final int PPRC_EST_OPTION_MESSAGE_REQUIRED = 0;
	/**
	 * Issues "Establish" to the selected secondary instead of the selected primary.
	 */
	public static final int PPRC_EST_OPTION_SECONDARY_DEVICE_CONTROL = 1;
	/**
	 * Indicates that the subsequent bits contain information describing the extended function that the primary or secondary must
	 * perform.
	 */
	public static final int PPRC_EST_OPTION_EXTENDED_FUNCTION_CONTROL = 3;
	/**
	 * Specifies that host I/O on any of the volumes that form a consistency group must be blocked and return status 4 failure if
	 * termination occurs if any volume in the consistency group fails. If this bit is not set, only host writes to the volume that
	 * fails will be blocked.
	 */
	public static final int PPRC_EST_OPTION_CRITICAL_VOLUME_MODE = 4;
	/**
	 * (bit 4 & 5) Device type.<br>
	 * <0,0> - Count Key Data (CKD)<br>
	 * <1,0> - AS/400<br>
	 * <1,1> - Fixed Block
	 */
	public static final int PPRC_EST_OPTION_DEVICE_TYPE = 5;
	/**
	 * Indicates that when paired, if target is online, will have the serialization value of the Primary and validate serialization
	 * information.
	 */
	public static final int PPRC_EST_OPTION_DEVICES_SYNC = 6;
	/**
	 * Copy all tracks from the primary LUN to the secondary LUN.
	 */
	public static final int PPRC_EST_OPTION_COPY_ALL_TRKS = 7;
	/**
	 * Copy only out-of-sync tracks from the primary LUN to the secondary LUN.
	 */
	public static final int PPRC_EST_OPTION_COPY_OUT_OF_SYNC_TRKS = 8;
	// Extended function control
	/**
	 * Bit 32 indicates the caller does not require any other extended function control bit to be set.
	 */
	public static final int PPRC_EST_OPTION_PPRC_XD = 32;
	/**
	 * Bit 33 specifies that the session identifier specified is valid.
	 */
	public static final int PPRC_EST_OPTION_SESSION_ID_VALID = 33;
	/**
	 * Bit 34 specifies that the selected primary must not perform direct device management.
	 */
	public static final int PPRC_EST_OPTION_PERFORM_DEVICE_MNGEMNT = 34;
	/**
	 * Bit 35 specifies that subsystem must suspend the query order with EXQ of 0xC003 when either a consistency violation or a
	 * unit check is detected.
	 */
	public static final int PPRC_EST_OPTION_ENABLE_SUSPENSION_AFTER_TIMEOUT = 35;
	/**
	 * Bit 36 specifies that subsystem must suspend the pair when its state changes to duplex pending and the negative-establish
	 * timer runs out.
	 */
	public static final int PPRC_EST_OPTION_ENABLE_SUSPENSION_AFTER_ESTBLISH_COMPLETE = 36;
	/**
	 * Bit 37 specifies that the secondary is a Space Efficient Volume.
	 */
	public static final int PPRC_EST_OPTION_ENABLE_SECONDARY_SPACE_EFFICIENT_VOLUME = 37;
	/**
	 * Bit 40 specifies that data can be read on a PPRC secondary when the pair is in "Duplex Pending", "Duplex pending - XD" or
	 * "Suspended state".
	 */
	public static final int PPRC_EST_OPTION_ALLOW_READ_ON_SECONDARY = 40;
	/**
	 * Bit 41 specifies that when the Primary loses communications with its Secondary with two or more paths down, the
	 * Primary/Secondary relationship will be suspended.
	 */
	public static final int PPRC_EST_OPTION_PPRC_FAILOVER_MODE = 41;
	/**
	 * Bit 42 specifies that when the pair goes from suspended to duplex or duplex-pending state, then the MetroMirror session is
	 * killed as part of the establish command processing.
	 */
	public static final int PPRC_EST_OPTION_PPRC_FAILBACK_MODE = 42;
	/**
	 * Bit 43 specifies that the cascading support of the primary device is enabled.
	 */
	public static final int PPRC_EST_OPTION_CASCADING_PPRC_MODE = 43;
	/**
	 * Bit 44 specifies that secondary returns a negative establish pair status if the volumes are locked on secondary. Bit 46 has
	 * precedence over this bit.
	 */
	public static final int PPRC_EST_OPTION_START_INCREMENTAL_RESYNC_WITH_INIT = 44;
	/**
	 * Bit 45 specifies that secondary returns a negative establish pair status if the volumes are locked on secondary. Bit 46 has
	 * precedence over this bit.
	 */
	public static final int PPRC_EST_OPTION_START_INCREMENTAL_RESYNC_WITH_NO_INIT = 45;
	/**
	 * Bit 46 specifies the parameters required for the primary device to enable PPRC incremental resynchronize support for the
	 * pair.
	 */
	public static final int PPRC_EST_OPTION_ESTABLISH_WITH_INCREMENTAL_RESYNC = 46;
	/**
	 * Bit 47 Specifies that the status returned from a CMU volume-check indicating primary/secondary time sequence or volume
	 * inconsistency does not prevent initializing the pair.
	 */
	public static final int PPRC_EST_OPTION_OVERRIDE_INC_RESYNC_TIME_SEQ_OR_VOL_CHK = 47;

}
