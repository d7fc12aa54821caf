/*
 * Turns replication requests into CIM method calls on a storage system's configuration service,
 * and turns the replies into result objects. Overloads that take domain objects (volume
 * identifications, relationships, consistency groups) convert them to object paths through the
 * shared CIMConversionTools and hand off to overloads that take paths. Those overloads build the
 * input argument vector, find the service path from a system name, call the method through
 * CIMHardwareClient, and read the UnsignedInt32 return code plus optional out-parameters such as
 * Job, Set or ReturnValues through findArgument. A CIMCommandException is logged and returned as a
 * result that carries its message key and inserts, so callers get a result object rather than an
 * exception. The only state used across calls is the conversion tools object given at
 * construction.
 */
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

public class StorageConfigurationService
{
    /**
     * Serves as the class of the service object path, as its CreationClassName key, and as the
     * value getName returns.
     */
    private static final String STORAGE_CONFIGURATION_SERVICE_CLASS_NAME = "IBMTSSVC_StorageConfigurationService";

    /**
     * Set once by the constructor and used by every domain-level overload and by
     * queryConsistencyGroups, so a null value here fails at the first call that converts anything.
     */
    protected CIMConversionTools cimConversionTools = null;

    protected CIMObjectPath configurationService = null;

    public StorageConfigurationService(CIMConversionTools cimConversionTools)
    {
        this.cimConversionTools = cimConversionTools;
    }

    /**
     * Returns the fixed CIM class name, whatever system the object is later used against.
     */
    public String getName()
    {
        return STORAGE_CONFIGURATION_SERVICE_CLASS_NAME;
    }

    /**
     * Builds the service path locally from key values, without asking the server, always in
     * namespace root/ibm. The host part is used for both SystemName and Name. For example
     * "cluster1:5989" gives hostname "cluster1", so SystemName=cluster1 and Name=cluster1, while
     * SystemCreationClassName and CreationClassName are constants. A null address throws
     * NullPointerException at the split.
     */
    protected CIMObjectPath getStorageConfigurationService(String address)
    {
        CIMObjectPath configService = new CIMObjectPath(STORAGE_CONFIGURATION_SERVICE_CLASS_NAME, "root/ibm");

        // Only the part before any ':' names the system
        String[] bits = address.split(":");
        String hostname = bits[0];

        configService.addKey(CIMUtils.createProperty("SystemCreationClassName", "IBMTSSVC"));
        configService.addKey(CIMUtils.createProperty("SystemName", hostname));
        configService.addKey(CIMUtils.createProperty("CreationClassName", STORAGE_CONFIGURATION_SERVICE_CLASS_NAME));
        configService.addKey(CIMUtils.createProperty("Name", hostname));

        return configService;
    }

    /**
     * Reads the SystemName key of any object path, such as a volume or a synchronization, and
     * builds the service path for that system. Returns null when the key is missing.
     */
    protected CIMObjectPath getStorageConfigurationService(CIMObjectPath containedObject)
    {
        String address = CIMUtils.getString("SystemName", containedObject);
        if (address != null)
            return getStorageConfigurationService(address);
        else
            return null;
    }


    /**
     * Builds the synchronization path from the relationship's copy type and both volumes, then
     * hands off to the path-based overload, which calls ModifySynchronization.
     */
    public ModifySyncResult modifySynchronization(
        CIMHardwareClient client,
        Relationship synchronization,
        SVCCopyTypeFlags flags)
    {
        SVCVolumeIdentification sourceVolume = (SVCVolumeIdentification)synchronization.getSource();
        SVCVolumeIdentification targetVolume = (SVCVolumeIdentification)synchronization.getTarget();

        // flip is false only when the command is 101 and true for every other command; it is
        // passed straight to createPair.
        boolean flip =
            (flags.getCommand() != 101) &&
                (flags.getCommand() != 101);

        CIMObjectPath syncPath = cimConversionTools.createPair(
            synchronization.getCopyType(),
            flip,
            sourceVolume,
            targetVolume);

        return modifySynchronization(client, syncPath, flags);
    }

