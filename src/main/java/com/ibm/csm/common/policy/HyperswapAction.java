package com.ibm.csm.common.policy;

/**
 * Hyperswap action. It names the step or command and the master alias (sequence) to swap on, with
 * an optional force flag.
 */
public class HyperswapAction extends Action {

	private static final long serialVersionUID = 2L;
	
	//step names
	public static final String LOAD_TEST = "LOAD_TEST";
	public static final String LOAD_ASYNC = "LOAD_ASYNC";
	public static final String LOAD = "LOAD";
	public static final String RELOAD = "RELOAD";
	public static final String PURGE = "Purge Action";
	public static final String CRITICAL_PURGE = "CRITICAL_PURGE";
	public static final String SUSPEND = "SUSPEND";
	
	public static final String HYPERSWAP_CMD = "hyperswap";
	public static final String ENABLE_HYPERSWAP = "ENABLE_HYPERSWAP";
	public static final String DISABLE_HYPERSWAP = "DISABLE_HYPERSWAP";
	public static final String MODE_ACTIVATED = "MODE_ACTIVATED";
	
	//messages
	public static final String IOS_DISCONNECT = "IOS_DISCONNECTED";
	public static final String IOS_RECONNECT = "IOS_RECONNECTED";
	
	//Codes that tell which hyperswap modes are enabled.
	public static final String HSCMDAVAILABLE = "[hscmdavail]";
	public static final String HSCAPABLE = "[hscapable]";
	/**
	 * Matches any one bracketed mode code: the two constants above, or "[disconnected]".
	 */
	public static final String HYPERSWAP_MODES_REGEX = "(\\[hscmdavail\\])|(\\[hscapable\\])|(\\[disconnected\\])";
	
	private String name;
	private String sequenceName;
	private boolean force = false;
	private boolean ignoreErrors = false;

	/** Marks errors of this action as ignored, so they do not fail the operation. */
	public void setIgnoreErrors() {
		this.ignoreErrors = true;
	}

	public boolean isIgnoreErrors() {
		return ignoreErrors;
	}
	
	/**
	 * Hyperswap on a master alias: ie H1-S1
	 * @param name
	 * @param masterAlias
	 */
	public HyperswapAction(String name, String masterAlias){
		// Force defaults to false.
		this(name, masterAlias, false);
	}

	/**
	 * Hyperswap on a master alias
	 * @param name
	 * @param masterAlias
	 * @param force
	 */
	public HyperswapAction(String name, String masterAlias, boolean force){
		this.setName(name);
		this.setSequenceName(masterAlias);
		this.setForce(force);
	}
	
	/**
	 * This leaves the sequence name null until on() sets it.
	 */
	public HyperswapAction(String name){
		this.setName(name);
	}
	
	private void setName(String name){
		this.name = name;
	}
	
	private void setSequenceName(String sn){
		this.sequenceName = sn;
	}
	
	private void setForce(boolean f){
		this.force = f;
	}
	
	public String getName(){
		return this.name;
	}
	
	/**
	 * Get the name of the sequence to hyperswap to
	 * @return -- rc	the sequence name to swap to
	 */
	public String getSequenceName(){
		return this.sequenceName;
	}
	
	public boolean isForce(){
		return this.force;
	}

	/**
	 * Fluent setter. It changes this instance and returns it, so new
	 * HyperswapAction(n).on("H1-S1") works.
	 */
	public HyperswapAction on(String sequenceName){
		this.setSequenceName(sequenceName);
		
		return this;
	}
		
}
