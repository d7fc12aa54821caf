/*
 * Builds the catalog Elements for an ESS storage hierarchy of device box, LSS and volume, and the
 * string IDs and keys that link them. Each ID starts with the device-type constant for the box's
 * machine type, and its parts are joined with StorageIdentification.SEPARATOR. An LSS element
 * names the ESS element ID as its parent, and a volume element names its LSS element ID as its
 * parent. Every element takes the site location of the supplied client. getSSIDFromBoxNameAndLSS
 * reads back the SSID that createLssElement stored as the nickname.
 */
package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.StorageIdentification;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.ESSVolumeType;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.log.HWLog;

/**
 * Generates ESS Elements
 * 
 */
public final class ESSElementCreator {
	
	//	 Creates an element representing an ESS Device
	protected static final Element createEssElement(HardwareClient client, String storageName) {
		// The ESS element uses its own ID as both first and third argument, has an empty parent,
		// and takes -1 where a volume takes its capacity.
		Element theElement = new Element(getEssElementID(storageName),
										 "",
										 getEssElementID(storageName),
										 ESSECConstants.deviceBoxConstant(),
										 ESSECConstants.deviceTypeConstant(),
										 true,
										 -1,
										 null);
		theElement.setSiteLocationID(client.getSiteLocationID());
		
		return theElement;
	}
	
	public final static String getEssElementID(String ess) {
		// The result has the form type SEP box SEP ess, where type is the device-type constant for
		// the machine type derived from the ESS name and box is the device-box constant.
		StringBuffer elementID = new StringBuffer(ESSECConstants.deviceTypeConstant(ESSVolumeIdentification.getESSMachineType(ess)));
		elementID.append(StorageIdentification.SEPARATOR);
        elementID.append(ESSECConstants.deviceBoxConstant());
        elementID.append(StorageIdentification.SEPARATOR);
        elementID.append(ess);
		
		return elementID.toString();
	}
	
	//	 Creates an element representing an ESS LSS
	protected static final Element createLssElement(HardwareClient client, String storageName, int lss, int ssid) {
		
		// The SSID is stored as a decimal string in the third argument. getSSIDFromBoxNameAndLSS
		// parses it back from the element's nickname.
		Element theElement = new Element(getLssElementID(storageName, lss),
				 getEssElementID(storageName),
				 Integer.toString(ssid),
				 ESSECConstants.lssConstant(),
				 ESSECConstants.deviceTypeConstant(),
				 true,
				 -1,
				 null,
				 null,
				 getEssElementID(storageName),
				 null,
				 getLssElementKey(storageName, lss, ssid));
		
		theElement.setSiteLocationID(client.getSiteLocationID());
		
		return theElement;
	}
	
	protected final static String getLssElementKey(String ess, int lss, int ssid) {
		// The part order differs from getLssElementID: the LSS constant comes before the ESS name,
		// and the key ends with the decimal SSID and LSS rather than hex.
		StringBuffer elementKey = new StringBuffer(ESSECConstants.deviceTypeConstant(ESSVolumeIdentification.getESSMachineType(ess)));
        elementKey.append(StorageIdentification.SEPARATOR);
        elementKey.append(ESSECConstants.lssConstant());
        elementKey.append(StorageIdentification.SEPARATOR);
        elementKey.append(ess);
        elementKey.append(StorageIdentification.SEPARATOR);
        elementKey.append(getSSIDLSSString(ssid, lss));
        
        return elementKey.toString();
	}
	
	protected final static String getSSIDLSSString(int ssid, int lss){
		// For example, ssid 4660 and lss 10 give "4660", SEP, "10", both in decimal.
		StringBuffer strBuf = new StringBuffer(Integer.toString(ssid));
		strBuf.append(StorageIdentification.SEPARATOR);
		strBuf.append(Integer.toString(lss));
		return strBuf.toString();
	}
	
	//	 Generates the LSS enclosure element ID.
	protected final static String getLssElementID(String ess, int lss) {
        StringBuffer elementID = new StringBuffer(ESSECConstants.deviceTypeConstant(ESSVolumeIdentification.getESSMachineType(ess)));
        elementID.append(StorageIdentification.SEPARATOR);
        elementID.append(ess);
        elementID.append(StorageIdentification.SEPARATOR);
        elementID.append(ESSECConstants.lssConstant());
        elementID.append(StorageIdentification.SEPARATOR);
        // The LSS is written as uppercase hex padded to at least two digits, so lss 10 gives "0A"
        // and lss 255 gives "FF". Lookups such as getSSIDFromBoxNameAndLSS must rebuild exactly
        // this form to find the element.
        elementID.append(toLssHexString(lss).toUpperCase());
        return elementID.toString();
	}
	
