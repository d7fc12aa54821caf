package com.ibm.ess.api.query.result;

import com.ibm.csm.common.hw.results.ess.IReadFeatureCodesQueryResult;

import java.io.Serializable;

/**
 * Result of a read feature codes query of a storage system: which copy features its microcode
 * supports, its microcode level, the return code and the raw response.
 */
public class ReadFeatureCodesQueryResult implements IReadFeatureCodesQueryResult, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All fields are final. The two arrays, though, are stored as passed and not copied.
     */
    private final int returnCode;
    private final byte[] responseData;
    private final boolean multipleGMCKD, multipleGMFB, gmPauseWithConsistency, multiTarget;
    private final int[] microcodeLevel;

    /**
     * @param microcodeLevel version, release, maintenance release and fix number
     */
    public ReadFeatureCodesQueryResult(int returnCode, byte[] responseData, boolean multipleGMCKD,
            boolean multipleGMFB, boolean gmPauseWithConsistency, boolean multiTarget, int[] microcodeLevel) {
        this.returnCode = returnCode;
        this.responseData = responseData;
        this.multipleGMCKD = multipleGMCKD;
        this.multipleGMFB = multipleGMFB;
        this.gmPauseWithConsistency = gmPauseWithConsistency;
        this.multiTarget = multiTarget;
        // A null level becomes four zeros, so the getters return 0. The getters read indexes 0 to
        // 3, so a non-null array needs at least four entries.
        this.microcodeLevel = microcodeLevel == null ? new int[4] : microcodeLevel;
    }

    public boolean isMultipleGMPhaseOneSupportedCKD() { return multipleGMCKD; }

    public boolean isMultipleGMPhaseOneSupportedFB() { return multipleGMFB; }

    public boolean isGMPauseWithConsistencySupported() { return gmPauseWithConsistency; }

    public boolean isMultiTargetSupported() { return multiTarget; }

    /**
     * Index 0 is the version, 1 the release, 2 the maintenance release and 3 the fix number.
     */
    public int getMicrocodeVersionNumber() { return microcodeLevel[0]; }

    public int getMicrocodeReleaseNumber() { return microcodeLevel[1]; }

    public int getMicrocodeMaintenanceReleaseNumber() { return microcodeLevel[2]; }

    public int getMicrocodeFixNumber() { return microcodeLevel[3]; }

    public int getReturnCode() { return returnCode; }

    public byte[] getResponseData() { return responseData; }
}
