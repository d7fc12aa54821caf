package com.ibm.storage.ess.ni.agent.sfiserver.lssinfo;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.agent.sfiserver.utility.NIByteArrayServices;
import com.ibm.storage.ess.ni.commandagent.common.NILssInfo;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This class stores information for all LSSes in a storage facility. The data
 * retrieved from the storage facility summarizes which LSSes exist and their
 * characteristics in regards to pathing, as well as volume information.
 *  
 *
 */
public class NIPAIoctlLssInfo implements Serializable, NILssInfo {

   private static final long serialVersionUID = 1L;
	
   private static final Logger logger = 
	   NILoggerFactory.getLogger(NIPAIoctlLssInfo.class);
	
   private static final int NUM_OF_BYTES_FOR_VOL_BM_PER_LSS = 256/8;  // 32
											 // 1 bit per vol * 256 vols / 8 bits


   // agent type 4 supports only 32 LSSes
   private static final int MAX_LSS_NUM = NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC ? 31 : 255;
   
   // each index of this array represents the LSS of the collection, and the value at that index holds a
   // byte that describes characteristics of the LSS
   private byte lssInfo[] = new byte [MAX_LSS_NUM + 1];  // zero relative

   // each 32-byte segment represents an LSS, index from 0 to MAX_LSS_NUM;
   // each bit (msb to lsb) represents a volume within an LSS, this bit is set if it exists,
   // and thus, corresponds to an existing volume
   private byte vols[] = new byte [(MAX_LSS_NUM + 1) * NUM_OF_BYTES_FOR_VOL_BM_PER_LSS];  // 1 LSS per 32 bytes

   private static final int VOL_BITMAP_MASK = 0x80;


	
   private interface PaIoctlLssInfoFlags {

      // LSS flag bitmasks
      public static final byte PA_IOCTL_LSS_OWNED_CLUSTER_0     = (byte)0x80;  // bit 7
      public static final byte PA_IOCTL_LSS_OWNED_CLUSTER_1     = (byte)0x40;  // bit 6
      public static final byte PA_IOCTL_LSS_IS_CKD              = (byte)0x20;  // bit 5
      public static final byte PA_IOCTL_LSS_IS_FB               = (byte)0x10;  // bit 4
      public static final byte PA_IOCTL_LSS_NO_READY_DEVICES    = (byte)0x08;  // bit 3
      public static final byte PA_IOCTL_LSS_NOT_CREATED         = (byte)0x00;
      
      public static final byte CLUSTER_MASKS[] = new byte [] {PA_IOCTL_LSS_OWNED_CLUSTER_0,
    	      													  PA_IOCTL_LSS_OWNED_CLUSTER_1};
      public static final byte TYPE_MASKS[] = new byte [] {PA_IOCTL_LSS_IS_CKD,
    	  													PA_IOCTL_LSS_IS_FB};
   }


   /**
    * Constructor that stores the byte array containing LSS info into instance variables representing lss and
    * volume info.  Assumes that the byte array holds the LSS flags followed by the volume bitmaps.
    *
    * @param rawData
    */
   public NIPAIoctlLssInfo (byte rawData[]) {
	   this (rawData,0);
   }
      

 // Constructor that stores the byte array containing LSS info in a buffer at a given offset into instance variables 
 // representing lss and volume info.  Same assumption as above.
 // 
   public NIPAIoctlLssInfo (byte rawData[], int offset) {
	   
	  // The copy needs at least as many bytes as lssInfo plus vols after offset.
	  // On rejection both arrays stay all zero, so every LSS reads as not
	  // existing.
	  if (rawData.length - offset >= lssInfo.length + vols.length) {

	      System.arraycopy (rawData, offset, lssInfo, 0, lssInfo.length);
		  System.arraycopy (rawData, offset + lssInfo.length, vols, 0, vols.length);
	   }
	   else logger.error ("Data returned not large enough to fill lss info", "NIPAIoctlLssInfo", 
			   															   "<init>", null);

      
   }


