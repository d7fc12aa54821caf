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

/** Implementation of the Lssnapshotclones command. 
 */
public class LssnapshotclonesHandler extends RmMetaClassHandler {

	/**
	 * Constructor
	 */
	public LssnapshotclonesHandler() {
		super("RM_Lssnapshotclones");
	}
	
	/**
	 * Method for processing the command
	 * @param mm						MetaMethod object for the command
	 * @param mc						MetaClass object for the RM_Lssnapshotclones class
	 * @param paramHash					A Hashtable containing the parameters for the command
	 * @param sessionNames				The array containing session IDs (unused)
	 * @return							A MetaInstance array containing outputs to be sent back to the command
	 * 									line in a table format
	 * @throws MetaProcessException		if the command fails
	 */
	public MetaInstance[] lssnapshotclones(MetaMethod mm, MetaClass mc,
			Hashtable<String, MetaParameter> paramHash, String[] sessionNames)
			throws MetaProcessException {
		CSMCLILog.log.entry(this, "lssnapshotclones");

		String sessionName = mm.getParamByName("session_name").getValue();
		validateSessionName(mm, sessionName);
		
		ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();
		CmdResult cmdResult = null;
		
		try {
			
			SessionMgrInterface rmClient = this.getRmGlobal().getRMClientProxy();
			CSMCLILog.log.trace(this, "lssnapshotclones", "calling get all backups with session name = " + sessionName);
			cmdResult = rmClient.getSessionInfo(sessionName);
			
			// A null result from the proxy is not checked and would fail here with a
			// NullPointerException.
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "lssnapshotclones", "get sessioninfo call failed with result type = ", new String[] {String.valueOf(cmdResult.getResultType())});
				throw this.getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
			
			// Results that are not SessionInfo, and sessions without backup support, give an empty
			// table with no error.
			if (cmdResult instanceof SessionInfo) {
				SessionInfo si = (SessionInfo)cmdResult;
				
				if (si.isBackupSupported()) {
					Collection<BackupInfo> backupInfos = si.getBackupInfo();
					boolean foundbackups = false;
					for (BackupInfo backupInfo : backupInfos) {
						CSMCLILog.log.trace(this, "lssnapshotclones", "found backupinfo for session " + sessionName);
	
						BackupRecoveryResult[] recoveredBackupArray = backupInfo.getRecoveredBackups();
						// A BackupInfo with no recovered snapshots is skipped; other entries still
						// contribute their rows.
						if (recoveredBackupArray == null || recoveredBackupArray.length == 0) {
							CSMCLILog.log.trace(this, "lssnapshotclones", "no recovered backups were returned");
							continue;
						}
						for (BackupRecoveryResult brr : recoveredBackupArray ) {
							foundbackups = true;
							BackupResult backup = brr.getBackup();
							rvalList.add(
									createMetaInstance(mc, new String[] { 
											"snapshotid", Integer.valueOf(backup.getBackupID()).toString(),
											"snapshotname",backup.getSnapshotName().toString(),
											"time_stamp", backup.getBackupTime(),
											"session_name", sessionName,
											"Error",brr.isError() ? this.getProperty("YES"): this.getProperty("NO"),
											"num_vols", Integer.valueOf(backup.getNumCopySets()).toString()
											}));
						}
		
					}
					// The flag is shared across BackupInfo entries, so the error is raised only
					// when no entry returned any recovered snapshots.
					if (!foundbackups && !backupInfos.isEmpty()) {
						CSMCLILog.log.trace(this, "lssnapshotclones", "no snapshots were returned");
						throw this.getRmCliMetaProcessExceptionLocal(mm, "RM_Lssnapshotclones.lssnapshotclones.1",
								new String[] { RmGlobal.getTimestamp() , sessionName});
					}
				}
			}
		}
		catch (CSMException exception) {

			// CSMExceptions are logged and rethrown under the common message key with the server
			// message text.
			CSMCLILog.log.exception(this, "lssnapshotclones", exception);
			throw this.getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
					new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}
		CSMCLILog.log.exit(this, "lssnapshotclones");
		return rvalList.toArray(new MetaInstance[rvalList.size()]);
	}

	/**
	 * Overridable hook for session-name validation, which runs before any server call.
	 */
	protected void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException {
		RmGlobal.validateSessionName(mm, sessionName);		
	}	

}
