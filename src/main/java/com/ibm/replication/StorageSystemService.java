package com.ibm.replication;

import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.StorageSystemType;
import com.ibm.replication.hw.conn.Connection;

import java.util.Collection;

/**
 * This interface is designed to be used to query CSM for
 * the storage subsystems that it knows about.
 * 
 * @see StorageSystem
 * 
 */
public interface StorageSystemService {

    /**
     * This method will query CSM for a collection of the storage
     * subsystems that it knows about. 
     * 
     * @return the storage systems discovered by CSM; returns
     *         an empty List if CSM does not know about any.
     * @throws ClientException if the client does not have a connection
     *         to CSM that they can query.
     */
    Collection getStorageSystems() throws ClientException;

    /**
     * This method will return the storage system related to type and serial
     * that was given. If the system cannot be found, null will be returned.
     * 
     * @param type is the storage system type of either 2105 or XIV to locate the
     *        storage system in CSM.
     * @param serial number of the storage system to search for.
     * @return the storage system information from CSM if the system can be
     *         found.
     * 
     * @throws IllegalArgumentException if the storage system type and serial
     *         number do not match the expected format as documented.
     * @throws ClientException if there is a problem in the communications
     *         between the client and CSM.
     */
    StorageSystem getStorageSystem(StorageSystemType type, String serial)
            throws ClientException, IllegalArgumentException;

    /**
     * Provides the actual Connection implementation objects
     * that represent how CSM connects to a specific storage
     * subsystem.
     * 
     * @throws ClientException if the client does not have
     *         a connection established with CSM.
     * @return the Connection information that can be referenced.
     */
    Collection getConnections() throws ClientException;

    /**
     * Add a connection to CSM to a storage system. This method does not have
     * the ability to return failure to the caller. The result is unknown if
     * there is an error when adding a new connection to CSM. It is recommended
     * to call getConnections() or getStorageSystems() to actually see if the
     * connection was added successfully.
     * 
     * @param newConnection comprised of all the fields that are required to
     *        configure the specific type of connection.
     * @throws ClientException if there is a failure in the client fails in
     *         communication with the server.
     * @throws IllegalArgumentException if the Connection object is not a valid
     *         connection such as already existing in CSM, or if it does not
     *         have the proper required fields created such as an XIV and SSL
     *         Key.
     */
    void addConnection(Connection newConnection) throws ClientException,
            IllegalArgumentException;
    
    /**
     * This method will not actually modify the connection information that
     * is held within CSM. The goal of this method is to be able to have
     * configuration options to connect to an existing connection. For 2105
     * connection types, it is possible to remove the connection to one CSM and
     * add it to another with the same information. Essentially, 2105 connection
     * information is CSM agnostic. XIV connections are obviously not this way.
     * So, for the purposes of XIV connections, you can modify the XIV
     * connection at one CSM and connect it to another CSM via the ReplicationClient
     * like this:
     * <p>
     * <code> 
     * Connection c; 
     * // get c via a storage system or via getConnections()
     * client1.getStorageSystemService().deleteConnection(c);
     * client2.getStorageSystemService().addConnection(c);
     * </code>
     * </p>
     * Obviously, losing connection in between the two calls should be a concern
     * of the caller because they are no longer synchronized with CSM. They can
     * recover by searching to see if the connection exists and re-doing the
     * addConnection() call.
     * <p>
     * To fulfill this requirement, this particular method has a basic rollback
     * case implemented. Within this method, failure on the delete call will not
     * allow the users add call to be executed. At least in this situation, the
     * caller should know they were not able to perform an action on CSM. They
     * should check and retry the request or even connect from the originating
     * host again to re-establish the data within CSM.
     * </p>
     * 
     * @param c holds the information for the connection to be removed, and then
     *        added with the same values as its current state.
     * @throws ClientException if the client has a problem sending requests to
     *         CSM and communicating back.
     * @throws ModifyConnectionException if the connection could not be deleted
     *         from CSM or CSM returned an error when processing the request.
     * @throws ResourceNotFoundException if the connection given was not found
     *         within CSM.
     */
    boolean modifyConnection(Connection c) throws ClientException,
    ModifyConnectionException, ResourceNotFoundException;

    /**
     * This method attempts to disconnect the connection based on the values
     * contained within the Connection object itself. The caller should be able
     * to modify the location of a connection like this:
     * 
     * <p>
     * <code>
     * Connection cCon; // reference to the connection to delete off of CSM. 
     * c5.deleteConnection(cCon);
     * c6.addConnection(cCon);
     * </code>
     * </p>
     * 
     * @param oldConnection the connection to deleted from CSM.
     * @throws IllegalArgumentException if the object cannot match an existing
     *         Connection relevant to this CSM context.
     * @throws ClientException if there is a problem with executing the request
     *         to the server.
     * @throws ModifyConnectionException the operation failed for some reason as
     *         described by the exception itself.
     */
    void deleteConnection(Connection oldConnection) throws ClientException,
            ModifyConnectionException;
}
