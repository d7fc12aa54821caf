/*
 * Points the shared DsUserLogin logic at /usr/lpp/searas/etc/ as the directory for user files,
 * through getUserFilePathDir.
 */
package com.ibm.ess.api.server.ds8000;

import com.ibm.ess.api.server.ds.DsUserLogin;

final class Ds8000UserLogin extends DsUserLogin
{
  public static final String DEFAULT_USER_FILE_PATH = "/usr/lpp/searas/etc/";

  /**
   * @{inheritDoc}
   * */
  protected final String getUserFilePathDir()
  {
    return Ds8000UserLogin.DEFAULT_USER_FILE_PATH;
  }
}
