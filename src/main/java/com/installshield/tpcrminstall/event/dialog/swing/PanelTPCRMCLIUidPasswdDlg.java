/*
 * Checks the command-line user ID and password entered on a wizard panel and, when they pass,
 * stores them as JVM system properties for later install steps. Panel setup fills the user field
 * with the current OS account name. The exit query reads the user ID from a wizard variable and
 * the password from the password control, then calls authenticate. authenticate skips checking
 * when bypassAuthCheck is true, uses a JAAS login on Windows, and runs checkUser.sh on other
 * systems. Every helper, including the inner callback handler and the CommandEnvironment methods,
 * reads the context field that the exit query sets first, so they need a prior exit query call.
 */
package com.installshield.tpcrminstall.event.dialog.swing;

import com.ibm.tpcrm.install.beans.CmdRunner;
import com.ibm.tpcrm.install.beans.CommandEnvironment;
import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.event.ui.ISDialogContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.ui.controls.ISPasswordControl;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Implements CommandEnvironment so that this panel can be passed to CmdRunner.exec, which then
 * resolves variables, reaches services and logs through the stored dialog context.
 */
public class PanelTPCRMCLIUidPasswdDlg implements CommandEnvironment {

	private static final String CLI_UID_ID = "TPCRMCLIUserTxt";
	private static final String CLI_UID_VAR = "TPCRMCLIUser";
	private static final String CLI_PASSWD_ID = "TPCRMCLIPasswd";
	/**
	 * Null until the first exit query runs, then replaced on each later one.
	 */
	private ISDialogQueryContext context = null;

	/**
	 * This method is called to initialize the dialog just prior to its being
	 * disiplayed to the user.
	 * 
	 * @param context the context; can be used to access the default panel
	 *            context, or the default wizard context.
	 */
	public void initializeUITPCRMCLIUidPasswdDlg(ISDialogContext context) {
		// user.name is the account running the installer, so the user only has to type the
		// password in the common case.
		String strUserName = System.getProperty("user.name");
		context.getISPanel().getTextField(CLI_UID_ID).setText(strUserName);
	}

