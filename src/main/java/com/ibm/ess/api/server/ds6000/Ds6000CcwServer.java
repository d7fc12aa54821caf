package com.ibm.ess.api.server.ds6000;

import com.ibm.ess.api.server.ds.DsCcwServer;
import com.ibm.ess.api.server.ds.DsUserLogin;
import com.ibm.storage.ess.logging.Logger;

/**
 * Server for the DS6000: it supplies the SSL property and keystore paths, the configuration
 * finder, the logger wrapper and the user login to DsCcwServer.
 */
public final class Ds6000CcwServer extends DsCcwServer
{

  // Properties file and keystore file for SSL
  public static final String DEFAULT_PROP_FILE = "/lic/essni/etc/fccwServer.properties";

  public static final String DEFAULT_KEY_STORE = "/lic/essni/etc/fccwkey.jks";

  public static final String DEFAULT_KEY_STORE_PASSWORD = "password";

  /**
   * Default Constructor
   * @param logger the ESS Logger to output all logs to
   * */
  public Ds6000CcwServer(final Logger logger)
  {
    // This constructor does not call start() itself, unlike Ds8000CcwServer.
    super(
          Ds6000CcwServer.DEFAULT_PROP_FILE,
          Ds6000CcwServer.DEFAULT_KEY_STORE,
          Ds6000CcwServer.DEFAULT_KEY_STORE_PASSWORD,
          new Ds6000Configuration(),
          new Ds6000Logger(logger));
  }

  /**
   * @{inheritDoc}
   * */
  protected final DsUserLogin getDsLogin()
  {
    return new Ds6000UserLogin();
  }

  /**
   * Returns false.
   * @return returns false always in this class
   * */
  protected final boolean runMemoryMonitor()
  {
    // The memory monitor is switched off for this server type.
    return false;
  }

  /**
   * @{inheritDoc}
   * */
  protected final byte getCcwServerType()
  {
    // Each server subclass returns its own value here; Ds8000CcwServer returns 3.
    return 2;
  }

}
