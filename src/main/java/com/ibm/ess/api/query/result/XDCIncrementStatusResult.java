package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;

public class XDCIncrementStatusResult extends ReadSubSystemDataResult {

	/*Byte    Description
	0       Total data size (16-239), low byte. Total size indicates 
		the amount of incremental data that was returned. The field 
		equals 224  (0xE0)
	1       Total data size (16-239), high byte. Total size indicates 
		the amount of incremental data that was returned. The field 
		equals 224  (0xE0)
	2       Number of concurrent incremental FlashCopy background sessions 
			0 - Total size is 0
			16 to 239 - Total size is greater than 15
	3       Error Status Bit indicates it occurred 
			1xxxxxxx - Returning data for FlashCopy 1 to 127 volumes. 
			Number of concurrent sessions (offset byte 3) has 
			reached its maximum.
			0xxxxxxx - No FlashCopy data*/
	
		private static final int TOTAL_SIZE_BYTE = 0;
		private static final int TOTAL_SIZE_BYTE_LENGTH = 2;
		private static final int NUM_SESSIONS_BYTE = 2;
		private static final int ERROR_BYTE = 3;
		
		public XDCIncrementStatusResult(int rc, byte[] responseData) {
			super(rc, responseData);
		}
		
		public int getNumberSessions(){
			// The byte is masked so values of 0x80 and up are read as unsigned.
			return this.getResponseData()[NUM_SESSIONS_BYTE] & 0xFF;
		}
		
		public boolean errorRetrievingData(){
			// This is true whenever bit 7 is set, whatever the lower bits hold.
			if ((this.getResponseData()[ERROR_BYTE] & 0x80) != 0)
				return true;
			else
				return false;
		}
		
		public int getTotalSize(){
			int k = TOTAL_SIZE_BYTE;
			byte[] totalSizeArray = new byte[TOTAL_SIZE_BYTE_LENGTH];
			System.arraycopy(this.getResponseData(),k,totalSizeArray, 0,TOTAL_SIZE_BYTE_LENGTH);
			// The byte order the converter uses is not shown here, while the layout above lists
			// byte 0 as the low byte.
			return ByteArrayConverter.buildIntFromTwoBytes(totalSizeArray);
		}
		
		public String entireBufferToString(){
			return ByteArrayConverter.buildStringFromArray(this.getResponseData());
		}
}
