/*
 * Lists storage systems and edits their connections by calling two hardware managers, both taken
 * from the replication client's csmclient when the service is built. getStorageSystems merges the
 * hardware mappings from the ESS manager and then the SVC manager into StorageSystem objects
 * through StorageSystemFactory. getStorageSystem and getConnections each start from that full
 * query, and for SVC types the lookup can fall back to the element catalog. addConnection,
 * modifyConnection and deleteConnection pick a manager from the connection type. Errors inside the
 * manager calls, including a result of type 2, are logged and leave as a ClientException that
 * wraps the cause.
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
import com.ibm.csm.common.iface.hw.IHwMgr;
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

/**
 * Holds no state beyond the client and the two managers, so every query goes back to the managers
 * and nothing is cached between calls.
 */
public class StorageSystemServiceImpl
	implements Service, StorageSystemService {
	
	/**
	 * Set once by the constructor; a second set attempt throws IllegalStateException, so a service
	 * instance stays tied to one client.
	 */
	private ReplicationClientImpl			client			= null;
	/**
	 * Serves every connection whose type is not SVC; stays null when the client had no csmclient.
	 */
	private ESSMgrInterface					essManager		= null;
	/**
	 * Serves only connections of type ConnectionType.SVC; stays null when the client had no
	 * csmclient.
	 */
	private SVCMgrInterface					svcManager		= null;

	/**
	 * Constructor to set client.
	 * @param client the replication client
	 * @throws IllegalArgumentException If the client is null
	 * @throws IllegalStateException If the client is already set
	 */
	StorageSystemServiceImpl(
		ReplicationClientImpl			client) {
		setReplicationClient(client);
	}
	
	private void setReplicationClient(
		ReplicationClientImpl	client) {
		if (client == null) {
			throw new IllegalArgumentException("IReplicationClient cannot be null");
		} else if (this.client != null) {
			throw new IllegalStateException("IReplicationClient cannot be changed");
		} else {
			this.client = client;
			// The managers are read only when csmclient is non-null, so a client without one still
			// gives a service object, with both manager fields null.
			if (client.csmclient != null) {
				this.essManager = client.csmclient.getESSMgr();
				this.svcManager = client.csmclient.getSVCMgr();
			}
		}
	}
	
	/**
	 * Chooses the manager by connection type only: SVC goes to svcManager, and any other type goes
	 * to essManager. A null connection gives a ClientException rather than a null manager.
	 */
	private IHwMgr getHardwareManager(
		Connection				connection)
		throws ClientException {
		if (connection == null) {
			throw new ClientException("The connection specified is null");
		}
		
		IHwMgr			hwManager	= null;
		
		if (connection.getType() == ConnectionType.SVC) {
			hwManager = this.svcManager;
		} else {
			hwManager = this.essManager;
		}
		return hwManager;
	}

	/**
	 * Get the storage systems
	 * 
	 * @return Collection of StorageSystem
	 * @throws ClientException for a general exception when communicating with the manager
	 */
	public Collection<StorageSystem> getStorageSystems()
		throws ClientException {
		CLog.entry(this, "getStorageSystems()");
		
		ArrayList<StorageSystem>	rc				= new ArrayList<StorageSystem>();
		Collection<StorageSystem> localStorageSystems = null;
		
		try {
			// The two timestamps around the ESS query are used only for the info log below; they
			// do not change the result.
			long	startTime	= System.currentTimeMillis();
			ESSServerConfigResults  results	= essManager.queryHardwareMapping();
			long	essTime		= System.currentTimeMillis();

			// A result of type 2 is logged and skipped, not thrown, so the returned list simply
			// lacks the ESS systems and the SVC query still runs.
			if (results.getResultType() == 2) {
				CLog.error(
					this,
					"getStorageSystems()",
					"Query for ESS Hardware Mappings: " + results.toString());
			} else {
				// The factory merges configs that share a serial number, but only within this one
				// array, so ESS and SVC systems are converted separately and appended in that
				// order.
				localStorageSystems = StorageSystemFactory.convertStorageSystems(results.getServerConfig());
				rc.addAll(localStorageSystems);
			}
			
			long	endTime			= System.currentTimeMillis();
			CLog.info(
				this,
				"getStorageSystems()",
				"Query ess took " + (essTime - startTime) + " ms. Total ESS took " + (endTime - startTime));
		} catch (CSMException e) {
			CLog.exception(this, "getStorageSystems()", e);
			throw new ClientException(e);
		} catch (Throwable t) {
			CLog.exception(this, "getStorageSystems()", t);
			throw new ClientException(t);
		}
		
		try {
			// Runs only if the ESS block did not throw, since any failure there leaves the method
			// before this point.
			SVCServerConfigResults  results	= svcManager.queryHardwareMapping();

			if (results.getResultType() == 2) {
				CLog.error(
					this,
					"getStoragesystems()",
					"Query for SVC Hardware Mappings: " + results.toString());
			} else {
				localStorageSystems = StorageSystemFactory.convertStorageSystems(results.getServerConfig());
				rc.addAll(localStorageSystems);
			}
		} catch (CSMException e) {
			CLog.exception(this, "getStorageSystems()", e);
			throw new ClientException(e);
		} catch (Throwable t) {
			CLog.exception(this, "getStorageSystems()", t);
			throw new ClientException(t);
		}

		CLog.exit(this, "getStorageSystems()", Integer.toString(rc.size()));
		
		return rc;
	}

	// Get the storage system with the given serial number
	public StorageSystem getStorageSystem(
		StorageSystemType			type,
		String						serialNumber) 
		throws ClientException,
			   IllegalArgumentException {
		
		CLog.entry(
			this,
			"getStorageSystem(StorageSystemType,String)",
			new Object[] {type, serialNumber});
		
		// A null or empty serial returns null at once, before any manager is queried.
		String		compareSerial = null;
		if (serialNumber == null || "".equals(serialNumber)) {
			CLog.exit(
				this,
				"getStorageSystem(StorageSystemType,String)",
				"Serial number not valid");
			return null;
		}
		// Comparison is case-insensitive: the serial is lowercased here and each candidate serial
		// is lowercased before the suffix test below.
		compareSerial = serialNumber.toLowerCase();

		// For non-SVC types only the last five characters are compared: a 7-character serial such
		// as "ab12345" becomes "12345", a 5-character one is kept, and any other length returns
		// null. SVC types keep the full lowercased serial.
		if (!SVCUtils.isSVCStorageSystemType(type)) {
			if (serialNumber.length() == 7) {
				compareSerial = compareSerial.substring(2); // trim off the first two characters
			} else if (serialNumber.length() != 5) {
				CLog.exit(
					this,
					"getStorageSystem(StorageSystemType,String)",
					"Unknown serial number length - should be 5 or 7");
				return null;
			}
		}
		
		// Get all storage systems
		CLog.trace(
			this,
			"getStorageSystem(StorageSystemType,String)",
			"Querying for " + compareSerial);
		// Every lookup runs the full two-manager query and then scans the result linearly.
		Collection<StorageSystem>	systems	= getStorageSystems();
		for (StorageSystem current : systems) {
			// SVC-type systems first get an exact, case-insensitive match on serial or alias ID.
			// The cast relies on every SVC-type system in the list being a SANVolumeController.
			if (SVCUtils.isSVCStorageSystemType(current.getStorageSystemType())) {
				if (current.getStorageSystemType() == type) {
					if (serialNumber.equalsIgnoreCase(current.getSerial()) ||
						serialNumber.equalsIgnoreCase(((SANVolumeController) current).getAliasID())) {
						CLog.exit(
							this,
							"getStorageSystem(StorageSystemType,String)",
							"Found system: " + current);
						return current;
					}
				}
			}
			// Suffix match: for the search "12345", a system of the same type whose serial is
			// "ABCDE12345" matches, because "abcde12345" ends with "12345". SVC-type systems that
			// failed the exact test above also reach this check.
			if (current.getStorageSystemType() == type &&
				current.getSerial().toLowerCase().endsWith(compareSerial)) {
				CLog.exit(
					this,
					"getStorageSystem(StorageSystemType,String)",
					"Found system: " + current);
				return current;
			}
		}
		
		// Reached only when the scan found nothing. The element catalog is then searched by the
		// internal name built from the type's prefix and the unchanged serial number.
		if(SVCUtils.isSVCStorageSystemType(type)) {
			try {
				ECMgrInterface elementCatalog = client.csmclient.getECMgr();
				ElementCatalogResult userResult = null;
				Element[] entities;
				String svcName = "";
				Hashtable<String,String> searchAttrs = new Hashtable<String,String>();
				String svcPrefix = SVCUtils.getSVCTypeFromProductID(type.getModel()) + ":CLUSTER:";
				CLog.trace(this, "getStorageSystem(StorageSystemType,String)", "Querying element catalog for SVC:CLUSTER:" + serialNumber);
				
				searchAttrs.put("internalName", svcPrefix + serialNumber);
				userResult = elementCatalog.getElement(searchAttrs);
				CLog.trace(this, "getStorageSystem(StorageSystemType,String)", "EC Result: " + userResult);
				// Only a result of type 0 with at least one entity is used; any other result type
				// falls through to the final null return.
				if (userResult.getResultType() == 0) {
					if (userResult.getEntities().length > 0) {
						entities = (Element[])userResult.getEntities();
						// Strips the prefix from the first entity's internal name, so
						// "<prefix>ABC" yields "ABC"; that remainder is then matched against the
						// scanned systems.
						svcName = entities[0].getInternalName().substring(svcPrefix.length());
						CLog.trace(this, "getStorageSystem(StorageSystemType,String)", "Found the SVC by the internal name: " + entities[0]);
						for (StorageSystem current : systems) {
							if (current instanceof SANVolumeController) {
								SANVolumeController svc = (SANVolumeController)current;
								// Match on the cluster nickname, the alias ID or the serial number
								if (entities[0].getNickname().equalsIgnoreCase(svc.getName()) ||
									svcName.equalsIgnoreCase(svc.getAliasID()) ||
									svcName.equalsIgnoreCase(svc.getSerial())) {
									CLog.trace(this, "getStoragesystem(StorageSystemType,String)", "Found the system we care about.");
									// Returns a new object named from the catalog entry rather
									// than the scanned one, and copies only its connections. The
									// type requested decides between SANVolumeController and
									// StorwizeV7000.
									if (type == StorageSystemType.SVC) {
										StorageSystem newSVC = new SANVolumeController(svcName, entities[0].getNickname());
										newSVC.setConnections(svc.getConnections());
										return newSVC;
									} else {
										StorageSystem newSVC = new StorwizeV7000(svcName, entities[0].getNickname());
										newSVC.setConnections(svc.getConnections());
										return newSVC;
									}
								}
							}
						}
						// The catalog knew the cluster but no queried system matched it, so the
						// method returns null without the exit log.
						return null;
					} else {
						CLog.trace(this, "getStorageSystem(StorageSystemType,String)", "No entities returned.");
					}
				}
			} catch (Throwable t) {
				CLog.exception(
					this,
					"getStorageSystem(StorageSystemType,String)",
					t);
				throw new ClientException(t);
			}
		}
		
		CLog.exit(
			this,
			"getStorageSystem(StorageSystemType,String)",
			null);
		return null;
	}

	/**
	 * Get the connections from the storage systems
	 * @return Collection Collection of Connection objects
	 * @throws ClientException For a general error when communicating with the manager
	 */
	public Collection<Connection> getConnections()
		throws ClientException {
		CLog.entry(this, "getConnections()");
		
		// Flattens the connection arrays of all systems in query order; systems whose connection
		// array is null add nothing.
		Collection<StorageSystem>	systems			= getStorageSystems();
		ArrayList<Connection>	rc = new ArrayList<Connection>();
		
		for (StorageSystem current : systems) {
			if (current.getConnections() != null) {
				rc.addAll(
					Arrays.asList(
						current.getConnections()));
			}
		}
		
		CLog.exit(
			this,
			"getConnections()",
			Integer.toString(rc.size()));
		return rc;
	}

	// Add the connection to the storage system
	public void addConnection(
	    Connection conn) 
	    throws ClientException,
			   IllegalArgumentException {
		CLog.entry(
			this,
			"addConnection(Connection)",
			new Object[] {conn});
		// A null connection raises IllegalArgumentException, not ClientException, and no manager
		// is contacted.
		if (conn == null) {
			CLog.exit(
				this,
				"addConnection(Connection)",
				"null connection");
			throw new IllegalArgumentException("Connection specified is null");
		}
		
		// Called outside the try, so a ClientException from the manager choice reaches the caller
		// unwrapped.
		IHwMgr						hwManager = getHardwareManager(conn);
		try {
			ServerMappingResult			result	= null;
			// Sends the full connection parameters; a result of type 2 is turned into an exception
			// and is then caught and wrapped by the Throwable handler below.
			result = hwManager.addHardwareMapping(conn.getConnectionParameters());
			CLog.trace(this, "addConnection(Connection)", "ServerMappingResult = " + result);
			if (result.getResultType() == 2) {
				CLog.error(this, "addConnection(Connection)", "Error adding server mapping");
				throw new ClientException(result.toString());
			}
		} catch (CSMException e) {
			CLog.exception(this, "addConnection(Connection)", e);
			throw new ClientException(e);
		} catch (Throwable t) {
			CLog.exception(this, "addConnection(Connection)", t);
			throw new ClientException(t);
		}
		
		CLog.exit(this, "addConnection(Connection)");
	}

	// Modify the connection to the storage system
	public boolean modifyConnection(
	    Connection conn) 
	    throws ClientException,
			   ModifyConnectionException,
			   ResourceNotFoundException {
		CLog.entry(
			this,
			"modifyConnection(Connection)",
			new Object[] {conn});
		
		if (conn == null) {
			CLog.exit(
				this,
				"modifyConnection(Connection)",
				"null connection");
			throw new IllegalArgumentException("Connection specified is null");
		}
		// An unmodified connection returns false without calling any manager; true is returned
		// only after the manager accepts the update.
		if (!conn.isModified()) {
			CLog.exit(
				this,
				"modifyConnection(Connection)",
				"No modifications to the connection");
			return false;
		}
		
		IHwMgr						hwManager = getHardwareManager(conn);
		try {
			ServerMappingResult			result	= null;
			
			result = hwManager.updateHardwareMapping(conn.getConnectionParameters());
			
			CLog.info(
				this,
				"modifyConnection(Connection)",
				"hwManager.modifyConnection(String) result = " + result.toString());
			if (result.getResultType() == 2) {
				CLog.exit(
					this,
					"modifyConnection(Connection)",
					"Command failed");
				throw new ModifyConnectionException(result.toString());
			}
		} catch (CSMException e) {
			CLog.exception(
				this,
				"modifyConnection(Connection)",
				e);
			throw new ClientException(e);
		} catch (Throwable t) {
			CLog.exception(
				this,
				"modifyConnection(Connection)",
				t);
			throw new ClientException(t);
		}
		
		CLog.exit(this, "modifyConnection(Connection)");
		return true;
	}

	// Delete the connection from the storage system
	public void deleteConnection(
	    Connection conn) 
	    throws ClientException,
			   ModifyConnectionException {
		CLog.entry(
			this,
			"deleteConnection(Connection)",
			new Object[] {conn});
		
		if (conn == null) {
			CLog.exit(
				this,
				"deleteConnection(Connection)",
				"null connection");
			throw new IllegalArgumentException("Connection specified is null");
		}
		
		IHwMgr						hwManager = getHardwareManager(conn);
		try {
			ServerMappingResult			result	= null;
			
			// Removal sends only the connection identifier, not its parameters, so the identifier
			// must match the one the manager already holds.
			result = hwManager.removeHardwareMapping(conn.getIdentifier());
			CLog.info(
				this,
				"deleteConnection(Connection)",
				"hwManager.removeHardwareMapping(String) result = " + result.toString());
			if (result.getResultType() == 2) {
				CLog.exit(
					this,
					"deleteConnection(Connection)",
					"throwing ModifyConnectionException due to error result");
				throw new ModifyConnectionException(result.toString());
			}
		} catch (CSMException e) {
			CLog.exception(
				this,
				"deleteConnection(Connection)",
				e);
			throw new ClientException(e);
		} catch (Throwable t) {
			CLog.exception(
				this,
				"deleteConnection(Connection)",
				t);
			throw new ClientException(t);
		}
		
		CLog.exit(this, "deleteConnection(Connection)");
	}
}
