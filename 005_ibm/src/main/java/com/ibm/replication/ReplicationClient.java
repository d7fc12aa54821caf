package com.ibm.replication;

import com.ibm.csm.client.CSMClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.security.cert.Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The ReplicationClient class is the entry point for communicating with a
 * remote ReplicationServer. This class constructs the appropriate
 * implementation of IReplicationClient, and serves as a proxy.
 * 
 */

public class ReplicationClient implements IReplicationClient {
	

	static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5725-F92, 5725-F93, 5698-Z11, 5698-Z12, 5725-P45, 5725-P92\n(C)Copyright Acme Systems 2000, 2014 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	/**
	 * Every public method delegates to this instance; it is fixed when the object is built.
	 */
	private final IReplicationClient implementation;

	/**
	 * A system property with this name picks the implementing class; without it DEFAULT_IMPL is
	 * used.
	 */
	private static final String IMPL_PROPERTY = "com.ibm.replication.client";
	
	private static final String DEFAULT_IMPL = "com.ibm.replication.csm.ReplicationClientImpl";

	private static final Logger logger = Logger.getLogger("com.ibm.replication");

	// Avoid hard-coding the class name for the logger.
	private static final String loggingClassName = ReplicationClient.class.getName();

	/**
	 * Constructs an instance of ReplicationClient to represent the ReplicationServer
	 * at the given address specified by the hostname.
	 * 
	 * @param hostname
	 *            the host name of the target ReplicationServer
	 * @param auth
	 *            credential object for authentication
	 * @throws ClientException
	 *             if the implementation's constructor fails
	 */
	public ReplicationClient(String hostname, PasswordAuthentication auth) throws ClientException
	{
		// Setup parmater types and values for constructor of implementing class.
		Class[] types = {
				String.class,
				PasswordAuthentication.class };
		// Order and types must match a public constructor of the implementing class, or
		// getImplementation throws ConfigurationError.
		Object[] args = {
				hostname,
				auth };

		// Get the class that implements IReplicationClient and create an instance.
		implementation = getImplementation(types, args);
	}

	/**
	 * Constructs an instance of ReplicationClient to represent the
	 * ReplicationServer at the given address and port.
	 * 
	 * @param serverAddress
	 *            the InetSocketAddress object represnting the target
	 * @param auth
	 *            credential object for authentication
	 * @throws ClientException
	 *             if the implementation's constructor fails
	 */
	public ReplicationClient(InetSocketAddress serverAddress, PasswordAuthentication auth) throws ClientException
	{
		// Setup parmater types and values for constructor of implementing class.
		Class[] types = {
				InetSocketAddress.class,
				PasswordAuthentication.class };
		Object[] args = {
				serverAddress,
				auth };

		// Get the class that implements IReplicationClient and create an instance.
		implementation = getImplementation(types, args);		
	}

	/**
	 * Constructs an instance of ReplicationClient to represent the
	 * ReplicationServer at the given address and port.
	 * 
	 * @param serverAddress
	 *            the InetSocketAddress object represnting the target
	 * @param certificate
	 *            certificate for authentication
	 * @throws ClientException
	 *             if the implementation's constructor fails
	 */
	public ReplicationClient(InetSocketAddress serverAddress, Certificate certificate) throws ClientException
	{
		// Setup parmater types and values for constructor of implementing class.
		Class[] types = {
				InetSocketAddress.class,
				Certificate.class };
		Object[] args = {
				serverAddress,
				certificate };

		// Get the class that implements IReplicationClient and create an instance.
		implementation = getImplementation(types, args);		
	}

