package com.ibm.csm.common.options;

/**
 * Superclass for options which can only be turned on or off
 */
abstract public class BinarySessionOption extends Options {
	

	private static final long serialVersionUID = 4456033091970776830L;
	private boolean set=false;
	
	/**
	 * The flag is fixed at construction; there is no setter, so an instance is either on or off
	 * for its whole life.
	 */
	public BinarySessionOption(String sequenceName, boolean set) {
		
		super(sequenceName);
		this.set = set;
	}

	/**
	 * An option of the given name that applies to one sequence.
	 */
	public BinarySessionOption(String name, String sequenceName, boolean set) {
		super(name, sequenceName);
		this.set = set;
	}

	/**
	 * @return true if option is turned on
	 */
	public boolean isSet() {
		return set;
	}
	
	

	public String toString() {
		return getOptionsName() + "[" + getSequenceName() + "] = " + isSet();
	}
	
 

}
