/*
 * Describes one session's current state, status and copy facts next to a snapshot of the same
 * facts from an earlier point, so callers can ask which of them changed. Values mostly arrive
 * through the constructors, since most setters are private, and the did...Change methods compare
 * each current field with its prev_ twin. toString renders either a message result, when the
 * result type is above INFO_RESULT, or a multi-line report built from the copy rules, sites,
 * hardware types and any disconnected devices. Further facts, such as the volume group, sit in a
 * separate attributes map read through getAttribute.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.util.SystemConstants;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Describes a session
 */
public class SessionOverview extends RMCmdResult {
	private static final long serialVersionUID = 17168131981100572L;
	
	/**
	 * Status codes stored in status and prev_status. getStatusStr maps each code to the matching
	 * _STR text below, and maps any other value to Unknown.
	 */
	public static final int UNKNOWN_STATUS = -2;
	public static final int NO_STATUS = -1;
	public static final int NORMAL_STATUS = 0;
	public static final int WARNING_STATUS = 1;
	public static final int SEVERE_STATUS	= 2;
	/**
	 * Values for practice and prev_practice. A new overview starts with PRACTICE_OFF for both.
	 */
	public static final int PRACTICE_NA = -1;
	public static final int PRACTICE_OFF = 0;
	public static final int PRACTICE_ON = 1;
	public static final String UNKNOWN_STATUS_STR = "Unknown";
	public static final String NO_STATUS_STR = "Inactive";
	public static final String NORMAL_STATUS_STR = "Normal";
	public static final String WARNING_STATUS_STR = "Warning";
	public static final String SEVERE_STATUS_STR = "Severe";
	
	private String sessionName;
	private CopyRules copyRules;
	private SessionSite[] sites;
	private String state;
	/**
	 * Starts at NORMAL_STATUS, so an overview built without a status reads as Normal.
	 */
	private int status = NORMAL_STATUS;
	private String description;
	private String productionRole;
	private String productionRoleWithMode;
	private int practice = PRACTICE_OFF;
	private boolean isRecoverable;
	private boolean isShadowing;
	private boolean exceptionFound;
	private int numCopysets = 0;
	private String[] hwTypes = null;
	
	/**
	 * Snapshot of earlier values, compared with the current fields by the did...Change methods.
	 * The no-arg and message constructors leave the object-typed ones null.
	 */
	private String prev_state;
	private int prev_status;
	private String prev_description;
	private boolean prev_isRecoverable;
	private boolean prev_isShadowing;
	private boolean prev_exceptionFound;
	private int prev_numCopysets;
	/**
	 * Initialized from hwTypes while that field is still null, so it starts null as well.
	 */
	private String[] prev_hwTypes = hwTypes;
	/**
	 * Takes the value practice holds when this initializer runs, which is PRACTICE_OFF.
	 */
	private int prev_practice = practice;
	
	/**
	 * Only setDisconnectedBoxes sets this flag, and only to true, when the list it is given is
	 * non-empty.
	 */
	private boolean anyDisconnectedBoxes = false;
	/**
	 * Empty by default, so getDisconnectedBoxesMessage and toString find no devices on an overview
	 * built without a list.
	 */
	private String[] disconnectedBoxes = {};
	private boolean transitioning = false;
	/**
	 * Never left null by any constructor here, because setAvailableCmds swaps a null for an empty
	 * object.
	 */
	private AvailableCmds availableCmds;

	/** Further facts of the session (pools, consistency groups, volume group, systems). */
	private SessionAttributes attributes = new SessionAttributes();

	/** The name of the session group the session belongs to; null when none. */
	private String group;
	
	/**
	 * Creates an empty overview whose available-commands object is a fresh default one.
	 */
	public SessionOverview() {
		availableCmds = new AvailableCmds();
	}

	/**
	 * Message form: the available-commands object carries the same key, inserts and date as this
	 * result.
	 */
	public SessionOverview(String msgKey, String[] inserts, java.util.Date baseDate) {
		super(msgKey, inserts, baseDate);
		availableCmds = new AvailableCmds(msgKey, inserts, baseDate);
	}

