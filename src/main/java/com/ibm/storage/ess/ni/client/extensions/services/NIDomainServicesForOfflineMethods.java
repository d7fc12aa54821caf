/*
 * Sends parameterless offline domain queries for one storage plex to the HMC router address and
 * returns their configuration results. Each public method follows the same path: it looks up the
 * offline domain service class once and caches it in a static field, finds the named method by
 * reflection, and wraps it in an offline command that carries the plex ID. It then addresses the
 * command, sends it through the reliable client's local send, lets any failure in the response
 * surface, and casts the response data. The class cache is shared by all instances and is filled
 * on first use.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NIOfflineCommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

/**
 * Bridges the DomainService with the NIOfflineDomainService
 *
 */
public class NIDomainServicesForOfflineMethods {
    private NIStoragePlexID   plexID;
    private NIReliableCommunicationsClient rcc;

    /**
     * Every command from this class goes to this one router address, which is built once and
     * shared by all instances.
     */
    private static final NIMessageRouterAddress destination = new NIMessageRouterAddress( 2, "HMC" );
    public NIDomainServicesForOfflineMethods(NIStoragePlexID plexID, NIReliableCommunicationsClient rcc )
    {
        this.plexID = plexID;
        this.rcc    = rcc;
    }
    public NIConfigQueryResult getStoragePlex()  throws NIUnavailableServerException,
        NIServerException,
        NIUnsupportedException,
        NIUnauthorizedServerException,
        Throwable
    {
        // The class is loaded only on the first call of any of the three queries and is reused
        // afterwards. A missing class surfaces as NoClassDefFoundError from classForName.
        Class ofclass = offlineDomainServiceClass == null ? ( offlineDomainServiceClass = classForName("com.ibm.storage.ess.ni.services.NIOfflineDomainService") ) : offlineDomainServiceClass;
        // getMethod throws NoSuchMethodException if the service has no public method of this name
        // without parameters; the Throwable clause lets that pass to the caller.
        NIOfflineCommand command = new NIOfflineCommand( ofclass.getMethod( "getStoragePlex", new Class[] {} ), null, plexID );

        command.getAddress().setDestinationAddress( destination );
        NICommand response = rcc.sendLocal(command);
        // This must run before the response data is read, so that a failure carried in the
        // response is thrown instead of being cast as a result.
        response.checkException();
        // If the response data is not an NIConfigQueryResult, this cast throws ClassCastException.
        return (com.ibm.storage.ess.ni.application.results.NIConfigQueryResult)response.retrieveResponseData();
    }
    public NIConfigQueryResult getStorageFacilities()
    throws NIUnavailableServerException,
        NIServerException,
        NIUnsupportedException,
        NIUnauthorizedServerException,
        Throwable
    {
        Class ofclass = offlineDomainServiceClass == null ? ( offlineDomainServiceClass = classForName("com.ibm.storage.ess.ni.services.NIOfflineDomainService") ) : offlineDomainServiceClass;
        NIOfflineCommand command = new NIOfflineCommand( ofclass.getMethod( "getStorageFacilities",
            new Class[] {}),
            null,
            plexID );
        command.getAddress().setDestinationAddress( destination );
        NICommand response = rcc.sendLocal(command);
        response.checkException();
        return (com.ibm.storage.ess.ni.application.results.NIConfigQueryResult)response.retrieveResponseData();
    }
    public NIConfigQueryResult getESSs()
    throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException,
    Throwable
    {
        Class ofclass = offlineDomainServiceClass == null ? ( offlineDomainServiceClass = classForName("com.ibm.storage.ess.ni.services.NIOfflineDomainService") ) : offlineDomainServiceClass;
        NIOfflineCommand command = new NIOfflineCommand( ofclass.getMethod( "getESSs", new Class[] {} ), null, plexID );
        command.getAddress().setDestinationAddress( destination );
        NICommand response = rcc.sendLocal(command);
        response.checkException();
        return (com.ibm.storage.ess.ni.application.results.NIConfigQueryResult)response.retrieveResponseData();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * the original as its cause. This lets the lookup sit inside the conditional expressions
     * above.
     */
    static Class classForName( String s )
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }


 /**
  * Holds the cached class for all instances; it is null until the first query runs.
  */
 static Class offlineDomainServiceClass;
}
