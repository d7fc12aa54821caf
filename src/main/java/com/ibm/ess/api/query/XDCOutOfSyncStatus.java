package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.command.options.XDCOutOfSyncStatusOptions;
import com.ibm.ess.api.query.result.XDCOutOfSyncStatusResult;

/**
 * Wraps a single XDCOutOfSyncStatusCCW and exposes its buffer, size and LSS number through the
 * ReadSubSystemData interface.
 */
public class XDCOutOfSyncStatus extends ReadSubSystemData implements XDCOutOfSyncStatusOptions
{
    /**
     * XDCOutOfSyncStatusCCWs for each LSS, default size is set to 1
     */
    private final XDCOutOfSyncStatusCCW[] xdcOutOfSyncStatusCCWs = new XDCOutOfSyncStatusCCW[1];
    
    /**
     * Creates a XD Out of Sync Status command object. 
     * 
     * sessionID = session ID defined at the time of XD session set up, 0-255
     *                      
     *****************************************************************************/
    public XDCOutOfSyncStatus(int reserved[], int lssEquipmentType, int sessionID,   
                              int lssNumber, int options) throws CommandCreationException
    {
        super(reserved, lssEquipmentType, lssNumber, new int[]{options});
        
        // The session ID must fit in byte 9 of the CCW. The CCW class itself does not check the
        // range, so this is the only guard.
        if (sessionID > 0xFF || sessionID < 0)
        {
            throw new CommandCreationException("sessionID must be in the range of 0-255");
        }
        xdcOutOfSyncStatusCCWs[0] = new XDCOutOfSyncStatusCCW(reserved, lssEquipmentType,
                                                              sessionID, lssNumber, options);
    }
    
    /**
     * Method to retrieve the actual CCW command data that is to be passed to the delegate
     * 
     * @return byte array of ccw command data
     */
    public byte[] getCCWCommandBuffer()
    {
        // Assumes each element has the same total size as element 0; the array always has length
        // one.
        int size = xdcOutOfSyncStatusCCWs[0].getCCWBufferTotalSize();
        
        byte[] ccwData = new byte[size * xdcOutOfSyncStatusCCWs.length];
        
        for (int n = 0; n < xdcOutOfSyncStatusCCWs.length; n++)
        {
            byte[] buffer = xdcOutOfSyncStatusCCWs[n].getCCWCommandBuffer();
            // Places each CCW at offset n times size in the combined buffer.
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
        return xdcOutOfSyncStatusCCWs[0].getCCWBufferActualSize();
    }
    
    /**
     * Method to retrieve the LSS number of XD pairing
     * 
     * @return int LSS number
     */
    public int getLSSNumber()
    {
        // Returns the LSS number stored by the trimming superclass constructor.
        return xdcOutOfSyncStatusCCWs[0].getLSSNumber();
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
    	return new XDCOutOfSyncStatusResult( rc, bytes);
    }

}
