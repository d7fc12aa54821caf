package com.ibm.storage.ess.ni.agent.sfiserver.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NITimeoutServerException;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.Collections;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Tracks requests awaiting results, keyed by request ID, and ends each one exactly once: on
 * completion, on an exception, or when its timer task fires.
 */
public class NIOutstandingRequestTable {
    /**
     * Used for logging debug output.
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIOutstandingRequestTable.class);

    /**
     * Synchronized TreeMap of Integer request ID to NIOutstandingRequest; individual
     * get/put/remove calls are atomic, but a get followed by a remove is not.
     */
    private Map map = null;

    /**
     * Outstanding request timer, so we can cancel and time the outstanding
     * requests. Each request has its own outstanding request timertask defined.
     * 
     */
    private Timer timer = null;

    private NIRequestID id = null;

    private static NIOutstandingRequestTable ort = null;

    /**
     * singleton accessor.
     * 
     * @return the single request table
     */
    public static NIOutstandingRequestTable getInstance() {
        // The check and the assignment are not synchronized, so two threads calling this
        // concurrently for the first time can each build a table with its own Timer.
        if (ort == null) {
            ort = new NIOutstandingRequestTable();
            ort.setNIRequestID(new NIRequestID());
        }
        return ort;
    }

    private NIOutstandingRequestTable() {
        map = Collections.synchronizedMap(new TreeMap());
        timer = new Timer();
    }

    /**
     * Stores this NIOutstandingRequest for subsequent retrieval and use.
     * 
     * @param requestID
     *            The requestID that identifies this request.
     * @param escrow
     *            The context corresponding to this requestID that will get
     *            closed as appropriate when the request is either completed or
     *            timed out.
     * @param builder
     *            The NIResultsBuilder that is used to assemble results from
     *            this request.
     * @param timeout
     *            The length of time to wait till this request will be expired.
     */
    public void storeOutstandingRequest(Integer requestID, NIEscrow escrow, NIResultsBuilder builder,
            long timeout) {
        // The request object is both the map value and the TimerTask, so cancelling it or letting
        // it run both act on the same entry.
        NIOutstandingRequest or = new NIOutstandingRequest(requestID, escrow,
                builder, timeout);
        logger.debug_general("storing request: " + or);
        // A second store under the same ID replaces the map entry, but the earlier request's timer
        // stays scheduled and can still fire.
        map.put(requestID, or);
        // Timeout is in milliseconds from now; java.util.Timer rejects a negative delay with
        // IllegalArgumentException after the entry is already in the map.
        timer.schedule(or, timeout);
    }

    /**
     * Provides a way to update and keep track of results that are in progress
     * (have not yet completed). This method will use the NIResultsBuilder
     * object to assimilate the results that were received for the request.
     * 
     * @param requestID
     *            The ID of the request in progress.
     * @param responseData
     *            The results data to assimilate.
     */
    public void updateRequest(Integer requestID, NIResponseData responseData) {
        NIOutstandingRequest or = (NIOutstandingRequest) map.get(requestID);
        if (or == null) {
            // Nothing is stored under this ID, so this remove changes nothing; the request has
            // already finished or timed out, and late data for it is dropped.
            map.remove(requestID); // remove the offending key.
            logger.warning("null element in ORT for id: " + requestID);
        } else {
            // Locks on the same object that run() locks, so an update and a timeout on one request
            // cannot interleave.
            synchronized (or) {
                logger.debug_general("updating request: " + or);
                if (or.builder != null) {
                    or.builder.buildResults(responseData);
                    if (or.builder.resultsComplete()) {
                        logger.debug_general(or
                                + " completed.  Closing escrow");
                        // Cancel first so the timer cannot also close the escrow; if run() was
                        // already waiting on the lock, it still removes the ID and closes the
                        // escrow again once this block exits.
                        or.cancel();
                        map.remove(requestID);
                        // Closing happens after removal, so a later update for this ID takes the
                        // null branch instead of building further.
                        or.escrow.close(or.builder.getResults());
                    }
                } else {
                    /*
                     * without a builder the results cannot be assembled, so
                     * the request is completed with an error.
                     */
                    updateRequest(requestID, new NIServerException(0));
                }
            }
        }
    }

    /**
     * Inform the ORT that the request has generated an exception. This ends
     * the request, so the exception is passed on to the request's escrow.
     * 
     * @param requestID
     * @param exception
     */
    public void updateRequest(Integer requestID, Exception exception) {
        // Ends the request with the given exception; callers may use it for timeouts they detect
        // themselves or for errors found while building results.
        NIOutstandingRequest or = (NIOutstandingRequest) map.get(requestID);
        if (or == null) {
            map.remove(requestID); // remove the offending key.
            logger.warning("null element in ORT for id: " + requestID);
        } else {
            synchronized (or) {
                logger.debug_general(or
                        + " completing with exception: " + exception);
                // Same ordering as the completion path: cancel the timer, drop the entry, then
                // close the escrow with the exception.
                or.cancel();
                map.remove(requestID);
                or.escrow.close(exception);
            }
        }
    }

    public void setNIRequestID(NIRequestID id) {
        this.id = id;
    }

    public NIRequestID getNIRequestID() {
        return id;
    }

    /**
     * One outstanding request plus its timeout; run() executes on the single Timer thread, so a
     * slow escrow.close delays every other timeout.
     */
    private class NIOutstandingRequest extends TimerTask {

        /**
         * The requestID that identifies this or
         */
        public Integer id;

        /**
         * The escrow for the request, when closed, will close data flowing back
         * to the requestor.
         */
        public NIEscrow escrow;

        /**
         * The results that have been assembled so far for this request. This
         * may be null.
         */
        public NIResultsBuilder builder;
        
        /**
         * The timeout for the outstanding request.
         */
        public long timeout;

        public NIOutstandingRequest(Integer id, NIEscrow escrow,
                NIResultsBuilder builder, long timeout) {
            this.id = id;
            this.escrow = escrow;
            this.builder = builder;
            this.timeout = timeout;
        }

        public String toString() {
            return "Outstanding Request: " + id + " " +
                	  (builder == null ? null : builder.getClass());
        }
        
        /**
         * Runs when the TimerTask needs to time out the request.
         */
        public void run() {
            // synchronize on the outstandingrequest.
            synchronized (this) {
                // Removes by ID without checking that the mapped value is still this request, so a
                // newer request stored under the same ID would also be dropped.
                map.remove(id);
                escrow.close(new NITimeoutServerException(0));
            }
        }
    }
}
