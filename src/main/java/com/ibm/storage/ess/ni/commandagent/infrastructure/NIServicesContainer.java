/*
 * Maps service interfaces to service objects so that commands can look up a service by its
 * interface class. A lookup with no registered service fails with NIUnsupportedException.
 */
package com.ibm.storage.ess.ni.commandagent.infrastructure;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.Hashtable;

public class NIServicesContainer implements NIServicesInterface {
  private static final Logger logger = NILoggerFactory.getLogger(NIServicesContainer.class);
  
  private Hashtable serviceClasses = new Hashtable();

  /**
   * NIServicesContainer constructor, registers each given service under every interface its class
   * implements
   */
  public NIServicesContainer(Object[] parmSrvceIFs) {
    int i;
    Object[] t_SrvceIFs = null;

    // A null array gives an empty container, and null entries are skipped.
    for (i = 0; parmSrvceIFs != null && i < parmSrvceIFs.length; i++) {
      if (parmSrvceIFs[i] == null) {
        continue;
      }
      // getInterfaces lists only the interfaces the object's own class declares, not those of its
      // superclasses or superinterfaces, so only those work as lookup keys.
      t_SrvceIFs = parmSrvceIFs[i].getClass().getInterfaces();
      for (int j = 0; j < t_SrvceIFs.length; j++) {
        // When two services declare the same interface, the later one in the array replaces the
        // earlier one.
        this.serviceClasses.put(t_SrvceIFs[j], parmSrvceIFs[i]);
      }
    }
  }

  /* (non-Javadoc)
   * @see NIServicesInterface#getServiceInterface(java.lang.Class)
   */
  public Object getServiceInterface(Class serviceClass) throws NIUnsupportedException {
    Object service = serviceClasses.get(serviceClass);
    if(service == null){
      logger.error("Service class requested is not registered as a service on this command agent", "NIServicesContainer", "getServiceInterface", new Object[]{serviceClass});
      throw new NIUnsupportedException("Requested service class " + serviceClass.getName() + " not supported on this node");
    }
    return service;
  }

}
