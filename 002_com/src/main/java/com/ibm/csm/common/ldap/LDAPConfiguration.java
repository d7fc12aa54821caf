package com.ibm.csm.common.ldap;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * Holds the configuration information for the LDAP client.
 *
 */
public class LDAPConfiguration implements Serializable {

    /**
     * Keep this value unchanged while the field layout stays compatible, or existing serialized
     * configurations will fail to deserialize.
     */
    private static final long serialVersionUID = 4353577142977083199L;
    private boolean isActiveDirectory = false;
    private boolean ssl = false;
    private boolean custom = false;
    private String bindDN = null;
    private String baseDN = null;
    private String password = null;
    /**
     * This field has package access, so code in this package can change it directly, bypassing the
     * copy returned by getHosts.
     */
    ArrayList<InetSocketAddress> hosts = null;

    /**
     * Creates an LDAPConfiguration object. LDAP is the default.  Use setActiveDirectory to set
     * Active Directory
     */
    public LDAPConfiguration() {
        hosts = new ArrayList<InetSocketAddress>();
    }

    /**
     * Sets LDAP server type as LDAP
     */
    public void setLdap() {
        isActiveDirectory = false;
    }

    /**
     * Sets LDAP server type as Active Directory
     */
    public void setActiveDirectory() {
        isActiveDirectory = true;
    }

    /**
     * Returns whether or not the LDAP server type has been set to LDAP
     *
     * @return boolean
     */
    public boolean isLdap() {
        // Only two server types exist, so isLdap and isActiveDirectory are always opposites. The
        // custom flag is separate from both.
        return !isActiveDirectory;
    }

    /**
     * Returns whether or not the LDAP server type has been set to Active Directory
     *
     * @return boolean
     */
    public boolean isActiveDirectory() {
        return isActiveDirectory;
    }

    /**
     * Returns whether or not the LDAP server type has been set to "custom"
     *
     * @return boolean
     */
    public boolean isCustom() {
        return custom;
    }

    /**
     * Returns the bind dn
     *
     * @return String
     */
    public String getBindDN() {
        return bindDN;
    }

    /**
     * Returns the bind dn formatted for the registry
     *
     * @return String
     */
    public String getBindDNForRegistry() {
        //fix the bindDN if we're AD and we have base DN

        if (isActiveDirectory && (getBaseDNForRegistry() != null)) {
            // In Active Directory mode bindDN is a bare account name, qualified with the converted
            // base DN. For example, bind "admin" with base "corp.example.com" gives
            // "cn=admin,cn=users,dc=corp,dc=example,dc=com". If baseDN is null, bindDN is returned
            // unchanged.
            String newBindDN = "cn=" + this.getBindDN() + "," + this.getBaseDNForRegistry();
            return newBindDN;
        } else {
            return bindDN;
        }

    }

    /**
     * Sets the bind dn
     */
    public void setBindDN(String bindDN) {
        this.bindDN = bindDN;

    }

    /**
     * Returns the base dn
     *
     * @return String
     */
    public String getBaseDN() {
        return baseDN;
    }

    /**
     * Returns the base dn formatted for the registry
     *
     * @return String
     */
    public String getBaseDNForRegistry() {
        // This method uses the method form isActiveDirectory() while getBindDNForRegistry reads
        // the field, but both see the same flag.
        if (isActiveDirectory() && (getBaseDN() != null)) {
            //convert domain to DN
            String newBaseDN = ("cn=users,dc=" + this.getBaseDN().replace(".", ",dc="));

            return newBaseDN;

        } else {
            return baseDN;
        }

    }

    /**
     * Sets the base dn
     */
    public void setBaseDN(String baseDN) {
        this.baseDN = baseDN;
    }

    /**
     * Returns the password
     *
     * @return String
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns whether or not SSL is being used
     *
     * @return boolean
     */
    public boolean isSsl() {
        return ssl;
    }

    /**
     * Sets whether or not SSL is being used
     */
    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    /**
     * Adds the hostname and port to the LDAP configuration
     */
    public void addHost(String hostname, int port) {
        // createUnresolved does no DNS lookup, so the name is resolved only when used. It throws
        // IllegalArgumentException for a null hostname or a port outside 0 to 65535. Duplicate
        // hosts are kept as separate entries.
        InetSocketAddress host = InetSocketAddress.createUnresolved(hostname, port);
        hosts.add(host);
    }

    /**
     * Gets a copy of the LDAP hosts registered in this configuration
     *
     * @return ArrayList<InetSocketAddress>
     */
    public ArrayList<InetSocketAddress> getHosts() {
        // The clone is shallow. Callers can change their list without affecting this
        // configuration, but the InetSocketAddress elements are immutable and shared.
        return (ArrayList<InetSocketAddress>) hosts.clone();
    }

    /**
     * Sets whether or not the server is set to "custom" mode.
     */
    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    /**
     * Returns whether or not we have enough information to be an entire LDAP configuration
     * password is not required
     *
     * @return boolean
     */
    public boolean isComplete() {
        if (getBaseDN() == null) {
            return false;
        }
        if (getBindDN() == null) {
            return false;
        }
        // A configuration with no hosts is incomplete. Hosts can only be added, never removed.
        if (hosts.size() <= 0) {
            return false;
        }
        // A custom configuration never counts as complete, even when base DN, bind DN and at least
        // one host are all set. The password is never checked here.
        if (isCustom()) {
            return false;
        }

        return true;
    }

}
