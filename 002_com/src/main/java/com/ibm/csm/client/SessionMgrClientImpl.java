package com.ibm.csm.client;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.communication.LogEventListener;
import com.ibm.csm.common.communication.SessionInfoEvent;
import com.ibm.csm.common.communication.SessionInfoListener;
import com.ibm.csm.common.communication.SessionOverviewEvent;
import com.ibm.csm.common.communication.SessionOverviewListener;
import com.ibm.csm.common.events.LogEvent;
import com.ibm.csm.common.events.LogEventBundle;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.license.LicenseResult;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CheckCompatibilityResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.DeviceInfo;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.common.results.query.GetHeartbeatResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SequenceSpecificsResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionVolumeMapResult;
import com.ibm.csm.common.results.query.SystemRoleInfo;
import com.ibm.csm.common.results.query.VolumeSessionMapping;

import java.util.ArrayList;

/**
 * Client-side proxy for the session manager: each method packs its own name and arguments into a
 * CommandParcel addressed to SessionMgrInterface and sends it over the shared CSMClient, so the
 * method name string and the parameter order must match the interface method exactly or the call
 * cannot be dispatched.
 */
final class SessionMgrClientImpl implements SessionMgrInterface
{

   /**
    * Shared connection used for every call; this class only holds a reference to it, so any
    * connection state belongs to the caller that built the CSMClient.
    */
   CSMClient rmconn;

   /**
    * Package-level construction only, since the class itself is not public; the connection is
    * stored as given without a null check, so a null here fails later on the first call.
    */
   protected SessionMgrClientImpl(CSMClient connection)
   {
      rmconn = connection;
   }