    /**
     * Unlike the other two overloads, this one never calls ModifySynchronization. For command -1
     * with a valid copy rate, it writes the CopyRate property of the synchronization path. For
     * every other case, it returns return code 0 without contacting the hardware.
     */
    public ModifySyncResult modifySynchronization(
        CIMHardwareClient client,
        SVCCopyTypeFlags flags,
        Relationship synchronization)
    {
        SVCVolumeIdentification sourceVolume = (SVCVolumeIdentification)synchronization.getSource();
        SVCVolumeIdentification targetVolume = (SVCVolumeIdentification)synchronization.getTarget();

        boolean flip =
            (flags.getCommand() != 101) &&
                (flags.getCommand() != 101);

        CIMObjectPath syncPath = cimConversionTools.createPair(
            synchronization.getCopyType(),
            flip,
            sourceVolume,
            targetVolume);

        // Only case -1 is handled. Any other command, or -1 with an invalid copy rate, falls
        // through to the return code 0 result at the end.
        switch (flags.getCommand())
        {
            case -1:
                if (FCFlags.isCopyRateValid(flags))
                {
                    try
                    {
                        // The cast to FCFlags requires flags to be an FCFlags instance whenever
                        // the copy rate check passes; the timeout is the client's default.
                        client.setProperty(
                            syncPath,
                            "CopyRate",
                            new CIMValue(new Integer(((FCFlags)flags).getBackgroundCopyRate()), new CIMDataType(2)),
                            client.getCommandTimeoutValue());

                        return new ModifySyncResult(
                            0,
                            client.getHardwareLocation());
                    }
                    catch (CIMCommandException e)
                    {
                        HWLog.log.error(this, "modifySynchronization - " + client.getHardwareLocation(),
                            "Error occurred when attempting to the issue ModifySynchronization");
                        HWLog.log.exception(this, "modifySynchronization - " + client.getHardwareLocation(), e);
                        // A failed property write returns the exception's message key and inserts
                        // instead of a return code.
                        return new ModifySyncResult(e.hwMessage(), e.messageInserts());
                    }
                }
        }

        return new ModifySyncResult(
            0,
            client.getHardwareLocation());
    }

    /**
     * Issues ModifySynchronization against the service of one side of the pair and reports the
     * return code, plus a job name when the server returns a Job reference.
     */
    public ModifySyncResult modifySynchronization(
        CIMHardwareClient client,
        CIMObjectPath synchronization,
        SVCCopyTypeFlags flags)
    {
        Vector inParams = new Vector();
        // Options map to arguments: 503 sets Force, 504 sets Clean and 505 sets AllowAccess.
        // Direction is inverted, true unless option 502 is present.
        inParams.add(CIMUtils.uint16Arg("Operation", flags.getCommand()));
        inParams.add(CIMUtils.refArg("Synchronization", synchronization));
        inParams.add(CIMUtils.booleanArg("Force", flags.hasOption(503)));
        inParams.add(CIMUtils.booleanArg("Clean", flags.hasOption(504)));
        inParams.add(CIMUtils.booleanArg("AllowAccess", flags.hasOption(505)));
        inParams.add(CIMUtils.booleanArg("Direction", !flags.hasOption(502)));

        Vector outParams = new Vector();

        CIMObjectPath configService;
        // Option 507 sends the call to the system that owns the SyncedElement reference; otherwise
        // it goes to the system of the SystemElement reference. Both references are read from the
        // keys of the synchronization path, and their SystemName keys pick the service.
        if (flags.hasOption(507))
            configService = getStorageConfigurationService(
                (CIMObjectPath)CIMUtils.getRef("SyncedElement", synchronization));
        else
            configService = getStorageConfigurationService(
                (CIMObjectPath)CIMUtils.getRef("SystemElement", synchronization));

        CIMValue returnValue = null;
        try
        {
            returnValue = client.invokeMethod(
                configService,
                "ModifySynchronization",
                inParams,
                outParams,
                client.getCommandTimeoutValue());
        }
        catch (CIMCommandException e)
        {
            HWLog.log.error(this, "modifySynchronization - " + client.getHardwareLocation(),
                "Error occurred when attempting to the issue ModifySynchronization");
            HWLog.log.exception(this, "modifySynchronization - " + client.getHardwareLocation(), e);
            return new ModifySyncResult(e.hwMessage(), e.messageInserts());
        }

        // The return value is expected to be an UnsignedInt32; its int value is stored unchanged
        // as the result code.
        int result = ((UnsignedInt32)returnValue.getValue()).intValue();

        ModifySyncResult modifyResult = new ModifySyncResult(result, client.getHardwareLocation());

        // Job is optional in the reply. When present, the job path's InstanceID key becomes the
        // job name on the result so the caller can follow the job.
        CIMArgument param = findArgument("Job", outParams);
        if ((param != null) && (param.getValue() != null))
        {
            CIMObjectPath job = (CIMObjectPath)param.getValue().getValue();
            modifyResult.setJobName(CIMUtils.getString("InstanceID", job));
        }

        HWLog.log.info(this, "modifySynchronization", "Result = " + modifyResult);
        return modifyResult;
    }

