package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;

public class AsyncPPRCStatusResult extends ReadSubSystemDataResult
{

    private static final int TOTAL_SIZE_BYTE = 0;
    private static final int TOTAL_SIZE_BYTE_LENGTH = 2;
    private static final int NUM_SESSIONS_BYTE = 2;
    private static final int ERROR_BYTE = 3;

    public AsyncPPRCStatusResult(int returnCode, byte[] responseData)
    {
        super(returnCode, responseData);
    }




    /**
     * Returns the number of sessions
     *
     * @return num sessions
     */
    public int getNumberSessions()
    {
        // Byte 2 is returned as a signed Java byte, so counts of 128 or more come back negative.
        return getResponseData()[NUM_SESSIONS_BYTE];
    }


    public boolean errorRetrievingData()
    {
        // Only the exact value 0x80 counts as an error; any other value in byte 3, even with the
        // high bit set, returns false.
        if (getResponseData()[ERROR_BYTE] == (byte) 0x80)
          return true;

        return false;
    }

   /**
    * Returns the total size of the info that comes back for this call.
    *
    * @return int
    */
    public int getTotalSize()
    {
        // Bytes 0 and 1 carry the total size; a response shorter than two bytes makes the
        // arraycopy throw.
        byte[] buf = new byte[TOTAL_SIZE_BYTE_LENGTH];
        System.arraycopy(getResponseData(), TOTAL_SIZE_BYTE, buf, 0, TOTAL_SIZE_BYTE_LENGTH);
        return ByteArrayConverter.buildIntFromTwoBytes(buf);
    }



    /**
     * Returns the entire response data as a string.
     * @return String
     */
    public String entireBufferToString()
    {
        return ByteArrayConverter.buildStringFromArray(getResponseData());
    }

}
