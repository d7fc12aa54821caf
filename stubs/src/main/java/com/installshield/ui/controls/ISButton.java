/* Stand-in for the installer engine (com.installshield): a button of the wizard frame. */
package com.installshield.ui.controls;

public class ISButton extends ISControl {
    private boolean defaultFocus;

    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }
}
