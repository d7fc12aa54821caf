package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;

/**
 * NICopyResult provides access to result information additional to message IDs from a copy service
 * command execution.  In addition, convenient or appropriate access is provided here to
 * result information such as a resource's status or dual path configuration.
 *
 * @see NICopyService The returning call to NI.
 * @see NIResourceQueryResult
 */

public interface NICopyResult extends NIResult {



    /**
     * Single-byte reason codes; the wider 0xf.. and 0xBE70.... codes below share this same int
     * space, so each value must stay unique.
     */
    public static final int NOT_READY_FOR_RESYNC = 0x11;


    public static final int VOLUMES_NOT_SIMPLEX = 0x12;


    public static final int VOLUME_LONG_BUSY = 0x13;


    public static final int PINNED_DATA = 0x15;


    public static final int INVALID_PPRC_SECONDARY = 0x16;


    public static final int NO_PPRC_EXISTS = 0x1B;


    public static final int PPRC_COPY_PENDING = 0x1C;


    public static final int VOL_EXPASION_IN_PROGRESS = 0x1f;


    public static final int DEVICE_STATUS_CANNOT_BE_DETERMINED = 0x22;


    public static final int VOLUME_MISMATCH = 0x26;


    public static final int CODE_LOAD_IN_PROGRESS = 0x37;


    public static final int PATH_LIMITED_EXCEEDED = 0x51;


    public static final int CHANNEL_EXTENDER_ERROR = 0x52;


    public static final int INVALID_SSID = 0x53;


    public static final int SECONDARY_ERROR = 0x54;


    public static final int PATH_ESTABLISH_FAILED = 0x55;


    public static final int PINNED_DATA_DURING_ESTABLISH = 0x56;


    public static final int WRITE_PROHIBITED_BY_SUSPEND = 0x57;


    public static final int PREEXISTING_PPRC = 0x58;


    public static final int PAIRS_REMAIN = 0x59;


    public static final int PATH_TIMEOUT = 0x5A;


    public static final int TARGET_ONLINE = 0x60;


    public static final int LSS_OWNERSHIP = 0x62;


    public static final int VOLUME_RESERVED = 0x65;


    public static final int SPECIAL_INTERCEPT_SET = 0x80;


    public static final int RELATIONSHIP_COUNT_EXCEEDED = 0x82;


    public static final int BATTERY_FEATURE_UNAVAILABLE = 0x83;


    public static final int INVALID_FLASHCOPY_VOLUMES = 0x84;


    public static final int INVALID_FLASHCOPY_TARGET = 0x85;


    public static final int FEATURE_NOT_INSTALLED = 0x86;


    public static final int VOLUME_IN_USE = 0x87;


    public static final int SOURCE_FULL_FOR_SE_TARGET = 0x88;


    public static final int VOLUME_NOT_RESTORABLE = 0x8a;


    /**
     * Use this flag when attemping to modify the Critical Volume Attributes (CVA)
     * for a volume and the CVA mode cannot be set due to feature or other conditions.
     */
    public static final int CRITICAL_VOLUME_MODE_UNAVAILABLE = 0x8b;


    public static final int FLASH_INITIALIZE_IN_PROGRESS = 0x8c;


    public static final int REMOTE_ESTABLISH_EXISTING = 0x8d;


    public static final int FLC_TARGET_IS_ASYNC_PPRC_PRIMARY = 0x8e;


    public static final int FLASHCOPY_TARGET_EXISTING = 0x8f;


    public static final int INBAND_PATH_UNAVAILABLE = 0x94;


    public static final int INVALID_PPRC_TRANSITION = 0x96;


    public static final int INCREMENT_MISMATCH = 0x97;


    public static final int ACTION_NOT_SUPPORTED = 0x99;


    public static final int INCREMENT_INTERNAL_ERROR = 0x9A;


    public static final int TARGET_RESERVED = 0x9B;


    public static final int FLASHCOPY_ESS_LIMITATION_EXCEEDED = 0x9C;


    public static final int FLASHCOPY_VOLUME_LIMITATION_EXCEEDED = 0x9D;


    public static final int INVALID_INBAND_FLASHCOPY_SOURCE = 0xA0;


    public static final int DUPLICATE_SOURCE_DESTINTATION_PORT = 0xA1;


