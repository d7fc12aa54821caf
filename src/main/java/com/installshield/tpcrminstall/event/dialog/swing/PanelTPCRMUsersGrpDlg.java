/*
 * Checks the users-group name typed into an installer panel and, on Linux and AIX, fills that
 * field in advance. queryExitTPCRMUsersGrpDlg reads the name from an installer variable and
 * rejects a blank value or one holding a character from IsSpecialChar's set; it does this by
 * showing a message and setting the return value false. It may then offer to lower-case the name,
 * and it records the accepted name in the static text field and in a system property.
 * initializeUITPCRMUsersGrpDlg reads text back, so a name accepted earlier shows again when the
 * panel is redisplayed.
 */
package com.installshield.tpcrminstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.ui.controls.ISTextField;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogUtils;
import com.installshield.wizard.service.ServiceException;

import javax.swing.JOptionPane;

public class PanelTPCRMUsersGrpDlg
{
	private static final String TPCRM_GRP_ID = "TPCRMUsersGrpTxt";
	private static final String TPCRM_GRP_VAR = "TPCRMUsersGrp";
	public String osName;
	/**
	 * Set to false at the first upper-case letter found; nothing in this class sets it back to
	 * true.
	 */
	public boolean noChange=true;
	/**
	 * Static, so all instances share it; it holds the last name accepted by queryExit and is read
	 * by initializeUI.
	 */
	public static String text=null;
	
	public void queryExitTPCRMUsersGrpDlg(ISDialogQueryContext context)
	{
		String sBlank ="";
		int fieldsBlank = 0;
		int validGrpName = 1;
		
		String TPCRMGrpName = new String();
		
		osName = (String)context.resolveString("$J(TPCRMOSName)");
		try
		{
			// If the lookup throws, the name stays the empty string and is reported as a blank
			// field below.
			TPCRMGrpName = context.getServices().getISDatabase().getVariableValue(TPCRM_GRP_VAR);
		}
		catch(ServiceException e)
		{
			LogUtils.getLog().logEvent( this, "err", "Exception while retrieving TPCRM Group name: " + e );
		}
		
		if (TPCRMGrpName.equals(sBlank))
		{
			context.getWizardUI().displayUserMessage(
					context.getServices().resolveString(context.getISFrame().getTitle()),
					LocalizedStringResolver.resolve( "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgTxtFieldsBlank"),
					1);
			fieldsBlank = 1;			
			/* Set return value to false so installation would not proceed. */
			context.setReturnValue(false);
		}
		else
		{
			if (IsSpecialChar(TPCRMGrpName))
			{
				// Clears the field so the user types the whole name again.
				context.getISPanel().getTextField(TPCRM_GRP_ID ).setText("");
				context.getWizardUI().displayUserMessage(
						context.getServices().resolveString(context.getISFrame().getTitle()),
						LocalizedStringResolver.resolve( "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgRMUsersGroupInValid"),
						1);
				/* Set return value to false so installation would not proceed. */
				context.setReturnValue(false);
				validGrpName = 0;
			} 				
		} 
		// On Linux/AIX, offer to convert a group name with upper-case letters to lower case
		if (osName.equals("Red Hat Enterprise Linux") || osName.equals("SUSE Linux Enterprise Server") || osName.equals("AIX"))
		{
			byte[] bytes = TPCRMGrpName.getBytes();
			for(int i=0; i<bytes.length; ++i)
			{
				// Checks ASCII A to Z only; for "RMGroup" the first byte 'R' ends the scan.
				if(bytes[i] >= 'A' && bytes[i] <= 'Z')
				{
					noChange = false;
					break;
				}
			}
			if(!noChange)
			{
				int m = JOptionPane.showConfirmDialog(null, LocalizedStringResolver.resolve( "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgGrpNameToLower"), context.resolveString("$P(displayName)"), JOptionPane.YES_NO_OPTION);
				// JOptionPane.NO_OPTION is 1, so answering No keeps the dialog open; Yes or
				// closing the dialog lower-cases the name, turning "RMGroup" into "rmgroup".
				if (m== 1)
					context.setReturnValue(false);
				else
					TPCRMGrpName = TPCRMGrpName.toLowerCase();
			}
		}
		// Only the blank and special-character flags gate this block, so the name is recorded even
		// after a No answer above.
		if (fieldsBlank == 0 && validGrpName != 0)
		{
			text=TPCRMGrpName;
			System.setProperty("TPCRMUsersGroup", TPCRMGrpName);
			System.out.println("TPCRM Group Name : " + TPCRMGrpName); 
			LogUtils.getLog().logEvent(this, "msg2", "TPCRM Group Name : " + TPCRMGrpName);
		}
	}


private boolean IsSpecialChar(String TPCRMInputGrpName) {
	boolean isContains = false;
	char[] specialsChars = "/*{}:|<>+=;,?*@".toCharArray();
	int i = 0;
	// Tests each of the 15 characters of the set in turn; for "rm@grp" the scan stops at '@' and
	// returns true.
	while(i<"/*{}:|<>+=;,?*@".length()){
        if( TPCRMInputGrpName.indexOf( specialsChars[i] ) != -1 ){
            isContains = true;
            break;
        }
    i++;}

	return isContains;
	} 
	
	public void initializeUITPCRMUsersGrpDlg(ISDialogContext context)
	{
		osName = (String)context.resolveString("$J(TPCRMOSName)");
		
		// On any other system the field keeps whatever value the panel supplies.
		if (osName.equals("Red Hat Enterprise Linux") || osName.equals("SUSE Linux Enterprise Server") || osName.equals("AIX"))
		{
			ISTextField grpTextBox = ( ISTextField )context.getISPanel().getTextField(TPCRM_GRP_ID);
		
			if(text != null)
			{
				grpTextBox.setText(text);
			}
			else
			{
				// Default offered when no name has been accepted yet in this JVM.
				grpTextBox.setText("rmgroup");
			}
		 }
	}
	
}
