package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;
import com.ibm.ess.api.tools.Logger;

public class PPRCRelationship {


    /**
     * Every accessor indexes the response directly, so reading past its end throws
     * ArrayIndexOutOfBoundsException.
     */
    private final byte[] responseData;
    private final int [] ccwInt;
	
	
    public PPRCRelationship(byte[] responseData)
    {
       this.responseData = responseData;
       ccwInt = ByteArrayConverter.buildIntArrayFromByteArray(responseData);
       
    }

    /**
     * Copy State Byte 0
     * @return int indicating the state of the copy
     */
    public int getCopyState()
    {
    	// The byte is signed, so values of 0x80 and above come back negative.
    	return getByteValue(0);
    }


    /**
     *  Byte 1, bit 0
     * @return boolean
     */
    public boolean isPrimaryVolumeAddressed()
    {
        // Several flags are inverted: a clear bit means true.
        return !(ByteFunctions.checkBitValue(getByteValue(1), 0));
    }

    /**
     * Byte 1, bit 1: 0 = path active
     * @return boolean
     */
    public boolean isPathActive()
    {
    	return !(ByteFunctions.checkBitValue(getByteValue(1), 1));
    }

    /**
     * Byte 1, bit 2: secondary is requesting retransmission of the data
     * @return boolean indicating whether the secondary is requesting a retransmission of the data
     */
    public boolean isSecondaryRequestingRetransmission()
    {
        return (ByteFunctions.checkBitValue(getByteValue(1), 2));
    }

    /**
     * Byte 1 bit 3: 0 = count pending tracks
     * @return boolean
     */
    public boolean isCountPendingTracks()
    {
        return !(ByteFunctions.checkBitValue(getByteValue(1), 3));
    }

    /**
     * Byte 1 bit 4: 1 = primary in critical write state
     * @return boolean
     */
    public boolean isPrimaryinCriticalWriteState()
    {
        return (ByteFunctions.checkBitValue(getByteValue(1), 4));
    }

    /**
     * Byte 1 bit 5: 1 = VPD on
     * @return boolean
     */
    public boolean isVPDOn()
    {
        return (ByteFunctions.checkBitValue(getByteValue(1), 5));
    }

    /**
     * Byte 1 bit 6: 1 = PPRC consistency grouping
     * @return boolean
     */
    public boolean isPPRCConsistencyGrouping()
    {
        return (ByteFunctions.checkBitValue(getByteValue(1), 6));
    }
    /**
     * Byte 1 bit 7: 0 = count key data (CKD) volume
     * @return boolean
     */
    public boolean isCKDVolume()
    {
        return !(ByteFunctions.checkBitValue(getByteValue(1), 7));
    }

    /**
     * Byte 2 bits 0, 1, 2, 3: fixed block volume code
     * @return int
     */
    public int getFixedBlockVolumeCode()
    {
        byte b = getByteValue(2);
        int num = 0;
        // Bit 0 is weighted 8, so bit 0 is treated as the most significant of the four bits; bits
        // 0 and 3 set give 9.
        if (ByteFunctions.checkBitValue(b, 0)) num +=8;
        if (ByteFunctions.checkBitValue(b, 1)) num +=4;
        if (ByteFunctions.checkBitValue(b, 2)) num +=2;
        if (ByteFunctions.checkBitValue(b, 3)) num +=1;
        return (num) ;
    }


    /**
     *  Byte 3, bit 0: 1 = volume actively being copied
     * @return boolean
     */
    public boolean isVolumeActivelyBeingCopied()
    {
        return ByteFunctions.checkBitValue(getByteValue(3), 0);
    }

    /**
     *  Byte 3, bit 1: 0 = available for PPRC secondary
     * @return boolean
     */
    public boolean isVolumeAvailableForPPRCSecondary()
    {
        return !(ByteFunctions.checkBitValue(getByteValue(3), 1));
    }

    /**
     * Byte 3 bits 2, 3, 4 = PPRC volume state
     * @return int
     */
    public int getPPRCVolumeState()
    {
        byte b = getByteValue(3);
        int num = 0;
        // Bits 2, 3 and 4 read as a 3-bit value with bit 2 highest; bits 2 and 4 set give 5.
        if (ByteFunctions.checkBitValue(b, 2)) num +=4;
        if (ByteFunctions.checkBitValue(b, 3)) num +=2;
        if (ByteFunctions.checkBitValue(b, 4)) num +=1;
        return num;
    }

    /**
     * Byte 3, bit 5: 1 = can read from PPRC secondary volume
     * @return boolean
     */
    public boolean canReadFromSecondaryPPRCVolume()
    {
        return ByteFunctions.checkBitValue(getByteValue(3), 5);
    }
    /**
     * Byte 3, bit 6: 1 = cascading PPRC failover mode
     * @return boolean
     */
    public boolean isCascadingPPRCFailoverMode()
    {
        return ByteFunctions.checkBitValue(getByteValue(3), 6);
    }

    /**
     * Byte 3 bit 7: 1 = trusted prime
     * @return boolean
     */
    public boolean isTrustedPrime()
    {
        return ByteFunctions.checkBitValue(getByteValue(3), 7);
    }
    /**
     * Byte 4: Primary Logical Subsystem ID.
     * @return int
     */
    public int getPrimaryLSS()
    {
      return ByteArrayConverter.convertByteToInt(getByteValue(4));
    }

