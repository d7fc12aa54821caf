/*
 * Builds a read-subsystem-data command whose byte 6 is 0x4C, on top of the parent's fixed layout,
 * and turns each reply into a sessions-and-devices result.
 */
package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.XDCSessionsAndDevicesOptions;
import com.ibm.ess.api.query.result.XDCSessionsAndDevicesResult;
import com.ibm.ess.api.tools.Logger;

final class XDCSessionsAndDevicesCCW extends ReadSubSystemDataCCW implements XDCSessionsAndDevicesOptions
{
    private static final byte DSO_SUBORDER_BYTE_6 = 0x4C;
    
    /**
     * Creates a XD sessions and devices command object. 
     * 
     *                      
     *****************************************************************************/
    public XDCSessionsAndDevicesCCW(int reserved[], int lssEquipmentType, int lssNumber, int options)
    {
        // The reserved array fills the parent's options parameter and options becomes the byte 5
        // value; this parent constructor trims the buffer to 26 bytes and records lssNumber.
        super(reserved, lssEquipmentType, lssNumber, options);
        // Set after the parent finishes, so 0x4C is byte 6's final value; 76 in the log is its
        // decimal form.
        setByteValue(6, XDCSessionsAndDevicesCCW.DSO_SUBORDER_BYTE_6);
		Logger.info(this, "constructor", "Setting Byte 6 to 76");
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
