package com.ibm.csm.common.hw.base.xiv;

/**
 * A class with static finals to represent errors returned by Xiv return codes
 * 
 */
public class XIVReturnCodes {

    /**
     * Each constant's value is the literal code text it is compared against, so the value must
     * stay exactly as shown even when the field name changes.
     */
    public static final String CONS_GROUP_BAD_NAME = "CONS_GROUP_BAD_NAME"; //$NON-NLS-1$

    // The specified consistency group
    // does not exist.
    public static final String CONS_GROUP_DOES_NOT_EXIST = "CONS_GROUP_DOES_NOT_EXIST"; //$NON-NLS-1$

    // Activate coupling failed
    // because they already exist
    // on the peer array.
    public static final String CONS_GROUP_HAS_MIRROR = "CONS_GROUP_HAS_MIRROR"; //$NON-NLS-1$

    // Activation of mirroring to CG failed because at least
    // one of the volumes to be mirrored in master CG has
    // a mirror to a slave volume while the corresponding
    // volume in slave CG has a mirror to another master
    // volume (Cross of mirroring).
    public static final String CONS_GROUP_MIRROR_DESIGNATION_MISMATCH = "CONS_GROUP_MIRROR_DESIGNATION_MISMATCH"; //$NON-NLS-1$

    /**
     * Grouped with the other consistency-group mirroring failures; keep the value identical to the
     * code text it is matched against.
     */
    public static final String CONS_GROUP_MIRROR_ROLE_MISMATCH = "CONS_GROUP_MIRROR_ROLE_MISMATCH"; //$NON-NLS-1$

    // Activation of mirroring to CG failed because at least
    // one of the volumes in master CG is not mirrored to
    // any of the volumes in slave CG.
    public static final String CONS_GROUP_NO_MIRROR = "CONS_GROUP_NO_MIRROR"; //$NON-NLS-1$

    public static final String CONS_GROUP_NOT_EMPTY = "CONS_GROUP_NOT_EMPTY"; //$NON-NLS-1$

    /**
     * Returned when a requested sync interval is not shorter than the RPO; compare with
     * XIVSyncType.async_interval.
     */
    public static final String INTERVAL_SHOULD_BE_SHORTER_THAN_RPO = "INTERVAL_SHOULD_BE_SHORTER_THAN_RPO"; //$NON-NLS-1$

    public static final String MIRROR_HAS_SYNC_JOB = "MIRROR_HAS_SYNC_JOB"; //$NON-NLS-1$

    /**
     * Codes below describe mirror and sync state conflicts; the value equals the field name unless
     * noted otherwise.
     */
    public static final String MIRROR_IS_ACTIVE = "MIRROR_IS_ACTIVE"; //$NON-NLS-1$

    // The operation failed because last
    // 'synchronized at' timestamp has
    // not exceeded yet sync_to_discontinue
    // timeout.
    public static final String MIRROR_LAST_SYNC_TIMES_DIFFER = "MIRROR_LAST_SYNC_TIMES_DIFFER"; //$NON-NLS-1$

    // Mirror role change operation failed
    // because it is already being changed.
    // Or deactivate one of the pairs failed
    // because deactivation is already in
    // process.
    public static final String MIRROR_RETRY_OPERATION = "MIRROR_RETRY_OPERATION"; //$NON-NLS-1$

    public static final String LOCAL_PEER_IS_NOT_MASTER = "LOCAL_PEER_IS_NOT_MASTER"; //$NON-NLS-1$

    public static final String REMOTE_CONS_GROUP_NOT_EMPTY = "REMOTE_CONS_GROUP_NOT_EMPTY"; //$NON-NLS-1$

    public static final String REMOTE_VOLUME_HAS_MIRRORING_SNAPSHOTS = "REMOTE_VOLUME_HAS_MIRRORING_SNAPSHOTS"; //$NON-NLS-1$

    public static final String SCHEDULE_DOES_NOT_EXIST = "SCHEDULE_DOES_NOT_EXIST"; //$NON-NLS-1$

    // Activate mirroring for a volume failed because the volume
    // on the slave storage is not formatted.
    public static final String SLAVE_VOLUME_NOT_FORMATTED = "SLAVE_VOLUME_NOT_FORMATTED"; //$NON-NLS-1$

    public static final String SYNC_ALREADY_ACTIVE = "SYNC_ALREADY_ACTIVE"; //$NON-NLS-1$

    public static final String SYNC_ALREADY_INACTIVE = "SYNC_ALREADY_INACTIVE"; //$NON-NLS-1$

    /**
     * The field name and its value differ on purpose here: lookups match the string
     * "VOLUME_BELONGS_TO_CG", so rename the field freely but leave the value alone.
     */
    public static final String VOLUME_ALREADY_IN_CG = "VOLUME_BELONGS_TO_CG"; //$NON-NLS-1$

    public static final String VOLUME_BELONGS_TO_MIRRORED_CONS_GROUP = "VOLUME_BELONGS_TO_MIRRORED_CONS_GROUP"; //$NON-NLS-1$

    public static final String VOLUME_HAS_MIRRORING_SNAPSHOTS = "VOLUME_HAS_MIRRORING_SNAPSHOTS"; //$NON-NLS-1$

    // If a snapshot has "Unlocked" volume child, it can't be deleted. Also
    // some "Locked" snapshots can't be deleted.
    public static final String VOLUME_HAS_SNAPSHOTS = "VOLUME_HAS_SNAPSHOTS"; //$NON-NLS-1$

    // volume inside consistency group cannot be a master.
    public static final String VOLUME_IS_MASTER = "VOLUME_IS_MASTER"; //$NON-NLS-1$

    public static final String VOLUME_NO_MIRROR = "VOLUME_NO_MIRROR"; //$NON-NLS-1$

    public static final String VOLUME_NOT_IN_CONS_GROUP = "VOLUME_NOT_IN_CONS_GROUP"; //$NON-NLS-1$

    // In Compatibility Mode, a snapshot can not be a part of snapshot group
    public static final String SNAPSHOT_IS_PART_OF_SNAPSHOT_GROUP = "SNAPSHOT_IS_PART_OF_SNAPSHOT_GROUP"; //$NON-NLS-1$

    public static final String VOLUME_BAD_NAME = "VOLUME_BAD_NAME"; //$NON-NLS-1$

    // Activation of mirroring to CG failed,
    // because mirror is in the initial state.
    public static final String MIRROR_IS_INITIAL = "MIRROR_IS_INITIAL"; //$NON-NLS-1$

    // remote volume is locked
    public static final String REMOTE_VOLUME_LOCKED = "REMOTE_VOLUME_LOCKED"; //$NON-NLS-1$

    // unable to find snapshot group for name
    public static final String SNAPSHOT_GROUP_BAD_NAME = "SNAPSHOT_GROUP_BAD_NAME"; //$NON-NLS-1$

    // Unable to perform this action on a slave consistency group
    public static final String CONS_GROUP_IS_SLAVE = "CONS_GROUP_IS_SLAVE"; //$NON-NLS-1$

    /**
     * A private constructor keeps this a constants-only holder.
     */
    private XIVReturnCodes() {
        // The class consists of static finals and should not be instantiated
    }

}
