package com.ibm.csm.common.hw.events;

import java.io.Serializable;

public class ElementCatalogPopulationID implements Serializable {
	
	public static final int MAX_VALID_ID_VALUE = Integer.MAX_VALUE;
	public static final int MIN_VALID_ID_VALUE = 0;
	
	private static final long serialVersionUID = 1L;

	private int id;
	
	private String boxName;
	
	private boolean wasSuccessful = false;

	/**
	 * The argument is a copy, so the caller must store the result. Example: 5 gives 6, and
	 * Integer.MAX_VALUE overflows to a negative number and gives 0.
	 */
	public static int getNextEventNumber(int id) {
		id++;
		// check for it to roll-over
		if (id < 0) {
			id = 0;
		} else if (id > Integer.MAX_VALUE) {
			id = 0;
		}
		return id;
	}
	

	/**
	 * @param id the id
	 * @param boxName the box name
	 */
	public ElementCatalogPopulationID(int id, String boxName) {
		super();
		this.id = id;
		this.boxName = boxName;
	}

	/**
	 * @return the boxName
	 */
	public synchronized String getBoxName() {
		return boxName;
	}

	/**
	 * @param boxName
	 *            the boxName to set
	 */
	public synchronized void setBoxName(String boxName) {
		this.boxName = boxName;
	}

	/**
	 * @return the id
	 */
	public synchronized int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public synchronized void setId(int id) {
		this.id = id;
	}

	/**
	 * @param wasSuccessful whether the population was successful
	 */
	public synchronized void setWasSuccessful(boolean wasSuccessful) {
		this.wasSuccessful = wasSuccessful;
	}

	/**
	 * @return whether the population was successful
	 */
	public synchronized boolean wasSuccessful() {
		return this.wasSuccessful;
	}
	
	/**
	 * Format example: "ElementCatalogPopulationID(7, box1)". wasSuccessful is left out.
	 */
	@Override
	public String toString() {
		return new StringBuffer("ElementCatalogPopulationID(").append(this.id).append(", ").append(this.boxName).append(")").toString();
	}
	
	
}
