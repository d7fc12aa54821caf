/*
 * Decides while the wizard runs whether this install is an update and, for an update, whether to
 * go on, downgrade, install only the licenses or quit. execute looks up the product's registry
 * entry at the chosen install path and checks the WebSphere home directories. It records the
 * outcome in the IS_UPDATE, previous.version and IS_PATH_TOO_LONG system properties. For an update
 * it reads the build number from the csmclient.jar manifest on the media and in the deployed
 * application. Unless the media build is strictly newer, it shows a three-way dialog, and the
 * license-only choice copies license files, opens up their permissions and exits the wizard.
 */
package com.ibm.tpcrm.install.update.beans;

import com.ibm.tpcrm.install.beans.CommandEnvironment;
import com.ibm.tpcrm.install.beans.config.ManifestReader;
import com.ibm.tpcrm.install.beans.config.WebSphereConfig;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductBean;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Determines whether this is an update install: the product is looked up in
 * the registry at the installation directory entered by the user thru the UI,
 * and a WebSphere installation has to be present.
 * 
 * On an update the CD build is compared to the installed build, and the user
 * is asked how to proceed if the CD is not newer.
 *
 */
public class TPCRMCheckIsUpdate extends WizardAction implements CommandEnvironment {

	public TPCRMCheckIsUpdate() {
	}

