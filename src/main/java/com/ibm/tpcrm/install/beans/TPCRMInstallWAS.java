/*
 * Extracts, installs and configures an embedded application server, and during replace migrates an
 * older 6.0 server to 6.1. Both install and replace are fixed sequences: each step sets a progress
 * message, runs a command through CmdRunner or a WebSphereConfig helper, and hands the result to
 * assertReturnCode, which aborts the remaining steps on failure. Settings pass between steps
 * through system properties such as WASBinSource, IS_UPDATE, previous.version, OLD_INSTALL_LOC and
 * EmbeddedWASTargetPath. Private helpers rewrite the ports definition file, the start script and
 * the SOAP client properties, and copy the properties, etc and license contents of an old profile
 * into the new one.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.DB2Config;
import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.ibm.tpcrm.install.beans.config.WebSphereConfig;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Properties;

/**
 * TPCRMInstallWAS provides a mechanism for installing embedded WebSphere into
 * TPC-R.  It handles WebSphere installation and WebSphere configuration.
 */
public class TPCRMInstallWAS extends ProductAction implements CommandEnvironment {
    /**
     * Format string for the DB2 profile information inserted into the startServer script.
     */
    private static final String DB2_ProfileInformation_Format =
            "#Added by TPC-R installer for DB2 support\n" +
            "if [ -f {0} ]; then \n" +
            "\t. {0} \n" +
            "fi \n";

    /**
     * Marker looked for in each line of the start script; the profile block is written just before
     * every line that contains it, not only the first.
     */
    private static final String CHECK_STRING = "set_script_executable()";
    /**
     * Used only to rebuild the script path whose file attributes are restored after the rewrite in
     * updateWASFile.
     */
    private static final String FILE_NAME = "startServer.sh";

    /**
     * Returned unchanged by getEstimatedTimeToInstall, whose Javadoc gives the unit as seconds.
     */
    private static final int estimatedTime = 350;

    /**
     * Checks whether a return code is valid and if not, throws a ProductException
     * with the appropriate error message.
     *
     * @param isSuccessful true if the operation succeeded
     * @param returnCode The return code to be be checked
     * @param message The message that is about to be logged
     * @throws ProductException
     */
    private void assertReturnCode(boolean isSuccessful, int returnCode, String message)
        throws ProductException {
        // Only the boolean decides failure; returnCode is just reported, so callers pass both
        // returnCode == 0 and the code itself. ExitErrorMessage is set before the throw, so the
        // same text the log received can still be read as a system property after the
        // ProductException propagates.
        if (!isSuccessful) {
            String logMessage = message + " Failed with error code: " + returnCode;
            logEvent(this, "err", logMessage);
            System.setProperty("ExitErrorMessage", logMessage);
            throw new ProductException(returnCode);
        }
    }

