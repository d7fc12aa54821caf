package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SessionSiteRoleMap;

import java.util.ArrayList;

/**
 * Metro Mirror - Global Mirror with a fourth site: the rules of MT_MM_GMRules, with H4 at site 4
 * copied from H3 by Metro Mirror (H3-H4). MT_MM_GMRules adds H3-H4 to the sequences of its states
 * for this short name, and leaves the HyperSwap options out for this class.
 */
public class MT_MM_GM_4SiteRules extends MT_MM_GMRules {

    private static final long serialVersionUID = 1L;

    public static final String NAME = "Metro Mirror - Global Mirror 4 Site";
    /** The server loads the rules by this name (MT_MM_GM_4SiteRules); MT_MM_GMRules checks it. */
    public static final String SHORT_NAME = "MT_MM_GM_4Site";

    public static final String SEQUENCEH3H4 = "H3-H4";

    /**
     * Site 3 holds both H3 and J3, and H4 alone sits at site 4.
     */
    public static final SessionSiteRoleMap sessionSites[] = {
            new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
            new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
            new SessionSiteRoleMap("Site 3", new String[] { "H3", "J3" }),
            new SessionSiteRoleMap("Site 4", new String[] { "H4" }),
    };

    public static final String[] roles = { "H1", "H2", "H3", "J3", "H4" };

    private static final ArrayList<String> sequencesH1 = new ArrayList<String>();

    static {
        // These are the sequences that take part by default. H3-H4 is added to those of the Metro
        // Mirror - Global Mirror rules.
        sequencesH1.add("H1-H2");
        sequencesH1.add("H1-H3");
        sequencesH1.add("H1-J3");
        sequencesH1.add("H3-J3");
        sequencesH1.add(SEQUENCEH3H4);
    }

    public MT_MM_GM_4SiteRules() {
        // 5 matches the five entries of roles.
        super(NAME, SHORT_NAME, "MT-MM-GM", 5, CSRCvalidCmds, hwSupported, sessionSites, roles, "Four Site", sequencesH1);
    }

    @Override
    protected void buildSequences() {
        // The base sequences and creation orders must exist before H3-H4 is appended to each
        // order.
        super.buildSequences();
        Sequence sequenceH3H4 = createSequence(SEQUENCEH3H4, Sequence.baseSeqTypes.ESSMMSEQ, "H3", "H4");
        sequenceH3H4.setSequenceOrder(6);
        sequenceH3H4.setDeleteSequenceOrder(6);
        // H3-H4 is created last in every copy set creation order
        for (ArrayList<Sequence> order : copysetCreationOrder.values()) {
            order.add(sequenceH3H4);
        }
    }

    /**
     * H3-H4 copies from H3 unless production is at H4; the other sequences as in MT_MM_GMRules.
     */
    @Override
    public Boolean defaultSequenceDirection(final String sequence, final String productionRole) {
        if (SEQUENCEH3H4.equals(sequence)) {
            // H3-H4 copies H3 to H4 when production is at H1, H2 or H3, and reverses only when it
            // is at H4. A null role counts as not H4.
            return !"H4".equals(productionRole);
        }
        return super.defaultSequenceDirection(sequence, productionRole);
    }
}
