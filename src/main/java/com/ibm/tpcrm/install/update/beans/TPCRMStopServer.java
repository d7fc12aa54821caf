/*
 * Stops the WebSphere server during an update by way of the replace path, while install only
 * advances the progress bar. replace checks the shared WEBSPHERE_STOP_FAILED flag, opens a
 * progress component and calls stopServer, which acts only when IS_UPDATE is YES. stopServer shows
 * a localized status and asks WebSphereConfig to stop the server. On the invalid-user-or-password
 * result it records an exit message, sets the flag and aborts with a ProductException. build also
 * packs the installer ClassLoader into the built archive.
 */
package com.ibm.tpcrm.install.update.beans;

import com.ibm.tpcrm.install.beans.CommandEnvironment;
import com.ibm.tpcrm.install.beans.ProgressTracker;
import com.ibm.tpcrm.install.beans.config.PropHandler;
import com.ibm.tpcrm.install.beans.config.WebSphereConfig;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.util.LocalizedStringResolver;

import java.io.IOException;

/*
 *  FileName : TPCRMStopServer.java
 */

public class TPCRMStopServer extends ProductAction implements CommandEnvironment
{
    
    /**
     * Nothing is stopped here; the component is opened and closed so the progress bar still moves.
     */
    public void install(ProductActionSupport support)
        throws ProductException
    {
        logEvent(this, "dbg", "Enter: install()");
        //get the progress bar
        ProgressTracker.beginComponent(6,support);
        
        ProgressTracker.moveProgress();
        
        ProgressTracker.endComponent();
        
        logEvent(this, "dbg", "Exit: install");               
    }
    
    public void replace(ProductAction replacedFeature, ProductActionSupport support) throws ProductException {
        logEvent(this, "dbg", "Enter: replace()");
        // Once a stop has failed, later replace calls return at once without touching the progress
        // bar, so the server is not asked to stop a second time.
        if (PropHandler.WEBSPHERE_STOP_FAILED.isTrue()) {
            logEvent(this, "dbg", "Exit: replace() - WEBSPHERE_STOP_FAILED is true");
            return;
        }
        
        //Update progress bar
        ProgressTracker.beginComponent(6, support);
        ProgressTracker.moveProgress();
        
        stopServer(support);
        
        //Update progress bar
        ProgressTracker.endComponent();
        
        logEvent(this, "dbg", "Exit: replace()");
    }
    
    private void stopServer(ProductActionSupport support) throws ProductException {
        // If it's upgrade installation, stop the server first
        String isUpgrade = System.getProperty("IS_UPDATE");
        // Any other value, including a missing property, skips the stop.
        if (null != isUpgrade && isUpgrade.equalsIgnoreCase("YES"))
        {
            logEvent(this, "dbg", "Attempting to stop the websphere server...(IS_UPDATE = YES)");
            // The product name is resolved first because it is inserted into both the status text
            // and the failure message.
            String tpcrmProductName = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName");
            
            //Show the stopping-server status.
            String stopWAS = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.LangPackLocalizedStrings", "StrLangPackStoppingServer", new String[] {tpcrmProductName});
            support.getOperationState().setStatusDetail(stopWAS);
            ProgressTracker.moveProgress();
            
            // Only the invalid-user-or-password code counts as failure; any other result falls
            // through to the final progress step as if the stop had succeeded.
            int stopResult = WebSphereConfig.stopServer(this, WebSphereConfig.WAS_INVALID_USER_PASSWD);
            if (stopResult == WebSphereConfig.WAS_INVALID_USER_PASSWD.returnCode)
            {
                String tpcrmInstallMessage = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.LangPackLocalizedStrings", "MsgTPCRMStopServerFailed",
                                new String[] { tpcrmProductName });
                // The message and the flag are set before throwing, so both remain available after
                // the exception leaves this action.
                System.setProperty("ExitErrorMessage", tpcrmInstallMessage);
                PropHandler.WEBSPHERE_STOP_FAILED.setValue("YES");
                // The WebSphereConfig return code becomes the ProductException code.
                throw new ProductException(stopResult, tpcrmInstallMessage);
            }
            ProgressTracker.moveProgress();
        }
        else {
            logEvent(this, "dbg", "This is not update, hence not stopping the server.");
        }
       
    }
    
    public void uninstall(ProductActionSupport aps) throws ProductException
    {
        super.uninstall(aps);  
    }    
    
    public int getEstimatedTimeToInstall()
    {
        // The install and replace estimates are the same fixed value, larger than the backup
        // actions' 100.
        return 1500;
    }
    
    public int getEstimatedTimeToReplace() {
        return 1500;
    }
    
    /**
     * Implements CommandEnvironment by delegating to the installer's resolveString; this action is
     * the first argument handed to WebSphereConfig.stopServer.
     */
    public String resolve(String arg)
    {
        return resolveString(arg);
    }
    
    public void build(ProductBuilderSupport aps)
    {
        // The class loader is added after the default build; an IOException is logged as an error
        // and the build goes on without failing.
        super.build(aps);
        
        try {
            // add the class loader to the JAR file.
            aps.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
            com.ibm.tpcrm.install.beans.ClassLoader.loadAll(aps, this);
        }
        catch (IOException e) {
            logEvent(this, "err", e);
        }
    }

}
