package com.ibm.csm.common.hw.results.ess;

import com.ibm.replication.util.ElementIDUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.TreeSet;

/**
 * 
 * Class for holding the Query Async Results, it is structured in bitmap format.
 * 
 */

public class QueryAsyncPPRCStatusResult extends QuerySessionResult implements Cloneable, Serializable {

	private static final long serialVersionUID = 1778374653434560001L;
	/**
	 * The length in bytes of the CU Type EBCDIC bits.
	 * 
	 */
	private static final int CU_TYPE_LENGTH = 2;
	/**
	 * The length in bytes of the Plant of Manufacture EBCDIC bits.
	 * 
	 */
	private static final int POM_LENGTH = 2;
	/**
	 * The length in bytes of the CU Sequence number EBCDIC bits.
	 * 
	 */
	private static final int SEQUENCE_NUMBER_LENGTH = 5;
	/**
	 * The default encoding for EBCDIC.
	 * 
	 */
	private static final String EBCDIC_ENCODING_37 = "cp037";
	
	/** Set to TRUE to enable debug mode in this class. */
	private static final boolean DEBUG_MODE = false;
	/**
	 * State of the session is not in use.
	 * 
	 */
	public static final int STATE_NOT_USED = 0;
	/**
	 * State of the session is ACTIVE(NORMAL BUT NOT SELECTED).
	 * 
	 */
	public static final int STATE_ASYNC_RUNNING = 1;
	/**
	 * State of the session is INACTIVE.
	 * 
	 */
	public static final int STATE_ASYNC_PAUSED = 2;
	/**
	 * State of the session is DISABLED.
	 * 
	 */
	public static final int STATE_ASYNC_FATAL = 3;
	/**
	 * State of the session is PAUSE-IN PROGRESS.
	 * 
	 */
	public static final int STATE_ASYNC_PAUSE_IN_PROGRESS = 4;
	/**
	 * State of the session is NOT OWNED BY CLUSTER.
	 * 
	 */
	public static final int STATE_ASYNC_NOT_OWNED_BY_CLUSTER = 5;
	/**
	 * State of the session is RECOVERY-IN PROGRESS.
	 * 
	 */
	public static final int STATE_ASYNC_RECOVER_IN_PROGRESS = 6;
	/**
	 * Reason of the session fatal error condition is NOT FATAL.
	 * 
	 */
	public static final int FATAL_REASON_NOT_FATAL = 0;
	/**
	 * Reason of the session fatal error condition is REVERT FC FAILED.
	 * 
	 */
	public static final int FATAL_REASON_REVERT_FC_FAILED = 1;
	/**
	 * Reason of the session fatal error condition is STRUCTURES INACCESSIBLE.
	 * 
	 */
	public static final int FATAL_REASON_STRUCTURES_INACCESSIBLE = 2;
	/**
	 * Reason of the session fatal error condition is SEQUENCE CONSISTENCY CHECK FAILED.
	 * 
	 */
	public static final int FATAL_REASON_SEQ_CONSISTENCY_CHECK_FAILED = 3;
	/**
	 * Reason of the session fatal error condition is INVALID SESSION ID.
	 * 
	 */
	public static final int FATAL_REASON_INVALID_SESSION_ID = 4;
	/**
	 * Reason of the session fatal error condition is CONSISTENCY GROUP CORRUPTED.
	 * 
	 */
	public static final int FATAL_REASON_CONSISTENCY_GROUP_CORRUPTED = 5;
	/**
	 * Reason of the session fatal error condition is CONSISTENCY CHECK TIMEOUT.
	 * 
	 */
	public static final int FATAL_REASON_CONSISTENCY_CHECK_TIMEOUT = 6;
	/**
	 * Reason of the session fatal error condition is COMMUNICATION FAILURE.
	 * 
	 */
	public static final int FATAL_REASON_COMMUNICATION_FAILURE = 7;
	/**
	 * Reason of the session fatal error condition is CONSISTENCY COMPLETION FAILURE.
	 * 
	 */
	public static final int FATAL_REASON_CONSISTENCY_COMPLETION_FAILURE = 8;
	/**
 	 * Reason of the session fatal error condition BUSY CONDITION.
 	 * 
 	 */
	public static final int FATAL_REASON_CONSISTENCY_BUSY_CONDITION = 9;
	/**
	 * Reason of the session fatal error condition is REVERT FC TIMEOUT FAILURE.
	 * 
	 */
	public static final int FATAL_REASON_REVERT_FC_TIMEOUT_FAILURE = 10;
	/**
	 * Reason of the session fatal error condition is SLAVE TERMINATION ERROR.
	 * 
	 */
	public static final int FATAL_REASON_SLAVE_TERMINATION_ERROR = 11;
	/**
	 * The number of Config Info bytes in the stream
	 * 
	 */
	protected static final int NUMBER_OF_CONFIG_INFO_BYTES = 5;
	/**
	 * The byte for the flags
	 * 
	 */
	private static final int BYTE_FLAGS = 0;
	/**
	 * The bit for initial setup(tests master exists)
	 * 
	 */
	private static final int BIT_ASYNC_PEER_TO_PEER_REMOTE_CONFIGURATION = 0;
	/**
	 * The bit for whether structures are inaccessible or not
	 * 
	 */
	private static final int BIT_INACCESSIBILITY_OF_STRUCTURES = 4;
	/**
	 * The bit for accessibility of master structures
	 * 
	 */
	private static final int BIT_INACCESSIBLE_MASTER_STRUCTURES = 5;
	/**
	 * The bit for accessibility of slave structures
	 * 
	 */
	private static final int BIT_INACCESSIBLE_SLAVE_STRUCTURES = 6;
	/**
	 * The byte to start looking at for the total data length (TDL)
	 * 
	 */
	private static final int BYTE_TOTAL_DATA_LENGTH = 2;
	/**
	 * The byte saying how many masters Async Peer-to-Peer Remote Copy
	 * 
	 */
	private static final int BYTE_NUMBER_ASYNC_PEER_TO_PEER_REMOTE_COPY_MASTERS = 4;
	/**
	 * The number of bytes in the master session.
	 * 
	 */
	protected static final int NUMBER_OF_MASTER_SESSION_BYTES = 135;
	/**
	 * The byte with the master session flags
	 * 
	 */
	private static final int BYTE_MASTER_FLAGS = 5;
	/**
	 * The flag for whether we have inaccessible master structures
	 * 
	 */
	private static final int BIT_MASTER_INACCESSIBILITY_OF_STRUCTURES = 4;
	/**
	 * The byte saying session type
	 * 
	 */
	private static final int BYTE_SESSION_TYPE = 6;
	/**
	 * The byte saying session ID
	 * 
	 */
	private static final int BYTE_SESSION_ID = 7;
	/**
	 * The byte with state of the Async Peer-to-Peer Remote Copy
	 * 
	 */
	private static final int BYTE_ASYNC_PEER_TO_PEER_REMOTE_COPY_STATE = 8;
	/**
	 * The byte saying the reason for the fatal
	 * 
	 */
	private static final int BYTE_FATAL_REASON = 9;
	/**
	 * The byte saying consistency group interval time
	 * 
	 */
	private static final int BYTE_CONSISTENCY_GROUP_INTERVAL_TIME = 10;
	/**
	 * The byte saying the  Xd max coordination intervals
	 * 
	 */
	private static final int BYTE_XD_MAX_COORDINATION_INTERVAL = 12;
	/**
	 * The byte saying the max consistency group drain time
	 * 
	 */
	private static final int BYTE_MAX_CONSISTENCY_GROUP_DRAIN_TIME = 14;
	/**
	 * The byte with the current time
	 * 
	 */
	private static final int BYTE_CURRENT_TIME = 16;
	/**
	 * The byte with the last successful time
	 * 
	 */
	private static final int BYTE_LAST_SUCCESSFUL_CONSISTENCY_GROUP_TIME = 24;
	/**
	 * The byte saying the number of unsuccessful CG formation attempts
	 * 
	 */
	private static final int BYTE_NUMBER_OF_UNSUCCESSFUL_CG_FORMATION_ATTEMPTS = 32;
	/**
	 * The byte saying the percentage of successful CG formation attempts
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_PERCENTAGE_OF_CG_FORMATION_SUCCESSFUL_ATTEMPTS = 36;
	/**
	 * The byte saying the total number of successful consistency groups
	 * 
	 */
	private static final int BYTE_TOTAL_NUMBER_SUCCESSFUL_CONSISTENCY_GROUPS = 40;
	/**
	 * The byte saying the total number of unsuccessful consistency groups
	 * 
	 */
	private static final int BYTE_TOTAL_NUMBER_UNSUCCESSFUL_CONSISTENCY_GROUPS = 44;
	/**
	 * The byte offset of the first consistency group failure block.  
	 * 
	 */
	private static final int BYTE_FIRST_CONSISTENCY_GROUP_FAILURE = 80;
	/**
	 * The byte offset of the previous consistency group failure block.  
	 * 
	 */
	private static final int BYTE_PREVIOUS_CONSISTENCY_GROUP_FAILURE = 96;
	/**
	 * The byte offset of the most recent consistency group failure block.  
	 * 
	 */
	private static final int BYTE_MOST_RECENT_CONSISTENCY_GROUP_FAILURE = 112;
	/**
	 * The byte saying master plant of manufacture
	 * 
	 */
	private static final int BYTE_MASTER_POM = 131;
	/**
	 * The byte with master CU Sequence number
	 * 
	 */
	private static final int BYTE_MASTER_CU_SEQUENCE_NUMBER = 128;
	/**
	 * The byte with the count of slave associations
	 * 
	 */
	private static final int BYTE_COUNT_OF_SLAVE_ASSOCIATIONS = 138;
	/**
	 * The byte with master logical subsystem
	 * 
	 */
	private static final int BYTE_MASTER_LOGICAL_SUBSYSTEM = 139;	
	/**
	 * The byte with the CU Sequence number for the failing ESS
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_FAILING_CU_SEQUENCE_NUMBER_OF_FAILING_ESS = 0;	
	/**
	 * The byte with the failing logical subsystem
	 * 
	 */
	private static final int BYTE_FAILING_LOGICAL_SUBSYSTEM = 10;	
	/**
	 * The byte with reason for failure
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_FAILING_ERROR_REASON = 12;	
	/**
	 * The byte with master state
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_FAILING_MASTER_STATE = 14;
	/**
	 * The number of bytes in the slave session.
	 * 
	 */
	protected static final int NUMBER_OF_SLAVE_SESSION_BYTES = 16;	
	/**
	 * The byte with master SSID
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_MASTER_SSID = 140;	
	/**
	 * The byte with slave SSID
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_SLAVE_SSID = 142;	
	/**
	 * The byte with Path association LS 
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_MASTER_PATH_ASSOCIATION_LOGICAL_SUBSYSTEM = 144;	
	/**
	 * The byte with path association LS
	 * 
	 */
	private static final int BYTE_SLAVE_PATH_ASSOCIATION_LOGICAL_SUBSYSTEM = 145;
	/**
	 * The byte with the Slave CU Sequence number
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_SLAVE_CU_SEQUENCE_NUMBER = 146;	
	/**
	 * The byte with the slave CU Type
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_SLAVE_CU_TYPE = 146;	
	/**
	 * The byte with the slave CU POM
	 * 
	 */
	private static final int BYTE_SLAVE_CU_POM = 149;
	/**
	 * The byte with slave CU Sequence number
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_SLAVE_CU_SEQUENCE_NUM = 151;
	/**
	 * The number of bytes to get to the Slave session 
	 * association setup information
	 * 
	 */
	protected static final int NUMBER_OF_SLAVE_SESSION_ASSOCIATION_SETUP_BYTES = 2;
	/**
	 * The byte saying how many async Master to Slave associations there are
	 * 
	 */
	private static final int BYTE_COUNT_OF_ASYNC_MASTER_TO_SLAVE_ASSOCIATIONS = 140;
	/**
	 * The byte with the slave flags
	 * 
	 */
	private static final int BYTE_SLAVE_FLAGS = 141;
	/**
	 * The bit with the Inaccessibility of Structures flag
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BIT_SLAVE_INACCESSIBILITY_OF_STRUCTURES = 4;
	/**
	 * The number of bytes for the master slave associations
	 * 
	 */
	protected static final int NUMBER_OF_SLAVE_SESSION_ASSOCIATION_BYTES = 12;
	/**
	 * The byte with the session type
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_SLAVE_SESSION_TYPE = 5;
	/**
	 * The byte with the session ID
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_SLAVE_SESSION_ID = 6;
	/**
	 * The byte with the owning async master CU Sequence number
	 * 
	 */
	@SuppressWarnings("unused")
	private static final int BYTE_OWNING_ASYNC_MASTER_CU_SEQUENCE_NUMBER = 7;
	/**
	 * The array of information on masters.
	 * 
	 */
	private AsyncMasterInformation[] masterInformation = null;
	/**
	 * The array of information on the slave associations
	 * 
	 */
	private AsyncSlaveAssociation[] slaveAssociationInformation = null;
	/**
	 * The total number of bytes of the first portion of the array, used to find the index of any slave info
	 */
	private int masterSlaveAssociationSetupIndex = -1;
	
