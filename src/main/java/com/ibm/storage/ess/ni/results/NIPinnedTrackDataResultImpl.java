package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIPinnedTrackDataResult;
import com.ibm.storage.ess.ni.application.results.NIPinnedTrackEntry;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

/**
 *
 * This class contains information about pinned track entries.
 *
 */
public class NIPinnedTrackDataResultImpl
    extends NIResultImpl
    implements NIPinnedTrackDataResult, Serializable
{
    /**
     * Logger, registered under the NIAsyncPPRCMasterInfoImpl class.
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCMasterInfoImpl.class);

    private static final long serialVersionUID = 1L;
    
    /**
     * The volume for the pinned track data being reported here.
     */
    protected NIVolumeID volumeID;
    
    /**
     * Start track address of the first track that is specified in the pinned track entries.
     */
    protected long startTrackAddress;

    /**
     * The number of pinned tracks being reported.
     */
    protected long numPinnedTracks;
    
    /**
     * Track size.
     */
    protected long trackSize;
    
    /**
     * Array of pinned track entries.
     */
    protected NIPinnedTrackEntry[] pinnedTrackEntry;


    /**
     * Instantiates an NIPinnedTrackDataResult object.
     * 
     * @param volumeID the volume ID for this pinned track data
     * @param startTrackAddress the start track address reporting pinned track for
     * @param numPinnedTracks the number of pinned tracks reported
     * @param trackSize the track size
     * @param pinnedTrackEntry the array of pinnedTrackEntry's for this track type
     */
    public NIPinnedTrackDataResultImpl(NIVolumeID volumeID,
                                       long startTrackAddress,
                                       long numPinnedTracks,
                                       long trackSize,
                                       NIPinnedTrackEntry[] pinnedTrackEntry,
                                       boolean theSuccess,
                                       int theErrorCode)
    {
        // The int error code is widened to the long that the base class takes.
        super(theSuccess, theErrorCode);

        this.volumeID = volumeID;
        this.startTrackAddress = startTrackAddress;
        // The count is stored as given and is never checked against the length of the entry array.
        this.numPinnedTracks = numPinnedTracks;
        this.trackSize = trackSize;
        this.pinnedTrackEntry = pinnedTrackEntry;
    }

    /**
     * Get the volume ID.
     * 
     * @return volume ID
     */ 
    public NIVolumeID getVolumeID()
    { return volumeID; }

    /**
     * Get the start track address.
     * 
     * @return start track address
     */ 
    public long getStartTrackAddress()
    { return startTrackAddress; }

    /**
     * Get the number of pinned tracks.
     * 
     * @return number of pinned tracks
     */ 
    public long getNumPinnedTracks()
    { return numPinnedTracks; }

    /**
     * Get the track size.
     * 
     * @return track size.
     */ 
    public long getTrackSize()
    { return trackSize; }

    /**
     * Get the array of pinned track entries.
     * 
     * @return array of pinned track entries
     */ 
    public NIPinnedTrackEntry[] getPinnedTrackEntries()
    { return pinnedTrackEntry; }

    /**
     * Override the toString method to display the PinnedTrackDataResult information.
     *
     * @return the string representation of the object
     */
    public String toString()
    {
        // A null entry array is printed as "null"; an empty one as "[]".
        String arrayString = null;
        if (pinnedTrackEntry != null)
        {
            arrayString = "[";
            // The loop stops one short so the last entry is added without a trailing separator;
            // for 3 entries the result is "[a, b, c]".
            for (int i = 0; i < pinnedTrackEntry.length - 1; i++)
            {
                arrayString += pinnedTrackEntry[i] + ", ";
            }
            // Prevents indexing -1 when the array is empty.
            if (pinnedTrackEntry.length != 0)
            {
                arrayString += pinnedTrackEntry[pinnedTrackEntry.length - 1];
            }
            arrayString += "]";
        }

        return super.toString() + "; Volume: " + volumeID +
            "; Start track address: " + startTrackAddress + "; # pinned tracks: " +
            numPinnedTracks + "; Track size: " + trackSize + "; Pinned tracks: " + arrayString;
    }
}
