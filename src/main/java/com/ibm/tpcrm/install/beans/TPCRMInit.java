/*
 * Prepares shared state for an install run by writing defaults into JVM system properties, which
 * other beans read back through $J(...) strings, as TPCRMExit does with ExitErrorMessage. execute
 * reads the setup location and resets the status flags and names. It then calls initOSLevels,
 * which records operating system details from systemUtilService. On non-Windows systems it also
 * calls getUser to publish the installing account as TPCRMInstallUID. The class also exposes the
 * wizard's string resolution through resolve for the CommandEnvironment interface.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class TPCRMInit extends WizardAction implements CommandEnvironment
{

    String oSName;
    String oSVersion;
    String oSServiceLevel;
    String setupDir;
    String cdRootDir;
    String installUser;
    /**
     * Every field starts empty, so on Windows, where getUser is skipped, TPCRMInstallUID is
     * published as an empty string.
     */
    public TPCRMInit()
    {
        oSName = "";
        oSVersion = "";
        oSServiceLevel = "";
        setupDir = "";
        cdRootDir = "";
	installUser = "";
    }

   public void execute(WizardBeanEvent wizardbeanevent)
    {

		logEvent( this, "dbg", "Enter: execute()");

		// setupDir must be read before initOSLevels runs, because that method copies it into
		// CdRootDir.
		setupDir = resolveString("$J(is.external.home)");
		logEvent( this, "dbg", "Location of Setup program: "+ setupDir);

		String bypassOsCheck = resolveString("$V(bypassOsCheck)");
		System.setProperty("bypassOsCheck", bypassOsCheck);
		logEvent( this, "dbg","bypassOsCheck = " + bypassOsCheck);

		System.setProperty("ExitErrorMessage", "");
		System.setProperty("TPCRMSysPreReqChkPassed", "YES");

		//Initialize DB2 variables
		System.setProperty("TPCRMDB2UnsupportVer", "NO");
		System.setProperty("TPCRMDB2DetectErr", "NO");
		System.setProperty("TPCRMDB2InstNotRunning", "NO");
		System.setProperty("TPCRMDB2Install", "NO");

		System.setProperty("TPCRMDB2GroupExist", "NO");
		System.setProperty("TPCRMDB2ADMNS", "");
		System.setProperty("TPCRMDB2USERS", "");

		System.setProperty("TPCRMDB2AdminID", "this is uid");
		System.setProperty("TPCRMDB2AdminPasswd", "pass");

		System.setProperty("TPCRMDefaultHostPort", "3080");
		System.setProperty("TPCRMDefaultHostSecurePort", "3443");

		System.setProperty("TPCRMDB2InstName", "");

		System.setProperty("TPCRMUsersGroup", "");
		System.setProperty("GrpAlreadyExist", "NO");

		System.setProperty("TPCRMCLIID", "");
		System.setProperty("UserAlreadyExist", "NO");
		System.setProperty("TPCRMCLIPasswd", "");

		System.setProperty("TPCRMServerIP", "127.0.0.1");

		System.setProperty("UpdatePortsFailed", "NO");

		// initOSLevels replaces this default with setupDir; it stays only if getting the OS
		// properties throws ServiceException first.
		System.setProperty("CdRootDir", "C:\\TPCRM");
		System.setProperty("TPCRMECDDLFile", "ECTables.ddl");
		System.setProperty("TPCRMHWDDLFile", "HWTables.ddl");
		System.setProperty("TPCRMRMDDLFile", "RMTables.ddl");
		System.setProperty("TPCRMSVCHWDDLFile", "SVCHWTables.ddl");
		System.setProperty("TPCRMCSMConfigureDDLFile", "CSMConfigure.ddl");

		System.setProperty("db2cmd", "");

		//Initialize DB2 instance variables
		System.setProperty("TPCRMDB2InstExist", "NO");
		System.setProperty("TPCRMDB2InstDelete", "NO");
		System.setProperty("TPCRMDB2InstDetectErr", "NO");

		initOSLevels();
		if (!OSConfig.isWindows()){				
        		installUser = getUser();
		}
		// Set after initOSLevels and getUser, so the property holds the account found by id, or is
		// empty on Windows.
		System.setProperty("TPCRMInstallUID", installUser);

        logEvent( this, "dbg", "Exit: execute()");
    }

	private String getUser()
	{
        	logEvent( this, "dbg", "Enter: getUser()");
		Process pr;
		String user = "";
		
		try{
			// Runs the id command and takes the text between the first parentheses of each line
			// containing uid; e.g. uid=1000(db2inst1) gid=100(db2iadm1) gives db2inst1. With
			// several such lines the last one wins, and a failure leaves user empty or at its last
			// value.
			pr = Runtime.getRuntime().exec("id");
			InputStream is = pr.getInputStream();
		    	BufferedReader br = new BufferedReader(new InputStreamReader(is));

		    	String line = new String();
		    	String info = new String();
		    	while ( (line=br.readLine()) != null)
		    	{  
				info = "";
				if(line.indexOf("uid") >= 0){
					info = line;
				    	user = info.substring(
						info.indexOf("(")+1,
						info.indexOf(")")).trim();

			        	logEvent( this, "dbg", "installtion UID = " + user);
				}	
		    	}

		}
	  	catch(Exception e) {
            		logEvent( this, "err", e );		
		}

        	logEvent( this, "dbg", "Exit: getUser(), user = " + user);
		return user;

	}

	
	/**
    	 * This function gets the Operating system level details of 
     * the system on which the setup is running.
     */
    private void initOSLevels()
    {
		logEvent( this, "dbg", "Enter: initOSLevels()");
        try
        {
            SystemUtilService service 
                        = (SystemUtilService)getService( "systemUtilService" );
            Properties osProperties = service.getOSProperties();

            // to retrieve the operating system name
            oSName = (String) osProperties.getProperty( "os.name" );
			oSName = oSName.trim();
            System.setProperty("oSName", oSName);
		    logEvent( this, "dbg", "Operating system = " + oSName);

    		// FileSeparator is set only for Windows, AIX and Linux; on other systems it is left as
    		// it was, since execute does not seed it.
    		if (OSConfig.isWindows()){
	    		System.setProperty("FileSeparator", "\\"); 
		   	 }
        	else if ( OSConfig.isAIX()||OSConfig.isLinux()){
        		System.setProperty("FileSeparator", "/");
				logEvent(this, "dbg", "System Property  FileSeparator set to:" +resolveString("$J(FileSeparator)"));	
        	}
        	System.setProperty("CdRootDir", setupDir);
			logEvent(this, "dbg", "System Property CdRootDir set to:" +resolveString("$J(CdRootDir)"));	

            // to retrieve the operating system version
            oSVersion = (String) osProperties.getProperty( "os.version" );
		    System.setProperty("oSVersion", oSVersion);
			logEvent( this, "dbg", "Operating system version = " + oSVersion);

            // to retrieve service level of the operating system
            oSServiceLevel = service.getOSServiceLevel();
			System.setProperty("oSServiceLevel",oSServiceLevel);
			logEvent( this, "dbg", "Operating System Service Level = " + oSServiceLevel);
        }
        catch( ServiceException se )
        {
			logEvent( this, "dbg", se);
        }

		logEvent( this, "dbg", "Exit: initOSLevels()");
    }

 	public void build(WizardBuilderSupport wizardbuildersupport){

		super.build(wizardbuildersupport);
		try
		{
			// Registers the same-package ClassLoader class with the builder; the simple name
			// ClassLoader here means that class, not java.lang.ClassLoader, because same-package
			// types shadow java.lang's implicit import.
			wizardbuildersupport.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
			ClassLoader.loadAll(wizardbuildersupport, this);
		} catch(IOException e)
		{
			logEvent( this, "err", e );
		}
	}

	/**
	 * Lets code holding this object as a CommandEnvironment resolve wizard strings such as $J(...)
	 * or $P(...) through this bean.
	 */
	public String resolve(String key)
	{
		return resolveString(key);
	}


}
