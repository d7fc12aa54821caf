package com.ibm.csm.server.hw.ess;

import com.ibm.csm.common.hw.base.StorageIdentification;
import com.ibm.csm.common.hw.base.ess.ESSSession;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.events.ess.ESSSessionEvent;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResultDetailed;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.hw.ConcurentRefreshCache;
import com.ibm.csm.server.hw.DeviceServerMapping;
import com.ibm.csm.server.hw.ess.db.AsyncMasterQuery;
import com.ibm.csm.server.log.HWLog;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is used manage all ESS Asynchronous master query threads that are running. This will query ESSs and create
 * the appropriate monitor threads as required. This can be used to start, stop, pause and query ESS Asynchronous
 * masters as required. When sending in the asycnhronous master information, the SessionID, master ESS Name, LSS and SSID
 * are used uniquely identify a master. If more than one session is used on a single master, it will be uniquely defined
 * by the SessionID.
 */
final class ESSAsyncMasterQueryMonitor extends Thread
{

    /**
     * Configuration key for the seconds between master queries; values outside [20, 3600] fall
     * back to 60.
     */
    private final static String ASYNC_MASTER_QUERY_TIMER_KEY = "hw.ess.gm.masterQuerySecs";

    /**
     * This is the default interval that a query monitor will wait between successive queries. After each successive
     * query completes, this monitor will sleep for the specified amount of time of a notify command is received to
     * restart or terminate processing.
     */
    private final static int DEFAULT_MASTER_QUERY_TIMER_SECS = 60;

    /**
     * This is the minimum interval that a query monitor will wait between successive queries. After each successive
     * query completes, this monitor will sleep for the specified amount of time of a notify command is received to
     * restart or terminate processing.
     */
    private final static int MINIMUM_MASTER_QUERY_TIMER_SECS = 20;

    /**
     * This is the maximum interval that a query monitor will wait between successive queries. After each successive
     * query completes, this monitor will sleep for the specified amount of time of a notify command is received to
     * restart or terminate processing.
     */
    private final static int MAXIMUM_MASTER_QUERY_TIMER_SECS = 3600;

    /**
     * This is the ESSHardwareLayer that is used to do work against the ESS when doing a lookup.
     */
    private final ESSHardwareLayer essHWLayer;

    /**
     * The <code>masterQueryMap</code> is the collection of the current running, waiting and paused master query
     * monitors in a map that is hashed based on a name built from the SessionID, MasterESS, MasterLSS and MasterSSID
     * (see <code>buildHashtableKey</code>). The value in the map is the respective
     * <code>AsyncMasterQueryMonitor</code> where the state of the thread is managed.
     */
    private final Map masterQueryMap;

    /**
     * The main thread waits on this cache when it has no queued masters; startAsyncMasterQuery
     * notifies it after adding work.
     */
    private final ConcurentRefreshCache mainRefreshCache;

    /**
     * This attribute is used to signal to the monitor when the processing is suppped to stop running.
     */
    private boolean mainThreadRunning = false;

    /**
     * This is used to store the new master query status results to cache. When new ESS master queries are to be
     * initiated, they will be stored in this collection, and then begin processing.
     */
    private final List asyncMasterAddList;

    /**
     * This class is used manage all ESS Asynchronous master query threads that are running. This will query ESSs and
     * create the appropriate monitor threads as required. This can be used to start, stop, pause and query ESS
     * Asynchronous masters as required. When sending in the asycnhronous master information, the SessionID, master ESS
     * Name, LSS and SSID are used uniquely identify a master. If more than one session is used on a single master, it
     * will be uniquely defined by the SessionID.
     */
    public ESSAsyncMasterQueryMonitor( ESSHardwareLayer essHWLayer )
    {
        super( "EssAsyncQueryMon" );
        this.essHWLayer = essHWLayer;
        // Hashtable gives per-call synchronization, because run() puts entries while the public
        // methods look up and remove them on other threads.
        masterQueryMap = new Hashtable( 16 );

        // Synchronized list, because callers add entries while run() drains them; the size check
        // and remove in run() are also guarded by this object's lock.
        asyncMasterAddList = Collections.synchronizedList( new LinkedList() );
        mainRefreshCache = new ConcurentRefreshCache();
        // Notification has to be enabled before callNotify can wake a thread blocked in callWait.
        mainRefreshCache.turnCacheNotifyOn();
    }

