package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIQueryVolInitStatus;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.io.Serializable;

/**
 * <p>
 * Description: Response from NIQueryVolInitStatusImpl command
 * </p>
 */

public class NIQueryVolInitStatusImpl implements NIQueryVolInitStatus, Serializable
{
    /**
     * This class does not extend NIResultImpl; it keeps its own success flag and error code. The
     * field initialisers below are always overwritten by the only constructor.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Indicates whether the command was processed successfully.
     */
    private boolean isSuccessful = true;

    /**
     * The error code.
     */
    private int errorCode = 0;

    /**
     * The target volumeID.
     */
    private NIVolumeID volume;

    /**
     * Out of sync track count.
     */
    private long outOfSyncTracks = 0;

    /**
     * Constructor.
     * 
     * @param isSuccessful - boolean value indicating if the operation was successful.
     * @param errorCode - error code if any.
     * @param volume - the volumeID for which status is retrieved.
     * @param outOfSyncTracks - long value
     * indicating the out of sync tracks.
     */
    public NIQueryVolInitStatusImpl (boolean isSuccessful, int errorCode,
        NIVolumeID volume, long outOfSyncTracks)
    {
        this.isSuccessful = isSuccessful;
        this.errorCode = errorCode;
        this.volume = volume;
        this.outOfSyncTracks = outOfSyncTracks;
    }

    /**
     * Returns true if the NIQueryVolInitStatus command runs successfully.
     * 
     * @return true if the command runs successfully, and false otherwise.
     */
    public boolean isSuccessful() {
        return this.isSuccessful;
    }

    /**
     * Returns an int value, representing a resulting code of NIQueryVolInitStatus.
     * 
     * @return error code after the execution of the command.
     */
    public int getCode() {
        // The code is held as an int here, while the NIResultImpl-based results in this package
        // take a long.
        return this.errorCode;
    }

    /**
     * Returns the volume id.
     * 
     * @return the volumeID.
     */
    public NIVolumeID getVolumeID() {
        return this.volume;
    }

    /**
     * Returns the number of out of sync tracks.
     * 
     * @return the out of sync track count.
     */
    public long getOutOfSyncTracks() {
        return this.outOfSyncTracks;
    }

    /**
     * Return always null
     * 
     * @return always null
     */
    public NIResourceIDPair getResourcePair() {
        return null;
    }

}
