package com.ibm.ess.api.client.hyperswap;

import java.util.List;
import java.util.Map;

/**
 * Purpose:  This class represents the hyperswap session configuration for
 * zOS.
 *
 */
public class ZOSHyperswapSessionConfiguration {

    private byte[] inputBuffer;
    private byte[] outputBuffer;
    private List pairs;
    private Map ssids;
    private int returnCode;
    
    /**
     * Constructor
     * 
     * @param inputBuffer
     * @param pairs
     * @param ssids
     * @throws CloneNotSupportedException
     */
    public ZOSHyperswapSessionConfiguration(byte[] inputBuffer, List pairs, Map ssids) throws CloneNotSupportedException {
        this.inputBuffer = inputBuffer;
        // The output buffer starts as an independent copy, so writes to it leave the caller's
        // input array untouched. A null input buffer causes a NullPointerException here.
        this.outputBuffer = (byte[])this.inputBuffer.clone();
        this.pairs = pairs;
        this.ssids = ssids;
    }
    
    
    /**
     * The output buffer, initially a copy of the input buffer.
     * @return the output buffer
     */
    public byte[] getOutputBuffer(){
        return this.outputBuffer;
    }
    
    /**
     * The array is stored without copying, so the caller and this object share it afterwards.
     */
    public void setOutputBuffer(byte[] outputBuffer) {
        this.outputBuffer = outputBuffer;
    }
    
    public void setReturnCode(int rc){
        this.returnCode = rc;
    }

    public byte[] getInputBuffer() {
        return inputBuffer;
    }

    public List getPairs() {
        return pairs;
    }

    public Map getSsids() {
        return ssids;
    }
    
    public int getReturnCode(){
        return returnCode;
    }
    

}