    /**
     * Turns off monitors of all async master queries.
     */
    public synchronized void stopThread()
    {
        // Cleared together with the pending queue so the main loop stops without starting any more
        // monitors.
        mainThreadRunning = false;
        asyncMasterAddList.clear();
        mainRefreshCache.callNotify();
        Collection monitorCollection = masterQueryMap.values();
        for ( Iterator monitorIter = monitorCollection.iterator(); monitorIter.hasNext(); )
        {
            AsyncMasterQueryMonitor monitor = ( AsyncMasterQueryMonitor ) monitorIter.next();
            // Only signals each monitor to end; the monitors stay in the map.
            monitor.terminateQuery();
        }
        HWLog.log.trace( this, "stopThread()", "ESSAsyncMasterQueryMonitor has been shutdown" );
    }

    /*
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // Find all master queries that are to be monitored to see when they are running
        QueryAsyncMasterStatusResult[] masterQueriesToMonitor = AsyncMasterQuery.getAllMasterQueriesWithIsRunning( true );
        // Masters recorded as running are queued before the loop starts, so monitoring resumes for
        // them when the thread starts.
        for ( int i = 0, size = masterQueriesToMonitor.length; i < size; i++ )
        {
            asyncMasterAddList.add( masterQueriesToMonitor[ i ] );
        }
        HWLog
            .log.trace( this, "run()", new StringBuffer().append( "There were " ).append( masterQueriesToMonitor.length ).append(
                                                                                                                                   " master queries that were started up for monitoring" ).toString() );

        QueryAsyncMasterStatusResult masterQuery;
        AsyncMasterQueryMonitor monitor;

        // Set only after queuing; a stopThread call made before this point is overwritten and the
        // loop still runs.
        mainThreadRunning = true;
        while ( mainThreadRunning )
        {
            // Drains every queued master before the thread waits again, and stops early once a
            // stop is requested.
            while ( asyncMasterAddList.size() > 0 && mainThreadRunning )
            {
                masterQuery = null;

                synchronized ( this )
                {
                    // Rechecked under the lock because another thread may have emptied the list
                    // since the outer check; continue goes back to the outer while condition.
                    if ( asyncMasterAddList.size() == 0 ) continue;
                    masterQuery = ( QueryAsyncMasterStatusResult ) asyncMasterAddList.remove( 0 );
                }

                monitor = new AsyncMasterQueryMonitor( masterQuery );
                // A later master with the same session, ESS, LSS and SSID replaces the earlier map
                // entry, and the earlier monitor thread is not terminated here.
                masterQueryMap.put( buildHashtableKey( masterQuery.getSessionNumber(),
                                                       masterQuery.getMasterEssName(),
                                                       masterQuery.getMasterLss(),
                                                       masterQuery.getMasterSsid() ),
                                    monitor );
                monitor.start();
            }

            // Blocks until startAsyncMasterQuery or stopThread calls callNotify.
            if ( mainThreadRunning ) mainRefreshCache.callWait();
        }
    }

    /**
     * This will retrieve the monitor of this particular asynchronou master and start or restart it up for processing.
     * The assumption is that the master is currently running on the master ESS, and this will monitor it by querying on
     * the query interval.
     */
    public synchronized void startAsyncMasterQuery( int sessionID, String masterESSName, int masterLSS, int masterSSID )
    {
        AsyncMasterQueryMonitor monitor = getMasterQueryMonitor( sessionID, masterESSName, masterLSS, masterSSID );
        // If no monitor exists, the master is queued for run() to start, the main thread is woken,
        // and the master is recorded through AsyncMasterQuery; an existing monitor is only
        // resumed.
        if ( monitor == null )
        {
            QueryAsyncMasterStatusResult masterQueryResult = new QueryAsyncMasterStatusResultDetailed( sessionID,
                                                                                               masterESSName,
                                                                                               masterLSS,
                                                                                               masterSSID );
            asyncMasterAddList.add( masterQueryResult );
            mainRefreshCache.callNotify();
            AsyncMasterQuery.addAsyncMonitor( sessionID, masterESSName, masterLSS, masterSSID );
        }
        else
            monitor.resumeQuery();
    }

