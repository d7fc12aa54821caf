package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.BackupInfo;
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

/**
 * Class implements semantics on Meta Class
 */
public class LsspecvsnapshotsHandler extends RmMetaClassHandler
{
    
    public LsspecvsnapshotsHandler()
    {
        super("RM_Lsspecvsnapshots");
    }
    
    /**
     * lsspecvsnapshots(MetaMethod mm, MetaClass mc, Hashtable<String,MetaParameter> paramHash, String[] sessionNames)
     * 
     * This method will do the following things:
     * <p>
     * (1) get the session info for the given session name 
     * (2) get the backup info for the specified role and retrieve and return the backups
     * 
     *@param mm - MetaMethod is a class defined in the meta client.  This MetaMethod object represents a method in meta class RM_Lsspecvsnapshots
     *            that is defined in the Meta data file.
     * 
     * @param mc - MetaClass is a class defined in the meta client.  This MetaClass object represents the meta class RM_Lsspecvsnapshots
     * 
     * @param paramHash - Map of the input parameters and their values
     * 
     * @param sessionNames - An array of all the session names
     *
     *@return MetaInstance[] - Array of MetaInstance.<br>
     *
     *@exception MetaProcessException: CSM exception.
     */
    public MetaInstance[] lsspecvsnapshots(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash,
            String[] sessionNames) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "lsspecvsnapshots");
        // extract the parameter values
        String sessionName = mm.getParamByName("session_name").getValue();
        validateSessionName(mm, sessionName);
        
        String role = mm.getParamByName("role").getValue();
        validateRoleName(mm, role);
        
        String snapshotname = mm.getParamByName("snapshotname").getValue();
        
        // Used to collect the return values from the command execution
        ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();
        
        // container for the command results
        CmdResult cmdResult = null;
        try
        {
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
            //Get the session info; the backups for the role are taken from it
            CSMCLILog.log.trace(this, "lsspecvsnapshots", "calling get all snapshots with session name = " + sessionName
                    + " and role " + role);
            cmdResult = rmClient.getSessionInfo(sessionName);
            // A result type other than 0 is treated as failure and turned into the exception that
            // reports the server message.
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
            {
                CSMCLILog.log.trace(this, "lsspecvsnapshots", "get sessioninfo call failed with result type = ",
                        new String[] { String.valueOf(cmdResult.getResultType()) });
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }
            else if (cmdResult instanceof SessionInfo)
            {
                SessionInfo si = (SessionInfo) cmdResult;
                if(si.isBackupSupported())
                {
                    Collection<BackupInfo> backupInfos = si.getBackupInfo();
                    // Set only when at least one backup passes the snapshot name filter, across
                    // all backup infos for the role.
                    boolean foundbackups = false;
                    for (BackupInfo backupInfo : backupInfos)
                    {
                        if (isBackupForRole(role, backupInfo))
                        {
                            CSMCLILog.log.trace(this, "lsspecvsnapshots", "found the backupinfo for role " + role);
                            Collection<BackupResult> backups = backupInfo.getBackups();
                            // A matching backup info with no backups is skipped; the error below
                            // comes only when no backup info for the role gave a match.
                            if (backups == null || backups.size() == 0)
                            {
                                CSMCLILog.log.trace(this, "lsspecvsnapshots", "no snapshots were returned");
                            }
                            else
                            {
                                for (BackupResult backup : backups)
                                {
                                    // An empty or missing snapshot name lists every backup;
                                    // otherwise names are compared ignoring case.
                                    if(snapshotname != null && !snapshotname.equals("") && !snapshotname.equalsIgnoreCase(backup.getSnapshotName().toString()))
                                    {
                                        continue;
                                    }
                                    // A backup counts as found even when no row is added because
                                    // the session has no SVC copy sets, so that case returns an
                                    // empty array without an error.
                                    foundbackups = true;
                                    if(si.containsSVCCopySets())
                                    {
                                        rvalList.add(createMetaInstance(
                                                mc,
                                                new String[] { "snapshotname", backup.getSnapshotName().toString(), // Snapshot
                                                        "time_stamp", backup.getBackupTime(), // Time-stamp
                                                        "session_name", sessionName, // Session name
                                                        "state", backup.getSnapshotState(), // State 
                                                        "snapshotvalid", backup.isValid() ? getProperty("YES") : getProperty("NO"), // Valid?
                                                        "last_res", backup.getMsgKey(), // Messages
                                                        "num_vols", Integer.valueOf(backup.getNumCopySets()).toString(), // Number of Volume pairs
                                                        "expiration", backup.getBackupExpiration(), // Expiration date
                                                        "safeguarded", backup.isSgcSnapshot() ? getProperty("YES") : getProperty("NO") }));
                                    }
                                }
                            }
                        }
                    }
                    // Reached with no match when no backup info is for the role or when the name
                    // filter skipped every backup.
                    if(!foundbackups)
                    {
                        //this will get thrown as an exception and logged
                        CSMCLILog.log.trace(this, "lsspecvsnapshots", "no snapshots were returned");
                        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lsspecvsnapshots.lsspecvsnapshots.1",
                                new String[] { RmGlobal.getTimestamp(), role, sessionName });
                    }
                }
            }
        }
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, "lsspecvsnapshots", exception);
            // Any CSMException from the client calls is logged and reported with its message under
            // a common key.
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
                    RmGlobal.getTimestamp(), exception.getMessage() });
        }
        CSMCLILog.log.exit(this, "lsspecvsnapshots");
        return rvalList.toArray(new MetaInstance[rvalList.size()]);
    }
    
    /**
     * Checks to see if the specified backupInfo is the correct one for the specified role
     * 
     * @param role - the role for which the query is issued
     * 
     * @param backupInfo
     */
    protected boolean isBackupForRole(String role, BackupInfo backupInfo)
    {
        // Backup infos without a sequence never match a role.
        if(backupInfo != null && backupInfo.getBackupSequence() != null)
            {
                String snapshotSeq = backupInfo.getBackupSequence();
                // The first two characters of the sequence are the role, compared against the
                // upper-cased role; a sequence shorter than two characters throws
                // StringIndexOutOfBoundsException.
                if (snapshotSeq.substring(0,2).equals(role.toUpperCase()))
            {
                    return true;
                }
            }
        return false;
    }
    
    /**
     * Delegates to RmGlobal.validateSessionName
     * 
     * @param mm
     * @param sessionName
     * 
     * @throws MetaProcessException
     */
    protected void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException
    {
        RmGlobal.validateSessionName(mm, sessionName);
    }
    
    /**
     * Delegates to RmGlobal.validateRoleName
     * 
     * @param mm
     * @param sessionName
     * @throws MetaProcessException
     */
    protected void validateRoleName(MetaMethod mm, String sessionName) throws MetaProcessException
    {
        RmGlobal.validateRoleName(mm, sessionName);
    }
    
}