    public static final int MIXED_ADAPTERS_SPECIFIED = 0xA2;


    public static final int INVALID_WWNN_FOR_ESS = 0xA3;


    public static final int INVALID_FCP_CONFIGURATION = 0xA4;


    public static final int INVALID_FLC_EXTENT = 0xA5;


    public static final int FLASHCOPY_TARGET_LIMITATION_EXCEEDED = 0xA6;


    public static final int CASCADING_FLASHCOPY_PROHIBITED = 0xA7;


    /**
     * Use this flag when a conflicting LPAR definition in the
     * same LPAR group (i.e. source-source or target-target) is detected.
     */
    public static final int FLASHCOPY_INHIBITED = 0xA9;


    /**
     * Use this flag when a volume is in an inaccessible state (e.g.
     * Preparing Source, Target, or Revertible state).
     */
    public static final int VOLUME_INACCESSIBLE = 0xAD;


    public static final int FLC_TARGET_EXISTS = 0xAE;


    public static final int FLC_SOURCE_EXISTS = 0xAF;


    public static final int ESCON_FCP_ESTABLISH_COLLISION = 0xB0;


    public static final int FCP_FICON_PATH_ESTABLISH_COLLISION = 0xB1;


    public static final int ESCON_FCP_REMOVE_COLLISION = 0xB2;


    public static final int PATH_TYPE_MISMATCH = 0xB3;


    public static final int REVERSE_BITMAP_NON_ZERO = 0xB4;


    public static final int NO_VOLUME_ZERO = 0xB5;


    public static final int EXISTING_FLASHCOPY_STATE = 0xB6;


    public static final int VM_MINIDISK = 0xB7;


    public static final int INVALID_REVERTIBLE_RELATIONSHIP = 0xB8;


    public static final int CHANGE_RECORDING_ALREADY_ACTIVE = 0xBA;


    /**
     * Use this flag when a volume is in an inaccessible state (e.g.
     * Preparing Source, Target, or Revertible state).
     */
    public static final int FLASH_COPY_FRR_INVALID_STATE = 0xbc;

    public static final int SPACE_EFFICIENT_NOT_SPECIFIED_ON_ESTABLISH = 0xbD;


    public static final int SPACE_EFFICIENT_FAILED_REPOSITORY_OFFLINE = 0xbE;


    //------------------------------------------------------------------
    //  Asynchronous PPRC Return codes
    //------------------------------------------------------------------

    /**
     * Use this flag when the physical PPRC path to the remote
     * is open, but is yielding invalid responses to PPRC-XD Protocol
     * messages, or when the physical links cannot be found or
     * incorrect version syntax is detected.
     */
    public static final int PPRC_RECOVERY_COMMAND_REJECTED = 0xBf;


    /**
     * Use this flag when returned in response to a failover command issued to
     * a PPRC-XD primary volume which is exhibiting one or more of the following
     * conditions:
     *   <ul>
     *      <li>  In the Target Modify Operation state
     *      <li>  In the Preparing Target State
     *   </ul>
     */
    public static final int FAILOVER_PRIMARY_INVALID = 0xc0;


    /**
     * Use this flag when returned in response to a failover command issued to
     * a PPRC-XD secondary volume which is not PPRC-XD supported.
     */
    public static final int FAILOVER_SECONDARY_INVALID = 0xc1;


    public static final int FAILBACK_PRIMARY_INVALID = 0xc2;


    public static final int FAILBACK_PRIMARY_NOT_SUSPENDED = 0xc3;


    /**
     * Use this flag when returned in response to a failover command issued to
     * a volume for which consistency cannot be maintained.
     */
    public static final int XDC_CONSISTENCY_CANNOT_MAINTAIN = 0xc4;


    public static final int VOLUMES_IN_SESSION = 0xc5;


    /**
     * Use this flag when returned in response to a failover command issued to
     * a volume on which this type of volume is not supported.
     */
    public static final int CASCADING_SECONDARY_SYNCHRONOUS = 0xc6;


    public static final int CASCADING_SECONDARY_NONCASCADE = 0xc7;


    public static final int CASCADING_PRIMARY_EXTENDED_DISTANCE = 0xc8;


    public static final int SESSION_ALREADY_OPEN = 0xc9;


    public static final int VOLUME_IN_SESSION = 0xca;