    /**
     * This will find the master query monitor, if one exists, and signal it that the master is being paused. Nothing
     * is done if no monitor is found.
     */
    public void pauseAsyncMasterQuery( int sessionID, String masterESSName, int masterLSS, int masterSSID )
    {
        AsyncMasterQueryMonitor monitor = getMasterQueryMonitor( sessionID, masterESSName, masterLSS, masterSSID );
        if ( monitor == null ) return;
        monitor.pauseQuery();
    }

    /**
     * This will find the master query monitor, if one exists, and mark it to be running again. Nothing is done if no
     * monitor is found. If querying the state of the master has stopped on the ESS, this will not resume it from
     * running, but rather the ESS will resume it autonomously.
     */
    public void resumeAsyncMasterQuery( int sessionID, String masterESSName, int masterLSS, int masterSSID )
    {
        AsyncMasterQueryMonitor monitor = getMasterQueryMonitor( sessionID, masterESSName, masterLSS, masterSSID );
        if ( monitor == null ) return;
        monitor.resumeQuery();
    }

    /**
     * This will find the monitor of the matching master information and shutdown its operation. This will completely
     * stop the monitoring activity of this master.
     */
    public void terminateAsyncMasterQuery( int sessionID, String masterESSName, int masterLSS, int masterSSID )
    {
        // Removed from the map first, so later lookups for this master stop finding it even while
        // its thread is still ending.
        AsyncMasterQueryMonitor monitor = ( AsyncMasterQueryMonitor ) masterQueryMap.remove( buildHashtableKey( sessionID,
                                                                                                                masterESSName,
                                                                                                                masterLSS,
                                                                                                                masterSSID ) );
        if ( monitor == null ) return;
        monitor.terminateQuery();
        // The removal record is keyed only by session, ESS and LSS; the SSID is not passed.
        AsyncMasterQuery.removeAsyncMonitor( sessionID, masterESSName, masterLSS );
    }

    /**
     * This will control the querying of a particular sessions asychnronos master. This will find the master query
     * monitor that is retrieving and collecting the results and return those results. If the master query monitor is
     * not found, this will query the master ESS based on the information gathered and return the result.
     */
    public QueryAsyncMasterStatusResult queryAsyncMaster( SessionFlags sessionFlags,
                                                          int sessionID,
                                                          String masterESSName,
                                                          int masterLSS,
                                                          int masterSSID )
    {
        AsyncMasterQueryMonitor monitor = getMasterQueryMonitor( sessionID, masterESSName, masterLSS, masterSSID );
        // A clone of the monitor's cached result is returned, so the caller cannot change the
        // shared result that the monitor keeps updating.
        if ( monitor != null && monitor.getQueryResult() != null ) return ( QueryAsyncMasterStatusResult ) monitor.getQueryResult().clone();

        QueryAsyncMasterStatusResult masterQueryResult = new QueryAsyncMasterStatusResultDetailed( sessionID,
                                                                                           masterESSName,
                                                                                           masterLSS,
                                                                                           masterSSID );

        QueryAsyncPPRCStatusResult pprcResult = queryAsyncMasterOnHardware( sessionFlags,
                                                                            sessionID,
                                                                            masterESSName,
                                                                            masterLSS,
                                                                            masterSSID );
        masterQueryResult.setCurrentResult( pprcResult );
        masterQueryResult.setMsgKey( pprcResult.getMsgKey() );
        masterQueryResult.setInserts( pprcResult.getInserts() );
        // An interval of 0 marks a result that came straight from the hardware rather than from a
        // periodic monitor.
        masterQueryResult.setQueryTimeIntervalSecs( 0 );
        return masterQueryResult;
    }

