package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.query.result.VolumeConfigurationDataResult;

/*****************************************************************************
*
* COMPONENT: API
*
* FILE NAME: VolumeConfigurationData.java
*
* This file represents the Volume Configuration Data CCW.
*   
******************************************************************************/
public final class VolumeConfigurationData extends ReadSubSystemDataCCW 
{
    /**
     * Written into byte 6 after the superclass constructor has filled bytes 2, 4 and 5, and has
     * trimmed the buffer to 26 bytes.
     */
    private static final byte DSO_SUBORDER_BYTE_6 = 0x14;

    /*****************************************************************************
     * COMPONENT: API
     *
     * FUNCTION: VolumeConfigurationData
     *
     * PURPOSE:  Creates a volume configuration data command object for a given LSS subsystem 
     *
     * Input:   lssEquipmentType = value for byte 2.
     *          lssNumber = LSS number, byte 4.
     *          doSubordinate = value for byte 5.
     *              
     *****************************************************************************/
    public VolumeConfigurationData(int[] options, int lssEquipmentType, int lssNumber, int doSubordinate)
    {
        // This is the four-argument superclass constructor, so the buffer is trimmed to
        // DEFAULT_TRIM before byte 6 is set.
        super(options, lssEquipmentType, lssNumber, doSubordinate);
        setByteValue(6, DSO_SUBORDER_BYTE_6);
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
    	// Each call wraps the return code and reply bytes in a new result object.
    	return new VolumeConfigurationDataResult( rc, bytes);
    }
}
