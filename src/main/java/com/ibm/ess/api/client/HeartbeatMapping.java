package com.ibm.ess.api.client;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.HeartbeatHelper;
import com.ibm.ess.api.tools.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The <code>HeartbeatMapping</code> class is a thread safe class which manages the mapping between the
 * ESS API client and the heartbeat tracking information.
 */
final class HeartbeatMapping
{
   /** A list of client mappings to the respective HAT/FREEZE heartbeat timeout values being managed */
   private final List clientMappingList;
   
   /** A reference to the CCW HeartbeatMonitor class for updating the HAT heartbeat timeout value */
   private final HeartbeatMonitor heartbeatMon;
   
   /**
    * Constructs a <code>HeartbeatMapping</code> object with the required HeartbeatMonitor parameter.
    * @param heartbeatMon the HeartbeatMonitor object to support the CCW notifications.
    */
   public HeartbeatMapping(HeartbeatMonitor heartbeatMon)
      {
      this.heartbeatMon = heartbeatMon;
      clientMappingList = new ArrayList(16);
      }
   
   /**
    * The <code>reconnectEvent</code> method receives notification that the communications to the ESS Client was
    * broken whereby processing is to resend all of the mappings in order to reinitialize the state of the ESS client.
    * The heartbeat mappings are from the CCW server to the Heartbeat monitor to ensure proper handling and
    * isolation of the various potential CCW sessions which may affect a single LSS.
    * @param apiClient an ESSAPIClient object providing to notify the appropriate server of the LSS change.
    */
   public final synchronized void reconnectEvent(ESSAPIClient apiClient)
      {
      Logger.entry(this,"reconnectEvent(ESSAPIClient)","Reconnection event has been received");
      CcwHeartbeatClient searchClient = new CcwHeartbeatClient(apiClient,-1);
      // Lookups build a probe client whose timeout is ignored, since equals and hashCode compare
      // only the ESSAPIClient; -1 never reaches the stored list.
      int clientIndex = clientMappingList.indexOf(searchClient);
      if (clientIndex >= 0)
         {
         CcwHeartbeatClient client = (CcwHeartbeatClient)clientMappingList.get(clientIndex);
         
         List mappingSessionNames = new ArrayList(64);
         List lssCommandMappingList = new ArrayList(64);
         
         // Loop through each session mapping and add the session name and lss command mappings to be sent to the API client
         int numSessions = client.sessions.size();
         for (int sessionIndex=0; sessionIndex<numSessions; sessionIndex++)
            {
            // Get each session's mappings and add them to the respective lists
            CcwSessionMappings sessionMappings = (CcwSessionMappings)client.sessions.get(sessionIndex);
            int numMappings = sessionMappings.mapping.size();
            for (int mappingIndex=0; mappingIndex<numMappings; mappingIndex++)
               {
               LssCommandMapping lssCommandMapping = (LssCommandMapping)sessionMappings.mapping.get(mappingIndex);
               mappingSessionNames.add(sessionMappings.mappingSessionName);
               lssCommandMappingList.add(lssCommandMapping);
               }
            }
         
         // We now know the mappings, so create an array of strings and LSS command mappings to send to the API client
         String[] sessionNames = (String[])mappingSessionNames.toArray(new String[mappingSessionNames.size()]);
         LssCommandMapping[] lssCommandMappings = (LssCommandMapping[])lssCommandMappingList.toArray(new LssCommandMapping[lssCommandMappingList.size()]);
         
         Logger.info(this,"reconnectEvent(ESSAPIClient)","Sending " + mappingSessionNames.size() + " session LSS mappings to be reinitialized");
         
         heartbeatMon.addHeartbeatMapping(apiClient,sessionNames,lssCommandMappings,client.clientFreezeTimeoutSecs);
         }
      Logger.exit(this,"reconnectEvent(ESSAPIClient)","Reconnection event has completed processing");
      }
   
