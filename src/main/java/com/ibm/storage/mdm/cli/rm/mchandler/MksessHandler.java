/*
 * Creates a copy session from the mksess command parameters, then optionally sets a location for
 * each of up to four sites. The cptype and volumegroup parameters must agree: snapsvc requires a
 * volume group, and a volume group requires snapsvc. For snapsvc, the session name is validated
 * and used as a volume group name. For any other copy type, the name's length is checked against a
 * limit chosen by copy type. The site calls run in order from Site 1 to Site 4. Each result that
 * another site call follows is printed at once. The last result is handed back by the exception
 * thrown at the end.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.VolumeGroup;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class MksessHandler extends RmMetaClassHandler {

	/**
	 * Max session name length for XIV copy types
	 */
	private static final int MAX_LENGTH_XIV_SESSION = 58;

	/**
	 * Max session name length for all other copy types
	 */
	private static final int MAX_LENGTH_SESSION = 250;

	/**
	 * Together with the next two constants, these are the copy types that isXIVCopyType treats as
	 * XIV, which selects the 58-character name limit.
	 */
	private static final String CPTYPE_SNAP = "snap";

	private static final String CPTYPE_MMFOFBXIV = "mmfofbxiv";

	private static final String CPTYPE_GMFOFBXIV = "gmfofbxiv";

	/**
	 * The space holder constructor
	 */
	public MksessHandler() {
		super("RM_Mksess");
	}

	/**
	 * Any non-INFO result, from creating the session or from any site call, is thrown straight
	 * away, and the remaining site calls are skipped.
	 */
	public void mksess(MetaMethod mm, MetaClass mc)
			throws MetaProcessException {

		CSMCLILog.log.entry(this, "mksess");

		String sessionName = mm.getParamByName("session_name").getValue();
		sessionName = sessionName.trim();

		boolean createWithSessionName = true;
		if (sessionName == "")
			createWithSessionName = false;

		boolean volgrp = false;
		// The volumegroup parameter may be missing. It turns on volume group mode only when its
		// value is "true" in any letter case.
		if (mm.getParamByName("volumegroup") != null)
			volgrp = mm.getParamByName("volumegroup").getValue().equalsIgnoreCase("true");
		
		String cpType = mm.getParamByName("cptype").getValue().toLowerCase();
		// Lowercasing happens first, so "SnapSVC" counts as snapsvc. snapsvc without a volume
		// group raises RM_Mksess.mksess.1, and any other type with a volume group raises
		// RM_Mksess.mksess.2.
		if (cpType.equalsIgnoreCase("snapsvc") && !volgrp) {
			throw getRmCliMetaProcessException(mm,
					"RM_Mksess.mksess.1", new String[] { RmGlobal
							.getTimestamp() });
		}else if(!cpType.equalsIgnoreCase("snapsvc") && volgrp){
			throw getRmCliMetaProcessException(mm,
					"RM_Mksess.mksess.2", new String[] { RmGlobal
							.getTimestamp() });
		}
		
		
		
		String desc = mm.getParamByName("desc").getValue();

		String site1 = mm.getParamByName("site1loc").getValue();
		String site2 = mm.getParamByName("site2loc").getValue();
		String site3 = mm.getParamByName("site3loc").getValue();
		String site4 = mm.getParamByName("site4loc").getValue();

		CmdResult cmdResult = null;

		try {
			SessionMgrInterface rmClient = getRmGlobal()
					.getRMClientProxy();

			CSMCLILog.log.trace(this, "mksess",
					"calling get available copy rules");
			// The copy rule is resolved before the branch, and only its short name is sent to the
			// server in either path.
			CopyRules copyRule = getCopyRules(cpType, mm);
			if(cpType.equalsIgnoreCase("snapsvc") && volgrp ){
				// In volume group mode, the session name goes through volume group validation
				// instead of the length check, and it is wrapped as an Element inside a
				// VolumeGroup.
				RmGlobal.validateVolumeGroup(mm, sessionName);
				Element element = new Element(sessionName); 
				VolumeGroup volgrpelement = new VolumeGroup(element);
				CSMCLILog.log
				.trace(this, "mksess", "calling create volume group with name "
						+ sessionName);

				cmdResult = rmClient.createSession(copyRule.getShortName(),
						volgrpelement, desc);
				if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
					CSMCLILog.log
							.trace(
									this,
									"mksess",
									"create session call failed with result type = ",
									new String[] { String.valueOf(cmdResult
											.getResultType()) });
					throw getRmMetaProcessExceptionLocal(mm, cmdResult);
				}
			}else{
				/*
				 * Session name length is limited depending on the copy type
				 */
				RmGlobal.validateSessionName(mm, sessionName, isXIVCopyType(cpType) ? MksessHandler.MAX_LENGTH_XIV_SESSION : MksessHandler.MAX_LENGTH_SESSION);
	
				CSMCLILog.log
							.trace(
									this,
									"mksess",
									"calling create session with session name = "
											+ sessionName
											+ ", copy type = "
											+ cpType
											+ ", and desc = " + desc);
	
				// The length check just before this call allows 58 characters for snap, mmfofbxiv
				// and gmfofbxiv, and 250 for any other type, such as "mm".
				cmdResult = rmClient.createSession(sessionName,
							copyRule.getShortName(), desc);
				
				// A null result is not treated as a failure here; it is carried forward and later
				// formatted or thrown as is.
				if (cmdResult != null
						&& cmdResult.getResultType() != CmdResult.INFO_RESULT) {
					CSMCLILog.log
								.trace(
										this,
										"mksess",
										"create session call failed with result type = ",
										new String[] { String.valueOf(cmdResult
												.getResultType()) });
					throw getRmMetaProcessExceptionLocal(mm, cmdResult);
				}
			}

			/*
			 * If one of the site locations is specified, display the
			 * return message for session creation
			 */
			String prompt = null;
			// The creation result is printed only when at least one site follows, because the
			// final result is reported through the thrown exception instead. For example, with
			// only site1 and site3 given, the creation and Site 1 results are printed, and the
			// Site 3 result becomes the final result.
			if (site1.length() > 0 || site2.length() > 0 || site3.length() > 0
					|| site4.length() > 0) {
				prompt = getFormatRmMessage(mm, cmdResult);
				System.out.println(prompt);
			}

			// Each site prints its result only if a later site was given, so no result is printed
			// twice.
			if (site1.length() > 0) {
				cmdResult = checkSite(site1, rmClient, sessionName, "Site 1",
						mm);
				// If more sites, display this return message
				if (site2.length() > 0 || site3.length() > 0
						|| site4.length() > 0) {
					prompt = getFormatRmMessage(mm, cmdResult);
					System.out.println(prompt);
				}

			}

			if (site2.length() > 0) {
				cmdResult = checkSite(site2, rmClient, sessionName, "Site 2",
						mm);

				// If more sites, display this return message
				if (site3.length() > 0 || site4.length() > 0) {
					prompt = getFormatRmMessage(mm, cmdResult);
					System.out.println(prompt);
				}
			}

			if (site3.length() > 0) {
				cmdResult = checkSite(site3, rmClient, sessionName, "Site 3",
						mm);

				// If more sites, display this return message
				if (site4.length() > 0) {
					prompt = getFormatRmMessage(mm, cmdResult);
					System.out.println(prompt);
				}
			}

			if (site4.length() > 0) {
				cmdResult = checkSite(site4, rmClient, sessionName, "Site 4",
						mm);
			}
		} catch (CSMException exception) {
			// A CSMException from any server call, including one partway through the site calls,
			// becomes the localized common.csmexception message.
			CSMCLILog.log.exception(this, "mksess", exception);
			throw getRmCliMetaProcessExceptionLocal(mm,
					"common.csmexception", new String[] {
							RmGlobal.getTimestamp(), exception.getMessage() });
		}

		CSMCLILog.log.exit(this, "mksess");
		// Reached only when every call succeeded; cmdResult then holds the last site result, or
		// the creation result if no site was given.
		throw getRmMetaProcessExceptionLocal(mm, cmdResult);
	}
	
	/**
	 * @param cptype
	 * @return true if xiv copy type, otherwise false
	 */
	private boolean isXIVCopyType(String cptype) {
		// Matching ignores letter case, although mksess already passes a lowercased value.
		if (CPTYPE_SNAP.equalsIgnoreCase(cptype))
			return true;
		else if (CPTYPE_MMFOFBXIV.equalsIgnoreCase(cptype))
			return true;
		else if (CPTYPE_GMFOFBXIV.equalsIgnoreCase(cptype))
			return true;
		return false;
	}

	/**
	 * Sets the locations for a site of the session
	 * 
	 * @param site
	 * @throws CSMException 
	 */
	private CmdResult checkSite(String site, SessionMgrInterface rmClient, String sessionName, String siteName, MetaMethod mm) throws MetaProcessException, CSMException {
		String[] sites = null;
		// The value "none", in any letter case, sends a null location array instead of a
		// one-element array holding the value.
		if (!site.equalsIgnoreCase("none")) {
			sites = new String[] { site };
		}

		CmdResult cmdResult = null;
		CSMCLILog.log.trace(this, "mksess",
					"calling set locations for " + siteName + " with location = "
							+ site);
		cmdResult = rmClient.setLocationsForSite(
					sessionName, siteName, sites);

		// A non-INFO result throws here, so the caller's remaining sites are never sent.
		if (cmdResult != null
					&& cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log
						.trace(
								this,
								"mksess",
								"set location "+siteName+" call failed with result type = ",
								new String[] { String.valueOf(cmdResult
										.getResultType()) });
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
		}
			return cmdResult;			
	}
	
	/**
	 * Formats the message of the given result
	 * @throws MetaProcessException
	 */
	protected String getFormatRmMessage(MetaMethod mm, CmdResult cmdResult)
			throws MetaProcessException {
		// Delegates to the shared static formatter; the text is only printed by mksess.
		return RmMetaClassHandler.formatRmMessage(mm, cmdResult);
	}
}
