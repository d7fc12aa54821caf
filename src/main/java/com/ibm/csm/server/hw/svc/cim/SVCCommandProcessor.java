/*
 * Builds CIM object paths and argument lists for SVC replication commands, runs them through the
 * inherited runCommand, and turns the integer return code into a CommandResult. Each command
 * method fills an "in" Vector of CIMArguments, runs the named CIM method against one system, and
 * returns a CommandResult. A CIMCommandException becomes a result built from the exception's
 * message key and inserts. A nonzero return code gets message key IWNH1002E. Volume, pair and
 * group object paths come from the hardware client's state monitor, cast to SVCStateMonitor. The
 * storage identifier attached to group results is built from the copy type by getConsistencyGroup.
 */
package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.server.hw.cim.CIMCommandException;
import com.ibm.csm.server.hw.cim.CIMCommandProcessor;
import com.ibm.csm.server.hw.cim.CIMCommandProcessorStartupException;
import com.ibm.csm.server.hw.svc.ClusterNotFoundException;
import com.ibm.csm.server.log.HWLog;

import java.util.Vector;

import org.sblim.wbem.cim.CIMArgument;
import org.sblim.wbem.cim.CIMDataType;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt16;

/**
 * Subclasses inherit the command methods, which are protected. The class declares no fields of its
 * own, so all shared state lives in the hardware client.
 */
abstract class SVCCommandProcessor extends CIMCommandProcessor  {

	/**
	 * The CIMCommandProcessorStartupException from the superclass constructor passes straight
	 * through to the caller.
	 */
	SVCCommandProcessor(SVCHardwareClient hardwareClient) throws CIMCommandProcessorStartupException  {
		super(hardwareClient);
	}


	protected final String getStorageConfigurationConstant()  {
		return "IBMTSSVC_StorageConfigurationService";
	}


	protected final String getStorageSystemConstant()  {
		return "IBMTSSVC";
	}


	/**
	 * The storage configuration name is the device ID passed in, returned unchanged.
	 */
	protected final String getStorageConfigurationName(String deviceID)  {
		return deviceID;
	}


	/**
	 * The state monitor is cast to SVCStateMonitor, so a client whose monitor is of another class
	 * fails here with a ClassCastException.
	 */
	protected CIMObjectPath createVolumeCOP(SVCVolumeIdentification volume)  {
	    return ((SVCStateMonitor)getHardwareClient().getStateMonitor()).createVolumeCOP(volume.getSystemName(),
	    		volume.getDeviceID());
	}


	/**
	 * The path comes from the target's system name plus the source's system name and both device
	 * IDs, as a candidate volume on the target cluster.
	 */
	protected CIMObjectPath createRemoteVolumeCOP(SVCVolumeIdentification sourceVolume , 
			SVCVolumeIdentification targetVolume) throws ClusterNotFoundException  {
	    return ((SVCStateMonitor)getHardwareClient().getStateMonitor()).createCandidateVolumeCOP(targetVolume.getSystemName(),
	    	sourceVolume.getSystemName(), sourceVolume.getDeviceID(), targetVolume.getDeviceID());
	}


