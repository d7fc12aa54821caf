/*
 * Implements the FRU repair service for a model that supports none of it. Every method
 * (service-effect lookup, activation, preparation and completion status) throws
 * NIUnsupportedException without a message and never reads its FRU identifier.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.results.NIFRURepairResult;
import com.ibm.storage.ess.ni.application.results.NIFRUServiceEffectResult;
import com.ibm.storage.ess.ni.application.results.NIFRUStatusResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.services.NIFRURepairService;

public class NIFRURepairServiceImpl implements NIFRURepairService
{
    /**
     * These exceptions are built with the no-argument constructor rather than the shared model
     * message the other services in this package pass.
     */
    public NIFRUServiceEffectResult getFRUServiceEffect(NIFRUID fruID) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException();
    }


    /**
     * Accepts a communication client but stores no state, so an instance behaves the same whatever
     * client it was given.
     */
    public NIFRURepairServiceImpl(NICommunicationClient communicationClient)
    {
        super();
    }

    public NIFRURepairResult activateFRU(NIFRUID fruID) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {
       throw new NIUnsupportedException();
    }

    public NIFRURepairResult prepareFRUForService(NIFRUID fruID) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException();
    }

    /**
     * Fails the same way, so a caller polling for completion after prepareFRUForService never
     * receives a status result.
     */
    public NIFRUStatusResult getCompletionStatus(NIFRUID fruID) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {

        throw new NIUnsupportedException();
    }

}
