package com.ibm.storage.ess.ni.communication.extensions.reliable;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Class used to support group sending of commands.
 *
 */

class NIGroupCTB 
{
    private int commandCount;
    private NICommand[] responses;
    private NICommand[] commands;
    private int responsesReceived;
    private boolean[] received;

    private static final Logger logger = NILoggerFactory
            .getLogger(NIGroupCTB.class);

    /**
     * Standard constructor.
     * @param commands the NICommands being handled.
     */
    public NIGroupCTB(NICommand [] commands)
    {
        // An empty commands array is accepted here, but toString then indexes element 0 and fails.
        this.commandCount = commands.length;
        this.commands = commands;
        responses = new NICommand[commandCount];
        responsesReceived = 0;
        received = new boolean[commandCount];
        for (int z = 0; z < commandCount; z++ )
        {
            received[z] = false;
        }
    }
    
    /**
     * Mechanism to give the NIGroupCTB object a response.
     * @param command  What the response actually is.
     * @param index basically tell us which command it is associated with. 
     */
    public synchronized void processResponse(NICommand command, int index)
    {
        // nulls are allowed to be stored inside responses
        if (!received[index])
        {
            // A null response still counts as received, leaving a null in that slot.
            if (command != null)
            {
                responses[index] = command;
            }
            responsesReceived++ ;
            received[index] = true;

            // Waiters are woken once, when the last distinct index reports.
            if (responsesReceived >= commandCount)
            {
                // all responses are in, wake up a waiting thread
                notify();
            }
        }
        else
        {
            // A duplicate only replaces an earlier null response; a stored non-null response is
            // never overwritten.
            if (responses[index] == null)
            {
                logger
                        .warning( this+"duplicate response received, overwriting response " +index+" with " + command);
                responses[index] = command;
            }
        }
    }

    /**
     * Mechanism to retrieve all the responses from the actual commands sent.
     * @return the {@link NICommand}s that have responses attached already. 
     */
    public NICommand[] getResponses()
    {
        return responses;
    }
    
    /**
     * Used to determine if all commands contained by this NIGroupCTB object were
     * completed successfully or not.
     * @return if the result was successful.
     */
    public boolean getSuccess()
    {
        return responsesReceived >= commandCount;
    }
    
    /**
     * Allows us to provide a {@link String} based description of this object.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("GroupCTB: [");
        int z = 0;
        // Every entry but the last ends with a comma; the last is written after the loop with a
        // closing bracket.
        for (z = 0; z < commandCount - 1; z++ )
        {
            buf.append("(" + commands[z].getID());
            buf.append("-->" + (responses[z] == null ? "no" : "valid") + " response),");
        }
        buf.append("(" + commands[z].getID());
        buf.append("-->" + (responses[z] == null ? "no" : "valid") + " response)]");
        return buf.toString();
    }
}
