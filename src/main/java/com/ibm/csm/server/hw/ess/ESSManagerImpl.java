package com.ibm.csm.server.hw.ess;

import com.ibm.csm.common.hw.results.PPRCQueryVolumeResult;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.communication.DeviceStatusListener;
import com.ibm.csm.common.communication.ElementStatusListener;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.AsyncPPRCControlPaths;
import com.ibm.csm.common.hw.base.ess.ESSInformation;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.FCFlags;
import com.ibm.csm.common.hw.base.ess.FreezeThawFlags;
import com.ibm.csm.common.hw.base.ess.ManageAsyncPPRCFlags;
import com.ibm.csm.common.hw.base.ess.ManageSessionFlags;
import com.ibm.csm.common.hw.base.ess.ManageSessionMemberFlags;
import com.ibm.csm.common.hw.base.ess.PPRCFlags;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.ec.ess.ESSElementHelper;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.ESSDetailsResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResultDetailed;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCIncrementStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCOutOfSyncStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.permission.HardwareMappingPermission;
import com.ibm.csm.common.permission.ManagePathsPermission;
import com.ibm.csm.server.CSMComponent;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.DeviceServerMapping;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.hw.HardwareManager;
import com.ibm.csm.server.hw.IHardwareManager;
import com.ibm.csm.server.hw.IHardwareMapping;
import com.ibm.csm.server.hw.db.SiteLocationHelper;
import com.ibm.csm.server.hw.ess.ccw.ESSElementCreator;
import com.ibm.csm.server.hw.ess.db.ESSServerMapping;
import com.ibm.csm.server.hw.ess.db.ServerLocationMapping;
import com.ibm.csm.server.hw.ess.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.server.security.CSMAccessController;
import com.ibm.ess.api.client.ClientCreationException;
import com.ibm.ess.api.client.ClusterMismatchException;
import com.ibm.ess.api.client.ESSAPIClient;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.hw.results.ess.QueryFeatureCodeResult;
import com.ibm.ess.api.client.ZOSSocketCommunicationHandler;
import com.ibm.schryption.Schryption;
import com.ibm.schryption.SchryptionException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <em>ESSMgr</em> implements/provides the access to the physical ESS device to
 * accomplish the input.  The ESSMgr manages the properties of ESS 
 * and issues commands to groups of ESSs.   
 *
 */