   /**
    * The <code>lssAvailabilityEvent</code> method receives notification that the LSS availability is changing for the respective
    * API client object.  The method finds the appropriate mapping and updates each LssCommandMapping's isAlive boolean value
    * for the LSSs which are being changed.
    * @param apiClient an ESSAPIClient object providing to notify the appropriate server of the LSS change.
    * @param isAlive whether the given LSSs are alive or not - if not, the state changes to dead.
    * @param lssArr an array of integer LSSs to be manipulated.
    */
   public final synchronized void lssAvailabilityEvent(ESSAPIClient apiClient, boolean isAlive, int[] lssArr)
      {
      String methodName = "lssAvailabilityEvent()";
      String eventDescription = "apiClient=" + apiClient.toString() + ", isAlive=" + isAlive + ", lssArr=" + ByteArrayConverter.buildStringFromArray(lssArr);
      Logger.entry(this,methodName,"Entry for LSS availability event: " + eventDescription);
      
      CcwHeartbeatClient searchClient = new CcwHeartbeatClient(apiClient,-1);
      int clientIndex = clientMappingList.indexOf(searchClient);
      if (clientIndex >= 0)
         {
         Logger.debug(this,methodName,"Updating LSS availability");
         CcwHeartbeatClient client = (CcwHeartbeatClient)clientMappingList.get(clientIndex);
         
         List deadSessions = new ArrayList(64);
         
         boolean clientUpdated = false;
         
         // Loop through each session mapping and update the availability of the LSS mappings for the given LSSs
         int numSessions = client.sessions.size();
         for (int sessionIndex=0; sessionIndex<numSessions; sessionIndex++)
            {
            CcwSessionMappings sessionMappings = (CcwSessionMappings)client.sessions.get(sessionIndex);
            int numMappings = sessionMappings.mapping.size();
            for (int mappingIndex=0; mappingIndex<numMappings; mappingIndex++)
               {
               LssCommandMapping lssCommandMapping = (LssCommandMapping)sessionMappings.mapping.get(mappingIndex);
               // Arrays.binarySearch needs lssArr sorted ascending; an unsorted array can miss
               // LSSs that are present. An empty array matches nothing, so nothing changes.
               if (Arrays.binarySearch(lssArr,lssCommandMapping.sourceLogicalSubsystem) >= 0)
                  {
                  // Only a real state change counts, so repeating an event with the same isAlive
                  // value leaves clientUpdated false and skips the full recompute.
                  if (lssCommandMapping.isAlive != isAlive)
                     {
                     clientUpdated = true;
                     lssCommandMapping.isAlive = isAlive;
                     Logger.info(this,methodName,"LSS " + lssCommandMapping.sourceLogicalSubsystem +
                                                 " on " + lssCommandMapping.sourceBoxName +
                                                 " is set to isAlive=" + isAlive +
                                                 " for session " + sessionMappings.mappingSessionName +
                                                 " on ESS server " + apiClient.toString());
                     
                     // Check to see if we need to mark the session as dead
                     if (!lssCommandMapping.isAlive && !deadSessions.contains(sessionMappings.mappingSessionName))
                        deadSessions.add(sessionMappings.mappingSessionName);
                     }
                  }
               }
            }
         
         // Only LSS transitions to dead feed deadSessions; transitions back to alive rely on
         // updateLssAvailability re-deriving the session state from its mappings.
         if (clientUpdated)
            updateLssAvailability(deadSessions);
         }
      
      Logger.exit(this,methodName,"Exit for LSS availability event: " + eventDescription);
      }
   
   
   /**
    * The <code>updateLssAvailability</code> method will cycle through the CCW mapping checking for any dead sessions
    * based on the input parameter.  If any changes occur during a pass, the method
    * will start over and update the client/session availability until no changes occur.
    * @param deadSessionsList the List of sessions which have been marked as dead.  This may grow larger due
    *                         to processing the session changes.
    */
   protected final synchronized void updateLssAvailability(List deadSessionsList)
      {
      // Handle dead session information.  When a session is tagged as dead, then set the client's isAlive property
      // to dead and add the client to the corresponding list so that other session's don't get marked as alive.
      // A session marked as dead effectively marks the client as dead.
   
      List deadClientList = new ArrayList(16);
      
      boolean working = true;
      // The fixed-point loop repeats whole passes until nothing changes, because marking a session
      // dead can kill its client, and that can push other sessions of the client onto the dead
      // list in a later pass.
      while (working)
         {
         Logger.debug(this,"updateLssAvailability()","Checking session availability");
         // Each pass starts unchanged; any state flip or list addition below sets working again
         // and forces another pass.
         working = false;
         
         // Loop through each of the clients
         int numClients = clientMappingList.size();
         for (int clientIndex=0; clientIndex<numClients; clientIndex++)
            {
            CcwHeartbeatClient client = (CcwHeartbeatClient)clientMappingList.get(clientIndex);
            boolean clientInteractionNeeded = true;
            
            // Loop through each session mapping to mark availability of the session based on the associated LSS mapping availability
            int numSessions = client.sessions.size();
            for (int sessionIndex=0; sessionIndex<numSessions; sessionIndex++)
               {
               CcwSessionMappings sessionMappings = (CcwSessionMappings)client.sessions.get(sessionIndex);
               boolean sessionInteractionNeeded = true;
   
               // Check to see if any of the individual mappings are dead.  If so, mark the session as dead and flag the client.
               int numMappings = sessionMappings.mapping.size();
               for (int mappingIndex=0; mappingIndex<numMappings; mappingIndex++)
                  {
                  LssCommandMapping lssCommandMapping = (LssCommandMapping)sessionMappings.mapping.get(mappingIndex);
                  if (!lssCommandMapping.isAlive)
                     {
                     // One dead mapping is enough to make the session dead; the session can become
                     // alive again only when every mapping is alive.
                     sessionInteractionNeeded = false;
                     Logger.debug(this,"updateLssAvailability()","LSS mapping " + lssCommandMapping.toString() + " is dead");
                     if (sessionMappings.isAlive)
                        {
                        Logger.debug(this,"updateLssAvailability()","Session " + sessionMappings.toString() + " is marked as dead due to LSS mapping " + lssCommandMapping.toString());
                        sessionMappings.isAlive = false;
                        working = true;
                        }
                     }
                  }
               if (!sessionInteractionNeeded)
                  {
                  // deadSessionsList is keyed by session name, not by client, so a name marked
                  // dead here applies to same-named sessions under every client.
                  if (!deadSessionsList.contains(sessionMappings.mappingSessionName))
                     {
                     Logger.debug(this,"updateLssAvailability()","Session " + sessionMappings.toString() + " has been added to the dead list");
                     deadSessionsList.add(sessionMappings.mappingSessionName);
                     }
                  }
               else
                  {
                  // We know that all the sessions are okay for the moment, but if the session is already marked as
                  // alive, then just skip it.  If the session was marked as dead, then we can mark it as alive
                  if (!sessionMappings.isAlive)
                     {
                     Logger.debug(this,"updateLssAvailability()","All LSS mappings alive for Session " + sessionMappings.toString() + "; marking as alive");
                     sessionMappings.isAlive = true;
                     working = true;
                     }
                  }
               
               // If any session on the client are dead, then the client interaction is not needed
               if (!sessionMappings.isAlive)
                  clientInteractionNeeded=false;
               
               //check to see if the session is in the dead session list.
               // If it is, then we need to mark each of the mappings, sessions, and client as dead
               if (deadSessionsList.contains(sessionMappings.mappingSessionName))
                  {
                  Logger.debug(this,"updateLssAvailability()","Session " + sessionMappings.toString() + " is in the dead list");
                  if (client.isAlive)
                     {
                     client.isAlive = false;
                     working = true;
                     }
                  // deadClientList only grows within this call, so a client put here stays dead
                  // until the method returns, even if all its sessions turn alive.
                  if (!deadClientList.contains(client))
                     {
                     Logger.debug(this,"updateLssAvailability()","Adding client " + client.toString() + "to dead list due to session " + sessionMappings.toString() + " being in the dead list");
                     deadClientList.add(client);
                     working = true;
                     }
                  }
               else if (deadClientList.contains(client))
                  {
                  // Now if we have made it this far, the session wasn't in the dead list, so if the client is
                  // in the dead list, then we need to add the session to the dead sessions list as well since the
                  // client is dead because of some session.
                  Logger.debug(this,"updateLssAvailability()","Client " + client.toString() + " is in the dead list; add the session " + sessionMappings.toString());
                  if (!deadSessionsList.contains(sessionMappings.mappingSessionName))
                     deadSessionsList.add(sessionMappings.mappingSessionName);
                  // working is set here even when the name was already listed. A client in
                  // deadClientList with a session name not in deadSessionsList would keep this
                  // branch true on every pass.
                  working = true;
                  }
               }
            
            // If it was determined that all of the sessions for the client are okay, then set the client interaction as needed.
            if (clientInteractionNeeded!=client.allSessionsAlive)
               client.allSessionsAlive = clientInteractionNeeded;
            
            // Now mark the client as alive or dead if it wasn't already done above
            if (clientInteractionNeeded)
               {
               Logger.debug(this,"updateLssAvailability()","All sessions are alive for client " + client.toString());
               // A client in deadClientList is never revived here, even when its sessions all
               // report alive.
               if (!client.isAlive && !deadClientList.contains(client))
                  {
                  Logger.debug(this,"updateLssAvailability()","Marking client " + client.toString() + " as alive");
                  client.isAlive=true;
                  working = true;
                  }
               }
            else if (client.isAlive)
               {
               Logger.debug(this,"updateLssAvailability()","Marking client " + client.toString() + " as dead since not all sessions were alive");
               client.isAlive=false;
               working = true;
               }
            }
         }
      Logger.debug(this,"updateLssAvailability()","Checking session availability complete");
      }
   
