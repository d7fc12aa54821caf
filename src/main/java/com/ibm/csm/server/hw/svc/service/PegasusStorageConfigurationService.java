/*
 * Sends storage-configuration requests to a CIM server through a CIMHardwareClient and wraps each
 * numeric reply in a result object. Each request builds a Vector of named CIM arguments and calls
 * invokeMethod on a target object path, using the client's command timeout. The return value is
 * read as an unsigned 32-bit code. A CIMCommandException is logged and turned into a message-based
 * result instead of being thrown. Pair paths come from the inherited cimConversionTools, and
 * service paths come from getStorageConfigurationService.
 */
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

public class PegasusStorageConfigurationService
   extends StorageConfigurationService
{
	private static final String STORAGE_CONFIGURATION_SERVICE_CLASS_NAME = "IBMTSSVC_StorageConfigurationService";

	// The value in the return code of a job started
	private static final int JOB_STARTED_RETURN_CODE = 0x1000;
	private static final int SUCCESS_RETURN_CODE = 0;
	
	/**
	 * PegasusStorageConfigurationService.java
	 * 
	 * @param cimConversionTools
	 */
	public PegasusStorageConfigurationService(CIMConversionTools cimConversionTools)
	{
		super(cimConversionTools);
	}

	public String getName()
	{
		return STORAGE_CONFIGURATION_SERVICE_CLASS_NAME;
	}

	/**
	 * Only command -1 sends a request, and only when FCFlags.isCopyRateValid accepts the flags.
	 * Every other command, and -1 with flags it rejects, falls through to a success result without
	 * contacting the server.
	 */
	public ModifySyncResult modifySynchronization(CIMHardwareClient cimClient, SVCCopyTypeFlags copyTypeFlags,
													  Relationship relationship)
	{
		// Create the source/target paths
		SVCVolumeIdentification source = (SVCVolumeIdentification)relationship.getSource();
		SVCVolumeIdentification target = (SVCVolumeIdentification)relationship.getTarget();
		
		// The boolean argument is false only for command 101.
		CIMObjectPath pair = cimConversionTools.createPair(5,
		   (copyTypeFlags.getCommand() != 101), source, target);

		switch ( copyTypeFlags.getCommand() )
		{
			case ( -1 ):
				if ( FCFlags.isCopyRateValid(copyTypeFlags) ) 
				{
				
					CIMValue returnValue = null;
					// The background rate below is read through a cast to FCFlags, which throws
					// ClassCastException if the flags object is any other SVCCopyTypeFlags type.
					Vector inParam    = new Vector();
					Vector outParam   = new Vector();
				
					// Build the input vector which will hold any input parameters
					inParam.add(CIMUtils.uint16Arg("copyRate",
						(((FCFlags)copyTypeFlags).getBackgroundCopyRate())));

					inParam.add(CIMUtils.booleanArg("force", false));
				
						try
						{
							returnValue = cimClient.invokeMethod(pair,
																 "SetCopyRate",
																 inParam,
																 outParam,
																 cimClient.getCommandTimeoutValue());
						}
						catch ( CIMCommandException e )
						{
							HWLog.log.error(this, 
											"modifySynchronization - " + cimClient.getHardwareLocation(),
											"Error occurred when attempting to the issue ModifySynchronization");
										
							HWLog.log.exception(this, "modifySynchronization - " + cimClient.getHardwareLocation(), e);
							return new ModifySyncResult(e.hwMessage(), e.messageInserts());
						}

					// The cast requires the reply to be an UnsignedInt32. Its int value becomes
					// the result's return code, for example 0 for success or 0x1000 for a started
					// job.
					int returnCode = ((UnsignedInt32)returnValue.getValue()).intValue();
					ModifySyncResult modSyncResult = new ModifySyncResult(returnCode, cimClient.getHardwareLocation());
					
					HWLog.log.info(this, "modifySynchronization", "Result = " +  modSyncResult);
					
					return modSyncResult;
				}
				break;

			default:
				break;
		}	

		return new ModifySyncResult(SUCCESS_RETURN_CODE, cimClient.getHardwareLocation());
	}

	public ModifySyncResult modifySynchronization(CIMHardwareClient cimClient, CIMObjectPath objectPath,
													SVCCopyTypeFlags copyTypeFlags)
	{
		ModifySyncResult modifySyncResult = 
			super.modifySynchronization(cimClient, objectPath, copyTypeFlags);

		// A job-started return code for this command is reported as success
		if ( (( copyTypeFlags.getCommand() == 4 ) ||
			  ( copyTypeFlags.getCommand() == 4 )) &&
			 modifySyncResult.getCommandReturnCode() == JOB_STARTED_RETURN_CODE )
		{
			HWLog.log.trace(this, "modifySynchronization", "Found the command returned job: " +
							modifySyncResult.getJobName() + " - returning success for command.");
			
			// A new result is built rather than changing the old one, so the job name logged above
			// is not carried over. A 0x1000 (4096) reply therefore reaches the caller as code 0
			// with no job name.
			modifySyncResult = 	new ModifySyncResult(SUCCESS_RETURN_CODE, cimClient.getHardwareLocation());
		}
		
		return modifySyncResult;
	}

	public AttachReplicaResult attachReplica(CIMHardwareClient cimClient, CIMObjectPath sourcePath,
												 CIMObjectPath targetPath, int copyType, CIMObjectPath setPath, SVCCopyTypeFlags flags)
	{
				
		CIMValue returnValue = null;
		Vector inParam    = new Vector();
		Vector outParam   = new Vector();
				
		// Build the input vector which will hold any input parameters
		inParam.add(CIMUtils.refArg("SourceElement", sourcePath));

		inParam.add(CIMUtils.refArg("TargetElement", targetPath));
				
		inParam.add(CIMUtils.uint16Arg("CopyType", copyType));
		
		HWLog.log.trace(this, "attachReplica", "copyType = " + copyType);
		
		// The Set argument is sent only when a set path is given; a null setPath leaves it out of
		// the request.
		if ( setPath != null ) 
			inParam.add(CIMUtils.refArg("Set", setPath));
		
		// BackgroundCopyRate is likewise optional and is added only when isCopyRateValid accepts
		// the flags. Synchronized is always sent, and it is true only if option 506 is set.
		if ( FCFlags.isCopyRateValid(flags) ) 
			{
				inParam.add(CIMUtils.uint16Arg("BackgroundCopyRate", (((FCFlags)flags).getBackgroundCopyRate())));
			}
				
		inParam.add(CIMUtils.booleanArg("Synchronized", flags.hasOption(506)));
			
		// The SystemName key of the source path chooses the service object that the call is sent
		// to.
		CIMObjectPath objectPath =
			getStorageConfigurationService(CIMUtils.getString("SystemName", sourcePath));
				
			try
			{
				returnValue = cimClient.invokeMethod(objectPath,
														"AttachReplica",
														inParam,
														outParam,
														cimClient.getCommandTimeoutValue());
			}
			catch ( CIMCommandException e )
			{
				HWLog.log.error(this, "attachReplica - " + cimClient.getHardwareLocation(),
								"Error occurred when attempting to the issue AttachReplica");
						
				HWLog.log.exception(this, "attachReplica - " + cimClient.getHardwareLocation(), e);
				return new AttachReplicaResult(e.hwMessage(), e.messageInserts());
			}

		// Unlike the second modifySynchronization, this method does not convert a 0x1000
		// job-started code, so the caller receives whatever code the server returned.
		int returnCode = ((UnsignedInt32)returnValue.getValue()).intValue();
		AttachReplicaResult attachReplicaResult = new AttachReplicaResult(returnCode, cimClient.getHardwareLocation());
		HWLog.log.info(this, "attachReplica", "Result = " +  attachReplicaResult);
		
		return attachReplicaResult;
	}
}
