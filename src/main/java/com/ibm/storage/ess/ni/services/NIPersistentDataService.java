package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NIPersistentDataReadResult;
import com.ibm.storage.ess.ni.application.results.NIPersistentDataStatistics;
import com.ibm.storage.ess.ni.application.results.NIPersistentDataWriteResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;

/**
 * Reads and writes data the client keeps on the server.
 */
public interface NIPersistentDataService
{
    /**
     * Data is stored under a name, and that name is the key for retrieve, remove and getIndexes.
     */
    public NIPersistentDataWriteResult savePersistentData(byte[] data, String name, boolean append) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIPersistentDataReadResult retrievePersistentData(String name) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public void removePersistentData(String name) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Statistics cover the whole store, so this call takes no name.
     */
    public NIPersistentDataStatistics getPersistentDataStatistics() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Every method declares the same four server exceptions, so callers handle an unavailable,
     * unauthorized or unsupported server at each call.
     */
    public String[] getIndexes(String name) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
