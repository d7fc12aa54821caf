package com.ibm.csm.common.iface.hw;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.conn.Connection;

/**
 * Contract for managing storage-system connections. The mapping methods report their outcome in a
 * ServerMappingResult, and the refresh methods come in asynchronous and synchronous pairs. Besides
 * that result, every method may also throw CSMException.
 */
public interface IHwMgr extends IHwEvents {

  /**
   * This method queries all generic paths for all storage systems.
   * 
   * @return <code>GenericPathStateResult</code> object
   * @throws CSMException
   */
  public GenericPathStateResult queryAllGenericPaths() throws CSMException;

  /**
   * This method adds an ESS server or a SVC cluster to the list of servers to be
   * monitored.
   * 
   * @param args
   *          The arguments for adding an ESS or the arguments that are
   *          required for add an SVC. This can vary.
   * @return ServerMappingResult The result of this operation.
   */
  public ServerMappingResult addHardwareMapping(String[] args) throws CSMException;

  /**
   * This method updates a server that only contains site information.
   * 
   * @param args
   *          the site of the server.
   * @return ServerMappingResult The result of this operation.
   */
  public ServerMappingResult updateHardwareMapping(String[] args) throws CSMException;

  /**
   * This method removes a server connection.
   * 
   * @param essName
   *          the server name (IP address)
   * @return ServerMappingResult The result of this operation.
   */
  public ServerMappingResult removeHardwareMapping(String essName) throws CSMException;

  /**
   * This method refreshes the server configuration asynchronously.
   * 
   * @param hardwareId
   *          the ESS id. For SVC, this will be "SVC".
   * @return ServerMappingResult The result of this operation.
   */
  public ServerMappingResult refreshHardwareConfig(String hardwareId) throws CSMException;

  /**
   * This method refreshes the server configuration synchronously.
   * 
   * @param hardwareId
   *          the ESS id.
   * @return ServerMappingResult The result of this operation.
   */
  public ServerMappingResult refreshHardwareConfigSynchronous(String hardwareId) throws CSMException;

  /**
   * This method refreshes the storageSystem configuration asynchronously.
   * 
   * @param essName
   *          the ESS id.
   * @return ServerMappingResult The result of this operation.
   */
  public ServerMappingResult refreshStorageSystemConfig(String essName) throws CSMException;

  /**
   * This method refreshes the storageSystem configuration synchronously.
   * 
   * @param essName
   *          the ESS id.
   * @return ServerMappingResult The result of this operation.
   */
  public ServerMappingResult refreshStorageSystemConfigSynchronous(String essName) throws CSMException;
  
  /**
   * This method refreshes the storageSystem configuration synchronously.
   * 
   * @param storageSystem
   *          the StorageSystem to refresh
   * @return ServerMappingResult The result of this operation.
   */
  public ServerMappingResult refreshStorageSystemConfigSynchronous(StorageSystem storageSystem) throws CSMException;

  /**
   * This method removes a storage system from RM.
   * 
   * @param essName
   *          the ESS id.
   * @return ServerMappingResult The result of this operation.
   */
  public ServerMappingResult removeStorageSystem(String essName) throws CSMException;

  /**
   * Updates the site location of a storage system.
   * 
   * @param name
   *          is either the storage system's name or host name
   * @param siteLocation
   *          the new site location
   * @return ServerMappingResult The result of this operation.
   * @throws CSMException
   */
  public ServerMappingResult updateSiteLocationForStorageSystem(String name, String siteLocation) throws CSMException;

  public ServerMappingResult addHardwareMapping(Connection connection) throws CSMException;

  public ServerMappingResult updateHardwareMapping(Connection connection) throws CSMException;
}
