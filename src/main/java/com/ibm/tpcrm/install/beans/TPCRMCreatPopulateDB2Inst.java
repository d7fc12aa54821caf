package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.AuthConfig;
import com.ibm.tpcrm.install.beans.config.DB2Config;
import com.ibm.tpcrm.install.beans.config.OSConfig;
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
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Creates, populates, updates and drops the DB2 database used by the product.
 */
public class TPCRMCreatPopulateDB2Inst extends ProductAction implements CommandEnvironment {
	
	/** To store the database password */
	private String DBpwd = new String();

	/** To store the database DB2AdminGroup */
	private String DB2AdminGroup = new String();

	/** To store the error messages */
    private String message = new String();
    
	/**  Command that needs execution */
   private String db2cmd = new String();
   
   private static final int USER_PRINCIPAL = 0;
   
   private static final int GROUP_PRINCIPAL = 1;
   
   private static final int TRUSTED_CLIENT_PRINCIPAL = 2;
   
   /** The command line that creates the database */
   private String cmdCreate = new String();
   
   private String scriptPath = new String();
   
   /** The name of the operating system we are running on */
   private String osName = null;
   
   /** The slashes that we expect to be in a path name. */
   private String fileSeparator = null;
   
   /** The location of the DDL on the install image */
   private String sourceDDLDir = null;
   
   /** The location of where we are going to work with the DDL */
   private String targetDDLDir = null;

   /** This will be the path to the db2batch that we will use. */
   private String db2Batch = null;
   
   /** This holds the DB2 instance name */
   private String instName = null;
   
   /** The list of DDL that we will need to use */
   ArrayList neededDDLs = new ArrayList();
   
   private void initialize()
   {
	   osName = resolveString("$J(TPCRMOSName)");
	   fileSeparator = System.getProperty("file.separator","/");
	   if(OSConfig.isWindows())
	   {
		   sourceDDLDir = new StringBuffer().append(resolveString("$J(CdRootDir)")).append("\\TPCRM\\CSM-Server\\database").toString();
	   } else {
		   sourceDDLDir = new StringBuffer().append(resolveString("$J(CdRootDir)")).append("/TPCRM/CSM-Server/database").toString();
	   }
	   targetDDLDir = new StringBuffer().append(System.getProperty("java.io.tmpdir")).append(File.separator).append("replicationDDLDir").toString();
	   db2Batch = resolveString("$J(db2batch)");
		instName = resolveString("$J(TPCRMDB2InstName)");
		if((null == instName) || instName.equals("")){
			 instName = "TPCRM";
		}
		db2cmd = resolveString("$J(db2cmd)");
		DBpwd = resolveString("$J(TPCRMDB2AdminPasswd)");
		DB2AdminGroup = resolveString("$J(TPCRMDB2ADMNS)");
		scriptPath = resolveString("$J(scriptPath)");
			
	   // The DDL files that we need to run.
	   neededDDLs.add("ECTables.ddl");
	   neededDDLs.add("ECTables_bak.ddl");
	   neededDDLs.add("HWTables.ddl");
	   neededDDLs.add("HWTables_bak.ddl");
	   neededDDLs.add("RMTables.ddl");
	   neededDDLs.add("RMTables_bak.ddl");
	   neededDDLs.add("SVCHWTables.ddl");
	   neededDDLs.add("SVCHWTables_bak.ddl");

   }


/**
 * Creates the database if needed, runs the DDLs and sets up the user access control.
 * @throws ProductException
 */

public void install(ProductActionSupport productsupport) 
               throws ProductException
   {
      logEvent(this, "dbg", "Entering: install()");
      
      // Six progress steps are reserved beyond the DDL count, so the total must stay in step with
      // the number of moveProgress calls on the normal path.
      ProgressTracker.beginComponent(neededDDLs.size() + 6, productsupport);
      ProgressTracker.moveProgress();
      
      // When Cloudscape is used, the method returns before initialize(), so none of the DB2 fields
      // are set and nothing is written to product.xml.
      if(DB2Config.useCloudscape(this))
      {
 		 logEvent(this, "dbg", "Using Cloudscape. Don't need to do any DB2 stuff.");
		 ProgressTracker.endComponent();
		 return;
      }
      
      initialize();
      
      // Clear any previous error message
      System.setProperty("ExitErrorMessage", "");
      
      ProgressTracker.moveProgress();

      String statusMessage = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
      		"StrTPCRMCreatePopulateDB");
		productsupport.getOperationState().setStatusDetail(statusMessage);
      
