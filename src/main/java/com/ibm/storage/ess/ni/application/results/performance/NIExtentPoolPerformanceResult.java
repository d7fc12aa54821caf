/*
 * Declares performance figures for one extent pool, taken at the moment getTime returns: real and
 * virtual capacity, extent counts and conversion counts, dynamic relocation source and target
 * counts, and an isValid flag, all counters as long values.
 */
package com.ibm.storage.ess.ni.application.results.performance;

import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

import java.util.Calendar;

public interface NIExtentPoolPerformanceResult
  extends NIResult
{
  public abstract boolean isValid();
  
  public abstract NIExtentPoolID getExtentPool();
  
  public abstract NIExtentType getExtentType();
  
  public abstract long getRealExtentPoolCapacity();
  
  public abstract long getRealExtentCount();
  
  public abstract long getRealAllocatedExtentCount();
  
  public abstract long getRealExtentCoversionCount();
  
  public abstract long getVirtualExtentCapacity();
  
  public abstract long getVirtualExtentCount();
  
  public abstract long getVirtualExtentConversionCount();
  
  public abstract long getDynamicRelocationSourceCount();
  
  public abstract long getDynamicRelocationTargetCount();
  
  public abstract Calendar getTime();
}
