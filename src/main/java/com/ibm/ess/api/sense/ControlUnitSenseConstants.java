package com.ibm.ess.api.sense;

/**
 * Control Unit Sense constants.
 */
public interface ControlUnitSenseConstants {

    // Common constants
    /**
     * Uniquely identifies ESS API messages
     */
    String API_MESSAGE_PREFIX = "XXXX";
    /**
     * ESS Error Message Type
     */
    String API_MESSAGE_ERROR_SUFFIX = "E";
    /**
     * <b>FORMAT_PROGRAM_CHECK = 0</b>
     * Sense data format 0.
     */
    int FORMAT_PROGRAM_CHECK = 0;
    /**
     * <b>FORMAT_ESS_EQU_CHECK = 2</b>
     * Sense data format 2.
     */
    int FORMAT_ESS_EQU_CHECK = 2;
    /**
     * <b>FORMAT_ESS_CON_CHECK = 3</b>
     * Sense data format 3.
     */
    int FORMAT_ESS_CON_CHECK = 3;
    /**
     * <b>FORMAT_SUBSYSTEM_DAT = F</b>
     * indicates that extended status
     * data is available.
     */
    int FORMAT_SUBSYSTEM_DAT = 15;

    // Message codes for ESS sense data
    /**
     * <b>MESSAGE_CODE_00_NO_MESSAGE = 00</b>
     * Indicates that a message does not exist for a particular
     * exception condition or sense information.
     */
    int MESSAGE_CODE_00_NO_MESSAGE = 0;
    /**
     * <b>MESSAGE_CODE_01_INVALID_COMMAND = 01</b>
     * Command at the beginning of the CCW chain is not valid.
     */
    int MESSAGE_CODE_01_INVALID_COMMAND = 1;
    /**
     * <b>MESSAGE_CODE_02_INVALID_COMMAND_SEQ = 02</b>
     * Command follows an invalid state.
     */
    int MESSAGE_CODE_02_INVALID_COMMAND_SEQ = 2;
    /**
     * <b>MESSAGE_CODE_03_CCW_COUNT_LESS = 03</b>
     * A byte count in CCW specified an invalid number of bytes.  An unaffected
     * CP exception results.
     */
    int MESSAGE_CODE_03_CCW_COUNT_LESS = 3;
    /**
     * <b>MESSAGE_CODE_04_INVALID_PARM = 04</b>
     * Parameter pointed by a data -address CCW specifies invalid values for
     * function.
     */
    int MESSAGE_CODE_04_INVALID_PARM = 4;
    /**
     * <b>MESSAGE_CODE_05_COMMAND_VIOLATES_MASK = 05</b>
     * Lock mechanism is active.  Command requests functions that violate the
     * mask.
     */
    int MESSAGE_CODE_05_COMMAND_VIOLATES_MASK = 5;
    /**
     * <b>MESSAGE_CODE_07_CHANNEL_RETURNED_CCW = 07</b>
     *  Indicates invalid CCW type from host.
     */
    int MESSAGE_CODE_07_CHANNEL_RETURNED_CCW = 7;
    /**
     * <b>MESSAGE_CODE_08_RESET_NOTIFICATION = 08</b>
     * A hardware sys reset was directed to the ESS.
     */
    int MESSAGE_CODE_08_RESET_NOTIFICATION = 8;
    /**
     * <b>MESSAGE_CODE_09_STOR_CONT_RESTART = 09</b>
     * Indicates an active CCW was suspended at the system reset time.
     */
    int MESSAGE_CODE_09_STOR_CONT_RESTART = 9;
    /**
     * The device did not accept a single byte transfer.
     */
    int MESSAGE_CODE_0A = 10;
    /**
     * <b>MESSAGE_CODE_0B_INVALID_TRACK_PTR = 0B</b>
     * A CCW was received that contained an invalid track format.
     */
    int MESSAGE_CODE_0B_INVALID_TRACK_PTR = 0xB;
    /**
     * Summary Unit Check
     */
    int MESSAGE_CODE_0D_SUMMARY_UNIT_CHECK = 0xD;
    /**
     * Invalid Command Second PPRC
     */
    int MESSAGE_CODE_0E_INVALID_COM_SECOND_PPRC = 0xE;
    /**
     * Bad Status
     */
    int MESSAGE_CODE_0F_BAD_STATUS = 0xF;
    /**
     * Storage Control Check
     */
    int MESSAGE_CODE_28_STOR_CONT_CHECK = 0x28;
    /**
     * RAS Microcode Error
     */
    int MESSAGE_CODE_2E_RAS_MICROCODE_ERROR = 0x2e;
    /**
     * Microcode detected an error which prevented an operation from being
     * performed.
     */
    int MESSAGE_CODE_2F_MICROCODE_DETECT_ERROR = 0x2f;
    /**
     * BUS Error
     */
    int MESSAGE_CODE_3F_CONNETION_BROKEN = 0x3F;
    /**
     * Operation Terminated
     */
    int MESSAGE_CODE_F0_OP_TERMINATED = 0xF0;
    /**
     * Sub System Processing Error
     */
    int MESSAGE_CODE_F1_SUB_SYS_PROC_ERR = 0xF1;
    /**
     * Cache or NVS failure
     */
    int MESSAGE_CODE_F2_CS_NVS_FAILURE = 0xF2;
    /**
     * Caution: PPRC CPU serial number changed for at least on PPRC path.
     */
    int MESSAGE_CODE_F5_PPRC_PATH_CHANGE = 0xf5;
    /**
     * Caution: CPU serial number unstable while executing CC or NOF data set
     * fast write.
     */
    int MESSAGE_CODE_F6_CACHE_WRITE_NO_AUTH = 0xf6;
    /**
     * Cache reinitiated.
     */
    int MESSAGE_CODE_F9_CACHE_REINITIATED = 0xf9;
    /**
     * The volume's cache status is not determinable.
     */
    int MESSAGE_CODE_FC_NO_DETERMINE_VOL_STATUS = 0xfC;
    /**
     * Global cache status reset.
     */
    int MESSAGE_CODE_FD_CACHE_STATUS_RESET = 0xfd;
    /**
     * Defective battery.
     */
    int MESSAGE_CODE_FE_DEFECTIVE_BATTERY = 0xfe;

