package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;

/**
 * All PPRC path information for one Logical Sub System is contained in
 * following byte pattern: ranges start from zero.
 * Byte range	Description
 * ----------   -----------
 * 0			state of the source LSS  (some reserved bits!!)
 * 1			path type
 * 2 - 11 		first 10 bytes of the target CU's ESS name
 * 12 - 13 		target SSID
 * 14			target LSS
 * 15			number of paths 
 * 16 - 17 		first path source port number
 * 20 - 21		first path target port number
 * 23			first path status
 * following paths repeat the port and status fields every 8 bytes
 * 
 */
public class PathInfo {
	/**
	 * This holds one raw path block per LSS, as the layout above describes. It is package-visible
	 * and is not copied, so changes made by the caller show through.
	 */
	byte[] pathBytes;
	
	private byte[] wwnnTgt = null;
	
	/**
	 * The array is kept as passed in, with no length check. Getters throw
	 * ArrayIndexOutOfBoundsException if the array is shorter than the offsets they read.
	 */
	public PathInfo(byte[] pathBytes) {
		setPathBytes(pathBytes);
	}

	public byte[] getPathBytes() {
		return pathBytes;
	}

	public void setPathBytes(byte[] pathBytes) {
		this.pathBytes = pathBytes;
	}
	
	/**
	 * Dumps the bytes as rows of 10, each prefixed by its starting offset. For example, 80 bytes
	 * give rows [0], [10], and so on up to [70]. The last row may be shorter.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		int places = 10;
		for (int i = 0; i < this.pathBytes.length; i = i + places) {
			
			int length = places;
			if ((i + places) >= this.pathBytes.length)
				length = this.pathBytes.length - i;
			
			byte[] data = new byte[length];
			System.arraycopy(this.pathBytes,i,data,0,length);
			sb.append(new StringBuffer().append(System.getProperty("line.separator")).append("byte [").append(i).append("] ").append(ByteArrayConverter.buildStringFromArray(data)).toString());
		}
		return sb.toString();
	}
	
	// path status & type locations
	private static final int PATH_STATUS_START_LOCATION = 23;
	/**
	 * Each further path's status sits 8 bytes after the previous one, so path n is at 23 + 8n.
	 * Path 3 is at byte 47.
	 */
	private static final int BYTES_BETWEEN_PATH_STATUS = 8;
	
	// target ESS information locations
	private static final int START_BOX_NAME = 2;
	private static final int LENGTH_BOX_NAME = 10;
	private static final int NUM_VALID_PATHS_LOCATION = 15;
	private static final int LSS_NUM_LOCATION = 14;
	
	private static final int TARGET_SSID_LENGTH = 2;
	// first byte containing SSID
	private static final int TARGET_SSID_LOCATION = 12;
	
	// source & target SP locations
	
	// first source port number poke location
	private static final int SOURCE_PORT_START = 16;
	// first target port number poke location
	private static final int TARGET_PORT_START = 20;
	// distance between source ports in bytes
	private static final int BYTES_BETWEEN_SRC_PORTS = 8;
	// distance between target ports in bytes
	private static final int BYTES_BETWEEN_TGT_PORTS = 8;
	// number of bytes of a source port location
	private static final int SRC_PORT_LENGTH = 2;
	// number of bytes of a target port location
	private static final int TGT_PORT_LENGTH = 2;
	// total number of available poke locations for
	// source/target ports
	private static final int NUM_PORTS = 8;

