/*
 * Base for typesafe option constants: at construction each subclass instance registers itself in a
 * static index, keyed first by its class string and then by option name. readResolve uses that
 * index to replace a deserialized option with the registered instance, which keeps one object per
 * name. Because equals is not overridden, CmdFlags can compare options in its HashSet by identity.
 */
package com.ibm.csm.common.policy.flags;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class CmdFlagOption implements Serializable {
	
	private static final long serialVersionUID = 6029768383622764259L;

	// separate static map to hold options, keyed by class name
	private static final transient Map FLAG_OPTIONS_MASTER_INDEX = new HashMap();
	
	// the name of the option
	private final String optionName;

	// Hardware flag options
	private final transient int [] hwOption;
	
	private final String text;
    
    protected CmdFlagOption(String optionName, int [] hwOption, String text) {
        
     	if (optionName == null){
    		throw new NullPointerException("The CmdFlagOption optionName cannot be null.");
    	}
 
    	// The key is getClass().toString(), so each concrete subclass has its own namespace and
    	// the same name may appear in two subclasses.
    	Map perClassFlagOptions = (Map)FLAG_OPTIONS_MASTER_INDEX.get(this.getClass().toString());
        		
    	if ( perClassFlagOptions == null ){
 			perClassFlagOptions = new HashMap();
    		FLAG_OPTIONS_MASTER_INDEX.put(this.getClass().toString(), perClassFlagOptions);
    	}
        		
    	// A second option with the same name in the same subclass throws before any field is set
    	// or the map is changed.
    	if (perClassFlagOptions.containsKey(optionName)){
    		throw new IllegalArgumentException("This CmdFlagOption optionName already exists.");
    	}
    	this.optionName = optionName;
    	this.hwOption = hwOption;
    	this.text = text;
    	
    	perClassFlagOptions.put(optionName, this);
}
	
	protected static CmdFlagOption lookup(String classname, String optionName) {

		return (CmdFlagOption) ((Map)FLAG_OPTIONS_MASTER_INDEX.get(classname)).get(optionName);

	}

	/**
	 * Return the unique instance of the enumerated type
	 */
	protected Object readResolve() throws ObjectStreamException{

		// The hardware codes are transient and come back unset after deserialization; returning
		// the registered instance restores them. The subclass must already have built its options
		// in this JVM, since lookup reads its map directly.
		CmdFlagOption constant = lookup(this.getClass().toString(), this.getOptionName());
		
		if (constant == null){
			throw new RuntimeException("Constant not found for: " + this.getOptionName());
		}
		return constant;
	}

	public final String toString() {
		return this.optionName;
	}

	/**
	 * @return the optionName
	 */
	public final String getOptionName() {
		return optionName;
	}

	/**
	 * @return the hwOption
	 */
	public final int[] getHwOptionCodes() {
		return hwOption;
	}

	/**
	 * @return the text
	 */
	public final String getText() {
		return text;
	}
	
	public static CmdFlags getCmdFlagsWithNoOptions() {
		return new CmdFlags();
	}

}
