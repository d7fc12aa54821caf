package com.ibm.svc.cli.api;

import com.ibm.net.ssh.AuthPublicKey;
import com.ibm.net.ssh.PrivateKeyFile;
import com.ibm.net.ssh.SecureProcess;
import com.ibm.net.ssh.SecureSession;
import com.ibm.svc.cli.api.command.EchoCommand;
import com.ibm.svc.cli.api.query.AbstractQuery;
import com.ibm.svc.cli.api.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * This class provides the processing interface to the hardware via secure shell
 * (ssh). To open the ssh connection to the hardware a public/private ssh key
 * pair is necessary to be stored on each host that needs to access the
 * hardware.
 */
public class CLI
{
    /* Default ssh port to connect to */
    public static final int DEFAULT_PORT = 22;
    
    /* terminal settings for the secure shell connection */
    private static final int STREAM_FLAGS = 3;
    /**
     * Connection attempts give up after 30 seconds; the value is passed straight to
     * SecureSession.connect.
     */
    private static final int CONNECTION_TIMEOUT = 30000;

    /**
     * A null terminal with zero rows and columns and no environment asks the remote side for a
     * plain command channel with no terminal.
     */
    private static final String TERMINAL = null;
    private static final int ROWS = 0;
    private static final int COLS = 0;
    private static final String[] ENVIRONMENT_VARIABLES = null;
    
    /* default values for the CLI object */
    private String serverAddress = null;
    /**
     * Resolved once on the first connect and reused afterwards, so a later DNS change is not seen
     * by reconnects.
     */
    private InetSocketAddress serverSocketAddress = null;
    private int port = DEFAULT_PORT;
    private String keyFile = null;
    /**
     * Kept for the life of this object because every connect and getPublicKey call reads the key
     * file again.
     */
    private char[] keyFilePassword = null;	// PPK private key PEM password
    private String username = null;
    private SecureSession secureSession = null;
    
    /* object to keep track of the connection status */
    private ConnectionStatus status = new ConnectionStatus();
    
    /* array to keep track of the listeners that are listening for connection change events */
    private ArrayList<CliStatusListener> statusListeners = new ArrayList<CliStatusListener>();
    
    /* the thread to monitor the connection status */
    private ConnectionMonitor connectionMonitor = null;
    
    /* object to keep track of the number of outstanding requests to the hardware */
    private Semaphore commandSemaphore = new Semaphore(5);
    
    /* object to hold the threads for concurrent hardware requests */
    private static ExecutorService executionService = Executors.newFixedThreadPool(30);
    
    /* command timeouts, and the tolerance that allows for automatic reconnection over short */
    /* periods of time without generating lots of new events (used with disconnectEventTime) */
    private static final long MAX_EXECUTION_TIME = 1000 * 60 * 90;  // 90 minutes in milliseconds
    /**
     * Queries get the shorter limit; every other command gets MAX_EXECUTION_TIME.
     */
    private static final long MAX_QUERY_TIME = 1000 * 60 * 5;       // 5 minutes in milliseconds
    /**
     * A disconnect event within 5 minutes of the previous one is dropped, so brief reconnect
     * cycles do not flood listeners.
     */
    private static final long DISCONNECT_TOLERANCE = 1000 * 60 * 5; // 5 minutes in milliseconds
    /**
     * Starts at 0, so the first disconnect is always more than the tolerance away from it and is
     * always reported.
     */
    private long disconnectEventTime = 0;
    
    /**
     * Constructor to be used for establishing connections to the hardware.  This
     * constructor will utilize the default ssh port, which will connect to the
     * listening port on the hardware.
     *
     * @param hostAddress     host DNS name or IPv4 address of the hardware
     * @param privateKey      private key file to use to authenticate with the hardware
     * @param pemPassword     password to use to access the private key
     * @param user            username to use to authenticate to the hardware
     */
    public CLI(final String hostAddress, final String privateKey, char[] pemPassword, final String user)
    {
    	this(hostAddress, privateKey, pemPassword, user, DEFAULT_PORT);
    }
    
