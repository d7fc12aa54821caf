package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.command.options.XDCSessionsAndDevicesOptions;
import com.ibm.ess.api.query.result.XDCSessionsAndDevicesResult;

/**
 * Wraps a single XDCSessionsAndDevicesCCW. There is no session ID, so only the LSS and options are
 * needed.
 */
public class XDCSessionsAndDevices extends ReadSubSystemData implements XDCSessionsAndDevicesOptions
{
    /**
     * XD sessions and devices CCWs for each LSS, default size is set to 1
     */
    private final XDCSessionsAndDevicesCCW[] xdcSessionsAndDevicesCCWs = new XDCSessionsAndDevicesCCW[1];

    /**
     * Creates a XD sessions and devices command object. 
     *                      
     *****************************************************************************/
    public XDCSessionsAndDevices(int reserved[], int lssEquipmentType, int lssNumber, int options)
                                throws CommandCreationException
    {
        // No extra validation is done here beyond what the superclass constructor performs.
        super(reserved, lssEquipmentType, lssNumber, new int[]{options});
        xdcSessionsAndDevicesCCWs[0] = new XDCSessionsAndDevicesCCW(reserved, lssEquipmentType,
                                                                    lssNumber, options);
    }

    /**
     * Method to retrieve the actual CCW command data that is to be passed to the delegate
     * 
     * @return byte array of ccw command data
     */
    public byte[]  getCCWCommandBuffer()
    {
        // Assumes each element has the same total size as element 0; the array always has length
        // one.
        int size = xdcSessionsAndDevicesCCWs[0].getCCWBufferTotalSize();
        
        byte[] ccwData = new byte[size * xdcSessionsAndDevicesCCWs.length];
        
        for (int n = 0; n < xdcSessionsAndDevicesCCWs.length; n++)
        {
            byte[] buffer = xdcSessionsAndDevicesCCWs[n].getCCWCommandBuffer();
            // Copies exactly size bytes from each CCW buffer into its slot.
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
        // Reports the actual size of element 0 only.
        return xdcSessionsAndDevicesCCWs[0].getCCWBufferActualSize();
    }
    
    /**
     * Method to retrieve the LSS number of XD pairing
     * 
     * @return int LSS number
     */
    public int getLSSNumber()
    {
        return xdcSessionsAndDevicesCCWs[0].getLSSNumber();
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
    	return new XDCSessionsAndDevicesResult( rc, bytes);
    }

}