    public static final int SESSION_NOT_OPEN = 0xcb;


    public static final int INVALID_SESSION_STATE = 0xcc;


    public static final int INVALID_SESSION_STATE_FOR_FLC = 0xcd;


    public static final int TOPOLOGY_MISSING_PATHS = 0xd0;


    public static final int EXISTING_MASTER_PROCESS = 0xd1;


    public static final int NON_EXISTENT_ASYNC_CONFIGURATION = 0xd2;


    /**
     * Use this flag when returned in response to a start data consistency task
     * operation which would cause the number of master tasks for a LSS
     * to exceed the maximum allowed.
     */
    public static final int MAX_MASTERS_SPECIFIED = 0xd3;


    /**
     * Use this flag when returned in response to a start data consistency task
     * operation in which the next LLC (ESS Sequence Number/logical subsystem/
     * logical control unit) to reply has a sequence number which is not greater
     * than the others LSS sequence numbers. This return code
     * implies that a second start data consistency task
     * operation must be written to each of the subordinates to accomplish the recovery.
     */
    public static final int MISMATCHED_SEQUENCE_NUMBERS = 0xd4;


    public static final int ALREADY_PROCESSING_ASYNC_COMMAND = 0xd6;


    /**
     * Use this flag when returned in response to a start data consistency task
     * operation that cannot be processed due to some microcode
     * logic condition existing on the device.
     */
    public static final int ASYNC_STRUCTURES_UNAVAILABLE = 0xd7;

    /**
     * This value identifies a particular subset of the return code 0xd8. It indicates
     * that a the consistent data may have been compromised because 2 or more master LSSs
     * in the XRC session have failed, and the system has determined that the next
     * consistency group composed from the successful LSSs
     * cannot be consistent. A start data consistency task
     * operation must be written to each of the sucessful
     * LSSs in the XRC session to recover.
     */
    public static final long CONSISTENT_DATA_COMPROMISED = 0xd8;





    //-----------------------------------------------------------------
    //
    //  Return codes for the FCP PPRC commands
    //
    //-----------------------------------------------------------------

    /**
     * Use this flag when returned in response to a failover command, resume command, or other
     * command for an Metro Mirror (synchronous PPRC) session to indicate
     * that the session is defined but cannot be found.
     */
    public static final int PPRC_BIFYL_TIME_SEQUENCE_NUM_DIFFERENCE = 0xf72;

    /**
     * Use this flag when returned in response to a PPRC establish for an Metro Mirror establish
     * command that cannot be completed because specified volumes
     * are PPRC volumes that were in incremental resync state and operations are
     * prohibited on such volumes.
     */
    public static final int PPRC_ESTABLISH_FAILED_INCR_RESYNC_NOT_RUNNING = 0xf71;


    public static final int UNCOMMON_PPRC_VOLUME_FOR_INCR_RESYNC_ESTABLISH = 0xf73;


    /**
     * Use this flag when returned in response to a PPRC Establish command that
     * cannot be processed since the Metro Mirror (synchronous PPRC) volumes specified
     * defined within the PPRC session
     * exceed the number of volumes supported.
     */
    public static final int UNSUPPORTED_NUM_OF_PPRC_SECONDARY_VOLUMES = 0xf74;


    /**
     * Use this flag when returned in response to a PPRC Establish command that
     * cannot be processed since the sum of the Metro Mirror
     * (synchronous PPRC) and asynchronous PPRC (PPRC-XD)
     * volumes specified within the PPRC session exceed the number of volumes supported.
     */
    public static final int UNSUPPORTED_NUM_OF_SYNC_ASYC_SECONDARY_VOLUMES = 0xf75;


    /**
     * Use this flag when returned in response to a PPRC Establish command that
     * cannot be processed because a cascading primary volume is configured with a number
     * of secondary or cascaded tertiary volumes larger than allowed.
     */
    public static final int UNSUPPORTED_NUM_OF_SECONDARY_FOR_CASCADING_PRIMARY = 0xf76;


    /**
     * Use this flag when returned in response to a PPRC Resume or a PPRC Start command that
     * cannot be processed since the Metro Mirror (synchronous PPRC) volumes the command
     * is issued to are not in incremental resync state and operation is prohibited on such volumes.
     */
    public static final int RESUME_SUPSEND_ISSUED_WHEN_INCR_RESYNC_NO_RUNNING = 0xf77;