	/*
	 *  path types
	 */
	public static final int NO_PATH_TYPE = -1;
	 /**
	  * These values equal the raw status bytes, so determinatePathStatus maps them one to one.
	  */
	 public static final int NO_PATH = 0x0;
	 public static final int ESCON_PATH_ESTABLISHED = 0x01;
	 public static final int INIT_FAILED = 0x02;
	 public static final int TIMEOUT = 0x03;
	 public static final int NO_RESOURCES_AT_PRIMARY = 0x04;
	 public static final int NO_RESOURCES_AT_SECONDARY = 0x05;
	 public static final int SECONDARY_BOX_LSS_MISMATCH = 0x06;
	 public static final int SECONDARY_SSID_MISMATCH = 0x07;
	 public static final int ESCON_LINK_OFFLINE = 0x08;
	 public static final int ESTABLISHED_FAILED_WILL_RETRY = 0x09;
	 public static final int PRIMARY_PORT_IN_USE = 0x0A;
	 public static final int CONFIG_ERROR = 0x10;
	 public static final int FIBRE_PATH_ESTABLISHED = 0x13;
	 public static final int FIBRE_PATH_LINK_DOWN = 0x14;
	 public static final int FIBRE_PATH_RETRY_EXCEEEDED = 0x15;
	 public static final int FIBRE_SECONDARY_NOT_CAPABLE = 0x16;
	 public static final int FIBRE_SECONDARY_NOT_AVAILABLE = 0x17;
	 public static final int FIBRE_PRIMARY_LOGIN_EXCEEDED = 0x18;
	 public static final int FIBRE_SECONDARY_LOGIN_EXCEEDED = 0x19;
	 public static final int FIBRE_PRIMARY_NOT_CAPABLE = 0x1A;
	 
	 private static final int DISPLAY_LENGTH = 10;
	 
	 /**
	  * 0x0B has no case in determinatePathStatus, so a raw 0x0B is reported as NO_PATH_TYPE.
	  */
	 public static final int FIBRE_LOGICAL_PATH_ESTABLISHED_TO_ANOTHER_SS = 0x0B;

	/**
	 * Returns the status of each PPRC path as an integer.
	 * 
	 * @return int[] - An array of the the variety of possible status
	 *		codes is:	
	 *		 NO_PATH - no path defined	 
	 *		 ESCON_PATH_ESTABLISHED - for ESCON path state
	 *		 INIT_FAILED - initialization failed
	 *		 TIMEOUT - initialization timed out
	 *		 NO_RESOURCES_AT_PRIMARY - not enough ressources at the
	 *			primary subsystems adapter to establish the path (senseID
	 *			returns adapter not available)
	 *		 NO_RESOURCES_AT_SECONDARY - not enough ressources at the
	 *			secondary subsystems adapter to establish the path (senseID
	 *			returns adapter not available)
	 *		 SECONDARY_BOX_LSS_MISMATCH - was tried but the box or LSS
	 *			does not match the requirements from the primary 
	 *		 SECONDARY_SSID_MISMATCH - was tried but the SSID does not
	 *			match required ones
	 *		 ESCON_LINK_OFFLINE - the ESCON links are not useable
	 *		 ESTABLISHED_FAILED_WILL_RETRY - there was a failure, but
	 *			subsystems keep trying to establish the path 
	 *		 PRIMARY_PORT_IN_USE - the port used for a new path is already
	 *			in use
	 *		 CONFIG_ERROR - a configuration error occured
	 *		 FIBRE_PATH_ESTABLISHED - fiber path established
	 *		 FIBRE_PATH_LINK_DOWN - fiber path establishment: 
	 *			primary port or secondary WWNN not reachable
	 *		 FIBRE_PATH_RETRY_EXCEEEDED - fiber path establishment: 
	 *			primary port login attempts exceeded in primary storage system
	 *		 FIBRE_SECONDARY_NOT_CAPABLE - fiber path establishment: 
	 *			secondary adapter incapable of establishig PPRC links
	 *		 FIBRE_SECONDARY_NOT_AVAILABLE - secondary adapter busy or not available
	 *		 FIBRE_PRIMARY_LOGIN_EXCEEDED - primary PPRC port login 
	 *			attempts exceeded
	 *		 FIBRE_SECONDARY_LOGIN_EXCEEDED - secondary PPRC port login
	 *			attempts exceeded
	 *		 FIBRE_PRIMARY_NOT_CAPABLE - primary adapter incapable of establishing 
	 *			PPRC links
	 *		 NO_PATH_TYPE - any other status byte
	 */
	public int[] getPathStatus() {
		// The array size comes from the count byte, read as a signed byte. A count of 0 gives an
		// empty array. A count past the block length causes out-of-range reads.
		int esscuNum = getNumberOfPaths();
		
		// the different types of path statuses
		int[] pathStatus = new int[esscuNum];
		
		for (int i = 0, location = PATH_STATUS_START_LOCATION; i < esscuNum;
			location += BYTES_BETWEEN_PATH_STATUS, i++)
		{
			int pathType = PathInfo.NO_PATH_TYPE;
			byte rawPathStatus = pathBytes[location];
			pathStatus[i] = this.determinatePathStatus(rawPathStatus);
		}
		return pathStatus;
	}
	