   /**
    * The <code>resendClientFreezeTimeout</code> method initiates the client HB timeout to be changed since it appears that
    * it has been determined that some communications to the server has been lost (perhaps due to authentication issues)
    * and HB must be monitored closer.
    * @param apiClient an ESSAPIClient object representing the client whose timeout value is to be reset/updated. 
    */
   protected final synchronized void resendClientFreezeTimeout(ESSAPIClient apiClient)
      {
      Logger.entry(this,"resendClientFreezeTimeout(ESSAPIClient)","Resending client freeze timeout for the client " + apiClient.toString());
      CcwHeartbeatClient searchClient = new CcwHeartbeatClient(apiClient,-1);
      int clientIndex = clientMappingList.indexOf(searchClient);
      if (clientIndex >= 0)
         {
         CcwHeartbeatClient client = (CcwHeartbeatClient)clientMappingList.get(clientIndex);
         
         // Perform the resend of the client timeout value only, no need to send the mapping over again
         heartbeatMon.updateHeartbeatTimeout(apiClient,client.clientFreezeTimeoutSecs);
         }
      Logger.exit(this,"resendClientFreezeTimeout(ESSAPIClient)","Resend complete of the client freeze timeout for the client " + apiClient.toString());
      }
   
   /**
    * The <code>nextHeartbeat</code> method returns a CcwHeartbeatClient containing the information
    * for the API client whose heartbeat is due next.
    * @return a CcwHeartbeatClient object containing the API client and associated HB checking criteria, or null if there are no clients.
    */
   public final synchronized CcwHeartbeatClient nextHeartbeat()
      {
      CcwHeartbeatClient nextClient = null;
      if (clientMappingList.size()>0)
         {
         // Sorting puts the earliest nextHeartbeatTime first, so index 0 is the client due
         // soonest. The list order changes as a side effect, which is why index-based loops
         // elsewhere reread it under the same lock.
         Collections.sort(clientMappingList);
         nextClient = (CcwHeartbeatClient)clientMappingList.get(0);
         }
      return nextClient;
      }
   
   /**
    * The <code>getLowFreezeTimeoutSecs</code> method returns the current low freeze timeout value being managed for the
    * specified API client <code>ESSAPIClient</code> object.  The value can be adjusted based on the current
    * client timeout usage for the current ESS API client.  If the client is not registered, this method will return -1.
    * @param apiClient the ESSAPIClient object whose freeze timeout seconds is to be retrieved
    * @return an integer indicating the number of seconds which corresponds to the freeze timeout seconds for a dropped
    *         connection or ESS server failure
    */
   public final synchronized int getLowFreezeTimeoutSecs(ESSAPIClient apiClient)
      {
      CcwHeartbeatClient searchClient = new CcwHeartbeatClient(apiClient,-1);
      int clientIndex = clientMappingList.indexOf(searchClient);
      if (clientIndex >= 0)
         {
         CcwHeartbeatClient client = (CcwHeartbeatClient)clientMappingList.get(clientIndex);
         
         return client.clientFreezeTimeoutSecs;
         }
      // -1 means the client is not registered; a registered client always holds at least 60,
      // because addHeartbeatMapping rejects smaller values.
      return -1;
      }
   
   /**
    * The <code>removeHeartbeatClient</code> method removes the specified client information as well as all of its
    * subordinate mappings from the overall HB monitor mapping array.
    * @param apiClient the ESSAPIClient object specifying the mappings are to be removed.
    */
   public final synchronized void removeHeartbeatClient(ESSAPIClient apiClient)
      {
      // The timeout passed here does not matter; equality uses only apiClient.
      CcwHeartbeatClient searchClient = new CcwHeartbeatClient(apiClient,0);
      
      // If no mappings for the specified API client, then there is no need to remove the mapping
      int clientIndex = clientMappingList.indexOf(searchClient);
      if (clientIndex >= 0)
         {
         Logger.info(this,"removeHeartbeatClient(ESSAPIClient)","Removing the API client in the HB monitor: " + apiClient.toString());
         // Remove the client mapping from the overall client list
         CcwHeartbeatClient removedClient = (CcwHeartbeatClient)clientMappingList.remove(clientIndex);
         int numSessions = removedClient.sessions.size();
         
         // remove(0) runs numSessions times and drains the session list, so the loop bound must be
         // taken before the loop starts.
         for (int sessionIndex=0; sessionIndex<numSessions; sessionIndex++)
            {
            CcwSessionMappings sessionMappings = (CcwSessionMappings)removedClient.sessions.remove(0);
            String mappingSessionName = sessionMappings.mappingSessionName;
            // The bound is reread each pass, but this loop only reads the mappings, so the size
            // stays the same.
            for (int mappingIndex=0; mappingIndex<sessionMappings.mapping.size(); mappingIndex++)
               {
               LssCommandMapping lssCommandMapping = (LssCommandMapping)sessionMappings.mapping.get(mappingIndex);
               
               // Remove the HB mapping from the API and backup client given the session name specified.
               apiClient.removeHeartbeatMapping(sessionMappings.mappingSessionName,lssCommandMapping.sourceBoxName,lssCommandMapping.sourceLogicalSubsystem,
                     lssCommandMapping.targetBoxName,lssCommandMapping.targetLogicalSubsystem,lssCommandMapping.deviceAddress);
               }
            
            // Now update the HB timeout value based on the other session's HB timeout seconds
            updateSessionHeartbeatTimeout(mappingSessionName);
            
            Logger.warn(this,"removeHeartbeatClient(ESSAPIClient)","Removed the session " + mappingSessionName + " from the HB monitor: " + apiClient.toString());
            }
         Logger.info(this,"removeHeartbeatClient(ESSAPIClient)","The API client has been removed from the HB monitor: " + apiClient.toString());
         }
      }
   
