/*
 * Hands out local port numbers from a fixed pool held in a single lazily created instance. The
 * pool is 35 NILocalPort slots numbered consecutively from a base value, which comes from the
 * debug_local_port system property or defaults to 1760. getLocalPort takes the first available
 * slot and marks it busy, freeLocalPort makes it available again, and discardLocalPort leaves it
 * marked busy. When no slot is free, every slot is reset to available before retrying.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIESSNIConstants;

public class NILocalPortManager implements NIESSNIConstants {

    private static final int MAX_PORTS = 35;

    private static final int BASE_PORT_VALUE = 1760;

    private static final String DEBUG_BASE_OUTBOUND_PORT = "debug_local_port";

    private static NILocalPortManager portManager = null;

    /**
     * The logger is keyed by the NIRoutingTableEntry class, which is looked up once through
     * loadClass and cached in routingTableEntryClass.
     */
    private static final Logger logger = NILoggerFactory
            .getLogger(NILocalPortManager.routingTableEntryClass == null ? NILocalPortManager.routingTableEntryClass = loadClass("com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry")
                    : NILocalPortManager.routingTableEntryClass);

    private NILocalPort[] ports = new NILocalPort[MAX_PORTS];

    /**
     * Zero means not yet set. initializeBasePortValue reads the property only while the value is
     * zero, so a nonzero value passed to setBasePortValue before first use takes precedence.
     */
    private static int basePortValue = 0;

    private NILocalPortManager() {
        initializeBasePortValue();
        for (int i = 0; i < MAX_PORTS; i++) {
            // With the default base, the slots hold ports 1760 through 1794.
            ports[i] = new NILocalPort((getBasePortValue() + i));
        }
    }

    protected static synchronized NILocalPortManager getPortManager() {
        if (portManager == null) {
            portManager = new NILocalPortManager();
        }
        return portManager;
    }

    protected synchronized int getLocalPort() {
        int port = 0;
        port = findLocalPort();
        // Zero is the no-port result. Resetting resets held and discarded slots alike, and because
        // every slot is then available, the retry takes slot 0.
        if (port == 0) {
            logger.warning("Freeing Local Ports: " + getPortManager().toString());
            freeAllPorts();
            port = findLocalPort();
        }
        if (port == 0) {
            logger.error("No Available Ports: " + getPortManager().toString());
        }
        return port;
    }

    protected synchronized void freeLocalPort(int aPort) {
        // Linear search by port number; a number not in the pool is ignored without any effect.
        for (int i = 0; i < MAX_PORTS; i++) {
            if (ports[i].getPortNumber() == aPort) {
                ports[i].setAvailable();
                break;
            }

        }
    }

    protected synchronized void discardLocalPort(int aPort) {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (ports[i].getPortNumber() == aPort) {
                ports[i].setUnavailable();
                break;
            }

        }
    }

    public synchronized String toString() {
        StringBuffer statusMsg = new StringBuffer();
        for (int i = 0; i < MAX_PORTS; i++) {
            statusMsg.append(ports[i].toString());
        }
        return statusMsg.toString();
    }

    protected static synchronized void setBasePortValue(int basePortVal) {
        basePortValue = basePortVal;
    }

    protected static synchronized int getBasePortValue() {
        initializeBasePortValue();
        return basePortValue;
    }

    private void checkPortStates() {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (ports[i].isUnknownWait()) {
                ports[i].setUnknown();
            }
        }

    }

    private void freeAllPorts() {
        for (int i = 0; i < MAX_PORTS; i++) {
            ports[i].setAvailable();
        }
    }

    private int findLocalPort() {
        int p = 0;
        for (int i = 0; (i < MAX_PORTS) && (p == 0); i++) {
            if (ports[i].isAvailable()) {
                ports[i].setUnavailable();
                p = ports[i].getPortNumber();
            }
        }
        return p;
    }

    private static void initializeBasePortValue() {
        if (basePortValue == 0) {
            String outboundPort = System.getProperty(DEBUG_BASE_OUTBOUND_PORT);
            if (outboundPort == null) {
                setBasePortValue(BASE_PORT_VALUE);
            } else {
                // A non-numeric property value makes parseInt throw NumberFormatException out of
                // the constructor or getBasePortValue.
                setBasePortValue(Integer.parseInt(System
                        .getProperty(DEBUG_BASE_OUTBOUND_PORT)));
            }
        }
    }

    // Cached class object used to obtain the logger
    static Class routingTableEntryClass;

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException _ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(_ex);
        }
    }
}
