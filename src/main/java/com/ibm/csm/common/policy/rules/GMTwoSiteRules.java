package com.ibm.csm.common.policy.rules;

/**
 * Global Mirror between two sites (copy type gm2s, the form without practice volumes of
 * GMPracticeTwoSiteRules): the failover/failback rules of GMRules under their own name.
 */
public class GMTwoSiteRules extends GMRules
{
    private static final long serialVersionUID = 1L;

    /** Name of Replication Type. */
    public static final String NAME = "Global Mirror Two Site";

    /** Name of Replication Type, as the server loads the rules by it (GMTwoSiteRules). */
    public static final String SHORT_NAME = "GMTwoSite";

    public GMTwoSiteRules()
    {
        super();
        setName(NAME);
        setShortName(SHORT_NAME);
    }
}
