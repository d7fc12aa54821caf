/*
 * Lists the snapshot groups of one named session for the CLI, one meta instance per group.
 * lssnapgrp validates the session name and fetches the session info through the client proxy.
 * validateSessionInfo must pass before the cast to SessionSnapGroupsInfo. buildMetaInstances then
 * turns each group into a row via createMetaInstance and sorts the rows by name. A CSMException or
 * any failed check surfaces as a MetaProcessException built from a message key and a timestamp.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.xiv.XIVSnapGroup;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.rules.SnapshotRules;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionSnapGroupsInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.mdm.cli.rm.util.CLIUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;

public class LssnapgrpHandler extends RmMetaClassHandler
{
	/**
	 * Meta class name passed to the base handler; the message keys used here share its prefix,
	 * such as RM_Lssnapgrp.no_snap_groups_found.
	 */
	private static final String META_CLASS_NAME = "RM_Lssnapgrp";

	public LssnapgrpHandler()
	{
		super(META_CLASS_NAME);
	}

	public MetaInstance[] lssnapgrp (MetaMethod mm, MetaClass mc, Hashtable<String,MetaParameter> paramHash, String[] objects)
	throws MetaProcessException {

		final String METHOD = "lssnapgrp";

		// The session name comes only from the session_name parameter; the objects array is not
		// read.
		MetaParameter mpSessionName = mm.getParamByName("session_name");
		String sessionName = mpSessionName.getValue();

		validateSessionName(mm, sessionName);

		SessionInfo sessionInfo;

		// Only the remote lookup sits in this try, so a CSMException is logged and rethrown as the
		// common.csmexception message with the timestamp and the exception's text; validation
		// failures raised later are not caught here.
		try {
			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
			
			sessionInfo = rmClient.getSessionInfo(sessionName);
		} catch (CSMException csme) {
            CSMCLILog.log.exception(this, "lssnapgrp", csme);

			throw getRmCliMetaProcessExceptionLocal(mm,"common.csmexception",
					new String[] {RmGlobal.getTimestamp(), csme.getMessage()});
		}

		// Must run before the cast below: it throws unless the lookup succeeded, the copy rules
		// are SnapshotRules and the result is a SessionSnapGroupsInfo, so the cast cannot fail.
		validateSessionInfo(sessionInfo, mm, sessionName);

		SessionSnapGroupsInfo snapGroupsInfo = (SessionSnapGroupsInfo) sessionInfo;

		MetaInstance[] metaInstances = this.buildMetaInstances(mm, mc, snapGroupsInfo);
		return metaInstances;
	}

	protected void validateSessionName (MetaMethod mm, String sessionName)
			throws MetaProcessException
	{
		RmGlobal.validateSessionName(mm, sessionName);
	}

	private void validateSessionInfo (SessionInfo sessionInfo, MetaMethod mm,
			String sessionName) throws MetaProcessException
	{
        final String METHOD = "validateSessionInfo";

		// A failed lookup is reported from the result itself, before its copy rules are inspected.
		if (sessionInfo.isSuccessful() == false)
		{
            CSMCLILog.log.warning(this, METHOD, sessionInfo.toString());

    		throw getRmMetaProcessExceptionLocal(mm, sessionInfo);
		}

		// A session of another copy type is rejected, with its short rules name and the expected
		// type Snapshot placed in the message.
		if((sessionInfo.getCopyRules() instanceof SnapshotRules) == false)
		{
            CSMCLILog.log.warning(this, METHOD, "Unexpected Type of Copy Rules.  " +
            		"Expected:" + SnapshotRules.class.getName() + ", found: " + sessionInfo.getCopyRules().getClass().getName());

            throw getRmCliMetaProcessExceptionLocal(mm,
					"RM_Lssnapgrp.wrong_session_type",
					new String[] {
						RmGlobal.getTimestamp(),
						sessionName,
						sessionInfo.getCopyRules().getShortName(),
						"Snapshot"});

		}

		// A result with snapshot rules but a different result class is reported as an internal
		// error rather than a user error.
		if((sessionInfo instanceof SessionSnapGroupsInfo) == false)
		{
			CSMCLILog.log.error(this, METHOD, "Expected SessionSnapGroupsInfo class but found: " + sessionInfo.getClass().getName());

			throw getRmCliMetaProcessExceptionLocal(mm,"generic.internal_error",
					new String[] {RmGlobal.getTimestamp()});
		}
	}

	private MetaInstance[] buildMetaInstances(MetaMethod mm, MetaClass mc,
			SessionSnapGroupsInfo sessionSnapGroupsInfo) throws MetaProcessException
	{
		final String METHOD = "buildMetaInstances";
		MetaInstance[] metaInstances;
		Collection<XIVSnapGroup> xivSnapGroups = sessionSnapGroupsInfo.getSnapGroups();

		// An empty collection is an error, so the caller never receives a zero-length array.
		if(xivSnapGroups.isEmpty())
		{
			CSMCLILog.log.warning(this, METHOD, "No Snap Groups returned");

			throw getRmCliMetaProcessExceptionLocal(mm,
					"RM_Lssnapgrp.no_snap_groups_found",
					new String[] {
						RmGlobal.getTimestamp(),
						sessionSnapGroupsInfo.getSessionName()} );

		}

		// The array is sized from the collection and filled in its iteration order; the sort that
		// follows makes the final order depend only on the names.
		metaInstances = new MetaInstance[xivSnapGroups.size()];
		int i = 0;
		for (XIVSnapGroup snapGroup : xivSnapGroups) {
			metaInstances[i++] = createMetaInstance(mc, snapGroup,
					sessionSnapGroupsInfo);
		}

		// sort the meta instances
		Arrays.sort(metaInstances, new SnapGrpComparator());
		return metaInstances;
	}

	/**
	 * Builds one row from a group: its name, its formatted timestamp, its deletion priority as an
	 * integer, and yes/no texts for restore candidate, locked and modified. The restore-candidate
	 * flag is asked of the session info, not of the group.
	 */
	private MetaInstance createMetaInstance (MetaClass mc,
			XIVSnapGroup snapGroup, SessionSnapGroupsInfo info)
			throws MetaProcessException
	{
		// the name
		String name = snapGroup.getName();

		// timestamp. This is a date, formatted appropriately.
		String timestamp = formatTimeStamp(snapGroup.getTimestamp());

		String deletionPriority = Integer.toString(snapGroup.getDeletionPriority().toInt());

		// Is this a restore master?
		String restoreMaster = translateYesNoString(info.isSnapGroupARestoreCandidate(snapGroup));

		// Is this locked?
		String locked = translateYesNoString(snapGroup.isLocked());

		// Is this modified?
		String modified = translateYesNoString(snapGroup.isModified());


        return createMetaInstance(mc,new String[] {"name", name,
        		"time_stamp", timestamp,
        		"deletion_priority", deletionPriority,
        		"restore_master", restoreMaster,
        		"locked", locked,
        		"modified", modified});

	}

	/**
	 * Looks up the localized text under the property key YES or NO.
	 */
	protected String translateYesNoString(boolean booleanToTranslate)
	{
		if (booleanToTranslate)
			return RmGlobal.getProperty("Yes".toUpperCase());
		return RmGlobal.getProperty("No".toUpperCase());
	}

	private String formatTimeStamp (Date timestamp)
	{
		return CLIUtils.getTimestamp(timestamp);
	}

	/**
	 * Orders rows by the name property that createMetaInstance sets, using String.compareTo, so
	 * the order is case-sensitive; for example, Zeta sorts before alpha.
	 */
	private static class SnapGrpComparator implements Comparator<MetaInstance>
	{
		public int compare (MetaInstance o1, MetaInstance o2)
		{
			MetaInstance mi1 = o1;
			MetaInstance mi2 = o2;

			String name1 = mi1.getProperties().get("name").getValue();
			String name2 = mi2.getProperties().get("name").getValue();

			return name1.compareTo(name2);
		}
	}

}
