package com.ibm.csm.util;

import com.ibm.schryption.Schryption;
import com.ibm.schryption.SchryptionCreateException;
import com.ibm.schryption.SchryptionException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The property creator is a utility class that creates a property file and fills it with all of the required
 * attributes that are necessary in order to create a PropertyReader object.  This class can also be used
 * from the command line to create a property file and has the following attributes:  
 * 
 * File name: The actual file name of the property, valid file names are:
<ul>
	<li> ElementCatalog.properties
	<li> HardwareLayer.properties 
	<li> ReplicationMgr.properties
</ul>
 * Directory: (optional) The directory of the property file must be a valid system file path
 * Hostname:  (optional) The hostname of the WebSphere AppServer that will be connected to
 * Port number: (optional) The port number of the WebSphere AppServer
 * Username:	The username to login to the WebSphere AppServer
 * Password:	The password to login to the WebSphere AppServer, this will be encrypted
 * Keyfile:		(optional) The keyfile location where the client certificate is located
 * KeyPassword: (optional) The keypassword to access the key file, this will be encrypted
 * 
 * 
 */
public class PropertyCreator
{
    /**Property file name: ElementCatalog.properties */
    public static final String PROP_FILE_ELEMENT_CATALOG = "ElementCatalog.properties";
    /**Property file name: HardwareLayer.properties */
    public static final String PROP_FILE_HARDWARE_LAYER = "HardwareLayer.properties";
    /**Property file name: ReplicationMgr.properties */
    public static final String PROP_FILE_REPLICATION_MGR = "ReplicationMgr.properties";

    /**List of the valid property files that can be created */
    private final static String[] PROP_FILE_LIST = {PROP_FILE_ELEMENT_CATALOG, PROP_FILE_HARDWARE_LAYER, PROP_FILE_REPLICATION_MGR};
    
    /**Property name: hostname, defaults to localhost */
    private final static String PROP_HOSTNAME = "hostname";
    /**Property name: portnumber, defaults to 9443 */
    private final static String PROP_HOSTPORT = "portnumber";
    /**Property name: username, must be set */
    private final static String PROP_USERNAME = "username";
    /**Property name: password, this will be encrypted and must be set */
    private final static String PROP_PASSWORD = "password";
    /**Property name: keyfile, defaults to an empty string  */  
    private final static String PROP_KEYFILE = "keyfile";
    /**Property name: keypassword, this will be encrypted and defaults to an empty string */  
    private final static String PROP_KEYFILE_PASSWORD = "keypassword";

