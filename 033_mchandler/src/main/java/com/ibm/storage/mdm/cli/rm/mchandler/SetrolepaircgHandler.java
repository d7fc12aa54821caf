package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Date;

/**
 * This is the handler for RM_Setrolepaircg
 */
public class SetrolepaircgHandler extends RmMetaClassHandler {
    /**
     * Create a new SetrolepaircgHandler.
     */
    public SetrolepaircgHandler() {
        // The name passed up selects the meta class this handler serves and the prefix of its
        // message keys.
        super("RM_Setrolepaircg"); //$NON-NLS-1$
    }

    /**
     * Handle call to set or clear the consistency group name of a role pair in a session
     * 
     * @param   mm              the meta method being invoked
     * @param   mc              the meta class for which we are handling the call
     * @exception  MetaProcessException
     */
    public void setrolepaircg(MetaMethod mm, MetaClass mc) throws MetaProcessException {
        final String METHOD = "setrolepaircg";
        CSMCLILog.log.entry(this, METHOD);
        RMCmdResult result = null;

        // First retrieve all the inputs
        String sessionName = mm.getParamByName("session_name").getValue();
        // The role pair is upper-cased before it is put into the prompt text and passed to the
        // session manager.
        String rolepair = mm.getParamByName("rolepair").getValue().toUpperCase();
        String cgName = mm.getParamByName("cgname").getValue();
        String clearCGName = mm.getParamByName("clearcgname").getValue();
        // Input validation: exactly one of cgname and clearcgname must be given
        if ((clearCGName.length() == 0 && cgName.length() == 0)
                || (clearCGName.length() != 0 && cgName.length() != 0)) {
            CSMCLILog.log.trace(this, METHOD, "clearCGname length = " + clearCGName.length()
                    + ", cgName length = " + cgName.length());
            throw getRmCliMetaProcessException(mm, "RM_Setrolepaircg.setrolepaircg.1",
                                               new String[] { RmGlobal.getTimestamp() });
        }
        // Turning an empty value into null lets the session manager tell "clear the name" (cgName
        // null) from "set the name".
        if (clearCGName.length() == 0) clearCGName = null;
        if (cgName.length() == 0) cgName = null;
        
        // Session name validation runs only after the cgname/clearcgname check, so that usage
        // error is reported first.
        RmGlobal.validateSessionName(mm, sessionName);

        boolean quiet = false;
        MetaParameter mp = mm.getParamByName("quiet");
        if (mp != null && mp.getValue() != null) {
            // Without a quiet parameter, or with a null value, the user is always prompted.
            quiet = isYesValue(mp.getValue());
        }

        if (quiet == false) {
            String message = null;
            // A null cgName means the clear form was chosen, so the clear confirmation text is
            // used.
            if (cgName == null) message = s_cliMessages.getString("RM_Setrolepaircg.setrolepaircg.confirm1");
            else message = s_cliMessages.getString("RM_Setrolepaircg.setrolepaircg.confirm2");		
            // replaceFirst takes a regex, so the braces and dollar sign of the placeholder are
            // escaped; a session name holding '$' or '\' would be read as a group reference in the
            // replacement.
            message = message.replaceFirst("\\{\\$session_name\\}", sessionName);
            message = message.replaceFirst("\\{\\$sequence_name\\}", rolepair);

            // Declining the prompt ends the command with an exception and nothing is sent to the
            // session manager.
            if (!RmGlobal.commandPrompt(message)) {
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Setrolepaircg.setrolepaircg.2",
                        new Object[] { new Date(), sessionName, rolepair });
            }
        }
    	 
      // call session manager
        try {
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

            // retrieve the session overviews
            CmdResult cmdResult = rmClient.getSessionOverviews();
            // Result type 0 means success; any other value aborts before the role pair is changed.
            if (cmdResult.getResultType() != 0) {
                CSMCLILog.log.trace(this, METHOD, "get session overviews call failed with result type = ",
                        new String[] { String.valueOf(cmdResult.getResultType()) });
                // For this message key with a single insert, the insert is overwritten in place
                // with the class display name before the result is turned into an exception.
                if (cmdResult.getMsgKey().equals("IWNR1902E") && cmdResult.getInserts().length == 1) {
                    // substitute in runtime classname as %1
                    String inserts[] = cmdResult.getInserts();
                    inserts[0] = mc.getDisplayName();
                }
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }

            // OK, basic check succeeded, now set the role pair consistency group name
            result = rmClient.setSessionRolePairCGName(sessionName, rolepair, cgName);
        } catch (CSMException e) {
            CSMCLILog.log.exception(this, METHOD, e);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
                    RmGlobal.getTimestamp(), e.getMessage() });
        }

        CSMCLILog.log.exit(this, METHOD);
        // The command result, success included, is always reported by throwing it as a
        // MetaProcessException; this method never returns normally.
        throw getRmMetaProcessExceptionLocal(mm, result);
    }
}
