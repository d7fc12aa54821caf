/*
 * Removes a storage system's z/OS connection through the ESS hardware proxy. rmstorsys requires
 * the dev and conntype parameters to be non-null. It uppercases and validates the device ID,
 * accepts only the "zos" connection type, and then calls removeStorageSystemFromZOS. The outcome,
 * success included, leaves as a thrown MetaProcessException built from the server result or from a
 * message key.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class RmstorsysHandler extends RmMetaClassHandler {

	
	/**
	 * This is the only accepted connection type. It is compared with equals, so "ZOS" is rejected,
	 * whereas the device ID is uppercased before it is checked.
	 */
	public static final String CONN_TYPE_ZOS = "zos";

	public RmstorsysHandler() 
	{
		super("RM_Rmstorsys");
	}

	public void rmstorsys(MetaMethod mm, MetaClass mc) throws MetaProcessException 
	{
		String METHOD_NAME = "rmstorsys";
		com.ibm.csm.cli.log.CSMCLILog.log.entry(this, "rmstorsys");
		com.ibm.csm.common.hw.results.ServerMappingResult res = null;

		String deviceId = mm.getParamByName("dev").getValue();

	    // Do not allow null values.
	    if (deviceId == null)
	    {
	        com.ibm.csm.cli.log.CSMCLILog.log.error(this, METHOD_NAME, 
	            "Device ID is null");
	        throw getRmCliMetaProcessException(mm, "common.nullparameter", new String[] { com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), "dev" });            
	    }
	    
	    // The ID is uppercased before validation so that lowercase input goes through the same
	    // format check.
	    deviceId = deviceId.toUpperCase();
	    
	    // Validate the device ID format.
	    com.ibm.storage.mdm.cli.rm.RmGlobal.validateDevice(mm, deviceId);

	    
	    String connectionType = mm.getParamByName("conntype").getValue();
	    
	    // Do not allow null
        if (connectionType == null)
        {
            com.ibm.csm.cli.log.CSMCLILog.log.error(this, METHOD_NAME, 
                "Connection ID is null");
            throw getRmCliMetaProcessException(mm, "common.nullparameter", new String[] {com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), "conntype" });            
        }
        
	    try
		{
	    		// An unrecognised type gives common.storcandidate with the type echoed back. That
	    		// throw is not a CSMException, so the catch below does not intercept it.
	    		if (!connectionType.equals(CONN_TYPE_ZOS))
	        {
	            com.ibm.csm.cli.log.CSMCLILog.log.error(this, METHOD_NAME, 
	                "Unrecognized Conn Type provided: " + connectionType);
	            throw getRmCliMetaProcessException(mm, "common.storcandidate", 
	                new String [] {new java.util.Date().toString(), connectionType });
	        }
	    	    
	    		com.ibm.csm.common.iface.ESSMgrInterface essMgr = getRmGlobal().getESSHWClientProxy();
	    		res = essMgr.removeStorageSystemFromZOS(deviceId);

			// For a result that is not an info result, the message key and inserts are logged, and
			// then the result is thrown for display.
			if (res.getResultType() != CmdResult.INFO_RESULT)
			{
	            com.ibm.csm.cli.log.CSMCLILog.log.error(this, METHOD_NAME, 
	                "Non-info result returned."  + res.getMsgKey() + java.util.Arrays.toString(res.getInserts()));
				throw getRmMetaProcessException(mm, res);
	        } 
		}
		catch (com.ibm.csm.common.CSMException e)		
		{
	        com.ibm.csm.cli.log.CSMCLILog.log.exception(this, METHOD_NAME, e);
	        // Timestamps in this handler come from Date.toString, not from RmGlobal.getTimestamp
	        // as in the other handlers.
	        throw getRmCliMetaProcessException(
	                mm, "common.csmexception", new String [] {new java.util.Date().toString(), e.getMessage() })	;	
		}
	    
		com.ibm.csm.cli.log.CSMCLILog.log.exit(this, "rmstorsys");
		throw getRmMetaProcessException(mm, res);
	}
}
