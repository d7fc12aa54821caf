package com.ibm.csm.common.hw.results.ess;

import java.io.Serializable;

/**
 * The result of searching for information about Atomic Consistency Groups on an ESS.
 */
public final class QueryXDCSessionsAndDevicesResult extends QuerySessionResult 
{
	private static final long serialVersionUID = 1745634564352640001L;

	/** Debugging flag. */
	private static final boolean DEBUG_MODE = false;	

	/** Session State - Unknown, Something has gone terribly wrong. */
	public static final int SESSION_STATE_UNKNOWN = -1;
	/** Session State - XD Consistency normal. */
	public static final int SESSION_STATE_XD_CONSISTENCY_NORMAL = 0;
	/** Session State - XDC Increment Pending. */
	public static final int SESSION_STATE_XDC_INCREMENT_PENDING = 1;
	/** Session State - XDC Consistency Group In Progress. */
	public static final int SESSION_STATE_XDC_CONSISTENCY_GROUP_IN_PROGRESS = 2;

	/** Volume State - Simplex */
	public static final int VOLUME_STATE_SIMPLEX = 0;
	/** Volume State - Duplex Pending */
	public static final int VOLUME_STATE_DUPLEX_PENDING = 1;
	/** Volume State - Full Duplex */
	public static final int VOLUME_STATE_FULL_DUPLEX = 2;
	/** Volume State - Suspended */
	public static final int VOLUME_STATE_SUSPENDED = 3;


	/** Byte offset for the Total Data Length in the total length Field. */
	private static final int BYTE_TOTAL_DATA_LENGTH = 0;
	/** Byte offset for the Number of Sessions found. */
	private static final int BYTE_NUMBER_OF_SESSIONS = 2;
	/** Bitmap for Flags starting Byte. */
	private static final int BYTE_FLAGS = 3;
	/** Bit in the Flags byte indicating inaccessible structures. */
	private static final int BIT_INACCESSIBILITY_OF_STRUCTURES = 4;
	
	/** The number of Bytes that make up the Offset to, and contents of, the Session's Section. */
	private static final int NUMBER_OF_SESSION_BYTES = 6;
	/** The Session Type. ( X'E0' = XDC Session ) */
	private static final int BYTE_SESSION_TYPE = 4;
	/** The Session ID. ( The Atomic Consistency Group ID. ) */
	private static final int BYTE_SESSION_ID = 5;
	/** The Session Flags byte. */
	private static final int BYTE_SESSION_FLAGS = 6;
	/** The Session Status byte ( Status of this Session / Group. */
	private static final int BYTE_SESSION_STATUS = 7;
	/** Bit in the specified Status Byte. */
	private static final int BIT_NO_ACTIVE_VOLUMES_IN_SESSION = 0;
	/** Bits in the specified Status Byte. */
	private static final int BIT_SESSION_STATE = 1;
	
	/** The Number of Volumes in this Session. */
	private static final int BYTE_NUMBER_OF_VOLUMES_IN_SESSION = 8;
	
	/** The number of Bytes that make up the Offset to, and contents of, the Volume's Section. */
	private static final int NUMBER_OF_VOLUME_BYTES = 6;
	
	/** The LSS Number for this Device's Volume. */
	private static final int BYTE_DEVICE_NUMBER_LSS = BYTE_SESSION_TYPE + NUMBER_OF_SESSION_BYTES + 0;
	/** The Device Number for this Volume within the LSS. */
	private static final int BYTE_DEVICE_NUMBER_DEVICE = BYTE_SESSION_TYPE + NUMBER_OF_SESSION_BYTES + 1;
	
	/** Offset Bytes for the base Status Byte. */
	private static final int BYTE_VOLUME_STATUS = BYTE_SESSION_TYPE + NUMBER_OF_SESSION_BYTES + 2;
	/** Bits for the Volume Status for this Volume in this Session. */
	private static final int BIT_VOLUME_STATUS_VOLUME_IN_XDC = 0;
	/** Bits for the Volume Status ( PPRC Level 2 ) Pairs in a state in which a FlashCopy operation can be issued. */
	private static final int BIT_VOLUME_STATUS_CASCADING_ALLOWED_STATE = 1;
	/** Bits for the Volume Status ( Join Pending State ). */
	private static final int BIT_VOLUME_STATUS_XDC_JOIN_PENDING = 2;
	/** Bits for the Volume Status ( Remove Pending State ). */
	private static final int BIT_VOLUME_STATUS_XDC_REMOVE_PENDING = 3;
	/** Bit for the Volume Status ( PPRC 0R1 Secondary under initial copy, and the initial copy has not reached the first pass. */
	private static final int BIT_PPRC_IN_FIRST_PASS_OF_INITIAL_COPY = 4;
	