    /**
     * Install the TPCRMInstallWAS component:
     *
     * @param support The context in which the install method is called
     * @throws ProductException
     */
    public void install(ProductActionSupport support) throws ProductException {
        logEvent(this, "dbg", "Entering: " + "install()");
        // Opens a progress component that the moveProgress calls below advance; endComponent at
        // the end of the method closes it only when every step succeeds, because a failed step
        // throws before reaching it.
        ProgressTracker.beginComponent(11, support);

        ProgressTracker.setDisplayMessage(support, "websphere.extracting");
        logEvent(this, "dbg", "Attempting to extract WebSphere...");

        String zipFilePath = WebSphereConfig.getWebSphereZipFile(this);
        String extractionDir = WebSphereConfig.getWebSphereExtractionDir(this);
        // The install script location is published as the WASBinSource system property before
        // extraction and before any command runs, and it is read back for the log line that
        // follows.
        System.setProperty("WASBinSource", WebSphereConfig.getWebSphereInstallScript(this));
        logEvent(this, "dbg", "Set new WASBinSource to: " + System.getProperty("WASBinSource"));
        
        // Extraction is skipped when the source is already present, so a rerun reuses an earlier
        // extraction. After extracting, the check is repeated, and if the source is still missing
        // the install aborts with code -1.
        if (!WebSphereConfig.isWebSphereInstallationSourceAvailable(this)) {
            FileExtractor extractor = new FileExtractor(zipFilePath, extractionDir, this);
            logEvent(this, "dbg", "begin extraction... " + "Extracting " + zipFilePath + " to " + extractionDir);
            extractor.extract();

            if (!WebSphereConfig.isWebSphereInstallationSourceAvailable(this)) {
                assertReturnCode(false, -1, "Unable to locate WebSphere installation source.");
            }
        }
        else
            logEvent(this, "dbg", "WebSphere appears to already have been extracted... trying with the extracted version.");

        ProgressTracker.moveProgress();

        try {
            // Records the server home directory as the EmbeddedWASTargetPath bean property of
            // /product.xml. A ServiceException here is only logged and the install continues.
            ProductService productService = (ProductService)getService("productService");
            productService.setProductBeanProperty("/product.xml", null,
                    "EmbeddedWASTargetPath", WebSphereConfig.getWebSphereHomeDirectory(this));
        }
        catch (ServiceException exception) {
            logEvent(this, "err", exception);
        }

        ProgressTracker.moveProgress();

        if (OSConfig.isWindows()) {
            logEvent(this, "dbg", "Attempting to clean out old Windows services...");

            // Services left behind by an earlier install are removed first. Every Throwable from
            // this step is discarded, so a missing or stuck service cannot stop the install.
            try {
                WebSphereConfig.removeWindowsServices(this);
            }
            catch(Throwable t) {
            }
        }

        ProgressTracker.moveProgress();
        ProgressTracker.setDisplayMessage(support, "websphere.install");
        logEvent(this, "dbg", "Issuing the eWAS install command...");

        // A nonzero exit code from the install command aborts here, before the ports file or the
        // profile is touched.
        int returnCode = CmdRunner.exec(WebSphereCommands.Install, this);
        assertReturnCode(returnCode == 0, returnCode,
                "Unable to install WebSphere Application Server.");

        ProgressTracker.moveProgress();
        ProgressTracker.setDisplayMessage(support, "websphere.setdefaultports");
        logEvent(this, "dbg", "Updating the default ports file with user choices...");

        // Reads and rewrites the ports definition file. If that file cannot be loaded or stored,
        // the helper returns -1 and the install stops before the profile is created.
        returnCode = updatePortsFileWithUserSpecifiedValues();
        assertReturnCode(returnCode == 0, returnCode,
                "Unable to update the default ports file.");

        ProgressTracker.moveProgress();
        ProgressTracker.setDisplayMessage(support, "websphere.createprofile");
        logEvent(this, "dbg", "Creating default profile...");

        // The profile is created only after the ports file holds the user's values; a nonzero code
        // aborts.
        returnCode = CmdRunner.exec(WebSphereCommands.CreateDeafultProfile, this);
        assertReturnCode(returnCode == 0, returnCode,
                "Unable to create the default profile.");

        ProgressTracker.moveProgress();

        logEvent(this, "dbg", "Updating the eWAS startServer script...");
        // On Windows, or when DB2Config.useCloudscape is true, the helper changes nothing and
        // returns 0. On other platforms the check fails only when the script rewrite throws, which
        // the helper turns into code 1.
        returnCode = insertDB2ProfileInformationIntoStartServerScript();
        assertReturnCode(returnCode == 0, returnCode,
                "Unable to insert the DB2 profile information into the startServer script.");

        ProgressTracker.moveProgress();

        if (OSConfig.isWindows()) {
            ProgressTracker.setDisplayMessage(support, "websphere.createwinservice");
            logEvent(this, "dbg", "Installing the services...");

            // The service is installed only on Windows and only after the profile exists; a
            // nonzero code aborts.
            returnCode = CmdRunner.exec(WebSphereCommands.InstallWindowsService, this);
            assertReturnCode(returnCode == 0, returnCode,
                    "Unable to install the services!!");
        }

        ProgressTracker.moveProgress();
        logEvent(this, "dbg", "Updating the JVM properties...");

		// These two admin task calls set a 512 initial and 1024 maximum heap for server1 on
		// DefaultNode and then show the result. Their exit codes are not passed to
		// assertReturnCode, so neither call can stop the install.
		CmdRunner.exec(WebSphereCommands.RunAdminTaskCommand, "$AdminTask setJVMProperties {-serverName server1 -nodeName DefaultNode -initialHeapSize 512 -maximumHeapSize 1024}", this);
		CmdRunner.exec(WebSphereCommands.RunAdminTaskCommand, "$AdminTask showJVMProperties {-serverName server1 -nodeName DefaultNode}", this);

        ProgressTracker.moveProgress();
        ProgressTracker.setDisplayMessage(support, "websphere.setupsoap");
        logEvent(this, "dbg", "Attempting to set the SOAP authentication properties...");
        // The SOAP credentials are written before the server is started for configuration.
        returnCode = setupSOAPLoginProperties();
        assertReturnCode(returnCode == 0, returnCode,
                "Unable to set the SOAP authentication properties.");

        ProgressTracker.setDisplayMessage(support, "websphere.startserver");
        logEvent(this, "dbg", "Starting the server for configuration...");
        // A nonzero code from starting the server aborts the install before any migration is
        // attempted.
        returnCode = WebSphereConfig.startServer(this);
        assertReturnCode(returnCode == 0, returnCode,
                "Unable to start the WebSphere server for configuration.");

        // IS_UPDATE is compared to YES ignoring case and counts as NO when unset; previous.version
        // must equal exactly 3.1. Old profile data is copied only when both conditions hold.
        boolean isUpdateInstall = "YES".equalsIgnoreCase(System.getProperty("IS_UPDATE", "NO"));
        boolean isMigrationFromBobcat    = "3.1".equals(System.getProperty("previous.version", ""));

        if (isUpdateInstall && isMigrationFromBobcat) {
            logEvent(this, "dbg", "Really a 3.1 to 3.3 migration, need to copy over some files.");

            ProgressTracker.setDisplayMessage(support, "websphere.migrateproperties");

            String previousInstallLocation = System.getProperty("OLD_INSTALL_LOC");

            // Build the path to the old CSM profile and pass it to be migrated...
            StringBuffer oldCSMProfilePathBuffer = new StringBuffer();
            oldCSMProfilePathBuffer.append(previousInstallLocation);
            oldCSMProfilePathBuffer.append(File.separator);
            oldCSMProfilePathBuffer.append("WAS");
            oldCSMProfilePathBuffer.append(File.separator);
            oldCSMProfilePathBuffer.append("profiles");
            oldCSMProfilePathBuffer.append(File.separator);
            oldCSMProfilePathBuffer.append("CSM");
            oldCSMProfilePathBuffer.append(File.separator);

            // With OLD_INSTALL_LOC set to /opt/old and / as the separator, the buffer holds
            // /opt/old/WAS/profiles/CSM/ and the properties source becomes
            // /opt/old/WAS/profiles/CSM/properties.
            String oldCSMProfileProperties = oldCSMProfilePathBuffer.toString() + "properties";

            copyPropertiesDirectoryFromBobcatToeWAS(oldCSMProfileProperties);
            // The buffer ends with a separator because migrateDirectoryFromBobcatToeWAS appends
            // the directory name without adding one.
            migrateDirectoryFromBobcatToeWAS(oldCSMProfilePathBuffer.toString(), "etc");
            migrateDirectoryFromBobcatToeWAS(oldCSMProfilePathBuffer.toString(), "license");
        }
        // Reached only when every checked step above succeeded.
        ProgressTracker.endComponent();

        logEvent(this, "dbg", "Exiting TPCRMInstallWAS " + "install()" + ".. ");
    }

