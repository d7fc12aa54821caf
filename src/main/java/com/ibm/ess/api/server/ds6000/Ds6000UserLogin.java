/*
 * Points the shared DsUserLogin logic at /persist/etc/ as the directory for user files, through
 * getUserFilePathDir.
 */
package com.ibm.ess.api.server.ds6000;

import com.ibm.ess.api.server.ds.DsUserLogin;

final class Ds6000UserLogin extends DsUserLogin
{

  public static final String DEFAULT_USER_FILE_PATH = "/persist/etc/";

  /**
   * @{inheritDoc}
   * */
  protected final String getUserFilePathDir()
  {
    return Ds6000UserLogin.DEFAULT_USER_FILE_PATH;
  }
}