    /**
     * Public Constructor to be used for establishing connections to the hardware.
     * This constructor will utilize the ssh port supplied as the argument, which
     * will be used to connect to the listening port on the hardware
     *
     * @param hostAddress     host DNS name or IPv4 address of the hardware
     * @param privateKey      private key file to use to authenticate with the hardware
     * @param pemPassword     password to use to access the private key
     * @param user            username to use to authenticate to the hardware
     * @param sshPort         host ssh port to use when connecting to the hardware
     */
    public CLI(final String hostAddress, final String privateKey, char[] pemPassword, final String user, final int sshPort)
    {
        super();
        this.serverAddress = hostAddress;
        // One session per CLI object; connect, disconnect and every command go through it.
        this.secureSession = new SecureSession();
        /* send keepalive signal to the hardware every 10 seconds */
        this.secureSession.setKeepAliveInterval(10);
        this.username = user;
        this.port = sshPort;
        this.keyFile = privateKey;
        this.keyFilePassword = pemPassword;
    }
    
    /**
     * Method to establish an authenticated connection to the hardware
     * 
     * @throws ConnectionException     if the connection cannot be established for whatever reason
     */
    public synchronized void connect()
        throws ConnectionException
    {
        // The key file path is logged but never the password.
        Logger.entry(this, "connect()", "hostAddres = " + this.serverAddress + ", port = " + this.port + ", user = " + this.username + ", keyFile = " + this.keyFile);
        
        /* if the monitor thread isn't started then start it */
        if (this.connectionMonitor == null)
        {
            // The monitor is started before the connection is attempted, so it keeps probing and
            // reconnecting even when this first connect throws.
            this.connectionMonitor = new ConnectionMonitor();
            this.connectionMonitor.startMonitoring();
        }
        
        try
        {
            /* resolve the server address if we haven't done so already */
            if (this.serverSocketAddress == null)
            {
                // Throws UnknownHostException for an unresolvable name, which is reported as
                // COMMUNICATION_FAILURE below.
                final InetAddress addy = InetAddress.getByName(this.serverAddress);
                this.serverSocketAddress = new InetSocketAddress(addy, this.port);
            }
            
            /* construct the key pair from the private key file */
            final PrivateKeyFile privKeyFile = new PrivateKeyFile(this.keyFile, this.keyFilePassword);
            // A missing or unreadable key file, or a wrong password, surfaces here as IOException
            // and is reported as AUTHENTICATION_FAILURE.
            final KeyPair keyPair = privKeyFile.getKeyPair();
            final AuthPublicKey key = new AuthPublicKey(this.username, keyPair);
            
            /* connect to the server */
            final int result = this.secureSession.connect(this.serverSocketAddress, CONNECTION_TIMEOUT, key, Locale.US);
            
            /* log the connection fingerprint */
            Logger.info(this, "connect() [" + this.serverAddress + "]", "Fingerprint: " + secureSession.getFingerprint());
            
            // Result 1 means authenticated; any other value is the failure reason listed below.
            if (result == 1)
            {
                /* we need to sleep for a little so that the status will register */
                /* correctly with the connection */
                final Object sleepLock = new Object();
                // Waiting on a private lock is just a 3 second pause; nothing ever notifies it.
                synchronized(sleepLock)
                {
                    try
                    {
                        sleepLock.wait(3000);
                    }
                    catch (final InterruptedException ignore) 
                    {
                        // The interrupt flag is restored but the connect still goes on and
                        // completes.
                        Thread.currentThread().interrupt();
                    }
                }
                
                /* update the connection status - successfully authenticated */
                changeConnectionStatus(ConnectionStatus.STATUS_CONNECTED, ConnectionStatus.REASON_CONNECT_SUCCESS);
                Logger.debug(this, "connect() [" + this.serverAddress + "]", "Successfully authenticated!");
            }
            else // If we get here, then we didn't authenticate, change the connection status
            {    // and throw an exception to the caller.
                // The return code of the connect call gives the reason:
                // 
                // * 2: SSH server not present at server address specified by client.
                // * 3: This version of the SSH library is not supported by the server.
                // * 4: Failed to connect; check availability and routing of network, ensure device is operating.
                // * 5: Authentication failure.
                final int connectionStatus = this.secureSession.getConnectionStatus();
                // The raw connect result becomes the reason code, which lines up with the REASON_
                // constants in ConnectionStatus.
                changeConnectionStatus(ConnectionStatus.STATUS_DISCONNECTED, result);
                Logger.error(this, "connect() [" + this.serverAddress + "]", "Connection attempt failed with reason code " + result + ", current status is " + connectionStatus);
                // The connect result code becomes the exception's reason code.
                throw new ConnectionException(result);
            }
        }
        catch (final UnknownHostException uhe)
        {
            Logger.exception(this, "connect() [" + this.serverAddress + "]", uhe);
            throw new ConnectionException(ConnectionException.COMMUNICATION_FAILURE);
        }
        catch (final IOException ioe)
        {
            /* The file was not read */
            Logger.error(this, "connect() [" + this.serverAddress + "]", "Error reading ssh private key file: "+this.keyFile+". Cause is " + ioe.getCause());
            // Every IOException in this block maps to an authentication failure, including any the
            // connect call itself throws.
            throw new ConnectionException(ConnectionException.AUTHENTICATION_FAILURE);
        }
        Logger.exit(this, "connect()", "serverAddress = " + this.serverAddress);
    }
    
