/*
 * Asks the HA manager proxy for high-availability status and prints it as a one-row horizontal
 * table with a status column and an error column. The status comes from the first server entry, or
 * from the NO_STANDBY property when no servers are listed. The error text comes from the result's
 * error info, or from the NONE property when there is none. Both the normal path and the
 * CSMException path end by throwing a MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * Handler class for RM_Showha.
 */
public class ShowhaHandler extends RmMetaClassHandler {

	/**
	 * constructor.
	 */
	public ShowhaHandler() {
		super("RM_Showha");
	}

	
	/**
	 * Show HA.
	 * @param mm meta method.
	 * @param mc meta class.
	 * @throws MetaProcessException exception.
	 */
	public  void showha(final MetaMethod mm, final MetaClass mc)
			throws MetaProcessException {
		CSMCLILog.log.entry(this, "showha");
		CmdResult cmdResult = null;
		try {
			HAMgrInterface manager = getRmGlobal()
					.getHAClientProxy();
			CSMCLILog.log.trace(this, "showha", "calling get ha status");
			cmdResult = manager.getHAStatus();
			// Any result type other than INFO_RESULT is turned into an exception here, before the
			// cast to HAStatusResult below.
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "showha",
						"get ha status call failed with result type = ",
						new String[] { String.valueOf(cmdResult.getResultType()) });
				throw getRmMetaProcessException(mm, cmdResult);
			}

			HAStatusResult result = (HAStatusResult) cmdResult;

			HAServerInfo[] servers = result.getServerInfo();

			// A null server array becomes an empty one, so the length check below takes the
			// NO_STANDBY branch instead of failing.
			if (servers == null) {
				servers = new HAServerInfo[0];
			}

			String status = "";
			// Only the first server's status is shown; with zero servers the NO_STANDBY property
			// text is used instead.
			if (servers.length > 0) {
				status = servers[0].getHaStatus();
			} else {
				status = RmGlobal.getProperty("NO_STANDBY");
			}

			String error = null;

			CmdResult res = result.getErrorInfo();
			if (res == null){
				error = RmGlobal.getProperty("NONE".toUpperCase());
			}else{
				error = res.toString();
			}

			MetaInstance mi = createMetaInstance(mc, new String[] {
					"status", status, "err", error, });

			// Format 2 is fixed here; no long or short option is read.
			Table t = Formatter.buildHorizontalTable(mi.getProperties(2));

			System.out.println(t.toString());
		 
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this, "showha", exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
					new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}

		CSMCLILog.log.exit(this, "showha");
		// Reached only after the table is printed, so cmdResult is the info result returned by
		// getHAStatus.
		throw getRmMetaProcessException(mm, cmdResult);
	}

}