	/**
	 * Values not listed map to NO_PATH_TYPE (-1) instead of throwing, so callers must handle -1.
	 */
	private int determinatePathStatus(byte rawPathStatus){
		switch (rawPathStatus) {
		case 0x0:
			return PathInfo.NO_PATH;
		case 0x01:
			return PathInfo.ESCON_PATH_ESTABLISHED;
		case 0x02:
			return PathInfo.INIT_FAILED;
		case 0x03:
			return PathInfo.TIMEOUT;
		case 0x04:
			return PathInfo.NO_RESOURCES_AT_PRIMARY;
		case 0x05:
			return PathInfo.NO_RESOURCES_AT_SECONDARY;
		case 0x06:
			return PathInfo.SECONDARY_BOX_LSS_MISMATCH;
		case 0x07:
			return PathInfo.SECONDARY_SSID_MISMATCH;
		case 0x08:
			return PathInfo.ESCON_LINK_OFFLINE;
		case 0x09:
			return PathInfo.ESTABLISHED_FAILED_WILL_RETRY;
		case 0x0A:
			return PathInfo.PRIMARY_PORT_IN_USE;
		case 0x10:
			return PathInfo.CONFIG_ERROR;
		case 0x13:
			return PathInfo.FIBRE_PATH_ESTABLISHED;
		case 0x14:
			return PathInfo.FIBRE_PATH_LINK_DOWN;
		case 0x15:
			return PathInfo.FIBRE_PATH_RETRY_EXCEEEDED;
		case 0x16:
			return PathInfo.FIBRE_SECONDARY_NOT_CAPABLE;
		case 0x17:
			return PathInfo.FIBRE_SECONDARY_NOT_AVAILABLE;
		case 0x18:
			return PathInfo.FIBRE_PRIMARY_LOGIN_EXCEEDED;
		case 0x19:
			return PathInfo.FIBRE_SECONDARY_LOGIN_EXCEEDED;
		case 0x1A:
			return PathInfo.FIBRE_PRIMARY_NOT_CAPABLE;
		default:
			return PathInfo.NO_PATH_TYPE;	
		}		
	}
	
