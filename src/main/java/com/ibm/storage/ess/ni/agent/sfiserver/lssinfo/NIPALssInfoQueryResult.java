package com.ibm.storage.ess.ni.agent.sfiserver.lssinfo;

/**
 * The LSS information a storage facility image reported; null when the query failed.
 */
public interface NIPALssInfoQueryResult {

    /**
     * Callers must test for null before using the result.
     */
    public NIPAIoctlLssInfo getLssInfo();
}
