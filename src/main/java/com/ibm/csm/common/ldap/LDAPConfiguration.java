package com.ibm.csm.common.ldap;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * This class is a structure to configure the connection,
 * authentication, and communication with an LDAP server.
 */
public class LDAPConfiguration implements Serializable
{
    private static final long serialVersionUID = 4353577142977083199L;

    private boolean isActiveDirectory = false;
    private boolean ssl = false;
    private boolean custom = false;
    private boolean fullBindDN = false;
    
    private String bindDN = null;
    private String baseDN = null;
    private String password = null;

    ArrayList<InetSocketAddress> hosts = null;

   
    /**
     * Constructs an object to configure the access to an LDAP server.
     */    
    public LDAPConfiguration()
    {
        hosts = new ArrayList <InetSocketAddress>();
    }

    /**
     * Set LDAP registry type to non-Microsoft Active Directory.
     */ 
    public void setLdap()
    {
        isActiveDirectory = false;
    }

    /**
     * Set ActiveDirectory registry type to Microsoft ActiveDirectory.
     */ 
    public void setActiveDirectory()
    {
        isActiveDirectory = true;
    }

    /**
     * @return True if the LDAP registry type is non-Microsoft Active Directory
     */ 
    public boolean isLdap()
    {
        return !isActiveDirectory;
    }

    /**
     * @return True if the LDAP registry type is Microsoft ActiveDirectory
     */ 
    public boolean isActiveDirectory()
    {
        return isActiveDirectory;
    }

    /**
     * @return true if this is a custom configuration.
     */ 
    public boolean isCustom()
    {
        return custom;
    }

            
    /**
     * @return The bind DN.
     */
    public String getBindDN()
    {
        return bindDN;
    }

    /**
     * Returns the bindDN used for user registry purposes.  If the bindDN
     * is a full DN (it contains an unescaped equals sign), it is returned
     * unchanged.  If this is an Active Directory configuration with a
     * baseDNForRegistry, the bindDN is treated as a short name and combined
     * with the baseDNForRegistry.  Otherwise this is equivalent to getBindDN().
     * @return String the bindDN for the registry
     * 
     */
    public String getBindDNForRegistry()
    {
        // A bind DN with an unescaped equals sign is taken as already complete and is never
        // combined with the base DN, even for Active Directory.
        if(fullBindDN)
            return bindDN;
        // Only an Active Directory configuration with a base DN turns a short name into a full DN.
        // A plain LDAP configuration returns the bind DN exactly as it was set.
        if(isActiveDirectory && getBaseDNForRegistry() != null)
        {
            return generateBindDNForRegistry(getBindDN());
        }
        return bindDN;
    }


    /**
     * Builds the DN as "cn=" + name + "," + base DN. With name "admin" and base DN
     * "dc=example,dc=com" the result is "cn=admin,dc=example,dc=com". The name is inserted without
     * escaping.
     */
    public String generateBindDNForRegistry(String name)
    {
        /*
         * Forms the full DN, concatenating the short name with the base DN.
         */
        String path = "";
        // With no base DN, path stays empty and the result ends in a trailing comma, for example
        // "cn=admin,".
        if (getBaseDNForRegistry() != null)
        {
            path = getBaseDNForRegistry();
        }
        return "cn=" + name + "," + path;
    }

    /**
     * Set the bind DN.
     * @param bindDN the bindDN to set
     */
    public void setBindDN(String bindDN)
    {
        this.bindDN = bindDN;
        // The fullBindDN flag is only recomputed here, so bindDN must always be assigned through
        // this setter to keep the flag in step with the value.
        checkIfEscapedBindDN();
    }

    /**
     * Checks whether the bindDN is a full DN, i.e. contains an
     * equals sign that is not escaped with a backslash.
     */
    private void checkIfEscapedBindDN()
    {
        if(bindDN == null)
        {
            fullBindDN = false;
            return;
        }
        // Scans left to right for an equals sign that is not escaped. For "a\=b" the result is
        // false, while "cn=a" gives true.
        for(int i =0; i<bindDN.length(); i++)
        {
            if(bindDN.charAt(i) == '\\')
            {
                // Skips the character after a backslash, so an escaped equals sign does not count.
                // A trailing backslash just ends the loop.
                i++;
            }
            else if(bindDN.charAt(i) == '=')
            {
                fullBindDN = true;
                return;
            }
        }
        fullBindDN = false;
    }

    /**
     * @return the baseDN
     */
    public String getBaseDN()
    {
        return baseDN;
    }

    /**
     * @return the base DN used for registry purposes.
     */
    public String getBaseDNForRegistry()
    {
        return baseDN;
    }

    /**
     * @param baseDNForRegistry the baseDNForRegistry to set
     */
    public void setBaseDN(String baseDNForRegistry)
    {
        this.baseDN = baseDNForRegistry;
    }

    /**
     * @return the password
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Retrieve the current setting for isSsl.
     */
    public boolean isSsl()
    {
        return ssl;
    }

    /**
     *  @param ssl the ssl to set
     */
    public void setSsl(boolean ssl)
    {
        this.ssl = ssl;
    }

    /**
     * @param hostname
     * @param port 
     */
    public void addHost(String hostname, int port)
    {
        // The address is stored unresolved, so no DNS lookup happens here. An unknown host is only
        // noticed when a connection is attempted.
        InetSocketAddress host = InetSocketAddress.createUnresolved(hostname,port);
        hosts.add(host);
    }

    /**
     * @return The list of hosts to be contacted for 
     * the purpose of connecting to an LDAP or Active Directory
     * server.
     */
    public ArrayList<InetSocketAddress> getHosts()
    {
        // Returns a shallow copy, so callers cannot add or remove hosts in this configuration
        // through the returned list.
        return (ArrayList<InetSocketAddress>) hosts.clone();
    }


    /**
     * @param custom
     */
    public void setCustom(boolean custom)
    {
        this.custom = custom;
    }

    /**
     * @return True if every required field has been set and the configuration is not custom.
     */
    public boolean isComplete()
    {
        // The password is not checked here, so a configuration can count as complete without one.
        if (getBaseDN() == null)
        {
            return false;
        }
        if (getBindDN() == null)
        {
            return false;
        }
        if (hosts.size() <= 0)
        {
            return false;
        }
        // A custom configuration is never reported as complete, whatever fields are set.
        if (isCustom())
        {
            return false;
        }

        return true;
    }

    /**
     * @return String representation of the configuration.
     */
    @Override
    public String toString ()
    {
        // The password is deliberately left out of this text.
        String s = "LdapConfiguration:" + "\n";
        s += "custom = " + isCustom() + "\n";
        s += "isActiveDirectory = " + isActiveDirectory() + "\n";
        s += "isSsl = " + isSsl() + "\n";
        s += "baseDn = " + getBaseDN() + "\n";        
        s += "bindDN = " + getBindDN() + "\n";
        if (hosts != null)
        {
            s += "Hosts:" + "\n";
            // Iterates over a copy of the list. The null check below allows for null entries in
            // that copy.
            for (InetSocketAddress addr : getHosts())
            {
                if (addr != null)
                {
                    s += "\thost: " + addr.toString() + "\n";                    
                }
            }
        }
        s += "isComplete = " + isComplete();

        return s;
    }
}
