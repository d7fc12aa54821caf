package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

/**
 * RM Mkcpset MetaHandler implementation
 */
public class MkcpsetHandler extends RmMetaClassHandler {

	/**
	 * Constructor.
	 */
	public MkcpsetHandler() {
		super("RM_Mkcpset");
	}

	/** 
	 * This is an implementation of the RM Mkcpset meta method.
	 * 
	 * @param m a handle to the MetaMethod being processed.
	 * @param c a handle to the parent MetaClass.
	 * @throws MetaProcessException if an error occurs
	 */
	public void mkcpset(MetaMethod m, MetaClass c) throws MetaProcessException {
		final String METHOD_NAME = "mkcpset";
		CSMCLILog.log.entry(this, METHOD_NAME);

		CopySet[] copySetList = null;
		CmdResult result = null;

		/* Get the name of the session */
		String sessionName = m.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();

		/* Validate the session name */
		RmGlobal.validateSessionName(m, sessionName);

		/* Get a map of all the roles with associated volumes. */
		HashMap volMap = new HashMap();

		/* H1 role string */
		String tmpStr = m.getParamByName(RmGlobal.H1_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.H1_STRING.toUpperCase(), tmpStr);

		/* H2 role string */
		tmpStr = m.getParamByName(RmGlobal.H2_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.H2_STRING.toUpperCase(), tmpStr);

		/* H3 role string */
		tmpStr = m.getParamByName(RmGlobal.H3_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.H3_STRING.toUpperCase(), tmpStr);

		/* J1 role string */
		tmpStr = m.getParamByName(RmGlobal.J1_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.J1_STRING.toUpperCase(), tmpStr);

		/* J2 role string */
		tmpStr = m.getParamByName(RmGlobal.J2_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.J2_STRING.toUpperCase(), tmpStr);

		/* J3 role string */
		tmpStr = m.getParamByName(RmGlobal.J3_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.J3_STRING.toUpperCase(), tmpStr);

		/* T1 role string */
		tmpStr = m.getParamByName(RmGlobal.T1_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.T1_STRING.toUpperCase(), tmpStr);

		/* T2 role string */
		tmpStr = m.getParamByName(RmGlobal.T2_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.T2_STRING.toUpperCase(), tmpStr);

		/* T3 role string */
		tmpStr = m.getParamByName(RmGlobal.T3_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.T3_STRING.toUpperCase(), tmpStr);

		/* I1 role string */
		tmpStr = m.getParamByName(RmGlobal.I1_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.I1_STRING.toUpperCase(), tmpStr);

		/* I2 role string */
		tmpStr = m.getParamByName(RmGlobal.I2_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.I2_STRING.toUpperCase(), tmpStr);

		/* I3 role string */
		tmpStr = m.getParamByName(RmGlobal.I3_STRING).getValue().toUpperCase();
		volMap.put(RmGlobal.I3_STRING.toUpperCase(), tmpStr);

		/* Determine if the quiet option was specified */
		boolean quiet = m.getParamByName(RmGlobal.QUIET).getValue().equalsIgnoreCase("true");

		try {
			/* Obtain a handle to the Session Manager */
			SessionMgrInterface sesMgr = getRmGlobal().getRMClientProxy();

			CSMCLILog.log.trace(this, METHOD_NAME, "calling get session overviews");

			/* Call getSessionOverviews method */
			result = sesMgr.getSessionOverviews();

			/* Check the result */
			if (result.getResultType() != 0) {
				CSMCLILog.log.trace(this, METHOD_NAME, "get session overviews call failed with result type = ", new String[] {
					String.valueOf(result.getResultType()) });
				throw getRmMetaProcessException(m, result);
			}

			SessionList list = (SessionList) result;
			SessionOverview[] overviewList = list.getOverviews();

			if ((overviewList == null) || (overviewList.length == 0)) {
				CSMCLILog.log.trace(this, METHOD_NAME, "no sessions were returned");
				throw getRmCliMetaProcessException(m, "RM_Mkcpset."+METHOD_NAME+".1", new String[] { RmGlobal
					.getTimestamp()});
			}

			/* Get the session overviews for the session name entered */
			SessionOverview overview = null;
			// Session names are compared case-sensitively, and the first match wins.
			for (int i = 0; i < overviewList.length; i++) {
				if (overviewList[i].getSessionName().equals(sessionName)) {
					overview = overviewList[i];
					break;
				}
			}

			if (overview == null) {
				CSMCLILog.log.trace(this, METHOD_NAME, "session "+sessionName+" was not found");
				throw getRmCliMetaProcessException(m, "RM_Mkcpset."+METHOD_NAME+".2", new String[] { RmGlobal.getTimestamp(), sessionName});
			}

			/* Get the session copy rules */
			CopyRules rules = overview.getCopyRules();

			if (rules == null) {
				CSMCLILog.log.trace(this, METHOD_NAME, "no rules were returned");
				throw getRmCliMetaProcessException(m, "RM_Mkcpset."+METHOD_NAME+".3", new String[] { RmGlobal.getTimestamp(), sessionName});
			}

			/* Get the role list from the copy rules */
			String[] roles = rules.getRoles();

			if ((roles == null) || (roles.length == 0)) {
				CSMCLILog.log.trace(this, METHOD_NAME, "no volume roles were returned");
				throw getRmCliMetaProcessException(m, "RM_Mkcpset."+METHOD_NAME+".4", new String[] { RmGlobal.getTimestamp(), sessionName});
			}

			/* Element for each volume */
			Element elem;

			/* Create a copy set list with one copy set in it */
			copySetList = new CopySet[1];
			copySetList[0] = new CopySet();

			// create a string array to hold the volume strings
			String[] volumeArr = new String[roles.length];
			
			/* Iterate over the roles and add associated volume values to the list */
			for (int i = 0; i < roles.length; i++) {
				// Copy-rule roles are looked up as given, so this match works only because the map
				// keys were upper-cased and the roles come back in that same form. A role with no
				// option in the map returns null.
				String volume = (String) volMap.get(roles[i]);
				// volumeArr keeps the roles' order, one entry per role, so it lines up index by
				// index with the elements added to the copy set below.
				volumeArr[i] = (String)volMap.get(roles[i]);

				// An empty value means the option for a role that this session's copy rules
				// require was left out.
				if (volume.equals("")) {
					CSMCLILog.log.trace(this, METHOD_NAME, "volume for role -" + roles[i] + " was not specified");
					throw getRmCliMetaProcessException(m, "RM_Mkcpset."+METHOD_NAME+".5", new String[] { RmGlobal
						.getTimestamp(), roles[i]});
				}

				/* Validate the volume to make sure it is valid */
				RmGlobal.validateVolume(m, volume);

				/* Create a element. */
				elem = new Element(volume);

				/* Add element to the copy set */
				copySetList[0].addElement(elem);

				/* Remove this value from the map */
				volMap.remove(roles[i]);

				/* Validate the volume to ensure it isn't protected */
				validateProtection(m, volume, roles[i]);
			}

			/* Check to make sure all of the volumes specified were correct */
			if (volMap.size() > 0) {
				boolean firstLoop = true;
				String badRoles = "";
				for (Iterator it = volMap.keySet().iterator(); it.hasNext();) {
					String role = (String) it.next();
					String value = (String) volMap.get(role);
					if (!value.equals("")) {
						if (firstLoop == true) {
							firstLoop = false;
						} else {
							badRoles += ", ";
						}

						badRoles += role;
					}
				}

				if (!badRoles.equals("")) {
					CSMCLILog.log.trace(this, METHOD_NAME, "volume for role -" + badRoles + " was incorrectly specified");
					throw getRmCliMetaProcessException(m, "RM_Mkcpset."+METHOD_NAME+".6", new String[] {RmGlobal.getTimestamp(),
						badRoles});
				}
			}

			/* Match the volumes against the session's copy sets */
			CopySetMatches copySetMatches = getRmGlobal().getECClientProxy().getCopySetMatches(sessionName, volumeArr);
			// Only result type 2 is treated as an error here. Other non-zero types fall through to
			// the per-copy-set checks below.
			if (copySetMatches.getResultType() == 2) {
				CSMCLILog.log.trace(this, "Mkcpset", "getCopySetMatches() returned an error: " +
					copySetMatches.getMsgKey());
				throw getRmMetaProcessException(m, copySetMatches);
			}

			//as long as it was not a quiet command, see if the matching succeeded for all copy sets
			if (!quiet) {
				int startFailed = 0;
				CopySet[] matchedCopySetArr = copySetMatches.getCopySets();
				for (int i = 0; i < matchedCopySetArr.length; i++) {
					CopySet matchedCopySet = matchedCopySetArr[i];
					CmdResult startResults = matchedCopySet.getLastResult();
					// Each failure is printed, and startFailed keeps the type of the last failing
					// copy set unless an error was already seen. That type decides between a
					// prompt and an abort.
					if (startResults.getResultType() != 0) {
						//a problem occurred
						if (startFailed != 2) {
							startFailed = startResults.getResultType();
						}
						String errMsg = formatRmMessage(m, startResults);
						System.out.println(errMsg);
					} // end if (startResults.getResultType() != 0)
				} // end for (int i = 0; i < matchedCopySetArr.length; i++)
				// Type 1 asks the user whether to go on, and a "no" aborts with message 9. Type 2
				// aborts with message 10 without asking.
				if (startFailed == 1) {
					boolean reply = RmGlobal.commandPrompt(MessageFormat.format(
						FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_MKCPSET")),
						new Object[] { sessionName }));

					if (reply == false) {
						/* The user entered no, we need to abort */
						CSMCLILog.log.trace(this, "Mkcpset", "non-affirmative prompt answer");
						throw getRmCliMetaProcessException(m, "RM_Mkcpset."+METHOD_NAME+".9", new String[] { RmGlobal.getTimestamp()});
					} 
				} else if (startFailed == 2) {
					CSMCLILog.log.trace(this, "Mkcpset", "Matching error. Aborting.");
					throw getRmCliMetaProcessException(m, "RM_Mkcpset."+METHOD_NAME+".10", new String[] { RmGlobal.getTimestamp()});
					
				}
			} // end if (!quiet)

			CSMCLILog.log.trace(this, METHOD_NAME, "calling create copyset with session name = " + sessionName
				+ " and copy set list = " + copySetList);

			/* Call createCopyset method */
			result = sesMgr.createCopyset(sessionName, copySetList);

			/* Check the result */
			if (result.getResultType() != 0) {
				CSMCLILog.log.trace(this, METHOD_NAME, "create copyset call failed with result type = ", new String[] {
					String.valueOf(result.getResultType()) });
				throw getRmMetaProcessException(m, result);
			}

		} catch (CSMException e) {
			CSMCLILog.log.exception(this, METHOD_NAME, e);
			throw getRmCliMetaProcessException(m, "common.csmexception", new String[] { RmGlobal.getTimestamp(), e.getMessage() });
		}

		CSMCLILog.log.exit(this, METHOD_NAME);
		// Even on success this method ends by throwing: the exception carries the createCopyset
		// result, whose type is 0 here, so the caller reads the outcome from it.
		throw getRmMetaProcessException(m, result);
	}

