package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.replication.util.ElementIDUtils;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * Handles the rmcpset CLI command, which removes one copy set, named by its H1 volume, from a
 * session.
 */
public class RmcpsetHandler extends RmMetaClassHandler
{
    // Constructor
    public RmcpsetHandler()
    {
        super("RM_Rmcpset"); //$NON-NLS-1$
    }

    /**
     * Like the other handlers, always finishes by throwing a MetaProcessException that carries the
     * result.
     */
    public void rmcpset(MetaMethod mm, MetaClass mc) throws MetaProcessException 
    {
        CSMCLILog.log.entry(this, "rmcpset"); //$NON-NLS-1$
        String sessionName = mm.getParamByName("session_name").getValue(); //$NON-NLS-1$
        RmGlobal.validateSessionName(mm, sessionName);
        String h1vol = mm.getParamByName("h1").getValue(); //$NON-NLS-1$

        //mode
        boolean force = false;
        // A flag counts as set whenever its value is not empty, whatever the text is.
        if (!(mm.getParamByName("force").getValue().equals("")))
        {
            force = true;
        }
        boolean soft = false;
        if (!(mm.getParamByName("keeponhw").getValue().equals("")))
        {
            soft = true;
        }
        boolean quiet = false;
        if (!(mm.getParamByName("quiet").getValue().equals("")))
        {
            quiet = true;
        }
        // Validate volume and convert to new SVC vol id if necessary
        if (h1vol != null && !h1vol.equals(""))
        {
            // Convert Old SVC Vol ID to new SVC Vol ID if necessary
            h1vol = RmGlobal.convertOldSVCVolID(h1vol);

            // Validate volumes against .mdl file regex to see if the
            // volumes are ok
            RmGlobal.validateVolume(mm, h1vol);
        }
        CmdResult cmdResult = null;
        try
        {
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

            // If h1 was not given, h1vol is null or empty and is still passed on as the only
            // volume.
            String[] volumeList = new String[] { ElementIDUtils.elementStringToUpperCase(h1vol) };

            // With quiet set, the server's confirmation prompts are skipped and removal goes ahead
            // at once.
            if (!quiet)
            {
                CheckCmdResult res = rmClient.checkCommand(sessionName, "RemoveCopySets"); // for rmcpset      //$NON-NLS-1$
                if (!res.isSuccessful())
                {
                    CSMCLILog.log.trace(this, "rmcpset", "check command call failed with result type = ", //$NON-NLS-1$ //$NON-NLS-2$
                            new String[] { String.valueOf(res.getResultType()) });
                    throw getRmMetaProcessExceptionLocal(mm, res);
                }

                // Prompts are only shown when the check passed outright (result type 0) and
                // returned at least one prompt.
                if ((res.getResultType() == CmdResult.INFO_RESULT)
                        && (res.getCmdPrompts() != null) && (res.getCmdPrompts().length > 0))
                {
                    CmdPrompt[] commandPrompts = res.getCmdPrompts();

                    boolean mustCancel = false;
                    boolean agreedToAll = true;

                    // Stops at the first declined prompt; a type 2 prompt marks the command as one
                    // that must be cancelled, whatever the answer.
                    for (int i = 0; i < commandPrompts.length && agreedToAll; i++)
                    {
                        if (commandPrompts[i].getPromptType() == 2)
                        {
                            mustCancel = true;
                        }
                        agreedToAll &= showCommandPrompt(mm, commandPrompts[i]);
                    }

                    // A must-cancel prompt is checked before declined answers, so it takes
                    // priority when both happen.
                    if (mustCancel)
                    {
                        // A prompt requires cancel.
                        CSMCLILog.log.trace(this, "validateProtection", "cancel-only prompt"); //$NON-NLS-1$ //$NON-NLS-2$
                        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.4", //$NON-NLS-1$ 
                                new String[] { RmGlobal.getTimestamp(), "RemoveCopySets" }); // for rmcpset //$NON-NLS-1$ 
                    }
                    else if (!agreedToAll)
                    {
                        // Cancel answer given to otherwise affirmative prompt.
                        CSMCLILog.log.trace(this, "validateProtection", //$NON-NLS-1$
                                "non-affirmative prompt answer"); //$NON-NLS-1$
                        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.3", //$NON-NLS-1$ 
                                new String[] { RmGlobal.getTimestamp(), "RemoveCopySets" }); //for commands like rmsess, rmcpset //$NON-NLS-1$ 
                    }

                    // Otherwise all prompts were accepted; we continue...
                }
            }

            // Check session type
            SessionInfo si = rmClient.getSessionInfo(sessionName);
            // The session type is checked after the prompts, so for an unsupported type the user
            // may answer prompts and still be refused.
            if (si != null && si.getCopyRules() != null)
             {
                // These session types do not support removing copy sets, so the command is stopped
                // here.
                if ("SGCSVC".equals(si.getCopyRules().getShortName()) //$NON-NLS-1$
                     || "SnapshotSVC".equals(si.getCopyRules().getShortName()) //$NON-NLS-1$
                     || "AsyncPBR".equals(si.getCopyRules().getShortName())) //$NON-NLS-1$ 
                {
                    // Removing copy sets is not supported for these session types
                    CSMCLILog.log.trace(this, "rmcpset", "This command is not supported for this session."); //$NON-NLS-1$ //$NON-NLS-2$
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmcpset.rmcpset.1", //$NON-NLS-1$ 
                            new String[]{RmGlobal.getTimestamp(), sessionName});
                }
            }

            CSMCLILog.log.trace(this, "rmcpset", //$NON-NLS-1$
                    "calling destroy copy set with session name = " + sessionName + ", force = " + force + ", and soft = " + soft + ", and volume list = ", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    volumeList);
            // The last argument is null; force and soft come straight from the force and keeponhw
            // flags.
            cmdResult = rmClient.destroyCopyset(sessionName, volumeList, force, soft, null);
            // Any result type other than 0 is treated as a failure and reported right away.
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
            {
                CSMCLILog.log.trace(this, "rmcpset", "destroy copyset call failed with result type = ", //$NON-NLS-1$ //$NON-NLS-2$
                        new String[] { String.valueOf(cmdResult.getResultType()) });
                throw this.getRmMetaProcessExceptionLocal(mm, cmdResult);
            }
        }
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, "rmcpset", exception); //$NON-NLS-1$
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", //$NON-NLS-1$
                    new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
        }

        CSMCLILog.log.exit(this, "rmcpset"); //$NON-NLS-1$
        // Normal exit: the destroy result is returned to the CLI through the exception.
        throw this.getRmMetaProcessExceptionLocal(mm, cmdResult);
    }

    /**
     * Shows a prompt to the user for confirmation.
     * 
     * @param cmdPrompt
     *            The prompt to be shown.
     * @return The response to the prompt.
     */
    protected boolean showCommandPrompt(MetaMethod mm, CmdPrompt cmdPrompt) throws MetaProcessException
    {
        return RmGlobal.showCommandPrompt(mm, cmdPrompt);
    }
}
