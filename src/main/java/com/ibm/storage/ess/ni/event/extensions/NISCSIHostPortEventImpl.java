/*
 * Decodes one iSCSI host port record from a byte buffer into an NISCSIHostPortImpl for the
 * created, changed and deleted port events that extend this class. It also supplies the base of
 * their listener type chain. Fields are read at fixed widths from a running offset, hex text
 * fields are turned into numbers and bytes, and the port is built from the decoded values.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NISCSIHostPortEvent;
import com.ibm.storage.ess.ni.application.resource.NIPortMask;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.option.config.NIFabricTopology;
import com.ibm.storage.ess.ni.resource.NISCSIHostPortImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.math.BigInteger;

public class NISCSIHostPortEventImpl extends NIEventImpl implements NISCSIHostPortEvent, NIEventExtractionConstants {
	private static final long serialVersionUID = 1L;
	
    /**
     * Starting at i, the fields sit at fixed offsets: ESS ID at i, port number at i+18, address at
     * i+22, display name at i+39, description at i+72, IQN at i+329, topology at i+346, the two
     * WWN ints at i+350 and i+354, serial at i+358, version at i+391, volume group at i+395 and
     * port mask at i+399. The record ends at i+517.
     */
    protected NISCSIHostPort extractNISCSIHostPort(NIByteArray data, int i, boolean ess80flag) { 
    	Object entity = null;
    	byte[] rawdata = null;
    	int dataindex = i;
		String ess = data.extractString(dataindex, 18);
		dataindex += 18;
		
		NIESSID essid = new NIESSID(ess);
		NISCSIHostPortID hostPortID = new NISCSIHostPortID(essid, data.extractInt(dataindex));
		dataindex += 4;
		
		String hexIscsiAddress = data.extractString(dataindex, 17);
		dataindex += 17;
		String displayName = data.extractString(dataindex, 33);
		dataindex += 33; 
		String description = data.extractString(dataindex, 257);
		dataindex += 257;
		String iqn = data.extractString(dataindex, 17);
		dataindex += 17;
		
		NIFabricTopology fabricTopology = NIOptionConverter.toNIFabricTopology(data.extractInt(dataindex));
		dataindex += 4;
		
		int systemWWNN = data.extractInt(dataindex);
		dataindex += 4;
		int systemWWPN = data.extractInt(dataindex);
		dataindex += 4;
		
		String storageUnitSerialNumber = data.extractString(dataindex, 33);
		dataindex += 33;
		
		int version = data.extractInt(dataindex);
		dataindex += 4;
		
		NIVolumeGroupID volumeGroupID = new NIVolumeGroupID(essid, data.extractInt(dataindex));
		dataindex += 4;
		
		// port mask as a hex string
		String portMaskHex = data.extractString(dataindex, 97);
		dataindex += 97;
		
		// skip the trailing fields
		dataindex += 4;
		dataindex += 4;
		dataindex += 4;
		dataindex += 9;

		rawdata = NIByteArray.hexToByteArray(portMaskHex);		
		
		// The hex port mask text becomes raw bytes, which are paired with the ESS ID's type to
		// form the mask.
		NIPortMask portMask = new NIPortMask(essid.getType(), rawdata);
		
		// The address is hex text parsed as a BigInteger, and longValue keeps only its low 64
		// bits. Empty or non-hex text makes the BigInteger constructor throw
		// NumberFormatException.
		long iscsiLongAddress = new BigInteger(hexIscsiAddress, 16).longValue();
    	entity = new NISCSIHostPortImpl(
    			hostPortID,
     			iscsiLongAddress,
    			volumeGroupID,
     			storageUnitSerialNumber,
    			displayName,
    			description,
    			iqn,
     			systemWWNN,
     			systemWWPN,
     			fabricTopology,
     			version,
    			portMask 
    		);
    	return (NISCSIHostPort)entity;
    }


	public Class[] getListenerTypes() {
		// Build the listener types array if it does not already exist.
		if (listenerTypes==null) { buildListenerTypes();}
		return listenerTypes;
	}

	private void buildListenerTypes() {
		// Get a list of types from the superclass
		Class[] superListenerTypes = super.getListenerTypes();

		// Index 0 holds the generic host port listener, followed by the types the superclass
		// reports. Subclasses place their own listener ahead of this array.
		listenerTypes = new Class[superListenerTypes.length+1];
		listenerTypes[0]=(hostPortEventListenerClass==null?hostPortEventListenerClass=classForName("com.ibm.storage.ess.ni.application.event.extensions.NISCSIHostPortEventListener"):hostPortEventListenerClass);

		// Add listener types
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1, superListenerTypes.length);
	}

	private static Class[] listenerTypes = null;
    static Class hostPortEventListenerClass;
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
