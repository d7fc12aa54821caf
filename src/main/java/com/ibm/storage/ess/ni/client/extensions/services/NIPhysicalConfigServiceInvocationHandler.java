/*
 * Routes calls on a physical configuration service proxy to one of two handlers built over the
 * same client. A static initializer resolves a fixed list of method names on
 * NIPhysicalConfigurationService into Method objects and keeps them in a set. invoke sends any
 * method in that set to an NIConfigInvocationHandler and every other method to an
 * NIHMCServiceInvocationHandler. Names that cannot be resolved are logged when the class loads and
 * then fall through to the HMC handler.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class NIPhysicalConfigServiceInvocationHandler extends NIInvocationHandler
{
	/**
	 * These are lazily filled Class caches, set by the conditional expressions in the logger
	 * initializer and the static block.
	 */
	static Class nIPhysicalConfigServiceInvocationHandlerClass;
	static Class nIESSIDClass;
	static Class nIIOPortClass;
	static Class nIIOPortIDArrayClass;
	static Class nICECNetworkPortArrayClass;
	static Class nIPhysicalConfigurationServiceClass;

	/**
	 * Static fields initialize in textual order, so the logger, the set and the name array exist
	 * before the static block below runs and uses them. Moving that block above them would leave
	 * them null.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(nIPhysicalConfigServiceInvocationHandlerClass == null ? (nIPhysicalConfigServiceInvocationHandlerClass = loadClass("com.ibm.storage.ess.ni.client.extensions.services.NIPhysicalConfigServiceInvocationHandler")) : nIPhysicalConfigServiceInvocationHandlerClass);

	/**
	 * Holds Method objects rather than names, so membership in invoke matches on declaring class,
	 * name, parameter types and return type.
	 */
	private static final Set CEC_METHODS = new HashSet();

    private static final NIMessageRouterAddress HMC_ADDRESS = new NIMessageRouterAddress(2, "HMC");

	private static final String[] CEC_METHOD_NAMES = new String[]
	{
			"getStorageDeviceFRUs",
			"getDeviceAdapterFRUs",
			"getInterfaceCardFRUs",
			"getNVCCardFRUs",
			"getSlotBaffleFRUs",
			"getHostAdapterFRUs",
			"getStorageEnclosures",
			"getESCONPorts",
			"getFibreChannelPorts",
			"getNetworkPorts",
			"getPorts",
			"modifyPort",
            "getCECNetworkPorts",
            "modifyCECNetworkPorts"
	};

	private NIHMCServiceInvocationHandler hmcSIH = null;
	private NIConfigInvocationHandler configSIH = null;

	// Collects the methods served by the config handler; each name is tried with every parameter signature.
	static
	{

		boolean found;

		Exception e = null;

		// Candidate single-parameter signatures, tried in this order. The array entries use JVM
		// binary names, so loadClass returns the classes NIIOPortID[] and NICECNetworkPort[].
		Class[][] params = new Class[][] {
				new Class[] { nIESSIDClass == null ? (nIESSIDClass = loadClass("com.ibm.storage.ess.ni.identifiers.NIESSID")) : nIESSIDClass},
				new Class[] { nIIOPortClass == null ? (nIIOPortClass = loadClass("com.ibm.storage.ess.ni.application.resource.NIIOPort")) : nIIOPortClass },
                new Class[] { nIIOPortIDArrayClass == null ? (nIIOPortIDArrayClass = loadClass("[Lcom.ibm.storage.ess.ni.identifiers.NIIOPortID;")) : nIIOPortIDArrayClass },
				new Class[] { nICECNetworkPortArrayClass == null ? (nICECNetworkPortArrayClass = loadClass("[Lcom.ibm.storage.ess.ni.application.resource.NICECNetworkPort;")) : nICECNetworkPortArrayClass }
                                   };

		for (int i = 0; i < CEC_METHOD_NAMES.length; i++)
		{
			found = false;

			// The loop stops at the first signature that matches, so a name declared with two of
			// these signatures puts only the earlier one in the set. The other overload goes to
			// the HMC handler. For example, a name declared only with an NIIOPort parameter fails
			// the NIESSID lookup, then matches on the second try.
			for (int j = 0; j < params.length; j++)
			{
				try
				{
					CEC_METHODS.add((nIPhysicalConfigurationServiceClass == null ? (nIPhysicalConfigurationServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService")) : nIPhysicalConfigurationServiceClass).getMethod(CEC_METHOD_NAMES[i], params[j]));
					found = true;
					break;
				}
				catch (Exception ex)
				{
					// Keeps only the latest failure, so the log for an unresolved name shows the
					// exception from its last signature tried.
					e = ex;
				}
			}

			// An unresolved name is only logged. Class initialization goes on, and calls to that
			// method reach the HMC handler.
			if (!found)
			{
				logger.error("Could not find method: " + CEC_METHOD_NAMES[i]);
				logger.throwable(e);
			}
		}
	}

	/**
	 * Each instance builds its own pair of delegate handlers over the given client, which is also
	 * passed to the base handler.
	 */
	public NIPhysicalConfigServiceInvocationHandler(NIReliableCommunicationsClient dataStore)
	{
		super(dataStore);
		hmcSIH = new NIHMCServiceInvocationHandler(dataStore);
		configSIH = new NIConfigInvocationHandler(dataStore);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		Object result = null;

		// A method with the same name on another interface is a different Method, so it does not
		// match and goes to the HMC handler.
		if (CEC_METHODS.contains(method))
		{
			result = configSIH.invoke(proxy, method, args);
		}
		else
		{
			result = hmcSIH.invoke(proxy, method, args);
		}

		return result;
	}

	/**
	 * invoke hands every call to a delegate, so this hook only logs an error with the commands and
	 * returns null.
	 */
	protected Object processResults(NICommand[] cmds) throws Exception
	{
		logger.error("should not be called", "processResults", "NIPhysicalConfigurationServer", cmds);
		return null;
	}

	/**
	 * Like processResults, this logs the raw arguments as an error and returns null instead of
	 * building commands.
	 */
	protected NICommand[] getCommands(Method method, Object[] rawArgs, Class[] paramTypes) throws NIParameterInvalidServerException
	{
		logger.error("should not be called", "getCommands", "NIPhysicalConfigurationService", rawArgs);
		return null;
	}
	
	/**
	 * Same lookup as in the offline holder. Thrown from the logger or static initializer, the
	 * NoClassDefFoundError stops this class from initializing.
	 */
	static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw (NoClassDefFoundError)
            new NoClassDefFoundError().initCause(exception);
        }
    }
}
