/*
 * Writes comma-separated rows, '#'-prefixed comment lines and empty lines through a buffered
 * writer over the given stream, ending each line with a configurable newline string. Text stays in
 * the buffer until close(), so close() must be the last call.
 */
package com.ibm.csm.common.csv;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class CSVWriter extends AbstractCSVWriter {
	protected BufferedWriter writer;
	private String newlineCharacters = CSVConstants.NEWLINE;
	
	
	public CSVWriter(OutputStream outputStream) {
		super(outputStream);
		writer = new BufferedWriter(new OutputStreamWriter(outputStream));
		newlineCharacters = CSVConstants.NEWLINE;
	}
	
	public CSVWriter(OutputStream outputStream, String newlineChars) {
		super(outputStream);
		writer = new BufferedWriter(new OutputStreamWriter(outputStream));
		newlineCharacters = newlineChars;
	}

	@Override
	public void writeRow(String[] rowdata) throws IOException {
		int i;
		if (rowdata != null){
			StringBuffer sb = new StringBuffer("");
			// Every value except the last gets a trailing comma. For example, {"H1","H2","H3"}
			// gives "H1,H2,H3", and an empty array gives only the newline. Values are not quoted.
			for (i=0; i < rowdata.length-1; i++){
				sb.append(rowdata[i]).append(',');
			}
			if (rowdata.length>0){
				sb.append(rowdata[rowdata.length-1]);
			}
			sb.append(newlineCharacters);
			writer.write(sb.toString());
		}	
	}

	@Override
	public void writeComment(String comment) throws IOException {
		StringBuffer sb = new StringBuffer("");
		// CSVReader skips lines that start with '#', so comment lines are ignored when the file is
		// read back.
		sb.append('#');
		sb.append(comment);
		sb.append(newlineCharacters);
		writer.write(sb.toString());
		
	}

	@Override
	public void writeEmptyRow() throws IOException {
		writer.write(newlineCharacters);
	}

	@Override
	public void close() throws IOException {
		// Closing the buffered writer flushes the pending text; without this call, rows may never
		// reach the stream.
		writer.close();
		output.close();
	}

}
