/* Stand-in for the installer engine (com.installshield): the wizard that runs the beans; exit(int) records the exit
 * code that the host reads back. */
package com.installshield.wizard;

import com.installshield.wizard.service.WizardServices;

public class Wizard {
    private final WizardServices services;
    private final WizardUI ui = new WizardUI();
    private volatile Integer exitCode;

    public Wizard() {
        this(new WizardServices());
    }

    public Wizard(WizardServices services) {
        this.services = services;
    }

    public WizardServices getServices() {
        return services;
    }

    public WizardUI getUI() {
        return ui;
    }

    public void exit(int code) {
        services.logEvent(this, "msg1", "wizard exit " + code);
        exitCode = code;
    }

    /** The code given to exit(int), or null while the wizard runs. */
    public Integer getExitCode() {
        return exitCode;
    }
}
