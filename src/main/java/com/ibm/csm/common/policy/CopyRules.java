package com.ibm.csm.common.policy;

import com.ibm.csm.client.CLog;
import com.ibm.csm.common.hw.base.HardwareFeatureCodes;
import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.results.query.SessionXMLPicture;
import com.ibm.csm.util.SystemConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * CopyRules contains operations, sequences, states and options.
 */
public abstract class CopyRules implements Serializable {

	private static final long serialVersionUID = 2L;
	
	//=============================================//
	// The following lists contains the support
	// copy types.
	//=============================================//
    /**
     * The copy rules this server offers, by the name CopyRulesHelper loads them with
     * (com.ibm.csm.common.policy.rules.&lt;name&gt;Rules). Rules that cannot be built are left out.
     */
    public static final Map<String, CopyRules> SUPPORTED_RULES = new java.util.AbstractMap<String, CopyRules>() {
        private Map<String, CopyRules> rules = null;

        /**
         * Built on first use, not while CopyRules itself is being initialized: a rules class that
         * is loaded first would otherwise be created here before its own static fields are set.
         */
        @Override
        public synchronized java.util.Set<Map.Entry<String, CopyRules>> entrySet() {
            if (rules == null) {
                Map<String, CopyRules> built = new java.util.LinkedHashMap<String, CopyRules>();
                String[] names = {"FC", "MM", "GM", "MGM", "MMBasic", "GMBasic", "MMPracticeOneSite", "GMPracticeOneSite",
                    "GMPracticeTwoSite", "MGMPracticeOneSite", "MMHyperswap", "GMSVC", "GMBasicSVC", "MMPracticeOneSiteSVC",
                    "GMPracticeOneSiteSVC", "Snapshot", "SnapshotSVC", "GMXIV", "MMXIV", "SGC", "SGCSVC", "MT_MM_GM", "MT_MM_MM",
                    "MT_GM_GM", "MT_MM_GMPractice", "MT_4SiteEnhanced", "MT_MM_GM_XIV", "AsyncPBR", "MMCVSVC", "GMCVSVC",
                    "GMTwoSite", "MT_MM_GM_4Site", "MT_MM_MM_4Site"};
                for (int i = 0; i < names.length; i++) {
                    try {
                        built.put(names[i], (CopyRules) Class.forName("com.ibm.csm.common.policy.rules." + names[i] + "Rules")
                                .getConstructor().newInstance());
                    } catch (Throwable t) {
                        // a rules class that is not built or cannot be created is not offered
                    }
                }
                rules = Collections.unmodifiableMap(built);
            }
            return rules.entrySet();
        }
    };

    public static final String BASIC            =   "Basic";
    public static final String CONTINUOUS       =   "MM";
    public static final String POINT_IN_TIME    =   "FC";
    public static final String ASYNCHRONOUS     =   "GM";
    public static final String GLOBAL_COPY      =   "GC";
    public static final String GM_TURBO         =   "GMTurbo";
    public static final String MGM              =   "MGM";
    public static final String HSIB             =   "HSIB";
    public static final String GMSVC            =   "GMSVC";
    public static final String GMXIV            =   "GMXIV";
    //=============================================//
	// The following constants define states used in copy rules 
	//=============================================//
	public static final int MAX_STATE_SIZE				= 17;
    public static final String DEFINED_STATE 			= 	"Defined";
    public static final String PREPARING_STATE 			= 	"Preparing";
    public static final String PREPARED_STATE 			= 	"Prepared";
    public static final String TARGET_AVAILABLE_STATE	= 	"Target Available";
    public static final String SUSPENDED_STATE 			= 	"Suspended";
    public static final String TERMINATING_STATE		= 	"Terminating";
    public static final String SUSPENDEDH2H3_STATE 		= 	"SuspendedH2H3";
    public static final String SUSPENDEDH1H3_STATE 		= 	"SuspendedH1H3";
    public static final String RECOVERING_STATE			=	"Recovering";
    public static final String SUSPENDING_STATE			=	"Suspending";
    public static final String FLASHING_STATE			=	"Flashing";
    public static final String UNKNOWN_STATE			= 	"Unknown";
    //=============================================//
    
    //=============================================//
    // Internal copy rule role constants,  i.e. used by the sequence type
    //=============================================//
    public static final String ROLENAME_DELIMITER = "*";
    public static final String WAIT_FOR_OOS = "[Wait for OOS]";
    //=============================================//
    
	//=============================================//
	// GUI constants, i.e. used in guiRolePairs
	//=============================================//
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
    public static final String SNAP_1 = "S1";
    public static final String SNAP_2 = "S2";
	//=============================================//
    
	//=============================================//
	// The following constants are site names
	//=============================================//
    public static final String SITE_1 = "Site 1";
    public static final String SITE_2 = "Site 2";
    public static final String SITE_3 = "Site 3";
    //=============================================//
	