	/**
	 * This internal method is used to validate the protection flag for the
	 * specified resource
	 * 
	 * @param m a handle to the MetaMethod being processed.
	 * @param volume the volume number in the following type:serial:volume
	 *            format
	 * @param role the copyset role of the volume
	 * @throws MetaProcessException if an error occurs
	 */
	private void validateProtection(MetaMethod m, String volume, String role) throws MetaProcessException {
		final String METHOD_NAME = "validateProtection";

		CmdResult result = null;
		ECMgrInterface ecMgr = getRmGlobal().getECClientProxy();

		/* Create a volume array and add the volume string to it */
		String[] volumeArr = new String[1];
		volumeArr[0] = volume;

		try {
			/* Call getVolumeElementsWithMask method with no entity type mask */
			result = ecMgr.getVolumeElementsWithMask(volumeArr, null);

			/* Check the result */
			if (result.getResultType() != 0) {
				CSMCLILog.log.trace(this, METHOD_NAME, "get element call failed with result type = ", new String[] {
					String.valueOf(result.getResultType()) });
				throw getRmMetaProcessException(m, result);
			}

			ElementCatalogResult volumeResults = (ElementCatalogResult) result;

			Entity[] volumeEntities = volumeResults.getEntities();

			if ((volumeEntities == null) || (volumeEntities.length == 0)) {
				/* a result was returned, but it had no volume entities */
				CSMCLILog.log.trace(this, METHOD_NAME, "no volume entities were returned");
				throw getRmCliMetaProcessException(m, "RM_Mkcpset.mkcpset.7", new String[] { RmGlobal.getTimestamp(), volume});
			}

			// Only the first returned entity is examined, and it is assumed to be an Element.
			Element volumeElem = (Element) volumeEntities[0];

			if (volumeElem.isProtected() == true) {
				/* Volume is protected */
				CSMCLILog.log.trace(this, METHOD_NAME, "volume is protected");
				throw getRmCliMetaProcessException(m, "RM_Mkcpset.mkcpset.8", new String[] { RmGlobal.getTimestamp(), volume});
			}

		} catch (CSMException e) {
			CSMCLILog.log.exception(this, METHOD_NAME, e);
			throw getRmCliMetaProcessException(m, "common.csmexception", new String[] { RmGlobal.getTimestamp(), e.getMessage() });
		}
	}
}
