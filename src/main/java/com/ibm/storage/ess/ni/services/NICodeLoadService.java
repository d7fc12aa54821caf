package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NICodeLoadResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.option.NICodeLoadOption;
import com.ibm.storage.ess.ni.option.NIKonaOption;

/**
 * Activates a code load on a storage facility image.
 */
public interface NICodeLoadService
{
    /**
     * Takes a code load option and a separate kona_opts. Failure is reported through four checked
     * exceptions: unavailable, server, unsupported and unauthorized.
     */
    public NICodeLoadResult activateCodeLoad(NIESSID ess, NICodeLoadOption option, NIKonaOption kona_opts) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
