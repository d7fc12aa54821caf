package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.ni.security.common.NISynchronizationData;

/**
 * Background request that replaces the clear text passwords of the repository by their hashes
 * until it succeeds (transaction type 11).
 */
public class NIHashBackgroundRequest extends NISecurityBackgroundRequest
{
    private static NIHashBackgroundRequest request = null;

    private NIHashBackgroundRequest()
    {
        super();
        currRequest = new NISynchronizationData(NISynchronizationData.HASH_PASSWORDS);
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two
     * requests with separate request data.
     */
    public static synchronized NIHashBackgroundRequest getHashBackgroundRequest()
    {
        if (request == null)
        {
            request = new NIHashBackgroundRequest();
        }
        return request;
    }
}
