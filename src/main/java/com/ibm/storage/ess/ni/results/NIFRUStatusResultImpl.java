package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIFRUStatusResult;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIFRUStatusResultImpl extends NIStatusResultImpl implements NIFRUStatusResult {

  /** Logger */
  private static final Logger logger = NILoggerFactory.getLogger(NIFRUStatusResultImpl.class);

  /** Serial version uid */
  private static final long serialVersionUID = 1L;
  
  /** Indicates the FRU ID */
  private NIFRUID fru = null;
  /** Indicates the state of the FRU */
  private int state = 0;
  /** Indicates the percent completion of the FRU */
  private String percentComplete = null;
  
  
  /**
   * Constructs a NIFRUStatusResult object
   * 
   * @param valid Transaction finished with success or failure. <b>true</b> success
   * @param timestamp Time at which this transaction was completed [ns]
   * @param percentDone Completion percentage of current task
   * @param fru FRU ID
   * @param state FRU state
   * @param percentComplete Percent complete message of the FRU
   * @exception none
   * 
   * @ibm-private
   */
  public NIFRUStatusResultImpl(boolean valid, int timestamp,
                                float percentDone, NIFRUID fru, int state, 
                                String percentComplete) {
    // The base status result keeps the success flag, the timestamp and the overall completion
    // percentage.
    super(valid, timestamp, percentDone);
    this.fru = fru;
    this.state = state;
    // This is a message string, separate from the numeric percentDone held by the base class, and
    // it may be null.
    this.percentComplete = percentComplete;
  }

  /**
   * Gets FRUID
   * 
   * @return NIFRUID FRUID
   */
  public NIFRUID getFRUID() {
    return fru;
  }
  
  /**
   * Gets FRU state
   * 
   * @return int FRU state
   */
  public int getFRUState() {
    return state;
  }
  
  /**
   * Gets a string indicating the percent complete of the repair
   * 
   * @return String of the percent complete message.
   */
  public String getFRUPercentComplete() {
    return percentComplete;
  }
    
  public String toString() {
    // Only the FRU ID is added, before the base text; state and the percent message are not shown.
    // A null ID prints as "null".
    return "FRUID-"+this.fru+" "+super.toString();

  }
}
