/* Stand-in for the installer engine (com.installshield): disk space needed, per install location. */
package com.installshield.product;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequiredBytesTable {
    private final Map<String, Long> bytes = new LinkedHashMap<>();

    public void addBytes(String location, long count) {
        bytes.merge(String.valueOf(location), count, Long::sum);
    }

    public long getBytes(String location) {
        Long n = bytes.get(String.valueOf(location));
        return n == null ? 0L : n;
    }
}
