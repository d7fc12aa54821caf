package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.util.SystemConstants;

import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Overview of a session as returned by a session query.
 * This class extends RMCmdResult so that it can also carry errors returned by 
 * Resource Manager back to the client.
 */
public class SessionOverview extends RMCmdResult {

	private static final long serialVersionUID = 17168131981100572L;
	
	//NORMAL Session Statuses
	public static final int UNKNOWN_STATUS=-2;
	public static final int NO_STATUS=-1;
	public static final int NORMAL_STATUS=0;
	public static final int WARNING_STATUS=1;
	public static final int SEVERE_STATUS=2;
	
	//Practice modes
	public static final int PRACTICE_NA=-1;
	public static final int PRACTICE_OFF=0;
	public static final int PRACTICE_ON=1;
	
	public static final String UNKNOWN_STATUS_STR="Unknown";
	public static final String NO_STATUS_STR="Inactive";
	public static final String NORMAL_STATUS_STR="Normal";
	public static final String WARNING_STATUS_STR="Warning";
	public static final String SEVERE_STATUS_STR="Severe";
	
	/** Name of the session */
	private String sessionName;

	/** The copyrules associated with this session */
	private CopyRules copyRules;

	/** The sites of this session */
	private SessionSite[] sites = new SessionSite[0];
	
	/** Current session state */
	private String state="Unknown";

	/** Indicates the status of this session. */
	private int status=NORMAL_STATUS;
	
	/** Current session description */
	private String description="";
	
	/** Production Role */
	private String productionRole="";
	
	/** Production Role with Mode */
	private String productionRoleWithMode="";

	/** Indicates if the session is currently recoverable */
	private boolean isRecoverable;

	/** Indicates if the session is in an active shadowing state */
	private boolean isShadowing;

	/** indicates there was an error gathering info */
	private boolean exceptionFound;

	/** The number of copysets in this session */
	private int numCopysets=0;

	/** Device hardware types for this session */
	private String hwTypes[] = new String[0];

	/** The last state of this session */
	private String prev_state="Unknown";
	
	/** Indicates the previous status of this session. */
	private int prev_status;


	/** The last description of this session */
	private String prev_description=""; 

	/** Indicates if the session was recoverable the last time we interrogated it */
	private boolean prev_isRecoverable;

	/** Indicates if the session was in an active shadowing state the last time we interrogated it */
	private boolean prev_isShadowing;

	/** Indicates error at last gather session */
	private boolean prev_exceptionFound;

	/** The Number of copysets at the last gather time */
	private int prev_numCopysets=0;
	
	/** HW Types of the session at the last gather time */
	private String prev_hwTypes[] = hwTypes;

	/** True if any box used by this session is disconnected */
	private boolean anyDisconnectedBoxes=false;
	
	/** Array of SN/WWNNs of disconnected boxes that are used in this session */
	private String disconnectedBoxes[] = new String[0];
	
	/** True if this session should be considered transitioning state */
	private boolean transitioning=false;

	/** Object encapsulating which commands are currently allowed on the session */
	private AvailableCmds availableCmds;
	
	/**
	 * No-arg Default constructor
	 */
	public SessionOverview() {
		// Only this constructor and the error-result one leave sessionName, copyRules and
		// productionRoleWithMode null. toString on a non-error result built this way fails on the
		// null copyRules and returns the error text instead.
		availableCmds=new AvailableCmds();
	}


