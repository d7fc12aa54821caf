package com.ibm.csm.common.iface.hw.ess;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.FreezeThawFlags;
import com.ibm.csm.common.hw.base.ess.PPRCFlags;
import com.ibm.csm.common.hw.base.ess.PPRCSetCharacteristicsFlags;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.results.CommandResult;

import java.util.Collection;

/**
 * Contract for PPRC pair, path, freeze/thaw, heartbeat and volume characteristic commands against
 * a storage subsystem. Each call reports its outcome in the returned CommandResult and signals
 * processing errors by throwing CSMException, so callers need to handle both.
 */
public interface IPPRC
{
    
    /**
     * Establishes and manages PPRC relationships between LSSes on storage devices.
     *
     * @param pprcFlags
     *            PPRC flags used to dictate the operation to take place. (See {@link PPRCFlags })
     * @param subsystemSafFabricID
     *            identifier of the primary subsystem.
     * @param subsystemSafFabricLSS
     *            LSS ID for the primary subsystem
     * @param subsystemTargetFabricLSS
     *            LSS ID for the primary subsystem on the target side
     * @param subsystemVolumeRangeStart
     *            volumes on the primary LSS.
     * @param subsystemTargetID
     *            identifier of the secondary storage subsystem
     * @param targetLSS
     *            Secondary LSS ID
     * @param targetVolumeRangeStart
     *            value passed for the secondary LSS range
     * @param targetVolumeRangeEnd
     *            volumes on the secondary LSS.
     * @return the command result
     * @throws CSMException 
     *             An error occurred during processing.
     *
     */
    public CommandResult pprcCommand(PPRCFlags pprcFlags, String subsystemSafFabricID, int subsystemSafFabricLSS,
            int subsystemTargetFabricLSS, int[] subsystemVolumeRangeStart,
            String subsystemTargetID, int targetLSS, int targetVolumeRangeStart, int[] targetVolumeRangeEnd) 
            throws CSMException;

    /**
     * Establishes and manages PPRC relationships between LSSes (potentially across different LSSes) on
     * storage devices. 
     *
     * @param pprcFlags          PPRC flags used to dictate the operation to take place. (See {@link PPRCFlags })
     * @param primarySubSystemID primary storage sub system to use
     * @param sourceLss          logical sub systems on the present storage sub system to use
     * @param primaryLss         the primary storage sub system's logical sub systems
     * @param source             the lists of the source device addresses
     * @param targetSubSystemID  ID of the target storage sub system
     * @param targetLss          target storage sub system's logical sub systems
     * @param targetPort         target ports
     * @param target             the lists of the target device addresses
     *
     * @throws CSMException 
     *             An error occurred during processing.
     *
     * @return the command result
     *
     */
    public CommandResult pprcCommand(PPRCFlags pprcFlags, String primarySubSystemID, int[] sourceLss,
            int[] primaryLss, int[][] source, String targetSubSystemID, int[] targetLss, int[] targetPort,
            int[][] target) throws CSMException;

    /**
     * Freeze and Thaw at control unit level
     *
     * @param freezeThawFlags   freeze or thaw action to perform.
     * @param subSystemID       Subsystem ID.
     * @param lssID             LSS ID where the multi-session may be connected
     * @param aliasSSID         The ALIAS LSS ID.
     * @param multiSessionName  The name of the multi-session.
     * @param multiSessionID    The multi-session ID.
     * @param timeout           The timeout to use.
     * 
     * @return {@link CommandResult}
     * @throws CSMException 
     *             An error occurred during processing.
     * 
     */
    public CommandResult freezeThawCommand(FreezeThawFlags freezeThawFlags, String subSystemID, int lssID,
            int aliasSSID, String multiSessionName, int multiSessionID, int timeout) throws CSMException;

    
    /**
     * Freeze and Thaw at control unit level for a list of LSSes
     *
     * @param freezeThawFlags   freeze or thaw action to perform
     * @param subSystemID       Subsystem ID
     * @param lssID             LSS IDs where the multi-sessions may be connected
     * @param aliasSSID         The ALIAS LSS IDs.
     * @param multiSessionName  The names of the multi-sessions.
     * @param multiSessionID    The multi-session IDs.
     * @param timeout           The timeouts to use.
     * @return {@link CommandResult}
     * @throws CSMException 
     *             An error occurred during processing.
     * 
     */
    public CommandResult freezeThawCommand(FreezeThawFlags freezeThawFlags, String subSystemID, int[] lssID,
            int[] aliasSSID, String[] multiSessionName, int[] multiSessionID, int[] timeout) throws CSMException;

    /**
     * Start the freeze heartbeat monitor.
     * @param freezeThawFlags
     * @param subSystemID
     * @param sessionName
     * @param sessionNumber
     * @param lssID
     * @param primaryDevice
     * @param pollInterval
     * @param lssAlias
     *
     * @throws CSMException 
     *             An error occurred during processing.
     * 
     * @return {@link CommandResult}
     * 
     */
    public CommandResult startFreezeHeartbeat(FreezeThawFlags freezeThawFlags, String subSystemID, String sessionName,
            int sessionNumber, int lssID, String primaryDevice, int pollInterval, int lssAlias) throws CSMException;

    /**
     * Stop the freeze heartbeat monitor.
     * @param subSystemID
     * @param sessionName
     * @param lssID
     * @param primaryDeviceID
     * @param lssIDAlias
     * @return {@link CommandResult}
     * @throws CSMException
     */
    public CommandResult stopFreezeHeartbeat(String subSystemID, String sessionName, int lssID, String primaryDeviceID,
            int lssIDAlias) throws CSMException;

    /**
     * This command can be used to manage a PPRC logical path between two storage subsystems.
     *
     * @param pathFlags              PPRC path flags. See {@link PathFlags}
     * @param pathIdentification     The ESS Path Identification object for the path. 
     *
     * @return the command result
     *
     * @throws CSMException 
     *             An error occurred during processing.
     */
    public CommandResult pathCommand(PathFlags pathFlags, ESSPathIdentification pathIdentification) throws CSMException;

    /**
     * This command can be used to manage a collection of PPRC logical paths between storage subsystems.
     *
     * @param pathFlags              PPRC path flags.  See {@link PathFlags}
     * @param pathIdentifications    The ESS Path Identifications objects for the paths
     *     
     * @return the command result
     *
     * @throws CSMException 
     *             An error occurred during processing.
     * 
     */ 
    public CommandResult pathCommandBulk(PathFlags pathFlags, Collection<ESSPathIdentification> pathIdentifications)
            throws CSMException;

    /**
     * This command can be used to manage a collection of PPRC logical paths between storage subsystems.
     *
     * @param pathFlags              PPRC path flags 
     * @param primarySubSystemID     primary storage subsystem ID
     * @param pathIdentifications    The ESS Path Identifications objects for the paths
     *
     * @return the command result
     *
     * @throws CSMException 
     *             An error occurred during processing.
     */ 
    @Deprecated
    public CommandResult pathCommand(PathFlags pathFlags, String primarySubSystemID,
            ESSPathIdentification[] pathIdentifications) throws CSMException;

    /**
     * Set characteristics for PPRC Logical Volumes.
     * @param pprcGroupingFlags
     * @param subSystemID
     * @param lss
     * @param volumes
     * @param preservePrimary
     * @param timeout
     * @param attributes
     * @return the command result
     * @throws CSMException 
     */
    public CommandResult setCharacteristicCommand(PPRCSetCharacteristicsFlags pprcGroupingFlags, String subSystemID,
            int lss, int[] volumes, String preservePrimary, int timeout, int[] attributes)
            throws CSMException;
            
}