	/** Offset Bytes for the Primary Volume Status Byte. */
	private static final int BYTE_PRIMARY_VOLUME_STATUS = BYTE_VOLUME_STATUS + 1;
	/** Bits for the Primary Volume ( Primary LSS ) Status */
	private static final int BIT_ASYNC_START_INCREMENT_FAILURES = 0;
	/** Bits for the Primary Volume Device State */
	private static final int BIT_PRIMARY_VOLUME_STATE = 6;

	/** Offset Bytes for the Secondary Volume Status Byte. */
	private static final int BYTE_SECONDARY_VOLUME_STATUS = BYTE_VOLUME_STATUS + 2;
	/** Bits for the Secondary Volume Device State */
	private static final int BIT_SECONDARY_VOLUME_STATE = 6;
	
	
	// Data Selected from the Results.
	/** The Total Length of Data. */
	private int totalDataLength = 0;
	/** Total Number of Sessions returned. */
	private int totalNumberOfSessions = 0;
	/** Data is inaccessible */
	private boolean dataNotAccessible = false;	
	/** Each of the Session Information structures. */
	private SessionInformation[] theSessions = null;
	
	/** Nested results. */
	private final QueryXDCSessionsAndDevicesResult[] theResults;

/**
 * An inner class that holds information about a particular Session in the Primary ESS.
 */
public final class SessionInformation implements Serializable
{
	/** Serial Version for Object Versioning */
	private static final long serialVersionUID = 113843518900002L;
	

	/** The Zero-based ( 0-n ) identifier for this session within the overall Bitmap. */
	private int sessionIndexIdentifier = -1;
	/** The Session ID. */
	private int sessionID = -1;
	/** Indicates whether or not there are active Volumes in this Session. */
	private boolean activeVolumesInSession = false;
	/** The last recorded status of this Session, as decoded from the Byte value. */
	private int sessionState = -1;
	/** Each of the Volume members of this Session */
	private VolumeMemberInformation[] volumeMembers = null;;

	/**
	 * Decode the Session found at the given offset in the Bitmap.
	 */
	private SessionInformation( final int sessionIndexIdentifier )
	{	
		// sessionIndexIdentifier is a byte offset into the bitmap, not an ordinal;
		// buildBitmapResult passes the running sum of the preceding sessions' sizes.
		this.sessionIndexIdentifier = sessionIndexIdentifier;
		
		this.sessionID = getByteValue(( BYTE_SESSION_ID + sessionIndexIdentifier ), 1 );

		this.activeVolumesInSession = !checkBitValue( BYTE_SESSION_STATUS + sessionIndexIdentifier, BIT_NO_ACTIVE_VOLUMES_IN_SESSION );
	
		// sessionState stays -1, matching SESSION_STATE_UNKNOWN, when the session has no active
		// volumes.
		if ( activeVolumesInSession )
		{
			this.sessionState = getBitValue( BYTE_SESSION_STATUS + sessionIndexIdentifier, BIT_SESSION_STATE, 2 );
		}

		// Determine how many Volumes are in the Session.
		int numberOfVolumes = getByteValue(( BYTE_NUMBER_OF_VOLUMES_IN_SESSION + sessionIndexIdentifier ), 2 );

		if ( numberOfVolumes < 0 )
		{
			numberOfVolumes = 0;
		}
		// The first volume starts at the session's own offset; BYTE_DEVICE_NUMBER_LSS already adds
		// the header size. With a session at 0, volume 0 is read at bytes 10 to 14 and volume 1 at
		// bytes 16 to 20.
		int indexOffset = sessionIndexIdentifier;
		this.volumeMembers = new VolumeMemberInformation[numberOfVolumes];
		for( int i = 0; i < numberOfVolumes; i++ )
		{
			volumeMembers[i] = new VolumeMemberInformation( indexOffset );
			indexOffset += ( NUMBER_OF_VOLUME_BYTES );
		}
	}

	/**
	 * @return the activeVolumesInSession
	 */
	public boolean isActiveVolumesInSession()
	{
		return activeVolumesInSession;
	}

	/**
	 * @return the session type
	 */
	public int getSessionType()
	{
		return getByteValue(( BYTE_SESSION_TYPE + sessionIndexIdentifier ), 1 );
	}

	/**
	 * @return the sessionID
	 */
	public int getSessionID()
	{
		return sessionID;
	}

	/**
	 * @return the sessionState
	 */
	public int getSessionState()
	{
		return sessionState;
	}

	/** The total number of Bytes used for this Session ( including the sections for each Volume in it ). */
	public int getTotalNumberOfBytes()
	{
		// For example, a session with 3 volumes takes 6 + 3 * 6 = 24 bytes, which is the step to
		// the next session's offset.
		return NUMBER_OF_SESSION_BYTES + ( volumeMembers.length * NUMBER_OF_VOLUME_BYTES );
	}
	/**
	 * @return the volumeMembers
	 */
	public VolumeMemberInformation[] getVolumeMembers()
	{
		return volumeMembers;
	}
	
