/*
 * Implements the chsess command handler, which changes a copy-services session's options,
 * description, group, site locations or name. chsess first reads every command parameter into a
 * table of pending changes. It rejects an empty request or a rename combined with other changes,
 * and asks for confirmation unless quiet is set. It then fetches the session and its current
 * option objects from the session manager. For each fetched option it builds a replacement from
 * the pending values and removes each entry it consumes. Group and site locations go out as
 * separate calls, options and description as one call, and any entry left unconsumed is reported
 * as an invalid option.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.connections.ZOSIdentifier;
import com.ibm.csm.common.connections.ZOSSysplex;
import com.ibm.csm.common.connections.ZOSSystem;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.options.BackupAllowManualExpiresOption;
import com.ibm.csm.common.options.BackupExpireOnAutoRollOption;
import com.ibm.csm.common.options.BackupFrequencyOption;
import com.ibm.csm.common.options.BackupMinimumNumRetainedOption;
import com.ibm.csm.common.options.BackupRecoveryOptions;
import com.ibm.csm.common.options.BackupRetentionOption;
import com.ibm.csm.common.options.CyclePeriodOption;
import com.ibm.csm.common.options.ESEMonitorQueryIntervalOption;
import com.ibm.csm.common.options.ESEMonitorResetIntervalOption;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.ESSFCPersistentOptions;
import com.ibm.csm.common.options.EnableAutoRestartOption;
import com.ibm.csm.common.options.EnableChangeVolumeOption;
import com.ibm.csm.common.options.FlashToJournalAfterRecoverOption;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperSwapPriorityOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.OpenSwapOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.PreventReflashAfterFlashOrRecover;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.RPOXIVOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.SVCBackupRecoveryOptions;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.options.SVCSnapshotPoolOptions;
import com.ibm.csm.common.options.ScheduleOption;
import com.ibm.csm.common.options.SnapshotRetentionOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.options.XIVHyperSwapOptions;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.options.ZOSHardwareReservesOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSBackupCmdFlagOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.rules.GMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.GMPracticeTwoSiteRules;
import com.ibm.csm.common.policy.rules.MGMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.MMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.MT_MM_GMPracticeRules;
import com.ibm.csm.common.policy.rules.MT_MM_MMRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.ConnectionResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Processes the chsess command.
 *
 */
public class ChsessHandler extends RmMetaClassHandler {

	/**
	 * Command parameter names for turning basic HyperSwap off, either for the whole session or for
	 * one pair. The same strings are used as keys in the pending-changes table, so a branch
	 * removes exactly the name the user typed.
	 */
	private final static String DISABLE_HSIB = "disableHS";
	private final static String DISABLE_HSIBH1H2 = "disableHSH1H2";
	private final static String DISABLE_HSIBH1H3 = "disableHSH1H3";
	private final static String DISABLE_HSIBH2H3 = "disableHSH2H3";
	/**
	 * Parameter names for the three HyperSwap error policies. Their values are compared with
	 * PARTITION and DISABLE using equals, so case matters. Any other value leaves the current
	 * setting alone and keeps the entry pending, which ends the command with the invalid-option
	 * error.
	 */
	private final static String CONFIGURATION_LOAD_POLICY = "onConfigErrorHS";
	private final static String PLANNED_POLICY = "onPlannedErrorHS";
	private final static String UNPLANNED_POLICY = "onUnplannedErrorHS";
	/**
	 * The only two values the error-policy parameters act on: partition turns a policy on, and
	 * disable turns it off.
	 */
	private final static String PARTITION = "partition";
	private final static String DISABLE = "disable";
	/**
	 * Key under which the rmreserves parameter is stored in the pending-changes table. It is not
	 * itself a parameter name; the ResetSecondaryReserveOption branch consumes it.
	 */
	private final static String RESET_PERSISTENT_RESERVE = "resetPersistentReserve";
	private final static String FAIL_IF_TGT_ONLINE_CONSTANT = "failIfTgtOnline";
	// FlashCopy FAIL_IF_TGT_ONLINE
	private final static String FAIL_IF_TGT_ONLINE_FC = "failIfTgtOnline_fc";
	// FlashCopy RESET_TGT_RESERVE
	private final static String RESET_TGT_RESERVE_FC = "reset_tgt_reserve_fc";
	// FlashCopy INHIBIT_WRITES_TGT
	private final static String INHIBIT_TGT_WRITES_FC = "inhibit_tgt_writes_fc";
    /**
     * Parameter names that set whether each pair is managed by HyperSwap. Each value is read as
     * yes or no and applied to the HyperswapOptions of the matching sequence. The H1H2 name is
     * also what the XIV HyperSwap branch reads, so whichever branch runs first consumes it.
     */
    private final static String MANAGE_H1H2_WITH_HYPERSWAP = "manageH1H2withHyperSwap"; 
    private final static String MANAGE_H1H3_WITH_HYPERSWAP = "manageH1H3withHyperSwap"; 
    private final static String MANAGE_H2H3_WITH_HYPERSWAP = "manageH2H3withHyperSwap"; 
    private final static String MANAGE_H3H4_WITH_HYPERSWAP = "manageH3H4withHyperSwap"; 
    private final static String MANAGE_H1H4_WITH_HYPERSWAP = "manageH1H4withHyperSwap"; 
	/**
	 * Open HyperSwap management and disable parameters. The OpenSwapOptions branch applies both of
	 * them together when it builds the new option.
	 */
	private final static String MANAGE_H1H2_WITH_OPENSWAP = "manageH1H2withOpenHyperSwap";
	private final static String DISABLE_OPEN_SWAP = "disableOHS";
	// hardwareReserves
	private final static String HARDWARE_RESERVES = "enableHardwareReserves";
	// hardenedFreeze
	private final static String HARDENED_FREEZE =  "enableHardenedFreeze";
	/**
	 * Per-pair hardened-freeze parameters. The ZOSHardenedFreezeOption branch matches them by
	 * sequence name H1-H2, H1-H3 and H2-H3. For Metro Mirror - Metro Mirror sessions the general
	 * enableHardenedFreeze value is copied into all three.
	 */
	private final static String HARDENED_FREEZEH1H2 =  "enableH1H2HardenedFreeze";
	private final static String HARDENED_FREEZEH1H3 =  "enableH1H3HardenedFreeze";
	private final static String HARDENED_FREEZEH2H3 =  "enableH2H3HardenedFreeze";
	/**
	 * Value that, given in any case as the z/OS system or sysplex, makes validateZosAssociation
	 * return an association built from the sequence name alone, with no named system or sysplex.
	 */
	private final static String NO_ZOS_ASSOCIATION = "NO_ASSOCIATION";

	/**
	 * Parameters that may only be changed while HyperSwap is managed. getFirstHSOptionSpecified
	 * walks them in this order, so the first one the user gave is the one named in the error
	 * message.
	 */
	private static final String[] MANAGE_HS_OPTIONS = new String[] { DISABLE_HSIB, DISABLE_HSIBH1H2, DISABLE_HSIBH1H3,
            DISABLE_HSIBH2H3, CONFIGURATION_LOAD_POLICY, PLANNED_POLICY, UNPLANNED_POLICY };

	/**
	 * Parameter names for the z/OS system or sysplex association. The plain pair applies to any
	 * sequence other than H1-H2 and H3-H4; the suffixed pairs apply to those two. Each name is
	 * also its own key in the pending-changes table.
	 */
	private final static String ZOS_SYSTEM_ASSOC = "zosSystem";
	private final static String ZOS_SYSPLEX_ASSOC = "zosSysplex";
	private final static String ZOS_SYSTEM_ASSOC_H1H2 = "zosSystemh1h2";
	private final static String ZOS_SYSPLEX_ASSOC_H1H2 = "zosSysplexh1h2";
	private final static String ZOS_SYSTEM_ASSOC_H3H4 = "zosSystemh3h4";
	private final static String ZOS_SYSPLEX_ASSOC_H3H4 = "zosSysplexh3h4";
	private final static String SVC_RECOVERY_POOL = "recoverypool";
	private final static String SVC_DEFAULT_RECOVERY_POOL = "defaultrecoverypool";
	// This one is for -snapshotpool id
	private final static String SVC_SNAPSHOT_POOL = "snapshotpool";
	private final static String SVC_DEFAULT_SNAPSHOT_POOL = "defaultsnapshotpool";

	public ChsessHandler() {
		super("RM_Chsess");
	}

