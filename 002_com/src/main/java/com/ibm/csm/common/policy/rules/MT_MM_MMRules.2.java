package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Copy-rule definition for a three-site session with roles H1, H2 and H3, one host role per site,
 * supported on DS8000 only. Most of the operation names below are declared but not referenced in
 * this class.
 */
public class MT_MM_MMRules extends CopyRules{
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_THREE_SITE;

	public static final SessionSiteRoleMap[] sessionSites = {
		new SessionSiteRoleMap( "Site 1", new String[] {"H1"} ),
		new SessionSiteRoleMap( "Site 2", new String[] {"H2"} ),
		new SessionSiteRoleMap( "Site 3", new String[] {"H3"} )
	};
	public static final String[] roles = { "H1", "H2", "H3" };
	public static final String [] hwSupported = { "DS8000"};


	private static final String GO_CONSISTENT_H1_OP =				"GO_CONSISTENT_H1_OP";
	private static final String GO_CONSISTENT_H2_OP =				"GO_CONSISTENT_H2_OP";
	private static final String GO_CONSISTENT_H3_OP =				"GO_CONSISTENT_H3_OP";
	private static final String GO_CONSISTENT_H1H2_OP =				"GO_CONSISTENT_H1H2_OP";
	private static final String GO_CONSISTENT_H1H3_OP =				"GO_CONSISTENT_H1H3_OP";
	private static final String GO_CONSISTENT_H2H1_OP =				"GO_CONSISTENT_H2H1_OP";
	private static final String GO_CONSISTENT_H2H3_OP =				"GO_CONSISTENT_H2H3_OP";
	private static final String GO_CONSISTENT_H3H1_OP =				"GO_CONSISTENT_H3H1_OP";
	private static final String GO_CONSISTENT_H3H2_OP =				"GO_CONSISTENT_H3H2_OP";
	private static final String GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP = "GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP";
	private static final String GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP = "GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP";
	private static final String GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP = "GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP";
	private static final String GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP = "GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP";
	private static final String GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP = "GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP";
	private static final String GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP = "GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP";
	//conversion
	private static final String CONVERT_TO_MM_H1H2_OP = "CONVERT_TO_MM_H1H2_OP";
	private static final String CONVERT_TO_MM_H1H3_OP = "CONVERT_TO_MM_H1H3_OP";
	private static final String CONVERT_TO_MM_H2H1_OP = "CONVERT_TO_MM_H2H1_OP";
	private static final String CONVERT_TO_MM_H2H3_OP = "CONVERT_TO_MM_H2H3_OP";
	private static final String CONVERT_TO_MM_H3H1_OP = "CONVERT_TO_MM_H3H1_OP";
	private static final String CONVERT_TO_MM_H3H2_OP = "CONVERT_TO_MM_H3H2_OP";
	private static final String CONVERT_TO_GC_H1H2_OP = "CONVERT_TO_GC_H1H2_OP";
	private static final String CONVERT_TO_GC_H1H3_OP = "CONVERT_TO_GC_H1H3_OP";
	private static final String CONVERT_TO_GC_H2H1_OP = "CONVERT_TO_GC_H2H1_OP";
	private static final String CONVERT_TO_GC_H2H3_OP = "CONVERT_TO_GC_H2H3_OP";
	private static final String CONVERT_TO_GC_H3H1_OP = "CONVERT_TO_GC_H3H1_OP";
	private static final String CONVERT_TO_GC_H3H2_OP = "CONVERT_TO_GC_H3H2_OP";

	private static final String CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1 = "CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1";
	private static final String CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1 = "CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1";
	private static final String CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2 = "CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2";
	private static final String CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2 = "CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2";
	private static final String CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3 = "CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3";
	private static final String CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3 = "CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3";
	private static final String CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1 = "CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1";
	private static final String CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1 = "CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1";
	private static final String CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2 = "CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2";
	private static final String CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2 = "CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2";
	private static final String CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3 = "CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3";
	private static final String CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3 = "CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3";
	
	private static final String CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE";

	private static final String TERMINATE_OP =							"TERMINATE";
	private static final String TERMINATE_SUB_OP = 						"TERMINATE_SUB_OP";
	private static final String TERMINATE_H1_H1H2_OP = 					"TERMINATE_H1_H1H2_OP";
	private static final String TERMINATE_H1_H1H3_OP = 					"TERMINATE_H1_H1H3_OP";
	private static final String TERMINATE_H2_H1H2_OP = 					"TERMINATE_H2_H1H2_OP";
	private static final String TERMINATE_H2_H2H3_OP = 					"TERMINATE_H2_H2H3_OP";
	private static final String TERMINATE_H3_H1H3_OP = 					"TERMINATE_H3_H1H3_OP";
	private static final String TERMINATE_H3_H2H3_OP = 					"TERMINATE_H3_H2H3_OP";
	private static final String TERMINATE_H1_H1H2_SET_STATE_OP = 		"TERMINATE_H1_H1H2_SET_STATE_OP";
	private static final String TERMINATE_H1_H1H3_SET_STATE_OP = 		"TERMINATE_H1_H1H3_SET_STATE_OP";
	private static final String TERMINATE_H2_H1H2_SET_STATE_OP = 		"TERMINATE_H2_H1H2_SET_STATE_OP";
	private static final String TERMINATE_H2_H2H3_SET_STATE_OP = 		"TERMINATE_H2_H2H3_SET_STATE_OP";
	private static final String TERMINATE_H3_H1H3_SET_STATE_OP = 		"TERMINATE_H3_H1H3_SET_STATE_OP";
	private static final String TERMINATE_H3_H2H3_SET_STATE_OP = 		"TERMINATE_H3_H2H3_SET_STATE_OP";

