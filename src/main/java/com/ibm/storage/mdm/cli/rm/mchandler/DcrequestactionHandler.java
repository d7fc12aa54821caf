/*
 * Approves or rejects a pending request chosen by numeric id from the CLI. dcrequestaction checks
 * the id, asks for confirmation unless quiet is set, calls the user management service, and turns
 * a result other than INFO_RESULT into an error. Any action other than reject, ignoring case,
 * approves. Like cmdsess, it reports completion by throwing a MetaProcessException built from the
 * result.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Date;

public class DcrequestactionHandler extends RmMetaClassHandler
{
    private static final String APPROVE_ACTION = "approve";
    private static final String REJECT_ACTION = "reject";
    
    public DcrequestactionHandler()
    {
        super("RM_Dcrequestaction");
    }

    public void dcrequestaction(MetaMethod mm, MetaClass mc)
        throws MetaProcessException
    {
        final String METHOD = "dcrequestaction";
        
        CSMCLILog.log.entry(this, METHOD);
        
        String id = (mm.getParamByName("id")).getValue();
        // Runs before any prompt or server call, so a bad id never reaches the confirmation.
        validateInteger(mm, id);
        
        String action = (mm.getParamByName("action")).getValue();
        
        CmdResult cmdResult = null;
        try
        {
            // The confirmation below comes before either server call, so declining leaves the
            // request untouched.
            UserMgrInterface rmClient = getRmGlobal().getUserManagementProxy();
            
            // Do a confirmation
            // If No is selected, then throw an exception
            handleConfirmation(mm, id, action);
            
            // Only reject, in any case, selects rejection; any other text, a misspelled action
            // included, approves.
            if (REJECT_ACTION.equalsIgnoreCase(action))
            {
                CSMCLILog.log.trace(this, METHOD,
                    "calling rejectDCRequest on id: " + id);

                // The reason sent with every rejection is fixed text.
                cmdResult = rmClient.rejectDCRequest(Integer.valueOf(id), "rejected from cli");
            }
            else
            {
                CSMCLILog.log.trace(this, METHOD,
                "calling approveDCRequest on id: " + id);

                cmdResult = rmClient.approveDCRequest(Integer.valueOf(id));
            }
            
            if (null != cmdResult)
            {
                // Success here means INFO_RESULT, unlike the 0 check in cmdsess; a null result
                // skips the check.
                if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
                {
                    CSMCLILog.log.trace(this, METHOD,
                        "approve or reject event call failed with result type = ",
                        new String[] { String.valueOf(cmdResult.getResultType()) });
                    throw getRmMetaProcessExceptionLocal(mm, cmdResult);
                }
            }
        }
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, METHOD, exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
                // error in processing the command
                new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
        }
        
        CSMCLILog.log.exit(this, METHOD);
        
        // Throws even on success, carrying cmdResult back to the caller.
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
    }
    

    protected void validateInteger(MetaMethod mm, String intVal)
        throws MetaProcessException
    {
        RmGlobal.validateInteger(mm, intVal);
    }
    
    /**
     * A missing quiet parameter or value means prompting; otherwise isYesValue decides whether the
     * value turns prompting off.
     */
    protected void handleConfirmation(MetaMethod mm, String id, String action)
        throws MetaProcessException
    {
        // Prompt for confirmation
        boolean quiet = false;

        MetaParameter mp = mm.getParamByName("quiet");
        if (mp != null && mp.getValue() != null)
        {
            quiet = isYesValue(mp.getValue());
        }
        
        if (!quiet)
        {
            if (REJECT_ACTION.equalsIgnoreCase(action))
            {
                String message = s_cliMessages
                    .getString("RM_Dcrequestaction.dcrequestaction.reject");//$NON-NLS-1$
                // Replaces the first {$id} placeholder in the message template with the request
                // id.
                message = message.replaceFirst("\\{\\$id\\}", id);
                if (!RmGlobal.commandPrompt(message))
                {
                    // A negative answer throws a cancel error stamped with the current Date before
                    // any request is sent.
                    throw getRmCliMetaProcessExceptionLocal(mm,
                        "RM_Dcrequestaction.dcrequestaction.cancel",//$NON-NLS-1$
                        new Object[] { new Date() });
                }
            }
            else
            {
                String message = s_cliMessages
                    .getString("RM_Dcrequestaction.dcrequestaction.approve");//$NON-NLS-1$
                message = message.replaceFirst("\\{\\$id\\}", id);
                if (!RmGlobal.commandPrompt(message))
                {
                    throw getRmCliMetaProcessExceptionLocal(mm,
                        "RM_Dcrequestaction.dcrequestaction.cancel",//$NON-NLS-1$
                        new Object[] { new Date() });
                }
            }
        }
    }
}
