package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIRawQueryResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIRawQueryResultImpl extends NIResultImpl
								  implements NIRawQueryResult, Serializable{
    private static final Logger logger = NILoggerFactory.getLogger(NIRawQueryResultImpl.class);

	private static final long serialVersionUID = 1L;


    protected byte[] rawData;	
	
	public NIRawQueryResultImpl(byte[] data, boolean status, int message) {
		super(status, message);
		rawData = data;
	}

	/**
	 * Returns the raw byte data of the query
	 * @return an array of raw data representing the results
	 * of the query.
	 */
	public byte[] getRawData() {
		return rawData;
	}

	/**
	 * @return String representation of the object
	 */
	public String toString() {
		// convert to a more easily readable form
		try {
			StringBuffer bfrBuffer = new StringBuffer();
			bfrBuffer.append("Raw Query Result: " + "in bytes" + "\n");

			bfrBuffer.append("Successful: " + this.isSuccessful() + "; Return code: "
			           + Integer.toHexString(this.getCode()) + "\n");
			
			byte byData;
			// Bytes print in hex, 4 per group split by "- ", with a new line every 32; e.g. index
			// 4 adds "- " and index 32 adds a newline. A null rawData fails here and yields
			// "ERROR".
			for(int i=0;i<this.rawData.length;i++){
				byData = this.rawData[i];
				if(i%4==0 && i!=0){
					if(i%32!=0)
						bfrBuffer.append("- ");		
					else if(i%32==0 && i!=0)
						bfrBuffer.append("\n");	
				}
					// Masking with 0xFF prints a negative byte such as -1 as "ff" instead of
					// "ffffffff".
					bfrBuffer.append(Integer.toHexString(byData & 0xFF) + " ");
			}
			return bfrBuffer.toString();
		} catch (Exception e) {
          logger.throwable(e);
          return "ERROR";
		}
	}
}