   /**
    * The <code>addHeartbeatMapping</code> method adds information for the specified HB time to be used as the heartbeat timeout
    * for the overall system.
    * @param apiClient a ESSAPIClient object which is attempting to add the mapping information.
    * @param mappingSessionName the String name known by the ESS API client for the session which is being added
    * @param freezeTimeoutSecs an integer containing the number of seconds which corresponds to the minimum HAT/F* acceptable timeout region.
    * @param options an integer array containing the options indicator for the specified mapping.
    * @param sourceBoxName a String corresponding to the source ESS server name for the specified mapping.
    * @param sourceLogicalSubsystem an integer corresponding to the source logical subsystem number
    * @param sourceSSID an integer corresponding to the source ESS server SSID number
    * @param targetBoxName a String corresponding to the target ESS server name for the specified mapping.
    * @param targetLogicalSubsystem an integer corresponding to the target logical subsystem number
    * @param targetSSID an integer corresponding to the target ESS server SSID number
    * @param deviceAddress an integer corresponding to the device address that we want to keep an eye on.
    * @return a boolean indicating whether the mapping was added; false if the freeze timeout is below 60 seconds.
    */
   public final synchronized boolean addHeartbeatMapping(ESSAPIClient apiClient, String mappingSessionName, int freezeTimeoutSecs,
                                                         int[] options, String sourceBoxName, int sourceLogicalSubsystem, int sourceSSID,
                                                         String targetBoxName, int targetLogicalSubsystem, int targetSSID, int deviceAddress)
      {
      boolean mappingAdded = false;
      // The mapping is built before the range check so the rejection log can print it.
      LssCommandMapping mapping = new LssCommandMapping(freezeTimeoutSecs,options,
                                                        sourceBoxName,sourceLogicalSubsystem,sourceSSID,
                                                        targetBoxName,targetLogicalSubsystem,targetSSID,deviceAddress);
      // 60 seconds is the lowest freeze timeout accepted. Smaller values are logged and rejected
      // with false, and no state changes.
      if (freezeTimeoutSecs < 60)
         {
         Logger.info(this,"addHeartbeatMapping()","Unable to add heartbeat mapping because of an invalid freeze timeout time of " +
                                                  freezeTimeoutSecs + ": must be at least " + 60 +
                                                  "; sessionName=" + mappingSessionName + ", apiClient=" + apiClient.toString() + ", lssMapping=" + mapping);
         }
      else
         {
         
         Logger.entry(this,"addHeartbeatMapping()","Adding heartbeat mapping for mapping name " + mappingSessionName + "; freezeTimeoutSecs=" + freezeTimeoutSecs + ", lssMapping=" + mapping);
         
         // Create individual client artifacts given the API client input
         CcwHeartbeatClient searchClient = new CcwHeartbeatClient(apiClient,freezeTimeoutSecs);
         
         // Determine whether or not this client session already has a mapping
         int clientIndex = clientMappingList.indexOf(searchClient);
         // A new client takes its starting freeze timeout from this first mapping.
         CcwHeartbeatClient client = searchClient;
         
         // If client mapping has already been added to the overall client list, just add in the mapping to the specific user,
         // otherwise create an additional mapping for the specific user's client.
         if (clientIndex >= 0)
            {
            client = (CcwHeartbeatClient)clientMappingList.get(clientIndex);
            // Client and session timeouts only go down on add. For example, a client at 120
            // getting a mapping at 90 drops to 90, while a later mapping at 150 leaves it at 90.
            if (client.clientFreezeTimeoutSecs > freezeTimeoutSecs)
               {
               client.updateClientFreezeTimeout(freezeTimeoutSecs);
               Logger.info(this,"addHeartbeatMapping()","Updating the overall client freeze timeout seconds to " + client.clientFreezeTimeoutSecs +
                           "; sessionName=" + mappingSessionName + ", clientHbTimeoutSecs=" + client.clientHeartbeatTimeoutSecs + ", lssMapping=" + mapping);
               }
            }
         else
            clientMappingList.add(client);
         
         // Now update the session mappings and corresponding timeout value
         CcwSessionMappings session = new CcwSessionMappings(apiClient,mappingSessionName,freezeTimeoutSecs);
         // Sessions are matched on name plus apiClient, so one name can exist once under each
         // client.
         int sessionIndex = client.sessions.indexOf(session);
         if (sessionIndex >= 0)
            {
            session = (CcwSessionMappings)client.sessions.get(sessionIndex);
            
            // If the new HB timeout value is less than the original value, update the session's timeout value, and if
            // it is now lower than the overall session timeout, perform a full update across the mappings.
            if (session.freezeTimeoutSecs > freezeTimeoutSecs)
               session.updateFreezeTimeout(freezeTimeoutSecs);
               
            // The session's own lowest timeout has dropped below the shared value for its name, so
            // the lower value goes to every same-named session on every client.
            if (session.sessionFreezeTimeoutSecs > session.freezeTimeoutSecs)
               {
               Logger.info(this,"addHeartbeatMapping()","Updating the overall session freeze timeout seconds to " + session.freezeTimeoutSecs +
                           "; sessionName=" +  mappingSessionName + ", sessionHbTimeoutSecs=" + session.sessionHeartbeatTimeoutSecs + ", lssMapping=" + mapping);
               
               session.updateSessionFreezeTimeout(session.freezeTimeoutSecs);
               updateSessionHeartbeatTimeout(mappingSessionName,session.freezeTimeoutSecs);
               }
            }
         else
            {
            client.sessions.add(session);
            // A new session can lower the shared value for its name. updateSessionHeartbeatTimeout
            // recomputes the minimum across all clients and tells the monitor about each client
            // whose timeout changes.
            updateSessionHeartbeatTimeout(mappingSessionName);
            }
         
         // With the client/session mapping in place, we can finally add the actual mapping to the session list
         if (!session.mapping.contains(mapping))
            session.mapping.add(mapping);
         
         Logger.exit(this,"addHeartbeatMapping()","Completed the add of the heartbeat mapping for mapping name " + mappingSessionName + "; mappingInfo=" +
                     session.toString() + ",sessionHbTimeout=" + session.sessionHeartbeatTimeoutSecs + ",freezeTimeoutSecs=" + freezeTimeoutSecs + ",lssMapping=" + mapping);
         mappingAdded = true;
         }
      return mappingAdded;
      }
   
