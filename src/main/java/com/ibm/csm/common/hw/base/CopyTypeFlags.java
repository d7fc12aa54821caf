package com.ibm.csm.common.hw.base;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 *
 * This file records the copy options for a volume copy.
 * A copy command and a series of options are defined for a copy pair.
 * 
 */
public abstract class CopyTypeFlags implements Serializable {

  /**
   * -1 means no command has been set.
   */
  private int command = -1;

  /**
   * Options are stored as decimal strings, not Integers, so every lookup converts with
   * Integer.toString.
   */
  private List options = new Vector();

  /**
   * Constructor  
   * @param setCommand Set the command into the flags
   */
  public CopyTypeFlags(int setCommand) {
    command = setCommand;
  }

  /**
   * Constructor
   * @param setCommand Set the command into the flags
   * @param ops Options array
   */
  public CopyTypeFlags(int setCommand, int[] ops) {
    command = setCommand;
    addAllOptions(ops);
  }

  /**
   * Set the copy command. 
   * @param setCommand Set the command into the flags
   */
  public final synchronized void setCommand(int setCommand) {
    command = setCommand;
  }

  /**
   * Get the copy command
   * @return copy command
   */
  public final int getCommand() {
    return command;
  }

  /**
   * Test whether this object has the given command
   * @param testCommand Test copy command
   * @return True if this object has the command else false
   */
  public final boolean isCommand(int testCommand) {
    return (command == testCommand);
  }

  /**
   * Add an option to the object
   * @param setOp Option to add to the object
   */
  public final synchronized void addOption(int setOp) {
    String op = Integer.toString(setOp);
    // Duplicates are skipped, so each option appears once, in the order it was first added.
    if (!options.contains(op))
      options.add(op);
  }

  /**
   * Add options to the object
   * @param ops Add options to the object
   */
  public final synchronized void addAllOptions(int[] ops) {
    if (ops == null)
      return;

    for (int i = 0; i < ops.length; i++) {
      String op = Integer.toString(ops[i]);
      if (!options.contains(op))
        options.add(op);
    }
  }

  /**
   * Replace all options in the object
   * @param newOps Replace all options in the object
   */
  public final synchronized void replaceAllOptions(Vector newOps) {
    if (newOps == null)
      return;

    // A null vector leaves the current options unchanged. Otherwise the list is rebuilt in order,
    // with duplicates within newOps dropped. Elements are stored as given, with no conversion to
    // strings.
    options = new Vector();
    for (int i = 0; i < newOps.size(); i++) {
      Object op = newOps.get(i);
      if (!options.contains(op))
        options.add(op);
    }
  }

  /**
   * Retrieve a list of all the options
   * @return List of options
   */
  public final Vector getAllOptions() {
    // Returns the live list, not a copy. Changes made through it bypass the synchronized methods.
    return (Vector) options;
  }

  /**
   * Retrieve an array of all the options
   * @return Array of options
   */
  public final synchronized int[] getAllOptionsArray() {
    int count = options.size();
    int[] result = new int[count];
    for (int i = 0; i < count; i++) {
      // The cast fails with ClassCastException if replaceAllOptions stored non-String elements.
      result[i] = Integer.parseInt((String) options.get(i));
    }
    return result;
  }

  /**
   * Remove an option from the object
   * @param removeOp Option to remove from the object
   */
  public final synchronized void removeOption(int removeOp) {
    // Integer.toString makes this remove(Object), which drops the matching string rather than an
    // index.
    options.remove(Integer.toString(removeOp));
  }

  /**
   * Remove options from the object
   * @param removeOps Remove options from the object
   */
  public final synchronized void removeAllOptions(int[] removeOps) {
    if (removeOps == null)
      return;

    for (int i = 0; i < removeOps.length; i++) {
      options.remove(Integer.toString(removeOps[i]));
    }
  }

  /**
   * Check whether an option exists
   * @param testOp Option to check for
   * @return True if option exists else false
   */
  public final boolean hasOption(int testOp) {
    return options.contains(Integer.toString(testOp));
  }

  /**
   * Test whether this object has a given set of options
   * @param testOps Options to check for in the object
   * @return True if the object has all options else false
   */
  public final boolean hasAllOptions(int[] testOps) {
    // A null array gives false, while an empty array gives true.
    if (testOps == null)
      return false;

    for (int i = 0; i < testOps.length; i++) {
      if (!options.contains(Integer.toString(testOps[i])))
        return false;
    }
    return true;
  }

  /**
   * Get a string representation of the object
   * @return String representation of the object
   */
  public final synchronized String toString() {
    // Example output: "CMD=3; OPTIONS=1,5". The OPTIONS part is left out when there are no
    // options.
    StringBuffer buffer = new StringBuffer("CMD=" + command);

    // Print options out
    int size = options.size();
    if (size > 0) {
      buffer = buffer.append("; OPTIONS=");
      for (int i = 0; i < size; i++) {
        buffer = buffer.append(options.get(i));
        if (i + 1 < size)
          buffer = buffer.append(",");
      }
    }
    return buffer.toString();
  }

}
