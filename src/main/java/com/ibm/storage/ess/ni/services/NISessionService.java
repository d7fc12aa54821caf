package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NISessionResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.option.NISession;

/**
 * Manages the copy services sessions of an LSS and their members.
 */
public interface NISessionService
{
    /**
     * Each call names one LSS and one session ID, and the NISession array comes last in every
     * form.
     */
    public NISessionResult manageSession(NILSSID lssID, NISessionID sessionID, NISession[] sessions) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * The second form below takes exactly two member values in place of this array.
     */
    public NISessionResult manageMemberSession(NILSSID lssID, NISessionID sessionID, int sessionMembers[], NISession sessions[]) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NISessionResult manageMemberSession(NILSSID lssID, NISessionID sessionID, int sessionsMembers1, int sessionMembers2, NISession[] sessions) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
