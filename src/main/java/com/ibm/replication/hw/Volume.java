package com.ibm.replication.hw;

import com.ibm.csm.client.CLog;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.ec.xiv.XIVECConstants;

import java.io.Serializable;

/**
 * A representation of a volume object for specification in a Volume Group and
 * Copy Set.  The use of this object is for convenience of specifying the volume
 * and managing it once it is added; the acutal volume information is managed by
 * the StorageSystem.
 */
public class Volume implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String identifier;

    /**
     * Create a volume object whose identifier is based on a supplied StorageSystem, IO Group and vdisk
     * The iogroup is only relevant for SVC System and is ignored for others.
     * 
     * @param system Storage System the volume is on (must be supplied)
     * @param ioGroupName IOGroup for SVC volume (this should be the IO Group ID, not the name)
     * @param volumeID Volume identifier (id num in hex, or identifier format)
     * @throws IOGroupNameFormatException OEM IO group naming convention is io_grp# 
     * @throws NumberFormatException
     */
    public Volume(StorageSystem system, String ioGroupName, String volumeID) 
    	throws IOGroupNameFormatException, NumberFormatException, VolumeIdentifierFormatException
    {
        // Any system that is neither XIV nor SAN Volume Controller is cast to Shark, so another
        // subtype fails here with a ClassCastException.
        if( system instanceof XIV )
            initXIVDisk((XIV)system,volumeID);
        else if( system instanceof SANVolumeController )
            initSVCVDisk((SANVolumeController)system, ioGroupName, volumeID);
        else
            initSharkDisk((Shark)system, volumeID);        
    }

    /**
     * Create a volume object whose identifier is based on a supplied IO Group and vdisk id.
     * 
     * @param controller controller that the volume is on (must be supplied)
     * @param ioGroupName IOGroup for SVC volume (this should be the IO Group ID, not the name)
     * @param volumeIDName Volume identifier (id num in hex)
     * @throws IOGroupNameFormatException OEM IO group naming convention is io_grp# 
     * @throws NumberFormatException
     */
    public Volume(SANVolumeController controller, String ioGroupName, String volumeIDName) 
    	throws IOGroupNameFormatException, NumberFormatException
    {
        initSVCVDisk(controller, ioGroupName, volumeIDName);
    }
    
    /**
     * Create a volume object whose identifier is based on a supplied StorageSystem and volume identifier.
     * 
     * @param shark Shark the volume is on (must be supplied)
     * @param volumeID LSSID volumeID combination (0-ff)  (must be supplied; e.g. 1011)
     */
    public Volume(Shark shark, String volumeID)
    {
        initSharkDisk(shark, volumeID);
    }
    
    /**
     * Create a volume object whose identifier is based on the XIV serial and volume index.
     * 
     * @param xiv XIV the volume is on
     * @param volumeID XIV volume index or volume id
     */
    public Volume(XIV xiv, String volumeID)
    {
        initXIVDisk(xiv,volumeID);
    }
    
    /**
     * Instantiate ECVolume based on an ECElement object.  Note that the ECElement must be
     * a volume and a device type specific element
     */
    public Volume(Element element)
    {
        // The identifier is taken from the element as is, with no rebuilding or case change of the
        // serial.
        if( element == null )
            throw new IllegalArgumentException("Element specified cannot be null");
        
        if( !ECConstants.volumeConstant().equals(element.getBaseType()) )
            throw new IllegalArgumentException("Element is not of type volume");
        
        this.identifier = element.getElementID();
    }
    
    private void initXIVDisk(XIV xiv, String volumeID) throws IllegalArgumentException 
    {
        // An empty volume ID is rejected as well as null, because it would leave the identifier
        // ending in a bare separator.
        if( xiv == null || volumeID == null || "".equals(volumeID) )
            throw new IllegalArgumentException("parameters cannot be null");
        
        StringBuffer strBuf = new StringBuffer();
        // Gives device type, volume constant, uppercase serial and volume ID, with the ID appended
        // unchanged and not parsed.
        strBuf.append(XIVECConstants.deviceSpecificTypeConstant())
              .append(XIVECConstants.stringSeparator())
              .append(XIVECConstants.volumeConstant())
              .append(XIVECConstants.stringSeparator())
              .append(xiv.getSerial().toUpperCase())  // serial should be uppercase
              .append(XIVECConstants.stringSeparator())
              .append(volumeID);
        this.identifier = strBuf.toString();
    }
        
    private void initSVCVDisk(SANVolumeController controller, String ioGroupName, String volumeID) 
    	throws IOGroupNameFormatException,NullPointerException, NumberFormatException
    {
        if( controller == null || ioGroupName == null || volumeID == null )
            throw new NullPointerException("parameters cannot be null");
        
        // The IO group is resolved before the volume ID is parsed, so a bad group name is reported
        // ahead of a bad hex ID.
        int ioGroupID = getIOGroupIDFromName( ioGroupName );
        // The volume ID is read as hex, so "1A" becomes 26 and the identifier holds the decimal
        // form.
        int volumeIdentifier = Integer.parseInt(volumeID, 16);
        
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(SVCUtils.getSVCTypeFromProductID(controller.getStorageSystemType().getModel()))
              .append(SVCECConstants.stringSeparator())
              .append(SVCECConstants.volumeConstant())
              .append(SVCECConstants.stringSeparator())
              .append(controller.getSerial().toUpperCase())  // serial should be uppercase
              .append(SVCECConstants.stringSeparator());
        strBuf.append(normalizeVolumeIdentifier(controller.getStorageSystemType(), ioGroupID, volumeIdentifier));
        
        this.identifier = strBuf.toString();
    }
    
    private void initSharkDisk(Shark shark, String volumeID)
        throws NullPointerException, VolumeIdentifierFormatException, NumberFormatException
    {
        if( shark == null || volumeID == null )
            throw new NullPointerException("parameters cannot be null");

        // Exactly four hex digits are needed so the split below always yields two bytes; "101" is
        // rejected rather than read as 0x0101.
        if( volumeID.length() != 4 )
            throw new VolumeIdentifierFormatException("Identifier must be of format LLVV where LL indicates the LSS(0-ff) and VV indicates the cca(0-ff).  Leading zeroes must be included.  Input was: " + volumeID);
        
        int encodedIdentifier = Integer.parseInt(volumeID,16);
        // For "1011" the value is 0x1011, so the LSS is 0x10 (16) and the volume number is 0x11
        // (17).
        int lssID = encodedIdentifier >> 8;
        int volumeNum = encodedIdentifier & 0xFF;
        generateIdentifier(shark,lssID,volumeNum);
    }   
        
    /*
     * This really only applies to a Shark disk; a SVC disk should already have an identifier generated (but is also ok so long at this
     * method isn't invoked for SVC storage system).
     */
    private void generateIdentifier(StorageSystem storageSystem, int lssID, int volumeNum) 
    {
        StringBuffer strBufDescription = new StringBuffer();
        
        StorageSystemType wsmType = storageSystem.getStorageSystemType();
        // SVC types get the SVC prefix with no trailing volume constant; other types get type,
        // model.serial and then the volume constant.
        if( SVCUtils.isSVCStorageSystemType(wsmType) )
        {
            strBufDescription.append(SVCUtils.getSVCTypeFromProductID(wsmType.getModel()))
                             .append(SVCECConstants.stringSeparator())
                             .append(SVCECConstants.volumeConstant())
                             .append(SVCECConstants.stringSeparator())
                             .append(storageSystem.getSerial().toUpperCase())
                             .append(SVCECConstants.stringSeparator());
        }
        else
        {
            strBufDescription.append(wsmType.getType())
                             .append(ESSECConstants.stringSeparator())
                             .append(storageSystem.getStorageSystemType().getModel())
                             .append(".")
                             .append(storageSystem.getSerial().toUpperCase())
                             .append(ESSECConstants.stringSeparator())
                             .append(ESSECConstants.volumeConstant())
                             .append(ESSECConstants.stringSeparator());
        }

        String str = normalizeVolumeIdentifier(wsmType, lssID, volumeNum);
        strBufDescription.append(str);
        
        this.identifier = strBufDescription.toString();
    }
    
    /**
     * Returns the identifier generated.  This string identifier is of the form
     * BaseType:ObjectType:Location:Index where the description is varied based
     * on the type of device.
     * 
     * @see ECConstants#volumeConstant()
     * @return String identifier (BaseType:ObjectType:Location:Index)
     */
    public String getIdentifier()
    {
        return identifier;
    }
    
    private String normalizeVolumeIdentifier(StorageSystemType type, int lssID, int volumeID) 
    	throws IllegalArgumentException
    {
        // A negative subsystem is allowed only as -1 on SVC, the recovery IO group returned by
        // legacyGetIOGroupIDFromName.
        if( lssID < 0 && !(SVCUtils.isSVCStorageSystemType(type) && (lssID == -1)) )   // allow for recovery IO group
            throw new IllegalArgumentException("Subsystem specified cannot be less than 0 for " + type.getType());
        
        if( lssID > 0xFF && !SVCUtils.isSVCStorageSystemType(type) )
            throw new IllegalArgumentException("Subsystem specified cannot be greater than 0xFF for " + type.getType());
        
        // For SVC the first value is the IO group, which may be at most 4; the volume number has
        // no upper bound for SVC.
        if( lssID > 4 && SVCUtils.isSVCStorageSystemType(type) )
            throw new IllegalArgumentException("Subsystem specified cannot be greater than 4 for " + type.getType());
        
        if( volumeID < 0 )
            throw new IllegalArgumentException("Volume identifier specified cannot be less than 0.");
        
        if( volumeID > 0xFF && !SVCUtils.isSVCStorageSystemType(type) )
            throw new IllegalArgumentException("Volume identifier specified cannot be greater than 0xFF");
        
        
        String identifier = null;
        // SVC gives "group:volume" in decimal, for example "0:26"; other systems give four
        // uppercase hex digits, for example 16 and 17 give "1011".
        if( SVCUtils.isSVCStorageSystemType(type) )
            identifier = Integer.toString(lssID) + SVCECConstants.stringSeparator() + Integer.toString(volumeID);
        else
        {
            String ls = fillZeroes(Integer.toHexString(lssID),2);        
            String subsystem = ls + fillZeroes(Integer.toHexString(volumeID),2);
            identifier = subsystem.toUpperCase();
        }
        return identifier;
    }

    private String fillZeroes(String str, int len) throws IllegalArgumentException 
    {
        String retStr = null;
        // A string at or beyond the target length is returned unchanged and never cut, so callers
        // must keep values within range.
        if( str.length() == len )
            retStr = str;
        else if( str.length() > len )
            retStr = str;
        else
        {
            StringBuffer strBuf = new StringBuffer("");
            strBuf.append(str);
            while( strBuf.length() < len )
            {
                strBuf.insert(0, "0");
            }
            retStr = strBuf.toString();
        }
        
        return retStr;
    }    
    
    /**
     * Find the corresponding IO Group ID for the specified name and returns it. 
     * Falls back to legacyGetIOGroupIDFromName if the name is not a plain number.
     */
    private int getIOGroupIDFromName(String ioGroupName) throws IOGroupNameFormatException  
    {
        int ioGroupID = -1;
    	try
    	{
    		// A plain number is the preferred form; "io_grp#" and "recovery_io_grp" are still
    		// accepted through the fallback after an error is logged.
    		ioGroupID = Integer.parseInt(ioGroupName);
    	}
    	catch( NumberFormatException numEx )
    	{
    		// legacy code may still send in io_grp# format
    		CLog.error(this, "getIOGroupIDFromName", "Format is either incorrect or deprecated: " + ioGroupName);
    		ioGroupID = legacyGetIOGroupIDFromName(ioGroupName);
    	}
    	
    	return ioGroupID;
    }
    
    /**
     * Converts the io group name from the format of io_grp# to the corresponding IO group id.
     * 
     * @param ioGroupName IO Group name that should be in the OEM format of io_grp#
     * @return Corresponding ID in code (0, 1, 2, 3, ...); -1 for recovery io group name
     */
    private int legacyGetIOGroupIDFromName( String ioGroupName ) throws IOGroupNameFormatException
    {
        int ioGroupID = -1;
        // The prefix check ignores case and spaces after the prefix are trimmed, so "IO_GRP 2"
        // gives 2.
        if( ioGroupName.toLowerCase().startsWith("io_grp") )
        {
            int numberLen = "io_grp".length();
            String number = ioGroupName.substring(numberLen);
            number = number.trim();
            try
            {
                ioGroupID = Integer.parseInt(number);
            }
            catch(NumberFormatException nfe)
            {
                throw new IOGroupNameFormatException("IO Group Name is not of the correct format: expected io_grp# got " + ioGroupName, nfe);
            }
        }
        else if( ioGroupName.equalsIgnoreCase("recovery_io_grp") )
        	ioGroupID = -1;
        else
        {
            throw new IOGroupNameFormatException("IO Group Name is not of the correct format: expected # or io_grp# got " + ioGroupName);
        }
        
        return ioGroupID;
    }

}
