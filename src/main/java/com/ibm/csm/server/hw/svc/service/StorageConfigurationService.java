package com.ibm.csm.server.hw.svc.service;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.svc.CGFlags;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCCopyTypeFlags;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.svc.QueryConsistencyGroupsResult;
import com.ibm.csm.server.hw.cim.CIMCommandException;
import com.ibm.csm.server.hw.cim.CIMHardwareClient;
import com.ibm.csm.server.hw.cim.CIMHardwareException;
import com.ibm.csm.server.hw.cim.CIMUtils;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionTools;
import com.ibm.csm.server.log.HWLog;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.sblim.wbem.cim.CIMArgument;
import org.sblim.wbem.cim.CIMDataType;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt32;

/**
 * StorageConfigurationService
 * 
 * This class provides the function to allow interaction with the 
 * hardware using the methods on the IBMTSSVC_StorageConfigurationService
 * on the SVC machine.
 * <p/>
 * This includes creating, modifying and deleting relationships and consistency
 * groups, and getting a list of consistency groups
 */
public class StorageConfigurationService 
{
	private static final String STORAGE_CONFIGURATION_SERVICE_CLASS_NAME = "IBMTSSVC_StorageConfigurationService";

	protected CIMConversionTools cimConversionTools = null;
	protected CIMObjectPath configurationService = null; 
	
	/**
	 * Construct a StorageConfigurationService object
	 * 
	 * @param cimConversionTools The CIM Tool Set to use to convert CIM Types to the Common Hardware Model Types
	 */
	public StorageConfigurationService(CIMConversionTools cimConversionTools)
	{
		this.cimConversionTools = cimConversionTools;
	}
	
	/**
	 * Returns the CIM class name of the service, not a host or system name.
	 */
	public String getName()
	{
		return STORAGE_CONFIGURATION_SERVICE_CLASS_NAME;
	}
	
	protected CIMObjectPath getStorageConfigurationService(String hardwareLocation)
	{
 
		CIMObjectPath objectPath = new CIMObjectPath(STORAGE_CONFIGURATION_SERVICE_CLASS_NAME, "root/ibm");
		// Only the part before the first ':' is used, so both a plain system name and a
		// system:port style location resolve to the same service; the same value fills both
		// SystemName and Name keys.
		String systemName = hardwareLocation.split(":")[0];

		objectPath.addKey(CIMUtils.createProperty("SystemCreationClassName", "IBMTSSVC"));
		objectPath.addKey(CIMUtils.createProperty("SystemName", systemName));
		objectPath.addKey(CIMUtils.createProperty("CreationClassName", 
			   									    STORAGE_CONFIGURATION_SERVICE_CLASS_NAME));
		objectPath.addKey(CIMUtils.createProperty("Name", systemName));
		
		return objectPath;
	}

	/**
	 * Returns null when the path has no SystemName, and the callers pass that null on to
	 * invokeMethod unchecked.
	 */
	protected CIMObjectPath getStorageConfigurationService(CIMObjectPath synchObjectPath)
	{
	 	// Get the System Name from this object path
	 	String systemName = CIMUtils.getString("SystemName", synchObjectPath);
	 	
	 	if (systemName != null)
	 		return getStorageConfigurationService(systemName);
	 	else
	 		return null;
	}
	
	public ModifySyncResult modifySynchronization(CIMHardwareClient cimHWClient, Relationship pair, SVCCopyTypeFlags flags)
	{
		SVCVolumeIdentification sourceVolume = (SVCVolumeIdentification)pair.getSource();
		SVCVolumeIdentification targetVolume = (SVCVolumeIdentification)pair.getTarget();
		
		// Default, the relationship is a member of the consistency group - unless the flags state otherwise
		boolean isCGMember = true;
		// Command 101 marks the pair as not belonging to a consistency group when its path is
		// built.
		if ((flags.getCommand() == 101) ||
			(flags.getCommand() == 101))	
			isCGMember = false;

		CIMObjectPath synchObjectPath = cimConversionTools.createPair(pair.getCopyType(), isCGMember, sourceVolume, targetVolume);
		
		// Unlike the overload taking the flags last, this one always invokes ModifySynchronization
		// on the hardware.
		return modifySynchronization(cimHWClient, synchObjectPath, flags);
	}	