	/**
	 * Returns the target subsystems ESS name. 
	 * 
	 * @return the target ESS name as String
	 */
	public String getTargetBoxName(){
		byte[] essName = new byte[LENGTH_BOX_NAME];
		System.arraycopy(this.pathBytes,START_BOX_NAME,essName,0,LENGTH_BOX_NAME);
		
		String boxNameRaw = null;
		try {
			// The name is EBCDIC and is decoded with code page 037. If that charset is missing,
			// boxNameRaw stays null and the call below throws NullPointerException.
			boxNameRaw = new String(essName, "cp037");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Only the last 5 characters of the 10-byte name are kept, or the name is zero-padded to
		// 5.
		return ReadSubSystemDataResult.removeLeadingZerosFromESSName(boxNameRaw);
	}
	
	/**
	 * Returns the target subsystems LSS Number as int. 
	 * 
	 * @return the target LSS Number
	 */
	public int getTargetLSSNumber(){
		return ByteArrayConverter.convertByteToInt(pathBytes[LSS_NUM_LOCATION]);
	}
	
	/**
	 * Returns the target subsystems LSS Number as Hex String. 
	 * 
	 * @return the target LSS Number as Hex String
	 */
	public String getTargetLSSNumberInHex(){
		// Masking with 0xFF makes LSS numbers of 0x80 and up print as "80"–"ff" instead of a
		// negative value.
		return Integer.toHexString(pathBytes[LSS_NUM_LOCATION] & 0xFF);
	}
	
	/**
	 * Returns the number of paths. This count includes malfunctioning paths!
	 * 
	 * @return the number of paths
	 */
	public int getNumberOfPaths(){
		// The byte is sign-extended with no mask, so raw values of 0x80 and up turn into negative
		// counts.
		return (int) this.pathBytes[NUM_VALID_PATHS_LOCATION];
	}
	
	/**
	 * Returns the target's SSID of the source LSS.
	 * 
	 * @return the target SSID.
	 */
	public int getTargetSSID(){
		byte[] ssid = new byte[TARGET_SSID_LENGTH];
		System.arraycopy(this.pathBytes,TARGET_SSID_LOCATION,ssid,0,TARGET_SSID_LENGTH);		
		return ByteArrayConverter.buildIntFromTwoBytes(ssid);
	}
	
	/**
	 * Returns the target's SSID of the source LSS.
	 * Caution --- not all SSIDs are numbers --- 
	 * 
	 * @return the target SSID.
	 */
	public String getTargetSSIDasString(){
		byte[] ssid = new byte[TARGET_SSID_LENGTH];
		System.arraycopy(this.pathBytes,TARGET_SSID_LOCATION,ssid,0,TARGET_SSID_LENGTH);		
		return ByteArrayConverter.buildStringFromArray(ssid);
	}
	
	/**
	 * Returns the int values of the ports to be used for 
	 * the PPRC path(s).
	 * 
	 * @return the int values of the port numbers.
	 */
	public int[] getPathSourcePorts(){
		
		int numberPaths = this.getNumberOfPaths();
		byte[] rawByteArray = new byte[SRC_PORT_LENGTH];
		int[] ports = new int[numberPaths];
		// Source ports are 2 bytes each, starting at byte 16 and repeating every 8 bytes: 16, 24,
		// 32, and so on.
		for (int i = 0, location = SOURCE_PORT_START; i < numberPaths;
			 location += BYTES_BETWEEN_SRC_PORTS, i++){
			 System.arraycopy(pathBytes,location,rawByteArray,0,SRC_PORT_LENGTH);
			 ports[i] = ByteArrayConverter.buildIntFromTwoBytes(rawByteArray);
		}
		
		return ports;
	}
	
	/**
	 * Returns the int values of the ports to be used for 
	 * the PPRC path(s).
	 * 
	 * @return the int values of the port numbers.
	 */
	public int[] getPathTargetPorts(){
		
		int numberPaths = this.getNumberOfPaths();
		byte[] rawByteArray = new byte[TGT_PORT_LENGTH];
		int[] ports = new int[numberPaths];
		// Target ports start at byte 20 and repeat every 8 bytes: 20, 28, 36, and so on.
		for (int i = 0, location = TARGET_PORT_START; i < numberPaths;
				location += BYTES_BETWEEN_TGT_PORTS, i++){
			System.arraycopy(pathBytes,location,rawByteArray,0,TGT_PORT_LENGTH);
			ports[i] = ByteArrayConverter.buildIntFromTwoBytes(rawByteArray);
		}
		return ports;
	}

	/**
	 * wwnnTgt is set only by PathQueryResult for blocks that have paths. If it was never set, the
	 * converter receives null.
	 */
	public long getWWNNofTgtCU(){
		long wwnn=-1;
		wwnn=ByteArrayConverter.getLongFromByteArray(wwnnTgt);
		return wwnn;
	}

	public void setWwnnTgt(byte[] wwnnTgt) {
		this.wwnnTgt = wwnnTgt;
	}
}
