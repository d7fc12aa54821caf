package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;

import java.util.ArrayList;
import java.util.Hashtable;

public final class MGMRules extends CopyRules {

	static private final FeatureLicense LICENSE = com.ibm.csm.common.license.FeatureLicense.FEATURE_MGM;

	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1 = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_hscmdavail = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_hscmdavail_disc = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_hscapable_disc = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_hscapable = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_B = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_C = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_C_phase3_run = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_D = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_E = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_F = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_H = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_I = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_J = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_L = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_M = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_N = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_O = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_P = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_P_post_hyperswap = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_P_hscmdavail = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_P_hscmdavail_disc = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_P_hscapable_disc = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_P_hscapable = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_R = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_R_hscapable = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_R_hscapable_disc = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_R_hscmdavail_disc = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH1_R_hscmdavail = new Hashtable<String, com.ibm.csm.common.policy.State>();

	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2 = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_B = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_C = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_C_hscmdavail = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_C_hscapable = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_D = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_D_hscmdavail = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_D_hscmdavail_disc = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_D_hscapable_disc = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_D_hscapable = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_E = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_F = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_G = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_H = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_I = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_J = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_K = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_L = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_M = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_M_hscmdavail = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_N = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_O = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_P = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_Q = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_Q_hscmdavail = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_Q_hscapable = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_Q_hscmdavail_disc = new Hashtable<String, com.ibm.csm.common.policy.State>();
	private transient Hashtable<String, com.ibm.csm.common.policy.State> statesH2_Q_hscapable_disc = new Hashtable<String, com.ibm.csm.common.policy.State>();

