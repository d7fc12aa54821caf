/*
 * Describes one possible connection from a port on a source box to a port on a target box. Each
 * side is identified by box name, LSS, SSID, WWNN and port, and the connection also carries a type
 * string and an int state. Fields start at null or -1 until a constructor or setter fills them,
 * and the eleven-argument constructor delegates to the twelve-argument one with state 0. Equality
 * and hashing compare the toString text, which covers every field, so two candidates match only
 * when all twelve values print the same.
 */
package com.ibm.csm.common.hw.base.ess;

import java.io.Serializable;

public final class ESSPPRCCandidatePath implements Serializable {
    /** Serial Version UID */
    private static final long	serialVersionUID	= 11735674568400001L;

    /**
     * State codes run from 0 to 7; only 0 and 1 carry CHECK_SUCCESSFUL in their names, and 0 is
     * the default that the eleven-argument constructor applies.
     */
    public static final int STATE_CHECK_SUCCESSFUL_POSSIBLE_CONNECTIONS_EXIST                   = 0;
    public static final int STATE_CHECK_SUCCESSFUL_NO_POSSIBLE_CONNECTIONS_EXIST                = 1;
    public static final int STATE_PRIMARY_ADAPTER_OFFLINE                                       = 2;
    public static final int STATE_PRIMARY_ADAPTER_DETECTED_LINK_FAILURE                         = 3;
    public static final int STATE_PRIMARY_ADAPTER_TOPOLOGY_IS_INVALID_FOR_PPRC                  = 4;
    public static final int STATE_PRIMARY_ADAPTER_DETECTED_ERRORS                               = 5;
    public static final int STATE_SECONDARY_WWNN_INVALID                                        = 6;
    public static final int STATE_PRIMARY_ADAPTER_CHECK_TIMEOUT                                 = 7;

    /**
     * Text values for candidateType; the setter and the constructors accept any string, so values
     * outside these three are kept as given.
     */
    public static final String CANDIDATE_PATH_TYPE_FIBRE        = "FCP";
    public static final String CANDIDATE_PATH_TYPE_ESCON_DIRECT = "ESCONDirect";
    public static final String CANDIDATE_PATH_TYPE_ESCON_SWITCH = "ESCONSwitch";

    /* Source and target give the direction of the path:
            S----------->T
            "S" is the source of copy
            "T" is the target of copy (i.e. the thing that gets copied to)
         */

    private String candidateType                        = null;

    /**
     * A value of -1 or null marks a field that was never supplied; the default constructor leaves
     * every field in this state.
     */
    private String sourceBoxName                        = null;
    private int sourceSSID                              = -1;
    private int sourceLSS                               = -1;
    private String sourceWWNN                           = null;
    private int sourcePort                              = -1;

    private String targetBoxName                        = null;
    private int targetSSID                              = -1;
    private int targetLSS                               = -1;
    private String targetWWNN                           = null;
    private int targetPort                              = -1;

    /**
     * -1 is not one of the STATE_ codes, so it marks a candidate whose state was never set.
     */
    private int candidatePathState                      = -1;

    public ESSPPRCCandidatePath() {
    }

    /**
     * The argument order puts LSS before SSID on each side; swapping them still compiles, since
     * both are int.
     */
    public ESSPPRCCandidatePath(String candidateType,
                                String sourceBoxName,
                                int sourceLSS,
                                int sourceSSID,
                                String sourceWWNN,
                                int sourcePort,
                                String targetBoxName,
                                int targetLSS,
                                int targetSSID,
                                String targetWWNN,
                                int targetPort) {

        // Delegating keeps a single place that assigns the fields, so a new field needs adding
        // only to the twelve-argument constructor and its callers.
        this(candidateType,
             sourceBoxName,
             sourceLSS, sourceSSID,
             sourceWWNN, sourcePort,
             targetBoxName,
             targetLSS,
             targetSSID,
             targetWWNN,
             targetPort,
             ESSPPRCCandidatePath.STATE_CHECK_SUCCESSFUL_POSSIBLE_CONNECTIONS_EXIST);

    }