		//Set the OS name and DB2 instance name and default values to product.xml
		// so that it can be used in uninstall
    	try 
		{
			ProductService productService = (ProductService)getService("productService");
			// These properties are read back by uninstall(), which no longer has the wizard
			// variables; a ServiceException here is only logged, so uninstall may later see empty
			// values.
			productService.setProductBeanProperty("/product.xml", null, "OSName", osName);
			productService.setProductBeanProperty("/product.xml", null, "instName", instName);
			productService.setProductBeanProperty("/product.xml", null, "DB2AdminGroup", DB2AdminGroup);
			productService.setProductBeanProperty("/product.xml", null, "db2cmd", db2cmd);
			productService.setProductBeanProperty("/product.xml", null, "fileSeparator", fileSeparator);
		} catch(ServiceException e) 
		{
				logEvent(this, "dbg", "Service Exception " + e);
		}
    	
		ProgressTracker.moveProgress();
		
		Command createCommand = null;
		// The territory in the create command comes from the JVM's user.country, with "us" when
		// that property is unset.
		String country = System.getProperty("user.country", "us");
	  
		if(OSConfig.isWindows())
		{
			//creates command to create DB2 instance on windows platform
			cmdCreate = "\""+db2cmd+"\""+" -c -w -i db2 create database " + " " + "\""+instName+"\"";
			cmdCreate = cmdCreate + " using codeset utf-8 territory "+ country;
			
			createCommand = new Command("db create", cmdCreate , "");
		} else if(("Red Hat Enterprise Linux").equals(osName) ||
				  ("SUSE Linux Enterprise Server").equals(osName) ||
				  ("AIX").equals(osName)){
			// Need to run the DB2 profile so we have the settings that we need to work
			// with the CLP
			String db2Profile = DB2Config.getDB2Profile();
			
	   	
			cmdCreate = new StringBuffer().append("sh -c \". ").append(db2Profile).append("; ").append(" db2 create database ").append(instName).append(" using codeset utf-8 territory ").append(country).append("\"").toString();
			// On Unix the command goes in the third Command argument and on Windows in the second.
			// On any other OS name createCommand stays null, and it is only used when the database
			// is to be created.
			createCommand  = new Command("db create", "" , cmdCreate);
		}
		
		// Copy the DDL files out of the image, so that we will be updating them.
		copyDDLFiles();

		logEvent(this, "dbg", "Going to try to get the DDLs from: " + targetDDLDir);

		File ddlPath = new File(targetDDLDir);
        // deleteOnExit on a directory only succeeds if the directory is empty when the JVM exits,
        // so the copied DDLs can remain behind.
        ddlPath.deleteOnExit();
		// The database is created and the base DDLs are run only when TPCRMDB2InstExist is exactly
		// "NO"; any other value, including unset, skips to the schema update.
		if("NO".equals(resolveString("$J(TPCRMDB2InstExist)"))){
			logEvent(this, "dbg", "The DB2 database does not exist.");
			
			int exitValue = CmdRunner.exec(createCommand,this);
			logEvent(this, "dbg", "exitValue "+exitValue);
			if(exitValue !=0)
			{
				message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
						"MsgTPCRMDB2InstCreateFailed",
						new String[] {LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrProductNameVersion")}
				 );

				System.setProperty("ExitErrorMessage",message);				
					logEvent(this, "dbg", "DB2 database can not be created");
					// A failed create throws before any DDL runs, and ExitErrorMessage carries the
					// localized reason for the caller.
					throw new ProductException(1);
			}
        	logEvent(this, "dbg", "DB2 database created Successfully");

        	// listFiles returns null if the copy left no readable directory, and the next line
        	// would then fail.
        	File[] ddlFiles = ddlPath.listFiles();
         logEvent(this, "dbg", "Opened DDL directory: " + ddlPath.getAbsolutePath());
         logEvent(this, "dbg", "Found " + ddlFiles.length +  " files");

         // Only the files that we have listed explicitly are run.
        for (int i=0 ; i<ddlFiles.length ; i++)
        {
           logEvent(this, "dbg", "Processing DDL: " + ddlFiles[i].getName());
           
           // The directory may hold more DDL than neededDDLs lists. Only the listed names run, in
           // the order listFiles returns them, which is not guaranteed to be alphabetical.
           if (!neededDDLs.contains(ddlFiles[i].getName()))
           {
              logEvent(this, "dbg", "This file is not in the approved DDL list.");
           } else {
              processDDL(ddlFiles[i]);
              ProgressTracker.moveProgress();
           } 
        }
		} 
		
		logEvent(this, "dbg", "Going to update database schema");
		