    /**
     * Called to replace WebSphere 6.0 with WebSphere 6.1
     *
     * @param action The replace action object used to create TPCRMInstallWAS
     * @param support The context in which the replace method is called
     */
    public void replace(ProductAction action, ProductActionSupport support)
        throws ProductException {
        logEvent(this, "dbg", "replace() - enter");

        logEvent(this, "dbg", "Checking to see if eWAS installation source is available...");
        int returnCode = -1;
              
        // Opens this method's own progress component. endComponent below runs on both the
        // migration and the no-migration branch, but only if no step throws.
        ProgressTracker.beginComponent(10, support);

        boolean isMigrationFromBobcat    = "3.1".equals(System.getProperty("previous.version", ""));
      
        // Migration runs only when previous.version is exactly 3.1 and a 6.0 server is detected.
        // Otherwise replace just logs and closes the progress component.
        if (isMigrationFromBobcat && WebSphereConfig.isWebSphere60Installed(this)) {
            logEvent(this, "dbg", "WAS 6.0 is currently installed.  Attempting to perform migration to WAS 6.1...");
            ProgressTracker.setDisplayMessage(support, "websphere.extracting");
            logEvent(this, "dbg", "Attempting to extract WebSphere...");

            String zipFilePath = WebSphereConfig.getWebSphereZipFile(this);
            String extractionDir = WebSphereConfig.getWebSphereExtractionDir(this);
            System.setProperty("WASBinSource", WebSphereConfig.getWebSphereInstallScript(this));
            logEvent(this, "dbg", "Set new WASBinSource to: " + System.getProperty("WASBinSource"));
        
            // Same extract-and-recheck sequence as install; a source that is still missing aborts
            // with code -1.
            if (!WebSphereConfig.isWebSphereInstallationSourceAvailable(this)) {
                FileExtractor extractor = new FileExtractor(zipFilePath, extractionDir, this);
                logEvent(this, "dbg", "begin extraction... " + "Extracting " + zipFilePath + " to " + extractionDir);
                extractor.extract();
    
                if (!WebSphereConfig.isWebSphereInstallationSourceAvailable(this)) {
                    assertReturnCode(false, -1, "Unable to locate WebSphere installation source.");
                }
            }
            else
                logEvent(this, "dbg", "WebSphere appears to already have been extracted... trying with the extracted version.");

            ProgressTracker.moveProgress();
            ProgressTracker.setDisplayMessage(support, "websphere.stopserver");

            logEvent(this, "dbg", "Attempting to stop the WebSphere 6.0 server...");
            // The old server is stopped before its Windows service is removed and the new server
            // is installed. A nonzero stop result aborts the replace.
            returnCode = WebSphereConfig.stopServer(this);
            assertReturnCode(returnCode == 0, returnCode,
                    "Unable to stop WebSphere 6.0 Server");

            ProgressTracker.moveProgress();

            if (OSConfig.isWindows()) {
                ProgressTracker.setDisplayMessage(support, "websphere.removewinservice");

                logEvent(this, "dbg", "Attempting to remove the WebSphere 6.0 windows service...");

                // Windows only: the old service is removed before the new install. A nonzero
                // result aborts the replace.
                returnCode = CmdRunner.exec(WebSphereCommands.RemoveBobcatWindowsService, this);
                assertReturnCode(returnCode == 0, returnCode,
                        "Unable to remove the WebSphere 6.0 windows service.");
            }

            ProgressTracker.moveProgress();

            ProgressTracker.setDisplayMessage(support, "websphere.install");
            logEvent(this, "dbg", "Attempting to install WebSphere 6.1...");
            // The steps run in this order: install, create the default profile, PerformPreUpgrade,
            // update the start script, PerformPostUpgrade. Each nonzero code aborts before the
            // next step.
            returnCode = CmdRunner.exec(WebSphereCommands.Install, this);
            assertReturnCode(returnCode == 0, returnCode,
                    "Unable to install WebSphere 6.1.");

            ProgressTracker.moveProgress();
            ProgressTracker.setDisplayMessage(support, "websphere.createprofile");
            logEvent(this, "dbg", "Creating the default WebSphere 6.1 profile...");
            returnCode = CmdRunner.exec(WebSphereCommands.CreateDeafultProfile, this);
            assertReturnCode(returnCode == 0, returnCode,
                    "Unable to create the default WebSphere 6.1 profile...");

            ProgressTracker.moveProgress();
            ProgressTracker.setDisplayMessage(support, "websphere.backupprofile");
            logEvent(this, "dbg", "Attempting to perform pre-upgrade on the profile...");
            returnCode = CmdRunner.exec(WebSphereCommands.PerformPreUpgrade, this);
            assertReturnCode(returnCode == 0, returnCode,
                    "Unable to perform pre-upgrade step while migrating to WebSphere 6.1");

            ProgressTracker.moveProgress();
            
            logEvent(this, "dbg", "Updating the eWAS startServer script...");
            // Same platform and database rule as in install: on Windows, or when useCloudscape is
            // true, this returns 0 without touching the script.
            returnCode = insertDB2ProfileInformationIntoStartServerScript();
            assertReturnCode(returnCode == 0, returnCode,
                    "Unable to insert the DB2 profile information into the startServer script.");
            
            ProgressTracker.moveProgress();
            ProgressTracker.setDisplayMessage(support, "websphere.migrateprofile");
            logEvent(this, "dbg", "Attempting to perform post-upgrade on the profile...");
            returnCode = CmdRunner.exec(WebSphereCommands.PerformPostUpgrade, this);
            assertReturnCode(returnCode == 0, returnCode,
                    "Unable to perform post-upgrade step while migrating to WebSphere 6.1");

            ProgressTracker.moveProgress();

            if (OSConfig.isWindows()) {
                ProgressTracker.setDisplayMessage(support, "websphere.createwinservice");
                logEvent(this, "dbg", "Installing the services...");

                returnCode = CmdRunner.exec(WebSphereCommands.InstallWindowsService, this);
                assertReturnCode(returnCode == 0, returnCode,
                    "Unable to install the services!!");
            }

            ProgressTracker.moveProgress();
			logEvent(this, "dbg", "Attempting to set the heap size configuration for the WebSphere 6.1 JVM...");
			// Unlike in install, the heap-setting command's exit code is checked here, so a
			// failure aborts the replace.
			returnCode = CmdRunner.exec(WebSphereCommands.RunAdminTaskCommand, "$AdminTask setJVMProperties {-serverName server1 -nodeName DefaultNode -initialHeapSize 512 -maximumHeapSize 1024}", this);
			assertReturnCode(returnCode == 0, returnCode,
	            "Unable to set JVM parameters on the WebSphere 6.1 installation.");
            
            ProgressTracker.moveProgress();
            ProgressTracker.setDisplayMessage(support, "websphere.migrateproperties");
            // This no-argument overload takes the 6.0 properties directory as its source.
            copyPropertiesDirectoryFromBobcatToeWAS();

            // A separator is appended because the helper joins the profile directory and the name
            // directly. Copy failures are only logged, so missing etc or license contents do not
            // abort.
            migrateDirectoryFromBobcatToeWAS(WebSphereConfig.getWebSphere60CSMProfileDirectory(this) + File.separatorChar, "etc");
            migrateDirectoryFromBobcatToeWAS(WebSphereConfig.getWebSphere60CSMProfileDirectory(this) + File.separatorChar, "license");

            ProgressTracker.moveProgress();
            ProgressTracker.setDisplayMessage(support, "websphere.setupsoap");
            logEvent(this, "dbg", "Attempting to set the SOAP authentication properties...");
            // Runs after the property files have been migrated; an IOException inside the helper
            // returns -1 and aborts.
            returnCode = setupSOAPLoginProperties();
            assertReturnCode(returnCode == 0, returnCode,
                "Unable to set the SOAP authentication properties.");

            ProgressTracker.moveProgress();

            try {
                // Same bean property update as in install; a ServiceException is logged and the
                // replace goes on.
                ProductService productService = (ProductService)getService("productService");
                productService.setProductBeanProperty("/product.xml", null,
                        "EmbeddedWASTargetPath", WebSphereConfig.getWebSphereHomeDirectory(this));
            }
            catch (ServiceException exception) {
                logEvent(this, "err", exception);
            }

            // Try to remove the WebSphere 6.0 home directory...
            try {
                ProgressTracker.setDisplayMessage(support, "websphere.removeoldwebspheredirectory");
                FileService fileService = (FileService)getService("fileService");
                logEvent(this, "dbg", "Attempting to remove old WebSphere 6.0 home directory...");
                // Removing the old home directory comes last and is best effort: a
                // ServiceException is logged and the replace still completes.
                fileService.deleteDirectory(WebSphereConfig.getWebSphere60HomeDirectory(this), false, true);
            } catch (ServiceException e) {
                logEvent(this, "err", e);
            }
        }
        else {
        	logEvent(this, "dbg", "WAS 6.0 is not currently installed.  No migration is necessary.");
        }
        ProgressTracker.endComponent();
    }
    
