/*
 * Keeps a sequence's hyperswap settings as separate flags on top of a binary session option, and
 * answers isSet from the hyperswap-enabled flag instead of the value given to the base
 * constructor. Either setHSIBOptions overload writes the settings, the six-argument one handing
 * its first four to the other; they are read back one by one or packed into a byte.
 */
package com.ibm.csm.common.options;

/**
 * Hyperswap settings are on by default: the base flag is set, but isSet is overridden so it
 * reports hyperswapEnabled instead.
 */
public class MMHyperswapOptions extends BinarySessionOption
{
  private static final long serialVersionUID = 17867587564540001L;
  public static final String MMHYPER = "MMHYPER";
  
  private boolean hyperswapEnabled=true;
  private boolean configurationDataLoad=true;
  private boolean plannedSwap=false;
  private boolean unplannedSwap=true;
  private boolean resetInUseSecondaries=false;
  private boolean unboxSecondaries=false;

  public MMHyperswapOptions()
  {
    super(MMHYPER, true);
  }

  /** The options of one sequence */
  public MMHyperswapOptions(String sequenceName)
  {
    super(MMHYPER, sequenceName, true);
  }

  public OptionsValidity validateOptions()
  {
    return new OptionsValidity();
  }
  
  public void setHSIBOptions(boolean hyperswapEnabled, boolean configurationDataLoad,
      boolean plannedSwap,boolean unplannedSwap)
  {
    this.hyperswapEnabled=hyperswapEnabled;
    this.configurationDataLoad=configurationDataLoad;
    this.plannedSwap=plannedSwap;
    this.unplannedSwap=unplannedSwap;
  }

  public void setHSIBOptions(boolean hyperswapEnabled, boolean configurationDataLoad,
      boolean plannedSwap, boolean unplannedSwap, boolean resetInUseSecondaries, boolean unboxSecondaries)
  {
    // The four-argument overload leaves the two secondary flags as they were.
    setHSIBOptions(hyperswapEnabled, configurationDataLoad, plannedSwap, unplannedSwap);
    this.resetInUseSecondaries=resetInUseSecondaries;
    this.unboxSecondaries=unboxSecondaries;
  }

  public boolean isResetInUseSecondaries()
  {
    return resetInUseSecondaries;
  }

  public boolean isUnboxSecondaries()
  {
    return unboxSecondaries;
  }

  public boolean isHyperswapEnabled()
  {
    return hyperswapEnabled;
  }

  public boolean isConfigurationDataLoad()
  {
    return configurationDataLoad;
  }

  public boolean isPlannedSwap()
  {
    return plannedSwap;
  }

  public boolean isUnplannedSwap()
  {
    return unplannedSwap;
  }
  
  // 0x80 - configuration data load off
  // 0x40 - planned swap on
  // 0x20 - unplanned swap off
  public byte getOptionsInByteForm()
  {
    // Each bit marks a change from the defaults, so the defaults give 0; with load off, planned on
    // and unplanned off it gives -128|64|32, which is 0xE0.
    return (byte)((configurationDataLoad? 0 : -128)
                 | (plannedSwap? 64 : 0)
                 | (unplannedSwap? 0 : 32));
  }

  public boolean isSet()
  {
    // Calling setHSIBOptions changes this result.
    return hyperswapEnabled;
  }
}
