/*
 * Gives callers one view of storage systems and their connections by merging what the ESS, SVC and
 * XIV hardware managers report. It also routes requests to add, modify and delete connections to
 * the manager that matches each connection's type. The three managers are read once from the
 * replication client when the constructor sets it, and every later query and update goes through
 * them. getStorageSystems is the base query: the type filter, the serial lookup and the connection
 * listing each re-run it rather than keeping results. Exceptions from the managers are logged and
 * wrapped in ClientException, while error results on modify and delete become
 * ModifyConnectionException.
 */
package com.ibm.replication.csm;

import com.ibm.csm.client.CLog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.iface.XIVMgrInterface;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.replication.ClientException;
import com.ibm.replication.ModifyConnectionException;
import com.ibm.replication.ResourceNotFoundException;
import com.ibm.replication.Service;
import com.ibm.replication.StorageSystemService;
import com.ibm.replication.hw.SANVolumeController;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.StorageSystemType;
import com.ibm.replication.hw.StorwizeV7000;
import com.ibm.replication.hw.conn.Connection;
import com.ibm.replication.hw.conn.ConnectionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;

public class StorageSystemServiceImpl implements Service, StorageSystemService
{
    /**
     * Bound once by setReplicationClient; a second call is rejected, and getStorageSystem also
     * reaches the element catalog manager through it.
     */
    private ReplicationClientImpl client;

    /**
     * Copied from the client's csmclient at construction; all three stay null when that client has
     * none, and getHardwareManager picks one of them for each connection.
     */
    protected ESSMgrInterface   essManager;
    protected SVCMgrInterface   svcManager;
    protected XIVMgrInterface   xivManager;
    
    /**
     * Package-private so that only code in this package builds the service; all checks on the
     * client happen in setReplicationClient.
     */
    StorageSystemServiceImpl(ReplicationClientImpl c)
    {
        setReplicationClient(c);
    }

    //@ requires c != null;  
    //@ ensures  client == c;
    protected void setReplicationClient(ReplicationClientImpl c)
    {
        // A null client is rejected before any state changes, so a failed call leaves the service
        // unbound.
        if (c == null)
        {
            throw new IllegalArgumentException("IReplicationClient cannot be null");
        }
        
        // Makes the binding one-time: the managers below are taken from the first client only, and
        // swapping clients would leave them pointing at the old one.
        if (client != null)
        {
            throw new IllegalStateException("IReplicationClient cannot be changed"); //$NON-NLS-1$
        }

        client = c;
        
        // Managers are fetched only here, so a client whose csmclient is null leaves every manager
        // field null for the life of this service.
        if (c.csmclient != null)
        {
            essManager = c.csmclient.getESSMgr();
            svcManager = c.csmclient.getSVCMgr();
            xivManager = c.csmclient.getXIVMgr();
        }
    }
    
    /**
     * Maps a connection type to its manager: SVC and both Storwize V7000 types share the SVC
     * manager, XIV has its own, and any other type falls through to the ESS manager.
     */
    private IHwMgr getHardwareManager(Connection connection)
        throws ClientException
    {
        if (connection == null)
        {
            throw new IllegalArgumentException("The connection specified is null");
        }

        if ((connection.getType() == ConnectionType.SVC) ||
            (connection.getType() == ConnectionType.STORWIZE_V7000_STORAGE)  ||
            (connection.getType() == ConnectionType.STORWIZE_V7000_STORAGE_UNIFIED))
        {
            return svcManager;
        }
        else if (connection.getType() == ConnectionType.XIV) 
        {
            return xivManager;
        }
        else
        {
            return essManager;
        }
    }

