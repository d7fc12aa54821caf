/*
 * Exports RPO history and LSS out-of-sync data for one session and role pair, either by having the
 * server export it or by fetching CSV data and writing files into a local directory. All checks
 * run before any server call: the output directory, that at least one of the two flags is set, the
 * start and end values for each set flag, the session name, and then the role pair. The RPO export
 * runs before the LSS export, and every result goes into one list that is returned to the caller
 * through the exception thrown at the end.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.FileDataCmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

public class ExportgmdataHandler extends RmMetaClassHandler {

	private static final String META_CLASS_NAME = "RM_exportgmdata";

	public ExportgmdataHandler() {
		super(META_CLASS_NAME);
	}

	public void exportgmdata(MetaMethod mm, MetaClass mc)
			throws MetaProcessException {

		final String METHOD = "exportgmdata";

		// Holds only the latest server result and is reused by both export steps.
		CmdResult cmdResult = null;
		String rpo_start = null;
		String rpo_end = null;
		String lssoos_start = null;
		String lssoos_end = null;

		// Holds the server results in call order, plus a file-location entry after each CSV file
		// that is written.
		ArrayList<CmdResult> results = new ArrayList<CmdResult>();

		// A flag is on only for the value "true" in any case; an empty or other value leaves it
		// off.
		boolean rpoHistory = mm.getParamByName("rpohistory").getValue()
				.equalsIgnoreCase("true");
		boolean lssoos = mm.getParamByName("lssoos").getValue()
                .equalsIgnoreCase("true");

		String outputDirectory = mm.getParamByName("dir").getValue();
		// A non-empty directory switches both exports to fetching CSV data and writing local
		// files, and the checks report only the first failure among exists, directory and
		// writable.
		if (!outputDirectory.isEmpty()) {
			Path path = Paths.get(outputDirectory);
			if (!Files.exists(path)) {
				throw getRmCliMetaProcessException(mm,
						"common.pathDoesNotExist", new String[] {
								RmGlobal.getTimestamp(), outputDirectory });
			}
			if (!Files.isDirectory(path)) {
				throw getRmCliMetaProcessException(mm,
						"common.pathNotDirectory", new String[] {
								RmGlobal.getTimestamp(), outputDirectory });
			}
			if (!Files.isWritable(path)) {
				throw getRmCliMetaProcessException(mm,
						"common.pathPermissionDenied", new String[] {
								RmGlobal.getTimestamp(), outputDirectory });
			}
		}

		// if all requested options have value of null return failure
		if (!rpoHistory && !lssoos) {
			CSMCLILog.log
					.trace(this, METHOD, "rpohistory and lssoos are null");
			throw getRmCliMetaProcessExceptionLocal(mm,
					"RM_Exportgmdata.nullparameter.2", new String[] {
							RmGlobal.getTimestamp(), "-rpohistory", "-lssoos" });
		}

		// if -rpohistory is set --rpo_start must be set
		// if -rpohistory is set --rpo_end must be set
		if (rpoHistory) {
			rpo_start = mm.getParamByName("rpo_start").getValue();
			rpo_end = mm.getParamByName("rpo_end").getValue();
			// An empty value for either one fails, and both option names are reported.
			if (rpo_start.equals("") || rpo_end.equals("")) {
				CSMCLILog.log.trace(this, METHOD,
						"rpostart and/or rpoend is null");
				throw getRmCliMetaProcessExceptionLocal(
						mm,
						"RM_Exportgmdata.nullparameter.2",
						new String[] { RmGlobal.getTimestamp(), "-rpo_start",
								"-rpo_end" });
			}
		}

		// if -lssoos is set --lssoos_start must be set
		// if -lssoos is set --lssoos_end must be set
		if (lssoos) {
			lssoos_start = mm.getParamByName("lssoos_start").getValue();
			lssoos_end = mm.getParamByName("lssoos_end").getValue();
			if (lssoos_start.equals("") || lssoos_end.equals("")) {
				CSMCLILog.log.trace(this, METHOD,
						"lssoosstart and/or lssoosend is null");
				throw getRmCliMetaProcessExceptionLocal(
						mm,
						"RM_Exportgmdata.nullparameter.2",
						new String[] { RmGlobal.getTimestamp(),
								"-lssoos_start", "-lssoos_end" });
			}
		}

		// a valid session name must be specified
		String sessionName = mm.getParamByName("session_name").getValue();
		// This check runs before the role pair check, so with both invalid the session name error
		// is the one reported.
		validateSessionName(mm, sessionName);

		// rolepair value is converted to upper case
		String rolePair = mm.getParamByName("rolepair").getValue()
				.toUpperCase();
		// rolepair is a mandatory field
		if (rolePair.equals("")) {
			CSMCLILog.log.trace(this, METHOD, "rolepair is null");
			throw getRmCliMetaProcessExceptionLocal(mm,
					"common.nullparameter", new String[] {
							RmGlobal.getTimestamp(), "rolepair" });
		}

		// rpoHistory Export
		if (rpoHistory) {

			try {
				if (outputDirectory.isEmpty()) {
					cmdResult = getRmGlobal().getRMClientProxy()
							.exportRPOHistory(sessionName, rolePair, rpo_start,
									rpo_end);
					results.add(cmdResult);
				} else {
					cmdResult = getRmGlobal().getRMClientProxy()
							.getRPOHistoryCSVData(sessionName, rolePair,
									rpo_start, rpo_end);
					// A failed CSV result is kept in results, but nothing is written to disk for
					// it.
					results.add(cmdResult);
					if (cmdResult.isSuccessful()) {
						FileDataCmdResult fd = (FileDataCmdResult)cmdResult;
						String filename = fd.getFilename();
						// The server-supplied file name is placed under the output directory, and
						// an existing file of that name is overwritten.
						Path path = Paths.get(outputDirectory, filename);
						byte[] data = convertIfNeccessary(fd);
						Files.write(path, data);
						results.add(new CmdResult(
								"RM_Exportgmdata.exportgmdata.csvlocation",
								new String[] { path.toString() }));
					}
				}
			} catch (Exception e) {
				// Any exception, including a write failure, drops the results collected so far and
				// reports only the localized message.
				throw getRmCliMetaProcessExceptionLocal(mm,
						"common.csmexception", new String[] {
								RmGlobal.getTimestamp(), e.getLocalizedMessage() });
			}
		}

		// lssoos export
		if (lssoos) {
			// Runs only if the RPO step threw nothing; an unsuccessful RPO result does not stop
			// it.
			try {
				if (outputDirectory.isEmpty()) {
					cmdResult = getRmGlobal().getRMClientProxy()
							.exportLSSOOSHistory(sessionName, rolePair,
									lssoos_start, lssoos_end);
					results.add(cmdResult);
				} else {
					cmdResult = getRmGlobal().getRMClientProxy()
							.getLSSOOSHistoryCSVData(sessionName, rolePair,
									lssoos_start, lssoos_end);
					results.add(cmdResult);
					if (cmdResult.isSuccessful()) {
						FileDataCmdResult fd = (FileDataCmdResult)cmdResult;
						String filename = fd.getFilename();
						Path path = Paths.get(outputDirectory, filename);
						byte[] data = convertIfNeccessary(fd);
						Files.write(path, data);
						results.add(new CmdResult(
								"RM_Exportgmdata.exportgmdata.csvlocation",
								new String[] { path.toString() }));
					}
				}
			} catch (Exception e) {
				throw getRmCliMetaProcessException(mm,
						"common.csmexception", new String[] {
								RmGlobal.getTimestamp(), e.getMessage() });
			}
		}

		CSMCLILog.log.exit(this, METHOD);

		// Even on success the method ends by throwing, and the caller reads the collected results
		// from this exception.
		throw getRmMetaProcessException(mm, results);

	}

	/**
	 * <p>
	 * To override RmMetaClassHandler.validateSessionName for type exportgmdata.
	 * </p>
	 * 
	 * @param mm
	 * @param sessionName
	 * @throws MetaProcessException
	 */
	protected void validateSessionName(MetaMethod mm, String sessionName)
			throws MetaProcessException {
		// The check is delegated to the static RmGlobal method rather than the inherited one.
		RmGlobal.validateSessionName(mm, sessionName);
	}

}
