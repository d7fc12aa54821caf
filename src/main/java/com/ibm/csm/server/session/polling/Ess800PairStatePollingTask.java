package com.ibm.csm.server.session.polling;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.events.PairStateChangeBulkEvent;
import com.ibm.csm.common.hw.events.PairStateChangeEvent;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.WorkerThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract class Ess800PairStatePollingTask extends PollingTask 
{
    // member definitions
    private final String driverPairType;
    /**
     * Passed straight to the database query that builds the pair map, together with the pair type.
     */
    private final boolean checkIsShadowing;
    
    //----------------------------------------------------------------------------------------------------------------
    
    public Ess800PairStatePollingTask(String threadName, int defaultTimerSecs, String propertyName, String pairType, boolean isShadowing)
    {
        super(threadName, defaultTimerSecs, propertyName);
        this.driverPairType = pairType;
        this.checkIsShadowing = isShadowing;
    }

    /** ------------------------------------------------------------------------------------------------------------------
     * This polling task will use a pool of threads to concurrently query the status of all ESS devices and will then
     * check against the current cached state of the device. Any discrepancies will result in the device state change 
     * event being posted into the event queue.
     */
    protected final void executeTask() 
    {
        // get the list of devices from the data base
        Map boxVolumeMap = SessionDBCmdHandler.buildPollingPairMap(this.driverPairType, this.checkIsShadowing);
        
        // set up the thread service to query the devices and create all of the thread objects
        ThreadService service = ThreadService.getThreadService("CSMSRV", RMLog.log);
        // Each map value is one device container, so one worker is created and queued per source
        // box.
        int elementNum = boxVolumeMap.size();
        QueryThreadWorker tArray[] = new QueryThreadWorker[elementNum];
        int arrayIndex = 0;
        Iterator iter = boxVolumeMap.values().iterator();
        while (iter.hasNext())
        {
            tArray[arrayIndex] = new QueryThreadWorker((PairDeviceContainer) iter.next());
            service.addWork(tArray[arrayIndex]);
            arrayIndex++;
        }
        
        // now wait for all threads to complete
        for (int i = 0; i < elementNum; i++)
        {
            // Blocks until every worker has finished, so a poll never overlaps the next one; with
            // an empty map nothing is queued and this returns at once.
            tArray[i].waitForComplete();
        }
    }

    // --------------------------------------------------------------------------------------------------------

    protected abstract RelationshipResult queryRelationships(String boxId, ESSVolumeIdentification sources[], ESSVolumeIdentification targets[]);
    
    protected abstract boolean isIdenticalStates(String oldDeviceState, String newDeviceState);


    protected abstract boolean extraEventCheck(Relationship relationship);

    // --------------------------------------------------------------------------------------------------------

    /**
     * This private class will perform the query of the device in a separate thread.
     */
    private final class QueryThreadWorker extends WorkerThread
    {
        private final PairDeviceContainer pairContainer;

        /**
         * Each worker owns one container and reads only its own arrays, so workers share no
         * per-box state.
         */
        QueryThreadWorker(PairDeviceContainer pairContainer)
        {
            super();
            this.pairContainer = pairContainer;
        }

        public final void performWork()
        {
            ESSVolumeIdentification sources[] = this.pairContainer.getSourceVolumes();
            ESSVolumeIdentification targets[] = this.pairContainer.getTargetVolumes();
            String oldDeviceStates[] = this.pairContainer.getPairStates();

            // query the ESS command service to get the relationship information
            RelationshipResult queryResult = queryRelationships(this.pairContainer.getSourceBoxName(), sources, targets);
            // A null result or null relationship array skips the whole box for this poll; no
            // events are posted and the cached states stay unchanged.
            if (queryResult == null)
            {
                RMLog.log.error(this, "performWork()", "The query relationship result was null for the device "
                        + this.pairContainer.getSourceBoxName());
                return;
            }

            // Any nonzero overall result type marks the command as failed; per-pair results are
            // then checked to decide which pairs to skip.
            boolean commandFailed = (queryResult.getResultType() != CmdResult.INFO_RESULT);
            RelationshipResult relationshipResults[] = queryResult.getTheResults();
            Relationship relationships[] = queryResult.getTheRelationships();
            if (relationships == null)
            {
                RMLog.log.error(this, "performWork()", "The relationship array was null for the device "
                        + this.pairContainer.getSourceBoxName() + ": queryResult=" + queryResult.toString());
                return;
            }

            // iterate through all the volume pairs checking the states
            int len = sources.length;
            List pairChangeEventList = new ArrayList(512);
            // Relies on the result arrays and the cached state array being index-aligned with the
            // source volumes and at least as long.
            for (int i = 0; i < len; i++)
            {
                // A pair is skipped only when both the overall command and its own query failed;
                // otherwise its state is compared even if the command partly failed.
                if (commandFailed && relationshipResults[i].getResultType() > CmdResult.INFO_RESULT)
                {
                    // the overall command failed and the query of this particular relationship failed
                    RMLog.log.error(this, "performWork()", "Query failed for relationship: source="
                            + relationships[i].getSource().getElementID() + ", target="
                            + relationships[i].getTarget().getElementID() + ", rc="
                            + relationshipResults[i].getCommandReturnCode() + ", sense=" + relationshipResults[i].getStringReturnCode()
                            + ", result=" + relationshipResults[i].toString());
                }
                else
                {
                    // do a comparison between the current and the previous device pair state and if they are different then
                    // create an event
                    if (!isIdenticalStates(oldDeviceStates[i], relationships[i].getPairState()) || extraEventCheck(relationships[i]))
                        pairChangeEventList.add(new PairStateChangeEvent(3, relationships[i]));
                }
            }

            // now post the event if something has changed
            if (pairChangeEventList.size() > 0)
            {
                // All changes for one box are posted as a single bulk event, and only when at
                // least one pair changed.
                PairStateChangeBulkEvent event = new PairStateChangeBulkEvent((PairStateChangeEvent[]) pairChangeEventList
                        .toArray(new PairStateChangeEvent[pairChangeEventList.size()]));
                RMLog.log.debug(this, "performWork():event", event.toString());
                EventService.postEvent(event);
            }
        }
    }
}
