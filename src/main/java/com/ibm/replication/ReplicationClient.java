package com.ibm.replication;

import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.security.cert.Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is the client class for the IBM Replication API. In order to actually
 * use the IReplicationClient API, an instance of this class should be obtained.
 * Invalid invocations to the attempt constructors will result in either
 * ClientException or ConfigurationError being thrown.
 * 
 * @see IReplicationClient
 * 
 */
public class ReplicationClient implements IReplicationClient {

    /**
     * The actual implementation of the ReplicationClient that will be used
     * behind the scenes. Methods in this object will delegate heavily to this
     * reference of an implementation.
     */
    private final IReplicationClient implementation;

    /**
     * Replication API correctly looks at the System properties to actually look
     * for which class will be used to implement this implementation.
     */
    private static final String IMPL_PROPERTY = "com.ibm.replication.client";

    private static final String DEFAULT_IMPL = "com.ibm.replication.csm.ReplicationClientImpl";

    /**
     * Replication logger object.
     */
    private static final Logger logger = Logger
            .getLogger("com.ibm.replication");

    /**
     * Used for logging purposes.
     */
    private static final String loggingClassName = ReplicationClient.class.getName();

    /**
     * Creates a new instance of the Replication API client with a String
     * representing the host of the CSM server to connect to and a
     * PasswordAuthentication to use when connecting.
     * 
     * @param csmHost the IP address or host name of the server.
     * @param authentication username password combination to authenticate the
     *        user for CSM - this is the CSM logon, not zOS or Linux.
     * @throws ClientException if the client could not establish a connection
     *         with CSM.
     */
    public ReplicationClient(String csmHost, PasswordAuthentication authentication)
            throws ClientException {
        implementation = getImplementation(new Class[] {
                String.class, PasswordAuthentication.class
        }, new Object[] {
                csmHost, authentication
        });
    }

    /**
     * Creates a new instance of the Replication API client with an
     * InetSocketAddress representing the address and optional hostname of the
     * CSM server to connect to and a PasswordAuthentication to use when
     * connecting.
     * 
     * @param csmServerAddress is an InetSocketAddress containing the host name
     *        and IP address of the CSM server to connect to.
     * @param authentication username password combination to authenticate the
     *        user for CSM - this is the CSM logon, not zOS or Linux.
     * @throws ClientException if the client could not establish a connection
     *         with CSM.
     */
    public ReplicationClient(InetSocketAddress csmServerAddress,
            PasswordAuthentication authentication) throws ClientException {
        implementation = getImplementation(new Class[] {
                InetSocketAddress.class, PasswordAuthentication.class
        }, new Object[] {
                csmServerAddress, authentication
        });
    }

    /**
     * Creates a new instance of the Replication API client with an
     * InetSocketAddress representing the address and optional hostname of the
     * CSM server to connect to, and a Certificate to use when connecting..
     * 
     * @param csmServerAddress is an InetSocketAddress containing the host name
     *        and IP address of the CSM server to connect to.
     * @param certificate is a certificate for SSL 2-way authentication that is
     *        to be used when connecting to a CSM server on zOS.
     * @throws ClientException if the client could not establish a connection
     *         with CSM.
     */
    public ReplicationClient(InetSocketAddress csmServerAddress, Certificate certificate)
            throws ClientException {
        implementation = getImplementation(new Class[] {
                InetSocketAddress.class, Certificate.class
        }, new Object[] {
                csmServerAddress, certificate
        });
    }

    /**
     * Private method used to obtain the actual ReplicationClient implementation
     * from the classpath, by looking up the default system property of
     * IMPL_PROPERTY.
     * 
     * @param constructorArgs the class parameters that are to be used with this
     *        method invocation, these parameters should be the same as what was
     *        given to the constructor of this class.
     * @param parameters that correlate to the Class[] order and values. The
     *        string values are used to create the initial connection.
     * @return a IReplicationClient to be used for execution of the
     *         IBM Replication API. For now, it is expected that it is an
     *         implementation of thie IReplicationClient.
     * @throws ClientException if the system failed in some way to load the
     *         class or create a valid connection to CSM.
     */
    @SuppressWarnings("unchecked")
    private final IReplicationClient getImplementation(Class[] constructorArgs,
            Object[] parameters) throws ClientException {
        logger.entering(loggingClassName, "getImplementation", parameters);
        // The system property, when set, overrides the default class name, so a different
        // IReplicationClient can be plugged in without code changes.
        final String classProperty = System.getProperty(IMPL_PROPERTY, DEFAULT_IMPL);
        logger.logp(Level.FINE, loggingClassName, "getImplementation",
                "Attempting to locate class: " + classProperty);
        try {
            // The implementation must declare a public constructor whose parameter types match
            // constructorArgs exactly, in the same order as parameters; otherwise
            // NoSuchMethodException is thrown.
            return (IReplicationClient)Class.forName(classProperty).getConstructor(
                    constructorArgs).newInstance(parameters);
        } catch (ClassNotFoundException e) {
            // Failures to find, access or instantiate the class are setup problems, so they become
            // the unchecked ConfigurationError.
            logger.throwing(loggingClassName, "getImplementation", e);
            throw new ConfigurationError(e);
        } catch (NoSuchMethodException e) {
            logger.throwing(loggingClassName, "getImplementation", e);
            throw new ConfigurationError(e);
        } catch (IllegalAccessException e) {
            logger.throwing(loggingClassName, "getImplementation", e);
            throw new ConfigurationError(e);
        } catch (InstantiationException e) {
            logger.throwing(loggingClassName, "getImplementation", e);
            throw new ConfigurationError(e);
        } catch (InvocationTargetException e) {
            // The target constructor itself threw, for example on a failed logon, so its cause is
            // passed on as a ClientException; only a missing cause is treated as a setup problem.
            logger.throwing(loggingClassName, "getImplementation", e);
            if (e.getCause() != null) {
                throw new ClientException(e.getCause());
            } else {
                throw new ConfigurationError(e);
            }
        } finally {
            // Runs on both return and throw, so every entry log has a matching exit.
            logger.exiting(loggingClassName, "getImplementation");
        }
    }

    public void disconnect() {
        logger.entering(loggingClassName, "disconnect()");
        // The field is final and assigned from a call that either returns or throws, so this null
        // branch guards only against an implementation returning null.
        if (implementation != null) {
            implementation.disconnect();
            logger.exiting(loggingClassName, "disconnect()");
        } else {
            throw new ConfigurationError(
                    "The configuration is not valid because the implementation reference is null.");
        }
    }

    /**
     * Returns null rather than throwing when there is no implementation, unlike disconnect and
     * checkConnection.
     */
    public StorageSystemService getStorageSystemService() {
        if (implementation != null) {
            return implementation.getStorageSystemService();
        }
        return null;
    }
    
    public SessionService getSessionService() {
        if (implementation != null) {
            return implementation.getSessionService();
        }
        return null;
    }
    
    public void checkConnection() throws ClientException {
        logger.entering(loggingClassName, "checkConnection()");
        if (implementation != null) {
            implementation.checkConnection();
            logger.exiting(loggingClassName, "checkConnection()");
        } else {
            // The exit is logged before throwing, so the log shows why the call ended.
            logger.exiting(loggingClassName, "checkConnection()", "implementation is null!");
            throw new ConfigurationError(
                    "The configuration is not valid because the implementation reference is null.");
        }
    }
}
