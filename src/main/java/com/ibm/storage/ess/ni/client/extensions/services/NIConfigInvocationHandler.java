/*
 * Turns a reflected logical configuration call into two commands, one per server of the ESS. Calls
 * that match the queryVolumeSerial method, or whose names contain "HARD" or "VolInit", or are
 * exactly querySpaceEfficientVolume or releaseAllocatedSpace, become copy services commands
 * addressed through NICSAddresser's address info. All other calls become logical config commands
 * whose ESS comes from the first resource-like parameter. Both paths append the server index 0 or
 * 1 to the ESS name. The constructor looks up queryVolumeSerial reflectively once and keeps it for
 * comparison on every call.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NICopyServicesCommand;
import com.ibm.storage.ess.ni.command.extensions.NILogicalConfigCommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.lang.reflect.Method;

/**
 * Handles logical configuration methods that are issued to both servers
 * of an ESS; some of them are sent as copy services commands.
 */
public class NIConfigInvocationHandler extends NISFIServiceInvocationHandler
{
    
	private static final String HARD = "HARD";
    private static final String VOLINIT = "VolInit";
    private static final String QUERYSPACEEFFICIENTVOLUME = "querySpaceEfficientVolume";
    private static final String RELEASEALLOCATEDSPACE = "releaseAllocatedSpace";
    /**
     * Stays null when the constructor's lookup throws NoSuchMethodException; getCommands then
     * relies only on the name checks.
     */
    Method queryVolumeSerialMethod;
    
    /**
     *
     * NIConfigInvocationHandler constructor
     *
     */
    public NIConfigInvocationHandler(NIReliableCommunicationsClient reliableCommunicationsClient)
    {
        super( reliableCommunicationsClient );
        Class logicalConfigClass = null;
        Class params[] = null;
        
        try
        {
            // classForName turns a missing class into NoClassDefFoundError, which escapes the
            // constructor, whereas a missing method only leaves queryVolumeSerialMethod null.
            logicalConfigClass = classForName( "com.ibm.storage.ess.ni.services.NILogicalConfigurationService");
            params = new Class[1];
            params[0] = classForName( "com.ibm.storage.ess.ni.identifiers.NILSSID");
            queryVolumeSerialMethod = logicalConfigClass.getDeclaredMethod( "queryVolumeSerial", params );
        }
        catch( NoSuchMethodException ex )
        {
        }        
    }
    
    /**
     *
     * Return a set of commands to execute
     *
     */
    protected NICommand[] getCommands( Method method,
                                       Object parms[],
                                       Class parmClasses[] ) throws NIParameterInvalidServerException
    {
       NICommand[] commands = null;
        
        // HARD and VOLINIT match anywhere in the method name and are case-sensitive, so a name
        // containing "VolInit" matches but one containing "volinit" does not; the last two names
        // must match exactly.
        if (  ( queryVolumeSerialMethod != null && queryVolumeSerialMethod.equals( method ) )
            || method.getName().indexOf(HARD) >= 0 || method.getName().indexOf(VOLINIT) >= 0
            || method.getName().equals( QUERYSPACEEFFICIENTVOLUME ) 
            || method.getName().equals( RELEASEALLOCATEDSPACE ) 
           )
        {
            NIAddressInfo info = NICSAddresser.findAddressInfo( parms );
    
            // Uses the private four-argument overload, which reads the parameter that
            // NICSAddresser picked.
            String ESSName = getServerName( method, parms, parmClasses, info );
            
            NICopyServicesCommand copyCommands[] = new NICopyServicesCommand[ 2 ];
    
            for ( int i = 0 ; i < copyCommands.length ; i++ )
            {
                //
                // Get our set of commands initialized
                //
                copyCommands[ i ] = new NICopyServicesCommand( method, parms, info );
                copyCommands[ i ].getAddress().setDestinationAddress( new NIMessageRouterAddress( 1,
                        ESSName + i ) );
            }
            commands = copyCommands;
        }
        else
        {
            // Uses the three-argument overload, which can return an empty string when the resource
            // has no ESS, or null when no parameter matches.
            String ESSName = getServerName( method, parms, parmClasses);
            
            NILogicalConfigCommand logCommands[] = new NILogicalConfigCommand[ 2 ];
    
            for ( int i = 0 ; i < logCommands.length ; i++ )
            {
                //
                // Get our set of commands initialized
                //
                logCommands[ i ] = new NILogicalConfigCommand( method, parms);
                // The destination is built by string concatenation, so a null name gives
                // "null0"/"null1" and an empty name gives "0"/"1".
                logCommands[ i ].getAddress().setDestinationAddress( new NIMessageRouterAddress( 1,
                        ESSName + i ) );
            }
            commands = logCommands;
        }
        return commands;
    }
    
   /**
    * Returns the ESS name of the resource ID, or an empty string if it has none.
    */
   protected String findServerName(NIResourceID resourceID)
   {
   	// Empty when the ID has no ESS; a null resourceID throws NullPointerException, which
   	// getServerName converts to a parameter error.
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
   	// The checks use the declared parameter types from parmClasses, not the runtime arguments. For
   	// each parameter, the order tried is resource ID, resource, resource ID array, then resource
   	// array, and the first match returns.
   	Class resourceIDClass = NIResourceID.class;
   	Class resourceClass = NIResource.class;
      Class resourceIDArrayClass = NIResourceID[].class;
      Class resourceArrayClass = NIResource[].class;

      String serverName = null;
      
      // pos is declared outside the loop so the catch block can report the parameter that failed.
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

         		// An empty array throws here; the catch block reports it as an invalid-server
         		// error for this parameter.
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
      	// Any exception, such as NullPointerException from a null argument or ClassCastException,
      	// is rethrown as NIParameterInvalidServerException with code 2 and the parameter at pos.
      	throw new NIParameterInvalidServerException(
      			2, parms[pos]);         
      }
      
      // Reached only when no parameter has a resource or resource ID type, so the result is null.
      return serverName;

  }
   
   /**
    * Get ESS Name from command parms
    *
    */

   private String getServerName( Method method,
                                 Object parms[],
                                 Class parmClasses[],
                                 NIAddressInfo info ) throws NIParameterInvalidServerException
   {
       Object parm = null;
       String ESSName = null;

       //if the element number is negative, assume it's the first element
       parm = parms[( info.elementNumber < 0 ) ? 0 : info.elementNumber ];

       if ( info.list )
       {
           if ( info.pair )
           {
               if ( info.target )
               {
                   ESSName = ( (NIResourceIDPair[]) parm )[0].getTarget().getESS().toString();
               }
               else
               {
                   ESSName = ( (NIResourceIDPair[]) parm )[0].getSource().getESS().toString();
               }
           }
           else
           {
           	
            // info.resource tells whether the list holds NIResource objects, whose IDs must be
            // fetched first, or NIResourceID objects.
            if (info.resource) {
            	
               ESSName = ((NIResource[])parm)[0].getID().getESS().toString();
            } else {
               ESSName = ( (NIResourceID[]) parm )[0].getESS().toString();
            }
           } // end else
       }

       else
       {
           // The non-list case always casts to NIResourceID, unlike the list case, which also
           // accepts resources.
           ESSName = ( (NIResourceID)parm ).getESS().toString();
       }
       return ESSName;
   }
    
   /**
    * Wraps the checked ClassNotFoundException in NoClassDefFoundError and keeps it as the cause,
    * so callers need not declare it.
    */
   static Class classForName(String name) {
       try {
          return Class.forName(name);
       } catch (ClassNotFoundException e) {
          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
       }
      }
}
