/*
 * Turns hardware-manager ServerConfig records into StorageSystem objects, each carrying the
 * Connection objects used to reach it. convertStorageSystems sends each config to the ESS, HMC or
 * SVC converter by its concrete class. Results that share a serial number are merged, so one
 * system gathers the connections from every config that reports it. The system type comes from the
 * device-name prefix before the first dot, and a model that is not found falls back to SVC. Any
 * failure in a converter is logged and rethrown as a RuntimeException, which ends the whole
 * conversion.
 */
package com.ibm.replication.csm;

import com.ibm.csm.client.CLog;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcEssServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.replication.hw.DS6000;
import com.ibm.replication.hw.DS8000;
import com.ibm.replication.hw.ESS800;
import com.ibm.replication.hw.SANVolumeController;
import com.ibm.replication.hw.Shark;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.StorageSystemType;
import com.ibm.replication.hw.StorwizeV7000;
import com.ibm.replication.hw.conn.Connection;
import com.ibm.replication.hw.conn.DS6000DirectConnection;
import com.ibm.replication.hw.conn.DS8000DirectConnection;
import com.ibm.replication.hw.conn.DS8000HMCConnection;
import com.ibm.replication.hw.conn.DualClusterDirectConnection;
import com.ibm.replication.hw.conn.ESS800DirectConnection;
import com.ibm.replication.hw.conn.SVCDirectConnection;
import com.ibm.replication.hw.conn.StorwizeDirectConnection;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StorageSystemFactory {

	/**
	 * Wraps a single config: null gives a new empty list; anything else goes through
	 * convertStorageSystems as a one-element array.
	 */
	public static final Collection<StorageSystem> convertStorageSystem(
		ServerConfig	serverConfig)
		throws Exception {
		CLog.entry(
			StorageSystemFactory.class,
			"convertStorageSystem(ServerConfig)",
			serverConfig);
		
		Collection<StorageSystem> rc	= null;
		
		if (serverConfig == null) {
			rc = new ArrayList<StorageSystem>();
		} else {
			rc = convertStorageSystems(new ServerConfig[] {serverConfig});
		}
		
		CLog.exit(
			StorageSystemFactory.class,
			"convertStorageSystem(ServerConfig)",
			rc);
		return rc;
	}
	
	/**
	 * Null array entries are skipped. The result is the values view of a HashMap keyed by serial,
	 * so order is not preserved and duplicates by serial collapse into one system.
	 */
	public static final Collection<StorageSystem> convertStorageSystems(
		ServerConfig[]	serverConfigs) {
		CLog.entry(
			StorageSystemFactory.class,
			"convertStorageSystems(ServerConfig[])",
			serverConfigs);
		
		Map<String, StorageSystem> rc	= new HashMap<String, StorageSystem>();
		
		for (int i = 0; i < serverConfigs.length; i++) {
			if (serverConfigs[i] != null) {
				CLog.trace(
					StorageSystemFactory.class,
					"convertStorageSystems(ServerConfig[])",
					"serverConfigs[" + i + "] = " + serverConfigs[i].getClass());
				try {
					if (serverConfigs[i] instanceof ESSServerConfig) {
						addSystemToCollection(
							rc,
							convertESSServerConfig((ESSServerConfig) serverConfigs[i]));
					} else if (serverConfigs[i] instanceof HmcServerConfig) {
						// One HMC config can describe several systems; each is merged on its own,
						// so an HMC system can also pick up direct connections from an ESS config
						// with the same serial.
						Collection<StorageSystem>	systems	= convertHmcServerConfig((HmcServerConfig) serverConfigs[i]);
						
						for (StorageSystem current : systems) {
							addSystemToCollection(
								rc,
								current);
						}
					} else if (serverConfigs[i] instanceof SVCServerConfig) {
						addSystemToCollection(
							rc,
							convertSVCServerConfig((SVCServerConfig) serverConfigs[i]));
					} else {
						// unknown type
						CLog.error(
							StorageSystemFactory.class,
							"convertStorageSystems(ServerConfig[])",
							"Unknown ServerConfig type: " + serverConfigs[i].getClass());
					}
				} catch (Throwable t) {
					CLog.exception(
						StorageSystemFactory.class,
						"convertStorageSystems(ServerConfig[])",
						t);
					// A single unconvertible config, such as an unknown device type, aborts the
					// whole array rather than being skipped.
					throw new RuntimeException(t);
				}
			}
		}
		
		CLog.exit(
			StorageSystemFactory.class,
			"convertStorageSystems(ServerConfig[])",
			rc);
		return rc.values();
	}
	
	/**
	 * The first system seen for a serial is kept, and later ones only add their connections after
	 * the existing ones: existing [A] plus new [B] gives [A, B]. If the new system has null
	 * connections the kept system is left unchanged; if only the kept one had null, it takes the
	 * new list.
	 */
	private static final void addSystemToCollection(
		Map<String, StorageSystem>	systems,
		StorageSystem				system) {
		CLog.entry(
			StorageSystemFactory.class,
			"addSystemToCollection(ServerConfig[])",
			system);
		
		StorageSystem existingSystem = systems.get(system.getSerial());
		if (existingSystem == null) {
			systems.put(
				system.getSerial(),
				system);
		} else {
			List<Connection>	combinedConnections	= null;
			
			if (existingSystem.getConnections() == null) {
				// This should not be null, but we'll handle it in case
				CLog.error(
					StorageSystemFactory.class,
					"addSystemToCollection(ServerConfig[])",
					"System " + existingSystem.getSerial() + " doesn't have any connections");
				combinedConnections = new ArrayList<Connection>();
			} else {
				combinedConnections = new ArrayList<Connection>();
				combinedConnections.addAll(
					Arrays.asList(
						existingSystem.getConnections()));
			}
			
			if (system.getConnections() == null) {
				// This should not be null, but we'll handle it in case
				CLog.exit(
					StorageSystemFactory.class,
					"addSystemToCollection(ServerConfig[])",
					"System " + system.getSerial() + " has no connections");
				return;
			}
			
			combinedConnections.addAll(
				Arrays.asList(
					system.getConnections()));
			
			existingSystem.setConnections(
				combinedConnections.toArray(new Connection[0]));
		}
		
		CLog.exit(
			StorageSystemFactory.class,
			"addSystemToCollection(ServerConfig[])");
	}
	
	/**
	 * Builds one dual-cluster connection from the cluster 0 and cluster 1 settings. The addresses
	 * are created unresolved, so no host lookup happens here, and the authentication holds only
	 * the user names.
	 */
	private static final StorageSystem convertESSServerConfig(
		ESSServerConfig		serverConfig) {
		CLog.entry(
			StorageSystemFactory.class,
			"convertESSServerConfig(ESSServerConfig)",
			serverConfig);
		
		StorageSystemType	systemType	= getStorageSystemTypeFromDeviceName(serverConfig.getDeviceName());
		StorageSystem		rc			= null;
		DualClusterDirectConnection	conn	= null;
		InetSocketAddress	addr		= null;
		PasswordAuthentication	auth	= null;
		InetSocketAddress	secondAddr	= null;
		PasswordAuthentication	secondAuth	= null;
		
		addr = InetSocketAddress.createUnresolved(
			serverConfig.getCluster0_IpAddress(),
			serverConfig.getCluster0_portNumber());
		auth = new PasswordAuthentication(
			serverConfig.getCluster0_username(),
			"".toCharArray());
		secondAddr = InetSocketAddress.createUnresolved(
			serverConfig.getCluster1_IpAddress(),
			serverConfig.getCluster1_portNumber());
		secondAuth = new PasswordAuthentication(
			serverConfig.getCluster1_username(),
			"".toCharArray());
		
		// Only ESS800, DS6000 and DS8000 are accepted. A device name whose model is not found maps
		// to SVC and therefore ends in IllegalArgumentException here.
		if (systemType == StorageSystemType.ESS800) {
			rc = new ESS800(serverConfig.getDeviceName());
			conn = new ESS800DirectConnection(
				addr,
				auth,
				secondAddr,
				secondAuth);
		} else if (systemType == StorageSystemType.DS6000) {
			rc = new DS6000(serverConfig.getDeviceName());
			conn = new DS6000DirectConnection(
				addr,
				auth,
				secondAddr,
				secondAuth);
		} else if (systemType == StorageSystemType.DS8000) {
			rc = new DS8000(serverConfig.getDeviceName());
			conn = new DS8000DirectConnection(
				addr,
				auth,
				secondAddr,
				secondAuth);
		} else {
			// unknown system type
			CLog.error(
				StorageSystemFactory.class,
				"convertESSServerConfig(ESSServerConfig)",
				"Unknown storage type: " + systemType);
			throw new IllegalArgumentException("Unable to process type: " + systemType);
		}
		
		rc.setConnections(new Connection[] {conn});
		
		CLog.exit(
			StorageSystemFactory.class,
			"convertESSServerConfig(ESSServerConfig)",
			rc);
		return rc;
	}
	
	/**
	 * All systems behind one HMC share a single DS8000HMCConnection object. The secondary address
	 * is optional and stays null when the config has none. These addresses use the resolving
	 * InetSocketAddress constructor with a fixed port.
	 */
	private static final Collection<StorageSystem> convertHmcServerConfig(
		HmcServerConfig		serverConfig) {
		CLog.entry(
			StorageSystemFactory.class,
			"convertHmcServerConfig(HmcServerConfig)",
			serverConfig);
		
		Collection<StorageSystem>	rc		= new ArrayList<StorageSystem>();
		PasswordAuthentication		auth	= new PasswordAuthentication(serverConfig.getUsername(),
																		 "".toCharArray());
		InetSocketAddress			addr	= new InetSocketAddress(
			serverConfig.getHmcMainAddress(),
			9999);
		InetSocketAddress			secondAddr	= null;
		
		if (serverConfig.getHmcSecondaryAddress() != null) {
			secondAddr = new InetSocketAddress(
				serverConfig.getHmcSecondaryAddress(),
				9999);
		}
		
		Connection conn	= new DS8000HMCConnection(
			addr,
			secondAddr,
			auth);
		
		HmcEssServerConfig[]	hmcEssServerConfigs	= serverConfig.getHmcEssServerConfigs();
		StorageSystem			system				= null;
		
		// A null HMC system array yields an empty collection rather than an error.
		for (int i = 0; hmcEssServerConfigs != null && i < hmcEssServerConfigs.length; i++) {
			system = convertHmcEssServerConfig(hmcEssServerConfigs[i]);
			if (system != null) {
				system.setConnections(new Connection[] {conn});
			}
			rc.add(system);
		}
		
		CLog.exit(
			StorageSystemFactory.class,
			"convertHmcServerConfig(HmcServerConfig)",
			rc);
		return rc;
	}
	
	/**
	 * Returns the system without connections; convertHmcServerConfig attaches the shared HMC
	 * connection afterwards.
	 */
	private static final StorageSystem convertHmcEssServerConfig(
		HmcEssServerConfig		config) {
		CLog.entry(
			StorageSystemFactory.class,
			"convertHmcEssServerConfig(HmcEssServerConfig)",
			config);
		
		StorageSystemType systemType	= getStorageSystemTypeFromDeviceName(config.getDeviceName());
		
		Shark	rc	= null;
		
		if (systemType == StorageSystemType.ESS800) {
			rc = new ESS800(config.getDeviceName());
		} else if (systemType == StorageSystemType.DS6000) {
			rc = new DS6000(config.getDeviceName());
		} else if (systemType == StorageSystemType.DS8000) {
			rc = new DS8000(config.getDeviceName());
		} else {
			// unknown system type
			CLog.error(
				StorageSystemFactory.class,
				"convertHmcEssServerConfig(HmcEssServerConfig)",
				"Unknown type: " + systemType);
			throw new IllegalArgumentException("Unable to process type: " + systemType);
		}
		
		CLog.exit(
			StorageSystemFactory.class,
			"convertHmcEssServerConfig(HmcEssServerConfig)",
			rc);
		return rc;
	}
	
	private static final StorageSystem convertSVCServerConfig(
		SVCServerConfig		serverConfig) {
		CLog.entry(
			StorageSystemFactory.class,
			"convertSVCServerConfig(SVCServerConfig)",
			serverConfig);
		
		StorageSystem	rc			= null;
		Connection		conn		= null;
		
		StorageSystemType systemType = getStorageSystemTypeFromDeviceName(serverConfig.getDeviceName());
		// SVC gives a SANVolumeController with an SVCDirectConnection. Every other type, including
		// one looked up as an ESS model, gives a StorwizeV7000 with a StorwizeDirectConnection.
		// Both branches use the server location with a fixed port and the configured user name.
		if (systemType == StorageSystemType.SVC) {
			rc = new SANVolumeController(serverConfig.getDeviceName());
			InetSocketAddress		addr		= new InetSocketAddress(
				serverConfig.getServerLocation(),
				22);
			PasswordAuthentication	auth		= new PasswordAuthentication(serverConfig.getUsername(),
																			 "".toCharArray());
			
			conn = new SVCDirectConnection(
				addr,
				auth);
			rc.setConnections(new Connection[] {conn});
		} else {
			rc = new StorwizeV7000(serverConfig.getDeviceName());
			InetSocketAddress		addr		= new InetSocketAddress(
				serverConfig.getServerLocation(),
				22);
			PasswordAuthentication	auth		= new PasswordAuthentication(serverConfig.getUsername(),
																			 "".toCharArray());
			
			conn = new StorwizeDirectConnection(
				addr,
				auth);
			rc.setConnections(new Connection[] {conn});
		}
		CLog.exit(
			StorageSystemFactory.class,
			"convertSVCServerConfig(SVCServerConfig)",
			rc);
		return rc;
	}
	
	/**
	 * A null name raises IllegalArgumentException. Otherwise the model prefix is looked up, and a
	 * model that is not found becomes SVC rather than null, so callers never receive a null type.
	 */
	private static final StorageSystemType getStorageSystemTypeFromDeviceName(
		String								name) {
		CLog.entry(
			StorageSystemFactory.class,
			"getStorageSystemTypeFromDeviceName(String)",
			name);
		
		if (name == null) {
			CLog.exit(
				StorageSystemFactory.class,
				"getStorageSystemTypeFromDeviceName(String)",
				"Null device name");
			throw new IllegalArgumentException("Device name cannot be null");
		}
		
		StorageSystemType rc	= StorageSystemType.lookupByModel(getModelFromDeviceName(name));
		if (rc == null) {
			rc = StorageSystemType.SVC;
		}
		CLog.exit(
			StorageSystemFactory.class,
			"getStorageSystemTypeFromDeviceName(String)",
			rc);
		return rc;
	}
	
	/**
	 * Returns the text before the first dot: "M1.X2" gives "M1". A name with no dot, or one
	 * starting with a dot such as ".X", is returned whole.
	 */
	private static final String getModelFromDeviceName(
		String								name) {
		if (name == null) {
			return "";
		}
		int index	= name.indexOf(".");
		if (index <= 0) {
			return name;
		}
		return name.substring(0, index);
	}
}