    /**
     * This will query the ESS of this particular Asynchronous master to find the master status and return the result
     * of that query.
     */
    private QueryAsyncPPRCStatusResult queryAsyncMasterOnHardware( SessionFlags sessionFlags,
                                                                   int sessionID,
                                                                   String masterESSName,
                                                                   int masterLSS,
                                                                   int masterSSID )
    {
        DeviceServerMapping essDeviceServer = essHWLayer.getClientMapping( masterESSName );

        QueryAsyncPPRCStatusResult pprcResult = essHWLayer.queryAsyncPPRCStatus( essDeviceServer,
                                                                                 sessionFlags,
                                                                                 sessionID,
                                                                                 masterESSName,
                                                                                 masterLSS,
                                                                                 masterSSID );
        return pprcResult;
    }

    /**
     * Reads the configured interval between master queries, falling back to the default when it is out of range.
     * 
     * @return the query interval in seconds.
     */
    private int getMasterQueryInterval()
    {
        int tmpQuerySecs = CSMConfiguration.get( ASYNC_MASTER_QUERY_TIMER_KEY, DEFAULT_MASTER_QUERY_TIMER_SECS );
        // Out-of-range values fall back to 60, not to the nearest limit; for example 10 or 7200
        // both become 60.
        if ( tmpQuerySecs < MINIMUM_MASTER_QUERY_TIMER_SECS || tmpQuerySecs > MAXIMUM_MASTER_QUERY_TIMER_SECS )
        {
            HWLog
                .log.trace( this,
                            "getMasterQueryInterval()",
                            new StringBuffer().append( "The specified master query interval of " ).append( tmpQuerySecs ).append(
                                                                                                                                 " was invalid; values for this must be in the set [" ).append( MINIMUM_MASTER_QUERY_TIMER_SECS ).append(
                                                                                                                                                                                                                                           "," ).append( MAXIMUM_MASTER_QUERY_TIMER_SECS ).append(
                                                                                                                                                                                                                                                                                                "]: will use the default value of " ).append( DEFAULT_MASTER_QUERY_TIMER_SECS ).toString() );
            tmpQuerySecs = DEFAULT_MASTER_QUERY_TIMER_SECS;
        }

        return tmpQuerySecs;
    }

    private AsyncMasterQueryMonitor getMasterQueryMonitor( int sessionID,
                                                           String masterESSName,
                                                           int masterLSS,
                                                           int masterSSID )
    {
        return ( AsyncMasterQueryMonitor ) masterQueryMap.get( buildHashtableKey( sessionID,
                                                                                  masterESSName,
                                                                                  masterLSS,
                                                                                  masterSSID ) );
    }

    /**
     * Builds the identity of a master with hex numbers, for example session 17, LSS 10 and SSID
     * 255 give "SessionID=0x11", "MasterLSS=0xa" and "MasterSSID=0xff", joined by
     * StorageIdentification.SEPARATOR.
     */
    private static final String buildHashtableKey( int sessionID,
                                                   String masterESSName,
                                                   int masterLSS,
                                                   int masterSSID )
    {
        StringBuffer key = new StringBuffer().append( "SessionID=0x" ).append( Integer.toHexString( sessionID ) ).append( StorageIdentification.SEPARATOR );
        key.append( "MasterESS=" ).append( masterESSName ).append( StorageIdentification.SEPARATOR );
        key.append( "MasterLSS=0x" ).append( Integer.toHexString( masterLSS ) ).append( StorageIdentification.SEPARATOR );
        key.append( "MasterSSID=0x" ).append( Integer.toHexString( masterSSID ) );
        return key.toString();
    }

