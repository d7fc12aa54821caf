/*
 * Carries the name or ID of the task that invoked an operation, compares two options by task and
 * sequence name, and writes the task as a JSON map or a single XML option element.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.util.XMLUtils;

import java.util.Map;
import java.util.Objects;

public class TaskIDOption extends Options {

  private static final long serialVersionUID = 17883487564540001L;

  public static final String INVOKING_TASK = "taskNameOrID";
  public static final String TASKID_PREFIX = "TaskID";
  public static final int MAX_LENGTH = 48;

  private String invokingTaskNameOrID = null;

  public TaskIDOption() {
    super(INVOKING_TASK);
  }

  public TaskIDOption(final String taskID) {
    super(INVOKING_TASK);
    invokingTaskNameOrID = taskID;
  }

  /**
   * @return A string representing the TaskIDOption.
   */
  @Override
  public String toString() {
    final StringBuffer text = new StringBuffer(super.toString());
    return text.toString();
  }

  @Override
  public boolean equals(final Object obj) {
    if (null == obj) {
      return false;
    }

    // Requires the exact same runtime class, so a subclass instance never equals a TaskIDOption.
    if (!getClass().equals(obj.getClass())) {
      return false;
    }
    final TaskIDOption opt = (TaskIDOption) obj;
    // Objects.equals treats two null task IDs as equal.
    if (!Objects.equals(invokingTaskNameOrID, opt.getTaskID())) {
      return false;
    }

    final String seq = getSequenceName();
    final String seq2 = opt.getSequenceName();
    // Two null sequence names count as equal; a null name here against a non-null one gives false,
    // and String.equals gives false for the reverse case.
    if (seq == null && seq2 == null) {
      return true;
    } else if (seq != null) {
      return seq.equals(seq2);
    } else {
      return false;
    }
  }

  @Override
  public Map<String, Object> buildJSONMap() {
    // build up a JSON request
    Map<String, Object> map = super.buildJSONMap();
    // Replaces any jsonOptionType entry the superclass map may hold.
    map.put("jsonOptionType", "unsupportedRestType");
    map.put("taskNameOrID", invokingTaskNameOrID);
    return map;
  }

  @Override
  public String getRestType() {
    return "unsupportedRestType";
  }

  /**
   * Turns this TaskIDOption object into XML format.
   * 
   * @return String
   */
  @Override
  public String toXML() {
    final StringBuffer xml = new StringBuffer();
    // Writes the task under a taskId attribute, with no value or sequence attribute.
    xml.append(XMLUtils.createOpenTag("option", "name", INVOKING_TASK, "taskId", invokingTaskNameOrID)).append(
        XMLUtils.createCloseTag("option")).append("\n");
    return xml.toString();
  }

  public String getTaskID() {
    return invokingTaskNameOrID;
  }

  public void setTaskID(final String taskID) {
    this.invokingTaskNameOrID = taskID;
  }

  /**
   * Returns null instead of a validity result.
   */
  @Override
  public OptionsValidity validateOptions() {
    return null;
  }

}
