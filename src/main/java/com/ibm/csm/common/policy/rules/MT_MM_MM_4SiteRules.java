package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SessionSiteRoleMap;

import java.util.ArrayList;

/**
 * Metro Mirror - Metro Mirror with a fourth site: the rules of MT_MM_MMRules, with H4 at site 4
 * copied from H3 by Metro Mirror (H3-H4), as in MT_MM_GM_4SiteRules.
 */
public class MT_MM_MM_4SiteRules extends MT_MM_MMRules {

    private static final long serialVersionUID = 1L;

    public static final String NAME = "Metro Mirror - Metro Mirror 4 Site";
    /** The server loads the rules by this name (MT_MM_MM_4SiteRules). */
    public static final String SHORT_NAME = "MT_MM_MM_4Site";

    public static final String SEQUENCEH3H4 = "H3-H4";

    /**
     * Unlike the Global Mirror four-site rules, site 3 holds only H3.
     */
    public static final SessionSiteRoleMap[] sessionSites = {
            new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
            new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
            new SessionSiteRoleMap("Site 3", new String[] { "H3" }),
            new SessionSiteRoleMap("Site 4", new String[] { "H4" })
    };

    public static final String[] roles = { "H1", "H2", "H3", "H4" };

    private static final ArrayList<String> sequencesH1 = new ArrayList<String>();

    static {
        sequencesH1.add("H1-H2");
        sequencesH1.add("H1-H3");
        sequencesH1.add(SEQUENCEH3H4);
    }

    public MT_MM_MM_4SiteRules() {
        // 4 matches the four entries of roles.
        super(NAME, SHORT_NAME, "MT", 4, CSRCvalidCmds, hwSupported, sessionSites, roles, "Four Site", sequencesH1);
    }

    @Override
    protected void buildSequences() {
        super.buildSequences();
        // Entries 2 and 3 of roles are H3 and H4. Reordering roles would change the ends of this
        // sequence.
        Sequence sequenceCD = new Sequence(SEQUENCEH3H4, "MM", "MM", 2, 3, getRoles()[2], getRoles()[3]);
        // Built and registered by hand here, where the Global Mirror four-site rules use
        // createSequence.
        sequences.put(SEQUENCEH3H4, sequenceCD);
        // H3-H4 is created last in every copy set creation order
        for (ArrayList<Sequence> order : copysetCreationOrder.values()) {
            order.add(sequenceCD);
        }
    }
}
