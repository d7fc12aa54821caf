package com.ibm.csm.common.csv;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base for writers that emit rows, '#' comment rows and empty rows to one output stream.
 */
public abstract class AbstractCSVWriter {
	protected OutputStream output;

	/**
	 * Writer Constructor
	 * @param outputStream The stream to which to write.
	 */
	public AbstractCSVWriter(OutputStream outputStream){
		output = outputStream;
	}
	
	/**
	 * Writes a row of data 
	 * @param rowdata An array of values.
	 * @throws IOException The outputstream must not have been closed.
	 */
	public abstract void writeRow(String[] rowdata) throws IOException;

	/**
	 * Writes a comment row
	 * @param comment The comment string to write after the initial #.
	 * @throws IOException The outputstream must not have been closed.
	 */
	public abstract void writeComment(String comment) throws IOException;

	/**
	 * Writes an empty row.
	 * @throws IOException The outputstream must not have been closed.
	 */
	public abstract void writeEmptyRow() throws IOException; 
	
	/**
	 * Closes the writer.
	 */
	public abstract void close() throws IOException; 
}