    /**
     * Method to disconnect from the hardware.  The connection monitor will always
     * be stopped during this disconnect process.
     */
    public void disconnect()
    {
        // The public disconnect always stops the monitor and reports the disconnected status.
        this.disconnect(true);
    }
    
    /**
     * Method to disconnect from the hardware.  When the monitor is stopped, the
     * connection status will also be updated to disconnected.
     * 
     * @param stopMonitoring    Flag indicating if the monitor should be stopped in addition to the disconnect
     */
    private synchronized void disconnect(final boolean stopMonitoring)
    {
        Logger.entry(this, "disconnect() [" + this.serverAddress + "]", "stopMonitoring = " + stopMonitoring);
        
        if (this.secureSession != null)
        {
            // Closes the session but leaves the object in place, so connect can be called again on
            // the same session.
            this.secureSession.disconnect();
        }
        
        if (stopMonitoring)
        {
            /* stop the connection monitor thread */
            if (this.connectionMonitor != null)
            {
                this.connectionMonitor.stopMonitoring();
            }
            // Cleared so a later connect creates a new monitor; a stopped Thread cannot be started
            // again.
            this.connectionMonitor = null;
            // Runs only when monitoring stops; this event can still be swallowed if another
            // disconnect was reported within the tolerance.
            changeConnectionStatus(ConnectionStatus.STATUS_DISCONNECTED, ConnectionStatus.REASON_DISCONNECTED);
        }
        
        Logger.exit(this, "disconnect() [" + this.serverAddress + "]", "");
    }
    
    /**
     * Method to read the public key from the private key file
     * 
     * @return    A PublicKey object - null if an exception occurred reading the file
     */
    public PublicKey getPublicKey()
    {
        // Stays null when the key file cannot be read, and the caller must handle that.
        PublicKey rc = null;
        
        try
        {
            PrivateKeyFile pkf = new PrivateKeyFile(keyFile, keyFilePassword);
            rc = pkf.getKeyPair().getPublic();
        }
        catch (IOException ioe)
        {
            Logger.error(this, "getPublicKey() [" + this.serverAddress + "]", "Unable to read public key from file " + this.keyFile);
        }
        
        return rc;
    }
    
