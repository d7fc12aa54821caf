/*
 * Routes each call on an internal FastCCW proxy as one command to a router address built from the
 * connection spec. Before sending, it swaps in the client connection token as the first argument,
 * and it returns the single response's data.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.exception.NITimeoutServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.lang.reflect.Method;

public class NIFastCCWInvocationHandler extends NIInvocationHandler
{

    private static final Logger logger
    = NILoggerFactory.getLogger(NIFastCCWInvocationHandler.class);
    private NIMessageRouterAddress destAddr;

    public NIFastCCWInvocationHandler( NIReliableCommunicationsClient client, 
        String connectionSpec ) 
    {
        super(client);
        // Address type 1 carries the caller's connection spec; NIFastCCWServiceImpl passes the ESS
        // text followed by the server digit.
        destAddr = new NIMessageRouterAddress(1, connectionSpec);
    }
    
    protected NICommand[] getCommands( Method method, Object[] args, Class[] params )
        throws NIParameterInvalidServerException
    {
        NICommand rv[] = new NICommand[1];
        //
        // replace the first argument with the token so 
        // that FCCW works
        //

        args[0] = rcc.getClientConnectionToken ();
        // args[0] was overwritten just above, which changes the caller's array. A call with no
        // arguments fails there with an exception before any command is built.
        rv[0]    = new NICommand( method, args );
        rv[0].getAddress().setDestinationAddress( destAddr ); 
        return rv;
    }

    protected Object processResults( NICommand[] responses ) throws Exception
    {
      Object rv = null;

      // A null or empty reply array, or a null first reply, is reported as a timeout.
      if( (responses != null) && (responses.length >= 1) && (responses[0] != null) )
      {
        // Checked before the data is read, so a failure in the reply is thrown rather than
        // returned.
        responses[0].checkException();
        rv = responses[0].retrieveResponseData();
      }
      else
      {
        logger.error("Did not receive response, command timed out");
        throw new NITimeoutServerException(0);
      }
      return rv;
    }
}