	protected CIMObjectPath createPairCOP(String className ,SVCVolumeIdentification sourceVolume ,
			SVCVolumeIdentification targetVolume) throws ClusterNotFoundException {
		
		// The pair path starts with only a class name and namespace. Keys are added below, so no
		// other fields are set on it.
		CIMObjectPath cimPair = new CIMObjectPath(className , getHardwareClient().getNameSpace());
		String objectName = "IBMTSSVC_StorageVolume";
		
		HWLog.log.trace(this, "createPairCOP", "sourceVolume systemName = "+sourceVolume.getSystemName());
		HWLog.log.trace(this, "createPairCOP", "targetVolume systemName = "+targetVolume.getSystemName());
		
		// A pair whose volumes have different system names crosses clusters, so its synced element
		// must use the remote-volume class instead of the local one. For example, source "A" and
		// target "B" select IBMTSSVC_RemoteVolume.
		if(!sourceVolume.getSystemName().equals(targetVolume.getSystemName())){
			HWLog.log.trace(this, "createPairCOP",  "not the same cluster...using remote object = ");
			objectName = "IBMTSSVC_RemoteVolume";
		}
		
	    // The source side is always described as a local storage volume on its own system,
	    // whichever branch is taken for the target.
	    cimPair.addKey("SystemElement", new CIMValue(createVolumeCOP(sourceVolume) , new CIMDataType("IBMTSSVC_StorageVolume")));
	    
	    // The object name still holds the local class only when both system names matched, so this
	    // test repeats the cluster check above.
	    if(objectName.equals("IBMTSSVC_StorageVolume")){	    	
	    	cimPair.addKey("SyncedElement", new CIMValue(createVolumeCOP(targetVolume) , new CIMDataType(objectName)));
	    }else {
	    	// The remote path for the pair is built by the state monitor from the target and
	    	// source volumes, passed in that order.
	    	cimPair.addKey("SyncedElement", new CIMValue(((SVCStateMonitor)getHardwareClient().getStateMonitor()).createRemoteVolumeCOPforPair(
	    			targetVolume,sourceVolume) , new CIMDataType(objectName)));
	    }

	    return cimPair;
	}


