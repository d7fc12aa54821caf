/* Stand-in for the installer engine (com.installshield): base of the actions run when a product is installed,
 * replaced or uninstalled. Services, resolution and logging come from the wizard services set by the host. */
package com.installshield.product;

import com.installshield.util.Log;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class ProductAction extends ProductBean implements Log {
    private WizardServices services;

    public void setServices(WizardServices services) {
        this.services = services;
    }

    public WizardServices getServices() {
        if (services == null) {
            services = new WizardServices();
        }
        return services;
    }

    public Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public ProductTree getProductTree() {
        return new ProductTree(getServices());
    }

    public String resolveString(String text) {
        return getServices().resolveString(text);
    }

    public void logEvent(Object source, String type, Object event) {
        getServices().logEvent(source, type, event);
    }

    public void install(ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }

    public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException {
        install(support);
    }

    public void build(ProductBuilderSupport support) {
    }

    public RequiredBytesTable getRequiredBytes() throws ProductException {
        return new RequiredBytesTable();
    }

    public RequiredBytesTable getRequiredBytesForReplace() throws ProductException {
        return getRequiredBytes();
    }

    public int getEstimatedTimeToInstall() {
        return 0;
    }

    public int getEstimatedTimeToReplace() {
        return getEstimatedTimeToInstall();
    }
}
