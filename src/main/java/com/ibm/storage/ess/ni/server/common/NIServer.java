package com.ibm.storage.ess.ni.server.common;

import com.ibm.storage.ess.ni.communication.NICommunicationExecutor;
import com.ibm.storage.ess.ni.communication.extensions.server.NICommunicationServer;
import com.ibm.storage.ess.ni.eventManager.client.NIEventServer;
import com.ibm.storage.ess.ni.security.NIClientAuthenticator;
import com.ibm.storage.ess.ni.security.NICommandAuthorizer;
import com.ibm.storage.ess.ni.services.NIAsyncPPRCService;
import com.ibm.storage.ess.ni.services.NICopyCommonService;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NIFlashCopyService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIPPRCService;
import com.ibm.storage.ess.ni.services.NISessionService;

/**
 * The network-interface server as its communication server and commands see it: its security,
 * its event server, the executor for client communications and the services it holds.
 */
public interface NIServer {

    /**
     * Security comes in two parts: the command authorizer here and the client authenticator below.
     */
    NICommandAuthorizer getCommandAuthorizer();

    NIClientAuthenticator getClientAuthenticator();

    NIEventServer getEventServer();

    NIFlashCopyService getFlashCopyService();

    NIPPRCService getPPRCService();

    NIDomainService getDomainService();

    NICopyCommonService getCopyCommonService();

    NIAsyncPPRCService getAsyncPPRCService();

    NISessionService getSessionService();

    NILogicalConfigurationService getLogicalConfigurationService();

    /**
     * The executor is looked up per communication server, which the caller passes in.
     */
    NICommunicationExecutor getDefaultCommunicationExecutor(NICommunicationServer communicationServer);

    /**
     * Stops the server as a whole, beyond any single service returned by the getters above.
     */
    void shutdown();
}
