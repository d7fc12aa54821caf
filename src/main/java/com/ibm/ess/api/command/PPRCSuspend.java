package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PPRCSuspendOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

public class PPRCSuspend extends CCWBuffer implements PPRCSuspendOptions
{
	private final PPRCSuspendCCW pprcSuspendCCWs[];
/**
 * Constructor - create a PPRCSuspend command.
 * @param dscEndPoints This represents the endpoints of a DSC that exist in the 
 * current session.
 * @param sourceBoxName String representing the name of the source box.
 * @param sourceLSSNumber Integer representing the logical storage subsystem number of the source.
 * @param sourceVolumeIDs int[] volume IDs on the source.
 * @param sourceSSID Integer representing the source subsystem identifier.
 * @param targetBoxName String representing the name of the target box.
 * @param targetLSSNumber Integer representing the logical storage subsystem number of the target.
 * @param targetVolumeIDs int[] volume IDs on the target.
 * @param targetSSID Integer representing the target subsystem identifier.
 * @param options Integer representing the suspend options.
 * @throws CommandCreationException
 */
	public PPRCSuspend(int[] dscEndPoints
				,String sourceBoxName
				,int sourceLSSNumber
				,int[] sourceVolumeIDs
				,int sourceSSID
				,String targetBoxName
				,int targetLSSNumber
				,int[] targetVolumeIDs
				,int targetSSID
				,int options)
				throws CommandCreationException
	{
		// The super call runs before any validation, so a null sourceVolumeIDs reaches
		// ByteArrayConverter before the null check below can report it.
		super(1
					,(byte) 0
					,dscEndPoints
					,ByteArrayConverter.buildByteArrayFromIntArray(sourceVolumeIDs));
		
		if(sourceVolumeIDs == null)
			throw new CommandCreationException("SourceVolumeID input is null");
		if(targetVolumeIDs == null)
			throw new CommandCreationException("TargetVolumeID input is null");
		if(sourceVolumeIDs.length != targetVolumeIDs.length)
			throw new CommandCreationException("SourceVolumeID length (" + sourceVolumeIDs.length + ") is not equal to TargetVolumeID length (" + targetVolumeIDs.length + ")");
		if(sourceVolumeIDs.length == 0)
			throw new CommandCreationException("SourceVolumeID/TargetVolumeID length is zero");
		if(sourceBoxName == null)
			throw new CommandCreationException("SourceBoxName is null.");
		if(targetBoxName == null)
			throw new CommandCreationException("TargetBoxName is null.");
		
		// One CCW chain per volume pair; index i of the source array is always paired with index i
		// of the target array.
		int numberCCWs = sourceVolumeIDs.length;
		this.pprcSuspendCCWs = new PPRCSuspendCCW[numberCCWs];
		
		this.pprcSuspendCCWs[0] = new PPRCSuspendCCW(dscEndPoints
																									,sourceBoxName
																									,sourceLSSNumber
																									,sourceVolumeIDs[0]
																									,sourceSSID
																									,targetBoxName
																									,targetLSSNumber
																									,targetVolumeIDs[0]
																									,targetSSID
																									,options);
	
		// The first chain is built in full and its buffer serves as the template for every later
		// chain.
		byte[] ccwBufferByteArray = this.pprcSuspendCCWs[0].getCCWCommandBuffer();
		int ccwActualSize = this.pprcSuspendCCWs[0].getCCWBufferActualSize();
		int ccwTotalSize = this.pprcSuspendCCWs[0].getCCWBufferTotalSize();
		
		for(int i=1;i<numberCCWs;i++)
		{
			// Each later chain gets its own copy of the template, so setting its volume bytes
			// cannot overwrite the bytes of another chain.
			byte[] ccwBufferByteArray2 = new byte[ccwTotalSize];
			System.arraycopy(ccwBufferByteArray,0,ccwBufferByteArray2,0,ccwTotalSize);
			this.pprcSuspendCCWs[i] = new PPRCSuspendCCW(dscEndPoints
																										,ccwBufferByteArray2
																										,ccwActualSize
																										,sourceBoxName
																										,sourceLSSNumber
																										,sourceVolumeIDs[i]
																										,sourceSSID
																										,targetBoxName
																										,targetLSSNumber
																										,targetVolumeIDs[i]
																										,targetSSID
																										,options);
		}
		Logger.debug(this,"PPRCSuspend","Number of ccws in this buffer: " + getNumberCCWs());
	}
	@Override
	public int getCCWBufferTotalSize()
	{
		// All chains are copies of the first, so the first chain's sizes hold for the whole
		// command.
		return this.pprcSuspendCCWs[0].getCCWBufferTotalSize();
	}
	@Override
	public byte[] getCCWCommandBuffer()
	{
		int originalLength = this.pprcSuspendCCWs[0].getCCWBufferTotalSize();
		int numberOfCCWChains = this.pprcSuspendCCWs.length;
		// The combined buffer is the per-chain total size times the chain count, e.g. 3 chains of
		// 64 bytes give 192 bytes.
		int newSize = originalLength * numberOfCCWChains;
		byte[] ccwCommandBuffer = new byte[newSize];
		
		for(int i=0;i<numberOfCCWChains;i++)
		{
			// Chain i is placed at offset i times the chain size, in the order of the volume
			// arrays.
			System.arraycopy(this.pprcSuspendCCWs[i].getCCWCommandBuffer(),0,ccwCommandBuffer,i*originalLength,originalLength);
		}
		return ccwCommandBuffer;
	}
	@Override
	public int getNumberCCWs()
	{
		return this.pprcSuspendCCWs.length;
	}
	@Override
	public int getCCWBufferActualSize()
	{
		return this.pprcSuspendCCWs[0].getCCWBufferActualSize();
	}
	@Override
	public int getLSSNumber()
	{
		// Only the first chain's LSS is reported; all chains share the same source and target LSS
		// numbers, so they agree.
		return this.pprcSuspendCCWs[0].getLSSNumber();
	}
	@Override
	public CCWReturn buildResultData(int rc, byte[] raw)
	{
		return new PPRCResult(rc,raw);
	}
}
