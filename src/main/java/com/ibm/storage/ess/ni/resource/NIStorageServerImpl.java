package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIStorageServer;
import com.ibm.storage.ess.ni.application.resource.NIVersion;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;

/**
 * NIStorageServerImpl class represents a storage server of a storage plex.
 */
public class NIStorageServerImpl extends NIResourceImpl implements NIStorageServer {

  /**
   * Fixed serial version so serialized server objects stay compatible while the field layout is
   * unchanged.
   */
  private static final long serialVersionUID = 1L;
  protected NIResourceID id;
  protected int serverState;
  protected int server;
  protected String lparId;
  protected String lparName;
  protected int hslPool;
  protected int powerControlSFI;
  protected int processorComplexID;
  protected int lPARNumber;
  protected int numProcessors;
  protected int aIXMemory;
  protected int cacheMemory;
  protected int nVSMemory;
  protected NIVersion licVersion;
  protected String bundleVersion;
  protected NIVersion mcpVersion;

  /** Constructor taking the processor complex, LPAR and memory information. */
  public NIStorageServerImpl(NIStorageServerID id, int processorComplexID, int lPARNumber,
                         int numProcessors, int aIXMemory, int cacheMemory,
                         int nVSMemory, int serverState) {

    // This constructor sets the processor complex, LPAR number and memory figures; server, lparId,
    // lparName, hslPool and the versions keep their defaults.
    this.id = id;
    this.processorComplexID = processorComplexID;
    this.lPARNumber = lPARNumber;
    this.numProcessors = numProcessors;
    this.aIXMemory = aIXMemory;
    this.cacheMemory = cacheMemory;
    this.nVSMemory = nVSMemory;
    this.serverState = serverState;

    // no power control SFI is given here
    powerControlSFI = 0;
  }

  /** Constructor taking the server, LPAR and power control information, without code versions. */
  public NIStorageServerImpl(NIStorageServerID id, int server, String lparId, String lparName,
                         int hslPool, int serverState, int powerControlSFI) {
    // This constructor leaves the processor complex, LPAR number and memory figures at zero.
    this.id = id;
    this.server = server;
    this.lparId = lparId;
    this.lparName = lparName;
    this.hslPool = hslPool;
    this.serverState = serverState;
    this.powerControlSFI = powerControlSFI;

    // Versions are explicitly null, so getLICVersion, getBundleVersion and getMCPVersion return
    // null until a version is set.
    licVersion = null;
    bundleVersion = null;
    mcpVersion = null;
  }

  /** Constructor taking the server, LPAR and power control information and the code versions. */
  public NIStorageServerImpl(NIStorageServerID id, int server, String lparId, String lparName,
                         int hslPool, int serverState, int powerControlSFI, NIVersion licVersion,
                         String bundleVersion, NIVersion mcpVersion) {

    // Same fields as the constructor without versions, plus the three code versions.
    this.id = id;
    this.server = server;
    this.lparId = lparId;
    this.lparName = lparName;
    this.hslPool = hslPool;
    this.serverState = serverState;
    this.powerControlSFI = powerControlSFI;

    // Set initial values for the code versions
    this.licVersion = licVersion;
    // The bundle level is a plain String, while the LIC and MCP levels are NIVersion objects.
    this.bundleVersion = bundleVersion;
    this.mcpVersion = mcpVersion;
  }
  
  /**
  * No-argument constructor; leaves all fields at their defaults.
  */
  public NIStorageServerImpl() {
    // do nothing
  }
  
  // ******************* Basic accessor methods *******************
  
  /**
  * @return the resource identification of the storage server
  */
  public NIResourceID getID() {
    // Declared as NIResourceID, although every constructor that sets it takes an
    // NIStorageServerID.
    return id;
  }
  
  /** 
  * Method to return the state of the storage server object.
  *
  * @return value of an enumerated storage server state type.
  */
  public int getServerState() {
    return serverState;
  }
  
  /** Method to return the LPAR name for the storage server object.
  * @return value of the LPAR name
  */
  public String getLparName() {
    
    return lparName;
    
  }
  
  /** 
  * Method to return the SFI for the powerControl method for the storage server object.
  * @return value of the power control SFI
  */
  public int getPowerControlSFI() {
    
    return powerControlSFI;
    
  }
  
  /** Method to return the server enumeration for the storage server object.
  * @return value of the enumerated server in the plex
  */
  public int getServer() {
    
    return server;
    
  }
  
  /** Method to return the LPAR id for the storage server object.
  * @return value of the LPAR id
  */
  public String getLparId() {
    
    return lparId;
    
  }
  
  /**
  * Get the bundle level of the storage server.
  *
  * @return The bundle level
  */
  public String getBundleVersion() {
    return bundleVersion;
  }
  
  /**
  * Get the LIC version level of the storage server.
  *
  * @return The LIC version level
  */
  public NIVersion getLICVersion() {
    return licVersion;
  }
  
  /**
  * Sets the LIC version of the storage server.
  * @param version the version of the LIC code for this object
  */
  public void setLICVersion(NIVersion version) {
    // Records the setter name before storing the value so the change is tracked for this resource.
    addChangedMethod("setLICVersion");
    licVersion = version;
  }
  
  /**
  * Get the MCP version level of the storage server.
  *
  * @return The mcp version level
  */
  public NIVersion getMCPVersion() {
    return mcpVersion;
  }
  
  /** Returns a formatted String representation of this object. */
  public String toString() {
    // The processor, LPAR number and memory fields are not included in this output.
    StringBuffer stringBuff = new StringBuffer("NIStorageServer: [");
    stringBuff.append("id = " + id + ", ");
    stringBuff.append("serverState = " + serverState + ", ");
    stringBuff.append("server = " + server + ", ");
    stringBuff.append("lparId = " +lparId + ", ");
    stringBuff.append("lparName = " +lparName + ", ");
    stringBuff.append("hslPool = " + hslPool + ", ");
    stringBuff.append("powerControlSFI = " + powerControlSFI + ", ");
    stringBuff.append("licVersion = "+ licVersion + ", ");
    stringBuff.append("bundleVersion = "+ bundleVersion + ", ");
    stringBuff.append("mcpVersion = "+ mcpVersion + "]");
    
    return stringBuff.toString();
  }
}
