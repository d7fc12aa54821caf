/*
 * Checks the DB2 administrator ID and password entered on an installer panel and publishes the
 * accepted values as JVM system properties. The init handler sets the panel's heading and, on AIX
 * or the two Linux distributions, pre-fills the ID from DB2Config. The exit handler stores its
 * query context in myContext, reads the ID from the TPCRMDB2UID installer variable and the
 * password from its control, and rejects blank or special-character IDs. It then runs a DB2 attach
 * command and, off Windows, checks the instance's SYSADM group against /etc/group. logEvent,
 * getServices and resolve go through myContext when set, and fall back when it is null.
 */
package com.installshield.tpcrminstall.event.dialog.swing;

import com.ibm.tpcrm.install.beans.CmdRunner;
import com.ibm.tpcrm.install.beans.CommandEnvironment;
import com.ibm.tpcrm.install.beans.config.DB2Config;
import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.event.ui.ISDialogContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.ui.controls.ISFlowLabel;
import com.installshield.ui.controls.ISPasswordControl;
import com.installshield.ui.controls.ISTextField;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.Log;
import com.installshield.util.LogUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class PanelTPCRMDB2UIDPasswd2 implements Log, CommandEnvironment {

	private final static String DB2_UID_ID = "TPCRMDB2UIDTxt";

	private final static String DB2_UID_VAR = "TPCRMDB2UID";

	private final static String DB2_PASSWD1_ID = "TPCRMDB2Passwd1";

	private final static String DB2_UID_TITLE_ID = "TPCRMDB2UidPasswdTitleLabel";

	public String cmd;

	public String commandString = "";

	/**
	 * db2cmd, db2inst and scriptPath are filled from installer variables in the exit handler;
	 * testDB2Password and findDB2Group read them, so they must be set first.
	 */
	public String db2cmd = "";

	public String db2inst = "";

	public String scriptPath = "";

	private static final String DB2_INSTANCE_NOT_RUNNING_KEY = "DB2InstanceNotRunning";

	private boolean isDB2Stopped = false;

	/**
	 * Starts true and is only reassigned by the non-Windows group check, so on Windows it never
	 * blocks the final step.
	 */
	boolean groupOK = true;

	private ISDialogQueryContext myContext = null;

	public void queryExitTPCRMDB2UIDPasswd2(ISDialogQueryContext argsQC) {

		String uId = "";
		String passwd = null;
		String uIdLocal = null;
		boolean uIdInvalid = false;
		boolean exitVal = false;
		boolean result = false;

		// Stored before any logging so that logEvent, getServices and resolve use this panel's
		// context from here on.
		myContext = argsQC;

		try {
			uIdLocal = argsQC.getServices().getISDatabase().getVariableValue(DB2_UID_VAR);

		} catch (ServiceException e) {
			logEvent(this, "err", "Exception : " + e);
		}

		ISPasswordControl pswd1 = (ISPasswordControl) argsQC.getISPanel().getControl(DB2_PASSWD1_ID);
		passwd = pswd1.getText();

		commandString = "";
		db2cmd = argsQC.resolveString("$J(db2cmd)");
		db2inst = argsQC.resolveString("$J(TPCRMDB2InstanceName)");
		scriptPath = argsQC.resolveString("$J(scriptPath)");

		// uId is always the empty string, so this branch catches a blank password or a blank ID.
		if (passwd.equals(uId) || (uIdLocal.equals(uId))) {

			argsQC.getWizardUI().displayUserMessage(
					argsQC.getServices().resolveString(argsQC.getISFrame().getTitle()),
					LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
							"MsgTxtFieldsBlank"), 1);

			// exitVal is always false here, so the query reports false.
			argsQC.setReturnValue(exitVal);

		} else

		{

			// The ID field is cleared so that the user retypes an ID like "db2/admin" rather than
			// editing it.
			if (isSpecialChars(uIdLocal)) {
				argsQC.getISPanel().getTextField(DB2_UID_ID).setText("");
				uIdInvalid = true;
			}

			if (uIdInvalid) {
				argsQC.getWizardUI().displayUserMessage(
						argsQC.getServices().resolveString(argsQC.getISFrame().getTitle()),
						LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
								"MsgUserIDInValid"), 1);
				argsQC.setReturnValue(exitVal);

			} else

			if (testDB2Password(uIdLocal, passwd)) {
				result = true;
			}

			else if (isDB2Stopped) {
				System.setProperty("ExitErrorMessage", LocalizedStringResolver.resolve(
						"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgDB2NotRunningForInst",
						new String[] { uIdLocal }));
				System.setProperty(DB2_INSTANCE_NOT_RUNNING_KEY, "YES");
			} else {
				argsQC.getWizardUI().displayUserMessage(
						argsQC.getServices().resolveString(argsQC.getISFrame().getTitle()),
						LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
								"MsgDB2UIDorPasswdWrong"), 1);
				// Resetting back to "NO"
				System.setProperty(DB2_INSTANCE_NOT_RUNNING_KEY, "NO");
				argsQC.setReturnValue(exitVal);
			}

			// Runs off Windows whatever the password test gave. The trailing ":" matches the first
			// field of an /etc/group line exactly, so "db2iadm1:" does not match a line for
			// "db2iadm10".
			if (!OSConfig.isWindows()) {
				String groupname = findDB2Group(scriptPath, uIdLocal);

				if (groupExists(groupname + ":")) {
					groupOK = true;
					System.setProperty("DB2GroupExist", "YES");
				} else {
					groupOK = false;
					System.setProperty("DB2GroupExist", "NO");

					System.setProperty("ExitErrorMessage",
									LocalizedStringResolver.resolve(
									"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
									"MsgDB2AdminGrpNotExist",
									new String[] { groupname }));

				}

			}

		}

		// The ID and password are published only when the attach worked and the group check, if
		// run, passed.
		if (!exitVal && !uIdInvalid && result && !isDB2Stopped && groupOK) {
			System.setProperty("TPCRMDB2AdminID", uIdLocal);
			System.setProperty("TPCRMDB2AdminPasswd", passwd);
			logEvent(this, "msg1", "DB2 Admin ID : " + uIdLocal);
			String oldProductVersion = System.getProperty("previous.version");
			// A case-insensitive match on "3.1" also reuses the DB2 credentials as the WAS admin
			// credentials.
			if (oldProductVersion != null && oldProductVersion.equalsIgnoreCase("3.1")) {
				logEvent(this, "dbg", "Found previous version to be 3.1, setting the WAS admin user id "+
						"to the DB2 user");
				System.setProperty("WAS_ADMIN_ID", uIdLocal);
				System.setProperty("WAS_ADMIN_PASS", passwd);
			}
		}
	}

	private Set getSpecialChars() {

		Set set = new HashSet();

		// The asterisk appears twice; the set keeps a single entry for it.
		final String SPECIAL_CHARS = "/*{}:|<>+=;,?*@";
		final char[] specialCharsArray = SPECIAL_CHARS.toCharArray();

		for (int i = 0; i < specialCharsArray.length; i++) {

			set.add(new Character(specialCharsArray[i]));
		}

		return set;

	}

	private boolean isSpecialChars(String uIdLocal) {

		boolean result = false;
		final char[] uIdArrayLocal = uIdLocal.toCharArray();

		final Set specialCharsSet = getSpecialChars();

		// Stops at the first match, e.g. "db2@inst" returns true at '@'.
		for (int i = 0; i < uIdArrayLocal.length; i++) {

			if (specialCharsSet.contains(new Character(uIdArrayLocal[i]))) {
				result = true;
				break;
			}
		}
		return result;// if there is a special char then return true

	}

	private boolean testDB2Password(String DB2UId, String DB2Pwd) {

		logEvent(this, "dbg", "Enter: testDB2Password");

		boolean returnVal = false;
		int exitValueDB2Instance;
		String[] commandArgs;

		// On Windows, db2cmd runs "db2 attach to <instance> user <id> using '<pwd>'", with the
		// password in single quotes.
		if (OSConfig.isWindows()) {
			commandArgs = new String[] { db2cmd, "-c", "-w", "-i", "db2", "attach", "to", db2inst, "user", DB2UId,
					"using", "'" + DB2Pwd + "'" };

		} else { // unix case
			// Off Windows, DB2Config's instance user is updated first when it differs, before its
			// profile path is passed to instattach.sh along with the ID and quoted password.
			if (!DB2UId.equals(DB2Config.getDB2InstanceUser())) {
				DB2Config.setDB2InstanceUser(this, DB2UId);
			}
			commandArgs = new String[] { "sh", scriptPath + "/instattach.sh", DB2Config.getDB2Profile(), DB2UId,
					"'" + DB2Pwd + "'" };
		}

		StringBuffer stdout = new StringBuffer();
		StringBuffer stderr = new StringBuffer();
		// The password also goes to CmdRunner.exec as a separate argument beside the command
		// array.
		exitValueDB2Instance = CmdRunner.exec(commandArgs, stdout, stderr, this, DB2Pwd);
		logEvent(this, "dbg", "return code  - " + exitValueDB2Instance);

		int noError = 0;

		// Only exit code 0 counts as a successful attach; any other code is a failed login.
		if (exitValueDB2Instance == noError) {

			// Logged into DB2 Instance
			returnVal = true;
		} else {
			returnVal = false;

		}
		logEvent(this, "dbg", "Exit: testDB2Password = " + returnVal);
		return returnVal;
	}

	public void initializeUITPCRMDB2UIDPasswd2(ISDialogContext argDC) {

		ISFlowLabel flowLabel = argDC.getISPanel().getFlowLabelControl(DB2_UID_TITLE_ID);
		String toContinueStr = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
				"StrProductName");

		String adminMsg = "";

		String[] toContinueStrArr = new String[1];
		toContinueStrArr[0] = toContinueStr;
		adminMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
				"StrEnterDB2Admin", toContinueStrArr);

		String adminMsgForUnix = LocalizedStringResolver.resolve(
				"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrDB2InstanceUserForUnix",
				toContinueStrArr);

		// The Windows heading is set only when TPCRMDB2Install is "YES"; an OS name outside the
		// listed ones leaves the label untouched.
		if ("Windows".equals(argDC.resolveString("$J(TPCRMOSName)"))
				&& argDC.resolveString("$J(TPCRMDB2Install)").equals("YES")) {
			flowLabel.setText(adminMsg);
		}
		else if ("AIX".equals(argDC.resolveString("$J(TPCRMOSName)"))
				|| "Red Hat Enterprise Linux".equals(argDC.resolveString("$J(TPCRMOSName)"))
				|| "SUSE Linux Enterprise Server".equals(argDC.resolveString("$J(TPCRMOSName)"))) {
			flowLabel.setText(adminMsgForUnix);

			ISTextField uIdCtl = null;
			uIdCtl = argDC.getISPanel().getTextField(DB2_UID_ID);
			// Pre-fills the ID with the instance user currently held by DB2Config.
			uIdCtl.setText(DB2Config.getDB2InstanceUser());
		}
	}

	private String findDB2Group(String scriptPath, String instance) {

		// The instance argument is not used; only the script path and DB2 profile shape the
		// command.
		String commandString = "sh " + scriptPath + "/getdbmcfg.sh" + " " + DB2Config.getDB2Profile();

		// Executing a general system command
		Process whoami;
		String value = "";

		Runtime runtime = Runtime.getRuntime();

		try {
			whoami = runtime.exec(commandString);
			// Waits for the script to exit before reading its whole stdout.
			whoami.waitFor();

			InputStream instUserGrp = whoami.getInputStream();

			BufferedReader instUserRdr = new BufferedReader(new InputStreamReader(instUserGrp));

			String line;

			while ((line = instUserRdr.readLine()) != null) {

				// If several lines mention SYSADM_GROUP, the last one wins. "SYSADM_GROUP =
				// DB2IADM1" yields "DB2IADM1"; a line without "=" yields the whole trimmed line.
				// The result stays "" on an exception.
				if (line.indexOf("SYSADM_GROUP") >= 0) {

					value = line.substring((line.indexOf("=") + 1)).trim();
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return value;
	}

	private boolean groupExists(String expectedGrp) {

		boolean grpExists = false;
		System.out.println("Entering " + "TPCRMQueryDB2InstCheck " + "groupExists()");

		Runtime runtime = Runtime.getRuntime();

		try {
			Process whoami;
			whoami = runtime.exec("cat /etc/group");
			InputStream instUserGrp = whoami.getInputStream();
			BufferedReader instUserRdr = new BufferedReader(new InputStreamReader(instUserGrp));

			String line = new String();

			while ((line = instUserRdr.readLine()) != null) {

				// lastIndexOf equal to 0 means the text starts the line and does not recur later
				// in it. The lowercase try lets "DB2IADM1:" match the line
				// "db2iadm1:x:101:db2inst1".
				if (line.lastIndexOf(expectedGrp.toLowerCase()) == 0
						|| line.lastIndexOf(expectedGrp) == 0) {
					grpExists = true;
					// Records the group name as spelled in /etc/group, i.e. the text before the
					// first colon.
					System.setProperty("TPCRMDB2ADMNS",
							(line.substring(0, line.indexOf(":"))));
					break;
				}

			}
		} catch (Exception ex) {
			System.out.println("Exceptions in finding group " + ex);
		}
		return grpExists;
	}

	public void logEvent(Object source, String logName, Object obj) {
		// Before the exit handler has stored a context, events go to the global installer log.
		if (myContext != null) {
            myContext.logEvent( source, logName, obj );
		} else {
            LogUtils.getLog().logEvent( source, logName, obj );
		}
	}

    public WizardServices getServices()
	{
		if (myContext != null) {
			return myContext.getServices();
		} else {
			return null;
		}
	}


	public String resolve(String s) {
		if (myContext != null) {
			return myContext.resolveString(s);
		} else {
			// With no context, the string comes back unresolved, exactly as passed in.
			return s;
		}
	}

}
