package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperSwapPriorityOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Copy rules for three sites H1, H2 and H3, with a Metro Mirror pair between each two sites:
 * H1-H2, H1-H3 and H2-H3.
 */
public class MT_MM_MMRules extends CopyRules {
	
	public static final String[] roles = { "H1", "H2", "H3" };

    @Override
    protected void buildOptions() {
        // Fill in options
        Hashtable<String, Options> options = new Hashtable<String, Options>();
        // Each option key is the option name followed by the pair it applies to, so every per-pair
        // option appears once for each of the three pairs.
        options.put("Hardened FreezeH1-H2", new ZOSHardenedFreezeOption("H1-H2", false));
        options.put("Hardened FreezeH1-H3", new ZOSHardenedFreezeOption("H1-H3", false));
        options.put("Hardened FreezeH2-H3", new ZOSHardenedFreezeOption("H2-H3", false));
        options.put("RESET_SECONDARY_RESERVEH1-H2", new ResetSecondaryReserveOption("H1-H2", false));
        options.put("RESET_SECONDARY_RESERVEH1-H3", new ResetSecondaryReserveOption("H1-H3", false));
        options.put("RESET_SECONDARY_RESERVEH2-H3", new ResetSecondaryReserveOption("H2-H3", false));
        options.put("FREEZE_POLICYH1-H2", new FreezePolicyOption("H1-H2", false));
        options.put("FREEZE_POLICYH1-H3", new FreezePolicyOption("H1-H3", false));
        options.put("FREEZE_POLICYH2-H3", new FreezePolicyOption("H2-H3", false));
        // Fail-if-target-online is the only per-pair option here created with true. The freeze and
        // reserve options are created with false.
        options.put("FAIL_IF_TGT_ONLINEH1-H2", new MMFailIfTgtOnlineOption("H1-H2", true));
        options.put("FAIL_IF_TGT_ONLINEH1-H3", new MMFailIfTgtOnlineOption("H1-H3", true));
        options.put("FAIL_IF_TGT_ONLINEH2-H3", new MMFailIfTgtOnlineOption("H2-H3", true));
        options.put("HYPERSWAPH1-H2", new HyperswapOptions("H1-H2"));
        options.put("HYPERSWAPH1-H3", new HyperswapOptions("H1-H3"));
        options.put("HYPERSWAPH2-H3", new HyperswapOptions("H2-H3"));
        options.put("MMHYPERH1-H2", new MMHyperswapOptions("H1-H2"));
        options.put("MMHYPERH1-H3", new MMHyperswapOptions("H1-H3"));
        options.put("MMHYPERH2-H3", new MMHyperswapOptions("H2-H3"));
        // This option is shared by all three pairs and has no pair suffix in its key.
        options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);
        
        // Configure HyperSwap priority option with default site order
        List<String> defaultPriorityOrder = new ArrayList<>(roles.length);
        // The default HyperSwap priority follows the order of roles, so H1 ranks first and H3
        // last. Reordering roles changes this default.
        for (int i = 0; i < roles.length; i++) {
            defaultPriorityOrder.add(roles[i]);
        }
        HyperSwapPriorityOption hyperSwapPriorityOption = new HyperSwapPriorityOption(roles.length);
        hyperSwapPriorityOption.setSitesInPriorityOrder(defaultPriorityOrder);
        options.put("HyperSwapPriorityOption", hyperSwapPriorityOption);
        
        setOptions(options);
    }

	@Override
	protected void buildSequences() {
        // Build sequences
        Sequence sequenceAB = new Sequence("H1-H2", "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
        sequenceAB.setHyperswapable(true);
        sequences.put("H1-H2", sequenceAB);
        
        // Each sequence takes the indices into getRoles() of its two sites, so these must stay in
        // line with the roles array.
        Sequence sequenceAC = new Sequence("H1-H3", "MM", "MM", 0, 2, getRoles()[0], getRoles()[2], -1,
                Sequence.SEQ_ORDER_1, 0, Sequence.SEQ_ORDER_1);
        sequenceAC.setHyperswapable(true);
        sequences.put("H1-H3", sequenceAC);
        
        Sequence sequenceBC = new Sequence("H2-H3", "MM", "MM", 1, 2, getRoles()[1], getRoles()[2], -1,
                Sequence.SEQ_ORDER_2, 0, Sequence.SEQ_ORDER_2);
        sequenceBC.setHyperswapable(true);
        sequences.put("H2-H3", sequenceBC);

        // The creation order for each site starts with the pairs that include that site. The pair
        // without it comes last.
        addSeqOrderForCopysetCreation("H1", sequenceAB, sequenceAC, sequenceBC);
        addSeqOrderForCopysetCreation("H2", sequenceAB, sequenceBC, sequenceAC);
        addSeqOrderForCopysetCreation("H3", sequenceAC, sequenceBC, sequenceAB);
	}
}