    //=============================================//
	// The following constants are used for the
	// practice mode on Global Mirror
	//=============================================//
    public static final String SET_PRACTICE_USERCMD = "Set Practice";
    public static final String PRACTICE_DESCRIPTION = "PRACTICE: ";
    //=============================================//
	
	//=============================================//
	// Hardware constant, i.e. used as values in supportedHW
	//=============================================//
    public static final String ESS = "ESS";
    public static final String DS8000 = "DS8000";
    public static final String DS6000 = "DS6000";
    public static final String SVC = "SVC";
    public static final String XIV = "XIV";
    // This delimiter delimits the name of the role from the name of the hardware:
    public static final String HW_DELIM = "&";

	//=======================================
	// volumes
	//=======================================
	protected String[] unsupportedVolumeTypes = null;
	
	//=============================================//
    // Session name constants
    //=============================================//
    // categories
    public static final String OTHER_CAT = "Other";
    public static final String PIT_CAT = "Point in Time";
    public static final String SD_CAT = "Single Direction";
    public static final String BD_CAT = "Bi-Directional";
    public static final String THREE_SITE_CAT = "Three Site";
    public static final String SYNCH_CAT = "Synchronous";
    public static final String ASYNCH_CAT = "Asynchronous";
    
    //maximum session name length
    public static final int MAX_SESSION_NAME_LENGTH = 250;
	//=============================================//
    
	/** Required Feature and Object PC codes */
	protected FeatureLicense requiredFeatureLicense = null;
	protected int requiredFeatureVersion = 0;
	/** The copy rule name */
	private String name; //NOT TRANSLATED
	/** The short name */
	private String shortName; //NOT TRANSLATED
	/** The copy rule type */
	private String type;
	/** The number of volumes */
	private int numVolumes;
	/** The list of sequences */
	public Hashtable<String, Sequence> sequences = new Hashtable<String, Sequence>();
	/** The list of states */
	protected Hashtable<String, Hashtable<String, State>> states = new Hashtable<String, Hashtable<String, State>>();
	/** The list of operations */
	public Hashtable<String, Operation> operations = new Hashtable<String, Operation>();
	/** The list of options */
	public Hashtable<String, Options> options = new Hashtable<String, Options>();
	/** The list of valid commands */
	private ArrayList<String> validCmds = new ArrayList<String>();
	/** Sequences the options would attach to */
	public String seqForOptions;
	/** The starting production role */
	public String startingProductionRole = null;
	/** Command checker class */
	public String checkCmdClass = "com.ibm.csm.server.checkcmd.DefaultCmdChecker";

	/**
	 * the graphics model for this copy session
	 */
	public SessionSiteRoleMap sessionSites[];

	/** 
	 * The set of all roles in this Copy Rule. A "role" often corresponds to a 
	 * physical storage device of some kind, but that is not necessarily true in all cases.
	 */
	public String[] roles = new String[0]; // default empty array to avoid null pointer exceptions
	// in code that expects it to be populated
	
	/** To define if a particular ordering of sequences is needed for copyset creation */
	public HashMap<String, ArrayList<Sequence>> copysetCreationOrder = new HashMap<String, ArrayList<Sequence>>();
	
	/**
	 * The array of supported hardware for each role , use hardware constant
	 */
	public String[] supportedHW = new String[0]; // see comment above for "roles"
	
	/** 
	 * To store HW read from supportedHW
	 * this data structure is built to optimize performance.
	 * There should be no reason for anyone outside of copyrules class to modify it. Use setSupportedHW instead.
	 */
	public HashMap<String, HashSet<String>> supportedHWMaps = new HashMap<String, HashSet<String>>();
	
	/**
	 * the category of this target type
	 */
	private String category = OTHER_CAT;
	
	private List <String> defaultParticipatingSeqs = new ArrayList<String>();
	
	/**
	 * Does this target type support the freeze command at a copyset level?
	 */
	private boolean allowfreeze = false;

	private RMPermission.ActionCategory actionCategory = null;

	public boolean freezeOnHWLoss = false;

	private List<String> propertyEnabledOptions = new ArrayList<String>();
    
	/**
	 * Rules with no name, commands or roles yet; a subclass sets them afterwards.
	 */
	protected CopyRules() {
	}

	public CopyRules(String name, String shortName, String type, int numVolumes, String[] cmds, String[] supportedHW,
					SessionSiteRoleMap[] sites, String[] roles) {

		this.setType(type);
		this.setName(name);
		this.setNumVolumes(numVolumes);
		this.setValidCmds(cmds);
		this.setShortName(shortName);
		this.setSupportedHW(supportedHW);
		this.setSessionSites(sites);
		this.setRoles(roles);
		this.setCategory(OTHER_CAT);
		// Must run after setSupportedHW and setRoles, because it reads both; later calls to those
		// setters do not rebuild the map.
		this.setSupportedHWMaps();
	}
	
