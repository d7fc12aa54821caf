package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.Date;

/**
MkdevicedumpHandler.java

@ingroup CSMCLI


Perform the processing of the RM_Mkdevicedump command

NAME: mkdevicedump
MODE: RM

COMMAND LEVEL PARAMETERS:
quiet - don't prompt for confirmation

COMMAND SPECIFIC PARAMETERS:
device_id - managed device ID
type - action to take

WARNINGS: Some types require confirmation or can be disruptive if not used correctly

**/

public class MkdevicedumpHandler extends DeviceBase {
	
	private static final String META_CLASS_NAME = "RM_Mkdevicedump";
	
	/** Constructor */
	public MkdevicedumpHandler() {
		super(META_CLASS_NAME);
	}

	/** This routine implements the RM_MkdeviceDump Method for the RM_Mkdevicedump Meta-Class. */
	public void mkdevicedump(MetaMethod mm, MetaClass mc)throws MetaProcessException {
		final String METHOD = "mkdevicedump";

		//   Register the entry in the trace log
		CSMCLILog.log.entry(this, METHOD);

		//   Pull in the parameters
		String deviceID = mm.getParamByName("device_id").getValue().toUpperCase();
		String type = mm.getParamByName("type").getValue();
		
		// Get "quiet" parameter
		boolean quiet = false;
		MetaParameter mp = mm.getParamByName("quiet");
		if(mp!= null && mp.getValue() != null) {
			quiet = isYesValue(mp.getValue());
		}

		//   Validate the device exists
		RmGlobal.validateDevice(mm, deviceID);

		IHwMgr hwMgr = getHwMgr(mm, deviceID);
		// The cast is valid only because getHwMgr returns only the ESS proxy and throws for every
		// other device type.
		ESSMgrInterface essMgr = (ESSMgrInterface)hwMgr;
		
		// Verify from caller for: warmstart, uilogs
		boolean disruptive = false; // true == warmstart
		boolean essni = false; // true == UI logs
		String confirm ="";
		// A type not listed here leaves the confirmation text empty, and the command then does a
		// non-disruptive regular state save after an empty prompt.
		if(type.equalsIgnoreCase("warmstart")) {
			confirm = s_cliMessages.getString("RM_Mkdevicedump.mkdevicedump.confirmwarmstart");
			disruptive = true;
		} else if(type.equalsIgnoreCase("saveuilogs")) {
			confirm = s_cliMessages.getString("RM_Mkdevicedump.mkdevicedump.confirmuilogs");
			essni = true;
			disruptive = false;
		} else if(type.equalsIgnoreCase("odd")) {
			confirm = s_cliMessages.getString("RM_Mkdevicedump.mkdevicedump.confirmodd");
			disruptive = false;
		}
		// did the end user request a prompt?
		if(!quiet) {
			// The prompt comes after device validation and before any device call, so a refusal
			// changes nothing on the device.
			boolean result = RmGlobal.commandPrompt(confirm);
			if(!result) {
				throw getRmCliMetaProcessExceptionLocal(mm, "common.refusal", new Object[] {new Date(), "mkdevicedump"});					
			}
		}
		// Get the ESS subsystem name to use with the CSMMgr
		String essName = getDeviceName(deviceID);
		
		CmdResult res  = null;
		try {
			if(essni)
				res  = essMgr.createESSNIStateSave(essName);
			else
				res = essMgr.createStateSave(essName, disruptive);
		} catch (CSMException e) {
			CSMCLILog.log.exception(this, METHOD, e);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
			         new String[]{ RmGlobal.getTimestamp(), e.getMessage() } );
		}

         //   Register the exit in the trace log
		CSMCLILog.log.exit(this, METHOD);

		throw getRmMetaProcessExceptionLocal(mm, res);
	}
	
	private IHwMgr getHwMgr(MetaMethod mm, String deviceID) throws MetaProcessException {
		IHwMgr hwMgr = null;
		
		// Only ESS devices are supported, any other type is rejected
		if(isEssType(deviceID)) {
			hwMgr = getRmGlobal().getESSHWClientProxy();
			return hwMgr;
		} 
		else if(isXIVType(deviceID)) {
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Global.unsupporteddevice.1", new String[] { RmGlobal.getTimestamp(), deviceID });
		}
		else if(isSVCType(deviceID)) {
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Global.unsupporteddevice.1", new String[] { RmGlobal.getTimestamp(), deviceID });
		}
		else {
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Global.validateDevice.7", new String[] {RmGlobal.getTimestamp(), deviceID});
		}
	}

} // End RM_Mkdevicedump Handler
