/*
 * Resolves install-time paths from wizard variables (install location, file separator, home
 * directory, CD root) and publishes them as JVM system properties, which later steps read back
 * through $J(...) lookups. The execute method first sets the log file path and a ports definition
 * path. It then branches on the operating system: the Windows branch sets DB2 and WAS source paths
 * under the CD root, and the other branch picks AIX or Linux sources by the resolved OS name. Both
 * branches then set the same product source paths. The build method registers a helper class with
 * the builder and loads its resources.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.wizard.WizardBeanEvent;

/**
 * Purpose : This class is called by the wizard to initialise
 *			 source file paths.
 * 
 */

public class TPCRMInitSource extends com.installshield.wizard.WizardAction {
	
	/**
	 * Overwritten in execute from $J(FileSeparator) before any path is built, so every path below
	 * joins its parts with the platform separator.
	 */
	String fileSeparator = new String();
	int index;

	public void execute(WizardBeanEvent event) {
		com.installshield.wizard.service.file.FileService fileservice= null;
		com.installshield.product.service.product.WizardProductService wizardproductservice=null;
		com.installshield.wizard.service.WizardServices wizardservices=null;
			
		System.out.println("Entering TPCRMInitSource");
		logEvent(this, "dbg", "Entering TPCRMInitSource");

		 // Published as the TargetDisk property only at the end of execute, after the OS branch,
		 // so it is set on every platform.
		 String targetDisk = resolveString("$P(absoluteInstallLocation)");;
		 
		System.out.println("product.installLocation:"+targetDisk);
		logEvent(this, "dbg", "product.installLocation:"+targetDisk);
		fileSeparator =  resolveString("$J(FileSeparator)");
		System.out.println("target disk is :"+targetDisk);
			
		// The log path is the home directory plus the separator plus the file name, e.g. home
		// "/root" with "/" gives "/root/TPCRMInstall.Log". It is published before any other path.
		String logFilePath = resolveString("$D(home)")
		         + fileSeparator + "TPCRMInstall.Log";
		System.setProperty("TPCRMLogFilePath", logFilePath);
		logEvent(this, "dbg", "logFile Path -  " + logFilePath);
		
		String cdDrive =  resolveString("$J(CdRootDir)");
		
		logEvent(this, "dbg", "cdDrive - " + cdDrive);
		
		// The subpaths carry hard-coded backslashes after the separator, and these two values are
		// only published in the Windows branch.
		String db2Source =  cdDrive + fileSeparator +  "DB28-2Express\\Windows";
		String WASBinSource =  cdDrive +  fileSeparator + "EmbeddedExpress_wintel_ia32\\install.bat";
		String PortDefFilePath =resolveString("$D(home)") + fileSeparator + "CSM";
		// This value is temporary: both OS branches overwrite TPCRMPortsDefFilePath with the
		// portdef.props file under the home directory.
		System.setProperty("TPCRMPortsDefFilePath", PortDefFilePath);
		// Every source path starts empty, and each branch assigns every one of them before
		// publishing it, so no empty value is ever set as a property.
		String ESSClientDirSourcePath =  "";
		String CSMServerSourcePath =  "";
		String CSMGUISourcePath = "";
		String CSMServerjksSourcePath = "";
		String CSMClientSourcePath = "";
		String CSMCLISourcePath = "";
		String HADataBaseSourcePath = "";
		String TPCRMITLMSourcePath ="";
		String RM_InstalljaclPath = "";
		String jdbc_configjaclPath = "";
		
		String CSMEARSourcePath = "";
		String CSMGUIearSourcePath = "";
		
		String TPCRMRepClISroucePath = "";

		System.out.println("Entering TPCRMInitSource");
		logEvent(this, "dbg", "Entering TPCRMInitSource");

		System.out.println("product.installLocation:"+targetDisk);
		// Resolves the same variable again, so fileSeparator keeps the value it was given above.
		fileSeparator =  resolveString("$J(FileSeparator)");
		System.out.println("target disk is :"+targetDisk);
		
		// On Windows all properties are set without a per-path log line, except the few logged
		// inline.
		if ( OSConfig.isWindows() ){
			System.setProperty("db2Source", db2Source);
			// The log line reads the value back through $J, showing the property as the wizard
			// resolves it rather than the local string.
			logEvent(this, "dbg", "db2Source - " + resolveString("$J(db2Source)"));
			System.setProperty("WASBinSource", WASBinSource);
			logEvent(this, "dbg", "WASBinSource - " + resolveString("$J(WASBinSource)"));
			// Replaces the earlier "CSM" directory value with the props file path.
			System.setProperty("TPCRMPortsDefFilePath", resolveString("$D(home)") + fileSeparator + "portdef.props");
			logEvent(this, "dbg", "TPCRMPortsDefFilePath " + resolveString("$J(TPCRMPortsDefFilePath)"));
			// Every product path hangs off a TPCRM directory on the CD root; the server, GUI and
			// client entries add a properties, etc, database or license subdirectory.
			ESSClientDirSourcePath =  cdDrive + fileSeparator + "TPCRM" + fileSeparator + "ESS-Client";
			CSMGUISourcePath =  cdDrive + fileSeparator + "TPCRM" + fileSeparator + "CSM-GUI" + 
			fileSeparator + "properties"; 
			CSMCLISourcePath =  cdDrive + fileSeparator + "TPCRM" + fileSeparator + "CSM-CLI";
			CSMServerSourcePath =  cdDrive + fileSeparator + "TPCRM" + fileSeparator + "CSM-Server" + 
			fileSeparator + "properties"; 
			CSMClientSourcePath = cdDrive + fileSeparator + "TPCRM" + fileSeparator + "CSM-Client" +
			fileSeparator + "etc";
			CSMServerjksSourcePath = cdDrive + fileSeparator + "TPCRM" + fileSeparator + "CSM-Server" +
			fileSeparator + "etc";
			HADataBaseSourcePath = cdDrive + fileSeparator + "TPCRM" + fileSeparator + "CSM-Server" +
			fileSeparator + "database";
			jdbc_configjaclPath = cdDrive + fileSeparator +  "Scripts" +
			fileSeparator +"jdbc_config.jacl";
			RM_InstalljaclPath = cdDrive + fileSeparator +  "Scripts" + 
			fileSeparator + "RM_Install.jacl";
			// license file location
			TPCRMITLMSourcePath = cdDrive + fileSeparator +  "TPCRM" + 
			    		fileSeparator + "CSM-Server" + fileSeparator + "license";
		    CSMEARSourcePath = cdDrive + fileSeparator +  "TPCRM" + 
		    		fileSeparator + "CSM-Server"; 
		    CSMGUIearSourcePath = cdDrive + fileSeparator +  "TPCRM" + 
    		fileSeparator + "CSM-GUI"; 
		    // Built from the CLI directory already computed, e.g. cdDrive "D:" with "\" gives
		    // "D:\TPCRM\CSM-CLI\repcli.properties".
		    TPCRMRepClISroucePath =  CSMCLISourcePath + fileSeparator + "repcli.properties";
		    logEvent(this, "dbg", "TPCRMRepClISroucePath " + TPCRMRepClISroucePath);
			System.setProperty("ESSClientDirSourcePath", ESSClientDirSourcePath);
			System.setProperty("CSMServerSourcePath", CSMServerSourcePath);
			System.setProperty("CSMGUISourcePath", CSMGUISourcePath);
			System.setProperty("CSMServerjksSourcePath", CSMServerjksSourcePath);
			System.setProperty("CSMClientSourcePath", CSMClientSourcePath);
			System.setProperty("CSMCLISourcePath", CSMCLISourcePath);
			System.setProperty("TPCRMITLMSourcePath", TPCRMITLMSourcePath);
			System.setProperty("HADataBaseSourcePath", HADataBaseSourcePath);
			System.setProperty("RM_InstalljaclPath",RM_InstalljaclPath);
			System.setProperty("jdbc_configjaclPath",jdbc_configjaclPath);
			System.setProperty("CSMEARSourcePath", CSMEARSourcePath);
			System.setProperty("CSMGUIearSourcePath", CSMGUIearSourcePath);
			System.setProperty("TPCRMRepClISroucePath", TPCRMRepClISroucePath);
			}
		
		else{

			// The OS name comes from the TPCRMOSName property, which this method reads but never
			// sets.
			logEvent(this, "dbg", "OSName*"+resolveString("$J(TPCRMOSName)"));
			System.setProperty("TPCRMPortsDefFilePath", resolveString("$D(home)") + fileSeparator + "portdef.props");
			logEvent(this, "dbg", "TPCRMPortsDefFilePath " + resolveString("$J(TPCRMPortsDefFilePath)"));
			// The comparison is exact and case-sensitive. A name matching neither this test nor
			// the Linux test leaves db2Source and WASBinSource unset, while the product paths
			// below are still published.
			if(resolveString("$J(TPCRMOSName)"). equals("AIX")){
				// The AIX DB2 path is joined with fileSeparator, while the WAS paths
				// use forward slashes.
				String aix_db2Source =  cdDrive + fileSeparator + "DB28-2Express" + fileSeparator + "Aix";
				logEvent(this, "dbg", "db2Source - " + aix_db2Source);
				// db2Source uses an Aix subdirectory here, while the Linux test below uses Unix.
				System.setProperty("db2Source", aix_db2Source);
				String aix_WASBinSource =  cdDrive + fileSeparator + "EmbeddedExpress_aix_ppc32/install.sh";
				logEvent(this, "dbg", "WASBinSource - " + aix_WASBinSource);
				System.setProperty("WASBinSource", aix_WASBinSource);
				// WASRespSource is set only for AIX; the Linux branch sets no response file
				// property.
				String aix_WASRespSource =  cdDrive + fileSeparator + "EmbeddedExpress_linux_ia32/WAS/responsefile.express.txt";
				logEvent(this, "dbg", "WASRespSource - " + aix_WASRespSource);
				System.setProperty("WASRespSource", aix_WASRespSource);
			}
			// Either listed distribution name selects the same Linux DB2 and WAS sources.
			if(resolveString("$J(TPCRMOSName)"). equals("Red Hat Enterprise Linux") || resolveString("$J(TPCRMOSName)"). equals("SUSE Linux Enterprise Server")){
				String linux_db2Source =  cdDrive + fileSeparator + "DB28-2Express" + fileSeparator + "Unix";
				logEvent(this, "dbg", "db2Source - " + linux_db2Source);
				System.setProperty("db2Source", linux_db2Source);
				String linux_WASBinSource =  cdDrive + fileSeparator + "EmbeddedExpress_linux_ia32/install.sh";
				logEvent(this, "dbg", "WASBinSource - " + linux_WASBinSource);
				System.setProperty("WASBinSource", linux_WASBinSource);
			}
			// Uses the same directory layout as the Windows branch, but each property is logged as
			// it is set.
			ESSClientDirSourcePath =  cdDrive + fileSeparator + "TPCRM" + fileSeparator + "ESS-Client";
			CSMGUISourcePath =  cdDrive+ fileSeparator + "TPCRM" + fileSeparator + "CSM-GUI"+ 
			fileSeparator + "properties";
			CSMCLISourcePath =  cdDrive + fileSeparator + "TPCRM" + fileSeparator + "CSM-CLI"; 
			CSMServerSourcePath =  cdDrive + fileSeparator + "TPCRM" + fileSeparator + "CSM-Server"+ 
			fileSeparator + "properties";
			CSMClientSourcePath = cdDrive + fileSeparator + "TPCRM" + fileSeparator + "CSM-Client" + 
			fileSeparator + "etc";
			CSMServerjksSourcePath = cdDrive + fileSeparator + "TPCRM" + fileSeparator + "CSM-Server" +
			fileSeparator + "etc";
			HADataBaseSourcePath = cdDrive + fileSeparator + "TPCRM" + fileSeparator + "CSM-Server"+ 
			fileSeparator + "database";
			jdbc_configjaclPath = cdDrive + fileSeparator +  "Scripts" +
			fileSeparator +"jdbc_config.jacl";
			RM_InstalljaclPath = cdDrive + fileSeparator +  "Scripts" + 
			fileSeparator + "RM_Install.jacl";
			// license file location
		    TPCRMITLMSourcePath = cdDrive + fileSeparator +  "TPCRM" +
		    		fileSeparator + "CSM-Server" + fileSeparator + "license";
		    CSMEARSourcePath = cdDrive + fileSeparator +  "TPCRM" +
    			fileSeparator + "CSM-Server";
		    CSMGUIearSourcePath = cdDrive + fileSeparator +  "TPCRM" + 
    		fileSeparator + "CSM-GUI"; 
			TPCRMRepClISroucePath =  CSMCLISourcePath + fileSeparator + "repcli.properties";
			System.setProperty("ESSClientDirSourcePath", ESSClientDirSourcePath);
			logEvent(this, "dbg", "ESSClientDirSourcePath : " + ESSClientDirSourcePath);
			System.setProperty("CSMServerSourcePath", CSMServerSourcePath);
			logEvent(this, "dbg", "CSMServerSourcePath : " + CSMServerSourcePath);
			System.setProperty("CSMGUISourcePath", CSMGUISourcePath);
			logEvent(this, "dbg", "CSMGUISourcePath : " + CSMGUISourcePath);
			System.setProperty("CSMServerjksSourcePath", CSMServerjksSourcePath);
			logEvent(this, "dbg", "CSMServerjksSourcePath : " + CSMServerjksSourcePath);
			System.setProperty("CSMClientSourcePath", CSMClientSourcePath);
			logEvent(this, "dbg", "CSMClientSourcePath : " + CSMClientSourcePath);
			System.setProperty("CSMCLISourcePath", CSMCLISourcePath);
			logEvent(this, "dbg", "CSMCLISourcePath : " + CSMCLISourcePath);
			
	    	System.setProperty("TPCRMITLMSourcePath", TPCRMITLMSourcePath);
	    	logEvent(this, "dbg", "TPCRMITLMSourcePath : " + TPCRMITLMSourcePath);
	    	System.setProperty("HADataBaseSourcePath", HADataBaseSourcePath);
	    	logEvent(this, "dbg", "HADataBaseSourcePath : " + HADataBaseSourcePath);
	    	System.setProperty("CSMEARSourcePath", CSMEARSourcePath);
			logEvent(this, "dbg", "CSMEARSourcePath : " + CSMEARSourcePath);
			System.setProperty("CSMGUIearSourcePath", CSMGUIearSourcePath);
			logEvent(this, "dbg", "CSMGUIearSourcePath : " + CSMGUIearSourcePath);
			System.setProperty("RM_InstalljaclPath",RM_InstalljaclPath);
			logEvent(this, "dbg", "RM_InstalljaclPath : " + RM_InstalljaclPath);
			System.setProperty("jdbc_configjaclPath",jdbc_configjaclPath);
			logEvent(this, "dbg", "jdbc_configjaclPath : " + jdbc_configjaclPath);
			System.setProperty("TPCRMRepClISroucePath", TPCRMRepClISroucePath);
			// Logged through $J so the value shown is the resolved property.
			logEvent(this, "dbg", "TPCRMRepClISroucePath : " + resolveString("$J(TPCRMRepClISroucePath)"));
		}
		// Set outside both branches, so TargetDisk exists whatever OS was detected.
		System.setProperty("TargetDisk", targetDisk);
		logEvent(this, "dbg", "Setting System Property TargetDisk: " + resolveString("$J(TargetDisk)"));
		System.out.println("Exiting TPCRMInitSource");
		logEvent(this, "dbg", "Exiting TPCRMInitSource");

	}

	/**
	 * Build the bean.
	 */
	public void build(com.installshield.wizard.WizardBuilderSupport builder) {
		// The superclass build runs first, then this bean's extra class is added.
		super.build( builder );

		try {
			// Within this package the simple name ClassLoader refers to the same-package class,
			// not java.lang.ClassLoader, because same-package types take precedence over the
			// implicit java.lang import.
			builder.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
			ClassLoader.loadAll(builder,this);
		} catch(java.io.IOException e) {
			// An IOException from registering or loading is only logged at error level, and build
			// returns normally without rethrowing it.
			logEvent(this, "err", e);
		}
	}
}
