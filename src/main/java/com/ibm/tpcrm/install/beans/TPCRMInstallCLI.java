package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.ibm.tpcrm.install.beans.config.PropHandler;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;

public class TPCRMInstallCLI extends ProductAction{

	// roughly 4mb.
	long bytesRequired = 4194304;

	/**
	 * Replace reports half of this, 175, since it only copies the lib directory.
	 */
	int estimatedTime = 350;

	// used in conjunction with localization.
	private String argArray[] = {" "};
	private String exitErrMsg = "";

	// method which will be triggered on the install event.
	public void install(ProductActionSupport pas ) throws ProductException {

		logEvent(this, "err", "Enter: install" );
		// Four progress steps are reserved here; install advances three of them before ending the
		// component.
		com.ibm.tpcrm.install.beans.ProgressTracker.beginComponent(4,pas);
		// exitErrMsg - used in conjunction with ISMP to localize error messages.
		System.setProperty("ExitErrorMessage", "");

		// Local variable used in Actions
		String tpcrmCLIPath = resolveString("$J(TPCRMCLI)");
		String fSep = resolveString("$J(FileSeparator)");
		String cliExecFileName = "";
		String repCliPropFile="";
		String sourcePath="";

			// Set the CLI source path and CLI executable file path based on the OS chosen during install
			if (OSConfig.isWindows())
			{
				// The Windows path adds a backslash-separated tail to the separator taken from
				// FileSeparator, so both styles must be accepted by the file service.
				sourcePath = resolveString("$J(CdRootDir)") + fSep + "TPCRM\\CSM-CLI";
				cliExecFileName = tpcrmCLIPath + fSep + "csmcli.bat";
				repCliPropFile=resolveString("$J(TPCRMRepClISroucePath)");
			}
			else
			{
				sourcePath = resolveString("$J(CdRootDir)") + fSep + "TPCRM/CSM-CLI";
				cliExecFileName = tpcrmCLIPath + fSep + "csmcli.sh";
				repCliPropFile=resolveString("$J(TPCRMRepClISroucePath)");
			}

		// Progress bar
		String msgToDisplay = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrTPCRMInstallCLI", new String[] {"CSM"});
		// Set the progress detail field
		pas.getOperationState().setStatusDetail( msgToDisplay );
		// Only ServiceException is caught; any other exception skips the progress cleanup below
		// and leaves the install method.
		try{
			// get a reference to the file service.
			FileService fServ = (FileService) getService( "fileService" );

			// create the directory
			fServ.createDirectory(tpcrmCLIPath);
			logEvent(this, "dbg", "Created Directory " + tpcrmCLIPath);
			logEvent(this, "dbg", "Value of support is : " + pas);

			// Increment the progress bar
			ProgressTracker.moveProgress();

			logEvent(this, "dbg", "Value of fileService is : " + fServ);
			logEvent(this, "dbg", "Source for CLI is : " + sourcePath);
			logEvent(this, "dbg", "Target for CLI is : " + tpcrmCLIPath);

			// Copy the contents of the source directory into the CLI directory
			fServ.copyDirectory(sourcePath, tpcrmCLIPath,true,true);
			logEvent(this, "dbg", "Copy to " + tpcrmCLIPath + " successful" );

			// Increment the progress bar
			ProgressTracker.moveProgress();

			// The copied tree holds its own repcli.properties at the top level; it is removed so
			// only the copy at CLIRepCliPropFilePath remains.
			String csmRepCliPropFile=tpcrmCLIPath+fSep+"repcli.properties";

			//Delete the top level CLI repcli.properties
			if (fServ.deleteFile(csmRepCliPropFile) ==0)
				logEvent(this, "dbg", "Top level CLI's repcli.properties has been deleted successfully");
			else
				logEvent(this, "dbg", "Top level CLI's repcli.properties will be deleted later");


				logEvent(this, "dbg", "csmRepCliPropFile " + repCliPropFile);
				logEvent(this, "dbg", "csmRepCliPropFilePath " + resolveString("$J(CLIRepCliPropFilePath)"));
				logEvent(this, "dbg", "CSMCLIBinfile " + cliExecFileName);


			//Copy the repcli properties file
			if(fServ.copyFile(repCliPropFile,
			resolveString("$J(CLIRepCliPropFilePath)"), true)==0)
				logEvent(this, "dbg", "Copied " + repCliPropFile + " to " + resolveString("$J(CLIRepCliPropFilePath)"));
			else
				logEvent(this, "dbg", repCliPropFile + " will be moved later");
			// The launcher script is moved out of the CLI directory into the product install
			// location, so its target name must match the OS-specific name used in uninstall.
			String destCliBinFile = "";
			if (OSConfig.isWindows())
			{
				destCliBinFile=resolveString("$P(absoluteInstallLocation)")+fSep+"csmcli.bat";
			}
			else
			{
				destCliBinFile=resolveString("$P(absoluteInstallLocation)")+fSep+"csmcli.sh";
			}
			// Move the exec file to the install location
			if (fServ.moveFile(cliExecFileName,destCliBinFile,true)==0)
				logEvent(this, "dbg", "Successfully moved " + cliExecFileName + " to " + destCliBinFile);
			else
				logEvent(this, "dbg", cliExecFileName + " will be moved later");
			///////////////////////////////////////////////////////////////////////////////////////
			// Set the directory where the CLI is installed into a property of the product bean.
			///////////////////////////////////////////////////////////////////////////////////////
				ProductService prodServ = (ProductService)getService("productService");
			// Uninstall reads TPCRMCLIPath and fileSeperator back from the product bean, so these
			// keys and their spelling must not change.
			prodServ.setProductBeanProperty("/product.xml", null, "TPCRMCLIPath", tpcrmCLIPath );
			prodServ.setProductBeanProperty("/product.xml", null, "TPCRMOSName",resolveString("$J(TPCRMOSName)"));
			prodServ.setProductBeanProperty("/product.xml", null, "fileSeperator",fSep);

			ProgressTracker.moveProgress();

			//change the file permissions
			String sourceRMServerFilePath = resolveString("$J(CLIRMServerFilePath)");
			String sourceCliAuthPropFile=tpcrmCLIPath+fSep+"tpcrcli-auth.properties";
			String andestCliPropFilePath = resolveString("$J(CLIRepCliPropFilePath)");
			// Permissions are applied after every copy and move so they land on the files in their
			// final places; missing paths are only logged.
			String[] updateFileArray = {tpcrmCLIPath, destCliBinFile, andestCliPropFilePath, sourceRMServerFilePath, sourceCliAuthPropFile};
			changeAttribsOfUpdateFiles(updateFileArray);
		}
		catch( ServiceException se )
		{
			// Define what to log.
			logEvent(this, "err", se );
			// This message names the bean property for every ServiceException in the block,
			// including copy and directory failures.
			logEvent(this, "err"," Error setting bean property - TPCRMCLIPath");

			argArray[0] = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName");
			// As in uninstall, the message is published to ExitErrorMessage and install stops with a
			// ProductException.
			exitErrMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrAbortInstall", argArray);
			System.setProperty("ExitErrorMessage", exitErrMsg);
			ProgressTracker.endEverything();
			ProgressTracker.endComponent();
			throw new com.installshield.product.ProductException(1);
		}
		 // Remove all of the progress bar components.
		ProgressTracker.endEverything();
		ProgressTracker.endComponent();

		logEvent(this, "dbg", "Exit: install" );

	 }