	private static final String FAILOVER_H1H2_OP = "FAILOVER_H1H2_OP";
	private static final String FAILOVER_H1H3_OP = "FAILOVER_H1H3_OP";
	private static final String FAILOVER_H2H3_OP = "FAILOVER_H2H3_OP";

	private static final String RECOVER_H1_FROM_H2_OP = "RECOVER_H1_FROM_H2_OP";
	private static final String RECOVER_H1_FROM_H3_OP = "RECOVER_H1_FROM_H3_OP";
	private static final String RECOVER_H2_FROM_H1_OP = "RECOVER_H2_FROM_H1_OP";
	private static final String RECOVER_H2_FROM_H3_OP = "RECOVER_H2_FROM_H3_OP";
	private static final String RECOVER_H3_FROM_H1_OP = "RECOVER_H3_FROM_H1_OP";
	private static final String RECOVER_H3_FROM_H2_OP = "RECOVER_H3_FROM_H2_OP";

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

	//hyperswap
	private static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
	private static final String HYPERSWAP_H1H3_OP = "HYPERSWAP_H1H3_OP";
	private static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";
	private static final String HYPERSWAP_H2H3_OP = "HYPERSWAP_H2H3_OP";
	private static final String HYPERSWAP_H3H2_OP = "HYPERSWAP_H3H2_OP";
	private static final String HYPERSWAP_H3H1_OP = "HYPERSWAP_H3H1_OP";
	//for when only the two sites of the pair are visible
	private static final String HYPERSWAP_H1H2_ONLY_OP = "HYPERSWAP_H1H2_ONLY_OP";
	private static final String HYPERSWAP_H1H3_ONLY_OP = "HYPERSWAP_H1H3_ONLY_OP";
	private static final String HYPERSWAP_H2H1_ONLY_OP = "HYPERSWAP_H2H1_ONLY_OP";
	private static final String HYPERSWAP_H2H3_ONLY_OP = "HYPERSWAP_H2H3_ONLY_OP";
	private static final String HYPERSWAP_H3H2_ONLY_OP = "HYPERSWAP_H3H2_ONLY_OP";
	private static final String HYPERSWAP_H3H1_ONLY_OP = "HYPERSWAP_H3H1_ONLY_OP";

	//hyperswap events
	private static final String HYPERSWAP_EVENT_H1H2_OP = "HYPERSWAP_EVENT_H1H2_OP";
	private static final String HYPERSWAP_EVENT_H1H3_OP = "HYPERSWAP_EVENT_H1H3_OP";
	private static final String HYPERSWAP_EVENT_H2H1_OP = "HYPERSWAP_EVENT_H2H1_OP";
	private static final String HYPERSWAP_EVENT_H2H3_OP = "HYPERSWAP_EVENT_H2H3_OP";
	private static final String HYPERSWAP_EVENT_H3H1_OP = "HYPERSWAP_EVENT_H3H1_OP";
	private static final String HYPERSWAP_EVENT_H3H2_OP = "HYPERSWAP_EVENT_H3H2_OP";
	//for events when only the two sites of the pair are visible
	private static final String HYPERSWAP_EVENT_H1H2_ONLY_OP = "HYPERSWAP_EVENT_H1H2_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H1H3_ONLY_OP = "HYPERSWAP_EVENT_H1H3_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H2H1_ONLY_OP = "HYPERSWAP_EVENT_H2H1_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H2H3_ONLY_OP = "HYPERSWAP_EVENT_H2H3_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H3H1_ONLY_OP = "HYPERSWAP_EVENT_H3H1_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H3H2_ONLY_OP = "HYPERSWAP_EVENT_H3H2_ONLY_OP";
	
	private static final String ALL_PAIRS_SUSPENDED = "ALL_PAIRS_SUSPENDED";
	private static final String ALL_PAIRS_DEFINED = "ALL_PAIRS_DEFINED";

	private static final String ENABLE_START_FROM_SITE_1_OP = "ENABLE_START_FROM_SITE_1_OP";
	private static final String ENABLE_START_FROM_SITE_2_OP = "ENABLE_START_FROM_SITE_2_OP";
	private static final String ENABLE_START_FROM_SITE_3_OP = "ENABLE_START_FROM_SITE_3_OP";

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