	/**
	 * As the constructor below, with no available commands.
	 */
	public SessionOverview(String sessionName, CopyRules copyRules, String state, int status, String description, boolean isRecoverable, boolean isShadowing, boolean exceptionFound, int numCopysets, String[] hwTypes
			, String productionRole, int practice
			, String prev_state, int prev_status, String prev_description, boolean prev_isRecoverable, boolean prev_isShadowing, boolean prev_exceptionFound, int prev_numCopysets, String[] prev_hwTypes, int prev_practice
			, String[] disconnectedBoxes, SessionSite[] sites, String productionRoleWithMode, boolean transitioning) {
		// Passes a fresh empty AvailableCmds as the final argument and otherwise forwards every
		// value unchanged.
		this(sessionName, copyRules, state, status, description, isRecoverable, isShadowing, exceptionFound, numCopysets, hwTypes,
				productionRole, practice, prev_state, prev_status, prev_description, prev_isRecoverable, prev_isShadowing,
				prev_exceptionFound, prev_numCopysets, prev_hwTypes, prev_practice, disconnectedBoxes, sites,
				productionRoleWithMode, transitioning, new AvailableCmds());
	}

	public SessionOverview(String sessionName, CopyRules copyRules, String state, int status, String description, boolean isRecoverable, boolean isShadowing, boolean exceptionFound, int numCopysets, String[] hwTypes
			, String productionRole, int practice
			, String prev_state, int prev_status, String prev_description, boolean prev_isRecoverable, boolean prev_isShadowing, boolean prev_exceptionFound, int prev_numCopysets, String[] prev_hwTypes, int prev_practice
			, String[] disconnectedBoxes, SessionSite[] sites, String productionRoleWithMode, boolean transitioning, AvailableCmds availableCmds) {
		// Every value goes through its setter. disconnectedBoxes must not be null, since
		// setDisconnectedBoxes reads its length, and a null availableCmds is replaced with an
		// empty one.
		super();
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
		setPractice(practice);
		
		setPrev_state(prev_state);
		setPrev_status(prev_status);
		setPrev_description(prev_description);
		setPrev_isRecoverable(prev_isRecoverable);
		setPrev_isShadowing(prev_isShadowing);
		setPrev_exceptionFound(prev_exceptionFound);
		setPrev_numCopysets(prev_numCopysets);
		setPrev_hwTypes(prev_hwTypes);
		setPrev_practice(prev_practice);
		
		setDisconnectedBoxes(disconnectedBoxes);
		setSites(sites);
		setProductionRoleWithMode(productionRoleWithMode);
		setTransitioning(transitioning);
		setAvailableCmds(availableCmds);
	}

	/**
	 * Creates an overview whose previous values equal the current ones.
	 */
	public SessionOverview(String sessionName, CopyRules copyRules, String state, int status, String description, boolean isRecoverable, boolean isShadowing, boolean exceptionFound, int numCopysets, String[] hwTypes
			, String productionRole, int practice
			, String[] disconnectedBoxes, SessionSite[] sites, String productionRoleWithMode, boolean transitioning, AvailableCmds availableCmds) {
		// Each current value is also written to its prev_ twin, so every did...Change method
		// returns false on the new object. productionRole has no prev_ copy.
		super();
		setSessionName(sessionName);
		setCopyRules(copyRules);
		setState(state);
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
		setPrev_hwTypes(hwTypes);
		setProductionRole(productionRole);
		setPractice(practice);
		setPrev_practice(practice);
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
		this.sessionName = sessionName;
	}

