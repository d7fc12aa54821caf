/*
 * Makes sure the DB2 database manager settings AGENT_STACK_SZ (Windows only) and SPM_LOG_FILE_SZ
 * have the values the product needs, then restarts DB2. execute builds the OS-specific get,
 * update, stop and start commands. It reads the current configuration with getdbmcfg and parses it
 * into a map, which also supplies SVCENAME and, when needed, the DB2 location. If the values
 * already match, it returns. If they are the defaults, it updates them silently; for any other
 * values it asks the user first. Each update, stop and start goes through executeCommand with
 * retries, and the combined exit code decides the DB2ParametersUpdated and ExitErrorMessage
 * properties.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.DB2Config;
import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * TPCRMUpdateDB2Parameters updates the DB2 database manager parameters to the values required by TPCRM.
 */
public class TPCRMUpdateDB2Parameters extends WizardAction implements CommandEnvironment {

	/**
	 * Field to hold the error message
	 */
	private String message = new String();
	/**
	 * True means the current values are DB2 defaults that may be overwritten without asking;
	 * execute sets it again before it is read.
	 */
	private boolean defaultValues = true;
	private String UpdateSpmLogFileSize;
	private String UpdateAgentStackSize;
	private String Getdbmcfg;
	private String Stopserver;
	private String Startserver;
	private String scriptPath = new String();
	
	private String db2cmd;
	
	/**
	 * Constructor for TPCRMUpdateDB2Parameters
	 */
	public TPCRMUpdateDB2Parameters() {
	}

