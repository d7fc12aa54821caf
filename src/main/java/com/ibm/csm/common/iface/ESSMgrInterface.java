package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.QueryFeatureCodeResult;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.iface.hw.ess.IAsyncPPRC;
import com.ibm.csm.common.iface.hw.ess.IFlashCopy;
import com.ibm.csm.common.iface.hw.ess.IPPRC;
import com.ibm.csm.common.iface.hw.ess.IQuery;
import com.ibm.csm.common.iface.hw.ess.ISessionCommands;
import com.ibm.csm.common.results.CmdResult;

/**
 * Handles all communication related to the ESS family (DS8000, ESS 800, and ESS 750)
 * of storage servers.
 */
public interface ESSMgrInterface extends 	IHwMgr, 
											IAsyncPPRC, 
											IFlashCopy, 
											IPPRC, 
											IQuery,
											ISessionCommands{

	/**
	 * List the ESS systems which could be used as z/OS proxy servers.
	 * 
	 * @return	a result which lists the ESS systems from the CSM server which could be
	 * 		used with z/OS.
	 * @throws CSMException	an exception which occurred during processing
	 */
	ServerMappingResult getCandidateZOSStorageSystems() throws CSMException;

	/**
	 * Set up a new z/OS proxy server on one of the input ESS systems.
	 * 
	 * @param theZOSHardwareURI 	hardware URI for the ESS system that will be set up as a proxy
	 * @return	a result which indicates whether or not the setup was successful.
	 * @throws CSMException	an exception which occurred during processing
	 */
	ServerMappingResult addStorageSystemToZOS(String theZOSHardwareURI) throws CSMException;

	/**
	 * Tear down an existing z/OS proxy server on one of the input ESS systems.
	 * 
	 * @param theZOSHardwareURI 	hardware URI for the ESS system that will be tore down as a proxy
	 * @return	a result which indicates whether or not the setup was successful.
	 * @throws CSMException	an exception which occurred during processing
	 */
	ServerMappingResult removeStorageSystemFromZOS(String theZOSHardwareURI) throws CSMException;

	/**
	 * Sets up a new mapping between a z/OS storage system and a proxy server. A 
	 * z/OS storage system can be thought of as the first ESS system connected to the 
	 * z/OS host and the proxy server is the ESS system which will triangulate 
	 * from the ESS/Open system to the ESS/Z system.
	 * 
	 * @param theRemoteHardwareURI 	hardware URI for the ESS system that will be set up as a proxy
	 * @param theLocalHardwareURI the proxy server
	 * @param theState	the state of the proxy connection
	 * @return	a result which indicates whether or not the connection was properly established.
	 * @throws CSMException	an exception which occurred during processing
	 */
	ServerMappingResult addStorageSystemToProxy(String theRemoteHardwareURI, String theLocalHardwareURI, String theState) throws CSMException;

	/**
	 * Remove an existing mapping between a z/OS storage system and a proxy server. A 
	 * z/OS storage system can be thought of as the first ESS system connected to the 
	 * z/OS host and the proxy server is the ESS system which will triangulate 
	 * from the ESS/Open system to the ESS/Z system.
	 * 
	 * @param theLocalHardwareURI the proxy server to tear down
	 * @param theRemoteHardwareURI 	hardware URI for the ESS system that will be set up as a proxy
	 * @return	a result which indicates whether or not the connection was properly re-established.
	 * @throws CSMException	an exception which occurred during processing
	 */
	ServerMappingResult removeStorageSystemFromProxy(String theRemoteHardwareURI, String theLocalHardwareURI) throws CSMException;
	
	/**
	 * Remove an existing mapping between a z/OS storage system and a proxy server. A 
	 * z/OS storage system can be thought of as the first ESS system connected to the 
	 * z/OS host and the proxy server is the ESS system which will triangulate 
	 * from the ESS/Open system to the ESS/Z system.
	 * 
	 * @param theLocalHardwareURI the proxy server to tear down
	 * @return	a result which indicates whether or not the connection was properly re-established.
	 * @throws CSMException	an exception which occurred during processing
	 */
	ServerMappingResult removeZOSConnection(String theLocalHardwareURI) throws CSMException;

	/**
	 * Query an ESS system to retrieve the feature codes for the system.
	 * 
	 * @param theSystemDetails 	the ESS system to query
	 * @return a result indicating the feature codes which are present in the system.
	 * @throws CSMException	an exception which occurred during processing
	 */
	QueryFeatureCodeResult queryFeatureCodes(String theSystemDetails) throws CSMException;

	/**
	 * Create a state save on a single server.  State save can only be done using the 
	 * actual server IP address and not the hardware URI.
	 * 
	 * @param theServerUnderConcern	server to create state save for
	 * @return result indicating what the results of the create state save were
	 * @throws CSMException	an exception which occurred during processing
	 */
	public CmdResult createStateSave(String theServerUnderConcern) throws CSMException;

	/**
	 * Creates a state save of the server; disruptive asks for the dump that interrupts the server.
	 */
	public CmdResult createStateSave(String theServerUnderConcern, boolean disruptive) throws CSMException;

	/**
	 * Creates a state save of the network-interface (ESSNI) server of the storage system.
	 */
	public CmdResult createESSNIStateSave(String theServerUnderConcern) throws CSMException;
}
