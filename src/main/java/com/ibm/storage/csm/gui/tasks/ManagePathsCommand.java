/*
 * Establishes, re-establishes or removes the port pairs of a path from a source LSS to a target
 * LSS on ESS-family devices, running as a Command task. doWork first takes a per-pair lock in a
 * static table shared by all instances, then runs one operation chosen by the PathCommand,
 * refreshes path info on both storage devices and releases the lock. Each operation builds an
 * ESSPathIdentification, fills WWNNs and SSIDs from element catalog lookups made by
 * PathEndPointDetails, queries the device path state through the ESS manager and sends the path
 * command. Each outcome is added to the command as RMCmdResult messages plus the raw results.
 * After a successful establish or remove, cached ESSPath entries for the pair are evicted and the
 * newly sent path is stored.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.csm.gui.hw.ESSPath;
import com.ibm.storage.csm.gui.hw.ESSStorageDevice;
import com.ibm.storage.csm.gui.hw.PathCommand;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.system.CacheManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Manage paths between a source LSS and target LSS(s)
 * 
 */
public class ManagePathsCommand extends Command {

	// key - String, value - Command
	private static final Hashtable lockTable = new Hashtable();

	/**
	 * Looks up one path endpoint in the element catalog: the box element's nickname becomes the
	 * WWNN and the LSS element's nickname becomes the SSID. The WWNN lookup runs first because it
	 * may rewrite lssid, which the SSID lookup then queries.
	 */
	private class PathEndPointDetails {
		/**
		 * Element id of the LSS, in the form family, device id, LSS constant, two-digit hex LSS
		 * number, joined by the ESSECConstants separator.
		 */
		private String lssid = null;

		/**
		 * Stays -1 unless the SSID lookup succeeds.
		 */
		private int ssid = -1;

		/**
		 * Stays "UNKNOWN" unless the box lookup finds an element.
		 */
		private String wwnn = "UNKNOWN";

		/**
		 * Only true when both lookups succeeded; callers copy nothing from a failed lookup.
		 */
		private boolean successfullyFoundDetails = true;

		public PathEndPointDetails(String lssid) {
			super();
			this.lssid = lssid;
			// The && short-circuits, so the SSID lookup is skipped when the WWNN lookup fails.
			successfullyFoundDetails = updateWWNN() && updateSSID();
		}

		/**
		 * Builds the lssid from a device id and LSS number before looking it up. Both lookups
		 * always run here because each result is kept in its own variable before they are
		 * combined.
		 */
		public PathEndPointDetails(String deviceId, int lssNum) {
			super();
			// Pads to two uppercase hex digits, e.g. LSS 5 gives "05" and LSS 26 gives "1A".
			String lssNumHex = Integer.toHexString(lssNum).toUpperCase();
			if (lssNumHex.length() < 2) {
				lssNumHex = "0" + lssNumHex;
			}
			// The family prefix is picked from the machine-type prefix of the device id; anything
			// other than 1750 or 2107 is treated as ESS.
			if (deviceId.startsWith("1750")) {
				this.lssid = "DS6000";
			} else if (deviceId.startsWith("2107")) {
				this.lssid = "DS8000";
			} else {
				this.lssid = "ESS";
			}
			this.lssid += ESSECConstants.stringSeparator() + deviceId + ESSECConstants.stringSeparator()
					+ ESSECConstants.lssConstant() + ESSECConstants.stringSeparator() + lssNumHex;
			boolean wwnnUpdated = updateWWNN();
			boolean ssidUpdated = updateSSID();
			successfullyFoundDetails = wwnnUpdated && ssidUpdated;
		}

