package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

import java.util.ArrayList;

public class MT_MM_GMRules extends CopyRules
{

	private static final String TERMINATE_H3_H2H3_SET_STATE_OP = "TERMINATE_H3_H2H3_SET_STATE_OP";
	private static final String FAILOVER_H1H2_OP = "FAILOVER_H1H2_OP";
	private static final String FAILOVER_H1H3_OP = "FAILOVER_H1H3_OP";
	private static final String FAILOVER_H2H3_OP = "FAILOVER_H2H3_OP";
	private static final String FAILOVER_H3H1_OP = "FAILOVER_H3H1_OP";
	private static final String FAILOVER_H3H2_OP = "FAILOVER_H3H2_OP";
	public static final String FAILOVERGM_H1H3_OP = "FAILOVERGM_H1H3_OP";
	public static final String FAILOVERGM_H2H3_OP = "FAILOVERGM_H2H3_OP";
	private static final String RECOVER_H1_FROM_H2_OP = "RECOVER_H1_FROM_H2_OP";
	private static final String RECOVER_H1_FROM_H3_OP = "RECOVER_H1_FROM_H3_OP";
	private static final String RECOVER_H2_FROM_H1_OP = "RECOVER_H2_FROM_H1_OP";
	private static final String RECOVER_H2_FROM_H3_OP = "RECOVER_H2_FROM_H3_OP";
	private static final String RECOVER_H3_FROM_H1_OP = "RECOVER_H3_FROM_H1_OP";
	private static final String RECOVER_H3_FROM_H2_OP = "RECOVER_H3_FROM_H2_OP";
	public static final String RECOVERGM_H3_FROM_H1_OP = "RECOVERGM_H3_FROM_H1_OP";
	public static final String RECOVERGM_H3_FROM_H2_OP = "RECOVERGM_H3_FROM_H2_OP";
	public static final String RECOVERGM_H1_FROM_H3_OP = "RECOVERGM_H1_FROM_H3_OP";
	public static final String RECOVERGM_H2_FROM_H3_OP = "RECOVERGM_H2_FROM_H3_OP";
	public static final String RECOVER_H1_CASCADED_TO_H1_OP = "RECOVER_H1_CASCADED_TO_H1_OP";
	public static final String RECOVER_H2_CASCADED_TO_H2_OP = "RECOVER_H2_CASCADED_TO_H2_OP";
	private static final String RECOVER_H2_ONLYH1H2_OP = "RECOVER_H2_ONLYH1H2_OP";
	private static final String RECOVER_H3_ONLYH1H3_OP = "RECOVER_H3_ONLYH1H3_OP";
	private static final String RECOVER_H1_ONLYH2H1_OP = "RECOVER_H1_ONLYH2H1_OP";
	private static final String RECOVER_H3_ONLYH2H3_OP = "RECOVER_H3_ONLYH2H3_OP";
	private static final String RECOVER_H1_ONLYH3H1_OP = "RECOVER_H1_ONLYH3H1_OP";
	private static final String RECOVER_H2_ONLYH3H2_OP = "RECOVER_H2_ONLYH3H2_OP";
	private static final String THAW_H1_OP = "THAW_H1_OP";
	private static final String THAW_H2_OP = "THAW_H2_OP";
	private static final String THAW_H3_OP = "THAW_H3_OP";
	private static final String THAW_ONLYH1H2_OP = "THAW_ONLYH1H2_OP";
	private static final String THAW_ONLYH1H3_OP = "THAW_ONLYH1H3_OP";
	private static final String THAW_ONLYH2H3_OP = "THAW_ONLYH2H3_OP";
	private static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
	private static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	private static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	private static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";

