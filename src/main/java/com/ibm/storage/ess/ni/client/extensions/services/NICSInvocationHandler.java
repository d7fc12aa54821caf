/*
 * Builds two copy services commands for a reflected service call, one for each server of the ESS
 * named by the call's parameters. getCommands asks NICSAddresser which parameter holds the
 * resource ID and how to read it. getServerName reads the ESS name from that parameter. Each
 * command is then addressed to that name with the server index 0 or 1 appended.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NICopyServicesCommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.lang.reflect.Method;

/**
 * Handles methods that are issued to both servers of an ESS
 * as copy services commands.
 */
public class NICSInvocationHandler extends NISFIServiceInvocationHandler
{
    /**
     *
     * NICSInvocationHandler constructor
     *
     */
    public NICSInvocationHandler(NIReliableCommunicationsClient reliableCommunicationsClient)
    {
        super( reliableCommunicationsClient );
    }

    /**
     *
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

        // For list parameters only element 0 is read, so an empty array throws
        // ArrayIndexOutOfBoundsException; that exception is not caught or converted here.
        if ( info.list )
        {
            if ( info.pair )
            {
                // For pair lists, info.target picks the target side of the first pair and
                // otherwise the source side.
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
                ESSName = ( (NIResourceID[]) parm )[0].getESS().toString();
            }
        }
        else
        {
            // In the non-list case the parameter itself is cast to NIResourceID; a null parameter
            // or a resource ID with no ESS throws NullPointerException.
            ESSName = ( (NIResourceID)parm ).getESS().toString();
        }

        return ESSName;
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
        NIAddressInfo info = NICSAddresser.findAddressInfo( parms );

        String ESSName = getServerName( method, parms, parmClasses, info );
        
        // one command per server of the ESS
        NICopyServicesCommand commands[] = new NICopyServicesCommand[ 2 ];

        for ( int i = 0 ; i < commands.length ; i++ )
        {
            //
            // Get our set of commands initialized
            //
            commands[ i ] = new NICopyServicesCommand( method, parms, info );
            // Destination type 1 with the server index appended to the ESS name, so an ESS name
            // "E" yields the two destinations "E0" and "E1".
            commands[ i ].getAddress().setDestinationAddress( new NIMessageRouterAddress( 1,
                    ESSName + i ) );
        }

        return commands;
    }
}
