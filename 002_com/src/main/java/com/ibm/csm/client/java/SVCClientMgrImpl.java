/*
 * Forwards SVC storage operations from the client to the server. Each method packs its arguments
 * into a CommandParcel named after the method, sends it through the shared CSMJavaClient with a
 * blocking syncCmd call, and casts the reply to the result type the interface declares. No state
 * is kept besides the connection, so the methods can be called in any order. Overloaded methods
 * send the same command name and differ only in the parameters placed in the parcel. A reply of an
 * unexpected type surfaces as a ClassCastException, not a CSMClientException.
 */
package com.ibm.csm.client.java;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.CGFlags;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncCGFlags;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.results.CmdResult;

import java.util.List;

/**
 * Client-side implementation of the SVC manager interface that forwards each call to the server.
 *
 */
final class SVCClientMgrImpl extends HardwareMgrImpl implements SVCMgrInterface
{
    /**
     * Connection used by every command in this class. The same object is also handed to the parent
     * constructor, so both levels reach the server through one link.
     */
    private final CSMJavaClient rmconn;

    /**
     * Constructor.
     *
     * @param rmconn The connection to use for this implementation
     */
    public SVCClientMgrImpl(CSMJavaClient rmconn)
    {
        // The interface class goes to the parent together with the connection. The commands below
        // name their target through THE_CLASS, which comes from the parent.
        super(rmconn, SVCMgrInterface.class);
        this.rmconn = rmconn;
    }

    @Override
    public GenericPathStateResult queryAllGenericPaths() throws CSMClientException
    {
        // No parameters are attached, so the parcel carries only the target and the command name.
        CommandParcel cmd = new CommandParcel(THE_CLASS, "queryAllGenericPaths");
        return (GenericPathStateResult) rmconn.syncCmd(cmd);
    }

    @Override
    public ServerMappingResult addHardwareMapping(String[] deviceParms) throws CSMClientException
    {
        // Each CommandParameter pairs a value with its declared type, so a null deviceParms still
        // goes into the parcel labelled as String[].class.
        CommandParcel cmd = new CommandParcel(THE_CLASS, "addHardwareMapping",
                        new CommandParameter(String[].class, deviceParms));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    @Override
    public ServerMappingResult updateHardwareMapping(String[] deviceParms) throws CSMClientException
    {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "updateHardwareMapping",
                        new CommandParameter(String[].class, deviceParms));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    @Override
    public ServerMappingResult removeHardwareMapping(String serverLocation) throws CSMClientException
    {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "removeHardwareMapping",
                        new CommandParameter(String.class, serverLocation));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    @Override
    public CommandResult fcCGroupCommand(FCCGFlags flags, SVCFCConsistencyGroup cGroup,
                    SVCPITRelationship relationship) throws CSMClientException
    {
        // The three parameters follow the order of the method signature: flags, then group, then
        // relationship. Reordering them would change what the server receives.
        CommandParcel cmd = new CommandParcel(THE_CLASS, "fcCGroupCommand", new CommandParameter(
                        FCCGFlags.class, flags), new CommandParameter(SVCFCConsistencyGroup.class,
                        cGroup), new CommandParameter(SVCPITRelationship.class, relationship));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    @Override
    public CommandResult syncCopyCGroupCommand(SyncCGFlags flags,
                    SVCSyncConsistencyGroup cGroup, SVCContinuousRelationship relationship) throws CSMClientException
    {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "syncCopyCGroupCommand",
                        new CommandParameter(SyncCGFlags.class, flags),
                        new CommandParameter(SVCSyncConsistencyGroup.class, cGroup),
                        new CommandParameter(SVCContinuousRelationship.class, relationship));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    @Override
    public CommandResult remoteCopyConsistencyGroupCommand(RemoteCopyCGFlags flags,
                    SVCRemoteCopyConsistencyGroup group, SVCContinuousRelationship relationship) 
                                    throws CSMClientException
    {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "remoteCopyConsistencyGroupCommand",
                        new CommandParameter(RemoteCopyCGFlags.class, flags), new CommandParameter(
                                        SVCRemoteCopyConsistencyGroup.class, group),
                        new CommandParameter(SVCContinuousRelationship.class, relationship));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    @Override
    public QueryConsistencyGroupResult queryConsistencyGroup(ConsistencyGroup consistencyGroup)
                    throws CSMClientException
    {
        // Shares its command name with the two-argument overload below. Only the parameter list in
        // the parcel tells the two apart.
        CommandParcel cmd = new CommandParcel(THE_CLASS, "queryConsistencyGroup",
                        new CommandParameter(ConsistencyGroup.class, consistencyGroup));
        return (QueryConsistencyGroupResult) rmconn.syncCmd(cmd);
    }

    @Override
    public QueryConsistencyGroupResult queryConsistencyGroup(CGFlags flags,
                    ConsistencyGroup consistencyGroup) throws CSMClientException
    {
        // The flags travel first and the group second, matching this overload's signature.
        CommandParcel cmd = new CommandParcel(THE_CLASS, "queryConsistencyGroup",
                        new CommandParameter(CGFlags.class, flags), new CommandParameter(
                                        ConsistencyGroup.class, consistencyGroup));
        return (QueryConsistencyGroupResult) rmconn.syncCmd(cmd);
    }

    @Override
    public CommandResult fcCommand(FCFlags flags, SVCVolumeIdentification[] sourceVolume,
                    SVCVolumeIdentification[] targetVolume) throws CSMClientException
    {
        // The source and target arrays are sent as separate parameters of the same declared type,
        // so their position in the parcel is the only thing that distinguishes them.
        CommandParcel cmd = new CommandParcel(THE_CLASS, "fcCommand", new CommandParameter(
                        FCFlags.class, flags), new CommandParameter(SVCVolumeIdentification[].class,
                        sourceVolume), new CommandParameter(SVCVolumeIdentification[].class,
                        targetVolume));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    @Override
    public SVCServerConfigResults queryHardwareMapping() throws CSMClientException
    {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "queryHardwareMapping");
        return (SVCServerConfigResults) rmconn.syncCmd(cmd);
    }
    
    @Override
    public SVCServerConfigResults queryHardwareMapping(boolean includeHaInfo) throws CSMClientException
    {
        // The flag is boxed into a Boolean for the parcel but declared as boolean.class, so the
        // recorded type matches the primitive in the signature rather than the wrapper. For
        // example, queryHardwareMapping(true) sends one parameter of type boolean with value
        // Boolean.TRUE, while the no-argument form sends none.
        CommandParcel cmd = new CommandParcel(THE_CLASS, "queryHardwareMapping",
                        new CommandParameter(boolean.class, new Boolean(includeHaInfo)));
        return (SVCServerConfigResults) rmconn.syncCmd(cmd);
    }

    @Override
    public RelationshipResult queryRelationships(SVCVolumeIdentification[] sourceVolumes,
                    SVCVolumeIdentification[] targetVolumes) throws CSMClientException
    {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "queryRelationships",
                        new CommandParameter(SVCVolumeIdentification[].class, sourceVolumes),
                        new CommandParameter(SVCVolumeIdentification[].class, targetVolumes));
        return (RelationshipResult) rmconn.syncCmd(cmd);
    }

    @Override
    public SVCPathQueryResult queryPaths(SVCPathIdentification[] thePaths) throws CSMClientException
    {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "queryPaths",
                        new CommandParameter(SVCPathIdentification[].class, thePaths));
        return (SVCPathQueryResult) rmconn.syncCmd(cmd);
    }