public class ESSManagerImpl extends HardwareManager
implements ESSMgrInterface, CSMComponent, IHardwareManager
{
    /** Interval to wait between checks while an ESS starts up. */
    private static final int WAIT_TIME_ESS_STARTUP_MS = 1000;

    /** The starting domain port to use for the notifications */
    public static final int STARTING_NOTIFICATION_PORT = 6100;


    // ESS Hardware Layer
    private final ESSHardwareLayer essHwLayer;
    
    /**
     * Hashtable is used because its methods are synchronized, and waitForEssStartup may run on
     * several threads at once.
     */
    private final Map essStartupMap = new Hashtable();

    /**
     * Construct the <code>ESSManagerImpl</code>.
     */
    ESSManagerImpl()
    {
        super();
        essHwLayer = new ESSHardwareLayer();
        
        // Start the "run" method of the HW layer on its own thread
        Thread essStartupThread = new Thread(essHwLayer, "ESSHWL.STARTUP");
        // The hardware layer startup thread starts in the constructor, so it runs before startup()
        // is called.
        essStartupThread.start();
    }


    /** 
     * {@inheritDoc}
     */
    public final void startup()
    {
    }


    /** 
     * {@inheritDoc}
     */
    public final void shutdown()
    {
        // Shutdown is delegated to the hardware layer. The startup thread is not joined here.
        essHwLayer.shutDown();
    }


    /**
     * {@inheritDoc}
     */
    public final IHardwareMapping getHwMappingInterface()
    {
        return essHwLayer;
    }
    

    /** 
     * {@inheritDoc}
     */
    public final long findEssWwnn(final String name)
    {
        return essHwLayer.findEssWwnn(name);
    }
    
    
    /** 
     * For a given ESS name, it will find the server locations of the
     * {@link ESSServerMapping} entries managing it.
     * 
     * @return the server locations managing the ESS if known.
     */
    private final String[] findESSLocation(final String essName)
    {
        // the storage system commands name the ESS by its box element ID (ESS:BOX:type.serial)
        final Collection essServerMappings = ServerMappingHelper.getLocationFromESSName(
                essName.indexOf(':') < 0 ? essName : ESSElementHelper.getESSName(essName));
        // The array has one slot per mapping, and a slot is null for a null mapping. Null is
        // returned when the ESS name has no mapping.
        final String[] essLocations = new String[essServerMappings.size()];

        int index = 0;
        for (final Iterator iterator = essServerMappings.iterator(); iterator.hasNext();)
        {
            final ESSServerMapping essServerMapping = (ESSServerMapping) iterator.next();

            String essLocation = null;

            if (essServerMapping != null)
            {
                essLocation = essServerMapping.getServerLocation();
            }

            essLocations[index++] = essLocation;
        }

        return essLocations.length == 0 ? null : essLocations;
    }


    /**
     * {@inheritDoc}
     */
    public final CommandResult pprcCommand(
            final PPRCFlags flags,
            final String sourceEssName, final int sourceLSS, final int sourceSSID, final int[] sourceVolumeIds,
            final String targetEssName, final int targetLSS, final int targetSSID, final int[] targetVolumeIds)
    {
        // The checks run in order, so the first failing parameter decides the error key. IWNH1210E
        // means null or negative, IWNH1212E empty, and IWNH1211E a length mismatch.
        if ( flags == null) return new CommandResult( "IWNH1210E", new String[] { "flags"});
        if (sourceEssName == null) return new CommandResult( "IWNH1210E", new String[] { "sourceBoxName"});
        if (targetEssName == null) return new CommandResult( "IWNH1210E", new String[] { "targetBoxName"});
        if (sourceVolumeIds == null) return new CommandResult( "IWNH1210E", new String[] { "sourceVolumeID"});
        if (sourceVolumeIds.length == 0) return new CommandResult( "IWNH1212E", new String[] { "sourceVolumeID"});
        if (targetVolumeIds == null) return new CommandResult( "IWNH1210E", new String[] { "targetVolumeID"});
        if (sourceVolumeIds.length != targetVolumeIds.length) return new CommandResult( "IWNH1211E", new String[] { "sourceVolumeID", "targetVolumeID"});
        if (sourceLSS < 0) return new CommandResult( "IWNH1210E", new String[] { "sourceLogicalSubsystem"});
        if (sourceSSID < 0) return new CommandResult( "IWNH1210E", new String[] { "sourceSSID"});
        if (targetLSS < 0) return new CommandResult( "IWNH1210E", new String[] { "targetLogicalSubsystem"});
        if (targetSSID < 0) return new CommandResult( "IWNH1210E", new String[] { "targetSSID"});

        // Look up the server locations managing the ESS before we attempt the command.
        // ECAMs may be known by target box name.  If so, use it.
        final String requestEssName = flags.hasOption(1) ? targetEssName : sourceEssName;
        final String[] locations = findESSLocation(requestEssName);

        if (locations == null)
        {
            return new CommandResult("IWNH1200E", new String[] {requestEssName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, requestEssName);

        CommandResult commandResult = null;
        
        try
        {
            commandResult = essHwLayer.pprcCommand(mapping, flags, sourceEssName, sourceLSS, sourceSSID, sourceVolumeIds, targetEssName, targetLSS, targetSSID, targetVolumeIds);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "pprcCommand(PPRCFlags, String, int, int, int[], String, int, int, int[])", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }
        
        return commandResult;
    }


    /**
     * {@inheritDoc}
     */
    public final CommandResult pprcCommand(
            final PPRCFlags flags,
            final String sourceEssName, final int[] sourceLSSs, final int[] sourceSSIDs, final int[][] sourceVolumeIds,
            final String targetEssName, final int[] targetLSSs, final int[] targetSSIDs, final int[][] targetVolumeIds)
    {
        if ( flags == null) return new CommandResult( "IWNH1210E", new String[] { "flags"});
        if (sourceEssName == null) return new CommandResult( "IWNH1210E", new String[] { "sourceBoxName"});
        if (sourceLSSs == null) return new CommandResult( "IWNH1210E", new String[] { "sourceLogicalSubsystem"});
        if (sourceLSSs.length == 0) return new CommandResult( "IWNH1212E", new String[] { "sourceLogicalSubsystem"});
        if (sourceSSIDs == null) return new CommandResult( "IWNH1210E", new String[] { "sourceSSID"});
        if (targetEssName == null) return new CommandResult( "IWNH1210E", new String[] { "targetBoxName"});
        if (targetLSSs == null) return new CommandResult( "IWNH1210E", new String[] { "targetLogicalSubsystem"});
        if (targetSSIDs == null) return new CommandResult( "IWNH1210E", new String[] { "targetSSID"});
        // Every per-LSS array must have the same length as sourceLSSs. The volume arrays are
        // matched only at the outer level.
        if (sourceLSSs.length != sourceSSIDs.length ) return new CommandResult( "IWNH1211E", new String[] { "sourceLogicalSubsystem", "sourceSSID"});
        if (sourceLSSs.length != targetLSSs.length ) return new CommandResult( "IWNH1211E", new String[] { "sourceLogicalSubsystem", "targetLogicalSubsystem"});
        if (sourceLSSs.length != targetSSIDs.length ) return new CommandResult( "IWNH1211E", new String[] { "sourceLogicalSubsystem", "targetSSID"});
        if (sourceVolumeIds == null) return new CommandResult( "IWNH1210E", new String[] { "sourceVolumeID"});
        if (targetVolumeIds == null) return new CommandResult( "IWNH1210E", new String[] { "targetVolumeID"});
        if (sourceVolumeIds.length != targetVolumeIds.length ) return new CommandResult( "IWNH1211E", new String[] { "sourceVolumeID", "targetVolumeID"});
        if (sourceVolumeIds.length != sourceLSSs.length ) return new CommandResult( "IWNH1211E", new String[] { "sourceVolumeID", "sourceLogicalSubsystem"});

        // Look up the server locations managing the ESS before we attempt the command.
        // ECAMs may be known by target box name.  If so, use it.
        final String requestEssName = flags.hasOption(1) ? targetEssName : sourceEssName;
        final String[] locations = findESSLocation(requestEssName);

        if (locations == null)
        {
            return new CommandResult("IWNH1200E", new String[] {requestEssName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, requestEssName);
        
        CommandResult commandResult = null;
        
        try
        {
            commandResult = essHwLayer.pprcCommand(mapping, flags, sourceEssName, sourceLSSs, sourceSSIDs, sourceVolumeIds, targetEssName, targetLSSs, targetSSIDs, targetVolumeIds);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "pprcCommand(PPRCFlags,String,int[],int[],int[][],String,int[],int[],int[][])", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }
        
        return commandResult;
    }


    /**
     * {@inheritDoc}
     */
    public final CommandResult freezeThawCommand(
            final FreezeThawFlags flags, 
            final String sourceEssName, final int sourceLSS, final int sourceSSID,
            final String targetEssName, final int targetLSS, final int targetSSID)
    {
        if (flags == null) return new CommandResult( "IWNH1210E", new String[] { "flags" });
        if (sourceEssName == null) return new CommandResult( "IWNH1210E", new String[] { "sourceBoxName" });
        if (targetEssName == null) return new CommandResult( "IWNH1210E", new String[] { "targetBoxName" });
        if (sourceLSS < 0) return new CommandResult( "IWNH1210E", new String[] { "sourceLogicalSubsystem" });
        if (sourceSSID < 0) return new CommandResult( "IWNH1210E", new String[] { "sourceSSID" });
        if (targetLSS < 0) return new CommandResult( "IWNH1210E", new String[] { "targetLogicalSubsystem" });
        if (targetSSID < 0) return new CommandResult( "IWNH1210E", new String[] { "targetSSID" });

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(sourceEssName);
        if (locations == null)
        {
            return new CommandResult("IWNH1200E", new String[] {sourceEssName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, sourceEssName);
        
        CommandResult commandResult = null;
        
        try
        {
            commandResult = essHwLayer.freezeThawCommand(mapping, flags, sourceEssName, sourceLSS, sourceSSID, targetEssName, targetLSS, targetSSID);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "freezeThawCommand(FreezeThawFlags,String,int,int,String,int,int)", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }

        return commandResult;
    }


    /**
     * {@inheritDoc}
     */
    public final CommandResult freezeThawCommand(
            final FreezeThawFlags flags,
            final String sourceEssName, 
            final int[] sourceLSSs, final int[] sourceSSIDs,
            final String[] targetEssNames, 
            final int[] targetLSSs, final int[] targetSSIDs)
    {
        if ( flags == null) return new CommandResult( "IWNH1210E", new String[] { "flags"});
        if (sourceEssName == null) return new CommandResult( "IWNH1210E", new String[] { "sourceBoxName"});
        if (sourceLSSs == null) return new CommandResult( "IWNH1210E", new String[] { "sourceLogicalSubsystem"});
        if (sourceLSSs.length == 0) return new CommandResult( "IWNH1212E", new String[] { "sourceLogicalSubsystem"});
        if (sourceSSIDs == null) return new CommandResult( "IWNH1210E", new String[] { "sourceSSID"});
        if (targetEssNames == null) return new CommandResult( "IWNH1210E", new String[] { "targetBoxName"});
        if (targetLSSs == null) return new CommandResult( "IWNH1210E", new String[] { "targetLogicalSubsystem"});
        if (targetSSIDs == null) return new CommandResult( "IWNH1210E", new String[] { "targetSSID"});
        if (sourceLSSs.length != sourceSSIDs.length ) return new CommandResult( "IWNH1211E", new String[] { "sourceLogicalSubsystem", "sourceSSID"});
        if (sourceLSSs.length != targetEssNames.length ) return new CommandResult( "IWNH1211E", new String[] { "sourceLogicalSubsystem", "targetBoxName"});
        if (sourceLSSs.length != targetLSSs.length ) return new CommandResult( "IWNH1211E", new String[] { "sourceLogicalSubsystem", "targetLogicalSubsystem"});
        if (sourceLSSs.length != targetSSIDs.length ) return new CommandResult( "IWNH1211E", new String[] { "sourceLogicalSubsystem", "targetSSID"});

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(sourceEssName);

        if (locations == null)
        {
            return new CommandResult("IWNH1200E", new String[] {sourceEssName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, sourceEssName);

        CommandResult commandResult = null;
        
        try
        {
            commandResult = essHwLayer.freezeThawCommand(mapping, flags, sourceEssName, sourceLSSs, sourceSSIDs, targetEssNames, targetLSSs, targetSSIDs);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "freezeThawCommand(FreezeThawFlags,String,int[],int[],String[],int[],int[])", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }
        
        return commandResult;
    }


    /**
     * {@inheritDoc}
     */
    public final CommandResult startFreezeHeartbeat(
            final FreezeThawFlags flags,
            final String heartbeatName,
            final String sourceEssName, final int sourceLSS, final int sourceSSID,
            final String targetEssName, final int targetLSS, final int targetSSID)
    {
        if ( flags == null) return new CommandResult( "IWNH1210E", new String[] { "flags"});
        if (heartbeatName == null) return new CommandResult( "IWNH1210E", new String[] { "heartbeatName"});
        if (sourceEssName == null) return new CommandResult( "IWNH1210E", new String[] { "sourceBoxName"});
        if (targetEssName == null) return new CommandResult( "IWNH1210E", new String[] { "targetBoxName"});
        if (sourceLSS < 0) return new CommandResult( "IWNH1210E", new String[] { "sourceLogicalSubsystem"});
        if (sourceSSID < 0) return new CommandResult( "IWNH1210E", new String[] { "sourceSSID"});
        if (targetLSS < 0) return new CommandResult( "IWNH1210E", new String[] { "targetLogicalSubsystem"});
        if (targetSSID < 0) return new CommandResult( "IWNH1210E", new String[] { "targetSSID"});

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(sourceEssName);
        
        if (locations == null)
        {
            return new CommandResult("IWNH1200E", new String[] {sourceEssName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, sourceEssName);

        CommandResult commandResult = null;
        
        try
        {
            commandResult = essHwLayer.startFreezeHeartbeat(mapping, flags, heartbeatName, sourceEssName, sourceLSS, sourceSSID, targetEssName, targetLSS, targetSSID);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "startFreezeHeartbeat(FreezeThawFlags,String,String,int,int,String,int,int)", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }
        
        return commandResult;
    }


    /**
     * {@inheritDoc}
     */
    public final CommandResult stopFreezeHeartbeat(final String heartbeatName, final String sourceEssName, final int sourceLSS, final String targetEssName, final int targetLSS)
    {
        if (heartbeatName == null) return new CommandResult( "IWNH1210E", new String[] { "heartbeatName" });
        if (sourceEssName == null) return new CommandResult( "IWNH1210E", new String[] { "sourceBoxName" });
        if (targetEssName == null) return new CommandResult( "IWNH1210E", new String[] { "targetBoxName" });
        if (sourceLSS < 0) return new CommandResult( "IWNH1210E", new String[] { "sourceLogicalSubsystem" });
        if (targetLSS < 0) return new CommandResult( "IWNH1210E", new String[] { "targetLogicalSubsystem" });

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(sourceEssName);
        
        if (locations == null)
        {
            return new CommandResult("IWNH1200E", new String[] {sourceEssName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, sourceEssName);
        
        CommandResult commandResult = null;
        
        try
        {
            commandResult = essHwLayer.stopFreezeHeartbeat(mapping, heartbeatName, sourceEssName, sourceLSS, targetEssName, targetLSS);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "stopFreezeHeartbeat(String,String,int,String,int)", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }
        
        return commandResult;
    }


    /**
     * {@inheritDoc} 
     */
    @Override
    public CommandResult pathCommand(final PathFlags flags, final ESSPathIdentification path)
    {
        CSMAccessController.checkPermission(new ManagePathsPermission());
        if (flags == null) return new CommandResult( "IWNH1210E", new String[] { "flags" });
        if (path == null) return new CommandResult( "IWNH1210E", new String[] { "thePath" });
        if (path.getSourceBoxName() == null) return new CommandResult( "IWNH1210E", new String[] { "thePath.getSourceBoxName()" });
        if (path.getTargetBoxName() == null) return new CommandResult( "IWNH1210E", new String[] { "thePath.getTargetBoxName()" });
        if (path.getSourceWWNN() == null) return new CommandResult( "IWNH1210E", new String[] { "thePath.getSourceWWNN()" });
        if (path.getTargetWWNN() == null) return new CommandResult( "IWNH1210E", new String[] { "thePath.getTargetWWNN()" });
        if (path.getSourceLSS() < 0) return new CommandResult( "IWNH1210E", new String[] { "thePath.getSourceLSS()" });
        if (path.getTargetLSS() < 0) return new CommandResult( "IWNH1210E", new String[] { "thePath.getTargetLSS()" });
        if (path.getSourceSSID() < 0) return new CommandResult( "IWNH1210E", new String[] { "thePath.getSourceSSID()" });
        if (path.getTargetSSID() < 0) return new CommandResult( "IWNH1210E", new String[] { "thePath.getTargetSSID()" });
        // Command 1 needs at least one path. Other commands accept any path count.
        if (flags.getCommand() == 1) 
        {
            if (path.getNumberOfPaths() < 1) 
            {
                return new CommandResult("IWNH1218E",
                        new String[]{path.toHexString(),
                              Integer.toString(path.getNumberOfPaths())});
            }
        }

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(path.getSourceBoxName());

        if (locations == null)
        {
            final CommandResult commandResult = new CommandResult("IWNH1200E", new String[]{path.getSourceBoxName()});
            HWLog.log.message(this, "pathCommand(PathFlags,ESSPathIdentification)", commandResult);
            return commandResult;
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, path.getSourceBoxName());
        
        CommandResult commandResult = null;

        try
        {
            commandResult = essHwLayer.pathCommand(mapping, flags, path);
        }
        catch (final Throwable exception)
        {
            HWLog.log.exception(this, "pathCommand(PathFlags,ESSPathIdentification)", exception);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }
        
        return commandResult;
    }


    /**
     * {@inheritDoc} 
     */
    @Override
    public CommandResult pathCommand(final PathFlags flags, final String essName, final ESSPathIdentification[] paths)
    {
        CSMAccessController.checkPermission(new ManagePathsPermission());

        if (flags == null) return new CommandResult( "IWNH1210E", new String[] { "flags" });
        if (essName == null) return new CommandResult( "IWNH1210E", new String[] { "sourceBoxName" });
        if (paths == null) return new CommandResult( "IWNH1210E", new String[] { "thePaths" });
        if (paths.length == 0) return new CommandResult( "IWNH1212E", new String[] { "thePaths" });

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(essName);

        if (locations == null)
        {
            final CommandResult commandResult = new CommandResult("IWNH1200E", new String[]{essName});
            HWLog.log.message(this, "pathCommand(PathFlags,String,ESSPathIdentification[])", commandResult);
            return commandResult;
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, essName);

        CommandResult commandResult = null;

        try
        {
            commandResult = essHwLayer.pathCommand(mapping, flags, essName, paths);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "pathCommand(PathFlags,String,ESSPathIdentification[])", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }

        HWLog.log.message(this, "pathCommand(PathFlags,String,ESSPathIdentification[])", commandResult);
        
        return commandResult;
    }


    /**
     * {@inheritDoc}
     */
    public final CommandResult fcCommand(
            final FCFlags flags,
            final String sourceEssName, final int sourceLSS, final int[] sourceVolumeIds,
            final int targetLSS, final int[] targetVolumeIds)
    {
        // Check the parameters of the command first
        if (flags == null) return new CommandResult("IWNH1210E", new String[] {"flags"});
        if (sourceEssName == null) return new CommandResult("IWNH1210E", new String[] {"sourceBoxName"});
        if (sourceVolumeIds == null) return new CommandResult("IWNH1210E", new String[] {"sourceVolumeID"});
        if (sourceVolumeIds.length == 0) return new CommandResult("IWNH1212E", new String[] {"sourceVolumeID"});
        if (targetVolumeIds == null) return new CommandResult("IWNH1210E", new String[] {"targetVolumeID"});
        if (sourceVolumeIds.length != targetVolumeIds.length) return new CommandResult("IWNH1211E", new String[] {"sourceVolumeID", "targetVolumeID"});
        if (sourceLSS < 0) return new CommandResult("IWNH1210E", new String[] {"sourceLogicalSubsystem"});
        if (targetLSS < 0) return new CommandResult("IWNH1210E", new String[] {"targetLogicalSubsystem"});

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(sourceEssName);

        if (locations == null)
        {
            return new CommandResult("IWNH1200E", new String[] {sourceEssName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, sourceEssName);
        
        CommandResult commandResult = null;
        
        try
        {
            commandResult = essHwLayer.fcCommand(mapping, flags, sourceEssName, sourceLSS, sourceVolumeIds, targetLSS, targetVolumeIds);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "fcCommand(FCFlags, String, int, int[], int, int[])", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }
        
        return commandResult;
    }


    /**
     * {@inheritDoc}
     */
    public final CommandResult fcCommand(
            final FCFlags flags,
            final String sourceEssName, final int[] sourceLSSs, final int[][] sourceVolumeIds,
            final int[] targetLSSs, final int[][] targetVolumeIds)
    {
        // Check the parameters of the command first
        if (flags == null) return new CommandResult("IWNH1210E", new String[] {"flags"});
        if (sourceEssName == null) return new CommandResult("IWNH1210E", new String[] {"sourceBoxName"});
        if (sourceLSSs == null) return new CommandResult("IWNH1210E", new String[] {"sourceLogicalSubsystem"});
        if (sourceLSSs.length == 0) return new CommandResult("IWNH1212E", new String[] {"sourceLogicalSubsystem"});
        if (targetLSSs == null) return new CommandResult("IWNH1210E", new String[] {"targetLogicalSubsystem"});
        if (sourceLSSs.length != targetLSSs.length) return new CommandResult("IWNH1211E", new String[] {"sourceLogicalSubsystem", "targetLogicalSubsystem"});
        if (sourceVolumeIds == null) return new CommandResult("IWNH1210E", new String[] {"sourceVolumeID"});
        if (targetVolumeIds == null) return new CommandResult("IWNH1210E", new String[] {"targetVolumeID"});
        if (sourceVolumeIds.length != targetVolumeIds.length) return new CommandResult("IWNH1211E", new String[] {"sourceVolumeID", "targetVolumeID"});
        if (sourceVolumeIds.length != sourceLSSs.length) return new CommandResult("IWNH1211E", new String[] {"sourceVolumeID", "sourceLogicalSubsystem"});

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(sourceEssName);
        if (locations == null)
        {
            return new CommandResult("IWNH1200E", new String[] {sourceEssName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, sourceEssName);

        CommandResult commandResult = null;

        try
        {
            commandResult = essHwLayer.fcCommand(mapping, flags, sourceEssName, sourceLSSs, sourceVolumeIds, targetLSSs, targetVolumeIds);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "fcCommand(FCFlags, String, int[], int[][], int[], int[][])", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }

        return commandResult;
    }


    /**
     * {@inheritDoc}
     */
    public final RelationshipResult queryFCRelationships(
            final String sourceEssName, 
            final int sourceLSS, final int[] sourceVolumeIds,
            final int targetLSS, final int[] targetVolumeIds)
    {
        // Check the parameters first
        if (sourceEssName == null) return new RelationshipResult("IWNH1210E", new String[] {"boxName"});
        if (sourceVolumeIds == null) return new RelationshipResult("IWNH1210E", new String[] {"sourceVolumeID"});
        if (targetVolumeIds == null) return new RelationshipResult("IWNH1210E", new String[] {"targetVolumeID"});
        if (sourceVolumeIds.length == 0) return new RelationshipResult("IWNH1212E", new String[] {"sourceVolumeID"});
        if (sourceVolumeIds.length != targetVolumeIds.length) return new RelationshipResult("IWNH1211E", new String[] { "sourceVolumeID", "targetVolumeID" });

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(sourceEssName);
        if (locations == null)
        {
            return new RelationshipResult("IWNH1200E", new String[] {sourceEssName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, sourceEssName);
        RelationshipResult relationshipResult = null;

        try
        {
            relationshipResult = essHwLayer.queryFCRelationships(mapping, sourceEssName, sourceLSS, sourceVolumeIds, targetLSS, targetVolumeIds);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryFCRelationships(String,int,int[],int,int[])", th);
            relationshipResult = new RelationshipResult("IWNH1215E", new String[0]);
        }
        
        return relationshipResult;
    }


    /**
     * {@inheritDoc}
     */
    public final RelationshipResult queryFCRelationships(final String sourceEssName, 
            final ESSVolumeIdentification[] sourceVolumes,
            final ESSVolumeIdentification[] targetVolumes)
    {
        // Check the parameters first
        if (sourceEssName == null) return new RelationshipResult("IWNH1210E", new String[] {"boxName"});
        if (sourceVolumes == null) return new RelationshipResult("IWNH1210E", new String[] {"sourceVolumes"});
        if (targetVolumes == null) return new RelationshipResult("IWNH1210E", new String[] {"targetVolumes"});
        if (sourceVolumes.length == 0) return new RelationshipResult("IWNH1212E", new String[] {"sourceVolumes"});
        if (sourceVolumes.length != targetVolumes.length) return new RelationshipResult("IWNH1211E", new String[] { "sourceVolumes", "targetVolumes" });

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(sourceEssName);

        if (locations == null)
        {
            return new RelationshipResult("IWNH1200E", new String[] {sourceEssName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, sourceEssName);
        RelationshipResult relationshipResult = null;

        try
        {
            relationshipResult = essHwLayer.queryFCRelationships(mapping, sourceEssName, sourceVolumes, targetVolumes);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryFCRelationships(String,ESSVolumeIdentification[],ESSVolumeIdentification[])", th);
            relationshipResult = new RelationshipResult("IWNH1215E", new String[0]);
        }
        
        return relationshipResult;
    }


    /**
     * {@inheritDoc}
     */
    public final RelationshipResult queryPPRCRelationships(
            final String sourceEssName, final int sourceLSS, final int sourceSSID, final int[] sourceVolumeIds, 
            final String targetEssName, final int targetLSS, final int targetSSID, final int[] targetVolumeIds)
    {
        // Use the source ECAM to do the query
        return queryPPRCRelationships(true, sourceEssName, sourceLSS, sourceSSID, sourceVolumeIds,
                                            targetEssName, targetLSS, targetSSID, targetVolumeIds);
    }


    /**
     * {@inheritDoc}
     */
    public final RelationshipResult queryPPRCRelationships(
            boolean useSourceEcamMap,
            final String sourceEssName, final int sourceLSS, final int sourceSSID, final int[] sourceVolumeIds, 
            final String targetEssName, final int targetLSS, final int targetSSID, final int[] targetVolumeIds)
    {
        // Check the parameters first
        if (sourceEssName == null) return new RelationshipResult("IWNH1210E", new String[] {"sourceBoxName"});
        if (targetEssName == null) return new RelationshipResult("IWNH1210E", new String[] {"targetBoxName"});
        if (sourceVolumeIds == null) return new RelationshipResult("IWNH1210E", new String[] {"sourceVolumeID"});
        if (targetVolumeIds == null) return new RelationshipResult("IWNH1210E", new String[] {"targetVolumeID"});
        if (sourceVolumeIds.length == 0) return new RelationshipResult("IWNH1212E", new String[] {"sourceVolumeID"});
        if (sourceVolumeIds.length != targetVolumeIds.length) return new RelationshipResult("IWNH1211E", new String[] { "sourceVolumeID", "targetVolumeID" });

        // ESS components may be known by the target box name; in that case, use it.
        String locationEssBoxName = useSourceEcamMap ? sourceEssName : targetEssName;

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(locationEssBoxName);

        if (locations == null)
        {
            return new RelationshipResult("IWNH1200E", new String[] {locationEssBoxName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, locationEssBoxName);
        RelationshipResult relationshipResult = null;

        try
        {
            relationshipResult = essHwLayer.queryPPRCRelationships(mapping, useSourceEcamMap, sourceEssName, sourceLSS, sourceSSID, sourceVolumeIds, targetEssName, targetLSS, targetSSID, targetVolumeIds);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryPPRCRelationships(boolean,String,int,int,int[],String,int,int,int[])", th);
            relationshipResult = new RelationshipResult("IWNH1215E", new String[0]);
        }

        return relationshipResult;
    }


    /**
     * {@inheritDoc}
     */
    public final RelationshipResult queryPPRCRelationships(final String sourceEssName,
            final ESSVolumeIdentification[] sourceVolumes,
            final ESSVolumeIdentification[] targetVolumes)
    {
        // Check the parameters first
        if (sourceEssName == null) return new RelationshipResult("IWNH1210E", new String[] {"sourceBoxName"});
        if (sourceVolumes == null) return new RelationshipResult("IWNH1210E", new String[] {"sourceVolumes"});
        if (targetVolumes == null) return new RelationshipResult("IWNH1210E", new String[] {"targetVolumes"});
        if (sourceVolumes.length == 0) return new RelationshipResult("IWNH1212E", new String[] {"sourceVolumes"});
        if (sourceVolumes.length != targetVolumes.length) return new RelationshipResult("IWNH1211E", new String[] { "sourceVolumes", "targetVolumes" });

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(sourceEssName);

        if (locations == null)
        {
            return new RelationshipResult("IWNH1200E", new String[] {sourceEssName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, sourceEssName);
        RelationshipResult relationshipResult = null;

        try
        {
            relationshipResult = essHwLayer.queryPPRCRelationships(mapping, sourceEssName, sourceVolumes, targetVolumes);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryPPRCRelationships(String,ESSVolumeIdentification[],ESSVolumeIdentification[])", th);
            relationshipResult = new RelationshipResult("IWNH1215E", new String[0]);
        }

        return relationshipResult;
    }


    /**
     * {@inheritDoc} 
     */
    @Override
    public ESSPathStateResult queryPathState(final ESSPathIdentification path)
    {
        if (path == null) return new ESSPathStateResult("IWNH1210E", new String[] {"thePath"});
        if (path.getSourceBoxName() == null) return new ESSPathStateResult("IWNH1210E", new String[] {"thePath.getSourceBoxName()"});

        // Look up the server locations managing the ESS before we attempt the query.
        final String[] locations = findESSLocation(path.getSourceBoxName());
        if (locations == null)
        {
            return new ESSPathStateResult("IWNH1200E", new String[]{path.getSourceBoxName()});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, path.getSourceBoxName());

        ESSPathStateResult pathStateResult = null;

        try
        {
            pathStateResult = essHwLayer.queryPathState(mapping, path);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryPathState(ESSPathIdentification)", th);
            pathStateResult = new ESSPathStateResult("IWNH1215E", new String[0]);
        }

        return pathStateResult;
    }


    /**
     * {@inheritDoc} 
     */
    @Override
    public ESSPathStateResult queryAllPaths(final String essName)
    {
        // A blank name counts as missing, the same as null.
        if ( (essName == null) || (essName.trim().length() == 0)) return new ESSPathStateResult("IWNH1210E", new String[] {"sourceBoxName"});

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(essName);

        if (locations == null)
        {
            return new ESSPathStateResult("IWNH1200E", new String[] {essName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, essName);
        ESSPathStateResult pathStateResult = null;

        try
        {
            pathStateResult = essHwLayer.queryAllPaths(mapping, essName);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryAllPaths(String)", th);
            pathStateResult = new ESSPathStateResult("IWNH1215E", new String[0]);
        }
        
        return pathStateResult;
    }


    /**
     * {@inheritDoc} 
     */
    @Override
    public ESSPathStateResult queryAllPaths(final String essName, final int lss)
    {
        if ( (essName == null) || (essName.trim().length() == 0)) return new ESSPathStateResult("IWNH1210E", new String[] {"sourceBoxName"});
        if (lss < 0) return new ESSPathStateResult("IWNH1210E", new String[] {"sourceLSS"});

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(essName);

        if (locations == null)
        {
            return new ESSPathStateResult("IWNH1200E", new String[] {essName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, essName);

        ESSPathStateResult pathState = null;

        try
        {
            pathState = essHwLayer.queryAllPaths(mapping, essName, lss);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryAllPaths(String,int)", th);
            pathState = new ESSPathStateResult("IWNH1215E", new String[0]);
        }

        return pathState;
    }


    /**
     * {@inheritDoc} 
     */
    @Override
    public QueryCandidatePathsResult queryCandidatePaths(
            final int pathType,
            final String sourceEssName, final int sourceLSS, final int sourceSSID, final String sourceVolume,
            final String targetEssName, final int targetLSS, final int targetSSID, final String targetVolume)
    {
        if (pathType < 0) return new QueryCandidatePathsResult("IWNH1210E", new String[] {"pathType"});
        if (sourceEssName == null) return new QueryCandidatePathsResult("IWNH1210E", new String[] {"sourceBoxName"});
        if (sourceLSS < 0) return new QueryCandidatePathsResult("IWNH1210E", new String[] {"sourceLSS"});
        if (targetEssName == null) return new QueryCandidatePathsResult("IWNH1210E", new String[] {"targetBoxName"});
        if (targetLSS < 0) return new QueryCandidatePathsResult("IWNH1210E", new String[] {"targetLSS"});
        if (targetSSID < 0) return new QueryCandidatePathsResult("IWNH1210E", new String[] {"targetSSID"});

        // Look up the server locations managing the ESS before we attempt the query.
        final String[] locations = findESSLocation(sourceEssName);

        if (locations == null)
        {
            return new QueryCandidatePathsResult("IWNH1200E", new String[] { sourceEssName });
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, sourceEssName);

        QueryCandidatePathsResult candidatePaths = null;

        try
        {
            candidatePaths = essHwLayer.queryCandidatePaths(mapping,  pathType, sourceEssName, sourceLSS, sourceSSID, sourceVolume, targetEssName, targetLSS, targetSSID, targetVolume);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", th);
            candidatePaths = new QueryCandidatePathsResult("IWNH1215E", new String[0]);
        }

        return candidatePaths;
    }


    /**
     * {@inheritDoc} 
     */
    public ServerMappingResult refreshHardwareConfig(final String serverLocation)
    {
        HWLog.log.entry(this, "refreshHardwareConfig(String)", new StringBuffer("Entering with serverLocation=").append(serverLocation).toString());

        if (serverLocation == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"serverLocation"});
        }

        final String sLoc = serverLocation.trim();

        // Look up the server location mapping before we do the action.
        final ServerLocationMapping mapping = ServerMappingHelper.getServerLocation(sLoc);

        if (mapping == null)
        {
            final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1204E", new String[] { sLoc });
            HWLog.log.exit(this, "refreshHardwareConfig(String)", serverMappingResult.toString());
            return serverMappingResult;
        }

        // For a refresh, the location's stored username is used as the device name in the mapping.
        final DeviceServerMapping devMapping = new DeviceServerMapping(new String[] {sLoc }, mapping.getUsername());
        
        ServerMappingResult serverMappingResult = null;

        try
        {
            serverMappingResult = essHwLayer.refreshHardwareConfig(devMapping);
            
            // If this is on the mainframe, call API to refresh the IsCkd maps
            if ("z/OS".equals(System.getProperty("os.name")))
            {
                ZOSSocketCommunicationHandler.purgeIsCkdMaps();
            }
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "refreshHardwareConfig(String)", th);
            serverMappingResult = new ServerMappingResult("IWNH1215E", new String[0]);
        }

        HWLog.log.exit(this, "refreshHardwareConfig(String)", serverMappingResult.toString());
        
        return serverMappingResult;
    }


    /** 
     * Find the next free ESS notification/indication port, starting at
     * {@link #STARTING_NOTIFICATION_PORT}.
     * 
     * @return the port to use
     */
    private final synchronized int getFreeIndicationPort()
    {
        final Collection mappings = ServerMappingHelper.getAllServerLocations();
        
        // With no stored locations there is nothing to clash with, so the starting port is
        // returned directly.
        if ( (mappings == null) || (mappings.size() == 0) ) return STARTING_NOTIFICATION_PORT;
        
        boolean found = false;
        
        int thePort = STARTING_NOTIFICATION_PORT;

        // This is a linear scan for the lowest port at or above STARTING_NOTIFICATION_PORT that no
        // stored location uses. For example, if 6100 and 6101 are taken, the result is 6102. The
        // cost grows with the number of locations times the number of taken ports.
        while (!found)
        {
            found = true;
            
            // Make sure the port is free
            for (final Iterator iterator = mappings.iterator(); iterator.hasNext(); )
            {
                final ServerLocationMapping serverLocationMapping = (ServerLocationMapping) iterator.next();
                
                if (thePort == serverLocationMapping.getNotificationPort())
                {
                    found = false;
                    break;
                }
            }
            
            if (!found)
            {
                thePort++;
            }
        }
        
        return thePort;
    }


    /**
     * Check to see if the device name passed into the method exists
     * within a server location mapping.
     * 
     * @param deviceName
     * @return true if the deviceName exists, false otherwise
     */
    private final boolean doesDeviceNameExist(final String deviceName)
    {
        boolean found = false;
        
        synchronized (IESSHardwareLayer.LOCK_ESS_LOCATION)
        {
            // Search for ESS that have the same name as deviceName
            final Collection mappings =  ServerMappingHelper.getServerLocWithUsername(deviceName, (short) 8); 

            // Type 8 matches the server type stored for 8, 9 and 10 entry mappings.
            if ( (mappings != null) && (mappings.size() > 0) ) found = true;
        }
        
        return found;
    }
    

    /**
     * <p>Perform a test of the connection settings for a particular ESS.
     * </p>
     * @param serverLocation Server location of the ESS being tested.
     * @param c0_hostname Hostname address of the requested ESS cluster 0.
     * @param c0_portNumber Port number of the requested ESS cluster 0.
     * @param c0_username Username to be used on the ESS cluster 0.
     * @param c0_password Password to be used on the ESS cluster 0.
     * @param c1_hostname Hostname address of the requested ESS cluster 1.
     * @param c1_portNumber Port number of the requested ESS cluster 1.
     * @param c1_username Username to be used on the ESS cluster 1.
     * @param c1_password Password to be used on the ESS cluster 1.
     * @return the result of the test; an error result with the connection states if the settings are not valid.
     */
    private final ServerMappingResult testConnectionSettings(final String serverLocation, final String c0_hostname, final int c0_portNumber, final String c0_username, final String c0_password, final String c1_hostname, final int c1_portNumber, final String c1_username, final String c1_password)
    {
        HWLog.log.entry(this, "testConnectionSettings()", new StringBuffer("Entering for serverLocation=").append(serverLocation).append(", c0_name=").append(c0_hostname).append(", c0_port=").append(c0_portNumber).append(", c1_name=").append(c1_hostname).append(", c1_port=").append(c1_portNumber).toString());

        int[] connectionStates = null;
        
        try
        {
            // Ask the API Client to test the connection from the client
            connectionStates = ESSAPIClient.testConnectionSettings(c0_hostname, c0_portNumber, c0_username, c0_password, c1_hostname, c1_portNumber, c1_username, c1_password);
        }
        catch (final ClusterMismatchException cme)
        {
            HWLog.log.exception(this, "testConnectionSettings()", cme);
            final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1574E", new String[] { c0_hostname, cme.getCluster0EssName(),
                                                                                                                 c1_hostname, cme.getCluster1EssName()});
            // On a cluster mismatch both states are set to 8, so callers still receive a
            // two-element state array.
            connectionStates = new int[2];
            connectionStates[0] = 8;
            connectionStates[1] = 8;
            serverMappingResult.setConnectionStates(connectionStates);
            HWLog.log.exit(this, "testConnectionSettings()", serverMappingResult.toString());
            return serverMappingResult;
        }
        catch (final ClientCreationException cce)
        {
            HWLog.log.exception(this, "testConnectionSettings()", cce);
            // Test for a proper library level being installed
            // If there is an unsatisfiedLinkError in the library reported in the API,
            // return a specific error message indicating that a proper API lib needs
            // to be installed instead of the standard IWNH1214E message.
            ServerMappingResult serverMappingResult;
            // The exact message text from the client is matched to pick IWNH1221E over IWNH1214E.
            // Any other wording gives IWNH1214E.
            if ("ZOS CCW Pipe is disabled due to an unsatisfied link error.  The path to libANTKCCWP.so is incorrect.".equals(cce.getMessage()))
            {
                serverMappingResult = new ServerMappingResult("IWNH1221E", new String[] {new StringBuffer().append(c0_hostname).append(":").append(c1_hostname).toString()});
            }
            else
            {
                serverMappingResult = new ServerMappingResult("IWNH1214E", new String[] {"deviceParms[]"});
            }
            HWLog.log.exit(this, "testConnectionSettings()", serverMappingResult.toString());
            return serverMappingResult;
        }

        // Convert the API connection states to ESSServerConfig connection states
        connectionStates[0] = ESSHardwareLayer.convertAPIConnectionCode(connectionStates[0]);
        connectionStates[1] = ESSHardwareLayer.convertAPIConnectionCode(connectionStates[1]);
        ServerMappingResult serverMappingResult = null;

        // If the states of the clusters are all normal, return a blank correlator 
        if ( (connectionStates[0] == 0) &&
             (connectionStates[1] == 0))
        {
            // Both clusters at 0 give a default result. addHardwareMapping and
            // updateHardwareMapping compare its key with IWNH1000I.
            serverMappingResult = new ServerMappingResult();
        }
        // Otherwise, error messages need to be created for the response
        else
        {
            serverMappingResult = new ServerMappingResult("IWNH1560E", new String[] { c0_hostname, Integer.toString(connectionStates[0]),
                                                                                         c1_hostname, Integer.toString(connectionStates[1])});
            serverMappingResult.setConnectionStates(connectionStates);
        }
        
        HWLog.log.exit(this, "testConnectionSettings()", serverMappingResult.toString());
        
        return serverMappingResult;
    }


    /**
     * Creates the server location string from the two cluster hosts.
     * @param host IP address or DNS name of the cluster 0 host.
     * @param entry IP address or DNS name of the cluster 1 host.
     * @return the server location string.
     */
    private static final String buildHwLocation(final String host, final String entry)
    {
        return new StringBuffer(host).append(":").append(entry).toString();
    }
    
    
    /**
     * Check the existence of a server location built from the two
     * specified hostnames or IP addresses.
     * 
     * @param hostName
     *        The cluster 0 hostname or IP address
     * @param hostPort
     *        The cluster 1 hostname or IP address
     * @return true if the server location exists, false otherwise
     */
    private static final boolean checkHwLocationInDb(final String hostName, final String hostPort)
    {
        final String serverLocation = buildHwLocation(hostName, hostPort);
        final ServerLocationMapping existing = ServerMappingHelper.getServerLocation(serverLocation);
        return (existing != null);
    }
    

    /** 
     * Safely parses out the unqualified short host name out of the given fully qualified or
     * short host name.
     * 
     * @param hostName the host name to parse
     * 
     * @return the short host name (thing before the dot)
     */
    private static final String parseShortHostName(final String hostName)
    {
        final int dot = hostName.indexOf('.');
        
        // This keeps the text before the first dot, for example "host.example.com" becomes "host".
        // With no dot, or a dot at index 0, the whole string is returned.
        return hostName.substring(0, dot > 0 ? dot : hostName.length());
    }

    
    /**
     * Check to see if a hardware mapping exists in the database.
     * 
     * @param hostName0
     *        The cluster 0 hostname or IP address
     * @param hostName1
     *        The cluster 1 hostname or IP address
     * @return true if the mapping exists, false if it does not
     * @throws UnknownHostException
     */
    private final boolean doesHwMappingExist(final String hostName0, final String hostName1) throws UnknownHostException
    {
        // The literal names are tried first. That costs one database read and no DNS lookup.
        if (checkHwLocationInDb(hostName0, hostName1))
        {
            return true;
        }

        // Try again with different combinations of the hostname/IP addresses.
        final InetAddress address0 = InetAddress.getByName(hostName0);
        final InetAddress address1 = InetAddress.getByName(hostName1);

        // get the short names for the addresses
        final String sname0 = parseShortHostName(address0.getHostName());
        final String sname1 = parseShortHostName(address1.getHostName());

        // Nine combinations of IP address, short name and canonical name are tried with cluster 0
        // first. The same nine follow with the clusters swapped.
        if (checkHwLocationInDb(address0.getHostAddress(), address1.getHostAddress()))
        {
            return true;
        }
        
        if (checkHwLocationInDb(address0.getHostAddress(), sname1))
        {
            return true;
        }
        
        if (checkHwLocationInDb(address0.getHostAddress(), address1.getCanonicalHostName()))
        {
            return true;
        }
        
        if (checkHwLocationInDb(sname0, address1.getHostAddress()))
        {
            return true;
        }
        
        if (checkHwLocationInDb(sname0, sname1))
        {
            return true;
        }
        
        if (checkHwLocationInDb(sname0, address1.getCanonicalHostName()))
        {
            return true;
        }
        
        if (checkHwLocationInDb(address0.getCanonicalHostName(), address1.getHostAddress()))
        {
            return true;
        }
        
        if (checkHwLocationInDb(address0.getCanonicalHostName(), sname1))
        {
            return true;
        }
        
        if (checkHwLocationInDb(address0.getCanonicalHostName(), address1.getCanonicalHostName()))
        {
            return true;
        }

        // Try again with the clusters swapped
        if (checkHwLocationInDb(address1.getHostAddress(), address0.getHostAddress()))
        {
            return true;
        }
        
        if (checkHwLocationInDb(address1.getHostAddress(), sname0))
        {
            return true;
        }
        
        if (checkHwLocationInDb(address1.getHostAddress(), address0.getCanonicalHostName()))
        {
            return true;
        }
        
        if (checkHwLocationInDb(sname1, address0.getHostAddress()))
        {
            return true;
        }
        
        if (checkHwLocationInDb(sname1, sname0))
        {
            return true;
        }
        
        if (checkHwLocationInDb(sname1, address0.getCanonicalHostName()))
        {
            return true;
        }
        
        if (checkHwLocationInDb(address1.getCanonicalHostName(), address0.getHostAddress()))
        {
            return true;
        }
        
        if (checkHwLocationInDb(address1.getCanonicalHostName(), sname0))
        {
            return true;
        }
        
        if (checkHwLocationInDb(address1.getCanonicalHostName(), address0.getCanonicalHostName()))
        {
            return true;
        }

        return false;
    }


    /**
     * <p>Add a new hardware mapping from within CSM / ESS Manager.
     * </p>
     * <p>deviceParms will be a list that consist of values in the following locations of the
     * list:
     * </p><ul>
     * <li>0 : Server Name / IP Address of cluster 0 ECAM
     * </li><li>1 : Port Number of cluster 0 ECAM
     * </li><li>2 : Username to login to the cluster 0 ECAM
     * </li><li>3 : Password to login to the cluster 0 ECAM
     * </li><li>4 : Server Name / IP Address of cluster 1 ECAM
     * </li><li>5 : Port Number of cluster 1 ECAM
     * </li><li>6 : Username to login to the cluster 1 ECAM
     * </li><li>7 : Password to login to the cluster 1 ECAM.
     * </li></ul>
     * </p>
     * <p>If the user logs in with the TEST hardware layer, the values in deviceParms will
     * be the same as stated above.  If the user logs in with the CIMOM hardware layer, the
     * values in deviceParms will be correlative to the index locations as follows:
     * </p><ul>
     * <li>0 : Server Name / IP Address of cluster 0 ECAM
     * </li><li>1 : Username to login to the cluster 0 ECAM
     * </li><li>2 : Password to login to the cluster 0 ECAM
     * </li></ul>
     * <p>The remaining parameters will be null.
     * </p>
     * <p>
     * @param deviceParms Values to be used by the hardware layer to create the hardware mapping.
     * @return the result of this command.
     */
    public ServerMappingResult addHardwareMapping(final String[] deviceParms)
    {
        CSMAccessController.checkPermission(new HardwareMappingPermission());

        // First make checks of the parameters passed in to this method.
        if (deviceParms == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms"});
        }

        // A management console (HMC) connection comes as 5 or 6 entries (console, user, password,
        // second console, site location[, device id]). This server has no management console
        // layer, so the type is refused as unsupported, as a CIMOM is below.
        if ( (deviceParms.length == 5) || (deviceParms.length == 6) )
        {
            return new ServerMappingResult("IWNH1217E", new String[] {"HMC"});
        }

        // Only 3, 8, 9 or 10 entries are accepted. Length 9 adds a device name at index 8, and
        // length 10 adds a site location name at index 9.
        if ( (deviceParms.length != 3) && (deviceParms.length != 8) && (deviceParms.length != 9) && (deviceParms.length != 10))
        {
            return new ServerMappingResult("IWNH1213E", new String[] {Integer.toString(deviceParms.length), "deviceParms", new StringBuffer(Integer.toString(3)).append(",").append(Integer.toString(8)).append(",").append(Integer.toString(10)).toString()});
        }

        if (deviceParms[0] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[0]"});
        }
        // The trimmed value is written back into the caller's array, so the caller sees the
        // change.
        deviceParms[0] = deviceParms[0].trim();
        
        // Initialize the hardwareParms list and cast the server type (CIMOM/TEST)
        final String[] hardwareParms = new String[16];
        short serverType;
        // A length of 3 fills in a few fields and then always returns IWNH1217E. Everything below
        // is reached only with 8, 9 or 10 entries.
        if (deviceParms.length == 3)
        {
            serverType = 3;
            // Check for "ICAT" serverType
            hardwareParms[1] = "ICAT";
            
            if (deviceParms[1] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[1]"});
            }

            if (deviceParms[2] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[2]"});
            }
            
            hardwareParms[0] = deviceParms[0];
            hardwareParms[2] = deviceParms[1];
            hardwareParms[3] = deviceParms[2];
            return new ServerMappingResult("IWNH1217E", new String[] {"CIMOM"});
        }
        else
        {
            // Server type 8 is stored with the mapping. doesDeviceNameExist and
            // updateHardwareMapping search device names with type 8.
            serverType = 8;
            // Begin checking deviceParms
            if (deviceParms[0] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[0]"});
            }
            
            if (deviceParms[1] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[1]"});
            }
            
            if (deviceParms[2] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[2]"});
            }
            
            if (deviceParms[3] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[3]"});
            }
            
            if (deviceParms[4] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[4]"});
            }
            
            if (deviceParms[5] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[5]"});
            }
            
            if (deviceParms[6] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[6]"});
            }
            
            if (deviceParms[7] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[7]"});
            }
        }

        String deviceName;
        // Parse the user-provided device name if that was provided
        if ( (deviceParms.length == 9) && (deviceParms[8] != null) )
        {
            deviceName = deviceParms[8];
        }
        else
        {
            // "UNKNOWN" marks that no device name was supplied. Such names are not checked for
            // duplicates.
            deviceName = "UNKNOWN";
        }
        
        String siteLocationName;
        if ( (deviceParms.length == 10) && (deviceParms[9] != null) )
        {
            siteLocationName = deviceParms[9];
        }
        else
        {
            siteLocationName = null;
        }

        // Reject a user-provided device name that already exists in the system
        if ( !deviceName.equals("UNKNOWN") )
        {
            if (doesDeviceNameExist(deviceName))
            {
                final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1209E", new String[] { deviceName});
                HWLog.log.exit(this, "addHardwareMapping(String[])", serverMappingResult.toString());
                return serverMappingResult;
            }
        }
        
        // The hardwareParms will be used in the actual hw layer command
        hardwareParms[1] = "API";
        // The location key is "cluster0host:cluster1host", built the same way as buildHwLocation.
        // It is used for the database record and for hardware layer calls.
        hardwareParms[0] = new StringBuffer(deviceParms[0]).append(":").append(deviceParms[4]).toString();
        hardwareParms[6] = deviceParms[0];
        hardwareParms[7] = deviceParms[1];
        hardwareParms[8] = deviceParms[2];
        hardwareParms[9] = deviceParms[3];
        hardwareParms[10] = deviceParms[4];
        hardwareParms[11] = deviceParms[5];
        hardwareParms[12] = deviceParms[6];
        hardwareParms[13] = deviceParms[7];
        
        // Generate the InetAddress for cluster0 of deviceParams
        InetAddress cluster0Addr;
        try
        {
            cluster0Addr = InetAddress.getByName(hardwareParms[6]);
        }
        catch (final UnknownHostException e)
        {
            HWLog.log.trace(this, "addHardwareMapping(String[])", new StringBuffer("UnknownHostException occured for the cluster 0 host of ").append(hardwareParms[6]).toString());
            return new ServerMappingResult("IWNH1005E", new String[] { hardwareParms[6] });
        }
        
        // Generate the InetAddress for cluster1 of deviceParams
        InetAddress cluster1Addr;
        try
        {
            cluster1Addr = InetAddress.getByName(hardwareParms[10]);
        }
        catch (final UnknownHostException e)
        {
            HWLog.log.trace(this, "addHardwareMapping(String[])", new StringBuffer("UnknownHostException occured for the cluster 1 host of ").append(hardwareParms[10]).toString());
            return new ServerMappingResult("IWNH1005E", new String[] { hardwareParms[10] });
        }
        
        final String c0HostAddr = cluster0Addr.getHostAddress();
        if (c0HostAddr == null)
        {
            HWLog.log.error(this, "addHardwareMapping(String[])", new StringBuffer("There was a null result returned for the cluster0Addr.getHostAddress() for ").append(hardwareParms[0]).toString());
            return new ServerMappingResult("IWNH1005E", new String[] { hardwareParms[6] });
        }

        // if the c1 host address is equal to the c0 host address, that's an error, return the error
        if (c0HostAddr.equals(cluster1Addr.getHostAddress()))
        {
            final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1202E", new String[] { hardwareParms[0]});
            HWLog.log.exit(this, "addHardwareMapping(String[])", serverMappingResult.toString());
            return serverMappingResult;
        }
        
        // Convert the ports from Strings to ints.
        int c0PortNum;
        int c1PortNum;
        
        try
        {
            // Port text that is not an integer is reported under its position in deviceParms (1 or
            // 5), not its position in hardwareParms.
            c0PortNum = Integer.parseInt(hardwareParms[7]);
        }
        catch (final NumberFormatException e1)
        {
            HWLog.log.exception(this, "addHardwareMapping(String[])", e1);
            return new ServerMappingResult("IWNH1214E", new String[] {"deviceParms[1]"});
        }

        try
        {
            c1PortNum = Integer.parseInt(hardwareParms[11]);
        }
        catch (final NumberFormatException e)
        {
            HWLog.log.exception(this, "addHardwareMapping(String[])", e);
            return new ServerMappingResult("IWNH1214E", new String[] {"deviceParms[5]"});
        }

        // Check whether the mapping already exists in the database
        // under any combination of the host names and IP addresses
        synchronized (IESSHardwareLayer.LOCK_ESS_LOCATION)
        {
            HWLog.log.debug(this, "addHardwareMapping(String[])", new StringBuffer("Checking mappings in database for ").append(hardwareParms[0]).toString());
            
            try
            {
                // The same pair of clusters may already be stored under IP addresses, short names
                // or canonical names, in either order. doesHwMappingExist tries those
                // combinations.
                if (doesHwMappingExist(hardwareParms[6], hardwareParms[10]))
                {
                    final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1201E", new String[] { hardwareParms[0]});
                    HWLog.log.exit(this, "addHardwareMapping(String[])", serverMappingResult.toString());
                    return serverMappingResult;
                }
            }
            catch (final UnknownHostException e)
            {
                HWLog.log.error(this, "addHardwareMapping(String[])", new StringBuffer("UnknownHostException occured for the hardware mapping host of ").append(hardwareParms[0]).toString());
                HWLog.log.exception(this, "addHardwareMapping(String[])", e);
                return new ServerMappingResult("IWNH1005E", new String[] { hardwareParms[0] });
            }
            HWLog.log.debug(this, "addHardwareMapping(String[])", new StringBuffer("Mappings did not exist in database for ").append(hardwareParms[0]).toString());
        }

        // Verify the mappings with API testing
        ServerMappingResult connectionSettings = testConnectionSettings(
                hardwareParms[0],
                deviceParms[0], c0PortNum, deviceParms[2], deviceParms[3],
                deviceParms[4], c1PortNum, deviceParms[6], deviceParms[7]);
        
        // return the result of testConnectionSettings if not a successful test
        if ( !connectionSettings.getMsgKey().equals("IWNH1000I") )
        {
            HWLog.log.exit(this, "addHardwareMapping(String[])", connectionSettings.toString());
            return connectionSettings;
        }

        // Lock for access to the DB tables
        synchronized (IESSHardwareLayer.LOCK_ESS_LOCATION)
        {
            // Look at the existing mappings again
            HWLog.log.debug(this, "addHardwareMapping(String[])", new StringBuffer("Checking mappings in database for ").append(hardwareParms[0]).toString());
            
            try
            {
                if (doesHwMappingExist(hardwareParms[6], hardwareParms[10]))
                {
                    final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1201E", new String[] { hardwareParms[0]});
                    HWLog.log.exit(this, "addHardwareMapping(String[])", serverMappingResult.toString());
                    return serverMappingResult;
                }
            }
            catch (final UnknownHostException e)
            {
                HWLog.log.error(this, "addHardwareMapping(String[])", new StringBuffer("UnknownHostException occured for the hardware mapping host of ").append(hardwareParms[0]).toString());
                HWLog.log.exception(this, "addHardwareMapping(String[])", e);
                return new ServerMappingResult("IWNH1005E", new String[] { hardwareParms[0] });
            }
            HWLog.log.debug(this, "addHardwareMapping(String[])", new StringBuffer("Mappings did not exist in database for ").append(hardwareParms[0]).toString());

            // Know it's ready for DB entry 
            final ServerLocationMapping mapping = new ServerLocationMapping(hardwareParms[0]);

            // Create the password encryption key
            final byte[] key = "SCHRYPTION_KEY_PLACEHOLDER".getBytes();
            
            // Generate the unique name for the mapping
            final String uniqueName = HardwareLayer.createGUID();

            // now set the values for this mapping
            hardwareParms[4] = uniqueName;
            // hardwareParms[4] and the stored mapping share the same generated unique name.
            mapping.setUniqueName(uniqueName);
            mapping.setServerType(serverType);

            // ************************************************************
            // Set the mapping info for this ESS begins here
            // ************************************************************
            if (deviceParms.length == 3)
            {
                // Insert the non-ECSH mapping
                mapping.setUsername(hardwareParms[2]);
            
                Schryption enschrypt = null;
                
                try
                {
                    enschrypt = new Schryption(new String(key));
                    final String enchrypted = enschrypt.enschrypt(hardwareParms[3]);
                    mapping.setPassword(enchrypted);
            	}
            	catch (final SchryptionException e)
            	{
                    // A SchryptionException occurred, return with an error
                    HWLog.log.exception(this, "addHardwareMapping(String[])", e);
                    return new ServerMappingResult("IWNH1301E", new String[0]);
            	}

                // Create the indication port
                int portNumber = -1;
                
                // Try 10 attempts to find the port
                for (int i=0; i<10; i++)
                {
                    // Grab
                    portNumber = getFreeIndicationPort();
                    mapping.setNotificationPort(portNumber);
                    
                    // Look for existence
                    final Collection existing = ServerMappingHelper.getServerLocWithNotificationPort(portNumber);
                    
                    // A port is accepted only when exactly one stored location reports it.
                    // Otherwise portNumber is reset to -1 and another attempt is made, up to 10
                    // attempts.
                    if ( (existing != null) && (existing.size() == 1))
                    {
                        break;
                    }
                    portNumber = -1;
                }
                // After 10 rejected attempts portNumber is still -1. That is below
                // STARTING_NOTIFICATION_PORT, which marks that no port was found.
                if (portNumber < STARTING_NOTIFICATION_PORT)
                {
                    // No port was found, return with an error
                    return new ServerMappingResult("IWNH1206E", new String[] {hardwareParms[0]});
                }
            
                // Set in the portNumber string as the indication port
                hardwareParms[5] = Integer.toString(portNumber);
            }
            else
            {
                // Insert the ECSH mapping
                mapping.setHostnameCluster0(hardwareParms[6]);
                mapping.setHostnameCluster1(hardwareParms[10]);
                mapping.setPortNumberCluster0(c0PortNum);
                mapping.setPortNumberCluster1(c1PortNum);

                mapping.setUsernameCluster0(deviceParms[2]);
                mapping.setUsernameCluster1(deviceParms[6]);
                // Assign the user-provided or automatically generated device name
                mapping.setUsername(deviceName);

                String e0,e1_c0;
                Schryption enschrypt = null;
                
                try
                {
                    enschrypt = new Schryption(new String(key));
                    e0 = enschrypt.enschrypt(deviceParms[3]);
                    e1_c0 = enschrypt.enschrypt(deviceParms[7]);
                    mapping.setPasswordCluster0(e0);
                    mapping.setPasswordCluster1(e1_c0);
            	}
            	catch (final SchryptionException e)
            	{
                    // A SchryptionException occurred, return with an error
                    HWLog.log.exception(this, "addHardwareMapping(String[])", e);
                    return new ServerMappingResult("IWNH1301E", new String[0]);
            	}
            }
            // ************************************************************
            // Set the mapping info for this ESS ends here
            // ************************************************************

            // Create a new command handler to do a transaction with DB2
            final ECDBCmdHandler db = new ECDBCmdHandler();

            try
            {
                // now perform the transaction - write to DB2, test the hw layer, commit/rollback                

                // set to manual commit mode and to transaction count mode to do a remove                
                // if either of the following commands fail we will still need to close the connection
                // therefore we don't return and finally closes the connection (if ever possible).

                // set auto commit to false
                try
                {
                    // Setting autocommit and isolation is best effort. A failure is logged and the
                    // work goes on, so the finally block still closes the connection.
                    db.setAutoCommit(false);
                }
                catch (final Exception e)
                {
                    HWLog.log.exception(this, "addHardwareMapping(String[]):setAutoCommit", e);
                }

                // set transaction isolation level 
                try
                {
                    db.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                catch (final Exception e)
                {
                    HWLog.log.exception(this, "addHardwareMapping(String[]):setTransactionIsolation", e);
                }

                // if a site location name was specified, check for the existence of the site location in the DB
                if ( (siteLocationName != null) && (siteLocationName.trim().length() > 0) )
                {
                    // A named site location must resolve to a positive ID. Zero or below rolls
                    // back and fails with IWNH1219E.
                    int newSiteLocID = getSiteLocationID(db, siteLocationName);

                    if (newSiteLocID <= 0)
                    {
                        try
                        {
                            // rollback
                            db.rollback();
                        }
                        catch (final Exception e)
                        {
                            HWLog.log.exception(this, "addHardwareMapping(String[]):rollback_siteLocID", e);
                        }
                        final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1219E", new String[] { siteLocationName, hardwareParms[0]});
                        HWLog.log.exit(this, "addHardwareMapping(String[])", serverMappingResult.toString());
                        return serverMappingResult;
                    } 
                    else {
                        mapping.setSiteLocationID(newSiteLocID);
                        hardwareParms[14] = Integer.toString(newSiteLocID);
                    }
                }

                // attempt to write the record to DB2
                if (!ServerMappingHelper.createServerLocation(db, mapping))
                {
                    try
                    {
                        // rollback
                        db.rollback();
                    }
                    catch (final Exception e)
                    {
                        HWLog.log.exception(this, "addHardwareMapping(String[]):rollback_create", e);
                    }
                    final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1202E", new String[] { hardwareParms[0]});
                    HWLog.log.exit(this, "addHardwareMapping(String[])", serverMappingResult.toString());
                    return serverMappingResult;
                }

                ServerMappingResult dbCommitResult = null;
                
                try
                {
                    // commit
                    db.commit();
                }
                catch (final Exception e)
                {
                    HWLog.log.exception(this, "addHardwareMapping(String[]):commit", e);
                    dbCommitResult = new ServerMappingResult("IWNH1007E", new String[] {e.getMessage()});
                    
                    try
                    {
                        // rollback
                        db.rollback();
                    }
                    catch (final Exception e1)
                    {
                        HWLog.log.exception(this, "addHardwareMapping(String[]):rollback_after_commit", e1);
                    }

                    // return the error to the caller
                    return dbCommitResult;
                }

                // Perform the hw layer addition step
                ServerMappingResult hwLayerAddResult = null;
                try
                {
                    hwLayerAddResult = essHwLayer.addHardwareMapping(hardwareParms);
                }
                catch (final Throwable th)
                {
                    HWLog.log.exception(this, "addHardwareMapping(String[])", th);
                    hwLayerAddResult = new ServerMappingResult("IWNH1215E", new String[0]);
                }

                // if add on the HW layer was not successfull, remove the DB2 record
                if ( !hwLayerAddResult.getMsgKey().equals("IWNH1612I") )
                {
                    // The insert was already committed, so autocommit is turned on to make the
                    // delete take effect by itself.
                    db.setAutoCommit(true);
                    
                    // remove the DB record
                    if ( !ServerMappingHelper.removeServerLocation(db, hardwareParms[0]))
                    {
                        // removal failed, DB is probably indeterminant so log and do nothing else here
                        HWLog.log.trace(this, "addHardwareMapping(String[])", new StringBuffer("Failed to remove the server location from the db for the location ").append(hardwareParms[0]).toString());
                    }
                }

                // return the original HW layer response
                HWLog.log.exit(this, "addHardwareMapping(String[])", hwLayerAddResult.toString());
                
                return hwLayerAddResult;
            }
            catch (final Throwable th)
            {
                // do any necessary rollback
                try
                {
                    db.rollback();
                }
                catch (final Exception e1)
                {
                    HWLog.log.exception(this, "addHardwareMapping(String[]):internal_err", e1);
                }
                
                HWLog.log.exception(this, "addHardwareMapping(String[]):Throwable", th);
                
                final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1215E", new String[0]);
                HWLog.log.exit(this, "addHardwareMapping(String[])", serverMappingResult.toString());
                return serverMappingResult;
            }
            finally
            {
                // close the DB2 connection
                try
                {
                    db.close();
                }
                catch (final Exception e)
                {
                    HWLog.log.exception(this, "addHardwareMapping(String[]):db.close", e);
                }
            }
        }  
    }


    /**
     * Waits for an ESS to startup and initialize so the manager layer knows it has been set up
     * properly in the hw layer.
     * 
     * @param essName
     *        The name of the ESS to wait for
     * @param timeoutSecs
     *        The number of seconds to wait for the ESS before timing out.
     * 
     * @return true if ESS started within the requested time limit, false otherwise
     */
    public final boolean waitForEssStartup(final String essName, final int timeoutSecs)
    {
        HWLog.log.entry(this, "waitForEssStartup()", new StringBuffer("Waiting for ESS to startup: essName=").append(essName).append(", timeoutSecs=").append(timeoutSecs).toString());

        if (essName == null)
        {
            HWLog.log.warning(this, "waitForEssStartup()", new StringBuffer("ESS name is null: essName=").append(essName).append(", timeoutSecs=").append(timeoutSecs).toString());
            return false;
        }

        // The multiplication is done in long, so a large timeoutSecs cannot overflow int. For
        // example, 3,000,000 seconds gives 3,000,000,000 ms, which is past Integer.MAX_VALUE.
        final long timeout = timeoutSecs * 1000L;
        long start;
        boolean initialized = false;
        boolean success = false;

        // The map caches the outcome per ESS name. TRUE returns at once without querying. FALSE
        // means an earlier wait failed, so only the shortened retry below is allowed.
        if (essStartupMap.containsKey(essName))
        {
            if ( ((Boolean)essStartupMap.get(essName)).booleanValue())
            {
                HWLog.log.exit(this, "waitForEssStartup()", new StringBuffer("ESS has already been started and initialized: essName=").append(essName).append(", timeoutSecs=").append(timeoutSecs).toString());
                return true;
            }
            
            // Only allow one more short attempt since the ESS failed before
            start = System.currentTimeMillis() - timeout + WAIT_TIME_ESS_STARTUP_MS;
            HWLog.log.warning(this, "waitForEssStartup()", new StringBuffer("ESS has already failed once before; will try for connection once more: essName=").append(essName).append(", timeoutSecs=").append(timeoutSecs).append(", start=").append(start).toString());
        }
        else
        {
            // Wait for the ESS to startup.  Loop in various steps until the timeout period is hit
            start = System.currentTimeMillis();
        }

        // The loop ends on the first server location that reports both clusters as 0, or when the
        // elapsed time reaches the timeout.
        while ( (!initialized) && ( (System.currentTimeMillis() - start) < timeout) )
        {
            // Try to get a hardware mapping of the ESS
            final String[] locations = findESSLocation(essName);
            
            if (locations == null)
            {
                HWLog.log.debug(this, "waitForEssStartup()", new StringBuffer("ESS does not yet have a server location setup: essName=").append(essName).append(", timeoutSecs=").append(timeoutSecs).toString());
            }
            else
            {
                for (int i = 0, locationsLen = locations.length; i < locationsLen; i++)
                {
                    // We successfully got an ESS hardware mapping.  Next, try to query it to see if 
                    // it is connected (and ready to service requests).
                    final String serverLocation = locations[i];
                    try
                    {
                        // An exception or an unexpected status array only skips this location. The
                        // loop keeps polling until the timeout.
                        final int[] status = essHwLayer.queryHardwareMappingStates(serverLocation);
                        
                        if ((status != null) && (status.length == 2))
                        {
                            if ( (status[0] == 0) &&
                                    (status[1] == 0) )
                            {
                                // ECAM is up, connected, and ready for commands
                                initialized = true;
                                success = true;
                                HWLog.log.exit(this, "waitForEssStartup()", new StringBuffer("ESS has started and is initialized: essName=").append(essName).append(", timeoutSecs=").append(timeoutSecs).append(", runtime=").append(System.currentTimeMillis() - start).toString());
                                // A successful wait is cached as TRUE, so later calls for this
                                // name never wait again.
                                essStartupMap.put(essName, Boolean.TRUE);
    
                                // No need to check the rest of the list
                                break;
                            }
                        }
                    }
                    catch (final Throwable th)
                    {
                        HWLog.log.exception(this, "waitForEssStartup():queryHardwareMappingStates", th);
                        // Do nothing, let the loop try again
                    }
                }
            }

            if (!initialized)
            {
                // Wait for a short time before we try again
                HWLog.log.debug(this, "waitForEssStartup()", new StringBuffer("ESS is not completely initialized yet; will wait and try again: essName=").append(essName).append(", timeoutSecs=").append(timeoutSecs).toString());
                try
                {
                    // The wait interval is WAIT_TIME_ESS_STARTUP_MS. An interrupt is logged and
                    // swallowed, so the wait continues instead of ending early.
                    Thread.sleep(WAIT_TIME_ESS_STARTUP_MS);
                }
                catch (final InterruptedException ie)
                {
                    // Do nothing
                    HWLog.log.exception(this, "waitForEssStartup():sleep.1", ie);
                }
            }
        }

        // Print out some final stats
        if (!success)
        {
            // If ESS got up the first time, keep a cache of it so we won't ever wait again.  There is no need to
            // continually wait for an ESS (if manager performance is the issue).  However, if we fail to
            // connect once, give once more chance for the hw config
            essStartupMap.put(essName, Boolean.FALSE);
            HWLog.log.error(this, "waitForEssStartup()", new StringBuffer("ESS is having problems starting up: essName=").append(essName).append(", timeoutSecs=").append(timeoutSecs).append(", runtime=").append(System.currentTimeMillis() - start).toString());
        }

        return success;
    }


    /**
     * {@inheritDoc}
     */
    public ESSServerConfigResults queryHardwareMapping()
    {
        synchronized (IESSHardwareLayer.LOCK_ESS_LOCATION)
        {
            // Query all information from the HWM table (ignores ESS information)
            final Collection serverLocations =  ServerMappingHelper.getAllServerLocations();

            final List mappings = new ArrayList(serverLocations.size());

            for (final Iterator iterator = serverLocations.iterator(); iterator.hasNext(); )
            {
                final ServerLocationMapping serverLocationMapping = (ServerLocationMapping) iterator.next();

                if (serverLocationMapping == null) continue;

                String username0 = serverLocationMapping.getHostnameCluster0();
                int port0 = serverLocationMapping.getPortNumberCluster0();
                String codelevel0 = serverLocationMapping.getUsernameCluster0();
                // The status stays -1 when the hardware layer query fails or does not return
                // exactly two entries.
                int status0 = -1;

                String username1 = serverLocationMapping.getHostnameCluster1();
                int port1 = serverLocationMapping.getPortNumberCluster1();
                String codelevel1 = serverLocationMapping.getUsernameCluster1();
                int status1 = -1;

                // Parse the device name (UNKNOWN if none was provided)
                String deviceName = serverLocationMapping.getUsername();
                
                // A blank stored device name, or the "UNKNOWN" that addHardwareMapping stores when
                // none was given, falls back to the ESS name of the first ESSServerMapping for the
                // location, or stays "UNKNOWN".
                if ( (deviceName == null) || (deviceName.trim().length() == 0) || deviceName.equals("UNKNOWN") )
                {
                    deviceName = "UNKNOWN";
    
                    // try to retrieve this information from the ESSServerMapping table
                    final Collection essServerMappings = ServerMappingHelper.getAllESSServerMappings(serverLocationMapping.getServerLocation());

                    if (essServerMappings != null) 
                    {
                        for (final Iterator ite = essServerMappings.iterator(); ite.hasNext();)
                        {
                            final ESSServerMapping essServerMapping = (ESSServerMapping) ite.next();
                            deviceName = essServerMapping.getEssName();
                            break;
                        }
                    }
                }

                // Look up the site location
                final SiteLocation siteLocation = getSiteLocationName(serverLocationMapping.getSiteLocationID());
                
                
                // Use the hardware layer to query the states of the endpoints
                try
                {
                    // A failure for one location is logged, and the listing continues with the
                    // other locations.
                    final int[] statuses = essHwLayer.queryHardwareMappingStates(serverLocationMapping.getServerLocation());

                    if ((statuses != null) && (statuses.length == 2))
                    {
                        status0 = statuses[0];
                        status1 = statuses[1];
                    }
                }
                catch (final Exception e)
                {
                    HWLog.log.exception(this, "queryHardwareMapping()", e);
                }
    
                // Create an ESS inventory object from the mapping and add it to the list
                final ESSServerConfig serverConfig = new ESSServerConfig(
                    deviceName, ESSElementCreator.getEssElementID(deviceName),
                    username0, port0, codelevel0, status0,
                    username1, port1, codelevel1, status1, siteLocation);

                // add the ServerConfig to the list
                mappings.add(serverConfig);
                
                HWLog.log.trace(this, "queryHardwareMapping()", new StringBuffer("ESS Server Configuration Query: ").append(serverConfig.toString()).toString());
            }
    
            // Return the array of ESSServerConfig
            final ESSServerConfigResults results = new ESSServerConfigResults(
                    (ESSServerConfig[])mappings.toArray(new ESSServerConfig[mappings.size()]), 
                    "IWNH1610I", new String[] {Integer.toString(mappings.size())});
            
            return results;
        }
    }


    /**
     * If the user logs in with the TEST hardware layer, the values in hardwareParms will
     * be the same as stated above.  If the user logs in with the CIMOM hardware layer, the
     * values in hardwareParms will be correlative to the index locations as follows:<ul>
     * <li>0 : Server Name / IP Address of cluster 0 ECAM
     * </li><li>1 : The string "ICAT"
     * </li><li>2 : "" (null string)
     * </li><li>3 : Username to login to the cluster 0 ECAM
     * </li><li>4 : Password to login to the cluster 0 ECAM
     * </li></ul>
     * 
     * The remaining parameters will be null.  The ECAM hardware layer will parse the parameters according
     * to the hardware layer used.
     */
    public ServerMappingResult updateHardwareMapping(final String[] deviceParms)
    {
        CSMAccessController.checkPermission(new HardwareMappingPermission());

        if (deviceParms == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms"});
        }

        // A management console (HMC) connection is refused as in addHardwareMapping.
        if ( (deviceParms.length == 5) || (deviceParms.length == 6) )
        {
            return new ServerMappingResult("IWNH1217E", new String[] {"HMC"});
        }
        
        // Length 3 passes this check but is rejected just below with IWNH1217E.
        if ( (deviceParms.length != 3) && (deviceParms.length != 8) && (deviceParms.length != 9) && (deviceParms.length != 10))
        {
            return new ServerMappingResult("IWNH1213E", new String[] {Integer.toString(deviceParms.length), "deviceParms", new StringBuffer(Integer.toString(3)).append(",").append(Integer.toString(8)).append(",").append(Integer.toString(9)).append(",").append(Integer.toString(10)).toString()});
        }
        
        if (deviceParms[0] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[0]"});
        }
        deviceParms[0] = deviceParms[0].trim();
        
        // Initialize the hardwareParms list and cast the server type
        final String[] hardwareParms = new String[16];
        // A port of -1 means "not supplied". On the disconnected path it is later replaced with
        // the stored port.
        int port0 = -1;
        int port1 = -1;
        if (deviceParms.length == 3)
        {
            return new ServerMappingResult("IWNH1217E", new String[] {"CIMOM"});
        }
        else
        {
            // Begin checking deviceParms
            if (deviceParms[0] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[0]"});
            }

            if (deviceParms[4] == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[4]"});
            }
        }

        String deviceName; 
        // Grab the user specified device name if it was provided
        if (deviceParms.length == 9)
        {
            deviceName = deviceParms[8];

            if (deviceName == null)
            {
                return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[8]"});
            }
        }
        else
        {
            deviceName = "UNKNOWN";
        }
        
        String siteLocationName;
        if ( (deviceParms.length == 10) && (deviceParms[9] != null) )
        {
            siteLocationName = deviceParms[9];
        }
        else
        {
            siteLocationName = null;
        }

        // The hardwareParms will be used in the actual hw layer command
        hardwareParms[1] = "API";
        hardwareParms[0] = new StringBuffer(deviceParms[0]).append(":").append(deviceParms[4]).toString();
        hardwareParms[6] = deviceParms[0];
        hardwareParms[7] = deviceParms[1];
        hardwareParms[8] = deviceParms[2];
        hardwareParms[9] = deviceParms[3];
        hardwareParms[10] = deviceParms[4];
        hardwareParms[11] = deviceParms[5];
        hardwareParms[12] = deviceParms[6];
        hardwareParms[13] = deviceParms[7];

        // Convert the ports from Strings to ints.
        if (hardwareParms[7] != null)
        {
            try
            {
                port0 = Integer.parseInt(hardwareParms[7]);
            }
            catch (final NumberFormatException e1)
            {
                return new ServerMappingResult("IWNH1214E", new String[] {"deviceParms[1]"});
            }
        }
        
        if (hardwareParms[11] != null)
        {
            try
            {
                port1 = Integer.parseInt(hardwareParms[11]);
            }
            catch (final NumberFormatException e)
            {
                return new ServerMappingResult("IWNH1214E", new String[] {"deviceParms[5]"});
            }
        }
        HWLog.log.entry(this, "updateHardwareMapping(String[])", new StringBuffer("Entering for HW mapping: serverLoc=").append(hardwareParms[0]).toString());

        // Lock for updating the database
        synchronized (IESSHardwareLayer.LOCK_ESS_LOCATION)
        {
            // Pull out the orginal server location if it exists
            ServerLocationMapping serverLocation = ServerMappingHelper.getServerLocation(hardwareParms[0]);
            // This is a second read of the same location. It keeps the values as they were before
            // this method changes serverLocation.
            ServerLocationMapping oldLocation = ServerMappingHelper.getServerLocation(hardwareParms[0]);

            // Check for the non-existence of the server location
            if (serverLocation == null)
            {
                HWLog.log.debug(this, "updateHardwareMapping(String[])", new StringBuffer("Server location was not found; will look for device name: serverLoc=").append(hardwareParms[0]).append(", deviceName=").append(deviceName).toString());
                
                // IF the user supplied a device name
                if ( !deviceName.equals("UNKNOWN") )
                {
                    // Check to see if THIS device name exists in the database
                    final Collection mappings =  ServerMappingHelper.getServerLocWithUsername(deviceName, (short) 8);

                    if (mappings != null)
                    {
                        // Device name should map 1-1 in the database, if it does not exists there is an error
                        final int size = mappings.size();
                        // A device name must map to at most one location. More than one is
                        // reported as IWNH1209E.
                        if (size > 1)
                        {
                            return new ServerMappingResult("IWNH1209E", new String[] {deviceName});
                        }

                        if (size == 1)
                        {
                            // There is exactly one serverLoc in the database that maps to THIS deviceName;
                            // remember the requested location and continue with the existing one
                            final ServerLocationMapping[] mappingsArray = (ServerLocationMapping [])mappings.toArray(new ServerLocationMapping[1]);
                            serverLocation = mappingsArray[0];
                            oldLocation = serverLocation;

                            // set new ECAM IP
                            hardwareParms[2] =  hardwareParms[0];
                            hardwareParms[0] = serverLocation.getServerLocation();
                        }
                    }
                }

                // If there is still no mapping, the location doesn't exist or did not have the device name as shown
                if (serverLocation == null)
                {
                    // Neither the key nor the device name found a mapping.
                    return new ServerMappingResult("IWNH1204E", new String[] { hardwareParms[0]});
                }
            }
            else
            {
                HWLog.log.debug(this, "updateHardwareMapping(String[])", new StringBuffer("Server location was found: serverLoc=").append(hardwareParms[0]).toString());
            }

            
            // Create the password encryption key
            final byte[] key = "SCHRYPTION_KEY_PLACEHOLDER".getBytes();

            // Create a new command handler to do a transaction with DB2
            final ECDBCmdHandler db = new ECDBCmdHandler();

            try
            {
                // now perform the transaction - write to DB2, test the hw layer, commit/rollback                

                // set to manual commit mode and to transaction count mode to do a remove                
                // if either of the following commands fail we will still need to close the connection
                // therefore we don't return and finally closes the connection (if ever possible).

                // set auto commit to false
                try
                {
                    db.setAutoCommit(false);
                }
                catch (final Exception e)
                {
                    HWLog.log.exception(this, "updateHardwareMapping(String[]):setAutoCommit", e);
                }

                // set transaction isolation level 
                try
                {
                    db.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                catch (final Exception e)
                {
                    HWLog.log.exception(this, "updateHardwareMapping(String[]):setTransactionIsolation", e);
                }

                // Perform a variety of checking / preparation to perform the update
                if (deviceParms.length == 3)
                {
                    serverLocation.setUsername(hardwareParms[2]);
    
                    Schryption schryption = null;
                    
                    try
                    {
                        schryption = new Schryption(new String(key));
                        final String enchrypted = schryption.enschrypt(hardwareParms[3]);
                        serverLocation.setPassword(enchrypted);
                	}
                	catch (final SchryptionException e)
                	{
                        // A SchryptionException occurred, return with an error
                        return new ServerMappingResult("IWNH1301E", new String[0]);
                	}

                    // Create the indication port the hardware mapping
                    int portNumber = -1;
                    
                    // Try 10 attempts to find the port
                    for (int i=0; i<10; i++)
                    {
                        // Grab
                        portNumber = getFreeIndicationPort();
                        serverLocation.setNotificationPort(portNumber);
                        
                        // Look for existence
                        final Collection existing = ServerMappingHelper.getServerLocWithNotificationPort(portNumber);
                        
                        // This uses the same acceptance rule as in addHardwareMapping: exactly one
                        // stored location must report the port, or the attempt is discarded.
                        if ( (existing != null) && (existing.size() == 1))
                        {
                            break;
                        }
                        portNumber = -1;
                    }
                    if (portNumber < STARTING_NOTIFICATION_PORT)
                    {
                        // No port was found, return with an error
                        return new ServerMappingResult("IWNH1206E", new String[] {hardwareParms[0]});
                    }
                
                    // Set in the portNumber string as the indication port
                    hardwareParms[5] = Integer.toString(portNumber);
                }
                else
                {
                    // Query the connection state of both endpoints
                    int[] statuses = null;
                    boolean server0or1Connected = false;
                    try
                    {
                        statuses = essHwLayer.queryHardwareMappingStates(hardwareParms[0]);
                    }
                    catch (final Throwable th)
                    {
                        HWLog.log.exception(this, "updateHardwareMapping(String[])", th);
                        return new ServerMappingResult("IWNH1215E", new String[0]);
                    }
        
                    // Both states equal to 0 means both clusters are connected. Then only
                    // passwords and the site location can change.
                    if ((statuses != null) && (statuses[0] == 0) && (statuses[1] == 0))
                    {
                        // Both endpoints are connected, only passwords and the site location may be updated
                        server0or1Connected = true;

                        // While connected, at least one of the site location or the two passwords
                        // must be given. Otherwise the result is IWNH1207E.
                        if ( (siteLocationName == null) && (hardwareParms[9] == null) && (hardwareParms[13] == null) )
                        {
                            final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1207E", new String[] { hardwareParms[0]});
                            HWLog.log.exit(this, "updateHardwareMapping(String[])", serverMappingResult.toString());
                            return serverMappingResult;
                        }
                    }
                    
                    Schryption schryption;
                    try
                    {
                        schryption = new Schryption(new String(key));
                    }
                    catch (final SchryptionException e)
                    {
                        HWLog.log.exception(this, "updateHardwareMapping(String,String[])", e);
                        return new ServerMappingResult("IWNH1301E", new String[0]);
                    }

                    // While disconnected, any value the caller omitted is filled from the stored
                    // record before the settings are tested.
                    if (!server0or1Connected) 
                    {
                        HWLog.log.debug(this, "updateHardwareMapping(String[])", new StringBuffer("Server location is NOT currently connected: serverLoc=").append(hardwareParms[0]).toString());

                        // No endpoints are connected, grab any values not passed in by parameter
                        if (port0 < 0)
                        {
                            port0 = serverLocation.getPortNumberCluster0();
                            hardwareParms[7] = Integer.toString(serverLocation.getPortNumberCluster0());
                        }
                        if (port1 < 0)
                        {
                            port1 = serverLocation.getPortNumberCluster1();
                            hardwareParms[11] = Integer.toString(serverLocation.getPortNumberCluster1());
                        }

                        if (hardwareParms[8] == null)
                        {
                            hardwareParms[8] = serverLocation.getUsernameCluster0();
                        }
                        if (hardwareParms[12] == null)
                        {
                            hardwareParms[12] = serverLocation.getUsernameCluster1();
                        }
                        
                        if (hardwareParms[9] == null)
                        {
                        	try
                        	{
                        		// The stored password is decrypted so the connection test can use
                        		// it. A decryption failure is reported as IWNH1302E.
                        		hardwareParms[9] = schryption.deschrypt(serverLocation.getPasswordCluster0());
                        	}
                        	catch (final SchryptionException e)
                        	{
                        		HWLog.log.exception(this, "updateHardwareMapping(String,String[])", e);
                        		return new ServerMappingResult("IWNH1302E", new String[0]);
                        	}
                        }
        
                        if (hardwareParms[13] == null)
                        {
                        	try
                        	{
                        		hardwareParms[13] = schryption.deschrypt(serverLocation.getPasswordCluster1());
                        	}
                        	catch (final SchryptionException e)
                        	{
                        		HWLog.log.exception(this, "updateHardwareMapping(String,String[])", e);
                        		return new ServerMappingResult("IWNH1302E", new String[0]);
                        	}
                        }
                        
                        // test the connection settings
                        final ServerMappingResult connectionSettings = testConnectionSettings
                        (
                            hardwareParms[0],
                            hardwareParms[6], port0, hardwareParms[8], hardwareParms[9],
                            hardwareParms[10], port1, hardwareParms[12], hardwareParms[13]
                        );
                        
                        if ( !connectionSettings.getMsgKey().equals("IWNH1000I") )
                        {
                            return connectionSettings;
                        }

                        // Move the mapping to the requested server location if it was found by device name
                        if (hardwareParms[2] != null)
                        {
                            HWLog.log.debug(this, "updateHardwareMapping(String[])", new StringBuffer("Updating server location for server: oldServerLoc=").append(oldLocation.getServerLocation()).append(", newLocation=").append(hardwareParms[2]).toString());

                            serverLocation = new ServerLocationMapping(hardwareParms[2]);
                            
                            // copy information to the new record from the old one
                            serverLocation.setHostnameCluster0(hardwareParms[6]);
                            serverLocation.setHostnameCluster1(hardwareParms[10]);
                            // Every stored field is copied from the old record, so the new key
                            // keeps the same unique name, notification port, credentials and site.
                            serverLocation.setNotificationPort(oldLocation.getNotificationPort());
                            serverLocation.setPassword(oldLocation.getPassword());                    
                            serverLocation.setPasswordCluster0(oldLocation.getPasswordCluster0());
                            serverLocation.setPasswordCluster1(oldLocation.getPasswordCluster1());
                            serverLocation.setPortNumberCluster0(oldLocation.getPortNumberCluster0());
                            serverLocation.setPortNumberCluster1(oldLocation.getPortNumberCluster1());
                            serverLocation.setServerType(oldLocation.getServerType());
                            serverLocation.setUniqueName(oldLocation.getUniqueName());
                            serverLocation.setUsername(oldLocation.getUsername());                            
                            serverLocation.setUsernameCluster0(oldLocation.getUsernameCluster0());
                            serverLocation.setUsernameCluster1(oldLocation.getUsernameCluster1());
                            serverLocation.setSiteLocationID(oldLocation.getSiteLocationID());

                            // attempt to write the record to DB2
                            if (!ServerMappingHelper.createServerLocation(db, serverLocation))
                            {
                                try
                                {
                                    // rollback
                                    db.rollback();
                                }
                                catch (final Exception e)
                                {
                                    HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_createHWM", e);
                                }
                                final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1202E", new String[] { hardwareParms[2]});
                                HWLog.log.exit(this, "updateHardwareMapping(String[])", serverMappingResult.toString());
                                return serverMappingResult;
                            }

                            // remove the old hardware mapping
                            if ( !ServerMappingHelper.removeServerLocation(db, oldLocation.getServerLocation()) )
                            {
                                try
                                {
                                    // rollback
                                    db.rollback();
                                }
                                catch (final Exception e)
                                {
                                    HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_removeHWM", e);
                                }
                                HWLog.log.trace(this, "updateHardwareMapping(String[])", new StringBuffer("Failed to remove the server mapping for the location ").append(oldLocation.getServerLocation()).toString());
                                
                            }
                        }

                        // insert the ECSH mapping info into the serverLocationMapping object
                        String password0;
                        String password1;
                        // encrypt the new password information
                    	try
                    	{
                    		password0 = schryption.enschrypt(hardwareParms[9]);
                    		password1 = schryption.enschrypt(hardwareParms[13]);
                    	}
                    	catch (final SchryptionException e)
                    	{
                    		HWLog.log.exception(this, "updateHardwareMapping(String,String[])", e);
                    		return new ServerMappingResult("IWNH1301E", new String[0]);
                    	}

                        // The ports, user names and encrypted passwords that were tested overwrite
                        // the stored values.
                        serverLocation.setPortNumberCluster0(port0);
                        serverLocation.setPortNumberCluster1(port1);
                        serverLocation.setUsernameCluster0(hardwareParms[8]);
                        serverLocation.setUsernameCluster1(hardwareParms[12]);
                        serverLocation.setPasswordCluster0(password0);
                        serverLocation.setPasswordCluster1(password1);
                    }
                    else 
                    {
                        // Both endpoints are connected, grab the stored values
                        
                        HWLog.log.debug(this, "updateHardwareMapping(String[])", new StringBuffer("Server location is currently connected: serverLoc=").append(hardwareParms[0]).toString());

                        // While connected, hardwareParms is rebuilt from the stored record, so the
                        // hardware layer receives the current settings.
                        try
                        {
                            hardwareParms[1] = "API";
                            hardwareParms[0] = serverLocation.getServerLocation();
                            hardwareParms[6] = serverLocation.getHostnameCluster0();
                            hardwareParms[7] = Integer.toString(serverLocation.getPortNumberCluster0());
                            hardwareParms[8] = serverLocation.getUsernameCluster0();
                            hardwareParms[9] = schryption.deschrypt(serverLocation.getPasswordCluster0());
                            hardwareParms[10] = serverLocation.getHostnameCluster1();
                            hardwareParms[11] = Integer.toString(serverLocation.getPortNumberCluster1());
                            hardwareParms[12] = serverLocation.getUsernameCluster1();
                            hardwareParms[13] = schryption.deschrypt(serverLocation.getPasswordCluster1());
                    	}
                    	catch (final SchryptionException e)
                    	{
                    		HWLog.log.exception(this, "updateHardwareMapping(String,String[])", e);
                    		return new ServerMappingResult("IWNH1301E", new String[0]);
                    	}

                        // First check if user is attempting to update password anyways, if so perform proper updates
                        if (  ( (deviceParms[3] != null) && !deviceParms[3].equals(hardwareParms[9])  ) ||  
                              ( (deviceParms[7] != null) && !deviceParms[7].equals(hardwareParms[13]) )
                           )
                        {
                            HWLog.log.debug(this, "updateHardwareMapping(String[])", new StringBuffer("Updated passwords are different; will test new passwords: serverLoc=").append(hardwareParms[0]).toString());

                            // password did change here, use new passwords
                            if (deviceParms[3] != null)
                            {
                                hardwareParms[9] = deviceParms[3];                            
                            }
                            if (deviceParms[7] != null)
                            {
                                hardwareParms[13] = deviceParms[7];                            
                            }

                            // test the connection
                            final ServerMappingResult connectionSettings = testConnectionSettings
                            (
                                hardwareParms[0],
                                hardwareParms[6], serverLocation.getPortNumberCluster0(), hardwareParms[8], hardwareParms[9],
                                hardwareParms[10], serverLocation.getPortNumberCluster1(), hardwareParms[12], hardwareParms[13]
                            );
                            
                            if ( !connectionSettings.getMsgKey().equals("IWNH1000I") )
                            {
                                HWLog.log.exit(this, "updateHardwareMapping(String[])", connectionSettings.toString());
                                return connectionSettings;
                            }

                            // insert the new password into the serverLocationMapping object and continue
                            try
                            {
                                serverLocation.setPasswordCluster0(schryption.enschrypt(hardwareParms[9]));
                                serverLocation.setPasswordCluster1(schryption.enschrypt(hardwareParms[13]));
                        	}
                        	catch (final SchryptionException e)
                        	{
                                // A SchryptionException occurred, return with an error
                                HWLog.log.exception(this, "updateHardwareMapping(String,String[])", e);
                                return new ServerMappingResult("IWNH1301E", new String[0]);
                        	}
                        }
                    }
                }

                // add the siteLocationID to the hardware parameters
                hardwareParms[14] = Integer.toString(serverLocation.getSiteLocationID());

                // if a site location name was specified and it is potentially different than what
                // exists in the DB, check for updates of the name
                if (siteLocationName != null)
                {
                    HWLog.log.debug(this, "updateHardwareMapping(String[])", new StringBuffer("Site location is being updated: serverLoc=").append(hardwareParms[0]).append(", currSiteLocID=").append(serverLocation.getSiteLocationID()).toString());

                    int newSiteLocID = checkSiteLocationUpdate(db, serverLocation.getSiteLocationID(), siteLocationName);

                    // A negative ID from checkSiteLocationUpdate means the site could not be
                    // resolved, so the update rolls back with IWNH1219E.
                    if (newSiteLocID < 0)
                    {
                        try
                        {
                            // rollback
                            db.rollback();
                        }
                        catch (final Exception e)
                        {
                            HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_siteLocID", e);
                        }
                        final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1219E", new String[] { siteLocationName, hardwareParms[0]});
                        HWLog.log.exit(this, "updateHardwareMapping(String[])", serverMappingResult.toString());
                        return serverMappingResult;
                    } 
                    else
                    {
                        hardwareParms[14] = Integer.toString(newSiteLocID);
                        serverLocation.setSiteLocationID(newSiteLocID);
                    }
                }

                // attempt to update the DB record
                if (!ServerMappingHelper.updateServerLocation(db, serverLocation))
                {
                    try
                    {
                        // rollback
                        db.rollback();
                    }
                    catch (final Exception e)
                    {
                        HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_update", e);
                    }
                    final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1205E", new String[] { hardwareParms[0]});
                    HWLog.log.exit(this, "updateHardwareMapping(String[])", serverMappingResult.toString());
                    return serverMappingResult;
                }

                // Perform the hw layer update step
                ServerMappingResult hwLayerUpdateResult = null;
                try
                {
                    hwLayerUpdateResult = essHwLayer.updateHardwareMapping(hardwareParms[0], hardwareParms);
                }
                catch (final Throwable th)
                {
                    HWLog.log.exception(this, "updateHardwareMapping(String,String[])", th);
                    hwLayerUpdateResult = new ServerMappingResult("IWNH1215E", new String[0]);
                }

                // Commit or rollback
                if ( !hwLayerUpdateResult.getMsgKey().equals("IWNH1613I") )
                {
                    // updating the database failed according to the hardware layer, do a rollback
                    try
                    {
                        // rollback
                        db.rollback();
                    }
                    catch (final Exception e)
                    {
                        HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_error", e);
                    }

                    // return the HW layer response to the caller
                }
                else
                {
                    // commit the transaction
                    try
                    {
                        // commit
                        db.commit();
                    }
                    catch (final Exception e)
                    {
                        HWLog.log.exception(this, "updateHardwareMapping(String[]):commit", e);
                        hwLayerUpdateResult = new ServerMappingResult("IWNH1007E", new String[] {e.getMessage()});
                        try
                        {
                            // rollback
                            db.rollback();
                        }
                        catch (final Exception e1)
                        {
                            HWLog.log.exception(this, "updateHardwareMapping(String[]):rollback_after_commit", e1);
                        }
                    }
                }

                // The caller rebuilds its view of the device from the configuration now stored, as
                // queryHardwareMapping lists it.
                if (hwLayerUpdateResult.getMsgKey().equals("IWNH1613I"))
                {
                    final ServerConfig[] configs = queryHardwareMapping().getServerConfig();
                    for (int i = 0; i < configs.length; i++)
                    {
                        final ESSServerConfig config = (ESSServerConfig) configs[i];
                        if (config.getCluster0_IpAddress().equals(hardwareParms[6]) && config.getCluster1_IpAddress().equals(hardwareParms[10]))
                        {
                            hwLayerUpdateResult.setServerConfig(config);
                        }
                    }
                }
                HWLog.log.exit(this, "updateHardwareMapping(String[])", hwLayerUpdateResult.toString());
                return hwLayerUpdateResult;
            }
            catch (final Throwable th)
            {
                // do any necessary rollback
                try
                {
                    db.rollback();
                }
                catch (final Exception e1)
                {
                    HWLog.log.exception(this, "updateHardwareMapping(String[]):internal_err", e1);
                }

                HWLog.log.exception(this, "updateHardwareMapping(String[]):Throwable", th);
                final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1215E", new String[0]);
                HWLog.log.exit(this, "updateHardwareMapping(String[])", serverMappingResult.toString());
                return serverMappingResult;
            }
            finally
            {
                // close the DB2 connection
                try
                {
                    db.close();
                }
                catch (final Exception e)
                {
                    HWLog.log.exception(this, "updateHardwareMapping(String[]):db.close", e);
                }
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    public ServerMappingResult removeHardwareMapping(final String serverLocation)
    {
        HWLog.log.entry(this, "removeHardwareMapping(String)", new StringBuffer().append("Entering with serverLocation=").append(serverLocation).toString());

        CSMAccessController.checkPermission(new HardwareMappingPermission());

        if (serverLocation == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"serverLocation"});
        }

        final String sLoc = serverLocation.trim();

        // Lock for updating the database
        synchronized (IESSHardwareLayer.LOCK_ESS_LOCATION)
        {
            // Create a new command handler to do a transaction with DB2
            final ECDBCmdHandler db = new ECDBCmdHandler();

            try
            {
                // now perform the transaction - write to DB2, test the hw layer, commit/rollback                

                // set to manual commit mode and to transaction count mode to do a remove                
                // if either of the following commands fail we will still need to close the connection
                // therefore we don't return and finally closes the connection (if ever possible).

                // set auto commit to false
                try
                {
                    db.setAutoCommit(false);
                }
                catch (final Exception e)
                {
                    HWLog.log.exception(this, "removeHardwareMapping(String):setAutoCommit", e);
                }

                // set transaction isolation level 
                try
                {
                    db.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                catch (final Exception e)
                {
                    HWLog.log.exception(this, "removeHardwareMapping(String):setTransactionIsolation", e);
                }

                // Perform a variety of checking / preparation to perform the update
                final ServerLocationMapping serverLocationMapping = ServerMappingHelper.getServerLocation(sLoc);
            
                // A location that does not exist is reported as the warning IWNH1199W rather than
                // an error.
                if (serverLocationMapping == null)
                {
                    final ServerMappingResult result = new ServerMappingResult("IWNH1199W", new String[] { sLoc });
                    HWLog.log.exit(this, "removeHardwareMapping(String)", result.toString());
                    return result;
                }

                // check for site location removal constraints
                if ( !checkSiteLocationRemove(db, serverLocationMapping.getSiteLocationID()) )
                {
                    try
                    {
                        // rollback
                        db.rollback();
                    }
                    catch (final Exception e)
                    {
                        HWLog.log.exception(this, "removeHardwareMapping(String):rollback_update", e);
                    }
                    final ServerMappingResult serverMappingResult = new ServerMappingResult("IWNH1220E", new String[] { serverLocationMapping.getServerLocation()});
                    HWLog.log.exit(this, "removeHardwareMapping(String)", serverMappingResult.toString());
                    return serverMappingResult;
                }

                // Perform the hw layer removal step
                ServerMappingResult hwLayerRemoveResult = null;
                try
                {
                    // The hardware layer removal runs first. The database row is deleted only
                    // after it returns IWNH1614I.
                    hwLayerRemoveResult = essHwLayer.removeHardwareMapping(sLoc);
                }
                catch (final Throwable th)
                {
                    HWLog.log.exception(this, "removeHardwareMapping(String)", th);
                    hwLayerRemoveResult = new ServerMappingResult("IWNH1215E", new String[0]);
                }

                // Check the results and commit / rollback
                if ( !hwLayerRemoveResult.getMsgKey().equals("IWNH1614I") )
                {
                    // updating the database failed according to the hardware layer, do a rollback
                    try
                    {
                        // rollback
                        db.rollback();
                    }
                    catch (final Exception e)
                    {
                        HWLog.log.exception(this, "removeHardwareMapping(String):rollback_error", e);
                    }

                    // return the HW layer response to the caller
                }
                else
                {
                    // remove the DB record
                    if ( ServerMappingHelper.removeServerLocation(db, serverLocationMapping.getServerLocation()))
                    {
                        // commit the transaction
                        try
                        {
                            // commit
                            db.commit();
                        }
                        catch (final Exception e)
                        {
                            HWLog.log.exception(this, "removeHardwareMapping(String):commit", e);
                            hwLayerRemoveResult = new ServerMappingResult("IWNH1007E", new String[] {e.getMessage()});
                            try
                            {
                                // rollback
                                db.rollback();
                            }
                            catch (final Exception e1)
                            {
                                HWLog.log.exception(this, "removeHardwareMapping(String):rollback_after_commit", e1);
                            }
                        }
                    }
                    else
                    {
                        // DB removal failed, roll back and return a failure
                        try
                        {
                            // rollback
                            db.rollback();
                        }
                        catch (final Exception e)
                        {
                            HWLog.log.exception(this, "removeHardwareMapping(String):rollback_update", e);
                        }
                        hwLayerRemoveResult = new ServerMappingResult("IWNH1203E", new String[] { sLoc });
                    }
                }

                HWLog.log.exit(this, "removeHardwareMapping(String)", hwLayerRemoveResult.toString());
                
                return hwLayerRemoveResult;
            }
            catch (final Throwable th)
            {
                // do any necessary rollback
                try
                {
                    db.rollback();
                }
                catch (final Exception e1)
                {
                    HWLog.log.exception(this, "removeHardwareMapping(String):internal_err", e1);
                }
                
                HWLog.log.exception(this, "removeHardwareMapping(String):Throwable", th);
                
                final ServerMappingResult result = new ServerMappingResult("IWNH1215E", new String[0]);
                HWLog.log.exit(this, "removeHardwareMapping(String)", result.toString());
                return result;
            }
            finally
            {
                // close the DB2 connection
                try
                {
                    db.close();
                }
                catch (final Exception e)
                {
                    HWLog.log.exception(this, "removeHardwareMapping(String):db.close", e);
                }
            }
        }
    }    


    /**
     * {@inheritDoc}
     */
    protected final SiteLocationHelper getSiteLocationHelper()
    {
        return new ServerMappingHelper();
    }


    /**
     * {@inheritDoc}
     */
    public final ServerMappingResult testHardwareMapping(final String[] deviceParms)
    {
        if (deviceParms == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms"});
        }

        // Only the full 8-entry form can be tested. Device name and site entries are not accepted.
        if (deviceParms.length != 8)
        {
            return new ServerMappingResult("IWNH1213E", new String[] {Integer.toString(deviceParms.length), "deviceParms", Integer.toString(8)});
        }
        
        // Begin checking deviceParms
        if (deviceParms[0] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[0]"});
        }
        
        if (deviceParms[1] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[1]"});
        }

        if (deviceParms[2] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[2]"});
        }

        if (deviceParms[3] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[3]"});
        }

        if (deviceParms[4] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[4]"});
        }

        if (deviceParms[5] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[5]"});
        }

        if (deviceParms[6] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[6]"});
        }

        if (deviceParms[7] == null)
        {
            return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms[7]"});
        }

        // Convert the ports from Strings to ints.
        int port0;
        int port1;
        
        try
        {
            port0 = Integer.parseInt(deviceParms[1]);
        }
        catch (final NumberFormatException e1)
        {
            return new ServerMappingResult("IWNH1214E", new String[] {"deviceParms[1]"});
        }

        try
        {
            port1 = Integer.parseInt(deviceParms[5]);
        }
        catch (final NumberFormatException e)
        {
            return new ServerMappingResult("IWNH1214E", new String[] {"deviceParms[5]"});
        }

        // Verify the mappings with API testing
        int[] connectionSettings;
        try
        {
            connectionSettings = ESSAPIClient.testConnectionSettings(deviceParms[0], port0, deviceParms[2], deviceParms[3], deviceParms[4], port1, deviceParms[6], deviceParms[7]);
        }
        catch (final ClientCreationException cce)
        {
            // Test for a proper library level being installed
            // If there is an unsatisfiedLinkError in the library reported in the API,
            // return a specific error message indicating that a proper API lib needs
            // to be installed instead of the standard IWNH1214E message.
            ServerMappingResult serverMappingResult;
            if ("ZOS CCW Pipe is disabled due to an unsatisfied link error.  The path to libANTKCCWP.so is incorrect.".equals(cce.getMessage()))
            {
                serverMappingResult = new ServerMappingResult("IWNH1221E", new String[] {new StringBuffer(deviceParms[0]).append(":").append(deviceParms[4]).toString()});
            }
            else
            {
                serverMappingResult = new ServerMappingResult("IWNH1214E", new String[] {"deviceParms[]"});
            }
            return serverMappingResult;
        }

        // Convert the API connection states to ESSServerConfig connection states
        final int[] connectionStates = new int[2];
        connectionStates[0] = ESSHardwareLayer.convertAPIConnectionCode(connectionSettings[0]);
        connectionStates[1] = ESSHardwareLayer.convertAPIConnectionCode(connectionSettings[1]);

        // Return the results of the test
        final ServerMappingResult serverMappingResult = new ServerMappingResult(connectionStates);

        return serverMappingResult;
    }


    /**
     * {@inheritDoc}
     */
    public ESSDetailsResult queryEssDetails(final String essName)
    {
        if ( (essName == null) || (essName.trim().length() == 0) )
        {
            return new ESSDetailsResult("IWNH1210E", new String[] {"essName"});
        }

        final Collection locations = ServerMappingHelper.getLocationFromESSName(essName);

        final ESSInformation info = new ESSInformation(essName);
        final ESSDetailsResult result = new ESSDetailsResult(info);
        result.setMsgKey("IWNH1615I");
        result.setInserts(new String[] {essName});

        boolean found = false;

        for (final Iterator iterator = locations.iterator(); iterator.hasNext();)
        {
            final ESSServerMapping essServerMapping = (ESSServerMapping) iterator.next();

            if (essServerMapping == null) continue;

            final String[] ids = essServerMapping.getEssInformation();

            if (ids == null) continue;

            // Expected layout: model, code level, IP address, DNS name, WWN
            if (ids.length != 5)
            {
                HWLog.log.trace(this, "queryEssDetails(String)", new StringBuffer().append("ESS ").append(essName).append(" contained an incorrect array format in the DB; size was ").append(ids.length).append(", expected size is ").append(5).toString());
                continue;
            }

            found = true;

            info.setEssModel(ids[0]);
            info.setCodeLevel(ids[1]);
            info.setIpAddress(ids[2]);
            info.setDnsName(ids[3]);
            info.setEssWWN(ids[4]);

            // The first mapping with valid information is used. Later mappings are ignored.
            break;
        }

        // If no mapping had valid information, the result is IWNH1204E even though a result object
        // was prepared.
        if (!found)
        {
            HWLog.log.trace(this, "queryEssDetails(String)", new StringBuffer().append("ESS ").append(essName).append(" was not found in the ESS hardware layer DB").toString());
            return new ESSDetailsResult("IWNH1204E", new String[] {essName});
        }
        else
        {
            return result;
        }
    }    


	/** 
	 * {@inheritDoc}
	 */
	public GenericPathStateResult queryAllGenericPaths()
	{

        GenericPathStateResult genericPathStateResult = null;
        try
        {
            genericPathStateResult = essHwLayer.queryAllGenericPaths();
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryAllGenericPaths()", th);
            genericPathStateResult = new GenericPathStateResult("IWNH1215E", new String[0]);
        }
        
        return genericPathStateResult;
	}


    public final CommandResult manageSession(final ManageSessionFlags flags, final int index, final String essName, final int lss, final int ssid)
    {
        if (flags == null) return new CommandResult("IWNH1210E", new String[] {"flags"});
        if (essName == null) return new CommandResult("IWNH1210E", new String[] {"essName"});

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(essName);

        if (locations == null)
        {
            return new CommandResult("IWNH1200E", new String[] {essName});
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, essName);

        CommandResult commandResult = null;

        try
        {
            commandResult = essHwLayer.manageSession(mapping, flags, index, essName, lss, ssid);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "manageSession()", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }

        return commandResult;
    }


    public final CommandResult manageSessionMember(final ManageSessionMemberFlags flags, final int index, final String essName, final int lss, final int ssid, final int[] volumeNumbers)
    {
        if (flags == null) return new CommandResult("IWNH1210E", new String[] {"flags"});
        if (essName == null) return new CommandResult("IWNH1210E", new String[] {"essName"});
        if (volumeNumbers == null) return new CommandResult("IWNH1210E", new String[] {"volumeNumbers"});
        if (volumeNumbers.length == 0) return new CommandResult("IWNH1212E", new String[] {"volumeNumbers"});

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(essName);

        if (locations == null)
        {
            return new CommandResult("IWNH1200E", new String[] { essName });
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, essName);

        CommandResult commandResult = null;

        try
        {
            commandResult = essHwLayer.manageSessionMember(mapping, flags, index, essName, lss, ssid, volumeNumbers);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "manageSessionMember()", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }

        return commandResult;
    }


    public final CommandResult manageAsyncPPRC(final ManageAsyncPPRCFlags flags, final int sessionNumber, final String masterEssName, final int masterLSS, final int masterSSID, final AsyncPPRCControlPaths controlPaths, final int greenInterval, final int yellowInterval, final int redInterval)
    {
        if (flags == null) return new CommandResult("IWNH1210E", new String[] {"flags"});
        if (masterEssName == null) return new CommandResult("IWNH1210E", new String[] {"masterESS"});
        if (controlPaths == null) return new CommandResult("IWNH1210E", new String[] {"controlPath"});
        
        // The intervals must each be within 0..65535
        if (flags.getCommand() == 1)
        {
            if (greenInterval < 0 || greenInterval > 65535)
            {
                return new CommandResult("IWNH1440E", new String[] {Integer.toString(greenInterval), Integer.toString(0), Integer.toString(65535)});
            }

            if (yellowInterval < 0 || yellowInterval > 65535)
            {
                return new CommandResult("IWNH1441E", new String[] {Integer.toString(yellowInterval), Integer.toString(0), Integer.toString(65535)});
            }

            if (redInterval < 0 || redInterval > 65535)
            {
                return new CommandResult("IWNH1442E", new String[] {Integer.toString(redInterval), Integer.toString(0), Integer.toString(65535)});
            }
        }

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(masterEssName);

        if (locations == null)
        {
            return new CommandResult("IWNH1200E", new String[] { masterEssName });
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, masterEssName);

        CommandResult commandResult = null;

        try
        {
            commandResult = essHwLayer.manageAsyncPPRC(mapping, flags, sessionNumber, masterEssName, masterLSS, masterSSID, controlPaths, greenInterval, yellowInterval, redInterval);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "manageAsyncPPRC()", th);
            commandResult = new CommandResult("IWNH1215E", new String[0]);
        }

        return commandResult;
    }


    public final QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(final SessionFlags flags, final int lssNumber, final String essName, final int ssid, final int volumeNumber)
    {
        if (flags == null) return new QueryXDCSessionsAndDevicesResult("IWNH1210E", new String[] {"flags"});
        if (essName == null) return new QueryXDCSessionsAndDevicesResult("IWNH1210E", new String[] {"essName"});

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(essName);

        if (locations == null)
        {
            return new QueryXDCSessionsAndDevicesResult("IWNH1200E", new String[] { essName });
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, essName);

        QueryXDCSessionsAndDevicesResult result = null;

        try
        {
            result = essHwLayer.queryXDCSessionsAndDevices(mapping,flags, lssNumber, essName, ssid, volumeNumber);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryXDCSessionsAndDevices()", th);
            result = new QueryXDCSessionsAndDevicesResult("IWNH1215E", new String[0]);
        }

        return result;
    }


    public final QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(final SessionFlags flags, final String essName, final int[] lssNumbers, final int[] ssids)
    {
        if (flags == null) return new QueryXDCSessionsAndDevicesResult("IWNH1210E", new String[] {"flags"});
        if (essName == null) return new QueryXDCSessionsAndDevicesResult("IWNH1210E", new String[] {"essName"});
        if (lssNumbers == null) return new QueryXDCSessionsAndDevicesResult("IWNH1210E", new String[] {"lssNumber"});
        if (ssids == null) return new QueryXDCSessionsAndDevicesResult("IWNH1210E", new String[] {"ssid"});
        if (lssNumbers.length == 0)return new QueryXDCSessionsAndDevicesResult("IWNH1212E", new String[] {"lssNumber"});
        if (lssNumbers.length != ssids.length) return new QueryXDCSessionsAndDevicesResult("IWNH1211E", new String[] { "lssNumber", "ssid" });

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(essName);

        if (locations == null)
        {
            return new QueryXDCSessionsAndDevicesResult("IWNH1200E", new String[] { essName });
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, essName);

        QueryXDCSessionsAndDevicesResult result = null;

        try
        {
            result = essHwLayer.queryXDCSessionsAndDevices(mapping,flags, essName, lssNumbers, ssids);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryXDCSessionsAndDevices()[]", th);
            result = new QueryXDCSessionsAndDevicesResult("IWNH1215E", new String[0]);
        }

        return result;
    }


    public final QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(final SessionFlags flags, final int lssNumber, final String essName, final int ssid, final int volumeNumber)
    {
        if (flags == null) return new QueryXDCOutOfSyncStatusResult("IWNH1210E", new String[] { "flags" });
        if (essName == null) return new QueryXDCOutOfSyncStatusResult("IWNH1210E", new String[] { "essName" });

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(essName);

        if (locations == null)
        {
            return new QueryXDCOutOfSyncStatusResult("IWNH1200E", new String[] { essName });
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, essName);

        QueryXDCOutOfSyncStatusResult result = null;

        try
        {
            result = essHwLayer.queryXDCOutOfSyncStatus(mapping, flags, lssNumber, essName, ssid, volumeNumber);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryXDCOutOfSyncStatus()", th);
            result = new QueryXDCOutOfSyncStatusResult("IWNH1215E", new String[0]);
        }

        return result;
    }


    public final QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(final SessionFlags flags, final int lssNumber, final String essName, final int ssid, final int volumeNumber)
    {
        if (flags == null) return new QueryAsyncPPRCStatusResult("IWNH1210E", new String[] {"flags"});
        if (essName == null) return new QueryAsyncPPRCStatusResult("IWNH1210E", new String[] {"essName"});

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(essName);

        if (locations == null)
        {
            return new QueryAsyncPPRCStatusResult("IWNH1200E", new String[] { essName });
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, essName);

        QueryAsyncPPRCStatusResult result = null;

        try
        {
            result = essHwLayer.queryAsyncPPRCStatus(mapping, flags, lssNumber, essName, ssid, volumeNumber);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryAsyncPPRCStatus()", th);
            result = new QueryAsyncPPRCStatusResult("IWNH1215E", new String[0]);
        }

        return result;
    }


    public final QueryXDCIncrementStatusResult queryXDCIncrementStatus(final SessionFlags flags, final int lssNumber, final String essName, final int ssid, final int volumeNumber)
    {
        if (flags == null) return new QueryXDCIncrementStatusResult("IWNH1210E", new String[] { "flags" });
        if (essName == null) return new QueryXDCIncrementStatusResult("IWNH1210E", new String[] { "essName" });

        // Look up the server locations managing the ESS before we attempt the command.
        final String[] locations = findESSLocation(essName);

        if (locations == null)
        {
            return new QueryXDCIncrementStatusResult("IWNH1200E", new String[] { essName });
        }

        final DeviceServerMapping mapping = new DeviceServerMapping(locations, essName);

        QueryXDCIncrementStatusResult result = null;

        try
        {
            result = essHwLayer.queryXDCIncrementStatus(mapping, flags, lssNumber, essName, ssid, volumeNumber);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryXDCIncrementStatus()", th);
            result = new QueryXDCIncrementStatusResult("IWNH1215E", new String[0]);
        }

        return result;
    }


    public final QueryAsyncMasterStatusResult queryAsyncMasterStatus(final SessionFlags flags, final int lssNumber, final String essName, final int ssid, final int volumeNumber)
    {
        // The result echoes the request values, so even an error result identifies the query.
        // There is no location lookup, and the hardware layer is called directly.
        if (flags == null) return new QueryAsyncMasterStatusResultDetailed(lssNumber, essName, ssid, volumeNumber, "IWNH1210E", new String[] { "flags" });
        if (lssNumber < 0) return new QueryAsyncMasterStatusResultDetailed(lssNumber, essName, ssid, volumeNumber, "IWNH1210E", new String[] { "sessionNumber" });
        if (essName == null) return new QueryAsyncMasterStatusResultDetailed(lssNumber, essName, ssid, volumeNumber, "IWNH1210E", new String[] { "masterESS" });
        if (ssid < 0) return new QueryAsyncMasterStatusResultDetailed(lssNumber, essName, ssid, volumeNumber, "IWNH1210E", new String[] { "masterLSS" });
        if (volumeNumber < 0) return new QueryAsyncMasterStatusResultDetailed(lssNumber, essName, ssid, volumeNumber, "IWNH1210E", new String[] { "masterSSID" });

        QueryAsyncMasterStatusResult result = null;

        try
        {
            result = essHwLayer.queryAsyncMasterStatus(flags, lssNumber, essName, ssid, volumeNumber);
        }
        catch (final Throwable th)
        {
            HWLog.log.exception(this, "queryAsyncMasterStatus()", th);
            result = new QueryAsyncMasterStatusResultDetailed(lssNumber, essName, ssid, volumeNumber, "IWNH1215E", new String[0]);
        }

        return result;
    }


    public final void addDeviceStatusListener(final DeviceStatusListener l)
    {
        // Listener registration always throws on this side. Callers must not depend on it.
        throw new RuntimeException("addDeviceStatusListener(): This method is not supported on the server side");
    }


    public final void removeDeviceStatusListener(final DeviceStatusListener l)
    {
        throw new RuntimeException("removeDeviceStatusListener(): This method is not supported on the server side");
    }


    public final void addElementStatusListener(final ElementStatusListener l)
    {
        throw new RuntimeException("addElementStatusListener(): This method is not supported on the server side");
    }


    public final void removeElementStatusListener(final ElementStatusListener l)
    {
        throw new RuntimeException("removeElementStatusListener(): This method is not supported on the server side");
    }

    /**
     * Refreshes the configuration of the location. The refresh restarts the initialization of
     * the location's state monitor, as refreshHardwareConfig does.
     */
    public ServerMappingResult refreshHardwareConfigSynchronous(final String hardwareId)
    {
        return refreshHardwareConfig(hardwareId);
    }

    /**
     * Refreshes the configuration of every location that manages the named ESS.
     */
    public ServerMappingResult refreshStorageSystemConfig(final String essName)
    {
        final String[] locations = findESSLocation(essName);
        if (locations == null)
        {
            return new ServerMappingResult("IWNH1200E", new String[] {essName});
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

    public ServerMappingResult refreshStorageSystemConfigSynchronous(final String essName)
    {
        return refreshStorageSystemConfig(essName);
    }

    public ServerMappingResult refreshStorageSystemConfigSynchronous(final StorageSystem storageSystem)
    {
        return refreshStorageSystemConfig(storageSystem.getName());
    }

    /**
     * Removes the hardware mappings of every location that manages the named ESS.
     */
    public ServerMappingResult removeStorageSystem(final String essName)
    {
        final String[] locations = findESSLocation(essName);
        if (locations == null)
        {
            return new ServerMappingResult("IWNH1200E", new String[] {essName});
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

    /**
     * Sets the site location of the locations that manage the named ESS.
     */
    public ServerMappingResult updateSiteLocationForStorageSystem(final String essName, final String siteLocation)
    {
        final String[] locations = findESSLocation(essName);
        if (locations == null)
        {
            return new ServerMappingResult("IWNH1200E", new String[] {essName});
        }
        final ECDBCmdHandler db = new ECDBCmdHandler();
        try
        {
            for (int i = 0; i < locations.length; i++)
            {
                final ServerLocationMapping mapping = ServerMappingHelper.getServerLocation(locations[i]);
                if (mapping == null)
                {
                    return new ServerMappingResult("IWNH1204E", new String[] {locations[i]});
                }
                final int newSiteLocID = checkSiteLocationUpdate(db, mapping.getSiteLocationID(), siteLocation == null ? "" : siteLocation); // null clears it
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
            catch (final Exception e)
            {
                HWLog.log.exception(this, "updateSiteLocationForStorageSystem(String,String)", e);
            }
        }
        return new ServerMappingResult();
    }

    /**
     * Runs the path command on each path; the first failing result is returned, else the last.
     */
    public CommandResult pathCommandBulk(final PathFlags flags, final Collection<ESSPathIdentification> paths)
    {
        if (paths == null) return new CommandResult("IWNH1210E", new String[] {"paths"});
        CommandResult result = new CommandResult();
        for (final ESSPathIdentification path : paths)
        {
            result = pathCommand(flags, path);
            if (result.getResultType() != CmdResult.INFO_RESULT)
            {
                break;
            }
        }
        return result;
    }

    public ESSServerConfigResults queryHardwareMapping(final boolean arrival)
    {
        return queryHardwareMapping();
    }

    /**
     * The z/OS connection of the storage systems goes through the native CCW pipe of the
     * mainframe host, which this server does not have.
     */
    private static ServerMappingResult zosConnectionUnavailable(final String uri)
    {
        return new ServerMappingResult("IWNH1221E", new String[] {String.valueOf(uri)});
    }

    public ServerMappingResult getCandidateZOSStorageSystems()
    {
        return zosConnectionUnavailable("z/OS");
    }

    public ServerMappingResult addStorageSystemToZOS(final String zosHardwareURI)
    {
        return zosConnectionUnavailable(zosHardwareURI);
    }

    public ServerMappingResult removeStorageSystemFromZOS(final String zosHardwareURI)
    {
        return zosConnectionUnavailable(zosHardwareURI);
    }

    public ServerMappingResult addStorageSystemToProxy(final String remoteHardwareURI, final String localHardwareURI, final String state)
    {
        return zosConnectionUnavailable(localHardwareURI);
    }

    public ServerMappingResult removeStorageSystemFromProxy(final String remoteHardwareURI, final String localHardwareURI)
    {
        return zosConnectionUnavailable(localHardwareURI);
    }

    public ServerMappingResult removeZOSConnection(final String localHardwareURI)
    {
        return zosConnectionUnavailable(localHardwareURI);
    }

    /**
     * A state save and the feature codes are read through the console's network interface, which
     * the CCW connection of this manager does not offer: for a known ESS the function is not
     * available on this server (IWNR1962E).
     */
    public CmdResult createStateSave(final String essName)
    {
        if (findESSLocation(essName) == null)
        {
            return new CmdResult("IWNH1200E", new String[] {essName});
        }
        return new CmdResult("IWNR1962E", new String[] {"createStateSave"});
    }

    public QueryFeatureCodeResult queryFeatureCodes(final String essName)
    {
        if (findESSLocation(essName) == null)
        {
            return new QueryFeatureCodeResult("IWNH1200E", new String[] {essName});
        }
        return new QueryFeatureCodeResult("IWNR1962E", new String[] {"queryFeatureCodes"});
    }

    public CmdResult createStateSave(final String essName, final boolean disruptive)
    {
        return createStateSave(essName);
    }

    public CmdResult createESSNIStateSave(final String essName)
    {
        return createStateSave(essName);
    }

    /**
     * The candidate paths between two systems need the LSS and SSID of each end; without them
     * the query cannot be sent.
     */
    public QueryCandidatePathsResult queryCandidatePaths(final int pathType, final String sourceEssName, final String targetEssName)
    {
        if (findESSLocation(sourceEssName) == null)
        {
            return new QueryCandidatePathsResult("IWNH1200E", new String[] {sourceEssName});
        }
        return new QueryCandidatePathsResult("IWNH1210E", new String[] {"sourceLSS"});
    }

    /**
     * The relationships of the volumes seen from their source side and from their target side.
     */
    public PPRCQueryVolumeResult queryPPRCRelationships(final String essName, final int lss, final int ssid, final int[] volumeIds)
    {
        final RelationshipResult source = queryPPRCRelationships(essName, lss, ssid, volumeIds, essName, lss, ssid, volumeIds);
        final RelationshipResult target = queryPPRCRelationships(false, essName, lss, ssid, volumeIds, essName, lss, ssid, volumeIds);
        return new PPRCQueryVolumeResult(source, target);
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
}
