/*
 * Runs one snapshot-group action of a replication session from the CLI and reports the server's
 * answer. cmdsnapgrp reads the MetaMethod parameters and maps the action text to a
 * SnapGroupCommand. It checks the group name, the priority number and which optional parameters go
 * with that action, then builds the matching options object. Unless quiet is set, runCheckCommand
 * asks the server for confirmation prompts and shows them. Only after that is the command sent
 * through the session manager proxy. Every outcome, success included, leaves cmdsnapgrp as a
 * thrown MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.command.SnapGroupCommandContext;
import com.ibm.csm.common.hw.base.xiv.XIVDeletionPriority;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.options.ChangePriorityOptions;
import com.ibm.csm.common.options.CommandSnapGroupOptions;
import com.ibm.csm.common.options.DeleteOptions;
import com.ibm.csm.common.options.DisbandOptions;
import com.ibm.csm.common.options.DuplicateOptions;
import com.ibm.csm.common.options.LockOptions;
import com.ibm.csm.common.options.OverwriteOptions;
import com.ibm.csm.common.options.RenameOptions;
import com.ibm.csm.common.options.RestoreOptions;
import com.ibm.csm.common.options.UnlockOptions;
import com.ibm.csm.common.policy.rules.SnapshotRules;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.util.StringUtil;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.EnumSet;

public class CmdsnapgrpHandler extends RmMetaClassHandler {

	/**
	 * Passed to the superclass constructor, which ties this handler to the RM_Cmdsnapgrp meta
	 * class.
	 */
	private final static String META_CLASS_NAME = "RM_Cmdsnapgrp";
	
	/**
	 * Optional CLI parameters that some actions require; the enum's declaration order sets which
	 * one an error names first.
	 */
	private enum Parameter {
		RESTOREFROM, NEWNAME, PRIORITY;
		
		/**
		 * The lowercase names match the MetaMethod parameter keys, so error messages name the
		 * parameters as the user typed them.
		 */
		public String toString() {
			return this.name().toLowerCase();
		}
	};
	
	/**
	 * Each constant pairs a CLI action with the server command name from SnapshotRules and the
	 * exact set of optional parameters it must receive.
	 */
	private enum SnapGroupCommand {
		DELETE  (SnapshotRules.SNAPGROUP_COMMAND_DELETE), 
		DISBAND (SnapshotRules.SNAPGROUP_COMMAND_DISBAND), 
		DUPLICATE (SnapshotRules.SNAPGROUP_COMMAND_DUPLICATE),
		LOCK (SnapshotRules.SNAPGROUP_COMMAND_LOCK),
		OVERWRITE (SnapshotRules.SNAPGROUP_COMMAND_OVERWRITE),
		RENAME (SnapshotRules.SNAPGROUP_COMMAND_RENAME, Parameter.NEWNAME),
		RESTORE (SnapshotRules.SNAPGROUP_COMMAND_RESTORE, Parameter.RESTOREFROM),
		SET_PRIORITY (SnapshotRules.SNAPGROUP_COMMAND_SET_PRIORITY, Parameter.PRIORITY),
		UNLOCK (SnapshotRules.SNAPGROUP_COMMAND_UNLOCK), 
		/**
		 * Sentinel for unmatched text; it has an empty server name and no parameters, and
		 * validateAction rejects it before it is used further.
		 */
		UNKNOWN("");
		
		final String serverCommandName;
		final EnumSet<Parameter> parameters;
		
		SnapGroupCommand(String serverCommandName) {
			this.parameters = EnumSet.noneOf(Parameter.class);
			this.serverCommandName = serverCommandName;
		}

		/**
		 * With a single Parameter argument Java picks this fixed-arity constructor over the
		 * varargs one.
		 */
		SnapGroupCommand(String serverCommandName, Parameter p) {
			this.parameters = EnumSet.noneOf(Parameter.class);
			this.serverCommandName = serverCommandName;
			this.parameters.add(p);
		}

		SnapGroupCommand(String serverCommandName, Parameter... parms) {
			this.parameters = EnumSet.noneOf(Parameter.class);
			this.serverCommandName = serverCommandName;
			for (Parameter p : parms) this.parameters.add(p);
		}
		
	    /**
	     * Compares against the lowercase constant name, ignoring case, so "Set_Priority" gives
	     * SET_PRIORITY, while "set-priority" or "setpriority" gives UNKNOWN.
	     */
	    public static SnapGroupCommand fromString(String str) {
	        for (SnapGroupCommand sgc : values()) {
	            if (sgc.toString().equalsIgnoreCase(str)) return sgc;
	        }
	        return UNKNOWN;
	    }

	    public String toString() {
	    	return this.name().toLowerCase();
	    }
	};
	
	public CmdsnapgrpHandler() 
	{
		super(CmdsnapgrpHandler.META_CLASS_NAME);
	}
	
	/**
	 * Never returns normally: validation failures, refusals, server errors and the final server
	 * result all reach the caller as a thrown MetaProcessException.
	 */
	public void cmdsnapgrp(MetaMethod mm, MetaClass mc) throws MetaProcessException {

		String METHOD = "cmdsnapgrp";
		
	    CSMCLILog.log.entry(this, METHOD);
	    
	    // Read and validate the command parameters
	    String sessionName = mm.getParamByName("session_name").getValue();
	    validateSessionName(mm, sessionName);

	    String action = mm.getParamByName("action").getValue();
	    SnapGroupCommand snapGroupCommand = validateAction(mm, action);

	    // Any value other than "true" (in any case) means prompts are shown.
	    boolean quiet = mm.getParamByName("quiet").getValue().equalsIgnoreCase("true");
	    String snapGroup = mm.getParamByName("group").getValue();
	    String restoreSnapGroup = mm.getParamByName("restorefrom").getValue();
	    String newName = mm.getParamByName("newname").getValue();
	    // The server call takes an array of group names; this action always sends exactly one.
	    String[] snapshotGroupNames = new String[]{ snapGroup };
	    
    	// The target group name is checked here for every action; a restorefrom or newname value
    	// is only checked later, when its options object is built.
    	try {
    		XIVUtils.validateName(snapGroup);
    	} catch (IllegalArgumentException iae) {
	    	throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidSnapGroupName", 
	    			new String[] {RmGlobal.getTimestamp(), snapGroup});
    	}
    	
	    String deletionPriorityStr = mm.getParamByName("priority").getValue();	    
	    XIVDeletionPriority deletionPriority = null;
	    // The priority is parsed before the parameter combination is checked, so a non-numeric
	    // priority on an action such as delete is reported as a number error, not as an extra
	    // parameter.
	    try {
	    	if (StringUtil.isNotEmptyAndNotNull(deletionPriorityStr)) {
	    		deletionPriority = XIVDeletionPriority.fromInt(Integer.parseInt(deletionPriorityStr));
	    	} 
	    } catch (NumberFormatException nfe) {
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsnapgrp.cmdsnapgrp.nfe", 
					new String[] {RmGlobal.getTimestamp(), deletionPriorityStr});
	    }
	    
	    // Must run before building options so that RESTORE, RENAME and SET_PRIORITY never reach
	    // their options constructors with an empty value.
	    validateParameterCombination(mm, snapGroupCommand, snapGroup, restoreSnapGroup, newName, deletionPriorityStr);
	    
	    CommandSnapGroupOptions option = buildCommandSnapGroupOption(mm, snapGroupCommand, snapGroup, restoreSnapGroup, newName, deletionPriority);
	    
	    CmdResult cmdResult = null;
	    try {
	    	// The same context goes to the check call and the run call, so the prompts the user
	    	// answers describe the command that is then run.
	    	SnapGroupCommandContext context = new SnapGroupCommandContext(sessionName, snapGroupCommand.serverCommandName, snapshotGroupNames, option);
	    	
	    	if(!quiet) {
	    		// A refusal or cancel-only prompt throws out of here, so the run call below is
	    		// skipped; the check result kept here is replaced by the run result.
	    		cmdResult = runCheckCommand(mm, context);
	    	}
	    
	    	CSMCLILog.log.trace(this, METHOD, "calling run snap command with session name = " + sessionName + " and rmaction = " + action);
				    
	    	SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
			cmdResult = rmClient.runSnapGroupCommand(context);
			
			// Any result type other than INFO_RESULT is treated as failure and passed back as an
			// exception built from that result.
			if(cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, METHOD, "run snap command call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
			
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}	
	    } catch(CSMException exception) {
	    	CSMCLILog.log.exception(this, METHOD, exception);
	    	
	    	throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[]{RmGlobal.getTimestamp(), exception.getMessage()});
		}
	    
	    CSMCLILog.log.exit(this, METHOD);
	    
	    // On success the INFO_RESULT is still delivered by throwing, through the same helper used
	    // for failures.
	    throw getRmMetaProcessExceptionLocal(mm, cmdResult);
	}

	/**
	 * Returns the check result only when the user confirms every prompt; otherwise it throws.
	 */
	private CmdResult runCheckCommand(MetaMethod mm, SnapGroupCommandContext context) throws CSMException, MetaProcessException {
		String METHOD = "runCheckCommand";
		
		SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
		
		// issue any needed prompt first		
		CmdResult cmdResult = rmClient.checkSnapGroupCommand(context);
		if(cmdResult.getResultType() != CmdResult.INFO_RESULT) {
			CSMCLILog.log.trace(this, METHOD, "check command call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });

			throw getRmMetaProcessExceptionLocal(mm, cmdResult);
		}

		// The cast relies on an INFO_RESULT from checkSnapGroupCommand being a CheckCmdResult.
		CheckCmdResult results = (CheckCmdResult) cmdResult;
		CmdPrompt [] commandPrompts = results.getCmdPrompts();
		
		boolean mustCancel = false;
		boolean agreedToAll = true;
		
		if( null != commandPrompts && commandPrompts.length > 0 ) {			
			// The loop stops after the first prompt the user does not confirm, so later prompts
			// are not shown.
			for ( int i = 0; i < commandPrompts.length && agreedToAll; ++i ) {
				// prompt type 2 only allows cancelling
				if ( commandPrompts[i].getPromptType() == 2 )
					mustCancel = true;
				
				agreedToAll &= showCommandPrompt(mm, commandPrompts[i]);
			}
		} else {
			// With no server prompts the user still has to confirm a generic prompt for the
			// command.
			agreedToAll &= showDefaultCommandPrompt(mm, context.getCommand());
		}

		// Cancel is checked before refusal, so a type-2 prompt always produces the cancel message
		// even if the user also refused.
		if( mustCancel )
		{
			CSMCLILog.log.trace(this, METHOD, "cancel-only prompt");

			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsnapgrp.cmdsnapgrp.cancel", new String [] {RmGlobal.getTimestamp(), context.getCommand()});
		}
		else if( !agreedToAll )
		{
			CSMCLILog.log.trace(this, METHOD, "non-affirmative prompt answer");

			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsnapgrp.cmdsnapgrp.refusal", new String [] {RmGlobal.getTimestamp(), context.getCommand()});
		}
		
		return cmdResult;
	}
	
	/**
	 * Requires the supplied optional parameters to match the action's parameter set exactly,
	 * comparing by non-empty value only.
	 */
	private void validateParameterCombination(MetaMethod mm, SnapGroupCommand snapGroupCommand, String snapGroup,
			String restoreSnapGroup, String newName, String deletionPriorityStr) throws MetaProcessException {
		
		boolean isRestore = StringUtil.isNotEmptyAndNotNull(restoreSnapGroup);
		boolean isNewName = StringUtil.isNotEmptyAndNotNull(newName);
		boolean isDeletionPriority = StringUtil.isNotEmptyAndNotNull(deletionPriorityStr);
		EnumSet<Parameter> parms = EnumSet.noneOf(Parameter.class); 
		
		if (isRestore) parms.add(Parameter.RESTOREFROM);
		if (isNewName) parms.add(Parameter.NEWNAME);
		if (isDeletionPriority) parms.add(Parameter.PRIORITY);
		
		// The missing-parameter check runs first. For example, rename with priority=3 and no
		// newname reports newname as missing rather than priority as extra.
		if (!parms.containsAll(snapGroupCommand.parameters)) {
			Parameter firstMissingParm = null;
			// EnumSet iterates in declaration order, so the first missing parameter is taken in
			// the order restorefrom, newname, priority.
			for (Parameter p : snapGroupCommand.parameters) {
				if (!parms.contains(p)) {
					firstMissingParm = p;
					break;
				}
			}
			if (firstMissingParm != null) throw getRmCliMetaProcessExceptionLocal(
	    			mm, 
	    			"RM_Cmdsnapgrp.cmdsnapgrp.missingRequiredParm", 
	    			new String[] {
	    					RmGlobal.getTimestamp(), 
	    					snapGroupCommand.toString(), 
	    					firstMissingParm.toString()
	    			});
		}

		// Catches parameters the action does not use. For example, delete with newname supplied
		// reports newname as extra.
		if (!snapGroupCommand.parameters.containsAll(parms)) {
			Parameter firstExtraParm = null;
			for (Parameter p : parms) {
				if (!snapGroupCommand.parameters.contains(p)) {
					firstExtraParm = p;
					break;
				}
			}
			if (firstExtraParm != null) throw getRmCliMetaProcessExceptionLocal(
	    			mm, 
	    			"RM_Cmdsnapgrp.cmdsnapgrp.extraParm", 
	    			new String[] {
	    					RmGlobal.getTimestamp(), 
	    					snapGroupCommand.toString(), 
	    					firstExtraParm.toString()
	    			});
		}
		
	}

	private SnapGroupCommand validateAction(MetaMethod mm, String action) throws MetaProcessException {
	    // Surrounding whitespace is trimmed for matching, but the untrimmed text is shown in the
	    // error message.
	    SnapGroupCommand sgc = SnapGroupCommand.fromString(action.trim());
	    if (sgc.equals(SnapGroupCommand.UNKNOWN))
	    	throw getRmCliMetaProcessExceptionLocal(
	    			mm, 
	    			"RM_Cmdsnapgrp.cmdsnapgrp.actionNotFound", 
	    			new String[] { RmGlobal.getTimestamp(), action });
	    return sgc;
	}

	/**
	 * Maps the already validated action to its options type, passing the one value that action
	 * needs.
	 */
	private CommandSnapGroupOptions buildCommandSnapGroupOption(MetaMethod mm, SnapGroupCommand action, String snapGroup,
			String restoreSnapGroup, String newName, XIVDeletionPriority deletionPriority) 
					throws MetaProcessException {
		
	    switch(action) {
	    case DELETE:
	    	return new DeleteOptions();
	    case DISBAND:
	    	return new DisbandOptions();
	    case DUPLICATE:
	    	return new DuplicateOptions();
	    case OVERWRITE:
	    	return new OverwriteOptions();
	    case RESTORE:
	    	try {
				// The RestoreOptions constructor signals a bad source group name with
				// IllegalArgumentException; that is reported with the same message as a bad target
				// group name.
				return new RestoreOptions(restoreSnapGroup);
			} catch (IllegalArgumentException iae) {
				throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidSnapGroupName", 
						new String [] { RmGlobal.getTimestamp(),  restoreSnapGroup } );
			}
	    case LOCK:
	    	return new LockOptions();
	    case RENAME:
	    	try {
	    		return new RenameOptions(newName);
	    	} catch (IllegalArgumentException iae) {
				throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidSnapGroupName", 
						new String [] { RmGlobal.getTimestamp(),  newName });
	    	}
	    case SET_PRIORITY:
	    	// deletionPriority is non-null here because validateParameterCombination required a
	    	// non-empty priority and it was already parsed.
	    	return new ChangePriorityOptions(deletionPriority);
	    case UNLOCK:
	    	return new UnlockOptions();
	   default:
	    	// Only UNKNOWN can reach this branch, and validateAction has already rejected it in
	    	// cmdsnapgrp.
	    	return null;
	    }
	}

	/**
	 * These protected instance wrappers around RmGlobal's static prompt and validation calls let a
	 * subclass replace that behavior.
	 */
	protected boolean showDefaultCommandPrompt(MetaMethod mm, String rmAction) throws MetaProcessException {
		return RmGlobal.showDefaultCommandPrompt( mm, rmAction );
	}

	protected boolean showCommandPrompt(MetaMethod mm, CmdPrompt cmdPrompt) throws MetaProcessException {
		return RmGlobal.showCommandPrompt( mm, cmdPrompt );
	}
	
	protected void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException {
		RmGlobal.validateSessionName(mm, sessionName);
	}


}
