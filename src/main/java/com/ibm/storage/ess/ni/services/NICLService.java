package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.application.results.NICLResult;
import com.ibm.storage.ess.ni.cl.api.NICLTransfer;

/**
 * Copies the logical configuration of one storage facility image to another (CL transfers).
 */
public interface NICLService
{
    /**
     * Clears by account. clearTransfers below clears the given transfers and returns an array of
     * results.
     */
    public NICLResult clearAllCompletedTransfers(NIUserAccount account);

    public NICLResult[] clearTransfers(NICLTransfer[] transfers);

    public NICLResult pauseTransfer(NICLTransfer transfer);

    public NICLResult resumeTransfer(NICLTransfer transfer);

    public NICLResult startTransfer(NICLTransfer transfer);

    /**
     * The four transfer queries each take only an account.
     */
    public NICLTransfer[] getActiveTransfers(NIUserAccount account);

    public NICLTransfer[] getAllTransfers(NIUserAccount account);

    public NICLTransfer[] getCompletedTransfers(NIUserAccount account);

    public NICLTransfer[] getPausedTransfers(NIUserAccount account);

    /**
     * Progress comes back as a plain int. This interface does not fix its scale.
     */
    public int getProgress(NICLTransfer transfer);
}