		/**
		 * Returns false, leaving wwnn as "UNKNOWN", on a query exception, a non-INFO result or an
		 * empty result; otherwise stores the first entity's nickname.
		 */
		private boolean updateWWNN() {

			// search for the device in the catalog
			Hashtable originalQuery = new Hashtable();
			ElementCatalogResult entityResultMessage = null;

			String boxID = ElementIdUtils.getDeviceId(lssid);

			// A box id holding "UNKNOWN" cannot name its family, so the query lists one candidate
			// element id per family, 2105, 1750 and 2107, all with the same serial number.
			if (boxID.indexOf("UNKNOWN") >= 0) {
				logger.debug("PathEndPointDetails.updateWWNN()",
						"UNKNOWN String found in subsystem - attempting to query for all ess/ds device types.");
				String serialNumber = ElementIdUtils.getDeviceSerialNumber(boxID);
				String[] elementIDs = new String[3];
				elementIDs[0] = "ESS" + ESSECConstants.stringSeparator() + ESSECConstants.deviceBoxConstant()
						+ ESSECConstants.stringSeparator() + "2105." + serialNumber;
				elementIDs[1] = "DS6000" + ESSECConstants.stringSeparator() + ESSECConstants.deviceBoxConstant()
						+ ESSECConstants.stringSeparator() + "1750." + serialNumber;
				elementIDs[2] = "DS8000" + ESSECConstants.stringSeparator() + ESSECConstants.deviceBoxConstant()
						+ ESSECConstants.stringSeparator() + "2107." + serialNumber;
				logger.debug("PathEndPointDetails.updateWWNN()", elementIDs[0] + ", " + elementIDs[1] + ", "
						+ elementIDs[2]);
				originalQuery.put("elementID", elementIDs);
			} else {
				logger.debug("PathEndPointDetails.updateWWNN()", "boxID = " + boxID);
				originalQuery.put("elementID", boxID);
			}

			try {
				entityResultMessage = getClient().getECMgr().getElement(originalQuery);
			} catch (Exception ex) {
				logger.error("PathEndPointDetails.updateWWNN()",
						"Unable to query the element catalog for information.", ex);
				return false;
			}

			if (entityResultMessage.getResultType() != CmdResult.INFO_RESULT) {
				logger.error("PathEndPointDetails.updateWWNN()", "Found result of: "
						+ entityResultMessage.toString(MessageProvider.getProviderName(entityResultMessage)));
				return false;
			}

			if (entityResultMessage.getEntities().length == 0) {
				logger.error("PathEndPointDetails.updateWWNN()",
						"No entities were found - thus no element can exist in the element catalog for " + boxID);
				return false;
			}

			// Only the first entity is used, even when several candidates matched.
			Element elem = (Element) entityResultMessage.getEntities()[0];

			// Store the WWNN
			wwnn = elem.getNickname();
			logger.debug("PathEndPointDetails.updateWWNN()", "Set wwnn for " + elem.getElementID() + " to " + wwnn);

			// the boxID may differ from the old boxID
			if (!elem.getElementID().equalsIgnoreCase(boxID)
					&& ElementIdUtils.getDeviceSerialNumber(boxID).equalsIgnoreCase(
							ElementIdUtils.getDeviceSerialNumber(elem.getElementID()))) {
				logger.info("PathEndPointDetails.updateWWNN()",
						"Now updating the lssid information for the specified lssid: oldlssid = " + lssid
								+ ", new box info = " + elem.getElementID());
				// The catalog element id is split into family, box constant and box id, so tokens
				// 0 and 2 rebuild the lssid in the same layout the constructor uses. The LSS
				// number from the old lssid is kept, e.g. a found DS8000 box with LSS 5 yields
				// family, box id, LSS constant, "05".
				String[] tokens = elem.getElementID().split(ESSECConstants.stringSeparator());
				StringBuffer modifiedlssid = new StringBuffer(tokens[0]).append(ESSECConstants.stringSeparator());
				modifiedlssid.append(tokens[2]).append(ESSECConstants.stringSeparator()).append(
						ESSECConstants.lssConstant());
				modifiedlssid.append(ESSECConstants.stringSeparator());
				String lssNumHex = Integer.toHexString(ElementIdUtils.getLssNum(lssid));
				if (lssNumHex.length() < 2) {
					lssNumHex = "0" + lssNumHex;
				}
				modifiedlssid.append(lssNumHex);

				logger.info("PathEndPointDetails.updateWWNN()", "New lssid = " + modifiedlssid);
				lssid = modifiedlssid.toString();
			}

			return true;
		}

		/**
		 * Queries the catalog for lssid as it stands after updateWWNN. A nickname that is not an
		 * integer makes parseInt throw NumberFormatException out of the constructor, which the
		 * path operations catch as an exception result.
		 */
		private boolean updateSSID() {
			// search for the lss in the catalog

			Hashtable originalQuery = new Hashtable();
			ElementCatalogResult entityResultMessage = null;

			originalQuery.put("elementID", lssid);

			try {
				entityResultMessage = getClient().getECMgr().getElement(originalQuery);
			} catch (Exception ex) {
				logger.error("PathEndPointDetails.updateSSID()",
						"Unable to query the element catalog for information.", ex);
				return false;
			}

			if (entityResultMessage.getResultType() != CmdResult.INFO_RESULT) {
				logger.error("PathEndPointDetails.updateSSID()", "Found result of: "
						+ entityResultMessage.toString(MessageProvider.getProviderName(entityResultMessage)));
				return false;
			}

			if (entityResultMessage.getEntities().length == 0) {
				logger.error("PathEndPointDetails.updateSSID()",
						"No entities were found - thus no element can exist in the element catalog for " + lssid);
				return false;
			}

			Element elem = (Element) entityResultMessage.getEntities()[0];

			// Store the SSID
			ssid = Integer.parseInt(elem.getNickname());
			return true;
		}

