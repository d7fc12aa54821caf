/*
 * Validates and records the DB2 user ID and password entered on an installer panel. When the user
 * leaves the panel, the exit query reads the user ID from the installer variable database and both
 * password fields from the panel. It rejects blank values, IDs containing a character from
 * SPECIAL_CHARS, and passwords that differ, showing a localized message and passing false as the
 * query result for each. Unless the ID was flagged by the character check, the ID and first
 * password are then published as JVM system properties and the ID is logged. When the panel is set
 * up, the header text and a default ID are chosen from installer variables for the OS and for
 * whether DB2 is being installed.
 */
package com.installshield.tpcrminstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.ui.controls.ISFlowLabel;
import com.installshield.ui.controls.ISPasswordControl;
import com.installshield.ui.controls.ISTextField;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogUtils;
import com.installshield.wizard.service.ServiceException;

@SuppressWarnings("all")
public class PanelTPCRMDB2UIDPasswd {

    private final static String DB2_UID_ID = "TPCRMDB2UIDTxt";
    
    /**
     * Installer variable the user ID is read from, rather than reading the panel's text field
     * directly.
     */
    private final static String DB2_UID_VAR = "TPCRMDB2UID";

    private final static String DB2_PASSWD1_ID = "TPCRMDB2Passwd1";
    
    private final static String DB2_PASSWD2_ID = "TPCRMDB2Passwd2";

    private final static String DB2_UID_TITLE_ID = "TPCRMDB2UidPasswdTitleLabel";


    public void queryExitTPCRMDB2UIDPasswd(ISDialogQueryContext argsQC) {

        String uId = "";
	String passwd = null;
	String passwd2 = null;
	String uIdLocal = null;
	boolean uIdInvalid = false;
	boolean exitVal = false;
		
        try {
            // If the lookup throws, the error is only logged and uIdLocal stays null.
            uIdLocal = argsQC.getServices().getISDatabase()
                .getVariableValue(DB2_UID_VAR);

        } catch (ServiceException e) {
            LogUtils.getLog().logEvent(this, "err",  "Exception : " + e );
        }
	 
        ISPasswordControl pswd1 = (ISPasswordControl) argsQC
            .getISPanel().getControl(DB2_PASSWD1_ID);
        passwd = pswd1.getText();

        ISPasswordControl pswd2 = (ISPasswordControl) argsQC
            .getISPanel().getControl(DB2_PASSWD2_ID);
        passwd2 = pswd2.getText();
		    
        // uId is the empty string, so this branch catches any empty password field or an empty
        // user ID.
        if ((passwd.equals(uId) ||
	     passwd2.equals(uId)) || (uIdLocal.equals(uId))) {

            argsQC.getWizardUI().displayUserMessage(
                argsQC.getServices().
                resolveString(argsQC.getISFrame().getTitle()),
		LocalizedStringResolver.resolve(
    		    "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
		    "MsgTxtFieldsBlank"),
                1);

                argsQC.setReturnValue(exitVal);
		
	}
		
	else {
			
	    // Only the visible text field is cleared; the installer variable still holds the rejected
	    // ID.
	    if(IsSpecialChar(uIdLocal))
	    {
		 argsQC.getISPanel().getTextField(DB2_UID_ID).
		    setText("");
		 uIdInvalid = true;
	    }
	    if (uIdInvalid) {
		argsQC.getWizardUI().displayUserMessage(
		  argsQC.getServices().
		  resolveString(argsQC.getISFrame().getTitle()),
		  LocalizedStringResolver.resolve(
		  "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
		  "MsgUserIDInValid"),
		  1);
	        argsQC.setReturnValue(exitVal);
	    }
	    // compareTo is an exact, case-sensitive comparison, so "Pass" and "pass" count as a
	    // mismatch.
	    if ((0 != passwd.compareTo(passwd2))) {
		argsQC.getWizardUI().displayUserMessage(
		argsQC.getServices().
		resolveString(argsQC.getISFrame().getTitle()),
		LocalizedStringResolver.resolve(
		"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
		"MsgPwsDoNotMatch"),
		1);

                // Both fields are cleared so the user has to type the password twice again.
                pswd1.setText("");
                pswd2.setText("");
                argsQC.setReturnValue(exitVal);
	    }
	}
	if (!exitVal && !uIdInvalid) {
	    // System properties make the ID and password readable anywhere in the same JVM.
	    System.setProperty("TPCRMDB2AdminID", uIdLocal);
	    System.setProperty("TPCRMDB2AdminPasswd", passwd);
	    System.out.println("DB2 Admin ID: "+uIdLocal);
	    LogUtils.getLog().logEvent(
           	this,
            	"msg1",
            	"DB2 Admin ID : " + uIdLocal);
	}
    }

    private static final String SPECIAL_CHARS = "/*{}:|<>+=;,?*@";
	
    /**
     * Checks each character of SPECIAL_CHARS in turn with indexOf on the ID and stops at the first
     * one found. For example, "db2@inst" returns true once '@' is reached, while "db2inst1" scans
     * every character and returns false.
     */
    private boolean IsSpecialChar(String uIdLocal)
    {
	boolean result = false;
	char[] uIdArrayLocal = SPECIAL_CHARS.toCharArray();	
 	
	for (int i = 0; i <SPECIAL_CHARS.length() ; i++ )
	  {
		if((uIdLocal.indexOf(uIdArrayLocal[i])) != -1)
		{
                  result = true;
		  break;
		}
	  }
	return result;//if there is a special char then return true
   }

    public void initializeUITPCRMDB2UIDPasswd( ISDialogContext argDC)
    {
       ISFlowLabel flowLabel = argDC.getISPanel().getFlowLabelControl(DB2_UID_TITLE_ID);

       String toContinueStr = LocalizedStringResolver.resolve(
                    "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                    "StrProductName");

       String adminMsg = "";

	String[] toContinueStrArr = new String[1];
        toContinueStrArr[0] = toContinueStr;
        adminMsg = LocalizedStringResolver.resolve(
                "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                "StrEnterDB2Admin",
                toContinueStrArr);

        String adminMsgForUnix = LocalizedStringResolver.resolve(
                "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                "StrDB2InstanceUserForUnix",
                toContinueStrArr);

	// On Windows with a DB2 install, an Active Directory note is appended to the header. Any OS
	// not named in either branch leaves the label text unchanged.
	if("Windows".equals(argDC.resolveString("$J(TPCRMOSName)")) && argDC.resolveString("$J(TPCRMDB2Install)").equals("YES"))
	{
		adminMsg = adminMsg + "\n" +
		LocalizedStringResolver.resolve(
		"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
		"StrActiveDirMsg");

		flowLabel.setText(adminMsg);
	}
	else if ("AIX".equals(argDC.resolveString("$J(TPCRMOSName)")) ||
			"Red Hat Enterprise Linux".equals(argDC.resolveString("$J(TPCRMOSName)")) || 
			"SUSE Linux Enterprise Server".equals(argDC.resolveString("$J(TPCRMOSName)")))
	{
		flowLabel.setText(adminMsgForUnix);

		ISTextField uIdCtl=null;
		uIdCtl = argDC.getISPanel().getTextField(DB2_UID_ID);
		// Unix-like systems get "db2inst1" pre-filled as the instance user ID.
		uIdCtl.setText("db2inst1");
	}
    }
		
}