	/**
	 * Gets an instance of the class that implements IReplicationClient interface.
	 * 
	 * @param ctorTypes - parameter types for the constructor.
	 * @param ctorArgs - parameters for the the constructor 
	 * @return It returns an instance of the implementing class
	 * @throws ClientException if the constructor of the implementing class threw
	 * an exception. A ConfigurationError is thrown instead if the implementing
	 * class cannot be located or instantiated.
	 */
	private final IReplicationClient getImplementation(Class[] ctorTypes, Object[] ctorArgs) throws ClientException {
		
		logger.entering(  loggingClassName, "getImplementation", ctorArgs);

		// Get the value of the property com.ibm.replication.client - 
		// this should be the class name of the implementation.
		String implementingClass = System.getProperty(IMPL_PROPERTY, DEFAULT_IMPL);
		
		logger.logp( Level.FINE, loggingClassName, "getImplementation", "Attempting to locate class: " + implementingClass);

		try{
			
			// Get the class of the implementation and a constructor to use. 
			Class  impl = Class.forName(implementingClass);			

			// getConstructor matches exact parameter types and finds public constructors only.
			Constructor ctor = impl.getConstructor(ctorTypes);
			
			// The cast throws ClassCastException, which none of the catches handle, if the named
			// class does not implement IReplicationClient.
			return (IReplicationClient) ctor.newInstance(ctorArgs);
			
		} catch (ClassNotFoundException cnfe) {				
			logger.throwing(loggingClassName, "getImplementation", cnfe);
			throw new ConfigurationError(cnfe);			
		} catch (NoSuchMethodException nsme) {
			logger.throwing(loggingClassName, "getImplementation", nsme);
			throw new ConfigurationError(nsme);
		} catch (IllegalAccessException iae) {
			logger.throwing(loggingClassName, "getImplementation", iae);			
			throw new ConfigurationError(iae);
		} catch (InstantiationException ie) {
			logger.throwing(loggingClassName, "getImplementation", ie);
			throw new ConfigurationError(ie);			
		} catch (InvocationTargetException ite) {
			logger.throwing(loggingClassName, "getImplementation", ite);
			// A failure inside the implementation's constructor is passed on as a checked
			// ClientException holding the real cause; lookup and access failures become
			// ConfigurationError.
			if( ite.getCause() != null){
				// Wrap the exception thrown by the constructor in a ClientException.
				ClientException cex = new ClientException( ite.getCause());				
				throw (ClientException) cex;
			}
			// No cause available; report a configuration error.
			throw new ConfigurationError(ite);			
		} finally {
			// Runs on success and on every throw, so each entering log has a matching exiting log.
			logger.exiting(loggingClassName, "getImplementation");		
		}
	}

	
	@Override
	public void disconnect() {
		logger.entering(loggingClassName,"disconnect()");
		// A constructor either assigns implementation or throws, so this null branch is a guard
		// that constructed objects do not reach.
		if (implementation != null) {
			implementation.disconnect();
		} else {			
			// This throws before the exiting log, so no exiting record is written on this path.
			throw new ConfigurationError("The configuration is not valid because the implementation reference is null.");
		}
		logger.exiting(loggingClassName,"disconnect()");
	}

	@Override
	public StorageSystemService getStorageSystemService() {
		// The getters return null here instead of throwing, unlike disconnect and checkConnection.
		if (implementation != null) {
			return implementation.getStorageSystemService();
		} else {
			return null;
		}
	}
	

    @Override
	public SessionService getSessionService() {
		if (implementation != null) {
			return implementation.getSessionService();
		} else {
			return null;
		}
	}

	@Override
	public CSMClient getCSMClient() {
		if (implementation != null) {
			return implementation.getCSMClient();
		} else {
			return null;
		}
	}

	@Override
	public void checkConnection() throws ClientException {
		logger.entering(loggingClassName,"checkConnection()");		
		if (implementation != null) {
			implementation.checkConnection();
		} else {
			// This exiting log is written before the throw, because the exiting call after the
			// if/else is skipped on this path.
			logger.exiting(loggingClassName,"checkConnection()", "implementation is null!");		
			throw new ConfigurationError("The configuration is not valid because the implementation reference is null.");
		}
		logger.exiting(loggingClassName,"checkConnection()");		
	}
	
}