    /**
     * This hex literal is above Integer.MAX_VALUE, so as an int it is negative; compare it with
     * ==, not with range or sign checks.
     */
    public static final int INTERVENTION_REQUIRED = 0xBE704000;

    /**
     * Negative as an int for the same reason as INTERVENTION_REQUIRED.
     */
    public static final int EQUIPMENT_CHECK = 0xBE701000;

    /**
     * This and PERF_RESOURCE_NOT_CONFIGURED differ only in the low byte, 0x00 against 0x01.
     */
    public static final int PERF_NO_LSS_CONFIGURED = 0xBE70FF00;

    public static final int PERF_RESOURCE_NOT_CONFIGURED = 0xBE70FF01;


    /**
     * Shares the 0xBE70 high half with the codes above it, so it is also negative as an int.
     */
    public static final int ALIAS_ADDRESS_NOT_ALLOWED = 0xBE700064;

    //------------------------------------------------------------------
    //
    //  Return codes for the FICON PPRC commands.
    //
    //------------------------------------------------------------------

    public static final int COPY_SERVICES_SERVER_INTERNAL_ERROR = 0xf02;

    /**
     * The FICON codes run from 0xf02 and share the range below 0x1000 with the 0xf71 to 0xf77 FCP
     * codes; a new code must not reuse any value already in that range.
     */
    public static final int ACTION_NOT_SUPPORTED_BY_ESS = 0xf03;

    public static final int ESS_NOT_FOUND = 0xf04;

    public static final int LSS_NOT_FOUND = 0xf05;

    public static final int VOLUMES_NOT_FOUND = 0xf06;

    public static final int PAIR_CAPACITY_MISMATCH = 0xf07;

    public static final int ESS_NOT_AVAILABLE = 0xf08;

    public static final int COPY_FEATURE_NOT_INSTALLED = 0xf09;

    public static final int CKD_MANAGEMENT_DISABLED = 0xf0a;

    public static final int COPY_FEATURE_NOT_SUPPORTED = 0xf0b;

    public static final int PARAMETER_INVALID = 0xf0c;

    public static final int PARAMTER_TRACK_INVALID = 0xf0d;

    public static final int PPRC_SECONDARY_COMMAND_INVALID = 0xf0e;

    public static final int REDRIVE_COMMAND = 0xf0f;

    public static final int DEVICE_NOT_FOUND = 0xf10;

    public static final int ASYNC_COPY_FEATURE_NOT_INSTALLED = 0xf11;

    public static final int SESSION_COMMAND_NOT_DEFINED = 0xf12;

    public static final int SESSION_NUMBER_INVALID = 0xf13;

    public static final int SESSION_MEMBER_NOT_DEFINED = 0xf14;

    public static final int ASYNC_COMMAND_NOT_DEFINED = 0xf15;

    public static final int MASTER_SERIAL_NUMBER_NOT_DEFINED = 0xf16;

    public static final int SUBORDINATE_COUNT_OUT_OF_RANGE = 0xf17;

    public static final int FCP_QUERY_NOT_SUPPORTED = 0xf18;

    public static final int STATUS_CANNOT_BE_DETERMINED = 0xf19;

    /**
     * Skips from 0xf19 to 0xf20; the values 0xf1a to 0xf1f are left unused.
     */
    public static final int REDRIVE_COMMAND_FEW_SECONDS = 0xf20;

    public static final int REDRIVE_COMMAND_FEW_MINUTES = 0xf21;

    public static final int RELATIONSHIP_EXCEED_MAXIMUM_NUMBER = 0xfa8;

    public static final int PPRC_XD_INVALID_TRANSITION = 0xfaa;


    /********************************************************************************/
    /**
     * Returns the <code>NIResourcePair</code> of the query result,
     * identifying the resource(s) the result pertains to.
     *
     * @return resourcePair
     * @see com.ibm.storage.ess.ni.identifiers.NIResourceIDPair
     * @see #getStatus()
     * @see #getDualPathConfiguration()
     * @see com.ibm.storage.ess.ni.option.config.NIPPRCPathType
     */
    public NIResourceIDPair getResourcePair();

} /* end NICopyResult interface */
