package com.ibm.storage.csm.gui.util;

import com.ibm.csm.util.PropertyException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class is used to access all of the properties found within the CSM GUI
 * project. Changing this class should be done with caution.
 */
public class ConfigurationManager
{
	/**
	 *	Location of the WebSphere Application Server.
	 */
	private static final String WAS_HOME = System.getProperty("server.root", System.getProperty("user.dir", "."));

	/**
	 * 	Directory separator of the operating system.
	 */
	private static final String DIRECTORY_SEPARATOR = System.getProperty("file.separator", "/");   		
	/**
	 * 	Properties directory of the product.
	 */
	private static final String PROPERTY_FILE_DIRECTORY = "properties";

	/**
	 * 	Properties location of the product.
	 */
	private static final String PROPERTY_FILE_LOCATION = ConfigurationManager.WAS_HOME 
											+ ConfigurationManager.DIRECTORY_SEPARATOR  
											+ ConfigurationManager.PROPERTY_FILE_DIRECTORY;

	/**
	 * 	File extension for properties file of the product.
	 */
	private static final String PROPERTY_FILE_EXTENSION = ".properties";

	/**
	 * Holds an instance of the Properties file.
	 */
	private Properties properties = null;

	/**
	 * Holds the path relative to the property.
	 */
	private String propertyFileLocation = null;

	/**
	 * Property file for CSM GUI deployed servlet.
	 */
	private File propertyFile = null;

	/**
	 * Property file header information that needs to persist
	 */
	private String header = null;

	/**
	 * 	Creates an empty configuration.
	 * 
	 *  No parameters to this constructor would require the user to 
	 *  specify the location of the configuration file.
	 */
	public ConfigurationManager()
	{
		properties = new Properties();
	}

	public ConfigurationManager(String configFileName) throws PropertyException
	{
		initLoad(configFileName);
	}
	/**
	 * 	Retrieves the configuration file
	 * 
	 *  Two Parameters, this will load the contents of the supplied file, and the 
	 *  directory is used to denote the location of the file.
	 *
	 * @param	filename	Name of the file.
	 * @param	dir			Directory.
	 * @throws	PropertyException	If the configuration can not be found.
	 * @see 	load(String, String)
	 */
	public ConfigurationManager(String filename, String dir) throws PropertyException
	{
		this.properties = new Properties();
		this.load(filename, dir);
	}

 	/**
 	 * Initialize Load
 	 * 
 	 * @param	filename	Name of the file.
	 * @throws	PropertyException	If the configuration can not be found.
 	 */
	private void initLoad(String filename) throws PropertyException
	{
		String tpcDir =	System.getenv("TPCR_HOME");
		if(this.properties == null){
			this.properties = new Properties();
		}
		if(tpcDir != null){
			// When TPCR_HOME is set, files are read from its config directory instead of the
			// properties directory under server.root.
			this.load(filename, tpcDir + ConfigurationManager.DIRECTORY_SEPARATOR + "config");
		}else{
			this.load(filename, ConfigurationManager.PROPERTY_FILE_LOCATION);
		}

	}

	/**
	 *  This is the default load set of configuration files.
	 *
	 * @param	filename	Name of the file.
	 * @throws	PropertyException	If the configuration can not be found.
	 */ 
 	public void load(String filename)  throws PropertyException
 	{
		this.initLoad(filename);
	}
	
 	/**
	 * Loads the property file based on the passed in arguments for file name
	 * and the directory in which it is located.
	 * 
	 * @param	filename	Name of the file.
	 * @param	dir			Directory of the file.
	 * @throws	PropertyException	If the configuration can not be found.
	 */
	public void load(String filename, String dir) throws PropertyException
	{
		// The extension is always appended, so callers pass the bare name: "csm" in dir "/opt/x"
		// gives "/opt/x/csm.properties".
		this.propertyFileLocation = dir 
							+ ConfigurationManager.DIRECTORY_SEPARATOR 
							+ filename +ConfigurationManager.PROPERTY_FILE_EXTENSION;

		this.propertyFile = new File(this.propertyFileLocation);
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(this.propertyFile);
			// Values are read before the header scan; a second load on the same instance merges
			// into the existing properties.
			this.properties.load(fis);
		}
		catch(IOException e)
		{
			throw new PropertyException("Property file " + 
										propertyFileLocation + 
										" does not exist and has failed to load: " + 
										e.getMessage());
		}
		finally
		{
			if(fis != null)
			{
				try { fis.close(); } catch(IOException e) {}
			}
		}

