package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.command.options.XDCIncrementStatusOptions;
import com.ibm.ess.api.query.result.XDCIncrementStatusResult;
import com.ibm.ess.api.tools.Logger;

/**
 * Builds the XD increment status query. Byte 6 is 0x4A, byte 8 is 0x40, byte 9 is the session ID,
 * and byte 10 carries the return flags.
 */
final class XDCIncrementStatusCCW extends ReadSubSystemDataCCW implements XDCIncrementStatusOptions
{
	private static final byte DSO_SUBORDER_BYTE_6 = 0x4A	;
	
	private static final int BOX_LEVEL_BYTE = 1;
	private static final int BOX_LEVEL_BIT = 4;
	
	/*
	 * Bits for subcommand field on the CCW
	 */
	private static final byte XDC_QUERY_VAL = 0x40;
	
	private static final int XDC_QUERY_BYTE = 8;
	
	private static final int SESSIONID_BYTE = 9;
	
	private static final int RETURN_OOS_BYTE = 10;
	private static final int RETURN_OOS_BIT = 1;
	private static final int RETURN_CG_FLAGS_BYTE = 10;
	private static final int RETURN_CG_FLAGS_BIT = 2;
	private static final int RETURN_FC_SEQNUM_BYTE = 10;
	private static final int RETURN_FC_SEQNUM_BIT = 3;
	
	/**
     * Creates a XD Increment status command object. 
     *   
     * NN = session ID defined at the time of XD session set up
     * 
     * Byte  6   (hex) 4A
     * 	     8   (hex) 40 for XD Increment Status command
     * 		 9   (hex) NN for sessionID
     * 
     * @throws CommandCreationException if neither or both of options 2 and 3 apply
     * 		 
     *****************************************************************************/
	public XDCIncrementStatusCCW(int reserved[], int lssEquipmentType, int sessionID, int lssNumber, int options) throws CommandCreationException 
	{
		super(reserved, lssEquipmentType, lssNumber, options);
		setByteValue(6, XDCIncrementStatusCCW.DSO_SUBORDER_BYTE_6);
		// 0x4A is 74 in decimal.
		Logger.info(this, "constructor", "Setting Byte 6 to 74");
		if( hasOption(1) )
		{
			setBitValue(BOX_LEVEL_BYTE, BOX_LEVEL_BIT, true);
  	  	}
		// option 3: consistency group flags, option 2: OOS bitmap drain
		if( hasOption(3) && !hasOption(2)	)
		{
			setBitValue(RETURN_CG_FLAGS_BYTE,RETURN_CG_FLAGS_BIT,true);
			setBitValue(BOX_LEVEL_BYTE,BOX_LEVEL_BIT,true);
		}
		else if( hasOption(2) && !hasOption(3) )
		{
			setBitValue(RETURN_OOS_BYTE,RETURN_OOS_BIT,true);
		}
		else
		{
			// Thrown before the query bytes are written, so no partly built object escapes.
			throw (new CommandCreationException( "Either the consistency group flags option or OOS bitmap drain option must be set, but not both."));
		}
		setQueryBytes(sessionID);
	}
	
	/**
	 * Method to set the query command byte values
	 * 
	 */
	private void setQueryBytes(int sessionID)
	{
		/*
		 * Set the XD increment status command byte
		 */
		setXDCQuery();
		
		/*
		 * Set the session identifier
		 */
		setSessionID(sessionID);
		
		// Option 4 adds the FC sequence number flag, which shares byte 10 with the other return
		// flags.
		if( hasOption(4))
		{
			setBitValue(RETURN_FC_SEQNUM_BYTE, RETURN_FC_SEQNUM_BIT, true);
		}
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

		// Keeps only the low eight bits; the wrapper class has already enforced the 0 to 255
		// range.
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
    	return new XDCIncrementStatusResult( rc, bytes);
    }

}