    /**
     * The source is always built as a local volume. The target is local only when both volumes
     * report the same system name; for example, source on "A" and target on "B" builds a candidate
     * volume from both identifications. A null consistency group means no Set argument is sent.
     */
    public AttachReplicaResult attachReplica(
        CIMHardwareClient client,
        SVCVolumeIdentification sourceVolume,
        SVCVolumeIdentification targetVolume,
        int copyType,
        SVCConsistencyGroup consistencyGroup,
        SVCCopyTypeFlags flags)
    {
        CIMObjectPath sourcePath = cimConversionTools.createLocalVolume(sourceVolume);

        CIMObjectPath targetPath = null;
        if (sourceVolume.getSystemName().equals(targetVolume.getSystemName()))
        {
            targetPath = cimConversionTools.createLocalVolume(targetVolume);
        }
        else
        {
            targetPath = cimConversionTools.createCandidateVolume(sourceVolume, targetVolume);
        }

        CIMObjectPath consistencyGroupPath = null;
        if (consistencyGroup != null)
            consistencyGroupPath = cimConversionTools.convertConsistencyGroup(consistencyGroup);

        return attachReplica(client, sourcePath, targetPath, copyType, consistencyGroupPath, flags);
    }

    /**
     * Sends AttachReplica to the service of the source element's system and returns only the
     * return code; out-parameters are not read.
     */
    public AttachReplicaResult attachReplica(
        CIMHardwareClient client,
        CIMObjectPath sourceElement,
        CIMObjectPath targetElement,
        int copyType,
        CIMObjectPath consistencyGroup,
        SVCCopyTypeFlags flags)
    {
        Vector inParams = new Vector();
        inParams.add(CIMUtils.refArg("SourceElement", sourceElement));
        inParams.add(CIMUtils.refArg("TargetElement", targetElement));
        inParams.add(CIMUtils.uint16Arg("CopyType", copyType));
        // Set, and BackgroundCopyRate below, are added only when they apply, so the server sees
        // them missing rather than null. Synchronized is always sent, true only with option 506.
        if (consistencyGroup != null)
            inParams.add(CIMUtils.refArg("Set", consistencyGroup));

        if (FCFlags.isCopyRateValid(flags))
            inParams.add(CIMUtils.uint16Arg("BackgroundCopyRate", ((FCFlags)flags).getBackgroundCopyRate()));
        inParams.add(CIMUtils.booleanArg("Synchronized", flags.hasOption(506)));

        Vector outParams = new Vector();

        CIMObjectPath configService = getStorageConfigurationService(
            CIMUtils.getString("SystemName", sourceElement));

        CIMValue returnValue = null;
        try
        {
            returnValue = client.invokeMethod(
                configService,
                "AttachReplica",
                inParams,
                outParams,
                client.getCommandTimeoutValue());
        }
        catch (CIMCommandException e)
        {
            HWLog.log.error(this, "attachReplica - " + client.getHardwareLocation(),
                "Error occurred when attempting to the issue AttachReplica");
            HWLog.log.exception(this, "attachReplica - " + client.getHardwareLocation(), e);
            return new AttachReplicaResult(e.hwMessage(), e.messageInserts());
        }

        int result = ((UnsignedInt32)returnValue.getValue()).intValue();

        AttachReplicaResult attachReplicaResult = new AttachReplicaResult(result, client.getHardwareLocation());

        HWLog.log.info(this, "attachReplica", "Result = " + attachReplicaResult);
        return attachReplicaResult;
    }


