/*
 * Implements the session manager interface for a remote client by turning each call into either an
 * HTTP request built from RestCmd or RestList, or a CommandParcel handed to rmconn. On the REST
 * path a path, HTTP method and parameters are set, then a translator maps the reply's wire type to
 * the common result type, and a separate translateError path copies the server's message ID,
 * inserts and timestamp. On the parcel path each call names the interface method and lists every
 * argument with its declared class, in signature order. Every REST command shares the runner read
 * at construction, while event listeners are added and removed on rmconn by event path. The class
 * keeps no state beyond its two final fields.
 */
package com.ibm.csm.client.rest;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.client.rest.ops.ListTranslator;
import com.ibm.csm.client.rest.ops.PassthroughTranslator;
import com.ibm.csm.client.rest.ops.RestCmd;
import com.ibm.csm.client.rest.ops.RestList;
import com.ibm.csm.client.rest.ops.RestOp;
import com.ibm.csm.client.rest.ops.ResultTranslator;
import com.ibm.csm.client.rest.ops.Translator;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.command.SnapGroupCommandContext;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.communication.LogEventListener;
import com.ibm.csm.common.communication.SessionInfoListener;
import com.ibm.csm.common.communication.SessionOverviewListener;
import com.ibm.csm.common.communication.SessionRPOAlertListener;
import com.ibm.csm.common.events.LogEventBundle;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.license.LicenseResult;
import com.ibm.csm.common.options.CreateSnapShotOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RestoreOptions;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.results.CSVExportCmdResult;
import com.ibm.csm.common.results.CSVExportConstraints;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CheckCompatibilityResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.DeviceInfo;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.common.results.query.GetHeartbeatResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SequenceSpecificsResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionVolumeMapResult;
import com.ibm.csm.common.results.query.SnapshotInfo;
import com.ibm.csm.common.results.query.SystemRoleInfo;
import com.ibm.csm.common.results.query.VolumeSessionMapping;
import com.ibm.replication.ResourceNotFoundException;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.Volume;
import com.ibm.replication.rest.RESTCall;
import com.ibm.replication.rest.Runner;
import com.ibm.replication.rest.options.OptionsEntry;
import com.ibm.replication.rest.results.CompatibilityResult;
import com.ibm.replication.rest.results.Copyset;
import com.ibm.replication.rest.results.Pair;
import com.ibm.replication.rest.results.Result;
import com.ibm.replication.rest.results.SessionOverview;
import com.ibm.replication.rest.results.SessionType;
import com.ibm.replication.rest.results.Snapshot;
import com.ibm.replication.rest.results.SystemRole;
import com.ibm.replication.rest.transforms.TCopyRules;
import com.ibm.replication.util.json.Obj2Json;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.ibm.csm.common.VolumeGroup;
import com.ibm.csm.common.license.LicenseCheckResult;
import com.ibm.csm.common.results.ExportHistoryCmdResult;
import com.ibm.csm.common.results.FileDataCmdResult;
import com.ibm.csm.common.results.FileListResult;
import com.ibm.csm.common.results.query.BackupDetails;
import com.ibm.csm.common.results.query.SessionAssociation;
import com.ibm.csm.common.results.query.VolumeRelationshipSummary;
import com.ibm.csm.common.schedule.ScheduledActionOption;
import com.ibm.csm.common.schedule.ScheduledTaskInfo;
import com.ibm.csm.common.schedule.TaskSchedule;

/**
 * REST-backed implementation of SessionMgrInterface. Most methods follow one pattern: build a
 * RestCmd (single object) or RestList (list), set a path relative to the connection, set the HTTP
 * method, add parameters and a translator, then run. The RestCmd/RestList type arguments are the
 * wire type and the returned type. A few methods instead forward a CommandParcel through
 * rmconn.syncCmd.
 */
