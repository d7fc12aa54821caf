package com.ibm.csm.common.options;

/**
 * Hyperswap is off by default. The only thing that can make it invalid is its flag.
 */
public class HyperswapOptions extends BinarySessionOption
{
  private static final long serialVersionUID = 17867587564540001L;
  public static final String HYPER = "HYPERSWAP";

  public HyperswapOptions()
  {
    super(HYPER, false);
  }
  
  public HyperswapOptions(boolean b)
  {
    super(HYPER, b);
  }

  /** The option for one sequence of the session, off until the user sets it. */
  public HyperswapOptions(String sequenceName)
  {
    this(sequenceName, false);
  }

  /** The option for one sequence of the session. */
  public HyperswapOptions(String sequenceName, boolean b)
  {
    super(HYPER, sequenceName, b);
  }

  public OptionsValidity validateOptions()
  {
    return new OptionsValidity();
  }
}
