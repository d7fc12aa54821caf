/*
 * Names a step and holds its actions in order in a Vector. toString prints the name and then each
 * action on its own line.
 */
package com.ibm.csm.common.policy;

import java.io.Serializable;
import java.util.Vector;

public final class Step implements Serializable
{
	private static final long serialVersionUID = 2L;
	public Vector<Action> actions = new Vector<Action>();
	public String name; 
	/**
	 * Default step that UserCommand.commandRuns uses when no step is given.
	 */
	public static final String INIT_STEP = "INIT";
	
	public Step()
	{
		
	}
	
	public Step(String name)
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
	
	public void setActions(Vector actions)
	{
		this.actions = actions;
	}
	
	public Vector<Action> getActions()
	{
		return actions;
	}
	
	/**
	 * Index is zero-based; a value outside 0..size-1 makes Vector.get throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public Action getActionByNumber(int index) {
		return actions.get(index);
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Step name: " + getName() + System.getProperty("line.separator"));
		sb.append("\t\tStep actions: " + System.getProperty("line.separator"));
		Vector actions = getActions();
		for (int i=0; i<actions.size(); i++)
		{
			Action action = (Action) actions.get(i);
			sb.append("\t\t\t" + action + System.getProperty("line.separator") );
		}
		return sb.toString();
	}
}
