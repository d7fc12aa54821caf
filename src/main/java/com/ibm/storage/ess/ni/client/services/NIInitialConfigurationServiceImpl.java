/*
 * Rejects every initial-configuration operation with NIUnsupportedException carrying the shared
 * model message. This covers adding, removing and listing ESS domain elements, peer setup and
 * removal, connection tests, machine info, and the plex lifecycle of initiate, modify and
 * discontinue. Nothing is sent and no argument is read, so passwords, authentication info and
 * force flags have no effect. Each call fails on its own, so no order of calls reaches a working
 * configuration through this class.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;
import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;
import com.ibm.storage.ess.ni.application.results.NIESSDomainResult;
import com.ibm.storage.ess.ni.application.results.NIPeerConfigurationResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.services.NIInitialConfigurationService;

public class NIInitialConfigurationServiceImpl implements NIInitialConfigurationService
{
    /**
     * Stores nothing from the client, so every instance rejects requests in the same way.
     */
    public NIInitialConfigurationServiceImpl(NICommunicationClient communicationClient)
    {
        super();
    }

    /**
     * Adding a single ESS fails before the domain element is inspected; a null element yields the
     * same exception.
     */
    public NIESSDomainResult addESS(NIESSDomainElement essDomainElement) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * The forceCommit flag is ignored, so forcing a plex add does not change the outcome.
     */
    public NIESSDomainResult addESSPlex(NIESSDomainElement essDomainElement, boolean forceCommit)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Both domain-config reads, this one and getDomainConfigPlex, fail, so callers cannot fetch
     * the current domain to compare against.
     */
    public NIESSDomainResult getDomainConfig() throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIESSDomainResult removeESS(NIESSDomainElement essDomainElement) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * As with addESSPlex, forceCommit is not consulted.
     */
    public NIESSDomainResult removeESSPlex(NIESSDomainElement essDomainElement, boolean forceCommit)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Peer setup fails in both the single and plex forms; setPeerPlex also leaves its
     * authentication info unread.
     */
    public NIPeerConfigurationResult setPeer(NIPeerConfigurationElement peerConfigurationElement)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * An exception here says nothing about reachability, because it is raised without any contact
     * with the server.
     */
    public NIESSDomainResult testConnection(NIESSDomainElement essDomainElement) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Listing ESSs fails rather than returning an empty domain result.
     */
    public NIESSDomainResult getESSs() throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
        NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIESSDomainResult setPeerPlex(NIPeerConfigurationElement peerConfigurationElement, NIAuthenticationInfo peerAuthInfo)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Peer removal fails as well, matching setPeer, so no peer state can be changed in either
     * direction.
     */
    public NIPeerConfigurationResult removePeer(NIPeerConfigurationElement peerConfigurationElement)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIESSDomainResult removePeerPlex(NIPeerConfigurationElement peerConfigurationElement, boolean forceCommit)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Machine info queries fail before the element is read.
     */
    public NIESSDomainResult getMachineInfo(NIESSDomainElement essDomainElement) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Both initiatePlex overloads refuse, whether given a plain password or authentication info;
     * the password string is neither checked nor kept.
     */
    public NIESSDomainResult initiatePlex(String plexName, String password) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * The force flag does not change the result; discontinuing fails even when no plex exists.
     */
    public NIESSDomainResult discontinuePlex(boolean force) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIESSDomainResult getDomainConfigPlex() throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIESSDomainResult initiatePlex(String plexName, NIAuthenticationInfo authenticationInfo) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Password and nickname changes on a plex fail, consistent with no plex being creatable here.
     */
    public NIESSDomainResult modifyPasswordPlex(String password) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIESSDomainResult modifyNicknamePlex(String nickname) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }
}
