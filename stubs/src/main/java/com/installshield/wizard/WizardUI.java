/* Stand-in for the installer engine (com.installshield): the wizard's user interface. With no screen the message is
 * logged and the first choice (0) is returned. */
package com.installshield.wizard;

import com.installshield.util.LogUtils;

public class WizardUI {
    public int displayUserMessage(String title, String message, int type) {
        LogUtils.getLog().logEvent(this, "msg1", title + ": " + message);
        return 0;
    }
}