		/**
		 * @return Returns the lssid.
		 */
		public String getLssid() {
			return lssid;
		}

		/**
		 * @return Returns the BoxName the LSS
		 */
		public String getBoxName() {
			// Derived from the current lssid, so it reflects any rewrite made by updateWWNN.
			return ElementIdUtils.getBoxName(lssid);
		}

		public int getSsid() {
			return ssid;
		}

		public boolean didSuccessfullyFindDetails() {
			return successfullyFoundDetails;
		}

		public String getWwnn() {
			return this.wwnn;
		}
	} // end of PathEndPointDetails class

	/**
	 * This field and the three after it are derived from srcLss in the constructor; the target
	 * fields are derived from tgtLss the same way.
	 */
	private String srcBoxName = "";

	private String srcLss = "";

	private int srcLssNum = -1;

	/**
	 * Paired by index with tgtPorts; each index forms one source-to-target port pair.
	 */
	private int[] srcPorts = null;

	private String tgtBoxName = "";

	private String tgtLss = "";

	private int tgtLssNum = -1;

	private int[] tgtPorts = null;

	private PathCommand pathCommand = null;

	/**
	 * Only the debug log tolerates null port arrays; establish, remove and the result messages
	 * read srcPorts.length and tgtPorts.length, so null there ends as an exception result.
	 */
	public ManagePathsCommand(PathCommand pathCommand, String srcLss, int[] srcPorts, String tgtLss, int[] tgtPorts) {
		this.srcLss = srcLss;
		this.srcPorts = srcPorts;
		this.tgtLss = tgtLss;
		this.tgtPorts = tgtPorts;
		this.pathCommand = pathCommand;

		srcBoxName = ElementIdUtils.getBoxName(srcLss);
		tgtBoxName = ElementIdUtils.getBoxName(tgtLss);
		srcLssNum = ElementIdUtils.getLssNum(srcLss);
		tgtLssNum = ElementIdUtils.getLssNum(tgtLss);

		StringBuffer logbuf = new StringBuffer("PathCommand: { name = ");
		logbuf.append(pathCommand.getName()).append(", Source BoxName = ").append(srcBoxName).append(", lssNum = ")
				.append(srcLssNum).append(" (").append(srcLss).append("), [");
		for (int i = 0; srcPorts != null && i < srcPorts.length; i++) {
			if (i != 0) {
				logbuf.append(", ");
			}
			logbuf.append(srcPorts[i]);
		}
		logbuf.append("], ");
		logbuf.append(pathCommand.getName()).append(", Target BoxName = ").append(tgtBoxName).append(", lssNum = ")
				.append(tgtLssNum).append(" (").append(tgtLss).append("), [");
		for (int i = 0; tgtPorts != null && i < tgtPorts.length; i++) {
			if (i != 0) {
				logbuf.append(", ");
			}
			logbuf.append(tgtPorts[i]);
		}
		logbuf.append("] } ");
		logger.debug("constructor", logbuf.toString());
	}

	/**
	 * The key is directional, so a request for A->B does not block one for B->A.
	 */
	private String getLockKey() {
		return "LOCK:PATH:" + srcLss + "->" + tgtLss;
	}

	// true if this thread has the key
	private boolean acquireLock() {
		// Reentrant for the same command instance. The check and the insert happen under one
		// lockTable monitor, so two commands cannot both take a free key.
		String key = getLockKey();
		Object c = null;
		synchronized (lockTable) {
			c = lockTable.get(key);
			if (c == null) {
				lockTable.put(key, this);
				return true;
			} else if (c == this) {
				// already got it
				return true;
			} else {
				// held by someone else
				return false;
			}
		}
	}

	/**
	 * Removes the key whoever holds it; it is called only from doWork after the loop there has
	 * acquired it.
	 */
	private void releaseLock() {
		String key = getLockKey();
		synchronized (lockTable) {
			lockTable.remove(key);
		}
	}