	/**
	 * Constructor
	 * @param messageHandle a messageKey that should to be inserted into this error message
	 * @param messageInserts an array of message inserts that need to be inserted into this error message
	 * @param baseDate The base date of this result
	 */
	public SessionOverview(String messageHandle,String[] messageInserts,Date baseDate) {
		super(messageHandle,messageInserts,baseDate);
		// The command set carries the same error key, inserts and date as this result, so a caller
		// that reads only getAvailableCmds() still sees the failure.
		availableCmds=new AvailableCmds(messageHandle, messageInserts, baseDate);
	}
	
	
	/**
	 * Constructor
	 * @param sessionName Name of the session
	 * @param copyRules CopyRules that are applied to the session
	 * @param state State of the session
	 * @param status Status of the session
	 * @param description Description of the sessions current state
	 * @param isRecoverable Indicates if the session is currently recoverable
	 * @param isShadowing Indicates if the session is actively shadowing
	 * @param exceptionFound Indicates if there was an error gathering the info
	 * @param numCopysets Number of copysets in the session
	 * @param hwTypes Device hardware types for the session 
	 * @param productionRole The production role
	 * @param practice Whether or not the session is running in Practice mode
	 * @param prevState Previous state of the session
	 * @param prevStatus Previous status of the session
	 * @param prevDescription The prev_description of the sessions state
	 * @param prevIsRecoverable Indicates the session was recoverable the last time we interrogated this session
	 * @param prevIsShadowing Indicates if the session was actively shadowing the last time we interrogated it
	 * @param prevExceptionFound Indicates if the session caught an error while gathering the info last time
	 * @param prevNumCopysets The number of copysets the session previously reported having 
	 * @param prevHwTypes The device hardware types the session was previously reporting
	 * @param prevPractice The previous practice mode of the session 
	 * @param disconnectedBoxes Array of SVC boxes that have been referenced, but couldn't be called out because they are disconnected
	 * @param sites Array of SessionSite objects
	 * @param productionRoleWithMode The production role with the mode appended to it
	 * @param transitioning True if this session should be considered transitioning state
	 * @param availableCmds Object encapsulating which commands are currently allowed on the session
	 */
	public SessionOverview(
			String sessionName, 
			CopyRules copyRules, 
			String state, 
			int status,
			String description,
			boolean isRecoverable,
			boolean isShadowing,
			boolean exceptionFound,
			int numCopysets, 
			String[] hwTypes,
			String productionRole,
			int practice,
			String prevState, 
			int prevStatus,
			String prevDescription, 
			boolean prevIsRecoverable, 
			boolean prevIsShadowing,
			boolean prevExceptionFound,
			int prevNumCopysets,
			String[] prevHwTypes,
			int prevPractice,
			String[] disconnectedBoxes,
			SessionSite[] sites,
			String productionRoleWithMode,
			boolean transitioning,
			AvailableCmds availableCmds) {
		
		// Unlike the short constructor, every previous value here comes from the caller. Passing
		// null for prevState or prevDescription makes didStateChange or didDescriptionChange throw
		// NullPointerException. The practice and prevPractice arguments are never stored.
		setSessionName(sessionName);
		setCopyRules(copyRules);
		setState(state);
		setStatus(status);
		setDescription(description);
		setRecoverable(isRecoverable);
		setShadowing(isShadowing);
		setExceptionFound(exceptionFound);
		setNumCopysets(numCopysets);
		setHwTypes(hwTypes);
		setProductionRole(productionRole);
		setPrev_state(prevState);
		setPrev_status(prevStatus);
		setPrev_description(prevDescription);
		setPrev_isRecoverable(prevIsRecoverable);
		setPrev_isShadowing(prevIsShadowing);
		setPrev_exceptionFound(prevExceptionFound);
		setPrev_numCopysets(prevNumCopysets);
		setPrev_hwTypes(prevHwTypes);
		// disconnectedBoxes must not be null, because setDisconnectedBoxes reads its length.
		setDisconnectedBoxes(disconnectedBoxes);
		setSites(sites);
		setProductionRoleWithMode(productionRoleWithMode);
		setTransitioning(transitioning);
		setAvailableCmds(availableCmds);
	}
	

