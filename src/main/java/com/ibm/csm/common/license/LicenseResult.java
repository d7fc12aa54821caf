package com.ibm.csm.common.license;

import com.ibm.csm.common.results.CmdResult;

import java.util.Date;

/**
 * <code>LicenseResult</code> is a low-level class and used to return results
 * about try-and-buy keys.
 */

public class LicenseResult extends CmdResult {
  private static final long serialVersionUID      = 1L;
  /**
   * 24 * 60 * 60 * 1000 = 86,400,000 ms. The L suffix makes the whole product long arithmetic.
   */
  private static final long MILLISECONDS_IN_A_DAY = 24L * 60L * 60L * 1000L;      // 86400000

  /** True if we have at least one try&buy-key installed */
  private boolean           isTryAndBuyMode;

  /** Currently active try&buy key */
  private String            tryAndBuyKey;

  /** Expiration date of current active try&buy key */
  private Date              expDate;

  /**
   * Starts with no try-and-buy state: the mode is false, and there is no key and no expiry date.
   */
  public LicenseResult() {
    super();

    this.isTryAndBuyMode = false;
    this.tryAndBuyKey = null;
    this.expDate = null;
  }

  /**
   * Same empty try-and-buy state as the no-argument constructor, plus the command name and
   * arguments passed to CmdResult.
   */
  public LicenseResult(String cmd, String[] argv) {
    super(cmd, argv);

    this.isTryAndBuyMode = false;
    this.tryAndBuyKey = null;
    this.expDate = null;
  }

  public boolean isTryAndBuyMode() {
    return this.isTryAndBuyMode;
  }

  public void setTryAndBuyMode(boolean isTryAndBuyMode) {
    this.isTryAndBuyMode = isTryAndBuyMode;
  }

  /**
   * True whenever a key is set, whatever the value of isTryAndBuyMode. The two are set
   * independently.
   */
  public boolean hasTryAndBuyKey() {
    return (this.tryAndBuyKey != null);
  }

  public String getTryAndBuyKey() {
    return this.tryAndBuyKey;
  }

  public void setTryAndBuyKey(String tryAndBuyKey) {
    this.tryAndBuyKey = tryAndBuyKey;
  }

  public Date getExpDate() {
    return this.expDate;
  }

  public void setExpDate(Date expDate) {
    this.expDate = expDate;
  }

  /**
   * Whole days until expDate, using integer division that truncates toward zero. For example, 36
   * hours left gives 1, and any time under 24 hours gives 0. Once expired the result is 0 or
   * negative: 30 hours past gives -1. With no expiry date the result is 0, so 0 alone does not
   * show whether a date exists.
   */
  public int getDaysLeft() {
    if (this.expDate == null) {
      return 0;
    }

    // The cast to int is applied after dividing. The quotient therefore fits in an int for any
    // realistic date.
    return (int) ((this.expDate.getTime() - System.currentTimeMillis()) / MILLISECONDS_IN_A_DAY);
  }
}