    /**
     * Called from execute and also from the monitor through execute; it blocks other synchronized
     * methods for the 5 second wait and the reconnect.
     */
    private synchronized void checkConnectionStatus()
    {
    	int currentStatus = this.secureSession.getConnectionStatus();
        Logger.info(this, "checkConnectionStatus() [" + this.serverAddress + "]", "currentStatus = " + currentStatus);
    	// Any session status other than 1 (connected) triggers a reconnect attempt.
    	if (currentStatus != 1)
    	{
    	    /* attempt to reconnect */
    	    
    		/* wait for a few seconds to reconnect to allow the session to timeout */
            try
            {
                final Object sleepLock = new Object();
                synchronized(sleepLock)
                {
                    // Holds this object's monitor while it waits, so connect, disconnect and
                    // openRemoteProcess block from other threads for those 5 seconds.
                    sleepLock.wait(5000);
                }
            }
            catch (InterruptedException ie)
            {
                Thread.currentThread().interrupt();
            }
            
            try
            {
    	        // connect itself sets the connected status, so the next line has no effect once
    	        // the status has changed.
    	        this.connect();
    	        changeConnectionStatus(ConnectionStatus.STATUS_CONNECTED, ConnectionStatus.REASON_CONNECT_SUCCESS);
            }
            catch (final ConnectionException ce)
            {
                /*
                 * catch the checked exception from connect since we do not
                 * want to throw and re-throw this up the call stack.
                 * all this does is that the connection could not be made
                 * a disconnect event will be sent out.
                 */
                Logger.error(this, "checkConnectionStatus() [" + this.serverAddress + "]", "Unable to reconnect - sending disconnected event");
                // The session's current status is used as the reason code for listeners.
                changeConnectionStatus(ConnectionStatus.STATUS_DISCONNECTED, this.secureSession.getConnectionStatus());
            }
    	}
    	else
    	{
    	    changeConnectionStatus(ConnectionStatus.STATUS_CONNECTED, ConnectionStatus.REASON_CONNECT_SUCCESS);
    	}
    }
    
    /**
     * Method to wrap the secure shell process that really sends the command to the hardware
     * 
     * @param command   command to be sent to the hardware
     * 
     * @return          remote process object
     */
    private synchronized SecureProcess openRemoteProcess(final String command)
    {
        // Synchronized so that channels on the shared session are opened one at a time; the result
        // may be null and execute retries on that.
        return this.secureSession.executeCommand(command, TERMINAL, ROWS, COLS, ENVIRONMENT_VARIABLES, STREAM_FLAGS);
    }
    
