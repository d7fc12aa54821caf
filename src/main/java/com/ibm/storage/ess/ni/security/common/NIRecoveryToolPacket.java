/*
 * Holds one recovery-tool message as a packet type plus request or response data, with the
 * constructor turning any combination it does not accept into INVALID (-1) fields; the getters and
 * toString only read values fixed at construction.
 */
package com.ibm.storage.ess.ni.security.common;

public class NIRecoveryToolPacket {
	public final static int INVALID = -1;
	public final static int REQUEST_TYPE = 0;
	public final static int RESPONSE_TYPE = 1;
	public final static int RESET_REQUEST = 2;
	public final static int RESYNC_REQUEST = 3;
	public final static int TERMINATE_REQUEST = 4;
	private int packetType;
	private int requestData;
	private int responseData;
	private int responseType;

	public NIRecoveryToolPacket (int ptype, int rdata, int rtype) {
		packetType = INVALID;
		responseData = INVALID;
		responseType = INVALID;
		requestData = INVALID;
		packetType = ptype;
		responseType = rtype;
		if(ptype == REQUEST_TYPE) {
			// Request data is kept only for RESET, RESYNC or TERMINATE; for example, ptype 0 with
			// rdata 5 leaves requestData at -1 while packetType stays 0.
			if(rdata ==RESET_REQUEST || rdata == RESYNC_REQUEST
					|| rdata == TERMINATE_REQUEST) {
				requestData = rdata;
				responseData = INVALID;
			} else {
				requestData = INVALID;
				responseData = INVALID;
			}
		}	else if (ptype == RESPONSE_TYPE) {
			responseData = rdata;
			requestData = INVALID;
     }  else {
			// An unknown packet type resets packetType to INVALID, but responseType still keeps
			// the rtype passed in.
			packetType = INVALID;
			requestData = INVALID;
			responseData = INVALID;
		}
	}	

	public int getPacketType () {
		return packetType;
	}

	public int getResponseType () {
		return responseType;
	}
  public int getResponseData () {
		return responseData;
	}

  public int getRequestData () {
		return requestData;
	}
	
  public String toString() {
	  StringBuffer returnBuffer = new StringBuffer();

	  returnBuffer.append ("NIRecoveryToolPacket: [");
		returnBuffer.append ("packetType="+packetType+", ");
		returnBuffer.append ("responseData="+responseData+", ");
		returnBuffer.append ("responseType="+responseType+", ");
		returnBuffer.append ("requestData="+requestData+"]");

		return returnBuffer.toString();
	}
	
}