    /**
     * Migrates the files from the profiles\CSM\<directoryName> directory
     * of the specified directory, into the appropriate directory in the eWAS profile.
     *
     * @param profileDirectory The profile directory of the profile being migrated
     * @param directoryName The name of the directory to be migrated
     */
    private void migrateDirectoryFromBobcatToeWAS(String profileDirectory, String directoryName) {
      	// profileDirectory must already end with a separator. For example, /old/CSM/ and etc give
      	// /old/CSM/etc, which is copied to the current CSM profile directory plus /etc. A
      	// ServiceException is logged, not rethrown, so this helper never aborts its caller.
      	String fullPath = profileDirectory + directoryName;
       	String targetPath = WebSphereConfig.getCSMProfileDirectory(this) + File.separatorChar + directoryName;
       	logEvent(this, "dbg", "Attempting to migrate " + fullPath + " to " + targetPath );
	   	try {
    	  	FileService fileService = (FileService)getService("fileService");
       		 fileService.copyDirectory(fullPath, targetPath,
        		true, true);
		}
        catch (ServiceException exception) {
           	logEvent(this, "err", exception);
       	}
    }

    /**
     * Copies the properties from the bobcat WAS properties directory to the eWAS properties directory.
     */
    private void copyPropertiesDirectoryFromBobcatToeWAS() {
        // Delegates with the 6.0 properties directory as the source.
        copyPropertiesDirectoryFromBobcatToeWAS(WebSphereConfig.getWebSphere60PropertiesDirectory(this));
    }

