/*
 * Holds an option's on/off flag, which is fixed when the option is built and read back through
 * isSet.
 */
package com.ibm.csm.common.options;

public abstract class BinarySessionOption extends Options
{
  private boolean set=false;
  
  public BinarySessionOption(String name, boolean set)
  {
    super(name);
    this.set=set;
  }
  
  public boolean isSet()
  {
    return set;
  }

}