   /**
    * Method used to create a new session
    *
    * @param sessionName The name of the session
    * @param site1 - An IP address or host name of a machine on the local site
    * @param site2 - An IP address or host name of a machine on remote site
    * @return A RMCmdResult
    * @throws CSMClientException If an error occurs on the client
    */
   public RMCmdResult createSession (String sessionName, String site1, String site2)
      throws CSMClientException
   {
      // The parameter order here (session name, site1, site2) is the wire order and must not be
      // rearranged even if the Java signature changes.
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "createSession",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String.class, site1),
                           new CommandParameter(String.class, site2)
                           );

      // The cast assumes the server answers with an RMCmdResult; any other result type raises
      // ClassCastException here instead of a CSMClientException.
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to destroy a session
    *
    * @param sessionName The name of the session
    * @return A RMCmdResult
    * @throws CSMClientException If an error occurs on the client
    */
   public RMCmdResult destroySession (String sessionName) throws CSMClientException
   {
      // A single-argument parcel; the string "destroySession" must stay in step with the interface
      // method name.
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "destroySession",
                           new CommandParameter(String.class, sessionName)
                           );

      // As with the other calls, a mismatched result type surfaces as ClassCastException on this
      // cast.
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to create a Copyset
    *
    * @param sessionName The name of the session
    * @param copysets A Copyset array
    * @return A RMCmdResult
    * @throws CSMClientException If an error occurs on the client
    */
   public RMCmdResult createCopyset (String sessionName, CopySet[] copysets)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "createCopyset",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(CopySet[].class, copysets)
                           );

      // Send the command and get the result
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Listener overload: the listener itself is not serialized; a null placeholder of type
    * CommandStatusListener keeps the parameter list matching the four-argument interface
    * signature, and the real listener is handed to syncCmd so status updates arrive on the client
    * side.
    */
   public RMCmdResult createCopyset (String sessionName,
                                     CopySet[] copysets,
                                     CommandStatusListener statusListener) throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "createCopyset",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(CopySet[].class, copysets),
                           new CommandParameter(CommandStatusListener.class, null)
                           );

      // Send the command and get the result
      RMCmdResult result = (RMCmdResult) rmconn.syncCmd(cmd, statusListener);

      // Return the result
      return result;
   }

   /**
    * Method used to destroy a Copyset
    *
    * @param sessionName The name of the session
    * @param copysets An array of Copysets to be destroyed
    * @param force Whether to force the destruction of the Copyset specified
    * @return A RMCmdResult
    * @throws CSMClientException If an error occurs on the client
    */
   public RMCmdResult destroyCopyset (String sessionName, String[] copysets, boolean force)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "destroyCopyset",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String[].class, copysets),
                           new CommandParameter(boolean.class, force)
                           );

      // Send the command and get the result
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Same placeholder pattern as the createCopyset overload: a null CommandStatusListener
    * parameter selects the listener-taking destroyCopyset on the receiving side, while the live
    * listener goes to syncCmd.
    */
   public RMCmdResult destroyCopyset (String sessionName,
                                      String[] copysets,
                                      boolean force,
                                      CommandStatusListener statusListener)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "destroyCopyset",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String[].class, copysets),
                           new CommandParameter(boolean.class, force),
                           new CommandParameter(CommandStatusListener.class, null)
                           );

      // Send the command and get the result
      RMCmdResult result = (RMCmdResult) rmconn.syncCmd(cmd, statusListener);

      // Return the result
      return result;
   }

   /**
    * The two booleans are sent in the order deleteOnly, then force; swapping them would go
    * unnoticed at compile time because both are boolean.
    */
   public RMCmdResult destroyCopyset (String sessionName,
                                      String[] copysets,
                                      boolean deleteOnly,
                                      boolean force,
                                      CommandStatusListener statusListener) throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "destroyCopyset",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String[].class, copysets),
                           new CommandParameter(boolean.class, deleteOnly),
                           new CommandParameter(boolean.class, force),
                           new CommandParameter(CommandStatusListener.class, null)
                           );

      // Send the command and get the result
      RMCmdResult result = (RMCmdResult) rmconn.syncCmd(cmd, statusListener);

      // Return the result
      return result;
   }

   /**
    * Method used to check the compatibilty between the client and the board version
    *
    * @param clientVersion The client version
    * @return A CheckCompatiblityResult
    * @throws CSMClientException If an error occurs on the client
    */
   public CheckCompatibilityResult checkCompatibility (int clientVersion)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "checkCompatibility",
                           new CommandParameter(int.class, clientVersion)
                           );

      // Send the command and get the result
      CmdResult result = rmconn.syncCmd(cmd);

      // If the result is a compatiblility result
      if (result instanceof CheckCompatibilityResult) {
         // Unlike the other calls, this one checks the result type first, because an error reply
         // may come back as a plain CmdResult.
         return (CheckCompatibilityResult) result;
      }

      // If the result is not a compatiblity result
      return new CheckCompatibilityResult(result.getMsgKey(), result.getInserts());
   }

   /**
    * Method used to check a command
    *
    * @param command The command
    * @param sessionName (optional) The name of the session to check on
    * @return A CheckCmdResult
    * @throws CSMClientException If an error occurs on the client
    */
   public CheckCmdResult checkCommand (String command, String sessionName)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "checkCommand",
                           new CommandParameter(String.class, command),
                           new CommandParameter(String.class, sessionName)
                           );

      // Send the command and get the result
      return (CheckCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Run a command
    *
    * @param command The command
    * @param sessionName (optional) The name of the session to run on
    * @return A RMCmdResult
    * @throws CSMClientException
    */
   public RMCmdResult runCommand (String command, String sessionName)
      throws CSMClientException
   {
      // sessionName may be null for commands that are not tied to a session; it is still sent as a
      // String-typed parameter so the signature matches.
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "runCommand",
                           new CommandParameter(String.class, command),
                           new CommandParameter(String.class, sessionName)
                           );

      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Method to modify the description of a session
    *
    * @param sessionName - The session name
    * @param description - The description
    * @return A RMCmdResult
    * @throws CSMClientException If an error occurs on the client
    */
   public RMCmdResult modifyDescription (String sessionName, String description)
      throws CSMClientException
   {
      // Two String parameters in a fixed order, session name then description; swapping them would
      // still compile.
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "modifyDescription",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String.class, description)
                           );

      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Method to set locations for a site (for rules enforcement)
    *
    * @param sessionName Name of the session
    * @param siteName Name of the site
    * @param locations The new locations
    * @return A RMCmdResult
    * @throws CSMClientException If an error occurs on the client
    */
   public RMCmdResult setLocationsForSite (String siteName, String sessionName, String[] locations)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "setLocationsForSite",
                           new CommandParameter(String.class, siteName),
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String[].class, locations)
                           );

      // Send the command and get the result
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Method to set the options for a session
    *
    * @param sessionName The name of the session
    * @param options An array of options
    * @return A RMCmdResult
    * @throws CSMClientException If an error occurs on the client
    */
   public RMCmdResult setOptions (String sessionName, Options[] options)
      throws CSMClientException
   {
      // The options array is sent as a whole; an empty or null array is passed through unchanged
      // with no local check.
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "setOptions",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(Options[].class, options)
                           );

      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to get all the session overviews
    *
    * @return A SessionList result
    * @throws CSMException If a client error occured.
    */
   public SessionList getSessionOverviews() throws CSMException
   {
      // Make the command parcel
      CommandParcel cmd = new CommandParcel(SessionMgrInterface.class, "getSessionOverviews");

      // Send the command and return the result
      return (SessionList) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to get the session information
    *
    * @param sessionName The session name
    * @return A SessionInfo
    * @throws CSMClientException If an error occurs on the client
    */
   public SessionInfo getSessionInfo (String sessionName) throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getSessionInfo",
                           new CommandParameter(String.class, sessionName)
                           );

      // Send the command and return the result
      return (SessionInfo) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to get the session(s) a volume(s) belongs to
    *
    * @param volume An array of volume names
    * @return A VolumeSessionMapping
    */
   public VolumeSessionMapping getSessionsByVolume (String[] volume) throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getSessionsByVolume",
                           new CommandParameter(String[].class, volume)
                           );

      // Execute the command
      return (VolumeSessionMapping) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to get pair information for two copysets replicating between one another
    *
    * @param sessionName The session name
    * @param copysetName The copyset name
    * @return A PairInfo
    * @throws CSMClientException If an error occurs on the client
    */
   public PairInfo getPairInfo (String sessionName, String copysetName)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "getPairInfo",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String.class, copysetName)
                           );

      // Send the command and return the result
      return (PairInfo) rmconn.syncCmd(cmd);
   }

   /**
    * This method returns the list of CopyRules supported
    *
    * @return CopyRulesResult
    * @throws CSMClientException If an error occurs on the client
    */
   public CopyRulesResult getAvailableCopyRules () throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd = new CommandParcel(SessionMgrInterface.class, "getAvailableCopyRules");

      // Send the command and return the result
      return (CopyRulesResult) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to get all the copysets in a session
    *
    * @param sessionName The session name
    * @return A CopysetInfo
    * @throws CSMClientException If an error occurs on the client
    */
   public CopysetInfo getAllCopysets (String sessionName) throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getAllCopysets",
                           new CommandParameter(String.class, sessionName)
                           );

      // Send the command and return the result
      return (CopysetInfo) rmconn.syncCmd(cmd);
   }

   /*
    * (non-Javadoc)
    *
    * @see com.ibm.csm.common.iface.SessionMgrInterface#getAvailableCommands(java.lang.String)
    */
   public AvailableCmds getAvailableCommands (String sessionName) throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getAvailableCommands",
                           new CommandParameter(String.class, sessionName)
                           );

      // Send the command and return the result
      return (AvailableCmds) rmconn.syncCmd(cmd);
   }

   /*
    * (non-Javadoc)
    *
    * @see com.ibm.csm.common.iface.SessionMgrInterface#getSequenceInfo(java.lang.String,
    * java.lang.String)
    */
   public SequenceInfo getSequenceInfo (String sessionName, String sequenceName)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getSequenceInfo",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String.class, sequenceName)
                           );

      // Send the command and return the result
      return (SequenceInfo) rmconn.syncCmd(cmd);
   }

   /*
    * (non-Javadoc)
    *
    * @see com.ibm.csm.common.iface.SessionMgrInterface#getSequenceSpecifics(java.lang.String
    * , java.lang.String)
    */
   public SequenceSpecificsResult getSequenceSpecifics (String sessionName, String sequenceName)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getSequenceSpecifics",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String.class, sequenceName)
                           );

      // Send the command and return the result
      return (SequenceSpecificsResult) rmconn.syncCmd(cmd);
   }

   /*
    * (non-Javadoc)
    *
    * @see com.ibm.csm.common.iface.SessionMgrInterface#getPairInfoByCopyset(java.lang.String
    * , java.lang.String)
    */
   public PairInfo getPairInfoByCopyset (String sessionName, String copysetName)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getPairInfoByCopyset",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String.class, copysetName)
                           );

      // Send the command and return the result
      return (PairInfo) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to get the options of a session
    *
    * @param sessionName The session name
    * @return An OptionsInfo
    * @throws CSMClientException If an error occurs on the client
      */
   public OptionsInfo getOptions (String sessionName) throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getOptions",
                           new CommandParameter(String.class, sessionName)
                           );

      // Send the command and return the result
      return (OptionsInfo) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to get a list of systems part of a session
    *
    * @param sessionName The session name
    * @return A DeviceInfo
    * @throws CSMClientException If an error occurs on the client
    */
   public final DeviceInfo getSessionSystems (String sessionName) throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getSessionSystems",
                           new CommandParameter(String.class, sessionName)
                           );

      // Send the command and return the result
      return (DeviceInfo) rmconn.syncCmd(cmd);
   }

   /**
    * Get a list of systems and their roles in a session
    *
    * @param sessionName name of the session
    * @return a SystemRoleInfo object
    */
   public final SystemRoleInfo getSessionSystemsAndRoles (String sessionName)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getSessionSystemsAndRoles",
                           new CommandParameter(String.class, sessionName)
                           );

      // Send the command and return the result
      return (SystemRoleInfo) rmconn.syncCmd(cmd);
   }

   /**
    * Get a list of sessions in which a system is a member
    *
    * @param systemName name of the system
    * @return a DeviceInfo with session info
    */
   public final DeviceInfo getSystemSessions (String systemName) throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getSystemSessions",
                           new CommandParameter(String.class, systemName)
                           );

      // Send the command and return the result
      return (DeviceInfo) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to get a list of subsystems present in a session
    *
    * @param sessionName session name
    * @param systemName system the subsystems are in
    * @return A DeviceInfo
    * @throws CSMClientException If an error occurs on the client
    */
   public final DeviceInfo getSessionSubSystems (String sessionName, String systemName)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "getSessionSubSystems",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String.class, systemName)
                           );

      // Send the command and return the result
      return (DeviceInfo) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to get copysets for a given device in a session
    *
    * @param sessionName session name
    * @param systemName system the device is part of
    * @param deviceName device name for which to get copysets
    * @return A CopysetInfo list
    * @throws CSMClientException If an error occurs on the client
    */
   public final CopysetInfo getSessionCopysetsByDevice (String sessionName,
                                                        String systemName,
                                                        String deviceName) throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "getSessionCopysetsByDevice",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(String.class, systemName),
                           new CommandParameter(String.class, deviceName)
                           );

      // Send the command and return the result
      return (CopysetInfo) rmconn.syncCmd(cmd);
   }

   /**
    * Method called to allow the client to poll for recent command results
    *
    * @param sessionName The session to return results for/disregard if already returned
    * @param jobNumbers The list of job numbers for each session parameter
    * @throws CSMClientException
    */
   public final RMCmdResult getLastCommandResults (String sessionName, int[] jobNumbers)
      throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "getLastCommandResults",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(int[].class, jobNumbers)
                           );

      // Send the command and return the result
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Method used to record a log message
    *
    * @param message A log message
    * @return A RMCmdResult
    * @throws CSMClientException If an error occurs on the client
    */
   public RMCmdResult recordLogMessage (CmdResult message) throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "recordLogMessage",
                           new CommandParameter(CmdResult.class, message)
                           );

      // Send the command and return the result
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Method called to make a log package
    *
    * @return A RMCmdResult
    * @throws CSMClientException If an error occurs on the client
    */
   public RMCmdResult makeLogPackage() throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd = new CommandParcel(SessionMgrInterface.class, "makeLogPackage");

      // Send the command and return the result
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * sets whether the scheduled transactions will run with the heartbeat thread.
    *
    * @param isEnable
    * @throws CSMClientException
    */
   public RMCmdResult setHeartbeat (boolean isEnable) throws CSMClientException
   {

      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "setHeartbeat",
                           new CommandParameter(boolean.class, isEnable)
                           );

      // Send the command and get the result
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * gets whether, or not the heartbeat thread will find scheduled transactions
    *
    * @return A GetHeartbeatResult
    * @throws CSMClientException
    */
   public GetHeartbeatResult getHeartbeat () throws CSMClientException
   {
      // Make the command parcel
      CommandParcel cmd = new CommandParcel(SessionMgrInterface.class, "getHeartbeat");

      // Send the command and get the result
      return (GetHeartbeatResult) rmconn.syncCmd(cmd);
   }

   /**
    * @see com.ibm.csm.common.iface.SessionMgrInterface#requeryStates(java.lang.String)
    */
   public RMCmdResult requeryStates (String sessionName) throws CSMClientException
   {
      // Create a command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "requeryStates",
                           new CommandParameter(String.class, sessionName)
                           );

      // Execute the command
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /*
   * (non-Javadoc)
   *
   * @see com.ibm.csm.common.iface.SessionMgrInterface#getCandidateSessionElements(java.lang.String,
   * java.lang.String, java.lang.String)
   */
   public ElementCatalogResult getCandidateSessionElements (String localSite,
                                                            String remoteSite,
                                                            String copyRuleName)
      throws CSMClientException
   {
      // TO-DO: Need to implement
      return null;
   }

   /**
    * Add a SessionOverview listener
    */
   public void addSessionOverviewListener (SessionOverviewListener listener)
      throws CSMClientException
   {
      // A null name registers for overview events from every session rather than a named one.
      rmconn.addListener(SessionOverviewEvent.class, null, listener);
   }

   /**
    * Remove a SessionOverview listener
    */
   public void removeSessionOverviewListener (SessionOverviewListener listener)
      throws CSMClientException
   {
      // Removal passes the same event class and null name that were used when the listener was
      // added, so it can match the registration.
      rmconn.removeListener(SessionOverviewEvent.class, null, listener);
   }

   /**
    * Add a SessionInfo listener
    */
   public void addSessionInfoListener (String name, SessionInfoListener listener)
      throws CSMException
   {
      // The session name narrows delivery to SessionInfoEvents for that session; the same name
      // must be given again to remove the listener.
      rmconn.addListener(SessionInfoEvent.class, name, listener);
   }

   /**
    * Remove a SessionInfo listener
    */
   public void removeSessionInfoListener (String name, SessionInfoListener listener)
      throws CSMException
   {
      // The name must match the one used in addSessionInfoListener, or the listener stays
      // registered.
      rmconn.removeListener(SessionInfoEvent.class, name, listener);
   }

   /**
    * LogEvent listener
    */
   @Override
   public void addLogEventListener (LogEventListener listener) throws CSMException
   {
      // Log listeners are keyed on LogEvent with no name, so they receive log events without a
      // session filter.
      rmconn.addListener(LogEvent.class, null, listener);
   }

   /**
    * Mirrors addLogEventListener with the same class and null name.
    */
   @Override
   public void removeLogEventListener (LogEventListener listener) throws CSMException
   {
      rmconn.removeListener(LogEvent.class, null, listener);
   }

   /**
    * Fetches log events relative to a base sequence number; the long is sent as long.class so the
    * primitive signature is matched.
    */
   @Override
   public LogEventBundle getLogEventBundle (long baseSequenceNumber) throws CSMClientException
   {
      // The parameter type must be long.class, not Long.class, to match the interface method.
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getLogEventBundle",
                           new CommandParameter(long.class, baseSequenceNumber)
                           );

      return (LogEventBundle) rmconn.syncCmd(cmd);

   }

   /**
    * maxEvents is passed through as is; no local range check is made for zero or negative values.
    */
   @Override
   public LogEventBundle getRecentTopLevelLogEvents (int maxEvents) throws CSMClientException
   {
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getRecentTopLevelLogEvents",
                           new CommandParameter(int.class, maxEvents)
                           );

      return (LogEventBundle) rmconn.syncCmd(cmd);

   }

   /**
    * Session-scoped variant of the recent-events query, with session name first and then the
    * count.
    */
   @Override
   public LogEventBundle getRecentSessionLogEvents (String sessionName, int maxEvents)
      throws CSMClientException
   {
      CommandParcel cmd =
         new CommandParcel(
                           SessionMgrInterface.class,
                           "getRecentSessionLogEvents",
                           new CommandParameter(String.class, sessionName),
                           new CommandParameter(int.class, maxEvents)
                           );

      return (LogEventBundle) rmconn.syncCmd(cmd);
   }

   /**
    * A parameterless query; the parcel carries only the interface and method name.
    */
   @Override
   public LicenseResult queryLicense () throws CSMClientException
   {
      CommandParcel cmd = new CommandParcel(SessionMgrInterface.class, "queryLicense");

      return (LicenseResult) rmconn.syncCmd(cmd);
   }

   /**
    * The license text is sent as given; the server's verdict comes back in the LicenseResult.
    */
   @Override
   public LicenseResult updateLicense (String licenseData) throws CSMClientException
   {
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "updateLicense",
                           new CommandParameter(String.class, licenseData)
                           );

      return (LicenseResult) rmconn.syncCmd(cmd);
   }

   /***
    * Run a  database backup on the server
    */
   public RMCmdResult backupDatabase() throws CSMClientException {
      // Create a command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "backupDatabase");
      // A backup request with no arguments; the cast expects an RMCmdResult back.
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Single-volume overload; it shares the method name "getSessionInfoByVolume" with the list
    * overload, so the receiving side tells them apart only by the parameter types.
    */
   public SessionVolumeMapResult getSessionInfoByVolume(String volumeName) throws CSMException {
      // Create a command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getSessionInfoByVolume",
                            new CommandParameter(String.class, volumeName));
      return (SessionVolumeMapResult) rmconn.syncCmd(cmd);
   }

   /**
    * The list is declared as ArrayList.class, the raw runtime type, because generic element types
    * are not kept at runtime.
    */
   public SessionVolumeMapResult getSessionInfoByVolume(String connection, ArrayList<String> volumeNames)
         throws CSMException {
      // Create a command parcel
      CommandParcel cmd =
         new CommandParcel(SessionMgrInterface.class,
                           "getSessionInfoByVolume",
                           new CommandParameter(String.class, connection),
                 new CommandParameter(ArrayList.class, volumeNames));
      return (SessionVolumeMapResult) rmconn.syncCmd(cmd);
   }
}
