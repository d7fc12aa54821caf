/*
 * Discovers SVC storage devices and publishes them to the system model, with at most one discovery
 * run at a time across all instances. Two static flags coordinate the runs. While one run is
 * active, a new request only sets outstandingRequests and returns; when the active run ends, a
 * single follow-up discovery is queued if any request arrived in the meantime. discoverHardware
 * turns each SVCServerConfig from the SVC manager into an SVCStorageDevice, and
 * updateDeviceMappings stores the device and system tables in the CSMSystem singleton.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.storage.csm.gui.hw.SVCStorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.system.CSMSystem;

import java.util.ArrayList;
import java.util.Hashtable;

public class SVCHardwareDiscoveryCommand
  extends HardwareDiscoveryCommand
{
  protected static boolean alreadyRunning = false;
  protected static boolean outstandingRequests = false;
  
  public SVCHardwareDiscoveryCommand() {}
  
  public SVCHardwareDiscoveryCommand(long timeOut)
  {
    super(timeOut);
  }
  
  public void doWork()
  {
    logger.entry("doWork - SVC");
    // Example: run A is active when requests B and C arrive; both set the flag and return, and
    // when A finishes exactly one new run is queued for both.
    if (alreadyRunning)
    {
      outstandingRequests = true;
      logger.exit("doWork - SVC query already running.");
      return;
    }
    alreadyRunning = true;
    try
    {
      super.doWork();
    }
    catch (Throwable e)
    {
      logger.error("doWork", "Error occurred: ", e);
    }
    finally
    {
      // Reset in finally so that a Throwable from the discovery cannot leave later requests locked
      // out.
      alreadyRunning = false;
    }
    if (outstandingRequests)
    {
      logger.debug("doWork - SVC", "Reissuing query for outstanding requests.");
      TaskManager tm = CSMSystem.getTaskManager();
      tm.addThreadToPool(new SVCHardwareDiscoveryCommand());
    }
    outstandingRequests = false;
    logger.exit("doWork - SVC, done discovering hardware");
  }
  
  protected StorageDevice[] discoverHardware(CSMClient client)
  {
    logger.entry("discoverHardware");
    if (client == null)
    {
      addException(new IllegalArgumentException("client is null"));
      return new StorageDevice[0];
    }
    ArrayList list = new ArrayList();
    try
    {
      SVCServerConfig[] config = client.getSVCMgr().queryHardwareMapping().getSpecificServerConfig();
      
      // The count is logged as -1 when the server returns no array.
      logger.debug("discoverHardware", "Found " + (config == null ? -1 : config.length) + " SVC devices...");
      for (int i = 0; i < config.length; i++)
      {
        SVCStorageDevice device = new SVCStorageDevice(config[i]);
        logger.debug("discoverHardware", "Found " + config[i].getDeviceName());
        list.add(device);
      }
    }
    catch (CSMException e)
    {
      logger.error("discoverHardware", "CSM Client error occurred", e);
    }
    catch (Exception e)
    {
      logger.error("discoverHardware", "Exception occurred while discovering hardware", e);
    }
    logger.exit("discoverHardware", "SVC Storage Devices found: " + list.size(), null);
    
    return (StorageDevice[])list.toArray(new StorageDevice[list.size()]);
  }
  
  protected void updateDeviceMappings(Hashtable devices, Hashtable systems)
  {
    CSMSystem.getInstance().setSVCStorageDevices(devices);
    CSMSystem.getInstance().getLocalCSMServer().setSVCStorageSystems(systems);
  }
}
