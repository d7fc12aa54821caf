package com.ibm.csm.client;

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
 * HAMgrClientImpl implements HAMgrInterface. It is used to exec command on the RM
 * using the supplied CSMClient.
 */
final class HAMgrClientImpl implements HAMgrInterface
{
	/**
	 * Client connection to the Resource Manager. All commands and listeners use
	 * this connection.
	 */
	private final CSMClient rmconn;
	/**
	 * Constant used for the source name of all command parcels sent and to
	 * register listeners
	 */
	private final static Class THE_CLASS = HAMgrInterface.class;

	/**
	 * Constructs an HAMgrClientImpl using the supplied CSMClient for all commands
	 * and listeners.
	 * 
	 * @param rmconn Connection to the RM that commands and listeners will go to.
	 */
	public HAMgrClientImpl(CSMClient rmconn)
	{
		this.rmconn = rmconn;
	}

	/**
	 * {@link HAMgrInterface#setServerAsStandby(String, String)}
	 */
	public CmdResult setServerAsStandby(String server, String primary) throws CSMClientException
	{
		// The method name string and the parameter classes, in this order, pick the remote method,
		// so they must match HAMgrInterface exactly.
		CommandParcel cp = new CommandParcel(THE_CLASS, "setServerAsStandby",
		        new CommandParameter(String.class, server),
		        new CommandParameter(String.class, primary));
		// This blocks until the RM replies. The cast assumes the reply type for this command; a
		// different reply type throws ClassCastException.
		return rmconn.syncCmd(cp);
	}

	/**
	 * {@link HAMgrInterface#setServerAsStandby(String)}
	 */
	public CmdResult setServerAsStandby(String hostname) throws CSMClientException
	{
		// Same command name as the two-argument form; only the single parameter tells the
		// overloads apart on the RM.
		CommandParcel cp = new CommandParcel(THE_CLASS, "setServerAsStandby",
		        new CommandParameter(String.class, hostname));
		return rmconn.syncCmd(cp);
	}

	/**
	 * {@link HAMgrInterface#setStandbyServer(String, String, String)}
	 */
	public CmdResult setStandbyServer(String hostname, String standbyIP, String ethInterface)
            throws CSMClientException
	{
		// Passes a null site name, so the RM receives the four-parameter overload with no site.
		return setStandbyServer(hostname, standbyIP, ethInterface, null);
	}

	/**
	 * {@link HAMgrInterface#setStandbyServer(String, String, String, String)}
	 */
	public CmdResult setStandbyServer(String standbyHostName, String standbyIP,
            String ethInterface, String siteName) throws CSMClientException
	{
		// A null siteName is still sent as a typed String parameter, keeping the four-parameter
		// signature.
		CommandParcel cp = new CommandParcel(THE_CLASS, "setStandbyServer",
		        new CommandParameter(String.class, standbyHostName),
		        new CommandParameter(String.class, standbyIP),
		        new CommandParameter(String.class, ethInterface),
                new CommandParameter(String.class, siteName));
		return rmconn.syncCmd(cp);
	}

	public CmdResult removeHaServer(HAServerInfo server) throws CSMClientException
	{
		// The parameter type is HAServerInfo, so the server object itself goes to the RM.
		CommandParcel cp = new CommandParcel(THE_CLASS, "removeHaServer",
		        new CommandParameter(HAServerInfo.class, server));
		return rmconn.syncCmd(cp);
	}

	/**
	 * {@link HAMgrInterface#reconnect()}
	 */
	public RMCmdResult reconnect() throws CSMClientException
	{
		CommandParcel cp = new CommandParcel(THE_CLASS, "reconnect");
		// This is the only HA command here whose reply is cast to RMCmdResult rather than
		// CmdResult.
		return (RMCmdResult) rmconn.syncCmd(cp);
	}

	/**
	 * {@link HAMgrInterface#haTakeover()}
	 */
	public CmdResult haTakeover() throws CSMClientException
	{
		CommandParcel cp = new CommandParcel(THE_CLASS, "haTakeover");
		return rmconn.syncCmd(cp);
	}

	/**
	 * {@link HAMgrInterface#getHAStatus()}
	 */
	public HAStatusResult getHAStatus() throws CSMClientException
	{
		CommandParcel cp = new CommandParcel(THE_CLASS, "getHAStatus");
		return (HAStatusResult) rmconn.syncCmd(cp);
	}

	/**
	 * {@link HAMgrInterface#checkCommand(String)}
	 */
	public CheckCmdResult checkCommand(String cmd) throws CSMClientException
	{
		CommandParcel cp = new CommandParcel(THE_CLASS, "checkCommand",
		        new CommandParameter(String.class, cmd));
		return (CheckCmdResult) rmconn.syncCmd(cp);
	}

	/**
	 * {@link HAMgrInterface#addHaOverviewListener(com.ibm.csm.common.communication.HAOverviewListener) HAMgrInterface.addHaOverviewListener}
	 */
	public void addHaOverviewListener(HAOverviewListener l) throws CSMClientException
	{
		// Listeners are keyed by event class with a null source, so this listener receives every
		// HaOverviewEvent on this connection.
		rmconn.addListener(HaOverviewEvent.class, null, l);
	}

	/**
	 * {@link HAMgrInterface#removeHaOverviewListener(com.ibm.csm.common.communication.HAOverviewListener) HAMgrInterface.removeHaOverviewListener}
	 */
	public void removeHaOverviewListener(HAOverviewListener l) throws CSMClientException
	{
		// Removal must use the same event class and null source as the add, or the listener stays
		// registered.
		rmconn.removeListener(HaOverviewEvent.class, null, l);
	}

}
