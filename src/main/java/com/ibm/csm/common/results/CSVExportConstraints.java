package com.ibm.csm.common.results;

import java.util.Date;

/**
 * The time range for which history records of a session can be exported.
 */
public class CSVExportConstraints extends CmdResult {

	private static final long serialVersionUID = 1L;

	private final Date earliest;

	private final Date latest;

	/**
	 * Nothing here checks that earliest and latest are set or that earliest comes first.
	 */
	public CSVExportConstraints(String msgKey, String[] inserts, Date earliest, Date latest) {
		super(msgKey, inserts);
		this.earliest = earliest;
		this.latest = latest;
	}

	public Date getEarliest() {
		return earliest;
	}

	public Date getLatest() {
		return latest;
	}
}
