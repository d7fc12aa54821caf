package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.PathBuildException;
import com.ibm.csm.common.hw.base.PathIdentification;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class represents an ESS path between a source and a target box with the indicated state and any possible path ports.
 * 
 * The source and target are each identified by:
 * <ul>
 * <li>box name - unique (textual) identifier for a storage subsystem
 * <li>SSID - subsystem id, or -1 if unknown
 * <li>LSS - logical subsystem number
 * </ul>
 *
 */
public final class ESSPathIdentification extends PathIdentification {
	private static final long	serialVersionUID		= 17168131981100002L;
	
	/** Constant representing this device type. */
	public static final String	PATH_DEVICE_TYPE		= ESSECConstants.deviceTypeConstant();
	
	/** Constant representing a ESCON path type. */
	public static final int		PATH_TYPE_ESCON			= 0;
	/** Constant representing a FIBER path type. */
	public static final int		PATH_TYPE_FIBER			= 1;
	/** Constant representing a unknown path type. */
	public static final int		PATH_TYPE_ERROR			= 3;
	
	/** Constant representing the state of this id pair without regards to the ESCON states. */
	public static final int		PATH_STATE_ESTABLISHED	= 1;
	
	/** Constant representing the ESS Configuration state of none. */
	public static final int		PATH_STATE_NONE							= 0;
	/** Constant representing the ESS Configuration state of established. */
	public static final int		PATH_STATE_ESTABLISHED_ESCON			= 1;
	/** Constant representing the ESS Configuration state of escon failure. */
	public static final int		PATH_STATE_ESCON_FAILED					= 2;
	/** Constant representing the ESS Configuration state of timed out. */
	public static final int		PATH_STATE_TIMEOUT						= 3;
	/** Constant representing the ESS Configuration state of no primary resources. */
	public static final int		PATH_STATE_PRIMARY_NO_RESOURCES			= 4;
	/** Constant representing the ESS Configuration state of no secondary resources. */
	public static final int		PATH_STATE_SECONDARY_NO_RESOURCES		= 5;
	/** Constant representing the ESS Configuration state of secondary mismatch. */
	public static final int		PATH_STATE_SECONDARY_MISMATCH			= 6;
	/** Constant representing the ESS Configuration state of secondary not CC established mismatch. */
	public static final int		PATH_STATE_SECONDARY_SS_MISMATCH		= 7;
	/** Constant representing the ESS Configuration state of ESCON link offline. */
	public static final int		PATH_STATE_ESCON_LINK_OFFLINE			= 8;
	/** Constant representing the ESS Configuration state of retry. */
	public static final int		PATH_STATE_RETRY						= 9;
	/** Constant representing the ESS Configuration state of channel direction. */
	public static final int		PATH_STATE_ESCON_CHANNEL_DIRECTION		= 10;
	/** Constant representing the ESS Configuration state of STK. */
	public static final int		PATH_STATE_STK							= 16;
	/** Constant representing the ESS Configuration state of fibre channel established . */
	public static final int		PATH_STATE_ESTABLISHED_FIBRE_CHANNEL	= 19;
	/** Constant representing the ESS Configuration state of fiber channel path is down. */
	public static final int		PATH_STATE_FCP_DOWN						= 20;
    
    /** Constant representing the ESS Configuration state of Configuration error. */
    public static final int     PATH_CONFIG_ERROR                               = 16; 
    
	/** Constant representing the ESS Configuration state of don't use this. */
	public static final int		PATH_STATE_DONT_USE_THIS_VALUE			= 16;
	
	/** Constant representing the ESS Configuration state of exceeded retry. */
	public static final int		PATH_STATE_FCP_RETRY_EXCEEDED			= 21;
	
	// Fibre Specific Path Error Constants
	
	// FCP related devices
	/** Constant representing the ESS Configuration state of secondary not CC capable. */
	public static final int	PATH_STATE_SECONDARY_NOT_CAPABLE	= 22;
	
	/**
	 * Shares the value 22 with PATH_STATE_SECONDARY_NOT_CAPABLE, so a switch or comparison on a
	 * port state cannot tell the two apart; a state of 22 passed to addPathPorts falls into the
	 * default branch and counts as an error path.
	 */
	public static final int PATH_STATE_CONFIGURATION_ERROR = 22;
    
	/** Constant representing the ESS Configuration state of primary not CC capable. */
	public static final int	PATH_STATE_FIBRE_PRIMARY_NOT_CAPABLE	= 26;
    
	/** Constant representing the ESS Configuration state of secondary unavailable. */
	public static final int	PATH_STATE_FCP_SECONDARY_UNAVAILABLE	= 23;
	/** Constant representing the ESS Configuration state of primary login exceeded. */
	public static final int	PATH_STATE_FCP_PRIMARY_LOGIN_EXCEEDED	= 24;
	/** Constant representing the ESS Configuration state of secondary login exceeded. */
	public static final int	PATH_STATE_FCP_SECONDARY_LOGIN_EXCEEDED	= 25;
	