    /**
     * Pairs sources and targets by index, choosing a local or candidate target per pair just as
     * attachReplica does. targetVolumes must hold at least as many entries as sourceVolumes; extra
     * targets are ignored, and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public AttachReplicaResult attachReplicas(
        CIMHardwareClient client,
        SVCVolumeIdentification[] sourceVolumes,
        SVCVolumeIdentification[] targetVolumes,
        int copyType,
        SVCConsistencyGroup consistencyGroup,
        SVCCopyTypeFlags flags)
    {
        Vector sources = new Vector(sourceVolumes.length);
        Vector targets = new Vector(targetVolumes.length);

        for (int i = 0; i < sourceVolumes.length; i++)
        {
            CIMObjectPath source = cimConversionTools.createLocalVolume(sourceVolumes[i]);

            CIMObjectPath target = null;
            if (sourceVolumes[i].getSystemName().equals(targetVolumes[i].getSystemName()))
            {
                target = cimConversionTools.createLocalVolume(targetVolumes[i]);
            }
            else
            {
                target = cimConversionTools.createCandidateVolume(sourceVolumes[i], targetVolumes[i]);
            }

            sources.add(source);
            targets.add(target);
        }

        CIMObjectPath consistencyGroupPath = null;
        if (consistencyGroup != null)
            consistencyGroupPath = cimConversionTools.convertConsistencyGroup(consistencyGroup);

        return attachReplicas(client, sources, targets, copyType, consistencyGroupPath, flags);
    }

    /**
     * Sends one AttachReplicas call for all pairs and returns an overall result that holds one
     * per-pair result for each source element.
     */
    public AttachReplicaResult attachReplicas(
        CIMHardwareClient client,
        java.util.Vector sourceElements,
        java.util.Vector targetElements,
        int copyType,
        CIMObjectPath consistencyGroup,
        SVCCopyTypeFlags flags)
    {
        Vector inParams = new Vector();
        inParams.add(CIMUtils.refArrayArg("SourceElements", sourceElements));
        inParams.add(CIMUtils.refArrayArg("TargetElements", targetElements));
        inParams.add(CIMUtils.uint16Arg("CopyType", copyType));
        if (consistencyGroup != null)
            inParams.add(CIMUtils.refArg("Set", consistencyGroup));

        if (FCFlags.isCopyRateValid(flags))
            inParams.add(CIMUtils.uint16Arg("BackgroundCopyRate", ((FCFlags)flags).getBackgroundCopyRate()));
        inParams.add(CIMUtils.booleanArg("Synchronized", flags.hasOption(506)));

        Vector outParams = new Vector();

        // The service is chosen only from the first source element, so every pair is sent to that
        // system. An empty vector throws NoSuchElementException here.
        String systemName = CIMUtils.getString("SystemName", (CIMObjectPath)sourceElements.firstElement());

        CIMObjectPath configService = getStorageConfigurationService(systemName);

        // Timeout grows with the number of pairs, but never drops below 1800
        int commandTimeout = 10 * sourceElements.size();
        // For example, 100 pairs give 1000, which is raised to 1800, and 500 pairs give 5000. The
        // client's default timeout is not used here.
        if (commandTimeout < 1800)
            commandTimeout = 1800;

        CIMValue returnValue = null;
        try
        {
            returnValue = client.invokeMethod(
                configService,
                "AttachReplicas",
                inParams,
                outParams,
                commandTimeout);
        }
        catch (CIMCommandException e)
        {
            HWLog.log.error(this, "attachReplicas - " + client.getHardwareLocation(),
                "Error occurred when attempting to the issue AttachReplicas");
            HWLog.log.exception(this, "attachReplicas - " + client.getHardwareLocation(), e);
            return new AttachReplicaResult(e.hwMessage(), e.messageInserts());
        }
        
        int result = ((UnsignedInt32)returnValue.getValue()).intValue();
        HWLog.log.trace(this, "attachReplicas(...)", "result from hardware - " + result);
        
        // Per-pair results are read by position from the ReturnValues out array, which must hold
        // at least one UnsignedInt32 for each source element.
        AttachReplicaResult[] results = new AttachReplicaResult[sourceElements.size()];
        
        CIMArgument parm = findArgument("ReturnValues", outParams);   
        Vector returnValues = (Vector) parm.getValue().getValue();
        
        for (int i = 0; i < results.length; i++)
        {
            UnsignedInt32 code = (UnsignedInt32) returnValues.get(i);
            // Each per-pair code is stored both as the result code and as the command return code.
            results[i] = new AttachReplicaResult(code.intValue(), client.getHardwareLocation());
            results[i].setCommandReturnCode(code.intValue());
            HWLog.log.trace(this, "attachReplicas - " + client.getHardwareLocation(), 
                    "Return code for pair " + i + " is " + results[i].getCommandReturnCode() + " (" + code.intValue() + ")");
        }
        
        // The overall code comes from the method's own return value, separately from the per-pair
        // codes attached to it.
        AttachReplicaResult attachReplicaResult = new AttachReplicaResult(result, client.getHardwareLocation());  
        attachReplicaResult.setTheResults(results);
        
        return attachReplicaResult;
    }


