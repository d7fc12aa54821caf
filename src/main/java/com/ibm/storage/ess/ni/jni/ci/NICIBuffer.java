package com.ibm.storage.ess.ni.jni.ci;

/**
 * This class provides the buffer for a request.
 */

public class NICIBuffer {
    /**
     * Message identification for callback procedure
     */
    private int requestID;
    /**
     * Status received from the asynchronous service requested by sending the request
     */
    private NICIStatus status;
    /**
     * Buffer for data from server to client
     */
    private byte[] response;
    /**
     * Buffer for data from client to server
     */
    private byte[] request;

    /**
     * Constructs an empty request buffer.
     */
    public NICIBuffer() {
        // A request ID of -1 and status -1 mark a buffer that has not yet been filled in.
        requestID = -1;
        status = new NICIStatus(-1);
        response = null;
        request = null;
    }

    /**
     * Constructs a request buffer from the given values.
     *
     * @param requestID identification for the callback procedure
     * @param status    the status of the request
     * @param response  the response to the request
     * @param request   the request from the client
     */
    public NICIBuffer(int requestID, int status,
                      byte[] response, byte[] request) {
        this.requestID = requestID;
        this.status = new NICIStatus(status);

        this.response = response;
        this.request = request;
    }

    /**
     * Method to fetch the <b>NICIStatus</b> from the request buffer.
     *
     * @return the status object
     * @see NICIStatus
     */
    public NICIStatus getRequestStatus() {
        return status;

    }

    /**
     * Method to get the request buffer size.
     *
     * @return the size of the request
     */
    public int getRequestSize() {

        return getRequest().length;

    }

    /**
     * Method to get the request.
     *
     * @return the request
     */
    public byte[] getRequest() {
        // Null arrays are replaced lazily by an empty array, so callers never receive null and the
        // sizes report 0.
        if (request == null) {
            request = new byte[0];
        }
        return this.request;

    }

    /**
     * Method to fetch the response buffer size.
     *
     * @return the size of the response
     */
    public int getResponseSize() {

        return getResponse().length;

    }

    /**
     * Method to get the response.
     *
     * @return the response
     */
    public byte[] getResponse() {

        if (response == null) {
            response = new byte[0];
        }
        return this.response;

    }

    /**
     * Method to get the request identifier.
     *
     * @return the request identifier
     */
    public int getRequestID() {

        return requestID;
    }

    /**
     * Display the <b>NICIBuffer</b> object.
     */
    public void print() {
        System.out.println("NICIBuffer" + " (rId=" + getRequestID() + ", rSts="
                + status.getCode() + ", resS=" + getResponseSize() + ", reqS="
                + getRequestSize() + ")");

        System.out.print("response = [");
        for (int i = 0; i < getResponse().length; i++) {
            // Bytes print as signed values from -128 to 127, for example 0xFF prints as -1.
            System.out.print(" " + new Byte(getResponse()[i]).intValue());
        }
        System.out.println("]");

        System.out.print("request = [");
        for (int i = 0; i < getRequest().length; i++) {
            System.out.print(" " + new Byte(getRequest()[i]).intValue());
        }
        System.out.println("]");
    }

    /**
     * Sets the request.
     *
     * @param niReq the new request
     */
    private void setRequest(byte[] niReq) {

        request = niReq;

    }

    /**
     * Sets the request ID.
     *
     * @param reqId the new request ID
     */
    private void setRequestID(int reqId) {

        requestID = reqId;

    }

    /**
     * Sets the response.
     *
     * @param res the new response
     */
    private void setResponse(byte[] res) {

        response = res;

    }

    /**
     * Set the status for the request.
     *
     * @param sts the status to set for this request
     */
    private void setStatus(int sts) {

        status = new NICIStatus(sts);

    }
}
