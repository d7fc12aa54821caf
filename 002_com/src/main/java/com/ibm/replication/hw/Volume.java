package com.ibm.replication.hw;

import com.ibm.csm.client.CLog;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;

import java.io.Serializable;

/**
 * This class represents a logical resource which is either a copy target or source
 */
public class Volume implements Serializable {

    /** Default version id for serialization */
    private static final long serialVersionUID = 1L;
    
    /** String of zeros used to prepend to hex identifiers */
    private static final String ZERO_FILL = "0000000000000000000";
    
    /** The volume identifier for this volume */
    private String identifier;

    /**
     * Constructor
     * 
     * @param storageSystem the storage system for this volume
     * @param ioGroupName the name of the ioGroup to which this volume resides; format otherwise exception
     * @param volume the one byte hex volume identifier on this storage system; 
     * not fully qualified
     * @throws IOGroupNameFormatException 
     * @throws VolumeIdentifierFormatException 
     */
    public Volume(StorageSystem storageSystem, String ioGroupName, 
            String volume) throws IOGroupNameFormatException, java.lang.NumberFormatException, VolumeIdentifierFormatException {
        // Anything that is not an SVC is cast to Shark, so any other StorageSystem subclass throws
        // ClassCastException here.
        if (storageSystem instanceof SANVolumeController) {
            initSVCVDisk((SANVolumeController)storageSystem, ioGroupName, volume);
        } else {
            // The I/O group name is ignored for Shark volumes.
            initSharkDisk((Shark)storageSystem, volume);
        }
    }
    
    /**
     * Alternative Constructor to be used if storage system is an SVC;
     * more efficient implementation
     * 
     * @param storageSystem the storage system for this volume
     * @param ioGroupName the name of the ioGroup to which this volume resides
     * @param volume the one byte hex volume identifier on this storage system; 
     * not fully qualified
     * @throws IOGroupNameFormatException 
     * @throws java.lang.NumberFormatException 
     */
    public Volume(SANVolumeController storageSystem, String ioGroupName, 
            String volume) throws IOGroupNameFormatException, java.lang.NumberFormatException {
        // Overload resolution picks this constructor only when the static type is
        // SANVolumeController.
        initSVCVDisk(storageSystem, ioGroupName, volume);
    }
    
    /**
     * Alternative Constructor to be used if storage system is a Shark;
     * more efficient implementation than original constructor as assumes storageSystem is Shark
     * @param storageSystem the storage system for this volume
     * @param volumeLSSCCA the one byte hex volume identifier on this storage system; 
     * not fully qualified which includes the lss with the cca 
     * @throws java.lang.NumberFormatException 
     */
    public Volume(Shark storageSystem, String volumeLSSCCA) {
    	// Throws VolumeIdentifierFormatException unless the identifier has exactly 4 characters.
    	initSharkDisk(storageSystem, volumeLSSCCA);
    }
    
    /**
     * Volume identifier for SVC has format #-#
     * where the left # indicates the I/O group and the right # indicates the volume
     * StorageSystem identifier is of format SVCTYPE|vdisk|SVCSerial|#-#
     * 
     * @param storageSystem the SVC storage system (StorageSystem)
     * @param ioGroupName the name of the I/O Group
     * @param volume the UTS volume id which is 2 bytes in hex
     * @throws IOGroupNameFormatException 
     */
    private void initSVCVDisk(SANVolumeController storageSystem, String ioGroupName, 
            String volume) throws IOGroupNameFormatException, NullPointerException, java.lang.NumberFormatException {
        // All three checks come before any parsing, so a null gives this message rather than an
        // exception from deeper in the code.
        if (storageSystem == null || ioGroupName == null || volume == null) {
            throw new NullPointerException("parameters cannot be null");
        }
        // A group ID of -1 means the recovery I/O group; any other value above 4 is rejected
        // later.
        int ioGroupID = getIOGroupIDFromName(ioGroupName);
        // The volume is hexadecimal, for example "0A" gives 10, but it is written back out in
        // decimal.
        int volumeId = Integer.parseInt(volume,16);
        StringBuffer buffer = new StringBuffer();
        // This prefix must match the SVC branch of generateIdentifier so that both paths produce
        // the same identifier.
        buffer
            .append(SVCUtils.getSVCTypeFromProductID(storageSystem.getStorageSystemType().getModel()))
            .append(SVCECConstants.stringSeparator())
            .append(SVCECConstants.volumeConstant())
            .append(SVCECConstants.stringSeparator())
            .append(storageSystem.getSerial().toUpperCase())
            .append(SVCECConstants.stringSeparator());
        // For example, I/O group 0 and volume "0A" give a suffix of 0, the separator, then 10.
        identifier = buffer.append(normalizeVolumeIdentifier(storageSystem.getStorageSystemType(), ioGroupID, volumeId)).toString();
    }
    