    /**
     * A remote cluster path is built only for a remote-copy group that is inter-cluster and whose
     * remote cluster name is not "UNKNOWN", compared case-insensitively. In every other case it
     * stays null, and no RemoteCluster argument is sent.
     */
    public CreateSyncSetResult createSynchronizedSet(CIMHardwareClient client, SVCConsistencyGroup consistencyGroup)
    {
        CIMObjectPath remoteCluster = null;
        if (consistencyGroup instanceof SVCRemoteCopyConsistencyGroup)
        {
            SVCRemoteCopyConsistencyGroup rcgroup = (SVCRemoteCopyConsistencyGroup)consistencyGroup;
            HWLog.log.trace(this, "createSynchronizedSet", "consistencyGroup = " + consistencyGroup);
            
            if (!"UNKNOWN".equalsIgnoreCase(rcgroup.getRemoteClusterName()) && rcgroup.isInterCluster())
                remoteCluster = cimConversionTools.createRemoteCluster(rcgroup.getSystemName(), rcgroup.getRemoteClusterName());
        }
        
        return createSynchronizedSet(
            client,
            consistencyGroup.getSystemName(),
            consistencyGroup.getCopyType(),
            consistencyGroup.getConsistencyGroupName(),
            remoteCluster);
    }    
  
    /**
     * Calls CreateSynchronizedSet on the named system. When the reply holds the new set's path, it
     * reads that instance back so the result carries a converted consistency group.
     */
    public CreateSyncSetResult createSynchronizedSet(
        CIMHardwareClient client,
        String systemName,
        int copyType,
        String consistencyGroupName,
        CIMObjectPath remoteCluster)
    {
        Vector inParams = new Vector();
        // The domain copy type is mapped through getConsistencyGroupCopyType before it is sent as
        // a uint16.
        inParams.add(CIMUtils.uint16Arg("CopyType", cimConversionTools.getConsistencyGroupCopyType(copyType)));

        if (remoteCluster != null)
            inParams.add(CIMUtils.refArg("RemoteCluster", remoteCluster));

        Vector outParams = new Vector();

        CIMObjectPath configService = getStorageConfigurationService(systemName);

        CIMValue returnValue = null;
        try
        {
            returnValue = client.invokeMethod(
                configService,
                "CreateSynchronizedSet",
                inParams,
                outParams,
                client.getCommandTimeoutValue());
        }
        catch (CIMCommandException e)
        {
            HWLog.log.error(this, "createSynchronizedSet - " + client.getHardwareLocation(),
                "Error occurred when attempting to the issue CreateSynchronizedSet");
            HWLog.log.exception(this, "createSynchronizedSet - " + client.getHardwareLocation(), e);
            return new CreateSyncSetResult(e.hwMessage(), e.messageInserts());
        }
        
        int result = ((UnsignedInt32)returnValue.getValue()).intValue();

        CreateSyncSetResult createSyncSetResult = new CreateSyncSetResult(result, client.getHardwareLocation());

        CIMArgument param = findArgument("Set", outParams);
        if ((param != null) && (param.getValue() != null))
        {
            CIMObjectPath syncSetPath = (CIMObjectPath)param.getValue().getValue();          
            
            try
            {
                HWLog.log.debug(this, "createSynchronizedSet - " + client.getHardwareLocation(),
                    "Querying for instance of consistency group found.");
                // Fetches the full instance of the newly created set, because the reply gives only
                // its path.
                CIMInstance syncSet = client.getInstance(syncSetPath, false);
                HWLog.log.debug(this, "createSynchronizedSet - " + client.getHardwareLocation(),
                    "Found instance - " + syncSet);

                SVCConsistencyGroup cg = cimConversionTools.convertConsistencyGroup(syncSet);

                // For a remote-copy group created with a remote cluster, the remote cluster name
                // is set from the Name key of the path that was sent, replacing whatever the
                // conversion produced.
                if ((cg instanceof SVCRemoteCopyConsistencyGroup) && (remoteCluster != null))
                {
                    String remoteClusterName = CIMUtils.getString("Name", remoteCluster);
                    ((SVCRemoteCopyConsistencyGroup)cg).setRemoteClusterName(remoteClusterName);
                }

                createSyncSetResult.setConsistencyGroup(cg);
                HWLog.log.debug(this, "createSynchronizedSet - " + client.getHardwareLocation(),
                    "Created Consistency Group = " + cg);
            }
            catch (CIMHardwareException e)
            {
                // If reading the new set back fails, the result keeps its numeric return code but
                // gains the exception's message key and inserts. The set is then deleted on the
                // same system with command 101, and the deletion's outcome is only logged, not
                // returned.
                HWLog.log.error(this, "createSynchronizedSet - " + client.getHardwareLocation(),
                    "Error occurred attempting to query for consistency group instance - attempting " +
                    "to delete the cg on the hardware");
                createSyncSetResult.setMsgKey(e.hwMessage());
                createSyncSetResult.setInserts(e.messageInserts());                      

                DeleteSyncSetResult deleteSyncSetResult = deleteSynchronizedSet(client, systemName, syncSetPath, new RemoteCopyCGFlags(101));
                HWLog.log.debug(this, "createSynchronizedSet - " + client.getHardwareLocation(),
                    "Results of deleting the consistency group on the hardware was: " + deleteSyncSetResult);
            }

        }

        HWLog.log.info(this, "createSynchronizedSet", "Result = " + createSyncSetResult);

        return createSyncSetResult;
    }