	/**
	 * Default Constructor.
	 * 
	 */
	public QueryAsyncPPRCStatusResult() {
		super("IWNH1000I", new String[]{});
	}
	
	public QueryAsyncPPRCStatusResult(int returncode) {
		// Builds a result with only a return code. No bitmap is parsed, so the master and
		// association arrays stay null.
		super(returncode);
	}

	/**
	 * 
	 * @param msgKey
	 * @param inserts
	 */
    public QueryAsyncPPRCStatusResult(String msgKey, String[] inserts) {
        super(msgKey, inserts);
    }

	/**
	 * Constructor.
	 * 
	 * @param bitmapStream
	 * 
	 */
	public QueryAsyncPPRCStatusResult(int[] bitmapStream) {
		// Uses the same message key as the default constructor, then takes the stream.
		super("IWNH1000I", new String[]{});
		setBitmapStream(bitmapStream );
	}

	/**
	 * Implements the Clone interface
	 * 
	 * @return the cloned result
	 * @see java.lang.Object#clone()
	 */
	public Object clone()  {
    	// The copy is rebuilt through the public setters rather than Object.clone. Every state
    	// field has to be copied here explicitly.
    	QueryAsyncPPRCStatusResult newClass = new QueryAsyncPPRCStatusResult(getMsgKey(), getInserts());
    	newClass.setBaseDate(this.getBaseDate());
    	newClass.setStringReturnCode(this.getStringReturnCode());
    	newClass.setCommandReturnCode(this.getCommandReturnCode());
    	newClass.setByteArrayReturnInfo(this.getByteArrayReturnInfo());
    	// The bitmap is set last, after the other fields.
    	newClass.setBitmapStream(this.getBitmapStream());
    	
    	return newClass;
	}
	