	/**
	 * Constructor
	 * @param sessionName Name of the session
	 * @param copyRules CopyRules that are applied to the session
	 * @param state State of the session
	 * @param status Status of the session
	 * @param description Description of the sessions current state
	 * @param isRecoverable Indicates if the session is currently recoverable
	 * @param isShadowing Indicates if the session is actively shadowing
	 * @param exceptionFound Indicates if there was an error gathering the info
	 * @param numCopysets Number of copysets in the session
	 * @param hwTypes Device hardware types for the session 
	 * @param productionRole The production role
	 * @param practice Whether or not the session is running in Practice mode
	 * @param disconnectedBoxes Array of SVC SNs that have been referenced, but couldn't be called out because they are disconnected
	 * @param sites Array of SessionSite objects
	 * @param productionRoleWithMode The production role with the mode appended to it
	 * @param transitioning True if this session should be considered transitioning state
	 * @param availableCmds Object encapsulating which commands are currently allowed on the session
	 */
	public SessionOverview(
			String sessionName, 
			CopyRules copyRules, 
			String state, 
			int status,
			String description,
			boolean isRecoverable,
			boolean isShadowing,
			boolean exceptionFound,
			int numCopysets, 
			String[] hwTypes,
			String productionRole,
			int practice,
			String[] disconnectedBoxes,
			SessionSite[] sites,
			String productionRoleWithMode,
			boolean transitioning,
			AvailableCmds availableCmds) {

		// Each previous value is set to the same argument as the current one, so every
		// didXxxChange method returns false on an object built this way. That holds until a caller
		// supplies different previous values through the long constructor.
		setSessionName(sessionName);
		setCopyRules(copyRules);
		setState(state);
		// Setting prev_state right after state keeps didStateChange false for a fresh snapshot.
		setPrev_state(state);

		setStatus(status);
		setPrev_status(status);

		setDescription(description);
		setPrev_description(description);
		
		setRecoverable(isRecoverable);
		setPrev_isRecoverable(isRecoverable);
		
		setShadowing(isShadowing);
		setPrev_isShadowing(isShadowing);
		
		setExceptionFound(exceptionFound);
		setPrev_exceptionFound(exceptionFound);
		
		setNumCopysets(numCopysets);
		setPrev_numCopysets(numCopysets);
		
		setHwTypes(hwTypes);
		// The previous and current hardware types share one array reference, so a change made
		// through getHwTypes() also shows in getPrev_hwTypes().
		setPrev_hwTypes(hwTypes);
		
		setProductionRole(productionRole);
		setDisconnectedBoxes(disconnectedBoxes);
		setSites(sites);
		setProductionRoleWithMode(productionRoleWithMode);
		setTransitioning(transitioning);
		setAvailableCmds(availableCmds);
	}
	
	private void setAnyDisconnectedBoxes(boolean anyDisconnectedBoxes) {
		this.anyDisconnectedBoxes = anyDisconnectedBoxes;
	}


	private void setCopyRules(CopyRules copyRules) {
		this.copyRules = copyRules;
	}


	private void setDescription(String description) {
		this.description = description;
	}


	private void setExceptionFound(boolean exceptionFound) {
		this.exceptionFound = exceptionFound;
	}


	private void setRecoverable(boolean isRecoverable) {
		this.isRecoverable = isRecoverable;
	}
	
	private void setShadowing(boolean isShadowing) {
		this.isShadowing = isShadowing;
	}


	private void setNumCopysets(int numCopysets) {
		this.numCopysets = numCopysets;
	}


	private void setSessionName(String sessionName) {
		// The name is stored twice: once in the base result through setSession and once in this
		// class's field. Both must be kept in step if this setter changes.
		super.setSession(sessionName);
		this.sessionName = sessionName;
	}


	private void setState(String state) {
		this.state = state;
	}


	public String[] getHwTypes() {
		return hwTypes;
	}


