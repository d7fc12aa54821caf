/*
 * Encodes the single session-management CCW. The private constructor starts a buffer with
 * sub-order 118. It sets flag bits in byte 1 from option 1 and from LSS type 3, and writes the box
 * name to bytes 4 to 13. It also puts the LSS into byte 2, the value 64 into byte 14 and the
 * session ID into byte 15, then trims to 20 bytes. getLSSNumber returns the LSS stored at
 * construction.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.ManagePPRCSessionOptions;
import com.ibm.ess.api.command.result.FlashCopyResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;

final class ManagePPRCSessionCCW  extends CCWBuffer implements ManagePPRCSessionOptions {

    
    /**
     * Byte layout: byte 1 holds flags, byte 2 the LSS, bytes 4 to 13 the box name, byte 14 the
     * constant 64 and byte 15 the session ID.
     */
    private static final byte DSO_SUBORDER = 118;
    private static final int SESSION_CMD_BYTE = 1;
    private static final int SESSION_CMD_BIT = 0;
    private static final int LSS_DEVTYPE_BYTE = 1; 
    private static final int LSS_DEVTYPE_BIT = 3;
    /**
     * The box name starts at byte 4 and takes 10 bytes, ending at byte 13 just before byte 14.
     */
    public static final int BOXNAME_LOCATION = 4;
    public static final int BOX_NAME_SIZE = 10;
    public static final int LSS_LOCATION = 2;
    private static final int SESSIONID_BYTE = 15;
    /**
     * Written as a whole byte into position 14 on every build.
     */
    private static final byte CGMANAGE_SESSION = 64; 
    private static final int CGMANAGE_SESSION_BYTE = 14;



    /** Contains the LSS association for this device. */
    private int lssNumber = -1;
    
    /**
     * true makes the private constructor trim the buffer to 20 bytes at the end.
     */
    public ManagePPRCSessionCCW(final int[] theDeviceId, 
                                final String theBoxName, 
                                final int theLSS, 
                                final int theLssType, 
                                final int theSession,
                                final int theOption)
        throws CommandCreationException {
        this(true, theDeviceId, theBoxName, theLSS, theLssType, theSession, theOption);
    }        

    private ManagePPRCSessionCCW(final boolean trimCCWBuffer, 
                                 final int[] theDeviceId, 
                                 final String theBoxName, 
                                 final int theLSS, 
                                 final int theLssType, 
                                 final int theSession,
                                 final int theOption)
        throws CommandCreationException {
        // The option value, converted to bytes, is passed as data, and hasOption is checked right
        // after.
        super(1, 
                DSO_SUBORDER, 
                theDeviceId, 
                ByteArrayConverter.buildByteArrayFromInteger(theOption));
        
        if(this.hasOption(1)){
            this.setBitValue(SESSION_CMD_BYTE, SESSION_CMD_BIT, true);
        }
        
        // Only LSS type 3 sets byte 1 bit 3; any other type leaves it clear.
        if(theLssType == 3){
            this.setBitValue(LSS_DEVTYPE_BYTE, LSS_DEVTYPE_BIT, true);
        }
        
        try{
            this.setBoxNameBytes(theBoxName, BOX_NAME_SIZE, BOXNAME_LOCATION);
        }catch(UnsupportedEncodingException unsupported) {
            // Encoding failure ends construction with CommandCreationException; the encoding
            // exception is not attached as its cause.
            throw new CommandCreationException("Could not encode boxname to ebcdic");
        }
        // setBytes stores the low 8 bits of the LSS in byte 2.
        this.setBytes(theLSS);
        // byteValue keeps only the low 8 bits. For example, session 200 is stored as 0xC8, which
        // reads as -56 when taken as a Java byte.
        this.setByteValue(SESSIONID_BYTE, new Integer(theSession).byteValue());
        this.setByteValue(CGMANAGE_SESSION_BYTE, CGMANAGE_SESSION);

        this.lssNumber = theLSS;
        
        if (trimCCWBuffer == true) {
          // 20 bytes cover every field written above, whose highest index is 15.
          this.trimCCWBuffer(20);
        }
    }    
    
    
    
    /**
     *  @return Returns the this.lssNumber.
     */
    public int getLSSNumber() {
        return this.lssNumber;
    }

    public CCWReturn buildResultData(int theResultCode, byte[] theResultData) {
        // Wraps the device's result code and data in a FlashCopyResult.
        return new FlashCopyResult(theResultCode, theResultData);
    }

    
    /**
     * Writes the low byte of theValue at LSS_LOCATION; only the LSS goes through this path.
     */
    private void setBytes(int theValue){
      int byteIndex = LSS_LOCATION;
      this.setByteValue(byteIndex, (byte)theValue);
    }

}
