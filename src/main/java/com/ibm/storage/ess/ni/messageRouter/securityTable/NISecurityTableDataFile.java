package com.ibm.storage.ess.ni.messageRouter.securityTable;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableNodeDataImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Singleton wrapper around the properties file behind the security table. Node values are stored
 * under "node#PARAM" keys, while table-wide values use bare keys.
 */
public class NISecurityTableDataFile
{

	// Logging static variables
	protected final static Logger logger = NILoggerFactory.getLogger(NISecurityTableDataFile.class);

	
	// The singleton instance.
	private static NISecurityTableDataFile dataFile = null;
	private Properties properties;
	// The default file name for the security table.
	private static final String defaultPropertiesFileName = "NIResourceManagementTable.properties";
	private static final String keySeparator = "#";
	private static final String installFlagFileName = ".NIResourceManagementInstalled";

	// The system property pointing to the current properties file name.
	public static final String SECURITY_TABLE_PROPERTY = "com.ibm.storage.ess.ni.messageRouter.ResourceManager";
	// This is the path to the security table
	private String propertiesFileName;
	private String propertiesPath;
	private String baseEntryNameInFile;
	// This is an input stream, we use it to check if we opened the file for the first time.
	private FileInputStream inputStream = null;
	// Properties
	protected final static String PROPERTY_TABLE_BASE_NODENAME = "BASENODENAME";
	protected final static String PROPERTY_TABLE_LAST_ACTION = "LASTACTION";
	protected final static String PROPERTY_TABLE_CURREENT_ACTION = "CURRENTACTION";
	protected final static String PROPERTY_TABLE_PLEX_NICKNAME = "PLEXNICKNAME";
	protected final static String PROPERTY_TABLE_RESOURCE_ACTION = "RESOURCEACTION";
	public final static String PROPERTY_ENTRY_NODENAME = "NODENAME";
	public final static String PROPERTY_ENTRY_NICKNAME = "NICKNAME";
	public final static String PROPERTY_ENTRY_NODEIP = "NODEIP";
	public final static String PROPERTY_ENTRY_CONNET_STATUS = "CONNECTSTATUS";
	public final static String PROPERTY_ENTRY_SECURED = "SECURED";
	public final static String PROPERTY_ENTRY_AUTH_KEY = "KEY";
	public final static String PROPERTY_ENTRY_CODE_VERSION = "CODEVERSION";
	public final static String PROPERTY_ENTRY_STATE = "SECURITYSTATUS";
	public final static String PROPERTY_ENTRY_CODE_LEVEL = "CODELEVEL";

	
	
	/**
	 * This is the constructor.
	 */
	private NISecurityTableDataFile()
	{
		super();
	}

	/**
	 * Get the NISecurityTableDataFile singleton.
	 * 
	 * @return the singleton, or null if the table could not be loaded
	 */
	protected synchronized static NISecurityTableDataFile getSecurityTableDataFile()
	{
        // A failed load leaves the singleton null, so the next call tries to load again instead of
        // caching a broken instance.
        if(dataFile==null){
			dataFile = new NISecurityTableDataFile();
			if (!dataFile.createProperties())
			{
				dataFile = null;
			}
        }
		return dataFile;
	}

	
	/**
	 * Update an entry with a specific key, value is overridden if exists.
	 * @param key
	 * @param value
	 * @param forceSave
	 * @return
	 */
	protected synchronized boolean updateTableEntry( String key, Object value, boolean forceSave){
		// We have to update the property, and then force it back.
		this.updateTableProperty( key, value);
		if ( forceSave){
			return this.flush();
		}
		return true;
	}
	
	
	/**
	 * Updates an entry in the resource management table.
	 * @param nodeName
	 * @param parameter
	 * @param value
	 * @return 
	 */
	protected synchronized boolean updateEntry( String nodeName, String parameter, Object value, boolean forceSave)
	{
		// Update the property in memory only; the flag is passed on as the spare marker.
		this.updateEntryProperty( nodeName, parameter, value, forceSave);
		return true;
	}

