package com.ibm.storage.ess.ni.agent.sfiserver.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NICSErrorCodeParser;
import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * 
 * This class will be used to parse the data coming in each response.
 */
public class NIResponseData
{
    private static final Logger logger = NILoggerFactory.getLogger(NIResponseData.class);

	private byte rawData[];	
	
	//Output data buffers are either large (64000 bytes) or small (1504 bytes)
	private static final int SIZE_OF_PA_OUTPUT_DATA_SMALL_BUFFER = 1504;
	private static final int SIZE_OF_PA_OUTPUT_DATA_LARGE_BUFFER = 64000;
	/**
	 * Every response occupies a fixed slot of header plus the small output buffer, so response n
	 * starts at n * SIZE_OF_PA_RESPONSE; e.g. response 2 starts at 2 *
	 * (OFFSET_TO_PA_IOCTL_OUTPUT_DATA + 1504).
	 */
	private static final int SIZE_OF_PA_RESPONSE = NIPabsByteOS.OFFSET_TO_PA_IOCTL_OUTPUT_DATA + SIZE_OF_PA_OUTPUT_DATA_SMALL_BUFFER;  
	
	private boolean lastResponse = false;
	
	/**
	 * Starts at -1 so the first getNextResponse call moves to slot 0; every offset getter needs
	 * getNextResponse to have been called first, or it indexes before the array.
	 */
	private int currentResponse = -1;

	/**
	 * Stays true until setErrorCode reports a failure, so getErrorCode decodes sense data by
	 * default.
	 */
	private boolean commandWasSuccessful = true;
		
	
	/*******************************************************************
	 * Pathing errors
	 * NI classes should only be interested in the 255, everything else is
	 * the pathing code */
	private static final int SUCCESS = 0;
	private static final int TIME_OUT= 1;
	private static final int NO_RESOURCES =  2;
	private static final int INVALID_REQUEST =   3;
	private static final int COMPONENT_BUSY =   4;
	private static final int PIPE_FULL =   5;
	private static final int MACHINE_NOT_IMLED =   6;
	private static final int PIPE_FENCE =   52;
	private static final int WARM_START =   53;
	private static final int ERROR  =   99;
	
	/** 
	 * If NIC/NIS alive and pathing solution was routable, but connection not 
	 * established to target device. */
	public static final int NI_CONNECTION_EXCEPTION = 255;
	
	
	/**
	 * Only returned after setErrorCode has replaced it with a mapped code, since getErrorCode
	 * reads it only when commandWasSuccessful is false.
	 */
	private int errorCode = TIME_OUT;
	
	
	private static final int PRSD_COMMAND = 0x18;
	
	private static final int PARAMETER_INVALID = 0x0400;
	private static final int PARAMTER_TRACK_INVALID = 0x0b00;
	private static final int PPRC_SECONDARY_COMMAND_INVALID = 0x0e00;
	private static final int REDRIVE_COMMAND = 0xf000;
	private static final int STATUS_CANNOT_BE_DETERMINED = 0xfc00;
	
	private static final int ERROR_SENSE_0F = 0x0f00;
	
	// For 0x80 error sense
	private static final int COMMAND_REJECT = 0x80;
	
	// for 0x40 error sense byte
	private static final int INTERVENTION_REQUIRED = 0x40;
	
	// for 0x10 error sense byte
	private static final int EQUIPMENT_CHECK = 0x10;
	
	
	public static final int NUMBER_OF_ERROR_SENSE_BYTES = 32;
	
	private static final int FINAL_RESPONSE = 0x0800000;
	
	private static final int REDRIVE_COMMAND_FEW_SECONDS = 0x1e;
	
	private static final int REDRIVE_COMMAND_FEW_MINUTES = 0x1d;
	
	/**Constructor for the class	
	 * 
	 * @param values - the complete raw response data
	 */	
	public NIResponseData(byte[] values)
	{
		rawData = values;		
	}