    /**
     * Copies the properties from the old properties location, as specified above,
     * to the current WebSphere properties directory.
     *
     * @param sourceDir The location of the properties directory to be migrated
     */
    private void copyPropertiesDirectoryFromBobcatToeWAS(String sourceDir) {
        logEvent(this, "dbg", "Enter: copyPropertiesFromBobcatToeWAS()");

        // The target is the current properties directory; each file keeps its name and is copied
        // into it.
        String targetDir = WebSphereConfig.getWebSpherePropertiesDirectory(this);
        logEvent(this, "dbg", "sourceDirectory is '" + sourceDir + "' and targetDirectory is '" + targetDir + "'");

        // A fixed list of nine file names. Only those that exist in sourceDir are copied; a
        // missing one is logged and skipped rather than treated as an error.
        final String[] PROPERTIES_FILES = {
                "csmConnections.properties",
                "csmclient.properties",
                "command.properties",
                "Diagnostics.properties",
                "essclient.properties",
                "essclientlogging.properties",
                "essServerConfig.properties",
                "logging.properties",
                "rmserver.properties" };

        // A ServiceException ends the loop at the failing file. Files copied before it stay in
        // place, and the error is logged at dbg level only.
        try {
            FileService fileService = (FileService)getService("fileService");
    
            for (int i = 0; i < PROPERTIES_FILES.length; ++i) {
                String source = sourceDir + File.separator + PROPERTIES_FILES[i];
                String target = targetDir + File.separator + PROPERTIES_FILES[i];
    
                if ((new File(source)).exists()) {
                    logEvent(this, "dbg", "Copying " + source + " to " + target);
                    fileService.copyFile(source, target, true);
                }
                else {
                    logEvent(this, "dbg", "Omitting " + source + " because it does not exist.");
                }
            }
        }
        catch (ServiceException exception) {
            logEvent(this, "dbg", exception);
        }

        logEvent(this, "dbg", "Exit: copyPropertiesFromBobcatToeWAS()");
 	}

    /**
     * Add tokens and classes to the componenent:
     */
    public void build(ProductBuilderSupport support) {
        // The service names declared here match the getService lookups in install, replace,
        // uninstall and the private helpers.
        super.build(support);

        support.putRequiredService("fileService");
        support.putRequiredService("productService");

        // load the installer ClassLoader class
        try {
            // ClassLoader here is the class in this package named in putClass; as a same-package
            // type it shadows java.lang.ClassLoader. An IOException is logged and the build
            // continues.
            support.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
            ClassLoader.loadAll(support, this);
        } catch (IOException exception) {
            logEvent(this, "err", exception);
        }
    }

    /**
     * Returns the estimated time in seconds to install this component.
     *
     * @return estimated time to install
     */
    public int getEstimatedTimeToInstall() {
        return estimatedTime;
    }