	/**
	 * Source identity fields; -1 for SSID and LSS means not yet known, and getDeviceString writes
	 * a negative SSID as "%".
	 */
	private String sourceBoxName = null;
	private int sourceSSID = -1;
	private int sourceLSS = -1;
    private String sourceWWNN = null;
	
	private String targetBoxName = null;
	private int targetSSID = -1;
	private int targetLSS = -1;
    private String targetWWNN = null;
	
	/**
	 * These four lists are parallel: entry i of each describes the same port pair, so every add
	 * and clear must touch all four together or getPathString and the getters will pair values
	 * from different ports.
	 */
	private final List sourcePortList = new ArrayList();
	private final List targetPortList = new ArrayList();
	private final List portStateList = new ArrayList();
	private final List autoGeneratedList = new ArrayList();

	/**
	 * Constructs a default ESSPathIdentification object.
	 */
	public ESSPathIdentification() {
		// State 0 matches PATH_STATE_NONE and path type 1 matches PATH_TYPE_FIBER, so a default
		// object starts as an unstated fibre path.
		super(PATH_DEVICE_TYPE, 0, 1);
	}

	/**
	 * Constructs a copy of a ESSPathIdentification object.
	 * 
	 * @param pathId The ESSPathIdentification to copy.
	 */
	public ESSPathIdentification(ESSPathIdentification pathId) {
		// The state is taken from the copied object first, but addPathPorts below may raise it to
		// PATH_STATE_ESTABLISHED if any copied port state is established, and it also re-adds the
		// good and error counts.
		super(PATH_DEVICE_TYPE, pathId.getState(), pathId.getPathType());
		this.sourceBoxName = pathId.sourceBoxName;
		this.sourceSSID = pathId.sourceSSID;
		this.sourceLSS = pathId.sourceLSS;
        this.sourceWWNN = pathId.sourceWWNN;
		this.targetBoxName = pathId.targetBoxName;
		this.targetSSID = pathId.targetSSID;
		this.targetLSS = pathId.targetLSS;
        this.targetWWNN = pathId.targetWWNN;
		addPathPorts(pathId.getPathSourcePorts(), pathId.getPathTargetPorts(), pathId.getPathPortStates(), pathId.getAutoGenerated());
		setPathType(pathId.getPathType());
		// Set after the ports are added because addPathPorts overwrites the path count with the
		// port list size; this restores the count of the copied object, which may differ when it
		// had no ports.
		setNumberOfPaths(pathId.getNumberOfPaths());
	}

	/**
	 * Constructs a ESSPathIdentification object without a SSID.
	 * 
	 * @param sourceBoxName String representing the source serial number ie. "67602E3.IBM"
	 * @param sourceLSS int representing the source LSS ie. 13 (hex 0x0D) of a FCSS object.
	 * @param targetBoxName String representing the target serial number ie. "67602E3.IBM"
	 * @param targetLSS int representing the target LSS ie. 13 (hex 0x0D) of a FCSS object.
	 */
	public ESSPathIdentification(String sourceBoxName, int sourceLSS, String targetBoxName, int targetLSS) {
		// Passes -1 for both SSIDs, which the string form writes as "%".
		this(sourceBoxName, -1, sourceLSS, targetBoxName, -1, targetLSS);
	}
	
	/**
	 * Constructs a ESSPathIdentification object without a SSID.
	 * 
	 * @param sourceBoxName String representing the source serial number ie. "67602E3.IBM"
	 * @param sourceLSS int representing the source LSS ie. 13 (hex 0x0D) of a FCSS object.
	 * @param targetBoxName String representing the target serial number ie. "67602E3.IBM"
	 * @param targetLSS int representing the target LSS ie. 13 (hex 0x0D) of a FCSS object.
	 * @param sourcePorts Array of integer ports
	 * @param targetPorts Array of integer ports (must match length with source ports)
	 */
	public ESSPathIdentification(String sourceBoxName, int sourceLSS, String targetBoxName, int targetLSS, int[] sourcePorts, int[] targetPorts) {
		this(sourceBoxName, -1, sourceLSS, targetBoxName, -1, targetLSS, sourcePorts, targetPorts);
	}

	/**
	 * Constructs a ESSPathIdentification object without a SSID.
	 * 
	 * @param sourceBoxName String representing the source serial number ie. "67602E3.IBM"
	 * @param sourceLSS int representing the source LSS ie. 13 (hex 0x0D) of a FCSS object.
	 * @param targetBoxName String representing the target serial number ie. "67602E3.IBM"
	 * @param targetLSS int representing the target LSS ie. 13 (hex 0x0D) of a FCSS object.
	 * @param numberOfPaths Number of paths
	 */
	public ESSPathIdentification(String sourceBoxName, int sourceLSS, String targetBoxName, int targetLSS, int numberOfPaths) {
		this(sourceBoxName, -1, sourceLSS, targetBoxName, -1, targetLSS);
		// Runs after the chained constructor so the caller's count replaces the default set by the
		// superclass.
		setNumberOfPaths(numberOfPaths);
	}

