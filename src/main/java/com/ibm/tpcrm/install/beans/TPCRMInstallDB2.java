/*
 * Installs DB2 silently from a wizard action. execute writes a response file into the home
 * directory and checks that setup.exe exists in the DB2 source directory. It then runs setup with
 * that response file and a log path, going through a temporary batch file on Windows, and calls
 * readDB2Log to scan db2wi.log for the product's result line. The outcome is published through the
 * system properties DB2InstalledSuccessfully (YES or NO) and ExitErrorMessage, which holds a
 * localized message on failure. readDB2Log depends on the installLogDir and pathSeparator fields
 * that execute sets first.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.AsynchronousWizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class TPCRMInstallDB2 extends AsynchronousWizardAction
{
	/**
	 * Set by execute to the home directory; readDB2Log opens db2wi.log there, and the failure
	 * messages point the user to it.
	 */
	String installLogDir;
	String pathSeparator; 
	String db2SrcDir; 
	String exitErrMsg;
	/**
	 * Becomes true only after every response line has been written and the writer closed; execute
	 * runs setup only when this is true.
	 */
	boolean responseFileCreated;

	/**
	 * execute: Main method for installing DB2 
	 *	@param event - Wizard events
	 *  @return void
	 */
	public void execute(WizardBeanEvent event)
	{
		// Stays false unless setup ran and readDB2Log found the success text, so any path that
		// skips setup ends in the failure branch.
		boolean success=false;
		String argArray[] = {" "};

		logEvent(this, "dbg","Entering Install DB2");
		System.out.println("Entering Install DB2");
	 
		// exitErrMsg - used in conjunction with ISMP to localize error messages.
		System.setProperty("ExitErrorMessage", "");
		String db2SrcDir = resolveString("$J(db2Source)");
		String destDir = resolveString("$D(home)");
	 	// The log directory is the same home directory that receives the response file, so
	 	// db2.rsp, db2log and db2wi.log all end up together.
	 	installLogDir = resolveString("$D(home)");
		pathSeparator = resolveString("$J(FileSeparator)");
		String responseFile = destDir + pathSeparator + "db2.rsp";
  	String logFile = installLogDir + pathSeparator + "db2log";
		logEvent(this, "dbg","response file path " + responseFile);
		logEvent(this, "dbg","log file path " + logFile);
	  
		// Prepare the Response File
		logEvent(this, "dbg","now creating response File ");
		try
		{
			// FileOutputStream throws FileNotFoundException when the file cannot be created, which
			// sends control to the early return that reports NO. The file carries the admin ID and
			// password resolved from wizard variables.
			PrintWriter pw = new PrintWriter(new FileOutputStream(responseFile));
			pw.println("PROD = UDB_EXPRESS_EDITION");
			pw.println("LIC_AGREEMENT = ACCEPT");
			pw.println("INSTALL_TYPE  = TYPICAL");
			pw.println("LANG = EN");
			pw.println("FILE = " + resolveString("$J(DB2TargetPath)"));
			pw.println("INSTANCE = " + "DB2");
			pw.println("DEFAULT_INSTANCE = DB2");
			pw.println("DB2.NAME = DB2");
			pw.println("DB2.USERNAME = " + resolveString("$J(TPCRMDB2AdminID)"));
			pw.println("DB2.PASSWORD = " + resolveString("$J(TPCRMDB2AdminPasswd)"));
			pw.println("DB2.AGENT_STACK_SZ = 512");
			pw.println("DB2.SPM_LOG_FILE_SZ = 1000");	
			pw.close();
			responseFileCreated= true;
			
		}
		catch(FileNotFoundException e)
		{
			exitErrMsg = "Error while installing DB2 - " + "Response File could not be created at - "+ responseFile;
			System.out.println(exitErrMsg);
			logEvent(this,"err",exitErrMsg);			
			argArray[0] = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrDB2Feature");
			exitErrMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgFeatureInstallFailed",argArray );
			System.setProperty("ExitErrorMessage", exitErrMsg);
			System.setProperty("DB2InstalledSuccessfully", "NO");
			logEvent(this, "dbg"," Exiting TPCRMDb2Install");			
			return;	
		}
		logEvent(this, "dbg","Response File created ");			
					
		try
		{
			FileService fServ = (FileService) getService( "fileService" );
			String DB2SetupFile = db2SrcDir + pathSeparator + "setup.exe";
			logEvent(this, "dbg","DB2 setup file " + DB2SetupFile);		  				
			// A missing setup.exe returns early with the MsgDB2SourceNotFound message, not the
			// generic feature failure message.
			if (!fServ.fileExists(DB2SetupFile))
				{
					logEvent(this,"err","Error locating install files for DB2 . Setup File does not exist at - " + DB2SetupFile);
					System.out.println("Error locating install files for DB2 . Setup File does not exist at - " + DB2SetupFile);
					argArray[0] = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrDB2Feature");
					exitErrMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgDB2SourceNotFound",argArray);
				  System.setProperty("ExitErrorMessage", exitErrMsg);	
					System.setProperty("DB2InstalledSuccessfully", "NO");																	
					logEvent(this, "dbg"," Exiting TPCRMDb2Install");			
					return; 			
				}
		}catch (ServiceException e)
		{
			  logEvent(this, "err","Service Exception while trying to locate db2 setup files");
			  System.out.println("Error installing DB2. ");
			  e.printStackTrace();
			  argArray[0] = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrDB2Feature");
			  exitErrMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgFeatureInstallFailed",argArray );
			  System.setProperty("ExitErrorMessage", exitErrMsg);
			  System.setProperty("DB2InstalledSuccessfully", "NO");
			  logEvent(this, "dbg"," Exiting TPCRMDb2Install");					
			  return;	    		  
		}
		
				  
		if (responseFileCreated)	
		{
			// Installation Command
			String setupFileCommand = "\""  + db2SrcDir + pathSeparator + "setup.exe" + "\"" + 
														" /u " + "\"" + responseFile + "\"" + 
														" /l " + "\"" + logFile + "\"" +
														" /i en";
			// Each path is quoted so spaces survive. For example, with source C:\db2 and home
			// C:\home this gives "C:\db2\setup.exe" /u "C:\home\db2.rsp" /l "C:\home\db2log" /i
			// en.
			logEvent(this, "dbg","DB2Install Command - " + setupFileCommand);						
			try
			{
				// On Windows the quoted command is written to db2commandFile.bat, and the batch
				// path replaces setupFileCommand, so exec is handed only the batch file.
				if (OSConfig.isWindows())
				{
					// write dbinstall command to a batch file
					String batCommand = destDir + pathSeparator + "db2commandFile.bat";
					PrintWriter pw = new PrintWriter(new FileWriter(batCommand));
					pw.println(setupFileCommand);
					pw.close();
					setupFileCommand = batCommand;
					logEvent(this, "dbg","Setting db2 install command to -" + setupFileCommand); 
				}
					
				FileService fServ = (FileService) getService( "fileService" );
				Process p;
				logEvent(this, "dbg","Installing  DB2 Now..");
				System.out.println(" Installing  DB2 Now..");
				

				// On other systems each argument is its own array element, so the quoted string
				// built above is not used and no quoting is needed.
				String[] cmdArray = OSConfig.isWindows() ? new String[] { setupFileCommand } :
					new String[] { db2SrcDir + pathSeparator + "setup.exe", "/u", responseFile, "/l", logFile, "/i", "en" };
				p = Runtime.getRuntime().exec(cmdArray);
				// Blocks until setup finishes; the result is judged only from db2wi.log, not from
				// the process exit value.
				p.waitFor();			

				logEvent(this, "dbg","Deleting temporary file created for installation ...");				
				// If command was writtent to a bat file, delete it
				if (OSConfig.isWindows())
				{
					// The batch file is deleted only when setup ran without an exception; the
					// response file is deleted either way.
					fServ.deleteFile(setupFileCommand);
				}
				// The response file is removed once setup has returned.
				fServ.deleteFile(responseFile);				
			} 
			catch (Exception e)
			{
				// Uses java.io.File because the fServ reference is scoped to the try block; any
				// exception from writing the batch file, exec or waiting lands here.
				new File(responseFile).delete();
				System.out.println("Error while installing DB2. Please refer db2 log file at " + installLogDir);						
		  		logEvent(this,"err","Error while installing DB2. Please refer db2 log file at " + installLogDir);
	 		  	argArray[0] = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrDB2Feature");
	 		  	exitErrMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgFeatureInstallFailed",argArray );
	   			System.setProperty("ExitErrorMessage", exitErrMsg);
	   			System.setProperty("DB2InstalledSuccessfully", "NO");
	   			logEvent(this, "dbg"," Exiting TPCRMDb2Install");
	 		  	return;
			}
			
			
			logEvent(this,"dbg","Installing  DB2 Over..");				
			System.out.println("Installing  DB2 Over..");
			
			//Reading the log file and check the status
			success = readDB2Log();
			
		}// end of if (responseFileCreated)	
		
		if (success)
		{
			logEvent(this,"dbg","DB2 successfully Installed ");
			System.out.println("DB2 Installation is successfull ");
			System.setProperty("DB2InstalledSuccessfully", "YES");
			
		}
		else
		{
			logEvent(this,"dbg","DB2 Installation Not Successfull ");
			System.out.println("DB2 Installation is not successfull ");
			// Both the log written by setup through /l (db2log) and db2wi.log are named, since
			// either may explain the failure.
			System.out.println("Error while installing DB2. Please refer log files db2wi.log" + " and " + "db2log at "+ installLogDir);			
			logEvent(this,"err","Error while installing DB2. Please refer log files db2wi.log" + " and " + "db2log at "+ installLogDir);
			argArray[0] = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrDB2Feature");
			exitErrMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgFeatureInstallFailed",argArray );
			System.setProperty("ExitErrorMessage", exitErrMsg);
			System.setProperty("DB2InstalledSuccessfully", "NO");
		}
		
  } // End of execute	
  
	/**
	 * readDB2Log: This method reads the DB2 log file to identify whether installation was successful or not
	 *  @param none
	 *  @return boolean true - success ,  false if failed
	 */
	public boolean readDB2Log()
	{
		boolean success = false;
		logEvent(this,"dbg","Starting Reading DB2 Log File..");
		try 
		{ 
			// db2wi.log is read as UTF-16LE from installLogDir, so execute must have set
			// installLogDir and pathSeparator first.
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(installLogDir+pathSeparator+"db2wi.log"),"UTF-16LE")); 
			String s = null;
			s = br.readLine();
			String Msg = "DB2 Universal Database Express Edition"; 
			while (s != null)
			{ 
				// Only the first line naming the Express Edition product is examined, and the loop
				// stops there either way. For example, the line "Product: DB2 Universal Database
				// Express Edition -- Installation operation completed successfully." yields true,
				// while a first matching line without that phrase yields false even if a later
				// line has it.
				if (s.indexOf("Product: " + Msg) >= 0) 
				{
					logEvent(this,"dbg","DB2 Installation Msg -- "+s);					
					if (s.indexOf("Installation operation completed successfully") >= 0) 
					{
						success = true;
						logEvent(this,"dbg","DB2 Log file - DB2 Installation successfull ");																								
					}
					break; 
				} 
				s = br.readLine();		 
			}// end of while loop
			if (!success)
				logEvent(this,"dbg","DB2 Log file - DB2 Installation not successfull ");								 
		} 
		catch (Exception e)
		{ 
			// A missing or unreadable log returns false, so execute reports the install as failed.
			logEvent(this,"dbg","Error reading DB2 log file -"+installLogDir+pathSeparator+"db2wi.log");												
			return success;
		} 
		logEvent(this,"dbg","End Reading DB2 Log File..");
		return success;		
	}// end of method readDB2Log
  
	/**
	 *  Method - build
	 *  Add the required services
	 */
   public void build(WizardBuilderSupport ps)
   {
   		// execute obtains fileService to check for setup.exe and to delete the temporary files.
   		ps.putRequiredService("fileService");		
   }
   		
} // end of class TPCRMInstallDB2
