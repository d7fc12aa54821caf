package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResultDetailed;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResultMocked;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.query.GMESSSequenceSpecifics;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.common.results.query.SequenceSpecificsResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.replication.util.ElementIDUtils;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Handler class for RM_Showgmdetails.
 */
public class ShowgmdetailsHandler extends RmMetaClassHandler {
	
	private static final String NOT_APPLICABLE = "NOT_APPLICABLE";
	private static final String CLASS_NAME = "ShowgmdetailsHandler";
	public static final String SHOW_GM_DETAILS_META_CLASS_NAME = "RM_Showgmdetails";
	private static final String NUMBER_SECONDS = "NUMBER_SECONDS";
	private static final String NUMBER_MILLISECONDS = "NUMBER_MILLISECONDS";

	/**
	 * Constructor.
	 */
	public ShowgmdetailsHandler() {
		super(SHOW_GM_DETAILS_META_CLASS_NAME);
	}

	/**
	 * 
	 * @param mm
	 *            MetaMethod
	 * @param mc
	 *            MetaClass
	 * @throws MetaProcessException
	 */
	public void showgmdetails(final MetaMethod mm, final MetaClass mc)
			throws MetaProcessException {
		final String METHOD_NAME = "showgmdetails";
		CSMCLILog.log.entry(this, METHOD_NAME);
		String sessionName = mm.getParamByName("session")
				.getValue();
		RmGlobal.validateSessionName(mm, sessionName);
		int format = determineFormat(mm);

		SessionMgrInterface sessionMgr = getRmGlobal()
				.getRMClientProxy();
		SequenceSpecificsResult result;
		try {
			String sequenceName = findGMSequenceName(mm, sessionName);
			if (sequenceName == null) {
				CSMCLILog.log.warning(this, METHOD_NAME,
						"no participating GM Sequence");
				throw getRmCliMetaProcessExceptionLocal(
						mm,
						"RM_Showgmdetails.showgmdetails.2",
						new String[] { RmGlobal.getTimestamp(), sessionName });
			}
			result = sessionMgr
					.getSequenceSpecifics(sessionName, sequenceName);

			SequenceSpecifics[] specifics = result.getSeqSpecifics();
			if ((specifics == null) || (specifics.length == 0)) {
				CSMCLILog.log.warning(this, METHOD_NAME,
						"No Sequence Specifics found");
				throw getRmCliMetaProcessExceptionLocal(mm,
						"RM_Showgmdetails.showgmdetails.3", new String[] {
								RmGlobal.getTimestamp(), sessionName });
			}

			boolean sequenceFound = false;
			// Only the first GMESSSequenceSpecifics entry is printed; the break stops at it, and
			// entries of other types are skipped.
			for (SequenceSpecifics sequenceSpecific : specifics) {
				if(!(sequenceSpecific instanceof GMESSSequenceSpecifics)) {
					continue;
				}
				sequenceFound = true;
				GMESSSequenceSpecifics gmSpecifics = (GMESSSequenceSpecifics)sequenceSpecific;
				QueryAsyncMasterStatusResult masterResult = gmSpecifics
						.getGMSpecifics();

				MetaInstance mi = buildMetaInstance(mm, 
						mc, masterResult);
				CSMCLILog.log.trace(this, METHOD_NAME,
						"after buildingMetaInstance");
				outputMetaInstance(mi, format, System.out);
				break;
			}
			if (!sequenceFound) {
				CSMCLILog.log.warning(this, METHOD_NAME,
						"No GM Sequence Specifics found");
				throw getRmCliMetaProcessExceptionLocal(mm,
						"RM_Showgmdetails.showgmdetails.3", new String[] {
								RmGlobal.getTimestamp(), sessionName });
			}
		} catch (CSMException e) {
			CSMCLILog.log.exception(this, METHOD_NAME, e);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
					new String[] { RmGlobal.getTimestamp(), e.getMessage() });
		}
		CSMCLILog.log.exit(this, METHOD_NAME);
		// This throw runs even after output succeeded, so the result is reported to the caller
		// through a MetaProcessException built from the sequence result rather than by a normal
		// return.
		throw getRmMetaProcessExceptionLocal(mm, result);

	}

	/**
	 * 
	 * @param mi
	 *            MetaInstance
	 * @param format
	 *            int
	 * @param out
	 *            PrintStream
	 */
	protected void outputMetaInstance(final MetaInstance mi, final int format,
			final PrintStream out) {
		Table t = Formatter.buildHorizontalTable(mi.getProperties(format));
		out.println(t.toString());
	}

	/**
	 * Determines format that will be used to output results.
	 * 
	 * @param mm
	 *            MetaMethod. Used to pick out parameters.
	 * @return format associated with message.
	 */
	private  int determineFormat(final MetaMethod mm) {
		MetaParameter mpLong = mm.getParamByName("long");
		MetaParameter mpShort = mm.getParamByName("short");

		// if long option is present and set use the long format
		if ((mpLong != null) && Boolean.valueOf(mpLong.getValue())) {
			return 2;
		}

		// if short option is present and set use the short format
		if ((mpShort != null) && Boolean.valueOf(mpShort.getValue())) {
			return 1;
		}
		return 0;
	}

	/**
	 * 
	 * 
	 * @param mm
	 *            MetaMethod
	 * @param mc
	 *            MetaClass
	 * @param masterResult
	 *            QueryAsyncMasterStatusResult
	 * @return MetaInstance
	 * @throws MetaProcessException
	 *             MetaProcessException
	 */
	private MetaInstance buildMetaInstance(final MetaMethod mm,
			final MetaClass mc, final QueryAsyncMasterStatusResult masterResult)
			throws MetaProcessException {
		final String METHOD_NAME = "buildMetaInstance";
		MetaInstance mi;
		
		boolean detailedResults = false;

		// construct these in case they're not set
		String maxCoordTime = "";
		String maxCgDrainTime = "";
		String totalUnsuccessfulCgs = "";
		String totalSuccessfulCgs = "";
		int successfulPercentage = 0;
		String subordinateIds = "";
		int subordinateCount = 0;
		// initialized to avoid compiler warnings
		QueryAsyncPPRCStatusResult.ConsistencyGroupFailure lastCgFailure = null;
		QueryAsyncPPRCStatusResult.ConsistencyGroupFailure previousCgFailure = null;
		QueryAsyncPPRCStatusResult.AsyncSlaveInformation[] slaveInfoArray = new QueryAsyncPPRCStatusResult.AsyncSlaveInformation[0];

		String rpo = getDisplayedRpo(masterResult.getCurrentRPO());
		String formattedRPO = FixMessageFormat.fixPattern(getProperty(NUMBER_SECONDS));
		formattedRPO = MessageFormat.format(formattedRPO, new Object[] { rpo });

		String cgInterval = Integer.toString(masterResult
				.getConsistencyGroupIntervalTime());
		String formattedCGInterval = FixMessageFormat
				.fixPattern(getProperty(NUMBER_SECONDS));
		formattedCGInterval = MessageFormat.format(formattedCGInterval,
				new Object[] { cgInterval });

		boolean masterInfoFound = false;
		// must be got from the detailed results, but we can fall back to
		// obtaining it using the general results fields
		if (masterResult instanceof QueryAsyncMasterStatusResultDetailed) {
			QueryAsyncMasterStatusResultDetailed qamsrd = (QueryAsyncMasterStatusResultDetailed) masterResult;
			QueryAsyncPPRCStatusResult pprcResult = qamsrd.getCurrentResult();
			if (pprcResult != null) {
				QueryAsyncPPRCStatusResult.AsyncMasterInformation[] asyncInfo = pprcResult
						.getMasterInformation();
				if ((asyncInfo != null) && (asyncInfo.length > 0)) {
					// validate this is the right session
					for (QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInfo : asyncInfo) {
						// Only the master entry whose session ID equals the queried session number
						// is used; if none matches, masterInfoFound stays false and the command
						// fails below.
						if (masterResult.getSessionNumber() == masterInfo
								.getSessionID()) {
							maxCoordTime = String.valueOf(masterInfo
									.getTheXDConsistencyMaximumCoordinationInterval());
							maxCgDrainTime = String.valueOf(masterInfo
									.getTheMaximumConsistencyGroupDrainTime());
							// Negative counters are clamped to 0 before display and before the
							// percentage is computed.
							totalUnsuccessfulCgs = String.valueOf(Math.max(0,
									masterInfo
											.getTotalNumberOfUnsuccessfulConsistencyGroups()));
							totalSuccessfulCgs = String.valueOf(Math.max(0,
									masterInfo
											.getTotalNumberOfSuccessfulConsistencyGroups()));

							slaveInfoArray = masterInfo.getSlaveInformation();
							subordinateCount = slaveInfoArray.length;
							lastCgFailure = masterInfo
									.getMostRecentConsistencyGroupFailure();
							previousCgFailure = masterInfo
									.getPreviousConsistencyGroupFailure();
							// Both counts are clamped the same way, so the percentage never comes
							// out negative.
							int totalCG = Math.max(0, masterInfo
									.getTotalNumberOfUnsuccessfulConsistencyGroups())
									+ Math
											.max(
													0,
													masterInfo
															.getTotalNumberOfSuccessfulConsistencyGroups());
							if (totalCG > 0) {
								// Integer division rounds down, e.g. 7 successful out of 9 in
								// total gives 700 / 9 = 77. The totalCG > 0 guard avoids division
								// by zero, and the percentage then stays 0.
								successfulPercentage = 100 * Math.max(0,
										masterInfo
												.getTotalNumberOfSuccessfulConsistencyGroups())
										/ totalCG;
							}
							masterInfoFound = true;
							detailedResults = true;
							break;
						}
					}
				}
			}
		} else if (masterResult instanceof QueryAsyncMasterStatusResultMocked) {
			masterInfoFound = true;
			totalSuccessfulCgs = String.valueOf(masterResult
					.getTotalNumberOfSuccessfulConsistencyGroups());
			totalUnsuccessfulCgs = String.valueOf(masterResult
					.getTotalNumberOfUnsuccessfulConsistencyGroups());
			maxCoordTime = String.valueOf(masterResult.getMaxCoordTime());
			maxCgDrainTime = String.valueOf(masterResult.getMaxCGDrainTime());
			successfulPercentage = masterResult.getSuccessfulPercentage();
			subordinateIds = masterResult.getSubordinateArrayString();
			if (subordinateIds != null) {
				// The count is the number of comma-separated parts, e.g. "a,b,c" gives 3. An empty
				// string still counts as 1, because split returns one element.
				subordinateCount = subordinateIds.split(",").length;
			}
		}
		// Reached for a result of any other subclass, or a detailed result with no current result
		// or no matching session.
		if (!masterInfoFound) {
			CSMCLILog.log.info(this, METHOD_NAME,
					"Master Information not found");
			throw getRmCliMetaProcessExceptionLocal(mm,
					"RM_Showgmdetails.showgmdetails.noMatchingSessionNumber",
					new String[] {
							RmGlobal.getTimestamp(),
							Integer.toString(masterResult.getSessionNumber()) });
		}
		String formattedMaxCoordTime = maxCoordTime;
		String formattedMaxCgDrainTime = maxCgDrainTime;
		
		// Unit formatting is applied only when a value was found; otherwise the field stays an
		// empty string.
		if (!formattedMaxCoordTime.equals("")) {
			formattedMaxCoordTime = FixMessageFormat
					.fixPattern(getProperty(NUMBER_MILLISECONDS));
			formattedMaxCoordTime = MessageFormat.format(formattedMaxCoordTime,
					new Object[] { maxCoordTime });
		}
		if (!formattedMaxCgDrainTime.equals("")) {
			formattedMaxCgDrainTime = FixMessageFormat
					.fixPattern(getProperty(NUMBER_SECONDS));
			formattedMaxCgDrainTime = MessageFormat.format(
					formattedMaxCgDrainTime, new Object[] { maxCgDrainTime });
		}
		String essName = masterResult.getMasterEssName();
		int lss = masterResult.getMasterLss();
		String masterLSS = ElementIDUtils.buildLSSElementId(essName, lss);
		int fatalRC = masterResult.getFatalReasonCode();
		String fatalRCAsString = buildFatalReason(fatalRC);

		mi = null;
		
		// last and previous failure fields
		String lastFailureLSS = null;
		String previousFailureLSS = null;
		String lastFailureReason = null;
		String lastFailureMasterState = null;
		String previousFailureReason = null;
		String previousFailureMasterState = null;
		
		// these methods use detailed result fields
		if (detailedResults) {
			CGFailureHelper lastCgFailureHelper = getCGFailureHelper(lastCgFailure);
			CGFailureHelper previousCgFailureHelper = getCGFailureHelper(previousCgFailure);

			try {
				lastFailureLSS = lastCgFailureHelper.getLSS();
			} catch (UnsupportedEncodingException uee) {
				CSMCLILog.log.error(this, METHOD_NAME,
						"EBCDIC isn't supported");
				throw getRmCliMetaProcessExceptionLocal(mm,
						"RM_Showgmdetails.showgmdetails.4", new String[] {
								RmGlobal.getTimestamp(), uee.getMessage() });
			}

			lastFailureReason = lastCgFailureHelper.getFailureReason();
			lastFailureMasterState = lastCgFailureHelper.getMasterState();

			try {
				previousFailureLSS = previousCgFailureHelper.getLSS();
			} catch (UnsupportedEncodingException uee) {
				CSMCLILog.log.error(this, METHOD_NAME,
						"EBCDIC isn't supported");
				throw getRmCliMetaProcessExceptionLocal(mm,
						"RM_Showgmdetails.showgmdetails.4", new String[] {
								RmGlobal.getTimestamp(), uee.getMessage() });
			}

			previousFailureReason = previousCgFailureHelper.getFailureReason();
			previousFailureMasterState = previousCgFailureHelper
					.getMasterState();
			try {
				subordinateIds = QueryAsyncMasterStatusResultDetailed.buildSubordinateIdString(slaveInfoArray);
			} catch (UnsupportedEncodingException uee) {
				CSMCLILog.log.error(this, METHOD_NAME,
						"EBCDIC isn't supported");
				throw getRmCliMetaProcessExceptionLocal(mm,
						"RM_Showgmdetails.showgmdetails.4", new String[] {
								RmGlobal.getTimestamp(), uee.getMessage() });
			}
		}
		// Arguments alternate between property name and value; the session number is shown in hex,
		// e.g. 10 becomes "0x a".
		mi = createMetaInstance(mc, new String[] {
                        "id", "0x" + Integer.toHexString(masterResult.getSessionNumber()),
                        "masterlss", masterLSS,
                        "copystate",
                        translateGMCopyState(masterResult.getAsyncPPRCState()),
                        "fatalreason", fatalRCAsString,
                        "querytime",
                        getDate(masterResult.getCurrentTime()),
                        "cgtime",
                        getDate(masterResult.getFormationTimeForLastSuccessfulCG()),
                        "rpo", formattedRPO,
                        "failedcgattemptssincelastsuccess", 
                        Integer
                        .toString(masterResult.getNumberOfUnsuccessfulAttempts()),
                        "successfulcgpercentage", 
                        Integer.toString(successfulPercentage),
                        "cginterval", formattedCGInterval,
                        "xdcinterval", formattedMaxCoordTime,
                        "cgdraintime", formattedMaxCgDrainTime,
                        "subordinatecount",
                        String.valueOf(subordinateCount),
                        "subordinatelss", subordinateIds,
                        "totalfailedcgs",
                        totalUnsuccessfulCgs,
                        "totalsuccessfulcgs",
                        totalSuccessfulCgs,
                        "lastfailurelss", lastFailureLSS,
                        "lastfailurereason",
                        lastFailureReason,
                        "lastfailuremasterstate",
                        lastFailureMasterState,
                        "previousfailurelss",
                        previousFailureLSS,
                        "previousfailurereason",
                        previousFailureReason,
                        "previousfailuremasterstate",
                        previousFailureMasterState, });
                        
		return mi;
	}

	private String getDate(long currentTime) {
		// A time of zero or less means not set and is shown as not applicable.
		if(currentTime <= 0) { 
			return RmGlobal.getProperty(NOT_APPLICABLE);
		}
		return RMUtil.getFormattedDateNoMs(new Date(currentTime), 
				Locale.getDefault());
	}

	/**
	 * 
	 * @param masterState
	 *            int
	 * @return String
	 */
	protected String buildMasterState(final int masterState) {
		return RmGlobal.translateGMMasterState(masterState);
	}

	/**
	 * 
	 * @param failingErrorReason
	 *            int
	 * @return String
	 */
	private String buildFailureReason(final int failingErrorReason) {
		final String METHOD_NAME = "buildFailureReason";

		// Zero-filled to four upper-case hex digits so the key matches the bundle, e.g. 26 becomes
		// "001A" and the key is GM_REASON_CODE_0X001A.
		String strReasonCode = ElementIDUtils.zeroFillString(Integer
				.toHexString(failingErrorReason), 4).toUpperCase();
		// reason codes 0x7000 - 0x7FFF are shown as raw hex values
		if ((failingErrorReason >= 28672)
				&& (failingErrorReason <= 32767)) {
			return "0x" + strReasonCode;
		}
		final String key = "GM_REASON_CODE_0X" + strReasonCode;
		try {
			return getProperty(key);
		} catch (MissingResourceException mre) {
			CSMCLILog.log.exception(CLASS_NAME, METHOD_NAME, mre);
			return "0x" + strReasonCode;
		}
	}

	/**
	 * 
	 * @param fatalReason
	 *            int
	 * @return String
	 */
	private String buildFatalReason(final int fatalReason) {
		final String METHOD_NAME = "buildFatalReason";
		// Zero-filled to two hex digits, e.g. 5 becomes "05" and the key is GM_FATAL_0X05; wider
		// codes keep all their digits.
		String strReasonCode = ElementIDUtils.zeroFillString(Integer
				.toHexString(fatalReason), 2).toUpperCase();
		String key = "GM_FATAL_0X" + strReasonCode;
		try {
			return getProperty(key);
		} catch (MissingResourceException mre) {
			CSMCLILog.log.exception(CLASS_NAME, METHOD_NAME, mre);
			return "0x" + strReasonCode;
		}
	}

	/**
	 * Returns the first GM sequence that contains the session. If there is no
	 * GM sequence containing the session, null is returned.
	 * 
	 * @param mm
	 *            the method.
	 * @param sessionName
	 *            the session name.
	 * @return the first GM sequence that contains the session. If there is no
	 *         GM sequence containing the session, null is returned.
	 * @throws CSMException
	 *             on error.
	 * @throws MetaProcessException
	 *             on error.
	 */
	protected String findGMSequenceName(final MetaMethod mm,
			final String sessionName) throws CSMException,
			MetaProcessException {
		final String METHOD_NAME = "findGMSequenceName";
		SessionMgrInterface sessionMgr = getRmGlobal()
				.getRMClientProxy();
		SessionInfo sessionInfo = sessionMgr.getSessionInfo(sessionName);
		// A failed session lookup is reported through the session result rather than treated as
		// "no GM sequence".
		if (!sessionInfo.isSuccessful()) {
			CSMCLILog.log.warning(this, METHOD_NAME, sessionInfo.toString());
			throw getRmMetaProcessExceptionLocal(mm, sessionInfo);
		}
		String[] participatingSeqs = (String[]) sessionInfo.getParticipatingSequences().toArray(new String[0]);
		// Participating sequences are checked in order, and the first one whose SequenceInfo has
		// base copy type "GM" is returned.
		for (String sequenceName : participatingSeqs) {
			SequenceInfo[] seqs = sessionInfo.getSequences();
			for (SequenceInfo si : seqs) {
				if (si.getSequenceName().equals(sequenceName)) {
					if (si.getBaseCopyType().equals("GM")) {
						return sequenceName;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns a new instance of CGFailureHelper.
	 * 
	 * @param failure
	 *            the CG failure object.
	 * @return a new instance of CGFailureHelper.
	 */
	protected CGFailureHelper getCGFailureHelper(QueryAsyncPPRCStatusResult.ConsistencyGroupFailure failure) {
		return new CGFailureHelper(failure);
	}

	/**
	 * Helper class for getting fields from a <code>ConsistencyGroupFailure</code> object.
	 * This is done since the <code>ConsistencyGroupFailure</code> may be <code>null</code>.
	 */
	protected class CGFailureHelper {
		private final QueryAsyncPPRCStatusResult.ConsistencyGroupFailure cgFailure;

		/**
		 * Constructor.
		 * 
		 * @param failure
		 *            the failure object (may be <code>null</code>).
		 */
		protected CGFailureHelper(QueryAsyncPPRCStatusResult.ConsistencyGroupFailure failure) {
			this.cgFailure = failure;
		}

		/**
		 * Get the LSS of the failure. If the failure object is
		 * <code>null</code> then an empty string is returned.
		 * 
		 * @return the LSS of the failure or empty string if the failure object
		 *         is <code>null</code>.
		 * @throws UnsupportedEncodingException
		 *             if EBCDIC isn't found.
		 */
		protected String getLSS() throws UnsupportedEncodingException {
			// A failing reason of 0 or 65535 counts as "no failure", the same as a null failure
			// object, and yields an empty field.
			if ((null == cgFailure)
					|| (cgFailure.getFailingErrorReason() == 0)
					|| (cgFailure.getFailingErrorReason() == 65535)) {
				return "";
			}
			String cuType = cgFailure.getControlUnitTypeOfFailingESS();
			String sequenceNumber = cgFailure
					.getCUSequenceNumberOfFailingESSAsString();
			int lss = cgFailure.getFailingLogicalSubsystem();
			// An LSS value of 255 is shown as not applicable instead of being built into an
			// element id.
			if (lss == 255) {
				return RmGlobal.getProperty("NOT_APPLICABLE");
			}
			String essName = ElementIDUtils.buildESSName(cuType, sequenceNumber);
			return ElementIDUtils.buildLSSElementId(essName, lss);
		}

		/**
		 * Get the failure reason formatted as a string. If the failure object
		 * is <code>null</code> then an empty string is returned.
		 * 
		 * @return the failure reason formatted as a string or empty string if
		 *         the failure object is <code>null</code>.
		 */
		protected String getFailureReason() {
			if ((null == cgFailure)
					|| (cgFailure.getFailingErrorReason() == 0)
					|| (cgFailure.getFailingErrorReason() == 65535)) {
				return "";
			}
			return buildFailureReason(cgFailure.getFailingErrorReason());
		}

		/**
		 * Get the master state formatted as a string. If the failure object is
		 * <code>null</code> then an empty string is returned.
		 * 
		 * @return the master state formatted as a string or empty string if the
		 *         failure object is <code>null</code>.
		 */
		protected String getMasterState() {
			if ((null == cgFailure)
					|| (cgFailure.getFailingErrorReason() == 0)
					|| (cgFailure.getFailingErrorReason() == 65535)) {
				return "";
			}
			return buildMasterState(cgFailure.getMasterState());
		}
	}

	/**
	 * 
	 * @param gmCopyState
	 *            int
	 * @return String
	 */
	protected String translateGMCopyState(final int gmCopyState) {
		return RmGlobal.translateGMCopyState(gmCopyState);
	}

	/**
	 * Returns the display format of the rpo. The rpo is represented in
	 * milliseconds and this method shows it in seconds with two decimals.
	 * 
	 * @param rpo
	 *            the rpo.
	 * @return the string value of the given rpo.
	 */
	public static String getDisplayedRpo(final long rpo) {
	    // The value arrives in milliseconds and is shown as seconds with two decimals, e.g. 1234
	    // gives "1.23".
	    final DecimalFormat DF = new DecimalFormat("0.00");
        return DF.format(rpo / 1000.0);
	}
}
