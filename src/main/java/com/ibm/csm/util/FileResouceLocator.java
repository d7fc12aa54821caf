package com.ibm.csm.util;

import java.io.File;

/**
 * This class contains methods to read file resources for the CSM.
 * 
 */
public class FileResouceLocator
{
    /** The WAS home location */
    private static final String WAS_HOME = System.getProperty("server.root", System.getProperty("user.dir", "."));

    /** The directory separator taken from the system properties, "/" if not set. */
    private static final String DIRECTORY_SEPARATOR = System.getProperty("file.separator", "/");

    /**The property file directory */
    private static final String PROP_DIR = "properties";
    
    /**The property file location on the WAS server */
    private static final String PROPERTY_FILE_LOCATION = WAS_HOME + DIRECTORY_SEPARATOR + PROP_DIR;


    /**
	 * This method finds the property file depending whether or not detailed
	 * TPCR installation will be used.
     *
	 * @param fileName The finalized filename of the property file.
	 * 
	 * @return The property file object for that locator
	 */ 
    public static File findPropFile(String fileName)
    {
    	// The TPCR_HOME environment variable takes precedence over the WAS location; only its
    	// presence is checked, so an empty value yields a path rooted at the separator.
    	File locatedFile = null;
        String tpcrHome = System.getenv("TPCR_HOME");
        
        // We're using an set up installing TPCR ...
        if ( tpcrHome != null )
        {
        	// With TPCR_HOME=/opt/tpcr and "/" as separator, "a.properties" resolves to
        	// /opt/tpcr/config/a.properties.
        	String pname = tpcrHome + DIRECTORY_SEPARATOR + "config" + DIRECTORY_SEPARATOR + fileName;
        	locatedFile = new File(pname);
        }
        else
        {
            // This is the default location under WAS
        	locatedFile = new File(PROPERTY_FILE_LOCATION + DIRECTORY_SEPARATOR + fileName);
        }
        // Only a path is built here; the returned File may not exist and callers must check it
        // themselves.
        return locatedFile;
    }
}
