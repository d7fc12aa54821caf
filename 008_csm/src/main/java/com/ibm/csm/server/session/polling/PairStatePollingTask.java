/*
 * Polls the stored pairs of one device type in parallel and posts, for each queried group of
 * pairs, the ones whose state changed as one bulk event. executeTask reads the pair map from the
 * session database and hands each PairDeviceContainer value to its own QueryThreadWorker on a
 * shared thread service, then blocks until every worker finishes. Each worker calls three subclass
 * hooks: queryRelationships to fetch the live state, isIdenticalStates to compare it with the
 * stored state, and extraEventCheck to force an event anyway.
 */
package com.ibm.csm.server.session.polling;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeIdentification;
import com.ibm.csm.common.hw.events.PairStateChangeBulkEvent;
import com.ibm.csm.common.hw.events.PairStateChangeEvent;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.WorkerThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract class to periodically check all known pairs to make sure
 * the state has not changed. Pairs whose state differs from the known state
 * are posted together as one bulk state change event.
 */
public abstract class PairStatePollingTask extends PollingTask {
    private final String deviceType;
    /**
     * The pair types and both flags go unchanged to buildPollingPairMap on every poll, so they
     * decide which stored pairs are checked.
     */
    private final String[] driverPairType;
    private final boolean checkIsShadowing;
    private final boolean checkIsNotInCG;

    /**
     * The first three arguments go to PollingTask; the rest fix the pair filter for the life of
     * the task.
     */
    public PairStatePollingTask(String baseThreadName, int defaultPollingSecs, String pollingProperty, String deviceType, String[] driverPairType,
            boolean checkIsShadowing, boolean checkIsNotInCG) {
        super(baseThreadName, defaultPollingSecs, pollingProperty);
        this.deviceType = deviceType;
        this.driverPairType = driverPairType;
        this.checkIsShadowing = checkIsShadowing;
        this.checkIsNotInCG = checkIsNotInCG;
    }

    protected final void executeTask() {
        final Map pairs = SessionDBCmdHandler.buildPollingPairMap(driverPairType, deviceType, checkIsShadowing, checkIsNotInCG);
        final ThreadService pollingThreadService = ThreadService.getThreadService("CSMSEC", RMLog.log);

        // start the query for each source device
        final int mapSize = pairs.size();
        // Workers are kept so each can be awaited after all are queued; the array index follows
        // the iterator order of the map values.
        final QueryThreadWorker[] queryWorkers = new QueryThreadWorker[mapSize];
        Iterator values = pairs.values().iterator();
        int index = 0;

        while (values.hasNext()) {
            queryWorkers[index] = new QueryThreadWorker((PairDeviceContainer)values.next());
            pollingThreadService.addWork(queryWorkers[index]);
            index++;
        }

        // Waiting only after every worker is queued lets the queries run concurrently; executeTask
        // returns once all are done, and an empty map queues nothing and returns at once.
        for (int i = 0; i < mapSize; i++) {
            queryWorkers[i].waitForComplete();
        }
    }
    
    /**
     * Query the specified relationships.
     */
    protected abstract RelationshipResult queryRelationships(final String theDeviceType, final VolumeIdentification[] sourceVolumes, final VolumeIdentification[] targetVolumes);
    /**
     * Returns true when the stored and queried states count as the same, so no event is needed for
     * that pair.
     */
    protected abstract boolean isIdenticalStates(String currentPairState, String newPairState);
    /**
     * Returning true posts an event for the pair even when isIdenticalStates reports a match.
     */
    protected abstract boolean extraEventCheck(final Relationship newRelationship);
    
    private final class QueryThreadWorker extends WorkerThread {
        private final PairDeviceContainer pairContainer;
                
        QueryThreadWorker(PairDeviceContainer pairContainer) {
            super();
            this.pairContainer = pairContainer;
        }
        
        public final void performWork() {
            final VolumeIdentification[] sourceVolumes = pairContainer.getSourceVolumes();
            final VolumeIdentification[] targetVolumes = pairContainer.getTargetVolumes();
            final String[] currentPairStates = pairContainer.getPairStates();
            // The source box name fills the first parameter of queryRelationships.
            final RelationshipResult queryResult = queryRelationships(pairContainer.getSourceBoxName(), sourceVolumes, targetVolumes);

            if(queryResult == null) {
                RMLog.log.error(this, "performWork()", "The query relationship result was null for the device " + pairContainer.getSourceBoxName());
                return;
            }
            
            // when the overall result type is 0 the individual results are not checked
            final boolean queryFailed = queryResult.getResultType() == 0;
            final RelationshipResult[] queryResults = queryResult.getTheResults();
            final Relationship[] queryRelationships = queryResult.getTheRelationships();
            
            // Without the relationship array nothing can be compared, so the worker logs and posts
            // nothing for this container.
            if(queryRelationships == null) {
                RMLog.log.error(this, "performWork()", "The relationship array was null for the device " + pairContainer.getSourceBoxName() + ": queryResult=" + queryResult.toString());
                return;
            }
            
            // The loop count comes from the source volumes, so the results, relationships and
            // stored states must each hold at least that many entries, matched by index.
            final int numQueriedRelationships = sourceVolumes.length;
            final List list = new ArrayList(512);
            
            for(int i=0; i < numQueriedRelationships; i++) {            
                // When the overall result type is not 0, an entry whose own result type is not 0
                // is logged and skipped, so that pair raises no event this round.
                if(!queryFailed && queryResults[i].getResultType() != 0) {
                    RMLog.log.error(this, "performWork()", "Query failed for relationship: source=" + queryRelationships[i].getSource().getElementID() + ", target=" + queryRelationships[i].getTarget().getElementID() 
                            + ", rc=" + queryResults[i].getCommandReturnCode() + ", sense=" + queryResults[i].getStringReturnCode()
                            + ", result=" + queryResults[i].toString());                        
                } else {
                    if(!isIdenticalStates(currentPairStates[i], queryRelationships[i].getPairState()) || extraEventCheck(queryRelationships[i])) {
                        // Marks the relationship as found by the poller before it is wrapped in an
                        // event.
                        queryRelationships[i].setPollerGeneratedStateChange(true);
                        list.add(new PairStateChangeEvent(3, queryRelationships[i]));
                    }
                }
            }
                
            // post all state changes as one bulk event
            if(list.size() > 0) {
                // Example: if 2 of 10 queried pairs changed, one bulk event carrying 2
                // PairStateChangeEvent objects is posted; with no changes nothing is posted.
                final PairStateChangeBulkEvent rfe = new PairStateChangeBulkEvent((PairStateChangeEvent[])list.toArray(new PairStateChangeEvent[list.size()]));
                RMLog.log.debug(this, "performWork():event", rfe.toString());
                EventService.postEvent(rfe);
            }
        }
    }
}