    @Override
    public CommandResult syncCopyCommand(SyncFlags flags,
                    SVCVolumeIdentification[] sourceVolume, SVCVolumeIdentification[] targetVolume)
                    throws CSMClientException
    {
        // Same parcel shape as fcCommand and remoteCopyCommand: a flags object followed by the
        // source and target volume arrays. Only the command name and the flags type differ.
        CommandParcel cmd = new CommandParcel(THE_CLASS, "syncCopyCommand",
                        new CommandParameter(SyncFlags.class, flags),
                        new CommandParameter(SVCVolumeIdentification[].class, sourceVolume),
                        new CommandParameter(SVCVolumeIdentification[].class, targetVolume));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    @Override
    public CommandResult remoteCopyCommand(RemoteCopyFlags flags,
                    SVCVolumeIdentification[] sourceVolume, SVCVolumeIdentification[] targetVolume)
                    throws CSMClientException
    {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "remoteCopyCommand",
                        new CommandParameter(RemoteCopyFlags.class, flags),
                        new CommandParameter(SVCVolumeIdentification[].class, sourceVolume),
                        new CommandParameter(SVCVolumeIdentification[].class, targetVolume));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    @Override
    public CommandResult pathCommand(PathFlags flags, SVCPathIdentification thePath)
                    throws CSMClientException
    {
        // Unlike the other commands, this one sends a single path rather than an array.
        CommandParcel cmd = new CommandParcel(THE_CLASS, "pathCommand",
                        new CommandParameter(PathFlags.class, flags), new CommandParameter(
                                        SVCPathIdentification.class, thePath));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    @Override
    public CmdResult updateVolumeInformation(List<String> volumeIds) throws CSMClientException
    {
        // The list is declared with the raw List type, so no element type is recorded in the
        // parcel.
        CommandParcel cmd = new CommandParcel(THE_CLASS, "updateVolumeInformation",
                        new CommandParameter(List.class, volumeIds));
        // syncCmd already returns CmdResult, so no cast is needed, and whatever subtype the server
        // sends is returned as it is.
        return rmconn.syncCmd(cmd);
    }
}