    /**
     * This is the class that updates the results for a particular ESS master. If the user does not query the master
     * before the specified query interval is reached, this updates the master status result. Before the results are
     * stored in the master status result, the previous status is updated with the current status. This is then used to
     * send events/alerts when the query status has changed in a state that the Storage manager should be notified.
     */
    private final class AsyncMasterQueryMonitor extends Thread
    {

        private final QueryAsyncMasterStatusResult masterQueryResult;
        private final ConcurentRefreshCache queryRefreshCache;
        private boolean queryThreadRunning = false;
        /**
         * Starts as true so that a resumeQuery arriving before run() begins is harmless; run()
         * sets it again when the thread starts.
         */
        private boolean isQueryMonitorRunning = true; // initialize thread as "running".

        private final boolean checkForEvents = true;
        /**
         * The last master state that was tracked; an event is raised only when the newly queried
         * state differs from this value.
         */
        private int lastMasterState = 0;
        /**
         * Works as a flag: 1 once the first successful consistency groups were reported after
         * going active, and reset to 0 when the master is found paused or fatal.
         */
        private int numberSuccessfulCgs = 0;

        AsyncMasterQueryMonitor( QueryAsyncMasterStatusResult masterQueryResult )
        {
            super( "AsyncMasterQuery" );

            this.masterQueryResult = masterQueryResult;

            queryRefreshCache = new ConcurentRefreshCache();
            queryRefreshCache.turnCacheNotifyOn();
        }

