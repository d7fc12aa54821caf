/* Stand-in for the management-console platform (com.ibm.hwmca.fw.eventmon.email): its mailer. The console is a
 * host that is not rebuilt: sending fails with an IOException, which the caller takes as mail not sent. */
package com.ibm.hwmca.fw.eventmon.email;

import java.io.IOException;

public class Emailer {
    private final String smtpHost;
    private final int port;

    public Emailer(String smtpHost, int port) {
        this.smtpHost = smtpHost;
        this.port = port;
    }

    public void send(String to, String from, String subject, String body) throws IOException {
        throw new IOException("console mailer not available: mail to " + to + " via " + smtpHost + ":" + port
                + " not sent");
    }
}
