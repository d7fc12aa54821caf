package com.ibm.replication.util;

import com.ibm.csm.common.hw.base.StorageIdentification;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;

import java.util.StringTokenizer;

public class ElementIDUtils {
    public static final String CU_SEQUENCE_SEPARATOR = ".";

    /**
     * Any value other than 1 or 2 maps to "2105", so unknown codes are not rejected.
     */
    public static String getCUTypeAsString(int cuType) {
        switch (cuType) {
            case 2: // DS6000
                return "1750";
            case 1: // DS8000
                return "2107";
            default: // ESS
                return "2105";
        }
    }

    public static String getSSIDAsString(int ssid) {
        String ssidStr = Integer.toHexString(ssid);
        // Gives lowercase hex, left padded to 4 characters. For example 26 becomes "001a".
        // Negative input gives 8 hex characters, which are not truncated.
        return zeroFillString(ssidStr, 4);
    }

    public static final String toLssHexString(int lssNumber) {
        String lssStr = Integer.toHexString(lssNumber);
        return zeroFillString(lssStr, 2);
    }

    
    /**
     * Adds "0" on the left until the string reaches the given length. For example ("a", 4) gives
     * "000a". Longer strings come back unchanged, and a null string throws.
     */
    public static final String zeroFillString(String string, int length) {
       
        int currLength = string.length();

        // now pad the string with zeros
        for (int i = currLength; i < length; i++) {
            string = new StringBuffer("0").append(string).toString();
        }

        return string;
    }    
    
    public static String buildLSSElementId(String seq, int ssid) {
        String machineType = ESSVolumeIdentification.getESSMachineType(seq);
        String deviceTypeStr = ESSECConstants.deviceTypeConstant(machineType);
        return new StringBuffer(deviceTypeStr).append(StorageIdentification.SEPARATOR).append(seq).
                append(StorageIdentification.SEPARATOR).append(ESSECConstants.lssConstant()).
                append(StorageIdentification.SEPARATOR).append(toLssHexString(ssid).toUpperCase()).toString();
    }
    
    public static String buildESSName(String strSSID, String strSSName) {
        return strSSID + "." + strSSName;
    }
    
    public static String elementStringToUpperCase(String strElement){
		if(strElement == null){
			return strElement;
		}
		
		int lastSeparatorIndex = strElement.lastIndexOf(ECConstants.stringSeparator());
		// Returns unchanged if there is no separator, or if the only one is at the start.
		if(lastSeparatorIndex <= 0){
			return strElement;
		}
		
		// Everything before the last separator is uppercased before the type checks, so the checks
		// see the uppercase form.
		String typeSeqFromElement = strElement.substring(0, lastSeparatorIndex).toUpperCase();
		
		if(!typeSeqFromElement.contains(ECConstants.volumeConstant())){
			//not a volume, nothing to upper case
			return strElement;
		}
		String newStringRepForElement = null;
		if(XIVUtils.isXIVEntity(typeSeqFromElement) || SVCUtils.isSVCEntity(typeSeqFromElement)){
			//for XIV and SVC the last field keeps its case
			newStringRepForElement = typeSeqFromElement + strElement.substring(lastSeparatorIndex);
		}else{
			// For other volume types the whole element, last field included, is uppercased.
			newStringRepForElement = strElement.toUpperCase();
		}
		return newStringRepForElement;
	}
    
    /**
     * Converts an old five-field SVC volume ID to the four-field format by
     * dropping its fourth field, if necessary.  This operation is idempotent
     * 
     * @param volID the volume ID to convert
     * @return the converted ID, or the given ID if no conversion applies
     */
    public static String convertOldSVCVolID(String volID) {
        // The prefix test is case sensitive, so lowercase ids are never converted.
        if (isSVCTypeVolID(volID)) {
            // need to check whether this is a old 5-field ID
            StringTokenizer sTok = new StringTokenizer(volID,":");
            // StringTokenizer skips empty fields, so "a::b" counts as two tokens. Only ids with
            // exactly five non-empty fields are shortened. For example "SVC:VOL:c:0:0001" becomes
            // "SVC:VOL:c:0001".
            if (sTok.countTokens() == 5) { // old style.  strip off fourth field
                String field1 = sTok.nextToken();
                String field2 = sTok.nextToken();
                String field3 = sTok.nextToken();
                sTok.nextToken();
                String lastTok = sTok.nextToken();
                return field1 + ":" + field2 + ":" + field3 + ":" + lastTok;
            }
        }
        return volID;
    }
    
    private static boolean isSVCTypeVolID(String type) {
        //check if begins with 'pattern'
        if (type == null) {
            return false;
        }
        if (type.startsWith("SVC:VOL:") 
                || type.startsWith("STORWIZE-V7000:VOL:") 
                || type.startsWith("STORWIZE-V7000-Unified:VOL:")
                || type.startsWith("STORWIZE-V3500:VOL:") 
                || type.startsWith("STORWIZE-V3700:VOL:")) {
            return true;
        }
        return false;
    }
    
}
