package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.event.NIEventListener;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;

/**
 * Registers the listeners a client wants the server's events delivered to.
 */
public interface NIEventService
{
    /**
     * Registration and removal return a plain boolean rather than a result object.
     */
    public boolean addListener(NIEventListener listener) throws NIUnsupportedException, NIServerException, NIUnauthorizedServerException, NIUnavailableServerException;

    public boolean removeListener(NIEventListener listener) throws NIUnsupportedException, NIServerException, NIUnauthorizedServerException, NIUnavailableServerException;

    /**
     * Takes no listener, so it is not limited to one registration.
     */
    public boolean removeAllListeners() throws NIUnsupportedException, NIServerException, NIUnauthorizedServerException, NIUnavailableServerException;

}
