package com.ibm.storage.common.cli;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of text cells printed as aligned columns, as comma separated values or as name value
 * stanzas.
 */
public class Table {
	private final List<String[]> rows = new ArrayList<String[]>();
	private final String[] header;
	private final OutputFormats formats;

	public Table(String[] header, OutputFormats formats) {
		this.header = header;
		this.formats = formats;
	}

	public void addRow(String[] row) {
		rows.add(row);
	}

	public int getRowCount() {
		return rows.size();
	}

	public List<String> toLines() {
		List<String> lines = new ArrayList<String>();
		// The header is printed only when one was given and the header setting is on.
		boolean hdr = header != null && formats.isHeader();
		// Stanza format prints each cell as "name value", with a blank line after every row. It
		// ignores the header setting, and a row must be no longer than the header. Without a
		// header, stanza falls back to the aligned form.
		if (OutputFormats.FMT_STANZA.equals(formats.getFormat()) && header != null) {
			for (String[] row : rows) {
				for (int c = 0; c < row.length; c++) {
					lines.add(header[c] + " " + row[c]);
				}
				lines.add("");
			}
			return lines;
		}
		// Cells are not quoted, so a delimiter inside a value is printed as it is.
		if (OutputFormats.FMT_DELIM.equals(formats.getFormat())) {
			if (hdr) {
				lines.add(join(header, formats.getDelimiter()));
			}
			for (String[] row : rows) {
				lines.add(join(row, formats.getDelimiter()));
			}
			return lines;
		}
		// Without a header, the first row fixes the column count. Extra cells in later rows are
		// dropped and missing ones are printed empty.
		int cols = header != null ? header.length : (rows.isEmpty() ? 0 : rows.get(0).length);
		int[] width = new int[cols];
		for (int c = 0; c < cols; c++) {
			width[c] = hdr ? header[c].length() : 0;
			for (String[] row : rows) {
				width[c] = Math.max(width[c], cell(row, c).length());
			}
		}
		if (hdr) {
			lines.add(pad(header, width));
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < cols; c++) {
				sb.append(c == 0 ? "" : " ").append("=".repeat(width[c]));
			}
			lines.add(sb.toString());
		}
		for (String[] row : rows) {
			lines.add(pad(row, width));
		}
		return lines;
	}

	private static String cell(String[] row, int c) {
		return (c < row.length && row[c] != null) ? row[c] : "";
	}

	private static String pad(String[] row, int[] width) {
		StringBuilder sb = new StringBuilder();
		for (int c = 0; c < width.length; c++) {
			String v = cell(row, c);
			sb.append(c == 0 ? "" : " ").append(v);
			// The last column is not padded, so lines end without trailing blanks.
			if (c < width.length - 1) {
				sb.append(" ".repeat(width[c] - v.length()));
			}
		}
		return sb.toString();
	}

	/**
	 * Uses the row's own length, so unlike the aligned form no cell is dropped.
	 */
	private static String join(String[] row, String delim) {
		StringBuilder sb = new StringBuilder();
		for (int c = 0; c < row.length; c++) {
			sb.append(c == 0 ? "" : delim).append(cell(row, c));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return String.join(System.getProperty("line.separator"), toLines());
	}
}
