/*
 * Turns each call on an event-service proxy into two identical commands addressed to the HMC
 * router. It sends them together and folds their boolean replies into a single Boolean. toString
 * is answered locally and never sent. processResults tolerates one unavailable server, but throws
 * when a second one is unavailable or when no boolean reply arrived at all.
 */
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

import java.lang.reflect.Method;

/**
 * Invocation handler for proxy instances of the NIEventService. Its invoke 
 * method is called when the methods on the proxy objects are called.
 *
 */
public class NIEventServiceInvocationHandler extends NIInvocationHandler 
{

    private static final Logger logger 
        = NILoggerFactory.getLogger(NIEventServiceInvocationHandler.class);
    private NIReliableCommunicationsClient rcc;


    public NIEventServiceInvocationHandler(NIReliableCommunicationsClient rcc ) 
    {
        super(rcc);
        this.rcc = rcc;

    }

    
    
    public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable 
    {
        Object result=null;
        Class[] params = method.getParameterTypes();
        if( method.getName().equals("toString") )
        {
            // Answered locally, so printing the proxy needs no round trip. The result is the
            // declaring interface's class description.
            result = method.getDeclaringClass().toString();
        }
        else
        {
            // Despite its name, the array holds the outgoing commands; the replies returned by
            // sendAll are what processResults inspects.
            NICommand responses[] = getCommands(method, args, params);
            result = processResults( rcc.sendAll( responses ) );
        }
        return result;
    }
    protected Object processResults( NICommand[] responses ) throws Exception
    {
        boolean serverFailure = false;
        boolean receivedResponse = false;
        boolean receivedAllNull = false;
        
        boolean success = true;
        // The loop stops at the first false reply, so the result is the AND of the replies read.
        // For example, [false, true] reads only the first reply and returns false.
        for (int i = 0; (i < responses.length) && success; i++) 
        {
            try 
            {
                responses[i].checkException();
                try
                {
                    // Null response data makes booleanValue throw NullPointerException, which the
                    // inner catch treats as no reply. A non-Boolean value throws
                    // ClassCastException, which propagates.
                    success = success && ((Boolean)responses[i].retrieveResponseData()).booleanValue();
                    receivedResponse = true;
                }
                catch( NullPointerException npe )
                {
                    // ignore it -- no response was given
                    logger.debug_general("response #" + i + " had null result");
                }
            } 
            catch (NIUnavailableServerException e) 
            {
                logger.warning("could not send command, server unavailable: " + responses[i]);
                // A second unavailable server in the same batch means both of the two commands
                // failed to reach a server.
                if( serverFailure )
                {
                    //
                    // if we already had a server failure, bail
                    //
                    logger.error("could not send to either server");
                    logger.throwable( e );
                    throw e;
                }
                serverFailure = true;
            }
            catch( NullPointerException npe )
            {
                // A null slot in the reply array makes checkException throw NullPointerException,
                // which is recorded here as a missing reply.
                receivedAllNull = true;
            }
        }
        // For example, [null, null] leaves receivedResponse false and receivedAllNull true, so a
        // timeout is thrown. [unavailable, null data] skips this check and fails at the next one
        // instead.
        if( !receivedResponse && receivedAllNull )
        {
          logger.error("Some responses not received, the rest are null... throwing timeout exception");
          throw new NITimeoutServerException(0);
        }
        if( !receivedResponse )
        {
          logger.error("All responses were null, throwing server exception");
          throw new NIServerException(0, "Invalid response received");
        }

        return new Boolean( success );
    }

    protected NICommand[] getCommands( Method method, Object[] args, Class[] params )
        throws NIParameterInvalidServerException
    {
        // Each call produces NUMBEROFCOMMANDS commands with the same method, the same argument
        // array and a fresh HMC address object.
        NICommand rv[] = new NICommand[NUMBEROFCOMMANDS];
        for( int i = 0; i < rv.length; i++ )
        {
            rv[i] = new NICommand( method, args );
            rv[i].getAddress().setDestinationAddress
                ( new NIMessageRouterAddress( 2, "HMC" ) ); 
        }
        return rv;
    }

    private static final int NUMBEROFCOMMANDS = 2;


}
