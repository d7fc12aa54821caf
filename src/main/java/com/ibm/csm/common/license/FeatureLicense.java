package com.ibm.csm.common.license;

import java.io.Serializable;

/**
 * Fixed set of feature levels, each keyed by a two-character code. The constructor is private, so
 * these constants are the only instances created here.
 */
public class FeatureLicense implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Level with code "00", a different form from the letter codes of the licensed levels below.
   */
  public static final FeatureLicense FEATURE_FREE     = new FeatureLicense("00");

  public static final FeatureLicense FEATURE_BASIC    = new FeatureLicense("AA");
  public static final FeatureLicense FEATURE_ADVANCED = new FeatureLicense("AB");
  public static final FeatureLicense FEATURE_MGM      = new FeatureLicense("AC");
  public static final FeatureLicense FEATURE_HYPERSWAP      = new FeatureLicense("AD");

  /** The three-site session types come with the Metro Global Mirror (three-site) feature. */
  public static final FeatureLicense FEATURE_THREE_SITE = FEATURE_MGM;

  /**
   * Level of session types that are prototypes; no license feature grants it, so they are
   * refused.
   */
  public static final FeatureLicense FEATURE_PROTOTYPE = new FeatureLicense("ZZ");

  /**
   * Public and final, so the code can be read directly but never changes after construction.
   */
  public final String                featureCode;

  private FeatureLicense(String featureCode) {
    this.featureCode = featureCode;
  }
}
