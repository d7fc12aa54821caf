/*
 * Adapts the base Relationship to SVC volume pairs, and each constructor only forwards source,
 * target and source state to the superclass.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.Relationship;

public final class SVCGenericRelationship extends Relationship {
    private static final long serialVersionUID = 132187951556400001L;

    public SVCGenericRelationship() {
        // With no arguments both volumes stay null and the source state starts as "Defined".
        super(null, null, "Defined");
    }

    public SVCGenericRelationship(SVCVolumeIdentification src, SVCVolumeIdentification tgt, String srcState) {
        super(src, tgt, srcState);
    }
}
