/*
 * Sets up the shared DsCcwServer with its own properties file, keystore, configuration finder and
 * logger, and starts the server as soon as it is constructed.
 */
package com.ibm.ess.api.server.ds8000;

import com.ibm.ess.api.server.ds.DsCcwServer;
import com.ibm.ess.api.server.ds.DsUserLogin;

public final class Ds8000CcwServer extends DsCcwServer
{
  public static final String DEFAULT_PROP_FILE = "/essni/etc/fccwServerMM.properties";

  public static final String DEFAULT_KEY_STORE = "/essni/etc/fccwkey.jks";

  public static final String DEFAULT_KEY_STORE_PASSWORD = "password";

  /**
   * Sets up the server and starts it.
   */
  public Ds8000CcwServer()
  {
    // Unlike the Ds6000 server, which needs an ESS Logger argument, this constructor takes no
    // arguments and calls start() itself, so creating an instance also starts it.
    super(
        Ds8000CcwServer.DEFAULT_PROP_FILE,
        Ds8000CcwServer.DEFAULT_KEY_STORE,
        Ds8000CcwServer.DEFAULT_KEY_STORE_PASSWORD,
        new Ds8000Configuration(),
        new Ds8000Logger());

    // start it up
    this.start();
  }

  /**
   * @{inheritDoc}
   * */
  protected final DsUserLogin getDsLogin()
  {
    return new Ds8000UserLogin();
  }

  /**
   * @{inheritDoc}
   * */
  protected final boolean runMemoryMonitor()
  {
    return false;
  }

  /**
   * @{inheritDoc}
   * */
  protected final byte getCcwServerType()
  {
    return 3;
  }

}