	 /**
	  * Reverses install using the values it stored in the product bean rather than resolving the
	  * variables again.
	  */
	 public void uninstall( ProductActionSupport pas ) throws ProductException {
		logEvent(this, "dbg", "Enter: uninstall" );
		ProgressTracker.beginComponent(4,pas);
		// exitErrMsg - used in conjunction with ISMP to localize error messages.
		System.setProperty("ExitErrorMessage", "");
		String destCliBinFile ="";
		String cliPath = new String();
		String fileSeperator = new String();

		String msgToDisplay = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrTPCRMUninstallCLI", new String[] {"CSM"});
		// Set the progress detail field
		pas.getOperationState().setStatusDetail( msgToDisplay );

		try
		{
			// get a reference to the file service.
			FileService fServ = (FileService) getService( "fileService" );
			ProductService prodServ = (ProductService)getService("productService");
			// If install never stored these properties, cliPath and fileSeperator can come back
			// null and the delete paths are built from that.
			cliPath = (String)prodServ.getProductBeanProperty("/product.xml", null, "TPCRMCLIPath");
			fileSeperator = (String)prodServ.getProductBeanProperty("/product.xml", null, "fileSeperator");
			ProgressTracker.moveProgress();
			System.out.println("CLIPATH for Uninstall" +cliPath);
			// A nonzero result means the delete is deferred, which is logged and not treated as an
			// error.
			if (fServ.deleteDirectory(cliPath, false,true)==0)
				logEvent(this, "dbg", cliPath + " deleted successfully");
			else
				logEvent(this, "dbg", cliPath + " will be deleted later");

			ProgressTracker.moveProgress();

			if (OSConfig.isWindows())
			{
				destCliBinFile = resolveString("$P(absoluteInstallLocation)") + fileSeperator + "csmcli.bat";
			}
			else
			{
				destCliBinFile = resolveString("$P(absoluteInstallLocation)") +  fileSeperator + "csmcli.sh";
			}
			logEvent(this, "dbg", "CSMCLIBinfile - " + destCliBinFile);

			if (fServ.deleteFile(destCliBinFile)==0)
				logEvent(this, "dbg", destCliBinFile + " deleted successfully");
			else
				logEvent(this, "dbg",  destCliBinFile + " will be deleted later");
		}
		catch (Exception e)
		{
			logEvent(this, "dbg", e);
			argArray[0] = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName");
			exitErrMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrAbortInstall", argArray);
			System.setProperty("ExitErrorMessage", exitErrMsg);
			// Any exception here publishes the localized abort message and stops uninstall with a
			// ProductException.
			throw new com.installshield.product.ProductException(1);
		}
		// Remove all of the progress bar components.
		ProgressTracker.endComponent();

		logEvent(this, "dbg", "Exit: uninstall");
	 }

