package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * Handler class for command on the RM_Rmauthcfg MetaClass
 * 
  */
public class RmauthcfgHandler extends RmMetaClassHandler
{
    public RmauthcfgHandler()
    {
        super("RM_Rmauthcfg");
    }

    /**
     * Remove LDAP configuration.
     * 
     * @param mm   The metacommand
     * @param mc   The meta class which we need class specific info back about
     * @throws MetaProcessException For any errors, and with the command result
     */
	public MetaInstance[] rmauthcfg(MetaMethod mm, MetaClass mc) throws MetaProcessException 
    {
        final String COMMAND = "rmauthcfg";
	    CSMCLILog.log.entry(this, COMMAND);

        CmdResult cmdResult = null;
	    UserMgrInterface userMgr = null;
	    
	    try
	    {
	        userMgr = getRmGlobal().getUserManagementProxy();
            // Takes no parameters; the whole LDAP configuration is removed in one call.
            cmdResult = userMgr.removeLDAPConfiguration();
        }
	    catch (CSMException exception)
	    {
	        CSMCLILog.log.exception(this, COMMAND, exception);
	        throw getRmCliMetaProcessExceptionLocal (mm, "common.csmexception", 
	            new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
        }

        // The outcome, success or failure, reaches the CLI only through the exception thrown next.
        CSMCLILog.log.exit(this, COMMAND);
        
        // return to the CLI with the cmdResult
        throw getRmMetaProcessException(mm, cmdResult);

	}
}