        /*
         * @see java.lang.Runnable#run()
         */
        public void run()
        {
            HWLog
                .log.trace( this, "run()", new StringBuffer().append( "The Async query monitor with the master information " ).append( buildHashtableKey( masterQueryResult.getSessionNumber(),
                                                                                                                                                           masterQueryResult.getMasterEssName(),
                                                                                                                                                           masterQueryResult.getMasterLss(),
                                                                                                                                                           masterQueryResult.getMasterSsid() ) ).append( " has been started" ).toString() );
            queryThreadRunning = true;
            isQueryMonitorRunning = true;
            while ( queryThreadRunning )
            {
                // Reread on every pass, so a configuration change takes effect at the next wait.
                int intervalSecs = getMasterQueryInterval();

                if ( isMasterQueryRunning() )
                {
                    QueryAsyncPPRCStatusResult pprcResult = queryAsyncMasterOnHardware( new SessionFlags(),
                                                                                        masterQueryResult.getSessionNumber(),
                                                                                        masterQueryResult.getMasterEssName(),
                                                                                        masterQueryResult.getMasterLss(),
                                                                                        masterQueryResult.getMasterSsid() );

                    // The previous result is shifted before the new one is stored, so a state
                    // change can be compared across two consecutive queries.
                    masterQueryResult.setPreviousResult( masterQueryResult.getCurrentResult() );
                    masterQueryResult.setCurrentResult( pprcResult );
                    masterQueryResult.setMsgKey( pprcResult.getMsgKey() );
                    masterQueryResult.setInserts( pprcResult.getInserts() );
                    masterQueryResult.setQueryTimeIntervalSecs( intervalSecs );

                    try
                    {
                        // FIXME: we should wrap the following in the "checkForEvents" test.
                        // when sessions are removed
                        // from a master, if the master is never paused, or other type of ESS problems occur, the GM
                        // session will disappear off the ESS, and we will never know.
                        checkForMasterEvents();
                    }
                    catch ( Throwable t )
                    {
                        HWLog.log.exception( this, "run(): unexpected exception calling checkForMasterEvents()", t );
                    }
                }

                // Checked again because terminateQuery may have run during the query; without this
                // check the thread would wait once more before it exits.
                if ( queryThreadRunning )
                {
                    // queryThreadRunning could have been set to false by a terminate request while querying, so
                    // it is checked again before waiting.

                    // if running, wait "intervalSecs" seconds before attempting to query the ESS for the next iteration
                    // of data, OR we can
                    // wait for the isQueryMonitorRunning to be restarted, and then start again.
                    if ( isQueryMonitorRunning )
                    {
                        // State 2 (paused) and state 3 (fatal) reset the consistency group flag,
                        // so the next active state with successful groups raises alert 210 again.
                        if ( masterQueryResult.getAsyncPPRCState() == 2 ) // paused
                        {
                            synchronized ( this )
                            {
                                numberSuccessfulCgs = 0;
                            }
                            HWLog.log.debug( this, "pauseQuery()", new StringBuffer().append( "The Async query monitor with the master information " ).append( buildHashtableKey( masterQueryResult.getSessionNumber(),
                                                                                                                                                                                   masterQueryResult.getMasterEssName(),
                                                                                                                                                                                   masterQueryResult.getMasterLss(),
                                                                                                                                                                                   masterQueryResult.getMasterSsid() ) ).append( " found the master in the paused state" ).toString() );
                        }
                        else if ( masterQueryResult.getAsyncPPRCState() == 3 ) // fatal
                        {
                            synchronized ( this )
                            {
                                numberSuccessfulCgs = 0;
                            }
                            HWLog.log.debug( this, "fatalQuery()", new StringBuffer().append( "The Async query monitor with the master information " ).append( buildHashtableKey( masterQueryResult.getSessionNumber(),
                                                                                                                                                                                   masterQueryResult.getMasterEssName(),
                                                                                                                                                                                   masterQueryResult.getMasterLss(),
                                                                                                                                                                                   masterQueryResult.getMasterSsid() ) ).append( " found the master in the fatal state" ).toString() );
                        }

                        HWLog.log.debug( this, "run()", new StringBuffer().append( "The Async query monitor with the master information " ).append( buildHashtableKey( masterQueryResult.getSessionNumber(),
                                                                                                                                                                      masterQueryResult.getMasterEssName(),
                                                                                                                                                                      masterQueryResult.getMasterLss(),
                                                                                                                                                                      masterQueryResult.getMasterSsid() ) ).append( " will wait " ).append( intervalSecs ).append(
                                                                                                                                                                                                                                                                  " seconds before continuing with the next query" ).toString() );

                        // callWait takes milliseconds; for example the default of 60 seconds gives
                        // 60000. A notify cuts the wait short.
                        queryRefreshCache.callWait( ( intervalSecs * 1000 ) );
                    }

                    // this is the case where the monitor is paused for some reason, so we will simply wait for it to be
                    // restarted again
                    // to continue processing.
                    else
                    {
                        HWLog
                            .log.trace( this, "run()", new StringBuffer().append( "The Async query monitor with the master information " ).append( buildHashtableKey( masterQueryResult.getSessionNumber(),
                                                                                                                                                                        masterQueryResult.getMasterEssName(),
                                                                                                                                                                        masterQueryResult.getMasterLss(),
                                                                                                                                                                        masterQueryResult.getMasterSsid() ) ).append( " will wait until the master session has been resumed before continuing" ).toString() );
                        // Waits without a timeout until resumeQuery or terminateQuery calls
                        // callNotify.
                        queryRefreshCache.callWait();
                    }
                }
            }
        }

        /**
         * Retrieves the latest query result.
         * 
         * @return the latest query result.
         */
        public synchronized QueryAsyncMasterStatusResult getQueryResult()
        {
            return masterQueryResult;
        }

        /**
         * This will wake the monitor from its wait so the master is queried again; monitoring itself keeps running.
         */
        public synchronized void pauseQuery()
        {
            // Only wakes the wait; neither flag is changed, so the loop queries again at once and
            // keeps monitoring.
            queryRefreshCache.callNotify();
            HWLog.log.debug( this, "pauseQuery()", new StringBuffer().append( "The Async query monitor with the master information " ).append( buildHashtableKey( masterQueryResult.getSessionNumber(),
                                                                                                                                                                        masterQueryResult.getMasterEssName(),
                                                                                                                                                                        masterQueryResult.getMasterLss(),
                                                                                                                                                                        masterQueryResult.getMasterSsid() ) ).append( " has been paused" ).toString() );
        }

