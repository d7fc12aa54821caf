package com.ibm.tpcrm.install.beans;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

/**
 * Uninstall wizard action that only flags the uninstall as running and reads the install location;
 * the other fields are never touched here.
 */
public class TPCRMUninstCheck extends WizardAction {
	private static final String LANG_PACK_UNINST = "LangPack_uninst";

	private static final String ADV_ED_TPCRM_UNINST = "TPCRM_2SiteBC_uninst";

	String dirPath;

	String fileSeparator;

	String[] argArray = {" "};

	String exitErrMsg;

	int len = 0;
	int blen = 0;
	boolean flag = false;

	/**
	 * Constructor for TPCRMUninstCheck.
	 */
	public TPCRMUninstCheck() {
	}

	/**
	 * Marks the uninstallation as running and resolves the install location.
	 */
	public void execute(WizardBeanEvent ev) {
		logEvent(this, "dbg", "Enter: execute()");
		// Other beans read this property to tell an uninstall apart from an install.
		System.setProperty("Uninstalling", "YES");
		//get the absolute install location
		dirPath = this.resolveString("$P(absoluteInstallLocation)");
	}
}
