/*
 * Product action whose install and uninstall do no work beyond opening and closing progress
 * components, and whose replace is empty. build declares the file and security services as
 * required and adds the ClassLoader helper. A private helper creates an operating-system user
 * through the security service and treats an "already exists" error as success.
 */
package com.ibm.tpcrm.install.beans;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.security.UserSpecification;

import java.io.IOException;

public class  TPCRMUserGroup extends ProductAction implements CommandEnvironment
{

	/**
	 * Value that getEstimatedTimeToInstall reports to the installer.
	 */
	private int estimatedTime=400;
	private String[] argArray = new  String[]{" "};
	private String exitErrMsg = "";

	private String userName = new String();
	/**
	 * Password given to any user that userExists creates; it is an empty string unless it is set.
	 */
	private String passwd = new String();

	public void install(ProductActionSupport s) throws ProductException
	{
	    logEvent(this, "dbg", "Enter: install()");
		// Opens and closes a six-unit progress component without doing any other work.
		ProgressTracker.beginComponent(6,s);
		ProgressTracker.endComponent();
		logEvent(this, "dbg", "Exit: install()");
	}

	public void uninstall(ProductActionSupport s) throws ProductException
	{
	    logEvent(this, "dbg", "Enter: uninstall()");
		// Opens and closes a three-unit progress component without doing any other work.
		ProgressTracker.beginComponent(3,s);
		ProgressTracker.endComponent();
		logEvent(this, "dbg", "Exit: uninstall()");
	}

	public void replace(ProductAction object, ProductActionSupport s) throws ProductException
	{
	}

	// Returns an estimate of the time to install.
	public int getEstimatedTimeToInstall()
	{
	    return estimatedTime;
	}

	/**
	 * Both services must be declared here so that getService can find them when the action runs.
	 */
	public void build(ProductBuilderSupport support)
	{
		super.build( support );

		support.putRequiredService("fileService");
		support.putRequiredService("securityService");
		
		try
		{
			support.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
			ClassLoader.loadAll(support, this);
		}
		catch(IOException ex)
		{
			logEvent(this, "err", ex );
		}
	}
	
	// Tries to create the user; returns true if it was created or already exists.
	private boolean userExists( String name ){
		logEvent(this, "dbg", "Enter: userExists()");
		SecurityService targetService;
		boolean userCreated = false;
		try
		{
			targetService = (SecurityService) getService("securityService");

			UserSpecification 	 userSpecification = new UserSpecification();
			userSpecification.setUserName( name );        
			userSpecification.setPassword(passwd);      

			// The new account can be used without the user first having to choose a new password.
			userSpecification.setPasswordChangeRequired(false);

			targetService.createUser(userSpecification);
			logEvent(this, "dbg", "User " + name+ " created.");
			userCreated = true;
		}
		catch( Exception ex ){
			logEvent(this, "dbg", "userExists() Exception message = " + ex.getMessage()); 
			// The error is recognised only by the word "exists" in its message; that case returns
			// true and sets UserAlreadyExist=YES, and any other failure is logged and returns
			// false.
			if( ex.getMessage().indexOf("exists") > -1 ){
				logEvent(this, "dbg", "User Already Exists.::");
				userCreated = true;
				System.setProperty("UserAlreadyExist","YES");
			}else{
				logEvent(this, "err", ex );
			}
		}
		logEvent(this, "dbg", "Exit: userExists()");
		return userCreated;
	}
	
	public String resolve(String val)
	{
		return resolveString(val);
	}
}