	/**
	 * Returns false for an empty hwTypes array. A null array, or a null entry passed to SVCUtils,
	 * is not guarded here.
	 */
	public boolean containsSVCCopySets() {
		boolean retval=false;
		for (int i=0;i<hwTypes.length;i++) {
			if (SVCUtils.isSVCDeviceType(hwTypes[i])) {
				retval=true;
				break;
			}
		}
		return retval;
	}


	/**
	 * The check matches by prefix, so any type string beginning with "ESS", "DS6000" or "DS8000"
	 * counts. A null entry in hwTypes throws NullPointerException.
	 */
	public boolean containsESSDSCopySets() {
		boolean retval=false;
		for (int i=0;i<hwTypes.length;i++) {
			if (hwTypes[i].startsWith("ESS")||hwTypes[i].startsWith("DS6000")||hwTypes[i].startsWith("DS8000")) {
				retval=true;
				break;
			}
		}
		return retval;
	}
	
	private void setHwTypes(String[] hwTypes) {
		this.hwTypes = hwTypes;
	}


	private void setStatus(int status) {
		this.status = status;
	}

	
	private void setPrev_description(String prev_description) {
		this.prev_description = prev_description;
	}


	private void setPrev_exceptionFound(boolean prev_exceptionFound) {
		this.prev_exceptionFound = prev_exceptionFound;
	}


	private void setPrev_isRecoverable(boolean prev_isRecoverable) {
		this.prev_isRecoverable = prev_isRecoverable;
	}
	
	private void setPrev_isShadowing(boolean prev_isShadowing) {
		this.prev_isShadowing = prev_isShadowing;
	}


	private void setPrev_numCopysets(int prev_numCopysets) {
		this.prev_numCopysets = prev_numCopysets;
	}


	private void setPrev_state(String prev_state) {
		this.prev_state = prev_state;
	}


	private void setPrev_status(int prev_status) {
		this.prev_status = prev_status;
	}


	/**
	 * @return the copyRules
	 */
	public CopyRules getCopyRules() {
		return copyRules;
	}

	/**
	 * @return the sites
	 */
	public SessionSite[] getSites() {
		return sites;
	}


	/**
	 * @return the session's description
	 */
	public String getDescription() {
		return description;
	}


	/**
	 * @return the anyDisconnectedBoxes
	 */
	public boolean isAnyDisconnectedBoxes() {
		return anyDisconnectedBoxes;
	}


	/**
	 * @return the error state of this SessionInfo object
	 */
	public boolean isExceptionFound() {
		return exceptionFound;
	}


	/**
	 * @return the recoverable state of this SessionInfo object
	 */
	public boolean isRecoverable() {
		return isRecoverable;
	}
	
	/**
	 * @return the shadowing state of this SessionInfo object
	 */
	public boolean isShadowing() {
		return isShadowing;
	}

	/**
	 * @return the numCopysets
	 */
	public int getNumCopysets() {
		return numCopysets;
	}


	/**
	 * @return the sessionName
	 */
	public String getSessionName() {
		return sessionName;
	}


