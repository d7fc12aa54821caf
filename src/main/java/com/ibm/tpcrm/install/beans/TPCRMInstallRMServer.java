/*
 * Runs as an installer product action that sets up a server component's data store and deploys the
 * application by running a JACL script through an admin command. On install it either builds and
 * seeds an embedded Derby database (DDL files, then two user rows, then a shutdown) or only
 * records the TPCRMDB2AdminPasswd value, and then calls installRMServer. On replace it may apply
 * the migration DDL and then runs the update script. Both paths first copy their script to the
 * temp directory, run it with CmdRunner, and turn a failing return code into ProductException 7
 * after setting the ExitErrorMessage system property.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.AuthConfig;
import com.ibm.tpcrm.install.beans.config.DB2Config;
import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.ibm.tpcrm.install.beans.config.PropHandler;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

import javax.sql.DataSource;

import org.apache.derby.jdbc.EmbeddedDataSource;

public class TPCRMInstallRMServer extends ProductAction implements CommandEnvironment {

	/**
	 * Returned unchanged by both getEstimatedTimeToInstall and getEstimatedTimeToReplace; the
	 * constructor sets it to 1500.
	 */
	int estimatedTime;

	/**
	 * Holds the admin command path. Both installRMServer and updateRMServer overwrite it with the
	 * EmbeddedWsadminCommand value before building their command lines, and installRMServer also
	 * saves it as a product bean property.
	 */
	String WasAdminPath;

	public TPCRMInstallRMServer() {
		super();
		estimatedTime = 1500;
		WasAdminPath = "";
	}

	/**
	 * Throws only when status is false: it logs msg with the code appended, puts the same text in
	 * the ExitErrorMessage system property, and throws ProductException carrying rc. For example,
	 * status false, rc 7 and msg "Copy" give "Copy Failed with error code: 7". When status is true
	 * it does nothing.
	 */
	private void assertReturnCode(boolean status, int rc, String msg) throws ProductException {

		if (!status) {
			String errMsg = msg + " Failed with error code: " + rc;
			logEvent(this, "err", errMsg);
			System.setProperty("ExitErrorMessage", errMsg);

			throw new ProductException(rc);
		}
	}

	/**
	 * Progress is opened with 8 units here and closed only after installRMServer returns, so a
	 * ProductException from installRMServer leaves endComponent and the exit log unreached.
	 */
	public void install(ProductActionSupport support) throws ProductException {
		logEvent(this, "dbg", "Enter: install()");

		ProgressTracker.beginComponent(8, support);
		/* Reset the status message to this components name */
		String componentName = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrTPCRMInstallRMServer");
		support.getOperationState().setStatusDetail(componentName);

		ProgressTracker.moveProgress();

		ProductService pService = null;
		try {
			// A failed lookup is only logged, which leaves pService null for the property writes
			// below.
			pService = (ProductService) getService("productService");
		} catch (Exception e) {
			logEvent(this, "err", e);
		}

		// This choice decides what goes into product.xml: the DB_IS_CLOUDSCAPE flag after the
		// embedded store is built, or otherwise only the resolved password.
		boolean useCloudScape = DB2Config.useCloudscape(this);

		if (useCloudScape) {
			setupCloudscape();
			try {
				pService.setProductBeanProperty("/product.xml", null, "DB_IS_CLOUDSCAPE", "true");
			} catch (ServiceException e) {
				logEvent(this, "err", e);
			}
		} else {
			//If they are not using Cloudscape, then just store their password.
			try {
				pService.setProductBeanProperty("/product.xml", null, "DB2passwd", resolveString("$J(TPCRMDB2AdminPasswd)"));
			} catch (ServiceException e) {
				logEvent(this, "err", e);
			}
		}

		ProgressTracker.moveProgress();
		installRMServer(support);

		ProgressTracker.endComponent();
		logEvent(this, "dbg", "Exit: install()");
	}

	/**
	 * Order matters here. The data source must exist before the DDL creates the tables, and the
	 * user rows can only be inserted once the csmuser table exists. Any Throwable from these steps
	 * is logged, and the method then returns normally.
	 */
	private void setupCloudscape() throws ProductException {
		logEvent(this, "dbg", "Enter: setupCloudscape()");

		try {
			EmbeddedDataSource ds = getCloudscapeDatasouce();

			buildNewCloudscapeDB(ds);
			insertCloudscapeUsers(ds);

			try {
				// Derby reports a successful database shutdown by throwing an SQLException, so
				// reaching this catch block is the normal outcome and is logged at debug level
				// only.
				ds.setShutdownDatabase("shutdown");
				ds.getConnection().close();
			} catch (SQLException e) {
				logEvent(this, "dbg", "Expected a Cloudscape shutdown exception...");
				logEvent(this, "dbg", e.getMessage());
				logEvent(this, "dbg", "Cloudscape shutdown");
			}
		} catch (Throwable t) {
			logEvent(this, "err", "Unable to fully setup cloudscape.");
			logEvent(this, "err", t);
			assertReturnCode(true, -1, "Unable to create Internal Data Store.");
		}

		logEvent(this, "dbg", "Exit: setupCloudscape()");
	}

	/**
	 * Tries up to 5 times and sleeps 5 seconds before each try, so even a first-try success costs
	 * 5 seconds, and five failures cost about 25. A normal connection or SQL state XJ004 ends the
	 * loop. For XJ004 the create attribute is set, so the next getConnection by a caller creates
	 * the database. After five other failures the source is returned unchanged, and callers meet
	 * the same error on their own connections.
	 */
	private EmbeddedDataSource getCloudscapeDatasouce() {
		EmbeddedDataSource ds = new EmbeddedDataSource();

		// The database name uses forward slashes, so a Windows path such as C:\data\db becomes
		// C:/data/db.
		ds.setDatabaseName(DB2Config.getCloudscapeDB(this).replace('\\', '/'));

		boolean dbCreated = false;
		int attemptedConnections = 0;
		while (!dbCreated && attemptedConnections < 5) {
			logEvent(this, "dbg", "Wait 5 seconds...");

			try {
				Thread.sleep(5000);
			} catch (InterruptedException e3) {
				logEvent(this, "err", e3);
			}

			attemptedConnections++;
			try {
				ds.getConnection();

				dbCreated = true;
			} catch (SQLException e) {
				if ("XJ004".equals(e.getSQLState())) {
					//The database might not be there yet.  We need to create it.
					logEvent(this, "dbg", "The Cloudscape database does not exist. Creating DB now...");
					ds.setCreateDatabase("create");

					dbCreated = true;
				} else {
					logEvent(this, "err", e);

					if (e.getNextException() != null) {
						logEvent(this, "err", "Logging Next exception: ");
						logEvent(this, "err", e.getNextException());
					}

					logEvent(this, "dbg",
							"Could not connect to the cloudscape DB. Going to wait 5 seconds and try again. The locks might still be held.");
				}
			}
		}

		return ds;
	}

	/**
	 * Inserts two rows into repmgr.csmuser over one connection: the fixed csmgui account with
	 * value 2, and the resolved user with value 0, both with the administrator permission class.
	 * The user comes from the TPCRMCLIID system property unless LDAP authentication is configured,
	 * in which case the LDAP user replaces it. An SQLException from either insert is only logged,
	 * and a failure on the first insert skips the second.
	 */
	private void insertCloudscapeUsers(DataSource dataSource) {
		String user = System.getProperty("TPCRMCLIID");
		logEvent(this, "dbg", "TPCRMCLIID = " + user);

		logEvent(this, "dbg", "Use LocalOS? " + AuthConfig.isLocalOS(this));
		logEvent(this, "dbg", "Use LDAP? " + AuthConfig.isLDAP(this));

		if (AuthConfig.isLDAP(this)) {
			user = AuthConfig.getLDAPUser(this);
		}

		try {
			Connection con = dataSource.getConnection();
			Statement stmt = con.createStatement();
			StringBuffer query = new StringBuffer();

			query.append("insert into repmgr.csmuser values('csmgui', 2, " +
					"'com.ibm.csm.common.permission.AdministratorPermission', 'Administrator', '*')");
			String query1 = query.toString();
			logEvent(this, "dbg", query1);
			stmt.executeUpdate(query1);

			query = new StringBuffer();
			query.append("insert into repmgr.csmuser values(?");
			query.append(", 0, " + "'com.ibm.csm.common.permission.AdministratorPermission', 'Administrator', '*')");
			String query2 = query.toString();
			logEvent(this, "dbg", query2 + " [" + user + "]");
			PreparedStatement userStmt = con.prepareStatement(query2);
			// String.valueOf turns a null user into the four-character text "null" rather than an
			// SQL NULL.
			userStmt.setString(1, String.valueOf(user));
			userStmt.executeUpdate();
			userStmt.close();

			stmt.close();
		} catch (SQLException e) {
			logEvent(this, "err", e);
		}

	}

	/**
	 * Applies the nine DDL files from the database directory in array order, each through
	 * applyDDLtoCloudscape with its own connection. A missing file is logged and skipped, so a
	 * partial set still applies whatever is present.
	 */
	private void buildNewCloudscapeDB(DataSource ds) {
		String ddlBaseDir = DB2Config.getDatabaseDir(this);

		String ddlStatements[] =
				new String[] { "RMTables.ddl", "HWTables.ddl", "ECTables.ddl", "SVCHWTables.ddl", "RMTables_bak.ddl",
						"HWTables_bak.ddl", "ECTables_bak.ddl", "SVCHWTables_bak.ddl", "DatabaseMigration.ddl" };

		for (int i = 0; i < ddlStatements.length; i++) {
			FileReader fin = null;
			try {
				File f = new File(ddlBaseDir, ddlStatements[i]);
				logEvent(this, "buildNewCloudscapeDB", "Looking for: " + f.getAbsolutePath());
				fin = new FileReader(f);
			} catch (FileNotFoundException fnfex) {
				logEvent(this, "buildNewCloudscapeDB", "Cannot find DDL " + ddlStatements[i]);
				continue;
			}

			if (fin != null) {
				applyDDLtoCloudscape(fin, ds);
			}
		}
	}

	/**
	 * Reads the whole file into one space-joined string, dropping lines that begin with "--", then
	 * splits it on ";" and runs each non-blank piece as its own statement. For example, "create
	 * table t (a int);" followed by "-- note" and "create index i on t(a);" gives two statements.
	 * A failing statement is logged at debug level and the rest still run, so re-applying DDL over
	 * existing tables does not stop the loop. An IOException while reading returns before any
	 * statement runs.
	 */
	private void applyDDLtoCloudscape(FileReader fin, DataSource ds) {
		logEvent(this, "dbg", "applyDDLtoCloudscape: Found file");
		StringBuffer ddlStatement = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(fin);

			String strLine = reader.readLine();
			while (strLine != null) {
				// Only lines whose first characters are "--" are dropped; an indented comment, or
				// one trailing after SQL on the same line, stays in the text.
				if (strLine.startsWith("--")) {
					strLine = reader.readLine();
					continue;
				}
				ddlStatement.append(strLine).append(" ");

				strLine = reader.readLine();
			}

		} catch (IOException e1) {
			logEvent(this, "dbg", e1);
			return;
		}

		// The split is plain text on ";", so every semicolon in the joined text ends a statement,
		// including one inside a quoted literal.
		StringTokenizer statementReader = new StringTokenizer(ddlStatement.toString(), ";");
		Connection con = null;
		try {
			con = ds.getConnection();
			while (statementReader.hasMoreTokens()) {
				String statement = statementReader.nextToken().trim();

				if (statement.length() <= 0) // skip empty statements
				{
					continue;
				}
				logEvent(this, "dbg", "applyDDLtoCloudscape: " + statement);

				Statement stmt = null;
				try {
					stmt = con.createStatement();

					Statement st = con.createStatement();
					st.execute(statement);
				} catch (SQLException sqlex) {
					logEvent(this, "dbg", "applyDDLtoCloudscape: Possible Error (if not expected):");
					logEvent(this, "dbg", "applyDDLtoCloudscape: " + sqlex.getMessage());
				} finally {
					if (stmt != null) {
						stmt.close();
					}
				}
			}
		} catch (SQLException e) {
			logEvent(this, "err", e);
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					logEvent(this, "err", e);
				}
			}
		}
	}

	/**
	 * Only opens and closes a 4-unit progress component; nothing is removed here.
	 */
	public void uninstall(ProductActionSupport support) throws ProductException {

		logEvent(this, "dbg", "Enter: uninstall");

		ProgressTracker.beginComponent(4, support);

		ProgressTracker.endComponent();

		logEvent(this, "dbg", "Exit: uninstall()");
	}

	/**
	 * Returns at once, with no progress component opened, when PropHandler reports
	 * WEBSPHERE_STOP_FAILED. Otherwise the migration DDL runs only for an installation already on
	 * the embedded store, and then updateRMServer runs the update script.
	 */
	public void replace(ProductAction replacedAction, ProductActionSupport support) throws ProductException {

		logEvent(this, "dbg", "Enter: replace()");
		if (PropHandler.WEBSPHERE_STOP_FAILED.isTrue()) {
			logEvent(this, "dbg", "Exit: replace() - WEBSPHERE_STOP_FAILED is true");
			return;
		}

		ProgressTracker.beginComponent(4, support);
		/* Reset the status message to this components name */
		String componentName = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrTPCRMInstallRMServer");
		support.getOperationState().setStatusDetail(componentName);

		ProgressTracker.moveProgress();

		boolean updateCloudscape = DB2Config.alreadyUsingCloudscape(this);
		if (updateCloudscape) {
			updateCloudscape();
		}

		updateRMServer(support);

		ProgressTracker.endComponent();

		logEvent(this, "dbg", "Exit: replace()");
	}

	/**
	 * Applies only DatabaseMigration.ddl from the TPCRM/CSM-Server/database folder under
	 * is.external.home, then shuts the database down; as in setupCloudscape, the shutdown
	 * SQLException is the expected result. A missing file is logged, and the shutdown still
	 * happens.
	 */
	private void updateCloudscape() {
		logEvent(this, "dbg", "Enter: updateCloudscape()");

		EmbeddedDataSource ds = getCloudscapeDatasouce();

		String dbDdlFilePath =
				resolveString("$J(is.external.home)") + File.separator + "TPCRM" + File.separator + "CSM-Server" + File.separator
						+ "database" + File.separator + "DatabaseMigration.ddl";
		try {
			File f = new File(dbDdlFilePath);
			logEvent(this, "dbg", "Looking for: " + f.getAbsolutePath());
			FileReader fin = new FileReader(f);
			applyDDLtoCloudscape(fin, ds);
		} catch (FileNotFoundException fnfex) {
			logEvent(this, "dbg", "Cannot find DDL " + dbDdlFilePath);
		}

		try {
			ds.setShutdownDatabase("shutdown");
			ds.getConnection();
		} catch (SQLException e) {
			logEvent(this, "dbg", "Shutdown Cloudscape.");
		}

		logEvent(this, "dbg", "Exit: updateCloudscape()");
	}

	public int getEstimatedTimeToReplace() {
		logEvent(this, "dbg", "Entering TPCRMInsatllRMServer getEstimatedTimeToReplace()");

		return estimatedTime;
	}

	/**
	 * Registers fileService, which copyFileToTempDir looks up at run time, and packs this
	 * package's own ClassLoader class. That same-package class shadows java.lang.ClassLoader, so
	 * the loadAll call below is made on it. An IOException is logged.
	 */
	public void build(ProductBuilderSupport support) {
		super.build(support);
		support.putRequiredService("fileService");

		try {
			support.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
			ClassLoader.loadAll(support, this);
		} catch (IOException e) {
			logEvent(this, "err", e);
		}

	}

	public int getEstimatedTimeToInstall() {
		return estimatedTime;
	}

	// Copy a file to temp dir and return the new path
	private String copyFileToTempDir(String source) {

		// Returns null when the source is missing, the source path itself when the copy leaves no
		// file in the temp directory, and otherwise the temp copy's path, which is marked for
		// deletion when the JVM exits. On Windows the copy runs through xcopy and its return code
		// is not checked; elsewhere the file service copies with overwrite and then sets
		// permissions. Any exception during copying is logged and falls through to the existence
		// check.
		String targetDir = System.getProperty("java.io.tmpdir");
		File inputFile = new File(source);
		if (!inputFile.exists()) {
			logEvent(this, "err", "ERROR: the source file does not exist. " + source);
			return null;
		}

		File outputFile = new File(targetDir, inputFile.getName());
		boolean costum = true;

		try {
			logEvent(this, "dbg", "Copying " + source + " to " + targetDir + ", overwrite = " + costum);

			if (OSConfig.isWindows()) {
				CmdRunner.exec("xcopy " + "\"" + source + "\"" + " " + "\"" + targetDir + "\"", this);
			} else {
				// Use InstallShiled fileService copyFile
				FileService fs = (FileService) getService("fileService");
				String output = outputFile.getPath();
				logEvent(this, "dbg", "Using InstallShiled copyFile to copy " + source + " to " + output);
				fs.copyFile(source, output, costum);

				// Set the permissions on *nix for this file (chmod 700)
				FileAttributes attr = new FileAttributes();
				// 448 is octal 0700, so the copy gets read, write and execute permission for
				// the owner only.
				attr.setAttributeState(448, true);
				// 63 is octal 077, the six bits below the owner bits, which are cleared so group
				// and others get no access.
				attr.setAttributeState(63, false);
				logEvent(this, "dbg", "Setting file " + output + " attributes.");
				fs.setFileAttributes(output, attr);
			}
		} catch (Exception e) {
			logEvent(this, "err", e);
		}

		if (!outputFile.exists()) {
			logEvent(this, "err", "ERROR: the target file does not exist. " + outputFile.getPath());
			return source;
		}

		outputFile.deleteOnExit();

		return outputFile.getPath();
	}

	// Installs the RM server application by running the install JACL script through wsadmin.
	private void installRMServer(ProductActionSupport support) throws ProductException {
		// Any ProductException, including the two raised here with code 7, is logged and rethrown.
		// Any other exception, such as a failed service lookup or property write, is only logged,
		// and the method returns as if the install succeeded.
		logEvent(this, "dbg", "Enter: installRMServer()");

		try {
			// This first value is replaced by the EmbeddedWsadminCommand value below before it is
			// used or saved.
			WasAdminPath = resolveString("$J(WasAdminPath)");

			String rmJaclPath = copyFileToTempDir(resolveString("$J(RM_InstalljaclPath)"));
			logEvent(this, "dbg", "Going to use the JACL file at " + rmJaclPath);

			String safeJaclPath = rmJaclPath;
			String installableApp = resolveString("$J(InstallableAppsTargetPath)");
			if (OSConfig.isWindows()) {
				// On Windows the script argument gets forward slashes, so C:\apps\x becomes
				// C:/apps/x.
				installableApp = resolveString("$J(InstallableAppsTargetPath)").replace('\\', '/');
			}

			new String();

			WasAdminPath = resolveString("$J(EmbeddedWsadminCommand)");

			String vtpsUserName_cmd = resolveString("$J(TPCRMCLIID)");
			String vtpsPasswd_cmd = resolveString("$J(TPCRMCLIPasswd)");
			ProductService pService = (ProductService) getService("productService");
			// These product.xml properties keep the admin command, the CLI password and ID, and
			// the install location. They are written before the script runs, so they are saved
			// even when it fails.
			pService.setProductBeanProperty("/product.xml", null, "WasAdminPath", WasAdminPath);
			pService.setProductBeanProperty("/product.xml", null, "TPCRMCLIPasswd", vtpsPasswd_cmd);
			pService.setProductBeanProperty("/product.xml", null, "TPCRMCLIID", vtpsUserName_cmd);

			String logFile = resolveString("$P(absoluteInstallLocation)");
			pService.setProductBeanProperty("/product.xml", null, "logFilePath", logFile);

			ProgressTracker.moveProgress();

			String rm_installJacl = safeJaclPath;
			// The copy step returns null when the JACL file is missing.
			if (rm_installJacl == null || !(new File(rm_installJacl)).exists()) {
				String productName = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName");
				System.setProperty("ExitErrorMessage", LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgInstallFailed",
						new String[] { productName, logFile }));
				logEvent(this, "err", "RM_Install.jacl Dose not Exists.");
				throw new ProductException(7);
			}
			ProgressTracker.moveProgress();

			String command;
			// On Windows each path is wrapped in double quotes; elsewhere the parts are joined
			// with single spaces and no quotes. The order is: admin command, "-conntype NONE -f",
			// the copied script path, then the installable app path as the script argument.
			if (OSConfig.isWindows()) {
				command =
						"\"" + WasAdminPath + "\"" + " " + "-conntype NONE -f" + " " + "\"" + rm_installJacl + "\"" + " " + "\""
								+ installableApp + "\"";
			} else {
				command = WasAdminPath + " " + "-conntype NONE -f" + " " + rm_installJacl + " " + installableApp;
			}

			logEvent(this, "dbg", "install RM Serever command " + command);
			int rtnCode = CmdRunner.exec(command, this);

			if (rtnCode != 0) {
				logEvent(this, "err", "install RM Serever command Failed rc value" + rtnCode);
				String productName = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName");
				System.setProperty("ExitErrorMessage", LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgInstallFailed",
						new String[] { productName, logFile }));
				// This exception, like the one above, is logged and passed on to the caller,
				// so a failed install stops install().
				throw new ProductException(7);
			} else {
				logEvent(this, "dbg", "install RM Serever command rc value" + rtnCode);
			}

		} catch (ProductException e) {
			logEvent(this, "err", e);
			throw e;
		} catch (Exception e) {
			logEvent(this, "err", e);
		}

		logEvent(this, "dbg", "Exit: installRMServer()");
	}

	/**
	 * Uses RM_Update.jacl from the Scripts folder under CdRootDir and passes that media's
	 * TPCRM/CSM-Server folder as the script argument. Unlike installRMServer it has no catch, so
	 * any exception reaches replace.
	 */
	private void updateRMServer(ProductActionSupport support) throws ProductException {

		logEvent(this, "dbg", "Enter: updateRMServer()");

		String cdRootDir = resolveString("$J(CdRootDir)");
		logEvent(this, "dbg", "cdDrive - " + cdRootDir);

		// copy jacl file to temp folder a return new path
		String rmUpdateJaclPath =
				copyFileToTempDir(cdRootDir + File.separator + "Scripts" + File.separator + "RM_Update.jacl");

		// The path is null when RM_Update.jacl is missing from the media: the check below reports it.
		if (rmUpdateJaclPath != null) {
			// Published for other code that reads RM_updatejaclPath, and set only when the copy
			// step returned a path.
			System.setProperty("RM_updatejaclPath", rmUpdateJaclPath);
		}

		// CSM-Server directory on the installation media
		String InstallDirectoryPath = cdRootDir + File.separator + "TPCRM" + File.separator + "CSM-Server";
		if (OSConfig.isWindows()) {
			InstallDirectoryPath = InstallDirectoryPath.replace('\\', '/');
		}

		new String();

		WasAdminPath = resolveString("$J(EmbeddedWsadminCommand)");

		String logFile = resolveString("$P(absoluteInstallLocation)");

		String rm_updateJacl = rmUpdateJaclPath;

		if (rm_updateJacl == null || !(new File(rm_updateJacl).exists())) {
			String productName = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName");
			System.setProperty("ExitErrorMessage", LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgInstallFailed",
					new String[] { productName, logFile }));
			logEvent(this, "err", "RM_update.jacl Dose not Exists. : " + rm_updateJacl);
			throw new ProductException(7);
		}
		ProgressTracker.moveProgress();

		String command;
		if (OSConfig.isWindows()) {
			command =
					"\"" + WasAdminPath + "\"" + " " + "-conntype NONE -f" + " " + "\"" + rm_updateJacl + "\"" + " " + "\""
							+ InstallDirectoryPath + "\"";
		} else {
			command =
					WasAdminPath + " " + "-conntype NONE -f" + " " + rm_updateJacl + " " + InstallDirectoryPath;
		}

		logEvent(this, "dbg", "update RM Serever command " + command);
		int rtnCode = CmdRunner.exec(command, this);

		// Return codes 0 and 99 both count as success; any other value sets ExitErrorMessage and
		// throws ProductException 7. For example, rc 99 logs "update RM Serever command rc
		// value99" and returns normally.
		if (rtnCode != 0 && rtnCode != 99) {
			logEvent(this, "err", "udpate RM Serever command Failed rc value" + rtnCode);
			String productName = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrProductName");
			System.setProperty("ExitErrorMessage", LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgInstallFailed",
					new String[] { productName, logFile }));
			throw new ProductException(7);
		} else {
			logEvent(this, "dbg", "update RM Serever command rc value" + rtnCode);
		}

		logEvent(this, "dbg", "Exit: updateRMServer()");
	}

	/**
	 * Reserves 10485760 bytes, which is 10 × 1024 × 1024, at the product's install location for a
	 * replace.
	 */
	public RequiredBytesTable getRequiredBytesForReplace() throws ProductException {

		logEvent(this, "dbg", "Enter: getRequiredBytes()");

		RequiredBytesTable table = new RequiredBytesTable();
		String targetPath = getProductTree().getInstallLocation(this);
		table.addBytes(targetPath, 10485760L);

		logEvent(this, "dbg", "Exit: getRequiredBytes()");
		return table;
	}

	/**
	 * Exposes the installer's resolveString through CommandEnvironment, so code holding this
	 * object as that interface can resolve $J(...) and $P(...) expressions.
	 */
	public String resolve(String value) {
		return resolveString(value);
	}
}
