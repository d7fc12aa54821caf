/*
 * Declares the counters taken for one volume at the moment getTime returns. They cover cache
 * requests and hits for normal, sequential and cache-fast-write access, DFW and NVS counts,
 * transfers between cache and DASD, and physical storage operations, bytes and times. Overall
 * bytes and accumulated read and write times are also included, along with validity and extent
 * flags.
 */
package com.ibm.storage.ess.ni.application.results.performance;

import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

import java.util.Calendar;

public abstract interface NIVolumePerformanceResult
  extends NIResult
{
  public abstract NIVolumeID getVolume();
  
  public abstract Calendar getTime();
  
  public abstract long getNormalReadRequests();
  
  public abstract long getNormalReadHits();
  
  public abstract long getNormalWriteRequests();
  
  public abstract long getDFWHits();
  
  public abstract long getSequentialReadRequests();
  
  public abstract long getSequentalReadHits();
  
  public abstract long getSequentialWriteRequests();
  
  public abstract long getDFWSequentialHits();
  
  public abstract long getCacheFastWriteReadRequests();
  
  public abstract long getCacheFastWriteReadHits();
  
  public abstract long getCacheFastWriteRequests();
  
  public abstract long getCacheFastWriteHits();
  
  public abstract long getInhibityCacheLoadingRequests();
  
  public abstract long getBypassCacheRequests();
  
  public abstract long getSequentialDASDCacheTransfers();
  
  public abstract long getDASDCacheTransfers();
  
  public abstract long getCacheDASDTransfer();
  
  public abstract long getNVSSpaceDelayingDFW();
  
  public abstract long getNormalDFWOperations();
  
  public abstract long getSequentialAccessDFWOperations();
  
  public abstract long getRecordCacheMisses();
  
  public abstract long getQuickWritePromotes();
  
  /**
   * These increments are ints here, whereas NIPortPerformanceResult declares its byte and time
   * increments as bytes.
   */
  public abstract int getByteIncrement();
  
  public abstract int getTimeIncrement();
  
  /**
   * This flag is separate from isPhysicalStorageCounterValid below, so each can be checked on its
   * own.
   */
  public abstract boolean isReadWriteCounterValid();
  
  public abstract long getIrregularTrackAccesses();
  
  public abstract long getIrregularTrackHits();
  
  public abstract long getCacheSpaceDelay();
  
  public abstract long getLowerInterfaceActivity();
  
  public abstract boolean isPhysicalStorageCounterValid();
  
  /**
   * Returns the pool as a plain int, whereas NIExtentPoolPerformanceResult identifies its pool
   * with an NIExtentPoolID.
   */
  public abstract int getExtendPoolNumber();
  
  public abstract NIExtentType getExtentType();
  
  /**
   * These three boolean flags are read independently of each other and of the counter validity
   * flags.
   */
  public abstract boolean isDynamicExtentAllocationFlagSet();
  
  public abstract boolean isDataSharingFlagSet();
  
  public abstract boolean isMigrationErrorFlagSet();
  
  public abstract long getPhysicalStorageReadOperations();
  
  public abstract long getPhysicalStorageWriteOperations();
  
  public abstract long getPhysicalStorageBytesRead();
  
  public abstract long getPhysicalStorageBytesWritten();
  
  public abstract long getRecordModeReads();
  
  public abstract long getSideFileTracksReads();
  
  public abstract long getContaminatingWrites();
  
  public abstract long getPPRCTracks();
  
  public abstract long getNVSSpaceAllociations();
  
  public abstract long getPhysicalStorageReadTime();
  
  public abstract long getPhysicalStorageWriteTime();
  
  /**
   * These overall byte and time totals are separate from the physical storage read and write
   * counters above.
   */
  public abstract long getBytesRead();
  
  public abstract long getBytesWritten();
  
  public abstract long getAccumulatedReadTime();
  
  public abstract long getAccumulatedWriteTime();
}
