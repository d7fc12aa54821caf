package com.ibm.csm.server.hw.svc;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.communication.DeviceStatusListener;
import com.ibm.csm.common.communication.ElementStatusListener;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.CGFlags;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncCGFlags;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.events.BaseEvent;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.permission.HardwareMappingPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSMComponent;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.DeviceServerMapping;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.hw.HardwareManager;
import com.ibm.csm.server.hw.IHardwareManager;
import com.ibm.csm.server.hw.IHardwareMapping;
import com.ibm.csm.server.hw.cim.CIMHardwareClient;
import com.ibm.csm.server.hw.db.SiteLocationHelper;
import com.ibm.csm.server.hw.svc.cim.SVCElementCatalogPopulator;
import com.ibm.csm.server.hw.svc.cim.SVCVersionChecker;
import com.ibm.csm.server.hw.svc.db.ClusterServerMapping;
import com.ibm.csm.server.hw.svc.db.ServerLocationMapping;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.hw.svc.service.CreateSyncSetResult;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.server.security.CSMAccessController;
import com.ibm.schryption.Schryption;
import com.ibm.schryption.SchryptionException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This is the "implementation manager" for SVC (it implements the interface for use on the CSM
 * Server). It handles the operations for the SAN Volume Controller.
 * <p>
 * Most of the copy service methods validate their parameters and find the locations of the
 * clusters involved here, and then call the matching method in the SVCHardwareLayer class
 * to do the further work. The hardware mapping methods also do the database work for the
 * mappings inside of this class.
 */
class SvcManagerImpl extends HardwareManager implements SVCMgrInterface, CSMComponent, IHardwareManager
{
    /** key used to schrypt the stored CIM Agent passwords */
    private static final String SCHRYPTION_KEY = "SCHRYPTION_KEY_PLACEHOLDER";

    /** the actual hardware layer for the SVC device type */
    private SVCHardwareLayer svcHardware = null;

    //===================================================================
    // Constructor, startup and shutdown methods.
    //===================================================================

    /**
     * Constructs this manager object for the SAN Volume Controller device.
     * This also constructs the associated hardware layer.
     */
    SvcManagerImpl() 
    {
        // create the SVC hardware layer and start it in its own thread
        svcHardware = new SVCHardwareLayer();
        // The hardware layer starts on its own thread, so the constructor returns before startup
        // is complete and calls made right away may reach a layer still starting.
        new Thread(svcHardware, "SVCHWL.STARTUP").start();
    }// end Constructor method

    /**
     * Performs any necessary startup actions for this object.
     * Nothing is done here for this object.
     */
    public final void startup() 
    {
    }// end startup method

    /**
     * Performs any and all necessary shutdown tasks for this manager object.
     */
    public final void shutdown() 
    {
        // Shutdown is passed only to the hardware layer; this manager holds no other resources.
        svcHardware.shutDown();
    }// end shutDown method

    /**
     * Returns the IHardwareMapping implementation from the SVC hardware layer instance.
     */
    public final IHardwareMapping getHwMappingInterface() 
    {
        // The hardware layer is handed out directly, so mapping calls made through it skip the
        // checks and database work done in this class.
        return svcHardware;
    }// end getHwMappingInterface method

    //===================================================================
    // Copy service methods; these check their parameters and find the
    //   cluster locations BEFORE the real work is passed down to the
    //   hardware layer.
    //===================================================================

    /**
     * Finds the location of the cluster whose name is passed in. If there is no such
     * cluster location found, then null is returned.
     *
     * @param clusterName the cluster name to find the location
     * @return the location of the passed in cluster, or null if not found
     */
    private final String[] findClusterLocation(String clusterName) 
    {
        // An empty or null collection is turned into null so callers only have to test for null to
        // detect an unmapped cluster.
        Collection theMappings = ServerMappingHelper.getLocationFromClusterName(clusterName);
        if (theMappings == null || theMappings.size() == 0) return null;
        // One entry per mapping in collection order; a null mapping leaves a null entry, so a
        // non-null array can still hold null locations.
        String[] locations = new String[theMappings.size()];
        int cnt = 0;
        Iterator loop = theMappings.iterator();
        while (loop.hasNext()) 
        {
            ClusterServerMapping aMapping = (ClusterServerMapping) loop.next();
            String location = null;
            if (aMapping != null) 
            {
                location = aMapping.getServerLocation();
            }
            locations[cnt++] = location;
        }// end while more mappings to loop here
        return locations;
    }// end findClusterLocation method

    /**
     * This method issues an FC command against the SVC cluster which maintains
     * the Point In Time (PIT) flashcopy relationships for the volumes.
     *
     * @param theFlags      an FCFlags object containing the options to be used for this operation.
     * @param theSources    an array of SVCVolumeIdentification objects of the sources..
     * @param theTargets    an array of SVCVolumeIdentification objects of the targets for the FC pair.
     * @return a CommandResult object containing the results of this operation
     */
    public final CommandResult fcCommand(FCFlags theFlags, SVCVolumeIdentification[] theSources, SVCVolumeIdentification[] theTargets) 
    {
        //--- Validate input parms
        if (theFlags == null) 
        {
            // Each failed check returns at once, so only the first problem found is reported.
            return new CommandResult("IWNH1210E", new String[]{"flags"});
        }
        if (theSources == null) 
        {
            return new CommandResult("IWNH1210E", new String[]{"sourceVolume"});
        }
        if (theSources.length == 0) 
        {
            return new CommandResult("IWNH1212E", new String[]{"sourceVolume"});
        }
        if (theTargets == null) 
        {
            return new CommandResult("IWNH1210E", new String[]{"targetVolume"});
        }
        // Targets are matched to sources by index, so the two arrays must have the same length; an
        // empty targets array is only rejected through this check.
        if (theSources.length != theTargets.length) 
        {
            return new CommandResult("IWNH1211E", new String[]{"sourceVolume", "targetVolume"});
        }

        //--- Validate cluster location from source and target volumes
        // TODO SVC: make sure to validate all cluster names from volumes (here)
        {
            // Null source entries are skipped and leave a null mapping in sourceLocs at the same
            // index; the hardware layer gets arrays of equal length with matching indexes.
            int maxCnt = theSources.length;
            String[][] allClusterLocations = new String[maxCnt][];
            DeviceServerMapping[] sourceLocs = new DeviceServerMapping[maxCnt];
            for (int cnt = 0; cnt < maxCnt; cnt++) 
            {
                if (theSources[cnt] != null) 
                {
                    allClusterLocations[cnt] = findClusterLocation(theSources[cnt].getSystemName());
                    sourceLocs[cnt] = new DeviceServerMapping(allClusterLocations[cnt], theSources[cnt].getSystemName());
                } 
                else allClusterLocations[cnt] = null;
            }// end foreach source in array
            // No source mapping is checked for a missing location here; the hardware layer
            // receives the mappings as built.
            CommandResult result = null;
            try 
            {
                result = svcHardware.fcCommand(sourceLocs, theFlags, theSources, theTargets);
            } 
            catch (Exception e) 
            {
                HWLog.log.exception(this, "fcCommand(FCFlags,SVCVolumeIdentification,SVCVolumeIdentification)", e);
                result = new CommandResult("IWNH1215E", new String[]{});
            }
            return result;
        }// end if valid to go for FC pairs
    }// end fcCommand method

    /**
     * This method issues an FC command against the SVC cluster which maintains
     * the PIT flashcopy relationships for the consistency group.
     *
     * @param theFlags      an FCCGFlags object containing the options to be used for this operation.
     * @param theConsistGrp a SVCFCConsistencyGroup object of the sources..
     * @param theTargets    a SVCPITRelationship object for the FCCG pair.
     * @return a CommandResult object containing the results of this operation
     */
    public final CommandResult fcCGroupCommand(FCCGFlags theFlags, SVCFCConsistencyGroup theConsistGrp, SVCPITRelationship theTargets) 
    {
        // TODO SVC: make sure to validate all cluster names (here)

        //--- Validate input parms
        if (theFlags == null) 
        {
            return new CommandResult("IWNH1210E", new String[]{"FCCGFlags"});
        }
        if (theConsistGrp == null) 
        {
            return new CommandResult("IWNH1210E", new String[]{"SVCFCConsistencyGroup"});
        }
        // The group name is optional only for command 100, so a group can be named by the cluster
        // when it is created.
        if (theFlags.getCommand() != 100 &&
                (theConsistGrp.getCGroupName() == null || theConsistGrp.getCGroupName().trim().length() == 0)) 
        {
            return new CommandResult("IWNH1210E", new String[]{"SVCConsistencyGroup.cGroupName"});
        }
        if (theConsistGrp.getSystemName() == null || theConsistGrp.getSystemName().trim().length() == 0) 
        {
            return new CommandResult("IWNH1210E", new String[]{"SVCConsistencyGroup.systemName"});
        }
        {
            String[] allClusterLocations = findClusterLocation(theConsistGrp.getSystemName());
            DeviceServerMapping thesourceLoc = null;
            if (allClusterLocations == null) 
            {
                return new CommandResult("IWNH1200E", new String[]{theConsistGrp.getSystemName()});
            } else 
            {
                thesourceLoc = new DeviceServerMapping(allClusterLocations, theConsistGrp.getSystemName());
            }// end if cmd can run
            CommandResult result = null;
            try 
            {
                result = svcHardware.fcCGroupCommand(thesourceLoc, theFlags, theConsistGrp, theTargets);
            } 
            catch (Exception e) 
            {
                HWLog.log.exception(this, "fcCGroupCommand(FCCGFlags,SVCFCConsistencyGroup,SVCPITRelationship)", e);
                return new CommandResult("IWNH1215E", new String[]{});
            }
            return result;
        }// end if commands can be tried
    }// end fcCGroupCommand method

    /**
     * This method issues the remote copy command from the SVC cluster
     * which defines the remote copy relationship. The volumes in sourceVolume array define
     * the master volumes (primary copy) and the volumes in the targetVolume array define the
     * auxiliary volumes (secondary copy).
     *
     * @param theFlags a SyncFlags object containing the options and command to be used for the command.
     * @param theSources   an array of SVCVolumeIdentification objects of the sources.
     * @param theTargets   an array of SVCVolumeIdentification objects of the targets for the RC pair.
     * @return a CommandResult object containing the results of this operation
     */
    public final CommandResult syncCopyCommand(SyncFlags theFlags, SVCVolumeIdentification[] theSources, SVCVolumeIdentification[] theTargets) 
    {
        // Sync copy is the remote copy command with sync flags; all checks and cluster fallback
        // come from remoteCopyCommand.
        return remoteCopyCommand(theFlags, theSources, theTargets);
    }// end syncCopyCommand method

