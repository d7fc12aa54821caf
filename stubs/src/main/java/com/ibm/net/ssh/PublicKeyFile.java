/* Stand-in for the SSH client library (com.ibm.net.ssh): writes a public key as an OpenSSH public key line. */
package com.ibm.net.ssh;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.PublicKey;
import java.util.Collections;
import org.apache.sshd.common.config.keys.PublicKeyEntry;

public class PublicKeyFile {
    private final PublicKey key;

    public PublicKeyFile(PublicKey key) {
        this.key = key;
    }

    public void store(String path) throws IOException {
        Path p = Paths.get(path);
        if (p.getParent() != null) {
            Files.createDirectories(p.getParent());
        }
        Files.write(p, Collections.singletonList(PublicKeyEntry.toString(key)), StandardCharsets.US_ASCII);
    }
}