        /**
         * This will restart the query after a pause was issued. This will NOT startup the monitor if it was terminated
         * permenantly.
         */
        public synchronized void resumeQuery()
        {
            // Restores querying only; if queryThreadRunning was cleared by terminateQuery, the run
            // loop has already ended and cannot restart.
            isQueryMonitorRunning = true;
            queryRefreshCache.callNotify();
            HWLog.log.debug( this, "resumeQuery()", new StringBuffer().append( "The Async query monitor with the master information " ).append( buildHashtableKey( masterQueryResult.getSessionNumber(),
                                                                                                                                                                       masterQueryResult.getMasterEssName(),
                                                                                                                                                                       masterQueryResult.getMasterLss(),
                                                                                                                                                                       masterQueryResult.getMasterSsid() ) ).append( " has been resumed" ).toString() );
        }

        /**
         * This will cause the monitor to shut down the processing, and stop all async master monitoring.
         */
        public synchronized void terminateQuery()
        {
            // Both flags are cleared before notifying, so the woken loop exits instead of querying
            // again.
            queryThreadRunning = false;
            isQueryMonitorRunning = false;
            queryRefreshCache.callNotify();
            HWLog.log.debug( this, "terminateQuery()", new StringBuffer().append( "The Async query monitor with the master information " ).append( buildHashtableKey( masterQueryResult.getSessionNumber(),
                                                                                                                                                                          masterQueryResult.getMasterEssName(),
                                                                                                                                                                          masterQueryResult.getMasterLss(),
                                                                                                                                                                          masterQueryResult.getMasterSsid() ) ).append( " has been terminated" ).toString() );
        }

        /**
         * This will tell us whether or not the GM monitor is running
         * 
         * @return true if the monitor thread is running and has not been stopped.
         */
        public synchronized boolean isMasterQueryRunning()
        {
            return queryThreadRunning && isQueryMonitorRunning;
        }

