package com.ibm.csm.common;

import java.io.Serializable;

/**
 * Class corresponding to a state and number of volumes in that state.
 */
public final class PairStateCount implements Serializable {

    //
    // CLASS DATA
    //
    private static final long serialVersionUID = 17168131981100531L;

    //
    // Instance fields
    //
    private String stateName;
    /**
     * Nothing here stops the count from going negative; decrementCount on 0 gives -1.
     */
    private int numVolsInState;

    /**
     * Leaves stateName null and the count at 0 until the setters run.
     */
    public PairStateCount() {
    }

    /**
     * Constructor.
     * 
     * @param name the state name
     * @param n the number of volumes in this state
     */
    public PairStateCount(String name, int n) {
        this.setStateName(name);
        this.setNumVolsInState(n);
    }

    /**
     * Gets the current number of volumes in this state.
     * 
     * @return the current number of volume volumes in this state
     */
    public int getNumVolsInState() {
        return numVolsInState;
    }

    /**
     * Gets the current state name.
     * 
     * @return the current state name
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * Sets the num vols in state.
     * 
     * @param n the number of volumes in this state
     */
    public void setNumVolsInState(int n) {
        numVolsInState = n;
    }

    /**
     * Sets the state name.
     * 
     * @param name the state name
     */
    public void setStateName(String name) {
        stateName = name;
    }

    /**
     * Increment count.
     */
    public void incrementCount() {
        // Not synchronized, so concurrent increments and decrements on one instance can lose
        // updates.
        numVolsInState++;
    }

    /**
     * Decrement count.
     */
    public void decrementCount() {
        numVolsInState--;
    }

}
