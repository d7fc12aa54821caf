package com.ibm.storage.ess.ni.agent.sfiserver.common;

/**
 * Assembles the result of an outstanding request from the responses of the storage facility;
 * the request is closed with getResults() once resultsComplete() is true.
 */
public interface NIResultsBuilder {

    /**
     * Called once for each response that belongs to this request.
     */
    public void buildResults(NIResponseData data);

    public boolean resultsComplete();

    /**
     * Only meaningful once resultsComplete() returns true.
     */
    public Object getResults();
}
