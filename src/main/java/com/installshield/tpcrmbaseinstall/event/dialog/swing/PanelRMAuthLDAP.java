/*
 * Reads the LDAP password from the panel and stores it in the installer database, then reads the
 * user ID, host, port and base DN variables back from that database. When the user ID or password
 * is empty, it shows a message and vetoes leaving the panel. Otherwise it publishes the user ID
 * and password as system properties. The two try blocks are separate, so a failure reading the
 * password control still reaches the emptiness check.
 */
package com.installshield.tpcrmbaseinstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.ui.controls.ISPasswordControl;
import com.installshield.util.LocalizedStringResolver;

/**
 * <p>
 * Stores the LDAP authentication password and sets the
 * administrator user and password properties.
 * </p>
 */
public class PanelRMAuthLDAP
{
    public void queryExitRMAuthLDAP(ISDialogQueryContext context){

        // Starts empty so that, if the first block fails, the password counts as blank below and
        // the panel is rejected.
        String RMAuthLDAP_password = new String();
        try{
            ISPasswordControl RMAuthLDAP_passwordField = ((ISPasswordControl)context.getISPanel().getControl("RMAuthLDAPPasswordOneField"));
            RMAuthLDAP_password = RMAuthLDAP_passwordField.getText();
            context.getServices().getISDatabase().setVariableValue("RMAuthLDAP_password",RMAuthLDAP_password);
        }catch(Exception e){
            context.getServices().logEvent(this, "err", e);
        }
        try{
        	String psHost = (String)context.getServices().getISDatabase().getVariableValue("RMAuthLDAP_Host");
        	String psUserId = (String)context.getServices().getISDatabase().getVariableValue("RMAuthLDAP_userID");
        	String psPasswd = RMAuthLDAP_password;
        	String psPort = (String)context.getServices().getISDatabase().getVariableValue("RMAuthLDAP_port");
        	String psDn = (String)context.getServices().getISDatabase().getVariableValue("RMAuthLDAP_baseDN");
        	context.getServices().logEvent(this, "dbg", "LDAP Host = " + psHost);
        	if(psUserId.equals("") || psPasswd.equals("")) {
        		context.getWizardUI().displayUserMessage(
        				context.getServices().resolveString(context.getISFrame().getTitle()),
            			LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
							"MsgTxtFieldsBlank"),1);
            	// A false return value keeps the wizard on this panel so the user can fill in the
            	// blank fields.
            	context.setReturnValue(false);
        	}else {
        		// The same LDAP credentials serve as both the CLI login and the WebSphere
        		// administrator login.
        		System.setProperty("TPCRMCLIUser", psUserId);
        		System.setProperty("WAS_ADMIN_ID", psUserId);
        		System.setProperty("TPCRMCLIPasswd", psPasswd);
        		System.setProperty("WAS_ADMIN_PASS", psPasswd);
        	}
        }catch(Exception e){
            context.getServices().logEvent(this, "err", e);
        }

	}
}
