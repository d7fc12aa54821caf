package com.ibm.replication;

/**
 * Defines the top level of the Replication Client API.
 * 
 */
public interface IReplicationClient {

    /**
     * This method disconnects the client from CSM. The IReplicationClient
     * should not be reused after this method has been executed.
     */
    void disconnect();

    /**
     * Returns the StorageSystemService that is used to access and manipulate
     * the connections to storage subsystems that are known by CSM.
     * 
     * @return StorageSystemService for this client connection to CSM.
     */
    StorageSystemService getStorageSystemService();
    
    /**
     * Returns the SessionService that is used to query the status of a
     * PPRC or FlashCopy session.
     * 
     * @return SessionService for this client connection to CSM.
     */
    SessionService getSessionService();
    
    /**
     * Checks to see whether or not the connection to CSM is still established.
     * 
     * @throws ClientException if we are not connected to CSM.
     */
    void checkConnection() throws ClientException;
}
