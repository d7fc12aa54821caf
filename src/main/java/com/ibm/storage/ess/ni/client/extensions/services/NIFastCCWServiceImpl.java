/*
 * Opens a FastCCW stream to one server of an ESS. It validates the ESS and server index, then
 * builds a dynamic proxy for the internal FastCCW interface backed by an invocation handler routed
 * to the ESS text plus server number. It calls connect on that proxy and wraps the proxy in a
 * client stream. The classes needed for the proxy are cached on first use in static fields through
 * classForName.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIIOException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.fastccw.NIFastCCWIOStreamClient;
import com.ibm.storage.ess.ni.fastccw.NIInternalFCCWService;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.services.NIFastCCWService;

import java.lang.reflect.Proxy;

public class NIFastCCWServiceImpl implements NIFastCCWService 
{
    private static final Logger logger 
        = NILoggerFactory.getLogger(NIFastCCWServiceImpl.class);

    private NIReliableCommunicationsClient rcc;

    public NIFastCCWServiceImpl( NIReliableCommunicationsClient rcc )
    {
        this.rcc = rcc;
    }


    /**
     *  NIFastCCWService interface method
     *  <p>Opens a FastCCW I/O stream to the given server of an ESS.
     *
     * @param  ess ESS to establish the channel to.
     * @param  server either 0 or 1.
     * @return  NIFastCCWIOStream
     */
     public NIFastCCWIOStream connect( NIESSID ess, int server ) 
     throws NIUnavailableServerException,
     NIServerException,
     NIUnsupportedException,
     NIUnauthorizedServerException,
     NIIOException {

     // Only servers 0 and 1 are accepted. For example, server 2 or a null ESS is reported as an
     // unavailable server rather than as an invalid argument.
     if( (ess == null) || ((server != 0) && (server != 1)) )
     {
       logger.error( "invalid ESS and server combination given: " +
         ess + "c" + server );
       throw new NIUnavailableServerException( "Server " + ess + "c" +
         server + " does not exist");
     }

     // The proxy uses this class's loader. The connection spec is the ESS string with the server
     // digit appended, for example the ESS text followed by "1" for server 1.
     NIInternalFCCWService internalFCCW = 
         (NIInternalFCCWService) Proxy.newProxyInstance(
             (nIFastCCWServiceImplClass == null ? (nIFastCCWServiceImplClass = classForName("com.ibm.storage.ess.ni.client.extensions.services.NIFastCCWServiceImpl")) : nIFastCCWServiceImplClass).
         getClassLoader(),
         new Class[] { (internalFCCWServiceClass == null ? (internalFCCWServiceClass 
            = classForName("com.ibm.storage.ess.ni.fastccw.NIInternalFCCWService")) : internalFCCWServiceClass) },
         new NIFastCCWInvocationHandler(rcc, ess.toString()+server));
     // connect is called with null, but the handler replaces that first argument with the client
     // connection token before sending. A failed or missing reply is thrown here, before any
     // stream is created.
     internalFCCW.connect( null );

     // The stream keeps the proxy, so its later calls take the same handler and route.
     return new NIFastCCWIOStreamClient(internalFCCW);
     }
     
 /**
  * Cached class used only to supply the proxy's class loader; it is null until the first connect.
  */
 static Class nIFastCCWServiceImplClass;
 static Class internalFCCWServiceClass;
 /**
  * Turns ClassNotFoundException into NoClassDefFoundError with the original as its cause, so it
  * can be used inside expressions.
  */
 static Class classForName( String s ) 
 {
     try {
         return Class.forName( s );
     }
     catch( ClassNotFoundException cnfe )
     {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( cnfe );
     }
 }


}
