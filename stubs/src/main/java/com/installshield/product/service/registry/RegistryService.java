/* Stand-in for the installer engine (com.installshield): the registry of installed products (the VPD), held in
 * memory; the host registers what is installed. */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.wizard.service.ServiceException;
import java.util.ArrayList;
import java.util.List;

public class RegistryService {
    public static final String NAME = "registryService";

    private final List<SoftwareObject> installed = new ArrayList<>();

    public synchronized void register(SoftwareObject object) {
        installed.add(object);
    }

    /** The last registered object with this UID, or null. */
    public synchronized SoftwareObject getNewestSoftwareObject(String uid) throws ServiceException {
        SoftwareObject newest = null;
        for (SoftwareObject so : installed) {
            if (uid != null && uid.equals(so.getKey().getUID())) {
                newest = so;
            }
        }
        return newest;
    }

    /** The object with this UID installed at this location, or null. */
    public synchronized SoftwareObject getSoftwareObject(String uid, String installLocation) throws ServiceException {
        for (SoftwareObject so : installed) {
            if (uid != null && uid.equals(so.getKey().getUID())
                    && installLocation != null && installLocation.equals(so.getInstallLocation())) {
                return so;
            }
        }
        return null;
    }
}