    /**
     * Uninstall the TPCRMInstallWAS component:
     * @param support The context in which the uninstall method is called
     *
     * @throws ProductException
     */
    public void uninstall(ProductActionSupport support) throws ProductException {
        // The sequence is a normal stop, a 5-second pause, a forced kill, then a 10-second pause.
        // Neither return code is checked, so uninstall goes on even when the server was not
        // running.
        ProgressTracker.setDisplayMessage(support, "websphere.stopserver");
        logEvent(this, "dbg", "Attempting to stop the server...");
        WebSphereConfig.stopServer(this);
        this.sleep(5);

        WebSphereConfig.killServer(this);
        this.sleep(10);

        if (OSConfig.isWindows()) {
            ProgressTracker.setDisplayMessage(support, "websphere.removewinservice");
            logEvent(this, "dbg", "Attempting to remove the eWAS Service...");
            // Windows only; this call sits outside any try, so whatever it throws ends the
            // uninstall.
            WebSphereConfig.removeWindowsServices(this);
        }

        // Error logs are saved before the home directories are deleted below.
        if (WebSphereConfig.hasWASErrorLogs())
            WebSphereConfig.saveOffWASErrorLogs(this);

        // Try to remove the WebSphere home directory if possible...
            try {
				ProgressTracker.setDisplayMessage(support, "removeoldwebspheredirectory");
                FileService fileService = (FileService)getService("fileService");

                logEvent(this, "dbg", "Attempting to remove the eWAS directory...");

                // Starts at -1 so that a ServiceException from the delete is reported as a
                // deferral; only a result of 0 is logged as success.
                int returnCode = -1;
                try {
                    returnCode = fileService.deleteDirectory(WebSphereConfig.getWebSphere61HomeDirectory(this), false, true);
                }
                catch(ServiceException e) {
                    logEvent(this, "err", e);
                }


				if (returnCode == 0)
					logEvent(this, "dbg", "Successfully deleted eWAS directory");
			    else
					logEvent(this, "dbg", "Deferring deletion of eWAS directory...");

				logEvent(this, "dbg", "Attempting to remove the WAS directory...");

                // Reset to -1 so the result of the first delete cannot be mistaken for the second.
                // The 6.0 directory is attempted whether or not the 6.1 delete succeeded.
                returnCode = -1;
                try {
                    returnCode = fileService.deleteDirectory(WebSphereConfig.getWebSphere60HomeDirectory(this), false, true);
                }
                catch(ServiceException e) {
                    logEvent(this, "err", e);
                }

				if (returnCode == 0)
					logEvent(this, "dbg", "Successfully deleted WAS directory");
			    else
					logEvent(this, "dbg", "Deferring deletion of WAS directory...");

            } catch (ServiceException e) {
				logEvent(this, "err", e);
			}
    }

    /**
     * This method returns the table of explicit space requirements for this component.
     * @return the table of space requirements
     */
    public RequiredBytesTable getRequiredBytes() throws ProductException {
        RequiredBytesTable table = new RequiredBytesTable();

        // The whole installation size is charged to this component's install location.
        table.addBytes(getProductTree().getInstallLocation(this), WebSphereConfig.getSizeOfWebSphereInstallation(this));

        return table;
    }

    /**
     * Returns the required disk space for this component during a replace operation.
     *
     * @return RequiredBytesTable The table containing the disk space required for a replace operation
     * @throws ProductException
     */
    public RequiredBytesTable getRequiredBytesForReplace() throws ProductException {
        logEvent(this, "dbg", "getRequiredBytesForReplace() - enter");

        RequiredBytesTable table = new RequiredBytesTable();

        // Replace reserves the same amount as a fresh install at the same location.
        table.addBytes(getProductTree().getInstallLocation(this), WebSphereConfig.getSizeOfWebSphereInstallation(this));

        logEvent(this, "dbg", "getRequiredBytesForReplace() - exit");
        return table;
    }

    /**
     * Updates the embedded WebSphere ports file with the user specified values
     *
     * @return The return code of the operation - 0 is success, anything else failure
     */
    private int updatePortsFileWithUserSpecifiedValues() {
        try {
            Properties portProperties = new Properties();
            // Loads the existing file so that every key not set below keeps its current value.
            portProperties.load(new FileInputStream(WebSphereConfig.getPortsDefinitionFile(this)));

            logEvent(this, "dbg", "Setting WC_defaulthost to " + WebSphereConfig.getHTTPPort(this));
            // The HTTP and HTTPS ports come from WebSphereConfig, not from system properties.
            portProperties.setProperty("WC_defaulthost", WebSphereConfig.getHTTPPort(this));

            logEvent(this, "dbg", "Setting WC_defaulthost_secure to " + WebSphereConfig.getHTTPSPort(this));
            portProperties.setProperty("WC_defaulthost_secure", WebSphereConfig.getHTTPSPort(this));

            // Each key in WebSphereConfig.wsPorts is copied from the system property of the same
            // name. For example, a key K with the system property K=9080 is stored as K=9080.
            for (int i = 0; i < WebSphereConfig.wsPorts.length; i++) {
                String propKey = WebSphereConfig.wsPorts[i];
                String value = System.getProperty(propKey);
                logEvent(this, "dbg", "Setting " + propKey + " to " + value);
                portProperties.setProperty(propKey, value);
            }

            logEvent(this, "dbg", "Writing port configurations to file...");
            String storeComment = "Created by TPC-R installer on " + new Date().toString();
            // Properties.store overwrites the whole file. It keeps only the entries, in no fixed
            // order, and writes this dated comment, so any earlier comments are lost. An
            // IOException here or during the load returns -1.
            portProperties.store(new FileOutputStream(
                    WebSphereConfig.getPortsDefinitionFile(this)), storeComment);

        }
        catch (IOException exception) {
            logEvent(this, "err", exception);
            return -1;
        }

        return 0;
}

