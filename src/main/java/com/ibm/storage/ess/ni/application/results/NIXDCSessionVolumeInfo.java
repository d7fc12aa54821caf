/*
 * Declares the XDC session state of one volume: its volume and session IDs, primary and secondary
 * role flags, each with copy-pending, full-duplex and suspended variants, and flags for cascading,
 * join-pending, remove-pending and first pass.
 */
package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

public abstract interface NIXDCSessionVolumeInfo
  extends NISessionResult
{
  public abstract NIVolumeID getVolume();
  
  public abstract NISessionID getSessionID();
  
  public abstract boolean inXDCSession();
  
  public abstract boolean isPrimary();
  
  public abstract boolean isPrimaryCopyPending();
  
  public abstract boolean isPrimaryFullDuplex();
  
  public abstract boolean isPrimarySuspended();
  
  public abstract boolean isSecondary();
  
  public abstract boolean isSecondaryCopyPending();
  
  public abstract boolean isSecondaryFullDuplex();
  
  public abstract boolean isSecondarySuspended();
  
  /**
   * Declared alongside inXDCSession, so an implementation has to supply both methods.
   */
  public abstract boolean isInXDCSession();
  
  public abstract boolean isCascadingAllowed();
  
  public abstract boolean isJoinPending();
  
  public abstract boolean isRemovePending();
  
  public abstract boolean isFirstPass();
}
