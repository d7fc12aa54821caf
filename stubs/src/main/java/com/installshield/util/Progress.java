/* Stand-in for the installer engine (com.installshield): the progress bar model of an install operation. */
package com.installshield.util;

public class Progress {
    private int percentComplete;

    public void setPercentComplete(int percentComplete) {
        this.percentComplete = Math.max(0, Math.min(100, percentComplete));
    }

    public int getPercentComplete() {
        return percentComplete;
    }
}