	public CopyRules(String name, String shortName, String type, int numVolumes, String[] cmds, String[] supportedHW,
					SessionSiteRoleMap[] sites, String[] roles, String category, List<String> defaultParticipatingSeqs) {

		this.setType(type);
		this.setName(name);
		this.setNumVolumes(numVolumes);
		this.setValidCmds(cmds);
		this.setShortName(shortName);
		this.setSupportedHW(supportedHW);
		this.setSessionSites(sites);
		this.setRoles(roles);
		this.setCategory(category);
		// A null list leaves the defaults empty instead of clearing them.
		this.setDefaultParticipatingSeqs(defaultParticipatingSeqs);
		this.setSupportedHWMaps();
		buildRules();
	}

	/**
	 * Builds the rule set through the steps a subclass overrides; the sequences come before the
	 * states and operations that name them. A subclass's own constructor can then modify them.
	 */
	private void buildRules() {
		try {
			buildLicense();
			buildValidCommands();
			buildOptions();
			buildSequences();
			buildStates();
			buildOperations();
		} catch (CopyRulesFormationException e) {
			CLog.exception(this, "buildRules", e);
		}
	}

	protected void buildLicense() {
	}

	protected void buildValidCommands() {
	}

	protected void buildOptions() {
	}

	protected void buildSequences() {
	}

	protected void buildStates() throws CopyRulesFormationException {
	}

	protected void buildOperations() throws CopyRulesFormationException {
	}
	
	/**
	 * As above, with the permission category of the actions the session type runs.
	 */
	public CopyRules(String name, String shortName, String type, int numVolumes, String[] cmds, String[] supportedHW,
					SessionSiteRoleMap[] sites, String[] roles, String category, List<String> defaultParticipatingSeqs,
					RMPermission.ActionCategory actionCategory) {
		this(name, shortName, type, numVolumes, cmds, supportedHW, sites, roles, category, defaultParticipatingSeqs);
		this.actionCategory = actionCategory;
	}

	/** Must state changes of sessions of this type reach the clients at once? */
	public boolean immediateUpdateNecessary = false;

	public boolean isImmediateUpdateNecessary() {
		return immediateUpdateNecessary;
	}

	public void setImmediateUpdateNecessary(boolean immediateUpdateNecessary) {
		this.immediateUpdateNecessary = immediateUpdateNecessary;
	}

	public boolean isFreezeOnHWLoss() {
		return freezeOnHWLoss;
	}

	protected void setFreezeOnHWLoss(boolean freezeOnHWLoss) {
		this.freezeOnHWLoss = freezeOnHWLoss;
	}

	public RMPermission.ActionCategory getActionCategory() {
		return actionCategory;
	}

	/**
	 * Sets the feature license the session type requires.
	 */
	protected void setLicense(FeatureLicense license) {
		this.requiredFeatureLicense = license;
	}

	/**
	 * Sets the names of the options that are only offered when a server property enables them.
	 */
	protected void setListOfPropertyEnabledOptions(List<String> optionNames) {
		this.propertyEnabledOptions = optionNames;
	}

	/** 
	 * Utility method to build internal data structures used to determine hardware supported by a given role 
	 */
	private void setSupportedHWMaps() {
		String[] supportedHW = getSupportedHW();
		String[] roles = getRoles();
		
		// Both arrays must be present; with either null no role gets an entry, and later lookups
		// return null.
		if (!(supportedHW != null && roles != null)) {
	        // can't do much with that so just return; not all copy rules have these values.
	        return;
        }
		// add en entry for each role in the map:
		for (int i = 0; i < roles.length; i++) {
            // Every role starts with an empty set, so a role that no entry names still maps to an
            // empty set, not null.
            supportedHWMaps.put(roles[i], new HashSet<String>());
        }
		// Now set up the hardwares as an array of possibilities:
        for (int i = 0; i < supportedHW.length; i++) {
            String hardwareDetail = supportedHW[i];
            // Entries look like "hardware&role1&role2". The part before the first delimiter is the
            // hardware and each later part is a role that accepts it; for "SVC&H1&H2", SVC is
            // added to the H1 and H2 sets.
            String[] hardwareSplit = hardwareDetail.split(HW_DELIM);
            if (hardwareSplit.length > 1) {
                // then assign the role to the specified hardware.
                for (int roleCount = 1; roleCount < hardwareSplit.length; roleCount++) {
                    // Should only do this for known roles:
                    HashSet<String> rolesCheck = supportedHWMaps.get(hardwareSplit[roleCount]);
                    if (rolesCheck != null) {
                        rolesCheck.add(hardwareSplit[0]);
                    }
                }
            } else {
                // if if there is no assignment then assign this hardware to all possible roles:
                for (int mapCount = 0; mapCount < roles.length; mapCount++) {
                    (supportedHWMaps.get(roles[mapCount])).add(hardwareSplit[0]);
                }
            }
        }
	}
	/** Gets the mapping datastructure between supported roles and the hardware for the copy rules this represents. */
	public HashMap<String, HashSet<String>> getSupportedHWMaps() {
	    return supportedHWMaps;
	}
	