    /**
     * Method to execute the provided command
     *
     * @param command                             command to issue to the hardware
     *
     * @return                                    instance of CliResult encapsulating the results of processing this command;
     *                                            connection failures are returned as IWNH1031E, other failures as IWNH1215E
     */
    public CliResult execute(final CliCommand command)
        throws ConnectionException
    {
        Logger.entry(this, "execute() [" + this.serverAddress + "]", "command = " + command);
        
        /* obtain access */
        try
        {
            // At most 5 commands run at once on each CLI; more callers block here.
            this.commandSemaphore.acquire();
        }
        catch (final InterruptedException ie)
        {
            // The semaphore may not have been acquired after an interrupt, yet the finally block
            // still releases it, which can raise the permit count above 5.
            Thread.currentThread().interrupt();
        }
        
        try
        {
            /* first get the command strings from the command */
            final String[] cmdStr = command.getCommandStrings();
            
            /* data structures to hold the output and error stream */
            final StringBuffer stdOutput = new StringBuffer();
            final StringBuffer stdErrors = new StringBuffer();
            
            /* variable to keep track of the return code */
            int returnCode = 0;
            
            // An empty command list sends nothing and passes return code -1 to parseResults.
            if (cmdStr.length > 0)
            {
                /* issue the commands */
                for (int j = 0; j < cmdStr.length; ++j)
                {
                    Logger.info(this, "execute() [" + this.serverAddress + "]", "Issuing command: " + cmdStr[j]);
                    /* execute the command to the hardware */
                    SecureProcess remoteProcess = null;
                    
                    /* attempt to create the connection - if it fails then reconnect and retry */
                    int counter = 0;
                    // Up to 10 tries per command string, each followed by a sleep and a connection
                    // check when it fails.
                    while (remoteProcess == null && counter < 10)
                    {
                        /* increment the count so we don't run forever */
                        ++counter;
                        
                        /* connect to the hardware and send the command to it */
                        remoteProcess = this.openRemoteProcess(cmdStr[j]);

                        if (remoteProcess == null)
                        {
                        	/* We were unable to create the remote process. */
                        	/* this could mean that the session is no longer */
                        	/* alive so attempt to re-establish it and retry */
                            Logger.info(this, "execute() [" + this.serverAddress + "]", "Unable to open remote process. Checking connection status.");
                            
                            try
                            {
                            	// Random whole seconds from 0 to 9, e.g. Math.random() 0.57 gives
                            	// 5 seconds (5000 ms); the jitter spreads retries from concurrent
                            	// callers.
                            	final long SLEEP_TIME = TimeUnit.MILLISECONDS.convert((long) (Math.random() * 10), TimeUnit.SECONDS);
                            	// If we get zero as the sleep time, then set the sleep time to one second
                            	// to give the secure session time to get itself into a working state
                            	Thread.sleep( (SLEEP_TIME == 0) ? 1000 : SLEEP_TIME );
                            }
                            catch (final InterruptedException ie) 
                            {
                                // The interrupt flag is restored, so on later tries sleep throws
                                // at once and the retries run without delay.
                                Thread.currentThread().interrupt();
                            }
                            
                            /* check the connection and reconnect if needed */
                            checkConnectionStatus();
                        }
                    }
                    
                    if (remoteProcess == null)
                    {
                    	/* if we have attempted to reconnect and it has failed */
                    	/* then we need to report the error to the caller */
                        Logger.error(this, "execute() [" + this.serverAddress + "]", "Remote process execution failed - current connection status = " + this.secureSession.getConnectionStatus());
                        // Integer.MIN_VALUE tells parseResults that a command could not be sent at
                        // all.
                        returnCode = Integer.MIN_VALUE;
                        // The first failing command throws; a later one is skipped and the output
                        // gathered so far is still parsed.
                        if (j == 0)
                        {
                            /* If this is the first command issued to the hardware then a communications exception should be thrown */
                            throw new ConnectionException(this.secureSession.getConnectionStatus());
                        }
                    }
                    else
                    {
                        /* setup the runnable object to process the request */
                        final CommandRunner commandRunner = new CommandRunner(remoteProcess);
                        
                        /* execute the command */
                        final Future<?> f = executionService.submit(commandRunner);
                        
                        // Wait for the time interval to pass or the future (this command thread) to be done.
                        // A timeout or a failure of the command thread propagates as an exception.
                        synchronized(f)
                        {
                            // If the command object is a query then the max execution time
                            // is set to MAX_QUERY_TIME, else it is set to MAX_EXECUTION_TIME.
                            // These times are set above as constants.
                        	long timeoutValue = MAX_EXECUTION_TIME;
                        	// The timeout choice depends on the command's class, not on its text.
                        	if (command instanceof AbstractQuery)
                        	{
                        	    timeoutValue = MAX_QUERY_TIME;
                        	}
                        	
                            try
                            {
                                // When the time runs out, TimeoutException propagates to the
                                // Throwable handler below, so the isDone check after this block is
                                // reached only when the wait is interrupted or the task has
                                // finished.
                                f.get(timeoutValue, TimeUnit.MILLISECONDS);
                            }
                            catch (InterruptedException ie)
                            {
                            	// restore the interrupt status back to true so that the calling thread will respond correctly.
                                Thread.currentThread().interrupt();
                            }
                        }
                        
                        // done is a plain field set on the pool thread; the get above makes its
                        // value visible when it returns normally.
                        if (!commandRunner.isDone())
                        {
                            // The message always shows the 90 minute limit, even when a query used
                            // the 5 minute one.
                            Logger.error(this, "execute() [" + this.serverAddress + "]", "Command execution has timed out after " + TimeUnit.SECONDS.convert(MAX_EXECUTION_TIME, TimeUnit.MILLISECONDS) + " seconds");
                            throw new ConnectionException(this.secureSession.getConnectionStatus());
                        }
                        else
                        {
                            /* append the stdout and stderr to the objects being used */
                            stdOutput.append(commandRunner.getStandardOutput());
                            stdErrors.append(commandRunner.getStandardError());
                        }
                    }
                }
            }
            else
            {
                Logger.info(this, "execute() [" + this.serverAddress + "]", "No commands to issue to the hardware");
                // -1 tells parseResults that there were no commands to issue.
                returnCode = -1;
            }
            
            Logger.debug(this, "execute() [" + this.serverAddress + "]", "STDOUT: " + stdOutput);
            Logger.debug(this, "execute() [" + this.serverAddress + "]", "STDERR: " + stdErrors);
            // parseResults gets the output from every command string, appended in order.
            final CliResult result = command.parseResults(returnCode, stdOutput, stdErrors);
            Logger.exit(this, "execute() [" + this.serverAddress + "]", "result = " + result);
            return result;
        }
        catch (final ConnectionException ce)
        {
            /* If a ConnectionException was caught then the execution */
            /* of the command could not be completed - change this ConnectionException to */
            /* return an IWNH code to the caller */
            final StringBuffer msg = new StringBuffer(ce.getClass().getName()).append(" ").append(ce.getMessage());
            for (StackTraceElement i: ce.getStackTrace())
            {
                msg.append(System.getProperty("line.separator")).append("\t").append(i.toString());
            }
            Logger.error(this, "execute() [" + this.serverAddress + "]", msg.toString());
            // Connection failures come back as a result with code IWNH1031E instead of an
            // exception, so callers must check the result.
            return new CliResult("IWNH1031E", this.serverAddress, ce.getMessage());
        }
        catch(final Throwable t)
        {
            final StringBuffer msg = new StringBuffer(t.getClass().getName()).append(" ").append(t.getMessage());
            for (final StackTraceElement elem : t.getStackTrace()) 
            {
                msg.append(System.getProperty("line.separator")).append("\t").append(elem.toString());
            }
            Logger.error(this, "execute() [" + this.serverAddress + "]", msg.toString());
            // Every other failure, including a command timeout, comes back as IWNH1215E.
            return new CliResult("IWNH1215E", this.serverAddress, t.getMessage());
        }
        finally
        {
            /* release access */
            this.commandSemaphore.release();
        }
    }
    
