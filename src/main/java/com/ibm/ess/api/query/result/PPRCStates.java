package com.ibm.ess.api.query.result;

/**
 * Integer codes for PPRC volume states, FB sense codes, PPRC volume modes and path statuses. Each
 * group is its own numbering, so equal values in different groups carry unrelated meanings.
 */
public class PPRCStates {
	public final static int STATE_PAIR_NONE = 0x00;
	public final static int STATE_COPY_PENDING = 0x01;
	/*
	 * The state is stable synchronization. The updates affected on the primary
	 * LUN are also done (if appropriate) on the secondary LUN.
	 */
	public final static int STATE_FULL_DUPLEX = 0x02;
	/*
	 * This state is achieved during normal operation of the primary volume,
	 * when a command has been issued to suspend the mirror. Performing writes
	 * to the secondary volume will leave the device in initial state.
	 */
	public final static int STATE_COPY_SUSPENDED_HOST_TO_PRIMARY = 0x03;
	/*
	 * This state is achieved during normal operation of the secondary volume
	 * when a command has been issued to suspend the mirror. Performing writes
	 * to the primary volume will leave the device in the initial state.
	 */
	public final static int STATE_COPY_SUSPENDED_HOST_TO_SECONDARY = 0x04;
	/**
	 * The suspended states run in sequence from 0x03 to 0x0A, so code that tests a range of
	 * suspended states relies on this order.
	 */
	public final static int STATE_COPY_SUSPENDED_BY_PRIMARY_CU = 0x05;
	public final static int STATE_COPY_SUSPENDED_BY_CU_INTERNAL = 0x06;
	public final static int STATE_COPY_SUSPENDED_BY_SECONDARY_CU = 0x07;
	public final static int STATE_COPY_SUSPENDED_DUE_SECONDARY = 0x08;
	public final static int STATE_COPY_SUSPENDED_DUE_CONTROLLER = 0x09;
	/*
	 * This state is achieved during normal operation of the primary volume
	 * when the Freeze command is received on the primary CU. Performing
	 * writes to the secondary volume will leave the device in the initial
	 * state.
	 */
	public final static int STATE_COPY_SUSPENDED_DUE_FREEZE = 0x0A;
	/**
	 * This is the highest volume state value, and nothing defined here follows it.
	 */
	public final static int STATE_VOLUME_NOT_PRESENT = 0x0B;
	
	// FB codes
	
	public final static int FB_CODE_LUN_RESERVED = 0x01;
	/**
	 * FB codes reuse the values 0x01 to 0x08 that the volume states also use, so a raw byte must
	 * be read as one or the other by context.
	 */
	public final static int FB_CODE_LUN_NOT_INSTALLED = 0x02;
	public final static int FB_CODE_LUN_IS_PROGRESS = 0x03;
	public final static int FB_CODE_LUN_LONG_BUSY = 0x04;
	public final static int FB_CODE_LUN_IS_ACTIVE = 0x05;
	public final static int FB_CODE_HARDWARE_ERROR = 0x06;
	public final static int FB_CODE_START_UNIT = 0x07;
	public final static int FB_CODE_WRITE_FORMAT_FAILED = 0x08;

	/**
	 * Volume modes start at 0, unlike the volume states, so 0 here is a real mode and not "none".
	 */
	public final static int PPRC_VOLUME_STATE_SYNC_MODE = 0;
	public final static int PPRC_VOLUME_STATE_XD_MODE = 1;
	public final static int PPRC_VOLUME_STATE_UNDEFINED = 2;
	public final static int PPRC_VOLUME_STATE_NOT_USED = 3;
	public final static int PPRC_VOLUME_STATE_ASYNC_MODE = 4;
	public final static int PPRC_VOLUME_STATE_XD_FIRST_PASS_MODE = 5;

	/**
	 * Path status values match the PathInfo path-type codes by number: 1 is ESCON established and
	 * 19 (0x13) is fibre established.
	 */
	public final static int PATH_STATUS_NO_PATH = 0;
	public final static int PATH_STATUS_ESCON_ESTABLISHED = 1;
	public final static int PATH_STATUS_INITIALIZE_FAILED = 2;
	public final static int PATH_STATUS_TIME_OUT = 3;
	public final static int PATH_STATUS_NO_PRIMARY_RESOURCES_AVAILABLE = 4;
	public final static int PATH_STATUS_NO_SECONDARY_RESOURCES_AVAILABLE = 5;
	public final static int PATH_STATUS_SEQUENCE_NUMBER_MISMATCH = 6;
	public final static int PATH_STATUS_SSID_NUMBER_MISMATCH = 7;
	public final static int PATH_STATUS_ESCON_LINK_OFFLINE = 8;
	public final static int PATH_STATUS_ESTABLISHED_FAILED = 9;
	public final static int PATH_STATUS_COULD_NOT_CONVERT_TO_CHANNEL_MODE = 10;
	public final static int PATH_STATUS_RESERVED_STK = 11;
	/**
	 * Values 12 to 15 are skipped, so the jump from 11 to 16 matches the raw status byte 0x10.
	 */
	public final static int PATH_STATUS_CONFIGURATION_ERROR = 16;
	public final static int PATH_STATUS_RESERVED_1 = 17;
	public final static int PATH_STATUS_RESERVED_2 = 18;
	public final static int PATH_STATUS_FIBRE_CHANNEL_ESTABLISHED = 19;
	public final static int PATH_STATUS_FIBRE_CHANNEL_LINK_DOWN = 20;
	public final static int PATH_STATUS_FIBRE_CHANNEL_RETRY_EXCEEDED = 21;
	public final static int PATH_STATUS_FIBRE_CHANNEL_SECONDARY_ADAPTER_INCAPABLE = 22;
	public final static int PATH_STATUS_FIBRE_CHANNEL_SECONDARY_ADAPTER_UNAVAILABLE = 23;
	public final static int PATH_STATUS_FIBRE_CHANNEL_PRIMARY_LOGIN_EXCEEEDED = 24;
	public final static int PATH_STATUS_FIBRE_CHANNEL_SECONDARY_LOGIN_EXCEEDED = 25;
	public final static int PATH_STATUS_FIBRE_CHANNEL_NOT_CONFIGURED = 26;
	
}
