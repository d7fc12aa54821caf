/* Stand-in for the installer engine (com.installshield): collects the classes and archives a bean needs in the built
 * installer. A class or archive that can't be found on the class path is an IOException. */
package com.installshield.archive;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

public class ArchiveBuilderSupport {
    private final Set<String> classes = new LinkedHashSet<>();
    private final Set<String> archives = new LinkedHashSet<>();
    private final Set<String> services = new LinkedHashSet<>();

    public void putClass(String className) throws IOException {
        String res = className.replace('.', '/') + ".class";
        if (getClass().getClassLoader().getResource(res) == null) {
            throw new IOException("class not found: " + className);
        }
        classes.add(className);
    }

    public void putArchive(String archive, AllArchiveFilter filter) throws IOException {
        boolean found = new java.io.File(archive).isFile();
        for (String e : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
            found |= e.endsWith(archive);
        }
        if (!found) {
            throw new IOException("archive not found: " + archive);
        }
        archives.add(archive);
    }

    public void putRequiredService(String name) {
        services.add(name);
    }
}