    /**
     * Method to get access to the connection status 
     * 
     * @return    ConnectionStatus object containing the status for this connection
     */
    public ConnectionStatus getConnectionStatus()
    {
        return this.status;
    }
    
    /**
     * Method to change the connection status.  Nothing happens if the status is
     * unchanged, or if it is changed to disconnected within the disconnect tolerance
     * of the last disconnect event.  Otherwise both the new status and the reason
     * code will be set and the listeners notified.
     * 
     * @param newStatus     New connection status
     * @param reasonCode    Reason code
     */
    private synchronized void changeConnectionStatus(final int newStatus, final int reasonCode)
    {
        /* check to see if the new status is different than the current one, if so then */
        /* update and send the notification, else simply return from calling this method */
        if (this.status.getStatus() != newStatus)
        {
            /* the connection status is being changed from say connected to disconnected */
            /* or vice versa */
            if (newStatus == ConnectionStatus.STATUS_DISCONNECTED)
            {
                /* if the time difference between now and the time that we last changed the */
                /* status from connected to disconnected is less than 5 minutes */
                /* then just return w/o updating the status or sending the notification */
                if ((System.currentTimeMillis() - this.disconnectEventTime) <= DISCONNECT_TOLERANCE)
                {
                    // The status is left unchanged, so a later connect still sees the old value as
                    // different and reports it.
                    return;
                }
                else
                {
                    /* it is time to send the event so set the disconnect event time */
                    this.disconnectEventTime = System.currentTimeMillis();
                }
            }
            
            /* set the new status */
            this.status.setStatus(newStatus);
            
            /* set the reason code */
            this.status.setReasonCode(reasonCode);
            
            /* notify the listeners */
            notifyListeners(this.status.clone());
        }
    }
    