	 // This method returns the required bytes table for this action and it
	 // is invoked by the install process prior to calling the install method
	 public RequiredBytesTable getRequiredBytes() {

		// Create a new bytes table
		RequiredBytesTable table = new RequiredBytesTable();
                String installLocation = (getProductTree().getInstallLocation(this));
                // This logs the table's bytes before any are added, so it reports the fresh
                // table's value, not bytesRequired.
                logEvent(this, "dbg", "The required bytes for this feature is: "+table.getBytes(installLocation));
		table.addBytes( installLocation, bytesRequired );

		return table;
	}

	 // return back the estimated time to install for this action.
	 public int getEstimatedTimeToInstall(){
		return estimatedTime;
	 }


	// Method invoked when a replace event occurs.
	 public void replace( ProductAction pa, ProductActionSupport pas ) throws ProductException {
		logEvent(this, "dbg", "Enter: replace" );
		// When the WebSphere stop failed, replace exits at once, leaving the old lib jars in place
		// and starting no progress component.
		if (PropHandler.WEBSPHERE_STOP_FAILED.isTrue())
		{
			logEvent(this, "dbg", "Exit: replace() - WEBSPHERE_STOP_FAILED is true" );
			return;
		}
		ProgressTracker.beginComponent(4,pas);
		try{

			// get a reference to the file service.
			FileService fServ = (FileService) getService( "fileService" );
			String cliPath = resolveString("$J(TPCRMCLI)");

			String cliPackLocation ="";
			if (OSConfig.isWindows())
			{
			cliPackLocation = resolveString("$J(CdRootDir)") + File.separator + "TPCRM\\CSM-CLI" ;
			}
			else
			{
			cliPackLocation = resolveString("$J(CdRootDir)") + File.separator + "TPCRM/CSM-CLI" ;
			}

			logEvent(this, "dbg", "Source directory : " + cliPackLocation);
			logEvent(this, "dbg", "Destination directory : " + cliPath);

		// Perform the replacement of the /CLI/lib directory jar files
			fServ.copyDirectory(cliPackLocation + File.separator + "lib" , cliPath + File.separator + "lib", true, true);

		}catch( ServiceException se ) {
			// Define what to log.
			logEvent(this, "err", se );
		}
		ProgressTracker.endComponent();
		logEvent(this, "dbg", "Exit: replace()" );
	}// end replace

	public RequiredBytesTable getRequiredBytesForReplace()
				throws ProductException {

		RequiredBytesTable table = new RequiredBytesTable();
                String installLocation = (getProductTree().getInstallLocation(this));
                logEvent(this, "dbg", "Entering TPCRMInstallCLI.getRequiredBytesForReplace()");
		table.addBytes( installLocation, (bytesRequired/2) );

		return table;

   	}// end getRequiredBytesForReplace

   	// return back the estimated time to replace for this action.
	 public int getEstimatedTimeToReplace(){
		return (estimatedTime/2);
	 }

   /**
    * Both services are declared here because install, uninstall and replace look them up by name
    * at run time.
    */
   public void build(ProductBuilderSupport ps)
   {
   		super.build(ps);
   		ps.putRequiredService("fileService");
   		ps.putRequiredService("productService");

   		try{
			ps.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
			// An IOException while bundling classes is only logged, so the build goes on without
			// them.
			com.ibm.tpcrm.install.beans.ClassLoader.loadAll(ps,this);
		}
		catch (IOException ex)
		{
		   logEvent(this, "err", ex );
		}
   }

	/**
	 * changeAttribsOfUpdateFiles
	 * This method takes an array of pathnames and changes the attributes of them
	 * @param arrayOfPathName The array of pathname to change attributes
	 * @return void
	 */
	private void changeAttribsOfUpdateFiles(String arrayOfPathName[])
	{
		// Entry and exit are logged at err level even when nothing failed.
		logEvent(this, "err", "Entering TPCRMInstallCLI::changeAttribsOfUpdateFiles()");
		for (int i = 0; i < arrayOfPathName.length; i++)
		{
			setFilePermissions(arrayOfPathName[i]);
		}
		logEvent(this, "err", "Exiting TPCRMInstallCLI::changeAttribsOfUpdateFiles()");
	}

	private void setFilePermissions(String pathName)
	{
		logEvent(this, "dbg", "Setting access on file: " + pathName );
		// Paths that do not exist are skipped with a log entry instead of raising an error.
		if (new File(pathName).exists())
		{
			try {
				FileService fServ = (FileService) getService( "fileService" );
				FileAttributes fa = new FileAttributes();
				// read, write and execute for user, read and execute for group and others (0755)
				fa.setAttributeState( 493, true );

				fServ.setFileAttributes(pathName, fa);
			} catch (ServiceException e)
			{
				logEvent(this, "err", e);
			}
		}
		else
			logEvent(this, "err", "File does not exists : " + pathName );
	}

}
