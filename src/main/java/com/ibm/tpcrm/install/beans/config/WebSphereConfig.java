/*
 * Builds the paths, installer-variable lookups and command runs that an installer uses to locate,
 * size, start, stop and clean up an embedded WebSphere 6.0 or 6.1 server. Each path starts from a
 * placeholder string resolved through CommandEnvironment.resolve, and OSConfig picks the Windows
 * or Unix script names and source folders. Whether a server is running is judged only by whether
 * each profile's server1.pid file exists, which gives the bit mask that drives ServerStopper.
 * stopServer runs ServerStopper on its own thread and waits on the env object as a shared monitor
 * until the thread notifies it or five minutes pass, then falls back to killing the process by
 * pid. Results come back as int return codes, while error-log detection and exit messages are
 * passed through JVM system properties.
 */
package com.ibm.tpcrm.install.beans.config;

import com.ibm.tpcrm.install.beans.CmdRunner;
import com.ibm.tpcrm.install.beans.Command;
import com.ibm.tpcrm.install.beans.CommandEnvironment;
import com.ibm.tpcrm.install.beans.FileExtractor;
import com.ibm.tpcrm.install.beans.WebSphereCommands;
import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class WebSphereConfig
{
    /**
     * The three source folders are resolved placeholders. Windows uses a backslash and the others
     * a forward slash, and the getters below pick one by testing OSConfig.isAIX first, then
     * isWindows, and otherwise take the Linux value.
     */
    public static final String WindowsWebSphereInstallationSource   = "$J(is.external.home)\\EmbeddedExpress_wintel_ia32";
    public static final String LinuxWebSphereInstallationSource     = "$J(is.external.home)/EmbeddedExpress_linux_ia32";
    public static final String AIXWebSphereInstallationSource       = "$J(is.external.home)/EmbeddedExpress_aix_ppc32";

    /**
     * WebSphere 6.1 and 6.0 root directories.
     */
    public static final String WebSphere61RootDirectory             = "$P(absoluteInstallLocation)"+File.separatorChar+"eWAS";
    /**
     * File.separatorChar is fixed when the class loads, so both roots use the separator of the
     * machine running the installer. The 6.0 tree sits in WAS and the 6.1 tree in eWAS under the
     * same install location.
     */
    public static final String WebSphere60RootDirectory             = "$P(absoluteInstallLocation)"+File.separatorChar+"WAS";
    /*
     * Login failure message code and the return code reported for it.
     */
    public static final WasMessage WAS_INVALID_USER_PASSWD = new WasMessage("ADMU4113E",-4113);

    private static final long MEGABYTE                              = 1024 * 1024;
    /**
     * Works out to 20 + 160 = 180 megabytes, or 180 × 1,048,576 = 188,743,680 bytes.
     */
    private static final long ESTIMATED_WAS_SIZE 					= 20 * MEGABYTE /* to account for log dir?? */ + 160 * MEGABYTE;
    
    private static final long STOP_SERVER_TIMEOUT					= 300000; // wait 5 minutes for it to complete before terminating.
    
    
    private static final String WAS_SERVER_RUNNING_CODE = "ADMU0508I";
    /**
     * ServerStopper looks for this code in the stop command's output and, when it is found, treats
     * the stop as successful whatever the command's exit code.
     */
    private static final String WAS_SERVER_STOPPED_CODE = "ADMU0509I";
    
    //add a few mask bits
    public static final int RUNNING_NONE = 0x00; // none
    /**
     * Bit flags combined by whichWebSphereIsRunning and tested with & in ServerStopper.run. 6.0
     * and 6.1 use separate bits, so RUNNING_BOTH is 0x01 | 0x10 = 0x11 (17), and (0x11 & 0x10) > 0
     * still selects the 6.1 stop.
     */
    public static final int RUNNING_WAS60 = 0x01; // 6.0
    public static final int RUNNING_WAS61 = 0x10; // 6.1
    public static final int RUNNING_BOTH = RUNNING_WAS60 | RUNNING_WAS61;
    
    /**
     * These placeholders are resolved on each call through CommandEnvironment.resolve, so the
     * values come from the installer's variables at the time of the call rather than at class
     * load.
     */
    public static final String WAS_ADMIN_ID      = "$J(WAS_ADMIN_ID)";
    public static final String WAS_ADMIN_PASSWD  = "$J(WAS_ADMIN_PASS)";
    
	/**
	 * WebSphere port names.
	 */
	public static final String[] wsPorts = new String[] {
		"CSIV2_SSL_SERVERAUTH_LISTENER_ADDRESS",
		"SIB_ENDPOINT_ADDRESS",
		"WC_adminhost",
		"WC_adminhost_secure",
		"SIB_MQ_ENDPOINT_SECURE_ADDRESS",
		"DCS_UNICAST_ADDRESS",
		"SIB_MQ_ENDPOINT_ADDRESS",
		"BOOTSTRAP_ADDRESS",
		"SAS_SSL_SERVERAUTH_LISTENER_ADDRESS",
		"SOAP_CONNECTOR_ADDRESS",
		"ORB_LISTENER_ADDRESS",
		"SIP_DEFAULTHOST_SECURE",
		"CSIV2_SSL_MUTUALAUTH_LISTENER_ADDRESS",
		"SIP_DEFAULTHOST",
		"SIB_ENDPOINT_SECURE_ADDRESS"
	};
	
	/**
	 * Name of the JVM system property used as a flag between checkForErrorLog, which sets it to
	 * "true", and hasWASErrorLogs, which reads it. Once set, it stays for the life of the JVM.
	 */
	private static String webSphereHasErrorLogs = "WAS_HAS_ERROR_LOG";
    
    public final static String getWASAdminID( CommandEnvironment env)
    {
        return env.resolve( WAS_ADMIN_ID);
    }
    
    /**
     * Normally returns the resolved WebSphere admin password, but during an update from 3.1 it
     * returns the DB2 admin password instead.
     */
    public final static String getWASAdminPasswd( CommandEnvironment env)
    {
        String passwd = env.resolve( WAS_ADMIN_PASSWD);
        String isUpdate = env.resolve( "$J(IS_UPDATE)");
        String previousVersion = env.resolve( "$J(previous.version)");
        
        //if they are running an update from 3.1,
        //use the db2admin login instead.
        boolean isUpdateVal = isUpdate.equalsIgnoreCase( "YES");
        // Both tests ignore case. An IS_UPDATE of "yes" with a previous.version of "3.1" switches
        // the password, while "3.1.0" or any run that is not an update keeps the WebSphere one.
        boolean isPrev31 = previousVersion.equalsIgnoreCase( "3.1");
        if( isUpdateVal && isPrev31){
        	passwd = env.resolve( "$J(TPCRMDB2AdminPasswd)");
			env.logEvent( env,"dbg", "This is a 3.1 migration. going to use the db2admin password." );
        }
        
        return passwd;
    }

    /**
     * The unversioned path getters all build on this, so they point at the 6.1 tree (eWAS) rather
     * than the 6.0 WAS tree.
     */
    public final static String getWebSphereHomeDirectory( CommandEnvironment env)
    {
        return getWebSphere61HomeDirectory( env);
    }
    
    public final static String getWebSphere61HomeDirectory( CommandEnvironment env)
    {
        return env.resolve( WebSphereConfig.WebSphere61RootDirectory);
    }
    
    public final static String getWebSphere60HomeDirectory( CommandEnvironment env)
    {
        return env.resolve( WebSphereConfig.WebSphere60RootDirectory);
    }
    
    /**
     * Builds <6.1 home>/profiles/CSM and passes the joined string through env.resolve again,
     * giving for example <install>/eWAS/profiles/CSM on Unix.
     */
    public final static String getCSMProfileDirectory( CommandEnvironment env)
    {
        StringBuffer sb = new StringBuffer( getWebSphereHomeDirectory( env));
        sb.append( File.separatorChar).append( "profiles").append( File.separatorChar);
        sb.append( "CSM");
        return env.resolve( sb.toString());
    }
    
    /**
     * Same layout as getCSMProfileDirectory but rooted at the 6.0 WAS tree, giving
     * <install>/WAS/profiles/CSM.
     */
    public final static String getWebSphere60CSMProfileDirectory( CommandEnvironment env)
    {
        StringBuffer sb = new StringBuffer( getWebSphere60HomeDirectory( env));
        sb.append( File.separatorChar).append( "profiles").append( File.separatorChar);
        sb.append( "CSM");
        return env.resolve( sb.toString());
    }

	/**
	 * Points at the profile's own bin script (profiles/CSM/bin/startServer.bat or .sh), which
	 * startServer marks executable before running it.
	 */
	public final static String getWebSphereStartServerFile(CommandEnvironment env) {
		StringBuffer sb = new StringBuffer(getCSMProfileDirectory(env));
		sb.append(File.separatorChar).append("bin").append(File.separatorChar);
		if (OSConfig.isWindows(env)) {
			sb.append("startServer.bat");
		} else {
			sb.append("startServer.sh");
		}
		return env.resolve(sb.toString());
	}
    
	/**
	 * Same script-name choice, but in the 6.1 home's bin folder rather than in the profile's.
	 */
	public final static String getMasterStartServerFile(CommandEnvironment env) {
		StringBuffer sb = new StringBuffer(getWebSphereHomeDirectory(env));
		sb.append(File.separatorChar).append("bin").append(File.separatorChar);
		if (OSConfig.isWindows(env)) {
			sb.append("startServer.bat");
		} else {
			sb.append("startServer.sh");
		}
		return env.resolve(sb.toString());
	}
	/**
	 * Attempts to find the 3.1 user group account in the rmserver.properties.
	 * If it is not found or can't be read a null is returned.
	 */
	public final static String getRM31AccessGroup( CommandEnvironment env){
		// The file is read from the 6.0 profile's properties folder, not the 6.1 one. A file that
		// exists but has no accessGroup.user key also yields null through getProperty.
		StringBuffer sb = new StringBuffer( WebSphereConfig.getWebSphere60PropertiesDirectory( env) );
		sb.append( File.separatorChar).append( "rmserver.properties");
		
		String groupName = null;
		try{
			env.logEvent( env,"dbg", "Attempting to read in "+sb );
			Properties props = new Properties();
			FileInputStream fis = new FileInputStream( sb.toString() );
			props.load( fis );
			groupName = props.getProperty( "accessGroup.user");
		} catch( IOException ioe){
			//ignore - a null group name is returned.
			env.logEvent( env,"dbg", ioe );
		}
		env.logEvent( env,"dbg", "Found groupName to be: "+groupName);
		return groupName;
	}

    public final static String getWebSpherePropertiesDirectory( CommandEnvironment env)
    {
        StringBuffer sb = new StringBuffer( getCSMProfileDirectory( env));
        sb.append( File.separatorChar).append( "properties");
        return env.resolve( sb.toString());
    }
    
    public final static String getWebSphere60PropertiesDirectory( CommandEnvironment env)
    {
        return getDirectoryRelativeToWebSphere60CSMProfile( env, "properties");
    }
    
    public final static String getWebSphere60EtcDirectory( CommandEnvironment env)
    {
        return getDirectoryRelativeToWebSphere60CSMProfile( env, "etc");
    }
    
    public final static String getWebSphere60LicenseDirectory( CommandEnvironment env)
    {
        return getDirectoryRelativeToWebSphere60CSMProfile( env, "license");
    }
    
    /**
     * Shared by the 60 properties, etc and license getters. For example, "etc" gives
     * <install>/WAS/profiles/CSM/etc.
     */
    private final static String getDirectoryRelativeToWebSphere60CSMProfile( CommandEnvironment env, String subDirectoryName)
    {
        StringBuffer sb = new StringBuffer( getWebSphere60CSMProfileDirectory( env));
        sb.append( File.separatorChar).append( subDirectoryName);
        return env.resolve( sb.toString());
    }
    
    /**
     * Points at portdef.props under profileTemplates/default/actions/portsUpdate in the 6.1 home.
     */
    public final static String getPortsDefinitionFile( CommandEnvironment env)
    {
        StringBuffer sb = new StringBuffer( getWebSphereHomeDirectory( env));
        sb.append( File.separatorChar).append( "profileTemplates");
        sb.append( File.separatorChar).append( "default");
        sb.append( File.separatorChar).append( "actions");
        sb.append( File.separatorChar).append( "portsUpdate");
        sb.append( File.separatorChar).append( "portdef.props");
        return env.resolve( sb.toString());
    }
    
    /**
     * Both ports come from installer variables through env.resolve, not from any profile file.
     */
    public final static String getHTTPSPort( CommandEnvironment env)
    {
		return env.resolve("$V(TPCRMDefaultHostSecurePort)");
    }
    
    public final static String getHTTPPort( CommandEnvironment env)
    {
		return env.resolve("$V(TPCRMDefaultHostPort)");
    }
    
    /**
     * This method will determine if websphere is currently running.
     * The return value is a four byte integer. If the very LSB is
     * set then 6.0 is running. If the 0x10 bit is set then 6.1
     * is running.
     */
    public final static int whichWebSphereIsRunning( CommandEnvironment env)
    {
    	// Both checks only test whether a server1.pid file exists, so the answer reflects the
    	// files on disk rather than a live process query. For example, a 6.0 pid file present with
    	// the 6.1 one absent returns RUNNING_WAS60 (1).
    	env.logEvent( env, "dbg", "Attempting to determine which version of websphere are running..." );
    	
    	//first determine which server is running.
    	int rc = 0;
    	
    	boolean is60Running = isWebSphere60Running( env );
    	boolean is61Running = isWebSphere61Running( env );
    	
    	if( is60Running && is61Running ){
    		rc = WebSphereConfig.RUNNING_BOTH;
    	} else if( is60Running ){
    		rc = WebSphereConfig.RUNNING_WAS60;
    	} else if( is61Running ){
    		rc = WebSphereConfig.RUNNING_WAS61;
    	}
    	
    	env.logEvent( env, "dbg", "Returning rc "+rc );
    	
    	return rc;
    }
    
    /**
     * Looks for <install>/WAS/profiles/CSM/logs/server1/server1.pid. The matching 6.1 test is
     * private and is reached through whichWebSphereIsRunning.
     */
    public final static boolean isWebSphere60Running( CommandEnvironment env)
    {
		env.logEvent( env, "dbg", "Attempting query the status of the server..." );

		//first see if the server1.pid file exists.
		StringBuffer sb = new StringBuffer();

		sb = new StringBuffer( WebSphereConfig.getWebSphere60CSMProfileDirectory( env ) );
		sb.append( File.separator ).append( "logs" ).append( File.separator ).append( "server1" ).append( File.separator );
		sb.append( "server1.pid" );

		File f = new File( sb.toString() );
		
		env.logEvent( env,"dbg", "Checking to see if "+f.getAbsolutePath()+" exists..." );
    	
    	return f.exists();
    }
    
    private final static boolean isWebSphere61Running( CommandEnvironment env)
    {
		env.logEvent( env, "dbg", "Attempting query the status of the server..." );

		//first see if the server1.pid file exists.
		StringBuffer sb = new StringBuffer();

		sb = new StringBuffer( WebSphereConfig.getCSMProfileDirectory( env ) );
		sb.append( File.separator ).append( "logs" ).append( File.separator ).append( "server1" ).append( File.separator );
		sb.append( "server1.pid" );

		File f = new File( sb.toString() );
		
		env.logEvent( env,"dbg", "Checking to see if "+f.getAbsolutePath()+" exists..." );
    	
    	return f.exists();
    }
    
    /**
     * AIX is tested before Windows, and every platform that is neither falls through to the Linux
     * source folder.
     */
    public final static String getWebSphereInstallationSourceDirectory( CommandEnvironment env)
    {
        if( OSConfig.isAIX( env))
        {
            return env.resolve( WebSphereConfig.AIXWebSphereInstallationSource);
        }
        else if( OSConfig.isWindows( env))
        {
            return env.resolve( WebSphereConfig.WindowsWebSphereInstallationSource);
        }
        else
        {
            return env.resolve( WebSphereConfig.LinuxWebSphereInstallationSource);
        }
    }
    
    /**
     * Uses the same platform choice as getWebSphereInstallationSourceDirectory and appends ".zip"
     * after resolving, e.g. <external home>/EmbeddedExpress_linux_ia32.zip.
     */
    public final static String getWebSphereZipFile( CommandEnvironment env)
    {
        String directory = null;
        
        if( OSConfig.isAIX( env))
        {
            directory = env.resolve( WebSphereConfig.AIXWebSphereInstallationSource);
        }
        else if( OSConfig.isWindows( env))
        {
            directory = env.resolve( WebSphereConfig.WindowsWebSphereInstallationSource);
        }
        else
        {
            directory = env.resolve( WebSphereConfig.LinuxWebSphereInstallationSource);
        }
        
        StringBuffer sb = new StringBuffer( directory);
        sb.append( ".zip");
        return sb.toString();
    }
    
    public final static String getWebSphereExtractionDir(CommandEnvironment env) {

    	// Extraction goes to a fixed folder under the install location, so the install script
    	// path below depends on absoluteInstallLocation.
    	StringBuffer sb = new StringBuffer( env.resolve( "$P(absoluteInstallLocation)") );
        sb.append( File.separator ).append( "EmbeddedExpress" );
        return sb.toString();

    }
    
    /**
     * Gives <install>/EmbeddedExpress/install.bat on Windows and
     * <install>/EmbeddedExpress/install.sh elsewhere. The joined path is not passed through
     * env.resolve again.
     */
    public final static String getWebSphereInstallScript( CommandEnvironment env)
    {
        String scriptName;
        String subDirectoryName = getWebSphereExtractionDir( env );
        subDirectoryName = subDirectoryName + File.separator;
        if( OSConfig.isWindows( env))
        {  
            scriptName = subDirectoryName + "install.bat";
        }
        else
        {  
            scriptName = subDirectoryName + "install.sh";
        }

        return scriptName;
    }
    
    /**
     * Treats 6.0 as installed when WAS/bin/versionInfo.bat or versionInfo.sh exists. No script is
     * run.
     */
    public final static boolean isWebSphere60Installed( CommandEnvironment env)
    {
        boolean rc = false;
        
        String widsRootDir = WebSphereConfig.getWebSphere60HomeDirectory( env);
        
        StringBuffer sb = new StringBuffer( widsRootDir);
        sb.append( File.separatorChar).append( "bin").append( File.separatorChar);
        sb.append( "versionInfo");
        
        if( OSConfig.isWindows( env))
        {
            sb.append( ".bat");
        }
        else
        {
            sb.append( ".sh");
        }
        
        String versionScript = sb.toString();
        File f = new File( versionScript);
        env.logEvent( env,"dbg", "Determining if "+f.getAbsolutePath()+" exists...");
        rc = f.exists();
        return rc;
    }
    
    
    /**
     * This method will determine if the 3.3 code base is installed.
     * It works by checking for a the presence of the csmgui.jar file. If it exists we are using 3.3 code.
     */
    public final static boolean is33CodeBase( CommandEnvironment env )
    {
        String filePath = File.separator;
        // The chain builds
        // eWAS/profiles/CSM/installedApps/DefaultNode/CSMGUI.ear/CSM-Servlet.war/WEB-INF/lib/csmgui.jar,
        // joining each piece with File.separator.
        String versionScript = new StringBuffer(WebSphereConfig.getWebSphere61HomeDirectory( env )).append( filePath ).append( "profiles" ).append( filePath ).append( "CSM" ).append( filePath ).toString();
        versionScript = new StringBuffer( versionScript ).append( "installedApps" ).append( filePath ).append( "DefaultNode" ).append( filePath ).append( "CSMGUI.ear" ).append( filePath ).toString();
        versionScript = new StringBuffer( versionScript ).append( "CSM-Servlet.war" ).append( filePath ).append( "WEB-INF" ).append( filePath ).append( "lib" ).append( filePath ).toString();
        versionScript = new StringBuffer( versionScript ).append( "csmgui.jar" ).toString();

        File f = new File( versionScript);
        boolean rc = f.exists();
        env.logEvent( env,"dbg", "3.3 code check. Verifying file "+versionScript+" = "+rc );
        return rc;

    }
    
    /**
     * Checks for the install script inside the extraction folder, so the source counts as
     * available only once the zip has been extracted, not when the zip alone is present.
     */
    public final static boolean isWebSphereInstallationSourceAvailable( CommandEnvironment env)
    {
        boolean rc = false;
        
        File f = new File( getWebSphereInstallScript( env));
        env.logEvent( env,"dbg", "Determining if "+f.getAbsolutePath()+" is available...");
        rc = f.exists();
        
        return rc;
    }
    
    /**
     * The result is the extracted size reported by FileExtractor when the platform's zip exists,
     * and 0 when it does not.
     */
    public final static long getSizeOfWebSphereInstallation( CommandEnvironment env)
    {    	
    	/*
    	 * If it is available then we want to use the exact value, not the estimate.
    	 */
    	long size = WebSphereConfig.ESTIMATED_WAS_SIZE;
    	
		File f = new File(WebSphereConfig.getWebSphereZipFile(env));
		if (f.exists()) {
			size = FileExtractor.estimateSizeOfExtractedFile(WebSphereConfig.getWebSphereZipFile(env),env);
		} else{
			env.logEvent( env,"dbg", "WAS installation source is not availablie - size will be 0" );
			size = 0;
		}
    	return size;
    }
    
    /**
     * On Windows both removals run, the 6.0 one first, and their codes are added. On any other
     * platform nothing runs and 0 is returned.
     */
    public final static int removeWindowsServices( CommandEnvironment env)
    {
    	env.logEvent( env,"dbg", "Attempting to remove any windows services found..." );
    	int rc = 0;
    	
    	if( OSConfig.isWindows(env) ){
    		int rc60 = removeWebSphere60WindowsService( env);
    		int rc61 = removeWebSphere61WindowsService( env);
    		
    		//0 is good
    		rc = rc60+rc61;
    	}
    	env.logEvent( env,"dbg", "Removal of any windows services resulted in rc: "+rc );
    	return rc;
    }
    
    /**
     * Runs the RemoveBobcatWindowsService command. Any Throwable from the run is logged and turned
     * into Integer.MIN_VALUE, so the caller always gets an int back.
     */
    public final static int removeWebSphere60WindowsService( CommandEnvironment env)
    {
        int rc = 0;
        
        try
        {
			env.logEvent( env,"dbg", "Attempting to remove the WebSphere 6.0 Windows Services..." );
			rc = CmdRunner.exec( WebSphereCommands.RemoveBobcatWindowsService, env);
        }
        catch( Throwable t)
        {
			env.logEvent(env,"err", t );
			rc = Integer.MIN_VALUE;
        }
        
    	env.logEvent( env,"dbg", "Return Code = "+rc );
        return rc;
    }
    
    /**
     * Same pattern as the 6.0 removal, but runs RemoveWindowsService.
     */
    public final static int removeWebSphere61WindowsService( CommandEnvironment env)
    {
        int rc = 0;
        
        try
        {
			env.logEvent( env,"dbg", "Attempting to remove the WebSphere 6.1 Windows Services..." );
			rc = CmdRunner.exec( WebSphereCommands.RemoveWindowsService, env);
        }
        catch( Throwable t)
        {
			env.logEvent(env,"err", t );
			rc = Integer.MIN_VALUE;
        }
        
    	env.logEvent( env,"dbg", "Return Code = "+rc );
        return rc;
    }
    
    /**
     * If the file service cannot be obtained, or the attributes cannot be read or written, -1 is
     * returned and the server is not started.
     */
    public final static int startServer( CommandEnvironment env)
    {
    	String file = getWebSphereStartServerFile( env);
    	//set the permissions for the file just to be sure it has execute permission enabled.
		try {
			env.logEvent( env,"dbg", "Checking the attributes of "+file );
			FileService fs = (FileService) env.getServices().getService( "fileService");
			FileAttributes fa = fs.getFileAttributes(file);
			
			fa.setAttributeState( 4, true); // execute attribute
			fs.setFileAttributes( file, fa);
			env.logEvent( env,"dbg", "Attributes are "+fs.getFileAttributes(file));
		} catch (ServiceException e) {
			env.logEvent( env,"err", e );
			return -1;
		}
    	
    	int rc = 0;
    	
    	env.logEvent( env, "dbg", "Attempting to start server...." );
    	StringBuffer output = new StringBuffer();
    	StringBuffer err = new StringBuffer();
        // Output is captured so that checkForErrorLog can scan it. The return code is the
        // command's own and is passed back unchanged.
        rc = CmdRunner.exec( WebSphereCommands.StartServer, output, err, env);
        checkForErrorLog( output );
        return rc;
    }
    
    public final static boolean hasWASErrorLogs(){
    	return Boolean.valueOf( System.getProperty( WebSphereConfig.webSphereHasErrorLogs, "false" )).booleanValue();
    }
    
    /**
     * Copies the 6.1 profile's logs folder to <install>/failureLogs. A missing file service ends
     * the method after logging, and a failed copy is only logged, so callers get no failure
     * signal.
     */
    public final static void saveOffWASErrorLogs( CommandEnvironment env ){
		env.logEvent( env, "dbg", "Enter: saveOffWASErrorLogs" );
		FileService fileService = null ;
		try {
			fileService = (FileService)(env.getServices()).getService("fileService");
		} catch( ServiceException se){
			env.logEvent( env, "err", se );
			return ;
		}

		// determine the WAS error logs directory
		StringBuffer sbLogDir = new StringBuffer( WebSphereConfig.getCSMProfileDirectory( env ) ).append( File.separator ).append( "logs" );
		String fromDirectory = sbLogDir.toString();

		sbLogDir = new StringBuffer( env.resolve( "$P(absoluteInstallLocation)") ).append(File.separator );
		sbLogDir = sbLogDir.append( "failureLogs" );
		String toDirectory = sbLogDir.toString();

		// now copy the file directory structure (recursive)
		env.logEvent( env, "dbg", "Going to save WAS logs. Copying: "+fromDirectory +" to "+toDirectory );
		try {
			fileService.copyDirectory( fromDirectory, toDirectory, true, true );
		} catch (ServiceException se) {
			env.logEvent( env, "err", se );
		}

		env.logEvent( env, "dbg", "Exit: saveOffWASErrorLogs" );
		return;
	}
    /**
     * If the output has the error log message code in it - it will set a property.
     * @param output
     */
    private static void checkForErrorLog(StringBuffer output) {
		// Runs a substring search over the whole captured output. Nothing in this class sets the
		// property back to false, so later calls to hasWASErrorLogs keep returning true.
		if( output.indexOf( "ADMU0211I" ) > 0 ){
			System.setProperty( WebSphereConfig.webSphereHasErrorLogs,"true" );
		}
	}

    /**
     * The normal 'stop server' method call. If there is an error
     * while stopping WebSphere the 'ExitErrorMessage' property
     * is set to the localized stop server failure message.
     * @param env
     * @return int return code of the server stop, 0 on success
     */
    public final static int stopServer(CommandEnvironment env)
    {
    	// Passing null skips the message check, so a login failure is handled like any other
    	// non-zero return.
    	return WebSphereConfig.stopServer(env, null);
    }
    
    /**
     * With a WasMessage such as WAS_INVALID_USER_PASSWD, output that contains its code makes the
     * method return its returnCode (-4113) at once, without force killing or setting
     * ExitErrorMessage.
     */
    public final static int stopServer(CommandEnvironment env, WasMessage msg)
    {
    	env.logEvent( env, "dbg", "Attempting to stop the server...");
    	env.logEvent( env, "dbg", "Will halt operation on "+msg);
    	
    	ServerStopper ss = new ServerStopper(env);
    	ss.start();
    	
    	try {
    		// The isDone check and the wait share the env monitor with the notifyAll in
    		// ServerStopper.run, so a notification cannot be lost between the check and the wait.
    		// The wait ends on notification or after STOP_SERVER_TIMEOUT (300000 ms).
    		synchronized (env) {
    			if (!ss.isDone()) {
    				env.logEvent( env, "dbg", "Now waiting for notification that the stop server completed..." );
    				env.wait(WebSphereConfig.STOP_SERVER_TIMEOUT);
    			}
    		}
    	} catch(InterruptedException ie) {
    		env.logEvent( env, "err", "Interrupted while waiting for the StopServer thread to timeout or complete.");
    	}
    	
    	// If the wait timed out before the thread stored its output, this may still be the initial
    	// empty string, and then the message check cannot match.
    	String stopSvrCommandOutput = ss.getCommandOutput();
    	env.logEvent( env, "dbg", "command output = "+stopSvrCommandOutput);
    	if(msg != null && stopSvrCommandOutput.indexOf( msg.msg ) > -1){
			env.logEvent(env, "err", "Error stopping WebSphere server - The username and/or password");
			return msg.returnCode;
    	}
    	
    	// A thread that is still running after the wait means the stop command did not finish in
    	// time, so the pid-based kill is tried from this thread.
    	if (!ss.isDone()) {
    		env.logEvent( env, "wrn", "Warning - now attempting brute force method of killing process!!!");
    		ss.forceKillServer();
    	}	

		// rc is whichever code was set last: the stop command's result, 0 if the stopped code was
		// seen or no server was running, or the kill result.
		int rc = ss.returnCode();
		env.logEvent( env, "dbg", "Return code for stopServer attempt is: " + rc );
		if (rc != 0) {

			// On failure, the product name is looked up first and passed as the argument of the
			// stop-failure message, which is stored in the ExitErrorMessage system property.
			String productName = LocalizedStringResolver.resolve(
					"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
					"StrProductName");
			System.setProperty(
							"ExitErrorMessage",
							LocalizedStringResolver
									.resolve(
											"com.ibm.tpcrm.install.localization.LangPackLocalizedStrings",
											"MsgTPCRMStopServerFailed",
											new String[] { productName }));
			env.logEvent(env, "err", "Error stopping WebSphere server");
		}

		return rc;
	}
     
	/**
	 * The ServerStopper is never started as a thread here. forceKillServer runs on the caller's
	 * thread, and a non-zero result sets the same ExitErrorMessage as stopServer.
	 */
	public final static int killServer(CommandEnvironment env)
    { //Start up a ServerStopper
		env.logEvent( env, "dbg", "Attempting to KILL the server...");
		ServerStopper ss = new ServerStopper(env);
		
			env.logEvent( env, "wrn", "Warning - now attempting brute force method of killing process!!!");
			ss.forceKillServer();
		
		int rc = ss.returnCode();
		env.logEvent( env, "dbg", "Return code for forceKillServer attempt is: " + rc );
		if (rc != 0) {

			String productName = LocalizedStringResolver.resolve(
					"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
					"StrProductName");
			System.setProperty(
							"ExitErrorMessage",
							LocalizedStringResolver
									.resolve(
											"com.ibm.tpcrm.install.localization.LangPackLocalizedStrings",
											"MsgTPCRMStopServerFailed",
											new String[] { productName }));
			env.logEvent(env, "err", "Error killing WebSphere server");
		}

		return rc;
	}
    
    /**
     * This class allows us to attempt to stop the server - killing it if necessary.
     */
    public static class ServerStopper extends Thread
    {
    	/**
    	 * env is also the monitor used to signal completion to stopServer. rc and done are written
    	 * by this thread and read by the waiting thread after notification or timeout.
    	 */
    	CommandEnvironment env = null;
    	int rc = 0;
    	boolean done = false;
    	/**
    	 * Stays empty until run finishes its stop attempts, and is not set when no server was
    	 * running.
    	 */
    	private String commandOutput = new String();
    	
    	public ServerStopper(CommandEnvironment env)
    	{
    		super();
    		this.env = env;
    	}
    	public String getCommandOutput(){
    		return commandOutput;
    	}
    	public void run()
    	{
   			done = false;

			// The running state is sampled once at the start. If no server is found, the thread
			// ends at once with rc 0 after notifying waiters, so stopServer does not sit out the
			// timeout.
			int runType = WebSphereConfig.whichWebSphereIsRunning( env );
			if (runType == WebSphereConfig.RUNNING_NONE) {
				env.logEvent( env,"dbg", "The WebSphere server is not running." );
				rc = 0;
				done = true;
				synchronized (env) {
				try {
					//before exiting we should notify anyone who has requested notification.
					env.logEvent( env,"dbg", "Done attempting to stop server... notifying waiting environment.");
					env.notifyAll();
				} catch (IllegalMonitorStateException e) {
					env.logEvent( env,"err", "ServerStopper received IllegalMonitorStateException notifying waiting threads.");
				}
				}
				return;
			}
			
			// Both stop commands append to these same buffers, so the later stopped-code check and
			// commandOutput cover the output of every command run.
			StringBuffer cmdOutput = new StringBuffer();
			StringBuffer cmdError = new StringBuffer();
			//try the 6.0 way.
			if( (runType & WebSphereConfig.RUNNING_WAS60) > 0){
				env.logEvent( env, "dbg", "Attempting to stop the WebSphere 6.0 server..." );
				rc = CmdRunner.exec(WebSphereCommands.StopBobcatServer, cmdOutput, cmdError, env);
				//this has a 'success' (really means no error) regardless of the log value...
				if( cmdOutput.indexOf( WebSphereConfig.WAS_SERVER_STOPPED_CODE ) >= 0){
					env.logEvent( env, "dbg", "WebSphere 6.0 server appears to be stopped." );
					rc = 0;
				}
				
			}

			//try the 6.1 way.
			if( (runType & WebSphereConfig.RUNNING_WAS61) > 0 ){
				env.logEvent( env, "dbg", "Attempting to stop the WebSphere 6.1 server..." );
				rc = CmdRunner.exec(WebSphereCommands.StopServer, cmdOutput, cmdError, env);
				//this has a 'success' (really means no error) regardless of the log value...
				if( cmdOutput.indexOf( WebSphereConfig.WAS_SERVER_STOPPED_CODE ) >= 0){
					env.logEvent( env, "dbg", "WebSphere 6.1 server appears to be stopped." );
					rc = 0;	
				} 
			} 
			//these are two independent calls (each can error with a 0)
			WebSphereConfig.checkForErrorLog( cmdOutput );
			
			commandOutput = cmdOutput.toString();
			// done is set before the monitor is taken, so a waiter that checks isDone under the
			// lock either sees true or is already waiting when notifyAll runs.
			done = true;

			synchronized(env){
				env.logEvent( env,"dbg", "Done attempting to stop server... notifying waiting environment.");
				env.notifyAll();
			}

    	}
    	boolean isDone()
    	{
    		return done;
    	}
    	/**
    	 * This method will forcably KILL the WebSphere process. It does this by reading in the server1.pid
    	 * file from the logs/server1 directory, reading the pid and then attempting to kill it.
    	 */
    	void forceKillServer()
    	{
    		// Only the 6.1 profile's pid file is read here. When only the 6.0 pid file exists, the
    		// running check passes but this file is missing, so the else branch sets rc to 0.
    		StringBuffer sb = new StringBuffer( WebSphereConfig.getCSMProfileDirectory( env));
    		sb.append( File.separatorChar).append( "logs").append( File.separatorChar).append( "server1");
    		sb.append( File.separatorChar).append( "server1.pid");
    		
    		try
    		{
    	    	// Both pid files are checked again first, so calling this after a successful stop
    	    	// returns 0 without running a kill.
    	    	if( WebSphereConfig.whichWebSphereIsRunning(env) == RUNNING_NONE){
    	    		env.logEvent( env,"dbg", "The WebSphere server doesn't appear to be running..." );
    				rc = 0;
    				return;
    	    	}
    			File f = new File( sb.toString()); // try to get the 6.1 version	
    			
        		if (f.exists()) {
    				// Only the first line of the pid file is used as the process id, and it is
    				// handed to the KillProcess command as text.
    				BufferedReader in = new BufferedReader( new InputStreamReader( new FileInputStream( f)));
    				String pid;
    				try {
    					pid = in.readLine();
    				} finally {
    					// release the pid file so it can be deleted
    					try { in.close(); } catch (IOException closeError) { }
    				}
    				
    				env.logEvent( env,"dbg", "Now attempting to force kill PID "+pid );
    				rc = CmdRunner.exec(Command.KillProcess, pid, env);
					env.logEvent( env,"dbg", "Attempting to delete pid file "+f );
    				// The pid file is deleted whatever the kill returned, so a later
    				// whichWebSphereIsRunning no longer reports 6.1 as running.
    				f.delete();
    			}
    			else{
    				env.logEvent( env,"dbg", "The server doesn't appear to be running - pid file is missing." );
    				rc = 0;
    			}
    		}
    		catch( IOException ioe)
    		{
				env.logEvent( env,"dbg", ioe );
				// A read failure gives Integer.MIN_VALUE, while a NumberFormatException gives
				// Integer.MIN_VALUE + 1, so the two cases can be told apart.
				rc = Integer.MIN_VALUE;
    		}
			catch (NumberFormatException nfe)
			{
				env.logEvent( env,"dbg", nfe );
				rc = -2147483647;
			}
    	}
    	public int returnCode()
    	{
    		return rc;
    	}
    }
    /*
     * Helper class for passing the msg and return code 
     */
    public final static class WasMessage{
    	/**
    	 * msg is searched for as a substring of the stop command's output, and returnCode is what
    	 * stopServer returns on a match. The private constructor limits instances to constants
    	 * declared in WebSphereConfig.
    	 */
    	public final String msg;
    	public final int returnCode;
    	
    	private WasMessage( String msg, int returnCode){
    		this.msg = msg;
    		this.returnCode = returnCode;
    	}
    }
}
