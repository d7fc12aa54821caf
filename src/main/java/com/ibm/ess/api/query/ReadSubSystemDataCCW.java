package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.tools.ByteArrayConverter;

/*****************************************************************************
 *
 * This file represents the Subsystem Data CCWs
 *  
 *****************************************************************************/
public abstract class ReadSubSystemDataCCW extends CCWBuffer 
{
    /**
     * The LSS number with which this class was created  
     */
    private int lssNumber = -1; 
    
    /**
     * The DSO sub order code 24 (0x18)
     */
    private static final byte DSO_SUBORDER = 0x18;
    
    /**
     * Buffer length used by the four-argument constructor; a trim size of zero leaves the buffer
     * untrimmed.
     */
    private static final int DEFAULT_TRIM = 26;
    
    /*****************************************************************************
     * COMPONENT: API
     *
     * FUNCTION: ReadSubSystemDataCCW
     *
     * PURPOSE:  Creates a read subsystem data command object for a given LSS subsystem,
     *           trimmed to the default size
     *
     * Input:   lssEquipmentType = value for byte 2.
     *          lssNumber = LSS number, byte 4.
     *          doSubordinate = value for byte 5.
     *
     *****************************************************************************/
    public ReadSubSystemDataCCW(int[] options, int lssEquipmentType, int lssNumber, int doSubordinate)
    {
        // Delegates to the trim-size constructor with DEFAULT_TRIM, so this object has a 26-byte
        // buffer and records lssNumber. Bytes 2, 4 and 5 are set again here, with the same values
        // the delegate already wrote.
        this(DEFAULT_TRIM, options, lssEquipmentType, lssNumber, doSubordinate);
        setByteValue(2, (byte) lssEquipmentType);
        setByteValue(4, (byte) lssNumber);
        setByteValue(5, (byte) doSubordinate);
    }
    
    /*****************************************************************************
     * COMPONENT: API
     *
     * FUNCTION: ReadSubSystemDataCCW
     *
     * PURPOSE:  Creates a read subsystem data command object for a given LSS subsystem 
     *           
     *
     * Input:   lssEquipmentType = value for byte 2.
     *          lssNumber = LSS number, byte 4.
     *          doSubordinate = value for byte 5.
     *          numDSORecs, dsoRecSelector = not used.
     *
     *****************************************************************************/
    public ReadSubSystemDataCCW(int[] options, int lssEquipmentType, int lssNumber,
                                int doSubordinate, int numDSORecs, int dsoRecSelector)
    {
    	// The boolean only picks the private overload, whose signature would otherwise clash with
    	// this one. That overload neither trims the buffer nor stores lssNumber, so getLSSNumber
    	// returns -1 for objects built this way.
    	this(true, options, lssEquipmentType, lssNumber, doSubordinate, numDSORecs, dsoRecSelector);
        setByteValue(2, (byte) lssEquipmentType);
        setByteValue(4, (byte) lssNumber);
        setByteValue(5, (byte) doSubordinate);
    }
    
    /*****************************************************************************
     * COMPONENT: API
     *
     * FUNCTION: ReadSubSystemDataCCW
     *
     * PURPOSE:  Creates a read subsystem data command object for a given LSS subsystem 
     *           without trimming the buffer
     *
     * Input:   flag = not used.
     *          lssEquipmentType = value for byte 2.
     *          lssNumber = LSS number, byte 4.
     *          doSubordinate = value for byte 5.
     *          numDSORecs, dsoRecSelector = not used.
     *
     *****************************************************************************/
    private ReadSubSystemDataCCW(boolean flag, int[] options, int lssEquipmentType, int lssNumber,
                                   int doSubordinate, int numDSORecs, int dsoRecSelector)
    {
        // The DSO sub order goes in as 0x18. Each int argument is narrowed to its low byte, so
        // 0x1FF written to byte 4 becomes 0xFF.
        super(2, DSO_SUBORDER, options, ByteArrayConverter.buildByteArrayFromInteger(doSubordinate));
        setByteValue(2, (byte) lssEquipmentType);
        setByteValue(4, (byte) lssNumber);
        setByteValue(5, (byte) doSubordinate);
    }
    
