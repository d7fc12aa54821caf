/* Stand-in for the installer engine (com.installshield): the context of a wizard frame event. */
package com.installshield.event.ui;

import com.installshield.event.ISQueryContext;
import com.installshield.ui.controls.ISFrame;
import com.installshield.wizard.Wizard;

public class ISDialogFrameContext extends ISQueryContext {
    private final ISFrame frame;

    public ISDialogFrameContext(Wizard wizard, ISFrame frame) {
        super(wizard);
        this.frame = frame;
    }

    public ISFrame getISFrame() {
        return frame;
    }
}
