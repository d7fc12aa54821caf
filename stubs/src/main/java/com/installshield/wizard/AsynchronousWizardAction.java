/* Stand-in for the installer engine (com.installshield): a wizard action whose execute runs off the UI thread; run(Wizard)
 * starts it on its own thread. */
package com.installshield.wizard;

public class AsynchronousWizardAction extends WizardAction {
    public Thread run(Wizard wizard) {
        setWizard(wizard);
        Thread t = new Thread(() -> execute(new WizardBeanEvent(wizard)), getClass().getName());
        t.start();
        return t;
    }
}
