/*
 * Converts agent-side NI values (booleans, strings, numbers, addresses, type objects, identifiers
 * and volume lists) into RSCT Ct data values through stateless static methods, so no instance is
 * ever needed and calls may come in any order. Type objects are matched with instanceof chains and
 * turned into fixed integer codes or strings. Identifiers become upper-case hexadecimal strings,
 * and volume lists are packed into byte buffers wrapped in CtStructuredData. Most converters throw
 * NIServerException with code 2 when no branch matches, including on null. fromESSState instead
 * logs and falls back to online, and fromSfPowerMode returns -1.
 */
package com.ibm.storage.ess.ni.agent.common.convert;

import com.ibm.rsct.util.CtArray;
import com.ibm.rsct.util.CtBinary;
import com.ibm.rsct.util.CtDataType;
import com.ibm.rsct.util.CtInt32;
import com.ibm.rsct.util.CtInt32Array;
import com.ibm.rsct.util.CtInt64;
import com.ibm.rsct.util.CtString;
import com.ibm.rsct.util.CtStructuredData;
import com.ibm.rsct.util.CtUint64;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIPortMask;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.option.config.NIESSState;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIFabricTopology;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;

import java.net.InetAddress;
import java.util.Arrays;

public class NItoMcConverter
{
    
    private static final Logger logger = NILoggerFactory.getLogger(NIfromMcConverter.class);
    /**
     * Byte length of a worldwide port name; nothing in this class reads it.
     */
    public static final int    WWPN_LENGTH  = 8;

    /**
     * Private so the class cannot be instantiated and is used only through its static converters.
     */
    private NItoMcConverter()
    {
        // do nothing
    }
    
    /**
     * Encodes the flag as an integer because the target type is CtInt32: true gives 1 and false
     * gives 0.
     */
    public static CtInt32 fromBoolean(boolean inBoolean)
    {
        int theInt = 0;
        if (inBoolean)
        {
            theInt = 1;
        }
        
        return new CtInt32(theInt);
    }
    
    public static CtString fromString(String inString)
    {
        // A null string becomes an empty CtString, so callers never pass null into the Ct value.
        if (inString != null)
        {
            return new CtString(inString);
        }
        else
        {
            return new CtString("");
        }
    }
    
    public static CtArray fromStringArray(String[] inStringArray)
    {        
        // Keeps the input order, one CtString per element. Each element is wrapped directly,
        // without the empty-string substitution fromString applies.
        CtString[] outArray = new CtString[inStringArray.length];
        for (int ii = 0; ii < inStringArray.length; ii++)
        {
            outArray[ii] = new CtString(inStringArray[ii]);
        }
        // 19 is the RSCT string array type code
        return new CtArray(19, outArray);
    }
    
    public static CtInt32 fromInt(int inInt)
    {
        return new CtInt32(inInt);
    }
    
    public static CtInt64 fromLong(long inLong)
    {
        return new CtInt64(inLong);
    }
    
    /**
     * Left-pads the hex digits of the value with zeros up to lengthInChars, then upper-cases them.
     * For example, 255 with length 4 gives "00FF". Longer results are never cut, and a negative
     * value always yields 16 digits in two's complement.
     */
    public static CtString hexStringFromLong(long inLong, int lengthInChars)
    {
        String intermedString = Long.toHexString(inLong);
        int count = 0;
        while (intermedString.length() < lengthInChars)
        {
            intermedString = "0" + intermedString;
            count++;
        }
        return new CtString(intermedString.toUpperCase());
    }


    public static CtInt32 fromPercentage(float inPercentage)
    {
        // Scales by 100 and truncates toward zero through the int cast, so 0.125 becomes 12 rather
        // than 13.
        return new CtInt32((int)(inPercentage * 100));
    }
    
    public static CtString fromInetAddressIPAddress(InetAddress inIPAddr)
    {
        // getHostAddress returns the numeric address literal, so no name lookup is done here. A
        // null address raises NullPointerException.
        return new CtString(inIPAddr.getHostAddress());
    }

