package com.ibm.csm.common.hw.base.svc;

import java.io.Serializable;

/**
 * Represents a virtual disk on the SVC.
 * 
 */
public class SVCVDisk implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * -1 marks a value that was never set.
	 */
	private int id = -1;
	private String name = null;
	private long capacity = -1;
	private String autoexpand = null;
	/**
	 * A grain size above zero is the only thing that marks a disk as space efficient; -1 and 0
	 * both mean it is not.
	 */
	private int grainsize = -1;

	public SVCVDisk(int id, String name, long capacity) {
		this.id = id;
		this.name = name;
		this.capacity = capacity;
	}
	
	public SVCVDisk(int id, String name, long capacity, String autoexpand, int grainsize) {
		this.id = id;
		this.name = name;
		this.capacity = capacity;
		this.autoexpand = autoexpand;
		setGrainsize(grainsize);
	}
	
	/**
	 * @return the id
	 */
	public int getID() {
		return id;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return the capacity
	 */
	public long getCapacity() {
		return capacity;
	}

	/**
	 * Sets the auto expand value, applicable only to space efficient VDisks 
	 * @param autoexpand
	 */
	public void setAutoexpand(String autoexpand) {
		this.autoexpand = autoexpand;
	}
	
	/**
	 * Gets the auto expand value, applicable only to space efficient VDisks
	 * @return the autoexpand
	 */
	public String getAutoexpand() {
		return autoexpand;
	}
	
	/**
	 * Returns if the VDisk is space efficient or not
	 * @return true="space efficient"
	 */
	public boolean isSpaceEfficient(){
		// Derived from grainsize alone; autoexpand plays no part.
		return (grainsize > 0);
	}

	/**
	 * Sets the grain size, applicable only to space efficient VDisks
	 * @param grainsize
	 */
	public void setGrainsize(int grainsize) {
		this.grainsize = grainsize;
	}

	/**
	 * Gets the grain size of a space efficient VDisk
	 * @return the grainsize
	 */
	public int getGrainsize() {
		return grainsize;
	}
	
	/**
	 * Identity rests on id alone; two disks with the same id but different names or capacities
	 * compare equal.
	 */
	public boolean equals(Object obj){
		if ( obj==null ) return false;
		if ( obj instanceof SVCVDisk ) {
			final SVCVDisk vdisk = (SVCVDisk)obj;
			return (this.getID()==vdisk.getID());
		}
		return false;
	}
	
	public int hashCode(){
		// consistent with equals, which compares only the id
		return this.getID();
	}
	
}
