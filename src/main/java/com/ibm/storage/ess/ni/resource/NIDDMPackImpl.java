/*
 * Describes a group of disks by capacity, rotational speed, quantity and disk class, and orders
 * groups by capacity and then speed. Capacity and speed are fixed once constructed, while quantity
 * and disk class have setters that call addChangedMethod before assigning. Deserialization adjusts
 * disk class after the fields are restored.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIDDMPack;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

import java.io.IOException;
import java.io.ObjectInputStream;

public class NIDDMPackImpl extends NIResourceImpl implements NIDDMPack,
		Comparable {

	private static final long serialVersionUID = 1L;

	protected double capacity;
	protected double rpm;
	protected int quantity;
	/**
	 * Stays -1 when the no-argument constructor is used; the four-argument constructor overwrites
	 * it.
	 */
	protected int diskClass = -1;

	public NIDDMPackImpl(double capacity, double rpm, int quantity,
			int diskClass) {
		this.capacity = capacity;
		this.rpm = rpm;
		this.quantity = quantity;
		this.diskClass = diskClass;
	}

	public NIDDMPackImpl() {
	}

	/*
	 * NIDDMPack
	 */

	public double getCapacity() {
		return capacity;
	}

	public double getRPM() {
		return rpm;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getDiskClass() {
		return diskClass;
	}

	public void setQuantity(int quantity) {
		this.addChangedMethod("setQuantity");
		this.quantity = quantity;
	}

	public void setDiskClass(int diskClass) {
		this.addChangedMethod("setDiskClass");
		this.diskClass = diskClass;
	}

	/*
	 * This object has no ID; always returns null.
	 */
	@Override
	public NIResourceID getID() {
		return null;
	}

	/**
	 * Casts without a check, so an argument that is not an NIDDMPack throws ClassCastException.
	 * The double differences are truncated to int: capacities 300.0 and 146.0 give 154, which is
	 * positive, while 146.7 and 146.0 give 0, so rpm decides the order.
	 */
	public int compareTo(Object o) {
		NIDDMPack p = (NIDDMPack) o;

		int diff = (int) (capacity - p.getCapacity());

		if (diff == 0) {
			diff = (int) (rpm - p.getRPM());
		}

		return diff;
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Must run first so that diskClass holds the value from the stream before it is checked.
		in.defaultReadObject();
		// a deserialized disk class of 0 is replaced by 1
		if (diskClass == 0) {
			diskClass = 1;
		}
	}

	public String toString() {
		StringBuffer sbuf = new StringBuffer("NIDDMPack: [");
		sbuf.append("capacity = " + this.capacity + ", ");
		sbuf.append("rpm = " + this.rpm + ", ");
		sbuf.append("quantity = " + this.quantity + ", ");
		sbuf.append("diskClass = " + this.diskClass + "]");

		return sbuf.toString();
	}

}
