package com.ibm.storage.ess.ni.communication.extensions.reliable;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.client.extensions.services.event.NIEventServiceFacade;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.services.NIEventService;

import java.net.InetAddress;

/**
 * Very simple facade pattern to obtain the Reliable commands implementation.
 * Calls are passed on to the implementation only while this facade is
 * connected.
 * 
 * <br>
 */
class NIReliableCommunicationsClientFacade implements
        NIReliableCommunicationsClient
{
    /**
     * The actual reliable commands implementation object.
     */
    private NIReliableCommunicationsClientImpl impl;

    /**
     * Specifies the id of this facade object. This is useful for managing
     * threads competing for resources.
     */
    private int id;

    /**
     * We will hold the event service facade here, created on first use.
     */
    private NIEventService eventServiceFacade;

    /**
     * Allows us to know what type of facility we are.
     */
    private boolean reverse;

    /**
     * A reference to the {@link Logger} used for this class; it shares the
     * logger of the implementation class.
     */
    private static final Logger logger = NILoggerFactory
            .getLogger(com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClientImpl.class);

    /**
     * Variable that handles the connected-statuses.
     */
    boolean facadeConnected = false;

    /**
     * A mechanism to get how many commands are currently active in the actual
     * implementation for this object.
     */
    int numActiveCommands = 0;

    /**
     * To enable calling code from pushing requests to disconnected connections.
     */
    boolean revertToLocal = false;

    /**
     * The number of attempts to send commands are specified here.
     */
    int numRetries = 0;

    /**
     * The number of milliseconds to wait for commands before retrying them
     */
    long commandTimeout = 15 * 60 * 1000;

    /**
     * Used to determine if the commandTimeout has been modified.
     */
    boolean commandTimeoutModified = false;

    /**
     * To store the return code of the connect call.
     */
    private int connectRC;

    /**
     * Used to help identify this object for when there is no object yet
     */
    private String threadID;

    /**
     * Standard Constructor
     * 
     * @param impl
     *            the given authenticated commands facility
     * @param reverse
     *            or not.
     * @param id
     *            the id of this facade object.
     */
    NIReliableCommunicationsClientFacade(NIReliableCommunicationsClientImpl impl,
            boolean reverse, int id)
    {
        this.impl = impl;
        this.id = id;
        this.reverse = reverse;
        // Captured at construction so genLabel has an identifier before the implementation yields
        // a token.
        threadID = "[" + Thread.currentThread().getName() + "@"
                + Thread.currentThread().hashCode() + "]";
    }

    /**
     * Provides a prefix label for anything printed to the logging facilities
     * 
     */
    private String genLabel()
    {
        NIClientConnectionToken tok = null;
        if (impl != null)
        {
            tok = impl.getClientConnectionToken();
        }
        // Example label: "<client #[main@1234]:2> " when no token is yet available and the id is
        // 2.
        return "<client #" + (tok != null ? tok.toString() : threadID) + ":"
                + id + "> ";
    }

    // ####disconnect####
    /**
     * To disconnect this objects connection to the HMC.
     */
    public synchronized void disconnect()
    {
        // Disconnect is passed on only once; repeated calls do nothing until reconnected.
        if (this.facadeConnected)
        {
            impl.disconnect();
            this.facadeConnected = false;
        }
    }

    // ####checkConnection####
    /**
     * To determine if this objects connection to the HMC is still alive.
     */
    public synchronized boolean checkConnection()
    {
        return this.facadeConnected ? impl.checkConnection() : false;

    }

    // ####connect####
    /**
     * To connect this objects connection to the HMC.
     */
    public synchronized int connect()
            throws NIAuthenticationFailureException,
                   NIUnavailableServerException
    {
        // A second connect while connected skips the implementation and returns the code saved
        // from the first call.
        if (! this.facadeConnected)
        {
            try
            {
                connectRC = impl.connect();
                // Only return codes 0 and 1 mark this facade connected; any other code is returned
                // but leaves it disconnected.
                if (connectRC == 1 || connectRC == 0)
                {
                    this.facadeConnected = true;
                }
            }
            catch (NIAuthenticationFailureException e)
            {
                throw e;
            }
            catch (NIUnavailableServerException e)
            {
                throw e;
            }
        }
        return connectRC;
    }

    // ####send####
    /**
     * This will be the mechanism to perform a transactional send.
     * 
     * @param command
     *            given NI Command object to be sent to the HMC
     * @return a NICommand response from the HMC for the command originally
     *         passed in.
     * @see NICommand
     */
    public NICommand send(NICommand command)
            throws NIServerException,
                   NIUnauthorizedServerException,
                   NIUnsupportedException,
                   NIUnavailableServerException
    {
        if (this.facadeConnected)
        {
            // The facade passes itself so the implementation can apply this facade's timeout and
            // retry settings and update its active count.
            return impl.send(command, this);
        }
        else
        {
            logger.debug_general( this.genLabel()
                    + "send called when not connected");

            throw new NIUnavailableServerException(
                    3,
                    "All connections disconnected");
        }
    }

    // ####sendGroup####
    /**
     * This will be the mechanism to perform a transactional group send.
     * 
     * @param command
     *            given NI Command objects to be sent to the HMC
     * @return the NICommand responses from the HMC for the commands originally
     *         passed in.
     * @see NICommand
     */
    public NICommand[] sendGroup(NICommand[] command)
            throws NIServerException,
                   NIUnauthorizedServerException,
                   NIUnsupportedException,
                   NIUnavailableServerException
    {
        if (this.facadeConnected)
        {
            return impl.sendGroup(command, this);
        }
        else
        {
            logger.debug_general( this.genLabel()
                    + "sendGroup called when not connected");
            throw new NIUnavailableServerException(
                    3,
                    "All connections disconnected");
        }
    }

    // ####getCommandTimeout####
    /**
     * To get the default timeout of the command, used internally to this class.
     * <p>
     * The units are seconds.
     * 
     * @return the number of seconds to wait before we send a command again
     */
    public long getCommandTimeout()
    {
        // Stored in milliseconds but exposed in seconds; the default 900000 ms reads as 900
        // seconds.
        return this.commandTimeout / 1000;
    }

    /**
     * The idea here is that we may have a facade which has different timeouts
     * than the implemented facility it uses.
     * 
     * @param timeoutInSeconds
     *            number of seconds to wait before we send a command again
     */
    public void setCommandTimeout(long timeoutInSeconds)
    {
        // Seconds are converted to milliseconds; values above Long.MAX_VALUE / 1000 overflow.
        this.commandTimeout = timeoutInSeconds * 1000;
        this.commandTimeoutModified = true;
    }

    /**
     * To get the default amount of retries for sending a command.
     * 
     * @return The number of attempts at sending a command.
     */
    public int getRetryAmount()
    {
        return this.numRetries;
    }

    /**
     * Sets the amount of retries for sending a command on this facade.
     * 
     * @param _numRetries
     *            number of attempts at sending a command.
     */
    public void setRetryAmount(int _numRetries)
    {
        this.numRetries = _numRetries;
    }

    // ####getEventService####
    /**
     * To get a reference to the event service.
     * 
     * @return the event service set of facilities on this object, or null if
     *         not connected and none was created yet.
     */
    public synchronized NIEventService getEventService()
    {
        // The event service facade is created once, only when connected, and then kept even after
        // disconnect.
        if (this.facadeConnected && eventServiceFacade == null)
            eventServiceFacade = new NIEventServiceFacade(
                    impl.getEventService(), this.id, this);
        return eventServiceFacade;
    }

    /**
     * @return the client connection facility token
     */
    public NIClientConnectionToken getClientConnectionToken()
    {
        if (!this.facadeConnected)
            return null;
        return impl.getClientConnectionToken();
    }

    // ####getStatusOfConnectionToHMC####
    /**
     * Provides the HMC connection status. This information is relevant for
     * failovers, and disconnections from the remote console client.
     * 
     * @param which
     *            to reference which connection used in this ReliableCommands
     * @return an int defining the status of the connection; 1 when not
     *         connected.
     */
    public synchronized int getStatusOfConnectionToHMC(int which)
    {
        // 1 is the value reported whenever this facade is not connected.
        int ret = 1;
        if (this.facadeConnected)
        {
            ret = impl.getStatusOfConnectionToHMC(which);
        }
        return ret;
    }// getStatusOfConnectionToHMC

    // ####getConnectionType####
    /**
     * @return which type of connection is used, or 0 when not connected.
     */
    public int getConnectionType()
    {
        return this.facadeConnected ? impl.getConnectionType()
                : 0;
    }

    // ####getNumberOfActiveCommands####
    /**
     * To retrieve how many commands are currently active for this facade.
     * 
     * @return the number of commands outstanding between the client side, and
     *         the HMC.
     */
    public int getNumberOfActiveCommands()
    {
        // The counter keeps running while disconnected but is reported as 0.
        return this.facadeConnected ? numActiveCommands : 0;
    }

    // ####updateConnectionPassword####
    /**
     * To update the password on an existing connection facility. The old
     * password is the one used when building the connection facility and the
     * new password would be used for all commands transacted after the client
     * has been notified of the change.
     * 
     * @param oldPassword
     *            that we will (required) use to authenticate the user to the
     *            facility,
     * @param newPassword
     *            to be used to all operations following the code which
     *            performed the update of the password call.
     */
    public void updateConnectionPassword(String oldPassword, String newPassword)
    {
        if (this.facadeConnected)
            impl.updateConnectionPassword(oldPassword, newPassword);
    }

    public NICommand sendLocal(NICommand command)
            throws NIServerException,
                   NIUnauthorizedServerException,
                   NIUnsupportedException,
                   NIUnavailableServerException
    {
        if (this.facadeConnected)
        {
            return impl.sendLocal(command, this);
        }
        else
        {
            logger.debug_general( this.genLabel()
                    + "sendLocal called when not connected");
            throw new NIUnavailableServerException(
                    3,
                    "All connections disconnected");
        }
    }

    public NICommand[] sendAll(NICommand[] command)
            throws NIServerException,
                   NIUnauthorizedServerException,
                   NIUnsupportedException,
                   NIUnavailableServerException
    {
        if (this.facadeConnected)
        {
            return impl.sendAll(command, this);
        }
        else
        {
            logger.debug_general( this.genLabel()
                    + "sendAll called when not connected");
            throw new NIUnavailableServerException(
                    3,
                    "All connections disconnected");
        }
    }

    public void setRevertToAddress(InetAddress curEndPointAddr)
    {
        if (this.facadeConnected)
            impl.setRevertToAddress(curEndPointAddr);
    }

    /**
     * @param which
     *            server
     * @return the matching InetAddress of which server.
     */
    public InetAddress getServerAddressByIndex(int which)
    {
        return this.facadeConnected ? impl.getServerAddressByIndex(which) : null;
    }// getServerAddressByIndex(int which)

    public InetAddress getRevertToAddress()
    {
        return this.facadeConnected ? impl.getRevertToAddress() : null;
    }// getRevertToAddress

    public InetAddress[] getHMCsAddress()
    {
        // Unlike the other accessors, this calls the implementation even when the facade is not
        // connected.
        return impl.getHMCsAddress();
    }// getHMCsAddress
}