   /* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.agent.sfiserver.lssinfo.NILssInfo#getOwningServerNumber(int)
	 */
	public int getOwningServerNumber (int lssNumber) {

      int owningServerNumber;

      if (lssNumber >= 0 && lssNumber <= MAX_LSS_NUM) {

         // Cluster 0 is tested first, so if both ownership bits are set the result is 0.
         if ((lssInfo[lssNumber] & PaIoctlLssInfoFlags.PA_IOCTL_LSS_OWNED_CLUSTER_0) != (byte)0x00) owningServerNumber = 0;
         else if ((lssInfo[lssNumber] & PaIoctlLssInfoFlags.PA_IOCTL_LSS_OWNED_CLUSTER_1) != (byte)0x00) owningServerNumber = 1;
         else owningServerNumber = -1;  // this is probably never the case unless LSS does not exist
      }
      else owningServerNumber = -1;

      return owningServerNumber;
   }

	/**
	 * serverNumber must be 0 or 1; any other value indexes past CLUSTER_MASKS and throws.
	 * lssNumber out of range gives false.
	 */
	public boolean isOwnedBy (int serverNumber, int lssNumber) {  // 0-based

	      boolean isOwned = false;

	      if (lssNumber >= 0 && lssNumber <= MAX_LSS_NUM) {

	    	  isOwned = (lssInfo[lssNumber] & PaIoctlLssInfoFlags.CLUSTER_MASKS [serverNumber]) != 0;
        }

        return isOwned;
	      
	   }

	   
	public int getLssType (int lssNumber) {

      int lssType;
      
      // the type is returned as an index into TYPE_MASKS: 0 for CKD, 1 for FB
      if (lssNumber >= 0 && lssNumber <= MAX_LSS_NUM) {

         if ((lssInfo[lssNumber] & (PaIoctlLssInfoFlags.PA_IOCTL_LSS_IS_CKD)) != (byte)0x00) lssType  = 0;
         else if ((lssInfo[lssNumber] & (PaIoctlLssInfoFlags.PA_IOCTL_LSS_IS_FB)) != (byte)0x00) lssType = 1;
         else lssType = -1;  // this is probably never the case unless LSS does not exist
      }
      else lssType = -1;

      return lssType;
   }

	/**
	 * type must be 0 (CKD) or 1 (FB), the index into TYPE_MASKS; other values throw.
	 */
	public boolean isType (int type, int lssNumber) {

		boolean rc = false;  // default no-match
		
		if (lssNumber >= 0 && lssNumber <= MAX_LSS_NUM) {

	         rc = (lssInfo [lssNumber] & PaIoctlLssInfoFlags.TYPE_MASKS [type]) != 0;
        }

      return rc;
   }
      

	public boolean equals (Object obj) {

		return obj != null && obj instanceof NIPAIoctlLssInfo
			   && Arrays.equals (((NIPAIoctlLssInfo)obj).lssInfo, this.lssInfo)
			   && Arrays.equals (((NIPAIoctlLssInfo)obj).vols, this.vols);
	}
	
	
	public String toString () {
		
	   return "\n\t\t\t\t" + NIByteArrayServices.getHexString (lssInfo) +
	          "\nVolume Bitmap: \n\t\t\t\t" + NIByteArrayServices.getHexString (vols);
	}
	
	
	/*
	 * An LSS counts as existing unless its flag is "not created" or only "no ready devices".
	 */
	public boolean exists (int lssNumber) {  // described from PA as if LSS does not exist, the flag will be set to 0...

	      boolean exists = false;  // default does-not-exist

	      if (lssNumber >= 0 && lssNumber <= MAX_LSS_NUM) {
	    	  
	    	// Exact matches only: a flag of 0x08 together with any other bit falls to default and
	    	// counts as existing.
	    	switch(lssInfo[lssNumber]) {
	    	case PaIoctlLssInfoFlags.PA_IOCTL_LSS_NOT_CREATED:
	    	case PaIoctlLssInfoFlags.PA_IOCTL_LSS_NO_READY_DEVICES:
	    		exists = false;
	    		break;
	    	default:
	    		exists = true;
	    		break;
	    	}
	      }

	      return exists;
	}


