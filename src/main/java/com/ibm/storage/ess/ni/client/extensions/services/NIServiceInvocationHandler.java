/*
 * Generic proxy handler that turns each service method call into one NICommand, sends it through
 * the reliable communications client and returns the response data. invoke logs the call under a
 * sequence number and then picks a destination. Domain services go to a fixed HMC address, and
 * initial configuration goes to an empty-named address. Otherwise the subclass derives the address
 * from the first resource-typed argument, falling back to the subclass's default. Any exception
 * recorded on the returned command is rethrown before the result is logged and returned.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NIInitialConfigurationService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public abstract class NIServiceInvocationHandler implements InvocationHandler
{

    private static final Logger logger = NILoggerFactory.getLogger(
    		NIServiceInvocationHandler.class);
    
    /**
     * Shared by every handler instance; each invoke takes the next value so the parameter and
     * result log lines of one call can be paired.
     */
    private static int commandCount = 0;
    /**
     * Static, so setting it changes domain-service routing for every handler in the process.
     */
    public static int agentType = 0;
    private NIReliableCommunicationsClient rcc = null;
    
    public NIServiceInvocationHandler(NIReliableCommunicationsClient rcc)
	{
		this.rcc = rcc;
	}

    /**
     * Builds a line such as "Invoking m (3): a, [ 1, 2]" for args {"a", {1,2}}. Object arrays are
     * expanded element by element and nulls print as "null"; null or zero-length args print "No
     * parameters.".
     */
    private void logParameters(Method method, Object[] args, 
    		int commandIdentifier)
    {
    	StringBuffer trace = new StringBuffer();
    	
        trace.append("Invoking ");
        trace.append(method.getName());
        trace.append(" (");
        trace.append(commandIdentifier);
        trace.append("): ");

        if (args != null && args.length != 0)
        {
            for (int i = 0; i < args.length; i++)
            {
                if (args[i] != null && args[i].getClass().isArray())
                {
                    if(i != 0)
                        trace.append(", ");
                    
                    Object[] sources = (Object[]) args[i];
                    
                    if (sources.length > 0)
                    {
                        trace.append("[ ");
                        
                        for (int j = 0; j < sources.length; j++)
                        {
                            if (j != 0)
                                trace.append(", ");
                            
                            trace.append(String.valueOf(sources[j]));
                        }
                        
                        trace.append("]");
                    }
                }
                else
                {
                    if(i != 0)
                        trace.append(", ");
                    
                    trace.append(String.valueOf(args[i]));
                }
            }
        }
        else
        {
        	trace.append("No parameters.");
        }
        
        trace.setLength(trace.length());
        logger.debug_general(trace.toString());
    }
    
    private void logResult(Object result, Method method, int commandIdentifier)
    {
        StringBuffer traceMsg = new StringBuffer();
        
        traceMsg.append("Returning ");
        traceMsg.append(method.getName());
        traceMsg.append(" (");
        traceMsg.append(commandIdentifier);
        traceMsg.append("): ");
        // A null result is logged as "null".
        traceMsg.append(String.valueOf(result));

        traceMsg.setLength(traceMsg.length());
        logger.debug_general(traceMsg.toString());
    }
    
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable
    {
    	int cmdIdentifier = commandCount++;
    	
    	logParameters(method, args, cmdIdentifier);
    	Class[] parameterTypes = method.getParameterTypes();
    	// The default address is fetched before the toString check, so it is requested on every
    	// call.
    	NIMessageRouterAddress toAddress = getDefaultAddress();
    	
        // toString is answered locally with the declaring interface's description, without sending
        // a command.
        if (method.getName().equals("toString"))
        {
            return method.getDeclaringClass().toString();
        }
                
        /*    
         * Domain service calls go to the HMC unless the agent type is 4 or 1;
         * otherwise the address is taken from the first resource parameter.
         */
        if (method.getDeclaringClass().equals(NIDomainService.class) && 
        		agentType != NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC &&
        		agentType != NIAgentProperties.AGENT_TYPE.ONLINE_1750_SSMC)
        	toAddress = new NIMessageRouterAddress(
							2,
							"HMC");
        else if (method.getDeclaringClass().isAssignableFrom(NIInitialConfigurationService.class))
        	toAddress = new NIMessageRouterAddress(2, "");
        else
        {
        	// Parameters are scanned left to right and the first resource-typed one decides, with
        	// arrays using only their first element. If none matches, the default address stays.
        	int index = 0;
        	try
        	{
	            for (index = 0; index < parameterTypes.length; index++)
	            {
	                if (NIResourceID.class.isAssignableFrom(parameterTypes[index]))
	                {
	                	toAddress = findAddress((NIResourceID)args[index]);
	                	break;
	                }
	                else if (NIResource.class.isAssignableFrom(parameterTypes[index]))
	                {
	            		toAddress = findAddress(((NIResource)args[index]).getID());
	            		break;
	                }
	                else if (NIResourceIDPair.class.isAssignableFrom(parameterTypes[index]))
	                {
	                	toAddress = findAddress(((NIResourceIDPair)args[index]).getSource());
	                	break;
	                }
	                else if (NIResourceID[].class.isAssignableFrom(parameterTypes[index]))
	                {
	                	NIResourceID[] ids = (NIResourceID[])args[index];
	                	toAddress = findAddress(ids[0]);
	            		break;
	                }
	                else if (NIResource[].class.isAssignableFrom(parameterTypes[index]))
	                {
	                	NIResource[] ids = (NIResource[])args[index];
	                	toAddress = findAddress(ids[0].getID());
	            		break;
	                }
	                else if (NIResourceIDPair[].class.isAssignableFrom(parameterTypes[index]))
	                {
	                	NIResourceIDPair[] ids = (NIResourceIDPair[])args[index];
	                	toAddress = findAddress(ids[0].getSource());
	            		break;
	                }
	            }
        	}
        	catch (NIParameterInvalidServerException nip)
        	{
        		throw nip;
        	}
        	catch(Exception e)
        	{
        		throw new NIParameterInvalidServerException(2, args[index]);
        	}
        }
        
        NICommand command = new NICommand(method, args);
        command.getAddress().setDestinationAddress(toAddress);
        command = rcc.send(command);
        // Failures recorded on the returned command surface here, before anything is logged or
        // returned.
        command.checkException();
        logResult(command.retrieveResponseData(), method, cmdIdentifier);
        
        return command.retrieveResponseData();
    }
    
    /**
     * Maps a resource ID to the destination address for commands about it; an invalid ID is
     * reported as NIParameterInvalidServerException, which invoke rethrows unchanged.
     */
    protected abstract NIMessageRouterAddress findAddress(NIResourceID id)
    		throws NIParameterInvalidServerException;
    
    /**
     * Address used when no routing rule or resource argument applies.
     */
    protected abstract NIMessageRouterAddress getDefaultAddress()
			throws NIParameterInvalidServerException;
}