   /**
    * The <code>removeHeartbeatMapping</code> method removes the specified mapping information based on a comparison
    * of the clientInfo and lssCmdMapping given.  It removes the mapping for the specified LSS.  If there is just the
    * one LSS mapping for the identified session, then the entire session is removed.  As such, if the last CCW session
    * then the entire client is being removed.
    * @param apiClient a ESSAPIClient object whose source is attempting to remove the mapping information.
    * @param mappingSessionName the String containing the CCW session name to be removed.
    * @param sourceBoxName represents the String containing the ESS server name as the source for a specified LSS.
    * @param sourceLogicalSubsystem represents the integer containing the source LSS number for the specified mapping.
    * @param targetBoxName represents the String containing the ESS server name as the target for a specified LSS.
    * @param targetLogicalSubsystem represents the integer containing the target LSS number for the specified mapping.
    * @param deviceAddress an integer corresponding to the device address that we want to keep an eye on.
    */
   public final synchronized void removeHeartbeatMapping(ESSAPIClient apiClient, String mappingSessionName,
                                                         String sourceBoxName, int sourceLogicalSubsystem,
                                                         String targetBoxName, int targetLogicalSubsystem, int deviceAddress)
      {
      // Be sure and create a fake LssCommandMapping in order to do a comparison with the HeartbeatClient.
      LssCommandMapping lssCmdMapping = new LssCommandMapping(60,
                                                              new int[0],sourceBoxName,sourceLogicalSubsystem,sourceLogicalSubsystem,
                                                              targetBoxName,targetLogicalSubsystem,targetLogicalSubsystem,deviceAddress); 
      
      Logger.entry(this,"removeHeartbeatMapping()","Removing heartbeat mapping for mapping name " + mappingSessionName + "; lssCmdMapping=" + lssCmdMapping);
      
      // First, we'll try to isolate the client based on the search client parameter used to locate the session.
      CcwHeartbeatClient searchClient = new CcwHeartbeatClient(apiClient,-1);
      int clientIndex = clientMappingList.indexOf(searchClient);
      
      // If the client is found, then we need to search for the appropriate session.
      if (clientIndex >= 0)
         {
         CcwHeartbeatClient client = (CcwHeartbeatClient)clientMappingList.get(clientIndex);
         
         // With the client in hand, we can now extract the session mapping to isolate even further
         CcwSessionMappings searchSession = new CcwSessionMappings(apiClient,mappingSessionName,-1);
         int sessionIndex = client.sessions.indexOf(searchSession);
         
         // If the session is found, then we are able to remove the individual mapping specified
         if (sessionIndex >= 0)
            {
            CcwSessionMappings session = (CcwSessionMappings)client.sessions.get(sessionIndex);
            
            boolean updateTimeoutNeeded = false;
            // If nothing matches, remove does nothing, but the timeout checks below still run on
            // the remaining mappings.
            session.mapping.remove(lssCmdMapping);
            
            // If there are no other mappings associated with this session, then just remove the session, otherwise
            // we will need to determine whether the current freeze timeout seconds needs to be updated.
            if (session.mapping.size()==0)
               {
               updateTimeoutNeeded = true;
               Logger.info(this,"removeHeartbeatMapping()","Empty heartbeat session mapping for mapping session name " +
                           mappingSessionName + "; removing the session mapping");
               // Removing the last mapping drops the session, and the recompute below then covers
               // only same-named sessions left under any client.
               client.sessions.remove(session);
               }
            else
               {
               // Now sort the mappings so that we can get the next time based off of the head lss mapping
               Collections.sort(session.mapping);
               LssCommandMapping headLssMapping = (LssCommandMapping)session.mapping.get(0);
               
               // Reset the session's freeze timeout if the lowest remaining mapping timeout differs
               if (headLssMapping.freezeTimeoutSecs != session.freezeTimeoutSecs)
                  {
                  int previousTimeoutSecs = session.freezeTimeoutSecs;
                  session.updateFreezeTimeout(headLssMapping.freezeTimeoutSecs);
                  
                  Logger.info(this,"removeHeartbeatMapping()","Updating the client freeze timeout value to " + headLssMapping.freezeTimeoutSecs +
                              "; sessionMappings=" + session.toString() + ", lssInfo=" + headLssMapping.toString());
                  
                  // If we removed the lowest freeze timeout session seconds, then we need to re-establish
                  // a new lowest freeze timeout value (and potentially corresponding client).
                  if (previousTimeoutSecs == session.sessionFreezeTimeoutSecs)
                     updateTimeoutNeeded = true;
                  }
               }
            
            // If the session mappings are empty, remove the client
            if (client.sessions.isEmpty())
               {
               clientMappingList.remove(client);
               updateTimeoutNeeded = true;
               Logger.info(this,"removeHeartbeatMapping()","Empty client heartbeat mapping for the client " +
                           client.toString() + "; removing the client");
               }
            
            if (updateTimeoutNeeded)
               updateSessionHeartbeatTimeout(mappingSessionName);
            }
         }
      Logger.exit(this,"removeHeartbeatMapping()","Completed the remove of the heartbeat mapping for mapping name " +
                  mappingSessionName + "; lssMapping=" + lssCmdMapping);
      }

   /**
    * The <code>updateSessionHeartbeatTimeout</code> method updates the session timeout seconds whereby
    * it will update the overall client's timeout value if necessary based upon criteria in its subordinate session.
    * @param mappingSessionName the String indicating the name of the session to be evaluated for changes.
    */
   private final synchronized void updateSessionHeartbeatTimeout(String mappingSessionName)
      {
      // Search the entire list until we find the session with the lowest freeze timeout seconds
      int numClients = clientMappingList.size();
      // Integer.MAX_VALUE is the start of the minimum search. If no session with this name is
      // left, it is passed on unchanged as the new session timeout, but only to sessions that do
      // not exist, so no client is affected.
      int lowestFreezeTimeoutSecs = Integer.MAX_VALUE;
      for (int clientIndex=0; clientIndex<numClients; clientIndex++)
         {
         CcwHeartbeatClient client = (CcwHeartbeatClient)clientMappingList.get(clientIndex);
         int numSessions = client.sessions.size();
         
         for (int sessionIndex=0; sessionIndex<numSessions; sessionIndex++)
            {
            CcwSessionMappings session = (CcwSessionMappings)client.sessions.get(sessionIndex);
            
            // Only sessions with the same name take part in the lowest timeout calculation
            if (session.mappingSessionName.equals(mappingSessionName))
               {
               if (session.freezeTimeoutSecs < lowestFreezeTimeoutSecs)
                  lowestFreezeTimeoutSecs = session.freezeTimeoutSecs;
               }
            }
         }
      
      Logger.info(this,"updateSessionHeartbeatTimeout(String)","Updating the session freeze timeout seconds to "+ lowestFreezeTimeoutSecs + ";" +
                  " mappingSessionName=" + mappingSessionName);
      updateSessionHeartbeatTimeout(mappingSessionName,lowestFreezeTimeoutSecs);
      }
   