	public ModifySyncResult modifySynchronization(CIMHardwareClient cimHWClient, SVCCopyTypeFlags flags, Relationship pair)
	{
		SVCVolumeIdentification sourceVolume = (SVCVolumeIdentification)pair.getSource();
		SVCVolumeIdentification targetVolume = (SVCVolumeIdentification)pair.getTarget();
		
		// Default, the relationship is a member of the consistency group - unless the flags state otherwise
		boolean isCGMember = true;
		if ((flags.getCommand() == 101) ||
			(flags.getCommand() == 101))	
			isCGMember = false;

		CIMObjectPath synchObjectPath = cimConversionTools.createPair(pair.getCopyType(), isCGMember, sourceVolume, targetVolume);
		
		// Only command -1 with a valid copy rate touches the hardware, by setting the CopyRate
		// property directly; for every other command this method builds the pair path and returns
		// success with no call.
		if (flags.getCommand() == -1)
		{
			// update the copy rate of a flash copy mapping
			if (FCFlags.isCopyRateValid(flags))
			{
				// Set the copy rate
				try 
	       		{
	       			// CopyRate is written with CIM data type code 2 and the rate from the flags;
	       			// the flags must be FCFlags whenever isCopyRateValid is true, or the cast
	       			// fails.
	       			cimHWClient.setProperty(synchObjectPath, new String("CopyRate"), new CIMValue(new Integer(
	       																	((FCFlags)flags).getBackgroundCopyRate()), 
	       																	new CIMDataType(2)), 
	       																	cimHWClient.getCommandTimeoutValue());
	       			// create a relationship result object
	           	return new ModifySyncResult(0, cimHWClient.getHardwareLocation());		
	       		}
	       		catch (CIMCommandException cce)
	       		{
	       			HWLog.log.error(this, "modifySynchronization - " + cimHWClient.getHardwareLocation(),
	       								"Error occurred when attempting to the issue " +
										"ModifySynchronization");
	       		
	       			HWLog.log.exception(this, "modifySynchronization - " + cimHWClient.getHardwareLocation(),
	       					cce);
	       		
	       			// create a relationship result object
	       			return new ModifySyncResult(cce.hwMessage(), cce.messageInserts());		
	
	       		}
			}
		}
		
		// create a relationship result object
		return new ModifySyncResult(0, cimHWClient.getHardwareLocation());		
	}		
	
	/**
	 * Modify Synchronization
	 * 
	 * Call the ModifySynchronization Method on the Relationship specified by the SVCCopyTypeFlags
	 * Specify an SVCCopyTypeFlags.* to indicates which command to invoke
	 * 
	 * @param svcCopyTypeFlags
	 * @return A ModifySyncResult result object with the status of the modifySync command
	 */
	public ModifySyncResult modifySynchronization(CIMHardwareClient cimHWClient, CIMObjectPath synchObjectPath, 
			SVCCopyTypeFlags svcCopyTypeFlags)
	{
        // Create Invocation Arguments
    	Vector inParams = new Vector();
		inParams.add(CIMUtils.uint16Arg("Operation", svcCopyTypeFlags.getCommand()));
		inParams.add(CIMUtils.refArg("Synchronization", synchObjectPath));
		inParams.add(CIMUtils.booleanArg("Force", svcCopyTypeFlags.hasOption(503)));
		inParams.add(CIMUtils.booleanArg("Clean", svcCopyTypeFlags.hasOption(504)));
		inParams.add(CIMUtils.booleanArg("AllowAccess", svcCopyTypeFlags.hasOption(505)));
		// Direction is sent as the inverse of option 502, so it is true by default.
		inParams.add(CIMUtils.booleanArg("Direction", !svcCopyTypeFlags.hasOption(502)));
		
		// create the output parameter list
		Vector outParams = new Vector();
		
		CIMObjectPath configService;
		// With option 507 the command is sent to the system that holds the SyncedElement (the
		// target side); otherwise to the SystemElement's system.
		if (svcCopyTypeFlags.hasOption(507))
		{
			// Get the 'SyncedElement' from the synchObjectPath - this is the target of the synchronization
			configService = getStorageConfigurationService(CIMUtils.getRef("SyncedElement", synchObjectPath));
		}
		else
			configService = getStorageConfigurationService(CIMUtils.getRef("SystemElement", synchObjectPath));
		
		// Execute the method
		CIMValue cimValue = null;
		try 
		{
			cimValue = cimHWClient.invokeMethod(configService, "ModifySynchronization", inParams, outParams,
														cimHWClient.getCommandTimeoutValue());
        }
        catch (CIMCommandException cce)
        {
			HWLog.log.error(this, "modifySynchronization - " + cimHWClient.getHardwareLocation(),
								"Error occurred when attempting to the issue " +
								"ModifySynchronization");
		
			HWLog.log.exception(this, "modifySynchronization - " + cimHWClient.getHardwareLocation(),
					cce);
		
			// create a relationship result object
			return new ModifySyncResult(cce.hwMessage(), cce.messageInserts());		
		}
		
		// The return value is read as a UINT32; a reply of any other type throws
		// ClassCastException here instead of producing a result object.
		int result = ((UnsignedInt32)cimValue.getValue()).intValue();
    	
    	// create a relationship result object
    	ModifySyncResult modifySyncResult = new ModifySyncResult(result, cimHWClient.getHardwareLocation());		
		
		// Look for the Job argument, this may be used to map to job status later on
		CIMArgument arg = findArgument("Job", outParams);
		
		// The Job argument is optional; when present its InstanceID is kept so the job can be
		// tracked later.
		if ((arg != null) && (arg.getValue() != null))
		{
			String jobName = CIMUtils.getString("InstanceID", (CIMObjectPath)arg.getValue().getValue());
			modifySyncResult.setJobName(jobName);
		}
		
		HWLog.log.info(this, "modifySynchronization", "Result = " + modifySyncResult);

    	return modifySyncResult;
	}
	