	/**
	 * Method to build up the array of async Peer-to-Peer Remote Copy master information,
	 * and async Peer-to-Peer Remote Copy master to slave association setup information.
	 * 
	 * @param bitmapStream
	 */
	protected void buildBitmapResult(int[] bitmapStream){
		//Get a head count of how many we have, then build up the array of
		//master objects
		int numberOfMasters = getNumberOfAsyncPeerToPeerRemoteCopyMasters();
		if(numberOfMasters < 0)numberOfMasters = 0;
		masterInformation = new AsyncMasterInformation[numberOfMasters];
		//Now start looking at the object after the fixed size offset
		int startSlave = 0;
		// Masters are laid out back to back. Each block's length depends on its own slave count,
		// so block i can only be found after blocks 0..i-1 have been measured.
		for(int i = 0; i < numberOfMasters; i++){
			masterInformation[i] = new AsyncMasterInformation(startSlave);
			//Get the length of the master object just created (they can be different),
			//so it is easy and generic to add in the next item
			startSlave+= masterInformation[i].getTotalNumberOfBytes();
		}
		
		//After the last master object, work out were the master to slave association
		//dataset lies
		
		if(numberOfMasters > 0){
			// With one master holding 2 slaves, startSlave is 167 and the index is 167 - 135 = 32.
			// The association count is then read at 140 + 32 = 172.
			masterSlaveAssociationSetupIndex = startSlave - NUMBER_OF_MASTER_SESSION_BYTES;
		}else{
			masterSlaveAssociationSetupIndex = NUMBER_OF_SLAVE_SESSION_BYTES; 
			startSlave = NUMBER_OF_MASTER_SESSION_BYTES + NUMBER_OF_SLAVE_SESSION_BYTES;
		}
		
		//Now build up the independent master to slave association objects
		//First find out how many there are to give the array construction maximum
		//number
		int numberOfSlaves = getNumberOfAsyncMasterSlaveAssociations();
		// A negative count is clamped to zero so the array allocation cannot throw.
		if(numberOfSlaves < 0)numberOfSlaves = 0;
		slaveAssociationInformation = new AsyncSlaveAssociation[numberOfSlaves];
		//Now start looking after the setup information
		int startSlaveAss = startSlave + NUMBER_OF_SLAVE_SESSION_ASSOCIATION_SETUP_BYTES;
		for(int i = 0; i < numberOfSlaves; i++){
			//Grab the slave information
			slaveAssociationInformation[i] = new AsyncSlaveAssociation(startSlaveAss);
			//Increment the index after the slave association
			//information
			startSlaveAss += NUMBER_OF_SLAVE_SESSION_ASSOCIATION_BYTES;		
		}
	}
			 
	/**
	 * Method to work out if we have Async Peer-to-Peer Remote Copy Configured or not
	 * 
	 * @return boolean whether there are Async Peer-to-Peer Remote Copy Configured or not
	 */
	public boolean hasNoAsyncPeerToPeerRemoteCopyConfig(){
		// Reads bit 0 of the first stream byte. The method name reads the bit as "no config", so
		// true means none is configured.
		return checkBitValue(BYTE_FLAGS, BIT_ASYNC_PEER_TO_PEER_REMOTE_CONFIGURATION);
	}
	
	/**
	 * Method to work out if we have structures or not
	 * 
	 * @return boolean whether there are inaccessibility of structures or not
	 */
	public boolean inAccessibilityOfStructures(){
		return checkBitValue(BYTE_FLAGS, BIT_INACCESSIBILITY_OF_STRUCTURES);
	}
	
	/**
	 * Method to work out if we have master structures or not
	 * 
	 * @return boolean whether there are inaccessibility of master structures or not
	 */
	public boolean inAccessibeMasterStructures(){
		return checkBitValue(BYTE_FLAGS, BIT_INACCESSIBLE_MASTER_STRUCTURES);
	}
	
	/**
	 * Method to work out if we have slave structures or not
	 * 
	 * @return boolean whether there are inaccessibility of slave structures or not
	 */
	public boolean inAccessibeSlaveStructures(){
		return checkBitValue(BYTE_FLAGS, BIT_INACCESSIBLE_SLAVE_STRUCTURES);
	}
	
	/**
	 * Method to return the total data length in bytes
	 * 
	 * @return the total data length in bytes
	 */
	public int getTotalDataLengthInBytes(){
		// The total data length is the 2 bytes starting at offset 2.
		return getByteValue(BYTE_TOTAL_DATA_LENGTH, BYTES_AWAY_2);
	}
	
	/**
	 * Method to return the number of async Peer-to-Peer Remote Copy masters
	 * 
	 * @return the number of async Peer-to-Peer Remote Copy masters
	 */
	public int getNumberOfAsyncPeerToPeerRemoteCopyMasters(){
		// The master count is the single byte at offset 4.
		return getByteValue(BYTE_NUMBER_ASYNC_PEER_TO_PEER_REMOTE_COPY_MASTERS, BYTES_AWAY_1);
	}
	
	/**
	 * Method to return the number of async master slave associations
	 * 
	 * @return the number of async master slave associations
	 */
	public int getNumberOfAsyncMasterSlaveAssociations(){
		// Only meaningful after buildBitmapResult has set the setup index. Before that, the index
		// is -1 and the read lands one byte early.
		return getByteValue(BYTE_COUNT_OF_ASYNC_MASTER_TO_SLAVE_ASSOCIATIONS + masterSlaveAssociationSetupIndex, BYTES_AWAY_1);
	}
	
	/**
	 * Method to check whether any slave association dataset is accessible or not
	 * 
	 * @return boolean saying whether any data is accessible or not
	 */
	public boolean isSlaveAssociationDataNotAccessible(){
		// Uses the same shifted setup index as the association count.
		return checkBitValue(BYTE_SLAVE_FLAGS + masterSlaveAssociationSetupIndex, BIT_SLAVE_INACCESSIBILITY_OF_STRUCTURES);
	}
	
