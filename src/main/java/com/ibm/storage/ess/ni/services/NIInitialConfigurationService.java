package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;
import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;
import com.ibm.storage.ess.ni.application.results.NIESSDomainResult;
import com.ibm.storage.ess.ni.application.results.NIPeerConfigurationResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

/**
 * Sets up a storage plex and its peer console: initiating the plex, setting and removing the
 * peer, and changing the plex password and nickname.
 */
public interface NIInitialConfigurationService
{
    /**
     * addESS takes only the domain element. addESSPlex, removeESSPlex and removePeerPlex add a
     * forceCommit flag.
     */
    public NIESSDomainResult addESS(NIESSDomainElement essDomainElement) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIESSDomainResult addESSPlex(NIESSDomainElement essDomainElement, boolean forceCommit) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * getDomainConfig and getESSs take no argument.
     */
    public NIESSDomainResult getDomainConfig() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIESSDomainResult removeESS(NIESSDomainElement essDomainElement) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIESSDomainResult removeESSPlex(NIESSDomainElement essDomainElement, boolean forceCommit) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * setPeer and removePeer return a peer configuration result. The Plex variants return a domain
     * result instead.
     */
    public NIPeerConfigurationResult setPeer(NIPeerConfigurationElement peerConfigurationElement) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIESSDomainResult testConnection(NIESSDomainElement essDomainElement) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIESSDomainResult getESSs() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Takes the peer's own authentication info as a separate argument from the peer element.
     */
    public NIESSDomainResult setPeerPlex(NIPeerConfigurationElement peerConfigurationElement, NIAuthenticationInfo peerAuthInfo) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIPeerConfigurationResult removePeer(NIPeerConfigurationElement peerConfigurationElement) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIESSDomainResult removePeerPlex(NIPeerConfigurationElement peerConfigurationElement, boolean forceCommit) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * getMachineInfo and testConnection take a domain element, not an ID.
     */
    public NIESSDomainResult getMachineInfo(NIESSDomainElement essDomainElement) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * The plex name and password are plain Strings, as are the arguments of modifyPasswordPlex and
     * modifyNicknamePlex.
     */
    public NIESSDomainResult initiatePlex(String plexName, String password) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * force is a plain boolean passed to the implementation.
     */
    public NIESSDomainResult discontinuePlex(boolean force) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIESSDomainResult modifyPasswordPlex(String password) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIESSDomainResult modifyNicknamePlex(String nickname) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