    /**Default is localhost */
    private final static String DEFAULT_HOSTNAME = "localhost";
    /**Default port for a secured WebSphere AppServer */
    private final static int DEFAULT_HOSTPORT = 9443;
    /**Default for keyfile */
    private final static String DEFAULT_KEYFILE = "";
    /**Default for keypassword */
    private final static String DEFAULT_KEYPASSWORD = "";

    
    /**
     * Creates a property file based on the given property file name and contains the attributes supplied.
     * 
     * (1) propertyFileName is required, and must be a valid property file name:<br> 
<ul>
	<li> ElementCatalog.properties
	<li> HardwareLayer.properties 
	<li> ReplicationMgr.properties
</ul><br>
     * (2) propertyDirectory is optional, either null or empty means that the property file will reside where this class is run.<br>
     * (3) hostname is optional, either null or empty means that the default "localhost" will be used<br><br>
     * (4) port number is optional, a value less than or equal to zero means that
     * 		the default 9443 port number will be used assuming the server is SSL secured.
     * @param propertyFileName
     * @param propertyDirectory
     * @param hostname
     * @param port
     * @param username
     * @param password
     * @param keyFile
     * @param keyPassword
     * @throws PropertyException
     */
	public static void createPropFile(String propertyFileName, String propertyDirectory, String hostname,
        int port, String username, String password, String keyFile, String keyPassword) throws PropertyException
	{
        // This literal is the key passed to Schryption; the encrypted values can only be read back
        // with the same key.
        byte[] hash = "SCHRYPTION_KEY_PLACEHOLDER".getBytes();
		
        // Only the three names in PROP_FILE_LIST are accepted; null is rejected as well.
        if ( !isValidPropertyFile(propertyFileName) )
        {
            throw new PropertyException("Property file name is invalid.  Please see java docs on the PropertyCreator.");
        }
        
        // An empty directory makes the file path relative to the working directory.
        if ( propertyDirectory == null || propertyDirectory.trim().length() == 0 )
        {
            propertyDirectory = new String();
        }
        else if ( propertyDirectory.charAt(propertyDirectory.length()-1) != System.getProperty("file.separator").charAt(0) )
        {
            // Adds a trailing separator so that directory and file name can be joined by plain
            // concatenation, e.g. "/opt/props" becomes "/opt/props/".
            propertyDirectory += System.getProperty("file.separator");
        }
        
        if ( hostname == null || hostname.trim().length() == 0 )
        {
            hostname = DEFAULT_HOSTNAME;
        }
        // Zero and negative ports both fall back to 9443.
        if ( port <= 0 )
        {
            port = DEFAULT_HOSTPORT;
        }
        
        // A blank key file or key password is stored as an empty string, never as null.
        if ( keyFile == null || keyFile.trim().length() == 0 )
        {
            keyFile = DEFAULT_KEYFILE;
        }
        if ( keyPassword == null || keyPassword.trim().length() == 0 )
        {
            keyPassword = DEFAULT_KEYPASSWORD;
        }
        
        
        Schryption encryper = null;
        try
        {
            encryper = new Schryption(new String(hash));
        }
        catch ( SchryptionCreateException sce )
        {
            // TODO LOG EXCEPTION
            sce.printStackTrace();
            throw new PropertyException("Failed to open the encryption mechanism for the password: " + sce.getMessage());
        }
        
        Properties props = new Properties();
        File propFile = new File(propertyDirectory + propertyFileName);
        try
        {
            // Existing properties are loaded first so keys not set here survive the rewrite; a
            // missing or unreadable file leaves props empty and is ignored.
            props.load(new FileInputStream(propFile));
        }
        catch ( IOException ioe )
        {
            // TODO LOG ERROR
        }
        
        props.setProperty(PROP_HOSTNAME, hostname);
        props.setProperty(PROP_HOSTPORT, Integer.toString(port));
        // Properties.setProperty throws NullPointerException on a null value, so username and
        // password must be given.
        props.setProperty(PROP_USERNAME, username);
        
    	String encrypted = null;
        try
        {
            // A single Schryption instance encrypts both passwords with the same key.
            encrypted = encryper.enschrypt(password);
        }
        catch ( SchryptionException se )
        {
            // TODO LOG EXCEPTION
            se.printStackTrace();
            throw new PropertyException("Failed to encrypt the password: " + se.getMessage());
        }
        props.setProperty(PROP_PASSWORD, encrypted);
        
        props.setProperty(PROP_KEYFILE, keyFile);
        
        encrypted = null;
        try
        {
            encrypted = encryper.enschrypt(keyPassword);
        }
        catch ( SchryptionException se )
        {
            // TODO LOG EXCEPTION
            se.printStackTrace();
            throw new PropertyException("Failed to encrypt the key password: " + se.getMessage());
        }
        props.setProperty(PROP_KEYFILE_PASSWORD, encrypted);
        
        try
        {
        	//The comment part of the string describes the file and should not be changed
            String message = "This is an auto-generated property file for " + propertyFileName + ".  Please do not change " +
                                "this file as it could result in undesirable conditions."; 
            // The stream is never closed here, so the write relies on store flushing and on the
            // stream being released later.
            props.store(new FileOutputStream(propFile), message);
        }
        catch ( IOException ioe )
        {
            // TODO LOG EXCEPTION
            ioe.printStackTrace();
            throw new PropertyException("Failed to save the property file " + (propertyDirectory+propertyFileName) + ": " + ioe.getMessage());
        }
	}
	
	
	/**
	 * Verifies that the given file name is a valid property file.
	 * 
	 * @param fileName
	 * @return
	 */
	private static boolean isValidPropertyFile(String fileName)
	{
		if ( fileName == null ) 
            return false; 
            
        // Matching is exact and case-sensitive.
        for ( int i = 0; i < PROP_FILE_LIST.length; i++ )
        {
            if ( PROP_FILE_LIST[i].equals(fileName) )
            {
                return true;
            }
        }
        return false;
	}
	
	
    /**
     * This method is available for running from the command line:<br><br>
     * 
     * variables<br>
     *  - Please note that variables are not required to start with a capitol letter.<br>
     *  - All of the variables must be supplied.<br>
-file=PROPERTY_FILE_NAME
<ul>
<li> ElementCatalog.properties
<li> HardwareLayer.properties 
<li> ReplicationMgr.properties
</ul>
-path=LOCATION_TO_SAVE "/usr/WebSphere/AppServer/properties"
-host=HOST_NAME "localhost"
-port=PORT_NUM 9443
-user=USERNAME "test"
-pass=PASSWORD "testpassword"
-keyf=KEYFILE "/usr/ClientKeyFile.jks"
-keyp=KEYPASSWORD "thekeypswrd"<br>
    
    * ex: 
    * PropertyCreator file=ElementCatalog.properties path=/usr/WebSphere/AppServer/properties host=localhost port=9443 user=test pass=testpassword keyf=/usr/ClientKeyFile.jks keyp=thekeypswrd
     * 
     * @param args
     */
	public static void main(String[] args)
	{
		String fileName = null;
        String path = null;
        String host = null;
        int port = -1;
        String user = null;
        String pass = null;
        String keyFile = null;
        String keyPass = null;
        
        String var = null;
        String val = null;
        StringTokenizer st = null;
		
        for ( int m = 0; m < args.length; m++ )
        {
            //tokenize the line to get the variable name; the value is the rest after its separator, '-' and '=' included
            st = new StringTokenizer(args[m], " -=");
            var = null;
            val = null;
            if ( st.hasMoreTokens() )
            {
                var = st.nextToken();
                if ( st.hasMoreTokens() )
                {
                    val = st.nextToken("").substring(1);
                }
            }
            
            //set the variables in the PropertyCreator, this will allow for variables to begin with capitols or Not
            if ( var.substring(0,4).equalsIgnoreCase("file") )
            {
                fileName = val;
            }
            else if ( var.substring(0,4).equalsIgnoreCase("path") )
            {
                path = val;
            }
            else if ( var.substring(0,4).equalsIgnoreCase("host") )
            {
                host = val;
            }
            else if ( var.substring(0,4).equalsIgnoreCase("port") )
            {
                // A non-numeric or missing value throws NumberFormatException and ends the
                // program.
                port = Integer.parseInt(val);
            }
            else if ( var.substring(0,4).equalsIgnoreCase("user") )
            {
                user = val;
            }
            else if ( var.substring(0,4).equalsIgnoreCase("pass") )
            {
                pass = val;
            }
            else if ( var.substring(0,4).equalsIgnoreCase("keyf") )
            {
                keyFile = val;
            }
            else if ( var.substring(0,4).equalsIgnoreCase("keyp") )
            {
                keyPass = val;
            }
        }
        
        boolean ok = true;
        if ( !isValidPropertyFile(fileName) )
        {
            System.out.println(" - Please enter a valid property file:");
            for ( int i = 0; i < PROP_FILE_LIST.length; i++ )
            {
                System.out.println("   (" + PROP_FILE_LIST[i] + ")");
            }
            ok = false;
        }
        if ( path == null )
        {
            System.out.println(" - Please enter a system path");
            ok = false;
        }
        if ( host == null )
        {
        	System.out.println(" - Please enter a hostname");
            ok = false;
        }
        // Unlike createPropFile, the command line requires a port; zero gets through this check
        // and then becomes 9443.
        if ( port < 0 )
        {
        	System.out.println(" - Please enter a port number");
            ok = false;
        }
        if ( user == null )
        {
            System.out.println(" - Please enter a username");
            ok = false;
        }
        if ( pass == null )
        {
            System.out.println(" - Please enter a password");
            ok = false;
        }
        if ( keyFile == null )
        {
            System.out.println(" - Please enter a keyfile");
            ok = false;
        }
        if ( keyPass == null )
        {
            System.out.println(" - Please enter a keypassword");
            ok = false;
        }
        if ( !ok )
        {
            System.out.println("");
            System.out.println("Usage: propertyCreator file=PROPERTY_FILE_NAME path=LOCATION_TO_SAVE host=HOST_NAME port=PORT_NUM user=USERNAME pass=PASSWORD keyf=KEYFILE keyp=KEYPASSWORD");
            System.out.println("");
            System.out.println("  ex: propertyCreator file=ElementCatalog.properties path=/usr/WebSphere/AppServer/properties host=localhost port=9443 user=test pass=testpassword keyf=/usr/ClientKeyFile.jks keyp=thekeypswrd");
            // Exits with status 10 after listing every missing argument, not just the first.
            System.exit(10);
        }
		
        try
        {
            createPropFile(fileName, path, host, port, user, pass, keyFile, keyPass);
        }
        catch ( PropertyException pe )
        {
            System.out.println("");
            // Failures are printed but the process still exits normally.
            System.out.println("Error creating property file: " + pe.getMessage());
        }
	}
}
