/*
 * Stands in for the server-administration service on an ESS model that lacks it. Most calls throw
 * NIUnsupportedException with one shared message, while three queries answer with fixed values.
 * Callers can therefore read the retry amount, the active command count and the online flag
 * without error. Any attempt to change settings, list clients or stop the server fails at once,
 * before any communication takes place.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.results.NIClientDescriptor;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.services.NIESSNIService;

public class NIESSNIServiceImpl implements NIESSNIService
{
    public NIClientDescriptor[] getConnectedClients() throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public long getCommandTimeout() throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
        NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public void setCommandTimeout(long milliseconds) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Reports zero retries as a constant, while setRetryAmount below refuses any change; no field
     * links the two.
     */
    public int getRetryAmount() throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
        NIUnauthorizedServerException
    {
        return 0;
    }

    public void setRetryAmount(int retryCount) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Always answers zero; no command tracking is kept here.
     */
    public int getNumberOfActiveCommands() throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {
        return 0;
    }

    /**
     * Always answers true, so the online check never reports this model as unavailable.
     */
    public boolean isOnlineAvailable() throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
        NIUnauthorizedServerException
    {
        return true;
    }

    public void stopServer() throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
        NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Unlike the other methods, declares only NIUnsupportedException, so callers need no handler
     * for server or authorization failures here.
     */
    public int getStatusOfConnectionToHMC(int instanceNumber) throws NIUnsupportedException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

}
