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
 * Facade that picks its backing IReplicationClient by reflection at construction and forwards
 * every call to it.
 */
public class ReplicationClient implements IReplicationClient
{
   static final String                COPYRIGHT =
                                                      "Licensed Materials - Property of Example Vendor\n"
                                                                                + "5725-F92, 5725-F93, 5698-Z11, 5698-Z12\n"
                                                                                + "(C)Copyright Example Vendor 2000, 2012 All Rights Reserved.\n"
                                                                                + "US Government Users Restricted Rights - Use, duplication \n"
                                                                                + "or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
   private final IReplicationClient   implementation;

   private static final String        IMPL_PROPERTY             = "com.ibm.replication.client";
   private static final String        DEFAULT_IMPL              = "com.ibm.replication.csm.ReplicationClientImpl";

   private static final Logger        logger                    = Logger.getLogger("com.ibm.replication");
   private static final String        loggingClassName          = ReplicationClient.class.getName();

   // Generic IReplicationClient methods
   /**
    * @param serverName String: The hostname or IP address of the CSM server
    * @param authentication PasswordAuthentication: Name and password of the CSM user
    * @throws ClientException on communication errors with the CSM server
    */
   public ReplicationClient(String serverName, PasswordAuthentication authentication) throws ClientException
   {
      // Each constructor's parameter types must exactly match a public constructor on the
      // implementation class, or getConstructor fails with a ConfigurationError.
      implementation = getImplementation(new Class<?>[] { String.class, PasswordAuthentication.class }, new Object[] { serverName, authentication });
   }

   /**
    * @param serverAddress InetSocketAddress: IP address and port where CSM is running
    * @param authentication PasswordAuthentication: Name and password of the CSM user
    * @throws ClientException on communication errors with the CSM server
    */
   public ReplicationClient(InetSocketAddress serverAddress, PasswordAuthentication authentication) throws ClientException
   {
      implementation = getImplementation(new Class<?>[] { InetSocketAddress.class, PasswordAuthentication.class }, new Object[] { serverAddress,
                                                                                                                                   authentication });
   }

   /**
    * @param serverAddress InetSocketAddress: IP address and port where CSM is running
    * @param clientCert java.security.cert.Certificate: The client's certificate
    * @throws ClientException on communication errors with the CSM server
    */
   public ReplicationClient(InetSocketAddress serverAddress, Certificate clientCert) throws ClientException
   {
      implementation = getImplementation(new Class<?>[] { InetSocketAddress.class, Certificate.class }, new Object[] { serverAddress, clientCert });
   }

   /*
    * Creates the implementation reference by reading the IMPL_PROPERTY for the implementation
    * class. If none is set, DEFAULT_IMPL
    * ("com.ibm.replication.csm.ReplicationClientImpl") is used.
    *
    * The reflection work is encapsulated here, and the public methods
    * simply delegate to the actual implementation.
    */
   @SuppressWarnings("rawtypes")
   private final IReplicationClient getImplementation(Class[] paramTypes, Object[] params) throws ClientException
   {
      logger.entering(loggingClassName, "getImplementation", params);

      // Setting the system property swaps the implementation without recompiling; it falls back to
      // DEFAULT_IMPL when unset.
      String impl = System.getProperty(IMPL_PROPERTY, DEFAULT_IMPL);

      logger.logp(Level.FINE, loggingClassName, "getImplementation", "Attempting to locate class: " + impl);

      try
      {
         // Class.forName loads with this class's loader, so the implementation must be visible to
         // it.
         Class<?> theClass = Class.forName(impl);
         Constructor<?> constructor = theClass.getConstructor(paramTypes);
         Object obj = constructor.newInstance(params);

         // A loaded class that does not implement IReplicationClient fails here with
         // ClassCastException, which none of the catches below handle.
         return (IReplicationClient) obj;
      }
      catch (ClassNotFoundException e)
      {
         logger.throwing(loggingClassName, "getImplementation", e);
         throw new ConfigurationError(e);
      }
      catch (NoSuchMethodException e)
      {
         logger.throwing(loggingClassName, "getImplementation", e);
         throw new ConfigurationError(e);
      }
      catch (IllegalAccessException e)
      {
         logger.throwing(loggingClassName, "getImplementation", e);
         throw new ConfigurationError(e);
      }
      catch (InstantiationException e)
      {
         logger.throwing(loggingClassName, "getImplementation", e);
         throw new ConfigurationError(e);
      }
      catch (InvocationTargetException e)
      {
         logger.throwing(loggingClassName, "getImplementation", e);

         if (e.getCause() != null)
         {
            throw new ClientException(e.getCause());
         }
         else
         {
            throw new ConfigurationError(e);
         }
      }
      finally
      {
         // Runs on both success and failure, so every entering log is paired with an exiting one.
         logger.exiting(loggingClassName, "getImplementation");
      }
   }

   public void disconnect()
   {
      logger.entering(loggingClassName, "disconnect()");
      // implementation is final and set only from getImplementation, which returns a value or
      // throws, so this null branch is defensive.
      if (implementation != null)
      {
         implementation.disconnect();
         logger.exiting(loggingClassName, "disconnect()");
      }
      else
      {
         throw new ConfigurationError("The configuration is not valid because the implementation reference is null.");
      }
   }

   /**
    * Returns null rather than throwing when there is no implementation, unlike disconnect and
    * checkConnection.
    */
   public StorageSystemService getStorageSystemService()
   {
      if (implementation != null)
      {
         return implementation.getStorageSystemService();
      }
      else
      {
         return null;
      }
   }

   public SessionService getSessionService()
   {
      if (implementation != null)
      {
         return implementation.getSessionService();
      }
      else
      {
         return null;
      }
   }

   /*
    * (non-Javadoc)
    *
    * @see com.ibm.replication.IReplicationClient#getCSMClient()
    */
   public CSMClient getCSMClient()
   {
      if (implementation != null)
      {
         return implementation.getCSMClient();
      }
      else
      {
         return null;
      }
   }

   /*
    * (non-Javadoc)
    *
    * @see com.ibm.replication.IReplicationClient#checkConnection()
    */
   public void checkConnection() throws ClientException
   {
      logger.entering(loggingClassName, "checkConnection()");
      if (implementation != null)
      {
         implementation.checkConnection();
         logger.exiting(loggingClassName, "checkConnection()");
      }
      else
      {
         // Logs the exit before throwing so the trace shows why the call ended.
         logger.exiting(loggingClassName, "checkConnection()", "implementation is null!");
         throw new ConfigurationError("The configuration is not valid because the implementation reference is null.");
      }
   }

}
