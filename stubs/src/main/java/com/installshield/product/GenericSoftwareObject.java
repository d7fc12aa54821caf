/* Stand-in for the installer engine (com.installshield): a software object whose facts are held as properties
 * (name, displayName, description, dateBuilt, engineVersion, installLocation, installStatus, productNumber, active). */
package com.installshield.product;

import java.util.Properties;

public class GenericSoftwareObject extends ProductBean implements SoftwareObject {
    private final SoftwareObjectKey key;
    private final Properties properties;

    public GenericSoftwareObject(SoftwareObjectKey key, Properties properties) {
        this.key = key;
        this.properties = properties == null ? new Properties() : properties;
    }

    public SoftwareObjectKey getKey() {
        return key;
    }

    public String getName() {
        return properties.getProperty("name");
    }

    public String getDisplayName() {
        return properties.getProperty("displayName");
    }

    public String getDescription() {
        return properties.getProperty("description");
    }

    public String getDateBuilt() {
        return properties.getProperty("dateBuilt");
    }

    public String getEngineVersion() {
        return properties.getProperty("engineVersion");
    }

    public String getInstallLocation() {
        return properties.getProperty("installLocation");
    }

    public String getInstallStatus() {
        return properties.getProperty("installStatus");
    }

    public String getProductNumber() {
        return properties.getProperty("productNumber");
    }

    public boolean isActive() {
        return Boolean.parseBoolean(properties.getProperty("active", "true"));
    }
}
