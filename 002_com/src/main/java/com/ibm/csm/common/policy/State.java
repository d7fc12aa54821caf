/*
 * Holds one named state of a policy: the user commands it accepts and the events it handles, each
 * kept in a Hashtable keyed by name, plus the sequences taking part, startup thread actions and
 * two flags. onEvent and hasCommand write the key onto the added object before storing it, so the
 * key and the object's own name match for entries added through them. addToMode and addToModes
 * register the state in tables the caller owns, under its current name, so the name must be set
 * before either is called. Getters return the live collections, not copies.
 */
package com.ibm.csm.common.policy;

import com.ibm.csm.common.policy.actions.ThreadAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;

public class State implements Serializable {
    private static final long serialVersionUID = 2L;
    
    /**
     * Initial description of every new State, kept until setDescription replaces it.
     */
    public static final String NO_DESC = "No Description Provided";
    public static final String DEFINED_DESC = "Not managing any relationships on the hardware";
    
    public String
        name;       // State name
    public String
        description = NO_DESC; // Longer state description
    public Hashtable<String, UserCommand>
    	userCommands;   // user commands hashtable
    	public Hashtable<String, Event>
    	events;         // event handling hashtable
    private ArrayList<String> participatingSeqs;
    public boolean transitioningState;
    public boolean doNotGoDefinedIfAllSeqDefined;
    public ArrayList<ThreadAction> threadActionsForServerStartup;
	
    /**
     * Every collection starts empty rather than null, so the add and lookup methods work on a
     * state built with no further setup.
     */
    public State() {
    	super();
    	userCommands = new Hashtable<String, UserCommand>();
    	events = new Hashtable<String, Event>();
    	participatingSeqs = new ArrayList<String>();
    	transitioningState = false;
    	doNotGoDefinedIfAllSeqDefined = false;
    	threadActionsForServerStartup = new ArrayList<ThreadAction>();
    }
    
    public State(String name) {
    	// Runs the no-arg constructor first so the collections exist before the name is set.
    	this();
        setName(name);
    }
    
    public void setName (String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    
    /**
	 * @param userCommands the userCommands to set
	 */
	public void setUserCommands(Hashtable<String, UserCommand> userCommands) {
		this.userCommands = userCommands;
	}

	/**
	 * @return the userCommands
	 */
	public Hashtable<String, UserCommand> getUserCommands() {
		return userCommands;
	}

	/**
	 * Returns an immutable collection of UserCommands for this state.
	 * 
	 * @return Collection<UserCommand>
	 */
	public Collection<UserCommand> getCommands() {
		// The view is read-only but backed by the live table, so commands added later through
		// hasCommand show up in it.
		return Collections.unmodifiableCollection(userCommands.values());
	}
	
	public UserCommand getUserCommand(String commandName) {
		return userCommands.get(commandName);
	}
	
	/**
	 * @param events the events to set
	 */
	public void setEvents(Hashtable<String, Event> events) {
		this.events = events;
	}

	/**
	 * @return the events
	 */
	public Hashtable<String, Event> getEvents() {
		return events;
	}
	
	public Event getEvent(String eventName) {
		// Guarded because Hashtable.get throws NullPointerException on a null key; a null name
		// yields null, the same as an unknown one.
		if (eventName == null) {
			return null;
		}
		return events.get(eventName);
	}
	
	/**
	 * @return the participatingSeqs
	 */
	public ArrayList<String> getParticipatingSeqs() {
		return participatingSeqs;
	}

	/**
	 * @param participatingSeqs the participatingSeqs to set
	 */
	public void setParticipatingSeqs(ArrayList<String> participatingSeqs) {
		this.participatingSeqs = participatingSeqs;
	}
	
	/**
	 * @return the transitioningState
	 */
	public boolean isTransitioningState() {
		return transitioningState;
	}

	/**
	 * @param transitioningState the transitioningState to set
	 */
	public void setTransitioningState(boolean transitioningState) {
		this.transitioningState = transitioningState;
	}

	/**
     *  Returns a text dump of this State, its user commands and events.
     */
    
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("State name: " + getName() + System.getProperty("line.separator"));
    	sb.append("\t\tState userCmds: " + System.getProperty("line.separator"));
    	// Hashtable iteration order is unspecified, so commands and events may be listed in a
    	// different order from the one they were added in.
    	for (UserCommand userCmd : getUserCommands().values()) { 
    		sb.append("\t\t\t" + userCmd + System.getProperty("line.separator"));
    	}
    	sb.append("\t\tState events: " + System.getProperty("line.separator"));
    	for (Event event : getEvents().values()) { 
    		sb.append("\t\t\t" + event + System.getProperty("line.separator"));
    	}
		return sb.toString();
    }
    
    public void setDoNotGoDefinedIfAllSeqDefined(boolean onOff) {
    	doNotGoDefinedIfAllSeqDefined = onOff;
    }
    
    public boolean isDoNotGoDefinedIfAllSeqDefined() {
    	return doNotGoDefinedIfAllSeqDefined;
    }

	/**
	 * @return the threadActionsForServerStartup
	 */
	public ArrayList<ThreadAction> getThreadActionsForServerStartup() {
		return threadActionsForServerStartup;
	}

	/**
	 * @param threadActionsForServerStartup the threadActionsForServerStartup to set
	 */
	public void setThreadActionsForServerStartup(
			ArrayList<ThreadAction> threadActionsForServerStartup) {
		this.threadActionsForServerStartup = threadActionsForServerStartup;
	}
	
	public void addThreadActionforServerStartup(ThreadAction threadAction) {
		threadActionsForServerStartup.add(threadAction);
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	/**
	 * Overwrites the event's own name with the key and replaces any event already stored under
	 * that name; a null name or event throws NullPointerException from the Hashtable.
	 */
	public void onEvent(String eventName, Event eventToAdd) {		
		eventToAdd.setName(eventName);
		events.put(eventName, eventToAdd);
	}
	
	/**
	 * Same pattern as onEvent, for commands; because UserCommand.setName runs here, a key starting
	 * with Terminate also moves the command into the cleanup category.
	 */
	public void hasCommand(String name, UserCommand command) {		
		command.setName(name);
		userCommands.put(name, command);
	}
	
	/**
	 * Puts this state into each given table under its current name, replacing any state already
	 * there, and returns this for chaining; with no arguments nothing changes.
	 */
	public State addToModes(Hashtable<String, State>... modes) {
		for (Hashtable<String, State> mode : modes)
			mode.put(getName(), this);
	
		return this;
	}
	
	/**
	 * Single-table form of addToModes; a null name throws NullPointerException, since Hashtable
	 * keys cannot be null.
	 */
	public State addToMode(Hashtable<String, State> mode) {
		mode.put(getName(), this);
		return this;
	}
	
}
