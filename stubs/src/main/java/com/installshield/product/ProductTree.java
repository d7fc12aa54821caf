/* Stand-in for the installer engine (com.installshield): the product tree as a product action sees it; every
 * bean installs below the product's absoluteInstallLocation. */
package com.installshield.product;

import com.installshield.wizard.service.WizardServices;

public class ProductTree {
    private final WizardServices services;

    public ProductTree(WizardServices services) {
        this.services = services;
    }

    public String getInstallLocation(Object bean) {
        return services.resolveString("$P(absoluteInstallLocation)");
    }
}
