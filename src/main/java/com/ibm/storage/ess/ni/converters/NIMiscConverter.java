package com.ibm.storage.ess.ni.converters;

import com.ibm.storage.ess.ni.application.resource.NIArraySiteConfiguration;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupVolumeList;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupSCSIMapImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class is a helper class for various miscellaneous conversions.
 *
 */
public class NIMiscConverter implements NIConversionConstants {

	/*
	 * Do not instantiate this object.
	 */
	private NIMiscConverter(){
	} // end constructor

	/**
	 * Convert from DSM StructArraySite array configuration value to NI
	 * NIArraySiteConfiguration value.
	 *
	 * @param requestArrayConfig the configuration to convert
	 * @return the converted configuration, or null if it is not known
	 */
	public static NIArraySiteConfiguration toNIArraySiteConfiguration(
			String requestArrayConfig) {
		String sArrayConfig = requestArrayConfig;

		NIArraySiteConfiguration niAC = null;
		// The match is case-sensitive and exact, and a null argument throws NullPointerException,
		// while unknown text returns null.
		if (sArrayConfig.equals(com.ibm.storage.ess.ni.converters.NIConversionConstants.ArrayConfiguration.AC_6_P_S)) {
			niAC = new NIArraySiteConfiguration(1, 1); // 6+P+S
		} else if (sArrayConfig.equals(com.ibm.storage.ess.ni.converters.NIConversionConstants.ArrayConfiguration.AC_3X2_2S)) {
			niAC = new NIArraySiteConfiguration(2, 0); // 3x2+2S
		} else if (sArrayConfig.equals(com.ibm.storage.ess.ni.converters.NIConversionConstants.ArrayConfiguration.AC_7_P)) {
			niAC = new NIArraySiteConfiguration(0, 1); // 7+P
		} else if (sArrayConfig.equals(com.ibm.storage.ess.ni.converters.NIConversionConstants.ArrayConfiguration.AC_4X2)) {
			niAC = new NIArraySiteConfiguration(0, 0); // 4x2
		} else if (sArrayConfig.equals(com.ibm.storage.ess.ni.converters.NIConversionConstants.ArrayConfiguration.AC_2_P_S)) {
			// The three- and four-argument forms are used for the 4-wide and 8-wide layouts, and
			// the leading 4 or 8 matches the disk count in the name.
			niAC = new NIArraySiteConfiguration(4, 1, 1); // 2+P+S
		} else if (sArrayConfig.equals(com.ibm.storage.ess.ni.converters.NIConversionConstants.ArrayConfiguration.AC_1x2_2S)) {
			niAC = new NIArraySiteConfiguration(4, 2, 0); // 1x2+2S
		} else if (sArrayConfig.equals(com.ibm.storage.ess.ni.converters.NIConversionConstants.ArrayConfiguration.AC_3_P)) {
			niAC = new NIArraySiteConfiguration(4, 0, 1); // 3+P
		} else if (sArrayConfig.equals(com.ibm.storage.ess.ni.converters.NIConversionConstants.ArrayConfiguration.AC_2x2)) {
			niAC = new NIArraySiteConfiguration(4, 0, 0); // 2x2
		} else if (sArrayConfig.equals(com.ibm.storage.ess.ni.converters.NIConversionConstants.ArrayConfiguration.AC_5_P_Q_S)) {
			niAC = new NIArraySiteConfiguration(8, 1, 1, 1); // 5+P+Q+S
		} else if (sArrayConfig.equals(com.ibm.storage.ess.ni.converters.NIConversionConstants.ArrayConfiguration.AC_6_P_Q)) {
			niAC = new NIArraySiteConfiguration(8, 0, 1, 1); // 6+P+Q
		}

		return niAC;
	} // end toNIArraySiteConfiguration


