/*
 * Describes one z/OS-attached storage system. The superclass holds host name, device name, state,
 * manufacturer and site, and this class adds the element ID plus the connection name, user and
 * type. buildJSONMap extends the superclass map with these fields for JSON output.
 */
package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;

import java.util.Map;

/**
 * <code>ZOSEssServerConfig</code>
 */
public class ZOSEssServerConfig extends ServerConfig {
  private static final long serialVersionUID = -1498500958442499563L;

  /**
   * These are assigned only in the constructor and read back through getters.
   */
  private String connectionName, username, connectionType;
  
  private final String deviceElementID;

  /**
   * Constructor
   * 
   * @param hostname
   * @param deviceElementID
   * @param deviceName
   * @param manufacturer
   * @param state
   * @param location
   * @param connectionName
   * @param connectionType
   */
  public ZOSEssServerConfig(final String hostname,final String deviceElementID,final String deviceName,final String manufacturer,
      final int state,final SiteLocation location,final String connectionName, final String connectionType) {
    // Delegates with a null username, so the "username" entry that buildJSONMap writes later holds
    // null.
    this(hostname,deviceElementID,deviceName,manufacturer,state,location,connectionName,null,connectionType);
  }

  /**
   * Constructor
   * 
   * @param hostname
   * @param deviceElementID
   * @param deviceName
   * @param manufacturer
   * @param state
   * @param location
   * @param connectionName
   * @param username
   * @param connectionType
   */
  public ZOSEssServerConfig(final String hostname,final String deviceElementID,final String deviceName,final String manufacturer,
      final int state,final SiteLocation location,final String connectionName,final String username,final String connectionType) {
    // The superclass takes its arguments in a different order from this constructor: manufacturer
    // comes after state.
    super(hostname,deviceName,state,manufacturer,location);
    this.deviceElementID = deviceElementID;

    this.connectionName = connectionName;
    this.username = username;
    this.connectionType = connectionType;
  }

  /**
   * @see com.ibm.csm.common.hw.base.ServerConfig#getExtraToStringInfo()
   */
  protected String getExtraToStringInfo() {
    return("z/OS System: "+getServerConfigName()+", "+", deviceName = "+getDeviceName()+", manufacturer = "+getManufacturer()+
        ", state = "+getServerState()+", siteLocation = "+getSiteLocation());
  }

  /**
   * @see com.ibm.csm.common.hw.base.Server#getDeviceElementID()
   */
  public String getDeviceElementID() {
    return deviceElementID;
  }

  /**
   * @return connection name
   */
  public String getConnectionDisplayID() {
    return connectionName;
  }
  
  /**
   * @see com.ibm.csm.common.hw.base.ServerConfig#buildJSONMap()
   */
  @Override
  public Map<String,Object> buildJSONMap() {
    // Starts from the superclass entries, then adds keys or overwrites them. "devicetype" is
    // always "DS8000" whatever the device, and "ip" holds the connection name rather than a
    // resolved address.
    Map<String,Object> map = super.buildJSONMap();
    map.put("deviceid",getDeviceElementID());
    map.put("devicetype","DS8000");
    map.put("ip",getConnectionDisplayID());
    map.put("conectiontype",this.getConnectionType());
    map.put("localstate", getState(this.getServerState()));
    map.put("username",this.getUsername());
    return map;
  }

  /**
   * @return username
   */
  private String getUsername() {
    return username;
  }

  /**
   * @return connection type
   */
  public String getConnectionType() {
    return connectionType;
  }
}
