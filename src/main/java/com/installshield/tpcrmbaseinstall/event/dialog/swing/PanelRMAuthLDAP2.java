/*
 * Copies the LDAP bind password from the panel control into the installer database variable
 * RMAuthLDAPBindPassword. Any exception, such as a missing control or failed cast, is only logged,
 * and the return value is never set, so exit is not vetoed.
 */
package com.installshield.tpcrmbaseinstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.ui.controls.ISPasswordControl;

/**
 * <p>
 * Stores the LDAP bind password entered on the panel.
 * </p>
 */

public class PanelRMAuthLDAP2
{
    public void queryExitRMAuthLDAP2(ISDialogQueryContext context){

        String RMAuthLDAPBindPassword = new String();
        try{
        	ISPasswordControl RMAuthLDAPBindPasswordField = ((ISPasswordControl)context.getISPanel().getControl("RMAuthLDAPBindPasswordField"));
        	RMAuthLDAPBindPassword = RMAuthLDAPBindPasswordField.getText();
            context.getServices().getISDatabase().setVariableValue("RMAuthLDAPBindPassword",RMAuthLDAPBindPassword);
        }catch(Exception e){
                    context.getServices().logEvent(this, "err", e);
	}

	}
}