    public static CtInt32 fromESSState(NIESSState inESSState)
        throws NIServerException
    {
        // A null or unknown state fails every instanceof test and reaches the final else. That
        // branch logs an error and returns 0 (online) instead of throwing, although the signature
        // declares NIServerException.
        int outESSState = -1;
        if (inESSState instanceof com.ibm.storage.ess.ni.option.config.NIESSStateOnline)
        {
            outESSState = 0;
        }
        else if (inESSState instanceof com.ibm.storage.ess.ni.option.config.NIESSStateOffline)
        {
            outESSState = 1;
        }
        else if (inESSState instanceof com.ibm.storage.ess.ni.option.config.NIESSStateResuming)
        {
            outESSState = 2;
        }
        else if (inESSState instanceof com.ibm.storage.ess.ni.option.config.NIESSStateQuiescing)
        {
            outESSState = 3;
        }
        else if (inESSState instanceof com.ibm.storage.ess.ni.option.config.NIESSStateQuiescingException)
        {
            outESSState = 4;
        }
        else if (inESSState instanceof com.ibm.storage.ess.ni.option.config.NIESSStateForcedQuiescing)
        {
            outESSState = 5;
        }
        else if (inESSState instanceof com.ibm.storage.ess.ni.option.config.NIESSStateFenced)
        {
            outESSState = 6;
        }
        else
        {
            outESSState = 0;
            // The message embeds the state's toString; for null it prints the word null.
            logger.error("Bad ESS state of " + inESSState + ". Setting state to the default value of online");
        }       
        
        return new CtInt32(outESSState);
    }

    public static CtInt32 fromSfPowerMode(NISFPowerControlMode inPowerControlMode)
    {
        // An indetermined mode and any unmatched or null mode both end at -1. The first test
        // stands alone, and only the chain below it can replace the initial value.
        int powerControlMode = -1;
        if (inPowerControlMode instanceof com.ibm.storage.ess.ni.option.config.NISFPowerControlModeIndetermined)
        {
            powerControlMode = -1;
        }
        if (inPowerControlMode instanceof com.ibm.storage.ess.ni.option.config.NISFPowerControlModeLocal)
        {
            powerControlMode = 0;
        }
        else if (inPowerControlMode instanceof com.ibm.storage.ess.ni.option.config.NISFPowerControlModeRemoteHMCAuto)
        {
            // The codes do not follow declaration order: remote automatic is 2 and remote manual
            // is 1.
            powerControlMode = 2;
        }
        else if (inPowerControlMode instanceof com.ibm.storage.ess.ni.option.config.NISFPowerControlModeRemoteHMCManual)
        {
            powerControlMode = 1;
        }
        else if (inPowerControlMode instanceof com.ibm.storage.ess.ni.option.config.NISFPowerControlModeRemoteHMCScheduled)
        {
            powerControlMode = 3;
        }
        else if (inPowerControlMode instanceof com.ibm.storage.ess.ni.option.config.NISFPowerControlModeRemoteHMCScheduledAuto)
        {
            powerControlMode = 4;
        }
        else if (inPowerControlMode instanceof com.ibm.storage.ess.ni.option.config.NISFPowerControlModeRemoteS390PowerControl)
        {
            powerControlMode = 5;
        }
        
        return new CtInt32(powerControlMode);
    }

    public static CtString fromRaidType(NIRaidType inRaidType) throws NIServerException
    {
        // Only the RAID 5, 10 and 6 subclasses are accepted. Any other value, null included,
        // throws NIServerException with code 2.
        String outRaidType = null;
        if (inRaidType instanceof com.ibm.storage.ess.ni.option.config.NIRaidType5)
        {
            outRaidType = "RAID5";
        }
        else if (inRaidType instanceof com.ibm.storage.ess.ni.option.config.NIRaidType10)
        {
            outRaidType = "RAID10";
        }
        else if (inRaidType instanceof com.ibm.storage.ess.ni.option.config.NIRaidType6)
        {
            outRaidType = "RAID6";
        }
        else
        {
            throw new NIServerException(2, ("Bad raidType of " + inRaidType));
        }       
        return new CtString(outRaidType);
    }

