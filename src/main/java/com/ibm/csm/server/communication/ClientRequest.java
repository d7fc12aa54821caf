package com.ibm.csm.server.communication;

import com.ibm.csm.common.communication.BaseParcel;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.CommandStatusEvent;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.communication.EventRegistrationParcel;
import com.ibm.csm.common.communication.ResponseParcel;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.WrapperResult;
import com.ibm.csm.common.security.CSMSecurityException;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.security.CSMAccessController;
import com.ibm.csm.server.user.UserMgr;
import com.ibm.csm.util.thread.Work;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;

/**
 * One parcel from a client, run as work on the pool. It runs a command or an event registration
 * under the client's subject and answers with the parcel's request number.
 */
public final class ClientRequest implements Work {

	/**
	 * This inner class stamps a CommandStatusEvent from a callback request with
	 * the command id and command name, then forwards it to the client.
	 * 
	 *
	 */
	 class LocalCommmandStatusEventListener implements CommandStatusListener {
		private long cmdID;
		private String commandName;

		LocalCommmandStatusEventListener(long cmdID, String commandName) {
			this.cmdID = cmdID;
			this.commandName = commandName;
		}

		/**
		 * Events can arrive on any thread the command uses. Sending goes through the connection's
		 * locked stream.
		 */
		public void commandStatusEvent(CommandStatusEvent cse) {
			cse.setCmdID(cmdID);
			cse.setCommandName(commandName);
			client.event(cse);
		}
	}

	private final ClientConnection client;
	private final BaseParcel data;

	// List of Commands that are valid for System Managers
	private final String QUERY = "query";
	private final String LOG_PKG = "makeLogPackage";
	private final String GET_LOG_EVENT_BUNDLE = "getLogEventBundle";
	private final String GET_RECENT_TOP_LEVEL_LOG_EVENTS = "getRecentTopLevelLogEvents";
	private final String RECORD_LOG_MESSAGE = "recordLogMessage";
	private final String CHECK_COMPATIBILITY = "checkCompatibility";

	/**
	 * The client request takes a client connection and a data object.
	 * 
	 */
	public ClientRequest(ClientConnection client, BaseParcel data) {
		this.client = client;
		this.data = data;
	}

	/**
	 * This work needs to unpack the data object coming from the client. The data
	 * object contains either a command or request for event notification.
	 */
	public void work() {
		RMLog.log.entry(this, "work()");
		// doAs puts the client's subject on the access-control context, so permission checks in
		// the managers see this user.
		CmdResult response = (CmdResult) Subject.doAs(client.getClientSubject(),
				new BuildResponseAction());
		// The request number lets the client match the answer to its request. Failures come back
		// as error results rather than exceptions.
		client.answer(new ResponseParcel(data.getRequestNumber(), response));
		RMLog.log.exit(this, "work()", response);
	}

	/**
	 * Private class for building a response. This class is necessary because we actually
	 * call buildResponse from a 'doAs' method of a Subject.
	 *
	 */
	private class BuildResponseAction implements PrivilegedAction {
		public Object run() {
			CmdResult response = null;
			try {
				response = buildResponse();
			} catch (CSMSecurityException cse) {
				RMLog.log.exception(this, "work()", cse);
				response = new CmdResult("IWNR4000E", new String[] {});
			} catch (Throwable t) {
				RMLog.log.exception(this, "work()", t);
				response = new CmdResult("IWNR2999E", new String[] {});
			}
			return response;
		}
	}

	private CmdResult buildResponse() {
		CmdResult response = null;

		/*
		 * Our data object can be one of two things: a CommandParcel or a Notification
		 * request. If it's a CommandParcel, we must call that command on the appropriate
		 * target. If it's a Notification request, we need to make sure we register the
		 * client for the notification.
		 */
		if (data instanceof CommandParcel) {
			RMLog.log.trace(this, "buildResponse()", "CommandParcel");
			response = processCommandParcel((CommandParcel) data);
		} else if (data instanceof EventRegistrationParcel) {
			EventRegistrationParcel notReq = (EventRegistrationParcel) data;
			if (notReq.getIsRegister()) {
				EventService.register(notReq.getEventType(), notReq
						.getAddedFilter(), client);
			} else {
				EventService.unregister(notReq.getEventType(), notReq
						.getAddedFilter(), client);
			}
			// Register and unregister return the same result.
			response = new CmdResult("IWNH1000I", new String[] {});
		} else {
			RMLog.log.trace(this, "buildResponse()", "ERROR: Unknown parcel.");
			response = new CmdResult("IWNR2999E", new String[] {});
		}
		RMLog.log.exit(this, "buildResponse()", response.getMsgKey());
		return response;
	}