	/**
	 * Get the feature license required to use this copy rules object.
	 * @return the required feature license.  
	 */
	public FeatureLicense getRequiredFeatureLicense() {
		return this.requiredFeatureLicense;
	}
	
	/**
	 * Get the feature version required for this copy rules.
	 * @return the version number.
	 */
	public int getRequiredFeatureVersion() {
		return this.requiredFeatureVersion;
	}

	/**
	 * Sets the CopyRules type
	 * @param type1: The CopyRules type
	 */
	protected void setType(String type1) {
		type = type1;
	}
	
	/**
	 * Returns the CopyRules type
	 * @return	The CopyRules type 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the name of the CopyRules object.
	 * @param name1	The name of the CopyRules object
	 */
	protected void setName(String name1) {
		name = name1;
	}

	/**
	 * Returns the name of the CopyRules object.
	 * @return	The name of the CopyRules object.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the list of sequences
	 * @return the list of sequences
	 */
	public Hashtable<String, Sequence> getSequences() {
		return sequences;
	}

	/**
	 * sets the states
	 * @param states1 set the copyrule states
	 */
	protected void setStates(Hashtable<String, Hashtable<String, State>> states1) {
		states = states1;
	}

	/**
	 * Gets the hashtable of hashtables of states supported by this copyrules object.
	 * The key of the first hashtable is the major state name and the key to second hashtable
	 * is the status name.
	 * @return the list of states
	 */
	public Hashtable<String, Hashtable<String, State>> getStates() {
		return states;
	}

	/**
	 * Get a state from this copy rules
	 * @param stateName The name of the state to get, i.e. the secondary state name
	 * @param stateType The type of the state to get, i.e. the major state name
	 * @return State the requested state.
	 */
	public State getState(String stateName, String stateType) {
		// Throws NullPointerException when the major state type is not registered; an unknown
		// status name under a known type gives null.
		return (states.get(stateType)).get(stateName);
	}

	
	/**
	 * Get the list of operations 
	 * @return the operations
	 */
	public Hashtable<String, Operation> getOperations() {
		return operations;
	}
	
	/**
	 * Get an operation by name
	 * @param name The name of the operation to fetch
	 * @return Operation
	 */
	public Operation getOperation(String name) {
		return operations.get(name);
	}
	
	/**
	 * @param name of the sequence the user wants
	 * @return a sequence
	 */
	public Sequence getSequence(String name) {
		return sequences.get(name);
	}
	
	/**
	 * Gets the number of volumes that can be in the set
	 * @return	The number of volumes that can be in the set
	 */
	public int getNumVolumes() {
		return numVolumes;
	}

	/**
	 * Sets the maximum number of volumes that can be in the set
	 * @param numVolumes1	The number of volumes that can be in the set
	 */
	protected void setNumVolumes(int numVolumes1) {
		numVolumes = numVolumes1;
	}

	/**
	 * Returns a list of valid commands
	 * @return	Returns a list of valid commands
	 */
	public ArrayList<String> getValidCmds() {
		return validCmds;
	}

	/**
	 * Adds to the list of valid commands
	 * @param cmds	The valid commands to add
	 */
	protected void setValidCmds(String [] cmds) {
	    // Null is ignored; otherwise commands are appended, so a second call adds to the list
	    // rather than replacing it.
	    if (cmds == null) {
	        return;
	    }
	    Collections.addAll(validCmds, cmds);
	}
	
	/**
	 * Sets the list of valid commands
	 * @param cmds1	The list of valid commands
	 */
	protected void setValidCmds(ArrayList<String> cmds1) {
	    // Unlike the array form, this replaces the whole list; null still leaves it unchanged.
	    if (cmds1 == null) {
	        return;
	    }
		validCmds.clear();
		validCmds.addAll(cmds1);
	}
	
	/**
	 * Is a command valid within the context of this copy rules?
	 * @param cmdName: the name of the command
	 * @return true if it is a valid command for this CR, false otherwise.
	 */
	public boolean isCmdValid(String cmdName) {
		return validCmds.contains(cmdName);
	}	
	
	/**
	 * Returns a short text description of this CopyRules object.
	 */
	public String toShortString() {

		StringBuilder buffer = new StringBuilder();
		buffer = buffer.append("Copy Rules name: ").append(getName()).append(SystemConstants.LINE_SEPARATOR);
		buffer = buffer.append("\tCopy Rules Type: ").append(getType()).append(SystemConstants.LINE_SEPARATOR);
		buffer = buffer.append("\tCopy Rules numVols: ").append(getNumVolumes()).append(SystemConstants.LINE_SEPARATOR);
		buffer = buffer.append("\tCopy Rules validCmds: ").append(SystemConstants.LINE_SEPARATOR);
		
		Iterator<String> iter = validCmds.iterator();
		while (iter.hasNext()) {
			String cmd = iter.next();
			buffer = buffer.append("\t\t").append(cmd).append(SystemConstants.LINE_SEPARATOR);
		}
		buffer = buffer.append("\tCopy Rules sequences: ").append(SystemConstants.LINE_SEPARATOR);
		
		for (Sequence seq : getSequences().values()) {
			buffer = buffer.append("\t\t").append(seq.getName()).append(SystemConstants.LINE_SEPARATOR);
		}
		
		return buffer.toString();
	}
	