    public static CtInt32Array arraySitesFromArray(NIArray inArray)
    {
        // The result lists the array site numbers in the order getArraySites returns them. That
        // accessor is called once to size the result and again on each iteration.
        int[] arraySitesArray = new int[inArray.getArraySites().length];
        for (int ii = 0; ii < inArray.getArraySites().length; ii++)
        {
            arraySitesArray[ii] = inArray.getArraySites()[ii].getArraySiteNumber();  
        }
        
        return new CtInt32Array(arraySitesArray);
    }
    
    
    public static CtString fromDeviceType(NIDeviceType inDeviceType) throws NIServerException
    {
        // Maps the device type to the literal "CKD" or "FB". Any other value, null included,
        // throws with code 2.
        String outDeviceType = null;

        if (inDeviceType instanceof com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD)
        {
            outDeviceType = "CKD";
        }
        else if (inDeviceType instanceof com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB)
        {
            outDeviceType = "FB";
        }
        else
        {
            throw new NIServerException(2, ("Bad deviceType of " + inDeviceType));
        }       
        return new CtString(outDeviceType);
    }

    public static CtUint64 fromRequestedCapacity(long requestedCapacityMbytes)
    {
        // The long is passed unchanged into an unsigned 64-bit Ct value, so the caller must supply
        // a non-negative size.
        return new CtUint64(requestedCapacityMbytes);
    }

    public static CtInt32 fromAuxVolumeType(NIAuxVolumeType inVolumeType) throws NIServerException
    {
        // Repository and VR kinds get distinct codes for CKD (0x29, 0x28) and for fixed block
        // (0x51, 0x50). An unmatched type throws with code 2.
        int outVolumeType = -1;
        if (inVolumeType instanceof com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeCKDRepos)
        {
            outVolumeType = 0x29;
        }
        else if (inVolumeType instanceof com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeCKDVR)
        {
            outVolumeType = 0x28;
        }
        else if (inVolumeType instanceof com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeFBRepos)
        {
            outVolumeType = 0x51;
        }
        else if (inVolumeType instanceof com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeFBVR)
        {
            outVolumeType = 0x50;
        }
        else 
        {
            throw new NIServerException(2, ("bad volumeType of " + inVolumeType));
        }
        return new CtInt32(outVolumeType);         
    }
    
    public static CtInt32 fromVolumeType(NIVolumeType inVolumeType) throws NIServerException
    {
        // CKD volume kinds map into the 0x0A to 0x0D range and fixed-block kinds to 0x14 or 0x15.
        // Any other type, null included, throws with code 2.
        int outVolumeType = -1;
        if (inVolumeType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDBase)
        {
            outVolumeType = 0X0A;
        }
        else if (inVolumeType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDCrossCUAlias)
        {
            outVolumeType = 0x0C;
        }
        else if (inVolumeType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDMap)
        {
            outVolumeType = 0x0D;
        }
        else if (inVolumeType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDSingleCuAlias)
        {
            outVolumeType = 0x0B;
        }
        else if (inVolumeType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase)
        {
            outVolumeType = 0x14;
        }
        else if (inVolumeType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockMap)
        {
            outVolumeType = 0x15;
        }
        else
        {
            throw new NIServerException(2, ("bad volumeType of " + inVolumeType));
        }
        return new CtInt32(outVolumeType);         
    }

