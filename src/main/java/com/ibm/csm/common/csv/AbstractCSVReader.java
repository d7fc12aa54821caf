/*
 * Base for readers that return one row of string values per call from the held input stream.
 */
package com.ibm.csm.common.csv;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractCSVReader {
	protected InputStream is;
	
	public AbstractCSVReader (InputStream inputStream){
		is = inputStream;
	}

	abstract String[] readRow() throws IOException;

}
