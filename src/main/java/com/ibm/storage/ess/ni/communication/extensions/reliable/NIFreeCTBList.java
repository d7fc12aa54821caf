package com.ibm.storage.ess.ni.communication.extensions.reliable;

import java.util.Vector;

/**
 * List used when calculating free {@link NICommandTransmissionBlock}s.
 */
class NIFreeCTBList
{
    
    /**
     * The {@link Vector} containing the list of free {@link NICommandTransmissionBlock}s.
     */
    private Vector list = new Vector();
    
    /**
     * Standard constructor.
     */
    public NIFreeCTBList()
    {
    }
    
    /**
     * Used to grab a free {@link NICommandTransmissionBlock} object. Once the coder has finished with the 
     * {@link NICommandTransmissionBlock}, <i>freeCTB</i> should be call to put it back into the list.
     * @return a free {@link NICommandTransmissionBlock}. If all CTBs, are allocated, <i>null</i> will be returned.
     * @see #freeCTB
     */
    public synchronized NICommandTransmissionBlock getCTB()
    {
        NICommandTransmissionBlock retCTB = null;
        try
        {
            // Blocks are handed out from the front and returned to the back, so free slots are
            // reused in first-in, first-out order.
            retCTB = (NICommandTransmissionBlock)list.remove(0);
            retCTB.setStatus(NICommandTransmissionBlock.ALLOCATED);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            /* An exception will occur here if the list is empty, so not much else to do here. */
        }
        return retCTB;
    }
    
    /**
     * Used to return a {@link NICommandTransmissionBlock} to the list of free CTBs.
     * @param ctb the {@link NICommandTransmissionBlock} that is to be returned to the list of free CTBs.
     */
    public synchronized void freeCTB(NICommandTransmissionBlock ctb)
    {
        // Every field is reset before the block is put back so the next user sees a clean slot.
        ctb.setStatus(NICommandTransmissionBlock.FREE);
        ctb.setSuccess(false);
        ctb.setCommand(null);
        ctb.setNumAttempts(0);
        ctb.setGroupCTB(null);
        ctb.setGrouped(false);
        ctb.setGroupIndex(-1);

        // Releasing the facade here decrements its active command count.
        ctb.setRCCF(null);
        
        list.add(ctb);
    }
    
    /**
     * A mechanism to get how many CTBs are available.
     * @return the number of free CTBs in the list.
     */
    public synchronized int getCountOfFreeCTBs()
    {
        return list.size();
    }
}
