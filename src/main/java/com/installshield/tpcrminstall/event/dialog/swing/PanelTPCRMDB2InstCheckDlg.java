package com.installshield.tpcrminstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogUtils;
import com.installshield.wizard.service.ServiceException;

/**
 * Exit check for the DB2 instance name.
 */
public class PanelTPCRMDB2InstCheckDlg {

	private static final String TPCRM_DB2INST_ID = "TPCRMDB2InstNameTxt";

    private static final String TPCRM_DB2INST_VAR = "TPCRMDB2InstName";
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
     *     
     *      public void queryExitPanelName(ISDialogQueryContext context) {
     *        if (!isAcceptable) {
     *          JOptionPane.showMessageDialog(context.getISFrame(), &quot;This info is bad!&quot;);
     *          context.setReturnValue(false);
     *        }
     *      }
     *   
     *  
     * 
     * </pre>
     * 
     * 
     * @param context the context; can be used to access the default panel
     *            context, or the default wizard context.
     */
    public void queryExitTPCRMDB2InstCheckDlg(ISDialogQueryContext context) {
        String empty = "";

        String instName = new String();
        boolean isSpecialChar = false;
        boolean isBlank = false;

        // If the lookup throws, instName keeps its empty initial value and is treated as blank.
        try
        {
            instName = context.getServices().getISDatabase().getVariableValue(TPCRM_DB2INST_VAR);
        }
        catch (ServiceException se) 
        {
            LogUtils.getLog().logEvent(this, "err", "Exception while retrieving TPCRM DB2 instance name: " + se);
        }
       
        if (instName.equals(empty))
        {
            context.getWizardUI().displayUserMessage(context.getServices().resolveString(context.getISFrame().getTitle()), 
                    LocalizedStringResolver.resolve
                    ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgTxtFieldsBlank"), 1);
            context.setReturnValue(false);
            isBlank = true;
        }
        else
        {
            // The field is cleared so the user has to enter the name again.
            if (IsSpecialChar(instName))
            {
            	context.getISPanel().getTextField(TPCRM_DB2INST_ID).setText("");
                isSpecialChar = true;
            }
            
            if (isSpecialChar == true)
            {
                context.getWizardUI().displayUserMessage(context.getServices().resolveString(context.getISFrame().getTitle()), 
                        LocalizedStringResolver.resolve
                        ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgDB2InstanceNameInvalid"), 1);
                context.setReturnValue(false);
            }
            
            // Names over 8 characters block the exit. For example, "db2inst01" (9) is rejected and
            // "db2inst1" (8) passes.
            if (instName.length() > 8)
            {
                context.getWizardUI().displayUserMessage(context.getServices().resolveString(context.getISFrame().getTitle()), 
                        LocalizedStringResolver.resolve
                        ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgDB2InstanceNameTooLong"), 1);
                context.setReturnValue(false);
            }
    
        }
        
        // This condition does not include the length check, so an over-long name is still stored
        // in the property while the exit is blocked.
        if(!isBlank && !isSpecialChar)
        {
            System.setProperty("TPCRMDB2InstName", instName);
            
            System.out.println("TPCRM DB2 Instance Name : " + instName);
            
            LogUtils.getLog().logEvent(this, "msg2", "TPCRM DB2 Instance Name : " + instName);
        }
        
    }
    
    private boolean IsSpecialChar(String groupName)
    {
        // A name containing any one of these characters is rejected.
        String str = "/*{}:|<>+=;,?*@";
        char[] carray = str.toCharArray();
        
        boolean isSpecialChar = false;
        for(int i = 0; i < str.length(); i ++)
        {
            if (groupName.indexOf(carray[i]) != -1)
            {
                isSpecialChar = true;
                break;
            }
        }
        
        return isSpecialChar;
    }
}