        /**
         * Checks the latest query result of the master for a state change and sends the matching session event.
         */
        private synchronized void checkForMasterEvents()
        {
            HWLog
                .log.entry( this, "checkForMasterEvents", new StringBuffer().append( "true " ).append( isQueryMonitorRunning ).toString() );
            // Events are only raised while monitoring is active; the whole method is a no-op
            // otherwise.
            if ( isQueryMonitorRunning )
            { // if running, and status has changed to something we care about, then send an alert.
                // when doing a
                // pause, this query can get called before the master has
                // been paused
                boolean sendEvent = false;
                int masterState = 0;
                int alertId = -1;

                QueryAsyncPPRCStatusResult.AsyncMasterInformation[] masterInfoArray = masterQueryResult.getCurrentResult().getMasterInformation();

                if ( masterInfoArray != null )
                {

                    int numMasterInfo = masterInfoArray.length;

                    HWLog
                        .log.trace( this, "checkForMasterEvents", new StringBuffer().append( "master info not null query is for sessionID " ).append( masterQueryResult.getSessionNumber() ).toString() );

                    // An empty master list means the session no longer appears on the ESS, so
                    // alert 214 is sent with a master state of 0.
                    if ( numMasterInfo == 0 )
                    {
                        HWLog.log.error( this, "run()", new StringBuffer().append( "GM Session does not appear to be running anymore" ).toString() );

                        essHWLayer.sendEvent( new ESSSessionEvent( 214,
                                                                   new ESSSession( 64,
                                                                                   masterQueryResult.getMasterEssName(),
                                                                                   essHWLayer.findEssWwnn( masterQueryResult.getMasterEssName() ),
                                                                                   masterQueryResult.getSessionNumber(),
                                                                                   masterState,
                                                                                   masterQueryResult.getFatalReasonCode(),
                                                                                   null,
                                                                                   -1L ) ) );

                    }
                    for ( int i = 0; i < numMasterInfo; i++ )
                    {
                        HWLog
                            .log.trace( this, "checkForMasterEvents", new StringBuffer().append( "getMasterInformation sessionID for i=" ).append( i ).append( " is " ).append( masterInfoArray[ i ].getSessionID() ).toString() );
                        // Only the entry whose session matches is handled; the break that follows
                        // stops the search at the first match.
                        if ( ( masterInfoArray[ i ].getSessionID() == masterQueryResult.getSessionNumber() ) )
                        {
                            HWLog.log.trace( this, "checkForMasterEvents", "master info matches one of our sessionIDs" );
                            masterState = masterInfoArray[ i ].getAsyncPeerToPeerRemoteCopyState();
                            HWLog
                                .log.trace( this, "checkForMasterEvents", new StringBuffer().append( "master status is " ).append( masterState ).toString() );
                            if ( lastMasterState != masterState )
                            {
                                boolean track = true;
                                sendEvent = true;
                                switch ( masterState )
                                {
                                    case 1: // active
                                        // Going active raises 210 once successful consistency
                                        // groups appear, otherwise 209. A 209 sent before any
                                        // groups leaves lastMasterState unchanged, so 209 repeats
                                        // on each poll until groups are reported.
                                        if ( ( numberSuccessfulCgs == 0 ) && ( masterInfoArray[ i ].getTotalNumberOfSuccessfulConsistencyGroups() > 0 ) )
                                        {
                                            numberSuccessfulCgs = 1;
                                            alertId = 210;
                                        }
                                        else
                                        {
                                            alertId = 209;
                                            if ( numberSuccessfulCgs == 0 )
                                                track = false;
                                        }
                                        break;
                                    case 2: // paused
                                        HWLog
                                            .log.trace( this, "checkForMasterEvents", new StringBuffer().append( "we have a paused event on sessionID " ).append( masterQueryResult.getSessionNumber() ).toString() );
                                        alertId = 217;
                                        break;
                                    case 3: // fatal
                                        HWLog
                                            .log.trace( this, "checkForMasterEvents", new StringBuffer().append( "we have a fatal event on sessionID " ).append( masterQueryResult.getSessionNumber() ).toString() );
                                        alertId = 211;
                                        break;
                                    default:
                                        // An unknown state sends no event, but it is still stored
                                        // as the last state, so it is only logged once while it
                                        // lasts.
                                        sendEvent = false;
                                        HWLog
                                            .log.error( this, "run()", new StringBuffer().append( "The Async query master state for " ).append( buildHashtableKey( masterQueryResult.getSessionNumber(),
                                                                                                                                                                          masterQueryResult.getMasterEssName(),
                                                                                                                                                                          masterQueryResult.getMasterLss(),
                                                                                                                                                                          masterQueryResult.getMasterSsid() ) ).append( " is not a supported state that will raise an event: state=" ).append( masterState ).toString() );
                                        break;
                                }
                                if ( track )
                                {
                                    lastMasterState = masterState;
                                }
                            }
                            // Set only when the state changed to 1, 2 or 3, so an unchanged state
                            // sends no repeated alert.
                            if ( sendEvent )
                            {
                                essHWLayer.sendEvent( new ESSSessionEvent( alertId,
                                                                           new ESSSession( 64,
                                                                                           masterQueryResult.getMasterEssName(),
                                                                                           essHWLayer.findEssWwnn( masterQueryResult.getMasterEssName() ),
                                                                                           masterQueryResult.getSessionNumber(),
                                                                                           masterState,
                                                                                           masterQueryResult.getFatalReasonCode(),
                                                                                           null,
                                                                                           -1L ) ) );
                            }
                            break;
                        }
                    }
                }
                else
                {
                    HWLog
                        .log.error( this, "run()", new StringBuffer().append( "The Async query returned an invalid master query result for " ).append( buildHashtableKey( masterQueryResult.getSessionNumber(),
                                                                                                                                                                            masterQueryResult.getMasterEssName(),
                                                                                                                                                                            masterQueryResult.getMasterLss(),
                                                                                                                                                                            masterQueryResult.getMasterSsid() ) ).append( ": " ).append( masterQueryResult.getCurrentResult().toString() ).toString() );
                }
                return;
            }
        }
    }
}