    /**
     * Any failed check sets the return value to false, which keeps the wizard on this panel; a
     * successful check only sets system properties and leaves the return value untouched.
     */
    public void queryExitTPCRMCLIUidPasswdDlg(ISDialogQueryContext context) {
        this.context = context;
        this.context.logEvent(this, "dbg","Enter: queryExitTPCRMCLIUidPasswdDlg");
        String systemUserID = null;
        String tempstr = null;
        try {
            // The user ID comes from the wizard variable, not straight from the text field; if the
            // lookup throws, the error is logged and systemUserID stays null.
            systemUserID = context.getServices().getISDatabase().getVariableValue(CLI_UID_VAR);
        }
        catch (ServiceException se) {
            context.logEvent(this, "err", "Exception while retrieving CLI User id: " + se);
        }
        
        // The literal is the same ID as CLI_PASSWD_ID.
        ISPasswordControl textControl = (ISPasswordControl)context.getISPanel().getControl("TPCRMCLIPasswd");
        String password = textControl.getText();
                  
        // Each blank field is caught before authenticate runs, so the script checks never receive
        // an empty password.
        if ("".equals(systemUserID) || "".equals(password)) {
            context.getWizardUI().displayUserMessage(context.getServices().resolveString(context.getISFrame().getTitle()), 
                    LocalizedStringResolver.resolve
                    ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgTxtFieldsBlank"), 1);
            context.setReturnValue(false);
        } else if ( authenticate(systemUserID, password) ) {
            // The same credentials are stored under both the CLI names and the WAS admin names, so
            // later steps can read either pair.
            System.setProperty("TPCRMCLIID",systemUserID);
            System.setProperty("WAS_ADMIN_ID",systemUserID);
            System.setProperty("TPCRMCLIPasswd",password);
            System.setProperty("WAS_ADMIN_PASS",password);
        } else {
            // This message covers every failure inside authenticate, including errors that
            // authenticate caught and logged.
            context.getWizardUI().displayUserMessage(context.getServices().resolveString(context.getISFrame().getTitle()), 
                    LocalizedStringResolver.resolve
                    ("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgUserIDInValid"), 1);
            context.setReturnValue(false);
        }
        this.context.logEvent(this, "dbg","Exit: queryExitTPCRMCLIUidPasswdDlg");
    }
    
    // This method has three paths.
    // If bypassAuthCheck = true, bypass all authentication.
    // If OS = "Windows" then use JAAS to check userId/password.
    // All other OS's use the checkUser.sh script to check userId/password.
    private boolean authenticate(String userName, String password) {
        boolean userIdPassword = false;
        // new Boolean gives true only for the text true in any letter case; any other resolved
        // value goes on to the real checks.
        String bypassAuthCheck = resolve("$V(bypassAuthCheck)");
        context.logEvent(this, "dbg","$V(bypassAuthCheck) = " + bypassAuthCheck);
        if (new Boolean(bypassAuthCheck).booleanValue()) {
            context.logEvent(this, "dbg","Bypassing username and password validation.");
            userIdPassword = true;
            return userIdPassword;
        }

        // Only Windows takes the JAAS path here, so the Linux and Unix module branches inside
        // authenticateUsingPasswordJAAS are not reached from this method.
        if (OSConfig.isWindows()) {
            userIdPassword = authenticateUsingPasswordJAAS(userName, password);
        } else {
            try {
                boolean validone = false;
                userIdPassword = authenticateUsingPerlScript(userName, password);
                // the password without its last character must be rejected
                validone = authenticateUsingPerlScript(userName, password.substring(0, password.length()-1));
                // The full password must be accepted and the shortened one refused. For example,
                // with secret12, checkUser.sh must exit 0 for secret12 and nonzero for secret1; if
                // both pass, the result is false.
                if (( userIdPassword == true ) && (!validone))
                {
                	userIdPassword = true; 
                }
                else
                {
                	userIdPassword = false;
                }
            }catch (Throwable e) {
                // Any Throwable from either script run is logged and counts as a failed check, so
                // no exception leaves this method.
                context.logEvent(this, "err", e);
                userIdPassword = false;
            }
        }
        return userIdPassword;
    }
        
    //use the checkUser.sh script to check the userId and the Password
    private boolean authenticateUsingPerlScript(String userName, String password) {
        context.logEvent(this, "dbg","Enter: authenticateUsingPerlScript");
        boolean userIdPasswordPL = false;
        // scriptPath is a wizard variable naming the folder that holds checkUser.sh.
        String scriptPath = context.resolveString("$J(scriptPath)");
        String cmd = null;
        // The user name and password are joined into a single command string, separated by spaces.
        cmd = scriptPath + File.separator + "checkUser.sh " + userName + " " + password;
        // Only exit status 0 counts as valid. The two new StringBuffers are not read afterwards,
        // and the password goes to CmdRunner.exec as an extra argument.
        if(CmdRunner.exec(cmd, new StringBuffer(), new StringBuffer(), this, password) == 0) {
            userIdPasswordPL = true;
        }
        context.logEvent(this, "dbg","Exit: authenticateUsingPerlScript isAuthenticated = " + userIdPasswordPL);  
        return userIdPasswordPL;
    }

    //use new JAAS constructs to authenticate a user/password combination.
    //----------------------------------------------------------------------
    private boolean authenticateUsingPasswordJAAS(String username, String password) {
        this.context.logEvent(this, "dbg","Enter: authenticateUsingPasswordJAAS");
        boolean isAuthenticated = false;

        //create our dynamic callback handler
        //----------------------------------------------------------------------
        CallbackHandler ch = new DefaultCallbackHandler(username, password);
        
        // create a JAAS config file for use with the login/password
        String jaasModule = "";
        // Each branch produces one module entry marked required, so the login succeeds only if
        // that module accepts the credentials.
        if (OSConfig.isWindows())
        {
            jaasModule = "com.ibm.security.auth.module.NTActiveLoginModule required debug=true";
        } 
        else if (OSConfig.isLinux())
        {
            jaasModule = "com.ibm.security.auth.module.LinuxLoginModule required debug=true";
        } 
        else
        {
            jaasModule = "com.ibm.security.auth.module.UnixLoginModule required debug=true";
        }

        this.context.logEvent(this, "dbg","Login Module = " + jaasModule);
    
        // The config file is written to the JVM temp directory and overwritten on each call.
        String fname = System.getProperty("java.io.tmpdir");   
        try {
            // The entry is named config, which is the same name passed to LoginContext below; if
            // they differ, the login cannot find its modules.
            File loginfile = new File(fname, "tpcrmLoginConfig.conf");
            FileWriter out = new FileWriter(loginfile);
            out.write("config { \n");
            out.write("   " + jaasModule + "; \n");
            out.write("}; \n");
            out.close();
            // deleteOnExit removes the file only when the JVM ends, not after this login.
            loginfile.deleteOnExit();
        } catch(IOException ioe) {
            // A write failure is only logged; the property below still points at the path, and the
            // login then fails with a LoginException.
            this.context.logEvent(this, "err",ioe);
        }
        // The default JAAS configuration reads this property, and it stays set for the rest of the
        // JVM run.
        System.setProperty("java.security.auth.login.config", fname + File.separator + "tpcrmLoginConfig.conf");

        if (OSConfig.isWindows()) {
            // JaasLogon.exe is removed again at the end
            String java_home = System.getProperty("java.home");
            // On Windows, a helper in the JRE bin folder is installed just before the login
            // attempt.
            String cmd = java_home + File.separator + "bin" + File.separator + "JaasLogon.exe -install";
            CmdRunner.exec(cmd, this);
        }
        
        // LoginException covers a rejected name or password as well as a missing config entry, and
        // each of these returns false.
        try {
 
            //get JAAS login context
            //----------------------------------------------------------------------
            LoginContext lc = new LoginContext("config", ch);

            //Attempt authentication
            //----------------------------------------------------------------------
            lc.login();

            // Extract the subject from context if the login succeeds.
            //----------------------------------------------------------------------
            Subject s = lc.getSubject();
            this.context.logEvent(this, "authenticate","User " + username +" successfully authenticated." );
            this.context.logEvent(this, "authenticate",s.toString());
            isAuthenticated = true;
        } catch (LoginException e) {
            this.context.logEvent(this, "dbg","Unable to authenticate user " + username);
            this.context.logEvent(this, "err",e);
            isAuthenticated = false;
        }

        if (OSConfig.isWindows())
        {
            String java_home = System.getProperty("java.home");
            String cmd = java_home + File.separator + "bin" + File.separator + "JaasLogon.exe -remove";
            CmdRunner.exec(cmd, this);
            CmdRunner.exec(cmd, this);
        }

       this.context.logEvent(this, "dbg","Exit: authenticateUsingPasswordJAAS isAuthenticated = " + isAuthenticated);        
       return isAuthenticated;
   }

   /*
    * This is a default callback handler. It accepts a single
    * username and password.
    */
   class DefaultCallbackHandler implements CallbackHandler {

       /**
        * These values are fixed at construction, so every name or password prompt gets the same
        * answer.
        */
       final String user;
       final String pass;

       public DefaultCallbackHandler(String user, String pass) {
           this.user = user;
           this.pass = pass;
       }

       /**
        * Callbacks of other types are skipped without raising UnsupportedCallbackException.
        */
       public void handle(Callback[] callbacks)
               throws IOException, UnsupportedCallbackException {
       for (int i = 0; i < callbacks.length; i++) {
           if (callbacks[i] instanceof javax.security.auth.callback.NameCallback) {
               ((NameCallback)callbacks[i]).setName(user);
               context.logEvent(this, "dbg","handle - setting user to " + user);               
           }
           else if (callbacks[i] instanceof javax.security.auth.callback.PasswordCallback) {
                PasswordCallback pcall = (PasswordCallback)callbacks[i];
               // a null password is replaced by a single blank
               if ( pass == null ) {
         		   LogUtils.getLog().logEvent(this, "dbg","The password is null." );
               }
               pcall.setPassword( (pass==null?new char[]{' '}:pass.toCharArray()) );
               context.logEvent(this, "dbg","handle - setting password");               
           }
       }
       }
   }

   /**
	 * resolve( ) retrieves the value of the string from InstallShield Engine.
	 */
	public String resolve(String strKey) {
		// Like getServices and logEvent below, this meets CommandEnvironment by forwarding to the
		// stored context; authenticate uses it to read $V(bypassAuthCheck).
		return context.resolveString(strKey);
	}

	/**
	 * getServices( ) retrieves the services context used to get various
	 * services such as Console and Logging.
	 */
	public WizardServices getServices() {
		return context.getServices();
	}

	/*
	 * This is the logging event and needs to be implemented
	 */
	public void logEvent(java.lang.Object source, java.lang.String messageType,
			java.lang.Object message) {
		context.logEvent(source, messageType, message);
	}

}