    public static CtInt32 fromCuBaseType(NICKDBaseCUType inCKDCUType) throws NIServerException
    {
        // The four CKD base control-unit models map to the codes 0 through 3. Anything else throws
        // with code 2.
        int cudbaseType = -1;
        if (inCKDCUType instanceof com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model3)
        {
            cudbaseType = 0;
        }
        else if (inCKDCUType instanceof com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model3TPF)
        {
            cudbaseType = 1;
        }
        else if (inCKDCUType instanceof com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model6)
        {
            cudbaseType = 2;
        }
        else if (inCKDCUType instanceof com.ibm.storage.ess.ni.option.config.NICKDBaseCUTypeBS2000)
        {
            cudbaseType = 3;
        }
        else
        {
            throw new NIServerException(2, "bad CuBaseType of " + inCKDCUType);
        }
        return new CtInt32(cudbaseType);        
    }

    public static CtInt32 fromDataType(NIDataType inCKDDataType) throws NIServerException
    {
        // Block data types take the codes 0 to 2 and the CKD device geometries take 10 to 12. An
        // unmatched type throws with code 2.
        int outCKDDataType = -1;
        if (inCKDDataType instanceof com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512)
        {
            outCKDDataType = 0;
        }
        else if (inCKDDataType instanceof com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected)
        {
            outCKDDataType = 1;
        }
        else if (inCKDDataType instanceof com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected)
        {
            outCKDDataType = 2;
        }
        else if (inCKDDataType instanceof com.ibm.storage.ess.ni.option.config.NIDataType3380)
        {
            outCKDDataType = 10;
        }
        else if (inCKDDataType instanceof com.ibm.storage.ess.ni.option.config.NIDataType3390)
        {
            outCKDDataType = 11;
        }
        else if (inCKDDataType instanceof com.ibm.storage.ess.ni.option.config.NIDataType3390Extended)
        {
            outCKDDataType = 12;
        }
        else
        {
            throw new NIServerException(2, ("bad dataType of " + inCKDDataType));
        }
        return new CtInt32(outCKDDataType);
    }
    
    public static CtString fromVolumeID(NIVolumeID inVolumeID) throws NIServerException
    {
        // Builds the two hex digits of the LSS number followed by the two hex digits of the volume
        // number. For example, LSS 1 with volume 10 gives "010A".
        StringBuffer theVolumeIDString = new StringBuffer();

        // The zero is prepended only below 16, so the width is a fixed two digits only for values
        // 0 to 255.
        if (inVolumeID.getLSS().getLSSNumber() < 16)
        {
            theVolumeIDString.append("0");
        }
        theVolumeIDString.append(Integer.toHexString(inVolumeID.getLSS().getLSSNumber()).toUpperCase());
        
        if (inVolumeID.getVolNumber() < 16)
        {
            theVolumeIDString.append("0");
        }
        theVolumeIDString.append(Integer.toHexString(inVolumeID.getVolNumber()).toUpperCase());   
        
        return new CtString(theVolumeIDString.toString().toUpperCase());
    }

    public static CtString fromAuxVolumeID(NIAuxVolumeID inVolumeID) throws NIServerException
    {
        StringBuffer theVolumeIDString = new StringBuffer();
        // Left-pads the hex volume number to four digits, so 31 becomes "001F". If the hex form
        // already has four or more digits, padcount is zero or negative and the loop adds nothing.
        theVolumeIDString.append(Integer.toHexString(inVolumeID.getVolNumber()).toUpperCase());
        
        int padcount = 4 - theVolumeIDString.length();
        for (int ii = 0; ii < padcount; ii++)
        {
            theVolumeIDString.insert(0, '0');
        }
        
        return new CtString(theVolumeIDString.toString());
    }
    
    public static CtString fromLSSID(NILSSID inLSSID) throws NIServerException
    {
        // Same two-digit hex rule as the LSS part of fromVolumeID, so LSS 5 gives "05" and LSS
        // 0x2A gives "2A".
        StringBuffer theLSSIDString = new StringBuffer();

        if (inLSSID.getLSSNumber() < 16)
        {
            theLSSIDString.append("0");
        }
        theLSSIDString.append(Integer.toHexString(inLSSID.getLSSNumber()).toUpperCase());
        
        return new CtString(theLSSIDString.toString().toUpperCase());
    }
    
