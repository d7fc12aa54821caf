package com.ibm.csm.common.results;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a history (RPO or out-of-sync tracks) of a session over a time range: a header row
 * followed by one row of values per sample.
 */
public class ExportHistoryCmdResult extends CmdResult {

	private static final long serialVersionUID = 1L;

	private final List<String[]> rows = new ArrayList<String[]>();

	public ExportHistoryCmdResult(String msgKey, String... inserts) {
		super(msgKey, inserts);
	}

	/**
	 * Returns the live list. Callers fill it by adding rows, the header row first.
	 */
	public List<String[]> getRows() {
		return rows;
	}
}
