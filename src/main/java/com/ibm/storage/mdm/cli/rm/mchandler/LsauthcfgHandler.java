/*
 * Lists the directory authentication configuration as one output row per configured host.
 * lsauthcfg fetches the configuration through the user management proxy and throws with the
 * result's message when the fetch is unsuccessful. Otherwise it hands each host address, together
 * with the shared configuration, to buildMetaInstance. The first host is labelled primary and
 * every later host failover. A CSMException from the proxy becomes the common CLI exception
 * carrying a timestamp and the exception message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.ldap.LDAPConfiguration;
import com.ibm.csm.common.ldap.LDAPConfigurationResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;

/**
 *This class is the meta class handler for Remote Mirror lsauthcfg command.
 *
 */
public class LsauthcfgHandler extends RmMetaClassHandler {
    
    //All name-value pairs to output:
    private static final String HOSTNAME = "server";
    /**
     * Output column names, passed to createMetaInstance as the keys in alternating key and value
     * pairs.
     */
    private static final String PORT = "port";
    private static final String TYPE = "type";
    private static final String ROLE = "role"; //Primary or Failover
    private static final String BIND = "binddn";
    private static final String BASE = "basedn";
    private static final String USERNAME = "username";
    private static final String DOMAIN = "domain";
    private static final String CUSTOM = "CUSTOM";
    
    private static final String META_CLASS_NAME = "RM_Lsauthcfg";

    //for TYPE value:
    private final static String ACTIVE_DIR = "Active Directory";  
    private final static String LDAP = "LDAP";
    //for ROLE value:
    private static final String PRIMARY = "Primary";
    private static final String FAILOVER = "Failover";
    private static final String YES = "Yes";
    private static final String NO = "No";
    

    /**
     * Default constructor.
     */
    public LsauthcfgHandler() {
        super(META_CLASS_NAME);
    }

    /**
     * Returns one row per host in the order getHosts gives them. The parms and options arguments
     * are not read.
     */
    public MetaInstance[] lsauthcfg(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> parms, String[] options)
    throws MetaProcessException {
        final String METHOD_NAME = "lsauthcfg";
        CSMCLILog.log.entry(this, METHOD_NAME);
        
        Collection<MetaInstance> returnValues = new ArrayList<MetaInstance>();

        UserMgrInterface userMgr = null;

        try {

            userMgr = getRmGlobal().getUserManagementProxy();

            LDAPConfigurationResult configResult = userMgr.getLDAPConfiguration();
            // An unsuccessful result is turned into the thrown exception, so no rows are returned
            // in that case.
            if(!configResult.isSuccessful()) {
                CSMCLILog.log.trace(this, METHOD_NAME, "no configuration was found");
                
                throw getRmMetaProcessException(mm, configResult);
            } else {
                LDAPConfiguration config = configResult.getConfiguration();
                ArrayList<InetSocketAddress> addresses = config.getHosts();
                // Only the first loop pass sees true. For hosts A, B and C the roles come out
                // Primary, Failover and Failover.
                boolean primary = true;
                for (InetSocketAddress addr : addresses) {
                    MetaInstance mi = buildMetaInstance(mm, mc, config, addr, primary);
                    returnValues.add(mi);
                    if (primary) {
                        primary = false;
                    }
                }
            }
        } catch (CSMException ce) {
            CSMCLILog.log.exception(this, METHOD_NAME, ce);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
                    RmGlobal.getTimestamp(), ce.getMessage()
            }
            );
        }
                
        // Builds the result array in the collection's insertion order, which is the host order.
        MetaInstance[] rval = returnValues.toArray(new MetaInstance[returnValues.size()]);
        CSMCLILog.log.exit(this, METHOD_NAME, Arrays.toString(rval));
        return rval;
    }
    
    /**
     * Builds one row from the settings shared by all hosts, plus this host's name, port and role.
     * The type column comes from isLdap alone.
     */
    protected MetaInstance buildMetaInstance(MetaMethod mm, MetaClass mc, LDAPConfiguration config, InetSocketAddress addr, boolean isPrimary)
            throws MetaProcessException {
        //build a new meta instance from the configuration and address: 
        String type = config.isLdap() ? LDAP : ACTIVE_DIR;
        String role = isPrimary ? PRIMARY : FAILOVER;
        
        // InetSocketAddress.getHostName may perform a reverse lookup when the address was created
        // from an IP.
        String hostname = addr.getHostName();
        int portAsInt = addr.getPort();
        
        // The registry forms of the bind and base DN are output for every configuration type.
        String bindDN = config.getBindDNForRegistry();
        String baseDN = config.getBaseDNForRegistry();
        
        //Active Directory-specific: 
        String username = config.isActiveDirectory() ? config.getBindDN() : null;
        String domain = config.isActiveDirectory() ? config.getBaseDN() : null;
        
        // Username and domain stay null unless the configuration is Active Directory. In that case
        // they reuse the plain bind DN and base DN.
        String custom = config.isCustom() ? YES : NO; 
        
        String port;
        // A port below 1 prints as an empty column. For example, 0 gives "" and 389 gives "389".
        if (portAsInt < 1) {
            port = "";
        } else {
            port = Integer.toString(portAsInt);
        }
          
        // The array holds nine key and value pairs. Null username and domain values are passed
        // through unchanged.
        return createMetaInstance(mc, new String[] {
                HOSTNAME, hostname,
                PORT, port,
                ROLE, role,
                TYPE, type,
                BIND, bindDN,
                BASE, baseDN,
                USERNAME, username,
                DOMAIN, domain,
                CUSTOM, custom
        }
        ); 
    }
}