    /**
     * With option 507 and a remote-copy group, the delete goes to the remote cluster: its name is
     * used as the system name and the path comes from convertConsistencyGroupForRemoteCluster.
     * Otherwise the local group path and the given system name are used.
     */
    public DeleteSyncSetResult deleteSynchronizedSet(
        CIMHardwareClient client,
        String systemName,
        SVCConsistencyGroup consistencyGroup,
        CGFlags flags)
    {
        CIMObjectPath consistencyGroupPath = cimConversionTools.convertConsistencyGroup(consistencyGroup);

        if (flags.hasOption(507) && (consistencyGroup instanceof SVCRemoteCopyConsistencyGroup))
            return deleteSynchronizedSet(client, ((SVCRemoteCopyConsistencyGroup)consistencyGroup).getRemoteClusterName(),
                cimConversionTools.convertConsistencyGroupForRemoteCluster((SVCRemoteCopyConsistencyGroup)consistencyGroup),
                flags);
        else
            return deleteSynchronizedSet(client, systemName, consistencyGroupPath, flags);
    }

    /**
     * Sends DeleteSynchronizedSet for the given set path to the named system's service and returns
     * only the return code.
     */
    public DeleteSyncSetResult deleteSynchronizedSet(
        CIMHardwareClient client,
        String systemName,
        CIMObjectPath consistencyGroupPath,
        CGFlags flags)
    {
        Vector inParams = new Vector();
        inParams.add(CIMUtils.refArg("Set", consistencyGroupPath));
        // Here option 502 sets Force, while in the modify calls option 502 clears Direction.
        inParams.add(CIMUtils.booleanArg("Force", flags.hasOption(502)));

        Vector outParams = new Vector();

        CIMObjectPath configService = getStorageConfigurationService(systemName);

        CIMValue returnValue = null;
        try
        {
            returnValue = client.invokeMethod(
                configService,
                "DeleteSynchronizedSet",
                inParams,
                outParams,
                client.getCommandTimeoutValue());
        }
        catch (CIMCommandException e)
        {
            HWLog.log.error(this, "deleteSynchronizedSet - " + client.getHardwareLocation(),
                "Error occurred when attempting to the issue DeleteSynchronizedSet");
            HWLog.log.exception(this, "deleteSynchronizedSet - " + client.getHardwareLocation(), e);
            return new DeleteSyncSetResult(e.hwMessage(), e.messageInserts());
        }

        int result = ((UnsignedInt32)returnValue.getValue()).intValue();

        DeleteSyncSetResult deleteSyncSetResult = new DeleteSyncSetResult(result, client.getHardwareLocation());

        HWLog.log.info(this, "deleteSynchronizedSet", "Result = " + deleteSyncSetResult);
        return deleteSyncSetResult;
    }        

