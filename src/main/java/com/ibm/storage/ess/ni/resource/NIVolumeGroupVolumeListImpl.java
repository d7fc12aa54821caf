package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupVolumeList;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.util.Collections;
import java.util.Vector;

/**
 * Implementation of a volume group list
 */
public class NIVolumeGroupVolumeListImpl implements NIVolumeGroupVolumeList {

    private static final long serialVersionUID = -7364126687826470222L;

    /**
     * The Vector of NIVolumeIDs
     */
    protected Vector volumeList = null;

    /**
     * Creates an NIVolumeGroupVolumeListImpl with the default initial capacities
     * and capacity increments
     *
     */
    public NIVolumeGroupVolumeListImpl() {
        // The list starts with room for 256 entries and grows by 256 each time it fills.
        volumeList = new Vector(256, 256);
    }

    
    /**
     * Creates an NIVolumeGroupVolumeListImpl with a specified initial capacity
     * and the default capacity increment
     *
     * @param initialCapacity The initial capacity to use for the volume list
     */
    public NIVolumeGroupVolumeListImpl(int initialCapacity) {
        volumeList = new Vector(initialCapacity, 256);
    }


    /**
     * Creates an NIVolumeGroupVolumeListImpl from an array of volume IDs
     *
     * @param volumeIDs The array of volume IDS to start the list with
     *
     * @throws NullPointerException If any of the array entries are null
     */
    public NIVolumeGroupVolumeListImpl(NIVolumeID[] volumeIDs) {
        // A null array throws NullPointerException here, before any null-entry check runs.
        volumeList = new Vector(volumeIDs.length, 256);

        for (int i = 0; i < volumeIDs.length; i++) {
            if (volumeIDs[i] == null) {
                throw new NullPointerException("Null entry at array index "
                                               + i);
            }

            volumeList.add(volumeIDs[i]);
        }//end for(int i = 0; i < volumeIDs.length; i++)

        /*
         * Before I can remove duplicates, I need to sort. That's OK because
         * I'd have to sort anyway to put the array into canonical form
         */
        Collections.sort(volumeList);

        // The sort and this pass set up the invariant that add, remove and contains depend on: the
        // list stays sorted with no duplicates. Example: [1, 1, 1, 2] removes index 0 twice, then
        // compares 1 with 2 and keeps both.
        for (int i = 0; i < volumeList.size() - 1; i++) {
            if (volumeList.get(i).equals(volumeList.get(i + 1))) {
                volumeList.remove(i);
                i--; // Check this position with the next for duplicates also
            }
        }//end for(int i = 0; i < volumeList.size() - 1; i++)
    }


    /**
     * Adds a volume to the list
     *
     * @param volumeID The volume ID of the volume to add
     *
     * @return 1 if the volume is added or already in the list, 3 if the
     * volumeID is null.
     */
    public synchronized int add(NIVolumeID volumeID) {
        // The method returns 1 both when the volume is inserted and when it is already present;
        // only a null ID returns 3.
        int returnCode = 1;

        if (volumeID != null) {
            // This binary search is valid only because the list is kept sorted. A negative result
            // is -(insertion point) - 1, so a result of -3 inserts at index 2 and keeps the order.
            int duplicateIndex = java.util.Collections
                    .binarySearch(volumeList, volumeID);

            if (duplicateIndex < 0) {
                int position = Math.abs(duplicateIndex + 1);
                volumeList.add(position, volumeID);
            }//end if(duplicateIndex < 0)
        } else {
            returnCode = 3;
        }//end else...(volumeID != null)

        return returnCode;
    }


    /**
     * Removes a volume from the list
     *
     * @param volumeID The volume ID of the volume to remove
     *
     * @return False if volumeID is null, True otherwise
     */
    public synchronized boolean remove(NIVolumeID volumeID) {
        // An ID that is not in the list still returns true; only a null ID returns false.
        boolean result = true;

        if (volumeID != null) {
            int duplicateIndex = java.util.Collections
                    .binarySearch(volumeList, volumeID);

            if (duplicateIndex >= 0) {
                // Because duplicates are never stored, removing the one match found takes the
                // volume out completely.
                volumeList.remove(duplicateIndex);
            }
        } else {
            result = false;
        }

        return result;
    }


    /**
     * Checks if the volume group contains a specified volume
     *
     * @param volumeID The volume ID of the volume to check for
     *
     * @return True if the volume group contains the volume identified by
     * volumeID, False otherwise
     */
    public synchronized boolean contains(NIVolumeID volumeID) {
        boolean isInList = false;

        if (volumeID != null) {
            int returnCode = java.util.Collections
                    .binarySearch(volumeList, volumeID);
            isInList = (returnCode >= 0);
        }

        return isInList;
    }


    /**
     * Retrieves the number of volumes in this list
     *
     * @return The size of this list
     */
    public synchronized int size() {
        return volumeList.size();
    }


    /**
     * Retrieve the volume list
     *
     * @return A copy of the volume list Vector
     */
    public synchronized Vector getVolumesInVolumeGroup() {
        // Vector.clone copies the list but not the elements, so callers can reorder or resize the
        // result without touching this list, while the NIVolumeID objects themselves are shared.
        return (Vector)volumeList.clone();
    }


    public String toString() {
        StringBuffer retVal = new StringBuffer("NIVolumeGroupVolumeListImpl: ["
                                               );

        int curSize = size();

        // A list of more than 8 volumes shows only its count, which keeps the string short.
        if (curSize <= 8) {
            for (int i = 0; i < curSize; i++) {
                retVal.append(volumeList.elementAt(i));

                if (i + 1 < curSize) {
                    retVal.append(", ");
                }
            }//end for(int i = 0; i < curSize; i++)
        } else {
            retVal.append(curSize).append(" volumes in list");
        }//end else...(curSize <= 8)

        retVal.append("]");

        return retVal.toString();
    }//end toString()

}
