package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.XDCOutOfSyncStatusOptions;
import com.ibm.ess.api.query.result.XDCOutOfSyncStatusResult;
import com.ibm.ess.api.tools.Logger;

/**
 * Builds the XD out-of-sync query. Byte 6 is 0x4B, byte 8 is 0x40 and byte 9 is the session ID;
 * option 1 sets the box-level bit.
 */
final class XDCOutOfSyncStatusCCW extends ReadSubSystemDataCCW implements XDCOutOfSyncStatusOptions
{
    private static final byte DSO_SUBORDER_BYTE_6 = 0x4B;
    
    private static final int BOX_LEVEL_BYTE = 1;
    private static final int BOX_LEVEL_BIT = 4;
    
    /*
     * Bits for subcommand field on the CCW
     */
    private static final byte XDC_QUERY_VAL = 0x40;
    
    private static final int XDC_QUERY_BYTE = 8;
    
    private static final int SESSIONID_BYTE = 9;
    
    /**
     * Creates a XD Out of Sync Status command object. 
     * 
     * NN = session ID defined at the time of XD session set up
     * 
     * Byte  6 (hex) 4B
     *      8 (hex) 40 for XD query
     *      9 (hex) NN for sessionID
     *                      
     *****************************************************************************/
    public XDCOutOfSyncStatusCCW(int reserved[], int lssEquipmentType, int sessionID,
                                 int lssNumber, int options)
    {
        super(reserved, lssEquipmentType, lssNumber, options);
        setByteValue(6, XDCOutOfSyncStatusCCW.DSO_SUBORDER_BYTE_6);
		// 0x4B is 75 in decimal.
		Logger.info(this, "constructor", "Setting Byte 6 to 75");
        if( this.hasOption(1) )
        {
            setBitValue(BOX_LEVEL_BYTE, BOX_LEVEL_BIT, true);
        }
        
        // Unlike the increment status CCW, no option combination is rejected here.
        setQueryBytes(sessionID);
    }
    
    /**
     * Method to set the query command byte values
     * @param sessionID 
     * 
     */
    private void setQueryBytes(int sessionID)
    {
        /*
         * Set the XD query command byte
         */
        setXDCQuery();
        
        /*
         * Set the session identifier
         */
        setSessionID(sessionID);
    }
    
    /**
     * Method to set the query command Action byte
     * 
     */
    private void setXDCQuery()
    {
        setByteValue(XDC_QUERY_BYTE, XDC_QUERY_VAL);
    }
    
    /**
     *  Method to set the sessionID byte
     *  
     * @param sessionID
     */
    private void setSessionID(int sessionID)
    {
       // Only the low eight bits are written; a value of 256 would be written as 0.
       setByteValue(SESSIONID_BYTE, (byte) sessionID);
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
        return new XDCOutOfSyncStatusResult(rc, bytes);
    }
}