    /**
     * Volume identifier for Shark has format ##
     * which is a combination of the LSS ## with the cca ##
     * StorageSystem identifier is of format TYPE|MODEL.SERIAL|VOLUMECONSTANT|LLVV
     * 
     * @param shark the Shark storage system Shark
     * @param volume the UTS volume id which is 2 bytes in hex
     * @throws VolumeIdentifierFormatException 
     */
    private void initSharkDisk(Shark shark, String volume) throws NullPointerException, VolumeIdentifierFormatException, java.lang.NumberFormatException {
        if (shark == null || volume == null) {
            throw new NullPointerException("parameters cannot be null");
        }
        // The length check runs before parsing, but a leading sign such as "-1FF" passes it. The
        // negative result is then rejected by the range checks in normalizeVolumeIdentifier.
        if (volume.length() != 4) {
            throw new VolumeIdentifierFormatException(
                    "Identifier must be of format LLVV where LL indicates the LSS(0-ff) and VV indicates the cca(0-ff).  Leading zeroes must be included.  Input was: " + volume);
        }
        // The full 4-digit value is parsed. For example, "1A2B" gives 0x1A2B, which splits into
        // LSS 0x1A and CCA 0x2B.
        int lss = Integer.parseInt(volume,16);
        generateIdentifier(shark, (lss >> 8), (lss & 0xff)); 
    }

    /**
     * Generate identifier 
     * StorageSystem identifier is of format TYPE|MODEL.SERIAL|VOLUMECONSTANT|LLVV
     * @param storageSystem the type of storage system
     * @param subsystem the subsystem on the storage system of the volume
     * @param volume the volume on the subsystem
     */
    private void generateIdentifier(StorageSystem storageSystem, int subsystem, int volume) {
        StorageSystemType type = storageSystem.getStorageSystemType();
        String identifierPrefix;
        // Shark systems never reach the SVC branch from initSharkDisk, but the method accepts any
        // StorageSystem.
        if (SVCUtils.isSVCStorageSystemType(type)) {
            identifierPrefix = new StringBuffer(SVCUtils.getSVCTypeFromProductID(type.getModel()))
            	.append(SVCECConstants.stringSeparator())
            	.append(SVCECConstants.volumeConstant())
            	.append(SVCECConstants.stringSeparator())
            	.append(storageSystem.getSerial().toUpperCase())
            	.append(SVCECConstants.stringSeparator()).toString();
        } else {
        	// For example, DS8000 with serial "12345" gives a prefix of DS8000, the separator,
        	// 2107.12345, the separator, the volume constant, and the separator.
        	identifierPrefix = new StringBuffer(type.getType())
            	.append(ESSECConstants.stringSeparator())
            	.append(storageSystem.getStorageSystemType().getModel())
            	.append(".")
            	.append(storageSystem.getSerial().toUpperCase())
            	.append(ESSECConstants.stringSeparator())
            	.append(ESSECConstants.volumeConstant())
    			.append(ESSECConstants.stringSeparator()).toString();
        }
		
        String identifierSuffix = normalizeVolumeIdentifier(type, subsystem, volume);
		identifier = identifierPrefix + identifierSuffix;
    }

    /**
     * Returns the string identifier of this volume
     * 
     * @return the string identifier of this volume
     */
    public String getIdentifier() {
        return identifier;
    }
    
