/*
 * Abstract base for session options. Each option has a name, an optional sequence it applies to,
 * an integer range defaulting to 0 to 65535, and an updateDriverOnChange flag. Subclasses supply
 * validateOptions and may extend the JSON, REST type and XML forms, which here carry only the name
 * and sequence.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.serializable.SerializeException;
import com.ibm.csm.util.XMLUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class Options implements Serializable
{
  private static final long serialVersionUID = 17168131981100501L;

  String optionsName = null;
  /**
   * These defaults match MaxCGDrainTimeOption's bounds; subclasses that need other bounds call
   * setMin and setMax in their constructors.
   */
  int min=0;
  int max=65535;
  String sequenceName=null;
  boolean updateDriverOnChange=false;

  public Options()
  {
  }

  public Options(String optionsName)
  {
    setOptionsName(optionsName);
  }

  
  public Options(String optionsName, String sequenceName)
  {
    setOptionsName(optionsName);
    setSequenceName(sequenceName);
  }

  /**
   * Builds the JSON form of the option: its name and sequence. Subclasses add their values.
   */
  public Map<String, Object> buildJSONMap()
  {
    // A sequence-free option stores null under sequenceName, since HashMap accepts null values.
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("optionsName", getOptionsName());
    map.put("sequenceName", getSequenceName());
    return map;
  }

  /**
   * The type under which the option is known to the REST interface; subclasses name their own.
   */
  public String getRestType()
  {
    return getOptionsName();
  }

  /**
   * The XML form of the option; subclasses write their values.
   * @throws SerializeException if the option cannot be written
   */
  public String toXML() throws SerializeException
  {
    // Writes an empty option element whose name and sequence attributes come from the two getters,
    // with the open tag followed immediately by its close tag.
    return XMLUtils.createOpenTag("option", "name", getOptionsName(), "sequence", getSequenceName())
        + XMLUtils.createCloseTag("option");
  }


  public String getOptionsName()
  {
    return optionsName;
  }

  public void setOptionsName(String optionsName)
  {
    this.optionsName=optionsName;
  }
  
  public CmdFlagOption[] getPossibleEndUserCmdOptions()
  {
    return new CmdFlagOption[]{};
  }
  
  public int getMax()
  {
    return max;
  }

  public int getMin()
  {
    return min;
  }

  public void setMax(int max)
  {
    this.max=max;
  }

  public void setMin(int min)
  {
    this.min=min;
  }

  public abstract OptionsValidity validateOptions();
  
  /**
   * Starts from Object.toString, so the text begins with the class name and hash before the option
   * name line.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer(super.toString());
    buffer.append("\tOption Name = "+getOptionsName()+System.getProperty("line.separator"));
    return buffer.toString();
  }

  public String getSequenceName()
  {
    return sequenceName;
  }
  
  /**
   * This setter is private, so the sequence is fixed either by the two-argument constructor or by
   * subclasses in this package assigning the field directly.
   */
  private void setSequenceName(String sequenceName)
  {
    this.sequenceName = sequenceName;
  }
  
  public boolean isUpdateDriverOnChange()
  {
    return updateDriverOnChange;
  }

  public void setUpdateDriverOnChange(boolean updateDriverOnChange)
  {
    this.updateDriverOnChange = updateDriverOnChange;
  }

}
