/* Stand-in for the installer engine (com.installshield): operating-system facts, from the JVM's system properties. */
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;
import java.util.Properties;

public class SystemUtilService {
    public static final String NAME = "systemUtilService";

    public Properties getOSProperties() throws ServiceException {
        Properties p = new Properties();
        for (String key : new String[] { "os.name", "os.version", "os.arch" }) {
            p.setProperty(key, System.getProperty(key, ""));
        }
        return p;
    }

    public String getOSServiceLevel() throws ServiceException {
        return System.getProperty("os.version", "");
    }
}