    /**
     * Volumes for DS6/8K have 2 bytes of which the first byte is the subsystem and the last byte is the volume id
     * 
     * @param type the storage system type
     * @param subsystem the subsystem for the volume
     * @param volume the volume id
     * @return the normalized volume identifier
     * @throws IllegalArgumentException - thrown if Subsystem or volume is out of range
     */
    private String normalizeVolumeIdentifier(StorageSystemType type, int subsystem, int volume) throws IllegalArgumentException {
        // -1 is allowed only for SVC types; it is the recovery I/O group value from
        // legacyGetIOGroupIDFromName.
        if (subsystem < 0  && !(SVCUtils.isSVCStorageSystemType(type) && subsystem == -1)) {
            throw new IllegalArgumentException(
                    "Subsystem specified cannot be less than 0 for " + type.getType());
        }
        // Shark LSS values must fit in one byte, so that they fill two hex digits.
        if (subsystem > 0xFF && !SVCUtils.isSVCStorageSystemType(type)) {
            throw new IllegalArgumentException(
                    "Subsystem specified cannot be greater than 0xFF for " + type.getType());
        }
        // SVC has no lower limit other than the -1 rule above, and an upper limit of 4.
        if (subsystem > 4 && SVCUtils.isSVCStorageSystemType(type)) {
            throw new IllegalArgumentException(
                    "Subsystem specified cannot be greater than 4 for " + type.getType());
        }
        if (volume < 0) {
            throw new IllegalArgumentException(
                    "Volume identifier specified cannot be less than 0.");
        }
        // SVC volume numbers have no upper limit, because they are written in decimal.
        if (volume > 0xFF && !SVCUtils.isSVCStorageSystemType(type)) {
            throw new IllegalArgumentException(
                    "Volume identifier specified cannot be greater than 0xFF");
        }
        String normal;
        if(SVCUtils.isSVCStorageSystemType(type)){
        	// The SVC form is decimal with a separator, for example 2, the separator, 300.
        	normal = Integer.toString(subsystem) + SVCECConstants.stringSeparator() + 
			Integer.toString(volume);
        }else {
        	// Each byte is padded to two hex digits and upper-cased, for example 5 and 3 give
        	// "0503", and 0x1A and 0x2B give "1A2B".
        	normal = (fillZeroes(Integer.toHexString(subsystem),2) +
            fillZeroes(Integer.toHexString(volume),2)).toUpperCase();
        }
		return normal;
    }

    /**
     * Fill the string with zeroes up to the specified length
     * @param str the string to fill with zeroes
     * @param length the length to fill to
     * @return the string with zeros filled up to the given length
     */
    private String fillZeroes(String str, int length) throws IllegalArgumentException {
        if (str.length() == length) {
            return str;
        }
        // A longer string is returned unchanged, not cut. The range checks before the only caller
        // keep the values within two digits.
        if (str.length() > length) {
            return str;
        }
        StringBuffer buffer = new StringBuffer("");
        buffer.append(str);
        // For example, "5" with a length of 2 becomes "05".
        while (buffer.length() < length) {
            buffer.insert(0, "0");
        }
        return buffer.toString();
    } 
    
    /**
     * Get the IO Group ID from the IO Group Name.
     * 
     * @param ioGroupName - the name of the io Group
     * @return integer value of io Group ID
     * @throws IOGroupNameFormatException - If name is not correctly formatted
     */
    private int getIOGroupIDFromName(String ioGroupName) throws IOGroupNameFormatException {
    	
    	// try parsing the string to int, then it is valid
    	try{
    		// Plain numeric names are tried first, for example "0" gives 0. Negative numbers also
    		// parse here and are range-checked later.
    		return Integer.parseInt(ioGroupName);
    	}catch(NumberFormatException nfe){
    		// legacy format, log error and retrieve ioGrpId
    		CLog.error(this, "getIOGroupIDFromName", "Format is either incorrect or deprecated: " + ioGroupName);
    		// The old naming format is still accepted after an error is logged, so callers get an
    		// ID instead of an exception.
    		return legacyGetIOGroupIDFromName(ioGroupName);
    	}
    }
    
    /**
     * Get the IO Group ID from the IO Group Name.
     * 
     * @param ioGroupName - the name of the io Group
     * @return integer value of io Group ID
     * @throws IOGroupNameFormatException - If name is not correctly formatted
     */
    private int legacyGetIOGroupIDFromName(String ioGroupName) throws IOGroupNameFormatException{
    	// Matching ignores case, and spaces after the prefix are trimmed, so "IO_GRP 3" gives 3.
    	if (ioGroupName.toLowerCase().startsWith("io_grp")) {
    		String numberString = ioGroupName.substring("io_grp".length()).trim();
    		try {
    			return Integer.parseInt(numberString);
    		}catch(NumberFormatException e){
    			throw new IOGroupNameFormatException(
    					"IO Group Name is not of the correct format: expected io_grp# got " + ioGroupName, e);
    		}
    	}else if (ioGroupName.equalsIgnoreCase("recovery_io_grp")) {
    		// "recovery_io_grp" does not start with "io_grp", so this case is reached only after
    		// the prefix check fails.
    		return -1;
    	}
    	throw new IOGroupNameFormatException(
    			"IO Group Name is not of the correct format: expected # or io_grp# got "
    			+ ioGroupName);
    }
}
