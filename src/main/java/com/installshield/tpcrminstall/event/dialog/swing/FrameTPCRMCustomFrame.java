package com.installshield.tpcrminstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogFrameContext;
import com.installshield.ui.controls.ISButton;
import com.installshield.ui.controls.ISFrame;

/**
 * Frame event handler whose only work is to switch off the standard navigation buttons when the
 * frame is created.
 */
public class FrameTPCRMCustomFrame {

    /**
     * When this method is called from the service,
     * it gives the implementation code the opportunity
     * to perform some action upon creation of the dialog
     * frame. Implementations of this method typically
     * perform tasks such as initializing various
     * variables and visual characteristics of the frame.
     *
     * @param context the context; can be used to access
     * the default frame context, or the default wizard context.
     */
    public void initializeUITPCRMCustomFrame(ISDialogFrameContext context) {
        ISFrame frame = context.getISFrame();
        ISButton nextButton = frame.getButton("next");
        // getButton can return null when the frame has no button of that name, so each disable is
        // guarded and a missing button is skipped.
        if (nextButton != null) {
            nextButton.setEnabled(false);
        }
        ISButton backButton = frame.getButton("back");
        if (backButton != null) {
            backButton.setEnabled(false);
        }
        ISButton cancelButton = frame.getButton("cancel");
        if (cancelButton != null) {
            cancelButton.setEnabled(false);
        }
    }
}
