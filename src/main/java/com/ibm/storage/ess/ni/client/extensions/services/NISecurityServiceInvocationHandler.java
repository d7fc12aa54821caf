/*
 * Security service handler that routes commands to a management console and adds extra processing
 * for two methods. getCommands builds one NISecurityCommand, addressed to the default console or,
 * for exportAuditLogFile, to the console chosen by the first argument. processResults lets a
 * successful password change update the stored connection password. It also turns a successful
 * audit-log export result into a download to the given file from the chosen console's address.
 * invoke maps an unreachable console during export to an unsuccessful result instead of an
 * exception.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogExportClient;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NISecurityCommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.messageRouter.common.NIESSNIConstants;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.results.NIAuditLogResultImpl;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;

public class NISecurityServiceInvocationHandler
		extends
			NIHMCServiceInvocationHandler
		implements
			NIESSNIConstants 
{
	/**
	 * Kept here to look up the chosen console's network address after an audit-log export.
	 */
	private NIReliableCommunicationsClient rcc;
	
	private static final String EXPORT_AUDIT_LOG = "exportAuditLogFile";
	
	private static final NIMessageRouterAddress DEFAULT_ADDRESS =
		new NIMessageRouterAddress(
								6,
								"HMC");
	
	private static final NIMessageRouterAddress MC1_ADDRESS =
		new NIMessageRouterAddress(
								6,
								"HMC1");
	
	private static final NIMessageRouterAddress MC2_ADDRESS =
		new NIMessageRouterAddress(
								6,
								"HMC2");
	

	public NISecurityServiceInvocationHandler(NIReliableCommunicationsClient rcc)
	{
		super(rcc);
		this.rcc = rcc;
	}
	
	public Object invoke(Object arg0, Method arg1, Object[] arg2)
			throws Throwable
    {
		Object result = null;
		
		if (arg1.getName().equals(EXPORT_AUDIT_LOG))
		{
			// Only the export call is shielded this way; every other method lets
			// NIUnavailableServerException propagate.
			try
			{
				result = super.invoke(arg0, arg1, arg2);
			}
			catch(NIUnavailableServerException e)
			{
				/*
				 * If we cannot contact the management canister that the
				 * audit log resides on, return an unsuccessful result.
				 */
				result = new NIAuditLogResultImpl(
						false, 
						-1099688447L,
						null,
						0);
			}
		}
		else
		{
        	result = super.invoke(arg0, arg1, arg2);
		}
        
		return result;
    }
    
	protected NICommand[] getCommands(final Method method, 
			                          final Object[] args,
			                          final Class[] argumentTypes)
			                                  throws NIParameterInvalidServerException
	{
		NICommand[] commands = new NICommand[1];
		commands[0] = new NISecurityCommand(method, args);
		
		NIMessageRouterAddress address = DEFAULT_ADDRESS;
		
		if (method.getName().equals(EXPORT_AUDIT_LOG))
		{
			// Export arguments are the console index as the string "0" or "1" and the target file.
			// "0" selects MC1_ADDRESS and "1" selects MC2_ADDRESS; anything else, or a null file,
			// is rejected before any command is sent.
			String hmcIndex = (String)args[0];
			File exportFile = (File)args[1];
			
			if (hmcIndex.equals("0"))
				address = MC1_ADDRESS;
			else if (hmcIndex.equals("1"))
				address = MC2_ADDRESS;
			else
				throw new NIParameterInvalidServerException(2, null, "Invalid HMC value.");
			
			if (exportFile == null)
				throw new NIParameterInvalidServerException(2, null, "Invalid file location.");
		}
		
		commands[0].getAddress().setDestinationAddress(address);
		
		return commands;
	}

	protected Object processResults(NICommand[] commands) throws Exception 
	{
		Object result = super.processResults(commands);
		
		// The credentials come from the command's first two parameters, user ID then password, and
		// are applied only when the change succeeded.
		if (commands[0].getMethodName().equals("modifyUserAccountPassword") &&
			((NISecurityResult)result).isSuccessful())
		{
			String userID = (String)commands[0].getParameters()[0];
			String password = (String)commands[0].getParameters()[1];
			super.updateConnectionPassword(userID, password);
		}
		else if (commands[0].getMethodName().equals(EXPORT_AUDIT_LOG))
		{
			NIAuditLogResultImpl auditResult = (NIAuditLogResultImpl)result;
			
			if (auditResult.isSuccessful())
			{
				Object[] params = commands[0].getParameters();
				
				// The same index string validated in getCommands picks the server here, so "1"
				// asks rcc for its server at index 1. A missing address yields the same
				// unsuccessful result as an unreachable console.
				int mcIndex = Integer.parseInt((String)params[0]);
				InetAddress address = rcc.getServerAddressByIndex(mcIndex);
				
				if (address == null)
				{
					result = new NIAuditLogResultImpl(false, -1099688447L, null, 0);
				}
				else
				{
					NIAuditLogExportClient export = new NIAuditLogExportClient(
							address, auditResult);
				
					// The export client's result replaces the command result, so callers get the
					// outcome of exporting to the given file.
					result = export.exportAuditLog((File)params[1]);
				}
			}
		}
		
		return result;
	}
}
