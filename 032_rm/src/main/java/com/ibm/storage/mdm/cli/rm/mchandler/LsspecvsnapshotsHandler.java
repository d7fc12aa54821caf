/*
 * Lists the snapshots of one role in a session for the lsspecvsnapshots command. The handler reads
 * the session name, role and optional snapshot name from the MetaMethod parameters and validates
 * the first two. It then fetches the session info through the RM client proxy and walks the
 * session's backup sequences. A sequence is kept when its first two characters equal the
 * upper-cased role. Each snapshot in a kept sequence that passes the name filter becomes one
 * MetaInstance row, but rows are built only for sessions that contain SVC copy sets. Server
 * failures and CSMExceptions are turned into MetaProcessExceptions.
 */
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
 * <p>
 * The class is a method handler for class RM_Lsspecvsnapshots
 * </p>
 */
public class LsspecvsnapshotsHandler extends RmMetaClassHandler{

  /**
   * Default constructor
   */
  public LsspecvsnapshotsHandler()
  {
      // Binds this handler to the RM_Lsspecvsnapshots meta class; the same name begins the message
      // key of the not-found error below.
      super("RM_Lsspecvsnapshots");
  }

  /**
   * Meta class method lsspecvsnapshots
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
  public MetaInstance[] lsspecvsnapshots( MetaMethod mm,
                                    MetaClass mc,
                                    Hashtable<String,MetaParameter> paramHash,
                                    String[] sessionNames ) throws MetaProcessException
  {
      
      CSMCLILog.log.entry(this, "lsspecvsnapshots");

      // The session is validated before the role is read, so a bad session name is reported even
      // when the role is also bad.
      String sessionName = mm.getParamByName("session_name").getValue();
      validateSessionName(mm, sessionName);
      String role = mm.getParamByName("role").getValue();
      validateRoleName(mm, role);
      // The snapshot name is not validated; null or an empty string means every snapshot of the
      // matching sequences is listed.
      String snapshotname = mm.getParamByName("snapshotname").getValue();  
     
      /*------------------------------------------------------------------
       * Get the session
       *------------------------------------------------------------------*/
      ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();
      CmdResult cmdResult = null;
      try
      {
          
        SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
        CSMCLILog.log.trace(this,"lsspecvsnapshots", "calling get all snapshots with session name = " + sessionName + " and role " + role);
        // The session info is fetched once. Any result type other than 0 is treated as a failure,
        // and the CmdResult itself is converted into the thrown exception.
        cmdResult = rmClient.getSessionInfo(sessionName);
        if( cmdResult.getResultType() != 0)
        {
          CSMCLILog.log.trace(this, "lsspecvsnapshots", "get sessioninfo call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
          throw getRmMetaProcessExceptionLocal(mm, cmdResult);
        }
        // If the result is not a SessionInfo, or the session does not support backups, nothing is
        // searched, no error is raised and an empty array is returned.
        if( cmdResult instanceof SessionInfo)
        {
          SessionInfo si = (SessionInfo) cmdResult;
          if( si.isBackupSupported())
          {
              Collection<BackupInfo> backupInfos = si.getBackupInfo();
              // Set by any snapshot that passes the name filter in any matching sequence; after
              // the loop it decides whether the not-found error is raised.
              boolean foundbackups = false;
              for( BackupInfo backupInfo : backupInfos )
              {
                  // Several BackupInfos may match the role, and each one is searched, so rows can
                  // come from more than one sequence.
                  if( isBackupForRole(role, backupInfo))
                  {
                      CSMCLILog.log.trace(this, "lsspecvsnapshots", "found the backupinfo for role " + role);
                      Collection<BackupResult> backups = backupInfo.getBackups();
                      // A matching BackupInfo with no backups is skipped; the error below comes
                      // only when no matching sequence has a wanted snapshot.
                      if( backups== null || backups.size() == 0)
                      {
                        CSMCLILog.log.trace(this, "lsspecvsnapshots", "no snapshots were returned");
                        continue;
                      }
                      for (BackupResult backup: backups) 
                      {
                          // The name test is case-insensitive: with snapshotname snap1, a backup
                          // named SNAP1 passes and one named snap2 is skipped.
                          if (snapshotname != null && !snapshotname.equals("") && !snapshotname.equalsIgnoreCase(backup.getSnapshotName().toString()))
                          {
                              continue;
                          } else {
                              // The flag is set before the copy-set test, so a session without SVC
                              // copy sets raises no error and still returns no rows.
                              foundbackups = true;
                              if (si.containsSVCCopySets())
                              {
                                // Each row gives the snapshot's name, time, session, validity,
                                // last result key, copy-set count, expiration and safeguarded
                                // state; the two yes/no columns use the localized YES and NO
                                // properties.
                                rvalList.add(createMetaInstance
                                      (
                                        mc,
                                        new String[]
                                                {
                                                "snapshotname",         backup.getSnapshotName().toString(),
                                                "time_stamp",           backup.getBackupTime(),
                                                "session_name",           sessionName,
                                                "snapshotvalid",              backup.isValid() ? getProperty("YES") : getProperty("NO"),
                                                "last_res",             backup.getMsgKey(),
                                                "num_vols",             Integer.valueOf(backup.getNumCopySets()).toString(),
                                                "expiration",           backup.getBackupExpiration(),
                                                "safeguarded",          backup.isSgcSnapshot() ? getProperty("YES") : getProperty("NO")                                                
                                                }
                                      ));                                  
                              }
                          }
                      }
                  }
              }
              // Raised only when backups are supported and no snapshot in any matching sequence
              // passed the name filter; this includes the case where no sequence matches the role
              // at all.
              if (!foundbackups)
              {
                CSMCLILog.log.trace(this, "lsspecvsnapshots", "no snapshots were returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lsspecvsnapshots.lsspecvsnapshots.1", 
                		new String[] {RmGlobal.getTimestamp(), role, sessionName});
              }
          }
        }
      }
      catch (CSMException exception)
      {
          CSMCLILog.log.exception(this,"lsspecvsnapshots", exception);
          // CSMExceptions from the proxy call are logged and rethrown under the common message
          // key, with a timestamp and the exception's message.
          throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
              new String[] {RmGlobal.getTimestamp(), exception.getMessage() });
      }
      CSMCLILog.log.exit(this,"lsspecvsnapshots");
      return rvalList.toArray(new MetaInstance[rvalList.size()]);
  }

  
  
  /********************************************************************************************
  * isBackupForRole
  * Searches for the role identifier in the backup sequence
  * returns true if the sequence begins with the role string
  ********************************************************************************************/
  protected boolean isBackupForRole( String role, BackupInfo backupInfo )
  {
      // Compares the first two characters of the sequence with the upper-cased role. Role h1
      // matches a sequence starting with H1, while a three-character role such as H10 can never
      // match. A null BackupInfo or a null sequence gives false.
      if( backupInfo != null && backupInfo.getBackupSequence()!= null)
      {
          String snapshotSeq = backupInfo.getBackupSequence();
          if( snapshotSeq.substring(0,2).equals(role.toUpperCase()))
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