	private static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	private static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	private static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
	private static final String HYPERSWAP_H1H3_OP = "HYPERSWAP_H1H3_OP";
	private static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";
	private static final String HYPERSWAP_H2H3_OP = "HYPERSWAP_H2H3_OP";
	private static final String HYPERSWAP_H3H2_OP = "HYPERSWAP_H3H2_OP";
	private static final String HYPERSWAP_H3H1_OP = "HYPERSWAP_H3H1_OP";

	private static final String HYPERSWAP_H1H2_ONLY_OP = "HYPERSWAP_H1H2_ONLY_OP";
	private static final String HYPERSWAP_H1H3_ONLY_OP = "HYPERSWAP_H1H3_ONLY_OP";
	private static final String HYPERSWAP_H2H1_ONLY_OP = "HYPERSWAP_H2H1_ONLY_OP";
	private static final String HYPERSWAP_H2H3_ONLY_OP = "HYPERSWAP_H2H3_ONLY_OP";
	private static final String HYPERSWAP_H3H2_ONLY_OP = "HYPERSWAP_H3H2_ONLY_OP";
	private static final String HYPERSWAP_H3H1_ONLY_OP = "HYPERSWAP_H3H1_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H1H2_OP = "HYPERSWAP_EVENT_H1H2_OP";
	private static final String HYPERSWAP_EVENT_H1H3_OP = "HYPERSWAP_EVENT_H1H3_OP";
	private static final String HYPERSWAP_EVENT_H2H1_OP = "HYPERSWAP_EVENT_H2H1_OP";
	private static final String HYPERSWAP_EVENT_H2H3_OP = "HYPERSWAP_EVENT_H2H3_OP";
	private static final String HYPERSWAP_EVENT_H3H1_OP = "HYPERSWAP_EVENT_H3H1_OP";
	private static final String HYPERSWAP_EVENT_H3H2_OP = "HYPERSWAP_EVENT_H3H2_OP";
	private static final String HYPERSWAP_EVENT_H1H2_ONLY_OP = "HYPERSWAP_EVENT_H1H2_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H1H3_ONLY_OP = "HYPERSWAP_EVENT_H1H3_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H2H1_ONLY_OP = "HYPERSWAP_EVENT_H2H1_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H2H3_ONLY_OP = "HYPERSWAP_EVENT_H2H3_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H3H1_ONLY_OP = "HYPERSWAP_EVENT_H3H1_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H3H2_ONLY_OP = "HYPERSWAP_EVENT_H3H2_ONLY_OP";
	private static final String ALL_PAIRS_SUSPENDED = "ALL_PAIRS_SUSPENDED";
	private static final String ALL_PAIRS_DEFINED = "ALL_PAIRS_DEFINED";

	public static final String ENABLE_START_FROM_SITE_1_OP = "ENABLE_START_FROM_SITE_1_OP";
	public static final String ENABLE_START_FROM_SITE_2_OP = "ENABLE_START_FROM_SITE_2_OP";
	public static final String ENABLE_START_FROM_SITE_3_OP = "ENABLE_START_FROM_SITE_3_OP";

	private static final String CONVERT_TO_GC_OPH1 = "CONVERT_TO_GC_OPH1";
	private static final String CONVERT_TO_GC_OPH2 = "CONVERT_TO_GC_OPH2";
	private static final String CONVERT_TO_GC_OPH3 = "CONVERT_TO_GC_OPH3";
	private static final String CONVERT_TO_MM_OPH1 = "CONVERT_TO_MM_OPH1";
	private static final String CONVERT_TO_MM_OPH2 = "CONVERT_TO_MM_OPH2";
	private static final String CONVERT_TO_MM_OPH3 = "CONVERT_TO_MM_OPH3";

	private static final String CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP = "CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP";
	private static final String CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP = "CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP";
	private static final String CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP = "CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP";
	private static final String CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP = "CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP";
	private static final String CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP = "CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP";
	private static final String CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP = "CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP";

	private static final String CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP = "CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP";
	private static final String CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP = "CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP";
	private static final String CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP = "CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP";
	private static final String CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP = "CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP";
	private static final String CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP = "CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP";
	private static final String CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP = "CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP";

