package com.ibm.csm.common.version;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Reads in version information of the server or the client from the MANIFEST files found on the classpath.
 */
public final class CSMVersionFinder {

    /**
     * Location of the manifest file inside a jar.
     */
    private static final String MANIFEST_FILE = "/META-INF/MANIFEST.MF";

    // Manifest entry attributes holding the build number and version of a component.
    private static final Attributes.Name BUILD_NUMBER_KEY = new Attributes.Name("Build-Number");
    /**
     * Both keys are looked up in the named per-section entries of a manifest, never in its main
     * attributes.
     */
    private static final Attributes.Name VERSION_KEY = new Attributes.Name("Version");

    // A hashtable map whose keys are component names, and values are ComponentVersion objects representing the component.
    private static final Hashtable componentVersions = new Hashtable();

    /**
     * Key under which the server version is cached, and the manifest section name looked up for
     * it.
     */
    public static final String SERVER_COMPONENT_NAME = "csmserver";
    public static final String CLIENT_COMPONENT_NAME = "csmclient";

    /**
     * Singleton instance of this class.
     */
    private static final CSMVersionFinder instance = new CSMVersionFinder();

    /**
     * Private constructor.
     */
    private CSMVersionFinder() {
        // Runs once, when the singleton is created during class initialisation, so the cache
        // already holds the versions from this class's own jar before any static lookup.
        findComponentVersions();
    }

    /**
     * Never returns null: an unknown name gives a new ComponentVersion built with the no-argument
     * constructor.
     */
    public static final ComponentVersion getComponentVersion(String componentName) {
        ComponentVersion version = (ComponentVersion) componentVersions.get(componentName);
        if (version == null) {
            version = new ComponentVersion();
        }
        return version;
    }

    /**
     * Entries found here replace any cached entry with the same component name, so the last call
     * wins.
     */
    public static final ComponentVersion[] loadComponentVersions(Class referenceClass) {
        ComponentVersion[] versions = instance.getComponentVersionsFromManifest(referenceClass);
        for (int i = 0; i < versions.length; i++) {
            componentVersions.put(versions[i].getName(), versions[i]);
        }

        return versions;
    }

    private final void findComponentVersions() {
        ComponentVersion[] versions = getComponentVersionsFromManifest(getClass());
        for (int i = 0; i < versions.length; i++) {
            componentVersions.put(versions[i].getName(), versions[i]);
        }
    }

    /**
     * Load all of the versions of components found in any MANIFEST file on the classpath.
     * 
     * @return the component versions found
     */
    private ComponentVersion[] loadVersions() {
        ArrayList<ComponentVersion> components = new ArrayList<ComponentVersion>();

        Enumeration<URL> list = null;
        try {
            // Scans every manifest visible to this class's loader, not only the one in this
            // class's own jar.
            list = getClass().getClassLoader().getResources(MANIFEST_FILE);
        } catch (IOException e1) {
            // Ignored; handled as no manifest files below.
        }

        // Unexpected - no manifest files. Should at least have the one
        // matching this class.
        if (list == null) {
            return (components.toArray(new ComponentVersion[components.size()]));
        }

        // Process each manifest
        while (list.hasMoreElements()) {
            URL url = (URL) list.nextElement();

            InputStream versionInfoInstream = null;
            try {
                versionInfoInstream = url.openStream();

                // Read the manifest file.
                Manifest manifest = new Manifest(versionInfoInstream);
                Attributes mainAttributes = manifest.getMainAttributes();

                // Read the bundle name and build level from the main attributes.
                String name = mainAttributes.getValue("Bundle-SymbolicName");

                // We found the bundle info for the server or the client.
                if (name != null && ("com.ibm.replication.server".equals(name) || "com.ibm.replication.gui".equals(name))){
                    // Either value may be null if the attribute is absent, and it is stored as it
                    // is.
                    String buildLevel = mainAttributes.getValue("Bundle-BuildLevel");
                    String version = mainAttributes.getValue("Bundle-Version");
                    String componentName;
                    if (name.equals("com.ibm.replication.server")) {
                        componentName = SERVER_COMPONENT_NAME;
                    } else {
                        componentName = CLIENT_COMPONENT_NAME;
                    }

                    components.add(new ComponentVersion(componentName, version, buildLevel));
                } else {
                    // Otherwise the named sections are used, and a single manifest can yield both
                    // a client and a server entry.
                    Map<String, Attributes> entries = manifest.getEntries();

                    Attributes attrClient = entries.get(CLIENT_COMPONENT_NAME);
                    // Found the version info for the client so add it.
                    if (attrClient != null) {

                        String buildLevel = attrClient.getValue(BUILD_NUMBER_KEY);
                        String version = attrClient.getValue(VERSION_KEY);
                        components.add(new ComponentVersion(CLIENT_COMPONENT_NAME, version, buildLevel));
                    }

                    Attributes attrServer = entries.get(SERVER_COMPONENT_NAME);
                    // Found the version info for the server so add it.
                    if (attrServer != null) {

                        String buildLevel = attrServer.getValue(BUILD_NUMBER_KEY);
                        String version = attrServer.getValue(VERSION_KEY);
                        components.add(new ComponentVersion(SERVER_COMPONENT_NAME, version, buildLevel));
                    }
                }

            } catch (IOException e) {
                // Unreadable manifest; skip it.
            } finally {
                if (versionInfoInstream != null) {
                    try {
                        versionInfoInstream.close();
                    } catch (IOException e) {
                        // Ignored.
                    }
                }
            }
        }

        // The same component can appear more than once if several manifests describe it; in the
        // cache, the later one replaces the earlier.
        return (components.toArray(new ComponentVersion[components.size()]));
    }

