package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.AsyncPPRCControlPaths;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.ManageAsyncPPRCFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.RMException;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.ess.api.sense.ControlUnitSense;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Global Mirror driver: terminate stops the master session, then terminates each "H1-H2"
 * Metro/Global Copy driver and each "H2-J2" FlashCopy driver of the session, then folds their
 * per-copy-set errors into one result set.
 */
public class ESSGMDriver extends ESSBaseDriver implements MMInterface {

	int essSessionID = 0x2;

	boolean masterTerminatePending = false;
	boolean masterPausePending = false;
	boolean masterTerminateFailed = false;

	public ESSGMMasterSelector masterSelection;

	public String xdRelationshipSeq = "H1-H2";
	public String fcRelationshipSeq = "H2-J2";

	/**
	 * Drivers whose sequence runs in the reverse direction go to terminateReverse. If the
	 * direction lookup throws, the exception is only logged and the forward path runs.
	 */
	public CmdResult[] terminate(CmdFlags cmdFlags, String time) throws ControlException {
		String methodName = "terminate(DriverLocal, CmdFlags)";
		RMLog.log.entry(this, methodName);
		Date consGrpLastUpdate = RMUtil.parseFormattedDate(time);
		try {
			if (!SessionDBCmdHandler.findSequenceDirection(sessionName, getDriver().getSequenceName()))
				return terminateReverse(cmdFlags, time);
		}
		catch (Exception e) {
			RMLog.log.exception(this, "exception determining driver direction", e);
		}
		String consGroupName = SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);
		//places all the selected pairs info in candidatePairs collection
		Collection candidatePairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);

		ResultPackage resPkg = new ResultPackage(candidatePairs, consGrpLastUpdate);
		CommandResult commandResult = null;
		int reasonCode = 0;
		masterPausePending = false;

		ArrayList result = new ArrayList();
		Hashtable acCmdResults = new Hashtable();
		Hashtable bcCmdResults = new Hashtable();

		AsyncPPRCControlPaths ctrPaths = new AsyncPPRCControlPaths();
		Hashtable asyncRelationshipInfo = new Hashtable();

		RMLog.log.trace(this, "terminate", "conGroupName=" + consGroupName);

		// A terminate that was left pending is checked once against the hardware. Zero masters
		// reported means the master is already gone, so masterSelection is cleared and the
		// terminate command below is skipped. The loop body runs exactly once (i takes only the
		// value 1).
		if (masterTerminatePending && masterSelection != null && masterSelection.getMaster() != null) {
			RMLog.log.trace(this, "terminate", "masterTerminatePending was on");
			for (int i = 1; i < 2; i++) {
				QueryAsyncPPRCStatusResult stuff = null;
				try {
					stuff =
						queryAsync(masterSelection.getMaster(), masterSelection.getMasterLSS(),
							masterSelection.getMasterSSID(), getESSSessionID());
				}
				catch (HWException e) {
					// The cmdExit result is discarded here, so a query failure does not stop
					// terminate. stuff stays null and the pending flag is left set.
					resPkg.setAllMsgs(e.msgID);
					resPkg.cmdExit();
				}
				if (stuff != null) {
					RMLog.log.trace(this, "terminate ", " number of masters returned "
						+ stuff.getNumberOfAsyncPeerToPeerRemoteCopyMasters());
					if (stuff.getNumberOfAsyncPeerToPeerRemoteCopyMasters() <= 0) {
						masterTerminatePending = false;
						RMLog.log.trace(this, "terminate", "$$$$$$$$$ setting masterSelection to null  $$$$$$$$$$$$$$ ");
						masterSelection = null;
						break;
					}
				}
			}
		}

		DriverLocal drvAB = null;
		DriverLocal drvBC = null;
		// Both driver collections are read before the master and DB updates below run, so they
		// reflect the session as it was on entry.
		Collection cgABs = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName);
		Collection cgBCs = SessionDBCmdHandler.findDriversBySequence(fcRelationshipSeq, sessionName);
		Iterator abs = cgABs.iterator();
		Iterator bcs = cgBCs.iterator();

		// asyncPPRCFlags is used only in the issueAsyncPPRC call below.
		ManageAsyncPPRCFlags asyncPPRCFlags = new ManageAsyncPPRCFlags(24);
		if (consGroupName != null) {
			if (masterSelection != null && masterSelection.getMaster() != null) {
				RMLog.log.trace(this, "terminate", " issued for driver " + driverName + " Master "
					+ masterSelection.getMaster() + " getESSSessionID() " + getESSSessionID() + " asyncPPRCFlags "
					+ asyncPPRCFlags + " masterSelection.getMasterLSS() " + masterSelection.getMasterLSS()
					+ " masterSelection.getMasterSSID() " + masterSelection.getMasterSSID()
					+ " masterSelection.getControlPaths() " + masterSelection.getControlPaths());
				try {
					commandResult =
						issueAsyncPPRC(getESSSessionID(), asyncPPRCFlags, masterSelection.getMaster(), masterSelection
							.getMasterLSS(), masterSelection.getMasterSSID(), masterSelection.getControlPaths(),
							getCGInterval(), getmaxXDCCoordTime(), getmaxCGDrain());
				}
				catch (HWException e) {
					RMLog.log.exception(this, "terminate issued manageAsyncPPRC ", e);
					resPkg.setAllMsgs(e.msgID);
					return resPkg.cmdExit();
				}
				// Reason code 4050 (session does not exist) is the only hardware failure that is
				// tolerated. It adds message IWNR2729E and carries on with the DB cleanup as if
				// terminate succeeded. Any other failure, or sense data that cannot be decoded,
				// returns IWNR2714E before any state or DB change.
				if (commandResult.getResultType() != 0) {
					reasonCode = 0;
					String codeString = "";
					codeString = getControlUnitSenseCodeStr(commandResult);
					try {
						// If the sense bytes cannot be parsed, reasonCode stays 0. That is treated
						// as a real failure in the else branch.
						ControlUnitSense senseData = new ControlUnitSense(commandResult.getByteArrayReturnInfo());
						reasonCode = senseData.getReasonCode();
					}
					catch (Exception e1) {
						RMLog.log.exception(this, "exception getting reason code", e1);
					}
					if (codeString == null) {
						resPkg.setAllMsgs("IWNR2714E", new String[] {
							Integer.toString(essSessionID),
							commandResult.getMsgKey() });
						return resPkg.cmdExit();
					}
					RMLog.log.trace(this, "terminate", "error issuing terminate reasoncode is " + reasonCode);

					if (reasonCode == 4050) { // reason code 4050: session does not exist, only add a message
						resPkg.setAdditionalMsg(new CmdResult("IWNR2729E",
							new String[] { Integer.toString(essSessionID) }));
					}
					else {
						resPkg.setAllMsgs("IWNR2714E", new String[] {
							Integer.toString(essSessionID),
							codeString });
						return resPkg.cmdExit();
					}
				}
				// Control paths are cleaned up only after a successful or tolerated terminate. On
				// an error return they stay in place.
				masterSelection.getMasterCandidate().cleanUpControlPaths();
			}
			else
				RMLog.log.trace(this, "terminate", "there was a conGroupName but no masterSelection info?!!!");

			// Every hardware failure other than 4050 has already returned above, so this branch is
			// not reached as written. commandResult is dereferenced only when masterSelection is
			// non-null, which is the same case in which it was assigned.
			if (masterSelection != null && masterSelection.getMaster() != null
				&& commandResult.getResultType() != 0 && reasonCode != 4050) {
				return handleBadReturnCode(resPkg, commandResult);
			}

			RMLog.log.trace(this, "terminate", "changing GM state to " + 0);
			// The state is reset and the pairs are marked "Defined" even when there was no master
			// to terminate.
			setState(0);
			RMLog.log.trace(this, "terminate", " succeeded ");

			SessionDBCmdHandler sdbch = null;
			try {
				// DB failures here are only logged. terminate still reports success, and the
				// handler is always closed.
				sdbch = new SessionDBCmdHandler();
				sdbch.updatePairInfoByDriver(sessionName, driverName, "Defined", "", true, false,
					false, false, new CmdResult("IWNR2024I", new String[] {}), sequenceName);
			}
			catch (CSMDBException csdE) {
				RMLog.log.exception(this, "terminate: exception modifying pair info", csdE);
			}
			finally {
				if (sdbch != null) {
					try {
						sdbch.close();
					}
					catch (CSMDBException e) {
						RMLog.log.exception(this, "terminate: exception closing connection", e);
					}
				}
			}

			RMLog.log.trace(this, "terminate", "$$$$$$$$$ setting masterSelection to null  $$$$$$$$$$$$$$ ");
			// masterSelection is cleared before the hardware CG name is removed. If the second DB
			// update fails, the driver keeps a CG name but has no master. The next terminate then
			// skips issuing the command and goes straight to cleanup.
			masterSelection = null;
			RMLog.log.trace(this, "terminate", "$$$$$$$$$ setting conGroupName to null  $$$$$$$$$$$$$$ ");

			sdbch = null;
			try {
				sdbch = new SessionDBCmdHandler();
				sdbch.updateDriverHWCGName(driverName, sessionName, null, sequenceName);
			}
			catch (CSMDBException csdE) {
				RMLog.log.exception(this, "terminate: exception modifying pair info", csdE);
			}
			finally {
				if (sdbch != null) {
					try {
						sdbch.close();
					}
					catch (CSMDBException e) {
						RMLog.log.exception(this, "terminate: exception closing connection", e);
					}
				}
			}

			if (commandResult != null && reasonCode == 4050) {
				// reason code 4050 means the session does not exist
				RMLog.log.trace(this, "terminate", " issued for driver " + driverName
					+ "failed with session does not exist.  Message was supressed.");
			}

		}
		else {

			// consGroupName is null, so no hardware session is known. The pairs are still reset to
			// "Defined" in the DB.
			RMLog.log.trace(this, "terminate", " already termianted but cleanup pairs in db just in case");
			SessionDBCmdHandler sdbch = null;
			try {
				sdbch = new SessionDBCmdHandler();
				sdbch.updatePairInfoByDriver(sessionName, driverName, "Defined", "", true, false,
					false, false, new CmdResult("IWNR2024I", new String[] {}), sequenceName);
			}
			catch (CSMDBException csdE) {
				RMLog.log.exception(this, "terminate: exception modifying pair info", csdE);
			}
			finally {
				if (sdbch != null) {
					try {
						sdbch.close();
					}
					catch (CSMDBException e) {
						RMLog.log.exception(this, "terminate: exception closing connection", e);
					}
				}
			}
		}

		//iterate over all AC asymcs
		while (abs.hasNext()) {
			// Every AB driver of the session is terminated, not only those tied to this driver. An
			// RMException from one driver is logged and the loop moves on to the next.
			drvAB = (DriverLocal) abs.next();
			ESSMMDriver driverAB = (ESSMMDriver) drvAB.getCgInfo();
			try {
				CmdResult[] acResult = driverAB.terminate(cmdFlags, time);

				for (int cri = 0; cri < acResult.length; cri++) {
					// Element 1 of the inserts is the copy set element ID. A later result for the
					// same ID replaces an earlier one.
					acCmdResults.put(acResult[cri].getInserts()[1], acResult[cri]); //keyed by copy set element ID
				}
			}
			catch (RMException e) {
				RMLog.log.exception(this, "ERROR!!! AC Terminate issued driverAB.run(terminate)", e);
			}
		}

		while (bcs.hasNext()) {
			drvBC = (DriverLocal) bcs.next();
			ESSFCDriver driverBC = (ESSFCDriver) drvBC.getCgInfo();
			try {
				CmdResult[] bcResult = driverBC.terminate(cmdFlags, time);
				for (int bcri = 0; bcri < bcResult.length; bcri++) {
					// The catch below handles RMException, while terminateReverse catches
					// ControlException and rethrows it.
					bcCmdResults.put(bcResult[bcri].getInserts()[1], bcResult[bcri]); //keyed by copy set element ID
				}
			}
			catch (RMException e) {
				RMLog.log.exception(this, "ERROR!!! AC Terminate issued driverBC.run(terminate)", e);
			}
		}

		// Only copy sets of this driver's own pairs are matched against the AB/BC results.
		// Failures on other copy sets are dropped.
		for (java.util.Iterator allPairs = candidatePairs.iterator(); allPairs.hasNext();) {
			PairLocal ep = (PairLocal) allPairs.next();
			String copySetName = null;
			try {
				copySetName = ESSVolumeIdentification.buildElementIDFromKey(ep.getSourceID());
			}
			catch (VolumeBuildException e) {
				// One pair whose element ID cannot be built aborts the whole result with
				// IWNR2999E. The master has already been terminated at this point.
				RMLog.log.exception(this, "terminate issued hwGetProxy(driver)", e);
				resPkg.setAllMsgs("IWNR2999E");
				return resPkg.cmdExit();
			}

			RMLog.log.trace(
				this,
				"terminate checking results ",
				"for AB/BC pairs for copyset " + copySetName + ", command result for AB "
					+ acCmdResults.get(copySetName) + ", command result for BC " + bcCmdResults.get(copySetName));

			if (acCmdResults.containsKey(copySetName)
				&& ((CmdResult) acCmdResults.get(copySetName)).getResultType() != 0) {
				result.add(acCmdResults.get(copySetName));
				String reason = "AB was !=0";
				String but = " error message should have been issued";
				RMLog.log.trace(this, "Terminate checking results " + reason, but);
			}

			if (bcCmdResults.containsKey(copySetName)
				&& ((CmdResult) bcCmdResults.get(copySetName)).getResultType() != 0) {
				result.add(bcCmdResults.get(copySetName));
				String reason = "BC was !=0";
				String but = " error message should have been issued";
				RMLog.log.trace(this, "Terminate checking results " + reason, but);
			}
		}

		// When a sub-driver failed, its CmdResults come first and are followed by one result for
		// every candidate pair. cmdExit() is called first, presumably so the per-pair results are
		// filled in.
		if (!result.isEmpty()) {
			RMLog.log.exit(this, "terminate(*)" + "with groupresults");
			// directly return all group return codes of all group pairs.
			resPkg.cmdExit();
			for (java.util.Iterator aPairs = candidatePairs.iterator(); aPairs.hasNext();) {
				PairLocal ep = (PairLocal) aPairs.next();
				result.add(resPkg.getPairCmdResult(ep));
			}
			return (CmdResult[]) result.toArray(new CmdResult[result.size()]);
		}
		RMLog.log.exit(this, "terminate");
		return resPkg.cmdExit(false);
	}

	/**
	 * Reverse terminate runs the master-level steps only if a previous terminateMaster failed. The
	 * pairs are then reset and every AB and BC driver is terminated with no-option flags. The
	 * caller's cmdFlags are not passed on.
	 */
	private CmdResult[] terminateReverse(CmdFlags cmdFlags, String time) throws ControlException {
		RMLog.log.entry(this, "terminateReverse");
		Date consGrpLastUpdate = RMUtil.parseFormattedDate(time);
		ArrayList result = new ArrayList();
		if (masterTerminateFailed && masterSelection != null && masterSelection.getMaster() != null) {
			CmdResult[] results = terminateMaster();
			// An empty result array counts as success.
			if (results.length > 0 && results[0].getResultType() != 0) {
				masterTerminateFailed = true;
				RMLog.log.trace(this, "ERROR***2700E  recover  ", " terminateMaster failed  "
					+ results[0].toString());
			}
			else {
				masterTerminateFailed = false;
				RMLog.log.trace(this, "terminateReveres", "changing GM state to " + 0);
				setState(0);
				RMLog.log.trace(this, "terminateReverse", " succeeded in terminating master session");
				RMLog.log.trace(this, "terminateReverse", "$$$$$$$$$ setting conGroupName to null  $$$$$$$$$$$$$$ ");
				SessionDBCmdHandler sdbch = null;
				try {
					sdbch = new SessionDBCmdHandler();
					// The CG name is removed only after terminateMaster succeeds. On failure,
					// masterTerminateFailed stays true so the next call retries.
					sdbch.updateDriverHWCGName(driverName, sessionName, null, sequenceName);
				}
				catch (CSMDBException csdE) {
					RMLog.log.exception(this, "pause: exception modifying pair info", csdE);
				}
				finally {
					if (sdbch != null) {
						try {
							sdbch.close();
						}
						catch (CSMDBException e) {
							RMLog.log.exception(this, "pause: exception closing connection", e);
						}
					}
				}
			}
		}

		SessionDBCmdHandler sdbch = null;
		try {
			sdbch = new SessionDBCmdHandler();
			sdbch.updatePairInfoByDriver(sessionName, driverName, "Defined", "", true, false, false, false,
				new CmdResult("IWNR2024I", new String[] {}), sequenceName);
		}
		catch (CSMDBException csdE) {
			RMLog.log.exception(this, "terminateReverse: exception modifying pair info", csdE);
		}
		finally {
			if (sdbch != null) {
				try {
					sdbch.close();
				}
				catch (CSMDBException e) {
					RMLog.log.exception(this, "terminateReverse: exception closing connection", e);
				}
			}
		}

		DriverLocal drvAB = null;
		// AB
		Collection cgABs = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName);
		Iterator abs = cgABs.iterator();
		CmdFlags cf = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		while (abs.hasNext()) {
			drvAB = (DriverLocal) abs.next();
			ESSMMDriver driverAB = (ESSMMDriver) drvAB.getCgInfo();
			try {
				RMLog.log.trace(this, "terminating AB ",
					"for driver " + drvAB.getDriverName() + " with flags " + cf);
				CmdResult[] acResults = driverAB.terminate(cf, time);
				for (int cindx = 0; cindx < acResults.length; cindx++) {
					if (acResults[cindx] != null) {
						result.add(acResults[cindx]);
					}
				}
			}
			catch (ControlException e) {
				RMLog.log.exception(this, "excetion issuing terminate AB", e);
				// Unlike the forward path, a ControlException from one AB driver aborts the loop
				// and propagates. The BC drivers are not terminated in that case.
				throw e;
			}
		}
		// BC
		DriverLocal drvBC = null;
		Collection cgBCs = SessionDBCmdHandler.findDriversBySequence(fcRelationshipSeq, sessionName);
		Iterator bcs = cgBCs.iterator();
		CmdFlags cfBC = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		while (bcs.hasNext()) {
			drvBC = (DriverLocal) bcs.next();
			ESSFCDriver driverBC = (ESSFCDriver) drvBC.getCgInfo();
			try {
				RMLog.log.trace(this, "terminate BC  ",
					"for driver " + drvBC.getDriverName() + " with flags " + cf);
				CmdResult[] bcResults = driverBC.terminate(cfBC, time);
				for (int cindx = 0; cindx < bcResults.length; cindx++) {
					if (bcResults[cindx] != null) {
						result.add(bcResults[cindx]);
					}
				}
			}
			catch (ControlException e) {
				RMLog.log.exception(this, "exception issuing terminate BC", e);
				throw e;
			}
		}
		RMLog.log.exit(this, "terminateReverse");
		// Null entries from sub-drivers are dropped. An empty array is returned when the session
		// has no AB or BC drivers.
		return (CmdResult[]) result.toArray(new CmdResult[result.size()]);
	}

	public CmdResult[] recover(CmdFlags cmdFlags, String time) throws ControlException {
		String methodName = "recover(DriverLocal, CmdFlags)";
		RMLog.log.entry(this, methodName);
		// Recovers every pair of this driver, read from the DB at call time.
		Collection pairLocals = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
		return recover(pairLocals, cmdFlags, time);
	}
}