	/**
	 * getNextResponse - Advance to the next response coming back
	 *        from the pathing program; the final response is
	 *        marked by a flag
	 *        
	 * @return - true if advanced to another response and false
	 *            if the final response was already reached
	 */
	public boolean getNextResponse()
	{
		// The flag is read after advancing, so the flagged response is still returned as available
		// and only the call after it returns false.
		boolean moreResponses = false;  //let's assume no more 
		if (lastResponse)
		{
			moreResponses = false;
		}
		else
		{
			moreResponses = true;
			currentResponse++;
			// The ignored argument is not used; flags are always read from rawData at the current
			// slot.
			if (FINAL_RESPONSE == (getPaIoctlFlags(rawData) &  FINAL_RESPONSE) )
			{
				lastResponse = true;
			}
		}
		return moreResponses;
	}
			
	//************************************/
	//**** THE GETS ************************/
	//************************************/

	/**
	 * getPaIoctlFlags - This method will return 32 bit integer in big Endian format.
	 * 
	 */
	public int getPaIoctlFlags(byte[] values)
	{
		// start offset, length
		return getIntValueFromByteArray((currentResponse * SIZE_OF_PA_RESPONSE) + 
									NIPabsByteOS.OFFSET_TO_PA_IOCTL_FLAGS, 4);
	}
	
	
	/**
	 * getPaIoctlReturnCode - This method will return 16 bit integer in big Endian format.
	 * 
	 */
	public int getPaIoctlReturnCode()
	{
		// start offset, length
		return getIntValueFromByteArray((currentResponse * SIZE_OF_PA_RESPONSE)
									+ NIPabsByteOS.OFFSET_TO_PA_IOCTL_RETURN_CODE, 2);
	}
	

	/**
	 * getPaIoctlTagID - This method will return 32 bit integer in big Endian format.
	 * 
	 */
	public int getPaIoctlTagID()
	{
		// start offset, length
		return getIntValueFromByteArray((currentResponse * SIZE_OF_PA_RESPONSE) + 
									NIPabsByteOS.OFFSET_TO_PA_IOCTL_TAGID, 4);
	}
	
	
	/**
	 * getByteCount - This method will return 16 bit integer in big Endian format.
	 * 
	 */
	public int getByteCount()
	{
		// start offset, length
		return getIntValueFromByteArray( (currentResponse * SIZE_OF_PA_RESPONSE)  
									+ NIPabsByteOS.OFFSET_TO_PA_IOCTL_BYTE_COUNT, 2);
	}	
	
	/**
	 * A pathing failure recorded by setErrorCode takes priority over any sense data; otherwise the
	 * result comes from the first sense bytes of the output data.
	 */
	public int getErrorCode() {
		// 1 means no sense pattern matched; that case is logged below and still returned.
		int newErrorCode = 1;
		if ( !commandWasSuccessful){
			return errorCode;
		}
		
		int outputDataIndex = getIndexToOutputData();
		int messageSense = getIntValueFromByteArray(outputDataIndex , 1);
		// The two bytes at offset 7 are compared on their high byte only, through the 0xff00 mask.
		int errorSense = getIntValueFromByteArray(outputDataIndex+7, 2);
		int errorSenseByte25 = getIntValueFromByteArray(outputDataIndex+25, 1); 
		if ( messageSense == INTERVENTION_REQUIRED) newErrorCode = -1099939840;		//0xBE704000
		else if (messageSense ==  EQUIPMENT_CHECK) newErrorCode = -1099952128;
		else if (messageSense == COMMAND_REJECT) {
			switch(errorSense & 0xff00)
			{
			case PARAMETER_INVALID :
				newErrorCode = 3852;
				break;
			case PARAMTER_TRACK_INVALID :
				newErrorCode = 3853;
				break;
			case PPRC_SECONDARY_COMMAND_INVALID :
				newErrorCode = 3854;
				break;
			case ERROR_SENSE_0F :
				newErrorCode = NICSErrorCodeParser.get0FReasonCode(errorSense);
				break;
			case REDRIVE_COMMAND :
				newErrorCode = getFormatF0ReturnCode(errorSenseByte25);
				break;
			case STATUS_CANNOT_BE_DETERMINED:
				newErrorCode = 3865;
				break;
			default:
				break;
			}
		}
		else if ((errorSense & 0xff00) == REDRIVE_COMMAND) {
			newErrorCode = getFormatF0ReturnCode(errorSenseByte25);
		} 
		if ( newErrorCode == 1  )
	    {
			logger.debug_general("messageSense = "+messageSense + " errorSense "+ errorSense + " errorSenseByte25 = "+errorSenseByte25);
	    }
		return newErrorCode;
	}


