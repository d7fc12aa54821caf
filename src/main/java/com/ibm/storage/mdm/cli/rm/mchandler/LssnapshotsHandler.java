/*
 * Lists the snapshots of one snapshot group in a session for the CLI meta-class RM_Lssnapshots.
 * The public meta method wraps its method and class in a MetaWrapper, and the protected overload
 * fetches a SnapshotInfo from the RM client proxy using the session name and a validated "group"
 * parameter. A CSMException or an unsuccessful result ends in a MetaProcessException. The
 * snapshots then go through a MetaInstanceArrayBuilder that sorts them with NameComparator and
 * turns each XIVSnapshot into a row by calling back into convert. Because the fetch, builder and
 * exception helpers are protected, a subclass can replace them.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.xiv.XIVSnapshot;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SnapshotInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.mdm.cli.rm.util.MetaInstanceArrayBuilder;
import com.ibm.storage.mdm.cli.rm.util.MetaInstanceConverter;
import com.ibm.storage.mdm.cli.rm.util.MetaWrapper;
import com.ibm.storage.mdm.cli.rm.util.NameComparator;

import java.util.Hashtable;
import java.util.Locale;

public class LssnapshotsHandler extends RmMetaClassHandler implements MetaInstanceConverter<XIVSnapshot> {

	private static final String META_CLASS_NAME = "RM_Lssnapshots"; //$NON-NLS-1$

	public LssnapshotsHandler() {
		super(META_CLASS_NAME);
	}

	/**
	 * Entry point with the meta-method signature; it bundles the method and class so that the rest
	 * of the handler reads the session and parameters through one wrapper.
	 */
	public MetaInstance[] lssnapshots(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash, String[] objects) throws MetaProcessException {
		return lssnapshots(new MetaWrapper(mm, mc));
	}

	protected MetaInstance[] lssnapshots(MetaWrapper wrapper) throws MetaProcessException {
		final String METHOD = "lssnapshots"; //$NON-NLS-1$
		CSMCLILog.log.entry(this, METHOD);
		
		// The fetch comes first because both the empty-result message inserts and the rows come
		// from the same SnapshotInfo, and a failed query throws before any builder is made.
		SnapshotInfo snapshotInfo = getSnapshotInfo(wrapper);
		MetaInstanceArrayBuilder<XIVSnapshot> builder = getMetaInstanceArrayBuilder(wrapper);
		// This result is registered for the case of an empty snapshot list, with the group name
		// first and then the session name as inserts.
		builder.whenEmptyShow(new CmdResult(META_CLASS_NAME + ".no_snapshots_found", //$NON-NLS-1$
				new String[] { snapshotInfo.getSnapshotGroupName(), snapshotInfo.getSessionName()}));
		builder.sortUsing(new NameComparator());
		MetaInstance[] mi = builder.build(snapshotInfo.getSnapshots());
		
		CSMCLILog.log.exit(this, METHOD, mi.length + " snapshots"); //$NON-NLS-1$
		return mi;
	}
	
	protected MetaInstanceArrayBuilder<XIVSnapshot> getMetaInstanceArrayBuilder(MetaWrapper wrapper) {
		return new MetaInstanceArrayBuilder<XIVSnapshot>(wrapper, this);		
	}

	/**
	 * Returns only a successful SnapshotInfo. A transport CSMException becomes common.csmexception
	 * with a timestamp and the exception message, while a returned failure is rethrown from the
	 * result itself so that its own message reaches the user.
	 */
	protected SnapshotInfo getSnapshotInfo(MetaWrapper wrapper) throws MetaProcessException {
		final String METHOD = "getSnapshotInfo"; //$NON-NLS-1$
		SnapshotInfo info;

		try {
			// Java evaluates the arguments before the call, so getGroupName validates the group
			// and can throw before the server is contacted.
			info = getRmGlobal().getRMClientProxy().getSnapshotInfo(wrapper.getSessionName(), getGroupName(wrapper));
		} catch (CSMException csme) {
			CSMCLILog.log.exception(this, METHOD, csme);
			throw getRmCliMetaProcessExceptionLocal(wrapper.getMetaMethod(), "common.csmexception", new String[] { //$NON-NLS-1$
					RmGlobal.getTimestamp(), csme.getMessage() });
		}
		if (!info.isSuccessful()) {
			CSMCLILog.log.error(this, METHOD, "Attempt to retrieve snapshots failed with: " + info.toString()); //$NON-NLS-1$
			throw getRmMetaProcessExceptionLocal(wrapper.getMetaMethod(), info);
		}

		return info;
	}

	protected String getGroupName(MetaWrapper wrapper) throws MetaProcessException {
		String groupName = wrapper.getParameterValue("group"); //$NON-NLS-1$

		try {
			// A name that validateName rejects with IllegalArgumentException is reported as
			// common.invalidSnapGroupName, with the rejected name as an insert.
			XIVUtils.validateName(groupName);
		} catch (IllegalArgumentException iae) {
			throw getRmCliMetaProcessExceptionLocal(wrapper.getMetaMethod(), "common.invalidSnapGroupName", //$NON-NLS-1$
					new String[] { RmGlobal.getTimestamp(), groupName });
		}
		return groupName;
	}

	/*
	 * These two only call the parent's implementation
	 */
	@Override
	protected MetaProcessException getRmCliMetaProcessExceptionLocal(MetaMethod mm, String errorKey, Object[] sprint) {
		return super.getRmCliMetaProcessExceptionLocal(mm, errorKey, sprint);
	}

	@Override
	protected MetaProcessException getRmMetaProcessExceptionLocal(MetaMethod mm, CmdResult res) {
		return super.getRmMetaProcessExceptionLocal(mm, res);
	}
	
	@Override
	public MetaInstance convert(MetaWrapper wrapper, XIVSnapshot snapshot) throws MetaProcessException {
		// Each row carries the snapshot volume name and the master volume's element ID under the
		// "h1" key. The capacity is split into a number localized for the JVM default locale and
		// its default unit, placed in separate columns.
		String name = snapshot.getSnapshotVolume().getName();
		String masterVolId = snapshot.getMasterVolume().getElementID();
		String size = snapshot.getSnapshotCapacity().localizedStringNoUnits(Locale.getDefault());
		String sizeUnits = snapshot.getSnapshotCapacity().getDefaultUnits();
		// The array lists each property name followed by its value; keep the pairs together when
		// adding columns.
		return createMetaInstance(wrapper.getMetaClass(), new String[] {
				"name", name, //$NON-NLS-1$
				"h1", masterVolId, //$NON-NLS-1$
				"size", size, //$NON-NLS-1$
				"size_unit", sizeUnits, //$NON-NLS-1$
				});
	}
	
	/*
	 * Delegates to the parent implementation; used by convert()
	 */
	@Override
	protected MetaInstance createMetaInstance(MetaClass mc, String[] props) throws MetaProcessException {
		return super.createMetaInstance(mc, props);
	}
}