	@Override
	public void doWork() {
		logger.entry("doWork#" + taskId);

		while (acquireLock() == false) {
			synchronized (this) {
				try {
					logger.debug("doWork#" + taskId, "Unable to acquire lock - sleeping and then retrying...");
					this.wait(5000); // 5 sec
				} catch (InterruptedException ie) {
					logger.error("doWork#" + taskId, "interrupted while waiting", ie);
					return;
				}
			}
		}

		if (pathCommand == PathCommand.ESTABLISH_PATH) {
			establishPaths();
		} else if (pathCommand == PathCommand.REESTABLISH_PATH) {
			reestablishPaths();
		} else if (pathCommand == PathCommand.REMOVE_PATH) {
			removePaths();
		} else if (pathCommand == PathCommand.FORCE_REMOVE_PATH) {
			// The force variant is run as a plain remove, and the pathCommand field keeps
			// REMOVE_PATH afterwards.
			pathCommand = PathCommand.REMOVE_PATH;
			removePaths();
		} else {
			logger.error("doWork#" + taskId, "Unknown path command! " + pathCommand);
		}

		// need to refresh the ESSPath info
		String srcDeviceId = ElementIdUtils.getDeviceId(srcLss);
		StorageDevice srcDevice = csmSystem.getStorageDevice(srcDeviceId);
		if (srcDevice instanceof ESSStorageDevice) {
			((ESSStorageDevice) srcDevice).refreshPathInfo();
		}

		String tgtDeviceId = ElementIdUtils.getDeviceId(tgtLss);
		StorageDevice tgtDevice = csmSystem.getStorageDevice(tgtDeviceId);
		if (tgtDevice instanceof ESSStorageDevice) {
			((ESSStorageDevice) tgtDevice).refreshPathInfo();
		}

		releaseLock();

		logger.exit("doWork#" + taskId);
	}

	/**
	 * Queries the device first so the command is built on the path the device reports rather than
	 * on the cache. A failed query adds the query result and IWNG4004E and stops.
	 */
	private void establishPaths() {
		logger.entry("establishPaths");

		try {
			/*
			 * query the path state first to ensure that the state on the ESS
			 * device matches what we see in the cache
			 */
			ESSPathIdentification queryPath = new ESSPathIdentification(srcBoxName, srcLssNum, tgtBoxName, tgtLssNum);
			ESSPathStateResult queryResult = null;
			queryResult = getClient().getESSMgr().queryPathState(queryPath);

			if (queryResult.getResultType() != CmdResult.INFO_RESULT) {
				logger.error("establishPaths", "Return code for path status is: "
						+ queryResult.toString(MessageProvider.getProviderName(queryResult)));
				RMCmdResult rc = new RMCmdResult("IWNG4004E", new String[] { PathCommand.ESTABLISH_PATH.getName(),
						getPathStringForMessage() });
				this.addResult(queryResult);
				this.addResult(rc);
				logger.exit("establishPaths - Returning with failure.");
				return;
			}

			ESSPathIdentification[] thePaths = queryResult.getThePaths();

			for (int path = 0; path < thePaths.length; path++) {
				logger.debug("establishPaths", "Found - " + pathToPrettyString(thePaths[path]));
			}

			// use the existing path if there is one
			if (thePaths.length > 0) {
				queryPath = thePaths[0];
			}

			updateSSIDsAndWWNNs(queryPath);

			List portsToConfigure = getPortPairList(srcPorts, tgtPorts, null);

			int[] src = new int[portsToConfigure.size()];
			int[] tgt = new int[src.length];
			boolean[] autogen = new boolean[src.length];
			for (int i = 0; i < src.length; i++) {
				PortPair pair = (PortPair) portsToConfigure.get(i);
				src[i] = pair.srcPort;
				tgt[i] = pair.tgtPort;
				autogen[i] = pair.autogen;
			}
			queryPath.setPathPorts(src, tgt, autogen);

			// The target WWNN is set only when the catalog lookup succeeded. Without it, the
			// operation stops with IWNG4004E and then IWNG4002E, and the latter is also recorded
			// in the session log.
			if (queryPath.getTargetWWNN() == null || queryPath.getTargetWWNN().equalsIgnoreCase("")) {
				RMCmdResult rc = new RMCmdResult("IWNG4004E", new String[] { PathCommand.ESTABLISH_PATH.getName(),
						getPathStringForMessage() });
				this.addResult(rc);
				rc = new RMCmdResult("IWNG4002E", new String[] { tgtLss });
				this.addResult(rc);
				getClient().getSessionMgr().recordLogMessage(rc);
				logger.exit("establishPaths - Could not find target WWNN.");
				return;
			}

			logger.debug("establishPaths", "Now issuing " + pathCommand.getName() + " command to "
					+ pathToPrettyString(queryPath));
			CommandResult result = getClient().getESSMgr().pathCommand(pathCommand.getPathFlags(), queryPath);

			RMCmdResult rc = null;
			if (result.getResultType() == CmdResult.INFO_RESULT) {
				rc = new RMCmdResult("IWNG4003I", new String[] { PathCommand.ESTABLISH_PATH.getName(),
						getPathStringForMessage() });
				// Removing the two LSSs paths from the cache so a re-read will
				// be done
				removePathFromCache();

				ESSPath path = new ESSPath(queryPath);
				CacheManager.store(path.getCacheKey(), path);
			} else {
				rc = new RMCmdResult("IWNG4004E", new String[] { PathCommand.ESTABLISH_PATH.getName(),
						getPathStringForMessage() });
				this.addResult(result);
			}
			this.addResult(rc); // success/failure here
		} catch (Exception ex) {
			logger.error("establishPaths", "Error occurred while establishing paths.", ex);
			this.addException(ex);
		}
		logger.exit("establishPaths");
	}

