package com.installshield.tpcrminstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogUtils;
import com.installshield.wizard.service.ServiceException;

/**
 * Exit check for the DB2 admins and users group names.
 */
public class PanelTPCRMDB2GroupsDlg {

	private static final String DB2_ADMINS_ID = "TPCRMDB2GroupsAdminsTxt";

	private static final String DB2_USERS_ID = "TPCRMDB2GroupsUsersTxt";

	private static final String DB2_ADMNS_VAR = "TPCRMDB2GroupsAdmins";

	private static final String DB2_USERS_VAR = "TPCRMDB2GroupsUsers";

	/**
	 * This method is called when the panel is exited and the user has asked to
	 * go forward in the wizard, that is, to the next panel. It is intended for
	 * performing checks on the information entered by the user. If the
	 * information entered is not acceptable, the method should stop the user
	 * from advancing:
	 * 
	 * <pre>
	 * 
	 * 
	 *  
	 *    public void queryExitPanelName(ISDialogQueryContext context) {
	 *      if (!isAcceptable) {
	 *        JOptionPane.showMessageDialog(context.getISFrame(), &quot;This info is bad!&quot;);
	 *        context.setReturnValue(false);
	 *      }
	 *    }
	 * 
	 * 
	 * </pre>
	 * 
	 * 
	 * @param context the context; can be used to access the default panel
	 *            context, or the default wizard context.
	 */
	public void queryExitTPCRMDB2GroupsDlg(
			ISDialogQueryContext context) {
		String empty = "";

		String admns = new String();
		String users = new String();
		boolean isSpecialChar = false;
		boolean isBlank = false;

		// If a lookup throws, that variable keeps its empty initial value and counts as blank.
		try {
			admns = context.getServices().getISDatabase().getVariableValue(
					DB2_ADMNS_VAR);
		} catch (ServiceException se) {
			LogUtils.getLog().logEvent(this, "err",
					"Exception while retrieving DB2ADMNS: " + se);
		}

		try {
			users = context.getServices().getISDatabase().getVariableValue(
					DB2_USERS_VAR);
		} catch (ServiceException se) {
			LogUtils.getLog().logEvent(this, "err",
					"Exception while retrieving DB2USERS: " + se);
		}

		// Both names must be non-empty. If either is blank, one blank-fields message is shown.
		if (!admns.equals(empty) && !users.equals(empty)) {
			// Both names are tested, so each offending field is cleared, but only one message is
			// shown.
			if (IsSpecialChar(admns)) {
				context.getISPanel().getTextField(DB2_ADMINS_ID).setText("");
				isSpecialChar = true;
			}
			if (IsSpecialChar(users)) {
				context.getISPanel().getTextField(DB2_USERS_ID).setText("");
				isSpecialChar = true;
			}

			if (isSpecialChar == true) {
				context.getWizardUI().displayUserMessage(
						context.getServices().resolveString(
								context.getISFrame().getTitle()),
						LocalizedStringResolver
								.resolve(
										"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
										"MsgDB2GroupInValid"),
						1);
				context.setReturnValue(false);
			}

		} else {
			context
					.getWizardUI()
					.displayUserMessage(
							context.getServices().resolveString(
									context.getISFrame().getTitle()),
							LocalizedStringResolver
									.resolve(
											"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
											"MsgTxtFieldsBlank"),
							1);
			context.setReturnValue(false);
			isBlank = true;
		}

		// The two properties are set only together, after both names passed both checks.
		if (!isBlank && !isSpecialChar) {
			System.setProperty("TPCRMDB2ADMNS", admns);
			System.setProperty("TPCRMDB2USERS", users);

			System.out.println("DB2 Admins group name : " + admns);
			System.out.println("DB2 Users group name : " + users);

			LogUtils.getLog().logEvent(this, "msg1",
					"DB2 Admins group name : " + admns);
			LogUtils.getLog().logEvent(this, "msg1",
					"DB2 Users group name : " + users);
		}

	}

	private boolean IsSpecialChar(String groupName) {
		// A name containing any one of these characters is rejected.
		String str = "/*{}:|<>+=;,?*@";
		char[] carray = str.toCharArray();

		boolean isSpecialChar = false;
		for (int i = 0; i < str.length(); i++) {
			if (groupName.indexOf(carray[i]) != -1) {
				isSpecialChar = true;
				break;
			}
		}

		return isSpecialChar;
	}
}
