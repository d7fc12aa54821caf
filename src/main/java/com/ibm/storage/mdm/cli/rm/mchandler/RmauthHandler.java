package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * Handler class for command on the RM_Rmauth MetaClass
 * 
  */
public class RmauthHandler extends RmMetaClassHandler
{
    /**
     * Binds this handler to the RM_Rmauth meta class name used for message lookup.
     */
    public RmauthHandler()
    {
        super("RM_Rmauth");
    }
    
    /**
     * Remove user or group authorizations.
     * 
     * @param mm   The metacommand
     * @param mc   The meta class which we need class specific info back about
     * @throws MetaProcessException For any errors
     */
	public void rmauth(MetaMethod mm, MetaClass mc) throws MetaProcessException 
    {
	    CSMCLILog.log.entry(this, "rmauth");

        CmdResult cmdResult = null;
	    UserMgrInterface userMgr = null;
	    
        // The name and type parameters are read without null checks, so both must be defined for
        // the command.
        String name = mm.getParamByName("name").getValue();
        String type = mm.getParamByName("type").getValue();
	    // Only CSMException is caught here; the MetaProcessException thrown for a bad type passes
	    // through unchanged.
	    try
	    {
	        userMgr = getRmGlobal().getUserManagementProxy();
            Object o;
            
            // construct the type of principal based on the input
	        if (type.equals("user"))
    	        o = new CSMPrincipal(name);
            else if (type.equals("group"))
                o = new CSMGroupPrincipal(name);
            else
            {
                // Type matching is case sensitive: only exactly "user" or "group" is accepted.
                CSMCLILog.log.trace(this, "rmauth", "Invalid type: " + type);
                throw getRmCliMetaProcessException(mm, "common.auth.invalidtype", 
                        new String[] { RmGlobal.getTimestamp()});
            }

            // remove access rights
            cmdResult = userMgr.revokeAccess((CSMPrincipal)o);
        }
	    catch (CSMException exception)
	    {
	        CSMCLILog.log.exception(this, "rmauth", exception);
	        throw getRmCliMetaProcessExceptionLocal (mm, "common.csmexception", 
	            new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
        }

        // Reaching here means revokeAccess returned; the result is always delivered by throwing
        // below.
        CSMCLILog.log.exit(this, "rmauth");
	       
        // return to the CLI with the cmdResult
        throw getRmMetaProcessException(mm, cmdResult);
	}
}
