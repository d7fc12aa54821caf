/*
 * Keeps a bounded history of samples, each with a collection time, an RPO value and an interval,
 * plus break markers that split the samples into runs. Every insertion goes through add, which
 * drops the oldest entry once the list grows past MAX_SIZE, so after any call the list holds at
 * most MAX_SIZE entries. Readers get array snapshots in list order, oldest first: either the most
 * recent 15 entries or all of them.
 */
package com.ibm.csm.common.hw.results.ess;

import java.io.Serializable;
import java.util.LinkedList;

public class RPOHistory implements Serializable {

    private static final long   serialVersionUID = 1L;
    /**
     * 24 * 60 + 1 = 1441 entries; adding a 1442nd removes the first one.
     */
    public static final int     MAX_SIZE         = 24 * 60 + 1;

    private LinkedList<DataPoint> data = new LinkedList<DataPoint>();

    public RPOHistory() {
        super();
    }

    public RPOHistory(RPOHistory rpoHistory) {
        // LinkedList.clone is shallow, so the new history gets its own list but shares the
        // DataPoint objects, which offer no setters.
        this.data = (LinkedList<DataPoint>) rpoHistory.data.clone();
    }

    public void addDataPoint(long theCollectionTime, long theRPO, long theTimeInterval) {
        add(new DataPoint(theCollectionTime, theRPO, theTimeInterval));
    }

    public void addDataBreak() {
        // A break is added only when there is at least one entry and the last entry is not already
        // a break, so an empty history gets none and repeated calls add at most one marker.
        if (!data.isEmpty() && (!data.getLast().isBreakPoint())) {
            add(new DataPoint());
        }
    }

    private void add(DataPoint dataPoint) {
        data.add(dataPoint);
        if (data.size() > MAX_SIZE) {
            data.removeFirst();
        }
    }

    public DataPoint[] last15DataPoints() {
        int numDataPoints = 15;
        // With fewer than 15 entries the array is shorter; for example, 4 entries give a 4-element
        // array with startingIndex 0.
        if (data.size() < numDataPoints) {
            numDataPoints = data.size();
        }
        DataPoint[] last15Data = new DataPoint[numDataPoints];
        int startingIndex = data.size() - numDataPoints;
        for (int i = 0; i < numDataPoints; i++) {
            last15Data[i] = data.get(startingIndex + i);
        }
        return last15Data;
    }

    public DataPoint[] getAllDataPoints() {
        DataPoint[] allDataPoints = new DataPoint[data.size()];
        // The array is sized exactly, so toArray fills it and returns it in list order.
        return data.toArray(allDataPoints);
    }

    public static class DataPoint implements Serializable {

        private static final long   serialVersionUID = 1L;

        private long                timestamp     = Long.MIN_VALUE;
        private long                rpo              = Long.MIN_VALUE;
        private long                intervalTime     = Long.MIN_VALUE;
        private final boolean       isBreakPoint;

        /**
         * Both constructors are private, so points are only created through addDataPoint and
         * addDataBreak.
         */
        private DataPoint(long collectionTime, long RPO, long timeInterval) {
            this.timestamp = collectionTime;
            this.rpo = RPO;
            this.intervalTime = timeInterval;
            this.isBreakPoint = false;
        }

        /**
         * A break marker sets only the flag and leaves timestamp, rpo and intervalTime at
         * Long.MIN_VALUE, so isBreakPoint is what tells it apart from a sample.
         */
        private DataPoint() {
            this.isBreakPoint = true;
        }

        public long getTime() {
            return this.timestamp;
        }

        public long getRPO() {
            return this.rpo;
        }

        public long getIntervalTime() {
            return this.intervalTime;
        }

        public boolean isBreakPoint() {
            return this.isBreakPoint;
        }

    }

}