	public void initialize() {

		this.setAllowfreeze(true);
		this.requiredFeatureLicense = LICENSE;
		this.requiredFeatureVersion = 3;
		setCheckCmdClass("com.ibm.csm.server.checkcmd.MGMCmdChecker");

		try {
			this.setFreezeOnHWLoss(true);
			this.setSeqForOptions("H2-J3");
			this.setImmediateUpdateNecessary(true);

			Hashtable optionTable = new Hashtable();

			optionTable.put("HYPERSWAP", new com.ibm.csm.common.options.HyperswapOptions());
			optionTable.put("MMHYPER", new com.ibm.csm.common.options.MMHyperswapOptions());
			optionTable.put("RPO", new com.ibm.csm.common.options.RPOOption());
			optionTable.put("MaxCGDrainTime", new com.ibm.csm.common.options.MaxCGDrainTimeOption());
			optionTable.put("XDCCoordinationInterval", new com.ibm.csm.common.options.XDCCoordinationIntervalOption());

			optionTable.put("RPOH2-J3", new com.ibm.csm.common.options.RPOOption("H2-J3"));
			optionTable.put("MaxCGDrainTimeH2-J3", new com.ibm.csm.common.options.MaxCGDrainTimeOption("H2-J3"));
			optionTable.put("XDCCoordinationIntervalH2-J3",
					new com.ibm.csm.common.options.XDCCoordinationIntervalOption("H2-J3"));

			optionTable.put("RPOH1-J3", new com.ibm.csm.common.options.RPOOption("H1-J3"));
			optionTable.put("MaxCGDrainTimeH1-J3", new com.ibm.csm.common.options.MaxCGDrainTimeOption("H1-J3"));
			optionTable.put("XDCCoordinationIntervalH1-J3",
					new com.ibm.csm.common.options.XDCCoordinationIntervalOption("H1-J3"));

			optionTable.put("FAIL_IF_TGT_ONLINE", com.ibm.csm.common.options.MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
			optionTable.put("RESET_SECONDARY_RESERVE", com.ibm.csm.common.options.ResetSecondaryReserveOption.DISABLED);
			optionTable.put("FREEZE_POLICY", com.ibm.csm.common.options.FreezePolicyOption.FREEZE_AND_GO_POLICY);
			this.setOptions(optionTable);

			com.ibm.csm.common.policy.Sequence seq = null;
			CmdFlags cmdFlags = null;
			com.ibm.csm.common.policy.SequenceOptions sOptions = null;

			// H1-H2
			seq = new com.ibm.csm.common.policy.Sequence("H1-H2", "MM", "MM", 0, 1, this.getRoles()[0], this.getRoles()[1]);
			seq.setHyperswapable(true);
			seq.sequenceOrder = 1;
			seq.deleteSequenceOrder = 4;
			seq.setAssimilateFirst(true);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "MM");
			seq.addSequenceOption(null, sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq.addSequenceOption("H1*G", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*P[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*P[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*P[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*P[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*R[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*R[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*R[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*R[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*C[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*D[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*D[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*D[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*D[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*Q[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*Q[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*Q[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*Q[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*R[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*R[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*R[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*R[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.CASCADING });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "MM");
			seq.addSequenceOption("H3", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.CASCADING });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq.addSequenceOption("H3*C", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.CASCADING });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq.addSequenceOption("H3*D", sOptions);
			seq.setSequenceJob("CASCADING_MM_RELATIONSHIP");
			this.sequences.put(seq.getName(), seq);

			// H3-J3
			com.ibm.csm.common.policy.Sequence seq3 = new com.ibm.csm.common.policy.Sequence("H3-J3", "FC", "FC", 2, 3,
					this.getRoles()[2], this.getRoles()[3]);
			seq3.sequenceOrder = 2;
			seq3.deleteSequenceOrder = 3;
			seq3.setIgnoreOOS(true);

			cmdFlags = com.ibm.csm.common.policy.flags.ContinuousCmdOption.getCmdFlagsWithNoOptions();
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(false, cmdFlags, "FC");
			seq3.addSequenceOption(null, sOptions);

			cmdFlags = new CmdFlags(
					new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
							com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption.INCREMENTAL,
							com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
							com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption.NO_COPY });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(false, cmdFlags, "FC");
			seq3.addSequenceOption("H1*B", sOptions);
			seq3.setSequenceJob("GM_FC_RELATIONSHIP");
			this.sequences.put(seq3.getName(), seq3);

			// H2-H3
			com.ibm.csm.common.policy.Sequence seq2 = new com.ibm.csm.common.policy.Sequence("H2-H3", "GC", "GC", 1, 2,
					this.getRoles()[1], this.getRoles()[2]);
			seq2.sequenceOrder = 0;
			seq2.deleteSequenceOrder = 1;

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.PATHS_NO_CG,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.NO_COPY });
			cmdFlags.setOptionParameter(
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY,
					seq.getName());
			cmdFlags.setOptionParameter(
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
					seq3.getName());
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq2.addSequenceOption(null, sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.PATHS_NO_CG,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY });
			cmdFlags.setOptionParameter(
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
					seq3.getName());
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq2.addSequenceOption("H2", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.PATHS_NO_CG,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY });
			cmdFlags.setOptionParameter(
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
					seq3.getName());
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq2.addSequenceOption("H2*F", sOptions);
			seq2.setSequenceJob("GM_XD_RELATIONSHIP");
			this.sequences.put(seq2.getName(), seq2);

			// H2-J3
			com.ibm.csm.common.policy.Sequence gmSeq = new com.ibm.csm.common.policy.Sequence("H2-J3", "GM", "GMTurbo", 1, 3,
					this.getRoles()[1], this.getRoles()[3]);
			gmSeq.setNoImage(true);
			gmSeq.sequenceOrder = 3;
			gmSeq.deleteSequenceOrder = 2;
			gmSeq.setSequenceJob("GM_MASTER_RELATIONSHIP");
			gmSeq.setMasterSequence(true);
			gmSeq.relatedSequences.put(seq2.getSequenceJob(), seq2.getName());
			gmSeq.relatedSequences.put(seq3.getSequenceJob(), seq3.getName());

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.DONT_START_ON_NEW_COPYSET });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(false, cmdFlags, "GM");
			gmSeq.addSequenceOption(null, sOptions);
			this.sequences.put(gmSeq.getName(), gmSeq);

			// H1-H3
			com.ibm.csm.common.policy.Sequence seq4 = new com.ibm.csm.common.policy.Sequence("H1-H3", "GC", "GC", 0, 2,
					this.getRoles()[0], this.getRoles()[2]);
			seq4.sequenceOrder = 4;
			seq4.deleteSequenceOrder = 0;

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.PATHS_NO_CG,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY });
			cmdFlags.setOptionParameter(
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
					seq3.getName());
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq4.addSequenceOption(null, sOptions);
			seq4.setSequenceJob("GM_XD_IR_RELATIONSHIP");
			this.sequences.put(seq4.getName(), seq4);

			// H1-J3
			com.ibm.csm.common.policy.Sequence seq5 = new com.ibm.csm.common.policy.Sequence("H1-J3", "GM", "GMTurbo", 0, 3,
					this.getRoles()[0], this.getRoles()[3]);
			seq5.setNoImage(true);
			seq5.sequenceOrder = 5;
			seq5.deleteSequenceOrder = 5;
			seq5.setSequenceJob("GM_MASTER_IR_RELATIONSHIP");
			seq5.setMasterSequence(true);
			seq5.relatedSequences.put(seq4.getSequenceJob(), seq4.getName());
			seq5.relatedSequences.put(seq3.getSequenceJob(), seq3.getName());

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.DONT_START_ON_NEW_COPYSET });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(false, cmdFlags, "GM");
			seq5.addSequenceOption(null, sOptions);
			this.sequences.put(seq5.getName(), seq5);

			setStartingProductionRole("H1");

			com.ibm.csm.common.policy.State st = new com.ibm.csm.common.policy.State("Defined");
			st.setDescription("Not managing any relationships on the hardware");
			ArrayList list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			this.statesH1.put("Defined", st);
			this.statesH1_B.put("Defined", st);
			this.statesH2.put("Defined", st);
			this.statesH3.put("Defined", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));

			String event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			st.events.put("ALL SEQUENCES DEFINED",
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "StartH1H2H3Phase2", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2H3PHASE2B", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));

			event = "Sequences H1-H2/H2-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));

			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H2->H3 with HSCMDAVAIL");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL",
							"INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "StartH1H2H3Phase2", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2H3PHASE2B", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H2-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H2->H3 with HSCMDAVAIL but IOS is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "StartH1H2H3Phase2", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2H3PHASE2B", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H2-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_hscmdavail_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H2->H3 with HSCAPABLE");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "StartH1H2H3Phase2", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2H3PHASE2B", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H2-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H2->H3 with HSCAPABLE but IOS is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "StartH1H2H3Phase2", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2H3PHASE2B", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H2-J3 Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H3 after an IR");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"START_RETURNTO_H1H2H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-J3Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ADD_COPYSET";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_B_OP", "INIT"));
			event = "ALL H1-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H1_B_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H3_H3_MODE_B_PHASE_2_OP", "INIT"));

			ThreadAction action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_B.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H1H2H3_PHASE2_OP", "INIT"));
			event = "H2-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H1H2H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_C.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing")
					.addToMode(this.statesH1_C_phase3_run);
			st.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR after phase 3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.hasCommand("Terminate", com.ibm.csm.common.policy.UserCommand
					.commandRuns("TERMINATE", "INIT"));
			st.hasCommand("Start H1->H2->H3",
					com.ibm.csm.common.policy.UserCommand.commandRuns(
							"START_RETURNTO_H1H2H3_STEP3AGAIN_OP", "INIT"));
			st.onEvent("ALL H1-H2Prepared", com.ibm.csm.common.policy.Event.runOp(
					"START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"START_RETURNTO_H1H2H3_STEP3AGAIN_OP", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H1H2H3_PHASE5_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_D.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H1->H2->H3 after Recovering to H3 from H1->H2->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"STARTH1H2H3_H3_REDO_PHASE1_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH1H2H3_H3_PHASE2_OP", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH1H2H3_H3_PHASE3_OP", "INIT"));
			action = new ThreadAction(
					seq.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_E.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H1->H2->H3 after Recovering to H3 from H1->H2->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			this.statesH1_F.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H3 after moving to H1 from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));

			event = "ALL H1-J3Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H1_H_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_B_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H3_H1_H_OP", "INIT"));
			event = "ALL H1-J3Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_H.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transition back to H1->H2->H3 after moving to H1 from H2H1H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			list.add("H1-H3");

			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H2H3_H1_H_PHASE2_OP", "INIT"));
			event = "H2-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H2H3_H1_H_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H2H3_H1_H_PHASE4_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_I.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transition back to H1->H2->H3 after moving to H1 from H2H1H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H2H3_H1_H_PHASE5_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_J.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Performing IR to get to H1->H3 from H1->H2->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH1H3_H3_MODE_B_PHASE_2_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "StartH1H3_Phase2_OP", "INIT"));
			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");