    /**
     * Method to add a listener to receive notification of a connection state change
     * 
     * @param listener    Implementation of CliStatusListener
     */
    public void addStatusListener(final CliStatusListener listener)
    {
    	synchronized (this.statusListeners)
    	{
    		// Adding the same listener twice has no effect; equality is decided by equals.
    		if (this.statusListeners.contains(listener))
    		{
    			return;
    		}
    		else
    		{
    		    this.statusListeners.add(listener);
    		}
    	}
    }
    
    /**
     * Method to notify the listeners of a connection status change
     * 
     * @param event    ConnectionStatus object holding the connection state and reason code
     */
    private void notifyListeners(final ConnectionStatus event)
    {
        /* local variable to hold the listeners */
        final ArrayList<CliStatusListener> list = new ArrayList<CliStatusListener>();
        
        /* by synchronizing only when we need to, we minimize the chance */
        /* of incurring a deadlock situation */
        synchronized (this.statusListeners)
        {
            // Listeners are called on a copy, so they can add or remove listeners during the
            // callback without affecting this pass.
            list.addAll(this.statusListeners);
        }
        
        Logger.info(this, "notifyListeners(int) [" + this.serverAddress + "]", "Sending connection status event: " + event.getStatus());
        
        /* iterate over the listeners and trigger the event */
        for (final CliStatusListener i: list)
        {
            // Called with this CLI's lock held when invoked from changeConnectionStatus; a
            // listener that blocks on another thread using this CLI can deadlock.
            i.connectionStatusChanged(event);
        }
    }
    
    /**
     * Method to remove the provided listener
     * 
     * @param listener    Implementation of CliStatusListener
     */
    public void removeStatusListener(final CliStatusListener listener)
    {
    	synchronized(this.statusListeners)
    	{
    	    // Removing a listener that was never added does nothing.
    	    this.statusListeners.remove(listener);
    	}
    }
    
    /**
     * Instance of java.lang.Runnable used to execute the command against the remote hardware
     */
    private class CommandRunner implements Runnable
    {
        /**
         * StringBuffer is synchronized, so the caller can read what the pool thread wrote.
         */
        private StringBuffer stdOutText = new StringBuffer();
        private StringBuffer stdErrText = new StringBuffer();
        private SecureProcess process = null;
        /**
         * Not volatile; the Future.get in execute is what makes its value visible to the caller.
         */
        private boolean done = false;
        
        public CommandRunner(final SecureProcess process)
        {
            this.process = process;
        }
        
        public void run()
        {
            this.done = false;
            
            if (this.process == null)
            {
                this.done = true;
                return;
            }
            
            // The process getters are expected to block until the remote command ends; done is set
            // only after both streams are read.
            this.stdOutText.append(this.process.getStandardOutput());
            this.stdErrText.append(this.process.getStandardError());
            this.done = true;
        }
        
        public StringBuffer getStandardOutput()
        {
            return this.stdOutText;
        }
        
        public StringBuffer getStandardError()
        {
            return this.stdErrText;
        }
        
        public boolean isDone()
        {
            return this.done;
        }
    }
    
    /**
     * Thread to monitor the connection status to the hardware
     */
    private class ConnectionMonitor extends Thread
    {
        /**
         * Not volatile; stopMonitoring also wakes the thread through waitLock, and that
         * synchronized block makes the new value visible to it.
         */
        private boolean monitorConnection = true;
        private Object waitLock = new Object();
        /**
         * The text echoed back by each probe command.
         */
        private String echo = "tpcr";
        
        public ConnectionMonitor()
        {
        }
        