	/**
	 * Updates an entire node's entries.
	 * @param nodeData
	 * @param forceSave
	 * @param forceSpare
	 * @return
	 */
	protected synchronized boolean updateNodeEntries( NISecurityTableNodeData nodeData, boolean forceSave, boolean forceSpare)
	{
		// With forceSpare set, all eight values go to "_node#PARAM" keys. readAllEntries splits
		// those into a node name that starts with "_", so spare copies load as separate nodes.
		String nodeName = nodeData.getNodeName();
		// Go over all the different values of the NISecurityTableNodeData and update the persistent store.
		this.updateEntryProperty( nodeName, PROPERTY_ENTRY_NICKNAME, nodeData.getNickname(), forceSpare);
		this.updateEntryProperty( nodeName, PROPERTY_ENTRY_NODEIP, nodeData.getNodeIP(), forceSpare);
		this.updateEntryProperty( nodeName, PROPERTY_ENTRY_CONNET_STATUS, new Integer( nodeData.getConnectionStatus()), forceSpare);
		this.updateEntryProperty( nodeName, PROPERTY_ENTRY_SECURED, new Boolean( nodeData.isSecured()), forceSpare);
		this.updateEntryProperty( nodeName, PROPERTY_ENTRY_STATE, new Integer( nodeData.getState()), forceSpare);
		this.updateEntryProperty( nodeName, PROPERTY_ENTRY_AUTH_KEY, nodeData.getEncryptedAuthenticatedKey(), forceSpare);
		this.updateEntryProperty( nodeName, PROPERTY_ENTRY_CODE_VERSION, nodeData.getCodeVersion(), forceSpare);
		this.updateEntryProperty( nodeName, PROPERTY_ENTRY_CODE_LEVEL, new Integer( nodeData.getCodeLevel()), forceSpare);
		
		if ( forceSave){
			return this.flush();
		}
		return true;
	}
	
	/**
	 * Removes an entire node's entries.
	 * @param nodeName
	 * @return
	 */
	protected synchronized boolean removeNodeEntries( String nodeName)
	{
		// Go over all the different values of the NISecurityTableNodeData and remove them from the persistent store.
		this.removeProperty( nodeName, PROPERTY_ENTRY_NICKNAME);
		this.removeProperty( nodeName, PROPERTY_ENTRY_NODEIP);
		this.removeProperty( nodeName, PROPERTY_ENTRY_CONNET_STATUS);
		this.removeProperty( nodeName, PROPERTY_ENTRY_SECURED);
		this.removeProperty( nodeName, PROPERTY_ENTRY_STATE);
		this.removeProperty( nodeName, PROPERTY_ENTRY_AUTH_KEY);
		this.removeProperty( nodeName, PROPERTY_ENTRY_CODE_VERSION);
		this.removeProperty( nodeName, PROPERTY_ENTRY_CODE_LEVEL);

		return true;
	}
	
	/**
	 * Reads a security table parameter.
	 * @param attributeName
	 * @param attributeDefault
	 * @return
	 */
	protected String readSecurityTableAttribute( String attributeName, String attributeDefault)
	{
		// Returns the default for both a missing value and an empty value. getPropertyData also
		// writes an empty entry for a missing key, so the key gets saved on the next flush.
		String attribute = this.getPropertyData( attributeName);
		if( attribute.length()==0){
			return attributeDefault;
		}
		return attribute;
	}

	/**
	 * Reads a security table parameter.
	 * @param attributeName
	 * @param attributeDefault
	 * @return
	 */
	protected int readSecurityTableAttributeInt( String attributeName, int attributeDefault)
	{
		String attribute = this.getPropertyData( attributeName);
		// If we have no attribute, set the default.
		if( attribute.length()==0){
			return attributeDefault;
		}
		// We have an attribute, now we try to set it.
		int attributeInt;
		try {
			attributeInt = Integer.parseInt( attribute);
		} catch (NumberFormatException e) {
			// Something went wrong with the parsing.
			logger.throwable(e);
			logger.error( "Key="+attributeName+", Data="+attribute);
			// Set the default then.
			return attributeDefault;
		}
		return attributeInt;
	}
	