    public static CtInt32Array arraysFromRank(NIRank inRank)
    {
        // Collects the array numbers of the rank in the same order as getArrayIDs.
        NIArrayID[] inArrayIDs = inRank.getArrayIDs();
        int[] arraysInt = new int[inArrayIDs.length]; 
        for (int ii = 0; ii < inArrayIDs.length; ii++)
        {
            arraysInt[ii] = inArrayIDs[ii].getArrayNumber();
        }
        
        return new CtInt32Array(arraysInt);
    }


    public static CtInt32 fromExtentType(NIExtentType inExtentType) throws NIServerException
    {
        // CKD extents map to 0x84 and fixed-block extents to 0x04. Any other type throws with code
        // 2.
        int extentType = -1;
        if (inExtentType instanceof com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD)
        {
            extentType = 0x84;
        }
        else if (inExtentType instanceof com.ibm.storage.ess.ni.option.config.NIExtentTypeFB)
        {
            extentType = 0x04;
        }
        else
        {
            throw new NIServerException(2, ("bad extentType of " + inExtentType));
        }
        return new CtInt32(extentType);
    }

    public static CtInt32 fromAttachingPortTopology(NIFabricTopology topology)
        throws NIServerException
    {
        // Accepts only arbitrated loop (2), SCSI FCP (1) and unknown (0). A FICON topology is
        // rejected here, although fromFCPortTopology accepts it.
        int outTopology = 0;
        if (topology instanceof com.ibm.storage.ess.ni.option.config.NIFabricTopologyFCArbitratedLoop)
        {
            outTopology = 2; 
        }
        else if (topology instanceof com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcp)
        {
            outTopology = 1;
        }      
        else if (topology instanceof com.ibm.storage.ess.ni.option.config.NIFabricTopologyUnknown)
        {
            outTopology = 0;
        }
        else
        {
            throw new NIServerException(2, ("Bad topology of " + topology));
        }        
        return new CtInt32(outTopology);
    }

    public static CtInt32 fromFCPortTopology(NIFabricTopology topology) throws NIServerException
    {
        // Extends the attaching-port codes with FICON (3) and combined SCSI FCP plus FICON (4).
        // Any other topology throws with code 2.
        int outTopology = 0;
        if (topology instanceof com.ibm.storage.ess.ni.option.config.NIFabricTopologyFCArbitratedLoop)
        {
            outTopology = 2; 
        }
        else if (topology instanceof com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcp)
        {
            outTopology = 1;
        }      
        else if (topology instanceof com.ibm.storage.ess.ni.option.config.NIFabricTopologyFicon)
        {
            outTopology = 3;
        }      
        else if (topology instanceof com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcpFicon)
        {
            outTopology = 4;
        }      
        else if (topology instanceof com.ibm.storage.ess.ni.option.config.NIFabricTopologyUnknown)
        {
            outTopology = 0;
        }
        else
        {
            throw new NIServerException(2, ("Bad topology of " + topology));
        }        
        return new CtInt32(outTopology);
    }
    
    public static CtString fromPortMask(NIPortMask inPortMask) throws NIServerException
    {
        // The console string is exactly NIPortMask.toString, so any change to that format changes
        // what is sent.
        return new CtString(inPortMask.toString());
    }
    
