package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.util.ElementIDUtils;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * Handler class for command on the RM_Rmcpset MetaClass
 * 
  */
public class RmcpsetHandler extends RmMetaClassHandler
{

    /** Creates a new instance of the RmcpsetHandler class. */
	public RmcpsetHandler() 
    {
	    super("RM_Rmcpset");
	}

    /** Remove the copy set for a volume 
     * @param mm   The metacommand
     * @param mc   The meta class which we need class specific info back about
     * @throws MetaProcessException For any errors
     */
	public void rmcpset(MetaMethod mm, MetaClass mc) throws MetaProcessException 
	{	
        CSMCLILog.log.entry(this, "rmcpset");

        // validate the session name
        String sessionName = mm.getParamByName("session_name").getValue();
        // Validation happens before any proxy call so a bad name never reaches the server.
        RmGlobal.validateSessionName(mm, sessionName);

        // convert the volume ID to a format that TPC-R understands
        String h1vol = mm.getParamByName("h1").getValue();
        // The volume ID is converted before validation, so validation sees the converted form.
        h1vol = RmGlobal.convertOldSVCVolID(h1vol);
        RmGlobal.validateVolume(mm, h1vol);

        boolean force = false;
        // The flags are presence switches: any non-empty value, including "no", turns them on.
        if (!mm.getParamByName("force").getValue().equals(""))
            force = true;

        boolean soft = false;
        if (!mm.getParamByName("keeponhw").getValue().equals(""))
            soft = true;

        boolean quiet = false;
        if (!mm.getParamByName("quiet").getValue().equals(""))
            quiet = true;
        
        CmdResult cmdResult = null;
        try
        {
            // get the session manager proxy
            SessionMgrInterface rmClient;
            rmClient = getRmGlobal().getRMClientProxy();

            // create the vol list
            String[] volumeList = { ElementIDUtils.elementStringToUpperCase(h1vol) };

            // validate the command with checkCommand
            if (!quiet)
            {
                CheckCmdResult res = rmClient.checkCommand(sessionName, "RemoveCopySets");
                if (!res.isSuccessful())
                {
                    CSMCLILog.log.trace(this, "rmcpset", 
                            "check command call failed with result type = ", 
                            new String[] { String.valueOf(res.getResultType()) });
                    throw getRmMetaProcessExceptionLocal(mm, res);
                }
                else
                {

                    // check for prompts and get type
                    if (res.getResultType() == 0)
                    {
                        if ((res.getCmdPrompts() != null) && (res.getCmdPrompts().length > 0))
                        {
                            // showCmdPrompt
                            CmdPrompt[] commandPrompts = res.getCmdPrompts();
                            boolean mustCancel = false;
                            boolean agreedToAll = true;
                            int i = 0;
                            // Stops at the first declined prompt; later prompts are never shown.
                            while ((i < commandPrompts.length) && agreedToAll)
                            {
                                // prompt type 2 only allows cancelling
                                if (commandPrompts[i].getPromptType() == 2)
                                    mustCancel = true;
                                // A type 2 prompt is still shown before mustCancel aborts, so the
                                // user sees why.
                                agreedToAll &= showCommandPrompt(mm, commandPrompts[i]);

                                i++;
                            }

                            // Cancel-only is tested before refusal, so it wins even if every
                            // answer was yes.
                            if (mustCancel)
                            {
                                CSMCLILog.log.trace(this, "validateProtection", "cancel-only prompt");
                                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.4",
                                        new String[] { RmGlobal.getTimestamp(),"RemoveCopySets"});
                            }
                            else if (!agreedToAll)
                            {
                                CSMCLILog.log.trace(this, "validateProtection", "non-affirmative prompt answer");
                                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.3",
                                        new String[] { RmGlobal.getTimestamp(), "RemoveCopySets"});
                            }
                        }
                    }
                }
            }

            CSMCLILog.log.trace(this, "rmcpset", "calling destroy copy set with session name = "
                    + sessionName + ", force = " +force + ", and soft = " + soft + ", " 
                    + "and volume list = ", volumeList);
            // The volume list always holds exactly one upper-cased element ID.
            cmdResult = rmClient.destroyCopyset(sessionName, volumeList, force, soft, null);
            if (cmdResult.getResultType() != 0)
            {
                CSMCLILog.log.trace(this, "rmcpset", "destroy copyset call failed with result type = ", 
                        new String[]{String.valueOf(cmdResult.getResultType())});
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }
        }
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, "rmcpset", exception);
            throw getRmCliMetaProcessExceptionLocal (mm, "common.csmexception", 
                new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
        }
        CSMCLILog.log.exit(this, "rmcpset");
        // A successful destroy is also reported by throwing the result.
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
	}

    /**
     * Implements showCommandPrompt.  Pass through to RmGlobal.showCommandPrompt
     * for UI routing.
     * 
     * @param mm The metacommand
     * @param cmdPrompt The prompt to show
     * @return whether the case proceeds or not
     * @throws MetaProcessException for any errors
     */
    protected boolean showCommandPrompt(MetaMethod mm, CmdPrompt cmdPrompt) throws MetaProcessException
    {
        return RmGlobal.showCommandPrompt(mm, cmdPrompt);
    }

}
