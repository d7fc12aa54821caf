/*
 * Builds a session-management command made of a single ManagePPRCSessionCCW. The constructor
 * requires a non-null box name and a session ID from 0 to 255, then builds the one CCW from the
 * same inputs. Every size, buffer and LSS query is answered by that CCW, and results are wrapped
 * in PPRCResult.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.ManagePPRCSessionOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

public class ManagePPRCSession extends CCWBuffer implements ManagePPRCSessionOptions {

    /**
     * This constructor always gives it exactly one element.
     */
    private final ManagePPRCSessionCCW[] managePPRCSessionCCWs;
    
    /** Creates a new instance of ManagePPRCSession */
    public ManagePPRCSession(final int[] theSSIDs, 
                             final String theBoxName, 
                             final int theLSS, 
                             final int theLssType, 
                             final int theSession,
                             final int theOption)
        throws CommandCreationException {
        // The SSIDs serve as the device IDs, and the option value is converted to bytes as the
        // data.
        super(1, 
                (byte)0, 
                theSSIDs, 
                ByteArrayConverter.buildByteArrayFromInteger(theOption));
        if(theBoxName == null){
            throw new CommandCreationException("boxName is null.");
        }

        // The CCW keeps only the low byte of the session ID, so anything outside 0 to 255 is
        // refused here. For example, both 256 and -1 throw.
        if(theSession > 255 || theSession < 0){
          throw new CommandCreationException("SessionID must be between 0 and 255");
        }
        
        
        managePPRCSessionCCWs = new ManagePPRCSessionCCW[1];
        managePPRCSessionCCWs[0] =  new ManagePPRCSessionCCW(theSSIDs, theBoxName, theLSS, theLssType, theSession, theOption);
        
        
    }    

  /**
   * Get the number of bytes in the order.
   */
  public int getCCWBufferTotalSize() {
    return this.managePPRCSessionCCWs[0].getCCWBufferTotalSize();
  }

  public byte[] getCCWCommandBuffer() {
    // With the single CCW built here, the CCW's own buffer is returned directly.
    if(this.managePPRCSessionCCWs.length == 1) {
        return this.managePPRCSessionCCWs[0].getCCWCommandBuffer();
    }
    // Joining path for several CCWs, placing CCW i at offset i*size. With one element it is not
    // reached.
    int size = this.managePPRCSessionCCWs[0].getCCWBufferTotalSize();
    final int nbrCCWs = this.managePPRCSessionCCWs.length;
    final byte[] ccwCommandBufferTotal = new byte[size * nbrCCWs];
  
    for (int ccwIndex = 0; ccwIndex < nbrCCWs; ++ccwIndex) {
      System.arraycopy(this.managePPRCSessionCCWs[ccwIndex].getCCWCommandBuffer(), 0, ccwCommandBufferTotal, ccwIndex * size, size);
    }
    return ccwCommandBufferTotal;
  }

  public int getNumberCCWs() {
    return this.managePPRCSessionCCWs.length;
  }

  public int getCCWBufferActualSize() {
    return this.managePPRCSessionCCWs[0].getCCWBufferActualSize();
  }

  public int getLSSNumber() {
    return this.managePPRCSessionCCWs[0].getLSSNumber();
  }

  public CCWReturn buildResultData(int theResultCode, byte[] theResultData) {
    // Results from the device are wrapped in a PPRCResult.
    return new PPRCResult(theResultCode, theResultData);
  }    
    
    
}
