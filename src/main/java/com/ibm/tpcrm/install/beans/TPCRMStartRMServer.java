/*
 * Installer action that sets up, stops and restarts the embedded WebSphere server1 under the CSM
 * profile. On install it writes settings into product.xml bean properties. It then either pushes
 * LDAP settings through wsadmin jacl scripts or enables admin security through a generated jython
 * script, and finally stops and starts the server. Uninstall stops the server and kills it if the
 * stop returns nonzero; replace only starts the server, and is skipped when
 * PropHandler.WEBSPHERE_STOP_FAILED is set. Each entry point calls initialize() first, because
 * configureLDAP reads installerSrcDir and tempDir.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.ibm.tpcrm.install.beans.config.PropHandler;
import com.ibm.tpcrm.install.beans.config.WebSphereConfig;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;

public class TPCRMStartRMServer extends ProductAction implements CommandEnvironment
{
	/**
	 * Reported as-is by getEstimatedTimeToInstall; nothing in this class changes it.
	 */
	private int estimatedTime = 900;
	/**
	 * Filled from EmbeddedWsadminCommand during install and used only to build the command that
	 * runs the generated jython script.
	 */
	private String wasAdminCommand = "";
	
	private String WASbin;
	private String TPCRMProfilePath;
	private String WASTarget;
	
	private String wasservice;

	/**
	 * Looked up in install and replace; it stays null in uninstall or when the lookup throws,
	 * which is why startServer checks it before writing inittab properties.
	 */
	private ProductService ps;
	
	// used to find out what the file separator is for the current platform
	private String fileSeparator = null;
	
	// holds the path to the Installers root directory
	private String installerSrcDir = null;
	
	// holds the path to the temp directory
	private String tempDir = null;

	// ********************************
	// Constants
	// ********************************
	
	// Inittab related constants
	private static final String	INITTAB_ACTION_COMMAND			= "once:";
	/**
	 * setInittabProperties joins these in the order id, runlevel, action, command; on AIX that
	 * gives "wass:2:once:<path>/profiles/CSM/bin/startServer.sh  server1".
	 */
	private static final String	INITTAB_LINUX_RUNLEVEL			= "345:";
	private static final String	INITTAB_AIX_RUNLEVEL			= "2:";
	private static final String	INITTAB_WAS_SERVER_ID			= "wass:";

	/**
	 * Property name under which product.xml records the startup file path.
	 */
	private static final String LINUX_STARTUP_FILE = "LinuxStartupFile";
	
	/**
	 * Property name under which product.xml records the full inittab entry built by
	 * setInittabProperties.
	 */
	private static final String WAS_SERVER_START_COMMAND = "WASStartCommand";

	
	/**
	 * Column indexes into each ldapParms row.
	 */
	private static int PROP_NAME = 0;
	private static int INSTALLSHIELD_VAR_NAME = 1;
	private static int IS_PASSWORD = 2;
	
	/**
	 * Each row holds the ldap.properties key, the installer variable expression that supplies its
	 * value, and "true" or "false" for whether the value is a password that must be masked in the
	 * log.
	 */
	private static String[][] ldapParms = {
		{"LDAPPrimaryID", "$V(RMAuthLDAP_userID)", Boolean.toString(false)},
		{"LDAPUseRegistryServerID", "$V(RMAuthLDAPUseRegistryServerID)", Boolean.toString(false)},
		{"LDAPServerId", "$V(RMAuthLDAPServerId)", Boolean.toString(false)},
		{"LDAPPassword", "$V(RMAuthLDAP_password)", Boolean.toString(true)},
		{"LDAPServerType", "$V(RMAuthLDAPServerType)", Boolean.toString(false)},
		{"LDAPHostName", "$V(RMAuthLDAP_Host)", Boolean.toString(false)},
		{"LDAPPort", "$V(RMAuthLDAP_port)", Boolean.toString(false)},
		{"LDAPBaseDN", "$V(RMAuthLDAP_baseDN)", Boolean.toString(false)},
		{"LDAPBindDN", "$V(RMAuthLDAPBindDN)", Boolean.toString(false)},
		{"LDAPBindPassword", "$V(RMAuthLDAPBindPassword)", Boolean.toString(true)},
		{"LDAPsearchTimeout", "$V(RMAuthLDAPSearchTimeout)", Boolean.toString(false)},
		{"LDAPreuseConnection", "$V(RMAuthLDAPreuseConnection)", Boolean.toString(false)},
		{"LDAPIgnoreCase", "$V(RMAuthLDAPIgnoreCase)", Boolean.toString(false)},
		{"LDAPsslEnabled", "$V(RMAuthLDAPsslEnabled)", Boolean.toString(false)},
		{"LDAPsslConfig", "$V(RMAuthLDAPsslConfig)", Boolean.toString(false)}
	};
	
	/**
	 * Initializes instance data.
	 */
	private void initialize()
	{
		// Cache the file separator
		fileSeparator = File.separator;
		
		// Get the absolute path to the root of the Installation directory
		installerSrcDir = resolveString("$J(is.external.home)");
		
		// Get a path to a temp directory
		tempDir = System.getProperty("java.io.tmpdir");
	}
	
	
	// --------------------
	
	public void install(ProductActionSupport support)
			throws ProductException {
		logEvent( this, "dbg", "Enter: install" );
		
		// Three progress steps are declared, but the LDAP branch only moves progress at the stop
		// and start steps.
		ProgressTracker.beginComponent(3, support);
		
		// Initialize
		initialize();
		
		String propName = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrTPCRMStartRMServer");
		support.getOperationState().setStatusDetail( propName );
		// path and WASTarget both come from EmbeddedWASTargetPath; path is the one used for the
		// script check and startServer.
		String path = new String();
		path = resolveString("$J(EmbeddedWASTargetPath)");
		
		wasAdminCommand = resolveString("$J(EmbeddedWsadminCommand)");
		
		String scriptPath = resolveString("$J(scriptPath)");

		WASTarget = resolveString("$J(EmbeddedWASTargetPath)");
		WASbin = WASTarget + fileSeparator + "bin";
		TPCRMProfilePath = resolveString("$J(TPCRMProfilePath)");
		wasservice = resolveString("$J(WASServiceCommand)");
		
		try {
			// A failed lookup here is only logged; install carries on with ps left null.
			ps = (ProductService) this.getService("productService");
			
			ps.setProductBeanProperty("/product.xml", null, "WASTargetPathProp", path);
			
			ps.setProductBeanProperty("/product.xml", null, "fileSeparator", fileSeparator);
			ps.setProductBeanProperty("/product.xml", null, "RMServerSecurityId", resolveString("$J(TPCRMDB2AdminID)"));
			ps.setProductBeanProperty("/product.xml", null, "TPCRMOSName", resolveString("$J(TPCRMOSName)"));
			ps.setProductBeanProperty("/product.xml", null, "passwd", resolveString("$J(TPCRMDB2AdminPasswd)"));
		
		} catch (ServiceException se)
		{
			logEvent(this, "dbg", se);
		}
		
		
		// get authentication type
		String useLocalOS = resolveString("$V(RMAuth_useLocalOS)");
		// Boolean.valueOf is true only for "true" in any case, so any other value of
		// RMAuth_useLDAP takes the securityon branch. The two branches are exclusive: with LDAP,
		// neither the start-script check nor the securityon property is done.
		String useLDAP = resolveString("$V(RMAuth_useLDAP)");
		
		logEvent(this, "dbg", "Use LocalOS? " + useLocalOS);
		logEvent(this, "dbg", "Use LDAP? " + useLDAP);
		
		if (Boolean.valueOf(useLDAP))
			configureLDAP();
		else
		{
			
		try
		{
			
			// check if embedded wastarget path if present or not
			boolean embeddedwasisthere = false;
			// The embedded server counts as present only if the profile's start script exists
			// under profiles/CSM/bin.
			if( OSConfig.isWindows() ) {
				File f = new File(path+ fileSeparator + "profiles" + fileSeparator + "CSM" + fileSeparator + "bin" + fileSeparator + "startServer.bat ");
				embeddedwasisthere = f.exists();
			}
			else
			{
				File f = new File(path+ fileSeparator + "profiles" + fileSeparator + "CSM" + fileSeparator + "bin" + fileSeparator +"startServer.sh");
				embeddedwasisthere = f.exists();
			}
			
			// ExitErrorMessage is set before the throw; the ProductException is rethrown below, so
			// install ends before the server is stopped or started.
			if(embeddedwasisthere==false)
			{
				String TPCRMProduct = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName");
				String installLocation = resolveString("$P(absoluteInstallLocation)");
				System.setProperty("ExitErrorMessage",
						LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgInstallFailed",
								new String[] {TPCRMProduct, installLocation}));

				logEvent(this,"err","StartServer.bat Dose not Exists.");
				throw new ProductException(7);
			}
			
			ProgressTracker.moveProgress();
			// The ID and password are read from WebSphereConfig and placed inside single-quoted
			// jython strings.
			String wasAdminPasswd = WebSphereConfig.getWASAdminPasswd( this );  
			
			// escape any \ or ' chars
			wasAdminPasswd = wasAdminPasswd.replaceAll( "\\\\", "\\\\\\\\" );
			// Backslashes are doubled first and quotes escaped second, so the backslash added
			// before a quote is not doubled again; a'b\c becomes a\'b\\c.
			wasAdminPasswd = wasAdminPasswd.replaceAll( "\\'", "\\\\\\'" );
			
			// Produces a single line such as securityon ('admin',  'pw'), which wsadmin runs as
			// the -f script.
			String jacl   = "securityon" + " ('" + WebSphereConfig.getWASAdminID( this ) + "', " + " '" + wasAdminPasswd + "')";
			
			String PyFile = createTempJaclFile(jacl);
			String cmd = null;
			
			if( OSConfig.isWindows() )
			{
				// On Windows both the wsadmin path and the script path are quoted so spaces
				// survive; on other systems the command goes through sh without quotes.
				cmd = "\""+wasAdminCommand + "\"" + " " + "-lang jython -f " + "\"" +  PyFile + "\"";
			}
			else
			{cmd = "sh  "+ wasAdminCommand + " " + " -lang jython -f " + PyFile; }
			logEvent(this, "dbg", "Going to enable security");
			int i = CmdRunner.exec( cmd, null, null, this, wasAdminPasswd );
			// The script is deleted right after wsadmin returns, whatever the return code.
			if (PyFile != null)
				new File(PyFile).delete();
			
			// A nonzero code is only recorded as securityon NO; install still goes on to restart
			// the server.
			if (i == 0) {
				logEvent(this, "dbg","Security turned on rc value " + i);
				ps.setProductBeanProperty("/product.xml", null, "securityon", "YES");
				
			}
			else
			{
				logEvent(this, "dbg","Failed to turn on Security rc value " + i);
				ps.setProductBeanProperty("/product.xml", null, "securityon", "NO");
			}
				
		}
		catch (ProductException pe)
		{ throw pe; }
		catch (Exception e)
		{ logEvent(this, "err", e); }
		}
		
		// Stop RM Server
		stopServer(support);
		ProgressTracker.moveProgress();
		
		//Start embedded  WAS Server
        try {
        	// A nonzero start code surfaces as ProductException and aborts install; a
        	// ServiceException from writing inittab properties is only logged.
        	startServer(path);
        }
        catch (ProductException pe)
        {
        	throw pe;
        }
        catch (Exception e)
        {
        	logEvent(this, "err", e);
        }
        ProgressTracker.moveProgress();
      	ProgressTracker.endComponent();
		
        logEvent( this, "dbg", "Exit: install" );
	}
	
	
    /**
     * Writes the given text plus a line separator to a new .jython temp file and returns its path.
     * It returns null only if createTempFile itself fails; a write failure after that still
     * returns the path.
     */
    public String createTempJaclFile(String setups)
    {
        File file = null;
        PrintWriter pw = null;
        try
        {
            // The temp file is marked for deletion when the JVM exits, and install deletes it once
            // the script has run. Until then it holds the escaped admin password in plain text.
            file = File.createTempFile("tpcrTmpWASScript", ".jython");
            file.deleteOnExit();
            // readable by its owner only
            file.setReadable(false, false);
            file.setReadable(true, true);
            FileOutputStream fos = new FileOutputStream(file);
            pw = new PrintWriter(fos);
            pw.println(setups);
            pw.flush();
        }
        catch(IOException e)
        {
            logEvent(this, "err", e);
        }
        finally
        {
            // Closing the PrintWriter also closes the FileOutputStream it wraps.
            if(pw != null)
            {
                pw.close();
            }
        }
        if(file != null)
        {
            return file.getPath();
        }
        else
        {
            return null;
        }
    }

	
	
	/**
	 * Configures the RM server to use LDAP for Authentication and Authorization.
	 */
	private void configureLDAP()
	{
		// Copies the ldap.properties template to the temp directory, overwrites its values with
		// resolved installer variables, saves it, and hands it to wsadmin with the security jacl
		// scripts. Failures along the way are logged and the next step still runs.
		logEvent( this, "dbg", "Enter: configureLDAP" );		
		
		// Copy the LDAP file from the installer directory to the temp directory
		String ldapPropFile = installerSrcDir + fileSeparator + "Scripts" + fileSeparator + "ldap.properties";
		String destFile = tempDir + fileSeparator + "ldap.properties";
		// If the copy fails, the load below also fails and is logged, so the properties start
		// empty and hold only the ldapParms keys.
		copyLDAPPropFileToTemp(ldapPropFile, destFile);
		
		// Create a file object to hold the LDAP properties file
		File ldapFile = new File(destFile);
		ldapFile.deleteOnExit();
		
		// Create a java Properties object to be used to access the file
		Properties ldapProps = new Properties();
		
		// Try to load the file into the Properties object
		try
		{
			logEvent( this, "dbg", "Loading inital LDAP prop file..." );
	    	ldapProps.load(new FileInputStream(ldapFile));
		} catch (IOException e)
		{
			logEvent(this, "err", "Unable to load inital LDAP prop file." );
			logEvent(this, "dbg", e );
		}
	    
	    // Update the ldap properties file with the resolved installer values
		logEvent( this, "dbg", "Setting up LDAP prop file..." );
	    // Every ldapParms row is written, so each key exists in the saved file even when its
	    // variable resolves to nothing; passwords are masked in the debug log.
	    for (int i = 0; i < ldapParms.length; ++i)
	    {
	    	String propName = ldapParms[i][PROP_NAME];
	    	String installShieldVarName = ldapParms[i][INSTALLSHIELD_VAR_NAME];
	    	boolean isPassword = Boolean.valueOf(ldapParms[i][IS_PASSWORD]).booleanValue(); 
	    	
	    	String propValue = resolveString(installShieldVarName);
	    	ldapProps.setProperty(propName, propValue);
	    	
	    	if (isPassword == false)
	    		logEvent(this, "dbg", propName + " = " + propValue);
	    	else
	    		logEvent(this, "dbg", propName + " = " + "***** Some secret password");
	    }	    
	    
	    // Save the updated ldap properties file to disk
	    logEvent( this, "dbg", "Writing LDAP properties file... ");
	    try
	    {
	    	String fileDesc = "Created by TPC-R installer on " + (new Date()).toString();
	    	// Overwrites the temp copy with a header comment that carries the current date.
	    	ldapProps.store(new FileOutputStream(ldapFile), fileDesc);
	    }
	    catch (IOException e) { logEvent(this, "err", e); }
		
		String inputDir    = resolveString("$J(CdRootDir)");
		String scriptsDir  = inputDir + File.separator + "Scripts";
		String ldapPropPath = ldapFile.getAbsolutePath();
		// Forward slashes keep the path usable as a jacl argument, because Tcl treats backslashes
		// as escapes.
		ldapPropPath = ldapPropPath.replace('\\','/');
		
		String[] paramArray = new String[3];
		paramArray[0] = scriptsDir + File.separator + "SecConfigProcs.jacl";
		paramArray[1] = scriptsDir + File.separator + "SecConfigBatch.jacl";
		paramArray[2] = ldapPropPath;
		
        // The {0}, {1} and {2} placeholders take paramArray in order: SecConfigProcs.jacl as the
        // -profile script, SecConfigBatch.jacl as the -f script, and the properties path as its
        // argument. -conntype NONE runs wsadmin without connecting to a running server. The return
        // code is not checked.
        Command command = new Command("Running AdminTask command...",
        	    "\"" + WebSphereCommands.eWAS_ROOT_WINDOWS
        	    + "\\profiles\\CSM\\bin\\wsadmin.bat\" -conntype NONE -lang jacl -profile \"{0}\" -f \"{1}\" \"{2}\""
        	    
        	    , WebSphereCommands.eWAS_ROOT_UNIX
        	    + "/profiles/CSM/bin/wsadmin.sh -conntype NONE -lang jacl -profile \"{0}\" -f \"{1}\" \"{2}\""
        	);

    	CmdRunner.exec(command, paramArray, null, null, this);
    	
		logEvent( this, "dbg", "Exit: configureLDAP" );
	}
	
	
	// --------------------
	
	private void copyLDAPPropFileToTemp( String src, String dst)
	{
		try {
			FileService fs = (FileService) this.getService("fileService");
			fs.copyFile(src, dst, true);
			
			// make sure the file is readable and writable by its owner only
			FileAttributes fa = new FileAttributes();
			fa.setAttributeState(384, true);
		    fs.setFileAttributes(dst, fa);			
			
		} catch (ServiceException se) { logEvent(this, "err", se); }
	}
	
	// ----------------
	
	private void startServer(String path) throws ServiceException, ProductException {
    	logEvent(this, "dbg", "Enter: startServer()");
        
        // This shadows the field and uses the FileSeparator installer variable rather than
        // File.separator.
        String fileSeparator = resolveString("$J(FileSeparator)");        
        String command;

        if( OSConfig.isWindows() )
		{
			// The Windows form quotes the script path and passes server1 as the server name
			// outside the quotes.
			command = "\"" + path 
				+ fileSeparator + "profiles" + fileSeparator + "CSM" + fileSeparator + "bin" + fileSeparator +"startServer.bat " + "\"" + " server1";
		}
		else
		{
			command = path 
	    	+ fileSeparator + "profiles" + fileSeparator + "CSM" + fileSeparator + "bin" + fileSeparator +"startServer.sh" + " " + " server1";
			// Let's store a copy of the command used to 
			// start the RM server in our product.xml.
        	if( null != ps ) setInittabProperties(command);
		}
    	
    	logEvent( this, "dbg", "Starting RM Server command " + command );
    	int i = CmdRunner.exec( command , this );
        // Any nonzero return code sets ExitErrorMessage and throws ProductException(7), the same
        // failure path as the missing-script check in install.
        if (i == 0) {
        	logEvent( this, "dbg", "Starting RM Server command rc value " + i );
        } else {
        	logEvent( this, "dbg", "Starting RM Server command Failed rc value " + i );
        	String TPCRMProduct = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName");
        	String installLocation = resolveString("$P(absoluteInstallLocation)");
        	System.setProperty( "ExitErrorMessage",
        		    LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgInstallFailed", new String[] { TPCRMProduct, installLocation } ) );
        	throw new ProductException(7);              			
        }
	}
	
	// --------------------
	
	private void setInittabProperties( String command ) throws ServiceException
	{
		logEvent(this, "dbg", "Enter: setInittabProperties");
			      
		// Build the complete WAS start command and store in product properties
		StringBuffer buff = new StringBuffer();
		
		// Append the WAS Server Identifier
		buff.append(INITTAB_WAS_SERVER_ID);
		
		// Append the proper (based on OS) Runlevel
		if ( (resolveString("$J(TPCRMOSName)")).equals("AIX") )
    		 buff.append(INITTAB_AIX_RUNLEVEL);
    	else 
    		 buff.append(INITTAB_LINUX_RUNLEVEL);
		
		// Append the once: string
		buff.append(INITTAB_ACTION_COMMAND);
		
		// Append the start command
		buff.append(command);
		
		// Resolve the mess into a string
		String waStartCommand = buff.toString();
		ps.setProductBeanProperty("/product.xml", null, WAS_SERVER_START_COMMAND, waStartCommand);
		
		// The startup file is always recorded as /etc/inittab, whichever OS name was resolved.
		ps.setProductBeanProperty("/product.xml", null, LINUX_STARTUP_FILE, "/etc/inittab");
		
		logEvent(this, "dbg", "Exit: setInittabProperties");
	}
	
	
	// --------------------
	
	public void uninstall(ProductActionSupport support)
		throws ProductException {
		logEvent( this, "dbg", "Enter: uninstall" );
		
		// Two progress steps are declared, but only one moveProgress follows before endComponent.
		ProgressTracker.beginComponent(2, support);

		// Initialize
		initialize();
		
		String propName = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrTPCRMStopRMServer");
		support.getOperationState().setStatusDetail( propName );
		
		ProgressTracker.moveProgress();
		
		// try stopping the server
		if (stopServer( support ) != 0)
		{
			logEvent( this, "dbg", "Cannot stop server, going try to kill it!!! This is an uninstall." );
			WebSphereConfig.killServer( this );
		}
		ProgressTracker.endComponent();
		
		logEvent( this, "dbg", "Exit: uninstall" );
	}
	
	
	// --------------------
	
	public void replace(ProductAction oldVersion, ProductActionSupport support)
		throws ProductException {
		logEvent( this, "dbg", "Entering method replace()" );
		// Returns before beginComponent, so no progress component is opened when the earlier stop
		// failed.
		if( PropHandler.WEBSPHERE_STOP_FAILED.isTrue()) {
			logEvent( this, "dbg", "Exit: replace() - WEBSPHERE_STOP_FAILED is true" );
			return;
		}
		
		// The four declared steps match the four moveProgress calls below.
		ProgressTracker.beginComponent(4, support);

		
		// Initialize
		initialize();
		
		try {
			ps = (ProductService) this.getService("productService");
			
			ProgressTracker.moveProgress();
			String propName = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrTPCRMStartRMServer");
			support.getOperationState().setStatusDetail( propName );
			
			// Unlike install, the server is started from the WebSphere home directory reported by
			// WebSphereConfig rather than from EmbeddedWASTargetPath.
			String waHome = WebSphereConfig.getWebSphereHomeDirectory( this );

			ProgressTracker.moveProgress();
			
			// RM Server starting from here
			startServer( waHome );
			ProgressTracker.moveProgress();
			logEvent(this, "dbg", "Server started successfully.");
			ProgressTracker.moveProgress();
			
		} catch (ServiceException se)
		{
			logEvent(this, "err", se.getMessage() );
			logEvent(this, "err", se );
		}
		
		ProgressTracker.endEverything();
		ProgressTracker.endComponent();
		
		logEvent( this, "err", "Exiting method replace()" );
	}
	
	
	// --------------------
	
	public void build(ProductBuilderSupport builder) {
		super.build(builder);
		// Declares the services that install and configureLDAP look up through getService.
		builder.putRequiredService("fileService");
		builder.putRequiredService("productService");
		try
		{
			// ClassLoader here resolves to the class in this package, not java.lang.ClassLoader,
			// because same-package types take precedence over java.lang.
			builder.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
			ClassLoader.loadAll( builder, this );
		}
		catch (IOException e)
		{
			logEvent(this, "err", e);
		}
	}
	
	
	// --------------------
	
	public int getEstimatedTimeToInstall() {
		return estimatedTime;
	}
	
	
	// --------------------
	
	/**
	 * Stops the WebSphere RM server.
	 * 
	 * @return The return code from WebSphereConfig.stopServer.
	 */
	private int stopServer( ProductActionSupport support )
	{
		logEvent(this, "dbg", "Enter: stopServer()");
		
		// This only wraps WebSphereConfig.stopServer with debug logging; support is not used.
		int returnCode = WebSphereConfig.stopServer( this );
		
		logEvent(this, "dbg", "Exit: stopServer()");
    	return returnCode;
	}
	
	// --------------------
	
    public String resolve(String exp)
    {
        // Delegates to resolveString, so callers holding this object can resolve $J, $V and $P
        // expressions.
        return resolveString(exp);
    }
}
