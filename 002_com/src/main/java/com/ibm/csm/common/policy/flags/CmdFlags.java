package com.ibm.csm.common.policy.flags;

import com.ibm.csm.common.RMUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Per-command options and settings; clone gives a copy with its own option set and parameter
 * table.
 */
public final class CmdFlags
	implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 1l;
	
	private String 
		timestamp = null;
	private HashSet<CmdFlagOption>
		cmdOptions = new HashSet<CmdFlagOption>();
	private boolean
		useConsistencyGroup = false;
	private String
		consistencyGroupName,
		consistencyGroupType;
	private boolean
		establishIfShadowing = true;
	private boolean
		softDelete = false;
	private Hashtable<CmdFlagOption, String>
		optionParameterTable = new Hashtable<CmdFlagOption, String>();
	
    public CmdFlags() {
    	super();
    }
	
    public CmdFlags(CmdFlagOption[] options) {
    	super();
    	
    	this.setCmdOptions(options);
    }
	
	/**
	 * @param soft the softDelete to set
	 */
	public void setSoftDelete(boolean soft) {
		this.softDelete = soft;
	}

	/**
	 * @return the softDelete
	 */
	public boolean getSoftDelete() {
		return softDelete;
	}
    
    public void setTimestamp() {
    	
    	timestamp = RMUtil.getFormattedDate();
    }
    
    public void setTimestamp(String timestamp) {
    	this.timestamp = timestamp;
    }
    
    public String getTimestamp() {
    	return timestamp;
    }

	/**
	 * @return the cmdOptions
	 */
	public CmdFlagOption[] getCmdOptions() {
		
		// Set order is undefined, so the array order can vary between calls.
		CmdFlagOption[] temp = new CmdFlagOption[ cmdOptions.size() ];

		temp = cmdOptions.toArray(temp);
		
		return temp;
	}

	/**
	 * Flattens the hardware codes of all options into one array; options with null codes add
	 * nothing. Example: {1,2} and {3} give {1,2,3}, in either order.
	 */
	public int[] getHWCmdOptions() {
		
		ArrayList<Integer>
			tempList = new ArrayList<Integer>();
		int[] 
		    optionCodes;
		
		for(CmdFlagOption option : cmdOptions) {
			optionCodes = option.getHwOptionCodes();
			if(optionCodes != null) {
				for(int i = 0; i < optionCodes.length; i++) {
					tempList.add(optionCodes[i]);
				}
			}
		}
		
		int[] temp = new int[tempList.size()];
		for(int i = 0; i < tempList.size(); i++) {
			temp[i] = tempList.get(i);
		}
		
		return temp;
	}

    /*
     * This method should be used whenever a client wants to check for an option,
     * rather than using the getCmdOptions method and then doing a linear search. 
     */
	
	public boolean isOptionSet(CmdFlagOption option) {
		// Uses the option's default equality; that is identity, since readResolve keeps one
		// instance per name.
		return cmdOptions.contains(option);
	}


	/**
	 * @return the consistencyGroupName
	 */
	public String getConsistencyGroupName() {
		return consistencyGroupName;
	}

	/**
	 * @return the consistencyGroupType
	 */
	public String getConsistencyGroupType() {
		return consistencyGroupType;
	}

	/**
	 * @return the useConsistencyGroup
	 */
	public boolean isUseConsistencyGroup() {
		return useConsistencyGroup;
	}

	/**
	 * Adds the given options to the cmdOptions.
	 * @param options the options to add
	 */
	public void setCmdOptions(CmdFlagOption[] options) {
		// Adds to the existing options without clearing them; a null array throws.
		for(int i = 0; i < options.length; i++) {
			this.cmdOptions.add(options[i]);
		}
	}
	
	/**
	 * Add a command option
	 * @param opt
	 */
	public void addCmdOption(CmdFlagOption opt) {
		
		cmdOptions.add(opt);
	}

	/**
	 * @param cgName the consistencyGroupName to set
	 */
	public void setConsistencyGroupName(String cgName) {
		this.consistencyGroupName = cgName;
	}

	/**
	 * @param cgType the consistencyGroupType to set
	 */
	public void setConsistencyGroupType(String cgType) {
		this.consistencyGroupType = cgType;
	}
	
	/**
	 * @param useConsistencyGroup the useConsistencyGroup to set
	 */
	public void setUseConsistencyGroup(boolean useConsistencyGroup) {
		this.useConsistencyGroup = useConsistencyGroup;
	}
	
	public String toString() {
		final StringBuffer buff = new StringBuffer();
		
		buff.append("Flags: ");
		for(CmdFlagOption flagOption : cmdOptions) {
			buff.append("  " + flagOption.toString());
		}
		buff.append(System.getProperty("line.separator"));
		buff.append("Flag timestamp:");
		buff.append(getTimestamp());
		
		buff.append(", softDelete:");
		buff.append(softDelete);
		
		
		return buff.toString();
	}

	/**
	 * @return the establishIfShadowing
	 */
	public boolean isEstablishIfShadowing() {
		return establishIfShadowing;
	}

	/**
	 * @param establishIfShadowing the establishIfShadowing to set
	 */
	public void setEstablishIfShadowing(boolean establishIfShadowing) {
		this.establishIfShadowing = establishIfShadowing;
	}
	
	/**
	 * This method should be used to add an option for flags that need a parameter
	 * @param option
	 * @param parameter
	 */
	public void setOptionParameter(CmdFlagOption option, String parameter) {
		// Also marks the option as set, so isOptionSet is true; a null parameter throws in the
		// Hashtable.
		cmdOptions.add(option);
		optionParameterTable.put(option, parameter);
	}
	
	/**
	 * This method should be used to retrieve an option parameter 
	 * @param option
	 * @return the parameter of the option
	 */
	public String getOptionParameter(CmdFlagOption option) {
		return optionParameterTable.get(option);
	}
	
	/**
	 * Creates a copy of a cmdFlags object with its own option set and parameter table.
	 */
	public CmdFlags clone() {
		
		CmdFlags cloned = null;
		
		try {
			// The shallow copy shares both collections with this object; the steps below give the
			// clone its own copies.
			cloned = (CmdFlags)super.clone();
			CmdFlagOption[] flagArray = new CmdFlagOption[cmdOptions.size()];
			flagArray = cmdOptions.toArray(flagArray).clone();
			
			cloned.cmdOptions = new HashSet<CmdFlagOption>(flagArray.length);
			
			for(CmdFlagOption option : flagArray) {
				cloned.cmdOptions.add(option);
			}
			
			// The option keys and parameter strings are shared, only the table itself is new.
			cloned.optionParameterTable = (Hashtable<CmdFlagOption, String>)this.optionParameterTable.clone();
			
		}
		catch(CloneNotSupportedException cnse) {
			
		}
		
		// Null if cloning is unsupported, but this class implements Cloneable, so that branch is
		// not taken.
		return cloned;
	}

}
