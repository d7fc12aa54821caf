/*
 * Describes a space-efficient volume query result: the volume, its extent pool, the space
 * allocated from that pool's repository, the repository's size, and two flags. A short constructor
 * fills every detail with defaults for results that carry only an ID, status and code. toString
 * prints the details only when the result is successful.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIQuerySpaceEfficientVolumeResult;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

public class NIQuerySpaceEfficientVolumeResultImpl extends NIConfigResultImpl implements NIQuerySpaceEfficientVolumeResult {
    private static final long serialVersionUID = 6796936430178381378L;
    private NIExtentPoolID extentPool;
    private NIVolumeID volume;
    private int spaceAllocFromRepository;
    private int repositorySize;
    private boolean isValid;
    private boolean spaceAllocNotAvailable;

    public NIQuerySpaceEfficientVolumeResultImpl(NIResourceID id, boolean successful, long code) {
        // Delegates with null for the pool and the volume, -1 for both sizes, and false for both
        // flags.
        this(id, successful, code, null, null, -1, -1, false, false);
    }

    public NIQuerySpaceEfficientVolumeResultImpl(NIResourceID id, boolean successful, long code, NIExtentPoolID extentpool, NIVolumeID volume,
        int spaceAllocFromRepository, int repositorySize, boolean isValid, boolean spaceAllocNotAvailable) {
        // The resource ID goes to NIConfigResultImpl along with the status and code; only the
        // remaining values are held here.
        super(id, successful, code);
        this.extentPool = extentpool;
        this.volume = volume;
        this.spaceAllocFromRepository = spaceAllocFromRepository;
        this.repositorySize = repositorySize;
        this.isValid = isValid;
        this.spaceAllocNotAvailable = spaceAllocNotAvailable;
    }

    public boolean isValid() {
        return this.isValid;
    }

    public boolean isSpaceAllocNotAvailable() {
        return this.spaceAllocNotAvailable;
    }

    public NIVolumeID getVolume() {
        return this.volume;
    }

    public NIExtentPoolID getExtentPoolID() {
        return this.extentPool;
    }

    public int getSpaceAllocatedFromExtentPoolRepository() {
        return this.spaceAllocFromRepository;
    }

    public int getExtentPoolRepositorySize() {
        return this.repositorySize;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());

        // A failed result prints only the base text, because its details are the defaults or
        // whatever the caller supplied.
        if (super.isSuccessful()) {
            sb.append("NIQuerySpaceEfficientVolumeResultImpl: [");
            sb.append("extentPoolID = ").append(this.extentPool).append(", ");
            sb.append("spaceAllocFromRepository = ").append(this.spaceAllocFromRepository).append(", ");
            sb.append("repositorySize = ").append(this.repositorySize).append(", ");
            sb.append("isValid = ").append(this.isValid).append(", ");
            sb.append("spaceAllocNotAvailable = ").append(this.spaceAllocNotAvailable).append("]");
        }

        return sb.toString();
    }

}
