/*
 * Holds a session configuration: the input bytes, a copy of them to work on as output, and the
 * pairs and ssids passed in.
 */
package com.ibm.ess.api.client.hyperswap;

import java.util.List;
import java.util.Map;

public class ZOSHyperswapSessionConfiguration {

private byte[] inputBuffer;
private byte[] outputBuffer;
private List   pairs;
private Map    ssids;

public ZOSHyperswapSessionConfiguration(byte[] inputBuffer,
    List pairs, Map ssids) throws CloneNotSupportedException {
  this.inputBuffer = inputBuffer;
  // The clone gives the output its own bytes, so changing them leaves inputBuffer intact; a null
  // inputBuffer throws NullPointerException here.
  this.outputBuffer = (byte[]) this.inputBuffer.clone();
  this.pairs = pairs;
  this.ssids = ssids;
}

public byte[] getOutputBuffer() {
  return outputBuffer;
}

public void setOutputBuffer(byte[] outputBuffer) {
  this.outputBuffer = outputBuffer;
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

}
