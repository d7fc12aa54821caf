package com.ibm.tpcrm.install.beans;

import com.installshield.util.Log;
import com.installshield.wizard.service.WizardServices;

/**
 * CommandEnvironment is passed to the CmdRunner and Command. It provides
 * logging and resolution of variables.
 */
public interface CommandEnvironment extends Log {

    /**
     * Expands variable references in a command format or argument before it runs.
     */
    public String resolve(String value);

    public WizardServices getServices();
}