	/**
	  * This method converts DSM Interface IDs to the NI interface specification
	  * format by rearranging their bit fields. The array is converted in place.
	  *
	  * @param lunInfo the interface ID values being passed in
	  * @return the converted interface IDs
	  */
	public static int[] toInterfaceID(int[] lunInfo) {
	  if (lunInfo != null) {
	    for(int i=0; i<lunInfo.length; i++) {
	      // Each value is repacked in place, so the caller's array is changed. The fields move as
	      // follows: bits 15-12 go to 3-0, bits 11-8 go to 7-4, bits 7-2 go to 13-8, bit 1 goes to
	      // 14, and bit 0 goes to 15. For example, 0x1234 becomes 0x0C21.
	      lunInfo[i] = ((lunInfo[i] & 0xF000) >> 12) << 0  |
	                   ((lunInfo[i] & 0x0F00) >>  8) << 4  |
	                   ((lunInfo[i] & 0x00FC) >>  2) << 8  |
	                   ((lunInfo[i] & 0x0002) >>  1) << 14 |
	                   ((lunInfo[i] & 0x0001) >>  0) << 15;
	    }
	  }
	  return lunInfo;
	}


    /**
     * This method takes the luns in an interface Id and returns the enclosure number for the lun.
     * @param luns the array of LUNs to query
     * @return the enclosure number
     */
    public static int toEnclosureNumber(int[] luns) {
        int enclosureNumber = -1;

        if (luns != null && luns.length > 0) {
            // Only the first LUN is read. Bits 13-8 give the enclosure, so 0x0C21 yields 12. A
            // null or empty array gives -1.
            enclosureNumber = (luns[0] & 0x3f00) >> 8;
        }

        return enclosureNumber;
    }

	/**
	 * This method converts a String array into an InetAddress array.
	 *
	 * @param szaInetAddress strings to convert
	 *
	 * @return the converted addresses
	 */
	public static InetAddress[] toInetAddresses(String[] szaInetAddress){
	    // A null array throws NullPointerException. Any entry that cannot be resolved stays null
	    // in the result.
	    final InetAddress[] inetAddresses = new InetAddress[szaInetAddress.length];
	    for (int i = 0; i < szaInetAddress.length; i++) {
	        inetAddresses[i] = toInetAddress(szaInetAddress[i]);
	    }

	    return inetAddresses;
	}


	/**
	 * Convert a host name or address string to an InetAddress.
	 *
	 * @param inetAddress DNS name or IP address to check
	 * @return the InetAddress representation of the host name or address string
	 * or, when unresolveable, null
	 */
	public static InetAddress toInetAddress(String inetAddress) {
		try {
			// Resolving a name may do a DNS lookup and block; a literal IP address is parsed
			// directly.
			return InetAddress.getByName(inetAddress);
		} catch (UnknownHostException e) {
			return null;
		}
	}


	/**
	 * Returns the machine type, the first four characters of an order number
	 * that is at least 16 characters long.
	 *
	 * @param orderNumber the order number
	 * @return the machine type, or null if the order number is too short or null
	 */
	public static String toOrderMachineType(String orderNumber) {
		String machineType;
		// Anything shorter than 16 characters is rejected, even though only the first four are
		// kept.
		if (orderNumber != null && orderNumber.length() >= 16) {
			machineType = orderNumber.substring(0, 4);
		} else {
			machineType = null;
		}
		return machineType;
	}