    /**
     * Builds the list in a fixed order, first ESS, then SVC, then XIV, appending each manager's
     * systems. A thrown exception in any step discards what has been gathered and raises
     * ClientException.
     */
    public Collection<StorageSystem> getStorageSystems() throws ClientException
    {
        CLog.entry(this, "getStorageSystems");
        ArrayList<StorageSystem> result = new ArrayList<StorageSystem>();
        
        try
        {
            // The first interval times only the ESS manager call, while the total that is logged
            // also covers converting and adding its results.
            long essQueryStartMillis = System.currentTimeMillis();
            //Obtain those objects in ESS Mgr
            ESSServerConfigResults essServerConfigResults = essManager.queryHardwareMapping();
            long essQueryEndMillis = System.currentTimeMillis();
            
            // result type 2 means the query failed
            if (essServerConfigResults.getResultType() == CmdResult.ERROR_RESULT)
            {
                CLog.error(this, "getStorageSystems","Query for ESS Hardware Mappings: " + essServerConfigResults.toString()); //$NON-NLS-1$
            }
            else
            {
                result.addAll(StorageSystemFactory.convertStorageSystems(essServerConfigResults.getServerConfig()));
            }
            
            long end = System.currentTimeMillis();
            CLog.info(this, "getStorageSystems", "Query ess took "+(essQueryEndMillis-essQueryStartMillis)+" ms. Total ESS took " + (end-essQueryStartMillis)); //$NON-NLS-1$ 
        }
        catch (CSMException e)
        {
            CLog.exception(this, "getStorageSystems", e); //$NON-NLS-1$
            throw new ClientException(e);
        }
        catch (Throwable e)
        {
            CLog.exception(this, "getStorageSystems", e); //$NON-NLS-1$
            throw new ClientException(e);
        }
        
        try
        {
            //Obtain those objects in SVC Mgr
            SVCServerConfigResults svcServerConfigResults = svcManager.queryHardwareMapping(); 
            // Unlike ESS, an unsuccessful SVC query aborts the whole listing, with the result
            // attached to the ClientException.
            if (!svcServerConfigResults.isSuccessful())
            {
                CLog.error(this, "getStorageSystems","Query for SVC Hardware Mappings: " + svcServerConfigResults.toString()); //$NON-NLS-1$
                throw new ClientException(svcServerConfigResults);
            }
            else
            {
                result.addAll(StorageSystemFactory.convertStorageSystems(svcServerConfigResults.getServerConfig()));
            }
            
        }
        catch (CSMException e)
        {
            CLog.exception(this, "getStorageSystems", e); //$NON-NLS-1$
            throw new ClientException(e);
        }
        catch (Throwable e)
        {
            CLog.exception(this, "getStorageSystems", e); //$NON-NLS-1$
            throw new ClientException(e);
        }
        
        // The XIV manager already returns StorageSystem objects, so no factory conversion is
        // applied.
        try
        {
            //Obtain those objects in XIV Mgr
            result.addAll(xivManager.getStorageSystems());
            
        }
        catch (CSMException e)
        {
            CLog.exception(this, "getStorageSystems", e); //$NON-NLS-1$
            throw new ClientException(e);
        }
        catch (Throwable e)
        {
            CLog.exception(this, "getStorageSystems", e); //$NON-NLS-1$
            throw new ClientException(e);
        }
        
        CLog.exit(this, "getStorageSystems", Integer.toString(result.size())); //$NON-NLS-1$
        return result;
    }
    
    /**
     * Re-runs the full three-manager query on each call and keeps the entries whose type is
     * identical (==) to the filter; a filter that matches nothing gives an empty list, not null.
     */
    public Collection<StorageSystem> getStorageSystems(final StorageSystemType filter) throws ClientException
    {
        final Collection<StorageSystem> allStorageSystems = this.getStorageSystems();
        final ArrayList<StorageSystem> result = new ArrayList<StorageSystem>();
        
        for (final StorageSystem s: allStorageSystems) {
            if (s.getStorageSystemType() == filter) {
                result.add(s);
            }
        }
        return result;
    }
    
