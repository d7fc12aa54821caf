/* Stand-in for the vendor TLS provider (com.ibm.jsse): a provider with no services of its own, so that the JDK's
 * TLS provider does the work once it is registered. */
package com.ibm.jsse;

import java.security.Provider;

public class JSSEProvider extends Provider {
    public JSSEProvider() {
        super("JSSEProvider", "1.0", "stand-in: TLS comes from the JDK's providers");
    }
}
