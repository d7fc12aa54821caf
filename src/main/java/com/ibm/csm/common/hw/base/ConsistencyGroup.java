/*
 * Holds a consistency group's system name, group name, integer state and an operation string, and
 * registers itself with its base under ECConstants.consistencyGroupConstant(). Subclasses supply
 * the copy type. Two objects are equal only when their class names match exactly and their
 * toString() results match. hashCode uses the same string, so equality and hashing stay
 * consistent.
 */
package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.hw.ec.ECConstants;

public abstract class ConsistencyGroup extends StorageIdentification {

  private String systemName = null;

  private String cGroupName = null;

  private int groupState = 0;

  public static final int STATE_NONE = 0;

  private String operation = null;

  public ConsistencyGroup(String iSystemName, String iCGroupName) {
    super(ECConstants.consistencyGroupConstant());
    this.systemName = iSystemName;
    this.cGroupName = iCGroupName;
  }

  /**
   * Same as the two-argument form but also sets the state; the other constructor leaves it at
   * STATE_NONE (0).
   */
  public ConsistencyGroup(String iSystemName, String iCGroupName, int iState) {
    super(ECConstants.consistencyGroupConstant());
    this.systemName = iSystemName;
    this.cGroupName = iCGroupName;
    this.groupState = iState;
  }

  public String getSystemName() {
    return systemName;
  }

  public void setSystemName(String systemName) {
    this.systemName = systemName;
  }

  public String getCGroupName() {
    return cGroupName;
  }

  public void setCGroupName(String groupName) {
    cGroupName = groupName;
  }

  public int getGroupState() {
    return groupState;
  }

  public void setGroupState(int groupState) {
    this.groupState = groupState;
  }

  public abstract int getCopyType();

  /**
   * Joins system, group and state with SEPARATOR. For example, "SYS1", "CG1" and 0 give SYS1,
   * SEPARATOR, CG1, SEPARATOR, 0. A null name appears as "null".
   */
  protected String deviceString() {
    return systemName + SEPARATOR + cGroupName + SEPARATOR + groupState;
  }

  public boolean equals(Object o) {
    boolean different = true;
    if ((o != null) && (o.getClass().getName().equals(this.getClass().getName()))) {
      different = !toString().equals(o.toString());
    }
    
    return !different;
  }

  /**
   * <p>Hash code is the string representation hashcode.</p>
   * 
   * @return The string representation hashcode.
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    return toString().hashCode();
  }

  public String getOperation() {
    return operation;
  }

  public void setOperation(String err) {
    operation = err;
  }

}
