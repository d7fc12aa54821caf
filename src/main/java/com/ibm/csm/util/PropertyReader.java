package com.ibm.csm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class obtains the values set for the property file which can then be read to obtain
 * the properties values.
 * 
 */
public class PropertyReader
{
    /** The WAS home location */
    private static final String WAS_HOME = System.getProperty("server.root", System.getProperty("user.dir", "."));

    /** The directory separator taken from the system properties, "/" if not set. */
    private static final String DIRECTORY_SEPARATOR = System.getProperty("file.separator", "/");
    
    /**The property file directory */
    private static final String PROPERTY_FILE_DIRECTORY = "properties";
    
    /**The property file location on the WAS server */
    private static final String PROPERTY_FILE_LOCATION = WAS_HOME + DIRECTORY_SEPARATOR + PROPERTY_FILE_DIRECTORY;
    
    
    /**The property file extension is .properties */
    private static final String PROPERTY_FILE_EXTENSION = ".properties";
    
    /**The Properties that have been read from the property file will be stored here. */
    private Properties properties = null;
    
    /**The location of the property file */
    private String propertyFileLocation = null;
    
    /**The property file */
    private File propertyFile = null;

    /**The comment header read from the property file, kept when the file is saved */
    private String header = null;
    
    /**
     * Constructor, the name of the property file is required and the default location and the
     * default file extension is used.
     * 
     * @param propertyFileName
     * @throws PropertyException
     */
    public PropertyReader(String propertyFileName)
        throws PropertyException
    {
        // Uses TPCR_HOME/config when that variable is set, otherwise the WAS properties directory.
        initPropReader(propertyFileName, determinePropertiesLocation(), PROPERTY_FILE_EXTENSION);
    }
    
    
    /**
     * Constructor, the name of the property file is required, the location of the property
     * file is also required and the default file extension is used.
     * 
     * @param propertyFileName
     * @param propertyFileLocation
     * @throws PropertyException
     */
    public PropertyReader(String propertyFileName, String propertyFileLocation)
        throws PropertyException
    {
        initPropReader(propertyFileName, propertyFileLocation, PROPERTY_FILE_EXTENSION);
    }
    
    
    /**
     * Constructor, all parameters are required.
     * 
     * @param propertyFileName
     * @param propertyFileLocation
     * @param propertyFileExtension
     * @throws PropertyException
     */
    public PropertyReader(String propertyFileName, String propertyFileLocation, String propertyFileExtension)
        throws PropertyException
    {
        initPropReader(propertyFileName, propertyFileLocation, propertyFileExtension);
    }
    
    
    /**
     * This method is used to initialize this class, it is called by the constructors after property
     * file parameters are set.
     * 
     * @param propertyFileName
     * @param propertyFileDirectory
     * @param propertyFileExtension
     * @throws PropertyException
     */
    private void initPropReader(String propertyFileName, String propertyFileDirectory, String propertyFileExtension)
        throws PropertyException
    {
        //Object used to store properties.
        properties = new Properties();
        
        //The actual location of the property file is constructed from the parameters.
        propertyFileLocation = propertyFileDirectory + DIRECTORY_SEPARATOR + propertyFileName + propertyFileExtension;

        //Property file construct is initialized.
        propertyFile = new File(propertyFileLocation);
        FileInputStream in = null;
        
        //Properties are loaded from the property file to the properties in this class.
        try
        {
            in = new FileInputStream(propertyFile);
            properties.load(in);
        }
        catch ( IOException ie )
        {
            // Any read error is reported as a missing file, even if the file exists but cannot be
            // read.
            throw new PropertyException("Property file " + propertyFileLocation +
                                        " does not exist and has failed to load: " + ie.getMessage(), ie);
        }
        catch ( Throwable e )
        {
            e.printStackTrace();
            throw new PropertyException("Property file " + propertyFileLocation +
                                        " loading had an unexpected failure and has failed to load: " + e.getMessage(), e);
        }
        finally
        {
            if ( in != null )
            {
                try { in.close(); } catch ( IOException ioe ) {}
            }
        }
        
        
        //Using the property file again, but now the header is obtained.
        LineNumberReader reader = null;
        // The file is read a second time as text because Properties.load discards comments.
        try
        {
            reader = new LineNumberReader(new FileReader(propertyFile));
            
            // Properties.store writes "#" plus its comment and then a date line; the comment
            // starts with an empty line so the saved header lines come out intact.
            StringBuffer sb = new StringBuffer("#").append(System.getProperty("line.separator"));
            
            String line = reader.readLine();
            boolean readHeader = false;
            // Skips a leading "##" line so a header that was saved before is not doubled.
            if ( line != null && line.equals("##") ) //skip a leading "##" line
            {
                line = reader.readLine();
            }
            // Only the unbroken block of '#' lines at the top of the file counts as the header; it
            // ends at the first other line.
            while ( line != null && line.startsWith("#") )
            {
                readHeader = true;
                sb.append(line).append(System.getProperty("line.separator")); //add back line separators
                line = reader.readLine();
            }
            if ( readHeader )
            {
                header = sb.toString();
            }
        }
        catch ( IOException ie )
        {
            throw new PropertyException("Property file " + propertyFileLocation +
                                        " does not exist and has failed to load: " + ie.getMessage(), ie);
        }
        catch ( Throwable e )
        {
            e.printStackTrace();
            throw new PropertyException("Property file " + propertyFileLocation +
                                        " loading had an unexpected failure and has failed to load: " + e.getMessage(), e);
        }
        finally
        {
            if ( reader != null )
            {
                try { reader.close(); } catch ( IOException ioe ) {}
            }
        }
    }
    
    
    /**
     * Returns the trimmed value of the property with the given key.
     * 
     * @param key
     * @return
     */
    public String getPropertyValue(String key)
    {
        return getPropertyValue(key, null);
    }
    /**
     * Returns the trimmed value of the property with the given key, or the default value if not set.
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public String getPropertyValue(String key, String defaultValue)
    {
    	// The default value is returned as well, trimmed, when the key is missing.
    	String value = properties.getProperty(key, defaultValue);
        if ( value != null )
        {
            value = value.trim();
        }
        return value;
    }
    
    
    
    /**
     * Sets the value of the property with the given key.
     * 
     * @param key
     * @param value
     */
    public void setPropertyValue(String key, String value)
    {
        // A null key or value throws NullPointerException from Properties.
        properties.setProperty(key, value);
    }
    
    
    /**
     * Returns the names of all properties.
     * 
     * @return
     */
    public Enumeration<?> getPropertyKeys()
    {
        return properties.propertyNames();
    }
    
    
    /**
     * Method allows the property to be updated.
     * 
     * @throws PropertyException
     */
    public void commitChanges()
        throws PropertyException
    {
        String message = "This is an auto-generated property file for " + propertyFile.getName() + ".  Please do not change " +
                         "this file as it could result in undesirable conditions."; 
        // A header read from the file replaces the standard message so the file's comments are
        // kept.
        if ( header != null )
        {
            message = header;
        }
        
        FileOutputStream out = null;
        
        try
        {
            // Rewriting the whole file drops any comments other than the header and changes the
            // order of the entries.
            out = new FileOutputStream(propertyFile);
            properties.store(out, message);
        }
        catch ( IOException ioe )
        {
            throw new PropertyException("Failed to save the property file " + propertyFileLocation + ": " + ioe.getMessage(), ioe);
        }
        catch ( Throwable e )
        {
            e.printStackTrace();
            throw new PropertyException("Property file " + propertyFileLocation +
                                        " saving had an unexpected failure and has failed to save: " + e.getMessage(), e);
        }
        finally
        {
            if ( out != null )
            {
                try { out.close(); } catch ( IOException ioe ) {}
            }
        }
    }
    
    
    /**
     * This method finds the property file location depending whether or not detailed TPCR installation will be used.
     * 
     * @return The property file directory.
     */ 
    public static String determinePropertiesLocation()
    {
        // Follows the same TPCR_HOME rule as FileResouceLocator, but returns only the directory.
        String tpcrHomePath;
        String tpcrHome = System.getenv("TPCR_HOME");
        
        // We're using an set up installing TPCR ...
        if ( tpcrHome != null )
        {
            tpcrHomePath = tpcrHome + DIRECTORY_SEPARATOR + "config";
        }
        else
        {
            // This is the default location under WAS
            tpcrHomePath =  PROPERTY_FILE_LOCATION;
        }
    
        return tpcrHomePath;
    }    
}