	/**
	 * Runs the chsess command against the session named by session_name. The method has no normal
	 * return: both results and errors are handed back by throwing a MetaProcessException, built
	 * either from the collected results or from an error key. Parameters are staged in parms and
	 * each option branch removes what it consumes. Anything left at the end is reported as
	 * invalid, and nothing is sent in that case. A rename is handled alone, and combining name
	 * with any other change is rejected before the server is contacted.
	 */
	@SuppressWarnings("unchecked")
	public void chsess(final MetaMethod mm, MetaClass mc) throws MetaProcessException {
		// Local method name used for the entry, exit and trace log records below.
		final String METHOD = "chsess";
		CSMCLILog.log.entry(this, METHOD);
		// keep track of invalid parameters to give error message
		Hashtable<String, String> parms = new Hashtable<String, String>();
		// Flash or recover flags of the current ESSFCOptions or BackupRecoveryOptions being
		// rebuilt. Each such option in the loop reassigns them.
		CmdFlags cmdFlags = null;
		CmdFlagOption[] flagOptions = null;
		// Set once the MT_MM_MM per-pair HyperSwap options have been queued. A later
		// MMHyperswapOptions in the same loop then cannot queue them a second time.
		boolean hasSetMMHyperswapOptions = false;
		
		String sessionName = mm.getParamByName("session_name").getValue();
		// Collects the results of the group, site and final option calls. The last throw carries
		// them all, so a failure also reports the calls that had already succeeded.
		final ArrayList<CmdResult> results = new ArrayList<CmdResult>();
		CmdResult cmdResult = null;
		// Set when the server returns an RPOXIVOption. The rpo, rpo_h1h3 and rpo_h2h3 values are
		// then built as RPOXIVOption so their type matches what the session already has.
		boolean useXIVRPOOption = false;
		MetaParameter mp;
		RmGlobal.validateSessionName(mm, sessionName);

		// Required means the options being sent need a z/OS association; Set means one exists
		// after this change. The two are compared after the loop, so a change that would leave a
		// needed association missing is rejected before anything is sent.
		boolean isZOSAssociationRequired = false;
		boolean isZOSAssociationRequiredh1h2 = false;
		boolean isZOSAssociationRequiredh3h4 = false;
		boolean isZOSAssociationSet = false;
		boolean isZOSAssociationSeth1h2 = false;
		boolean isZOSAssociationSeth3h4 = false;

		// New associations that validateZosAssociation builds from the command's system or sysplex
		// parameters. Each stays null when the user gave nothing for that sequence.
		ZOSSysplexOrSystemName zosAssocOption = null;
		ZOSSysplexOrSystemName zosAssocOptionh1h2 = null;
		ZOSSysplexOrSystemName zosAssocOptionh3h4 = null;
		
		// Set when the name parameter is non-empty. It switches the command to the rename-only
		// path.
		boolean renameSession = false;
		// Current RPO, warning and severe threshold options from the server. A new threshold is
		// queued only when one with the same sequence is already here. A threshold the session
		// does not have therefore stays pending and is reported as an invalid option.
		Set<RPOOption> rpoOptionsFromServer = new HashSet<RPOOption>();
        Set<RPOWarningLevelThresholdOption> rpoWarningOptionsFromServer = new HashSet<RPOWarningLevelThresholdOption>();
		Set<RPOSevereLevelThresholdOption> rpoSevereOptionsFromServer = new HashSet<RPOSevereLevelThresholdOption>();

		// quiet suppresses the overall confirmation prompt and the dstgtpprc prompt. It does not
		// suppress the reset-secondary-reserve warning, which goes through showCommandPrompt
		// without it.
		boolean quiet = false;
		mp = mm.getParamByName("quiet");
		if ((mp != null) && (mp.getValue() != null)) {
			quiet = isYesValue(mp.getValue());
		}
		
		// The new name is trimmed, so a name made only of spaces counts as no rename. It is not
		// added to parms, which lets the check after collection tell a rename apart from option
		// changes.
		String newSessionName = mm.getParamByName("name").getValue().trim();
		if (!newSessionName.equalsIgnoreCase("")) {
			renameSession = true;
		}
		
		// From here on each parameter is read as a string in which the empty string means not
		// given. A non-empty value adds an entry to parms, and that entry's key is what must be
		// removed later when the change is applied.
		String desc = mm.getParamByName("desc").getValue();
		if (!desc.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("desc", "desc");
		}
		// group stays null when neither groupname nor rmgroup is given. A null group skips the
		// setSessionGroup call after the loop.
		String group = mm.getParamByName("groupname").getValue();
		if (!group.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("group", "groupname");
		} else {
			group = null;
		}
		// rmgroup overrides groupname. It sets the group to the empty string, which is then sent
		// to setSessionGroup, and it overwrites the parms entry under the same key.
		mp = mm.getParamByName("rmgroup");
		if (mp != null && mp.getValue() != null && isYesValue(mp.getValue())) {
			group = "";
			// keep track of what we're trying to do
			parms.put("group", "rmgroup");
		}
		String schedule = mm.getParamByName("schedule").getValue();
		if (!schedule.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("schedule", "schedule");
		}
		String schedule_h1h3 = mm.getParamByName("schedule_h1h3").getValue();
		if (!schedule_h1h3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("schedule_h1h3", "schedule_h1h3");
		}
		String schedule_h2h3 = mm.getParamByName("schedule_h2h3").getValue();
		if (!schedule_h2h3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("schedule_h2h3", "schedule_h2h3");
		}
		String maxdrain = mm.getParamByName("maxdrain").getValue();
		if (!maxdrain.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("maxdrain", "maxdrain");
		}
		// maxdrain_h1j2 reuses the unqualified maxdrain slot. When given, it replaces any maxdrain
		// value and is applied through a MaxCGDrainTimeOption with no sequence name. Example:
		// maxdrain 30 with maxdrain_h1j2 45 gives one option holding 45.
		String maxdrain_h1j2 = mm.getParamByName("maxdrain_h1j2").getValue();
		if (!maxdrain_h1j2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			maxdrain = maxdrain_h1j2;
			parms.put("maxdrain", "maxdrain");
		}
		String maxdrain_h1j3 = mm.getParamByName("maxdrain_h1j3").getValue();
		if (!maxdrain_h1j3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("maxdrain_h1j3", "maxdrain_h1j3");
		}
		String maxdrain_h2j3 = mm.getParamByName("maxdrain_h2j3").getValue();
		if (!maxdrain_h2j3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("maxdrain_h2j3", "maxdrain_h2j3");
		}
		String maxdrain_h2j1 = mm.getParamByName("maxdrain_h2j1").getValue();
		if (!maxdrain_h2j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("maxdrain_h2j1", "maxdrain_h2j1");
		}
		String maxdrain_h3j1 = mm.getParamByName("maxdrain_h3j1").getValue();
		if (!maxdrain_h3j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("maxdrain_h3j1", "maxdrain_h3j1");
		}
		String maxdrain_h3j2 = mm.getParamByName("maxdrain_h3j2").getValue();
		if (!maxdrain_h3j2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("maxdrain_h3j2", "maxdrain_h3j2");
		}
		String maxdrain_h4j1 = mm.getParamByName("maxdrain_h4j1").getValue();
		if (!maxdrain_h4j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("maxdrain_h4j1", "maxdrain_h4j1");
		}
		String coordint = mm.getParamByName("coordint").getValue();
		if (!coordint.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("coordint", "coordint");
		}
		// Same as maxdrain_h1j2: coordint_h1j2 overrides coordint and becomes the unqualified
		// XDCCoordinationIntervalOption.
		String coordint_h1j2 = mm.getParamByName("coordint_h1j2").getValue();
		if (!coordint_h1j2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			coordint = coordint_h1j2;
			parms.put("coordint", "coordint");
		}
		String coordint_h1j3 = mm.getParamByName("coordint_h1j3").getValue();
		if (!coordint_h1j3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("coordint_h1j3", "coordint_h1j3");
		}
		String coordint_h2j3 = mm.getParamByName("coordint_h2j3").getValue();
		if (!coordint_h2j3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("coordint_h2j3", "coordint_h2j3");
		}
		String coordint_h2j1 = mm.getParamByName("coordint_h2j1").getValue();
		if (!coordint_h2j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("coordint_h2j1", "coordint_h2j1");
		}
		String coordint_h3j1 = mm.getParamByName("coordint_h3j1").getValue();
		if (!coordint_h3j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("coordint_h3j1", "coordint_h3j1");
		}
		String coordint_h3j2 = mm.getParamByName("coordint_h3j2").getValue();
		if (!coordint_h3j2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("coordint_h3j2", "coordint_h3j2");
		}
		String coordint_h4j1 = mm.getParamByName("coordint_h4j1").getValue();
		if (!coordint_h4j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("coordint_h4j1", "coordint_h4j1");
		}
		// RPO values are parsed with Integer.parseInt only when the options are built after the
		// loop. A non-numeric value raises NumberFormatException at that point, after the prompt
		// and the server reads.
		String rpo = mm.getParamByName("rpo").getValue();
		if (!rpo.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("rpo", "rpo");
		}
		// addOption later removes the key rpo_h1j2; the value stored with it is never read.
		String rpo_h1j2 = mm.getParamByName("rpo_h1j2").getValue();
		if (!rpo_h1j2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("rpo_h1j2", "rpo2");
		}
		String rpo_h1j3 = mm.getParamByName("rpo_h1j3").getValue();
		if (!rpo_h1j3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("rpo_h1j3", "rpo_h1j3");
		}
		String rpo_h2j3 = mm.getParamByName("rpo_h2j3").getValue();
		if (!rpo_h2j3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("rpo_h2j3", "rpo_h2j3");
		}
		String rpo_h2j1 = mm.getParamByName("rpo_h2j1").getValue();
		if (!rpo_h2j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("rpo_h2j1", "rpo_h2j1");
		}
		String rpo_h3j1 = mm.getParamByName("rpo_h3j1").getValue();
		if (!rpo_h3j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("rpo_h3j1", "rpo_h3j1");
		}
		String rpo_h3j2 = mm.getParamByName("rpo_h3j2").getValue();
		if (!rpo_h3j2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("rpo_h3j2", "rpo_h3j2");
		}
		String rpo_h4j1 = mm.getParamByName("rpo_h4j1").getValue();
		if (!rpo_h4j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("rpo_h4j1", "rpo_h4j1");
		}
		String rpo_h1h3 = mm.getParamByName("rpo_h1h3").getValue();
		if (!rpo_h1h3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("rpo_h1h3", "rpo_h1h3");
		}
		String rpo_h2h3 = mm.getParamByName("rpo_h2h3").getValue();
		if (!rpo_h2h3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("rpo_h2h3", "rpo_h2h3");
		}
		// cycleperiod is turned into a CyclePeriodOption after the loop, without checking the
		// session's current options.
		String cycleperiod = mm.getParamByName("cycleperiod").getValue();
		if (!cycleperiod.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("cycleperiod", "cycleperiod");
		}
		// chsess option
		String dsRPOwarning_h1j2 = mm.getParamByName("dsRPOwarning_h1j2").getValue();
		if (!dsRPOwarning_h1j2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOwarning_h1j2", "dsRPOwarning_h1j2");
		}
		// chsess option
		String dsRPOwarning_h1j3 = mm.getParamByName("dsRPOwarning_h1j3").getValue();
		if (!dsRPOwarning_h1j3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOwarning_h1j3", "dsRPOwarning_h1j3");
		}
		// chsess option
		String dsRPOwarning_h2j1 = mm.getParamByName("dsRPOwarning_h2j1").getValue();
		if (!dsRPOwarning_h2j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOwarning_h2j1", "dsRPOwarning_h2j1");
		}
		// chsess option
		String dsRPOwarning_h2j3 = mm.getParamByName("dsRPOwarning_h2j3").getValue();
		if (!dsRPOwarning_h2j3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOwarning_h2j3", "dsRPOwarning_h2j3");
		}
		// chsess option
		String dsRPOwarning_h3j1 = mm.getParamByName("dsRPOwarning_h3j1").getValue();
		if (!dsRPOwarning_h3j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOwarning_h3j1", "dsRPOwarning_h3j1");
		}
		// chsess option
		String dsRPOwarning_h3j2 = mm.getParamByName("dsRPOwarning_h3j2").getValue();
		if (!dsRPOwarning_h3j2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOwarning_h3j2", "dsRPOwarning_h3j2");
		}
		// chsess option
		String dsRPOwarning_h4j1 = mm.getParamByName("dsRPOwarning_h4j1").getValue();
		if (!dsRPOwarning_h4j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOwarning_h4j1", "dsRPOwarning_h4j1");
		}
		// chsess option
		String dsRPOsevere_h1j2 = mm.getParamByName("dsRPOsevere_h1j2").getValue();
		if (!dsRPOsevere_h1j2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOsevere_h1j2", "dsRPOsevere_h1j2");
		}
		// chsess option
		String dsRPOsevere_h1j3 = mm.getParamByName("dsRPOsevere_h1j3").getValue();
		if (!dsRPOsevere_h1j3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOsevere_h1j3", "dsRPOsevere_h1j3");
		}
		// chsess option
		String dsRPOsevere_h2j1 = mm.getParamByName("dsRPOsevere_h2j1").getValue();
		if (!dsRPOsevere_h2j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOsevere_h2j1", "dsRPOsevere_h2j1");
		}
		// chsess option
		String dsRPOsevere_h2j3 = mm.getParamByName("dsRPOsevere_h2j3").getValue();
		if (!dsRPOsevere_h2j3.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOsevere_h2j3", "dsRPOsevere_h2j3");
		}
		// chsess option
		String dsRPOsevere_h3j1 = mm.getParamByName("dsRPOsevere_h3j1").getValue();
		if (!dsRPOsevere_h3j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOsevere_h3j1", "dsRPOsevere_h3j1");
		}
		// chsess option
		String dsRPOsevere_h3j2 = mm.getParamByName("dsRPOsevere_h3j2").getValue();
		if (!dsRPOsevere_h3j2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOsevere_h3j2", "dsRPOsevere_h3j2");
		}
		// chsess option
		String dsRPOsevere_h4j1 = mm.getParamByName("dsRPOsevere_h4j1").getValue();
		if (!dsRPOsevere_h4j1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsRPOsevere_h4j1", "dsRPOsevere_h4j1");
		}
		// dspmir option
		String dspmir = mm.getParamByName("dspmir").getValue();
		// dspmir accepts no, preferred or required, in any case. It is valid only when the
		// resulting FlashCopy flags keep ALLOW_PPRC_PRIMARY.
		if (!dspmir.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dspmir", "dspmir");
		}

		// chsess option
		String dstgtpprc = mm.getParamByName("dstgtpprc").getValue();
		// dstgtpprc yes adds ALLOW_PPRC_PRIMARY behind an extra prompt. Any other non-empty value
		// strips that flag and all three PMIR flags.
		if (!dstgtpprc.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dstgtpprc", "dstgtpprc");
		}
		// this ds* options are now entered in the CmdFlags collection for the ESSFCOptions object.
		// --------------------------------------------//
		// dsinc
		String dsinc = mm.getParamByName("dsinc").getValue();
		// dsinc, dspers and dsnocpy are yes/no switches merged into the flag set of every
		// ESSFCOptions. Only the FlashCopy branch removes them from parms, so a session without
		// ESSFCOptions reports them as invalid.
		if (!dsinc.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsinc", "dsinc");
		}
		// dspers
		String dspers = mm.getParamByName("dspers").getValue();
		if (!dspers.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dspers", "dspers");
		}
		// dsnocopy
		String dsnocpy = mm.getParamByName("dsnocpy").getValue();
		if (!dsnocpy.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("dsnocpy", "dsnocpy");
		}
		// --------------------------------------------//
		// queryinterval
		String queryInterval = mm.getParamByName("queryinterval").getValue();
		if (!queryInterval.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("queryinterval", "queryinterval");
		}
		// resetinterval
		String resetInterval = mm.getParamByName("resetinterval").getValue();
		if (!resetInterval.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("resetinterval", "resetinterval");
		}
		// The _h1 backup policy values are turned into options after the loop, without checking
		// the session's current options. They are therefore consumed whenever given.
		String backupfreq_h1 = mm.getParamByName("backupfreq_h1").getValue();
		// chsess option - policy (backupfreq)
		if (!backupfreq_h1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("backupfreq_h1", "backupfreq_h1");
		}
		// chsess option - policy (minretention)
		String min_retention_h1 = mm.getParamByName("minretention_h1").getValue();
		if (!min_retention_h1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("minretention_h1", "minretention_h1");
		}
		// chsess option - policy (backupretention)
		String backupretention_h1 = mm.getParamByName("backupretention_h1").getValue();

		if (!backupretention_h1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("backupretention_h1", "backupretention_h1");
		}
		// chsess option - policy (snapshotretention)
		String snapshotretention_h1 = mm.getParamByName("snapshotretention_h1").getValue();

		if (!snapshotretention_h1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("snapshotretention_h1", "snapshotretention_h1");
		}
		// chsess option - policy (recovernocopy)
		String recovernocopy_h1r1 = mm.getParamByName("recovernocopy_h1r1").getValue();
		// recovernocopy_h1r1 and recoverpersistent_h1r1 take effect only in the
		// BackupRecoveryOptions branch, which also removes them from parms.
		if (!recovernocopy_h1r1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("recovernocopy_h1r1", "recovernocopy_h1r1");
		}
		// chsess option - policy (recoverpersistent)
		String recoverpersistent_h1r1 = mm.getParamByName("recoverpersistent_h1r1").getValue();
		if (!recoverpersistent_h1r1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("recoverpersistent_h1r1", "recoverpersistent_h1r1");
		}
		// chsess option - policy (expireautoroll)
		String expireautoroll_h1 = mm.getParamByName("expireautoroll_h1").getValue();
		if (!expireautoroll_h1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("expireautoroll_h1", "expireautoroll_h1");
		}
		// chsess option - policy (allowexpire)
		String allowexpire_h1 = mm.getParamByName("allowexpire_h1").getValue();
		if (!allowexpire_h1.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("allowexpire_h1", "allowexpire_h1");
		}

		// Background copy rate
		String svccopyrate = mm.getParamByName("svccopyrate").getValue();
		// svccopyrate applies to SVCFCOptions with no sequence or with sequence H1-T1 or B1-R1.
		// svccopyrate_h2i2 applies only to sequence H2-I2.
		if (!svccopyrate.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("svccopyrate", "svccopyrate");
		}

		// Background copy rate for H2-I2
		String svccopyrate_h2i2 = mm.getParamByName("svccopyrate_h2i2").getValue();
		if (!svccopyrate_h2i2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("svccopyrate_h2i2", "svccopyrate_h2i2");
		}

		// chsess option
		String svcinc = mm.getParamByName("svcinc").getValue();
		if (!svcinc.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("svcinc", "svcinc");
		}

		// recoverypool and defaultrecoverypool share one parms key. The default flag replaces the
		// pool name with the fixed value passed to SVCBackupRecoveryOptions.
		String svcpool = mm.getParamByName("recoverypool").getValue();
		if (!svcpool.equalsIgnoreCase("")) {
			parms.put("recoverypool", "recoverypool");
		}
		MetaParameter defaultpool = mm.getParamByName("defaultrecoverypool");
		if (defaultpool != null && defaultpool.getValue() != null && isYesValue(defaultpool.getValue())) {
			svcpool = "-parent pool-";
			// keep track of what we're trying to do
			parms.put("recoverypool", "recoverypool");
		}
		// snapshotpool and defaultsnapshotpool also share a key. The default flag substitutes the
		// fixed string passed to SVCSnapshotPoolOptions.
		String snapshotpool = mm.getParamByName("snapshotpool").getValue();
		if (!snapshotpool.equalsIgnoreCase("")) {
			parms.put("snapshotpool", "snapshotpool");
		}
		MetaParameter defaultsnappool = mm.getParamByName("defaultsnapshotpool");
		if (defaultsnappool != null && defaultsnappool.getValue() != null
				&& isYesValue(defaultsnappool.getValue())) {
			snapshotpool = "-1";
			// keep track of what we're trying to do
			parms.put("snapshotpool", "snapshotpool");
		}
		String svcRPOwarning_h1h2 = mm.getParamByName("svcRPOwarning_h1h2").getValue();
		if (!svcRPOwarning_h1h2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("svcRPOwarning_h1h2", "svcRPOwarning_h1h2");
		}
		String svcRPOsevere_h1h2 = mm.getParamByName("svcRPOsevere_h1h2").getValue();
		if (!svcRPOsevere_h1h2.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("svcRPOsevere_h1h2", "svcRPOsevere_h1h2");
		}
		// System/Sysplex options
		if (!"".equals(mm.getParamByName(ZOS_SYSTEM_ASSOC).getValue())) {
			// The z/OS parameters keep their actual value in parms, because the
			// ZOSSysplexOrSystemName branch reads that value back when it removes the entry.
			parms.put(ZOS_SYSTEM_ASSOC, mm.getParamByName(ZOS_SYSTEM_ASSOC).getValue());
		}
		if (!"".equals(mm.getParamByName(ZOS_SYSPLEX_ASSOC).getValue())) {
			parms.put(ZOS_SYSPLEX_ASSOC, mm.getParamByName(ZOS_SYSPLEX_ASSOC).getValue());
		}
		if (!"".equals(mm.getParamByName(ZOS_SYSTEM_ASSOC_H1H2).getValue())) {
			parms.put(ZOS_SYSTEM_ASSOC_H1H2, mm.getParamByName(ZOS_SYSTEM_ASSOC_H1H2).getValue());
		}
		if (!"".equals(mm.getParamByName(ZOS_SYSPLEX_ASSOC_H1H2).getValue())) {
			parms.put(ZOS_SYSPLEX_ASSOC_H1H2, mm.getParamByName(ZOS_SYSPLEX_ASSOC_H1H2).getValue());
		}
		if (!"".equals(mm.getParamByName(ZOS_SYSTEM_ASSOC_H3H4).getValue())) {
			parms.put(ZOS_SYSTEM_ASSOC_H3H4, mm.getParamByName(ZOS_SYSTEM_ASSOC_H3H4).getValue());
		}
		if (!"".equals(mm.getParamByName(ZOS_SYSPLEX_ASSOC_H3H4).getValue())) {
			parms.put(ZOS_SYSPLEX_ASSOC_H3H4, mm.getParamByName(ZOS_SYSPLEX_ASSOC_H3H4).getValue());
		}

		// Site locations are stored under site1location to site4location. The literal none, in any
		// case, later sends a null location list to setLocationsForSite.
		String site1 = mm.getParamByName("site1loc").getValue();
		if (!site1.equalsIgnoreCase("")) {
			parms.put("site1location", site1);
		}
		String site2 = mm.getParamByName("site2loc").getValue();
		if (!site2.equalsIgnoreCase("")) {
			parms.put("site2location", site2);
		}
		String site3 = mm.getParamByName("site3loc").getValue();
		if (!site3.equalsIgnoreCase("")) {
			parms.put("site3location", site3);
		}
		String site4 = mm.getParamByName("site4loc").getValue();
		if (!site4.equalsIgnoreCase("")) {
			parms.put("site4location", site4);
		}

		// getParamByName is null-checked for the parameters from here on, so a parameter that is
		// not declared counts as not given.
		String disableHSIB = "";
		if (mm.getParamByName(DISABLE_HSIB) != null) {
			disableHSIB = mm.getParamByName(DISABLE_HSIB).getValue();
		}
		if (!disableHSIB.equalsIgnoreCase("")) {
			parms.put(DISABLE_HSIB, disableHSIB);
		}

		String disableHSIBH1H2 = "";
		if (mm.getParamByName(DISABLE_HSIBH1H2) != null) {
			disableHSIBH1H2 = mm.getParamByName(DISABLE_HSIBH1H2).getValue();
		}
		if (!disableHSIBH1H2.equalsIgnoreCase("")) {
			parms.put(DISABLE_HSIBH1H2, disableHSIBH1H2);
		}

		String disableHSIBH1H3 = "";
		if (mm.getParamByName(DISABLE_HSIBH1H3) != null) {
			disableHSIBH1H3 = mm.getParamByName(DISABLE_HSIBH1H3).getValue();
		}
		if (!disableHSIBH1H3.equalsIgnoreCase("")) {
			parms.put(DISABLE_HSIBH1H3, disableHSIBH1H3);
		}

		String disableHSIBH2H3 = "";
		if (mm.getParamByName(DISABLE_HSIBH2H3) != null) {
			disableHSIBH2H3 = mm.getParamByName(DISABLE_HSIBH2H3).getValue();
		}
		if (!disableHSIBH2H3.equalsIgnoreCase("")) {
			parms.put(DISABLE_HSIBH2H3, disableHSIBH2H3);
		}

		String configurationLoadPolicy = "";
		if (mm.getParamByName(CONFIGURATION_LOAD_POLICY) != null) {
			configurationLoadPolicy = mm.getParamByName(CONFIGURATION_LOAD_POLICY).getValue();
		}
		if (!configurationLoadPolicy.equalsIgnoreCase("")) {
			parms.put(CONFIGURATION_LOAD_POLICY, configurationLoadPolicy);
		}
		String plannedPolicy = "";
		if (mm.getParamByName(PLANNED_POLICY) != null) {
			plannedPolicy = mm.getParamByName(PLANNED_POLICY).getValue();
		}
		if (!plannedPolicy.equalsIgnoreCase("")) {
			parms.put(PLANNED_POLICY, plannedPolicy);
		}
		String unplannedPolicy = "";
		if (mm.getParamByName(UNPLANNED_POLICY) != null) {
			unplannedPolicy = mm.getParamByName(UNPLANNED_POLICY).getValue();
		}
		if (!unplannedPolicy.equalsIgnoreCase("")) {
			parms.put(UNPLANNED_POLICY, unplannedPolicy);
		}
		// rmreserves is staged under RESET_PERSISTENT_RESERVE and consumed by the
		// ResetSecondaryReserveOption branch.
		String strResetSecondaryReserves = "";
		if (mm.getParamByName("rmreserves") != null) {
			strResetSecondaryReserves = mm.getParamByName("rmreserves").getValue();
		}
		if (!strResetSecondaryReserves.equalsIgnoreCase("")) {
			parms.put(RESET_PERSISTENT_RESERVE, strResetSecondaryReserves);
		}
		// failIfTgtOnline is stored under the key FAIL_IF_TGT_ONLINE together with its value. The
		// MMFailIfTgtOnlineOption branch reads it back.
		String failTgtOnline = mm.getParamByName("failIfTgtOnline").getValue();
		if (!failTgtOnline.equalsIgnoreCase("")) {
			CSMCLILog.log.trace(this, METHOD, "Fail MM is set to " + failTgtOnline);
			parms.put("FAIL_IF_TGT_ONLINE", failTgtOnline);
		}

		// FlashCopy parms
		// FlashCopy FAIL_IF_TGT_ONLINE
		String failIfTgtOnlineFC = mm.getParamByName(FAIL_IF_TGT_ONLINE_FC).getValue();
		// The three FlashCopy target switches store their own name as both key and value. That is
		// what lets the value-based contains cleanup in the FlashCopy branch find them.
		if (!failIfTgtOnlineFC.equalsIgnoreCase("")) {
			parms.put(FAIL_IF_TGT_ONLINE_FC, FAIL_IF_TGT_ONLINE_FC);
		}
		// FlashCopy RESET_TGT_RESERVE
		String resetTgtReserveFC = mm.getParamByName(RESET_TGT_RESERVE_FC).getValue();
		if (!resetTgtReserveFC.equalsIgnoreCase("")) {
			parms.put(RESET_TGT_RESERVE_FC, RESET_TGT_RESERVE_FC);
		}
		// FlashCopy INHIBIT_TGT_WRITES
		String inhibitTgtWritesFC = mm.getParamByName(INHIBIT_TGT_WRITES_FC).getValue();
		if (!inhibitTgtWritesFC.equalsIgnoreCase("")) {
			parms.put(INHIBIT_TGT_WRITES_FC, INHIBIT_TGT_WRITES_FC);
		}
		// aftersuspend keeps its value. After the loop, release and hold (any case) map to freeze
		// policies. Any other value stays pending and is reported as invalid.
		String freezeString = "";
		if (mm.getParamByName("aftersuspend") != null) {
			freezeString = mm.getParamByName("aftersuspend").getValue();
		}
		if (!freezeString.equalsIgnoreCase("")) {
			// keep track of what we're trying to do
			parms.put("aftersuspend", freezeString);
		}
		// HyperSwap
		String manageHsValue;
		// Each per-pair HyperSwap management value is staged only when non-empty. The
		// HyperswapOptions branch for that sequence consumes it.
		if (mm.getParamByName(MANAGE_H1H2_WITH_HYPERSWAP) != null) {
			manageHsValue = mm.getParamByName(MANAGE_H1H2_WITH_HYPERSWAP).getValue();
			if (!manageHsValue.equalsIgnoreCase("")) {
				parms.put(MANAGE_H1H2_WITH_HYPERSWAP, manageHsValue);
			}
		}
		if (mm.getParamByName(MANAGE_H1H3_WITH_HYPERSWAP) != null) {
			manageHsValue = mm.getParamByName(MANAGE_H1H3_WITH_HYPERSWAP).getValue();
			if (!manageHsValue.equalsIgnoreCase("")) {
				parms.put(MANAGE_H1H3_WITH_HYPERSWAP, manageHsValue);
			}
		}
		if (mm.getParamByName(MANAGE_H2H3_WITH_HYPERSWAP) != null) {
			manageHsValue = mm.getParamByName(MANAGE_H2H3_WITH_HYPERSWAP).getValue();
			if (!manageHsValue.equalsIgnoreCase("")) {
				parms.put(MANAGE_H2H3_WITH_HYPERSWAP, manageHsValue);
			}
		}
		if (mm.getParamByName(MANAGE_H3H4_WITH_HYPERSWAP) != null) {
			manageHsValue = mm.getParamByName(MANAGE_H3H4_WITH_HYPERSWAP).getValue();
			if (!manageHsValue.equalsIgnoreCase("")) {
				parms.put(MANAGE_H3H4_WITH_HYPERSWAP, manageHsValue);
			}
		}
		if (mm.getParamByName(MANAGE_H1H4_WITH_HYPERSWAP) != null) {
			manageHsValue = mm.getParamByName(MANAGE_H1H4_WITH_HYPERSWAP).getValue();
			if (!manageHsValue.equalsIgnoreCase("")) {
				parms.put(MANAGE_H1H4_WITH_HYPERSWAP, manageHsValue);
			}
		}
		// Open Hyperswap
		String manageOSValue;
		if (mm.getParamByName(MANAGE_H1H2_WITH_OPENSWAP) != null) {
			manageOSValue = mm.getParamByName(MANAGE_H1H2_WITH_OPENSWAP).getValue();
			if (!manageOSValue.equalsIgnoreCase("")) {
				parms.put(MANAGE_H1H2_WITH_OPENSWAP, manageOSValue);
			}
		}
		String disableOSValue;
		if (mm.getParamByName(DISABLE_OPEN_SWAP) != null) {
			disableOSValue = mm.getParamByName(DISABLE_OPEN_SWAP).getValue();
			if (!disableOSValue.equalsIgnoreCase("")) {
				parms.put(DISABLE_OPEN_SWAP, disableOSValue);
			}
		}
		// reflash and preventreflash reuse one local but are stored under separate keys. Each is
		// consumed only if the session has the matching option.
		String reflashValue;
		if (mm.getParamByName("reflash") != null) {
			reflashValue = mm.getParamByName("reflash").getValue();
			if (!reflashValue.equalsIgnoreCase("")) {
				parms.put("reflash", reflashValue);
			}
		}
		if (mm.getParamByName("preventreflash") != null) {
			reflashValue = mm.getParamByName("preventreflash").getValue();
			if (!reflashValue.equalsIgnoreCase("")) {
				parms.put("preventreflash", reflashValue);
			}
		}
		// enableHardwareReserves is consumed only by the ZOSHardwareReservesOption branch.
		if (mm.getParamByName(HARDWARE_RESERVES) != null) {
			String hardwareReserves = mm.getParamByName(HARDWARE_RESERVES).getValue();
			if (!hardwareReserves.equalsIgnoreCase("")) {
				parms.put(HARDWARE_RESERVES, hardwareReserves);
			}
		}
		// enableHardenedFreeze and its per-pair variants are consumed by the
		// ZOSHardenedFreezeOption branch, according to each option's sequence name.
		if (mm.getParamByName(HARDENED_FREEZE) != null) {
			String hardenedFreeze = mm.getParamByName(HARDENED_FREEZE).getValue();
			if (!hardenedFreeze.equalsIgnoreCase("")) {
				parms.put(HARDENED_FREEZE, hardenedFreeze);
			}
		}
		if (mm.getParamByName(HARDENED_FREEZEH1H2) != null) {
			String hardenedFreeze = mm.getParamByName(HARDENED_FREEZEH1H2).getValue();
			if (!hardenedFreeze.equalsIgnoreCase("")) {
				// keep track of what we're trying to do
				parms.put(HARDENED_FREEZEH1H2, hardenedFreeze);
			}
		}
		if (mm.getParamByName(HARDENED_FREEZEH1H3) != null) {
			String hardenedFreeze = mm.getParamByName(HARDENED_FREEZEH1H3).getValue();
			if (!hardenedFreeze.equalsIgnoreCase("")) {
				// keep track of what we're trying to do
				parms.put(HARDENED_FREEZEH1H3, hardenedFreeze);
			}
		}
		if (mm.getParamByName(HARDENED_FREEZEH2H3) != null) {
			String hardenedFreeze = mm.getParamByName(HARDENED_FREEZEH2H3).getValue();
			if (!hardenedFreeze.equalsIgnoreCase("")) {
				// keep track of what we're trying to do
				parms.put(HARDENED_FREEZEH2H3, hardenedFreeze);
			}
		}
		// Change volumes
		if (mm.getParamByName("enableChangeVolumes") != null) {
			String enableChangeVolumes = mm.getParamByName("enableChangeVolumes").getValue();
			if (!enableChangeVolumes.equalsIgnoreCase("")) {
				// keep track of what we're trying to do
				parms.put("enableChangeVolumes", enableChangeVolumes);
			}
		}

		// Auto Restart options
		if (mm.getParamByName("enableAutoRestart") != null) {
			String enableAutoRestart = mm.getParamByName("enableAutoRestart").getValue();
			if (!enableAutoRestart.equalsIgnoreCase("")) {
				parms.put("enableAutoRestart", enableAutoRestart);
			}
		}
		// enableAutoRestart and autoRestartDelay are merged into one EnableAutoRestartOption.
		// Whichever of the two is not given keeps the session's current value.
		String autoRestartDelay;
		if (mm.getParamByName("autoRestartDelay") != null) {
			autoRestartDelay = mm.getParamByName("autoRestartDelay").getValue();
			if (!autoRestartDelay.equalsIgnoreCase("")) {
				parms.put("autoRestartDelay", autoRestartDelay);
			}
		}

		// HyperSwap Priority options
		if (mm.getParamByName("priorityHS") != null) {
			// priorityHS and siteSelectionHS are both applied to the session's existing
			// HyperSwapPriorityOption.
			String hsPriority = mm.getParamByName("priorityHS").getValue();
			if (!hsPriority.equalsIgnoreCase("")) {
				parms.put("priorityHS", hsPriority);
			}
		}

		if (mm.getParamByName("siteSelectionHS") != null) {
			String hsSiteSelection = mm.getParamByName("siteSelectionHS").getValue();
			if (!hsSiteSelection.equalsIgnoreCase("")) {
				parms.put("siteSelectionHS", hsSiteSelection);
			}
		}

		// The name parameter is exclusive. With nothing staged and no rename there is nothing to
		// do, and a rename with any staged change is refused. Both errors happen before the prompt
		// and before any server call. Example: name and desc together give
		// renameMutuallyExclusive.
		if (parms.isEmpty()) {
			if (!renameSession)
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.noparameters", new String[] { RmGlobal.getTimestamp(), schedule });
		} else {
			if (renameSession) {
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.renameMutuallyExclusive", new String[] {RmGlobal.getTimestamp(), schedule });
			}
		}
		
		// The prompt text has the session name put into its {$session_name} placeholder. Declining
		// ends the command with RM_Chsess.chsess.4.
		if (!quiet) {
			String message = s_cliMessages.getString("RM_Chsess.chsess.confirm");
			message = message.replaceFirst("\\{\\$session_name\\}", sessionName);
			if (!RmGlobal.commandPrompt(message)) {
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.4", new Object[] { new Date(), sessionName });
			}
		}
	
		// Every CSMException from the session manager calls in this block becomes a
		// common.csmexception error carrying the exception's message.
		try {
			SessionInfo session;
			List<Options> theOptions = new ArrayList<Options>();
			final SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
			// IWNR1598E is tolerated as a result key, so the command goes on with that session
			// info. Any other unsuccessful result ends the command.
			session = rmClient.getSessionInfo(sessionName);

			if (!(session.isSuccessful()) && !("IWNR1598E".equals(session.getMsgKey()))) {
				CSMCLILog.log.trace(this, METHOD, "get session call failed with result type = ", new String[] { String.valueOf(session.getResultType()) });
				throw getRmMetaProcessExceptionLocal(mm, session);
			}
			
			// The rename is sent only after the new name passes the same name validation. Its
			// result comes back through the thrown exception, and no other parameter is processed.
			if (renameSession) {
				RmGlobal.validateSessionName(mm, newSessionName);
				cmdResult = rmClient.changeSessionName(sessionName, newSessionName);
				// the chsess command does not process any options when renaming the session. So return now!
				CSMCLILog.log.exit(this, METHOD);
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
			CSMCLILog.log.trace(this, METHOD, "calling get options with session name = " + sessionName);
			// A non-zero result type from getOptions ends the command. Otherwise the result is an
			// OptionsInfo holding the session's current options, and those options drive the loop
			// below.
			cmdResult = rmClient.getOptions(sessionName);
			if (cmdResult.getResultType() != 0) {
				CSMCLILog.log.trace(this, METHOD, "get options call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
	
			OptionsInfo optionsInfo = (OptionsInfo) cmdResult;
			Options options[] = optionsInfo.getOptions();
			String sessType = session.getCopyRules().getType();
			// Sessions whose copy rules type is HSIB always need a z/OS association before options
			// are sent.
			if (sessType.equals("HSIB")) {
				isZOSAssociationRequired = true;
			}

			// The HyperSwap and Open HyperSwap combination is checked against the current options
			// first, so a conflicting request fails before anything is sent.
			validateHyperSwapOpenSwapOptions(mm, options, session);

            // The single enableHardenedFreeze value is fanned out to the three per-pair keys and
            // the general key is dropped. Each ZOSHardenedFreezeOption with sequence H1-H2, H1-H3
            // or H2-H3 then finds and removes its own key.
            if ("Metro Mirror - Metro Mirror".equals(session.getCopyRules().getName()) && 
                    parms.containsKey(HARDENED_FREEZE) && sessHasHFOption(options)) {
                // produce individual HF options.
                String hfValue = parms.remove(HARDENED_FREEZE);
                parms.put(HARDENED_FREEZEH1H2, hfValue);
                parms.put(HARDENED_FREEZEH2H3, hfValue);
                parms.put(HARDENED_FREEZEH1H3, hfValue);
            }
            
			// Walks the server's options once. RPO-type options are collected for the threshold
			// checks after the loop, and then the if/else chain picks one branch per option type.
			// Most branches queue a replacement only when their parameters were given. The SVC
			// FlashCopy, HyperSwap, Open HyperSwap, XIV HyperSwap and backup-recovery branches
			// queue their option every time.
			for (int i = 0; i < options.length; i++) {
				// RPOXIVOption is an RPOOption too, so it is tested first in order to set
				// useXIVRPOOption.
				if ((options[i] instanceof RPOXIVOption)) {
					useXIVRPOOption = true;
					rpoOptionsFromServer.add((RPOOption) options[i]);
				} else if (options[i] instanceof RPOOption) {
					rpoOptionsFromServer.add((RPOOption) options[i]);
				}
                // The threshold checks are separate ifs rather than part of the chain. An option
                // collected here still goes through the type branches below.
                if (options[i] instanceof RPOWarningLevelThresholdOption) {
                    rpoWarningOptionsFromServer.add((RPOWarningLevelThresholdOption) options[i]);
                }
				if (options[i] instanceof RPOSevereLevelThresholdOption) {
					rpoSevereOptionsFromServer.add((RPOSevereLevelThresholdOption) options[i]);
				}
		// FlashCopy options here!
		if (options[i] instanceof ESSFCOptions) {
			// The current flash flags are copied into cmdList by option name, and each switch then
			// removes or adds a name. A no value always removes the flag. A yes value, or a flag
			// already present, keeps it. Example: existing INCREMENTAL with dsinc no and dsnocpy
			// yes leaves NO_COPY, with INCREMENTAL and FULL_COPY removed.
			ESSFCOptions opts = (ESSFCOptions) options[i];

			cmdFlags = opts.getFlags();
			flagOptions = cmdFlags.getCmdOptions();
			// keep a list of the options we'll set
			Hashtable<String, String> cmdList = new Hashtable<String, String>();
			for (int j = 0; j < flagOptions.length; j++) {
				CSMCLILog.log.trace(this, METHOD, "flagOptions[" + j + "] = " + flagOptions[j]);
				if (flagOptions[j] != null) {
					cmdList.put(flagOptions[j].getOptionName(), flagOptions[j].getOptionName());
				}
			}
			if (isNoValue(dsinc)) {
				cmdList.remove("INCREMENTAL");
			} else if (isYesValue(dsinc) || cmdList.containsKey("INCREMENTAL")) {
				cmdList.put("INCREMENTAL", "INCREMENTAL");
			}
			if (isNoValue(dspers)) {
				cmdList.remove("PERSISTENT");
			} else if (isYesValue(dspers) || cmdList.containsKey("PERSISTENT")) {
				cmdList.put("PERSISTENT", "PERSISTENT");
			}
			// NO_COPY and FULL_COPY are kept exclusive. A no value swaps in FULL_COPY, while yes
			// or an existing NO_COPY drops FULL_COPY.
			if (isNoValue(dsnocpy)) {
				cmdList.remove("NO_COPY");
				cmdList.put("FULL_COPY", "FULL_COPY");
			} else if (isYesValue(dsnocpy) || cmdList.containsKey("NO_COPY")) {
				cmdList.remove("FULL_COPY");
				cmdList.put("NO_COPY", "NO_COPY");
			}
			// Exactly one PMIR flag survives a dspmir value. The chosen flag is added by its
			// literal name and the other two are removed by their option names.
			if (dspmir.equalsIgnoreCase("no")) {
				cmdList.put("PMIR_NO", "PMIR_NO");
				cmdList.remove(ESSFCFlashCmdOption.PMIR_PREFERRED.getOptionName());
				cmdList.remove(ESSFCFlashCmdOption.PMIR_REQUIRED.getOptionName());
			} else if (dspmir.equalsIgnoreCase("preferred")) {
				cmdList.put("PMIR_PREFERRED", "PMIR_PREFERRED");
				cmdList.remove(ESSFCFlashCmdOption.PMIR_NO.getOptionName());
				cmdList.remove(ESSFCFlashCmdOption.PMIR_REQUIRED.getOptionName());
			} else if (dspmir.equalsIgnoreCase("required")) {
				cmdList.put("PMIR_REQUIRED", "PMIR_REQUIRED");
				cmdList.remove(ESSFCFlashCmdOption.PMIR_PREFERRED.getOptionName());
				cmdList.remove(ESSFCFlashCmdOption.PMIR_NO.getOptionName());
			}
			// FlashCopy fail if target online
			if (isNoValue(failIfTgtOnlineFC)) {
				cmdList.remove(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName());
			} else if (isYesValue(failIfTgtOnlineFC) || cmdList.containsKey(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName())) {
				cmdList.put(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName(), ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName());
			}

			// FlashCopy reset target reserve
			if (isNoValue(resetTgtReserveFC)) {
				cmdList.remove(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName());
			} else if (isYesValue(resetTgtReserveFC) || cmdList.containsKey(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName())) {
				cmdList.put(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName(), ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName());
			}
			// FlashCopy inhibit target writes
			if (isNoValue(inhibitTgtWritesFC)) {
				cmdList.remove(ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET.getOptionName());
			} else if (isYesValue(inhibitTgtWritesFC) || cmdList.containsKey(ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET.getOptionName())) {
				cmdList.put(ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET.getOptionName(), ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET.getOptionName());
			}
			// dstgtpprc is acted on only when given. Yes adds ALLOW_PPRC_PRIMARY after an extra
			// confirmation unless quiet is set, and falls back to PMIR_NO when no PMIR flag is
			// present. Any other value removes ALLOW_PPRC_PRIMARY and every PMIR flag.
			if (parms.containsKey("dstgtpprc")) {
				if (isYesValue(dstgtpprc)) {
					cmdList.put(ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName(), ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName());
					if (!quiet) {
						String tgtPprcCMessage = s_cliMessages.getString("RM_Chsess.chsess.5");
						if (!RmGlobal.commandPrompt(tgtPprcCMessage)) {
							throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.4", new Object[] { new Date(), sessionName });
						}
					}
					if (!cmdList.containsKey("PMIR_NO") && !cmdList.containsKey("PMIR_PREFERRED") && !cmdList.containsKey("PMIR_REQUIRED")) {
						// no PMIR option given, so use PMIR_NO
						cmdList.put("PMIR_NO", "PMIR_NO");
					}
				} else {
					cmdList.remove(ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName());
					cmdList.remove(ESSFCFlashCmdOption.PMIR_PREFERRED.getOptionName());
					cmdList.remove(ESSFCFlashCmdOption.PMIR_NO.getOptionName());
					cmdList.remove(ESSFCFlashCmdOption.PMIR_REQUIRED.getOptionName());
				}
			}
			CSMCLILog.log.trace(this, METHOD, "size of cmdList= " + cmdList.size());
			CSMCLILog.log.trace(this, METHOD, "dstgtpprc: " + dstgtpprc);

			// A dspmir value is refused unless ALLOW_PPRC_PRIMARY ends up in the set, whether from
			// this command or from the existing flags. Example: dspmir preferred with dstgtpprc no
			// fails here, because the no branch removed that flag.
			if ((!dspmir.equalsIgnoreCase("")) && (!cmdList.containsKey(ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName()))) {
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.3", new Object[] { new Date(), "dspmir", "dstgtpprc" });
			}
			// Names in cmdList are mapped back to option constants in Hashtable key order. A name
			// with no match below is only logged, and its array slot stays null.
			CmdFlagOption[] cfOptions = new CmdFlagOption[cmdList.size()];
			int index = 0;
			Enumeration<String> e = cmdList.keys();
			while (e.hasMoreElements()) {
				String opt = e.nextElement();
				if (opt.equalsIgnoreCase("INCREMENTAL")) {
					cfOptions[index++] = ESSFCFlashCmdOption.INCREMENTAL;
				} else if (opt.equalsIgnoreCase("PERSISTENT")) {
					cfOptions[index++] = ESSFCFlashCmdOption.PERSISTENT;
				} else if (opt.equalsIgnoreCase("NO_COPY")) {
					cfOptions[index++] = ESSFCFlashCmdOption.NO_COPY;
				} else if (opt.equalsIgnoreCase("FULL_COPY")) {
					cfOptions[index++] = ESSFCFlashCmdOption.FULL_COPY;
				} else if (opt.equalsIgnoreCase("FAIL_FC_SEFC_OUT_OF_SPACE")) {
					cfOptions[index++] = ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE;
				} else if (opt.equalsIgnoreCase(ESSFCFlashCmdOption.ENABLE_SEFC.getOptionName())) {
					cfOptions[index++] = ESSFCFlashCmdOption.ENABLE_SEFC;
				} else if (opt.equalsIgnoreCase("PMIR_NO")) {
					cfOptions[index++] = ESSFCFlashCmdOption.PMIR_NO;
				} else if (opt.equalsIgnoreCase("PMIR_PREFERRED")) {
					cfOptions[index++] = ESSFCFlashCmdOption.PMIR_PREFERRED;
				} else if (opt.equalsIgnoreCase("PMIR_REQUIRED")) {
					cfOptions[index++] = ESSFCFlashCmdOption.PMIR_REQUIRED;
				} else if (opt.equalsIgnoreCase(ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName())) {
					cfOptions[index++] = ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY;
				} else if (opt.equalsIgnoreCase(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName())) {
					cfOptions[index++] = ESSFCFlashCmdOption.NO_ONLINE_TARGET;
				} else if (opt.equalsIgnoreCase(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName())) {
					cfOptions[index++] = ESSFCFlashCmdOption.RESET_TARGET_RESERVE;
				} else if (opt.equalsIgnoreCase(ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET.getOptionName())) {
					cfOptions[index++] = ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET;
				} else {
					CSMCLILog.log.trace(this, METHOD, "invalid option: " + opt);
				}
			}

			// clean up the parms hashtable
			if (parms.contains("dsinc")) {
				// Hashtable.contains looks at values, not keys. These entries were stored with a
				// value equal to the key, so the match finds them and the key is then removed.
				parms.remove("dsinc");
			}
			if (parms.contains("dspers")) {
				parms.remove("dspers");
			}
			if (parms.contains("dsnocpy")) {
				parms.remove("dsnocpy");
			}
			if (parms.contains("dspmir")) {
				parms.remove("dspmir");
			}
			if (parms.contains("dstgtpprc")) {
				parms.remove("dstgtpprc");
			}
			if (parms.contains("seoption")) {
				parms.remove("seoption");
			}
			if (parms.contains("failIfTgtOnline_fc")) {
				parms.remove("failIfTgtOnline_fc");
			}
			if (parms.contains("reset_tgt_reserve_fc")) {
				parms.remove("reset_tgt_reserve_fc");
			}
			if (parms.contains("inhibit_tgt_writes_fc")) {
				parms.remove("inhibit_tgt_writes_fc");
			}

			// The rebuilt flag set replaces the fetched one. The session is read again so that its
			// copy rules decide which class and which allowed flags the new option is built with.
			cmdFlags = new CmdFlags();
			cmdFlags.setCmdOptions(cfOptions);

			ESSFCOptions o = new ESSFCOptions();
			SessionInfo si = rmClient.getSessionInfo(sessionName);
			if (!si.isSuccessful()) {
				CSMCLILog.log.error(this, METHOD, si.toString());
				throw getRmMetaProcessExceptionLocal(mm, si);
			}
			// A persistent FlashCopy option is rebuilt as ESSFCPersistentOptions. For the practice
			// copy-rule types below, the option is built again with that type's fixed list of
			// allowed flags, replacing any earlier choice.
			if (opts instanceof ESSFCPersistentOptions) {
				o = new ESSFCPersistentOptions(opts.getSequenceName());
			} 
			if (si.getCopyRules() instanceof GMPracticeOneSiteRules) {
				ESSFCFlashCmdOption[] cmdFlagOptions = {ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.PERSISTENT, ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.NO_ONLINE_TARGET, ESSFCFlashCmdOption.RESET_TARGET_RESERVE};
				o = new ESSFCOptions(opts.getSequenceName(), cmdFlagOptions);
			} else if (si.getCopyRules() instanceof GMPracticeTwoSiteRules) {
				ESSFCFlashCmdOption[] cmdFlagOptions = {ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.NO_ONLINE_TARGET, ESSFCFlashCmdOption.RESET_TARGET_RESERVE };
				o = new ESSFCOptions(opts.getSequenceName(), cmdFlagOptions);
			} else if (si.getCopyRules() instanceof MGMPracticeOneSiteRules) {
				ESSFCFlashCmdOption[] cmdFlagOptions = {ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.NO_ONLINE_TARGET, ESSFCFlashCmdOption.RESET_TARGET_RESERVE };
				o = new ESSFCOptions(opts.getSequenceName(), cmdFlagOptions);
			} else if (si.getCopyRules() instanceof MT_MM_GMPracticeRules) {
				ESSFCFlashCmdOption[] cmdFlagOptions = {ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.NO_ONLINE_TARGET, ESSFCFlashCmdOption.RESET_TARGET_RESERVE };
				o = new ESSFCOptions(opts.getSequenceName(), cmdFlagOptions);
			} else if (si.getCopyRules() instanceof MMPracticeOneSiteRules) {
				ESSFCFlashCmdOption[] cmdFlagOptions = {ESSFCFlashCmdOption.PERSISTENT, ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.NO_ONLINE_TARGET, ESSFCFlashCmdOption.RESET_TARGET_RESERVE };
				o = new ESSFCOptions(opts.getSequenceName(), cmdFlagOptions);
			}
			
			StringBuffer buf = new StringBuffer("\nFCOPTIONS: \n");
			for (int zz = 0; zz < cfOptions.length; ++zz) {
				if (zz != 0) {
					buf.append("\n");
				}
				buf.append("\t").append(cfOptions[zz]);
			}
			// Only the flags chosen above are set on the new option before it is queued.
			o.setFlashFlags(cmdFlags);
			theOptions.add(o);
		}
		// end of FC implementation
		// Svc option here!
		else if (options[i] instanceof SVCFCOptions) {
			// The fetched SVCFCOptions object is changed in place and then queued, even when no
			// SVC parameter was given.
			SVCFCOptions option = (SVCFCOptions) options[i];
			// Example: svccopyrate 50 on an H1-T1 option sets a rate of 50. An H2-I2 option takes
			// only svccopyrate_h2i2. The value applies to every matching option, and the first
			// match removes the key.
			if (svccopyrate.length() > 0 && ((option.getSequenceName() == null)
					|| (option.getSequenceName().equals("H1-T1")) || (option.getSequenceName().equals("B1-R1")))) {
				option.setBackgroundCopyRate(Integer.parseInt(svccopyrate));
				CSMCLILog.log.trace(this, METHOD, "calling set options with session name = " + sessionName
						+ " and svccopyrate = " + svccopyrate);
				parms.remove("svccopyrate");
			} else if (svccopyrate_h2i2.length() > 0 && (option.getSequenceName() != null)
					&& (option.getSequenceName().equals("H2-I2"))) {
				option.setBackgroundCopyRate(Integer.parseInt(svccopyrate_h2i2));
				CSMCLILog.log.trace(this, METHOD, "calling set options with session name = " + sessionName
						+ " and svccopyrate = " + svccopyrate_h2i2);
				// clean up the parms hashtable
				parms.remove("svccopyrate_h2i2");
			}

			// svcinc is applied to every SVCFCOptions. Yes means incremental, and any other
			// non-empty value means not incremental.
			if (svcinc.length() > 0) {
				boolean isSvcInc = isYesValue(svcinc);
				option.setIncremental(isSvcInc);
				CSMCLILog.log.trace(this, METHOD,
						"calling set options with session name = " + sessionName + " and svcinc = " + isSvcInc);
				// clean up the parms hashtable
				parms.remove("svcinc");
			}
			theOptions.add(option);
		} else if (options[i] instanceof SVCBackupRecoveryOptions) {
			CSMCLILog.log.trace(this, METHOD, "found SVC Backup Recovery Options");
			// Queued only when a pool was given; the fetched option itself is never sent.
			if (parms.containsKey("recoverypool")) {
				// then we should create a new SvcBackupRecoveryOptions object and set it
				SVCBackupRecoveryOptions sburo = new SVCBackupRecoveryOptions(svcpool);
				theOptions.add(sburo);
				parms.remove("recoverypool");
			}
		} // svc snapshot
		else if (options[i] instanceof SVCSnapshotPoolOptions) {
			CSMCLILog.log.trace(this, METHOD, "found SVC Snapshot Pool Options");
			// Same rule as the recovery pool: a new option is built only from a given or default
			// snapshot pool.
			if (parms.containsKey("snapshotpool")) {
				// then we should create a new SVCSnapshotPoolOptions object and set it
				SVCSnapshotPoolOptions snapshotoption = new SVCSnapshotPoolOptions(snapshotpool);
				theOptions.add(snapshotoption);
				parms.remove("snapshotpool");
			}
		} else if (options[i] instanceof BackupRecoveryOptions) {
			CSMCLILog.log.trace(this, METHOD, "found Backup Recovery Options");
			BackupRecoveryOptions opts = (BackupRecoveryOptions) options[i];
			// The current recover flags are mapped by name. nocopy yes removes SGC_BACKGROUND_COPY
			// and nocopy no adds it. persist yes adds SGC_RECOVER_PERSISTENT and persist no
			// removes it. The rebuilt option is queued even when neither parameter was given,
			// carrying the unchanged flags.
			cmdFlags = opts.getFlags();
			flagOptions = cmdFlags.getCmdOptions();
			// convert to hashmap
			HashMap<String, CmdFlagOption> cfOptionMap = new HashMap<String, CmdFlagOption>();
			for (CmdFlagOption opt : flagOptions) {
				cfOptionMap.put(opt.getOptionName(), opt);
			}
			// handle nocopy request
			if (isYesValue(recovernocopy_h1r1)) {
				cfOptionMap.remove(ESSBackupCmdFlagOption.SGC_BACKGROUND_COPY.getOptionName());
			} else if (isNoValue(recovernocopy_h1r1)) {
				cfOptionMap.put(ESSBackupCmdFlagOption.SGC_BACKGROUND_COPY.getOptionName(), ESSBackupCmdFlagOption.SGC_BACKGROUND_COPY);
			}
			parms.remove("recovernocopy_h1r1");
			// handle persist request
			if (isYesValue(recoverpersistent_h1r1)) {
				cfOptionMap.put(ESSBackupCmdFlagOption.SGC_RECOVER_PERSISTENT.getOptionName(),
						ESSBackupCmdFlagOption.SGC_RECOVER_PERSISTENT);
			} else if (isNoValue(recoverpersistent_h1r1)) {
				cfOptionMap.remove(ESSBackupCmdFlagOption.SGC_RECOVER_PERSISTENT.getOptionName());
			}
			parms.remove("recoverpersistent_h1r1");
			cmdFlags = new CmdFlags();
			cmdFlags.setCmdOptions(cfOptionMap.values().toArray(new CmdFlagOption[cfOptionMap.size()]));

			BackupRecoveryOptions recovOptions = new BackupRecoveryOptions();
			recovOptions.setRecoverFlags(cmdFlags);
			theOptions.add(recovOptions);
        } else if(options[i] instanceof MMHyperswapOptions) {
            // The MM HyperSwap settings are rebuilt only when one of the seven HyperSwap policy
            // parameters was given. Each policy starts from its current value. Only partition or
            // disable, matched exactly, change it and consume the key.
            if(parms.containsKey(DISABLE_HSIB) || parms.containsKey(CONFIGURATION_LOAD_POLICY) ||
                    parms.containsKey(PLANNED_POLICY) || parms.containsKey(UNPLANNED_POLICY) ||
                    parms.containsKey(DISABLE_HSIBH1H2) || parms.containsKey(DISABLE_HSIBH1H3) ||
                    parms.containsKey(DISABLE_HSIBH2H3)) {
                MMHyperswapOptions hsibOptions = (MMHyperswapOptions)options[i];
				boolean enableValue = hsibOptions.isHyperswapEnabled();
				// disableHS yes means HyperSwap off, so the enable flag is its inverse.
				if (parms.containsKey(DISABLE_HSIB)) {
					enableValue = !isYesValue(disableHSIB);
					parms.remove(DISABLE_HSIB);
				}
				boolean configurationLoadValue = hsibOptions.isConfigurationDataLoad();
				if (parms.containsKey(CONFIGURATION_LOAD_POLICY) && configurationLoadPolicy.equals(DISABLE)) {
					configurationLoadValue = false;
					parms.remove(CONFIGURATION_LOAD_POLICY);
				} else if (parms.containsKey(CONFIGURATION_LOAD_POLICY) && configurationLoadPolicy.equals(PARTITION)) {
					configurationLoadValue = true;
					parms.remove(CONFIGURATION_LOAD_POLICY);
				}
				boolean plannedValue = hsibOptions.isPlannedSwap();
				if (parms.containsKey(PLANNED_POLICY) && plannedPolicy.equals(DISABLE)) {
					plannedValue = false;
					parms.remove(PLANNED_POLICY);
				} else if (parms.containsKey(PLANNED_POLICY) && plannedPolicy.equals(PARTITION)) {
					plannedValue = true;
					parms.remove(PLANNED_POLICY);
				}
				boolean unplannedValue = hsibOptions.isUnplannedSwap();
				if (parms.containsKey(UNPLANNED_POLICY) && unplannedPolicy.equals(DISABLE)) {
					unplannedValue = false;
					parms.remove(UNPLANNED_POLICY);
				} else if (parms.containsKey(UNPLANNED_POLICY) && unplannedPolicy.equals(PARTITION)) {
					unplannedValue = true;
					parms.remove(UNPLANNED_POLICY);
				}

            	// For MT_MM_MM rules, the three per-pair options come from the session's copy
            	// rules and all get the same policy values, except that a pair's own disable value,
            	// when given, replaces the general one for that pair. The flag makes this happen
            	// only for the first MMHyperswapOptions seen. Reset-in-use and unbox settings keep
            	// each pair's own values.
            	if(session.getCopyRules() instanceof MT_MM_MMRules) {
            		// The per-pair options are looked up by fixed keys in the copy rules' options
            		// map and changed in place. For these sessions the fetched MMHyperswapOptions
            		// itself is not queued.
            		MMHyperswapOptions oldOptH1H2 = (MMHyperswapOptions)session.getCopyRules().getOptions().get("MMHYPERH1-H2");
            		MMHyperswapOptions oldOptH1H3 = (MMHyperswapOptions)session.getCopyRules().getOptions().get("MMHYPERH1-H3");
            		MMHyperswapOptions oldOptH2H3 = (MMHyperswapOptions)session.getCopyRules().getOptions().get("MMHYPERH2-H3");
            		
            		if (!hasSetMMHyperswapOptions) {
                		hasSetMMHyperswapOptions = true;
                		// Example: disableHS no with disableHSH1H3 yes leaves H1-H2 and H2-H3
                		// enabled and H1-H3 disabled.
                		boolean enableH1H2 = parms.containsKey(DISABLE_HSIBH1H2) ? !isYesValue(disableHSIBH1H2) : enableValue;
                		boolean enableH1H3 = parms.containsKey(DISABLE_HSIBH1H3) ? !isYesValue(disableHSIBH1H3) : enableValue;
                		boolean enableH2H3 = parms.containsKey(DISABLE_HSIBH2H3) ? !isYesValue(disableHSIBH2H3) : enableValue;
                		parms.remove(DISABLE_HSIBH1H2);
                		parms.remove(DISABLE_HSIBH1H3);
                		parms.remove(DISABLE_HSIBH2H3);
                		oldOptH1H2.setHSIBOptions(enableH1H2, configurationLoadValue, plannedValue, unplannedValue, oldOptH1H2.isResetInUseSecondaries(), oldOptH1H2.isUnboxSecondaries());
                		theOptions.add(oldOptH1H2);
                		
                		oldOptH1H3.setHSIBOptions(enableH1H3, configurationLoadValue, plannedValue, unplannedValue, oldOptH1H3.isResetInUseSecondaries(), oldOptH1H3.isUnboxSecondaries());
                		theOptions.add(oldOptH1H3);
                		
                		oldOptH2H3.setHSIBOptions(enableH2H3, configurationLoadValue, plannedValue, unplannedValue, oldOptH2H3.isResetInUseSecondaries(), oldOptH2H3.isUnboxSecondaries());
                		theOptions.add(oldOptH2H3);
            		}
            	} else { 
    				// Other rule types update the fetched option directly and keep its
    				// reset-in-use and unbox settings.
    				hsibOptions.setHSIBOptions(enableValue, configurationLoadValue, plannedValue, unplannedValue, hsibOptions.isResetInUseSecondaries(), hsibOptions.isUnboxSecondaries());
        			theOptions.add(hsibOptions);
            	}
            }
        } else if(options[i] instanceof HyperswapOptions) {
            // For each sequence, the fetched HyperSwap option is replaced with a new one when its
            // parameter was given, and it is queued either way. A set option on no sequence,
            // H1-H2, H3-H4 or H1-H4 marks the H1-H2 association as required. Any set option marks
            // the general association as required.
            String sequenceName = null;           
            boolean blnValue;
            HyperswapOptions hsOptions = (HyperswapOptions)options[i];
            sequenceName = hsOptions.getSequenceName();
            // A null sequence name is handled like H1-H2 and uses MANAGE_H1H2_WITH_HYPERSWAP.
            if (sequenceName == null || "H1-H2".equals(sequenceName)) {
                if(parms.containsKey(MANAGE_H1H2_WITH_HYPERSWAP)) {
                    String value = parms.remove(MANAGE_H1H2_WITH_HYPERSWAP);
                    blnValue = isYesValue(value);
                    hsOptions = new HyperswapOptions(sequenceName, blnValue);
                } 
                if (hsOptions.isSet()) {
                	isZOSAssociationRequiredh1h2 = true;
                }
            } else if("H1-H3".equals(sequenceName)) {
                if(parms.containsKey(MANAGE_H1H3_WITH_HYPERSWAP)) {
                    String value = parms.remove(MANAGE_H1H3_WITH_HYPERSWAP);
                    blnValue = isYesValue(value);
                    hsOptions = new HyperswapOptions(sequenceName, blnValue);
                }
            } else if("H2-H3".equals(sequenceName)) {
                if(parms.containsKey(MANAGE_H2H3_WITH_HYPERSWAP)) {
                    String value = parms.remove(MANAGE_H2H3_WITH_HYPERSWAP);
                    blnValue = isYesValue(value);
                    hsOptions = new HyperswapOptions(sequenceName, blnValue);
                }
            } else if ("H3-H4".equals(sequenceName)) {
                if(parms.containsKey(MANAGE_H3H4_WITH_HYPERSWAP)) {
                    String value = parms.remove(MANAGE_H3H4_WITH_HYPERSWAP);
                    blnValue = isYesValue(value);
                    hsOptions = new HyperswapOptions(sequenceName, blnValue);
                }
                if (hsOptions.isSet()) {
                	isZOSAssociationRequiredh1h2 = true;
                }
            } else if ("H1-H4".equals(sequenceName)) {
                if(parms.containsKey(MANAGE_H1H4_WITH_HYPERSWAP)) {
                    String value = parms.remove(MANAGE_H1H4_WITH_HYPERSWAP);
                    blnValue = isYesValue(value);
                    hsOptions = new HyperswapOptions(sequenceName, blnValue);
                }
                if (hsOptions.isSet()) {
                	isZOSAssociationRequiredh1h2 = true;
                }
            }
            if (hsOptions.isSet()) {
            	isZOSAssociationRequired = true;
            }
            theOptions.add(hsOptions);
		} else if(options[i] instanceof ResetSecondaryReserveOption) {
        		// Enabling the reset of secondary reserves first shows the option's warnings. If
        		// the prompt returns false the option is not queued, but the key is already
        		// removed, so the command carries on without that change.
        		boolean areYouSure = true;        		
        		if(parms.containsKey(RESET_PERSISTENT_RESERVE)) {
        			boolean resetSecondaryReserves = isYesValue(strResetSecondaryReserves);
        			parms.remove(RESET_PERSISTENT_RESERVE);
        			ResetSecondaryReserveOption option;
        			if(resetSecondaryReserves) {
        				areYouSure = RmGlobal.showCommandPrompt(mm,ResetSecondaryReserveOption.ENABLED.getWarnings());
        				CSMCLILog.log.trace(this, METHOD, "Enabling ResetSecondaryReserveOption for session "+sessionName);
        				option = ResetSecondaryReserveOption.ENABLED;
        			} else {
        				CSMCLILog.log.trace(this, METHOD, "Disabling ResetSecondaryReserveOption for session "+sessionName);
        				option = ResetSecondaryReserveOption.DISABLED;
        			}
        			if(areYouSure) theOptions.add(option);
        		}
                } else if(options[i] instanceof MMFailIfTgtOnlineOption) {
                	// Yes selects FAIL_IF_TGT_ONLINE_SET and anything else selects NOT_SET. The
                	// choice is queued as one of those constants.
                	if(parms.containsKey("FAIL_IF_TGT_ONLINE")){
                		boolean failTarget = isYesValue(failTgtOnline);
                		parms.remove("FAIL_IF_TGT_ONLINE");
                		MMFailIfTgtOnlineOption option;
                		if(failTarget) {
                			option = MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET;
                			CSMCLILog.log.trace(this, METHOD, "Set to fail the MM/GC if target online for "+sessionName);
                		} else {
                			option = MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET;
                			CSMCLILog.log.trace(this, METHOD, "Set to NOT fail the MM/GC if target online for "+sessionName);
                		}
                		theOptions.add(option);
                	}
                } else if(options[i] instanceof OpenSwapOptions) {
                	// Each Open HyperSwap setting starts from the current option and is overridden
                	// only by a parameter that was given. A new option is queued every time.
                	OpenSwapOptions osOptions = (OpenSwapOptions)options[i];
                	boolean manageOS = osOptions.isSet();
                	boolean disableOS = osOptions.isOpenswapDisabled();
                	
                	if(parms.containsKey(MANAGE_H1H2_WITH_OPENSWAP)) {
                		manageOS = isYesValue(parms.get(MANAGE_H1H2_WITH_OPENSWAP));
                		parms.remove(MANAGE_H1H2_WITH_OPENSWAP);
                	}
                	if(parms.containsKey(DISABLE_OPEN_SWAP)) {
                		disableOS = isYesValue(parms.get(DISABLE_OPEN_SWAP));
                		parms.remove(DISABLE_OPEN_SWAP);
                	}
                	osOptions = new OpenSwapOptions(manageOS, disableOS);
                	theOptions.add(osOptions);
                } else if(options[i] instanceof XIVHyperSwapOptions) {
                	// XIV HyperSwap reuses the manageH1H2withHyperSwap parameter. A new option is
                	// queued even when that parameter was not given.
                	XIVHyperSwapOptions xivSwapOptions = (XIVHyperSwapOptions)options[i];
                	boolean manageHS = xivSwapOptions.isSet();
                	
                	if(parms.containsKey(MANAGE_H1H2_WITH_HYPERSWAP)) {
                		manageHS = isYesValue(parms.get(MANAGE_H1H2_WITH_HYPERSWAP));
                		parms.remove(MANAGE_H1H2_WITH_HYPERSWAP);
                	}
                	xivSwapOptions = new XIVHyperSwapOptions(manageHS);
                	theOptions.add(xivSwapOptions);
                	
                } else if(options[i] instanceof FlashToJournalAfterRecoverOption) { 
                    // Queued only when given; addOption removes the key.
                    if(parms.containsKey("reflash")){
                        boolean value = isYesValue(parms.get("reflash"));
                        FlashToJournalAfterRecoverOption option = 
                                new FlashToJournalAfterRecoverOption(value);
                        addOption("reflash", parms, option, theOptions);                    	
                    }
                } else if(options[i] instanceof PreventReflashAfterFlashOrRecover) { 
                    // Same pattern as reflash, using the preventreflash key and option.
                    if(parms.containsKey("preventreflash")){
                        boolean value = isYesValue(parms.get("preventreflash"));
                        PreventReflashAfterFlashOrRecover option = 
                                new PreventReflashAfterFlashOrRecover(value);
                        addOption("preventreflash", parms, option, theOptions);                    	
                    }		
				} else if(options[i] instanceof ZOSHardwareReservesOption) { 
					// remove returns null when the parameter was not given, and nothing is queued
					// then, which keeps the current setting.
					String hardwareReserves = parms.remove(HARDWARE_RESERVES);
					if (hardwareReserves != null) {
						ZOSHardwareReservesOption zhro = new ZOSHardwareReservesOption(isYesValue(hardwareReserves));
						theOptions.add(zhro);
					}
				} else if (options[i] instanceof ZOSHardenedFreezeOption) {
                    // The key is chosen from the option's sequence. No sequence, or one not
                    // listed, uses the general key; H1-H2, H1-H3 and H2-H3 use their own keys.
                    // When nothing was given the current option is not queued, but its set state
                    // still counts toward requiring a z/OS association.
                    String sequenceName = options[i].getSequenceName();
                    String hardenedFreeze;
                    if (sequenceName == null) {
                        hardenedFreeze = parms.remove(HARDENED_FREEZE);
                    } else {
                        if (sequenceName.equals("H1-H2")) {
                            hardenedFreeze = parms.remove(HARDENED_FREEZEH1H2);
                        } else 
                            if (sequenceName.equals("H1-H3")) {
                                hardenedFreeze = parms.remove(HARDENED_FREEZEH1H3);
                            } else
                                if (sequenceName.equals("H2-H3")) {
                                    hardenedFreeze = parms.remove(HARDENED_FREEZEH2H3);
                                } else {
                                    hardenedFreeze = parms.remove(HARDENED_FREEZE);
                                }
                    }
                    if (hardenedFreeze != null) {
                        ZOSHardenedFreezeOption zosHFOpt = new ZOSHardenedFreezeOption(sequenceName, isYesValue(hardenedFreeze));
                        if (zosHFOpt.isSet()) {
                        	isZOSAssociationRequired = true;
                        }
						theOptions.add(zosHFOpt);
					} 
					else { // keep the current value
                        ZOSHardenedFreezeOption existingOption = (ZOSHardenedFreezeOption) options[i];
                        if (existingOption.isSet()) {
                        	isZOSAssociationRequired = true;
                        }
					}
                } else if(options[i] instanceof EnableChangeVolumeOption) { 
                	// Queued only when enableChangeVolumes was given.
                	String enableChangeVolumes = parms.remove("enableChangeVolumes");
                	if(enableChangeVolumes != null) {
                		EnableChangeVolumeOption ecvOpt = new EnableChangeVolumeOption(isYesValue(enableChangeVolumes));
                		theOptions.add(ecvOpt);
                	}
                } else if (options[i] instanceof EnableAutoRestartOption) {
                	// Both keys are removed up front. A new option with the merged enable flag and
                	// delay is queued only if at least one was given. Example: currently enabled
                	// with delay 10, autoRestartDelay 30 alone gives enabled with 30.
                	String enableAutoRestart = parms.remove("enableAutoRestart");
                	String delayTimeString = parms.remove("autoRestartDelay");
                	int delayTime = ((EnableAutoRestartOption)options[i]).getDelayTime();
                	boolean isSet = ((EnableAutoRestartOption)options[i]).isSet();
                	boolean updateEAR = false;
                	if(enableAutoRestart != null) {
                		isSet = isYesValue(enableAutoRestart);
                		updateEAR = true;
                	}
                	if(delayTimeString != null) {
                		delayTime = Integer.parseInt(delayTimeString);
                		updateEAR = true;
                	}
                	if(updateEAR) {
                		EnableAutoRestartOption earOpt = new EnableAutoRestartOption(isSet, delayTime);
                		theOptions.add(earOpt);
                	}
                } else if(options[i] instanceof ZOSSysplexOrSystemName) {
                	// Each association option is matched to its sequence: H1-H2 and H3-H4 use
                	// their own parameters, and every other sequence uses the plain ones. With no
                	// parameter, an existing system or sysplex counts as set. Otherwise
                	// validateZosAssociation builds the new association, and only a result naming
                	// a system or sysplex counts as set.
                	ZOSSysplexOrSystemName existingZOSSystemOrSysplex = (ZOSSysplexOrSystemName) options[i];
                	String seqName = existingZOSSystemOrSysplex.getSequenceName();
                	CSMCLILog.log.info(this, METHOD, "ZOSSysplexOrSystemName seqName: " + seqName);
                	if (seqName != null && seqName.equals("H1-H2")) {
                		String zosSystem = parms.remove(ZOS_SYSTEM_ASSOC_H1H2);
                		String zosSysplex = parms.remove(ZOS_SYSPLEX_ASSOC_H1H2);
                		if((zosSystem == null) && (zosSysplex == null)) {
                			if(existingZOSSystemOrSysplex.isSysplex() || existingZOSSystemOrSysplex.isSystem()) {
                				isZOSAssociationSet = true;
                				isZOSAssociationSeth1h2 = true;
                			}
                		} else {
                			zosAssocOptionh1h2 = validateZosAssociation(mm, zosSystem, zosSysplex, session, seqName);
                			if (zosAssocOptionh1h2 != null && (zosAssocOptionh1h2.isSysplex() || zosAssocOptionh1h2.isSystem())) {
                				isZOSAssociationSet = true;
                				isZOSAssociationSeth1h2 = true;
                			}
                		}
                	} else if (seqName != null && seqName.equals("H3-H4")) {
                		String zosSystem = parms.remove(ZOS_SYSTEM_ASSOC_H3H4);
                		String zosSysplex = parms.remove(ZOS_SYSPLEX_ASSOC_H3H4);
                		if((zosSystem == null) && (zosSysplex == null)) {
                			if(existingZOSSystemOrSysplex.isSysplex() || existingZOSSystemOrSysplex.isSystem()) {
                				isZOSAssociationSet = true;
                				isZOSAssociationSeth3h4 = true;
                			}
                		} else {
                			zosAssocOptionh3h4 = validateZosAssociation(mm, zosSystem, zosSysplex, session, seqName);
                			if (zosAssocOptionh3h4 != null && (zosAssocOptionh3h4.isSysplex() || zosAssocOptionh3h4.isSystem())) {
                				isZOSAssociationSet = true;
                				isZOSAssociationSeth3h4 = true;
                			}
                		}
                	} else {
                		String zosSystem = parms.remove(ZOS_SYSTEM_ASSOC);
                		String zosSysplex = parms.remove(ZOS_SYSPLEX_ASSOC);
                		if((zosSystem == null) && (zosSysplex == null)) {
                			if(existingZOSSystemOrSysplex.isSysplex() || existingZOSSystemOrSysplex.isSystem()) {
                				isZOSAssociationSet = true;
                			}
                		} else {
                			zosAssocOption = validateZosAssociation(mm, zosSystem, zosSysplex, session, seqName);
                			if (zosAssocOption != null && (zosAssocOption.isSysplex() || zosAssocOption.isSystem())) {
                				isZOSAssociationSet = true;
                			}
                		}
                	}
                	CSMCLILog.log.info(this, METHOD, "zosAssocOption: " + zosAssocOption + 
                			" zosAssocOptionh3h4: " + zosAssocOptionh3h4 + " zosAssocOptionh1h2: " + zosAssocOptionh1h2);
                	CSMCLILog.log.info(this, METHOD, "isZOSAssociationSet: " + isZOSAssociationSet + 
                			" isZOSAssociationSeth1h2: " + isZOSAssociationSeth1h2 + 
                			" isZOSAssociationSeth3h4: " + isZOSAssociationSeth3h4); 
                } else if (options[i] instanceof HyperSwapPriorityOption) {
                	// The fetched priority option is changed in place and queued only if one of
                	// the two parameters was given. Site selection AUTO or PRIORITY (any case)
                	// decides whether IOS picks the target site. Any other value changes nothing
                	// but still counts as a change.
                	HyperSwapPriorityOption existingOption = (HyperSwapPriorityOption) options[i];
                	String hsPriority = parms.remove("priorityHS");
                	String hsSiteSelection = parms.remove("siteSelectionHS");
                	boolean changeMade = false;
                	if(hsSiteSelection != null) {
                		CSMCLILog.log.info(this, METHOD, "hsSiteSelection=" + hsSiteSelection);
                		if (hsSiteSelection.equalsIgnoreCase("AUTO")) {
                			existingOption.setAllowIOSToDetermineTargetSite(true);
                		}
                		if (hsSiteSelection.equalsIgnoreCase("PRIORITY")) {
                			existingOption.setAllowIOSToDetermineTargetSite(false);
                		}
                		changeMade = true;
                	}
                	if(hsPriority != null) {
                		// After validation, each digit becomes a role name. For example, 2,1;3
                		// gives H2, H1, H3 in that order.
                		validateHsPriority(mm, hsPriority, session);
                		String[] sites = hsPriority.split("[,;]");
                		List<String> siteList = new ArrayList<String>(sites.length);
                		for(String site: sites) {
                			siteList.add("H" + site);
                		}
                		existingOption.setSitesInPriorityOrder(siteList);
                		changeMade = true;
                	}
                	if(changeMade) {
                		theOptions.add(existingOption);
                	}
				}
            } // end option processing
    		// zos association option
    		if(isZOSAssociationRequired && zosAssocOption != null) {
    			// When an association is required, the new associations are inserted at the front,
    			// and each insert at index 0 pushes earlier ones back. With all three present the
    			// list starts h3h4, h1h2, then the general one. Otherwise they are appended after
    			// the other options.
    			theOptions.add(0, zosAssocOption);
    		} else if(zosAssocOption != null) {
    			theOptions.add(zosAssocOption);
    		}

    		if(isZOSAssociationRequired && zosAssocOptionh1h2 != null) {
    			theOptions.add(0, zosAssocOptionh1h2);
    		} else if(zosAssocOptionh1h2 != null) {
    			theOptions.add(zosAssocOptionh1h2);
    		}

    		if(isZOSAssociationRequired && zosAssocOptionh3h4 != null) {
    			theOptions.add(0, zosAssocOptionh3h4);
    		} else if(zosAssocOptionh3h4 != null) {
    			theOptions.add(zosAssocOptionh3h4);
    		}

    		// group name
			if (group != null) {
				// The group change is sent by itself before the options. A failure stops the
				// command with the options unsent, and nothing here undoes the group change if a
				// later step fails.
				CSMCLILog.log.trace(this, METHOD, "calling modify session group for session name = " + sessionName
						+ " and group = " + group);
				ArrayList<String> l = new ArrayList<String>();
				l.add(sessionName);
				cmdResult = rmClient.setSessionGroup(l, group);
				results.add(cmdResult);
				if (!cmdResult.isSuccessful()) {
					CSMCLILog.log.trace(this, METHOD, "set session group call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
                    throw getRmMetaProcessExceptionLocal( mm, results );
				}
                parms.remove("group");
			}
			// The drain and coordination values are queued without checking the session's current
			// options. parseInt throws NumberFormatException for non-numeric input.
			if (maxdrain.length() > 0) {
				MaxCGDrainTimeOption option = new MaxCGDrainTimeOption();
				option.setCroosin_timer(Integer.parseInt(maxdrain));
				addOption("maxdrain", parms, option, theOptions);
			}
			if (maxdrain_h1j3.length() > 0) {
				// Each qualified variant carries a sequence name such as H1-J3 in its constructor.
				// The unqualified option, which may hold the maxdrain_h1j2 value, has none.
				MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H1-J3");
				option.setCroosin_timer(Integer.parseInt(maxdrain_h1j3));
				addOption("maxdrain_h1j3", parms, option, theOptions);
			}
			if (maxdrain_h2j3.length() > 0) {
				MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H2-J3");
				option.setCroosin_timer(Integer.parseInt(maxdrain_h2j3));
				addOption("maxdrain_h2j3", parms, option, theOptions);
			}
			if (maxdrain_h2j1.length() > 0) {
				MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H2-J1");
				option.setCroosin_timer(Integer.parseInt(maxdrain_h2j1));
				addOption("maxdrain_h2j1", parms, option, theOptions);
			}
			if (maxdrain_h3j1.length() > 0) {
				MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H3-J1");
				option.setCroosin_timer(Integer.parseInt(maxdrain_h3j1));
				addOption("maxdrain_h3j1", parms, option, theOptions);
			}
			if (maxdrain_h3j2.length() > 0) {
				MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H3-J2");
				option.setCroosin_timer(Integer.parseInt(maxdrain_h3j2));
				addOption("maxdrain_h3j2", parms, option, theOptions);
			}
			if (maxdrain_h4j1.length() > 0) {
				MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H4-J1");
				option.setCroosin_timer(Integer.parseInt(maxdrain_h4j1));
				addOption("maxdrain_h4j1", parms, option, theOptions);
			}
			if (coordint.length() > 0) {
				XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption();
				option.setChillin_timer(Integer.parseInt(coordint));
				addOption("coordint", parms, option, theOptions);
			}
			if (coordint_h1j3.length() > 0) {
				XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H1-J3");
				option.setChillin_timer(Integer.parseInt(coordint_h1j3));
				addOption("coordint_h1j3", parms, option, theOptions);
			}
			if (coordint_h2j3.length() > 0) {
				XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H2-J3");
				option.setChillin_timer(Integer.parseInt(coordint_h2j3));
				addOption("coordint_h2j3", parms, option, theOptions);
			}
			if (coordint_h2j1.length() > 0) {
				XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H2-J1");
				option.setChillin_timer(Integer.parseInt(coordint_h2j1));
				addOption("coordint_h2j1", parms, option, theOptions);
			}
			if (coordint_h3j1.length() > 0) {
				XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H3-J1");
				option.setChillin_timer(Integer.parseInt(coordint_h3j1));
				addOption("coordint_h3j1", parms, option, theOptions);
			}
			if (coordint_h3j2.length() > 0) {
				XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H3-J2");
				option.setChillin_timer(Integer.parseInt(coordint_h3j2));
				addOption("coordint_h3j2", parms, option, theOptions);
			}
			if (coordint_h4j1.length() > 0) {
				XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H4-J1");
				option.setChillin_timer(Integer.parseInt(coordint_h4j1));
				addOption("coordint_h4j1", parms, option, theOptions);
			}
			// RPO options are queued only when the server already has an RPO option for the same
			// sequence. Otherwise the key stays in parms and the command fails as an invalid
			// option. Without XIV, rpo_h1h3 and rpo_h2h3 are built with no sequence name, just
			// like rpo.
			if (rpo.length() > 0) {
				RPOOption o;
				if (useXIVRPOOption) {
					o = new RPOXIVOption(Integer.parseInt(rpo));
				} else {
					o = new RPOOption(Integer.parseInt(rpo));
				}
				if (containsRPOType(rpoOptionsFromServer, o)) {
					addOption("rpo", parms, o, theOptions);
				}
			}
			if (rpo_h1h3.length() > 0) {
				RPOOption o;
				if (useXIVRPOOption) {
					o = new RPOXIVOption(Integer.parseInt(rpo_h1h3), "H1-H3");
				} else {
					o = new RPOOption(Integer.parseInt(rpo_h1h3));
				}
				if (containsRPOType(rpoOptionsFromServer, o))
				addOption("rpo_h1h3", parms, o, theOptions);
			}
			if (rpo_h2h3.length() > 0) {
				RPOOption o;
				if (useXIVRPOOption) {
					o = new RPOXIVOption(Integer.parseInt(rpo_h2h3), "H2-H3");
				} else {
					o = new RPOOption(Integer.parseInt(rpo_h2h3));
				}
				if (containsRPOType(rpoOptionsFromServer, o))
				addOption("rpo_h2h3", parms, o, theOptions);
			}
			// An IllegalArgumentException from setSchedule becomes invalidSchedule quoting the
			// value. addOption runs only after setSchedule has succeeded.
			if (schedule.length() > 0) {
				final ScheduleOption option = new ScheduleOption();
				try {
					option.setSchedule(schedule);
					addOption("schedule", parms, option, theOptions);
				} catch (IllegalArgumentException iae) {
					throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.invalidSchedule", new String[] { RmGlobal.getTimestamp(), schedule });
				}
			}
			if (schedule_h1h3.length() > 0) {
				final ScheduleOption option = new ScheduleOption("H1-H3");
				try {
					option.setSchedule(schedule_h1h3);
					addOption("schedule_h1h3", parms, option, theOptions);
				} catch (IllegalArgumentException iae) {
					throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.invalidSchedule", new String[] { RmGlobal.getTimestamp(), schedule_h1h3 });
				}
			}
			if (schedule_h2h3.length() > 0) {
				final ScheduleOption option = new ScheduleOption("H2-H3");
				try {
					option.setSchedule(schedule_h2h3);
					addOption("schedule_h2h3", parms, option, theOptions);
				} catch (IllegalArgumentException iae) {
					throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.invalidSchedule", new String[] { RmGlobal.getTimestamp(), schedule_h2h3 });
				}
			}
			if (rpo_h1j2.length() > 0) {
				RPOOption option = new RPOOption(Integer.parseInt(rpo_h1j2), "H1-J2");
				if (containsRPOType(rpoOptionsFromServer, option)) {
					addOption("rpo_h1j2", parms, option, theOptions);
				}
			}
			if (rpo_h1j3.length() > 0) {
				RPOOption option = new RPOOption(Integer.parseInt(rpo_h1j3), "H1-J3");
				if (containsRPOType(rpoOptionsFromServer, option)) {
					addOption("rpo_h1j3", parms, option, theOptions);
				}
			}
			if (rpo_h2j3.length() > 0) {
				RPOOption option = new RPOOption(Integer.parseInt(rpo_h2j3), "H2-J3");
				if (containsRPOType(rpoOptionsFromServer, option)) {
					addOption("rpo_h2j3", parms, option, theOptions);
				}
			}
			if (rpo_h2j1.length() > 0) {
				RPOOption option = new RPOOption(Integer.parseInt(rpo_h2j1), "H2-J1");
				if (containsRPOType(rpoOptionsFromServer, option)) {
					addOption("rpo_h2j1", parms, option, theOptions);
				}
			}
			if (rpo_h3j1.length() > 0) {
				RPOOption option = new RPOOption(Integer.parseInt(rpo_h3j1), "H3-J1");
				if (containsRPOType(rpoOptionsFromServer, option)) {
					addOption("rpo_h3j1", parms, option, theOptions);
				}
			}
			if (rpo_h3j2.length() > 0) {
				RPOOption option = new RPOOption(Integer.parseInt(rpo_h3j2), "H3-J2");
				if (containsRPOType(rpoOptionsFromServer, option)) {
					addOption("rpo_h3j2", parms, option, theOptions);
				}
			}
			if (rpo_h4j1.length() > 0) {
				RPOOption option = new RPOOption(Integer.parseInt(rpo_h4j1), "H4-J1");
				if (containsRPOType(rpoOptionsFromServer, option)) {
					addOption("rpo_h4j1", parms, option, theOptions);
				}
			}
			// Threshold options follow the same rule as RPO and are queued only if the server
			// lists a threshold with the same sequence. The h1j2 variants take no sequence name.
			if (dsRPOwarning_h1j2.length() > 0) {
				RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption(
						Integer.parseInt(dsRPOwarning_h1j2));
                if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
                    addOption("dsRPOwarning_h1j2", parms, option, theOptions);
                }
			}
			if (dsRPOwarning_h1j3.length() > 0) {
				RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption(
						"H1-J3", Integer.parseInt(dsRPOwarning_h1j3));
                if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
                    addOption("dsRPOwarning_h1j3", parms, option, theOptions);
                }
			}
			if (dsRPOwarning_h2j1.length() > 0) {
				RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption(
						"H2-J1", Integer.parseInt(dsRPOwarning_h2j1));
                if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
                    addOption("dsRPOwarning_h2j1", parms, option, theOptions);
                }
			}
			if (dsRPOwarning_h2j3.length() > 0) {
				RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption(
						"H2-J3", Integer.parseInt(dsRPOwarning_h2j3));
                if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
                    addOption("dsRPOwarning_h2j3", parms, option, theOptions);
                }
			}
			if (dsRPOwarning_h3j1.length() > 0) {
				RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption(
						"H3-J1", Integer.parseInt(dsRPOwarning_h3j1));
                if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
                    addOption("dsRPOwarning_h3j1", parms, option, theOptions);
                }
			}
			if (dsRPOwarning_h3j2.length() > 0) {
				RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption(
						"H3-J2", Integer.parseInt(dsRPOwarning_h3j2));
                if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
                    addOption("dsRPOwarning_h3j2", parms, option, theOptions);
                }
			}
			if (dsRPOwarning_h4j1.length() > 0) {
				RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption(
						"H4-J1", Integer.parseInt(dsRPOwarning_h4j1));
                if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
                    addOption("dsRPOwarning_h4j1", parms, option, theOptions);
                }
			}

			// The H1-H2 warning threshold gets its maximum set before the match check.
			if (svcRPOwarning_h1h2.length() > 0) {
				RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption(
                        "H1-H2", Integer.parseInt(svcRPOwarning_h1h2));
                option.setMax(172800); // 48 hours
                if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
                    addOption("svcRPOwarning_h1h2", parms, option, theOptions);
                }
			}
			if (dsRPOsevere_h1j2.length() > 0) {
				RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption(
						Integer.parseInt(dsRPOsevere_h1j2));
				if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
					addOption("dsRPOsevere_h1j2", parms, option, theOptions);
				}
			}
			if (dsRPOsevere_h1j3.length() > 0) {
				RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption(
						"H1-J3", Integer.parseInt(dsRPOsevere_h1j3));
				if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
					addOption("dsRPOsevere_h1j3", parms, option, theOptions);
				}
			}
			if (dsRPOsevere_h2j1.length() > 0) {
				RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption(
						"H2-J1", Integer.parseInt(dsRPOsevere_h2j1));
				if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
					addOption("dsRPOsevere_h2j1", parms, option, theOptions);
				}
			}
			if (dsRPOsevere_h2j3.length() > 0) {
				RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption(
						"H2-J3", Integer.parseInt(dsRPOsevere_h2j3));
				if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
					addOption("dsRPOsevere_h2j3", parms, option, theOptions);
				}
			}
			if (dsRPOsevere_h3j1.length() > 0) {
				RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption(
						"H3-J1", Integer.parseInt(dsRPOsevere_h3j1));
				if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
					addOption("dsRPOsevere_h3j1", parms, option, theOptions);
				}
			}
			if (dsRPOsevere_h3j2.length() > 0) {
				RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption(
						"H3-J2", Integer.parseInt(dsRPOsevere_h3j2));
				if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
					addOption("dsRPOsevere_h3j2", parms, option, theOptions);
				}
			}
			if (dsRPOsevere_h4j1.length() > 0) {
				RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption(
						"H4-J1", Integer.parseInt(dsRPOsevere_h4j1));
				if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
					addOption("dsRPOsevere_h4j1", parms, option, theOptions);
				}
			}
			if (svcRPOsevere_h1h2.length() > 0) {
				RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption(
						"H1-H2", Integer.parseInt(svcRPOsevere_h1h2));
                // The severe threshold gets the same maximum as the warning threshold above.
                option.setMax(172800);
                if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
                    addOption("svcRPOsevere_h1h2", parms, option, theOptions);
                }
			}
			// Each site location is a separate server call, made only after validateSiteName
			// confirms the session has that many sites. The value none sends a null list. A
			// failure reports all results gathered so far, including the group change.
			if (site1.length() > 0) {
				String[] sites = null;
				if (!site1.equalsIgnoreCase("none")) {
					sites = new String[1];
					sites[0] = site1;
				}
                validateSiteName(mm, rmClient, sessionName, "Site 1");
				CSMCLILog.log.trace(this, METHOD, "calling set locations for site1 with location = " + site1);
				cmdResult = rmClient.setLocationsForSite(sessionName, "Site 1", sites);
				results.add(cmdResult);
				if (!cmdResult.isSuccessful()) {
					CSMCLILog.log.trace(this, METHOD, "set location site1 call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
                    throw getRmMetaProcessExceptionLocal( mm, results );
				}
                parms.remove("site1location");
			}
			if (site2.length() > 0) {
				String[] sites = null;
				if (!site2.equalsIgnoreCase("none")) {
					sites = new String[1];
					sites[0] = site2;
				}
				validateSiteName(mm, rmClient, sessionName, "Site 2");
				CSMCLILog.log.trace(this, METHOD, "calling set locations for site2 with location = " + site2);
				cmdResult = rmClient.setLocationsForSite(sessionName, "Site 2", sites);
				results.add(cmdResult);
				if (cmdResult.getResultType() != 0) {
					CSMCLILog.log.trace(this, METHOD, "set location site2 call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
					throw getRmMetaProcessExceptionLocal(mm, results);
				}
                parms.remove("site2location");
			}
			if (site3.length() > 0) {
				String[] sites = null;
				if (!site3.equalsIgnoreCase("none")) {
					sites = new String[1];
					sites[0] = site3;
				}
                validateSiteName(mm, rmClient, sessionName, "Site 3");
				CSMCLILog.log.trace(this, METHOD, "calling set locations for site3 with location = " + site3);
				cmdResult = rmClient.setLocationsForSite(sessionName, "Site 3", sites);
				results.add(cmdResult);
				if (cmdResult.getResultType() != 0) {
					CSMCLILog.log.trace(this, METHOD, "set location site3 call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
					throw getRmMetaProcessExceptionLocal(mm, results);
				}
                parms.remove("site3location");
			}
			if (site4.length() > 0) {
				String[] sites = null;
				if (!site4.equalsIgnoreCase("none")) {
					sites = new String[1];
					sites[0] = site4;
				}
				validateSiteName(mm, rmClient, sessionName, "Site 4");
				CSMCLILog.log.trace(this, METHOD, "calling set locations for site4 with location = " + site4);
				cmdResult = rmClient.setLocationsForSite(sessionName, "Site 4", sites);
				results.add(cmdResult);
				if (cmdResult.getResultType() != 0) {
					CSMCLILog.log.trace(this, METHOD, "set location site4 call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
					throw getRmMetaProcessExceptionLocal(mm, results);
				}
                parms.remove("site4location");
			}
			// release maps to FREEZE_AND_GO_POLICY and hold maps to FREEZE_AND_STOP_POLICY.
			if (freezeString.length() > 0) {
				FreezePolicyOption option = null;
				if (freezeString.equalsIgnoreCase("release")) {
					option = FreezePolicyOption.FREEZE_AND_GO_POLICY;
				} else if (freezeString.equalsIgnoreCase("hold")) {
					option = FreezePolicyOption.FREEZE_AND_STOP_POLICY;
				}
				if (option != null) {
					CSMCLILog.log.trace(this, METHOD, "calling set options with session name = " + sessionName
							+ " and FreezePolicy = " + option);
					addOption("aftersuspend", parms, option, theOptions);
				}
			}
			if (!cycleperiod.isEmpty()) {
				// The cycle period and backup policy options below are queued whenever given, each
				// as a single option with no sequence name.
				CyclePeriodOption option = new CyclePeriodOption(Integer.parseInt(cycleperiod));
				addOption("cycleperiod", parms, option, theOptions);
			}
			if (!backupfreq_h1.isEmpty()) {
				BackupFrequencyOption option = new BackupFrequencyOption(Integer.parseInt(backupfreq_h1));
				addOption("backupfreq_h1", parms, option, theOptions);
			}
			if (!min_retention_h1.isEmpty()) {
				BackupMinimumNumRetainedOption option = new BackupMinimumNumRetainedOption(
						Integer.parseInt(min_retention_h1));
				addOption("minretention_h1", parms, option, theOptions);
			}
			if (!backupretention_h1.isEmpty()) {
				// The retention value is multiplied by 60 before it is sent, so 24 becomes 1440.
				BackupRetentionOption option = new BackupRetentionOption(Integer.parseInt(backupretention_h1) * 60);
				addOption("backupretention_h1", parms, option, theOptions);
			}
			if (!snapshotretention_h1.isEmpty()) {
				SnapshotRetentionOption option = new SnapshotRetentionOption(Integer.parseInt(snapshotretention_h1));
				addOption("snapshotretention_h1", parms, option, theOptions);
			}
			if (!expireautoroll_h1.isEmpty()) {
				// Both expiry switches take yes as true and any other non-empty value as false.
				BackupExpireOnAutoRollOption expireOpt = new BackupExpireOnAutoRollOption(isYesValue(expireautoroll_h1));
				addOption("expireautoroll_h1", parms, expireOpt, theOptions);
			}
			if (!allowexpire_h1.isEmpty()) {
				BackupAllowManualExpiresOption expireOpt = new BackupAllowManualExpiresOption(isYesValue(
						allowexpire_h1));
				addOption("allowexpire_h1", parms, expireOpt, theOptions);

			}
			// The monitor query and reset intervals are parsed as integers and queued without any
			// check against the session's options.
			if (!queryInterval.isEmpty()) {
				ESEMonitorQueryIntervalOption option = new ESEMonitorQueryIntervalOption(Integer.parseInt(queryInterval));
				addOption("queryinterval", parms, option, theOptions);
			}
			if (!resetInterval.isEmpty()) {
				ESEMonitorResetIntervalOption option = new ESEMonitorResetIntervalOption(Integer.parseInt(resetInterval));
				addOption("resetinterval", parms, option, theOptions);
			}
			// set the description. This will be done at the same time as the options if options
			// are set else we set the description here only.
			boolean modifiedDescription = false;
			// A blank description becomes null, so null is passed for it in the final call.
			if (desc.length() > 0) {
				modifiedDescription = true;
				parms.remove("desc");
			} else {
				desc = null;
			}
			// if invalid parms specified, then be sure to notify user.
			if (parms.size() > 0) {
				// Any entry still in parms was given but matched no option of this session, or had
				// a value no branch accepted. The keys are listed comma-separated in
				// RM_Chsess.chsess.2 and nothing is sent. Example: rpo_h1j2 on a session without
				// that RPO sequence.
				StringBuilder opts = new StringBuilder();
				boolean firsttime = true;
				Enumeration<String> e = parms.keys();
				while (e.hasMoreElements()) {
					if (firsttime) {
						firsttime = false;
					} else {
						opts.append(", ");
					}
					opts.append(e.nextElement());
				}
				CSMCLILog.log.trace(this, METHOD, "invalid options specified " + opts);
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.2", new Object[] { RmGlobal.getTimestamp(), sessionName, opts.toString() });
			} else if (theOptions.isEmpty() && modifiedDescription) {
				// With only a description to change, null is passed for the options.
				cmdResult = setOptionsAndDescription(rmClient, mm, sessionName, desc, null);
				results.add(cmdResult);
			} else if (!theOptions.isEmpty()) {
				CSMCLILog.log.info(this, METHOD, "isZOSAssociationRequired: " + isZOSAssociationRequired +
						" isZOSAssociationRequiredh1h2: " + isZOSAssociationRequiredh1h2 +
						" isZOSAssociationRequiredh3h4: " + isZOSAssociationRequiredh3h4);
				CSMCLILog.log.info(this, METHOD, "isZOSAssociationSet: " + isZOSAssociationSet +
						" isZOSAssociationSeth1h2: " + isZOSAssociationSeth1h2 +
						" isZOSAssociationSeth3h4: " + isZOSAssociationSeth3h4);
				// Every required association must already exist or come from this command. The
				// H1-H2 check also accepts a general association.
				if(isZOSAssociationRequired && !isZOSAssociationSet) {
					results.add(new CmdResult("RM_Chsess.chsess.zosAssociationRequired", new String[] {}));
					throw getRmMetaProcessExceptionLocal(mm, results);
				}
				if(isZOSAssociationRequiredh1h2 && !isZOSAssociationSeth1h2 && !isZOSAssociationSet) {
					results.add(new CmdResult("RM_Chsess.chsess.zosAssociationRequired", new String[] {}));
					throw getRmMetaProcessExceptionLocal(mm, results);
				}
				if(isZOSAssociationRequiredh3h4 && !isZOSAssociationSeth3h4) {
					results.add(new CmdResult("RM_Chsess.chsess.zosAssociationRequired", new String[] {}));
					throw getRmMetaProcessExceptionLocal(mm, results);
				}
				cmdResult = setOptionsAndDescription(rmClient, mm, sessionName, desc, theOptions);
				results.add(cmdResult);
			}
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this, METHOD, exception);
			// Any CSMException from the block is logged and reported with its message under
			// common.csmexception.
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
			}
		CSMCLILog.log.exit(this, METHOD);
        // Normal completion also ends by throwing, carrying the collected results.
        throw getRmMetaProcessExceptionLocal( mm, results );
	}
	/**
	 * Checks a HyperSwap priority list against the session's role count. The number of comma or
	 * semicolon separators must be one less than the number of roles, and the split must give that
	 * many pieces. Each piece must be a single digit from 1 to the count, with no repeats. Example
	 * with three roles: 2,1;3 passes, 1,,2 fails on the empty piece, and 1,2, fails the count
	 * because split drops the trailing empty piece.
	 */
	private void validateHsPriority(MetaMethod mm, String hsPriority, SessionInfo sessInfo) throws MetaProcessException {
		final String METHOD = "validateHsPriority";
		int numSeparators = 0;
		for(int i = 0; i < hsPriority.length(); i++) {
			char c = hsPriority.charAt(i);
			if(c == ',' || c == ';') {
				numSeparators++;
			}
		}
		// The separator count is checked first, so the error reports separators plus one as the
		// number of sites given.
		if(numSeparators != (sessInfo.getCopyRules().getRoles().length - 1)) {
			CSMCLILog.log.error(this, METHOD, "Wrong # of separators:" + numSeparators + 1);
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.wrongNumberOfSites", new Object[] { RmGlobal.getTimestamp(), Integer.toString(sessInfo.getCopyRules().getRoles().length), Integer.toString(numSeparators + 1) });
		}
		// if we get here, we have the right number of site separators
		String[] sites = hsPriority.split("[,;]");
		// split drops trailing empty strings, so a trailing separator that passed the count above
		// fails here.
		if(sites.length != sessInfo.getCopyRules().getRoles().length) {
			CSMCLILog.log.error(this, METHOD, "Wrong # of sites:" + sites.length);
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.wrongNumberOfSites", new Object[] { RmGlobal.getTimestamp(), Integer.toString(sessInfo.getCopyRules().getRoles().length), Integer.toString(sites.length) });
		}
		// Because each piece must be one character long, only values 1 to 9 can pass.
		Set<Integer> uniqueValues = new HashSet<Integer>();
		for(String site: sites) {
			if(site.length() != 1) {
				CSMCLILog.log.error(this, METHOD, "Site too long:" + site);
				throw new MetaProcessException(mm, "RM_Chsess.chsess.6", new String[] { RmGlobal.getTimestamp(), site, sessInfo.getSessionName() } );
			}
			try {
				int value = Integer.parseInt(site);
				// This MetaProcessException is not a NumberFormatException, so it leaves the try
				// block unchanged.
				if(value < 1 || value > sites.length) {
					CSMCLILog.log.error(this, METHOD,  "Site # out of range: " + site);
					throw new MetaProcessException(mm, "RM_Chsess.chsess.6", new String[] { RmGlobal.getTimestamp(), site, sessInfo.getSessionName() } );
				}
				if(uniqueValues.contains(value)) {
					CSMCLILog.log.error(this, METHOD, "Duplicate site" + value);
					throw new MetaProcessException(mm, "RM_Chsess.chsess.duplicateSite", new String[] { RmGlobal.getTimestamp(), site, sessInfo.getSessionName() } );					
				}
				uniqueValues.add(value);
			} catch(NumberFormatException nfe) {
				CSMCLILog.log.error(this, METHOD, "Site # invalid: " + site);
				throw new MetaProcessException(mm, "RM_Chsess.chsess.6", new String[] { RmGlobal.getTimestamp(), site, sessInfo.getSessionName() } );
			}
		}
	}
	
	/**
	 * Reads the session again and checks that siteName, in the form Site N, names a site within
	 * the copy rules' session sites. A CSMException becomes common.99. Example: for a two-site
	 * session, Site 3 fails with chsess.6 quoting 3; a name not matching the pattern fails quoting
	 * the whole name.
	 */
	protected void validateSiteName(MetaMethod mm, final SessionMgrInterface rmClient, 
			String sessionName, String siteName) throws MetaProcessException {
		final String METHOD_NAME = "validateSiteName";
		
		SessionInfo sessInfo;
		try {
			sessInfo = rmClient.getSessionInfo(sessionName);
		} catch (CSMException e) {
			CSMCLILog.log.exception(this, "validateSiteName", e);
			throw new MetaProcessException(mm, "common.99", new String[0]);
		}

		// As in chsess, the IWNR1598E key does not count as a failure here.
		if ((sessInfo.getResultType() != 0) && !sessInfo.getMsgKey().equals("IWNR1598E")) {
			throw getRmMetaProcessExceptionLocal(mm, sessInfo);
		} else {
			int expectedSites = sessInfo.getCopyRules().getSessionSites().length;
			Pattern p = Pattern.compile("Site ([0-9]+)");
			Matcher m = p.matcher(siteName);
			if (m.matches() && m.groupCount() > 0) {
				int siteNumber = Integer.parseInt(m.group(1));
				if ((siteNumber <= 0) || (siteNumber > expectedSites)) {
					CSMCLILog.log.info(this, METHOD_NAME, "Max site # = " + expectedSites);
					CSMCLILog.log.info(this, METHOD_NAME, "Actual Site # = " + siteNumber);
					CSMCLILog.log.exit(this, METHOD_NAME, "IWNC1206E");
					throw new MetaProcessException(mm, "RM_Chsess.chsess.6", new String[] { RmGlobal.getTimestamp(), Integer.toString(siteNumber), sessionName } );
				}
			} else {
				CSMCLILog.log.exit(this, METHOD_NAME, "IWNC1206E");
				throw new MetaProcessException(mm, "RM_Chsess.chsess.6", new String[] { RmGlobal.getTimestamp(), siteName, sessionName } );
			}
		}
	}

	/**
	 * Works out whether HyperSwap and Open HyperSwap would be managed after this command. The
	 * current options give the starting state, and a non-empty H1H2 management parameter overrides
	 * it. The command is rejected if both are managed, if disableOHS is given without Open
	 * HyperSwap managed, or if any MANAGE_HS_OPTIONS parameter is given without HyperSwap managed.
	 * Example: HS currently set, manageH1H2withHyperSwap no plus disableHS fails with
	 * noChangeWhileUnmanagedHs.
	 */
	protected void validateHyperSwapOpenSwapOptions(MetaMethod mm, Options[] options, SessionInfo session) throws MetaProcessException {
		boolean hsManaged = false;
		boolean osManaged = false;
		boolean osEnablementSpecified = false;
		boolean hasHSOption = false;
		boolean hasMMHSOption = false;
		for(Options option : options) {
			// Any set HyperswapOptions, whatever its sequence, marks HyperSwap as managed.
			if(option instanceof HyperswapOptions) {
				HyperswapOptions hsOption = (HyperswapOptions)option; 
				if(hsOption.isSet()) {
					hsManaged = true;
				}
				hasHSOption = true;
			}
			else if(option instanceof OpenSwapOptions) {
				OpenSwapOptions osOption = (OpenSwapOptions)option; 
				if(osOption.isSet()) {
					osManaged = true;
				}
			}
			else if(option instanceof MMHyperswapOptions) {
				hasMMHSOption = true;
			}
		}
		
		MetaParameter hsOptions = mm.getParamByName(MANAGE_H1H2_WITH_HYPERSWAP);
		MetaParameter osOptions = mm.getParamByName(MANAGE_H1H2_WITH_OPENSWAP);
		MetaParameter osDisableOptions = mm.getParamByName(DISABLE_OPEN_SWAP);
		if(hsOptions != null) {
			String hsValue = hsOptions.getValue();
			if(hsValue != null && !hsValue.equals("")) {
				hsManaged = isYesValue(hsValue);
			}
		}
		if(osOptions != null) {
			String osValue = osOptions.getValue();
			if(osValue != null && !osValue.equals("")) {
				osManaged = isYesValue(osValue);
			}
		}
		if(osDisableOptions != null) {
			String osValue = osDisableOptions.getValue();
			if(osValue != null && !osValue.equals("")) {
				osEnablementSpecified = true;
			}
		}
		// an MMHyperswapOptions without a HyperswapOptions counts as hyperswap managed
		if(!hasHSOption && hasMMHSOption) {
			hsManaged = true;
		}
		// Managed here means the state after this command's overrides, not only the session's
		// current state.
		if(hsManaged && osManaged) {
			CSMCLILog.log.warning(this, "validateHyperSwapOpenSwapOptions", "Options specify both HS & OS Managed");
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.invalidCombinationOsHs", new Object[] { new Date() });
		}
		if(osEnablementSpecified && !osManaged) {
			CSMCLILog.log.warning(this, "validateHyperSwapOpenSwapOptions", "disableOHS specified while not openswap Managed");
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.noChangeWhileUnmanagedOs", new Object[] { new Date() });
		}
		String firstOption = getFirstHSOptionSpecified(mm);

		// The same condition gives a different message key for MT_MM_MM sessions.
		if (!hsManaged && firstOption != null && !(session.getCopyRules() instanceof MT_MM_MMRules)) {
			CSMCLILog.log.warning(this, "validateHyperSwapOpenSwapOptions", firstOption + " specified while not hyperswap Managed");
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.noChangeWhileUnmanagedHs", new Object[] { new Date(), firstOption });
		} else if (!hsManaged && firstOption != null) {
			CSMCLILog.log.warning(this, "validateHyperSwapOpenSwapOptions", firstOption + " specified while not hyperswap Managed");
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.noChangeWhileUnmanagedHs123", new Object[] { new Date(), firstOption });
		}

	}

	/**
	 * Rejects a state in which HyperSwap is managed and hardened freeze is enabled. The current
	 * options give the starting state. The five per-pair manage parameters are then read in the
	 * order H1H2, H2H3, H1H3, H3H4, H1H4, and each non-empty one replaces the result, so the last
	 * one given decides. Example: manageH1H2 yes with manageH3H4 no leaves HyperSwap unmanaged.
	 */
	protected void validateHyperSwapHardenedFreezeOptions(MetaMethod mm, Options[] options) throws MetaProcessException {
		boolean hsManaged = false;
		boolean hfEnabled = false;
		for(Options option : options) {
			if(option instanceof HyperswapOptions) {
				HyperswapOptions hsOption = (HyperswapOptions)option; 
				if(hsOption.isSet()) {
					hsManaged = true;
				}
			} 
            if (option instanceof ZOSHardenedFreezeOption) {
                ZOSHardenedFreezeOption hfOption = (ZOSHardenedFreezeOption)option; 
                if(hfOption.isSet()) {
                        hfEnabled = true;
                }
            }
		}
		
		MetaParameter hsH1H2Options = mm.getParamByName(MANAGE_H1H2_WITH_HYPERSWAP);
        MetaParameter hsH2H3Options = mm.getParamByName(MANAGE_H2H3_WITH_HYPERSWAP);
        MetaParameter hsH1H3Options = mm.getParamByName(MANAGE_H1H3_WITH_HYPERSWAP);
		MetaParameter hsH3H4Options = mm.getParamByName(MANAGE_H3H4_WITH_HYPERSWAP);
        MetaParameter hsH1H4Options = mm.getParamByName(MANAGE_H1H4_WITH_HYPERSWAP);
        MetaParameter hfOption = mm.getParamByName(HARDENED_FREEZE);
		if(hsH1H2Options != null) {
			String hsValue = hsH1H2Options.getValue();
			if(hsValue != null && !hsValue.equals("")) {
				hsManaged = isYesValue(hsValue);
			}
		}
        if(hsH2H3Options != null) {
            String hsValue = hsH2H3Options.getValue();
            if(hsValue != null && !hsValue.equals("")) {
                hsManaged = isYesValue(hsValue);
            }
        }
        if(hsH1H3Options != null) {
            String hsValue = hsH1H3Options.getValue();
            if(hsValue != null && !hsValue.equals("")) {
                hsManaged = isYesValue(hsValue);
            }
        }
		if(hsH3H4Options != null) {
			String hsValue = hsH3H4Options.getValue();
			if(hsValue != null && !hsValue.equals("")) {
				hsManaged = isYesValue(hsValue);
			}
		}
        if(hsH1H4Options != null) {
            String hsValue = hsH1H4Options.getValue();
            if(hsValue != null && !hsValue.equals("")) {
                hsManaged = isYesValue(hsValue);
            }
        }
        // A non-empty enableHardenedFreeze replaces the enabled state taken from the current
        // options.
        if(hfOption != null) {
				String osValue = hfOption.getValue();
				if(osValue != null && !osValue.equals("")) {
						hfEnabled = isYesValue(osValue);
				}
		}
		
		if(hsManaged && hfEnabled) {
			CSMCLILog.log.warning(this, "validateHyperSwapOpenSwapOptions", "Options specify both HS & OS Managed");
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.invalidCombinationHsHf", new Object[] { new Date() });
		}
	}
	
	/**
	 * Returns the first MANAGE_HS_OPTIONS parameter with a non-empty value, in array order, or
	 * null when none was given.
	 */
	private String getFirstHSOptionSpecified(MetaMethod mm) {
		for(String hsOption: MANAGE_HS_OPTIONS) {
			MetaParameter option = mm.getParamByName(hsOption);
			if(option != null) {
				String hsValue = option.getValue();
				if(hsValue != null && !hsValue.equals("")) {
					return hsOption;
				}
			}
		}
		return null;
	}
	/**
	 * Converts the queued options to an array, or passes null when the list is null as in the
	 * description-only call. The session manager's result is returned unchanged.
	 */
	private CmdResult setOptionsAndDescription(final SessionMgrInterface client,  final MetaMethod mm, final String sessionName,
			final String description, final List<Options> options)  throws CSMException, MetaProcessException {
		final String METHOD = "setOptionsAndDescription";
		Options[] opts = null;
		if(options != null) {
			opts = options.toArray(new Options[options.size()]);
		} 
		
		CSMCLILog.log.trace(this, METHOD, "calling set options with session name = " + sessionName
				+ " description= " + description);
		return  client.setOptionsAndDescription(sessionName, description, opts);
	}
	/**
	 * Consumes a staged parameter and queues its option in one step, so a queued change never
	 * stays behind as an invalid-option entry.
	 */
	private void addOption(String parameterName, Hashtable<String, String> parms, Options option, List<Options> options) {
		parms.remove(parameterName);
		options.add(option);
	}
    /**
     * True when any server RPO option has the same sequence as the new one, as decided by
     * isSameSequence. An empty set gives false.
     */
    private boolean containsRPOType(Set<RPOOption> optionsFromServer, RPOOption option) {
        for (RPOOption opt:optionsFromServer) {
            if (opt.isSameSequence(option))
                return true;
        }
        return false;
    }
    /**
     * Same sequence match as containsRPOType, applied to warning thresholds.
     */
    private boolean containsRPOWarningType(
            Set<RPOWarningLevelThresholdOption> optionsFromServer, RPOWarningLevelThresholdOption option) {
        for (RPOWarningLevelThresholdOption opt:optionsFromServer) {
            if (opt.isSameSequence(option))
                return true;
        }
        return false;
    }
	/**
	 * Same sequence match as containsRPOType, applied to severe thresholds.
	 */
	private boolean containsRPOSevereType(
		Set<RPOSevereLevelThresholdOption> optionsFromServer, RPOSevereLevelThresholdOption option) {
	for (RPOSevereLevelThresholdOption opt:optionsFromServer) {
		if (opt.isSameSequence(option))
			return true;
		}
		return false;
	}
	/**
	 * Builds the association for one sequence from a system name or a sysplex name. Neither gives
	 * null, and both is an error. The session must be inactive unless the sequence is H3-H4 while
	 * production is H1 or H2, or H1-H2 while production is H3 or H4, or the type is FC or Backup.
	 * The name must be NO_ASSOCIATION or a z/OS identifier known to the connection service.
	 */
	private ZOSSysplexOrSystemName validateZosAssociation(MetaMethod mm, String system, String sysplex, SessionInfo session, String sequenceName) throws MetaProcessException {

		CSMCLILog.log.info(this, "validateZosAssociation", "system: " + system +
				" sysplex: " + sysplex + " session: " + session +
				" sequenceName: " + sequenceName );
		if(system == null && sysplex == null) {
			return null;
		}
		
		if(system != null && sysplex != null) {
			CSMCLILog.log.error(this, "validateZosAssociation", "Both are not null");
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.zosInvalidAssociation", new Object[] { new Date() });
		}
		String state = session.getState();
		
		String currProdRole = session.getProductionRole();
		String sessType = session.getCopyRules().getType();
		boolean checkSessState = true;
		// Example: production role H1 with sequence H3-H4 skips the state check. Production role
		// H1 with sequence H1-H2 falls through to the FC and Backup type test.
		if (((("H1".equals(currProdRole)) || ("H2".equals(currProdRole))) && ("H3-H4".equals(sequenceName)))) {
			checkSessState = false;
		} else if (((("H3".equals(currProdRole)) || ("H4".equals(currProdRole))) && ("H1-H2".equals(sequenceName)))) {
			checkSessState = false;
		} else {
			if (sessType.equals("FC") || sessType.equals("Backup")) {
				checkSessState = false;
			}
		}
		CSMCLILog.log.info(this, "validateZosAssociation", "prodRole: " + currProdRole + " sequenceName: " + sequenceName + " checkSessState: " + checkSessState);
		if( checkSessState && (!isSessionInactive(state))) {
			// The error names the sysplex parameter when a sysplex was given, and the system
			// parameter otherwise.
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.sessionIsActive", new Object[] { new Date(), sysplex != null ? ZOS_SYSPLEX_ASSOC : ZOS_SYSTEM_ASSOC, session.getSessionName()  });
		}
		
		final ConnectionResult result;
		try {
			// All z/OS identifiers are fetched on each call, and a CSMException becomes
			// common.csmexception.
			result = getRmGlobal().getRMConnectionServiceProxy().getAllZosIdentifiers();
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this, "validateZosAssociation", exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}
		HashMap<ZOSIdentifier, HashSet<ZOSSystem>> identifierMap = result.getZosIdentifierMap();
		if(system != null) {
			// NO_ASSOCIATION is checked before the lookup, so it is accepted even though no
			// identifier has that name.
			if (system.equalsIgnoreCase(NO_ZOS_ASSOCIATION))
				return new ZOSSysplexOrSystemName(sequenceName);
			if(identifierMap.containsKey(new ZOSSystem(system))) {
			    return ZOSSysplexOrSystemName.ZOSSystemName(system, sequenceName);
			} else {
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.zosInvalidSystemOrSysplex", new Object[] { new Date() });
			}
		} else if(sysplex != null) {
			if (sysplex.equalsIgnoreCase(NO_ZOS_ASSOCIATION))
				return new ZOSSysplexOrSystemName(sequenceName);
			if(identifierMap.containsKey(new ZOSSysplex(sysplex))) {
			    return ZOSSysplexOrSystemName.ZOSSysplexName(sysplex, sequenceName);
			} else {
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.zosInvalidSystemOrSysplex", new Object[] { new Date() });
			}
		}
		return null;
	}
	
	/**
	 * Only Defined, Suspended and Target Available count as inactive, matched exactly and
	 * case-sensitively.
	 */
	private boolean isSessionInactive(String state) {
		return ("Defined".equals(state) ||
				"Suspended".equals(state) ||		
				"Target Available".equals(state));
	}
    /**
     * True as soon as any fetched option is a ZOSHardenedFreezeOption, whatever its sequence.
     */
    private boolean sessHasHFOption(Options[] options) {
        for (Options o : options) {
            if (o instanceof ZOSHardenedFreezeOption){
                return true;
            }
        }
        return false;
    }
}
