package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.command.options.XDCIncrementStatusOptions;
import com.ibm.ess.api.query.result.XDCIncrementStatusResult;

/**
 * Wraps a single XDCIncrementStatusCCW and exposes its buffer, size and LSS number through the
 * ReadSubSystemData interface.
 */
public class XDCIncrementStatus extends ReadSubSystemData implements XDCIncrementStatusOptions
{
    /**
     * XDCIncrement CCWs for each LSS, default size is set to 1
     */
    private final XDCIncrementStatusCCW[] xdcIncrementStatusCCWs = new XDCIncrementStatusCCW[1];
    
    /**
     * Creates a XD Increment status command object. 
     *                      
     *****************************************************************************/
    public XDCIncrementStatus(int reserved[], int lssEquipmentType, int sessionID,   
                              int lssNumber, int options)
                              throws CommandCreationException
    {
        super(reserved, lssEquipmentType, lssNumber, new int[]{options});
        
        // The session ID fills a single byte of the CCW, so values outside 0 to 255 are rejected
        // here rather than truncated.
        if (sessionID > 0xFF || sessionID < 0)
        {
            throw new CommandCreationException("sessionID must be in the range of 0-255");
        }
        // This can also throw CommandCreationException when the option combination is invalid,
        // leaving the array slot unset.
        xdcIncrementStatusCCWs[0] = new XDCIncrementStatusCCW(reserved, lssEquipmentType,
                                                              sessionID, lssNumber, options);
    }

    /**
     * Method to retrieve the actual CCW command data that is to be passed to the delegate
     * 
     * @return byte array of ccw command data
     */
    public byte[]  getCCWCommandBuffer()
    {
        // Every element is assumed to have the same total size as element 0; the array always
        // holds exactly one CCW.
        int size = xdcIncrementStatusCCWs[0].getCCWBufferTotalSize();
        byte[] ccwData =  new byte[size * xdcIncrementStatusCCWs.length];
        
        for (int n = 0; n < xdcIncrementStatusCCWs.length; n++)
        {
            byte[] buffer = xdcIncrementStatusCCWs[n].getCCWCommandBuffer();
            // Copies a full total-size block for each CCW into consecutive slots.
            System.arraycopy(buffer, 0, ccwData, n * size, size);
        }
        return ccwData;
    }
    
    /**
     * Method to retrieve the size of the actual CCW command sent.
     * 
     * @return int actual size of the ccw command
     */
    public int getCCWBufferActualSize()
    {
        // Reports the size of element 0 only.
        return xdcIncrementStatusCCWs[0].getCCWBufferActualSize();
    }
    
    /**
     * Method to retrieve the LSS number of XD pairing
     * 
     * @return int LSS number
     */
    public int getLSSNumber()
    {
        return xdcIncrementStatusCCWs[0].getLSSNumber();
    }
    
    /**
    *
    * Method builds the CCW Result data
    *  
    * @param rc
    * @param bytes
    * @return CCWResults
    */
    public CCWReturn buildResultData(int rc, byte[] bytes)
    {
    	return new XDCIncrementStatusResult( rc, bytes);
    }

}
