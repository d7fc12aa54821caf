package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.BackupInfo;
import com.ibm.csm.common.results.query.BackupRecoveryResult;
import com.ibm.csm.common.results.query.BackupResult;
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

/** Implementation of the Lsrecoveredbackups command. 
 */
public class LsrecoveredbackupsHandler extends RmMetaClassHandler {

	/**
	 * Constructor
	 */
	public LsrecoveredbackupsHandler() {
		super("RM_Lsrecoveredbackups");
	}
	
	/**
	 * Method for processing the command
	 * @param mm						MetaMethod object for the command
	 * @param mc						MetaClass object for the RM_Lsrecoveredbackups class
	 * @param paramHash					A Hashtable containing the parameters for the command
	 * @param sessionNames				The array containing session IDs (unused)
	 * @return							A MetaInstance array containing outputs to be sent back to the command
	 * 									line in a table format
	 * @throws MetaProcessException		if the command fails
	 */
	public MetaInstance[] lsrecoveredbackups(MetaMethod mm, MetaClass mc,
			Hashtable<String, MetaParameter> paramHash, String[] sessionNames)
			throws MetaProcessException {
		CSMCLILog.log.entry(this, "lsrecoveredbackups");

		String sessionName = mm.getParamByName("session_name").getValue();
		validateSessionName(mm, sessionName);
		
		ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();
		CmdResult cmdResult = null;
		
		try {
			
			SessionMgrInterface rmClient = this.getRmGlobal().getRMClientProxy();
			CSMCLILog.log.trace(this, "lsrecoveredbackups", "calling get all backups with session name = " + sessionName);
			cmdResult = rmClient.getSessionInfo(sessionName);
			
			// Any nonzero result type is a failure, and the server result itself is turned into
			// the CLI error rather than a local message key.
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "lsbackups", "get sessioninfo call failed with result type = ", new String[] {String.valueOf(cmdResult.getResultType())});
				throw this.getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
			
			// A result that is not a SessionInfo is skipped silently, so the command then returns
			// an empty table instead of an error.
			if (cmdResult instanceof SessionInfo) {
				SessionInfo si = (SessionInfo)cmdResult;
				
				// Sessions without backup support fall through with no rows and no error.
				if (si.isBackupSupported()) {
					Collection<BackupInfo> backupInfos = si.getBackupInfo();
					boolean foundbackups = false;
					for (BackupInfo backupInfo : backupInfos) {
						CSMCLILog.log.trace(this, "lsrecoveredbackups", "found backupinfo for session " + sessionName);
	
						BackupRecoveryResult[] recoveredBackupArray = backupInfo.getRecoveredBackups();
						// A BackupInfo with no recovered backups is skipped so rows from other
						// BackupInfo entries are still returned.
						if (recoveredBackupArray == null || recoveredBackupArray.length == 0) {
							CSMCLILog.log.trace(this, "lsrecoveredbackups", "no recovered backups were returned");
							continue;
						}
						for (BackupRecoveryResult brr : recoveredBackupArray ) {
							foundbackups = true;
							BackupResult backup = brr.getBackup();
							// Column names are given as name/value pairs in a flat array, so each
							// name must be directly followed by its value.
							rvalList.add(
									createMetaInstance(mc, new String[] { 
											"backupid", Integer.valueOf(backup.getBackupID()).toString(),
											"time_stamp", backup.getBackupTime(),
											"session_name", sessionName,
											"Error",brr.isError() ? this.getProperty("YES"): this.getProperty("NO"),
											"num_vols", Integer.valueOf(backup.getNumCopySets()).toString()
											}));
						}
					}
		
					// The flag is never reset between BackupInfo entries, so this fails only
					// when no BackupInfo entry yielded a row.
					if (!foundbackups && !backupInfos.isEmpty()) {
						CSMCLILog.log.trace(this, "lsrecoveredbackups", "no backups were returned");
						throw this.getRmCliMetaProcessExceptionLocal(mm, "RM_Lsrecoveredbackups.lsbackups.1",
								new String[] { RmGlobal.getTimestamp() , sessionName});
					}
				}
			}
		}
		catch (CSMException exception) {

			// Any CSMException from the proxy is logged with its stack and reported under the
			// common message key, with the server text as the second argument.
			CSMCLILog.log.exception(this, "lsrecoveredbackups", exception);
			throw this.getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
					new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}
		
		CSMCLILog.log.exit(this, "lsrecoveredbackups");
		return rvalList.toArray(new MetaInstance[rvalList.size()]);
	}

	/**
	 * Kept as an overridable hook so a subclass can change how the session name is checked before
	 * the server is called.
	 */
	protected void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException {
		RmGlobal.validateSessionName(mm, sessionName);		
	}	

}