    /**
     * When a relationship is given, its synchronization path is always built with flip true,
     * whatever the command. For a remote-copy group, the remote cluster name is passed on, and
     * option 507 switches the group path to its remote cluster form.
     */
    public ModifySyncSetResult modifySynchronizedSet(
        CIMHardwareClient client,
        String systemName,
        SVCConsistencyGroup consistencyGroup,
        Relationship syncRelationship,
        CGFlags flags)
    {
        CIMObjectPath consistencyGroupPath = cimConversionTools.convertConsistencyGroup(consistencyGroup);

        CIMObjectPath syncPath = null;
        if (syncRelationship != null)
        {
            SVCVolumeIdentification source = (SVCVolumeIdentification)syncRelationship.getSource();
            SVCVolumeIdentification target = (SVCVolumeIdentification)syncRelationship.getTarget();

            syncPath = cimConversionTools.createPair(
                syncRelationship.getCopyType(),
                true,
                source,
                target);
        }
        
        String remoteClusterName = null;
        if (consistencyGroup instanceof SVCRemoteCopyConsistencyGroup)
        {
            remoteClusterName = ((SVCRemoteCopyConsistencyGroup) consistencyGroup).getRemoteClusterName();
            if (flags.hasOption(507))
                consistencyGroupPath = cimConversionTools.convertConsistencyGroupForRemoteCluster((SVCRemoteCopyConsistencyGroup) consistencyGroup);
        }

        return modifySynchronizedSet(client, systemName, remoteClusterName, consistencyGroupPath, syncPath, flags);
    }