	/**
	 * Returns a certain property from the property file.
	 * @param key
	 * @return
	 */
	private String getPropertyData( String key)
	{
		// A lookup has a side effect: a missing key is added with value "". That is why
		// table-level keys must be skipped explicitly in readAllEntries.
		String prop = properties.getProperty( key);
		if( prop==null){
			this.updateTableProperty(key, null);
			return "";
		}
		return prop;
	}

	/**
	 * Commits the current status information of all the entries.
	 * @return
	 */
	protected boolean commit()
	{
		return this.flush();
	}
	
	// Reads the whole file, and returns a list of all the NISecurityTableNodeData objects in the file.
	protected synchronized List readAllEntries()
	{
		HashMap nodeDataMap = new HashMap();
		List nodeDataList = new ArrayList();
		
		// We iterarte over the properties, read and create the NISecurityTableNodeData objects.
		Iterator iterator = properties.keySet().iterator();
		while( iterator.hasNext()){
			String key = (String)iterator.next();
			// Ignore the table-level entries.
			if( key.equals(PROPERTY_TABLE_BASE_NODENAME)
					|| key.equals(PROPERTY_TABLE_CURREENT_ACTION)
					|| key.equals(PROPERTY_TABLE_RESOURCE_ACTION)
					|| key.equals(PROPERTY_TABLE_LAST_ACTION)
					|| key.equals(PROPERTY_TABLE_PLEX_NICKNAME)){
				continue;
			}
			// The key must split into exactly two parts. A node name or value containing "#" gives
			// a different count, and that key is skipped with an error.
			String[] keyParts = key.split( keySeparator);
			if( keyParts.length!=2){
				logger.error( "STM: Invalid property key. NAME="+key);
				continue;
			} 
			String nodeName = keyParts[ 0];
			String parameterName = keyParts[ 1];
			// We get the nodeData, create it if needed.
			NISecurityTableNodeData nodeData = (NISecurityTableNodeData)nodeDataMap.get( nodeName);
			if( nodeData==null){
				nodeData = new NISecurityTableNodeDataImpl( nodeName);
				nodeDataMap.put( nodeName, nodeData);
				nodeDataList.add( nodeData);
			}
			// If the parameter name is empty, then this is an entry to be ignored.
			if( parameterName.length()==0){
				continue;
			}
			setParameters( nodeData, parameterName, (String)properties.get( key));
		}
		
		return nodeDataList;
	}

	
	/**
	 * Sets the parameter in the nodeData object.
	 * @param parameterName
	 * @param parameter
	 */
	private void setParameters( NISecurityTableNodeData nodeData, String parameterName, String parameter) 
	{
		try{
			// Each parameter is parsed on its own. A bad value is logged and leaves that one field
			// at its default, without stopping the rest of the entries.
			if( parameter==null)
				return;

			if( parameterName.equals(PROPERTY_ENTRY_NODENAME)){
				nodeData.setNodeName( parameter);
			} else if( parameterName.equals(PROPERTY_ENTRY_NICKNAME)){
				nodeData.setNickname( parameter);
			} else if( parameterName.equals(PROPERTY_ENTRY_NODEIP)){
				// Resolve the address.
				if( parameter.length()>0){
					nodeData.setNodeIP( InetAddress.getByName( parameter));
				}
			} else if( parameterName.equals(PROPERTY_ENTRY_CONNET_STATUS)){
				nodeData.setConnectionStatus( Integer.parseInt( parameter));
			} else if( parameterName.equals(PROPERTY_ENTRY_SECURED)){
				nodeData.setSecured( new Boolean( parameter)); 
			} else if( parameterName.equals(PROPERTY_ENTRY_STATE)){
				nodeData.setState( Integer.parseInt( parameter));
			} else if( parameterName.equals(PROPERTY_ENTRY_AUTH_KEY)){
				if( parameter.length()>0){
					nodeData.setEncryptedAuthenticatedKey( parameter);
				}
			} else if( parameterName.equals(PROPERTY_ENTRY_CODE_VERSION)){
				// The stored code version has a one-character prefix, which is skipped here.
				if( parameter.length()>0){
					// Example: a stored value "V12" parses to 12. Its first character is dropped
					// before parsing, and the key part stays null.
					long codeVersion = Long.parseLong( parameter.substring(1));
					nodeData.setCodeVersion( new NICodeVersion( codeVersion, null));
				}
			} else if( parameterName.equals(PROPERTY_ENTRY_CODE_LEVEL)){
				nodeData.setCodeLevel( Integer.parseInt( parameter));
			} else {
				logger.warning( "UnknownParameter: NodeName="+nodeData.getNodeName()+", ParameterName="+parameterName+", Parameter"+parameter);
			}
		} catch( Exception e){
			logger.throwable(e);
			logger.warning( "Exception: NodeName="+nodeData.getNodeName()+", ParameterName="+parameterName+", Parameter"+parameter);
		}
	}
	

