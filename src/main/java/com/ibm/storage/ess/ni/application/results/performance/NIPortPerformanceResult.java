/*
 * Declares counters for one I/O port, taken at the moment getTime returns, grouped by traffic
 * kind: ECKD reads and writes, PPRC sends and receives, and SCSI reads and writes. Each group
 * reports bytes, operation counts and accumulated time. The link type and the byte and time
 * increments are given as single bytes.
 */
package com.ibm.storage.ess.ni.application.results.performance;

import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;

import java.util.Calendar;

public abstract interface NIPortPerformanceResult
  extends NIResult
{
  /**
   * Link speed codes are bytes numbered 1 to 5, from ESCON up through the FC speeds in ascending
   * order. They share the byte type that getLinkType returns.
   */
  public static final byte LINK_SPEED_ESCON = 1;
  public static final byte LINK_SPEED_FC_1GB = 2;
  public static final byte LINK_SPEED_FC_2GB = 3;
  public static final byte LINK_SPEED_FC_4GB = 4;
  public static final byte LINK_SPEED_FC_10GB = 5;
  
  public abstract NIIOPortID getIOPort();
  
  public abstract byte getLinkType();
  
  public abstract byte getByteIncrement();
  
  public abstract byte getTimeIncrement();
  
  public abstract long getECKDBytesRead();
  
  public abstract long getECKDBytesWrite();
  
  public abstract long getECKDReadOperations();
  
  public abstract long getECKDWriteOperations();
  
  public abstract long getECKDAccumulatedReadTime();
  
  public abstract long getECKDAccumulatedWriteTime();
  
  public abstract long getPPRCBytesSend();
  
  public abstract long getPPRCBytesReceived();
  
  public abstract long getPPRCSendOperations();
  
  public abstract long getPPRCReceivedOperations();
  
  public abstract long getPPRCSendTimeAccumulated();
  
  public abstract long getPPRCReceivedTimeAccumulted();
  
  public abstract long getSCSIBytesRead();
  
  public abstract long getSCSIBytesWrite();
  
  public abstract long getSCSIReadOperations();
  
  public abstract long getSCSIWriteOperations();
  
  public abstract long getSCSIReadTimeAccumlated();
  
  public abstract long getSCSIWriteTimeAccumlated();
  
  public abstract Calendar getTime();
}