	/**
	 * Linear search by LSS and device number that returns the first match, or null if there is
	 * none.
	 */
	public VolumeMemberInformation getVolumeMember( int LSS, int device )
	{
		if ( volumeMembers == null ) {
			return null;
		}
		for ( int i = 0; i < volumeMembers.length; i++ )
		{
			if ( volumeMembers[i].getDeviceNumberLSS() == LSS && volumeMembers[i].getDeviceNumberDevice() == device )
			{
				return volumeMembers[i];
			}
		}
		return null;
	}
}

/**
 * A class that hides all of the details of the actual "Session -> Volume( 0..n )" bitmap structures.
 * All of the fields here are read from the enclosing result's bitmap.
 */
public class VolumeMemberInformation implements Serializable
{
	/** Serial Version for Object Versioning */
	private static final long serialVersionUID = 1699818354400002L;
	
	/** The Zero-based ( 0-n ) identifier for this Volume within the overall Bitmap. */
	private int volumeIndexIdentifier = -1;

	/**
	 * Decode a subset of the Bitmap values for the passed Volume.
	 */
	private VolumeMemberInformation( final int volumeIndexIdentifier )
	{	
		this.volumeIndexIdentifier = volumeIndexIdentifier;
	}
	
	/** Return the LSS number for this Device's Volume. */
	public int getDeviceNumberLSS()
	{
		return getByteValue(( BYTE_DEVICE_NUMBER_LSS + volumeIndexIdentifier ), 1 );
	}

	/** Return the Device number for this Device's Volume within the LSS. */
	public int getDeviceNumberDevice()
	{
		return getByteValue(( BYTE_DEVICE_NUMBER_DEVICE + volumeIndexIdentifier ), 1 );
	}

	/** Indicates whether or not this is a Valid Volume in the Session. */
	public boolean isVolumeInXDCSession()
	{
		return checkBitValue( BYTE_VOLUME_STATUS + volumeIndexIdentifier, BIT_VOLUME_STATUS_VOLUME_IN_XDC );
	}

	/** 
	 * Indicates whether or not this volume is in a Cascading Allowed State.
	 * True: The 0R1 Primary Device is a PPRC Level 2 Primary Device and its PPRC Level 2 pairs are in a state in which
	 * a FlashCopy operation can be issued.
	*/
	public boolean isVolumeInCascadingAllowedState()
	{
		return checkBitValue( BYTE_VOLUME_STATUS + volumeIndexIdentifier, BIT_VOLUME_STATUS_CASCADING_ALLOWED_STATE );
	}

	/** Indicates whether or not this volume is in a Join Pending State.*/
	public boolean isVolumeInJoinPendingState()
	{
		return checkBitValue( BYTE_VOLUME_STATUS + volumeIndexIdentifier, BIT_VOLUME_STATUS_XDC_JOIN_PENDING );
	}

	/** Indicates whether or not this volume is in a Remove Pending State.*/
	public boolean isVolumeInRemovePendingState()
	{
		return checkBitValue( BYTE_VOLUME_STATUS + volumeIndexIdentifier, BIT_VOLUME_STATUS_XDC_REMOVE_PENDING );
	}

	/** 
	 * Indicates whether or not this ( 0R1 ) Secondary Volume was under Initial Copy
	 * and that Initial Copy has not reached the first pass.
	*/
	public boolean isPPRCInFirstPassOfInitialCopy()
	{
		return checkBitValue( BYTE_VOLUME_STATUS + volumeIndexIdentifier, BIT_PPRC_IN_FIRST_PASS_OF_INITIAL_COPY );
	}

	/** 
	 * Indicates whether or not this ( 0R1 ) Primary Volume is causing Asynchronous
	 * Start Increment failures in a Session.
	*/
	public boolean isVolumeCausingAsyncStartIncrementFailures()
	{
		return checkBitValue( BYTE_PRIMARY_VOLUME_STATUS + volumeIndexIdentifier, BIT_ASYNC_START_INCREMENT_FAILURES );
	}

	/**
	 * Get the Primary Volume's PPRC Device State for this Session.
	 */
	public int getPrimaryVolumeState()
	{
		// Returns a 2-bit field that starts at bit 6 of the primary status byte; values are meant
		// to be compared with the VOLUME_STATE constants.
		return getBitValue( BYTE_PRIMARY_VOLUME_STATUS + volumeIndexIdentifier, BIT_PRIMARY_VOLUME_STATE, 2 );
	}