   /**
    * The <code>updateSessionHeartbeatTimeout</code> method updates the session timeout seconds whereby
    * it will update the overall client's timeout value if necessary based upon criteria in its subordinate session.
    * @param mappingSessionName the String indicating the name of the session to be evaluated for changes.
    * @param newFreezeTimeoutSecs the integer containing new value for the freeze timeout seconds for the LSS mapping.
    */
   private final synchronized void updateSessionHeartbeatTimeout(String mappingSessionName, int newFreezeTimeoutSecs)
      {
      // Update every session with the given name and collect the clients whose timeout changes
      int numClients = clientMappingList.size();
      List affectedClients = new ArrayList(numClients);
      for (int clientIndex=0; clientIndex<numClients; clientIndex++)
         {
         CcwHeartbeatClient client = (CcwHeartbeatClient)clientMappingList.get(clientIndex);
         int numSessions = client.sessions.size();
         
         boolean sessionUpdated = false;
         
         for (int sessionIndex=0; sessionIndex<numSessions; sessionIndex++)
            {
            CcwSessionMappings session = (CcwSessionMappings)client.sessions.get(sessionIndex);
            
            // Only sessions with the same name are updated
            if (session.mappingSessionName.equals(mappingSessionName))
               {
               // Only sessions whose shared value really changes mark the client for re-sorting,
               // which keeps unchanged clients off the monitor's update list.
               if (session.sessionFreezeTimeoutSecs != newFreezeTimeoutSecs)
                  {
                  sessionUpdated = true;
                  session.updateSessionFreezeTimeout(newFreezeTimeoutSecs);
                  Logger.info(this,"updateSessionHeartbeatTimeout(String,int)","Updating the session freeze timeout seconds to " +
                              newFreezeTimeoutSecs + "; sessionInfo=" + session);
                  }
               }
            }
         
         // Now sort the sessions so that we can get the client timeout based off of the head session
         if (sessionUpdated && numSessions>0)
            {
            // Sort the session list based on the freeze timeout seconds
            Collections.sort(client.sessions);
            CcwSessionMappings session = (CcwSessionMappings)client.sessions.get(0);
            if (session.sessionFreezeTimeoutSecs != client.clientFreezeTimeoutSecs)
               {
               // Make sure and update the freeze timeout seconds prior to adding it to the updated list
               client.updateClientFreezeTimeout(session.sessionFreezeTimeoutSecs);
               affectedClients.add(client);
               Logger.info(this,"updateSessionHeartbeatTimeout(String,int)","Updating the client freeze timeout seconds to " +
                           session.sessionFreezeTimeoutSecs + "; clientInfo=" + client);

               }
            }
         }
      
      // Now perform the update in the heartbeat monitor
      numClients = affectedClients.size();
      Logger.info(this,"updateSessionHeartbeatTimeout(String,int)","Have to update " + numClients + " clients");
      // The monitor is called only after every session and client in this mapping has been
      // updated, under this object's lock.
      for (int clientIndex=0; clientIndex<numClients; clientIndex++)
         {
         CcwHeartbeatClient client = (CcwHeartbeatClient)affectedClients.get(clientIndex);
         // The monitor gets the freeze timeout; the matching heartbeat interval is kept locally in
         // clientHeartbeatTimeoutSecs.
         heartbeatMon.updateHeartbeatTimeout(client.apiClient,client.clientFreezeTimeoutSecs);
         }
      }
   
   /**
    * The <code>CcwHeartbeatClient</code> class represents a client/session object in the mapping of the heartbeat
    * information which this class needs to process.
    */
   protected final class CcwHeartbeatClient implements Comparable
      {
      /** The ESSAPIClient object reference which represents the client/session to be managed */ 
      private final ESSAPIClient apiClient;
      /** The List of session mappings containing the target LSS mappings */
      private final List sessions;
      /** A calculated HAT heartbeat timeout value in seconds when the next heartbeat ACK drives the LSS monitoring function */
      private int clientHeartbeatTimeoutSecs = HeartbeatHelper.calcClientHeartbeatSecs(60);
      /** The seconds which corresponds to the lowest freeze timeout seconds for all of the LSS mapping which were registered */
      private int clientFreezeTimeoutSecs = 60;
      /** The time that the last heartbeat from the specified client was received */
      private long lastHeartbeatTime = System.currentTimeMillis();
      /** Whether the client is alive and monitoring heartbeats */
      private boolean isAlive = true;
      /** Whether all sessions for the client are alive */
      private boolean allSessionsAlive = true;
      
      /**
       * Constructs a <code>CcwHeartbeatClient</code> object with the specified parameters.  This constructor
       * calculates the HB timeout value based on the specified freeze timeout.
       * @param apiClient a ESSAPIClient object to be used in HB checking.
       * @param freezeTimeoutSecs an integer corresponding to the freeze timeout seconds.
       */
      private CcwHeartbeatClient(ESSAPIClient apiClient, int freezeTimeoutSecs)
         {
         this.apiClient = apiClient;
         this.sessions = new ArrayList(16);
         this.isAlive = true;
         this.allSessionsAlive = true;
         // Recomputes the heartbeat interval from the given timeout, replacing the 60-second field
         // default.
         updateClientFreezeTimeout(freezeTimeoutSecs);
         }
      
      /**
       * The <code>updateClientFreezeTimeout</code> method sets the new freeze timeout seconds
       * value given the specified input parameter.
       * @param clientFreezeTimeoutSecs the integer containing the new freeze timeout seconds value for the client
       */
      private void updateClientFreezeTimeout(int clientFreezeTimeoutSecs)
         {
         this.clientFreezeTimeoutSecs = clientFreezeTimeoutSecs;
         this.clientHeartbeatTimeoutSecs = HeartbeatHelper.calcClientHeartbeatSecs(clientFreezeTimeoutSecs);
         }
      
      /**
       * The <code>getLastHeartbeatTime</code> method returns the last time that this session received a non-HB command
       * so that any sending of HB can be eliminated/limited as appropriate.
       * @return a long representing the last time (in milliseconds) when a non-HB request was received
       */
      public long getLastHeartbeatTime()
         {
         return lastHeartbeatTime;
         }
      