	/*************************************************************************
	*   							attachReplica
	*************************************************************************
	*/
	/**
	 * Attach a Replica to the Storage Configuration Service
	 * 
	 * @param sourceVolume
	 * @param targetVolume
	 * @param copyTypeFlag
	 * @param consistencyGroup
	 * @return AttachReplicaResult
	 */
	public AttachReplicaResult attachReplica(CIMHardwareClient cimHWClient, SVCVolumeIdentification sourceVolume, SVCVolumeIdentification targetVolume,
										int copyTypeFlag, SVCConsistencyGroup consistencyGroup, SVCCopyTypeFlags svcCopyTypeFlags)
	{
		 // Pull out the Storage elements from the Volume Identification element
		CIMObjectPath sourceElement = cimConversionTools.createLocalVolume(sourceVolume);
		CIMObjectPath targetElement = null;

	    // Check to see if there is a consistency group specified
	    CIMObjectPath consistencyGroupObjectPath = null;
        // Same rule as the batch form: same SystemName gives a local target, a different one gives
        // a candidate volume.
        if (sourceVolume.getSystemName().equals(targetVolume.getSystemName())) 
            targetElement = cimConversionTools.createLocalVolume(targetVolume);
        else
        	targetElement = cimConversionTools.createCandidateVolume(sourceVolume, targetVolume);

        if (consistencyGroup != null)
        	consistencyGroupObjectPath = cimConversionTools.convertConsistencyGroup(consistencyGroup);
        
		return attachReplica(cimHWClient, sourceElement, targetElement, copyTypeFlag, consistencyGroupObjectPath, svcCopyTypeFlags);
	}
	
	 /**
     * Attach Replica - function to create relationship between the source and target volume
     * 
     * @param consistencyGroupObjectPath
     * @return AttachReplicaResult
     */
    public AttachReplicaResult attachReplica(CIMHardwareClient cimHWClient, CIMObjectPath sourceElement, CIMObjectPath targetElement,
    										int copyTypeFlag, CIMObjectPath consistencyGroupObjectPath, SVCCopyTypeFlags svcCopyTypeFlags)
    {
        Vector inParams = new Vector();

       	inParams.add(CIMUtils.refArg("SourceElement", sourceElement));
       	inParams.add(CIMUtils.refArg("TargetElement", targetElement));
        inParams.add(CIMUtils.uint16Arg("CopyType", copyTypeFlag));
        
        // The Set argument is only sent when a group is given, so a relationship can be created
        // outside any group.
        if (consistencyGroupObjectPath != null)
        	inParams.add(CIMUtils.refArg("Set", consistencyGroupObjectPath));
	        
        // Check the background copy rate flag
        if (FCFlags.isCopyRateValid(svcCopyTypeFlags))
        	inParams.add(CIMUtils.uint16Arg("BackgroundCopyRate", ((FCFlags)svcCopyTypeFlags).getBackgroundCopyRate()));

        // Check the synchronized flag
        inParams.add(CIMUtils.booleanArg("Synchronized", svcCopyTypeFlags.hasOption(506)));
        
        Vector outParams = new Vector();

        // The service is located from the source element's SystemName, so the command runs on the
        // source's system.
        CIMObjectPath configService = getStorageConfigurationService(
				CIMUtils.getString("SystemName", sourceElement));
		
        // Call the Method
        CIMValue cimValue = null;
        
		try 
		{
		    cimValue = cimHWClient.invokeMethod(configService, "AttachReplica", inParams, outParams,
		    						cimHWClient.getCommandTimeoutValue());
		}
		catch (CIMCommandException cce)
		{
			HWLog.log.error(this, "attachReplica - " + cimHWClient.getHardwareLocation(),
								"Error occurred when attempting to the issue " +
								"AttachReplica");		
			HWLog.log.exception(this, "attachReplica - " + cimHWClient.getHardwareLocation(),
					cce);
		
			// create a relationship result object
			return new AttachReplicaResult(cce.hwMessage(), cce.messageInserts());		
		}
	    
		int attachResult = ((UnsignedInt32)cimValue.getValue()).intValue();
		
		// Create the result object
		AttachReplicaResult replicaResult = new AttachReplicaResult(attachResult, cimHWClient.getHardwareLocation());
		
		HWLog.log.info(this, "attachReplica", "Result = " + replicaResult);
		
		return replicaResult;
    }
    
    /*************************************************************************
	*   							attachReplicas
	*************************************************************************
	*/
    /**
	 * Attach relationships to the Storage Configuration Service
	 * 
	 * @param sources - Array of SVCVolumeIdentification elements
	 * @param targets - Array of SVCVolumeIdentification elements
	 * @param copyType - Copy type for the entire transaction
	 * @param consistencyGroup
	 * @param copyTypeFlags
	 * 
	 * @return AttachReplicaResult
	 */
    public AttachReplicaResult attachReplicas(CIMHardwareClient cimHWClient, SVCVolumeIdentification[] sources, SVCVolumeIdentification[] targets,
									    	int copyType, SVCConsistencyGroup consistencyGroup, SVCCopyTypeFlags copyTypeFlags)
	{					
		// Create a list of CIMObjectPaths for this transaction
		Vector source = new Vector(sources.length);
		Vector target =	new Vector(targets.length);

		// Index i of sources is paired with index i of targets, so targets must be at least as
		// long as sources; extra targets are ignored.
		for (int index = 0; index < sources.length; index++)
		{
			CIMObjectPath sourceObjectPath = cimConversionTools.createLocalVolume(sources[index]);
			CIMObjectPath targetObjectPath = null;

	        // A target on the same system as its source is built as a local volume; otherwise it
	        // is built as a candidate volume from both identifications, which is how a
	        // cross-system pair is expressed.
	        if (sources[index].getSystemName().equals(targets[index].getSystemName())) 
	            targetObjectPath = cimConversionTools.createLocalVolume(targets[index]);
	        else
	        	targetObjectPath = cimConversionTools.createCandidateVolume(sources[index], targets[index]);
	        
			source.add(sourceObjectPath);
			target.add(targetObjectPath);
		}

		// Check to see if there is a consistency group specified
	    CIMObjectPath consistencyGroupObjectPath = null;
        
        if (consistencyGroup != null)
        	consistencyGroupObjectPath = cimConversionTools.convertConsistencyGroup(consistencyGroup);
        
		return attachReplicas(cimHWClient, source, target, copyType, consistencyGroupObjectPath, copyTypeFlags);
	}
    