    /**
     * Looks up one system by type and serial, returning null when none matches. It first scans the
     * full listing; for SVC-family types it then falls back to an element catalog query and builds
     * a fresh system object from the first entity returned.
     */
    public StorageSystem getStorageSystem(
                          final StorageSystemType type, final String serial)
            throws ClientException, IllegalArgumentException
    {
        CLog.entry(this, "getStorageSystem(StorageSystemType,String)", new Object[]{type, serial});
        
        // trivially check parameters
        if (serial == null || "".equals(serial)) {
            CLog.exit(this, "getStorageSystem(StorageSystemType,String)", "Serial number not valid");
            return null;
        }

        // filter based on storage system type and trim serial number
        String filterSerialNumber = serial.toLowerCase();
        // Non-SVC types accept only 5- or 7-character serials; a 7-character one loses its first
        // two characters, so "AB12345" becomes "12345" and later matches any listed serial ending
        // in it. SVC serials are kept whole, in lower case.
        if (!SVCUtils.isSVCStorageSystemType(type))
        {
            if (serial.length() == 7)
                filterSerialNumber = filterSerialNumber.substring(2);
            else if (serial.length() != 5)
            {
                CLog.exit(this, "getStorageSystem(StorageSystemType,String)","Unknown serial number length - should be 5 or 7");
                return null;
            }
        }
        CLog.trace(this, "getStorageSystem(StorageSystemType,String)","Querying for " + filterSerialNumber);
        
        // default to traditional query
        final Collection<StorageSystem> allStorageSystems = this.getStorageSystems();
        // The first matching entry wins, so the order set by getStorageSystems (ESS, SVC, XIV)
        // decides between duplicates.
        for (final StorageSystem storageSystem : allStorageSystems) {
            //If we have an SVC cluster, handle it differently
            if (SVCUtils.isSVCStorageSystemType(storageSystem.getStorageSystemType()))
            {
                // SVC-family entries of the requested type match on an exact, case-insensitive
                // serial or alias ID; the cast assumes every such entry is a SANVolumeController.
                if (storageSystem.getStorageSystemType() == type)
                {
                    if (serial.equalsIgnoreCase(storageSystem.getSerial()) ||
                        serial.equalsIgnoreCase(((SANVolumeController)storageSystem).getAliasID()))
                    {
                        CLog.exit(this, "getStorageSystem(StorageSystemType,String)","Found system: " + storageSystem);
                        return storageSystem;
                    }
                }
            }
            // The suffix test applies to every entry, including SVC entries that failed the exact
            // test above, so a listed serial "xyz12345" matches a filter of "12345".
            if (storageSystem.getStorageSystemType() == type
                    && storageSystem.getSerial().toLowerCase().endsWith(filterSerialNumber)) {
                CLog.exit(this, "getStorageSystem(StorageSystemType,String)","Found system: " + storageSystem);
                return storageSystem;
            }
        }

        //Do this differently for SVC 
        //Get the result using the StorageSystemType and the serial
        if (SVCUtils.isSVCStorageSystemType(type))
        {
            try 
            {
                final ECMgrInterface em = client.csmclient.getECMgr();
               
                // The catalog internal name is this prefix followed by the caller's serial, as
                // given and not lower-cased.
                final String internalNameQuery = SVCUtils.getSVCTypeFromProductID(type.getModel())+":CLUSTER:";
                CLog.trace(this, "getStorageSystem(StorageSystemType,String)","Querying element catalog for SVC:CLUSTER:"+serial);
                
                final Hashtable customProperties = new Hashtable();
                customProperties.put("internalName",internalNameQuery+serial); //$NON-NLS-1$
                final ElementCatalogResult ecResult = em.getElement(customProperties);
                CLog.trace(this, "getStorageSystem(StorageSystemType,String)","EC Result: " + ecResult);
                // result type 0 means the query succeeded
                if(ecResult.getResultType() == CmdResult.INFO_RESULT)
                {
                    // An empty entity array only logs a trace message and falls through to the
                    // final null return.
                    if (ecResult.getEntities().length > 0)
                    {
                        //Search for the nickname on the cluster to see if it matches something on the list.
                        final Element[] returnedEntities = (Element[]) ecResult.getEntities();
                        // Stripping the query prefix from the first entity's internal name leaves
                        // the cluster ID, which is compared against each listed entry's alias ID
                        // and serial.
                        final String returnedUsingInternalName = returnedEntities[0].getInternalName().substring(internalNameQuery.length());
                        
                        CLog.trace(this, "getStorageSystem(StorageSystemType,String)","Found the SVC by the internal name: " + returnedEntities[0]);
                        //Now that we've found the SVC by internal name, we need to find the matching SVC in the result list so we can create a valid storage system.
                        for (StorageSystem storageSystem : allStorageSystems)
                        {
                            // Reset for each entry, so only an entry that actually matched
                            // produces a returned object.
                            SANVolumeController correspondingSvcSystem = null;
                            
                            if (storageSystem instanceof SANVolumeController)
                            {
                                SANVolumeController svcSystem = (SANVolumeController)storageSystem;
                                                                
                                // A list entry matches on its nickname, its alias ID, or when the
                                // catalog ID equals its serial.
                                if (returnedEntities[0].getNickname().equalsIgnoreCase(svcSystem.getName()) ||
                                    returnedUsingInternalName.equalsIgnoreCase(svcSystem.getAliasID()) ||
                                    returnedUsingInternalName.equalsIgnoreCase(svcSystem.getSerial()))
                                {
                                    CLog.trace(this, "getStoragesystem(StorageSystemType,String)", "Found the system we care about.");
                                    // Only the plain SVC type builds a SANVolumeController; every
                                    // other SVC-family type builds a StorwizeV7000.
                                    if (type == StorageSystemType.SVC)
                                    {
                                        //Create the new SVC Object
                                        correspondingSvcSystem = new SANVolumeController(returnedUsingInternalName, returnedEntities[0].getNickname());
                                    }
                                    else //Storwize V7000
                                    {
                                        //Create the new Storwize V7000 Object
                                        correspondingSvcSystem = new StorwizeV7000(returnedUsingInternalName, returnedEntities[0].getNickname());
                                    }
                                    // Connections are copied from the matching listed entry,
                                    // because the new object is built from catalog data that
                                    // carries none.
                                    correspondingSvcSystem.setConnections(((SANVolumeController)storageSystem).getConnections());
                                    return correspondingSvcSystem;
                                }
                            }
                        }
                        // An entity was found but no listed entry matched it, so this returns null
                        // directly, without the exit log at the end.
                        return null;
                    }
                    else
                        CLog.trace(this, "getStorageSystem(StorageSystemType,String)","No entities returned.");
                    
                }
                
            }
            catch(Throwable e)
            {
                // Any failure during the catalog lookup, including a runtime one, is logged and
                // wrapped as ClientException.
                CLog.exception(this, "getStorageSystem(StorageSystemType,String)",e);  //$NON-NLS-1$
                throw new ClientException(e);
            }
        }
        // Reached when the listing had no match and either the type is not SVC-family, or the
        // catalog result was not INFO_RESULT, or it held no entities.
        CLog.exit(this, "getStorageSystem(StorageSystemType,String)",null);
        return null;
    }
    
