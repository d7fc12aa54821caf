package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NIProblemLogResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIProblemID;
import com.ibm.storage.ess.ni.option.NIProblemLogOption;
import java.util.Calendar;
import java.util.Date;

/**
 * Reads and closes the problems logged for a storage facility.
 */
public interface NIProblemLogService
{
    /**
     * The Date and Calendar overloads take the same range and option. The option parameter shares
     * its type's name, so inside an implementation NIProblemLogOption names the argument, not the
     * class.
     */
    public NIProblemLogResult getProblemLog(NIESSID niessid, Date startDate, Date endDate, NIProblemLogOption NIProblemLogOption) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * This looks up one problem by its id within the given facility.
     */
    public NIProblemLogResult getProblemLog(NIESSID niessid, NIProblemID NIProblemID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Closing a problem takes only its id, with no facility id.
     */
    public NIProblemLogResult close(NIProblemID niProblemID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIProblemLogResult test(NIESSID niessid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIProblemLogResult getProblemLog(NIESSID niessid, Calendar startDate, Calendar endDate, NIProblemLogOption NIProblemLogOption) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