	/**
	 * Creates a copy relationship between two volumes with the AttachReplica method, run against
	 * the source volume's system. The rate is sent only when it is in range, and a consistency
	 * group is sent only when named.
	 */
	protected CommandResult attachReplica(int copyType, String cGroupName, int rate, boolean isNoBGCopy,
			SVCVolumeIdentification sourceVolume, SVCVolumeIdentification targetVolume)  {
		HWLog.log.entry(this, "attachReplica(int,String,int,boolean,SVCVolumeIdentification,SVCVolumeIdentification)",
				"(" + getHardwareClient().getHardwareLocation() + ") Entering params command=" + "AttachReplica" + ", copyType=" + 
				copyType + ", consistencyGroup=" + cGroupName + ", backgroundCopyRate=" + rate +
				", isSynchronized=" + isNoBGCopy + ", sourceVolume=" + sourceVolume + ", targetVolume=" + targetVolume);
		// The source is always addressed on its local cluster. Only the target may need a
		// cross-cluster path.
		CIMObjectPath sourceVolumeID = createVolumeCOP(sourceVolume);
		CIMObjectPath targetVolumeID =  null;
		
		if(sourceVolume.getSystemName().equals(targetVolume.getSystemName())){
			targetVolumeID =  createVolumeCOP(targetVolume);
		}else{
			try {
				// The arguments go in as (targetVolume, sourceVolume), so inside
				// createRemoteVolumeCOP the parameter named sourceVolume holds this method's
				// target. If the cluster cannot be found, the method returns IWNH1204E with the
				// target's system name, and no command is run.
				targetVolumeID =  createRemoteVolumeCOP(targetVolume, sourceVolume);
			} catch (ClusterNotFoundException e) {
				HWLog.log.exception(this, "attachReplica(int,String,int,boolean,SVCVolumeIdentification,SVCVolumeIdentification)", e);
				return new CommandResult("IWNH1204E", new String[] { targetVolume.getSystemName() });
			}
		}
		
		Vector in = new Vector();
		in.add(new CIMArgument("SourceElement", new CIMValue(sourceVolumeID , CIMDataType.getPredefinedType(14))));
		in.add(new CIMArgument("TargetElement", new CIMValue(targetVolumeID , CIMDataType.getPredefinedType(14))));
		in.add(new CIMArgument("CopyType", new CIMValue(new UnsignedInt16(copyType), CIMDataType.getPredefinedType(2))));
		in.add(new CIMArgument("Synchronized", new CIMValue(new Boolean(isNoBGCopy), CIMDataType.getPredefinedType(9))));
		// Only 0 to 100 inclusive is sent. For example, a rate of -1 or 150 leaves
		// BackgroundCopyRate out of the call entirely rather than clamping it.
		if (rate >= 0 && rate <= 100)
			in.add(new CIMArgument("BackgroundCopyRate", new CIMValue(new UnsignedInt16(rate), CIMDataType.getPredefinedType(2))));
		// A null group name attaches the pair without a consistency group. Otherwise the group
		// path is built from the copy type and name by the state monitor.
		if(cGroupName != null){
			CIMObjectPath consistencyGroupPath = ((SVCStateMonitor)getHardwareClient().getStateMonitor()).createCGroupCOP(copyType, cGroupName);
			in.add(new CIMArgument("Set", new CIMValue(consistencyGroupPath, CIMDataType.getPredefinedType(14))));
		}
		
		Vector out = new Vector();
		// -1 only serves as an initial value. It is replaced by the real code whenever runCommand
		// returns, and the exception path returns before using it.
		int replicaCreateRC = -1;

		try	{
			replicaCreateRC = this.runCommand(sourceVolume.getSystemName(),"AttachReplica", in, out);
		} catch (CIMCommandException e)	{
		    HWLog.log.exception(this, "attachReplica(int,String,int,boolean,SVCVolumeIdentification,SVCVolumeIdentification)", e);
		    // On a CIM failure the result carries only the exception's message and inserts, with
		    // no storage identifier, and the exit trace is skipped.
		    return new CommandResult(e.hwMessage(), e.messageInserts());
		}
		
		// A return code of 0 means success and leaves the result without a message key.
		CommandResult result = new CommandResult(replicaCreateRC);
		result.setStorageIdentifier(sourceVolume);
		
		// The error inserts are the numeric code and the source volume's string form. For example,
		// code 4 gives inserts {"4", source}.
		if (replicaCreateRC != 0)	//  an error was returned
		{
			result.setMsgKey("IWNH1002E");
			result.setInserts(new String[] { Integer.toString(replicaCreateRC) , sourceVolume.toString() });
		}
	
		
	    HWLog.log.exit(this, "attachReplica(int,String,int,boolean,SVCVolumeIdentification,SVCVolumeIdentification)",
			"(" + getHardwareClient().getHardwareLocation() + ") Exiting params command=" + "AttachReplica" + ", copyType=" + copyType +
			", consistencyGroup=" + cGroupName + ", backgroundCopyRate=" + rate + ", isSynchronized=" + isNoBGCopy +
			", sourceVolume=" + sourceVolume + ", targetVolume=" + targetVolume + ", returnCode=" + replicaCreateRC);
	    return result;
	}

	
	/**
	 * Runs ModifySynchronization against the source volume's system for an existing pair path. The
	 * target volume is only logged, not sent.
	 */
	protected CommandResult modifySynchronization(int operation, CIMObjectPath pair, SVCVolumeIdentification sourceVolume , 
			SVCVolumeIdentification targetVolume ,boolean direction, boolean force, boolean clean, boolean allowAccess)  {
		String methodConstant = "ModifySynchronization";
		HWLog.log.entry(this, "modifySynchronization(int,CIMObjectPath,SVCVolumeIdentification,SVCVolumeIdentification,boolean,boolean,boolean,boolean)",
				"(" + getHardwareClient().getHardwareLocation() + ") Entering params cimCommand=" + methodConstant + 
				", commandOperation=" + operation + ", pairStorageSync=" + pair + ", direction=" + direction +
				", force=" + force + ", clean=" + clean + ", allowAccess=" + allowAccess + ", sourceVolume=" + sourceVolume +
				", targetVolume=" + targetVolume);

		// Operation and Synchronization are always sent. The optional flags follow.
		Vector in = new Vector();
		in.add(new CIMArgument("Operation", new CIMValue(new UnsignedInt16(operation), CIMDataType.getPredefinedType(2))));
		in.add(new CIMArgument("Synchronization", new CIMValue(pair, CIMDataType.getPredefinedType(14))));
		// the direction is only passed for operation 32768
		if(operation == 32768){
			in.add(new CIMArgument("Direction", new CIMValue(new Boolean(direction), CIMDataType.getPredefinedType(9))));
		}
		// Force, Clean and AllowAccess are sent only when true, so a false value is omitted rather
		// than passed as false.
		if(force)
			in.add(new CIMArgument("Force", new CIMValue(new Boolean(force), CIMDataType.getPredefinedType(9))));
		if(clean)
			in.add(new CIMArgument("Clean", new CIMValue(new Boolean(clean), CIMDataType.getPredefinedType(9))));
		if( allowAccess)
			in.add(new CIMArgument("AllowAccess", new CIMValue(new Boolean(allowAccess), CIMDataType.getPredefinedType(9))));

		Vector out = new Vector();
		int modifySynchRC = -1;

		try
		{
			// As in attachReplica, a CIMCommandException returns early with the exception's
			// message and no storage identifier.
			modifySynchRC = this.runCommand(sourceVolume.getSystemName() , methodConstant, in, out);
		} catch (CIMCommandException e)
		{
			HWLog.log.exception(this, "modifySynchronization(int,CIMObjectPath,SVCVolumeIdentification,SVCVolumeIdentification,boolean,boolean,boolean,boolean)", e);
	        return new CommandResult(e.hwMessage(), e.messageInserts());
		}
		
		CommandResult result = new CommandResult(modifySynchRC);
		result.setStorageIdentifier(sourceVolume);
		
		// Errors use the same key and inserts as attachReplica: the return code and the source
		// volume.
		if (modifySynchRC != 0)	//  an error was returned
		{
			result.setMsgKey("IWNH1002E");
			result.setInserts(new String[] { Integer.toString(modifySynchRC) , sourceVolume.toString() });
		}
		
		HWLog.log.exit(this, "modifySynchronization(int,CIMObjectPath,SVCVolumeIdentification,SVCVolumeIdentification,boolean,boolean,boolean,boolean)",
				"(" + getHardwareClient().getHardwareLocation() + ") Exiting params cimCommand=" + methodConstant + ", commandOperation=" + operation
				+ ", pairStorageSync=" + pair + ", direction=" + direction + ", force=" + force
				+ ", clean=" + clean + ", allowAccess=" + allowAccess + ", sourceVolume=" + sourceVolume + ", targetVolume=" + targetVolume
				+ ", returnCode=" + modifySynchRC);
		
		return result;
	}