	private void setState(String state) {
		this.state = state;
	}
	public String[] getHwTypes() {
		return this.hwTypes;
	}
	/**
	 * Returns true on the first hardware type that SVCUtils accepts, and false for an empty array.
	 * hwTypes must not be null here, since its length is read.
	 */
	public boolean containsSVCCopySets() {
		boolean found = false;
		for(int k = 0; k < hwTypes.length; k++) {
	        if (SVCUtils.isSVCDeviceType(hwTypes[k])) {
	            found = true;
	            break;
	        }
		}
	    return found;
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
	
	public CopyRules getCopyRules() {
		return copyRules;
	}
	public SessionSite[] getSites() {
		return sites;
	}
	public String getDescription() {
		return description;
	}

	public boolean isAnyDisconnectedBoxes() {
		return anyDisconnectedBoxes;
	}

	public boolean isExceptionFound() {
		return exceptionFound;
	}

	public boolean isRecoverable() {
		return isRecoverable;
	}

	public boolean isShadowing() {
		return isShadowing;
	}

	public int getNumCopysets() {
		return numCopysets;
	}

	public String getSessionName() {
		return sessionName;
	}

	public String getState() {
		return state;
	}

	public int getStatus() {
		return status;
	}
	
	/**
	 * Takes the code as a parameter rather than reading status, so it can also render prev_status.
	 * For example, 1 gives Warning, while -2 or 7 reach the final branch and give Unknown.
	 */
	public String getStatusStr(int status) {
		if (status == NO_STATUS) {
			return NO_STATUS_STR;
		} else if (status == NORMAL_STATUS) {
			return NORMAL_STATUS_STR;
		} else if (status == WARNING_STATUS) {
			return WARNING_STATUS_STR;
		} else if (status == SEVERE_STATUS) {
			return SEVERE_STATUS_STR;
		} else {
			return UNKNOWN_STATUS_STR;
		}
	}

	public String getPrev_description() {
		return prev_description;
	}
	public boolean get_prev_exceptionFound() {
		return prev_exceptionFound;
	}
	public boolean get_prev_isRecoverable() {
		return prev_isRecoverable;
	}
	public boolean get_prev_isShadowing() {
		return prev_isShadowing;
	}
	public int get_prev_numCopysets() {
		return prev_numCopysets;
	}
	public String get_prev_state() {
		return prev_state;
	}
	public int get_prev_status() {
		return prev_status;
	}
	public String[] getPrev_hwTypes() {
		return this.prev_hwTypes;
	}
	/**
	 * Builds a result naming this session and its disconnected devices, or returns null when none
	 * were recorded.
	 */
	public CmdResult getDisconnectedBoxesMessage() {
		if (this.isAnyDisconnectedBoxes()) {
			StringBuffer sb = new StringBuffer();
			for (int i=0; i<disconnectedBoxes.length; i++) {
				sb.append(disconnectedBoxes[i]);
				// A separator goes only between names, so devices A and B become "A, B" with
				// nothing trailing.
				if ((i + 1) < disconnectedBoxes.length) {
					sb.append(", ");
				}
			}

			// The key and the two inserts, session name then device list, form the message that
			// toString formats from the bundle.
			return new CmdResult("IWNR1587E", this.getSessionName(), sb.toString());
		} else {
			return null;
		}
	}
	private void setPrev_hwTypes(String[] prev_hwTypes) {
		this.prev_hwTypes = prev_hwTypes;
	}
	public String getProductionRole() {
		return productionRole;
	}
	public void setProductionRole(String productionRole) {
		this.productionRole = productionRole;
	}
	/**
	 * prev_state must not be null, since equals is called on it. A null current state counts as
	 * changed, because equals(null) is false.
	 */
	public boolean didStateChange() {
		if (!prev_state.equals(state)) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Compares plain ints, so no null check is needed.
	 */
	public boolean didStatusChange() {
		if (prev_status != status) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Follows the same rule as didStateChange: prev_description must be non-null, and a null
	 * description counts as changed.
	 */
	public boolean didDescriptionChange() {
		if (!prev_description.equals(description)) {
			return true;
		} else {
			return false;
		}
	}
	public boolean didIsRecoverableChange() {
		if (prev_isRecoverable != isRecoverable) {
			return true;
		} else {
			return false;
		}
	}
	public boolean didIsShadowingChange() {
		if (prev_isShadowing != isShadowing) {
			return true;
		} else {
			return false;
		}
	}
	public boolean didExceptionFoundChange() {
		if (prev_exceptionFound != exceptionFound) {
			return true;
		} else {
			return false;
		}
	}
	public boolean didNumCopysetsChange() {
		if (prev_numCopysets != numCopysets) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return true is add copysets is allowed on this session
	 */
	public boolean isAddCopysetAllowed() {
		// Asks the copy rules whether the current state allows adding copy sets. copyRules must be
		// set, or the call throws.
		return getCopyRules().isAddCopysetAllowed(this.getState());
	}

	public String toString() {
		StringBuffer s = new StringBuffer("");

		// Above INFO_RESULT the object is rendered as a message result. Otherwise the session
		// report is written.
		if (getResultType() > INFO_RESULT ) {
			boolean foundBundle= false;
			ResourceBundle rb = null;
			try {
				rb = ResourceBundle.getBundle("RMMessages");	// get the message bundle
				foundBundle= true;
			} catch (MissingResourceException e) {
				// if missing ResourceBundle, can't get message texts
				// can just print out the message id and inserts
				s.append("Error accessing resource bundle: Message text cannot be printed");
				foundBundle= false;
			}
			
			// Nested results are printed first, each by its own toString, then this result's own
			// message.
			CmdResult[] results = getResults();
			if (results != null) {
				for (int i =0; i< results.length; i++) {
					CmdResult thisOne = results[i];
					s.append(thisOne.toString());
				}
			}
			// This branch has no catch, so a key absent from a loaded bundle makes getString throw
			// out of toString. With a null key, only the nested results and any bundle note
			// appear.
			if (getMsgKey() != null) {
				// Each insert is passed as its own argument, so the pattern receives them as
				// {0}, {1} and so on.
				if (foundBundle)
					s.append(MessageFormat.format(rb.getString(getMsgKey()), (Object[]) RMUtil.insertDate(getInserts(), getCommonDate()))
						+ SystemConstants.LINE_SEPARATOR);
				else
					s.append(getMissingBundleString()).append(SystemConstants.LINE_SEPARATOR);
			}
		} else 	{
			// Any exception in the report, such as a null copyRules or sites, replaces all text
			// built so far with a single error line.
			try {
				CopyRules copyRules =getCopyRules();
				// State details are looked up by state and production role. When none are found,
				// the State Description line is left out.
				State stateInfo = copyRules.getState(this.getState(), this.getProductionRole()); 

				s.append("Session Information: ").append(SystemConstants.LINE_SEPARATOR);
				s.append("Session Name = ").append(this.getSessionName()).append(SystemConstants.LINE_SEPARATOR);
				s.append("\tSession State = ").append(this.getState()).append(SystemConstants.LINE_SEPARATOR);
				if (stateInfo != null)
					s.append("\tState Description = ").append(stateInfo.getDescription()).append(SystemConstants.LINE_SEPARATOR);
				s.append("\tSession Status = ").append(this.getStatusStr(this.getStatus())).append(SystemConstants.LINE_SEPARATOR);
				s.append("\tDescription = ").append(this.getDescription()).append(SystemConstants.LINE_SEPARATOR);				
				s.append("\tIs Recoverable? = ").append(this.isRecoverable()).append(SystemConstants.LINE_SEPARATOR);
				s.append("\tIs Shadowing? = ").append(this.isShadowing()).append(SystemConstants.LINE_SEPARATOR);
				s.append("\tTotal # copysets = ").append(this.getNumCopysets()).append(SystemConstants.LINE_SEPARATOR);		
				s.append("\tWere Errors Found = ").append(this.isExceptionFound()).append(SystemConstants.LINE_SEPARATOR);
				s.append("\tProduction Host = ").append(this.getProductionRole()).append(SystemConstants.LINE_SEPARATOR);
				s.append("\tProduction Host with Mode = ").append(this.getProductionRoleWithMode()).append(SystemConstants.LINE_SEPARATOR);				
				
				// The device message is added only when the bundle loads. Otherwise the warning
				// banner appears beside the bundle note, with no message text.
				if (isAnyDisconnectedBoxes()) {
					ResourceBundle rb = null;
					try {
						rb = ResourceBundle.getBundle("RMMessages");	// get the message bundle
					} catch (MissingResourceException e) {
						// if missing ResourceBundle, can't get message texts
						s.append("Error accessing resource bundle: Message text cannot be printed");
					}
					s.append(SystemConstants.LINE_SEPARATOR).append("DEVICES HAVE LOST CONNECTION!!! ");
					s.append(SystemConstants.LINE_SEPARATOR);
					// Not null here, because isAnyDisconnectedBoxes was just checked and the
					// message method returns null only when that flag is false.
					CmdResult disconnectedBoxesMessage = this.getDisconnectedBoxesMessage();
					
					if (rb != null) {
						s.append(MessageFormat.format(rb.getString(disconnectedBoxesMessage.getMsgKey()), 
								(Object[]) RMUtil.insertDate(disconnectedBoxesMessage.getInserts(), disconnectedBoxesMessage.getBaseDate()))
								+ SystemConstants.LINE_SEPARATOR);
					}
					s.append(SystemConstants.LINE_SEPARATOR);
				} 
				
				
				s.append("Copy Rules: ").append(SystemConstants.LINE_SEPARATOR);
				s.append("   Name = ").append(copyRules.getName()).append(SystemConstants.LINE_SEPARATOR);
				s.append("   Type = ").append( copyRules.getType()).append(SystemConstants.LINE_SEPARATOR);			
				s.append("   Number of Volumes for copytype = ").append(copyRules.getNumVolumes()).append(SystemConstants.LINE_SEPARATOR);
				// Each type is followed by a bar, so types X and Y print as "X | Y | ". A null or
				// empty array gets the fixed no-types line instead.
				if(hwTypes != null && hwTypes.length > 0) {
					s.append("   HWTypes in session = ");
					for(int i=0; i<this.hwTypes.length; i++)
						s.append(this.hwTypes[i] + " | ");
					s.append(SystemConstants.LINE_SEPARATOR);
				} else { 
					s.append("   No HWTypes defined for the session ").append(SystemConstants.LINE_SEPARATOR);
				}
				// Each site prints its name, then one indented line per location.
				// SessionSite.getLocationNames returns the site's own name when the site has no
				// locations.
				s.append("Sites: ").append(SystemConstants.LINE_SEPARATOR);
				for (int i = 0; i < sites.length; i++) {
					SessionSite site = sites[i];
					s.append("\t").append(site.getName()).append(":").append(SystemConstants.LINE_SEPARATOR);
					String[] locationNames = site.getLocationNames();
					for (int j = 0; j < locationNames.length; j++) {
						s.append("\t\t").append(locationNames[j]).append(SystemConstants.LINE_SEPARATOR);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The stack trace goes to standard error, while the caller receives only the
				// exception message inside the error line.
				return "There was an error while creating Session Information String: " + e.getMessage();
			}
		}
		
		return s.toString();
	}
	public int getPractice() {
		return practice;
	}
	private void setPractice(int practice) {
		this.practice = practice;
	}
	public int getPrev_practice() {
		return prev_practice;
	}
	private void setPrev_practice(int prev_practice) {
		this.prev_practice = prev_practice;
	}
	/**
	 * disconnectedBoxes must not be null, since its length is read. An empty array leaves
	 * anyDisconnectedBoxes at false.
	 */
	private void setDisconnectedBoxes(String[] disconnectedBoxes) {
		this.disconnectedBoxes = disconnectedBoxes;
		if (disconnectedBoxes.length > 0)
			setAnyDisconnectedBoxes(true);
	}
	private void setSites(SessionSite[] sites) {
		this.sites = sites;
	}
	
	public String[] getDisconnectedBoxes() {
		return this.disconnectedBoxes;
	}
	public String getProductionRoleWithMode() {
		return productionRoleWithMode;
	}
	
	private void setProductionRoleWithMode(String productionRoleWithMode) {
		this.productionRoleWithMode = productionRoleWithMode;
	}
	public boolean isTransitioning() {
		return transitioning;
	}
	
	private void setTransitioning(boolean transitioning) {
		this.transitioning = transitioning;
	}
	/*
	 * Method to get the list of available commands on the session
	 */
	public AvailableCmds getAvailableCmds() {
		return availableCmds;
	}
	/**
	 * A null argument is replaced by an empty AvailableCmds, so getAvailableCmds returns a
	 * non-null object for any overview built by these constructors.
	 */
	private void setAvailableCmds(AvailableCmds availableCmds) {
		if (availableCmds != null)
			this.availableCmds = availableCmds;
		else
			this.availableCmds = new AvailableCmds();
	}
	/**
	 * Both equality methods defer to the parent, so equals and hashCode stay paired under the
	 * parent's own rules.
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Reads and writes go to the attributes map created with the object. An attribute that was
	 * never set reads as whatever SessionAttributes.get returns for it.
	 */
	public SessionAttributes.Value getAttribute(SessionAttributes.Attribute attribute) {
		return attributes.get(attribute);
	}

	public void setAttribute(SessionAttributes.Attribute attribute, SessionAttributes.Value value) {
		attributes.put(attribute, value);
	}

	/** The element ID of the session's volume group; null when the session has none. */
	public String getVolGroupId() {
		// Returns the stored value's text form, or null when no volume group ID attribute was set.
		SessionAttributes.Value value = getAttribute(SessionAttributes.Attribute.volGroupId);
		return (value == null) ? null : value.toString();
	}

	/** The name of the session's volume group; null when the session has none. */
	public String getVolGroupName() {
		// Reads the volGroup attribute rather than volGroupId, and gives null when it was not set.
		SessionAttributes.Value value = getAttribute(SessionAttributes.Attribute.volGroup);
		return (value == null) ? null : value.toString();
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}
}