	//	 Converts an integer to a hex string that represents the integer.  The
	// hex string is in most significant bit order.
	protected final static String toLssHexString(int lss) {
		// Radix 16 produces lowercase digits with no leading zeros, so 10 becomes "a" and then
		// "0a". getLssElementID uppercases the result.
		String value = Integer.toString(lss, 16);
		return zeroFillString(value, 2);
	}
	
	/*
	   +---------------------------------------------------------+ 
	   | zeroFillString                                          | 
	   | This function accepts a string and a total size. If the |
	   | string is less than the total size, it will prepend     | 
	   | zeros to the string until the string is equal to or     | 
	   | greater than the total size.                            | 
	   +---------------------------------------------------------+ 
	  */
	protected final static String zeroFillString(String value, int totalSize) {
		// Input already at or beyond totalSize is returned unchanged. For example, "a" with size 2
		// becomes "0a", and "1ff" stays "1ff".
		while (value.length() < totalSize) {
			value = new StringBuffer("0").append(value).toString();
		}
		return value;
	}
	
	// Converts the int volume type to the correct constant used by the UI
	protected final static int convertVolumeType(int volumeType ) {
		int result = 0;
		
		// Raw volume-type codes are grouped onto UI constants. For example, 0, 1, 4 and 31 map to
		// 3, 25 and -1 map to 7, and any unlisted code such as 7 falls to 5.
		switch (volumeType ){
		case 1: 
		case 0: 
		case 4:
		case 31:
			result = 3;
			break;
			
		case 20:
			result = 6;
			break;
			
		case 2: 
		case 3: 
		case 5:
		case 30: 
			result = 4;
			break;
		
		case 25:
		case -1 :
			result = 7;
			break;
			
		case 33:
			result = 2;
			break;
			
		case 32:
			result = 1;
			break;
			
		case 9:
			result = 0;
			break;
			
		default:			
			result = 5;
			break;
		}
		
		return result;
	}
	
	// Generates the volume representation as an Element to be used by the UI
	protected final static Element createVolumeElement(HardwareClient client, ESSVolumeIdentification id) {
		
		// This is null when the volume type has no entry in the type-name array, and the null is
		// passed into the element unchanged.
		String type = getVolumeTypeString(client, id);
		
		Element theElement = new Element(id.toString(),
				 getLssElementID(id.getBoxName(), id.getLss()),
				 id.toString(),
				 ESSECConstants.volumeConstant(),
				 ESSECConstants.deviceTypeConstant(),
				 true,	
				 id.getCapacity(),
				 id.getCapacityUnit(),
				 null,
				 getEssElementID(id.getBoxName()),
				 type,
				 id.getElementKey());

		theElement.setSiteLocationID(client.getSiteLocationID());

		return theElement;

	}
	
	// determine the volume type string
	protected final static String getVolumeTypeString(HardwareClient client, ESSVolumeIdentification id) {
		try {
			// The raw volume type is used directly as an array index. A negative or too-large
			// value throws ArrayIndexOutOfBoundsException, which the IndexOutOfBoundsException
			// handler catches.
			return ESSVolumeType.VOLTYPE_INDEX_STRING_ARRAY[id.getVolumeType()];
		} catch ( IndexOutOfBoundsException iobe ) {
			HWLog.log.trace(
				"ESSElementCreator", 
				"getVolumeTypeString(HardwareClient,ESSVolumeIdentification)", 
				"("+client.getHardwareLocation()+") Error getting volume type for the volume "+id+"; the volume type int value is "+id.getVolumeType()+": "+iobe.getMessage()
			);
		}
		// This is reached only after an out-of-range index has been logged.
		return null;
	}
	
	public static int getSSIDFromBoxNameAndLSS(String dataShelfName, int lssNum){
		String key = ESSElementCreator.getLssElementID(dataShelfName, lssNum);
		Element lssElement = ECDBCmdHandler.findElementByElementID(key);
		// -1 is returned when the stored nickname is not a decimal integer.
		int iretVal = -1;
		try {
			iretVal = Integer.parseInt(lssElement.getNickname());
		} catch (NumberFormatException e) {
			HWLog.log.exception("ESSElementCreator", "getSSIDFromBoxNameAndLSS", e);
		}
		return iretVal;
	}
}
