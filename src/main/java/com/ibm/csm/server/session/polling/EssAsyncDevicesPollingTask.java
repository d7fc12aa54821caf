/*
 * Polls ESS boxes for the async session membership of source volumes and posts changes as events.
 * Callers register or drop CSM session/sequence pairs with startAsyncDevicePolling and
 * stopAsyncDevicePolling. Each registration gets an empty per-session map in essBitmap, keyed by
 * its session number. On each run, executeTask reads the registered pairs under the object lock,
 * asks the database for their source volumes, groups the distinct LSS/SSID pairs by box, and hands
 * each box to a QueryThreadWorker on a shared thread pool, then waits for all of them. Each worker
 * queries its box once, compares the reported volumes of each polled session with the state kept
 * in essBitmap from earlier runs, and posts the differences as one bulk event.
 */
package com.ibm.csm.server.session.polling;

import com.ibm.csm.common.hw.base.ess.ESSSessionMember;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.events.ConsistencyGroupBulkEvent;
import com.ibm.csm.common.hw.events.ess.ESSSessionMemberEvent;
import com.ibm.csm.common.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.AsyncSourceInfo;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.WorkerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This polling class is used to get the status information on Async volumes for ESS arrays.
 */
final class EssAsyncDevicesPollingTask extends PollingTask
{
    /**
     * Property name passed to the PollingTask constructor together with the 60 second default
     * interval.
     */
    private static final String PROPERTY_NAME = "async.devices";
    private static final int DEAFULT_POLLING_TIMER_SECS = 60;

    /**
     * Holds the registered session/sequence pairs as CSMSessionInfo entries. It is read and
     * changed only inside methods or blocks synchronized on this task: startAsyncDevicePolling,
     * stopAsyncDevicePolling and the locked block of executeTask.
     */
    private final List csmSessionList; // The CSM sessions being polled for. Value is a CSMSessionInfo
                                       // object
    private final Map essBitmap; // Key is the CSM session number, Value is a Map of LssInfo as the key and
                                 // a List for the value

