package com.ibm.ess.api.command.options;

/**
 * Contains the option constants for a PPRCEstablishCommand
 */
public interface PPRCEstablishOptions {

    /** PPRC Establish - Message required. */
    public static final int PPRC_EST_OPTION_MESSAGE_REQUIRED = 0;

    /** PPRC Establish - Disable UA presentation to secondary device at CC. */
    public static final int PPRC_EST_OPTION_SECONDARY_DEVICE_CONTROL = 100;

    /** PPRC Establish - Enable hardware reset of secondary reserve at CC. */
    public static final int PPRC_EST_OPTION_RESET_SECONDARY_RESERVE = 2;

    /** PPRC Establish - Extended function control. */
    public static final int PPRC_EST_OPTION_EXTENDED_FUNCTION_CONTROL = 3;

    /** PPRC Establish - Critical volume mode. */
    public static final int PPRC_EST_OPTION_CRITICAL_VOLUME_MODE = 4;

    /** PPRC Establish - Device type. */
    public static final int PPRC_EST_OPTION_DEVICE_TYPE = 5;

    /** PPRC Establish - Devices already synchronized. */
    public static final int PPRC_EST_OPTION_DEVICES_SYNC = 6;

    /** PPRC Establish - Copy entire volume. */
    public static final int PPRC_EST_OPTION_COPY_ALL_TRKS = 7;

    /** PPRC Establish - Copy out of sync tracks. */
    public static final int PPRC_EST_OPTION_COPY_OUT_OF_SYNC_TRKS = 8;

    /** PPRC Establish - Bypass Option. */
    public static final int PPRC_BYPASS_OPTION = 10;

    /** PPRC Establish - PPRC-XD. */
    public static final int PPRC_EST_OPTION_PPRC_XD = 32;

    /** PPRC Establish - Set SessionID valid. */
    public static final int PPRC_EST_OPTION_SESSION_ID_VALID = 33;

    /** PPRC Establish - Perform Device Management for establish. */
    public static final int PPRC_EST_OPTION_PERFORM_DEVICE_MNGEMNT = 34;

    /** PPRC Establish - Enable Suspension After Timeout. */
    public static final int PPRC_EST_OPTION_ENABLE_SUSPENSION_AFTER_TIMEOUT = 35;

    /** PPRC Establish - Enable Suspension After Establish Complete. */
    public static final int PPRC_EST_OPTION_ENABLE_SUSPENSION_AFTER_ESTBLISH_COMPLETE = 36;

    /** PPRC Establish - Enable Secondary Space Efficient Volume. */
    public static final int PPRC_EST_OPTION_ENABLE_SECONDARY_SPACE_EFFICIENT_VOLUME = 37;

    /** PPRC Establish - Allow Read On Secondary. */
    public static final int PPRC_EST_OPTION_ALLOW_READ_ON_SECONDARY = 40;

    /** PPRC Establish - PPRC Failover Mode. */
    public static final int PPRC_EST_OPTION_PPRC_FAILOVER_MODE = 41;

    /** PPRC Establish - PPRC Failback Mode. */
    public static final int PPRC_EST_OPTION_PPRC_FAILBACK_MODE = 42;

    /** PPRC Establish - Cascading PPRC Mode. */
    public static final int PPRC_EST_OPTION_CASCADING_PPRC_MODE = 43;

    /** PPRC Establish - Start Incremental Resynch Mode With Init. */
    public static final int PPRC_EST_OPTION_START_INCREMENTAL_RESYNC_WITH_INIT = 44;

    /** PPRC Establish - Start Incremental Resynch Mode With No Init. */
    public static final int PPRC_EST_OPTION_START_INCREMENTAL_RESYNC_WITH_NO_INIT = 45;

    /** PPRC Establish - Establish With Incremental Resynch Mode. */
    public static final int PPRC_EST_OPTION_ESTABLISH_WITH_INCREMENTAL_RESYNC = 46;

    /** PPRC Establish - Override Incremental Resynch Time, Sequence, or Volume Checks. */
    public static final int PPRC_EST_OPTION_OVERRIDE_INC_RESYNC_TIME_SEQ_OR_VOL_CHK = 47;

}
