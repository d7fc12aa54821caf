/* Stand-in for the app server's user registry (the app server is a host that is not rebuilt): a file-based registry
 * that the stand-in naming service (FileRegistryContextFactory) hands out under the name "UserRegistry".
 * The file is a properties file of user=SHA-256 of the password in hex; it is read on every call, and rewritten
 * whole when a user is added, changed or removed. */
package com.ibm.websphere.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FileUserRegistry implements UserRegistry {
    private final File file;

    public FileUserRegistry(File file) {
        this.file = file;
    }

    private Properties users() throws CustomRegistryException {
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            users.load(in);
        } catch (IOException e) {
            throw new CustomRegistryException("cannot read the user registry " + file + ": " + e.getMessage());
        }
        return users;
    }

    /** The SHA-256 of the password in hex, as the registry file holds it. */
    public static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String checkPassword(String user, String password) throws PasswordCheckFailedException, CustomRegistryException {
        String stored = user == null ? null : users().getProperty(user);
        if (stored == null || password == null || !MessageDigest.isEqual(stored.trim().getBytes(StandardCharsets.UTF_8),
                hash(password).getBytes(StandardCharsets.UTF_8))) {
            throw new PasswordCheckFailedException("invalid user name or password");
        }
        return user;
    }

    public List getGroupsForUser(String user) {
        return new ArrayList();
    }

    public Result getGroups(String pattern, int limit) {
        return new Result(new ArrayList(), false);
    }

    public Result getUsers(String pattern, int limit) throws CustomRegistryException {
        String regex = pattern == null ? ".*" : pattern.replace(".", "\\.").replace("*", ".*");
        List found = new ArrayList();
        boolean more = false;
        for (String user : users().stringPropertyNames()) {
            if (user.matches(regex)) {
                if (limit > 0 && found.size() >= limit) {
                    more = true;
                    break;
                }
                found.add(user);
            }
        }
        return new Result(found, more);
    }

    public boolean createUser(String user, String password) throws CustomRegistryException {
        return update(user, hash(password), false);
    }

    public boolean setPassword(String user, String password) throws CustomRegistryException {
        return update(user, hash(password), true);
    }

    public boolean removeUser(String user) throws CustomRegistryException {
        return update(user, null, true);
    }

    /** Sets the user's hash, or removes the user when hash is null, if the user's presence is as given. */
    private boolean update(String user, String hash, boolean present) throws CustomRegistryException {
        synchronized (FileUserRegistry.class) {
            Properties users = users();
            if (users.containsKey(user) != present) {
                return false;
            }
            if (hash == null) {
                users.remove(user);
            } else {
                users.setProperty(user, hash);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                users.store(out, null);
            } catch (IOException e) {
                throw new CustomRegistryException("cannot write the user registry " + file + ": " + e.getMessage());
            }
            return true;
        }
    }
}
