package com.ibm.csm.server.hw.svc;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.communication.DeviceStatusListener;
import com.ibm.csm.common.communication.ElementStatusListener;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncCGFlags;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.permission.HardwareMappingPermission;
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
import com.ibm.csm.server.hw.svc.db.ClusterServerMapping;
import com.ibm.csm.server.hw.svc.db.ServerLocationMapping;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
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
 * The SVCManagerImpl is the implementation object to the SVC interface. It
 * responds to the requests made to the CSM server to execute CSM/SVC commands
 * and delegates them downward to the SVC hardware layer.
 */
class SvcManagerImpl extends HardwareManager
                           implements SVCMgrInterface,
                                          CSMComponent,
                                          IHardwareManager

{

    /**
     * The SVC Hardware layer implementation
     */
    private SVCHardwareLayer svcHardware = null;

    /**
     * Constructor for SVCManagerImpl, starts the SVC hardware layer on its own
     * thread.
     */
    SvcManagerImpl()
    {
        // The hardware layer starts on its own thread from the constructor, so construction
        // returns before the layer is ready. startup() therefore has nothing to wait for.
        svcHardware = new SVCHardwareLayer();                
        // Start up the layer on a Thread
        (new Thread(svcHardware, "SVCHWL.STARTUP")).start();        
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.server.CSMComponent#startup()
     */
    public final void startup()
    {
        // Let hardware layer startup thread continue processing
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.server.CSMComponent#shutdown()
     */
    public final void shutdown()
    {
        // Shutdown is passed straight to the layer created in the constructor.
        svcHardware.shutDown();
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.server.hw.IHardwareManager#getHwMappingInterface()
     */
    public final IHardwareMapping getHwMappingInterface()
    {
        // The hardware layer itself serves as the mapping interface.
        return svcHardware;
    }

    /**
     * Helper method which will find the server location(s) a cluster resides
     * on.
     * 
     * @param clusterName
     *            Name of the cluster
     * @return The array of server location(s) that cluster resides on.
     */
    private final String[] findClusterLocation(String clusterName)
    {
        // Find the locations
        Collection locations = ServerMappingHelper.getLocationFromClusterName(clusterName);

        // None found if null or zero length
        if ((locations == null) || (locations.size() == 0))
            return null;

        // Build the array request
        String serverLocations[] = new String[locations.size()];
        // The output keeps one slot per mapping, in iterator order. A null mapping leaves a null
        // slot, so the array length always equals the number of mappings.
        int loc = 0;

        Iterator iter = locations.iterator();
        while (iter.hasNext())
        {
            String sl = null;

            ClusterServerMapping element = (ClusterServerMapping) iter.next();
            if (element != null)
                sl = element.getServerLocation();

            serverLocations[loc++] = sl;
        }

        return serverLocations;
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.common.iface.SVCMgrInterface#fcCommand(com.ibm.csm.common.hw.base.svc.FCFlags,
     *      com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification,
     *      com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification)
     */
    public final CommandResult fcCommand(FCFlags flags,
                                         SVCVolumeIdentification sourceVolume[],
                                         SVCVolumeIdentification targetVolume[])
    {
        // Validate parameters
        if (flags == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "flags" });
        }

        if (sourceVolume == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "sourceVolume" });
        }

        if (sourceVolume.length == 0)
        {
            return new CommandResult("IWNH1212E", new String[] { "sourceVolume" });
        }

        if (targetVolume == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "targetVolume" });
        }

        // The arrays are paired by index, so their lengths must match. An empty array is rejected
        // through sourceVolume, since equal lengths then also cover targetVolume.
        if (sourceVolume.length != targetVolume.length)
        {
            return new CommandResult("IWNH1211E", new String[] { "sourceVolume", "targetVolume" });
        }

        // Build the mapping array
        int count = sourceVolume.length;
        String serverLocations[][] = new String[count][];
        DeviceServerMapping dsm[] = new DeviceServerMapping[count];

        for (int i = 0; i < count; i++)
        {
            // A null volume leaves both its location and its mapping slot null. This keeps dsm
            // aligned index by index with sourceVolume and targetVolume, and the hardware layer
            // receives the null entries as they are.
            if (sourceVolume[i] != null)
            {
                // Each volume is mapped by its own system name, so one request may span several
                // clusters. A cluster with no location gives a mapping built on a null array; it
                // is not rejected here.
                serverLocations[i] = findClusterLocation(sourceVolume[i].getSystemName());
                dsm[i] = new DeviceServerMapping(serverLocations[i], sourceVolume[i].getSystemName());
            }
            else
                serverLocations[i] = null;
        }

        CommandResult result = null;

        // Delegate the call to the hardware layer
        try
        {
            result = svcHardware.fcCommand(dsm, flags, sourceVolume, targetVolume);
        }
        catch (Exception ex)
        {
            // Any exception from the hardware layer is logged and turned into IWNH1215E with no
            // arguments, so callers always get a result object and never an exception.
            HWLog.log.exception(this, "fcCommand(FCFlags,SVCVolumeIdentification,SVCVolumeIdentification)", ex);
            return new CommandResult("IWNH1215E", new String[] {});
        }

        // Done
        return result;
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.common.iface.SVCMgrInterface#fcCGroupCommand(com.ibm.csm.common.hw.base.svc.FCCGFlags,
     *      com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup,
     *      com.ibm.csm.common.hw.base.svc.SVCPITRelationship)
     */
    public final CommandResult fcCGroupCommand(FCCGFlags flags,
                                               SVCFCConsistencyGroup consistencyGroup,
                                               SVCPITRelationship pitRelationshp)
    {
        // Validate parameters
        if (flags == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "FCCGFlags" });
        }
        
        if (consistencyGroup == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "SVCFCConsistencyGroup" });
        }

        // Command 100 does not need a group name
        if ((flags.getCommand() != 100) && ((consistencyGroup.getCGroupName() == null) || (consistencyGroup.getCGroupName().trim().length() == 0)))
        {
            return new CommandResult("IWNH1210E", new String[] { "SVCConsistencyGroup.cGroupName" });
        }

        if ((consistencyGroup.getSystemName() == null) || (consistencyGroup.getSystemName().trim().length() == 0))
        {
            return new CommandResult("IWNH1210E", new String[] { "SVCConsistencyGroup.systemName" });
        }

        // Build the mapping array
        String serverLocations[] = findClusterLocation(consistencyGroup.getSystemName());
        // A consistency group must resolve to at least one server location. If none is found,
        // IWNH1200E names the system, instead of passing an empty mapping down.
        if (serverLocations == null)
            return new CommandResult("IWNH1200E", new String[] { consistencyGroup.getSystemName() });

        DeviceServerMapping dsm = new DeviceServerMapping(serverLocations, consistencyGroup.getSystemName());

        CommandResult result = null;

        // Delegate the call to the hardware layer
        try
        {
            result = svcHardware.fcCGroupCommand(dsm, flags, consistencyGroup, pitRelationshp);
        }
        catch (Exception ex)
        {
            HWLog.log.exception(this, "fcCGroupCommand(FCCGFlags,SVCFCConsistencyGroup,SVCPITRelationship)", ex);
            return new CommandResult("IWNH1215E", new String[] {});
        }

        // Done
        return result;
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.common.iface.SVCMgrInterface#syncCopyCommand(com.ibm.csm.common.hw.base.svc.SyncFlags,
     *      com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[],
     *      com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[])
     */
    public final CommandResult syncCopyCommand(SyncFlags flags,
                                               SVCVolumeIdentification sourceVolume[],
                                               SVCVolumeIdentification targetVolume[])

    {
        // Validate parameters
        if (flags == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "flags" });
        }
        if (sourceVolume == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "sourceVolume" });
        }
        if (sourceVolume.length == 0)
        {
            return new CommandResult("IWNH1212E", new String[] { "sourceVolume" });
        }
        if (targetVolume == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "targetVolume" });
        }
        if (sourceVolume.length != targetVolume.length)
        {
            return new CommandResult("IWNH1211E", new String[] { "sourceVolume", "targetVolume" });
        }

        // Build the mapping array
        int count = sourceVolume.length;
        String serverLocations[][] = new String[count][];
        DeviceServerMapping dsm[] = new DeviceServerMapping[count];

        for (int i = 0; i < count; i++)
        {
            if (sourceVolume[i] != null)
            {
                // Works the same way as fcCommand: one mapping per volume, with null volumes
                // leaving null slots at the same index.
                serverLocations[i] = findClusterLocation(sourceVolume[i].getSystemName());
                dsm[i] = new DeviceServerMapping(serverLocations[i], sourceVolume[i].getSystemName());
            }
            else
                serverLocations[i] = null;
        }

        CommandResult result = null;

        // Delegate the call to the hardware layer
        try
        {
            result = svcHardware.syncCopyCommand(dsm, flags, sourceVolume, targetVolume);
        }
        catch (Exception ex)
        {
            HWLog.log.exception(this, "syncCopyCommand(SyncFlags,SVCVolumeIdentification,SVCVolumeIdentification)", ex);
            return new CommandResult("IWNH1215E", new String[] {});
        }

        return result;
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.common.iface.SVCMgrInterface#syncCopyCGroupCommand(com.ibm.csm.common.hw.base.svc.SyncCGFlags,
     *      com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup,
     *      com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship)
     */
    public final CommandResult syncCopyCGroupCommand(SyncCGFlags flags,
                                                     SVCSyncConsistencyGroup consistencyGroup,
                                                     SVCContinuousRelationship ccRelationshp)
    {
        // Validate parameters
        if (flags == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "FCCGFlags" });
        }
        if (consistencyGroup == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "SVCFCConsistencyGroup" });
        }

        // Command 100 does not need a group name
        if ((flags.getCommand() != 100) && ((consistencyGroup.getCGroupName() == null) || (consistencyGroup.getCGroupName().trim().length() == 0)))
        {
            return new CommandResult("IWNH1210E", new String[] { "SVCConsistencyGroup.cGroupName" });
        }

        if ((consistencyGroup.getSystemName() == null) || (consistencyGroup.getSystemName().trim().length() == 0))
        {
            return new CommandResult("IWNH1210E", new String[] { "SVCConsistencyGroup.systemName" });
        }

        // A remote cluster name may be omitted, but when present it must not
        // be blank.
        if ((consistencyGroup.getRemoteClusterName() != null) && (consistencyGroup.getRemoteClusterName().trim().length() == 0))
        {
            return new CommandResult("IWNH1210E", new String[] { "SVCSyncConsistencyGroup.remoteClusterName" });
        }

        // Build the mapping array
        String serverLocations[] = findClusterLocation(consistencyGroup.getSystemName());
        if (serverLocations == null)
            return new CommandResult("IWNH1200E", new String[] { consistencyGroup.getSystemName() });

        DeviceServerMapping dsm = new DeviceServerMapping(serverLocations, consistencyGroup.getSystemName());

        CommandResult result = null;

        // Delegate the call to the hardware layer
        try
        {
            result = svcHardware.syncCopyCGroupCommand(dsm, flags, consistencyGroup, ccRelationshp);
        }
        catch (Exception ex)
        {
            HWLog.log.exception(this, "syncCopyCGroupCommand(SyncCGFlags,SVCSyncConsistencyGroup,SVCContinuousRelationship)", ex);
            return new CommandResult("IWNH1215E", new String[] {});
        }

        // Done
        return result;
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.common.iface.SVCMgrInterface#queryRelationships(com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[],
     *      com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification[])
     */
    public final RelationshipResult queryRelationships(SVCVolumeIdentification sourceVolume[],
                                                       SVCVolumeIdentification targetVolume[])
    {
        // Validate parameters
        if (sourceVolume == null)
        {
            return new RelationshipResult("IWNH1210E", new String[] { "sourceVolumes" });
        }
        if (targetVolume == null)
        {
            return new RelationshipResult("IWNH1210E", new String[] { "targetVolumes" });
        }
        if (sourceVolume.length != targetVolume.length)
        {
            return new RelationshipResult("IWNH1211E", new String[] { "sourceVolumes", "targetVolumes" });
        }
        // Here the length match is checked before emptiness. Two empty arrays therefore reach this
        // check and are reported as IWNH1212E.
        if (sourceVolume.length == 0)
        {
            return new RelationshipResult("IWNH1212E", new String[] { "sourceVolumes" });
        }

        // Build the mapping array
        int count = sourceVolume.length;
        String serverLocations[][] = new String[count][];
        DeviceServerMapping dsm[] = new DeviceServerMapping[count];

        for (int i = 0; i < count; i++)
        {
            // Null entries keep their index with a null mapping, as in the command methods.
            if (sourceVolume[i] != null)
            {
                serverLocations[i] = findClusterLocation(sourceVolume[i].getSystemName());
                dsm[i] = new DeviceServerMapping(serverLocations[i], sourceVolume[i].getSystemName());
            }
            else
                serverLocations[i] = null;
        }

        RelationshipResult result = null;

        // Delegate the call to the hardware layer
        try
        {
            result = svcHardware.queryRelationships(dsm, sourceVolume, targetVolume);
        }
        catch (Exception ex)
        {
            HWLog.log.exception(this, "queryRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[])", ex);
            return new RelationshipResult("IWNH1215E", new String[] {});
        }

        // Done
        return result;
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.common.iface.SVCMgrInterface#queryConsistencyGroup(com.ibm.csm.common.hw.base.ConsistencyGroup)
     */
    public final QueryConsistencyGroupResult queryConsistencyGroup(ConsistencyGroup consistencyGroup)
    {
        if (consistencyGroup == null)
        {
            return new QueryConsistencyGroupResult("IWNH1210E", new String[] { "consistencyGroup" });
        }
        // Both names are required for a query, and there is no command exemption here.
        if ((consistencyGroup.getSystemName() == null) || (consistencyGroup.getSystemName().trim().length() == 0))
        {
            return new QueryConsistencyGroupResult("IWNH1210E", new String[] { "ConsistencyGroup.getSystemName()" });
        }
        if ((consistencyGroup.getCGroupName() == null) || (consistencyGroup.getCGroupName().trim().length() == 0))
        {
            return new QueryConsistencyGroupResult("IWNH1210E", new String[] { "ConsistencyGroup.getCGroupName()" });
        }

        // Build the mapping array
        String serverLocations[] = findClusterLocation(consistencyGroup.getSystemName());
        if (serverLocations == null)
            return new QueryConsistencyGroupResult("IWNH1200E", new String[] { consistencyGroup.getSystemName() });

        DeviceServerMapping dsm = new DeviceServerMapping(serverLocations, consistencyGroup.getSystemName());

        QueryConsistencyGroupResult result = null;

        // Delegate the call to the hardware layer
        try
        {
            result = svcHardware.queryConsistencyGroup(dsm, consistencyGroup);
        }
        catch (Exception ex)
        {
            HWLog.log.exception(this, "queryConsistencyGroup(ConsistencyGroup)", ex);
            return new QueryConsistencyGroupResult("IWNH1215E", new String[] {});
        }

        // Done
        return result;
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.common.iface.SVCMgrInterface#pathCommand(com.ibm.csm.common.hw.base.svc.PathFlags,
     *      com.ibm.csm.common.hw.base.svc.SVCPathIdentification)
     */
    public CommandResult pathCommand(PathFlags flags,
                                     SVCPathIdentification thePath)
    {
        // Verify input
        if (flags == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "PathFlags" });
        }
        if (thePath == null)
        {
            return new CommandResult("IWNH1210E", new String[] { "SVCPathIdentification" });
        }
        // The path is routed by its local source cluster, so that cluster must be resolvable. The
        // remote cluster is only checked to be non-blank.
        if ((thePath.getSourceLocalCluster() == null) || (thePath.getSourceLocalCluster().trim().length() == 0))
        {
            return new CommandResult("IWNH1210E", new String[] { "SVCPathIdentification.getSourceLocalCluster" });
        }
        if ((thePath.getTargetRemoteCluster() == null) || (thePath.getTargetRemoteCluster().trim().length() == 0))
        {
            return new CommandResult("IWNH1210E", new String[] { "SVCPathIdentification.getTargetRemoteCluster" });
        }

        // Build the mapping array
        String serverLocations[] = findClusterLocation(thePath.getSourceLocalCluster());
        if (serverLocations == null)
        {
            // Unlike the other commands, pathCommand logs every outcome it returns, including the
            // location failure.
            CommandResult cr = new CommandResult("IWNH1200E", new String[] { thePath.getSourceLocalCluster() });
            HWLog.log.message(this, "pathCommand(PathFlags,SVCPathIdentification)", cr);
            return cr;
        }

        DeviceServerMapping dsm = new DeviceServerMapping(serverLocations, thePath.getSourceLocalCluster());

        CommandResult result = null;

        // Delegate the call to the hardware layer
        try
        {
            result = svcHardware.pathCommand(dsm, flags, thePath);
        }
        catch (Exception ex)
        {
            HWLog.log.exception(this, "pathCommand(PathFlags,SVCPathIdentification)", ex);
            result = new CommandResult("IWNH1215E", new String[] {});
            HWLog.log.message(this, "pathCommand(PathFlags,SVCPathIdentification)", result);
            return result;
        }

        // Done
        HWLog.log.message(this, "pathCommand(PathFlags,SVCPathIdentification)", result);
        return result;

    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.common.iface.SVCMgrInterface#queryPaths(com.ibm.csm.common.hw.base.svc.SVCPathIdentification[])
     */
    public SVCPathQueryResult queryPaths(SVCPathIdentification thePaths[])
    {
        // Verify input
        if (thePaths == null)
        {
            return new SVCPathQueryResult("IWNH1210E", new String[] { "thePaths" });
        }
        if (thePaths.length == 0)
        {
            return new SVCPathQueryResult("IWNH1212E", new String[] { "thePaths" });
        }

        // Build the mapping array
        int count = thePaths.length;
        String serverLocations[][] = new String[count][];
        DeviceServerMapping dsm[] = new DeviceServerMapping[count];

        for (int i = 0; i < count; i++)
        {
            if (thePaths[i] != null)
            {
                // Each path is routed by its own local source cluster, and null paths keep their
                // index with a null mapping.
                serverLocations[i] = findClusterLocation(thePaths[i].getSourceLocalCluster());
                dsm[i] = new DeviceServerMapping(serverLocations[i], thePaths[i].getSourceLocalCluster());
            }
            else
                serverLocations[i] = null;
        }

        SVCPathQueryResult result = null;

        // Delegate the call to the hardware layer
        try
        {
            result = svcHardware.queryPaths(dsm, thePaths);
        }
        catch (Exception ex)
        {
            HWLog.log.exception(this, "queryPaths(SVCVolumeIdentification[])", ex);
            return new SVCPathQueryResult("IWNH1215E", new String[] {});
        }

        // Done
        return result;
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.common.iface.SVCMgrInterface#queryAllGenericPaths()
     */
    public GenericPathStateResult queryAllGenericPaths()
    {
        // Delegate the call to the hardware layer
        try
        {
            // There is no per-location routing here; the hardware layer handles every generic path
            // itself.
            return svcHardware.queryAllGenericPaths();
        }
        catch (Exception ex)
        {
            HWLog.log.exception(this, "queryAllGenericPaths()", ex);
            return new GenericPathStateResult("IWNH1215E", new String[] {});
        }
    }

    /**
     * Implements
     * 
     * @see com.ibm.csm.common.iface.SVCMgrInterface#refreshHardwareConfig(java.lang.String)
     */
    public ServerMappingResult refreshHardwareConfig(String serverLocation)
    {
        HWLog.log.entry(this, "refreshHardwareConfig(String)", "Entering with serverLocation=" + serverLocation);

        // set resulting status...
        ServerMappingResult result = null;

        // Verify input
        if (serverLocation == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] { "serverLocation" });
        }
        // The location is trimmed before the lookup, and the trimmed value is used for both the
        // check and the refresh.
        serverLocation = serverLocation.trim();

        // verify serverLocation is known, if not return error back to user
        if (ServerMappingHelper.getServerLocation(serverLocation) == null)
        {
            result = new ServerMappingResult("IWNH1204E", new String[] { serverLocation });
            HWLog.log.exit(this, "refreshHardwareConfig(String)", result.toString());
            return result;
        }

        // Query is here...
        DeviceServerMapping dsm = new DeviceServerMapping(new String[] { serverLocation }, "");

        // Call down to contact server
        try
        {
            result = svcHardware.refreshHardwareConfig(dsm);
        }
        catch (Exception ex)
        {
            HWLog.log.exception(this, "refreshHardwareConfig(String)", ex);
            result = new ServerMappingResult("IWNH1215E", new String[] {});
        }

        HWLog.log.exit(this, "refreshHardwareConfig(String)", result.toString());
        return result;
    }

    /**
     * Get the next free notification port.
     * 
     * @return the next port available for notification
     */
    private final synchronized int getFreeIndicationPort()
    {
        Collection serverLocations = ServerMappingHelper.getAllServerLocations();
        // With no server locations at all, the base port 6120 is free by definition.
        if ((serverLocations == null) || (serverLocations.size() == 0))
            return 6120;

        // The search starts at 6120 and moves up one port at a time. After each increment the scan
        // restarts from the beginning of the collection, because the locations are in no
        // particular order. For example, with ports 6121 and 6120 in use in that order, the first
        // pass moves to 6121, the second to 6122, and the third finds no match and returns 6122.
        int port = 6120;
        boolean found = false;

        // continue unless port not used
        while (!found)
        {
            found = true;

            // loop through all the current port numbers
            for (Iterator iter = serverLocations.iterator(); iter.hasNext();)
            {
                // try to find current port in the list
                ServerLocationMapping element = (ServerLocationMapping) iter.next();
                // Any location whose notification port equals the candidate makes the candidate
                // unusable, so the comparison covers every stored location, not only SVC ones.
                if (port == element.getNotificationPort())
                {
                    // port in use, try next...
                    port++;
                    found = false;
                    break;
                }
            }
        }

        return port;
    }

    /**
     * Helper method to check if a provided server location is in the correct
     * format. If not then it formats it accordingly.
     * @param svrLoc  The provided server location
     * @return The fixed server location hostname:port, if needed
     */
    private static final String checkServerLocationFormat(String svrLoc)
    {
        // Verify the user provided location is in the correct format
        if (svrLoc.indexOf(":") < 0)
        {
            // check for port override
            int port = 5999;
            // Any failure while reading the override, including an Error, falls back to 5999, so
            // formatting never fails.
            try
            {
                // check for port override
                port = CSMConfiguration.get("hw." + SVCECConstants.deviceTypeConstant().toLowerCase() + ".icat.port", 5999);
            }
            catch (Throwable t)
            {
                // ignore...
                port = 5999;
            }

            // in incorrect format, append default port
            svrLoc = new StringBuffer(svrLoc).append(":").append(port).toString();
        }
        return svrLoc;
    }

    /**
     * Helper method which will check if a hardware mapping exists in the DB
     * based on the host and port.
     * 
     * @param host The host
     * @param port The port
     * @return TRUE if an existing mapping is found with these 2 values in the
     *         DB
     */
    private static final boolean checkHwLocationInDb(String host, int port)
    {
        // Check the formatted location in the database.
        ServerLocationMapping test = ServerMappingHelper.getServerLocation(new StringBuffer(host).append(":").append(port).toString());
        // Existence means a row whose stored location string matches host:port exactly, so the
        // spellings are tried one by one by the caller.
        return (test != null);
    }

    /**
     * Helper method which will check if the specified HW device mapping exists
     * in the DB by multiple hostname and ip addr attempts.
     * 
     * @param serverLoc The server location of the HW device
     * @throws UnknownHostException If the host can't be resolved
     * @return TRUE if the hardware mapping exists in the DB
     */
    private final boolean doesHwMappingExist(String serverLoc) throws UnknownHostException
    {
        // Check the formatted location in the database.
        String host = CIMHardwareClient.getCimomHostName(serverLoc);
        int port = CIMHardwareClient.getCimomPortNumber(SVCECConstants.deviceTypeConstant(), serverLoc);

        // Try 1st location
        if (checkHwLocationInDb(host, port))
        {
            return true;
        }

        // Try again with IP address
        InetAddress addr = InetAddress.getByName(host);
        if (checkHwLocationInDb(addr.getHostAddress(), port))
        {
            return true;
        }

        // Try again with host name
        if (checkHwLocationInDb(addr.getHostName(), port))
        {
            return true;
        }

        // Try again with full host name
        if (checkHwLocationInDb(addr.getCanonicalHostName(), port))
        {
            return true;
        }

        // No entry in the DB
        return false;
    }

    /**
     * Helper method that will test whether the specified credentials for the
     * ICAT managed CIMOM are valid.
     * 
     * @param serverLocation The CIMOM server location
     * @param username The username used for authentication purposes
     * @param password The password used for authentication purposes
     * @return A successful result, or the error result of the connection test.
     */
    private final ServerMappingResult testConnectionSettings(String serverLocation, String username, String password)
    {
        // Check for valid credentials to managed CIMOM
        int ver = CIMHardwareClient.testConnectionSettings(SVCECConstants.deviceTypeConstant(), serverLocation, username, password, "IBMTSSVC_Cluster");
        // A result of zero means success. Otherwise 5 maps to an unsupported CIM Agent
        // (IWNH1357E), 4 to an initialisation error (IWNH1356E), 2 to an authentication error
        // (IWNH1355E), and any other non-zero value to a general connection failure (IWNH1005E).
        if (ver != 0)
        {
            // Message only generated the result used for the tracing.
            ServerMappingResult smr;

            // Invalid CIM Agent version on the server/cluster
            if (ver == 5)
            {
                smr = new ServerMappingResult("IWNH1357E",new String[] { serverLocation });
                HWLog.log.exit(this, "testConnectionSettings(String,String,String)", "Found an unsupported version of the CIM Agent installed at " + serverLocation + ".");
                return smr;
            }

            // Initialization error on the server/cluster
            if (ver == 4)
            {
                smr = new ServerMappingResult("IWNH1356E",new String[] { serverLocation });
                HWLog.log.exit(this, "testConnectionSettings(String,String,String)","Unable to initialize the server location of " + serverLocation +
                                                   " (username="+username+"): " + smr.toString());
                return smr;
            }

            // Authentication error on the server/cluster
            if (ver == 2)
            {
                smr = new ServerMappingResult("IWNH1355E",new String[] { serverLocation });
                HWLog.log.exit(this, "testConnectionSettings(String,String,String)","Unable to authenticate to the server location of " + serverLocation +
                                                   " (username="+username+"): " + smr.toString());
                return smr;
            }

            // Only connection result used for the tracing.
            smr = new ServerMappingResult("IWNH1005E",new String[] { serverLocation });
            HWLog.log.exit(this, "testConnectionSettings(String,String,String)","Unable to connect to the server location of " + serverLocation +
                                               " (username="+username+"): " + smr.toString());
            return smr;
        }
        // Callers test getResultType() against 0 to recognise this default result as success.
        return new ServerMappingResult(); // successful result
    }

    /**
     * Add a new server location to the CSM database and the SVC hardware
     * layer.
     * 
     * @param deviceParms An array of strings that define location of the server
     * and the credentials we will use to access the device.<EL>
     * <LI>deviceParms[0] = The serverLocation to add in the format of
     * hostname:port
     * <LI>deviceParms[1] = The username we will use to communicate with the server.
     * <LI>deviceParms[2] = The password we will use to communicate with the server.
     * <LI>deviceParms[3] = If present, the associated site location for the 
     * server mapping
     * </EL>
     * 
     * @return The result of the request.
     */
    public synchronized ServerMappingResult addHardwareMapping(String[] deviceParms)
    {
        // Only those with access can add a Hardware Mapping
        CSMAccessController.checkPermission(new HardwareMappingPermission());

        // Verify parameters
        if (deviceParms == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] { "deviceParms" });
        }

        // Exactly 3 or 4 entries are accepted. The fourth, the site name, is optional and may also
        // be null.
        if ((deviceParms.length != 3) && (deviceParms.length != 4))
        {
            return new ServerMappingResult("IWNH1213E", new String[] { Integer.toString(deviceParms.length), "deviceParms", Integer.toString(3) + "," + Integer.toString(4) });
        }

        if (deviceParms[0] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] { "deviceParms[0]" });
        }
        if (deviceParms[1] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] { "deviceParms[1]" });
        }
        if (deviceParms[2] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] { "deviceParms[2]" });
        }

        // Entry
        HWLog.log.entry(this, "addHardwareMapping(String[])", "Entering for the device " + deviceParms[0]);

        // Verify the user provided location is in the correct format
        deviceParms[0] = checkServerLocationFormat(deviceParms[0]);

        // Parameters passed to the hardware layer: location, username and
        // password, followed by the unique key, the notification port and the
        // site location ID which are filled in below.
        String NDPDeviceParms[] = new String[6];
        // Only location, username and password are copied. Slots 3 to 5 are filled later with the
        // unique key, the notification port and the site ID.
        for (int i = 0; i < 3; i++)
        {
            // copy the first part user will give us (server_name, u,p)                
            NDPDeviceParms[i] = deviceParms[i];
        }
        
        // get the site id from client        
        String siteLoc = null;
        // A null fourth entry is treated the same as a 3-entry array.
        if ((deviceParms.length == 4) && (deviceParms[3] != null))
        {
            siteLoc = deviceParms[3];
        }
        
        // First let's check that we can connect to the server location successfully
        ServerMappingResult smr = testConnectionSettings(NDPDeviceParms[0], NDPDeviceParms[1], NDPDeviceParms[2]);
        // The credentials are tested before the lock is taken and before any database work, so an
        // unreachable or rejecting device leaves no trace behind.
        if (smr.getResultType() != 0)
        {
            HWLog.log.exit(this, "addHardwareMapping(String[])","Unable to connect successfully to the server location of " + NDPDeviceParms[0] +
                                               " (username="+NDPDeviceParms[1]+"): " + smr.toString());
            return smr;
        }

        // Check if exists and against wrong format/case/host/ip error
        synchronized (ISVCHardwareLayer.LOCK_SVC_LOCATION)
        {
            HWLog.log.debug(this, "addHardwareMapping(String[])", "Checking mappings in database for " + NDPDeviceParms[0]);
            try
            {
                // Check if exists and against wrong format/case/host/ip error
                if (doesHwMappingExist(NDPDeviceParms[0]))
                {
                    smr = new ServerMappingResult("IWNH1201E", new String[] { NDPDeviceParms[0] });
                    HWLog.log.exit(this, "addHardwareMapping(String[])", "Exiting for device " + NDPDeviceParms[0] + " with result: " + smr.toString());
                    return smr;
                }
            }
            catch (UnknownHostException e)
            {
                HWLog.log.trace(this, "addHardwareMapping(String[])", "UnknownHostException occured for the hardware mapping host of "+NDPDeviceParms[0]);
                HWLog.log.exception(this, "addHardwareMapping(String[])", e);
                // A host that cannot be resolved is reported with the same connection-failure key
                // used by testConnectionSettings.
                return new ServerMappingResult("IWNH1005E", new String[] { NDPDeviceParms[0] });
            }
            HWLog.log.debug(this, "addHardwareMapping(String[])", "Mappings did not exist in database for " + NDPDeviceParms[0]);
    
            // Create an equivalent database entry
            ServerLocationMapping slm = new ServerLocationMapping(NDPDeviceParms[0]);
            slm.setUsername(NDPDeviceParms[1]);
    
            // Key used to encrypt the password
            byte[] thekey = "SCHRYPTION_KEY_PLACEHOLDER".getBytes();
    
            // Now, start encryption
            Schryption crpt = null;
    
            try
            {
                crpt = new Schryption(new String(thekey));
                slm.setPassword(crpt.enschrypt(NDPDeviceParms[2]));
            }
            catch (SchryptionException e)
            {
                smr = new ServerMappingResult("IWNH1301E", new String[] {});
                HWLog.log.exit(this, "addHardwareMapping(String[])", "Exiting for device " + deviceParms[0] + " with result: " + smr.toString());
                return smr;
            }
    
            // Generate a unique key
            String gimmeKey = HardwareLayer.createGUID();
            // The generated key goes both into the stored row and into slot 3 of the hardware
            // layer parameters, so the two refer to the same device.
            NDPDeviceParms[3] = gimmeKey;
            slm.setUniqueName(gimmeKey);
    
            // Establish an Indication Port for the server location
            int port = -1;
            int retry = 0;
            Collection portUsed = null;
            // The free port from the scan is confirmed with a second lookup before it is used, and
            // the attempt is made at most 10 times. A port is accepted only when that lookup
            // returns an empty, non-null collection. A null or non-empty answer resets port to -1
            // and tries again. If all 10 attempts fail, port is still -1 when the loop exits.
            while (retry < 10)
            {
                port = getFreeIndicationPort();
    
                // add the port number to the server to write back to db
                slm.setNotificationPort(port);
    
                // check whether any server location already uses the port
                portUsed = ServerMappingHelper.getServerLocWithNotificationPort(port);
    
                // if free port found, then we got it...
                if ((portUsed == null) || (portUsed.size() != 0))
                {
                    port = -1;
                }
                else
                {
                    // found free port, bail...
                    break;
                }
                // increment
                retry++;
            }
    
            // This catches both the -1 left by ten failed attempts and any value below the 6120
            // base that the scan starts from. Either way the mapping is refused before anything is
            // written to the database.
            if (port < 6120)
            {
                smr = new ServerMappingResult("IWNH1206E", new String[] { NDPDeviceParms[0] });
                HWLog.log.exit(this, "addHardwareMapping(String[])", "Exiting for device " + deviceParms[0] + " with result: " + smr.toString());
                return smr;
            }
            NDPDeviceParms[4] = Integer.toString(port);
    
            // Save Server Location
            ECDBCmdHandler db = new ECDBCmdHandler();

			// Everything from the site lookup to the commit runs on one handler, so the site ID
			// lookup and the row insert succeed or roll back together. Any unexpected throwable
			// lands in the outer catch, which rolls back and reports IWNH1215E.
			try
			{
				// Start a Transaction
				try
				{
					// A failure here is only logged. The method carries on, and the later commit
					// or rollback acts on whatever mode the handler was left in.
					db.setAutoCommit(false);
				}
				catch (Exception e)
				{
					HWLog.log.exception(this, "addHardwareMapping(String[]):setAutoCommit", e);
				}

                // Allow reads of uncommitted data
				try
				{
					// Like the auto-commit call above, a failure here is logged and the
					// transaction continues at the handler's default isolation.
					db.setTransactionIsolation(1);
				}
				catch (Exception e)
				{
					HWLog.log.exception(this, "addHardwareMapping(String[]):setTransactionIsolation", e);
				}
					
				// Query for a proper ID based on the location name
				if ((siteLoc != null) && (siteLoc.trim().length() > 0))
				{
					// Only a non-blank site name is looked up. Any ID of zero or less is treated
					// as a failed lookup, and the empty transaction is rolled back. Without a
					// site, slot 5 stays null.
					int sid = getSiteLocationID(db,siteLoc);
					if (sid <= 0)
					{
						// Failed to get Site ID, rollback transaction
						try
						{
							db.rollback();
						}
						catch (Exception e)
						{
							HWLog.log.exception(this, "addHardwareMapping(String[]):rollback_siteLocID", e);
						}
						smr = new ServerMappingResult("IWNH1219E", new String[] { siteLoc, NDPDeviceParms[0] });
						HWLog.log.exit(this, "addHardwareMapping(String[])", smr.toString());
						return smr;						
					}
					slm.setSiteLocationID(sid);
					NDPDeviceParms[5] = Integer.toString(sid);
				}
			
				// Store mapping to DB
				if (!ServerMappingHelper.createServerLocation(db,slm))
				{
					// Not stored, rollback transaction
					try
					{
						db.rollback();
					}
					catch (Exception e)
					{
						HWLog.log.exception(this, "addHardwareMapping(String[]):rollback_create", e);
					}
					smr = new ServerMappingResult("IWNH1202E", new String[] { NDPDeviceParms[0] });
					HWLog.log.exit(this, "addHardwareMapping(String[])", smr.toString());
					return smr;
				}
		
				// Delegate the call to the hardware layer
				try
				{
					smr = svcHardware.addHardwareMapping(NDPDeviceParms);
				}
				catch (Exception ex)
				{
					HWLog.log.exception(this, "addHardwareMapping(String[])", ex);
					smr = new ServerMappingResult("IWNH1215E", new String[] {});
				}
		
				// If command failed, rollback the database change...
				if (smr.getMsgKey().equals("IWNH1612I"))
				{
					try
					{
						db.commit();
					}
					catch (Exception e)
					{
						HWLog.log.exception(this, "addHardwareMapping(String[]):commit", e);
						// If the commit fails, the caller receives IWNH1007E carrying the commit
						// error text in place of the success result, and a rollback is attempted.
						// The hardware layer has already accepted the mapping by this point.
						smr = new ServerMappingResult("IWNH1007E", new String[] { e.getMessage() });
						try
						{
							db.rollback();
						}
						catch (Exception e2)
						{
							HWLog.log.exception(this, "addHardwareMapping(String[]):rollback_after_commit", e2);
						}
					}
				}
				else
				{
					try
					{
						db.rollback();
					}
					catch (Exception e)
					{
						HWLog.log.exception(this, "addHardwareMapping(String[]):rollback_error", e);
					}
				}

				// Done
				HWLog.log.exit(this, "addHardwareMapping(String[])", "Exiting for device " + deviceParms[0] + " with result: " + smr.toString());
				return smr;
			}
			catch (Throwable t)
			{
				// roll back the transaction
				try
				{
					db.rollback();
				}
				catch (Exception e2)
				{
					HWLog.log.exception(this, "addHardwareMapping(String[]):internal_err", e2);
				}		
				// database error
				HWLog.log.exception(this, "addHardwareMapping(String[]):Throwable", t);
				smr = new ServerMappingResult("IWNH1215E", new String[] {});
				HWLog.log.exit(this, "addHardwareMapping(String[])", smr.toString());
				return smr;
			}
			finally
			{
				try
				{
					// The finally block runs on every exit from the try, including the early
					// rollback returns. The connection is therefore closed exactly once per call,
					// and a close failure is logged rather than replacing the result.
					db.close();
				}
				catch (Exception e)
				{
					HWLog.log.exception(this, "addHardwareMapping(String[]):db.close", e);
				}						
			}
        }
    }

    /**
     * Retrieve the list of servers mapped to this management server.
     * 
     * @return SVCServerConfig[] the list of servers mapped to this node
     */
    public SVCServerConfigResults queryHardwareMapping()
    {
        // The list is built under LOCK_SVC_LOCATION, so it does not see a location half added or
        // removed by the mapping methods, which take the same lock.
        synchronized (ISVCHardwareLayer.LOCK_SVC_LOCATION)
        {
            // Get all the Server Location(s)
            Collection locCol = ServerMappingHelper.getAllServerLocations();
    
            // Holder for all the servers
            List hdwList = new ArrayList(locCol.size());
    
            // Query each of them
            Iterator iter = locCol.iterator();
            while (iter.hasNext())
            {
                // Querying value
                int state = -1;
    
                // Get the next location
                ServerLocationMapping slm = (ServerLocationMapping) iter.next();
	            if (slm == null)
	                continue;
                
                // Have an easy to read host field for ops
                String h = CIMHardwareClient.getCimomHostName(slm.getServerLocation());
                // The host is shown as UNKNOWN when it cannot be parsed from the location, so the
                // config object always has a host.
                if (h == null)
                    h = "UNKNOWN";
	                
                // Look up the site location
                SiteLocation sloc = getSiteLocationName(slm.getSiteLocationID());
                
                // Query the state
                try
                {
                    // Query the state
                    int sstates[] = svcHardware.queryHardwareMappingStates(slm.getServerLocation());
                    // The state stays -1 unless the hardware layer returns exactly one value, and
                    // a failed query leaves it at -1 as well.
                    if ((sstates != null) && (sstates.length == 1))
                        state = sstates[0];
                }
                catch (Exception ex)
                {
                    HWLog.log.exception(this, "queryHardwareMapping():queryHardwareMappingStates", ex);
                }
                
                // Query the element IDs
                String elids[] = new String[0];
                try
                {
                    // Find the matching clusters...
                    List cmaps = ServerMappingHelper.getClustersFromServerLocation(slm.getServerLocation());
                    
                    // Build the ID array
                    int count = cmaps.size();
                    elids = new String[count];
                    for (int i=0; i < count; i++)
                    {
                        ClusterServerMapping csm = (ClusterServerMapping) cmaps.get(i);
                        if (csm != null)
                        {
                            // A null cluster mapping leaves a null slot in the ID array.
                            elids[i] = SVCElementCatalogPopulator.getElementID(csm.getClusterName());
                        }
                    }
                }
                catch(Throwable t)
                {
                    HWLog.log.exception(this, "queryHardwareMapping():elementIDs", t);
                    // On any failure the element IDs become empty rather than partial, so each
                    // config always carries a non-null array.
                    elids = new String[0]; // make it a zero length to avoid nils
                }
	                               
                // Build the HW return object
                SVCServerConfig hdwslm = new SVCServerConfig(  
	                        h,
	                        slm.getServerLocation(),
	                        state,
	                        slm.getUsername(),
	                        CIMHardwareClient.getCimomPortNumber(this.svcHardware.getHardwareLayerDeviceType(), slm.getServerLocation()),
	                        sloc,
	                        elids);
	            HWLog.log.trace(this, "queryHardwareMapping()", "SVC Server Configuration Query: " + hdwslm.toString());
	            hdwList.add(hdwslm);
            }
    
            // Send back to client
            return new SVCServerConfigResults((SVCServerConfig[]) hdwList.toArray(new SVCServerConfig[hdwList.size()]), "IWNH1610I", new String[] { Integer.toString(hdwList.size()) });
        }
    }

    /**
     * Update an existing hardware mapping. This command will update the server
     * user settings and the site location.
     * 
     * @param deviceParms An array of strings that define location of the server
     * and the credentials we will use to access the device.<EL>
     * <LI>deviceParms[0] = The serverLocation to update in the format of
     * hostname:port
     * <LI>deviceParms[1] = The username we will use to communicate with the server,
     * leave null or blank to keep the stored one.
     * <LI>deviceParms[2] = The password we will use to communicate with the server,
     * leave null or blank to keep the stored one.
     * <LI>deviceParms[3] = If present, the associated site location for the 
     * server mapping
     * </EL>
     * 
     * @return The result of the request.
     */
    public synchronized ServerMappingResult updateHardwareMapping(String[] deviceParms)
    {
        // Only those with access can update a Hardware Mapping
        CSMAccessController.checkPermission(new HardwareMappingPermission());
                
        // Verify parameters
        if (deviceParms == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] { "deviceParms" });
        }

        if ((deviceParms.length != 3) && (deviceParms.length != 4))
        {
            return new ServerMappingResult("IWNH1213E", new String[] { Integer.toString(deviceParms.length), "deviceParms", Integer.toString(3) + "," + Integer.toString(4) });
        }

        if (deviceParms[0] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] { "deviceParms[0]" });
        }
        // The location is trimmed before the format check. A blank username or password becomes
        // null, which below means "keep the stored value".
        deviceParms[0] = deviceParms[0].trim();

        if ((deviceParms[1] != null) && (deviceParms[1].trim().length() == 0))
        {
            deviceParms[1] = null;
        }

        if ((deviceParms[2] != null) && (deviceParms[2].trim().length() == 0))
        {
            deviceParms[2] = null;
        }

        // Entry
        HWLog.log.entry(this, "updateHardwareMapping(String[])", "Entering for the device " + deviceParms[0]);

        // Verify the user provided location is in the correct format
        deviceParms[0] = checkServerLocationFormat(deviceParms[0]);

        // Parameters passed to the hardware layer: location, username and
        // password, followed by the site location ID at index 5.
        String NDPDeviceParms[] = new String[6];
        for (int i = 0; i < 3; i++)
        {
            // copy the first part user will give us (server_name, u,p)
            NDPDeviceParms[i] = deviceParms[i];
        }

        // get the site id from client        
        String siteLoc = null;
        if ((deviceParms.length == 4) && (deviceParms[3] != null))
        {
            siteLoc = deviceParms[3];
        }
        
        // Target for the update
        ServerLocationMapping slm = null;

        // Key used to encrypt the password
        byte[] thekey = "SCHRYPTION_KEY_PLACEHOLDER".getBytes();

        // Now, start encryption
        Schryption crpt = null;

        try
        {
            // The cipher is created before any lock is taken, so a setup failure returns IWNH1301E
            // without touching the database.
            crpt = new Schryption(new String(thekey));
        }
        catch (SchryptionException e)
        {
            ServerMappingResult smr = new ServerMappingResult("IWNH1301E", new String[] {});
            HWLog.log.exit(this, "updateHardwareMapping(String[])", "Exiting for device " + NDPDeviceParms[0] + " with result: " + smr.toString());
            return smr;
        }

        // Flag to know if hardware credentials changed
        boolean isUptHdwCreds = false;

        // Synchronize against CIM handling
        synchronized (ISVCHardwareLayer.LOCK_SVC_LOCATION)
        {
            // Check if exists and against wrong format/case/host/ip error
            slm = ServerMappingHelper.getServerLocation(NDPDeviceParms[0]);
            if (slm == null)
            {
                ServerMappingResult smr = new ServerMappingResult("IWNH1204E", new String[] { NDPDeviceParms[0] });
                HWLog.log.exit(this, "updateHardwareMapping(String[])", "Exiting for device " + NDPDeviceParms[0] + " with result: " + smr.toString());
                return smr;
            }

            // Now, check the username/pwd fields, if both null leave them be,
            // if one provided validate the changes and make the change if they
            // pass.
            if (NDPDeviceParms[1] == null)
            {
                // User left blank, use the already stored data for next header
                // fields...
                NDPDeviceParms[1] = slm.getUsername();
            }
            else
            {
                // User has changed it...
                isUptHdwCreds = true;
            }

            if (NDPDeviceParms[2] == null)
            {
                // Make it the one in the DB
                try
                {
                    // When no new password is given, the stored one is decrypted. This way the
                    // hardware layer always receives a full set of credentials, even when only the
                    // site changes.
                    NDPDeviceParms[2] = crpt.deschrypt(slm.getPassword());
                }
                catch (SchryptionException e)
                {
                    ServerMappingResult smr = new ServerMappingResult("IWNH1302E", new String[] {});
                    HWLog.log.exit(this, "updateHardwareMapping(String[])", "Exiting for device " + NDPDeviceParms[0] + " with result: " + smr.toString());
                    return smr;
                }
            }
            else
            {
                // User has changed it...
                isUptHdwCreds = true;
            }
        } // SVC LOCK

        // Verify changed credentials before storing them
        if (isUptHdwCreds)
            {
            // First let's check that we can connect to the server location successfully
            ServerMappingResult smr = testConnectionSettings(NDPDeviceParms[0], NDPDeviceParms[1], NDPDeviceParms[2]);
            if (smr.getResultType() != 0)
            {
                HWLog.log.exit(this, "updateHardwareMapping(String[])", "Unable to connect successfully to the server location of " + NDPDeviceParms[0] + 
                                                    " (username="+NDPDeviceParms[1]+"): " + smr.toString());
                return smr;
            }
        }

        // Update the server location record
        // Synchronize against CIM handling
        synchronized (ISVCHardwareLayer.LOCK_SVC_LOCATION)
        {
            if (isUptHdwCreds)
            {
                // change the password back in encrypted format
                slm.setUsername(NDPDeviceParms[1]);
                try
                {
                    String chkpass = crpt.enschrypt(NDPDeviceParms[2]);
                    // A null encryption result leaves the stored password unchanged, while the new
                    // username is still applied.
                    if (chkpass != null)
                        slm.setPassword(chkpass);
                }
                catch (SchryptionException e)
                {
                    ServerMappingResult smr = new ServerMappingResult("IWNH1301E", new String[] {});
                    HWLog.log.exit(this, "updateHardwareMapping(String[])", "Exiting for device " + NDPDeviceParms[0] + " with result: " + smr.toString());
                    return smr;
                }
            }

			ECDBCmdHandler db = new ECDBCmdHandler();
			
			// Update the database within a transaction
			try
			{
				// Start Transaction
				try
				{
					db.setAutoCommit(false);
				}
				catch (Exception e)
				{
					HWLog.log.exception(this, "updateHardwareMapping(String[]):setAutoCommit", e);
				}

			    // Allow reads of uncommitted data
				try
				{
					db.setTransactionIsolation(1);
				}
				catch (Exception e)
				{
					HWLog.log.exception(this, "updateHardwareMapping(String[]):setTransactionIsolation", e);
				}

                // Check if site location needs to change
				int site_loc_id = slm.getSiteLocationID();
				// Slot 5 defaults to the current site ID, so the hardware layer always receives a
				// site value, even when no site name is given.
				NDPDeviceParms[5] = Integer.toString(site_loc_id);
				if (siteLoc != null)
				{	
					// A negative result means the site change is rejected, and the transaction is
					// rolled back. Any other value, including the unchanged ID, is accepted.
					int newID = checkSiteLocationUpdate(db,site_loc_id,siteLoc);
					if (newID < 0)
					{
						// Error transaction, rollback changes
						try
						{
							db.rollback();
						}
						catch (Exception e)
						{
							HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_siteLocID", e);
						}	
						ServerMappingResult smr = new ServerMappingResult("IWNH1219E", new String[] { siteLoc, NDPDeviceParms[0] });
						HWLog.log.exit(this, "updateHardwareMapping(String[])", smr.toString());
						return smr;						
					}
					else
					{
					    // New (or no change) site data provided 
						NDPDeviceParms[5] = Integer.toString(newID);
						// The row is touched only when the ID really differs. The row is still
						// written either way by the update below.
						if (site_loc_id != newID)
						    slm.setSiteLocationID(newID);
					}
				}				
					
		        // Update the entry
		        if (!ServerMappingHelper.updateServerLocation(db, slm))
		        {
		            // Error transaction, rollback changes
					try
					{
						db.rollback();
					}
					catch (Exception e)
					{
						HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_update", e);
					}	
		            ServerMappingResult smr = new ServerMappingResult("IWNH1205E", new String[] { NDPDeviceParms[0] });
		            HWLog.log.exit(this, "updateHardwareMapping(String[])", smr.toString());
		            return smr;
		        }
	
		        // Update the CSM entry
		        ServerMappingResult smr;
		        try
		        {
		            smr = svcHardware.updateHardwareMapping(NDPDeviceParms[0], NDPDeviceParms);
		        }
		        catch (Exception ex)
		        {
		            HWLog.log.exception(this, "updateHardwareMapping(String[])", ex);
		            smr = new ServerMappingResult("IWNH1215E", new String[] {});
		        }
	
		        // Was the mapping successfully updated
		        if (smr.getMsgKey().equals("IWNH1613I"))
		        {
					try
					{
						// Successful update, commit changes 
						db.commit();
					}
					catch (Exception e)
					{
						HWLog.log.exception(this, "udpateHardwareMapping(String[]):commit", e);
						smr = new ServerMappingResult("IWNH1007E", new String[] { e.getMessage() });
						try
						{
							db.rollback();
						}
						catch (Exception e2)
						{
							HWLog.log.exception(this, "udpateHardwareMapping(String[]):rollback_after_commit", e2);
						}
					}
		        }
		        else
		        {
		            // Error transaction, rollback changes
					try
					{
						db.rollback();
					}
					catch (Exception e)
					{
						HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_error", e);
					}			            
		        }
	
		        HWLog.log.exit(this, "updateHardwareMapping(String[])", "Exiting for device " + NDPDeviceParms[0] + " with result: " + smr.toString());
		        return smr;
			}
			catch(Throwable t)
			{
				// roll back the transaction
				try
				{
				    // Error transaction, rollback changes
					db.rollback();
				}
				catch(Exception e2)
				{
					HWLog.log.exception(this, "updateHardwareMapping(String[]):internal_err", e2);
				}		
				// database error
				HWLog.log.exception(this, "updateHardwareMapping(String[]):Throwable", t);
				ServerMappingResult smr = new ServerMappingResult("IWNH1215E", new String[] {});
				HWLog.log.exit(this, "updateHardwareMapping(String[])", smr.toString());
				return smr;
			}
			finally
			{
				try
				{
					// Release db connection
					db.close();
				}
				catch (Exception e)
				{
					HWLog.log.exception(this, "updateHardwareMapping(String[]):db.close", e);
				}			
			}
        }
    }

	/**
	 * Remove a server location mapping from the CSM database and the SVC
	 * hardware layer.
	 * 
	 * @param serverLocation The server location to remove
	 * @return The result of the request.
	 */
	public synchronized ServerMappingResult removeHardwareMapping(String serverLocation) 
	{
        HWLog.log.entry(this, "removeHardwareMapping(String)", "Entering with serverLocation=" + serverLocation);
        
        // Only those with access can remove a Hardware Mapping
        CSMAccessController.checkPermission(new HardwareMappingPermission());

		// Verify parameters
		if(serverLocation == null) 
		{
            return new ServerMappingResult("IWNH1210E", new String[]{ "serverLocation" });
        }		
		
		// Verify the user provided location is in the correct format
		serverLocation = checkServerLocationFormat(serverLocation);

		// Synchronize against CIM handling
		synchronized(ISVCHardwareLayer.LOCK_SVC_LOCATION)
		{
			ECDBCmdHandler db = new ECDBCmdHandler();
			
			// Commit pending changes or rollback on no success
			try
			{
				// Start Transaction
				try
				{
					db.setAutoCommit(false);
				}
				catch (Exception e)
				{
					HWLog.log.exception(this, "removeHardwareMapping(String):setAutoCommit", e);
				}

				// Allow reads of uncommitted data
				try
				{
					db.setTransactionIsolation(1);
				}
				catch (Exception e)
				{
					HWLog.log.exception(this, "removeHardwareMapping(String):setTransactionIsolation", e);
				}
			
				// Find the existing mapping
				ServerLocationMapping slm = ServerMappingHelper.getServerLocation(serverLocation);
				// An unknown location is reported as the warning IWNH1199W rather than an error.
				// No rollback is needed because nothing has been changed yet.
				if (slm == null)
				{
					ServerMappingResult smr = new ServerMappingResult("IWNH1199W", new String[] { serverLocation });
					HWLog.log.exit(this, "removeHardwareMapping(String)", "Exiting for device " + serverLocation + " with result: " + smr.toString());
					return smr;
				}
				// The site check runs before anything is deleted. If it refuses, the transaction
				// is rolled back and IWNH1220E names the location.
				if (!checkSiteLocationRemove(db,slm.getSiteLocationID()))
				{
					// Error transaction, rollback changes
					try
					{
						db.rollback();
					}
					catch (Exception e)
					{
						HWLog.log.exception(this, "removeHardwareMapping(String):rollback_update", e);
					}	
					ServerMappingResult smr = new ServerMappingResult("IWNH1220E", new String[] { slm.getServerLocation()});
					HWLog.log.exit(this, "removeHardwareMapping(String)", smr.toString());
					return smr;
				}				

				// remove the database entry
				if(!ServerMappingHelper.removeServerLocation(db, serverLocation)) 
				{
					// Error occurred, rollback transaction
					try
					{
						db.rollback();
					}
					catch (Exception e)
					{
						HWLog.log.exception(this, "removeHardwareMapping(String):rollback_update", e);
					}	
					ServerMappingResult smr = new ServerMappingResult("IWNH1203E", new String[]{serverLocation });
					HWLog.log.exit(this, "removeHardwareMapping(String)", "Exiting for device " + serverLocation + " with result: " + smr.toString());
					return smr;
				}
		
				// remove the hardware layer entry
				ServerMappingResult smr;
				try
				{
					smr = svcHardware.removeHardwareMapping(serverLocation); 
				}
				catch (Exception ex)
				{
					HWLog.log.exception(this, "removeHardwareMapping(String)", ex);
					smr = new ServerMappingResult("IWNH1215E", new String[] {});
				}
		
				// Was the mapping successfully removed
				if (smr.getMsgKey().equals("IWNH1614I"))
				{
					// Commit the changes
					try
					{
						db.commit();
					}
					catch (Exception e)
					{
						HWLog.log.exception(this, "removeHardwareMapping(String):commit", e);
						smr = new ServerMappingResult("IWNH1007E", new String[]{ e.getMessage() });
						try
						{
							db.rollback();
						}
						catch (Exception e2)
						{
							HWLog.log.exception(this, "removeHardwareMapping(String):rollback_after_commit", e2);
						}
					}
				}
				else
				{
					// Error occurred, rollback transaction
					try
					{
						db.rollback();
					}
					catch (Exception e)
					{
						HWLog.log.exception(this, "removeHardwareMapping(String):rollback_error", e);
					}	
				}
		
				HWLog.log.exit(this, "removeHardwareMapping(String)", "Exiting for device " + serverLocation + " with result: " + smr.toString());
				return smr;
			}
			catch (Throwable t)
			{
				// roll back the transaction
				try
				{
					db.rollback();
				}
				catch (Exception e2)
				{
					HWLog.log.exception(this, "removeHardwareMapping(String):internal_err", e2);
				}	
				
				HWLog.log.exception(this, "removeHardwareMapping(String):Throwable", t);
				ServerMappingResult smr = new ServerMappingResult("IWNH1215E", new String[] {});
				HWLog.log.exit(this, "removeHardwareMapping(String)", smr.toString());
				return smr;
			}
			finally
			{
				try
				{
					db.close();
				}
				catch (Exception de)
				{
					HWLog.log.exception(this, "removeHardwareMapping(String):db.close", de);
				}
			}
		}
    }

	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.server.hw.HardwareManager#getSiteLocationHelper()
	 */
	protected final SiteLocationHelper getSiteLocationHelper() 
	{
		// Each call returns a new helper instance.
		return new ServerMappingHelper();
	}

	/**
	 * This method is not supported on the server side of CSM. <br>
	 * 
	 * @param dsl The listener to add
	 */
	public final void addDeviceStatusListener(DeviceStatusListener dsl)
	{
		// Status listeners cannot be registered on the server side. Calling this, or any of the
		// three listener methods below, always throws.
		throw new RuntimeException("This method is not supported on the server side");
	}
	
	/**
	 * This method is not supported on the server side of CSM. <br>
	 * 
	 * @param dsl The listener to remove
	 */
	public final void removeDeviceStatusListener(DeviceStatusListener dsl)
	{
		throw new RuntimeException("This method is not supported on the server side");
	}
	
	/**
	 * This method is not supported on the server side of CSM. <br>
	 * 
	 * @param esl The listener to add
	 */
	public final void addElementStatusListener(ElementStatusListener esl)
	{
	    throw new RuntimeException("addElementStatusListener(): This method is not supported on the server side");
	}

	/**
	 * This method is not supported on the server side of CSM. <br>
	 * 
	 * @param esl The listener to remove
	 */
	public final void removeElementStatusListener(ElementStatusListener esl)
	{
		throw new RuntimeException("removeElementStatusListener(): This method is not supported on the server side");
	}
}
