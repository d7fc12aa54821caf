package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

/**
 * A thaw works on an LSS pair rather than on volumes, so it always holds one chain.
 */
public class PPRCThaw extends CCWBuffer
{
	private final PPRCThawCCW pprcThawCCWs[];

/**
 * Constructor - create a PPRCThaw command.
 * @param dscEndPoints This represents the endpoints of a DSC that exist in the 
 * current session.
 * @param sourceBoxName String representing the name of the source box.
 * @param sourceLSSNumber Integer representing the logical storage subsystem number of the source.
 * @param sourceSSID Integer representing the source subsystem identifier.
 * @param targetBoxName String representing the name of the target box.
 * @param targetLSSNumber Integer representing the logical storage subsystem number of the target.
 * @param targetSSID Integer representing the target subsystem identifier.
 * @param options Integer representing the thaw options.
 * @throws CommandCreationException
 */
	public PPRCThaw(int[] dscEndPoints
			,String sourceBoxName
			,int sourceLSSNumber
			,int sourceSSID
			,String targetBoxName
			,int targetLSSNumber
			,int targetSSID
			,int options)
	throws CommandCreationException
	{
		// The options value, not a volume list, is what is handed to the parent as its data bytes.
		super(1
					,(byte) 0
					,dscEndPoints
					,ByteArrayConverter.buildByteArrayFromInteger(options));
	if(sourceBoxName == null)
		throw new CommandCreationException("SourceBoxName is null.");
	if(targetBoxName == null)
		throw new CommandCreationException("TargetBoxName is null.");
	
	// Fixed at one, so the copy loop below never runs; the combined buffer equals the single
	// chain's buffer.
	int numberCCWs = 1;
	this.pprcThawCCWs = new PPRCThawCCW[numberCCWs];
	this.pprcThawCCWs[0] = new PPRCThawCCW(dscEndPoints
																						,sourceBoxName
																						,sourceLSSNumber
																						,sourceSSID
																						,targetBoxName
																						,targetLSSNumber	
																						,targetSSID
																						,options);
	
	byte[] ccwBufferByteArray = this.pprcThawCCWs[0].getCCWCommandBuffer();
	int ccwActualSize = this.pprcThawCCWs[0].getCCWBufferActualSize();
	int ccwTotalSize = this.pprcThawCCWs[0].getCCWBufferTotalSize();
	
	for(int i=1;i<numberCCWs;i++)
	{
		byte[] ccwBufferByteArray2 = new byte[ccwTotalSize];
		System.arraycopy(ccwBufferByteArray,0,ccwBufferByteArray2,0,ccwTotalSize);
		this.pprcThawCCWs[i] = new PPRCThawCCW(dscEndPoints
																										,ccwBufferByteArray2
																										,ccwActualSize
																										,sourceBoxName
																										,sourceLSSNumber
																										,sourceSSID
																										,targetBoxName
																										,targetLSSNumber
																										,targetSSID
																										,options);
	}
	Logger.info(this,"constructor","number of ccws in this buffer: " + getNumberCCWs());
	}
	@Override
	public int getCCWBufferTotalSize()
	{
		return this.pprcThawCCWs[0].getCCWBufferTotalSize();
	}
	@Override
	public byte[] getCCWCommandBuffer()
	{
		int originalLength = this.pprcThawCCWs[0].getCCWBufferTotalSize();
		int numberOfCCWChains = this.pprcThawCCWs.length;
		int newSize = originalLength * numberOfCCWChains;
		byte[] ccwCommandBuffer = new byte[newSize];
		for(int i=0;i<numberOfCCWChains;i++)
		{
			System.arraycopy(this.pprcThawCCWs[i].getCCWCommandBuffer(),0,ccwCommandBuffer,i*originalLength,originalLength);
		}
		return ccwCommandBuffer;
	}
	@Override
	public int getNumberCCWs()
	{
		return this.pprcThawCCWs.length;
	}
	@Override
	public int getCCWBufferActualSize()
	{
		return this.pprcThawCCWs[0].getCCWBufferActualSize();
	}
	@Override
	public int getLSSNumber()
	{
		return this.pprcThawCCWs[0].getLSSNumber();
	}
	@Override
	public CCWReturn buildResultData(int rc, byte[] raw)
	{
		return new PPRCResult(rc,raw);
	}
}