    /**
	 * Attach relationships to the Storage Configuration Service
	 * 
	 * @param source
	 * @param target
	 * @param copyType
	 * @param consistencyGroup
	 * @param svcCopyTypeFlags
	 * @return AttachReplicaResult
	 */
    public AttachReplicaResult attachReplicas(CIMHardwareClient cimHWClient, Vector source, Vector target,
											int copyType, CIMObjectPath consistencyGroup, SVCCopyTypeFlags svcCopyTypeFlags)
	{
    	Vector inParams = new Vector();
		
		inParams.add(CIMUtils.refArrayArg("SourceElements", source));
		inParams.add(CIMUtils.refArrayArg("TargetElements", target));
	    inParams.add(CIMUtils.uint16Arg("CopyType", copyType));
	    
	    // Check to see if there is a consistency group specified
	    if (consistencyGroup != null)
	    	inParams.add(CIMUtils.refArg("Set", consistencyGroup));
	    
        // background copy rate
        if (FCFlags.isCopyRateValid(svcCopyTypeFlags))
        	inParams.add(CIMUtils.uint16Arg("BackgroundCopyRate", ((FCFlags)svcCopyTypeFlags).getBackgroundCopyRate()));
        
        // synchronized copy
        inParams.add(CIMUtils.booleanArg("Synchronized", svcCopyTypeFlags.hasOption(506)));
	            
        // Create the out parameters - the ReturnValues per pair are read from here
     	Vector outParams = new Vector();

     	// The Command timeout needs to be based on how many relationships we are attaching
     	// 10 per volume, but never less than 1800
     	int commandTimeoutValue = 10 * source.size();
		if (commandTimeoutValue < 1800)
			commandTimeoutValue = 1800;
     	
     	// The service is chosen from the SystemName of the first source only, so every source in
     	// the batch is expected to live on that system; an empty source vector makes firstElement
     	// throw NoSuchElementException before any call is made.
     	CIMObjectPath configService = getStorageConfigurationService(CIMUtils.getString("SystemName", (CIMObjectPath)source.firstElement()));

     	// Call the Method
       	CIMValue cimValue = null;
        
		try 
		{
		    cimValue = cimHWClient.invokeMethod(configService, "AttachReplicas", inParams, outParams,
		    							commandTimeoutValue);
		}
		catch (CIMCommandException cce)
		{
			HWLog.log.error(this, "attachReplicas - " + cimHWClient.getHardwareLocation(),
								"Error occurred when attempting to the issue " +
								"AttachReplicas");
		
			HWLog.log.exception(this, "attachReplicas - " + cimHWClient.getHardwareLocation(),
					cce);
		
			// create a relationship result object
			return new AttachReplicaResult(cce.hwMessage(), cce.messageInserts());		
		}
	    
		int attachResult = ((UnsignedInt32)cimValue.getValue()).intValue();

		HWLog.log.trace(this, "attachReplicas(...)", "result from hardware - " + attachResult);
		
		// Retrieve the return values
		// Use the return values CIMArgument to pull out the results
		// These should be UINT32
		AttachReplicaResult[] theResults = new AttachReplicaResult[source.size()];
		CIMArgument arg = findArgument("ReturnValues", outParams);
		// The ReturnValues argument is read without a null check, so a reply that lacks it ends in
		// a NullPointerException rather than a result object.
		Vector resultArray = (Vector)arg.getValue().getValue();
		
		// The loop runs over the number of sources sent, not the size of the returned array, so a
		// shorter ReturnValues array throws ArrayIndexOutOfBoundsException; entry i is matched to
		// pair i by position.
		for (int index = 0; index < theResults.length; index++)
		{
			UnsignedInt32 retCode = (UnsignedInt32)resultArray.get(index);
				
			theResults[index] = new AttachReplicaResult(((UnsignedInt32)resultArray.get(index)).intValue(), 
													cimHWClient.getHardwareLocation());
			// Add this to the results - this is for keeping track of transactions for refreshing the cache
			theResults[index].setCommandReturnCode(retCode.intValue());
			
			HWLog.log.trace(this, "attachReplicas - " + cimHWClient.getHardwareLocation(),
								"Return code for pair " + index + " is " + 
								theResults[index].getCommandReturnCode() + " (" + retCode.intValue() + ")"); 		
		}
		
		// Create the result object
		AttachReplicaResult replicaResult = new AttachReplicaResult(attachResult, cimHWClient.getHardwareLocation());
		// The overall return code and the per-pair codes are kept apart, so callers must inspect
		// both.
		replicaResult.setTheResults(theResults);
		
		return replicaResult;
	}
	
