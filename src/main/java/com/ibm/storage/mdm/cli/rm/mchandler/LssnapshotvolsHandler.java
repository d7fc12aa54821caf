/*
 * Lists the volumes of one snapshot, chosen by numeric snapshot id within a given session and
 * role, for the lssnapshotvols command. The handler validates the session and role from the
 * MetaMethod parameters and fetches the session info through the RM client proxy. It picks the
 * backup sequences whose first two characters equal the upper-cased role and looks in them for
 * backups with the requested id. For each hit it makes a second proxy call for the backup details
 * and adds one MetaInstance row per volume. Failures from either call end as a
 * MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.BackupDetails;
import com.ibm.csm.common.results.query.BackupInfo;
import com.ibm.csm.common.results.query.BackupResult;
import com.ibm.csm.common.results.query.BackupVolume;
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
 * <p>
 * The class is a method handler for class RM_Lssnapshotvols
 * </p>
 */
public class LssnapshotvolsHandler extends RmMetaClassHandler{

  /**
   * Default constructor
   */
  public LssnapshotvolsHandler()
  {
      super("RM_Lssnapshotvols");
  }

  /**
   * Meta class method lssnapshotvols
   *
   * @param mm MetaMethod
   * @param mc MetaClass
   * @param paramHash Hashtable
   * @param sessionNames String[]
   *
   * @throws MetaProcessException
   *
   * @return MetaInstance[]
   */
  public MetaInstance[] lssnapshotvols( MetaMethod mm,
                                    MetaClass mc,
                                    Hashtable<String, MetaParameter> paramHash,
                                    String[] sessionNames ) throws MetaProcessException
  {
      
      CSMCLILog.log.entry(this, "lssnapshotvols");

      String sessionName = mm.getParamByName("session_name").getValue();
      validateSessionName(mm, sessionName);
      String role = mm.getParamByName("role").getValue();
      validateRoleName(mm, role);
      // The snapshot id is kept as a string and is not validated. A null id matches no backup,
      // which leads to the not-found error if some sequence matched the role.
      String backupid = mm.getParamByName("snapshotid").getValue();
     
      
      ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();
      CmdResult cmdResult = null;
      try
      {
        SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
        
        CSMCLILog.log.trace(this,"lssnapshotvols", "calling get all snapshots with session name = " + sessionName + " and role " + role);
        cmdResult = rmClient.getSessionInfo(sessionName);
        // Any result type other than CmdResult.INFO_RESULT is a failure, and the CmdResult is
        // converted into the thrown exception.
        if( cmdResult.getResultType() != CmdResult.INFO_RESULT)
        {
          CSMCLILog.log.trace(this, "lssnapshotvols", "get sessioninfo call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
          throw getRmMetaProcessExceptionLocal(mm, cmdResult);
        }
        // A result that is not a SessionInfo, or a session without backup support, leads to an
        // empty result with no error.
        if( cmdResult instanceof SessionInfo)
        {
          SessionInfo si = (SessionInfo) cmdResult;
          if( si.isBackupSupported())
          {
              Collection<BackupInfo> backupInfos = si.getBackupInfo();
              boolean foundbackups = false;
              // foundrole records that some sequence matched the role, and foundbackups records
              // that some backup carried the requested id. Both flags are needed for the error
              // decision after the loop.
              boolean foundrole = false;
              for( BackupInfo backupInfo : backupInfos )
              {
                  // Each BackupInfo whose sequence starts with the role is searched on its own.
                  // The not-found error below is raised only after all matching BackupInfos
                  // have been searched.
                  if( isBackupForRole(role, backupInfo))
                  {
                      foundrole = true;
                      CSMCLILog.log.trace(this, "lssnapshotvols", "found the backupinfo for role " + role);
                      Collection<BackupResult> backups = backupInfo.getBackups();
                      // A matching sequence without backups still counts as a role match. If no
                      // other sequence yields the id, the not-found error follows.
                      if( backups== null || backups.size() == 0)
                      {
                        CSMCLILog.log.trace(this, "lssnapshotvols", "no backups were returned");
                        continue;
                      }
                      // The id test compares strings case-insensitively against the decimal form
                      // of the backup id. For example, snapshotid 12 matches id 12, but 012 does
                      // not, because 12 prints as "12".
                      for (BackupResult backup: backups) 
                      {
                          // only the backup with the requested snapshot id
                          if (backupid != null && backupid.equalsIgnoreCase(Integer.valueOf(backup.getBackupID()).toString())) {
                              // The flag is set before the details are fetched, so a null details
                              // reply adds no rows and also raises no not-found error.
                              foundbackups = true;
                              CSMCLILog.log.trace(this,"lssnapshotvols", "backup result found");
                              // Details are requested with the session name, the sequence of the
                              // matching BackupInfo and the backup id. This is one server call per
                              // matching backup.
                              BackupDetails backupdetails = rmClient.getBackupDetails(sessionName, backupInfo.getBackupSequence(), Integer.valueOf(backup.getBackupID()));
                              if (backupdetails != null) {
                              CSMCLILog.log.trace(this,"lssnapshotvols", "backup details returned for " + backupdetails.getBackupID());
                              for (BackupVolume volume: backupdetails.getBackupVolumes())
                              {
                                  CSMCLILog.log.trace(this,"lssnapshotvols", "found volume " + volume.toString());
                                  
                                  // Each volume row repeats the snapshot id and time from the
                                  // BackupResult. The Error column uses the localized YES and NO
                                  // properties, and last_res holds the volume's message key.
                                  rvalList.add(createMetaInstance
                                          (
                                              mc,
                                              new String[]
                                                        {
                                                        "volume_id",            volume.getVolumeID(),
                                                        "nickname",             volume.getVolumeNickname(),
                                                        "snapshotid",              Integer.valueOf(backup.getBackupID()).toString(),
                                                        "time_stamp",           backup.getBackupTime(),
                                                        "Error",                volume.isError() ? getProperty("YES"):getProperty("NO"),
                                                        "last_res",             volume.getMsgKey()
                                                        }
                                            ));
                                  CSMCLILog.log.trace(this,"lssnapshotvols", "added meta instance");
                              }
                              }
                          }
                          
                      }
                  }
              }
              // The flag covers all matching BackupInfos. If no BackupInfo matches
              // the role at all, no error is raised and the result is empty.
              if (foundrole && !foundbackups)
              {
                CSMCLILog.log.trace(this, "lssnapshotvols", "no backups were returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lssnapshotvols.lssnapshotvols.1", 
                		new String[] {RmGlobal.getTimestamp(), role, sessionName});
              }
          }
        }
      }
      catch (CSMException exception)
      {
          CSMCLILog.log.exception(this,"lssnapshotvols", exception);
          // CSMExceptions from either proxy call are logged and rethrown under the common message
          // key, with a timestamp and the exception's message.
          throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
              new String[] {RmGlobal.getTimestamp(), exception.getMessage() });
      }
      CSMCLILog.log.exit(this,"lssnapshotvols");
      return rvalList.toArray(new MetaInstance[rvalList.size()]);
  }

  
  
