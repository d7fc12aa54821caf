package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.client.CLog;

import java.io.Serializable;

/**
 * <p>
 * Contains a wrapper for representing an BASE XIV Volume and the data associated with
 * it as it comes over the wire in raw XML format.
 * </p>
 * 
 */
public class XIVVolume implements Serializable {
    // Generated serial version UID
    private static final long serialVersionUID = 1L;

    /**
     * All fields keep the raw XML text as strings, and numeric ones are parsed only on demand.
     */
    private String volume = null; /* vol, virtual volume for snapshot group */
    private String id = null; /* vol, internal id */
    private String creator = null; /* vol, user / system creator for the volume; not a user name */
    private String creator_category = null; /* vol, indicating the category of the creator, user, automated_mirror, system, snapshot */

    private String name = null; /* vol, name of volume */
    private String size = null; /* vol, user defined size, presented to application */
    private String size_MiB = null; /* vol, mebibytes */
    private String capacity = null; /* vol, internal representation, as it affects actual space consumed */
    private String serial = null; /* vol, serial number of volume */

    /** XIV consistency group id */
    private String cg_id = null; /* vol, empty if volume is not part of a consistency group */
    private String master_id = null; /* vol, master's volume id for mirrored consistency groups */
    private String master_name = null; /* vol, master's volume name for mirrored consistency groups */

    /** 
     * This is the CG name; the xml response uses the phrase cg_name.
     */
    private String cg_name = null; /* vol, empty if volume is not part of a consistency group */
    /** XIV snapshot group name*/
    private String sg_name = null; /* vol, empty if volume is not part of a snapshot group */
    private String sg_snapshot_of = null; /* vol, empty if volume is not part of a snapshot group */

    /**
     * The flag fields hold "yes" or "no" text, and the is-methods test them for "yes" without
     * regard to case.
     */
    private String locked = null; /* vol, "no" or "yes" */
    private String modified = null; /* vol, has this volume been touched since the snapshot time */

    private String snapshot_time = null; /* vol, snapshot group creation time */
    private String snapshot_time_on_master = null; /* vol, snapshot group creation time */
    private String msec_mctime = null; /* vol, master's snapshot creation time */
    private String snapshot_serial = null; /* vol, snapshot group identification */

    /** XIV pool id */
    private String pool = null;
    private String pool_name = null; /* vol, provides context of which pool volume is created on; */

    private String delete_priority = null; /* vol, needed for deletion capabilities when running out of storage space */

    private String internal = null; /* vol, whether or not this volume can be app accessible */

    private String used_capacity = null; /* vol, population of volume */
    private String used_capacity_MiB = null; /* vol, population of volume */

    private String snapshot_of = null; /* vol, non empty for snapshots */
    private String snapshot_of_uid = null; /* vol, parent volume unique id for snapshots */
    private String locked_by_pool = null; /* vol, whether or not volume is locked because pool is locked; "yes" or "no" */
    private String wwn = null; /* vol, worldwide name */
    private String remote_copy_uid = null; /* vol, remote copy detailed guid */
    private String mirrored = null; /* vol, if volume mirrored or not, not indicating master or slave, just yes or no */

    private String short_lived_io = null; /* vol, two possible values: 'normal' or 'unavailable' */

    private static final String YES = "yes";

    /**
     * Creates a base volume object with only ID, to represent and existing volume on the XIV.
     * Not technically useful for anything but lookups. For a more rounded out representation, 
     * you would need to pull the XIV metadata and set all fields.
     * 
     * @param identifier
     *            The volume identifier
     */
    public XIVVolume(String identifier) {
        // Only the ID is set; every other field stays null until filled in from the XIV data.
        this.id = identifier;
    }

