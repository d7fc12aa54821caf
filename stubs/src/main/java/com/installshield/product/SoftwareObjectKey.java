/* Stand-in for the installer engine (com.installshield): the key of a software object (its UID). */
package com.installshield.product;

public class SoftwareObjectKey {
    private final String uid;

    public SoftwareObjectKey(String uid) {
        this.uid = uid;
    }

    public String getUID() {
        return uid;
    }

    public String toString() {
        return String.valueOf(uid);
    }
}
