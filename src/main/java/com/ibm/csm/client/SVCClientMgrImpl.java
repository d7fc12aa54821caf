/*
 * Client-side proxy for the SVC hardware manager. It inherits the generic refresh, mapping and
 * listener commands from HardwareMgrImpl, and the constructor passes SVCMgrInterface.class so
 * every parcel, inherited or local, is addressed to that interface. Each method builds a
 * CommandParcel from the method name and its arguments, in declared order and each tagged with its
 * declared type. It sends the parcel through the blocking syncCmd and casts the reply to the
 * declared result type. No state is kept beyond the client reference.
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
import com.ibm.csm.common.results.CmdResult;

import java.util.List;

/**
 * Client side of the SVC hardware manager; forwards commands to the server.
 */
final class SVCClientMgrImpl extends HardwareMgrImpl implements SVCMgrInterface {
	
	/**
	 * Holds its own reference because the base class field is private; both refer to the same
	 * client passed to the constructor.
	 */
	private final CSMClient rmconn;

	public SVCClientMgrImpl(CSMClient rmconn) {
		// This becomes THE_CLASS, the target type stamped on every parcel built here and in the
		// base class.
		super(rmconn, SVCMgrInterface.class);
		this.rmconn = rmconn;
	}
	
	
	//========================================
	// Hardware Operations
	
