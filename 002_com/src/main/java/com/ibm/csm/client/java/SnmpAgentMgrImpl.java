/*
 * Sends SNMP manager queries and changes to the server. Each method builds a CommandParcel naming
 * SnmpAgentMgrInterface and the method, sends it over the held connection with syncCmd, and casts
 * the reply to the declared result.
 */
package com.ibm.csm.client.java;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.SNMPManagersResult;

final class SnmpAgentMgrImpl implements SnmpAgentMgrInterface {

	private final CSMJavaClient rmconn;

	protected SnmpAgentMgrImpl(CSMJavaClient conn) {
		this.rmconn = conn;
	}

	public SNMPManagersResult getSNMPManagers() throws CSMException {
	       // The target is the interface class itself rather than an inherited constant, because
	       // this class extends nothing.
	       CommandParcel cmd = new CommandParcel(SnmpAgentMgrInterface.class, "getSNMPManagers");
	       return (SNMPManagersResult) rmconn.syncCmd(cmd);
	}

	public RMCmdResult addSNMPManager(String hostname, int port) throws CSMException {
		CommandParcel cmd = new CommandParcel(SnmpAgentMgrInterface.class, "addSNMPManager",
				new CommandParameter(String.class, hostname),
				new CommandParameter(int.class, new Integer(port)));

	       CmdResult res = rmconn.syncCmd(cmd);
	       return (RMCmdResult) res;
	}

	public RMCmdResult deleteSNMPManager(String hostname) throws CSMException {
	       CommandParcel cmd = new CommandParcel(SnmpAgentMgrInterface.class, "deleteSNMPManager",
	    		   new CommandParameter(String.class, hostname));
	    	       
	       return (RMCmdResult) rmconn.syncCmd(cmd);
	}
	
	public RMCmdResult deleteSNMPManager(String hostname, int port) throws CSMException {
	       // Uses the same command name as the one-argument form; the extra int parameter is what
	       // separates the two overloads in the parcel. Here the port is autoboxed instead of
	       // wrapped explicitly.
	       CommandParcel cmd = new CommandParcel(SnmpAgentMgrInterface.class, "deleteSNMPManager",
	    		   new CommandParameter(String.class, hostname),
	    		   new CommandParameter(int.class, port));
	    	       
	       return (RMCmdResult) rmconn.syncCmd(cmd);
	}

}