	/*************************************************************************
	*   							createSynchronizedSet
	*************************************************************************
	*/
	/**
	 * Create a consistency group (a SynchronizedSet)
	 * 
	 * If the SVCConsistencyGroup passed in is a SVCRemoteCopyConsistencyGroup, then its a remote copy CG
	 *  otherwise its a flash copy CG
	 * 
	 * @param svcConsistencyGroup
	 * @return CreateSyncSetResult
	 */
	public CreateSyncSetResult createSynchronizedSet(CIMHardwareClient cimHWClient, SVCConsistencyGroup svcConsistencyGroup)
	{		
		// first be sure that if its a remote copy consistency group, then the remote cluster object path is also set if its intercluster
		CIMObjectPath remoteClusterObjectPath = null;
		
		if (svcConsistencyGroup instanceof SVCRemoteCopyConsistencyGroup)
		{
			SVCRemoteCopyConsistencyGroup remoteCopyCG = (SVCRemoteCopyConsistencyGroup)svcConsistencyGroup;
			
			HWLog.log.trace(this, "createSynchronizedSet", "consistencyGroup = " + svcConsistencyGroup);
			
			// Only build the remote cluster path if the remote cluster name is known and the group is intercluster
			if ((!"UNKNOWN".equalsIgnoreCase(remoteCopyCG.getRemoteClusterName())) && (remoteCopyCG.isInterCluster()))
				remoteClusterObjectPath = cimConversionTools.createRemoteCluster(
					remoteCopyCG.getSystemName(),remoteCopyCG.getRemoteClusterName());
		}
		
		return createSynchronizedSet(cimHWClient, svcConsistencyGroup.getSystemName(), svcConsistencyGroup.getCopyType(),
									svcConsistencyGroup.getConsistencyGroupName(), remoteClusterObjectPath);
	}
	
	public CreateSyncSetResult createSynchronizedSet(CIMHardwareClient cimHWClient, String hardwareLocation, int copyType,
														String consistencyGroupName, CIMObjectPath remoteClusterObjectPath)
	{	
		// Set name not used, so will not be passed in as an in argument
        // The following arguments are passed to the CreateSynchronizedSet method:
		// CopyType (required) - which consistency group type to create
		// RemoteCluster - which remote cluster (if its valid, we are creating a remote copy group)
	
		Vector inArguments = new Vector();
		
		// Convert the CopyType passed in to the consistency group copy type for this method
		copyType = cimConversionTools.getConsistencyGroupCopyType(copyType);
		
		// Since the copyType needs to be a uint16 argument that contains the CopyType
		inArguments.add(CIMUtils.uint16Arg("CopyType", copyType));		
		
		if (remoteClusterObjectPath != null)
			inArguments.add(CIMUtils.refArg("RemoteCluster", remoteClusterObjectPath));
		
		// Now we need a vector to store the output parameters
		Vector outArguments = new Vector();
		
		// Find the Storage Configuration Service
		CIMObjectPath scs = getStorageConfigurationService(hardwareLocation);
		
		// Create the synchronizedSet
		CIMValue cimValue = null;
	        
		try 
		{
			cimValue = cimHWClient.invokeMethod(scs, "CreateSynchronizedSet", inArguments, outArguments,
							cimHWClient.getCommandTimeoutValue());
		}
		catch (CIMCommandException cce)
		{
			HWLog.log.error(this, "createSynchronizedSet - " + cimHWClient.getHardwareLocation(),
								"Error occurred when attempting to the issue " +
								"CreateSynchronizedSet");
		
			HWLog.log.exception(this, "createSynchronizedSet - " + cimHWClient.getHardwareLocation(),
					cce);
		
			// create a relationship result object
			return new CreateSyncSetResult(cce.hwMessage(), cce.messageInserts());		
		}
		
		int result = ((UnsignedInt32)cimValue.getValue()).intValue();
    	
    	// create a SynchronizedSet result object
    	CreateSyncSetResult syncSetResult = new CreateSyncSetResult(result, cimHWClient.getHardwareLocation());		
    	
		// The Set output argument references the created consistency group
		CIMArgument arg = findArgument("Set", outArguments);
		
		// With no Set output argument, or one without a value, no group is read back, and only
		// the creation return code is reported.
		if ((arg != null) && (arg.getValue() != null))
		{
			CIMObjectPath op = (CIMObjectPath)arg.getValue().getValue();
			
			try
		{
				// Call getInstance
				HWLog.log.debug(this, "createSynchronizedSet - " + cimHWClient.getHardwareLocation(),
				"Querying for instance of consistency group found.");
				CIMInstance instance = cimHWClient.getInstance(op, false);
				
				HWLog.log.debug(this, "createSynchronizedSet - " + cimHWClient.getHardwareLocation(),
				"Found instance - " + instance);
				
				// Convert the result to the new Result Object
				SVCConsistencyGroup svcConsistencyGroup = cimConversionTools.convertConsistencyGroup(instance);
				
				// if its a SVCRemoteCopyConsistencyGroup - then set the remoteClusterName
				if ((svcConsistencyGroup instanceof SVCRemoteCopyConsistencyGroup) &&
					remoteClusterObjectPath != null)
				{
					String remoteClusterName = CIMUtils.getString("Name", remoteClusterObjectPath);
					((SVCRemoteCopyConsistencyGroup)svcConsistencyGroup).setRemoteClusterName(remoteClusterName);
				}
				
				syncSetResult.setConsistencyGroup(svcConsistencyGroup);
			
				HWLog.log.debug(this, "createSynchronizedSet - " + cimHWClient.getHardwareLocation(),
						"Created Consistency Group = " + svcConsistencyGroup);
			}
		catch (CIMHardwareException che)
		{
				HWLog.log.error(this, "createSynchronizedSet - " + cimHWClient.getHardwareLocation(),
							"Error occurred attempting to query for consistency group instance - attempting to delete " +
							"the cg on the hardware");
				
				// The return code from creation stays in the result; only the message key and
				// inserts are replaced by the lookup error.
				syncSetResult.setMsgKey(che.hwMessage());
				syncSetResult.setInserts(che.messageInserts());
				
				// call delete synch set as the cg instance cannot be pulled out of the management successfully
				DeleteSyncSetResult deleteSyncSetResult = deleteSynchronizedSet(cimHWClient, hardwareLocation, op, new RemoteCopyCGFlags(101));
				
				HWLog.log.debug(this, "createSynchronizedSet - " + cimHWClient.getHardwareLocation(),
						"Results of deleting the consistency group on the hardware was: " + deleteSyncSetResult);
			}
		}
		HWLog.log.info(this, "createSynchronizedSet", "Result = " + syncSetResult);

    	return syncSetResult;
	}
	