	/**
	 * @return the session state
	 */
	public String getState() {
		return state;
	}


	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}


	/**
	 * Any value outside -1..2 maps to "Unknown", including UNKNOWN_STATUS (-2). For example, 1
	 * gives "Warning" and 7 gives "Unknown". The argument is used, not this object's own status.
	 */
	public String getStatusStr(int s) {
		String retval = UNKNOWN_STATUS_STR;
		if (s==NO_STATUS) {
			retval=NO_STATUS_STR;
		} else if (s==NORMAL_STATUS) {
			retval=NORMAL_STATUS_STR;
		} else if (s==WARNING_STATUS) {
			retval=WARNING_STATUS_STR;
		} else if (s==SEVERE_STATUS) {
			retval=SEVERE_STATUS_STR;
		}
		return retval;
	}
	
	
	/**
	 * @return the prev_description
	 */
	public String getPrev_description() {
		return prev_description;
	}


	/**
	 * @return the prev_exceptionFound
	 */
	public boolean get_prev_exceptionFound() {
		return prev_exceptionFound;
	}


	/**
	 * @return the prev_isRecoverable
	 */
	public boolean get_prev_isRecoverable() {
		return prev_isRecoverable;
	}
	
	/**
	 * @return the prev_isShadowing
	 */
	public boolean get_prev_isShadowing() {
		return prev_isShadowing;
	}


	/**
	 * @return the prev_numCopysets
	 */
	public int get_prev_numCopysets() {
		return prev_numCopysets;
	}


	/**
	 * @return the prev_state
	 */
	public String get_prev_state() {
		return prev_state;
	}


	/**
	 * @return the prev_status
	 */
	public int get_prev_status() {
		return prev_status;
	}


	/**
	 * @return the prev_hwTypes
	 */
	public String[] getPrev_hwTypes() {
		return prev_hwTypes;
	}
	
	


	/**
	 * Builds a CmdResult object for the IWNR1587E message
	 * @return IWNR1587E message result object
	 */
	public CmdResult getDisconnectedBoxesMessage() {
		// Returns null when no box is disconnected, so callers must check for null. Box ids are
		// joined with ", ". For example, {"A","B"} gives "A, B". The session name and that list
		// are the two inserts of IWNR1587E.
		CmdResult retval=null;
		if (isAnyDisconnectedBoxes()) {
			StringBuffer boxSNBuf = new StringBuffer();
			for (int i=0;i<disconnectedBoxes.length;i++) {
				boxSNBuf.append(disconnectedBoxes[i]);
				if (i+1<disconnectedBoxes.length) {
					boxSNBuf.append(", ");
				}
			}
			retval=new CmdResult("IWNR1587E",this.getSessionName(),boxSNBuf.toString());
		}
		return retval;
	}
	
	
	/**
	 * @param prev_hwTypes the prev_hwTypes to set
	 */
	private void setPrev_hwTypes(String[] prev_hwTypes) {
		this.prev_hwTypes = prev_hwTypes;
	}


	/**
	 * @return the productionRole
	 */
	public String getProductionRole() {
		return productionRole;
	}


	public void setProductionRole(String productionRole) {
		this.productionRole = productionRole;
	}


	/**
	 * Throws NullPointerException if prev_state is null. Only the long constructor can leave it
	 * null.
	 */
	public boolean didStateChange() {
		boolean retval=false;
		if (
				(!prev_state.equals(state))
		) retval=true;
		return retval;
	}


	public boolean didStatusChange() {
		boolean retval=false;
		if (prev_status!=status) retval=true;
		return retval;
	}


	/**
	 * Throws NullPointerException if prev_description is null. Only the long constructor can leave
	 * it null.
	 */
	public boolean didDescriptionChange() {
		boolean retval=false;
		if (
				(!prev_description.equals(description))
		) retval=true;
		return retval;
	}


	public boolean didIsRecoverableChange() {
		boolean retval=false;
		if (prev_isRecoverable!=isRecoverable) retval=true;
		return retval;
	}
	
	public boolean didIsShadowingChange() {
		boolean retval=false;
		if (prev_isShadowing!=isShadowing) retval=true;
		return retval;
	}


	public boolean didExceptionFoundChange() {
		boolean retval=false;
		if (prev_exceptionFound!=exceptionFound) retval=true;
		return retval;
	}
	

	public boolean didNumCopysetsChange() {
		boolean retval=false;
		if (prev_numCopysets!=numCopysets) retval=true;
		return retval;
	}

	
	/**
	 * Is adding another copyset allowed?
	 * @return True if adding another copyset is allowed
	 */
	public boolean isAddCopysetAllowed() {
		// Without copy rules, adding a copyset is reported as not allowed rather than failing.
		boolean retval = false;
		CopyRules cr = getCopyRules();
		if (cr!=null) {
			retval = cr.isAddCopysetAllowed(getState());
		}
		return retval;
	}
	
	
	public String toString() {
		StringBuffer retvalBuf = new StringBuffer("");
		// A positive result type is treated as an error or message result. Only the nested results
		// and this result's own message are printed then, not the session fields.
		if (getResultType()>0) {
			boolean bundleIsLoaded=false;
			ResourceBundle errBundle=null;
			try {
				// If the bundle is missing, a notice is appended but nested results are still
				// printed. The message key then falls back to getMissingBundleString().
				errBundle=ResourceBundle.getBundle("RMMessages");
				bundleIsLoaded=true;
			} catch (MissingResourceException mre) {
				retvalBuf.append("Error accessing resource bundle: Message text cannot be printed");
			}
			CmdResult[] nestedResults = getResults();
			if (nestedResults!=null) {
				for (int i=0;i<nestedResults.length;i++) {
					retvalBuf.append(nestedResults[i].toString());
				}
			}
			if (getMsgKey()!=null) {
				//Get ENOUGH info to create a full message!
				if (bundleIsLoaded) {
					retvalBuf.append(
							MessageFormat.format(
									errBundle.getString(getMsgKey())
									,(Object[]) RMUtil.insertDate(getInserts(), getCommonDate())
									)+SystemConstants.LINE_SEPARATOR);  
				} else {
					retvalBuf.append(getMissingBundleString()).append(SystemConstants.LINE_SEPARATOR);
				}
			}
		} else {
			try {
					// A null copyRules throws NullPointerException at the first cr call. The catch
					// below turns that into a one-line error string instead of the report.
					CopyRules cr = getCopyRules();
					// The state lookup uses both the state name and the production role. A null
					// result only drops the description line.
					State state = cr.getState(this.getState(), this.getProductionRole());
					retvalBuf.append("Session Information: ").append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("Session Name = ").append(this.getSessionName()).append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("\tSession State = ").append(this.getState()).append(SystemConstants.LINE_SEPARATOR);
					if (state!=null) retvalBuf.append("\tState Description = ").append(state.getDescription()).append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("\tSession Status = ").append(this.getStatusStr(this.getStatus())).append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("\tDescription = ").append(this.getDescription()).append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("\tIs Recoverable? = ").append(this.isRecoverable()).append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("\tIs Shadowing? = ").append(this.isShadowing()).append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("\tTotal # copysets = ").append(this.getNumCopysets()).append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("\tWere Errors Found = ").append(this.isExceptionFound()).append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("\tProduction Host = ").append(this.getProductionRole()).append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("\tProduction Host with Mode = ").append(this.getProductionRoleWithMode()).append(SystemConstants.LINE_SEPARATOR);
					if (this.isAnyDisconnectedBoxes()) {
						ResourceBundle errBundle=null;
						try {
							errBundle=ResourceBundle.getBundle("RMMessages");
						} catch (MissingResourceException mre) {
							retvalBuf.append("Error accessing resource bundle: Message text cannot be printed");
						}
						retvalBuf.append(SystemConstants.LINE_SEPARATOR).append("DEVICES HAVE LOST CONNECTION!!! ").append(SystemConstants.LINE_SEPARATOR);
						// This is non-null here because isAnyDisconnectedBoxes() is true.
						CmdResult iwnr1587E = getDisconnectedBoxesMessage();
						if (errBundle!=null)
							retvalBuf.append(
									MessageFormat.format(
											errBundle.getString(iwnr1587E.getMsgKey())
											,(Object[]) RMUtil.insertDate(iwnr1587E.getInserts(), iwnr1587E.getBaseDate())
											)+SystemConstants.LINE_SEPARATOR);
						retvalBuf.append(SystemConstants.LINE_SEPARATOR);
					}
					retvalBuf.append("Copy Rules: ").append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("   Name = ").append(cr.getName()).append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("   Type = ").append(cr.getType()).append(SystemConstants.LINE_SEPARATOR);
					retvalBuf.append("   Number of Volumes for copytype = ").append(cr.getNumVolumes()).append(SystemConstants.LINE_SEPARATOR);
					if (this.hwTypes!=null&&this.hwTypes.length>0) {
						retvalBuf.append("   HWTypes in session = ");
						for (int i=0;i<this.hwTypes.length;i++) {
							retvalBuf.append(this.hwTypes[i]+" | ");
						}
						retvalBuf.append(SystemConstants.LINE_SEPARATOR);
					} else {
						retvalBuf.append("   No HWTypes defined for the session ").append(SystemConstants.LINE_SEPARATOR);
					}
					retvalBuf.append("Sites: ").append(SystemConstants.LINE_SEPARATOR);
					// sites must be non-null, and so must each site's location names. Otherwise
					// the whole report is replaced by the error string.
					for (int i=0;i<sites.length;i++) {
						SessionSite site = sites[i];
						retvalBuf.append("\t").append(site.getName()).append(":").append(SystemConstants.LINE_SEPARATOR);
						String[] locations = site.getLocationNames();
						for (int l=0;l<locations.length;l++) {
							retvalBuf.append("\t\t").append(locations[l]).append(SystemConstants.LINE_SEPARATOR);
						}
					}

			
			} catch (Exception e) {
				// Any failure discards everything built so far and returns only the error text, so
				// the report is never partial.
				e.printStackTrace();
				return "There was an error while creating Session Information String: "+e.getMessage();
			}
		}		
		return retvalBuf.toString();
	}
	
	/**
	 * @return the practice
	 */
	public int getPractice() {
		// Always PRACTICE_NA, whatever practice value was passed to a constructor.
		return PRACTICE_NA;
	}


	/**
	 * @return the prev_practice
	 */
	public int getPrev_practice() {
		return PRACTICE_NA;
	}


	/**
	 * @param disconnectedBoxes the disconnectedBoxes to set
	 */
	private void setDisconnectedBoxes(String[] disconnectedBoxes) {
		this.disconnectedBoxes = disconnectedBoxes;
		// The flag is only ever set true here, never reset to false. A null array throws
		// NullPointerException.
		if (disconnectedBoxes.length>0) setAnyDisconnectedBoxes(true);
	}

	/**
	 * @param sites the sites to set
	 */
	private void setSites(SessionSite[] sites) {
		this.sites = sites;
	}
	
	/**
	 * @return the disconnectedBoxes
	 */
	public String[] getDisconnectedBoxes() {
		return disconnectedBoxes;
	}


	/**
	 * @return the productionRoleWithMode
	 */
	public String getProductionRoleWithMode() {
		return productionRoleWithMode;
	}


	/**
	 * @param productionRoleWithMode the productionRoleWithMode to set
	 */
	private void setProductionRoleWithMode(String productionRoleWithMode) {
		this.productionRoleWithMode = productionRoleWithMode;
	}


	/**
	 * @return the transitioning
	 */
	public boolean isTransitioning() {
		return transitioning;
	}


	/**
	 * @param transitioning the transitioning to set
	 */
	private void setTransitioning(boolean transitioning) {
		this.transitioning = transitioning;
	}


	/**
	 * @return the availableCmds
	 */
	public AvailableCmds getAvailableCmds() {
		return availableCmds;
	}


	/**
	 * @param availableCmds the availableCmds to set
	 */
	private void setAvailableCmds(AvailableCmds availableCmds) {
		// A null argument is replaced by an empty AvailableCmds, so getAvailableCmds() never
		// returns null after construction.
		if (availableCmds!=null) {
			this.availableCmds = availableCmds;
		} else {
			this.availableCmds = new AvailableCmds();
		}
	}

	/**
	 * Equality and hashing are left entirely to the base result, so none of the session fields
	 * declared here take part.
	 */
	public boolean equals(Object o) {
		return super.equals(o);
	}

	public int hashCode() {
		return super.hashCode();
	}

}