	private static final String CONFIRM_PRODUCTION_AT_SITE_1_OP = "CONFIRM_PRODUCTION_AT_SITE_1_OP";
	private static final String CONFIRM_PRODUCTION_AT_SITE_2_OP = "CONFIRM_PRODUCTION_AT_SITE_2_OP";
	private static final String CONFIRM_PRODUCTION_AT_SITE_3_OP = "CONFIRM_PRODUCTION_AT_SITE_3_OP";
	private static final String REENABLE_ORIGINAL_DIRECTION_OP = "REENABLE_ORIGINAL_DIRECTION_OP";

	private static final String FIRST_PASS_H1_GC_OP = "FIRST_PASS_H1_GC_OP";
	private static final String FIRST_PASS_H2_GC_OP = "FIRST_PASS_H2_GC_OP";

	public static final String FLASH_AFTER_FAILOVER_H1_OP = "FLASH_AFTER_FAILOVER_H1_OP";
	public static final String FLASH_AFTER_FAILOVER_H2_OP = "FLASH_AFTER_FAILOVER_H2_OP";
	public static final String FLASH_AFTER_RECOVER_FROM_H1_OP = "FLASH_AFTER_RECOVER_FROM_H1_OP";
	public static final String FLASH_AFTER_RECOVER_FROM_H2_OP = "FLASH_AFTER_RECOVER_FROM_H2_OP";
	public static final String FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP = "FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP";
	public static final String FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP = "FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP";
	public static final String FLASH_H1_PHASE1_OP = "FLASH_H1_PHASE1_OP";
	public static final String FLASH_H2_PHASE1_OP = "FLASH_H2_PHASE1_OP";
	public static final String FLASH_H1_PHASE2_OP = "FLASH_H1_PHASE2_OP";
	public static final String FLASH_H1_H1H3_ONLY_PHASE2_OP = "FLASH_H1_H1H3_ONLY_PHASE2_OP";
	public static final String FLASH_H2_PHASE2_OP = "FLASH_H2_PHASE2_OP";
	public static final String FLASH_H2_H2H3_ONLY_PHASE2_OP = "FLASH_H2_H2H3_ONLY_PHASE2_OP";
	public static final String FLASH_H1_PHASE3_OP = "FLASH_H1_PHASE3_OP";
	public static final String FLASH_H1_H1H3_ONLY_PHASE3_OP = "FLASH_H1_H1H3_ONLY_PHASE3_OP";
	public static final String FLASH_H2_PHASE3_OP = "FLASH_H2_PHASE3_OP";
	public static final String FLASH_H2_H2H3_ONLY_PHASE3_OP = "FLASH_H2_H2H3_ONLY_PHASE3_OP";

	public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_OP";
	public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_OP";
	public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_PAUSING_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_PAUSING_OP";
	public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_PAUSING_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_PAUSING_OP";

	public static final String INIT_STEP = "INIT";

	// Default Flags	
	private static final CmdFlags defaultCreateFlags = new CmdFlags(ContinuousCmdOption.FULL_COPY,
			ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
			ContinuousCmdOption.REESTABLISH_PAIRS);

	// source H1, Target H2, H3
	private static final ArrayList<String> sequencesH1 = new ArrayList<String>();
	static
	{
		sequencesH1.add("H1-H2");
		sequencesH1.add("H1-H3");
		sequencesH1.add("H1-J3");
		sequencesH1.add("H3-J3");
	}

