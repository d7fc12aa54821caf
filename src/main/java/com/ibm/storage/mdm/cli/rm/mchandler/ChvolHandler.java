package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.util.ElementIDUtils;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * Class to handle meta methods with the pre-defined name "chvol". (remote mirror specific).
 */
public class ChvolHandler extends RmMetaClassHandler
{
	/**
	 * Construct a ChvolHandler instance. The meta method that will be associated with this
	 * ChvolHandler will be "chvol".
	 */
	public ChvolHandler()
	{
		super("RM_Chvol");
	}

	/**
	 * The meta method handler for the "chvol" method.
	 * @param mm - The meta method that this handler is to process.
	 * @param mc - The meta class that this handler is to process.
	 * @throws com.ibm.storage.common.meta.client.MetaProcessException - If anything goes wrong.
	 */
	public MetaInstance[] chvol(MetaMethod mm, MetaClass mc) throws MetaProcessException
	{
	    String fid = "chvol";
		CSMCLILog.log.entry(this,fid);
		
        // The volume ID is upper-cased before conversion and validation, so later checks and the
        // protection call see one case form.
        String vol = ElementIDUtils.elementStringToUpperCase(mm.getParamByName("volume").getValue());
		
		// Convert vol out of legacy ibmixx-loc-#-vol format (if present)...
		vol = RmGlobal.convertOldSVCVolID(vol);
		
		// Validate volume...
		RmGlobal.validateVolume(mm,vol);
		
		// yes or true protects, no or false unprotects (as lsvol shows it); other values are refused
		String protect = mm.getParamByName("protected").getValue();
		boolean isProtected = protect.equalsIgnoreCase(RmGlobal.YES_STRING) || protect.equalsIgnoreCase("true");
		if (!isProtected && !protect.equalsIgnoreCase(RmGlobal.NO_STRING) && !protect.equalsIgnoreCase("false"))
		{
			throw new MetaProcessException(mm, "common.invalidParameter", new Object[] {protect, mm.getCLIName()});
		}
		CmdResult cmdResult = null;
		
		try
		{
			ECMgrInterface ecMgr = getRmGlobal().getECClientProxy();
			CSMCLILog.log.trace(this,fid,"calling set protection with vol = " + vol);
			// One volume and one flag go in as parallel arrays of length one.
			cmdResult = ecMgr.setElementProtection(new String[]{vol}, new boolean[]
				    {isProtected});
			// A non-zero result type means the call failed; the result goes into the thrown
			// exception so its messages reach the user.
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
			{
				CSMCLILog.log.trace(this,fid,
									"set protection call failed with result type = ",
									new String[]{String.valueOf(cmdResult.getResultType())});
			    throw getRmMetaProcessException(mm,cmdResult);
			}
		}
		catch (CSMException e)
		{
		    CSMCLILog.log.exception(this,fid,e);
		    // A CSMException is reported under a common message key with a timestamp and the
		    // exception text.
		    throw getRmCliMetaProcessExceptionLocal(mm,"common.csmexception",new String[]{RmGlobal.getTimestamp(),e.getMessage()});
		}
		
		CSMCLILog.log.exit(this,fid);
		
		// Success also ends in a throw: the result, even a successful one, is carried back to the
		// CLI as an exception, so this method never returns normally.
		throw getRmMetaProcessException(mm,cmdResult);
	}
}
