package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.ni.security.common.NISynchronizationData;

/**
 * Background request that overwrites the repository of the alternate console with this one until
 * it succeeds (transaction type 8).
 */
public class NIOverwriteBackgroundRequest extends NISecurityBackgroundRequest
{
    private static NIOverwriteBackgroundRequest request = null;

    /**
     * Private so getOverwriteBackgroundRequest is the only way to obtain one; the request data is
     * fixed here.
     */
    private NIOverwriteBackgroundRequest()
    {
        super();
        currRequest = new NISynchronizationData(NISynchronizationData.OVERWRITE_ACC_ON_PEER);
    }

    /**
     * Synchronized lazy creation keeps it to one instance across threads.
     */
    public static synchronized NIOverwriteBackgroundRequest getOverwriteBackgroundRequest()
    {
        if (request == null)
        {
            request = new NIOverwriteBackgroundRequest();
        }
        return request;
    }
}
