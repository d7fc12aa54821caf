package com.installshield.tpcrmbaseinstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogContext;

/**
 * <p>
 * Enables the DB2 radio button only when the DB2 version
 * is not flagged as unsupported.
 * </p>
 */
public class PanelRMDBChoice
{
	public void enteredRMDBChoice(ISDialogContext context) {
		String isSupportedVersion = (String) context.resolveString("$J(TPCRMDB2UnsupportVer)");
		context.getServices().logEvent(this, "dbg", "XXX $J(TPCRMDB2UnsupportVer) = "+isSupportedVersion);
		// Only the value "No", in any letter case, enables DB2. Any other value, including null,
		// leaves the radio button disabled.
		boolean enableDB = ("No".equalsIgnoreCase(isSupportedVersion) ? true : false);
		context.getISPanel().getRadioButton("RMDBRadio_DB2").setEnabled(enableDB);
	}

}
