package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PPRCTerminateOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.Logger;

/**
 * One terminate chain for a single source and target volume pair.
 */
final class PPRCTerminateCCW extends PPRCPairCommandCCW implements PPRCTerminateOptions
{
	private final static byte DSO_SUBORDER = 0x64;
	private int lssNumber = -1;
	private static final int PPRC_FLAGS_BYTE_1 = 1;
	private static final int TRIM_VALUE = 32;
/**
 * Constructor - create a PPRCTerminateCCW.
 * @param dscEndPoints This represents the endpoints of a DSC that exist in the 
 * current session.
 * @param sourceBoxName String representing the name of the source box.
 * @param sourceLSSNumber Integer representing the logical storage subsystem number of the source.
 * @param sourceVolumeID Integer representing the source volume ID.
 * @param sourceSSID Integer representing the source subsystem identifier.
 * @param targetBoxName String representing the name of the target box.
 * @param targetLSSNumber Integer representing the logical storage subsystem number of the target.
 * @param targetVolumeID Integer representing the target volume ID.
 * @param targetSSID Integer representing the target subsystem identifier.
 * @param options Integer representing the terminate options.
 * @throws CommandCreationException
 */	
	public PPRCTerminateCCW(int[] dscEndPoints
											,String sourceBoxName
											,int sourceLSSNumber
											,int sourceVolumeID
											,int sourceSSID
											,String targetBoxName
											,int targetLSSNumber
											,int targetVolumeID
											,int targetSSID
											,int options)
											throws CommandCreationException
	{
		super(dscEndPoints
					,TRIM_VALUE
					,PPRCTerminateCCW.DSO_SUBORDER
					,sourceBoxName
					,sourceLSSNumber
					,sourceVolumeID
					,sourceSSID
					,targetBoxName
					,targetLSSNumber
					,targetVolumeID
					,targetSSID);
		
		// The buffer is trimmed again here to the same 32 bytes after the parent constructor has
		// built it.
		this.trimCCWBuffer(TRIM_VALUE);
		
		// Option 1 routes the command to the secondary, so the target LSS is the one reported;
		// otherwise the source LSS.
		if(hasOption(1))
			lssNumber = targetLSSNumber;

		else
			lssNumber = sourceLSSNumber;
		setOptions(options);
	}
	
/**
 * Constructor - create a PPRCTerminateCCW.
 * @param dscEndPoints This represents the endpoints of a DSC that exist in the 
 * current session.
 * @param ccwBufferByteArray - byte array that represent the new ccw buffer.
 * @param actualCCWBufferSize - the original size of the ccw buffer.
 * @param sourceBoxName String representing the name of the source box.
 * @param sourceLSSNumber Integer representing the logical storage subsystem number of the source.
 * @param sourceVolumeID Integer representing the source volume ID.
 * @param sourceSSID Integer representing the source subsystem identifer.
 * @param targetBoxName String representing the name of the target box.
 * @param targetLSSNumber Integer representing the logical storage subsystem number of the target.
 * @param targetVolumeID Integer representing the target volume ID.
 * @param targetSSID Integer representing the target subsystem identifier.
 * @param options Integer representing the terminate options.
 */	
	public PPRCTerminateCCW(int[] dscEndPoints
												,byte[] ccwBufferByteArray
												,int actualCCWBufferSize
												,String sourceBoxName
												,int sourceLSSNumber
												,int sourceVolumeID
												,int sourceSSID
												,String targetBoxName
												,int targetLSSNumber
												,int targetVolumeID
												,int targetSSID
												,int options)
	{
		// The copy constructor neither trims nor sets a suborder, because the template buffer
		// passed in already has both.
		super(dscEndPoints
					,ccwBufferByteArray
					,actualCCWBufferSize
					,sourceBoxName
					,sourceLSSNumber
					,sourceVolumeID
					,sourceSSID
					,targetBoxName
					,targetLSSNumber
					,targetVolumeID
					,targetSSID);

		if(hasOption(1))
			lssNumber = targetLSSNumber;

		else
			lssNumber = sourceLSSNumber;
		setOptions(options);
	}
	private void setOptions(int options)
	{
		if(hasOption(1))
		{
			setBitValue(PPRCTerminateCCW.PPRC_FLAGS_BYTE_1,1,true);
			Logger.info(this,"setOptions","issue command to secondary bit has been set");
		}
		if(hasOption(2))
		{
			setBitValue(PPRCTerminateCCW.PPRC_FLAGS_BYTE_1,2,true);
			Logger.info(this,"setOptions","global terminate bit has been set");
		}	
		// Whole-value comparison with 2: it holds only when options is exactly 2.
		if(options == 2)
		{
			setBitValue(PPRCTerminateCCW.PPRC_FLAGS_BYTE_1,5,true);
			Logger.info(this,"setOptions","message required bit has been set");
		}
	}
	@Override
	public int getLSSNumber()
	{
		return lssNumber;
	}
	@Override
	public CCWReturn buildResultData(int rc, byte[] raw)
	{
		return new PPRCResult(rc,raw);
	}
}