	/**
	 * Byte 25 tells how long to wait before redriving; any other value maps to 3855.
	 */
	private int getFormatF0ReturnCode(int errorSenseByte25) {
		int returnCode;
		if (errorSenseByte25 == REDRIVE_COMMAND_FEW_SECONDS){
			returnCode = 3872;
		}else if (errorSenseByte25 == REDRIVE_COMMAND_FEW_MINUTES){
			returnCode = 3873;
		}
		else{
			returnCode = 3855;			
		}
		return returnCode ; 
	}
	
	/**
	 * getIntValueFromByteArray - This method will return integer in big Endian format.
	 * 
	 */
	public int getIntValueFromByteArray(int offset, int length)  {
		int returnValue = 0;

		int index = offset;
		int temp;
		for (int i = length - 1; i >= 0; i--) {
			 temp = unsignedByteToInt(rawData[index++]);
			returnValue += temp << (8 * i); 
		}
		return returnValue;
	}
	
	public static int unsignedByteToInt(byte b) {
		return (int) b & 0xFF;
	}

	public static long unsignedIntToLong(int i) {
		return (long) i & 0xffffffffL;
	}

	
	public int getIndexToOutputData(){
		return (currentResponse * SIZE_OF_PA_RESPONSE)  
				+ NIPabsByteOS.OFFSET_TO_PA_IOCTL_OUTPUT_DATA; 
	}
	
	public int getIndexToEssniData() {
		return (currentResponse * SIZE_OF_PA_RESPONSE)  
				+ NIPabsByteOS.OFFSET_TO_PA_IOCTL_ESSNI_DATA; 				
		}

	
	public int getLss() {
		// The byte is read unsigned, so values of 0x80 and above stay positive.
		return unsignedByteToInt(rawData[(currentResponse * SIZE_OF_PA_RESPONSE) + NIPabsByteOS.OFFSET_TO_PA_IOCTL_LSS]);
	}

	
	public int getDevice() {
		return unsignedByteToInt(rawData[(currentResponse * SIZE_OF_PA_RESPONSE) + NIPabsByteOS.OFFSET_TO_PA_IOCTL_DEVICE]);
	}
	
	
	public int getIndexToInputData(){
		return (currentResponse * SIZE_OF_PA_RESPONSE)  
				+ NIPabsByteOS.OFFSET_TO_PA_IOCTL_INPUT_DATA;
	}
	
	
	public byte getCommandCode(){
		return rawData[(currentResponse * SIZE_OF_PA_RESPONSE)  
				+ NIPabsByteOS.OFFSET_TO_PA_IOCTL_COMMAND_CODE];
	}


	/**
	 * @return Returns the rawData.
	 */
	public byte[] getRawData()
	{
		return rawData;
	}
	
	/**
	 * @param rawData The rawData to set.
	 */
	public void setRawData(byte[] rawData)
	{
		this.rawData = rawData;
	}
	