	/**
	 * Converts a volume group bitmap to a volume group volume list.
	 *
	 * @param essID the primary essId
	 * @param volumeGroupBitMap the bit map of volume id information.
	 * @param volumeGroupType the type of volume group being passed in
	 * @return the converted volume group list
	 */
	public static NIVolumeGroupVolumeList toNIVolumeGroupVolumeList(
			NIESSID essID, byte[] volumeGroupBitMap,
			NIVolumeGroupType volumeGroupType) {

		NIVolumeGroupVolumeList niVolumeGroupVolumeList = NIResourceFactory
				.newVolumeGroupVolumeList(volumeGroupType);

		// Each group of 32 bytes, that is 256 bits, covers one LSS. Bits are read from the most
		// significant bit down, so byte 33 with 0x80 set gives LSS 1, volume 8.
		final int luns = 32;
		final int byte_bit = 8;
		final int max_bit = 128;

		for (int i = 0; i < volumeGroupBitMap.length; i++) {
			for (int j = 0; j < byte_bit; j++) {
				// The mask is int and volumeGroupBitMap[i] is sign-extended, so testing "> 0"
				// still detects the top bit, for example 0x80 & 0x80 equals 128.
				if ((volumeGroupBitMap[i] & (max_bit >>> j)) > 0) {
					// Every 32 bytes cover one LSS; each set bit is a volume number in it.
                    NILSSID lssID = new NILSSID(essID, i / luns);

                    int volNum = j + byte_bit * (i % luns);

                    niVolumeGroupVolumeList.add(new NIVolumeID(lssID, volNum));

				}

			}
		}

		return niVolumeGroupVolumeList;

	} // end toNIVolumeGroupVolumeList



	/**
	 * This method converts the bits to NIVolumeGroupVolumeList.
	 * @param essId the essId to use for the volumeIds
	 * @param scsiCapacityEquivalenceBits the volumeBits to convert
	 * @return the converted NIVolumeGroupVolumeList
	 */
	public static NIVolumeGroupVolumeList toNIVolumeGroupVolumeList(NIESSID essId, byte[] scsiCapacityEquivalenceBits) {
		final Byte xFFByte = new Byte((byte) 0xff);
		// A trailing odd byte is ignored. Entries marked unused stay null in this array.
		final NIVolumeID[] nivIDs = new NIVolumeID[scsiCapacityEquivalenceBits.length / 2];

	       for(int i =0; i < (scsiCapacityEquivalenceBits.length / 2); ++i) {
	    	   StringBuffer sbTemp = new StringBuffer();
	            // This hex text is built but never read afterward; negative bytes produce eight
	            // hex digits, which is why only the last two are kept.
	            String sTemp = Integer.toHexString(scsiCapacityEquivalenceBits[2*i]);
	            if (sTemp.length() > 2)
	                sTemp = sTemp.substring(sTemp.length()-2);
	            else if (sTemp.length() < 2)
	                sTemp = "0" + sTemp;
	            sbTemp.append(sTemp);
	            final Byte lunVolLBS = new Byte(scsiCapacityEquivalenceBits[2 * i]);

	            sTemp = Integer.toHexString(scsiCapacityEquivalenceBits[2*i + 1]);
	            if (sTemp.length() > 2)
	                sTemp = sTemp.substring(sTemp.length()-2);
	            else if (sTemp.length() < 2)
	                sTemp = "0" + sTemp;
	            sbTemp.append(sTemp);
	            final Byte lunVolMBS = new Byte(scsiCapacityEquivalenceBits[2 * i + 1]);

	            // A pair of 0xFF bytes marks an unused entry.
	            if (!(lunVolLBS.equals(xFFByte) && lunVolMBS.equals(xFFByte))) {
	            	// Both bytes are masked with 0xff so that values above 127 become 128-255
	            	// rather than negative numbers.
	            	nivIDs[i] = new NIVolumeID(new NILSSID(essId, lunVolLBS.intValue() & 0xff), lunVolMBS.intValue() & 0xff);
	            }
	       }


		NIVolumeGroupSCSIMapImpl volGrp = null;
		try {
			volGrp = new NIVolumeGroupSCSIMapImpl(nivIDs);
		} catch (NIParameterInvalidServerException ex) {
			// If the constructor rejects the ID array, an empty SCSI-map group is returned
			// instead, so the caller never receives null.
			volGrp = new NIVolumeGroupSCSIMapImpl();
		}

		return volGrp;
	}

} // end class NIMiscConverter