	/**
	 * DeleteSynchronizedSet - function first maps & resolves the hardwareLocation, then calls the common DeleteSynchronizedSet
	 * 
	 * @param consistencyGroup
	 * @param flags
	 * @return
	 */
	public DeleteSyncSetResult deleteSynchronizedSet(CIMHardwareClient cimHWClient, String hardwareLocation, SVCConsistencyGroup consistencyGroup, CGFlags flags)
	{
		CIMObjectPath consistencyGroupObjectPath = cimConversionTools.convertConsistencyGroup(consistencyGroup);

		// For a group whose flags carry option 507 the delete is sent to the remote cluster, using
		// a path built for that cluster, and the given hardwareLocation is ignored. Option 507 on
		// a group that is not a remote copy group has no effect.
		if ((flags.hasOption(507)) &&
			(consistencyGroup instanceof SVCRemoteCopyConsistencyGroup))
		{
			String remoteCluster = ((SVCRemoteCopyConsistencyGroup)consistencyGroup).getRemoteClusterName();
			consistencyGroupObjectPath = 
				cimConversionTools.convertConsistencyGroupForRemoteCluster((SVCRemoteCopyConsistencyGroup)consistencyGroup);
			return deleteSynchronizedSet(cimHWClient, remoteCluster, consistencyGroupObjectPath, flags);
		}
		else
			return deleteSynchronizedSet(cimHWClient, hardwareLocation, consistencyGroupObjectPath, flags);
	}
	
	/**
	 * DeleteSynchronizedSet - function
	 * 
	 * @param consistencyGroupObjectPath
	 * @param flags
	 * @return
	 */
	public DeleteSyncSetResult deleteSynchronizedSet(CIMHardwareClient cimHWClient, String hardwareLocation, CIMObjectPath consistencyGroupObjectPath, CGFlags flags)
	{
		Vector inParams = new Vector();
		
		inParams.add(CIMUtils.refArg("Set", consistencyGroupObjectPath));	
		inParams.add(CIMUtils.booleanArg("Force", flags.hasOption(502)));
		
        // Out Parameters
        Vector outParams = new Vector();

   		CIMObjectPath configService = getStorageConfigurationService(hardwareLocation);

    	// now invoke the method
    	CIMValue cimValue = null;
        
		try 
		{
			cimValue = cimHWClient.invokeMethod(configService, "DeleteSynchronizedSet", inParams, outParams,
								cimHWClient.getCommandTimeoutValue());
		}
		catch (CIMCommandException cce)
		{
			HWLog.log.error(this, "deleteSynchronizedSet - " + cimHWClient.getHardwareLocation(),
								"Error occurred when attempting to the issue " +
								"DeleteSynchronizedSet");
		
			HWLog.log.exception(this, "deleteSynchronizedSet - " + cimHWClient.getHardwareLocation(),
					cce);
			
			// create a relationship result object
			return new DeleteSyncSetResult(cce.hwMessage(), cce.messageInserts());		
		}
		
		int result = ((UnsignedInt32)cimValue.getValue()).intValue();
    	
    	// create a relationship result object
    	DeleteSyncSetResult deleteSyncSetResult = new DeleteSyncSetResult(result, cimHWClient.getHardwareLocation());		
		
		HWLog.log.info(this, "deleteSynchronizedSet", "Result = " + deleteSyncSetResult);

    	return deleteSyncSetResult;
	}

