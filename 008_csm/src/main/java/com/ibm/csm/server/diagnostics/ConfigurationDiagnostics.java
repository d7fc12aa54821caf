package com.ibm.csm.server.diagnostics;

import com.ibm.csm.server.log.RMLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes configuration diagnostic information to a file.
 */
public class ConfigurationDiagnostics {

	public static final String SRC = "logs"; 
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	protected String fileName;
	private File configFile;


	/**
	 * Builds the file at once, so any existing file of this name is emptied before any content is
	 * written.
	 */
	public ConfigurationDiagnostics(String fileNameIn) throws ConfigurationDiagnosticsException{
		setFileName(fileNameIn);
		getNewConfigDiagnosticsFile();
	}


	/**
	 * Creates and/or clears the diagnostics file.
	 */
	public File getNewConfigDiagnosticsFile() throws ConfigurationDiagnosticsException {		RMLog.log.entry(this, "getNewConfigDiagnosticsFile", "creating or emptying config file");
		try
		{
			// Open a new file to write the diagnostic info to
			configFile = new File(fileName);
			// Resolves the name to an absolute path, so relative names depend on the working
			// directory the process started in.
			configFile = new File(configFile.getAbsolutePath());

			// Create the file if needed
			if (!configFile.createNewFile()){
				RMLog.log.trace("ConfigDiagnostics", "collectSessionConfigInfo", "file may already exists...delete it");
				// The file may already exist, so delete it
				if (!configFile.delete()){
					RMLog.log.exit("ConfigDiagnostics", "collectSessionConfigInfo", "unable to delete file");
					// unable to set up a fresh file; cannot collect any info
					throw new ConfigurationDiagnosticsException("Unable to delete existing file");
				}
				RMLog.log.trace("ConfigDiagnostics", "collectSessionConfigInfo", "file deleted...now create new");
				// must be able to create the file here
				configFile.createNewFile();
			}
			if (!configFile.exists()){
				RMLog.log.exit("ConfigDiagnostics", "collectSessionConfigInfo", "file not created...unable to collect session info");
				// unable to set up a fresh file; cannot collect any info
				throw new ConfigurationDiagnosticsException("Unable to retrieve a new config file");
			}
			// If it works, say so.
			RMLog.log.exit("ConfigDiagnostics", "collectSessionConfigInfo", "successfully created new file");
		}
		catch (java.io.IOException ie)
		{
			// If the IOException comes from the first File call, configFile may still be unset,
			// and this line would throw NullPointerException.
			RMLog.log.info(this, "getNewConfigDiagnosticsFile", "is file writable? = " + configFile.canWrite());
			RMLog.log.exception("ConfigDiagnostics", "exception", ie);
			throw new ConfigurationDiagnosticsException("Exception occured retrieving new config file");
		}
		return configFile;
	}
	
	public void writeToFile(StringBuffer newContentsIn) throws ConfigurationDiagnosticsException {
		
		RMLog.log.entry(this, "writeToFile", "write string to the file");
		
		try
        {
        	// FileWriter truncates the file, so each call replaces the file's contents rather than
        	// appending to them. The constructor never returns null.
        	FileWriter configFileWriter = new FileWriter(getConfigFile());
            RMLog.log.trace(this, "ConfigurationDiagnostics", "retrieved the file writer");
            if (configFileWriter == null){
            	throw new ConfigurationDiagnosticsException("Could not get a file writer");
            }
            
            configFileWriter.write(newContentsIn.toString());
            configFileWriter.close();
            RMLog.log.trace(this, "ConfigurationDiagnostics", "completed write to file");
            
        } catch (IOException ioe){
        	RMLog.log.exception(this, "exception", ioe);
        	throw new ConfigurationDiagnosticsException("Exception writing to file");
        }
        
        RMLog.log.exit(this, "writeToFile");
		
	}


	public String getFileName() {
		return fileName;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	public File getConfigFile() {
		return configFile;
	}
}
