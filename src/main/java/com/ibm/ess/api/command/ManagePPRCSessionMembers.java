/*
 * Builds a command that adds or manages session members through a single
 * ManagePPRCSessionMembersCCW. The constructor checks the box name, the upper bound of the session
 * ID and the volume count before building that CCW from the same inputs. Size, buffer and LSS
 * queries are answered by that one CCW, and results are wrapped in PPRCResult.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.ManagePPRCSessionMembersOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

public class ManagePPRCSessionMembers extends CCWBuffer implements ManagePPRCSessionMembersOptions{
    /**
     * Always holds exactly one CCW as built by this constructor.
     */
    private final ManagePPRCSessionMembersCCW[] managePPRCSessionMembersCCW;
    
    
    /** Creates a new instance of ManagePPRCSessionMembers */
    public ManagePPRCSessionMembers(final int[] theSSIDs, 
                                    final String theBoxName, 
                                    final int theLSS, 
                                    final int theLssType, 
                                    final int theSession,
                                    final int[] theVolumes,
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

        // Sessions above 255 are rejected; for example, 256 throws.
        if(theSession > 255){
          throw new CommandCreationException("SessionID must be between 0 and 255");
        }

        // The volume count must be from 1 to 256 inclusive. An empty array fails this check, and
        // 257 volumes fail the next one.
        if(theVolumes.length <= 0){
          throw new CommandCreationException("No volumes were specified...must specify between 1 and 256 volumes");
        }

        if(theVolumes.length > 256){
          throw new CommandCreationException("Too many volumes were specified...must specify between 1 and 256 volumes");
        }
      
        // A single CCW takes the whole volume list, up to the 256 allowed above.
        this.managePPRCSessionMembersCCW = new ManagePPRCSessionMembersCCW[1];
        this.managePPRCSessionMembersCCW[0] = new ManagePPRCSessionMembersCCW(theSSIDs, 
                                                                              theBoxName, 
                                                                              theLSS, 
                                                                              theLssType, 
                                                                              theSession, 
                                                                              theVolumes, 
                                                                              theOption);

    }    

  /**
   * Get the number of bytes in the order.
   */
  public int getCCWBufferTotalSize() {
    return this.managePPRCSessionMembersCCW[0].getCCWBufferTotalSize();
  }

  public byte[] getCCWCommandBuffer() {
    // With the single CCW built here, its own buffer is returned unchanged.
    if(this.managePPRCSessionMembersCCW.length == 1) {
        return this.managePPRCSessionMembersCCW[0].getCCWCommandBuffer();
    }
    // Joining path for several CCWs, placing CCW i at offset i*size. It is not reached with one
    // element.
    int size = this.managePPRCSessionMembersCCW[0].getCCWBufferTotalSize();
    final int nbrCCWs = this.managePPRCSessionMembersCCW.length;
    final byte[] ccwCommandBufferTotal = new byte[size * nbrCCWs];
  
    for (int ccwIndex = 0; ccwIndex < nbrCCWs; ++ccwIndex) {
      System.arraycopy(this.managePPRCSessionMembersCCW[ccwIndex].getCCWCommandBuffer(), 0, ccwCommandBufferTotal, ccwIndex * size, size);
    }
    return ccwCommandBufferTotal;
  }

  public int getNumberCCWs() {
    // Always 1 for an instance built by this constructor.
    return this.managePPRCSessionMembersCCW.length;
  }

  public int getCCWBufferActualSize() {
    return this.managePPRCSessionMembersCCW[0].getCCWBufferActualSize();
  }

  public int getLSSNumber() {
    // Returns the LSS held by the single CCW.
    return this.managePPRCSessionMembersCCW[0].getLSSNumber();
  }

  public CCWReturn buildResultData(int theResultCode, byte[] theResultData) {
    // Results from the device are wrapped in a PPRCResult.
    return new PPRCResult(theResultCode, theResultData);
  }

}