	/**
	 * ModifySynchronizedSet - function - remote and global mirror relationships
	 * 
	 * @param cgToModify
	 * @param relationshipToModify
	 * @param flags
	 * @return
	 */
	public ModifySyncSetResult modifySynchronizedSet(CIMHardwareClient cimHWClient, String hardwareLocation, SVCConsistencyGroup cgToModify, Relationship relationshipToModify, 
													CGFlags flags)
	{
		// Create the object path for the relationships cg
		CIMObjectPath consistencyGroupObjectPath = cimConversionTools.convertConsistencyGroup(cgToModify);
		CIMObjectPath synchronizationObjectPath = null;
		
		// Create the sync object path from the relationshipToModify
		if (relationshipToModify != null)
		{
			SVCVolumeIdentification sourceVolume = (SVCVolumeIdentification)relationshipToModify.getSource();
			SVCVolumeIdentification targetVolume = (SVCVolumeIdentification)relationshipToModify.getTarget();
	
			// Set the isPart Of group flag to true (as the relationshipToModify here is associated with the cg)
			synchronizationObjectPath = cimConversionTools.createPair(relationshipToModify.getCopyType(), true, sourceVolume, targetVolume);
		}

		// For remote copy CGs, the remote cluster name
		String remoteClusterName = null;
		
		if (cgToModify instanceof SVCRemoteCopyConsistencyGroup)
		{
			// remoteClusterName stays null for a flash copy group, and the inner method uses it as
			// the target system when option 507 is set, so option 507 is only meaningful for
			// remote copy groups.
			remoteClusterName = ((SVCRemoteCopyConsistencyGroup)cgToModify).getRemoteClusterName();
		
			// If its Target driven, then switch so that the source and target are swapped.
			if (flags.hasOption(507))
				consistencyGroupObjectPath = 
					cimConversionTools.convertConsistencyGroupForRemoteCluster((SVCRemoteCopyConsistencyGroup)cgToModify);
		}
		
		return modifySynchronizedSet(cimHWClient, hardwareLocation, remoteClusterName, consistencyGroupObjectPath, synchronizationObjectPath, flags);
	}
	