    /**
     * Calls ModifySynchronizedSet and reports the return code plus an optional job name, in the
     * same way as the single-pair modifySynchronization.
     */
    public ModifySyncSetResult modifySynchronizedSet(
        CIMHardwareClient client,
        String systemName,
        String remoteSystemNamespace,
        CIMObjectPath consistencyGroupPath,
        CIMObjectPath syncRelationship,
        CGFlags flags)
    {
        Vector inParams = new Vector();
        inParams.add(CIMUtils.uint16Arg("Operation", flags.getCommand()));
        inParams.add(CIMUtils.refArg("SynchronizedSet", consistencyGroupPath));
        // The Synchronization reference is sent only for commands 0 and 1; every other command
        // leaves it out.
        if ((flags.getCommand() == 0) ||
            (flags.getCommand() == 1))
            inParams.add(CIMUtils.refArg("Synchronization", syncRelationship));
        // Force is true when option 503 or 508 is present. Clean, AllowAccess and the inverted
        // Direction follow the same option numbers as in modifySynchronization.
        inParams.add(CIMUtils.booleanArg("Force", flags.hasOption(508) ||
            flags.hasOption(503) || flags.hasOption(508)));
        inParams.add(CIMUtils.booleanArg("Clean", flags.hasOption(504)));
        inParams.add(CIMUtils.booleanArg("AllowAccess", flags.hasOption(505)));
        inParams.add(CIMUtils.booleanArg("Direction", !flags.hasOption(502)));

        Vector outParams = new Vector();

        CIMObjectPath configService = null;
        // Option 507 addresses the remote system's service, using remoteSystemNamespace as the
        // host name, which is split on ':' just like a local address.
        if (flags.hasOption(507))
            configService = getStorageConfigurationService(remoteSystemNamespace);
        else
            configService = getStorageConfigurationService(systemName);

        CIMValue returnValue = null;
        int commandTimeout = client.getCommandTimeoutValue();
        // The client's timeout is doubled for command 2, and for command 4 when the flags are
        // FCCGFlags. For example, 300 becomes 600.
        if ((flags.getCommand() == 2) ||
            ((flags.getCommand() == 4) && (flags instanceof FCCGFlags)))
        {
            commandTimeout = commandTimeout * 2;
        }
        try
        {
            returnValue = client.invokeMethod(
                configService,
                "ModifySynchronizedSet",
                inParams,
                outParams,
                commandTimeout);
        }
        catch (CIMCommandException e)
        {
            HWLog.log.error(this, "modifySynchronizedSet - " + client.getHardwareLocation(),
                "Error occurred when attempting to the issue ModifySynchronizedSet");
            HWLog.log.exception(this, "modifySynchronizedSet - " + client.getHardwareLocation(), e);
            return new ModifySyncSetResult(e.hwMessage(), e.messageInserts());
        }
        
        int result = ((UnsignedInt32)returnValue.getValue()).intValue();

        ModifySyncSetResult modifySyncSetResult = new ModifySyncSetResult(result, client.getHardwareLocation());

        // Job is optional; when present, its InstanceID key becomes the job name on the result.
        CIMArgument param = findArgument("Job", outParams);
        if ((param != null) && (param.getValue() != null))
        {
            CIMObjectPath job = (CIMObjectPath)param.getValue().getValue();
            modifySyncSetResult.setJobName(CIMUtils.getString("InstanceID", job));
        }
        
        HWLog.log.info(this, "modifySynchronizedSet", "Result = " + modifySyncSetResult);
        return modifySyncSetResult;
    }

    
    /**
     * Lists every FlashCopy consistency group and then every synchronous-copy group, adding both
     * kinds to one result. If either enumeration fails, an error result is returned, and any
     * groups already collected are dropped.
     */
    public QueryConsistencyGroupsResult queryConsistencyGroups(CIMHardwareClient client)
    {
        String METHOD_NAME = "queryConsistencyGroups - " + client.getHardwareLocation();
        HWLog.log.entry(this, METHOD_NAME);
        
        
        QueryConsistencyGroupsResult queryResult = new QueryConsistencyGroupsResult();
        
        CIMObjectPath fcConsistencyGroupsPath = new CIMObjectPath(cimConversionTools.getFlashCopyConsistencyGroupClassName());
        Enumeration fcConsistencyGroupsEnum = null;
        
        try
        {
            HWLog.log.trace(this, METHOD_NAME, "Querying for all FlashCopy groups...");
            fcConsistencyGroupsEnum = client.enumInstances(fcConsistencyGroupsPath, true, false);
        }
        catch (CIMHardwareException e)
        {
            HWLog.log.error(this, METHOD_NAME, "A CIMHardwareException occurred while querying for flash copy consistency groups");
            HWLog.log.exception(this, METHOD_NAME, e);
            HWLog.log.exit(this, METHOD_NAME);
            return new QueryConsistencyGroupsResult(e.hwMessage(), e.messageInserts());
        }

        // Each FlashCopy instance is converted by the shared conversion tools before it is added.
        while (fcConsistencyGroupsEnum.hasMoreElements())
        {
            CIMInstance consistencyGroupInstance = (CIMInstance)fcConsistencyGroupsEnum.nextElement();
            
            queryResult.addConsistencyGroup(cimConversionTools.convertConsistencyGroup(consistencyGroupInstance));
        }
            
        
        // The second query uses the synchronous-copy class name, even though the variable name
        // says FlashCopy.
        CIMObjectPath fcConsistencyGroupPath = new CIMObjectPath(cimConversionTools.getSyncCopyConsistencyGroupClassName());
        Enumeration rcConsistencyGroupEnum = null;
        
        try
        {
            HWLog.log.trace(this, METHOD_NAME, "Querying for all RemoteCopy groups...");
            rcConsistencyGroupEnum = client.enumInstances(fcConsistencyGroupPath, true, false);
        }
        catch (CIMHardwareException e)
        {
            HWLog.log.error(this, METHOD_NAME, "A CIMHardwareException occurred while querying for the remote copy consistency groups");
            HWLog.log.exception(this, METHOD_NAME, e);
            HWLog.log.exit(this, METHOD_NAME);
            return new QueryConsistencyGroupsResult(e.hwMessage(), e.messageInserts());
        }

        // Remote-copy instances are converted and added the same way, after the FlashCopy groups
        // in the same result.
        while (rcConsistencyGroupEnum.hasMoreElements())
        {
            CIMInstance consistencyGroupInstance = (CIMInstance)rcConsistencyGroupEnum.nextElement();
            
            SVCConsistencyGroup consistencyGroup = cimConversionTools.convertConsistencyGroup(consistencyGroupInstance);
            queryResult.addConsistencyGroup(consistencyGroup);
        }

        HWLog.log.exit(this, METHOD_NAME);
        return queryResult;
    }
    
    /**
     * Returns the first argument whose name matches, ignoring case, or null when the vector is
     * null, empty or has no match. Every element must be a CIMArgument, or the cast throws
     * ClassCastException.
     */
    protected CIMArgument findArgument(String argName, Vector argVector)
    {
        if ((argVector == null) || (argVector.isEmpty()))
            return null;
        
        Iterator it = argVector.iterator();
        while (it.hasNext())
        {
            CIMArgument arg = (CIMArgument)it.next();
            if (arg.getName().equalsIgnoreCase(argName))
                return arg;
        }
        
        return null;
    }
    
}
