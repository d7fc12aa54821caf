package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NIConsistencyGroupAttributeResult;
import com.ibm.storage.ess.ni.application.results.NIRMResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;

/**
 * The copy services functions common to all copy service types: consistency group settings and the
 * remote mirror password.
 */
public interface NICopyCommonService
{
    /**
     * Reads the consistency group setting of one LSS. setConsistencyGroupAttribute below writes
     * it.
     */
    public NIConsistencyGroupAttributeResult queryConsistencyGroupSetting(NILSSID lss) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * enable switches the attribute. timer, safeguardedMax and copyMax are longs whose units this
     * interface does not state.
     */
    public NIResult setConsistencyGroupAttribute(NILSSID lss, boolean enable, long timer, long safeguardedMax, long copyMax) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Both passwords pass as plain Strings. option is a raw int with no named values in this
     * interface.
     */
    public NIRMResult changeRMPassword(NIESSID ess, String oldPassword, String newPassword, int option) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
