/*
 * Runs the mkpath command, which defines a path between two storage devices from CLI parameters.
 * It reads a source and a target path string and makes four element catalog lookups: source box,
 * source LSS, target box and target LSS. These lookups give the WWNN and SSID nicknames. It merges
 * the requested port pair into the list of existing paths and sends one path command through the
 * ESS hardware proxy. Every lookup, and the final command, reports failure by throwing a
 * MetaProcessException. The final result is also passed back by throwing, so the method never
 * returns normally.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Handler for the mkpath command; the path-string parsing helpers and the existing-path query come
 * from PathBase.
 */
public class MkpathHandler extends PathBase {

	public MkpathHandler() {
		super("RM_Mkpath");
	}

	/*
	 * parameter names: source - string target - string
	 */

	public void mkpath(MetaMethod mm, MetaClass mc) throws MetaProcessException {

		CSMCLILog.log.entry(this, "mkpath");

		// Both paths are upper-cased before validation, so validatePath and every later getBoxID,
		// getLSS and getPorts call see the same form of the string.
		String source = mm.getParamByName("source").getValue().toUpperCase();
		RmGlobal.validatePath(mm, source);
		String target = mm.getParamByName("target").getValue().toUpperCase();
		RmGlobal.validatePath(mm, target);
		CmdResult cmdResult = null;

		try {
			// Get the proxy for the element catalog service.
			ECMgrInterface ecMgr = getRmGlobal().getECClientProxy();

			Hashtable<String, String> hashtable = null;

			// A fresh Hashtable is built for each catalog lookup; each holds a single elementID
			// key.
			hashtable = new Hashtable<String, String>();
			// The box lookup uses only the box ID of the source path; the LSS is looked up
			// separately below.
			hashtable.put("elementID", getBoxID(source));
			CSMCLILog.log.trace(this, "mkpath",
					"calling get element with source path = " + source);
			cmdResult = ecMgr.getElement(hashtable);

			// Handle the return code
			if (cmdResult == null) {
				CSMCLILog.log.trace(this, "mkpath",
						"get source box element call failed with null");
				// A null reply is reported as common.nullReturn with a timestamp, before the
				// result type is read.
				throw getRmCliMetaProcessException(mm,
						"common.nullReturn", new String[] { RmGlobal.getTimestamp() });
			}

			// Any result type other than INFO_RESULT is turned into an exception built from the
			// result itself.
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "mkpath",
						"get source box element call failed with result type = ",
						new String[] { String.valueOf(cmdResult.getResultType()) });
				// Handle the error
				throw getRmMetaProcessException(mm, cmdResult);
			} else {
				// cast the results returned to arrays.
				ElementCatalogResult ecr = (ElementCatalogResult) cmdResult;
				Element elementArray[] = null;
				try {
					// If getEntities does not return an Element array, the cast fails and the case
					// is reported as device not found rather than as an internal error.
					elementArray = (Element[]) ecr.getEntities();
				} catch(ClassCastException cce) {
					CSMCLILog.log
					.trace(this, "mkpath",
							"no source box elements were returned; bad class cast");
					throw getRmCliMetaProcessException(
							mm,
							"common.devicenotfound",
							new String[] { RmGlobal.getTimestamp(),
									getBoxID(source) + ":" + getLSS(source) });
				}


				// An empty or missing array also means the device is unknown to the catalog.
				if (elementArray == null || elementArray.length == 0) {
					CSMCLILog.log
					.trace(this, "mkpath",
							"no source box elements were returned");
					throw getRmCliMetaProcessException(mm,
							"common.devicenotfound", new String[] {
							RmGlobal.getTimestamp(), getBoxID(source) });
				}

				// Only the first returned element is used; its nickname is taken as the source
				// WWNN and any further elements are ignored.
				String sourceWWNN = elementArray[0].getNickname();

				hashtable = new Hashtable<String, String>();
				// The LSS element ID has the form type:serial:LSS:lss, built from the parts of the
				// source path.
				hashtable.put("elementID", getType(source) + ":"
						+ getTypeSerial(source) + ":LSS:" + getLSS(source));
				CSMCLILog.log
				.trace(this, "mkpath",
						"calling get element with element id = elementID, source = " + source);
				cmdResult = ecMgr.getElement(hashtable);

				// Handle the return code
				if (cmdResult == null) {
					CSMCLILog.log.trace(this, "mkpath",
							"get source lss element call failed with null");
					throw getRmCliMetaProcessException(mm,
							"common.nullReturn", new String[] { RmGlobal.getTimestamp() });
				}

				if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
					CSMCLILog.log
					.trace(this, "mkpath",
							"get source lss element call failed with result type = ",
							new String[] { String.valueOf(cmdResult.getResultType()) });
					// Handle the error
					throw getRmMetaProcessException(mm, cmdResult);
				} else {
					// cast the results returned to arrays.
					ecr = (ElementCatalogResult) cmdResult;
					try {
						elementArray = (Element[]) ecr.getEntities();
					} catch(ClassCastException cce) {
						CSMCLILog.log
								.trace(this, "mkpath",
										"no source lss elements were returned; bad class cast");
						throw getRmCliMetaProcessException(
								mm,
								"common.devicenotfound",
								new String[] {
										RmGlobal.getTimestamp(),
										getBoxID(source) + ":" + getLSS(source) });
					}

					if (elementArray == null || elementArray.length == 0) {
						CSMCLILog.log
								.trace(this, "mkpath",
										"no source lss elements were returned");
						throw getRmCliMetaProcessException(mm,
								"common.devicenotfound", new String[] {
										RmGlobal.getTimestamp(), getBoxID(source)+":"+getLSS(source) });
					}

					// The LSS nickname is kept as a string here and parsed as a decimal int at
					// setSourceSSID; a non-numeric nickname throws NumberFormatException, which
					// the CSMException handler below does not catch.
					String sourceSSID = elementArray[0].getNickname();

					hashtable = new Hashtable<String, String>();
					// The target repeats the same two lookups as the source, box first and then
					// LSS, with the same failure handling.
					hashtable.put("elementID", getBoxID(target));
					CSMCLILog.log
							.trace(this, "mkpath",
									"calling get element with target path = " + target);
					cmdResult = ecMgr.getElement(hashtable);

					// Handle the return code
					if (cmdResult == null) {
						CSMCLILog.log.trace(this, "mkpath",
								"get target box element call failed with null");
						throw getRmCliMetaProcessException(mm,
								"common.nullReturn", new String[] { RmGlobal.getTimestamp() });
					}

					if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
						CSMCLILog.log
								.trace(this, "mkpath",
										"get target box element call failed with result type = ",
										new String[] { String.valueOf(cmdResult.getResultType()) });
						// Handle the error
						throw getRmMetaProcessException(mm, cmdResult);
					} else {
						// cast the results returned to arrays.
						ecr = (ElementCatalogResult) cmdResult;
						try {
							elementArray = (Element[]) ecr.getEntities();
						} catch(ClassCastException cce) {
							CSMCLILog.log
							.trace(this, "mkpath",
									"no target box elements were returned; bad class cast");
							throw getRmCliMetaProcessException(
									mm,
									"common.devicenotfound",
									new String[] { RmGlobal.getTimestamp(),
											getBoxID(target) + ":" + getLSS(target) });
						}

						if (elementArray == null || elementArray.length == 0) {
							CSMCLILog.log.trace(this, "mkpath",
									"no target box elements were returned");
							throw getRmCliMetaProcessException(mm,
									"common.devicenotfound", new String[] {
											RmGlobal.getTimestamp(), getBoxID(target) });
						}

						// Only the first target box element is used, and its nickname becomes the
						// target WWNN.
						String targetWWNN = elementArray[0].getNickname();

						hashtable = new Hashtable<String, String>();
						hashtable.put("elementID", getType(target) + ":"
								+ getTypeSerial(target) + ":LSS:" + getLSS(target));
						CSMCLILog.log
								.trace(this, "mkpath",
										"calling get element with element id = elementID, target = " + target);
						cmdResult = ecMgr.getElement(hashtable);

						// Handle the return code
						if (cmdResult == null) {
							CSMCLILog.log.trace(this, "mkpath",
									"get target lss element call failed with null");
							throw getRmCliMetaProcessException(mm,
									"common.nullReturn", new String[] { RmGlobal.getTimestamp() });
						}

						if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
							CSMCLILog.log
									.trace(this, "mkpath",
											"get target lss element call failed with result type = ",
											new String[] { String.valueOf(cmdResult.getResultType()) });
							// Handle the error
							throw getRmMetaProcessException(mm, cmdResult);
						} else {
							// cast the results returned to arrays.
							ecr = (ElementCatalogResult) cmdResult;
							try {
								elementArray = (Element[]) ecr.getEntities();
							} catch(ClassCastException cce) {
								CSMCLILog.log
										.trace(this, "mkpath",
												"no target lss elements were returned; bad class cast");
								throw getRmCliMetaProcessException(
										mm,
										"common.devicenotfound",
										new String[] {
												RmGlobal.getTimestamp(),
												getBoxID(target) + ":" + getLSS(target) });
							}

							if (elementArray == null || elementArray.length == 0) {
								CSMCLILog.log
										.trace(this, "mkpath",
												"no target lss elements were returned");
								throw getRmCliMetaProcessException(mm,
										"common.devicenotfound", new String[] {
												RmGlobal.getTimestamp(), getBoxID(target)+":"+getLSS(target) });
							}

							// The target SSID string is parsed as a decimal int later, in the same
							// way as the source SSID.
							String targetSSID = elementArray[0].getNickname();

							// The same flag value 1 is written to the trace below; the int array
							// is empty.
							PathFlags pathFlags = new PathFlags(
									1, new int[0]);

							// Look to see if this path already exists

							ArrayList<String> portList = getExistingPathsAsStrings(
									mm, mc);
							// Existing paths come back as "srcPort:tgtPort" strings, and a match
							// compares only the first requested port of each side.
							boolean pathExists = false;
							Iterator<String> existingPorts = portList.iterator();
							while (existingPorts.hasNext()) {
								StringTokenizer st = new StringTokenizer(existingPorts.next(),
										":");

								// Each entry needs at least two colon-separated integer tokens;
								// otherwise nextToken or parseInt throws.
								int existingSrcPort = Integer.parseInt(st
										.nextToken());
								int existingTgtPort = Integer.parseInt(st
										.nextToken());
								if (existingSrcPort == getPorts(source)[0]
										&& existingTgtPort == getPorts(target)[0]) {
									pathExists = true;
									break;
								}
							}

							int sourcePorts[];
							int targetPorts[];
							// The requested pair always goes at index 0, ahead of the existing
							// pairs. For example, with existing ["10:20","11:21"] and a request
							// for 12/22, the arrays become [12,10,11] and [22,20,21].
							if (!pathExists) {
								sourcePorts = new int[portList.size() + 1];
								targetPorts = new int[portList.size() + 1];
								for (int i = 0; i < portList.size(); i++) {
									String tmpStr = portList.get(i);
									StringTokenizer st = new StringTokenizer(
											tmpStr, ":");
									sourcePorts[i + 1] = Integer.parseInt(st
											.nextToken());
									targetPorts[i + 1] = Integer.parseInt(st
											.nextToken());
								}
								sourcePorts[0] = getPorts(source)[0];
								targetPorts[0] = getPorts(target)[0];
							} else {
								// When the pair already exists, the arrays are just the existing
								// pairs in order. For example, a request for 10/20 gives [10,11]
								// and [20,21], so the pair is not duplicated.
								sourcePorts = new int[portList.size()];
								targetPorts = new int[portList.size()];
								for (int i = 0; i < portList.size(); i++) {
									String tmpStr = portList.get(i);
									StringTokenizer st = new StringTokenizer(
											tmpStr, ":");
									sourcePorts[i] = Integer.parseInt(st
											.nextToken());
									targetPorts[i] = Integer.parseInt(st
											.nextToken());
								}
							}

							// Each LSS is parsed as hexadecimal, so an LSS of "1A" becomes 26; the
							// port arrays carry every pair that the path command sends.
							ESSPathIdentification path = new ESSPathIdentification(
									getTypeSerial(source), Integer.parseInt(
											getLSS(source), 16),
									getTypeSerial(target), Integer.parseInt(
											getLSS(target), 16), sourcePorts,
									targetPorts);
							// The path type 1 matches the path identification value written to the
							// trace below.
							path.setPathType(1);
							path.setSourceWWNN(sourceWWNN);
							path.setSourceSSID(Integer.parseInt(sourceSSID));
							path.setTargetWWNN(targetWWNN);
							path.setTargetSSID(Integer.parseInt(targetSSID));
							ESSMgrInterface essMgr = null;
							essMgr = getRmGlobal().getESSHWClientProxy();
							CSMCLILog.log
									.trace(this, "mkpath",
											"calling path command with flag = 1, path identification = 1, source wwnn = "
													+ sourceWWNN
													+ ", source ssid = "
													+ sourceSSID
													+ ", target wwnn = "
													+ targetWWNN
													+ ", and target ssid = "
													+ targetSSID);
							// The command is given the whole port list, existing pairs included,
							// not just the new pair.
							cmdResult = essMgr.pathCommand(pathFlags, path);

							// Handle the return code
							if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
								CSMCLILog.log
										.trace(this, "mkpath",
												"get path command call failed with result type = ",
												new String[] { String.valueOf(cmdResult.getResultType()) });
								// Handle the error
								throw getRmMetaProcessException(mm, cmdResult);
							}
						}
					}
				}
			}

		} catch (CSMException csme) {
			// A CSMException from any proxy call in the block is logged and rethrown as
			// common.csmexception carrying its message.
			CSMCLILog.log.exception(this, "mkpath", csme);
			throw getRmCliMetaProcessExceptionLocal(mm,
					"common.csmexception", new String[] {
					RmGlobal.getTimestamp(), csme.getMessage() });
		}
		// The exit is logged before the throw, because the following line always leaves the
		// method.
		CSMCLILog.log.exit(this, "mkpath");
		// On success this throws with the INFO_RESULT from the path command; that exception is how
		// the result goes back to the caller.
		throw getRmMetaProcessException(mm, cmdResult);
	}

}
