package com.ibm.storage.common.cli;

/**
 * The output settings that the setoutput command changes.
 */
public class OutputFormats {
	/**
	 * setoutput stores only these three values. Table treats any other format as default.
	 */
	public static final String FMT_DEFAULT = "default";
	public static final String FMT_DELIM = "delim";
	public static final String FMT_STANZA = "stanza";

	private String format = FMT_DEFAULT;
	private String delimiter = ",";
	private boolean header = true;
	private boolean pager = false;
	/**
	 * Lines per pager page. It must be above zero because Formatter takes the line count modulo
	 * it; setoutput accepts only positive values.
	 */
	private int pagerRows = 22;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public boolean isPager() {
		return pager;
	}

	public void setPager(boolean pager) {
		this.pager = pager;
	}

	public int getPagerRows() {
		return pagerRows;
	}

	public void setPagerRows(int pagerRows) {
		this.pagerRows = pagerRows;
	}
}
