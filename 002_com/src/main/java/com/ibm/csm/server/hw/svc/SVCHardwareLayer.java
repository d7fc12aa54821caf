package com.ibm.csm.server.hw.svc;

import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.GenericPathIdentification;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.svc.CGFlags;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCCopyTypeFlags;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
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
import com.ibm.csm.server.hw.DeviceServerMapping;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.hw.svc.cim.SVCHardwareClient;
import com.ibm.csm.server.hw.svc.db.ClusterServerMapping;
import com.ibm.csm.server.hw.svc.db.ServerLocationMapping;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.WorkerThread;
import com.ibm.schryption.Schryption;
import com.ibm.schryption.SchryptionException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <tt>SVCHardwareLayer</tt> is the Hardware Layer that contains all the
 * calls that are needed to be made to the SVC.
 *
 */
public final class SVCHardwareLayer extends HardwareLayer implements
        ISVCHardwareLayer {

    private static final long serialVersionUID = 1898643188000001L;

    /**
     * Class constructor.
     *
     */
    public SVCHardwareLayer() {
        super(new SVCHardwareClientManager());
    }

    /**
     * @see com.ibm.csm.server.hw.HardwareLayer#getHardwareLayerDeviceType()
     */
    public String getHardwareLayerDeviceType() {
        return SVCECConstants.deviceTypeConstant();
    }

    /**
     * Upon startup, grabs all of the known SVC clients and logs into
     * hardware.
     */
    protected void startHardwareLayer() {
        // Startup stops early when there are no stored locations: a null collection is logged as a
        // lookup error, an empty one as nothing to start.
        final Collection locationMaps = ServerMappingHelper.getAllServerLocations();
        if (locationMaps == null) {
            debugMessage("startHardwareLayer()",
                    "Error finding any locations from the Location mapping registry: " +
                    "Will not be able to start up SVC hardware layer clients");
            return;
        }
        else if (locationMaps.size() <= 0) {
            debugMessage("startHardwareLayer()",
                    "There are no Hardware Clients to start up.");
            return;
        }

        // Key for decrypting the stored client passwords
        final byte[] data = "SCHRYPTION_KEY_PLACEHOLDER".getBytes();

        // Without a working decrypter no stored password can be read, so no client at all is
        // started.
        Schryption encrypter = null;
        try {
            encrypter = new Schryption(new String(data));
        }
        catch (SchryptionException e) {
            debugMessage( "startHardwareLayer()",
                    "(IWNH1300E) Error setting up encryption mechanism for the Lodestone client passwords: "
                            + e.getMessage());
            return; // Can't decrypt passwords - will have to leave!
        }

        Object obj = null;
        ServerLocationMapping theMap = null;
        for (Iterator i = locationMaps.iterator(); i.hasNext(); ) {
            obj = i.next();
            theMap = (ServerLocationMapping)obj;
            final String location = theMap.getServerLocation();

            String password = null;
            try {
                // A password that fails to decrypt skips only that location; the others still
                // start.
                password = encrypter.deschrypt(theMap.getPassword());
            }
            catch (SchryptionException e) {
                // Error occurred in decrypting password - skip over
                // to next iteration
                debugMessage( "startHardwareLayer()",
                        "(IWNH1302E) Unable to decrypt password for SVC Hardware Client at "
                                + location + ": " + e.getMessage());
                continue;
            }

            // The order of the values in this array is what addHardwareMapping expects: location,
            // user, password, unique name, notification port, site ID.
            final String[] serverDetails = new String[] {location, theMap.getUsername(), password,
                    theMap.getUniqueName(), Integer.toString(theMap.getNotificationPort()),
                    Integer.toString(theMap.getSiteLocationID())};
            final ServerMappingResult results = addHardwareMapping( serverDetails );
            if( results != null ) {
                // "IWNH1000I" is the success key; any other key is only traced and does not stop
                // the remaining locations.
                if( !results.getMsgKey().equals("IWNH1000I") ) {
                    HWLog.log.trace( this, "startHardwareLayer()",
                            "Error starting SVCHW at " + location + ": (" + results.getMsgKey() + ")",
                            results.getInserts() );
                }
            }
            else {
                debugMessage( "startHardwareLayer()", "(IWNH9999E) The result from adding the SVCHW mapping was null" );
            }
        }
    }

    /**
     * This class does not require any specific shutdown.
     */
    protected void specificShutdown() {
        // Nobody needs to shutdown
    }
    
    /**
     * This class does not need to do this
     */
    protected void resetDeviceBoxMappingDB() {
    	// No one needs to do this
    }

    /*
     * Specific command methods for the Box Location Registry
     */
    /**
     * Determines if a location is the sole owner of a given SVC machine
     *
     * <p>
     *
     * This method makes a query of the Box Location Registry in order to
     * determine the owner(s) of a given SVC box. If no one owns it, or only
     * this location own it, then true is returned. If there are other
     * locations that own it, then false is returned.
     *
     * @param location The location that wants to be the "owner"
     * @param boxName The name of the SVC box
     * @return flag indicating whether or not the location is able to be the
     *         sole owner &mdash; <code>true</code> if the location is the sole
     *         owner, <code>false</code> otherwise
     */
    public final boolean isSoleBoxOwner( String location, String boxName ) {

        final Collection boxMaps =
            ServerMappingHelper.getLocationFromClusterName( boxName );
        // No ownership records counts as sole ownership.
        if( boxMaps == null || boxMaps.size() == 0 ) {
            return true; // No records at this moment: Can safely add mapping
        }

        Object obj = null;
        ClusterServerMapping map = null;
        for( final Iterator i = boxMaps.iterator(); i.hasNext(); ) {
            obj = i.next();
            // Null entries are logged and skipped, so they never deny ownership.
            if (obj != null) {
                map = (ClusterServerMapping)obj;
                // Locations are compared ignoring case; any one other owner is enough to return
                // false.
                if (!location.equalsIgnoreCase(map.getServerLocation())) {
                    return false;
                }
            }
            else {
                HWLog.log.error(this, "isSoleBoxOwner(String,String)",
                        "Server Location Mapping was null: serverLocation=" + location
                                + ", deviceName=" + boxName);
            }
        }
        return true; //we made it through - nobody else owns a machine there!
    }

    /*
     * Specific Command methods for the Hardware Layer
     */
    /**
     * @see ISVCHardwareLayer#fcCommand(DeviceServerMapping[],FCFlags,SVCVolumeIdentification[],SVCVolumeIdentification[])
     */
    protected CommandResult fcCommand( final DeviceServerMapping[] mappings,
                                    final FCFlags theFlags,
                                    final SVCVolumeIdentification[] sources,
                                    final SVCVolumeIdentification[] targets ) {

        HWLog.log.entry(this, "fcCommand(...)");

        CommandResult results = null;

        try {

            // Any Throwable from the shared copy path becomes a generic error result, so callers
            // always get a result object back and never an exception.
            results = copyCommand( mappings, theFlags, sources, targets );
        }
        catch( final Throwable t ) {

            HWLog.log.exception( this, "fcCommand(...) - exception running command", t );

            results = new CommandResult( "IWNH1215E", new String[0] );
        }

        HWLog.log.exit(this, "fcCommand(...)", results);

        return results;
    }

    /**
     * Executes a SVC FlashCopy Consistency Group command against the svc at
     * the specified location.
     *
     * @param mapping The server to perform the copy on.
     * @param theFlags The command flags.
     * @param svcConsistencyGroup The consistency group that is being utilized.
     * @param theSVCRelationship The relationship for which the command is
     *                           executed.
     *
     * @return The results of the command execution.
     */
    protected CommandResult fcCGroupCommand( final DeviceServerMapping mapping,
                                              final FCCGFlags theFlags,
                                              final SVCFCConsistencyGroup svcConsistencyGroup,
                                              final SVCPITRelationship theSVCRelationship ) {
        CommandResult results = null;
        SVCHardwareClient theClient = null;

        try {
            // A client of another type surfaces here as ClassCastException, which gives the
            // generic error; a null client gives the unknown-device error with the mapping's text.
            theClient = (SVCHardwareClient)getHardwareClient( mapping );
        }
        catch( final Exception e ) {
            HWLog.log.trace( this, "fcCGroupCommand(DeviceServerMapping,FCCGFlags," +
                         "SVCFCConsistencyGroup,SVCPITRelationship)",
                         "The wrong type of Hardware Client has been returned: " + e.getMessage() );
            HWLog.log.exception( this, "fcCGroupCommand(DeviceServerMapping,FCCGFlags," +
                              "SVCFCConsistencyGroup,SVCPITRelationship)", e );
            return new CommandResult( "IWNH1215E", new String[0] );
        }

        if( theClient == null ) {
            return new CommandResult( "IWNH1204E", new String[] { mapping.toString() } );
        }
        else {
            // The client's result is returned as it stands, and may be null.
            results = theClient.fcCGroupCommand(theFlags, svcConsistencyGroup,
                                                theSVCRelationship);
        }

        return results;
    }

    /*
     * Concreted command classes implemented from HardwareLayer
     */
    /**
     * @see com.ibm.csm.server.hw.HardwareLayer#syncCopyCommand(DeviceServerMapping[],SyncFlags,SVCVolumeIdentification[],SVCVolumeIdentification[])
     */
    protected CommandResult syncCopyCommand(final DeviceServerMapping[] mappings,
                                            final SyncFlags theFlags,
                                            final SVCVolumeIdentification[] sources,
                                            final SVCVolumeIdentification[] targets) {
        // Go back to the internal version
        return remoteCopyCommand(mappings, theFlags, sources, targets);
    }

    /**
     * @see com.ibm.csm.server.hw.HardwareLayer#remoteCopyCommand(DeviceServerMapping[],RemoteCopyFlags,SVCVolumeIdentification[],SVCVolumeIdentification[])
     */
    protected CommandResult remoteCopyCommand( final DeviceServerMapping[] mappings,
                                                final RemoteCopyFlags theFlags,
                                                final SVCVolumeIdentification[] sources,
                                                final SVCVolumeIdentification[] targets ) {

        HWLog.log.entry(this, "remoteCopyCommand(...)");

        CommandResult results = null;

        try {

            results = copyCommand(mappings, theFlags, sources, targets);
        }
        catch( final Throwable t ) {

            HWLog.log.exception( this, "remoteCopyCommand(...) - exception running command", t );

            results = new CommandResult( "IWNH1215E", new String[0] );
        }

        HWLog.log.exit(this, "remoteCopyCommand(...)", results);

        return results;
    }

    /*
     * Private General Command Classes
     */
    /**
     * This is a generic copy command used by all Copy based commands.  This
     * uses the SVCCopyTypeFlags flag class.  This is used by both the fcCommand
     * and the remoteCopyCommand.
     */
    private CommandResult copyCommand( final DeviceServerMapping[] mappings,
                                      final SVCCopyTypeFlags theFlags,
                                      final SVCVolumeIdentification[] sources,
                                      final SVCVolumeIdentification[] targets ) {

        final CommandResult results = new CommandResult( "IWNH1000I", new String[0] );

        // The per-pair result array has one slot per source, so sources and targets must be the
        // same length, and the mappings array must be at least that long.
        results.setTheResults( new CommandResult[sources.length] );

        try {

            // Workers are keyed by hardware location, so all pairs for one location go to a single
            // worker and a single client call, whatever the order of the mappings.
            final Map boxAndCopyPairs = breakdownByClient(mappings, sources, targets, CopyCommandWorker.class);

            // Send off the commands to the SVC
            CopyCommandWorker theWorker = null;

            // All workers are queued before any is waited on, so the locations run in parallel;
            // waiting inside this loop would serialise them.
            for( final Iterator i = boxAndCopyPairs.values().iterator(); i.hasNext(); ) {

                theWorker = (CopyCommandWorker) i.next();
                theWorker.setFlags( theFlags );
                ThreadService.getThreadService("SVCTHR", HWLog.log).addWork( theWorker );
            }

            // Results from every worker are gathered here under a "source->target" element ID key,
            // so they can be put back into the caller's order below. Two pairs with the same
            // source and target IDs share one key, and the later one wins.
            final Map disposition = new HashMap( sources.length );

            CopyCommandWorker worker = null;
            SVCVolumeIdentification[] theSources = null;
            SVCVolumeIdentification[] theTargets = null;
            CommandResult result = null;
            // This loop waits on each worker in turn; the total wait is set by the slowest
            // location, not the sum of them.
            for( final Iterator i = boxAndCopyPairs.values().iterator(); i.hasNext(); ) {

                worker = (CopyCommandWorker) i.next();
                worker.waitForComplete();
                theSources = worker.getSources();
                theTargets = worker.getTargets();

                result = worker.getResult();
                // The flag keeps a worker whose result array is short or null from logging the
                // same exception once per pair.
                boolean errored = false; //Only report once
                for (int w = 0; w < theSources.length; w++) { //For each pair

                    // A non-zero result type on the worker's overall result marks the whole
                    // command as failed, even when every per-pair result is fine.
                    if (result.getResultType() != 0) {
                        // Global error
                        results.setMsgKey( "IWNH1001E" );
                        results.setResultType( 2 );
                    }

                    final String id = theSources[w].getElementID() + "->"
                                    + theTargets[w].getElementID();
                    try {
                        // Okay - see what we find
                        CommandResult theRes = result.getTheResults()[w];
                        // A missing per-pair result is counted as a failure rather than skipped,
                        // so every pair that reached here gets an entry.
                        if (theRes == null) {
                            theRes = new CommandResult( "IWNH1215E", new String[0] );
                        }
                        disposition.put( id, theRes );
                        if (theRes.getResultType() != 0) {
                            results.setMsgKey( "IWNH1001E" );
                            results.setResultType( 2 );
                        }
                    }
                    catch (Throwable t) {
                        if (!errored) {
                            errored = true;
                            HWLog.log.exception( this, "copyCommand(...) - Error processing results", t );
                        }
                    }
                }
            }
            // This rebuilds the caller's order: slot i of the overall result always belongs to
            // sources[i] and targets[i], whatever location handled it.
            for( int i = 0; i < sources.length; i++ ) {
                final String id = sources[i].getElementID() + "->" + targets[i].getElementID();
                final CommandResult theResult = (CommandResult) disposition.get( id );
                // If a pair has no entry (for example its worker threw while results were read),
                // the pair is marked failed and the whole result is downgraded.
                if (theResult == null) {
                    HWLog.log.error(this,"remoteCopyCommand(...)","Could not find pair result for "+id);
                    results.getTheResults()[i] = new CommandResult( "IWNH1215E", new String[0] );
                    results.setMsgKey( "IWNH1001E" );
                    results.setResultType( 2 );
                }
                else {
                    results.getTheResults()[i] = theResult;
                }
                // Every slot is filled by now, so tagging it with its source volume cannot hit a
                // null.
                results.getTheResults()[i].setStorageIdentifier( sources[i] );
            }
            HWLog.log.exit( this, "remotecopyCommand(...)", "OverallResult = " + results.toString() );
        }
        catch( final Throwable t ) {

            HWLog.log.exception( this, "remoteCopyCommand(...)", t );

            // Any failure not handled per pair, including the RuntimeException from
            // breakdownByClient, ends in one generic error with no per-pair results.
            return new CommandResult( "IWNH1215E", new String[0] );
        }

        return results;
    }

    protected CommandResult syncCopyCGroupCommand(DeviceServerMapping mapping, SyncCGFlags theFlags, SVCSyncConsistencyGroup svcConsistencyGroup, SVCContinuousRelationship theSVCRelationship) {
        // Go back to the internal version
        return remoteCopyConsistencyGroupCommand(mapping, theFlags, svcConsistencyGroup, theSVCRelationship);
    }

    /*
     * Concreted Consistency Group command classes implemented from
     * HardwareLayer (Can't be any other CG commands that are done)
     */
    /**
     * Executes a SVC Remote Copy Consistency Group command against the svc at
     * the specified location.
     *
     * @param mapping The server to perform the copy on.
     * @param theFlags The command flags.
     * @param svcConsistencyGroup The consistency group that is being utilized.
     * @param theSVCRelationship The relationship for which the command is
     *                           executed.
     *
     * @return The results of the command execution.
     */
    protected CommandResult remoteCopyConsistencyGroupCommand(
            DeviceServerMapping mapping, RemoteCopyCGFlags theFlags,
            SVCRemoteCopyConsistencyGroup svcConsistencyGroup,
            SVCContinuousRelationship theSVCRelationship) {

        CommandResult results = null;
        SVCHardwareClient theClient = null;

        try {
            theClient = (SVCHardwareClient)getHardwareClient( mapping );
        }
        catch( final Exception e ) {
            HWLog.log.trace( this, "remoteCopyConsistencyGroupCommand(DeviceServerMapping," +
                         "SyncCGFlags,SVCSyncConsistencyGroup,SVCContinuousRelationship)",
                         "The wrong type of Hardware Client has been returned: " + e.getMessage() );
            HWLog.log.exception( this, "remoteCopyConsistencyGroupCommand(DeviceServerMapping," +
                              "SyncCGFlags,SVCSyncConsistencyGroup,SVCContinuousRelationship)", e );
            return new CommandResult( "IWNH1215E", new String[0] );
        }

        if( theClient == null ) {
            return new CommandResult( "IWNH1204E", new String[] { mapping.toString() } );
        }
        else {
            results = theClient.remoteCopyConsistencyGroupCommand( theFlags,
                                                                   svcConsistencyGroup,
                                                                   theSVCRelationship );
        }

        return results;
    }

    /*
     * Special Paths command classes implemented from HardwareLayer
     */
    /**
     * @see com.ibm.csm.server.hw.HardwareLayer#pathCommand(DeviceServerMapping,PathFlags,SVCPathIdentification)
     */
    protected CommandResult pathCommand( final DeviceServerMapping mapping,
                                          final PathFlags theFlags,
                                          final SVCPathIdentification thePath ) {

        CommandResult results = null;
        SVCHardwareClient theClient = null;

        try {
            theClient = (SVCHardwareClient)getHardwareClient( mapping );
        }
        catch( final Exception e ) {
            HWLog.log.trace( this, "pathCommand(DeviceServerMapping,PathFlags," +
                    "SVCPathIdentification)",
                    "The wrong type of Hardware Client has been returned: " + e.getMessage() );
            HWLog.log.exception( this, "pathCommand(DeviceServerMapping,PathFlags," +
                             "SVCPathIdentification)", e );
            return new CommandResult( "IWNH1215E", new String[0] );
        }

        if( theClient == null ) {
            return new CommandResult( "IWNH1204E", new String[] { mapping.toString() } );
        }
        else {
            results = theClient.pathCommand( theFlags, thePath );
        }

        return results;
    }

    /*
     * Special queries implemented from HardwareLayer
     */
    /**
     * This runs a query command against all SVC copy relationships
     *
     * @see com.ibm.csm.server.hw.HardwareLayer#queryRelationships( DeviceServerMapping[], SVCVolumeIdentification[], SVCVolumeIdentification[] )
     */
    protected RelationshipResult queryRelationships( final DeviceServerMapping[] mappings,
                                                        final SVCVolumeIdentification[] sources,
                                                        final SVCVolumeIdentification[] targets ) {

        HWLog.log.entry(this, "queryRelationships(DeviceServerMapping,SVCVolumeIdentification[],SVCVolumeIdentification[])");

        RelationshipResult results = null;

        try {

            results = relationshipQuery(mappings, sources, targets, QueryPairsWorker.COPY_TYPE_ANY);
        }
        catch( final Throwable t ) {

            HWLog.log.exception( this, "remoteCopyCommand(...) - exception running command", t );

            results = new RelationshipResult( "IWNH1215E", new String[0] );
        }

        HWLog.log.exit(this, "queryRelationships(...)", results);

        return results;
    }

    /**
     * This is a generic relationship query command used by all query type
     * commands.
     */
    private RelationshipResult relationshipQuery( final DeviceServerMapping[] mappings,
                                                 final SVCVolumeIdentification[] sources,
                                                 final SVCVolumeIdentification[] targets,
                                                 final int relationType ) {

        RelationshipResult results =
        new RelationshipResult( "IWNH1000I", new String[0] );
        results.setTheResults( new RelationshipResult[sources.length] );
        results.setTheRelationships( new Relationship[sources.length] );

        try {

            // Same per-location grouping as copyCommand, so each location gets one query for all
            // of its pairs.
            final Map boxAndCopyPairs = breakdownByClient( mappings, sources, targets,
                                                              QueryPairsWorker.class );

            // Send off the commands to the SVC
            QueryPairsWorker theWorker = null;

            for( final Iterator i = boxAndCopyPairs.values().iterator(); i.hasNext(); ) {

                theWorker = (QueryPairsWorker) i.next();
                // The copy type must be set before the worker is queued, because performWork reads
                // it on the pool thread.
                theWorker.setCopyType( relationType );
                ThreadService.getThreadService("SVCTHR", HWLog.log).addWork( theWorker );
            }

            final Map resultsDisposition = new HashMap( sources.length );
            final Map relsDisposition = new HashMap( sources.length );

            QueryPairsWorker worker = null;
            for( final Iterator i = boxAndCopyPairs.values().iterator(); i.hasNext(); ) {

                worker = (QueryPairsWorker)i.next();
                worker.waitForComplete();

                final RelationshipResult result = worker.getRelationshipResult();

                // Okay - see what we find
                for( int w = 0; w < worker.getTargets().length; w++ ) {

                    final String id = worker.getSources()[w].getElementID() + "->" +
                                    worker.getTargets()[w].getElementID();
                    // A per-pair result may be stored as null here; the caller then sees a null
                    // slot, not an error result.
                    // A worker that stored only an overall result gives that result for each of its pairs.
                    resultsDisposition.put( id, result.getTheResults() != null ?
                                                result.getTheResults()[w] : result );

                    // Only non-null relationships are stored; pairs with no relationship come out
                    // as null in the final array.
                    if( result.getTheRelationships() != null &&
                        result.getTheRelationships()[w] != null ) {

                        relsDisposition.put( id, result.getTheRelationships()[w] );
                    }
                }

                // When more than one location fails, the last failing worker's message key and
                // inserts are the ones reported.
                if( !result.getMsgKey().equals( "IWNH1000I" ) ) {

                    results.setMsgKey( result.getMsgKey() );
                    results.setInserts( result.getInserts() );
                }
            }

            // Results are put back in caller order by the "source->target" key, as in copyCommand.
            for( int i = 0; i < sources.length; i++ ) {

                final String id = sources[i].getElementID() + "->" + targets[i].getElementID();

                results.getTheResults()[i] = (RelationshipResult) resultsDisposition.get( id );
                results.getTheRelationships()[i] = (Relationship) relsDisposition.get( id );
            }
        }
        catch( final Throwable t ) {

            HWLog.log.exception( this, "queryRelationships(DeviceServerMapping[], " +
                              "SVCVolumeIdentification[],SVCVolumeIdentification[])", t );

            results = new RelationshipResult( "IWNH1215E", new String[0] );
        }

        HWLog.log.exit( this, "queryRelationships(DeviceServerMapping,SVCVolumeIdentification[],"+
                             "SVCVolumeIdentification[])", results );

        return results;
    }

    /**
     * Queries the relationship table for all FlashCopy relationships
     * that are known.
     *
     * @param mappings The mappings of all of the SVC's to check.
     * @param sources The source volume identifier (There can be multiple mappings
     * per source identifier).
     * @param targets The corresponding target volume identifiers.
     *
     * @return The results of running the query command.
     */
    protected RelationshipResult queryFCRelationships(DeviceServerMapping[] mappings,
            SVCVolumeIdentification[] sources, SVCVolumeIdentification[] targets) {
        HWLog.log.entry(this, "queryFCRelationships(...)");

        RelationshipResult allResults = null;

        try {
            allResults = relationshipQuery(mappings, sources, targets,
                    QueryPairsWorker.COPY_TYPE_FLASH_COPY);
        }
        catch( final Throwable t ) {
            HWLog.log.exception( this, "queryFCRelationships(...) - exception running command", t );
            allResults = new RelationshipResult( "IWNH1215E", new String[0] );
        }

        HWLog.log.exit(this, "queryFCRelationships(...)", allResults);

        return allResults;
    }

    /**
     * Queries relationships for Remote Copy Relationships.  The queries will
     * go through the available pairs and make the queries based on the
     * available servers to query, the number of thread will be equal to the
     * number of available servers so that the queries will be done all in
     * parallel.  This returns accurate information based on what is out there.
     *
     * The copy type can be either Global Mirror or Metro Mirror and all of the
     * relationships that are of that type will be returned.
     *
     * @param mappings The mappings of all of the SVC's to check.
     * @param sources The source volume identifier (There can be multiple mappings
     * per source identifier).
     * @param targets The corresponding target volume identifiers.
     * @param copyType The copy type, either 2 (Global Mirror) or 3 (Metro Mirror);
     *  any other value is passed on unchanged
     *
     * @return The results of running the query command.
     */
    protected RelationshipResult queryRemoteCopyRelationships( final DeviceServerMapping[] mappings,
                                                               final SVCVolumeIdentification[] sources,
                                                               final SVCVolumeIdentification[] targets,
                                                               final int copyType ) {

        HWLog.log.entry(this, "queryRemoteCopyRelationships(...)");

        RelationshipResult allResults = null;

        try {

            // Figure out the relation type
            int relation = copyType;
            // Values 3 and 2 are mapped to the worker's metro and global mirror constants. Since
            // those constants have the same values, the mapping is a no-op today but keeps the two
            // numberings separate. Any other value goes through unchanged, and unless it is 4 it
            // becomes an any-type query in the worker.
            if (copyType == 3) {
                relation = QueryPairsWorker.COPY_TYPE_METRO_MIRROR;
            }
            else if (copyType == 2) {
                relation = QueryPairsWorker.COPY_TYPE_GLOBAL_MIRROR;
            }

            allResults = relationshipQuery(mappings, sources, targets, relation);
        }
        catch( final Throwable t ) {
            HWLog.log.exception( this, "queryRemoteCopyRelationships(...) - exception running command", t );
            allResults = new RelationshipResult( "IWNH1215E", new String[0] );
        }

        HWLog.log.exit(this, "queryRemoteCopyRelationships(...)", allResults);

        return allResults;
    }

    /*
     * Special Consistency Group queries implemented from HardwareLayer
     */
    /**
     *
     * @see com.ibm.csm.server.hw.HardwareLayer#queryConsistencyGroup(DeviceServerMapping,ConsistencyGroup)
     */
    protected QueryConsistencyGroupResult queryConsistencyGroup(
            final DeviceServerMapping mapping, final CGFlags flags, final ConsistencyGroup cg ) {
        SVCHardwareClient theClient = null;

        try {
            theClient = (SVCHardwareClient)getHardwareClient( mapping );
        }
        catch( final Exception e ) {
            HWLog.log.trace( this, "queryConsistencyGroup(DeviceServerMapping,ConsistencyGroup)",
                    "The wrong type of Hardware Client has been returned: " + e.getMessage() );
            HWLog.log.exception( this, "queryConsistencyGroup(DeviceServerMapping,ConsistencyGroup)", e );
            return new QueryConsistencyGroupResult( "IWNH1215E", new String[0] );
        }

        if( theClient == null ) {
            return new QueryConsistencyGroupResult( "IWNH1204E", new String[] { mapping.toString() } );
        }
        else {
            return theClient.queryConsistencyGroup( flags, (SVCConsistencyGroup) cg );
        }
    }

    /*
     * Special method queries for the Path Locator
     */
    /**
     * The implemented version of this command uses a
     * the thread pool service that has been set up
     * so that the queries can be done in parallel, which
     * should be much faster than doing all of the queries
     * in a single thread.
     *
     * <P>
     *
     * This will do the following: the mappings define the locations
     * that we want to be able to poll, and each entry of thePaths is
     * queried at the location with the same index.  Each path is queried
     * in its own worker thread and the results are sent back accordingly.
     *
     * @see com.ibm.csm.server.hw.HardwareLayer#queryPaths( DeviceServerMapping[], SVCPathIdentification[] )
     */
    protected SVCPathQueryResult queryPaths( final DeviceServerMapping[] mappings,
            final SVCPathIdentification thePaths[] ) {
        try {
            // Each entry of thePaths is queried at the location with the same index in mappings,
            // so mappings must be at least as long as thePaths.
            final int tempSize = thePaths.length;
            final SVCPathQueryResult pathStateResults = new SVCPathQueryResult( thePaths );
            pathStateResults.setTheResults( new SVCPathQueryResult[tempSize] );

            final SVCHardwareClient[] theClients = new SVCHardwareClient[tempSize];

            // A local class can read thePaths directly because the array is final; each worker
            // queries only its own index.
            final class CommandWork extends WorkerThread {

                private final SVCHardwareClient hwClient;
                private final int index;

                protected SVCPathQueryResult result = null;

                CommandWork( final SVCHardwareClient hardwareClient, final int count ) {

                    this.hwClient = hardwareClient;
                    this.index = count;
                }

                protected final void performWork() {
                    this.result = this.hwClient.queryPath( thePaths[index] );
                }
            }

            int count = 0;
            final CommandWork[] theWork = new CommandWork[theClients.length];
            for( count = 0; count < theClients.length; count++ ) {

                try {

                    // Only ClassCastException is caught here. Any other failure ends the whole
                    // method in the outer Throwable handler.
                    theClients[count] = (SVCHardwareClient)getHardwareClient( mappings[count] );
                }
                catch( final ClassCastException e ) {

                    HWLog.log.trace( this, "queryPaths(String[],SVCPathIdentification[])",
                                "The wrong type of Hardware Client has been returned: " + e.getMessage() );
                    HWLog.log.exception( this, "queryPaths(String[],SVCPathIdentification[])", e );
                    pathStateResults.getTheResults()[count] =
                        new SVCPathQueryResult( "IWNH1215E", new String[0] );
                    theClients[count] = null;
                    theWork[count] = null;

                    continue; // Can't do anything!
                }

                // A null client gets no worker; the collecting loop below reports it as an
                // unknown-device error.
                if( theClients[count] != null ) {

                    theWork[count] = new CommandWork( theClients[count], count );
                    ThreadService.getThreadService( "SVCTHR", HWLog.log ).addWork( theWork[count] );
                }
            }

            SVCPathQueryResult pathsResult = null;
            for( count = 0; count < theClients.length; count++ ) {

                // A slot that already holds a ClassCastException error result also has a null
                // client, so that result is replaced here by the unknown-device error.
                if( theClients[count] == null ) {
                    pathStateResults.getTheResults()[count] =
                        new SVCPathQueryResult( "IWNH1204E", new String[] {mappings[count].getDeviceName()} );
                    pathStateResults.setMsgKey( "IWNH1001E" );
                }
                else if( theWork[count] == null ) {

                    HWLog.log.trace( this, "queryPaths(String[],SVCPathIdentification[])",
                            "The worker for the path state thread pool is null for the path "
                                    + thePaths[count] + " at the location " + mappings[count] );
                    pathStateResults.getTheResults()[count] =
                        new SVCPathQueryResult( "IWNH1215E", new String[0] );
                    pathStateResults.setMsgKey( "IWNH1001E" );
                }
                else {

                    // This waits for each path in index order; all workers were already queued, so
                    // the queries overlap.
                    theWork[count].waitForComplete();
                    pathsResult = theWork[count].result;

                    // These checks only trace; a null result still throws on the next dereference
                    // and the outer handler returns a generic error for the whole call.
                    if( pathsResult == null ) {

                        HWLog.log.trace( this, "queryPaths(String[],SVCPathIdentification[])",
                                                     "pathStateResult is null from query" );
                    }

                    if( pathsResult.getTheResults() == null ) {
                        HWLog.log.trace( this, "queryPaths(String[],SVCPathIdentification[])",
                                                "pathStateResult.getTheResults() is null from query" );
                    }

                    // Each worker queries a single path, so only element 0 of its result is used.
                    pathStateResults.getTheResults()[count] = pathsResult.getTheResults()[0];
                    pathStateResults.getThePaths()[count] = pathsResult.getThePaths()[0];

                    // Any single failed path downgrades the overall message key, but the other
                    // paths' results are kept.
                    if( !pathStateResults.getTheResults()[count].getMsgKey().equals( "IWNH1000I" ) ) {

                        pathStateResults.setMsgKey( "IWNH1001E" );
                    }
                }
            }

            return pathStateResults;
        }
        catch( final Throwable t ) {

            HWLog.log.exception( this, "queryPaths(String[],SVCPathIdentification[])", t );

            return new SVCPathQueryResult( "IWNH1215E", new String[0] );
        }
    }

    /**
     * Goes out and asks the SVC (EC Level) to query all of the paths being maintained.
     *
     * @see com.ibm.csm.server.hw.HardwareLayer#queryAllGenericPaths()
     */
    public GenericPathStateResult queryAllGenericPaths() {

        // Returns paths from every client that answered successfully, plus a failure report for
        // the clients that did not.
        GenericPathStateResult results = null;
        boolean ranQuery = false;

        results = new GenericPathStateResult("IWNH1000I", new String[0]);

        //List of paths to return back!
        final List paths = new ArrayList();
        final List failedPaths = new ArrayList();

        // Now run across them all and return the results
        for (final Iterator i = getHardwareClientIterator(); i.hasNext(); ) {

            ranQuery = true;

            final SVCHardwareClient aClient = (SVCHardwareClient) i.next();
            final GenericPathStateResult theResults = aClient.queryAllGenericPaths();

            // A client that fails adds no paths, only an entry in the failure report.
            if (theResults.getMsgKey().equals( "IWNH1000I" )) {

                // Add the results to the local arrayList for later processing
                final GenericPathIdentification[] identifiers = theResults.getThePaths();
                if (identifiers != null) {

                    paths.addAll( Arrays.asList((Object[])identifiers) );
                }
            }
            else {

                failedPaths.add( new GenericPathStateResult( theResults.getMsgKey(), theResults.getInserts() ) );
            }
        }

        if (!failedPaths.isEmpty()) {

            results.setFailureReport( (GenericPathStateResult[]) failedPaths.toArray(new GenericPathStateResult[failedPaths.size()]) );
            results.setMsgKey( "IWNH1001E" );
        }

        // This check comes after the failure check. With no clients there can be no failures, so
        // this key never overwrites a failure key.
        if (!ranQuery) {

            results.setMsgKey( "IWNH1208I" );
        }

        results.setThePaths((GenericPathIdentification[]) paths.toArray(new GenericPathIdentification[paths.size()]));

        return results;
    }

    /*
     * Private utility methods!
     */
    /**
     * Will display a message to the <tt>HWLog.log</tt> files as a
     * trace event.
     *
     * @param methodName The method that is making the call too this method.
     * @param message The message to write to the log files.
     */
    private void debugMessage( final String methodName, final String message ) {

        HWLog.log.trace( this, methodName, message );
    }

    /**
     * Will do a simple breakdown of the Clients with their source & target cpys.
     * This will help in breaking down what can be done.  Takes in account that
     * the indexes of the sources and target relate to each other.  Creates one
     * worker per hardware location and hands it the pairs for that location.
     * The worker can be either the copy worker or the query worker.
     *
     * @param mappings The mappings of all servers to check - ordering of the locations
     * will start from 0 and correspond to the indexes in the
     * <code>sources</code> and <code>targets</code> arrays.
     * @param sources The SVC Volume Identifiers of the source volumes.
     * @param targets The SVC Volume Identifiers of the target volumes.
     * @param theWorker The {@link SVCClientWorker} class to instantiate for
     * each hardware location.
     *
     * @return A map whose keys are the hardware locations of the
     * {@link ISVCHardwareClient}s and whose values are the workers of the
     * passed in type holding the pairs for that location.
     */
    private Map breakdownByClient( final DeviceServerMapping[] mappings,
                                      final SVCVolumeIdentification[] sources,
                                      final SVCVolumeIdentification[] targets,
                                      final Class theWorker ) {

        final Map boxAndCopyPairs = new HashMap();

        SVCClientWorker aWorker = null;

        // Mappings, sources and targets share one index: mappings[i] says which location handles
        // the pair sources[i] -> targets[i].
        for (int i = 0; i < mappings.length; i++) {
            final HardwareClient theClient = getHardwareClient( mappings[i] );
    
            // Before going too far - get rid of the type cast exceptions!
            if( !( theClient instanceof ISVCHardwareClient) ) 
            { 
            	HWLog.log.error( this, "breakdownByClient(...)", 
            	                 new StringBuffer("HardwareClient is not of the right type!!!!")
                        	     .append(" - it is of type ").append(theClient)
            	                 .toString() );
            }
    
            // See if we already have a "worker" object that's created
            aWorker = (SVCClientWorker) boxAndCopyPairs.get( theClient.getHardwareLocation() );
    
            if( aWorker == null ) {

                try {

                    // The worker class needs a public no-argument constructor; both
                    // CopyCommandWorker and QueryPairsWorker provide one.
                    aWorker = (SVCClientWorker) theWorker.newInstance();
                    aWorker.setHardwareClient( (ISVCHardwareClient) theClient );

                    boxAndCopyPairs.put( theClient.getHardwareLocation(), aWorker );
                }
                catch( final Exception e ) {
                    
                	// This should be a run-time exception.  It will not get
                    // recoverable with parameters changed.
                    HWLog.log.exception( this,
                                         new StringBuffer("breakdownByClient(...) - Error occured creating an instance of ")
                    					 .append(theWorker).toString(), e );
                    // A worker that cannot be created fails the whole breakdown instead of leaving
                    // some pairs without a worker.
                    throw new RuntimeException( e );
                }
            }
    
            if (aWorker != null) {
    
                // Add the mapping
                aWorker.addPair(sources[i], targets[i]);
            }
        }
        return boxAndCopyPairs;
    }

    /*
     * Private Inner class listing
     */
    /**
     * This is a worker class used to simulate a concurrent service.  All of the
     * paired requests to the copy command that are made are done through this
     * class.
     */
    public static class CopyCommandWorker extends SVCHardwareLayer.SVCClientWorker {

        private CommandResult result = null;
        private SVCCopyTypeFlags flags = null;

        public CopyCommandWorker() {

            super();
        }

        /**
         * Creation of a worker that will run the copy
         * command.
         *
         * @param theClient The hardware client that will hold on to the copy
         * pairs and their related command.
         */
        public CopyCommandWorker( final ISVCHardwareClient theClient ) {

            super( theClient );
        }

        /**
         * Gets the status code after this thread has complete.
         *
         * @return The state of the aftermath of the thread.
         */
        public CommandResult getResult() {

            return this.result;
        }

        /**
         * Will set the flag types for the command that will be
         * executed on the command pairs in this worker.
         */
        public void setFlags( final SVCCopyTypeFlags theFlags ) {
            this.flags = theFlags;
        }

        /**
         * The flags that are currently being used on the command scheme.
         */
        public SVCCopyTypeFlags getFlags() {
            return this.flags;
        }

        /**
         * This performs the FlashCopy or Remote Copy command with the command
         * pairs for this object.
         */
        public void performWork() {

            try {

                // The flag's type picks the command; flags of neither type, including null, become
                // an error result rather than an exception.
                if (getFlags() instanceof FCFlags) {

                    final FCFlags flags = (FCFlags)getFlags();

                    this.result = getHardwareClient().fcCommand( flags,
                                                                 getSources(),
                                                                 getTargets() );
                }
                else if (getFlags() instanceof RemoteCopyFlags) {

                    final RemoteCopyFlags flags = (RemoteCopyFlags)getFlags();

                    this.result = getHardwareClient().remoteCopyCommand( flags,
                                                                         getSources(),
                                                                         getTargets() );
                }
                else {

                    HWLog.log.error( this, "performWork()", "Flags specified are of an unknown type - " + getFlags() );
                    this.result = new CommandResult( "IWNH1215E", new String[0] );
                }
            }
            catch( final Throwable t ) {

                this.result = new CommandResult( "IWNH1215E", new String[0] );
            }
        }
    }

    /**
     * This is a worker class used to simulate a concurrent service.  All of the
     * paired requests to the relationship command that are made are done through
     * this class.
     */
    public static class QueryPairsWorker extends SVCHardwareLayer.SVCClientWorker {

        public static final int COPY_TYPE_ANY = -1;
        public static final int COPY_TYPE_FLASH_COPY = 4;
        public static final int COPY_TYPE_METRO_MIRROR = 3;
        public static final int COPY_TYPE_GLOBAL_MIRROR = 2;

        private RelationshipResult result = null;
        private int copyType = COPY_TYPE_ANY;

        public QueryPairsWorker() {

            super();
        }

        /**
         * Creation of a worker that will run the Query command.
         *
         * @param theClient The hardware client that will hold on to the
         *  pairs to query.
         */
        public QueryPairsWorker( final ISVCHardwareClient theClient ) {

            super( theClient );
        }

        /**
         * After the query has been run this is used to return the results
         * of the query.
         */
        public RelationshipResult getRelationshipResult() {

            return this.result;
        }

        /**
         * Will set the copy type for the query that will be
         * executed with the relationship command.
         */
        public void setCopyType( final int copyType ) {
            this.copyType = copyType;
        }

        /**
         * The type of relationship query to do.
         */
        public int getCopyType() {
            return this.copyType;
        }

        /**
         * This performs the relationship query for the pairs
         * of this object.
         */
        public void performWork() {
            try {
                // Any value other than 4, 3 or 2, including COPY_TYPE_ANY, runs the unfiltered
                // relationship query.
                switch (getCopyType()) {
                    case COPY_TYPE_FLASH_COPY:

                        this.result = getHardwareClient().queryFlashCopyRelationships(getSources(),
                                getTargets() );
                        
                        break;

                    case COPY_TYPE_METRO_MIRROR:
                    case COPY_TYPE_GLOBAL_MIRROR:

                        this.result = getHardwareClient().queryRemoteCopyRelationships( getSources(),
                                                                                        getTargets(),
                                                                                        getCopyType() );
                        
                        break;

                    default:

                        this.result = getHardwareClient().queryRelationships( getSources(),
                                                                              getTargets() );
                }
            }
            catch( final Throwable t ) {

                this.result = new RelationshipResult( "IWNH1215E", new String[0] );
            }
        }
    }

    /**
     * This abstract class is the parent for all classes that are designed to run
     * on a concurrent service based with worker threads.  This gives a general way
     * for a HardwareLayer to be broken down into it's working components for the
     * concrete commands.  All of the requests to the SVC that are made are done
     * through this class.
     */
    public abstract static class SVCClientWorker extends com.ibm.csm.util.thread.WorkerThread {

        /**
         * Sources and targets are parallel lists: entry n of one pairs with entry n of the other,
         * so addPair is the only way pairs are added.
         */
        protected ArrayList sources = new ArrayList();
        protected ArrayList targets = new ArrayList();

        protected ISVCHardwareClient hardwareClient = null;

        public SVCClientWorker() {

            super();
        }

        /**
         * Creation of a Client Worker for the given client.
         *
         * @param theClient The client to be associated with the worker threads.
         */
        public SVCClientWorker( final ISVCHardwareClient theClient ) {
            this.hardwareClient = theClient;
        }

        /**
         * This is takes in the source and the target arrays, associated objects
         * are paired together on each internal list.
         *
         * @param theSource The source id to be added.
         * @param theTarget The target id to be equiv-linked.
         */
        public void addPair( final SVCVolumeIdentification theSource,
                             final SVCVolumeIdentification theTarget ) {

            this.sources.add( theSource );
            this.targets.add( theTarget );
        }

        /**
         * The actual source ID's that will be connected.
         */
        public SVCVolumeIdentification[] getSources() {

            // Each call builds a new array, so callers that index it many times inside a loop pay
            // a copy every time.
            return (SVCVolumeIdentification[]) this.sources.toArray(
                    new SVCVolumeIdentification[this.sources.size()]);
        }

        /**
         * The actual target ID's that will be connected on the target.
         */
        public SVCVolumeIdentification[] getTargets() {

            return (SVCVolumeIdentification[]) this.targets.toArray(
                    new SVCVolumeIdentification[this.targets.size()]);
        }

        /**
         * The client that is associated to these source & target arrays.
         */
        public ISVCHardwareClient getHardwareClient() {

            return hardwareClient;
        }

        /**
         * Associates a new HardwareClient to the Client interface object for this
         * class.  The hardwareClient attribute value will be set via this method.
         *
         * @param theClient The ISVCHardwareClient object to associate with
         *  this object.
         */
        public void setHardwareClient( final ISVCHardwareClient theClient ) {

            this.hardwareClient = theClient;
        }
    }
}
