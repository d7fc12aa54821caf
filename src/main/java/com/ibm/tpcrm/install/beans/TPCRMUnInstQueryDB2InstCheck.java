/*
 * Checks during uninstall whether the product's DB2 database still exists and asks the user
 * whether it should be deleted. execute first reads db2cmd, dbName, DBuid and DB_IS_CLOUDSCAPE
 * from the product bean, and stops early for Cloudscape. Otherwise it lists the DB2 database
 * directory and searches the output for the database name. If the name is found, it resets any
 * open connection and shows a yes/no dialog. Results go back to later wizard steps only as system
 * properties: TPCRMDB2InstExist, TPCRMDB2InstDelete, TPCRMDB2InstDetectErr and ExitErrorMessage.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.DB2Config;
import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class TPCRMUnInstQueryDB2InstCheck extends WizardAction implements CommandEnvironment {
	private String message = new String();
	private String dbName = new String();
	private String db2cmd = new String();
	private String cmdConnect = new String();

	private String cmdConnectReset = new String();
	private String scriptPath = new String();

	/**
	 * One-element argument array that fills the placeholder in the localized abort message; the
	 * product name is put into slot 0.
	 */
	private String argArray[] = {" "};
	private String exitErrMsg = "";
	private boolean isCloudscape=false;
	public TPCRMUnInstQueryDB2InstCheck() {
	}

	public void execute(WizardBeanEvent wizardbeanevent) {
		logEvent(this, "dbg", "Enter: execute()");
		// Clears ExitErrorMessage at the start so that only failures from this run are reported.
		System.setProperty("Uninstalling", "YES");
		System.setProperty("ExitErrorMessage", "");
		String uname = null;
		try {
			ProductService ps = (ProductService)getService("productService");
			db2cmd = (String)ps.getProductBeanProperty("/product.xml",null,"db2cmd");
			dbName = (String)ps.getProductBeanProperty("/product.xml",null,"dbName");
			uname = (String)ps.getProductBeanProperty("/product.xml",null,"DBuid");
			// A missing DB_IS_CLOUDSCAPE property gives Boolean.valueOf(null), which is false, so
			// the DB2 path is taken.
			isCloudscape = Boolean.valueOf((String)ps.getProductBeanProperty("/product.xml",null,"DB_IS_CLOUDSCAPE")).booleanValue();
			StringBuffer sb = new StringBuffer();
			sb.append("Retrieved Product Service Variables: ").append("\n");
			sb.append(" db2cmd = ").append(db2cmd).append("\n");
			sb.append(" db2user (DBuid) = ").append(uname).append("\n");
			sb.append(" dbName = ").append(dbName).append("\n");
			sb.append(" DB_IS_CLOUDSCAPE = ").append(isCloudscape).append("\n");
			logEvent(this, "dbg", sb);
		} catch (ServiceException e) {
			// The abort message is set here, but execution continues with whatever properties were
			// read before the exception, still defaulting to DB2.
			logEvent(this, "err", " Error getting bean property - db2cmd");
			argArray[0] = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName");
			exitErrMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
					"StrAbortInstall", argArray);
			System.setProperty("ExitErrorMessage", exitErrMsg);
			System.setProperty("TPCRMDB2InstDetectErr", "YES");

		}

		logEvent(this, "dbg", "DB_IS_CLOUDSCAPE = " + isCloudscape);
		if (isCloudscape) {
			logEvent(this, "dbg", "This instalation is using Cloudscape!");
			System.setProperty("DB_IS_CLOUDSCAPE", "true");
			logEvent(this, "dbg", "Exit: execute()");
			return;
		}

		//Get the scripts path
		String absInstLoc = resolveString("$P(absoluteInstallLocation)");
		// Directory holding the connect.sh and connectreset.sh helpers used on non-Windows
		// systems.
		scriptPath = absInstLoc + File.separator + "supportfiles";
		
		// A missing or empty product property falls back to the database name TPCRM.
		if (dbName == null || dbName.equals(""))
			dbName = "TPCRM";

		String dbArray[] = {dbName};
		if (OSConfig.isWindows()) {
			cmdConnect = "\"" + db2cmd + "\"" + " -c -w -i db2 connect to " + dbName;
			cmdConnectReset = "\"" + db2cmd + "\"" + " -c -w -i db2 connect reset";
		} else {
			// The instance user is set before getDB2Profile is called, and the profile path is
			// then passed to each shell helper as its first argument.
			DB2Config.setDB2InstanceUser(this,uname);
			String profile = DB2Config.getDB2Profile();
			cmdConnect = scriptPath + "/connect.sh" + " " + profile + " " + dbName;
			cmdConnectReset = scriptPath + "/connectreset.sh" + " " + profile;
			cmdConnect = "sh " + cmdConnect;
			cmdConnectReset = "sh " + cmdConnectReset;		
		}

		try {
			String winCommand = "db2cmd -c -w -i db2 list db directory";
			String shCommand =  "sh -c \". " +DB2Config.getDB2Profile() + "; " + "db2 list db directory";

			// Holds both a Windows and a shell form of the directory listing; the listing text is
			// collected into out, and stderr is discarded.
			Command command = new Command("db2 list directory",winCommand,shCommand);
			StringBuffer out = new StringBuffer();
			CmdRunner.exec(command,out,new StringBuffer(),this);

			// This is a plain substring search of the listing, so the name only has to appear
			// somewhere after the first character of the output.
			boolean dbExists = out.indexOf(dbName)>0;
			logEvent(this,"dbg","database exists? "+dbExists);

			if (!dbExists) {
				logEvent(this, "dbg", "Database instance does not exist");
				System.setProperty("TPCRMDB2InstExist", "NO");
			} else {
				logEvent(this, "dbg", "Database instance exist");
				System.setProperty("TPCRMDB2InstExist", "YES");

				message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
						"MsgDB2UnInstallInstanceExist", dbArray);

				int rc = 0;
				// The connection is reset before the dialog, so its exit code is already known
				// when the user answers.
				rc = CmdRunner.exec(cmdConnectReset, this);

				logEvent(this, "dbg", "Exit value for connect reset command = " + rc);

				int res = JOptionPane.showConfirmDialog(null, message, LocalizedStringResolver.resolve(
						"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductNameVersion"),
						JOptionPane.YES_NO_OPTION);

				if (res == JOptionPane.YES_OPTION) {
					// Exit codes 0 and 4 from the reset both count as success; any other code
					// blocks deletion and leaves TPCRMDB2InstDelete unset.
					if (rc != 0 && rc != 4) {
						message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
								"MsgResetConnectionFailed");
						System.setProperty("ExitErrorMessage", "Could not reset the connection");
						logEvent(this, "dbg", message);
					} else {
						// Uninstall
						System.setProperty("TPCRMDB2InstDelete", "YES");
						System.setProperty("TPCRMDB2InstExist", "YES");
					}
				} else
					// No Uninstall
					System.setProperty("TPCRMDB2InstDelete", "NO");
			}
		} 
		
		catch (Exception e) {
			// Any failure while listing, resetting or prompting is reported as a detection error,
			// using the localized message with the database name.
			logEvent(this, "dbg", "Errors occurred while running command 'db2 connect " + dbName +"' " + e);
			logEvent(this,"dbg",e);
			message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
					"MsgDB2InstanceDetectFailed", dbArray);
			System.setProperty("ExitErrorMessage", message);
			System.setProperty("TPCRMDB2InstDetectErr", "YES");
		}

		logEvent(this, "dbg", "TPCRMDB2InstExist = " +resolveString("$J(TPCRMDB2InstExist)"));
		logEvent(this, "dbg", "TPCRMDB2InstDelete = " + resolveString("$J(TPCRMDB2InstDelete)"));
		logEvent(this, "dbg", "Exit: execute()");
	}

	/**
	 * Loads the bean class and all its dependencies into the wizard builder.
	 */
	public void build(WizardBuilderSupport support) {
		try {
			// Registers the helper class loader with the builder, then lets it add this bean's
			// dependencies.
			support.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
			ClassLoader.loadAll(support, this);
		} catch (IOException ioe) {
			logEvent(this, "err", ioe);
		}
	}

	/**
	 * Implements CommandEnvironment so that CmdRunner can resolve wizard variables through this
	 * bean.
	 */
	public String resolve(String str) {
		return resolveString(str);
	}
}
