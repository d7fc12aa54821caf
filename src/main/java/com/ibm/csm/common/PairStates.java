/*
 * Holds state strings as shared constants, grouped by the MM, FC and GM prefixes. The groups reuse
 * the same text: "Defined", "Preparing", "Prepared" and "Target Available" appear in all three,
 * and "Suspended" in two. A state string alone therefore cannot tell which group's constant
 * produced it.
 */
package com.ibm.csm.common;

// Defines state values, subject to change

public final class PairStates {

	public final static String PENDING_STATE_UNDEFINED = ""; // used as a marker if session state hasn't been determined yet

	public final static String MM_DEFINED       = "Defined";
	public final static String MM_TGT_DEFINED   = "Tgt_Defined";
	public final static String MM_PREPARING     = "Preparing";
	public final static String MM_PREPARED      = "Prepared";
	public final static String MM_SUSPENDED     = "Suspended";
	public final static String MM_TARGET_AVAIL  = "Target Available";

	public final static String FC_DEFINED   	  = "Defined";
	public final static String FC_TERMINATING     = "Terminating";
	public final static String FC_PREPARING       = "Preparing";
	public final static String FC_PREPARED		  = "Prepared";
	public final static String FC_TARGET_AVAILABLE = "Target Available";
	/**
	 * FC_TERMINATING and FC_FAILED have no counterpart in the other groups.
	 */
	public final static String FC_FAILED          = "Failed";
	

	public final static String GM_DEFINED       = "Defined";
	public final static String GM_PREPARING     = "Preparing";
	public final static String GM_PREPARED      = "Prepared";
	public final static String GM_SUSPENDED     = "Suspended";
	public final static String GM_RECOVERING    = "Recovering";
	public final static String GM_TARGET_AVAILABLE  = "Target Available";
	/**
	 * Only the GM group defines restore states.
	 */
	public final static String GM_RESTORED      = "Restored";
	public final static String GM_RESTORING     = "Restoring";

	public final static String UNKNOWN       	= "Unknown";

}