			st.addThreadActionforServerStartup(action);
			this.statesH1_L.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transition back to H1->H2->H3 from H2->H1->H3...allows for restart if failure");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"STARTH1H2H3_H1_H_AGAIN_OP", "INIT"));
			this.statesH1_M.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transition back to H1->H2->H3 from H2->H1->H3...allows for restart if failure");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"STARTH1H2H3_H1_H_PHASE3_AGAIN_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H2H3_H1_H_PHASE4_OP", "INIT"));

			this.statesH1_N.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"START_RETURNTO_H1H2H3_AGAIN_OP", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H1H2H3_PHASE2_OP", "INIT"));
			event = "H2-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H1H2H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_O.put("Preparing", st);

			// H1 Practice Mode
			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is Capable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));

			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_P_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_P_HSCAPABLE_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			this.statesH1_P_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_P_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail but IOS is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			this.statesH1_P_hscmdavail_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_R.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_R_OP", "INIT"));
			this.statesH1_R_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_R_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H3 after recovering to H2 and starting H2->H3");
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "ALL H2-J3Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_OP", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "StartH2H3OP", "INIT"));
			event = "ALL H2-J3Target Available";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH1H2H3_H2_RESTART_PHASE2_OP", "INIT"));
			event = "ALL H2-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H2_OP", "INIT"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H2_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3)");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			list.add("H2-H3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_AGAIN_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE2_OP", "INIT"));
			event = "H1-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE4_OP", "INIT"));
			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2_B.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3)");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE5_OP", "INIT"));
			this.statesH2_C.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3) hscmdavail");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3",
							"STARTH2H1H3_PHASE4_HSCMDAVAIL_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH2H1H3_PHASE5_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_C_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3) hscmdavail");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_HSCAPABLE_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE5_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE4_HSCAPABLE_OP", "INIT"));
			this.statesH2_C_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_D_OP", "INIT"));
			event = "ALL H1-J3Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_LOAD_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			this.statesH2_D.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H1->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE5_HSCMDAVAIL_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H1-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			this.statesH2_D_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H1->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event("IOS_DISCONNECTED",
					"IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H1-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_D_hscmdavail_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H1->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H1-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H1-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
			this.statesH2_D_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H1->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event("IOS_DISCONNECTED",
					"IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H1-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_D_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning to H2->H3 IR from H2->H1->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H3IR_PHASE2_OP", "INIT"));
			this.statesH2_E.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H3 IR from H2->H1->H3");
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H2-J3Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H2_F_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_F_OP", "INIT"));
			event = "ALL H2-J3Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH2H3_H3_MODE_F_PHASE_2_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2_F.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 after H2->H3 IR");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H2H1H3_PHASE2_OP", "INIT"));
			event = "H1-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));

			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2_G.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 after H2->H3 IR");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE5_OP", "INIT"));
			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");

			st.addThreadActionforServerStartup(action);
			this.statesH2_H.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 after recovering to H1 and restartin H2->H1->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_JK_AGAIN_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			this.statesH2_I.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioing after adding a copyset while running H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("SuspendH1H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH2H1H3_H2_J_PHASE2_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_J.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning after adding a copyset while running H2->H1->H3 continued");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("SuspendH1H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH2H1H3_H2_J_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2_K.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_AGAIN_OP", "INIT"));
			this.statesH2_L.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP",
							"INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE4_OP", "INIT"));
			this.statesH2_M.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 after error, allowing for a restart hscmdavail");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP",
							"INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE4_HSCMDAVAIL_OP",
							"INIT"));
			this.statesH2_M_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 on transitioning back from H2->H3 IR, after error, allowing for a restart");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3",
							"START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP", "INIT"));
			event = "H1-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			this.statesH2_N.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 on transitioning back from H2->H3 IR, after error, allowing for a restart");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3",
							"START_RETURNTO_H2H1H3_AGAIN_OP", "INIT"));

			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE2_OP", "INIT"));
			event = "H1-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));

			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2_O.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "ALL H1-J3Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ADD_COPYSET";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_B_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH1H3_H1_H_OP", "INIT"));
			event = "ALL H1-J3Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));

			action = new ThreadAction(
					seq5.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");

			st.addThreadActionforServerStartup(action);
			this.statesH2_P.put("Preparing", st);

			// H2 Practice Mode
			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_Q.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hyperswap is capable - transitioning to hscapable after addcopyset");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			this.statesH2_Q_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hyperswap is capable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			this.statesH2_Q_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT"));

			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_Q_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));

			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_R_OP", "INIT"));
			this.statesH2_R.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_R_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			this.statesH2_R_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			this.statesH2_R_hscmdavail_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable");

			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_R_HSCAPABLE_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			this.statesH2_R_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_R_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			this.statesH2_R_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H3->H1->H2 after recovering to H3 from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H3_OP", "INIT"));
			st.userCommands.put("Start H3->H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			this.statesH3.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H3->H1->H2 after recovering to H3 from H1->H3 IR");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			this.statesH3_B.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Restarting H3->H1->H2");
			st.setDoNotGoDefinedIfAllSeqDefined(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H3_OP", "INIT"));
			st.userCommands.put("Start H3->H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			this.statesH3_D.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Restarting H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H3_I_OP", "INIT"));
			st.userCommands.put("Start H3->H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
			this.statesH3_I.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");

			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("SuspendH2H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH2H3"));

			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));

			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H2->H3 hscmdavail");

			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("SuspendH2H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));

			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH2H3"));

			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H2->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH2H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			this.statesH1_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H2->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			st.userCommands.put("SuspendH2H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH2H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H2->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH2H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			this.statesH1_hscapable_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H3 after an IR");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1J3IR_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-J3Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_B.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H3 after moving to H1 from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-J3Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_H.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Performing IR to get to H1->H3 from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);

			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			this.statesH1_L.put("Prepared", st);

			// H1 Practice Mode
			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL",
							"INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_P_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Target Available";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Target Available"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));

			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd avail but IOS disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			this.statesH1_P_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is capable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));

			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			this.statesH1_P_hscapable_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 after a hyperswap");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			this.statesH1_P_post_hyperswap.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_R_OP", "INIT"));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			this.statesH1_R.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_R_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "ALL H1-H2Target Available";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Target Available"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_R_OP", "INIT"));
			this.statesH1_R_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
			this.statesH1_R_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_R_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_R_OP", "INIT"));
			this.statesH1_R_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			this.statesH1_R_hscapable_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H3 after recovering to H2 and starting H2->H3");
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPENDH2H3_H2_OP", "INIT"));

			event = "ALL H2-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H2_OP", "INIT"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H2_OP", "INIT"));
			this.statesH2.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			this.statesH2_B.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H1-J3");
			list.add("H3-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("SuspendH1H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "ALL H1-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH1H3"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_LOAD_OP", "INIT"));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			this.statesH2_D.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H1->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("SuspendH1H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));

			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH1H3"));

			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H1-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			this.statesH2_D_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H1->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH1H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H1-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_D_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H1->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("SuspendH1H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH1H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H1-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			this.statesH2_D_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H1->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH1H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H1-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_D_hscapable_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H3 IR from H2->H1->H3");
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2J3IR_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_F.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE4_OP", "INIT"));
			this.statesH2_M.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			this.statesH2_Q.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_Q_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			event = "ALL H1-H2Target Available";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Target Available"));
			this.statesH2_Q_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail but ios is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_Q_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			this.statesH2_Q_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			this.statesH2_Q_hscapable_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_R_OP", "INIT"));
			this.statesH2_R.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_HSCMDAVAIL_OP", "INIT"));
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_R_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			event = "ALL H1-H2Target Available";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Target Available"));
			this.statesH2_R_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_R_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT"));

			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));

			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_R_OP", "INIT"));

			this.statesH2_R_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_R_hscapable_disc.put("Prepared", st);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
