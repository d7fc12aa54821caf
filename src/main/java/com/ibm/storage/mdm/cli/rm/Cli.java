/*
 * Runs CLI commands by dispatching them through reflection to MetaClassHandler objects registered
 * under their meta class name. callHandler finds the handler for the command's parent class and
 * invokes its public method named after the command's CLI name. Commands whose CLI name starts
 * with "ls" take four arguments and return MetaInstance[], which buildQueryObject hands back and
 * executeQueryCommand adds to the formatter; other commands take two arguments and return nothing.
 * Extrinsic commands of the SYS_HELPERS class bypass handlers and go to doSystemMethods. A handler
 * must be registered before any command of its class runs, or the command fails with common.99.
 */
package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.storage.common.cli.CLIEnvironment;
import com.ibm.storage.common.cli.CLIProviderClient;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaFunction;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.common.meta.client.MetaProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class Cli extends CLIProviderClient {

	/**
	 * Keyed by the handler's meta class name; registering a second handler with the same name
	 * replaces the first.
	 */
	private Hashtable<String, MetaClassHandler> m_metaClassHandlers = new Hashtable<String, MetaClassHandler>();
	private static final String MSG_FILE_NOTFOUND = "SYS_HELPERS.showmessage.ID_UNDEFINED";

	public Cli(CLIEnvironment env) {
		super(env);
	}

	public void registerMetaClassHandler(MetaClassHandler handler) {
		// The handler gets its back-reference to this client before it can be looked up.
		handler.setProviderClient(this);
		m_metaClassHandlers.put(handler.getMetaClassName(), handler);
	}

	@Override
	public Object executePropertyFunction(MetaFunction function, Object[] args, String instanceName) throws MetaProcessException {
		return null;
	}

	@Override
	public void triggerConnection() throws MetaProcessException {
	}

	@Override
	public int validateInstance(MetaClass mc, String objName) {
		return 0;
	}

	@Override
	public int validateInstance(MetaMethod mm) {
		return 0;
	}

	@Override
	public void processCompleted() {
		/* do nothing */
	}

	@Override
	public void executeCustomHandler(MetaMethod mm) throws MetaProcessException {
	}

	public Cli(String metaPath, String appName, String protocolName, String prompt) {
		super(new CLIEnvironment(metaPath, appName, protocolName, prompt));
	}

	/*
	 * Build an Object array representing the instances matched by a query command
	 */
	public Object[] buildQueryObject(MetaMethod mm, Hashtable paramHash, String[] objNames) throws MetaProcessException {
		return callHandler(mm, paramHash, objNames);
	}

	/*
	 * Execute an extrinsic command
	 */
	public void executeExtrinsicCommand(MetaMethod mm, MetaClass mc) throws MetaProcessException {
		MetaClass mcTargClass = mm.getParent();
		// Under SYS_HELPERS only showmessage produces output; other SYS_HELPERS methods reach
		// doSystemMethods and return without effect.
		if (mcTargClass.getName().equals("SYS_HELPERS")) {
			doSystemMethods(mm);
		} else {
			callHandler(mm, null, null);
		}
	}

	/*
	 * Execute a change command
	 */
	public void executeChangeCommand(Hashtable changeParams, MetaClass mc, MetaMethod mm, String instanceName) throws MetaProcessException {
		// changeParams and instanceName are not passed on; the handler receives only mm and its
		// parent class.
		callHandler(mm, null, null);
	}

	/*
	 * Call the named handler to get the results (for ls) or perform the operation and get any error messages (for change
	 * and extrinsic)
	 */
	public Object[] callHandler(MetaMethod mm, Hashtable<String, MetaParameter> paramHash, String[] objNames) throws MetaProcessException {
		Method m = null;

		/* get parent class of current method */
		MetaClass mc = mm.getParent();

		String cmd = mm.getCLIName();

		/* get class handler */
		MetaClassHandler handler = m_metaClassHandlers.get(mm.getParent().getName());

		// A parent class with no registered handler is logged and reported with message key
		// common.99.
		if (handler == null) {
			CSMCLILog.log.error(this, "callHandler", "Parent Name = " + mm.getParent().getName());
			throw new MetaProcessException(mm, "common.99", null);
		}
		logParameters(mm);
		MetaInstance[] rval = null;
		/* call method with correct signature */
		boolean lsCommand = cmd.startsWith("ls");
		// Chooses the reflective signature from the command name, e.g. "lssession" needs
		// lssession(MetaMethod, MetaClass, Hashtable, String[]) while "mksession" needs
		// mksession(MetaMethod, MetaClass); getMethod finds only public methods.
		Class<?>[] formalArgs = (lsCommand ? new Class[] { MetaMethod.class, MetaClass.class, Hashtable.class,
				String[].class } : new Class[] { MetaMethod.class, MetaClass.class });
		Object[] actualArgs = (lsCommand ? new Object[] { mm, mc, paramHash, objNames } : new Object[] { mm, mc });
		try {
			m = handler.getClass().getMethod(cmd, formalArgs);
		} catch (NoSuchMethodException nsme) {
			// A handler without a matching method is reported as common.notImplemented.
			throw new MetaProcessException(mm, "common.notImplemented", null);
		}

		try {
			if (lsCommand) {
				// For ls commands the handler must return a MetaInstance[] since the result is
				// cast to that type.
				rval = (MetaInstance[]) m.invoke(handler, actualArgs);
			} else {
				m.invoke(handler, actualArgs);
			}
		} catch (InvocationTargetException ite) {
			// unwrap the MetaProcessException if it was thrown
			if (ite.getTargetException() instanceof MetaProcessException) {
				// The handler's own MetaProcessException is rethrown unwrapped so its message key
				// reaches the user; any other cause is logged and becomes common.99.
				throw (MetaProcessException) ite.getTargetException();
			} else {
				CSMCLILog.log.exception(this, "callHandler:invocationTarget", ite);
				throw new MetaProcessException(mm, "common.99", null);
			}
		} catch (Exception exception) {
			// Other exceptions, such as a failed cast or IllegalAccessException, are only logged,
			// and the method then returns rval as it stands.
			CSMCLILog.log.exception(this, "callHandler:exception", exception);

		}
		// Null for non-ls commands, since rval is set only on the ls path.
		return rval;
	}

	private void logParameters(final MetaMethod mm) {
		final String METHOD_NAME = "logParameters";
		final MetaParameter[] parameters = mm.getParameters();
		StringBuffer sb = new StringBuffer();
		boolean firstTime = true;
		for (final MetaParameter parameter : parameters) {
			if (parameter != null) {
				// Builds "name=value, name=value" from the non-null parameters, leaving out any
				// whose name contains "pass" in any case, e.g. "Password".
				if (!parameter.getName().toLowerCase().contains("pass")) { // do not log passwords
					if (!firstTime) {
						sb = sb.append(", ");
					}
					firstTime = false;
					sb = sb.append(parameter.getName()).append("=").append(parameter.getValue());
				}
			}
		}
		// The method's name is passed as the logged object, so it appears in place of a class.
		CSMCLILog.log.info(mm.getName(), METHOD_NAME, sb.toString());
	}

	/*
	 * Add the queried instances to the output formatter
	 */

	public Object[] executeQueryCommand(Object[] queryData, MetaClass mc) throws MetaProcessException {
		// An empty result goes to doNoItemMsg, which throws a RuntimeException if it cannot find
		// the class's ls command.
		if (queryData.length == 0) {
			doNoItemMsg(getProvider(), null, mc);
		}

		// The array must have been created as MetaInstance[]; a plain Object[] would fail this
		// cast even if it held only instances.
		MetaInstance[] instances = (MetaInstance[]) queryData;

		Formatter myFormatter = getFormatter();
		for (int i = 0; i < instances.length; i++)
			myFormatter.addItem(instances[i]);

		return null;
	}

	private static void doNoItemMsg(MetaProvider mp, MetaMethod mm, MetaClass mc) throws MetaProcessException {
		// With no method given, looks up the list command as "ls" plus the class's lowercased CLI
		// name, e.g. CLI name "Session" gives "lssession".
		MetaMethod mmCur = (mm == null ? mp.getMethodFromCLICmdName("ls" + mc.getCLIName().toLowerCase()) : mm);
		if (mmCur == null) {
			CSMCLILog.log.trace("Cli class", "doNoItemMsg",
					"RMProviderClient.doNoItemMsg: unable to locate command " + "ls" + mc.getCLIName().toLowerCase());
			throw new RuntimeException("RMProviderClient.doNoItemMsg: unable to locate command " + "ls" + mc.getCLIName().toLowerCase());
		}
		throwNoObjectMessage(mmCur);
	}

	public int validateInstance(MetaMethod mm, String objName) {
		return 0;
	}

	private void doSystemMethods(MetaMethod mm) throws MetaProcessException {
		if (mm.getCLIName().equals("showmessage"))
		{
			// The message ID is the nameless parameter's value; a null result from ShowMessage is
			// reported with MSG_FILE_NOTFOUND.
			String strShow = ShowMessage.getMessage(this, mm.getNamelessParameter().getValue());
			if (strShow == null) {
				throw new MetaProcessException(mm, MSG_FILE_NOTFOUND, null);
			} else {
				setShowSuccess(false);
				Formatter.outputStream.print(strShow);
			}
		}
	}
}