    // Reason Codes for ESS sense data
    /**
     * No message.
     */
    int REASON_CODE_0x0000_NO_MESSAGE = 0x0000;
    /**
     * Command-At the beginning of the channel program, the command offered to
     * the device is not considered valid for any of the following reasons:
     * <ul>
     * <li>The command requests a device function that is not supported by the
     * device configuration.</li>
     * <li>A command modifier contains an undefined value.</li>
     * </ul>
     */
    int REASON_CODE_0100_INVALID_CMD = 0x0100;
    /**
     * Command Sequence - The command is presented when the device state is such
     * that the command cannot be honored.
     */
    int REASON_CODE_0200_INVALID_CMD = 0x0200;
    /**
     * The ESS host adapter has detected one or more of the following:
     * <ul>
     * <li>The CCW count exceeds the maximum allowed for a command. Refer to the
     * specific command to determine the expected count.</li>
     * <li>An data overrun has occurred on the ESS host adapter.</li>
     * </ul>
     */
    int REASON_CODE_0300_CCW_LESS = 0x0300;
    /**
     * An Invalid parameter is specified in a CCW field.
     */
    int REASON_CODE_0400_INVALID_PARM = 0x0400;
    /**
     * A command request violates mask controls.
     */
    int REASON_CODE_0500_VIOLATE_MASK = 0x0500;
    /**
     * The ESS host adapter has received a CCW after processing a previous CCW
     * that indicated a count of zero without the CC or SLI flag set.
     */
    int REASON_CODE_0700_CHANNEL = 0x0700;
    /**
     * The ESS has been directed to reinialize its host adapter and subsystem to
     * an initial state.
     */
    int REASON_CODE_0800_RESET_NOTE = 0x0800;
    /**
     * The device received a hardware reset while an I/O operation was in
     * progress.
     */
    int REASON_CODE_0900_RESTART = 0x0900;
    /**
     * A write request was received but storage unit resources were not
     * available. Sense data is applicable to all write commands and is
     * reported whenever the storage unit is unable to process a write
     * operation.
     */
    int REASON_CODE_0A01_REQUEST = 0x0a01;
    /**
     * Media Manager could not obtain resources to process the request and is
     * keeping the status.
     */
    int REASON_CODE_0A02_EXHAUST = 0x0a02;
    /**
     * <p>
     * The subsystem is processing an action in response to a special attention
     * (SA) indicator. Responses to serialization status during power sequencing
     * are:
     * <ul>
     * <li><B>Before NORMAL and DISABLE/ENABLE commands are processed, the device
     * status must be STATUS_DEVICE_ONLINE.</B> The concurrent maint associated
     * with the EVENTLOG command updates the serialization status. The device
     * status is derived from the serialization status and presented in the
     * REAL_ONLINE and CONFIGURED fields. <B>INITIALLY:</B> The EVENTLOG
     * parameter fields are not valid until HOSTSUBSYS_POWERSEQ_COMPLETE_CC.
     * <B>
     * SUBSEQUENTLY:</B> the parameter fields are valid and contain the last
     * event occurring in a subsystem. See the SA descriptions, below, for
     * general flow of the SA status after power sequencing.
     * <B>DATA_NOT_RELIABLE:</B> The status code returned by this command is a
     * summary of the SA status, controller concurrent maint status, fail-safe
     * relay state, IML phase, and internal fuse values. However, the summary
     * status may not be reliable when the concurrent maint has failed.
     * </ul>
     */
    int REASON_CODE_0A03_SA_CHECK = 0x0a03;
    /**
     * Invalid Command
     */
    int REASON_CODE_0A04_INVALID_CMD = 0x0a04;
    /**
     * The CCW contains an invalid track format.
     */
    int REASON_CODE_0B00_INV_PTR = 0x0b00;
    /**
     * A Summary Unit Check occurred.
     */
    int REASON_CODE_0D00_UNIT_CHECK = 0x0d00;
    /**
     * <p>
     * This reason code may be encountered when attempting to define a volume
     * larger than the maximum size allowed. In this case, the message code will
     * be MESSAGE_CODE_04_INVALID_PARM (0x04).
     */
    int REASON_CODE_0E00_INVALID_CMD = 0x0e00;
    /**
     * No message.
     */
    int REASON_CODE_0F00_NO_MESSAGE = 0x0f00;
    /**
     * Attempting to enter fast write mode error during a write-pinned data
     * operation while the device is in fast load mode.
     */
    int REASON_CODE_0F04_CACHE_FAST_WRITE_PEND = 0x0f04;
    /**
     * VLE volume size greater than maximum cylinders supported for ECKD device,
     * or size greater than maximum available on the system.
     */
    int REASON_CODE_0F05_VOL_SIZE_GREATER_MAX = 0x0f05;
    /**
     * VLE volume destage failed.
     */
    int REASON_CODE_0F06_DESTAGE_FAILED = 0x0f06;
    /**
     * Operation failed. The device did not contain the pinned data.
     */
    int REASON_CODE_0F09_NO_PINNED_DATA = 0x0f09;
    /**
     * NVS is not available for this storage image.
     */
    int REASON_CODE_0F0D_NVS_NOT_AVAILABLE = 0x0f0d;
    /**
     * A Setup to End Copy failed because the designated device was not
     * suspended.
     */
    int REASON_CODE_0F11_PPRC_VOL_NOT_SUSPENDED = 0x0f11;
    /**
     * A Setup failed because the designated device was not simplex.
     */
    int REASON_CODE_0F12_PPRC_DEV_NOT_SIMPLEX = 0x0f12;
    /**
     * A Setup to Establish command failed because the secondary device was not
     * available.
     */
    int REASON_CODE_0F13_PPRC_SEC_DEV_BUSY = 0x0f13;
    /**
     * A Resynchronize command attempted the establish PPRC pairs and no device
     * was in the suspended state.
     */
    int REASON_CODE_0F15_PPRC_EST_SUSPEND = 0x0f15;
    /**
     * A setup to Establish command failed because the secondary device address
     * was not in the correct range.
     */
    int REASON_CODE_0F16_PPRC_ADDRESS_INCORRECT = 0x0f16;
    /**
     * A PPRC Primary from Suspend volume is in the simplex state.
     */
    int REASON_CODE_0F1B_PPRC_VOL_SIMPLEX = 0x0f1b;
    /**
     * A PPRC Setup for Establish or Resynchronize command failed because the
     * device was in the pending state.
     */
    int REASON_CODE_0F1C_PPRC_PENDING = 0x0f1c;
    /**
     * The storage unit has entered the overrun mode of fast write.
     * <P>
     * Note: Slow down the fast write permit data sets pinned to ABARS volumes
     * for the following reason codes: 0X81 0X82 0X8D 0X8E
     */
    int REASON_CODE_0F1D_FC_COND = 0x0f1d;
    /**
     * The subsystem does not support the requested command.
     */
    int REASON_CODE_0F20_GLOBAL_SUBSYSTEM_TRACK = 0x0f20;
    /**
     * PPRC secondary device is not a control unit initialized device.
     * <P>
     * The device is not defined to the configured PPRC path.
     */
    int REASON_CODE_0F22_PPRC_VOL_NO_CONFIG = 0x0f22;
    /**
     * Storage unit initialized.
     */
    int REASON_CODE_0F25_STORAGE_INIT = 0x0f25;
    /**
     * A PPRC primary or secondary device of different capacity.
     */
    int REASON_CODE_0F26_PPRC_VOL_DIFF_CAPACITY = 0x0f26;
    /**
     * The cache function is currently unavailable due to thermal conditions
     * associated with battery charging.
     */
    int REASON_CODE_0F28_CACHE_UNAVAILABLE = 0x0f28;
    /**
     * Device is no longer associated with the path group ID (or the path group
     * ID device address is not valid, or device is not in a path group).
     */
    int REASON_CODE_0F29_NO_PATH_GROUP = 0x0f29;
    /**
     * Diagnostic 1 in progress.
     */
    int REASON_CODE_0F2C_DIAGNOSTIC_IN_PROG = 0x0f2c;
    /**
     * Command Chaining Not Allowed
     */
    int REASON_CODE_0F2E_COM_CHAINS_UNALLOWED = 0x0f2e;
    /**
     * Sequence of channel programs failed.
     */
    int REASON_CODE_0F2F_COMMAND_CHAINED_FAILED = 0x0f2f;
    /**
     * Set or Reset Path Group ID rejected due to Device Busy.
     */
    int REASON_CODE_0F30_DEV_BUSY = 0x0f30;
    /**
     * Set or Resest Path Group ID rejected due to path not established.
     */
    int REASON_CODE_0F34_BAD_INTERFACE_ID = 0x0f34;
    /**
     * Device Service operation error due to microcode load in progress. The
     * DSO failed for the diagnosed device.
     */
    int REASON_CODE_0F37_DSO_WHILE_MCODE_LOAD = 0x0f37;
    /**
     * User error- NOFM was specified on FC job but this is not allowed due to
     * filesystem FlashCopy.
     */
    int REASON_CODE_0F3B_MISMATCHED_MODE = 0x0f3b;
    /**
     * XRC Device state is inactive or suspended.
     */
    int REASON_CODE_0F43_DATAMOVER_ID_NOT_ACTIVE = 0x0f43;
    /**
     * XRC Device has exceeded the limit of active devices for this Datamover
     * ID.
     */
    int REASON_CODE_0F44_DATAMOVER_EXCEEDED = 0x0f44;
    /**
     * ID of 0 was specified for a device which was available for XRC or Async
     * PPRC.
     */
    int REASON_CODE_0F45_DATAMOVER_ID_0 = 0x0f45;
    /**
     * Requested Datamover ID did not match the Datamover ID of the path between
     * the LSSs.
     */
    int REASON_CODE_0F46_DATAMOVER_NO_PATH = 0x0f46;
    /**
     * A necessary culminate function failed because the sidefile was in use.
     */
    int REASON_CODE_0F47_SIDEFILE_IN_USE = 0x0f47;
    /**
     * An issued XRC command was not associated with a Datamover ID.
     */
    int REASON_CODE_0F48_DEVICE_NOT_ASSOCIATED = 0x0f48;
    /**
     * A bad Datamover command ID was specified in an issued XRC command.
     */
    int REASON_CODE_0F49_BAD_COMMAND_ID = 0x0f49;
    /**
     * A Datamover Drain or Culminate command failed because the MPLF relation
     * identifier was not found.
     */
    int REASON_CODE_0F4B_XRC_NO_SUSPENSION = 0x0f4b;
    /**
     * A Datamover command failed because the indicated MPLF relation identifier
     * was already in use.
     */
    int REASON_CODE_0F4C_MPLF_INVALID = 0x0f4c;
    /**
     * A Datamover command failed because the MPLF token was not valid.
     */
    int REASON_CODE_0F4D_MPLF_TOKEN_INVALID = 0x0f4d;
    /**
     * XRC Device has already been activated with Datamover
     */
    int REASON_CODE_0F4E_XRC_ALREADY_ACTIVE = 0x0f4e;
    /**
     * The primary device was in suspended state.
     */
    int REASON_CODE_0F4F_DEV_SUSPENDED = 0x0f4f;
    /**
     * Host has removed relative data because primary is not available.
     * Bad normal ending status for Draining command.
     */
    int REASON_CODE_0F50_HOST_REJECT_DATA = 0x0f50;
    /**
     * A PPRC path establish exceeded the maximum paths.
     */
    int REASON_CODE_0F51_PPRC_PATH_EXCEEDED = 0x0f51;
    /**
     * A PPRC path extended to a storage control device from which a Query
     * Multipath or Point -To-Point Address test is required but not yet
     * complete.
     * 
     * The device is in use in another PPRC path but the supported matrix and
     * logical paths data do not match the information known to the device
     * address requested.
     * 
     * A PPRC extend path send establish/resync path after error.
     */
    int REASON_CODE_0F52_PPRC_CH_EXTEND_ERROR = 0x0f52;
    /**
     * The LSS SSID specified is invalid.
     */
    int REASON_CODE_0F53_INVALID_LSS_SSID = 0x0f53;
    /**
     * The VLE device is not ECKD.
     */
    int REASON_CODE_0F54_PPRC_BAD_CONDITION = 0x0f54;
    /**
     * A PPRC establish path failed due to secondary device.
     */
    int REASON_CODE_0F55_PATHEST_FAILED = 0x0f55;
    /**
     * A dasd/san copy release command failed because the data set could not be
     * destaged.
     */
    int REASON_CODE_0F56_DSO_FAILED_PINNED_DATA = 0x0f56;
    /**
     * The PPRC primary device is in the suspended state.
     */
    int REASON_CODE_0F57_PPRC_DEV_SUSPENDED = 0x0f57;
    /**
     * Duplicate secondary volume.
     */
    int REASON_CODE_0F58_PPRC_CONFLICT = 0x0f58;
    /**
     * PPRC Set up to End Copy failed due to track conditions still active.
     */
    int REASON_CODE_0F59_PPRC_STILL_ACTIVE = 0x0f59;
    /**
     * ESS issued PPRC establish but failed due to timeout by other subsystem as
     * the path id of the request.
     */
    int REASON_CODE_0F5A_PPRC_TIME_OUT = 0x0f5a;
    /**
     * Theh secondary address specified is outside of the ECKD address range.
     */
    int REASON_CODE_0F5B_PPRC_SEC_ADDRESS_RANGE = 0x0f5b;
    /**
     * A Setup to End Copy failed because the device was not in the path group
     * specified.
     */
    int REASON_CODE_0F5C_NO_DEV_IN_RESERVE = 0x0f5c;
    /**
     * A PPRC Setup to End Copy or Path Group ID exceeded the maximum number of
     * PPRC links or path groups.
     */
    int REASON_CODE_0F5D_TOO_MANY_CHANNEL = 0x0f5d;
    /**
     * A PPRC Setup for End Copy exceeded the subsystem path limit.
     */
    int REASON_CODE_0F5E_TOO_MANY_PATH = 0x0f5e;
    /**
     * Path is specified to itself during PPRC path extension.
     */
    int REASON_CODE_0F5F_PPRC_PATH_SAME = 0x0f5f;
    /**
     * Secondary volume online for PPRC pairs.
     */
    int REASON_CODE_0F60_SEC_VOL_ONLINE = 0x0f60;
    /**
     * Not allowed to specify discard as the ending code for setting/resetting
     * the SAN wait option.
     */
    int REASON_CODE_0F61_DISCARD_UNALLOWED = 0x0f61;
    /**
     * Not allowed to hot plug an LSS that is not owned by the current ESS.
     */
    int REASON_CODE_0F62_LSS_NOT_OWNED = 0x0f62;
    /**
     * Alias not configured for base devices of a particular LSS.
     */
    int REASON_CODE_0F63_ONLY_ALIAS_USABLE = 0x0f63;
    /**
     * Not allowed to hot plug FB LSS when fixed block volume sharing is not
     * allowed.
     */
    int REASON_CODE_0F64_NOT_ALIAS_USABLE = 0x0f64;
    /**
     * Maximum number of fixed block volume groups has been reached.
     */
    int REASON_CODE_0F65_TOO_MANY_FB_INIT = 0x0f65;
    /**
     * Specified fixed block volume has not been allocated to a fixed block
     * volume group.
     */
    int REASON_CODE_0F66_VOLUME_NOT_ALLOCATED = 0x0f66;
    /**
     * A minidisk whose base disk has not been defined was used.
     */
    int REASON_CODE_0F67_INCORRECT_BASE = 0x0f67;
    /**
     * The specified rank is not in the LSS.
     */
    int REASON_CODE_0F68_RANK_NOT_IN_LSS = 0x0f68;
    /**
     * A PPRC operation failed because the primary volume was or became
     * suspended.
     */
    int REASON_CODE_0F69_PPRC_SUSPEND = 0x0f69;
    /**
     * The volume type does not support alias minidisk.
     */
    int REASON_CODE_0F6A_NO_ALIAS_SUPPORT = 0x0f6a;
    /**
     * A PPRC secondary volume failed to establish pair because the secondary
     * volume was terminated.
     */
    int REASON_CODE_0F70_SEC_VOL_TERMINATED = 0x0f70;
    /**
     * An attempt to establish an Incremental Resynchronize pair failed because
     * the primary track had not been modified.
     */
    int REASON_CODE_0F71_PPRC_ESTABLISH_FAILED_INCR_RESYNC_NOT_RUNNING = 0x0f71;
    /**
     * ASYNC PPRC HDA BIFYL TIME SEQUENCE NUMBER or sequence number difference.
     */
    int REASON_CODE_0F72_PPRC_BIFYL_TIME_SEQUENCE_NUM_DIFFERENCE = 0x0f72;
    /**
     * ASYNC PPRC HDA secondary volume type is not an uncommon volume type.
     */
    int REASON_CODE_0F73_UNCOMMON_PPRC_VOLUME_FOR_INCR_RESYNC_ESTABLISH = 0x0f73;
    /**
     * The number of secondary volumes is not supported because there is already
     * one or more Synchronous and one or more Asynchronous secondaries.
     */
    int REASON_CODE_0F74_UNSUPPORTED_NUM_OF_PPRC_SECONDARY_VOLUMES = 0x0f74;
    /**
     * The number of secondary volumes is not supported because of the number of
     * Asynchronous secondaries.
     */
    int REASON_CODE_0F75_UNSUPPORTED_NUM_OF_SYNC_ASYC_SECONDARY_VOLUMES = 0x0f75;
    /**
     * The number of secondary volumes is not supported because Asynchronous
     * did not have enough resource to support additional secondaries.
     */
    int REASON_CODE_0F76_UNSUPPORTED_NUM_OF_SECONDARY_FOR_CASCADING_PRIMARY = 0x0f76;
    /**
     * A Global Command Inhibit RAID Array Parity Check.
     */
    int REASON_CODE_0F80_GLOBAL_COMMAND_DISABLED = 0x0f80;
    /**
     * A Global Command Inhibit Cumu/Init Array.
     */
    int REASON_CODE_0F81_GLOBAL_COMMAND_DISABLED = 0x0f81;
    /**
     * Global device is not available.
     */
    int REASON_CODE_0F82_RSC_NOT_AVAILABLE = 0x0f82;
    /**
     * Battery unavailable.
     */
    int REASON_CODE_0F83_BATTERY_UNAVAILABLE = 0x0f83;
    /**
     * The FlashCopy source and destination volumes are not in the same LSS
     * failed.
     * 
     * Note: The PPRC CG on master operation failed due to a PPRC establish
     * failure on the slave volume.
     */
    int REASON_CODE_0F84_FLASH_NOT_IN_SAME_LSS = 0x0f84;
    /**
     * The FlashCopy Target failed to establish because the target volume was a
     * primary of a PPRC volume pair.
     */
    int REASON_CODE_0F85_FLASH_TGT_IS_PPRC_PRIM = 0x0f85;
    /**
     * Fast Reverse Restore relationship request was disabled and Operation not
     * allowed for virtual LSS.
     */
    int REASON_CODE_0F86_COMMAND_REF_NOT_INSTALL = 0x0f86;
    /**
     * The FC/PPRC request conflict, Fast Rev Rstr on dest or is already
     * established as a PPRC pair.
     */
    int REASON_CODE_0F87_VOL_IN_USE = 0x0f87;
    /**
     * The FlashCopy Target volume was a PPRC target volume that was offline or
     * the interface ID was not activated.
     */
    int REASON_CODE_0F88_PPRC_FLASH_ID_INACTIVE = 0x0f88;
    /**
     * FlashCopy Volume associated with either an XRC or Asynchronous PPRC
     * volume.
     */
    int REASON_CODE_0F89_DEV_ASSOCIATED = 0x0f89;
    /**
     * Volume meet of FC requires not in pers rel cond; Not available.
     */
    int REASON_CODE_0F8A_VOL_NOT_PERS_REL = 0x0f8a;
    /**
     * Volume meet of FC requires not in async cond; Not available.
     */
    int REASON_CODE_0F8B_VOL_IN_ASYNC_PPRC = 0x0f8b;
    /**
     * The FlashCopy Target volume was a PPRC primary volume.
     */
    int REASON_CODE_0F8E_FLASH_TGT_IN_USE = 0x0f8e;
    /**
     * Cannot join a CG with Volume is async/or in an Xrc session.
     */
    int REASON_CODE_0F8F_VOLUME_XRC_AND_ASYNC = 0x0f8f;
    /**
     * Storage unit reported a data unavailable status due to the paired device
     * being suspended due to a dump operation.
     */
    int REASON_CODE_0F91_DATA_UNAVAILABLE = 0x0f91;
    /**
     * Disconnection is in progress.
     */
    int REASON_CODE_0F93_DISCONNECT_IN_PROGRESS = 0x0f93;
    /**
     * The secondary device command was not allowed because the specified device
     * was a primary device.
     */
    int REASON_CODE_0F94_PPRC_VOL_NOT_PRIM = 0x0f94;
    /**
     * The storage unit has reached the maximum number of pending message. 
     * Those messages need to be acknowledged before new messages are generated.
     */
    int REASON_CODE_0F95_MESSAGE_BUFFER_FULL = 0x0f95;
    /**
     * Invalid mode transition. The relationship in the specified command has
     * been modified since the last query command was performed. To determine
     * current relationship, issue another query command.
     */
    int REASON_CODE_0F96_INVALID_MODE_TRANSITION = 0x0f96;
    /**
     * Volume meet of FC requires not in rel cond; Not available.
     * 
     * The following functions may be encountering this error for the
     * indicated details. SCSI Command Reset Device -- The subsystem has 
     * removed all relationships for FlashCopy generation 255.
     * 
     * XRC Suspend and Quiesce -- Issuer relationship is completed on the
     * device and can no longer be used. Drain complete has occurred and there
     * is no draining device associated with this datamover.
     */
    int REASON_CODE_0F97_VOL_IN_RELATIONSHIP = 0x0f97;
    /**
     * Release command on an XRC Primary failed because PPRC data is being
     * applied at the secondary.
     * 
     * Resume command, PPRC-SUSPEND, not in sync state.
     */
    int REASON_CODE_0F98_PPRC_NOT_CORRECT_STATE = 0x0f98;
    /**
     * FlashCopy operations failed because the relation type of the specified
     * FlashCopy pair was not supported.
     * 
     * A FC establish was issued and FFCDATA or PMIR or NOCOPY=N was
     * specified.
     * QFCDATA did not specify basic cascade.
     * XDC ASYNC Resume requested to an XD primary volume failed because the
     * session has no consistency groups.
     */
    int REASON_CODE_0F99_OP_NOT_SUPPORTED = 0x0f99;
    /**
     * It was not allowed to modify the raid6 metadata while using priorized
     * writes
     * 
     * or while canceling draining for XRC.
     */
    int REASON_CODE_0F9A_FLASH_METADATA_WRITE = 0x0f9a;
    /**
     * The IBTDASDFALLLUN command was rejected because the volume is reserved
     * by a dedicated FlashCopy inline target operation that has not ended yet.
     */
    int REASON_CODE_0F9B_LUN_RESERVERD = 0x0f9b;
    /**
     * Resource lack in Flashcopy software
     */
    int REASON_CODE_0F9C_FLASH_LACK_RESOURCES = 0x0f9c;
    /**
     * Maximum number of established FlashCopy relationships is reached.
     */
    int REASON_CODE_0F9D_MAX_NUM_RELATIONSHIP = 0x0f9d;
    /**
     * The XD master Add with Overlay failed because the volume was not
     * specified as an expanded disk.
     */
    int REASON_CODE_0F9E_XD_NOT_SPECIFIED = 0x0f9e;
    /**
     * The AIX Flashcopy Establish Session command failed because the session
     * contained one or more FlashCopy targets without any source volumes.
     */
    int REASON_CODE_0FA0_FLASH_NEED_SOURCE_VOL = 0x0fa0;
    /**
     * The AIX Flashcopy Establish Session command failed because a FlashCopy
     * pair in the session violated the device sharing rule, which requires the
     * device to appear only once as a source volume in the session. A device
     * can appear multiple times in a session as a target device.
     */
    int REASON_CODE_0FA1_PPRC_FC_NON_UNIQUE = 0x0fa1;
    /**
     * Failed to establish multiple secondaries since pprc primary is already
     * paired and the path for the multiple secondaries are not all established.
     */
    int REASON_CODE_0FA2_NEED_ALL_PATHS = 0x0fa2;
    /**
     * Wish to add a new path to existing PPRC CG but not allowed because the
     * new path WWNN does not equal to the WWNN of an existing path.
     */
    int REASON_CODE_0FA3_INVALID_WWNN = 0x0fa3;
    /**
     * Fibre channel pprc of VM is not supported when secondary is in VLE.
     */
    int REASON_CODE_0FA4_NO_FCAL = 0x0fa4;
    /**
     * Fixed Block VLE Flashcopy target has non wholesail extents and the SEQ
     * counters indicate that all extents have been written to. Further requests
     * to the disk are rejected.
     * 
     * User tried to perform an operation on a disk that is not associated with
     * a Flashcopy relationship.
     */
    int REASON_CODE_0FA5_FLASH_NO_EXTENTS = 0x0fa5;
    /**
     * Target release, revertible relationship  already exists.
     */
    int REASON_CODE_0FA6_FLASH_MAX_REL = 0x0fa6;
    /**
     * Volume release, secondary volume, cannot be primary of NOCOPY threshold
     * relationshipt.
     */
    int REASON_CODE_0FA7_FLASH_TGT_SRC = 0x0fa7;
    /**
     * Can no wshift a volume with direct abbreviated relationship, or period
     * vol release relationships exist.
     * 
     * Can not release whole disk relationship, evre a gen of this tgt vol is
     * running as space efficient tgt.
     * 
     * Setup mismatch or invald state for dest device
     * 
     * XC Fast Reverse Pending Asynchronous extents
     * Command-Flashcopy Change Queue CR, number of intermediate volumes
     * exceeds the limit.
     */
    int REASON_CODE_0FA8_FLASH_WD_MAX_REL = 0x0fa8;
    /**
     * Volume has been inhibited by the Command-Perform Subsystem Function
     * Request-Future Flashcopy Control
     */
    int REASON_CODE_0FA9_FLASH_VOL_INHIBITED = 0x0fa9;
    /**
     * PPRC establish or resynchronize operation failed due to secondary device.
     * Contents of secondary track is damaged.
     */
    int REASON_CODE_0FAA_PPRC_INVALID_TRANSITION = 0x0faa;
    /**
     * Failed to establish the second round of FlashCopy. This was because the
     * secondary volume specified is already a primary in another FC pair.
     */
    int REASON_CODE_0FAB_FLASH_PHASE2 = 0x0fab;
    /**
     * DSCopy Establish,failed since FlashCopyV1 not support.
     */
    int REASON_CODE_0FAC_FLASH_NO_SUPPORT = 0x0fac;
    /**
     * Failed Flashcopy because a volume was not online.
     */
    int REASON_CODE_0FAD_FLASH_VOL_OFFLINE = 0x0fad;
    /**
     * Requested QFCSEQ or QFCRS on an asymptotic vol is invalid.
     * 
     * Establish of Flashcopy failed because the source volume has a
     * Persistent Relationship.
     */
    int REASON_CODE_0FAE_FLASH_TGT_SRC = 0x0fae;
    /**
     * Target of Flashcopy volume is a target somewhere else or the pprc
     * primary.
     */
    int REASON_CODE_0FAF_FLASH_TGT_SRC = 0x0faf;
    /**
     * CG set or reset vol failed because there is also PPRC FCP relationship.
     */
    int REASON_CODE_0FB0_PPRC_FCP_EXISTS = 0x0fb0;
    /**
     * Pprc option device might still be being updated. Release/Suspend failed
     */
    int REASON_CODE_0FB1_PPRC_ESC_EXISTS = 0x0fb1;
    /**
     * CG set or reset vol failed because there is also PPRC FCP relationship.
     * 
     * Starting Flashcopy relationship failed because the command had no SCI
     * support.
     */
    int REASON_CODE_0FB2_PPRC_FCP_EXISTS = 0x0fb2;
    /**
     * Get Identification failed due to failed ouno volume.
     */
    int REASON_CODE_0FB3_PPRC_VOL_UNCONFIGURED = 0x0fb3;
    /**
     * DSCopy Establish,failed since FlashCopyV1 not support.
     * 
     * Attempt to reverse restore a FLAshcopy target failed because the copy
     * background process was running or available volume was not
     * sufficient.
     */
    int REASON_CODE_0FB4_FLASH_REVERSE = 0x0fb4;
    /**
     * Requirs device unconfigured.
     * 
     * Establish Flashcopy pprc vol pair failed because a pair exists with at
     * least one opt;op
     */
    int REASON_CODE_0FB5_PPRC_PATH_DEV0_UNCONFIG = 0x0fb5;
    /**
     * Failed to establish CG because of LSS failure
     * 
     * XRC terminate failed because of Not supported on BB.
     */
    int REASON_CODE_0FB6_FLASH_NOT_SUPPORTED = 0x0fb6;
    /**
     * FlashCopy in a PPRC relationship with a hw version lt than 2. virtual
     * markup at import
     */
    int REASON_CODE_0FB7_FLASH_NOT_HAVE_VM = 0x0fb7;
    /**
     * Attempt to revert to release a non restorable relation or a relation with
     * fbc source and target volume using esess user space.
     */
    int REASON_CODE_0FB8_FLASH_REL_UNREVERTIBLE = 0x0fb8;
    /**
     * Cannot split a flashcopy on nocopy nor with target in persistent
     * rellationshipt.
     */
    int REASON_CODE_0FB9_FLASH_SPLIT = 0x0fb9;
    /**
     * Can not shift relationship because change recording is enabled.  
     * 
     * PPRC establish or resynchronize operation failed because Device used in
     * Auto pair Relation ship.
     */
    int REASON_CODE_0FBA_CHANGE_RECORDING = 0x0fba;
    /**
     * Cannot change a flashcopy relationship. The relationship does not contain
     * the entire volume.
     */
    int REASON_CODE_0FBB_FLASH_CONTAIN_FULL_VOL = 0x0fbb;
    /**
     * FRR operation failed. Or changing revertibility failed because
     * persistent relation exists for this vol.
     */
    int REASON_CODE_0FBC_FRR_ALREADY_IN_PROGRESS = 0x0fbc;
    /**
     * DS Copy status intermediate, relation must be NOCOPY=N and building CR=Y
     */
    int REASON_CODE_0FBD_NOT_SPACE_EFFICIENT_FC = 0x0fbd;
    /**
     * Cannot join a different PPRC domain since there exists active PPRC pairs
     * in another domain.
     */
    int REASON_CODE_0FBF_PPRC_PAIR_IN_REQUEST = 0x0fbf;
    /**
     * The establish FO, primary and secondary serial numbers do not match.
     */
    int REASON_CODE_0FC0_PPRC_FO_VOL_INFO = 0x0fc0;
    /**
     * The FlashCopy failed because there was already a flashcopy relationship
     * across these two volumes.
     */
    int REASON_CODE_0FC1_PPRC_FO_NOT_DUP = 0x0fc1;
    /**
     * In a PPRC FB device path establish, the issued session ID, SSID or 0F 
     * vol number did not match the previous issued volume.
     */
    int REASON_CODE_0FC2_PPRC_FB_PRIM_ID = 0x0fc2;
    /**
     * In a PPRC FB device, recovery from contingent allegiance failed because
     * the device was not suspended or not a volume that is issued a sense
     * command with invalid path on previous command.
     */
    int REASON_CODE_0FC3_PPRC_FB_NOT_SUSPENDED = 0x0fc3;
    /**
     * Session LSSs may not have been established as a XDC session. Change
     * session failed due to the session timing out.
     */
    int REASON_CODE_0FC4_XDC_TIMEOUT = 0x0fc4;
    /**
     * Session LSSs may not have been established as a XDC session but set vol
     * and join failed volume is already in session.
     */
    int REASON_CODE_0FC5_XDC_VOL_IN_SESS = 0x0fc5;
    /**
     * Consistency group pprc establish or resume reversible terminoate vol
     * session id, SSD not same as CG master parameters. 
     */
    int REASON_CODE_0FC6_CPPRC_NOT_SYNC = 0x0fc6;
    /**
     * Comitted change session failed because no consistency grouop operation
     * succeeded.
     */
    int REASON_CODE_0FC7_CPPRC_NO_EST = 0x0fc7;
    /**
     * Session LSSs are not a PPRC session. Change session failed.
     */
    int REASON_CODE_0FC8_CPPRC_SEC_NOT_PPRC = 0x0fc8;
    /**
     * Create session or add path to session failed because the session is in
     * opened state.
     */
    int REASON_CODE_0FC9_SESSION_OPEN = 0x0fc9;
    /**
     * Creating a session failed, device is already associated with session.
     */
    int REASON_CODE_0FCA_VOL_ASSOCIATED = 0x0fca;
    /**
     * Path session ID or SSID or create session failed as session ID in the
     * session list is already in opened state.
     */
    int REASON_CODE_0FCB_PPRC_NO_OPEN_SESS = 0x0fcb;
    /**
     * Session LSSs may not have been establisherd as an XDC session. Set vol
     * and join or suspend failed because the devince suspend or remove as
     * session member not as same as opened state, FC CR, or XD relation.
     * Exists.
     */
    int REASON_CODE_0FCC_XDC_SESSION_BAD_STATE = 0x0fcc;
    /**
     * The expanded disk does not reflect a consistency group.
     */
    int REASON_CODE_0FCD_XD_NOT_IN_CG = 0x0fcd;
    /**
     * The PPRC path could not be reduced to release a PPRC path grouop when the
     * master volume was to be removed.
     */
    int REASON_CODE_0FD0_PPRC_PATH_MASTER = 0x0fd0;
    /**
     * Host did not send data with resume. But host sent data with nonfatal.
     */
    int REASON_CODE_0FD1_AXDC_MASTER = 0x0fd1;
    /**
     * Invalid session requested
     */
    int REASON_CODE_0FD2_AXDC_CONFIG_NO_EXIST = 0x0fd2;
    /**
     * 32 masters already exist in given session.
     */
    int REASON_CODE_0FD3_AXDC_32_MASTERS = 0x0fd3;
    /**
     * Change Session failed due to multiple master devices being in the session
     */
    int REASON_CODE_0FD4_AXDC_BAD_SEQ_NUM = 0x0fd4;
    /**
     * XRC suspend was rejected because another XRC operation was in progress.
     * XRC host write initiative not allowed for SMF.
     */
    int REASON_CODE_0FD5_COMMAND_NOT_ALLOWED = 0x0fd5;
    /**
     * Attempting to write to a slave that is part of a XRC session.
     */
    int REASON_CODE_0FD6_XDC_SLAVE_WRITE = 0x0fd6;
    /**
     * A write operation to the specified master device failed due to a
     * communication failure with the storage unit associated with the
     * specified master or issued command is not allowed due to non-fatal
     * condition.
     */
    int REASON_CODE_0FD7_AXDC_WRITE_FAILED = 0x0fd7;
    /**
     * The session is consistent.
     */
    int REASON_CODE_0FD8_AXDC_CONSISTENT = 0x0fd8;

}
