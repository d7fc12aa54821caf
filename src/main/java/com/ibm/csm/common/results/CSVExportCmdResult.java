package com.ibm.csm.common.results;

/**
 * The result of exporting a history of a session to a CSV file on the server: the file's name.
 */
public class CSVExportCmdResult extends CmdResult {

	private static final long serialVersionUID = 1L;

	private final String filename;

	/**
	 * The message of the export travels in msgKey and inserts, and the file name is kept apart
	 * from it.
	 */
	public CSVExportCmdResult(String msgKey, String[] inserts, String filename) {
		super(msgKey, inserts);
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}
}