	/**
	 * Returns a long text description of this CopyRules object.
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		StringBuilder buffer = new StringBuilder();
		buffer.append(toShortString());
		
		// A failure while printing states is logged and the rest of the text, including
		// operations, is still built.
		try {
			buffer = buffer.append("-----------------------------------------------").append(SystemConstants.LINE_SEPARATOR);
			buffer = buffer.append("\t\tCopy Rules states: ").append(SystemConstants.LINE_SEPARATOR);
			buffer = buffer.append("-----------------------------------------------").append(SystemConstants.LINE_SEPARATOR);
			
			for (Hashtable<String, State> sub: getStates().values()) {
				buffer = buffer.append("\t\t*************************************************" + SystemConstants.LINE_SEPARATOR);
				for (State state: sub.values()) {
					buffer = buffer.append("\t\t\t").append(state).append(SystemConstants.LINE_SEPARATOR);
					for (String seqName: state.getParticipatingSeqs()) {
					    buffer = buffer.append("\t\t\t\t").append("Participating Sequence: ").append(seqName).append(SystemConstants.LINE_SEPARATOR);
					}
				}
				buffer = buffer.append("\t\t*************************************************" + System.getProperty("line.separator"));
			}
		}
		catch (Exception e) {
			CLog.exception(this, "toString()", e);
		}

		buffer = buffer.append("-----------------------------------------------").append(SystemConstants.LINE_SEPARATOR);
		buffer = buffer.append("\t\tCopy Rules Operations: ").append(SystemConstants.LINE_SEPARATOR);
		buffer = buffer.append("-----------------------------------------------").append(SystemConstants.LINE_SEPARATOR);
		for (Operation operation: getOperations().values()) {
			buffer = buffer.append("\t\t*************************************************").append(SystemConstants.LINE_SEPARATOR);
			buffer = buffer.append("\t\t\t").append(operation).append(SystemConstants.LINE_SEPARATOR);
			buffer = buffer.append("\t\t*************************************************").append(SystemConstants.LINE_SEPARATOR);
		}				
		
		return buffer.toString();
	}

	/**
	 * Returns the options
	 * @return the options
	 */
	public Hashtable<String, Options> getOptions() {
		return options;
	}
	
	/**
	 * Sets the options
	 * @param options1: the options 
	 */
	public void setOptions(Hashtable<String, Options> options1) {
		this.options = options1;
	}
	
	/**
	 * Get what sequence that options would be valid for.
	 * @return the sequence
	 */
	public String getSeqForOptions() {
		return seqForOptions;
	}
	
	/**
	 * sets what sequence that options would be valid for
	 * @param sequence the sequence
	 */
	protected void setSeqForOptions(String sequence) {
		seqForOptions = sequence;
	}

	/**
	 * returns the shortName
	 * @return shortName 
	 */
	public String getShortName() {
		return shortName;
	}
	
	/**
	 * sets shortName the name that appears in the graphics
	 * @param shortName1 the name will appear in the graphics
	 */
	public void setShortName(String shortName1) {
		shortName = shortName1;
	}

	/**
	 * Returns the supported hardware string
	 * @return hardware string
	 */
	public String [] getSupportedHW() {
		return supportedHW;
	}
	
	/** Sets the supported hardware
	 * @param supportedHW1 the supported hardware
	 */
	public void setSupportedHW(String [] supportedHW1) {
		supportedHW = supportedHW1;
	}

	/** Gets the array of Volume types that are NOT SUPPORTED by this CopyRule.
	 * @return A reference to the internal data structure
	*/
	public String[] getUnsupportedVolumeTypes() {
		return unsupportedVolumeTypes;
	}

	/**
	 * Returns the starting production role
	 * @return the starting production role
	 */
	public String getStartingProductionRole() {
		return startingProductionRole;
	}

	/**
	 * Sets the starting production role
	 * @param startingRole the starting production role
	 */
	protected void setStartingProductionRole(String startingRole) {
		startingProductionRole = startingRole;
	}

	/**
	 * Returns a list of states where add copy set is NOT allowed.
	 */
	protected abstract List<String> getRestrictedAddCopySetStates();
	
