/*
 * Holds one host's attachment settings together with the volume group IDs and SCSI host ports that
 * belong to it. The protected constructor sets the settings; ports are then added with
 * addSCSIHostPort and groups with addVolumeGroup or setVolumeGroup. setVolumeGroup replaces the
 * first group and passes the new ID to the ports already held, so ports added later keep whatever
 * group they had. getIdentifier builds a key from the host name, host type, fabric topology,
 * distinct port WWPN count and port group number. Both vectors are handed out directly by their
 * getters, so a caller's changes to them change this object.
 */
package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.option.config.NIHostPortType;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class encapsulates host attachment information, which is
 * presented as VolumeGroups mapped to the SCSI host ports of a host.
 */

public class NIImageHostAttachment implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String hostName;
    private String portProfile;
    private String hostTypeString;
    private int logicalBlockSize;
    private int addressDiscovery; 
    private com.ibm.storage.ess.ni.option.config.NIFabricTopology attachingPortTopology;
    private NIHostType hostType;
    private NIHostPortType portType;
    private int portGroupNumber;
    
    /**
     * Topology labels that getIdentifier puts into the identifier string.
     */
    protected final static String FC_AL = "Fc_Al";
    protected final static String FC_SF = "Fc_Sf";
    protected final static String Unknown = "Unknown";

    /**
     * The NIVolumeGroupID's of this host attachment.
     */
    private Vector volumeGroups;

    /**
     * The SCSI host ports that compose this host.
     */
    private Vector vecSCSIHostPorts;

    /**
     * Both vectors start empty, so getVolumeGroup returns null until a group is set or added.
     */
    protected NIImageHostAttachment(String hostName,
                                 String portProfile,
                                 String hostTypeString, 
                                 int    logicalBlockSize,
                                 int    addressDiscovery,
                                 com.ibm.storage.ess.ni.option.config.NIFabricTopology attachingPortTopology,
                                 NIHostType hostType,
                                 NIHostPortType portType,
                                 int portGroupNumber) 
    {
        this.hostName = hostName;
        this.portProfile = portProfile; 
        this.hostTypeString = hostTypeString ; 
        this.logicalBlockSize = logicalBlockSize; 
        this.addressDiscovery = addressDiscovery;  
        this.attachingPortTopology = attachingPortTopology;
        this.hostType = hostType;
        this.portType = portType;
        this.portGroupNumber = portGroupNumber;
        this.volumeGroups = new Vector();
        this.vecSCSIHostPorts = new Vector();
    }

    public String getHostName() {return this.hostName;}
    public String getPortProfile() {return this.portProfile;}
    public String getHostTypeString() {return this.hostTypeString;}
    public int getLogicalBlockSize() {return this.logicalBlockSize;}
    public int getAddressDiscovery() {return this.addressDiscovery;} 
    public com.ibm.storage.ess.ni.option.config.NIFabricTopology getAttachingPortTopology() {return this.attachingPortTopology;}
    public NIHostType getHostType() {return this.hostType;}
    public NIHostPortType getHostPortType() {return this.portType;}
    public int getPortGroupNumber() {return this.portGroupNumber;}

    /**
     * 
     * @return the first VolumeGroupID of this host, or null if there is none.
     */
    public NIVolumeGroupID getVolumeGroup() 
    {
        // Only element 0 counts as "the" volume group; later entries are ignored here.
        if(this.volumeGroups.size() > 0) {
            return ((NIVolumeGroupID)this.volumeGroups.get(0));
        }
        else return(null);
    }

    /**
     * Returns the internal Vector itself, so adding to or removing from it changes this
     * attachment.
     */
    public Vector getVolumeGroups() 
    {
        return(this.volumeGroups);
    }

    public void setVolumeGroup(NIVolumeGroupID volid) 
    {
        // Overwrites slot 0 instead of appending, so any groups beyond the first stay as they
        // were.
        if(this.volumeGroups.isEmpty()) {
            this.volumeGroups.add(volid);
        }
        else {
            this.volumeGroups.setElementAt(volid, 0);
        }

        // Only ports present at this moment are updated; the group list is changed first, then
        // each port.
        final int length = this.vecSCSIHostPorts.size();
        for(int k = 0; k < length; k++) 
        { 
            final NISCSIHostPort port = (NISCSIHostPort)this.vecSCSIHostPorts.get(k);
            //Now update the Port...
            port.setVolumeGroup(volid);
        }
    }

    /**
     * Skips a group already held (by equals), and since it appends, the first group only changes
     * when the list was empty.
     */
    protected void addVolumeGroup(NIVolumeGroupID volGroup)
    {
        if(!this.volumeGroups.contains(volGroup)) { this.volumeGroups.add(volGroup); }
    }

    /**
     * 
     * @return an identifier that is unique to this attachment
     */
    public String getIdentifier() 
    {
        String identifier = "";

        String fabricTopology;
        // A null topology fails both instanceof checks and is labelled Unknown.
        if(this.attachingPortTopology instanceof com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcp) {
            fabricTopology = FC_SF;
        }
        else if(this.attachingPortTopology instanceof com.ibm.storage.ess.ni.option.config.NIFabricTopologyFCArbitratedLoop) {
            fabricTopology = FC_AL;
        }
        else {
            fabricTopology = Unknown;
        }
        
        // Counts distinct WWPNs, so two ports with the same WWPN add one to the count.
        final Vector zonesVec = new Vector();
            
        for(int k = 0; k < this.vecSCSIHostPorts.size(); k++) {
            final NISCSIHostPort port = (NISCSIHostPort)this.vecSCSIHostPorts.elementAt(k);
            final String wwpnString = hexStringFromLong(port.getWWPN(), 16);
            if(!zonesVec.contains(wwpnString)) zonesVec.add(wwpnString);
        }

        // For host "h1", host type value T, an FCP topology, two distinct WWPNs and port group 3,
        // this gives "h1|T|Fc_Sf(2)_3"; hostType must be non-null.
        identifier = this.hostName + "|" + this.hostType.getHostType() + "|" + fabricTopology + "(" + zonesVec.size() + ")" + "_" + this.portGroupNumber;

        return(identifier);
    }

    /**
     * Left-pads Long.toHexString with zeros up to length, e.g. 255 with length 16 gives
     * "00000000000000ff"; a negative value already yields 16 digits, and a longer string is never
     * cut.
     */
    public static String hexStringFromLong(long val, int length) { 
        String temp = Long.toHexString(val);
        int counter = 0;
        while(temp.length() < length) {
            temp = "0" + temp;
            counter++;
        }
        return temp;
    }
    
    public Vector getSCSIHostPorts() {return this.vecSCSIHostPorts;}
    
    /**
     * Unlike addVolumeGroup, this does not check for duplicates.
     */
    protected void addSCSIHostPort(NISCSIHostPort hostPort) { 
        this.vecSCSIHostPorts.add(hostPort);
    }

    /**
     * Ports and host type are left out of this text.
     */
    public String toString() 
    {
        final StringBuffer sb = new StringBuffer();
        sb.append(" HostName: " + this.hostName);
        sb.append(" PortProfile: " + this.portProfile);
        sb.append(" HostTypeString: " + this.hostTypeString);
        sb.append(" LogicalBlockSize: " + this.logicalBlockSize);
        sb.append(" AddressDiscovery: " + this.addressDiscovery);
        sb.append(" AttachingPortTopology: " + this.attachingPortTopology);
        sb.append(" PortType: " + this.portType);
        sb.append(" PortGroup: " + this.portGroupNumber);
        sb.append(" VolumeGroups: " + this.volumeGroups);

        return(sb.toString());
    }



}
