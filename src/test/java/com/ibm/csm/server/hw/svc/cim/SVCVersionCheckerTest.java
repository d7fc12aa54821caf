package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.server.hw.VersionInfo;

import org.junit.Test;

/**
 * A cluster's CIM agent is connected only when its version passes this check.
 */
public class SVCVersionCheckerTest {

    @Test
    public void agentWithTwoDigitMajorVersionIsSupported() throws Exception {
        VersionInfo info = new VersionInfo();
        // This is a two-digit major version. The check must compare it as a number, so 10 passes
        // where a single-digit minimum is expected.
        info.setServerVersion("10.1.0.5");
        info.addComponent(SVCVersionChecker.DEFAULT_COPY_SERVICES_PROFILE_NAME, "1.2.0");
        // Passing means returning without an exception; the test makes no assertion.
        SVCVersionChecker.getInstance().checkVersion(info);
    }
}