      /**
       * The <code>setLastHeartbeatTime</code> method sets the last time that this session received a non-HB command
       * so that any sending of HB can be eliminated/limited as appropriate.
       * @param lastHeartbeatTime a long representing the time in milliseconds of the last non-HB event.
       */
      public void setLastHeartbeatTime(long lastHeartbeatTime)
         {
         this.lastHeartbeatTime = lastHeartbeatTime;
         }
      
      /**
       * The <code>getApiClient</code> method returns the ESSAPIClient used to be monitored for heartbeats.
       * @return ESSAPIClient object representing the API client corresponding to this heartbeat monitoring thread
       */
      public final ESSAPIClient getApiClient()
         {
         return apiClient;
         }
      
      /**
       * The <code>getClientHeartbeatTimeoutSecs</code> method returns the calculated HB timeout value in seconds,
       * or a very long wait when the client is not alive.
       * @return long representing the calculated HB timeout value in seconds
       */
      public final long getClientHeartbeatTimeoutSecs()
         {
         if (!isAlive)
            return 630720000L;
         else
            return clientHeartbeatTimeoutSecs;
         }
      
      /**
       * The <code>nextHeartbeatTime</code> method returns the next time that a heartbeat needs to be sent.  This
       * method calculates the next heartbeat time by taking the last heartbeat time + heartbeat timeout value.
       * @return long representing the time in milliseconds of the next heartbeat to be sent
       */
      private final long nextHeartbeatTime()
         {
         // Milliseconds. The multiplication is done in long, so even the long idle wait does not
         // overflow.
         return lastHeartbeatTime + getClientHeartbeatTimeoutSecs()*1000L;
         }
      
      /**
       * The <code>isAlive</code> method returns whether this client is alive or not.
       * @return boolean indicating if the client is alive
       */
      public final boolean isAlive()
         {
         return isAlive;
         }
      
      /**
       * The <code>compareTo</code> method compares this instance with the specified object.  
       * The result is &lt; 0 if this object sorts ahead of the specified object, 0 if they
       * sort equally, and > 0 if this object sorts after the specified object.  This compareTo
       * is based on comparison of the next heartbeat times of this object to the input object.
       * Ultimately, it is attempting to sort the next heartbeat to be serviced.
       * @param obj a CcwHeartbeatClient object to be compared
       * @return int representing the result containing &lt; 0, 0, or > 0, whereby this object sorts relative to the input object
       */
      public int compareTo(Object obj)
         {
         CcwHeartbeatClient client = (CcwHeartbeatClient)obj;
         // The ordering can change whenever lastHeartbeatTime or isAlive changes, so callers
         // re-sort instead of keeping the list ordered.
         if (nextHeartbeatTime() < client.nextHeartbeatTime())
            return -1;
         else if (nextHeartbeatTime() > client.nextHeartbeatTime())
            return 1;
         else
            return 0;
         }
      
      /**
       * The <code>toString</code> method returns a printable String version of this object.
       * @return String containing this object's API and session information to be printed.
       */
      public String toString()
         {
         StringBuffer buf = new StringBuffer("client=");
         buf.append(apiClient.toString());
         buf.append(",numSessions=");
         buf.append(sessions.size());
         return buf.toString();
         }
      
      /**
       * The <code>hashCode</code> method returns the hash code of this object.
       * @return integer containing the hash code for this object.
       */
      public int hashCode()
         {
         return apiClient.hashCode();
         }
      
      /**
       * The <code>equals</code> method returns whether the API clients of the two objects are equal.
       * @param obj an object to be compared to determine equality.
       * @return boolean indicating these two object are logically equal.
       */
      public boolean equals(Object obj)
         {
         if (!(obj instanceof CcwHeartbeatClient))
            return false;
         return apiClient.equals(((CcwHeartbeatClient)obj).apiClient);
         }
      }
   
   /**
    * The <code>LssCommandMapping</code> class provides for the storage/retention of information pertinent to
    * the source-target LSS mapping to be monitored for the associated user.
    */
   protected final class LssCommandMapping implements Comparable
      {
      private final int freezeTimeoutSecs;
      private final int[] options;
      private final String sourceBoxName;
      private final int sourceLogicalSubsystem;
      private final int sourceSSID;
      private final String targetBoxName;
      private final int targetLogicalSubsystem;
      private final int targetSSID;
      private final int deviceAddress;
      private boolean isAlive = true;
      
      private LssCommandMapping(int freezeTimeoutSecs, int[] options, String sourceBoxName, int sourceLogicalSubsystem,
                                int sourceSSID, String targetBoxName, int targetLogicalSubsystem, int targetSSID, int deviceAddress)
         {
         this.freezeTimeoutSecs = freezeTimeoutSecs;
         this.options = options;
         this.sourceBoxName = sourceBoxName;
         this.sourceLogicalSubsystem = sourceLogicalSubsystem;
         this.sourceSSID = sourceSSID;
         this.targetBoxName = targetBoxName;
         this.targetLogicalSubsystem = targetLogicalSubsystem;
         this.targetSSID = targetSSID;
         this.deviceAddress = deviceAddress;
         this.isAlive = true;
         }
      
      /**
       * Ascending by freeze timeout, so the lowest value sorts first.
       */
      public int compareTo(Object o)
         {
         LssCommandMapping obj = (LssCommandMapping)o;
         if (freezeTimeoutSecs < obj.freezeTimeoutSecs)
            return -1;
         else if (freezeTimeoutSecs > obj.freezeTimeoutSecs)
            return 1;
         else
            return 0;
         }
      
      public String toString()
         {
         StringBuffer buf = new StringBuffer(sourceBoxName);
         buf.append(":");
         buf.append(sourceLogicalSubsystem);
         buf.append("-");
         buf.append(targetBoxName);
         buf.append(":");
         buf.append(targetLogicalSubsystem);
         return buf.toString();
         }
      
      public int hashCode()
         {
         // Hashes the same fields that equals compares, so equal mappings share a hash code.
         return sourceBoxName.hashCode() + sourceLogicalSubsystem + targetBoxName.hashCode() + targetLogicalSubsystem;
         }
      
