package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.PITRelationship;

/**
 * Point-in-time relationship between two SVC volumes, whose source state is compared with the
 * numeric constants below.
 */
public final class SVCPITRelationship extends PITRelationship<SVCVolumeIdentification, SVCVolumeIdentification> {

    private static final long serialVersionUID = 13311398100001L;

    /**
     * 
     * Relationship (aka FlashCopy) states.
     * 
     * */
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_PREPARE_IN_PROGRESS = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_RESYNC_IN_PROGRESS = 5;
    public static final int STATE_IDLE = 11;
    public static final int STATE_BROKEN = 12;
    public static final int STATE_STOPPED = 32769;

    public static final String PAIR_STATE_PIT_IDLE = "PIT_IDLE";

    public static final String PAIR_STATE_PIT_BROKEN = "PIT_BROKEN";

    public static final String PAIR_STATE_PIT_STOPPED = "PIT_STOPPED";
    
    /**
     * 
     * Relationship (aka FlashCopy) copy types.
     * 
     * */
    public static final int COPY_TYPE_SYNC_COPY_UNSYNCASSOC = 4;

    /**
     * Constant for copy mode in PIT relationship.
     */
    public static final int COPY_MODE_BACKGROUND_COPY_ACTIVE = 10;
    
    /**
     * Constructor
     */
    public SVCPITRelationship() {
        // A relationship created without volumes starts in the "Defined" state.
        super(null, null, "Defined");
    }

    /**
     * Constructor
     * 
     * @param source
     *            The source SVCVolumeIdentification.
     * @param target
     *            The target SVCVolumeIdentification
     * @param sourceState
     *            The relationship state.
     */
    public SVCPITRelationship(SVCVolumeIdentification source, SVCVolumeIdentification target, String sourceState) {
        super(source, target, sourceState);
    }

    /**
     * Constructor
     * 
     * @param source
     *            The source SVCVolumeIdentification.
     * @param target
     *            The target SVCVolumeIdentification
     */
    public SVCPITRelationship(SVCVolumeIdentification source, SVCVolumeIdentification target) {
        super(source, target, "Defined");
    }

    public boolean isStopped() {
        boolean stopped = false;
        // State 0 counts as stopped along with stopped and idle, so a source state that was never
        // set reads as stopped.
        switch (getSourceState()) {
        case STATE_STOPPED:
        case STATE_IDLE:
        case 0:
            stopped = true;
            break;
        default:
            stopped = false;
        }
        return stopped;
    }
}
