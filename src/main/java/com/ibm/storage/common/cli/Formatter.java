package com.ibm.storage.common.cli;

import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaProperty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Collects the instances a query command returns and prints them as one table, a row per
 * instance and a column per property.
 */
public class Formatter {
	/**
	 * Shared by all clients; every listing and message of the CLI goes here.
	 */
	public static PrintStream outputStream = System.out;

	private final OutputFormats formats;
	private final List<MetaInstance> items = new ArrayList<MetaInstance>();

	public Formatter(OutputFormats formats) {
		this.formats = formats;
	}

	/**
	 * Instances are kept until flush; nothing is printed here.
	 */
	public void addItem(MetaInstance instance) {
		items.add(instance);
	}

	/** A table of name and value rows, one per property. */
	public static Table buildHorizontalTable(Vector<?> properties) {
		// Fresh default formats, so the session's setoutput settings do not apply to this table.
		OutputFormats f = new OutputFormats();
		f.setHeader(false);
		Table t = new Table(null, f);
		for (Object o : properties) {
			MetaProperty p = (MetaProperty) o;
			t.addRow(new String[] { p.getDisplayName(), p.getValue() == null ? "" : p.getValue() });
		}
		return t;
	}

	/** Prints the collected instances and forgets them; with the pager on, waits every page. */
	public void flush(BufferedReader pagerInput) {
		if (items.isEmpty()) {
			return;
		}
		// a column for each property that any instance has (an instance leaves a null value out)
		java.util.Map<String, MetaProperty> named = new java.util.LinkedHashMap<String, MetaProperty>();
		for (MetaInstance mi : items) {
			for (MetaProperty p : mi.getProperties().values()) {
				// putIfAbsent keeps the first property seen for each name, so the columns follow
				// the order in which names first appear.
				named.putIfAbsent(p.getName(), p);
			}
		}
		List<MetaProperty> columns = new ArrayList<MetaProperty>(named.values());
		String[] header = new String[columns.size()];
		for (int c = 0; c < header.length; c++) {
			header[c] = columns.get(c).getDisplayName();
		}
		Table table = new Table(header, formats);
		for (MetaInstance mi : items) {
			String[] row = new String[columns.size()];
			for (int c = 0; c < row.length; c++) {
				// Looked up by name, so an instance without this property gets an empty cell.
				MetaProperty p = mi.getProperties().get(columns.get(c).getName());
				row[c] = (p == null || p.getValue() == null) ? "" : p.getValue();
			}
			table.addRow(row);
		}
		// Cleared before printing, so the next command starts with an empty list.
		items.clear();
		int n = 0;
		for (String line : table.toLines()) {
			outputStream.println(line);
			if (pagerInput != null && formats.isPager() && ++n % formats.getPagerRows() == 0) {
				outputStream.print("...");
				try {
					pagerInput.readLine();
				} catch (IOException e) {
					// continue the listing
				}
			}
		}
	}
}
