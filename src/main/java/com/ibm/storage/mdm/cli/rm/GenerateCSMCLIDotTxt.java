/*
 * Reads the bundled meta.xml from the classpath, collects the CLINAME value of each line
 * containing a <CLASS element, adds five fixed commands, sorts them and prints them to standard
 * output in four left-aligned columns filled top to bottom. All the work is done in the
 * constructor, and main only creates an instance. Any Throwable, including a missing resource, is
 * printed as a stack trace and not rethrown, and the three streams are closed in the finally
 * block.
 */
package com.ibm.storage.mdm.cli.rm;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenerateCSMCLIDotTxt {
	public static void main(String[] args) throws FileNotFoundException {
		GenerateCSMCLIDotTxt generateCSMCLIDotTxt = new GenerateCSMCLIDotTxt();
	}

	public GenerateCSMCLIDotTxt() throws FileNotFoundException {
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			// The leading slash makes the path absolute from the classpath root rather than
			// relative to this class's package.
			String metaLocation = "/com/ibm/storage/mdm/cli/rm/meta/meta.xml";
			is = this.getClass().getResourceAsStream(metaLocation);
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);

			List<String> commands = new ArrayList<String>();
			commands.add("csmcli");
			commands.add("exit");
			commands.add("help");
			commands.add("setoutput");
			commands.add("quit");

			while (br.ready()) {
				String line = br.readLine();
				if (line == null)
					continue;

				// Captures the first quoted value after CLINAME, with optional spaces before '=',
				// e.g. <CLASS NAME="X" CLINAME="session"> gives "session"; a CLINAME on a later
				// line than <CLASS is not found.
				String regex = "^.*<CLASS.*CLINAME[ ]*=\"([^\"]+)\".*$";
				Pattern p = Pattern.compile(regex);

				if (line.contains("<CLASS")) {
					Matcher m = p.matcher(line);
					if (m.matches() && m.groupCount() > 0) {
						String command = m.group(1);

						commands.add(command);
					}
				}
			}
			// Uses natural String order, which is case-sensitive, so uppercase names sort before
			// lowercase ones.
			Collections.sort(commands);

			int numColumns = 4;
			int minSpacing = 3;
			outputCommands(commands, numColumns, minSpacing);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void outputCommands(List<String> commands, final int numColumns, final int minSpacing) {
		Column[] columns = new Column[numColumns];
		int accumulatedSize = 0;

		for (int i = 0; i < numColumns; i++) {
			// Each column is sized at the ceiling of count divided by columns, capped by what is
			// left, e.g. 10 commands give 3, 3, 3, 1 and 5 give 2, 2, 1, 0.
			int projectedSize = commands.size() / numColumns;
			if (commands.size() % numColumns != 0) {
				projectedSize++;
			}
			if (accumulatedSize + projectedSize > commands.size()) {
				projectedSize = commands.size() - accumulatedSize;
			}
			accumulatedSize += projectedSize;
			columns[i] = new Column(minSpacing, projectedSize);
		}

		int count = 0;
		int index = 0;
		// Fills columns in order, moving on when a column reaches its projected size.
		for (final String command : commands) {
			columns[index].addCommand(command);
			count++;
			if (count == columns[index].getProjectedSize()) {
				index++;
				count = 0;
			}
		}

		// The first column is never shorter than the others, so its size is the row count, and the
		// break ends a row at the first column that has run out.
		for (int i = 0; i < columns[0].commands.size(); i++) {
			for (int j = 0; j < columns.length; j++) {
				final Column c = columns[j];
				if (i >= c.commands.size())
					break;
				final String command = c.get(i);
				System.out.print(command);
				// Pads each entry to its column width, the longest entry plus minSpacing, e.g. 12
				// plus 3 gives 15.
				for (int k = command.length(); k < c.getMinWidth(); k++) {
					System.out.print(" ");
				}
			}
			System.out.println();
		}
	}

	/**
	 * Holds one column's entries and caches its width.
	 */
	private static class Column {
		private final List<String> commands;
		private final int minSpacing;
		private final int projectedSize;
		private int minWidth = -1;

		protected Column(int minSpacing, int projectedSize) {
			this.minSpacing = minSpacing;
			this.commands = new ArrayList<String>(projectedSize);
			this.projectedSize = projectedSize;
		}

		public void addCommand(String command) {
			commands.add(command);
			minWidth = -1;
		}

		public int getMinWidth() {
			// -1 marks the width as not yet computed; addCommand resets it so a new, longer entry
			// is counted.
			if (minWidth > -1)
				return minWidth;

			int width = 0;
			for (final String command : commands) {
				if (command.length() > width) {
					width = command.length();
				}
			}
			width = width + minSpacing;
			minWidth = width;

			return width;
		}

		public String get(final int index) {
			return commands.get(index);
		}

		public int getProjectedSize() {
			return projectedSize;
		}
	}
}