		// An update from 3.1 uses group access control instead of single user access control.
      if (resolve("$J(IS_UPDATE)").equalsIgnoreCase("YES") &&
            resolve("$J(previous.version)").equals("3.1"))
      {
   		String sGroup = WebSphereConfig.getRM31AccessGroup(this);

		logEvent(this, "dbg", "This appears to be a 3.1 to 3.3 migration with a long path name. "
            	 + "Going to use group access control. Group = " + sGroup);

		// Recreate the user table before authorizing the group.
     	logEvent(this, "dbg", "Dropping user tables for 3.1 migration scenario.");
     	// The user table is dropped and recreated before the migration DDL, so the access entries
     	// inserted afterwards land in an empty table.
     	dropCSMUserTable();
      
		runUpdateDDLs();
      
		// Both branches of this if recreate the table and run the migration DDL. They differ only
		// in whether the access list is given to a group or to a single user.
		createDatabaseAccessControlList(sGroup, GROUP_PRINCIPAL);
	  } else {
         logEvent(this, "dbg", "Normal install. Using single user access control.");
         
		dropCSMUserTable();

		runUpdateDDLs();
		
		insertBasicUserInfo();
	  }
      
      ProgressTracker.endComponent();
      logEvent(this, "dbg", "exiting: install()");
      
	} //installation ends here
   
   
   private void processDDL(File ddlFile) throws ProductException
   {
      String cmd = buildDB2BatchCmd(ddlFile.getAbsolutePath());
      // The password is passed separately, presumably so CmdRunner can keep it out of the logged
      // command. On Unix, however, buildDB2BatchCmd also places it in the command line.
      int exitValue = CmdRunner.exec(cmd, null, null, this, DBpwd);
     
      if(exitValue !=0 )  {
       	// An exit value of -1 is logged as a bad path, but every non-zero value is treated the
       	// same way and stops the action with error 3.
       	if(exitValue == -1) {
       		logEvent(this, "dbg", "DDL file path is incorrect");
       	}
       	logEvent(this, "dbg", " ddl file " + ddlFile.getName() + 
       	     " could not be executed properly ");
       
       	// We need to set an error and return back
       	message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
				"MsgTPCRMDBInstPopulateFailed");
			System.setProperty("ExitErrorMessage",message); 		
       	throw new ProductException(3);
      }
      logEvent(this, "dbg", " ddl file " + ddlFile.getName() +
       	   " executed properly ");

      return;
   } 
   
   
   /**
    * @param DDLFilePath
    * @return The full batch command line
    */
   private String buildDB2BatchCmd(String DDLFilePath)
   {
	   String cmd = null;
	   // Non-Windows systems run a shell script to get the correct environment set up
	   if(OSConfig.isWindows())
	   {
		   // On Windows db2batch is called directly with each argument quoted. On Unix batch.sh
		   // receives unquoted, space-separated arguments, so a path containing a space would
		   // split into separate arguments.
		   cmd = "\"" + db2Batch + "\"" + " -d " + "\"" + instName + "\"" + 
		   			" -f " + "\"" + DDLFilePath + "\"";
	   }
	   else
	   {
		   // The Unix argument order for batch.sh is: profile, database name, DDL file, instance
		   // user, password.
		   cmd = "sh " + scriptPath + "/batch.sh" + 
	   			" " + DB2Config.getDB2Profile() + 
		   		" " + instName +  
		   		" " + DDLFilePath +
		   		" " + DB2Config.getDB2InstanceUser() +
		   		" " + DBpwd;
	}
	   
	   return cmd;
   }
   
   private void insertBasicUserInfo() throws ProductException
   {
	   logEvent(this, "dbg", "Enter: insertBasicUserInfo()");
	   // RMServerAdminId is only logged. The database principal is the WebSphere admin, or the
	   // LDAP user when LDAP authentication is configured.
	   String RMServerAdminId = System.getProperty("RMServerSecurityId");
	   logEvent(this, "dbg", "RM user id = " + RMServerAdminId);
	   String websphereAdmin = WebSphereConfig.getWASAdminID(this);
	   logEvent(this, "dbg", "websphereAdmin = " + websphereAdmin);
	   String DBUserID = websphereAdmin;
	   
	   logEvent(this, "dbg", "Use LocalOS? " + AuthConfig.isLocalOS(this));
	   logEvent(this, "dbg", "Use LDAP? " + AuthConfig.isLDAP(this));
		
	   if(AuthConfig.isLDAP(this))
	   {
			// DB Authorization ID is LDAP Server Admin ID
		   DBUserID = AuthConfig.getLDAPUser(this);
	   }
	   
	   createDatabaseAccessControlList(DBUserID, USER_PRINCIPAL);
	  
	   logEvent(this, "dbg", "Exit: insertBasicUserInfo()");
   }
   
   
   
   /**
    * Two rows are always inserted: a fixed 'csmgui' row with type 2 (the value of
    * TRUSTED_CLIENT_PRINCIPAL), and a row for the given name with the given principal type. For
    * example, the name O'Neil becomes 'O''Neil'. A null name is appended as the text "null".
    */
   private void createDatabaseAccessControlList(String authIDName, int principalType) throws ProductException
   {
	   logEvent(this, "dbg", "Enter: createDatabaseAccessControlList()");
	  
	   String lineSeparator = System.getProperty("line.separator", "\n");
		
	   StringBuffer ddlCommand = new StringBuffer();
	   ddlCommand.append("insert into repmgr.csmuser values('csmgui', ");
	   ddlCommand.append(2);
	   ddlCommand.append(", 'com.ibm.csm.common.permission.AdministratorPermission', 'Administrator', '*');");
	   ddlCommand.append(lineSeparator);

	   ddlCommand.append("insert into repmgr.csmuser values('");
	   // Quotes in the name are doubled so they stay inside the SQL literal
	   ddlCommand.append(authIDName == null ? null : authIDName.replace("'", "''"));
	   ddlCommand.append("', ");
	   ddlCommand.append(principalType);
	   ddlCommand.append(", 'com.ibm.csm.common.permission.AdministratorPermission', 'Administrator', '*');");
	   ddlCommand.append(lineSeparator);
	
	   String ddlString = ddlCommand.toString();
	 
	   logEvent(this, "dbg", "DDL string = "+ ddlString);
		
	   // A temp file that could not be written or a failed insert stops the action with error 3.
	   if(!issueDDLCommand(ddlString))
	   {
			logEvent(this, "err", "DDL command could not be executed properly");
			message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
					"MsgTPCRMDBInstPopulateFailed");
			System.setProperty("ExitErrorMessage",message);
			throw new ProductException(3);
	   }
		
	   logEvent(this, "dbg", "Exit: createDatabaseAccessControlList()");
	}
   
   
   private boolean issueDDLCommand(String ddlString)
   {
	   logEvent(this, "dbg", "Enter: issueDDLCommand()"); 
		String DDLFilePath = createTempDDLFile(ddlString);
		logEvent(this, "dbg", "DDL filename = "+ DDLFilePath);
		// The command runs only when the temp file was written; the caller decides whether a
		// failure stops the action.
		boolean ok = DDLFilePath != null && CmdRunner.exec(buildDB2BatchCmd(DDLFilePath), null, null, this, DBpwd) == 0;
		
		logEvent(this, "dbg", "Exit: issueDDLCommand()");
		return ok;
   }
   
   
   private void dropCSMUserTable()
   {
	   logEvent(this, "dbg", "Enter: perform31PreMigrationSteps()");
	   String lineSeparator = System.getProperty("line.separator", "\n");

	   StringBuffer ddlCommand = new StringBuffer();
	   // Both drops run before the CREATE. Only CSMUSER is recreated; CSMUSER_BAK is left for the
	   // migration DDL to handle, if it does.
	   ddlCommand.append("drop table REPMGR.CSMUSER;").append(lineSeparator);
	   ddlCommand.append("drop table REPMGR.CSMUSER_BAK;").append(lineSeparator);

	   ddlCommand.append("CREATE TABLE REPMGR.CSMUSER ").
	   					  append("(\"NAME\" VARCHAR(255) NOT NULL ,").
	   					  append("\"TYPE\" INTEGER NOT NULL ,").
	   					  append("\"PERMISSION\" VARCHAR(255) NOT NULL ,").
	   					  append("\"RESOURCE\" VARCHAR(255) NOT NULL ,").
	   					  append("\"ACTIONS\" VARCHAR(255) NOT NULL );").
	   					  append(lineSeparator);
	   
	   String ddlString = ddlCommand.toString();

	   logEvent(this, "dbg", "DDL string = "+ ddlString);
		
	   issueDDLCommand(ddlString);
		
	   logEvent(this, "dbg", "Exit: perform31PreMigraionSteps()");
	   return;
   }
   
   	/** Updates the existing database schema when the product is replaced. **/
	public  void replace(ProductAction prodAction, ProductActionSupport action)
		   throws ProductException 
	   {
			// The schema is updated in place here, and the DB2 instance name is taken from the
			// running server rather than from wizard input.
			super.replace(prodAction, action);
		   logEvent(this, "dbg", "Enter: replace");
		   
		   ProgressTracker.beginComponent(6, action);
		   
		   initialize();
		   
			copyDDLFiles();
		   
			// copyDDLFiles has already run at this point, so even a Cloudscape system gets the DDL
			// copy in the temp directory.
			if(DB2Config.alreadyUsingCloudscape(this))
			{
				// No need to do any DB2 stuff.
				logEvent(this, "dbg", "Think we are using Cloudscape not DB2");
				ProgressTracker.endComponent();
				logEvent(this, "dbg", "Exit: replace");
				return;
			}
		   
		   
			// If discovery fails, this returns "" and the later DB2 commands run with an empty
			// database name.
			instName = retrieveDBInstanceName();
			logEvent(this, "dbg", "DB2 instance name = " + instName);
			System.setProperty("TPCRMDB2InstName", instName);

			if(OSConfig.isAIX())
			{
				// The AIX loopback catalog must be removed before the update DDLs connect to the
				// database by its real name.
				destroyDB2Loopback();
			} 
	   
			// A WebSphere 6.0 install that is not on the 3.3 code base needs its
			// user table recreated and the group access control set up.
			boolean is60 = WebSphereConfig.isWebSphere60Installed(this);
			boolean is33 = WebSphereConfig.is33CodeBase(this);
			
			if(is60 && !is33)
			{
		     	logEvent(this, "dbg", "Dropping user tables for 3.1 migration scenario.");
		     	// The table is dropped before runUpdateDDLs and the group access list is created
		     	// after it, mirroring the order used in install for a 3.1 update.
		     	dropCSMUserTable();
			}
		   
			runUpdateDDLs();

		    if (is60 && !is33) {
				logEvent(this, "dbg", "Looks like a migration from WAS 6.0 to WAS 6.1 - need to update ACL.");
		    	createDatabaseAccessControlList(WebSphereConfig.getRM31AccessGroup(this), GROUP_PRINCIPAL);
				}
		    
			ProgressTracker.endComponent();
		   
		   logEvent(this, "dbg", "Exit: replace");
	   }
   
   private void destroyDB2Loopback()
   {
		logEvent(this, "dbg", "Enter: destroyDB2Loopback");

		String DB2Profile = DB2Config.getDB2Profile();
	   // Need to run the DB2 profile so we have the settings that we need, to work
	   // with the CLP
		String db2Command = "sh -c \". ";
		db2Command += DB2Profile + "; ";

	   Command listDBCmd = new Command("db2 list directory",
											"",
											db2Command+"db2 list db directory");
	   Command uncatalogDBCmd = new Command("db2 uncatalog", "", 
			   db2Command + "db2 uncatalog db {0}");
	   Command reCatalogDBCmd = new Command("db2 catalog", "", 
			   db2Command + "db2 catalog db {0} as {1}");
	   Command uncatalogNodeCmd = new Command("db2 uncatalog loop node", "",
			   db2Command + "db2 uncatalog node " + "TPCRLOOP");
	   Command terminateCmd = new Command("db2 terminate", "", 
			   db2Command + "db2 terminate");

	   StringBuffer sbOutput = new StringBuffer();
	   StringBuffer sbError = new StringBuffer();

	   // Check if there is database TPCRLOOP catalog under the node to be uncataloged
	   CmdRunner.exec(listDBCmd, sbOutput, sbError, this);
	   // If TPCRLOOP is absent from the catalog listing, the method returns without changing
	   // anything.
	   if (sbOutput.indexOf("TPCRLOOP") < 0) { //does not exist
			logEvent(this, "dbg", "Our loop back is not on this system.");
			return;
	   }
	
	   CmdRunner.exec(uncatalogNodeCmd, this); 
		
	   // Both the name and name_1 aliases are uncataloged and then the real name is recataloged
	   // under itself. Exit codes are ignored, since some of these entries may not exist.
	   CmdRunner.exec(uncatalogDBCmd, instName , sbOutput, sbError, this);
	   CmdRunner.exec(uncatalogDBCmd, instName + "_1", sbOutput, sbError, this);
	   CmdRunner.exec(reCatalogDBCmd, new String[] {instName,instName}, sbOutput, sbError, this);
	   CmdRunner.exec(terminateCmd, this);
	   //run "db2 list database directory" to check
		CmdRunner.exec(listDBCmd, this);
	   logEvent(this, "dbg", "Exit: destroyDB2Loopback");
   }
   
   // Reads the database name from the output of the discovery JACL script
   private String retrieveDBInstanceName()
   {
	   logEvent(this, "dbg", "Enter: retrieveDBInstName");
	   String scriptsDir = new StringBuffer().append(resolveString("$J(CdRootDir)")).append(fileSeparator).append("Scripts").toString();
	   String JACLFile = new StringBuffer().append("\"").append(scriptsDir).append(fileSeparator).append("discoverDBInstName.jacl\" ").append("CSMDS").toString();
	 
	   StringBuffer sbOutput = new StringBuffer();
	   StringBuffer sbError = new StringBuffer();
	   
	   // The choice between the two discovery commands depends on the JVM property
	   // previous.version, not on the wizard variable that install() checks.
	   if("3.1".equals(System.getProperty("previous.version","")) &&
				WebSphereConfig.isWebSphere60Installed(this))
	    {
		   CmdRunner.exec(WebSphereCommands.BobcatDiscoverDBInstance, JACLFile, sbOutput, sbError, this);
      } else {
		   CmdRunner.exec(WebSphereCommands.DiscoverDBInstance, JACLFile, sbOutput, sbError, this);
      }
	   
	   String DBName = "";
	   try
	   {
		  final String outputSearch = "----Output----";
      	// This parses output of the form "... ----Output---- ... {name databaseName} ... {value
      	// X}" to extract X. If the marker is missing, indexOf returns -1 and parsing starts at a
      	// wrong offset; other failures throw and are caught, leaving the result as "".
      	int startOfMeaningfulInfo = sbOutput.indexOf(outputSearch);
      	String meaningfulOutput = sbOutput.substring(startOfMeaningfulInfo + outputSearch.length());
      	final String databaseNameSearchString = "{name databaseName}";
      	int startOfDBName = meaningfulOutput.indexOf(databaseNameSearchString);
      	final String valueSearchString = "{value ";
      	startOfDBName = meaningfulOutput.indexOf(valueSearchString, startOfDBName) + valueSearchString.length();
      	int endOfDBName = meaningfulOutput.indexOf("}", startOfDBName);
      	DBName = meaningfulOutput.substring(startOfDBName, endOfDBName);
	   } catch(Throwable t) {
	   		logEvent(this, "err", t);
	   }
	   
	   logEvent(this, "dbg", "Exit: retrieveDBInstName");
	   return DBName;
   }
   
   private void runUpdateDDLs() throws ProductException
   {
	   logEvent(this, "dbg", "Enter: runUpdateDDLs()");
	   String migrationDDL = new StringBuffer().append(targetDDLDir).append(fileSeparator).append("DatabaseMigration.ddl").toString();
      logEvent(this, "dbg", "Updating the DB schema with this DDL: " + migrationDDL);
      // A failure in the migration DDL throws ProductException 3 through processDDL.
      processDDL(new File(migrationDDL));

      logEvent(this, "dbg", "Exit: runUpdateDDLs()");
   }
   
   /*****************************************************************************/
   /*****************************************************************************/
   /** This code will remove the database. **/

   public void uninstall(ProductActionSupport productsupport) throws  ProductException
   {
		logEvent(this, "dbg", "Enter: uninstall");
		
	  	ProgressTracker.beginComponent(4,productsupport);
	  
		initialize();
		
		String osNameValue = new String();
		String dbUserId = new String();
		String instanceName = new String();

		// Clear any previous error message
      System.setProperty("ExitErrorMessage", "");
      
		//get the OS name, DB2 instance name and default values from product.xml
		try 
		{
			ProductService productService = (ProductService)getService("productService");
			// These values are the ones saved by install(). DBuid is never written there, so
			// dbUserId may be null here.
			osNameValue = (String) productService.getProductBeanProperty("/product.xml",null,"OSName");
			dbUserId = (String) productService.getProductBeanProperty("/product.xml",null,"DBuid");
			instanceName = (String) productService.getProductBeanProperty("/product.xml",null,"instName");
			DB2AdminGroup = (String) productService.getProductBeanProperty("/product.xml",null,"DB2AdminGroup");
			db2cmd = (String) productService.getProductBeanProperty("/product.xml",null,"db2cmd");
			fileSeparator = (String) productService.getProductBeanProperty("/product.xml",null,"fileSeparator");
	    
		} catch(ServiceException e) 
		{	
				logEvent(this, "dbg", "Service Exception "+ e);
		}

      // This check uses a JVM property, whereas install() and replace() ask DB2Config, so the two
      // ways of detecting Cloudscape must agree.
      if (Boolean.valueOf(System.getProperty("DB_IS_CLOUDSCAPE", "false")))
      {
            logEvent(this, "dbg", "This instalation is using Cloudscape!");
            logEvent(this, "dbg", "Exit: execute()");
            return;
      }

		// Unix scripts are taken from the installed supportfiles directory, and the fileSeparator
		// used is the one read back from product.xml.
		scriptPath = new StringBuffer().append(resolveString("$P(absoluteInstallLocation)")).append(fileSeparator).append("supportfiles").toString();
	   //Set the Description message;
		String uninstallMessage = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
   	"StrTPCRMDropDB");
	    	productsupport.getOperationState().setStatusDetail(uninstallMessage);
	    	
	    	if (OSConfig.isAIX())
	    	{
	    		destroyDB2Loopback();
	    	}
    	
			ProgressTracker.moveProgress();
	        String scriptAndParam = new String();
	        
	        if(OSConfig.isWindows())
	        {
	        		
					scriptAndParam = "\""+db2cmd+"\""+" -c -w -i db2 connect reset";
			} 
			else {

				String script = scriptPath + "/connectreset.sh" + " " + DB2Config.getDB2Profile();			
				scriptAndParam = "sh " + script;
	        }
		int exitValue = CmdRunner.exec(scriptAndParam,this);
			logEvent(this, "dbg", "Exit value for connect reset = " + exitValue );
			
			ProgressTracker.moveProgress();

		//handling of return value
		if(exitValue == 0 || exitValue==4)// 0 or 4 are taken as success
		{
			if("YES".equals(resolveString("$J(TPCRMDB2InstCreated)")) ||
					"YES".equals(resolveString("$J(TPCRMDB2InstDelete)"))){
					dropInstance(osNameValue, dbUserId, instanceName, db2cmd, scriptPath);
				}
		} 
	    else if( exitValue !=0 )
		{
			message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
				"MsgUnInstallFailed",
				new String[] {LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrProductNameVersion")}
			 );
			System.setProperty("ExitErrorMessage",message);
		
			logEvent(this, "dbg", "Could not reset the connection");			 
		}
			
			ProgressTracker.moveProgress();
    	
    	// On Unix the supportfiles directory is removed after the drop, since the drop script
    	// lives there; the removal must not happen earlier.
    	if(!OSConfig.isWindows())
    	{
    		//Deletion of the script path or directory
			try
			{
    	  		FileService fileService = (FileService)getService("fileService");
				logEvent(this, "dbg", "Deleting Directory"+ scriptPath);
        		int iExitValue = fileService.deleteDirectory(scriptPath, false, true);
        		if(iExitValue !=0) {
		      		logEvent(this, "err", " files and directory Not get deleted "+ scriptPath);
	       		} 
			} catch(Exception e) {
    	   		logEvent(this, "err", "Exception : "+ e);
			} 
        	
    	}
		ProgressTracker.endEverything();
		ProgressTracker.endComponent();			
		logEvent(this, "dbg", "Exit: uninstall()");
		return;
   }