	   public int getFirstVolNum (int lssNum) {  // the lowest-order device number that is defined

	      int volNum = 0;  // if not found

	      if (lssNum >= 0 && lssNum <= MAX_LSS_NUM) {

	         int baseOffset = lssNum * NUM_OF_BYTES_FOR_VOL_BM_PER_LSS;

	         for (int byteNum = 0; byteNum < NUM_OF_BYTES_FOR_VOL_BM_PER_LSS; ++byteNum) {

	        	// Bits are scanned msb first, so volume n is bit (7 - n%8) of byte n/8; e.g.
	        	// volume 9 is mask 0x40 in byte 1.
	        	for (int shift = 0; shift <= 7; ++shift) {
	           	  
	        		 // The mask is an int from 0x80 down to 0x01, so the sign extension of vols
	        		 // never hides a set bit.
	        		 if ((vols [baseOffset + byteNum] & (VOL_BITMAP_MASK >> shift)) > 0) {

	        			    return volNum;
	        		 }
	        		 
	        		 volNum++;
	        	}
	         }

	         // An empty bitmap also returns 0, the same as volume 0 being set.
	         return 0;
	      }

	      return volNum;

	   }


	   public int getLastVolNum (int lssNum) {  // the highest-order device number that is defined

		   int volNum = 0xff;

	      if (lssNum >= 0 && lssNum <= MAX_LSS_NUM) {

	         // Starts at the LSS's last byte; e.g. LSS 1 begins at byte 63, and 0xff counts down
	         // one step per bit.
	         int baseOffset = (lssNum + 1) * NUM_OF_BYTES_FOR_VOL_BM_PER_LSS  -  1;

	         for (int byteNum = 0; byteNum < NUM_OF_BYTES_FOR_VOL_BM_PER_LSS; ++byteNum) {
	        	
	        	byte vByte = vols [baseOffset - byteNum];
	        	
		        // Despite the shift running from 7 down, each byte is checked lsb first, matching
		        // the volume count going from high to low.
		        for (int shift = 7; shift >= 0; --shift) {

	               if ((vByte & (VOL_BITMAP_MASK >> shift)) > 0) {

	                  return volNum;
	               }

		           volNum--;
	        	}
	         }
	      }

	      // Returns 0 when no volume is set or the LSS is out of range, the same as volume 0 being
	      // set.
	      return 0;  // if not found
	   }


	   public boolean areVolumesDefined (int lssNum) {

	      boolean volumesDefined = false;

	      if ( lssNum >= 0 && lssNum <= MAX_LSS_NUM) {
	    	  
	         // exists() already rules out a flag of exactly 0x08; this also excludes any flag
	         // where 0x08 is set alongside other bits.
	         volumesDefined = exists (lssNum) && (this.lssInfo [lssNum] & PaIoctlLssInfoFlags.PA_IOCTL_LSS_NO_READY_DEVICES) == 0;
	      }
	      
	      return volumesDefined;
	   }
	      

	   public byte[] getLssVolBitmap (int lssNum) {

		   // Out-of-range LSS numbers get an all-zero bitmap rather than an exception.
		   byte[] volBitmap = new byte [NUM_OF_BYTES_FOR_VOL_BM_PER_LSS];

	      if (lssNum >= 0 && lssNum <= MAX_LSS_NUM) {

	         System.arraycopy (vols, lssNum * NUM_OF_BYTES_FOR_VOL_BM_PER_LSS, volBitmap, 0, volBitmap.length);
	      }
	      
	      return volBitmap;
	   }
	   
	   
	   /**
	    * No range check here: out-of-range lssNum or volNum throws ArrayIndexOutOfBoundsException;
	    * e.g. LSS 2, volume 10 is byte 65, mask 0x20.
	    */
	   public boolean exists (int lssNum, int volNum) {

	      int index = lssNum * NUM_OF_BYTES_FOR_VOL_BM_PER_LSS  +  volNum/8;
	      int mask = volNum % 8;

	      return (vols [index] & (VOL_BITMAP_MASK >> mask)) > 0;
	   }

}
