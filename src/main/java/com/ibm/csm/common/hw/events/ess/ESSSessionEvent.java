package com.ibm.csm.common.hw.events.ess;

import com.ibm.csm.common.hw.base.ess.ESSSession;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;

/**
 * Encapsulation of an Enterprise Storage System Session event.
 */
public final class ESSSessionEvent extends ConsistencyGroupEvent {
    /**
     * The status values 209 to 220 sit apart from the member event values 70 to 75, so one int
     * status can say which event class it belongs to.
     */
    private static final long serialVersionUID = 15427645672500001L;

    /**
     * Async PPRC has been resumed
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_RESUMED = 209;
    /**
     * Async PPRC has completed first successful consistency group on LSS
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_FIRST_SUCCESSFUL_CG = 210;
    /**
     * Async PPRC has fault on LSS
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_FATAL = 211;
    /**
     * Async PPRC consistency group failed to form because of CQ FULL SIM
     * (retry)
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_CG_FAIL_RETRY = 212;
    /**
     * Async PPRC successfully formed a consistency group after CQ FULL SIM
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_CG_SUCCESSFUL_RECOVERY = 213;
    /**
     * Async PPRC master session terminated
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_MASTER_TERMINATED = 214;
    /**
     * Async PPRC remote FLC is failed (pending data loss, tokens will be
     * released)
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_REMOTE_FLC_FAIL = 215;
    /**
     * Async PPRC subordinate session termination failed (token recovery
     * failed)
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_SUBORDINATE_TERMINATION_FAIL = 216;
    /**
     * Async PPRC has been paused
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_PAUSED = 217;
    /**
     * Async PPRC has exceeded the failed consistency group exposure threshold
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_CG_FAIL_THRESHOLD = 218;
    /**
     * Async PPRC has exceeded the failed consistency group exposure threshold
     * but has recovered
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_CG_RECOVER = 219;
    /**
     * Async PPRC has exceeded the FLC failure exposure threshold
     */
    public static final int EVENT_TYPE_ASYNC_PPRC_FLC_FAIL_THRESHOLD = 220;

    /**
     * Constructor for ESSSessionEvent.
     * @param status int
     * @param session ESSSession
     */
    public ESSSessionEvent(int status, ESSSession session) {
        // The status is passed up unchanged; no check is made that it is one of the constants
        // declared here.
        super(status, session);
    }
}
