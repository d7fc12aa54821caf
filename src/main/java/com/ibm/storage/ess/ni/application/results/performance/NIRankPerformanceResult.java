/*
 * Declares performance totals for one rank, taken at the moment getTime returns: bytes, operation
 * counts and response times, each split into read and write.
 */
package com.ibm.storage.ess.ni.application.results.performance;

import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.identifiers.NIRankID;

import java.util.Calendar;

public interface NIRankPerformanceResult
  extends NIResult
{
  public abstract NIRankID getRank();
  
  public abstract long getBytesRead();
  
  public abstract long getBytesWritten();
  
  public abstract long getReadOperations();
  
  public abstract long getWriteOperations();
  
  public abstract long getRankReadResponseTime();
  
  public abstract long getRankWriteResponseTime();
  
  public abstract Calendar getTime();
}
