package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.WebSphereConfig;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The class is used to display install summary as a result message for user
 * and delete the stale data. It shows different message for successful install
 * and failure install.
 */
public class TPCRMPostInstall extends WizardAction implements CommandEnvironment {
	// Summary type 2: installed feature(s)
	private int type = 2;
	// The product.xml URL
	private final String productURL = "/product.xml";

	/**
	 * The event service calls flow of control here, even when the user revisits the panel.
	 * @param evt - event passed from service.
	 */
	public void execute(WizardBeanEvent evt) {
		// Any failure in the steps below is caught at the end and only logged, so the wizard
		// always continues past this action.
		logEvent(this, "dbg", "Enter: execute");
		try {
			//Remove DDL extract dir
			String ddlDir = new StringBuffer()
					.append(System.getProperty("java.io.tmpdir"))
					.append(File.separator)
					.append("replicationDDLDir")
					.toString();
			if (new File(ddlDir).exists()) {
				deleteIfExists(ddlDir);
			}
			//Remove old root files from 3.1 install if this is an upgrade particularly on Windows
			try {
				// If any of these properties is unset, the null dereference throws and is caught
				// below, which is why that message calls it possibly expected.
				if (System.getProperty("IS_UPDATE").equalsIgnoreCase("YES") &&
						System.getProperty("previous.version").equals("3.1") && 
						System.getProperty("TPCRMOSName").startsWith("Windows")) {
					logEvent(this, "dbg", "This was a 3.1 -> 3.3 migration with long directory name.");
					String oldDir = System.getProperty("OLD_INSTALL_LOC");
					// Deletion is only scheduled for JVM exit, so the old tree stays on disk for
					// the rest of this run.
					deleteIfExists(oldDir);
				}
			} catch (Throwable t) {
				logEvent(this, "dbg", "Problem with 3.1 to 3.3 migration check. This could be expected.");
			}
			logEvent(this, "dbg", "Finished Deleting");

			boolean foundTempReport = true;
			String msg = "";
			//========== Install Summary code =================
			ProductService ps = null;
			Properties summary = null;
			try {
				ps = (ProductService) getService("productService");
				//The summary result should different for success install and failed install.
				summary = ps.getProductSummary(productURL, type, "html");
				msg = summary.getProperty("summary.msg");
				logEvent(this, "dbg", "Summary Message = "+ msg);
			} catch (ServiceException e) {
				logEvent(this, "err","Error occurred in post install bean. Error message is : "+e.getMessage());
				// With the fallback text the success prefix is normally not found, so one of the
				// failure branches runs.
				msg = resolveString("$J(ExitErrorMessage)");
			}
			String errorMsg = null;
			String successMsg = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources",
					"PureJavaProductServiceImpl.installedWithoutErrors", new String[]{"$P(displayName)"});
			// Keep only the text before the display-name placeholder so the check below matches
			// whatever name is substituted, e.g. "Installed $P(displayName)" gives "Installed ".
			// If the placeholder is absent, substring throws and the outer catch logs it.
			successMsg = successMsg.substring(0, successMsg.indexOf("$P(displayName)"));
			logEvent(this, "dbg", "Expected Summary = "+ successMsg);
			logEvent(this, "msg1", "Going to print result summary.");

			//Don't display the default install log if everything went fine
			if (msg.indexOf(successMsg) != -1 ) {
				logEvent(this, "dbg", "TPC-RM Installed successfully on user machine.");
				//Cross-reference the port to the portdef.props in WebSphere
				String defaultHTTPSPort = resolveString("$J(TPCRMDefaultHostSecurePort)");
				String portdefPath = WebSphereConfig.getCSMProfileDirectory(this) + File.separator + "properties" + File.separator + "portdef.props";
				File portdef = new File(portdefPath);
				try {
					FileInputStream fis = new FileInputStream(portdef);
					Properties portdefs = new Properties();
					portdefs.load(fis);
					String hostHTTPS = portdefs.getProperty("WC_defaulthost_secure");
					if (null != hostHTTPS) {
						defaultHTTPSPort = hostHTTPS;
						logEvent(this, "dbg","Detected default HTTPS port from portdef.props. It is "+defaultHTTPSPort);
						System.setProperty("TPCRMDefaultHostSecurePort", defaultHTTPSPort);
					} else {
						logEvent(this, "dbg","Did not find default HTTPS port in portdef.props.");
					}
				} catch (IOException ioe) {
					// A missing or unreadable file leaves the fallback port in place.
					logEvent(this, "err","Could not find portdef.props file?");
					logEvent(this, "err", ioe);
				}
				// Argument order is product name, host, HTTPS port, as passed to MsgTPCRMConnect.
				String[] arr = {	LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName"),
						resolveString("$J(TPCRMServerHostName)"),
				defaultHTTPSPort};       
				//========= Add the TPC-RM connection message details to install summary
				msg += LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgTPCRMConnect", arr);
			}
			//========= NOT Successfully Installed =================
			else if (msg.indexOf("TPCRMInstall.log") == -1 ) {
				foundTempReport = false;
				String[] errorArr = {	LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName"),
						resolveString("$P(absoluteInstallLocation)")
				};
				msg += LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgInstallFailed", errorArr);
				errorMsg = "There was error while installation. \n" +
				"One of the possible reason could be VPD corruption. \n" +
				"Please refer to the installation guide for more information.";
			} else {
				// The summary names the install log, so the log is kept for the user.
				logEvent(this, "dbg", "Unknown else clause?");
				foundTempReport = false;
			}
			logEvent(this, "dbg", msg);
			if (null != errorMsg) {
				logEvent(this, "err", errorMsg);
			}
			//Remove the ISMP log.
			if (foundTempReport) {
				String root = System.getProperty("user.home");
				String ismpTempFilePath = root + File.separator + "TPCRMInstall.log";
				logEvent(this, "dbg", "Going to delete "+ ismpTempFilePath);
				File temp = new File(ismpTempFilePath);
				temp.delete();
			}
		} catch (Throwable t) {
			logEvent(this, "err", t);
		}
		logEvent(this, "dbg", "Exit: execute");
	}
	
	/**
	 * Facilitates easy removal of items.
	 * @param filePath Path to file for removal
	 */
	private void deleteIfExists(String filePath) {
		File caseFile = new File(filePath);
		if (caseFile.exists()) {
			logEvent(this, "dbg", "Attempting to remove "+filePath);
			deleteOnExit(caseFile);
		}
	}


	/**
	 * Flags all file contents for a delete.
	 * @param item File to list and delete.
	 */
	private void deleteOnExit(File item) {
		// Registering the parent before its children matters: File.deleteOnExit removes entries in
		// reverse registration order, so children go first and the directory is empty when its own
		// turn comes.
		item.deleteOnExit();
		if (item.isDirectory()) {
			File[] dirList = item.listFiles();
			for (int i=0; i<dirList.length; i++) {
				deleteOnExit(dirList[i]);
			}
		}
	}

	/**
	 * The service calls this method when the product is about to be run. The method
	 * should perform any tasks necessary for this bean, such as adding its required
	 * services to end-of-run processing by the builder.
	 * @param builder - class for additional build services.
	 */
	public void build(WizardBuilderSupport builder) {
		super.build( builder );
		// Registers the file service as required by this bean at run time.
		builder.putRequiredService("fileService");
		try {
			// Adds the helper class to the build so its loadAll call below can run.
			builder.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
			ClassLoader.loadAll( builder, this);
		} catch (IOException ioe) {
			logEvent(this, "err", ioe);
		}
	}

	/**
	 * @see com.ibm.tpcrm.install.beans.CommandEnvironment#resolve(java.lang.String)
	 */
	public String resolve(String propName) {
		return resolveString(propName);
	}
}
