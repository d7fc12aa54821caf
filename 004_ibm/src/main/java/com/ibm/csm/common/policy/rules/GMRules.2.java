package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.FlashToJournalAfterRecoverOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class GMRules extends CopyRules
{

	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;

	// Session = role order
	public static final SessionSiteRoleMap sessionSites[] = { new SessionSiteRoleMap("Site 1", new String[]
	{ "H1" }), new SessionSiteRoleMap("Site 2", new String[]
	{ "H2", "J2" }) };
	
	/**
	 * buildSequences picks roles by position (0, 1, 2), so reordering this array changes which
	 * role each sequence connects.
	 */
	public static final String[] roles = { "H1", "H2", "J2" };
	
	public static final String[] hwSupported = { "ESS", "DS6000", "DS8000" };
	
	// These are "nicknamed" operations.
	public static final String START_TWO_SITE_GC_OPH2 = "START_TWO_SITE_GC_OPH2";
	
	public static final String FREE_JOURNAL_OP = "FREE_JOURNAL_OP";
	public static final String FREE_JOURNAL_OPH1 = "FREE_JOURNAL_OPH1";

	public static final String SUSPEND_H2H3_PHASE1_OP = "SUSPEND_H2H3_PHASE1_OP";
	public static final String SUSPEND_H1H3_PHASE1_OP = "SUSPEND_H1H3_PHASE1_OP";
	public static final String SUSPEND_H2H3_PHASE2_OP = "SUSPEND_H2H3_PHASE2_OP";
	public static final String SUSPEND_H1H3_PHASE2_OP = "SUSPEND_H1H3_PHASE2_OP";
	
	public static final String SUSPEND_H1H3_ON_RECOVER_OP = "SUSPEND_H1H3_ON_RECOVER_OP";
	public static final String SUSPEND_H2H3_ON_RECOVER_OP = "SUSPEND_H2H3_ON_RECOVER_OP";	
	
	public static final String FAILOVER_H2H3_OP = "FAILOVER_H2H3_OP";
	public static final String FAILOVER_H1H3_OP = "FAILOVER_H1H3_OP";
	
	public static final String FAILOVER_H2H3_THEN_RESTARTGM_PHASE1_OP = "FAILOVER_H2H3_THEN_RESTARTGM_PHASE1_OP";
	public static final String FAILOVER_H2H3_THEN_RESTARTGM_PHASE2_OP = "FAILOVER_H2H3_THEN_RESTARTGM_PHASE2_OP";
	public static final String FAILOVER_H2H3_THEN_RESTARTGM_PHASE3_OP = "FAILOVER_H2H3_THEN_RESTARTGM_PHASE3_OP";
	
	public static final String FAILOVER_H1H3_THEN_RESTARTGM_PHASE1_OP = "FAILOVER_H1H3_THEN_RESTARTGM_PHASE1_OP";
	public static final String FAILOVER_H1H3_THEN_RESTARTGM_PHASE2_OP = "FAILOVER_H1H3_THEN_RESTARTGM_PHASE2_OP";
	public static final String FAILOVER_H1H3_THEN_RESTARTGM_PHASE3_OP = "FAILOVER_H1H3_THEN_RESTARTGM_PHASE3_OP";
	
	// Named Workflow Steps
	public static final String INIT_STEP = "INIT";
	public static final String FREEZE_STEP = "FREEZE";
	public static final String THAW_STEP = "THAW";
	
	/**
	 * A single static list is handed to every instance built by the no-argument constructor. It
	 * holds the same three sequences that getSequencesH1 returns.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static {
		defpartSeqs.add("H1-H2");
		defpartSeqs.add("H1-J2");
		defpartSeqs.add("H2-J2");
	}
	
	/**
	 * A new list is built on each call, so callers can change it without affecting other callers.
	 * Only H1 gets all three sequences; the other getters return just H1-H2.
	 */
	public ArrayList<String> getSequencesH1(){
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H1-J2");
		sequences.add("H2-J2");
		return sequences;
	}
	
	public ArrayList<String> getSequencesH2(){
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		return sequences;
	}
	
	public ArrayList<String> getSequencesH1_GC_Only(){
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		return sequences;
	}
	
	public ArrayList<String> getSequencesH2_GC_Only(){
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		return sequences;
	}
	
	public GMRules(String name, String shortName, String type, int numVolumes, String[] validCmds, String[] supportedHW, SessionSiteRoleMap[] sessionSites, String[] roleNames, String category, List<String> defaultParticipatingSeqs)
	{
		super(name, shortName, type, numVolumes, validCmds, supportedHW, sessionSites, roleNames, category, defaultParticipatingSeqs, RMPermission.ActionCategory.CATEGORY_RC);
		setAllowfreeze(true);
		requiredFeatureVersion = 3;
		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMCmdChecker");
		// This is used to determine which sequence to query when there are many seqeunces to be queried.  Typically it's
		// A-B, but for multi mode, we can't assume it's 2.
		this.setSeqForOptions("H1-J2");	
		
		// The starting role for the first creset created when a copyset is created.
		this.setStartingProductionRole("H1");
	}

	
	public GMRules()
	{
		// Three volumes per copy set, one for each entry in roles.
		this("Global Mirror Failover/Failback", "GM", "GM", 3, CSRCvalidCmds, hwSupported, sessionSites, roles, "Asynchronous", defpartSeqs);
	}
	
	/**
	 * Adding a copy set is refused while the session is in either of these states. The returned
	 * list is fixed-size.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() 
	{
		return Arrays.asList(new String[]
			{ "Recovering", "Suspending" });
	}

	@Override
	protected void buildLicense() 
	{
		super.setLicense(LICENSE);		
	}


	@Override
	protected void buildValidCommands() 
	{
		super.setValidCmds(CSRCvalidCmds);
	}


	@Override
	protected void buildOptions() 
	{
		// Hashtable rejects null values, so every option stored here must be non-null.
		Hashtable<String, Options> options = new Hashtable<String, Options>();
		Options option = null;
		option = new RPOOption();
		options.put("RPO", option);		
		option = new RPOWarningLevelThresholdOption();
		options.put("RPO_WARNING_LEVEL_THRESHOLD", option);	
		option = new RPOSevereLevelThresholdOption();
		options.put("RPO_SEVERE_LEVEL_THRESHOLD", option);
		option = new MaxCGDrainTimeOption();
		options.put("MaxCGDrainTime", option);
		
		option = new XDCCoordinationIntervalOption();
		options.put("XDCCoordinationInterval", option);
		// These two entries share constant instances instead of creating new options.
		options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);

		options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
		
		options.put("Re-flash journal after recover", new FlashToJournalAfterRecoverOption(true));	
		
		setOptions(options);	
	}


	@Override
	protected void buildSequences() 
	{
		// Creation runs in sequenceOrder: H2-J2 (0), then H1-H2 (1), then H1-J2 (2). Deletion uses
		// deleteSequenceOrder: H1-H2 (0), then H2-J2 (1), then H1-J2 (2).
		Sequence sequenceH1H2 = new Sequence("H1-H2", "GC", "GC", 0, 1, this.getRoles()[0], this.getRoles()[1]);
		sequenceH1H2.sequenceOrder = 1;
		sequenceH1H2.deleteSequenceOrder = 0;
		CmdFlags h1h2createFlags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,  ContinuousCmdOption.FULL_COPY);
		// This ties H1-H2 creation to H2-J2, which is ordered before it.
		h1h2createFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,"H2-J2");
		sequenceH1H2.addSequenceOption(null, new SequenceOptions(true, h1h2createFlags, "GC"));
		sequenceH1H2.setSequenceJob("GM_XD_RELATIONSHIP");
		// The key must match the job name set on H1-J2 below, so renaming that job means updating
		// this entry too.
		sequenceH1H2.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H1-J2");
		this.sequences.put("H1-H2", sequenceH1H2);
		
		Sequence sequenceH2J2 = new Sequence("H2-J2", "FC", "FC", 1, 2, this.getRoles()[1], this.getRoles()[2]);
		sequenceH2J2.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(
				ESSFCFlashCmdOption.INCREMENTAL,
				ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
				ESSFCFlashCmdOption.NO_COPY,
				ESSFCFlashCmdOption.ENABLE_SEFC,
				ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE), "FC"));
		// The FC sequence is created first but deleted after H1-H2.
		sequenceH2J2.sequenceOrder = 0;
		sequenceH2J2.deleteSequenceOrder = 1;
		sequenceH2J2.setIgnoreOOS(true);
		sequenceH2J2.setSequenceJob("GM_FC_RELATIONSHIP");
		this.sequences.put("H2-J2", sequenceH2J2);
		
		// H1-J2 is the master sequence. It is created last and deleted last.
		Sequence sequenceH1J2 = new Sequence("H1-J2", "GM", "GM", 0, 2, this.getRoles()[0], this.getRoles()[2]);
		sequenceH1J2.setNoImage(true);
		sequenceH1J2.sequenceOrder = 2;
		sequenceH1J2.deleteSequenceOrder = 2;
		sequenceH1J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH1J2.setMasterSequence(true);
		// These keys come from getSequenceJob(), so both jobs must already be set above, or the
		// entries would be keyed wrongly.
		sequenceH1J2.relatedSequences.put(sequenceH1H2.getSequenceJob(), sequenceH1H2.getName());
		sequenceH1J2.relatedSequences.put(sequenceH2J2.getSequenceJob(), sequenceH2J2.getName());
		// New copy sets do not start this sequence automatically.
		sequenceH1J2.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(
				ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING), "GM"));
		this.sequences.put("H1-J2", sequenceH1J2);
	}
}