	public void execute(WizardBeanEvent event) {
		logEvent(this, "dbg", "Enter: execute");

		RegistryService registryService = null;
		// Get the installation target directory from user input
		String installPath = this.resolveString("$P(absoluteInstallLocation)");
		// Stays false if the registry lookup throws, so the build comparison and prompt below are
		// then skipped.
		boolean bUpdate = false;

		try {
			String uuid = this.getProductUUID();
			// Check if this installation is update
			registryService = (RegistryService) getService("registryService");
			// A registry entry alone is not enough: the test below also needs at least one
			// WebSphere home directory on disk.
			SoftwareObject productBean = registryService.getSoftwareObject(uuid, installPath);

			logEvent(this, "dbg", "The UUID of the product is : " + uuid);

			// Check which WebSphere home directories exist.
			String was60Folder = WebSphereConfig.getWebSphere60HomeDirectory(this);
			String was61Folder = WebSphereConfig.getWebSphere61HomeDirectory(this);
			boolean was60Exists = new File(was60Folder).exists();
			boolean was61Exists = new File(was61Folder).exists();

			logEvent(this, "dbg", "Check WAS 6.0 (" + was60Folder + ") : " + was60Exists);
			logEvent(this, "dbg", "Check WAS 6.1 (" + was61Folder + ") : " + was61Exists);

			// If a ServiceException is thrown before this point, neither YES nor NO is written to
			// IS_UPDATE.
			if ((null != productBean) && (was61Exists || was60Exists)) {
				// It is update install action
				// This property IS_UPDATE is used in the panel properties.
				// The panels being skipped.
				logEvent(this, "dbg", "This is update install action going.");
				System.setProperty("IS_UPDATE", "YES");
				bUpdate = true;

				// Determine originating level for migration.
				if (was60Exists && was61Exists) {
					// warning 
					logEvent(this, "dbg", "WARNING: Found both the eWAS and WAS directories on the system. Not going to consider"+
							" this a 3.1 migration.");
				} else if (was60Exists && (WebSphereConfig.isWebSphere60Installed(this))) {
					// This is a 3.1 migration
					logEvent(this, "dbg", "Setting previous.version = 3.1");
					// previous.version is set only when the 6.0 directory exists without the 6.1
					// one and WebSphereConfig also reports 6.0 as installed.
					System.setProperty("previous.version", "3.1");
				}
				
				logEvent(this, "dbg", "Setting to ALWAYS_REPLACE");
			} else {
				// It is first time install action
				// The panels shall be displayed
				logEvent(this, "dbg", "This is first time install action going.");
				System.setProperty("IS_UPDATE", "NO");
			}
		} catch (ServiceException e) {
			logEvent(this, "err", e);
		}

		logEvent(this, "dbg", "Destination directory length = " + installPath.length());
		// This check runs for first installs and updates alike; a path of exactly 60 characters is
		// flagged, one of 59 is not.
		if (installPath.length() >= 60) {
			logEvent(this, "dbg", "Yes. It is too long.");
			System.setProperty("IS_PATH_TOO_LONG", "YES");
		}
		
		// On update, compare the CD build with the installed build
		if (bUpdate) {
			try {
				String is_home = this.resolveString("$J(is.external.home)");
				String buildNumApath = File.separator + "TPCRM" + File.separator + "CSM-Client" + File.separator
						+ "csmclient.jar";
				// getBuildNumber opens the jar's manifest and returns csmclient/Build-Number, else
				// common/Specification-Version, else null; a missing jar throws and lands in the
				// catch below, skipping the prompt.
				String buildNumber = ManifestReader.getBuildNumber(is_home + buildNumApath);
				logEvent(this, "dbg", "Build number from CD = " + buildNumber);
	
				String installerSrc = WebSphereConfig.getCSMProfileDirectory(this);
					
				String relPathA = File.separator + "installedApps" + File.separator + "DefaultNode" + File.separator
						+ "CSM.ear" + File.separator + "CSM-EARWeb.war" + File.separator + "WEB-INF"
						+ File.separator + "lib" + File.separator + "csmclient.jar";
	
				String instBuildNumber = ManifestReader.getBuildNumber(installerSrc + relPathA);
	
				logEvent(this, "dbg", "Build number from current install = " + instBuildNumber);
				
				boolean isnewer = ManifestReader.compareBuildNum(buildNumber, instBuildNumber);
				
				logEvent(this, "dbg", "Is the CD build newer than the current isntall? " + isnewer);

				if ( !isnewer )
				{
				    logEvent(this, "dbg","Need to prompt the user that the CD is older than or equal to what is installed.");

				    String labelPN = LocalizedStringResolver.resolve(
				            "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", 
				            "StrProductNameVersion");
				    
				    String popuptext = LocalizedStringResolver.resolve(
                            "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                            "StrLicOnlyPopupTxt", 
                            new String[]{
                                    labelPN,
                                    instBuildNumber,
                                    buildNumber
                                }                    					                    
                    );
				    
				    String downgrade = LocalizedStringResolver.resolve(
				            "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", 
				            "StrLicOnlyPopupBtnDowngrade");

                    String licornly = LocalizedStringResolver.resolve(
                            "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", 
                            "StrLicOnlyPopupBtnLicOnly");

                    String cancel = LocalizedStringResolver.resolve(
                            "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", 
                            "StrLicOnlyPopupBtnCancel");

                    Object[] options = 
                        {
                            downgrade,
                            licornly,
                            cancel
                        };

                    // The return value is the index of the chosen button (0 downgrade, 1 license
                    // only, 2 cancel) or -1 when the dialog is closed; pressing Enter picks
                    // license only.
                    int n = JOptionPane.showOptionDialog(
                            null,
                            popuptext,
                            labelPN,
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[1]); // Default == License Only
                    
                    logEvent(this, "dbg", "The user picked = " + n);
                    
                    switch ( n ) {
                        case -1: 
                            logEvent(this, "dbg", "Option: User closed the dialog!");
                            logEvent(this, "dbg", "Exiting the installer because user closed the popup.");
                            // Closing the dialog is treated like Cancel; both exit with the same
                            // code.
                            this.getWizard().exit(1000);
                            break;
                        case 0:
                            // Downgrade only logs, so execute returns normally and the wizard goes
                            // on with the update over the newer install.
                            logEvent(this, "dbg", "Option: Downgrade");
                            break;
                        case 1: 
                            logEvent(this, "dbg", "Option: Update License");
                            // copyLicFilesOnly calls exit on the wizard itself once the copy is
                            // done.
                            copyLicFilesOnly();
                            break;
                        case 2: 
                            logEvent(this, "dbg", "Option: Cancel");
                            logEvent(this, "dbg", "Exiting the installer because user selected cancel.");
                            this.getWizard().exit(1000);
                            break;
                        default:
                            logEvent(this, "dbg", "Option: Who Knows?");
                            break;
                    }
                    
				}
			} catch (Exception e) {
				// Any failure here, including an unreadable jar, is logged at debug level and the
				// install goes on as an update without prompting.
				logEvent(this, "dbg", e);
			}
		}
		
		logEvent(this, "dbg", "Exit: execute");
	}
	
