package com.ibm.ess.api.client.hyperswap;

import java.util.List;
import java.util.Map;

/**
 * Holds the configuration request buffer, its output buffer, and the return code set after the
 * send.
 */
public class ZOSHyperswapSessionConfiguration {
	
    private byte[] inputBuffer;
    private byte[] outputBuffer;
    private List   pairs;
    private Map    ssids;
    private int    returnCode;

	public ZOSHyperswapSessionConfiguration(byte[] inputBuffer, List pairs, Map ssids) throws CloneNotSupportedException {
        this.inputBuffer = inputBuffer;
        // The output starts as a copy of the input, so writes to it do not change the input array.
        this.outputBuffer = this.inputBuffer.clone();
		this.pairs = pairs;
		this.ssids = ssids;
	}

	/**
	 * @return Returns the outputBuffer.
	 */
	public byte[] getOutputBuffer() {
		return outputBuffer;
	}

    /**
     * @param outputBuffer The outputBuffer to set.
     */
    public void setOutputBuffer(byte[] outputBuffer) {
        // The array is stored as given, not copied.
        this.outputBuffer = outputBuffer;
    }
    
    /**
     * @param returnCode The returnCode to set.
     */
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
	

    /**
	 * @return Returns the inputBuffer.
	 */
	public byte[] getInputBuffer() {
		return inputBuffer;
	}

	/**
	 * @return Returns the pairs list of Hyperswap pairs.
	 */
	public List getPairs() {
		return pairs;
	}

	/**
	 * @return Returns SSID Map.
	 */
	public Map getSsids() {
		return ssids;
	}
    
    /**
     * @return Returns the returnCode.
     */
    public int getReturnCode() {
        return returnCode;
    }

}
