package com.ibm.csm.common.policy;

import com.ibm.csm.common.policy.actions.ThreadAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

public class State implements Serializable
{
	/**
	 * Changing this stops earlier serialized states from being read.
	 */
	private static final long serialVersionUID = 2L;
	
	public String name;
	public String description = NO_DESC;
	public Hashtable<String, UserCommand> userCommands = new Hashtable<String, UserCommand>();
	public Hashtable<String, Event> events = new Hashtable<String, Event>();
	private ArrayList<String> participatingSeqs = new ArrayList<String>();
	public boolean transitioningState = false;
	public boolean doNotGoDefinedIfAllSeqDefined = false;
	
	public ArrayList<ThreadAction> threadActionsForServerStartup = new ArrayList<ThreadAction>();
	
	public static final String NO_DESC = "No Description Provided";
	public static final String DEFINED_DESC = "Not managing any relationships on the hardware";

	public State()
	{
		
	}
	
	public State(String name)
	{
		setName(name);
	}
	
	public void setName(String n)
	{
		name = n;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setUserCommands(Hashtable<String, UserCommand> cmds)
	{
		userCommands = cmds;
	}
	
	public Hashtable<String, UserCommand> getUserCommands()
	{
		return userCommands;
	}
	
	public void addUserCommand(UserCommand userCommand) {
		// Keyed by the command's own name. A command with the same name replaces the earlier one,
		// and a null name throws from the Hashtable.
		userCommands.put(userCommand.getName(), userCommand);
	}
	
	public Collection<UserCommand> getCommands() {
		// A read-only view of the live table, so it reflects commands added later.
		return Collections.unmodifiableCollection(userCommands.values());
	}
	
	public UserCommand getUserCommand(String name)
	{
		// Unlike getEvent, there is no null check here; a null name throws NullPointerException
		// from the Hashtable.
		return userCommands.get(name);
	}
	
	public void setEvents(Hashtable<String, Event> events)
	{
		this.events = events;
	}
	
	public Hashtable<String, Event> getEvents()
	{
		return events;
	}
	
	public Event getEvent(String name)
	{
		// Hashtable.get throws on a null key, so a null name returns null instead.
		if ( name == null )
			return null;
		
		return events.get(name);
	}

	
	public ArrayList<String> getParticipatingSeqs() {
		return participatingSeqs;
	}
	
	/**
	 * Copies into a new list, but drops the setter that is returned, so this form cannot chain a
	 * condition.
	 */
	public void setParticipatingSeqs(String... seqs) {
		ArrayList<String> sequences = new ArrayList<String>(participatingSeqs.size());
		for (String seq:seqs) {
			sequences.add(seq);
		}
		setParticipatingSeqs(sequences);
	}

	/**
	 * Sets the sequences that take part in this state. The result lets the caller name other
	 * sequences for when a condition holds: setParticipatingSeqs(a).unlessConditionIs(c).thenSetParticipatingSequences(b).
	 */
	public ParticipatingSeqsSetter setParticipatingSeqs(ArrayList<String> participatingSeqs) {
		// Stores the caller's list itself, so later changes to it change this state.
		this.participatingSeqs = participatingSeqs;
		return new ParticipatingSeqsSetter();
	}

	/** Conditions under which a state has other participating sequences. */
	public static enum ParticipatingSeqConditional {
		/** The session was recovered from site 4. */
		RECOVERED_FROM_H4
	}

	private Hashtable<ParticipatingSeqConditional, ArrayList<String>> conditionalParticipatingSeqs =
		new Hashtable<ParticipatingSeqConditional, ArrayList<String>>();

	/**
	 * The sequences that take part in this state while the condition holds, or the plain
	 * participating sequences if none were set for it.
	 */
	public ArrayList<String> getParticipatingSeqs(ParticipatingSeqConditional condition) {
		// A null condition, or one with nothing set, falls back to the plain list. For example,
		// RECOVERED_FROM_H4 set to [b] gives [b], and when unset it gives participatingSeqs.
		ArrayList<String> seqs = condition == null ? null : conditionalParticipatingSeqs.get(condition);
		return seqs != null ? seqs : participatingSeqs;
	}

	/**
	 * Inner classes, so the chain writes into this state's table.
	 */
	public class ParticipatingSeqsSetter {
		public ConditionalParticipatingSeqsSetter unlessConditionIs(ParticipatingSeqConditional condition) {
			return new ConditionalParticipatingSeqsSetter(condition);
		}
	}

	public class ConditionalParticipatingSeqsSetter {
		private final ParticipatingSeqConditional condition;

		ConditionalParticipatingSeqsSetter(ParticipatingSeqConditional condition) {
			this.condition = condition;
		}

		public State thenSetParticipatingSequences(ArrayList<String> seqs) {
			// Setting the same condition again replaces its list. A null condition throws from the
			// Hashtable.
			conditionalParticipatingSeqs.put(condition, seqs);
			// Returns the enclosing state so the definition can keep chaining.
			return State.this;
		}
	}

	/**
	 * Removes the user command of the given name from this state.
	 */
	public void removeCommand(String name) {
		userCommands.remove(name);
	}

	/**
	 * Removes the event of the given name from this state.
	 */
	public void removeEvent(String name) {
		events.remove(name);
	}

	public boolean isTransitioningState() {
		return transitioningState;
	}

	public void setTransitioningState(boolean transitioningState) {
		this.transitioningState = transitioningState;
	}
    
	/**
	 * Shows the name, commands and events only; participating sequences and thread actions are
	 * left out.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("State name: " + getName() + System.getProperty("line.separator"));
		sb.append("\t\tState userCmds: " + System.getProperty("line.separator"));
		
		// Hashtable order is unspecified, so commands and events may print in any order.
		Collection<UserCommand>  uCommands = getUserCommands().values();
		Iterator<UserCommand> uIter = uCommands.iterator();
		while ( uIter.hasNext() )
		{
			sb.append("\t\t\t" + uIter.next() + System.getProperty("line.separator") );
		}
		sb.append("\t\tState events: " + System.getProperty("line.separator"));
		
		Collection<Event> events = getEvents().values();
		Iterator<Event> eventIter = events.iterator();
		while ( eventIter.hasNext() )
		{
			sb.append("\t\t\t" + eventIter.next() + System.getProperty("line.separator") );
		}
		return sb.toString();
	}

	public void setDoNotGoDefinedIfAllSeqDefined(boolean b) {
		doNotGoDefinedIfAllSeqDefined = b;		
	}
	
	public boolean isDoNotGoDefinedIfAllSeqDefined() {
		return doNotGoDefinedIfAllSeqDefined;		
	}

	public ArrayList<ThreadAction> getThreadActionsForServerStartup() {
		return threadActionsForServerStartup;
	}
	
	public void setThreadActionsForServerStartup(
			ArrayList<ThreadAction> threadActionsForServerStartup) {
		this.threadActionsForServerStartup = threadActionsForServerStartup;
	}
	
	public void addThreadActionforServerStartup(ThreadAction threadAction) {
		this.threadActionsForServerStartup.add(threadAction);
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * When the event is received, run the operation.
	 * @param eventOrCmd Event to trigger the operation.
	 * @param event Event to register under that name
	 */
	public void onEvent(String eventOrCmd, Event event) {
    	// The trigger name overwrites the event's own name. A later event for the same trigger
    	// replaces this one.
    	event.setName(eventOrCmd);
		this.events.put(eventOrCmd, event);
    }
	
	/**
	 * When the event is received, run the first of the given events whose conditions hold.
	 * @param eventOrCmd Event to trigger the operation.
	 * @param conditionalEvents the events to choose from, in order
	 */
	public void onEvent(String eventOrCmd, Event firstEvent, Event... moreEvents) {
		// Requiring firstEvent ensures at least one event; a call with exactly one event goes to
		// the other overload. For example, (a, b, c) gives [a, b, c].
		Event[] all = new Event[moreEvents.length + 1];
		all[0] = firstEvent;
		System.arraycopy(moreEvents, 0, all, 1, moreEvents.length);
		// The choices are wrapped in a single Event registered under the trigger.
		onEvent(eventOrCmd, new Event(eventOrCmd, all));
	}

	public EventHelper onEvents(String... eventsOrCmds) {
		return new EventHelper(eventsOrCmds);
	}
	
	public class EventHelper {
		final String[] eventNames;
		
		EventHelper(String... names) {
			this.eventNames = names;
		}
		
		public void runOp(String operationName) {
			// Event.runOp is called again for each name, and onEvent then sets that event's name
			// to the trigger.
			for (String name : eventNames) {
				onEvent(name, com.ibm.csm.common.policy.Event.runOp(operationName));
			}
		}
	}
	
	public void hasCommand(String name, UserCommand ucmd) {
		// Overwrites the command's name with the key, so the key and the name always match.
		ucmd.setName(name);
		userCommands.put ( name, ucmd );
	}

	/**
	 * Will add this state to the provided modes. Returns 'this' so that it can be concatenated
	 * to other methods, such as onEvent
	 * @param modes mode to add this state to
	 * @param moreModes further modes to add this state to
	 * @return this state
	 */
	public State addToModes(Hashtable<String, State> modes, Hashtable<String, State>... moreModes) {
		// Keyed by getName(). A null name throws from the Hashtable, and a state of the same name
		// already in a mode is replaced.
		modes.put(getName(), this);
		for (Hashtable<String, State> mode : moreModes) {
			mode.put(getName(), this);
		}
		return this;
	}
	
	public State addToModes(Hashtable<String, State>[] modes) {
		// An empty array adds the state nowhere.
		for (Hashtable<String, State> mode : modes) {
			mode.put(getName(), this);
		}
		return this;
	}

	/**
	 * Will add this state to the provided mode. Returns 'this' so that it can be concatenated
	 * to other methods, such as onEvent
	 * @param modes mode to add this state to
	 * @return this state
	 */
	public State addToMode(Hashtable<String, State> modes) {
		modes.put(getName(), this);
		return this;
	}
	

	public void onServerStartup(String operation, String stepVeritas) {
		// The argument order is swapped: ThreadAction takes the step first, then the operation.
		addThreadActionforServerStartup(new ThreadAction(stepVeritas, operation));
	}
}
