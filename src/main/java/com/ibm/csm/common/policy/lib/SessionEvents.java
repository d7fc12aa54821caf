/*
 * Holds string constants naming sequence pairs and session events. It adds no behaviour to
 * SessionOperations, so its constants can be reached through this class name alongside the
 * inherited ones. The values are plain text, and their spacing, case and prefixes differ from one
 * group to another.
 */
package com.ibm.csm.common.policy.lib;

/**
 * SessionEvents holds the names of session event types, i.e. session state changes.
 */
public class SessionEvents extends SessionOperations {

    /**
     * Each sequence name joins two endpoint labels with a hyphen. The ALL_ event values below
     * embed these same pair labels.
     */
    public static final String SEQUENCE_H1H2 = "H1-H2";
    public static final String SEQUENCE_H1H3 = "H1-H3";
    public static final String SEQUENCE_H2H3 = "H2-H3";
    public static final String SEQUENCE_H1I2 = "H1-I2";
    public static final String SEQUENCE_H2I1 = "H2-I1";
    public static final String SEQUENCE_H1J2 = "H1-J2";
    public static final String SEQUENCE_H2I2 = "H2-I2";
    public static final String SEQUENCE_H1I3 = "H1-I3";

    /**
     * The state is appended with no space after the pair label, as in "ALL H1-H2Preparing". Edits
     * must keep that exact text.
     */
    public final static String ALL_H1H2_PREPARING = "ALL H1-H2Preparing";

    public final static String ALL_H1H2_PREPARED = "ALL H1-H2Prepared";
    public final static String ALL_H1H3_PREPARED = "ALL H1-H3Prepared";

    /**
     * Unlike the state events, the first-pass values drop the "ALL " prefix and use underscores.
     */
    public final static String ALL_H1H2_FIRST_PASS_COMPLETE = "H1-H2_FIRST_PASS_COMPLETE";
    /**
     * The value ends in OOS_DRAIN_COMPLETE, not the FIRST_PASS_COMPLETE wording of the constant's
     * name.
     */
    public final static String ALL_H1H3_FIRST_PASS_COMPLETE = "H1-H3_OOS_DRAIN_COMPLETE";

    public final static String ALL_H1I3_FIRST_PASS_COMPLETE = "H1-I3_OOS_DRAIN_COMPLETE";

    public final static String ALL_H1I2_PREPARING = "ALL H1-I2Preparing";
    public final static String ALL_H1I2_PREPARED = "ALL H1-I2Prepared";
    public final static String ALL_H1I2_FIRST_PASS_COMPLETE = "H1-I2_FIRST_PASS_COMPLETE";

    public final static String ALL_H1H2_DEFINED = "ALL H1-H2Defined";
    public final static String ALL_H1H2_SUSPENDED = "ALL H1-H2Suspended";

    public final static String ALL_H1H2_TARGET_AVAILABLE = "ALL H1-H2Target Available";

    /**
     * The value carries the H1-J2 label, so it equals no H1-H2 string in this class.
     */
    public final static String ALL_H1H2_TGT_AVAIL_OR_DEFINED = "ALL H1-J2 TGT AVAIL OR DEFINED";

    public final static String ALL_H2I1_SUSPENDED = "ALL H2-I1Suspended";
    public final static String ALL_H2I1_TARGET_AVAILABLE = "ALL H2-I1Target Available";
    public final static String ALL_H2I1_PREPARING = "ALL H2-I1Preparing";

    public final static String ALL_H1I2_SUSPENDED = "ALL H1-I2Suspended";
    public final static String ALL_H1I2_DEFINED = "ALL H1-I2Defined";
    public final static String ALL_H1I2_TARGET_AVAILABLE = "ALL H1-I2Target Available";

    /**
     * Combined states use spaces between the words, unlike the single states above.
     */
    public final static String ALL_H1I2_TGT_AVAIL_OR_DEFINED = "ALL H1-I2 TGT AVAIL OR DEFINED";

    public final static String ALL_H1I2_UNKNOWN = "ALL H1-I2Unknown";
    public final static String ALL_H1I2_CPYING_NOT_RECOVERABLE = "ALL H1-I2 COPYING BUT NOT RECOVERABLE";

    public final static String ALL_H1H2_UNKNOWN = "ALL H1-H2Unknown";
    public final static String ALL_H1H2_CPYING_NOT_RECOVERABLE = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";

    public final static String ALL_H1J2_DEFINED = "ALL H1-J2Defined";
    public final static String ALL_H1J2_PREPARED = "ALL H1-J2Prepared";
    public final static String ALL_H1J2_CPYING_NOT_RECOVERABLE = "ALL H1-J2 COPYING BUT NOT RECOVERABLE";
    public final static String ALL_H1J2_SUSPENDED = "ALL H1-J2Suspended";
    public final static String ALL_H1J2_TARGET_AVAILABLE = "ALL H1-J2Target Available";
    public final static String ALL_H1J2_UNKNOWN = "ALL H1-J2Unknown";

    /**
     * Has no "ALL " prefix, like the first-pass values.
     */
    public final static String ALL_H2I2_FC_COPY_COMPLETE = "H2-I2_FC_COPY_COMPLETE";

    public final static String ALL_SEQS_DEFINED = "ALL SEQUENCES DEFINED";
    /**
     * Has the same text as ALL_H1H2_UNKNOWN, so the two constants compare equal and cannot be told
     * apart by value.
     */
    public final static String ALL_SEQS_UNKNOWN = "ALL H1-H2Unknown";

    /**
     * These two values carry no sequence label.
     */
    public final static String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
    public final static String HYPERSWAP_EVENT = "hyperswap event";

}
