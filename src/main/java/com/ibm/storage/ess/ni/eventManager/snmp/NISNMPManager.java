/*
 * Routes SNMP traps to the configured trap receivers in one of two modes, fixed when the shared
 * instance is first built. In MMS mode each receiver is a string handed straight to
 * SNMPTrapSender; in Reef mode each is an ip:port pair sent with an explicit source address and
 * community. Receiver settings are loaded lazily from the storage plex on a send, or pushed
 * through setTrapInformation, and kept once a non-null plex has been applied. An unaccumulated
 * Trap202 is queued in the accumulation table rather than sent, and the sender thread that shares
 * that table starts on the first one.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.hwmca.api.SNMPTrapSender;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIPortInetAddress;
import com.ibm.storage.ess.ni.application.resource.NISNMPSettings;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.jni.mr.NIMRClientInt;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.services.NIDomainService;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NISNMPManager {

    private static final Logger LOGGER            =
        NILoggerFactory.getLogger(NISNMPManager.class);
    /**
     * Size of the buffer filled by niMRGetEssServerIps; only its first entry is used, as the trap
     * source.
     */
    private static final int NUMBER_OF_IPS = 2;

    private static final String DEFAULT_COMMUNITY = "public";
    private static final String DELIMITER         = ":";

    /**
     * Source of the storage plex query; while null, populateSNMPsettings logs an error and loads
     * nothing.
     */
    private NIDomainService   domainServices            = null;
    /**
     * Set only by the Reef constructor and never changed; it selects the ip:port sending path and
     * the ESS-specific plex query.
     */
    private boolean           reef                      = false;
    /**
     * Copied from the storage plex; while false, sendNISnmpTrap drops every trap after trying to
     * load settings.
     */
    private boolean           enabled                   = false;

    private NITrapAccumulationTable trapAccumulationTable    =
        new NITrapAccumulationTable();

    private NIESSID           ess                       = null;
    /**
     * Built eagerly with the shared accumulation table and this manager, but started only when the
     * first unaccumulated Trap202 is queued.
     */
    private NITrapSenderThread        trapSenderThread          = 
        new NITrapSenderThread(trapAccumulationTable, this);

    private NIMRClientInt     clientInt = null;

    /**
     * Set only in Reef mode, from the plex or from the default; MMS sends do not pass a community.
     */
    private String            community;
    /**
     * In MMS mode these are the plex's address strings as returned; in Reef mode each is a host
     * address and port joined by DELIMITER.
     */
    private String[]          configuredHosts;

    /**
     * Becomes true only after a non-null plex has been applied, so a failed or empty query is
     * retried on the next send.
     */
    private boolean           retrievedTrapSettings     = false;

    /**
     * Shared by both accessors, so whichever of getMMSNMPManager or getReefSNMPManager runs first
     * decides the mode for every later caller.
     */
    private static NISNMPManager singletonRef               = null;

    private NISNMPManager() {
        // Used for MMS
    }

    // Used for Reef
    private NISNMPManager(NIDomainService domainServices, NIESSID ess) {
        this.domainServices = domainServices;
        clientInt = new NIMRClientInt();
        this.ess = ess;
        reef = true;
    }

    /**
     * getMMSNMPManager Accessor for the SNMP manager. The SNMP manager manages
     * the sending and receiving traps for all interested parties The
     * synchronized attribute is used to make sure that an SNMPManager is
     * instantiated only once.
     * 
     * @return A single reference to the SNMPManager singleton
     */
    public static synchronized NISNMPManager getMMSNMPManager() {
        if (singletonRef == null) {
            singletonRef = new NISNMPManager();
        }
        return singletonRef;
    }

    /**
     * getReefSNMPManager Accessor for the SNMP manager. The SNMP manager
     * manages the sending and receiving traps for all interested parties The
     * synchronized attribute is used to make sure that a NISNMPManager is
     * instantiated only once.
     * 
     * @return A single reference to the NISNMPManager singleton
     */
    public static synchronized NISNMPManager getReefSNMPManager() {
        if (singletonRef == null) {
            // The Reef instance starts with null domain services and ESS, so setDomainService and
            // setESSID must run before the first send or the plex query is skipped.
            singletonRef = new NISNMPManager(null, null);
        }
        return singletonRef;
    }

    /**
     * Call the specific send Trap method, based on the input
     * 
     * @param trap is the SnmpTrap to be sent
     */
    public synchronized void sendNISnmpTrap(NISnmpTrap trap) {
        String[] ips = new String[NUMBER_OF_IPS];
        // Loads receivers and the enabled flag before anything is checked; this does nothing once
        // a plex has been applied.
        populateSNMPsettings();
        InetAddress source = null;
        if (enabled) {
            String trapName = trap.getTrapName();
            // A fresh Trap202 is queued for accumulation and not sent here; one already marked
            // accumulated falls through to the normal send path below.
            boolean iTrap202 = trapName.equals("Trap202");
            if (iTrap202 && !trap.isAccumulated()) {
                accumulateTrap202data((NISnmpTrap202) trap);
            }
            if (!iTrap202 || trap.isAccumulated()) {
                LOGGER.debug_general("NISNMPManager: Sending trap: " + trapName);
                if (reef) {

                    try {
                        // getByName(null) yields the loopback address, which stays the source if
                        // the server IP lookup below fails.
                        source = InetAddress.getByName(null);
                    } catch (UnknownHostException e1) {
                        LOGGER.throwable(e1);
                    }
                    try {
                        // Fills ips from the native client; the first entry becomes the trap's
                        // source address.
                        clientInt.niMRGetEssServerIps(ips);
                        source = InetAddress.getByName(ips[0]);
                    } catch (Exception e) {
                        LOGGER.error("Failed to construct source IP for trap");
                        LOGGER.throwable(e);
                    }
                }
                // Null when no plex has been applied yet, or when the Reef settings carried no
                // address list.
                if (configuredHosts != null) {
                    // One wrapper is built per trap and reused for every receiver.
                    NISendableTrap trapToSend = new NISendableTrap(trap);
                    // send the trap to all the configured hosts
                    for (int i = 0; i < configuredHosts.length; i++) {

                        try {
                            if (reef) {
                                // Splitting at the last colon keeps IPv6 host addresses whole: an
                                // entry like a:b:162 gives host a:b and port 162.
                                int sep =
                                    configuredHosts[i].lastIndexOf(DELIMITER);
                                SNMPTrapSender.sendTrap(trapToSend,
                                    InetAddress.getByName(configuredHosts[i]
                                            .substring(0, sep)), Integer
                                            .parseInt(configuredHosts[i]
                                                    .substring(sep + 1)), source,
                                    community);
                            } else {
                                SNMPTrapSender.sendTrap(trapToSend,
                                    configuredHosts[i]);
                            }

                        } catch (Exception e) {
                            // A failure for one receiver is logged and the loop goes on to the
                            // next one.
                            LOGGER.error("SnmpTrap; " + trap.getTrapName()
                                    + " not sent to address; "
                                    + configuredHosts[i]);
                            LOGGER.throwable(e);
                        }
                    }
                } else {
                    LOGGER
                        .debug_general("Error retrieving IPAddresses from StoragePlex, "
                                + trap.getTrapName() + " was not sent");
                }
            }
        } else {
            LOGGER
                .debug_general("SNMPTraps are disabled in the StoragePlex object, "
                        + trap.getTrapName() + " was not delivered");
        }
    }

    public synchronized void populateSNMPsettings() {
        NIConfigQueryResult results;
        NIStoragePlex storagePlex = null;

        if (!retrievedTrapSettings) {
            if (domainServices != null) {
                try {
                    LOGGER.debug_general("Performing domainServices query");
                    if (reef) {
                        // Reef queries the plex of the configured ESS; MMS uses the parameterless
                        // query.
                        results = domainServices.getStoragePlex(ess);
                    } else {
                        results = domainServices.getStoragePlex();
                    }
                    if (results.isSuccessful()) {
                        // Only the first resource of a successful result is taken; if the query
                        // fails or throws, storagePlex stays null.
                        storagePlex = (NIStoragePlex) results.getResourceList()
                            .get(0);

                    }
                } catch (Exception e) {
                    LOGGER.throwable(e);
                }
                // Called even with a null plex, in which case nothing changes and
                // retrievedTrapSettings stays false.
                setTrapInformation(storagePlex);
            } else {
                LOGGER
                    .error("DomainServices not set in EventManager or EventAgent");
            }
        }
    }

    private void extractInfoForReef(NIStoragePlex storagePlex) {
        // Each configured host is stored in the ip:port format

        NIPortInetAddress[] snmpPortAddresses;

        NISNMPSettings snmpSettings = storagePlex.getSNMPSettings();

        if (snmpSettings != null) {
            snmpPortAddresses = snmpSettings.getSNMPPortIP();

            if (snmpPortAddresses != null) {
                // Replaces any earlier list; when the address array is null the previous hosts and
                // community are kept.
                configuredHosts = new String[snmpPortAddresses.length];

                for (int i = 0; i < snmpPortAddresses.length; i++) {
                    configuredHosts[i] =
                        new String(
                            snmpPortAddresses[i].getIP().getHostAddress()
                                    + DELIMITER
                                    + snmpPortAddresses[i].getPort());
                }
                community = snmpSettings.getSNMPCommunityName();

                // A missing community name falls back to DEFAULT_COMMUNITY.
                if (community == null) {
                    community = DEFAULT_COMMUNITY;
                }
            } else {
                LOGGER.error("NIPortInetAddress[] in NISNMPSettings is null");
            }
        } else {
            LOGGER.error("NISNMPSettings not set in StoragePex object");
        }
    }

    public synchronized void setDomainService(NIDomainService ds) {
        domainServices = ds;
    }

    public synchronized void setESSID(NIESSID reefESS) {
        ess = reefESS;
    }

    /**
     * Set the local StoragePlex information
     */
    public synchronized void setTrapInformation(NIStoragePlex storagePlex) {
        // A null plex is ignored, so the earlier hosts and enabled flag stay as they were.
        if (storagePlex != null) {
            retrievedTrapSettings = true;
            if (reef) {
                extractInfoForReef(storagePlex);
            } else {
                // MMS keeps the plex's address strings unchanged, since each is passed whole to
                // SNMPTrapSender.
                configuredHosts = storagePlex.getSNMPAddresses();
            }
            enabled = storagePlex.isSNMPEnabled();
            LOGGER.debug_general("SNMP enabled = " + enabled);

            if (configuredHosts == null) {
                LOGGER.debug_general("Do not have any configured hosts"
                        + " to send traps");
            } else {
                for (int i = 0; i < configuredHosts.length; i++) {
                    LOGGER.debug_general("configuredHosts[" + i + "] = "
                            + configuredHosts[i]);
                }
            }
        }
    }

    private void accumulateTrap202data(NISnmpTrap202 trap) {

        // Starts the sender thread lazily, the first time a Trap202 is queued.
        if (!trapSenderThread.isAlive()) {
            trapSenderThread.start();
        }

        trapAccumulationTable.addTrapData(trap);

    }

}
