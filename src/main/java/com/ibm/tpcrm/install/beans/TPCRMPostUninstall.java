package com.ibm.tpcrm.install.beans;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.util.Properties;

/**
 * The class is used to display uninstall summary as a result message for user
 * and delete the stale data. It shows different message for successful uninstall
 * and failure uninstall.
 */
public class TPCRMPostUninstall extends WizardAction {
	// Summary type 4: uninstalled feature(s)
	private int type = 4;
	// The product.xml URL
	private final String productURL = "/product.xml";

	/**
	 * The event service calls flow of control here, even when the user revisits the panel.
	 * @param evt - event passed from service.
	 */
	public void execute(WizardBeanEvent evt) {

		//Removes everything NOT removed by ISMP uninstaller (tracked)
		String tpcrmInstallLocation = resolveString("$P(absoluteInstallLocation)") + File.separator;

		// These trees are only marked for deletion at JVM exit, so they remain on disk for the
		// rest of this run.
		deleteIfExists(tpcrmInstallLocation + "_jvm");
		deleteIfExists(tpcrmInstallLocation + "eWAS");
		deleteIfExists(tpcrmInstallLocation + "supportfiles");
		deleteIfExists(tpcrmInstallLocation + "diagnostics");
		deleteIfExists(tpcrmInstallLocation + "backup");

		//========== Uninstall Summary code =================
		ProductService ps = null;
		Properties summary = null;
		String msg;

		try {
			ps = (ProductService) getService("productService");
			//The summary result should different for success uninstall and failed install.
			summary =ps.getProductSummary(productURL, type, "html");
			msg = summary.getProperty("summary.msg");
		} catch (ServiceException e) {
			logEvent(this, "err","Error occurred in post uninstall bean. Error message is : "+e.getMessage());
			msg = resolveString("$J(ExitErrorMessage)");
			// Falls back to the generic exit error text, so the success check below is normally
			// not met.
			e.printStackTrace();
		}
		String errorMsg = null;

		String successMsg = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources",
				"PureJavaProductServiceImpl.uninstalledWithoutErrors", new String[]{"$P(displayName)"});
		// Keep only the text before the display-name placeholder so the match works whatever name
		// is substituted; a missing placeholder makes substring throw.
		successMsg = successMsg.substring(0, successMsg.indexOf("$P(displayName)"));

		logEvent(this, "dbg", "Entering Post uninstall bean");
		// When the summary already names TPCRMInstall.log, neither branch runs and the message is
		// logged unchanged.
		if (msg.indexOf(successMsg) != -1 ) {
			logEvent(this, "dbg", "TPC-RM uninstalled successfully on user machine.");
		} else if (msg.indexOf("TPCRMInstall.log") == -1 ) {
			String[] errorArr = {
					LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName"),
					resolveString("$P(absoluteInstallLocation)")
			};
			msg += LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgUnInstallFailed", errorArr);
			// replaceAll takes a regular expression, so the dot here matches any character.
			// References to the uninstall log are rewritten to the install log name.
			msg = msg.replaceAll("TPCRMUninstall.log", "TPCRMInstall.Log");
			errorMsg = "There was error while uninstallation. \n" +
			"One of the possible reason could be VPD corruption. \n" +
			"Please refer to the installation guide for information on manual uninstallation.";
		}
		logEvent(this, "dbg", msg);
		if (null != errorMsg) {
			logEvent(this, "err", errorMsg);
		}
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
		item.deleteOnExit();
		if (item.isDirectory()) {
			File[] dirList = item.listFiles();
			for (int i=0; i<dirList.length; i++) {
				deleteOnExit(dirList[i]);
			}
		}
	}

}
