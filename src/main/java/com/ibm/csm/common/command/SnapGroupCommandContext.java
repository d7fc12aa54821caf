package com.ibm.csm.common.command;

import com.ibm.csm.common.options.CommandSnapGroupOptions;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/*
 * Instances of this class are context in which to execute a command against an existing Consistency group.
 * These should be available in the client and server. 
 */
public class SnapGroupCommandContext implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sessionName;
	private String command;
	private Set<String> snapGroupNames = new HashSet<String>();
	
	private CommandSnapGroupOptions options;
	
	public SnapGroupCommandContext( String sessionName, String command, String snapGroupName,CommandSnapGroupOptions options){
		// Single-name form. A null or blank name is dropped and then rejected as an empty
		// selection.
		this(sessionName, command,new String[] {snapGroupName},options);
	}
	
	public SnapGroupCommandContext(String sessionName, String command, String[] snapGroupNames,CommandSnapGroupOptions options){
		if( sessionName == null ) throw new IllegalArgumentException("Session name can't be null");
		// Stored trimmed. Only null is rejected, so a blank name is accepted.
		this.sessionName = sessionName.trim();		
		
		if( command == null ) throw new IllegalArgumentException("Command can't be null");
		this.command = command.trim();		


		if(snapGroupNames == null) throw new IllegalArgumentException("Snap group names can't be null");
		this.setSnapGroupNames(Arrays.asList(snapGroupNames));		

		
		if( options == null ) throw new IllegalArgumentException("Options can't be null");
		this.options = options;		
	}


	/**
	 * @return the sessionName
	 */
	public String getSessionName() {
		return sessionName;
	}


	/**
	 * @return the command
	 */
	public String getCommand() {
		return command;
	}


	/**
	 * Names are trimmed, nulls and blanks are skipped, and duplicates collapse in the set. If
	 * nothing remains, the context cannot be built. Example: {" a", "a", " "} gives {"a"}.
	 */
	private void setSnapGroupNames(final Collection<String> snapGroupNames) {
		this.snapGroupNames.clear();
		for(String str : snapGroupNames){
			if(str == null) continue;
			str = str.trim();
			if("".equals(str)) continue;
			this.snapGroupNames.add(str);
		}
		if(this.snapGroupNames.isEmpty()) 
			throw new IllegalArgumentException("Must specify one non-null and non-empty string for the snap group name");
	}


	/**
	 * @return the snapGroupNames
	 */
	public Set<String> getSnapGroupNames() {
		// Returns the live set, so changes made by the caller alter this context.
		return snapGroupNames;
	}
	
	/**
	 * Return the snapGroupNames as a comma (,) separated list suitable for display.
	 * @return the comma separated names
	 */
	public String getSnapGroupNamesString() {
		// Order follows HashSet iteration, not input order. Example: {"a","b"} gives "a, b" or "b,
		// a".
		final StringBuilder result = new StringBuilder();
		boolean first = true;
		for(String sgName : snapGroupNames) {
			if(!first) {
				result.append(", ");
			}else {
				first = false;
			}
			result.append(sgName);
		}
		return result.toString();
	}

	/**
	 * @return the options
	 */
	public CommandSnapGroupOptions getOptions() {
		return options;
	}

}
