/*
 * Answers session questions about a storage system or volume by forwarding them to the CSM session
 * manager reached through a ReplicationClientImpl. The constructor binds the client once and keeps
 * that client's session manager; the two in-use checks call this kept reference, while
 * getSessionsForStorageSystem asks the client's connection for the session manager again on each
 * call. Every failure inside a query, of any Throwable type, is logged and rethrown as a
 * ClientException that wraps it.
 */
package com.ibm.replication.csm;

import com.ibm.csm.client.CLog;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.replication.ClientException;
import com.ibm.replication.ResourceNotFoundException;
import com.ibm.replication.Service;
import com.ibm.replication.SessionService;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.Volume;

import java.util.Arrays;
import java.util.Collection;

public class SessionServiceImpl implements Service, SessionService
{

   private ReplicationClientImpl client;
   private SessionMgrInterface   sessionManager;

   /**
    * Package-private, so instances come from ReplicationClientImpl.getSessionService, which
    * creates one per client on first use.
    */
   SessionServiceImpl(ReplicationClientImpl client)
   {
      this.setReplicationClient(client);
   }

   /*
    * Binds this service to its client once; the session manager is taken
    * from the client's CSM connection if one exists.
    */
   private void setReplicationClient(ReplicationClientImpl client)
   {
      if (client == null)
         throw new IllegalArgumentException("IReplicationClient cannot be null");
      else if (this.client != null)
         throw new IllegalStateException("IReplicationClient cannot be changed");

      this.client = client;
      // When the client has no CSM connection at this point, sessionManager stays null; it is not
      // filled in later.
      if (this.client.csmclient != null)
      {
         sessionManager = this.client.csmclient.getSessionMgr();
      }
   }

   public boolean isStorageSystemInUse(StorageSystem system) throws ClientException
   {
      CLog.entry(this, "isStorageSystemInUse(StorageSystem)", system);
      try
      {
         return sessionManager.isStorageSystemInUse(system);
      }
      catch (Throwable t)
      {
         CLog.exception(this, "isStorageSystemInUse(StorageSystem)", t);
         // The Throwable constructor sets the generic key IWNR2999E and keeps t as the cause.
         throw new ClientException(t);
      }
   }

   public boolean isVolumeInUse(Volume volume) throws ClientException, ResourceNotFoundException
   {
      CLog.entry(this, "isVolumeInUse(Volume)", volume);
      try
      {
         return sessionManager.isVolumeInUse(volume);
      }
      catch (Throwable t)
      {
         CLog.exception(this, "isVolumeInUse(Volume)", t);
         throw new ClientException(t);
      }
   }

   /**
    * @see com.ibm.replication.SessionService#getSessionsForStorageSystem(com.ibm.replication.hw.StorageSystem, boolean)
    */
   public Collection<SessionOverview> getSessionsForStorageSystem(StorageSystem system, boolean showCompletedSessions) throws ClientException
   {
      // The system must be non-null: its toString runs before the try, so a null argument is not
      // wrapped in a ClientException.
      CLog.entry(this, "getSessionsForStorageSystem", system.toString() + " active?" + showCompletedSessions);

      try
      {
         SessionOverview[] overviews = client.csmclient.getSessionMgr().getSessionsByStorageSystem(system.getUniqueIdentifier(), showCompletedSessions)
                  .getOverviews();

         // A null array from the server becomes an empty list, so callers can always iterate the
         // result.
         if (overviews == null)
         {
            CLog.exit(this, "getSessionsForStorageSystem", "Overviews is NULL");
            return Arrays.asList(new SessionOverview[] {});
         }
         else
         {
            CLog.exit(this, "getSessionsForStorageSystem", "#Sessions=" + overviews.length);
            // Arrays.asList gives a fixed-size list backed by the returned array, so callers
            // cannot add or remove elements.
            return Arrays.asList(overviews);
         }
      }
      catch (Throwable t)
      {
         CLog.exception(this, "getSessionsForStorageSystem", t);
         throw new ClientException(t);
      }
   }
}