    /**
     * Stores every argument without checks, so null names and out-of-range numbers or states are
     * accepted as given.
     */
    public ESSPPRCCandidatePath(String candidateType,
                                String sourceBoxName,
                                int sourceLSS,
                                int sourceSSID,
                                String sourceWWNN,
                                int sourcePort,
                                String targetBoxName,
                                int targetLSS,
                                int targetSSID,
                                String targetWWNN,
                                int targetPort,
                                int candidatePathState) {

        this.candidateType                      = candidateType;


        this.sourceBoxName                      = sourceBoxName;
        this.sourceLSS                          = sourceLSS;
        this.sourceSSID                         = sourceSSID;
        this.sourceWWNN                         = sourceWWNN;
        this.sourcePort                         = sourcePort;

        this.targetBoxName                      = targetBoxName;
        this.targetLSS                          = targetLSS;
        this.targetSSID                         = targetSSID;
        this.targetWWNN                         = targetWWNN;
        this.targetPort                         = targetPort;

        this.candidatePathState                 = candidatePathState;

    }

    public String getSourceBoxName() {
        return sourceBoxName;
    }

    public int getSourceLSS() {
        return sourceLSS;
    }

    public int getSourceSSID() {
        return sourceSSID;
    }

    public String getTargetBoxName() {
        return targetBoxName;
    }

    public int getTargetLSS() {
        return targetLSS;
    }

    public int getTargetSSID() {
        return targetSSID;
    }

    public void setSourceBoxName(String sourceBoxName) {
        this.sourceBoxName = sourceBoxName;
    }

    public void setSourceLSS(int sourceLSS) {
        this.sourceLSS = sourceLSS;
    }

    public void setSourceSSID(int sourceSSID) {
        this.sourceSSID = sourceSSID;
    }

    public void setTargetBoxName(String targetBoxName) {
        this.targetBoxName = targetBoxName;
    }

    public void setTargetLSS(int targetLSS) {
        this.targetLSS = targetLSS;
    }

    public void setTargetSSID(int targetSSID) {
        this.targetSSID = targetSSID;
    }

    public String getSourceWWNN() {
        return sourceWWNN;
    }

    public void setSourceWWNN(String sourceWWNN) {
        this.sourceWWNN = sourceWWNN;
    }

    public String getTargetWWNN() {
        return targetWWNN;
    }

    public void setTargetWWNN(String targetWWNN) {
        this.targetWWNN = targetWWNN;
    }

    public String getCandidateType() {
        return candidateType;
    }

    public void setCandidateType(String candidateType) {
        this.candidateType = candidateType;
    }

    public int getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(int sourcePort) {
        this.sourcePort = sourcePort;
    }

    public int getTargetPort() {
        return targetPort;
    }

    public void setTargetPort(int targetPort) {
        this.targetPort = targetPort;
    }

    public int getCandidatePathState() {
        return candidatePathState;
    }

    public void setCandidatePathState(int candidatePathState) {
        this.candidatePathState = candidatePathState;
    }

    /**
     * Prints every field as name=value pairs joined by "|", e.g.
     * "candidateType=FCP|sourceBox=A|sourceLSS=16|...". Numbers appear in decimal, unlike the hex
     * used in AsyncPPRCControlPaths keys.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf
                .append("candidateType=")
                .append(this.candidateType)
                .append("|")
                .append("sourceBox=")
                .append(this.sourceBoxName)
                .append("|")
                .append("sourceLSS=")
                .append(this.sourceLSS)
                .append("|")
                .append("sourceSSID=")
                .append(this.sourceSSID)
                .append("|")
                .append("sourceWWNN=")
                .append(this.sourceWWNN)
                .append("|")
                .append("sourcePort=")
                .append(this.sourcePort)
                .append("|")
                .append("targetBox=")
                .append(this.targetBoxName)
                .append("|")
                .append("targetLSS=")
                .append(this.targetLSS)
                .append("|")
                .append("targetSSID=")
                .append(this.targetSSID)
                .append("|")
                .append("targetWWNN=")
                .append(this.targetWWNN)
                .append("|")
                .append("targetPort=")
                .append(this.targetPort)
                .append("|")
                .append("candidatePathState=")
                .append(this.candidatePathState);

        return buf.toString();
    }

    /**
     * Comparing the printed text means that any field difference, including port or state, makes
     * two candidates unequal. A changed field also changes hashCode, so a candidate should not be
     * changed while it is held in a hash-based collection.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ESSPPRCCandidatePath)) {
            return false;
        }

        return this.toString().equals(obj.toString());
    }

    public int hashCode() {
        return this.toString().hashCode();
    }
}