	/**
	 * Constructs a ESSPathIdentification object with a SSID.
	 * 
	 * @param sourceBoxName String representing the source serial number ie. "67602E3.IBM"
	 * @param sourceSSID int representing the source SSID ie. 4121 of a FCSS object.
	 * @param sourceLSS int representing the source LSS ie. 13 (hex 0x0D) of a FCSS object.
	 * @param targetBoxName String representing the target serial number ie. "67602E3.IBM"
	 * @param targetSSID int representing the target SSID ie. 4121 of a FCSS object.
	 * @param targetLSS int representing the target LSS ie. 13 (hex 0x0D) of a FCSS object.
	 */
	public ESSPathIdentification(String sourceBoxName, int sourceSSID, int sourceLSS, String targetBoxName, int targetSSID, int targetLSS) {
		super(PATH_DEVICE_TYPE, 0, 1);
		this.sourceBoxName = sourceBoxName;
		this.sourceSSID = sourceSSID;
		this.sourceLSS = sourceLSS;
		this.targetBoxName = targetBoxName;
		this.targetSSID = targetSSID;
		this.targetLSS = targetLSS;
	}

	/**
	 * Constructs a ESSPathIdentification object with a SSID.
	 * 
	 * @param sourceBoxName String representing the source serial number ie. "67602E3.IBM"
	 * @param sourceSSID int representing the source SSID ie. 4121 of a FCSS object.
	 * @param sourceLSS int representing the source LSS ie. 13 (hex 0x0D) of a FCSS object.
	 * @param targetBoxName String representing the target serial number ie. "67602E3.IBM"
	 * @param targetSSID int representing the target SSID ie. 4121 of a FCSS object.
	 * @param targetLSS int representing the target LSS ie. 13 (hex 0x0D) of a FCSS object.
	 * @param sourcePorts Array of source ports
	 * @param targetPorts Array of target ports
	 */
	public ESSPathIdentification(String sourceBoxName, int sourceSSID, int sourceLSS, String targetBoxName, int targetSSID, int targetLSS, int[] sourcePorts, int[] targetPorts) {
		super(PATH_DEVICE_TYPE, 0, 1);
		this.sourceBoxName = sourceBoxName;
		this.sourceSSID = sourceSSID;
		this.sourceLSS = sourceLSS;
		this.targetBoxName = targetBoxName;
		this.targetSSID = targetSSID;
		this.targetLSS = targetLSS;
		// A null or mismatched port array is ignored here because addPathPorts only returns false;
		// the object is still built with no ports.
		addPathPorts(sourcePorts, targetPorts);
	}
	
	/**
	 * Constructs a ESSPathIdentification object with a SSID.
	 * 
	 * @param sourceBoxName String representing the source serial number ie. "67602E3.IBM"
	 * @param sourceSSID int representing the source SSID ie. 4121 of a FCSS object.
	 * @param sourceLSS int representing the source LSS ie. 13 (hex 0x0D) of a FCSS object.
	 * @param targetBoxName String representing the target serial number ie. "67602E3.IBM"
	 * @param targetSSID int representing the target SSID ie. 4121 of a FCSS object.
	 * @param targetLSS int representing the target LSS ie. 13 (hex 0x0D) of a FCSS object.
	 * @param sourcePorts Array of source ports
	 * @param targetPorts Array of target ports
	 * @param autoGenerated array of boolean values indicating whether each port was created automatically
	 */
	public ESSPathIdentification(String sourceBoxName, int sourceSSID, int sourceLSS, String targetBoxName, int targetSSID, int targetLSS, int[] sourcePorts, int[] targetPorts, boolean[] autoGenerated) {
		super(PATH_DEVICE_TYPE, 0, 1);
		this.sourceBoxName = sourceBoxName;
		this.sourceSSID = sourceSSID;
		this.sourceLSS = sourceLSS;
		this.targetBoxName = targetBoxName;
		this.targetSSID = targetSSID;
		this.targetLSS = targetLSS;
		// If the three arrays differ in length, no ports are added and the object is built without
		// ports.
		addPathPorts(sourcePorts, targetPorts, autoGenerated);
	}
	
