/*
 * Wraps the byte result of an Async PPRC status query and turns it, on first demand, into master
 * info objects keyed by session ID, plus a list of master/subordinate associations. The
 * constructor sets the bytes and the dataAvailable flag, and updateFrom2105Data does the same for
 * a packed int array. The flag getters read byte 0 directly. The count and enumeration getters
 * call the synchronized populateObjects and then serve the cached Hashtable and Vector. The parse
 * walks variable-length master records, each followed by 16-byte topology entries, then a trailing
 * block of 12-byte association entries, so every offset depends on the counts read before it.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCMasterInfo;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCStatus;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCStatusMasterSubordinateAssociation;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * Holds a master Async Peer to Peer Remote Copy (PPRC) status, parsed lazily from its raw data.
*/
public class NIAsyncPPRCStatusImpl extends NIAsyncPPRCResultImpl implements NIAsyncPPRCStatus,
	Serializable
{
	private final static Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCStatusImpl.class);
	
	private static final long serialVersionUID = 1L;
	private long code = 0;
	/**
	 * Packed ints read only by updateFrom2105Data, which unpacks them into actualRawData and then
	 * sets this field back to null so the unpacking happens once.
	 */
	private int[] rawData = null;
	private byte[] actualRawData;
	private NIByteArray byteArray;
	/**
	 * Built by populateObjects; maps each accessible master's NISessionID to its master info, so a
	 * repeated session ID keeps only the last entry parsed, and enumeration order follows the
	 * Hashtable rather than the data.
	 */
	private Hashtable masterInfoTable;
	/**
	 * Stays false until populateObjects finishes; updateFrom2105Data resets it so new bytes are
	 * parsed again on the next getter call.
	 */
	private boolean objectsPopulated;
	private Vector masterSubordinateAssociationVector;
	private int numMasters = 0;
	private int byteDataLength = 0;
	/**
	 * Set only when there is at least one byte and the result code is 0; when false, no
	 * NIByteArray exists, so every method that reads bytes checks this first.
	 */
	private boolean dataAvailable = false;
	
	// Static constants used for parsing the rawData array.
	private static final int INIT_SESSION_ID_POSITION = 6;
	/**
	 * Distance from a session record's start to its subordinate count byte; topology entries begin
	 * two bytes after that, so a record with n subordinates spans 132 + 2 + 16n bytes, with n
	 * treated as 1 when it is 0.
	 */
	private static final int SESSION_TO_NUMSUBORD_JUMP = 132;
	private static final int NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP = 2;
	private static final int NUM_BYTES_PER_TOPOLOGY = 16;
	private static final int NUM_BYTES_PER_ASSOCIATION = 12;
	private static final int INVALID_SESSION = 300;
	
	/**
	 * A nonzero code marks the result unsuccessful and leaves dataAvailable false even when bytes
	 * are supplied; a null array throws here because its length is read.
	 */
	public NIAsyncPPRCStatusImpl(byte[] rawData, long code)
	{
	
		super(code == 0, code);
		this.actualRawData = rawData;
		byteDataLength = actualRawData.length;
		if (byteDataLength > 0 && code == 0)
		{
			dataAvailable = true;
			byteArray = new NIByteArray(actualRawData);
		}
		objectsPopulated = false;
	}
	
	/**
	 * Replaces the byte data with the big-endian unpacking of rawData, four bytes per int, and
	 * re-derives byteDataLength, byteArray and dataAvailable; it does nothing when rawData is
	 * null.
	 */
	public void updateFrom2105Data()
	{
		if (rawData != null)
		{
			actualRawData = new byte[rawData.length * 4];
			int byteIndex = 0;
			// Load up the raw data 8 bits at a time, make sure we handle unsigned bytes correctly.
		    for (int i = 0; i < rawData.length; i++)
			{
				// Each int is split most significant byte first, e.g. 0x12345678 becomes 0x12,
				// 0x34, 0x56, 0x78; the mask and unsigned shift keep the sign bit from spreading
				// into the lower bytes.
				actualRawData[byteIndex++] = (byte)((
					rawData[i] & 0xFF000000) >>> 24);
				actualRawData[byteIndex++] = (byte)((
					rawData[i] & 0x00FF0000) >>> 16);
				actualRawData[byteIndex++] = (byte)((
					rawData[i] & 0x0000FF00) >>> 8);
				actualRawData[byteIndex++] = (byte)((
					rawData[i] & 0x000000FF));
			}
			rawData = null;
			byteDataLength = actualRawData.length;
			if (byteDataLength > 0 && this.getCode() == 0)
			{
				byteArray = new NIByteArray(actualRawData);
				dataAvailable = true;
			}
			objectsPopulated = false;		
		}
	}
	
	public byte[] getRawData()
	{
		return actualRawData;
	}
	
	/**
	 * Parses the bytes into masterInfoTable and masterSubordinateAssociationVector; the
	 * method-level locals hold one master's values at a time and are overwritten for the next, and
	 * only values read for the current accessible session reach its master info.
	 */
	private synchronized void populateObjects()
	{
		NISessionID sessionID = null;
		
		int subRelationship = 0;
		int reasonCSS = 0;
		int reasonH1Reason = 0;
		int subordinateState = 0;
		int additionalInformation = 0;
		int asyncOption = 1;
		int lastResponseCode = 0;
		long hwMessageCount = 0;
		long failoverTimestamp = 0;
		int posDeviceCount = 0;
		int channelsTotal = 0;
		int channelsInvalid = 0;
		int channelsDisabled = 0;
		int devicesPendingHardError = 0;
		int reconfiguredDevices = 0;
		NIAsyncPPRCCGFailureInfoImpl oldestFailureInfo = null;
		NIAsyncPPRCCGFailureInfoImpl mostUrgentFailureInfo = null;
		NIAsyncPPRCCGFailureInfoImpl youngestFailureInfo = null;
		String hostConnectionCodesBufferCKD = null;
		String epochTimestamp = null;
		long averageDeviceCollision = 0;
		int numDrains = 0;
		NIAsyncPPRCMasterInfo NIAsyncPPRCMasterInfo;
		Vector masterSubVector;
		// The flag is checked again inside the lock so two threads that both saw it false do not
		// both rebuild the table and vector.
		if (!objectsPopulated)
		{

			masterInfoTable = new Hashtable();
			masterSubordinateAssociationVector = new Vector();

			// Without usable data the object is still marked populated, with an empty table and
			// vector, so the getters return empty results.
			if(!dataAvailable)
			{
				objectsPopulated = true;
				return;
			}
	
			// We need to verify that the returned data is an entire structure, meaning we have
			// some valid data beyond the configuration flags.
			if (byteArray.getIntValueFromBytes(2, 3) - 1 > 3)
			{
				// Now we need to pull out the actual data
				numMasters = byteArray.getByteAsInt(4);
				// The test above accepts only data lengths (bytes 2-3) above 4, the same limit
				// toString uses, and byte 4 gives the master count; session records start at byte
				// 6, and this index is moved past each record in turn.
				int indexToCurrentSession = INIT_SESSION_ID_POSITION;
				for (int i = 0; i < numMasters; i++)
				{
					try
					{
						// Bit 4 of the byte just before a session record flags it inaccessible;
						// such a session is neither parsed nor stored, but its subordinate count
						// is still read so the index can move past it.
						boolean isSessionInaccessible = 
							byteArray.bitIsSet(
							indexToCurrentSession - 1, 4);
						if(!isSessionInaccessible)
						{
							sessionID = new NISessionID(64,
								byteArray.getByteAsInt(indexToCurrentSession + 1));
						
							lastResponseCode = byteArray.getByteAsInt(indexToCurrentSession + 2);
							channelsTotal = byteArray.getIntValueFromBytes(indexToCurrentSession + 4,
								indexToCurrentSession + 5);
							channelsInvalid = byteArray.getIntValueFromBytes(indexToCurrentSession + 6,
								indexToCurrentSession + 7);
							channelsDisabled = byteArray.getIntValueFromBytes(indexToCurrentSession + 8,
								indexToCurrentSession + 9);
							// Average device collision and any failover timestamp other than 0 or
							// -1 are scaled by 1000; a failover timestamp of 0 or -1 is reported
							// as -1, so -1 is the single "none" value callers see.
							averageDeviceCollision = 1000 * byteArray.extractLong(indexToCurrentSession + 10);
							asyncOption = byteArray.getByteAsInt(indexToCurrentSession + 3);
							failoverTimestamp = byteArray.extractLong(indexToCurrentSession + 18);
							if(failoverTimestamp != -1 && failoverTimestamp != 0)
							{
								failoverTimestamp *= 1000;
							}
							else
							{
								failoverTimestamp = -1;
							}
							// The mask reads the 4-byte message count as unsigned, e.g. 0xFFFFFFFF
							// yields 4294967295 rather than -1.
							hwMessageCount = 0xFFFFFFFFL & byteArray.extractInt(indexToCurrentSession + 22);
							posDeviceCount = byteArray.extractInt(indexToCurrentSession + 26);
							numDrains = byteArray.getByteAsInt(indexToCurrentSession + 30);
							reconfiguredDevices = byteArray.extractInt(indexToCurrentSession + 34);
							devicesPendingHardError = byteArray.extractInt(indexToCurrentSession + 38);
							
							// Each of the three failure blocks takes 16 bytes: a 10-byte EBCDIC
							// string, a year byte, a two-byte day of year and a time-of-day byte,
							// starting at offsets 74, 90 and 106.
							hostConnectionCodesBufferCKD = byteArray.getSerialFromEbcidBytes(
								indexToCurrentSession + 74, indexToCurrentSession + 83);
							
							int oldestFailureYear = byteArray.getByteAsInt(
								indexToCurrentSession + 84);
							int oldestFailureDOY = byteArray.getIntValueFromBytes(
								indexToCurrentSession + 86, indexToCurrentSession + 87);
							int oldestFailureTOD = byteArray.getByteAsInt(
								indexToCurrentSession + 88);
							oldestFailureInfo = 
								new NIAsyncPPRCCGFailureInfoImpl(hostConnectionCodesBufferCKD, 
									oldestFailureYear, oldestFailureDOY, oldestFailureTOD);
	
							hostConnectionCodesBufferCKD = byteArray.getSerialFromEbcidBytes(
								indexToCurrentSession + 90, indexToCurrentSession + 99);
							
							int mostUrgentFailureYear = byteArray.getByteAsInt(
								indexToCurrentSession + 100);
							int mostUrgentFailureDOY = byteArray.getIntValueFromBytes(
								indexToCurrentSession + 102, indexToCurrentSession + 103);
							int mostUrgentFailureTOD = byteArray.getByteAsInt(
								indexToCurrentSession + 104);
							mostUrgentFailureInfo =
								new NIAsyncPPRCCGFailureInfoImpl(hostConnectionCodesBufferCKD, 
									mostUrgentFailureYear, mostUrgentFailureDOY, mostUrgentFailureTOD);
	
							hostConnectionCodesBufferCKD = byteArray.getSerialFromEbcidBytes(
								indexToCurrentSession + 106, indexToCurrentSession + 115);
							
							int youngestFailureYear = byteArray.getByteAsInt(
								indexToCurrentSession + 116);
							int youngestFailureDOY = byteArray.getIntValueFromBytes(
								indexToCurrentSession + 118, indexToCurrentSession + 119);
							int youngestFailureTOD = byteArray.getByteAsInt(
								indexToCurrentSession + 120);
							youngestFailureInfo = 
								new NIAsyncPPRCCGFailureInfoImpl(hostConnectionCodesBufferCKD, 
									youngestFailureYear, youngestFailureDOY, youngestFailureTOD);
							epochTimestamp = byteArray.getSerialFromEbcidBytes(
								indexToCurrentSession + 122, indexToCurrentSession + 131);
							additionalInformation = byteArray.getByteAsInt(indexToCurrentSession + 133);
						}
						// Read for every session, accessible or not, because this count alone
						// decides how far the index moves.
						int totalSubordinates = byteArray.getByteAsInt(indexToCurrentSession +
							SESSION_TO_NUMSUBORD_JUMP);
						
						if(!isSessionInaccessible)
						{	
							masterSubVector = new Vector();
							for(int j = 0; j < totalSubordinates; ++j)
							{
								// Topology entry j starts at index + 134 + 16j and holds a
								// two-byte relationship, a two-byte reason, a reason byte, a state
								// byte and a 10-byte EBCDIC string at +6 to +15.
								subRelationship = byteArray.getIntValueFromBytes(indexToCurrentSession +
									(SESSION_TO_NUMSUBORD_JUMP + NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP +
									(j*NUM_BYTES_PER_TOPOLOGY)), (indexToCurrentSession +
									(SESSION_TO_NUMSUBORD_JUMP + NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP +
									(j * NUM_BYTES_PER_TOPOLOGY) + 1)));
								reasonCSS = byteArray.getIntValueFromBytes(indexToCurrentSession +
									(SESSION_TO_NUMSUBORD_JUMP + NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP +
									(j*NUM_BYTES_PER_TOPOLOGY) + 2), indexToCurrentSession +
									(SESSION_TO_NUMSUBORD_JUMP + NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP +
									(j*NUM_BYTES_PER_TOPOLOGY) + 3));
								reasonH1Reason = byteArray.getByteAsInt(indexToCurrentSession +
									(SESSION_TO_NUMSUBORD_JUMP + NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP +
									(j*NUM_BYTES_PER_TOPOLOGY) + 4));
								subordinateState = byteArray.getByteAsInt(indexToCurrentSession +
									(SESSION_TO_NUMSUBORD_JUMP + NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP +
									(j*NUM_BYTES_PER_TOPOLOGY) + 5));
								hostConnectionCodesBufferCKD = byteArray.getSerialFromEbcidBytes(indexToCurrentSession +
									(SESSION_TO_NUMSUBORD_JUMP + NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP +
									(j*NUM_BYTES_PER_TOPOLOGY) + 6), indexToCurrentSession + 
									(SESSION_TO_NUMSUBORD_JUMP + NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP + 
									(j*NUM_BYTES_PER_TOPOLOGY) + 15));
								NIAsyncPPRCMasterSubordinateInfoImpl masterSubordinateInfo =
									new NIAsyncPPRCMasterSubordinateInfoImpl(this.code, subRelationship,
										reasonCSS, reasonH1Reason, subordinateState, hostConnectionCodesBufferCKD);
								masterSubVector.add(masterSubordinateInfo);	
							}
									
							NIAsyncPPRCMasterInfo = new NIAsyncPPRCMasterInfoImpl(this.code, sessionID,
								channelsTotal,
								channelsInvalid,
								channelsDisabled,
								averageDeviceCollision,
								lastResponseCode,
								isSessionInaccessible,
								asyncOption,
								failoverTimestamp,
								hwMessageCount,
								posDeviceCount,
					    		numDrains,
								reconfiguredDevices,
								devicesPendingHardError,
								oldestFailureInfo,
								mostUrgentFailureInfo, 
								youngestFailureInfo,
								epochTimestamp,
								masterSubVector,
								additionalInformation
							);		
							masterInfoTable.put(sessionID, NIAsyncPPRCMasterInfo);
						}
	
						// A session without subordinates still occupies one topology entry.
						if(totalSubordinates == 0)
						{
							indexToCurrentSession = indexToCurrentSession +
								SESSION_TO_NUMSUBORD_JUMP +
								NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP + NUM_BYTES_PER_TOPOLOGY;
						}
						else
						{
							// With n subordinates the next record starts 134 + 16n bytes on; e.g.
							// a record at 6 with two subordinates puts the next record at 172.
							indexToCurrentSession = indexToCurrentSession +
								(SESSION_TO_NUMSUBORD_JUMP + NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP +
								(totalSubordinates*NUM_BYTES_PER_TOPOLOGY));
						}
					}
					catch(NIParameterInvalidServerException e)
					{
						// A session ID that the NISessionID constructor rejects is logged, and
						// that master is not stored.
						logger.throwable(e);
						logger.error("Invalid parameter for NISessionID");
					}
				}
				// With no masters, the code skips one empty record of 134 + 16 bytes, so the
				// association block is read at 156 rather than at 6.
				if(numMasters == 0)
				{
					indexToCurrentSession = indexToCurrentSession +
						SESSION_TO_NUMSUBORD_JUMP + NUMSESSIONS_TO_TOPOLOGYDATASECTION_JUMP +
						NUM_BYTES_PER_TOPOLOGY;
				}
				// Association block layout: a count byte, then bit 4 of the next byte flags the
				// whole block inaccessible, in which case no associations are added; entry k
				// starts at index + 3 + 12k with a session byte followed by a 10-byte EBCDIC
				// sequence string.
				int totalNumberSSnS = byteArray.getByteAsInt(indexToCurrentSession);
				boolean isSSnSInaccessible = 
					byteArray.bitIsSet(indexToCurrentSession + 1, 4); 

				if(!isSSnSInaccessible)
				{	
					for(int k = 0; k < totalNumberSSnS; ++k)
					{
				
						try
						{
							NISessionID associationSessionID =
								new NISessionID(64, byteArray.getByteAsInt(indexToCurrentSession +
											3 + (k*NUM_BYTES_PER_ASSOCIATION)));
							String sequenceNumber = byteArray.getSerialFromEbcidBytes(indexToCurrentSession + 4 +
								(k*NUM_BYTES_PER_ASSOCIATION),
								indexToCurrentSession + 13 + (k* NUM_BYTES_PER_ASSOCIATION));
				
							NIAsyncPPRCStatusMasterSubordinateAssociation masterSubAssociation = 
								new NIAsyncPPRCStatusMasterSubordinateAssociationImpl(code, 
									isSSnSInaccessible, associationSessionID, sequenceNumber);
				
							masterSubordinateAssociationVector.add(masterSubAssociation);
						}
						catch(NIParameterInvalidServerException e)
						{
							logger.throwable(e);
							logger.error("Invalid parameter for NISessionID");
						}
					}
				}
			}						
			objectsPopulated = true;
		}
	}

	/* Returns true if this Async PPRC Status Result indicates that the inspected storage server 
	 * is not configured 
	 */
	public boolean isNotConfigured()
	{
		// With no usable data, all four flag getters answer true, so callers see the server as
		// unconfigured and its data as inaccessible; otherwise each getter reads one bit of byte
		// 0.
		if(dataAvailable)
		{
			return byteArray.bitIsSet(0, 0);
		}
		else
		{
			return true;
		}		
	}
	
   /**	
	 * Returns true if this status result indicates that there is inaccessible data 
	 */
	public boolean inaccessibleData()
	{
		if(dataAvailable)
		{
			return byteArray.bitIsSet(0, 4);
		}
		else
		{
			return true;
		}
	}
	
   /**
	* Returns true if this status result indicates that there is data inaccessible for the master 
	* sessions 
	*/
	public boolean dataInaccessibleForMasters()
	{
		if(dataAvailable)
		{
			return byteArray.bitIsSet(0, 5);
		}
		else
		{
			return true;		
		}
	}

   /**
	* Returns true if this status result indicates that there is inaccessible data for the 
	* subordinate session 
    */
	public boolean subordDataInaccessible()
	{
		if(dataAvailable)
		{
			return byteArray.bitIsSet(0, 6);
		}
		else
		{
			return true;
		}
	}

   /** 
	* Returns the binary value of the data_length bytes (bytes 2 and 3 of the result)
	*/
	public int getDataLength()
	{
		if(dataAvailable)
		{
			return byteArray.getIntValueFromBytes(2, 3);
		}
		else
		{
			return 0;
		}
	}

   /** 
	* Returns the number of master ESSs.
	*/
	public int getNumberOfMasters()
	{
		// Counts and enumerations need the parsed objects; numMasters stays 0 when the data is
		// missing or too short.
		if(!objectsPopulated)
		{
			populateObjects();
		}
		return numMasters;
	}

   /**
	* Returns an enumeration of MasterInfo objects.
	*/
	public java.util.Enumeration getPPRCMasterInfoEnum()
	{
		if(!objectsPopulated)
		{
			populateObjects();
		}
		// Enumerates values in Hashtable order, which need not match the order of the masters in
		// the data.
		return masterInfoTable.elements();
	}

   /** 
	* Returns the master info for the given NISessionID or null if not in table
	*/
	public NIAsyncPPRCMasterInfo getPPRCMasterInfo(NISessionID sessionID)
	{
		NIAsyncPPRCMasterInfo masterInfo = null;

		if(!objectsPopulated)
      	{
			populateObjects();
		}
		// Returns null both for unknown session IDs and when parsing found no data.
		if(masterInfoTable.containsKey(sessionID))
		{
			masterInfo = (NIAsyncPPRCMasterInfo)masterInfoTable.get(sessionID);
		}
		return masterInfo;
	}
	
	/**
	 * Returns an enumeration of the available NISessionID objects
	 */
	public java.util.Enumeration getSessionIDs()
	{
		if(!objectsPopulated)
		{
			populateObjects();
		}
		return masterInfoTable.keys();
	}	
	
   /** 
 	 * Gets the number of master/subordinate associations
 	 */
	public int getNumberMasterSubordinateAssociations()
	{
		if(!objectsPopulated)
		{
			populateObjects();
		}
		return masterSubordinateAssociationVector.size();
	}
	
   /** 
 	 * Returns an enumeration of NIAsyncPPRCStatusMasterSubordinateAssociations
 	 */
	public java.util.Enumeration getMasterSubordinateAssociations()
	{
		if(!objectsPopulated)
		{
			populateObjects();
		}
		return masterSubordinateAssociationVector.elements();
	}

	/* Displays the Status results in a readable format */
	public java.lang.String toString()
	{
		try
		{
			StringBuffer result=new StringBuffer();

			result.append("Result of x51 query: \n");
			if(!dataAvailable)
			{
				result.append("No rawData available or query is not successful.");
				return (result.toString());
			}
			int byteLoc = 0;
			Enumeration masterInfoEnum;
			
			// print out the Async PPRC Status flags
			int configFlag = 0xFF & byteArray.extractByte(byteLoc);
			result.append("Async PPRC Status flags: " + Integer.toHexString(configFlag) +"\n");

			// print out the number of data bytes
			int numberOfDataBytes = byteArray.getIntValueFromBytes(2, 3);
			result.append("Number of Data bytes: " + numberOfDataBytes +"\n\n");

			// pull out and print out the table if one is available
			if(numberOfDataBytes > 4)
			{
				// Print out number of masters
				result.append("Number of Master ESSs: " + byteArray.getByteAsInt(4));
				// Print out the master information
				int masterNumber = 0;

				// This call also runs populateObjects, which must happen before
				// masterSubordinateAssociationVector.size() below, because that vector is null
				// until the first parse.
				masterInfoEnum = this.getPPRCMasterInfoEnum();
					while(masterInfoEnum.hasMoreElements())
					{
						NIAsyncPPRCMasterInfo results = 
							(NIAsyncPPRCMasterInfo)masterInfoEnum.nextElement();
						result.append("\nMaster ESS Number:["+ masterNumber++ +"] "+ results + "\n");	
					}
					result.append("Number of Master/Subordinate Associations: " + 
						masterSubordinateAssociationVector.size() + "\n");
					Enumeration mstrSubAssocEnum = this.getMasterSubordinateAssociations();
					int subAssocEnumNumber = 0;
					while (mstrSubAssocEnum.hasMoreElements())
					{
						NIAsyncPPRCStatusMasterSubordinateAssociation results = 
							(NIAsyncPPRCStatusMasterSubordinateAssociation)mstrSubAssocEnum.nextElement();
						result.append("Master/Subordinate Association Information:["+
							subAssocEnumNumber++ +"] \n" + results + "\n");
						}
					}
			return result.toString();
		}
		catch (Exception e)
		{
			logger.throwable(e);
			// Any exception while formatting is logged, and the literal ERROR is returned in place
			// of a partial report.
			return "ERROR";
		}
	}

}
