/* Stand-in for the installer engine (com.installshield): the context of a wizard panel event. */
package com.installshield.event.ui;

import com.installshield.ui.controls.ISFrame;
import com.installshield.ui.controls.ISPanel;
import com.installshield.wizard.Wizard;

public class ISDialogContext extends ISDialogFrameContext {
    private final ISPanel panel;

    public ISDialogContext(Wizard wizard, ISFrame frame, ISPanel panel) {
        super(wizard, frame);
        this.panel = panel;
    }

    public ISPanel getISPanel() {
        return panel;
    }
}
