/*
 * Names a step and holds its ordered actions in a Vector; callers read actions by zero-based
 * position or replace the whole Vector, and toString lists them in that order.
 */
package com.ibm.csm.common.policy;

import java.io.Serializable;
import java.util.Vector;

public final class Step
implements Serializable {
    private static final long serialVersionUID = 2L;
    public String
        name; // Step name
    public Vector<Action>
        actions;   // Vector of actions
	
    public Step() {
    	super();
    	actions = new Vector<Action>();
    }
    
    public Step(String name) {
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
     * @param actions the actions to set
     */
    public void setActions(Vector actions) {
        // Elements must be Action instances, since getActionByNumber and toString treat them as
        // such.
        this.actions = actions;
    }

    /**
     * @return the actions
     */
    public Vector getActions() {
        return actions;
    }
    
    /**
     * Zero-based; a number outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException from
     * Vector.get.
     */
    public Action getActionByNumber(int num) {
    	return actions.get(num);
    }

    /**
     *  Returns a text dump of this Step and its actions.
     */
    
    public String toString() {
    	StringBuffer sb = new StringBuffer();
		sb.append("Step name: " + getName() + System.getProperty("line.separator"));

    	sb.append("\t\tStep actions: " + System.getProperty("line.separator"));
    	Vector actions = getActions();
    	for (int i = 0; i < actions.size(); i++) {
    		Action action = (Action)actions.get(i);
    		sb.append("\t\t\t" + action + System.getProperty("line.separator"));
    	}
		return sb.toString();
    }
}
