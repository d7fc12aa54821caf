/* Stand-in for the installer engine (com.installshield): the security service. Managing operating-system
 * accounts is the host's part: createUser only reports a user that already exists (looked up with "id"),
 * any other request fails. */
package com.installshield.wizard.service.security;

import com.installshield.wizard.service.ServiceException;
import java.io.File;

public class SecurityService {
    public static final String NAME = "securityService";

    public boolean isCurrentUserAdmin() throws ServiceException {
        String user = System.getProperty("user.name", "");
        if (File.separatorChar == '\\') {
            return user.equalsIgnoreCase("Administrator");
        }
        return user.equals("root");
    }

    public void createUser(UserSpecification spec) throws ServiceException {
        String name = spec.getUserName();
        if (name != null && File.separatorChar == '/') {
            try {
                Process p = new ProcessBuilder("id", "-u", name).redirectErrorStream(true).start();
                p.getInputStream().readAllBytes();
                if (p.waitFor() == 0) {
                    throw new ServiceException("user " + name + " exists");
                }
            } catch (java.io.IOException e) {
                // fall through: the lookup is not available
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new ServiceException("creating user " + name + " is not available");
    }
}