    /**
     * Do the antics necessary to copy in only the license files.
     * 
     * EXIT THE INSTALLER AT THE END!
     */
    private void copyLicFilesOnly() {
        logEvent(this, "dbg", "Resolving license files...");
        // The license source is the CSM-Server license folder under the media root given by
        // is.external.home.
        String licSrc = resolveString("$J(is.external.home)") +
            File.separator + "TPCRM" + 
            File.separator + "CSM-Server" + 
            File.separator + "license";
    
        String licTgt = WebSphereConfig.getCSMProfileDirectory(this) + File.separator + "license";

        String wasZipFileName = WebSphereConfig.getWebSphereZipFile(this);
        logEvent(this, "dbg", "Source license dir: " + licSrc);
        logEvent(this, "dbg", "Target license dir: " + licTgt);
        logEvent(this, "dbg", "WAS zip file: " + wasZipFileName);

        File wasfile = new File(wasZipFileName);
        // When the WebSphere zip is present the media counts as a full image and the licenses are
        // always copied. Otherwise they are copied only when the IWNAAE030100.sys file is already
        // in the target folder.
        if ( wasfile.exists() )
        {
            logEvent(this, "dbg", "This is a full install image.");
            // Only the top-level files of the license folder are copied, and existing files are
            // replaced.
            copyDirectory(licSrc, licTgt, false, true);
        }
        else
        {
            logEvent(this, "dbg", "This is an update image.");
            File licA = new File(licTgt,"IWNAAE030100.sys");
            if ( licA.exists() )
            {
                logEvent(this, "dbg", "License file A exists.");
                copyDirectory(licSrc, licTgt, false, true);
            }
            else
            {
                logEvent(this, "dbg", "License file A not found.");
            }
        }
        
        logEvent(this, "dbg", "License resolution complete.");
        String labelPN = LocalizedStringResolver.resolve(
                        "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", 
                        "StrProductNameVersion");
        
        JOptionPane.showMessageDialog(
                null,
                LocalizedStringResolver.resolve(
                    "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                    "StrLicOnlyPopupConfirmation"
                ),
                labelPN,
                JOptionPane.PLAIN_MESSAGE
        );
        
        logEvent(this, "dbg", "The license files have been copied. Exiting the installer.");
        // Reached after both branches, including when nothing was copied, so choosing license only
        // always ends the wizard here.
        this.getWizard().exit(1000);
    	
    }	

	/**
	 * Copies the directory indicated by source into target, copying only
	 * subdirectories according to param. Overwriting existing files if overwrite
	 * is true.
	 *
	 * @param source
	 * @param target
	 * @param copySubDirs
	 * @param flgOverwriteExisting
	 */
	private void copyDirectory(String source, String target, boolean copySubDirs, boolean flgOverwriteExisting) {
		logEvent(this, "dbg", "copyDirectory: "+source+" to "+target+" copySubDirs = "+copySubDirs+" overwrite = "+flgOverwriteExisting);
		try {
			// The copy and the permission pass share one try, so a failed copy skips
			// setDirPermissions and is only logged at err level.
			FileService fs = (FileService) getService("fileService");
			// copyDirectory(source, target, includeSubdirectories, overwriteExisting)
			fs.copyDirectory(source,target,copySubDirs,flgOverwriteExisting);
			setDirPermissions(target);
		} catch (Exception  ex) {
			logEvent(this, "err", ex.getMessage());
		}
	}

	/**
	 * Set the File Read/Write permisions for the directory
	 *
	 * @param targetDir
	 */
	private void setDirPermissions(String targetDir) {
		// set file permission for all new files - so that existing and new config files could be
		// updated successfully
		File tdir = new File(targetDir);
		// Walks depth-first, marking files and subdirectories before the directory itself; a plain
		// file path gets only the final call.
		if (tdir.isDirectory()) {
			File[] files = tdir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (!files[i].isDirectory())
					setFilePermissions(files[i].getAbsolutePath());
				else
					setDirPermissions(files[i].getAbsolutePath());
			}
		}

		setFilePermissions(targetDir);
	}

	/**
	 * Sets the read, write and execute permission for the given file. It is set
	 * for all users ( Owner +Group+ Others ).
	 *
	 * @param targetFile
	 */
	private void setFilePermissions(String targetFile) {
		try {
			FileService fs = (FileService) getService("fileService");
			FileAttributes fa = new FileAttributes();
			// rwx for owner, group and others (0777)
			int allPermissions = 511;
			
			// Turns on every one of the 0777 bits; the call replaces nothing else on the
			// attributes object.
			fa.setAttributeState(allPermissions, true);
			fs.setFileAttributes(targetFile, fa);
		} catch (ServiceException ex) {
			// Each failure is logged and the walk goes on with the next file.
			logEvent(this, "err", ex.getMessage());
			ex.printStackTrace();
		}
	}

	private String getProductUUID() {
		String uuid = null;

		try {
			ProductService productService = (ProductService) getService("productService");
			// Loads the product tree from /product.xml asking only for the key property; the UID
			// comes from the root bean's key.
			ProductBean bean = productService.getSoftwareObjectTree("/product.xml", new String[] { "key" }).getRoot();
			if (bean instanceof GenericSoftwareObject) {
				uuid = ((GenericSoftwareObject) bean).getKey().getUID();
			}
		} catch (ServiceException ex) {
			logEvent(this, "err", ex);
		}

		// Null when the service fails or the root is not a GenericSoftwareObject; execute then
		// passes null to the registry lookup.
		return uuid;
	}

    
    /**
     * Implements CommandEnvironment by handing the string to the wizard's resolveString; this
     * object is what the WebSphereConfig helpers above receive.
     */
    public String resolve(String toResolve) {
        return resolveString(toResolve);
    }     
    
    
}
