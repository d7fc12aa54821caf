/* Stand-in for the installer engine (com.installshield): the state of a running install operation. */
package com.installshield.product;

import com.installshield.util.Progress;

public class OperationState {
    private final Progress progress = new Progress();
    private volatile String statusDetail = "";

    public void setStatusDetail(String detail) {
        this.statusDetail = detail;
    }

    public Progress getProgress() {
        return progress;
    }
}