	/**
	 * Constructs a ESSPathIdentification based on the delimited ESS PathID string.
	 * 
	 * @param pathString String containing the new PathID
	 * @param delimiters Delimiter string for breaking up the string.
	 * @throws PathBuildException Invalid formatted string exception.
	 */
	private ESSPathIdentification(String pathString, String delimiters) throws PathBuildException {
		// Parsing reads the tokens in this order: device type, path string, source box, source
		// SSID, source LSS, target box, target SSID, target LSS. SSID and LSS are hexadecimal, so
		// "0D" gives LSS 13 and "1019" gives SSID 4121.
		super(PATH_DEVICE_TYPE, 0, 1);
		
		// Tokenize the string given.
		StringTokenizer tok = new StringTokenizer(pathString, delimiters);
		
		String token;
		// A string that stops after the device type or after the path string is accepted, leaving
		// the box names null and the ids at -1.
		if(tok.hasMoreTokens()) {
			token = tok.nextToken(); // Should be the device type.
			if(!token.equals(PATH_DEVICE_TYPE)) {
				throw new PathBuildException("Device is not a "+PATH_DEVICE_TYPE+" ESSPathIdentification object.");
			}
			if(tok.hasMoreTokens()) {
				token = tok.nextToken(); // Should be the path string.
				if(!token.equals(PATH_STRING)) {
					throw new PathBuildException("Device is not a "+PATH_DEVICE_TYPE+":"+PATH_STRING+" ESSPathIdentification object.");
				}
				// Once the source box is present, all six fields must follow; a shorter string
				// throws NoSuchElementException and a bad hex value throws NumberFormatException,
				// neither of which is wrapped in PathBuildException.
				if(tok.hasMoreTokens()) {
					this.sourceBoxName = tok.nextToken(); // Should be pairs source serial number.
					token = tok.nextToken(); // Should be pairs source SSID.
					// "%" stands for an unknown SSID, the same marker getDeviceString writes for a
					// negative SSID, so the field keeps its default of -1.
					if(!token.equals("%")) {
						this.sourceSSID = Integer.parseInt(token, 16);
					}
					token = tok.nextToken(); // Should be pairs source LSS.
					this.sourceLSS = Integer.parseInt(token, 16);
					
					this.targetBoxName = tok.nextToken(); // Should be pairs target serial number.
					token = tok.nextToken(); // Should be pairs target SSID.
					if(!token.equals("%")) {
						this.targetSSID = Integer.parseInt(token, 16);
					}
					token = tok.nextToken(); // Should be pairs target LSS.
					this.targetLSS = Integer.parseInt(token, 16);
				}
			}
		}
	}

	/**
	 * Constructs a ESSPathIdentification based on the ESS PathID string representation of a pair.
	 *
	 * The string consists of the device type, the path string, the source box name, source SSID (hex, or "%" if unknown),
	 * source LSS (hex), target box name, target SSID (hex, or "%" if unknown) and target LSS (hex), separated by SEPARATOR.
	 * 
	 * @param pathString String containing the new PathID
	 * @throws PathBuildException Invalid formatted string exception.
	 */
	public ESSPathIdentification(String pathString) throws PathBuildException {
		this(pathString, SEPARATOR);
	}
	
	/***********************************************************************
	 * Path state updated.
	 ***********************************************************************/
	/**
	 * This utility method is called when the state is updated.
	 * 
	 * By default, this method does nothing.
	 * Specific objects can override this method to do object specific
	 * special handling. This method is not intended to be called
	 * by any external callers.
	 * 
	 * @param newState The new state as a convenience for what the state has been
	 * set to.
	 */
	protected void stateUpdated(int newState) {
		// Nothing to do for this type of Path object
	}

	
	/**********************************************************************
	 * This section of methods pertain to the Path Ports
	 **********************************************************************/
	public synchronized int[] getPathSourcePorts() {
		int size = this.sourcePortList.size();
		// Copies into an int array, so changing the returned array does not change this object's
		// ports.
		Integer[] temp_int = (Integer[])this.sourcePortList.toArray(new Integer[size]);
		int[] ports = new int[size];
		for(int x=0; x<size; x++) {
			ports[x] = temp_int[x].intValue();
		}
		return ports;
	}

	/**
	 * Retrieve the list of ports as a String array
	 *
	 * @return A string[] containing Port numbers, or an empty array if none
	 */
	public synchronized String[] getPathSourcePortsAsStrings() {
		int size = this.sourcePortList.size();
		Integer[] temp_int = (Integer[])this.sourcePortList.toArray(new Integer[size]);
		String[] ports = new String[size];
		for(int x=0; x<size; x++) {
			ports[x] = Integer.toString(temp_int[x].intValue());
		}
		return ports;
	}
	
	public synchronized int[] getPathTargetPorts() {
		int size = this.targetPortList.size();
		Integer[] temp_int = (Integer[])this.targetPortList.toArray(new Integer[size]);
		int[] ports = new int[size];
		for(int x=0; x<size; x++) {
			ports[x] = temp_int[x].intValue();
		}
		return ports;
	}

	/**
	 * Retrieve the list of ports as a String array
	 *
	 * @return A string[] containing Port numbers, or an empty array if none
	 */
	public synchronized String[] getPathTargetPortsAsStrings() {
		int size = this.targetPortList.size();
		Integer[] temp_int = (Integer[])this.targetPortList.toArray(new Integer[size]);
		String[] ports = new String[size];
		for(int x=0; x<size; x++) {
			ports[x] = Integer.toString(temp_int[x].intValue());
		}
		return ports;
	}

	public synchronized boolean[] getAutoGenerated() {
		int size = this.autoGeneratedList.size();
		Boolean[] autoGen = (Boolean[])this.autoGeneratedList.toArray(new Boolean[size]);
		boolean[] doesAutoGeneratedPorts = new boolean[size];
		for(int x=0; x<size; x++) {
			doesAutoGeneratedPorts[x] = autoGen[x].booleanValue();
		}
		return doesAutoGeneratedPorts;
	}