	/**
	 * Unlike establish, the WWNN check comes before the device query. The command is then sent
	 * with the device's first reported path, not with the locally built one.
	 */
	private void reestablishPaths() {
		logger.entry("reestablishPaths");
		try {
			ESSPathIdentification path = new ESSPathIdentification(srcBoxName, srcLssNum, tgtBoxName, tgtLssNum);

			updateSSIDsAndWWNNs(path);

			if (path.getTargetWWNN() == null || path.getTargetWWNN().equalsIgnoreCase("")) {
				RMCmdResult rc = new RMCmdResult("IWNG4002E", new String[] { tgtLss });
				this.addResult(rc);
				getClient().getSessionMgr().recordLogMessage(rc);
				rc = new RMCmdResult("IWNG4004E", new String[] { PathCommand.REESTABLISH_PATH.getName(),
						getPathStringForMessage() });
				this.addResult(rc);
				logger.exit("reestablishPaths - Could not find target WWNN.");
				return;
			}

			// query the state
			ESSPathStateResult queryResult;
			queryResult = getClient().getESSMgr().queryPathState(path);
			if (queryResult.getResultType() != CmdResult.INFO_RESULT) {
				// an error occurred
				logger.error("reestablishPaths", "got an error message from the query of the path state: "
						+ MessageProvider.getLongMessageAsXML(null, queryResult));
				this.addResult(queryResult);
			} else {
				ESSPathIdentification[] paths = queryResult.getThePaths();
				logger.debug("reestablishPaths", "Found " + paths.length + " paths...");

				// A failed query adds its result to the command, but finding no path adds
				// nothing.
				for (int i = 0; paths != null && i < paths.length; i++) {
					logger.debug("reestablishPaths", "" + paths[i]);
				}

				// Only the first reported path is re-established; when none is found, nothing is
				// added to the results.
				if (paths.length >= 1) {
					CommandResult result = getClient().getESSMgr().pathCommand(pathCommand.getPathFlags(), paths[0]);

					RMCmdResult rc = null;
					if (result.getResultType() == CmdResult.INFO_RESULT) {
						// return the results
						rc = new RMCmdResult("IWNG4003I", new String[] { PathCommand.REESTABLISH_PATH.getName(),
								getPathStringForMessage() });
					} else {
						// return the results
						rc = new RMCmdResult("IWNG4004E", new String[] { PathCommand.REESTABLISH_PATH.getName(),
								getPathStringForMessage() });
						this.addResult(result);
					}

					this.addResult(rc);

				} // end of if(paths.length >= 1)
			}

		} catch (Exception ex) {
			this.addException(ex);
			logger.error("reestablishPaths", "", ex);
		}
		logger.exit("reestablishPaths");
	}

