/*
 * Base for SVC drivers: the constructor splits the driver name into source and target system
 * names, and the hw methods send work to an SvcManager taken from CSM once and cached. Each hw
 * method traces its request, makes one manager call, traces the result's message key and turns any
 * exception into an HWException through hwProxyException. The Collection overloads turn PairLocal
 * items into parallel source and target SVCVolumeIdentification arrays, swapping the two sides
 * when reverse is true, and then call the array overloads.
 */
package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.hw.base.CopyTypeFlags;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.svc.CGFlags;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.hw.svc.SvcManager;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.driver.internal.ResultPackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class SVCBaseDriver extends DriverControl {
	private static final long serialVersionUID = 1L;
	protected String sourceSystemName;
	protected String targetSystemName;

	/**
	 * Transient, so it is null after deserialization; hwGetProxy fetches it again on the next
	 * hardware call.
	 */
	private transient SvcManager hwProxy = null;

	SVCBaseDriver(String driverName, String sessionName, String sequenceName) {
		super(driverName, sessionName, sequenceName);
		RMLog.log.entry(this, "<init>", driverName);

		// parseName returns an Object array whose slots are read with the SVCHelper index
		// constants and cast to String.
		Object[] result = SVCHelper.parseName(driverName);
		this.sourceSystemName = (String) result[SVCHelper.SOURCE_SYSTEM_NAME];
		this.targetSystemName = (String) result[SVCHelper.TARGET_SYSTEM_NAME];

		RMLog.log.exit(this, "<init>");
	}

	/**
	 * An empty stored name is returned as null, so callers only need a null check to tell that no
	 * group is recorded.
	 */
	protected String getHwConsistencyGroupName() {
		String cg = SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);
		if ("".equals(cg)) {
			cg = null;
		}
		return cg;
	}

	String parseVolumeID(String volumeID) {
		return volumeID;
	}

	/**
	 * Fetched on first use and kept; every hw method gets the manager here, not from the field.
	 */
	SvcManager hwGetProxy() {
		if (hwProxy == null) {
			hwProxy = CSM.getSvcHwMgr();
		}
		return hwProxy;
	}
	
	/**
	 * Only the message key goes into the HWException, so the original exception survives only in
	 * the log entry made here. A NullPointerException gets its own key, and every other exception
	 * type shares the second key.
	 */
	HWException hwProxyException(Exception cause) {
		RMLog.log.entry(this, "hwProxyException");
		RMLog.log.exception(this, "hwProxyException", cause);
		String errKey;
		if (cause instanceof NullPointerException) {
			errKey = "IWNR2310E";
		} else {
			errKey = "IWNR2311E";
		}
		HWException ex = new HWException(errKey);
		RMLog.log.exit(this, "hwProxyException");
		return ex;
	}

	ResultPackage copyCmd(ResultPackage toStartResult, Collection pairsToStart, String source, CopyTypeFlags flags, DriverLocal pair, String cause, String userId) {
		return null;
	}

	/**
	 * The command string is used only in the trace and is not passed to the manager. The trace
	 * reads cg.getCGroupName() inside the try, so a null cg becomes an HWException with the
	 * NullPointerException key.
	 */
	protected CommandResult hwFCGroupCmd(FCCGFlags flags, SVCFCConsistencyGroup cg, SVCPITRelationship cr, String command) throws HWException {
		SvcManager mgr = hwGetProxy();
		CommandResult result = null;
		try {
			RMLog.log.trace(this, "fcGroupCommand", new StringBuffer("Issuing command with the following parameters:  command     ").append(command)
					.append(" flags:        ").append(flags)
					.append(" Consistency Group Name:       ").append(cg.getCGroupName())
					.append(" SVCPITRelationship:             ").append(cr).toString());
			result = mgr.fcCGroupCommand(flags, cg, cr);
			// If the manager returns null, getMsgKey throws inside the try, so the caller gets an
			// HWException, not a null result.
			RMLog.log.trace(this, "fcGroupCommand", new StringBuffer("Command result: ").append(result.getMsgKey()).toString());
		} catch (Exception e) {
			throw hwProxyException(e);
		}
		return result;
	}
	protected CommandResult hwFCCmd(FCFlags flags, Collection source, Collection targets, String command) throws HWException {
		// The toArray calls run outside the try, so an element that is not an
		// SVCVolumeIdentification throws ArrayStoreException to the caller unwrapped.
		return hwFCCmd(flags, ((SVCVolumeIdentification[])source.toArray(new SVCVolumeIdentification[source.size()])), ((SVCVolumeIdentification[])targets.toArray(new SVCVolumeIdentification[targets.size()])), command);
	}

	protected CommandResult hwFCCmd(FCFlags flags, SVCVolumeIdentification[] source, SVCVolumeIdentification[] target, String command) throws HWException {
		SvcManager mgr = hwGetProxy();
		CommandResult result = null;
		try {
			RMLog.log.trace(this, "fcGroupCommand", "Issuing command with the following parameters: ", new String[] {new StringBuffer(" command     ").append(command).toString(),
					new StringBuffer(" flags:        ").append(flags).toString()});
			// The per-pair listing is written only when both arrays exist and have equal length;
			// in every other case the command is still sent with just the command and flags
			// traced.
			if (source != null && target != null && source.length == target.length) {
				ArrayList pairs = new ArrayList();
				for (int i = 0; i < source.length; i++) {
					// Entries are matched by index: source[i] is logged next to target[i], the
					// same pairing the manager receives.
					pairs.add(new String(new StringBuffer("\t").append(source[i].getElementID()).append("\t").append(target[i].getElementID()).toString()));
				}
				RMLog.log.trace(this, "hwRemoteCopyCmd", "Command issued to pairs: ", (String[]) pairs.toArray(new String[pairs.size()]));
			}
			result = mgr.fcCommand(flags, source, target);
			RMLog.log.trace(this, "fcGroupCommand", new StringBuffer("Command result: ").append(result.getMsgKey()).toString());
		} catch (Exception e) {
			throw hwProxyException(e);
		}
		return result;
	}
	/**
	 * Same pattern as hwFCGroupCmd for remote copy groups; here cg and relationship are traced
	 * through their string form, so a null group does not fail during the trace.
	 */
	protected CommandResult hwRemoteCopyGroupCmd(RemoteCopyCGFlags flags, SVCRemoteCopyConsistencyGroup copyConsistencyGroup , SVCContinuousRelationship copyRelationship, String command) throws HWException {
		SvcManager mgr = hwGetProxy();
		CommandResult result = null;
		try {
			RMLog.log.trace(this, "hwRemoteCopyGroupCmd", "Issuing command with the following parameters: ", new String[] {new StringBuffer(" command     ").append(command).toString(),
					new StringBuffer(" flags:        ").append(flags).toString(),
					new StringBuffer(" Consistency Group:       ").append(copyConsistencyGroup).toString(),
					new StringBuffer(" SVCContinuousRelationship:             ").append(copyRelationship).toString()});
			result = mgr.remoteCopyConsistencyGroupCommand(flags, copyConsistencyGroup, copyRelationship);
			RMLog.log.trace(this, "hwRemoteCopyGroupCmd", new StringBuffer("Command result: ").append(result.getMsgKey()).toString());
		} catch (Exception e) {
			throw hwProxyException(e);
		}
		return result;
	}
	/**
	 * Each item must be a PairLocal. With reverse true a pair with source A and target B gives
	 * source[0]=B and target[0]=A, so the command runs in the opposite direction. The arrays are
	 * built outside any try, so a VolumeBuildException reaches the caller unwrapped.
	 */
	protected CommandResult hwRemoteCopyCmd(RemoteCopyFlags flags, Collection pairs, boolean reverse, String command) throws HWException, VolumeBuildException {
		RMLog.log.trace(this, "hwRemoteCopyCmd(RemoteCopyFlags,Collection,boolean,String)", new StringBuffer("flags = ").append(flags).append(", pairs = ").append(pairs)
				.append(", reversePair = ").append(reverse).append(", commandType = ").append(command).toString());
		SVCVolumeIdentification[] source = new SVCVolumeIdentification[pairs.size()];
		SVCVolumeIdentification[] target = new SVCVolumeIdentification[pairs.size()];
		Iterator iter = pairs.iterator();
		int i = 0;
		PairLocal pair;
		while (iter.hasNext()) {
			pair = (PairLocal) iter.next();
			if (!reverse) {
				source[i] = new SVCVolumeIdentification(pair.getSourceID());
				target[i] = new SVCVolumeIdentification(pair.getTargetID());
			} else {
				source[i] = new SVCVolumeIdentification(pair.getTargetID());
				target[i] = new SVCVolumeIdentification(pair.getSourceID());
			}
			i++;
		}
		return hwRemoteCopyCmd(flags, source, target, command);
	}
	/**
	 * Like the FlashCopy array form, but the trace also records driverName, and the command goes
	 * to remoteCopyCommand.
	 */
	protected CommandResult hwRemoteCopyCmd(RemoteCopyFlags flags, SVCVolumeIdentification[] source, SVCVolumeIdentification[] target, String command) throws HWException {
		SvcManager mgr = hwGetProxy();
		CommandResult result = null;
		try {
			RMLog.log.trace(this, "hwRemoteCopyCmd", "Issuing command with the following parameters: ", new String[] {new StringBuffer(" command     ").append(command).toString(),
					new StringBuffer(" flags:        ").append(flags).toString(), new StringBuffer(" driver: \t\t").append(driverName).toString()});
			if (source != null && target != null && source.length == target.length) {
				ArrayList pairs = new ArrayList();
				for (int i = 0; i < source.length; i++) {
					pairs.add(new String(new StringBuffer("\t").append(source[i].getElementID()).append("\t").append(target[i].getElementID()).toString()));
				}
				RMLog.log.trace(this, "hwRemoteCopyCmd", "Command issued to pairs: ", (String[]) pairs.toArray(new String[pairs.size()]));
			}
			result = mgr.remoteCopyCommand(flags, source, target);
			RMLog.log.trace(this, "hwRemoteCopyCmd", new StringBuffer("Command result: ").append(result.getMsgKey()).toString());
		} catch (Exception e) {
			throw hwProxyException(e);
		}
		return result;
	}

	protected QueryConsistencyGroupResult hwQueryGroup(SVCRemoteCopyConsistencyGroup cg) throws HWException {
		SvcManager mgr = hwGetProxy();
		QueryConsistencyGroupResult result = null;
		try {
			RMLog.log.trace(this, "queryConsistencyGroup", new StringBuffer("Issuing command with the following parameters:  Consistency Group:       ")
					.append(cg).append("|copyType=").append(cg.getCopyType()).toString());
			// The group's copy type is traced beforehand, so a null cg fails in the trace and is
			// wrapped as the NullPointerException case.
			result = mgr.queryConsistencyGroup(cg);
			RMLog.log.trace(this, "queryConsistencyGroup", new StringBuffer("Command result: ").append(result.getMsgKey()).toString());
		} catch (Exception e) {
			throw hwProxyException(e);
		}
		return result;
	}
	
	protected QueryConsistencyGroupResult hwQueryGroup(CGFlags flags,SVCRemoteCopyConsistencyGroup cg) throws HWException {
		SvcManager mgr = hwGetProxy();
		QueryConsistencyGroupResult result = null;
		try {
			// flags.toString() is called directly, so null flags throw inside the try and come
			// back as an HWException.
			RMLog.log.trace(this, "queryConsistencyGroup with flags", new StringBuffer("Issuing command with the following parameters:  Consistency Group:       ")
					.append(cg).append("|copyType=").append(cg.getCopyType()).append(" flags: ").append(flags.toString()).toString());
			result = mgr.queryConsistencyGroup(flags,cg);
			RMLog.log.trace(this, "queryConsistencyGroup with flags", new StringBuffer("Command result: ").append(result.getMsgKey()).toString());
		} catch (Exception e) {
			throw hwProxyException(e);
		}
		return result;
	}

	/**
	 * The form the FlashCopy driver calls; the driver row is not needed for the query.
	 */
	protected QueryConsistencyGroupResult hwQueryGroup(DriverLocal driverLocal, SVCFCConsistencyGroup cg) throws HWException {
		return hwQueryGroup(cg);
	}

	/**
	 * The FlashCopy group query traces only the group, with no copy type, and shares one manager
	 * method name with the remote copy form through overloading.
	 */
	protected QueryConsistencyGroupResult hwQueryGroup(SVCFCConsistencyGroup cg) throws HWException {
		SvcManager mgr = hwGetProxy();
		QueryConsistencyGroupResult result = null;
		try {
			RMLog.log.trace(this, "queryConsistencyGroup", new StringBuffer("Issuing command with the following parameters:  Consistency Group:       ")
					.append(cg).toString());
			result = mgr.queryConsistencyGroup(cg);
			RMLog.log.trace(this, "queryConsistencyGroup", new StringBuffer("Command result: ").append(result.getMsgKey()).toString());
		} catch (Exception e) {
			throw hwProxyException(e);
		}
		return result;
	}
	
	/**
	 * Builds the arrays the same way as hwRemoteCopyCmd, including the swap when reverse is true,
	 * then queries relationships through queryRelationships.
	 */
	protected RelationshipResult hwQueryPair(Collection pairs, boolean reverse) throws HWException, VolumeBuildException {
		SVCVolumeIdentification[] source = new SVCVolumeIdentification[pairs.size()];
		SVCVolumeIdentification[] target = new SVCVolumeIdentification[pairs.size()];
		Iterator iter = pairs.iterator();
		int i = 0;
		PairLocal pair;
		while (iter.hasNext()) {
			pair = (PairLocal) iter.next();
			if (!reverse) {
				source[i] = new SVCVolumeIdentification(pair.getSourceID());
				target[i] = new SVCVolumeIdentification(pair.getTargetID());
			} else {
				source[i] = new SVCVolumeIdentification(pair.getTargetID());
				target[i] = new SVCVolumeIdentification(pair.getSourceID());
			}
			i++;
		}
		return hwQueryPair(source, target);
	}

	protected RelationshipResult hwQueryPair(SVCVolumeIdentification[] source, SVCVolumeIdentification[] target) throws HWException {
		SvcManager mgr = hwGetProxy();
		RelationshipResult result = null;
		try {
			RMLog.log.trace(this, "queryRelationships", new StringBuffer("Issuing command with the following parameters:  sourceVolume:       ")
					.append(source).append(" sourceVolume:       ").append(target).toString());
			result = mgr.queryRelationships(source, target);
			RMLog.log.trace(this, "queryRelationships", new StringBuffer("Command result: ").append(result.getMsgKey()).toString());
		} catch (Exception e) {
			throw hwProxyException(e);
		}
		return result;
	}
	
	/**
	 * Same array building as hwQueryPair, but the query goes to queryFCRelationships.
	 */
	protected RelationshipResult hwQueryFCPairs(Collection pairs, boolean reverse) throws HWException, VolumeBuildException {
		SVCVolumeIdentification[] source = new SVCVolumeIdentification[pairs.size()];
		SVCVolumeIdentification[] target = new SVCVolumeIdentification[pairs.size()];
		Iterator iter = pairs.iterator();
		int i = 0;
		PairLocal pair;
		while (iter.hasNext()) {
			pair = (PairLocal) iter.next();
			if (!reverse) {
				source[i] = new SVCVolumeIdentification(pair.getSourceID());
				target[i] = new SVCVolumeIdentification(pair.getTargetID());
			} else {
				source[i] = new SVCVolumeIdentification(pair.getTargetID());
				target[i] = new SVCVolumeIdentification(pair.getSourceID());
			}
			i++;
		}
		return hwQueryFCPairs(source, target);
	}
	
	protected RelationshipResult hwQueryFCPairs(SVCVolumeIdentification[] source, SVCVolumeIdentification[] target) throws HWException {
		SvcManager mgr = hwGetProxy();
		RelationshipResult result = null;
		try {
			RMLog.log.trace(this, "hwQueryFCPairs", new StringBuffer("Issuing command with the following parameters:  sourceVolume:       ")
					.append(source).append(" sourceVolume:       ").append(target).toString());
			result = mgr.queryFCRelationships(source, target); 
			RMLog.log.trace(this, "hwQueryFCPairs", new StringBuffer("Command result: ").append(result.getMsgKey()).toString());
		} catch (Exception e) {
			throw hwProxyException(e);
		}
		return result;
	}
	
	/**
	 * copyType is not read here; it is passed unchanged to the array overload and on to
	 * queryRemoteCopyRelationships.
	 */
	protected RelationshipResult hwQueryRemoteCopyPairs(Collection pairs, boolean reverse,int copyType) throws HWException, VolumeBuildException {
		SVCVolumeIdentification[] source = new SVCVolumeIdentification[pairs.size()];
		SVCVolumeIdentification[] target = new SVCVolumeIdentification[pairs.size()];
		Iterator iter = pairs.iterator();
		int i = 0;
		PairLocal pair;
		while (iter.hasNext()) {
			pair = (PairLocal) iter.next();
			if (!reverse) {
				source[i] = new SVCVolumeIdentification(pair.getSourceID());
				target[i] = new SVCVolumeIdentification(pair.getTargetID());
			} else {
				source[i] = new SVCVolumeIdentification(pair.getTargetID());
				target[i] = new SVCVolumeIdentification(pair.getSourceID());
			}
			i++;
		}
		return hwQueryRemoteCopyPairs(source, target, copyType);
	}
	
	protected RelationshipResult hwQueryRemoteCopyPairs(SVCVolumeIdentification[] source, SVCVolumeIdentification[] target, int copyType) throws HWException {
		SvcManager mgr = hwGetProxy();
		RelationshipResult result = null;
		try {
			RMLog.log.trace(this, "hwQueryRemoteCopyPairs", new StringBuffer("Issuing command with the following parameters:  sourceVolume:       ")
					.append(source).append(" sourceVolume:       ").append(target)
					.append(" copyType:       ").append(copyType).toString());
			result = mgr.queryRemoteCopyRelationships(source, target, copyType);
			RMLog.log.trace(this, "hwQueryRemoteCopyPairs", new StringBuffer("Command result: ").append(result.getMsgKey()).toString());
		} catch (Exception e) {
			throw hwProxyException(e);
		}
		return result;
	}

	protected void updatePairInDB(PairExtended pair) {
		// Wraps the single pair in a one-element list so that single and batch updates go through
		// the same updatePairsInDB path.
		ArrayList list = new ArrayList(1);
		list.add(pair);
		updatePairsInDB(list);
	}

	/**
	 * Set once from the driver name in the constructor and not reassigned in this class.
	 */
	public String getSourceSystemName() {
		return sourceSystemName;
	}

	public String getTargetSystemName() {
		return targetSystemName;
	}

}
