/*
 * Abstract rule set for one copy session type, holding its name, type, volume count, allowed
 * commands, supported hardware, site-to-role maps and roles, plus tables of sequences, states,
 * operations and options. Both populated constructors store their arguments through setters and
 * then call setSupportedHWMaps, which reads supportedHW and roles to build a role-to-hardware
 * index, so those two setters must run first. States are held in two levels, keyed first by state
 * name and then by sequence name, and addStateToRules creates the inner level. getXMLDescription
 * turns the sequences and session sites into a SessionXMLPicture. Subclasses supply the states
 * that block adding copy sets.
 */
package com.ibm.csm.common.policy;

import com.ibm.csm.client.CLog;
import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.results.query.SessionXMLPicture;
import com.ibm.csm.util.SystemConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public abstract class CopyRules implements Serializable  {
	
	private static final long serialVersionUID = 2L;

	//The following copy pair types are supported in this file
	public static final String CONTINUOUS = "MM";
	public static final String POINT_IN_TIME = "FC";
	public static final String ASYNCHRONOUS = "GM";
	public static final String GLOBAL_COPY = "GC";
	public static final String GM_TURBO = "GMTurbo";
	public static final String MGM = "MGM";
	public static final String HSIB="HSIB";
	public static final String GMSVC="GMSVC";

	
	public static final int MAX_STATE_SIZE = 17;
	
	public static final String DEFINED_STATE = "Defined";
    public static final String PREPARING_STATE = "Preparing";
    public static final String PREPARED_STATE = "Prepared";
    public static final String TARGET_AVAILABLE_STATE = "Target Available";
    public static final String SUSPENDED_STATE = "Suspended";
    public static final String TERMINATING_STATE = "Terminating";
    public static final String SUSPENDEDH2H3_STATE = "SuspendedH2H3";
    public static final String SUSPENDEDH1H3_STATE = "SuspendedH1H3";
    public static final String RECOVERING_STATE = "Recovering";
    public static final String SUSPENDING_STATE = "Suspending";
    public static final String FLASHING_STATE = "Flashing";
    public static final String UNKNOWN_STATE = "Unknown";
    
    public static final String ROLENAME_DELIMITER = "*";
    
    public static final String HOST_1 = "H1";
    public static final String HOST_2 = "H2";
    public static final String HOST_3 = "H3";
    public static final String TARGET_1 = "T1";
    public static final String JOURNAL_1 = "J1";
    public static final String JOURNAL_2 = "J2";
    public static final String JOURNAL_3 = "J3";
    public static final String INTERMEDIATE_1 = "I1";
    public static final String INTERMEDIATE_2 = "I2";
    public static final String INTERMEDIATE_3 = "I3";

    public static final String SITE_1 = "Site 1";
    public static final String SITE_2 = "Site 2";
    public static final String SITE_3 = "Site 3";
    public static final String SET_PRACTICE_USERCMD = "Set Practice";
    public static final String PRACTICE_DESCRIPTION = "PRACTICE: ";




	// Hardware abbreviations
	public static final String ESS = "ESS";
    public static final String DS8000 = "DS8000";
    public static final String DS6000 = "DS6000";
    public static final String SVC= "SVC";
    
    /**
     * Separates a hardware name from the role names in one supportedHW entry, as in
     * "DS8000&H1&H2"; an entry without it applies to every role.
     */
    public static final String HW_DELIM = "&";
	
	/**
	 * Stays null unless a subclass assigns it, and getUnsupportedVolumeTypes then returns null.
	 */
	protected String [] unsupportedVolumeTypes = null;
	
	//Category attribute
	public static final String OTHER_CAT = "Other";
	public static final String PIT_CAT = "Point in Time";
	public static final String SD_CAT = "Single Direction";
	public static final String BD_CAT = "Bi-Directional";
	public static final String THREE_SITE_CAT = "Three Site";
	public static final String SYNCH_CAT  = "Synchronous";
	public static final String ASYNCH_CAT = "Asynchronous";
	
	//In case this attribute is set, we know this copy type only works with this FC version specifically.
	protected FeatureLicense requiredFeatureLicense = null;
	protected int requiredFeatureVersion = 0;
	
	
	public String name;
	public String shortName;
	public String type;	
	public int numVolumes;
	public String[] siteNames;
	/**
	 * Looked up by name in getSequence; toShortString and getXMLDescription walk its values in
	 * Hashtable order, not insertion order.
	 */
	public Hashtable<String, Sequence> sequences = new Hashtable<String, Sequence>();
	/**
	 * Outer key is the state name, inner key the sequence name, as getState and addStateToRules
	 * use it.
	 */
	protected Hashtable<String, Hashtable<String,State>> states = new Hashtable<String, Hashtable<String,State>>();
	public Hashtable<String, Operation> operations = new Hashtable<String, Operation>();
	public Hashtable<String, Options> options = new Hashtable<String, Options>();

	/**
	 * Filled by the constructors; the array setter appends, the list setter replaces, and
	 * getValidCmds hands out this same list, so callers can change it.
	 */
	private ArrayList<String> validCmds = new ArrayList<String>();
	public String seqForOptions;
	
	public String startingProductionRole = null;
	/**
	 * Only the class name is kept here, as a string; nothing in this class loads it.
	 */
	public String checkCmdClass = "com.ibm.csm.server.checkcmd.DefaultCmdChecker";
	
	public SessionSiteRoleMap[] sessionSites;
	public String[] roles = new String[] {};
	//[0] is the hardware [1 - END] are role names which this hardware supports.
	public String[] supportedHW = new String[] {};
	
	/**
	 * Maps each role to the set of hardware names that support it; filled once by
	 * setSupportedHWMaps and left empty by the no-argument constructor.
	 */
	public HashMap<String, HashSet<String>> supportedHWMaps = new HashMap<String, HashSet<String>>();
	
	public boolean immediateUpdateNecessary=false;
	
	public String category = OTHER_CAT;
	
	/**
	 * Empty unless the ten-argument constructor assigns the caller's list, which is kept as the
	 * same list object.
	 */
	protected ArrayList<String> defaultParticipatingSeqs = new ArrayList<String>();
	
	public boolean freezeOnHWLoss = false;
	
	public boolean allowfreeze = false;
	
	/* Constructor with most parms */
	public CopyRules (String n, String sn, String t, int nv, String[] cmds, String[] supportedHW, 
			SessionSiteRoleMap[] siteMaps, String[] roles)
	{
		// Category is forced to OTHER_CAT and defaultParticipatingSeqs stays empty here.
		setType(t);
		setName(n);
		setNumVolumes(nv);
		setValidCmds(cmds);
		setShortName(sn);
		setSupportedHW(supportedHW);
		setSessionSites(siteMaps);
		setRoles(roles);
		setCategory(OTHER_CAT);
		
		// Has to follow setSupportedHW and setRoles, because it reads both.
		setSupportedHWMaps();
		
	}
	
	/* Constructor with all parms */
	public CopyRules (String n, String sn, String t, int nv, String[] cmds, String[] supportedHW, 
			SessionSiteRoleMap[] siteMaps, String[] roles, String category, ArrayList<String> participatingSeqs)
	{
		setType(t);
		setName(n);
		setNumVolumes(nv);
		setValidCmds(cmds);
		setShortName(sn);
		setSupportedHW(supportedHW);
		setSessionSites(siteMaps);
		setRoles(roles);
		setCategory(category);
		setDefaultParticipatingSeqs(participatingSeqs);
		
		setSupportedHWMaps();		
	}
	
	/**
	 * Example: roles {"H1","H2"} and supportedHW {"DS8000&H1","SVC"} first give H1->{} and H2->{};
	 * "DS8000&H1" splits into [DS8000, H1] and adds DS8000 to H1; "SVC" has no delimiter and is
	 * added to both, ending with H1={DS8000,SVC} and H2={SVC}.
	 */
	private void setSupportedHWMaps()
	{
		String[] supportedHWLocal = getSupportedHW();
		String[] roles = getRoles();
		
		// With either array null the map stays empty, and hardware lookups find no roles.
		if(null==supportedHWLocal || null==roles)
			return;
		
		//Go through the roles, and initialize the map
		for(int i=0;i<roles.length;i++)
		{
			supportedHWMaps.put(roles[i], new HashSet<String>());
		}
		
		for(int i=0;i<supportedHWLocal.length;i++)
		{
			String[] subStr=supportedHWLocal[i].split(HW_DELIM);

			if(subStr.length>1)
			{
				for(int j=1;j<subStr.length; j++)
				{
					HashSet<String> set = supportedHWMaps.get(subStr[j]);
					// A role named after the delimiter but absent from roles has no set, so it is
					// skipped silently.
					if(null!=set) set.add(subStr[0]); 
				}
			} else	{
				// No delimiter means the hardware supports every role.
				for(int j=0;j<roles.length; j++)
				{
					supportedHWMaps.get(roles[j]).add(subStr[0]);
				}
			}		
		}
		
		
	}
	
	public HashMap<String, HashSet<String>> getSupportedHWMaps()
	{
		return this.supportedHWMaps;
	}
	
	/**
	 * Leaves name, type, siteNames and sessionSites null and supportedHWMaps empty; callers must
	 * set what they later read.
	 */
	public CopyRules()
	{
		
	}
	
	public FeatureLicense getRequiredFeatureLicense() {
		return requiredFeatureLicense;
	}
	
	public int getRequiredFeatureVersion() {
		return requiredFeatureVersion;
	}
	
	

	public boolean isFreezeOnHWLoss() {
		return freezeOnHWLoss;
	}

	protected void setFreezeOnHWLoss(boolean failoverAllowed) {
		this.freezeOnHWLoss = failoverAllowed;
	}

	protected void setType(String t) 
	{
		type=t;
	}

	public String getType() 
	{
		return type;
	}

	protected void setName(String n) 
	{
		name=n;
	}

	public String getName() 
	{
		return name;
	}
	
	protected void setSequences(Hashtable<String, Sequence> s)
	{
		sequences = s;
	}
	
	public Hashtable<String, Sequence> getSequences() 
	{
		return sequences;
	}
	
	protected void setStates(Hashtable<String, Hashtable<String,State>> s)
	{
		states = s;
	}
	
	public Hashtable<String, Hashtable<String, State>> getStates() 
	{
		return states;
	}
	
	/**
	 * An unknown state name makes s null and throws NullPointerException; a known state with an
	 * unknown sequence returns null.
	 */
	public State getState(String seqName, String stateName)
	{
		// states are keyed by state name, then by sequence name
		Hashtable<String,State> s = states.get(stateName);
		
		return s.get(seqName);
	}
	
	protected void setOperations(Hashtable<String, Operation> o)
	{
		operations = o;
	}
	
	public Hashtable<String, Operation> getOperations() 
	{
		return operations;
	}	
		
	public Operation getOperation(String operationName)
	{
		return operations.get(operationName);
	}
	
	public Sequence getSequence(String Name)
	{
		return sequences.get(Name);
	}

	public int getNumVolumes() 
	{
		return numVolumes;
	}
	
	protected void setNumVolumes(int n)
	{
		numVolumes = n;
	}
	
	public ArrayList<String> getValidCmds()
	{
		return validCmds;
	}
	
	/**
	 * Appends without clearing, so repeated calls or repeated entries leave duplicates; a null
	 * array changes nothing.
	 */
	protected void setValidCmds(String[] c)
	{
		if(null==c) return;
		
		for(String str : c)
		{
			validCmds.add(str);
		}
	}
	
	/**
	 * Clears before copying, but a null list leaves the current commands in place.
	 */
	protected void setValidCmds(ArrayList<String> c)
	{
		if(null==c) return;
		
		validCmds.clear();
		validCmds.addAll(c);
	}
	
	/**
	 * Exact, case-sensitive match through String.equals in ArrayList.contains.
	 */
	public boolean isCmdValid(String cmd)
	{
		return validCmds.contains(cmd);
	}
	
	
	public String toShortString() {
		StringBuilder buf = new StringBuilder();
		buf.append("Copy Rules name: "+ getName()+SystemConstants.LINE_SEPARATOR);
		buf.append("\tCopy Rules Type: "+ getType()+SystemConstants.LINE_SEPARATOR);
		buf.append("\tCopy Rules numVols: "+getNumVolumes()+SystemConstants.LINE_SEPARATOR);
		buf.append("\tCopy Rules validCmds: "+SystemConstants.LINE_SEPARATOR);
		for(String c : validCmds)
		{
			buf.append("\t\t"+c+SystemConstants.LINE_SEPARATOR);
		}
		buf.append("\tCopy Rules sequences: "+SystemConstants.LINE_SEPARATOR);
		for(Sequence s : getSequences().values())
		{
			buf.append("\t\t"+s.getName()+SystemConstants.LINE_SEPARATOR);
		}
		return buf.toString();
	}
	
	// For debug; fully populate string
	public String toString() {
		StringBuilder buf = new StringBuilder();
		
		buf.append(this.toShortString());
		
		// Any exception while walking the states, for example from a State's participating
		// sequences, is logged through CLog, and the operations section is still appended.
		try {
			
			buf.append("-----------------------------------------------"+ SystemConstants.LINE_SEPARATOR);
			buf.append("\t\tCopy Rules states: "+ SystemConstants.LINE_SEPARATOR );
			buf.append("-----------------------------------------------" + SystemConstants.LINE_SEPARATOR);
			
			for(Hashtable<String, State> seqMap : getStates().values())
			{
				buf.append("\t\t*************************************************"+ SystemConstants.LINE_SEPARATOR );
				
				for(State s : seqMap.values())
				{
					buf.append("\t\t\t"+ s + SystemConstants.LINE_SEPARATOR);
					for (String pSeqName :s.getParticipatingSeqs()){
						buf.append("\t\t\t\t"+"Participating Sequence: "+pSeqName+ SystemConstants.LINE_SEPARATOR);
					}
				}
	
				buf.append("\t\t*************************************************"+System.getProperty("line.separator"));
			}
			
		} catch(Exception e) {
			CLog.exception(this,"toString()",e);
		}
	
		buf.append("-----------------------------------------------" + SystemConstants.LINE_SEPARATOR);
		buf.append("\t\tCopy Rules Operations: "+SystemConstants.LINE_SEPARATOR);
		buf.append("-----------------------------------------------"+SystemConstants.LINE_SEPARATOR);
		
		for(Operation o : getOperations().values())
		{
			buf.append("\t\t*************************************************"+SystemConstants.LINE_SEPARATOR);
			buf.append("\t\t\t"+ o + SystemConstants.LINE_SEPARATOR);
			buf.append("\t\t*************************************************"+SystemConstants.LINE_SEPARATOR);
		}
		
		return buf.toString();
	}
	
	public Hashtable<String, Options> getOptions() {
		return options;
	}

	public void setOptions(Hashtable<String, Options> options) {
		this.options = options;
	}
	
	public String getSeqForOptions() {
		return seqForOptions;
	}

	public void setSeqForOptions(String seqForOptions) {
		this.seqForOptions = seqForOptions;
	}

	public boolean isImmediateUpdateNecessary() {
		return immediateUpdateNecessary;
	}

	public void setImmediateUpdateNecessary(boolean immediateUpdateNecessary) {
		this.immediateUpdateNecessary = immediateUpdateNecessary;
	}
	
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String[] getSupportedHW() {
		return supportedHW;
	}

	public void setSupportedHW(String[] supportedHW) {
		this.supportedHW = supportedHW;
	}

	public String[] getUnsupportedVolumeTypes() {
		return unsupportedVolumeTypes;
	}

	public String getStartingProductionRole() {
		return startingProductionRole;
	}

	public void setStartingProductionRole(String startingProductionRole) {
		this.startingProductionRole = startingProductionRole;
	}

	/**
	 * Throws NullPointerException until setSiteNames is called, since no constructor sets
	 * siteNames.
	 */
	public int getNumSites() {
		return siteNames.length;
	}

	public String[] getSiteNames() {
		return siteNames;
	}

	public void setSiteNames(String[] siteNames) {
		this.siteNames = siteNames;
	}
	
	//States in which adding a copy set is not allowed
	protected abstract List<String> getRestrictedAddCopySetStates();
	
	/**
	 * True for every state not in the subclass's list; the check is an exact string match.
	 */
	public boolean isAddCopysetAllowed(String state)
	{
		return !getRestrictedAddCopySetStates().contains(state);
	}

	public SessionSiteRoleMap[] getSessionSites() {
		return sessionSites;
	}

	public void setSessionSites(SessionSiteRoleMap[] sessionSites) {
		this.sessionSites = sessionSites;
	}
	
	public String getCheckCmdClass() {
		return checkCmdClass;
	}

	public void setCheckCmdClass(String checkCmd) {
		this.checkCmdClass = checkCmd;
	}
	
	public String[] getRoles() {
		return roles;
	}

	public void setRoles(String[] roles) {
		this.roles = roles;
	}

	

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	/**
	 * Adds each sequence as a role pair, marked as default when its name is in
	 * defaultParticipatingSeqs, and then adds each session site with its role names. sessionSites
	 * must be non-null, or the loop throws NullPointerException.
	 */
	public String getXMLDescription()
	{
		SessionXMLPicture pic = new SessionXMLPicture(2);
		boolean defaultSeq = false;
		
		//set production role
		pic.setProductionRole(this.getStartingProductionRole());
		
		for (Sequence seq : this.getSequences().values())
		{
			//Check whether this is one of the default participating sequences.
			defaultSeq = defaultParticipatingSeqs.contains(seq.getName());
			
			pic.addRolePair(seq.getSourceRole(), seq.getTargetRole(), seq.getInternalSeqType(), false, seq.getSequenceDirection(), false, defaultSeq, seq.getPicOrder());
		}
		
		
		for (SessionSiteRoleMap siteMap : this.getSessionSites())
		{
			pic.addSite(new String[] {siteMap.getSiteName() }, siteMap.getRoleNames());
		}
		
		return pic.getXMLDescription();
	}

	private void setDefaultParticipatingSeqs(
			ArrayList<String> defaultParticipatingSeqs) {
		
		this.defaultParticipatingSeqs = defaultParticipatingSeqs;
	}

	public boolean isAllowfreeze() {
		return allowfreeze;
	}

	protected void setAllowfreeze(boolean allowfreeze) {
		this.allowfreeze = allowfreeze;
	}

	/**
	 * Replaces any existing table for this state name with a new empty one and returns it; the
	 * caller fills it with sequence name to State entries.
	 */
	public Hashtable<String, State> addStateToRules(String stateName) {
		Hashtable<String, State> h = new Hashtable<String, State>();
		states.put(stateName, h);
		return h;
		
	}
	
	

}
