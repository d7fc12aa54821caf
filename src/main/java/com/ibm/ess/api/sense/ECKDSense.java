package com.ibm.ess.api.sense;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;

/**
 * extension of class CCWSense to provide methods for
 * extracting specific values out of a byte array that represents
 * ESS ECKD sense data.
 */
public final class ECKDSense extends CCWSense {

    /**
     * Constucts an ECKD sense object using the specified senseBytes.
     * 
     * @param senseData the raw sense bytes
     */
    public ECKDSense(byte[] senseData) {
        super(senseData);
    }

    /**
     * Retrieves the value for bit 4 of byte 0 to see if Data Check is set.
     * 
     * @return true if Data Check indicator is set.
     */
    public boolean isDataCheck() {
        // Every accessor indexes resultData directly, so sense data shorter than 29 bytes throws
        // ArrayIndexOutOfBoundsException for the higher offsets.
        return ByteFunctions.checkBitValue(resultData[0], 4);
    }

    /**
     * Retrieves the value of byte 3 which represents the number of error
     * recovery procedure intents remaining.
     * 
     * @return value of byte 3 which represents the remaining count
     */
    public byte getRemainingIntentCount() {
        // Returned as a signed byte, so counts above 127 come back negative.
        return resultData[3];
    }

    /**
     * Retrieves the value of byte 5 which represents the device type code.
     * 
     * @return value of byte 5 which represents the device type code
     */
    public byte getDeviceTypeCode() {
        return resultData[5];
    }

    /**
     * Checks the value of bit 0 of byte 6 to determine whether the
     * serial number is valid.
     * 
     * @return true if the serial number is valid
     */
    public boolean isSerialNumberValid() {
        return ByteFunctions.checkBitValue(resultData[6], 0);
    }

    /**
     * Checks the value of bit 1 of byte 6 to determine whether the
     * device address is valid.
     * 
     * @return true if the device address is valid
     */
    public boolean isDeviceAddressValid() {
        return ByteFunctions.checkBitValue(resultData[6], 1);
    }

    /**
     * Retrieves the low four bits of byte 6 which represent the sense data
     * format.
     * 
     * @return value of the low four bits of byte 6
     */
    public int getFormat() {
        // Masking with 0x0f drops the validity flags in the high bits of byte 6, so the result is
        // 0 to 15 and can be compared directly with the FORMAT_ constants.
        return (resultData[6] & 0x0f);
    }

    /**
     * Returns the serial number of the ESS; it is not extracted from the
     * sense data.
     * 
     * @return an empty string
     */
    public String getSerialNumber() {
        String serialNumStr = "";
        return serialNumStr;
    }

    /**
     * Retrieves byte 20-21 which represents the ESS SSID.
     * 
     * @return value of byte 20-21 which represents the ESS SSID
     */
    public int getSubsystemID() {
        // Byte 20 is passed first, so it is taken as the high-order byte of the SSID.
        return ByteArrayConverter.buildIntFromTwoBytes(new byte[] {
                resultData[20], resultData[21] });
    }

    /**
     * Retrieves bit 0-3 of byte 22 which represents the exception class.
     * 
     * @return value of bit 0-3 of byte 22 which represents the exception class
     */
    public int getExceptionClass() {
        // Shifting the unsigned value right by 4 keeps only the high nibble, so the result is 0 to
        // 15. For example, byte 22 holding 0xA3 yields class 10.
        return ByteArrayConverter.convertByteToInt(resultData[22]) >> 4;
    }

    /**
     * Retrieves bit 4-7 of byte 22 and byte 23 which represents the exception
     * code.
     * 
     * @return value of bit 4-7 of byte 22 and byte 23
     */
    public int getExceptionCode() {
        // The low nibble of byte 22 becomes bits 8-11 and byte 23 fills bits 0-7, giving a 12-bit
        // code from 0 to 0xFFF. For example, 0xA3 and 0x45 yield 0x345.
        return ((ByteArrayConverter.convertByteToInt(resultData[22]) & 0x0f) << 8)
                | (resultData[23] & 0xff);
    }

    /**
     * Retrieves byte 25 which represents the program action code.
     * 
     * @return value of byte 25
     */
    public int getProgramActionCode() {
        return ByteArrayConverter.convertByteToInt(resultData[25]);
    }

    /**
     * Retrieves byte 28 which represents the message code.
     * 
     * @return value of byte 28
     */
    public int getMessageCode() {
        return ByteArrayConverter.convertByteToInt(resultData[28]);
    }

    /**
     * Checks whether the format field of sense byte 6 is 15, which indicates
     * that the sense data carries SIM exception data.
     * 
     * @return true or false depending on value of the format field of sense
     *         byte 6
     */
    public boolean isExceptionDataSIM() {
        // Depends on getFormat masking first; comparing the raw byte 6 would fail whenever either
        // validity bit is set.
        return (getFormat() == 0x0F);
    }

}
