package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDeviceHandler;
import com.ibm.storage.csm.gui.hw.results.HWQueryResult;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.servlet.table.AddCopySetTable;
import com.ibm.storage.csm.gui.servlet.table.CachedTableManager;
import com.ibm.storage.csm.gui.servlet.table.Row;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;
import com.ibm.storage.csm.system.Session;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * <p>This class is used to find valid copy sets for a given source
 * and target subsystem/LSS.</p>
 */
public class MatchCopySetsCommand extends Query {

	/**
	 * These are the first two positions in a match row, the source and the target.
	 */
	private static final int H1 = 0;
	private static final int H2 = 1;

	// Index names so that they remain in the proper order
	// and the role names are found in the same places
	private static final String[] LSS_INDEX_ROLENAMES =
	{ "H1", "H2",
	  "H3",
	  "T1", "T2",
	  "T3",
	  "J1", "J2",
	  "J3",
	  "I1", "I2",
	  "I3"
	};

	/** Store the session that we want to match for*/
	private Session mSession = null;

	/** This stores the Book Keeping and Data LSSs */
	private String[] mSubsystems = null;
	private String[] mRoleNames = null;

	private ClientProcessor mCp = null;

	/** unique key generated for the table manager */
	private String tableKey = null;

	private static final String NEW_LINE = System.getProperty("line.separator");

	public MatchCopySetsCommand(Session session, String[] subsystems, ClientProcessor cp, String key) {
		// Store the info locally
		mCp = cp;
		// The role order of the session decides the column order used in getSubsystemsToMatch.
		mRoleNames = session.getRoles();
		mSubsystems = subsystems;
		StringBuffer sb = new StringBuffer("subsystems = { ");
		// A null subsystems array throws here, before the session is stored.
		for(int i=0; i<mSubsystems.length; i++) {
			if(i!=0) {
				sb.append(", ");
			}
			sb.append(i).append("=").append(mSubsystems[i]);
		}
		logger.debug("<init>",sb.toString());


		mSession = session;

		tableKey = key;
	} //-- end constructor --//