    /**
     * Creates a verbose representation of a base volume object in XIV space. Most operations
     * will use this constructor to create a volume that can be manipulated for use in an operation
     * 
     * @param name
     *            The volume name
     * @param poolName
     *            Name of the pool to add this volume to
     * @param size
     *            Size of the volume in blocks (see {@link XIVUtils#getCapacityFromBlocks(long)}
     *            for more info
     */
    public XIVVolume(String name, String poolName, String size) {
        // This constructor leaves the ID null, so the volume can be created before the XIV assigns
        // one.
        this.name = name;
        this.pool_name = poolName;
        this.size = size;
    }

    public String getVolume() {
        return this.volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getId() {
        return this.id;
    }

    public String getCreator() {
        return this.creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorCategory() {
        return this.creator_category;
    }

    public void setCreatorCategory(String creator_category) {
        this.creator_category = creator_category;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return this.size;
    }

    public long getSizeAsLong() {
        try {
            // A null or non-numeric size throws NumberFormatException, which is logged, and the
            // method returns -1.
            return Long.parseLong(this.size);
        } catch (NumberFormatException e) {
            CLog.exception(this, "getSizeAsLong", e);
        }
        return -1;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSizeMiB() {
        return this.size_MiB;
    }

    public long getSizeMiBAsLong() {
        // Returns -1 for unparsable text, the same sentinel as the other AsLong getters, so
        // callers must check for it.
        try {
            return Long.parseLong(this.size_MiB);
        } catch (NumberFormatException e) {
            // The logged method name differs in case from the real method name.
            CLog.exception(this, "getSizeMibAsLong", e);
        }
        return -1;
    }

    public void setSizeMiB(String size_MiB) {
        this.size_MiB = size_MiB;
    }

    public long getCapacityAsLong() {
        try {
            // This uses the getter rather than the field, but the null and unparsable cases still
            // return -1.
            return Long.parseLong(this.getCapacity());
        } catch (NumberFormatException e) {
            CLog.exception(this, "getCapacityAsLong", e);
        }
        return -1;
    }

    public String getCapacity() {
        return this.capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }
    
    public String getSerial() {
        return this.serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
    
    public String getCgId() {
        return this.cg_id;
    }

    public void setCgId(String cg_id) {
        this.cg_id = cg_id;
    }

    public String getMasterId() {
        return this.master_id;
    }

    public void setMasterId(String master_id) {
        this.master_id = master_id;
    }
    
    public String getMasterName() {
        return this.master_name;
    }

    public void setMasterName(String master_name) {
        this.master_name = master_name;
    }

    public String getCgName() {
        return this.cg_name;
    }

    public void setCgName(String cg_name) {
        this.cg_name = cg_name;
    }
    
    public String getSgName() {
        return this.sg_name;
    }

    public void setSgName(String sg_name) {
        this.sg_name = sg_name;
    }

    public String getSgSnapshotOf() {
        return this.sg_snapshot_of;
    }
    
    public void setSgSnapshotOf(String sg_snapshot_of) {
        this.sg_snapshot_of = sg_snapshot_of;
    }

    public String getLocked() {
        return this.locked;
    }

    /**
     * Checks to see if this volume is locked on the XIV.
     * @return <code>true</code> if the locked value is "yes" (ignoring case)
     */
    public boolean isLocked() {
        // Passing the constant first makes a null locked value return false rather than throw.
        return YES.equalsIgnoreCase(this.locked);
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getModified() {
        return this.modified;
    }

    public boolean isModified() {
        // A null or unrecognized modified value reads as not modified.
        return YES.equalsIgnoreCase(this.modified);
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getSnapshotTime() {
        return this.snapshot_time;
    }

    public void setSnapshotTime(String snapshot_time) {
        this.snapshot_time = snapshot_time;
    }

    public String getSnapshotTimeOnMaster() {
        return this.snapshot_time_on_master;
    }

    public void setSnapshotTimeOnMaster(String snapshot_time_on_master) {
        this.snapshot_time_on_master = snapshot_time_on_master;
    }

    public String getMsecMctime() {
        return this.msec_mctime;
    }

    public void setMsecMctime(String msec_mctime) {
        this.msec_mctime = msec_mctime;
    }

    public String getSnapshotSerial() {
        return this.snapshot_serial;
    }

    public void setSnapshotSerial(String snapshot_serial) {
        this.snapshot_serial = snapshot_serial;
    }

    public String getPool() {
        return this.pool;
    }

    public void setPool(String pool) {
        this.pool = pool;
    }

    public String getPoolName() {
        return this.pool_name;
    }

    public void setPoolName(String pool_name) {
        this.pool_name = pool_name;
    }

    public String getDeletePriority() {
        return this.delete_priority;
    }

    public void setDeletePriority(String delete_priority) {
        this.delete_priority = delete_priority;
    }

    public String getInternal() {
        return this.internal;
    }

    public void setInternal(String internal) {
        this.internal = internal;
    }

    public String getUsedCapacity() {
        return this.used_capacity;
    }

    public void setUsedCapacity(String used_capacity) {
        this.used_capacity = used_capacity;
    }

    public String getUsedCapacityMiB() {
        return this.used_capacity_MiB;
    }
    
    public long getUsedCapacityMiBAsLong(){
        try {
            // Used capacity follows the same rule: -1 means missing or unparsable, not a real
            // size.
            return Long.parseLong(this.used_capacity_MiB);
        } catch (NumberFormatException e) {
            CLog.exception(this, "getUsedCapacityMiBAsLong", e);
        }
        return -1;
    }

    public void setUsedCapacityMiB(String used_capacity_MiB) {
        this.used_capacity_MiB = used_capacity_MiB;
    }

    public String getSnapshotOf() {
        return this.snapshot_of;
    }

    public void setSnapshotOf(String snapshot_of) {
        this.snapshot_of = snapshot_of;
    }

    /**
     * Check to see if this volume is a snapshot of some master volume. If that is the case,
     * you can access the parent volume via {@link #getSnapshotOf()}
     * 
     * @return <code>true</code> if this volume is part of a snapshot or false otherwise
     */
    public boolean isSnapshot() {
        // Both null and an empty string mean the volume is not a snapshot, because the XML leaves
        // this field empty for ordinary volumes.
        if (this.snapshot_of == null) {
            return false;
        }
        return !"".equals(this.snapshot_of);
    }

    public String getSnapshotOfUid() {
        return this.snapshot_of_uid;
    }

    public void setSnapshotOfUid(String snapshot_of_uid) {
        this.snapshot_of_uid = snapshot_of_uid;
    }

    public String getLockedByPool() {
        return this.locked_by_pool;
    }

    public boolean isLockedByPool() {
        // True only for "yes"; any other value, including null, gives false.
        return YES.equalsIgnoreCase(this.locked_by_pool);
    }

    public void setLockedByPool(String locked_by_pool) {
        this.locked_by_pool = locked_by_pool;
    }
    
    public String getWwn() {
        return this.wwn;
    }

    public void setWwn(String wwn) {
        this.wwn = wwn;
    }
    
    public String getRemoteCopyUid() {
        return this.remote_copy_uid;
    }

    public void setRemoteCopyUid(String remote_copy_uid) {
        this.remote_copy_uid = remote_copy_uid;
    }
    
    public String getMirrored() {
        return this.mirrored;
    }

    public void setMirrored(String mirrored) {
        this.mirrored = mirrored;
    }
    
    public String getShortLivedIo() {
        return this.short_lived_io;
    }

    public void setShortLivedIo(String short_lived_io) {
        this.short_lived_io = short_lived_io;
    }

    @Override
    public String toString() {
        // Only the ID, name and consistency group fields are printed; sizes and flags are left
        // out.
        return "XIVVolume: " + this.id + " name: " + this.name + 
        " cg_id: " + this.cg_id + " cg_name: " + this.cg_name;
    }
}