    /**
     * Flattens each system's connection array into one list, so each call queries all three
     * managers again.
     */
    public Collection<Connection> getConnections() throws ClientException
    {
        CLog.entry(this, "getConnections()");

        ArrayList<Connection> result = new ArrayList<Connection>(); 
        
        Collection<StorageSystem> systems = getStorageSystems();
        
        for (StorageSystem storageSystem : systems)
        {
            final Connection[] arrayType = storageSystem.getConnections();
            
            // A system with a null connection array adds nothing rather than failing.
            if (arrayType != null)
            {
                result.addAll(Arrays.asList(arrayType));
            }
        }
        
        CLog.exit(this, "getConnections()", Integer.toString(result.size())); //$NON-NLS-1$
        return result;
    }

    /*@   requires connection != null;
      @*/
    public void addConnection(Connection connection)
        throws ClientException, IllegalArgumentException
    {
        CLog.entry(this, "addConnection(Connection)", new Object[]{connection});
        if (connection == null)
        {
            CLog.exit(this, "addConnection(Connection)", "null connection");
            throw new IllegalArgumentException("Connection specified is null");
        }

        // Determine which interface we should use.
        IHwMgr hwManager = getHardwareManager(connection);
    
        // Try to add the connection.
        try
        {   
            // The manager picked by connection type stores the new mapping; only an ERROR_RESULT
            // is treated as failure and raised with the result attached.
            ServerMappingResult result = hwManager.addHardwareMapping(connection);
            CLog.trace(this, "addConnection(Connection)", "ServerMappingResult = " + result);
            
            // result type 2 means the command failed
            if (result.getResultType() == CmdResult.ERROR_RESULT)
            {
                CLog.error(this, "addConnection(Connection)", "Error adding server mapping"); //$NON-NLS-1$
                throw new ClientException(result);
            }                 
        } 
        catch (CSMException e) 
        {
            CLog.exception(this, "addConnection(Connection)", e); //$NON-NLS-1$
            throw new ClientException(e);
        }
        catch (Throwable e) 
        {
            CLog.exception(this, "addConnection(Connection)", e); //$NON-NLS-1$
            throw new ClientException(e);
        }
        
        CLog.exit(this, "addConnection(Connection)");
    }

