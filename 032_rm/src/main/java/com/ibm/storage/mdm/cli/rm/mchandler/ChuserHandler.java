/*
 * Changes a user's password, e-mail address or both through the user management proxy, prompting
 * for a password when neither change was requested. Each change that is made adds its CmdResult to
 * a list. The list is then reported by throwing a MetaProcessException, so the declared
 * MetaInstance[] return is never reached.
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

import java.util.ArrayList;

/**
 * This class provides common method handling for RM_Chuser command
 */
public class ChuserHandler extends RmMetaClassHandler {
    /** Change user class name */
    private static final String META_CLASS_NAME = "RM_Chuser";

    /**
     * Constructor.
     */
    public ChuserHandler() {
        super(META_CLASS_NAME);
    }
    
    /**
     * rm <b>chuser</b>
     * @param mm MetaMethod chuser
     * @param mc MetaClass chuser
     *
     * @return MetaInstance[]  
     * @throws MetaProcessException  
     */
    public MetaInstance[] chuser(MetaMethod mm, MetaClass mc)
    	throws MetaProcessException {

        CSMCLILog.log.entry(this, "chuser");

        CmdResult cmdResult = null;
        UserMgrInterface userMgr = null;
        
        // Parse the command parameters here
        String name = mm.getParamByName("name").getValue();
        // Password and e-mail are trimmed at read time, so surrounding spaces never reach the user
        // manager.
        String password = mm.getParamByName("password").getValue().trim();
        String email = mm.getParamByName("email").getValue().trim();

        // Deleting the e-mail turns it into the empty string, which differs from "none" and so
        // still triggers setEmailAddress below, clearing the address.
        boolean deleteEmail = mm.getParamByName("deleteEmail").getValue().equalsIgnoreCase("true");
        if (deleteEmail)
        	email = "";
        
        if (password == null || password.trim().equals("") && "none".equals(email)) {
        	ConfigHandler configHandler = new ConfigHandler();

            String prompt = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_USER_PASSWORD"));
            password = configHandler.promptPasswordWithText(prompt, name);
            
            // An empty or blank answer to the prompt is refused with RM_Chuser.chuser.1 rather
            // than being sent as a new password.
            if (password == null || password.trim().equals("")) {
            	CSMCLILog.log.trace(this, "chuser", "Null password not allowed");
            	throw getRmCliMetaProcessException(mm, "RM_Chuser.chuser.1", new String[] {RmGlobal.getTimestamp(), name});
            }

	        String confirmprompt = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_CONFIRM_PASSWORD"));
	        String confirmPassword = configHandler.promptPasswordWithText(confirmprompt, name);        
	        // The password is asked for twice, and the change goes ahead only when both entries
	        // are identical.
	        if (!password.equals(confirmPassword)) {
	        	CSMCLILog.log.trace(this, "chuser", "Passwords do not match");
                throw getRmCliMetaProcessException(mm, "RM_Chuser.chuser.2", new String[] {RmGlobal.getTimestamp(), name});
	        }
        }

        // Change password and e-mail address
        ArrayList<CmdResult> results = new ArrayList<CmdResult>();       
        try {
            userMgr = getRmGlobal().getUserManagementProxy();
        	// Each call is made only for a field that carries a value, so the results list holds
        	// zero, one or two entries in password-then-e-mail order.
        	if ((null != password) && !password.trim().equals("")) {
            	cmdResult = userMgr.changePassword(name, password);
            	results.add(cmdResult);
            }

            if ((null != email) && !"none".equals(email)) {
            	cmdResult = userMgr.setEmailAddress(name, email);
            	results.add(cmdResult);
            }
        }
        catch (CSMException exception) {
			CSMCLILog.log.exception(this, "chuser", exception);
            throw getRmCliMetaProcessExceptionLocal(mm,
				    "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage()});
		}

		CSMCLILog.log.exit(this, "chuser");

        // The gathered results are reported by throwing, as for every other outcome of this
        // method.
        throw getRmMetaProcessException(mm, results);
    } 

} //End of program
