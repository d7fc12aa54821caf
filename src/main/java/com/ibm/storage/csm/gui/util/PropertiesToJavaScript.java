package com.ibm.storage.csm.gui.util;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

/**
 * Converts a help mapping properties file into JavaScript variable
 * declarations.
 */
public class PropertiesToJavaScript {
	
	/**
	 * Holds the name of the js file to output
	 */
	private String jsOutputFile = null;
	
	/**
	 * Holds the name of the properties file to read
	 * and convert to js
	 */
	private String propertiesToConvert = null;
	
	/**
	 * Holds the header for the js file
	 */
	private static final String HEADER_COMMENT =
		"/**" + System.getProperty("line.separator") +
		" * Copyright IBM Corporation " + System.getProperty("line.separator") +
		" * Created: " + new Date().toString() + System.getProperty("line.separator")+ 
		" */";
	
	
	/** 
	 * Constructor
	 */
	public PropertiesToJavaScript(String propertiesFile, String jsOutputFile) {
		super();
		this.setPropertiesToConvert(propertiesFile);
		this.setJSOutputFile(jsOutputFile);
	}
	
	/**
	 * Sets the properties file to read.
	 * @param propertiesToConvert
	 */
	public void setPropertiesToConvert(String propertiesToConvert){
		this.propertiesToConvert = propertiesToConvert;	
	}
	
	/**
	 * Sets the js file to write; null writes to standard out.
	 * @param jsOutputFile
	 */
	public void setJSOutputFile(String jsOutputFile){
		this.jsOutputFile = jsOutputFile;	
	}
	
	/**
	 * Converts the properties file to a JS file for help
	 * 
	 */
	public void convert(){
		if (this.propertiesToConvert == null){
			System.out.println("No properties to convert.");
			return;
		}
		FileReader fr = null;
		BufferedReader br = null;
		PrintStream ps = null;
		
		if (this.jsOutputFile == null){
			System.out.println("No where to put the output - dumping to standard out.");
			ps = System.out;
		}else{
			try {
				ps = new PrintStream(new FileOutputStream(this.jsOutputFile));
			} catch (IOException e) {
				e.printStackTrace();
				return;		 
			}
		}
		try {
			br = new BufferedReader(new FileReader(this.propertiesToConvert));
			// Read the file line by line
			String line = null;
			
			// Reading stops as soon as ready() returns false, which can end the loop before the
			// end of the file.
			while (br.ready() && (line = br.readLine()) != null){
				line = line.trim();
				if (line.startsWith("#")){
					// This is a comment - write out line with a js comment
					ps.println("//" + line.substring(1));
				}else if (line.equals("")){
					// This is a blank line
					ps.println();
				}else{
					// The key ends at the first "=", so a value may hold "=" (help URLs with a query).
					String[] tokens = line.split("=", 2);
					if (tokens.length != 2){
						// Not a key=value pair - pass the line through unchanged
						ps.println(line);
					}else {
						StringBuffer newLine = new StringBuffer();
						newLine.append("var HELP_");
						// Keys are upper-cased under a HELP_ prefix, so "overview=a.html" becomes
						// var HELP_OVERVIEW = "a.html";.
						newLine.append(tokens[0].toUpperCase().trim());
						newLine.append(" = \"");
						// Quotes or backslashes inside the value are not escaped in the generated
						// JavaScript string.
						newLine.append(tokens[1].trim());
						newLine.append("\";");
						ps.println(newLine.toString());
					}
				}
			}
		} catch (Exception e) {
			// Errors are only printed; neither the reader nor the output stream is closed on any
			// path.
			e.printStackTrace();
		}
		
	}
	
	public static void main(String[] args) {
		FileReader fr = null;
		FileOutputStream fos = null;
		// Both paths are relative to the working directory the program is started from.
		new PropertiesToJavaScript("csmHelpMappings.properties", "csmHelpMappings.js").convert();
	}
}