    public static CtInt32 fromVolumeGroupType(NIVolumeGroupType inVolumeGroupType) throws NIServerException
    {
        // SCSI group kinds fall into 0x14 to 0x20 and FICON/ESCON kinds into 0x0A to 0x0C, with
        // copy services at 0x50. Any other kind, null included, throws with code 2.
        int volumeGroupType = -1;
        if (inVolumeGroupType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeCopyServices)
        {
            volumeGroupType = 0x50;
        }
        else if (inVolumeGroupType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconAll)
        {
            volumeGroupType = 0x0A;
        }
        else if (inVolumeGroupType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMask)
        {
            volumeGroupType = 0x0B;
        }
        else if (inVolumeGroupType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMixedMask)
        {
            volumeGroupType = 0x0C;
        }
        else if (inVolumeGroupType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520All)
        {
            volumeGroupType = 0x1E;
        }
        else if (inVolumeGroupType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Map256)
        {
            volumeGroupType = 0x20;
        }
        else if (inVolumeGroupType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Mask)
        {
            volumeGroupType = 0x1F;
        }
        else if (inVolumeGroupType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIAll)
        {
            volumeGroupType = 0x14;
        }
        else if (inVolumeGroupType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256)
        {
            volumeGroupType = 0x16;
        }
        else if (inVolumeGroupType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMask)
        {
            volumeGroupType = 0x15;
        }
        else if (inVolumeGroupType instanceof com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMixedMask)
        {
            volumeGroupType = 0x17;
        }
        else
        {
            throw new NIServerException(2, ("bad volumeGroupType of " + inVolumeGroupType));
        }
        return new CtInt32(volumeGroupType);         
    }

    public static CtInt32 fromVolumeGroupID(NIVolumeGroupID inVolumeGroupID) throws NIServerException
    {
        // A null group ID is encoded as -1 instead of throwing.
        if (inVolumeGroupID != null)
        {
            return new CtInt32(inVolumeGroupID.getVolumeGroupNumber());
        }
        else
        {
            return new CtInt32(-1);
        }
    }

    public static CtStructuredData toChangeVolumeMap(NIVolumeID[] nextChunk)
    {
        // The buffer holds 256 two-byte slots, each an LSS number followed by a volume number, so
        // nextChunk may hold at most 256 entries before indexing goes past the buffer.
        byte[] volSet = new byte[512];
        // Slots start as 0xFF 0xFF, so unused slots and null entries stay at that filler while
        // slot positions still match array indexes.
        Arrays.fill(volSet, (byte)0xFF);
        
        for(int ii = 0; ii < nextChunk.length; ii++)
        {
            NIVolumeID temp = nextChunk[ii];
            if (temp != null)
            {
                // Entry ii fills bytes 2*ii and 2*ii+1, and each cast keeps only the low 8 bits.
                // For example, entry 3 with LSS 0x12 and volume 0x34 writes 0x12 to byte 6 and
                // 0x34 to byte 7.
                volSet[ii*2] = (byte)temp.getLSS().getLSSNumber();
                volSet[(ii*2)+1] = (byte)temp.getVolNumber();
            }
        }
        return new CtStructuredData(new CtDataType[] { new CtBinary(volSet) });
    }

    public static CtStructuredData toChangeVolumeMask(NIVolumeID[] nextChunk)
    {
        // The buffer holds 8192 bytes, which is 65536 bits: one bit for each possible LSS and
        // volume pair, all starting clear.
        byte[] volSet = new byte[8 * 1024];
        Arrays.fill(volSet, (byte)0x00);
        
        for(int ii = 0; ii < nextChunk.length; ii++)
        {
            NIVolumeID temp = nextChunk[ii];
            // Both numbers are masked to 8 bits, and the bit offset is (LSS << 8) | volume. Unlike
            // toChangeVolumeMap, a null entry here raises NullPointerException.
            int offset = (0x0000FF00 & ((temp.getLSS().getLSSNumber() & 0xFF) << 8)) |
                         (0x000000FF & (temp.getVolNumber() & 0xFF));
                
            // Bits are numbered from the most significant bit of each byte. For example, LSS 1
            // with volume 10 gives offset 266, which is byte 33, bit 7 - 2 = 5, so mask 0x20 is
            // ORed in. A duplicate volume just sets the same bit again.
            volSet[offset / 8] |= 0x01 << (7 - (offset % 8));
        }
        return new CtStructuredData(new CtDataType[] { new CtBinary(volSet) });
    }

}