	/**
	 * SUCCESS leaves errorCode untouched; every other value marks the command failed, and unknown
	 * values are kept as the error code itself.
	 */
	public void setErrorCode(int inputErrorCode) {
		switch(inputErrorCode){
		/* Success */
		case SUCCESS:
			/* Report sense data to client */
			commandWasSuccessful = true;
			break;
		case TIME_OUT:
		    /* Device is busy - command timed out to client */
			errorCode = NIResult.FUNCTIONAL_CODE_TIMEOUT;
			commandWasSuccessful = false;
			break;
	    case INVALID_REQUEST:
	    	/* Command did not meet criteria needed to be accepted */
			errorCode = 3874;
			commandWasSuccessful = false;
			break;
		case NO_RESOURCES:
			/* Current command could not be processed */
			errorCode = 3841;
			commandWasSuccessful = false;
			break;
		case COMPONENT_BUSY:
			/* Pathing is too busy - command not accepted by client */
			errorCode = 3875;
			commandWasSuccessful = false;
			break;
		case PIPE_FULL:
			errorCode = 3876;
			commandWasSuccessful = false;
			break;
	    case WARM_START:
	    	/* Pathing code not ready to process commands. */
			errorCode = 3840;
			commandWasSuccessful = false;
			break;
	    case MACHINE_NOT_IMLED:
			/* ESS-NI code not ready to process commands sent */
			errorCode = 3877;
			commandWasSuccessful = false;
			break;
		case NI_CONNECTION_EXCEPTION:
			errorCode = NIResult.REASON_INTERNAL_ERROR_CS;
			commandWasSuccessful = false;
			break;
		case PIPE_FENCE:
			/* current pipe has been fenced */
			errorCode = 3878;
			commandWasSuccessful = false;
			break;
		case ERROR:
			errorCode = 3879;  
			commandWasSuccessful = false;
			break;
		default:
			errorCode = inputErrorCode;
			commandWasSuccessful = false;		
		} //switch

	}


	/** was the command successful
	 * 
	 * 
	 * @return true if the command was successful
	 */
	public boolean wasCommandSuccessful()
	{
		return commandWasSuccessful;
	} //wasCommandSuccessful

	
	public int getIndexToNumberOfRequests(){
		return (currentResponse * SIZE_OF_PA_RESPONSE)  
				+ NIPabsByteOS.OFFSET_TO_PA_IOCTL_NUM_OF_REQ; 		
	}
	
	/**
	 * getNumberOfRequest MAX 255
	 * 
	 */
	public int getNumberOfRequest()
	{
		int requests = getIntValueFromByteArray((currentResponse * SIZE_OF_PA_RESPONSE) 
				+ NIPabsByteOS.OFFSET_TO_PA_IOCTL_NUM_OF_REQ, 1);
		return requests;
					
	} //getNumberOfRequest
	

	public byte[] getOutputDataArray(){
		int index = getIndexToOutputData();
		int length = getByteCount();
		// Caps the copy at the large buffer size, while slots are spaced for the small buffer, so
		// a long count reads into the following responses.
		if ( length >= SIZE_OF_PA_OUTPUT_DATA_LARGE_BUFFER){
			length = SIZE_OF_PA_OUTPUT_DATA_LARGE_BUFFER;
		}
		byte[] output = new byte[length];
		System.arraycopy(rawData, index, output, 0, length);
		return output;
	}
	
	
	public byte[] getLargeOutputDataArray(){
		int index = getIndexToOutputData();
		byte[] output = new byte[SIZE_OF_PA_OUTPUT_DATA_LARGE_BUFFER]; 
		for (int i = 0; i < SIZE_OF_PA_OUTPUT_DATA_LARGE_BUFFER; i++){
			output[i] = rawData[index + i]; 
		}	
		return output;
	}
	
	/**
	 * The argument is the number of bytes to copy from the start of the output data.
	 */
	public byte[] getSenseData(int fromCommandRawData){
		int index = getIndexToOutputData();
		byte[] output = new byte[fromCommandRawData];  
		for (int i = 0; i < fromCommandRawData; i++){
			output[i] = rawData[index + i]; 
		}
		return output;
	}

	public String getCommand() {
		// For this command code the actual command is the byte 6 bytes into the input data; either
		// way it is returned as unsigned lowercase hex.
		if ( PRSD_COMMAND == rawData[getIndexToInputData()]){
			return Integer.toHexString(rawData[getIndexToInputData() + 6]& 0xff);  //rx command
		}else{
			return Integer.toHexString(rawData[getIndexToInputData()] & 0xff) ;
		}
	}

}
