package com.ibm.storage.ess.ni.jar;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * The <b>NIJarVerifier<b> class provides a set of constants and functionlities to check the
 * versions of the jar files.
 *
 */

public class NIJarVerifier {
    public static final int ESSNI_SERVER_JAR = 0;
    public static final int ESSNI_NODE_JAR = 1;
    public static final int ESSNI_CLIENT_JAR = 2;
    public static final int ESSNI_REEF_NODE_JAR = 3;
    private static final int NUM_JARS = 4;
    private static final String[] JAR_FILE_NAMES = {"ESSNIServer.jar", "ESSNINode.jar",
                                                    "ESSNIClient.jar", "ESSNIReefNode.jar"};
    /**
     * This runs once when the class loads, so jars added to the class path later are never read.
     */
    private static final String[] JAR_FILE_VERSIONS = getJarFileVersions();
    private static final String VERSION_FIELD = "Number";

    public NIJarVerifier() {
    }


    /**
     * n must be one of the ESSNI_*_JAR constants (0 to 3); any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getVersionNumber(int n) {
        return JAR_FILE_VERSIONS[n];
    }

    /**
     * Loads the manifests of the jar files whose name are included in JAR_FILE_NAMES, and reads
     * the version numbers from the manifest files.
     *
     * @return the string array containing the version numbers of the corresponding jar files
     *         whose name are included in JAR_FILE_NAMES
     */
    private static String[] getJarFileVersions() {
        String file_name;
        String classPath = System.getProperty("java.class.path");
        String pathSeparator = System.getProperty("path.separator");
        StringTokenizer stringtokenizer = new StringTokenizer(classPath, pathSeparator);
        String[] jarVersions = new String[NUM_JARS];
        file_name = "";
        do {
            if (!stringtokenizer.hasMoreTokens()) {
                break;
            }
            file_name = stringtokenizer.nextToken();
            for (int i = 0; i < NUM_JARS; i++) {
                // The match is by suffix, so for example "/opt/lib/MyESSNIClient.jar" also counts
                // as ESSNIClient.jar.
                if (file_name.endsWith(JAR_FILE_NAMES[i])) {
                    try {
                        JarFile jarfile = new JarFile(new File(file_name));
                        Manifest manifest = jarfile.getManifest();
                        // getManifest returns null for a jar with no manifest, and such a jar is
                        // skipped.
                        if (manifest != null) {
                            Attributes attributes = manifest.getMainAttributes();
                            // A jar that appears twice on the class path keeps the version from its
                            // last entry.
                            jarVersions[i] = attributes.getValue(VERSION_FIELD);
                        }
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                    }
                    // Each entry matches at most one name, and the scan moves on to the next path
                    // entry even after a read error.
                    break;
                }
            }
        } while (true);
        return jarVersions;
    }

    /**
     * Prints the names and version numbers of the manifest files of the jar files whose names
     * are included in JAR_FILE_NAMES.
     *
     * @param args command line arguments for this function
     */
    public static void main(String[] args) {
        for (int i = 0; i < NUM_JARS; i++) {
            // Jars that are absent or unreadable stay null and are left out of the output.
            if (JAR_FILE_VERSIONS[i] != null) {
                System.out.println(JAR_FILE_NAMES[i] + ", version " + JAR_FILE_VERSIONS[i]);
            }
        }
    }
}