    /**
     * This method issues the remote copy command from the SVC cluster
     * which defines the remote copy relationship. The volumes in sourceVolume array define
     * the master volumes (primary copy) and the volumes in the targetVolume array define the
     * auxiliary volumes (secondary copy).
     *
     * @param theFlags an RemoteCopyFlags object containing the options and command to be used for the command.
     * @param theSources   an array of SVCVolumeIdentification objects of the sources.
     * @param theTargets   an array of SVCVolumeIdentification objects of the targets for the RC pair.
     * @return a CommandResult object containing the results of this operation
     */
    public final CommandResult remoteCopyCommand(RemoteCopyFlags theFlags, SVCVolumeIdentification[] theSources, SVCVolumeIdentification[] theTargets) 
    {
        // TODO SVC: make sure to validate all cluster names (here)

        //--- Validate input parms
        if (theFlags == null) 
        {
            return new CommandResult("IWNH1210E", new String[]{"flags"});
        }
        if (theSources == null) 
        {
            return new CommandResult("IWNH1210E", new String[]{"sourceVolume"});
        }
        if (theSources.length == 0) 
        {
            return new CommandResult("IWNH1212E", new String[]{"sourceVolume"});
        }
        if (theTargets == null) 
        {
            return new CommandResult("IWNH1210E", new String[]{"targetVolume"});
        }
        if (theSources.length != theTargets.length) 
        {
            return new CommandResult("IWNH1211E", new String[]{"sourceVolume", "targetVolume"});
        }
        {
            // Holds whole DeviceServerMapping arrays, one per side, in the order they are to be
            // tried.
            ArrayList mappingsToTryArray = new ArrayList();
            DeviceServerMapping[] sourceLocs = new DeviceServerMapping[theSources.length];
            for (int cnt = 0; cnt < theSources.length; cnt++) 
            {
                // Unlike fcCommand, a null entry in either array is not skipped here and raises a
                // NullPointerException before any command is sent.
                String sysName = theSources[cnt].getSystemName();
                // findClusterLocation returns null for an unmapped cluster; the null is passed on
                // inside the mapping and left for the hardware layer to handle.
                String[] allClusterLocations = findClusterLocation(sysName);
                sourceLocs[cnt] = new DeviceServerMapping(allClusterLocations, sysName);
            }
            DeviceServerMapping[] targetLocs = new DeviceServerMapping[theTargets.length];
            for (int cnt = 0; cnt < theTargets.length; cnt++) 
            {
                String sysName = theTargets[cnt].getSystemName();
                String[] allClusterLocations = findClusterLocation(sysName);
                targetLocs[cnt] = new DeviceServerMapping(allClusterLocations, sysName);
            }

            // 101 = create command, 507 = OPTION_ISSUE_SECONDARY
            if (theFlags.getCommand() == RemoteCopyFlags.COMMAND_CREATE) 
            {
                HWLog.log.debug(this, "remoteCopyCommand", "Command is create - only issuing to master cluster.");
                mappingsToTryArray.add(sourceLocs);
            } 
            else 
            {
                // Without the option the master clusters are tried first and the auxiliary
                // clusters serve as the fallback; with it the order is reversed.
                if (theFlags.hasOption(507)) 
                {
                    HWLog.log.debug(this, "remoteCopyCommand", "Issuing to the auxiliary clusters first.");
                    mappingsToTryArray.add(targetLocs);
                    mappingsToTryArray.add(sourceLocs);
                } 
                else 
                {
                    HWLog.log.debug(this, "remoteCopyCommand", "Issuing to the master clusters first.");
                    mappingsToTryArray.add(sourceLocs);
                    mappingsToTryArray.add(targetLocs);
                }// endif OPTION_ISSUE_SECONDARY
            }// endif CMD_CREATE
            CommandResult result = null;
            Iterator loop = mappingsToTryArray.iterator();
            while (loop.hasNext()) 
            {
                DeviceServerMapping[] mappingsToTry = (DeviceServerMapping[]) loop.next();
                try 
                {
                    // The first entry of each mapping array decides the direction: when its device
                    // name matches the first source's cluster name the whole batch is sent as a
                    // master-side command, otherwise as an auxiliary-side one, so the first source
                    // and first target are taken to stand for all pairs in the batch.
                    if (mappingsToTry[0].getDeviceName().equals(theSources[0].getSystemName())) 
                    {
                        if (theFlags.hasOption(507)) 
                        {
                            HWLog.log.debug(this, "remoteCopyCommand", "Current Server Mapping is for the source, so removing the OPTION_ISSUE_SECONDARY option.");
                            // The flags object belongs to the caller and is changed in place, so
                            // after this method returns the caller's flags hold the option state
                            // of the last mapping tried, not the state passed in.
                            theFlags.removeOption(507);
                        }
                    } 
                    else 
                    {
                        if (!theFlags.hasOption(507)) 
                        {
                            HWLog.log.debug(this, "remoteCopyCommand", "Current Server Mapping is for the target, so adding OPTION_ISSUE_SECONDARY option.");
                            // Adding the option here makes the hardware layer address the
                            // auxiliary cluster for this attempt; it is left set for any later
                            // attempt unless that attempt's mapping matches the source again.
                            theFlags.addOption(507);
                        }
                    }
                    result = svcHardware.remoteCopyCommand(mappingsToTry, theFlags, theSources, theTargets);
                    HWLog.log.trace(this, "remoteCopyCommand", result.toString());
                    // A result type other than 0 means the command did not fully succeed; the code
                    // below decides whether another cluster mapping is worth trying or whether
                    // this failure is final.
                    if (result.getResultType() != CmdResult.INFO_RESULT) 
                    {
                        // With no per-pair results there is nothing to tell a connection failure
                        // from a command failure, so the next mapping is always tried.
                        if (result.getTheResults() == null || result.getTheResults().length == 0) 
                        {
                            HWLog.log.debug(this, "remoteCopyCommand", "Command failed with: " + result + " - trying next server mapping.");
                            continue;
                        } 
                        else 
                        {
                            boolean tryAgain = true;
                            CommandResult[] theResults = result.getTheResults();
                            // Scanning stops at the first pair that succeeded or failed for a
                            // reason other than reaching the agent; only IWNH1351E and IWNH1350E
                            // with an EXT_ERR_UNABLE_TO_CONNECT first insert count as
                            // reaching-the-agent failures.
                            for (int iter = 0; iter < theResults.length && tryAgain; iter++) 
                            {
                                if (theResults[iter].getResultType() == CmdResult.INFO_RESULT) 
                                {
                                    tryAgain = false;
                                } 
                                else if (!"IWNH1351E".equals(theResults[iter].getMsgKey())) 
                                {
                                    // Reads only the first insert; a IWNH1350E result with no
                                    // inserts would throw here and be reported as IWNH1215E by the
                                    // catch below.
                                    if ("IWNH1350E".equals(theResults[iter].getMsgKey()) && theResults[iter].getInserts()[0].startsWith("EXT_ERR_UNABLE_TO_CONNECT")) 
                                    {
                                        HWLog.log.info(this, "remoteCopyConsistencyGroupCommand", "Unable to connect to, Trying against the next CIM Agent available.");
                                    } 
                                    else 
                                    {
                                        tryAgain = false;
                                        break;
                                    }
                                }// endif cant access server
                            }// end foreach cmd no wrk
                            if (tryAgain) 
                            {
                                HWLog.log.debug(this, "remoteCopyCommand", "Attempting to try against the next server mapping.");
                                continue;
                            }// endif cant access server
                        }// endif no cmd information sent back
                    }// endif cmd fail
                    // Reached on success or on a command error, ending the search over the
                    // remaining mappings.
                    break;
                } 
                catch (Exception e) 
                {
                    HWLog.log.exception(this, "remoteCopyCommand", e);
                    // Any exception from the hardware layer ends all attempts at once rather than
                    // moving on to the next mapping.
                    return new CommandResult("IWNH1215E", new String[]{});
                }// end run on mappings
            }// end foreach server mapping to try - proceed until worked or out of them
            // result is still null only when the mapping list was empty; that cannot happen here
            // since at least the source mappings are always added.
            if (result == null) 
            {
                HWLog.log.debug(this, "remoteCopyCommand", "result=null, so return INTERNAL_COMMAND_ERROR");
                result = new CommandResult("IWNH1215E", new String[]{});
            }
            return result;
        }// endif can try to do the sync copy work
    }// end remoteCopyCommand method

    /**
     * This method issues the remote copy command from the SVC cluster
     * which defines the remote copy consistency group relationship. The command is
     * issued to the master or the auxiliary cluster first, depending on the value of the
     * OPTION_ISSUE_SECONDARY option.
     *
     * @param theFlags     a SyncCGFlags object containing the options and command to be used for the command.
     * @param theConsistGrp     a SVCSyncConsistencyGroup object of the sources.
     * @param theTargets   a SVCContinuousRelationship object of the targets for the RCCG pair.
     * @return a CommandResult object containing the results of this operation
     */
    public final CommandResult syncCopyCGroupCommand(SyncCGFlags theFlags, SVCSyncConsistencyGroup theConsistGrp, SVCContinuousRelationship theTargets) 
    {
        // Same delegation for groups; the sync flags and group types are passed on as their remote
        // copy base types.
        return remoteCopyConsistencyGroupCommand(theFlags, theConsistGrp, theTargets);
    }// end syncCopyCGroupCommand method

    /**
     * This method issues the remote copy command from the SVC cluster
     * which defines the remote copy consistency group relationship. The command is
     * issued to the master or the auxiliary cluster first, depending on the value of the
     * OPTION_ISSUE_SECONDARY option.
     *
     * @param theFlags     an RemoteCopyCGFlags object containing the options and command to be used for the command.
     * @param theConsistGrp a SVCRemoteCopyConsistencyGroup object of the sources.
     * @param theTargets   a SVCContinuousRelationship object of the targets for the RCCG pair.
     * @return a CommandResult object containing the results of this operation
     */
    public final CommandResult remoteCopyConsistencyGroupCommand(RemoteCopyCGFlags theFlags, SVCRemoteCopyConsistencyGroup theConsistGrp, SVCContinuousRelationship theTargets) 
    {

        // TODO SVC: make sure to validate all cluster names (here)

        ArrayList mappingsToTryArray = null;
        CommandResult result = null;

        //--- Validate input parms
        if (theFlags == null) 
        {
            return new CommandResult("IWNH1210E", new String[]{"FCCGFlags"});
        }
        if (theConsistGrp == null) 
        {
            return new CommandResult("IWNH1210E", new String[]{"SVCFCConsistencyGroup"});
        }
        // 100 = create command
        if (theFlags.getCommand() != 100 &&
                (theConsistGrp.getCGroupName() == null || theConsistGrp.getCGroupName().trim().length() == 0)) 
        {
            return new CommandResult("IWNH1210E", new String[]{"SVCConsistencyGroup.cGroupName"});
        }
        if (theConsistGrp.getSystemName() == null || theConsistGrp.getSystemName().trim().length() == 0) 
        {
            return new CommandResult("IWNH1210E", new String[]{"SVCConsistencyGroup.systemName"});
        }
        // Create skips the remote-name and location checks below and goes its own path, which also
        // looks up the auxiliary group id.
        if (theFlags.getCommand() == 100) 
        {
            return createRemoteCopyConsistencyGroup(theFlags, theConsistGrp);
        }
        // TODO SVC Do we need to worry about checking the relationship ? 
        if (theConsistGrp.getRemoteClusterName() != null && theConsistGrp.getRemoteClusterName().trim().length() == 0) 
        {
            return new CommandResult("IWNH1210E", new String[]{"SVCSyncConsistencyGroup.remoteClusterName"});
        }
        {
            mappingsToTryArray = new ArrayList();
            // 507 = OPTION_ISSUE_SECONDARY
            if (theFlags.hasOption(507) && theConsistGrp.isRemoteConsistencyGroupIDKnown()) 
            {
                HWLog.log.debug(this, "remoteCopyConsistencyGroupCommand", "Issuing to the secondary of: " + theConsistGrp.getRemoteClusterName());
                String[] allClusterLocations = findClusterLocation(theConsistGrp.getRemoteClusterName());
                if (allClusterLocations == null) 
                {
                    // A missing location for the remote cluster fails the whole command, while a
                    // missing location for the master in the fallback below only drops that
                    // fallback.
                    return new CommandResult("IWNH1200E", new String[]{theConsistGrp.getRemoteClusterName()});
                } 
                else 
                {
                    mappingsToTryArray.add(new DeviceServerMapping(allClusterLocations, theConsistGrp.getRemoteClusterName()));
                    // For an intra-cluster group the master and auxiliary are the same cluster, so
                    // no second mapping is added.
                    if (theConsistGrp.isInterCluster()) 
                    {
                        allClusterLocations = findClusterLocation(theConsistGrp.getSystemName());
                        if (allClusterLocations != null) 
                        {
                            mappingsToTryArray.add(new DeviceServerMapping(allClusterLocations, theConsistGrp.getSystemName()));
                        }// endif cmd can run
                    }// end if inter-cluster
                }// endif cmd can run
            } 
            else 
            {
                HWLog.log.debug(this, "remoteCopyConsistencyGroupCommand", "Attempting to find cluster location for: " + theConsistGrp.getSystemName() + ", " + theConsistGrp);
                String[] allClusterLocations = findClusterLocation(theConsistGrp.getSystemName());
                if (allClusterLocations == null) 
                {
                    return new CommandResult("IWNH1200E", new String[]{theConsistGrp.getSystemName()});
                } 
                else 
                {
                    mappingsToTryArray.add(new DeviceServerMapping(allClusterLocations, theConsistGrp.getSystemName()));
                    if (theConsistGrp.isInterCluster() && theConsistGrp.isRemoteConsistencyGroupIDKnown()) 
                    {
                        allClusterLocations = findClusterLocation(theConsistGrp.getRemoteClusterName());
                        if (allClusterLocations != null) 
                        {
                            mappingsToTryArray.add(new DeviceServerMapping(allClusterLocations, theConsistGrp.getRemoteClusterName()));
                        }// endif cmd can run
                    }// endif cmd can run
                }// end if commands can be tried
            }// endif OPTION ISSUE SECONDARY
        }// end if commands can be tried
        Iterator loop = mappingsToTryArray.iterator();
        while (loop.hasNext()) 
        {
            try 
            {
                DeviceServerMapping mappingsToTry = (DeviceServerMapping) loop.next();
                // The mapping for the group's own system is treated as the master and every other
                // mapping as the auxiliary; the option on the caller's flags object is changed in
                // place to match each attempt.
                if (theConsistGrp.getSystemName().equals(mappingsToTry.getDeviceName())) 
                {
                    if (theFlags.hasOption(507)) 
                    {
                        HWLog.log.debug(this, "remoteCopyConsistencyGroupCommand", "Current Server Mapping is for the master so removing OPTION_ISSUE_SECONDARY option.");
                        theFlags.removeOption(507);
                    }
                } 
                else 
                {
                    if (!theFlags.hasOption(507)) 
                    {
                        HWLog.log.debug(this, "remoteCopyConsistencyGroupCommand", "Current Server Mapping is for the auxiliary so adding OPTION_ISSUE_SECONDARY option.");
                        theFlags.addOption(507);
                    }
                }
                result = svcHardware.remoteCopyConsistencyGroupCommand(mappingsToTry, theFlags, theConsistGrp, theTargets);
                HWLog.log.trace(this, "remoteCopyConsistencyGroupCommand", result.toString());
                if (result.getResultType() != CmdResult.INFO_RESULT) 
                {
                    // IWNH1351E, IWNH1350E with an EXT_ERR_UNABLE_TO_CONNECT first insert, and any
                    // message key starting with CIM_ERR are treated as reach-the-agent failures
                    // and move on to the next mapping; any other failure is returned as it stands.
                    if ("IWNH1351E".equals(result.getMsgKey())) 
                    {
                        HWLog.log.info(this, "remoteCopyConsistencyGroupCommand", "Connection failure to: " + mappingsToTry + ", Trying against the next CIM Agent available.");
                        continue;
                    } 
                    else if ("IWNH1350E".equals(result.getMsgKey()) &&
                            result.getInserts()[0].startsWith("EXT_ERR_UNABLE_TO_CONNECT")) 
                    {
                        HWLog.log.info(this, "remoteCopyConsistencyGroupCommand", "Unable to connect to: " + mappingsToTry + ", Trying against the next CIM Agent available.");
                        continue;
                    } 
                    else if (result.getMsgKey().startsWith("CIM_ERR")) 
                    {
                        continue;
                    }
                }// endif cmd fail
                // Success or a failure not caused by connectivity both end the loop, so the
                // remaining mappings are never tried after a real command error.
                break;
            } 
            catch (Exception e) 
            {
                HWLog.log.exception(this, "remoteCopyConsistencyGroupCommand(SyncCGFlags,SVCSyncConsistencyGroup,SVCContinuousRelationship)", e);
                return new CommandResult("IWNH1215E", new String[]{});
            }// end run on mappings
        }// end foreach server mapping to try - proceed until worked or out of them
        if (result == null) 
        {
            HWLog.log.debug(this, "remoteCopyConsistencyGroupCommand", "result=null, so return INTERNAL_COMMAND_ERROR");
            result = new CommandResult("IWNH1215E", new String[]{});
        }
        // TODO SVC Start to look for CG ID here
        return result;
    }// end remoteCopyConsistencyGroupCommand method

