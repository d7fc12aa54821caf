/*
 * Extends the MMSVCSequenceSpecifics data with a query interval and an exposure time and renders
 * everything as tab-indented text lines. The full constructor hands type, clusters, target
 * clusters, I/O group and consistency group name to the parent, then sets the two extra fields
 * through their setters.
 */
package com.ibm.csm.common.results.query;

public final class GMSVCSequenceSpecifics extends MMSVCSequenceSpecifics {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int queryInterval = 0;

    /**
     * Stays -1 when the no-argument constructor is used.
     */
    private long exposureTime = -1;

    public GMSVCSequenceSpecifics() {
    }

    /**
     * @param type
     * @param clusters
     * @param tgtClusters
     * @param ioGroup
     * @param queryInterval
     * @param exposureTime
     * @param cgName
     */
    public GMSVCSequenceSpecifics(int type, String[] clusters, String[] tgtClusters, String ioGroup, int queryInterval, long exposureTime,
            String cgName) {
        super(type, clusters, tgtClusters, ioGroup, cgName);

        setQueryInterval(queryInterval);
        setExposureTime(exposureTime);
    }

    @Override
    public String toString() {
        // Seeded with the parent's text, so the lines below follow it, and each ends with the
        // platform line separator.
        StringBuffer text = new StringBuffer(super.toString());

        text.append("\tType = " + getTypeStr(getType()) + System.getProperty("line.separator"));
        text.append("\tQueryInterval = " + this.queryInterval + System.getProperty("line.separator"));
        text.append("\tDataExposure = " + this.exposureTime + System.getProperty("line.separator"));
        // The IOGROUP line is written only for the intracluster type; any other type omits it.
        if (getType() == INTRACLUSTER_TYPE) {
            text.append("\tIOGROUP = " + getIoGroup() + System.getProperty("line.separator"));
        }

        for (int i = 0; i < clusters.length; i++) {
            text.append("\tSrc Cluster = " + clusters[i] + System.getProperty("line.separator"));
        }
        // The null test ends this loop at once when there are no target clusters; for example, one
        // source cluster "A" and null targets yield one "Src Cluster = A" line and no target
        // lines.
        for (int i = 0; tgtClusters != null && i < tgtClusters.length; i++) {
            text.append("\tTgt Cluster = " + tgtClusters[i] + System.getProperty("line.separator"));
        }

        return text.toString();
    }

    /**
     * @return the queryInterval
     */
    public int getQueryInterval() {
        return queryInterval;
    }

    /**
     * @param queryInterval
     *            the queryInterval to set
     */
    public void setQueryInterval(int queryInterval) {
        this.queryInterval = queryInterval;
    }

    /**
     * @return the exposureTime
     */
    public long getExposureTime() {
        return exposureTime;
    }

    /**
     * @param exposureTime
     *            the exposureTime to set
     */
    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }
}
