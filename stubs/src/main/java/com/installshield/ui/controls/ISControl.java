/* Stand-in for the installer engine (com.installshield): base of the panel controls, with no screen behind it. */
package com.installshield.ui.controls;

public class ISControl {
    private boolean enabled = true;
    private String text = "";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }
}
