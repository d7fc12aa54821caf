package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.common.command.SnapGroupCommand;
import com.ibm.csm.util.SystemConstants;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <p>
 * Contains base variables available for XIV snapshot groups and is meant to
 * encapsulate the core operations available to snapshot groups.
 * </p>
 * <p>
 * Note this is an abstraction of snapshot groups found on the XIV itself.
 * </p>
 * 
 */
public class XIVSnapGroup implements Serializable {
    // Generated serial version UID
    private static final long serialVersionUID = 1L;
    
    /** No volume count exists yet (count is -1) */
    public static final int VOLUME_COUNT_UNKNOWN = -1;

    private String name;
    private XIVConsistencyGroup consistencyGroup;
    private Date timestamp;
    /**
     * PRIORITY_ONE is a field default, but the constructor always overwrites it, even with null.
     */
    private XIVDeletionPriority deletionPriority = XIVDeletionPriority.PRIORITY_ONE;
    private boolean locked = false;
    private boolean modified = false;

    /**
     * This stays VOLUME_COUNT_UNKNOWN (-1) until setVolumeCount gets a non-negative value.
     */
    private int volumeCount = VOLUME_COUNT_UNKNOWN;

    /** A list of all possible commands this snapshot group could use */
    private ConcurrentLinkedQueue<SnapGroupCommand> availableCommands;

    /**
     * Creates a new XIV snapshot group.
     * 
     * @param name
     *            The name of the snapshot group
     * @param cg
     *            The consistency group this snapshot belongs to
     * @param timestamp
     *            When the snapshot was created
     * @param priority
     *            What's its deletion priority
     * @param locked
     *            Is this snapshot locked?
     * @param isModified
     *            Has this snapshot been modified?
     */
    public XIVSnapGroup(String name, XIVConsistencyGroup cg, Date timestamp, XIVDeletionPriority priority, boolean locked, boolean isModified) {
        this.name = name;
        this.consistencyGroup = cg;
        this.timestamp = timestamp;
        this.deletionPriority = priority;
        this.locked = locked;
        this.modified = isModified;
        // The queue is created once and is only ever refilled in place, so the reference never
        // changes and concurrent reads stay valid.
        this.availableCommands = new ConcurrentLinkedQueue<SnapGroupCommand>();
    }

    public XIVConsistencyGroup getConsistencyGroup() {
        return consistencyGroup;
    }

    public void setConsistencyGroup(XIVConsistencyGroup consistencyGroup) {
        // A null is ignored, so once set, the group can never be cleared through this setter.
        if (consistencyGroup != null) {
            this.consistencyGroup = consistencyGroup;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // A null name is ignored; this matters because equals and hashCode dereference the name.
        if (name != null) {
            this.name = name;
        }
    }

    public XIVDeletionPriority getDeletionPriority() {
        return deletionPriority;
    }

    public void setDeletionPriority(XIVDeletionPriority p) {
        if (p != null) {
            deletionPriority = p;
        }
    }

    public Date getTimestamp() {
        return timestamp;
    }

 
    /**
     * Has this snapshot been modified?
     * @return <code>true</code> if it's been modified, <code>false</code> otherwise
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * Is this snapshot locked? 
     * @return <code>true</code> if it's locked
     */
    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Set the locked status of this snapshot. Unlocking also sets the "modified" status. 
     * @param locked <code>true</code> locks the snapshot, <code>false</code> unlocks it
     */
    public void setLocked(boolean locked) {
        // Modified is set but never cleared here, so relocking still leaves the snapshot marked as
        // modified.
        if (!locked) {
            // unlocking marks the snapshot as modified
            modified = true;
        }
        this.locked = locked;
    }
    
    /**
     * Gets the number of volumes for this snapshot.
     * 
     * @return A non-negative integer representing the volume count, or
     *              {@link #VOLUME_COUNT_UNKNOWN} if no count has been set
     * 
     * @see #setVolumeCount(int)
     */
    public int getVolumeCount() {
        return volumeCount;
    }
    
    /**
     * Set the number of volumes in this snapshot
     * @param count
     *          If there is a bad amount, less than zero, simply make it
     *          equal to {@link #VOLUME_COUNT_UNKNOWN}. This is simply for bookkeeping on the user
     *          side, the real amount that gets updated is on the XIV.
     * 
     * @see #getVolumeCount()
     */
    public void setVolumeCount(int count) {
        // Any negative value is stored as -1; for example, -5 becomes VOLUME_COUNT_UNKNOWN.
        if (count < 0) {
            volumeCount = VOLUME_COUNT_UNKNOWN;
        } else {
            volumeCount = count;
        }
    }
    
    /**
     * Get the available commands for this snapshot group
     * @return
     *          All available commands, as a Collection that can't
     *          be modified as all modifications are done internally
     * @see #setAvailableCommands(Collection) 
     */
    public Collection<SnapGroupCommand> getAvailableCommands() {
        // Callers get a read-only view backed by the live queue, so later calls to
        // setAvailableCommands show through it.
        return Collections.unmodifiableCollection(availableCommands);
    }
    
    
    
    public void setAvailableCommands(Collection<SnapGroupCommand> toSet) {
        // A null argument leaves the current commands in place, while an empty collection clears
        // them.
        if (toSet == null) {
            return;
        }
        
        // Clear followed by addAll is not atomic, so a concurrent reader may briefly see an empty
        // or partial set.
        availableCommands.clear();
        availableCommands.addAll(toSet);
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        if (!(o instanceof XIVSnapGroup)) {
            return false;
        }

        XIVSnapGroup other = (XIVSnapGroup) o;

        // Equality needs both name and consistency group; this throws if either field on this
        // object is null.
        return this.name.equals(other.name) && this.consistencyGroup.equals(other.consistencyGroup);
    }

    @Override
    public int hashCode() {
        // The hash uses only the name, which stays consistent with equals because equal groups
        // must share a name.
        return 31 * this.name.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Snapgroup name is      ").append(getName()).append(SystemConstants.LINE_SEPARATOR);
        builder.append("\tconsistencyGroup is ").append(getConsistencyGroup()).append(SystemConstants.LINE_SEPARATOR);
        builder.append("\ttimestamp is        ").append(getTimestamp()).append(SystemConstants.LINE_SEPARATOR);
        builder.append("\tdeletionPriority is ").append(getDeletionPriority()).append(SystemConstants.LINE_SEPARATOR);
        builder.append("\tlocked is           ").append(isLocked()).append(SystemConstants.LINE_SEPARATOR);
        builder.append("\tmodified is         ").append(isModified()).append(SystemConstants.LINE_SEPARATOR);

        return builder.toString();
    }

}
