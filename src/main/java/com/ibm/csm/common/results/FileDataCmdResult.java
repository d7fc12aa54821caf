package com.ibm.csm.common.results;

/**
 * A command result that carries a file made on the server: its name, its bytes and the character
 * encoding the bytes were written in.
 */
public class FileDataCmdResult extends CmdResult {

	private static final long serialVersionUID = 1L;

	private final String filename;

	private final byte[] data;

	private final String encoding;

	public FileDataCmdResult(String msgKey, String[] inserts, String filename, byte[] data, String encoding) {
		super(msgKey, inserts);
		this.filename = filename;
		// The array is kept as given, not copied, so later changes by the caller show through
		// getData.
		this.data = data;
		this.encoding = encoding;
	}

	public String getFilename() {
		return filename;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Decode data with this encoding, not the platform default.
	 */
	public String getEncoding() {
		return encoding;
	}
}