final
public class RestSessionMgrClientImpl
		implements SessionMgrInterface {

	/**
	 * Used for listener registration and removal and for every parcel call (syncCmd and
	 * syncCmdNoException); it is never reassigned.
	 */
	private final CSMRestClient rmconn;
	/**
	 * Passed to the constructor of every RestCmd and RestList built here, so all REST calls of
	 * this instance go through this one runner.
	 */
	private final Runner runner;

	/**
	 * The runner is fetched once here and shared by every command this instance builds. rmconn is
	 * kept separately for listener registration and syncCmd.
	 */
	protected RestSessionMgrClientImpl(CSMRestClient conn) {
		rmconn = conn;
		// Being final, the field keeps the runner read here for the whole life of the instance,
		// even if the connection would hand out a different one later.
		runner = conn.getRunner();
	}

	/**
	 * REST overload of createSession; the overload near the end of the class that takes a
	 * VolumeGroup goes through a parcel instead.
	 */
	@Override
	public RMCmdResult createSession(String sessionName, String copyType, String description)
			throws CSMClientException {
		// Creates the session with PUT on sessions/<name>; type and description travel as
		// parameters.
		final RestCmd<Result,RMCmdResult> cmd =
				new RestCmd<Result,RMCmdResult>(Result.class, runner);

		// The session name is concatenated into the path as given, the same way destroySession
		// does it.
		cmd.urlModifier("sessions/"+sessionName);
		cmd.method(RESTCall.Method.PUT);
		cmd.addParm("type", copyType);
		cmd.addParm("description", description);

		// ResultTranslator maps the wire Result to RMCmdResult, the second type argument and the
		// type run returns.
		cmd.translator(new ResultTranslator());

		return cmd.run();
	}

	/**
	 * Deletes a session with DELETE on sessions/<name>; no parameters are added, so the path alone
	 * names the target.
	 */
	@Override
	public RMCmdResult destroySession(String sessionName)
				throws CSMClientException {
		RestCmd<Result,RMCmdResult> cmd =
				new RestCmd<Result,RMCmdResult>(Result.class, runner);

		// The session name goes into the path as given, with no encoding.
		cmd.urlModifier("sessions/"+sessionName);
		cmd.method(RESTCall.Method.DELETE);
		cmd.translator(new ResultTranslator());

		return cmd.run();
	}

	/**
	 * Overload without a listener; it never touches rmconn's listener registry.
	 */
	@Override
	public RMCmdResult createCopyset(String sessionName, CopySet[] copysets)
				throws CSMClientException {
		// Passing 0 means no listenernumber parameter is sent, because only positive numbers are
		// added.
		return _createCopyset(sessionName, copysets, 0);
	}

	/**
	 * Shared body of both createCopyset overloads. listenerNumber is added only when it is
	 * positive, so 0 and -1 both mean that no command status listener is attached.
	 */
	private RMCmdResult _createCopyset(String sessionName, CopySet[] copysets, int listenerNumber)
				throws CSMClientException {
		RestCmd<Result,RMCmdResult> cmd =
				new RestCmd<Result,RMCmdResult>(Result.class, runner);

		cmd.urlModifier("sessions/"+sessionName+"/copysets");
		cmd.method(RESTCall.Method.POST);
		cmd.translator(new ResultTranslator());
		// The number is sent as decimal text, so a registration number of 7 travels as "7".
		if (listenerNumber > 0)
			cmd.addParm("listenernumber", Integer.toString(listenerNumber));

		// Each CopySet is flattened to the list of its element IDs, in element order. For example,
		// two copysets holding A,B and C,D are sent as [["A","B"],["C","D"]].
		List<List<String>> listOfCopySetsAsStr =
				new ArrayList<List<String>>();
		// A null copysets array throws NullPointerException at this loop, before run is reached
		// and before any request is sent.
		for (CopySet cs : copysets) {
			List<Element> elementList = cs.getElements();
			List<String> singleCopysetList = new ArrayList<String>();
			for (Element e : elementList)
				singleCopysetList.add(e.getElementID());

			// Each inner list is added in the order of the copysets array, so the server sees the
			// copysets in the caller's order.
			listOfCopySetsAsStr.add(singleCopysetList);
		}

		// The whole nested list goes as a single JSON-serialized parameter rather than one
		// parameter per copyset.
		cmd.addParmSerializeToJSON("copysets", listOfCopySetsAsStr);

		return cmd.run();
	}

	/**
	 * Registers a temporary status listener for the duration of one create request and always
	 * unregisters it before returning or throwing.
	 */
	@Override
	public RMCmdResult createCopyset(String sessionName, CopySet[] copysets,
				CommandStatusListener cmdStatusListener)
				throws CSMClientException {
		// -1 stays in place when no listener is given, and _createCopyset then omits the
		// listenernumber parameter.
		int listenerNumber = -1;
		RestCommandStatusListener wrapperListener = null;
		if (cmdStatusListener != null) {
			// The wrapper adapts the caller's listener to events arriving on this connection; the
			// same wrapper instance must be passed to removeListener below.
			wrapperListener = new RestCommandStatusListener(cmdStatusListener);
			// The number returned by the registration is sent with the request, so status events
			// for this command reach the wrapper.
			listenerNumber = rmconn.addListener(
						"system/events/listeners/commandstatus", wrapperListener);
		}

		// The try block ties removal to the request, so the wrapper is removed even when
		// _createCopyset throws.
		try {
			return _createCopyset(sessionName, copysets, listenerNumber);
		}
		finally {
			// Removal is skipped when no listener was registered, which happens exactly when
			// cmdStatusListener was null.
			if (wrapperListener != null)
				rmconn.removeListener(
								"system/events/listeners/commandstatus", wrapperListener);
		}
	}

	@Override
	public RMCmdResult destroyCopyset(String sessionName, String[] copysets,
				boolean force) throws CSMClientException {
		// The two shorter overloads both delegate to the five-argument overload, with softDelete
		// false.
		return destroyCopyset(sessionName, copysets, force, false, null);
	}

	/**
	 * force and the listener pass through unchanged; softDelete is fixed at false.
	 */
	@Override
	public
	RMCmdResult destroyCopyset(String sessionName, String[] copysets, boolean force,
			CommandStatusListener cmdStatusListener) throws CSMClientException {
		return destroyCopyset(sessionName, copysets, force, false, cmdStatusListener);
	}

	@Override
	public RMCmdResult destroyCopyset(String sessionName, String[] copysets,
			boolean force, boolean softDelete,
			CommandStatusListener cmdStatusListener) throws CSMClientException {
		// Same listener handling as createCopyset: -1 means no listener, and the wrapper is always
		// removed in the finally block.
		int listenerNumber = -1;
		RestCommandStatusListener wrapperListener = null;
		if (cmdStatusListener != null) {
			wrapperListener = new RestCommandStatusListener(cmdStatusListener);
			// The event path here must match the path given to removeListener in the finally
			// block, or the wrapper stays registered.
			listenerNumber = rmconn.addListener(
						"system/events/listeners/commandstatus", wrapperListener);
		}

		try {
			// All four settings reach the request through _destroyCopyset; this method only
			// manages the listener around it.
			return _destroyCopyset(sessionName, copysets, force, softDelete, listenerNumber);
		}
		finally {
			if (wrapperListener != null)
				rmconn.removeListener(
								"system/events/listeners/commandstatus", wrapperListener);
		}
	}

	/**
	 * Builds and runs the DELETE on sessions/<name>/copysets, the same path _createCopyset posts
	 * to; the HTTP method alone distinguishes removal from creation.
	 */
	private RMCmdResult _destroyCopyset(String sessionName, String[] copysets,
			boolean force, boolean softDelete, int listenerNumber)
			throws CSMClientException {
		RestCmd<Result,RMCmdResult> cmd =
				new RestCmd<Result,RMCmdResult>(Result.class, runner);

		cmd.urlModifier("sessions/"+sessionName+"/copysets");
		cmd.method(RESTCall.Method.DELETE);
		cmd.translator(new ResultTranslator());
		// As in _createCopyset, 0 and -1 both leave out listenernumber.
		if (listenerNumber > 0)
			cmd.addParm("listenernumber", Integer.toString(listenerNumber));

		// The copyset IDs are sent as a JSON array in the body of the DELETE request.
		cmd.addParmSerializeToJSON("copysets", copysets);

		// force and soft are sent only when true; when they are false the parameters are absent
		// rather than set to "false".
		if (force)
			cmd.addParm("force", Boolean.toString(true));

		if (softDelete)
			cmd.addParm("soft", Boolean.toString(true));

		return cmd.run();
	}

	/**
	 * Asks the server whether this client's API version is compatible; no path segment carries a
	 * session name.
	 */
	@Override
	public CheckCompatibilityResult checkCompatibility(int api_client_version)
			throws CSMClientException {
		// Converts the REST compatibility result into the common result type with mock2real.
		Translator<CompatibilityResult, CheckCompatibilityResult> trans =
				new Translator<CompatibilityResult, CheckCompatibilityResult>() {
					// mock2real does the whole conversion; the translator adds nothing else to the
					// result.
					@Override public CheckCompatibilityResult translate(CompatibilityResult input) {
						return input.mock2real();
					}
				};

		// A single-object RestCmd is used because the reply is one CompatibilityResult, not a
		// list.
		RestCmd<CompatibilityResult, CheckCompatibilityResult> cmd =
				new RestCmd<CompatibilityResult, CheckCompatibilityResult>(CompatibilityResult.class, runner);

		cmd.urlModifier("system/checkcompatibility");
		// The version is sent as decimal text, for example 3 as "3".
		cmd.addParm("apiversion", Integer.toString(api_client_version));
		cmd.translator(trans);

		return cmd.run();
	}

	/**
	 * Asks the server whether a named command is valid for a session, without running it.
	 */
	@Override
	public CheckCmdResult checkCommand(String sessionName, String cmd)
			throws CSMClientException {
		// Same conversion pattern as checkCompatibility, applied to the REST CheckCmdResult.
		Translator<com.ibm.replication.rest.results.CheckCmdResult,
				CheckCmdResult> trans =
				new Translator<com.ibm.replication.rest.results.CheckCmdResult,
				  CheckCmdResult>() {
					@Override public CheckCmdResult translate(com.ibm.replication.rest.results.CheckCmdResult input) {
						return input.mock2real();
					}
				};

		// The RestCmd is named c because cmd is already the name of the String parameter in this
		// scope.
		RestCmd<com.ibm.replication.rest.results.CheckCmdResult,CheckCmdResult> c =
				new RestCmd<com.ibm.replication.rest.results.CheckCmdResult,CheckCmdResult>(com.ibm.replication.rest.results.CheckCmdResult.class, runner);

			// A GET with the command name as a parameter; checkSnapGroupCommand uses POST instead,
			// because it also sends JSON group and option lists.
			c.urlModifier("sessions/"+sessionName+"/checkcmd");
			c.addParm("cmd", cmd);
			c.translator(trans);

			return c.run();

	}

	@Override
	public CheckCmdResult checkSnapGroupCommand(SnapGroupCommandContext context)
						throws CSMClientException {
		// The name is read once and then used only to build the path.
		String sessionName = context.getSessionName();

		Translator<com.ibm.replication.rest.results.CheckCmdResult,
						CheckCmdResult> trans =
					new Translator<com.ibm.replication.rest.results.CheckCmdResult,
						CheckCmdResult>() {
						@Override public CheckCmdResult translate(com.ibm.replication.rest.results.CheckCmdResult input) {
							return input.mock2real();
						}
					};

		// Same wire and result types as checkCommand, so the same mock2real conversion applies.
		RestCmd<com.ibm.replication.rest.results.CheckCmdResult, CheckCmdResult>
							c =
			new RestCmd<com.ibm.replication.rest.results.CheckCmdResult,
							CheckCmdResult>(com.ibm.replication.rest.results.CheckCmdResult.class, runner);

		// Only the session name is taken from the context for the path; the command, groups and
		// options go as parameters.
		c.urlModifier("sessions/"+sessionName+"/checksnapgroupcmd");
		c.translator(trans);
		// The method is set after the translator here; the order of these setter calls differs
		// between methods in this class.
		c.method(RESTCall.Method.POST);
		c.addParm("cmd", context.getCommand());
		c.addParmSerializeToJSON("groups", context.getSnapGroupNames());
		c.addParmSerializeToJSON("options", context.getOptions());

		return c.run();
	}

	/**
	 * Overload that sends the command with no options.
	 */
	@Override
	public RMCmdResult runCommand(String sessionName, String cmd)
						throws CSMClientException {
		// With null options, no options parameter is sent.
		return runCommand(sessionName, cmd, null);
	}

	/**
	 * Runs a session command by POST on sessions/<name>, optionally attaching one options object.
	 */
	@Override
	public RMCmdResult runCommand(String sessionName, String cmd,
			Options options) throws CSMClientException {
		RestCmd<Result,RMCmdResult> rcmd =
				new RestCmd<Result,RMCmdResult>(Result.class, runner);
		rcmd.urlModifier("sessions/"+sessionName);
		rcmd.method(RESTCall.Method.POST);
		// Success and error replies both come back as RMCmdResult through ResultTranslator.
		rcmd.translator(new ResultTranslator());
		rcmd.addParm("cmd", cmd);

		if (options != null) {
			// Only RestoreOptions and CreateSnapShotOptions can be sent. Any other Options type
			// throws UnsupportedOperationException before a request is made.
			if (options instanceof RestoreOptions ||
					options instanceof CreateSnapShotOptions) {
				// A fresh entry is built per call and only its JSON map is sent, so nothing from
				// it is kept afterwards.
				OptionsEntry entry = new OptionsEntry();
				// The fully qualified class name is sent so that the options type can be
				// identified.
				entry.type = options.getClass().getName();

				//assume string map for now
				try {
					// properties holds the options map already serialized to a JSON string, and
					// that string is then serialized again inside the entry's map. The options
					// therefore arrive as a string nested in JSON.
					entry.properties =
							Obj2Json.toJson(options.buildJSONMap()).serialize();
				}
				catch (IOException e) {
					e.printStackTrace();
				}

				// The entry is added whether or not the serialization above succeeded.
				rcmd.addParmSerializeToJSON("options", entry.buildJSONMap());
			}
			else {
				// The message uses getOptionsName, so the unsupported options are named in the
				// exception text.
				throw new UnsupportedOperationException("Option "+
						options.getOptionsName()+" not yet implemented");
			}
		}

		// Reached only with null options or one of the two supported options types.
		return rcmd.run();
	}

	/**
	 * Runs a command against snapshot groups of the session named in the context.
	 */
	@Override
	public RMCmdResult runSnapGroupCommand(SnapGroupCommandContext context)
						throws CSMClientException {
		// Sends the command and its group and option lists as POST to sessions/<name>/snapgroups.
		RestOp<Result,RMCmdResult> cmd =
				new RestCmd<Result,RMCmdResult>(
						Result.class, runner);

		// Unlike checkSnapGroupCommand, the path ends in snapgroups and the command is run rather
		// than checked.
		cmd.method(RESTCall.Method.POST);
		cmd.urlModifier("sessions/"+context.getSessionName()+
				"/snapgroups");
		cmd.translator(new ResultTranslator());
		cmd.addParm("cmd", context.getCommand());
		// The groups and options parameters are built from the context exactly as in
		// checkSnapGroupCommand.
		cmd.addParmSerializeToJSON("groups", context.getSnapGroupNames());
		cmd.addParmSerializeToJSON("options", context.getOptions());

		return cmd.run();
	}

	/**
	 * Replaces the session's description.
	 */
	@Override
	public RMCmdResult modifyDescription(String sessionName,
				String description) throws CSMClientException {
		RestCmd<Result,RMCmdResult> rcmd =
				new RestCmd<Result,RMCmdResult>(Result.class, runner);
		// The new description is sent by POST to its own sub-path rather than in a session update.
		rcmd.urlModifier("sessions/"+sessionName+"/description");
		// The session name goes only in the path; the description is the sole parameter.
		rcmd.addParm("description", description);
		rcmd.method(RESTCall.Method.POST);
		rcmd.translator(new ResultTranslator());

		return rcmd.run();
	}

	/**
	 * Sets the location names for one site of a session.
	 */
	@Override
	public RMCmdResult setLocationsForSite(String sessionName,
			String siteName, String[] locationNames)
					throws CSMClientException {
		RestOp<Result,RMCmdResult> cmd =
				new RestCmd<Result,RMCmdResult>(Result.class, runner);

		// Only spaces are percent-encoded; every other character passes through unchanged. For
		// example, "Site 1" becomes "Site%201".
		String encodedSiteName = siteName.replaceAll(" ", "%20");
		// Only siteName is space-encoded; sessionName is concatenated as given.
		cmd.urlModifier("sessions/"+sessionName+"/sites/"+encodedSiteName);
		cmd.method(RESTCall.Method.POST);
		cmd.translator(new ResultTranslator());
		// The location names go as a JSON array in the body.
		cmd.addParmSerializeToJSON("locations", locationNames);

		return cmd.run();
	}

	@Override
	public RMCmdResult setOptions(String sessionName, Options[] options)
					throws CSMClientException {
		final String METHOD = "setOptions";

		throw new UnsupportedOperationException("setOptions not yet implemented");
	}

	/**
	 * Turns a list of REST session overviews into a SessionList. It is shared by
	 * getSessionOverviews and getSessionsByStorageSystem.
	 */
	private static class SessionListTranslator implements ListTranslator<SessionOverview, SessionList> {
		/**
		 * Builds a SessionList whose overviews mirror the reply list one for one.
		 */
		@Override
		public SessionList translate(List<SessionOverview> sessions) {

			// IWNR1504I is the default key. An empty list switches it to IWNR1505I and returns
			// with no overviews set.
			SessionList sessionList = new SessionList("IWNR1504I", new String[0]);
			if (sessions.isEmpty()) {
				//then this is no sessions found error
				sessionList.setMsgKey("IWNR1505I");
				return sessionList;
			}

			ArrayList<com.ibm.csm.common.results.query.SessionOverview>
						realSessionOverviews =
				new ArrayList<com.ibm.csm.common.results.query.SessionOverview>();
			// Overviews keep the server's order.
			for (SessionOverview overview: sessions) {
				// mock2real converts each wire overview into the common type before it is stored.
				com.ibm.csm.common.results.query.SessionOverview realOverview =
						overview.mock2real();
				realSessionOverviews.add(realOverview);
			}

				// toArray fills the presized array in list order, so the array indices match the
				// server's order.
				sessionList.setOverviews(realSessionOverviews.toArray(new com.ibm.csm.common.results.query.SessionOverview[realSessionOverviews.size()]));
			return sessionList;
		}

		/**
		 * Uses the three-argument constructor, so the timestamp comes from the server rather than
		 * the client clock.
		 */
		@Override
		public SessionList translateError(Result result) {
			// The error path keeps the server's message ID, inserts and timestamp.
			return new SessionList(result.getMessageID(), result.getInserts(), result.getTimestamp());
		}
	}

	/**
	 * Lists every session overview; RestList is used because the reply is a list, and the list
	 * translator folds it into one SessionList.
	 */
	@Override
	public SessionList getSessionOverviews() throws CSMException {
		RestOp<SessionOverview,SessionList> cmd =
				new RestList<SessionOverview,SessionList>(
						SessionOverview.class, runner);

		cmd.urlModifier("sessions");
		// The shared translator means an empty reply here also yields key IWNR1505I.
		cmd.listTranslator(new SessionListTranslator());

		return cmd.run();
	}

	/**
	 * Lists the sessions that use a storage system, optionally only active ones.
	 */
	@Override
	public SessionList getSessionsByStorageSystem(String systemName,
			boolean activeSessionsOnly)
					throws CSMException {
		RestOp<SessionOverview,SessionList> cmd =
				new RestList<SessionOverview,SessionList>(
						SessionOverview.class, runner);
		// This path is under system/storagesystems, while isStorageSystemInUse uses
		// storagedevices.
		cmd.urlModifier("system/storagesystems/"+systemName);
		cmd.listTranslator(new SessionListTranslator());

		// activesessions is sent only when true; otherwise the parameter is omitted.
		if (activeSessionsOnly)
			cmd.addParm("activesessions", "true");

		return cmd.run();
	}

	/**
	 * Asks whether a volume is in use; both type arguments are Boolean, so no result type
	 * conversion happens.
	 */
	@Override
	public boolean isVolumeInUse(Volume volume)
			throws CSMException, ResourceNotFoundException {
		RestCmd<Boolean,Boolean> cmd = 
				new RestCmd<Boolean,Boolean>(Boolean.class, runner);
		// The volume's identifier is concatenated into the path without encoding.
		cmd.urlModifier("system/volumes/"+volume.getIdentifier()+
				"/isinuse");
		cmd.translator(new PassthroughTranslator<Boolean, Boolean>());

		// booleanValue requires the command to return a non-null Boolean.
		return cmd.run().booleanValue();
	}

	/**
	 * Asks whether a storage system is in use, keyed by its unique identifier.
	 */
	@Override
	public boolean isStorageSystemInUse(StorageSystem theSystem)
			throws CSMException {
		RestCmd<Boolean,Boolean> cmd = 
				new RestCmd<Boolean,Boolean>(Boolean.class, runner);
		// The path uses the system's unique identifier, not its display name.
		String id = theSystem.getUniqueIdentifier();
		cmd.urlModifier("storagedevices/"+id+"/isinuse");
		cmd.translator(new PassthroughTranslator<Boolean, Boolean>());

		// Same requirement as isVolumeInUse: a null reply value would throw NullPointerException
		// here.
		return cmd.run().booleanValue();
	}

	/**
	 * Fetches the full information for one session.
	 */
	@Override
	public SessionInfo getSessionInfo(String sessionName)
					throws CSMClientException {
		Translator<com.ibm.replication.rest.results.SessionInfo,SessionInfo>
						translator =
			new Translator<com.ibm.replication.rest.results.SessionInfo,
				SessionInfo>() {

				// The whole conversion is done by the wire object's mock2real.
				@Override public SessionInfo translate(com.ibm.replication.rest.results.SessionInfo sessionInfo) {
					return sessionInfo.mock2real();
				}
			};
		// Single-object GET on sessions/<name>, converted with mock2real.
		RestOp<com.ibm.replication.rest.results.SessionInfo,SessionInfo> cmd =
				new RestCmd<com.ibm.replication.rest.results.SessionInfo,SessionInfo>(
						com.ibm.replication.rest.results.SessionInfo.class,
						runner);

		cmd.urlModifier("sessions/"+sessionName);
		cmd.translator(translator);

		return cmd.run();
	}

	/**
	 * Maps each given volume ID to the names of the sessions that use it, in one POST.
	 */
	@Override
	public VolumeSessionMapping getSessionsByVolume(String[] volumeIDs)
					throws CSMClientException {
		ListTranslator<com.ibm.replication.rest.results.VolumeSessionMapping, VolumeSessionMapping> translator =
				new ListTranslator<com.ibm.replication.rest.results.VolumeSessionMapping, VolumeSessionMapping>() {

					// Builds the map from the list entries and wraps it with a fixed success key.
					@Override
					public
					VolumeSessionMapping translate(List<com.ibm.replication.rest.results.VolumeSessionMapping> input) {

						// Keyed by volume ID. If the same ID appears twice in the reply, the later
						// entry replaces the earlier one.
						Map<String, List<String>> map = new HashMap<String, List<String>>();
						for (com.ibm.replication.rest.results.VolumeSessionMapping singleMap : input) {
							map.put(singleMap.getVolumeId(), singleMap.getSessionNames());
						}

						// A successful translation always carries key IWNR1579I and the local
						// time. The error path instead carries the server's values and an empty
						// map.
						return new VolumeSessionMapping("IWNR1579I", new String[0], new Date(), map);
					}

					// Collections.emptyMap is immutable, so callers cannot add entries to an error
					// result's map.
					@Override
					public
					VolumeSessionMapping translateError(Result result) {
						return new VolumeSessionMapping(result.getMessageID(), result.getInserts(), result.getTimestamp(), Collections.<String, List<String>>emptyMap());
					}
				};
		RestOp<com.ibm.replication.rest.results.VolumeSessionMapping, VolumeSessionMapping> cmd = new RestList<com.ibm.replication.rest.results.VolumeSessionMapping,VolumeSessionMapping>(com.ibm.replication.rest.results.VolumeSessionMapping.class, runner);

		// POST is used so the joined ID string travels as a parameter of one request.
		cmd.method(RESTCall.Method.POST);
		cmd.urlModifier("system/volumes");
		cmd.listTranslator(translator);

		// Joins the IDs with commas. For example, {"v1","v2"} is sent as "v1,v2", and an empty
		// array is sent as an empty string.
		String vols = "";
		// A null volumeIDs array throws NullPointerException here, before any request is made.
		for (String vol : volumeIDs) {
			vols+=vol+",";
		}
		// drop the trailing comma
		if (!vols.isEmpty())
			vols = vols.substring(0,vols.length()-1);
		// The parameter is always added, even as an empty string when no IDs were given.
		cmd.addParm("volumeids",vols);

		return cmd.run();
	}

	/**
	 * Converts REST pairs with mock2real, keeping their order. It is shared by getPairInfo and
	 * getPairInfoByCopyset.
	 */
	public class PairInfoTranslator implements ListTranslator<Pair, PairInfo> {

		/**
		 * Only the pairs are set on success; no message key or inserts are filled in.
		 */
		@Override
		public PairInfo translate(List<Pair> input) {
			List<com.ibm.csm.common.Pair> realPairs =
					new ArrayList<com.ibm.csm.common.Pair>();
			for (Pair p : input) {
				realPairs.add(p.mock2real());
			}

			// The no-argument constructor is used on success, while the error path uses the
			// three-argument one.
			PairInfo pi = new PairInfo();
			pi.setPairs(realPairs.toArray(new com.ibm.csm.common.Pair[realPairs.size()]));
			return pi;
		}

		/**
		 * Copies the server's message ID, inserts and timestamp, with no pairs set.
		 */
		@Override
		public PairInfo translateError(Result result) {
			return new PairInfo(result.getMessageID(),result.getInserts(),result.getTimestamp());
		}

	}

	/**
	 * Lists the pairs of one sequence in a session; the sequence name is the last path segment.
	 */
	@Override
	public PairInfo getPairInfo(String sessionName, String sequenceName)
					throws CSMClientException {
		RestList<Pair, PairInfo> cmd =
				new RestList<Pair,PairInfo>(Pair.class, runner);
		cmd.urlModifier("sessions/"+sessionName+"/pairs/"+sequenceName);
		cmd.listTranslator(new PairInfoTranslator());

		return cmd.run();
	}

	/**
	 * Lists the copy rules the server supports, derived from its session types.
	 */
	@Override
	public CopyRulesResult getAvailableCopyRules()
					throws CSMClientException {
		ListTranslator<SessionType, CopyRulesResult> translator =
				new ListTranslator<SessionType, CopyRulesResult>() {

					@Override public CopyRulesResult translate(List<SessionType> sessTypes) {
						String[] inserts = {};
						// IWNR1062I stays when at least one session type is returned, even if none
						// maps to a rule, in which case the rules array is empty.
						CopyRulesResult results = new CopyRulesResult("IWNR1062I", inserts, new Date());

						// An empty session type list yields key IWNR1064E and no rules.
						if (sessTypes.size() == 0) {
							results.setMsgKey("IWNR1064E");
							return results;
						}

						ArrayList<CopyRules> validRules = new ArrayList<CopyRules>();
						for (SessionType s : sessTypes) {
							String shortName = s.getShortName();
							// Session types that TCopyRules has no rule for are skipped, so the
							// result can hold fewer rules than the reply held types.
							CopyRules rule = TCopyRules.get(shortName);
							if (rule != null) {
								validRules.add(rule);
							}
						}
						// Passing a zero-length array lets toArray allocate an array of the exact
						// size.
						results.setRules(validRules.toArray(new CopyRules[0]));

						return results;
					}

					// The error path carries the server's key, inserts and timestamp, with no
					// rules set.
					@Override public CopyRulesResult translateError(Result result) {
						return new CopyRulesResult(result.getMessageID(), result.getInserts(), result.getTimestamp());
					}

		};

		RestOp<SessionType,CopyRulesResult> cmd =
				new RestList<SessionType,CopyRulesResult>(
						SessionType.class, runner);

		// Session types are read from the system, not from any session.
		cmd.urlModifier("system/sessiontypes");
		cmd.listTranslator(translator);

		return cmd.run();
	}

	/**
	 * Lists every copyset of a session.
	 */
	@Override
	public CopysetInfo getAllCopysets(final String sessionName)
					throws CSMClientException {

		// sessionName is final because this translator reads it to fill the inserts for key
		// IWNR1508I.
		ListTranslator<Copyset, CopysetInfo> translator =
				new ListTranslator<Copyset, CopysetInfo>() {

					@Override
					public CopysetInfo translate(List<Copyset> input) {
						// Each wire copyset is converted with mock2real, keeping the reply's
						// order.
						ArrayList<CopySet> real =
								new ArrayList<CopySet>();

						for (Copyset c : input) {
							com.ibm.csm.common.CopySet realCopySet
								= c.mock2real();
							real.add(realCopySet);
						}

						CopysetInfo info = new CopysetInfo();
						info.setMsgKey("IWNR1508I");
						// For example, session "S1" yields inserts {"S1"}.
						info.setInserts(new String[]{sessionName});
						info.setCopysets(real.toArray(new CopySet[real.size()]));
						return info;
					}

					@Override
					public CopysetInfo translateError(Result result) {
						// Uses the server's values and sets no copysets.
						return new CopysetInfo(result.getMessageID(), result.getInserts(), result.getTimestamp());
					}
		};

		RestList<Copyset, CopysetInfo> cmd =
				new RestList<Copyset,CopysetInfo>(Copyset.class, runner);
		// The same sessions/<name>/copysets path is used with POST and DELETE for creation and
		// removal.
		cmd.urlModifier("sessions/"+sessionName+"/copysets");
		cmd.listTranslator(translator);

		return cmd.run();
	}

	/**
	 * Goes through a parcel rather than REST, unlike getAllCopysets.
	 */
	@Override
	public CopysetInfo getAllCopysetsMinimal(String sessionName)
						throws CSMClientException {
		// The method name string and the parameter types must match the SessionMgrInterface
		// signature that the parcel names. The reply is cast to the declared return type, so a
		// different reply type throws ClassCastException.
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "getAllCopysetsMinimal",
					new CommandParameter(String.class, sessionName));

		// syncCmd's reply is cast here; the returned type must be CopysetInfo.
		return (CopysetInfo) rmconn.syncCmd(cmd);
	}

	@Override
	public CopysetInfo getCopyset(String sessionName, String copysetID)
					throws CSMClientException {
		final String METHOD = "getCopyset";
		throw new UnsupportedOperationException(
					"getCopyset not yet implemented");
	}

	/**
	 * Lists the commands currently available for a session.
	 */
	@Override
	public AvailableCmds getAvailableCommands(String sessionName)
					throws CSMClientException {

		// Each command name returned becomes a UserCommand carrying only its name, in the order
		// received.
		ListTranslator<String, AvailableCmds> translator =
				new ListTranslator<String, AvailableCmds>() {

					@Override
					public AvailableCmds translate(List<String> input) {
						List<UserCommand> cmds = new ArrayList<UserCommand>();
						for (String userCmd : input) {
							// Only the name is set; every other UserCommand field keeps the
							// default from its no-argument constructor.
							UserCommand uc = new UserCommand();
							uc.setName(userCmd);
							cmds.add(uc);
						}

						AvailableCmds avalCmds = new AvailableCmds();
						avalCmds.setAvailCmdObjs(cmds.toArray(new UserCommand[cmds.size()]));

						return avalCmds;
					}

					// The error result carries the server's message ID, inserts and timestamp and
					// no commands.
					@Override
					public AvailableCmds translateError(Result result) {
						return new AvailableCmds(result.getMessageID(),result.getInserts(), result.getTimestamp());
					}

		};
		RestList<String, AvailableCmds> cmd =
				new RestList<String, AvailableCmds>(String.class, runner);
		// The reply is a plain list of command names, so RestList is typed with String.
		cmd.urlModifier("sessions/"+sessionName+"/availablecommands");
		cmd.listTranslator(translator);

		return cmd.run();
	}

	/**
	 * Fetches one sequence of a session, converted with mock2real.
	 */
	@Override
	public SequenceInfo getSequenceInfo(String sessionName,
				String sequenceName) throws CSMClientException {
		Translator<com.ibm.replication.rest.results.SequenceInfo, SequenceInfo>
						trans =
			new Translator<com.ibm.replication.rest.results.SequenceInfo,
			SequenceInfo>() {
				@Override
				public SequenceInfo translate(com.ibm.replication.rest.results.SequenceInfo input) {
					return input.mock2real();
				}
			};

		RestCmd<com.ibm.replication.rest.results.SequenceInfo,SequenceInfo>
																	cmd =
			new RestCmd<com.ibm.replication.rest.results.SequenceInfo,
																			SequenceInfo>(
							com.ibm.replication.rest.results.SequenceInfo.class,
							runner);

		// Both names are concatenated into the path without encoding.
		cmd.urlModifier(
			"sessions/"+sessionName+"/sequences/"+sequenceName);
		cmd.translator(trans);

		return cmd.run();
	}

	@Override
	public SequenceSpecificsResult getSequenceSpecifics(String sessionName,
			String sequenceName) throws CSMClientException {
		// Forwarded as a parcel; the two String parameters are in the interface's parameter order.
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "getSequenceSpecifics",
					new CommandParameter(String.class, sessionName),
					new CommandParameter(String.class, sequenceName));

		// The reply must be a SequenceSpecificsResult, or the cast throws ClassCastException.
		return (SequenceSpecificsResult) rmconn.syncCmd(cmd);
	}

	@Override
	public PairInfo getPairInfoByCopyset(String sessionName,
			String copysetID) throws CSMClientException {

		RestList<Pair, PairInfo> cmd =
				new RestList<Pair,PairInfo>(Pair.class, runner);
		// Same translator as getPairInfo, applied to the pairs of a single copyset.
		cmd.urlModifier("sessions/"+sessionName+"/copysets/"+
				copysetID+"/pairs");
		// A new translator instance is made per call; it keeps no state between calls.
		cmd.listTranslator(new PairInfoTranslator());

		return cmd.run();
	}

	/**
	 * Fetches snapshot information for one group of a session.
	 */
	@Override
	public SnapshotInfo getSnapshotInfo(String sessionName,
			String groupName) throws CSMException {
		ListTranslator<Snapshot, SnapshotInfo> trans = new ListTranslator<Snapshot, SnapshotInfo>() {
			@Override
			public
			SnapshotInfo translate(List<Snapshot> input) {
				SnapshotInfo realInfo = new SnapshotInfo();
				return realInfo;
			}

			// The error result is filled through setters, copying the server's key, inserts and
			// timestamp.
			@Override
			public
			SnapshotInfo translateError(Result result) {
				SnapshotInfo info = new SnapshotInfo();
				info.setMsgKey(result.getMessageID());
				info.setInserts(result.getInserts());
				info.setBaseDate(result.getTimestamp());
				return info;
			}
		};

		RestList<Snapshot, SnapshotInfo> cmd =
				new RestList<Snapshot,SnapshotInfo>(Snapshot.class, runner);
		// The group name is the last path segment, concatenated without encoding.
		cmd.urlModifier("sessions/"+sessionName+"/snapshots/"+groupName);
		cmd.listTranslator(trans);

		return cmd.run();
	}

	@Override
	public OptionsInfo getOptions(String sessionName)
					throws CSMClientException {
		final String METHOD = "getOptions";

		throw new UnsupportedOperationException(
				"getOptions not yet implemented");
	}

	/**
	 * Wraps a plain list of names as DeviceInfo. It is used by getSessionSystems,
	 * getSystemSessions and getSessionSubSystems.
	 */
	private class StringListToDeviceInfoTranslator
								implements ListTranslator<String, DeviceInfo> {
		/**
		 * Names keep the server's order; an empty reply yields an empty names array rather than
		 * null.
		 */
		@Override
		public DeviceInfo translate(List<String> input) {
			DeviceInfo di = new DeviceInfo();
			di.setDeviceNames(input.toArray(new String[input.size()]));
			return di;
		}

		/**
		 * No names are set on the error path.
		 */
		@Override
		public DeviceInfo translateError(Result result) {
			return new DeviceInfo(result.getMessageID(), result.getInserts(), result.getTimestamp());
		}
	}

	/**
	 * Lists the storage devices a session uses.
	 */
	@Override
	final public DeviceInfo getSessionSystems(String sessionName)
			throws CSMClientException {
		RestList<String, DeviceInfo> cmd =
				new RestList<String, DeviceInfo>(String.class, runner);
		cmd.urlModifier("sessions/"+sessionName+"/storagedevices");
		cmd.listTranslator(new StringListToDeviceInfoTranslator());

		return cmd.run();
	}

	/**
	 * Lists each storage system in a session together with its role.
	 */
	@Override
	final public SystemRoleInfo getSessionSystemsAndRoles(String sessionName) throws CSMClientException {
		ListTranslator<SystemRole, SystemRoleInfo> translator =
				new ListTranslator<SystemRole, SystemRoleInfo>() {

					@Override
					public
					SystemRoleInfo translate(List<SystemRole> input) {
						SystemRoleInfo sri = new SystemRoleInfo();

						ArrayList<com.ibm.csm.common.results.query.SystemRole>
								sysRoles = new ArrayList<com.ibm.csm.common.results.query.SystemRole>();
						List<String> roles = new ArrayList<String>();

						// System roles and role strings are built in the same loop, so index i in
						// both refers to the same reply entry.
						for(SystemRole role: input) {
							// Each common SystemRole keeps the system name and role number; the
							// role string goes into the separate roles array.
							com.ibm.csm.common.results.query.SystemRole sr = new com.ibm.csm.common.results.query.SystemRole(role.getSystemName(), role.getRoleNumber());
							sysRoles.add(sr);
							roles.add(role.getRole());
						}

						// setSystemRoles receives the list and an array of equal length, lined up
						// by index.
						sri.setSystemRoles(sysRoles, roles.toArray(new String[roles.size()]));
						// Success is stamped with IWNR1563I and the local time; the error path
						// uses the server's key, inserts and timestamp.
						sri.setMsgKey("IWNR1563I");
						sri.setBaseDate(new Date());
						return sri;
					}

					// The error result uses setters rather than a constructor, copying the
					// server's timestamp, key and inserts.
					@Override
					public
					SystemRoleInfo translateError(Result result) {
						SystemRoleInfo info = new SystemRoleInfo();
						info.setBaseDate(result.getTimestamp());
						info.setMsgKey(result.getMessageID());
						info.setInserts(result.getInserts());
						return info;
					}
				};
			RestList<SystemRole,SystemRoleInfo> cmd = new RestList<SystemRole,SystemRoleInfo>(
					SystemRole.class, runner);
		// The path adds roles after storagedevices, so it differs from getSessionSystems by one
		// segment.
		cmd.urlModifier("sessions/" + sessionName + "/storagedevices/roles");
		cmd.listTranslator(translator);

		return cmd.run();
	}

	/**
	 * Lists the sessions that use a storage device; the shared translator stores these session
	 * names as device names.
	 */
	@Override
	final public DeviceInfo getSystemSessions(String systemName)
			throws CSMClientException {
		RestList<String, DeviceInfo> cmd =
				new RestList<String, DeviceInfo>(String.class, runner);
		// The device name goes in the path, with sessions as the last segment.
		cmd.urlModifier("storagedevices/"+systemName+"/sessions");
		cmd.listTranslator(new StringListToDeviceInfoTranslator());

		return cmd.run();
	}

	/**
	 * Lists the subsystems of one device in a session; the device name is the last path segment.
	 */
	@Override
	final public DeviceInfo getSessionSubSystems(String sessionName,
			String deviceName) throws CSMClientException {
		RestList<String, DeviceInfo> cmd =
				new RestList<String, DeviceInfo>(String.class, runner);
		cmd.urlModifier("sessions/"+sessionName+"/storagedevices/"+
				deviceName);
		cmd.listTranslator(new StringListToDeviceInfoTranslator());

		return cmd.run();
	}

	/**
	 * Lists the copysets of a session on one device, optionally narrowed to a subsystem.
	 */
	@Override
	final public CopysetInfo getSessionCopysetsByDevice(String sessionName,
			String deviceName, String subSystemName)
			throws CSMClientException {
		ListTranslator<Copyset, CopysetInfo> translator =
				new ListTranslator<Copyset, CopysetInfo>() {

					@Override
					public CopysetInfo translate(List<Copyset> input) {
						List<CopySet> copysets = new ArrayList<CopySet>();
						for (Copyset c : input) {
							// Unlike getAllCopysets, no message key or inserts are set on success.
							CopySet real = c.mock2real();
							copysets.add(real);
						}

						CopysetInfo ci = new CopysetInfo();
						ci.setCopysets(copysets.toArray(new CopySet[copysets.size()]));
						return ci;
					}

					@Override
					public CopysetInfo translateError(Result result) {
						return new CopysetInfo(result.getMessageID(), result.getInserts(), result.getTimestamp());
					}
		};

		RestList<Copyset, CopysetInfo> cmd =
				new RestList<Copyset, CopysetInfo>(Copyset.class, runner);
		// Only deviceName is in the path; the subsystem travels as a parameter.
		cmd.urlModifier("sessions/"+sessionName+"/copysets/"+deviceName);
		// subsystemname is sent only when it is non-null.
		if (subSystemName != null)
			cmd.addParm("subsystemname", subSystemName);

		cmd.listTranslator(translator);

		return cmd.run();
	}

	/**
	 * Fetches the last results of a session for the given result types.
	 */
	@Override
	final public RMCmdResult getLastCommandResults(String sessionName,
			int[] resultTypes)
			throws CSMClientException {
		RestOp<Result, RMCmdResult> cmd =
				new RestCmd<Result, RMCmdResult>(Result.class, runner);
		// No HTTP method is set, as in the other read calls here.
		cmd.urlModifier("sessions/"+sessionName+"/lastresults");
		cmd.translator(new ResultTranslator());
		// The result type codes go as a JSON array.
		cmd.addParmSerializeToJSON("types", resultTypes);

		return cmd.run();
	}

	/**
	 * Records a log message on the server from an existing command result.
	 */
	@Override
	public RMCmdResult recordLogMessage(CmdResult cmdResult)
			throws CSMClientException {

		RestOp<Result, RMCmdResult> cmd =
				new RestCmd<Result,RMCmdResult>(Result.class, runner);
		// PUT on system/logevents creates a log entry; the reply is a command Result.
		cmd.method(RESTCall.Method.PUT);
		cmd.urlModifier("system/logevents");
		cmd.translator(new ResultTranslator());

		// Only the message key and inserts of cmdResult are sent; nothing else from it is
		// transmitted.
		cmd.addParm("key", cmdResult.getMsgKey());
		cmd.addParmSerializeToJSON("inserts", cmdResult.getInserts());

		return cmd.run();
	}

	/**
	 * Asks the server to build a log package; no parameters are sent.
	 */
	@Override
	public RMCmdResult makeLogPackage() throws CSMClientException {

		RestOp<Result, RMCmdResult> cmd =
				new RestCmd<Result,RMCmdResult>(Result.class, runner);
		cmd.method(RESTCall.Method.PUT);
		cmd.urlModifier("system/logpackages");
		cmd.translator(new ResultTranslator());

		return cmd.run();
	}

	/**
	 * Turns the server heartbeat on or off.
	 */
	@Override
	public RMCmdResult setHeartbeat(boolean value)
					throws CSMClientException {

		RestOp<Result,RMCmdResult> cmd =
				new RestCmd<Result,RMCmdResult>(Result.class, runner);

		cmd.method(RESTCall.Method.POST);
		cmd.urlModifier("system/heartbeat");
		cmd.translator(new ResultTranslator());
		// The flag travels as the string "true" or "false".
		cmd.addParm("heartbeat", Boolean.toString(value));

		return cmd.run();
	}

	/**
	 * Reads the heartbeat flag and wraps it with a client-side date.
	 */
	@Override
	public GetHeartbeatResult getHeartbeat()
					throws CSMClientException {
		// Same system/heartbeat path as setHeartbeat, which uses POST; this call sets no method.
		RestOp<Boolean,Boolean> cmd =
				new RestCmd<Boolean,Boolean>(Boolean.class, runner);
		cmd.urlModifier("system/heartbeat");
		cmd.translator(new PassthroughTranslator<Boolean, Boolean>());

		// The server returns only the flag. The result's date is the client's local time when the
		// reply was read.
		boolean value = cmd.run().booleanValue();
		GetHeartbeatResult result =
				new GetHeartbeatResult(new Date(), value);
		return result;
	}

	/**
	 * Asks the server to requery the states of one session.
	 */
	@Override
	public RMCmdResult requeryStates(String sessionName)
					throws CSMClientException {
		RestOp<Result,RMCmdResult> cmd =
				new RestCmd<Result,RMCmdResult>(Result.class, runner);
		cmd.method(RESTCall.Method.PUT);
		cmd.urlModifier("sessions/"+sessionName+"/requerystates");
		cmd.translator(new ResultTranslator());
		// The session name is sent both in the path and as the name parameter.
		cmd.addParm("name", sessionName);

		return cmd.run();
	}

	public ElementCatalogResult getCandidateSessionElements(
			String parentID, String sessionName, String role)
			throws CSMClientException {
		// not provided by this client
		return null;
	}

	@Override
	public
	void addSessionOverviewListener(SessionOverviewListener listener) throws CSMClientException {
		// Listeners are registered by path. Removal must use the same path and the same listener
		// instance.
		rmconn.addListener("system/events/listeners/sessionoverview", listener);
	}

	@Override
	public
	void removeSessionOverviewListener(SessionOverviewListener listener) throws CSMClientException {
		rmconn.removeListener("system/events/listeners/sessionoverview", listener);
	}

	@Override
	public
	void addSessionInfoListener(String sessionName, SessionInfoListener listener) throws CSMException {
		// The path includes the session name, so removing the listener must use the same name it
		// was added with.
		rmconn.addListener("system/events/listeners/sessioninfo/"+sessionName, listener);
	}

	@Override
	public
	void removeSessionInfoListener(String sessionName, SessionInfoListener listener) throws CSMException {
		rmconn.removeListener("system/events/listeners/sessioninfo/"+sessionName, listener);
	}

	/**
	 * The registration number that addListener returns is discarded here; removal needs only the
	 * path and the instance.
	 */
	@Override
	public
	void addLogEventListener(LogEventListener listener) throws CSMException {
		rmconn.addListener("system/events/listeners/logevent", listener);
	}

	@Override
	public
	void removeLogEventListener(LogEventListener listener) throws CSMException {
		rmconn.removeListener("system/events/listeners/logevent", listener);
	}

	/**
	 * Same path pairing rule as the other listener methods: add and remove share one path.
	 */
	@Override
	public
	void addSessionRPOAlertListener(SessionRPOAlertListener listener) throws CSMClientException {
		rmconn.addListener("system/events/listeners/sessionrpoalert", listener);
	}

	@Override
	public
	void removeSessionRPOAlertListener(SessionRPOAlertListener listener) throws CSMClientException {
		rmconn.removeListener("system/events/listeners/sessionrpoalert", listener);
	}

	@Override
	public
	LogEventBundle getLogEventBundle(long eventNumber) throws CSMClientException {
		// long.class and int.class in these parcels match the primitive parameter types of the
		// interface methods.
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "getLogEventBundle",
					new CommandParameter(long.class, eventNumber));

		return (LogEventBundle) rmconn.syncCmd(cmd);
	}

	/**
	 * Fetches the newest top-level log events; count is declared as int.class to match the
	 * primitive parameter.
	 */
	@Override
	public
	LogEventBundle getRecentTopLevelLogEvents(int count) throws CSMClientException {
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "getRecentTopLevelLogEvents",
					new CommandParameter(int.class, count));

		return (LogEventBundle) rmconn.syncCmd(cmd);
	}

	/**
	 * The session name comes before the count, matching the interface's parameter order.
	 */
	@Override
	public
	LogEventBundle getRecentSessionLogEvents(String sessionName, int count) throws CSMClientException {
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "getRecentSessionLogEvents",
					new CommandParameter(String.class, sessionName),
					new CommandParameter(int.class, count));

		return (LogEventBundle) rmconn.syncCmd(cmd);
	}

	/**
	 * A parcel with only a method name calls the no-argument interface method.
	 */
	@Override
	public
	LicenseResult queryLicense() throws CSMClientException {
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "queryLicense");

		return (LicenseResult) rmconn.syncCmd(cmd);
	}

	/**
	 * Sends a new license key and returns the license state from the reply.
	 */
	@Override
	public
	LicenseResult updateLicense(String newLicKey) throws CSMClientException {
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "updateLicense",
					new CommandParameter(String.class, newLicKey));

		return (LicenseResult) rmconn.syncCmd(cmd);
	}

	/**
	 * Asks the server to back up its database; the result comes back as RMCmdResult.
	 */
	@Override
	public
	RMCmdResult backupDatabase() throws CSMClientException {
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "backupDatabase");

		return (RMCmdResult) rmconn.syncCmd(cmd);
	}

	public
	CSVExportCmdResult exportRPOHistory(String sessionName,
					String sequenceName, String startTime, String endTime,
					OutputStream rpoOutput) throws CSMClientException {
		// Delegates to the overload without the stream; the export is returned in the
		// CSVExportCmdResult.
		return exportRPOHistory(sessionName, sequenceName, startTime, endTime);
	}

	/**
	 * Sends the four strings in signature order: session, sequence, start time, end time.
	 */
	@Override
	public
	CSVExportCmdResult exportRPOHistory(String sessionName,
					String sequenceName, String startTime, String endTime)
					throws CSMClientException {
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "exportRPOHistory",
					new CommandParameter(String.class, sessionName),
					new CommandParameter(String.class, sequenceName),
					new CommandParameter(String.class, startTime),
					new CommandParameter(String.class, endTime));

		return (CSVExportCmdResult) rmconn.syncCmd(cmd);
	}

	public CSVExportCmdResult exportLSSOOSHistory(String sessionName,
					String sequenceName, String startTime, String endTime,
					OutputStream lssOOSOutput) throws CSMClientException {
		// Delegates to the overload without the stream, the same way exportRPOHistory does.
		return exportLSSOOSHistory(sessionName, sequenceName, startTime,
					endTime);
	}

	/**
	 * Same parameter order as exportRPOHistory; only the method name differs.
	 */
	@Override
	public CSVExportCmdResult exportLSSOOSHistory(String sessionName,
					String sequenceName, String startTime, String endTime)
					throws CSMClientException {
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "exportLSSOOSHistory",
					new CommandParameter(String.class, sessionName),
					new CommandParameter(String.class, sequenceName),
					new CommandParameter(String.class, startTime),
					new CommandParameter(String.class, endTime));

		return (CSVExportCmdResult) rmconn.syncCmd(cmd);
	}

	/**
	 * One-argument overload; the parcel lists only String.class, so it selects this signature.
	 */
	@Override
	public SessionVolumeMapResult getSessionInfoByVolume(String volumeName) throws CSMException {
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "getSessionInfoByVolume",
					new CommandParameter(String.class, volumeName));

		return (SessionVolumeMapResult) rmconn.syncCmd(cmd);
	}

	@Override
	public
	SessionVolumeMapResult getSessionInfoByVolume(String volumeName,
					ArrayList<String> copyTypes) throws CSMException {
		// ArrayList.class, not List.class, is declared so that the parcel matches this overload's
		// signature.
		CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
				"getSessionInfoByVolume",
				new CommandParameter(String.class, volumeName),
				new CommandParameter(ArrayList.class, copyTypes));

		return (SessionVolumeMapResult) rmconn.syncCmd(cmd);
	}

	/**
	 * Fetches the export constraints for a session's history.
	 */
	@Override
	public CSVExportConstraints exportRPOConstraints(String sessionName)
					throws CSMException {
		CommandParcel cmd =
				new CommandParcel(SessionMgrInterface.class, "exportRPOConstraints",
					new CommandParameter(String.class, sessionName));

		return (CSVExportConstraints) rmconn.syncCmd(cmd);
	}

	/**
	 * The parcel holds a null in the listener slot declared as CommandStatusListener; the caller's
	 * listener is passed to syncCmd as a separate argument.
	 */
	@Override
	public RMCmdResult addVolumeGroup(String sessionName, VolumeGroup volumeGroup, CommandStatusListener listener) throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"addVolumeGroup",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(VolumeGroup.class, volumeGroup),
				new CommandParameter<CommandStatusListener>(CommandStatusListener.class, null));
		// The typed parcel lets syncCmd return RMCmdResult with no cast written here.
		return rmconn.syncCmd(parcel, listener);
	}

	/**
	 * Three String arguments in signature order: session, role, consistency group name.
	 */
	@Override
	public RMCmdResult setSessionRolePairCGName(String sessionName, String role, String cgName) throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"setSessionRolePairCGName",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, role),
				new CommandParameter<>(String.class, cgName));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Three String arguments in signature order: session, role, state.
	 */
	@Override
	public RMCmdResult setSessionExternalHyperSwapManagedState(String sessionName, String roleName, String ehsState) throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"setSessionExternalHyperSwapManagedState",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, roleName),
				new CommandParameter<>(String.class, ehsState));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Three String arguments in signature order: session, role, event.
	 */
	@Override
	public RMCmdResult externalHyperSwapEventNotification(String sessionName, String roleName, String event) throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"externalHyperSwapEventNotification",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, roleName),
				new CommandParameter<>(String.class, event));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Options[].class declares the array type, so the options travel as one array parameter.
	 */
	@Override
	public RMCmdResult setOptionsAndDescription(String sessionName, String description, Options[] options) throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"setOptionsAndDescription",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, description),
				new CommandParameter<>(Options[].class, options));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * The sequence number is declared as int.class, matching the primitive parameter.
	 */
	@Override
	public BackupDetails getBackupDetails(String sessionName, String backupID, int sequenceNumber) throws CSMException {
		CommandParcel<BackupDetails> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getBackupDetails",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, backupID),
				new CommandParameter<>(int.class, sequenceNumber));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Three String arguments: session, backup ID, pair ID.
	 */
	@Override
	public PairInfo getPairInfoByBackupID(String sessionName, String backupID, String pairID) throws CSMException {
		CommandParcel<PairInfo> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getPairInfoByBackupID",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, backupID),
				new CommandParameter<>(String.class, pairID));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Parcel counterpart of makeLogPackage that returns file data rather than a command result.
	 */
	@Override
	public FileDataCmdResult makeLogPackageReturnFile() throws CSMException {
		CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"makeLogPackageReturnFile");
		return rmconn.syncCmd(parcel);
	}

	/**
	 * The license file bytes travel as one byte[] parameter.
	 */
	@Override
	public LicenseResult updateLicenseFile(byte[] value) throws CSMException {
		CommandParcel<LicenseResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"updateLicenseFile",
				new CommandParameter<>(byte[].class, value));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Parcel with no parameters; the reply is a command result.
	 */
	@Override
	public RMCmdResult exportLicenseFiles() throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"exportLicenseFiles");
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Checks a license key and returns the check result.
	 */
	@Override
	public LicenseCheckResult checkLicenseKey(String licenseKey) throws CSMException {
		CommandParcel<LicenseCheckResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"checkLicenseKey",
				new CommandParameter<>(String.class, licenseKey));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Returns a plain CmdResult rather than RMCmdResult.
	 */
	@Override
	public CmdResult exportLicenseKey() throws CSMException {
		CommandParcel<CmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"exportLicenseKey");
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Parcel counterpart of backupDatabase that returns file data.
	 */
	@Override
	public FileDataCmdResult backupDatabaseReturnFile() throws CSMException {
		CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"backupDatabaseReturnFile");
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Lists the database backups as a file list result.
	 */
	@Override
	public FileListResult getDatabaseBackups() throws CSMException {
		CommandParcel<FileListResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getDatabaseBackups");
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Three String arguments: session, start time, end time.
	 */
	@Override
	public CSVExportCmdResult exportESEVolumeHistory(String sessionName, String startTime, String endTime) throws CSMException {
		CommandParcel<CSVExportCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"exportESEVolumeHistory",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, startTime),
				new CommandParameter<>(String.class, endTime));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Same three-argument layout as exportESEVolumeHistory.
	 */
	@Override
	public CSVExportCmdResult exportESEBoxHistory(String sessionName, String startTime, String endTime) throws CSMException {
		CommandParcel<CSVExportCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"exportESEBoxHistory",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, startTime),
				new CommandParameter<>(String.class, endTime));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Only the session name is sent.
	 */
	@Override
	public CSVExportConstraints exportESEVolumeConstraints(String sessionName) throws CSMException {
		CommandParcel<CSVExportConstraints> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"exportESEVolumeConstraints",
				new CommandParameter<>(String.class, sessionName));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Same layout as exportESEVolumeConstraints.
	 */
	@Override
	public CSVExportConstraints exportESEBoxConstraints(String sessionName) throws CSMException {
		CommandParcel<CSVExportConstraints> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"exportESEBoxConstraints",
				new CommandParameter<>(String.class, sessionName));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Four String arguments: session, start, end and an options string.
	 */
	@Override
	public ExportHistoryCmdResult getRPOHistory(String sessionName, String startTime, String endTime, String options) throws CSMException {
		CommandParcel<ExportHistoryCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getRPOHistory",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, startTime),
				new CommandParameter<>(String.class, endTime),
				new CommandParameter<>(String.class, options));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Same four arguments as getRPOHistory, but the reply is file data.
	 */
	@Override
	public FileDataCmdResult getRPOHistoryCSVData(String sessionName, String startTime, String endTime, String options) throws CSMException {
		CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getRPOHistoryCSVData",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, startTime),
				new CommandParameter<>(String.class, endTime),
				new CommandParameter<>(String.class, options));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Same layout as getRPOHistory.
	 */
	@Override
	public ExportHistoryCmdResult getLSSOOSHistory(String sessionName, String startTime, String endTime, String options) throws CSMException {
		CommandParcel<ExportHistoryCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getLSSOOSHistory",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, startTime),
				new CommandParameter<>(String.class, endTime),
				new CommandParameter<>(String.class, options));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Same layout as getRPOHistoryCSVData.
	 */
	@Override
	public FileDataCmdResult getLSSOOSHistoryCSVData(String sessionName, String startTime, String endTime, String options) throws CSMException {
		CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getLSSOOSHistoryCSVData",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, startTime),
				new CommandParameter<>(String.class, endTime),
				new CommandParameter<>(String.class, options));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Three String arguments; no options string, unlike the RPO and LSSOOS variants.
	 */
	@Override
	public FileDataCmdResult getESEVolumeHistoryCSVData(String sessionName, String startTime, String endTime) throws CSMException {
		CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getESEVolumeHistoryCSVData",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, startTime),
				new CommandParameter<>(String.class, endTime));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Same layout as getESEVolumeHistoryCSVData.
	 */
	@Override
	public FileDataCmdResult getESEBoxHistoryCSVData(String sessionName, String startTime, String endTime) throws CSMException {
		CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getESEBoxHistoryCSVData",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(String.class, startTime),
				new CommandParameter<>(String.class, endTime));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * List.class is declared here, while the getSessionInfoByVolume overload declares
	 * ArrayList.class; each must match its own interface signature.
	 */
	@Override
	public RMCmdResult setSessionGroup(List<String> sessionList, String groupname) throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"setSessionGroup",
				new CommandParameter<>(List.class, sessionList),
				new CommandParameter<>(String.class, groupname));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Eight arguments in signature order; the primitive ones are declared as boolean.class and
	 * int.class.
	 */
	@Override
	public ScheduledTaskInfo createTask(String taskName, String description, TaskSchedule schedule, boolean enabled, int threadpoolSize, int volatileMaxRetain, int persistentMaxRetain, ScheduledActionOption[] options) throws CSMException {
		CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"createTask",
				new CommandParameter<>(String.class, taskName),
				new CommandParameter<>(String.class, description),
				new CommandParameter<>(TaskSchedule.class, schedule),
				new CommandParameter<>(boolean.class, enabled),
				new CommandParameter<>(int.class, threadpoolSize),
				new CommandParameter<>(int.class, volatileMaxRetain),
				new CommandParameter<>(int.class, persistentMaxRetain),
				new CommandParameter<>(ScheduledActionOption[].class, options));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Same arguments as createTask with the int task id first.
	 */
	@Override
	public ScheduledTaskInfo modifyTask(int id, String taskName, String description, TaskSchedule schedule, boolean enabled, int threadpoolSize, int volatileMaxRetain, int persistentMaxRetain, ScheduledActionOption[] options) throws CSMException {
		CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"modifyTask",
				new CommandParameter<>(int.class, id),
				new CommandParameter<>(String.class, taskName),
				new CommandParameter<>(String.class, description),
				new CommandParameter<>(TaskSchedule.class, schedule),
				new CommandParameter<>(boolean.class, enabled),
				new CommandParameter<>(int.class, threadpoolSize),
				new CommandParameter<>(int.class, volatileMaxRetain),
				new CommandParameter<>(int.class, persistentMaxRetain),
				new CommandParameter<>(ScheduledActionOption[].class, options));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Uses a raw parcel and syncCmdNoException with ArrayList.class; the cast to
	 * List<ScheduledTaskInfo> is unchecked, so element types are not checked here.
	 */
	@Override
	public List<ScheduledTaskInfo> getTasks() throws CSMException {
		CommandParcel parcel = new CommandParcel(
				SessionMgrInterface.class,
				"getTasks");
		return (List<ScheduledTaskInfo>) rmconn.syncCmdNoException(ArrayList.class, parcel);
	}

	/**
	 * Same raw parcel and unchecked list cast as getTasks.
	 */
	@Override
	public List<ScheduledTaskInfo> getTasksForUser() throws CSMException {
		CommandParcel parcel = new CommandParcel(
				SessionMgrInterface.class,
				"getTasksForUser");
		return (List<ScheduledTaskInfo>) rmconn.syncCmdNoException(ArrayList.class, parcel);
	}

	/**
	 * The String.class parameter selects the overload returning a list, unlike getTask(int).
	 */
	@Override
	public List<ScheduledTaskInfo> getTask(String taskName) throws CSMException {
		CommandParcel parcel = new CommandParcel(
				SessionMgrInterface.class,
				"getTask",
				new CommandParameter<>(String.class, taskName));
		return (List<ScheduledTaskInfo>) rmconn.syncCmdNoException(ArrayList.class, parcel);
	}

	/**
	 * The task id is declared as int.class.
	 */
	@Override
	public CmdResult removeTask(int taskID) throws CSMException {
		CommandParcel<CmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"removeTask",
				new CommandParameter<>(int.class, taskID));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * One-argument overload; the parcel's parameter count and types pick the matching runTaskNow
	 * signature.
	 */
	@Override
	public ScheduledTaskInfo runTaskNow(int taskID) throws CSMException {
		CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"runTaskNow",
				new CommandParameter<>(int.class, taskID));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Adds a boolean.class parameter, which selects the two-argument runTaskNow.
	 */
	@Override
	public ScheduledTaskInfo runTaskNow(int taskID, boolean runMissedSchedules) throws CSMException {
		CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"runTaskNow",
				new CommandParameter<>(int.class, taskID),
				new CommandParameter<>(boolean.class, runMissedSchedules));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * The time travels as a Date parameter.
	 */
	@Override
	public ScheduledTaskInfo runTaskAtTime(int taskID, Date futureTime) throws CSMException {
		CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"runTaskAtTime",
				new CommandParameter<>(int.class, taskID),
				new CommandParameter<>(Date.class, futureTime));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * One-argument overload of startTask.
	 */
	@Override
	public ScheduledTaskInfo startTask(int taskID) throws CSMException {
		CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"startTask",
				new CommandParameter<>(int.class, taskID));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Two-argument overload with a Date start time.
	 */
	@Override
	public ScheduledTaskInfo startTask(int taskID, Date startTime) throws CSMException {
		CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"startTask",
				new CommandParameter<>(int.class, taskID),
				new CommandParameter<>(Date.class, startTime));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Pauses one task by id.
	 */
	@Override
	public ScheduledTaskInfo pauseTask(int taskID) throws CSMException {
		CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"pauseTask",
				new CommandParameter<>(int.class, taskID));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * No parameters; the reply is a command result.
	 */
	@Override
	public RMCmdResult pauseAllTasks() throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"pauseAllTasks");
		return rmconn.syncCmd(parcel);
	}

	/**
	 * No parameters; the reply is a summary.
	 */
	@Override
	public VolumeRelationshipSummary getVolumeRelationshipSummary() throws CSMException {
		CommandParcel<VolumeRelationshipSummary> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getVolumeRelationshipSummary");
		return rmconn.syncCmd(parcel);
	}

	/**
	 * No parameters, like getVolumeRelationshipSummary.
	 */
	@Override
	public VolumeRelationshipSummary getVolumeRelationshipSummaryForAllKnownVolumes() throws CSMException {
		CommandParcel<VolumeRelationshipSummary> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getVolumeRelationshipSummaryForAllKnownVolumes");
		return rmconn.syncCmd(parcel);
	}

	/**
	 * The box id is the only argument.
	 */
	@Override
	public VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenBox(String boxId) throws CSMException {
		CommandParcel<VolumeRelationshipSummary> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getVolumeRelationshipSummaryForVolumesWithGivenBox",
				new CommandParameter<>(String.class, boxId));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * The sub-box id is the only argument.
	 */
	@Override
	public VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenSubBox(String subBoxId) throws CSMException {
		CommandParcel<VolumeRelationshipSummary> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getVolumeRelationshipSummaryForVolumesWithGivenSubBox",
				new CommandParameter<>(String.class, subBoxId));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * The box type is the only argument.
	 */
	@Override
	public VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenBoxType(String boxType) throws CSMException {
		CommandParcel<VolumeRelationshipSummary> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getVolumeRelationshipSummaryForVolumesWithGivenBoxType",
				new CommandParameter<>(String.class, boxType));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Session name then association object, in signature order.
	 */
	@Override
	public RMCmdResult addOrUpdateSessionAssociation(String sessionName, SessionAssociation sessionAssoc) throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"addOrUpdateSessionAssociation",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(SessionAssociation.class, sessionAssoc));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Same argument layout as addOrUpdateSessionAssociation.
	 */
	@Override
	public RMCmdResult removeSessionAssociation(String sessionName, SessionAssociation sessionAssoc) throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"removeSessionAssociation",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(SessionAssociation.class, sessionAssoc));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * The old name comes before the new name.
	 */
	@Override
	public RMCmdResult changeSessionName(String oldSessionName, String newSessionName) throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"changeSessionName",
				new CommandParameter<>(String.class, oldSessionName),
				new CommandParameter<>(String.class, newSessionName));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Like addVolumeGroup, the parcel's listener slot is null and progListener is passed to
	 * syncCmd separately.
	 */
	@Override
	public RMCmdResult deleteVolumeGroup(String sessionName, boolean force, boolean removeVolumes, CommandStatusListener progListener) throws CSMClientException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"deleteVolumeGroup",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(boolean.class, force),
				new CommandParameter<>(boolean.class, removeVolumes),
				new CommandParameter<CommandStatusListener>(CommandStatusListener.class, null));
		return rmconn.syncCmd(parcel, progListener);
	}

	/**
	 * No parameters; the reply is a command result.
	 */
	@Override
	public RMCmdResult getAllVolumeGroupsAndSessions() throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getAllVolumeGroupsAndSessions");
		return rmconn.syncCmd(parcel);
	}

	/**
	 * The int.class parameter selects this single-task overload rather than getTask(String).
	 */
	@Override
	public ScheduledTaskInfo getTask(int taskID) throws CSMException {
		CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"getTask",
				new CommandParameter<>(int.class, taskID));
		return rmconn.syncCmd(parcel);
	}

	/**
	 * Parcel overload of createSession that takes a VolumeGroup instead of a copy type.
	 */
	@Override
	public RMCmdResult createSession(String sessionName, VolumeGroup volumeGroup, String description) throws CSMException {
		CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
				SessionMgrInterface.class,
				"createSession",
				new CommandParameter<>(String.class, sessionName),
				new CommandParameter<>(VolumeGroup.class, volumeGroup),
				new CommandParameter<>(String.class, description));
		return rmconn.syncCmd(parcel);
	}
}
