/*
 * Builds a path-establish command as a CCW buffer holding exactly one PathEstablishCCW, created
 * from either box names or WWNN values plus matching source and target port lists. Each
 * constructor checks its inputs after the base constructor has run, then builds the single CCW.
 * The size, count and LSS getters all read from the first element of the array. Replies are
 * wrapped in a PathEstablishResult.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PPRCEstablishOptions;
import com.ibm.ess.api.command.result.PathEstablishResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

public class PathEstablish extends CCWBuffer implements PPRCEstablishOptions
{
	private final PathEstablishCCW pathEstablishCCWs[];

	public PathEstablish(int[] dscEndPoints
			,String sourceBoxName
			,int sourceLSSNumber
			,int sourceSSID
			,String targetBoxName
			,int targetLSSNumber
			,int targetSSID
			,int[] sourcePorts
			,int[] targetPorts
			,int options)
	throws CommandCreationException
	{
		// The options value is encoded into the base buffer before any validation, because the
		// super call must come first; a later exception still leaves this partly built.
		super(1
					,(byte) 0
					,dscEndPoints
					,ByteArrayConverter.buildByteArrayFromInteger(options));
		if(sourceBoxName == null)
			throw new CommandCreationException("SourceBoxName is null.");
		if(targetBoxName == null)
			throw new CommandCreationException("TargetBoxName is null.");
		// Port arrays must pair one to one. A null array fails here with a NullPointerException
		// rather than a CommandCreationException.
		if(sourcePorts.length != targetPorts.length)
			throw new CommandCreationException("Number of source ports must match the number of target ports");
		
		// Only one CCW is ever built; all ports go into that single CCW rather than one CCW per
		// port pair.
		int numberCCWs = 1;
		this.pathEstablishCCWs = new PathEstablishCCW[numberCCWs];
		this.pathEstablishCCWs[0] = new PathEstablishCCW(dscEndPoints
																										,sourceBoxName
																										,sourceLSSNumber
																										,sourceSSID
																										,targetBoxName
																										,targetLSSNumber	
																										,targetSSID
																										,sourcePorts
																										,targetPorts
																										,options);
	}
	public PathEstablish(int[] dscEndPoints
			,long sourceWWNN
			,int sourceLSSNumber
			,int sourceSSID
			,long targetWWNN
			,int targetLSSNumber
			,int targetSSID
			,int[] sourcePorts
			,int[] targetPorts
			,int options)
	throws CommandCreationException
	{
		super(1
					,(byte) 0
					,dscEndPoints
					,ByteArrayConverter.buildByteArrayFromInteger(options));
		// Only negative WWNN values are rejected; zero passes this check.
		if(sourceWWNN < 0L)
			throw new CommandCreationException("SourceWWNN is null.");
		if(targetWWNN < 0L)
			throw new CommandCreationException("TargetWWNN is null.");
		if(sourcePorts.length != targetPorts.length)
			throw new CommandCreationException("Number of source ports must match the number of target ports");
		
		int numberCCWs = 1;
		this.pathEstablishCCWs = new PathEstablishCCW[numberCCWs];
		// Each WWNN is turned into a byte array before being handed to the CCW, unlike the
		// box-name constructor, which passes strings.
		this.pathEstablishCCWs[0] = new PathEstablishCCW(dscEndPoints
																										,ByteArrayConverter.buildByteArrayFromLong(sourceWWNN)
																										,sourceLSSNumber
																										,sourceSSID
																										,ByteArrayConverter.buildByteArrayFromLong(targetWWNN)
																										,targetLSSNumber	
																										,targetSSID
																										,sourcePorts
																										,targetPorts
																										,options);
	}
	@Override
	public int getCCWBufferTotalSize()
	{
		return this.pathEstablishCCWs[0].getCCWBufferTotalSize();
	}
/**
 * 	getCCWCommandBuffer - all the ccw buffers that this string contains.  This
method retrieves an array of individual ccw buffers contained in the
string and loads them into a new single byte array that
represents the command string.
 * @return A byte array with each ccw command buffers in the string.
 */
	public byte[] getCCWCommandBuffer()
	{
		// With a single CCW, which is the only case these constructors build, its buffer is
		// returned directly with no copy.
		if(pathEstablishCCWs.length == 1)
		{
			return this.pathEstablishCCWs[0].getCCWCommandBuffer();
		}
		// For several CCWs, each buffer is placed at a fixed stride; with a total size of 64 and
		// three CCWs the result is 192 bytes, with CCW i starting at i*64.
		int originalLength = this.pathEstablishCCWs[0].getCCWBufferTotalSize();
		int numberOfCCWChains = this.pathEstablishCCWs.length;
		int newSize = originalLength * numberOfCCWChains;
		byte[] ccwCommandBuffer = new byte[newSize];
		
		for(int i=0;i<numberOfCCWChains;i++)
		{
			System.arraycopy(this.pathEstablishCCWs[i].getCCWCommandBuffer(),0,ccwCommandBuffer,i*originalLength,originalLength);
		}
		return ccwCommandBuffer;
	}
	@Override
	public int getNumberCCWs()
	{
		return this.pathEstablishCCWs.length;
	}
	@Override
	public int getCCWBufferActualSize()
	{
		return this.pathEstablishCCWs[0].getCCWBufferActualSize();
	}
	@Override
	public int getLSSNumber()
	{
		return this.pathEstablishCCWs[0].getLSSNumber();
	}
/**
 * CCWResult - builds a PathEstablishResult object.
 */
	public CCWReturn buildResultData(int rc, byte[] raw)
	{
		return new PathEstablishResult(rc,raw);
	}
}
