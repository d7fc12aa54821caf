/*
 * Reports the consistency heartbeat setting for the lsparameter command as a single row. It asks
 * the session manager for the heartbeat and maps its boolean to the on or off text. Each collected
 * row becomes a meta instance with a display label, a value and a parameter key.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.GetHeartbeatResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Implements the lsparameter command.
 * 
 * Summary:
 * PARAMETER_NAME		VALUE
 * --------------		-----
 * consistencyheartbeat		on
 */ 
public class LsparameterHandler extends RmMetaClassHandler
{
	public LsparameterHandler()
	{
		super("RM_Lsparameter");
	}
	
	/**
	 * Parameter key placed in the parmname field of the row.
	 */
	private static final String CONSISTENCY_HEARTBEAT = "consistencyheartbeat";
	
	public MetaInstance[] lsparameter (MetaMethod mm, MetaClass mc, 
									   Hashtable<String, MetaParameter> paramHash, 
									   String[] dummys) throws MetaProcessException
	{
		CSMCLILog.log.entry(this, "lsparameter");
		
		CmdResult cmdResult = null;
		MetaInstance[] rval = null;

		// table contains inset string, value, and parm name key.
		ArrayList<String[]> resultStrings = new ArrayList<String[]>();
		
		try
		{
			SessionMgrInterface manager = this.getRmGlobal().getRMClientProxy();
			// A null result throws common.noresults directly as a MetaProcessException instead of
			// going through the local helper.
			cmdResult = manager.getHeartbeat();

			if (cmdResult == null)
			{
				CSMCLILog.log.trace(this, "lsparameter", "lsparameter: null result returned");
				throw new MetaProcessException(mm, "common.noresults", 
											   new String[] { RmGlobal.getTimestamp() });
			}
			
			GetHeartbeatResult result = (GetHeartbeatResult)cmdResult;
			// Exactly one row is added either way, so on success rval always has length one.
			if (result.getHeartbeat_setting() == true)
			{
				resultStrings.add(new String[] {RmGlobal.getProperty("LSPARM_LSHEARTBEAT"), RmGlobal.getProperty("SETPARM_ON"), CONSISTENCY_HEARTBEAT});				
			}
			else 
			{
				resultStrings.add(new String[] {RmGlobal.getProperty("LSPARM_LSHEARTBEAT"), RmGlobal.getProperty("SETPARM_OFF"), CONSISTENCY_HEARTBEAT});				
			}
			
			rval = new MetaInstance [resultStrings.size()];
			for (int i = 0; i < rval.length; i++)
			{
				// In each row, index 0 is the display label, 1 the on or off text and 2 the
				// parameter key.
				rval[i] = createMetaInstance(mc, 
											 new String[] { "parameter_name", resultStrings.get(i)[0], 
															"value", resultStrings.get(i)[1], 
															"parmname", resultStrings.get(i)[2]});
			}
		}
		catch(CSMException exception)
		{
			CSMCLILog.log.exception(this, "lsparameter", exception);
			// A CSMException from the manager is rewrapped as common.csmexception with the
			// timestamp and the message.
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[]{RmGlobal.getTimestamp(), exception.getMessage()});			
		}

		CSMCLILog.log.exit(this, "lsparameter");
						
		return (rval);
	}
}