	/**
	 * Method to get the master information object
	 * 
	 * @return
	 */
	public AsyncMasterInformation[] getMasterInformation(){
		return this.masterInformation;
	}
	
	/**
	 * Method to get back the AsyncMasterInformation for the given session ID
	 * 
	 * @param sessionID	session ID we are looking for
	 * @return the AsyncMasterInformation or null
	 */
	public AsyncMasterInformation getMasterInformation(int sessionID){
		// Returns null when no stream has been parsed. It also returns null when no master has the
		// ID; when IDs repeat, the first match wins.
		if(masterInformation == null)return null;
		for(AsyncMasterInformation master : masterInformation){
			if(master.getSessionID() == sessionID)return master;
		}
		return null;
	}
	
	/**
	 * Method to get the information on master to slave associations
	 * 
	 * @return
	 */
	public AsyncSlaveAssociation[] getSlaveAssociationInformation(){
		return this.slaveAssociationInformation;
	}
	
	/**
	 * Method to get a TreeSet of all session Ids,
	 * whether as Master or Slave session IDs.
	 * 
	 * @return	TreeSet of all session Ids
	 */
	public TreeSet<Integer> getAllSessionIDs(){
		// The TreeSet sorts the IDs and merges an ID that appears both as master and as slave.
		TreeSet<Integer> sessionIDs = new TreeSet<Integer>();
		// Arrays not yet filled by buildBitmapResult contribute no IDs.
		if(masterInformation != null){
			for(AsyncMasterInformation master : masterInformation){
				sessionIDs.add(master.getSessionID());
			}
		}
		
		if(slaveAssociationInformation != null){
			for(AsyncSlaveAssociation slave : slaveAssociationInformation){
				sessionIDs.add(slave.getSessionID());
			}
		}
		
		return sessionIDs;
	}
	
	/**
	 * Class containing information on all the async master to slave associations
	 * 
	 *
	 */
	public final class AsyncSlaveAssociation implements Serializable{
		private static final long serialVersionUID = 1335818786861002L;
		/** The index we are working from in the stream. **/
		private int slaveAssociationIndexIdentifier = -1;

		/**
		 * Constructor for the slave session setup
		 * 
		 * @param slaveAssociationNo
		 */
		private AsyncSlaveAssociation(int slaveAssociationNo){
			super();
			// This is an absolute offset of the association entry, not an ordinal number.
			this.slaveAssociationIndexIdentifier = slaveAssociationNo;	
		}
		