    /**
     * Returns false without contacting any manager when the connection reports no modifications,
     * and true once the update is accepted.
     */
    public boolean modifyConnection(Connection connection)
            throws ClientException, ModifyConnectionException, ResourceNotFoundException
    {
        CLog.entry(this, "modifyConnection(Connection)", new Object[]{connection});
        if (connection == null)
        {
            CLog.exit(this, "modifyConnection(Connection)", "null connection");
            throw new IllegalArgumentException("Connection specified is null");
        }

        if (connection.isModified() == false)
        {
            CLog.exit(this, "modifyConnection(Connection)", "No modifications to the connection");
            return false;
        }

        // Determine which interface we should use.
        IHwMgr hwManager = getHardwareManager(connection);
    
        //Try to modify the connection.
        try
        {   
            ServerMappingResult result = hwManager.updateHardwareMapping(connection);
            CLog.info(this, "modifyConnection(Connection)", "hwManager.modifyConnection(String) result = " + result.toString()); //$NON-NLS-1$
            // Only ERROR_RESULT counts as failure; the result text becomes the
            // ModifyConnectionException message.
            if (result.getResultType() == CmdResult.ERROR_RESULT)
            {
                CLog.exit(this, "modifyConnection(Connection)", "Command failed");
                throw new ModifyConnectionException(result.toString());
            }
        } 
        catch (ModifyConnectionException e)
        {
            // Rethrown unchanged so the Throwable handler below does not wrap it; callers see
            // ModifyConnectionException for a rejected update and ClientException for other
            // failures.
            throw e;
        }
        catch (CSMException e) 
        {
            CLog.exception(this, "modifyConnection(Connection)", e);
            throw new ClientException(e);
        }
        catch (Throwable e) 
        {
            CLog.exception(this, "modifyConnection(Connection)", e);
            throw new ClientException(e);
        }
        
        CLog.exit(this, "modifyConnection(Connection)");
        return true;
    }

    /*@   requires connection != null;
      @*/
    public void deleteConnection(Connection connection)
        throws ClientException, ModifyConnectionException
    {
        CLog.entry(this, "deleteConnection(Connection)", new Object[]{connection});
        if (connection == null)
        {
            CLog.exit(this, "deleteConnection(Connection)", "null connection");
            throw new IllegalArgumentException("Connection specified is null");
        }

        // Determine which interface we should use.
        IHwMgr hwManager = getHardwareManager(connection);
        
        //Try to remove the hardware mapping.
        try
        {   
            // Removal is keyed by the connection's identifier alone, not by the whole connection
            // object.
            ServerMappingResult result = hwManager.removeHardwareMapping(connection.getIdentifier());
            CLog.info(this, "deleteConnection(Connection)", "hwManager.removeHardwareMapping(String) result = " + result.toString());
            if (result.getResultType() == CmdResult.ERROR_RESULT)
            {
                CLog.exit(this, "deleteConnection(Connection)", "throwing ModifyConnectionException due to error result");
                throw new ModifyConnectionException(result.toString());
            }
        } 
        catch (ModifyConnectionException e)
        {
            // Rethrown as is for the same reason as in modifyConnection, keeping a rejected
            // removal apart from other failures.
            throw e;
        }
        catch (CSMException e) 
        {
            CLog.exception(this, "deleteConnection(Connection)", e);
            throw new ClientException(e);
        }
        catch (Throwable e) 
        {
            CLog.exception(this, "deleteConnection(Connection)", e);
            throw new ClientException(e);
        }
        
        CLog.exit(this, "deleteConnection(Connection)");
    }
    
}