    /**
     * Creates a remote copy consistency group on the master cluster. For an inter-cluster
     * consistency group the consistency group id at the auxiliary cluster is then looked up;
     * if it cannot be found, the consistency group just created is deleted again.
     *
     * @param theFlags     an RemoteCopyCGFlags object containing the options and command to be used for the command.
     * @param theConsistGrp a SVCRemoteCopyConsistencyGroup object of the sources.
     * @return a CommandResult object containing the results of this operation
     */
    public final CommandResult createRemoteCopyConsistencyGroup(RemoteCopyCGFlags theFlags, SVCRemoteCopyConsistencyGroup theConsistGrp) 
    {

        CreateSyncSetResult result = null;
        DeviceServerMapping mappingToTry = null;
        RemoteCopyCGFlags subFlags = null;
        SVCRemoteCopyConsistencyGroup subConsistGrp = null;

        // TODO SVC How do we create intra cluster
        if (theConsistGrp.getRemoteClusterName() != null && theConsistGrp.getRemoteClusterName().trim().length() == 0) 
        {
            return new CreateSyncSetResult("IWNH1210E", new String[]{"SVCSyncConsistencyGroup.remoteClusterName"});
        }
        {
            String[] allClusterLocations = findClusterLocation(theConsistGrp.getSystemName());
            if (allClusterLocations == null) 
            {
                return new CreateSyncSetResult("IWNH1200E", new String[]{theConsistGrp.getSystemName()});
            } 
            else 
            {
                mappingToTry = new DeviceServerMapping(allClusterLocations, theConsistGrp.getSystemName());
            }// end if cmd can run
            try 
            {
                // The cast assumes the hardware layer returns a CreateSyncSetResult for a create;
                // any other type would raise ClassCastException, which is not caught here.
                result = (CreateSyncSetResult) svcHardware.remoteCopyConsistencyGroupCommand(mappingToTry, theFlags, theConsistGrp, null);
            } 
            catch (Exception e) 
            {
                HWLog.log.exception(this, "createRemoteCopyConsistencyGroup", e);
                return new CommandResult("IWNH1215E", new String[]{});
            } // end catch
            // Only a successful create goes on; on failure nothing was created, so nothing needs
            // to be removed.
            if (result.getResultType() != CmdResult.INFO_RESULT) 
            {
                return result;
            }// endif cmd failed 
        }// endif cluster name valid & on server 
        if (theConsistGrp.isInterCluster()) 
        {
            // The created group is taken from the result and updated in place, so the same object
            // later carries the remote id back to the caller.
            subConsistGrp = (SVCRemoteCopyConsistencyGroup) result.getConsistencyGroup();
            subConsistGrp.setRemoteClusterName(theConsistGrp.getRemoteClusterName());
            HWLog.log.trace(this, "createRemoteCopyConsistencyGroup", "Successfully created consistency group = " + subConsistGrp.toString() + ", and remotecluster = " + subConsistGrp.getRemoteClusterName());
            QueryConsistencyGroupResult queryResult = null;
            // query at the auxiliary cluster (-2 = query command, 507 = OPTION_ISSUE_SECONDARY)
            subFlags = new RemoteCopyCGFlags(-2, new int[]{507});
            queryResult = queryConsistencyGroup(subFlags, subConsistGrp);
            SVCRemoteCopyConsistencyGroup tmpConsist = (SVCRemoteCopyConsistencyGroup) queryResult.getTheConsistencyGroup();
            HWLog.log.debug(this, "createRemoteCopyConsistencyGroup", "RemoteCG Found is: " + tmpConsist);
            // A group that cannot be seen at the auxiliary cluster is deleted again on the master,
            // so a half-formed inter-cluster group is not left behind.
            if (tmpConsist == null) 
            {
                HWLog.log.error(this, "createRemoteCopyConsistencyGroup", "Could not locate remoteCG - result of consistency group query was: " + queryResult.toString());
                HWLog.log.info(this, "createRemoteCopyConsistencyGroup", "Now attempting deletion of consistency group created.");
                try 
                {
                    // 101 = delete command
                    subFlags = new RemoteCopyCGFlags(101);
                    // The group to delete is named by the return code string of the create result
                    // on the master system.
                    subConsistGrp = new SVCRemoteCopyConsistencyGroup(theConsistGrp.getSystemName(), result.getStringReturnCode());
                    svcHardware.remoteCopyConsistencyGroupCommand(mappingToTry, subFlags, subConsistGrp, null);
                } 
                catch (Exception iet) 
                {
                    // A failed delete is only logged; the caller still gets the failure below and
                    // the group may remain on the master.
                    HWLog.log.error(this, "createRemoteCopyConsistencyGroup", "Failed to destroy consistency group created.");
                    HWLog.log.exception(this, "createRemoteCopyConsistencyGroup", iet);
                }
                return new CommandResult("TODO - Could not determine consistency group id at the secondary cluster", new String[]{});
            }// endif cant locate copy of cluster
            // TODO we should do validation here to ensure the group has been created properly (SVCRemoteCopyConsistencyGroup.getSystemName() == this.systemName etc.)
            subConsistGrp.setRemoteClusterName(tmpConsist.getRemoteClusterName());
            subConsistGrp.setRemoteConsistencyGroupID(tmpConsist.getRemoteConsistencyGroupID());
            HWLog.log.debug(this, "createRemoteCopyConsistencyGroup", "primaryCG is: " + subConsistGrp);
            // The return code string is replaced by the text form of the group, now carrying both
            // ids, for the caller to use.
            result.setStringReturnCode(subConsistGrp.toString());
        }// endif inter-cluster
        else 
        {
            // For non-intercluster consistency group set remote consistency group id to match the local one.
            subConsistGrp = (SVCRemoteCopyConsistencyGroup) result.getConsistencyGroup();
            // An intra-cluster group has one id on one cluster, so the remote id is set to the
            // local one to keep both ids known for later commands.
            subConsistGrp.setRemoteConsistencyGroupID(subConsistGrp.getSystemConsistencyGroupID());
        }
        return result;
    }// end createRemoteCopyConsistencyGroup method

    /**
     * Queries the cluster to find all relationships on the SVC device whose
     * sources and targets correspond to the source and target volumes array
     *
     * @param theSources an array of SVCVolumeIdentification objects to be queried for.
     * @param theTargets an array of SVCVolumeIdentification objects to be queried for.
     * @return a RelationshipResult containing all relationships and their state between the sources and target volumes
     */
    public final RelationshipResult queryRelationships(SVCVolumeIdentification[] theSources, SVCVolumeIdentification[] theTargets) 
    {
        // TODO SVC: make sure to validate all cluster names (here)
        if (theSources == null) 
        {
            return new RelationshipResult("IWNH1210E", new String[]{"sourceVolumes"});
        }
        if (theTargets == null) 
        {
            return new RelationshipResult("IWNH1210E", new String[]{"targetVolumes"});
        }
        // Unlike fcCommand, the length match is checked before the empty check, so two empty
        // arrays report IWNH1212E and mismatched ones report IWNH1211E.
        if (theSources.length != theTargets.length) 
        {
            return new RelationshipResult("IWNH1211E", new String[]{"sourceVolumes", "targetVolumes"});
        }
        if (theSources.length == 0) 
        {
            return new RelationshipResult("IWNH1212E", new String[]{"sourceVolumes"});
        }
        int maxCnt = theSources.length;
        String[][] allClusterLocations = new String[maxCnt][];
        DeviceServerMapping[] sourceLocs = new DeviceServerMapping[maxCnt];
        for (int cnt = 0; cnt < maxCnt; cnt++) 
        {
            if (theSources[cnt] != null) 
            {
                allClusterLocations[cnt] = findClusterLocation(theSources[cnt].getSystemName());
                sourceLocs[cnt] = new DeviceServerMapping(allClusterLocations[cnt], theSources[cnt].getSystemName());
            } 
            else allClusterLocations[cnt] = null;
        }// end foreach source in array
        RelationshipResult result = null;
        try 
        {
            result = svcHardware.queryRelationships(sourceLocs, theSources, theTargets);
        } 
        catch (Exception e) 
        {
            HWLog.log.exception(this, "queryRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", e);
            result = new RelationshipResult("IWNH1215E", new String[]{});
        }
        return result;
    }// end queryRelationships method