	/**
	 * The query path carries the requested port pairs. What is sent depends on what the first
	 * reported path would keep once those pairs are taken out.
	 */
	private void removePaths() {
		logger.entry("removePaths");
		try {
			ESSPathIdentification queryPath = null;
			queryPath = new ESSPathIdentification(srcBoxName, srcLssNum, tgtBoxName, tgtLssNum, srcPorts, tgtPorts);
			logger.debug("removePaths", "removing path: " + pathToPrettyString(queryPath));

			updateSSIDsAndWWNNs(queryPath);

			if (queryPath.getTargetWWNN() == null || queryPath.getTargetWWNN().equalsIgnoreCase("")) {
				RMCmdResult rc = new RMCmdResult("IWNG4004E", new String[] { PathCommand.REMOVE_PATH.getName(),
						getPathStringForMessage() });
				getClient().getSessionMgr().recordLogMessage(rc);
				this.addResult(new RMCmdResult("IWNG4002E", new String[] { tgtLss }));
				this.addResult(rc);
				logger.exit("establishPaths - Could not find target WWNN.");
				return;
			}

			ESSPathStateResult queryResult;
			queryResult = getClient().getESSMgr().queryPathState(queryPath);
			if (queryResult.getResultType() != CmdResult.INFO_RESULT) {
				// an error occurred
				logger.error("removePaths", "got an error message from the query of the path state: "
						+ MessageProvider.getLongMessageAsXML(null, queryResult));
				this.addResult(queryResult);
			} else {
				ESSPathIdentification[] paths = queryResult.getThePaths();
				for (int i = 0; paths != null && i < paths.length; i++) {
					logger.debug("removePaths", "Found " + pathToPrettyString(paths[i]));
				}

				if (paths.length >= 1) {
					// CHECK TO MAKE SURE WE ACTUALLY HAVE CHANGES TO MAKE...
					// there are three possibilities
					// 1) remove path entirely - differences are independent of
					// source,target pairs
					// 2) remove entire path, but establish only the remaining paths
					// - non-zero intersection of removed/left amongst source,target
					// pairs
					// 3) no change at all
					List listOfPortsDefinedAfterRemoveCommand = getListOfPortsDefinedAfterRemoveCommand(paths[0],
							srcPorts, tgtPorts);

					// An empty remainder means the requested pairs cover every pair the path
					// defines.
					if (listOfPortsDefinedAfterRemoveCommand.size() == 0) {
						// 1) remove entire path

						// be sure the paths are needing changes as well.
						// check to make sure we meet the requirements that
						// the difference between the port pairs that are
						// defined is not empty
						List portsDefined = getPortPairList(paths[0].getPathSourcePorts(), paths[0].getPathTargetPorts(),
								paths[0].getAutoGenerated());
						logger.debug("removePaths", "path state = " + paths[0].getState() + ", portsDefined.size() = "
								+ portsDefined.size());
						// With an empty remainder, the size test only holds when the reported path
						// defines no pairs. That case, or state 0, adds warning IWNG4005W and
						// sends nothing.
						if (paths[0].getState() == 0
								|| portsDefined.size() == listOfPortsDefinedAfterRemoveCommand.size()) {
							// 3) no change at all
							logger.debug("removePaths", "No change in paths to be made");
							RMCmdResult rc = new RMCmdResult("IWNG4005W", new String[] {});
							rc.setResultType(CmdResult.WARNING_RESULT);
							getClient().getSessionMgr().recordLogMessage(rc);
							this.addResult(rc);
							logger.info("removePaths", "Finished issuing command - results were "
									+ rc.toString(MessageProvider.getProviderName(rc)));
						} else {
							logger.debug("removePaths", "Issuing a " + PathCommand.REMOVE_PATH.getName() + " command...");
							logger.debug("removePaths", pathToPrettyString(queryPath));
							// The remove is sent with the query path, so only the requested pairs
							// go to the device.
							CommandResult result = getClient().getESSMgr().pathCommand(
									PathCommand.REMOVE_PATH.getPathFlags(), queryPath);

							RMCmdResult rc = null;
							if (result.getResultType() == CmdResult.INFO_RESULT) {
								// return the results
								rc = new RMCmdResult("IWNG4003I", new String[] { PathCommand.REMOVE_PATH.getName(),
										getPathStringForMessage() });
							} else {
								// return the results
								rc = new RMCmdResult("IWNG4004E", new String[] { PathCommand.REMOVE_PATH.getName(),
										getPathStringForMessage() });
								this.addResult(result);
							}
							this.addResult(rc);
							logger.info("removePaths", "Finished issuing command - results were "
									+ result.toString(MessageProvider.getProviderName(result)));
							if (result.getResultType() == CmdResult.INFO_RESULT) {
								// Removing the two LSSs paths from the cache so a
								// re-read will be done
								removePathFromCache();

							}
						}

					} else {
						// 2) remove entire path, but establish only the remaining
						// paths - non-zero intersection of removed/left amongst
						// source, target pairs
						int[] src = new int[listOfPortsDefinedAfterRemoveCommand.size()];
						int[] tgt = new int[src.length];
						boolean[] autogen = new boolean[src.length];
						Iterator portPairs = listOfPortsDefinedAfterRemoveCommand.iterator();
						int i = 0;
						while (portPairs.hasNext()) {
							PortPair pair = (PortPair) portPairs.next();
							src[i] = pair.srcPort;
							tgt[i] = pair.tgtPort;
							autogen[i] = pair.autogen;
							i++;
						}

						paths[0].setPathPorts(src, tgt, autogen);

						// Copies the SSIDs filled in on the query path by the catalog lookup into
						// the reported path before it is sent.
						paths[0].setSourceSSID(queryPath.getSourceSSID());
						paths[0].setTargetSSID(queryPath.getTargetSSID());

						RMCmdResult rc;
						CommandResult result;
						logger.debug("removePaths", "Issuing a " + PathCommand.ESTABLISH_PATH.getName() + " command...");
						logger.debug("removePaths", pathToPrettyString(paths[0]));
						result = getClient().getESSMgr().pathCommand(PathCommand.ESTABLISH_PATH.getPathFlags(), paths[0]);
						logger.info("removePaths", "Finished issuing command - results were "
								+ result.toString(MessageProvider.getProviderName(result)));

						if (result.getResultType() == CmdResult.INFO_RESULT) {
							// return the results for the whole path
							rc = new RMCmdResult("IWNG4003I", new String[] { PathCommand.REMOVE_PATH.getName(),
									getPathStringForMessage() });

							// Removing the two LSSs paths from the cache so a
							// re-read will be done
							removePathFromCache();

							// The cache gets the path holding the remaining pairs just
							// established.
							ESSPath path = new ESSPath(paths[0]);
							CacheManager.store(path.getCacheKey(), path);

						} else {
							// return the results
							rc = new RMCmdResult("IWNG4004E", new String[] { PathCommand.REMOVE_PATH.getName(),
									getPathStringForMessage() });
							this.addResult(result);
						}

						this.addResult(rc); // success/failure message for whole
						// path

					}

				} else {
					// Finding no path only logs; no result is added.
					logger.debug("removePaths", "Did not find any paths to remove for " + queryPath);
				}
			}

		} catch (Exception ex) {
			this.addException(ex);
			logger.error("removePaths", "", ex);
		}
		logger.exit("removePaths");
	}

