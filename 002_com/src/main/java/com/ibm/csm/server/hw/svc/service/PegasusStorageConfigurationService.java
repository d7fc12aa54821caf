package com.ibm.csm.server.hw.svc.service;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.SVCCopyTypeFlags;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.server.hw.cim.CIMCommandException;
import com.ibm.csm.server.hw.cim.CIMHardwareClient;
import com.ibm.csm.server.hw.cim.CIMUtils;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionTools;
import com.ibm.csm.server.log.HWLog;

import java.util.Vector;

import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt32;

/**
 * Storage configuration service for the SVC CIM provider. It turns CIM method return codes into
 * result objects.
 */
public class PegasusStorageConfigurationService extends StorageConfigurationService {
	
	private static final String STORAGE_CONFIGURATION_SERVICE_CLASS_NAME = "IBMTSSVC_StorageConfigurationService";
	
	/**
	 * Matches the job-started code in the result classes. It is used to turn a started job into
	 * success for command 4.
	 */
	private static final int JOB_STARTED_RETURN_CODE = 4096;
	private static final int SUCCESS_RETURN_CODE = 0;
	
	/**
	 * PegasusStorageConfigurationService constructor comment.
	 * @param cimConversionTools the conversion tools.
	 */
	public PegasusStorageConfigurationService(CIMConversionTools cimConversionTools) {
		super(cimConversionTools);
	}

	/**
	 * Returns the name of the CIM Class that represents the StorageConfigurationService.
	 * @return String
	 */
	public String getName() {
		return STORAGE_CONFIGURATION_SERVICE_CLASS_NAME;
	}
	
	/**
	 * Sets the copy rate of the pair when the command requests it; any other
	 * command is reported as successful without a CIM call.
	 * @param client CIMHardwareClient the CIM client.
	 * @param options SVCCopyTypeFlags the options.
	 * @param relationship Relationship the relationship.
	 */
	public ModifySyncResult modifySynchronization(CIMHardwareClient client, SVCCopyTypeFlags options, Relationship relationship) {
		SVCVolumeIdentification source = (SVCVolumeIdentification)relationship.getSource();
		SVCVolumeIdentification target = (SVCVolumeIdentification)relationship.getTarget();
		// The boolean passed is false only when the command is 101.
		CIMObjectPath pair = this.cimConversionTools.createPair(5,
																		(options.getCommand() != 101),
																		source,
																		target);
		
		// Only command -1 with a valid copy rate reaches the CIM server. Command -1 with any other
		// rate falls through to default and reports success without a call.
		switch (options.getCommand()){
			case -1:
				if (FCFlags.isCopyRateValid(options)){
					//call setCopyRate
					CIMValue result = null;
					String methodName = "SetCopyRate";
					Vector inParams = new Vector();
					Vector outParams = new Vector();
					inParams.add(CIMUtils.uint16Arg("copyRate", ((FCFlags)options).getBackgroundCopyRate()));
					inParams.add(CIMUtils.booleanArg("force", false));
					try {
						result = client.invokeMethod(pair, methodName, inParams, outParams, client.getCommandTimeoutValue());
					} catch (CIMCommandException cce) {
						HWLog.log.error(this, "modifySynchronization - " + client.getHardwareLocation(), "Error occurred when attempting to the issue ModifySynchronization");
						HWLog.log.exception(this, "modifySynchronization - " + client.getHardwareLocation(), cce);
						// A CIM failure becomes a message-key result instead of a numeric
						// return-code result.
						return new ModifySyncResult(cce.hwMessage(), cce.messageInserts());
					}		
					// The method's value is read as an unsigned 32-bit code. Any nonzero code
					// makes the result an error.
					int commandReturnCode = ((UnsignedInt32)result.getValue()).intValue();
					ModifySyncResult tmp_result = new ModifySyncResult(commandReturnCode, client.getHardwareLocation());
					HWLog.log.info(this, "modifySynchronization", "Result = " + tmp_result);
					return tmp_result;
				}
			default:
				return new ModifySyncResult(SUCCESS_RETURN_CODE, client.getHardwareLocation());
		}
	}

