package com.installshield.tpcrminstall.event.dialog.swing;

import com.ibm.tpcrm.install.beans.config.DB2Config;
import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.event.ui.ISDialogContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.product.service.product.ProductService;
import com.installshield.ui.controls.ISPasswordControl;
import com.installshield.ui.controls.ISTextField;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Checks the instance owner's password by running a db2 attach and reading its output for known
 * SQL codes.
 */
public class RMServerSecurityPanelDialog
{
	private String RMSecurityPassword ="";
	private static final String RMSecurity_ID = "RMServerSecurityId";
	private static final String INVALID_PASSWORD_CODE = "SQL30082N";
	private static final String DB2_STOPPED_CODE = "SQL1032N";
	private static final String DB2_INSTANCE_NOT_RUNNING_KEY = "DB2InstanceNotRunning";
	
	/**
	 * Set by executeCommand from the last matching output line and read by queryExitDialog; it
	 * persists between attempts on the same instance.
	 */
	private boolean isDB2Stopped = false;
	
	public void RMServerSecurityinitializeUIDialog(ISDialogContext context)
	{
		// The id comes from a system property set elsewhere; if absent the field is set to null.
		String id = System.getProperty(RMSecurity_ID);
		ISTextField grpTextBox = ( ISTextField )context.getISPanel().getTextField(RMSecurity_ID);
		grpTextBox.setText(id);
	}
/* This method will be called when Next button is clicked */	
	public void queryExitDialog(ISDialogQueryContext context)
	{
		String sBlank ="";
		boolean validLogin = false;
		ISPasswordControl passwordControl = (ISPasswordControl)context.getISPanel().getControl( "RMServerSecurityPasswd" );
		// The same system property serves both as the user id for the attach and as the instance
		// name in the not-running message.
		String instanceName = System.getProperty(RMSecurity_ID);
		RMSecurityPassword = passwordControl.getText();
		System.out.println("Entering RMServerSecurityPanelDialog queryExitDialog()");
		LogUtils.getLog().logEvent(this, "dbg", "Entering RMServerSecurityPanelDialog queryExitDialog()");
		
		/* Check if password field is blank or not */
		if(RMSecurityPassword.equals(sBlank)){
			System.out.println("RMServerSecurityPanelDialog queryExitDialog() : The field was blank");
			LogUtils.getLog().logEvent(this, "dbg", "RMServerSecurityPanelDialog queryExitDialog() : The field was blank");
			showErrorMessage(context, "MsgTxtFieldsBlank");
			return;
		}
		else{
			/*If password field is not blank, then test the correctness of the password*/
			validLogin = testIdPassword(instanceName, RMSecurityPassword, context);
			if(validLogin == true){
				System.setProperty("RMServerSecurityPassword", RMSecurityPassword);
				return;
			}
			else{
				/* Display error message for invalid passwords or db2 instance not running*/
				if(isDB2Stopped){
					System.setProperty("ExitErrorMessage", LocalizedStringResolver.resolve( "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgDB2NotRunningForInst", new String[]{instanceName}));
					System.setProperty(DB2_INSTANCE_NOT_RUNNING_KEY, "YES");
				} else {
					showErrorMessage(context, "MsgDB2UIDorPasswdWrong");
					System.setProperty(DB2_INSTANCE_NOT_RUNNING_KEY, "NO");
				}
			}
		}
		
	}
/* This method will display the error Message passed to it*/
	private void showErrorMessage(ISDialogQueryContext context, String msgName) {
		context.getWizardUI().displayUserMessage(
				context.getServices().resolveString(context.getISFrame().getTitle()),
				LocalizedStringResolver.resolve( "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",msgName),
				1);
		/* Set return value to false so installation would not proceed. */
		context.setReturnValue(false);
	}
	
	/* This method will create the db2 attach command from the user id and password and then execute it to return the code.
	   When return code is 0(Zero) then the id/password is valid, other the invalid.
	*/
	