    /**
     * Constructor
     */
    public EssAsyncDevicesPollingTask()
    {
        super("PollEssAsync", DEAFULT_POLLING_TIMER_SECS, PROPERTY_NAME);
        // All the following objects must be synchronized when accessed
        csmSessionList = new ArrayList(8);
        // essBitmap is a Hashtable, so each single get, put or remove is synchronized by the table
        // itself. This matters because QueryThreadWorker reads it from pool threads without
        // holding this task's lock. Each value is a Hashtable from LssInfo to a List of
        // SessionVolumeInfo, and that state persists from one poll to the next.
        essBitmap = new Hashtable(8);
    }
    /**
     * Builds the key for the session map
     * 
     * @param csmSessionName
     *            String - The CSM Session name.
     * @param csmSequenceName
     *            String - The CSM Sequence name.
     * @return The key.
     */
    private static final String buildSessionNumberKey(String csmSessionName, String csmSequenceName)
    {
        return new StringBuffer(csmSessionName).append(":").append(csmSequenceName).toString();
    }
    /**
     * This method adds a CSM Session to track
     * 
     * @param csmSessionName
     *            String The CSM Session name
     * @param csmSequenceName
     *            String The CSM Sequence name
     * @param sessionNumber
     *            int The number assigned to this session pair collection
     */
    public final synchronized void startAsyncDevicePolling(String csmSessionName, String csmSequenceName,
                                                           int sessionNumber)
    {
        // A fresh CSMSessionInfo serves as the lookup key; contains() below matches it by value
        // through CSMSessionInfo.equals, not by identity.
        CSMSessionInfo sessInfo = new CSMSessionInfo(csmSessionName, csmSequenceName, sessionNumber);

        RMLog.log.entry(this, "startAsyncDevicePolling", new StringBuffer().append("sessionName: ")
                                                                           .append(csmSessionName).append(
                                                                                                          " sequenceName: ")
                                                                           .append(csmSequenceName).append(
                                                                                                           " sessionNumber: ")
                                                                           .append(sessionNumber).toString());

        // Only a pair not yet registered gets a new empty volume map. Repeating the call for a
        // registered pair therefore keeps the volume state learned from earlier polls and raises
        // no fresh events.
        if (!csmSessionList.contains(sessInfo))
        {
            csmSessionList.add(sessInfo);
            // The map starts empty, so on the first poll every volume reported for this session is
            // new and produces a change event.
            essBitmap.put(new Integer(sessionNumber), new Hashtable(128));
            // Wakes any threads waiting on this task's monitor. The caller already holds the
            // monitor because the method is synchronized, as notifyAll requires.
            notifyAll();
        }
    }
    /**
     * This method removes a CSM Session from tracking
     * 
     * @param csmSessionName
     *            String The CSM Session name
     * @param csmSequenceName
     *            String The CSM Sequence name
     * @param sessionNumber
     *            int The number assigned to this session pair collection
     */
    public final synchronized void stopAsyncDevicePolling(String csmSessionName, String csmSequenceName,
                                                          int sessionNumber)
    {
        RMLog.log.entry(this, "stopAsyncDevicePolling", new StringBuffer().append("sessionName: ")
                                                                          .append(csmSessionName).append(
                                                                                                         " sequenceName: ")
                                                                          .append(csmSequenceName).append(
                                                                                                          " sessionNumber: ")
                                                                          .append(sessionNumber).toString());

        // Removes the entry from the session and bit maps
        CSMSessionInfo sessInfo = new CSMSessionInfo(csmSessionName, csmSequenceName, sessionNumber);
        // remove() matches by equals, so all three values must match the registration; a pair that
        // was never registered is not found and the list stays as it was.
        csmSessionList.remove(sessInfo);
        // Dropping the map discards the stored volume state for this number. Workers that later
        // see this session ID get null from essBitmap and skip it, and a later start begins again
        // from an empty map. A worker that fetched the map before this call keeps working on its
        // own reference. The map is removed whether or not the list held a matching pair.
        essBitmap.remove(new Integer(sessionNumber));
    }
    /**
     * Executes the task
     */
    protected final void executeTask()
    {
        /* Key is an ESSBoxName, Value is a List of LssInfo objects */
        Map ess_lss = new HashMap(16);

        // The lock covers only reading the registrations and building the box-to-LSS mapping. It
        // is released before the workers run, so start and stop calls are not held up for the
        // length of the hardware queries.
        synchronized (this)
        {
            int numSessions = csmSessionList.size();
            // With no registered pairs, the task returns before touching the database or the
            // thread pool.
            if (numSessions == 0)
            {
                return; // nothing to do
            }

            /*
             * Build the array of ESS base session names and sequence names
             */
            String sessionNames[] = new String[numSessions];
            // The two arrays are parallel: index i of each holds the session and sequence names of
            // the same registered pair, in list order, and both go to the database query together.
            String sequenceNames[] = new String[numSessions];
            for (int counter = 0; counter < numSessions; counter++)
            {
                CSMSessionInfo sessInfo = (CSMSessionInfo) csmSessionList.get(counter);
                sessionNames[counter] = sessInfo.csmSessionName;
                sequenceNames[counter] = sessInfo.csmSequenceName;
            }

            /*
             * query the tables to get the list of source volumes
             */
            List sourceVolList = SessionDBCmdHandler.findSourceVolumes(sessionNames, sequenceNames);

            // The database returns the source volumes for all registered pairs in one list, and
            // each element is cast to AsyncSourceInfo below. With no source volumes the loop does
            // not run, ess_lss stays empty and no workers start.
            int numVolumes = sourceVolList.size();

            /*
             * Build a mapping of the required volumes
             */
            for (int counter = 0; counter < numVolumes; counter++)
            {
                /*
                 * get the current source volume.
                 */
                AsyncSourceInfo asyncInfo = (AsyncSourceInfo) sourceVolList.get(counter);
                ESSVolumeIdentification essVolume = asyncInfo.getVolume();

                // Volumes are grouped by box name into one list of distinct LssInfo per box. Each
                // box later gets its own worker, so the number of workers equals the number of
                // distinct boxes among the source volumes.
                String boxName = essVolume.getBoxName();
                List list;

                /*
                 * Get the list or create if does not exist
                 */
                if (ess_lss.containsKey(boxName))
                {
                    list = (List) ess_lss.get(boxName);
                }
                else
                {
                    list = new ArrayList(16);
                    ess_lss.put(boxName, list);
                }

                /*
                 * Add the lss/ssid
                 */
                LssInfo lssInfo = new LssInfo(boxName, essVolume.getLss(), essVolume.getSsid());
                // Many volumes share an LSS/SSID, and LssInfo.equals compares box, LSS and SSID,
                // so each pair is requested once per box. For example, three volumes on box A with
                // LSS 0x10 and SSID 0x1000 yield a single LssInfo entry.
                if (!list.contains(lssInfo))
                {
                    list.add(lssInfo);
                }
            }
        }

        /*
         * Start up all the worker threads and wait for them to finish
         */
        ThreadService pool = ThreadService.getThreadService("CSMSRV", RMLog.log);

        // One worker per box. When ess_lss is empty the array has length zero and both loops below
        // do nothing.
        int numThreads = ess_lss.size();
        QueryThreadWorker threadWorkers[] = new QueryThreadWorker[numThreads];
        if (RMLog.log.isDebug() && numThreads > 0)
        {
            RMLog.log.debug(this, "executeTask()", new StringBuffer("Starting ").append(numThreads).append(
                                                                                                           " threads")
                                                                               .toString());
        }

        int count = 0;
        // Each worker gets the box's own LssInfo list. executeTask does not touch that list again
        // after this point, so the worker is its only reader.
        for (Iterator iter = ess_lss.keySet().iterator(); iter.hasNext();)
        {
            String boxName = (String) iter.next();
            List lssList = (List) ess_lss.get(boxName);
            threadWorkers[count] = new QueryThreadWorker(boxName, lssList);
            pool.addWork(threadWorkers[count]);
            count++;
        }

        // executeTask waits on each worker in turn, so it returns only after every worker's
        // waitForComplete has returned; a slow box delays the end of the whole run.
        for (count = 0; count < numThreads; count++)
        {
            threadWorkers[count].waitForComplete();
        }
    }
    /**
     * Private worker thread
     */
    private final class QueryThreadWorker extends WorkerThread
    {
        /**
         * Box name passed to the hardware query and copied into every built member and log line.
         */
        private final String essName;
        /**
         * Position i in this list supplies lssParam[i] and ssidParam[i], and the per-result code
         * also reads lssList.get(i). The list order must therefore stay the same as the request
         * arrays.
         */
        private final List lssList; // A list of LssInfo objects

