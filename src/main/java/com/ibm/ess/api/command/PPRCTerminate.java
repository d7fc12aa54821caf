package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PPRCTerminateOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

public class PPRCTerminate extends CCWBuffer implements PPRCTerminateOptions
{
	private final PPRCTerminateCCW pprcTerminateCCWs[];
/**
 * Constructor - create a PPRCTerminate command.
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
 * @param options Integer representing the terminate options.
 * @throws CommandCreationException
 */	
	public PPRCTerminate(int[] dscEndPoints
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
		// The volume IDs are converted before they are checked, so a null array reaches
		// ByteArrayConverter before the null check below.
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
		
		// One terminate chain per volume pair, with source and target entries matched by index.
		int numberCCWs = sourceVolumeIDs.length;
		this.pprcTerminateCCWs = new PPRCTerminateCCW[numberCCWs];
		this.pprcTerminateCCWs[0] = new PPRCTerminateCCW(dscEndPoints
																									,sourceBoxName
																									,sourceLSSNumber
																									,sourceVolumeIDs[0]
																									,sourceSSID
																									,targetBoxName
																									,targetLSSNumber
																									,targetVolumeIDs[0]
																									,targetSSID
																									,options);
	
		// The first chain is the template; later chains are built from copies of its buffer and
		// its actual size.
		byte[] ccwBufferByteArray = this.pprcTerminateCCWs[0].getCCWCommandBuffer();
		int ccwActualSize = this.pprcTerminateCCWs[0].getCCWBufferActualSize();
		int ccwTotalSize = this.pprcTerminateCCWs[0].getCCWBufferTotalSize();
		for(int i=1;i<numberCCWs;i++)
		{
			// A fresh array per chain keeps each chain's volume bytes apart from the template and
			// from each other.
			byte[] ccwBufferByteArray2 = new byte[ccwTotalSize];
			System.arraycopy(ccwBufferByteArray,0,ccwBufferByteArray2,0,ccwTotalSize);
			this.pprcTerminateCCWs[i] = new PPRCTerminateCCW(dscEndPoints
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
		Logger.debug(this,"PPRCTerminate","Number of ccws in this buffer: " + getNumberCCWs());
	}
	@Override
	public int getCCWBufferTotalSize()
	{
		return this.pprcTerminateCCWs[0].getCCWBufferTotalSize();
	}
	@Override
	public byte[] getCCWCommandBuffer()
	{
		// All chains have the first chain's size, so chain i starts at i times that size in the
		// result.
		int originalLength = this.pprcTerminateCCWs[0].getCCWBufferTotalSize();
		int numberOfCCWChains = this.pprcTerminateCCWs.length;
		// For example, 4 pairs with 32-byte chains give a 128-byte command buffer.
		int newSize = originalLength * numberOfCCWChains;
		byte[] ccwCommandBuffer = new byte[newSize];
		for(int i=0;i<numberOfCCWChains;i++)
		{
			System.arraycopy(this.pprcTerminateCCWs[i].getCCWCommandBuffer(),0,ccwCommandBuffer,i*originalLength,originalLength);
		}
		return ccwCommandBuffer;
	}
	@Override
	public int getNumberCCWs()
	{
		return this.pprcTerminateCCWs.length;
	}
	@Override
	public int getCCWBufferActualSize()
	{
		return this.pprcTerminateCCWs[0].getCCWBufferActualSize();
	}
	@Override
	public int getLSSNumber()
	{
		// The LSS of the first chain stands for the whole command, since every chain is built from
		// the same LSS arguments.
		return this.pprcTerminateCCWs[0].getLSSNumber();
	}
/**
 * CCWResult - builds a PPRCResult object.
 */
	public CCWReturn buildResultData(int rc, byte[] raw)
	{
		return new PPRCResult(rc,raw);
	}
}
