/*
 * Specializes ContinuousRelationship so that both ends are ESSVolumeIdentification objects, and
 * publishes int codes for states, copy modes and copy types that this class itself never reads.
 * Constructors that take no state pass "Defined" to the superclass.
 */
package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.ContinuousRelationship;

public final class ESSContinuousRelationship extends ContinuousRelationship<ESSVolumeIdentification, ESSVolumeIdentification> {
    /** Serial Version UID */
    private static final long serialVersionUID = 132187951556400001L;

    /**
     * The state codes 2 and 3 equal the copy-type codes below, so an int alone does not tell which
     * group it belongs to.
     */
    public static final int STATE_PPRC_COPY_PENDING     = 1;
    public static final int STATE_PPRC_SUSPENDED        = 2;
    public static final int STATE_PPRC_DUPLEX           = 3;

    /**
     * The copy-mode codes are not contiguous: values such as 18 to 20 and 22 to 23 are not defined
     * here.
     */
    public static final int COPY_MODE_PPRC_EXTENDED_DISTANCE            = 11;
    public static final int COPY_MODE_SECONDARY_READ_ENABLED            = 12;
    public static final int COPY_MODE_CASCADING_SOURCE_ENABLED          = 13;
    public static final int COPY_MODE_CASCADING_TARGET_ENABLED          = 14;
    public static final int COPY_MODE_AUTO_UNSUSPEND                    = 15;
    public static final int COPY_MODE_TRUST_ME_MODE                     = 16;
    public static final int COPY_MODE_ASYNC_FIRST_PASS                  = 17;
    public static final int COPY_MODE_CRITICAL_WRITE_STATE              = 21;
    public static final int COPY_MODE_PPRC_CONSISTENCY_GROUP            = 24;
    public static final int COPY_MODE_PPRC_PATH_NOT_ACTIVE              = 25;
    public static final int COPY_MODE_PRIMARY_VOL_ADDRESSED             = 26;
    public static final int COPY_MODE_SECONDARY_ALLOWED                 = 27;
    public static final int COPY_MODE_SEC_REQUEST_RETRANSMISSION        = 28;
    public static final int COPY_MODE_SUSPEND_CONSISTENCY_GROUP         = 29;
    public static final int COPY_MODE_VPD_SET                           = 30;

    public static final int COPY_TYPE_PPRC_ASYNCHRONOUS = 2;
    public static final int COPY_TYPE_PPRC_SYNCHRONOUS  = 3;

    public ESSContinuousRelationship(ESSVolumeIdentification    sourceElementIdentification,
                                     ESSVolumeIdentification    targetElementIdentification,
                                     String                     state)
    {
        super(sourceElementIdentification, targetElementIdentification, state);
    }

    /**
     * Both ends are null after this constructor, so code that reads the ends must allow for null.
     */
    public ESSContinuousRelationship()
    {
        super(null, null, "Defined");
    }
    
    public ESSContinuousRelationship(ESSVolumeIdentification    sourceElementIdentification,
                                     ESSVolumeIdentification    targetElementIdentification)
    {
        super(sourceElementIdentification, targetElementIdentification, "Defined");
    }
}
