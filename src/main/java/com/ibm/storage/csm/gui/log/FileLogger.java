/*
 * Builds a file-backed handler for a logger that formats records with the trace formatter. It
 * reads the file name, the number of files and the maximum file size from configuration keys
 * derived from the logger's name. When a key is missing, or its value is not an integer, it uses a
 * default.
 */
package com.ibm.storage.csm.gui.log;

import com.ibm.log.FileHandler;
import com.ibm.log.Level;
import com.ibm.log.StreamHandler;
import com.ibm.storage.csm.gui.util.ConfigurationManager;

public class FileLogger extends Logger
{
    private FileHandler traceFile;
    private FileHandler msgFile;
    private String filename = null;
    
    public FileLogger(String name, String msgFile)
    {
        super(name, msgFile);
    }
    
    protected StreamHandler setupHandler(ConfigurationManager config)
    {
        // For a logger named X the keys are X.file, X.file.maxFiles and X.file.maxFileSize.
        String logKey = name + ".file";
        String maxFiles = name + ".file.maxFiles";
        int max = 5;
        String maxFileSize = name + ".file.maxFileSize";
        int maxSize = 1024;
        
        String logFileName = config.getPropertyValue(logKey, "csmGuiTrace.log");
        try{
            // A non-numeric value leaves max at its initial 5, matching the default string used
            // when the key is absent.
            max = Integer.parseInt(config.getPropertyValue(maxFiles, "5"));
        }catch(NumberFormatException e){
            // Default to 5.
        }
        
        try {
            maxSize = Integer.parseInt(config.getPropertyValue(maxFileSize, "1024"));
        }
        catch (NumberFormatException nfex) {
            // A non-numeric size likewise falls back to 1024, the same as the absent-key default.
            maxSize = 1024;
        }

        String levelKey = name + ".level";        
        Level level = Level.ALL;
        try{
          level = Level.getLevel(config.getPropertyValue(levelKey,"ALL"));          
        }catch(RuntimeException e){
            level = Level.ALL;
        }
        
        // Logger.initializeLogger, not this method, adds the returned handler to the level filter.
        FileHandler retVal = new FileHandler();
        retVal.setFileName(logFileName);
        retVal.setMaxFiles(max);
        retVal.setMaxFileSize(maxSize);
        retVal.setFormatter(new TraceFormatter());
        
        return(retVal);
    }
}
