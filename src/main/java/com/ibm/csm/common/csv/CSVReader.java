package com.ibm.csm.common.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;


/**
 * Reads rows from a line-based stream, dropping blank, comment and separator-only lines before
 * splitting values.
 */
public class CSVReader extends AbstractCSVReader {
	BufferedReader br = null;
	
	public CSVReader(InputStream inputStream){
		super(inputStream);
		br = new BufferedReader(new InputStreamReader(is));		
	}
	
	/**
	 * Returns a row of data read from the InputStream.  
	 * It will continue to returns rows of null at the end of the stream.
	 * @return Array of values found in row.
	 * @see Tokenizer of "," and ";" will be used for delimiting values
	 * @throws IOException
	 */
	@Override
	public String[] readRow() throws IOException{
		String [] rtnArray;
		String line;
		// After the end of data every further call keeps returning null.
		if (is == null)
			return null;
			
		try {
			line = getNextDataLine();
		}catch (IOException ioe){
			throw ioe;
		}	

		if (line == null )
			return null;
		
		rtnArray = tokenizeRow(line);
		return rtnArray;
	}
	
	/**
	 * reads the next line of data that is not whitespace or comment line .
	 * @return line of data 
	 * @throws IOException The BufferedReader throws IOException if already closed. 
	 */
	protected String getNextDataLine() throws IOException{
		String trimmedValue;
		if (br == null)
			return null;
		while (true) {
			String line = br.readLine();
			if (line == null )
				return null;
			trimmedValue = line.trim();
			if (trimmedValue.length() == 0)				//skip empty lines.
				continue;
			// A line starting with a quoted '#' also counts as a comment, for a comment cell that
			// a spreadsheet has quoted.
			if (trimmedValue.length() > 1 && trimmedValue.charAt(0) == '\"' && trimmedValue.charAt(1) == '#')   //skip comments lines
				continue;
			if (trimmedValue.charAt(0) == '#') 			//skip comments lines
				continue;
			if (trimmedValue.charAt(0) == ',' && trimmedValue.length() == 1)		//skip empty comma signalling data row.
				continue;
			// Covers rows like ",,," or "; ;" left by spreadsheets for empty rows.
			if (trimmedValue.matches("^[ ,;]+$")) 		//skip lines of only separators
				continue;
			break;									//found our data line.
		}
		return trimmedValue;			
	}
	
	/**
	 * Tokenize the data line into an array
	 * @param dataline - line to be tokenized 
	 * @return String array of tokens found
	 */
	protected String[] tokenizeRow(String dataline){
		String separator = null;
		if (dataline == null)
			return null;
		// The separator is chosen per line: any comma makes the line comma-separated, otherwise
		// ';' is used.
		if (dataline.indexOf(',') != -1)
			separator = ",";
		else
			separator = ";";
		
		String [] resultValues = dataline.split(separator);

		for (int index=0; index < resultValues.length; index++){
			resultValues[index] = resultValues[index].trim();
		}
		return resultValues;
	}

}
