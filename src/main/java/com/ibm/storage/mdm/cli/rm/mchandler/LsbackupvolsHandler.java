/*
 * Lists the volumes captured in one backup of one role of a copy-services session, one
 * MetaInstance row per volume. lsbackupvols validates the session_name and role parameters and
 * fetches the SessionInfo through the RM client proxy. It picks the BackupInfo groups whose
 * sequence starts with the role via isBackupForRole and finds the backup whose ID equals backupid.
 * A second server call, getBackupDetails, then supplies that backup's volumes. The not-found
 * errors reuse the RM_Lsbackups message key, and a CSMException from either server call is
 * rethrown as a MetaProcessException with the common.csmexception message.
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
 * MetaHandler for RM_Lsbackupvols MetaClass for lsbackupvols MetaMethod
 */
public class LsbackupvolsHandler extends RmMetaClassHandler   {

    public LsbackupvolsHandler()
    {
        super("RM_Lsbackupvols");
    }

    /**
     * Unlike lsbackups, backupid is required here: with a null backupid nothing matches, and the
     * not-found error is thrown for the first group that matches the role. An INFO_RESULT that is
     * not a SessionInfo still gives an empty array, as does a session without backup support.
     */
    public MetaInstance[] lsbackupvols(MetaMethod mm, MetaClass mc,
    					    Hashtable<String, MetaParameter> paramHash,
    					    String[] sessionNames) throws MetaProcessException
    {
    	CSMCLILog.log.entry(this, "lsbackupvols");
        String sessionName = mm.getParamByName("session_name").getValue();
        validateSessionName(mm, sessionName);
        String role = mm.getParamByName("role").getValue();
        validateRoleName(mm, role);
        String backupid = mm.getParamByName("backupid").getValue();

        ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();

        CmdResult cmdResult = null;
        try
        {

        	SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

        	CSMCLILog.log.trace(this, "lsbackupvols", "calling get all backups with session name = " + sessionName + " and role " + role);
        	cmdResult =  rmClient.getSessionInfo(sessionName);
        	// The result type is checked before the instanceof test and cast, so any failure is
        	// reported from the result itself.
        	if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
        	{
        		CSMCLILog.log.trace(this, "lsbackupvols", "get sessioninfo call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
        	    throw getRmMetaProcessExceptionLocal(mm,cmdResult);
        	}
        	else if (cmdResult instanceof SessionInfo)
        	{
        	  	SessionInfo si = (SessionInfo) cmdResult;
        	  	if (si.isBackupSupported())
        	  	{
        	  	    Collection<BackupInfo> backupInfos = si.getBackupInfo();
        	  	    for (BackupInfo backupInfo: backupInfos)
        	  	    {
        		   		if (isBackupForRole(role, backupInfo))
        		   		{
        		   			CSMCLILog.log.trace(this, "lsbackupvols", "found the backupinfo for role " + role);

        		   			Collection<BackupResult> backups = backupInfo.getBackups();
        		   			// An empty or null backup list for a matching role is an error at once
        		   			// here, while lsbackups skips to the next group.
        		   			if ((backups == null) || (backups.size() == 0))
        		   			{
        		   				CSMCLILog.log.trace(this, "lsbackupvols", "no backups were returned");
        			        	throw getRmCliMetaProcessExceptionLocal(mm,"RM_Lsbackups.lsbackups.1", // no backups were returned
        							     								     new String[]{RmGlobal.getTimestamp(), role, sessionName});

        		   			}
        		   			// The flag is reset for each matching group, so every group that
        		   			// matches the role must hold the requested ID. Otherwise the whole
        		   			// call fails, even if an earlier group already added rows.
        		   			boolean foundbackups = false;
        		   			for (BackupResult backup : backups)
        		   			{

        		   				// The ID is compared as decimal text, so backupid "7" matches
        		   				// backup ID 7 and "07" does not. An empty backupid matches
        		   				// nothing.
        		   				if (( backupid != null) && (backupid.equalsIgnoreCase((Integer.valueOf(backup.getBackupID())).toString())))
        		   				{
        		   					foundbackups = true;
        		   					CSMCLILog.log.trace(this, "lsbackupvols", "backup result found");
        		   					// Details are requested by session, by the group's backup
        		   					// sequence and by the numeric ID. A null reply adds no rows
        		   					// but still counts as found, so no error follows.
        		   					BackupDetails backupdetails = rmClient.getBackupDetails(sessionName, backupInfo.getBackupSequence(), Integer.valueOf(backup.getBackupID()));
        		   		   			if (backupdetails != null)
        		   					{
        		   						CSMCLILog.log.trace(this, "lsbackupvols", "backup details returned for " + backupdetails.getBackupID());
        		   						Collection<BackupVolume> volumes = backupdetails.getBackupVolumes();

	   									// Rows are added in the order of the volumes collection,
	   									// one per volume.
	   									for (BackupVolume volume: volumes)
	   									{
	   										CSMCLILog.log.trace(this, "lsbackupvols", "found volume " + volume.toString());
	   										// Each row repeats the backup's ID and time stamp
	   										// beside the volume's own fields. exp_block shows the
	   										// YES property only when the volume's message key
	   										// equals the literal compared here, and a single space
	   										// otherwise.
	   										rvalList.add(createMetaInstance(mc, new String[]{
	   												"volume_id", volume.getVolumeID(),
	   												"nickname", volume.getVolumeNickname(),
	   												"backupid", Integer.valueOf(backup.getBackupID()).toString(),
	   												"time_stamp", backup.getBackupTime(),
	   												"Error",	(volume.isError() ? getProperty("YES") : getProperty("NO")),				//$NON-NLS-1$ //$NON-NLS-2$
	   												"tracks_left_to_copy",	volume.getTracksLeftToCopyString(),
	   												"used_capacity", volume.getUsedCapacityString(),
	   												"last_res",	volume.getMsgKey(),
	   												"exp_block" , ("IWNR2835I".equals(volume.getMsgKey())? getProperty("YES"):" ")}));	//$NON-NLS-1$ //$NON-NLS-2$
	   										CSMCLILog.log.trace(this, "lsbackupvols", "added meta instance");
	   	   								 }
        		   					}
        		   				}
        		   			}
        		   			// This raises the same message key and arguments as the empty-list
        		   			// error above, so both cases read alike to the user.
        		   			if (!foundbackups)
        		   			{
        		   				CSMCLILog.log.trace(this, "lsbackupvols", "no backups were returned");
           		        		throw getRmCliMetaProcessExceptionLocal(mm,"RM_Lsbackups.lsbackups.1", // no backups were returned
           									                                 new String[]{RmGlobal.getTimestamp(), role, sessionName});
        		   			}
       	  		   	}
        		   }
        	  	}
        	}

        }
        catch(CSMException exception)
        {
            CSMCLILog.log.exception(this, "lsbackupvols", exception);
            throw getRmCliMetaProcessExceptionLocal(mm,"common.csmexception",
                    new String[]{RmGlobal.getTimestamp(), exception.getMessage()});
        }

        CSMCLILog.log.exit(this, "lsbackupvols");
        return rvalList.toArray(new MetaInstance[rvalList.size()]);
    }

  /*
   * This method is to determine if the backup belongs to the role
   *
   */
  protected boolean isBackupForRole(String role, BackupInfo backupInfo) {
	// A null BackupInfo or a null backup sequence gives false.
	if (backupInfo != null)
	{
		if (backupInfo.getBackupSequence() != null)
		{
			String backupSeq = backupInfo.getBackupSequence();
			// The first two characters of the sequence must equal the upper-cased role, e.g. role
			// "h1" against a sequence starting "H1". The sequence itself is not case-folded.
			if (backupSeq.substring(0, 2).equals(role.toUpperCase()))
			{
				return true;
			}
		}
	}
	return false;
  }



	/**
	 * This is protected and only forwards to the shared RmGlobal check, which can throw
	 * MetaProcessException for a bad name.
	 */
	protected void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException
	{
        RmGlobal.validateSessionName(mm,sessionName);
	}


    protected void validateRoleName(MetaMethod mm, String roleName) throws MetaProcessException
    {
    	RmGlobal.validateRoleName(mm, roleName);
    }
}
