package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.VolumeIdentification;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.xiv.XIVECConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Represents a volume on an XIV</p>
 * 
 */
public class XIVVolumeIdentification extends VolumeIdentification {
    /**
     * Case-insensitive match; the first group is the box serial and the second must match the same
     * character set and length as XIVUtils names.
     */
    private static final Pattern VOLUME_ID_PATTERN = Pattern.compile("XIV:VOL:([0-9A-Za-z]+):([a-zA-Z0-9~\\\\,._ -]{1,63}$)", Pattern.CASE_INSENSITIVE);
    
    /** Serial version UID for the Java Serializable interface */
    private static final long serialVersionUID = 1L;

    private String xivName = null;
    private String volNumber = null;
    
    private String volumeName = null;
    
    /**
     * Wraps a standard XIV ID (XIV:VOL:[SERIAL #]:[VOLUME NUMBER]) for
     * much easier manipulation
     * 
     * @param volumeID
     *              The volume ID, in standard format
     * @throws VolumeBuildException If the VolumeID is invalid
     */
    public XIVVolumeIdentification(String volumeID) throws VolumeBuildException {
        this(volumeID, null);
    }
    
    /**
     * Wraps a standard XIV ID (XIV:VOL:[SERIAL #]:[VOLUME NUMBER]) for
     * much easier manipulation
     * 
     * @param volumeID
     *              The volume ID, in standard format
     * @param volumeName
     *              The volume name (not ID), which is completely user defined
     * @throws VolumeBuildException If the VolumeID is invalid
     */
    public XIVVolumeIdentification(String volumeID, String volumeName) throws VolumeBuildException {
        super(XIVECConstants.deviceTypeConstant());
        
        // A null ID throws NullPointerException here, not VolumeBuildException.
        Matcher match = VOLUME_ID_PATTERN.matcher(volumeID);
        
        if(! match.matches()) {
            throw new VolumeBuildException("Invalid volume format specified: " + volumeID, volumeID);
        }
        
        this.xivName = match.group(1);
        this.volNumber = match.group(2);
        
        // Validate the volume number
        try {
            // The pattern already limits the characters, so this mainly rejects a blank trimmed
            // value or the reserved words "ALL" and "NONE".
            XIVUtils.validateName(volNumber);
        } catch (IllegalArgumentException e) {
            throw new VolumeBuildException("Invalid volume id specified: " + e.getMessage(), volumeID);
        }
    
        // The name is not validated and plays no part in equals or hashCode.
        this.volumeName = volumeName;
    }
    
    
    /**
     * Gets the unique name of the box this represents
     * @return The parsed unique name of the box
     */
    @Override
    public String getBoxName() {
        return this.xivName;
    }
    
    @Override
    protected String specificVolumeString() {
        
        // The box name and volume number are joined with the standard separator, so the result
        // depends on both parsed groups.
        return this.xivName + ECConstants.stringSeparator() + this.volNumber;
    }
    
    /**
     * Get the volume number (for lookup) associated with this
     * 
     * @return The parsed out volume number
     */
    public String getVolumeNumber() {
        return this.volNumber;
    }
    
    /**
     * Gets the volume name, which may be useful when comparing this
     * volume to other volumes.
     * <p>
     * Note that this won't be set in all cases (defaults to null)
     * @return
     *          The volume name, or null if none was given
     */
    public String getName(){
        return this.volumeName;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof XIVVolumeIdentification)) {
            return false;
        }
        // The instanceof check above already returns false for null.
        if (obj == null) {
            return false;
        }

        XIVVolumeIdentification vi = (XIVVolumeIdentification) obj;

        // Identity comes from the element ID alone, so the same volume with different names is
        // equal.
        return this.getElementID().equals(vi.getElementID());
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        return this.getElementID().hashCode();
    }

}
