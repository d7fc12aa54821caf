package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NITimeoutServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.util.NICombinable;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Proxy handler for HMC services: VPN calls go to the HMC named by the first argument,
 * getHMCNetworkAddress goes to both HMC1 and HMC2, NIPersistentDataService calls go to HMC1, and
 * everything else goes to the generic "HMC" address.
 */
public class NIHMCServiceInvocationHandler extends NIInvocationHandler

{
    private NIReliableCommunicationsClient rcc ;


    private Logger logger = NILoggerFactory.getLogger(NIHMCServiceInvocationHandler.class);

    public NIHMCServiceInvocationHandler(NIReliableCommunicationsClient a_rcc) {
        super(a_rcc);
        rcc = a_rcc;
    }


    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        //	 this "if" handles the poll all getHMCsAddress() method specially
        if (method.getName().equals("getHMCsAddress"))
        {
            // Answered by the communications client itself, so no command is built or sent for
            // this method.
            return rcc.getHMCsAddress();
        }
        return super.invoke(proxy, method, args);

    }

    /**
     * Process results for client's Hardware Management Console (HMC) methods
     * Polls all HMC's, if two return we expect combine() to appropriately combine them or return one that is not null, if only one returns we try to use it
     *
     * @throws Exception
     */
    protected Object processResults(NICommand[] commands) throws Exception
    {
        Object[] results = new Object[commands.length];
        int validIndex = -1;
        boolean oneOfTheResultsWasNull = false;
        boolean oneOfTheHmcsWereUnavailable = false;
        NIUnavailableServerException unavailableException = null;
        Object result = null;
        // Two or more commands mean the call was fanned out to several HMCs; a single command is
        // handled in the else branch.
        if (commands.length >= 2)
        {
            for (int i = 0; i < commands.length; i++)
            {
                if (commands[i] != null)
                {
                    //Check whether this command threw an unavailable exception
                    try {commands[i].checkException(); }
                    catch (NIUnavailableServerException un)
                    {
                        logger.warning("could not send command, server unavailable: "+commands[i]);
                        // A second unavailable HMC means none could be reached, so the exception
                        // is rethrown at once rather than recorded.
                        if (oneOfTheHmcsWereUnavailable)
                        {
                            logger.error("could not send to either server");
                            logger.throwable(un);
                            throw un;
                        }
                        oneOfTheHmcsWereUnavailable = true;
                        unavailableException = un;
                    }
                    // Response data is still read after an unavailable exception, so that HMC's
                    // slot may hold null and be ignored.
                    results[i] = commands[i].retrieveResponseData();
                    if (results[i] != null) {
                        // Found a valid result, save off the index
                        validIndex = i;
                    }
                }
                else
                {
                    // A null command slot is taken as a timeout for that HMC; it only matters when
                    // no other HMC returned data.
                    oneOfTheResultsWasNull = true;
                }
            }
            //If there is no valid response, throw either an unavailable/timeout/server exception
            if (validIndex < 0)
            {
                // Order of checks: timeout outranks unavailable, which outranks a plain server
                // error.
                if (oneOfTheResultsWasNull) {
                    // Timeout
                    logger.error("Some responses not received, the rest are null... throwing timeout exception");
                    throw new NITimeoutServerException(0);
                }
                if (oneOfTheHmcsWereUnavailable)
                {
                    // At least one response - NIUnavailableServerException
                    logger.error("1 NIUnavailableServerException, 1 null result, throw exception");
                    throw unavailableException;
                }
                logger.error("All responses were null, server exception");
                throw new NIServerException(0, "server error");
            }

            // The type of the last non-null result decides how all results are merged, so every
            // HMC must return the same shape.
            if (results[validIndex].getClass().isArray() == true)
            {
                //elements on the result array could be arrays themselves, in which they should always be of the same type, so they could just be combined
                result = combineArrays(results);
            }
            else
            {
                // elements of the result array are objects, rather than arrays. Use combine() to merge the pieces for this object
                result = ((NICombinable)results[validIndex]).combine(results);
            }
        }
        else
        {
            // One command to process
            if (commands[0] == null) {
                // Timeout
                throw new NITimeoutServerException(0);
            }
            // Rethrows any exception the single command carried before its data is read.
            commands[0].checkException();
            result = commands[0].retrieveResponseData();
        }
        return result;
    }

    protected NICommand[] getCommands(Method method, Object[] args, Class[] parameterTypes) throws NIParameterInvalidServerException {
        NIMessageRouterAddress router = null;
        NICommand[] commands = null;

        if (method.getName().equals("initiateRemoteSupportVPN") ||
                method.getName().equals("terminateRemoteSupportVPN") ||
                method.getName().equals("queryRemoteSupportVPN"))
        {
            // args[0] must be an Integer; only 1 and 2 are accepted, giving destination "HMC1" or
            // "HMC2".
            int hmc = ((Integer)args[0]).intValue();
            switch (hmc)
            {
                case 1:
                case 2:
                {
                    commands = new NICommand[1];
                    router = new NIMessageRouterAddress(2, "HMC"+hmc);
                    commands[0] = new NICommand(method, args);
                    commands[0].getAddress().setDestinationAddress(router);
                    break;
                }
                default:
                    throw new NIParameterInvalidServerException(2, null, "Invalid HMC value.");
            }
        }
        else if(method.getName().equals("getHMCNetworkAddress"))
        {
            //Send to both HMC1 and HMC2
            commands = new NICommand[2];
            commands[0] = new NICommand(method, args);
            commands[1] = new NICommand(method, args);

            commands[0].getAddress().setDestinationAddress(new NIMessageRouterAddress(2, "HMC1"));
            commands[1].getAddress().setDestinationAddress(new NIMessageRouterAddress(2, "HMC2"));
        }
        else if (method.getDeclaringClass().getSimpleName().equals("NIPersistentDataService")){
            commands = new NICommand[1];
            NIMessageRouterAddress HMC1 = new NIMessageRouterAddress(2, "HMC1");
            commands[0] = new NICommand(method, args);
            commands[0].getAddress().setDestinationAddress(HMC1);
        }
        else
        {
            commands = new NICommand[1];
            router = new NIMessageRouterAddress(2, "HMC");
            commands[0] = new NICommand(method, args);
            commands[0].getAddress().setDestinationAddress(router);
        }

        return commands;
    }

    /**
     * Flattens every non-null array result into one array; for example results of length 2 and 3
     * give 5 elements, in HMC order.
     */
    private Object combineArrays(Object[] results) {
        // Combine the results when this is an array
        Vector v = new Vector();
        int validIndex = 0;
        //Skip the results of HMCs that returned null
        for(int i =0; i< results.length; i ++)
        {
            if (results[i] != null)
            {
                validIndex = i;
                for (int j=0; j<((Object[])results[i]).length;j++)
                {
                    v.add(((Object[])results[i])[j]);
                }
            }
        }
        // The output array type is taken from the last non-null result; if it is too small,
        // toArray makes a new array of the same component type.
        return (v.toArray((Object[])results[validIndex]));
    }

}