	// source H1, Target H2, H3
	public ArrayList<String> getSequencesH1()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H1-H3");
		sequences.add("H1-J3");
		sequences.add("H3-J3");
		return sequences;
	}

	// source H1, Target H2, H3
	public ArrayList<String> getDefaultSequencesH1_TargetAvailable()
	{
		ArrayList<String> defaultSequences = new ArrayList<String>();

		defaultSequences.add("H1-H2"); //Base sequences	
		defaultSequences.add("H1-H3");
		defaultSequences.add("H3-J3");
		return defaultSequences;
	}

	// source H2, Target H1, H3
	public ArrayList<String> getDefaultSequencesH2_TargetAvailable()
	{
		ArrayList<String> defaultSequences = new ArrayList<String>();
		defaultSequences.add("H1-H2"); //Base sequences
		defaultSequences.add("H2-H3");
		defaultSequences.add("H3-J3");
		return defaultSequences;
	}

	public ArrayList<String> getConditionalSequencesH1Cascaded_TargetAvailable()
	{
		return MT_MM_GMRules.this.getDefaultSequencesH1_TargetAvailable();
	}

	//================== source H2, Target H1, H3===================
	public ArrayList<String> getSequencesH2()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H2-H3");
		sequences.add("H2-J3");
		sequences.add("H3-J3");
		return sequences;
	}

	public ArrayList<String> getSequencesH2_TargetAvailable()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H2-H3");
		sequences.add("H3-J3");
		return sequences;
	}

	public ArrayList<String> getConditionalSequencesH2Cascaded_TargetAvailable()
	{
		//use the same default sequences
		return MT_MM_GMRules.this.getSequencesH2_TargetAvailable();

	}

	//================== source H3, Target H1, H2===================
	public ArrayList<String> getSequencesH3()
	{
		ArrayList<String> sequences = new ArrayList<String>();

		sequences.add("H1-H3");
		sequences.add("H1-H2");
		return sequences;
	}

	public ArrayList<String> getSequencesH3_cascaded_to_h1()
	{
		ArrayList<String> sequences = new ArrayList<String>();

		sequences.add("H1-H3");
		sequences.add("H1-H2");
		return sequences;
	}

	public ArrayList<String> getSequencesH3_cascaded_to_h2()
	{
		ArrayList<String> sequences = new ArrayList<String>();

		sequences.add("H2-H3");
		sequences.add("H1-H2");
		return sequences;
	}

	public ArrayList<String> getSequencesH3_TargetAvailable()
	{
		ArrayList<String> sequences = new ArrayList<String>();

		sequences.add("H1-H3");
		sequences.add("H2-H3");
		sequences.add("H1-J3");
		sequences.add("H2-J3");
		sequences.add("H3-J3");
		return sequences;
	}

	// Getting Different Sequences depends of the State
	public ArrayList<String> geth1h2OnlySequences()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		return sequences;
	}

	public ArrayList<String> geth1h3OnlySequences()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H1_GC_LEG));
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H1_GM_LEG));
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_GM_FC));
		return sequences;
	}

	public ArrayList<String> geth2h3OnlySequences()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H2_GC_LEG));
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H2_GM_LEG));
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_GM_FC));
		return sequences;
	}

	public ArrayList<String> geth3h2OnlySequences()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H3_GC_TO_2_LEG));
		return sequences;
	}

	public ArrayList<String> geth3h1OnlySequences()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H3_GC_TO_1_LEG));
		return sequences;
	}

	
	public static final int MT_MM_LEG = 1;
	public static final int MT_H1_GC_LEG = 2;
	public static final int MT_H1_GM_LEG = 3;
	public static final int MT_H3_PRACTICE_LEG = 4;
	public static final int MT_H2_GC_LEG = 5;
	public static final int MT_H2_GM_LEG = 6;
	public static final int MT_H3_GC_TO_1_LEG = 7;
	public static final int MT_H3_GC_TO_2_LEG = 8;
	public static final int MT_GM_FC = 9;
	public static final int MT_H3_GM_TO_1_LEG = 10;
	public static final int MT_H3_GM_TO_2_LEG = 11;
	public static final int MT_GM_H1_FC = 12;
	public static final int MT_GM_H2_FC = 13;


}