        public void run()
        {
            Logger.entry(this, "run() [" + serverAddress + "]", "Starting to monitor connection");
            while (monitorConnection)
            {
                synchronized(this.waitLock)
                {
                    try
                    {
                        /* this is a timeout value for how long to wait between checking the connection */
                        this.waitLock.wait(30000);
                    }
                    catch (InterruptedException ie)
                    {
                        /* intentionally left blank */
                    }
                }
                
                if (this.monitorConnection)
                {
                    try
                    {
                        /* send an echo command to the hardware */
                        final CliResult result = CLI.this.execute(new EchoCommand(this.echo));
                        // A probe that fails is only logged; the disconnected status comes from
                        // the reconnect attempts made inside execute.
                        if (result.isSuccess())
                        {
                            /* change the connection status to connected */
                            CLI.this.changeConnectionStatus(ConnectionStatus.STATUS_CONNECTED, ConnectionStatus.REASON_CONNECT_SUCCESS);
                        }
                    }
                    catch (Throwable t)
                    {
                        Logger.error(this, "run() [" + serverAddress + "]", t.toString());
                    }
                }
                else
                {
                    Logger.info(this, "run() [" + serverAddress + "]", "No longer monitoring connection");
                    // Leaves the loop as soon as monitoring is turned off during the wait.
                    break;
                }
            }
            Logger.exit(this, "run() [" + serverAddress + "]", "Finished monitoring connection");
        }
        
        public void stopMonitoring()
        {
            this.monitorConnection = false;
            
            /* notify the sleeping thread to wake-up so that we can exit more gracefully than */
            /* interrupting the thread */
            synchronized (this.waitLock)
            {
                this.waitLock.notifyAll();
            }
        }
        
        public void startMonitoring()
        {
            this.monitorConnection = true;
            // start throws IllegalThreadStateException on a thread that has already ended; the
            // catch below only logs it, and the monitor then stays stopped.
            if (!this.isAlive())
            {
    	        try
    	        {
    	            this.start();
    	        }
    	        catch (Throwable t)
    	        {
    	            final String lineSep = System.getProperty("line.separator");
    	            final StringBuffer error = new StringBuffer().append(t);
    	            for (StackTraceElement ste : t.getStackTrace())
    	            {
    	            	error.append(lineSep).append("\t");
    	                error.append(ste.toString());
    	            }
    	            
    	            if (t.getCause() != null)
    	            {
    	                error.append(lineSep).append("Caused By:");
    	                for (StackTraceElement ste : t.getCause().getStackTrace())
    	                {
    	                	error.append(lineSep).append("\t");
    	                    error.append(ste.toString());
    	                }
    	            }
    	            
    	            Logger.error(this, "startMonitoring() [" + serverAddress + "]", error.toString());
    	        }
            }
        }
    }
    
    /*
     * Static initializer used to setup the logging
     */
    static
    {
        /* setup the format for the logging */
        final Formatter formatter = new Formatter()
        {
            public String format(final LogRecord record)
            {
                return new StringBuffer().append("[").append(new Date(record.getMillis())).append("] ")
                                            .append("Thread-").append(record.getThreadID()).append(" ")
                                            .append(record.getLevel()).append(" ")
                                            .append(record.getMessage()).append(System.getProperty("line.separator")).toString();
            }
        };
        
        /* tell the java logging that we want to log everything */
        java.util.logging.Logger.getLogger("").setLevel(Level.ALL);
        // Turns on logging of everything for the whole JVM, not only for this package.
        java.util.logging.Logger.getLogger("com.ibm.net.ssh").setLevel(Level.ALL);
        
        final Handler array[] = java.util.logging.Logger.getLogger("").getHandlers();
        for (int j = 0; j < array.length; ++j)
        {
            // Handlers already on the root logger would drop fine-level records without this.
            array[j].setLevel(Level.ALL);
        }
        
        /* try to setup a file handler and have the com.ibm.net.ssh logger use that handler to log */
        try
        {
            // Rotates through up to 10 files of 10,000,000 bytes each (ssh0.log to ssh9.log) in
            // the working directory.
            final Handler handler = new FileHandler("ssh%g.log",10000000, 10);
            handler.setFormatter(formatter);
            handler.setLevel(Level.ALL);
            java.util.logging.Logger.getLogger("com.ibm.net.ssh").addHandler(handler);
        }
        catch (final IOException ioe)
        {
            // A failed file handler only loses the ssh log file; the class still loads.
            Logger.exception("com.ibm.svc.cli.api.CLI", "<static>", ioe);
        }
    }
}
