/*
 * Extends the raw Relationship base with ESS volume identifications as the ends; the state is
 * passed through as given, while the no-argument constructor uses "Defined" and null ends.
 */
package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.Relationship;

public final class ESSGenericRelationship extends Relationship {
    /** Serial Version UID */
    private static final long serialVersionUID = 132187951556400001L;

    public ESSGenericRelationship(ESSVolumeIdentification sourceElementIdentification,
                                  ESSVolumeIdentification targetElementIdentification, final String state) {
        super(sourceElementIdentification, targetElementIdentification, state);
    }

    public ESSGenericRelationship() {
        super(null, null, "Defined");
    }
}