	private static final String CONFIRM_PRODUCTION_AT_SITE_1_OP="CONFIRM_PRODUCTION_AT_SITE_1_OP";
	private static final String CONFIRM_PRODUCTION_AT_SITE_2_OP="CONFIRM_PRODUCTION_AT_SITE_2_OP";
	private static final String CONFIRM_PRODUCTION_AT_SITE_3_OP="CONFIRM_PRODUCTION_AT_SITE_3_OP";

	private static final String REENABLE_ORIGINAL_DIRECTION_OP = "REENABLE_ORIGINAL_DIRECTION_OP";

	private static ArrayList<String> propEnabledOptions;
	static{
		// The only property-enabled option here is "Hardened Freeze". It goes with the freeze
		// permission enabled in the constructor.
		propEnabledOptions = new ArrayList<String>(Arrays.asList("Hardened Freeze"));
	}	

	@Override
	public String getProposedInactiveSequence(String currentProductionSite) {

		if ("H1".equals(currentProductionSite)) {
			return "H2-H3";
		} else if ("H2".equals(currentProductionSite)) {
			return "H1-H3";
		} else if ("H3".equals(currentProductionSite)) {
			return "H1-H2";
		} else {
			throw new IllegalArgumentException(
					"Unmapped host to sequence case: "
							+ currentProductionSite);
		}
	}

	@Override
	public String getAssociatedSequence(String inactiveSeq, boolean direction) {
		//if direction == true, associated mirroring direction
		if ("H1-H2".equals(inactiveSeq)) {
			if (direction) {
				return "H1-H3";
			} else {
				return "H2-H3";
			}
		} else if ("H1-H3".equals(inactiveSeq)) {
			if (direction) {
				return "H1-H2";
			} else {
				return "H2-H3";
			}
		} else if ("H2-H3".equals(inactiveSeq)) {
			if (direction) {
				return "H1-H2";
			} else {
				return "H1-H3";
			}
		} else {
			throw new IllegalArgumentException(
					"Unable to handle the case.");
		}
	}

	private static final String INIT_STEP = "INIT";

	/**
	 * Shared default flags for create. They are built once when the class loads.
	 */
	private static final CmdFlags defaultCreateFlags = ContinuousCmdOption
			.getCmdFlagsWithDefaultOptions();

	/**
	 * Sequences that involve H1, in the order "H1-H2" then "H1-H3". This list is passed to the
	 * superclass constructor, so its contents must be filled before any instance is built; the
	 * static block below runs at class initialization and guarantees that.
	 */
	private static final ArrayList<String> sequencesH1 = new ArrayList<String>(
			2);
	private static final ArrayList<String> sequencesH2;
	private static final ArrayList<String> sequencesH3;
	private static final ArrayList<String> h1h2OnlySequence;
	private static final ArrayList<String> h1h3OnlySequence;
	private static final ArrayList<String> h2h3OnlySequence;

	static {
		sequencesH1.add("H1-H2");
		sequencesH1.add("H1-H3");
		sequencesH2 = new ArrayList<String>(2);
		sequencesH2.add("H1-H2");
		sequencesH2.add("H2-H3");
		sequencesH3 = new ArrayList<String>(2);
		sequencesH3.add("H1-H3");
		sequencesH3.add("H2-H3");
		h1h2OnlySequence = new ArrayList<String>(1);
		h1h2OnlySequence.add("H1-H2");
		h1h3OnlySequence = new ArrayList<String>(1);
		h1h3OnlySequence.add("H1-H3");
		h2h3OnlySequence = new ArrayList<String>(1);
		h2h3OnlySequence.add("H2-H3");
	}

	public MT_MM_MMRules() {
		// The arguments are display name, session type id, family "MT", three sites, the command
		// set, the hardware list, the site map, the roles, the site label, and the sequences of
		// the starting production host. The sequence list must match the starting production role
		// set below, which is H1.
		super("Metro Mirror - Metro Mirror", "MT_MM_MM", "MT", 3,
				CSRCvalidCmds, hwSupported, sessionSites, roles, "Three Site", sequencesH1);

		//allow freeze option in copyrules template
		this.setAllowfreeze(true);

		// The license is three-site, and the session requires at least version 3 of that feature.
		this.requiredFeatureVersion = 3;
		// The checker is named by class name, so renaming or moving that class breaks command
		// checking at runtime rather than at compile time.
		this.setCheckCmdClass("com.ibm.csm.server.checkcmd.MT_MMCmdChecker");
		this.setStartingProductionRole("H1");

		// The shared static list is passed in, not a copy. Any change to it is seen by every
		// instance.
		this.setListOfPropertyEnabledOptions(propEnabledOptions);
	}

	@Override
	protected void buildLicense() {
		super.setLicense(LICENSE);
	}

	@Override
	protected void buildValidCommands() {
		super.setValidCmds(CSRCvalidCmds);
	}
}
