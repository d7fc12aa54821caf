package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PPRCSuspendOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.Logger;

/**
 * One suspend chain for a single source and target volume pair.
 */
final class PPRCSuspendCCW extends PPRCPairCommandCCW implements PPRCSuspendOptions
{
	private final static byte DSO_SUBORDER = 0x63;
	private int lssNumber = -1;
	private static final int PPRC_FLAGS_BYTE_1 = 1;
	/**
	 * Passed to the parent constructor as the trim length of the chain buffer.
	 */
	private static final int TRIM_VALUE = 40;
		
/**
 * Constructor - create a PPRCSuspendCCW.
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
 * @param options Integer representing the suspend options.
 * @throws CommandCreationException
 */	
	public PPRCSuspendCCW(int[] dscEndPoints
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
					,PPRCSuspendCCW.DSO_SUBORDER
					,sourceBoxName
					,sourceLSSNumber
					,sourceVolumeID
					,sourceSSID
					,targetBoxName
					,targetLSSNumber
					,targetVolumeID
					,targetSSID);
		
		// When option 1 is set the command goes to the secondary, so the target LSS is the one
		// reported; otherwise the source LSS.
		if(hasOption(1))
			lssNumber = targetLSSNumber;

		else
			lssNumber = sourceLSSNumber;
		// Runs after the parent constructor, so the flag bits are written into the buffer it has
		// built or been given.
		setOptions(options);
	}
/**
 * Constructor - create a PPRCSuspendCCW.
 * @param dscEndPoints This represents the endpoints of a DSC that exist in the 
 * current session.
 * @param ccwBufferByteArray - byte array that represent the new ccw buffer.
 * @param actualCCWBufferSize - the original size of the ccw buffer.
 * @param sourceBoxName String representing the name of the source box.
 * @param sourceLSSNumber Integer representing the logical storage subsystem number of the source.
 * @param sourceVolumeID Integer representing the source volume ID.
 * @param sourceSSID Integer representing the source subsystem identifier.
 * @param targetBoxName String representing the name of the target box.
 * @param targetLSSNumber Integer representing the logical storage subsystem number of the target.
 * @param targetVolumeID Integer representing the target volume ID.
 * @param targetSSID Integer representing the target subsystem identifier.
 * @param options Integer representing the suspend options.
 */
	public PPRCSuspendCCW(int[] dscEndPoints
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
		// The copy-based constructor reuses an already built template buffer, so no trim value or
		// suborder is passed here.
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
		// Flags are set again on each copy; setting a bit that is already set leaves it unchanged.
		setOptions(options);
	}
	private void setOptions(int options)
	{	
		if(hasOption(1))
		{
			setBitValue(PPRCSuspendCCW.PPRC_FLAGS_BYTE_1,1,true);
			Logger.info(this,"setOptions","Bit 1 of Byte 1 (issue command to secondary) has been set.");
		}
		if(hasOption(2))
		{
			setBitValue(PPRCSuspendCCW.PPRC_FLAGS_BYTE_1,2,true);
			Logger.info(this,"setOptions","Bit 2 of Byte 1 (suspension time) has been set.");
		}	
		// Bit 6 of flags byte 1 is set whatever the options are.
		setBitValue(PPRCSuspendCCW.PPRC_FLAGS_BYTE_1,6,true);
		Logger.info(this,"setOptions","Bit 6 of Byte 1 (Suspension order) has been set.");
		// This test compares the whole options value with 2, not a single option bit, so a value
		// with other bits besides 2 does not take this branch.
		if(options == 2)
		{
			setBitValue(PPRCSuspendCCW.PPRC_FLAGS_BYTE_1,5,true);
			Logger.info(this,"setOptions","Bit 0 of Byte 1 (volume is fixed block device) has been set.");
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
