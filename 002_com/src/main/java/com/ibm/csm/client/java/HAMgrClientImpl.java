/*
 * Lets a client drive high-availability setup on the server: naming a standby, making this server
 * a standby, removing a paired server, takeover, reconnect and status queries. Each command
 * becomes a CommandParcel addressed to HAMgrInterface and goes through CSMJavaClient.syncCmd. The
 * listener methods instead register with or drop from the client under HaOverviewEvent, and no
 * parcel is built for them.
 */
package com.ibm.csm.client.java;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.HAOverviewListener;
import com.ibm.csm.common.events.HaOverviewEvent;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;

/**
 * This is used to allow an RMClient to execute High Availability commands.
 */
final class HAMgrClientImpl implements HAMgrInterface {

   /**
    * The one client connection that every command and listener registration goes through; it is
    * set once in the constructor.
    */
   private final CSMJavaClient rmconn;

   /**
    * Raw Class naming HAMgrInterface, used as the target interface of every parcel built here.
    */
   private static final Class THE_CLASS = HAMgrInterface.class;

   public HAMgrClientImpl(CSMJavaClient rmconn) {
     this.rmconn = rmconn;
	}

	@Override
	public CmdResult setServerAsStandby(String activeServer, String haPort) throws CSMClientException {
		// Two String parameters select the server overload that also takes an HA port; the
		// one-argument form below sends only the active server.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "setServerAsStandby", new CommandParameter(String.class, activeServer), new CommandParameter(String.class, haPort));
		return rmconn.syncCmd(cmd);
	}

	@Override
	public CmdResult setServerAsStandby(String activeServer) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "setServerAsStandby", new CommandParameter(String.class, activeServer));
		return rmconn.syncCmd(cmd);
	}

	@Override
	public CmdResult setStandbyServer(String standbyServer, String standbyUserName, String standbyPassword) throws CSMClientException {
		// Delegates with a null port, so the server always receives the four-argument
		// setStandbyServer request whichever overload the caller used.
		return setStandbyServer(standbyServer, standbyUserName, standbyPassword, null);
	}

	@Override
	public CmdResult setStandbyServer(String standbyServer, String standbyUserName, String standbyPassword, String standbyPort) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "setStandbyServer",
				new CommandParameter(String.class, standbyServer), new CommandParameter(String.class, standbyUserName),
					new CommandParameter(String.class, standbyPassword), new CommandParameter(String.class, standbyPort));
		return rmconn.syncCmd(cmd);
	}
	@Override
	public CmdResult removeHaServer(HAServerInfo haServer) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "removeHaServer", new CommandParameter(HAServerInfo.class, haServer));
		return rmconn.syncCmd(cmd);
	}

	@Override
	public RMCmdResult reconnect() throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "reconnect");
		// The cast narrows the reply to RMCmdResult; a reply of any other type would raise
		// ClassCastException here, whereas the plain CmdResult methods need no cast.
		return (RMCmdResult) rmconn.syncCmd(cmd);
	}

	@Override
	public CmdResult haTakeover() throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "haTakeover");
		return rmconn.syncCmd(cmd);
	}

	@Override
	public HAStatusResult getHAStatus() throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "getHAStatus");
		return (HAStatusResult) rmconn.syncCmd(cmd);
	}

	@Override
	public CheckCmdResult checkCommand(String commandName) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "checkCommand", new CommandParameter(String.class, commandName));
		return (CheckCmdResult) rmconn.syncCmd(cmd);
	}

	
	@Override
	public void addHaOverviewListener(HAOverviewListener newListener) throws CSMClientException {
		// Registers the listener with the client under the HaOverviewEvent type; unlike the
		// commands above, nothing is sent through syncCmd.
		rmconn.addListener(HaOverviewEvent.class, null, newListener);
	}

	@Override
	public void removeHaOverviewListener(HAOverviewListener existingListener) throws CSMClientException {
		rmconn.removeListener(HaOverviewEvent.class, null, existingListener);
	}
}