        /**
         * Constructor
         * 
         * @param essName
         * @param lssList
         */
        QueryThreadWorker(String essName, List lssList)
        {
            this.essName = essName;
            this.lssList = lssList;
        }

        /**
         * Queries the sessions and devices of the ESS and posts the resulting volume events.
         */
        public final void performWork()
        {
            // The LssInfo list is split into two parallel int arrays of equal length, because the
            // hardware query takes the LSS values and the SSID values as separate arrays.
            int listSize = lssList.size();

            new StringBuffer().append("essName=").append(essName).toString();

            int[] lssParam = new int[listSize];
            int[] ssidParam = new int[listSize];
            for (int counter = 0; counter < listSize; counter++)
            {
                LssInfo info = (LssInfo) lssList.get(counter);
                lssParam[counter] = info.lss;
                ssidParam[counter] = info.ssid;
            }

            RMLog.log.trace(this, "performWork()", new StringBuffer().append(
                                                                             "quering xdc sessions and devices for ess ")
                                                                     .append(essName).append(" lss ").append(
                                                                                                             lssParam)
                                                                     .append(" and ssid ").append(ssidParam)
                                                                     .toString());

            /*
             * Query the sessions and devices
             */
            QueryXDCSessionsAndDevicesResult result = CSM.getEssHwMgr().queryXDCSessionsAndDevices(
                                                                                                   new SessionFlags(),
                                                                                                   essName,
                                                                                                   lssParam, ssidParam);

            // The combined result is unpacked into sub-results. The loop below reads results[i] as
            // the answer for lssParam[i] and ssidParam[i], so it relies on the array coming back
            // in request order.
            QueryXDCSessionsAndDevicesResult results[] = result.getTheResults();
            // A null array means nothing was answered for this box. The worker logs it and returns
            // without posting events, leaving the stored volume state unchanged for the next poll.
            if (results == null)
            {
                RMLog.log.fatal(this, "performWork()", new StringBuffer("[essName=").append(essName).append(
                                                                                                             "] The result array is null from the sessions and devices command: ")
                                                                                    .append(
                                                                                            result.toString())
                                                                                    .toString());
                return;
            }

            int length = results.length;
            /*
             * Loop through the results versus the request
             */
            RMLog.log.trace(this, "performWork()", new StringBuffer().append("result length: ").append(length)
                                                                     .toString());

            // Events from every LSS and session of this box collect here and are posted together
            // as one bulk event at the end.
            List events = new ArrayList(1024);
            // Each entry takes one of three paths. A null entry is logged, a message key other
            // than "IWNH1000I" is logged as a failed query, and only that key leads to session
            // processing. For a skipped entry the stored volume lists for its LSS are left as they
            // were, so no remove events are raised for it.
            for (int counter = 0; counter < length; counter++)
            {
                // A null entry is logged at fatal level, but the loop goes on with the remaining
                // indexes.
                if (results[counter] == null)
                {
                    RMLog.log.fatal(this, "performWork()", new StringBuffer("[essName=").append(essName)
                                                                                        .append("").append(
                                                                                                           ",lss=0x")
                                                                                        .append(
                                                                                                Integer.toHexString(lssParam[counter]))
                                                                                        .append(",ssid=0x")
                                                                                        .append(
                                                                                                Integer.toHexString(ssidParam[counter]))
                                                                                        .append(
                                                                                                "] The result for index ")
                                                                                        .append(counter)
                                                                                        .append(
                                                                                                " is null from the sessions and devices command: ")
                                                                                        .append(
                                                                                                results[counter])
                                                                                        .toString());
                }
                else if (!results[counter].getMsgKey().equals("IWNH1000I"))
                {
                    // There was a failed query for these parameters.
                    RMLog.log.warning(this, "performWork()", new StringBuffer("[essName=").append(essName)
                                                                                          .append(",lss=0x")
                                                                                          .append(
                                                                                                  Integer.toHexString(lssParam[counter]))
                                                                                          .append(
                                                                                                  ",ssid=0x")
                                                                                          .append(
                                                                                                  Integer.toHexString(ssidParam[counter]))
                                                                                          .append(
                                                                                                  "] The result for index ")
                                                                                          .append(counter)
                                                                                          .append(
                                                                                                  " has failed: ")
                                                                                          .append(
                                                                                                  results[counter].toString())
                                                                                          .toString());
                }
                else
                {
                    // Session array for this LSS/SSID. A null array is logged and nothing else
                    // happens for this index, so stored volumes are neither updated nor removed.
                    QueryXDCSessionsAndDevicesResult.SessionInformation sessions[] = results[counter].getTheSessions();
                    if (sessions == null)
                    {
                        RMLog.log.fatal(this, "performWork()", new StringBuffer("[essName=")
                                                                                            .append(
                                                                                                    essName)
                                                                                            .append(
                                                                                                    ",lss=0x")
                                                                                            .append(
                                                                                                    Integer.toHexString(lssParam[counter]))
                                                                                            .append(
                                                                                                    ",ssid=0x")
                                                                                            .append(
                                                                                                    Integer.toHexString(ssidParam[counter]))
                                                                                            .append(
                                                                                                    "] The result for index ")
                                                                                            .append(
                                                                                                    counter)
                                                                                            .append(
                                                                                                    " contained a null sessions array: ")
                                                                                            .append(
                                                                                                    results[counter].toString())
                                                                                            .toString());
                    }
                    else
                    {
                        // An empty session array is handled like a null one: it is logged as a
                        // warning and the stored volume state for this index is left alone.
                        int sessionsLength = sessions.length;
                        if (sessionsLength <= 0)
                        {
                            RMLog.log.warning(this, "performWork()", new StringBuffer("[essName=")
                                                                                                .append(
                                                                                                        essName)
                                                                                                .append(
                                                                                                        ",lss=0x")
                                                                                                .append(
                                                                                                        Integer.toHexString(lssParam[counter]))
                                                                                                .append(
                                                                                                        ",ssid=0x")
                                                                                                .append(
                                                                                                        Integer.toHexString(ssidParam[counter]))
                                                                                                .append(
                                                                                                        "] The result for index ")
                                                                                                .append(
                                                                                                        counter)
                                                                                                .append(
                                                                                                        " didn't contain any session information: ")
                                                                                                .append(
                                                                                                        results[counter].toString())
                                                                                                .toString());
                        }
                        else
                        {
                            /*
                             * Found a session
                             */
                            RMLog.log.trace(this, "performWork()", new StringBuffer().append(
                                                                                             "number of sessions:")
                                                                                     .append(sessionsLength)
                                                                                     .toString());
                            // Each reported session is handled on its own, with its session ID as
                            // the key into essBitmap.
                            for (int counter2 = 0; counter2 < sessionsLength; counter2++)
                            {
                                /*
                                 * Found a session
                                 */
                                RMLog.log.trace(this, "performWork()", new StringBuffer("[essName=")
                                                                                                    .append(
                                                                                                            essName)
                                                                                                    .append(
                                                                                                            ",lss=0x")
                                                                                                    .append(
                                                                                                            Integer.toHexString(lssParam[counter]))
                                                                                                    .append(
                                                                                                            ",ssid=0x")
                                                                                                    .append(
                                                                                                            Integer.toHexString(ssidParam[counter]))
                                                                                                    .append(
                                                                                                            "] Index ")
                                                                                                    .append(
                                                                                                            counter)
                                                                                                    .append(
                                                                                                            " contains session ")
                                                                                                    .append(
                                                                                                            sessions[counter2].getSessionID())
                                                                                                    .toString());

                                /*
                                 * Make sure we expected this session
                                 */
                                Map lssMap;
                                // The session ID reported by the hardware is boxed and looked up
                                // against the numbers given to startAsyncDevicePolling. A session
                                // that was never registered, or has been stopped, gives null and
                                // is only traced.
                                lssMap = (Map) essBitmap.get(new Integer(
                                                                         sessions[counter2].getSessionID()));

                                if (lssMap == null)
                                {
                                    RMLog.log.trace(this, "performWork()", new StringBuffer().append(
                                                                                                     "session ")
                                                                                             .append(
                                                                                                     sessions[counter2].getSessionID())
                                                                                             .append(
                                                                                                     " is not one")
                                                                                             .append(
                                                                                                     " of the sessions we are currently polling.")
                                                                                             .toString());
                                }
                                else
                                {
                                    List volumeList;
                                    /*
                                     * Get the volume Info
                                     */
                                    // We need to lock the lssMap
                                    synchronized (lssMap)
                                    {
                                        // The LssInfo at the same index as the result is the key,
                                        // so volume state is kept per session and per LSS/SSID.
                                        // The containsKey and put run under the map's lock, making
                                        // them one step for any other code that locks the same
                                        // map; Hashtable's per-call locking alone would not join
                                        // the two calls.
                                        LssInfo lssInfo = (LssInfo) lssList.get(counter);
                                        if (lssMap.containsKey(lssInfo))
                                        {
                                            /*
                                             * Get the list Create it if it does not exist
                                             */
                                            RMLog.log.trace(this, "performWork()", new StringBuffer().append(
                                                                                                             "session ")
                                                                                                     .append(
                                                                                                             sessions[counter2].getSessionID())
                                                                                                     .append(
                                                                                                             " is already in the lssMap")
                                                                                                     .toString());
                                            volumeList = (List) lssMap.get(lssInfo);
                                        }
                                        else
                                        {
                                            RMLog.log.trace(this, "performWork()", new StringBuffer().append(
                                                                                                             "session ")
                                                                                                     .append(
                                                                                                             sessions[counter2].getSessionID())
                                                                                                     .append(
                                                                                                             " is not in the lssMap and new Map will be created")
                                                                                                     .toString());

                                            // A new list means this session and LSS had no stored
                                            // volumes, so every volume reported for it below
                                            // counts as new.
                                            volumeList = new ArrayList(256);
                                            lssMap.put(lssInfo, volumeList);
                                        }
                                    }

                                    // We need to lock the volumeList
                                    synchronized (volumeList)
                                    {
                                        // Mark each volume as a potential "going away" event
                                        int count = volumeList.size();
                                        // Every stored volume is unmarked first. The volume loop
                                        // then marks those the hardware still reports, and the
                                        // final loop treats any left unmarked as gone. The whole
                                        // sequence runs while holding the list's lock.
                                        for (int counter3 = 0; counter3 < count; counter3++)
                                            ((SessionVolumeInfo) volumeList.get(counter3)).unMarkVolume();

                                        RMLog.log.trace(this, "performWork()", new StringBuffer().append(
                                                                                                         "Loop through volumes for session ")
                                                                                                 .append(
                                                                                                         sessions[counter2].getSessionID())
                                                                                                 .toString());

                                        /*
                                         * Loop thru the vols for the session
                                         */
                                        QueryXDCSessionsAndDevicesResult.VolumeMemberInformation volumes[] = sessions[counter2].getVolumeMembers();
                                        // A null volume array is only logged. The unmark above has
                                        // already run and nothing gets marked, so the removal loop
                                        // below raises a remove event for every stored volume of
                                        // this session and LSS.
                                        if (volumes == null)
                                        {
                                            RMLog.log.warning(this, "performWork()", new StringBuffer(
                                                                                                                          "[essName=")
                                                                                                                              .append(
                                                                                                                                      essName)
                                                                                                                              .append(
                                                                                                                                      ",lss=0x")
                                                                                                                              .append(
                                                                                                                                      Integer.toHexString(lssParam[counter]))
                                                                                                                              .append(
                                                                                                                                      ",ssid=0x")
                                                                                                                              .append(
                                                                                                                                      Integer.toHexString(ssidParam[counter]))
                                                                                                                              .append(
                                                                                                                                      "] Index ")
                                                                                                                              .append(
                                                                                                                                      counter)
                                                                                                                              .append(
                                                                                                                                      " contained a null volume list for the session ")
                                                                                                                              .append(
                                                                                                                                      sessions[counter2].getSessionID())
                                                                                                                              .toString());
                                        }
                                        else
                                        {
                                            /*
                                             * be sure we have something
                                             */
                                            int volumesLength = volumes.length;
                                            // An empty array is only logged at debug level. The
                                            // loop below then does nothing and, as with a null
                                            // array, all stored volumes are removed with events.
                                            if (volumesLength <= 0)
                                            {
                                                if (RMLog.log.isDebug())
                                                {
                                                    RMLog.log.debug(this, "performWork()",
                                                                    new StringBuffer("[essName=")
                                                                                                        .append(
                                                                                                                essName)
                                                                                                        .append(
                                                                                                                ",lss=0x")
                                                                                                        .append(
                                                                                                                Integer.toHexString(lssParam[counter]))
                                                                                                        .append(
                                                                                                                ",ssid=0x")
                                                                                                        .append(
                                                                                                                Integer.toHexString(ssidParam[counter]))
                                                                                                        .append(
                                                                                                                "] Index ")
                                                                                                        .append(
                                                                                                                counter)
                                                                                                        .append(
                                                                                                                " did not contain any volumes for the session ")
                                                                                                        .append(
                                                                                                                sessions[counter2].getSessionID())
                                                                                                        .toString());
                                                }
                                            }

                                            /*
                                             * Loop thru each volume
                                             */
                                            for (int counter3 = 0; counter3 < volumesLength; counter3++)
                                            {
                                                // changed is set only for a volume not seen before,
                                                // or for one whose join-pending or remove-pending
                                                // flag differs from the stored value.
                                                boolean changed = false;
                                                /*
                                                 * Is the volume in out list?
                                                 */
                                                SessionVolumeInfo searchInfo = new SessionVolumeInfo(sessions[counter2].getSessionID(),
                                                                                                     lssParam[counter],
                                                                                                     volumes[counter3].getDeviceNumberDevice());

                                                // indexOf uses SessionVolumeInfo.equals, which
                                                // compares session, LSS and device number. The fresh
                                                // searchInfo therefore finds the stored entry for
                                                // the same volume even though it is a different
                                                // object.
                                                int idx = volumeList.indexOf(searchInfo);
                                                // A new volume is stored with all flags false. The
                                                // copy into the old flags below then leaves both old
                                                // flags false, and that decides its event.
                                                if (idx < 0)
                                                {
                                                    changed = true;
                                                    volumeList.add(searchInfo);
                                                }
                                                else
                                                {
                                                    /*
                                                     * Already there
                                                     */
                                                    searchInfo = (SessionVolumeInfo) volumeList.get(idx);
                                                    // From here searchInfo refers to the stored entry,
                                                    // so the flag updates below change the state kept
                                                    // for the next poll.
                                                    RMLog.log.trace(this,
                                                                    "performWork()",
                                                                    new StringBuffer().append("volume ")
                                                                                      .append(
                                                                                              volumes[counter3].getDeviceNumberDevice())
                                                                                      .append(
                                                                                              "old join pending:")
                                                                                      .append(
                                                                                              searchInfo.joinPending)
                                                                                      .append(
                                                                                              " old removePending:")
                                                                                      .append(
                                                                                              searchInfo.removePending)
                                                                                      .toString());

                                                    // Either flag differing from the value stored at the
                                                    // last poll counts as a change. A volume whose flags
                                                    // are unchanged is only re-marked and raises no
                                                    // event.
                                                    if (searchInfo.joinPending != volumes[counter3].isVolumeInJoinPendingState())
                                                    {
                                                        changed = true;
                                                    }

                                                    if (searchInfo.removePending != volumes[counter3].isVolumeInRemovePendingState())
                                                    {
                                                        changed = true;
                                                    }
                                                }

                                                // The previous flags go into the old fields before
                                                // the new ones are written, so the event choice
                                                // below can tell whether the remove-pending flag
                                                // itself changed.
                                                searchInfo.oldJoinPending = searchInfo.joinPending;
                                                searchInfo.oldRemovePending = searchInfo.removePending;
                                                searchInfo.joinPending = volumes[counter3].isVolumeInJoinPendingState();
                                                searchInfo.removePending = volumes[counter3].isVolumeInRemovePendingState();
                                                // Marking keeps the volume out of the removal loop
                                                // that follows this volume loop.
                                                searchInfo.markVolume();

                                                RMLog.log.trace(this,
                                                                "performWork()",
                                                                new StringBuffer().append("volume ")
                                                                                  .append(
                                                                                          volumes[counter3].getDeviceNumberDevice())
                                                                                  .append("join pending:")
                                                                                  .append(
                                                                                          searchInfo.joinPending)
                                                                                  .append(" removePending:")
                                                                                  .append(
                                                                                          searchInfo.removePending)
                                                                                  .toString());
                                                // Event 74 is chosen only when remove-pending
                                                // changed and is now true. In every other case the
                                                // event is 72 when join-pending is now true and 73
                                                // when it is false. For example, a stored volume
                                                // with join-pending true and remove-pending false
                                                // that now reports both false has an unchanged
                                                // remove flag, takes the else branch, and gets 73. A
                                                // new volume reporting remove-pending true has old
                                                // false against new true, so it gets 74.
                                                if (changed)
                                                {
                                                    int event;
                                                    if (searchInfo.oldRemovePending != searchInfo.removePending)
                                                    {
                                                        if (searchInfo.removePending)
                                                        {
                                                            event = 74; // remove pending
                                                        }
                                                        else
                                                        {
                                                            if (searchInfo.joinPending)
                                                            {
                                                                event = 72; // join pending
                                                            }
                                                            else
                                                            {
                                                                RMLog.log.trace(this, "performWork()",
                                                                                " event type is joined (remove pending)");
                                                                event = 73; // joined
                                                            }
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // The remove pending state did not change
                                                        if (searchInfo.joinPending)
                                                        {
                                                            event = 72; // join pending
                                                        }
                                                        else
                                                        {
                                                            RMLog.log.trace(this, "performWork()",
                                                                            " event type is joined");
                                                            event = 73; // joined
                                                        }
                                                    }
                                                    // The member carries the session ID, the box, this
                                                    // index's LSS and SSID and the stored volume number,
                                                    // with the same event code used to create the event.
                                                    ESSSessionMember newMember = buildSessionMember(sessions[counter2].getSessionID(),
                                                                                                    essName,
                                                                                                    lssParam[counter],
                                                                                                    ssidParam[counter],
                                                                                                    searchInfo.volumeNumber,
                                                                                                    event);
                                                    ESSSessionMemberEvent avEvent = new ESSSessionMemberEvent(event,
                                                                                                              newMember);
                                                    // The event is queued, not posted; all queued events
                                                    // go out together after every result for this box is
                                                    // processed.
                                                    events.add(avEvent);
                                                    RMLog.log.info(this, "performWork()",
                                                                   new StringBuffer().append("[essName=")
                                                                                     .append(essName)
                                                                                     .append(",lss=0x")
                                                                                     .append(
                                                                                             Integer.toHexString(lssParam[counter]))
                                                                                     .append(",ssid=0x")
                                                                                     .append(
                                                                                             Integer.toHexString(ssidParam[counter]))
                                                                                     .append("] Index ")
                                                                                     .append(counter)
                                                                                     .append(" with volume ")
                                                                                     .append(
                                                                                             searchInfo.toString())
                                                                                     .append(
                                                                                             " raised a change event: ")
                                                                                     .append(
                                                                                             avEvent.toString())
                                                                                     .toString());
                                                }
                                            }
                                        }

                                        /*
                                         * Volumes no longer seen on the hardware raise a remove event
                                         */
                                        for (int counter4 = volumeList.size() - 1; counter4 >= 0; counter4--)
                                        {
                                            // The list is walked from the end, so removing index
                                            // counter4 only shifts entries that have already been
                                            // visited.
                                            SessionVolumeInfo searchInfo = (SessionVolumeInfo) volumeList.get(counter4);
                                            // A stored volume not marked during this pass was
                                            // missing from the hardware's list for this session
                                            // and LSS. It gets event 75 and leaves the stored
                                            // list, so a volume that comes back later is treated
                                            // as new.
                                            if (!searchInfo.wasMarkedOnHw())
                                            {
                                                /*
                                                 * A volume we knew about is not there any more
                                                 */
                                                ESSSessionMember curMember = buildSessionMember(sessions[counter2].getSessionID(),
                                                                                                essName,
                                                                                                lssParam[counter],
                                                                                                ssidParam[counter],
                                                                                                searchInfo.volumeNumber,
                                                                                                75);

                                                ESSSessionMemberEvent avEvent = new ESSSessionMemberEvent(75,
                                                                                                          curMember);
                                                events.add(avEvent);
                                                volumeList.remove(counter4);
                                                RMLog.log.info(this, "performWork()",
                                                               new StringBuffer().append("[essName=").append(
                                                                                                             essName).append(
                                                                                                                             ",lss=0x").append(
                                                                                                                                               Integer.toHexString(lssParam[counter]))
                                                                                 .append(",ssid=0x").append(
                                                                                                            Integer.toHexString(ssidParam[counter]))
                                                                                 .append("] Index ").append(
                                                                                                            counter)
                                                                                 .append(" with volume ").append(
                                                                                                                 searchInfo.toString())
                                                                                 .append(
                                                                                         " raised a remove event: ")
                                                                                 .append(avEvent.toString())
                                                                                 .toString());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            /*
             * if there were events to fire, fire them
             */
            if (!events.isEmpty())
            {
                // toArray with a presized array returns a typed ESSSessionMemberEvent array, in
                // the order the events were queued.
                ESSSessionMemberEvent essEventArray[] = (ESSSessionMemberEvent[]) events.toArray(new ESSSessionMemberEvent[events.size()]);
                ConsistencyGroupBulkEvent groupEvent = new ConsistencyGroupBulkEvent(essEventArray);
                RMLog.log.debug(this, "performWork():event", groupEvent.toString());
                // Posting happens after all locks on lssMap and volumeList have been released.
                // When no result produced an event, nothing is posted.
                EventService.postEvent(groupEvent);
            }
        }
    }
    /**
     * This class just stores all the information for a session so that it does not have to be
     * duplicated all over the place.
     */
    private final class CSMSessionInfo
    {
        /**
         * Value class for a registration. equals and hashCode use all three fields, so list
         * lookups in start and stop match by value.
         */
        private final String csmSessionName;
        private final String csmSequenceName;
        /**
         * Holds the int passed as the session number.
         */
        private final int sessionName;

        /**
         * Constructor
         * 
         * @param csmSessionName
         * @param csmSequenceName
         * @param sessionName
         */
        CSMSessionInfo(String csmSessionName, String csmSequenceName, int sessionName)
        {
            this.csmSessionName = csmSessionName;
            this.csmSequenceName = csmSequenceName;
            this.sessionName = sessionName;
        }

        public final int hashCode()
        {
            // The hash is the sum of the two name hashes and the number. Equal objects give equal
            // sums, and equals resolves collisions. Both names must be non-null, since hashCode
            // and equals call methods on them.
            return csmSessionName.hashCode() + csmSequenceName.hashCode() + sessionName;
        }

        public final boolean equals(Object target)
        {
            if (!(target instanceof CSMSessionInfo))
            {
                return false;
            }

            CSMSessionInfo i = (CSMSessionInfo) target;
            return csmSessionName.equals(i.csmSessionName) && csmSequenceName.equals(i.csmSequenceName)
                   && sessionName == i.sessionName;
        }

        public final String toString()
        {
            // The number is shown in hex; for example, session "S", sequence "Q" and number 26
            // give "S-Q-0x1a".
            return new StringBuffer(csmSessionName).append("-").append(csmSequenceName).append("-0x").append(
                                                                                                             Integer.toHexString(sessionName))
                                                   .toString();
        }
    }
    /**
     * This class stores the information for a lss that is being queried.
     */
    private final class LssInfo
    {
        /**
         * Key both for the per-box request list in executeTask and for the per-session volume map.
         * The box name is part of equality, so the same LSS/SSID on two boxes gives two separate
         * keys.
         */
        private final String essName;
        private final int lss;
        private final int ssid;

        /**
         * Constructor
         * 
         * @param essName String
         * @param lss int
         * @param ssid int
         */
        LssInfo(String essName, int lss, int ssid)
        {
            this.essName = essName;
            this.lss = lss;
            this.ssid = ssid;
        }

        public final int hashCode()
        {
            // A plain sum, so LSS 1 with SSID 2 and LSS 2 with SSID 1 on one box hash alike;
            // equals still tells them apart.
            return essName.hashCode() + lss + ssid;
        }

        public final boolean equals(Object target)
        {
            if (!(target instanceof LssInfo))
            {
                return false;
            }

            LssInfo i = (LssInfo) target;
            return essName.equals(i.essName) && lss == i.lss && ssid == i.ssid;
        }

        public final String toString()
        {
            // For example, box "A" with LSS 16 and SSID 4096 gives "A:0x10:0x1000".
            return new StringBuffer().append(essName).append(":0x").append(Integer.toHexString(lss))
                                     .append(":0x").append(Integer.toHexString(ssid)).toString();
        }
    }

    /**
     * This class stores the state of a volume in a session.
     */
    private final class SessionVolumeInfo
    {
        /**
         * These identity fields are the only ones used by equals and hashCode. The flag fields
         * below are mutable poll state with no part in equality, so an entry can still be found
         * after its flags change.
         */
        private final int sessionNumber;
        private final int lssNumber;
        private final int volumeNumber;
        /**
         * joinPending and removePending hold the flags from the latest poll; the old fields hold
         * the values from just before the latest update.
         */
        private boolean joinPending;
        private boolean removePending;
        private boolean oldJoinPending;
        private boolean oldRemovePending;
        /**
         * Set by markVolume when the hardware reported the volume in the current pass, and cleared
         * by unMarkVolume at the start of each pass.
         */
        private boolean existsOnHw;

        /**
         * Constructor
         * 
         * @param sessionNumber int
         * @param lssNumber int
         * @param volumeNumber int
         */
        SessionVolumeInfo(int sessionNumber, int lssNumber, int volumeNumber)
        {
            joinPending = false;
            removePending = false;
            oldJoinPending = false;
            oldRemovePending = false;
            existsOnHw = false;

            this.sessionNumber = sessionNumber;
            this.lssNumber = lssNumber;
            this.volumeNumber = volumeNumber;
        }

        /**
         * Determines if the volume was marked as on HW
         * 
         * @return boolean - true if it was
         */
        public final synchronized boolean wasMarkedOnHw()
        {
            return existsOnHw;
        }
        /**
         * Marks the volume as not be seen on the H/W
         */
        public final synchronized void unMarkVolume()
        {
            existsOnHw = false;
        }
        /**
         * Marks the volume as on the H/W
         */
        public final synchronized void markVolume()
        {
            existsOnHw = true;
        }

        public final int hashCode()
        {
            // A plain sum, consistent with equals, which compares the same three fields.
            return sessionNumber + lssNumber + volumeNumber;
        }

        public final boolean equals(Object target)
        {
            if (!(target instanceof SessionVolumeInfo))
            {
                return false;
            }

            SessionVolumeInfo i = (SessionVolumeInfo) target;
            return sessionNumber == i.sessionNumber && lssNumber == i.lssNumber && volumeNumber == i.volumeNumber;
        }

        public final String toString()
        {
            // For example, session 5, LSS 16 and volume 255 give "session=0x5,lss=0x10,vol=0xff".
            return new StringBuffer("session=0x").append(Integer.toHexString(sessionNumber)).append(
                                                                                                    ",lss=0x")
                                                 .append(Integer.toHexString(lssNumber)).append(",vol=0x")
                                                 .append(Integer.toHexString(volumeNumber)).toString();
        }
    }
    /**
     * Builds a SessionMember object
     * 
     * @param sessionNumber
     * @param essName
     * @param lss
     * @param ssid
     * @param volumeNumber
     * @param eventType
     * @return ESSSessionMember - The object built
     */
    private final ESSSessionMember buildSessionMember(int sessionNumber, String essName, int lss, int ssid,
                                                      int volumeNumber, int eventType)
    {
        // The box's WWNN is looked up through the hardware manager on every call, so once per
        // raised event.
        long wwnn = CSM.getEssHwMgr().findEssWwnn(essName);
        // The member holds a single volume identification, built with the box name, SSID, LSS and
        // volume number in that argument order.
        ESSSessionMember sessionMember = new ESSSessionMember(64,
                                                              sessionNumber, essName, wwnn, lss, ssid,
                                                              new ESSVolumeIdentification[] { new ESSVolumeIdentification(
                                                                                                                          essName,
                                                                                                                          ssid,
                                                                                                                          lss,
                                                                                                                          volumeNumber) },
                                                              eventType);
        return sessionMember;
    }
}
