/*
 * Owns one diagnostics output file per instance. The constructor records the path and immediately
 * creates the file empty, deleting any existing copy, so an instance exists only if that step
 * succeeded. writeToFile then replaces the whole file content with a buffer, which the subclasses
 * call once they have built their reports. The File object is kept in a field that both steps
 * share.
 */
package com.ibm.csm.server.diagnostics;

import com.ibm.csm.server.log.RMLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ConfigurationDiagnostics {

	protected String fileName = null;
	
	public final static String SRC = "logs";
	/**
	 * Taken from the platform, so reports use that platform's line endings.
	 */
	public final static String LINE_SEPARATOR = System.getProperty("line.separator");
	
	private File configFile;

	
	/**
	 * This class handles file level config diagnostic data collection and diagnostics setup 
	 * 
	 * @param fileName
	 * @throws ConfigurationDiagnosticsException
	 */
	public ConfigurationDiagnostics(String fileName) throws ConfigurationDiagnosticsException {
		
		// Must come first, because the file creation below reads fileName.
		setFileName(fileName);
		this.getNewConfigDiagnosticsFile();
	}

	
	
	/**
	 * method to create new empty config info file
	 * 
	 * @return file
	 * @throws ConfigurationDiagnosticsException
	 */
	public File getNewConfigDiagnosticsFile() throws ConfigurationDiagnosticsException {
		
		RMLog.log.entry(this, "getNewConfigDiagnosticsFile", "creating or emptying config file");
		
		// try to create an empty file to write to - delete and create new if it already exists
		try{
			// create the file
			configFile = new File(fileName);
			// createNewFile returns false when the file already exists. The old file is then
			// deleted and created again, and the exists check below confirms that the second
			// attempt worked, since its result is not read.
			if(configFile.createNewFile() == false){
				RMLog.log.trace("ConfigDiagnostics", "collectSessionConfigInfo", "file may already exists...delete it");
				if(configFile.delete() == false){
					RMLog.log.exit("ConfigDiagnostics", "collectSessionConfigInfo", "unable to delete file");
					throw new ConfigurationDiagnosticsException("Unable to delete existing file");
				}else{
					RMLog.log.trace("ConfigDiagnostics", "collectSessionConfigInfo", "file deleted...now create new");
					// try again
					configFile.createNewFile();
				}
			}

			// double check
			if(configFile.exists() == false){
				RMLog.log.exit("ConfigDiagnostics", "collectSessionConfigInfo", "file not created...unable to collect session info");
				throw new ConfigurationDiagnosticsException("Unable to retrieve a new config file");
			}else{
				RMLog.log.exit("ConfigDiagnostics", "collectSessionConfigInfo", "successfully created new file");
				return configFile;
			}
		}catch(IOException e){
			RMLog.log.exception("ConfigDiagnostics", "exception", e);
			// Raised, for example, when a parent directory such as logs/CSM is missing. The
			// IOException is only logged and is not attached as the cause.
			throw new ConfigurationDiagnosticsException("Exception occured retrieving new config file");
		}
	}
	
	
	public void writeToFile(StringBuffer output) throws ConfigurationDiagnosticsException {
		
		RMLog.log.entry(this, "writeToFile", "write string to the file");
	
		try{
			// FileWriter without the append flag truncates, so each call replaces whatever an
			// earlier call wrote. It needs the File created in the constructor.
			FileWriter fw = new FileWriter(this.getConfigFile());
			RMLog.log.trace(this, "ConfigurationDiagnostics", "retrieved the file writer");
			if(fw != null){
				fw.write(output.toString());
				fw.close();
			}else{
				throw new ConfigurationDiagnosticsException("Could not get a file writer");
			}
			RMLog.log.trace(this, "ConfigurationDiagnostics", "completed write to file");
		}catch(IOException e){
			// log exception and throw 
			RMLog.log.exception(this, "exception", e);
			throw new ConfigurationDiagnosticsException("Exception writing to file");
		}
		
		RMLog.log.exit(this, "writeToFile");
		return;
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
