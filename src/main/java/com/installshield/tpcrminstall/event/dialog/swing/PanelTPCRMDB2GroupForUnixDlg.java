package com.installshield.tpcrminstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogUtils;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Exit check for the DB2 instance group name on Unix.
 */
public class PanelTPCRMDB2GroupForUnixDlg {

	private static final String DB2_ADMINS_ID = "TPCRMDB2GroupForUnixTxt";

	private static final String DB2_ADMNS_VAR = "TPCRMDB2GroupForUnix";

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
	 *     public void queryExitPanelName(ISDialogQueryContext context) {
	 *     if (!isAcceptable) {
	 *     JOptionPane.showMessageDialog(context.getISFrame(), &quot;This info is bad!&quot;);
	 *     context.setReturnValue(false);
	 *     }
	 *     }
	 *   
	 *  
	 * </pre>
	 * 
	 * 
	 * @param context the context; can be used to access the default panel
	 *            context, or the default wizard context.
	 */
	public void queryExitTPCRMDB2GroupForUnixDlg(
			ISDialogQueryContext context) {
		String empty = "";

		String admns = new String();
		boolean isSpecialChar = false;
		boolean isBlank = false;
		boolean isValidDB2Group = false;

		// If the lookup throws, admns keeps its empty initial value and is treated as blank below.
		try {
			admns = context.getServices().getISDatabase().getVariableValue(
					DB2_ADMNS_VAR);
		} catch (ServiceException se) {
			LogUtils.getLog().logEvent(this, "err",
					"Exception while retrieving DB2ADMNS: " + se);
		}

		// A blank name blocks the exit and skips every other check.
		if (admns.equals(empty)) {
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
		} else {
			// A special character clears the field and blocks the exit. The script test below
			// still runs, so a second message can follow.
			if (IsSpecialChar(admns)) {
				context.getISPanel().getTextField(DB2_ADMINS_ID).setText("");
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
			String scriptPath = context.resolveString("$J(scriptPath)");
			String osName = context.resolveString("$J(TPCRMOSName)");
			String db2User = context.resolveString("$J(TPCRMDB2AdminID)");
			
			// Compares the name with the SYSADM_GROUP reported for the DB2 admin user. False means
			// no match or the script run failed.
			isValidDB2Group = testGroup(scriptPath, admns, db2User);

			if (isValidDB2Group != true) {
				context.getWizardUI().displayUserMessage(
						context.getServices().resolveString(
								context.getISFrame().getTitle()),
						LocalizedStringResolver
								.resolve(
										"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
										"MsgDB2InstanceGroupForUnix"),
						1);
				context.setReturnValue(false);
			}
		}

		// The property is set only when the name is non-blank, has no special characters and
		// matches SYSADM_GROUP.
		if (!isBlank && !isSpecialChar && isValidDB2Group == true) {
			System.setProperty("TPCRMDB2ADMNS", admns);
			System.out.println("DB2 Instance group name : " + admns);
			LogUtils.getLog().logEvent(this, "msg1",
					"DB2 Instance group name : " + admns);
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

	/* Test if entered group name is valid */
	public boolean testGroup(String scriptPath, String groupName, String db2User)
	{
		boolean isValidDB2Group = false;
		// The script gets only the DB2 admin user as its argument. The group name is never passed
		// to it.
		String cmd =  "sh " + scriptPath + "/getdbmcfg.sh" + " " + db2User;
	
		String temp_value = new String();
		//use getdbmcfg command to get SYSADM_GROUP
		try
		{
			Runtime rtime = Runtime.getRuntime();
			Process p = rtime.exec(cmd);			
			p.waitFor();
			InputStream istr = p.getInputStream(); 
			BufferedReader bfreader = new BufferedReader(new InputStreamReader(istr));
			String str;
			
			// get value of SYSADM_GROUP from getdbmcfg command result
			while((str =  bfreader.readLine()) != null)
			{
		    	// Only a line containing SYSADM_GROUP sets temp_value, to the trimmed text after
		    	// its first '='. For example, "SYSADM_GROUP = db2iadm1" gives "db2iadm1". The
		    	// comparison below ignores case.
		    	if ( str.indexOf("SYSADM_GROUP") >= 0)
		    	{
		    		temp_value = str.substring(str.indexOf("=")+1).trim();
		    	}
		    	if (groupName.equalsIgnoreCase(temp_value))
		    	{
		    		isValidDB2Group = true;
		    		break;
		    	}
			}
		}
		catch (Exception e)
		{
			// Any exception is printed, and the method returns false.
			e.printStackTrace();
		}
		return isValidDB2Group;
	}
}
