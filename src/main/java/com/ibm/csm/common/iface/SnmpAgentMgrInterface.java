package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.SNMPManagersResult;

/**
 * An interface that defines methods necessary to work with SNMP agents and
 * the RMCore server.  Allows the client to do the following:
 * <ul><li>Get a list of SNMP managers which RMCore currently sends traps to</li>
 * <li>Add an SNMP manager to the RMCore server</li>
 * <li>Delete an SNMP manager from the RMCore server</li></ul>
 */
public interface SnmpAgentMgrInterface {
	
	/**
	 * Query the server to get a list of the SNMP managers that the RMCore server currently sets SNMP event messages to.
	 * @return list of SNMP managers.
	 * @throws CSMException an exception thrown as a result of processing the command
	 */
	SNMPManagersResult getSNMPManagers() throws CSMException;
	
	/**
	 * Add an SNMP manager to the list of managers in the RMCore server that will receive all SNMP messages for the server.
	 * 
	 * @param theSNMPManagerIP the IP address of the SNMP manager to add to the list
	 * @param theSNMPManagerPort the port of the SNMP manager to add
	 * @return	a result indicating whether or not the operation was successful
	 * @throws CSMException an exception thrown as a result of processing the command
	 */
	RMCmdResult addSNMPManager(String theSNMPManagerIP, int theSNMPManagerPort) throws CSMException;
	
	/**
	 * Delete an SNMP manager from the list of managers in the RMCore server.
	 * 
	 * @param theSNMPManagerIP the IP address of the SNMP manager to remove from the list
	 * @return	a result indicating whether or not the operation was successful
	 * @throws CSMException an exception thrown as a result of processing the command
	 */
	RMCmdResult deleteSNMPManager(String theSNMPManagerIP) throws CSMException;

	/** Removes the SNMP manager at the given address and port. */
	RMCmdResult deleteSNMPManager(String theSNMPManagerIP, int port) throws CSMException;
}
