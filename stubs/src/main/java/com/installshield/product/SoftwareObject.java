/* Stand-in for the installer engine (com.installshield): an installed or installable software object. */
package com.installshield.product;

public interface SoftwareObject {
    SoftwareObjectKey getKey();

    String getName();

    String getDisplayName();

    String getDescription();

    String getDateBuilt();

    String getEngineVersion();

    String getInstallLocation();

    String getInstallStatus();

    String getProductNumber();

    boolean isActive();
}
