package com.ibm.storage.ess.ni.sa;

import com.ibm.storage.ess.ni.application.resource.NIVersion;
import com.ibm.storage.ess.ni.application.results.NICodeLoadResult;

/******************************************************************************
 *
 * General description
 * This is a Result class that is used for all the operations of the NI/SA software.
 *
 * Implemented Interface(s)
 * NICodeLoadResult
 *
 *****************************************************************************/
public class NISAResult implements NICodeLoadResult {

	/**
	 * Code 0 goes with success; setCode and setSuccessful keep the two fields consistent after
	 * either setter is called.
	 */
	private int code;
	private boolean successful;
	private NIVersion bundleVersion;
	private NIVersion licVersion;
	private NIVersion mcpVersion;
	private String reefHWVersions;
	private String[] copiedFiles;
	/**
	 * The arrays and versions are stored and returned as given, so a caller mutating an array also
	 * changes this result.
	 */
	private String[] reference;
	private int[] errorsList;

	/**
	 * REASON_FAILURE_CONNECT_ESS
	 */
	public static final int REASON_FAILURE_CONNECT_ESS = -1098383359;

	/**
	 * REASON_FAILURE_INVALID_FILE
	 */
	public static final int REASON_FAILURE_INVALID_FILE = -1098383358;

	/**
	 * REASON_FAILURE_EXTRACT
	 */
	public static final int REASON_FAILURE_EXTRACT = -1098383357;

	/**
	 * REASON_FAILURE_INVALID_BUNDLE
	 */
	public static final int REASON_FAILURE_INVALID_BUNDLE = -1098383356;

	/**
	 * REASON_FAILURE_NULL_CLASS
	 */
	public static final int REASON_FAILURE_NULL_CLASS = -1098383355;

	/**
	 * REASON_FAILURE_INCOMPATIBLE_HW_BUNDLE
	 */
	public static final int REASON_FAILURE_INCOMPATIBLE_HW_BUNDLE = -1098383354;

	/**
	 * REASON_FAILURE_INCOMPATIBLE_SW_BUNDLE
	 */
	public static final int REASON_FAILURE_INCOMPATIBLE_SW_BUNDLE = -1098383353;

	/**
	 * REASON_FAILURE_COPY_CODE
	 */
	public static final int REASON_FAILURE_COPY_CODE = -1098383352;

	/**
	 * REASON_FAILURE_TIMEOUT
	 */
	public static final int REASON_FAILURE_TIMEOUT = -1098383351;

	/**
	 * REASON_FAILURE_UNKNOWN_OS
	 */
	public static final int REASON_FAILURE_UNKNOWN_OS = -1098383350;

	public static final int REASON_FAILURE_THREAD_INTERUPTED = -1098383349;

	public static final int REASON_FAILURE_CREATE_PEPACKAGE = -1098383348;

	public static final int REASON_FAILURE_MARK_STATESAVE = -1098383347;

	public static final int REASON_FAILURE_COPY_PEPACKAGE = -1098383346;

	public static final int REASON_FAILURE_COPY_STATESAVE = -1098383345;

	public static final int REASON_FAILURE_SYS_EXEC = -1098383344;

	public static final int REASON_FAILURE_ESSNI_GET_PASSWORD = -1098383343;

	public static final int REASON_FAILURE_ESSNI_GET_STORAGESERVER = -1098383342;

	public static final int REASON_FAILURE_ESSNI_GET_SW_VERSION = -1098383341;

	public static final int REASON_FAILURE_ESSNI_GET_NET_PORTS = -1098383340;

	public static final int REASON_FAILURE_FILE_NOT_FOUND = -1098383339;

	public static final int REASON_FAILURE_COPY_FILES = -1098383338;

	public static final int REASON_FAILURE_ESSNI_GET_IRC_CARD_FRU = -1098383337;

	public static final int REASON_FAILURE_DB_RESULTS_EMPTY = -1098383336;

	public static final int REASON_FAILURE_OPEN_FILE = -1098383335;

	public static final int REASON_FAILURE_ESSNI_GET_TRACESERVICE = -1098383334;

