/*
 * Copies property, keystore, EAR, ITLM, HA database and script files from source folders named by
 * installer variables into target folders, as an installer product action. install creates every
 * target folder through createDirectory, which also resets attributes on anything already inside.
 * It then runs copyFiles once per source folder, filtering by extension with
 * InternalFilenameFilter where needed, and sets attributes on each copied file. old_install is a
 * longer path that pre-creates named target files and copies them one at a time, and replace
 * recopies ITLM and new keystore and property files on update. All file work goes through the
 * fileService registered in build; a failure caught in copyFiles, or a service failure in
 * old_install, sets the ExitErrorMessage system property and throws ProductException(7).
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.ibm.tpcrm.install.beans.config.WebSphereConfig;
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

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * @function The TPCRMCopyFiles product action is used to copy files
 * to the target folders
 */
public class TPCRMCopyFiles extends ProductAction implements
		CommandEnvironment {

	/**
	 * Set only by old_install, from $J(FileSeparator), which also writes it to the product bean;
	 * install and copyFiles join paths with File.separator instead, so this stays empty unless
	 * old_install runs.
	 */
	private String fileSeaperator = "";

	/**
	 * Line array handed to createAsciiFile each time old_install pre-creates a target file before
	 * copying over it.
	 */
	private String[] garbageArrr = { "" };

	/**
	 * Returned as-is by getEstimatedTimeToInstall.
	 */
	private int estimatedTime = 50;

	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes, reported against the install location by
	 * getRequiredBytes.
	 */
	private long bytesRequired = 5 * 1024 * 1024; // 5 MB

	/**
	 * Every target folder is created before any copy, so copyFiles can write straight into it. A
	 * ProductException from any copyFiles call ends the method, so the remaining copies and
	 * endComponent do not run.
	 */
	public void install(ProductActionSupport support) throws ProductException {

		logEvent(this, "dbg", "Enter: install()");

		// Progress is begun here, moved once after the folders exist, and ended only after the
		// last copy.
		ProgressTracker.beginComponent(3, support);

		// Cleared up front, so any message the property holds after this method comes from a copy
		// failure in this run.
		System.setProperty("ExitErrorMessage", "");

		String localizedmessage = LocalizedStringResolver.resolve(
				"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
				"StrTPCRMCopyFile");

		support.getOperationState().setStatusDetail(localizedmessage);

		// All paths are resolved from installer variables before anything touches disk; none are
		// checked here, and a missing source folder is only noticed when copyFiles tries to list
		// it.
		String srcESSClientFPath = resolveString("$J(ESSClientDirSourcePath)");

		String srcCsmServerPropFilePath = resolveString("$J(CSMServerSourcePath)");

		String srcCSMGUIPropFilePath = resolveString("$J(CSMGUISourcePath)");

		String srcTPCRMITLMPath = resolveString("$J(TPCRMITLMSourcePath)");

		String srcHADBPath = resolveString("$J(HADataBaseSourcePath)");

		String srcCSMJksFilePath = resolveString("$J(CSMServerjksSourcePath)");

		String srcESSApiTrustJksFileSrcPath = resolveString("$J(CSMClientSourcePath)");

		String srcCSMEARFile = resolveString("$J(CSMEARSourcePath)");

		String srcCSMGUIEARFile = resolveString("$J(CSMGUIearSourcePath)");

		String srcScriptsPath = resolveString("$J(scriptPath)");

		String trgPropertyFilePath = resolveString("$J(PropFileTargetPath)");

		String trgJksFilePath = resolveString("$J(jksFileTargetPath)");

		String trgHAFileTargetPath = resolveString("$J(HAFileTargetPath)");

		String trgITLMPath = resolveString("$J(TPCRMITLM)");

		String trgEARPath = resolveString("$J(InstallableAppsTargetPath)");

		String trgScriptPath = resolveString("$J(scriptTargetPath)");

		// createDirectory also walks any existing contents, so files already in these folders get
		// the 511 mask before new files are copied in.
		createDirectory(trgPropertyFilePath);

		createDirectory(trgJksFilePath);

		createDirectory(trgHAFileTargetPath);

		createDirectory(trgITLMPath);

		createDirectory(trgEARPath);

		if (!OSConfig.isWindows()) {

			createDirectory(trgScriptPath);
		}

		ProgressTracker.moveProgress();

		// The ESS client folder feeds two targets: only names ending in .properties go to the
		// property folder here, and only .jks names go to the keystore folder below.
		copyFiles(srcESSClientFPath, trgPropertyFilePath, true, "properties");

		// No extension filter, so every entry the folder lists is copied; true is passed as
		// overwrite to FileService.copyFile for each one.
		copyFiles(srcCsmServerPropFilePath, trgPropertyFilePath, true);

		copyFiles(srcCSMGUIPropFilePath, trgPropertyFilePath, true);

		copyFiles(srcCSMJksFilePath, trgJksFilePath, true);

		copyFiles(srcESSClientFPath, trgJksFilePath, true, "jks");

		copyFiles(srcESSApiTrustJksFileSrcPath, trgJksFilePath, true, "jks");

		// Both EAR source folders are filtered to .ear names, so other entries in those folders
		// are not copied.
		copyFiles(srcCSMEARFile, trgEARPath, true, "ear");

		copyFiles(srcCSMGUIEARFile, trgEARPath, true, "ear");

		copyFiles(srcHADBPath, trgHAFileTargetPath, true);

		copyFiles(srcTPCRMITLMPath, trgITLMPath, true);

		// Uses the same isWindows test as the folder creation above, so scripts are only copied
		// into a folder this method created.
		if (!OSConfig.isWindows()) {

			copyFiles(srcScriptsPath, trgScriptPath, true);
		}

		ProgressTracker.endComponent();

		logEvent(this, "dbg", "Exit: install()");
	}

	/**
	 * Example: fileType "jks" keeps csmKeyStore.jks but skips csmKeyStore.jks.bak, because the
	 * filter must match the whole name.
	 */
	private void copyFiles(String sourceDir, String targetDir,
			boolean overWrite, String fileType) throws ProductException {

		InternalFilenameFilter filter = null;

		// Left null when no fileType is given; File.listFiles(null) then returns every entry,
		// which is how the three-argument overload copies whole folders.
		if (fileType != null) {

			filter = new InternalFilenameFilter(fileType);
		}

		File sourceFileDir = new File(sourceDir);

		File[] files = sourceFileDir.listFiles(filter);

		// A source directory that does not exist or cannot be read makes listFiles return null; it
		// is logged and skipped so the remaining copies in install() still run.
		if (files == null) {

			logEvent(this, "err", "Cannot list source directory: " + sourceDir);

			return;
		}

		// Entries are handled in listFiles order, which the platform does not fix; a failure
		// partway leaves earlier entries copied and later ones not.
		for (int index = 0; index < files.length; index++) {

			// A failed copy sets the exit message and fails the step, as in old_install.
			try {

				// Looked up inside the try, so a failed lookup is handled the same way as a failed
				// copy.
				FileService fileService = (FileService) getService("fileService");

				String sourceFilePath = files[index].getPath();

				// Joined with the platform File.separator: target folder etcDir and entry
				// csmTrust.jks give etcDir/csmTrust.jks on Unix-like systems.
				String targetFilePath = targetDir + File.separator
						+ files[index].getName();

				logEvent(this, "dbg", "copyFile: copy " + sourceFilePath
						+ " to " + targetFilePath + " overwrite = "
						+ overWrite);

				fileService.copyFile(sourceFilePath, targetFilePath, overWrite);

				FileAttributes attributes = new FileAttributes();

				// The 511 mask (0777 octal) sets every attribute bit, so each copied file ends up
				// readable, writable and executable by all; keystore (.jks) files get only owner
				// read and write (0600 octal).
				boolean keyStore = files[index].getName().endsWith(".jks");
				// 0600 and 0177 together cover all nine bits of 0777, so for a keystore each bit
				// is set or cleared explicitly; for other files the clear mask is 0 and nothing is
				// cleared.
				attributes.setAttributeState(keyStore ? 0600 : 511, true);
				attributes.setAttributeState(keyStore ? 0177 : 0, false);

				fileService.setFileAttributes(targetFilePath, attributes);

			} catch (Exception exceptionObj) {

				logEvent(this, "err", exceptionObj.getMessage());
				System.setProperty(
						"ExitErrorMessage",
						LocalizedStringResolver
								.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
										"MsgTPCRMCopyfilesFailed"));

				// Thrown from inside the loop, so the rest of this folder and every later copy in
				// the caller are skipped.
				throw new ProductException(7);
			}
		}
	}

	/*
	 * Older install routine: creates the target directories and files, then
	 * copies each required file and directory to its target location
	 */
	public void old_install(ProductActionSupport support)
			throws ProductException {

		// Unlike install, this path records target paths on the product bean, pre-creates each
		// named target file, and copies named files one at a time through copyFile, which only
		// logs its own failures. It then copies three folders whole. Only exceptions thrown
		// directly in the try, such as a ServiceException from the product or file service, reach
		// the catches and fail the step.
		logEvent(this, "dbg", "Enter: install()");

		// Progress is moved six times between this begin and the endComponent at the end.
		ProgressTracker.beginComponent(10, support);

		System.setProperty("ExitErrorMessage", "");

		// Product install message

		String localizedmessage = LocalizedStringResolver.resolve(
				"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
				"StrTPCRMCopyFile");

		support.getOperationState().setStatusDetail(localizedmessage);

		// Joins every named file path below and is also stored on the product bean.
		fileSeaperator = resolveString("$J(FileSeparator)");

		// Compared as a literal against three names; only those get the script folder and script
		// copies, unlike install, which tests OSConfig.isWindows().
		String osName = resolveString("$J(TPCRMOSName)");

		try {

			FileService fileService = (FileService) getService("fileService");

			logEvent(this, "dbg", "Getting Source Path");
			System.out.println("Getting Source Path");

			// ESSClient Source Location Path

			String ESSClientSrcPath = resolveString("$J(ESSClientDirSourcePath)");

			logEvent(this, "dbg", "ESSClientSrcPath::" + ESSClientSrcPath);

			// CSM Server Source Location

			String CSMServerSrcPath = resolveString("$J(CSMServerSourcePath)");

			logEvent(this, "dbg", "CSMServerSrcPath::" + CSMServerSrcPath);

			// CSMGUI Source Location Path

			String CSMGUISrcPath = resolveString("$J(CSMGUISourcePath)");

			String srcITLMFileDirLoc = resolveString("$J(TPCRMITLMSourcePath)");

			String HADBSrcDirLoc = resolveString("$J(HADataBaseSourcePath)");

			String CSMServerJksSrcPath = resolveString("$J(CSMServerjksSourcePath)");

			String ESSApiTrustJksFileSrcPath = resolveString("$J(CSMClientSourcePath)");

			String srcCSMEARFile = resolveString("$J(CSMEARSourcePath)");

			logEvent(this, "dbg", "CSMEARSourcePath :: " + srcCSMEARFile);

			String srcCSMGUIEARFile = resolveString("$J(CSMGUIearSourcePath)");

			logEvent(this, "dbg", "CSMGUIearSourcePath :: "
					+ srcCSMGUIEARFile);

			// Target file path

			logEvent(this, "dbg", "Getting Target Path");

			String PropFileTargetPath = resolveString("$J(PropFileTargetPath)");

			String HAFileTargetPath = resolveString("$J(HAFileTargetPath)");

			String jksFileTargetPath = resolveString("$J(jksFileTargetPath)");

			String TPCRMITLMTargetPath = resolveString("$J(TPCRMITLM)");

			String TPCRMDiagsTargetPath = resolveString("$J(TPCRMDiags)");

			String trgEARPath = resolveString("$J(InstallableAppsTargetPath)");

			String trgScriptPath = resolveString("$J(scriptTargetPath)");

			String srcScriptPath = resolveString("$J(scriptPath)");

			ProductService productService = (ProductService) getService("productService");

			// set values in product bean

			productService.setProductBeanProperty("/product.xml", null,
					"PropFileTargetPath", PropFileTargetPath);

			productService.setProductBeanProperty("/product.xml", null,
					"HAFileTargetPath", HAFileTargetPath);

			productService.setProductBeanProperty("/product.xml", null,
					"jksFileTargetPath", jksFileTargetPath);

			productService.setProductBeanProperty("/product.xml", null,
					"TPCRMITLMTargetPath", TPCRMITLMTargetPath);

			productService.setProductBeanProperty("/product.xml", null,
					"TPCRMDiagsTargetPath", TPCRMDiagsTargetPath);

			productService.setProductBeanProperty("/product.xml", null,
					"FileSeparator", fileSeaperator);

			productService.setProductBeanProperty("/product.xml", null,
					"earFileTargetPath", trgEARPath);

			logEvent(this, "dbg",
					"Creating Required Directories On Target Machine");

			System.out.println("Creating Required Directories On Target Machine");

			// Folders are created through the service directly, not through createDirectory, so no
			// permission walk runs and a creation failure aborts the whole method.
			fileService.createDirectory(PropFileTargetPath);

			logEvent(this, "dbg", "Creating Directory" + jksFileTargetPath);
			fileService.createDirectory(jksFileTargetPath);

			logEvent(this, "dbg", "Creating Directory" + HAFileTargetPath);
			fileService.createDirectory(HAFileTargetPath);

			logEvent(this, "dbg", "Creating Directory" + TPCRMITLMTargetPath);
			fileService.createDirectory(TPCRMITLMTargetPath);

			logEvent(this, "dbg", "Creating Directory" + trgEARPath);

			fileService.createDirectory(trgEARPath);

			if ("AIX".equals(osName) || "Red Hat Enterprise Linux".equals(osName)
					|| "SUSE Linux Enterprise Server".equals(osName)) {

				logEvent(this, "dbg", "Creating Directory" + trgScriptPath);

				fileService.createDirectory(trgScriptPath);
			}

			ProgressTracker.moveProgress();

			// Log the messages

			logEvent(this, "dbg", "Creating Complete Path For File");

			// Each target is the folder, plus fileSeaperator, plus a fixed name; with separator
			// "/" and property folder P, the rmserver backup becomes P/rmserver.properties.bak.
			String essClientFileTargetPath = PropFileTargetPath + fileSeaperator
					+ "essclient.properties";

			String essClientLoggingPropFileTargetPath = PropFileTargetPath
					+ fileSeaperator + "essclientlogging.properties";

			String essServerConfigTargetPath = PropFileTargetPath
					+ fileSeaperator + "essServerConfig.properties";

			String rmserverPropFileTargetPath = PropFileTargetPath
					+ fileSeaperator + "rmserver.properties";

			String rmserverBackupPropFileTargetPath = PropFileTargetPath
					+ fileSeaperator + "rmserver.properties" + ".bak";

			String commandPropFileTargetPath = PropFileTargetPath
					+ fileSeaperator + "command.properties";

			String csmConnectionsPropFileTargetPath = PropFileTargetPath
					+ fileSeaperator + "csmConnections.properties";

			String csmConnectionsBackupPropFileTargetPath = PropFileTargetPath
					+ fileSeaperator + "csmConnections.properties" + ".bak";

			String loggingPropFileTargetPath = PropFileTargetPath
					+ fileSeaperator + "logging.properties";

			String loggingBackupPropFileTargetPath = PropFileTargetPath
					+ fileSeaperator + "logging.properties" + ".bak";

			String CSMKeyStoreJksFileTargetPath = jksFileTargetPath
					+ fileSeaperator + "csmKeyStore.jks";

			String ESSApiTrustJksFileTargetPath = jksFileTargetPath
					+ fileSeaperator + "essapitrust.jks";

			String CSMTrustJksFileTargetPath = jksFileTargetPath
					+ fileSeaperator + "csmTrust.jks";

			String diagnosticsPropFileTargetPath = PropFileTargetPath
					+ fileSeaperator + "Diagnostics.properties";

			String diagnosticsBackupPropFileTargetPath = PropFileTargetPath
					+ fileSeaperator + "Diagnostics.properties" + ".bak";

			String csmEARFileTargetPath = trgEARPath + fileSeaperator
					+ "CSM-EAR.ear";

			String csmGUIEARFileTargetPath = trgEARPath + fileSeaperator
					+ "CSMGUI.ear";

			// Stay empty unless the OS test below matches, and they are only used under that same
			// test.
			String connectScriptTargetPath = new String();

			String connectResetScriptTargetPath = new String();

			String dropInstanceScriptTargetPath = new String();

			String instAttachScriptTargetPath = new String();

			if ("AIX".equals(osName) || "Red Hat Enterprise Linux".equals(osName)
					|| "SUSE Linux Enterprise Server".equals(osName)) {

				// connect scripts

				connectScriptTargetPath = trgScriptPath + "/connect.sh";

				connectResetScriptTargetPath = trgScriptPath
						+ "/connectreset.sh";

				dropInstanceScriptTargetPath = trgScriptPath
						+ "/dropinstance.sh";

				instAttachScriptTargetPath = trgScriptPath + "/instattach.sh";
			}

			logEvent(this, "dbg", "Creating Files" + essClientFileTargetPath);

			// Create essclient.properties file in target

			fileService.createAsciiFile(essClientFileTargetPath, garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ essClientLoggingPropFileTargetPath);

			fileService.createAsciiFile(essClientLoggingPropFileTargetPath,
					garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ essServerConfigTargetPath);

			fileService.createAsciiFile(essServerConfigTargetPath, garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ rmserverPropFileTargetPath);

			fileService.createAsciiFile(rmserverPropFileTargetPath, garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ rmserverBackupPropFileTargetPath);

			fileService.createAsciiFile(rmserverBackupPropFileTargetPath,
					garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ commandPropFileTargetPath);

			ProgressTracker.moveProgress();

			fileService.createAsciiFile(commandPropFileTargetPath, garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ csmConnectionsPropFileTargetPath);

			fileService.createAsciiFile(csmConnectionsPropFileTargetPath,
					garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ csmConnectionsBackupPropFileTargetPath);

			fileService.createAsciiFile(
					csmConnectionsBackupPropFileTargetPath, garbageArrr);

			ProgressTracker.moveProgress();

			logEvent(this, "dbg", "Creating Files"
					+ loggingPropFileTargetPath);

			fileService.createAsciiFile(loggingPropFileTargetPath, garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ loggingBackupPropFileTargetPath);

			fileService.createAsciiFile(loggingBackupPropFileTargetPath,
					garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ CSMKeyStoreJksFileTargetPath);

			fileService.createAsciiFile(CSMKeyStoreJksFileTargetPath,
					garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ ESSApiTrustJksFileTargetPath);

			fileService.createAsciiFile(ESSApiTrustJksFileTargetPath,
					garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ CSMTrustJksFileTargetPath);

			fileService.createAsciiFile(CSMTrustJksFileTargetPath, garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ diagnosticsPropFileTargetPath);

			fileService.createAsciiFile(diagnosticsPropFileTargetPath,
					garbageArrr);

			logEvent(this, "dbg", "Creating Files"
					+ diagnosticsBackupPropFileTargetPath);

			fileService.createAsciiFile(diagnosticsBackupPropFileTargetPath,
					garbageArrr);

			logEvent(this, "dbg", "Creating Files" + csmEARFileTargetPath);

			fileService.createAsciiFile(csmEARFileTargetPath, garbageArrr);

			logEvent(this, "dbg", "Creating Files" + csmGUIEARFileTargetPath);

			fileService.createAsciiFile(csmGUIEARFileTargetPath, garbageArrr);

			logEvent(this, "dbg",
					"Copying File From Source To Target Machine");

			logEvent(this, "dbg", "Copying Files" + essClientFileTargetPath);

			// copyFile catches and logs its own errors, so a missing source file here neither
			// stops the following copies nor fails the step.
			this.copyFile(ESSClientSrcPath + fileSeaperator
					+ "essclient.properties", essClientFileTargetPath, true);

			logEvent(this, "dbg", "Copying Files"
					+ essClientLoggingPropFileTargetPath);

			this.copyFile(ESSClientSrcPath + fileSeaperator
					+ "essclientlogging.properties",
					essClientLoggingPropFileTargetPath, true);

			logEvent(this, "dbg", "Copying Files"
					+ essServerConfigTargetPath);

			this.copyFile(CSMServerSrcPath + fileSeaperator
					+ "essServerConfig.properties", essServerConfigTargetPath,
					true);

			logEvent(this, "dbg", "Copying Files"
					+ rmserverPropFileTargetPath);

			this.copyFile(CSMServerSrcPath + fileSeaperator
					+ "rmserver.properties", rmserverPropFileTargetPath, true);

			logEvent(this, "dbg", "Copying Backup File"
					+ rmserverBackupPropFileTargetPath);

			// The .bak target is filled from the same source file as the live copy, so both start
			// out identical.
			this.copyFile(CSMServerSrcPath + fileSeaperator
					+ "rmserver.properties", rmserverBackupPropFileTargetPath,
					true);

			logEvent(this, "dbg", "Copying Files"
					+ commandPropFileTargetPath);

			this.copyFile(CSMGUISrcPath + fileSeaperator + "command.properties",
					commandPropFileTargetPath, true);

			logEvent(this, "dbg", "Copying Files"
					+ csmConnectionsPropFileTargetPath);

			this.copyFile(CSMGUISrcPath + fileSeaperator
					+ "csmConnections.properties",
					csmConnectionsPropFileTargetPath, true);

			logEvent(this, "dbg", "Copying backup Files"
					+ csmConnectionsBackupPropFileTargetPath);

			this.copyFile(CSMGUISrcPath + fileSeaperator
					+ "csmConnections.properties",
					csmConnectionsBackupPropFileTargetPath, true);

			logEvent(this, "dbg", "Copying Files"
					+ loggingPropFileTargetPath);

			this.copyFile(CSMGUISrcPath + fileSeaperator + "logging.properties",
					loggingPropFileTargetPath, true);

			logEvent(this, "dbg", "Copying backup Files"
					+ loggingBackupPropFileTargetPath);

			this.copyFile(CSMGUISrcPath + fileSeaperator + "logging.properties",
					loggingBackupPropFileTargetPath, true);

			ProgressTracker.moveProgress();

			logEvent(this, "dbg", "Copying Files"
					+ CSMKeyStoreJksFileTargetPath);

			this.copyFile(CSMServerJksSrcPath + fileSeaperator
					+ "csmKeyStore.jks", CSMKeyStoreJksFileTargetPath, true);

			logEvent(this, "dbg", "Copying Files"
					+ ESSApiTrustJksFileTargetPath);

			// essapitrust.jks comes from the ESS client folder, while csmTrust.jks comes from the
			// CSM client source folder.
			this.copyFile(ESSClientSrcPath + fileSeaperator + "essapitrust.jks",
					ESSApiTrustJksFileTargetPath, true);

			logEvent(this, "dbg", "Copying Files"
					+ CSMTrustJksFileTargetPath);

			this.copyFile(ESSApiTrustJksFileSrcPath + fileSeaperator
					+ "csmTrust.jks", CSMTrustJksFileTargetPath, true);

			logEvent(this, "dbg", "Copying Files"
					+ diagnosticsPropFileTargetPath);

			// Diagnostics.properties is read from a properties subfolder of the CSM EAR source
			// folder, not from the property source folders.
			this.copyFile(srcCSMEARFile + fileSeaperator + "properties"
					+ fileSeaperator + "Diagnostics.properties",
					diagnosticsPropFileTargetPath, true);

			logEvent(this, "dbg", "Copying Backup Files"
					+ diagnosticsBackupPropFileTargetPath);

			this.copyFile(srcCSMEARFile + fileSeaperator + "properties"
					+ fileSeaperator + "Diagnostics.properties",
					diagnosticsBackupPropFileTargetPath, true);

			ProgressTracker.moveProgress();

			logEvent(this, "dbg", "Copying Files" + csmEARFileTargetPath);

			this.copyFile(srcCSMEARFile + fileSeaperator + "CSM-EAR.ear",
					csmEARFileTargetPath, true);

			logEvent(this, "dbg", "Copying Files" + csmGUIEARFileTargetPath);

			this.copyFile(srcCSMGUIEARFile + fileSeaperator + "CSMGUI.ear",
					csmGUIEARFileTargetPath, true);

			if ("AIX".equals(osName) || "Red Hat Enterprise Linux".equals(osName)
					|| "SUSE Linux Enterprise Server".equals(osName)) {

				logEvent(this, "dbg", "Copying Files"
						+ connectScriptTargetPath);

				this.copyFile(srcScriptPath + "/connect.sh",
						connectScriptTargetPath, true);

				logEvent(this, "dbg", "Copying Files"
						+ connectResetScriptTargetPath);

				this.copyFile(srcScriptPath + "/connectreset.sh",
						connectResetScriptTargetPath, true);

				logEvent(this, "dbg", "Copying Files"
						+ dropInstanceScriptTargetPath);

				this.copyFile(srcScriptPath + "/dropinstance.sh",
						dropInstanceScriptTargetPath, true);

				logEvent(this, "dbg", "Copying Files"
						+ instAttachScriptTargetPath);

				this.copyFile(srcScriptPath + "/instattach.sh",
						instAttachScriptTargetPath, true);
			}

			logEvent(this, "dbg", "Copying Directory" + HADBSrcDirLoc);

			// for copying ha database scripts

			copyDirectory(HADBSrcDirLoc, HAFileTargetPath, false, true);

			// for copying itlm to the target location

			logEvent(this, "dbg", "Copying Directory" + srcITLMFileDirLoc);

			copyDirectory(srcITLMFileDirLoc, TPCRMITLMTargetPath, false, true);

			// jks files copying

			logEvent(this, "dbg", "Copying Directory"
					+ CSMServerJksSrcPath);

			// The server keystore folder was already used for csmKeyStore.jks above; this passes
			// the whole folder to the file service for the same target.
			copyDirectory(CSMServerJksSrcPath, jksFileTargetPath, false,
					true);

			ProgressTracker.moveProgress();

			// Sets the 511 mask on the files named by the listed installer variables and only logs
			// the ones that do not exist.
			changeAttribsOfUpdateFiles();

		} catch (ServiceException ex) {

			// Both catches log, set the localized failure message and throw code 7, so
			// endComponent is skipped on failure.
			logEvent(this, "err", "Exception " + ex);
			System.setProperty(
					"ExitErrorMessage",
					LocalizedStringResolver
							.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
									"MsgTPCRMCopyfilesFailed"));

			throw new ProductException(7);
		} catch (Exception ex) {

			logEvent(this, "err", "Exception " + ex);
			System.setProperty(
					"ExitErrorMessage",
					LocalizedStringResolver
							.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
									"MsgTPCRMCopyfilesFailed"));

			throw new ProductException(7);
		}

		ProgressTracker.endComponent();
	}

	/*
	 * Copies the license files when needed, then copies new jks and
	 * properties files to the target without overwriting existing ones.
	 */
	public void replace(ProductAction action, ProductActionSupport support)
			throws ProductException {

		// Decides whether to recopy the ITLM folder, then copies the server keystore and property
		// folders with overwrite false. Progress begins with one unit and ends only if both
		// copyFiles calls succeed.
		ProgressTracker.beginComponent(1, support);

		/* License file resolving here */

		logEvent(this, "dbg", "Resolving license files...");

		String ITLMSrcPath = resolveString("$J(TPCRMITLMSourcePath)");

		String ITLMTrgPath = resolveString("$J(TPCRMITLM)");

		// Whether this file exists is what separates the full-image branch from the update-image
		// branch below.
		String WASZipFile = WebSphereConfig.getWebSphereZipFile(this);

		logEvent(this, "dbg", "Source license dir: " + ITLMSrcPath);

		logEvent(this, "dbg", "Target license dir: " + ITLMTrgPath);

		logEvent(this, "dbg", "WAS zip file: " + WASZipFile);

		File WASZipFileObj = new File(WASZipFile);

		if (WASZipFileObj.exists()) {

			logEvent(this, "dbg", "This is a full install image.");

			copyDirectory(ITLMSrcPath, ITLMTrgPath, false, true);
		} else {

			logEvent(this, "dbg", "This is an update image.");

			// On an update image, the ITLM folder is recopied only when this file is already in
			// the target; otherwise nothing is copied and only a log entry is written.
			File myFileToCheck = new File(ITLMTrgPath, "IWNAAE030100.sys");

			if (myFileToCheck.exists()) {

				logEvent(this, "dbg", "License file A exists.");

				copyDirectory(ITLMSrcPath, ITLMTrgPath, false, true);
			} else {

				logEvent(this, "dbg", "License file A not found.");
			}
		}

		logEvent(this, "dbg", "License resolution complete.");

		String CSMServerJksSrcPath = resolveString("$J(CSMServerjksSourcePath)");

		String jksFileTargetPath = resolveString("$J(jksFileTargetPath)");

		logEvent(this, "dbg",
				"Going to copy NEW files from the etc directory. "
						+ CSMServerJksSrcPath + " to " + jksFileTargetPath);

		// No extension filter; overwrite false is passed for each entry, attributes are still set
		// on every target path, and any failure throws ProductException(7) out of replace.
		copyFiles(CSMServerJksSrcPath, jksFileTargetPath, false);

		String CSMServerSrcPath = resolveString("$J(CSMServerSourcePath)");

		String PropFileTargetPath = resolveString("$J(PropFileTargetPath)");

		logEvent(this, "dbg",
				"Going to copy NEW files from the properties directory. "
						+ CSMServerSrcPath + " to " + PropFileTargetPath);

		copyFiles(CSMServerSrcPath, PropFileTargetPath, false);

		ProgressTracker.endComponent();
	}

	/*
	 * Registers the services and classes required by this action
	 * @param-builder support
	 * @return-void
	 */
	public void build(ProductBuilderSupport support) {

		// The two services are registered under the names that getService looks up throughout this
		// class.
		super.build(support);

		// Register required services

		support.putRequiredService("fileService");

		support.putRequiredService("productService");

		try {
			// ClassLoader here resolves to the class in this package, which shadows
			// java.lang.ClassLoader; an IOException from either call is only logged, so the build
			// continues.
			support.putClass("com.ibm.tpcrm.install.beans.ClassLoader");

			ClassLoader.loadAll(support, this);
		} catch (IOException e) {

			logEvent(this, "err", e);
		}
	}

	public RequiredBytesTable getRequiredBytes() {

		// Reports the fixed bytesRequired (5,242,880) against this action's install location,
		// whatever the copies actually write.
		logEvent(this, "dbg", "Entering TPCRMCopyFiles getRequiredBytes()");

		RequiredBytesTable requiredBytesTable = new RequiredBytesTable();

		requiredBytesTable.addBytes(getProductTree().getInstallLocation(this),
				bytesRequired);

		logEvent(this, "dbg", "Exiting getRequiredBytes()");

		return requiredBytesTable;
	}

	public int getEstimatedTimeToInstall() {

		return estimatedTime;
	}

	/**
	 * Non-static inner class used by copyFiles to keep names ending in a dot plus fileType; the
	 * directory argument is ignored. String.matches needs the whole name to match, so for "ear",
	 * "a.ear" passes but "a.ear.old" and "A.EAR" do not; fileType is inserted into the regex as
	 * given.
	 */
	public class InternalFilenameFilter implements FilenameFilter {

		private final String fileType;

		public InternalFilenameFilter(String fileType) {

			this.fileType = fileType;
		}

		public boolean accept(File dir, String name) {

			if (name.matches(".*\\." + fileType)) {

				return true;

			} else {

				return false;
			}
		}
	}

	/*
	 * This method copies file required files to target
	 * @param- source and target location
	 * @return-none
	 */
	private void copyFile(String sourceFileLoc, String targetFileLoc,
			boolean overwrite) {

		// Used only by old_install. It copies one named file, then sets the 511 mask on the target
		// with no clear mask, keystores included. Any exception, including a missing source, is
		// logged and swallowed, so the caller never learns of the failure.
		try {

			logEvent(this, "dbg", "Copying " + sourceFileLoc + " to "
					+ targetFileLoc + ", overwrite = " + overwrite);

			FileService fileService = (FileService) getService("fileService");

			fileService.copyFile(sourceFileLoc, targetFileLoc, overwrite);

			FileAttributes fileattributes = new FileAttributes();

			fileattributes.setAttributeState(511, true);

			fileService.setFileAttributes(targetFileLoc, fileattributes);

		} catch (Exception e) {

			logEvent(this, "err", e);
		}
	}

	/*
	 * To copy directory to another location
	 * @source- source location
	 * @target- target location
	 * @copysubdirectory- true means subdirectory must also be copied
	 */
	private void copyDirectory(String source, String target,
			boolean copySubDirectory, boolean overwrite) {

		// Copies a folder through the file service, then walks the whole target tree with
		// setDirPermissions, including nested folders even when copySubDirectory is false.
		// Failures are logged by message and not rethrown.
		logEvent(this, "dbg", "copyDirectory: " + source + " to " + target
				+ " copySubDirs = " + copySubDirectory + " overwrite = "
				+ overwrite);

		try {
			FileService fileService = (FileService) getService("fileService");

			fileService.copyDirectory(source, target, copySubDirectory,
					overwrite);

			setDirPermissions(target);

		} catch (Exception e) {

			logEvent(this, "err", e.getMessage());
		}
	}

	/*
	 * Create dir based on path specified
	 * @param-path of target location
	 * @return-void
	 */
	private void createDirectory(String location) {

		// A ServiceException from creation is logged and swallowed, and setDirPermissions still
		// runs; if the folder is missing, its walk is skipped and only setFilePermissions is tried
		// on the path.
		logEvent(this, "dbg", "Creating Directory: " + location);

		try {
			FileService fileService = (FileService) getService("fileService");

			fileService.createDirectory(location);

		} catch (ServiceException servicesException) {

			logEvent(this, "err", servicesException);
		}

		// Applied to existing contents too, so a folder that already holds files has every file
		// and subfolder reset to the 511 mask.
		setDirPermissions(location);
	}

	/*
	 * Copy all files based on extension mentioned
	 * @source- source path
	 * @target- target path
	 * @return-void
	 */
	private void copyFiles(String sourceDir, String targetDir, boolean overWrite)
			throws ProductException {

		// Passing null as fileType makes the four-argument version copy every listed entry with no
		// filter.
		copyFiles(sourceDir, targetDir, overWrite, null);
	}

	/*
	 * Change attributes of files
	 */
	private void setFilePermissions(String path) {

		// Sets the 511 mask on one path; a ServiceException is logged and printed, not rethrown,
		// so one failed path does not stop a directory walk.
		try {
			FileService fileService = (FileService) getService("fileService");
			FileAttributes attributes = new FileAttributes();

			attributes.setAttributeState(511, true);

			fileService.setFileAttributes(path, attributes);

		} catch (ServiceException servicesException) {

			logEvent(this, "err", servicesException.getMessage());

			servicesException.printStackTrace();
		}
	}

	/*
	 * Gets all files from dir and sets permission
	 */
	private void setDirPermissions(String location) {

		// Walks the tree depth first: each plain file gets setFilePermissions, each subfolder
		// recurses, and the folder itself is set after its contents. For a path that is not a
		// directory, including one that does not exist, only the final setFilePermissions call
		// runs.
		File targetDir = new File(location);

		if (targetDir.isDirectory()) {

			File[] files = targetDir.listFiles();

			for (int index = 0; index < files.length; index++) {

				if (!files[index].isDirectory()) {

					setFilePermissions(files[index].getAbsolutePath());

				} else {

					setDirPermissions(files[index].getAbsolutePath());
				}
			}
		}

		setFilePermissions(location);
	}

	private void changeAttribsOfUpdateFiles() {

		logEvent(this, "err", "Entering changeAttribsOfUpdateFiles()");

		// Each entry is an installer variable name, wrapped as $J(name) and resolved; only paths
		// that exist get the 511 mask.
		String UPDATEFilePaths[] = { "UpdateRMserverPropertiesPath",
				"UpdateConnectionPropertiesPath",
				"UpdateLoggingPropertiesPath",
				"UpdateDiagnosticsPropertiesPath", "CSMRMServerFilePath",
				"WASServerxmlfile", "CLIFilePath", "CLIRepCliPropFilePath",
				"CLIRMServerFilePath", "WASStartServerPath", "WASStartServerPath" };

		for (int index = 0; index < UPDATEFilePaths.length; index++) {

			File fileObj = new File(
					resolveString("$J(" + UPDATEFilePaths[index] + ")"));

			// A missing file is logged and skipped rather than failing the step.
			if (fileObj.exists()) {

				setFilePermissions(resolveString("$J("
						+ UPDATEFilePaths[index] + ")"));

			} else {

				logEvent(
						this,
						"err",
						"File does not exists : "
								+ resolveString("$J(" + UPDATEFilePaths[index]
										+ ")"));

			}
		}

		logEvent(this, "err", "Exiting changeAttribsOfUpdateFiles()");
	}

	/**
	 * Fulfils CommandEnvironment by delegating to resolveString, so callers given this action as
	 * their environment see the same $J(...) values used here.
	 */
	@Override
	public String resolve(String s) {

		return resolveString(s);
	}
}