    /**
     * Queries the cluster to find all FC relationships on the SVC device whose
     * sources and targets correspond to the source and target volumes array
     *
     * @param theSources an array of SVCVolumeIdentification objects to be queried for.
     * @param theTargets an array of SVCVolumeIdentification objects to be queried for.
     * @return a RelationshipResult containing all relationships and their state between the sources and target volumes
     */
    public final RelationshipResult queryFCRelationships(SVCVolumeIdentification[] theSources, SVCVolumeIdentification[] theTargets) 
    {
        // TODO SVC: make sure to validate all cluster names (here)
        if (theSources == null) 
        {
            HWLog.log.error(this, "queryFCRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", "Source volumes specified are null");
            return new RelationshipResult("IWNH1210E", new String[]{"sourceVolumes"});
        }
        if (theTargets == null) 
        {
            HWLog.log.error(this, "queryFCRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", "Target volumes specified are null");
            return new RelationshipResult("IWNH1210E", new String[]{"targetVolumes"});
        }
        if (theSources.length != theTargets.length) 
        {
            HWLog.log.error(this, "queryFCRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", "The number of source volumes and target volumes are not equal");
            return new RelationshipResult("IWNH1211E", new String[]{"sourceVolumes", "targetVolumes"});
        }
        if (theSources.length == 0) 
        {
            HWLog.log.error(this, "queryFCRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", "No volumes to query for.");
            return new RelationshipResult("IWNH1212E", new String[]{"sourceVolumes"});
        }
        int maxCnt = theSources.length;
        String[][] allClusterLocations = new String[maxCnt][];
        DeviceServerMapping[] sourceLocs = new DeviceServerMapping[maxCnt];
        for (int cnt = 0; cnt < maxCnt; cnt++) 
        {
            if (theSources[cnt] != null) 
            {
                allClusterLocations[cnt] = findClusterLocation(theSources[cnt].getSystemName());
                sourceLocs[cnt] = new DeviceServerMapping(allClusterLocations[cnt], theSources[cnt].getSystemName());
            } 
            else allClusterLocations[cnt] = null;
        }// end foreach source in array
        RelationshipResult result = null;
        try 
        {
            result = svcHardware.queryFCRelationships(sourceLocs, theSources, theTargets);
        } 
        catch (Exception e) 
        {
            HWLog.log.exception(this, "queryFCRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", e);
            result = new RelationshipResult("IWNH1215E", new String[]{});
        }
        return result;
    }// end queryFCRelationships method