    /*****************************************************************************
     * COMPONENT: API
     *
     * FUNCTION: ReadSubSystemDataCCW
     *
     * PURPOSE:  Creates a read subsystem data command object for a given LSS subsystem 
     *           
     *
     * Input:   lssEquipmentType = value for byte 2.
     *          lssNumber = LSS number, byte 4.
     *          doSubordinate = value for byte 5.
     *
     *****************************************************************************/
    public ReadSubSystemDataCCW(int[] options, byte[] data, int offset,             
                                int lssEquipmentType, int lssNumber, int doSubordinate)
    {
        // Builds the buffer from the caller's data at offset instead of the DSO sub order. No trim
        // is applied.
        super(2, data, offset, options, ByteArrayConverter.buildByteArrayFromInteger(doSubordinate));
        setByteValue(2, (byte) lssEquipmentType);
        setByteValue(4, (byte) lssNumber);
        setByteValue(5, (byte) doSubordinate);
        this.lssNumber = lssNumber;
    }
    
    /*****************************************************************************
     * COMPONENT: API
     *
     * FUNCTION: ReadSubSystemDataCCW
     *
     * PURPOSE:  Creates a read subsystem data command object for a given LSS subsystem 
     *           
     *
     * Input:   lssEquipmentType = value for byte 2.
     *          lssNumber = LSS number, byte 4.
     *          doSubordinate = value for byte 5.
     *          numDSORecs, dsoRecSelector = not used.
     *
     *****************************************************************************/
    public ReadSubSystemDataCCW(int[] options, byte[] data, int offset,
                                int lssEquipmentType, int lssNumber,
                                int doSubordinate, int numDSORecs, int dsoRecSelector)
    {
        // Same as the six-argument data constructor; numDSORecs and dsoRecSelector do not reach
        // the buffer.
        super(2, data, offset, options, ByteArrayConverter.buildByteArrayFromInteger(doSubordinate));
        setByteValue(2, (byte) lssEquipmentType);
        setByteValue(4, (byte) lssNumber);
        setByteValue(5, (byte) doSubordinate);
        this.lssNumber = lssNumber;
    }
    
    /*****************************************************************************
     * COMPONENT: API
     *
     * FUNCTION: ReadSubSystemDataCCW
     *
     * PURPOSE:  Creates a read subsystem data command object for a given LSS subsystem 
     *           
     *
     * Input:   trimSize = size to trim the CCW buffer to, 0 for no trim.
     *          lssEquipmentType = value for byte 2.
     *          lssNumber = LSS number, byte 4.
     *          doSubordinate = value for byte 5.
     *
     *****************************************************************************/
    public ReadSubSystemDataCCW(int trimSize, int[] options, int lssEquipmentType, int lssNumber, int doSubordinate)
    {
        // Bytes 2, 4 and 5 take only the low eight bits of each argument. For example, an
        // lssNumber of 300 writes 0x2C, while getLSSNumber still returns 300.
        super(2, DSO_SUBORDER, options, ByteArrayConverter.buildByteArrayFromInteger(doSubordinate));
        setByteValue(2, (byte) lssEquipmentType);
        setByteValue(4, (byte) lssNumber);
        setByteValue(5, (byte) doSubordinate);   
        this.lssNumber = lssNumber;
        
        // Zero means keep the full buffer; any other value is passed to trimCCWBuffer.
        if (trimSize != 0)
        	trimCCWBuffer(trimSize);
    }
    
    
    /**
     * Method to retrieve the LSS number
     *  
     * @return int representing LSS number
     */
    public int getLSSNumber()
    {
        // Returns -1 when the object was built by a constructor that does not store the LSS
        // number.
        return lssNumber;
    }
}
