/*
 * Derives the directory and command paths that later install steps need from the chosen install
 * location, and publishes each one as a JVM system property. Later steps read these properties
 * through $J(...) lookups. Many paths are built by resolving a property set just above, so the
 * order of the setProperty calls matters. The platform branch picks Windows or Unix command names
 * and DB2 locations, and shortens the install location to a drive or a top-level directory. The
 * server host name is resolved last, and failures there are only logged.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Wizard action whose execute step fills in shared system properties. The build step registers the
 * fileService service and the classes this action needs at run time.
 */
public class TPCRMInitTarget extends WizardAction
{
	/**
	 * Holds the value resolved from $J(FileSeparator) during execute; it is used to join every
	 * path segment below.
	 */
	String fileSeparator = new String();
	/**
	 * Scratch position used while shortening targetDisk; it is only meaningful inside one execute
	 * call.
	 */
	int index;

	/**
	 * Each property below is read back with resolveString("$J(name)"), so it must be set before
	 * any later line resolves it. For example, TPCRMProfilePath cannot be built until
	 * EmbeddedWASTargetPath exists.
	 */
	public void execute(WizardBeanEvent event)
	{
		System.out.println("Entering TPCRMInitTarget");
		this.logEvent(this,"dbg","Entering TPCRMInitTarget");
		String targetDisk = this.resolveString("$P(absoluteInstallLocation)");
		System.out.println("product.installLocation:"+targetDisk);
		fileSeparator = this.resolveString("$J(FileSeparator)");
		System.out.println("target disk is :"+targetDisk);
           	// Root of all eWAS-relative paths; for an install location of C:\TPCRM this becomes
           	// C:\TPCRM\eWAS.
           	System.setProperty("EmbeddedWASTargetPath",targetDisk+fileSeparator+"eWAS");
	   	this.logEvent(this,"dbg","Setting System Property EmbeddedWASTargetPath: "+this.resolveString("$J(EmbeddedWASTargetPath)"));

	   	
	   	// Profile root under eWAS; the properties, etc, database, installableApps, logs, license
	   	// and diagnostics paths below all hang off this value.
	   	System.setProperty("TPCRMProfilePath",this.resolveString("$J(EmbeddedWASTargetPath)")+fileSeparator+"profiles"+fileSeparator+"CSM");
		this.logEvent(this,"dbg","Setting System Property TPCRMProfilePath: "+this.resolveString("$J(TPCRMProfilePath)"));
		

		// This value uses backslash separators whatever the platform. The Windows branch and the
		// Linux/AIX branch each set it again with their own separators.
		System.setProperty("WASPortDefFileTargetPath",this.resolveString("$J(EmbeddedWASTargetPath)")+fileSeparator+"profileTemplates\\default\\actions\\portsUpdate");
		this.logEvent(this,"dbg","Setting WAS Ports Def path"+this.resolveString("$J(WASPortDefFileTargetPath)"));


		System.setProperty("TPCRMProfileTemplatesPath",this.resolveString("$J(EmbeddedWASTargetPath)")+fileSeparator+"profileTemplates"+fileSeparator+"default");
		this.logEvent(this,"dbg","Setting System Property TPCRMProfileTemplatesPath - "+this.resolveString("$J(TPCRMProfileTemplatesPath)"));


		System.setProperty("PropFileTargetPath",this.resolveString("$J(TPCRMProfilePath)")+fileSeparator+"properties");
		this.logEvent(this,"dbg","Setting System Property PropFileTargetPath: "+this.resolveString("$J(PropFileTargetPath)"));

		System.setProperty("jksFileTargetPath",this.resolveString("$J(TPCRMProfilePath)")+fileSeparator+"etc");
		this.logEvent(this,"dbg","Setting System Property jksFileTargetPath: "+this.resolveString("$J(jksFileTargetPath)"));

		System.setProperty("HAFileTargetPath",this.resolveString("$J(TPCRMProfilePath)")+fileSeparator+"database");
		this.logEvent(this,"dbg","Setting System Property HAFileTargetPath: "+this.resolveString("$J(HAFileTargetPath)"));

		System.setProperty("InstallableAppsTargetPath",this.resolveString("$J(TPCRMProfilePath)")+fileSeparator+"installableApps");
		this.logEvent(this,"dbg","Setting System Property InstallableAppsTargetPath: "+this.resolveString("$J(InstallableAppsTargetPath)"));

		System.setProperty("TPCRMLogsPath",this.resolveString("$J(TPCRMProfilePath)")+fileSeparator+"logs");
		this.logEvent(this,"dbg","Setting System Property TPCRMLogsPath: "+this.resolveString("$J(TPCRMLogsPath)"));

		// Taken from the install location itself rather than from the eWAS tree.
		System.setProperty("TPCRMCLI",this.resolveString("$P(absoluteInstallLocation)")+fileSeparator+"CLI");
		this.logEvent(this,"dbg","Setting System Property TPCRMCLI: "+this.resolveString("$J(TPCRMCLI)"));

		System.setProperty("TPCRMRepCLIProp",this.resolveString("$J(TPCRMCLI)")+fileSeparator+"com"+fileSeparator+"ibm"+fileSeparator+"storage");
		this.logEvent(this,"dbg","Setting System Property TPCRMRepCLIProp: "+this.resolveString("$J(TPCRMRepCLIProp)"));

		System.setProperty("TPCRMITLM",this.resolveString("$J(TPCRMProfilePath)")+fileSeparator+"license");
		this.logEvent(this,"dbg","Setting System Property TPCRMITLM: "+this.resolveString("$J(TPCRMITLM)"));

		System.setProperty("TPCRMDiags",this.resolveString("$J(TPCRMProfilePath)")+fileSeparator+"diagnostics");
		this.logEvent(this,"dbg","Setting System Property TPCRMDiags: "+this.resolveString("$J(TPCRMDiags)"));


		// Only one of the two branches runs. Platforms that match neither keep targetDisk as the
		// full install location and get none of the DB2 or WAS command properties.
		if(OSConfig.isWindows())
		{
			System.out.println("in windows path setting coreq product paths");

			// reduce the install location to its drive, e.g. "C:"
			index = targetDisk.indexOf(":");
			System.out.println("index = " + index);
			// Keeps everything up to and including the colon: "C:\Program Files\TPCRM" gives index
			// 1 and targetDisk "C:". With no colon, index is -1 and the result is the empty
			// string.
			targetDisk = targetDisk.substring(0, (index + 1));

			// DB2TargetPath is set here only when TPCRMDB2Install is exactly "YES". The db2start,
			// db2cmd, db2batch and JDBC driver paths below are built from whatever DB2TargetPath
			// resolves to at that point.
			if(this.resolveString("$J(TPCRMDB2Install)").equals("YES"))
			{
				// The DB2 path is placed on the same drive as the install location, for example
				// C:\Program Files\IBM\SQLLIB.
				System.setProperty("DB2TargetPath",targetDisk + "\\Program Files\\IBM\\SQLLIB");
				this.logEvent(this,"dbg","Setting System Property DB2TargetPATH: "+this.resolveString("$J(DB2TargetPath)"));
			}

			System.setProperty("WASProfileCommand","wasprofile.bat");
			this.logEvent(this,"dbg","Setting System Property WASProfileCommand: "+this.resolveString("$J(WASProfileCommand)"));

			System.setProperty("WASServiceCommand","wasservice.exe");
			this.logEvent(this,"dbg","Setting System Property WASServiceCommand: "+this.resolveString("$J(WASServiceCommand)"));
			
			System.setProperty("WASStartServerCommand","startServer.bat ");
			this.logEvent(this,"dbg","Setting System Property WASServiceCommand: "+this.resolveString("$J(WASStartServerCommand)"));
			

			System.setProperty("WASPortDefFileTargetPath",this.resolveString("$J(EmbeddedWASTargetPath)")+fileSeparator+"profileTemplates\\default\\actions\\portsUpdate");
			this.logEvent(this,"dbg","Setting WAS Ports Def path"+this.resolveString("$J(WASPortDefFileTargetPath)"));


			System.setProperty("db2start",this.resolveString("$J(DB2TargetPath)")+fileSeparator+ "db2start.exe");
			this.logEvent(this,"dbg","Setting System Property db2start: "+this.resolveString("$J(db2start)"));

			System.setProperty("db2cmd",this.resolveString("$J(DB2TargetPath)")+fileSeparator+ "db2cmd.exe");
			this.logEvent(this,"dbg","Setting System Property db2cmd: "+this.resolveString("$J(db2cmd)"));

			System.setProperty("db2batch",this.resolveString("$J(DB2TargetPath)")+fileSeparator+ "db2batch.exe");
			this.logEvent(this,"dbg","Setting System Property db2batch: "+this.resolveString("$J(db2batch)"));

		    System.setProperty("EmbeddedWsadminCommand",this.resolveString("$J(TPCRMProfilePath)")+"\\bin\\wsadmin.bat");
		    this.logEvent(this,"dbg","Setting System Property EmbeddedWsadminCommand: "+this.resolveString("$J(EmbeddedWsadminCommand)"));

		    System.setProperty("DB2JDBCDrvTargetPath",this.resolveString("$J(DB2TargetPath)")+ "\\java\\db2java.zip");
			this.logEvent(this,"dbg","Setting System Property DB2JDBCDrvTargetPath: "+this.resolveString("$J(DB2JDBCDrvTargetPath)"));
			
			
			System.setProperty("TPCRMDB2ADMNS","DB2ADMNS");
			System.setProperty("TPCRMDB2USERS","DB2USERS");
			// Asks cmd to expand the db2instance environment variable and stores the trimmed
			// standard output. If the variable is undefined, cmd echoes the literal %db2instance%
			// text.
			System.setProperty("TPCRMDB2InstanceName",executeCommand(" cmd /c echo %db2instance% ").trim());
			this.logEvent(this,"dbg","db2instance is - "+this.resolveString("$J(TPCRMDB2InstanceName)"));
			
		}
		else if( "Red Hat Enterprise Linux".equals(this.resolveString("$J(TPCRMOSName)")) || "SUSE Linux Enterprise Server".equals(this.resolveString("$J(TPCRMOSName)")) || "AIX".equals(this.resolveString("$J(TPCRMOSName)")) )
		{
			// The scripts are copied from a supportfiles folder under the media root to a
			// supportfiles folder under the install location.
			System.setProperty("scriptPath",this.resolveString("$J(CdRootDir)")+this.resolveString("$J(FileSeparator)")+"supportfiles");
			System.setProperty("scriptTargetPath",this.resolveString("$P(absoluteInstallLocation)")+this.resolveString("$J(FileSeparator)")+"supportfiles");
			
			System.setProperty("EmbeddedWsadminCommand",this.resolveString("$J(TPCRMProfilePath)")+"/bin/wsadmin.sh");
		    this.logEvent(this,"dbg","Setting System Property EmbeddedWsadminCommand: "+this.resolveString("$J(EmbeddedWsadminCommand)"));

			// reduce the install location to its top-level directory
			index = targetDisk.indexOf(fileSeparator,1);
			System.out.println("index = " + index);
			if(index != -1)
				targetDisk = targetDisk.substring(0, (index));
			System.setProperty("WASProfileCommand","wasprofile.sh");
			this.logEvent(this,"dbg","Setting System Property WASProfileCommand: "+this.resolveString("$J(WASProfileCommand)"));

			System.setProperty("WASServiceCommand","wasservice.bin");
			this.logEvent(this,"dbg","Setting System Property WASServiceCommand: "+this.resolveString("$J(WASServiceCommand)"));

			System.setProperty("WASStartServerCommand","startServer.sh");
			this.logEvent(this,"dbg","Setting System Property WASServiceCommand: "+this.resolveString("$J(WASStartServerCommand)"));
			

			System.setProperty("WASPortDefFileTargetPath",this.resolveString("$J(EmbeddedWASTargetPath)")+fileSeparator+"profileTemplates/default/actions/portsUpdate");
			this.logEvent(this,"dbg","Setting WAS Ports Def path"+this.resolveString("$J(WASPortDefFileTargetPath)"));
			
			// DB2 locations are fixed per OS. The two inner tests repeat the outer OS names, so
			// exactly one of them runs.
			if(this.resolveString("$J(TPCRMOSName)").equals("AIX"))
			{
				System.setProperty("DB2TargetPath","/usr/opt/db2_08_01");
				this.logEvent(this,"dbg","Setting System Property DB2TargetPATH: "+this.resolveString("$J(DB2TargetPath)"));

				System.setProperty("DB2JDBCDrvTargetPath",this.resolveString("$J(DB2TargetPath)")+ "/java/db2java.zip");
				this.logEvent(this,"dbg","Setting System Property DB2JDBCDrvTargetPath: "+this.resolveString("$J(DB2JDBCDrvTargetPath)"));
			}
			else if(this.resolveString("$J(TPCRMOSName)").equals("Red Hat Enterprise Linux") || this.resolveString("$J(TPCRMOSName)").equals("SUSE Linux Enterprise Server"))
			{
				System.setProperty("DB2TargetPath","/opt/IBM/db2/V8.1");
				this.logEvent(this,"dbg","Setting System Property DB2TargetPATH: "+this.resolveString("$J(DB2TargetPath)"));

				System.setProperty("DB2JDBCDrvTargetPath",this.resolveString("$J(DB2TargetPath)")+ "/java/db2java.zip");
				this.logEvent(this,"dbg","Setting System Property DB2JDBCDrvTargetPath: "+this.resolveString("$J(DB2JDBCDrvTargetPath)"));
			}

			// Both commands depend on DB2TargetPath having been set by the AIX or Linux test just
			// above.
			System.setProperty("db2start",this.resolveString("$J(DB2TargetPath)")+ "/adm/db2start");
			this.logEvent(this,"dbg","Setting System Property db2start: "+this.resolveString("$J(db2start)"));

			System.setProperty("db2batch",this.resolveString("$J(DB2TargetPath)")+ "/bin/db2batch");
			this.logEvent(this,"dbg","Setting System Property db2batch: "+this.resolveString("$J(db2batch)"));
		}
		// The value is the drive on Windows, the top-level directory on Linux or AIX, and
		// otherwise the unchanged install location.
		System.setProperty("TargetDisk",targetDisk);
    	this.logEvent(this,"dbg","Setting System Property TargetDisk: "+this.resolveString("$J(TargetDisk)"));
		
	   	System.out.println("Exiting TPCRMInitTarget");
	   	logEvent(this,"dbg","Exiting TPCRMInitTarget");
	   
	   	try
		{
	   		String hostname =InetAddress.getLocalHost().getCanonicalHostName();
	   		// fall back to the IP address when no fully qualified name is available
	   		if(	hostname.indexOf('.')	!= -1)
	   		{
	   			System.setProperty("TPCRMServerHostName",hostname);
	   		}
	   		else
	   		{
	   			
	   			System.setProperty("TPCRMServerHostName",InetAddress.getLocalHost().getHostAddress());
	   			
	   		}
	   		System.out.println("Server Host Name: "+this.resolveString("$J(TPCRMServerHostName)"));
	   		logEvent(this,"dbg","Server Host Name: "+this.resolveString("$J(TPCRMServerHostName)"));
	    }
		catch (Exception e)
		{
			System.out.println("Can not fatch Hostname");
	   		logEvent(this,"dbg","Can not fatch Hostname"+e);
		}

	}

	  /**
	   * Runs while the installer is being built, not during the install itself.
	   */
	  public void build(WizardBuilderSupport support)
	  {
		    super.build(support);
			support.putRequiredService("fileService");
			try
			{
				// Inside this package the simple name ClassLoader refers to
				// com.ibm.tpcrm.install.beans.ClassLoader, which hides java.lang.ClassLoader. The
				// class is added to the build before its loadAll is called.
				support.putClass( "com.ibm.tpcrm.install.beans.ClassLoader");
				ClassLoader.loadAll(support, this);
		  	}
			catch (IOException e)
			{
				logEvent( this, "err", e );
			}
	  }
	  
	  /**
	   * Runs the command through CmdRunner and returns only the collected standard output.
	   * Whatever is written to stderr is gathered into a local buffer and then discarded.
	   */
	  public String executeCommand(String command)
	  {
		    StringBuffer stdo   = new StringBuffer();
		    StringBuffer stderr = new StringBuffer();

		    CmdRunner.exec(command, stdo, stderr, this);
		    return stdo.toString();
	  }

}
