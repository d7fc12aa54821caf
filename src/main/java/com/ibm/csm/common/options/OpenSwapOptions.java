/*
 * A binary option named OPENSWAP that carries two independent flags. The inherited set flag is
 * read as managed versus unmanaged, and a separate disabled flag starts false. Only the
 * three-argument constructor sets the disabled flag, by calling disableOpenSwap or enableOpenSwap.
 */
package com.ibm.csm.common.options;

public class OpenSwapOptions extends BinarySessionOption
{
  private static final long serialVersionUID = 17867587564540001L;

  public static final String OPENSWAP = "OPENSWAP";
  private boolean openswapDisabled=false;
  
  public OpenSwapOptions()
  {
    super(OPENSWAP, false);
  }
  
  public OpenSwapOptions(boolean b)
  {
    super(OPENSWAP, b);
  }
  
  public OpenSwapOptions(boolean b, boolean openswapDisabled)
  {
    super(OPENSWAP, b);
    if (openswapDisabled)
    {
      disableOpenSwap();
    }
    else
    {
      enableOpenSwap();
    }
  }

  public OptionsValidity validateOptions()
  {
    return new OptionsValidity();
  }

  public boolean isOpenswapDisabled()
  {
    return openswapDisabled;
  }

  public boolean isOpenswapEnabled()
  {
    return !openswapDisabled;
  }
  
  public boolean isOpenswapManaged()
  {
    return isSet();
  }

  public boolean isOpenswapUnmanaged()
  {
    return !isSet();
  }

  /**
   * These toggles change only the disabled flag; the managed state stays whatever was passed at
   * construction.
   */
  public void disableOpenSwap()
  {
    openswapDisabled=true;
  }

  public void enableOpenSwap()
  {
    openswapDisabled=false;
  }
}
