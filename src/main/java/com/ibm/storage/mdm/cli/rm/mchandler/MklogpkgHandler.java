package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.FileDataCmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;

/**
 * This MklogpkgHandler class is the rm mklogpkg metaMethod handler
 */

public class MklogpkgHandler extends RmMetaClassHandler {

	/**
	 * To hold the results log
	 */
	ArrayList<CmdResult> results = new ArrayList<CmdResult>();

	/**
	 * The space holder constructor
	 */
	public MklogpkgHandler() {
		super("RM_Mklogpkg");
	}
	
	/**************************************************************************
	 * Metamethod to retrieve the logs package
	 * 
	 * @param mm
	 *            - The meta method that was invoked
	 * @param mc
	 *            - The meta class contains the meta method
	 **************************************************************************/
	@SuppressWarnings("unused")
	public void mklogpkg(MetaMethod mm, MetaClass mc)
			throws MetaProcessException {
		// The handler always ends by throwing: a failure result is thrown from inside the try, and
		// success is also reported by throwing the final result after the exit trace.
		final String METHOD = "mklogpkg";
		CSMCLILog.log.entry(this, METHOD);
		CmdResult cmdResult = null;
		
		String outputDirectory = mm.getParamByName("dir").getValue();
		
		// Verify output directory exists and user has
		// permission to write to it.
		validateOutputDirectory(mm,outputDirectory);

		// Call the rm server
		try {
			SessionMgrInterface rmClient = getRmGlobal()
					.getRMClientProxy();

			CSMCLILog.log.trace(this, METHOD, "calling make log package");

			// An empty dir parameter leaves the package at the server's default location;
			// otherwise the package is returned as file data and written into the given directory.
			if (outputDirectory.isEmpty()) {
				// No output directory specified, use the default location
				cmdResult = rmClient.makeLogPackage();

			} else {

				FileDataCmdResult fcr = rmClient
						.makeLogPackageReturnFile();
				// Both the transfer result and the write result are kept; only the write result is
				// checked below.
				results.add(fcr);
				cmdResult = writeToFileSystem(mm, fcr, outputDirectory, false);
				results.add(cmdResult);


			}

			if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, METHOD,
						"get make log package call failed with result type = ",
						new String[] { String.valueOf(cmdResult
								.getResultType()) });
				throw getRmMetaProcessException(mm, cmdResult);

			}

		} catch (CSMException exception) {
			// Server errors are turned into a common CLI message carrying a timestamp and the
			// exception text.
			CSMCLILog.log.exception(this, METHOD, exception);
			throw getRmCliMetaProcessExceptionLocal(mm,
					"common.csmexception", new String[] {
							RmGlobal.getTimestamp(), exception.getMessage() });
		}

		CSMCLILog.log.exit(this, METHOD);
		throw getRmMetaProcessException(mm, cmdResult);
	}	
}
