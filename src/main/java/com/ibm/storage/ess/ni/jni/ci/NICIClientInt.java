package com.ibm.storage.ess.ni.jni.ci;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * The <b>NICIClientInt</b> class specifies the NICI client APIs.
 *
 * @see NICIOptions
 */

public class NICIClientInt {
    private static final Logger logger =
            NILoggerFactory.getLogger(NICIClientInt.class);

    // Load the NICI libraries containing the native methods.
    static {

        try {
            // Every native method below depends on this library, so a failure is logged and then
            // rethrown, making the class unusable.
            System.loadLibrary("niciClient");

        } catch (UnsatisfiedLinkError e) {
            // The name in this message is a fixed string and does not follow the platform's
            // library naming.
            logger.error("Cannot load library libniciClient.a");
            logger.throwable(e);
            throw e;
        }
    }

    /**
     * Constructs a default object of the <b>NICIClientInt</b> class.
     */
    public NICIClientInt() {
    }

    /**
     * Called by C when a response to a non-blocking request arrives.
     *
     * @param response the response to the request
     */
    public synchronized void responseHandler(NICIBuffer response) {
    }

    /**
     * Open the Nwtworking Infrastructure Component Interface.  This should be done only once in
     * a protgram, prefereably through a singleton.
     *
     * @throws NICIConnectionException if niCIOpen() fails
     */
    public native void niCIOpen()
            throws NICIConnectionException;

    /**
     * Close the Nwtworking Infrastructure Component Interface.  This is explicitly called only
     * when thread context needs to be released.
     *
     * @throws NICIConnectionException if niCIClose() fails
     */
    public native void niCIClose()
            throws NICIConnectionException;

    /**
     * Send the request asynchronously.  This interacts with the menthod responseHanlder() for
     * asynchronous communication.
     *
     * @param reqOpt an array consisting of the request and the options
     * @return -1 if an failure occurs otherwise, the status of the request
     * @throws NICIConnectionException if niCISendRequest() fails
     */
    public native int niCISendRequest(byte reqOpt[], int opt[])
            throws NICIConnectionException;

    /**
     * Send the request synchronously.
     *
     * @param reqBuffer the request options and the request
     * @param options   the options
     * @param response  the reply for the request sent
     * @return -1 if an failure occurs otherwise, the status of the request
     * @throws NICIConnectionException if niCISendSyncReqeust() fails
     */
    public native int niCISendSyncRequest(byte[] reqBuffer, int[] options, NICIBuffer response)
            throws NICIConnectionException;

    /**
     * Method to dump component trace.
     *
     * @throws NICIConnectionException if niCIDumpTrace() fails
     */
    public native void niCIDumpTrace()
            throws NICIConnectionException;

    /**
     * Synchronous sockets call.
     *
     * @param reqBuffer  the request options
     * @param niOptions  the request
     * @param recvBuffer the buffer to store the reply
     * @return the status for the command
     * @throws NICIConnectionException if niCISendSyncRequest fails
     */
    public int niCISendSyncRequest(byte[] reqBuffer, NICIOptions niOptions, NICIBuffer recvBuffer)
            throws NICIConnectionException {

        // Converts the options object to the int array that the native overload expects; a null
        // niOptions throws here.
        return niCISendSyncRequest(reqBuffer, niOptions.getOptions(), recvBuffer);

    }

    /**
     * Asynchronous sockets call.
     *
     * @param reqBuffer the request buffer
     * @param options   options for the request
     * @return the status for the request
     * @throws NICIConnectionException if niCISendRequest() fails
     */
    public int niCISendRequest(byte[] reqBuffer, NICIOptions options)
            throws NICIConnectionException {

        // Like the synchronous form, this passes the converted options to the native call.
        return niCISendRequest(reqBuffer, options.getOptions());

    }
}
