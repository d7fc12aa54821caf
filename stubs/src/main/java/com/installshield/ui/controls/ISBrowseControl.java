/* Stand-in for the installer engine (com.installshield): a file name field with a browse button. */
package com.installshield.ui.controls;

public class ISBrowseControl extends ISControl {
    public String getFile() {
        return getText();
    }

    public void setFile(String file) {
        setText(file);
    }
}
