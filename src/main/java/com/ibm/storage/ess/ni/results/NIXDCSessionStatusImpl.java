/*
 * Wraps the raw byte response of an XDC session status query for one LSS and parses it lazily into
 * per-session and per-volume result objects. The constructor keeps the bytes and marks data
 * available only for a non-empty array with a zero code. getNumSessions and inaccessibleData read
 * the header bytes directly. The first call to a session getter runs populateObjects, which walks
 * the session records and their device blocks to fill sessionInfoTable. updateFrom2105Data can
 * replace the bytes and clears objectsPopulated so the next getter parses again.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIXDCSessionInfo;
import com.ibm.storage.ess.ni.application.results.NIXDCSessionStatus;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.io.Serializable;
import java.util.Enumeration;

public class NIXDCSessionStatusImpl extends NIXDCResultImpl implements
		NIXDCSessionStatus, Serializable {
	private static final Logger logger=NILoggerFactory.getLogger(NIXDCSessionStatusImpl.class);

	private static final long serialVersionUID=1l;

	/**
	 * Byte offsets in the response: the session count is at byte 2, the flag byte at byte 3, and
	 * the first session record starts at byte 4; the jump values step from one field of a record
	 * to the next.
	 */
	private static final int LOCATION_OF_NUMBER_OF_SESSIONS_ON_LSS=2;
	private static final int NUMDEVICES_TO_DEVICEBLOCK_JUMP=2;
	private static final int INIT_SESSION_ID_POSITION=4;
	private static final int SESSION_ID_TO_SESSION_STATUS_JUMP=3;
	private static final int SESSION_STATUS_TO_NUMDEVICES_JUMP=1;
	private static final int DEVICEBLOCK_TO_PRIMARY_STATUS_JUMP=3;
	private static final int BYTE_OFFSET_FOR_FLAGS=3;
	private static final int BIT_OFFSET_FOR_INACCESSIBLE_FLAG=4;

	//this will NOT be used!
	private int[] rawData=null;

	//this is the array that will be used for interpreting rawData
	private byte[] actualRawData;

	//this is the byte array object for data manipulation
	private NIByteArray byteArray;

	//boolean to check if data structure has been parsed and populated
	private boolean objectsPopulated;

	/**
	 * Maps each NISessionID to its NIXDCSessionInfoImpl; it stays null until populateObjects runs,
	 * so every reader calls that first.
	 */
	private java.util.Hashtable sessionInfoTable;

	private boolean success;

	private long code;

	//bytedatalength
	private int byteDataLength=0;
	/**
	 * True only for a non-empty response with a zero code; the header reads check it, and without
	 * it populateObjects sees zero sessions, so byteArray, null otherwise, is never read.
	 */
	private boolean dataAvailable=false;

	/**
	 * Combined with each device's LSS byte to build its NILSSID, so a new value from setEssID
	 * affects only volume IDs built after the change.
	 */
	private NIESSID essID;
	

	/**
	 * Creates a new instance of NIXDCSessionStatusImpl 
	 * 
	 * @param init 
	 * @param code 
	 */
	public NIXDCSessionStatusImpl(byte[] init,long code, NIESSID essID)
	{
		// Success means a zero code and nothing else; a null init makes the length read below
		// throw NullPointerException.
		super((code==0L),code);
		this.success=(code==0L);
		this.code=code;

		actualRawData=init;
		this.essID=essID;
		byteDataLength=actualRawData.length;
		if(byteDataLength>0&&code==0)
		{
			dataAvailable=true;
			byteArray=new NIByteArray(actualRawData);
		}
		objectsPopulated=false;
	}

	/**
	 * Synchronized and rechecks objectsPopulated, so concurrent first calls from the getters build
	 * the table only once.
	 */
	private synchronized void populateObjects()
	{
		if(!objectsPopulated)
		{
			int currentPos=INIT_SESSION_ID_POSITION;
			int numSessions=getNumSessions();
			sessionInfoTable=new java.util.Hashtable();
			for(int i=0;i<numSessions;i++)
			{
				try {
					// The session number is the record's second byte; for the first record at
					// offset 4 it is byte 5, the status byte is 7, the device count spans 8 and 9,
					// and device blocks begin at 10.
					int currentSessionNumber=byteArray.getByteAsInt(currentPos+1);
					NISessionID currentSession=new NISessionID(64,currentSessionNumber);
					
					currentPos=currentPos+SESSION_ID_TO_SESSION_STATUS_JUMP;
					// Bits 1 and 2 of the status byte select the state; when both are set neither
					// flag2 nor flag3 holds, so the session is reported as 0.
					boolean flag1=!byteArray.bitIsSet(currentPos,1)
						&&!byteArray.bitIsSet(currentPos,2);
					boolean flag2=!byteArray.bitIsSet(currentPos,1)
						&&byteArray.bitIsSet(currentPos,2);
					boolean flag3=byteArray.bitIsSet(currentPos,1)
						&&!byteArray.bitIsSet(currentPos,2);
					// 1 = join pending, 2 = remove pending, 0 = active session
					int sessionStatus= flag2 ? 1 : (flag3 ? 2 : 0);
				
					currentPos=currentPos+SESSION_STATUS_TO_NUMDEVICES_JUMP;
					int numDevices=byteArray.getIntValueFromBytes(currentPos, currentPos+1);
					currentPos=currentPos+NUMDEVICES_TO_DEVICEBLOCK_JUMP;

					java.util.Hashtable volInfoTable=new java.util.Hashtable();
				
					// Each device block is 6 bytes: LSS, volume, status, primary flags, secondary
					// flags and one more byte. For example, a block at offset 10 has its secondary
					// flags at 14, and the next block starts at 16.
					for(int j=0;j<numDevices;j++)
					{
						int currentLSSNumber=byteArray.getByteAsInt(currentPos);
						NILSSID currentLSS=new NILSSID(essID,currentLSSNumber);
						// The volume status byte is third in the block (offset +2) and is read
						// before currentPos moves; NIXDCSessionVolumeInfoImpl decodes its bits.
						byte currentVolumeStatus=byteArray.extractByte(currentPos+NUMDEVICES_TO_DEVICEBLOCK_JUMP);

						int volNumber=byteArray.getByteAsInt(currentPos+1);
						NIVolumeID currentVolume=new NIVolumeID(currentLSS,volNumber);

						//primary flags byte follows the three-byte device block
						currentPos=currentPos+NUMDEVICES_TO_DEVICEBLOCK_JUMP+1;
						// Bits 6 and 7 give four exclusive states, so exactly one of the four
						// flags is true: neither bit is simplex, only 7 is copy pending, only 6 is
						// full duplex, both is suspended.
						boolean primarySimplex=(!byteArray.bitIsSet(currentPos,6)&&!byteArray.bitIsSet(currentPos,7));
						
						
						boolean primaryCopyPending=(!byteArray.bitIsSet(currentPos,6)&&byteArray.bitIsSet(currentPos,7));
						
						
						boolean primaryFullDuplex=(byteArray.bitIsSet(currentPos,6)&&!byteArray.bitIsSet(currentPos,7));
						
						
						boolean primarySuspended=(byteArray.bitIsSet(currentPos,6)&&byteArray.bitIsSet(currentPos,7));
						

						currentPos=currentPos+1;
						//secondary flags byte follows the primary flags byte
						boolean secondarySimplex=(!byteArray.bitIsSet(currentPos,6)&&!byteArray.bitIsSet(currentPos,7));
						
						
						boolean secondaryCopyPending=(!byteArray.bitIsSet(currentPos,6)&&byteArray.bitIsSet(currentPos,7));
						
						
						boolean secondaryFullDuplex=(byteArray.bitIsSet(currentPos,6)&&!byteArray.bitIsSet(currentPos,7));
						
						
						boolean secondarySuspended=(byteArray.bitIsSet(currentPos,6)&&byteArray.bitIsSet(currentPos,7));

						volInfoTable.put(currentVolume,
								new NIXDCSessionVolumeInfoImpl(success,code,currentVolume,currentSession,currentVolumeStatus,primarySimplex,primaryCopyPending,primaryFullDuplex,primarySuspended,secondarySimplex,secondaryCopyPending,secondaryFullDuplex,secondarySuspended));

						// Skips the secondary flags byte and the block's last byte and lands on the
						// next device block or session record.
						currentPos=currentPos+2;
					
					}
					
					NIXDCSessionInfoImpl xdcSession = new NIXDCSessionInfoImpl(success,code,currentSession,sessionStatus,volInfoTable);
					sessionInfoTable.put(currentSession,xdcSession);
				}
				catch (NIParameterInvalidServerException e) {
					// A session whose identifier cannot be built is logged and left out of the
					// table, and the loop goes on to the next session.
					logger.throwable(e);
					logger.error("this should never happen... XDC_SESSION is invalid");
				}
				
			}
			objectsPopulated=true;
		}
	}

	/**
	 * Unpacks each int in rawData big-endian into four bytes, so 0x0A0B0C0D becomes 0A 0B 0C 0D.
	 * It then rebuilds byteArray and clears objectsPopulated so the next getter parses the new
	 * bytes.
	 */
	public void updateFrom2105Data()
	{
		if(rawData!=null)
		{
			actualRawData=new byte[rawData.length*4];

			int k=0;
			for(int i=0;i<rawData.length;i++)
			{
				actualRawData[k++]=(byte)((rawData[i]&0xFF000000)>>>24);

				actualRawData[k++]=(byte)((rawData[i]&0x00FF0000)>>>16);

				actualRawData[k++]=(byte)((rawData[i]&0x0000FF00)>>>8);

				actualRawData[k++]=(byte)(rawData[i]&0x000000FF);
			}
			rawData=null;
			byteDataLength=actualRawData.length;
			if(byteDataLength>0&&getCode()==0)
			{
				byteArray=new NIByteArray(actualRawData);
				dataAvailable=true;
			}
			objectsPopulated=false;
		}
	}

	public byte[]getRawData()
	{
		return actualRawData;
	}

	/**
	 * Reads bit 4 of byte 3; with no data available the data is reported as inaccessible.
	 */
	public boolean inaccessibleData() {
		if(dataAvailable)
		{			
			return byteArray.bitIsSet(BYTE_OFFSET_FOR_FLAGS,BIT_OFFSET_FOR_INACCESSIBLE_FLAG);
		}
		return true;
	}

	public int getNumSessions()
	{
		// Also returns 0 when the array is too short to reach byte 2, such as a two-byte response.
		if(dataAvailable&&actualRawData.length>LOCATION_OF_NUMBER_OF_SESSIONS_ON_LSS)
		{
			return byteArray.getByteAsInt(LOCATION_OF_NUMBER_OF_SESSIONS_ON_LSS);
		}
		else
			return 0;
	}

	public java.util.Enumeration getXDCSessionInfoEnumeration()
	{
		if (!this.objectsPopulated) populateObjects();
		return this.sessionInfoTable.elements();
	}

	public NIXDCSessionInfo getXDCSessionInfo(NISessionID session)
	{
		NIXDCSessionInfo rtnval=null;
		if (!this.objectsPopulated) populateObjects();
		if(sessionInfoTable.containsKey(session)){
			rtnval=(NIXDCSessionInfo)sessionInfoTable.get(session);
		}
		return rtnval;
	}

	public java.util.Enumeration getSessionIDs()
	{
		if (!this.objectsPopulated) populateObjects();
		return this.sessionInfoTable.keys();
	}

	public String toString(){
		try{
			StringBuffer rtnval=new StringBuffer();
			
			rtnval.append("XDC Session and Device Status: \n");
			rtnval.append(super.toString()+"\n");
			if(dataAvailable){
				// When the data is flagged inaccessible, only the header lines are printed; any
				// exception is logged and "ERROR" is returned.
				if(!inaccessibleData()){
					rtnval.append("Number of Session in the LSS: "+getNumSessions()+"\n\n");
					Enumeration sessions=this.getSessionIDs();
					NIXDCSessionInfoImpl currentSession;
					if(sessions!=null){
						while(sessions.hasMoreElements()){
							currentSession=(NIXDCSessionInfoImpl)this.getXDCSessionInfo((NISessionID)sessions.nextElement());
							rtnval.append(currentSession+"\n");
						}
					}
				}
			}else{
				rtnval.append("No rawData available or query is not successful");
			}
			return rtnval.toString();
		}catch(Exception e){
			logger.throwable(e);
		}
		return "ERROR";
	
	}

	public NIESSID getEssID() {
		return this.essID;
	}

	public void setEssID(NIESSID essID) {
		this.essID=essID;
	}
}
