/*
 * Rejects every problem-log request for ESS models without that service. All five methods,
 * including the Date and Calendar overloads of getProblemLog, throw NIUnsupportedException with
 * the text "Unsupported for this ESS Model." before looking at any argument. Nothing is fetched,
 * closed or tested and no state is kept, so each call gives the same outcome whatever came before
 * it.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.results.NIProblemLogResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIProblemID;
import com.ibm.storage.ess.ni.option.NIProblemLogOption;
import com.ibm.storage.ess.ni.services.NIProblemLogService;

import java.util.Calendar;
import java.util.Date;

/**
 * Problem log service for ESS models that do not support it; every operation is rejected.
 */
public class NIProblemLogServiceImpl implements NIProblemLogService {

    /**
     * The class has no fields and nothing from the client is kept, so any client, or null, makes
     * no difference to later calls.
     */
    public NIProblemLogServiceImpl(final NICommunicationClient niCommunicationClient) {
    }

    /**
     * The date range is never checked, so a start after the end, or null dates or options, gets
     * the same exception as a valid range.
     */
    public NIProblemLogResult getProblemLog(final NIESSID niessid, final Date startDate, final Date endDate, final NIProblemLogOption NIProblemLogOption)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * The problem ID is not looked up, so an unknown ID is not told apart from a known one.
     */
    public NIProblemLogResult getProblemLog(final NIESSID niessid, final NIProblemID NIProblemID)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * No problem is closed and no result reports a state change; the caller gets only the
     * exception.
     */
    public NIProblemLogResult close(final NIProblemID niProblemID)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * No test entry is created for the ESS, whatever identifier is passed.
     */
    public NIProblemLogResult test(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Behaves exactly as the Date overload, so switching between Calendar and Date gives no
     * fallback.
     */
    public NIProblemLogResult getProblemLog(final NIESSID niessid, final Calendar startDate, final Calendar endDate, final NIProblemLogOption NIProblemLogOption)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }
}
