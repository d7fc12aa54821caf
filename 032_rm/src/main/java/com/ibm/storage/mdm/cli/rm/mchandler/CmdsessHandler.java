/*
 * Runs one action on a copy-services session from the CLI. cmdsess reads the session name, the
 * action and the option parameters from the MetaMethod and checks them against the session type
 * and the action. It then asks the server which actions the session offers, prompts unless quiet,
 * and hands the action with at most one options object to the session manager. The private
 * validate methods throw a MetaProcessException for a missing or misplaced option, so they all run
 * before runCommand. The SVC and XIV flags computed first steer both the validation and which
 * options runCommand builds, and even a successful run leaves cmdsess as a thrown
 * MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.xiv.XIVDeletionPriority;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.options.BackupIdCommandOption;
import com.ibm.csm.common.options.BackupRetentionOption;
import com.ibm.csm.common.options.CreateSnapShotOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RestoreOptions;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.util.StringUtil;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.HashMap;
import java.util.StringTokenizer;

public class CmdsessHandler extends RmMetaClassHandler
{
    public CmdsessHandler()
    {
        // Passes the meta class name this handler serves to the base class.
        super("RM_Cmdsess");
    }

    /**
     * Works in a fixed order: read and check parameters, resolve the action against the server's
     * list, check per-action options, confirm, then run. Reaching the end without an earlier throw
     * still throws, carrying the run result, which may be null, back to the caller.
     */
    public void cmdsess(MetaMethod mm, MetaClass mc)
        throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "cmdsess"); // $NON-NLS-1$

        String sessionName = (mm.getParamByName("session_name")).getValue();
        validateSessionName(mm, sessionName);

        // Get action
        String orig_action = (mm.getParamByName("action")).getValue();
        // The converted action drives every check below, while rmAction starts as orig_action and
        // keeps that unconverted text for emperor-style commands, which skip the server lookup
        // that would replace it.
        String action = RmGlobal.convertSessionAction(orig_action);

        // Get quiet mode
        String quietParm = (mm.getParamByName("quiet")).getValue();
        // Only the text true, in any case, turns quiet mode on; any other value leaves prompting
        // enabled.
        boolean quiet = quietParm.equalsIgnoreCase("true");

        // An action such as 12?x counts as emperor-style (see isPossibleEmperorCmd); such commands
        // bypass both the available-command check and the prompts.
        boolean isEmperorCmd = isPossibleEmperorCmd(action);

        String rmAction = orig_action;
        String restoreFromSnapGroup = null;
        String newName = null;
        String backupid = null;
        String retention = null;
        String snapshotName = null;

        CmdResult cmdResult = null;

        try
        {
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
            boolean isSVC = rmClient.getSessionInfo( sessionName ).containsSVCCopySets();
            // The session counts as XIV only when it holds neither ESS/DS nor SVC copy sets; for
            // example an SVC session gives isSVC true and isXIV false.
            boolean isXIV = true;
            if(rmClient.getSessionInfo( sessionName ).containsESSDSCopySets() || rmClient.getSessionInfo( sessionName ).containsSVCCopySets())
            	isXIV = false;
            // snapshot specific options
            restoreFromSnapGroup = (mm.getParamByName("restorefrom")).getValue();
            newName = (mm.getParamByName("newname")).getValue();
            backupid = (mm.getParamByName("backupid")).getValue();
            retention = (mm.getParamByName("retentiondays")).getValue();
            snapshotName = (mm.getParamByName("snapshotname")).getValue();
           
            // Runs before the action is resolved against the server's list, so restorefrom and
            // newname errors are reported even for an action the session would not offer.
            validateXIVAction(mm, action, restoreFromSnapGroup, newName, isXIV);

            // Get the deletion priority, only applicable for snapshot
            XIVDeletionPriority deletionPriority = null;

            String deletionPriorityStr = (mm.getParamByName("priority")).getValue();

            try
            {
                // Just use the parsing value if the deletionPriority is not
                // null/empty. If it is null/empty, the deletionPriority
                // stays null.
                if (StringUtil.isNotEmptyAndNotNull(deletionPriorityStr))
                {
                    // A non-numeric value such as high raises NumberFormatException and is
                    // reported with the priority text; a number is mapped to the enum by fromInt.
                    XIVDeletionPriority parsedXivDelPriority = XIVDeletionPriority.fromInt(Integer
                        .parseInt(deletionPriorityStr));
                    deletionPriority = parsedXivDelPriority;
                }
            }
            catch (NumberFormatException nfe)
            {
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsnapgrp.cmdsnapgrp.nfe", new String[] { RmGlobal.getTimestamp(), deletionPriorityStr }); //$NON-NLS-1$
            }

            // Must follow the priority parse, because any non-null priority is rejected for
            // actions other than Create Snapshot.
            validateCreateSnapShotOnlyOptions(mm, action, newName, deletionPriority);

            // Options used when the action is Create Snapshot
            CreateSnapShotOptions createSnapShotOptions = new CreateSnapShotOptions(newName, deletionPriority);

            // test if commands supported by session for non-emperor commands
            if (!isEmperorCmd)
            {
                // Get the available commands from the RM server
                CSMCLILog.log.trace(this, "cmdsess", "calling get available commands with session name = " + sessionName); //$NON-NLS-1$ //$NON-NLS-2$
                // Any result type other than 0 counts as failure and becomes the thrown exception
                // at once.
                cmdResult = rmClient.getAvailableCommands(sessionName);
                if (cmdResult.getResultType() != 0)
                {
                    CSMCLILog.log.trace(this, "cmdsess", "get available commands call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) }); //$NON-NLS-1$ //$NON-NLS-2$
                    throw getRmMetaProcessExceptionLocal(mm, cmdResult);
                }

                // Fail if the session reports no available commands
                AvailableCmds availCmds = (AvailableCmds) cmdResult;
                String[] commands = availCmds.getAvailCmds();

                if ((commands == null) || (commands.length == 0))
                {
                    CSMCLILog.log.trace(this, "cmdsess", "no commands were returned"); //$NON-NLS-1$ //$NON-NLS-2$

                   throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.1", new String[] { RmGlobal.getTimestamp(), sessionName }); //$NON-NLS-1$
                }

                // Map the lower-case command names to the names returned by the server.
                HashMap<String, String> table = new HashMap<String, String>();
                // Keys are lower-cased so the typed action matches whatever its case; if two
                // server names differ only in case, the later one wins.
                for (int i = 0; i < commands.length; i++)
                {
                	table.put(commands[i].toLowerCase(), commands[i]);
                }
                // rmAction takes the server's own spelling, e.g. typed start becomes Start when
                // the server listed Start; null means the session does not offer it.
                rmAction = table.get(action.toLowerCase());

                // Issue an error if the action that was entered is not supported
                if (rmAction == null)
                {
                    // Builds a comma-separated list of the offered commands, each lower-cased and
                    // passed through transformCommand, for the unsupported-action error.
                    StringBuilder commandList = new StringBuilder();
                    boolean firstPass = true;

                    for (int i = 0; i < commands.length; i++)
                    {
                        // The flag skips the separator before the first entry, so three commands
                        // give a, b, c.
                        if (firstPass)
                        {
                            firstPass = false;
                        }
                        else
                        {
                            commandList.append(", "); //$NON-NLS-1$
                        }
                        commandList.append(RmGlobal.transformCommand(commands[i].toLowerCase()));
                    }
                    CSMCLILog.log.trace(this, "cmdsess", "no valid rm action was found"); //$NON-NLS-1$ //$NON-NLS-2$

                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.2", new String[] { RmGlobal.getTimestamp(), action, commandList.toString() }); //$NON-NLS-1$
                }
            }
            // Backup id, snapshot name and retention are checked only after the action is
            // accepted, and against the converted action.
            validateBackupIDOptions(mm, action, backupid);

            // snapshot name
            validateSnapshotNameOptions(mm, action, snapshotName);

            // backup
            int retentionInt = validateRetentionOptions(mm, action, retention, isSVC);

            // Prompting is skipped in quiet mode and for emperor-style commands; checkCommand is
            // asked with the server spelling rmAction.
            if (!quiet && !isEmperorCmd)
            {

                // Get the prompt for this RM server command
                cmdResult = rmClient.checkCommand(sessionName, rmAction);

                if (cmdResult.getResultType() != 0)
                {
                    CSMCLILog.log.trace(this, "cmdsess", "check command call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) }); //$NON-NLS-1$ //$NON-NLS-2$
                    throw getRmMetaProcessExceptionLocal(mm, cmdResult);
                }
                
                CheckCmdResult results = (CheckCmdResult) cmdResult;
                CmdPrompt[] commandPrompts = results.getCmdPrompts();

                // Now show the prompt(s) and get the user's answers
                boolean mustCancel = false;
                boolean agreedToAll = true;
                // The loop stops at the first declined prompt, so later prompts are not shown and
                // a cancel-only prompt after that point never sets mustCancel.
                if (commandPrompts.length > 0) {
                    for (int i = 0; i < commandPrompts.length && agreedToAll; i++) {

                        // Check to see if at least one command prompt is a
                        // cancel-only prompt
                        if (commandPrompts[i].getPromptType() == 2) {
                            // A prompt of type 2 forces cancellation even when the user answers
                            // yes; the prompt is still shown first.
                            mustCancel = true;
                        }
                        // prompt the end user for each question
                        agreedToAll &= showCommandPrompt(mm, commandPrompts[i]);
                    }
                }
                else
                {
                    // If no command prompts were received, show a default
                    // prompt
                    agreedToAll &= showDefaultCommandPrompt(mm, rmAction);
                }

                // Cancel if a cancel-only command prompt was shown or
                // any answer was negative.
                if (mustCancel)
                {
                    // Checked before the answers, so a cancel-only prompt reports message 4 rather
                    // than 3 even when an answer was also negative.
                    CSMCLILog.log.trace(this, "validateProtection", "cancel-only prompt"); //$NON-NLS-1$ //$NON-NLS-2$
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.4", new String[] { RmGlobal.getTimestamp(), action }); //$NON-NLS-1$
                }
                if (!agreedToAll)
                {
                    CSMCLILog.log.trace(this, "validateProtection", "non-affirmative prompt answer"); //$NON-NLS-1$ //$NON-NLS-2$
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.3", new String[] { RmGlobal.getTimestamp(), action }); //$NON-NLS-1$
                }
            }

            CSMCLILog.log.trace(this, "cmdsess", "calling run command with session name = " + sessionName + " and rmaction = " + rmAction); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            // Passes rmAction, not action, so the server receives its own spelling of the command.
            cmdResult = runCommand(rmClient, sessionName, rmAction, restoreFromSnapGroup, createSnapShotOptions,
            		isXIV, backupid, retentionInt, snapshotName);

            // A null result skips the check and is carried unchanged to the final throw.
            if (null != cmdResult)
            {
                if (cmdResult.getResultType() != 0)
                {
                    CSMCLILog.log.trace(this, "cmdsess", "run command call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) }); //$NON-NLS-1$ //$NON-NLS-2$
                    throw getRmMetaProcessExceptionLocal(mm, cmdResult);
                }
            }
        }
        catch (CSMException exception)
        {
            // A CSMException from any session manager call, getSessionInfo included, becomes a
            // common.csmexception error carrying its message.
            CSMCLILog.log.exception(this, "cmdsess", exception); //$NON-NLS-1$
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", // error in processing the command //$NON-NLS-1$
                new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
        }

        CSMCLILog.log.exit(this, "cmdsess"); //$NON-NLS-1$

        // Results always leave by throwing; the exception is built from cmdResult, which here
        // holds the run result.
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
    }

	/**
	 * For any action but Create Snapshot, a non-empty newname or a non-null priority throws
	 * extraParm; for Create Snapshot both stay optional.
	 */
	private void validateCreateSnapShotOnlyOptions(MetaMethod mm, String action, String newName,
			XIVDeletionPriority deletionPriority) throws MetaProcessException {
		if (!action.equalsIgnoreCase("Create Snapshot")) //$NON-NLS-1$
		{
		    if (StringUtil.isNotEmptyAndNotNull(newName))
		    {
		        // Throw an exception if not snapshot mode and any options are
		        // used.
		        CSMCLILog.log.trace(this, "cmdsess", "newname only available for create_snapshot command");//$NON-NLS-1$//$NON-NLS-2$
		        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.extraParm", new String[] { RmGlobal.getTimestamp(), action, mm.getParamByName("newname").getDisplayName() });//$NON-NLS-1$
		    }

		    if (deletionPriority != null)
		    {
		        // Throw an exception if not snapshot mode and any options are
		        // used.
		        CSMCLILog.log.trace(this, "cmdsess", "priority only available for create_snapshot command");//$NON-NLS-1$//$NON-NLS-2$
		        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.extraParm", new String[] { RmGlobal.getTimestamp(), action, mm.getParamByName("priority").getDisplayName() });//$NON-NLS-1$
		    }
		}
	}

	/**
	 * The nine listed actions accept a backup id, but only Expire Backup requires one; Expire
	 * Backup with an empty backupid throws missingRequiredParm, while Backup with backupid 5
	 * throws extraParm.
	 */
	private void validateBackupIDOptions(MetaMethod mm, String action, String backupid) throws MetaProcessException {
		if (action.equalsIgnoreCase("Expire Backup") //$NON-NLS-1$
		        || action.equalsIgnoreCase("Recover Backup") //$NON-NLS-1$
		        || action.equalsIgnoreCase("TerminateH1R1")  //$NON-NLS-1$
		        || action.equalsIgnoreCase("TerminateH1R1 Keep R1")  //$NON-NLS-1$
		        || action.equalsIgnoreCase("Delete Thin Clone")  //$NON-NLS-1$
		        || action.equalsIgnoreCase("Restore Backup to Production")  //$NON-NLS-1$
		        || action.equalsIgnoreCase("Clone Snapshot")  //$NON-NLS-1$
		        || action.equalsIgnoreCase("Thin Clone Snapshot")  //$NON-NLS-1$
		        || action.equalsIgnoreCase("Delete Snapshot")  //$NON-NLS-1$
		    )
		    {
				if (action.equalsIgnoreCase("Expire Backup") 
						&& !StringUtil.isNotEmptyAndNotNull(backupid)) {
						throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.missingRequiredParm", new String[] { RmGlobal.getTimestamp(), action, mm.getParamByName("backupid").getDisplayName() }); //$NON-NLS-1$
				}
		    }
		    else
		    {
		        if (StringUtil.isNotEmptyAndNotNull(backupid))
		        {
		 
		            CSMCLILog.log.trace(this, "cmdsess", "backup id is not valid for this action");//$NON-NLS-1$//$NON-NLS-2$
		            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.extraParm", new String[] { RmGlobal.getTimestamp(), action, mm.getParamByName("backupid").getDisplayName() });//$NON-NLS-1$
		        }
		    }
	}

	/**
	 * Only Delete Thin Clone, Clone Snapshot, Thin Clone Snapshot and Delete Snapshot may carry a
	 * snapshot name; any other action with a non-empty snapshotname throws extraParm.
	 */
	private void validateSnapshotNameOptions(MetaMethod mm, String action, String snapshotName)
			throws MetaProcessException {
		if (action.equalsIgnoreCase("Delete Thin Clone") //$NON-NLS-1$
		        || action.equalsIgnoreCase("Clone Snapshot")  //$NON-NLS-1$
		        || action.equalsIgnoreCase("Thin Clone Snapshot")  //$NON-NLS-1$
		        || action.equalsIgnoreCase("Delete Snapshot")  //$NON-NLS-1$
		    )
		    {
		        if (action.equalsIgnoreCase("Delete Thin Clone")   //$NON-NLS-1$
		        		&& action.equalsIgnoreCase("Clone Snapshot")  //$NON-NLS-1$
		        		&& action.equalsIgnoreCase("Thin Clone Snapshot")  //$NON-NLS-1$
		        		&& action.equalsIgnoreCase("Delete Snapshot") //$NON-NLS-1$
		                   && !StringUtil.isNotEmptyAndNotNull(snapshotName)) 
		        			{
		           					throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.missingRequiredParm", new String[] { RmGlobal.getTimestamp(), action, mm.getParamByName("snapshotname").getDisplayName() }); //$NON-NLS-1$
		        			}
		     }
		    else
		    {
		        if (StringUtil.isNotEmptyAndNotNull(snapshotName))
		        {
		 
		            CSMCLILog.log.trace(this, "cmdsess", "snapshot name is not valid for this action");//$NON-NLS-1$//$NON-NLS-2$
		            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.extraParm", new String[] { RmGlobal.getTimestamp(), action, mm.getParamByName("snapshotname").getDisplayName() });//$NON-NLS-1$
		        }
		    }
	}

	/**
	 * Returns the parsed retention days when the action takes them, otherwise -1; runCommand sends
	 * a retention option only for a value above 0.
	 */
	private int validateRetentionOptions(MetaMethod mm, String action, String retention, boolean isSVC)
			throws MetaProcessException {
		if (action.equalsIgnoreCase("Backup") || action.equalsIgnoreCase("Create Safeguarded Snapshot")) 
		{
		    // A Backup on a session without SVC copy sets takes no retention, so any value is an
		    // extra parameter and -1 is returned when none is given.
		    if(action.equalsIgnoreCase("Backup") && !isSVC) 
		    {
		        if(StringUtil.isNotEmptyAndNotNull(retention))
		        {
		            // retentiondays is only valid for SVC backups and safeguarded snapshots.
		            CSMCLILog.log.trace(this, "cmdsess", "retentiondays is not valid for this action");//$NON-NLS-1$ 
		            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.extraParm", new String[] { RmGlobal.getTimestamp(), action, mm.getParamByName("retentiondays").getDisplayName() });
		        }
		    }
		    else if(action.equalsIgnoreCase("Backup") || action.equalsIgnoreCase("Create Safeguarded Snapshot"))
		    {
		        // Reached for Backup on SVC sessions and for Create Safeguarded Snapshot, where
		        // retentiondays is required: an empty value throws missingRequiredParm and 7
		        // returns 7.
		        if(StringUtil.isNotEmptyAndNotNull(retention)) 
		        {
			        try {
		                int reten = Integer.parseInt(retention);
		                // Only safeguarded snapshots must be positive; an SVC Backup with 0
		                // returns 0, which runCommand then treats as no retention option.
		                if(action.equalsIgnoreCase("Create Safeguarded Snapshot") && reten <= 0)
			            {
			                CSMCLILog.log.trace(this, "cmdsess", "Retention for SGC_SNAPSHOT should be greater than 0");//$NON-NLS-1$ 
			                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.5", new String[] { RmGlobal.getTimestamp(), action });
			            }
			            return reten;
		            }
		            catch (NumberFormatException nfe)
		            {
		                // Non-numeric text such as 7d is reported with the same number-format
		                // message used for the priority.
		                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsnapgrp.cmdsnapgrp.nfe", new String[] { RmGlobal.getTimestamp(), retention }); //$NON-NLS-1$
		            }
		        }
		        else 
		        {
		            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.missingRequiredParm", new String[] { RmGlobal.getTimestamp(), action, mm.getParamByName("retentiondays").getDisplayName() }); //$NON-NLS-1$
		        }
		    }	            
		}
		else
		{
		    // Every other action rejects retentiondays.
		    if(StringUtil.isNotEmptyAndNotNull(retention))
		    {
		        CSMCLILog.log.trace(this, "cmdsess", "retentiondays is not valid for this action");//$NON-NLS-1$ 
		        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.extraParm", new String[] { RmGlobal.getTimestamp(), action, mm.getParamByName("retentiondays").getDisplayName() });
		    }
		}
		// Normal backup case and default
		return -1;
	}

	/**
	 * Picks at most one Options object, and later checks overwrite earlier ones, so precedence
	 * runs snapshot name, retention, backup id, then the XIV restore or create options.
	 */
	private CmdResult runCommand(SessionMgrInterface rmClient, String sessionName, String rmAction,
			String restoreFromSnapGroup, CreateSnapShotOptions createSnapShotOptions, boolean isXIV, String backupid,
			int retention, String snapshotName) throws CSMException {
		Object o = null;
		
		// XIV options are matched against rmAction, the server spelling, ignoring case.
		if (isXIV) {
			if (rmAction.equalsIgnoreCase("Restore")) {
				o = new RestoreOptions(restoreFromSnapGroup);
			} else if (rmAction.equalsIgnoreCase("Create Snapshot")) {
				o = createSnapShotOptions;
			}
		}
		
		if(backupid != null && !backupid.equals(""))//$NON-NLS-1$
			o = new BackupIdCommandOption(backupid);
		
		if(retention > 0)
			o = new BackupRetentionOption(retention);

		// The snapshot name is sent in a BackupIdCommandOption, the same type as a backup id.
		if(snapshotName != null && !snapshotName.equals(""))//$NON-NLS-1$
		    o = new BackupIdCommandOption(snapshotName);
		       
		// Without any option the two-argument runCommand is called.
		if(o != null)
			return rmClient.runCommand(sessionName, rmAction,(Options)o);
		else
			return rmClient.runCommand(sessionName, rmAction);
	}

	/**
	 * Enforces the restorefrom rules by session type, then checks newname's format with XIVUtils
	 * on every session type, not only XIV.
	 */
	private void validateXIVAction(MetaMethod mm, String action, String restoreFromSnapGroup, String newName, boolean isXIV)
			throws MetaProcessException {
		// XIV validation
		if (isXIV) {
			// Check if the restore_from argument was not set and the Command is restore
			if (isRestoreFromNeededAndMissing(action,restoreFromSnapGroup)) {
				throw getRmCliMetaProcessExceptionLocal(mm,
						"RM_Cmdsess.cmdsess.missingRequiredParm",
						new String[] { RmGlobal.getTimestamp(), action,
								mm.getParamByName("restorefrom")
										.getDisplayName() });
			}
		}

		// Throw an exception for a restore_from parameter that the action
		// does not use
		if (isRestoreFromSpecifiedAndNotNeeded(action, restoreFromSnapGroup, isXIV)) {
			throw getRmCliMetaProcessExceptionLocal(mm,
					"RM_Cmdsess.cmdsess.extraParm",
					new String[] { RmGlobal.getTimestamp(), action,
							mm.getParamByName("restorefrom").getDisplayName() }); //$NON-NLS-1$
		}

			// Validate the newname
		CSMCLILog.log.trace(this, "cmdsess", "newname = " + newName);//$NON-NLS-1$//$NON-NLS-2$	
			try
			{
				// Only a non-empty newname is checked; an IllegalArgumentException from
				// validateName becomes an invalid snap group name error.
				if(newName != null && !newName.equals(""))
					XIVUtils.validateName(newName);
			}
			catch (IllegalArgumentException iae)
			{
				// Invalid snap group name
				throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidSnapGroupName", new String[] { RmGlobal.getTimestamp(), newName }); //$NON-NLS-1$
			}
	}

	/**
	 * True only for Restore with an empty restorefrom value; the caller asks this only for XIV
	 * sessions.
	 */
	private final boolean isRestoreFromNeededAndMissing(String action, String restoreFromSnapGroup)
	{
		if (action.equalsIgnoreCase("Restore")                                  && //$NON-NLS-1$
			restoreFromSnapGroup.equals(""))                                      //$NON-NLS-1$
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * On non-XIV sessions any non-empty restorefrom is extra; on XIV it is extra for every action
	 * but Restore, so Create Snapshot with restorefrom set returns true.
	 */
	private final boolean isRestoreFromSpecifiedAndNotNeeded(String action, String restoreFromSnapGroup, boolean isXIV)
	{
		if(!isXIV)
		{
			if (!restoreFromSnapGroup.equals("")) //$NON-NLS-1$
				return true;
			else
				return false;
		}
		else
		{
			if (!action.equalsIgnoreCase("Restore") && //$NON-NLS-1$
				!restoreFromSnapGroup.equals("")) //$NON-NLS-1$
			{
				return true;
			}
			else
				return false;
		}
	}

    /**
     * Shows the default prompt for the given action and reads the response.
     * 
     * @param mm
     * @param rmAction
     * @return true if the user accepted the prompt.
     * @throws MetaProcessException
     */
    protected boolean showDefaultCommandPrompt(MetaMethod mm, String rmAction)
        throws MetaProcessException
    {
        // Being protected, this and the other delegating methods below can be overridden by a
        // subclass to replace the RmGlobal behavior.
        return RmGlobal.showDefaultCommandPrompt(mm, rmAction);
    }

    /**
     * Shows the actual prompt text and reads the response.
     * 
     * @param mm
     * @param cmdPrompt
     * @return true if the user accepted the prompt.
     * @throws MetaProcessException
     */
    protected boolean showCommandPrompt(MetaMethod mm, CmdPrompt cmdPrompt)
        throws MetaProcessException
    {
        return RmGlobal.showCommandPrompt(mm, cmdPrompt);
    }

    protected void validateSessionName(MetaMethod mm, String sessionName)
        throws MetaProcessException
    {
        RmGlobal.validateSessionName(mm, sessionName);
    }

    /**
     * Splits cmd on ? and returns true only when there are at least two non-empty tokens and the
     * first parses as an int: 12?abc gives true, abc?12 gives false because parseInt fails, and 12
     * alone gives false. Any exception, including one from a null cmd, leaves the result false.
     */
    public static boolean isPossibleEmperorCmd(String cmd)
    {
        boolean possibleEmperorCmd = false;
        
        try
        {
            StringTokenizer strTok = new StringTokenizer(cmd, "?");
            if (strTok.countTokens() > 1)
            {
                Integer.parseInt(strTok.nextToken());
                possibleEmperorCmd = true;
                
            }
            
        } catch (Exception e)
        {
            
        }

        return possibleEmperorCmd;
        
    }
    
}