	/**
	 * Is add copy set allowed for this copy status?
	 * @param stateName The state to check to see if we're allowed to add a copyset.
	 * @return True if we are allowed to add a copyset, false otherwise.
	 */
	public boolean isAddCopysetAllowed(String stateName) {
		// Anything not on the subclass's restricted list is allowed, including null and unknown
		// state names.
		if (getRestrictedAddCopySetStates().contains(stateName)) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the SessionSiteRoleMap  
	 * @return Returns the SessionSiteRoleMap describing the GUI format for this Copy Session.
	 */
	public SessionSiteRoleMap[] getSessionSites() {
		return sessionSites;
	}
	
	/**
	 * sets the SessionSiteRoleMap
	 * @param sessionSites1 the SessionSiteRoleMap
	 */
	public void setSessionSites(SessionSiteRoleMap[] sessionSites1) {
		this.sessionSites = sessionSites1;
	}
	
	public String getCheckCmdClass(){
		return( checkCmdClass);
	}

	protected void setCheckCmdClass(String className ){
		checkCmdClass= className;
	}

	/**
	 * Gets the roles   
	 * @return Returns the roles for this Copy Session.
	 */
    public String[] getRoles() {
		return roles;
	}
	
	/**
	 * sets the roles
	 * @param roles1 the roles to set
	 */
	public void setRoles(String[] roles1) {
		this.roles = roles1;
	}
    
	/**
	 * returns the category of this CopyRule
	 */
	public String getCategory() {
		return category;
	}
	
	/**
	 * sets the cateogry of this CopyRule
	 * @param category1 the category to set
	 */
	public void setCategory(String category1) {
		category = category1;
	}
	
	/**
	 * get xml description for this copy rule 
	 * @return the xml features string for this copy rule object
	 */
	public String getXMLDescription() {
		SessionXMLPicture ss = new SessionXMLPicture(2);
		ss.setProductionRole(this.getStartingProductionRole());
		
		// Sequences are taken from a Hashtable, so their order here is not fixed; the drawing
		// order comes from each sequence's pic order instead.
		Sequence[] seqs = this.getSequences().values().toArray(new Sequence[0]);

		for (int i = 0; i < seqs.length; i++) {
			
			ss.addRolePair(
                   seqs[i].getSourceRole(), 
                   seqs[i].getTargetRole(), 
                   seqs[i].getInternalSeqType(), 
				   false, //isMirrored
                   seqs[i].getSequenceDirection(),  
				   false, //isprimaryMirror 
				   defaultParticipatingSeqs.contains(seqs[i].getName()),//isVisuallyCopy 
                   seqs[i].getPicOrder());
		}

		// Now add in a common site
		SessionSiteRoleMap [] sites = this.getSessionSites();
		for (int i = 0; i < sites.length; i++) {
			ss.addSite(new String[] {sites[i].getSiteName()}, sites[i].getRoleNames());
		}

		return ss.getXMLDescription();
	}

	protected void setDefaultParticipatingSeqs(List<String> seqs) {
		if (seqs != null) {
			defaultParticipatingSeqs.clear();
			defaultParticipatingSeqs.addAll(seqs);
		}
	}

	/**
	 * @return the allowfreeze
	 */
	public boolean isAllowfreeze() {
		return allowfreeze;
	}

	/**
	 * @param allowfreeze the allowfreeze to set
	 */
	protected void setAllowfreeze(boolean allowfreeze) {
		this.allowfreeze = allowfreeze;
	}
	
	/**
	 * Register an Operation on the copy rule operation map for use in command processing.
	 * Operations will be keyed by their name.
	 * @param operation: the operation to register.
	 * @throws CopyRulesFormationException: If the operation name is already used by an operation
	 * in the copy rule operations map.
	 */
	protected void registerOperation(Operation operation) throws CopyRulesFormationException {
		// Names must be unique; a second operation with the same name throws and leaves the first
		// in place.
		if (operations.get(operation.getName()) != null) {
			throw new CopyRulesFormationException("Operation " + operation.getName() + " already exists.");
		}
		operations.put(operation.getName(), operation);
	}
	
    /**
     * Add an empty state table on the copy rule state list using the specified state name as the key.
     * @param state: the state to register a state table against.
     * @return Hashtable<String, State>
     */
    protected Hashtable<String, State> addStateToRules(String state) {
        Hashtable<String, State> newState = new Hashtable<String,State>();
        // Replaces any table already stored under this name, dropping its states.
        states.put(state, newState);
        return newState;
    }
	
	
	/**
	 * Gets the maximum session name length.
	 * Default value is the 250 characters.
	 * @return the maximum session name length.
	 */
	public int getMaximumSessionNameLength() {
		return MAX_SESSION_NAME_LENGTH;
	}
	
	/**
	 * Factory pattern to simplify the common case when creating sequences.
	 * @param name The sequence name
	 * @param seqType The sequence type.
	 * @param sourceRole The name of the source role for the sequence
	 * @param targetRole The name of the target role for the sequence.
	 * @return The new sequence that was created and put on the sequencelist.
	 */
	public Sequence createSequence(String name, Sequence.baseSeqTypes seqType, String sourceRole, String targetRole) {
		// Positions are looked up now, so roles must be set first; an unknown role gets position
		// -1. A sequence with an existing name replaces the old one.
		Sequence sequence =  new Sequence(name, seqType, sourceRole, targetRole, getRolePosition(sourceRole), getRolePosition(targetRole));
		sequences.put(name, sequence); 
		return sequence;
	}
	
	/**
	 * Factory pattern to simplify the common case when creating sequences with different than default PIC order.
	 * @param name The sequence name
	 * @param seqType The sequence type.
	 * @param sourceRole The name of the source role for the sequence
	 * @param targetRole The name of the target role for the sequence.
	 * @param picOrder The pic order to use for this sequence.
	 * @return The new sequence that was created and put on the sequencelist.
	 */
	public Sequence createSequence(String name, Sequence.baseSeqTypes seqType, String sourceRole, String targetRole, int picOrder) {
		Sequence sequence =  new Sequence(name, seqType, sourceRole, targetRole, getRolePosition(sourceRole), getRolePosition(targetRole), picOrder);
		sequences.put(name, sequence); 
		return sequence;
	}
	
	/**
	 * Given the role name return it it's position in the roles array. 
	 * @param roleName the name of the role for which you want to fetch the position.
	 * @return the "graphics position" of the role, or -1 if the role is not listed.
	 */
	public int getRolePosition(String roleName) {
	    int counter = 0;
	    // Throws NullPointerException if the roles array was set to null.
	    for (String role : getRoles()) {
	        if (role.equals(roleName)) {
	            return counter;
	        }
	        counter++;
	    }
	    // if the roles cannot be found, then return -1 as a default.
	    return -1;
	}

	/**
	 * Names the sequence that does a given job in this session type; rules with several sequences
	 * number their jobs (for example 1 for H1-H2) and override this.
	 * @param uniqueJobDescriptor the job number
	 * @return the sequence name, or null if no sequence does that job
	 */
	public String getSequenceByJob(int uniqueJobDescriptor) {
		return null;
	}

	/**
	 * The sequence that goes inactive when production runs at the given site; null for session
	 * types with one direction only.
	 */
	public String getProposedInactiveSequence(String currentProductionSite) {
		return null;
	}

	public String getProposedInactiveSequence(String currentProductionSite, String prodRoleWithMode) {
		return getProposedInactiveSequence(currentProductionSite);
	}

	/**
	 * The sequence that takes over from an inactive one, in the given direction; null for session
	 * types with one direction only.
	 */
	public String getAssociatedSequence(String inactiveSeq, boolean direction) {
		return null;
	}

	public String getAssociatedSequence(String inactiveSeq, boolean direction, String prodRole) {
		return getAssociatedSequence(inactiveSeq, direction);
	}

	/**
	 * The direction a sequence copies in while the given role is production, or null when the
	 * session type does not fix it.
	 */
	public Boolean defaultSequenceDirection(String sequence, String productionRole) {
		return null;
	}

	/**
	 * The hardware features the storage systems of this session type must have.
	 */
	public ArrayList<HardwareFeatureCodes> getHWRequiredFeatureList() {
		return new ArrayList<HardwareFeatureCodes>();
	}

	/**
	 * The sequence names of the given jobs, see {@link #getSequenceByJob(int)}.
	 */
	protected String[] sequencesByJob(int... jobs) {
		String[] names = new String[jobs.length];
		for (int i = 0; i < jobs.length; i++) {
			names[i] = getSequenceByJob(jobs[i]);
		}
		return names;
	}

	/**
	 * The sequences sorted by their sequence order, the order the state manager lists them in when
	 * it names an event; sequences these rules do not define keep their place at the end.
	 */
	private String[] inSequenceOrder(String[] sequenceNames) {
		String[] sorted = sequenceNames.clone();
		java.util.Arrays.sort(sorted, new java.util.Comparator<String>() {
			public int compare(String a, String b) {
				return Integer.compare(order(a), order(b));
			}

			private int order(String name) {
				Sequence seq = name == null ? null : sequences.get(name);
				return seq == null ? Integer.MAX_VALUE : seq.getSequenceOrder();
			}
		});
		return sorted;
	}

	/**
	 * The name of the event the state manager raises when all the given sequences reach the given
	 * state: "ALL &lt;sequence&gt;&lt;state&gt;" for one sequence, "Sequences A/B &lt;state&gt;" for several.
	 */
	protected String whenSequencesAreInState(String sequenceState, String... sequenceNames) {
		sequenceNames = inSequenceOrder(sequenceNames);
		if (sequenceNames.length == 1) {
			return SessionStateChangeEvent.ALL + sequenceNames[0] + sequenceState;
		}
		return SessionStateChangeEvent.SEQUENCES + String.join(SessionStateChangeEvent.SEQ_DIVIDER, sequenceNames)
				+ SessionStateChangeEvent.SPACE + sequenceState;
	}

	protected String whenSequencesAreInState(String sequenceState, int... jobs) {
		return whenSequencesAreInState(sequenceState, sequencesByJob(jobs));
	}

	/**
	 * The name of the event raised when one sequence reaches one state and another sequence another
	 * state, e.g. "Sequences H1-J3 Prepared/H1-H2 Suspended".
	 */
	protected String whenSequencesAreInState(int job1, String state1, int job2, String state2) {
		return SessionStateChangeEvent.SEQUENCES + getSequenceByJob(job1) + SessionStateChangeEvent.SPACE + state1
				+ SessionStateChangeEvent.SEQ_DIVIDER + getSequenceByJob(job2) + SessionStateChangeEvent.SPACE + state2;
	}

	/**
	 * The name of the event raised when none of the given sequences is shadowing any more.
	 */
	protected String whenSequencesAreNotShadowing(String... sequenceNames) {
		sequenceNames = inSequenceOrder(sequenceNames);
		String prefix = sequenceNames.length == 1 ? SessionStateChangeEvent.ALL + sequenceNames[0]
				: SessionStateChangeEvent.SEQUENCES + String.join(SessionStateChangeEvent.SEQ_DIVIDER, sequenceNames);
		return prefix + SessionStateChangeEvent.NOT_SHADOWING;
	}

	/**
	 * The name of the event raised when the given sequence finishes its first pass.
	 */
	protected String whenFirstPassIsComplete(int job) {
		return getSequenceByJob(job) + Event.FIRST_PASS_COMPLETE;
	}

	/**
	 * The name of the event raised when all the given sequences are shadowing again.
	 */
	protected String whenSequencesAreShadowing(int... jobs) {
		String[] names = inSequenceOrder(sequencesByJob(jobs));
		String prefix = names.length == 1 ? SessionStateChangeEvent.ALL + names[0]
				: SessionStateChangeEvent.SEQUENCES + String.join(SessionStateChangeEvent.SEQ_DIVIDER, names);
		return prefix + SessionStateChangeEvent.SHADOWING;
	}

	/**
	 * The condition that the first sequence is in the first copy mode and the second in the second.
	 */
	protected UserCommand.CmdConditional bothSeqsInMode(String copyMode1, int job1, String copyMode2, int job2) {
		return UserCommand.ifBothSequencesInMode(copyMode1, getSequenceByJob(job1), copyMode2, getSequenceByJob(job2));
	}

	/**
	 * The condition that all the given sequences are in the given copy mode (e.g. "MM", "GC",
	 * UserCommand.SHADOWING); null if no condition names that combination.
	 */
	protected UserCommand.CmdConditional allSeqsInMode(String copyMode, String... sequenceNames) {
		return UserCommand.ifAllSequenceInMode(copyMode, sequenceNames);
	}

	protected UserCommand.CmdConditional allSeqsInMode(String copyMode, int... jobs) {
		return UserCommand.ifAllSequenceInMode(copyMode, sequencesByJob(jobs));
	}

	/**
	 * The condition that either of the two sequences is in the given copy mode.
	 */
	protected UserCommand.CmdConditional eitherSeqsInMode(String copyMode, int job1, int job2) {
		return UserCommand.ifEitherSequenceInMode(copyMode, getSequenceByJob(job1), getSequenceByJob(job2));
	}

	 /**
     * This is used to define the order of sequences when creating
     * copysets. These must be a complete list of sequences for
     * the rules. This will be validated when put in the list.
     * 
	 * @param copysetName the name of the copyset which will be created.
	 * @param sequences the sequences which will be used to create
	 * a relationship on this copyset.
	 */
	public void addSeqOrderForCopysetCreation(String copysetName, Sequence ... sequences) {
	    
	    ArrayList<Sequence> seqList = new ArrayList<Sequence>(sequences.length);
	    for (Sequence sequence : sequences) {
            seqList.add(sequence);
        }
	    
	    // An incomplete order is dropped without any error, and getOrderedSequences then returns
	    // null for that copyset.
	    if (validateOrderedList(seqList)) {
	        copysetCreationOrder.put(copysetName, seqList);
	    }
	}
	
	/**
	 * Gets the defined orders for creation within a copy set.
	 * 
	 * @param copysetName the name of the copyset for which you want to fetch the 
	 * defined order.
	 * @return The list of sequences in the order they should be used to create 
	 * relationships.
	 */
	public ArrayList<Sequence> getOrderedSequences(String copysetName) {
        return copysetCreationOrder.get(copysetName);
    }
	
	/** Validates to see if this ordered list is a valid one to use for relationship creation. It must
	 * contain all the defined sequences for the copy rules. 
	 * @param list the list of sequences which is being validated to see if it can be used to 
	 * create relationshps.
	 * @return true if this ordered list is a valid order for sequence use.
	 */
	public boolean validateOrderedList(ArrayList<Sequence> list) {
	    // Only checks that every defined sequence appears; extra or repeated entries still pass,
	    // and with no sequences defined any list, even empty, is valid.
	    Enumeration<Sequence> iter = getSequences().elements();
	    while (iter.hasMoreElements()) {
	        // if it does not contain a sequence from the copy rules, then the set is not valid.
	        if (!list.contains(iter.nextElement())) {
	            return false;
	        }
	    }
	    return true;
	}
}
