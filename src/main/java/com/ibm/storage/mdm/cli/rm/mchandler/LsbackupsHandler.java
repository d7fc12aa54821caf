/*
 * Lists the backups held for one role of a copy-services session, one MetaInstance row per backup.
 * lsbackups reads and validates the session_name and role parameters and fetches the session's
 * SessionInfo through the RM client proxy. It then walks the session's BackupInfo groups, using
 * isBackupForRole to keep only groups whose backup sequence starts with the role. Each backup
 * whose ID matches the optional backupid becomes a row, and the row's columns depend on whether
 * the session holds SVC copy sets. A CSMException from the server is rethrown as a
 * MetaProcessException with the common.csmexception message.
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
 * MetaHandler for RM_Lsbackups MetaClass for lsbackups MetaMethod
 */
public class LsbackupsHandler extends RmMetaClassHandler   {

    public LsbackupsHandler()
    {
        super("RM_Lsbackups");
    }

    /**
     * Rows come back in the order the server's collections give them. An INFO_RESULT that is not a
     * SessionInfo gives an empty array and no error, because the not-found check sits inside the
     * backup-supported branch. A session without backup support does the same.
     */
    public MetaInstance[] lsbackups(MetaMethod mm, MetaClass mc,
    					    Hashtable<String, MetaParameter> paramHash,
    					    String[] sessionNames) throws MetaProcessException
    {
    	CSMCLILog.log.entry(this, "lsbackups");

        // Session and role are validated before any server call, so a bad name fails without
        // contacting the server. backupid is not validated and only filters rows.
        String sessionName = mm.getParamByName("session_name").getValue();
        validateSessionName(mm,sessionName);
        String role = mm.getParamByName("role").getValue();
        validateRoleName(mm,role);
        String backupid = mm.getParamByName("backupid").getValue();

        ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();

        CmdResult cmdResult = null;
        try
        {
        	SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

        	CSMCLILog.log.trace(this, "lsbackups", "calling get all backups with session name = " + sessionName + " and role " + role);
        	// Any result type other than INFO_RESULT counts as a failure, and the exception is
        	// built from the result itself.
        	cmdResult =  rmClient.getSessionInfo(sessionName);
        	if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
        	{
        		CSMCLILog.log.trace(this, "lsbackups", "get sessioninfo call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())} );

        		throw getRmMetaProcessExceptionLocal(mm,cmdResult);
        	}
        	else if (cmdResult instanceof SessionInfo)
        	{
        		SessionInfo si = (SessionInfo) cmdResult;
        		if (si.isBackupSupported())
        		{
        	  	    Collection<BackupInfo> backupInfos = si.getBackupInfo();
        	  	    // One flag spans all matching BackupInfo groups, so the not-found error is
        	  	    // raised only when no group yields a row.
        	  	    boolean foundbackups = false;
        	  	    for (BackupInfo backupInfo : backupInfos)
        	  	    {
        	  		   if (isBackupForRole(role, backupInfo))
        	  		   {
        	  			   CSMCLILog.log.trace(this, "lsbackups", "found the backupinfo for role " + role);
        	  			   Collection<BackupResult> backups = backupInfo.getBackups();
        	  			   // An empty or null backup list for a matching role is skipped; the error
        	  			   // below comes only when no BackupInfo gave a row.
        	  			   if ((backups == null) || (backups.size() == 0))
        	  			   {
        	  				CSMCLILog.log.trace(this, "lsbackups", "no backups were returned");
        	  				continue;
        	  			   }
	   	  				   for (BackupResult backup : backups)
	   	  				   {

	   	  					   // A null or empty backupid selects every backup. Otherwise the ID
	   	  					   // is compared as decimal text, so backupid "7" matches backup ID 7
	   	  					   // but "07" does not.
	   	  					   if ((backupid ==null) || (backupid.equals("")) || backupid.equalsIgnoreCase((Integer.valueOf(backup.getBackupID())).toString()) )
	   	  					   {
	   	  						   foundbackups = true;
		   	  					   // SVC copy-set sessions get an expiration column but no
		   	  					   // progress, used_capacity or exp_block columns, and the other
		   	  					   // layout is the reverse.
		   	  					   if (si.containsSVCCopySets())
		   	  					   {
		   	  						   rvalList.add(createMetaInstance(mc, new String[]{
				  													"backupid",Integer.valueOf(backup.getBackupID()).toString(),
				  													"time_stamp",backup.getBackupTime(),
				  													"session_name",sessionName,
				  													"backupvalid",(backup.isValid() ? getProperty("YES") : getProperty("NO")),		//$NON-NLS-1$//$NON-NLS-2$
				  													"last_res",backup.getMsgKey(),
				  													"num_vols",(Integer.valueOf(backup.getNumCopySets())).toString(),
				  													"expiration",backup.getBackupExpiration()}));									//$NON-NLS-1$
		   	  					   }
		   	  					   else
		   	  					   {
		   	  						   // In exp_block the false case is a single space, not the NO
		   	  						   // property that backupvalid uses.
		   	  						   rvalList.add(createMetaInstance(mc, new String[]{
				  													"backupid",Integer.valueOf(backup.getBackupID()).toString(),
				  													"time_stamp",backup.getBackupTime(),
				  													"session_name",sessionName,
				  													"backupvalid",(backup.isValid() ? getProperty("YES") : getProperty("NO")),		//$NON-NLS-1$//$NON-NLS-2$
				  													"last_res",backup.getMsgKey(),
				  													"progress",backup.getTracksCopiedProgressString(),
				  													"used_capacity",backup.getUsedCapacityString(),
				  													"num_vols",(Integer.valueOf(backup.getNumCopySets())).toString(),
				  													"exp_block",(backup.isBlockingExpansion() ? getProperty("YES") : " ") }));
		   	  					   }
	   	  					   }
	   	  				   }

	   	  			   }
        	  	    }
        	  	    // This is raised both when no group matches the role and when the backupid
        	  	    // filter matches nothing. The message carries the timestamp, the role and the
        	  	    // session name.
        	  	    if (!foundbackups)
        	  	    {
        	  	    	CSMCLILog.log.trace(this, "lsbackups", "no backups were returned");
        	  	    	throw getRmCliMetaProcessExceptionLocal(mm,"RM_Lsbackups.lsbackups.1", // no backups were returned
        	  	    			new String[]{RmGlobal.getTimestamp(), role, sessionName});
        	  	    }
        		}
        	}
        }

        catch(CSMException exception)
        {
            CSMCLILog.log.exception(this, "lsbackups", exception);
            throw getRmCliMetaProcessExceptionLocal(mm,"common.csmexception",
                    new String[]{RmGlobal.getTimestamp(), exception.getMessage()});
        }

        CSMCLILog.log.exit(this, "lsbackups");
        return rvalList.toArray(new MetaInstance[rvalList.size()]);

    }

  /*
   * This method is to determine if the backup belongs to the role
   *
   */
  protected boolean isBackupForRole(String role, BackupInfo backupInfo) {
	// A null BackupInfo or a null backup sequence is never a match.
	if (backupInfo != null) {
		if (backupInfo.getBackupSequence() != null) {
			String backupSeq = backupInfo.getBackupSequence();
			// Only the first two characters of the sequence are compared, against the upper-cased
			// role: role "h1" matches a sequence starting "H1", but the sequence side is not
			// case-folded.
			if (backupSeq.substring(0, 2).equals(role.toUpperCase())) {
				return true;
			}
		}
	}
	return false;
  }


	protected void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException
	{
        RmGlobal.validateSessionName(mm,sessionName);
	}


    protected void validateRoleName(MetaMethod mm, String roleName) throws MetaProcessException
    {
    	RmGlobal.validateRoleName(mm, roleName);
    }


}