	private boolean testIdPassword(String user_id, String password, ISDialogQueryContext context)
	{
		String dbcmd = null;
		boolean validUser = false;
		String db2attachcmd = null;
		String[] db2attachArgs = null;
		int code = 1;
		LogUtils.getLog().logEvent(this, "dbg", "Entering method testIdPassword()");
		try{
			
			ProductService productService = (ProductService)context.getService("productService");
			dbcmd = (String)productService.getProductBeanProperty("/product.xml", null, "db2cmd");
			// This runs a Windows cmd command even on Linux/AIX; a failure there returns "" and
			// the name is unused on that path.
			String instance_name = executeCommandString(" cmd /c echo %db2instance% ").trim();
			String install_location = context.resolveString("$P(absoluteInstallLocation)");
			String scriptPath = install_location+File.separator+"supportfiles";
		
			if (OSConfig.isWindows()) { //Windows
				db2attachcmd = "\"" + dbcmd + "\"" + " -c -w -i " +"db2 attach to " + instance_name + " user "+ user_id + " using " + "'"+password+"'";
				// Arguments are passed as an array, so the quotes around the password reach db2
				// literally rather than being removed by a shell.
				db2attachArgs = new String[] { dbcmd, "-c", "-w", "-i", "db2", "attach", "to", instance_name, "user", user_id, "using", "'" + password + "'" };
			} else { //Linux/AIX
				String db2Profile = DB2Config.getDB2Profile();
				db2attachcmd ="sh " + scriptPath + "/instattach.sh" + " " + "'"+ db2Profile + "' " +user_id + " '" + password+"'";
				db2attachArgs = new String[] { "sh", scriptPath + "/instattach.sh", "'" + db2Profile + "'", user_id, "'" + password + "'" };
			}
			
			// The password must not appear in the log
			String maskedCmd = db2attachcmd.replace("'" + password + "'", "'********'");
			LogUtils.getLog().logEvent(this, "dbg", "Command String is : " + maskedCmd);
			code = executeCommand(db2attachArgs, maskedCmd);
			LogUtils.getLog().logEvent(this, "dbg", "return code  - "+code);
			if( code == 0)	{
				return true;
			}
			return false;
		}
		catch(Exception e){
			LogUtils.getLog().logEvent(this, "dbg", "Exception occured in testIdPassword()");
			LogUtils.getLog().logEvent(this, "dbg", "The error is : " + e.getMessage());
			return false;
		}
	}
	/* This method will execute the command passed to it and will return an integer return code.
	   commandForLog is the text written to the log in place of the command.
	*/
	private int executeCommand(String command, String commandForLog)
	{
		// Splits on whitespace only, so quoted arguments containing spaces are broken apart.
		StringTokenizer st = new StringTokenizer(command);
		String[] cmdarray = new String[st.countTokens()];
		for (int i = 0; st.hasMoreTokens(); i++)
			cmdarray[i] = st.nextToken();
		return executeCommand(cmdarray, commandForLog);
	}

	private int executeCommand(String[] command, String commandForLog)
	{
		String line;
		Runtime runtime = Runtime.getRuntime();
		BufferedReader br = null;
		// Stays -1 if exec or waiting throws, which callers treat as failure.
		int returnCode = -1;
		System.out.println("Entering RMServerSecurityPanelDialog executeCommand()");
		LogUtils.getLog().logEvent(this, "dbg", "Entering RMServerSecurityPanelDialog executeCommand()");
		LogUtils.getLog().logEvent(this, "dbg", "Going to execute  "+commandForLog);
		try
		{
			Process process = runtime.exec(command);
			InputStream is = process.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			// Output must be drained before waitFor, or a process filling its pipe would block
			// forever; stderr is never read.
			while ((line = br.readLine()) != null)
			{	// DB2 not running
				// The last line matching either code wins; output with neither code leaves the
				// flag as it was.
				if (line.indexOf(DB2_STOPPED_CODE) != -1){
					isDB2Stopped = true;
				} else if((line.indexOf(INVALID_PASSWORD_CODE)) != -1) { // invalid password
					isDB2Stopped = false;
				}
			}
			process.waitFor();
			returnCode = process.exitValue();
			if (returnCode != 0)
			{
				LogUtils.getLog().logEvent(this, "dbg", "Error executing cmd - "+commandForLog);
			}
		}
		catch (Exception e)
		{
				LogUtils.getLog().logEvent(this, "dbg", "Error executing cmd - "+commandForLog); 
		}
		System.out.println("Exiting RMServerSecurityPanelDialog executeCommand()");
		LogUtils.getLog().logEvent(this, "dbg", "Exiting RMServerSecurityPanelDialog executeCommand()");
		return returnCode;
	}
	
	/* This method is executing a command and returning a String value for the commands like "echo %username%"
	 * where we want to get the output value.
	 */
	public String executeCommandString(String command) 
	{

		String str = new String("");
		BufferedReader br=null;
		System.out.println("Entering RMServerSecurityPanelDialog executeCommandString()");
		LogUtils.getLog().logEvent(this, "dbg", "Entering RMServerSecurityPanelDialog executeCommandString()");
		System.out.println("Going to execute "+command);LogUtils.getLog().logEvent(this, "dbg", "Going to execute "+command);
		try
		{
			Process process =Runtime.getRuntime().exec(command);
			InputStream is = process.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			// Only the first output line is returned; it is null when there is no output, which
			// makes the caller's trim throw.
			str = br.readLine();
			process.waitFor();
			return str;			
		}
		catch (Exception e) 
		{
			System.out.println("Exceptions in execute command of RMServerSecurityPanelDialog " + e);
			LogUtils.getLog().logEvent(this, "dbg", "Exceptions in execute command of RMServerSecurityPanelDialog "+ e );
			return "";
		}
		finally
		{
			System.out.println("Exiting RMServerSecurityPanelDialog executeCommandString()");
			LogUtils.getLog().logEvent(this, "dbg", "Exiting RMServerSecurityPanelDialog executeCommandString()");
		}
	}
}
