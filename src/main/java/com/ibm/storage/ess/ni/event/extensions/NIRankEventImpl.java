package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIRankEvent;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

/**
 * Event for a rank; decodes a fixed-layout rank record from a byte buffer and chains its listener
 * type ahead of those of NIEventImpl.
 */
public class NIRankEventImpl extends NIEventImpl implements NIRankEvent, NIEventExtractionConstants {
	private static final long serialVersionUID = 1L;

	private static Class[] listenerTypes = null;

	
	/**
	 * Reads one rank record starting at startindex; the record takes 18+4+17+4+4+4+4+4+4+9+32+32+9
	 * = 145 bytes, and dataindex ends just past it.
	 */
	protected NIRank extractNIRank(NIByteArray data, int startindex, boolean isBigEndian ) {
		Object entity = null;
		int dataindex = 0;
           
        //get the ESS ID string data
		dataindex = startindex;
		String essID = data.extractString(dataindex, 18);
		dataindex += 18;
		
		//create the NIESSID and NIRankID objects
		NIESSID essid = new NIESSID(essID);
		NIRankID rankID = new NIRankID(essid, data.extractInt(dataindex));
		dataindex += 4;
		
		
		//get the cageName string data
		String cageName = data.extractString(dataindex, 17);
		dataindex += 17;
		
		//skip 4 bytes
		dataindex += 4;
		
		//get extent pool ID
		NIExtentPoolID extentPoolID =  new NIExtentPoolID(essid, data.extractInt(dataindex));
		dataindex += 4;
		
		//get block
		int block = data.extractInt(dataindex);
		dataindex += 4;
		
		//get extenttype
		NIExtentType extentType = NIOptionConverter.toNIExtentType(data.extractInt(dataindex));
		dataindex += 4;
		
		//get the state
		int state = data.extractInt(dataindex);
		dataindex += 4;
		
		//skip 4 bytes
		dataindex += 4;
		
		//RAIDType
		NIRaidType raidType = NIOptionConverter.toNIRaidType(data.extractString(dataindex, 9));
		dataindex += 9;
		
		//Building objects for the nested arrays; only the IDs before the first -1 are used
			int arrayIDs[] = new int[8];
			int arrayCount = 0;
			
			int nullTopIndex = 0;
			
			for (int i = 0; i < 8; i++) {
				arrayIDs[i] = data.extractInt(dataindex + (i * 4));

				if (nullTopIndex == 0 && arrayIDs[i] != -1) {
					++arrayCount;
				} else if (arrayIDs[i] == -1) {
					nullTopIndex = 1;
				}
			}

			// The array holds only the ids before the first -1, so it is empty when slot 0 is -1.
			NIArrayID array_IDs[] = new NIArrayID[arrayCount];

			for (int i = 0; i < array_IDs.length; i++) {
				array_IDs[i] = new NIArrayID(essid, arrayIDs[i]);
			}

		
		// The cursor moves past all eight slots, whatever arrayCount is, so the fields that follow
		// stay aligned.
		dataindex += 32;
		
		//set the first driveslot
		int driveSlot1 = data.extractInt(dataindex);
		dataindex += 4;
		
		//set the Second driveslot
		int driveSlot2 = data.extractInt(dataindex);
		dataindex += 4;
		
		//set the Third driveslot
		int driveSlot3 = data.extractInt(dataindex);
		dataindex += 4;
		
		//set the Fourth driveslot
		int driveSlot4 = data.extractInt(dataindex);
		dataindex += 4;
		
		//set the Fifth driveslot
		int driveSlot5 = data.extractInt(dataindex);
		dataindex += 4;
		
		//set the Sixth driveslot
		int driveSlot6 = data.extractInt(dataindex);
		dataindex += 4;
		
		//set the Seventh driveslot
		int driveSlot7 = data.extractInt(dataindex);
		dataindex += 4;
		
		//set the Eighth driveslot
		int driveSlot8 = data.extractInt(dataindex);
		dataindex += 4;
		
		//skip the placeholder
		dataindex += 9;
		
		entity = new NIRankImpl(rankID, array_IDs, extentType, extentPoolID, cageName, block, raidType,
driveSlot1, driveSlot2, driveSlot3, driveSlot4, driveSlot5, driveSlot6,
driveSlot7, driveSlot8, state);

		return (NIRank)entity;
	}

	/**
	 * Built once per class and shared by every instance, because the array is static. The null
	 * check is not synchronized.
	 */
	public Class[] getListenerTypes() {
		// Build the listener types array if it does not already exist.
		if (listenerTypes==null) { buildListenerTypes();}
		return listenerTypes;
	}

	private void buildListenerTypes() {
		// Get a list of types from the superclass
		Class[] superListenerTypes = super.getListenerTypes();

		listenerTypes = new Class[superListenerTypes.length+1];
		// The rank listener goes at index 0 and the superclass types follow.
		// ClassNotFoundException is rethrown as NoClassDefFoundError.
		listenerTypes[0]=(rankEventListenerClass==null?rankEventListenerClass=classForName("com.ibm.storage.ess.ni.application.event.extensions.NIRankEventListener"):rankEventListenerClass);

		// Add listener types
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1, superListenerTypes.length);
	}
	
	static Class rankEventListenerClass;
    /**
     * Turns a missing class into an Error, so callers need no checked-exception handling.
     */
    static Class classForName(String s) {  
        Class c = null;  
        try {  
            c = Class.forName(s);  
        } catch (ClassNotFoundException exception) {  
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);  
        }  
        return c;  
    } 


}