	/**
	 * Retrieve the ESS defined list of path states
	 *
	 * @return A integer[] containing states, or an empty array if none
	 */
	public synchronized int[] getPathPortStates() {
		// Returns the raw per-port states in the order the ports were added.
		Integer[] temp = (Integer[]) this.portStateList.toArray(new Integer[this.portStateList.size()]);
		int size = temp.length;
		int[] states = new int[size];

		for (int x=0; x < size; x++) {
			states[x] = temp[x].intValue();
		}

		return states;
	}

	/**
	 * Add a new pair of Path ports to the list.
	 *
	 * @param sourcePorts The array of source host ports associated with this path.
	 * @param targetPorts The array of target storage host ports associated with this path.
	 * @return <code>true</code> if the ports added successfully, <code>false</code> otherwise.
	 */
	public synchronized boolean addPathPorts(int[] sourcePorts, int[] targetPorts) {
		// A null array or a length mismatch adds nothing and leaves the existing ports and counts
		// unchanged.
		if(sourcePorts == null || targetPorts == null || sourcePorts.length != targetPorts.length) {
			// There is either no ports, or the source and target port lists are not the same length.
			return false;
		}
		int len = sourcePorts.length;
		
		int[] states = new int[len];
		boolean[] autoGenerated = new boolean[len];
		for(int x=0; x<len; x++) {
			// New ports get PATH_STATE_NONE, which is neither good nor error in the four-argument
			// addPathPorts, so only the total path count grows.
			states[x] = PATH_STATE_NONE; // Default state of a path according to ESS.
			autoGenerated[x] = false;
		}

		return addPathPorts(sourcePorts, targetPorts, states, autoGenerated);
	}

	public synchronized boolean addPathPorts(int[] sourcePorts, int[] targetPorts, boolean[] autoGenerated) {
		if(sourcePorts == null || targetPorts == null || autoGenerated == null ||
			sourcePorts.length != targetPorts.length || sourcePorts.length != autoGenerated.length) {
			// There is either no ports, or the source and target port lists are not the same length.
			return false;
		}
		int len = sourcePorts.length;
		
		int[] states = new int[len];
		for(int x=0; x<len; x++) {
			states[x] = PATH_STATE_NONE; // Default state of a path according to ESS.
		}

		return addPathPorts(sourcePorts, targetPorts, states, autoGenerated);
	}


	/**
	 * Add a new pair of Path ports to the list.
	 *
	 * @param sourcePorts The array of source host ports associated with this path.
	 * @param targetPorts The array of target storage host ports associated with this path.
	 * @param newStates The new array of states for the given paths.
	 * @param autoGenerated The new array of possible booleans defining if the ports were auto generated.
	 * @return <code>true</code> if the ports added successfully, <code>false</code> otherwise.
	 */
	public synchronized boolean addPathPorts(int[] sourcePorts, int[] targetPorts, int[] newStates, boolean[] autoGenerated) {
		// Every array must be non-null and as long as sourcePorts; any failure adds nothing. Empty
		// arrays pass and only reset the path count to the current list size.
		if(sourcePorts == null || targetPorts == null || newStates == null || autoGenerated == null || sourcePorts.length != targetPorts.length || sourcePorts.length != newStates.length || sourcePorts.length != autoGenerated.length) {
			// There is either no ports, or the source and target port lists are not the same length.
			return false;
		}
		// Always true once the length checks pass; false comes only from the early return.
		boolean flag = true;
		int len = sourcePorts.length;
		for(int x=0; x<len; x++) {
			this.sourcePortList.add(new Integer(sourcePorts[x]));
			this.targetPortList.add(new Integer(targetPorts[x]));
			this.portStateList.add(new Integer(newStates[x]));
			this.autoGeneratedList.add(new Boolean(autoGenerated[x]));
			
			// Each port state updates the running totals. PATH_STATE_ESTABLISHED (1) and
			// PATH_STATE_ESTABLISHED_FIBRE_CHANNEL (19) count as good and set the whole path to
			// established. NONE (0) counts as neither, and every other value counts as an error.
			// The overall state is never lowered here, only raised.
			switch (newStates[x])
			{
				case PATH_STATE_ESTABLISHED:	
				case PATH_STATE_ESTABLISHED_FIBRE_CHANNEL:	
					setState(PATH_STATE_ESTABLISHED);
					this.setNumberOfGoodPaths(this.getNumberOfGoodPaths()+1);
					break;	
				case PATH_STATE_NONE:
					break;
				default:
					this.setNumberOfErrorPaths(this.getNumberOfErrorPaths()+1);
					break;
			}
		}
		// The total is the list size after adding, so repeated adds give a total of all ports; for
		// example 2 existing ports plus 3 new ones gives 5.
		this.setNumberOfPaths(this.sourcePortList.size());
		return flag;
	}

