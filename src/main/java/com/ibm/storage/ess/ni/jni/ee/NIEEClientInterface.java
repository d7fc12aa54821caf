package com.ibm.storage.ess.ni.jni.ee;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * The <b>NIEEClientInterface</b> is the client interface to NI's Event Delivery module.
 */

public class NIEEClientInterface {
    private static final Logger logger =
            NILoggerFactory.getLogger(NIEEClientInterface.class);

    static {
        try {
            // Unlike the CI client, a load failure here is only logged, so later native calls fail
            // with UnsatisfiedLinkError.
            System.loadLibrary("nieajni");
        } catch (UnsatisfiedLinkError e) {
            logger.throwable(e);
        }
    }

    /**
     * The JAVA callback routine called from the C HandleReceivedData routine.
     *
     * @param type      the call type
     * @param dataSize  the data size
     * @param dataArray the data array
     */
    public void javaCallback(int type, int dataSize, byte dataArray[]) {
    }

    /**
     * Opens connection for the event listener.
     *
     * @return zero for a successful op, non-zero for a failed attempt
     */
    public native int niEEOpen();

    /**
     * Closes the event listener connection.
     *
     * @return zero for a successful op, non-zero for a failed attempt
     */
    public native int niEEClose();

    /**
     * Registers the request for a callback with a list a handlers that is interested in the
     * specific event.
     *
     * @param eventHandlerList an array of the handlers
     * @param listSize         the size of the handler list array
     * @param eventType        the type of event
     * @return true if the connection is open and the registeration is done, false in any other
     *         case
     */
    public native boolean niEERegisterForEvents(int eventHandlerList[], int listSize, int eventType);
}