    /**
     * Updates the startServer script to source the DB2 profile on non-Windows platforms only.
     */
    private int insertDB2ProfileInformationIntoStartServerScript() {
        // Non-Windows platforms only.
        // We only need to do this if using a database other than Cloudscape.
        if (OSConfig.isWindows() || DB2Config.useCloudscape(this)) {
            // The script is left untouched when the platform is Windows or when
            // DB2Config.useCloudscape is true; both cases return 0.
            logEvent(this, "dbg", "Current OS is Windows OR the database is Derby - no need to update the " +
                    "startServer script");
        }
        else {
            logEvent(this, "dbg", "Updating " + WebSphereConfig.getMasterStartServerFile(this));

            try {
				// Any exception from the rewrite, including a failed move, is logged and reported
				// as return code 1.
				String fileUpdateLoc = WebSphereConfig.getMasterStartServerFile(this);
                updateWASFile(new File(fileUpdateLoc), DB2Config.getDB2Profile());
                logEvent(this, "dbg", "Successfully updated " + WebSphereConfig.getMasterStartServerFile(this));
            }
            catch (Exception exception) {
                logEvent(this, "err", exception);
                return 1;
            }
        }

        return 0;
    }

	/**
	 * Copies the script line by line into a same-named file under java.io.tmpdir, writing the
	 * formatted profile block before each line that contains CHECK_STRING. It then deletes the
	 * original and moves the copy into its place. Because the copy is a new file, the original's
	 * attributes are read before the delete and reapplied at the end.
	 */
	private void updateWASFile(File file, String dbProfile) throws Exception {
    	logEvent(this, "dbg", "Entering method TPCRMInstallWAS::updateWASFile()");  
	  	File outputFile = null;
	  	FileInputStream fis = null;
	  	BufferedReader reader = null;
	  	FileOutputStream fos = null;
	  	PrintWriter writer = null;
	
	  	// The temporary copy takes the original's name; for example, a file named startServer.sh
	  	// becomes <tmpdir>/startServer.sh. A file already at that path is overwritten.
	  	String outputFilePath =
	    	System.getProperty("java.io.tmpdir") +
	    	System.getProperty("file.separator") +
	    	file.getName();
	  	outputFile = new File(outputFilePath);
	  	fis = new FileInputStream(file);
	  	reader = new BufferedReader(new InputStreamReader(fis));
	
	  	fos = new FileOutputStream(outputFile);
	  	writer = new PrintWriter(fos);

    	// Set up the extra content
    	Object[] arguments = new String[1];
    	// MessageFormat fills both {0} placeholders with the profile path. For example, /p/profile
    	// yields a block that tests for /p/profile and sources it only if it exists. The format
    	// contains no single quotes, which MessageFormat would treat as quoting.
    	arguments[0] = dbProfile;
    	String extraContent = MessageFormat.format(DB2_ProfileInformation_Format, arguments);

    	String line = null;
    	while ((line = reader.readLine()) != null) {
    	  	if (line.indexOf(CHECK_STRING) != -1) {
    	    	logEvent(this, "dbg", "Adding extra data to new file.");
    	    	// The block already ends in a newline, so println leaves one blank line after it;
    	    	// the matching line itself is written right afterwards.
    	    	writer.println(extraContent);
    	  	}
    	  	writer.println(line);
    	}
   		// Both files are closed before the file service reads attributes and moves the copy.
   		writer.flush();
   		writer.close();
    	reader.close();
	
    	logEvent(this, "dbg", "Copied the contents of " + file + " to " + outputFilePath);
	
    	// Get the attributes of the old file
    	FileService fileService = (FileService)getService("fileService");
    	// Attributes are captured now because the original is deleted next.
    	FileAttributes fileAttrib = fileService.getFileAttributes(file.getAbsolutePath());
    	logEvent(this, "dbg", "Original attributes of " + file + " : " + fileAttrib.toString());
	
    	// Delete the old file
    	logEvent(this, "dbg", "Deleting " + file);
    	file.delete();

    	logEvent(this, "dbg", "Source file : " + outputFile.getAbsolutePath() + 
    				" Destination file : " + file.getAbsolutePath());

    	// Move the new file to the original file
    	logEvent(this, "dbg", "Attempting to move the file...");
    	// The copy replaces the original at its absolute path.
    	int retCode = fileService.moveFile(
    			outputFile.getAbsolutePath(), file.getAbsolutePath(), true);
    	// A failed move is logged and aborts with an IOException; otherwise the method continues
    	// and sets attributes on the target path.
    	if (retCode == 0) {
    		logEvent(this, "dbg", "File moved successfully");
    	}
    	else {
    		logEvent(this, "dbg", "Problem in file move");
    		throw new IOException("Unable to move " + outputFile.getAbsolutePath() + " to " + file.getAbsolutePath());
    	}
    	
    	// NOTE: At this point, the attributes of the new file will be different.  So set them back...
    	// Now, set the attributes of the new file to be the same as the original file.
    	StringBuffer startServerPath = new StringBuffer();
    	// Builds the path from the EmbeddedWASTargetPath system property plus bin and FILE_NAME.
    	// For example, /opt/srv gives /opt/srv/bin/startServer.sh.
    	startServerPath.append(System.getProperty("EmbeddedWASTargetPath"));
    	startServerPath.append(File.separator);
    	startServerPath.append("bin");
   		startServerPath.append(File.separator);
	    startServerPath.append(FILE_NAME);
   	
    	logEvent(this, "dbg", "The path of file for which we need to set attribute is : " + startServerPath);
    	logEvent(this, "dbg", "Attempting to set attributes on " + startServerPath.toString());
    	// Applies the attributes captured before the delete to that path.
    	fileService.setFileAttributes(startServerPath.toString(), fileAttrib);
    	
    	logEvent(this, "dbg", "New file attributes are: " + fileService.getFileAttributes(startServerPath.toString()).toString());
    	logEvent(this, "dbg", "Exiting method TPCRMInstallWAS::updateWASFile()");
	}

