package com.ibm.storage.ess.ni.messageRouter;

/**
 * Hands out the one message router of this process.
 */
public class NIMessageRouterFactory {

    private static NIMessageRouterConfigurationInterface router = null;

    private NIMessageRouterFactory() {
    }

    /**
     * Synchronized so that concurrent first calls create only one router. Every later call returns
     * that same instance.
     */
    public static synchronized NIMessageRouter getInstanceOf() {
        if (router == null) {
            router = new NIMessageRouterConfigurationInterface();
        }
        return router;
    }
}
