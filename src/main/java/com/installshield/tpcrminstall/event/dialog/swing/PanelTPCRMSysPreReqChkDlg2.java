/*
 * Fills the prerequisite-check panel's status label according to the installer variable
 * TPCRMSysPreReqChkPassed, then enables the Next button.
 */
package com.installshield.tpcrminstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogContext;
import com.installshield.ui.controls.ISButton;
import com.installshield.ui.controls.ISFlowLabel;
import com.installshield.util.LocalizedStringResolver;

public class PanelTPCRMSysPreReqChkDlg2 {

    private final static String SYS_PREREQCHK_ID = 
        "SysPreReqChkStatusLabel";

    
    
    public void initializeUITPCRMSysPreReqChkDlg2( 
        ISDialogContext argDC) 
    {

        ISFlowLabel flowLabel = argDC.getISPanel().
            getFlowLabelControl(SYS_PREREQCHK_ID);

        String listOfCompsStr = "";
       

        // Only the exact value "NO" counts as a failure; any other value, including an empty one,
        // gets the pass message.
        if(argDC.resolveString("$J(TPCRMSysPreReqChkPassed)").compareTo("NO")==0){
			// The failure message is formatted with four arguments: the product name and the
			// supported level strings for Windows, AIX and Linux.
			listOfCompsStr = LocalizedStringResolver.resolve(
	            "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
	            "MsgOSInCompatible",
	            new String[] {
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
  			// Records a reason in a JVM-wide system property alongside the message shown on the
  			// panel.
  			System.setProperty("ExitErrorMessage", "Sys prereq check failed");
        } else
        {
	    	listOfCompsStr = LocalizedStringResolver.resolve(
                    "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                    "MsgOSPreReqChkResultPass",
                    new String[] {
                        LocalizedStringResolver.resolve(
                            "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                            "StrProductName")
                    });	
        }

        
        flowLabel.setText(listOfCompsStr);
       
                    

        //Now enable the next button
        ISButton next = argDC.getISFrame().getButton("next");
        // The null check covers frames without a "next" button. Next is enabled in both branches,
        // so a failed check does not disable it here.
        if (next != null) {
            next.setEnabled(true);
            next.setDefaultFocus(true);
        }
    }
		
}
