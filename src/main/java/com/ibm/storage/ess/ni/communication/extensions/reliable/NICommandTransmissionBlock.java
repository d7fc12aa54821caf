package com.ibm.storage.ess.ni.communication.extensions.reliable;

import com.ibm.storage.ess.ni.command.extensions.NICommand;

/**
 * Represents a {@link NICommand} transmission, which is used for reliable command support.
 *
 */
class NICommandTransmissionBlock 
{
    /**
     * Slot lifecycle: FREE in the free list, ALLOCATED once taken by getCTB, AWAITING_RESPONSE set
     * elsewhere while a reply is pending.
     */
    public static final int FREE = 0;
    public static final int AWAITING_RESPONSE = 1;
    public static final int ALLOCATED = 2;
    
    private int slotNumber;
    private NICommand command;
    private boolean success;
    private int status;
    private int numAttempts;
    private boolean groupedCommand;
    private NIGroupCTB groupCTB;
    private int groupIndex;    
    private NIReliableCommunicationsClientFacade rccf;
    
    /**
     * Standard constructor.
     * @param slotNumber the slot number associated with this NICommandTransmissionBlock.
     */
    public NICommandTransmissionBlock(int slotNumber)
    {
        this.slotNumber = slotNumber;
        this.numAttempts = 0;
        this.groupedCommand = false;
        this.groupCTB = null;
        // -1 means no group slot; it is reset to -1 when the block is returned to the free list.
        this.groupIndex = -1;
    }
    
    /**
     * Associates this block with a facade and keeps the facade's count of
     * active commands up to date.
     * @param rccf the facade, or <i>null</i> to release the current one.
     */
    public void setRCCF(NIReliableCommunicationsClientFacade rccf)
    {
        // This keeps the facade's numActiveCommands counter in step: +1 on attach, -1 on release.
        // Attaching a second facade without releasing first leaves the old count one too high.
        if (rccf == null)
        {
           if (this.rccf != null) this.rccf.numActiveCommands-- ;
        }
        else
        {
            rccf.numActiveCommands++ ;
        }

        this.rccf = rccf;
    }
    
    /**
     * Marks this {@link NICommand} as being part of a group transmission.
     * @param grouped if the {@link NICommand} is part of a group transmission. 
     */
    public void setGrouped(boolean grouped)
    {
        this.groupedCommand = grouped;
    }
    
    public boolean isGrouped()
    {
        return this.groupedCommand;
    }
    
    
    /**
     * Used to set an appropriate {@link NIGroupCTB} for this {@link NICommand}.
     * This allows for appropriate response capture in the case of a group
     * transmission.
     * @param ctb the {@link NIGroupCTB} associated with this {@link NICommand}.
     */
    public void setGroupCTB(NIGroupCTB ctb)
    {
        this.groupCTB = ctb;
    }
    
    /**
     * Get the {@link NIGroupCTB} associated with this object.
     * @return NIGroupCTB
     */
    public NIGroupCTB getGroupCTB()
    {
        return this.groupCTB;
    }
    
    
    /**
     * Set the group index of wherein the response for this command may be
     * found.
     * @param index the index to look inside NIGroupCTB.
     */
    public void setGroupIndex(int index)
    {
        this.groupIndex = index;
    }
    
    /**
     * Called when the response for this command is received.
     * @param response the response for this command.
     */
    public synchronized void processResponse(NICommand response)
    {
        // Grouped blocks hand the response to the shared group record, which does its own waking;
        // no notify is sent on this block.
        if (groupedCommand)
        {
            this.setSuccess(true);
            this.groupCTB.processResponse(response,this.groupIndex);
        }
        else
        {
            // Only the first response is stored; later duplicates are dropped but still wake a
            // waiter.
            if (!getSuccess()) {
                this.setSuccess(true);
                setCommand(response);
            }
            // Wakes one thread waiting on this block's monitor; the caller must hold the lock,
            // which this synchronized method does.
            notify();
        }
    }
    
    /**
     * Stores the response to a command.
     */
    public void setCommand(NICommand command)
    {
        this.command = command;
    }

    /**
     * Gets both the command ID and the response associated with the desired command.
     * @return the command ID, and response.
     */
    public NICommand getCommand()
    {
        return this.command;
    }

    /**
     * Gets the slot number assigned to this command.
     * @return the slot number for the command. 
     */
    public int getSlotNum()
    {
        return this.slotNumber;
    }

    /**
     * Used internally to mark if the command was successful or not.
     * @param success if a response was received or not.
     */
    public synchronized void setSuccess(boolean success)
    {
        this.success = success;
    }

    /**
     * Gets if the command continues to be successful or not.
     * @return if the command was successful or not.
     */
    public synchronized boolean getSuccess()
    {
        return this.success;
    }

    /**
     * Get the current status of this command.
     * @return the current status of this command. One of {@link #FREE}, {@link #AWAITING_RESPONSE} or {@link #ALLOCATED}. 
     */
    public int getStatus()
    {
        return this.status;
    }
    
    /**
     * Sets the status of the current command.
     * @param newStatus - one of {@link #FREE}, {@link #AWAITING_RESPONSE} or {@link #ALLOCATED}
     */
    public void setStatus(int newStatus)
    {
        this.status = newStatus;
    }
    
    /**
     * Gets the status of this CTB as a {@link String}.
     * @see #getStatus()
     * @return a {@link String} description of the current status of this command.
     */
    public String statusToString()
    {
        // Any value other than the three constants shows as INVALID rather than failing.
        switch (this.status)
        {
            case FREE:
                return "FREE";
            case AWAITING_RESPONSE:
                return "AWAITING_RESPONSE";
            case ALLOCATED:
                return "ALLOCATED";
            default:
                return "INVALID";
        }
    }
    
    /**
     * Get the number of attempts to send this {@link NICommand}, based on connection issues.
     * @return the number of attempts to send this {@link NICommand}, based on connection issues.
     */
    public int getNumAttempts()
    {
        return this.numAttempts;
    }
    
    /**
     * Sets the number of attempts for this {@link NICommand}.
     * @param numAttempts the number of attempts to send this {@link NICommand}, based on connection issues.  
     */
    public void setNumAttempts(int numAttempts)
    {
        this.numAttempts = numAttempts;
    }
    
    /**
     * Increments the number of attempts for the {@link NICommand} associated with
     * this CTB.
     */
    public void incrementNumAttempts()
    {
        this.numAttempts++ ;
    }
}
