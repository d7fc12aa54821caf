/*
 * Holds shared string constants for session policies: sequence names made of two role names joined
 * by a hyphen, and event names that mostly take the form "ALL " plus a sequence name plus a state
 * name, such as "ALL H1-H2Prepared".
 */
package com.ibm.csm.common.policy.lib;

public class SessionEvents extends SessionOperations {

	//sequence names 
	public static final String SEQUENCE_H1H2 = "H1-H2";
	public static final String SEQUENCE_H1H3 = "H1-H3";
	public static final String SEQUENCE_H2H3 = "H2-H3";
	public static final String SEQUENCE_H1I2 = "H1-I2";
	public static final String SEQUENCE_H2I1 = "H2-I1";

	//known event types
	public static final String ALL_H1H2_PREPARING = "ALL H1-H2Preparing";
	public static final String ALL_H1H2_PREPARED = "ALL H1-H2Prepared";
	public static final String ALL_H1H2_DEFINED = "ALL H1-H2Defined";
	public static final String ALL_H1H2_SUSPENDED = "ALL H1-H2Suspended";
	public static final String ALL_H2I1_SUSPENDED = "ALL H2-I1Suspended";
	public static final String ALL_H1I2_SUSPENDED = "ALL H1-I2Suspended";
	public static final String ALL_H1H2_UNKNOWN = "ALL H1-H2Unknown";
	public static final String ALL_H1H2_CPYING_NOT_RECOVERABLE = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
	public static final String ALL_SEQS_DEFINED = "ALL SEQUENCES DEFINED";
	public static final String ALL_SEQS_UNKNOWN = "ALL H1-H2Unknown";
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";

	/**
	 * Free-form event name with no "ALL " prefix and no sequence name, unlike most of the event
	 * constants above.
	 */
	public static final String HYPERSWAP_EVENT = "hyperswap event";
}
