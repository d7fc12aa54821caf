/*
 * Opens a CSM connection from a server address and credentials, then hands out service objects
 * that share it. The three public credential constructors turn their input into an
 * AuthenticationParcel and pass it to the private constructor, which stores address and parcel and
 * connects at once, so such an object either holds a live csmclient or was never built. The
 * constructor taking a CSMClient wraps an existing connection without connecting. csmclient is
 * package-private so the service classes in this package read it directly.
 */
package com.ibm.replication.csm;

import com.ibm.csm.client.CLog;
import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.replication.ClientException;
import com.ibm.replication.IReplicationClient;
import com.ibm.replication.SessionService;
import com.ibm.replication.StorageSystemService;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.security.cert.Certificate;

public class ReplicationClientImpl implements IReplicationClient
{
   private InetSocketAddress      serverAddress       = null;
   private StorageSystemService   storageSystemService;
   private SessionService         sessionService;
   private AuthenticationParcel   authParcel          = null;
   /**
    * Set by connect or by the wrapping constructor and never cleared, including by disconnect.
    */
   CSMClient                      csmclient           = null;

   public ReplicationClientImpl(String serverName, PasswordAuthentication authentication) throws ClientException
   {
      // createUnresolved does no DNS lookup here; a bare host name is paired with port 5110.
      this(InetSocketAddress.createUnresolved(serverName, 5110), new AuthenticationParcel(authentication.getUserName(), new String(authentication.getPassword())));
   }

   public ReplicationClientImpl(InetSocketAddress serverAddress, PasswordAuthentication authentication) throws ClientException
   {
      this(serverAddress, new AuthenticationParcel(authentication.getUserName(), new String(authentication.getPassword())));
   }

   public ReplicationClientImpl(InetSocketAddress serverAddress, Certificate clientCert) throws ClientException
   {
      this(serverAddress, new AuthenticationParcel(clientCert));
   }

   private ReplicationClientImpl(InetSocketAddress serverAddress, AuthenticationParcel authParcel) throws ClientException
   {
      this.authParcel = authParcel;
      this.serverAddress = serverAddress;
      // connect reads serverAddress and authParcel, so it must run after both are assigned.
      connect();
   }

   /**
    * Leaves serverAddress and authParcel null and never calls connect.
    */
   public ReplicationClientImpl(CSMClient csm)
   {
      this.csmclient = csm;
   }

   private void connect() throws ClientException
   {
      CLog.entry(this, "connect()");
      try
      {
         // getHostName on an unresolved address gives back the stored host string without a
         // lookup.
         csmclient = new CSMClient(serverAddress.getHostName(), serverAddress.getPort(), authParcel);
      }
      catch (CSMClientException ex)
      {
         CLog.exception(this, "connect()", ex);
         // Only CSMClientException is translated here, into a ClientException with the generic
         // key; other exceptions from the CSMClient constructor propagate as they are.
         throw new ClientException(ex);
      }
      CLog.exit(this, "connect()");
   }

   /**
    * @see com.ibm.replication.IReplicationClient#disconnect()
    */
   public void disconnect()
   {
      CLog.entry(this, "disconnect()");
      // Covers a client wrapped around a null CSMClient; disconnect then does nothing.
      if (csmclient == null)
      {
         CLog.exit(this, "disconnect()", "client is null");
         return;
      }

      try
      {
         csmclient.shutdown();
      }
      catch (Throwable t)
      {
         CLog.exception(this, "disconnect()", t);
      }
      CLog.exit(this, "disconnect()");
   }

   /**
    * @return the storageSystemService
    */
   public synchronized StorageSystemService getStorageSystemService()
   {
      // Synchronized lazy creation, so concurrent callers share one service instance per client.
      if (this.storageSystemService == null)
      {
         storageSystemService = new StorageSystemServiceImpl(this);
      }

      return this.storageSystemService;
   }

   /**
    * @return the sessionService
    */
   public synchronized SessionService getSessionService()
   {
      if (this.sessionService == null)
      {
         // The session service reads the session manager from csmclient when it is created, so the
         // first call fixes which manager it uses.
         sessionService = new SessionServiceImpl(this);
      }

      return this.sessionService;
   }

   /*
    * (non-Javadoc)
    *
    * @see com.ibm.replication.IReplicationClient#getCSMClient()
    */
   public CSMClient getCSMClient()
   {
      return csmclient;
   }

   /*
    * (non-Javadoc)
    *
    * @see com.ibm.replication.IReplicationClient#checkConnection()
    */
   public void checkConnection() throws ClientException
   {
      CLog.entry(this, "checkConnection()");
      if (csmclient == null)
      {
         CLog.exit(this, "checkConnection()", "csmclient reference is null, throwing Exception");
         // Both the missing and the not-established case throw the same key IWNR0099E, so callers
         // cannot tell them apart by key.
         throw new ClientException("IWNR0099E");
      }
      else
      {
         if (!csmclient.isConnEstablished())
         {
            CLog.exit(this, "checkConnection()", "csmclient is not connected, throwing Exception");
            throw new ClientException("IWNR0099E");
         }
      }
      CLog.exit(this, "checkConnection()");
   }

}
