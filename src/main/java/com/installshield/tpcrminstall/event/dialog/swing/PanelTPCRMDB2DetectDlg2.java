/*
 * Sets the DB2 detection status label when the panel opens, using four YES/NO wizard variables
 * from earlier detection. When all four are NO, it shows the pass message. When only the install
 * flag is YES, it shows the not-installed message plus a click-next line. Any other combination
 * leaves the label unchanged.
 */
package com.installshield.tpcrminstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogContext;
import com.installshield.ui.controls.ISFlowLabel;
import com.installshield.util.LocalizedStringResolver;

public class PanelTPCRMDB2DetectDlg2 {
	private static final String DB2_DETECT_ID = "TPCRMDB2DetectStatusLabel";

	/**
	 * This method is called to initialize the dialog prior to its being
	 * disiplayed.
	 * 
	 * @param context the context; can be used to access the default panel
	 *            context, or the default wizard context.
	 */
	public void initializeUITPCRMDB2DetectDlg2(
			ISDialogContext context)
	{
		ISFlowLabel label = context.getISPanel().getFlowLabelControl(
				DB2_DETECT_ID);
		// The localized version string is the single argument put into both messages.
		String ver = LocalizedStringResolver.resolve(
				"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
				"StrDB2Version");
		
		String [] msgs1 = {ver};
		
		// compareTo checks for an exact, case-sensitive match, so a value such as no matches
		// neither branch.
		if (context.resolveString("$J(TPCRMDB2UnsupportVer)").compareTo("NO") == 0 && 
				context.resolveString("$J(TPCRMDB2DetectErr)").compareTo("NO") == 0 &&
				context.resolveString("$J(TPCRMDB2InstNotRunning)").compareTo("NO") == 0 && context.resolveString("$J(TPCRMDB2Install)").compareTo("NO") == 0)
		{
			label.setText(LocalizedStringResolver.resolve(
					"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
					"MsgDB2DetectInstallResultPass", msgs1));
		}
		else if (context.resolveString("$J(TPCRMDB2UnsupportVer)").compareTo("NO") == 0 && 
					context.resolveString("$J(TPCRMDB2DetectErr)").compareTo("NO") == 0 &&
					context.resolveString("$J(TPCRMDB2InstNotRunning)").compareTo("NO") == 0 && context.resolveString("$J(TPCRMDB2Install)").compareTo("YES") == 0)
		{
			label.setText(LocalizedStringResolver.resolve(
					"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", 
					"MsgDB2NotInstalled", msgs1)					
					+ "\n" + 
					LocalizedStringResolver.resolve(
					"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", 
					"StrClickNext"));
		}
	}
}