	/**
	 * Update the list of ports to reflect the original state and then adding the supplied
	 * ports.
	 *
	 * @param sourcePorts The array of source host ports associated with this path.
	 * @param targetPorts The array of target storage host ports associated with this path.
	 * @return <code>true</code> if the ports are set successfully, <code>false</code> otherwise.
	 */
	public synchronized boolean setPathPorts(int[] sourcePorts, int[] targetPorts) {
		// Clear the old List set
		clearPathPorts();
		// Add the new port list.
		return addPathPorts(sourcePorts, targetPorts);
	}

	/**
	 * Update the list of ports to reflect the original state and then adding the supplied
	 * ports.
	 *
	 * @param sourcePorts The array of source host ports associated with this path.
	 * @param targetPorts The array of target storage host ports associated with this path.
	 * @param doesAutoGenerateDevice The new array of booleans defining if the ports were auto generated.
	 * @return <code>true</code> if the ports are set successfully, <code>false</code> otherwise.
	 */
	public synchronized boolean setPathPorts(int[] sourcePorts, int[] targetPorts, boolean[] doesAutoGenerateDevice) {
		// Clear the old List set
		clearPathPorts();
		// Add the new port list.
		return addPathPorts(sourcePorts, targetPorts, doesAutoGenerateDevice);
	}

	/**
	 * Update the list of ports to reflect the original state and then adding the supplied
	 * ports. Ports that cannot be parsed are stored as -1.
	 *
	 * @param sourcePorts The array of source host ports associated with this path.
	 * @param targetPorts The array of target storage host ports associated with this path.
	 * @param doesAutoGenerateDevice The new array of booleans defining if the ports were auto generated.
	 * @return <code>true</code> if the ports are set successfully, <code>false</code> otherwise.
	 */
	public synchronized boolean setPathPorts(String[] sourcePorts, String[] targetPorts, boolean[] doesAutoGenerateDevice) {
		// Clear the old List set
		clearPathPorts();
		
		// The old ports are already cleared before this check, so bad input leaves the object with
		// no ports rather than with its previous ones.
		if(sourcePorts == null || targetPorts == null || sourcePorts.length != targetPorts.length) {
			// There is either no ports, or the source and target port lists are not the same length.
			return false;
		}
		
		int len = sourcePorts.length;
		int[] srces = new int[len];
		int[] targ = new int[len];
		for(int x=0; x<len; x++) {
		    // A pair where either string is not a whole number is stored as -1 on both sides, so
		    // one bad value also discards its partner; for example "12" and "x" become -1 and -1.
		    try {
		        srces[x] = Integer.parseInt(sourcePorts[x]);
		        targ[x] = Integer.parseInt(targetPorts[x]);
		    } catch(Exception e) {
		        srces[x] = -1;
		        targ[x] = -1;
		    }
		}

		// Add the new port list.
		return addPathPorts(srces, targ, doesAutoGenerateDevice);
	}

	/**
	 * Update the list of ports to reflect the original state and then adding the supplied
	 * ports.
	 *
	 * @param sourcePorts The array of source host ports associated with this path.
	 * @param targetPorts The array of target storage host ports associated with this path.
	 * @param newStates The new array of states for the given paths.
	 * @return <code>true</code> if the ports are set successfully, <code>false</code> otherwise.
	 */
	public synchronized boolean setPathPorts(int[] sourcePorts, int[] targetPorts, int[] newStates) {
		// Clear the old List set
		clearPathPorts();
		// Ports are cleared before this check, so a null sourcePorts still removes the existing
		// ports.
		if(sourcePorts == null) {
			// Nothing to set.
			return false;
		}

		int len = sourcePorts.length;
		boolean[] autoGens = new boolean[len];
		for(int x=0; x<len; x++) {
			autoGens[x] = false;
		}

		// Add the new port list.
		return addPathPorts(sourcePorts, targetPorts, newStates, autoGens);
	}

	/**
	 * Update the list of ports to reflect the original state and then adding the supplied
	 * ports.
	 *
	 * @param sourcePorts The array of source host ports associated with this path.
	 * @param targetPorts The array of target storage host ports associated with this path.
	 * @param newStates The new array of states for the given paths.
	 * @param autoGens The new array of booleans defining if the ports were auto generated.
	 * @return <code>true</code> if the ports are set successfully, <code>false</code> otherwise.
	 */
	public synchronized boolean setPathPorts(int[] sourcePorts, int[] targetPorts, int[] newStates, boolean[] autoGens) {
		// Clear the old List set
		clearPathPorts();

		// Add the new port list.
		return addPathPorts(sourcePorts, targetPorts, newStates, autoGens);
	}
	
	/**
	 * Method for clearing the Paths Objects lists.
	 */
	public synchronized void clearPathPorts() {
		// Clear the old List set
		setState(PATH_STATE_NONE);
		// Clears all four parallel lists together and resets every count, so later adds begin
		// counting from zero.
		this.sourcePortList.clear();
		this.targetPortList.clear();
		this.portStateList.clear();
		this.autoGeneratedList.clear();
		this.setNumberOfGoodPaths(0);
		this.setNumberOfErrorPaths(0);
		this.setNumberOfPaths(0);	
	}