      /**
       * The <code>equals</code> method compares two LssCommandMapping objects and common sense would state that if the
       * operations are identical except for the freeze timeout seconds, that they should be considered equal.  This
       * method only looks at the source and target box names as well as the source and target logical subsystem numbers.
       * @param obj an object to be compared to determine equality.
       * @return boolean indicating these two object are logically equal.
       */
      public boolean equals(Object obj)
         {
         if (!(obj instanceof LssCommandMapping))
            return false;
         
         LssCommandMapping objTest = (LssCommandMapping)obj;
         
         // Check to see if the from and to match - if so, consider them the same
         return sourceBoxName.equals(objTest.sourceBoxName) && sourceLogicalSubsystem == objTest.sourceLogicalSubsystem &&
                targetBoxName.equals(objTest.targetBoxName) && targetLogicalSubsystem == objTest.targetLogicalSubsystem;
         }
      
      public final int getDeviceAddress()
         {
         return deviceAddress;
         }

      public final int getFreezeTimeoutSecs()
         {
         return freezeTimeoutSecs;
         }

      public final int[] getOptions()
         {
         return options;
         }

      public final String getSourceBoxName()
         {
         return sourceBoxName;
         }

      public final int getSourceLogicalSubsystem()
         {
         return sourceLogicalSubsystem;
         }

      public final int getSourceSSID()
         {
         return sourceSSID;
         }

      public final String getTargetBoxName()
         {
         return targetBoxName;
         }

      public final int getTargetLogicalSubsystem()
         {
         return targetLogicalSubsystem;
         }

      public final int getTargetSSID()
         {
         return targetSSID;
         }

      public final boolean isAlive()
         {
         return isAlive;
         }
      }
   
   /**
    * The <code>CcwSessionMappings</code> class represents the mapping between the client/session heart beat timeout
    * values to all of the LSS command mappings.  In essence, this object can handle all of the mappings for this CCW session.
    */
   protected final class CcwSessionMappings implements Comparable
      {
      private final ESSAPIClient apiClient;
      private final String mappingSessionName;
      private final List mapping;
      
      /** A calculated HAT heartbeat timeout value in seconds for the overall session */
      private int sessionHeartbeatTimeoutSecs = HeartbeatHelper.calcClientHeartbeatSecs(60);
      /** The overall FREEZE timeout value in seconds for the session */
      private int sessionFreezeTimeoutSecs = 60;
      /** A calculated HAT heartbeat timeout value in seconds for this session's mappings */
      private int heartbeatTimeoutSecs = HeartbeatHelper.calcClientHeartbeatSecs(60);
      /** The lowest FREEZE timeout value in seconds for this session's mappings */
      private int freezeTimeoutSecs = 60;
      /** Whether the session is alive */
      private boolean isAlive = true;
      
      /**
       * The <code>CcwSessionMappings</code> method sets up the overall session mapping information for the specified
       * CCW session.
       * @param apiClient a ESSAPIClient object to be used in HB checking.
       * @param mappingSessionName the String containing the CCW session name to be used as identifying for this overall session
       * @param freezeTimeoutSecs an integer corresponding to the freeze timeout seconds.
       */
      private CcwSessionMappings(ESSAPIClient apiClient, String mappingSessionName, int freezeTimeoutSecs)
         {
         this.apiClient = apiClient;
         this.mappingSessionName = mappingSessionName;
         this.freezeTimeoutSecs = freezeTimeoutSecs;
         this.mapping = new ArrayList(16);
         this.isAlive = true;
         
         // This sets freezeTimeoutSecs and heartbeatTimeoutSecs; the session-wide pair is then
         // copied from them, so a new session starts at its own value until a recompute.
         updateFreezeTimeout(freezeTimeoutSecs);
         
         // Assume that the session heartbeat timeout seconds is the same as the current freeze timeout seconds
         this.sessionHeartbeatTimeoutSecs = this.heartbeatTimeoutSecs;
         this.sessionFreezeTimeoutSecs = this.freezeTimeoutSecs;
         }

      /**
       * Sets the freeze timeout seconds and calculates the corresponding HB timeout value given the new freeze timeout seconds 
       * @param freezeTimeoutSecs an integer containing the value of the freeze timeout seconds to be updated
       */
      private void updateFreezeTimeout(int freezeTimeoutSecs)
         {
         this.freezeTimeoutSecs = freezeTimeoutSecs;
         this.heartbeatTimeoutSecs = HeartbeatHelper.calcClientHeartbeatSecs(freezeTimeoutSecs);
         }
      
      /**
       * Sets the overall freeze timeout seconds and calculates the corresponding HB timeout value given the new freeze timeout seconds 
       * @param sessionFreezeTimeoutSecs an integer containing the value of the freeze timeout seconds to be updated
       */
      private void updateSessionFreezeTimeout(int sessionFreezeTimeoutSecs)
         {
         this.sessionFreezeTimeoutSecs = sessionFreezeTimeoutSecs;
         this.sessionHeartbeatTimeoutSecs = HeartbeatHelper.calcClientHeartbeatSecs(sessionFreezeTimeoutSecs);
         }
      
      /**
       * @return Returns the client.
       */
      public ESSAPIClient getApiClient()
         {
         return apiClient;
         }
      
      /**
       * @return Returns the mappingSessionName.
       */
      public String getMappingSessionName()
         {
         return mappingSessionName;
         }
      
      /**
       * @return Returns the sessionHeartbeatTimeoutSecs.
       */
      public int getSessionHeartbeatTimeoutSecs()
         {
         return sessionHeartbeatTimeoutSecs;
         }

      /**
       * The <code>isAlive</code> method returns whether this session is alive or not.
       * @return boolean indicating if the session is alive
       */
      public final boolean isAlive()
         {
         return isAlive;
         }
      
      /**
       * Ascending by the shared session timeout, so the session at index 0 sets the client
       * timeout.
       */
      public int compareTo(Object o)
         {
         CcwSessionMappings obj = (CcwSessionMappings)o;
         if (sessionFreezeTimeoutSecs < obj.sessionFreezeTimeoutSecs)
            return -1;
         else if (sessionFreezeTimeoutSecs > obj.sessionFreezeTimeoutSecs)
            return 1;
         else
            return 0;
         }
      
      public String toString()
         {
         StringBuffer buf = new StringBuffer(mappingSessionName);
         buf.append(",client=");
         buf.append(apiClient.toString());
         buf.append(",numLss=");
         buf.append(mapping.size());
         return buf.toString();
         }

      public int hashCode()
         {
         return mappingSessionName.hashCode() + apiClient.hashCode();
         }
      
      public boolean equals(Object o)
         {
         if (!(o instanceof CcwSessionMappings))
            return false;
         
         return mappingSessionName.equals(((CcwSessionMappings)o).mappingSessionName) &&
                apiClient.equals(((CcwSessionMappings)o).apiClient); 
         }
      }
   }
