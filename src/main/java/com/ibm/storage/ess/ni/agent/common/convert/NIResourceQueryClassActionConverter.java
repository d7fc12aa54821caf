package com.ibm.storage.ess.ni.agent.common.convert;

import com.ibm.rsct.rmcjni.McClassActionRsp;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;

/**
 * Converts the reply of a query action run on a resource class into a result.
 */
public interface NIResourceQueryClassActionConverter {

    /**
     * actionName names the class action that was run. The replies come from the given ESS.
     */
    public NIResult convertQueryClassAction(String actionName, McClassActionRsp[] rsps, NIESSID essID) throws NIServerException;
}