	public static final int REASON_FAILURE_COPY_SALOGS = -1098383333;

	public static final int REASON_FAILURE_ZIP_ALL_PEPACKAGE = -1098383332;

	public static final int REASON_FAILURE_FTP = -1098383331;

	public static final int REASON_FAILURE_VARIABLE_NOT_FOUND = -1098383330;

	public static final int REASON_FAILURE_LOAD_CLASS = -1098383329;

	public static final int REASON_FAILURE_ESSNI_EXCEPTION = -1098383328;

	public static final int REASON_FAILURE_SS_FILELIST_NOT_FOUND = -1098383327;

	public static final int REASON_FTP_SENTDIR_INVALID = -1098383326;

	public static final int REASON_SEND2IBM_DIR_INVALID = -1098383325;

	public static final int REASON_FAILURE_CLOSE_FILE = -1098383324;

	public static final int REASON_FAILURE_FTP_CONNECTION_REFUSE = -1098383323;

	public static final int REASON_FAILURE_NODE_0_RECOVERABLE = -1098383322;

	public static final int REASON_FAILURE_NODE_1_RECOVERABLE = -1098383321;

	public static final int REASON_INFO_NO_STATESAVE = -1098383320;

	/**
	 * The sequence skips one value below REASON_INFO_NO_STATESAVE; keep existing values unchanged,
	 * since callers compare against them.
	 */
	public static final int REASON_CODECOPY_NOTALLOWED_COPY_INPROGRESS = -1098383318;

	public static final int REASON_CODECOPY_NOTALLOWED_CL_INPROGRESS = -1098383317;

	public static final int REASON_FAILURE_CREATE_CFSS4COPY = -1098383316;

	public static final int REASON_FAILURE_NOT_AUTHORIZED = -1098383315;

	static public int REASON_FAILURE_CL_NORESPONSE_TIMEOUT = -1098383314;

	static public int REASON_FAILURE_CL_NOCHANGE_TIMEOUT = -1098383313;

	static public int REASON_FAILURE_BAD_CUSTOMER_NAME = -1098383312;

	static public int REASON_FAILURE_CREATE_DIRECTORY = -1098383311;

	static public int REASON_FAILURE_ZIP_ALL_SMC_LOGS = -1098383310;

	static public int REASON_FAILURE_COMMAND_NOT_FOUND = -1098383309;

	static public int REASON_FAILURE_QUIESCE = -1098383308;

	public static final int REASON_FAILURE_MISMATCH_ESSID_IP = -1098383307;

	public static final int REASON_FAILURE_FENCED_STAT = -1098383306;

	public static final int REASON_CCL_GENERAL_ERROR = -1098383305;
	public static final int REASON_NCCL_GENERAL_ERROR = -1098383304;

	public static final int REASON_FAILURE_CST_ACTIVATED = -1098383303;

	public static final int REASON_CL_HW_PROBLEM = -1098383302;

	public static final int REASON_CL_SW_PROBLEM = -1098383301;

	public static final int REASON_OPERATION_FAIL = -1098383300;

	public static final int REASON_CL_BUNDLE_ERROR = -1098383299; // to CL, did not find compatable microcode name (bundle)  for this machine

	public static final int REASON_CL_GT2CF_TIMEOUT = -1098383298;

	public static final int REASON_CL_LOCK = -1098383297;  //found frozen LOCK at db

	public static final int REASON_CL_LCPSS_STATE_ERROR = -1098383296;

	public static final int REASON_FAILURE_WRONG_PSWD = -1098383295; // wrong admin pswd
	
	public static final int REASON_REBOOT_SINGLE_NOT_ALLOWED = -1098383294;
	
	public static final int REASON_FAILURE_CONNECTION_TIMEOUT = -1098383293;

	public static final int REASON_BUNDLE_FREE_SPACE = -1098383292;

	/**
	 * New reason codes continue the sequence downward by one; reusing a value would make two
	 * failures indistinguishable.
	 */
	public static final int REASON_FAILURE_SMSANITY_CHECKS = -1098383291;