	/**
	 * Updates the DB2 database manager parameters to the values required by TPCRM, after asking the user if the
	 * current values are not the defaults.
	 */
	public void execute(WizardBeanEvent wizardbeanevent) {
		logEvent(this,"dbg","Entering: execute");

		if (DB2Config.useCloudscape(this)) {
			logEvent(this, "dbg", "Using Cloudscape! Nothing to do here.");
			logEvent(this, "dbg", "Exit: execute");
			return;
		}
		
		// Both values are read back from wizard variables that an earlier step must have set.
		db2cmd = resolveString("$J(db2cmd)");
		scriptPath = resolveString("$J(scriptPath)");

		String results;
		int rc=0;
		try {
			// On Windows, db2cmd is quoted and runs db2 in the same window; on other systems each
			// action is a shell script that takes the DB2 profile path as its first argument.
			if (OSConfig.isWindows()) {
				Getdbmcfg="\""+db2cmd +"\""+" -c -w -i db2 get dbm cfg";
				UpdateSpmLogFileSize="\""+db2cmd +"\""+" -c -w -i db2 update dbm cfg using "+"AGENT_STACK_SZ"+" 512";
				UpdateAgentStackSize="\""+db2cmd +"\""+" -c -w -i db2 update dbm cfg using "+"SPM_LOG_FILE_SZ"+" 1000";
				Stopserver="\""+db2cmd +"\""+" -c -w -i db2stop";
				Startserver="\""+db2cmd +"\""+" -c -w -i db2start";
			} else {
				String profile = DB2Config.getDB2Profile();
				Getdbmcfg=scriptPath + "/getdbmcfg.sh"+" "+profile;
				UpdateSpmLogFileSize=scriptPath + "/updatedbmcfg.sh"+" "+profile+" 1000";
				Getdbmcfg="sh "+Getdbmcfg;
				UpdateSpmLogFileSize="sh "+UpdateSpmLogFileSize;
				Stopserver="sh "+scriptPath+"/db2stop.sh"+" "+profile;
				Startserver="sh "+scriptPath+"/db2start.sh"+" "+profile;
			}

			logEvent(this,"dbg", "Going to execute "+ Getdbmcfg);
			StringBuffer stdOut = new StringBuffer();
			StringBuffer stdErr = new StringBuffer();
			CmdRunner.exec(Getdbmcfg,stdOut,stdErr,this);
			// The parsed map is keyed by parameter name and holds the value as a String.
			Map table = DB2Config.parseDB2ConfigOutput(stdOut.toString(),this);

			String curValAgentStackSz = (String) table.get("AGENT_STACK_SZ");
			String curValSpmLogSize = (String) table.get("SPM_LOG_FILE_SZ");

			// The parameter names may also be reported with dashes, like:
			// AGENT-STACK-SZ = 64
			// SPM-LOG-FILE-SZ = 1000
			if (curValAgentStackSz == null) {
				// Looks up the dashed spelling only when the underscore key is missing.
				curValAgentStackSz = (String) table.get("AGENT-STACK-SZ");
			}
			if (curValSpmLogSize == null) {
				curValSpmLogSize = (String) table.get("SPM-LOG-FILE-SZ");
			}
			logEvent(this,"dbg","AgentStackSize = "+curValAgentStackSz);
			logEvent(this,"dbg","SpmLogFileSize = "+curValSpmLogSize);

			String db2port = (String) table.get("SVCENAME");
			// The port is published as DB2.SVCENAME for later steps.
			System.setProperty("DB2.SVCENAME",db2port);
			logEvent(this,"dbg","DB2.SVCENAME = "+db2port);

			// check 1: if DB2 is installed but we havent set the LOCATION property, we must
			// try to find the db2 installation root so that later we dont use a wrong
			// db2 installation
			if (DB2Config.isDB2Installed(this) && DB2Config.getDB2Location(this)==null ) {
				logEvent(this,"dbg","DB2 is installed but the location has not been set. Probably because the db2level command got a SQL10007N message.");
				logEvent(this,"dbg","Going to try to figure out the location from the JDK_PATH property of the dbm command.");
				results = (String)table.get("JDK_PATH"); //"/opt/IBM/sqllib/java/jdk/bin"
				logEvent(this,"dbg","Full JDK_PATH = "+ results);
				if (results != null) {
					// we basically extract the path before the sqllib dir from the jdk path using it
					int startIndex = results.indexOf("SQLLIB");
					if (startIndex == -1) startIndex = results.indexOf("sqllib");
					// Trace for "/opt/IBM/sqllib/java/jdk/bin": "sqllib" is at index 9, the next
					// separator is at 15, and the substring is "/opt/IBM/sqllib", so the stored
					// location ends with the sqllib directory itself.
					startIndex = results.indexOf("" + File.separator, startIndex);
					String locSqllib = results.substring(0, startIndex);
					logEvent(this,"dbg","Detected DB2 path as "+locSqllib);
					//-- set the DB2 location as this new path
					DB2Config.setDB2Location(locSqllib);
				}
			}

			if (OSConfig.isWindows()) {
				// On Windows both values must match: 256/256 updates silently and 512/1000 leaves
				// things unchanged. Any other pair, for example 512/256, makes the code ask the
				// user. A missing value throws here and ends in the outer catch, which marks the
				// update as failed.
				if (curValAgentStackSz.equals("256") && curValSpmLogSize.equals("256")) {  // defaults on windows
					defaultValues=true;
				} else if (curValAgentStackSz.equals("512") && curValSpmLogSize.equals("1000")) {
					logEvent(this,"dbg","Variable values are as required. Exiting execute()");
					return;
				} else 
					defaultValues=false;				
			} else {
				// Outside Windows only the SPM log file size is compared: 256 updates silently,
				// 1000 returns, and anything else asks the user.
				if (curValSpmLogSize.equals("256")) { 
					defaultValues=true;
				} else if (curValSpmLogSize.equals("1000")) {
					logEvent(this,"dbg","Variable values are as required. Exiting execute()");
					return;
				} else
					defaultValues=false;
			}

			if (!defaultValues) {
				// Declining returns at once, without setting DB2ParametersUpdated or
				// ExitErrorMessage.
				int res = JOptionPane.showConfirmDialog(null,
						LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgUpdateDBMParameters"),
						LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrProductNameVersion"),
						JOptionPane.YES_NO_OPTION);
				if (res != JOptionPane.YES_OPTION) {
					return;
				}
				// Agreeing makes the non-default case run the same path as the default case.
				defaultValues=true;
			}
			if (defaultValues) {   // we set the default values
				// Exit codes are OR-ed, so any nonzero result leaves rc nonzero; for example, 0 |
				// 4 | 0 gives 4.
				rc|=executeCommand(UpdateSpmLogFileSize);
				// we'll try it only on windows?
				if(OSConfig.isWindows()){
				rc|=executeCommand(UpdateAgentStackSize);
				}
				logEvent(this,"dbg","Stopping DB2");
				rc|=executeCommand(Stopserver);
				try {
					// Waits ten seconds between stop and start; an interrupt is only logged, and
					// the start still runs.
					Thread.sleep(10000);
				}
				catch (InterruptedException ie) {
					logEvent(this,"err",ie);
				}
				logEvent(this,"dbg","Starting DB2");
				rc|=executeCommand(Startserver);
				
				// The success dialog appears only if every update, stop and start command returned
				// 0.
				if (rc==0) {
					JOptionPane.showMessageDialog(null,
							LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
									"MsgDBMParamsUpdateSuccess"));
					System.setProperty("DB2ParametersUpdated","YES");
					logEvent(this,"dbg", "DB manager cfg parameters updated successfully.");
				} else {
					System.setProperty("DB2ParametersUpdated","NO");
				}
			} else {
				System.setProperty("DB2ParametersUpdated","NO");
			}

			// Reads back the property set just above, so this branch covers each path that stored
			// NO.
			if (resolveString("$J(DB2ParametersUpdated)").equals("NO")) {
				message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
						"MsgDBMParamsUpdateFailed");
				System.setProperty("ExitErrorMessage", message);
				logEvent(this,"err", "Could not update DB manager cfg parameters.");
			}

		} catch (Exception e) {
			// Failures to run a command, to parse output, or to read a missing value all end here
			// and are marked as a failed update.
			System.setProperty("DB2ParametersUpdated","NO");
			message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
					"MsgDBMParamsUpdateFailed");
			System.setProperty("ExitErrorMessage", message);
		}
		logEvent(this,"dbg", "Exit: execute()");
		return;
	}

	/**
	 * Loads the bean class and all its dependencies into the wizard builder.
	 */
	public void build(WizardBuilderSupport support) {
		try {
			support.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
			ClassLoader.loadAll(support, this);
		} catch (IOException ioe) {
			logEvent(this, "err", ioe);
		}
	}
	
	/**
	 * Runs cmd up to five times and waits three seconds after each nonzero exit, including the
	 * last one, so a command that always fails costs about 15 seconds. Returns the exit code of
	 * the last attempt.
	 */
	private int executeCommand(String cmd) {
		int number_of_tries = 5;
		int sleep_time = 3;
		int rc=-9999;
		for (int i=0; i<number_of_tries; i++) {
			rc = CmdRunner.exec(cmd,this);
			if (rc==0)
				break;
			else
				try {
					Thread.sleep(sleep_time*1000);
					
				} catch (InterruptedException e) { 
					logEvent(this, "dbg", e);
				}
		}		
		return rc;
	}

	/**
	 * Lets CmdRunner resolve wizard variables through this bean.
	 */
	public String resolve(String str) {
		return resolveString(str);
	}

}
