/*
 * Lists the roles defined by one session's copy rules, with a description for each role, for the
 * CLI. The handler validates the session name, fetches the session info and accepts only an info
 * result or one with message key IWNR1598E. The result must be a SessionInfo with copy rules and
 * at least one role. Each role becomes one row, and its description is looked up in the RmGlobal
 * properties by the role name.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;
import java.util.MissingResourceException;

public class LsrolescpsetHandler extends RmMetaClassHandler 
{
    
    public LsrolescpsetHandler() {
        super("RM_Lsrolescpset");
    }



    /**
     * The paramHash and objects arguments are not read; only the session_name parameter of mm
     * drives the query.
     */
    public MetaInstance[] lsrolescpset(
                MetaMethod mm, 
                MetaClass mc, 
                Hashtable<String,MetaParameter>paramHash, 
                String[] objects) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "lsrolescpset");

        final String sessionName = mm.getParamByName("session_name").getValue();
   
        RmGlobal.validateSessionName(mm, sessionName);
        
		MetaInstance[] rval = null;
        CmdResult cmdResult = null;
        
	    try {
        	SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

            // first get the session info.
            CSMCLILog.log.trace(this,
                                "lsrolescpset", 
                                "calling get session info with session name = "+sessionName);
       
            cmdResult = rmClient.getSessionInfo(sessionName);
            // The result type must equal CmdResult.INFO_RESULT unless the message key is
            // IWNR1598E. A result with that key goes on to the SessionInfo check below.
            if ((cmdResult.getResultType() != CmdResult.INFO_RESULT)  &&
                (!cmdResult.getMsgKey().equals("IWNR1598E")))
            {
                CSMCLILog.log.trace(this, 
                                    "lsrolescpset", 
                                    "get session info call failed with result type = ", 
                                    new String[] {String.valueOf(cmdResult.getResultType())} );
                throw getRmMetaProcessException(mm, cmdResult);
            }
			// A result that is not SessionInfo is reported as an error from the result itself.
			if (!(cmdResult instanceof SessionInfo)) {
				throw getRmMetaProcessException(mm, cmdResult);
			}
			SessionInfo sessionInfo = (SessionInfo) cmdResult;

        	CopyRules rules = sessionInfo.getCopyRules();
        	// Missing copy rules and an empty role array are reported under different message
        	// keys, .1 and .2 respectively.
        	if (rules == null) {
            	CSMCLILog.log.trace(this, "lsrolescpset", "no rules were returned");
            	throw getRmCliMetaProcessException(mm, "RM_Lsrolescpset.lsrolescpset.1", new String[] {RmGlobal.getTimestamp()});
        	}
        
        	String[] roles = rules.getRoles();
        	if (roles.length == 0) {
            	CSMCLILog.log.trace(this, "lsrolescpset", "no roles were returned");
            	throw getRmCliMetaProcessException(mm, "RM_Lsrolescpset.lsrolescpset.2", new String[] {RmGlobal.getTimestamp()});
        	}

	        // There is one output row per role, in the order the copy rules return them.
	        rval = new MetaInstance[roles.length];

        	for (int i = 0; i < roles.length; i++) {
            	// When a role has no property entry, getProperty's MissingResourceException is
            	// logged and the role name itself is used as the description. For example, a role
            	// named X gets desc "X".
            	try {
                	rval[i] = createMetaInstance(mc,
                                             	new String[]{   "name",        roles[i],
                                                            	"desc",   RmGlobal.getProperty(roles[i])        }
                                            	);
            	} catch (MissingResourceException mre) {
                	CSMCLILog.log.exception(this,"lsrolescpset",mre);
                	rval[i] = createMetaInstance(mc,
                                             	new String[]{   "name",        roles[i],
                                       	              			"desc", roles[i]    }
                                            	);
            	}
        	}
    	} catch (CSMException exception) {
            // A CSMException from the server call is logged, and its message is passed on under
            // the common.csmexception key with a timestamp.
            CSMCLILog.log.exception(this, "lsrolescpset", exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
    	}       
        
    	CSMCLILog.log.exit(this, "lsrolescpset");
    	return rval;
	}
}
