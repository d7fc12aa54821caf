package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 
 * This class is used as a container for the information from the PATH
 * QUERY SubSystem Data command.  The header information and the sets
 * of path information are stored in this object.
 */
public class PathQueryResult extends ReadSubSystemDataResult {
	
	/**
	 * This stays null when no block reports any path, and toString then returns null.
	 */
	private PathInfo[] paths;
	private int numberOfMappings = 0;
	
	// source information bytes and length
	private String sourceBoxName = null;
	private byte[] sourceSSID;
	private int sourceLSS = 0;
	
	/**
	 * These are offsets into the whole response, not into a path block.
	 */
	private static final int SOURCE_BOX_NAME_LOCATION = 12;
	private static final int SOURCE_BOX_NAME_LENGTH = 10;
	private static final int SOURCE_SSID_LOCATION = 22;
	private static final int SOURCE_SSID_LENGTH = 2;
	private static final int SOURCE_LSS_LOCATION = 4;
	
	// contains path & source WWNN information
	private static final int TOTAL_PATH_SIZE = 320;
	private static final int START_PATH_INFO = 60;

	/**
	 * The source WWNN is at byte 384. The four target WWNNs follow it at 392 + 8j, where j is the
	 * block index.
	 */
	private static final int SOURCE_WWNN_LOCATION=384;
	private static final int TARGET_WWNN_START_LOCATION=392;
	private static final int WWNN_SIZE=8;
	
	public PathQueryResult(int rc, byte[] responseData) {
		super(rc, responseData);
		
		// An empty response skips parsing, so paths stays null and numberOfMappings stays 0. A
		// non-empty response shorter than 424 bytes throws while parsing.
		if (responseData.length > 0){
			this.setSourceInfo();
			this.setPathInfo();	
		}
	}
	
	/**
	 * Records information about primary volume.
	 */
	private void setSourceInfo(){
		// used to retrieve the source subsystems name
		byte[] name = new byte[SOURCE_BOX_NAME_LENGTH];
		// The source name is EBCDIC and is normalized the same way as the target name in PathInfo.
		System.arraycopy(this.getResponseData(),SOURCE_BOX_NAME_LOCATION,name,0,SOURCE_BOX_NAME_LENGTH);
		
		try {
			// saves the source box name
			this.setSourceBoxName(ReadSubSystemDataResult.removeLeadingZerosFromESSName(new String(name, "cp037")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// use to retrieve the primary SSID
		byte[] ssid = new byte[SOURCE_SSID_LENGTH];
		System.arraycopy(this.getResponseData(),SOURCE_SSID_LOCATION,ssid,0,SOURCE_SSID_LENGTH);
		this.setSourceSSID(ssid);
		
		// retrieve and save the source LSS number
		this.setSourceLSS(ByteArrayConverter.convertByteToInt(this.getResponseData()[SOURCE_LSS_LOCATION]));
	}
	
	private void setPathInfo(){
		
		Vector vpaths = new Vector();
		Vector vWWNN=new Vector();
		
		int dataLength;
		// four path blocks follow the header, each with its own target WWNN
		for (int i = START_PATH_INFO,j=0; i < START_PATH_INFO + TOTAL_PATH_SIZE; i += TOTAL_PATH_SIZE / 4,j++) {
			dataLength = TOTAL_PATH_SIZE / 4;
			byte[] pathBytes = new byte[dataLength];
			System.arraycopy(this.getResponseData(), i, pathBytes, 0, dataLength);
			PathInfo pathInfo = new PathInfo(pathBytes);
			
			if (pathInfo.getNumberOfPaths()>0){
				// The WWNN index uses the block position j, not the position in the filtered list.
				// For example, block 2 reads bytes 408 to 415.
				int k= (j)*WWNN_SIZE+TARGET_WWNN_START_LOCATION;
				byte[] WWNNBytes=new byte[WWNN_SIZE];
				
				System.arraycopy(this.getResponseData(), k, WWNNBytes, 0, WWNN_SIZE);
				
				pathInfo.setWwnnTgt(WWNNBytes);
			    vpaths.add(pathInfo);
			}
		}

		if (vpaths.size() > 0) {
			this.paths = (PathInfo[]) vpaths.toArray(new PathInfo[] {});
			this.numberOfMappings = this.paths.length;
		}
	}
	
	/**
	 * Returns false when bit 0 of byte 1 is set. The bit numbering follows
	 * ByteFunctions.checkBitValue.
	 */
	public boolean isPrimaryVolumeAddressed(){
		boolean ok = true;
		byte[] flagB0 = {this.getResponseData()[1]};

		if(ByteFunctions.checkBitValue(flagB0[0],0)){
			ok = false;
		}
		
		return ok;
	}
	
	public String toString(){
		if (this.paths == null)
			return null;
		
		StringBuffer sb = new StringBuffer();
		for (int j = 0; j < this.paths.length; j++) {
			sb.append(new StringBuffer().append("path ").append(j).append(" ").append(this.paths[j].toString()).append(System.getProperty("line.separator")).toString());
		}
		
		return sb.toString();
	}
	
	public String entireBufferToString(){
		return ByteArrayConverter.buildStringFromArray(this.getResponseData());
	}

	/**
	 * @return Returns the paths.
	 */
	public PathInfo[] getPaths() {
		return paths;
	}
	/**
	 * @return Returns the numberOfMappings.
	 */
	public int getNumberOfMappings() {
		return numberOfMappings;
	}
	/**
	 * @param numberOfMappings The numberOfMappings to set.
	 */
	public void setNumberOfMappings(int numberOfMappings) {
		this.numberOfMappings = numberOfMappings;
	}
	/**
	 * @return Returns the sourceBoxName.
	 */
	public String getSourceBoxName() {
		return sourceBoxName;
	}
	/**
	 * @param sourceBoxName The sourceBoxName to set.
	 */
	public void setSourceBoxName(String sourceBoxName) {
		this.sourceBoxName = sourceBoxName;
	}
	/**
	 * @return Returns the sourceSSID.
	 */
	public int getSourceSSID() {
		// This throws if setSourceInfo never ran, for example on an empty response.
		return ByteArrayConverter.buildIntFromTwoBytes(sourceSSID);
	}
	/**
	 * @param sourceSSID The sourceSSID to set.
	 */
	public void setSourceSSID(byte[] sourceSSID) {
		this.sourceSSID = sourceSSID;
	}
	
	/**
	 * @return Returns the sourceLSS.
	 */
	public int getSourceLSS() {
		return sourceLSS;
	}
	/**
	 * @param sourceLSS The sourceLSS to set.
	 */
	public void setSourceLSS(int sourceLSS) {
		this.sourceLSS = sourceLSS;
	}
	
	public long getWWNNofSourceCU(){
		long wwnn=-1;
		byte[] WWNNBytes=this.getResponseData();
		byte[] WWNNval=new byte[WWNN_SIZE];		
		System.arraycopy(this.getResponseData(), SOURCE_WWNN_LOCATION, WWNNval, 0, WWNN_SIZE);		
		wwnn=ByteArrayConverter.getLongFromByteArray(WWNNval);
		return wwnn;
	}
}