	/**
	 * Builds a regex over cache keys, e.g. srcLss "X", target serial "S", LSS 5 gives
	 * ".*(X->).*(S:<lss constant>:05)". srcLss goes in unescaped, so regex characters in it, such
	 * as ".", keep their regex meaning.
	 */
	private void removePathFromCache() {
		// Removing the two LSSs paths from the cache so a re-read will be done
		String searchKey = ".*(" + srcLss + "->)" + ".*("
				+ ElementIdUtils.getDeviceSerialNumber(tgtLss)
				+ ":"
				+ ESSECConstants.lssConstant()
				+ ":";

		String tgtLssHex = Integer.toHexString(
				ElementIdUtils.getLssNum(tgtLss));
		if (tgtLssHex.length() < 2) {
			tgtLssHex = "0" + tgtLssHex;
		}
		searchKey += tgtLssHex + ")";

		CacheManager.removeAll(searchKey, ESSPath.class);
	}

	/**
	 * Fills both endpoints through PathEndPointDetails, using the path's box names as device ids.
	 * A failed lookup leaves that endpoint's WWNN, SSID and box name as they were. The box name is
	 * replaced because the WWNN lookup may have resolved an UNKNOWN box to a concrete family.
	 */
	private void updateSSIDsAndWWNNs(ESSPathIdentification path) {
		logger.entry("updateSSIDsAndWWNNs");
		logger.debug("updateSSIDsAndWWNNs", "path = " + path.toString());
		path.setPathType(1);

		PathEndPointDetails sourceDetails = new PathEndPointDetails(path.getSourceBoxName(), path.getSourceLSS());
		if (sourceDetails.didSuccessfullyFindDetails()) {
			path.setSourceWWNN(sourceDetails.getWwnn());
			path.setSourceSSID(sourceDetails.getSsid());
			path.setSourceBoxName(sourceDetails.getBoxName());
		}

		PathEndPointDetails targetDetails = new PathEndPointDetails(path.getTargetBoxName(), path.getTargetLSS());
		if (targetDetails.didSuccessfullyFindDetails()) {
			path.setTargetWWNN(targetDetails.getWwnn());
			path.setTargetSSID(targetDetails.getSsid());
			path.setTargetBoxName(targetDetails.getBoxName());
		}

	}

	/**
	 * Produces the message form "srcLss.p1, p2->tgtLss.q1, q2", using the requested ports
	 * converted by ESSPath.toHexString.
	 */
	private String getPathStringForMessage() {
		StringBuffer buf = new StringBuffer();
		buf.append(srcLss).append(".");
		for (int srcPort = 0; srcPort < srcPorts.length; srcPort++) {
			if (srcPort != 0) {
				buf.append(", ");
			}
			buf.append(ESSPath.toHexString(srcPorts[srcPort]));
		}
		buf.append("->");
		buf.append(tgtLss).append(".");
		for (int tgtPort = 0; tgtPort < tgtPorts.length; tgtPort++) {
			if (tgtPort != 0) {
				buf.append(", ");
			}
			buf.append(ESSPath.toHexString(tgtPorts[tgtPort]));
		}
		return buf.toString();
	}

