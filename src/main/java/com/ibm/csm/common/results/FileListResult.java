package com.ibm.csm.common.results;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of files the server holds, such as its database backups.
 */
public class FileListResult extends CmdResult {

	private static final long serialVersionUID = 1L;

	private final List<String> files = new ArrayList<String>();

	public FileListResult(String msgKey, String... inserts) {
		super(msgKey, inserts);
	}

	/**
	 * Returns the live list, empty until filled. Adding to it changes this result.
	 */
	public List<String> getFiles() {
		return files;
	}
}
