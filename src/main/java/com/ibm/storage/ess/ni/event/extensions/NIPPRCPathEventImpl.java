/*
 * Decodes a raw byte buffer describing copy-services paths between two LSSs into identifier
 * objects, path records and, when path states change, one SNMP trap appended to snmpTrapList.
 * extractPPRCResourcePair must run first: it fills lssPair and the two MTMS strings, and
 * extractPPRCPathData reads all three. extractPPRCPathData then reads up to eight port pairs with
 * their old and optionally new states, and picks trap 100, 101 or 102 from the transitions and
 * from how many paths had old state 1. Listener types are built once per class and cached in
 * static fields.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathEvent;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathChangedData;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathData;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathStatus;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap100;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap101;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap102;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIFCPPortID;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.results.NILogicalPPRCPathChangedDataImpl;
import com.ibm.storage.ess.ni.results.NILogicalPPRCPathDataImpl;
import com.ibm.storage.ess.ni.results.NILogicalPPRCPathStatusImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Date;
import java.util.Vector;

public class NIPPRCPathEventImpl extends NICopyServicesEventImpl implements NIPPRCPathEvent {
	private static final long serialVersionUID = 1L;
	/**
	 * Caps the path loop at 8 and is also the gap between each path's old-state byte and its
	 * new-state byte.
	 */
	private static final int MAX_PATHS_PER_LSS = 8;

	/**
	 * Written by extractPPRCResourcePair and read by extractPPRCPathData; calling the second
	 * before the first throws a NullPointerException.
	 */
	private NIResourceIDPair lssPair = null;

	/**
	 * Each call to extractPPRCPathData adds at most one trap, and nothing in this class removes
	 * entries.
	 */
	protected Vector snmpTrapList = new Vector() ;
	/**
	 *  Default Constructor
	 */
	public NIPPRCPathEventImpl()
	{
		super();
	}
	/**
	 * Instantiate the NIPPRCPathEvent
	 *
	 * @param date the date
	 */
	public NIPPRCPathEventImpl( Date date )
	{
		super( date );
	}
	///////////////////////////////////////////////////////////////////////////
	// Listener registration methods
	///////////////////////////////////////////////////////////////////////////
	//
	//Listeners needed for the NIPPRCPathEvent
	private static Class[] listenerTypes = null;
	// listener class, loaded on first use
	static Class listenerClass;
	/** 
	 * This method returns an array of class objects reprsenting all of the valid 
	 * types of listener this event can send.
	 * 
	 * @return an array of class objects, each of which represents a listener type.   
	 */  
	public Class[] getListenerTypes()
	{
		// The static cache is shared by all instances, so the base-class list is captured on the
		// first call only.
		if ( listenerTypes == null )
			buildListenerTypes();

		return listenerTypes;
	}
	private void buildListenerTypes()
	{
		// first get the base class listeners
		Class[] baseListeners = super.getListenerTypes();

		// set up our listeners and copy the our listeners and the base class's additions to the end.
		listenerTypes = new Class[ baseListeners.length + 1 ];
		// This event's own listener takes slot 0, and the base listeners follow from slot 1.
		listenerTypes[0] = (listenerClass == null ? (listenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathEventListener")) : listenerClass);
		System.arraycopy( baseListeners, 0, listenerTypes, 1, baseListeners.length );
	}
	static Class classForName( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e )
		{
			// Converts the checked exception into an error with the original as its cause, so
			// callers need no throws clause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
		}
	}
	/**
	 * Fields sit at fixed offsets from base 28: SSID at 30, primary LSS byte at 40, secondary LSS
	 * at 41, secondary SSID at 42, secondary MTMS at 44 to 59 and secondary serial at 60. longAt
	 * is not read.
	 */
	protected NIResourceIDPair extractPPRCResourcePair( byte[] rawData, int longAt )
	{
		 final int MTMS_LEN = 16;
		 final int SSID_OFF = 2;
		 final int LSS1_OFF = 12;
		 final int LSS2_OFF = 13;
		 final int SSID2_OFF = 14;
		 final int MTMS2_OFF = 16;
		 final int SER2_OFF = 32;

		 NIByteArray rawDataArray = new NIByteArray() ;
		 rawDataArray.setByteArray( rawData );
		 rawDataArray.setBigEndian(true) ;

		 // the LSS data is read from fixed offsets
		 int idx = 28;
		 // The local MTMS comes from bytes 8 to 23 and is kept in a field so trap construction can
		 // reuse it.
		 localSFIMTMS = rawDataArray.extractString(8,MTMS_LEN);
		 NIESSID primaryESSID = new NIESSID(""+localSFIMTMS);

		 short ssid = rawDataArray.extractShort(idx+SSID_OFF);
		 // The mask reads the byte as unsigned, so 0xC8 gives LSS 200 rather than -56.
		 int lssnb = ((int)rawData[idx+LSS1_OFF])&0x00ff;
		 NILSSID primaryLSSID = new NILSSID(primaryESSID, lssnb, ssid);


		 lssnb = ((int)rawData[idx+LSS2_OFF])&0x00ff;
		 ssid=rawDataArray.extractShort(idx+SSID2_OFF) ;

		 // The secondary MTMS is stored in a field for the traps, and the serial is an 8-byte
		 // big-endian long.
		 secondaryMTMS = rawDataArray.extractString(idx+MTMS2_OFF,MTMS_LEN);
		 long ser = rawDataArray.extractLong(idx+SER2_OFF) ;
		 NIESSID secondaryESSID = new NIESSID(""+secondaryMTMS,ser);
		 NILSSID secondaryLSSID = new NILSSID(secondaryESSID, lssnb, ssid);

		 lssPair = new NIResourceIDPair(primaryLSSID, secondaryLSSID);
		 return lssPair;
	}

	private String localSFIMTMS  ;
	private String secondaryMTMS  ;

	/**
	 * Returns changed-path records when extractPathData is true, otherwise plain path records with
	 * old state only. Both arrays have one slot per path in the count byte.
	 */
	protected NILogicalPPRCPathData[] extractPPRCPathData( NIESSID primaryESSID, NIESSID secondaryESSID,
			   byte[] rawData, int longAt, boolean extractPathData )
	{
		Date now = new Date();
		int p2Healthy = 0 ;

		int numPaths = 0;
		int expectedNumberOfPaths = 0;


		final int now2 = 28;
		final int tno = 12+28;

		NILSSID primaryLSSID = (NILSSID) lssPair.getSource();
		NILSSID secondayLSSID = (NILSSID) lssPair.getTarget();
		NISnmpTrap ti = null;

		NIByteArray rawDataArray = new NIByteArray() ;
		rawDataArray.setByteArray( rawData );
		rawDataArray.setBigEndian(true) ;
		//get the Total Number of Paths
		expectedNumberOfPaths = ((int) rawData[now2+tno]) & 0xff;

		// All arrays are sized from the count byte at offset 68 (28 + 40).
		int[] fplist =  new int[expectedNumberOfPaths];
		NIHostPortID[] primaryHPortIDs = new NIHostPortID[expectedNumberOfPaths];
		int[] splist =  new int[expectedNumberOfPaths];
		NIResourceID[] secondaryHPortIDs = new NIResourceID[expectedNumberOfPaths];
		NILogicalPPRCPathStatus[] prevStatusList = new NILogicalPPRCPathStatus[expectedNumberOfPaths];
		Integer [] statusList = new Integer[expectedNumberOfPaths];
		NILogicalPPRCPathStatus[] statusList2 = new NILogicalPPRCPathStatus[expectedNumberOfPaths];

		NILogicalPPRCPathData[] pathData = new NILogicalPPRCPathData[expectedNumberOfPaths];
		NILogicalPPRCPathChangedData[] nilpcd = new NILogicalPPRCPathChangedData[expectedNumberOfPaths];

		boolean changeT101 = false, changeT102 = false;

		// Path i is read from these offsets: primary port at 72+2i, secondary port at 88+2i, old
		// state at 104+i and new state at 112+i.
		for( int i = 0; i<MAX_PATHS_PER_LSS && i<expectedNumberOfPaths; i++)
		{
			fplist[i] = rawDataArray.extractShort(now2+tno + 4 + 2*i);
			primaryHPortIDs[i] = new NIFCPPortID(primaryESSID, fplist[i]);

			splist[i] = rawDataArray.extractShort(now2+tno + 20 + 2*i);
			secondaryHPortIDs[i] = new NIFCPPortID(secondaryESSID, splist[i]);

			numPaths++;

			//Old Status
			prevStatusList[i] = new NILogicalPPRCPathStatusImpl(rawData[now2+tno+36 + i], false);
			// Keeps the raw signed old-state byte, which each trap receives.
			statusList[i] =  new Integer((int) rawData[now2+tno+36 + i]);

			//count the paths whose old status is 1
			if( prevStatusList[i].getPathState() == 1 )
			{
				// If 3 of 4 paths have old state 1, this ends at 3.
				p2Healthy++;
			}
			// Create path Data for logical pprc path event
			pathData[i] = new NILogicalPPRCPathDataImpl( primaryHPortIDs[i],  secondaryHPortIDs[i] , prevStatusList[i]);

			//Setup changed paths for logical pprc path changed event
			if( extractPathData )
			{
				//New Status
				statusList2[i] = new NILogicalPPRCPathStatusImpl(rawData[now2+tno+36+MAX_PATHS_PER_LSS + i], false);
				//	create changed 	data for logical pprc path changed  event
				nilpcd[i] = new NILogicalPPRCPathChangedDataImpl( primaryHPortIDs[i],  secondaryHPortIDs[i] , prevStatusList[i],statusList2[i]);
				// A path going from old state 2 to new state 1 sets changeT101, and the reverse
				// sets changeT102. Both can be set in one call.
				if (statusList2[i].getPathState() == 1	&&
						prevStatusList[i].getPathState() == 2  )
				{
					 changeT101 = true;
				}
				if (statusList2[i].getPathState() == 2 &&
					prevStatusList[i].getPathState() == 1 )
				{
					 changeT102 = true;
				}
			}
		}// for

		//decide which trap to raise
		if( (changeT101 || changeT102) && p2Healthy > 0 && p2Healthy < numPaths)
		{
			// Trap 100 is chosen when some path changed and the count of old-state-1 paths is
			// strictly between 0 and numPaths. Example: old states 1,2,2,2 with path 2 going 2 to
			// 1 gives count 1, and 0<1<4.
			ti = new NISnmpTrap100( now,  localSFIMTMS ,   secondaryMTMS ,primaryLSSID.getLSSNumber(),
				secondayLSSID.getLSSNumber(), nilpcd, statusList);
		}
		else
		if( changeT101 &&   p2Healthy == 0)
		{
			// Trap 101 is chosen when a 2-to-1 change happened and no path had old state 1.
			ti = new NISnmpTrap101(now, localSFIMTMS ,   secondaryMTMS ,primaryLSSID.getLSSNumber(),
				secondayLSSID.getLSSNumber(), nilpcd, statusList);
		}
		else
		if( changeT102 &&  p2Healthy == numPaths )
		{
			// Trap 102 is chosen when a 1-to-2 change happened and every path had old state 1.
			ti = new NISnmpTrap102(now, localSFIMTMS , secondaryMTMS ,primaryLSSID.getLSSNumber(),
				secondayLSSID.getLSSNumber(), nilpcd, statusList);
		}

		// If no condition matched, which is always so when extractPathData is false, no trap is
		// queued.
		if( ti != null )
		{
			snmpTrapList.add( ti );
		}

		//return the changed path data when it was requested
		if( extractPathData ) {
			return nilpcd;
		}
		else {
			return pathData;
		}

	}// extractPPRCPathData
}
