/*
 * Answers a command-line request to list backup statistics for a session role. It validates the
 * session name and any given role, then fetches session info through the session manager proxy.
 * For each backup whose sequence matches the role, it builds one meta instance. Finding no
 * backups, or no matching ones, raises the same CLI error. A CSMException from the proxy is turned
 * into the common CLI exception.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.BackupInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

/**
 * Lists backup statistics for one role of a session.
 */
public class LsbackuprolesHandler extends RmMetaClassHandler 
{
	/**
	 * Constructor method
	 */
	public LsbackuprolesHandler()
	{
		// Hands the handler's meta class key to RmMetaClassHandler.
		super("RM_Lsbackuproles");
	}


	/**
	 * Reads its inputs from the parameters of mm. When it returns normally, the array holds at
	 * least one instance, because an empty match ends in an exception.
	 */
	public MetaInstance[] lsbackuproles(MetaMethod mm, MetaClass mc,
			Hashtable<String,MetaParameter> paramHash, String[] sessionNames)
			throws MetaProcessException
	{
		final String METHOD = "lsbackuproles";
		CSMCLILog.log.entry(this,METHOD);
		String sessionName = mm.getParamByName("session_name").getValue();
		// Validation happens before any remote call, so an invalid name never reaches the session
		// manager.
		validateSessionName(mm, sessionName);
		
		String role = mm.getParamByName("role").getValue();
		// An empty string is handled like null and falls back to the default role instead of being
		// validated.
		if (null != role && role.length() > 0)
		{
			validateRoleName(mm, role);
		}
		else
		{
			CSMCLILog.log.trace(this,METHOD,"Role was null or length of 0, using default H1");
			// With no role given, the lowercase "h1" is used. Matching below uppercases it.
			role = "h1";
		}
		
		ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();
		CmdResult cmdResult = null; 

		try
		{
			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
			
			CSMCLILog.log.trace(this,METHOD,"calling get session info for: " + sessionName);

			cmdResult = rmClient.getSessionInfo(sessionName);
			// A null result skips this check and then goes through the cast and getBackupInfo
			// below.
			if (null != cmdResult && (cmdResult.getResultType() != CmdResult.INFO_RESULT))
			{
				CSMCLILog.log.trace(this,METHOD,"get session Info call failed with result type = "
						, new String[]{ String.valueOf(cmdResult.getResultType()) });
				
				// A result of any type other than an info result is turned into an exception built
				// from that result.
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
			
			SessionInfo sessionInfo = (SessionInfo) cmdResult;

			Collection<BackupInfo> backups = sessionInfo.getBackupInfo();
			
			if (backups == null || backups.isEmpty())		
			{
				CSMCLILog.log.trace(this,METHOD,"no backups were returned");

				// The message arguments are timestamp, role and session name, in that order.
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lsbackups.lsbackups.1", new String[] {RmGlobal.getTimestamp(), role, sessionName});
			}

			boolean found = false;
			
			for (BackupInfo backup : backups)
			{

			
				// Null entries are skipped and never count as a match.
				if (null == backup)
				{
					continue;
				}
								
				// This is a substring match against the uppercased role. Role "h1" matches any
				// sequence that contains "H1".
				if (backup.getBackupSequence().contains(role.toUpperCase()))
				{
					
					found = true;
					
					// The array alternates field names and values. For example, role "h2" matches
					// a sequence containing "H2" and is reported as "h2". SCHEDULE shows only the
					// first backup task's schedule, or the NONE property when there are no tasks.
					rvalList.add(createMetaInstance(mc, new String[]
					                    	        {
						"role", role,
						"session_name",backup.getSessionName(),
						
						"last_backup", backup.getLastBackupTime(),
						"num_backups", Integer.toString(backup.getTotalNumBackups()),
						"failed_backups", Integer.toString(backup.getTotalFailedBackups()),
						"last_recovered", backup.getLastRecoveredBackup(),
						"SCHEDULE", backup.getBackupTasks().length == 0 ? getProperty("NONE") : backup.getBackupTasks()[0].getSchedule().toString()}));
				}
			}
			// Backups exist but none matched the role. This reuses the same message as having no
			// backups at all.
			if (!found) 
			{
				CSMCLILog.log.trace(this,METHOD,"no backups matching the criteria were found");

				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lsbackups.lsbackups.1", new String[] {RmGlobal.getTimestamp(), role, sessionName});
			}
		}
		catch (CSMException exception)
		{
			CSMCLILog.log.exception(this,METHOD, exception);
			// The CLI error carries a timestamp and the CSMException's message.
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}

		CSMCLILog.log.exit(this,METHOD);
		// The array is sized to the list, so it holds exactly the matched backups in iteration
		// order.
		return rvalList.toArray(new MetaInstance[rvalList.size()]);
	}

	/**
	 * Overridable hooks that delegate to RmGlobal's validators.
	 */
	protected void validateSessionName(MetaMethod mm, String sessionName)
			throws MetaProcessException {		
		RmGlobal.validateSessionName(mm, sessionName);
	}
	
	/**
	 * Subclasses can override this to change role validation without touching lsbackuproles.
	 */
	protected void validateRoleName(MetaMethod mm, String roleName)
			throws MetaProcessException {
		RmGlobal.validateRoleName(mm, roleName);
	}
	
	
}
