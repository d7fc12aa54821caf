package com.ibm.storage.ess.ni.agent.hmc;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.agent.common.NIConfigServiceAgent;
import com.ibm.storage.ess.ni.agent.common.convert.domain.NIESSConverter;
import com.ibm.storage.ess.ni.agent.common.convert.domain.NIStorageFacilityConverter;
import com.ibm.storage.ess.ni.agent.common.convert.domain.NIStoragePlexConverter;
import com.ibm.storage.ess.ni.agent.common.rmcutil.NIMcSessionManager;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.application.resource.NIVersion;
import com.ibm.storage.ess.ni.application.results.NICalendarResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHarvestProgressResult;
import com.ibm.storage.ess.ni.application.results.NIStoragePlexUserNameResult;
import com.ibm.storage.ess.ni.application.results.NIVPNQueryResult;
import com.ibm.storage.ess.ni.application.results.NIVPNResult;
import com.ibm.storage.ess.ni.command.extensions.NIUpdateSNMPSettingsCommand;
import com.ibm.storage.ess.ni.commandagent.NICommandAgent;
import com.ibm.storage.ess.ni.commandagent.NICommandAgentStartupException;
import com.ibm.storage.ess.ni.eventManager.snmp.NISNMPManager;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;
import com.ibm.storage.ess.ni.resource.NIVersionImpl;
import com.ibm.storage.ess.ni.results.NIConfigQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIConfigResultImpl;
import com.ibm.storage.ess.ni.results.NIStoragePlexUserNameResultImpl;
import com.ibm.storage.ess.ni.results.NIVPNQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIVPNResultImpl;
import com.ibm.storage.ess.ni.services.NIDomainService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 *  NIDomainServiceAgent implements the server commands for any resource whose
 *  command is performed by the NISSM.
 */
