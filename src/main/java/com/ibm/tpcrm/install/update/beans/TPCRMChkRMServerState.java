/*
 * Checks before install whether a WebSphere server is running and, if so, asks the user whether
 * the server may be restarted. A nonzero result from WebSphereConfig.whichWebSphereIsRunning sets
 * RM_SERVER_RUNNING to YES and shows a yes/no dialog; any answer but Yes exits the wizard. A zero
 * result sets the property to NO. build declares the file and product services and bundles the
 * installer's helper classes.
 */
package com.ibm.tpcrm.install.update.beans;

import com.ibm.tpcrm.install.beans.CommandEnvironment;
import com.ibm.tpcrm.install.beans.config.WebSphereConfig;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.AsynchronousWizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.IOException;

import javax.swing.JOptionPane;

public class TPCRMChkRMServerState extends AsynchronousWizardAction implements CommandEnvironment {

    public TPCRMChkRMServerState() {

    }

    public void execute(WizardBeanEvent wb_event) {
        int server = WebSphereConfig.whichWebSphereIsRunning(this);
        // Any nonzero value counts as running; which server it names is not used here.
        if (server != 0) {
            String pn = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
                    "StrProductName");

            String strMsg1 = LocalizedStringResolver.resolve(
                "com.ibm.tpcrm.install.localization.LangPackLocalizedStrings", 
                "StrLangPackServerRunning", 
                new String[] { pn });
            String strMsg2 = LocalizedStringResolver.resolve(
                "com.ibm.tpcrm.install.localization.LangPackLocalizedStrings", 
                    "MsgQueryUserRMRestart", 
                    new String[] { pn });

            // Set before the dialog, so it is already YES if the user declines and the wizard
            // exits.
            System.setProperty("RM_SERVER_RUNNING", "YES");
            logEvent(this, "dbg", "RM server is running");
            logEvent(this, "dbg", "Set RM_SERVER_RUNNING to YES ");

            // The message is the two localized strings joined directly, with the product name and
            // version as the title.
            int answer = JOptionPane.showConfirmDialog(null, (strMsg1 + strMsg2),
                LocalizedStringResolver.resolve(
                    "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", 
                    "StrProductNameVersion"),
                JOptionPane.YES_NO_OPTION);
            
            // NO_OPTION and a closed dialog (CLOSED_OPTION) both take the exit branch.
            if (answer == JOptionPane.YES_OPTION) {
                logEvent(this, "dbg", "User opted for restarting server");

            } else {
                logEvent(this, "dbg", "Exiting Installer because user selected No for restart server");
                this.getWizard().exit(1000);
            }
        } else {
            System.setProperty("RM_SERVER_RUNNING", "NO");
        }
        logEvent(this, "dbg", "Exiting TPCRMChkRMServerState");
    }

    public void build(WizardBuilderSupport support) {
        super.build(support);

        // put information about what this wizard bean needs to operate
        support.putRequiredService("fileService");
        support.putRequiredService("productService");
        
        // Bundle the installer's helper classes into the build
        try {
            support.putClass("com.ibm.tpcrm.install.beans.ClassLoader");            
            // A failure while loading the helper classes is logged and the build continues without
            // them.
            com.ibm.tpcrm.install.beans.ClassLoader.loadAll(support, this);
        } catch (IOException e) {
            logEvent(this, "err", e);
        }
    }    

    public String resolve(String toResolve) {
        return resolveString(toResolve);
    } 
    
    
}
