/*
 * Works out which node a call is directed at from its arguments. The address is the ESS text of a
 * resource id argument plus a suffix taken from a Kona option argument, with address type 1. The
 * two argument positions are fixed at construction.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.option.NIKonaLeft;

public class NIKonaDirectedNodeMethod implements NIDirectedNodeMethod
{
    private static final Logger logger = NILoggerFactory.getLogger(NI1750ServicesHolder.class);

    private int essIdIndex =0;
    private int konaOptionIndex = 0;

    public NIKonaDirectedNodeMethod(int a_essIdIndex, int a_konaOptionIndex)
    {
        essIdIndex = a_essIdIndex;
        konaOptionIndex = a_konaOptionIndex;
    }

    @Override
    public NIMessageRouterAddress getDirectedDestination(Object[] args) throws NIParameterInvalidServerException
    {
        try {
            //get the string form of the ess id plus 0 or 1
            return new NIMessageRouterAddress(1, ((NIResourceID)args[essIdIndex]).getESS().toString() + (args[konaOptionIndex].equals(NIKonaLeft.Option) ? "0" : "1"));
        }
        catch (Exception ex)
        {
            // Any failure, such as a null argument, an index outside args or a value that is not
            // an NIResourceID, becomes this invalid-parameter error and the cause is dropped.
            throw new NIParameterInvalidServerException(2, null, "Invalid parameter");
        }
    }

}
