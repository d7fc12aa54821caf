package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NIPEPackageResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.option.NIKonaOption;

/**
 * Collects the service data (PE packages, state saves) of a storage facility image.
 */
public interface NITraceService
{
    /**
     * Every call names the storage facility image by its NIESSID and returns an NIPEPackageResult,
     * including the state save and list calls.
     */
    public NIPEPackageResult createPEPackage(NIESSID essID, NIKonaOption option) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * The markStateSaveCopied overloads add, in turn, an option, a collection type and a
     * transaction id. updateSSlist has forms with and without a transaction id.
     */
    public NIPEPackageResult markStateSaveCopied(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIPEPackageResult markStateSaveCopied(NIESSID essID, NIKonaOption option) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIPEPackageResult markStateSaveCopied(NIESSID essID, NIKonaOption option, String collectionType) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIPEPackageResult updateSSlist(NIESSID essID, NIKonaOption option) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIPEPackageResult markStateSaveCopied(NIESSID essID, NIKonaOption option, String collectionType, int transactionId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIPEPackageResult updateSSlist(NIESSID essID, NIKonaOption option, int transactionId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
