package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;

/**
 * A thaw chain built straight on CCWBuffer, writing the LSS, box name and SSID bytes itself.
 */
final class PPRCThawCCW extends CCWBuffer
{
	private final static byte DSO_SUBORDER = 0x67;
	private final int lssNumber;
	private static final int DEFAULT_TRIM_VALUE = 32;
	/**
 * Constructor - create a PPRCThawCCW.
 * @param dscEndPoints This represents the endpoints of a DSC that exist in the 
 * current session.
 * @param sourceBoxName String representing the name of the source box.
 * @param sourceLSSNumber Integer representing the logical storage subsystem number of the source.
 * @param sourceSSID Integer representing the source subsystem identifer.
 * @param targetBoxName String representing the name of the target box.
 * @param targetLSSNumber Integer representing the logical storage subsystem number of the target.
 * @param targetSSID Integer representing the target subsystem identifier.
 * @param options Integer representing the thaw options.
 * @throws CommandCreationException
 */	
	public PPRCThawCCW(int[] dscEndPoints
										,String sourceBoxName
										,int sourceLSSNumber
										,int sourceSSID
										,String targetBoxName
										,int targetLSSNumber
										,int targetSSID
										,int options)
										throws CommandCreationException
	{
		// Delegates with trimming on; only this path sets the suborder and writes the field bytes.
		this(true,dscEndPoints,sourceBoxName,sourceLSSNumber,sourceSSID,targetBoxName,targetLSSNumber,targetSSID,options);
	}	
	/**
	 * Constructor - create a PPRCThawCCW.
	 * @param dscEndPoints This represents the endpoints of a DSC that exist in the 
	 * current session.
	 * @param ccwBufferByteArray - byte array that represent the new ccw buffer.
	 * @param actualCCWBufferSize - the original size of the ccw buffer.
	 * @param sourceBoxName String representing the name of the source box.
	 * @param sourceLSSNumber Integer representing the logical storage subsystem number of the source.
	 * @param sourceSSID Integer representing the source subsystem identifer.
	 * @param targetBoxName String representing the name of the target box.
	 * @param targetLSSNumber Integer representing the logical storage subsystem number of the target.
	 * @param targetSSID Integer representing the target subsystem identifier.
	 * @param options Integer representing the thaw options.
	 */
	public PPRCThawCCW(int[] dscEndPoints
												,byte[] ccwBufferByteArray
												,int actualCCWBufferSize
												,String sourceBoxName
												,int sourceLSSNumber
												,int sourceSSID
												,String targetBoxName
												,int targetLSSNumber
												,int targetSSID
												,int options)
	{
		// The copy path keeps the given buffer as it is and writes no field bytes, so it relies on
		// the template already holding them.
		super(1
					,ccwBufferByteArray
					,actualCCWBufferSize
					,dscEndPoints
					,ByteArrayConverter.buildByteArrayFromInteger(options));
	
		// A thaw always reports the source LSS; there is no option here that switches to the
		// target.
		this.lssNumber = sourceLSSNumber;
	}
	private PPRCThawCCW(boolean trimBuffer
										,int[] dscEndPoints
										,String sourceBoxName
										,int sourceLSSNumber
										,int sourceSSID
										,String targetBoxName
										,int targetLSSNumber
										,int targetSSID
										,int options)
										throws CommandCreationException
	{
		super(1
					,PPRCThawCCW.DSO_SUBORDER
					,dscEndPoints
					,ByteArrayConverter.buildByteArrayFromInteger(options));
		// Fields are written before trimming, and every offset they touch, up to byte 29, lies
		// within the 32 bytes that are kept.
		this.setBytes(sourceBoxName,sourceLSSNumber,sourceSSID,targetBoxName,targetLSSNumber,targetSSID);
		if(trimBuffer)
		{
			this.trimCCWBuffer(DEFAULT_TRIM_VALUE);
			Logger.info(this,"PPRCThawCCW","CCW buffer trimmed to " + DEFAULT_TRIM_VALUE + " bytes");
		}
		this.lssNumber = sourceLSSNumber;
	}
	private void setBytes(String sourceBoxName
													,int sourceLSSNumber
													,int sourceSSID
													,String targetBoxName
													,int targetLSSNumber
													,int targetSSID) throws CommandCreationException
	{	
		// The cast keeps only the low 8 bits, so an LSS above 255 is stored modulo 256.
		this.setByteValue(2,(byte)sourceLSSNumber);
		Logger.info(this,"setBytes","Byte 2 of ccw( source lss) has been set to " + sourceLSSNumber);
		
		this.setByteValue(16,(byte)targetLSSNumber);
		Logger.info(this,"setBytes","Byte 16 of ccw( target lss) has been set to " + targetLSSNumber);
		
		try
		{
			// Box names take 10 bytes each: source at 4 to 13, target at 18 to 27.
			setBoxNameBytes(sourceBoxName,10,4);
			Logger.info(this,"setBytes","Byte 4-13 of ccw( source box) has been set to " + sourceBoxName);
		
			setSSIDBytes(sourceSSID,14);
			Logger.info(this,"setBytes","Byte 14-15 of ccw( source ssid) has been set to " + sourceSSID);
		
			setBoxNameBytes(targetBoxName,10,18);
			Logger.info(this,"setBytes","Byte 18-27 of ccw( target box ) has been set to " + targetBoxName);
		
			setSSIDBytes(targetSSID,28);
			Logger.info(this,"setBytes","Byte 28-29 of ccw( target ssid) has been set to " + targetSSID);
		}
		catch(UnsupportedEncodingException e)
		{
			Logger.exception(this,"setBytes",e);
			// An encoding failure while writing a box name is rethrown as a
			// CommandCreationException, with the original exception as the cause.
			throw new CommandCreationException("UnsupportedEncodingException: " + e.getMessage(),e);
		}	
	}
	public int getLSSNumber()
	{
		return this.lssNumber;
	}
/**
 * CCWResult - builds a PPRCResult object.
 */
	public CCWReturn buildResultData(int rc, byte[] raw)
	{
		return new PPRCResult(rc,raw);
	}
}
