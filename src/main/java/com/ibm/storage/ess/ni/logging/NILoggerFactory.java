/*
 * Builds one shared LogManager when the class loads. The config name comes from the
 * com.ibm.storage.ess.ni.logging property, or niClientLogging.properties by default. It is read
 * from disk if that file exists, or else as a classpath resource relative to this class's package.
 * If nothing is found or an exception occurs, the default manager is used. getLogger keys loggers
 * by fully qualified class name.
 */
package com.ibm.storage.ess.ni.logging;

import com.ibm.storage.ess.logging.LogManager;
import com.ibm.storage.ess.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class NILoggerFactory
{
    private static LogManager lm = null;

    private final static String CLIENT_FILE_NAME = "niClientLogging.properties";
    private final static String LOGGING_FILE_SYSTEM_PROPERTY = "com.ibm.storage.ess.ni.logging";

    static {
		InputStream new_file = null;
        try
        {
            String logging_file
                    = System.getProperty(LOGGING_FILE_SYSTEM_PROPERTY, CLIENT_FILE_NAME);
            File file = new File(logging_file);
            if (file.exists())
            {
                new_file = new FileInputStream(file);
            } else
            {
                //from the classpath
                new_file = NILoggerFactory.class.getResourceAsStream(logging_file);
            }
        } catch(Exception ex)
        {
            new_file = null;
        }
        if(new_file != null)
            lm = LogManager.getLogManager(new_file);
        else
            lm = LogManager.getLogManager();
    }

    public static Logger getLogger (Class c)
    {
        return lm.getLogger(c.getName());

    }

    private NILoggerFactory()
    {
        // do nothing
    }
}
