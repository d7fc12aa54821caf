/* Stand-in for the installer engine (com.installshield): the wizard variable database, held in memory. */
package com.installshield.database;

import com.installshield.wizard.service.ServiceException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ISDatabase {
    private final Map<String, String> variables = new ConcurrentHashMap<>();

    /** The value of the variable, or "" when it was never set. */
    public String getVariableValue(String name) throws ServiceException {
        if (name == null) {
            throw new ServiceException("variable name is null");
        }
        String value = variables.get(name);
        return value == null ? "" : value;
    }

    public void setVariableValue(String name, String value) throws ServiceException, ISDatabaseException {
        if (name == null) {
            throw new ISDatabaseException("variable name is null");
        }
        if (value == null) {
            variables.remove(name);
        } else {
            variables.put(name, value);
        }
    }
}
