package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.hw.base.ServerConfig;

import java.util.Map;

/**
 * <code>ZOSServerConfig</code>
 */
public class ZOSServerConfig extends ServerConfig {
  private static final long serialVersionUID = 3599015163534185083L;

  private ZOSEssServerConfig[] essConfigs;
  private String displayName;

  private final ConnectionDescriptor descriptor;

  /**
   * Constructor
   * 
   * @param serverConfigName
   * @param deviceName
   * @param state
   * @param location
   * @param essConfigs
   * @param descriptor 
   */
  public ZOSServerConfig(String serverConfigName,
      String deviceName,
      int state,
      SiteLocation location,
      ZOSEssServerConfig[] essConfigs,
      ConnectionDescriptor descriptor) {
    super(serverConfigName,deviceName,state,location);
    this.essConfigs = essConfigs;
    this.descriptor = descriptor;
    // Must run after descriptor is assigned, since the display name is derived from it and is
    // never recomputed.
    setDisplayName();
  }
  
  /**
   * @see com.ibm.csm.common.hw.base.ServerConfig#getExtraToStringInfo()
   */
  protected String getExtraToStringInfo() {
    return(
      new StringBuffer()
      .append(getServerConfigName())
      .append(Integer.toString(getServerState()))
      .toString()
    );
  }

  /**
   * @return ess configurations
   */
  public ZOSEssServerConfig[] getEssConfigs() {
    return essConfigs; 
  }

  /**
   * construct display name
   */
  private void setDisplayName() {
    // Native connections show the device name; other connections show "ZOS:" plus the connection
    // hostname; with no descriptor the name is empty.
    if(isNative()) {
      displayName = getDeviceName();
    }
    else if(descriptor == null) {
      displayName = "";
    }
    else {
      displayName = "ZOS" + ":" + descriptor.getConnectionHostnameRepresentation();
    }
  }

  /**
   * @return display name
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * @return ID of connection
   */
  public int getConnectionID() {
    if(descriptor == null) {
      // -1 marks a config with no connection descriptor.
      return -1;
    }
    
    return descriptor.getID();
  }

  /**
   * @return is native
   */
  public boolean isNative() {
    if(descriptor!=null) {
      // Only a descriptor whose type name is exactly "ZOS_NATIVE" counts as native; with no
      // descriptor the config is never native.
      return descriptor.getTypeName().equals("ZOS_NATIVE");
    }
    return false;
  }

  /**
   * @return name of connection proxy responsible for us.
   */
  public String getProxyName() {
    if(isNative()) {
      return "ZOS"+":"+"NATIVE";
    }
    
    // For example, connection ID 7 gives "ZOS:UNIQUENAME:7", and no descriptor gives
    // "ZOS:UNIQUENAME:-1".
    return 
      "ZOS"+":"+
      "UNIQUENAME"+":"+
      getConnectionID();
  }

  /** 
   * @param feature
   * 
   * @return if any ess configuration contains feature
   */
  public boolean containsFeature(String feature) {
    // Throws NullPointerException if the configs array is null; an empty array yields false.
    for(ZOSEssServerConfig c : essConfigs) {
      if(c.containsFeature(feature)) {
        return(true);
      }
    }
    return(false);
  }
  
  /**
   * return name of component's device type.
   *
   * @return part of the connection's display type before the first "_", or "ZOS".
   */
  public String getDisplayType() {
    if(isNative() || descriptor == null) {
      return "ZOS";
    }

    // Only a non-native config with a descriptor reaches here.
    String type = descriptor.getDisplayType();

    // For example, "ZTPF_HOST" gives "ZTPF"; a type with no underscore gives "ZOS".
    int i = type.indexOf("_");
    if(i != -1) {
      type = type.substring(0,i);
      return type;
    }

    return "ZOS";
  }
  
  
  /**
   * @see com.ibm.csm.common.hw.base.ServerConfig#buildJSONMap()
   */
  @Override
  public Map<String,Object> buildJSONMap() {
    // This call is made only when there is a descriptor.
    if(descriptor != null) {
      descriptor.getDisplayType();
    }
        
    Map<String,Object> map = super.buildJSONMap();
    map.put("deviceid",getDeviceElementID());
    map.put("devicetype","DS8000");
    map.put("ip",getDisplayName());
    map.put("conectiontype",this.getDisplayType());
    map.put("localstate", getState(this.getServerState()));
    this.getEssConfigs();
    return map;
  }
}