/**
    * Drops the database.
    * @param osNameValue
    * @param dbUserId
    * @param instanceName
    * @param db2cmd2
    * @param scriptPath2
    */
   
  public void dropInstance(String osNameValue, String dbUserId,
		String instanceName, String db2cmd2,String scriptPath2) throws ProductException{
	  
	  logEvent(this, "dbg", "Enter: dropInstance()");
	  String scriptAndParam = new String();
	  String script= new String();
	  if(OSConfig.isWindows())
      {
      	
      	scriptAndParam = "\""+db2cmd2+"\""+" -c -w -i db2 drop database " + " "
				+ "\""+instanceName+"\"";
		
      } 
		else 
	    {
			
			script = scriptPath2+"/dropinstance.sh" + " " + DB2Config.getDB2Profile() + " " + instanceName;
			scriptAndParam = "sh " + script;
		}  
      
		//created command for drop instance command 
		logEvent(this, "dbg", "Dropping the instance");
		int exitValue = CmdRunner.exec(scriptAndParam,this);				
		logEvent(this, "dbg", "Exit value for drop command = " + exitValue );
		
		//handling of return value
		if( exitValue ==0 ) {
      		logEvent(this, "dbg", "Dropped Sucessfully");
			
		} else {//deletion on instance fails 
	 		message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
				"MsgDB2InstanceDelFailed");

      		logEvent(this, "dbg", "DB2 instance could not be deleted");
				
			System.setProperty("ExitErrorMessage",message);
			// A failed drop throws error 8, so the rest of uninstall, including the script
			// cleanup, does not run.
			throw new ProductException(8);
		}	
	logEvent(this, "dbg", "Exiting TPCRMCreatPopulateDB2Inst dropInstance()");
}

  
	public void DB2NetDelete(String user, String grp){
		logEvent(this, "dbg", "Entering TPCRMCreatPopulateDB2Inst DB2NetDelete()");
		// The user and group are not quoted, so names containing spaces break the net localgroup
		// command.
		String command = new StringBuffer().append("net localgroup ").append(grp).append(" ").append(user).append(" /DELETE").toString();
		int exitValue = CmdRunner.exec(command,this);
		
		logEvent(this, "dbg", "exit value of required string= " + exitValue );
		  if(exitValue==0)
			  	logEvent(this, "dbg", "user is deleted from group");
		  else 
			  logEvent(this, "dbg", "no such user is in group");
       logEvent(this, "dbg", "Exiting TPCRMCreatPopulateDB2Inst DB2NetDelete()");
		}

   
   private boolean copyDDLFiles()
   {
	   logEvent(this, "dbg", "Entering: copyDDLFiles()");
	   
	   boolean copyOK = false;
	   
	   try
		{
	    	FileService fileService = (FileService)getService("fileService");
		    	
	    	fileService.createDirectory(targetDDLDir );
	  		
	    	// We also want to add write access.
	    	logEvent(this, "dbg", "Setting world writeable attribute on " + targetDDLDir);
	    	FileAttributes attribs = new FileAttributes();
	    	// Attribute flag 128 is the one the log line above calls world-writeable. The per-file
	    	// permissions are set afterwards by copyDirectory.
	    	attribs.setAttributeState(128, true);
	    	fileService.setFileAttributes(targetDDLDir, attribs);
	  		
	  		// Overwrite is on so that a leftover copy from an earlier run is replaced by the DDL
	  		// from the image.
	  		copyDirectory(sourceDDLDir, targetDDLDir, /* copySubDirs */ true, /* overwrite */ true);
	  		
	  		copyOK = true;

	  	}  catch(ServiceException se) {

	  		logEvent(this, "dbg", "exception: " + se );
         copyOK = false;
	  	}
	   logEvent(this, "dbg", "Exiting: copyDDLFiles()");
	   
	   return copyOK;
	}

    public void build(ProductBuilderSupport builder) 
    {
		  super.build(builder);
        builder.putRequiredService("fileService");
        builder.putRequiredService("productService");
		
        try {
			builder.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
    		com.ibm.tpcrm.install.beans.ClassLoader.loadAll(builder, this);
    	} catch(IOException ex) {
			logEvent(this, "err", ex);
		}

    } 
    public int getEstimatedTimeToInstall ()
	{
	    return 200;
	}

    private void copyDirectory(String path, String toPath, boolean includeSubdirs, boolean overwrite)
	{
		try
		{
			logEvent(this, "dbg", "Copying " + path + " to "+ toPath + ", copySubDirs = "+ includeSubdirs + ", overwrite = "+ overwrite);

			FileService fs = (FileService)getService("fileService");
        	fs.createDirectory(toPath);
        	
        	fs.copyDirectory(path, toPath, includeSubdirs, overwrite);
        	
        	setDirPermissions(toPath);
        } catch(Exception e) {
			logEvent(this, "err", e);
        }           	
    }   
   
   /**
    * @param path
    */
   private void setDirPermissions(String path)
   {
      // Files are handled before their directory, so the directory's own permissions are set last.
      File fileObj = new File(path);
      
      if(fileObj.isDirectory())
      {
         // listFiles can return null for an unreadable directory, which would throw here.
         File[] ary = fileObj.listFiles();
         
         for(int i=0;i<ary.length;i++)
         {
            // We are looking at sub directories - lets process them
            if(!ary[i].isDirectory())
            {
               setFilePermissions(ary[i].getAbsolutePath());
            } else {
               setDirPermissions(ary[i].getAbsolutePath());
            }
         }
      }

      // When we get here, then we have updated all files
      // within the directory.  Now, we need to update
      // the permissions on this directory.
      setFilePermissions(path);
      
      return;
   }
   
   
   /**
    * Sets the permission attributes of the given file.
    * @param fileName The full path to the file
    */
   private void setFilePermissions(String fileName)
   {
      logEvent(this, "dbg", "Setting read/write permissions on " + fileName);
      
      try
      {
         FileService fs = (FileService)getService("fileService");

         FileAttributes fa = new FileAttributes();
         
         // 493 equals 0755: read and execute for everyone, write for the owner only.
         // 18 equals 0022, clearing write permission for group and others.
         fa.setAttributeState(493, true);
         fa.setAttributeState(18, false);
         
         fs.setFileAttributes(fileName, fa);
         
      } catch(ServiceException se) {
			logEvent(this, "err", se);
      }
   }


   private String createTempDDLFile( String ddlText)
   {
       logEvent(this, "err", "Enter: createTempDDLFile");

       String ddlFilePath = null;

       try
       {
           // Each call makes a new uniquely named file that is removed at JVM exit; on IOException
           // the method returns null.
           File tmpFile = File.createTempFile("TPCRM_ddl", ".ddl");
           tmpFile.deleteOnExit();
           FileWriter out = new FileWriter(tmpFile);

           out.write( ddlText );
           out.flush();
           out.close();
           ddlFilePath = tmpFile.getAbsolutePath();
       } catch(IOException ioe) {
           logEvent(this, "err", ioe);
       }

       logEvent(this, "err", "Temp DDL file is : " + ddlFilePath );
       logEvent(this, "err", "Exiting createTempDDLFile");

       return ddlFilePath;
   }
	
	public String resolve( String variable )
    {
       return( super.resolveString( variable ) );
    }
}
