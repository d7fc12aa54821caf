package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.results.HWCmdResult;

/**
 * This class is used to trap information for a volume state on an ESS.
 */
public final class VolumeStateResult extends HWCmdResult {

    /**
     * ID needed for Serialization
     */
    private static final long serialVersionUID = 1723657376543440001L;

    private ESSVolumeIdentification[] theVolumes = null;
    /**
     * Per-member results nested under this one; null until setTheResults is called.
     */
    private VolumeStateResult[] theResults = null;

    public VolumeStateResult() {
        // The no-argument forms report message IWNH1000I with no arguments.
        super("IWNH1000I", new String[0]);
        theVolumes = null;
    }

    public VolumeStateResult(final ESSVolumeIdentification[] volumes) {
        super("IWNH1000I", new String[0]);
        theVolumes = volumes;
    }

    /**
     * Leaves theVolumes null; use the four-argument form to give volumes with a custom message.
     */
    public VolumeStateResult(final String messageId, final String[] messageArgs) {
        super(messageId, messageArgs);
    }

    public VolumeStateResult(final ESSVolumeIdentification[] volumes, final String messageId, final String[] messageArgs) {
        super(messageId, messageArgs);
        theVolumes = volumes;
    }

    /**
     * The members and their state information
     * @return the member results
     */
    public VolumeStateResult[] getTheResults() {
        return theResults;
    }

    /**
     * @return the theVolumes
     */
    public ESSVolumeIdentification[] getTheVolumes() {
        return theVolumes;
    }

    /**
     * Stores the array as given, so later changes by the caller show through here.
     */
    public void setTheResults(final VolumeStateResult[] theResults) {
        this.theResults = theResults;
    }

    /**
     * @param theVolumes the theVolumes to set
     */
    public void setTheVolumes(final ESSVolumeIdentification[] theVolumes) {
        this.theVolumes = theVolumes;
    }



}
