/* Stand-in for the SSH client library (com.ibm.net.ssh): a command running on an exec channel; the output getters
 * wait for the command to end. */
package com.ibm.net.ssh;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import org.apache.sshd.client.channel.ChannelExec;
import org.apache.sshd.client.channel.ClientChannelEvent;

public class SecureProcess {
    private final ChannelExec channel;
    private final ByteArrayOutputStream out;
    private final ByteArrayOutputStream err;

    SecureProcess(ChannelExec channel, ByteArrayOutputStream out, ByteArrayOutputStream err) {
        this.channel = channel;
        this.out = out;
        this.err = err;
    }

    private void waitForEnd() {
        channel.waitFor(EnumSet.of(ClientChannelEvent.CLOSED), 0L);
    }

    public String getStandardOutput() {
        waitForEnd();
        synchronized (out) {
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public String getStandardError() {
        waitForEnd();
        synchronized (err) {
            return new String(err.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
