package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;

/**
 * This is the interface used by the ZOS device adapter
 */
public interface ZOSHyperswapManagerInterface
{
    /**
     * This function is a notification that the hyperswap enablement status of a
     * session has changed.
     *
     * @param session - the session
     * @param state - the current enablement state of the session
     *
     * @throws CSMException if a problem occurs
     */
    public void hyperswapEnablementEvent(String session,
                                         Boolean state) throws CSMException;

    /**
     * This function is a notification that the hyperswap policy bits of a
     * session have changed.
     *
     * @param session - the session
     *
     * @throws CSMException if a problem occurs
     */
    public void hyperswapPolicyBitsChange(String session) throws CSMException;
}