  /********************************************************************************************
  * isBackupForRole
  * Searches for the role identifier in the backup sequence
  * returns true if the sequence begins with the role string
  ********************************************************************************************/
  protected boolean isBackupForRole( String role, BackupInfo backupInfo )
  {
      // Uses the same first-two-character test as the snapshot listing handler, so role h1 matches
      // a sequence starting with H1. A null BackupInfo or a null sequence gives false.
      if( backupInfo != null && backupInfo.getBackupSequence()!= null)
      {
          String backupSeq = backupInfo.getBackupSequence();
          if( backupSeq.substring(0,2).equals(role.toUpperCase()))
            return true;
      }
      return false;
  }
  
  
  /**
   * Validates the session name
   * @param mm - MetaMethod
   * @param sessionName - Name of the session
   * @throws MetaProcessException - If an error occurs
   */
  
  protected void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException {
    // Delegates the check to RmGlobal; being protected, it can be overridden to change session
    // validation for this handler.
    RmGlobal.validateSessionName(mm, sessionName);
  }
  
  /**
   * Validates the role name
   * @param mm - MetaMethod
   * @param sessionName - Name of the role
   * @throws MetaProcessException - If an error occurs
   */
  
  protected void validateRoleName(MetaMethod mm, String sessionName) throws MetaProcessException {
    // The parameter receives the role value despite its name, and the check is delegated to
    // RmGlobal.
    RmGlobal.validateRoleName(mm, sessionName);
  }
  
}