	@Override
	public GenericPathStateResult queryAllGenericPaths() throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "queryAllGenericPaths");
		return (GenericPathStateResult) rmconn.syncCmd(cmd);
	}
	
	@Override
	public ServerMappingResult addHardwareMapping(String[] links) throws CSMClientException {
		// The parcel records String[].class, which keeps this separate from the base class's
		// addHardwareMapping(Connection) overload of the same name.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "addHardwareMapping", new CommandParameter(String[].class, links));
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}

	@Override
	public ServerMappingResult updateHardwareMapping(String[] properties) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "updateHardwareMapping", new CommandParameter(String[].class, properties));
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}
	
	@Override
	public ServerMappingResult removeHardwareMapping(String name) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "removeHardwareMapping", new CommandParameter(String.class, name));
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}

	@Override
	public CommandResult fcCGroupCommand(FCCGFlags info, 
			SVCFCConsistencyGroup cg, SVCPITRelationship fc) throws CSMClientException {
		// The three parameters must stay in the interface's order and with these declared classes.
		// They are recorded even when an argument is null, so the parcel still describes the full
		// signature.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "fcCGroupCommand", 
				new CommandParameter(FCCGFlags.class, info),
				new CommandParameter(SVCFCConsistencyGroup.class, cg),
				new CommandParameter(SVCPITRelationship.class, fc));
		return (CommandResult) rmconn.syncCmd(cmd);
	}

	@Override
	public CommandResult syncCopyCGroupCommand(SyncCGFlags info,
			SVCSyncConsistencyGroup cg, SVCContinuousRelationship metroMirror) throws CSMClientException {
		// Follows the same pattern as fcCGroupCommand, with flags, group and relationship types
		// for the synchronous copy variant.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "syncCopyCGroupCommand", 
				new CommandParameter(SyncCGFlags.class, info),
				new CommandParameter(SVCSyncConsistencyGroup.class, cg),
				new CommandParameter(SVCContinuousRelationship.class, metroMirror));
		return (CommandResult) rmconn.syncCmd(cmd);
	}

	@Override
	public CommandResult remoteCopyConsistencyGroupCommand(RemoteCopyCGFlags info, 
			SVCRemoteCopyConsistencyGroup cg, SVCContinuousRelationship gm) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "remoteCopyConsistencyGroupCommand", 
				new CommandParameter(RemoteCopyCGFlags.class, info),
				new CommandParameter(SVCRemoteCopyConsistencyGroup.class, cg),
				new CommandParameter(SVCContinuousRelationship.class, gm));
		return (CommandResult) rmconn.syncCmd(cmd);
	}
	
	public QueryConsistencyGroupResult queryConsistencyGroup(ConsistencyGroup cg) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "queryConsistencyGroup", new CommandParameter(ConsistencyGroup.class, cg));
		return (QueryConsistencyGroupResult) rmconn.syncCmd(cmd);
	}

	@Override
	public QueryConsistencyGroupResult queryConsistencyGroup(CGFlags info, ConsistencyGroup cg) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "queryConsistencyGroup", 
				new CommandParameter(CGFlags.class, info),
				new CommandParameter(ConsistencyGroup.class, cg));
		return (QueryConsistencyGroupResult) rmconn.syncCmd(cmd);
	}

	@Override
	public CommandResult fcCommand(FCFlags info, 
			SVCVolumeIdentification[] source, SVCVolumeIdentification[] target) throws CSMClientException {
		// Both volume arrays are tagged with the array class SVCVolumeIdentification[].class, not
		// the element class.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "fcCommand", 
				new CommandParameter(FCFlags.class, info),
				new CommandParameter(SVCVolumeIdentification[].class, source),
				new CommandParameter(SVCVolumeIdentification[].class, target));
		return (CommandResult) rmconn.syncCmd(cmd);
	}

	@Override
	public SVCServerConfigResults queryHardwareMapping() throws CSMClientException {
		// This sends no parameters, unlike the boolean overload below, which shares the method
		// name.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "queryHardwareMapping");
		return (SVCServerConfigResults) rmconn.syncCmd(cmd);
	}

	@Override
	public SVCServerConfigResults queryHardwareMapping(boolean cacheable) throws CSMClientException {
		// The value is boxed into a Boolean, but the declared type recorded is primitive
		// boolean.class, matching the interface signature.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "queryHardwareMapping", new CommandParameter(boolean.class,new Boolean(cacheable)));
		return (SVCServerConfigResults) rmconn.syncCmd(cmd);
	}
	
	@Override
	public RelationshipResult queryRelationships(SVCVolumeIdentification[] source, SVCVolumeIdentification[] target) throws CSMClientException {
		// This sends the source and target arrays without flags, as a query rather than a command.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "queryRelationships", 
				new CommandParameter(SVCVolumeIdentification[].class, source),
				new CommandParameter(SVCVolumeIdentification[].class, target));
		return (RelationshipResult) rmconn.syncCmd(cmd);
	}

	@Override
	public SVCPathQueryResult queryPaths(SVCPathIdentification[] source) throws CSMClientException {
		// A single array parameter is sent, and the reply is cast to the SVC-specific path query
		// result.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "queryPaths", new CommandParameter(SVCPathIdentification[].class, source));
		return (SVCPathQueryResult) rmconn.syncCmd(cmd);
	}

	@Override
	public CommandResult syncCopyCommand(SyncFlags info, SVCVolumeIdentification[] source, SVCVolumeIdentification[] target) throws CSMClientException {
		// Follows the same flags, source, target layout as fcCommand; only the flags type and
		// method name differ.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "syncCopyCommand", 
				new CommandParameter(SyncFlags.class, info),
				new CommandParameter(SVCVolumeIdentification[].class, source),
				new CommandParameter(SVCVolumeIdentification[].class, target));
		return (CommandResult) rmconn.syncCmd(cmd);
	}

	@Override
	public CommandResult remoteCopyCommand(RemoteCopyFlags info, SVCVolumeIdentification[] source, SVCVolumeIdentification[] target) throws CSMClientException {
		// Follows the same layout again, with RemoteCopyFlags as the first parameter.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "remoteCopyCommand", 
				new CommandParameter(RemoteCopyFlags.class, info),
				new CommandParameter(SVCVolumeIdentification[].class, source),
				new CommandParameter(SVCVolumeIdentification[].class, target));
		return (CommandResult) rmconn.syncCmd(cmd);
	}

	@Override
	public CommandResult pathCommand(PathFlags info, SVCPathIdentification path) throws CSMClientException {
		// This takes a single path identification, not an array, unlike queryPaths.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "pathCommand", 
				new CommandParameter(PathFlags.class, info),
				new CommandParameter(SVCPathIdentification.class, path));
		return (CommandResult) rmconn.syncCmd(cmd);
	}

	@Override
	public CmdResult updateVolumeInformation(List<String> ids) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "updateVolumeInformation", new CommandParameter(List.class, ids));
		// No cast is needed because syncCmd's declared return type is already assignable to
		// CmdResult, the result type this interface method declares. The list is tagged with the
		// raw List.class.
		return rmconn.syncCmd(cmd);
	}

}