	/**
	 * Checks whether the security table file exists.
	 * @return
	 */
	protected boolean isSecurityTableFileExist()
	{
		File file = new File( propertiesFileName);
		boolean retval = file.exists();
		if( !retval){
			logger.warning( "STM: No security table file found. PATH="+propertiesFileName);
		}
		return retval;
	}
	
	/**
	 * Just loads the table, if it wasn't loaded before.
	 * @return
	 */
	private synchronized boolean createProperties()
	{
		boolean processed = true;
		// The file is only checked and created when no stream is open, meaning this is the first
		// load.
		boolean checkFile = this.inputStream==null;
		// Check if the file name is set in the properties.
		String table = System.getProperty( SECURITY_TABLE_PROPERTY);
		if( table!=null){
			propertiesFileName = table;
		} else {
			propertiesFileName = defaultPropertiesFileName;
			logger.warning( "STM: No security table file name in system properties.");
		}
		// Create the new Properties object.
		properties = new Properties();
		// Create the table file if it doesn't exist yet.
		if( checkFile && !isSecurityTableFileExist()){
			processed = this.createSecurityTableFile();
			if( !processed){
				return false;
			}
		}
		// Read the security table.
		try {
			// Open the table file.
			inputStream = new FileInputStream( propertiesFileName);
			// Open the property file.
			properties.load(inputStream);
		} catch (FileNotFoundException e) {
			logger.throwable(e);
			logger.warning( "STM: Security table file not found.");
			inputStream = null;
			return false;
		} catch (IOException e) {
			logger.throwable(e);
			logger.error( "STM: Unable to load security table properties - IOException");
			processed = false;
		}
		// Now, close the inputstream and set it back to null.
		try {
			// If load threw an IOException, the stream is still open here and gets closed. Only a
			// missing file returns early with the stream reset to null.
			inputStream.close();
		} catch (IOException e) {
			logger.throwable(e);
			logger.error( "STM: Unable to close security table file - IOException");
			processed = false;
		}
		inputStream = null;
		return processed;
	}

	/**
	 * Open a FileOutputStream
	 * @return
	 */
	private FileOutputStream openOutputStream()
	{
		// Write to the properties' file.
		FileOutputStream output = null;
		try {
			output = new FileOutputStream( propertiesFileName);
		} catch (FileNotFoundException e) {
			logger.throwable(e);
			logger.error( "STM: Security table file not found.");
			return null;
		}
		return output;		
	}

	/**
	 * The file wasn't created, we create it now.
	 * @return
	 */
	private boolean createSecurityTableFile()
	{
		File tableFile = new File( propertiesFileName);
		// First, check if the file directory exists.
		File parent = tableFile.getParentFile();
		if( parent!=null && !parent.exists()){
			boolean created = parent.mkdirs();
			if( !created){
				logger.error( "STM: Unable to create security table file directory.");
				return false;
			}
		}
		boolean tableFileCreated = false;
		try {
			// createNewFile returns false when the file already exists. That can happen if the
			// file appears after isSecurityTableFileExist checked, and it is treated as a failure.
			tableFileCreated = tableFile.createNewFile();
			if( tableFileCreated) {
				return true;
			} else {
				logger.error( "STM: Unable to security table file - createNewFile failed.");
				return false;
			}
		} catch (IOException e) {
			logger.throwable(e);
			logger.error( "STM: Unable to create security table file. - IO Exception");
			return false;
		}
	}

