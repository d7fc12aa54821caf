package com.ibm.storage.csm.system;

import com.ibm.csm.common.results.query.PairInfo;

/**
 * The pair information of a session's sequence, and whether it came from the GUI's cache.
 */
public class PairQuery
{
    /**
     * Both fields are fixed at construction; the constructor does not check pairInfo for null.
     */
    private final PairInfo pairInfo;
    private final boolean inCache;

    public PairQuery(PairInfo pairInfo, boolean inCache)
    {
        this.pairInfo = pairInfo;
        this.inCache = inCache;
    }

    public PairInfo getPairInfo()
    {
        return pairInfo;
    }

    /** True when the pair information was found in the cache rather than fetched. */
    public boolean wasInCache()
    {
        return inCache;
    }
}
