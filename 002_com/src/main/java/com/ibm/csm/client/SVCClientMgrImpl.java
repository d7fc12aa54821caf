/*
 * Client-side SVC manager that turns each SVCMgrInterface call into a CommandParcel and sends it
 * to the Resource Manager. Every method follows one path: build a parcel with THE_CLASS, here
 * SVCMgrInterface.class, as its source, a command-name string and one CommandParameter per
 * argument in declaration order, call syncCmd on the shared connection, and cast the reply to the
 * method's result type. Listener handling and the storage-system refresh commands come from
 * HardwareMgrImpl, and this class adds path, mapping, copy and consistency-group commands and
 * queries.
 */
package com.ibm.csm.client;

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

/**
 * Declared final, so the parcel layouts here cannot be changed by subclassing; it inherits the
 * listener and refresh methods without overriding them.
 */
final class SVCClientMgrImpl extends HardwareMgrImpl implements SVCMgrInterface
{
	/**
	 * The superclass field is private, so this class keeps its own reference; the constructor sets
	 * both from the same argument.
	 */
	private final CSMClient rmconn;	
	
	public SVCClientMgrImpl(CSMClient rmconn)
	{
		// Passing SVCMgrInterface.class makes it THE_CLASS, the source named by every parcel that
		// this class and its superclass send.
		super(rmconn, SVCMgrInterface.class);
		this.rmconn = rmconn;
	}

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#queryAllGenericPaths()
     */
    public GenericPathStateResult queryAllGenericPaths() throws CSMClientException
    {
		// A parcel with no parameters, so the command name alone selects the query.
		CommandParcel cp = new CommandParcel(THE_CLASS, "queryAllGenericPaths");
		return (GenericPathStateResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#addHardwareMapping(java.lang.String[])
     */
    public ServerMappingResult addHardwareMapping(String[] mappings)
            throws CSMClientException
    {
		// The mappings array travels as one parameter declared String[].class, not as separate
		// string parameters.
		CommandParcel cp = new CommandParcel(THE_CLASS, "addHardwareMapping",
		        new CommandParameter(String[].class, mappings));
		return (ServerMappingResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#updateHardwareMapping(java.lang.String[])
     */
    public ServerMappingResult updateHardwareMapping(String[] mappings)
            throws CSMClientException
    {
		// Same shape as addHardwareMapping; only the command name differs, so the two calls are
		// told apart by name alone.
		CommandParcel cp = new CommandParcel(THE_CLASS, "updateHardwareMapping",
		        new CommandParameter(String[].class, mappings));
		return (ServerMappingResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#removeHardwareMapping(java.lang.String)
     */
    public ServerMappingResult removeHardwareMapping(String server)
            throws CSMClientException
    {
		// Removal takes a single server string rather than the mapping array used by add and
		// update.
		CommandParcel cp = new CommandParcel(THE_CLASS, "removeHardwareMapping",
		        new CommandParameter(String.class, server));
		return (ServerMappingResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#fcCGroupCommand(com.ibm.csm.common.hw.base.svc.FCCGFlags, com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup, com.ibm.csm.common.hw.base.svc.SVCPITRelationship)
     */
    public CommandResult fcCGroupCommand(FCCGFlags flags,
            SVCFCConsistencyGroup cg, SVCPITRelationship relationship)
            throws CSMClientException
    {
		// Flags, group and relationship are packed in that order, and each parameter keeps its
		// declared class even if its value is null.
		CommandParcel cp = new CommandParcel(THE_CLASS, "fcCGroupCommand",
		        new CommandParameter(FCCGFlags.class, flags),
		        new CommandParameter(SVCFCConsistencyGroup.class, cg), 
		        new CommandParameter(SVCPITRelationship.class, relationship));
		// The reply is cast to CommandResult; a reply of another type throws ClassCastException
		// here.
		return (CommandResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#syncCopyCGroupCommand(com.ibm.csm.common.hw.base.svc.SyncCGFlags, com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup, com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship)
     */
    public CommandResult syncCopyCGroupCommand(SyncCGFlags flags,
            SVCSyncConsistencyGroup cg, SVCContinuousRelationship relationship)
            throws CSMClientException
    {
		// Same three-part layout as fcCGroupCommand, with SyncCGFlags, SVCSyncConsistencyGroup and
		// SVCContinuousRelationship as the declared types.
		CommandParcel cp = new CommandParcel(THE_CLASS, "syncCopyCGroupCommand",
		        new CommandParameter(SyncCGFlags.class, flags),
		        new CommandParameter(SVCSyncConsistencyGroup.class, cg), 
		        new CommandParameter(SVCContinuousRelationship.class, relationship));
		return (CommandResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#remoteCopyConsistencyGroupCommand(com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags, com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup, com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship)
     */
    public CommandResult remoteCopyConsistencyGroupCommand(
            RemoteCopyCGFlags flags, SVCRemoteCopyConsistencyGroup cg,
            SVCContinuousRelationship relationship) throws CSMClientException
    {
		// Shares SVCContinuousRelationship as its third parameter type with syncCopyCGroupCommand;
		// the command name and the first two parameter types set the two requests apart.
		CommandParcel cp = new CommandParcel(THE_CLASS, "remoteCopyConsistencyGroupCommand", 
		        new CommandParameter(RemoteCopyCGFlags.class, flags),
		        new CommandParameter(SVCRemoteCopyConsistencyGroup.class, cg),
		        new CommandParameter(SVCContinuousRelationship.class, relationship));
		return (CommandResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#queryConsistencyGroup(com.ibm.csm.common.hw.base.ConsistencyGroup)
     */
    public QueryConsistencyGroupResult queryConsistencyGroup(ConsistencyGroup cg)
            throws CSMClientException
    {
		// This overload and the next send the same command name, so their parcels differ only in
		// parameter count and declared types: here a lone ConsistencyGroup.
		CommandParcel cp = new CommandParcel(THE_CLASS, "queryConsistencyGroup",
		        new CommandParameter(ConsistencyGroup.class, cg));
		return (QueryConsistencyGroupResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#queryConsistencyGroup(com.ibm.csm.common.hw.base.svc.CGFlags, com.ibm.csm.common.hw.base.ConsistencyGroup)
     */
    public QueryConsistencyGroupResult queryConsistencyGroup(CGFlags flags,
            ConsistencyGroup cg) throws CSMClientException
    {
		// The flags come before the group, and the group is declared as the base ConsistencyGroup
		// class whatever subclass is passed.
		CommandParcel cp = new CommandParcel(THE_CLASS, "queryConsistencyGroup",
		        new CommandParameter(CGFlags.class, flags),
		        new CommandParameter(ConsistencyGroup.class, cg));
		return (QueryConsistencyGroupResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#fcCommand(com.ibm.csm.common.hw.base.svc.FCFlags, com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[], com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[])
     */
    public CommandResult fcCommand(FCFlags flags,
            SVCVolumeIdentification[] sourceIds,
            SVCVolumeIdentification[] targetIds) throws CSMClientException
    {
		// Source ids come before target ids; both arrays are declared
		// SVCVolumeIdentification[].class, so only their position tells them apart.
		CommandParcel cp = new CommandParcel(THE_CLASS, "fcCommand",
		        new CommandParameter(FCFlags.class, flags),
		        new CommandParameter(SVCVolumeIdentification[].class, sourceIds),
		        new CommandParameter(SVCVolumeIdentification[].class, targetIds));
		return (CommandResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#queryHardwareMapping()
     */
    public SVCServerConfigResults queryHardwareMapping()
            throws CSMClientException
    {
		// This no-argument form sends a parcel with no parameters, unlike the boolean overload
		// below, which sends the same command name.
		CommandParcel cp = new CommandParcel(THE_CLASS, "queryHardwareMapping");
		return (SVCServerConfigResults)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#queryHardwareMapping(boolean)
     */
    public SVCServerConfigResults queryHardwareMapping(boolean detailed)
            throws CSMClientException
    {
		// The primitive flag is boxed into a Boolean for the parcel while the declared parameter
		// type stays boolean.class, so queryHardwareMapping(true) sends one parameter typed
		// boolean holding a Boolean of true.
		CommandParcel cp = new CommandParcel(THE_CLASS, "queryHardwareMapping",
		        new CommandParameter(boolean.class, new Boolean(detailed)));
		return (SVCServerConfigResults)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#queryRelationships(com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[], com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[])
     */
    public RelationshipResult queryRelationships(
            SVCVolumeIdentification[] sourceIds,
            SVCVolumeIdentification[] targetIds) throws CSMClientException
    {
		// Two id arrays, sources first, with no flags parameter, unlike fcCommand, syncCopyCommand
		// and remoteCopyCommand.
		CommandParcel cp = new CommandParcel(THE_CLASS, "queryRelationships",
		        new CommandParameter(SVCVolumeIdentification[].class, sourceIds),
		        new CommandParameter(SVCVolumeIdentification[].class, targetIds));
		return (RelationshipResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#queryPaths(com.ibm.csm.common.hw.base.svc.SVCPathIdentification[])
     */
    public SVCPathQueryResult queryPaths(SVCPathIdentification[] pathIds)
            throws CSMClientException
    {
		// All path ids go in one array parameter, so a single parcel covers the whole query.
		CommandParcel cp = new CommandParcel(THE_CLASS, "queryPaths",
		        new CommandParameter(SVCPathIdentification[].class, pathIds));
		return (SVCPathQueryResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#syncCopyCommand(com.ibm.csm.common.hw.base.svc.SyncFlags, com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[], com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[])
     */
    public CommandResult syncCopyCommand(SyncFlags flags,
            SVCVolumeIdentification[] sourceIds,
            SVCVolumeIdentification[] targetIds) throws CSMClientException
    {
		// Same layout as fcCommand, with flags, then source ids, then target ids; only the flag
		// type and the command name differ.
		CommandParcel cp = new CommandParcel(THE_CLASS, "syncCopyCommand",
		        new CommandParameter(SyncFlags.class, flags),
		        new CommandParameter(SVCVolumeIdentification[].class, sourceIds),
		        new CommandParameter(SVCVolumeIdentification[].class, targetIds));
		return (CommandResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#remoteCopyCommand(com.ibm.csm.common.hw.base.svc.RemoteCopyFlags, com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[], com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[])
     */
    public CommandResult remoteCopyCommand(RemoteCopyFlags flags,
            SVCVolumeIdentification[] sourceIds,
            SVCVolumeIdentification[] targetIds) throws CSMClientException
    {
		// Third command with this layout; RemoteCopyFlags as the first parameter type separates it
		// from fcCommand and syncCopyCommand.
		CommandParcel cp = new CommandParcel(THE_CLASS, "remoteCopyCommand",
		        new CommandParameter(RemoteCopyFlags.class, flags),
		        new CommandParameter(SVCVolumeIdentification[].class, sourceIds),
		        new CommandParameter(SVCVolumeIdentification[].class, targetIds));
		return (CommandResult)rmconn.syncCmd(cp);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.iface.SVCMgrInterface#pathCommand(com.ibm.csm.common.hw.base.svc.PathFlags, com.ibm.csm.common.hw.base.svc.SVCPathIdentification)
     */
    public CommandResult pathCommand(PathFlags flags,
            SVCPathIdentification pathId) throws CSMClientException
    {
		// Takes a single path id rather than an array, so each call acts on one path.
		CommandParcel cp = new CommandParcel(THE_CLASS, "pathCommand",
		        new CommandParameter(PathFlags.class, flags),
		        new CommandParameter(SVCPathIdentification.class, pathId));
		// Cast to CommandResult like the other command methods.
		return (CommandResult)rmconn.syncCmd(cp);
    }
}
