/* Stand-in for the installer engine (com.installshield): the context handed to an event handler of a wizard. */
package com.installshield.event;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class ISQueryContext {
    private final Wizard wizard;

    public ISQueryContext(Wizard wizard) {
        this.wizard = wizard;
    }

    public Wizard getWizard() {
        return wizard;
    }

    public WizardServices getServices() {
        return wizard.getServices();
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
}
