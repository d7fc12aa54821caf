/* Stand-in for the vendor TLS provider (com.ibm.jsse): offers the "IbmX509" key and trust manager factories (on
 * the JDK's own); everything else of TLS comes from the JDK's providers. */
package com.ibm.jsse;

import java.security.Provider;

public class JSSEProvider extends Provider {
    public JSSEProvider() {
        super("JSSEProvider", "1.0", "IbmX509 key and trust manager factories on the JDK's");
        X509Factories.register(this);
    }
}