	public void doWork() {
		logger.entry("doWork");
		// Get the CSMClient
		CSMClient client = getClient();
		if (client == null)  {
			addException(new IllegalArgumentException("client is null"));
			return;
		}
		try {
			StringBuffer output = new StringBuffer();
			String[][] tgtSet = getSubsystemsToMatch();

			// A null matrix means validation already added a result, or a role was missing, so the
			// command returns with no output.
			if (tgtSet == null) {
				logger.exit("doWork","Exiting due to null subsystemsToMatch matrix",null);
				return;
			} //-- end if --//

			CopySetMatches matches = null;

			CachedTableManager ctm = CachedTableManager.getInstance();
			logger.debug("doWork","Attempting to match " +
					tgtSet.length + " subsystems...");

			int info = 0;
			int warn = 1;
			int error = 2;
			CmdResult[] res = new CmdResult[3];
			ArrayList<CopySetMatches> infoms = new ArrayList<CopySetMatches>();
			ArrayList<CopySetMatches> warnms = new ArrayList<CopySetMatches>();
			ArrayList<CopySetMatches> errorms = new ArrayList<CopySetMatches>();
			long numValidCopySets = 0;

			AddCopySetTable table = null;
			if (ctm.getCachedTable(tableKey) != null) {
				table = (AddCopySetTable) ctm.getCachedTable(tableKey);
			} else {
				table = new AddCopySetTable(0, mSession.getRoles().length);
				ctm.insertCachedTable(tableKey, table);
			}

			// The lock keeps concurrent commands from filling or sorting the same cached table at
			// the same time.
			synchronized (table) { // the cached table is shared, so guard it while filling it
				int numRows = table.getNumRows();
				boolean nomatch = true;
				for (int j = 0; j < tgtSet.length; j++) {
					logger.debug("doWork","Attempting to find match for host 1 subsystem: "
							+ tgtSet[j][0]);
					StringBuffer sb = new StringBuffer("subsystems { ");
					for(int i=0; i<tgtSet[j].length; i++) {
						if(i!=0) {
							sb.append(", ");
						}
						sb.append(tgtSet[j][i]);
					}
					sb.append(" }");
					logger.debug("doWork",sb.toString());

					// Each row of tgtSet becomes one server query; one that throws ends the whole
					// command through the catch below.
					matches = client.getECMgr().getCopySetMatches(mSession.getSessionName(), tgtSet[j]);

					if (matches.getValidCount() > 0)
						nomatch = false;

					logger.debug("doWork","matches[" + j + "] = " +
							matches.toString(MessageProvider.getProviderName(matches.getMsgKey())));

					if (matches.getResultType() == CmdResult.INFO_RESULT) {
						infoms.add(matches);
					} else if (matches.getResultType() == CmdResult.WARNING_RESULT) {
						warnms.add(matches);
					} else {
						errorms.add(matches);
					}
					// Only the first result of each type is kept for the overall status.
					if (res[matches.getResultType()] == null)
						res[matches.getResultType()] = matches;

					CopySet[] copySets = matches.getCopySets();
					logger.debug("doWork","copyset count = " + copySets.length);

					for (int i = 0; i < copySets.length; i++) {

						Row row = table.createRow(copySets[i]);
						Row newRow = mSession.copySetToAddCopySetRow(copySets[i], row, mCp);

						// Add the row if it has content
						if (newRow != null) {
							table.addRow(newRow);
						} //-- end if --//
						if (copySets[i].isValid())
							numValidCopySets++;

					} // end for

				} // end for
				table.sort(1, 0, 1);

				int numRows1 = table.getNumRows();

				// The table is discarded only if nothing valid was found and more than one row was
				// added in this pass.
				if (nomatch && ((numRows1-numRows) > 1)) {
					// if no valid copy sets were found, tear out the whole match structure
					ctm.deleteTable(table);
					// The replacement table is not inserted under tableKey, so the output reports
					// a numRows of 0.
					table = new AddCopySetTable(0, mSession.getRoles().length);
				}
			} // end sync

			// tableKey is written into the XML without escaping.
			output.append("<result id=\"matchCopySets\" key=\"" + tableKey + "\" numRows=\"" + table.getNumRows() + "\" >");

			output.append(NEW_LINE);
			// Write the stuff out
			Iterator iter = null;
			// The summary counts cover all three types, but only error and warning messages are
			// written as XML.
			output.append(XMLUtils.createOpenTag("summary", new String[] { "info", "" + infoms.size(),
					"warn", "" + warnms.size(), "error", "" + errorms.size()})).append(NEW_LINE);

			iter = errorms.iterator();
			while (iter.hasNext()) {
				CmdResult msg = (CmdResult)iter.next();
				output.append(MessageProvider.getMessageAsXML(msg, getUser().getLocale())).append(NEW_LINE);
			}
			iter = warnms.iterator();
			while (iter.hasNext()) {
				CmdResult msg = (CmdResult)iter.next();
				output.append(MessageProvider.getMessageAsXML(msg, getUser().getLocale())).append(NEW_LINE);
			}
			// If any warning exists, it wins. A mix of info and error results gives the generic
			// IWNE9422W warning, and an error alone is reported as the error.
			if (res[warn] != null) {
				logger.debug("doWork","setting warning as " +
						res[warn].toString(MessageProvider.getProviderName(res[warn])));

				addResult(res[warn]);
			} else if (res[info] != null) {
				if (res[error] != null) {
					CmdResult csmr = new CmdResult("IWNE9422W", new String[0]);
					logger.debug("doWork","setting warning as " + csmr);
					addResult(csmr);
				} else {
					logger.debug("doWork","setting info as " + res[info]);
					addResult(res[info]);
				}
			} else if (res[error] != null) {
				logger.debug("doWork","setting error as " +
						res[error].toString(MessageProvider.getProviderName(res[error])));
				addResult(res[error]);
			}
			output.append(XMLUtils.createCloseTag("summary"));

			output.append("</result>");

			setOutput(output.toString());
		}
		catch (CSMException csme) {
			logger.error("doWork", "CSM Client error occurred.", csme);
			addException(csme);
		}
		catch (Exception e) {

			logger.error("doWork","An error occurred while matching", e);
			addException(e);
		} //-- end catch --//

		logger.exit("doWork");
	} //-- end doWork --//