    /**
     * Queries the cluster to find all remote copy relationships on the SVC device whose
     * sources and targets correspond to the source and target volumes array
     *
     * @param theSources an array of SVCVolumeIdentification objects to be queried for.
     * @param theTargets an array of SVCVolumeIdentification objects to be queried for.
     * @param cmdOption  an int option passed on to the hardware layer to select which relationships to query.
     * @return a RelationshipResult containing all relationships and their state between the sources and target volumes
     */
    public final RelationshipResult queryRemoteCopyRelationships(SVCVolumeIdentification[] theSources, SVCVolumeIdentification[] theTargets, int cmdOption) 
    {
        // TODO SVC: make sure to validate all cluster names (here)
        if (theSources == null) 
        {
            HWLog.log.error(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", "Source volumes specified are null");
            return new RelationshipResult("IWNH1210E", new String[]{"sourceVolumes"});
        }
        if (theTargets == null) 
        {
            HWLog.log.error(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", "Target volumes specified are null");
            return new RelationshipResult("IWNH1210E", new String[]{"targetVolumes"});
        }
        if (theSources.length != theTargets.length) 
        {
            HWLog.log.error(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", "The number of source volumes and target volumes are not equal");
            return new RelationshipResult("IWNH1211E", new String[]{"sourceVolumes", "targetVolumes"});
        }
        if (theSources.length == 0) 
        {
            HWLog.log.error(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", "No volumes to query for.");
            return new RelationshipResult("IWNH1212E", new String[]{"sourceVolumes"});
        }
        int maxCnt = theSources.length;
        String[][] allClusterLocations = new String[maxCnt][];
        DeviceServerMapping[] sourceLocs = new DeviceServerMapping[maxCnt];
        for (int cnt = 0; cnt < maxCnt; cnt++) 
        {
            if (theSources[cnt] != null) 
            {
                allClusterLocations[cnt] = findClusterLocation(theSources[cnt].getSystemName());
                sourceLocs[cnt] = new DeviceServerMapping(allClusterLocations[cnt], theSources[cnt].getSystemName());
            } 
            else allClusterLocations[cnt] = null;
        }// end foreach source in array
        RelationshipResult result = null;
        try 
        {
            // cmdOption is passed through unchecked; its meaning is left to the hardware layer.
            result = svcHardware.queryRemoteCopyRelationships(sourceLocs, theSources, theTargets, cmdOption);
        } 
        catch (Exception e) 
        {
            HWLog.log.exception(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", e);
            result = new RelationshipResult("IWNH1215E", new String[]{});
        }
        return result;
    }// end queryRemoteCopyRelationships method

    /**
     * This method will return all the current members of the CG (a copy of the input
     * object, except with the members list filled in). The input CG must have the Name of the CG.
     *
     * @param theConsistGrp a ConsistencyGroup object that defines the CG to be found.
     * @return a QueryConsistencyGroupResult object containing a copy of the input CG but with the members list of volumes filled in
     */
    public final QueryConsistencyGroupResult queryConsistencyGroup(ConsistencyGroup theConsistGrp) 
    {
        // TODO SVC: make sure to validate all cluster names (here)
        if (theConsistGrp == null) 
        {
            return new QueryConsistencyGroupResult("IWNH1210E", new String[]{"consistencyGroup"});
        }
        if (!(theConsistGrp instanceof SVCConsistencyGroup)) 
        {
            HWLog.log.error(this, "queryConsistencyGroup", "Consistency group is not a SVCConsistencyGroup");
            return new QueryConsistencyGroupResult("IWNH1210E", new String[]{"consistencyGroup"});
        }
        // -2 is used as the query command value for consistency group flags.
        RemoteCopyCGFlags subFlags = new RemoteCopyCGFlags(-2);
        if (theConsistGrp instanceof SVCRemoteCopyConsistencyGroup) 
        {
            SVCRemoteCopyConsistencyGroup tmpConsistGrp = (SVCRemoteCopyConsistencyGroup) theConsistGrp;
            // Only when the local id is missing and the remote id is known is the query started at
            // the auxiliary side; in every other case it starts at the master.
            if (!tmpConsistGrp.isSystemConsistencyGroupIDKnown() && tmpConsistGrp.isRemoteConsistencyGroupIDKnown()) 
            {
                // only the remote id is known, so query at the auxiliary cluster (507 = OPTION_ISSUE_SECONDARY)
                subFlags.addOption(507);
            }
        }// end if remote copy CG
        return queryConsistencyGroup(subFlags, (SVCConsistencyGroup) theConsistGrp);
    }// end queryConsistencyGroup method

    /**
     * This method will return all the current members of the CG (a copy of the input
     * object, except with the members list filled in). The input CG must have the Name of the CG.
     *
     * @param theFlags      a CGFlags object containing the options and command to be used for the command.
     * @param theConsistGrp a ConsistencyGroup object that defines the CG to be found.
     * @return a QueryConsistencyGroupResult object containing a copy of the input CG but with the members list of volumes filled in
     */
    public final QueryConsistencyGroupResult queryConsistencyGroup(CGFlags theFlags, ConsistencyGroup theConsistGrp) 
    {
        // TODO SVC: make sure to validate all cluster names (here)
        QueryConsistencyGroupResult result = null;
        if (theConsistGrp == null) 
        {
            return new QueryConsistencyGroupResult("IWNH1210E", new String[]{"consistencyGroup"});
        }
        if (theConsistGrp.getSystemName() == null || theConsistGrp.getSystemName().trim().length() == 0) 
        {
            return new QueryConsistencyGroupResult("IWNH1210E", new String[]{"ConsistencyGroup.getSystemName()"});
        }
        if (theConsistGrp.getCGroupName() == null || theConsistGrp.getCGroupName().trim().length() == 0) 
        {
            return new QueryConsistencyGroupResult("IWNH1210E", new String[]{"ConsistencyGroup.getCGroupName()"});
        }
        ArrayList mappingsToTryArray = new ArrayList();
        // The location is looked up without a null check; an unmapped cluster is caught in the
        // loop below by the null server location test.
        String[] allClusterLocations = findClusterLocation(theConsistGrp.getSystemName());
        DeviceServerMapping thesourceLoc = new DeviceServerMapping(allClusterLocations, theConsistGrp.getSystemName());
        if (theConsistGrp instanceof SVCRemoteCopyConsistencyGroup) 
        {
            SVCRemoteCopyConsistencyGroup tmpConsistGrp = (SVCRemoteCopyConsistencyGroup) theConsistGrp;
            if (tmpConsistGrp.isInterCluster()) 
            {
                allClusterLocations = findClusterLocation(tmpConsistGrp.getRemoteClusterName());
                DeviceServerMapping thetargetLoc = new DeviceServerMapping(allClusterLocations, tmpConsistGrp.getRemoteClusterName());
                // 507 = OPTION_ISSUE_SECONDARY
                if (theFlags.hasOption(507)) 
                {
                    HWLog.log.trace(this, "queryConsistencyGroup", "Querying for consistency group against the auxiliary cluster first.");
                    mappingsToTryArray.add(thetargetLoc);
                    mappingsToTryArray.add(thesourceLoc);
                } 
                else 
                {
                    mappingsToTryArray.add(thesourceLoc);
                    mappingsToTryArray.add(thetargetLoc);
                }
            } 
            else 
            {
                mappingsToTryArray.add(thesourceLoc);
            }
        } 
        else 
        {
            mappingsToTryArray.add(thesourceLoc);
        }// endif SVCRemoteCopyConsistencyGroup
        Iterator contents = mappingsToTryArray.iterator();
        while (contents.hasNext()) 
        {
            DeviceServerMapping mappingsToTry = (DeviceServerMapping) contents.next();
            // An unmapped cluster ends the query at once with IWNH1200E, even when the other
            // cluster in the list could have answered.
            if (mappingsToTry.getServerLocation() == null) 
            {
                HWLog.log.trace(this, "queryConsistencyGroup", "No server location found for: " + mappingsToTry);
                result = new QueryConsistencyGroupResult("IWNH1200E", new String[]{mappingsToTry.getDeviceName()});
                return result;
            }// end if server location for device is null
            // As in the command methods, the mapping for the group's own system is treated as the
            // master; the caller's flags are changed in place.
            if (mappingsToTry.getDeviceName().equals(theConsistGrp.getSystemName())) 
            {
                if (theFlags.hasOption(507)) 
                {
                    HWLog.log.trace(this, "queryConsistencyGroup", "Querying against the master cluster - removing the OPTION_ISSUE_SECONDARY option");
                    theFlags.removeOption(507);
                }
            } 
            else 
            {
                if (!theFlags.hasOption(507)) 
                {
                    HWLog.log.trace(this, "queryConsistencyGroup", "Querying against the auxiliary cluster - adding the OPTION_ISSUE_SECONDARY option.");
                    theFlags.addOption(507);
                }
            }
            try 
            {
                result = svcHardware.queryConsistencyGroup(mappingsToTry, theFlags, theConsistGrp);
                // Only IWNH1351E moves on to the next cluster; every other outcome, success or
                // failure, is returned after the id fill-in below.
                if ("IWNH1351E".equals(result.getMsgKey())) 
                {
                    HWLog.log.trace(this, "queryConsistencyGroup", "Connection failure to " + mappingsToTry + ", attempting the query at the next CIM Agent");
                    continue;
                } // end continue this loop
                // fill in the consistency group ids the query did not return from the input group
                if (result.getResultType() == CmdResult.INFO_RESULT && result.getTheConsistencyGroup() != null && theConsistGrp instanceof SVCRemoteCopyConsistencyGroup) 
                {
                    SVCRemoteCopyConsistencyGroup tmpConsistGrp = (SVCRemoteCopyConsistencyGroup) theConsistGrp;
                    SVCRemoteCopyConsistencyGroup resultConsistGrp = (SVCRemoteCopyConsistencyGroup) result.getTheConsistencyGroup();
                    if (!resultConsistGrp.isSystemConsistencyGroupIDKnown()) 
                    {
                        resultConsistGrp.setSystemConsistencyGroupID(tmpConsistGrp.getSystemConsistencyGroupID());
                    }
                    if (!resultConsistGrp.isRemoteConsistencyGroupIDKnown()) 
                    {
                        resultConsistGrp.setRemoteConsistencyGroupID(tmpConsistGrp.getRemoteConsistencyGroupID());
                    }
                }
                break;
            } 
            catch (Exception e) 
            {
                HWLog.log.exception(this, "queryConsistencyGroup(ConsistencyGroup)", e);
                return new QueryConsistencyGroupResult("IWNH1215E", new String[]{});
            }// end try on the devices
        }// end while there are devices to try
        // result stays null only if every mapping failed to connect and no result was kept; the
        // last IWNH1351E result is otherwise returned.
        if (result == null) 
        {
            HWLog.log.debug(this, "queryConsistencyGroup(ConsistencyGroup)", "result=null, so return INTERNAL_COMMAND_ERROR");
            result = new QueryConsistencyGroupResult("IWNH1215E", new String[]{});
        }
        return result;
    }// end queryConsistencyGroup method


    //===================================================================
    // Methods associated with path management (only found on SVC's).
    //===================================================================

    /**
     * Issues a command to the SVC cluster to make a change on path connections between clusters.
     * The SVC cluster issuing the command is the sourceLocalCluster. The targetRemoteCluster is the
     * identity of the other cluster.
     *
     * @param theFlags an PathFlags object containing the flags and command to be used for the command.
     * @param theIdentification    a SVCPathIdentification object containing the identity of the source and target clusters (the local and remote clusters).
     * @return a CommandResult object containing the results of this operation
     */
    public CommandResult pathCommand(PathFlags theFlags, SVCPathIdentification theIdentification) 
    {
        // TODO SVC: make sure to validate all cluster names (here)
        CommandResult result = null;

        //--- Validate input parms
        if (theFlags == null) 
        {
            return new CommandResult("IWNH1210E", new String[]{"PathFlags"});
        }
        if (theIdentification == null) 
        {
            return new CommandResult("IWNH1210E", new String[]{"SVCPathIdentification"});
        }
        if (theIdentification.getSourceLocalCluster() == null || theIdentification.getSourceLocalCluster().trim().length() == 0) 
        {
            return new CommandResult("IWNH1210E", new String[]{"SVCPathIdentification.getSourceLocalCluster"});
        }
        if (theIdentification.getTargetRemoteCluster() == null || theIdentification.getTargetRemoteCluster().trim().length() == 0) 
        {
            return new CommandResult("IWNH1210E", new String[]{"SVCPathIdentification.getTargetRemoteCluster"});
        }
        // Only the local cluster needs a location, since the command is always issued from that
        // cluster; the remote cluster is just named in the identification.
        String[] allClusterLocations = findClusterLocation(theIdentification.getSourceLocalCluster());
        if (allClusterLocations == null) 
        {
            result = new CommandResult("IWNH1200E", new String[]{theIdentification.getSourceLocalCluster()});
            // The result is logged as a message on both the failure and success paths so every
            // path command leaves a trace.
            HWLog.log.message(this, "pathCommand(PathFlags,SVCPathIdentification)", result);
            return result;
        } 
        else 
        {
            DeviceServerMapping thesourceLoc = new DeviceServerMapping(allClusterLocations, theIdentification.getSourceLocalCluster());
            try 
            {
                result = svcHardware.pathCommand(thesourceLoc, theFlags, theIdentification);
            } 
            catch (Exception e) 
            {
                HWLog.log.exception(this, "pathCommand(PathFlags,SVCPathIdentification)", e);
                result = new CommandResult("IWNH1215E", new String[]{});
            }
            HWLog.log.message(this, "pathCommand(PathFlags,SVCPathIdentification)", result);
            return result;
        }// end if commands can be tried
    }// end pathCommand method

    /**
     * This method returns all of the known SVC Paths between clusters,
     * matching the filters specified by the source and target SVC cluster
     * identification objects.
     *
     * @param thePathIDs        an array of SVCPathIdentification objects to be queried for.
     * @return a SVCPathQueryResult object containing a collection of the paths found.
     */
    public SVCPathQueryResult queryPaths(SVCPathIdentification[] thePathIDs) 
    {
        // TODO SVC: make sure to validate all cluster names (here)
        if (thePathIDs == null) 
        {
            return new SVCPathQueryResult("IWNH1210E", new String[]{"thePaths"});
        }
        if (thePathIDs.length == 0) 
        {
            return new SVCPathQueryResult("IWNH1212E", new String[]{"thePaths"});
        }
        int maxCnt = thePathIDs.length;
        String[][] allClusterLocations = new String[maxCnt][];
        DeviceServerMapping[] sourceLocs = new DeviceServerMapping[maxCnt];
        // Null path ids leave null mappings at their index, as with the volume queries; only the
        // local cluster of each path is located.
        for (int cnt = 0; cnt < maxCnt; cnt++) 
        {
            if (thePathIDs[cnt] != null) 
            {
                allClusterLocations[cnt] = findClusterLocation(thePathIDs[cnt].getSourceLocalCluster());
                sourceLocs[cnt] = new DeviceServerMapping(allClusterLocations[cnt], thePathIDs[cnt].getSourceLocalCluster());
            } 
            else allClusterLocations[cnt] = null;
        }// end foreach source in array
        SVCPathQueryResult result = null;
        try 
        {
            result = svcHardware.queryPaths(sourceLocs, thePathIDs);
        } 
        catch (Exception e) 
        {
            HWLog.log.exception(this, "queryPaths(SVCVolumeIdentification[])", e);
            result = new SVCPathQueryResult("IWNH1215E", new String[]{});
        }
        return result;
    }// end queryPaths method

    /**
     * This method returns all of the known SVC Generic Paths from the hardware layer.
     *
     * @return a GenericPathStateResult object containing the generic paths found.
     */
    public GenericPathStateResult queryAllGenericPaths() 
    {
        try 
        {
            return svcHardware.queryAllGenericPaths();
        } catch (Exception e) 
        {
            HWLog.log.exception(this, "queryAllGenericPaths()", e);
            return new GenericPathStateResult("IWNH1215E", new String[]{});
        }
    }// end queryAllGenericPaths


    //===================================================================
    // Hardware configuration refresh.
    //===================================================================

    /**
     * This method is responsible for refreshing the references to the SVC hardware
     * at the passed in server location.
     *
     * @param serverLocation the server location to be refreshed.
     * @return a ServerMappingResult containing the result of the refresh
     */
    public ServerMappingResult refreshHardwareConfig(String serverLocation) 
    {
        HWLog.log.entry(this, "refreshHardwareConfig(String)", "Entering with serverLocation=" + serverLocation);
        if (serverLocation == null) 
        {
            ServerMappingResult result = new ServerMappingResult("IWNH1210E", new String[]{"serverLocation"});
            return result;
        }
        // The location is trimmed but not given a default port here, so it must match the stored
        // form including its port to be found.
        serverLocation = serverLocation.trim();
        if (ServerMappingHelper.getServerLocation(serverLocation) == null) 
        {
            ServerMappingResult result = new ServerMappingResult("IWNH1204E", new String[]{serverLocation});
            HWLog.log.exit(this, "refreshHardwareConfig(String)", result.toString());
            return result;
        }
        // The device name is empty because a refresh targets a whole server location rather than
        // one cluster.
        DeviceServerMapping locForRefresh = new DeviceServerMapping(new String[]{serverLocation}, "");
        ServerMappingResult result = null;
        try 
        {
            result = svcHardware.refreshHardwareConfig(locForRefresh);
        } 
        catch (Exception e) 
        {
            HWLog.log.exception(this, "refreshHardwareConfig(String)", e);
            result = new ServerMappingResult("IWNH1215E", new String[]{});
        }
        HWLog.log.exit(this, "refreshHardwareConfig(String)", result.toString());
        return result;
    }// end refreshHardwareConfig method


    //===================================================================
    // Hardware mapping administration methods; the database work for the
    //   mappings is done here before the hardware layer is told about them.
    //===================================================================

    /**
     * Returns the first notification port (starting at 6120) that no existing
     * server location mapping uses.
     */
    private final synchronized int getFreeIndicationPort() 
    {
        // The full list is read once, so a port taken by another caller after this read is not
        // seen; addHardwareMapping rechecks the port it gets.
        Collection allServers = ServerMappingHelper.getAllServerLocations();
        if (allServers == null || allServers.size() == 0) 
        {
            return 6120;
        }// end if no data
        int cntSearch = 6120;
        boolean found = false;
        // Ports are tried upward from 6120 until no mapping uses one; with mappings on 6120 and
        // 6121 the result is 6122. The loop always ends, since the list is finite.
        while (!found) 
        {
            // assume this is not used, unless an existing mapping uses it
            found = true;
            Iterator loop = allServers.iterator();
            while (loop.hasNext()) 
            {
                ServerLocationMapping aServerLoc = (ServerLocationMapping) loop.next();
                // A mapping with the same port marks this value as taken; the inner scan stops
                // early and the next port is tried.
                if (cntSearch == aServerLoc.getNotificationPort()) 
                {
                    found = false;
                    break; // from while (clean up)
                }
            }// end while more there has not been a duplicate
            if (!found) 
            {
                cntSearch++;
            }
        }// end loop until a free port is found
        return cntSearch;
    }// end getFreeIndicationPort method

    /**
     * If the String passed in as the theServerLocation parameter does not contain a colon,
     * then add a colon followed by the configured (or default) port number to the end of the
     * passed in server location. The result is returned in lower case.
     *
     * @param theServerLocation the server location to check
     * @return the server location with a port, in lower case
     */
    private static final String checkServerLocationFormat(String theServerLocation) 
    {
        // Any colon is taken as a port already present, so a location that already names its port
        // is only lowercased.
        final int INDEX_COLON = theServerLocation.indexOf(":");
        if (INDEX_COLON < 0) 
        {
            int port = 5989;	// default https port
            try 
            {
                final String TMP_PORT_PREFIX = new StringBuffer("hw.")
                        .append(SVCECConstants.deviceTypeConstant().toLowerCase())
                        .append(".icat.port").toString();
                // The key is built from the device type constant, lowercased, between "hw." and
                // ".icat.port"; 5989 is used if the setting is absent or cannot be read.
                port = CSMConfiguration.get(TMP_PORT_PREFIX, 5989);
            } 
            catch (Throwable tht) 
            {
                // keep the default port
                port = 5989;
            }
            // The whole location is lowercased so the same host in a different case maps to the
            // same stored entry.
            return new StringBuffer(theServerLocation).append(":").append(port).toString().toLowerCase();
        }// end if colon not in name
        else 
        {
            return theServerLocation.toLowerCase();
        }
    }// end checkServerLocationFormat method

    /**
     * Returns true if the passed in host name and port already exist in
     * the hardware mappings; false if no such mapping was found.
     *
     * @param theHostName the name of the host that has the CIM Agent on it.
     * @param thePort     the port number of the agent.
     * @return true if there is a mapping for the host/port combination; false if not.
     */
    private static final boolean checkHwLocationInDb(String theHostName, int thePort) 
    {
        // The key is host and port joined by a colon, the same form checkServerLocationFormat
        // produces for stored locations.
        return ServerMappingHelper.getServerLocation(new StringBuffer(theHostName).append(":").append(thePort).toString()) != null;
    }// end checkHwLocationInDb method

    /**
     * Returns true if there is an existing hardware mapping
     * that matches the passed in hostName, its IP address, its host name or its
     * canonical host name.
     *
     * @param theHostName the host name to check for uniqueness.
     */
    private final boolean doesHwMappingExist(String theHostName) throws UnknownHostException 
    {
        // Host and port are split out of the location so the host can be compared under its other
        // names with the same port.
        String baseName = CIMHardwareClient.getCimomHostName(theHostName);
        int port = CIMHardwareClient.getCimomPortNumber(SVCECConstants.deviceTypeConstant(), theHostName);
        if (checkHwLocationInDb(baseName, port)) 
        {
            // the original host info already exists
            return true;
        } 
        else 
        {
            // get the IP and names for the host in question, check all against database
            InetAddress inetaddress = InetAddress.getByName(baseName);
            // The same agent can be entered by IP address, short name or full name, so all three
            // forms are checked to stop duplicate mappings of one host.
            if(checkHwLocationInDb(inetaddress.getHostAddress(), port) 	// ipaddress
                || checkHwLocationInDb(inetaddress.getHostName(), port)	// shortname
                || checkHwLocationInDb(inetaddress.getCanonicalHostName(), port))		// longname 
            {	
            	return true;
            }        	
        }// end if database does not have the original
        return false;
    }// end doesHwMappingExist method

    /**
     * Tests a connection to the CIM Agent at the passed in serverLocation using the
     * username and password.
     *
     * @param theServerLocation the server location to be checked.
     * @param theUsername       the username to try to get a successful connection.
     * @param thePassword       the password to check for validity in the connection.
     */
    private final ServerMappingResult testConnectionSettings(String theServerLocation, String theUsername, String thePassword) 
    {
        return CIMHardwareClient.testConnectionSettings(SVCECConstants.deviceTypeConstant(), theServerLocation, theUsername, thePassword, SVCVersionChecker.getInstance());
    }// end testConnectionSettings method

    /**
     * Adds a hardware mapping for the CIM Agent at the passed in server location.
     * The parameters are the server location, username, password and optionally the
     * site location name.
     */
    public synchronized ServerMappingResult addHardwareMapping(String[] theDeviceParms) 
    {
        String siteLocationName = null;
        // 0 = server location, 1 = username, 2 = password, 3 = unique name, 4 = notification port, 5 = site location id
        String[] deviceParms = new String[6];

        // don't allow this if the caller is not an administrator (permission)
        CSMAccessController.checkPermission(new HardwareMappingPermission());

        //--- Validate Parms (if everything is ok this will setup each parm correctly)
        if (theDeviceParms == null) 
        {
            return new ServerMappingResult("IWNH1210E", new String[]{"deviceParms"});
        } 
        else if (theDeviceParms.length != 3 &&
                theDeviceParms.length != 4) 
        {
            return new ServerMappingResult("IWNH1213E", new String[]{
                    Integer.toString(theDeviceParms.length),
                    "deviceParms",
                    new StringBuffer().append(Integer.toString(3)).append(",").append(Integer.toString(4)).toString()
            });
        }
        if (theDeviceParms[0] == null) 
        {
            return new ServerMappingResult("IWNH1210E", new String[]{"deviceParms[0]"});
        }
        if (theDeviceParms[1] == null) 
        {
            return new ServerMappingResult("IWNH1210E", new String[]{"deviceParms[1]"});
        }
        if (theDeviceParms[2] == null) 
        {
            return new ServerMappingResult("IWNH1210E", new String[]{"deviceParms[2]"});
        }

        HWLog.log.entry(this, "addHardwareMapping(String[])", "Entering for the device " + theDeviceParms[0]);
        // Check for server location string and make sure it has a port (add default if needed).
        theDeviceParms[0] = checkServerLocationFormat(theDeviceParms[0]);

        for (int cnt = 0; cnt < 3; cnt++) 
        {
            deviceParms[cnt] = theDeviceParms[cnt];
        }
        if (theDeviceParms.length == 4 && theDeviceParms[3] != null) 
        {
            siteLocationName = theDeviceParms[3];
        }

        //--- Check username/password correctness (server call)
        ServerMappingResult connectResult = testConnectionSettings(deviceParms[0], deviceParms[1], deviceParms[2]);
        // The agent is contacted with the given username and password before anything is stored,
        // so a mapping is never added with settings that cannot connect.
        if (connectResult.getResultType() != CmdResult.INFO_RESULT) 
        {
            HWLog.log.exit(this, "addHardwareMapping(String[])", "Unable to connect successfully to the server location of " + deviceParms[0] +
                    " (username=" + deviceParms[1] + "): " + connectResult.toString());
            return connectResult;
        }

        //--- Create mapping
        synchronized (ISVCHardwareLayer.LOCK_SVC_LOCATION) 
        {
            //--- Check for uniqueness (matching hostnames, ip's, etc. must not exist already)
            HWLog.log.debug(this, "addHardwareMapping(String[])", "Checking mappings in database for " + deviceParms[0]);
            try 
            {
                if (doesHwMappingExist(deviceParms[0])) 
                {
                    ServerMappingResult result = new ServerMappingResult("IWNH1201E", new String[]{deviceParms[0]});
                    HWLog.log.exit(this, "addHardwareMapping(String[])", "Exiting for device " + deviceParms[0] + " with result: " + result.toString());
                    return result;
                }
            } catch (UnknownHostException uhe) 
            {
                // Log the error.
                HWLog.log.trace(this, "addHardwareMapping(String[])", "UnknownHostException occured for the hardware mapping host of " + deviceParms[0]);
                HWLog.log.exception(this, "addHardwareMapping(String[])", uhe);
                return new ServerMappingResult("IWNH1005E", new String[]{deviceParms[0]});
            }
            HWLog.log.debug(this, "addHardwareMapping(String[])", "Mappings did not exist in database for " + deviceParms[0]);

            ServerLocationMapping svcMap = new ServerLocationMapping(deviceParms[0]);
            svcMap.setUsername(deviceParms[1]);
            try 
            {
                // The password is stored only in schrypted form, so an encryption failure stops
                // the add before anything reaches the database.
                svcMap.setPassword(new Schryption(SCHRYPTION_KEY).enschrypt(deviceParms[2]));
            } 
            catch (SchryptionException sching) 
            {
                ServerMappingResult result = new ServerMappingResult("IWNH1301E", new String[]{});
                HWLog.log.exit(this, "addHardwareMapping(String[])", "Exiting for device " + theDeviceParms[0] + " with result: " + result.toString());
                return result;
            }// end try enschrypt
            int foundValidPort = -1;
            deviceParms[3] = HardwareLayer.createGUID();
            svcMap.setUniqueName(deviceParms[3]);
            // Each port from getFreeIndicationPort is rechecked against the database; the search
            // gives up after 10 tries, which leads to IWNH1206E below.
            for (int cntFind = 0; cntFind < 10 && foundValidPort < 0; cntFind++) 
            {
                int nextFreeIndicationPort = getFreeIndicationPort();
                svcMap.setNotificationPort(nextFreeIndicationPort);
                Collection testServers = ServerMappingHelper.getServerLocWithNotificationPort(nextFreeIndicationPort);
                // A null collection from the check counts as not confirmed, so the port is not
                // used.
                if (testServers != null && testServers.size() == 0) 
                {
                    foundValidPort = nextFreeIndicationPort;
                }
            }// end loop until valid port or out of tries
            // only proceed if valid notification port was found
            if (foundValidPort >= 0 && foundValidPort >= 6120) 
            {
                deviceParms[4] = Integer.toString(foundValidPort);
                ECDBCmdHandler db = new ECDBCmdHandler();
                try 
                {
                    // turn off auto commit to allow rollback
                    try 
                    {
                        // Auto commit is turned off so the site location, the mapping row and the
                        // hardware layer step are committed or rolled back together; a failure
                        // here is only logged.
                        db.setAutoCommit(false);
                    } catch (Exception ignore) 
                    {
                        HWLog.log.exception(this, "addHardwareMapping(String[]):setAutoCommit", ignore);
                    }
                    try 
                    {
                        db.setTransactionIsolation(1);  // Connection.TRANSACTION_READ_UNCOMMITTED
                    } catch (Exception ignore) 
                    {
                        HWLog.log.exception(this, "addHardwareMapping(String[]):setTransactionIsolation", ignore);
                    }

                    //-- site location create
                    if (siteLocationName != null && siteLocationName.trim().length() > 0) 
                    {
                        int siteLocID = getSiteLocationID(db, siteLocationName);
                        // A site location id of zero or less means the site could not be found or
                        // created, so the transaction is rolled back.
                        if (siteLocID <= 0) 
                        {
                            try 
                            {
                                db.rollback();
                            } catch (Exception ignore) 
                            {
                                HWLog.log.exception(this, "addHardwareMapping(String[]):rollback_siteLocID", ignore);
                            }
                            ServerMappingResult result = new ServerMappingResult("IWNH1219E",
                                    new String[]{siteLocationName, deviceParms[0]});
                            HWLog.log.exit(this, "addHardwareMapping(String[])", result.toString());
                            return result;
                        }// end if problem creating loc from site name (if one)
                        svcMap.setSiteLocationID(siteLocID);
                        deviceParms[5] = Integer.toString(siteLocID);
                    }// end if site location is set
                    // else no site location (null is ok, ok to bypass this step)

                    //--- persist create
                    boolean created = ServerMappingHelper.createServerLocation(db, svcMap);
                    if (!created) 
                    {
                        try 
                        {
                            db.rollback();
                        } catch (Exception ignore) 
                        {
                            HWLog.log.exception(this, "addHardwareMapping(String[]):rollback_create", ignore);
                        }
                        ServerMappingResult result = new ServerMappingResult("IWNH1202E", new String[]{deviceParms[0]});
                        HWLog.log.exit(this, "addHardwareMapping(String[])", result.toString());
                        return result;
                    }// end if mapping could not be created

                    //--- Tell specific hardware layer about mapping
                    ServerMappingResult result = null;
                    try 
                    {
                        result = svcHardware.addHardwareMapping(deviceParms);
                    } catch (Exception e) 
                    {
                        // this is the log for the assumed unplanned error at the entry points
                        HWLog.log.exception(this, "addHardwareMapping(String[])", e);
                        result = new ServerMappingResult("IWNH1215E", new String[]{});
                    }// end try

                    //---From the specific hardware layer, check for commit vs. rollback
                    if (!result.getMsgKey().equals("IWNH1612I")) 
                    {
                        try 
                        {
                            db.rollback();
                        } catch (Exception ignore) 
                        {
                            HWLog.log.exception(this, "addHardwareMapping(String[]):rollback_error", ignore);
                        }
                    } 
                    else 
                    {
                        // all is well - commit it!
                        try 
                        {
                            db.commit();
                        } catch (Exception ignore) 
                        {
                            HWLog.log.exception(this, "addHardwareMapping(String[]):commit", ignore);
                            // A failed commit replaces the success result, so the caller never
                            // sees success for a mapping that was not stored.
                            result = new ServerMappingResult("IWNH1007E", new String[]{ignore.getMessage()});
                            try 
                            {
                                db.rollback();
                            } catch (Exception ignore2) 
                            {
                                HWLog.log.exception(this, "addHardwareMapping(String[]):rollback_after_commit", ignore2);
                            }
                        }// end try committing changes
                    }// end if commit vs. rollback
                    HWLog.log.exit(this, "addHardwareMapping(String[])", "Exiting for device " + theDeviceParms[0] + " with result: " + result.toString());
                    return result;
                } 
                catch (Throwable tht) 
                {
                    // this is the log for the assumed unplanned error
                    try 
                    {
                        db.rollback();
                    } catch (Exception ignore2) 
                    {
                        HWLog.log.exception(this, "addHardwareMapping(String[]):internal_err", ignore2);
                    }
                    HWLog.log.exception(this, "addHardwareMapping(String[]):Throwable", tht);
                    ServerMappingResult result = new ServerMappingResult("IWNH1215E", new String[]{});
                    HWLog.log.exit(this, "addHardwareMapping(String[])", result.toString());
                    return result;
                } 
                finally 
                {
                    try 
                    {
                        // The handler is closed on every path, including the early returns above,
                        // through this finally block.
                        db.close();
                    } catch (Exception ignore) 
                    {
                        HWLog.log.exception(this, "addHardwareMapping(String[]):db.close", ignore);
                    }
                }// finally (no-leak) - db is now closed
            }// end if appeared that found valid free notification port
            // Reached only when no confirmed notification port was found within the tries.
            ServerMappingResult result = new ServerMappingResult("IWNH1206E", new String[]{deviceParms[0]});
            HWLog.log.exit(this, "addHardwareMapping(String[])", "Exiting for device " + theDeviceParms[0] + " with result: " + result.toString());
            return result;
        }// synchronized for updating mappings
    }// end addHardwareMapping method

    /**
     * Returns the configuration of all SVC server location mappings.
     */
    public SVCServerConfigResults queryHardwareMapping() 
    {
        synchronized (ISVCHardwareLayer.LOCK_SVC_LOCATION) 
        {
            Collection allLocs = ServerMappingHelper.getAllServerLocations();
            // Sized to the number of locations; null entries are skipped, so the final list may be
            // shorter.
            List svcDeviceList = new ArrayList(allLocs.size());
            Iterator contentsLoc = allLocs.iterator();
            while (contentsLoc.hasNext()) 
            {
                ServerLocationMapping nextLoc = (ServerLocationMapping) contentsLoc.next();
                if (nextLoc != null) 
                {
                    // -1 stays as the status when the hardware layer gives no single state or
                    // throws.
                    int connectStatus = -1;
                    String cimomName = CIMHardwareClient.getCimomHostName(nextLoc.getServerLocation());
                    if (cimomName == null) 
                    {
                        cimomName = "UNKNOWN";
                    }
                    SiteLocation siteLocObj = getSiteLocationName(nextLoc.getSiteLocationID());

                    // get the current connection state
                    try 
                    {
                        int[] tmpResults = svcHardware.queryHardwareMappingStates(nextLoc.getServerLocation());
                        // A state is used only when exactly one value comes back for the location.
                        if (tmpResults != null && tmpResults.length == 1) 
                        {
                            connectStatus = tmpResults[0];
                        }// end 
                    } catch (Exception e) 
                    {
                        HWLog.log.exception(this, "queryHardwareMapping():queryHardwareMappingStates", e);
                    }

                    // add the elementIDs of the clusters at this location
                    String[] eleIDs;
                    try 
                    {
                        List clusters = ServerMappingHelper.getClustersFromServerLocation(nextLoc.getServerLocation());
                        int size = clusters.size();
                        eleIDs = new String[size];
                        for (int cnt = 0; cnt < size; cnt++) 
                        {
                            ClusterServerMapping theCurrent = (ClusterServerMapping) clusters.get(cnt);
                            // A null cluster mapping leaves a null element id at its index.
                            if (theCurrent != null)
                                eleIDs[cnt] = SVCElementCatalogPopulator.getElementID(theCurrent.getClusterName());
                        }// end for
                    } catch (Throwable tht) 
                    {
                        HWLog.log.exception(this, "queryHardwareMapping():elementIDs", tht);
                        // Any failure while collecting element ids gives an empty array for this
                        // location rather than failing the whole query.
                        eleIDs = new String[0];
                    }
                    SVCServerConfig nextAdd = new SVCServerConfig(
                            cimomName,
                            nextLoc.getServerLocation(),
                            connectStatus,
                            nextLoc.getUsername(),
                            CIMHardwareClient.getCimomPortNumber(svcHardware.getHardwareLayerDeviceType(), nextLoc.getServerLocation()),
                            siteLocObj,
                            eleIDs);
                    svcDeviceList.add(nextAdd);
                    HWLog.log.trace(this, "queryHardwareMapping()", "SVC Server Configuration Query: " + nextAdd.toString());
                }// end if not null
            }// end while there are more locations found
            SVCServerConfig[] configs = (SVCServerConfig[]) svcDeviceList.toArray(new SVCServerConfig[svcDeviceList.size()]);
            // The message insert is the number of configurations returned.
            return new SVCServerConfigResults(configs, "IWNH1610I", new String[]{Integer.toString(svcDeviceList.size())});
        }
    }// end queryHardwareMapping method

    /**
     * Updates the username, password and site location of an existing mapping; blank username or
     * password means keep the stored value. Checks and transaction rules match addHardwareMapping.
     */
    public synchronized ServerMappingResult updateHardwareMapping(String[] theDeviceParms) 
    {
        String siteLocationName = null;
        boolean doUpdates = false;
        // 0 = server location, 1 = username, 2 = password, 5 = site location id
        String[] deviceParms = new String[6];

        // don't allow this if the caller is not an administrator (permission)
        CSMAccessController.checkPermission(new HardwareMappingPermission());

        //--- Validate Parms (if everything is ok this will setup each parm correctly)
        if (theDeviceParms == null) 
        {
            return new ServerMappingResult("IWNH1210E", new String[]{"deviceParms"});
        } 
        else if (theDeviceParms.length != 3 &&
                theDeviceParms.length != 4) 
        {
            return new ServerMappingResult("IWNH1213E", new String[]{
                    Integer.toString(theDeviceParms.length),
                    "deviceParms",
                    new StringBuffer().append(Integer.toString(3)).append(",").append(Integer.toString(4)).toString()
            });
        }
        if (theDeviceParms[0] == null) 
        {
            return new ServerMappingResult("IWNH1210E", new String[]{"deviceParms[0]"});
        }
        // all others may be null, so convert blank to null
        theDeviceParms[0] = theDeviceParms[0].trim();
        if (theDeviceParms[1] != null) 
        {
            if (theDeviceParms[1].trim().length() == 0) theDeviceParms[1] = null;
        }
        if (theDeviceParms[2] != null) 
        {
            if (theDeviceParms[2].trim().length() == 0) theDeviceParms[2] = null;
        }

        HWLog.log.entry(this, "updateHardwareMapping(String[])", "Entering for the device " + theDeviceParms[0]);
        // Check for server location string and make sure it has a port.
        theDeviceParms[0] = checkServerLocationFormat(theDeviceParms[0]);

        for (int cnt = 0; cnt < 3; cnt++) 
        {
            deviceParms[cnt] = theDeviceParms[cnt];
        }
        if (theDeviceParms.length == 4 && theDeviceParms[3] != null) 
        {
            siteLocationName = theDeviceParms[3];
        }

        Schryption schryption;
        try 
        {
            schryption = new Schryption(SCHRYPTION_KEY);
        } 
        catch (SchryptionException sching) 
        {
            ServerMappingResult result = new ServerMappingResult("IWNH1301E", new String[]{});
            HWLog.log.exit(this, "updateHardwareMapping(String[])", "Exiting for device " + deviceParms[0] + " with result: " + result.toString());
            return result;
        }

        //--- take the current values for what was not passed in
        ServerLocationMapping svcMap;
        // The stored mapping is read under the lock, but the connection test below runs outside
        // it, so it is taken again before writing.
        synchronized (ISVCHardwareLayer.LOCK_SVC_LOCATION) 
        {
            svcMap = ServerMappingHelper.getServerLocation(deviceParms[0]);
            if (svcMap == null) 
            {
                ServerMappingResult result = new ServerMappingResult("IWNH1204E", new String[]{deviceParms[0]});
                HWLog.log.exit(this, "updateHardwareMapping(String[])", "Exiting for device " + deviceParms[0] + " with result: " + result.toString());
                return result;
            } 
            else 
            {
                if (deviceParms[1] == null) 
                {
                    deviceParms[1] = svcMap.getUsername();
                } 
                else doUpdates = true;
                if (deviceParms[2] == null) 
                {
                    try 
                    {
                        // The stored password is deschrypted so the connection test and the
                        // hardware layer get the plain value when only the username changes.
                        deviceParms[2] = schryption.deschrypt(svcMap.getPassword());
                    } 
                    catch (SchryptionException sching) 
                    {
                        ServerMappingResult result = new ServerMappingResult("IWNH1302E", new String[]{});
                        HWLog.log.exit(this, "updateHardwareMapping(String[])", "Exiting for device " + deviceParms[0] + " with result: " + result.toString());
                        return result;
                    }// end try deschrypt
                } 
                else 
                {
                    doUpdates = true;
                }
            }// end if there is a mapping
        }// end synchronized

        //--- Check username/password correctness (server call)
        if (doUpdates) 
        {
            ServerMappingResult result = testConnectionSettings(deviceParms[0], deviceParms[1], deviceParms[2]);
            // if error on connect - RETURN HERE (outside of the committed/rollback segment for DB)
            if (result.getResultType() != CmdResult.INFO_RESULT) 
            {
                HWLog.log.exit(this, "updateHardwareMapping(String[])", "Unable to connect successfully to the server location of " + deviceParms[0] +
                        " (username=" + deviceParms[1] + "): " + result.toString());
                return result;
            }
        }// end if updates will be committed

        //--- persist update
        synchronized (ISVCHardwareLayer.LOCK_SVC_LOCATION) 
        {
            if (doUpdates) 
            {
                svcMap.setUsername(deviceParms[1]);
                String passToUse;
                try 
                {
                    passToUse = schryption.enschrypt(deviceParms[2]);
                } 
                catch (SchryptionException sching) 
                {
                    ServerMappingResult result = new ServerMappingResult("IWNH1301E", new String[]{});
                    // RETURN here since this is pre-update to db
                    HWLog.log.exit(this, "updateHardwareMapping(String[])", "Exiting for device " + deviceParms[0] + " with result: " + result.toString());
                    return result;
                }// end try enschrypt
                // A null from enschrypt leaves the password unchanged rather than storing null.
                if (passToUse != null) svcMap.setPassword(passToUse);
            }// end if there are updates to be done

            ECDBCmdHandler db = new ECDBCmdHandler();
            try 
            {
                // turn off auto commit to allow rollback
                try 
                {
                    db.setAutoCommit(false);
                } catch (Exception ignore) 
                {
                    HWLog.log.exception(this, "updateHardwareMapping(String[]):setAutoCommit", ignore);
                }
                try 
                {
                    db.setTransactionIsolation(1);    // Connection.TRANSACTION_READ_UNCOMMITTED
                } catch (Exception ignore) 
                {
                    HWLog.log.exception(this, "updateHardwareMapping(String[]):setTransactionIsolation", ignore);
                }
                // Set current value for db lookup failure updates
                deviceParms[5] = Integer.toString(svcMap.getSiteLocationID());
                // Site location always set independently
                if (siteLocationName != null) 
                {
                    int newSiteLocID = checkSiteLocationUpdate(db, svcMap.getSiteLocationID(), siteLocationName);
                    // Unlike add, only a negative id is an error here; zero is accepted.
                    if (newSiteLocID < 0) 
                    {
                        try 
                        {
                            db.rollback();
                        } catch (Exception ignore) 
                        {
                            HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_siteLocID", ignore);
                        }
                        ServerMappingResult result = new ServerMappingResult("IWNH1219E",
                                new String[]{siteLocationName, deviceParms[0]});
                        HWLog.log.exit(this, "updateHardwareMapping(String[])", result.toString());
                        return result;
                    }// end if problem creating loc from site name (if one)
                    deviceParms[5] = Integer.toString(newSiteLocID);
                    svcMap.setSiteLocationID(newSiteLocID);
                }// end if site location is set

                //--- persist update
                boolean updated = ServerMappingHelper.updateServerLocation(db, svcMap);
                if (!updated) 
                {
                    try 
                    {
                        db.rollback();
                    } catch (Exception ignore) 
                    {
                        HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_update", ignore);
                    }
                    ServerMappingResult result = new ServerMappingResult("IWNH1205E", new String[]{deviceParms[0]});
                    HWLog.log.exit(this, "updateHardwareMapping(String[])", result.toString());
                    return result;
                }// end if mapping could not be updated

                //--- Tell specific hardware layer about mapping
                ServerMappingResult result = null;
                try 
                {
                    result = svcHardware.updateHardwareMapping(deviceParms[0], deviceParms);
                } catch (Exception e) 
                {
                    // this is the log for the assumed unplanned error at the entry points
                    HWLog.log.exception(this, "updateHardwareMapping(String[])", e);
                    result = new ServerMappingResult("IWNH1215E", new String[]{});
                }// end try

                //---From the specific hardware layer, check for commit vs. rollback
                if (!result.getMsgKey().equals("IWNH1613I")) 
                {
                    try 
                    {
                        db.rollback();
                    } catch (Exception ignore) 
                    {
                        HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_error", ignore);
                    }
                } 
                else 
                {
                    // all is well - commit it!
                    try 
                    {
                        db.commit();
                    } catch (Exception ignore) 
                    {
                        HWLog.log.exception(this, "udpateHardwareMapping(String[]):commit", ignore);
                        result = new ServerMappingResult("IWNH1007E", new String[]{ignore.getMessage()});
                        try 
                        {
                            db.rollback();
                        } catch (Exception ignore2) 
                        {
                            HWLog.log.exception(this, "udpateHardwareMapping(String[]):rollback_after_commit", ignore2);
                        }
                    }// end try committing changes
                }// end if commit vs. rollback
                HWLog.log.exit(this, "updateHardwareMapping(String[])", "Exiting for device " + deviceParms[0] + " with result: " + result.toString());
                return result;
            } 
            catch (Throwable tht) 
            {
                // this is the log for the assumed unplanned error
                try 
                {
                    db.rollback();
                } catch (Exception ignore2) 
                {
                    HWLog.log.exception(this, "updateHardwareMapping(String[]):internal_err", ignore2);
                }
                HWLog.log.exception(this, "updateHardwareMapping(String[]):Throwable", tht);
                ServerMappingResult result = new ServerMappingResult("IWNH1215E", new String[]{});
                HWLog.log.exit(this, "updateHardwareMapping(String[])", result.toString());
                return result;
            } 
            finally 
            {
                try 
                {
                    db.close();
                } catch (Exception ignore) 
                {
                    HWLog.log.exception(this, "updateHardwareMapping(String[]):db.close", ignore);
                }
            }// finally (no-leak) - db is now closed
        }// end synch
    }// end updateHardwareMapping method

    /**
     * Removes the mapping for a server location, first checking its site location can be released;
     * the database rows are committed only if the hardware layer confirms the removal.
     */
    public synchronized ServerMappingResult removeHardwareMapping(String theServerLocation) 
    {
        HWLog.log.entry(this, "removeHardwareMapping(String)", "Entering with serverLocation=" + theServerLocation);

        // don't allow this if the caller is not an administrator (permission)
        CSMAccessController.checkPermission(new HardwareMappingPermission());

        if (theServerLocation == null) 
        {
            ServerMappingResult result = new ServerMappingResult("IWNH1210E", new String[]{"serverLocation"});
            return result;
        }
        // Formatted the same way as on add, so a location given without a port matches the stored
        // entry with the default port.
        theServerLocation = checkServerLocationFormat(theServerLocation);
        synchronized (ISVCHardwareLayer.LOCK_SVC_LOCATION) 
        {
            //--- Database work
            ECDBCmdHandler db = new ECDBCmdHandler();
            try 
            {
                // turn off auto commit to allow rollback
                try 
                {
                    db.setAutoCommit(false);
                } catch (Exception ignore) 
                {
                    HWLog.log.exception(this, "removeHardwareMapping(String):setAutoCommit", ignore);
                }
                try 
                {
                    db.setTransactionIsolation(1);    // Connection.TRANSACTION_READ_UNCOMMITTED
                } catch (Exception ignore) 
                {
                    HWLog.log.exception(this, "removeHardwareMapping(String):setTransactionIsolation", ignore);
                }

                // The mapping is read through the helper rather than this transaction's handler.
                ServerLocationMapping svcMap = ServerMappingHelper.getServerLocation(theServerLocation);
                if (svcMap == null) 
                {
                    // A location with no mapping gives a warning, not an error, so removing it
                    // twice is not treated as a failure.
                    ServerMappingResult result = new ServerMappingResult("IWNH1199W", new String[]{theServerLocation});
                    HWLog.log.exit(this, "removeHardwareMapping(String)", "Exiting for device " + theServerLocation + " with result: " + result.toString());
                    return result;
                } 
                // The site location is checked before the mapping is removed, so a mapping is kept
                // when its site cannot be released.
                if (!checkSiteLocationRemove(db, svcMap.getSiteLocationID())) 
                {
                    try 
                    {
                        db.rollback();
                    } catch (Exception ignore) 
                    {
                        HWLog.log.exception(this, "removeHardwareMapping(String):rollback_update", ignore);
                    }
                    ServerMappingResult result = new ServerMappingResult("IWNH1220E", new String[]{svcMap.getServerLocation()});
                    HWLog.log.exit(this, "removeHardwareMapping(String)", result.toString());
                    return result;
                }// end if problem with site location usage
                // The removal is made through this handler, so the rollback below undoes it.
                boolean deleted = ServerMappingHelper.removeServerLocation(db, theServerLocation);
                if (!deleted) 
                {
                    try 
                    {
                        db.rollback();
                    } catch (Exception ignore) 
                    {
                        HWLog.log.exception(this, "removeHardwareMapping(String):rollback_update", ignore);
                    }
                    ServerMappingResult result = new ServerMappingResult("IWNH1203E", new String[]{theServerLocation});
                    HWLog.log.exit(this, "removeHardwareMapping(String)", "Exiting for device " + theServerLocation + " with result: " + result.toString());
                    return result;
                }// end if mapping could not be removed

                //--- Tell specific hardware layer about the removal
                ServerMappingResult result = null;
                try 
                {
                    result = svcHardware.removeHardwareMapping(theServerLocation);
                } catch (Exception e) 
                {
                    HWLog.log.exception(this, "removeHardwareMapping(String)", e);
                    result = new ServerMappingResult("IWNH1215E", new String[]{});
                }// end try

                //---From the specific hardware layer, check for commit vs. rollback
                if (!result.getMsgKey().equals("IWNH1614I")) 
                {
                    try 
                    {
                        db.rollback();
                    } catch (Exception ignore) 
                    {
                        HWLog.log.exception(this, "removeHardwareMapping(String):rollback_error", ignore);
                    }
                } 
                else 
                {
                    // all is well - commit it!
                    try 
                    {
                        db.commit();
                    } catch (Exception ignore) 
                    {
                        HWLog.log.exception(this, "removeHardwareMapping(String):commit", ignore);
                        result = new ServerMappingResult("IWNH1007E", new String[]{ignore.getMessage()});
                        try 
                        {
                            db.rollback();
                        } catch (Exception ignore2) 
                        {
                            HWLog.log.exception(this, "removeHardwareMapping(String):rollback_after_commit", ignore2);
                        }
                    }// end try committing changes
                }// end if commit vs. rollback
                HWLog.log.exit(this, "removeHardwareMapping(String)", "Exiting for device " + theServerLocation + " with result: " + result.toString());
                return result;
            } 
            catch (Throwable tht) 
            {
                // this is the log for the assumed unplanned error
                try 
                {
                    db.rollback();
                } catch (Exception ignore2) 
                {
                    HWLog.log.exception(this, "removeHardwareMapping(String):internal_err", ignore2);
                }
                HWLog.log.exception(this, "removeHardwareMapping(String):Throwable", tht);
                ServerMappingResult result = new ServerMappingResult("IWNH1215E", new String[]{});
                HWLog.log.exit(this, "removeHardwareMapping(String)", result.toString());
                return result;
            } 
            finally 
            {
                try 
                {
                    db.close();
                } catch (Exception ignore) 
                {
                    HWLog.log.exception(this, "removeHardwareMapping(String):db.close", ignore);
                }
            }// finally (no-leak) - db is now closed
        }// endif released mapping objects reference
    }// end removeHardwareMapping(String) method

    /**
     * Returns a SiteLocationHelper object; this manager returns the
     * server location mapping helper.
     */
    protected final SiteLocationHelper getSiteLocationHelper() 
    {
        // A new helper is made on each call.
        return new ServerMappingHelper();
    }//end getSiteLocationHelper method


    //===================================================================
    // Methods that are declared in the super interfaces,
    //   but are not supported in the server.
    //===================================================================

    public final void addDeviceStatusListener(DeviceStatusListener listener) 
    {
        // Status listeners are a client-side feature; on the server these always throw.
        throw new RuntimeException("This method is not supported on the server side");
    }// end addDeviceStatusListener method

    public final void removeDeviceStatusListener(DeviceStatusListener listener) 
    {
        throw new RuntimeException("This method is not supported on the server side");
    }// end removeDeviceStatusListener method

    public final void addElementStatusListener(ElementStatusListener listener) 
    {
        throw new RuntimeException("addElementStatusListener(): This method is not supported on the server side");
    }// end addElementStatusListener method

    public final void removeElementStatusListener(ElementStatusListener listener) 
    {
        throw new RuntimeException("removeElementStatusListener(): This method is not supported on the server side");
    }// end removeElementStatusListener method


    //===================================================================
    // Events methods.
    //===================================================================

    /**
     * Passes the event on to the SVC hardware layer.
     */
    public void sendEvent(BaseEvent theEvent) 
    {
        // Events are passed on unchanged; this manager keeps no event state.
        svcHardware.sendEvent(theEvent);
    }// end sendEvent method

    public ServerMappingResult refreshHardwareConfigSynchronous(String hardwareId)
    {
        return refreshHardwareConfig(hardwareId);
    }

    /** Refreshes the configuration of each location that manages the named cluster. */
    public ServerMappingResult refreshStorageSystemConfig(String clusterName)
    {
        String[] locations = findClusterLocation(clusterName);
        if (locations == null)
        {
            return new ServerMappingResult("IWNH1200E", new String[] {clusterName});
        }
        ServerMappingResult result = null;
        for (int i = 0; i < locations.length; i++)
        {
            result = refreshHardwareConfig(locations[i]);
            if (result.getResultType() != CmdResult.INFO_RESULT)
            {
                break;
            }
        }
        return result;
    }

    public ServerMappingResult refreshStorageSystemConfigSynchronous(String clusterName)
    {
        return refreshStorageSystemConfig(clusterName);
    }

    public ServerMappingResult refreshStorageSystemConfigSynchronous(com.ibm.replication.hw.StorageSystem storageSystem)
    {
        return refreshStorageSystemConfig(storageSystem.getName());
    }

    /** Removes the hardware mappings of each location that manages the named cluster. */
    public ServerMappingResult removeStorageSystem(String clusterName)
    {
        String[] locations = findClusterLocation(clusterName);
        if (locations == null)
        {
            return new ServerMappingResult("IWNH1200E", new String[] {clusterName});
        }
        ServerMappingResult result = null;
        for (int i = 0; i < locations.length; i++)
        {
            result = removeHardwareMapping(locations[i]);
            if (result.getResultType() != CmdResult.INFO_RESULT)
            {
                break;
            }
        }
        return result;
    }

    /** Sets the site location of the locations that manage the named cluster. */
    public ServerMappingResult updateSiteLocationForStorageSystem(String clusterName, String siteLocation)
    {
        // don't allow this if the caller is not an administrator (permission)
        CSMAccessController.checkPermission(new HardwareMappingPermission());

        String[] locations = findClusterLocation(clusterName);
        if (locations == null)
        {
            return new ServerMappingResult("IWNH1200E", new String[] {clusterName});
        }
        synchronized (ISVCHardwareLayer.LOCK_SVC_LOCATION)
        {
        ECDBCmdHandler db = new ECDBCmdHandler();
        try
        {
            for (int i = 0; i < locations.length; i++)
            {
                ServerLocationMapping mapping = ServerMappingHelper.getServerLocation(locations[i]);
                if (mapping == null)
                {
                    return new ServerMappingResult("IWNH1204E", new String[] {locations[i]});
                }
                int newSiteLocID = checkSiteLocationUpdate(db, mapping.getSiteLocationID(), siteLocation == null ? "" : siteLocation); // null clears it
                if (newSiteLocID < 0)
                {
                    return new ServerMappingResult("IWNH1219E", new String[] {siteLocation, locations[i]});
                }
                mapping.setSiteLocationID(newSiteLocID);
                if (!ServerMappingHelper.updateServerLocation(db, mapping))
                {
                    return new ServerMappingResult("IWNH1205E", new String[] {locations[i]});
                }
            }
        }
        finally
        {
            try
            {
                db.close();
            }
            catch (Exception e)
            {
                HWLog.log.exception(this, "updateSiteLocationForStorageSystem(String,String)", e);
            }
        }
        }// end synch
        return new ServerMappingResult();
    }

    public SVCServerConfigResults queryHardwareMapping(boolean arrival)
    {
        return queryHardwareMapping();
    }

    /**
     * Volume information is read again when the configuration of the cluster is refreshed;
     * volumes are not refreshed one by one.
     */
    public com.ibm.csm.common.results.CmdResult updateVolumeInformation(List<String> ids)
    {
        return new com.ibm.csm.common.results.CmdResult("IWNR1962E", "updateVolumeInformation");
    }

    /** Adds the mapping described by the connection's parameters. */
    public ServerMappingResult addHardwareMapping(final com.ibm.replication.hw.conn.Connection connection)
    {
        return addHardwareMapping(connection.getConnectionParameters());
    }

    /** Updates the mapping described by the connection's parameters. */
    public ServerMappingResult updateHardwareMapping(final com.ibm.replication.hw.conn.Connection connection)
    {
        return updateHardwareMapping(connection.getConnectionParameters());
    }
}// end SvcManagerImpl class
