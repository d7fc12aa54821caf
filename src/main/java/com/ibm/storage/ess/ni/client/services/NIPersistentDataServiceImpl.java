/*
 * Stands in for the persistent-data service on ESS models that lack it. Each of the five methods
 * throws NIUnsupportedException with the text "Unsupported for this ESS Model." as its only step,
 * and no server is contacted. The unavailable, server and unauthorized exceptions in the throws
 * clauses are never raised by this code, so a caller here only ever sees the unsupported case. No
 * state is kept, so calls may come in any order and each gives the same result.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.results.NIPersistentDataReadResult;
import com.ibm.storage.ess.ni.application.results.NIPersistentDataStatistics;
import com.ibm.storage.ess.ni.application.results.NIPersistentDataWriteResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.services.NIPersistentDataService;

/**
 * Persistent data service for ESS models that do not support it; every operation is rejected.
 */
public class NIPersistentDataServiceImpl implements NIPersistentDataService {

    /**
     * Nothing from the client argument is kept and the class has no fields, so any client, or
     * null, leaves later calls unchanged.
     */
    public NIPersistentDataServiceImpl(NICommunicationClient niCommunicationClient) {
    }

    /**
     * Nothing is stored for any data, name or append flag, including null or empty input; the
     * throw comes before any argument is read.
     */
    public NIPersistentDataWriteResult savePersistentData(final byte[] data, final String name, final boolean append)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * No lookup by name takes place, so a caller cannot use this to test whether a name exists.
     */
    public NIPersistentDataReadResult retrievePersistentData(final String name)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Removing a name that was never saved gives the same exception as any other name.
     */
    public void removePersistentData(final String name)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Returns no statistics at all, not even empty ones.
     */
    public NIPersistentDataStatistics getPersistentDataStatistics()
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * The name is not read, so no index list is built for it.
     */
    public String[] getIndexes(final String name)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }
}