	/**
	 * <p>
	 * We assume that the names inside the parcel (e.g. component name, 
	 * cmd name, and param class name) are TRUE names. We will attempt the
	 * command based on no check of these names. This may cause problems
	 * at the server, but we won't trap for this. An error should result
	 * in a cascaded distributed exception with the client (however, it <b>is</b>
	 * possible for an exception to be incorrectly handled on the client).
	 *
	 */
	private CmdResult processCommandParcel(CommandParcel cmdParcel) {
		RMLog.log.entry(this, "processCommandParcel");
		String cmdName = cmdParcel.getCmd();
		// This component name is compared with the interface class names below.
		String target = cmdParcel.getComponent().getName();

		RMLog.log.trace(this, "processCommandParcel", "CommandParcel",
				new String[] {
						target,
						cmdName,
						"user = "
								+ CSMAccessController.getCurrentUser()
										.getName() });

		// Read once per request, so every check below uses the same mode even if it changes
		// meanwhile.
		boolean ishaActive = CSM.getHaManager().isActive();

		Object invokedObj = null;
		CmdResult preLoadResult = null;
		CmdResult response = null;

		/*
		 * First we must get the target object. This will be an object that we can later
		 * call .getClass() from.
		 * 
		 * One of the interesting things we have to consider is a target may exist, but
		 * the command to be executed on that target may not be valid. In this case, we
		 * need to be able to send back the appropriate error message - but we can't do
		 * that yet. We will get the command's method (the object we reflect upon later)
		 * and then, if we determined that the target lookup was valid, we will attempt
		 * to reflect the method and raise the invalid command based on that reflection.
		 * So....we'll create a preLoadResult and associate it with the 'While Running'
		 * invalid command. With the preLoadResult filled, we can then continue looking
		 * up the target object. When we actually get the invokedMethod, we'll attempt to
		 * create an instance of the appropriate result type and set the response to the
		 * current preLoadResult's key and inserts.
		 */

		/*
		 * SessionMgr - This is the manager that is responsible for maintaining data for
		 * the clients or the server itself
		 */
		if (target.equals((sessionMgrInterfaceClass == null ? (sessionMgrInterfaceClass = loadClass("com.ibm.csm.common.iface.SessionMgrInterface"))
				: sessionMgrInterfaceClass).getName())) {
			// Valid commands in this manager for both active and inactive mode
			if (!ishaActive && !cmdName.startsWith(LOG_PKG)
					&& !GET_LOG_EVENT_BUNDLE.equals(cmdName)
					&& !GET_RECENT_TOP_LEVEL_LOG_EVENTS.equals(cmdName)
					&& !RECORD_LOG_MESSAGE.equals(cmdName)
					&& !CHECK_COMPATIBILITY.equals(cmdName)) 
			{
				// Outside active HA mode, only the log package prefix and the four log and
				// compatibility names are allowed. The refusal is held until the method has been
				// found.
				preLoadResult = new CmdResult("IWNR1902E",
						new String[] {cmdName});
			}
			// The manager is chosen even when the command is refused, so that its method can still
			// be looked up for the return type.
			invokedObj = CSM.getSessionMgr();
			/*
			 * ESSMgr - This is the manager that is responsible for storing and managing
			 * ESS hardware data.
			 */
		} else if (target.equals((essMgrInterfaceClass == null ? (essMgrInterfaceClass = loadClass("com.ibm.csm.common.iface.ESSMgrInterface"))
				: essMgrInterfaceClass).getName())) {
			if (!ishaActive) {
				// ESS and SVC accept only query commands while HA is not active.
				if (!cmdName.startsWith(QUERY)) {
					preLoadResult = new CmdResult("IWNR1902E",
							new String[] {cmdName});
				}
			}
			invokedObj = CSM.getEssHwMgr();
			/*
			 * SVCMgr - This is the manager that is responsible for storing and managing
			 * SVC hardware data.
			 */
		} else if (target.equals((svcMgrInterfaceClass == null ? (svcMgrInterfaceClass = loadClass("com.ibm.csm.common.iface.SVCMgrInterface"))
				: svcMgrInterfaceClass).getName())) {
			if (!ishaActive) {
				if (!cmdName.startsWith(QUERY)) {
					preLoadResult = new CmdResult("IWNR1902E",
							new String[] {cmdName});
				}
			}
			invokedObj = CSM.getSvcHwMgr();
			/*
			 * ECMgr - This is the manager that handles the details regarding event
			 * correlation.
			 */
		} else if (target.equals((ecMgrInterfaceClass == null ? (ecMgrInterfaceClass = loadClass("com.ibm.csm.common.iface.ECMgrInterface"))
				: ecMgrInterfaceClass).getName())) {
			if (!ishaActive) {
				// Every event correlation command is refused while HA is not active, as is every
				// SNMP command.
				preLoadResult = new CmdResult("IWNR1902E",
						new String[] {cmdName});
			}
			invokedObj = CSM.getECMgr();

		} else if (target.equals((haMgrInterfaceClass == null ? (haMgrInterfaceClass = loadClass("com.ibm.csm.common.iface.HAMgrInterface"))
				: haMgrInterfaceClass).getName())) {
			// HA, user, system and connection service commands run in either mode.
			invokedObj = CSM.getHaManager();
			/*
			 * SnmpAgentMgr - This is the manager that handles the details regarding snmp
			 * traps
			 */
		} else if (target.equals((snmpAgentMgrInterfaceClass == null ? (snmpAgentMgrInterfaceClass = loadClass("com.ibm.csm.common.iface.SnmpAgentMgrInterface"))
				: snmpAgentMgrInterfaceClass).getName())) {
			if (!ishaActive) {
				preLoadResult = new CmdResult("IWNR1902E",
						new String[] {cmdName});
			}
			invokedObj = CSM.getSnmpAgent();
		} else if (target.equals((userMgrInterfaceClass == null ? (userMgrInterfaceClass = loadClass("com.ibm.csm.common.iface.UserMgrInterface"))
				: userMgrInterfaceClass).getName())) {
			invokedObj = UserMgr.getUserMgr();
		} else if (target.equals((xivMgrInterfaceClass == null ? (xivMgrInterfaceClass = loadClass("com.ibm.csm.common.iface.XIVMgrInterface"))
				: xivMgrInterfaceClass).getName())) {
			// XIV also accepts get commands outside active mode. Email and the PST copier accept
			// only get commands.
			if (!ishaActive && !cmdName.startsWith(QUERY) && !cmdName.startsWith("get")) {
				preLoadResult = new CmdResult("IWNR1902E",
						new String[] {cmdName});
			}
			invokedObj = CSM.getXIVMgr();
		} else if (target.equals((systemMgrInterfaceClass == null ? (systemMgrInterfaceClass = loadClass("com.ibm.csm.common.iface.SystemMgrInterface"))
				: systemMgrInterfaceClass).getName())) {
			invokedObj = CSM.getSystemMgr();
		} else if (target.equals((emailManagerInterfaceClass == null ? (emailManagerInterfaceClass = loadClass("com.ibm.csm.common.iface.EmailManagerInterface"))
				: emailManagerInterfaceClass).getName())) {
			if (!ishaActive && !cmdName.startsWith("get")) {
				preLoadResult = new CmdResult("IWNR1902E",
						new String[] {cmdName});
			}
			invokedObj = CSM.getEmailMgr();
		} else if (target.equals((connectionServiceClass == null ? (connectionServiceClass = loadClass("com.ibm.csm.common.connections.ConnectionService"))
				: connectionServiceClass).getName())) {
			invokedObj = CSM.getConnectionService();
		} else if (target.equals((pstCopierMgrInterfaceClass == null ? (pstCopierMgrInterfaceClass = loadClass("com.ibm.csm.common.iface.PSTCopierMgrInterface"))
				: pstCopierMgrInterfaceClass).getName())) {
			if (!ishaActive && !cmdName.startsWith("get")) {
				preLoadResult = new CmdResult("IWNR1902E",
						new String[] {cmdName});
			}
			invokedObj = CSM.getPSTCopierMgr();
		} else {
			RMLog.log.trace(this, "processCommandParcel", "Unknown component.");
			CmdResult result = new CmdResult("NEEDMSG:No Manager Found", null);
			client.answer(new ResponseParcel(data.getRequestNumber(), result));
			return result;
		}

		/*
		 * At this point, if we have anything in preLoadResult, we know that we have a
		 * valid manager and that we are attempting to execute a command that is an
		 * unsupported command. From here, the nominal thought is to attempt to lookup
		 * the invoked method. Failure to reflect it would return the general cmd
		 * invocation failure. Success with reflection would return the unsupported
		 * command error.
		 */
		Class clazz = invokedObj.getClass();

		// Now that we have our invoked object, we can invoke the command.

		/*
		 * Here, in order to get the appropriate method, we are going to look up the
		 * method running on this class. We'll get all the appropriate parameters from
		 * the object (assuming you can dup the parms. successfully).
		 */
		CommandParameter[] parmGroup = cmdParcel.getParameters();
		// Parameter types come from the parcel rather than from the values, so a null value still
		// has a type for the method lookup.
		Class[] methodParms = new Class[parmGroup.length];
		Object[] parms = new Object[parmGroup.length];

		/*
		 * We have to check for oddities here since listeners could get in the way. The
		 * client gives me a generic type, however, the server will know the underlying
		 * object isn't generic. That's okay, we'll find the method eventually - so long
		 * as we correctly acknowledge the fact that this method is going to handle
		 * listeners.
		 */
		for (int i = 0; i < parmGroup.length; i++) {
			methodParms[i] = parmGroup[i].getType();
			// A listener sent by the client cannot be called back across the connection, so a
			// local listener takes its place and forwards the events.
			if (methodParms[i].getName().equals((commandStatusListenerClass == null ? (commandStatusListenerClass = loadClass("com.ibm.csm.common.communication.CommandStatusListener"))
					: commandStatusListenerClass).getName())) {
				RMLog.log.trace(this, "processCommandParcel",
					"This is a CommandStatusListener");
				// We will create a LocalCommandStatusListener object and place the command in
				// there as well as the command name. Once that's done, we can send it along as
				// the parm
				// to invoke on. The callback will be made to the local command status listener,
				// which needs to then set the command id before passing the event back to the
				// client.
				parms[i] = new LocalCommmandStatusEventListener(
					cmdParcel.getRequestNumber(), cmdName);
			} else {
				parms[i] = parmGroup[i].getValue();
			}
		}

		// Look up the method to invoke; a failed lookup returns the generic failure.
		Method invokedMeth = null;
		try {
			// getMethod finds only public methods whose declared parameter types match exactly. A
			// subtype in the parcel does not find a method declared with its supertype.
			invokedMeth = clazz.getMethod(cmdName, methodParms);
		} catch (SecurityException e) {
			RMLog.log.exception(this, "processCommandParcel", e);
			return new CmdResult("IWNR2999E", new String[] {});
		} catch (NoSuchMethodException e) {
			RMLog.log.exception(this, "processCommandParcel", e);
			return new CmdResult("IWNR2999E", new String[] {});
		} catch (IllegalArgumentException e) {
			RMLog.log.exception(this, "processCommandParcel", e);
			new CmdResult("IWNR2999E", new String[] {});
		}

		/*
		 * At this point, we know we have a method to call. If the command is not
		 * allowed in the current mode, the preloaded error is returned instead of
		 * running the command.
		 */
		if (preLoadResult != null) { 
			/*
			 * We now have an invoked method. It's okay to attempt to instantiate the
			 * return type and create a new result for this thing.
			 */
			try 
			{
				// Only a found method gets the IWNR1902E refusal; an unknown command name gets
				// IWNR2999E instead. The refusal takes the method's return type so the client can
				// cast it as it would a normal result.
				CmdResult initialResult = (CmdResult) invokedMeth
						.getReturnType().newInstance();
				initialResult.setMsgKey(preLoadResult.getMsgKey());
				initialResult.setInserts(preLoadResult.getInserts());
				return initialResult;
			
			} catch (InstantiationException e) {
			
				/*
				 * The return type has no constructor without arguments: a result is made with
				 * the message key and inserts; a value that is no result (a list, a flag) gets
				 * the preloaded result as is, which the client reads as the refusal.
				 */
				try {
					return (CmdResult) invokedMeth.getReturnType().getConstructor(String.class, String[].class)
							.newInstance(preLoadResult.getMsgKey(), preLoadResult.getInserts());
				} catch (ReflectiveOperationException noResult) {
					return preLoadResult;
				}
			
			} catch (IllegalAccessException e) {
				/*
				 * The return type could not be accessed, so the preloaded result is
				 * sent back as is.
				 */
				RMLog.log.exception(this, "processCommandParcel", e);
				return preLoadResult;
			
			}//end-try
		}//endif (unsupported commands are detected)

		/*
		 * And finally.....we have an executable method, with all the proper parms, on
		 * the appropriate object. Now we EXECUTE!!!!
		 */
		try {
			// Permission checks in the manager run under the client's subject. A
			// CSMSecurityException they throw arrives wrapped in InvocationTargetException.
			Object returned = invokedMeth.invoke(invokedObj, parms);
			// a value that is no result (a list of tasks, a flag) travels wrapped; the client unwraps it
			response = returned == null || returned instanceof CmdResult ? (CmdResult) returned
					: new WrapperResult((Serializable) returned);
			if (response == null) {
				RMLog
						.log
						.warning(
								this,
								"processCommandParcel",
								"The method invoked returned null! We must return something other than null!!!");
				response = new CmdResult("IWNR2999E", new String[] {});
			}
			RMLog.log.trace(this, "processCommandParcel", response.getMsgKey());
		} catch (IllegalArgumentException iae) {
			RMLog.log.exception(this, "processCommandParcel", iae);
			response = new CmdResult("IWNR2999E", new String[] {});
		} catch (IllegalAccessException iae) {
			RMLog.log.exception(this, "processCommandParcel", iae);
			response = new CmdResult("IWNR2999E", new String[] {});
		} catch (InvocationTargetException ite) {
			RMLog.log.exception(this, "processCommandParcel", ite);
			// Only the direct cause is checked, so a security failure wrapped a second time ends
			// as the generic error.
			if(ite.getCause() instanceof CSMSecurityException) {
				 response =  new CmdResult("IWNR4000E",null);
			} else {
				response = new CmdResult("IWNR2999E", new String[] {});
			}
		}

		/*
		 * There is a chance that the return type expected by the method isn't actually
		 * what we got back, e.g. when a generic error result was created above. In that
		 * case we try to build an instance of the method's return type carrying the same
		 * message key and inserts.
		 */ 
		if (!(response instanceof WrapperResult) && !invokedMeth.getReturnType().isAssignableFrom(
				response.getClass())) {
			try {
				RMLog
						.log
						.debug(this, "processCommandParcel",
								"Attempting to create the appropriate return type for command parcel.");
				// Error results built above are plain CmdResults. They are rebuilt as the declared
				// return type through its (String, String[]) constructor so the client's cast
				// works. A type without that constructor keeps the plain result. A wrapped value
				// is left as it is.
				Constructor constructor = invokedMeth.getReturnType()
						.getConstructor(
								(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass),
								(stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass));
				String msgKey = response.getMsgKey();
				String[] inserts = response.getInserts();
				response = (CmdResult) constructor.newInstance(new Object[] {
						msgKey, inserts});
			} catch (Exception e) {
				RMLog
						.log
						.error(
								this,
								"processCommandParcel",
								"Attempt to create proper return type object failed - defaulting to generic response.");
				RMLog.log.exception(this, "processCommandParcel", e);
			}
		}										
		RMLog.log.exit(this, "processCommandParcel");
		return response;
	}

	/**
	 * A class that cannot be found becomes an Error, which BuildResponseAction turns into
	 * IWNR2999E.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// initCause returns Throwable, hence the cast. The ClassNotFoundException stays
			// attached as the cause.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Each of these is filled on first use and then reused. Threads that race here all get the
	 * same Class from Class.forName, so a race only repeats the lookup.
	 */
	static Class sessionMgrInterfaceClass;

	static Class essMgrInterfaceClass;

	static Class svcMgrInterfaceClass;

	static Class ecMgrInterfaceClass;

	static Class haMgrInterfaceClass;

	static Class snmpAgentMgrInterfaceClass;

	static Class userMgrInterfaceClass;

	static Class xivMgrInterfaceClass;

	static Class systemMgrInterfaceClass;

	static Class emailManagerInterfaceClass;

	static Class connectionServiceClass;

	static Class pstCopierMgrInterfaceClass;

	static Class commandStatusListenerClass;

	static Class stringClass;

	static Class stringArrayClass;
}
