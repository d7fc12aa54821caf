/*
 * Describes one supported host type: a name and description, plus a port profile, an address
 * discovery value and a logical size. The two-argument constructor fills the last three with
 * sentinel values (-1 and a fixed placeholder profile) so that callers can tell unset data from
 * real data; the five-argument constructor stores them as given. equals and hashCode compare the
 * same five fields, clone makes a field-by-field copy, and toString lists every field.
 */
package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.util.NICADeepCloneable;

import java.io.Serializable;

/**
 * NIHostType contains the value objects for a supported host type.
 *
 */

public class NIHostType implements Serializable, NICADeepCloneable, Cloneable
{
  private static final long serialVersionUID = 1L;

    /**
     * Both constructors copy the name and description with new String, which throws
     * NullPointerException on null, so these two fields are never null.
     */
    private String hostType;
    private String hostTypeDescription;
    private String portProfile;
    private int addressDiscovery;
    private int logicalSize;

    private final static int INVALID_NUMBER = -1;
    private final static String INVALID_PORT_PROFILE = "XXXXX";

    protected NIHostType(String hostType, String hostTypeDescription)
    {
        this.hostType = new String (hostType);
        this.hostTypeDescription = new String (hostTypeDescription);

        // Sentinels mark values that are unknown for this host type; callers compare against -1
        // and the placeholder profile.
        this.portProfile = NIHostType.INVALID_PORT_PROFILE;
        this.addressDiscovery = NIHostType.INVALID_NUMBER;
        this.logicalSize = NIHostType.INVALID_NUMBER;
    }

    protected NIHostType(String hostType, String hostTypeDescription, String portProfile,
                         int addressDiscovery, int logicalSize )
    {
        this.hostType = new String (hostType);
        this.hostTypeDescription = new String (hostTypeDescription);
        // Unlike the name and description, the profile is stored as given and may be null;
        // hashCode treats a null profile as 0.
        this.portProfile = portProfile;
        this.addressDiscovery = addressDiscovery;
        this.logicalSize = logicalSize;

    }

    public String getHostType()
    {
        return this.hostType;
    }

    public String getHostTypeDescription()
    {
        return this.hostTypeDescription;
    }

    public String getPortProfile()
    {
        return this.portProfile;
    }

    public int getAddressDiscovery()
    {
        return this.addressDiscovery;
    }

    public int getLogicalSize()
    {
        return this.logicalSize;
    }

    /**
     * Because the class implements Cloneable, Object.clone copies all five fields, sharing the
     * immutable strings; the catch branch would return null.
     */
    public synchronized Object clone()
    {
        NIHostType clonedResource = null;

        try
        {
            clonedResource = (NIHostType)super.clone();
        }
        catch (CloneNotSupportedException ce)
        {

            ce.printStackTrace(System.err);
        }

        return clonedResource;
    }

    public boolean equals (Object o)
    {


        // The argument must be a non-null NIHostType; anything else throws ClassCastException or
        // NullPointerException. hashCode uses the same fields, so equal objects hash alike.
        if      (
                 this.getHostType().equals(((NIHostType) o).getHostType())
                 && this.getHostTypeDescription().equals(((NIHostType) o).getHostTypeDescription() )
                 && this.getPortProfile().equals(((NIHostType) o).getPortProfile())
                 && this.getAddressDiscovery() == ((NIHostType) o).getAddressDiscovery()
                 && this.getLogicalSize() == ((NIHostType) o).getLogicalSize()
                )

        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Combines the same fields that equals compares, each step multiplying by 31, so objects that
     * are equal always hash alike; for example, two objects differing only by 1 in logicalSize get
     * hash codes 1 apart.
     */
    public int hashCode()
    {
        int result = hostType.hashCode();
        result = 31 * result + hostTypeDescription.hashCode();
        result = 31 * result + (portProfile == null ? 0 : portProfile.hashCode());
        result = 31 * result + addressDiscovery;
        result = 31 * result + logicalSize;
        return result;
    }

    /**
     * Sentinel values print as -1 and the placeholder profile, which shows in traces that the
     * short constructor built the object.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(" HostType: " + hostType);
        buffer.append(" HostTypeDescription: " + hostTypeDescription);
        buffer.append(" PortProfile: " + portProfile );
        buffer.append(" AddressDiscovery: " + addressDiscovery );
        buffer.append(" LogicalSize: " + logicalSize );

        return buffer.toString();
    }

}