	/**
	 * Checks whether the install flag file exists.
	 * @return
	 */
	protected boolean getNewInstallFlag()
	{
		return this.getInstallFlagFile().exists();
	}
	
	private File getInstallFlagFile(){
		File file = new File( propertiesFileName);
		String installFlagFile = installFlagFileName;
		// For debug.
		if( System.getProperty("essni.debug.file")!=null && NIAgentProperties.is1750CEC()){
			String nodeName = NIMessageRouterMetaData.getEssServerName();
			installFlagFile += ("."+nodeName.substring(nodeName.length()-1));
		}
		// The flag file sits next to the table file. getParent() is null for a bare file name, and
		// then the flag resolves against the working directory.
		File installFile = new File( file.getParent(), installFlagFile);
		return installFile;
	}
	
	/**
	 * Creates the install flag file.
	 * @return
	 */
	protected boolean resetNewInstallFlag()
	{
		// Create the flag in the same directory.
		try {
			this.getInstallFlagFile().createNewFile();
			logger.error( "STM: Install flag file created.");
		} catch (IOException e) {
			logger.error( "STM: Unable to create install flag file - IO Exception");
			logger.throwable(e);
		}

		// Always returns true, even when the flag file could not be created.
		return true;
	}

	
	/**
	 * Updates the entry's property.
	 * @param nodeName
	 * @param parameter
	 * @param value
	 * @param forceSpare
	 */
	private synchronized void updateEntryProperty( String nodeName, String parameter, Object value, boolean forceSpare)
	{
		String key = nodeName+keySeparator+parameter;
		if( forceSpare){
			key = "_"+key;
		}
		String stringValue = this.objectToString( value);
		properties.setProperty( key, stringValue);
	}
	
	/**
	 * Updates a table property.
	 * @param key
	 * @param value
	 */
	private synchronized void updateTableProperty( String key, Object value)
	{
		String stringValue = this.objectToString( value);
		properties.setProperty( key, stringValue);
	}

	/**
	 * Converts the object to a string for property updating.
	 * @param value
	 * @return
	 */
	private String objectToString( Object value)
	{
		String stringValue = "";
		if( value!=null){
			// NICodeVersion is stored using its own toString.
			if( value instanceof NICodeVersion){
				stringValue = ((NICodeVersion)value).toString();
			} else {
				stringValue = value.toString();
				// InetAddress.toString() returns "host/address"; keep only the address.
				if( value instanceof InetAddress){
					String[] splitString = stringValue.split( "/");
					stringValue = splitString[ 1];
				}
			}
		}
		return stringValue;
	}
	
	/**
	 * Remove a property from the persistent store.
	 * @param nodeName
	 * @param parameter
	 * @return
	 */
	private boolean removeProperty( String nodeName, String parameter)
	{
		String key = nodeName+keySeparator+parameter;
		// A missing key is logged but not treated as fatal. removeNodeEntries returns true either
		// way.
		Object object = properties.remove( key);
		if( object==null){
			// Not a fatal error.
			logger.error( "Key="+key+" not found.");
		} 
		return object!=null;
	}

	
	/**
	 * Forces the prorerties stored in memory back to file.
	 * @return false if the file could not be opened or written.
	 */
	private boolean flush()
	{
		// FileOutputStream truncates the file before store writes it. A failure partway through
		// can therefore leave the table short on disk, while memory stays complete.
		FileOutputStream outputStream = this.openOutputStream();
		if( outputStream==null){
			return false;
		}
		boolean processed = true;
		try {
			// processed is cleared on a write error, so the method returns false when the file
			// could not be opened or written.
			properties.store( outputStream, null);
			outputStream.flush();
		} catch (IOException e) {
			// This is a semi-fatal error - we were updating, but were unable to...
			logger.error( "STM: Unable to write to security table file - IOException");
			logger.throwable(e);
			processed = false;
		}
		try {
			outputStream.close();
		} catch (IOException e) {
			// This is really a non-fatal error...
			logger.error( "STM: Unable to close to security table file - IOException");
			logger.throwable(e);
		}
		return processed;		
	}

}
