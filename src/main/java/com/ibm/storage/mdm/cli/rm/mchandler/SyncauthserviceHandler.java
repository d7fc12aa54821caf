/*
 * Runs the syncauthservice command. It reads the server, username and password parameters and
 * splits an optional port off the server text, keeping the default port otherwise. If the password
 * is blank it prompts for one, then asks the system manager proxy to sync the certificate to the
 * auth server. Every path ends by throwing a MetaProcessException, so the outcome never comes back
 * as a return value.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SystemMgrInterface;
import com.ibm.csm.common.net.HostPort;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

public class SyncauthserviceHandler extends RmMetaClassHandler
{
    public SyncauthserviceHandler()
	{
		// Registers under the meta class name "RM_Syncauthservice", which is also the prefix of
		// this handler's message keys.
		super("RM_Syncauthservice");
	}
    
	@SuppressWarnings("boxing")
	public MetaInstance[] syncauthservice(MetaMethod mm, MetaClass mc)
		throws MetaProcessException
	{
        String COMMAND = "syncauthservice";
	    CSMCLILog.log.entry(this, COMMAND);
	    
		CmdResult result = null;

		//
		// set up default port
		//
		int port = RmGlobal.getInstance().getPort();
		
		String serverParm = mm.getParamByName("server").getValue();
		
		String username = mm.getParamByName("username").getValue();
		
		//
		// password may be provided in clear text with this command
		//
		String password = mm.getParamByName("password").getValue().trim();

		
		//
		// Parse server parameter for port
		// We use the utility provided to parse up the server parameter, however
		// we don't prompt.
		//
		String serverName = HostPort.getHostFromString(serverParm);
		// A null host means the text was not split into host and port. In that case the whole
		// parameter becomes the server name and the default port stays.
		if (serverName != null)
		{
			String portString = HostPort.getPortFromString(serverParm);			
			
			// A missing or empty port keeps the default. For "host:abc", parsing fails and the
			// error message includes "abc".
			if (portString != null && (!portString.equals("")))
			{
				try
				{			
					port = Integer.parseInt(portString);
				}
				catch (NumberFormatException nfe)
				{
					CSMCLILog.log.trace(this, COMMAND, "port was invalid: " + nfe.getMessage());
					
			        // port was invalid
			        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Syncauthservice.syncauthservice.1", new String[] {RmGlobal.getTimestamp(), portString});
				}
			}
		}
		else
		{
			// assume the server name is everything
			serverName = serverParm;
		}
		
		// Prompts only when no non-blank password was supplied. A blank answer to the prompt is
		// rejected with common.noPassword.
		if (password == null || password.trim().equals(""))
		{
			ConfigHandler configHandler = new ConfigHandler();
			
			String prompt = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_GENERIC_PASSWORD") );
			password = configHandler.promptPassword(prompt);
			if (password == null || password.trim().equals(""))
			{
				CSMCLILog.log.trace(this, COMMAND, "Null password not allowed");
				throw getRmCliMetaProcessException(mm, "common.noPassword", new String[]{RmGlobal.getTimestamp()});
			}
		}

        try
		{
			SystemMgrInterface systemMgr = getRmGlobal().getSystemMgrProxy();

			result = systemMgr.syncCertToAuthServer(serverName, port, username, password);			
		}
        catch (CSMException exception)
        {
        	CSMCLILog.log.exception(this, COMMAND, exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
		}	
        
        CSMCLILog.log.exit(this, COMMAND);

        // Throws even on success. The exception is built from the command result, so callers read
        // the outcome from it.
        throw getRmMetaProcessException(mm, result);
	}

}
