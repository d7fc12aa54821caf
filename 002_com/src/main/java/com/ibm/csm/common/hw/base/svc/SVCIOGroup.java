package com.ibm.csm.common.hw.base.svc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The I/O group's vdisk list is guarded by synchronizing on the list itself during lookups.
 */
public class SVCIOGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String IOGROUP_0_NAME = "io_grp0";

    public static final String IOGROUP_1_NAME = "io_grp1";

    public static final String IOGROUP_2_NAME = "io_grp2";

    public static final String IOGROUP_3_NAME = "io_grp3";

    public static final String RECOVERY_IOGROUP_NAME = "recovery_io_grp";

    /** ID of the I/O Group */
    private int id;

    /** Name of the I/O Group */
    private String name;

    /** Number of nodes in this I/O Group */
    private int nodeCount = 2;

    /** Number of vdisks in this I/O Group */
    private int vdiskCount;

    /** Number of hosts visible by this I/O Group */
    private int hostCount;

    /** List of vdisks in this I/O Group */
    private ArrayList vdisks = new ArrayList();

    /**
     * Construct SVCIOGroup object with specific values.
     * 
     * @param id
     *            The I/O Group ID
     * @param name
     *            The CLI I/O Group name, io_grp0..3 or recovery_io_grp
     * @param nodeCount
     *            Count of the nodes in the I/O Group
     * @param vdiskCount
     *            Count of the vdisks in the I/O Group
     * @param hostCount
     *            Count of the hosts visible by the I/O Group
     */
    public SVCIOGroup(int id, String name, int nodeCount, int vdiskCount, int hostCount) {
        setID(id);
        setName(name);
        setNodeCount(nodeCount);
        setVDiskCount(vdiskCount);
        setHostCount(hostCount);
    } // end constructor

    /**
     * get the ID of the SVCIOGroup
     * 
     * @return the id of the SVC ID Group
     */
    public int getID() {
        return id;
    }

    /**
     * sets the ID of the SVCIOGroup
     * 
     */
    public void setID(int id) {
        this.id = id;
    }

    /**
     * get the name of the SVCIOGroup
     * 
     * @return name the name of the SVCIOGroup
     */
    public String getName() {
        return name;
    }

    /**
     * sets the name of the SVCIOGroup
     * 
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * get the node count of the SVCIOGroup
     * 
     * @return the node count of the SVCIOGroup
     */
    public int getNodeCount() {
        return nodeCount;
    }

    /**
     * sets the node count of the SVCIOGroup
     * 
     */
    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

    /**
     * get the vdisk count of the SVCIOGroup
     * 
     * @return the vdisk count of the SVCIOGroup
     */
    public int getVDiskCount() {
        return vdiskCount;
    }

    /**
     * sets the vdisk count of the SVCIOGroup
     * 
     */
    public void setVDiskCount(int vdiskCount) {
        this.vdiskCount = vdiskCount;
    }

    /**
     * get the host count of the SVCIOGroup
     * 
     * @return the host count of the SVCIOGroup
     */
    public int getHostCount() {
        return hostCount;
    }

    /**
     * sets the host count of the SVCIOGroup
     * 
     */
    public void setHostCount(int hostCount) {
        this.hostCount = hostCount;
    }

    /**
     * Returns a collecton of the VDisks in this IO Group.
     * 
     * @return returns a <code>Collection </code> of SVCVDisk objects in the IO Group
     */
    public Collection getVDisks() {
        // Returns the live list rather than a copy, so callers that modify it must take the same
        // lock the lookups use.
        return vdisks;
    }

    /**
     * Returns a SVCVDisk associated with this IO Group given its name.
     * 
     * @param vdiskName
     *            The name of the vdisk to return
     * @return SVCVDisk if found, otherwise null
     */
    public SVCVDisk getVDiskByName(final String vdiskName) {
        if (vdisks == null)
            return null;
        // Null or empty names return null without scanning the list.
        if (vdiskName == null || "".equals(vdiskName))
            return null;
        synchronized (vdisks) {
            for (Iterator<SVCVDisk> iter = vdisks.iterator(); iter.hasNext();) {
                SVCVDisk vdisk = iter.next();
                // Names are compared case-insensitively; a vdisk with a null name would throw
                // here.
                if (vdisk.getName().equalsIgnoreCase(vdiskName))
                    return vdisk;
            } // end for loop
        } // end synchronized
        return null;
    } // end getVDisk(String)

    /**
     * Returns the SVCVDisk associated with this IO Group given the ID of the SVCVDisk
     * 
     * @param vdiskID
     *            The ID of the vdisk to search for
     * @return SVCVDisk if found, otherwise null
     */
    public SVCVDisk getVDiskByID(int vdiskID) {
        if (vdisks == null)
            return null;
        // Negative IDs are treated as not found.
        if (vdiskID < 0)
            return null;
        synchronized (vdisks) {
            for (Iterator<SVCVDisk> iter = vdisks.iterator(); iter.hasNext();) {
                SVCVDisk vdisk = iter.next();
                if (vdisk.getID() == vdiskID)
                    return vdisk;
            } // end for loop
        } // end synchronized
        return null;
    } // end getVDisk(int)

    /**
     * Return whether or not this IO Group contains the vdisk with the same id as the specified vdisk.
     * 
     * @param anotherVDisk
     *            The vdisk to look for in the group
     * @return boolean true if specified vdisk is in group
     */
    public boolean containsVDisk(SVCVDisk anotherVDisk) {
        if (anotherVDisk == null)
            return false;
        // Membership is decided by ID alone, not by name.
        return getVDiskByID(anotherVDisk.getID()) != null;
    } // end containsVDisk(SVCVDisk)

    @Override
    public int hashCode() {
        // Hashes only the ID, which keeps it consistent with equals since equal groups share an
        // ID.
        Integer id = new Integer(getID());
        return id.toString().hashCode();
    } // end hashCode()

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SVCIOGroup)) {
            return false;
        } else {
            SVCIOGroup anotherIOGroup = (SVCIOGroup) o;
            // Equality needs the same ID and a case-insensitive name match; a null name on this
            // object throws a NullPointerException.
            return ((getID() == anotherIOGroup.getID()) && getName().equalsIgnoreCase(anotherIOGroup.getName()));
        } // end instanceof check
    } // end equals(Object)       

}
