/* Stand-in for the installer engine (com.installshield): base of the beans a wizard runs: services, variable
 * resolution and logging come from the wizard it belongs to. */
package com.installshield.wizard;

import com.installshield.util.Log;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class WizardBean implements Log {
    private Wizard wizard;

    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    public Wizard getWizard() {
        if (wizard == null) {
            wizard = new Wizard();
        }
        return wizard;
    }

    public WizardServices getServices() {
        return getWizard().getServices();
    }

    public Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public String resolveString(String text) {
        return getServices().resolveString(text);
    }

    public void logEvent(Object source, String type, Object event) {
        getServices().logEvent(source, type, event);
    }

    public void build(WizardBuilderSupport support) {
    }
}