	/**
	 * Overrides the default impl so that a started job returned for command 4
	 * is reported as success.
	 */
	public ModifySyncResult modifySynchronization(CIMHardwareClient client, CIMObjectPath identificationRef, SVCCopyTypeFlags flags) {
		// Runs the base call first. A 4096 job-started reply to command 4 is then replaced by a
		// plain success, which drops the job name from the base result.
		ModifySyncResult result = super.modifySynchronization(client, identificationRef, flags);
		if ((flags.getCommand() == 4 || flags.getCommand() == 4)
				&& (result.getCommandReturnCode() == JOB_STARTED_RETURN_CODE) ){
			HWLog.log.trace(this,"modifySynchronization", "Found the command returned job: " + result.getJobName() + " - returning success for command.");
			result = new ModifySyncResult(SUCCESS_RETURN_CODE, client.getHardwareLocation());
		}
		return result;		
	}

	/**
	 * Invokes AttachReplica on the storage configuration service of the source's system.
	 * @param client CIMHardwareClient the CIM client.
	 * @param sourceElement CIMObjectPath the source.
	 * @param targetElement CIMObjectPath the target.
	 * @param copyType int the copy type.
	 * @param set CIMObjectPath the set.
	 * @param options SVCCopyTypeFlags the options.
	 */
	
	public AttachReplicaResult attachReplica(
		CIMHardwareClient client,
		CIMObjectPath sourceElement, 
		CIMObjectPath targetElement,
		int copyType,
		CIMObjectPath set, 
		SVCCopyTypeFlags options) {
	
		
		
		// Call attachReplica
		CIMValue result = null;
		Vector inParams = new Vector();
		inParams.add(CIMUtils.refArg("SourceElement", sourceElement));
		inParams.add(CIMUtils.refArg("TargetElement", targetElement));		 
		inParams.add(CIMUtils.uint16Arg("CopyType", copyType));
		HWLog.log.trace(this, "attachReplica", "copyType = " + copyType);

		// Set is optional. Without it, no Set argument is sent at all.
		if (set != null)
			inParams.add(CIMUtils.refArg("Set", set));
		// BackgroundCopyRate is sent only when the flags hold a valid copy rate. Otherwise the
		// server applies its own default.
		if (FCFlags.isCopyRateValid(options))
			inParams.add(CIMUtils.uint16Arg("BackgroundCopyRate", ((FCFlags)options).getBackgroundCopyRate()));
		// Synchronized is always sent, true only when option 506 is present.
		inParams.add(CIMUtils.booleanArg("Synchronized", options.hasOption(506)));
		
		Vector outParams = new Vector();
		// The service is addressed on the source's system, using the SystemName key of the source
		// path.
		CIMObjectPath storageConfigurationService = getStorageConfigurationService(CIMUtils.getString("SystemName", sourceElement));
		
		try {
			result = client.invokeMethod(storageConfigurationService, "AttachReplica", inParams, outParams, client.getCommandTimeoutValue());
		} catch (CIMCommandException cce) {
			HWLog.log.error(this, "attachReplica - " + client.getHardwareLocation(), "Error occurred when attempting to the issue AttachReplica");
			HWLog.log.exception(this, "attachReplica - " + client.getHardwareLocation(), cce);
			// A CIM failure yields a message-key result. No return code is set.
			return new AttachReplicaResult(cce.hwMessage(), cce.messageInserts());
		}		
		int commandReturnCode = ((UnsignedInt32)result.getValue()).intValue();
		AttachReplicaResult tmp_result = new AttachReplicaResult(commandReturnCode, client.getHardwareLocation());
		HWLog.log.info(this, "attachReplica", "Result = " + tmp_result);
		return tmp_result;
		
	
	} 
	
}