	/**
	 * Creates a consistency group named cGroupName with CreateSynchronizedSet. It reads the new
	 * group's InstanceID from the output arguments and returns it as the string return code.
	 */
	protected CommandResult createSynchronizationGroup(String systemName, int copyType, String cGroupName, CIMObjectPath remoteClusterPath)  {
		HWLog.log.entry(this, "createSynchronizationGroup(String,int,String,CIMObjectPath)",
				"(" + getHardwareClient().getHardwareLocation() + ") Entering params systemName=" + systemName + ", copyType=" + 
				copyType + ", cGroupname=" + cGroupName);
		
		Vector in = new Vector();
		in.add(new CIMArgument("CopyType", new CIMValue(new UnsignedInt16(copyType), CIMDataType.getPredefinedType(2))));
		in.add(new CIMArgument("ElementName", new CIMValue(cGroupName,CIMDataType.getPredefinedType(8))));
		// The remote cluster path is added unconditionally, whatever the caller passes.
		in.add(new CIMArgument("RemoteCluster", new CIMValue(remoteClusterPath ,CIMDataType.getPredefinedType(14))));
		// The output Vector's initial capacity of 1 is only a sizing hint, and it grows if the
		// command returns more arguments.
		Vector out = new Vector(1);
		
		int createCGropuRC = -1;

		try
		{
			createCGropuRC = runCommand(systemName, "CreateSynchronizedSet", in, out);
		} catch (CIMCommandException e)
		{
		    HWLog.log.exception(this, "createSynchronizationGroup(String,int,String,CIMObjectPath)", e);
		    return new CommandResult(e.hwMessage(), e.messageInserts());
		}
		
		// The name stays null if no "Set" output argument or no InstanceID key is found.
		String returnName = null;
		int size = out.size();
		
		for (int i = 0; i < size; i++) {
			CIMArgument arg = (CIMArgument)out.elementAt(i);
			
			// Only the first output argument named "Set" is examined, and its value is taken to be
			// an object path.
			if(arg.getName().equals("Set")){
				CIMObjectPath returnCIMObject = (CIMObjectPath)arg.getValue().getValue();
				Vector keyVector = returnCIMObject.getKeys();
				int numV =  keyVector.size();
				
				for (int w = 0; w < numV; w++) {
					CIMProperty cProp = (CIMProperty)keyVector.get(w);
					// The InstanceID key value is the name used to identify the new group, and the
					// search stops at the first match.
					if (cProp.getName().equals("InstanceID"))
					{
						CIMValue value = cProp.getValue();
						returnName = (String)value.getValue();
						break;
					}
				}
				HWLog.log.trace(this, "createSynchronizationGroup(String,int,String,CIMObjectPath)",
						"(" + getHardwareClient().getHardwareLocation() + ") Return Synchronized Group: systemName="
						+ systemName + ", copyType=" + copyType + ", cGroupname=" + cGroupName + ", ReturningName=" + returnName + ", Set="
						+ returnCIMObject);
				// Stops scanning output arguments once the "Set" argument has been handled.
				break;
			}
		}
		
		
		// The result is built for both success and error codes, and its storage identifier may
		// carry a null group name when no InstanceID came back.
		CommandResult result = new CommandResult(createCGropuRC);
		result.setStringReturnCode(returnName);
		result.setStorageIdentifier(getConsistencyGroup(systemName ,returnName , copyType));
		
		if (createCGropuRC != 0)	//  an error was returned
		{
			result.setMsgKey("IWNH1002E");
			result.setInserts(new String[] { Integer.toString(createCGropuRC) , systemName });
		}
		
		HWLog.log.exit(this, "createSynchronizationGroup(String,int,String,CIMObjectPath)",
				"(" + getHardwareClient().getHardwareLocation() + ") Exiting params systemName=" + systemName + ", copyType=" + copyType + ", cGroupname=" + cGroupName +
				", returnCode=" + createCGropuRC);
		return result;
	}


