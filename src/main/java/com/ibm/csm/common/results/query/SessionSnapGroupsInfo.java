package com.ibm.csm.common.results.query;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.xiv.XIVConsistencyGroup;
import com.ibm.csm.common.hw.base.xiv.XIVSnapGroup;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.util.SystemConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Query for XIV SnapGroups to use in the Restore or Restart steps of a workflow.
 * This class will not contain any information about Sequences results of LSS-based CopyRules
 */
public class SessionSnapGroupsInfo extends SessionInfo {

	private static final long serialVersionUID = 5555027516514159604L;

	/** All snapGroups for the session/site/component */
	private Collection<XIVSnapGroup> snapGroups=new ConcurrentLinkedQueue<XIVSnapGroup>();
	
	/** The pool element for which this query was issued */
	private Element poolElement=null;
	
	/** The consistency group element for which this query was issued */
	private XIVConsistencyGroup consistencyGroup=null;
	
	/** Snapshot groups that are candidates for a restore */
	private Collection<XIVSnapGroup> restoreCandidates = new ConcurrentLinkedQueue<XIVSnapGroup>();
	
	/**
	 * Constructor for an error result
	 * @param messageHandle a messageKey that should to be inserted into this error message
	 * @param messageInserts an array of message inserts that need to be inserted into this error message
	 * @param baseDate The base date of this result
	 */
	public SessionSnapGroupsInfo(String messageHandle,String[] messageInserts,Date baseDate) {
		// An error result. The snapGroup and restore-candidate collections stay empty.
		super(messageHandle,messageInserts,baseDate);
	}
	
	/**
	 * Constructor with the given snapshot groups
	 */
	public SessionSnapGroupsInfo(Collection<XIVSnapGroup> snapGroups) {
		// Only the snap groups are set. The session fields keep their base defaults, and a null
		// collection throws IllegalArgumentException.
		setSnapGroups(snapGroups);
	}

	
	/**
	 * Constructor for session only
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
	public SessionSnapGroupsInfo(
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
		// The sequence array passed up is always empty, matching getSequences() below. This result
		// never carries LSS sequence data.
		super(
				sessionName, 
				copyRules, 
				state, 
				status, 
				description, 
				isRecoverable, 
				isShadowing, 
				exceptionFound, 
				numCopysets, 
				new SequenceInfo[0], 
				hwTypes, 
				productionRole, 
				practice, 
				prevState, 
				prevStatus, 
				prevDescription, 
				prevIsRecoverable, 
				prevIsShadowing, 
				prevExceptionFound, 
				prevNumCopysets, 
				prevHwTypes, 
				prevPractice, 
				disconnectedBoxes, 
				sites, 
				productionRoleWithMode, 
				transitioning, 
				availableCmds);
	}

	/**
	 * @return the snapGroups
	 */
	public Collection<XIVSnapGroup> getSnapGroups() {
		//Shallow copy for return
		return new ArrayList<XIVSnapGroup>(snapGroups);
	}
	
	/**
	 * @return the poolElement
	 */
	public Element getPoolElement() {
		return poolElement;
	}
	
	/**
	 * @param poolElement the poolElement to set
	 */
	public void setPoolElement(Element poolElement) {
		this.poolElement=poolElement;
	}
	
	/**
	 * @return the consistencyGroup
	 */
	public XIVConsistencyGroup getConsistencyGroup() {
		return consistencyGroup;
	}

	/**
	 * @param consistencyGroup the consistencyGroup to set
	 */
	public void setConsistencyGroup(XIVConsistencyGroup consistencyGroup) {
		this.consistencyGroup=consistencyGroup;
	}

	/**
	 * @param snapGroups the snapGroups to set
	 */
	public void setSnapGroups(Collection<XIVSnapGroup> snapGroups) {
		// A null argument is rejected here, while setRestoreCandidates ignores one silently. The
		// contents are copied, so later changes to the caller's collection do not reach this
		// object.
		if (snapGroups==null) throw new IllegalArgumentException("snapGroups can not be null");
		// Clearing and then adding is two separate steps on the concurrent queue. A reader running
		// at the same time can see it empty or partly filled.
		this.snapGroups.clear();
		this.snapGroups.addAll(snapGroups);
	}

	/**
	 * Initialize the restore candidates info, replacing any previous ones.  A null collection is ignored.
	 * @param restoreCandidates Restore candidates.  These are snapGroups that contain the most up-to-date data.
	 */
	public void setRestoreCandidates(Collection<XIVSnapGroup> restoreCandidates) {
		// Null leaves the existing candidates in place rather than clearing them.
		if (restoreCandidates==null) return;
		this.restoreCandidates.clear();
		this.restoreCandidates.addAll(restoreCandidates);
	}
	
	/**
	 * @return the restoreCandidates
	 */
	public Collection<XIVSnapGroup> getRestoreCandidates() {
		//Return shallow copy
		return new ArrayList<XIVSnapGroup>(restoreCandidates);
	}
	
	/**
	 * Determines whether this snapshot group is a restore candidate
	 * @param sg XIVSnapGroup to test
	 * @return true if this is a restore candidate
	 */
	public boolean isSnapGroupARestoreCandidate(XIVSnapGroup sg) {
		if (sg==null) return false;
		// Membership relies on XIVSnapGroup.equals.
		return this.restoreCandidates.contains(sg);
	}
	
	public SequenceInfo[] getSequences() {
		// A new empty array is returned on every call.
		return new SequenceInfo[0];
	}
	
	public String toString() {
		// The base session report comes first. If that report failed, its error text is still
		// followed by the sections below when the result counts as successful.
		StringBuffer retvalBuf = new StringBuffer(super.toString());
		if (isSuccessful()) {
			try {
				//Display all the snapGroups at this location on this device
				retvalBuf.append("Available snapshot groups: ").append(SystemConstants.LINE_SEPARATOR);
				Collection<XIVSnapGroup> snapGroups = getSnapGroups();
				for (XIVSnapGroup sg : snapGroups) {
					retvalBuf.append("\t").append(sg.getName()).append(SystemConstants.LINE_SEPARATOR);
				}
			} catch (Throwable t) {
				// A failure while listing the snap groups only appends a note, and the
				// restore-candidate section is still attempted.
				retvalBuf.append("There was an error while getting Session Status Messages: "+t.getMessage()+System.getProperty("line.separator"));
			}
			try {
				//Display the restore candidates in this query
				retvalBuf.append("Restore Candidates: ").append(SystemConstants.LINE_SEPARATOR);
				Collection<XIVSnapGroup> restoreCandidates = getRestoreCandidates();
				if (!restoreCandidates.isEmpty()) {
					Iterator<XIVSnapGroup> i = restoreCandidates.iterator();
					while (i.hasNext()) {
						XIVSnapGroup sg = i.next();
						retvalBuf.append("\t").append(sg.getName()).append(SystemConstants.LINE_SEPARATOR);
					}
				} else {
					retvalBuf.append("\t").append("(none)").append(SystemConstants.LINE_SEPARATOR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the snap-group section, a failure here throws away everything built so
				// far, including the base report.
				return "There was an error while creating Session Information String: "+e.getMessage();
			}
		} else {
			//something happened
			retvalBuf.append("Non-success result: "+getMsgKey());
		}		
		return retvalBuf.toString();
	}
	
	/**
	 * Equality is left to the base class, so the snap groups, pool element and consistency group
	 * do not take part. hashCode is not overridden here.
	 */
	public boolean equals(Object o) {
		return super.equals(o);
	}
}
