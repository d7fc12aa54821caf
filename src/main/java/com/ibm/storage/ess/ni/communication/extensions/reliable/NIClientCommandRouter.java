package com.ibm.storage.ess.ni.communication.extensions.reliable;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.client.NICommunicationClient;
import com.ibm.storage.ess.ni.communication.extensions.client.NICommunicationClientStatusListener;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/** 
 * This class is used to route {@link NICommand}s to either a single
 * connection, or multiple connections. For the multiple connection case,
 * commands are distributed across the available connections in turn.
 */
class NIClientCommandRouter implements NICommunicationClientStatusListener
{

    /** 
     * Holds the {@link NICommunicationClient}s associated with this router.
     */
    private NICommunicationClient[] channels = null;

    /** 
     * The number of {@link NICommunicationClient}s that this router holds.
     */
    private int numChannels = 0;

    /** 
     * This is effectively the index number of the {@link NICommunicationClient}
     * that the next command should be sent to.
     */
    private int nextChannel = 0;

    /** 
     * holds the status of each {@link NICommunicationClient}
     */
    private int[] status;

    /** 
     * A reusable {@link Logger} for this class, in case it is needed
     */
    private final static Logger logger = NILoggerFactory
            .getLogger(com.ibm.storage.ess.ni.communication.extensions.reliable.NIClientCommandRouter.class);

    /** 
     * The {@link NIClientConnectionToken} used to identify the client connection 
     * associated with this command router.
     */
    private NIClientConnectionToken token = null;

    private String label = "<client #?> ";

    /** 
     * Standard constructor.
     * 
     * @param channels
     *            the {@link NICommunicationClient}s to use
     * @param numChannels
     *            the number of {@link NICommunicationClient}s to use
     * @param token
     *            a {@link NIClientConnectionToken} used to associate the thread
     *            sending {@link NICommand}s with this object
     */
    public NIClientCommandRouter(NICommunicationClient[] channels, int numChannels,
            NIClientConnectionToken token)
    {
        // The copy is sized to the given array, but only the first numChannels entries are filled
        // and used; numChannels must not exceed channels.length.
        this.channels = new NICommunicationClient[channels.length];
        this.numChannels = numChannels;
        this.nextChannel = 0; // Start on "zero".
        // allow us to associate a client thread to a command router...
        this.token = token;
        String id = "[" + Thread.currentThread().getName() + "@"
                + Thread.currentThread().hashCode() + "]";
        // A null token falls back to the constructing thread's name and identity hash, so log
        // lines can still be told apart.
        this.label = "<client #" + (token != null ? token.toString() : id) + "> ";

        /*
         * we need to ensure that we know before-hand the status of all our
         * client connections, and to ensure we automatically receive updates.
         */
        status = new int[numChannels];
        // Every channel starts with status 1, the value blockingRoute and route treat as the
        // preferred state, until a listener update says otherwise.
        for (int z = 0; z < numChannels; z++)
        {
            status[z] = 1;
            this.channels[z] = channels[z];
            // now we need to register to receive notifications:
            this.channels[z].registerListener(this);
        }
    }

    /**
     * The code in this method will respond to a change in the status of a
     * connection.
     * 
     * @param status
     *            the availability of the {@link NICommunicationClient}
     * @param client
     *            the object on which the status has changed.
     * @see NICommunicationClientStatusListener
     */
    public void commClientStatusChanged(NICommunicationClient client, int status)
    {
        // Matching is by reference, so a client not held by this router is ignored and a client
        // held twice updates both slots.
        for (int z = 0; z < numChannels; z++)
        {
            if (this.channels[z] == client)
                this.status[z] = status;
        }
        return;
    }

    /**
     * Called when we want to block on a command. This method will simply try to
     * send the command, yet we will only return successfully if it gets sent
     * successfully.
     * 
     * @param command
     *            the actual command to send
     * @throws NIUnavailableServerException
     *             when no connection can be used to send the command
     * @throws NIUnsupportedException
     */
    public void blockingRoute(NICommand command) throws NIUnavailableServerException,
            NIUnsupportedException, InterruptedException
    {
        logger.debug_general("blockingRoute called");

        int z;
        // we'll use the best connection we have.
        for (z = 0; z < numChannels; z++ )
        {
            // Each while body returns on its first pass, so these loops act as if-tests; the first
            // channel in index order with status 1 wins.
            while (status[z] == 1)
            {
                channels[z].blockingSend(command);
                return;
            }
        }

        // we failed, we'll also accept a connection with status 4.
        for (z = 0; z < numChannels; z++ )
        {
            // This pass can still pick a status 1 channel if one changed state since the first
            // pass, because status is updated from listener callbacks.
            while ((status[z] == 1)
                    || (status[z] == 4))
            {
                channels[z].blockingSend(command);
                return;
            }
        }

        // no dice, we'll also accept a connection with status 0.
        for (z = 0; z < numChannels; z++ )
        {
            // Three passes give a fixed preference order: status 1, then 4, then 0; any other
            // status is never used here.
            while ((status[z] == 1)
                    || (status[z] == 4)
                    || (status[z] == 0))
            {
                channels[z].blockingSend(command);
                return;
            }
        }
        /*
         * Well if we got here, we might as well admit that we're not getting
         * this command out. we have tried everything. So its safe to throw an
         * exception.
         */
        logger.error(label + "throwing all connections disconnected exception");
        // Reached only when no channel has status 1, 4 or 0; a failure inside blockingSend
        // propagates instead of trying another channel.
        throw new NIUnavailableServerException(3,
                "All connections disconnected");
    }

    /**
     * This method will route the {@link NICommand} it is given to its assigned
     * {@link NICommunicationClient} channel.
     * 
     * @param command
     *            The {@link NICommand} to route.
     */
    public void route(NICommand command) throws NIUnavailableServerException,
            NIUnsupportedException
    {
        // Sending rotates through channels round-robin; the loop ends after attempts reaches 4 and
        // the scan wraps to this channel again.
        int originalChannel = nextChannel; // save our value
        boolean wasSuccessful = false;
        int attempts = 0;

        while (wasSuccessful == false)
        {
            // start with best connection? does it make sense?
            // FIXME need a smarter way to choose this guy
            if (status[nextChannel] == 1)
            {
                try
                {
                    // On success nextChannel still advances, so the next command starts on the
                    // following channel.
                    channels[nextChannel].send(command);
                    wasSuccessful = true;
                }
                catch (NIUnavailableServerException e)
                {
                    // no dice -- we'll try the next channel
                }
            }
            // prepare for next run....in case we need one
            nextChannel++ ; // grab the next channel
            // Wraps at numChannels, not channels.length. With 3 channels and nextChannel 2, the
            // next value is 0.
            if (nextChannel == numChannels)
            { // need to roll back to channel "zero".
                nextChannel = 0;
            }

            // if we haven't been successful yet and are back at the channel we
            // started from, we've gone through all the channels.
            if (wasSuccessful == false && nextChannel == originalChannel)
            { // haven't been successful yet...
                // The counter runs from 0 to 4, so a full failing scan is repeated five times in
                // total before throwing.
                if (attempts < 4)
                { // out of luck, but we're gunna try again
                    attempts++ ; // we'll allow this for up to 4 attempts
                }
                else
                {
                    // there is no point in trying again, we've tried all the
                    // channels.
                    logger.error(label
                            + "throwing all connections disconnected exception");
                    throw new NIUnavailableServerException(
                            3,
                            "All connections disconnected");
                }
            }
        }// while...
    }// route(NICommand command)
}// class NIClientCommandRouter
