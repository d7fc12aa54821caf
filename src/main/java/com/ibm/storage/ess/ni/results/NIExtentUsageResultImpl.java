package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIExtentUsageResult;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

import java.io.Serializable;

/**
 * NI Extent usage result.
 */
public class NIExtentUsageResultImpl extends NIResultImpl
  implements NIExtentUsageResult, Serializable {

  /** Logger */
  private static final Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCMasterInfoImpl.class);

  /**
   * Serialization ID.
   * 
   * @ibm-private
   */
  private static final long serialVersionUID = 1L;

  private int configState;

  private int dataState;

  private int numExtents;

  private int numExtentsUsed;

  private NIExtentPoolID pool;

  private NIRankID rank;

  private NIExtentType type;

  private int numExtentsAllocated;

  /**
   * Default Constructor.
   * 
   * @param valid Transaction finished with success or failure. <b>true</b> success
   * @param timestamp Time at which this transaction was completed [ns]
   * @param configState Configuration state of capacity extents
   * @param dataState Capacity extents data state
   * @param numExtents Number of extents
   * @param numExtentsUsed Number of extents used
   * @param pool Extent pool id
   * @param rank Rank ID
   * @param type extent type
   * @param numExtentsAllocated Number of extents allocated
   * @exception none
   * 
   * @ibm-api
   */
  public NIExtentUsageResultImpl(boolean valid, long timestamp, int configState, int dataState,
    int numExtents, int numExtentsUsed, NIExtentPoolID pool, NIRankID rank, NIExtentType type,
    int numExtentsAllocated) 
  {
    // The base class stores the success flag and completion time; every other field is copied as
    // given, with no range or null check.
    super(valid, timestamp);

    // Extent counts are kept exactly as passed, so nothing here keeps used or allocated counts
    // within numExtents.
    this.configState = configState;
    this.dataState = dataState;
    this.numExtents = numExtents;
    this.numExtentsUsed = numExtentsUsed;
    // The pool, rank and type references are held as passed and may be null.
    this.pool = pool;
    this.rank = rank;
    this.type = type;
    this.numExtentsAllocated = numExtentsAllocated;
  }

  /**
   * Get configuration state
   * 
   * @return int Configuration state
   * 
   * @ibm-api
   */
  public int getConfigurationSate() {

    // The getter name is spelled "Sate", so callers and the interface must use that spelling.
    return configState;
  }

  /**
   * Get data state
   * 
   * @return int Data state
   * 
   * @ibm-api
   */
  public int getDataState() {

    return dataState;
  }

  /**
   * Get number of extents
   * 
   * @return int Number of extents
   * 
   * @ibm-api
   */
  public int getNumExtents() {

    return numExtents;
  }

  /** 
   * Get number of extents used
   * 
   * @return int number of extents used
   * 
   * @ibm-api
   */
  public int getNumExtentsUsed() {

    return numExtentsUsed;
  }

  /**
   * Get extent pool ID
   * 
   * @return Extent pool ID
   * 
   * @ibm-api
   */
  public NIExtentPoolID getPool() {

    return pool;
  }

  /**
   * Get rank id
   * 
   * @return NIRankID Rank ID
   * 
   * @ibm-api
   */
  public NIRankID getRank() {

    return rank;
  }

  /**
   * Get extent type
   * 
   * @return NIExtentType Extent type
   * 
   * @ibm-api
   */
  public NIExtentType getType() {

    return type;
  }

  /**
   * Get number of extents allocated
   * @return int Number of extents allocated
   * 
   * @ibm-api
   */
  public int getNumExtentsAllocated() {

    return numExtentsAllocated;
  }

  /**
   * To string method
   *  
   * @return String
   * @ibm-private-methods 
   */
  public String toString() {

    // Null references print as "null" through StringBuffer.append, so this never fails on a
    // missing pool, rank or type.
    return (new StringBuffer()).append(super.toString()).append("; Config state: ").append(
      configState).append("; Data state: ").append(dataState).append("; # extents: ").append(
      numExtents).append("; # extents used: ").append(numExtentsUsed).append(
      "; # extents allocated: ").append(numExtentsAllocated).append("; Extent pool: ").append(pool)
      .append("; Rank: ").append(rank).append("; Type: ").append(type).toString();
  }
}
