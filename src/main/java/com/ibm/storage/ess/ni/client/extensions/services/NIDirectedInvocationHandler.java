/*
 * Routes reflected service calls to one node, to both nodes, or to a delegate handler. Methods
 * keyed in singleNodeDirectedMethods get one command, whose destination comes from the
 * NIDirectedNodeMethod stored for that method. The exception is MODIFY_PORT with an NINetworkPort
 * argument, which is sent to the server opposite the port's interface. Methods keyed in
 * dualNodeDirectedMethods get two commands, addressed to the ESS name plus 0 and 1. Every other
 * call, and all result processing, goes to dualNodeInvocationHandler.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NINetworkPort;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * 
 *  NIDirectedInvocationHandler
 *      Handles methods directed to a single node or to both nodes of an ESS.
 *      
 */
public class NIDirectedInvocationHandler extends NIInvocationHandler
{
	private static final Logger logger = NILoggerFactory.getLogger( NIDirectedInvocationHandler.class);	
	
    /**
     * Keys are Method objects; values must be NIDirectedNodeMethod because getCommands casts them.
     * For the dual-node table only the keys are read.
     */
    private Hashtable singleNodeDirectedMethods = new Hashtable();

    private Hashtable dualNodeDirectedMethods = new Hashtable();
    
    /** invocationHandler used to handle other calls not issued to this hdlr */
    private NIInvocationHandler dualNodeInvocationHandler = null;
    
    public NIDirectedInvocationHandler( NIReliableCommunicationsClient reliableCommunicationsClient,
                                          Hashtable singleNodeDirectedMethods, 
                                          Hashtable dualNodeDirectedMethods,                                          
                                          NIInvocationHandler dualInvocationHandler)
    {
        super( reliableCommunicationsClient );
        // A null table keeps the empty default, so no method matches that table.
        if ( singleNodeDirectedMethods != null )
        {
            this.singleNodeDirectedMethods = singleNodeDirectedMethods;
        }   

        if ( dualNodeDirectedMethods != null )
        {
            this.dualNodeDirectedMethods = dualNodeDirectedMethods;
        }
        // The delegate is not null-checked; if it is null, fall-through calls and processResults
        // throw NullPointerException.
        this.dualNodeInvocationHandler = dualInvocationHandler;            
    }

    protected NICommand[] getCommands( Method method,
            Object parms[],
            Class parmClasses[] ) throws NIParameterInvalidServerException
    {
    	NICommand commands[] = null;        
    	String ESSName =  null;
    	// The single-node table is checked first, so a method present in both tables is treated as
    	// single-node.
    	if ( singleNodeDirectedMethods.containsKey( method ) )
    	{
    		if( method.equals(NI1750ServicesHolder.MODIFY_PORT))
			{
				// MODIFY_PORT calls whose first argument is not an NINetworkPort go to the
				// delegate handler instead.
				if(parms[0] != null && parms[0] instanceof NINetworkPort)
				{
					commands = new NICommand[1];
		    		commands[0] = new NICommand( method, parms );
					NINetworkPort niNetworkPort = (NINetworkPort) parms[0];
					// the port is modified through the other server of the ESS
					int interfaceID = (((NIIOPortID)niNetworkPort.getID()).getInterfaceIdentifier() >> 8) & 0x1f;
					// Bits 8 to 12 of the interface identifier select the server, and the other
					// one is addressed: 0x0105 gives 1 and the suffix "0", while 0x00A3 gives 0
					// and the suffix "1".
					ESSName = niNetworkPort.getID().getESS().toString() + (interfaceID == 0 ? "1":"0");
	    			commands[0].getAddress().setDestinationAddress( new NIMessageRouterAddress( 1, ESSName ) );
				}
				else
				{
					commands = dualNodeInvocationHandler.getCommands( method, parms, parmClasses );
				}
			}
			else
			{
	    		commands = new NICommand[1];
	    		commands[0] = new NICommand( method, parms );    		
	    		// The stored value decides the destination from the call's arguments; a value of
	    		// another type throws ClassCastException here.
	    		commands[0].getAddress().setDestinationAddress( ((NIDirectedNodeMethod)singleNodeDirectedMethods.get( method ) ).getDirectedDestination(parms));
			}
    	}
        else if( dualNodeDirectedMethods.containsKey(method) )
        {
        	// A null or empty ESS name is not rejected; concatenation then produces
        	// "null0"/"null1" or "0"/"1".
        	ESSName = getServerName( method, parms, parmClasses );

        	commands = new NICommand[ 2 ];

        	for ( int i = 0 ; i < commands.length ; i++ )
        	{
        		//
        		// Get our set of commands initialized
        		//
        		commands[ i ] = new NICommand( method, parms );
        		commands[ i ].getAddress().setDestinationAddress( new NIMessageRouterAddress( 1,
        				ESSName + i ) );
        	}
        }
        else
        {
        	commands = dualNodeInvocationHandler.getCommands( method, parms, parmClasses );
        }        

        return commands;
	}
    
