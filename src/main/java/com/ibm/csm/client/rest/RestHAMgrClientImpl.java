/*
 * Sends high-availability manager requests through a CSMRestClient. Most operations build a
 * CommandParcel that pairs HAMgrInterface with a method-name string and typed parameters, hand it
 * to the client's syncCmd, and return the result, cast where the interface needs a narrower type.
 * getHAStatus instead runs a RestCmd on the path "system/ha" through the runner taken from the
 * client at construction, and translates the returned Result into an HAStatusResult. Overview
 * listeners are added and removed on the client under one fixed event path.
 */
package com.ibm.csm.client.rest;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.client.rest.ops.RestCmd;
import com.ibm.csm.client.rest.ops.RestOp;
import com.ibm.csm.client.rest.ops.Translator;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.HAOverviewListener;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.replication.rest.Runner;
import com.ibm.replication.rest.results.Result;

/**
 * Provides calls into the Replication Manager HA APIs
 *
 */
final class RestHAMgrClientImpl implements HAMgrInterface {
	private final CSMRestClient rmconn;
	private final Runner runner;
	
	/**
	 * Every CommandParcel built here pairs this interface class with a method-name string, so the
	 * name strings below are the only thing that tells the operations apart.
	 */
	private static final Class THE_CLASS = HAMgrInterface.class;

	/**
	 * Constructor
	 * 
	 * @param rmconn
	 */
	public RestHAMgrClientImpl(CSMRestClient rmconn) {
		this.rmconn = rmconn;
			
		// The runner is fetched once here and reused by getHAStatus, so the client must already
		// supply a runner when this object is constructed.
		runner = rmconn.getRunner();
	}

	@Override
	public CmdResult setServerAsStandby(String activeServer, String haPort)
			throws CSMClientException {
		
		CommandParcel cmd = new CommandParcel(THE_CLASS, "setServerAsStandby", new CommandParameter(String.class, activeServer), new CommandParameter(String.class, haPort));

		return rmconn.syncCmd(cmd);
	}

	/**
	 * This overload sends a parcel with one parameter rather than passing a null port, unlike the
	 * three-argument setStandbyServer, which forwards a null.
	 */
	public CmdResult setServerAsStandby(String activeServer) throws CSMClientException {
		
		CommandParcel cmd = new CommandParcel(THE_CLASS, "setServerAsStandby", new CommandParameter(String.class, activeServer));

		return rmconn.syncCmd(cmd);
	}


	@Override
	public CmdResult setStandbyServer(String standbyServer,
			String standbyUsername, String standbyPassword)
			throws CSMClientException {
		
		// Delegates with a null port, so the parcel still carries four String parameters and the
		// last one is null.
		return setStandbyServer(standbyServer, standbyUsername, standbyPassword, null);
	}

	@Override
	public CmdResult setStandbyServer(String standbyServer,
			String standbyUsername, String standbyPassword, String standbyPort)
			throws CSMClientException {

		CommandParcel cmd = new CommandParcel(THE_CLASS,
				"setStandbyServer", new CommandParameter(String.class, standbyServer), new CommandParameter(String.class, standbyUsername),
				new CommandParameter(String.class, standbyPassword), new CommandParameter(String.class, standbyPort));

		return rmconn.syncCmd(cmd);
		
	}

	@Override
	public CmdResult removeHaServer(HAServerInfo haServer)
			throws CSMClientException {

		CommandParcel cmd = new CommandParcel(THE_CLASS,
				"removeHaServer", new CommandParameter(HAServerInfo.class, haServer));

		return rmconn.syncCmd(cmd);
	}

	@Override
	public RMCmdResult reconnect() throws CSMClientException {

		CommandParcel cmd = new CommandParcel(THE_CLASS,
				"reconnect");

		// The result from syncCmd is cast to RMCmdResult; any other result type raises
		// ClassCastException here.
		return (RMCmdResult)rmconn.syncCmd(cmd);
	}

	@Override
	public CmdResult haTakeover() throws CSMClientException {

		CommandParcel cmd = new CommandParcel(THE_CLASS,
				"haTakeover");

		return rmconn.syncCmd(cmd);
	}

	@Override
	public HAStatusResult getHAStatus() throws CSMClientException {

		Translator<Result, HAStatusResult> trans = new Translator<Result, HAStatusResult>() {

			@Override
			public HAStatusResult translate(Result input) {

				// RMQuery Return code info
				String msgKey = input.getMessageID();
				// Only the message ID and inserts are read from the response; the three values
				// below are fixed whatever the server returns.
				String[] inserts = input.getInserts();

				// The local server is always reported as active
				boolean isLocalActive = true;
				
				// No server list is reported; a single connection is supported
				HAServerInfo[] serverInfo = null;
 				int maxSupportedConnections = 1;
				
				// Process result
				HAStatusResult result = new HAStatusResult(msgKey, inserts,
						isLocalActive, serverInfo, maxSupportedConnections);

				return result;
			}
		};

		// The RestCmd expects a Result body and uses the shared runner; the path and translator
		// must be set before run is called.
		RestOp<Result, HAStatusResult> cmd  = new RestCmd<Result, HAStatusResult>(Result.class, runner);
		
		cmd.urlModifier("system/ha");
		
		cmd.translator(trans);
		
		return cmd.run();
	}
	
	public CheckCmdResult checkCommand(String haCommand) throws CSMClientException {

		CommandParcel cmd = new CommandParcel(THE_CLASS, "checkCommand", new CommandParameter(String.class, haCommand));
		
		// Cast to CheckCmdResult, so syncCmd must return that type for this command.
		return (CheckCmdResult) rmconn.syncCmd(cmd);
	}

	@Override
	public void addHaOverviewListener(HAOverviewListener listener)
			throws CSMClientException {
		// The same path string is passed in removeHaOverviewListener, so add and remove address
		// the same event stream.
		rmconn.addListener("system/events/listeners/hastatus", listener);
	}

	@Override
	public void removeHaOverviewListener(HAOverviewListener listener)
			throws CSMClientException {
		rmconn.removeListener("system/events/listeners/hastatus",  listener);
	}

}