    /**
     * Gets the component versions from the MANIFEST of the jar containing the reference class,
     * or from all MANIFEST files on the classpath when running in an LWI install.
     * 
     * @return the component versions found
     */
    private ComponentVersion[] getComponentVersionsFromManifest(Class referenceClass) {

        Manifest manifest = null;

        // When this property is set, the reference class is ignored and every manifest on the
        // classpath is scanned instead.
        String lwi = System.getProperty("com.ibm.lwi.installArea");
        if (lwi != null){
        	return loadVersions();
        }
        
        try {
            // Builds an absolute resource path, for example com.x.Foo becomes /com/x/Foo.class.
            String classResourceName = "/" + referenceClass.getName();
            classResourceName = classResourceName.replace('.', '/');
            classResourceName += ".class";

            URL url = referenceClass.getResource(classResourceName);
            // The class resource is not visible through this classloader,
            // so there is no bundle level to get.
            if (url == null) {
                return new ComponentVersion[0];
            }

            // Only a jar-style URL contains "!", for example jar:file:/a.jar!/com/x/Foo.class; a
            // class loaded from a directory gives an empty result.
            int delimiterIndex = url.toString().indexOf("!");
            if (delimiterIndex < 0) {
                return new ComponentVersion[0];
            }

            // Keeps the part up to the "!" so the manifest is read from the same jar as the class.
            String resourceName = url.toString().substring(0, delimiterIndex) + "!/META-INF/MANIFEST.MF";

            URL manifestURL = new URL(resourceName);
            InputStream versionInfoInstream = manifestURL.openStream();

            // Read the manifest file.
            manifest = new Manifest(versionInfoInstream);
        } catch (Exception e) {
            // Unable to find the bundle level
            return new ComponentVersion[0];
        }

        if (manifest != null) {

            ArrayList components = new ArrayList();

            Map entryMap = manifest.getEntries();
            Set entrySet = entryMap.keySet();
            Iterator entrySetIterator = entrySet.iterator();
            while (entrySetIterator.hasNext()) {

                String componentName = (String) entrySetIterator.next();
                // Only sections whose names start with one of these prefixes are taken, and the
                // section name is used as the component name as it is.
                if (componentName.startsWith("CSM") || componentName.startsWith("csm") || componentName.startsWith("ess")) {

                    Attributes componentAttributes = (Attributes) entryMap.get(componentName);
                    String buildLevel = componentAttributes.getValue(BUILD_NUMBER_KEY);
                    String version = componentAttributes.getValue(VERSION_KEY);

                    components.add(new ComponentVersion(componentName, version, buildLevel));
                }
            }

            return (ComponentVersion[]) components.toArray(new ComponentVersion[components.size()]);
        } else {
            return new ComponentVersion[0];
        }
    }
}
