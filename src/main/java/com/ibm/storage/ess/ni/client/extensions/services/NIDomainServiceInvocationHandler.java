/*
 * Dispatches domain service calls between two handlers by method. Calls to methods in SMC_METHODS
 * go to an HMC service handler created in the constructor, and all other calls go to the config
 * handler passed in. invoke forwards the whole call to the chosen handler without using this
 * class's getCommands or processResults, which only log an error and return null.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.services.NIDomainService;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Handles domain service methods
 */
public class NIDomainServiceInvocationHandler extends NIInvocationHandler
{
    private static final Logger logger =
        NILoggerFactory.getLogger(NIDomainServiceInvocationHandler.class);
    
    /**
     * Filled once by the static initializer with no-argument public NIDomainService methods,
     * looked up by name.
     */
    private final static Set SMC_METHODS = new HashSet();
    
    private final static NIMessageRouterAddress HMC_ADDRESS = new NIMessageRouterAddress(2, "HMC");
    
    private final static String[] SMC_METHOD_NAMES = 
    {
        "getManagementLevel",
    
    };

    static
    {
        for (int i = 0; i < SMC_METHOD_NAMES.length; i++ ) 
        {
            try 
            {
                // A null parameter-type array looks up a method taking no arguments. A name that
                // is not found is logged and skipped, so calls to it fall through to the config
                // handler.
                SMC_METHODS.add(NIDomainService.class.getMethod(SMC_METHOD_NAMES[i], null));
            } catch (Exception e)
            {
                logger.error("Could not find method: " + SMC_METHOD_NAMES[i]);
                logger.throwable(e);
            }
        }
    }

    /** hmcInvocationHandler to handle SMC methods */
    private NIHMCServiceInvocationHandler hmcSIH = null;
    
    /** Our normal config invocationHandler */
    private NIInvocationHandler configSIH = null;
    
    /**
     * Constructor that initializes the handlers.
     */
    public NIDomainServiceInvocationHandler(NIReliableCommunicationsClient reliableCommunicationsClient, 
                                            NIHybridInvocationHandler configSIH)    
    {
        super(reliableCommunicationsClient);
        // The HMC handler shares the same reliable communications client as this handler.
        hmcSIH = new NIHMCServiceInvocationHandler(reliableCommunicationsClient);
        this.configSIH = configSIH;
    }
    
    
    /**
     * invokes the appropriate method based on the parameters
     */
    public Object invoke(Object proxy, Method method, Object[] parms)
    throws Throwable 
    {
        Object results = null;
        
        // Membership uses Method.equals, which compares the declaring class, name and parameter
        // types, so only the NIDomainService method objects match.
        if (SMC_METHODS.contains(method)) 
        {
            results = hmcSIH.invoke(proxy, method, parms);
        }
        else
        {
            //all non-SMC methods go to the config handler
            results = configSIH.invoke(proxy, method, parms);
        }
        
        return results;
    }// end method
    
    /**
     * This method should never be called
     */
    protected Object processResults(NICommand[] commands) throws Exception 
    {
        // Logs the commands and returns null; any caller would receive no result.
        logger.error("should not be called", "processResults", "NIDomainService", commands);
        return null;
    }

    /**
     * This method should never be called
     */
    protected NICommand[] getCommands(Method method, Object parms[], Class parmClasses[]) 
    throws NIParameterInvalidServerException
    {
        // Logs the parameters and returns null instead of a command array.
        logger.error("should not be called", "getCommands", "NIDomainService", parms);
        return null;
    }
}