	/**********************************************************************
	 * The following methods pertain to the model of this object.
	 **********************************************************************/
	
	protected String specificPathString() {
		// The SSID is formatted as 4 hex digits and the LSS as 2, both upper case, for example
		// box, SSID 4121 and LSS 13 give "1019" and "0D"; a negative SSID becomes "%". This is the
		// same layout the string constructor parses.
		return getDeviceString(sourceBoxName, sourceSSID, sourceLSS, targetBoxName, targetSSID, targetLSS);
	}
	
	/**
	 * Method for creating an ESS path id string.
	 * 
	 * @param sourceBoxName source box name
	 * @param sourceSSID source SSID
	 * @param sourceLSS source LSS
	 * @param targetBoxName target box name
	 * @param targetSSID target SSID
	 * @param targetLSS target LSS
	 * @return <code>String</code> ess path
	 */
	private static String getDeviceString(String sourceBoxName, int sourceSSID, int sourceLSS,
			String targetBoxName, int targetSSID, int targetLSS) {
		// A null box name is written as the text "null" by StringBuffer.
		StringBuffer sBuf = new StringBuffer(sourceBoxName).append(SEPARATOR);
		sBuf.append((sourceSSID < 0)?"%":zeroFillString(Integer.toHexString(sourceSSID), 4).toUpperCase()).append(SEPARATOR);
		sBuf.append(zeroFillString(Integer.toHexString(sourceLSS), 2).toUpperCase()).append(SEPARATOR);
		
		sBuf.append(targetBoxName).append(SEPARATOR);
		sBuf.append((targetSSID < 0)?"%":zeroFillString(Integer.toHexString(targetSSID), 4).toUpperCase()).append(SEPARATOR);
		sBuf.append(zeroFillString(Integer.toHexString(targetLSS), 2).toUpperCase());
		
		return sBuf.toString();
	}
	
	public String toHexString() {
		// Leaves out both SSID fields and does not pad the LSS; LSS 13 gives "D", not "0D".
		StringBuffer buf = new StringBuffer(PATH_DEVICE_TYPE).append(SEPARATOR);
		buf.append(PATH_STRING).append(SEPARATOR);
		buf.append(sourceBoxName).append(SEPARATOR).append(Integer.toHexString(sourceLSS).toUpperCase()).append(SEPARATOR);
		buf.append(targetBoxName).append(SEPARATOR).append(Integer.toHexString(targetLSS).toUpperCase());
		
		return buf.toString();
	}

	/**
	 * This method builds a path ID with a PathID that does not contain a SSID.
	 *
	 * @param sourceBox The new String to be parsed
	 * @param targetBox The new String to be parsed
	 * @param delim Delimiter string for breaking up the string.
	 * @param numberOfPaths Number of paths
	 * @return An ESSPathID object based on the given string.
	 */
	public static ESSPathIdentification buildPathNoSSID(String sourceBox, String targetBox, String delim, int numberOfPaths) {
		String sourceSerial = null;
		String targetSerial = null;
		int sourceLSS = -1;
		int targetLSS = -1;

		// Tokenize the string given.
		StringTokenizer sTok = new StringTokenizer(sourceBox, delim);
		if (sTok.hasMoreTokens()) {
			String token = sTok.nextToken();
			// First Token is assumed to be a String Box Name.
			sourceSerial = token;

			if (sTok.hasMoreTokens()) {
				token = sTok.nextToken();
				// Unlike the string constructor, the LSS here is parsed as decimal, so "13" gives
				// 13 and a hex value such as "0D" throws NumberFormatException.
				sourceLSS = Integer.parseInt(token);
			}
		}

		// Tokenize the string given.
		StringTokenizer tTok = new StringTokenizer(targetBox, delim);
		if (tTok.hasMoreTokens()) {
			String token = tTok.nextToken();
			// First Token is assumed to be a String Box Name.
			targetSerial = token;

			if (tTok.hasMoreTokens()) {
				token = tTok.nextToken();
				targetLSS = Integer.parseInt(token);
			}
		}

		// The numberOfPaths argument replaces the default path count.
		return new ESSPathIdentification(sourceSerial, sourceLSS, targetSerial,
				targetLSS, numberOfPaths);
	}
	


	/**
	 * Get the Source box name.
	 * 
	 * @return <code>String</code> Source box name.
	 */
	public String getSourceBoxName() {
		return sourceBoxName;
	}

	/**
	 * Get the Source LSS id.
	 * 
	 * @return <code>int</code> Source LSS id.
	 */
	public int getSourceLSS() {
		return sourceLSS;
	}

	/**
	 * Get the Source SSID id.
	 * 
	 * @return <code>int</code> Source SSID id.
	 */
	public int getSourceSSID() {
		return sourceSSID;
	}

	/**
	 * Get the Target box name.
	 * 
	 * @return <code>String</code> Target box name.
	 */
	public String getTargetBoxName() {
		return targetBoxName;
	}

	/**
	 * Get the Target LSS id.
	 * 
	 * @return <code>int</code> Target LSS id.
	 */
	public int getTargetLSS() {
		return targetLSS;
	}

