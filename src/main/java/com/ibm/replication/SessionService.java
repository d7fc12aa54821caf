package com.ibm.replication;

import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.Volume;

/**
 * Queries the server for whether storage systems or volumes take part in PPRC or FlashCopy
 * sessions.
 */
public interface SessionService {

    /**
     * This method determines whether a specific storage system is in use by CSM
     * or not. A software storage system is considered to be in use if it is
     * involved in a PPRC or FlashCopy relationship with another storage system
     * that is registered in CSM.
     * 
     * @param storageSystem to be examined for usage.
     * @return true if the storageSystem implementation is currently being used
     *         in a PPRC or FlashCopy session or no; this specifically excludes
     *         if the storage system is involved with another software storage
     *         system.
     * @throws ClientException thrown if there is a problem in the client
     *         communication with CSM.
     */
    boolean isStorageSystemInUse(StorageSystem storageSystem)
            throws ClientException;
    
    /**
     * This method does a query with CSM on a specific volume to see if that
     * volume is part of a PPRC or FlashCopy session.
     * 
     * @param v is the volume to be tested.
     * @return true if the volume is in a PPRC or FlashCopy session, false if
     *         not.
     * @throws ClientException thrown if there is a problem in the client
     *         communications with CSM.
     * @throws ResourceNotFoundException thrown if the Volume reference that was
     *         passed in by the caller was not found in CSM's internal element
     *         catalog.
     */
    boolean isVolumeInUse(Volume v) throws ClientException,
    ResourceNotFoundException;
}