	/**
	 * Runs ModifySynchronizedSet on a group path, optionally scoped to one pair. The result's
	 * identifier is built from cGroupName and copyType, not read from syncGroup.
	 */
	protected CommandResult modifySynchronizationGroup(String systemName, int operation, CIMObjectPath syncGroup,
			CIMObjectPath pair, boolean direction, boolean force, boolean clean, boolean allowAccess, int copyType, String cGroupName)  {
		HWLog.log.entry(this, "modifySynchronizationGroup(String,int,CIMObjectPath,CIMObjectPath,boolean,boolean,boolean,boolean)",
				"(" + getHardwareClient().getHardwareLocation() + ") Entering params systemName=" + systemName + ", commandOperation=" + 
				operation + ", direction=" + direction + ", force=" + force + ", clean=" + clean 
				+ ", allowAccess=" + allowAccess + ", syncGroup="	+ syncGroup + ", pairStorageSync=" + pair);

		Vector in = new Vector();
		in.add(new CIMArgument("Operation", new CIMValue(new UnsignedInt16(operation), CIMDataType.getPredefinedType(2))));
		in.add(new CIMArgument("SynchronizedSet", new CIMValue(syncGroup, CIMDataType.getPredefinedType(14))));
		
		// A null pair acts on the whole group, and a non-null pair adds the Synchronization
		// argument.
		if(pair != null){
			in.add(new CIMArgument("Synchronization", new CIMValue(pair, CIMDataType.getPredefinedType(14))));
		}
		
		// Unlike modifySynchronization, Direction here does not depend on the operation code and
		// is sent only when true.
		if(direction)
			in.add(new CIMArgument("Direction", new CIMValue(new Boolean(direction), CIMDataType.getPredefinedType(9))));
		if(force)
			in.add(new CIMArgument("Force", new CIMValue(new Boolean(force), CIMDataType.getPredefinedType(9))));
		if(clean)
			in.add(new CIMArgument("Clean", new CIMValue(new Boolean(clean), CIMDataType.getPredefinedType(9))));
		if( allowAccess)
			in.add(new CIMArgument("AllowAccess", new CIMValue(new Boolean(allowAccess), CIMDataType.getPredefinedType(9))));

		Vector out = new Vector();
		int modifyCGroupRC = -1;

		try
		{
			// Failure handling matches the other commands: an exception returns early, and a
			// nonzero code sets IWNH1002E.
			modifyCGroupRC = this.runCommand(systemName  , "ModifySynchronizedSet", in, out);
		} catch (CIMCommandException e)
		{
			HWLog.log.exception(this, "modifySynchronizationGroup(String,int,CIMObjectPath,CIMObjectPath,boolean,boolean,boolean,boolean)", e);
	        return new CommandResult(e.hwMessage(), e.messageInserts());
		}
		
		CommandResult result = new CommandResult(modifyCGroupRC);
		result.setStorageIdentifier(getConsistencyGroup(systemName ,cGroupName , copyType));
		
		if (modifyCGroupRC != 0)	//  an error was returned
		{
			result.setMsgKey("IWNH1002E");
			// Group errors use the system name as the second insert, because no single volume is
			// involved.
			result.setInserts(new String[] { Integer.toString(modifyCGroupRC) , systemName });
		}
		
		HWLog.log.exit(this, "modifySynchronizationGroup(String,int,CIMObjectPath,CIMObjectPath,boolean,boolean,boolean,boolean)",
				"(" + getHardwareClient().getHardwareLocation() + ") Exiting params systemName=" + systemName 
				+ ", commandOperation=" + operation + ", direction=" + direction + ", force=" + force
				+ ", clean=" + clean + ", allowAccess=" + allowAccess + ", syncGroup=" + syncGroup 
				+ ", pairStorageSync=" + pair + ", returnCode=" + modifyCGroupRC);
		return result;
	}

