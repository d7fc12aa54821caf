/*
 * Holds the details of one sequence: source and target cluster names, a volume group name, the
 * query interval, and either an exposure time or sync required/remaining counts, depending on
 * which constructor is used. Values the chosen constructor does not set keep their -1 or null
 * defaults, and the time of the last query is set separately. toString extends the parent's text
 * with the interval, the exposure and one line per cluster.
 */
package com.ibm.csm.common.results.query;

import java.util.Date;

public final class PBRSVCSequenceSpecifics extends SequenceSpecifics {
	private static final long serialVersionUID = 1L;
	private int queryInterval = 0;
	/**
	 * -1 marks an unset exposure; toString still prints it as DataExposure.
	 */
	private long exposureTime = -1;
	public String clusters[] = null;
	public String tgtClusters[] = null;
	public String volGroupName = null;
	private Date system_time_from_last_query = null;
	/**
	 * Stays -1 until the sync-count constructor or its setter supplies a value.
	 */
	private long syncRequired = -1;
	private long syncRemaining = -1;

	public PBRSVCSequenceSpecifics() {
		super();
	}

	public PBRSVCSequenceSpecifics(String[] clusters, String[] tgtClusters,
			int queryInterval, long exposureTime, String volGroupName) {
		super();

		setClusters(clusters);
		setTgtClusters(tgtClusters);
		setQueryInterval(queryInterval);
		setExposureTime(exposureTime);
		setVolGroupName(volGroupName);
	}

	/**
	 * Alternative to the exposure-time constructor: it sets the sync counts and leaves
	 * exposureTime at -1.
	 */
	public PBRSVCSequenceSpecifics(String[] clusters, String[] tgtClusters,
			int queryInterval, long syncRequired, long syncRemaining,
			String volGroupName) {
		super();

		setClusters(clusters);
		setTgtClusters(tgtClusters);
		setQueryInterval(queryInterval);
		setSyncRemaining(syncRemaining);
		setSyncRequired(syncRequired);
		setVolGroupName(volGroupName);
	}


	public String toString() {
		StringBuffer text = new StringBuffer(super.toString());

		text.append("\tQueryInterval = " + queryInterval + System.getProperty("line.separator"));
		text.append("\tDataExposure = " + exposureTime + System.getProperty("line.separator"));
		for(int i=0; i<clusters.length; i++) {
			text.append("\tSrc Cluster = " + clusters[i] + System.getProperty("line.separator"));
		}

		// Bounded by tgtClusters.length, so every target cluster is listed.
		for(int i=0; tgtClusters != null && i<tgtClusters.length; i++) {
			text.append("\tTgt Cluster = " + tgtClusters[i] + System.getProperty("line.separator"));
		}
		return text.toString();
	}


	public int getQueryInterval() {
		return queryInterval;
	}

	public void setQueryInterval(int queryInterval) {
		this.queryInterval = queryInterval;
	}

	public long getExposureTime() {
		return exposureTime;
	}

	public void setExposureTime(long exposureTime) {
		this.exposureTime = exposureTime;
	}

	public String[] getClusters() {
		return clusters;
	}

	public void setClusters(String[] clusters) {
		this.clusters = clusters;
	}

	public String[] getTgtClusters() {
		return tgtClusters;
	}

	public void setTgtClusters(String[] tgtClusters) {
		this.tgtClusters = tgtClusters;
	}

	public String getVolGroupName() {
		return volGroupName;
	}

	public void setVolGroupName(String volGroupName) {
		this.volGroupName = volGroupName;
	}

	public Date getSystem_time_from_last_query() {
		return system_time_from_last_query;
	}

	public void setSystem_time_from_last_query(Date system_time_from_last_query) {
		this.system_time_from_last_query = system_time_from_last_query;
	}

	public long getSyncRequired() {
		return syncRequired;
	}

	public void setSyncRequired(long syncRequired) {
		this.syncRequired = syncRequired;
	}

	public long getSyncRemaining() {
		return syncRemaining;
	}

	public void setSyncRemaining(long syncRemaining) {
		this.syncRemaining = syncRemaining;
	}

}
