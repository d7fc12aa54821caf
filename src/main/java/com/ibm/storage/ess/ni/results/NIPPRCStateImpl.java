package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIPPRCState;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

/**
 * Implementation for the NIPPRCState result class
 *
 * This class contains information about the state of a PPRC pair.
 */
public class NIPPRCStateImpl implements NIPPRCState, Serializable, Cloneable {

    private static final long serialVersionUID = 1;

    /**
     * Get a logger device
     */
    private static final Logger logger =
        NILoggerFactory.getLogger(NIPPRCStateImpl.class);

    /**
     * State of this pair according to the defined PPRC states
     */
    private int relationshipState = -1;

    /**
     *  Reason the pair is suspended
     */
    private int suspendReason = -1;

    /**
     * Constants for the relationship state
     */
    private static final int NOT_PART_OF_REMOTE_COPY_PAIR = 0;

    private static final int FULL_DUPLEX = 2;

    private static final int COPY_PENDING = 1;


    /**
     * Constructor
     *
     * @param theSuspendCode - the code for this if suspended
     * @param isThisPortPrimary - true if this port is the primary port,
     * false otherwise
     */

    public NIPPRCStateImpl(int theSuspendCode, boolean isThisPortPrimary) {
        // Both fields are reset here, so a code outside every known case leaves the state and the
        // reason at -1.
        suspendReason = -1;
        relationshipState = -1;
        switch (theSuspendCode) {
          // suspend codes: the pair is suspended for this reason
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
          case 10:
          case 11:
            suspendReason = theSuspendCode;
            if (isThisPortPrimary) {
                relationshipState = 4;
            } else {
                relationshipState = 32;
            }
            break;

          default:
            // Known non-suspended codes get a suspend reason of 1, except code 0, which overrides
            // it with 12 below.
            suspendReason = 1;
            switch (theSuspendCode) {
                case 0:
                    // Code 0 maps to state 0 whichever side this port is on.
                    relationshipState = NOT_PART_OF_REMOTE_COPY_PAIR;
                    suspendReason = 12;
                    break;
                case 1:
                    // copy pending on the primary or the secondary side
                    if (isThisPortPrimary) {
                        relationshipState = 2;
                    } else {
                        relationshipState = 16;
                    }
                    break;
                case 2:
                    // full duplex on the primary or the secondary side
                    if (isThisPortPrimary) {
                        relationshipState = 1;
                    } else {
                        relationshipState = 8;
                    }
                    break;
                 default:
                    // An unknown code takes back the default reason so that both fields stay at
                    // -1, and only a warning is logged.
                    suspendReason = -1;
                    logger.warning("Unknown PPRC state -- " + theSuspendCode);
             }
          break;
        }
    }

    /**
     * Constructor.
     *
     * @param relationshipState - the relationship state
     * @param suspendReason - the suspend reason
     */
    public NIPPRCStateImpl(int relationshipState, int suspendReason) {
        // Values are stored as given, with no mapping or checks, so callers must already use the
        // state numbers that the is... methods test.
        this.relationshipState = relationshipState;
        this.suspendReason = suspendReason;
    }

    /*
     * The following methods return the attributes of the PPRC state.
     */

    public int getSuspendReason() {
        return suspendReason;
    }

    public int getStateValue() {
        return relationshipState;
    }

    /**
     * The state numbers are 1, 2, 4 on the primary and 8, 16, 32 on the secondary, and each getter
     * checks for exactly one of them.
     */
    public boolean isFullDuplex(){
        return relationshipState == 1;
    }

    public boolean isCopyPending() {
        return relationshipState == 2;
    }

    public boolean isSuspended() {
        return relationshipState == 4;
    }

    public boolean isSecondaryFullDuplex() {
        return relationshipState == 8;
    }

    public boolean isSecondaryCopyPending() {
        return relationshipState == 16;
    }

    public boolean isSecondarySuspended() {
        return relationshipState == 32;
    }

    /**
     * Public method clone overrides the Object clone method.
     *
     * @return a copy of the object
     */
    public Object clone() {
        // If the clone is refused, the exception is logged and null is returned.
        NIPPRCStateImpl nippRCSimpl = null;
        try {
            nippRCSimpl = (NIPPRCStateImpl) super.clone();
        } catch (CloneNotSupportedException cnse) {
            logger.throwable(cnse);
        }
        return nippRCSimpl;
    }

    /**
     * Overrides the Object toString method
     *
     * @return the string representation of the object
     */
    public String toString() {
        String state = null;

        // State 0 is tested first because no is... method covers it; -1 and any other unmatched
        // value print as UNKNOWN STATE.
        if (getStateValue() == NOT_PART_OF_REMOTE_COPY_PAIR) {
            state = "NOT_PART_OF_REMOTE_COPY_PAIR";
        } else if (isCopyPending()) {
            state = "COPY_PENDING";
        } else if (isFullDuplex()) {
            state = "FULL_DUPLEX";
        } else if (isSuspended()) {
            state = "SUSPENDED";
        } else if (isSecondaryCopyPending()) {
            state = "SECONDARY_COPY_PENDING";
        } else if (isSecondaryFullDuplex()) {
            state = "SECONDARY_FULL_DUPLEX";
        } else if (isSecondarySuspended()) {
            state = "SECONDARY_SUSPENDED";
        } else {
            state = "UNKNOWN STATE";
        }

        StringBuffer buff = new StringBuffer("NIPPRCStateImpl [");
        buff.append("state = " + state + ", ");
        buff.append("suspendReason = " + getSuspendReason() + "]");

        return buff.toString();
    }
}