		// The file is opened a second time just to capture its leading comment block, which is
		// written back by commitChanges.
		LineNumberReader lnr = null;
		try
		{
			lnr = new LineNumberReader(new FileReader(this.propertyFile));
			// The header starts with an extra "#" line because store() prefixes only the first
			// line of the comment with "#".
			StringBuffer header = new StringBuffer("#");
			header.append(System.getProperty("line.separator"));
			boolean hasmatches = false; 
			String line = lnr.readLine();
			// A leading "##" line is skipped and not kept in the header.
			if (line != null && line.equals("##"))
			{
				line = lnr.readLine();
			}
			// Only the unbroken run of "#" lines at the top counts as header; scanning stops at
			// the first blank or non-comment line.
			while (line != null && line.startsWith("#"))
			{
				hasmatches = true;
				header.append(line).append(System.getProperty("line.separator"));
				line = lnr.readLine();
			}
			// The header is replaced only when comment lines were found, so a file without one
			// keeps any header from an earlier load.
			if (hasmatches)
			{
				this.header = header.toString();
			}
		}
		catch(IOException e)
		{
			throw new PropertyException("Property file " + 
								propertyFileLocation + 
								" does not exist and has failed to load: " + 
								e.getMessage());
		}
		finally
		{
			if (lnr != null)
			{
				try {
					lnr.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Returns the property value given the property key.
	 * 
	 * @param	key	A property key to look up.
	 * @return		Value of property.
	 */
	public String getPropertyValue(String key)
	{
		// Values come back trimmed, so trailing spaces in the file are never seen by callers.
		String value = properties.getProperty(key);
		if (value != null)
		{
			value = value.trim();
		}
		return value;
	}
	/**
	 * Returns the property value given the property key and a default.
	 * 
	 * @param	key	A property key to look up.
	 * @param	df	Default value if the key is not found.
	 * @return		Value of property
	 */
	public String getPropertyValue(String key, String df)
	{
		String value = properties.getProperty(key, df);
		if (value != null)
		{
			value = value.trim();
		}
		return value;
	}

	/**
	 * Sets the property value based on the passed in key.
	 * 
	 * @param	key				The key of the property value.
	 * @param	keyValue	The actual value of the property.
	 */
	public void setPropertyValue(String key, String keyValue)
	{
		properties.setProperty(key, keyValue);
	}

	/**
	 * Returns an Enumeration of all keys
	 * 
	 * @return Enumeration
	 */
	public Enumeration getPropertyKeys()
	{
		return properties.propertyNames();
	}

	/**
	 * Commits the current set of changes that have been made to 
	 * the properties file. Does nothing if no property file has been loaded.
	 * 
	 * @throws	PropertyException	If the property file is unable to be written to.
	 */
	public void commitChanges() throws PropertyException
	{
		// Instances made with the no-argument constructor have no file and cannot persist changes.
		if(this.propertyFile == null)
		{
			return;
		}
		
		final String fileComments = "This is an auto-generated property file for " + 
									this.propertyFile.getName() + ".  Please do not change " +
									"this file as it could result in undesirable conditions.";
		String comment = fileComments;
		if (this.header != null)
		{
			// A captured header takes the place of the generated warning text as the stored
			// comment.
			comment = this.header;
		}
		
		FileOutputStream fos = null;
		try
		{
			// The file is truncated on open, so a failure inside store() can leave it empty or
			// partial.
			fos = new FileOutputStream(this.propertyFile);
			properties.store(fos, comment);
		}
		catch(IOException e)
		{
			throw new PropertyException("Failed to save the property file " +
										this.propertyFileLocation +
										": " + e.getMessage());
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
}