    /**
     * Updates the soap.client.props file to set the proper authentication information.
     *
     * @return The return code of the operation - 0 is success, anything else failure
     */
    private int setupSOAPLoginProperties() {
        try {
            // Load the soap.client.props file to set the security properties...
            Properties soapClientProps = new Properties();
            // Loads the current soap.client.props and keeps the unedited file as
            // soap.client.props.template. It then writes a new soap.client.props with security
            // enabled and the admin ID and password, and runs the encoder on the password key.
            File soapPropertiesFile = new File(
                    WebSphereConfig.getWebSpherePropertiesDirectory(this),
                    "soap.client.props");

            logEvent(this, "dbg", "Loading properties from " + soapPropertiesFile);
            FileInputStream soapIn = new FileInputStream(soapPropertiesFile);
            try {
                soapClientProps.load(soapIn);
            }
            finally {
                // The input is closed in finally so the file is no longer open when it is renamed
                // next.
                soapIn.close();
            }

            File templatePropertiesFile = new File(
                    WebSphereConfig.getWebSpherePropertiesDirectory(this),
                    "soap.client.props.template");

            logEvent(this, "dbg", "Renaming " + soapPropertiesFile + " to " + templatePropertiesFile);
            // Keeps the pre-edit contents under the template name; the edited properties are then
            // written at the original path.
            soapPropertiesFile.renameTo(templatePropertiesFile);

            logEvent(this, "dbg", "Setting SOAP security properties...");
            soapClientProps.setProperty("com.ibm.SOAP.securityEnabled", "true");
            soapClientProps.setProperty("com.ibm.SOAP.loginUserid", WebSphereConfig.getWASAdminID(this));
            soapClientProps.setProperty("com.ibm.SOAP.loginPassword", WebSphereConfig.getWASAdminPasswd(this));
            soapClientProps.setProperty("com.ibm.SOAP.loginSource", "");

            // Only the user ID is logged; the password value is never written to the log.
            logEvent(this, "dbg", "Administrative user has been set to: " + soapClientProps.getProperty("com.ibm.SOAP.loginUserid"));
            logEvent(this, "dbg", "Flushing properties to file...");
            // Other keys loaded from the original file are written back unchanged alongside the
            // four set above.
            FileOutputStream soapOut = new FileOutputStream(soapPropertiesFile);
            try {
                soapClientProps.store(soapOut, "Generated by TPC-R installer");
            }
            finally {
                soapOut.close();
            }

            logEvent(this, "dbg", "Running the property file password encoder utility...");
            // The encoder runs only after the plain-text file has been written and closed. It
            // receives the file path and the name of the key to encode, and its exit code is not
            // checked.
            CmdRunner.exec(WebSphereCommands.EncodePropertiesFile,
                new String[] {
                    soapPropertiesFile.getAbsolutePath(),
                    "com.ibm.SOAP.loginPassword"
                }, null, null, this);

            File backupFile = new File(WebSphereConfig.getWebSpherePropertiesDirectory(this),
                "soap.client.props.bak");
            logEvent(this, "dbg", "Attempting to delete the backup file created by the password encoding utility...");
            // The outcome of the delete is only logged; a leftover .bak file does not fail this
            // step.
            boolean success = backupFile.delete();
            logEvent(this, "dbg", "Was the file successfully deleted? " + (success ? "YES" : "NO"));
            return 0;
        }
        catch (IOException exception) {
            // Any IOException, including a missing soap.client.props, makes the method return -1,
            // which its callers treat as a failure.
            logEvent(this, "err", exception);
            return -1;
        }
    }

	/**
	 * Resolves the input String with respect to the values stored in the
	 * variables used in the resolveString() method.
	 *
	 * @param text The string to be resolved
	 * @return The string that has been resolved
	 */
	public String resolve(String text) {
	  	// Public wrapper through which code holding this object resolves text with the inherited
	  	// resolveString.
	  	return resolveString(text);
	}
		  
	/**
	 * Sleeps the calling thread for specified number of seconds
	 *
	 * @param sleepDuration The number of seconds to sleep for
	 */
	private void sleep(int sleepDuration) {
	  	try {
			// Seconds are converted to milliseconds as an int; for example, 10 becomes 10000 ms.
			// An interrupt is logged and ends the wait early.
			Thread.sleep(sleepDuration * 1000);
		}
	  	catch (InterruptedException exception) {
	    	logEvent(this, "err", exception);
	  	}
	}
}
