package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.StorageIdentification;

/**
 * This class holds information about an error that can occur during 
 * the execution of a command that acts on storage.  This information
 * comes directly from the storage server when a path/relationship/etc.
 * was involved.
 */
public final class CommandError implements java.io.Serializable {

    /**
     * This value is the same as the one in HWResult; each class is serialized under its own name,
     * so they do not clash.
     */
    private static final long serialVersionUID = 19073676844550001L;
    protected String errorMessage;
    protected String senseData;
    protected StorageIdentification source;
    protected StorageIdentification target;

    /**
     * Create an empty CommandError
     */
    public CommandError() {
        this.errorMessage = null;
        this.senseData = null;
        this.source = null;
        this.target = null;
    }

    /**
     * Create a new CommandError from another CommandError
     * @param other A CommandError to be copied
     */
    public CommandError(CommandError other) {
        // The copy shares the source and target objects with the original, so changing one of them
        // affects both errors.
        this.errorMessage = other.errorMessage;
        this.senseData = other.senseData;
        this.source = other.source;
        this.target = other.target;
    }

    /**
     * Create a new CommandError from an errorMessage only.
     *
     * @param errorMessage The message describing the error
     */
    public CommandError(String errorMessage) {
        this.errorMessage = errorMessage;
        this.senseData = null;
        this.source = null;
        this.target = null;
    }

    /**
     * Create a new CommandError from an errorMessage and, optionally,
     * senseData and a source and target.
     *
     * @param errorMessage The message describing the error
     * @param senseData The sense data from the device, if any
     * @param source, the source StorageIdentification involved, if any
     * @param target, the target StorageIdentification involved, if any
     */
    public CommandError(String errorMessage, String senseData, StorageIdentification source, StorageIdentification target) {
        this.errorMessage = errorMessage;
        this.senseData = senseData;
        this.source = source;
        this.target = target;
    }

    /**
     * Get the source if it is relevant
     *
     * @return the source
     */
    public StorageIdentification source() {
        return source;
    }

    /**
     * set the source
     *
     * @param source
     */
    public void setSource(StorageIdentification source) {
        this.source = source;
    }

    /**
     * Get the target if it is relevant
     *
     * @return the target
     */
    public StorageIdentification target() { return target; }

    /**
     * set the target
     *
     * @param target
     */
    public void setTarget(StorageIdentification target) {
        this.target = target;
    }

    /**
     * Get the error message
     *
     * @return the errorMessage
     */
    public String errorMessage() {
        return errorMessage;
    }

    /**
     * set the error message
     *
     * @param errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Get the senseData
     *
     * @return the senseData
     */
    public String senseData() {
        return senseData;
    }

    /**
     * set the the senseData
     *
     * @param senseData
     */
    public void setSenseData(String senseData) {
        this.senseData = senseData;
    }

    /**
     * Returns a printable string of this CommandError object
     *
     * @return a printable string of this CommandError object
     */
    public String toString() {
        // Sense data is left out of this string, and null fields print as "null". An example is
        // "null=>null||msg".
        return source + "=>" + target + "||" + errorMessage;
    }

    /**
     * Returns a hashcode for this object
     *
     * @return a hashcode for this object
     */
    public int hashCode() {
        // The hash is built from toString, so it ignores senseData. Because equals is not
        // overridden, two errors with the same hash still compare as different objects.
        return toString().hashCode();
    }
}
