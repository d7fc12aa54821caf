/*
 * Lists the snapshot settings of one role in a session for the lssnapshotroles command, using h1
 * as the role when none is given. It fetches the session info through the RM client proxy and
 * fails when the session has no backup sequences. It then adds one MetaInstance row for each
 * sequence whose text contains the upper-cased role. Server failures, a missing match and
 * CSMExceptions all surface as MetaProcessException.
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
 * <p>
 * The class is a method handler for class RM_Lssnapshotroles
 * </p>
 */
public class LssnapshotrolesHandler extends RmMetaClassHandler{

  /**
   * Default constructor
   */
  public LssnapshotrolesHandler()
  {
      super("RM_Lssnapshotroles");
  }

  /**
   * Meta class method lssnapshotroles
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
  public MetaInstance[] lssnapshotroles( MetaMethod mm,
                                    MetaClass mc,
                                    Hashtable<String,MetaParameter> paramHash,
                                    String[] sessionNames )
      throws MetaProcessException
  {
      String METHOD = "lssnapshotroles";
      CSMCLILog.log.entry(this, METHOD);
      
      String sessionName = mm.getParamByName("session_name").getValue();
      validateSessionName(mm, sessionName);
      String role = mm.getParamByName("role").getValue();
      // Only a non-empty role is validated. A null or empty role falls back to h1, which is
      // searched for as H1 in the sequences.
      if (null != role && role.length() > 0)
        validateRoleName(mm, role);
      else
      {
        CSMCLILog.log.trace(this, METHOD, "Role was null or length of 0, using default H1");
        role = "h1";
      }
      
      ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();
      CmdResult cmdResult = null;
      
      try
      {
        SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
        
        CSMCLILog.log.trace(this, METHOD, "calling get session info for: " + sessionName);
        cmdResult = rmClient.getSessionInfo(sessionName);

        // Only a result type other than CmdResult.INFO_RESULT is rejected here; after this check
        // the result is cast to SessionInfo.
        if( null != cmdResult && (cmdResult.getResultType() != CmdResult.INFO_RESULT) )
        {
          CSMCLILog.log.trace(this, METHOD, "get session Info call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
          throw getRmMetaProcessExceptionLocal(mm, cmdResult);
        }
        
        SessionInfo sessionInfo = (SessionInfo)cmdResult;
        Collection<BackupInfo> backups = sessionInfo.getBackupInfo();
        // A null or empty sequence list is an error with its own message key, separate from the
        // no-match key used further down.
        if (backups == null || backups.isEmpty())
        {
          CSMCLILog.log.trace(this, METHOD, "no backups were returned");
          throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lssnapshots.lssnapshotroles.1", 
              new String[] {RmGlobal.getTimestamp(), role, sessionName});
        }
        
        boolean found = false;
        // collect every backup whose sequence contains the role
        for (BackupInfo backup : backups)
        {
          // Unlike the start-of-sequence test in the snapshot handlers, this matches the role
          // anywhere in the sequence, so role h1 matches any sequence that contains H1.
          if( null != backup && backup.getBackupSequence().contains(role.toUpperCase()))
          {
            found = true;
            // The schedule column shows the first backup task's schedule, or the localized NONE
            // property when the sequence has no tasks. The snapshot and failure counts are written
            // as decimal strings.
            rvalList.add(createMetaInstance
                (
                    mc,
                    new String[]
                            {
                            "role",                 role,
                            "session_name",         backup.getSessionName(),
                            "last_snapshot",        backup.getLastBackupTime(),
                            "num_snapshots",        Integer.toString(backup.getTotalNumBackups()),
                            "failed_snapshots",     Integer.toString(backup.getTotalFailedBackups()),
                            "SCHEDULE",             backup.getBackupTasks().length==0? getProperty("NONE"):backup.getBackupTasks()[0].getSchedule().toString()                      
                            }
                ));
          }
        }
        
        // Raised when sequences exist but none of them contains the role.
        if (!found)
        {
          CSMCLILog.log.trace(this, METHOD, "no backups matching the criteria were found");
          throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lssnapshotroles.lssnapshotroles.1", 
              new String[] {RmGlobal.getTimestamp(), role, sessionName});
        }
      }
      catch (CSMException exception)
      {
          CSMCLILog.log.exception(this, METHOD, exception);
          // CSMExceptions from the proxy call are logged and rethrown under the common message
          // key, with a timestamp and the exception's message.
          throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
              new String[] {RmGlobal.getTimestamp(), exception.getMessage() });
      }
      CSMCLILog.log.exit(this, METHOD);
      return rvalList.toArray(new MetaInstance[rvalList.size()]);
  }

  /**
   * Validates the session name
   * @param mm - MetaMethod
   * @param sessionName - Name of the session
   * @throws MetaProcessException - If an error occurs
   */
  
  protected void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException {
    RmGlobal.validateSessionName(mm, sessionName);
  }
  
  
  /**
   * Validates the role name
   * @param mm - MetaMethod
   * @param roleName - Name of the role
   * @throws MetaProcessException - If an error occurs
   */
  
  protected void validateRoleName(MetaMethod mm, String roleName) throws MetaProcessException {
    RmGlobal.validateRoleName(mm, roleName);
  }
}