	protected Object processResults( NICommand commands[] ) throws Exception
    {
    	// Results are processed by the delegate even for commands built in this class.
    	return dualNodeInvocationHandler.processResults( commands );
    }
	
	   /**
	    * Returns the ESS name of the resource ID, or an empty string if it has none.
	    */
	   protected String findServerName(NIResourceID resourceID)
	   {
	   	// Empty when the ID has no ESS; a null resourceID throws NullPointerException, which
	   	// getServerName turns into a parameter error.
	   	String serverName = "";
	
	   	NIESSID essID = resourceID.getESS();
	   	
	   	if ( essID != null )
	   		serverName = essID.toString();
	
	   	return serverName;	
	   }
	
	   /**
	    * Finds the ESS name from the first parameter that is a resource,
	    * a resource ID or an array of either.
	    */
	   protected String getServerName(Method method, Object parms[], Class parmClasses[]) throws NIParameterInvalidServerException
	   {
	   	// The checks use the declared types in parmClasses, in the order resource ID, resource,
	   	// resource ID array, resource array, and return on the first matching parameter.
	   	Class resourceIDClass = NIResourceID.class;
	   	Class resourceClass = NIResource.class;
	      Class resourceIDArrayClass = NIResourceID[].class;
	      Class resourceArrayClass = NIResource[].class;
	
	      String serverName = null;
	      
	      // pos lives outside the loop so the catch block can name the parameter that failed.
	      int pos = 0;  // saved for error message.
	      
	      try
	      {
	         for ( pos = 0; pos < parmClasses.length; pos++)
	         {
	         	if (resourceIDClass.isAssignableFrom(parmClasses[pos])) {
	
	         		return findServerName((NIResourceID)parms[pos]);
	         	}
	
	         	if (resourceClass.isAssignableFrom(parmClasses[pos])) {
	
	         		return findServerName(((NIResource)parms[pos]).getID());
	         	}
	         	
	         	if (resourceIDArrayClass.isAssignableFrom(parmClasses[pos])) {
	
	         		return findServerName(((NIResourceID[])parms[pos])[0]);
	         	}
	
	         	if (resourceArrayClass.isAssignableFrom(parmClasses[pos])) {
	
	         		return findServerName(((NIResource[])parms[pos])[0].getID());
	         	}
	         } // end for
	      }
	      
	      // Most any unexpected exception is a parameter error
	      catch( Exception e )
	      {
	      	// Any exception, such as an empty array, a null argument or a bad cast, becomes
	      	// NIParameterInvalidServerException with code 2 for the parameter at pos.
	      	throw new NIParameterInvalidServerException(
	      			2, parms[pos]);         
	      }
	      
	      // Null when no parameter has a resource or resource ID type.
	      return serverName;
		
	  }
}
