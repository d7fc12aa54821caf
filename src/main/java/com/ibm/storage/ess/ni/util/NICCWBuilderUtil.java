package com.ibm.storage.ess.ni.util;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.cache.NIAgentCache;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.util.Vector;

/**
 * Utility class for building specific device CCWs and their data.
 */
public class NICCWBuilderUtil
{

  // Maximum Number of LSS per ESS and Devices per LSS
  private static final int MAX_NUM_OF_LSS_PER_ESS = 256;
  /**
   * One bit per device, so 256 devices need a 32-byte bitmap per LSS.
   */
  private static final int MAX_NUM_OF_DEVICES_PER_LSS = 256;
  
  // Size of the volume bitmap (in bytes) for a single LSS
  public static final int VOL_BITMAP_SIZE_PER_LSS = (MAX_NUM_OF_DEVICES_PER_LSS / 8);
  /**
   * The most significant bit stands for the lowest volume in each byte, and masks are shifted
   * right from here.
   */
  public static final int VOL_BITMAP_MASK = 0x80;
  
  /**
   * Get an array of all volumes I own in a particular range.
   * 
   * @param logger        - Logger
   * @param startVolume   - Starting Volume
   * @param endVolume     - Ending Volume
   * @return NIVolumeID[] - Array of NIVolumeID's
   */
  public static NIVolumeID[] getArrayOfOwnedVolumesFromRange(Logger logger, NIVolumeID startVolume, NIVolumeID endVolume)
  {

    // Create a vector to store the owned volumes
    Vector ownedVolumes = new Vector();
    
    // Initialize variables
    int startLSS = startVolume.getLSS().getLSSNumber();
    int endLSS = endVolume.getLSS().getLSSNumber();
    
    int startVolID = startVolume.getVolNumber();
    int endVolID =  endVolume.getVolNumber();
    
    int tempID;
    
    logger.debug_general("CS >>> Query Extent. " +
    		"Starting LSS.Dev:  " + startLSS + "." + startVolID + 
    		" Ending LSS.Dev: " + endLSS + "." + endVolID);
    
    // Special case for if the range is only on one LSS.  
    // We adjust the startVolID and endVolID to make sure startVolID < endVolID
    if(startLSS == endLSS)
    {
      // The bounds are swapped within one LSS, so a reversed range still covers the same volumes.
      if(startVolID > endVolID)
      {
        tempID = endVolID;
        endVolID = startVolID;
        startVolID = tempID;
      }
    }
    
    // If the start LSS is bigger than the end LSS, adjust the start/end variables
    // such that we loop though the LSS's properly.
    else if(startLSS > endLSS)
    {
      // The volume ids are swapped together with the LSS numbers, so each bound stays paired with
      // its own LSS.
      tempID = endVolID;
      endVolID = startVolID;
      startVolID = tempID;
      
      tempID = endLSS;
      endLSS = startLSS;
      startLSS = tempID;
    }
    
    // Initialize the return variables
    NIESSID ess = startVolume.getESS();
    // This starting buffer is replaced by the cache's bitmap for each owned LSS, so it is only
    // read if no LSS qualifies.
    byte[] lssVolBitmap = new byte[NICCWBuilderUtil.VOL_BITMAP_SIZE_PER_LSS];
    
    // Loop though the LSS's in the range
    for(int i=startLSS; i<=endLSS; i++)
    {
      // If the LSS is owned by this node and exists....
      if(NIAgentCache.CACHE.isLocallyOwned(i) &&
         NIAgentCache.CACHE.exists(i))
      {
        
        logger.debug_general("LSS: " + Integer.toHexString(i)
                   + "First:Last Volume = " 
                   + Integer.toHexString(NIAgentCache.CACHE.getFirstVolNum(i))
                   + ":" 
                   + Integer.toHexString(NIAgentCache.CACHE.getLastVolNum(i)));

        // Get the volume bitmap for this LSS
        lssVolBitmap = NIAgentCache.CACHE.getLssVolBitmap(i);
      
        // Get the last volume of this LSSID and first vol num 
        // of this LSSID to build NIVolumeID(s)
        int lastVolumeOfLSS = ((i == endLSS) ? 
                                      endVolID : 
                                       MAX_NUM_OF_DEVICES_PER_LSS-1);
        // Only the first and last LSS use the caller's volume bounds. LSSs in between are scanned
        // from 0 to 255.
        int firstVolumeOfLSS =((i == startLSS) ? 
                                      startVolID : 
                                        0);
                                  
        // Get the LSSID  for the LSS in this loop        
        NILSSID lls = new NILSSID(ess, i);
      
        // Loop though all volumes in this LSS
        for(int j=firstVolumeOfLSS; j <= lastVolumeOfLSS; j++)
        {
          // Get the byte index in the bitmap for this volume 
          int volByteIdx = j/8;
          
          // Get the bit position for this volume                                    
          int volBitIdx = j%8;
          
          // check if this volume is present
          if((lssVolBitmap[volByteIdx] & NICCWBuilderUtil.VOL_BITMAP_MASK >> volBitIdx) > 0)
            ownedVolumes.add(new NIVolumeID(lls, j));
          
        }    // end FOR j
      }      // end IF
    }        // end FOR i
    
    // Volumes come out in ascending LSS and then volume order, whatever order the bounds were
    // given in.
    return (NIVolumeID[]) ownedVolumes.toArray(new NIVolumeID[ownedVolumes.size()]);
   
  }    // end getArrayOfOwnedVolumesFromRange()    
}