	/**
	 * Get the Secondary Volume's PPRC Device State for this Session.
	 */
	public int getSecondaryVolumeState()
	{
		return getBitValue( BYTE_SECONDARY_VOLUME_STATUS + volumeIndexIdentifier, BIT_SECONDARY_VOLUME_STATE, 2 );
	}

}


	public QueryXDCSessionsAndDevicesResult()
	{
		super( "IWNH1000I", new String[0] );
		// No nested results here, so getTheResults returns null from this constructor and from the
		// other constructors without an array argument.
		theResults = null;
	}

	public QueryXDCSessionsAndDevicesResult( final QueryXDCSessionsAndDevicesResult[] theResults )
	{
		super( "IWNH1000I", new String[0] );
		this.theResults = theResults;
	}

	/**
	 * @param returnCode
	 */
	public QueryXDCSessionsAndDevicesResult( final int returnCode )
	{
		super( returnCode );
		this.theResults = null;
	}
	
	/**
	 * Constructor that takes in a bitmap stream.
	 * @param bitmapStream the bitmap data to decode.
	 */
	public QueryXDCSessionsAndDevicesResult( final int[] bitmapStream )
	{
		super( "IWNH1000I", new String[0] );
		// setBitmapStream is expected to lead to buildBitmapResult, which runs while theResults
		// has not yet been assigned.
		this.setBitmapStream( bitmapStream );
		theResults = null;
	}

	/**
	 * Constructor that takes in a message ID.
	 * @param errorId the message ID.
	 * @param messageParams message parameters that are put into the ID string.

	 */
	public QueryXDCSessionsAndDevicesResult( final String errorId, final String[] messageParams )
	{
		super( errorId, messageParams );
		theResults = null;
	}

	/**
	 * @return the theResults
	 */
	public final QueryXDCSessionsAndDevicesResult[] getTheResults()
	{
		return theResults;
	}

	@Override
	protected void buildBitmapResult( int[] bitmapStream )
	{
/*
 * 
 * Headers:		0x0: .header TotalDataLength
 * 				0x2: .header NumberOfSessions
 * 				0x3: .header Flags
 * 
 * Constant:	NumberOfHeaderBytes = 0x4
 * 
 * Session Headers:		0x0: .sessions SessionType
 * 						0x1: .sessions SessionID
 * 						0x2: .sessions SessionFlags
 * 						0x3: .sessions SessionStatus
 * 						0x4: .sessions TotalNumberOfVolumes
 * 
 * Constant:	BytesPerSession   = 0x6
 * 
 * Volume Headers:	0x0: .volumes DeviceNumberLSS
 * 					0x1: .volumes DeviceNumberDevice
 * 					0x2: .volumes VolumeStatusByte1
 * 					0x3: .volumes VolumeStatusByte2
 * 					0x4: .volumes VolumeStatusByte3
 * 
 * Constant:	BytesPerVolume	  = 0x6
 * 
 **/
		// Check into this bitmapStream.
		if ( bitmapStream == null )
		{
			// With no stream, theSessions stays null and the counts stay 0.
			return;
		}
		
		// Determine the Total Length of this Data.
		this.totalDataLength = getByteValue( BYTE_TOTAL_DATA_LENGTH, 2 );

		// Determine how many Sessions were found and pull out the data about them
		this.totalNumberOfSessions = getByteValue( BYTE_NUMBER_OF_SESSIONS, 1 );
		
		// Determine if there are any inaccessible data structures.
		this.dataNotAccessible = checkBitValue( BYTE_FLAGS, BIT_INACCESSIBILITY_OF_STRUCTURES );
		
		// Determine each of the Session's data and place it in the correct spot in the bitmap stream.
		int sessionOffset = 0;
		this.theSessions = new SessionInformation[totalNumberOfSessions];
		for( int i = 0; i < totalNumberOfSessions; i++ )
		{
			this.theSessions[i] = new SessionInformation( sessionOffset );
			sessionOffset += theSessions[i].getTotalNumberOfBytes();
		}
	}

	/**
	 * @return the totalNumberOfSessions
	 */
	public int getTotalNumberOfSessions()
	{
		return totalNumberOfSessions;
	}

	/**
	 * @return the dataNotAccessible
	 */
	public boolean isDataNotAccessible()
	{
		return dataNotAccessible;
	}
	
	/**
	 * @return the theSessions
	 */
	public SessionInformation[] getTheSessions()
	{
		return this.theSessions;
	}
	
	public SessionInformation getSessionInformation( final int sessionID )
	{
		if ( theSessions == null )
		{
			return null;
		}
		for( int i = 0; i < theSessions.length; i++ )
		{
			// Returns the first session with a matching ID, or null when nothing matches or
			// nothing was decoded.
			if ( theSessions[i].getSessionID() == sessionID )
			{
				return theSessions[i];
			}
		}
		return null;
	}
	
}