public class NIDomainServiceAgent extends NIConfigServiceAgent
                                  implements NIDomainService {
//  **************************************************************************
//  Instance Variables.

    /**
     * Retrieve a device's logger.
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIDomainServiceAgent.class);

    /**
     *  This script retrieves the current HMC management level version.
     */
    private static final String LIC_VERSION_SCRIPT = "/opt/esshmc/bin/rsCdaGetHmcVrmf.sh";

    /**
     *  Commands used to connect, disconnect and query the remote support VPN.
     */
    public static final String VPN_CONNECTION_EXE = "/opt/ccfw/bin/framework/completeCallbackSequence";
    /**
     * Runs as a single command string, so the disconnect flag is split on whitespace into a
     * separate argument.
     */
    public static final String VPN_CONNECTION_DISCONNECT = "/opt/ccfw/bin/framework/completeCallbackSequence --disconnect";
    /**
     * Only this script's standard output is read; the status is found by matching VPN_QUERY_KEY,
     * not by exit code.
     */
    public static final String VPN_QUERY = "/opt/ccfw/native/runAsRoot/rcsControl.pl --status";
    /**
     * Matched as a substring of each trimmed output line, so surrounding text on the line does not
     * prevent a match.
     */
    public static final String VPN_QUERY_KEY = "VPN Remote Service is active";

    /**
     * Receives the SNMP update command after a successful plex modify, so the peer sees the same
     * trap settings.
     */
    private NICommandAgent parentCommandAgent;

    /**
     *  This is the name of the system property that holds the path of the
     *  file with the current version stored in it.
     */
    private static final String LIC_VERSION_FILE = "com.ibm.storage.ess.ni.licversion";

    /**
     *  Prefix phrase for lic versions.
     */
    private static final String LIC_VERSION_ID = "LIC EC IDENTIFICATION NUMBER: ";


//  **************************************************************************
//  Constructor.

    /**
     *  Constructor.
     *
     *  @throws NICommandAgentStartupException  Thrown if the API cannot be
     *                          started to interact with FSM.
     */
    public NIDomainServiceAgent(NICommandAgent parent) throws NICommandAgentStartupException {
        // The parent is kept, not used here; modifyStoragePlex relies on it being non-null when a
        // modify succeeds.
        this.parentCommandAgent = parent;
    }

//  **************************************************************************
//  Public Instance Methods.

    /**
     *  Used to retrieve information about the storage plex managed by
     *  this NI server.
     *
     *  @return                 A NIConfigQueryResult containing the storage
     *                          plex.  If not successful the code will be
     *                          as follows:
     *
     *                          <I>None</I>
     *
     *  @exception NIServerException
     *                          Thrown for any error that occurs while
     *                          retrieving data from the middleware.
     */
    public NIConfigQueryResult getStoragePlex() throws NIServerException {
        return executeQuery("IBM.EssStoragePlex", null, new NIStoragePlexConverter());
    }

    /**
     * Used to modify plex-related information about the managed Storage Plex and
     * its contained resources (Storage Facilities).
     *
     *  @param plex             Plex resource object containing the
     *                          potentially modified configuration data.  This
     *                          parameter must be non-null.  On a 2107 the SNMP
     *                          trap addresses are validated first.
     *
     *  @return                 A NIConfigResult indicating the status of this
     *                          operation.
     *
     *  @exception NIServerException
     *                          Thrown for any unexpected error that occurs
     *                          while manipulating data in the middleware.
     */
    public NIConfigResult modifyStoragePlex(NIStoragePlex plex) throws NIServerException {
        NIConfigResult result = null;
        boolean validSNMP = true;

        // Trap addresses are checked only on a 2107; on other machine types any addresses go
        // straight to the modify.
        if (NIAgentProperties.is2107()) {
        	validSNMP=isValidSNMPforMM(plex.getSNMPAddresses(), plex);

            if (!validSNMP) {
                // On a failed check the middleware is never called and no SNMP state or peer is
                // touched.
                result = new NIConfigResultImpl(plex.getID(), false,  -1099694067L);
            }
        }

        if (validSNMP) {
            // Trap information is pushed to the SNMP manager and peer only after the middleware
            // accepts the change, so a failed modify leaves both unchanged.
            result = executeModify("IBM.EssStoragePlex", plex, new NIStoragePlexConverter());
            if (result.isSuccessful()) {
                NISNMPManager.getMMSNMPManager().setTrapInformation(plex);
                NIUpdateSNMPSettingsCommand niUpdateSNMPSettingsCommand = new NIUpdateSNMPSettingsCommand(plex);
                parentCommandAgent.sendToPeer(niUpdateSNMPSettingsCommand);
            }
        }
        return result;
    }

    /**
     * This is a temporary method to make sure the snmp name/address in the plex user interface
     * is valid.
     * @param trapaddresses
     * @param storagePlex
     * @return true if valid else false
     */

    private boolean isValidSNMPforMM(String[] trapaddresses, NIStoragePlex storagePlex) {
    	// This flag is never reset inside the loop, so once one address has two colons every later
    	// address is also handled as IPv6.
    	boolean ipv6Address=false;
        int index;
        int index1;
        String address=null;
        String trapaddress = null;

		// With SNMP enabled there must be at least one address; with SNMP disabled a null or empty
		// array passes.
		if ((storagePlex.isSNMPEnabled()) && (trapaddresses == null || trapaddresses.length==0)) {
			return false;
        } else if (trapaddresses != null) {
			for (int i = 0; i < trapaddresses.length; i++) {
				address=trapaddresses[i];

				// A blank entry is rejected only when SNMP is enabled; when disabled, a null entry
				// falls through to indexOf and throws.
				if ((storagePlex.isSNMPEnabled()) && (address==null || address.trim().length()==0)) {
					return false;
				}

				index = address.indexOf(":");

				// Two or more colons mark an IPv6 address.
				if (index!=-1) {
					// Searching from just past the first colon finds a second colon, so "::1" and
					// "fe80::1" both count as IPv6.
					index1 = address.indexOf(":", index+1);

					if (index1 != -1) {
						ipv6Address = true;
					}
				}

				if (!ipv6Address) {
					index = address.lastIndexOf(":");

					if (index!=-1) {
						return false;
					} else {
						trapaddress=address;
					}

				} else {
					// For a bracketed form such as "[fe80::1]:162", anything after the closing
					// bracket is a port suffix and is rejected.
					index = address.lastIndexOf("]");

					if (index!=-1) {
						String suffix = address.substring(index+1);

						if (suffix!=null && suffix.length()>0) {
							return false;
						}
					}

					trapaddress=address;
				}

				try {
					// Resolution may do a DNS lookup, so this check can block and can fail for
					// names that are only unresolvable right now.
					InetAddress.getByName(trapaddress);
				} catch (UnknownHostException e) {
					return false;
				}
        	}
        }


        // Reached also when SNMP is disabled and the array is null, so a disabled plex with no
        // addresses is valid.
        return true;
    }

    /**
     *  Used to retrieve all Storage Facilities visible to this server.
     *
     *  @return                 A NIConfigQueryResult containing all
     *                          Storage Facilities managed by this NI server.
     *                          If not successful the code will be
     *                          as follows:
     *
     *                          <I>None</I>
     *
     *  @exception NIServerException
     *                          Thrown for any error that occurs while
     *                          retrieving data from the middleware.
     */
    public NIConfigQueryResult getStorageFacilities() throws NIServerException {
        // The two boolean flags are passed through to the inherited query unchanged; the
        // ID-filtered query below uses the same values.
        return executeQuery("IBM.EssStorageFacility",
                            null,
                            new NIStorageFacilityConverter(),
                            false,
                            true);
    }

    /**
     *  Used to retrieve one or more Storage Facilities, specified by ID, visible
     *  to this server.
     *
     *  @param ids              The identifying information for each Storage
     *                          Facility to retrieve.  This parameter must be
     *                          non-null.
     *
     *  @return                 A NIConfigQueryResult containing the
     *                          Storage Facilities with the IDs provided.
     *                          If not successful the code will be
     *                          as follows:
     *
     *                          <I>None</I>
     *
     *  @exception NIServerException
     *                          Thrown for any error that occurs while
     *                          retrieving data from the middleware.
     */
    public NIConfigQueryResult getStorageFacilities(NIStorageFacilityID[] ids) throws NIServerException {
        return executeQuery("IBM.EssStorageFacility",
                            createIdQueryString(ids, new NIStorageFacilityConverter()),
                            new NIStorageFacilityConverter(),
                            false,
                            true);
    }

    /**
     *  Used to modify resource-related information about a Storage Facility
     *  managed by this server.  Upon a successful return status, the local
     *  resource copy will be updated with this resource information.
     *
     *  @param sf               Storage Facility resource object containing the
     *                          potentially modified configuration data.  This
     *                          parameter must be non-null.  The following
     *                          persistent attributes of the SF are permitted
     *                          for modification.  Any other persistent
     *                          attributes are ignored.
     *
     *                          localSiteContact, machineLocation
     *
     *  @return                 A NIConfigResult indicating the status of this
     *                          operation.  If not successful the code will be
     *                          as follows:
     *
     *                          <I>None</I>
     *
     *  @exception NIServerException
     *                          Thrown for any unexpected error that occurs
     *                          while manipulating data in the middleware.
     */
    public NIConfigResult modifyStorageFacility(NIStorageFacility sf)
                                               throws NIServerException {
        return executeModify("IBM.EssStorageFacility", sf, new NIStorageFacilityConverter());
    }

    /**
     *  Used to power on a Storage Facility (and linked rack image).  This
     *  corresponds to pressing the manual power-on button on a Storage Facility.
     *
     *  @param sf               Storage Facility resource object specifying the
     *                          Storage Facility to power on.  This parameter
     *                          must be non-null.
     *
     *  @return                 A NIConfigResult indicating the status of this
     *                          operation.  If not successful the code will be
     *                          as follows:
     *
     *                          <I>None</I>
     *
     *  @exception NIServerException
     *                          Thrown for any unexpected error that occurs
     *                          while manipulating data in the middleware.
     */
    public NIConfigResult manualPowerOn(NIStorageFacility sf)
                                       throws NIServerException {
        NIStorageFacilityConverter sfConverter = new NIStorageFacilityConverter();

        // The action goes to the single facility named by sf's ID; other fields of sf are not
        // used.
        return executeAction("IBM.EssStorageFacility",
                             sf.getID(),
                             sfConverter,
                             "manualPowerOn",
                             sfConverter.toPowerOnAction());
    }

    /**
     *  Used to power off a Storage Facility (and linked rack image).  This
     *  corresponds to pressing the manual power-off button on a Storage
     *  Facility.
     *
     *  @param sf               Storage Facility resource object specifying the
     *                          Storage Facility to power off.  This parameter
     *                          must be non-null.
     *
     *  @return                 A NIConfigResult indicating the status of this
     *                          operation.  If not successful the code will be
     *                          as follows:
     *
     *                          <I>None</I>
     *
     *  @exception NIServerException
     *                          Thrown for any unexpected error that occurs
     *                          while manipulating data in the middleware.
     */
    public NIConfigResult manualPowerOff(NIStorageFacility sf)
                                        throws NIServerException {
        NIStorageFacilityConverter sfConverter = new NIStorageFacilityConverter();

        return executeAction("IBM.EssStorageFacility",
                             sf.getID(),
                             sfConverter,
                             "manualPowerOff",
                             sfConverter.toPowerOffAction());
    }

    /**
     * Used to request a power control mode of "manual" or "local serial",
     * independent of the current host power state.
     *
     * @param sfID              The identification values for the Storage
     *                          Facility for which the mode change should be
     *                          attempted.
     *
     * @param mode              The power control mode requested.
     *
     * @return                  The results of the call to the Storage
     *                          Facility.
     *
     * @exception NIUnavailableServerException   Thrown if the Storage Facility
     *                            is currently not available or is not physical.
     *
     * @exception NIServerException   Thrown for any other error not associated
     *                            with the above methods.
     *
     * @exception NIUnsupportedException   Thrown if this command is not supported.
     *
     * @exception NIUnauthorizedServerException   Thrown if the user ID under
     *                            which this client-server connection was
     *                            established has not been authorized to invoke
     *                            the called method on this Storage Facility.
     */
    public NIConfigResult requestPowerControlMode(NIStorageFacilityID sfID, NISFPowerControlMode mode)
                  throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {

    	NIStorageFacilityConverter sfConverter = new NIStorageFacilityConverter();

        return executeAction("IBM.EssStorageFacility",
                             sfID,
                             sfConverter,
                             "requestPowerControlMode",
                             sfConverter.toRequestPowerControlAction(mode));
    }

    /**
     *  Used to forcibly take a Storage Facility offline.  Not supported by
     *  this implementation.
     *
     *  @param sf               Storage Facility resource object specifying the
     *                          Storage Facility to take offline.
     *
     *  @return                 Never returns normally.
     *
     *  @exception NIServerException
     *                          Always thrown as an NIUnsupportedException.
     */
    public NIConfigResult forceOffline(NIStorageFacility sf)
                                      throws NIServerException {
        throw new NIUnsupportedException("Command not yet supported.");
    }

    /**
     *  Used to retrieve all ESSs visible to this server.
     *
     *  @return                 A NIConfigQueryResult containing all
     *                          ESSs managed by this NI server.  If not
     *                          successful the code will be as follows:
     *
     *                          <I>None</I>
     *
     *  @exception NIServerException
     *                          Thrown for any unexpected error that occurs
     *                          while retrieving data from the middleware.
     */
    public NIConfigQueryResult getESSs() throws NIServerException {
        // ESS images are read over the remote session while the plex user-name query uses the
        // local one.
        return executeQuery("IBM.EssStorageFacilityImage",
                            null,
                            new NIESSConverter(),
                            NIMcSessionManager.remoteSession);
    }

    /**
     *  Used to retrieve one or more ESSs, specified by ID, visible to this
     *  server.
     *
     *  @param ids              The identifying information for each ESS to
     *                          retrieve.  This parameter must be non-null.
     *
     *  @return                 A NIConfigQueryResult containing the ESSs with
     *                          the IDs provided.  If not successful the code
     *                          will be as follows:
     *
     *                          <I>None</I>
     *
     *  @exception NIServerException
     *                          Thrown for any unexpected error that occurs
     *                          while retrieving data from the middleware.
     */
    public NIConfigQueryResult getESSs(NIESSID[] ids) throws NIServerException {
        return executeQuery("IBM.EssStorageFacilityImage",
                            createIdQueryString(ids, new NIESSConverter()),
                            new NIESSConverter(),
                            NIMcSessionManager.remoteSession);
    }

    /**
     *  Retrieves a list of ESSs for a particular Storage Facility.
     *
     *  @param sfID             An NIStorageFacilityID that contains the
     *                          machine type, model, and serial of the
     *                          Storage Facility whose ESSs should be
     *                          retrieved.
     *
     *  @return                 An NIConfigQueryResult object that describes the
     *                          success of the operation, and which contains a
     *                          list of the ESS objects.
     *
     *  @exception NIServerException
     *                          Thrown for any unexpected error that occurs
     *                          while manipulating data in the middleware.
     */
    public NIConfigQueryResult getESSs(NIStorageFacilityID sfID)
                                      throws NIServerException {
        return executeQuery("IBM.EssStorageFacilityImage",
                            new NIESSConverter().toSelectStringWithSF(sfID),
                            new NIESSConverter(),
                            NIMcSessionManager.remoteSession);
    }

    /**
     *  Used to modify resource-related information about an ESS managed by
     *  this server.
     *
     *  @param ess              ESS resource object containing the potentially
     *                          modified configuration data.  This parameter
     *                          must be non-null.
     *
     *  @return                 A NIConfigResult containing the results of this
     *                          operation.  If not successful the code will be
     *                          as follows:
     *
     *                          <I>None</I>
     *
     *  @exception NIServerException
     *                          Thrown for any unexpected error that occurs
     *                          while manipulating data in the middleware.
     */
    public NIConfigResult modifyESS(NIESS ess) throws NIServerException {
        return executeModify("IBM.EssStorageFacilityImage",
                             ess,
                             new NIESSConverter(),
                             NIMcSessionManager.remoteSession);
    }

    /**
     *  Used to forcibly take an ESS offline.  Not supported by this
     *  implementation.
     *
     *  @param essID            ESS resource ID specifying the ESS to take
     *                          offline.
     *
     *  @return                 Never returns normally.
     *
     *  @exception NIServerException
     *                          Always thrown as an NIUnsupportedException.
     */
    public NIConfigResult forceOffline(NIESSID essID)
                                      throws NIServerException {
        throw new NIUnsupportedException("Command not yet supported.");
    }

    //  **********************************************************************
    //  Optional Methods.

    /**
     *  Retrieves the SF associated with the provided ID.
     *
     *  @param sfID             An NIStorageFacilityID value.  This parameter
     *                          must be non-null.
     *
     *  @return                 The Storage Facility resource containing the
     *                          specified ID.  If not successful the code will
     *                          be as follows:
     *
     *                          <I>None</I>.
     *
     *  @exception NIServerException
     *                          Thrown for any unexpected error that occurs
     *                          while retrieving data from the middleware.
     */
    public NIConfigQueryResult getStorageFacility(NIStorageFacilityID sfID)
                                                 throws NIServerException {
        return getStorageFacilities(new NIStorageFacilityID[] { sfID });
    }

    /**
     *  Retrieves the Storage Plex physical resource.
     *
     *  @param mPlexID          Ignored.
     *
     *  @return                 The Storage Plex physical resource.  If not
     *                          successful the code will be as follows:
     *
     *                          <I>None</I>.
     *
     *  @exception NIServerException
     *                          Thrown for any unexpected error that occurs
     *                          while retrieving data from the middleware.
     */
    public NIConfigQueryResult getStoragePlex(NIESSID mPlexID)
                                                    throws NIServerException {
        return getStoragePlex();
    }

    /**
     *  Retrieves the IDs of all ESSs managed by the server.
     *
     *  @return                 An NIConfigQueryResult containing the list of
     *                          ESS IDs managed by the server.  If the query
     *                          of the ESSs failed, that result is returned.
     *
     *  @exception NIServerException
     *                          Thrown for any unexpected error that occurs
     *                          while retrieving data from the middleware.
     */
    public NIConfigQueryResult getAllESS() throws NIServerException {
        NIConfigQueryResult queryResult;
        NIConfigQueryResult returnResult;

        queryResult = getESSs();
        // Any non-zero code returns the failed query as is, so callers see the original error code
        // and list.
        if (queryResult.getCode() != 0) {
            returnResult = queryResult;
        } else {
            ArrayList<NIESSID> allResources = new ArrayList<NIESSID>();
            // The cast assumes a successful ESS query returns only NIESS objects in its resource
            // list.
            Iterator<NIESS> essIterator = ((List<NIESS>) queryResult.getResourceList()).iterator();
            while (essIterator.hasNext()) {
                NIESS ess = essIterator.next();
                allResources.add((NIESSID) ess.getID());
            }

            // An empty ESS list still gives a successful result with an empty ID list.
            returnResult = new NIConfigQueryResultImpl(allResources, true, 0);
        }

        return returnResult;
    }

    /**
     *  Retrieves the contents of the calendar.  Not supported on 2105 or 2107.
     *
     *  @param implID           Ignored.
     *
     *  @return                 Never returns normally.
     *
     *  @exception NIUnavailableServerException    Thrown if the Storage Facility
     *                            is currently not available or is not physical.
     *
     *  @exception NIServerException   Thrown for any other error not associated
     *                            with the above methods.
     *
     *  @exception NIUnsupportedException   Thrown if this command is not supported.
     *
     *  @exception NIUnauthorizedServerException   Thrown if the user ID under
     *                            which this client-server connection was
     *                            established has not been authorized to invoke
     *                            the called method on this Storage Facility.
     */
    public NICalendarResult getCalendar(NIESSID implID)
                                       throws NIUnavailableServerException,
                                              NIServerException,
                                              NIUnsupportedException,
                                              NIUnauthorizedServerException {
        throw new NIUnsupportedException("Command not supported on 2105 or 2107.");
    }

    /**
     *  Sets the entries in the calendar.  Not supported on 2105 or 2107.
     *
     *  @param implID           Ignored.
     *
     *  @param calEntries       Ignored.
     *
     *  @return                 Never returns normally.
     *
     *  @exception NIUnavailableServerException    Thrown if the Storage Facility
     *                            is currently not available or is not physical.
     *
     *  @exception NIServerException   Thrown for any other error not associated
     *                            with the above methods.
     *
     *  @exception NIUnsupportedException   Thrown if this command is not supported.
     *
     *  @exception NIUnauthorizedServerException   Thrown if the user ID under
     *                            which this client-server connection was
     *                            established has not been authorized to invoke
     *                            the called method on this Storage Facility.
     */
    public NICalendarResult setCalendar(NIESSID implID, Calendar calEntries)
                                       throws NIUnavailableServerException,
                                              NIServerException,
                                              NIUnsupportedException,
                                              NIUnauthorizedServerException {
        throw new NIUnsupportedException("Command not supported on 2105 or 2107.");
    }

    /**
     * This command will return the version of machine code currently running
     * on the HMC.
     *
     * @return Returns an NIVersion implementation representing the version
     *         of the machine code running on the HMC, or 0.0.0.0 if it
     *         could not be determined.
     *
     * @exception NIServerException If there is a server error this
     *            exception will be thrown.
     */
    public NIVersion getManagementLevel() throws NIServerException {
        NIVersionImpl verLevel;

        String licVersion;
        licVersion = null;

        // Agent types 1 and 10 read the version from a file; every other type runs the HMC version
        // script.
        boolean storageHMC = ((NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_1750_SSMC) || (NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.OFFLINE_WORKSTATION));

        try {

            if (storageHMC) {
                String delimiter = System.getProperty("file.separator");
                // When the system property is unset the path is relative, so it resolves against
                // the process working directory.
                String licFilePath = System.getProperty(LIC_VERSION_FILE,
                                                        ".." +
                                                        delimiter +
                                                        "etc" +
                                                        delimiter +
                                                        "SEA" +
                                                        ".README");

                // The reader is never closed, here or on an exception, so each call leaves a file
                // handle open until it is collected.
                BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(licFilePath)));

                boolean found = false;
                while (!found) {
                    String versionLine = input.readLine();

                    if (versionLine == null) {
                        break;
                    }

                    int pos = versionLine.indexOf(LIC_VERSION_ID);
                    if (pos != -1) {
                        licVersion = versionLine.substring(pos + LIC_VERSION_ID.length()).trim();
                        found = true;
                    }
                }
            } else {
                // Only standard output is read; the script's error stream and exit code are
                // ignored.
                Process licScript = Runtime.getRuntime().exec(LIC_VERSION_SCRIPT);
                BufferedReader input = new BufferedReader(new InputStreamReader(licScript.getInputStream()));
                String line = input.readLine();
                // The last non-blank line of the script output is the version.
                while (line != null) {
                    if (!line.trim().equals("")){
                        // Unlike the file branch the line is not trimmed, so surrounding spaces
                        // reach Integer.parseInt and fail there, giving the zero version.
                        licVersion = line;
                    }
                    line = input.readLine();
                }
            }

            if (licVersion == null) {
              logger.error("LIC EC IDENTIFICATION NUMBER was not found in the lic file.");
              return new NIVersionImpl(new int[] { 0, 0, 0, 0 });
            }

            // Any number of parts is accepted: "7.5" gives a two-element version and "1.2.3.4.5" a
            // five-element one.
            String[] versionStrs = licVersion.split("\\.");
            int[] versionInts = new int[versionStrs.length];

            for (int i = 0; i < versionStrs.length; ++i) {
                versionInts[i] = Integer.parseInt(versionStrs[i]);
            }

            verLevel = new NIVersionImpl(versionInts);

        } catch (Exception e) {
            logger.error("Returing dummy version, exception was caught while retrieving version:");
            logger.throwable(e);
            return new NIVersionImpl(new int[] { 0, 0, 0, 0 });
        }

        return verLevel;
    }

    /**
     *  Gets a description of progress for the most recent or current invocation
     *  of a harvest operation.  Not supported on 2105 or 2107.
     *
     *  @param implID           Ignored.
     *
     *  @return                 Never returns normally.
     */
    public NIHarvestProgressResult getHarvestProgress(NIESSID implID)
                                       throws NIUnavailableServerException,
                                              NIServerException,
                                              NIUnsupportedException,
                                              NIUnauthorizedServerException {
        throw new NIUnsupportedException("Command not supported on 2105 or 2107.");
    }

    /**
     *  Attempts to initiate a remote support VPN session.
     *
     *  @param modem            Ignored.
     *
     *  @return                 An NIVPNResult object containing information on
     *                          the success of the operation, upon return from
     *                          this method.
     *
     *  @exception NIUnavailableServerException    Thrown if the SF or OEM VPN
     *                            resource is currently not available.
     *
     *  @exception NIServerException   Thrown for any other error not associated
     *                            with the above methods.
     *
     *  @exception NIUnsupportedException   Thrown if this command is not supported.
     *
     *  @exception NIUnauthorizedServerException   Thrown if the user ID under
     *                            which this client-server connection was
     *                            established has not been authorized to invoke
     *                            the called method on this Storage Facility.
     */
    public NIVPNResult initiateRemoteSupportVPN(int modem)
                                           throws NIUnavailableServerException,
                                                  NIServerException,
                                                  NIUnsupportedException,
                                                  NIUnauthorizedServerException {
        return issueVPNCommand(VPN_CONNECTION_EXE);
    }

    /**
     *  Attempts to terminate the active remote support VPN session, if active.
     *
     *  @param modem            Ignored.
     *
     *  @return                 An NIVPNResult object containing information on
     *                          success of the operation, upon return from this
     *                          method.
     *
     *  @exception NIUnavailableServerException    Thrown if the SF or OEM VPN
     *                            resource is currently not available.
     *
     *  @exception NIServerException   Thrown for any other error not associated
     *                            with the above methods.
     *
     *  @exception NIUnsupportedException   Thrown if this command is not supported.
     *
     *  @exception NIUnauthorizedServerException   Thrown if the user ID under
     *                            which this client-server connection was
     *                            established has not been authorized to invoke
     *                            the called method on this Storage Facility.
     */
    public NIVPNResult terminateRemoteSupportVPN(int modem)
                                           throws NIUnavailableServerException,
                                                  NIServerException,
                                                  NIUnsupportedException,
                                                  NIUnauthorizedServerException {
        return issueVPNCommand(VPN_CONNECTION_DISCONNECT);
    }

    /**
     *  Requests information about the VPN session.
     *
     *  @param modem            Passed back in the result.
     *
     *  @return                 An NIVPNQueryResult object containing information on
     *                          the VPN session, upon return from this method.
     *
     *  @exception NIUnavailableServerException    Thrown if the SF or OEM VPN
     *                            resource is currently not available.
     *
     *  @exception NIServerException   Thrown for any other error not associated
     *                            with the above methods.
     *
     *  @exception NIUnsupportedException   Thrown if this command is not supported.
     *
     *  @exception NIUnauthorizedServerException   Thrown if the user ID under
     *                            which this client-server connection was
     *                            established has not been authorized to invoke
     *                            the called method on this Storage Facility.
     */
    public NIVPNQueryResult queryRemoteSupportVPN(int modem)
                                           throws NIUnavailableServerException,
                                                  NIServerException,
                                                  NIUnsupportedException,
                                                  NIUnauthorizedServerException {
        String line = "";
        boolean vpnActive = false;
        // Default result is success with the VPN inactive, returned when the status output never
        // contains the key.
        NIVPNQueryResultImpl aVPNQueryResult = new NIVPNQueryResultImpl(true, 0, vpnActive, modem);

        try {
            Process vpnQueryImm = Runtime.getRuntime().exec(VPN_QUERY);
            BufferedReader input = new BufferedReader(new InputStreamReader(vpnQueryImm.getInputStream()));
            
            // Stops reading at the first match, so the process output after that line is never
            // drained.
            while ((line = input.readLine()) != null) {
                if (line.trim().indexOf(VPN_QUERY_KEY) != -1) {
                    logger.debug_general("vpn is currently active");
                    aVPNQueryResult = new NIVPNQueryResultImpl(true, 0, true, modem);
                    break;
                }
            }
        } catch (IOException e) {
            logger.throwable(e);
            aVPNQueryResult = new NIVPNQueryResultImpl(false, -1099688695, vpnActive, modem);
        }
        return aVPNQueryResult;
    }

    /**
     *  A common method for running the VPN connect and disconnect commands and
     *  interpreting the return code they print.
     *
     *  @param vpnCommand - the VPN command to run.
     */
    private NIVPNResult issueVPNCommand(String vpnCommand) {
        NIVPNResult returnResult = null;
        String outputLine = null;
        BufferedReader input;
        logger.debug_general("vpnCommand = "+vpnCommand);
        // This sentinel is never reported; if parsing fails the catch returns its own code
        // instead.
        int vpnRC = -99;

        try {
            Process vpnCommandImm = Runtime.getRuntime().exec(vpnCommand);
            input = new BufferedReader(new InputStreamReader(vpnCommandImm.getInputStream()));
            // Only the first output line is read and it must be a bare integer return code; any
            // other text throws in parseInt.
            outputLine = input.readLine();
            if (outputLine != null) {
              vpnRC = Integer.parseInt(outputLine.trim());
              // Connect and disconnect share one code table, so a code is reported the same way
              // whichever command produced it.
              switch (vpnRC) {
                case -12: {
                           logger.error("VPN CONNECTION FAILED. TUNNEL ALREADY EXISTS. RAS rc= " + vpnRC);
                           returnResult = new NIVPNResultImpl(false, -1099688686, vpnCommand);
                           break;
                          }

                case -13: {
                           logger.error("VPN CONNECTION FAILED. TUNNEL BEING ESTABLISHED. RAS rc= " + vpnRC);
                           returnResult = new NIVPNResultImpl(false, -1099688685, vpnCommand);
                           break;
                          }

                case -14: {
                           logger.error("DISCONNECT FAILED. RAS rc= " + vpnRC);
                           returnResult = new NIVPNResultImpl(false, -1099688684, vpnCommand);
                           break;
                          }

                case -15: {
                           logger.error("DISCONNECT FAILED, ALREADY DISCONNECTED. RAS rc= " + vpnRC);
                           returnResult = new NIVPNResultImpl(false, -1099688683, vpnCommand);
                           break;
                          }

                case -1: {
                           logger.error("VPN CONNECTION FAILED. HMC NOT CONFIGURED AS CALL HOME SERVER. RAS rc= " + vpnRC);
                           returnResult = new NIVPNResultImpl(false, -1099688703, vpnCommand);
                           break;
                          }

                case -2: {
                           logger.error("VPN CONNECTION FAILED. HMC OUTBOUND CONNECTIVITY NOT CONFIGURED PROPERLY. RAS rc= " + vpnRC);
                           returnResult = new NIVPNResultImpl(false, -1099688702, vpnCommand);
                           break;
                          }

                case -3: {
                           logger.error("VPN CONNECTION FAILED. HMC CANNOT MAKE SECURE CONNECTION. RAS rc= " + vpnRC);
                           returnResult = new NIVPNResultImpl(false, -1099688701, vpnCommand);
                           break;
                          }

                case -11: {
                           logger.error("VPN CONNECTION FAILED. INVALID PANEL SETTINGS. RAS rc= " + vpnRC);
                           returnResult = new NIVPNResultImpl(false, -1099688687, vpnCommand);
                           break;
                          }

                case 0: {
                           logger.debug_general("VPN DISCONNECT SUCCESSED. RAS rc= " + vpnRC);
                           // Success codes 0, 1 and 2 are still built with the success flag false;
                           // callers must read the code to tell success.
                           returnResult = new NIVPNResultImpl(false, 0, vpnCommand);
                           break;
                        }

                case 1: {
                          logger.debug_general("VPN CONNECTION VIA MODEM SUCCESSED. RAS rc= " + vpnRC);
                          returnResult = new NIVPNResultImpl(false, 1, vpnCommand);
                          break;
                        }

                case 2: {
                          logger.debug_general("VPN CONNECTION VIA NETWORK SUCCESSED. RAS rc= " + vpnRC);
                          returnResult = new NIVPNResultImpl(false, 2, vpnCommand);
                          break;
                        }

                default: {
                           // Any return code not listed above maps to one internal-error code, and
                           // the raw value is logged on the next line.
                           logger.error("VPN CONNECTION FAILED DUE TO INTERNAL ERROR. rc= 0x" + Integer.toHexString(NIResult.REASON_INTERNAL_ERROR_RMC));
                           logger.error("********** RAS rc= " + vpnRC + "**************** ");
                           returnResult = new NIVPNResultImpl(false, NIResult.REASON_INTERNAL_ERROR_RMC, vpnCommand);
                           break;
                         }
              }
            } else {
              // Empty output is treated as a script failure, with the same code as an exception.
              logger.error("Returning dummy VPNResult, readLine returned null on output from vpnCommand");
              returnResult = new NIVPNResultImpl(false, -1099688695, vpnCommand);
            }

        } catch (Exception e) {
          logger.error("Returning dummy VPNResult, exception was caught while executing the script");
          logger.throwable(e);
          returnResult = new NIVPNResultImpl(false, -1099688695, vpnCommand);
        }
        return returnResult;
    }


    /**
     *  Retrieves the addresses of the HMCs used by this Storage Facility.
     *  Not supported by this implementation.
     *
     *  @return                 Never returns normally.
     */
    public InetAddress[] getHMCsAddress() throws NIUnsupportedException {
        throw new NIUnsupportedException("Command not yet supported.");
    }

    //  **********************************************************************
    //  Non-API Methods.

    /**
     *  Used to retrieve information about the storage plex user
     *  name for this system
     *
     *  @return                 A NIStoragePlexUserNameResult that contains the
     *                          storage plex user name
     *  @exception NIServerException
     *                          Thrown for any error that occurs while
     *                          retrieving data from the middleware.
     */
    public NIStoragePlexUserNameResult getStoragePlexName() throws NIServerException {
        NIStoragePlexUserNameResult returnedName;
        NIConfigQueryResult rawResult;

        // Attempt to retrieve the resource attribute(s) from the middleware.
        rawResult = executeQuery("IBM.EssStoragePlex",
                                 null,
                                 new String[] { "storagePlexUserName" },
                                 null,
                                 null,
                                 new NIStoragePlexConverter(),
                                 NIMcSessionManager.localSession,
                                 true, true);

        // Convert the returned value if it was successful.
        if (!rawResult.isSuccessful()) {
            // The middleware's failure code is passed on and the user name is left null.
            returnedName = new NIStoragePlexUserNameResultImpl(false,
                                                               rawResult.getCode(),
                                                               null);
        }
        else {
            List<?> resourceList = rawResult.getResourceList();
            // Assumes a successful query holds at least one plex; an empty list throws
            // IndexOutOfBoundsException here.
            NIStoragePlex plex = (NIStoragePlex) resourceList.get(0);
            returnedName = new NIStoragePlexUserNameResultImpl(true,
                                                               0,
                                                               plex.getUserName());
        }

        return(returnedName);
    }
}
