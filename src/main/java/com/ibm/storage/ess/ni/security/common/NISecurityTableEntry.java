/*
 * Holds the serializable security settings: the failed-login limit, the days to expiry, whether
 * the local repository is used, an LDAP configuration, and flags for HMC sync and password
 * hashing. A version string travels with each entry. readObject upgrades entries marked with the
 * older version by setting the sync flag true and the hashed flag false, then stamping the newer
 * version. clone copies the LDAP configuration too, so a clone can be changed without touching the
 * original's LDAP object.
 */
package com.ibm.storage.ess.ni.security.common;

import java.io.IOException;
import java.io.Serializable;

public class NISecurityTableEntry implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    private int maxFailedLogins;
    private int daysToExpire;
    private boolean localRepositoryUsed;
    /**
     * New entries start at the newer version. On deserialization this initializer does not run, so
     * the stored value is used and readObject then checks it.
     */
    private String version = VERSION_1_1_1_1_1_2;
    private static final String VERSION_1_1_1_1_1_1 = "1.1.1.1.1.1";
    private static final String VERSION_1_1_1_1_1_2 = "1.1.1.1.1.2";

    private NILDAPConfiguration LDAPConfig;
    
    private boolean outOfSyncHMCs = true;
    private boolean pwdsHashed = false;

    public NISecurityTableEntry(int maxFailedLogins, int daysToExpire, boolean localRepositoryUsed, boolean outOfSyncHMCs, boolean pwdsHashed, NILDAPConfiguration LDAPConfig)
    {
        this.maxFailedLogins = maxFailedLogins;
        this.daysToExpire = daysToExpire; 
        this.localRepositoryUsed = localRepositoryUsed;
        this.LDAPConfig = LDAPConfig;
        this.outOfSyncHMCs = outOfSyncHMCs;
        this.pwdsHashed = pwdsHashed;
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
    {
    	in.defaultReadObject();
    	
    	// Entries written by the older version lack the sync and hashing state
    	if (version.equals(VERSION_1_1_1_1_1_1))
    	{
    		outOfSyncHMCs = true;
    		pwdsHashed = false;
    		// Stamping the newer version keeps the defaults from being applied again when this
    		// entry is written and read back later.
    		version = VERSION_1_1_1_1_1_2;
    	}
    }
    
    public void setMaxFailedLogins(int value)
    {
        maxFailedLogins = value;
    }

    public void setDaysToExpire(int value)
    {
        daysToExpire = value;
    }

    public void setRepositoryUsed(boolean value)
    {
        localRepositoryUsed = value;
    }

    public void setLDAPConfig(NILDAPConfiguration LDAPConfig)
    {
        this.LDAPConfig = LDAPConfig;
    }

    public void setOutOfSyncHMCs(boolean outOfSyncHMCs)
    {
    	this.outOfSyncHMCs = outOfSyncHMCs;
    }
    
    public void setPasswordsHashed(boolean pwdsHashed)
    {
    	this.pwdsHashed = pwdsHashed;
    }
    
    public int getMaxFailedLogins()
    {
        return maxFailedLogins;
    }

    public int getDaysToExpire()
    {
        return daysToExpire;
    }
    
    public boolean getRepositoryUsed()
    {
        return localRepositoryUsed;
    }

    public String getVersion()
    {
        return version;
    }

    public NILDAPConfiguration getLDAPConfig()
    {
        return LDAPConfig;
    }

    public boolean getOutOfSyncHMCs()
    {
    	return outOfSyncHMCs;
    }
    
    public boolean arePasswordsHashed()
    {
    	return pwdsHashed;
    }
    
    /**
     * Builds the copy through the constructor rather than super.clone. It deep-copies LDAPConfig
     * when one is present and passes null otherwise.
     */
    public Object clone()
    {
        NISecurityTableEntry securityTableEntry = new NISecurityTableEntry(maxFailedLogins, daysToExpire, localRepositoryUsed, outOfSyncHMCs, pwdsHashed, LDAPConfig != null ? (NILDAPConfiguration) LDAPConfig.clone() : null); 
        // The constructor always starts at the newer version, so without this line a clone of an
        // entry carrying any other version would report the wrong one.
        securityTableEntry.version = version;
        return securityTableEntry;
    }
}