    /**
     *  Byte 5: Primary Logical Volume ID.
     * @return int
     */
    public int getPrimaryVolume()
    {
        return ByteArrayConverter.convertByteToInt(getByteValue(5));
    }
    /**
     *  Byte 6: Secondary Logical Subsystem ID.
     * @return int
     */
    public int getSecondaryLSS()
    {
        return ByteArrayConverter.convertByteToInt(getByteValue(6));
    }
    /**
     * Byte 7:  Secondary Logical Volume ID
     * @return int
     */
    public int getSecondaryVolume()
    {
        return ByteArrayConverter.convertByteToInt(getByteValue(7));
    }
    /**
     * Bytes 8 - 9 = PPRC Path ID
     * @return int
     */
    public int getPPRCID()
    {
        return ByteArrayConverter.getIntegerFromByteArray(new byte[]{
            getByteValue(8),
            getByteValue(9) 
        });
    }
    /**
     *  Byte 10, bit 0: 1 = pair eligible for PPRC unsuspend
     * @return boolean if possible to unsuspend PPRC
     */
    public boolean isPPRCPairEligibleUnsuspend()
    {
        return ByteFunctions.checkBitValue(getByteValue(10), 0);
    }


    /**
     * Byte 12 - 21 = Primary CU sequence number
     * @return String with the Sequence Number
     */
    public String getPrimaryCUSequenceNumber()
    {
        // Bytes 12 to 21 give ten EBCDIC characters, and both ends of the range are included.
        return PPRCQueryResult.removeLeadingZerosFromESSName(getBytesValue(12, 21));
    }

    /**
     * Byte 22 - 23 = Primary CU SSID
     * @return int of the SSID
     */
    public int getPrimaryCUSSID()
    {
        return ByteArrayConverter.getIntegerFromByteArray(new byte[]{
        	getByteValue(22), 
        	getByteValue(23) 
        });
    }
    
    
    /**
     * Byte 26 - 35 = Secondary sequence number
     * @return String with the Sequence Number
     */
    public String getSecondaryCUSequenceNumber()
    {
      return PPRCQueryResult.removeLeadingZerosFromESSName(getBytesValue(26, 35));
     
    }
    
    /**
     * Byte 36 - 37 = Secondary CU SSID
     * @return int of the SSID
     */
    public int getSecondaryCUSSID()
    {
    	return ByteArrayConverter.getIntegerFromByteArray(new byte[]{
    			getByteValue(36), 
    			getByteValue(37) 
    	});
    }
    
    /**
     * Track size of volume is bytes 51 - 53
     */
    public int getTrackSizeofVolume()
    {	
    	return ByteArrayConverter.getIntegerFromByteArray(new byte[]{
        getByteValue(51), 
        getByteValue(52), 
        getByteValue(53)
    });}
    
    /**
     * 
     * the actual Size of volume (# of tracks) is bytes 54 - 57
     */
    public int getNumberTracksonVolume()
    {	
    	return ByteArrayConverter.getIntegerFromByteArray(new byte[]{
    			getByteValue(54), 
    			getByteValue(55), 
    			getByteValue(56), 
    			getByteValue(57)
    	});}

    
    /**
     * Path status Byte 83 - Primary's PPRC path status for this pair.
     */
     public int getPathStatus()
     {	
     	return ByteArrayConverter.convertByteToInt(getByteValue(83));
     }
    
    /**
     * Out of sync tracks, bytes 42 - 49
     */
    public long getOutofSyncTracks()
    {    byte[] buf = new byte[8];
         // Bytes 42 to 49 are read as one 8-byte long.
         int offset = 42;
         for (int i = 0; i < buf.length ; i++) {
        	 buf[i]=getByteValue(offset + i);
         }
    	 return ByteArrayConverter.getLongFromByteArray(buf);

    }
    
    /**
     * Primary CU worldwide node name, bytes 384 - 391
     */
    
    public long getPrimaryCUWorldWideNodeName()
    {	
    	// The WWNNs are consecutive 8-byte fields from byte 384, so the fourth secondary ends at
    	// byte 423 and the response must be at least 424 bytes long.
    	return getLongValue(384);
    }
    
     
    public long getFirstSecondaryCUWWNN()
    {
    	return getLongValue(392);
    	
    }
    public long getSecondSecondaryCUWWNN()
    {
    	return getLongValue(400);
    	
    }
    public long getThirdSecondaryCUWWNN()
    {	return getLongValue(408);
    }
    
    public long getFourthSecondaryCUWWNN()
    {
    	return getLongValue(416);
    }
  
    
    private long getLongValue(int startLoc)
    {
    	// This initial value is never returned; the converted value always replaces it.
    	long num = -1;
    	byte [] buf = new byte[8];
    	
    	for (int i = 0; i < buf.length ; i++) {
       	 buf[i]=getByteValue(startLoc + i);
        }
    	return ByteArrayConverter.getLongFromByteArray(buf);
    	 
    }
    
    private String getBytesValue(int startLoc, int endLoc)
    {
    	String sequenceNumber = "" ;
    	// Both ends are inclusive, so 12 to 21 gives 10 bytes.
    	byte [] buf = new byte[endLoc-startLoc + 1];
    	
    	for (int i = 0; i < buf.length ; i++) {
          	 buf[i]=getByteValue(startLoc + i);
    
        }
    	
    	// the bytes are EBCDIC encoded
    	try {
    		
    		// cp037 is the EBCDIC US code page; if decoding fails the error is logged and an empty
    		// string is returned.
    		sequenceNumber =new String(buf,"cp037");
    	}
    	catch (Exception e) {
    		Logger.exception(this,"getBytesValue",e);
    	}
    	
    	return sequenceNumber;
    	
    }
    
    
    protected final byte getByteValue(int index)
    {
    	return responseData[index];       	
    }
      
    
}