	public NISAResult() {
		// implicitly calls super();
	}

	/**
	 * This constructor sets both fields directly, so a result built as (true, nonzero) or (false,
	 * 0) is not normalized.
	 */
	public NISAResult(boolean successful, int code) {
		this.successful = successful;
		this.code = code;
	}

	/**
	 * @param successful
	 * @param code
	 * @param reference
	 */
	public NISAResult(boolean successful, int code, String[] reference) {
		this(successful, code);
		this.reference = reference;
	}

	/**
	 * @param successful
	 * @param code
	 * @param reference
	 * @param errorsList
	 */
	public NISAResult(boolean successful, int code, String[] reference, int[] errorsList) {
		this(successful, code, reference);
		this.errorsList = errorsList;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Sets the code; any non-zero code marks the result as failed.
	 *
	 * @param code
	 */
	public void setCode(int code) {
		// Order matters: the field is stored first, and setSuccessful(false) never calls back into
		// setCode, so there is no recursion.
		this.code = code;
		if(code != 0)
			setSuccessful(false);
	}

	/**
	 * Sets the success flag; a successful result gets code 0.
	 *
	 * @param successful
	 */
	public void setSuccessful(boolean successful) {
		// Setting false leaves the code untouched; setting true forces the code to 0 through
		// setCode, which then stops because the code is zero.
		this.successful = successful;
		if (true == successful)
			setCode(0);
	}

	/**
	 * Get the reef's HW Versions.
	 *
	 * @return The reef's HW Versions.
	 * @see setReefHWVersions
	 */
	public String getReefHWVersions() {
		return reefHWVersions;
		}

	public NIVersion getBundleVersion() {
		return bundleVersion;
	}

	/**
	 * @param bundleVersion the bundleVersion to set
	 */
	public void setBundleVersion(NIVersion bundleVersion) {
		this.bundleVersion = bundleVersion;
	}

	public NIVersion getLicVersion() {
		return licVersion;
	}

	/**
	 * @return the mcpVersion
	 */
	public NIVersion getMcpVersion() {
		return mcpVersion;
	}


	/**
	 * Set the reef's HW Versions.
	 *
	 * @param hwVersions
	 * @link getReefHWVersions
	 */
	public void setReefHWVersions(String hwVersions) {
		this.reefHWVersions = hwVersions;
	}

	/**
	 * @param licVersion the licVersion to set
	 */
	public void setLicVersion(NIVersion licVersion) {
		this.licVersion = licVersion;
	}

	/**
	 * @param mcpVersion the mcpVersion to set
	 */
	public void setMcpVersion(NIVersion mcpVersion) {
		this.mcpVersion = mcpVersion;
	}

	/**
	 * Get copiedFiles
	 *
	 * @see setCopiedFiles
	 */
	public String[] getCopiedFiles() {
		return copiedFiles;
	}

	/**
	 * Set copiedFiles;
	 *
	 * @param cmlogfiles
	 * @link getCopiedFiles
	 */
	public void setCopiedFiles(String[] cmlogfiles) {
		this.copiedFiles = cmlogfiles;
	}

	/**
	 * Set file names
	 *
	 * @param fileNames
	 */
	protected void setArray(String[] fileNames) {
		setCopiedFiles(fileNames);
	}

	/**
	 * Get file names
	 *
	 * @see setArray
	 */
	protected String[] getArray() {
		return getCopiedFiles();
	}

	/**
	 * Get the Result reference
	 *
	 * @see setReference
	 */
	public String[] getReference() {
		return reference;
	}

	/**
	 * Set the result reference
	 *
	 * @param reference
	 * @link getReference
	 */
	public void setReference(String[] reference) {
		this.reference = reference;
	}

	/**
	 * Get the errors list
	 *
	 * @see setErrorsList
	 */
	public int[] getErrorsList() {
		return errorsList;
	}

	/**
	 * Set the errors list
	 *
	 * @param errorsList
	 * @link getErrorsList
	 */
	public void setErrorsList(int[] errorsList) {
		this.errorsList = errorsList;
	}

}
