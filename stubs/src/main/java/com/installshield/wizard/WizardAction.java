/* Stand-in for the installer engine (com.installshield): a wizard step that runs code when the wizard reaches it. */
package com.installshield.wizard;

public class WizardAction extends WizardBean {
    public void execute(WizardBeanEvent event) {
    }
}
