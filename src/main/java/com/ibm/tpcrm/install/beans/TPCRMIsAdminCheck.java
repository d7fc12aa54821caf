/*
 * Installer condition that asks the security service whether the current user is an administrator.
 * It returns true and sets a localized ExitErrorMessage when the user is not one, and returns
 * false when the user is.
 */
package com.ibm.tpcrm.install.beans;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.security.SecurityService;

public class TPCRMIsAdminCheck extends WizardBeanCondition 
{
    /**
     * These fields keep their values between evaluations. A failed service lookup leaves isAdmin
     * as it was, which is false on first use, so the user is then treated as non-admin.
     */
    boolean isAdmin = false;
    boolean isOK = false;
    String message = " ";
    public TPCRMIsAdminCheck() 
    {
    }

   public boolean evaluateTrueCondition() {

	   	// Cleared first so that a message from an earlier check does not survive a passing one.
	   	System.setProperty( "ExitErrorMessage", "");
	    try{
	    	SecurityService ss = (SecurityService)getWizardBean().getServices().getService("securityService");
	    	isAdmin = ss.isCurrentUserAdmin();
	    }
	    catch (ServiceException se){
			logEvent(this, "err", "Service Exception getting SecurityService: " + se);
	    }
	    catch (Exception e){
			logEvent(this, "err", "Exception : " + e);
	    }	      	    
	    if (isAdmin)
	    {
	    	isOK = false;
	    } 
	    else 
	    {
	    	message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgNonAdminPrivAbort");
	    	System.setProperty( "ExitErrorMessage", message);
	    	isOK = true;
	    	System.out.println("User doesn't have admin/root privileges");
	    	logEvent(this, "err", "User doesn't have admin/root privileges");
	    }
	    return isOK;
   }
    public String defaultName()
    {
        return "Admin rights checking";
    }
    public String describe()
    {
        return "Returns false if Admin";
    }
    
    /**
     * Registers securityService so that the lookup in evaluateTrueCondition can find it.
     */
    public void build(WizardBuilderSupport support) 
    {
        super.build(support);
        support.putRequiredService("securityService");

    }
}