	/**
	 * Walks the source ports and reads the target port at the same index, so the target array must
	 * be at least as long.
	 */
	private String pathToPrettyString(ESSPathIdentification path) {
		StringBuffer[] pathBufs = { new StringBuffer("["), new StringBuffer("[") };
		for (int port = 0; port < path.getPathSourcePorts().length; port++) {
			if (port != 0) {
				pathBufs[0].append(", ");
				pathBufs[1].append(", ");
			}
			pathBufs[0].append("0x").append(Integer.toHexString(path.getPathSourcePorts()[port]));
			pathBufs[1].append("0x").append(Integer.toHexString(path.getPathTargetPorts()[port]));
		}
		pathBufs[0].append("]");
		pathBufs[1].append("]");
		return path + ", srcPorts = " + pathBufs[0] + ", tgtPorts = " + pathBufs[1] + ", srcWWNN = "
				+ path.getSourceWWNN() + ", tgtWWNN = " + path.getTargetWWNN() + ", srcSSID = "
				+ path.getSourceSSID() + ", tgtSSID = " + path.getTargetSSID();
	}

	// port pairs of the existing path that remain once the given pairs are removed
	private List getListOfPortsDefinedAfterRemoveCommand(ESSPathIdentification existingPath, int[] srcPorts,
			int[] tgtPorts) {
		// PortPair equality ignores autogen, so a pair is matched by its ports alone. List.remove
		// drops only the first equal entry, so duplicate defined pairs can survive.
		List portsToRemove = getPortPairList(srcPorts, tgtPorts, null);
		List portsDefined = getPortPairList(existingPath.getPathSourcePorts(), existingPath.getPathTargetPorts(),
				existingPath.getAutoGenerated());
		for (Iterator portToRemove = portsToRemove.iterator(); portToRemove.hasNext();) {
			PortPair toRemove = (PortPair) portToRemove.next();
			portsDefined.remove(toRemove);
		}
		return portsDefined;
	}

	// port pairs of the existing path plus the given pairs
	private List getListOfPortsDefinedAfterEstablishCommand(ESSPathIdentification existingPath, int[] srcPorts,
			int[] tgtPorts) {
		// Requested pairs already defined are skipped, so the result holds each port pair once
		// unless the existing path already repeats one.
		List portsToCreate = getPortPairList(srcPorts, tgtPorts, null);
		List portsDefined = getPortPairList(existingPath.getPathSourcePorts(), existingPath.getPathTargetPorts(),
				existingPath.getAutoGenerated());
		for (Iterator portToCreate = portsToCreate.iterator(); portToCreate.hasNext();) {
			PortPair toCreate = (PortPair) portToCreate.next();
			if (portsDefined.contains(toCreate) == false) {
				portsDefined.add(toCreate);
			}
		}
		return portsDefined;
	}

	/**
	 * Indexes tgtPorts and autogen by srcPorts' length; a shorter array throws
	 * ArrayIndexOutOfBoundsException. A null autogen gives false for every pair.
	 */
	private List getPortPairList(int[] srcPorts, int[] tgtPorts, boolean[] autogen) {
		ArrayList pairs = new ArrayList(srcPorts.length);
		for (int i = 0; i < srcPorts.length; i++) {
			if (autogen != null) {
				pairs.add(new PortPair(srcPorts[i], tgtPorts[i], autogen[i]));
			} else {
				pairs.add(new PortPair(srcPorts[i], tgtPorts[i]));
			}
		}
		return pairs;
	}

	/**
	 * One source-to-target port link. Equality and hashing use only the two ports, so pairs that
	 * differ only in autogen count as the same.
	 */
	private class PortPair {
		int srcPort, tgtPort;

		boolean autogen = false;

		public PortPair(int srcPort, int tgtPort) {
			this(srcPort, tgtPort, false);
		}

		public PortPair(int srcPort, int tgtPort, boolean autogen) {
			super();
			this.srcPort = srcPort;
			this.tgtPort = tgtPort;
			this.autogen = autogen;
		}

		/**
		 * Agrees with equals because toString encodes only the two ports.
		 */
		public int hashCode() {
			return toString().hashCode();
		}

		public boolean equals(Object o) {
			if (o instanceof PortPair == false) {
				return false;
			}
			PortPair pair2 = (PortPair) o;
			return srcPort == pair2.srcPort && tgtPort == pair2.tgtPort;
		}

		/**
		 * Uppercase hex on both sides, e.g. ports 26 and 512 give "0x1A:0x200".
		 */
		public String toString() {
			return "0x" + Integer.toHexString(srcPort).toUpperCase() + ":" + "0x"
					+ Integer.toHexString(tgtPort).toUpperCase();
		}

	} // end of PortPair class

}
