/*
 * Declares the int error codes a security result can report, added on top of NIResult. The codes
 * come in LOCAL and ALTERNATE pairs, plus single codes that have no pair.
 */
package com.ibm.storage.ess.ni.application.results.security;

import com.ibm.storage.ess.ni.application.results.NIResult;

public abstract interface NISecurityResult
  extends NIResult
{
  /**
   * Each error code with LOCAL in its name has this bit set in its lowest byte and equals its
   * ALTERNATE partner plus 128. For example, USER_NOT_FOUND_LOCAL (-1099689600) is
   * USER_NOT_FOUND_ALTERNATE (-1099689728) plus 128. All other codes here leave the bit clear.
   */
  public static final int LOCAL_ERROR_BIT = 128;
  public static final int USER_NOT_FOUND_LOCAL = -1099689600;
  public static final int USER_NOT_FOUND_ALTERNATE = -1099689728;
  public static final int GROUP_NOT_FOUND_LOCAL = -1099689599;
  public static final int GROUP_NOT_FOUND_ALTERNATE = -1099689727;
  public static final int DUPLICATE_USER_NAME_LOCAL = -1099689598;
  public static final int DUPLICATE_USER_NAME_ALTERNATE = -1099689726;
  /**
   * Codes without a LOCAL partner, from here through REASON_SYNCHRONIZATION_ON_DS6000, fall within
   * the same low-byte range as the ALTERNATE codes.
   */
  public static final int PASSWORD_FORMAT_INCORRECT = -1099689725;
  public static final int PASSWORD_SAME_AS_PREVIOUS = -1099689724;
  public static final int FAILED_SEND_TO_ALTERNATE = -1099689723;
  public static final int REPOSITORY_NOT_ACCESSIBLE_LOCAL = -1099689594;
  public static final int REPOSITORY_NOT_ACCESSIBLE_ALTERNATE = -1099689722;
  public static final int MAXIMUM_ACCOUNTS_REACHED_LOCAL = -1099689593;
  public static final int MAXIMUM_ACCOUNTS_REACHED_ALTERNATE = -1099689721;
  public static final int SETTINGS_ENTRY_NOT_FOUND_LOCAL = -1099689592;
  public static final int SETTINGS_ENTRY_NOT_FOUND_ALTERNATE = -1099689720;
  public static final int SECURITY_INTERNAL_ERROR_LOCAL = -1099689591;
  public static final int SECURITY_INTERNAL_ERROR_ALTERNATE = -1099689719;
  public static final int REQUEST_TIMED_OUT = -1099689717;
  public static final int INVALID_USER_ACCOUNT_NAME = -1099689716;
  public static final int LOCAL_BUSY = -1099689587;
  public static final int ALTERNATE_BUSY = -1099689715;
  public static final int ACCOUNTS_WOULD_EXCEED_MAX = -1099689714;
  public static final int ACCOUNT_LOCKED = -1099689713;
  public static final int PASSWORD_MISMATCH = -1099689712;
  public static final int REASON_SYNCHRONIZATION_ON_DS6000 = -1099689711;
}