	/**
	 * <p>Returns a two dimensional array that contains the subsystems
	 * to match against.  The outer dimension is the list of source/target
	 * matches and the inner dimension is the usual target
	 * ordering used by CSM.  The values in the array are source/target
	 * LSS ID values.
	 *
	 * @return The list of subsystems to match against.
	 */
	private String[][] getSubsystemsToMatch() {
		logger.entry("getSubsystemsToMatch");

		String[][] subsystems = null;
		// When the second ID term names a box, the whole device is matched subsystem by subsystem.
		// Otherwise the IDs are matched as given, one per role.
		if (isBoxLevelMatching(mSubsystems[0])) {
			if (!(ElementIdUtils.isDeviceId(mSubsystems[0])) || !(ElementIdUtils.isDeviceId(mSubsystems[1]))) {
				// Box-level matching needs both the source and the target to be device IDs.
				addResult(new GUIXMLResult("IWNG3501E", null)); // the ids must be device ids
				return null;
			}
			// run a hw query and calculate the subsystems
			StorageDevice dev = csmSystem.getStorageDevice(mSubsystems[0]);
			String targetName = mSubsystems[1];
			HWQueryResult qr = null;
			String[] newSubsystemsArray = null;
			qr = StorageDeviceHandler.getSubsystems(dev);

			// Any result type other than 0 ends matching, and the query result is reported to the
			// user.
			if (qr.getResultType() != CmdResult.INFO_RESULT) {
				logger.error("getSubsystemsToMatch","Query for devices failed!");
				addResult(qr);
				return null;
			}
			newSubsystemsArray = qr.getElementIDs();
		   	int numSubsystems = newSubsystemsArray.length;
			if (mSubsystems[0].startsWith(SVCECConstants.deviceTypeConstant())) { // SVC
				// This value is computed and then never used; the array below is sized by
				// newSubsystemsArray.length.
				numSubsystems = numSubsystems - 1;
			}
			subsystems = new String[newSubsystemsArray.length][2];
			for (int i=0; i < newSubsystemsArray.length; i++) {
				subsystems[i][0] = newSubsystemsArray[i];
				// Each source subsystem is paired with a target ID built on the target device.
				subsystems[i][1] = createTargetId(targetName, newSubsystemsArray[i]);
			}
		} else {
			Hashtable hashedSubsystems = new Hashtable();
			// The first entry decides whether every entry must be a volume ID or a subsystem ID.
			boolean isVolumeId = ElementIdUtils.isVolumeId(mSubsystems[0]);
			// Check entered data
			String subID = null;
			// More than 12 entries would go past LSS_INDEX_ROLENAMES and throw.
			for (int i = 0; i < mSubsystems.length; i++) {
				subID = mSubsystems[i];
				if (subID != null) {
					if ((!isVolumeId && !(ElementIdUtils.isSubsystemId(subID))) ||
						(isVolumeId && !(ElementIdUtils.isVolumeId(subID)))) {
						logger.error("getSubsystemsToMatch",subID + " is not a subsystem id.");
						addResult(new GUIXMLResult("IWNG3501E", new String[] {}));
						// the ids must be subsystem ids
						return null;
					} //-- end if --//
					// Entry i is filed under the fixed role name at position i, so the input
					// position fixes the role.
					hashedSubsystems.put(LSS_INDEX_ROLENAMES[i], subID);
				} //-- end if --//
			} //-- end for --//
			// Got here, subsystems are valid

			// Order the subsystems by the session's role names
			subsystems = new String[1][hashedSubsystems.size()];
			for (int i = 0; i < subsystems[0].length; i++) {
				subsystems[0][i] = (String) hashedSubsystems.get(mRoleNames[i]);
				if (subsystems[0][i] == null) {
					logger.error("getSubsystemsToMatch","Not all roles expected were supplied! - did not find " + mRoleNames[i]);
					return null;
				} //-- end if --//
			} //-- end for --//
		}
		logger.exit("getSubsystemsToMatch");
		return subsystems;
	} //-- end getSubsystemsToMatch --//

	// checks the second term in the device id
	private boolean isBoxLevelMatching(String devId) {
		// The ID must have at least two colon-separated terms, or nextToken throws
		// NoSuchElementException.
		StringTokenizer st = new StringTokenizer(devId, ":");
		st.nextToken(); // ignore type
		return st.nextToken().equalsIgnoreCase(ECConstants.deviceBoxConstant());
	}

	private String createTargetId(String tgtDevId, String srcId) {
		StringBuffer sb = new StringBuffer();
		String[] terms = tgtDevId.split(":");
		String [] srcterms = srcId.split(":");
		// These two separator positions are computed but never used.
		int stringIndex = srcId.lastIndexOf(ECConstants.stringSeparator());
		stringIndex = srcId.lastIndexOf(ECConstants.stringSeparator(), stringIndex - 1);
		// An invalid target ID is only logged, so the terms[2] access below can still throw.
		if (terms.length != 3) {
			logger.error("createTargetId","targetDeviceId (" + tgtDevId + ") is invalid!");
		} //-- end if --//
		if (tgtDevId.startsWith(SVCECConstants.deviceTypeConstant())) { // SVC
			sb.append(SVCECConstants.deviceTypeConstant()).append(ECConstants.stringSeparator());
			sb.append(SVCECConstants.ioGroupConstant()).append(ECConstants.stringSeparator());
			// The source ID needs at least four terms. Its fourth term is reused as the last term
			// of the target, after the SVC type and I/O group terms.
			sb.append(terms[2]).append(ECConstants.stringSeparator()).append(srcterms[3]);
		} else {
			sb.append(terms[0]).append(ECConstants.stringSeparator()).append(terms[2]).append(ECConstants.stringSeparator());
			// The ESS target keeps the first and third target terms, then the LSS constant and the
			// source's fourth term.
			sb.append(ESSECConstants.lssConstant()).append(ECConstants.stringSeparator()).append(srcterms[3]);
		} //-- end if else --//
		logger.debug("createTargetId","srcSubsystemId = " + srcId + ", targetDeviceId = " + tgtDevId + ", result = " + sb.toString());
		return sb.toString();
	}
} //-- end class --//
