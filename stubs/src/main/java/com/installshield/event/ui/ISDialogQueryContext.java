/* Stand-in for the installer engine (com.installshield): the context of a panel query (may the wizard go on?);
 * the handler answers through setReturnValue. */
package com.installshield.event.ui;

import com.installshield.ui.controls.ISFrame;
import com.installshield.ui.controls.ISPanel;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardUI;

public class ISDialogQueryContext extends ISDialogContext {
    private boolean returnValue = true;

    public ISDialogQueryContext(Wizard wizard, ISFrame frame, ISPanel panel) {
        super(wizard, frame, panel);
    }

    public WizardUI getWizardUI() {
        return getWizard().getUI();
    }

    public void setReturnValue(boolean value) {
        this.returnValue = value;
    }

    public boolean getReturnValue() {
        return returnValue;
    }
}
