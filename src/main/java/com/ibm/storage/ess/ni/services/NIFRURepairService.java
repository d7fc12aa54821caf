package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NIFRURepairResult;
import com.ibm.storage.ess.ni.application.results.NIFRUServiceEffectResult;
import com.ibm.storage.ess.ni.application.results.NIFRUStatusResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * Repairs the field replaceable units of a storage facility.
 */
public interface NIFRURepairService
{
    /**
     * Every call takes only the FRU's ID. Service effect, preparing, activating and completion
     * status are separate requests.
     */
    public NIFRUServiceEffectResult getFRUServiceEffect(NIFRUID fruID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIFRURepairResult activateFRU(NIFRUID fruID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIFRURepairResult prepareFRUForService(NIFRUID fruID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Completion status comes back as its own result type, apart from the repair results of
     * prepare and activate.
     */
    public NIFRUStatusResult getCompletionStatus(NIFRUID fruID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
