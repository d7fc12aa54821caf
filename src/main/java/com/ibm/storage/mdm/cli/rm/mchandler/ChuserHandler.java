/*
 * Handles the chuser command, which changes a user's password through the user management proxy. A
 * password given on the command line is trimmed and used directly; an empty one triggers an
 * interactive prompt followed by a confirmation prompt, and the two entries must match exactly.
 * chuser never returns normally: it throws a MetaProcessException carrying either an error key or
 * the changePassword result.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

public class ChuserHandler extends RmMetaClassHandler
{

    public ChuserHandler()
    {
        // -- tell super what meta class this is
        super("RM_Chuser");
    }

    /**
     * Perform the operation of the chuser command
     * 
     * @param mm
     *            - the metaMethod class for the Run Method
     * @param mc
     *            - the metaClass class
     * @return A MetaInstance that indicates what the MDM Shell should display to the user.
     * @throws MetaProcessException
     */
    public MetaInstance[] chuser(MetaMethod mm, MetaClass mc) throws MetaProcessException
    {
        // +++ Enter +++
    	CSMCLILog.log.entry(this, "chuser");
    	
        CmdResult cmdResult = null;
        UserMgrInterface userMgr = null;

        String name = mm.getParamByName("name").getValue();
        // Command-line passwords are trimmed, so surrounding spaces are dropped; a prompted
        // password is only checked for being blank and is otherwise used as typed, spaces
        // included.
        String password = mm.getParamByName("password").getValue().trim();

        if (password == null || password.trim().equals(""))
        {
            ConfigHandler configHandler = new ConfigHandler();
            String prompt = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_USER_PASSWORD"));
            password = configHandler.promptPasswordWithText(prompt, name);

            // A blank or null first entry stops the command with RM_Chuser.chuser.1 before any
            // confirmation is asked.
            if (password == null || password.trim().equals(""))
            {
                CSMCLILog.log.trace(this, "chuser", "Null password not allowed");
                throw getRmCliMetaProcessException(mm, "RM_Chuser.chuser.1", new String[]
                    { RmGlobal.getTimestamp(), name });
            }

            String confirmprompt = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_CONFIRM_PASSWORD"));
            String confirmPassword = configHandler.promptPasswordWithText(confirmprompt, name);
            // Compared exactly, with no trimming, so "abc" and "abc " count as a mismatch and fail
            // with RM_Chuser.chuser.2.
            if (!password.equals(confirmPassword))
            {
                CSMCLILog.log.trace(this, "chuser", "Passwords do not match");
                throw getRmCliMetaProcessException(mm, "RM_Chuser.chuser.2", new String[]
                    { RmGlobal.getTimestamp(), name });
            }
        }

        try
        {
            userMgr = getRmGlobal().getUserManagementProxy();
            // The result type is not checked here; whatever changePassword returns is passed to
            // the final throw as the command outcome.
            cmdResult = userMgr.changePassword(name, password);
        }
        // --- Leave Message key displayed in this exception string
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, "chuser", exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[]
                { RmGlobal.getTimestamp(), exception.getMessage() });
        }

        // --- Leave ---
        CSMCLILog.log.exit(this, "chuser");
        throw getRmMetaProcessException(mm, cmdResult);

    }

}
