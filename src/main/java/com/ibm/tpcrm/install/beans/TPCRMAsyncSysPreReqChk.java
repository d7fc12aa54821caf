/*
 * Runs as an asynchronous wizard action that checks the operating system, looks for an earlier
 * install and checks the database prerequisite before installation continues. execute stops after
 * the OS check if it fails; otherwise it copies an earlier install location into the install
 * database and then runs the DB2 or Cloudscape detection. Results are passed on as Java system
 * properties, such as TPCRMOSName, TPCRMSysPreReqChkPassed, ExitErrorMessage, DB_IS_CLOUDSCAPE and
 * the TPCRMDB2 flags, so other wizard steps can read them. The class also implements
 * CommandEnvironment, so it passes itself to DB2Config and CmdRunner for logging and string
 * resolution.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.DB2Config;
import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.database.ISDatabaseException;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductBean;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.Log;
import com.installshield.wizard.AsynchronousWizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Performs tasks to check for conflicting installs and missing prerequisites
 * and collects required installation information.  These tasks are
 * performed asynchronously.
 *
 */
public class TPCRMAsyncSysPreReqChk extends AsynchronousWizardAction
    implements CommandEnvironment
{
    // the message to be shown to the user
    private String message = new String();

    // DB2 detection state
    private boolean db2ErrorWhileChecking = false;
    /**
     * Set by collectDB2Status; together they pick which DB2 error, if any, becomes
     * ExitErrorMessage.
     */
    private boolean db2Exists = false;
    private boolean db2AcceptableVersion = false;
    private boolean db2IsRunning = false;

    /*
     * (non-Javadoc)
     * @see
     * com.installshield.wizard.AsynchronousWizardAction#
     *     execute(com.installshield.wizard.WizardBeanEvent)
     */
    public void execute(WizardBeanEvent ev) {
	// The order matters: the previous-install and DB2 checks run only once the OS is accepted, so
	// on an unsupported OS only the OS failure properties are set.
	logEvent(this, Log.DBG, "Enter: execute()");
	if (!this.osCheck()) {
	    return;
        }

        // Collect info from a previous install
        collectPreviousInstallInfo();

        // Collect DB2 status info
        collectDB2Status();

	logEvent(this, Log.DBG, "Exit: execute()");
    }

    /**
     * Checks the current OS to see if it is supported, and then may trigger
     * a failure condition.
     * @return true if the OS is supported
     */
    private boolean osCheck() {
        boolean checkOSTest;
	try {
            // The bypassOsCheck property is honoured only when TPCRMOSName is also present; either
            // one alone falls through to real detection.
            if( System.getProperty("bypassOsCheck") != null &&
                System.getProperty("TPCRMOSName") != null ) {
                String currentOSName = System.getProperty("TPCRMOSName");
		logEvent(this, Log.DBG, "TPCRMOSName was already set to " +
                    currentOSName);
                checkOSTest = true;
            } else {
                // Windows and AIX pass on their family alone, with no release check; only Linux
                // inspects a release file, and any other OS fails.
                if (OSConfig.isWindows()) {
                    checkOSTest = true;
                    System.setProperty("TPCRMOSName", "Windows");
                } else if (OSConfig.isLinux()) { 
                    checkOSTest = checkLinux();
                } else if (OSConfig.isAIX()) {
                    checkOSTest = true;
                    System.setProperty("TPCRMOSName", "AIX");
                } else {
                    checkOSTest = false;
                }
            }
	} catch (Exception ex) {
	    logEvent(this, Log.ERROR, ex);
	    checkOSTest = false;
	}

	if (checkOSTest) {
	    message = LocalizedStringResolver.resolve(
		"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
		"MsgOSPreReqChkResultPass");
	    logEvent(this, Log.DBG,
		"Your system completed the prerequisites check successfully.");
	    System.setProperty("TPCRMSysPreReqChkPassed", "YES");
        } else {
            // Must stop the installation
	    message = LocalizedStringResolver.resolve(
                "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                "MsgOSInCompatible", new String[] {
                    LocalizedStringResolver.resolve(
                        "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                        "StrProductName"),
		    LocalizedStringResolver.resolve(
                        "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                        "MsgWindowsLevel"),
		    LocalizedStringResolver.resolve(
                        "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                        "MsgAixLevel"),
		    LocalizedStringResolver.resolve(
                        "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                        "MsgLinuxLevel")
		    });
	    // Stored as a system property so a later exit step can show the text.
	    System.setProperty("ExitErrorMessage", message);
	    logEvent(this, Log.ERROR,
	         "Your operating system is incompatible with this product." +
	         "Product can only be installed upon a machine running " +
		 "Win2003 SP1, RHEL4 Update1/SLES9 SP2, AIX5.3 ML3");
	    System.setProperty("TPCRMSysPreReqChkPassed", "NO");
        }

	// Reads the result back through the wizard's string resolver only to log it; the decision is
	// already in checkOSTest.
	String resultOfPreReqChk =
                resolveString("$J(TPCRMSysPreReqChkPassed)"); //$NON-NLS-1$
        logEvent(this, Log.MSG2, "PreReqChk Status = " + //$NON-NLS-1$
            resultOfPreReqChk);

        String currentOSName = System.getProperty("TPCRMOSName");
        logEvent(this, Log.MSG2, "OS name = " + //$NON-NLS-1$
                 currentOSName);

        return checkOSTest;
    }

    /**
     * Attempt to find the location of any previous installations of the
     * TPC-R product.  InstallShield keeps track of the install destination
     * in its registry/VPD.
     */
    private void collectPreviousInstallInfo() {

        String uuid;
        SoftwareObject so;

        logEvent(this, Log.DBG, "Enter: collectPreviousInstallInfo()");

        // May be null if the product tree could not be read; the registry lookup then runs with
        // that value.
        uuid = getProductUUID();

        try {
            RegistryService registryService = (RegistryService)
                getService( RegistryService.NAME );
            // Takes the newest registered install of this product; if there is one, its location
            // is written into the install database variable IS_DESTINATION.
            so = registryService.getNewestSoftwareObject(uuid);
            logEvent(this, Log.DBG,"The UUID of the product is : " + uuid);
            if (null != so) {
                logEvent(this, Log.DBG, "Detected existing TPC-R install.");

                logEvent(this, Log.DBG, "Date Built = "+so.getDateBuilt());
                logEvent(this, Log.DBG, "Description = "+so.getDescription());
                logEvent(this, Log.DBG, "Display Name = "+so.getDisplayName());
                logEvent(this, Log.DBG, "Engine Version = " +
                    so.getEngineVersion());
                logEvent(this, Log.DBG, "Install Location = " +
                    so.getInstallLocation());
                logEvent(this, Log.DBG, "Name = " + so.getName());
                logEvent(this, Log.DBG, "Product Number = " +
                    so.getProductNumber());
                logEvent(this, Log.DBG, "isActive = " + so.isActive());
                logEvent(this, Log.DBG, "Install Status = " + 
                    so.getInstallStatus());

                // A failure to set the variable is logged and the rest of the method continues.
                try {
                    getServices().getISDatabase().setVariableValue(
                        "IS_DESTINATION", so.getInstallLocation());
                } catch( ISDatabaseException e ) {
                    logEvent(this, Log.ERROR, "Unable to set the " +
                       "IS_DESTINATION value. " + e.getMessage());
                }

            } else {
                logEvent(this, Log.DBG,
                    "Did not find TPC-R UUID in InstallShield's VPD");
            }
        } catch ( ServiceException e ) {
            logEvent(this, Log.ERROR, e);
        }

        logEvent(this, Log.DBG, "Exit: collectPreviousInstallInfo()");
        
    }

    /**
     * Returns the currently installing product's UUID.
     *
     * @return the UUID or null if not found
     */
    private String getProductUUID() {
        // uuid is null initially. If an exception occurs, uuid is
        // still null.
        String uuid = null;

        ProductService productService = null;
        try {
            // get the software object tree instance for the top level product
            // and the key
            productService =
                (ProductService)getService(ProductService.NAME);
            // Loads the product definition tree from "/product.xml" with its key property.
            ProductBean productBean =
                productService.getSoftwareObjectTree("/product.xml", new String[]
                  {"key"}).getRoot();

            // get the root of the tree; only a software object carries a key
            if (productBean instanceof GenericSoftwareObject) {
                uuid = ((GenericSoftwareObject)productBean).getKey().getUID();
            }
        } catch (ServiceException se) {
	       logEvent(this, Log.ERROR, se);
	       se.printStackTrace();
        }

        return uuid;
    }


    /*
     * Returns a "YES" string if the value is true or a "NO" string if the value is false.
     */
     private String yesOrNo( boolean value ) 
     {
         if( value ) {
             return "YES";
         } else {
             return "NO";
         }
     }


    /**
     * Checks for installed DB2 and to see if it is running.
     */
    private void collectDB2Status() {

	logEvent(this, Log.DBG, "Enter: collectDB2Status()");
        // Detect Cloudscape
        File dbLocation =
            new File(DB2Config.getCloudscapeDB(this));

        // An existing default Cloudscape directory is taken as enough evidence: DB_IS_CLOUDSCAPE
        // is set to "true" and none of the DB2 properties or ExitErrorMessage are set.
        if (dbLocation.exists()) {
            logEvent(this, Log.DBG,
                     "The default Cloudscape directory exists. " +
                     "Going to assume they are using Cloudscape.");
            System.setProperty("DB_IS_CLOUDSCAPE", "true");
	    logEvent(this, Log.DBG, "Exit: collectDB2Status()");
            return;
        }

	// Installation and version come from DB2Config using this object as the command environment;
	// the running check depends on the OS.
	db2Exists = DB2Config.isDB2Installed(this);
	db2AcceptableVersion = DB2Config.isDB2AboveMinLevel(this);
        if (OSConfig.isWindows()) {
             db2IsRunning = this.isDB2InstRunning_windows();
        } else if (OSConfig.isLinux()) {
             db2IsRunning = this.isDB2InstRunningOnLinux();
        } else if (OSConfig.isAIX()) {
             // AIX uses the same process-list check as Linux, since both use "ps -aef".
             db2IsRunning = this.isDB2InstRunningOnLinux();
        } 

	// Both flags are stored inverted, so "YES" means a problem: the instance is not running or the
	// version is not supported. On an OS outside the three families db2IsRunning stays false,
	// giving "YES".
	System.setProperty("TPCRMDB2InstNotRunning", yesOrNo( !db2IsRunning ) );
	System.setProperty("TPCRMDB2UnsupportVer", yesOrNo( !db2AcceptableVersion ) );
	
	// now check for any problems
	if (db2ErrorWhileChecking) {
	    logEvent(this, Log.DBG, "Error During Detecting DB2.");
            System.setProperty("TPCRMDB2DetectErr", "YES");
	    System.setProperty("ExitErrorMessage",
				LocalizedStringResolver.resolve
                                     ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                                      "MsgDB2DetectErr"));
	} else if (db2Exists == false ) {
	    logEvent(this, Log.DBG, "DB2 is not installed.");
		// The not-installed message takes a single argument, the localized DB2 version string.
		String args[] = { ""  };
	    args[0] = LocalizedStringResolver.resolve
                                 ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                                     "StrDB2Version"); //$NON-NLS-1$
	    System.setProperty("ExitErrorMessage",
				LocalizedStringResolver.resolve
                                     ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                                     "MsgDB2NotPreInstalled", //$NON-NLS-1$		
                                     args));
	} else if (db2Exists && (db2AcceptableVersion == false)) {
            logEvent(this, Log.DBG, "DB2 is installed but not a supported version.");
	    System.setProperty("ExitErrorMessage",
				LocalizedStringResolver.resolve
                                     ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                                      "MsgDB2VersionInCompat",
                                     new String[] {
				         LocalizedStringResolver.resolve
                                             ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                                              "StrProductName"), //$NON-NLS-1$			
				         LocalizedStringResolver.resolve
                                             ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                                              "StrDB2Version")})); //$NON-NLS-1$			
	} else if (db2Exists && db2AcceptableVersion && (db2IsRunning == false)) {
            logEvent(this, Log.DBG, "DB2 is not running.");
	    System.setProperty("ExitErrorMessage",
				LocalizedStringResolver.resolve
                                     ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                                      "MsgDB2InstNotRunning",
                                     new String[] {
				         LocalizedStringResolver.resolve
				             ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
      				      "StrDB2Version")})); //$NON-NLS-1$			
        }
    }

    /**
     * "net start" lists the started Windows services; DB2 counts as running when the output
     * contains the service name "DB2 - DB2" anywhere. Error output goes into a separate buffer
     * that is not examined.
     */
    private boolean isDB2InstRunning_windows()
    {
        boolean isDB2Running = false;
        StringBuffer output = new StringBuffer();
        CmdRunner.exec("net start", output, new StringBuffer(), this);
        
        String resourceIdOfDB2Service = "DB2 - DB2";

        if (output.indexOf(resourceIdOfDB2Service) >= 0) {
            logEvent(this, Log.DBG, "DB2 appears to be running.");
            isDB2Running = true;
        }
        
        return isDB2Running;
    }

    /**
     * DB2 counts as running when the full process listing contains "db2sysc" anywhere, for example
     * in a process name or path.
     */
    private boolean isDB2InstRunningOnLinux()
    {
	logEvent(this, Log.DBG, "Enter: isDB2InstRunningOnLinux");

        boolean isDB2Running = false;
        StringBuffer output = new StringBuffer();
        CmdRunner.exec("ps -aef", output, new StringBuffer(), this);
        if (output.indexOf("db2sysc") >= 0) {
            logEvent(this, Log.DBG, "DB2 appears to be running.");
            isDB2Running = true;
        }
	logEvent(this, Log.DBG, "Exiting isDB2InstRunningOnLinux");
        return isDB2Running;
    }

    /**
     * Returns true only for Red Hat Enterprise Linux or SUSE Linux Enterprise Server, judged from
     * the first line of a release file, and records the name in TPCRMOSName.
     */
    private boolean checkLinux() {
	logEvent(this, Log.DBG, "Enter: checkLinux()");

	  String [] releaseFiles = {"/etc/redhat-release", "/etc/SuSE-release"};
        
	BufferedReader r = null;
	// The files are tried in order and the first one that opens is used, so on a machine that has
	// both, the Red Hat file wins. A failed open leaves r null, so the loop moves on to the next
	// file.
	for(int i = 0; i < releaseFiles.length; i++) {
	    try {
		r = new BufferedReader(new FileReader(releaseFiles[i]));
	    } catch(IOException e) {
		logEvent(this, Log.DBG, "Cannot find or read release file for " +
				releaseFiles[i]);
	    }
	    if(r != null) {
		logEvent(this, Log.DBG, "Found release file " + releaseFiles[i]);
		break;
	    }
	}
        
	if(r == null) {
	    logEvent(this, Log.DBG, "Cannot find any of the release files.");
	    return false;
	}
	
	String line = "";
	String detectedLevel = "";
	try {
	    line = r.readLine();
	} catch(IOException e) {
	    logEvent(this, Log.DBG, "Cannot read the first line of the release file");
	    return false;
	}
	logEvent(this, Log.DBG, line);
	// Red Hat matches "Red Hat Enterprise Linux" anywhere in the line; SUSE needs a line starting
	// with "SUSE" that also contains "Enterprise". For example, "SUSE LINUX Enterprise Server 9
	// (i586)" passes.
	if (line.matches(".*Red Hat Enterprise Linux.*")) {
	    logEvent(this, Log.DBG, "This is a Red Hat Enterprise Linux machine");
            System.setProperty("TPCRMOSName", "Red Hat Enterprise Linux");
	    return true;
	} else if (line.startsWith("SUSE") && line.matches(".*Enterprise.*")) {
	    logEvent(this, Log.DBG, "This is a SUSE LINUX Enterprise Server machine");
            System.setProperty("TPCRMOSName", "SUSE Linux Enterprise Server");
	    return true;
	} else {
            logEvent(this, Log.DBG, "Was unable to process the OS version check."); //$NON-NLS-1$
	    return false;
	}
    }

    /**
     * Wrapper method for resolving property strings
     */
    public String resolve(String s) {
	// Satisfies CommandEnvironment so helpers given this object can resolve wizard strings through
	// the wizard's own resolveString.
	return resolveString(s);
    }
}