		/**
		 * Get the session type 
		 * 
		 * @return the session type
		 */
		public int getSessionType(){
			return getByteValue(BYTE_SLAVE_SESSION_TYPE + slaveAssociationIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Get the session ID
		 * 
		 * @return the session ID
		 */
		public int getSessionID(){
			return getByteValue(BYTE_SLAVE_SESSION_ID + slaveAssociationIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Method to get the Owning Async master CU Sequence Number 
		 * 
		 * @return the owning asycnchronous master CU sequence number
		 */
		public long getOwningAsyncMasterCUSequenceNumber(){
			// The sequence number is taken as the 8 bytes starting 2 bytes into the owning-master
			// field.
			return getByteLongValue(BYTE_OWNING_ASYNC_MASTER_CU_SEQUENCE_NUMBER + slaveAssociationIndexIdentifier + BYTES_AWAY_2, BYTES_AWAY_8);
		}
	}
	
	/**
	 * Class containing information on a Slave
	 * 
	 *
	 */
	public final class AsyncSlaveInformation implements Serializable {
		private static final long serialVersionUID = 166169638900002L;
		/** The index we are working from in the stream. **/
		private int slaveIndexIdentifier = -1;
		
		/**
		 * Constructor for the slave session setup
		 * 
		 * @param startPoint
		 */
		private AsyncSlaveInformation(int startPoint){
			super();
			// This is the start of the owning master block plus 16 per earlier slave. The 140+
			// field constants are added on top of it.
			this.slaveIndexIdentifier = startPoint;	
		}
		
		/**
		 * Get the master SSID
		 * 
		 * @return the master SSID
		 */
		public int getTheMasterSSID(){
			return getByteValue(BYTE_MASTER_SSID + slaveIndexIdentifier, BYTES_AWAY_2);
		}
		
		/**
		 * Get the slave SSID
		 * 
		 * @return the SLave SSID
		 */
		public int getTheSlaveSSID(){
			return getByteValue(BYTE_SLAVE_SSID + slaveIndexIdentifier, BYTES_AWAY_2);
		}
		
		/**
		 * Get the Master path association logical subsystem
		 * 
		 * @return the master LS
		 */
		public int getMasterPathAssociationLogicalSubsystem(){
			return getByteValue(BYTE_MASTER_PATH_ASSOCIATION_LOGICAL_SUBSYSTEM + slaveIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Get the slave path association logical subsystem
		 * 
		 * @return the slave LS
		 */
		public int getSlavePathAssociationLogicalSubsystem(){
			return getByteValue(BYTE_SLAVE_PATH_ASSOCIATION_LOGICAL_SUBSYSTEM + slaveIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Method to get the slave CU Sequence number
		 * 
		 * @return the slave CU Sequence number
		 */
		public long getTheSlaveCUSequenceNumber(){
			// Reads the 8 bytes starting 2 bytes past the slave CU field (offset 148 of the slave
			// entry).
			return getByteLongValue(BYTE_SLAVE_CU_SEQUENCE_NUMBER + slaveIndexIdentifier + BYTES_AWAY_2, BYTES_AWAY_8);
		}
		
		/**
		 *  Get the slave Control Unit Type as a String
		 * 
		 * @return the slave control unit type
		 * @throws UnsupportedEncodingException 
		 */
		public String getSlaveControlUnitType() throws UnsupportedEncodingException{
			//Get hold of the byte array for the CU Type. 
			byte[] bCUType = new byte[CU_TYPE_LENGTH];
			//Due to how the character encoding works we need to go thru the byte array
			//as each byte may be a number (F) or a letter, e.g. (A) if letter a is used
			for(int i = 0; i < CU_TYPE_LENGTH; i++){
				// The CU type is the first 2 bytes of the slave CU field, read one byte at a time
				// so each can be decoded as an EBCDIC character.
				bCUType[i] = (byte) getByteValue(BYTE_SLAVE_CU_SEQUENCE_NUMBER + slaveIndexIdentifier + i, BYTES_AWAY_1);
			}
			//Now build up a string to see what that looks like in EBCDIC
			String sCUType = new String(bCUType, EBCDIC_ENCODING_37);
			
			int iCUType = 0;
			try{
				// The decoded characters are read as hex digits. A non-hex result leaves the type
				// at 0, which is still passed on to ElementIDUtils.
				iCUType = Integer.parseInt(sCUType, 16);
			}catch(NumberFormatException ne){
				//Not a hex number, leave the type as zero
			}
			
			return ElementIDUtils.getCUTypeAsString(iCUType);
		}
		
		/**
		 * Method to get the slave Plant of Manufacture
		 * 
		 * @return the slave PoM
		 * @throws UnsupportedEncodingException 
		 */
		public String getSlavePlantOfManufacture() throws UnsupportedEncodingException{
			byte[] bSlavePoM = new byte[POM_LENGTH];
			for(int i = 0; i < POM_LENGTH; i++){
				// Plant of manufacture is 2 EBCDIC bytes at slave offset 149.
				bSlavePoM[i] = (byte) getByteValue(BYTE_SLAVE_CU_POM + slaveIndexIdentifier + i, BYTES_AWAY_1);
			}
			
			return new String(bSlavePoM, EBCDIC_ENCODING_37);
		}
		
		/**
		 * Method to get the slave CU Sequence number
		 * 
		 * @return the slave CU Sequence number
		 * @throws UnsupportedEncodingException 
		 */
		public String getSlaveCUSequenceNumberAsString() throws UnsupportedEncodingException{
			byte[] bSlaveSequence = new byte[SEQUENCE_NUMBER_LENGTH];
			for(int i = 0; i < SEQUENCE_NUMBER_LENGTH; i++){
				// The sequence number string is 5 EBCDIC bytes at slave offset 151, right after
				// the 2 plant bytes.
				bSlaveSequence[i] = (byte) getByteValue(BYTE_SLAVE_CU_SEQUENCE_NUM + slaveIndexIdentifier + i, BYTES_AWAY_1);
			}
			
			return new String(bSlaveSequence, EBCDIC_ENCODING_37);
		}
		
		/**
		 * Method to get the slave LSS
		 * 
		 * @return the slave LSS
		 * @throws UnsupportedEncodingException 
		 */
		public String getSlaveLSSAsElementID() throws UnsupportedEncodingException{
			// Combines CU type, sequence number and slave path LSS. This throws if the platform
			// lacks the cp037 charset.
			return ElementIDUtils.buildLSSElementId(ElementIDUtils.buildESSName(getSlaveControlUnitType(), getSlaveCUSequenceNumberAsString()), getSlavePathAssociationLogicalSubsystem());
		}
	}
	
	/**
	 * Class containing information on a single master
	 * 
	 *
	 */
	public class AsyncMasterInformation implements Serializable {
		private static final long serialVersionUID = 1698658168100002L;
		/** The index we are working from in the stream. **/
		private int masterIndexIdentifier = -1;
		/** The array of information on the slaves **/
		private AsyncSlaveInformation[] slaveInformation = null;
		
		/**
		 * Constructor for the master session setup
		 * 
		 * @param masterStartPoint
		 */
		private AsyncMasterInformation(int masterStartPoint){
			super();
			this.masterIndexIdentifier = masterStartPoint;
			// Depends on masterIndexIdentifier being set first, because the slave count is read
			// from this master's block.
			this.slaveInformation = new AsyncSlaveInformation[getSlaveAssociationCount()];
			//Now grab all the info for the slaves on the master
			int slaStartCount = masterStartPoint;
			for(int i = 0; i < slaveInformation.length; i++){
				slaveInformation[i] = new AsyncSlaveInformation(slaStartCount);
				slaStartCount+=NUMBER_OF_SLAVE_SESSION_BYTES;
			}
		}
		
		/**
		 * Method to get the total number of bytes in the object.  We have to allow for there to be no
		 * slave information returned.
		 * 
		 * @return
		 */
		public int getTotalNumberOfBytes(){
			// At least one slave-entry slot is always counted, even when the count is 0. So an
			// empty master still spans 135 + 16 = 151 bytes, and 3 slaves give 135 + 48 = 183.
			return (NUMBER_OF_MASTER_SESSION_BYTES + (Math.max(1, slaveInformation.length) * NUMBER_OF_SLAVE_SESSION_BYTES));
		}
		
		/**
		 * Method to check if there is any accessibility of data
		 * 
		 * @return inaccessibility of data (INFO)
		 */
		public boolean isDataNotAccessible(){
			return checkBitValue(BYTE_MASTER_FLAGS + masterIndexIdentifier, BIT_MASTER_INACCESSIBILITY_OF_STRUCTURES);
		}
		
		/**
		 * Method to check if all data can be got.  The data is available
		 * unless the session is not owned by the cluster or recover is in progress
		 * 
		 * @return whether all data is available
		 */
		public boolean isAllDataAvailable(){
			// Only the not-owned-by-cluster and recovery-in-progress states make data partial.
			// Every other value, including unknown ones, counts as available.
			int state = getAsyncPeerToPeerRemoteCopyState();
			if(state == STATE_ASYNC_NOT_OWNED_BY_CLUSTER || state == STATE_ASYNC_RECOVER_IN_PROGRESS){
				return false;
			}else{
				return true;
			}
		}
		
		/**
		 * Method to get the Session type
		 * 
		 * @return the session type
		 */
		public int getSessionType(){
			return getByteValue(BYTE_SESSION_TYPE + masterIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Get the session ID
		 * 
		 * @return the session ID
		 */
		public int getSessionID(){
			return getByteValue(BYTE_SESSION_ID + masterIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Get the state of the PPRC
		 * @return STATE_NOT_USED, STATE_ASYNC_RUNNING, STATE_ASYNC_PAUSED, STATE_ASYNC_FATAL,
		 * STATE_ASYNC_PAUSE_IN_PROGRESS, STATE_ASYNC_NOT_OWNED_BY_CLUSTER, STATE_ASYNC_RECOVER_IN_PROGRESS
		 */
		public int getAsyncPeerToPeerRemoteCopyState(){
			// This is a single raw byte. Values outside 0..6 are returned unchanged.
			return getByteValue(BYTE_ASYNC_PEER_TO_PEER_REMOTE_COPY_STATE + masterIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * If the state is STATE_ASYNC_RUNNING
		 * 
		 * @return if the PPRC is running
		 */
		public boolean isRunning(){
			if(getAsyncPeerToPeerRemoteCopyState() == STATE_ASYNC_RUNNING){
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * If the state is STATE_ASYNC_PAUSED
		 * 
		 * @return if the PPRC is paused
		 */
		public boolean isPaused(){
			if(getAsyncPeerToPeerRemoteCopyState() == STATE_ASYNC_PAUSED){
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * If the state is STATE_ASYNC_FATAL
		 * 
		 * @return if the PPRC is fatal 
		 */
		public boolean isFatal(){
			if(getAsyncPeerToPeerRemoteCopyState() == STATE_ASYNC_FATAL){
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * If the state is STATE_ASYNC_PAUSE_IN_PROGRESS
		 * 
		 * @return if the PPRC is in pause in progress state
		 */
		public boolean isPauseInProgress(){
			if(getAsyncPeerToPeerRemoteCopyState() == STATE_ASYNC_PAUSE_IN_PROGRESS){
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * If the state is STATE_ASYNC_NOT_OWNED_BY_CLUSTER
		 * 
		 * @return if the PPRC is not owned by the cluster
		 */
		public boolean isNotOwnedByCluster(){
			if(getAsyncPeerToPeerRemoteCopyState() == STATE_ASYNC_NOT_OWNED_BY_CLUSTER){
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * If the state is STATE_ASYNC_RECOVER_IN_PROGRESS
		 * 
		 * @return if the PPRC is in recover in progress state, i.e. in recover
		 */
		public boolean isRecoverInProgress(){
			if(getAsyncPeerToPeerRemoteCopyState() == STATE_ASYNC_RECOVER_IN_PROGRESS){
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * Get the reason for the fatal error condition (1-11)
		 * 
		 * @return the fatal reason above
		 */
		public int getTheFatalReasonCode(){
			// 0 means not fatal; the FATAL_REASON_ constants cover 0..11.
			return getByteValue(BYTE_FATAL_REASON + masterIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Get the consistency group interval time
		 * 
		 * @return the consistency group interval time
		 */
		public int getTheConsistencyGroupIntervalTime(){
			// The interval, maximum coordination interval and drain time are each 2 bytes, at
			// block offsets 10, 12 and 14.
			return getByteValue(BYTE_CONSISTENCY_GROUP_INTERVAL_TIME + masterIndexIdentifier, BYTES_AWAY_2);
		}
		
		/**
		 * Get the consistency max coordination interval time
		 * 
		 * @return the consistency max coordination interval time
		 */
		public int getTheXDConsistencyMaximumCoordinationInterval(){
			return getByteValue(BYTE_XD_MAX_COORDINATION_INTERVAL + masterIndexIdentifier, BYTES_AWAY_2);
		}
		
		/**
		 * Get the maximum consistency group drain time
		 * 
		 * @return the maximum consistency group drain time
		 */
		public int getTheMaximumConsistencyGroupDrainTime(){
			return getByteValue(BYTE_MAX_CONSISTENCY_GROUP_DRAIN_TIME + masterIndexIdentifier, BYTES_AWAY_2);
		}
	
		/**
		 * Get current time
		 * 
		 * @return the current time
		 */
		public long getTheCurrentTime(){
			// Both timestamps are 8-byte values, at block offsets 16 and 24, and are returned as
			// read without conversion.
			return getByteLongValue(BYTE_CURRENT_TIME + masterIndexIdentifier, BYTES_AWAY_8);
		}

		/**
		 * Get the last successful time
		 * 
		 * @return the last successful time
		 */
		public long getTimeOfFormationOfLastSuccessfulConsistencyGroup(){
			return getByteLongValue(BYTE_LAST_SUCCESSFUL_CONSISTENCY_GROUP_TIME + masterIndexIdentifier, BYTES_AWAY_8);
		}
		
		/**
		 * Get number of unsuccessful CG formation attempts
		 * 
		 * @return number of unsuccessful CG formation attempts
		 */
		public int getNumberOfUnsuccessfulAttemptsToFormConsistencyGroup(){
			// The failure-attempt and consistency group totals are 4-byte fields at offsets 32, 40
			// and 44.
			return getByteValue(BYTE_NUMBER_OF_UNSUCCESSFUL_CG_FORMATION_ATTEMPTS + masterIndexIdentifier, BYTES_AWAY_4);
		}
		
		/**
		 * Get the percentage of successful CG formation attempts
		 * 
		 * @return the percentage of successful CG formation attempts
		 */
		public int getPercentageOfSuccessfulCGroupFormationAttempts(){
			// The percentage is a single byte at offset 36.
			return getByteValue(BYTE_PERCENTAGE_OF_CG_FORMATION_SUCCESSFUL_ATTEMPTS + masterIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Get the total number of successful Consistency Groups
		 * 
		 * @return the total number of successful Consistency Groups
		 */
		public int getTotalNumberOfSuccessfulConsistencyGroups(){
			return getByteValue(BYTE_TOTAL_NUMBER_SUCCESSFUL_CONSISTENCY_GROUPS + masterIndexIdentifier, BYTES_AWAY_4);
		}
	
		/**
		 * Get the total number of unsuccessful Consistency Groups
		 * 
		 * @return the total number of unsuccessful Consistency Groups
		 */
		public int getTotalNumberOfUnsuccessfulConsistencyGroups(){
			return getByteValue(BYTE_TOTAL_NUMBER_UNSUCCESSFUL_CONSISTENCY_GROUPS + masterIndexIdentifier, BYTES_AWAY_4);
		}

		/**
		 * Return the first ConsistencyGroupFailure object
		 * 
		 * @return the ConsistencyGroupFailure
		 */
		public ConsistencyGroupFailure getFirstConsistencyGroupFailure(){
			// Each call creates a new view object over the same bytes. The three failure blocks
			// sit 16 bytes apart, at 80, 96 and 112.
			return new ConsistencyGroupFailure(BYTE_FIRST_CONSISTENCY_GROUP_FAILURE + masterIndexIdentifier);
		}

		/**
		 * Return the previous ConsistencyGroupFailure object
		 * 
		 * @return the ConsistencyGroupFailure
		 */
		public ConsistencyGroupFailure getPreviousConsistencyGroupFailure(){
			return new ConsistencyGroupFailure(BYTE_PREVIOUS_CONSISTENCY_GROUP_FAILURE + masterIndexIdentifier);
		}
		
		/**
		 * Return the most recent ConsistencyGroupFailure object
		 * 
		 * @return the ConsistencyGroupFailure
		 */
		public ConsistencyGroupFailure getMostRecentConsistencyGroupFailure(){
			return new ConsistencyGroupFailure(BYTE_MOST_RECENT_CONSISTENCY_GROUP_FAILURE + masterIndexIdentifier);
		}

		/**
		 * Get the Master CU Sequence Number
		 * 
		 * @return the master CU sequence number
		 */
		public long getMasterCUSequenceNumber(){
			// Reads the 8 bytes that begin 2 bytes into the master CU field at offset 128.
			return getByteLongValue(BYTE_MASTER_CU_SEQUENCE_NUMBER + masterIndexIdentifier + BYTES_AWAY_2, BYTES_AWAY_8);
		}
		
		/**
		 * Get the master plant of manufacture
		 * 
		 * @return the master plant of manufacture
		 * @throws UnsupportedEncodingException 
		 */
		public String getMasterPlantOfManufacture() throws UnsupportedEncodingException{
			byte[] bMasterPoM = new byte[POM_LENGTH];
			for(int i = 0; i < POM_LENGTH; i++){
				// The 2 plant bytes at 131 fall inside the range covered by the sequence number
				// read above.
				bMasterPoM[i] = (byte) getByteValue(BYTE_MASTER_POM + masterIndexIdentifier + i, BYTES_AWAY_1);
			}
			
			return new String(bMasterPoM, EBCDIC_ENCODING_37);
		}
		
		/**
		 * Get the number of slave associations 
		 * 
		 * @return the number of slave associations 
		 */
		public int getSlaveAssociationCount(){
			// This count sets how many slave entries follow and therefore the length of this
			// master block.
			return getByteValue(BYTE_COUNT_OF_SLAVE_ASSOCIATIONS + masterIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Get the master Logical subsystem
		 * 
		 * @return the master Logical subsystem
		 */
		public int getMasterLogicalSubsystem(){
			return getByteValue(BYTE_MASTER_LOGICAL_SUBSYSTEM + masterIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Get the slave objects
		 * 
		 * @return the slave Information
		 */
		public AsyncSlaveInformation[] getSlaveInformation(){
			return slaveInformation;
		}
		
		/**
		 * To String
		 *  
		 * @return
		 */
		public String toString(){
			final StringBuilder sb = new StringBuilder();

			sb.append("getAsyncPeerToPeerRemoteCopyState: "+getAsyncPeerToPeerRemoteCopyState());
			sb.append(", getFirstConsistencyGroupFailure: "+getFirstConsistencyGroupFailure());
			sb.append(", getMasterCUSequenceNumber: "+getMasterCUSequenceNumber());
			sb.append(", getMasterLogicalSubsystem: "+getMasterLogicalSubsystem());
			try {
				// If cp037 is missing, the plant field is left out and the rest of the text is
				// still built.
				sb.append(", getMasterPlantOfManufacture: "+getMasterPlantOfManufacture());
			} catch (UnsupportedEncodingException e) {
				// Not all systems will support EBCDIC
			}
			sb.append(", getMostRecentConsistencyGroupFailure: "+getMostRecentConsistencyGroupFailure());
			sb.append(", getNumberOfUnsuccessfulAttemptsToFormConsistencyGroup: "+getNumberOfUnsuccessfulAttemptsToFormConsistencyGroup());
			sb.append(", getPercentageOfSuccessfulCGroupFormationAttempts: "+getPercentageOfSuccessfulCGroupFormationAttempts());
			sb.append(", getPreviousConsistencyGroupFailure: "+getPreviousConsistencyGroupFailure());
			sb.append(", getSessionID: "+getSessionID());
			sb.append(", getSessionType: "+getSessionType());
			sb.append(", getSlaveAssociationCount: "+getSlaveAssociationCount());
			// Appends the array reference, not the slave contents.
			sb.append(", getSlaveInformation: "+getSlaveInformation());
			sb.append(", getTheConsistencyGroupIntervalTime: "+getTheConsistencyGroupIntervalTime());
			sb.append(", getTheCurrentTime: "+getTheCurrentTime());
			sb.append(", getTheFatalReasonCode: "+getTheFatalReasonCode());
			sb.append(", getTheMaximumConsistencyGroupDrainTime: "+getTheMaximumConsistencyGroupDrainTime());
			sb.append(", getTheXDConsistencyMaximumCoordinationInterval: "+getTheXDConsistencyMaximumCoordinationInterval());
			sb.append(", getTimeOfFormationOfLastSuccessfulConsistencyGroup: "+getTimeOfFormationOfLastSuccessfulConsistencyGroup());
			sb.append(", getTotalNumberOfBytes: "+getTotalNumberOfBytes());
			sb.append(", getTotalNumberOfSuccessfulConsistencyGroups: "+getTotalNumberOfSuccessfulConsistencyGroups());
			sb.append(", getTotalNumberOfUnsuccessfulConsistencyGroups: "+getTotalNumberOfUnsuccessfulConsistencyGroups());
			sb.append(", isAllDataAvailable: "+isAllDataAvailable());
			sb.append(", isDataNotAccessible: "+isDataNotAccessible());
			return sb.toString();
		}
	}

	/**
	 * Class containing information on a single consistency group failure
	 * 
	 *
	 */
	public final class ConsistencyGroupFailure implements Serializable {
		/**
		 * Constant for the master state pause or termination in progress
		 * state.
		 */
		public static final int MASTER_STATE_PAUSE_OR_TERM_IN_PROGRESS = 0x01;
		/**
		 * Constant for the master state start or resume in progress
		 * state.
		 */
		public static final int MASTER_STATE_START_OR_RESUME_IN_PROGRESS = 0x02;
		/**
		 * Constant for the master state waiting between CG formations
		 * state.
		 */
		public static final int MASTER_STATE_BETWEEN_CG_FORMATIONS = 0x03;
		/**
		 * Constant for the master state XDC start increment in progress
		 * state.
		 */
		public static final int MASTER_STATE_XDC_START_INCREMENT_IN_PROGRESS = 0x04;
		/**
		 * Constant for the master state XDC run in progress
		 * state.
		 */
		public static final int MASTER_STATE_XDC_RUN_IN_PROGRESS = 0x05;
		/**
		 * Constant for the master state drain in progress
		 * state.
		 */
		public static final int MASTER_STATE_DRAIN_IN_PROGRESS = 0x06;
		/**
		 * Constant for the master state DSO establish FC
		 * with revert in progress state.
		 */
		public static final int MASTER_STATE_DSO_ESTABLISH_FC_WITH_REVERT_IN_PROGRESS = 0x07;
		/**
		 * Constant for the master state DSO withdraw FC with
		 * commit in progress state.
		 */
		public static final int MASTER_STATE_DSO_WITHDRAW_FC_WITH_COMMIT_IN_PROGRESS = 0x08;
		/**
		 * Constant for the master state XDC increment complete
		 * in progress state.
		 */
		public static final int MASTER_STATE_XDC_INCREMENT_COMPLETE_IN_PROGRESS = 0x09;
		/**
		 * Constant for the master state DSO withdraw FC with
		 * revert in progress state.
		 */
		public static final int MASTER_STATE_DSO_WITHDRAW_FC_WITH_REVERT_IN_PROGRESS = 0x0A;
		/**
		 * Constant for the master state async PPRC paused.
		 */
		public static final int MASTER_STATE_ASYNC_PPRC_PAUSED = 0x0B;
		/**
		 * Constant for the master state async PPRC post CG.
		 */
		public static final int MASTER_STATE_ASYNC_PPRC_POST_CG = 0x0C;
		/**
		 * Constant for the master state async PPRC fatal.
		 */
		public static final int MASTER_STATE_ASYNC_PPRC_FATAL = 0x0D;
		/**
		 * Constant for the master state async PPRC error recovery in progress.
		 */
		public static final int MASTER_STATE_ASYNC_PPRC_ERROR_RECOVERY = 0x0E;
		
		/**
		 * Control Unit Type offset from the Consistency Group Failure
		 * object block offset.
		 */
		private static final int CU_TYPE_START = 0;
		/**
		 * Plant Of Manufacture offset from the Consistency Group Failure
		 * object block offset.
		 */
		private static final int POM_START = 3;
		/**
		 * Serial Number offset from the Consistency Group Failure
		 * object block offset.
		 */
		private static final int SEQUENCE_NUMBER_START = POM_START + POM_LENGTH;		
		/** The serial id. */
		private static final long serialVersionUID = 13321313864846002L;
		/** The index we are working from in the stream. **/
		private int consistencyGroupIndexIdentifier = -1;
		
		/**
		 * Constructor for the consistency group failure block
		 * 
		 * @param startPoint
		 */
		private ConsistencyGroupFailure(int startPoint){
			super();
			// This is an absolute offset of a 16-byte failure block inside a master block.
			this.consistencyGroupIndexIdentifier = startPoint;
		}
		
		/**
		 * Get the CU Sequence number of the failing ESS
		 * 
		 * @return the CU Sequence number of the failing ESS
		 */
		public long getCUSequenceNumberOfFailingESS(){
			// Reads the 8 bytes from block offset 2 to 9, which overlap the plant and sequence
			// characters read below.
			return getByteLongValue(BYTE_FAILING_CU_SEQUENCE_NUMBER_OF_FAILING_ESS + consistencyGroupIndexIdentifier + BYTES_AWAY_2, BYTES_AWAY_8);
		}
		
		/**
		 *  Get the Control Unit Type of the failing ESS as a String
		 * 
		 * @return the control unit type of the failing ESS
		 * @throws UnsupportedEncodingException 
		 */
		public String getControlUnitTypeOfFailingESS() throws UnsupportedEncodingException{
			//Get hold of the byte array for the CU Type. 
			byte[] bCUType = new byte[CU_TYPE_LENGTH];
			//Due to how the character encoding works we need to go thru the byte array
			//as each byte may be a number (F) or a letter, e.g. (A) if letter a is used
			for(int i = 0; i < CU_TYPE_LENGTH; i++){
				// The CU type is the 2 bytes at the block start, CU_TYPE_START = 0.
				bCUType[i] = (byte) getByteValue(BYTE_FAILING_CU_SEQUENCE_NUMBER_OF_FAILING_ESS + consistencyGroupIndexIdentifier + CU_TYPE_START + i, BYTES_AWAY_1);
			}
			//Now build up a string to see what that looks like in EBCDIC
			String sCUType = new String(bCUType, EBCDIC_ENCODING_37);
			int iCUType = 0;
			try{
				// Non-hex characters leave the type at 0, as in the slave reader.
				iCUType = Integer.parseInt(sCUType, 16);
			}catch(NumberFormatException ne){
				//Not a hex number, leave the type as zero
			}
			return ElementIDUtils.getCUTypeAsString(iCUType);
		}
		
		/**
		 * Method to get the plant of manufacture of the failing ESS
		 * 
		 * @return the plant of manufacture of the failing ESS
		 * @throws UnsupportedEncodingException 
		 */
		public String getPlantOfManufactureOfFailingESS() throws UnsupportedEncodingException{
			byte[] bPlantOfManufacture = new byte[POM_LENGTH];
			for(int i = 0; i < POM_LENGTH; i++){
				// The plant bytes are at block offsets 3 and 4; byte 2 is skipped.
				bPlantOfManufacture[i] = (byte) getByteValue(BYTE_FAILING_CU_SEQUENCE_NUMBER_OF_FAILING_ESS + consistencyGroupIndexIdentifier + POM_START + i, BYTES_AWAY_1);
			}
			return new String(bPlantOfManufacture, EBCDIC_ENCODING_37);
		}
		
		/**
		 * Method to get the CU Sequence Number of the failing ESS
		 * 
		 * @return the CU Sequence Number of the failing ESS
		 * @throws UnsupportedEncodingException 
		 */
		public String getCUSequenceNumberOfFailingESSAsString() throws UnsupportedEncodingException{
			byte[] bCUSequenceNumber = new byte[SEQUENCE_NUMBER_LENGTH];
			for(int i = 0; i < SEQUENCE_NUMBER_LENGTH; i++){
				// SEQUENCE_NUMBER_START is 3 + 2 = 5, so the sequence characters occupy block
				// offsets 5 to 9.
				bCUSequenceNumber[i] = (byte) getByteValue(BYTE_FAILING_CU_SEQUENCE_NUMBER_OF_FAILING_ESS + consistencyGroupIndexIdentifier + SEQUENCE_NUMBER_START + i, BYTES_AWAY_1);
			}
			return new String(bCUSequenceNumber, EBCDIC_ENCODING_37);
		}
		
		/**
		 * Method to get the failing Logical subsystem
		 * 
		 * @return the failing Logical subsystem
		 */
		public int getFailingLogicalSubsystem(){
			// The failing LSS is one byte at block offset 10, after the 5 sequence bytes.
			return getByteValue(BYTE_FAILING_LOGICAL_SUBSYSTEM + consistencyGroupIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Method to get the the failing LSS as element ID
		 * 
		 * @return the failing LSS as element ID
		 * @throws UnsupportedEncodingException 
		 */
		public String getFailingLSSAsElementID() throws UnsupportedEncodingException{
			return ElementIDUtils.buildLSSElementId(ElementIDUtils.buildESSName(getControlUnitTypeOfFailingESS(), getCUSequenceNumberOfFailingESSAsString()), getFailingLogicalSubsystem());
		}

		/**
		 * Method to get the Reason for the fatal error condition
		 * 
		 * @return the Reason for the fatal error condition
		 */
		public int getFailingErrorReason(){
			// The error reason is 2 bytes at offset 12. It is separate from the master's
			// FATAL_REASON byte.
			return getByteValue(BYTE_FAILING_ERROR_REASON + consistencyGroupIndexIdentifier, BYTES_AWAY_2);
		}
		
		/**
		 * Method to get the Master state
		 * 
		 * @return the master state
		 */
		public int getMasterState(){
			// The state byte at offset 14 takes the MASTER_STATE_ values 0x01..0x0E above.
			return getByteValue(BYTE_FAILING_MASTER_STATE + consistencyGroupIndexIdentifier, BYTES_AWAY_1);
		}
		
		/**
		 * Method to produce a human legible output wot we have got
		 * @return String for what we have got
		 */
		public String toString(){
			final StringBuilder sb = new StringBuilder();
			// Without cp037, output stops at the first EBCDIC field that fails, so the text may be
			// empty or partial.
			try {
				sb.append("getControlUnitTypeOfFailingESS: "+getControlUnitTypeOfFailingESS());
				sb.append(", getCUSequenceNumberOfFailingESS = : "+ getCUSequenceNumberOfFailingESS());
				sb.append(", getCUSequenceNumberOfFailingESSAsString: "+ getCUSequenceNumberOfFailingESSAsString());
				sb.append(", getFailingErrorReason = : "+getFailingErrorReason());
				sb.append(", getFailingLogicalSubsystem = : "+getFailingLogicalSubsystem());
				sb.append(", getFailingLSSAsElementID = : "+getFailingLSSAsElementID());
				sb.append(", getMasterState = : "+getMasterState());
				sb.append(", getPlantOfManufactureOfFailingESS = : "+getPlantOfManufactureOfFailingESS());
			} catch (UnsupportedEncodingException uee) {
				// Not all systems will support EBCDIC
			}
			return sb.toString();
		}
	}
}
