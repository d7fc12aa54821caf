package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIExtentUsageVRResult;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

import java.io.Serializable;

/**
 * NIExtentUsageVRResultImpl
 */
public class NIExtentUsageVRResultImpl extends NIResultImpl
  implements NIExtentUsageVRResult, Serializable {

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

  private NIVirtualRankID rank;

  private NIExtentType type;

  /**
   * Default Constructor.
   * 
   * @param valid Transaction finished with success or failure. <b>true</b> success
   * @param timestamp Time when operation was completed [ns]
   * @param configState Configuration state of extents
   * @param dataState Extent data state
   * @param numExtents Number of extents
   * @param numExtentsUsed used extents
   * @param pool Extent pool id
   * @param rank Virtual rank ID
   * @param type extent type
   * @exception none
   * 
   * @ibm-private
   */
  public NIExtentUsageVRResultImpl(boolean valid, long timestamp, int configState, int dataState,
    int numExtents, int numExtentsUsed, NIExtentPoolID pool, NIVirtualRankID rank,
    NIExtentType type) 
  {
    // The base class stores the success flag and completion time; the other fields are copied as
    // given, with no checks.
    super(valid, timestamp);

    this.configState = configState;
    this.dataState = dataState;
    this.numExtents = numExtents;
    this.numExtentsUsed = numExtentsUsed;
    // The references are stored as passed and may be null; the rank here is a virtual rank ID, not
    // a rank ID.
    this.pool = pool;
    this.rank = rank;
    this.type = type;
  }

  /**
   * Get configuration state
   * 
   * @return int Configuration state
   * 
   * @ibm-api
   */
  public int getConfigurationSate() {

    // The getter name is spelled "Sate", matching the other extent usage result.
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
   * Get virtual rank ID
   * 
   * @return NIVirtualRankID Virtual rank ID
   * 
   * @ibm-api
   */
  public NIVirtualRankID getVirtualRank() {

    // The getter is named getVirtualRank rather than getRank, because the field holds a virtual
    // rank ID.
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
   * To string method
   *  
   * @return String
   * @ibm-private-methods 
   */
  public String toString() {

    // This has no allocated count, unlike the non-virtual result; null references print as "null".
    return (new StringBuffer()).append(super.toString()).append("; Config state: ").append(
      configState).append("; Data state: ").append(dataState).append("; # extents: ").append(
      numExtents).append("; # extents used: ").append(numExtentsUsed).append("; Extent pool: ")
      .append(pool).append("; Rank: ").append(rank).append("; Type: ").append(type).toString();
  }
}