	/**
	 * Deletes a consistency group with DeleteSynchronizedSet on the given system. The group's name
	 * and copy type serve only to build the result's identifier.
	 */
	protected CommandResult deleteSynchronizationGroup(String systemName, boolean force, CIMObjectPath syncGroup , 
			int copyType, String cGroupName)  {
		HWLog.log.entry(this, "deleteSynchronizationGroup(String,boolean,CIMObjectPath)",
				"(" + getHardwareClient().getHardwareLocation() + ") Entering params systemName=" + systemName + ", force=" + 
						force + ", syncGroup=" + syncGroup);
		
		Vector in = new Vector();
		in.add(new CIMArgument("Set", new CIMValue(syncGroup ,CIMDataType.getPredefinedType(14))));
		// Force is always sent here, even when false, unlike the modify commands, which omit false
		// flags.
		in.add(new CIMArgument("Force", new CIMValue(new Boolean(force), CIMDataType.getPredefinedType(9))));
		
		Vector out = new Vector();
		int deleteSynchRC = -1;

		try
		{
			deleteSynchRC = runCommand(systemName, "DeleteSynchronizedSet", in, out);
		} catch (CIMCommandException e)
		{
		    HWLog.log.exception(this, "deleteSynchronizationGroup(String,boolean,CIMObjectPath)", e);
		    return new CommandResult(e.hwMessage(), e.messageInserts());
		}
		
		CommandResult result = new CommandResult(deleteSynchRC);
		// The identifier is built from the caller's name and copy type even when the delete fails.
		result.setStorageIdentifier(getConsistencyGroup(systemName ,cGroupName , copyType));
		
		if (deleteSynchRC != 0)	//  an error was returned
		{
			result.setMsgKey("IWNH1002E");
			result.setInserts(new String[] { Integer.toString(deleteSynchRC) , systemName });
		}
		
		HWLog.log.exit(this, "deleteSynchronizationGroup(String,boolean,CIMObjectPath)",
				"(" + getHardwareClient().getHardwareLocation() + ") Exiting params params systemName=" + systemName + ", force=" + force + ", syncGroup=" + syncGroup 
						+ ", returnCode=" + deleteSynchRC);
		
		return result;
	}
	
	private ConsistencyGroup getConsistencyGroup(String systemName, String groupName, int copyType)
	{
		// Only COPY_TYPE_FLASH_COPY (4) selects a FlashCopy group. Any other value, including
		// COPY_TYPE_SYNC_COPY (3) or an unexpected code, yields a synchronous-copy group. The
		// result is never null.
		ConsistencyGroup group = null;
		 
		// the group type follows the copy type: FlashCopy or synchronous copy
		if(copyType == SVCCommandOptions.COPY_TYPE_FLASH_COPY)			
		{
			group = new SVCFCConsistencyGroup(systemName, groupName);
		}
		else 
		{
			group = new SVCSyncConsistencyGroup(systemName, groupName);
		}
			
		return group;
	}
	
}
