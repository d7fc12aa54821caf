/*
 * Four operations of a fast CCW service: connect, send, read and close. Each takes a client
 * connection token, returns a payload with a return code, and throws the same set of server and IO
 * exceptions. NIFastCCWIOStreamClient passes a null token to send, read and close, and does not
 * call connect.
 */
package com.ibm.storage.ess.ni.fastccw;

import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.exception.NIIOException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;

public interface NIInternalFCCWService {

    public NIFastCCWData connect(NIClientConnectionToken clientConnectionToken) throws NIUnavailableServerException,
	    NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIIOException;

    public NIFastCCWData send(NIClientConnectionToken clientConnectionToken, NIFastCCWData data) throws NIUnavailableServerException,
	    NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIIOException;

    /**
     * The client's read thread calls this in a loop. A null result or null data means nothing to
     * enqueue, and any thrown exception closes the stream.
     */
    public NIFastCCWData read(NIClientConnectionToken clientConnectionToken) throws NIUnavailableServerException,
	    NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIIOException;

    public NIFastCCWData close(NIClientConnectionToken clientConnectionToken) throws NIUnavailableServerException,
	    NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIIOException;
}
