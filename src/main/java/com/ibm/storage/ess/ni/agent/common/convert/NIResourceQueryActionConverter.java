package com.ibm.storage.ess.ni.agent.common.convert;

import com.ibm.rsct.rmcjni.McActionRsp;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;

/**
 * Converts the reply of a query action run on one resource into a result.
 */
public interface NIResourceQueryActionConverter extends NIResourceConverter {

    /**
     * actionName names the query action that was run. The replies come from the resource of the
     * given ESS.
     */
    public NIResult convertQueryAction(String actionName, McActionRsp[] actionRsp, NIESSID essID) throws NIServerException;
}
