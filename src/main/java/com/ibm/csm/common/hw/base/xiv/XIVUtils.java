package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.common.hw.base.Capacity;
import com.ibm.csm.common.hw.base.CapacityType;
import com.ibm.csm.common.hw.ec.xiv.XIVECConstants;
import com.ibm.replication.hw.StorageSystemType;

import java.util.regex.Pattern;

/**
 * <p>
 * Specific utility methods associated with the XIV system
 * </p>
 * 
 */
public class XIVUtils {

    private static final String ALL = "ALL";
    private static final String NONE = "NONE";

    /**
     * Allows 1 to 63 letters, digits, tilde, backslash, comma, period, underscore, space or
     * hyphen.
     */
    private static final String nameCriteria = "^[a-zA-Z0-9~\\\\,._ -]{1,63}$";
    private static final Pattern namePattern = Pattern.compile(nameCriteria);
    
    /** a megabyte is a mebibyte on the XIV */
    private static final long BYTES_PER_MEBIBYTE = 1048576;
    /** also a known constant for volume sizes */
    private static final long BLOCK_SIZE = 512;

    /**
     * Helper method to validate name objects such as volumes, pools,
     * snapshot groups, etc. Confirms the name is not empty, doesn't match
     * disallowed names and matches the allowed name pattern
     * 
     * @param name
     *            A presumably valid name
     * @throws IllegalArgumentException
     *             If the name is null, empty, a disallowed name or doesn't match the pattern
     */
    public static final void validateName(String name) {
        if(name == null) {
            throw new IllegalArgumentException("Name is null");
        }
        
        // Checks run on the trimmed name, so surrounding spaces never count against the length or
        // the pattern.
        String trimmed = name.trim();
        if(trimmed.equals("")) {
            throw new IllegalArgumentException("Name is empty string");
        } else if(trimmed.equalsIgnoreCase(ALL)) {
            throw new IllegalArgumentException("Name is \"" + ALL + "\"");
        } else if(trimmed.equalsIgnoreCase(NONE)) {
            throw new IllegalArgumentException("Name is \"" + NONE + "\"");
        } else if (! namePattern.matcher(trimmed).matches()) {
            throw new IllegalArgumentException("Name " + trimmed + " doesn't match regex: " + nameCriteria);
        }
    }
    
    public static boolean isXIVEntity(String serverType){
        // The prefix match means any server type that starts with the XIV device type counts, and
        // a null argument throws.
        return serverType.startsWith(XIVECConstants.deviceTypeConstant());
    }
    
    /**
     * Removes the need for xiv StorageSystemType calls to directly ask for the XIVECConstants
     */
    public static boolean isXIVStorageSystemType(StorageSystemType type){
        return StorageSystemType.getXIVStorageSystemTypes().contains(type);
    }
    
    public static boolean isXIVStorageSystemType(String type){
        return XIVECConstants.deviceTypeConstants().contains(type);
    }
    
    /**
     * Gets a capacity representation for the number of blocks
     * @param blocks
     *            The number of 512 byte blocks
     * @return The capacity in bytes if below one mebibyte, otherwise in whole mebibytes
     */
    public static Capacity getCapacityFromBlocks(long blocks) {
        // One block is 512 bytes, so 2048 blocks is 1048576 bytes, or 1 MiB. Very large block
        // counts overflow the long.
        long bytes = blocks * BLOCK_SIZE;
        if(bytes < BYTES_PER_MEBIBYTE) {
            return new Capacity(CapacityType.BYTES, bytes);
        } else {
            // Integer division drops any partial mebibyte; for example, 3071 blocks gives 1 MiB.
            long megabytes = bytes / BYTES_PER_MEBIBYTE;
            return new Capacity(CapacityType.MIB, megabytes);
        }
    }
 
}