	/**
	 * Get the Target SSID id.
	 * 
	 * @return <code>int</code> Target SSID id.
	 */
	public int getTargetSSID() {
		return targetSSID;
	}

	/**
	 * Set the Source box name.
	 * 
	 * @param sourceBoxName Source box name.
	 */
	public void setSourceBoxName(String sourceBoxName) {
		this.sourceBoxName = sourceBoxName;
	}

	/**
	 * Set the Source LSS id.
	 * 
	 * @param sourceLSS Source LSS id.
	 */
	public void setSourceLSS(int sourceLSS) {
		this.sourceLSS = sourceLSS;
	}

	/**
	 * Set the Source SSID id.
	 * 
	 * @param sourceSSID Source SSID id.
	 */
	public void setSourceSSID(int sourceSSID) {
		this.sourceSSID = sourceSSID;
	}

	/**
	 * Set the Target box name.
	 * 
	 * @param targetBoxName Target box name.
	 */
	public void setTargetBoxName(String targetBoxName) {
		this.targetBoxName = targetBoxName;
	}

	/**
	 * Set the Target LSS id.
	 * 
	 * @param targetLSS Target LSS id.
	 */
	public void setTargetLSS(int targetLSS) {
		this.targetLSS = targetLSS;
	}

	/**
	 * Set the Target SSID id.
	 * 
	 * @param targetSSID Target SSID id.
	 */
	public void setTargetSSID(int targetSSID) {
		this.targetSSID = targetSSID;
	}

	/**
	 * Get the Source WWNN.
	 * 
	 * @return <code>String</code> Source WWNN
	 */
	public String getSourceWWNN() {
		return this.sourceWWNN;
	}

	/**
	 * Set the Source WWNN.
	 * 
	 * @param sourceWWNN
	 */
	public void setSourceWWNN(String sourceWWNN) {
		this.sourceWWNN = sourceWWNN;
	}

	/**
	 * Get the Target WWNN.
	 * 
	 * @return <code>String</code> Target WWNN
	 */
	public String getTargetWWNN() {
		return this.targetWWNN;
	}

	/**
	 * Set the Target WWNN.
	 * 
	 * @param targetWWNN
	 */
	public void setTargetWWNN(String targetWWNN) {
		this.targetWWNN = targetWWNN;
	}

	/**
	 * This utility method returns the path id as a long text readable format
	 *
	 * @return A String that contains the path in text format
	 */
	public synchronized String getPathString() {
		StringBuffer buf = new StringBuffer(toString());
		// The SSIDs below are written as hex with no padding, and -1 comes out as "ffffffff".
		buf.append(SEPARATOR).append("PathType=").append(getPathType());
		buf.append(SEPARATOR).append("State=").append(getState());
		buf.append(SEPARATOR).append("NumPaths=").append(getNumberOfPaths());
		buf.append(SEPARATOR).append("NumErrorPaths=").append(getNumberOfErrorPaths());
		buf.append(SEPARATOR).append("srcSSID=0x").append(Integer.toHexString(sourceSSID));
		buf.append(SEPARATOR).append("tgtSSID=0x").append(Integer.toHexString(targetSSID));
		buf.append(SEPARATOR).append("srcWWNN=").append(sourceWWNN);
		buf.append(SEPARATOR).append("tgtWWNN=").append(targetWWNN);

		int len = sourcePortList.size();
		buf.append(SEPARATOR);
		for (int i = 0; i < len; i++) {
			// Relies on the parallel lists having the same length, which the add and clear methods
			// keep.
			buf.append(SEPARATOR).append("PathPorts[").append(i).append("]=").append(sourcePortList.get(i)).append("->").append(this.targetPortList.get(i)).append("(state=").append(this.portStateList.get(i)).append("|").append(this.autoGeneratedList.get(i)).append(")");
		}

		return buf.toString();
	}

	/**
	 * Compare two ESSPathID objects so that we can tell if they are the same or not.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean equals(Object in) {
		// Compares box names, LSS and path type only; SSID, WWNN, state and ports are ignored, so
		// two paths that differ only in SSID are equal.
		if(!(in instanceof ESSPathIdentification)) {
			return false;
		}
		ESSPathIdentification pathId = (ESSPathIdentification)in;
		// Ignore the state and instance attributes when comparing them.
		return (sourceBoxName.equals(pathId.sourceBoxName)
				&& sourceLSS == pathId.sourceLSS
				&& targetBoxName.equals(pathId.targetBoxName)
				&& targetLSS == pathId.targetLSS
				&& getPathType() == pathId.getPathType());
	}
	
	/**
	 * Returns the hashCode for this object, based on the box names, LSS ids and path type.
	 *
	 * @return	This objects hashcode.
	 */
	public int hashCode() {
		// Passes -1 for both SSIDs so the hash ignores SSID just as equals does; objects that are
		// equal therefore get the same hash.
		return getDeviceString(sourceBoxName, -1, sourceLSS,
				targetBoxName, -1, targetLSS).hashCode() + getPathType();
	}
}
