/*
 * Handles calls by building one command addressed to "HMC" with type 2 and passing it to the
 * client's sendLocal rather than sending a group. The one returned command then yields either its
 * recorded exception or its response data as the call's result.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.exception.NITimeoutServerException;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.lang.reflect.Method;

public class NIOfflineInvocationHandler extends NIInvocationHandler {
	
	/**
	 * Holds the same client that was passed to the base class; sendLocal is called on this field.
	 */
	private NIReliableCommunicationsClient rcc;
	
	public NIOfflineInvocationHandler(NIReliableCommunicationsClient a_rcc) {
		super(a_rcc);
		rcc = a_rcc;
	}


	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		Class[] parameterTypes = method.getParameterTypes();
		
		if (method.getName().equals("toString")) {
			return method.getDeclaringClass().toString();
		}
		
		// ask children NI classes for a command(s)
		NICommand[] commands = getCommands(method, args, parameterTypes);
		NICommand[] results = new NICommand[1];
		// Only the first command is sent; getCommands here always builds exactly one.
		results[0] = rcc.sendLocal(commands[0]);
		return processResults(results);
		
	}
	
	protected Object processResults(NICommand[] commands) throws Exception
	{
		Object result = null;
		// A null returned command is reported as a timeout with code 0.
		if (commands[0] == null) {
			throw new NITimeoutServerException(0);
		}
		
		// Rethrows any exception recorded on the command before its response data is read.
		commands[0].checkException();
		result = commands[0].retrieveResponseData();

		return result;
	}

	protected NICommand[] getCommands(Method method, Object[] args, Class[] parameterTypes) throws NIParameterInvalidServerException
	{
		NICommand[] commands =  new NICommand[1];
		NIMessageRouterAddress router = new NIMessageRouterAddress(2, "HMC");

		commands[0] = new NICommand(method, args);
		
		commands[0].getAddress().setDestinationAddress(router);

		return commands;
	}
	
}