	/**
	 * ModifySynchronizedSet - function - remote and global mirror relationships
	 * 
	 * @param consistencyGroupObjectPath
	 * @param flags
	 * @return
	 */
	public ModifySyncSetResult modifySynchronizedSet(CIMHardwareClient cimHWClient, String hardwareLocation, String remoteClusterName, CIMObjectPath consistencyGroupObjectPath, 
													CIMObjectPath synchronizationObjectPath, CGFlags flags)
	{
		Vector inParams = new Vector();
        
        // Create the Parameters
        // UINT16					Operation (required)
        // CIMObjectPath			SynchronizedSet - required 
        // CIMObjectPath			Synchronization (only for operations 0 and 1)
        // boolean					Force
        // boolean					Clean
        // boolean					AllowAccess
        // boolean					Direction
        
        inParams.add(CIMUtils.uint16Arg("Operation", flags.getCommand()));
		inParams.add(CIMUtils.refArg("SynchronizedSet", consistencyGroupObjectPath));
		
        // A Synchronization reference is only added for operations 0 and 1; for those,
        // relationshipToModify must not have been null or a null reference is sent.
        if ((flags.getCommand() == 0) ||
            (flags.getCommand() == 1))
				inParams.add(CIMUtils.refArg("Synchronization", synchronizationObjectPath));
	        
		inParams.add(CIMUtils.booleanArg("Force", (flags.hasOption(508) ||
																	flags.hasOption(503) ||
																	flags.hasOption(508))));
		inParams.add(CIMUtils.booleanArg("Clean", flags.hasOption(504)));
		inParams.add(CIMUtils.booleanArg("AllowAccess", flags.hasOption(505)));
		// Direction is true unless option 502 is set.
		inParams.add(CIMUtils.booleanArg("Direction", !flags.hasOption(502)));
	        
        Vector outParams = new Vector();

		CIMObjectPath configService = null;
                
        // Check for Target Cluster driven command, source is set to the target cluster's configservice
        if (flags.hasOption(507))
        	configService = getStorageConfigurationService(remoteClusterName);
        else
        	configService = getStorageConfigurationService(hardwareLocation);
        
		// Some commands need a longer timeout, so the command timeout value is doubled for them
		int commandTimeoutValue = cimHWClient.getCommandTimeoutValue();
		
		// Example: with a 300 timeout, operation 2, or operation 4 on a flash copy group, runs
		// with 600.
		if ((flags.getCommand() == 2) ||
			((flags.getCommand() == 4) && (flags instanceof FCCGFlags)))
			commandTimeoutValue = commandTimeoutValue * 2;
		
        // now invoke the method
        CIMValue cimValue = null;
        
		try 
		{
			cimValue = cimHWClient.invokeMethod(configService, 
						"ModifySynchronizedSet", inParams, outParams, commandTimeoutValue);
		}
		catch (CIMCommandException cce)
		{
			HWLog.log.error(this, "modifySynchronizedSet - " + cimHWClient.getHardwareLocation(),
								"Error occurred when attempting to the issue " +
								"ModifySynchronizedSet");
		
			HWLog.log.exception(this, "modifySynchronizedSet - " + cimHWClient.getHardwareLocation(),
					cce);
		
			// create a relationship result object
			return new ModifySyncSetResult(cce.hwMessage(), cce.messageInserts());		
		}
		
		int result = ((UnsignedInt32)cimValue.getValue()).intValue();
    	
    	// create a relationship result object
    	ModifySyncSetResult modifySynchSetResult = new ModifySyncSetResult(result, cimHWClient.getHardwareLocation());		
		
		// Look for the Job argument, this may be used to map to job status later on
		CIMArgument arg = findArgument("Job", outParams);

		if ((arg != null) && (arg.getValue() != null))
		{
			String jobName = CIMUtils.getString("InstanceID", (CIMObjectPath)arg.getValue().getValue());
			modifySynchSetResult.setJobName(jobName);
		}
		
		HWLog.log.info(this, "modifySynchronizedSet", "Result = " + modifySynchSetResult);

    	return modifySynchSetResult;
	}

	
	/*************************************************************************
	*   							queryConsistencyGroups
	*************************************************************************
	*/
	/**
	 * Query function for retrieving all consistency groups for this hardware
	 * location.  Both flash copy and remote copy consistency groups are
	 * retrieved and put in the result
	 * 
	 * @return
	 */
	public QueryConsistencyGroupsResult queryConsistencyGroups(CIMHardwareClient cimHWClient)
	{
		// Create a logging 'context' string.
		String context = "queryConsistencyGroups - " + cimHWClient.getHardwareLocation();
		HWLog.log.entry(this, context);
		
		// Create a result object
		QueryConsistencyGroupsResult queryResult = new QueryConsistencyGroupsResult();
		
		// Retrieve the FlashCopy consistency groups here
		CIMObjectPath fcConsistencyGroup = new CIMObjectPath(cimConversionTools.getFlashCopyConsistencyGroupClassName());
		
	    // connect and send the enum instances request
		Enumeration instances = null;
	    
	    try 
	    {
	    	HWLog.log.trace(this, context, "Querying for all FlashCopy groups...");
	    	// Flash copy groups are read first; a failure here returns at once, so no remote copy
	    	// groups are queried either.
	    	instances = cimHWClient.enumInstances(fcConsistencyGroup, true, false);
	    } 
	    catch (CIMHardwareException che) 
	    {
	    	HWLog.log.error(this, context, "A CIMHardwareException occurred while querying for flash copy consistency groups");
	    	HWLog.log.exception(this, context, che);
	    	HWLog.log.exit(this, context);
	    	
	    	// Return a result object containing the exception
	    	return new QueryConsistencyGroupsResult(che.hwMessage(), che.messageInserts());
	    }

	    // Loop through all the CG instances returned.
	    while (instances.hasMoreElements()) 
        {
	        CIMInstance processedInstance = (CIMInstance)instances.nextElement();
            SVCConsistencyGroup consistencyGroup = cimConversionTools.convertConsistencyGroup(processedInstance);

            // Add the object to the result
	        queryResult.addConsistencyGroup(consistencyGroup);
        }

	    // Retrieve the remote copy consistency groups here
		CIMObjectPath grConsistencyGroup = new CIMObjectPath(cimConversionTools.getSyncCopyConsistencyGroupClassName());
		
	    // connect and send the enum instances request
		instances = null;
	    
	    try 
	    {
	    	HWLog.log.trace(this, context, "Querying for all RemoteCopy groups...");
	    	// A failure on the remote copy query discards the flash copy groups already collected
	    	// and returns only the error.
	    	instances = cimHWClient.enumInstances(grConsistencyGroup, true, false);
	    } 
	    catch (CIMHardwareException che) 
	    {
	    	HWLog.log.error(this, context, "A CIMHardwareException occurred while querying for the remote copy consistency groups");
	    	HWLog.log.exception(this, context, che);
	    	HWLog.log.exit(this, context);
	    	
	    	// Return a result object containing the exception
	    	return new QueryConsistencyGroupsResult(che.hwMessage(), che.messageInserts());
	    }

	    // Loop through all the CG instances returned.
	    while (instances.hasMoreElements()) 
        {
	        CIMInstance processedInstance = (CIMInstance)instances.nextElement();
	        
            SVCConsistencyGroup consistencyGroup = cimConversionTools.convertConsistencyGroup(processedInstance);

            // Add the object to the result
	        queryResult.addConsistencyGroup(consistencyGroup);
        }

        // Exit the method
	    HWLog.log.exit(this, context);

		return queryResult;
	}

	// **************************************************************************************
	//	 							   	Generic Methods
	// ****************************************************************************************	
	protected CIMArgument findArgument(String name, Vector list)
    {
    	// A null or empty list gives null. Names are matched without case, and the first match
    	// wins.
    	if ((list != null) && (!list.isEmpty()))
    	{
    		for (Iterator iter = list.iterator(); iter.hasNext();)
    		{
  		    	CIMArgument arg = (CIMArgument)iter.next();
  		    	
  		    	// Is this the one we want?
  		    	if (arg.getName().equalsIgnoreCase(name))
  		    		return arg;
    		}
    	}
    	
    	return null;
    }
}
