/* Stand-in for the SSH client library (com.ibm.net.ssh): a private key file (OpenSSH or PEM, optionally
 * encrypted), read with sshd-core. */
package com.ibm.net.ssh;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.Iterator;
import org.apache.sshd.common.NamedResource;
import org.apache.sshd.common.config.keys.FilePasswordProvider;
import org.apache.sshd.common.util.security.SecurityUtils;

public class PrivateKeyFile {
    private final String path;
    private final char[] passphrase;

    public PrivateKeyFile(String path, char[] passphrase) {
        this.path = path;
        this.passphrase = passphrase == null ? null : passphrase.clone();
    }

    /** Reads the key pair; a missing or unreadable file or a wrong passphrase is an IOException. */
    public KeyPair getKeyPair() throws IOException {
        if (path == null) {
            throw new IOException("no key file");
        }
        Path p = Paths.get(path);
        FilePasswordProvider pw = passphrase == null || passphrase.length == 0 ? FilePasswordProvider.EMPTY
                : FilePasswordProvider.of(new String(passphrase));
        try (InputStream in = Files.newInputStream(p)) {
            Iterable<KeyPair> keys = SecurityUtils.loadKeyPairIdentities(null, NamedResource.ofName(path), in, pw);
            Iterator<KeyPair> it = keys == null ? null : keys.iterator();
            if (it == null || !it.hasNext()) {
                throw new IOException("no key in " + path);
            }
            return it.next();
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot read key " + path + ": " + e.getMessage(), e);
        }
    }
}
